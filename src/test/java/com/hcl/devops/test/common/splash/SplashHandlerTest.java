package com.hcl.devops.test.common.splash;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.ProgressIndicator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.splash.SplashHandlerFactory;
import org.eclipse.ui.splash.AbstractSplashHandler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The splash handler as the workbench finds it for the running product, on a new
 * splash shell, with the example plug-ins as the contributions.
 */
class SplashHandlerTest {

	/**
	 * Set by showSplash or by the test itself before closeSplash reads them.
	 */
	private Shell shell;
	private AbstractSplashHandler handler;

	private void showSplash(String... examplePlugins) throws Exception {
		EclipseRuntime.contributions(examplePlugins);
		// The factory picks the handler bound to the running product; assertInstanceOf stops the
		// test early if it picked another class.
		handler = SplashHandlerFactory.findSplashHandlerFor(Platform.getProduct());
		assertInstanceOf(ExtensibleSplashHandler.class, handler);
		shell = new Shell(Display.getDefault(), SWT.NO_TRIM);
		handler.init(shell);
	}

	@AfterEach
	void closeSplash() {
		if (!shell.isDisposed()) { // the workbench disposes the handler, which closes its shell
			handler.dispose();
		}
	}

	@Test
	void splashForSeveralProductsListsThemWithCopyrightAndLink() throws Exception {
		showSplash("com.example.tool", "com.example.suite");

		assertEquals(new Point(650, 460), shell.getSize()); // splash.bmp: three one-line labels
		List<Label> labels = find(shell, Label.class);
		// Bold labels with text: exactly one, the running product's name and version.
		List<Label> bold = labels.stream().filter(label -> (label.getFont().getFontData()[0].getStyle() & SWT.BOLD) != 0)
				.filter(label -> !label.getText().isEmpty()).toList();
		assertEquals("Example Tool 9.0", bold.get(0).getText()); // the running product
		assertEquals(1, bold.size());
		// Example Tool 9.0 appears twice: once as the single bold label checked above and once in
		// the plain product list.
		assertEquals(List.of("example Analyzer 3.5", "Example Reporter 2.1", "Example Tool 9.0", "Example Tool 9.0",
				Messages.INTEGRATED_PRODUCTS, "(C) Copyright 2003, 2026. All rights reserved."), texts(labels));
		assertEquals("<A>" + Messages.COPYRIGHT_AND_TRADEMARK_LABEL + "</A>", find(shell, Link.class).get(0).getText());

		// Asking for the monitor creates the progress area; the cast shows the monitor is itself a
		// Composite that holds the message label.
		IProgressMonitor monitor = handler.getBundleProgressMonitor();
		// Two-pixel margins on the 650 by 460 shell: 2 + 646 + 2 = 650 across, and 446 + 12 = 458
		// leaves 2 pixels below.
		assertEquals(new Rectangle(2, 446, 646, 12), find(shell, ProgressIndicator.class).get(0).getBounds());
		Label message = find((Composite) monitor, Label.class).get(0);
		assertEquals(new Rectangle(56, 395, 444, 15), message.getBounds());
		assertEquals(new RGB(0xd2, 0xd7, 0xff), message.getForeground().getRGB());

		// Kept before dispose so the check can show that disposing the handler also frees the bold
		// font.
		Font font = bold.get(0).getFont();
		handler.dispose();
		assertTrue(font.isDisposed());
	}

	@Test
	void contributionWithoutAnIconIsLeftOut() throws Exception {
		// This bundle lies in src/test/resources, reached from example/ with "../"; the expected
		// labels equal the two-plugin case, so none of its text shows.
		showSplash("com.example.tool", "com.example.suite", "../src/test/resources/bundles/com.example.noicon");

		assertEquals(List.of("example Analyzer 3.5", "Example Reporter 2.1", "Example Tool 9.0", "Example Tool 9.0",
				Messages.INTEGRATED_PRODUCTS, "(C) Copyright 2003, 2026. All rights reserved."), texts(find(shell, Label.class)));
	}

	@Test
	void splashWithoutContributionsShowsNoProductsButTheLink() throws Exception {
		EclipseRuntime.contributions();
		handler = new ExtensibleSplashHandler(); // with no product plug-in, nothing binds it
		shell = new Shell(Display.getDefault(), SWT.NO_TRIM);
		handler.init(shell);

		assertEquals(new Point(650, 460), shell.getSize());
		assertEquals(List.of(), texts(find(shell, Label.class)));
		assertEquals(1, find(shell, Link.class).size());
	}

	/**
	 * Drops empty labels, which carry no visible text.
	 */
	private static List<String> texts(List<Label> labels) {
		return labels.stream().map(Label::getText).filter(text -> !text.isEmpty()).toList();
	}

	@Test
	void splashForOneProductIsItsBrandedBitmap() throws Exception {
		showSplash("com.example.tool");

		assertEquals(new Point(500, 330), shell.getSize()); // the example's product_splash.bmp
		assertEquals(List.of(), texts(find(shell, Label.class)));
		assertEquals(List.of(), find(shell, Link.class));
		// Called only so the progress bar exists: 2 + 496 + 2 = 500 across and 316 + 12 = 328, two
		// pixels above the 330 bottom.
		handler.getBundleProgressMonitor();
		assertEquals(new Rectangle(2, 316, 496, 12), find(shell, ProgressIndicator.class).get(0).getBounds());
	}

	@Test
	void linkWritesTheCopyrightPageWithItsImages() throws Exception {
		showSplash("com.example.tool", "com.example.suite");
		File metadata = new File(EclipseRuntime.WORKSPACE, ".metadata");
		Link link = find(shell, Link.class).get(0);

		File html = new File(metadata, "ProductCopyrights.html");
		// The first click writes the page; the file is then overwritten with "stale" so the checks
		// below show the second click replaced it, neither keeping nor appending to the old text.
		link.notifyListeners(SWT.Selection, null);
		Files.writeString(html.toPath(), "stale");
		link.notifyListeners(SWT.Selection, null);

		String page = Files.readString(html.toPath());
		assertTrue(page.startsWith("<html"), "each click writes the page afresh");
		assertEquals(1, page.split("<html").length - 1);
		assertTrue(page.contains(Messages.COPYRIGHT_AND_TRADEMARK_LABEL));
		// Each indexOf is -1 when missing, so 0 < analyzer also proves the row exists; lowercase
		// "example Analyzer" comes first only because the order ignores case.
		int analyzer = page.indexOf("<b>example Analyzer 3.5</b>");
		int reporter = page.indexOf("<b>Example Reporter 2.1</b>");
		int tool = page.indexOf("<b>Example Tool 9.0</b>");
		assertTrue(0 < analyzer && analyzer < reporter && reporter < tool, "rows by name, ignoring case");
		assertTrue(page.indexOf("(C) Copyright 2003, 2025. All rights reserved.") > analyzer);
		// Text from the reporter row up to the tool row, so its images are checked against that
		// row alone.
		String reporterRow = page.substring(reporter, tool);
		assertTrue(reporterRow.contains("Example Reporter (C) Copyright 2012, 2024 Example Corp."));
		assertTrue(reporterRow.contains("<img src=\"engine.png\"/>") && reporterRow.contains("<img src=\"charts.png\"/>"));
		assertTrue(page.substring(tool).contains("<img src=\"partner.png\"/>"));
		// length() is 0 for a missing file, so each image must have been copied into .metadata
		// beside the page.
		for (String image : List.of("banner.jpg", "engine.png", "charts.png", "partner.png")) {
			assertTrue(new File(metadata, image).length() > 0, image);
		}
	}

	/**
	 * Depth first, a match listed before its own children; a matching Composite is both kept and
	 * searched.
	 */
	private static <T> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite composite) {
				found.addAll(find(composite, type));
			}
		}
		return found;
	}
}

package com.hcl.devops.test.common.splash;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The rules that the splash and the copyright page rest on. */
class SplashRulesTest {

	/**
	 * Each label is that many x's, so at 36 characters a line, 36, 72 and 108 mean one, two and
	 * three lines.
	 */
	private static ArrayList<SplashItem> items(int... labelLengths) {
		ArrayList<SplashItem> items = new ArrayList<>();
		for (int length : labelLengths) {
			items.add(new SplashItem("x".repeat(length)));
		}
		return items;
	}

	@Test
	void labelsOfUpToEightEstimatedLinesFitTheSmallSplash() {
		assertEquals(2, SplashItem.getLabelLineCount("x".repeat(37))); // 36 characters a line
		// 1 + 2 + 3 + 1 + 1 = 8 lines fit; one more one-character item makes 9 and needs the big
		// splash.
		assertTrue(SplashItem.useSmallSplash(items(36, 72, 108, 36, 36)));
		assertFalse(SplashItem.useSmallSplash(items(36, 72, 108, 36, 36, 1)));
	}

	@Test
	void leftColumnTakesItemsUntilItsLinesOverflow() {
		// The left column takes 1 + 2 = 3 lines; the third item would make 5, more than 4, so it
		// goes on, leaving 4 - 3 = 1 line open.
		SplashLayout small = new SplashLayout(items(36, 72, 72), true); // 4 lines a column
		assertEquals(2, small.leftColumnCount);
		assertEquals(1, small.leftOpenLines);
		assertTrue(small.moreThanOneColumn);

		// 3 + 3 + 1 = 7 lines fit in 8, so all three stay left with one line open.
		SplashLayout big = new SplashLayout(items(108, 108, 36), false); // 8 lines a column
		assertEquals(3, big.leftColumnCount);
		assertEquals(1, big.leftOpenLines);
		assertFalse(big.moreThanOneColumn);
	}

	@Test
	void productsSortByNameIgnoringCaseAndByYears() {
		Product[] products = { new Product("b", "b 1", "1", null, 2005, 2010),
				new Product("C", "C 1", "1", null, 2001, 2020), new Product("A", "A 1", "1", null, 2009, 2009) };
		Arrays.sort(products, Product.ProductNameComparator);
		assertEquals(List.of("A", "b", "C"), Arrays.stream(products).map(Product::getProductName).toList());
		// C starts in 2001, the earliest.
		Arrays.sort(products, Product.StartCopyrightYearComparator);
		assertEquals(2001, products[0].getStartCopyrightYear());
		// The natural order is by end year: A 2009, b 2010, C 2020.
		Arrays.sort(products);
		assertEquals(List.of(2009, 2010, 2020), Arrays.stream(products).map(Product::getEndCopyrightYear).toList());
	}

	@Test
	void nameAndVersionComeFromTheRunningProductsFullName() {
		Product[] products = { new Product("Other", "Other Tool 1.0", "1.0", null, 2000, 2001),
				new Product("Tool", "Example Tool Suite 9.0.1", "9.0.1", null, 2000, 2001) };
		// The matching product's full name without its version: "Example Tool Suite 9.0.1" gives
		// "Example Tool Suite"; a name with no match gives "" for both lookups.
		assertEquals("Example Tool Suite", ExtensibleSplashHandler.getFullProductName("Tool", products));
		assertEquals("9.0.1", ExtensibleSplashHandler.getProductVersion("Tool", products));
		assertEquals("", ExtensibleSplashHandler.getFullProductName("Missing", products));
		assertEquals("", ExtensibleSplashHandler.getProductVersion("Missing", products));
		assertEquals("9.0.1", ExtensibleSplashHandler.getProductVersionNumber("Example Tool 9.0.1"));
		assertEquals("", ExtensibleSplashHandler.getProductVersionNumber(null));
	}

	@Test
	void copyrightPageTextKeepsAsciiAndEscapesTheRegisteredSign() throws Exception {
		EclipseRuntime.start(); // the handler opens the workspace
		ExtensibleSplashHandler handler = new ExtensibleSplashHandler();
		assertEquals("Example Tool 9.0 (C) 2026", handler.convertNativeToAscii("Example Tool 9.0 (C) 2026"));
		// The registered sign, code point 174, becomes a numeric HTML entity while plain ASCII
		// passes unchanged.
		assertEquals("Tool&#174;", handler.convertNativeToAscii("Tool\u00ae"));
	}
}

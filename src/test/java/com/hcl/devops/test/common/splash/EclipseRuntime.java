/*
 * Boots one Equinox framework per JVM and lets each test choose which example product plug-ins sit
 * beside this plug-in. start clears target/osgi, launches the framework, installs the wanted
 * bundles it finds on the Surefire class path, resolves them all and starts STARTED in its order.
 * contributions calls start first, so a test may call it alone. It then swaps out the previous
 * examples, waits for the framework refresh and installs and resolves the new ones. The static
 * context is also what BundleOfClass searches.
 */
package com.hcl.devops.test.common.splash;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.wiring.FrameworkWiring;

/**
 * Starts the Eclipse runtime once a JVM, with this plug-in (target/classes), a stand-in
 * org.eclipse.ui that declares the splashHandlers extension point, and the runtime bundles on
 * the test class path, started in order; the example's product is the running product.
 */
final class EclipseRuntime {

	/**
	 * Absolute, so the instance-area property and the tests' file checks name the same folder
	 * whatever the working directory; it lies under target/osgi, which start empties first.
	 */
	static final File WORKSPACE = new File("target/osgi/workspace").getAbsoluteFile();
	/**
	 * start calls start() on installed.get(name) for each name without a check, so every name here
	 * must be found on the class path, and earlier names start before later ones.
	 */
	static final List<String> STARTED = List.of("org.eclipse.equinox.common", "org.apache.felix.scr",
			"org.eclipse.equinox.registry", "org.eclipse.core.jobs", "org.eclipse.equinox.preferences",
			"org.eclipse.core.contenttype", "org.eclipse.equinox.app", "org.eclipse.core.runtime",
			"org.eclipse.core.expressions", "org.eclipse.core.filesystem", "org.eclipse.core.resources",
			"com.hcl.devops.test.common.splash");
	/**
	 * Installed and resolved so the started bundles can wire to them, but start never starts them.
	 */
	static final List<String> RESOLVED_ONLY = List.of("org.osgi.service.component", "org.osgi.util.promise",
			"org.osgi.util.function", "org.osgi.service.prefs", "org.osgi.service.event", "com.sun.jna", "com.sun.jna.platform",
			"org.eclipse.ui");

	/**
	 * Null until the first start call, which BundleOfClass treats as no bundle; after that it is
	 * kept for the whole JVM.
	 */
	static BundleContext context;
	/**
	 * Keyed by the names passed to contributions, so the next call can uninstall exactly these.
	 */
	private static final Map<String, Bundle> contributions = new HashMap<>();

	private EclipseRuntime() {
	}

	/**
	 * Synchronized so two threads cannot both launch a framework; every later call returns the
	 * first context.
	 */
	static synchronized BundleContext start() throws Exception {
		if (context != null) {
			return context;
		}
		File area = new File("target/osgi");
		if (area.exists()) { // bundles and the workspace of an earlier run
			try (Stream<Path> files = Files.walk(area.toPath())) {
				// Reverse order visits a folder's children before the folder, so each folder is
				// empty when its turn to be deleted comes.
				files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		Map<String, String> properties = new HashMap<>();
		// With the application class loader as parent and every package boot-delegated, bundles
		// load shared types such as JUnit's from the test class path.
		properties.put("osgi.parentClassloader", "app");
		properties.put("org.osgi.framework.bootdelegation", "*");
		properties.put("osgi.configuration.area", new File(area, "configuration").getAbsolutePath());
		properties.put("osgi.instance.area", WORKSPACE.getPath());
		// The product id that Platform.getProduct reports as the running product.
		properties.put("eclipse.product", "com.example.tool.product");
		EclipseStarter.setInitialProperties(properties);
		context = EclipseStarter.startup(new String[0], null);

		Map<String, Bundle> installed = new HashMap<>();
		List<String> locations = new ArrayList<>(List.of(System.getProperty("surefire.test.class.path").split(File.pathSeparator)));
		locations.add(new File("target/test-classes/bundles/org.eclipse.ui").getAbsolutePath());
		for (String location : locations) {
			String name = symbolicName(new File(location));
			// Class-path entries without a Bundle-SymbolicName, or named in neither list, are
			// skipped.
			if (name != null && (STARTED.contains(name) || RESOLVED_ONLY.contains(name))) {
				installed.put(name, context.installBundle("reference:file:" + location));
			}
		}
		// A null list resolves every unresolved bundle in one pass, before any bundle is started.
		context.getBundle(0).adapt(FrameworkWiring.class).resolveBundles(null);
		for (String name : STARTED) {
			installed.get(name).start();
		}
		return context;
	}

	/**
	 * Makes the example plug-ins named the only contributions to the splash, as when a product
	 * is installed with just these.
	 */
	static void contributions(String... examplePlugins) throws Exception {
		start();
		for (Bundle bundle : contributions.values()) {
			bundle.uninstall();
		}
		contributions.clear();
		FrameworkWiring wiring = context.getBundle(0).adapt(FrameworkWiring.class);
		CountDownLatch refreshed = new CountDownLatch(1);
		// A null list refreshes the bundles pending removal, here the ones just uninstalled; the
		// refresh runs asynchronously and the listener counts down once it ends, so the await
		// keeps the new installs from overlapping it.
		wiring.refreshBundles(null, event -> refreshed.countDown());
		refreshed.await();
		for (String name : examplePlugins) {
			// Names are paths under example/, so "../" reaches other folders, as one
			// SplashHandlerTest case does.
			contributions.put(name, context.installBundle("reference:file:" + new File("example/" + name).getAbsolutePath()));
		}
		wiring.resolveBundles(null);
	}

	/**
	 * Reads the manifest from a folder's META-INF or from a jar; a folder without one gives null,
	 * and the attribute's directives are dropped, so "com.x; singleton:=true" gives "com.x".
	 */
	private static String symbolicName(File location) throws Exception {
		Manifest manifest;
		if (location.isDirectory()) {
			File file = new File(location, "META-INF/MANIFEST.MF");
			if (!file.isFile()) {
				return null;
			}
			try (FileInputStream in = new FileInputStream(file)) {
				manifest = new Manifest(in);
			}
		} else {
			try (JarFile jar = new JarFile(location)) {
				manifest = jar.getManifest();
			}
		}
		String name = manifest == null ? null : manifest.getMainAttributes().getValue("Bundle-SymbolicName");
		return name == null ? null : name.split(";")[0].trim();
	}
}

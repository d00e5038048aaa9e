package com.hcl.devops.test.common.splash;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

public class Activator extends Plugin {

	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start returns, so getDefault() stays null until the bundle has
		// started.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the running instance of this plug-in.
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Writes an error to the Eclipse log under this bundle's id.
	 */
	public static void logError(String message, Throwable exception) {
		// Needs the bundle started: before start or after stop getDefault() is null and this
		// throws.
		getDefault().getLog().log(new Status(IStatus.ERROR, ExtensibleSplashHandler.PLUGIN_ID, message, exception));
	}
}

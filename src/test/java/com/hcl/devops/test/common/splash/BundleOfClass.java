package com.hcl.devops.test.common.splash;

import java.util.Arrays;
import java.util.Optional;

import org.osgi.framework.Bundle;
import org.osgi.framework.connect.FrameworkUtilHelper;

/**
 * The tests' bundles load their classes from the class path: FrameworkUtil.getBundle finds
 * a class's bundle through this, as the installed bundle that holds its class file.
 */
public class BundleOfClass implements FrameworkUtilHelper {

	@Override
	public Optional<Bundle> getBundle(Class<?> type) {
		// For example, com.hcl.devops.test.common.splash.Activator becomes
		// com/hcl/devops/test/common/splash/Activator.class.
		String entry = type.getName().replace('.', '/') + ".class";
		// Before the runtime starts no bundle is found; bundle 0, the system bundle, is never
		// matched.
		return EclipseRuntime.context == null ? Optional.empty()
				: Arrays.stream(EclipseRuntime.context.getBundles())
						.filter(bundle -> bundle.getBundleId() != 0 && bundle.getEntry(entry) != null).findFirst();
	}
}

/*
 * Exposes localized labels: when the class loads, NLS fills each public static String field from
 * the entry in the messages bundle whose key matches the field's name.
 */
package com.hcl.devops.test.common.splash;

import org.eclipse.osgi.util.NLS;

public class Messages {
	private static final String BUNDLE_NAME = "com.hcl.devops.test.common.splash.messages"; //$NON-NLS-1$
	public static String COPYRIGHT_AND_TRADEMARK_LABEL;

	public static String INTEGRATED_PRODUCTS;
	public static String COPYRIGHT_GENERIC;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}

/*
 * Holds broadcast action names and the Bundle key under which a Stock is passed between screens.
 */
package com.elveza.android.util;

public class Const {
	public static final String ACTION_ADDSTOCK = "com.action.addstock";
	public static final String ACTION_REFRESH_CHART = "com.action.refreshchartui";
	public static final String BUNDLE_STOCK = "stock";// stock to be transfered
}

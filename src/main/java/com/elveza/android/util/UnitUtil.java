/*
 * Converts dip values to pixels using the app's display density, or the system's when the app
 * object is not yet set.
 */
package com.elveza.android.util;

import android.content.res.Resources;

import com.elveza.gpad.mocha.PadApplication;

/**
 * 尺寸单位换算
 */
public class UnitUtil {

	public static int dip2px(int dip) {
		Resources res = PadApplication.getMyApp() != null ? PadApplication.getMyApp().getResources() : Resources.getSystem();
		// Adding 0.5 rounds to nearest: 3 dip at density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dip * res.getDisplayMetrics().density + 0.5f);
	}
}

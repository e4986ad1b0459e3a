/*
 * Converts dip to pixels by screen density.
 */
package com.cynono.android.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class Utils {

	/** dip 换成像素 */
	public static float dip2px(Context context, float dip) {
		// The +0.5 rounds when truncated: 10dip at density 1.75 gives 18.0, so 18.
		return dip * context.getResources().getDisplayMetrics().density + 0.5f;
	}
}

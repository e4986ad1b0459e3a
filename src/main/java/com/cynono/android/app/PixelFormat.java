/*
 * Converts dip to pixels using the display density, adding 0.5 so the result rounds to the nearest
 * pixel.
 */
package com.cynono.android.app;

import android.content.Context;

/**
 * dip 与像素换算
 */
public class PixelFormat {

	public static int formatDipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

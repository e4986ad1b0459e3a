/*
 * Decodes an image file in two passes: bounds only, to pick a power-of-two sample size, then the
 * pixels, then an exact scale-down if still too large.
 */
package com.cynono.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片缩放
 */
public class BitmapUtils {

	/**
	 * 读入图片文件, 按比例缩小到不超过 maxW x maxH; 读不出时为 null
	 */
	public static Bitmap scaleFile(String path, int maxW, int maxH) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// A missing or undecodable file reports no size, so null is returned.
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Doubles while another halving would stay at or above a limit: 4000x3000 into 800x600
		// gives sample 4, about 1000x750, which scale 0.8 brings to 800x600.
		while (opts.outWidth / (sample * 2) >= maxW || opts.outHeight / (sample * 2) >= maxH) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap b = BitmapFactory.decodeFile(path, opts);
		if (b == null || (b.getWidth() <= maxW && b.getHeight() <= maxH)) {
			return b;
		}
		float scale = Math.min((float) maxW / b.getWidth(), (float) maxH / b.getHeight());
		Bitmap scaled = Bitmap.createScaledBitmap(b, Math.max(1, (int) (b.getWidth() * scale)),
				Math.max(1, (int) (b.getHeight() * scale)), true);
		// createScaledBitmap may return the same bitmap, so only a distinct original is recycled.
		if (scaled != b) {
			b.recycle();
		}
		return scaled;
	}
}

/*
 * Loads a bitmap saved in the "eastmoney" preferences as Base64 text under its image URL,
 * returning null when the URL is empty, nothing is saved or the data can't be decoded.
 */
package com.elveza.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * 读取 ImageResponse 存入 SharedPreferences ("eastmoney", 键为图片地址, 值为图片字节的 Base64) 的图片
 */
public class ImageUtil {

	/**
	 * 没有保存或无法解码时返回 null
	 */
	public static Bitmap load(Context context, String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		String data = context.getSharedPreferences("eastmoney", Context.MODE_PRIVATE).getString(url, null);
		if (data == null) {
			return null;
		}
		try {
			byte[] bytes = Base64.decode(data, Base64.DEFAULT);
			// decodeByteArray itself returns null for bytes that are not an image; bad Base64
			// throws and is caught.
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			return null;
		}
	}
}

/*
 * Fetches and decodes one image over a blocking Connector connection. It returns null for an empty
 * address, a status other than 200, any exception, or a body that cannot be decoded.
 */
package com.cynono.android.list.pic;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cynono.android.util.StrUtils;
import com.elveza.android.network.http.Connector;

/**
 * 同步取一张网络图片 (在后台线程调用)
 */
public class PicUtil {

	/** 取不到 (地址为空、网络或解码失败) 时返回 null */
	public static Bitmap getbitmap(String uri) {
		if (StrUtils.isEmpty(uri)) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = Connector.openConnection(new URL(uri));
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			// Redirects and errors both count as failure here.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				// decodeStream returns null for data that is not an image.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the early returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

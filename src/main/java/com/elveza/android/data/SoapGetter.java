/*
 * Downloads a response body as a UTF-8 string over HttpURLConnection. The request URL is a fixed
 * prefix plus the URL-encoded id.
 */
package com.elveza.android.data;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import com.elveza.android.network.http.Connector;
import com.elveza.android.util.log.Logger;

/**
 * 按资讯代码取资讯正文的 xml (由 InfoContentHandler 解析); 阻塞调用, 失败时返回 null
 */
public class SoapGetter {
	private static final String INFO_URL = "http://newsapi.example/InfoService.asmx/GetInfo?infoCode=";

	public static String getInfo(String articleId) {
		HttpURLConnection conn = null;
		try {
			// A null articleId makes encode throw, and the catch turns that into a null result.
			conn = Connector.openConnection(new URL(INFO_URL + URLEncoder.encode(articleId, "UTF-8")));
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			// Any status other than 200 returns null without reading the body. The finally block
			// still disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int count;
			// Copies the body in 4 KB chunks until read signals the end of the stream.
			while ((count = is.read(buf)) > 0) {
				baos.write(buf, 0, count);
			}
			is.close();
			return baos.toString("UTF-8");
		} catch (Exception e) {
			Logger.e("SoapGetter", e.toString());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

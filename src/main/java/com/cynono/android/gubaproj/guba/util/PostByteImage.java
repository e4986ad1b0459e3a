/*
 * Sends a multipart/form-data POST with optional text fields followed by one JPEG part named
 * "pic", and returns the response body decoded as UTF-8. Each part opens with a boundary line,
 * then its headers, a blank line and the content; the final boundary ends with "--". Any status
 * other than 200 throws, and the connection is disconnected on every path through the finally
 * block.
 */
package com.cynono.android.gubaproj.guba.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

import com.elveza.android.network.http.Connector;

/**
 * 以 multipart/form-data 上传一张 jpg 图片 (文件字段名 "pic"), 附带表单字段, 返回应答正文
 */
public class PostByteImage {

	/**
	 * Parts are split on this marker, so it must not occur inside any field value or inside the
	 * image bytes.
	 */
	private static final String BOUNDARY = "----GubaFormBoundary7MA4YWxkTrZu0gW";
	private static final String CRLF = "\r\n";

	public static String post(String url, Hashtable<String, String> params, byte[] jpeg) throws Exception {
		HttpURLConnection conn = Connector.openConnection(new URL(url));
		try {
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					out.write(("--" + BOUNDARY + CRLF).getBytes("UTF-8"));
					out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + CRLF + CRLF)
							.getBytes("UTF-8"));
					// Values are written as UTF-8 text. A Hashtable cannot hold null values, so
					// every entry has text to write.
					out.write(e.getValue().getBytes("UTF-8"));
					out.write(CRLF.getBytes("UTF-8"));
				}
			}
			out.write(("--" + BOUNDARY + CRLF).getBytes("UTF-8"));
			out.write(("Content-Disposition: form-data; name=\"pic\"; filename=\"pic.jpg\"" + CRLF).getBytes("UTF-8"));
			out.write(("Content-Type: image/jpeg" + CRLF + CRLF).getBytes("UTF-8"));
			out.write(jpeg);
			// The CRLF ends the image data before the closing delimiter, whose trailing "--" marks
			// the last part.
			out.write((CRLF + "--" + BOUNDARY + "--" + CRLF).getBytes("UTF-8"));
			out.flush();
			out.close();

			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new Exception("上传失败: " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 at end of stream; the loop also stops on a read of 0.
			while ((n = in.read(buf)) > 0) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}

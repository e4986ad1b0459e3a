/*
 * Decodes a plain HTTP reply to text with the charset set on its SpecialRequest, and carries that
 * request's msg_id back to the caller.
 */
package com.elveza.android.network.http;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 普通 http 应答: 应答体按请求的 encoding 解码为 content; 状态不是 2xx 时抛出异常
 */
public class SpecialResponse implements ResponseInterface {

	public String content;
	public short msg_id;
	private int contentLength;

	@Override
	public void setData(HttpURLConnection conn, InputStream in, RequestInterface request, boolean cmwap)
			throws Exception {
		byte[] body = CommonResponse.readAll(in);
		contentLength = body.length;
		String encoding = "utf-8";
		if (request instanceof SpecialRequest) {
			// msg_id is copied before the status check, so it is set even when setData throws.
			msg_id = ((SpecialRequest) request).msg_id;
			if (((SpecialRequest) request).encoding != null) {
				encoding = ((SpecialRequest) request).encoding;
			}
		}
		int code = conn.getResponseCode();
		// Any status outside 200-299 throws, and content then stays null.
		if (code < 200 || code >= 300) {
			throw new Exception("http " + code + ": " + request.getUrl());
		}
		content = new String(body, encoding);
	}

	@Override
	public int getContentLength() {
		return contentLength;
	}
}

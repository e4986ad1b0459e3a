/*
 * Thin wrapper that forwards each call to one HttpURLConnection. As with that class, the method
 * and request properties must be set before opening the output or input stream.
 */
package com.elveza.android.network.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 一个 http 连接 (Connector.open 打开)
 */
public class HttpConnection {

	private final HttpURLConnection conn;

	/**
	 * Package-private, so only code in this package, such as Connector.open, can create one.
	 */
	HttpConnection(HttpURLConnection conn) {
		this.conn = conn;
	}

	public HttpURLConnection getHttpURLConnection() {
		return conn;
	}

	public int getResponseCode() throws IOException {
		return conn.getResponseCode();
	}

	public InputStream openInputStream() throws IOException {
		return conn.getInputStream();
	}

	/** 出错时的应答体, 没有时为 null */
	public InputStream openErrorInputStream() {
		return conn.getErrorStream();
	}

	public OutputStream openOutputStream() throws IOException {
		return conn.getOutputStream();
	}

	public Object getRequestProperty(String key) {
		return conn.getRequestProperty(key);
	}

	public void setRequestProperty(String key, String value) {
		conn.setRequestProperty(key, value);
	}

	public void setRequestMethod(String method) throws IOException {
		conn.setRequestMethod(method);
	}

	/**
	 * disconnect may close the underlying socket rather than keep it for reuse.
	 */
	public void close() {
		conn.disconnect();
	}
}

/*
 * Collects news packages from one or more reads into a table keyed by package number, so they can
 * be looked up by category.
 */
package com.elveza.android.network.http;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Hashtable;

/**
 * 资讯应答: 包号为资讯类别, 没有数据时包号为 9999 (EmNetHelper.NEW_INFO_EMPTY); 信封见 CommonRequest
 */
public class NewInfoResponse implements ResponseInterface {

	private Hashtable<String, byte[]> dataTable = new Hashtable<String, byte[]>();
	private int contentLength;

	@Override
	public void setData(HttpURLConnection conn, InputStream in, RequestInterface request, boolean cmwap)
			throws Exception {
		byte[] body = CommonResponse.readAll(in);
		// Adds rather than assigns, so the count covers every setData call on this object.
		contentLength += body.length;
		// A null connection skips the status check; a non-200 status throws before anything is
		// unpacked.
		if (conn != null && conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("New Info Return Error!");
		}
		CommonResponse.unpack(body, dataTable);
	}

	/** 类别 category 的包体, 没有时为 null */
	public byte[] getData(int category) {
		// Keys are package numbers as decimal strings, so category 50 is looked up as "50".
		return dataTable.get(String.valueOf(category));
	}

	@Override
	public int getContentLength() {
		return contentLength;
	}
}

/*
 * Stores the raw body of a trade reply without checking the status; getContentLength reports 0
 * until setData has run.
 */
package com.elveza.android.network.http;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 交易应答 (类型 2): 本应用不发交易请求, 只保存应答体
 */
public class TradeResponse implements ResponseInterface {

	private byte[] data;

	@Override
	public void setData(HttpURLConnection conn, InputStream in, RequestInterface request, boolean cmwap)
			throws Exception {
		data = CommonResponse.readAll(in);
	}

	@Override
	public int getContentLength() {
		return data == null ? 0 : data.length;
	}
}

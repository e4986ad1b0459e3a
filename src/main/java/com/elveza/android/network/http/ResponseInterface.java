package com.elveza.android.network.http;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 网络应答: HttpClient 读完应答后调用 setData
 */
public interface ResponseInterface {

	/**
	 * @param in 应答体 (非 200 时为错误流, 可为 null); 方法返回后流即关闭
	 */
	void setData(HttpURLConnection conn, InputStream in, RequestInterface request, boolean cmwap) throws Exception;

	/** 已读入的字节数 */
	int getContentLength();
}

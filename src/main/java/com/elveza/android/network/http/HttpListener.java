/*
 * Callbacks for one request: acceptResponse filters answers, completed receives one, exception
 * receives a failure.
 */
package com.elveza.android.network.http;

/**
 * 网络请求的监听者
 */
public interface HttpListener {

	/** 是否接收这个请求的应答 (传入的是发送时的请求) */
	boolean acceptResponse(RequestInterface request);

	void completed(ResponseInterface response);

	void exception(Exception e, HttpHandler handler);
}

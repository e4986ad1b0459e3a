/*
 * Default RequestInterface behaviour for requests: no body, headers or sub-requests, a retry count
 * of 1, and plain storage for timeout, entry time and listener.
 */
package com.elveza.android.network.http;

import java.util.Hashtable;
import java.util.List;

/**
 * 各类请求的公共部分: 地址、超时、入队时间、重试次数、监听者
 */
public abstract class CommonBaseRequest implements RequestInterface {

	private long timeout = 0;
	private long entryTime;
	/**
	 * Protected so subclasses can raise it; the sub-requests set it to 2.
	 */
	protected int retryTimes = 1;
	private HttpListener httpListener;

	@Override
	public byte[] getContent() {
		return null;
	}

	@Override
	public int getContentLength() {
		// Derived from getContent, so subclasses override only that; a null body counts as length
		// 0.
		byte[] content = getContent();
		return content == null ? 0 : content.length;
	}

	@Override
	public Hashtable<?, ?> getRequestProperty() {
		return null;
	}

	@Override
	public List<RequestInterface> getSubRequests() {
		return null;
	}

	@Override
	public String getTypes() {
		return getClass().getSimpleName();
	}

	@Override
	public int getRetryTimes() {
		return retryTimes;
	}

	@Override
	public long getEntryTime() {
		return entryTime;
	}

	@Override
	public void setEntryTime(long time) {
		entryTime = time;
	}

	@Override
	public long getTimeout() {
		return timeout;
	}

	@Override
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	@Override
	public HttpListener getHttpListener() {
		return httpListener;
	}

	@Override
	public void setHttpListener(HttpListener listener) {
		httpListener = listener;
	}

	@Override
	public RequestInterface getParent() {
		// A request is its own parent; sub-requests override this to name the request that split
		// them, which CommResps uses to match answers.
		return this;
	}
}

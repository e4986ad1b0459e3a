package com.elveza.android.network.http;

import java.util.Hashtable;
import java.util.List;

/**
 * 网络请求: 类型 0 行情, 1 资讯, 2 交易, 3 普通 http, 4 图片 (见 HttpClient.createResponse)
 */
public interface RequestInterface {

	/** "host:port[/path]" 或完整的 http 地址 */
	String getUrl();

	/** 请求体; null 时以 GET 发送 */
	byte[] getContent();

	int getContentLength();

	Hashtable<?, ?> getRequestProperty();

	/** 子请求; null 表示本身就是要发送的请求 */
	List<RequestInterface> getSubRequests();

	byte getType();

	String getTypes();

	int getRetryTimes();

	/** 进入发送队列的时间 */
	long getEntryTime();

	void setEntryTime(long time);

	/** 超时 (毫秒), 0 表示使用默认值 */
	long getTimeout();

	void setTimeout(long timeout);

	HttpListener getHttpListener();

	void setHttpListener(HttpListener listener);

	/** 子请求返回它所属的请求, 其余返回自身 */
	RequestInterface getParent();
}

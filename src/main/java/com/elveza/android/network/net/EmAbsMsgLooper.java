/*
 * Base for the queue-processing threads. It holds the server type, a logger named after the
 * subclass and that type, and the listeners whose responses may be delivered.
 */
package com.elveza.android.network.net;

import com.elveza.android.network.http.HttpListener;
import com.elveza.android.util.log.LoggerFile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 处理请求的线程体, 只把应答交给登记过的监听者
 */
public abstract class EmAbsMsgLooper implements Runnable {

	protected final int serverType;
	protected LoggerFile.Log4jWrapper logger4j;
	/**
	 * Copy-on-write lets other threads add or remove listeners while the looper thread checks
	 * membership.
	 */
	private final List<HttpListener> listeners = new CopyOnWriteArrayList<HttpListener>();

	public EmAbsMsgLooper(int serverType) {
		this.serverType = serverType;
		logger4j = LoggerFile.getLog4j(tag());
	}

	protected String tag() {
		// For example "EmNet:EmSocketMsgLooper(1)" for server type 1.
		return "EmNet:" + getClass().getSimpleName() + "(" + serverType + ")";
	}

	public void addHttpListener(HttpListener httpListener) {
		// Null and already-registered listeners are ignored.
		if (httpListener != null && !listeners.contains(httpListener)) {
			listeners.add(httpListener);
		}
	}

	public void removeHttpListener(HttpListener httpListener) {
		listeners.remove(httpListener);
	}

	protected boolean isInHttpListenerList(HttpListener httpListener) {
		return httpListener != null && listeners.contains(httpListener);
	}
}

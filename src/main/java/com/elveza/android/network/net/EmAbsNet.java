/*
 * Holds one channel's pending requests and the request each worker thread is handling. Producers
 * call addMessage, which wakes threads waiting on messageList; workers take requests with
 * removeFirstMessage and record them in their slot. messageList's own monitor guards the queue,
 * and this object's lock guards the slots.
 */
package com.elveza.android.network.net;

import com.elveza.android.network.http.HttpListener;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.util.log.LoggerFile;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 一个发送通道: 请求队列与正在处理的请求 (每个处理线程一格)
 */
public abstract class EmAbsNet {

	/**
	 * Worker threads wait on this list's monitor, so anything that adds work must call notifyAll
	 * while holding it.
	 */
	protected final List<RequestInterface> messageList = new LinkedList<RequestInterface>();
	protected LoggerFile.Log4jWrapper logger4j;
	private final int serverType;
	private final RequestInterface[] currentHandled;

	/**
	 * @param serverType 服务器类型
	 * @param poolSize 处理线程数
	 */
	public EmAbsNet(int serverType, int poolSize) throws Exception {
		this.serverType = serverType;
		// One slot per worker thread; every slot index passed in must be below poolSize.
		currentHandled = new RequestInterface[poolSize];
		logger4j = LoggerFile.getLog4j("EmNet:" + getClass().getSimpleName() + "(" + serverType + ")");
	}

	public int getServerType() {
		return serverType;
	}

	/** 记下入队时间后加入队列; add2First 时排在最前 */
	public boolean addMessage(RequestInterface req, boolean add2First) {
		if (req == null) {
			return false;
		}
		synchronized (messageList) {
			// Stamped on every add, so a request queued again gets a new entry time.
			req.setEntryTime(System.currentTimeMillis());
			if (add2First) {
				messageList.add(0, req);
			} else {
				messageList.add(req);
			}
			messageList.notifyAll();
		}
		return true;
	}

	public abstract void addHttpListener(HttpListener httpListener);

	public abstract void removeHttpListener(HttpListener httpListener);

	public void clearAllMessages() {
		synchronized (messageList) {
			messageList.clear();
		}
	}

	/** 删除队列中属于 listener 的请求 */
	public void clearMessages(HttpListener listener) {
		synchronized (messageList) {
			for (Iterator<RequestInterface> it = messageList.iterator(); it.hasNext();) {
				// Matches by identity, so a null listener removes the requests that have no
				// listener.
				if (it.next().getHttpListener() == listener) {
					it.remove();
				}
			}
		}
	}

	public int getMessagesSize() {
		synchronized (messageList) {
			return messageList.size();
		}
	}

	/** 取出并移除第一个请求, 队列为空时返回 null */
	public RequestInterface removeFirstMessage() {
		synchronized (messageList) {
			// Returns null on an empty queue instead of throwing, because the queue can be emptied
			// between a worker's wait and this call.
			return messageList.isEmpty() ? null : messageList.remove(0);
		}
	}

	public synchronized void setCurrentHandledRequest(RequestInterface req, int slot) {
		currentHandled[slot] = req;
	}

	public synchronized void removeCurrentHandledRequest(int slot) {
		currentHandled[slot] = null;
	}

	/** 正在处理的请求不再记为当前请求 */
	public synchronized void removeAllCurrentHandledRequests() {
		for (int i = 0; i < currentHandled.length; i++) {
			currentHandled[i] = null;
		}
	}
}

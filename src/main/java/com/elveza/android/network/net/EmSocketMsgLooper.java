/*
 * Loops on EmSocket's thread until interrupted. It waits for queued requests, sends each one in
 * turn, and reports the response or the failure to the request's listener, but only while that
 * listener is still registered and accepts the parent request. For an EmSocketShiftServer owner, a
 * pending server list is applied before each request, and a failure moves to the next server.
 */
package com.elveza.android.network.net;

import com.elveza.android.network.http.CommonRequest;
import com.elveza.android.network.http.HttpClient;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.HttpListener;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;

/**
 * EmSocket 的处理线程: 依次取出请求, 发往 owner 当前的服务器, 把应答交给请求的监听者;
 * 失败时通知监听者并换到列表中的下一个服务器. 每个请求前先启用等待中的新服务器列表.
 */
public class EmSocketMsgLooper extends EmAbsMsgLooper {

	/**
	 * 30 seconds, in milliseconds.
	 */
	private static final int TIMEOUT = 30 * 1000;

	private final EmSocket owner;
	private final HttpClient httpClient = new HttpClient(0, TIMEOUT);

	public EmSocketMsgLooper(EmSocket owner, int serverType) {
		super(serverType);
		this.owner = owner;
	}

	@Override
	public void run() {
		while (true) {
			try {
				synchronized (owner.messageList) {
					// The loop guards against spurious wakeups. The lock is released before
					// sending, so producers are not blocked while a request runs.
					while (owner.messageList.isEmpty()) {
						owner.messageList.wait();
					}
				}
				if (owner instanceof EmSocketShiftServer) {
					((EmSocketShiftServer) owner).changeServerIfNeeded2();
				}
				RequestInterface request = owner.removeFirstMessage();
				// The queue can be cleared, for example by closeSocket, after the lock was
				// released.
				if (request != null) {
					handle(request);
				}
			} catch (InterruptedException e) {
				// An interrupt ends the thread; any other error is logged and the loop goes on.
				return;
			} catch (Throwable t) {
				logger4j.fatal(tag(), t);
			}
		}
	}

	private void handle(RequestInterface request) {
		owner.setCurrentHandledRequest(request, 0);
		HttpListener listener = request.getHttpListener();
		ResponseInterface resp;
		try {
			// The address is set at send time, so the request goes to the owner's address as it
			// stands now.
			if (request instanceof CommonRequest) {
				((CommonRequest) request).setUrl(owner.getAddressAndPort());
			}
			resp = httpClient.getResponse(request);
		} catch (Exception e) {
			logger4j.fatal(tag() + " request failed: " + request.getUrl(), e);
			if (owner instanceof EmSocketShiftServer) {
				((EmSocketShiftServer) owner).changeNextServer();
			}
			if (isInHttpListenerList(listener) && listener.acceptResponse(request.getParent())) {
				HttpHandler hh = new HttpHandler(null);
				hh.setExceptionUrl(request.getUrl());
				hh.stop();
				listener.exception(e, hh);
			}
			return;
		} finally {
			// The slot is cleared before completed runs, so a slow listener is not counted as work
			// in progress.
			owner.removeCurrentHandledRequest(0);
		}
		if (isInHttpListenerList(listener) && listener.acceptResponse(request.getParent())) {
			listener.completed(resp);
		} else {
			logger4j.info("no listener accepts the response of " + request.getUrl());
		}
	}
}

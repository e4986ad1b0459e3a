/*
 * A sending channel with one thread, bound to one server address. Requests queued through EmAbsNet
 * are run by mMessageLooper on a daemon thread, and listener calls are forwarded to that looper,
 * so it must be set before startLooper or addHttpListener is called.
 */
package com.elveza.android.network.net;

import com.elveza.android.network.http.HttpListener;

/**
 * 一个行情服务器的发送通道: 队列中的请求由一个线程 (mMessageLooper) 依次发出.
 * 包以 http POST 发送 (见 CommonRequest), 每个请求单独连接, 所以"连接"只是记下当前的服务器地址.
 */
public class EmSocket extends EmAbsNet {

	protected EmAbsMsgLooper mMessageLooper;
	private final String address;
	private final int port;
	private Thread looperThread;

	public EmSocket(String addr, int port, int serverType) throws Exception {
		// Pool size 1, so the looper always uses slot 0.
		super(serverType, 1);
		this.address = addr;
		this.port = port;
	}

	/** 启动处理线程 (已在运行则不动) */
	public synchronized void startLooper() {
		// A thread that has ended is replaced, so calling this after the looper stops starts a new
		// one.
		if (looperThread == null || !looperThread.isAlive()) {
			looperThread = new Thread(mMessageLooper, "EmSocket(" + getServerType() + ")");
			// A daemon thread does not keep the process alive.
			looperThread.setDaemon(true);
			looperThread.start();
		}
	}

	/** 改连当前服务器 (getAddress/getPort); 下一个请求即发往那里 */
	public void restartSocket() throws Exception {
		// Only logs: no connection is held between requests, so there is nothing to reopen.
		logger4j.info("socket now uses " + getAddressAndPort());
	}

	/** 断开: 丢弃队列与正在处理的请求 */
	public void closeSocket() {
		// A request that is already being sent is not stopped; only the queue and the slot record
		// are cleared.
		clearAllMessages();
		removeAllCurrentHandledRequests();
		logger4j.info("socket closed " + getAddressAndPort());
	}

	public String getAddress() {
		return address;
	}

	public int getPort() {
		return port;
	}

	public String getAddressAndPort() {
		return getAddress() + ":" + getPort();
	}

	@Override
	public void addHttpListener(HttpListener httpListener) {
		mMessageLooper.addHttpListener(httpListener);
	}

	@Override
	public void removeHttpListener(HttpListener httpListener) {
		mMessageLooper.removeHttpListener(httpListener);
	}
}

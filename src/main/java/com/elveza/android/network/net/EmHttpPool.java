package com.elveza.android.network.net;

import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.HttpListener;
import com.elveza.android.network.http.RequestInterface;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A fixed set of handler threads over one message list. A timer expires requests that wait too
 * long in the list.
 */
public class EmHttpPool extends EmAbsNet{


	private static final long ENTRY_TIMEOUT = 30 * 1000;
	private static final long PERIOD = 5 * 1000;
	private int poolSize = 0;
	
	private Thread[] httpPool;

	private EmHttpMsgHandler[] handlers;

	private TimerTask timeTask ;
	
	private Timer timer ;
	/**
	 * 构造函数
	 * 
	 * @param serverType int 指定此客户端需要连接的服务器
	 * @param poolSize int 指定线程池大小
	 */
	public EmHttpPool(int serverType, int poolSize) throws Exception {
		super(serverType, poolSize);
		this.poolSize = poolSize;
		httpPool = new Thread[poolSize];
		handlers = new EmHttpMsgHandler[poolSize];


		for (int i = 0; i < poolSize; i++) {
			// Each handler gets its slot index, which it uses for logging and for tracking its
			// current request.
			handlers[i] = new EmHttpMsgHandler(this, serverType, i);
		}

		// 定期移除在队列中等待超时的请求
		timeTask = new TimerTask() {
			
			@Override
			public void run() {
				// The lock on messageList is held for the whole scan, so removals cannot
				// interleave with other access synchronized on the list.
				synchronized (messageList) {
					long now = System.currentTimeMillis();
					for (int i = 0; i < messageList.size(); i++) {
						RequestInterface request = messageList.get(i);
						if (now - request.getEntryTime() > ENTRY_TIMEOUT) {
							HttpListener listener = request.getHttpListener();
						
							if (listener != null) {
								HttpHandler hh = new HttpHandler(null);
								hh.setExceptionUrl(request.getUrl());
								listener.exception(new Exception("timeout in list"), hh);
							}
							// Stepping i back keeps the index on the element that shifted into the
							// removed position.
							messageList.remove(i--);
							logger4j.info("timeout in list, the period is " + ENTRY_TIMEOUT + ", request is " + request.getUrl());
						} else {
							logger4j.info("no timeout in list, the period is " + ENTRY_TIMEOUT + ", request is " + request.getUrl());
						}
					}
				}
			}
		};
		timer = new Timer();
		// The first scan runs after 5 s and then one runs every 5 s. A queued request can
		// therefore wait up to about 35 s before it fails with "timeout in list".
		timer.scheduleAtFixedRate(timeTask,PERIOD, PERIOD);
	}

	/**
	 * 
	 * add msg，并在有空闲线程时启动一个handler处理
	 */
	@Override
	public boolean addMessage(RequestInterface req, boolean add2First) {
		boolean result = super.addMessage(req, add2First);

		// At most one thread is started, in the first slot without a live thread. If every slot is
		// busy, the running handlers pick up the message from the queue. The queue's lock orders
		// this against a handler's last look at the queue (hasMessages).
		synchronized (messageList) {
			for (int i = 0; i < poolSize && result; i++) {

				if (httpPool[i] == null || !httpPool[i].isAlive()) {
					httpPool[i] = new Thread(handlers[i]);
					httpPool[i].start();
					break;
				}
				result = true;
			}
		}

		return result;
	}

	/**
	 * Whether the handler in this slot has more to do. When it has not, the slot is freed under the
	 * queue's lock, so a message added afterwards starts a new thread for it.
	 */
	boolean hasMessages(int slot) {
		synchronized (messageList) {
			if (messageList.size() > 0) {
				return true;
			}
			httpPool[slot] = null;
			return false;
		}
	}

	/**
	 * 添加http监听器
	 * 
	 * @param httpListener {@link HttpListener}
	 */
	@Override
	public void addHttpListener(HttpListener httpListener) {
		for (int i = 0; i < poolSize; i++) {
			// Any handler may process any request, so each listener is registered on all of them.
			handlers[i].addHttpListener(httpListener);
		}
	}

	/**
	 * 移除http监听器
	 * 
	 * @param httpListener {@link HttpListener}
	 */
	@Override
	public void removeHttpListener(HttpListener httpListener) {
		for (int i = 0; i < poolSize; i++) {
			handlers[i].removeHttpListener(httpListener);
		}
	}

	/**
	 * 
	 * 取消计时器
	 */
	public void cancelTimer() {
		// This stops only the queue-expiry scan. Handler threads are not affected.
		timer.cancel();
	}
}

/*
 * Drains the pool's shared request queue on behalf of one pool slot, running each HTTP request on
 * a separate worker thread and waiting no longer than the request's timeout. run takes requests
 * one at a time and marks each as this slot's current request. It then calls runinSubThread to
 * fill resp, saves image responses, and passes the result or the failure to the request's
 * listener. The listener is called only if it is still registered and accepts the request's
 * parent. The request and resp fields are shared between run and runinSubThread, so runinSubThread
 * relies on run having set request first.
 */
package com.elveza.android.network.net;

import com.elveza.android.network.http.HttpClient;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.HttpListener;
import com.elveza.android.network.http.ImageRequest;
import com.elveza.android.network.http.ImageResponse;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.util.log.LoggerFile;

public class EmHttpMsgHandler extends EmAbsMsgLooper {

	private boolean exception = false;
	private EmHttpPool emhttpPool;
	private HttpClient httpClient;
	private int number;// 此handler为emhttpPool中的第几个handler

	private Thread thread;

	private RequestInterface request;

	/**
	 * Assigned by runinSubThread only when the worker ends within the timeout; run reads it right
	 * after that call returns.
	 */
	private ResponseInterface resp;

	public EmHttpMsgHandler(EmHttpPool emhttp, int serverType, int number) {
		super(serverType);
		emhttpPool = emhttp;
		httpClient = new HttpClient();
		this.number = number;

		// Created after number is assigned because tag() appends it, so each slot logs under its
		// own tag.
		logger4j = LoggerFile.getLog4j(tag());

	}

	@Override
	protected String tag() {
		// For slot 2 this yields the parent tag followed by " #2".
		return super.tag() + " #" + number;
	}

	// 依次处理队列中的请求，直到队列为空
	@Override
	public void run() {

		// hasMessages also frees this slot in the pool when the queue is empty, so a later
		// addMessage starts a fresh thread for it; leaving this loop is how the handler stops.
		while (emhttpPool.hasMessages(number)) {

			request = emhttpPool.removeFirstMessage();// 取出，并移除第一个（也就是最先执行请求）
			// A null or url-less request is skipped before it is recorded as current, so its
			// listener is never called.
			if (request == null) {
				logger4j.info("the request has been removed");
				continue;
			}

			if (request.getUrl() == null) {
				logger4j.info("url is null...");
				continue;
			}
			// Paired with removeCurrentHandledRequest in the finally block, so the slot's record
			// is cleared on success and failure alike.
			emhttpPool.setCurrentHandledRequest(request, number);
			logger4j.info("get and remove the first message from list,afterwards the message list size is "
					+ emhttpPool.getMessagesSize());

			HttpListener curListener = request.getHttpListener();// 获取网络请求的监听

			try {
				logger4j.info("send length:" + request.getContentLength());

				// 新开一个线程
				runinSubThread();

				logger4j.info("receive length:" + resp.getContentLength());

				// The cast of resp expects an image request to yield an ImageResponse; a
				// ClassCastException here is caught below and reported like a failed request.
				if (request instanceof ImageRequest) {
					logger4j.info("find image request!!");
					ImageRequest req = (ImageRequest) request;
					ImageResponse res = (ImageResponse) resp;
					res.save(req);
					res.setId(req.getId());
				}

				// Listeners removed from this handler since the request was queued get nothing,
				// and acceptResponse can further reject a response for a stale parent.
				if (isInHttpListenerList(curListener)) {

					if (curListener.acceptResponse(request.getParent())) {
						curListener.completed(resp);
					} else {
						logger4j.info("this response is out of date");
					}
				} else {
					logger4j.info("callback is null or it does not belong to the reponse, ignore this reponse");
				}

			} catch (Exception e) {
				logger4j.fatal(tag(), e);

				if (isInHttpListenerList(curListener)) {

					if (curListener.acceptResponse(request.getParent())) {
						Exception e1 = e;

						// 特定地址的失败改为专门的异常信息通知监听者
						if (request.getUrl().contains("/auth/login")
								&& !request.getUrl().contains("sso.example/auth/login")) {
							logger4j.info("special_login:" + request.getUrl());
							e1 = new Exception("special_login");
						} else if (request.getUrl().contains("mystockapi.example/mystocks_mobile.php")) {
							logger4j.info("special_free_stock:" + request.getUrl());
							e1 = new Exception("special_free_stock");
						}
						// The handler passed to the listener carries only the failing URL.
						HttpHandler hh = new HttpHandler(null);
						hh.setExceptionUrl(request.getUrl());
						curListener.exception(e1, hh);

					}
				}
			} finally {
				request = null;
				emhttpPool.removeCurrentHandledRequest(number);
			}
		}

	}

	// 在子线程中执行http请求，并按请求的超时时间等待结果
	private void runinSubThread() throws Exception {

		exception = false;
		// URLs matched by EmNetHelper.isInSpecialList get 10000 ms, replacing any timeout the
		// caller set. Others keep their own timeout, or 30000 ms when it is zero or negative, so
		// join below never receives 0 and never waits forever. For example, a timeout of 0 on an
		// ordinary URL becomes 30000.
		if (EmNetHelper.isInSpecialList(request.getUrl())) {

			logger4j.info("sub-thread for request " + request.getUrl() + " is now beginning!!");

			request.setTimeout(10 * 1000);
		} else {
			logger4j.info("this request " + request.getUrl() + " is not in the list");
			if (request.getTimeout() <= 0) {
				request.setTimeout(30 * 1000);
			}
		}

		final RequestInterface req = request;
		// One-element arrays let the anonymous worker hand back its result and failure flag.
		final ResponseInterface[] result = new ResponseInterface[1];
		final boolean[] failed = new boolean[1];
		thread = new Thread() {

			@Override
			public void run() {
				try {
					long start = System.currentTimeMillis();
					result[0] = httpClient.getResponse(req);
					logger4j.info("time cost:" + (System.currentTimeMillis() - start));
				} catch (Exception e) {
					logger4j.info("http exception!!!");
					failed[0] = true;
				} catch (OutOfMemoryError e) {
					logger4j.info("OutOfMemoryError");
					failed[0] = true;
				}
			}
		};
		// 执行线程
		thread.start();

		try {
			logger4j.info("this http request's timeout is " + request.getTimeout() + "ms");
			// Waits at most the timeout; once the worker has ended, join makes its writes to
			// result and failed visible here.
			thread.join(request.getTimeout());
		} catch (InterruptedException e) {
			logger4j.info("join exception!!!");
			exception = true;
		}

		// Checked before the liveness test, so a worker that failed quickly produces "request
		// failed" rather than a timeout.
		if (exception || failed[0]) {
			logger4j.error("there is no time out, but an exception occurs in an "
					+ "http request monitored in the special list!!");
			throw new Exception("request failed");
		}

		if (thread != null) {
			// The worker is still running: it is left to finish alone and its eventual result is
			// dropped, while run receives a timeout exception naming the URL.
			if (thread.isAlive()) {
				logger4j.error("http time out!!!url is " + request.getUrl());
				thread = null;
				throw new Exception("timeout=" + request.getUrl());
			} else {
				thread = null;
				resp = result[0];
				logger4j.info("there is no time out!! url is " + request.getUrl());
			}
		}
	}

}

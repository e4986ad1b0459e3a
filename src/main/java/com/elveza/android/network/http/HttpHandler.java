/*
 * Queues requests for one HttpClient and runs them on a worker thread that the constructor starts.
 * The worker polls the queue every 200 ms, takes the oldest request and runs it, either directly
 * or, for URLs on EmNetHelper's special list, on a helper thread limited to 10 s. It passes the
 * result or exception to the listener when the listener still accepts that request. A separate
 * blocking getResponse adds retries and a monitor that calls timeout to close the connection. stop
 * clears the queue and drops the listener and client, ending the worker loop.
 */
package com.elveza.android.network.http;

import android.app.Activity;
import android.content.Context;

import com.elveza.android.network.net.EmNetHelper;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;

import java.util.Vector;

public class HttpHandler implements Timeable, Runnable {
	
	public static final String TAG = "NetWorkInfo";

	private static final int STATE_REST = 0;//空闲状态
	private static final int STATE_CANCEL = 1;
	private static final int STATE_ACTIVE = 2;//工作状态

	/**
	 * Read before each retry in getResponse: false adds a 1.3 s pause first.
	 */
	public static boolean networkAvailable = false;
	
	private LoggerFile.Log4jWrapper log4j = LoggerFile
	.getLog4j("HttpHandler"+this.hashCode());
	/**
	 * retries bounds the attempts in getResponse; timeout goes to the monitor, and a value of 0 or
	 * less disables it.
	 */
	private final int retries;
	private final int timeout;
	private boolean isRunning = false;

	private HttpClient httpClient;
	private HttpListener httpListener = null;
	private HttpMonitor monitor=null;
	/**
	 * Pending requests in arrival order; additions and removals lock on this vector.
	 */
	private Vector<RequestInterface> vctRequests = new Vector<RequestInterface>();
	/**
	 * A timed getResponse sets this to active; handleException reports and cancelAccess acts only
	 * while it is active.
	 */
	private int state;
	/**
	 * The item the worker is running, with resp holding its result, shared between run and
	 * runinSubThread.
	 */
	private RequestInterface request = null;

	private ResponseInterface resp = null;
	
	/**
	 * Starts the worker thread before returning, so requests can be queued at once. A listener
	 * that is an Activity is also given to the client as its Context.
	 */
	public HttpHandler(int timeout,int retries, HttpListener _httpListener){
		httpClient = null; 
		state = STATE_REST;
		this.retries = retries;
		this.timeout = timeout;
		httpListener = _httpListener;
		isRunning = true;
		if (httpListener instanceof Activity) {
			httpClient = new HttpClient((Context) httpListener);
		} else {
			httpClient = new HttpClient();
		}
		Thread t = new Thread(this);
		t.start();

	}
	
	public HttpHandler(int timeout,int retries, HttpListener _httpListener,int _msgId){
		httpClient = null; 
		state = STATE_REST; 
		this.retries = retries;
		this.timeout = timeout;
		httpListener = _httpListener;
		isRunning = true;
		if (httpListener instanceof Activity) {
			httpClient = new HttpClient((Context) httpListener);
		} else {
			httpClient = new HttpClient();
		}
		Thread t = new Thread(this);
		t.start();
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}
	
	private String exceptionUrl;

	public String getExceptionUrl() {
		return exceptionUrl;
	}

	public void setExceptionUrl(String exceptionUrl) {
		this.exceptionUrl = exceptionUrl;
	}
	/**
	 * Defaults: timeout 60 and 15 retries.
	 */
	public HttpHandler(HttpListener _httpListener){
		this(60,15,_httpListener);
	}
	
	public HttpHandler(HttpListener _httpListener, int _msgId) {
		this(60,15, _httpListener, _msgId);
	}
	
	public void setHttpListener(HttpListener _httpListener){
		this.httpListener = _httpListener;
	}

	@Override
	public void run() {
		while (isRunning) {
			try {
				// The size is checked without the lock and again under it, since sendRequest or
				// stop may change the queue between the two checks.
				if (vctRequests.size() > 0) {

					synchronized (vctRequests) {
						if (vctRequests.size() > 0) {
							request = (RequestInterface) vctRequests
									.elementAt(0);
							vctRequests.removeElementAt(0);
						} else {
							continue;
						}
					}
					// The worker calls HttpClient directly here, so the retries and timer of
					// getResponse do not apply to queued requests.
					runinSubThread();  

					// A listener may decline a request it no longer wants, and the result is then
					// dropped; resp is cleared either way before the next item.
					if (httpListener != null && httpListener.acceptResponse(request)) {
						httpListener.completed(resp);
					}
					resp = null;
				} else {
					Thread.sleep(200);
				}
			} catch (Exception ex) {				
				log4j.fatal(ex, ex);
				ex.printStackTrace();
				if (httpListener != null && httpListener.acceptResponse(request)) {						
					if(request != null){
						// exceptionUrl is set before the callback so the listener can read the
						// failing URL through getExceptionUrl.
						setExceptionUrl(request.getUrl());
					}
					httpListener.exception(ex, this);
				}
			}
		}
	} 
	private Thread thread;
	private boolean exception = false;

	/**
	 * URLs on the special list run on a separate thread for at most 10 s (join takes
	 * milliseconds). A thread still alive after that is abandoned with a timeout exception, and its
	 * result is discarded.
	 */
	private void runinSubThread() throws Exception {

		exception = false;
		final RequestInterface req = request;
		final ResponseInterface[] result = new ResponseInterface[1];
		final boolean[] failed = new boolean[1];

		if (EmNetHelper.isInSpecialList(request.getUrl())) {
			//开启子线程，使用默认的超时机制
			thread = new Thread() {
				public void run() {
					try {
							result[0] = httpClient.getResponse(req);

					} catch (Exception e) { 
						failed[0] = true;
					}
				}				
			};

			thread.start();
			
			try {					
				thread.join(10 * 1000);
			} catch (InterruptedException e) {
				exception = true;
			}

		} else {
			resp = httpClient.getResponse(request);
		}
		// On the direct path thread is null here, because every special run clears it, and
		// exception was reset above; so only the special path can raise from this block.
		if (thread != null) {
			if (thread.isAlive()) {
				thread = null;
				throw (new Exception("timeout=" + request.getUrl()));
			} else {
				thread = null;
				if (exception || failed[0]) {
					throw (new Exception("timeout=" + request.getUrl()));
				}
				resp = result[0];
			}
		} else if (exception == true) {
			throw (new Exception("timeout=" + request.getUrl()));
		}

	}
	/**
	 * 设计的Exception方法
	 * @param ex
	 */
	private void handleException(Exception ex) {
		// A cancelled or finished request produces no callback; exceptions thrown by the listener
		// are caught and printed.
		try {
			if (httpListener != null && state == STATE_ACTIVE) {				
				if(request != null){
					setExceptionUrl(request.getUrl());
				}
				httpListener.exception(ex, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Called through Timeable by the monitor: closes the client's connection so the blocked send
	 * fails, then reports a timeout if a request is still active.
	 */
	public void timeout() {
		if (httpClient != null) {
			httpClient.onTimeout();
		}
		handleException(new Exception("网络连接超时..."));
	}

	public void sendRequest(RequestInterface req) {
		this.sendRequest(req, false);
	}

	/**
	 * A null request is ignored, and with no listener the request is dropped after logging. With
	 * canceled true the queue is cleared first, so only this request remains pending.
	 */
	public void sendRequest(RequestInterface req, boolean canceled) {
		if (req == null) {
			return;
		}
		
		if(httpListener == null){
			log4j.info("sendRequest:httpListener is null");
			
		}else{
			LogNetWorkStep(TAG,httpListener.getClass().getSimpleName(),req.getUrl(),req.hashCode()+"",req.getClass().getSimpleName(),"send request");
			synchronized (vctRequests) {
				if (canceled) {
					vctRequests.removeAllElements();
				}
				vctRequests.addElement(req);
			}
		}
	}

	/**
	 * Tries up to retries times and returns the first response, or null if every try fails or
	 * retries is 0 or less. It stops early when the request was cancelled or the screen is off.
	 * For example, with 15 retries, constant failure and an available network, 15 tries run back
	 * to back, then one failure goes to a listener that accepts the request.
	 */
	public ResponseInterface getResponse(RequestInterface req) throws Exception {
		ResponseInterface resp = null;
		int thisTry = 1;
		while (thisTry <= retries) {
			try {
				LogNetWorkStep(TAG,httpListener.getClass().getSimpleName(),req.getUrl(),req.hashCode()+"",req.getClass().getSimpleName(),"start get response !!!");
				startTimer();
				state = STATE_ACTIVE;


				if (httpClient != null) {
					resp = httpClient.getResponse(req);
				}

				stopTimer();
				state = STATE_REST;
				break;
			} catch (Exception e) {

				LogNetWorkStep(TAG,httpListener.getClass().getSimpleName(),req.getUrl(),req.hashCode()+"",req.getClass().getSimpleName(),e);
				// This message is reported at once, and the retries still go on.
				if("New Info Return Error!".equals(e.getMessage())){
					handleException(e);
				}

				stopTimer();

				// cancelAccess sets this state while the send is blocked; the loop leaves without
				// retrying or reporting.
				if (state == STATE_CANCEL) {
					state = STATE_REST;
					break;
				}
				if (thisTry >= retries) {
					cleanup("Func HttpHandler.getResponse call clean up");
					if (httpListener != null && httpListener.acceptResponse(req)) {
						handleException(new Exception("网络连接失败..."));
					}

					state = STATE_REST;
					break;
				}

				if (!EmNetHelper.sScreenOn) {
					state = STATE_REST;
					break;
				}
				Logger.e("timeout", "go Exception4 :thisTry:" + thisTry);

				if (networkAvailable == false) {
					log4j
							.info("no network available, try again after 1.3s");
					try {
						Thread.sleep(1300);
					} catch (InterruptedException e1) {
						log4j.fatal(e1, e1);
						e1.printStackTrace();
					}
				} else
					log4j.info("network is ok, try again at once");
				state = STATE_REST;
				++thisTry;
			}
		}
		return resp;
	}

	/**
	 * Dropping the monitor after cancelling it makes the next startTimer create and start a new
	 * one.
	 */
	private void cleanup(String curFunc) {
		LogNetWorkStep("NetWorkInfo",httpListener == null?"httpListener=null":httpListener.getClass().getSimpleName(),"","","",curFunc);
		try {
			if (monitor != null) {
				cancelTimer();
				monitor = null;
			}

			if (httpClient != null) {
				httpClient.cleanup(curFunc + "  httpClient.cleanup");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cleanUpHttpClient() {
		try {
			if (httpClient != null) {
				httpClient
						.cleanup("Func httphandler.cleanUpHttpClient call httpClient.cleanup");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getVctRequests() {
		synchronized (vctRequests) {
			return vctRequests.size();
		}
	}

	/**
	 * The queue is emptied and the listener cleared first, so nothing more is delivered; then the
	 * connection closes and isRunning ends the worker after its current iteration.
	 */
	public void stop() {
		commitLog();
		synchronized (vctRequests) {
			vctRequests.removeAllElements();
		}
		httpListener = null;  
		cleanup("Func HttpHandler.stop call clean up");
		isRunning = false;

		httpClient = null;
	} 

	/**
	 * Closing the connection makes the pending send fail; getResponse then sees the cancel state
	 * and stops without a report.
	 */
	public void cancelAccess() {
		if (state == STATE_ACTIVE) {
			state = STATE_CANCEL;
			cleanup("Func HttpHandler.cancelAccess call clean up");
		}
	}

	public void startTimer()   
	{
		if(timeout>0){
			monitor = getRequestTimer();  
			monitor.startTimer();
		}

	} 
	
	/**
	 * Creates and starts the monitor once, then reuses it until cleanup drops it.
	 */
	private HttpMonitor getRequestTimer(){  
		if(monitor== null){
			monitor = new HttpMonitor(this,timeout); 
			monitor.start();
		}
		return monitor;
	}

	public void stopTimer() {
		if (timeout>0&&monitor != null) {
			monitor.stopTimer();
		}
	}

	public void cancelTimer() {
		if (timeout>0 && monitor != null) {
			monitor.cancelTimer();
		}    
	}

	public void pauseTimer() {
		if (monitor != null) {
			monitor.pauseMonitor();
		}
	}

	public void resumeTimer() {
		if (monitor != null) {
			monitor.resumeMonitor();
		}
	}

	private void commitLog() {
		String log ;
		if(httpListener == null){			
			log = "httpListener is null and httphandler has call stop again....";
			if (httpListener instanceof Activity) {				
				log4j.info(log);
			}
		}else{
			log = httpListener.getClass().getSimpleName() + " has call stop!!! ";
			if (httpListener instanceof Activity) {				
				log4j.info(log);
			}
		}
	}
	
	/**
	 * Writes only when the listener is an Activity.
	 */
	private void LogNetWorkStep(String TAG,String ac ,String url , String reqId , String reqType ,String desc) {
		String log = "ACtivity=>>"+ac+",reqId==>>" + reqId
				+",desc==>>"+desc;
		if (httpListener instanceof Activity) {
			log4j.info(log);
		}
	}
	
	private void LogNetWorkStep(String TAG,String ac ,String url , String reqId , String reqType ,Exception e) {
		String log = "ACtivity=>>"+ac+",reqId==>>" + reqId+",reqType=>>"+reqType+
		",url==>>"+url+" has Exception !!!!!";
		if (httpListener instanceof Activity) {
			log4j.info(log);
			log4j.fatal(e,e);
		}
	}

}

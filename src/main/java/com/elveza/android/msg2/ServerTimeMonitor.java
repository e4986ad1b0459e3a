/*
 * A singleton thread that estimates server time from the local clock plus a stored offset. While
 * the run flag is set, run checks every 100 seconds whether a fresh server time is due. saveTime
 * records the offset and the server time of the last request, and getServerTime applies that
 * offset to the current local time. A request is due when the last one did not succeed or more
 * than an hour of server time has passed since it; exception clears the success flag.
 */
package com.elveza.android.msg2;

import android.text.format.Time;

import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.HttpListener;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;

/**
 * 服务器时间监测<br/>
 * 每小时检测一次是否需要请求服务器时间
 */
public class ServerTimeMonitor extends Thread implements HttpListener{
	// 日志Tag
	private static final String TAG = "ServerTimeMonitor";
	private static LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(TAG);
	// 线程工作频率（100秒钟）
	private static final int THREAD_INTERVAL = 1000 * 100;
	// 每60分钟请求一次服务器
	private static final int REQ_INTERVAL = 1000 * 60 * 60;
	
	// 单例
	private static ServerTimeMonitor instance = null;
	
	// 服务器时间请求标志
	private boolean reqSuccess = false;
	
	// 服务器时间和客户时间的偏移量，单位毫秒
	private long offsetHMSMillis = 0;
	
	/**
	 * Server time in milliseconds at the last saved request; needRequestServerTime measures the
	 * hour from this point.
	 */
	private long lastReqTimeMillis = 0;
	
	private boolean isRun = true;
	
	public static ServerTimeMonitor getInstance(){
		if (instance == null) {
			instance = new ServerTimeMonitor();
		}
		return instance;
	}

	private ServerTimeMonitor() {
		
	}
	
	@Override
	public void run() {
		Logger.i(TAG, ">>>>>>>>>>>>>>>>> THE SERver Time Monitor start<<<<<<<<<<<<<<<<<<<<<<<<<<");
		while (true) {
			if (isRun) {
				try {
					if (needRequestServerTime()) {
						Logger.i(TAG, "send request start===!!!!!!!!!!");
					}
					Thread.sleep(THREAD_INTERVAL);// 阻塞100s之后再检查
				} catch (Exception ex) {
					log4j.error(ex, ex);
				}
			}
		}
		
	}

	/**
	 * @param flag
	 */
	public void setRunFlag(boolean flag) {
		this.isRun = flag;
	}
	
	/**
	 * 是否需要去请求服务器时间： <br/>
	 * 1.最近一次请求未成功，则需要 <br/>
	 * 2.自上次请求距离已超过REQ_INTERVAL，则需要 <br/>
	 * 此处根据系统时间判断
	 * @return true: 需要<br/>false: 不需要
	 */
	private boolean needRequestServerTime(){
		boolean needRequest = true;
		// Until a request succeeds, a request is always due.
		if (reqSuccess) { 
			Time serverTime = getServerTime();
			long deltaTime = serverTime.toMillis(true) - lastReqTimeMillis;
			Logger.i(TAG, "the deltaTime time is ==>>>>" + deltaTime);
			// Exactly one hour elapsed still counts as fresh; one millisecond more makes a request
			// due.
			if (deltaTime <= REQ_INTERVAL) {
				needRequest = false;
			}
		}
		return needRequest;
	}
	
	/**
	 * Save server time in milliseconds
	 * @param time
	 */
	private void saveTime(int[] time){
		Time localTime = new Time("Asia/Hong_Kong");
		localTime.setToNow();
		
		Time serverTime = new Time("Asia/Hong_Kong");
		// The array is read as year, month, day, hour, minute and second; the month is shifted to
		// Time's zero-based form.
		serverTime.set(time[5], time[4], time[3], time[2], time[1]-1, time[0]);
		
		// Offset is server minus local; for example, a server 90 seconds ahead stores 90000, which
		// getServerTime adds back.
		offsetHMSMillis = serverTime.toMillis(true) - localTime.toMillis(true) ;
		lastReqTimeMillis = serverTime.toMillis(true);
	}
	
	/**
	 * Get server time
	 * @return Server time
	 */
	public Time getServerTime(){
		Time localTime = new Time("Asia/Hong_Kong");
		localTime.setToNow();
		long serverTimeMillis = localTime.toMillis(true) + offsetHMSMillis;
		
		localTime.set(serverTimeMillis);
		
		return localTime;
	}

	@Override
	public boolean acceptResponse(RequestInterface request) {
		return true;
	}

	@Override
	public void completed(ResponseInterface response) {
		CommonResponse commonResponse = (CommonResponse)response;
		commonResponse.getData(2116);
	}

	@Override
	public void exception(Exception e, HttpHandler handler) {
		log4j.error(e,e);
		reqSuccess = false;
	}

}

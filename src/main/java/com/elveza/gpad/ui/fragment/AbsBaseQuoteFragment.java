/*
 * Polls the server on a timer for quote fragments. A Runnable counts one-second ticks, and once
 * the count reaches the refresh interval and CustomFragmentManger reports no child fragment, it
 * either queues the prepared autoRequest or calls the subclass's autoSend. Subclasses decide
 * through needAutoSend whether polling is active, and they start or stop it with startAutoSend and
 * stopAutoSend. The three market-open checks delegate to TimeManager.
 */
package com.elveza.gpad.ui.fragment;

import com.elveza.android.global.TimeManager;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.android.util.CustomFragmentManger;

public abstract class AbsBaseQuoteFragment extends HttpListenerFragment{
	/** 默认自动刷新间隔 */
	public static final int DEFAULT_REFRESH_INTERVAL= 5;
	/** 行情自动刷新间隔 */
	public static final int QUOTA_REFRESH_INTERVAL= 7;
	/** 走势图自动刷新间隔 */
	public static final int CHART_REFRESH_INTERVAL = 10;
	
	/** 自动刷新间隔 */
	private int autoRefreshInterval= QUOTA_REFRESH_INTERVAL;
	/** 自动刷新请求，needAutoSend 为true时发送；为空时调用 autoSend方法 */
	protected RequestInterface autoRequest;
	
	private AutoSendThread autoSendThread;
	
	/** 
	 * 设置定时刷新间隔时间. <br/>
	 * 时间不小于5s
	 * @param interval
	 */
	public void setAutoRefreshInterval(int interval){
		// Values below the 5-tick floor are raised to it: setAutoRefreshInterval(2) stores 5, and
		// setAutoRefreshInterval(12) stores 12.
		if(interval < DEFAULT_REFRESH_INTERVAL){
			autoRefreshInterval = DEFAULT_REFRESH_INTERVAL;
		}
		else{
			autoRefreshInterval = interval;
		}
	}
	
	/**
	 * 当前tab的自动刷新的请求是否处于自动刷新状态
	 * @return
	 */
	protected abstract boolean needAutoSend();
	
	
	@Override
	public void httpCompleted(ResponseInterface resp) {
		
	}
	
	
	protected void startAutoSend(){
		if(autoSendThread == null){
			autoSendThread = new AutoSendThread();
		}
		// Each call runs the current runnable on a new Thread. The runnable is created first if
		// stopAutoSend had cleared it.
		new Thread(autoSendThread).start();
	}
	
	protected void stopAutoSend(){
		if(autoSendThread != null){
			// The loop ends at the runner's next isRun check, after up to one second of sleep.
			// Dropping the reference makes the next startAutoSend build a fresh runnable with its
			// counter at zero.
			autoSendThread.setRun(false);
			autoSendThread = null;
		}
		
	}
	
	protected void setAutoRefresh(boolean refresh){
		if(autoSendThread == null){
			autoSendThread = new AutoSendThread();
		}
		autoSendThread.setRefresh(refresh);
	}
	
	class AutoSendThread implements Runnable{
		private volatile boolean isRun = true;
		private int iFlashIndex = 0;
		private boolean isRefresh = false;
		
		public AutoSendThread(){
			
		}
		public void setRun(boolean isRun){
			this.isRun = isRun;
		}
		public void setRefresh(boolean isRefresh){
			this.isRefresh = isRefresh;
		}
		
		@Override
		public void run() {
			while(isRun){
				iFlashIndex++;
				// While a child fragment is shown, the counter keeps growing past the interval. It
				// is reset once the child check passes, whether or not needAutoSend allows the
				// send, so the next attempt fires on the first tick after the child count returns
				// to zero.
				if(iFlashIndex >= autoRefreshInterval){
					if(CustomFragmentManger.getChildFragment() == 0){
						iFlashIndex = 0;
						if(needAutoSend()){
							// Reading the field once into a local keeps the null check and
							// addRequest on the same value even if another thread reassigns
							// autoRequest.
							RequestInterface ri = autoRequest;
							if(ri != null){
								addRequest(ri);
							}else{
								autoSend();
							}
						}
					}
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// Restoring the interrupt flag does not stop the loop; only setRun(false)
					// does.
					Thread.currentThread().interrupt();
				}
			}
		}
		
	}


	/**
	 * 判断是否是开市状态
	 * @see com.elveza.android.ui.fragment.HttpListenerFragment#CheckNeedRefreshData()
	 */
	@Override
	protected boolean CheckNeedRefreshData() {
		return TimeManager.isRunning();
	}

	/**
	 * 判断港股通是否开市
	 * @see com.elveza.android.ui.fragment.HttpListenerFragment#CheckHKNeedRefreshData()
	 */
	@Override
	protected boolean CheckHKNeedRefreshData() {
		return TimeManager.isRunning("HK");
	}
	
	@Override
	protected boolean CheckGZQHNeedRefreshData(){
		return TimeManager.isGZQHRunning();
	}

	/**
	 * 由子类在autoSend()方法中发请求,将默认行情刷新请求放在autoRequest中
	 * 自动刷新，子类重写
	 */
	protected abstract void autoSend();
	
}

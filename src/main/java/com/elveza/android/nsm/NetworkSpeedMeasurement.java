/*
 * Keeps one shared instance that loads a server list (stored in shared preferences or a built-in
 * default), has the server group measure and sort it, and hands the result to EmNetManager through
 * changeServer. init parses and applies the local list on a background thread, then measures a
 * fresh copy and applies that; test and resume start further measuring threads. A CheckVersion
 * thread polls a remote checksum and, when it differs from the stored MD5, downloads the list,
 * saves it with its MD5 and forces a remeasure. isMeasuredNow, guarded by measureLock, makes a
 * second concurrent measurement return false instead of running.
 */
package com.elveza.android.nsm;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.elveza.android.bean.file.FileSum;
import com.elveza.android.util.MD5;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.network.net.SGroup;
import com.elveza.android.network.server.EmServerInfo;
import com.elveza.android.util.log.LoggerFile;
import com.infocollection.PhoneInfo;

import java.util.List;

public class NetworkSpeedMeasurement {
	private static final String TAG = "EmNet:Measurement";// 网络测速

	/**
	 * Created eagerly at class load; the private constructor leaves getInstance as the only way to
	 * reach it.
	 */
	private static NetworkSpeedMeasurement nsm = new NetworkSpeedMeasurement();
	private Context context;
	private SGroup mLocalGroup;
	/**
	 * Parsed with setFakeLag false and then really measured; getServerList prefers it over
	 * mLocalGroup once it exists.
	 */
	private SGroup mMeaturedLocalGroup;
	private SGroup.NSMListener mNSMListener;
	private FileSum fileSum;
	private String mRemoteServerFile;
	private CheckVersion mCheckVersion;
	/**
	 * Fallback pause between checksum polls in milliseconds (300000 ms = five minutes), used when
	 * the last checksum read returned null.
	 */
	private long CHECK_INTERVAL = 300000;
	/**
	 * Set at the end of every measure(); resume compares it against MEATURE_INTERVAL.
	 */
	private long latestMeasuredTime;// 上次测速时间
	/**
	 * Set by pause when the app leaves the foreground and consumed by the next non-forced resume.
	 */
	private boolean needRemeasure = false;
	/**
	 * A list downloaded by performRemoteList; measureLocalList picks it up after its first pass
	 * and clears it.
	 */
	private SGroup mJustUpdatedGroup;

	private final int DEFAULT_MEASURE_MODE = 1;// 测试模式
	/**
	 * 60000 * 3 = 180000 ms, the minimum gap a non-forced resume needs before measuring again.
	 */
	private final int MEATURE_INTERVAL = 60000 * 3;// 测速间隔
	private static LoggerFile.Log4jWrapper logger4j = LoggerFile
			.getLog4j(TAG);

	/**
	 * Same section and key text format that ServerListReader parses from storage; used whenever
	 * there is no context or nothing is stored under serverlist6.dat.
	 */
	private static final String DEFAULT_SERVER_LIST = "[wt_f]\r\n"
			+ "lvs1=203.0.113.1:1862,203.0.113.2:1862\r\n"
			+ "lvs2=203.0.113.3:2860,203.0.113.4:2860\r\n"
			+ "lvs3=203.0.113.5:80:3\r\n" + "lvs4=203.0.113.6:1861\r\n"
			+ "lvs5=203.0.113.7:1862,203.0.113.8:1862\r\n"
			+ "lvs6=203.0.113.9:80\r\n" + "[wt_p]\r\n"
			+ "lvs1=203.0.113.1:1862,203.0.113.2:1862\r\n"
			+ "lvs2=203.0.113.3:2860,203.0.113.4:2860\r\n"
			+ "lvs3=203.0.113.5:80:3\r\n" + "lvs4=203.0.113.6:1861\r\n"
			+ "lvs5=203.0.113.7:1862,203.0.113.8:1862\r\n"
			+ "lvs6=203.0.113.9:80\r\n" + "[dx_f]\r\n"
			+ "lvs1=203.0.113.1:1862,203.0.113.2:1862\r\n"
			+ "lvs2=203.0.113.3:2860,203.0.113.4:2860\r\n"
			+ "lvs3=203.0.113.10:80:5\r\n"
			+ "lvs4=203.0.113.11:1861,203.0.113.12:1861,203.0.113.13:1861,203.0.113.14:1861,203.0.113.15:1861,203.0.113.16:1861,203.0.113.6:1861\r\n"
			+ "lvs5=203.0.113.7:1862,203.0.113.8:1862\r\n"
			+ "lvs6=203.0.113.17:80\r\n" + "[dx_p]\r\n"
			+ "lvs1=203.0.113.1:1862,203.0.113.2:1862\r\n"
			+ "lvs2=203.0.113.3:2860,203.0.113.4:2860\r\n"
			+ "lvs3=203.0.113.10:80:5\r\n"
			+ "lvs4=203.0.113.11:1861,203.0.113.12:1861,203.0.113.13:1861,203.0.113.14:1861,203.0.113.15:1861,203.0.113.16:1861,203.0.113.6:1861\r\n"
			+ "lvs5=203.0.113.7:1862,203.0.113.8:1862\r\n"
			+ "lvs6=203.0.113.17:80\r\n" + "[yd_f]\r\n"
			+ "lvs1=203.0.113.1:1862,203.0.113.2:1862\r\n"
			+ "lvs2=203.0.113.3:2860,203.0.113.4:2860\r\n"
			+ "lvs3=203.0.113.18:80:2\r\n" + "lvs4=203.0.113.6:1861\r\n"
			+ "lvs5=203.0.113.7:1862\r\n" + "lvs6=203.0.113.19:80\r\n"
			+ "[yd_p]\r\n"
			+ "lvs1=203.0.113.1:1862,203.0.113.2:1862\r\n"
			+ "lvs2=203.0.113.3:2860,203.0.113.4:2860\r\n"
			+ "lvs3=203.0.113.18:80:2\r\n" + "lvs4=203.0.113.6:1861\r\n"
			+ "lvs5=203.0.113.7:1862\r\n" + "lvs6=203.0.113.19:80\r\n"
			+ "[tt_f]\r\n" + "lvs6=203.0.113.20:80\r\n" + "[tt_p]\r\n"
			+ "lvs6=203.0.113.20:80\r\n" + "[jyw_f]\r\n"
			+ "lvs6=203.0.113.21:80\r\n" + "[jyw_p]\r\n"
			+ "lvs6=203.0.113.21:80\r\n" + "[test]\r\n"
			+ "lvs1=203.0.113.1:1862,203.0.113.2:1862\r\n"
			+ "lvs2=203.0.113.3:2860,203.0.113.4:2860\r\n"
			+ "lvs3=203.0.113.22:1862\r\n"
			+ "lvs4=203.0.113.23:1861,203.0.113.24:1861,203.0.113.25:1861,203.0.113.26:1861\r\n"
			+ "lvs5=203.0.113.27:5222\r\n" + "lvs6=203.0.113.19:80";
	private ServerListReader reader = new ServerListReader();
	private boolean hasRead = false;
	private Boolean isMeasuredNow = false;
	private final Object measureLock = new Object();

	private NetworkSpeedMeasurement() {
	}

	public static NetworkSpeedMeasurement getInstance() {
		return nsm;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the listener so groups built later get it too, and pushes it to any existing groups
	 * and to EmNetManager.
	 */
	public void setListener(SGroup.NSMListener listener) {
		mNSMListener = listener;
		if (mLocalGroup != null)
			mLocalGroup.setListener(mNSMListener);
		if (mMeaturedLocalGroup != null)
			mMeaturedLocalGroup.setListener(mNSMListener);
		EmNetManager.getInstance().setNSMListener(listener);
	}

	// 移除监听器
	public void removeListener() {
		if (mLocalGroup != null)
			mLocalGroup.removeListener();
		if (mMeaturedLocalGroup != null)
			mMeaturedLocalGroup.removeListener();
		EmNetManager.getInstance().removeNSMListener();
	}

	public void stopCheck() {

		logger4j.info("stopCheck");
		if (mCheckVersion != null) {
			mCheckVersion.stop();
			mCheckVersion = null;
		}
	}

	/**
	 * Returns early while a poller is still running; otherwise discards any finished one and
	 * starts a new thread. stop only clears a flag, so a stopped poller exits after its current
	 * sleep ends.
	 */
	public void startCheck() {

		logger4j.info("startCheck");
		if ((mCheckVersion != null && !mCheckVersion.isDone())) {
			logger4j.info("run");
			return;
		}
		stopCheck();
		mCheckVersion = new CheckVersion();
		new Thread(mCheckVersion).start();
	}

	/**
	 * 测速线程初始化，必须在使用前调用这个方法
	 * 
	 * @param ctx
	 * @throws Exception
	 */
	public void init(final Context ctx) throws Exception {
		// A null context is rejected before any thread starts, so the later context checks in this
		// class only cover setContext(null).
		if (ctx == null) {
			logger4j.info("init failure, context is null!!!");
			throw new Exception("Context can not be null");
		}
		context = ctx;
		logger4j.info("initialize measuring");
		// The unmeasured list is applied first so an ordered server set is in use before measuring
		// finishes; if another measurement is already running, this thread ends with only that
		// list applied.
		new Thread() {
			public void run() {

				initLocalList();/// 服务器列表解析

				if (mLocalGroup != null)
					changeServer(mLocalGroup);
				else
					logger4j.info("init server list error!!");

				logger4j.info("mLocalGroup");

				if (!measureLocalList(true))
					return;

				changeServer(mMeaturedLocalGroup);

			}

		}.start();

		// 自动刷新
		startCheck();

	}

	/**
	 * Measures with formalOnly false and, unlike init and resume, does not start the poller.
	 */
	public void test() {
		logger4j.info("start measuring");
		new Thread() {
			public void run() {

				if (!measureLocalList(false))
					return;

				changeServer(mMeaturedLocalGroup);

			}
		}.start();
	}

	/**
	 * activity on resume
	 * 
	 * @param force
	 */
	public void resume(final boolean force) {

		// Example: force false and needRemeasure false returns at once; force false, needRemeasure
		// true and a last measurement 100 s ago starts the poller but skips measuring, because
		// 100000 < 180000; force true always starts the poller and measures.
		logger4j.info("resume:" + needRemeasure + " flag:" + force);
		// 开始自动刷新
		if (!force && !needRemeasure) {
			return;
		}
		startCheck();

		if (!force && needRemeasure) {
			// Cleared before the interval check, so a throttled resume is not retried until
			// another pause sets the flag again.
			needRemeasure = false;
			long now = System.currentTimeMillis();
			if (now - latestMeasuredTime < MEATURE_INTERVAL) {
				logger4j.info("measurement is too offen");
				return;
			}
		}

		new Thread() {
			public void run() {

				if (!measureLocalList(true))
					return;

				changeServer(mMeaturedLocalGroup);

			}
		}.start();
	}

	/**
	 * activity on pause
	 */
	public void pause() {
		// The flag is set and the poller stopped only when another app's task is on top; a pause
		// while this app stays in front changes nothing.
		if (!CheckIsCurrentTask()) {
			needRemeasure = true;
			// 停止刷新
			stopCheck();
		}
		
		logger4j.info("pause:" + needRemeasure);
		
	}

	/**
	 * True only when the top running task's base activity has the same package as the context; a
	 * missing context or an empty task list gives false.
	 */
	private boolean CheckIsCurrentTask() {
		if (context == null) {
			logger4j.info("context is null, check failed");

			return false;
		}
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
		if (rti.isEmpty()) {
			return false;
		}
		 logger4j.info(context.getClass().getPackage().getName() + " " +
		 rti.get(0).baseActivity.getPackageName());
		
		// Compares the context's application package with the base activity package of the top
		// running task.
		return context.getPackageName()
				.equals(rti.get(0).baseActivity.getPackageName());

	}

	public void lock(SGroup group) {
		EmNetManager.getInstance().lockServer(group);
	}

	/**
	 * Falls back to the unmeasured list before the first measurement has produced a group; null if
	 * neither exists.
	 */
	public SGroup getServerList() {

		return mMeaturedLocalGroup != null ? mMeaturedLocalGroup
				: mLocalGroup;
	}

	public long getLatestMeasuredTime() {
		return latestMeasuredTime;
	}

	// 得到本地服务器列表
	private SGroup getLocalServerList(boolean setFakeLag) {
		SGroup objSGroup = null;
		String strServerList = getLocalServerFile();

		if (strServerList == null) {
			return objSGroup;
		}

		objSGroup = reader.parseListFile(strServerList, setFakeLag);
		if (objSGroup == null) {
			return objSGroup;
		}
		return objSGroup;
	}

	// 初始化本地服务器列表，按优先级排序
	private void initLocalList() {
		// Priority depends on both the network type and the operator, and sort() runs after the
		// priority is set.
		mLocalGroup = getLocalServerList(true);
		if (mLocalGroup != null) {
			mLocalGroup.setListener(mNSMListener);
			mLocalGroup.setCpNetType(getNetworkStatus());
			mLocalGroup.setCpOperator(getOperator());
			mLocalGroup.setPriority(getNetworkStatus(), getOperator());
			mLocalGroup.setMeasured(false);
			mLocalGroup.sort();
		}
	}

	/**
	 * 测试本地服务器列表
	 * 
	 * @return 是否完成测速
	 */
	private boolean measureLocalList(boolean formalOnly) {
		// Test-and-set under the lock; the finally block resets the flag so an early return or an
		// exception still lets the next measurement start.
		synchronized (measureLock) {
			if (isMeasuredNow) {
				logger4j.info("measured Now!!!");
				return false;
			}
			logger4j.info("start measuring!!!");
			isMeasuredNow = true;
		}

		try {
			// 对本地服务器列表，进行测速
			mMeaturedLocalGroup = getLocalServerList(false);

			if (mMeaturedLocalGroup == null) {
				logger4j.error("measure failed!!!");
				return false;
			}
			mMeaturedLocalGroup.setListener(mNSMListener);
			mMeaturedLocalGroup.setCpNetType(getNetworkStatus());
			mMeaturedLocalGroup.setCpOperator(getOperator());
			// measure
			mMeaturedLocalGroup.reset();
			mMeaturedLocalGroup.setMeasured(true);
			measure(mMeaturedLocalGroup, formalOnly);
			logger4j.info("measure success!!!");

			// 测量过程中服务器列表更新
			if (mJustUpdatedGroup != null) {
				logger4j.info("measure group just updated!!!");
				mMeaturedLocalGroup = mJustUpdatedGroup;
				mJustUpdatedGroup = null;
				mMeaturedLocalGroup.setListener(mNSMListener);
				mMeaturedLocalGroup.setCpNetType(getNetworkStatus());
				mMeaturedLocalGroup.setCpOperator(getOperator());
				// measure
				mMeaturedLocalGroup.reset();
				mMeaturedLocalGroup.setMeasured(true);
				measure(mMeaturedLocalGroup, formalOnly);
			}

			logger4j.info("measureLocalList, list size:"
					+ mMeaturedLocalGroup.getServerList().size());

			return true;
		} finally {
			synchronized (measureLock) {
				isMeasuredNow = false;
			}
		}
	}

	// 解析远程服务器列表
	private void performRemoteList() {
		logger4j.info("performRemoteList");

		if (context == null) {
			logger4j.info("context is null, read failure");
			return;
		}

		// The remote list is fetched only after performRemoteFileSum has found an MD5 that differs
		// from the stored one.
		mRemoteServerFile = reader.getRemoteServerFile();

		if (mRemoteServerFile == null) {
			logger4j.error("read server list error!!!");
			return;
		}

		// 服务器列表加载成功
		hasRead = true;

		// 服务器内容和本地相同，不需要重新测速
		String old = getLocalServerFile();
		// Identical content skips remeasuring, but the text and its MD5 are still saved below, so
		// the next poll's compareMD5 can match.
		if (mRemoteServerFile.equals(old)) {
			logger4j.info("the file from server is the same as the local one");
		} else {
			logger4j.info("mRemoteServerFile:" + mRemoteServerFile);
			SGroup temp = new ServerListReader()
					.getRemoteServerList(mRemoteServerFile);

			if (temp == null) {
				logger4j.info("parse remote file error!!!");
				return;
			}

			logger4j.info("performRemoteList, list size:"
					+ temp.getServerList().size());

			// An empty list returns before saving, so the stored MD5 stays unchanged and the next
			// poll downloads again.
			if (temp.getServerList().size() > 0) {
				mJustUpdatedGroup = temp;
				logger4j.info("try to measure remote server list");
				// 测量服务器列表
				resume(true);
			} else {
				logger4j.error("perform remote list error");
				return;
			}
		}

		// 保存服务器列表
		String tag = MD5.toMD5(mRemoteServerFile);
		logger4j.info("md5ServerList:" + tag);
		// The text and its MD5 are saved together; compareMD5 later checks the checksum file's
		// value against this MD5.
		SharedPreferences sp = context.getSharedPreferences("eastmoney", 0);

		sp.edit().putString("serverlist6.dat", mRemoteServerFile)
				.putString("serverlist6.ini", tag).commit();
		logger4j.info("read server list success!!!");

	}

	private void performRemoteFileSum() {

		if (context == null) {
			logger4j.info("context is null, read failure");
			return;
		}

		// Kept in a field because CheckVersion reads its refresh interval; a failed read sets it
		// to null, which selects CHECK_INTERVAL.
		fileSum = new ServerListReader().getRemoteFileSum();

		if (fileSum == null) {
			logger4j.info("read file sum error");
			return;
		}

		String md5ServerList = fileSum.getMd5ServerListIni();

		// With no MD5 to compare, nothing is downloaded on this poll.
		if (md5ServerList == null || md5ServerList.equals("")) {
			logger4j.info("no server list md5 found");
			return;
		}

		// 服务器的md5与本地保存的不同，需要重新取服务器列表
		if (compareMD5(md5ServerList, "serverlist6.ini")) {
			logger4j.info("same server list md5");
		} else {
			logger4j.info("perform remote server list");
			performRemoteList();
		}

	}

	/**
	 * Nothing stored yet gives a null localMD5, so equals is false and the first poll always
	 * fetches the list.
	 */
	private boolean compareMD5(String serverMD5, String localMD5Key) {
		String localMD5 = context.getSharedPreferences("eastmoney", 0)
				.getString(localMD5Key, null);
		logger4j.info("compareMD5:\n" + serverMD5 + "\n" + localMD5);
		return serverMD5.equals(localMD5);
	}

	/**
	 * begain to measure the special server group
	 * 
	 * @param group
	 *            the group to be measured
	 * @param isClearly
	 *            passed on to the group's measure
	 */
	private void measure(SGroup group, boolean isClearly) {
		// Example: begin 1000 and end 1750 give a timecost of 750, which getMeasuredTimeCost shows
		// as "750ms".
		long beginTime = System.currentTimeMillis();
		group.measure(isClearly, DEFAULT_MEASURE_MODE);
		group.setMeasured(true);
		group.sort();

		latestMeasuredTime = System.currentTimeMillis();
		group.setTimecost(latestMeasuredTime - beginTime);

		if (mNSMListener != null) {
			mNSMListener.onCompleteMeasure();
		}
	}

	// 当客户端没有本地配置时，则获取默认兜底
	private String getLocalServerFile() {
		// Stored text wins over the built-in default; with no context the default is used without
		// reading storage.
		String strServerList = null;
		if (context == null) {
			strServerList = DEFAULT_SERVER_LIST;
		} else {

			SharedPreferences sp = context.getSharedPreferences("eastmoney", 0);
			strServerList = sp.getString("serverlist6.dat", null);
			if (strServerList == null) {
				strServerList = DEFAULT_SERVER_LIST;
			}

		}

		return strServerList;
	}

	// 0->未知, 1->移动网络, 2 ->wifi
	private int getNetworkStatus() {
		// Any type other than null, "Unknown" or "wifi" counts as mobile (1).
		int status = 0;

		if (context != null) {
			String networkStr = PhoneInfo.getNetWorkType(context);
			if (networkStr != null && !networkStr.equals("Unknown")) {
				if (networkStr.equals("wifi")) {
					status = 2;
				} else {
					status = 1;
				}

			}
		}

		return status;
	}

	// 1->移动, 2 ->联通, 3->电信
	private int getOperator() {
		// A null or unmatched provider name leaves 0.
		int op = 0;

		if (context != null) {
			String operator = PhoneInfo.getProvidersName(context);
			if (operator == null) {
				return op;
			}

			if (operator.equals("中国移动")) {
				op = 1;
			} else if (operator.equals("中国联通")) {
				op = 2;
			} else if (operator.equals("中国电信")) {
				op = 3;
			}

		}

		return op;

	}

	private void changeServer(SGroup group) {
		EmNetManager.getInstance().changeServer(group);
	}

	/**
	 * Polling loop stopped by clearing a volatile flag that stop() and isDone() share with
	 * startCheck.
	 */
	private class CheckVersion implements java.lang.Runnable {

		private volatile boolean isRun = true;

		public void stop() {
			isRun = false;
		}

		public boolean isDone() {
			return !isRun;
		}

		public void run() {
			while (isRun) {
				logger4j.info("start CheckVersion:"
						+ Thread.currentThread().getId());
				performRemoteFileSum();
				try {
					// An interrupt only prints the stack trace; the loop goes on while isRun is
					// still true.
					Thread.sleep(fileSum == null ? CHECK_INTERVAL : fileSum
							.getRefreshInterval());
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			logger4j.info("exit CheckVersion:" + Thread.currentThread().getId());
		}

	}

	public boolean isLocked() {
		return EmNetManager.getInstance().isLocked();
	}
	
	
	/**
	 * Reports the time cost of whichever list getServerList returns, or "-" when there is none.
	 */
	public String getMeasuredTimeCost() {
		SGroup list = getServerList();
		return list != null ? (list.getTimecost() + "ms") : "-";
	}
	
	/**
	 * Returns first(11) from the current list, or null when there is no list yet.
	 */
	public EmServerInfo getFastestJJServer() {
		EmServerInfo sinfo = null;
		SGroup list = getServerList();
		if (list != null) {
			sinfo = list.first(11);
		}
		return sinfo;
	}
	
	/**
	 * 按业务区分的服务器列表，取自当前的服务器列表
	 */
	public List<EmServerInfo> [] getClassifidList() {
		// Returns null rather than an empty array when there is no list.
		SGroup list = getServerList();
		return list != null ? list.getClassifidList() : null;
	}
	
	
}

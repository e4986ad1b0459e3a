/*
 * Keeps a local SQLite stock table in step with a server by paging through incremental updates
 * over HTTP. One shared instance starts a background thread whose update() opens the database and
 * reads its stored version as the last id and its row count as a position. send() then posts
 * request 5506 carrying both, and completed() hands each reply to setData(), which buffers parsed
 * rows and asks for the next page until the last id reaches the server's total, then writes every
 * buffered row in one transaction. Network failures restart the whole update a limited number of
 * times, and a nonzero reply version deletes and rebuilds the database. isInUpdate, guarded by
 * updateLock and mirrored in activity preferences, blocks overlapping runs until closeDataBase()
 * clears it and signals the finish handler.
 */
package com.elveza.android.stockquery;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.elveza.android.network.http.CommonRequest;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.HttpListener;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.http.StructResponse;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.util.log.LoggerFile;

import java.util.LinkedList;
import java.util.List;

public class StockTableUpdater implements HttpListener {

	private static StockTableUpdater instance = null;
	private final static String TAG = "StockTableUpdater";
	private static final boolean DEBUG = true;
	private static LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(TAG);
	public static int EAST_MONEY_PROJ = 0;
	public static int GUBA_PROJ = 1;

	private Context context;
	private SQLiteDatabase database;
	private boolean hasException = false;
	/**
	 * True from the start of update() until closeDataBase(); read and written under updateLock.
	 */
	private Boolean isInUpdate = false;
	private final Object updateLock = new Object();
	/**
	 * Rebuild counter starting at 1; setData() only rebuilds while it is below 5, so at most four
	 * rebuilds per instance.
	 */
	private int isRetryCount = 1;
	protected EmNetManager emNetManager;
	/**
	 * Restart counter for network failures, starting at 1; exception() restarts while it is at
	 * most 5, giving up to five restarts, and nothing resets it.
	 */
	private int updateTimes = 0;
	/**
	 * Highest record id received so far; it starts as the database version and is sent with every
	 * request.
	 */
	private int incremental_id = 0;
	private Handler onFinishUpdateHandler;
	/**
	 * Rows parsed from every page of the current run, written to the database only after the final
	 * page arrives.
	 */
	private List<StockQueryHelper.UpdateItem> list = new LinkedList<StockQueryHelper.UpdateItem>();
	private long startTime = 0;
	/**
	 * Set only after the transaction commits; once true, exception() stops restarting.
	 */
	private boolean updateSuccess;
	/**
	 * Position sent with each request: the local row count plus the rows received so far in this
	 * run.
	 */
	private int requestPostion;

	private StockTableUpdater() {
		updateTimes = 1;
		updateSuccess = false;
	}

	/**
	 * Every call replaces the stored context, so the most recent caller's activity is used for
	 * preferences and database access.
	 */
	public static synchronized StockTableUpdater getInstance(Activity ac) {
		if (DEBUG)
			log4j.info("path is==>>" + ac.getFilesDir().getAbsolutePath());
		if (instance == null) {
			instance = new StockTableUpdater();
		}
		instance.context = ac;
		return instance;
	}

	public static synchronized StockTableUpdater getInstance(Context ac) {
		if (instance == null) {
			instance = new StockTableUpdater();
		}
		instance.context = ac;
		return instance;
	}

	public synchronized boolean updateSuccess() {
		return this.updateSuccess;
	}

	public void setOnFinishUpdateHandler(Handler handler) {
		this.onFinishUpdateHandler = handler;
	}

	/**
	 * Returns the SQLite user version, or -1 when no database is open; update() treats this as the
	 * last id already stored.
	 */
	private int getLastUpdateInfo() {
		if (database == null)
			return -1;
		return database.getVersion();
	}

	/**
	 * hasException is reset per run, and the whole update runs off the calling thread.
	 */
	public void startUpdate() {
		hasException = false;
		new Thread(new UpdateThread()).start();
	}

	private class UpdateThread implements Runnable {

		@Override
		public void run() {
			// Recorded so close() can log the elapsed time of the run.
			startTime = System.currentTimeMillis();
			try {
				update();

			} catch (Exception e) {
				LogFile(TAG, "UpdateThread has exception!!!!");
				LogFile(TAG, getStackTrace(e));
				hasException = true;
			}

			if (hasException) {
				if (DEBUG)
					log4j.info("UpdateThread has no exception :" + hasException);
			} else {
				if (DEBUG)
					log4j.info("UpdateThread has no exception");
			}
		}

	}

	private void LogFile(String tag, String str) {
		if (DEBUG)
			log4j.info(str);
	}

	/**
	 * Claims the update flag, opens the database, derives the starting id and position, and sends
	 * the first page request; replies continue the run asynchronously.
	 */
	private void update() {
		synchronized (updateLock) {

			if (DEBUG)
				LogFile(TAG, ">>>>>>>>>>>>>>> startUpdate times:" + updateTimes + "<<<<<<<<<<<<<<<<<<<<<<<" + isInUpdate);
			// A second caller during a run returns without sending anything.
			if (isInUpdate) {
				return;
			}
			isInUpdate = true;
			list.clear();
			// This cast requires the current context to be an Activity.
			SharedPreferences mPreferences = ((Activity) context).getPreferences(Context.MODE_PRIVATE);
			mPreferences.edit().putBoolean("isInUpdate", isInUpdate).commit();
		}

		if (database == null) {
			database = StockQueryHelper.openDatabase(context);
		}

		incremental_id = getLastUpdateInfo();
		requestPostion = StockQueryHelper.queryCountStock(database);

		// A version below 1, including the -1 returned for a null database, makes it close, reopen
		// and reread both values before sending.
		if (incremental_id < 1) {
			if (database != null && database.isOpen()) {
				database.close();
				database = null;
			}
			database = StockQueryHelper.openDatabase(context);
			incremental_id = getLastUpdateInfo();
			requestPostion = StockQueryHelper.queryCountStock(database);
		}
		if (DEBUG) {
			LogFile(TAG, "database opened is :" + database);
			LogFile(TAG, "incremental_id is :" + incremental_id);
			LogFile(TAG, "requestPostion is :" + requestPostion);
		}
		send();
	}

	private void send() {
		if (DEBUG)
			LogFile(TAG, "send");

		// Request body is the int last id followed by a short position; registering this as the
		// listener routes the reply to completed() or exception().
		StructRequest output = new StructRequest(5506);
		output.setServerType((byte) 2);
		output.writeInt(incremental_id);
		output.writeShort(requestPostion);
		RequestInterface request = new CommonRequest(output, 0);
		if (emNetManager == null)
			emNetManager = EmNetManager.getInstance();
		emNetManager.addHttpListener(this);
		emNetManager.addRequest(request, false, this);
		output.cloese();
	}

	@Override
	public void completed(ResponseInterface re) {
		CommonResponse resp = (CommonResponse) re;
		try {
			if (DEBUG)
				LogFile(TAG, "completed");
			// A null payload ends the run without writing anything.
			byte[] tmp = resp.getData(5506);
			if (DEBUG)
				LogFile(TAG, "tmp length:" + tmp);
			if (tmp != null)
				setData(tmp);
			else {
				closeDataBase();
				close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			hasException = true;
			if (DEBUG) {
				LogFile(TAG, "completed has Exception");
				LogFile(TAG, getStackTrace(e));
			}
			closeDataBase();
			close();
		}
		if (!hasException) {
			if (DEBUG)
				log4j.info("completed" + " as no exception");
		}

	}

	/**
	 * Reply layout: a version byte, an unsigned int total, an unsigned short record count, then
	 * that many records.
	 */
	private void setData(byte[] data) {
		StructResponse in = new StructResponse(data);
		int version = in.readByte();
		long totalSize = in.readUnsignedInt();
		int size = in.readUnsignedShort();
		if (DEBUG) {
			LogFile(TAG, "totalSize is==>>>" + totalSize);
			LogFile(TAG, "size is ==>>>>" + size);
			LogFile(TAG, "setData version:" + version + ">>>>" + "incremental_id:" + incremental_id);
		}
		if (version == 0) {// version == 0 增量拉取
			// For example, with id 100 and total 250, a page whose highest record id is 150 raises
			// the id to 150 and the position by the page size, then requests again; a later page
			// reaching 250 leads to the write branch.
			if (incremental_id < totalSize) {
				int startSize = list.size();
				int startId = incremental_id;

				try {
					if (DEBUG)
						LogFile(TAG, "FileOutputStream!!!!!");

					for (int i = 0; i < size; i++) {
						int marketcode = in.readUnsignedShort();
						String stockcode = in.readString();
						String stockname = in.readGBKString();
						String pinyin = getPinyin(in.readGBKString());
						int type = in.readByte();
						int status = in.readByte();
						list.add(new StockQueryHelper.UpdateItem(stockcode, stockname, String.valueOf(marketcode), pinyin, type, status));
						// Keeps the largest id seen, so records that arrive out of order cannot
						// move the resume point backwards.
						incremental_id = Math.max(in.readInt(), incremental_id);
					}
					requestPostion = requestPostion + size;
				} catch (Exception e) {
					e.printStackTrace();
					// On a parse failure, rows from this page are dropped and the id restored, so
					// the same page is requested again.
					list.subList(startSize, list.size()).clear();
					incremental_id = startId;
					hasException = true;
					if (DEBUG) {
						LogFile(TAG, "write File has Exception!!!!!");
						LogFile(TAG, getStackTrace(e));
					}
				}
				send();
			} else {
				if (DEBUG)
					LogFile(TAG, "incremental_id:" + incremental_id + ">>>>>>>>totalSize:" + totalSize + ">>>>>>>>" + list.size());
				try {
					// Equal id and total with nothing buffered means the local table is already
					// current.
					if (incremental_id == totalSize && list.size() == 0) {
						if (DEBUG) {
							LogFile(TAG, "local is new, not updated!!!");
						}
					} else {
						database = StockQueryHelper.openDatabase(context);
						database.beginTransaction(); // 开始事务
						try {
							int len = list.size();
							for (int i = 0; i < len; i++) {
								StockQueryHelper.updateDataBase(database, list.get(i));
							}
							// Storing the last id as the version lets the next run resume from
							// here; it commits together with the rows.
							database.setVersion(incremental_id);
							database.setTransactionSuccessful(); // 设置事务标志为成功
						} finally {
							database.endTransaction(); // 结束事务
						}
						updateSuccess = true;
						if (DEBUG)
							LogFile(TAG, "setTransactionSuccessful");
					}
				} catch (Exception e) {
					e.printStackTrace();
					hasException = true;
					if (DEBUG)
						LogFile(TAG, "convertFileToDataBase has Exception");
				} finally {
					// Always runs, so the update flag is released even when the write fails.
					closeDataBase();
					close();
					if (DEBUG)
						LogFile(TAG, "endTransaction update end!!!!!!!!!!!!!!!!");
				}
			}
		} else {
			// 有2后，删除数据库，重新生成，重新用版本0更新
			boolean flag = StockQueryHelper.deleteDatabase(context);
			// A rebuild needs both a successful delete and a remaining retry; the reopened
			// database restarts paging from its own version and count.
			if (flag && isRetryCount < 5) {
				if (database != null && database.isOpen()) {
					database.close();
					database = null;
				}
				database = StockQueryHelper.openDatabase(context);
				incremental_id = getLastUpdateInfo();
				requestPostion = StockQueryHelper.queryCountStock(database);
				if (incremental_id < 1) {
					if (database != null && database.isOpen()) {
						database.close();
						database = null;
					}
					database = StockQueryHelper.openDatabase(context);
					incremental_id = getLastUpdateInfo();
					requestPostion = StockQueryHelper.queryCountStock(database);
				}
				isRetryCount++;
				list.clear();
				if (DEBUG) {
					LogFile(TAG, "version=2, database opened is :" + database);
					LogFile(TAG, "version=2, incremental_id is :" + incremental_id);
					LogFile(TAG, "version=2, requestPostion is :" + requestPostion);
					LogFile(TAG, "version=2, isRetryCount is :" + isRetryCount);
				}
				send();
			} else {
				// A failed delete or exhausted rebuild count ends the run.
				closeDataBase();
				close();
			}
		}
		in.cloese();
	}

	public boolean isInUpdate() {
		synchronized (updateLock) {
			return isInUpdate;
		}
	}

	/**
	 * Clears the update flag and records it in preferences, closes the database if open, and posts
	 * message 0 to the finish handler if one is set.
	 */
	private void closeDataBase() {
		synchronized (updateLock) {

			isInUpdate = false;
			SharedPreferences mPreferences = ((Activity) context).getPreferences(Context.MODE_PRIVATE);
			mPreferences.edit().putBoolean("isInUpdate", isInUpdate).commit();
			if (DEBUG) {
				LogFile(TAG, "closeDataBase");
				LogFile(TAG, "record isInUpdate ===>>>>" + isInUpdate);
			}
			if (database != null) {
				if (database.isOpen()) {
					database.close();
					database = null;
				}
			}
			if (onFinishUpdateHandler != null) {
				onFinishUpdateHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Does nothing while a run is active; callers invoke closeDataBase() first so the flag is
	 * already clear.
	 */
	public void close() {
		if (!isInUpdate()) {
			if (DEBUG)
				log4j.info("close!!!");
			if (emNetManager != null) {
				emNetManager.removeHttpListener(this);
				emNetManager.onPause(this);
				emNetManager = null;
			}
			closeDataBase();
			long endTime = System.currentTimeMillis();
			// Whole seconds via integer division, e.g. 2500 ms gives 2.
			long useTime = (endTime - startTime) / 1000;
			if (DEBUG)
				LogFile(TAG, "use time ==>>>>>>" + useTime);
			System.gc();
		}
	}

	public boolean isDataBaseOpen() {
		if (database == null) {
			return false;
		} else {
			return database.isOpen();
		}
	}

	public SQLiteDatabase getDataBase() {
		return database;
	}

	@Override
	public void exception(Exception e, HttpHandler handler) {
		closeDataBase();
		close();
		if (DEBUG) {
			LogFile(TAG, "internet exception");
			LogFile(TAG, getStackTrace(e));
			if (isConnect(context)) {
				LogFile(TAG, "has net work");
			} else {
				LogFile(TAG, "has no net work, " +
						"do not need upload");
			}
		}
		// Restarts a full update from update(), which reads the version and row count again.
		if (updateTimes <= 5 && !updateSuccess) {
			updateTimes++;
			startUpdate();
		}
	}

	@Override
	public boolean acceptResponse(RequestInterface request) {
		// Every response is accepted.
		return true;
	}

	/**
	 * Builds the exception message followed by each stack frame on its own line.
	 */
	public static String getStackTrace(Exception e) {
		StackTraceElement[] ste = e.getStackTrace();
		StringBuffer sb = new StringBuffer();
		sb.append(e.getMessage() + "\n");
		if (ste != null) {
			for (int i = 0; i < ste.length; i++) {
				sb.append(ste[i].toString() + "\n");
			}
		}
		return sb.toString();
	}

	/**
	 * Wraps the value in bars, e.g. "abc" becomes "|abc|".
	 */
	private String getPinyin(String pinyin) {
		return "|" + pinyin + "|";
	}

	/**
	 * Returns true only when an active network exists, reports connected and is in state
	 * CONNECTED; any exception yields false.
	 */
	private boolean isConnect(Context context) {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				// 获取网络连接管理的对象
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					// 判断当前网络是否已经连接
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			log4j.error(e, e);
			e.printStackTrace();
		}

		return false;
	}
}

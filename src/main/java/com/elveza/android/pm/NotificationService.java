/*
 * Runs a long-poll loop on a background thread that fetches push messages for this device and
 * hands each one to PmMessageCollector. onCreate stops the service when both push settings are
 * off; otherwise it starts PmEvent if that is idle and launches the receiver. onDestroy clears the
 * running flag, interrupts the receiver and stops PmEvent and the collector. Each poll sends the
 * token and the last message id, which is saved after every message so a restart resumes from it.
 */
package com.elveza.android.pm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.elveza.android.network.http.Connector;
import com.elveza.android.network.http.HttpConnection;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.network.pm.xmpp.bean.EmPMbean;
import com.elveza.android.network.server.EmServerInfo;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.android.util.xml.outer.EmOuterXmlManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 推送服务: 连到推送服务器 (服务器类型 5) 的 /pm/poll 等待本设备的消息, 每行一条 JSON (EmPMbean.fromJson),
 * 按推送设置 (eastmoney: notification_warning_status 预警, notification_all_status 群发) 交给
 * PmMessageCollector 显示; 预警消息另存入 NotificationStorage. 设备由 getDeviceId 中的 token 标识,
 * 服务器按 TokenSet 登记的帐号找到它的消息.
 */
public class NotificationService extends Service {

	/** 本产品在推送中的编号 */
	public static int sProductVersion = 502;

	/**
	 * Package-private preference file holding the token and the last message id.
	 */
	static final String PREFS = "pm_service";
	static final String KEY_ICON = "icon";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_LAST_ID = "last_id";

	/** 服务器最多挂起一次请求这么久, 读超时要比它长 */
	private static final int POLL_TIMEOUT = 60000;
	/** 连接失败或没有消息后再次连接前的等待 */
	private static final int RETRY_DELAY = 5000;

	private LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j("NotificationService");
	/**
	 * volatile because onDestroy writes it on the main thread while receive reads it on the
	 * receiver thread.
	 */
	private volatile boolean mRunning;
	private Thread mReceiver;

	/** "token__产品编号", token 在本机第一次使用时生成并保存 */
	public static synchronized String getDeviceId(Context context) {
		// The method is synchronized so two concurrent first calls cannot each generate and save a
		// different token.
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = sp.getString(KEY_TOKEN, null);
		if (token == null) {
			// A random UUID with the dashes removed gives a 32-character hex token.
			token = UUID.randomUUID().toString().replace("-", "");
			// commit writes synchronously, so the token is saved before it is returned.
			sp.edit().putString(KEY_TOKEN, token).commit();
		}
		return token + "__" + sProductVersion;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Started rather than bound, so binding returns no interface.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences settings = getSharedPreferences("eastmoney", Context.MODE_PRIVATE);
		// Both settings default to true, so a missing preference counts as enabled.
		if (!settings.getBoolean("notification_warning_status", true)
				&& !settings.getBoolean("notification_all_status", true)) {
			// 两种推送都关闭时不连接
			stopSelf();
			return;
		}
		// PmEvent is a shared singleton, so it is initialized and started only when isDone reports
		// it idle, which avoids a second worker.
		if (PmEvent.getInstance().isDone()) {
			PmEvent.getInstance().init(this);
			new Thread(PmEvent.getInstance()).start();
		}
		mRunning = true;
		mReceiver = new Thread(new Runnable() {
			@Override
			public void run() {
				receive();
			}
		}, "pm-receiver");
		mReceiver.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		mRunning = false;
		if (mReceiver != null) {
			// The interrupt wakes the receiver from its retry sleep; a network read that is
			// already blocked may only end when the poll returns or times out.
			mReceiver.interrupt();
		}
		PmEvent.getInstance().exit();
		PmMessageCollector.getInstance().exit();
		super.onDestroy();
	}

	private void receive() {
		// Only the token is sent; the product suffix is dropped.
		String token = getDeviceId(this).split("__")[0];
		SharedPreferences sp = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		while (mRunning) {
			// Counts the messages in this poll; zero triggers the retry delay below.
			int received = 0;
			try {
				// The current push server (type 5) is looked up on every pass, so a server switch
				// takes effect at the next poll.
				EmServerInfo server = EmNetManager.getInstance().getCurrentServerInfo(5);
				// Read again on each poll so the server can skip messages already delivered.
				long lastId = sp.getLong(KEY_LAST_ID, 0);
				HttpConnection conn = Connector.open("http://" + server.getAddressAndPort() + "/pm/poll?a=" + token
						+ "&b=" + lastId, Connector.READ, POLL_TIMEOUT);
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(conn.openInputStream(), "UTF-8"));
					String line;
					// One connection may carry several lines, and mRunning is checked before each
					// one so that shutdown stops delivery early.
					while (mRunning && (line = reader.readLine()) != null) {
						if (line.trim().length() == 0) {
							continue;
						}
						EmPMbean bean = EmPMbean.fromJson(new JSONObject(line));
						// The id is saved before delivery and is compared only with the value read
						// when this poll began.
						sp.edit().putLong(KEY_LAST_ID, Math.max(lastId, bean.getId())).commit();
						deliver(bean);
						received++;
					}
				} finally {
					// Closed in finally so a JSON or read error still releases the connection; the
					// outer catch logs it and the loop goes on.
					conn.close();
				}
			} catch (Exception e) {
				log4j.info("push connection: " + e);
			}
			// If messages arrived, the loop polls again at once; an error or an empty poll waits
			// RETRY_DELAY, which is 5 s.
			if (received == 0 && mRunning) {
				try {
					Thread.sleep(RETRY_DELAY);
				} catch (InterruptedException e) {
					// An interrupt during the wait ends the loop, which is how onDestroy stops it.
					return;
				}
			}
		}
	}

	/** 按推送设置交给 PmMessageCollector */
	void deliver(EmPMbean bean) {
		SharedPreferences settings = getSharedPreferences("eastmoney", Context.MODE_PRIVATE);
		String key;
		// Mass messages are keyed by id, so each stands alone; alerts are keyed by market name
		// plus stock code, so alerts for one stock share a key.
		if (bean.isMass()) {
			if (!settings.getBoolean("notification_all_status", true)) {
				return;
			}
			key = "mass" + bean.getId();
		} else {
			if (!settings.getBoolean("notification_warning_status", true)) {
				return;
			}
			key = EmOuterXmlManager.getMarketName(this, bean.getMarketCode()) + bean.getStockCode();
			// Only type '1' alerts are also saved to NotificationStorage; the rest are only passed
			// on.
			if ("1".equals(bean.getType())) {
				NotificationStorage.saveBean(key, bean, this);
			}
		}
		log4j.info("message " + bean.getId() + " for " + key);
		PmMessageCollector collector = PmMessageCollector.getInstance();
		collector.add(key, bean);
		// The collector thread is started on the first delivery, or started again after it has
		// finished.
		if (collector.isDone()) {
			collector.init(this);
			new Thread(collector, "pm-collector").start();
		}
	}
}

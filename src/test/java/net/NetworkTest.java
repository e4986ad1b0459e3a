/*
 * Starts the app from its main activity and checks server-list download and measurement, behaviour
 * while the connection is down and after it returns, and the server clock with the holiday list.
 * measuredList waits on the NetworkSpeedMeasurement singleton; broadcast sets the shadow
 * ConnectivityManager's active network and delivers CONNECTIVITY_ACTION on the main looper. The
 * clock test writes the file and preference an earlier run would leave, then moves the Market
 * clock.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elveza.android.global.TimeManager;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.network.server.EmServerInfo;
import com.elveza.android.nsm.NetworkSpeedMeasurement;
import com.elveza.android.nsm.ServerListReader;
import com.elveza.gpad.mocha.PadMainActivity;
import com.elveza.gpad.mocha.R;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import harness.AppTest;
import standin.Market;

/**
 * 从程序的起点: N2 服务器列表的下载与测速, N3 网络的断开与恢复, C5 服务器时钟、交易时间与休市日列表
 */
public class NetworkTest extends AppTest {

	@After
	public void stopListCheck() {
		// 进程结束时的样子: 下一个测试的应用启动时重新检查服务器列表
		NetworkSpeedMeasurement.getInstance().stopCheck();
	}

	private static void broadcast(NetworkInfo info) {
		Context context = RuntimeEnvironment.getApplication();
		// The active network is set before the broadcast so receivers that query
		// ConnectivityManager see the new state; null means no network.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idling the main looper delivers the broadcast before this returns.
		ShadowLooper.idleMainLooper();
	}

	private static NetworkSpeedMeasurement measuredList() throws Exception {
		final NetworkSpeedMeasurement nsm = NetworkSpeedMeasurement.getInstance();
		// A list must exist, be marked measured and have a recorded measurement time.
		waitFor("list measured", () -> nsm.getServerList() != null && nsm.getServerList().isMeasured()
				&& nsm.getLatestMeasuredTime() > 0);
		return nsm;
	}

	@Test
	public void startDownloadsTheServerListAndMeasuresItOnThisMachine() throws Exception {
		startMain();
		final SharedPreferences sp = main.getSharedPreferences("eastmoney", 0);
		final String remote = new ServerListReader().getRemoteServerFile();
		// The remote server file must be stored whole under serverlist6.dat.
		waitFor("list stored", () -> remote.equals(sp.getString("serverlist6.dat", null)));
		NetworkSpeedMeasurement nsm = measuredList();
		// 测速连的是代理: 列表中的服务器都在本机, 没有超时的
		for (EmServerInfo s : nsm.getServerList().getServerList()) {
			// Every server in the measured list must be local and must not have timed out.
			assertEquals("127.0.0.1", s.getAddress());
			assertFalse(s.toString(), s.isTimeout());
		}
		assertEquals("127.0.0.1:2860", EmNetManager.getInstance().getCurrentServerNew());
	}

	@Test
	public void requestsWaitWhileTheNetworkIsDownAndGoOutWhenItReturns() throws Exception {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
				0, true, NetworkInfo.State.CONNECTED);
		// newInstance takes no type name, so the field is set by reflection.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		// The network is reported down before the activity starts.
		broadcast(null);
		startMain();
		// 没有网络时启动: 首页自选股表格的请求没有发出
		String index = String.format("%.2f", Market.get().find("SH000001").quote(Market.now()).price);
		run(3000);
		assertFalse(texts(main.getWindow().getDecorView()).contains(index));

		// 网络恢复, 应用在前台: 重新测速; 打开自选股标签, 这次得到行情
		final SharedPreferences sp = main.getSharedPreferences("eastmoney", 0);
		waitFor("list stored", () -> sp.getString("serverlist6.dat", null) != null);
		final NetworkSpeedMeasurement nsm = measuredList();
		run(500);
		// The measurement time before reconnecting, so a later one proves a fresh measurement.
		final long measured = nsm.getLatestMeasuredTime();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(main, PadMainActivity.class);
		// A running task based on PadMainActivity is set before the broadcast, which is what "in
		// the foreground" means here.
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		broadcast(wifi);
		tab(R.id.btn_selfstock);
		waitFor("quotes after the network returned", () -> texts(main.getWindow().getDecorView()).contains(index));
		waitFor("measured again", () -> nsm.getLatestMeasuredTime() > measured);
	}

	@Test
	public void serverClockDecidesTradingHoursAndAnOldHolidayListIsReplaced() throws Exception {
		// 上次运行留下的是 2014 年的休市日, 当时的服务器日期已在 2015 年
		Context app = RuntimeEnvironment.getApplication();
		// MODE_PRIVATE replaces any existing file with the two old dates.
		try (FileOutputStream out = app.openFileOutput("vaction_days", Context.MODE_PRIVATE)) {
			out.write("20140101 20141001".getBytes(StandardCharsets.UTF_8));
		}
		app.getSharedPreferences("log_info", 0).edit().putString("log_date", "20150105").commit();
		// Clears the in-memory holiday list so dates left from earlier tests in this process
		// cannot satisfy the checks.
		TimeManager.vactions.clear();
		// 周六上午
		Market.setNow(ZonedDateTime.of(2015, 6, 6, 10, 30, 0, 0, ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli());
		try {
			startMain();
			// Passing means the 2014 list was replaced by one that holds 2015 dates.
			waitFor("holidays of 2015", () -> TimeManager.isVacation("20150622"));
			assertEquals("20150606", TimeManager.getDate());
			// It is a Saturday, so the market is not running even at 10:30.
			assertFalse(TimeManager.isRunning());
		} finally {
			// The finally block puts the clock back even when an assertion fails, before the
			// second start.
			Market.setNow(MARKET_TIME);
		}
		// 周一上午开市
		startMain();
		// With the clock back at MARKET_TIME, the server date becomes a Monday, on which isRunning
		// must hold.
		waitFor("server date", () -> "20150601".equals(TimeManager.getDate()));
		assertTrue(TimeManager.isRunning());
	}
}

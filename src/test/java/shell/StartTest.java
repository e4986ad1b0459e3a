package shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elveza.android.analyse.LogEvent;
import com.elveza.android.berlin.Stock;
import com.elveza.android.network.http.Connector;
import com.elveza.android.pm.NotificationService;
import com.elveza.android.global.TimeManager;
import com.elveza.android.util.Const;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.PadMainActivity;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.mocha.WelcomeActivity;
import com.elveza.gpad.speed.NSMInPadActivity;
import com.elveza.gpad.ui.fragment.FragmentChart;
import com.infocollection.PhoneInfo;

import harness.Silent;
import standin.NetService;
import standin.StandInServer;

/**
 * S1 启动画面, S2 主界面的启动, S3 左边的标签, S4 数据中心与新股, S5/S16 搜索框与服务器测速, S20 评分与检测更新,
 * S21 统计, S22 返回键、回退栈与右滑.
 */
public class StartTest extends ShellAppTest {

	/** 等启动画面打开下一个界面, 最多 millis 毫秒 */
	private static Intent welcomeNext(WelcomeActivity a, long millis) throws Exception {
		// Polls in 100 ms steps and gives null if nothing was started within millis; for example,
		// 1500 allows 15 polls.
		Intent next = null;
		for (long t = 0; t < millis && next == null; t += 100) {
			run(100);
			next = shadowOf(a).getNextStartedActivity();
		}
		return next;
	}

	@Test
	public void launchAdIsFetchedAndShownOnTheNextStart() throws Exception {
		WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// 还没有广告: 约 1 秒后进入主界面
		assertEquals(PadMainActivity.class.getName(), welcomeNext(first, 3000).getComponent().getClassName());
		final SharedPreferences sp = PadApplication.getMyApp().getSharedPreferences("eastmoney", 0);
		waitFor("ad stored", () -> "spring2015".equals(sp.getString(WelcomeActivity.SP_ADV_NAME, "")));
		// The ad's display time is stored as the string "3", the seconds that the second launch
		// later shows it for.
		assertEquals("3", sp.getString(WelcomeActivity.SP_ADV_TIME, ""));

		WelcomeActivity second = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// 先是 2 秒的标志, 然后是 3 秒的广告, 再进入主界面
		assertNull(welcomeNext(second, 1500));
		run(1000);
		assertEquals(View.VISIBLE, second.findViewById(R.id.iv_avd_image).getVisibility());
		assertEquals(View.INVISIBLE, second.findViewById(R.id.ll_logo_layout).getVisibility());
		assertNull(welcomeNext(second, 2000));
		assertEquals(PadMainActivity.class.getName(), welcomeNext(second, 3000).getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "normal-port")
	public void phoneScreenIsOfferedThePhoneVersionFromTheAppStore() throws Exception {
		// The normal-port qualifier makes the screen a phone, so the welcome screen asks about the
		// phone version instead of moving on.
		WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		run(1500);
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("您的设备适合使用示例行情手机版，是否前往下载？", dialog());
		// 手机版没有装: 提示去应用市场
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("您还未下载该软件，是否去市场下载？", dialog());
		// 返回键不关掉它: 欢迎页没有别的出路
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		assertEquals("您还未下载该软件，是否去市场下载？", dialog());
		press(DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.elveza.android.berlin", store.getDataString());
		// After the store intent is sent, the welcome screen finishes itself.
		assertTrue(a.isFinishing());
	}

	@Test
	public void mainScreenStartUpTakesServerTimeAndStartsItsServices() throws Exception {
		StandInServer.settings().setProperty("version.code", "2");
		// 进程新起: 还没有读入休市日
		TimeManager.vactions.clear();
		try {
			startMain();
			// 5023 服务器时间, 5043 本机的外网地址
			final SharedPreferences log = main.getSharedPreferences("log_info", 0);
			waitFor("server date", () -> "20150601".equals(log.getString("log_date", "")));
			assertTrue(TimeManager.getTimeNow(), TimeManager.getTimeNow().startsWith("20150601T1030"));
			assertEquals("127.0.0.1", PhoneInfo.getIP());
			// 推送服务启动
			assertEquals(NotificationService.class.getName(),
					shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
			// 休市日列表下载到文件
			final File holidays = new File(main.getFilesDir(), "vaction_days");
			waitFor("holidays", () -> holidays.exists() && new String(Files.readAllBytes(holidays.toPath()),
					StandardCharsets.UTF_8).contains("20150622"));
			// 1.2 秒后检查更新: 有新版本时询问
			waitFor("update offered", () -> "修复了一些问题".equals(dialog()));
			assertEquals("自动更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			// 更新: 分段下载安装包到存储卡 (设备有存储卡, 有空间), 下载完打开安装
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			// Registers 10000 blocks as the total, free and available count on the external
			// storage, so the size check before downloading passes.
			ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
			press(DialogInterface.BUTTON_POSITIVE);
			waitFor("installer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
			Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The installer intent points at the downloaded file; its first zip entry shows that
			// the whole package arrived and was reassembled.
			byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
			ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(apk));
			assertEquals("version_info", zip.getNextEntry().getName());
		} finally {
			StandInServer.settings().setProperty("version.code", "1");
		}
	}

	@Test
	public void tabsOpenTheirScreens() throws Exception {
		startMain();
		assertTrue(fragment("home").isVisible());
		// tabs and tags are parallel arrays of the same length; after each tap the fragment with
		// the matching tag must be visible and only that tab's button checked.
		int[] tabs = { R.id.btn_selfstock, R.id.btn_myguba, R.id.btn_hsgg, R.id.btn_choosestock, R.id.btn_news,
				R.id.btn_data, R.id.btn_xgipo, R.id.btn_hkmarket, R.id.btn_usmarket, R.id.btn_qqgs, R.id.btn_home };
		String[] tags = { "zixuan", "guba", "HS", "XG", "NEWS", "DATACENTER", "IPO", "HK", "US", "QQZS", "home" };
		for (int i = 0; i < tabs.length; i++) {
			tab(tabs[i]);
			assertTrue(tags[i], fragment(tags[i]).isVisible());
			for (int j = 0; j < tabs.length; j++) {
				assertEquals(tags[i] + " " + tags[j], i == j, ((CompoundButton) main.findViewById(tabs[j])).isChecked());
			}
		}
	}

	@Test
	public void quickSecondTapKeepsTheOpenTabHighlighted() throws Exception {
		startMain();
		// The 850 ms pause puts the first tap more than 800 ms after start-up, so only the second
		// tap falls in the quick-tap window.
		run(850);
		main.findViewById(R.id.btn_hsgg).performClick();
		// 800 毫秒内的第二次点击不换页, 高亮也留在打开着的标签上
		main.findViewById(R.id.btn_selfstock).performClick();
		run(300);
		assertTrue(fragment("HS").isVisible());
		assertTrue(((CompoundButton) main.findViewById(R.id.btn_hsgg)).isChecked());
		assertFalse(((CompoundButton) main.findViewById(R.id.btn_selfstock)).isChecked());
		// tab() later switches normally, and the old tab's highlight moves with it.
		tab(R.id.btn_selfstock);
		assertTrue(fragment("zixuan").isVisible());
		assertFalse(((CompoundButton) main.findViewById(R.id.btn_hsgg)).isChecked());
	}

	@Test
	public void searchCodeWordOpensTheServerSpeedTest() throws Exception {
		startMain();
		main.findViewById(R.id.ui_searchtext).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		((EditText) pop.getContentView().findViewById(R.id.ui_searchtext)).setText("pppppp");
		assertEquals("是否开始新服务器测速?", dialog());
		press(DialogInterface.BUTTON_POSITIVE);
		final NSMInPadActivity speed = next(main, NSMInPadActivity.class);
		final ListView list = (ListView) speed.findViewById(R.id.nsm_list);
		speed.findViewById(R.id.nsm_start).performClick();
		// 设置之下, 列表中的服务器都在本机
		waitFor("servers measured", () -> rows(list, R.id.setting_item_tv).contains("127.0.0.1:1862")
				&& ((TextView) speed.findViewById(R.id.nsm_status)).getText().toString().startsWith("测速耗时"));
		// 锁定与解锁: 按钮随所按的变
		Button lock = (Button) speed.findViewById(R.id.nsm_lock);
		// Each tap flips the button, so three taps give 解锁, 锁定, 解锁.
		for (String label : new String[] { "解锁", "锁定", "解锁" }) {
			lock.performClick();
			assertEquals(label, lock.getText().toString());
		}
	}

	@Test
	public void dataCentreShowsItsPagesAndOpensChartsAndReports() throws Exception {
		startMain();
		tab(R.id.btn_data);
		WebView web = (WebView) fragment("DATACENTER").getView().findViewById(R.id.datacenter_web);
		String first = shadowOf(web).getLastLoadedUrl();
		fragment("DATACENTER").getView().findViewById(R.id.btn_datacenter_lhbd).performClick();
		// The sub-page button must load a different address in the same WebView.
		assertTrue(first + " " + shadowOf(web).getLastLoadedUrl(), !first.equals(shadowOf(web).getLastLoadedUrl()));
		// 页面上的行情链接打开个股图表, 研报链接打开研报
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"http://quote.stockdata.example/sh600000.html?code=sh600000"));
		run(500);
		FragmentChart chart = fragment("chart");
		assertEquals("SH600000", ((Stock) chart.getArguments().getSerializable(
				Const.BUNDLE_STOCK)).getStockNum());
		// A report link is likewise handled by the app, which opens the news fragment.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"http://data.stockdata.example/report/20150601000001.html"));
		run(500);
		assertTrue(fragment("news").isVisible());

		tab(R.id.btn_xgipo);
		WebView ipo = (WebView) fragment("IPO").getView().findViewById(R.id.xgipo_web);
		assertEquals("http://data.elveza.com/soft/xg/xg.html", shadowOf(ipo).getLastLoadedUrl());
		// 换标签时详情页都关闭
		assertNull(fragment("chart"));
	}

	@Test
	public void backClosesDetailScreensThenQuitUploadsTheEvents() throws Exception {
		// The first back closes the chart and shows the data centre again; a second back has
		// nothing to pop and asks about quitting.
		chartFromDataCentre();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		run(500);
		assertNull(fragment("chart"));
		assertTrue(fragment("DATACENTER").isVisible());
		// 没有可回退的页: 询问是否退出, 退出时上传记下的事件
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(main.getString(R.string.quit_app), dialog());
		// The number of uploads is taken before quitting, so the new upload is the one at that
		// index.
		int before = NetService.uploads().size();
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		waitFor("events uploaded", () -> NetService.uploads().size() > before);
		String body = new String(NetService.uploads().get(before), StandardCharsets.UTF_8);
		// The uploaded body must count each event recorded in this session: the data tab opened
		// and the report link followed.
		assertTrue(body, body.contains("\"shy.left.shuju\":1") && body.contains("\"shuju.tab.yjbg\":1"));
	}

	@Test
	public void eventsAreRecordedWhileTheUploadWaitsForTheServer() throws Exception {
		startMain();
		LogEvent.w(main, "shy.left.shuju");
		// 上传等着不答复的服务器时, 界面记事件不必等它
		String setting = System.getProperty(Connector.PROXY_PROPERTY);
		Silent server = new Silent();
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			press(AlertDialog.BUTTON_POSITIVE);
			waitFor("upload sent", () -> server.held() > 0);
			// After the upload has reached the server, the 500 ms sleep lets it sit waiting before
			// a new event is recorded.
			Thread.sleep(500);
			long start = System.currentTimeMillis();
			LogEvent.w(main, "shy.left.shuju");
			// Recording must finish well within 2 seconds while the upload still waits.
			assertTrue(System.currentTimeMillis() - start < 2000);
		} finally {
			server.release();
			System.setProperty(Connector.PROXY_PROPERTY, setting);
		}
	}

	@Test
	public void fastRightSwipeClosesTheDetailScreens() throws Exception {
		chartFromDataCentre();
		// 慢慢右滑不关闭, 快速右滑 (超过图表宽度的三分之一) 关闭
		swipe(400, 500);
		assertTrue(fragment("chart").isVisible());
		swipe(400, 50);
		assertNull(fragment("chart"));
	}

	/** 从左向右滑 dx 像素, 用时 millis 毫秒 */
	/** 从开始进入数据中心, 点页面上的行情链接打开个股详情 */
	private void chartFromDataCentre() throws Exception {
		startMain();
		tab(R.id.btn_data);
		WebView web = (WebView) fragment("DATACENTER").getView().findViewById(R.id.datacenter_web);
		// The quote link carries sz000001 in its query, so the chart opens for that stock.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://quote.stockdata.example/x?code=sz000001");
		run(500);
		assertTrue(fragment("chart").isVisible());
	}

	private void swipe(int dx, int millis) throws Exception {
		// Five moves split both the distance and the time evenly: with dx 400 and 50 ms, x runs
		// 280, 360, 440, 520 and 600 at 10 ms steps, and the up lands at 600.
		long t = SystemClock.uptimeMillis();
		// The gesture stays at one height, y = 400, and starts at x = 200 so it runs along the
		// screen from the left.
		float y = 400;
		main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, y, 0));
		for (int i = 1; i <= 5; i++) {
			main.dispatchTouchEvent(MotionEvent.obtain(t, t + millis * i / 5, MotionEvent.ACTION_MOVE, 200 + dx * i / 5, y, 0));
		}
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 200 + dx, y, 0));
		run(500);
	}

	@Test
	public void ratingOpensTheAppStoreAndUpdateCheckSaysUpToDate() throws Exception {
		startMain();
		menu("系统评分");
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The rating entry opens the store page for this app's own package.
		assertEquals("market://details?id=com.elveza.gpad.mocha", store.getDataString());
		menu("检测更新");
		waitFor("answer", () -> "已经是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
	}
}

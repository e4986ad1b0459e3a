/*
 * Base for the app tests: it starts the in-process server and fixes the market clock once per
 * class, opens the main activity through a controller, logs in through the real login screen, and
 * advances the main looper together with real time so network replies can land. Tests call
 * startMain before tab, fragment or login, because those use the controller and main fields it
 * sets. Static helpers turn visible view text into strings and screen figures into numbers.
 */
package harness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elveza.gpad.login.LoginActivity;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.PadMainActivity;
import com.elveza.gpad.mocha.R;

import standin.Market;
import standin.StandInServer;

/**
 * 从程序的起点测试: 替身服务器在进程内启动并给出设置, 行情时钟固定在一个交易日的盘中,
 * PadMainActivity 以平板横屏运行 (真实绘制, 文字才有大小), 用户怎样点, 测试就怎样点.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

	/** 行情时钟: 2015-06-01 (周一) 10:30 北京时间 */
	public static final long MARKET_TIME = ZonedDateTime.of(2015, 6, 1, 10, 30, 0, 0, ZoneId.of("Asia/Shanghai"))
			.toInstant().toEpochMilli();

	/**
	 * Set by startMain. login pauses and resumes it after the login screen closes.
	 */
	protected ActivityController<PadMainActivity> controller;
	protected PadMainActivity main;

	/**
	 * Runs once per test class, before any activity exists.
	 */
	@BeforeClass
	public static void startStandIn() throws Exception {
		StandInServer.start();
		Market.setNow(MARKET_TIME);
	}

	@After
	public void logout() {
		// 登录状态在静态字段中, 不留给同一类中的下一个测试
		PadApplication.getMyApp().exitAccount();
	}

	/** 像启动画面那样打开主界面 */
	protected PadMainActivity startMain() throws Exception {
		return startMain(null);
	}

	/** 带着通知等给的 intent 打开主界面 */
	protected PadMainActivity startMain(Intent intent) throws Exception {
		// setup() takes the activity through create, start and resume. A null intent is the plain
		// launch.
		controller = Robolectric.buildActivity(PadMainActivity.class, intent).setup();
		main = controller.get();
		run(500);
		return main;
	}

	/** 让主线程的时钟走 millis 毫秒 (处理消息、定时与重绘), 同时让网络线程有时间答复 */
	public static void run(long millis) throws Exception {
		// Works in 50 ms steps, each advancing the main looper's clock and then sleeping the same
		// real time. A value not divisible by 50 rounds up: run(120) makes three steps, 150 ms.
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	/** 等到条件成立 (最多 20 秒) */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Polls every 50 ms, up to 400 times or 20 seconds. The last call is asserted, so a
		// timeout fails with the given message.
		for (int i = 0; i < 400 && !condition.call(); i++) {
			run(50);
		}
		assertTrue(what, condition.call());
	}

	/** 点左边的标签 (主界面有 800 毫秒的连点保护, 先等过它) */
	protected void tab(int buttonId) throws Exception {
		run(850);
		main.findViewById(buttonId).performClick();
		run(500);
	}

	@SuppressWarnings("unchecked")
	protected <T extends Fragment> T fragment(String tag) {
		return (T) main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** 从标题栏的登录按钮登录 */
	protected void login(String user, String password) throws Exception {
		main.findViewById(R.id.login_button).performClick();
		// The login button must launch LoginActivity, which is built from that intent and filled
		// in field by field.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((TextView) login.findViewById(R.id.login_account)).setText(user);
		((TextView) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_submit).performClick();
		waitFor("login finished", () -> login.isFinishing());
		// Pause and resume give main the callbacks of coming back from the login screen, so it can
		// pick up the new login state.
		controller.pause().resume();
		run(300);
	}

	/** 屏幕上的数: 去掉 %, 按万、亿、万亿换算; 不是数时抛 NumberFormatException */
	public static double figure(String text) {
		// 万亿 is checked before 亿 because it also ends with 亿. For example, "1.5亿" gives 1.5 × 1e8
		// = 150000000, and "3.2%" gives 3.2.
		double scale = text.endsWith("万亿") ? 1e12 : text.endsWith("亿") ? 1e8 : text.endsWith("万") ? 1e4 : 1;
		return Double.parseDouble(text.replaceAll("[%万亿]", "")) * scale;
	}

	/** 一个视图树中所有显示着的文字, 每个一行 */
	public static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		collect(root, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// An invisible view hides its whole subtree, so hidden text never reaches the result.
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews too, so their labels appear. Order is depth-first, a parent before
		// its children.
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}
}

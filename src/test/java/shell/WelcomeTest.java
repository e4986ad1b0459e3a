package shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.PadMainActivity;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.mocha.WelcomeActivity;

import standin.StandInServer;

/**
 * S1: 启动画面取广告配置并下载广告图, 下次启动先显示它, 然后进入主界面; 手机屏幕提示手机版
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		StandInServer.start();
	}

	private static void run(long millis) throws Exception {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	/** 等启动画面打开下一个界面, 最多 millis 毫秒 */
	private static Intent next(WelcomeActivity a, long millis) throws Exception {
		Intent next = null;
		for (long t = 0; t < millis && next == null; t += 100) {
			run(100);
			next = shadowOf(a).getNextStartedActivity();
		}
		return next;
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
	public void launchAdIsFetchedAndShownOnTheNextStart() throws Exception {
		WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// 还没有广告: 约 1 秒后进入主界面
		assertEquals(PadMainActivity.class.getName(), next(first, 3000).getComponent().getClassName());
		SharedPreferences sp = PadApplication.getMyApp().getSharedPreferences("eastmoney", 0);
		for (int i = 0; i < 100 && !"spring2015".equals(sp.getString(WelcomeActivity.SP_ADV_NAME, "")); i++) {
			run(100);
		}
		assertEquals("spring2015", sp.getString(WelcomeActivity.SP_ADV_NAME, ""));
		assertEquals("3", sp.getString(WelcomeActivity.SP_ADV_TIME, ""));

		WelcomeActivity second = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// 先是 2 秒的标志, 然后是 3 秒的广告, 再进入主界面
		assertNull(next(second, 1500));
		run(1000);
		assertEquals(View.VISIBLE, second.findViewById(R.id.iv_avd_image).getVisibility());
		assertEquals(View.INVISIBLE, second.findViewById(R.id.ll_logo_layout).getVisibility());
		assertNull(next(second, 2000));
		assertEquals(PadMainActivity.class.getName(), next(second, 3000).getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "normal-port")
	public void phoneScreenIsOfferedThePhoneVersion() throws Exception {
		WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		run(1500);
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("您的设备适合使用示例行情手机版，是否前往下载？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}

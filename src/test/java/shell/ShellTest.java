package shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import com.elveza.android.pm.NotificationService;
import com.elveza.android.util.BlowfishUtil;
import com.elveza.gpad.login.LoginActivity;
import com.elveza.gpad.messagecenter.MessageCenterActivity;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.setting.SettingActivity;
import com.elveza.gpad.speed.NSMInPadActivity;

import standin.Market;
import standin.ShellMessages;
import standin.ShellService;
import standin.StandInServer;

/**
 * 外壳: 登录、设置中的意见反馈、修改密码与注销, 对着替身服务器
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ShellTest {

	private PadApplication app;

	@BeforeClass
	public static void startStandIn() throws Exception {
		StandInServer.start();
	}

	@Before
	public void setUp() {
		app = PadApplication.getMyApp();
		app.exitAccount();
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(what, condition.call());
	}

	private static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() || dialog instanceof ProgressDialog ? null
				: shadowOf(dialog).getMessage().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** 在登录界面上登录, 返回登录界面 */
	private LoginActivity login(String user, String password) throws Exception {
		final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.login_account, user);
		type(a, R.id.login_password, password);
		a.findViewById(R.id.login_submit).performClick();
		waitFor("login answered", () -> a.isFinishing() || dialogMessage() != null);
		return a;
	}

	private SettingActivity setting(int id) {
		Intent intent = new Intent(app, SettingActivity.class).putExtra("setting_id", id);
		return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
	}

	@After
	public void tearDown() {
		// 登录状态在静态字段中, 不留给别的测试
		PadApplication.getMyApp().exitAccount();
	}

	@Test
	public void loginStoresTheAccountAndBindsThePushToken() throws Exception {
		assertTrue(login("guba01", "111111").isFinishing());
		assertTrue(PadApplication.mPassFlag);
		assertEquals("5281001", PadApplication.mUid);
		assertEquals("价值投资者", PadApplication.mUser.getNickName());
		// 登录给的等级不开放付费的 K 线模式
		assertNotEquals(3, PadApplication.mUser.getPermissionStatus());
		SharedPreferences sp = app.getSharedPreferences("eastmoney", Context.MODE_PRIVATE);
		assertEquals("111111", new BlowfishUtil("BLOWFISH_KEY_PLACEHOLDER").decryptString(sp.getString("PassUsrPswd", "")));
		assertTrue(sp.getBoolean("PassAuLoginFlag", false));
		final String token = NotificationService.getDeviceId(app).split("__")[0];
		waitFor("token bound", () -> "5281001".equals(ShellMessages.tokenUid(token)));
	}

	@Test
	public void wrongPasswordIsShownAndNothingIsStored() throws Exception {
		LoginActivity a = login("guba01", "wrong");
		assertFalse(a.isFinishing());
		assertEquals("用户名或密码错误，请重新输入。", dialogMessage());
		assertFalse(PadApplication.mPassFlag);
		assertEquals("", ((EditText) a.findViewById(R.id.login_password)).getText().toString());
	}

	@Test
	public void feedbackIsSentWithTheContactAndSuccessShown() throws Exception {
		SettingActivity a = setting(SettingActivity.OpinionManager);
		((CheckBox) a.findViewById(R.id.cb1)).setChecked(true);
		type(a, R.id.opinion_et_email, "reader01@mail.example");
		int before = ShellService.feedbacks().size();
		a.findViewById(R.id.opinion_btn_submit).performClick();
		waitFor("answer shown", () -> dialogMessage() != null);
		assertEquals("提交成功", dialogMessage());
		String body = ShellService.feedbacks().get(before);
		assertTrue(body, body.contains("<m_content>行情刷新太慢</m_content>"));
		assertTrue(body, body.contains("<m_email>reader01@mail.example</m_email>"));
	}

	@Test
	public void changedPasswordIsStoredAndSignsInAfterwards() throws Exception {
		login("guba02", "222222");
		SettingActivity a = setting(SettingActivity.AlterPwdManager);
		type(a, R.id.alterpwd_oldpwd, "222222");
		type(a, R.id.alterpwd_newpwd, "654321");
		type(a, R.id.alterpwd_newpwd_confirm, "654321");
		a.findViewById(R.id.alterpwd_submit).performClick();
		waitFor("password changed", () -> "654321".equals(PadApplication.mUser.getUserPswd()));

		app.exitAccount();
		assertTrue(login("guba02", "654321").isFinishing());
		assertEquals("5281002", PadApplication.mUid);
	}

	@Test
	public void logoutClearsTheAccountAndUnbindsTheToken() throws Exception {
		login("guba03", "333333");
		SettingActivity a = setting(SettingActivity.LayOffManager);
		a.findViewById(R.id.layoff_submit).performClick();
		assertFalse(PadApplication.mPassFlag);
		assertEquals("", PadApplication.mUid);
		assertFalse(app.getSharedPreferences("eastmoney", Context.MODE_PRIVATE).getBoolean("PassFlag", true));
		final String token = NotificationService.getDeviceId(app).split("__")[0];
		waitFor("token unbound", () -> "".equals(ShellMessages.tokenUid(token)));
	}

	/** 列表中各行 id 为 textId 的文字 */
	private static String rowsText(ListView list, int textId) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView t = row == null ? null : (TextView) row.findViewById(textId);
			if (t != null) {
				sb.append(t.getText()).append('\n');
			}
		}
		return sb.toString();
	}

	@Test
	public void alertSetInTheEditorIsRaisedIntoTheMessageCentre() throws Exception {
		Market.setNow(ZonedDateTime.of(2015, 6, 1, 10, 30, 0, 0, ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli());
		try {
			login("guba04", "444444");
			Intent intent = new Intent(app, MessageCenterActivity.class).putExtra("yujing", 1)
					.putExtra("name", "浦发银行").putExtra("num", "SH600000");
			final MessageCenterActivity editor = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
			final TextView price = (TextView) editor.findViewById(R.id.textview_latest_price);
			waitFor("price shown", () -> price.getText().length() > 0);
			run(1000);
			((CheckBox) editor.findViewById(R.id.switch_min)).setChecked(true);
			type(editor, R.id.edittext_price_min, price.getText().toString());
			editor.findViewById(R.id.btn_save_alarm).performClick();
			waitFor("saved and closed", () -> editor.isFinishing());
			assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
			// 开了预警的股票加入自选股
			assertTrue(app.vecFreeStockHasStock("SH600000"));

			MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
			final ListView list = (ListView) centre.findViewById(R.id.callcenterlist);
			waitFor("alert listed", () -> rowsText(list, R.id.content).contains("已低于您设置的" + price.getText()));
		} finally {
			Market.setNow(0);
		}
	}

	@Test
	public void pushedMassMessageIsShownOnTheOpenScreen() throws Exception {
		Market.setNow(ZonedDateTime.of(2015, 6, 2, 9, 5, 0, 0, ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli());
		Robolectric.buildActivity(MessageCenterActivity.class).setup();
		ServiceController<NotificationService> push = Robolectric.buildService(NotificationService.class).create();
		try {
			waitFor("mass message shown", () -> "今日早盘要闻与操作提示".equals(dialogMessage()));
		} finally {
			push.destroy();
			Market.setNow(0);
		}
	}

	@Test
	public void speedTestListsTheMeasuredServersOnThisMachine() throws Exception {
		NSMInPadActivity a = Robolectric.buildActivity(NSMInPadActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.nsm_list);
		a.findViewById(R.id.nsm_start).performClick();
		waitFor("servers measured", () -> rowsText(list, R.id.setting_item_tv).contains("127.0.0.1:1862")
				&& ((TextView) a.findViewById(R.id.nsm_status)).getText().toString().startsWith("测速耗时"));
	}

	private static void run(long millis) throws Exception {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}
}

/*
 * Exercises the account and settings screens end to end: login from the title bar and the menu, a
 * wrong password, automatic login at restart, the registration and password-recovery pages,
 * password change, logout, feedback, the push switches, mailing the log from the help page, and
 * the personal centre. Tests act on views and started activities, then check saved preferences,
 * dialogs, toasts, and what ShellService and ShellMessages recorded on the server side. Push
 * bindings are looked up by the device token. restart() rebuilds the main screen after clearing
 * the login flags held in memory, so the login state can come only from saved preferences.
 */
package shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cynono.android.guba4pad.activity.GubaFragTabActivity3;
import com.elveza.android.pm.NotificationService;
import com.elveza.android.util.BlowfishUtil;
import com.elveza.android.util.ChannelRoamUtils;
import com.elveza.gpad.login.LoginActivity;
import com.elveza.gpad.messagecenter.MessageCenterActivity;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.personal.fragment.PersonalInfoCenterFragment;
import com.elveza.gpad.setting.SettingActivity;
import com.elveza.android.ui.UISwitch;

import standin.ShellMessages;
import standin.ShellService;

/**
 * S6 登录, S7 注册与找回密码, S8 修改密码, S9 注销, S10 意见反馈, S11 推送设置, S12 帮助, S14 个人中心.
 * 每个测试用自己的账户, 替身服务器记下的状态 (密码、推送登记) 不互相影响.
 */
public class AccountTest extends ShellAppTest {

	private static String token() {
		// The token is the part of the device id before the first "__", or the whole id if there
		// is none.
		return NotificationService.getDeviceId(RuntimeEnvironment.getApplication()).split("__")[0];
	}

	private SharedPreferences prefs() {
		// The app's main preferences, opened in private mode (0), which hold the login and profile
		// values checked below.
		return main.getSharedPreferences("eastmoney", 0);
	}

	@Test
	public void loginFromTheTitleBarShowsTheNicknameAndBindsThePush() throws Exception {
		startMain();
		login("guba01", "111111");
		TextView name = (TextView) main.findViewById(R.id.right_title_name_txt);
		assertEquals(View.VISIBLE, name.getVisibility());
		assertEquals("价值投资者", name.getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.login_button).getVisibility());
		// The password is saved encrypted with Blowfish; decrypting it with the same key must give
		// back the typed password.
		assertEquals("111111", new BlowfishUtil("BLOWFISH_KEY_PLACEHOLDER").decryptString(prefs().getString("PassUsrPswd", "")));
		// 登录给的等级不开放付费的 K 线模式
		assertNotEquals(3, PadApplication.mUser.getPermissionStatus());
		// The push binding is made after the login completes, so the test waits until this token
		// maps to the user's uid.
		waitFor("token bound", () -> "5281001".equals(ShellMessages.tokenUid(token())));
	}

	@Test
	public void wrongPasswordIsShownAndNothingIsStored() throws Exception {
		startMain();
		main.findViewById(R.id.login_button).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		type(login, R.id.login_account, "guba01");
		type(login, R.id.login_password, "wrong");
		login.findViewById(R.id.login_submit).performClick();
		waitFor("answer", () -> dialog() != null);
		assertEquals("用户名或密码错误，请重新输入。", dialog());
		assertFalse(login.isFinishing());
		// A failed login sets no login flag, and the password field is cleared for another try.
		assertFalse(PadApplication.mPassFlag);
		assertEquals("", ((EditText) login.findViewById(R.id.login_password)).getText().toString());
	}

	@Test
	public void menuMessageCentreAndAlertEditorOpenTheLoginScreen() throws Exception {
		startMain();
		menu("登录");
		next(main, LoginActivity.class);
		main.findViewById(R.id.message_button).performClick();
		MessageCenterActivity centre = next(main, MessageCenterActivity.class);
		run(500);
		centre.findViewById(R.id.btn_to_login).performClick();
		next(centre, LoginActivity.class);
		// 没登录时在个股图表上设预警: 保存时提示并去登录
		chart("600000");
		// Opening the alarm editor from the stock chart while signed out.
		fragment("chart").getView().findViewById(R.id.btnalarm).performClick();
		MessageCenterActivity editor = next(main, MessageCenterActivity.class);
		run(500);
		editor.findViewById(R.id.btn_save_alarm).performClick();
		assertEquals("您需要先登录才能开启消息提醒功能", ShadowToast.getTextOfLatestToast());
		next(editor, LoginActivity.class);
	}

	/** 像重新启动程序那样重建主界面 (登录状态从保存的设置读入) */
	private void restart() throws Exception {
		// The old activity goes through pause, stop and destroy before a new one starts, as at a
		// real restart.
		controller.pause().stop().destroy();
		PadApplication.mPassFlag = false;
		PadApplication.mPassLoginSuccess = false;
		startMain();
	}

	@Test
	public void autoLoginAtStartSignsInAgainAndAsksForTheLoginWhenThePasswordChanged() throws Exception {
		startMain();
		login("guba03", "333333");
		// 在别处改过的资讯栏目, 下次启动时下载
		ChannelRoamUtils.uploadRequest(ChannelRoamUtils.CHANNEL_UPLOAD_URL + "?uid=5281003&cols=b406,b407");
		run(1000);
		restart();
		waitFor("signed in", () -> PadApplication.mPassLoginSuccess);
		assertEquals("财经研究所", ((TextView) main.findViewById(R.id.right_title_name_txt)).getText().toString());
		final SharedPreferences columns = main.getSharedPreferences("base64", 0);
		// Downloaded columns are saved the way the editor saves them: names, each followed by '&'.
		waitFor("columns", () -> "股市直播&大盘分析&".equals(columns.getString("EXTRA_COLUMNS", "")));

		// 保存的密码已经不对: 提示, 确定后去登录
		prefs().edit().putString("PassUsrPswd", new BlowfishUtil("BLOWFISH_KEY_PLACEHOLDER").encryptString("000000")).commit();
		restart();
		waitFor("password error", () -> "用户名或密码错误，请重新输入。".equals(dialog()));
		press(DialogInterface.BUTTON_POSITIVE);
		// Confirming the error clears the saved login flag.
		assertFalse(prefs().getBoolean("PassFlag", true));
		LoginActivity login = next(main, LoginActivity.class);
		// The login screen repeats the error in its tip.
		assertEquals("用户名或密码错误，请重新输入。", ((TextView) login.findViewById(R.id.login_tip)).getText().toString());
	}

	@Test
	public void registrationAndFindPasswordOpenThePassportPages() throws Exception {
		startMain();
		main.findViewById(R.id.regist_button).performClick();
		SettingActivity register = next(main, SettingActivity.class);
		assertEquals("注册", ((TextView) register.findViewById(R.id.setting_title)).getText().toString());
		assertEquals("https://passport.example/mobileapp/reguser.aspx",
				shadowOf((WebView) register.findViewById(R.id.register_webview)).getLastLoadedUrl());
		main.findViewById(R.id.login_button).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		login.findViewById(R.id.login_forget).performClick();
		SettingActivity find = next(login, SettingActivity.class);
		assertEquals("找回密码", ((TextView) find.findViewById(R.id.setting_title)).getText().toString());
		assertEquals("https://passport.example/mobileapp/ChangePass.aspx",
				shadowOf((WebView) find.findViewById(R.id.register_webview)).getLastLoadedUrl());
	}

	@Test
	public void changedPasswordIsStoredAndSignsInAfterwards() throws Exception {
		startMain();
		login("guba02", "222222");
		menu("修改密码");
		SettingActivity a = next(main, SettingActivity.class);
		// 先在本机检查: 原密码不对
		type(a, R.id.alterpwd_oldpwd, "999999");
		type(a, R.id.alterpwd_newpwd, "654321");
		type(a, R.id.alterpwd_newpwd_confirm, "654321");
		a.findViewById(R.id.alterpwd_submit).performClick();
		run(300);
		assertEquals("原密码错误，请重新输入。", dialog());
		press(DialogInterface.BUTTON_POSITIVE);
		// 新密码太短
		type(a, R.id.alterpwd_oldpwd, "222222");
		// Four digits are rejected by the format check.
		type(a, R.id.alterpwd_newpwd, "6543");
		type(a, R.id.alterpwd_newpwd_confirm, "6543");
		a.findViewById(R.id.alterpwd_submit).performClick();
		run(300);
		assertEquals("您输入的新密码格式有误，请重新输入。", dialog());
		press(DialogInterface.BUTTON_POSITIVE);

		// The old-password field still holds the correct value typed above, so only the new fields
		// are retyped.
		type(a, R.id.alterpwd_newpwd, "654321");
		type(a, R.id.alterpwd_newpwd_confirm, "654321");
		a.findViewById(R.id.alterpwd_submit).performClick();
		waitFor("changed", () -> "修改密码成功！".equals(dialog()));
		// The saved password is replaced by the new one.
		assertEquals("654321", new BlowfishUtil("BLOWFISH_KEY_PLACEHOLDER").decryptString(prefs().getString("PassUsrPswd", "")));
		PadApplication.getMyApp().exitAccount();
		// Signing in with the new password reaches the same uid.
		login("guba02", "654321");
		assertEquals("5281002", PadApplication.mUid);
	}

	@Test
	public void logoutClearsTheAccountAndUnbindsThePush() throws Exception {
		startMain();
		login("guba04", "444444");
		waitFor("token bound", () -> "5281004".equals(ShellMessages.tokenUid(token())));
		menu("注销");
		SettingActivity a = next(main, SettingActivity.class);
		a.findViewById(R.id.layoff_submit).performClick();
		// The logout page closes at once, while the push unbinding below is waited for.
		assertTrue(a.isFinishing());
		assertFalse(PadApplication.mPassFlag);
		assertFalse(prefs().getBoolean("PassFlag", true));
		waitFor("token unbound", () -> "".equals(ShellMessages.tokenUid(token())));
		// Pausing and resuming lets the main screen redraw its title bar for the signed-out state.
		controller.pause().resume();
		assertEquals(View.VISIBLE, main.findViewById(R.id.login_button).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.right_title_name_txt).getVisibility());
	}

	@Test
	public void feedbackChecksTheContactAndSendsTheChosenOpinions() throws Exception {
		startMain();
		menu("意见反馈");
		SettingActivity a = next(main, SettingActivity.class);
		// With no opinion ticked, submitting gives a dialog.
		a.findViewById(R.id.opinion_btn_submit).performClick();
		run(300);
		assertEquals("请勾选反馈意见", dialog());
		press(DialogInterface.BUTTON_POSITIVE);
		((CheckBox) a.findViewById(R.id.cb1)).setChecked(true);
		type(a, R.id.opinion_et_phone, "12345");
		a.findViewById(R.id.opinion_btn_submit).performClick();
		// A five-digit number fails the phone check with a toast.
		assertEquals("请输入正确的号码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.opinion_et_phone, "13800000000");
		type(a, R.id.opinion_et_email, "reader01@mail.example");
		// Remembering the count picks out the body this submission adds, even if earlier tests
		// sent feedback.
		int before = ShellService.feedbacks().size();
		a.findViewById(R.id.opinion_btn_submit).performClick();
		waitFor("answer shown", () -> dialog() != null);
		assertEquals("提交成功", dialog());
		String body = ShellService.feedbacks().get(before);
		// The body carries the ticked box's text, the e-mail and the phone in their own XML
		// elements.
		assertTrue(body, body.contains("<m_content>" + ((CheckBox) a.findViewById(R.id.cb1)).getText() + "</m_content>"));
		assertTrue(body, body.contains("<m_email>reader01@mail.example</m_email>") && body.contains("<m_tel>13800000000</m_tel>"));
	}

	@Test
	public void pushSwitchesAreStoredAndStopOrRestartThePush() throws Exception {
		startMain();
		login("guba05", "555555");
		menu("推送设置");
		SettingActivity a = next(main, SettingActivity.class);
		// Clearing the started services leaves only what happens after the switches, so the null
		// check below means the service was not started again.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		((UISwitch) a.findViewById(R.id.switch_yuj)).performClick();
		((UISwitch) a.findViewById(R.id.switch_qunfa)).performClick();
		assertFalse(prefs().getBoolean("notification_warning_status", true));
		assertFalse(prefs().getBoolean("notification_all_status", true));
		// 两种推送都关闭: 离开时停止推送服务
		opened.pause();
		assertEquals(NotificationService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void helpTitleDoubleTapOffersToMailTheLog() throws Exception {
		startMain();
		menu("系统帮助");
		SettingActivity a = next(main, SettingActivity.class);
		assertEquals("系统帮助", ((TextView) a.findViewById(R.id.setting_title)).getText().toString());
		View title = a.findViewById(R.id.setting_title_comp);
		// Two ACTION_DOWN events in quick succession count as a double tap on the title.
		for (int i = 0; i < 2; i++) {
			long t = SystemClock.uptimeMillis();
			title.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		}
		assertEquals("是否发送错误日志？", dialog());
		press(DialogInterface.BUTTON_POSITIVE);
		// The mail is wrapped in a chooser intent under EXTRA_INTENT.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("logs@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// The log text includes a loopback host and port.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("127.0.0.1:"));
	}

	/** 个人中心内容区中最上面 (最后加入) 的一页里的控件 */
	private View top(int id) {
		ViewGroup content = (ViewGroup) main.findViewById(R.id.fl_personal_info_content);
		// Pages are added on top of each other, so the last child is the one on top.
		return content.getChildAt(content.getChildCount() - 1).findViewById(id);
	}

	@Test
	public void personalCentreShowsItsTabsAndSavesTheProfileAndAvatar() throws Exception {
		startMain();
		login("guba06", "666666");
		main.findViewById(R.id.right_title_name_txt).performClick();
		run(500);
		assertEquals("港美股观察", ((TextView) top(R.id.tv_show_nickname)).getText().toString());
		assertEquals("香港  香港", ((TextView) top(R.id.tv_show_local)).getText().toString());

		// 七个标签各打开自己的一页
		PersonalInfoCenterFragment centre = fragment("personal");
		// Seven tabs; follows and fans both open FragUserList.
		int[] tabs = { R.id.btn_personal_center_news_collect, R.id.btn_personal_center_guba_article,
				R.id.btn_personal_center_guba_discuss, R.id.btn_personal_center_guba_collect,
				R.id.btn_personal_center_guba_follow, R.id.btn_personal_center_guba_fans,
				R.id.btn_personal_center_personal_info };
		String[] names = { "NewsInfoCollectFragment", "FragMyDiscuss", GubaFragTabActivity3.class.getSimpleName(),
				"FragMyCollectPost", "FragUserList", "FragUserList", "PersonalInfoFragment" };
		for (int i = 0; i < tabs.length; i++) {
			centre.getView().findViewById(tabs[i]).performClick();
			run(500);
			Fragment shown = centre.getChildFragmentManager().findFragmentById(R.id.fl_personal_info_content);
			assertEquals(names[i], shown.getClass().getSimpleName());
		}

		top(R.id.btn_edit_personal_info).performClick();
		run(500);
		// 省市由 raw/province 给出: 选了省, 城市换成这个省的
		Spinner province = (Spinner) top(R.id.sp_province);
		// The spinner starts on the province from the profile.
		assertEquals("香港", province.getSelectedItem());
		for (int i = 0; i < province.getCount(); i++) {
			if ("江苏".equals(province.getItemAtPosition(i))) {
				province.setSelection(i);
			}
		}
		run(300);
		// Choosing a province resets the city to that province's first city.
		assertEquals("南京", ((Spinner) top(R.id.sp_city)).getSelectedItem());
		((Spinner) top(R.id.sp_city)).setSelection(1);
		run(300);
		((TextView) top(R.id.et_show_introduce)).setText("关注港股、美股与沪深");
		top(R.id.btn_save_edit).performClick();
		waitFor("saved", () -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("关注港股、美股与沪深", prefs().getString("intro", ""));
		assertEquals("江苏", prefs().getString("province", ""));
		run(300);
		// The location line combines province and city with two spaces.
		assertEquals("江苏  苏州", ((TextView) top(R.id.tv_show_local)).getText().toString());

		// 头像: 从相册选图, 裁剪后上传 (设备有存储卡); 再打开编辑页时城市仍是存下的 (开着无障碍服务,
		// 下拉框在第一次布局时报出选中的省)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf((AccessibilityManager) main.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
		top(R.id.btn_edit_personal_info).performClick();
		run(500);
		// The city saved above is restored when the editor opens again.
		assertEquals("苏州", ((Spinner) top(R.id.sp_city)).getSelectedItem());
		top(R.id.iv_head_image).performClick();
		run(300);
		// The photo dialog's album button starts a GET_CONTENT pick.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_fromalbum).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Returning a picked image starts the crop activity next.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries the bitmap in the "data" extra, which is then uploaded.
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		waitFor("uploaded", () -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}

package shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elveza.android.berlin.Stock;
import com.elveza.android.network.http.Connector;
import com.elveza.android.pm.NotificationService;
import com.elveza.android.util.Const;
import com.elveza.android.util.TextFileOperation;
import com.elveza.gpad.messagecenter.MessageCenterActivity;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.mocha.fragment.SelfStockMainFragment;

import standin.CoreService;
import standin.Market;

/**
 * S13 自选股管理, S15 消息中心与未读角标, S17 预警设置, S18 推送 (应用内对话框、通知、个股图表上的预警条), 以及通知给主界面的 intent (S2).
 */
public class MessageTest extends ShellAppTest {

	/** 打开自选股标签上的管理窗口, 返回其中的列表 */
	private ListView manager() throws Exception {
		// The manage button lives in the self-stock fragment's view, so that tab has to be opened
		// first; the 500 ms run gives the popup time to show before its static field is checked.
		tab(R.id.btn_selfstock);
		fragment("zixuan").getView().findViewById(R.id.manage).performClick();
		run(500);
		assertTrue(SelfStockMainFragment.sc.isShowing());
		// The list is taken from the popup's refresh view through the static field, not from the
		// fragment, because the popup is not part of the fragment's view tree.
		return (ListView) SelfStockMainFragment.sc.mRefreshView.findViewById(android.R.id.list);
	}

	/** 管理列表中第 row 行里的控件 */
	private static View inRow(ListView list, int row, int id) {
		// The adapter is asked for a new row view with no view to reuse, so this works whether or
		// not the row is laid out on screen; callers that expect a row to change, such as the
		// bell's drawable, call it again rather than keeping the old view.
		return list.getAdapter().getView(row, null, list).findViewById(id);
	}

	/**
	 * The null check covers tests that never opened the manager, where the static field may still
	 * be unset.
	 */
	@org.junit.After
	public void closeTheManager() {
		// 管理窗口是静态的, 不留给下一个测试
		if (SelfStockMainFragment.sc != null && SelfStockMainFragment.sc.isShowing()) {
			SelfStockMainFragment.sc.dismiss();
		}
	}

	@Test
	public void alertSetFromTheSelfStockBellIsPushedShownOnTheChartAndListed() throws Exception {
		// Alerts belong to an account, so the test logs in before anything else; the preference
		// written next limits pushes to alerts only.
		startMain();
		login("guba04", "444444");
		// 只收预警推送
		main.getSharedPreferences("eastmoney", 0).edit().putBoolean("notification_all_status", false).commit();
		// 管理窗口的添加: 搜索, 打开个股图表, 在图表上加入自选
		manager();
		// The add button opens the search popup from inside the manager. chart() finds that popup
		// already showing and types into it instead of tapping the search box, and opening the
		// chart closes the manager, as the next assertion checks.
		SelfStockMainFragment.sc.mRefreshView.findViewById(R.id.button_add).performClick();
		chart("002594");
		assertFalse(SelfStockMainFragment.sc.isShowing());
		fragment("chart").getView().findViewById(R.id.btnselfstock).performClick();
		// The app's list stores codes with their market prefix (SZ002594), while the manager's
		// rows show only the six digits.
		waitFor("added", () -> PadApplication.getMyApp().vecFreeStockHasStock("SZ002594"));
		final ListView list = manager();
		// The row is found by its label, not by position, because the account may already hold
		// other stocks; indexOf gives -1 when the code is missing, and the next assertion then
		// reports all the labels.
		int row = Arrays.asList(rows(list, R.id.label).split("\n")).indexOf("002594");
		assertTrue(rows(list, R.id.label), row >= 0);
		inRow(list, row, R.id.bell).performClick();
		// The bell opens a MessageCenterActivity, which next() checks and brings up. The main
		// activity is paused while the editor is in front, as the system would do.
		final MessageCenterActivity editor = next(main, MessageCenterActivity.class);
		controller.pause();
		assertEquals("比亚迪", ((TextView) editor.findViewById(R.id.textview_stock_name)).getText().toString());
		final TextView price = (TextView) editor.findViewById(R.id.textview_latest_price);
		// The editor fills in the latest price asynchronously, and the minimum level below is
		// copied from it, so the test must wait for it.
		waitFor("price shown", () -> price.getText().length() > 0);
		((CheckBox) editor.findViewById(R.id.switch_min)).setChecked(true);
		type(editor, R.id.edittext_price_min, price.getText().toString());
		editor.findViewById(R.id.btn_save_alarm).performClick();
		waitFor("saved", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor("closed", () -> editor.isFinishing());
		// opened is the editor's controller from next(); it is torn down in lifecycle order before
		// main resumes.
		opened.pause().stop().destroy();
		controller.resume();
		// 回到主界面: 管理窗口中这只股票的铃铛变蓝; 关闭时按显示的顺序与账户同步
		final int at = row;
		// Each getDrawable call returns a new Drawable, but drawables loaded from the same
		// resource share one constant state, so comparing constant states tells whether the bell
		// now shows the blue icon.
		waitFor("blue bell", () -> ((ImageView) inRow(list, at, R.id.bell)).getDrawable().getConstantState() == main
				.getResources().getDrawable(R.drawable.stockactivity_warning_icon_blue).getConstantState());
		SelfStockMainFragment.sc.mRefreshView.findViewById(R.id.button_close).performClick();
		waitFor("synced", () -> CoreService.stocks("5281004").contains("002594"));

		// 推送服务收到这条预警: 显示着的界面弹出对话框, 查看打开个股图表, 图表上方显示预警
		ServiceController<NotificationService> push = Robolectric.buildService(NotificationService.class).create();
		// The finally destroys the push service even when an assertion fails, so it does not
		// outlive this test.
		try {
			// dialog() is null until an alert dialog is showing, hence the null test before
			// contains; the expected text ends with the same price that was typed as the minimum.
			waitFor("alert dialog", () -> dialog() != null && dialog().contains("已低于您设置的" + price.getText()));
			assertEquals("比亚迪", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			// The positive button opens the chart; the stock that the chart fragment received in
			// its arguments shows which alert was followed.
			press(DialogInterface.BUTTON_POSITIVE);
			run(500);
			assertEquals("SZ002594", ((Stock) fragment("chart").getArguments().getSerializable(Const.BUNDLE_STOCK))
					.getStockNum());
			waitFor("banner", () -> fragment("chart").getView().findViewById(R.id.notify_layout).getVisibility() == View.VISIBLE);
			assertTrue(((TextView) fragment("chart").getView().findViewById(R.id.notify_button)).getText().toString()
					.contains("已低于您设置的"));
		} finally {
			push.destroy();
		}

		// 下次启动: 标题栏的消息按钮显示有未读消息; 消息中心列出这条预警
		controller.pause().stop().destroy();
		startMain();
		waitFor("badge", () -> main.findViewById(R.id.message_button).getBackground().getConstantState() == main
				.getResources().getDrawable(R.drawable.titlebar_newmsg_btn).getConstantState());
		main.findViewById(R.id.message_button).performClick();
		MessageCenterActivity centre = next(main, MessageCenterActivity.class);
		final ListView alerts = (ListView) centre.findViewById(R.id.callcenterlist);
		waitFor("alert listed", () -> rows(alerts, R.id.content).contains("已低于您设置的" + price.getText()));
		// Opening the message centre resets the unread count. The default -1 tells a missing key
		// apart from a stored 0.
		assertEquals(0, main.getSharedPreferences("eastmoney", 0).getInt("superscriptcnt", -1));
		// 预警一行的 "查看行情" 回到主界面的个股图表
		inRow(alerts, 2, R.id.btn_look_hangqing).performClick();
		run(500);
		assertTrue(centre.isFinishing());
		assertEquals("SZ002594", ((Stock) fragment("chart").getArguments().getSerializable(Const.BUNDLE_STOCK))
				.getStockNum());
	}

	@Test
	public void selfStockManagerPinsAndDeletesTheStockOnTheRow() throws Exception {
		startMain();
		ListView list = manager();
		// A fresh install starts with the two index codes, each row ending in a newline from
		// rows().
		assertEquals("000001\n399001\n", rows(list, R.id.label));
		// 把深证成指置顶, 再在它那一行上右滑删除
		inRow(list, 1, R.id.top).performClick();
		assertEquals("399001\n000001\n", rows(list, R.id.label));
		run(300);
		swipe(list, 0);
		// The confirmation names the swiped stock by name and code, which shows the swipe hit the
		// pinned row rather than the one below it.
		assertEquals("名称 :深证成指  (399001)\n\n确定删除?", dialog());
		press(DialogInterface.BUTTON_POSITIVE);
		// Only the confirmed stock leaves the app's list; the other index stays, in prefixed form.
		assertFalse(PadApplication.getMyApp().vecFreeStockHasStock("SZ399001"));
		assertTrue(PadApplication.getMyApp().vecFreeStockHasStock("SH000001"));
		assertEquals("000001\n", rows(list, R.id.label));
		SelfStockMainFragment.sc.mRefreshView.findViewById(R.id.button_close).performClick();
		run(300);
		assertFalse(SelfStockMainFragment.sc.isShowing());
		// Closing the manager saves what is left to blog.txt as "code,name;" pairs, one per stock.
		waitFor("saved", () -> "SH000001,上证指数;".equals(TextFileOperation.readFile("blog.txt")));
	}

	@Test
	public void selfStockManagerClosedWithoutFinishKeepsAndSendsThePinnedOrder() throws Exception {
		HttpURLConnection c = Connector.openConnection(
				new URL("http://mystockapi.example/mystocks_mobile.php?op=save&uid=5281005&stocks=600519ST,000001ST"));
		assertEquals(200, c.getResponseCode());
		startMain();
		tab(R.id.btn_selfstock);
		login("guba05", "555555");
		// After login the local list is replaced by the account's, which reads SZ000001 then
		// SH600519 here.
		waitFor("account's list", () -> "[SZ000001, SH600519]".equals(PadApplication.getMyApp().getVecFreeStock().toString()));
		// 置顶后不点"完成"就关上: 本机与账户上都是新的顺序
		ListView list = manager();
		// Pinning row 1 (SH600519) puts it first, and the manager is then dismissed directly,
		// without pressing close or "完成".
		inRow(list, 1, R.id.top).performClick();
		run(300);
		SelfStockMainFragment.sc.dismiss();
		assertEquals("[SH600519, SZ000001]", PadApplication.getMyApp().getVecFreeStock().toString());
		// The account receives the new order in the same form it was seeded with.
		waitFor("sent", () -> "600519ST,000001ST".equals(CoreService.stocks("5281005")));
	}

	/** 在列表的一行上 (从代码一格起) 从左向右滑过 */
	private static void swipe(ListView list, int row) throws Exception {
		// getChildAt counts from the first visible row, so the adapter position is turned into a
		// child index before the row's middle height is taken as the swipe's y.
		View child = list.getChildAt(row - list.getFirstVisiblePosition());
		int y = child.getTop() + child.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		// The gesture goes down at x = 100 and moves at x = 150, 250, 350, 450 and 550, each move
		// timed x ms after the down, so it crosses 450 px at a steady 1 px per ms before lifting
		// at 550 after 600 ms.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int x = 150; x <= 550; x += 100) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 550, y, 0));
		run(300);
	}

	/** 显示着的预警气泡的文字 */
	private static String bubble() {
		// Only a showing popup whose whole content is a TextView counts as the warning bubble; any
		// other popup, or none, gives null.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p != null && p.isShowing() && p.getContentView() instanceof TextView
				? ((TextView) p.getContentView()).getText().toString() : null;
	}

	@Test
	public void alertEditorRejectsLevelsOutOfRange() throws Exception {
		startMain();
		login("guba06", "666666");
		chart("600000");
		fragment("chart").getView().findViewById(R.id.btnalarm).performClick();
		final MessageCenterActivity centre = next(main, MessageCenterActivity.class);
		final TextView price = (TextView) centre.findViewById(R.id.textview_latest_price);
		waitFor("price shown", () -> price.getText().length() > 0);
		run(500);
		// The limits are derived from the latest price: with a price of 12.34 the cases type 6 and
		// 49 as maximum, 24 and 6 as minimum, and 1000 as the percentage range. (int) cuts off the
		// decimals.
		double p = Double.parseDouble(price.getText().toString());
		String[][] cases = { { "max", String.valueOf((int) (p * 0.5)), "低于当前价" }, { "max", String.valueOf((int) (p * 4)), "远离目标价" },
				{ "min", String.valueOf((int) (p * 2)), "高于当前价" }, { "min", String.valueOf((int) (p * 0.5)), "远离目标价" },
				{ "range", "1000", "涨跌幅过大" } };
		for (String[] c : cases) {
			EditText field = (EditText) centre.findViewById(c[0].equals("max") ? R.id.edittext_price_max
					: c[0].equals("min") ? R.id.edittext_price_min : R.id.edittext_range);
			// Each field is focused before its text is set, and the bubble is read straight after
			// setText, without running the looper.
			field.requestFocus();
			field.setText(c[1]);
			// The message names the field and value, so a failing case shows which input produced
			// the wrong bubble.
			assertEquals(c[0] + " " + c[1], c[2], bubble());
		}
		// 保存时不合理的值被清除, 开关关闭
		centre.findViewById(R.id.btn_save_alarm).performClick();
		// Saving with the bad values left in clears those fields and turns all three switches off;
		// the editor still closes.
		assertEquals("", ((EditText) centre.findViewById(R.id.edittext_price_max)).getText().toString());
		assertEquals("", ((EditText) centre.findViewById(R.id.edittext_range)).getText().toString());
		assertFalse(((CheckBox) centre.findViewById(R.id.switch_max)).isChecked());
		assertFalse(((CheckBox) centre.findViewById(R.id.switch_min)).isChecked());
		assertFalse(((CheckBox) centre.findViewById(R.id.switch_range)).isChecked());
		waitFor("saved", () -> centre.isFinishing());
	}

	/** 在替身服务器上给账户设一只股票的预警: 最高价、最低价与涨跌幅都已到达 */
	private static void serverAlert(String uid, String stock) throws Exception {
		// The account id and the stock argument (a number, a comma and the code, as the callers
		// pass it) go into the query string as given; the other parameters are fixed for every
		// call.
		HttpURLConnection c = Connector.openConnection(new URL(
				"http://msg-storage.example/UserCfgSet.aspx?a=" + uid + "&b=" + stock + "&c=2&d=2&e=2&f=0.01&g=99999&h=0&k=1"));
		assertEquals(200, c.getResponseCode());
		// The connection is closed once the status has been read; no body is needed.
		c.disconnect();
	}

	@Test
	public void alertMessagesArePagedAndMajorEventsOpenTheirPages() throws Exception {
		startMain();
		login("guba02", "222222");
		// Seven stocks each get an alert, so the server holds more messages than the first page of
		// 20 shows; the 21 counted after "查看更多" matches seven stocks times the three levels the
		// helper sets.
		for (String stock : new String[] { "1,600000", "1,600036", "1,600519", "1,601318", "0,000001", "0,000858",
				"0,002594" }) {
			serverAlert("5281002", stock);
		}
		main.findViewById(R.id.message_button).performClick();
		final MessageCenterActivity centre = next(main, MessageCenterActivity.class);
		final ListView list = (ListView) centre.findViewById(R.id.callcenterlist);
		// 每页 20 条, 点 "查看更多" 取下一页
		waitFor("first page", () -> rows(list, R.id.content).split("\n").length == 20);
		// The footer is the adapter's last item; findButton takes the first Button inside it,
		// which is the "查看更多" button.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		findButton(footer).performClick();
		waitFor("second page", () -> rows(list, R.id.content).split("\n").length == 21);

		// 重大消息: 点一行打开它的消息页, "返回" 回到列表
		((RadioButton) centre.findViewById(R.id.btn_event)).setChecked(true);
		waitFor("events", () -> rows(list, R.id.content).contains("收盘点评：两市窄幅震荡，银行板块走强"));
		int row = 0;
		// The loop keeps the last row whose content starts with the event's title, and stays at
		// row 0 when none does.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView t = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.content);
			row = t != null && t.getText().toString().startsWith("收盘点评") ? i : row;
		}
		// The row's position doubles as its id, because this is a plain item click on the
		// adapter's view.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		run(500);
		WebView page = (WebView) centre.findViewById(R.id.message_content_web);
		assertEquals("http://news.example/msgcontent/ev1004.html", shadowOf(page).getLastLoadedUrl());
		// The left title-bar button goes back from the message page, and the list is found in the
		// activity again.
		centre.findViewById(R.id.setting_left_btn).performClick();
		run(300);
		assertNotNull(centre.findViewById(R.id.callcenterlist));
	}

	/** 预警一行的 "修改预警": 打开设置页, 返回后换成列表 */
	private static void editFromTheList(MessageCenterActivity centre) throws Exception {
		// Only alert rows show a visible edit button, so the first visible one found is used;
		// waiting for the "已高于您设置的" text first makes sure at least one alert row has arrived.
		final ListView list = (ListView) centre.findViewById(R.id.callcenterlist);
		waitFor("alert listed", () -> rows(list, R.id.content).contains("已高于您设置的"));
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View edit = list.getAdapter().getView(i, null, list).findViewById(R.id.btn_edit_yujing);
			if (edit != null && edit.getVisibility() == View.VISIBLE) {
				edit.performClick();
				run(500);
				assertEquals("设置提醒", ((TextView) centre.findViewById(R.id.setting_title)).getText().toString());
				return;
			}
		}
		// Reached only when no row has a visible edit button.
		throw new AssertionError("no alert row");
	}

	@Test
	public void alertEditorOpenedFromTheListGoesBackToTheList() throws Exception {
		startMain();
		login("guba06", "666666");
		serverAlert("5281006", "0,000858");
		main.findViewById(R.id.message_button).performClick();
		final MessageCenterActivity centre = next(main, MessageCenterActivity.class);
		// 系统返回键: 回到列表, 标题与返回按钮随之复原
		editFromTheList(centre);
		// The system back key inside the embedded editor returns to the list rather than closing
		// the activity, and the title and hidden back button show that.
		centre.onBackPressed();
		run(300);
		assertEquals("消息中心", ((TextView) centre.findViewById(R.id.setting_title)).getText().toString());
		assertEquals(View.GONE, centre.findViewById(R.id.setting_left_btn).getVisibility());
		// 不改动就保存: 回到列表, 消息中心不关
		editFromTheList(centre);
		final TextView price = (TextView) centre.findViewById(R.id.textview_latest_price);
		waitFor("price shown", () -> price.getText().length() > 0);
		run(500);
		// Saving with nothing changed also returns to the list; the activity must not finish,
		// unlike the editor opened from the bell, which closes after saving.
		centre.findViewById(R.id.btn_save_alarm).performClick();
		run(300);
		assertFalse(centre.isFinishing());
		assertNotNull(centre.findViewById(R.id.callcenterlist));
	}

	private static Button findButton(View v) {
		// The search is depth-first in child order and gives the first Button it meets, or null if
		// there is none; CheckBox and RadioButton are Buttons too, so they would match as well.
		if (v instanceof Button) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = findButton(((ViewGroup) v).getChildAt(i));
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/** 消息页显示的网址 */
	private String messagePage() throws Exception {
		// The message centre is the next activity started from main; after it has run, its
		// WebView's last loaded address shows which message page opened.
		MessageCenterActivity centre = next(main, MessageCenterActivity.class);
		run(300);
		return shadowOf((WebView) centre.findViewById(R.id.message_content_web)).getLastLoadedUrl();
	}

	@Test
	public void massMessagesShowADialogOnTheOpenScreenOrANotificationInTheBackground() throws Exception {
		// 09:00 的群发: 在前台时显示着的界面弹出对话框, 查看打开消息页
		startMain();
		ServiceController<NotificationService> push = Robolectric.buildService(NotificationService.class).create();
		try {
			waitFor("mass dialog", () -> "今日早盘要闻与操作提示".equals(dialog()));
			assertEquals("早盘提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			press(DialogInterface.BUTTON_POSITIVE);
			assertEquals("http://news.example/msgcontent/ev1003.html", messagePage());
		} finally {
			push.destroy();
		}

		// 15:10 的群发: 应用在后台时发通知, 点通知由主界面打开消息页
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The process entry (pid 1, no package list) is marked background so the service sees the
		// app as not in front and posts a notification instead of a dialog.
		RunningAppProcessInfo info = new RunningAppProcessInfo(
				RuntimeEnvironment.getApplication().getPackageName(), 1, null);
		info.importance = RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf(am).setProcesses(Collections.singletonList(info));
		controller.pause().stop();
		Market.setNow(MARKET_TIME + 5 * 3600 * 1000);
		push = Robolectric.buildService(NotificationService.class).create();
		Notification n;
		try {
			NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			waitFor("notified", () -> shadowOf(nm).getAllNotifications().size() > 0);
			// The first notification posted is the one checked, and its ticker text names the
			// message.
			n = shadowOf(nm).getAllNotifications().get(0);
		} finally {
			push.destroy();
			Market.setNow(MARKET_TIME);
		}
		assertEquals("沪深两市收盘点评已发布", n.tickerText.toString());
		controller.destroy();
		// The main screen is restarted from the intent saved in the notification's PendingIntent,
		// just as tapping the notification would deliver it.
		startMain(shadowOf(n.contentIntent).getSavedIntent());
		assertEquals("http://news.example/msgcontent/ev1004.html", messagePage());
	}

	@Test
	public void notificationIntentsOpenThePostTheChartAndTheMessageCentre() throws Exception {
		// fragmentType picks the target: 1 with a post id opens the post article inside a
		// MessageCenterActivity, 2 with a Stock opens that chart on the main screen, and 3 opens
		// the message centre's major-message page.
		Intent post = new Intent().putExtra("fragmentType", 1).putExtra("mainpostid", "2");
		startMain(post);
		MessageCenterActivity article = next(main, MessageCenterActivity.class);
		run(500);
		assertEquals("FragPostArticleSimple", article.getSupportFragmentManager().findFragmentById(R.id.fl_push_container)
				.getClass().getSimpleName());
		// Each start is torn down before the next, so the three intents are checked one at a time
		// on a fresh main activity.
		controller.pause().stop().destroy();

		startMain(new Intent().putExtra("fragmentType", 2).putExtra("stock", new Stock("SH600000", "浦发银行")));
		assertEquals("SH600000", ((Stock) fragment("chart").getArguments().getSerializable(Const.BUNDLE_STOCK)).getStockNum());
		controller.pause().stop().destroy();

		startMain(new Intent().putExtra("fragmentType", 3));
		MessageCenterActivity centre = next(main, MessageCenterActivity.class);
		run(300);
		assertEquals("MajorMessageFragment", centre.getSupportFragmentManager().findFragmentById(R.id.fl_push_container)
				.getClass().getSimpleName());
	}
}

/*
 * Checks two things the screens rely on. First, news columns that follow the logged-in account are
 * fetched at startup and saved after editing. Second, the self-stock and ranking lists show a
 * progress bar and a failure notice when the server does not answer. find walks a view tree to
 * locate a button or column tile by its text, while progressBars and added pick out the progress
 * bar a page has just put on the window.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elveza.android.network.http.Connector;
import com.elveza.android.view.sliding.ColumnLayout;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.fragment.NewsInfoEditColumnFragment;

import harness.AppTest;
import harness.Silent;
import standin.CoreService;

/**
 * 界面依靠的两件事: 随账户漫游的资讯栏目 (启动时取回, 编辑后存上), 服务器连不上时列表的进度与提示
 */
public class ScreensTest extends AppTest {

	private static <T extends View> T find(View v, Class<T> type, String text) {
		// Depth-first. A view matches when it is an instance of type and either text is null, its
		// TextView text equals text, or it is a ColumnLayout whose column name equals text.
		// Children are searched in index order, the first match wins, and null means none.
		if (type.isInstance(v) && (text == null || (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
				|| (v instanceof ColumnLayout && text.equals(((ColumnLayout) v).getColumnName())))) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void newsColumnsRoamWithTheAccount() throws Exception {
		startMain();
		login("guba01", "111111");
		// 另一台设备存了栏目: 下次启动时取回
		HttpURLConnection c = Connector.openConnection(new URL("http://columns.example/Api/ColumnSet.aspx?uid=5281001&cols=b407"));
		assertEquals(200, c.getResponseCode());
		// Tears the activity down fully, so startMain runs the startup fetch again.
		controller.pause().stop().destroy();
		startMain();
		// The "" default keeps the comparison free of null while the fetch is still pending.
		waitFor("columns saved", () -> "大盘分析&".equals(main.getSharedPreferences("base64", 0).getString("EXTRA_COLUMNS", "")));
		tab(R.id.btn_news);
		assertTrue(texts(fragment("NEWS").getView()), texts(fragment("NEWS").getView()).contains("大盘分析"));

		// 编辑栏目: 加上"基金", 确定后存到账户
		find(fragment("NEWS").getView(), Button.class, "栏目").performClick();
		run(500);
		Fragment editor = null;
		// Keeps the last NewsInfoEditColumnFragment in the list.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			editor = f instanceof NewsInfoEditColumnFragment ? f : editor;
		}
		find(editor.getView(), ColumnLayout.class, "基金").performClick();
		editor.getView().findViewById(R.id.btnSure).performClick();
		// After confirming, the account holds the earlier column and then the added one, in that
		// order.
		waitFor("columns on the account", () -> "b407,a109".equals(CoreService.columns("5281001")));
	}

	/** 窗口上的进度条 (AbsFragment 把它加在窗口上) */
	private static List<View> progressBars() {
		List<View> bars = new ArrayList<View>();
		for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (v instanceof ProgressBar) {
				bars.add(v);
			}
		}
		return bars;
	}

	/** 进度条在所属页面销毁时移出窗口, 故按对象找新加的那个 */
	private static View added(List<View> before) {
		List<View> bars = progressBars();
		// Removes the bars that existed before. bars.get(0) throws if no new bar appeared, failing
		// the test at that point.
		bars.removeAll(before);
		return bars.get(0);
	}

	@Test
	public void listsShowProgressAndANoticeWhenTheServerFails() throws Exception {
		startMain();
		// Saved so the finally block can put it back.
		String setting = System.getProperty(Connector.PROXY_PROPERTY);
		try {
			// 自选股: 请求时显示进度, 失败时提示框显示两秒
			List<View> bars = progressBars();
			Silent server = new Silent();
			tab(R.id.btn_selfstock);
			assertEquals(View.VISIBLE, added(bars).getVisibility());
			server.release();
			waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			Dialog notice = ShadowDialog.getLatestDialog();
			assertEquals("网络请求失败!!!", texts(notice.getWindow().getDecorView()).trim());
			// 2100 ms is just past the two seconds the notice stays up.
			run(2100);
			assertTrue(!notice.isShowing());

			// 排行: 失败时收起进度并提示
			bars = progressBars();
			server = new Silent();
			tab(R.id.btn_hsgg);
			final View bar = added(bars);
			assertEquals(View.VISIBLE, bar.getVisibility());
			server.release();
			// The ranking list shows a toast and sets the bar INVISIBLE. bar is final so the
			// lambda can read it.
			waitFor("notice", () -> ShadowToast.getTextOfLatestToast() != null && bar.getVisibility() == View.INVISIBLE);
		} finally {
			System.setProperty(Connector.PROXY_PROPERTY, setting);
		}
	}
}

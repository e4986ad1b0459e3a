/*
 * Shared steps for the forum tests. These are opening the forum tab, waiting for a page that has
 * been pushed onto the detail area, and finding the first shown view with an id. They also read
 * and click list rows by data index with headers skipped, and stand in for what a real WebView
 * would do: fetching the loaded page, reporting a layout size and passing a tapped link to the
 * page's WebViewClient. Most actions are followed by run(300) or a waitFor, because the app posts
 * its work to the main thread and loads over the network.
 */
package forum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.cynono.android.guba4pad.activity.GubaPMainTabsActivity;
import com.cynono.android.guba4pad.fragment.FragGubaStockHome;
import com.elveza.android.network.http.Connector;
import com.elveza.gpad.mocha.R;

import harness.AppTest;

/**
 * 股吧各测试共用的操作: 打开股吧标签, 找详情区最上面的页面, 读列表的行, 像 WebView 那样取正文并点其中的链接
 */
abstract class ForumPages extends AppTest {

	/** 点左边的"股吧" */
	protected GubaPMainTabsActivity forum() throws Exception {
		tab(R.id.btn_myguba);
		return fragment("guba");
	}

	/** 点一个控件, 让主线程处理随后的消息 */
	protected static void click(View v) throws Exception {
		// The pause lets the click's posted work and any quick responses run before the caller
		// checks the result.
		v.performClick();
		run(300);
	}

	/** 等详情区打开 c 类的页面 (OpenFragUtils 以类名为 tag 压入), 返回最上面的一个 */
	protected <T extends Fragment> T opened(Class<T> c) throws Exception {
		return opened(c, null);
	}

	/** 同上, 等的是 before 之上新打开的一页 */
	protected <T extends Fragment> T opened(final Class<T> c, final Fragment before) throws Exception {
		// The page is found by its class's simple name. It must differ from before and be resumed,
		// so a page still being attached is not returned.
		waitFor(c.getSimpleName() + " opened", () -> fragment(c.getSimpleName()) != null
				&& fragment(c.getSimpleName()) != before && fragment(c.getSimpleName()).isResumed());
		// The extra pause lets the new page start its first loads.
		run(300);
		return fragment(c.getSimpleName());
	}

	/** 吧首页显示着的帖子列表, 等它列出 text */
	protected static ListView posts(FragGubaStockHome bar, String text) throws Exception {
		ListView list = waitShown(bar.getView(), R.id.list_base);
		waitText(list, text);
		return list;
	}

	/** 等视图树中显示出 id 为 id 的视图 */
	protected static <T extends View> T waitShown(final View root, final int id) throws Exception {
		waitFor("view shown", () -> shown(root, id) != null);
		return shown(root, id);
	}

	/** 视图树中显示着的、id 为 id 的第一个视图 */
	@SuppressWarnings("unchecked")
	protected static <T extends View> T shown(View root, int id) {
		// isShown also checks every ancestor's visibility. The search is pre-order and includes
		// the root, so the first visible match wins.
		if (root.getId() == id && root.isShown()) {
			return (T) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = shown(((ViewGroup) root).getChildAt(i), id);
				if (v != null) {
					return (T) v;
				}
			}
		}
		return null;
	}

	/** 主界面接着启动的 Activity */
	protected Intent started() {
		// This takes the next intent off the queue, so a second call returns the one after it, or
		// null if there is none.
		return shadowOf(main).getNextStartedActivity();
	}

	/** 等视图中出现这段文字 */
	protected static void waitText(final View v, final String text) throws Exception {
		// The failure message includes the view's current text to show what was there instead.
		waitFor("\"" + text + "\" shown in\n" + texts(v), () -> texts(v).contains(text));
	}

	/** 列表中数据的条数 (不算列表头与列表尾) */
	protected static int rows(ListView list) {
		// For a list with headers or footers, the adapter count includes them, e.g. 1 header, 5
		// posts and 1 footer give 7, and the result is 5.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** 列表的第 i 条数据 (不算列表头) 显示出的文字 */
	protected static String row(AbsListView list, int i) {
		// Only a ListView has header views, so for a GridView the data index is the adapter
		// position.
		int header = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		return texts(list.getAdapter().getView(header + i, null, list));
	}

	/** 点列表的第 i 条数据 */
	protected static void clickRow(AbsListView list, int i) throws Exception {
		int header = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		list.performItemClick(list.getAdapter().getView(header + i, null, list), header + i, header + i);
		run(300);
	}

	/** 列表中显示着这段文字的第一条数据, 没有时为 -1 */
	protected static int position(AbsListView list, String text) {
		int header = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		// A list with no adapter yet gives -1 instead of throwing.
		for (int i = 0; list.getAdapter() != null && header + i < list.getAdapter().getCount(); i++) {
			if (row(list, i).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	/** 点显示着这段文字的一条 */
	protected static void clickRow(AbsListView list, String text) throws Exception {
		int i = position(list, text);
		if (i < 0) {
			throw new AssertionError("no row " + text + " in\n" + texts(list));
		}
		clickRow(list, i);
	}

	/** 经设置的代理向替身服务器取一个地址 (WebView 显示正文时做的事) */
	protected static byte[] bytes(String url) throws Exception {
		HttpURLConnection c = Connector.openConnection(new URL(url));
		assertEquals(url, 200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			return in.readAllBytes();
		}
	}

	protected static String get(String url) throws Exception {
		return new String(bytes(url), StandardCharsets.UTF_8);
	}

	/**
	 * Robolectric 的 WebView 不排版网页, 大小总是 0: 像网页排好后那样报告新的大小
	 * (GubaArcicleWebView 据此通知, 正文页随之显示回复列表)
	 */
	protected static void laidOut(WebView web) throws Exception {
		// onSizeChanged is protected, so it is called through reflection. The new height is 200
		// against an old size of 0, so it counts as a change.
		Method sizeChanged = View.class.getDeclaredMethod("onSizeChanged", int.class, int.class, int.class, int.class);
		sizeChanged.setAccessible(true);
		sizeChanged.invoke(web, ((View) web.getParent()).getWidth(), 200, 0, 0);
		run(300);
	}

	/** WebView 载入的正文 */
	protected static String body(WebView web) throws Exception {
		// Robolectric's WebView doesn't fetch anything, so the last URL it was given is fetched
		// here to get the page's HTML.
		return get(shadowOf(web).getLastLoadedUrl());
	}

	/** 点正文中第一个以 scheme 开头的链接, 像用户点它那样交给页面的 WebViewClient */
	protected static void tapLink(WebView web, String scheme) throws Exception {
		// Pattern.quote treats the scheme literally, and the group runs to the closing quote of
		// the href.
		Matcher m = Pattern.compile("href=\"(" + Pattern.quote(scheme) + "[^\"]*)\"").matcher(body(web));
		if (!m.find()) {
			throw new AssertionError("no link " + scheme + " in " + body(web));
		}
		// Turns "&amp;" back into "&", as a browser does when it reads the attribute, before the
		// URL goes to shouldOverrideUrlLoading.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1).replace("&amp;", "&"));
		run(300);
	}
}

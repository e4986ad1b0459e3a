/*
 * Drives the news tab through its pages: the important-news grid with pull-to-refresh and
 * load-more, the paged rolling list, the extra column tabs, the self-stock news grid with its
 * article text and PDF download, and the column editor, whose choices are stored, uploaded and
 * shown as tabs. Each test starts the main screen, opens the news tab through the NewsScreens
 * helpers, picks the child page with page(), and waits until its adapter has rows. It then
 * compares row text read through the adapter; the expected strings show each row as its texts
 * joined by newlines. The two private helpers drive the column editor by clicks and by a
 * long-press drag.
 */
package news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.android.pulltorefresh.library.PullToRefreshGridView;
import com.elveza.android.view.sliding.ColumnLayout;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.fragment.NewsInfoBaseFragment;
import com.elveza.gpad.news.fragment.NewsInfoEditColumnFragment;
import com.elveza.gpad.news.fragment.NewsInfoFragmentNew;
import com.elveza.gpad.news.fragment.NewsInfoImportantNewsFragment;
import com.elveza.gpad.news.fragment.NewsInfoRealtimeFragment;
import com.elveza.gpad.news.fragment.NewsInfoSelfContentFragment;
import com.elveza.gpad.news.fragment.NewsInfoSelfStockFragment;

import standin.CoreService;

/**
 * 资讯标签: 栏目标签与按钮, 要闻精华网格, 滚动列表, 加的栏目, 自选股资讯及其正文, 编辑栏目
 */
public class NewsCentreTest extends NewsScreens {

	@Test
	public void newsTabShowsItsColumnsAndTheImportantGrid() throws Exception {
		startMain();
		NewsInfoFragmentNew news = openNews();
		// 第一次进入时加上基金、商品两个栏目
		assertTrue(texts(news.getView()), texts(news.getView()).startsWith("要闻\n滚动\n自选\n基金\n商品\n栏目\n收藏\n"));
		// There is only one NewsInfoImportantNewsFragment among the news children, so no tab text
		// is needed to pick it; its grid sits inside the pull-to-refresh wrapper.
		PullToRefreshGridView pull = (PullToRefreshGridView) page(news, NewsInfoImportantNewsFragment.class, null)
				.getView().findViewById(R.id.gridview_yw);
		final GridView grid = pull.getRefreshableView();
		// The adapter can still be null or empty just after the page opens, so both are checked
		// before counting.
		waitFor("important news", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		// Seven is the whole first page of important news; the load-more below must not change it.
		assertEquals(7, grid.getAdapter().getCount());
		// A grid row reads title, then summary, then the "05-10" date.
		assertTrue(row(grid, 0), row(grid, 0).startsWith("多只个股今日复牌\n今日有多只个股复牌交易，投资者请留意风险。\n05-10\n"));
		// 评论数来自股吧保存的资讯评论
		assertTrue(row(grid, 6), row(grid, 6).startsWith("央行逆回购操作维护流动性合理充裕\n") && row(grid, 6).endsWith("\n1\n"));

		// 下拉刷新换上第一页, 上拉按最小 id 取更早的 (没有了), 都不重复
		final TextView header = (TextView) pull.getChildAt(0), footer = (TextView) pull.getChildAt(2);
		// A positive dy presses in the upper quarter and drags down, opening the header; the
		// header's height falling back to 0 marks the refresh as finished.
		drag(pull, 300);
		waitFor("refreshed", () -> header.getHeight() == 0);
		// A negative dy presses in the lower quarter and drags up, reaching the footer that
		// triggers loading of older items.
		drag(pull, -300);
		waitFor("more loaded", () -> footer.getHeight() == 0);
		// After both ends collapse, their labels still hold the "refreshing" and "loading"
		// wording, which confirms that each end really ran.
		assertEquals("正在刷新...", header.getText().toString());
		assertEquals("正在加载...", footer.getText().toString());
		// Still seven rows: the refresh replaced the page instead of appending to it, and
		// load-more found nothing older.
		assertEquals(7, grid.getAdapter().getCount());
		assertTrue(row(grid, 6), row(grid, 6).startsWith("央行逆回购操作维护流动性合理充裕\n"));
		// 没有网络时下拉: 不发请求, 刷新提示也收起
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		drag(pull, 300);
		// The header has to collapse even without a network, or this wait would never end.
		waitFor("refresh ended offline", () -> header.getHeight() == 0);
	}

	@Test
	public void rollingTabListsTheNewestAndLoadsMoreAtTheBottom() throws Exception {
		startMain();
		NewsInfoFragmentNew news = openNews();
		click(news.getView(), "滚动");
		final ListView list = (ListView) page(news, NewsInfoRealtimeFragment.class, null).getView()
				.findViewById(R.id.lvNewsTest);
		// Header plus footer alone already give 2, so more than 2 means that real articles have
		// arrived.
		waitFor("rolling news", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		// 刷新头, 第一页 20 条, 还有更多时挂上底部
		assertEquals(1 + 20 + 1, list.getAdapter().getCount());
		// Position 0 is the refresh header, so row 1 is the newest article: date, time, then the
		// text.
		assertEquals("2024年05月10日 \n14:00\n今日有多只个股复牌交易，投资者请留意风险。\n", row(list, 1));
		// Position 21 is the footer (1 header + 20 articles), so after this the upward drag starts
		// at the bottom of the list.
		list.setSelection(21);
		run(200);
		drag(list, -200);
		// 1 + 23 means the header and 23 articles with the footer gone: the next page added 3 and
		// no more remain, and row 23 is the last article.
		waitFor("more rolling news", () -> list.getAdapter().getCount() == 1 + 23);
		assertTrue(row(list, 23), row(list, 23).contains("央行今日开展逆回购操作"));
	}

	@Test
	public void extraColumnTabListsItsArticles() throws Exception {
		startMain();
		NewsInfoFragmentNew news = openNews();
		click(news.getView(), "基金");
		run(300);
		// One NewsInfoBaseFragment exists per extra column, so the tab text "基金" is what selects
		// the fund page.
		final ListView list = (ListView) page(news, NewsInfoBaseFragment.class, "基金").getView()
				.findViewById(R.id.lvNewsTest);
		waitFor("fund news", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		// The header plus the two fund articles.
		assertEquals(1 + 2, list.getAdapter().getCount());
		assertTrue(row(list, 1), row(list, 1).contains("债券基金规模创历史新高"));
		assertTrue(row(list, 2), row(list, 2).contains("主动权益类基金"));
	}

	@Test
	public void selfStockTabListsTheSelfStocksNewsAndOpensTheText() throws Exception {
		startMain();
		Vector<String[]> stocks = new Vector<String[]>();
		stocks.add(new String[] { "SH600000", "浦发银行" });
		// The self-stock list is set before the news tab opens, so the self-stock page lists news
		// for this one stock.
		PadApplication.getMyApp().setSelfStockList(stocks);
		NewsInfoFragmentNew news = openNews();
		click(news.getView(), "自选");
		final GridView grid = ((PullToRefreshGridView) page(news, NewsInfoSelfStockFragment.class, null).getView()
				.findViewById(R.id.new_infolist)).getRefreshableView();
		waitFor("self-stock news", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		// Both items belong to the single stock; the first is a bulletin, tagged and prefixed with
		// the stock name.
		assertEquals(2, grid.getAdapter().getCount());
		assertTrue(row(grid, 0), row(grid, 0).startsWith("[公告]浦发银行: 浦发银行发布年度分红实施公告\n"));

		clickRow(grid, "[公告]浦发银行");
		NewsInfoSelfContentFragment text = detail();
		final View web = text.getView().findViewById(R.id.WebView01);
		// html() stays null until the WebView gets its HTML through loadDataWithBaseURL.
		waitFor("bulletin text", () -> html(web) != null);
		assertTrue(html(web), html(web).contains("浦发银行发布年度分红实施公告"));
		assertTrue(html(web), html(web).contains("查看PDF原文"));
		// 点"查看PDF原文" (设备有存储卡): 不在 Wifi 下先问, 下载后交给看 PDF 的程序
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Block counts are registered for the external storage root, so StatFs queries on it
		// return these numbers.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
		// The dialog shown before is kept so that the wait below can tell when a new one appears.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// Calls the WebView client's URL hook directly, as a tap on the PDF link would.
		shadowOf((WebView) web).getWebViewClient().shouldOverrideUrlLoading((WebView) web, "http://www.downloadpdf.com");
		waitFor("wifi question", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
		// "是" 在否定键上
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// peek leaves the intent in place, so getNextStartedActivity below still takes it.
		waitFor("pdf opened", () -> shadowOf(main).peekNextStartedActivity() != null);
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The file is read from the path in the VIEW intent's data; ISO-8859-1 maps each byte to
		// one char, so the marker text inside the PDF bytes can be searched.
		byte[] pdf = Files.readAllBytes(new File(view.getData().getPath()).toPath());
		assertTrue(new String(pdf, "ISO-8859-1"), new String(pdf, "ISO-8859-1").contains("Attachment 20240508600000"));
	}

	@Test
	public void editedColumnsAreSavedUploadedAndShownAsTabs() throws Exception {
		startMain();
		// A signed-in user gives the column upload below a uid to store under.
		login("guba01", "111111");
		click(openNews().getView(), "栏目");
		// The editor is found through its add_items container, not through page(), since it is not
		// one of the news tab's pages.
		NewsInfoEditColumnFragment editor = (NewsInfoEditColumnFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.add_items);
		// 点选"大盘分析"与"基金", 再把"基金"长按拖到前面
		choose(editor, "大盘分析");
		choose(editor, "基金");
		GridView grid = (GridView) editor.getView().findViewById(R.id.draggridview);
		// After the two choices, "基金" is in cell 4, behind "大盘分析" in cell 3; the drag from 4 to 3
		// puts it ahead.
		assertEquals("基金", row(grid, 4).trim());
		longPressAndDrag(grid, 4, 3);
		assertEquals("基金", row(grid, 3).trim());
		click(editor.getView(), "完成");
		run(500);

		// Extra columns are saved as their names, each followed by '&', in tab order.
		assertEquals("基金&大盘分析&", main.getSharedPreferences("base64", 0).getString("EXTRA_COLUMNS", null));
		// The server side has recorded the uploaded column codes under this user's uid.
		assertEquals("a109,b407", CoreService.columns(PadApplication.mUid));
		// The news fragment is fetched again from tabcontent once the editor has closed.
		NewsInfoFragmentNew news = (NewsInfoFragmentNew) main.getSupportFragmentManager().findFragmentById(R.id.tabcontent);
		assertTrue(texts(news.getView()), texts(news.getView()).startsWith("要闻\n滚动\n自选\n基金\n大盘分析\n栏目\n收藏\n"));
		// 代码栏目的列表
		click(news.getView(), "大盘分析");
		final ListView list = (ListView) page(news, NewsInfoBaseFragment.class, "大盘分析").getView()
				.findViewById(R.id.lvNewsTest);
		waitFor("market analysis", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		// The header plus four market-analysis articles.
		assertEquals(1 + 4, list.getAdapter().getCount());
		assertTrue(row(list, 1), row(list, 1).startsWith("开盘：沪指平开 地产股走强\n"));
	}

	/** 在编辑栏目页点选一个栏目 */
	private static void choose(NewsInfoEditColumnFragment editor, String column) throws Exception {
		// Both choice groups are searched, and every child is cast to ColumnLayout; a name that
		// appears in both groups is clicked in both.
		for (int g : new int[] { R.id.llGroup0, R.id.llGroup1 }) {
			ViewGroup choices = (ViewGroup) editor.getView().findViewById(g);
			for (int i = 0; i < choices.getChildCount(); i++) {
				if (column.equals(((ColumnLayout) choices.getChildAt(i)).getColumnName())) {
					choices.getChildAt(i).performClick();
				}
			}
		}
		// One pause after all clicks, so the editor's grid is updated before it is read.
		run(300);
	}

	/** 长按网格的一格, 拖到另一格上松开 */
	private static void longPressAndDrag(GridView grid, int from, int to) throws Exception {
		// getChildAt indexes visible cells, so from and to equal adapter positions only while the
		// grid shows its top rows.
		View a = grid.getChildAt(from), b = grid.getChildAt(to);
		// The centre of each cell, in the grid's own coordinates, which is what dispatchTouchEvent
		// expects.
		float x0 = a.getLeft() + a.getWidth() / 2f, y0 = a.getTop() + a.getHeight() / 2f;
		float x1 = b.getLeft() + b.getWidth() / 2f, y1 = b.getTop() + b.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Every event of the gesture shares the down time t, so the grid treats them as one
		// gesture.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// Holding for 800 ms before moving is longer than the platform's default long-press
		// timeout, so the drag starts as a long press.
		run(800);
		// Five equal steps along the straight line; at i = 5 the point lands exactly on the
		// target's centre.
		for (int i = 1; i <= 5; i++) {
			grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
		}
		grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
		run(300);
	}
}

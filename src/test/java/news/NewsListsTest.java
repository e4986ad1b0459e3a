/*
 * Checks the news lists outside the news tab, and the read marking. It covers the home screen's
 * lower-right panel with its important and rolling lists and its "more" button, the self-stock
 * tab's news, bulletin and report lists with their article text, the warning shown when no self
 * stock has bulletins, and that an opened article's row turns grey in every list. Rows are found
 * by text with position(), and their colour is read from a row view built afresh by the adapter.
 */
package news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.android.pulltorefresh.library.PullToRefreshGridView;
import com.elveza.android.view.sliding.AbSlidingTabView;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.mocha.fragment.SelfStockMainFragment;
import com.elveza.gpad.news.fragment.NewsInfoContentFragment;
import com.elveza.gpad.news.fragment.NewsInfoFragmentNew;
import com.elveza.gpad.news.fragment.NewsInfoImportantNewsFragment;
import com.elveza.gpad.news.fragment.NewsInfoRealtimeFragment;
import com.elveza.gpad.ui.fragment.FragmentNewsContent;

/**
 * 首页的资讯面板, 自选股标签的新闻/公告/研报列表及其正文, 已读的行在各个列表中变灰
 */
public class NewsListsTest extends NewsScreens {

	/**
	 * The opaque grey ARGB text colour given to rows whose article has been opened; it is compared
	 * with getCurrentTextColor().
	 */
	private static final int READ = 0xffaaaaaa;

	/** 首页右下的资讯面板中的列表 (等它有了行) */
	private ListView homePanel(final String text) throws Exception {
		// The panel list is looked up again on every call instead of being kept, because the tests
		// call this again after switching the panel.
		final ListView list = (ListView) main.findViewById(R.id.rightbottomtabcontent).findViewById(R.id.gridview_yw);
		// The test waits for a position above 0, since row 0 of this list is not an article; the
		// first article is row 1.
		waitFor(text, () -> position(list, text) > 0);
		return list;
	}

	/** 列表中显示着 text 的那一行里, 视图 id 的文字颜色 */
	private static int color(AbsListView list, String text, int id) {
		// Building the row afresh through the adapter, with no recycled view, shows the current
		// read state even for rows that are off screen.
		return ((TextView) list.getAdapter().getView(position(list, text), null, list).findViewById(id))
				.getCurrentTextColor();
	}

	@Test
	public void homePanelShowsImportantAndRollingNewsAndMoreOpensTheRollingTab() throws Exception {
		startMain();
		ListView list = homePanel("多只个股今日复牌");
		// Home-panel rows read date first and title second, unlike the grid rows of the news tab.
		assertEquals("05-10\n多只个股今日复牌\n", row(list, 1));
		// 读过的行变灰
		clickRow(list, "多只个股今日复牌");
		waitFor("important article", () -> detail() instanceof NewsInfoContentFragment);
		// Going back to the home screen before reading the colour means the row is read after the
		// article was opened.
		main.getSupportFragmentManager().popBackStack();
		run(300);
		assertEquals(READ, color(list, "多只个股今日复牌", R.id.listitem_content));
		// This button switches the panel to the rolling list, whose rows show a time and the text.
		main.findViewById(R.id.btn_gdzb).performClick();
		run(300);
		list = homePanel("交易提示：多只个股今日复牌");
		assertEquals("14:00\n交易提示：多只个股今日复牌\n", row(list, 1));
		clickRow(list, "交易提示：多只个股今日复牌");
		// The wait needs both the content page and its loaded HTML, as the page can appear before
		// its text.
		waitFor("article", () -> detail() instanceof NewsInfoContentFragment && html(detail().getView()
				.findViewById(R.id.info_webview)) != null);

		// "更多": 资讯标签, 打开首页所选的滚动
		main.getSupportFragmentManager().popBackStack();
		run(300);
		main.findViewById(R.id.btnrefresh).performClick();
		run(500);
		NewsInfoFragmentNew news = fragment("NEWS");
		// Page 1 of the view pager is the second tab, "滚动", which the home panel had selected.
		assertEquals(1, ((AbSlidingTabView) news.getView().findViewById(R.id.mAbSlidingTabView)).getViewPager()
				.getCurrentItem());
	}

	@Test
	public void selfStockTabsListNewsBulletinsAndReportsAndOpenTheirText() throws Exception {
		startMain();
		Vector<String[]> stocks = new Vector<String[]>();
		stocks.add(new String[] { "SH600000", "浦发银行" });
		stocks.add(new String[] { "SH600036", "招商银行" });
		stocks.add(new String[] { "SZ000001", "平安银行" });
		stocks.add(new String[] { "SH601318", "中国平安" });
		PadApplication.getMyApp().setSelfStockList(stocks);
		// Four self stocks, so the lists below mix items from several stocks.
		tab(R.id.btn_selfstock);
		SelfStockMainFragment tab = fragment("zixuan");
		// The three buttons open the news, bulletin and report lists; their child fragments carry
		// the tags "1", "2" and "3" in that order.
		int[] buttons = { R.id.selfstock_xw, R.id.selfstock_gg, R.id.selfstock_jybg };
		String[] first = { "【平安银行】个股点睛：平安银行零售转型成效显现", "【平安银行】平安银行：关于召开年度股东大会的通知",
				"【中国平安】中国平安深度报告：寿险改革进入收获期" };
		// Expected article counts for the three lists, in button order.
		int[] rows = { 5, 3, 1 };
		ListView list = null;
		for (int i = 0; i < 3; i++) {
			tab.getView().findViewById(buttons[i]).performClick();
			run(300);
			final ListView l = (ListView) tab.getChildFragmentManager().findFragmentByTag("" + (i + 1)).getView()
					.findViewById(R.id.newinfolist);
			final String text = first[i];
			// The lambda needs effectively final values, hence the per-pass copies l and text.
			waitFor(text, () -> position(l, text) > 0);
			// Header and footer views are subtracted so only articles are counted.
			assertEquals(text, rows[i], l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount());
			// The expected title matches the first row after the headers, so it is the top article
			// of each list.
			assertEquals(l.getHeaderViewsCount(), position(l, text));
			list = l;
		}

		// 公告的正文页, 读过的行变灰
		tab.getView().findViewById(R.id.selfstock_gg).performClick();
		run(300);
		// The bulletin list is fetched again by tag "2" after its button is clicked.
		list = (ListView) tab.getChildFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.newinfolist);
		clickRow(list, "【招商银行】招商银行：关于董事会决议的公告");
		final FragmentNewsContent text = detail();
		final View web = text.getView().findViewById(R.id.WebView01);
		waitFor("bulletin text", () -> html(web) != null);
		assertTrue(html(web), html(web).contains("招商银行：关于董事会决议的公告"));
		// The article page shows time and source on a line under the title.
		assertTrue(html(web), html(web).contains("2024-05-09 17:00  公司公告"));
		assertTrue(html(web), html(web).contains("会议审议通过了年度报告等多项议案"));
		// The row has turned grey right after the click, without going back to the list.
		assertEquals(READ, color(list, "【招商银行】招商银行：关于董事会决议的公告", R.id.listitem_title));
	}

	@Test
	public void selfStockListSaysSoWhenNoSelfStockHasNews() throws Exception {
		// 首次运行的自选股只有两个指数, 它们没有个股资讯
		startMain();
		tab(R.id.btn_selfstock);
		SelfStockMainFragment tab = fragment("zixuan");
		tab.getView().findViewById(R.id.selfstock_gg).performClick();
		run(300);
		final TextView warning = (TextView) tab.getChildFragmentManager().findFragmentByTag("2").getView()
				.findViewById(R.id.warningText);
		// The warning is shown only once the list's answer has arrived, so the test waits for it
		// to become visible.
		waitFor("no bulletins", () -> warning.getVisibility() == View.VISIBLE);
		// The warning names the list type: no bulletins for your self stocks.
		assertEquals("您的自选股没有公告", warning.getText().toString());
	}

	@Test
	public void readArticleTurnsGreyInEveryList() throws Exception {
		startMain();
		NewsInfoFragmentNew news = openNews();
		click(news.getView(), "滚动");
		final ListView rolling = (ListView) page(news, NewsInfoRealtimeFragment.class, null).getView()
				.findViewById(R.id.lvNewsTest);
		final String text = "今日有多只个股复牌交易，投资者请留意风险。";
		waitFor("rolling news", () -> position(rolling, text) > 0);
		// The row is not grey before the click, which gives the later assertion its meaning.
		assertTrue(READ != color(rolling, text, R.id.tvContent));
		clickRow(rolling, text);
		waitFor("article", () -> detail() instanceof NewsInfoContentFragment);
		main.getSupportFragmentManager().popBackStack();
		run(300);
		assertEquals(READ, color(rolling, text, R.id.tvContent));

		// 首页的两个面板
		tab(R.id.btn_home);
		// The same article in the home panel is grey too, although it was opened from the rolling
		// list.
		assertEquals(READ, color(homePanel("多只个股今日复牌"), "多只个股今日复牌", R.id.listitem_content));
		main.findViewById(R.id.btn_gdzb).performClick();
		run(300);
		// The home panel's rolling list marks it as read as well.
		assertEquals(READ, color(homePanel("交易提示：多只个股今日复牌"), "交易提示：多只个股今日复牌", R.id.listitem_content));
		// 要闻精华
		news = openNews();
		final GridView grid = ((PullToRefreshGridView) page(news, NewsInfoImportantNewsFragment.class, null).getView()
				.findViewById(R.id.gridview_yw)).getRefreshableView();
		// The grid has no header row, so a match at index 0 counts.
		waitFor("important news", () -> position(grid, "多只个股今日复牌") >= 0);
		assertEquals(READ, color(grid, "多只个股今日复牌", R.id.news_ywjh_title));
	}
}

/*
 * Drives the Shanghai–Shenzhen tab: the A-share table's sorting, automatic refresh and windowed
 * paging, the top tabs that switch column sets, the bottom buttons and popup menus that load other
 * boards, the index and futures lists, and a sector's detail view. openHuShen must run first in
 * each test, since it starts the app and sets root. Expected contents come from Market and are
 * compared with the names in the table. Helpers read the table's scroll view and name list to
 * check that paging keeps the visible row in place.
 */
package lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elveza.android.berlin.Stock;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.mocha.fragment.PadRankingFragment;
import com.elveza.gpad.ui.TableView;
import com.elveza.gpad.ui.fragment.FragmentRankingBKDetail;

import standin.Market;

/**
 * 沪深标签: 底部按钮与弹出菜单打开的各个列表 (A 股与子板块、指数、板块与板块详情、期货、沪港通、B 股、基金、债券)
 */
public class HuShenTest extends ListAppTest {

	/**
	 * The HS fragment's view, set by openHuShen; each test reads its table from it.
	 */
	private View root;

	private void openHuShen() throws Exception {
		startMain();
		tab(R.id.btn_hsgg);
		root = fragment("HS").getView();
	}

	/** 某一市场 (0 深圳, 1 上海) 的某类品种的名称 */
	private static List<String> names(String kind, int market) {
		// Filters the kind's instruments by market through the predicate form of names.
		return names(kind, i -> i.market == market);
	}

	/** 一组名称中的第一窗: 全在其中, 行数是窗口的大小 (总数少于窗口时为总数) */
	private static boolean within(List<String> expected, List<String> shown) {
		// If WINDOW were 50 and 120 names were expected, exactly 50 rows, all among the expected
		// names, must be shown; with 30 expected, all 30 must be shown.
		return shown.size() == Math.min(WINDOW, expected.size()) && expected.containsAll(shown);
	}

	/** 显示在表格中间高度的那一行的名称 */
	private static String rowInMiddle(TableView t) {
		ScrollView scroll = find(t, ScrollView.class, new ArrayList<ScrollView>()).get(0);
		ListView left = part(t, 2);
		// Converts the middle of the visible area into the name list's coordinates: scroll offset
		// plus half the viewport, minus the list container's top. For example, scrollY 400, height
		// 600 and top 40 give y 660.
		int y = scroll.getScrollY() + scroll.getHeight() / 2 - ((View) left.getParent()).getTop();
		// Only the list's current child rows are checked. If none spans y, the helper fails with
		// that y.
		for (int i = 0; i < left.getChildCount(); i++) {
			View row = left.getChildAt(i);
			if (row.getTop() <= y && y < row.getBottom()) {
				return ((TextView) row.findViewById(R.id.name)).getText().toString();
			}
		}
		throw new AssertionError("no row at " + y);
	}

	/** 滚到表格的底部或顶部 */
	private static void scrollToEnd(TableView t, boolean bottom) {
		ScrollView scroll = find(t, ScrollView.class, new ArrayList<ScrollView>()).get(0);
		// The bottom offset is the content height minus the viewport, the furthest the view can
		// scroll: 3000 minus 600 gives 2400.
		scroll.scrollTo(0, bottom ? scroll.getChildAt(0).getHeight() - scroll.getHeight() : 0);
	}

	/** 板块详情的视图, 没有时为 null */
	private static View detail() {
		// Looks through the static ranking fragment's children for an added sector-detail fragment
		// that has a view. Null means the detail has closed.
		for (Fragment f : PadRankingFragment.mSelf.getChildFragmentManager().getFragments()) {
			if (f instanceof FragmentRankingBKDetail && f.isAdded() && f.getView() != null) {
				return f.getView();
			}
		}
		return null;
	}

	@Test
	public void aShareListShowsTheStandInsRowsSortsRefreshesAndOpensTheChart() throws Exception {
		openHuShen();
		TableView t = waitRows(root);
		// 先按涨幅 (第 2 列) 降序; 最新价在第 1 列
		assertSorted(numbers(t, R.id.col2), true);
		assertPriceColumn(t, "A", R.id.col1);
		t = sortBy(root, R.id.headerlayout4, R.id.col4, true);
		// Clicking the same header again reverses the order, descending then ascending.
		t = sortBy(root, R.id.headerlayout4, R.id.col4, false);

		// 自动刷新: 行情走了 20 分钟, 表中的价格跟着变
		Market.setNow(MARKET_TIME + 20 * 60000);
		// The first row's name is read before the wait, and its new price is computed from Market
		// at the moved clock. The row must stay first and show that price.
		final String first = cell(t, 0, R.id.name);
		final String moved = price(instrument("A", first));
		waitFor("refreshed price", () -> first.equals(cell(table(root), 0, R.id.name))
				&& moved.equals(cell(table(root), 0, R.id.col1)));
		assertPriceColumn(table(root), "A", R.id.col1);

		String name = cell(t, 2, R.id.name);
		Stock s = clickRow(table(root), 2);
		assertEquals(name, s.getStockName());
		assertEquals(instrument("A", name).code, s.getStockNum());
	}

	@Test
	public void scrollingToAnEndPagesTheListAndKeepsTheRowsInPlace() throws Exception {
		openHuShen();
		final TableView t = waitRows(root);
		int total = Market.get().kind("A").size();
		assertEquals(WINDOW, rows(t));
		List<String> first = names(t);
		// 到底: 再取一窗, 从第一行起的两窗
		scrollToEnd(t, true);
		// Reaching the bottom appends a second window, and the original rows stay as its first
		// half.
		waitFor("two windows", () -> rows(t) == 2 * WINDOW);
		assertEquals(first, names(t).subList(0, WINDOW));
		List<String> two = names(t);
		// 再到底: 窗口移到第 WINDOW+1 行起, 看到的行留在原处
		run(300);
		scrollToEnd(t, true);
		String seen = rowInMiddle(t);
		// The second bottom drops the first window, leaving rows WINDOW+1 to the end. With 130
		// stocks and WINDOW 50, that is 130 − 50 = 80 rows.
		waitFor("window moved down", () -> rows(t) == total - WINDOW);
		run(300);
		assertEquals(two.subList(WINDOW, 2 * WINDOW), names(t).subList(0, WINDOW));
		// The row that sat in the middle before paging must still be there, which needs the scroll
		// position corrected for the removed rows.
		assertEquals(seen, rowInMiddle(t));
		// The paging toast ends with the total count.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("总共：" + total));
		// 回到顶部: 窗口回到第一行, 看到的那一行仍在原处
		scrollToEnd(t, false);
		seen = rowInMiddle(t);
		waitFor("window moved up", () -> rows(t) == 2 * WINDOW);
		run(300);
		// Scrolling back to the top must restore the first two windows exactly.
		assertEquals(two, names(t));
		assertEquals(seen, rowInMiddle(t));
	}

	@Test
	public void topTabsShowHoldingsMoneyFlowAndFinancials() throws Exception {
		openHuShen();
		waitRows(root);
		// The quote view's row count, compared with the financials view below.
		int rows = rows(table(root));
		// 增仓排名: 按当日排名 (第 5 列) 升序
		root.findViewById(R.id.btn_rankinglist_zcpm).performClick();
		waitHeader(root, R.id.headview4, "增仓占比");
		// false means ascending, matching rank order.
		assertSorted(numbers(table(root), R.id.col5), false);
		// 资金流向: 按主力净流入 (第 3 列) 降序
		root.findViewById(R.id.btn_rankinglist_zjlx).performClick();
		waitHeader(root, R.id.headview3, "主力净流入");
		assertSorted(numbers(table(root), R.id.col3), true);
		// 财务数据: 总股本在第 2 列
		root.findViewById(R.id.btn_rankinglist_cwsj).performClick();
		waitHeader(root, R.id.headview2, "总股本");
		assertEquals(rows, rows(table(root)));
		// Financials keep the same rows and give a number in column 2 for each row.
		assertEquals(rows, numbers(table(root), R.id.col2).size());
	}

	@Test
	public void bottomButtonsAndPopupsOpenTheirBoards() throws Exception {
		openHuShen();
		waitRows(root);
		// 沪深A股 → 创业板
		choose(root, R.id.btn_rankinglist_hsag, 4);
		waitFor("创业板", () -> same(names("A", i -> i.type == 80), names(table(root))));
		// 沪港通: 沪股通的 A 股
		root.findViewById(R.id.btn_rankinglist_hgt).performClick();
		// Only the first window is checked, against A shares whose hgt extra is "1".
		waitFor("沪股通", () -> within(names("A", "hgt", "1"), names(table(root))));
		// 基金 → 深证基金, 以基金债券的列: 第 9 列最高
		choose(root, R.id.btn_rankinglist_jj, 1);
		// Item 1 of the fund popup gives market 0, and that list uses the fund and bond columns.
		waitFor("深证基金", () -> same(names("FUND", 0), names(table(root))));
		assertEquals("最高", ((TextView) root.findViewById(R.id.headview9)).getText().toString());
		// B股 → 上证B股; 债券 → 上证债券
		choose(root, R.id.btn_rankinglist_bg, 0);
		waitFor("上证B股", () -> same(names("B", 1), names(table(root))));
		choose(root, R.id.btn_rankinglist_zq, 0);
		waitFor("上证债券", () -> same(names("BOND", 1), names(table(root))));
	}

	@Test
	public void indexListSortsAndOpensTheChart() throws Exception {
		openHuShen();
		waitRows(root);
		root.findViewById(R.id.btn_rankinglist_hszs).performClick();
		waitFor("沪深指数", () -> rows(table(root)) == Market.get().kind("INDEX").size());
		// The index list hides the top bar of column-set tabs.
		assertEquals(View.GONE, root.findViewById(R.id.rankinglist_top_navigationbar).getVisibility());
		assertPriceColumn(table(root), "INDEX", R.id.col1);
		// 昨收 (第 8 列) 降序
		TableView t = sortBy(root, R.id.headerlayout8, R.id.col8, true);
		String name = cell(t, 1, R.id.name);
		// Row 1's chart must be for that index's code.
		assertEquals(instrument("INDEX", name).code, clickRow(t, 1).getStockNum());
	}

	@Test
	public void sectorsOpenFromTheFinancialsTabAndASectorOpensItsDetail() throws Exception {
		openHuShen();
		waitRows(root);
		// 板块没有财务数据: 从财务数据标签打开板块时换到行情
		root.findViewById(R.id.btn_rankinglist_cwsj).performClick();
		waitHeader(root, R.id.headview2, "总股本");
		// Sectors have no financials, so choosing them from that tab must switch the checked tab
		// back to quotes.
		choose(root, R.id.btn_rankinglist_hsbk, 1);
		assertTrue(((RadioButton) root.findViewById(R.id.btn_rankinglist_hq)).isChecked());
		// 行业板块, 按涨幅 (第 1 列) 降序
		waitFor("行业板块", () -> same(names("SECTOR", "group", "industry"), names(table(root))));
		assertSorted(numbers(table(root), R.id.col1), true);

		String sector = cell(table(root), 0, R.id.name);
		// Clicking position 0 in the name list opens that sector's detail. Part 0 then holds the
		// sector itself as its only row, and the body lists its members.
		part(table(root), 2).performItemClick(null, 0, 0);
		final Market.Instrument bk = instrument("SECTOR", sector);
		waitFor("sector detail", () -> part(table(root), 0).getAdapter().getCount() == 1
				&& rows(table(root)) == bk.members().size());
		TableView detail = table(root);
		assertEquals(sector, ((TextView) part(detail, 0).getAdapter().getView(0, null, part(detail, 0))
				.findViewById(R.id.name)).getText().toString());
		String member = cell(detail, 0, R.id.name);
		assertEquals(instrument("A", member).code, clickRow(detail, 0).getStockNum());
		// Popping the member's chart returns to the detail; the run lets that settle.
		main.getSupportFragmentManager().popBackStackImmediate();
		run(300);

		// 详情中换到增仓排名, 再返回板块列表
		detail().findViewById(R.id.btn_rankinglist_zcpm).performClick();
		waitHeader(root, R.id.headview4, "增仓占比");
		waitFor("detail holdings", () -> rows(table(root)) == bk.members().size());
		// The back button closes the detail, and the industry sector list must then be shown
		// again.
		detail().findViewById(R.id.btnTopBack).performClick();
		waitFor("back to the sectors", () -> detail() == null);
		assertTrue(same(names("SECTOR", "group", "industry"), names(table(root))));
	}

	@Test
	public void futuresPopupListsIndexAndTreasuryFutures() throws Exception {
		openHuShen();
		waitRows(root);
		// Item 0 of the futures popup lists index futures, and item 1 lists treasury futures.
		choose(root, R.id.btn_rankinglist_qh, 0);
		waitFor("股指期货", () -> same(names("FUTURE", "group", "index"), names(table(root))));
		assertPriceColumn(table(root), "FUTURE", R.id.col1);
		// 持仓量 (第 8 列) 降序
		TableView t = sortBy(root, R.id.headerlayout8, R.id.col8, true);
		String name = cell(t, 0, R.id.name);
		assertEquals(instrument("FUTURE", name).code, clickRow(t, 0).getStockNum());
		main.getSupportFragmentManager().popBackStackImmediate();
		choose(root, R.id.btn_rankinglist_qh, 1);
		waitFor("国债期货", () -> same(names("FUTURE", "group", "treasury"), names(table(root))));
		// The chart was popped before switching, and after the switch no fragment tagged chart may
		// remain.
		assertNull(fragment("chart"));
	}
}

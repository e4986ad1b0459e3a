/*
 * Checks the HK, US and global-index tabs: each sub-list must show exactly the instruments that a
 * Market query selects, and their prices must match the quotes. Each test starts the main
 * activity, switches tab, clicks the sub-list buttons in turn and waits for the table's names to
 * match a predicate over the instruments' extra keys. Some steps also sort by a header and click a
 * row to check the stock the chart opened with, popping the back stack before going on.
 */
package lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import android.view.View;

import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.TableView;

import standin.Market;

/**
 * 港股标签 (沪港通与港股各表)、美股标签与全球指数标签的列表
 */
public class OuterMarketsTest extends ListAppTest {

	/** 表中的行正是这些名称 (不计顺序) */
	static boolean shows(View root, List<String> expected) {
		// The match ignores order, so a list still being re-sorted already counts.
		return same(expected, names(table(root)));
	}

	static boolean has(Market.Instrument i, String key) {
		return i.extra.containsKey(key);
	}

	/** 有 H 股的 A 股 */
	static boolean hasH(Market.Instrument a) {
		// An A instrument has an H counterpart when some HK instrument's extra value under a
		// equals its code; the HK list is scanned on every call.
		return names("HK", h -> a.code.equals(h.extra.get("a"))).size() > 0;
	}

	@Test
	public void hgtScreenShowsItsFiveListsAndOpensTheChart() throws Exception {
		startMain();
		tab(R.id.btn_hkmarket);
		// The root is kept, but the table inside it is looked up again on each read, because the
		// shown table changes with the buttons.
		final View root = fragment("HK").getView();
		// 可交易A股: 沪股通的 A 股; 右边是三个分时图
		waitFor("可交易A股", () -> shows(root, names("A", i -> is(i, "hgt", "1"))));
		assertTrue(texts(root), texts(root).contains("上证180"));
		assertPriceColumn(table(root), "A", R.id.col1);
		// 总市值 (第 5 列) 降序
		TableView t = sortBy(root, R.id.headerlayout5, R.id.col5, true);
		String name = cell(t, 0, R.id.name);
		// For A shares the chart's stock number equals the instrument code.
		assertEquals(instrument("A", name).code, clickRow(t, 0).getStockNum());
		// The chart is closed before the next sub-list button is clicked in the same root.
		main.getSupportFragmentManager().popBackStackImmediate();

		root.findViewById(R.id.btn_rankinglist_kjyhg).performClick();
		waitFor("可交易H股", () -> shows(root, names("HK", i -> is(i, "group", "main"))));
		assertPriceColumn(table(root), "HK", R.id.col1);
		root.findViewById(R.id.btn_rankinglist_ahld).performClick();
		waitFor("AH联动", () -> shows(root, names("A", i -> hasH(i))));
		root.findViewById(R.id.btn_rankinglist_syag).performClick();
		// Shanghai-connect A shares that have no H counterpart; the H list below likewise leaves
		// out main-board shares that carry the key a.
		waitFor("受益A股", () -> shows(root, names("A", i -> is(i, "hgt", "1") && !hasH(i))));
		root.findViewById(R.id.btn_rankinglist_syhg).performClick();
		waitFor("受益H股", () -> shows(root, names("HK", i -> is(i, "group", "main") && !has(i, "a"))));
	}

	@Test
	public void hkTabsListTheirStocksSortByPreviousCloseAndOpenTheChart() throws Exception {
		startMain();
		tab(R.id.btn_hkmarket);
		final View root = fragment("HK").getView();
		root.findViewById(R.id.btn_rankinglist_hk_ahg).performClick();
		waitFor("AH股", () -> shows(root, names("HK", i -> has(i, "a"))));
		// 先按涨幅 (第 2 列) 降序
		assertSorted(numbers(table(root), R.id.col2), true);
		assertPriceColumn(table(root), "HK", R.id.col1);
		root.findViewById(R.id.btn_rankinglist_hk_zmgg).performClick();
		waitFor("知名港股", () -> shows(root, names("HK", i -> is(i, "known", "1"))));
		root.findViewById(R.id.btn_rankinglist_hk_cyb).performClick();
		waitFor("创业板", () -> shows(root, names("HK", i -> is(i, "group", "gem"))));
		root.findViewById(R.id.btn_rankinglist_hk_zb).performClick();
		waitFor("主板", () -> shows(root, names("HK", i -> is(i, "group", "main"))));
		// 第 7 列是昨收, 第 10 列开盘
		TableView t = sortBy(root, R.id.headerlayout7, R.id.col7, true);
		t = sortBy(root, R.id.headerlayout10, R.id.col10, true);
		String name = cell(t, 3, R.id.name);
		// An HK stock number is HK| followed by bare, unlike the A and US checks, which compare
		// against code.
		assertEquals("HK|" + instrument("HK", name).bare, clickRow(t, 3).getStockNum());
	}

	@Test
	public void usTabListsIndicesAndStocks() throws Exception {
		startMain();
		tab(R.id.btn_usmarket);
		final View root = fragment("US").getView();
		// 全部美股
		waitFor("全部美股", () -> shows(root, names("US", i -> true)));
		assertSorted(numbers(table(root), R.id.col2), true);
		assertPriceColumn(table(root), "US", R.id.col1);
		TableView t = sortBy(root, R.id.headerlayout9, R.id.col9, true);
		String name = cell(t, 1, R.id.name);
		assertEquals(instrument("US", name).code, clickRow(t, 1).getStockNum());
		main.getSupportFragmentManager().popBackStackImmediate();
		// 美股指数: 道琼斯、纳斯达克、标普500
		root.findViewById(R.id.btn_rankinglist_hk_hgt).performClick();
		// The GLOBAL instruments whose code is QQZS| followed by one of the three listed symbols.
		waitFor("美股指数", () -> shows(root, names("GLOBAL", i -> i.code.matches("QQZS\\|(DJIA|NDX|SPX)"))));
		assertPriceColumn(table(root), "GLOBAL", R.id.col1);
		root.findViewById(R.id.btn_rankinglist_hk_zb).performClick();
		waitFor("中概股", () -> shows(root, names("US", i -> is(i, "china", "1"))));
		root.findViewById(R.id.btn_rankinglist_hk_cyb).performClick();
		// Every US instrument not marked china=1, so this list and the China-concept list together
		// cover the US set.
		waitFor("知名美股", () -> shows(root, names("US", i -> !is(i, "china", "1"))));
	}

	@Test
	public void globalTabListsTheWorldsIndices() throws Exception {
		startMain();
		tab(R.id.btn_qqgs);
		final View root = fragment("QQZS").getView();
		waitFor("全球指数", () -> shows(root, names("GLOBAL", i -> true)));
		assertPriceColumn(table(root), "GLOBAL", R.id.col1);
		// 最高 (第 4 列) 降序, 再升序
		TableView t = sortBy(root, R.id.headerlayout4, R.id.col4, true);
		// Clicking the same header again must turn the order to ascending.
		t = sortBy(root, R.id.headerlayout4, R.id.col4, false);
		String name = cell(t, 0, R.id.name);
		assertEquals(instrument("GLOBAL", name).code, clickRow(t, 0).getStockNum());
	}
}

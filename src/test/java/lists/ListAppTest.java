/*
 * Helpers for quote-list tests that drive the main screen: they find the last visible TableView,
 * read its cells through the adapters of its inner ListViews, click headers and rows, and compare
 * what is shown with the Market quotes. A read goes table, then part, then adapter.getView, then
 * TextView, so every read builds a fresh row from the adapter. Sort checks turn a column into
 * numbers and want at least two values in order. closeMain runs after each test, so every test in
 * a class starts from MARKET_TIME.
 */
package lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.android.berlin.Stock;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.TableView;

import harness.AppTest;
import standin.Market;

/**
 * 行情列表的测试从主界面起: 找到屏幕上的表格, 读它的格子, 点表头与行.
 */
abstract class ListAppTest extends AppTest {

	/** 这样高的表格一次取的行数 (列表的缓存条数) */
	static final int WINDOW = 20;

	/**
	 * 关掉主界面 (列表的自动刷新线程随 onPause 停下, 不再改动共用的前后股票表), 行情时钟回到盘中的那一刻,
	 * 留给同一类中的下一个测试
	 */
	@After
	public void closeMain() {
		// The controller may be null when no activity was started; the clock is reset either way.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		Market.setNow(MARKET_TIME);
	}

	/** 点一个带弹出菜单的按钮, 在菜单中选第 item 项 */
	static void choose(View root, int button, int item) throws Exception {
		root.findViewById(button).performClick();
		// The shadow application's latest popup is taken to be the one the click just opened.
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.setting_list);
		// item serves as both position and id; no row view is passed.
		menu.performItemClick(null, item, item);
		run(100);
	}

	/** 视图树中最后一个显示着的表格 (叠在上面的板块详情在列表之后) */
	static TableView table(View root) {
		// find walks depth-first in child order, so the last entry is the table met last; an empty
		// result fails the test instead of throwing on get.
		List<TableView> found = find(root, TableView.class, new ArrayList<TableView>());
		assertTrue("no table", found.size() > 0);
		return found.get(found.size() - 1);
	}

	static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
		// A view that is not VISIBLE is skipped together with its whole subtree, so tables on
		// hidden tabs are never collected.
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (type.isInstance(v)) {
			out.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), type, out);
			}
		}
		return out;
	}

	/** 表格中的列表: 0 置顶行左, 1 置顶行右, 2 普通行左 (名称代码), 3 普通行右 (各列) */
	static ListView part(TableView t, int which) {
		// The index counts only visible lists in depth-first order, so a hidden pinned part shifts
		// the others down.
		return find(t, ListView.class, new ArrayList<ListView>()).get(which);
	}

	static int rows(TableView t) {
		// The count comes from the left normal-row list (index 2), so pinned rows are not counted.
		return part(t, 2).getAdapter().getCount();
	}

	/** 一行中的一格, 如 cell(t, 0, R.id.name)、cell(t, 0, R.id.col1) */
	static String cell(TableView t, int row, int id) {
		// name and code are in the left list; any other id is read from the right list.
		ListView l = part(t, id == R.id.name || id == R.id.code ? 2 : 3);
		return ((TextView) l.getAdapter().getView(row, null, l).findViewById(id)).getText().toString();
	}

	static List<String> column(TableView t, int id) {
		List<String> values = new ArrayList<String>();
		// rows(t) is read again on each pass, so a refresh that changes the count also changes
		// where the loop stops.
		for (int i = 0; i < rows(t); i++) {
			values.add(cell(t, i, id));
		}
		return values;
	}

	/** 一列的数 (去掉 %, 万/亿 换算); "—" 等不是数的格子略过 */
	static List<Double> numbers(TableView t, int id) {
		List<Double> values = new ArrayList<Double>();
		for (String s : column(t, id)) {
			try {
				// A NumberFormatException marks a cell such as "—", which is skipped, so the
				// result can be shorter than the column.
				values.add(figure(s));
			} catch (NumberFormatException e) {
				// 不是数
			}
		}
		return values;
	}

	static void assertSorted(List<Double> values, boolean descending) {
		// With fewer than two numbers any order would pass, so the test fails instead; the list is
		// the message.
		assertTrue(values.toString(), values.size() > 1);
		for (int i = 1; i < values.size(); i++) {
			assertTrue(values.toString(), descending ? values.get(i - 1) >= values.get(i) : values.get(i - 1) <= values.get(i));
		}
	}

	/** 等到表格有了行 */
	static TableView waitRows(final View root) throws Exception {
		waitFor("rows on screen", () -> rows(table(root)) > 0);
		return table(root);
	}

	/** 等到表格换成某一种: 第 n 列的表头是 text, 并且有了行 */
	static void waitHeader(final View root, final int headview, final String text) throws Exception {
		waitFor(text, () -> {
			TextView h = (TextView) table(root).findViewById(headview);
			return h != null && text.equals(h.getText().toString()) && rows(table(root)) > 0;
		});
	}

	/** 点一个表头 (在 root 中找), 等到表格的第 col 列按这个方向排好 */
	static TableView sortBy(final View root, int header, final int col, final boolean descending) throws Exception {
		root.findViewById(header).performClick();
		try {
			// If waitFor gives up with an AssertionError, assertSorted runs once more so the
			// failure lists the values actually shown.
			waitFor("sorted", () -> sorted(numbers(table(root), col), descending));
		} catch (AssertionError e) {
			assertSorted(numbers(table(root), col), descending);
		}
		return table(root);
	}

	static boolean sorted(List<Double> values, boolean descending) {
		for (int i = 1; i < values.size(); i++) {
			if (descending ? values.get(i - 1) < values.get(i) : values.get(i - 1) > values.get(i)) {
				return false;
			}
		}
		// Equal neighbours count as sorted, but zero or one value does not: descending [5, 3, 3]
		// gives true, [5] gives false.
		return values.size() > 1;
	}

	/** 点第 row 行, 返回打开的分时页所显示的股票 */
	Stock clickRow(TableView t, int row) throws Exception {
		ListView l = part(t, 2);
		l.performItemClick(l.getAdapter().getView(row, null, l), row, row);
		run(300);
		Fragment chart = fragment("chart");
		assertNotNull("chart opened", chart);
		// The stock that opened is read from the chart fragment's arguments under the key stock.
		return (Stock) chart.getArguments().getSerializable("stock");
	}

	/** 替身市场中的品种 (按种类与名称) */
	static Market.Instrument instrument(String kind, String name) {
		// Linear search by display name; the first match wins, and no match fails with an
		// AssertionError.
		for (Market.Instrument i : Market.get().kind(kind)) {
			if (i.name.equals(name)) {
				return i;
			}
		}
		throw new AssertionError("no " + kind + " " + name);
	}

	/** 替身市场中某类品种里满足条件的名称 */
	static List<String> names(String kind, Predicate<Market.Instrument> which) {
		List<String> list = new ArrayList<String>();
		for (Market.Instrument i : Market.get().kind(kind)) {
			if (which.test(i)) {
				list.add(i.name);
			}
		}
		return list;
	}

	static List<String> names(String kind, String key, String value) {
		return names(kind, i -> is(i, key, value));
	}

	static boolean is(Market.Instrument i, String key, String value) {
		// Calling equals on value makes a missing key give false instead of throwing; value itself
		// must not be null.
		return value.equals(i.extra.get(key));
	}

	/** 表格中各行的名称 */
	static List<String> names(TableView t) {
		return column(t, R.id.name);
	}

	/** 同样的一组名称 (不计顺序) */
	static boolean same(List<String> expected, List<String> shown) {
		// The sizes must match and every expected name must be shown, but duplicates are not
		// matched one to one: expected [a, a] matches shown [a, b].
		return expected.size() == shown.size() && shown.containsAll(expected);
	}

	/** 此刻的价格, 按品种的小数位数 */
	static String price(Market.Instrument i) {
		// The pattern is built from decimals, e.g. 3 gives %.3f, so 12.5 becomes 12.500.
		return String.format("%." + i.decimals + "f", i.quote(Market.now()).price);
	}

	/** 行中显示的名称对应的品种的价格在第 col 列上 */
	static void assertPriceColumn(TableView t, String kind, int col) {
		for (int r = 0; r < rows(t); r++) {
			// For each row, the name cell picks the instrument whose formatted price must equal
			// the cell in col.
			assertEquals(cell(t, r, R.id.name), price(instrument(kind, cell(t, r, R.id.name))), cell(t, r, col));
		}
	}
}

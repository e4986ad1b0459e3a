/*
 * Checks the stock table and the title-bar search. Searching works by code, by pinyin initials or
 * by Chinese name, and clicking a result row opens the chart. Rows for outer markets carry a
 * market prefix, the table copied on first run is updated when the main screen starts, and
 * StockQueryHelper and StockNameQuery follow their own query and name-lookup rules. The UI tests
 * reuse one search popup through the pop field, while the last test queries the database directly.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elveza.android.berlin.Stock;
import com.elveza.android.stockquery.StockNameQuery;
import com.elveza.android.stockquery.StockQueryHelper;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.fragment.FragmentChart;

import harness.AppTest;
import standin.Market;

/**
 * 股票库与搜索框: 首次运行复制出的库在主界面启动时由 5506 更新, 按代码、拼音、中文名搜索, 结果行打开图表;
 * 外盘市场的前缀; 按代码查名称
 */
public class StockSearchTest extends AppTest {

	/**
	 * JUnit makes a new instance for each test method, so this starts as null in every test and is
	 * then reused while the popup stays showing.
	 */
	private PopupWindow pop;

	/** 点标题栏的搜索框, 在弹出框中输入, 等到结果的第一行是 first (null: 没有结果) */
	private List<String> search(String key, final String first) throws Exception {
		// The popup is reopened only when it isn't showing, e.g. after open() has clicked a row
		// and closed it.
		if (pop == null || !pop.isShowing()) {
			main.findViewById(R.id.ui_searchtext).performClick();
			pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		}
		EditText input = (EditText) pop.getContentView().findViewById(R.id.ui_searchtext);
		// Clearing first and waiting for no rows keeps the next wait from passing on the old
		// query's rows: "600000" and "pfyh" both put SH600000 first.
		input.setText("");
		waitFor("cleared", () -> rows().isEmpty());
		input.setText(key);
		// A null first means no result is expected, so the wait is for the no-data label instead
		// of a row.
		waitFor(key, () -> first == null ? "查无数据".equals(texts(pop.getContentView().findViewById(R.id.tv_search_nothing)).trim())
				: !rows().isEmpty() && first.equals(rows().get(0)));
		return rows();
	}

	/** 显示着的结果行: "代码 名称" */
	private List<String> rows() {
		ListView list = (ListView) pop.getContentView().findViewById(R.id.lv_search_list);
		List<String> rows = new ArrayList<String>();
		// isShown is part of the loop condition, so a hidden result list counts as empty even if
		// its child views remain.
		for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
			// Joins the code and name lines into one string, e.g. "SH600000 浦发银行".
			rows.add(texts(list.getChildAt(i)).trim().replace('\n', ' '));
		}
		return rows;
	}

	/** 点第 i 行, 返回打开的图表中的股票 */
	private Stock open(int i) throws Exception {
		ListView list = (ListView) pop.getContentView().findViewById(R.id.lv_search_list);
		list.performItemClick(list.getChildAt(i), i, i);
		run(500);
		FragmentChart chart = fragment("chart");
		// The chart's stock comes from the fragment's "stock" argument. Its name must appear in
		// the chart's text, and the whole text is the failure message.
		assertTrue(texts(chart.getView()), texts(chart.getView()).contains(((Stock) chart.getArguments().getSerializable("stock")).getStockName()));
		return (Stock) chart.getArguments().getSerializable("stock");
	}

	@Test
	public void searchByCodePinyinOrNameAndOpenTheChart() throws Exception {
		startMain();
		search("600000", "SH600000 浦发银行");
		search("pfyh", "SH600000 浦发银行");
		assertTrue(search("qqqqqq", null).isEmpty());
		assertEquals("[SH600000 浦发银行]", search("浦发银行", "SH600000 浦发银行").toString());
		Stock stock = open(0);
		assertEquals("SH600000", stock.getStockNum());
		assertEquals("浦发银行", stock.getStockName());
		// Opening a result closes the popup.
		assertTrue(!pop.isShowing());
	}

	@Test
	public void outerMarketRowsCarryTheirMarketPrefix() throws Exception {
		startMain();
		// market_info_v2: 116 香港 -> "HK|", 105 NASDAQ -> "NASDAQ|"; 行中只显示 "|" 后的代码
		search("txkg", "00700 腾讯控股");
		// The row shows "00700", but the stock handed to the chart keeps its "HK|" prefix.
		assertEquals("HK|00700", open(0).getStockNum());
		search("AAPL", "AAPL 苹果");
		assertEquals("NASDAQ|AAPL", open(0).getStockNum());
	}

	@Test
	public void stockTableCopiedOnFirstRunIsUpdatedAtStart() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// 首次运行从 res/raw 复制出库; 把它退回到还没有腾讯控股 (更新号 39) 的旧版本
		SQLiteDatabase db = StockQueryHelper.openDatabase(context);
		// Before it is changed, the copied database's version must equal Market.get().maxId().
		// That proves the copy starts current.
		assertEquals(Market.get().maxId(), db.getVersion());
		db.execSQL("DELETE FROM StockTable WHERE code='00700' AND market='116'");
		// With the row deleted and the version set back to 38, the main screen's start has to run
		// the update again to reach maxId.
		db.setVersion(38);
		db.close();

		startMain();
		waitFor("updated by 5506", () -> {
			// Each poll opens and closes its own connection, so no handle stays open while the app
			// writes the table.
			SQLiteDatabase d = StockQueryHelper.openDatabase(context);
			try {
				return d.getVersion() == Market.get().maxId();
			} finally {
				d.close();
			}
		});
		// The row deleted above is back, so the update re-inserted it.
		search("txkg", "00700 腾讯控股");
	}

	@Test
	public void rulesOfTheQueryAndTheNameLookup() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = StockQueryHelper.openDatabase(context);
		try {
			// 第二种拼音写法; 同名的 A 股排在港股前; 代码尾部; 板块以 BK 存放
			assertEquals("601318 中国平安", first(db, "zgpingan"));
			List<StockQueryHelper.QueryResult> gsyh = StockQueryHelper.queryStock(db, "gsyh");
			// The A-share comes first with market "1", and the same-named Hong Kong row follows
			// with market "116".
			assertEquals("601398 工商银行 1", gsyh.get(0).code + " " + gsyh.get(0).name + " " + gsyh.get(0).market);
			assertEquals("01398 116", gsyh.get(1).code + " " + gsyh.get(1).market);
			assertTrue(names(db, "700").contains("腾讯控股"));
			assertEquals("BK0475 银行", first(db, "BK0475"));
			// 按代码查名称: 市场号与代码、带市场前缀的写法; 库中没有时为代码本身
			assertEquals("银行", StockNameQuery.queryNameByCode(context, "90", "0475"));
			assertEquals("苹果", StockQueryHelper.queryStockName(db, "NASDAQ|AAPL"));
			// A code missing from the table comes back unchanged as its own name.
			assertEquals("SH688888", StockNameQuery.queryNameByCode(context, "SH688888"));
		} finally {
			db.close();
		}
	}

	private static String first(SQLiteDatabase db, String key) {
		// get(0) throws if the query finds nothing, which fails the test at once.
		StockQueryHelper.QueryResult r = StockQueryHelper.queryStock(db, key).get(0);
		return r.code + " " + r.name;
	}

	private static List<String> names(SQLiteDatabase db, String key) {
		List<String> names = new ArrayList<String>();
		for (StockQueryHelper.QueryResult r : StockQueryHelper.queryStock(db, key)) {
			names.add(r.name);
		}
		return names;
	}
}

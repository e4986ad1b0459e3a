/*
 * Checks the ranking and self-stock tables on the home tab, the self-stock tab's sorting, reset,
 * refresh and alternate column sets, and the stock-picking types, against prices computed by
 * Market. The self-stock tests first write a saved list and flag, as an earlier session would
 * leave them, and then start the app. Conditions are polled with waitFor. The chart opened by
 * clicking a row is closed by popping the back stack.
 */
package lists;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elveza.gpad.mocha.R;
import com.elveza.gpad.mocha.fragment.SelfStockMainFragment;
import com.elveza.gpad.ui.TableView;

import standin.Market;

/**
 * 首页的排行与自选股表, 自选股标签的表 (各视图、重置、刷新), 选股标签的各类
 */
public class HomeAndPickingTest extends ListAppTest {

	/** 上次使用时加入的自选股: 代码, 名称, 替身市场中的种类 */
	private static final String[][] SELF = { { "SH600000", "浦发银行", "A" }, { "HK|00700", "腾讯控股", "HK" },
			{ "NASDAQ|AAPL", "苹果", "US" }, { "SZ000001", "平安银行", "A" }, { "QQZS|HSI", "恒生指数", "GLOBAL" },
			{ "SH000001", "上证指数", "INDEX" } };

	/** 未登录时的自选股文件与已有自选股的标记, 如同上次使用后留下的 */
	private static void saveSelfStocks() throws Exception {
		// Must run before startMain so the app finds the flag and the file at start. The file
		// holds "code,name;" entries in SELF order, e.g. "SH600000,浦发银行;HK|00700,腾讯控股;…".
		RuntimeEnvironment.getApplication().getSharedPreferences("selfstock", 0).edit().putBoolean("selfstockexist", true)
				.commit();
		StringBuilder sb = new StringBuilder();
		for (String[] s : SELF) {
			sb.append(s[0]).append(',').append(s[1]).append(';');
		}
		Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "blog.txt").toPath(),
				sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String kind(String name) {
		for (String[] s : SELF) {
			if (s[1].equals(name)) {
				return s[2];
			}
		}
		// An unknown name fails at once with the name, even inside a waitFor condition, instead of
		// being polled.
		throw new AssertionError(name);
	}

	/** 自选股表有全部的行, 每行的最新价都是替身此刻的价格 (两个服务器的答复都已到) */
	private static boolean pricesShown(View root) {
		TableView t = table(root);
		// Returns false instead of asserting, so waitFor keeps polling until both servers have
		// answered and all six rows exist.
		if (rows(t) != SELF.length) {
			return false;
		}
		for (int r = 0; r < rows(t); r++) {
			String name = cell(t, r, R.id.name);
			// Each row's latest price must equal Market's price at the current clock. After the
			// clock moves, this passes only once the table has refreshed.
			if (!price(instrument(kind(name), name)).equals(cell(t, r, R.id.col1))) {
				return false;
			}
		}
		return true;
	}

	private static List<String> selfNames() {
		List<String> names = new ArrayList<String>();
		for (String[] s : SELF) {
			names.add(s[1]);
		}
		return names;
	}

	@Test
	public void homeRankingsSortByTheClickedColumnAndOpenTheChart() throws Exception {
		startMain();
		final View home = fragment("home").getView();
		home.findViewById(R.id.btn_zdph).performClick();
		// 涨跌排行: A 股按涨幅 (第 2 列) 降序
		waitFor("涨跌排行", () -> rows(table(home)) == WINDOW);
		TableView t = table(home);
		// The ranking button fills the table with one window of A-share rows, rising fastest
		// first.
		assertSorted(numbers(t, R.id.col2), true);
		assertPriceColumn(t, "A", R.id.col1);
		// 表头按各自的字段排序: 总手、金额、流通市值
		t = sortBy(home, R.id.headerlayout4, R.id.col4, true);
		t = sortBy(home, R.id.headerlayout5, R.id.col5, true);
		t = sortBy(home, R.id.headerlayout20, R.id.col20, true);
		String name = cell(t, 3, R.id.name);
		// The chart opened from row 3 must be for that row's code. Popping the back stack closes
		// it before the next button is used.
		assertEquals(instrument("A", name).code, clickRow(t, 3).getStockNum());
		main.getSupportFragmentManager().popBackStackImmediate();

		// 5分钟排行: 第 2 列是 5 分钟涨幅, 降序
		home.findViewById(R.id.btn_5fzph).performClick();
		// The click is processed before rows are awaited.
		run(500);
		waitRows(home);
		assertSorted(numbers(table(home), R.id.col2), true);
		// 版块排行: 各板块
		home.findViewById(R.id.btn_bkph).performClick();
		// The row count must equal the number of sector instruments.
		waitFor("sectors", () -> rows(table(home)) == Market.get().kind("SECTOR").size());
		assertPriceColumn(table(home), "SECTOR", R.id.col1);
	}

	@Test
	public void homeTabShowsTheSelfStocksOfBothServers() throws Exception {
		saveSelfStocks();
		startMain();
		final View home = fragment("home").getView();
		waitFor("self stocks with prices", () -> pricesShown(home));
		// The table keeps the saved order, so row 2 is the third saved stock.
		assertEquals(selfNames(), column(table(home), R.id.name));
		assertEquals("苹果", clickRow(table(home), 2).getStockName());
	}

	@Test
	public void selfStockTabSortsResetsRefreshesAndSwitchesViews() throws Exception {
		saveSelfStocks();
		startMain();
		tab(R.id.btn_selfstock);
		final View root = fragment("zixuan").getView();
		waitFor("self stocks with prices", () -> pricesShown(root));
		// 涨幅 (第 2 列) 降序; 点一行打开那一只
		TableView t = sortBy(root, R.id.headerlayout2, R.id.col2, true);
		String name = cell(t, 1, R.id.name);
		// Clicking row 1 of the sorted table opens that row's stock, not the one at that place in
		// saved order.
		assertEquals(name, clickRow(t, 1).getStockName());
		main.getSupportFragmentManager().popBackStackImmediate();
		// 重置: 回到加入的顺序
		root.findViewById(R.id.btn_reset).performClick();
		// Reset is polled until the name column matches the saved order again.
		waitFor("reset", () -> selfNames().equals(column(table(root), R.id.name)));

		// 刷新: 行情走了 20 分钟, 关上自选股管理后表格刷新
		Market.setNow(MARKET_TIME + 20 * 60000);
		root.findViewById(R.id.manage).performClick();
		run(300);
		// The manage panel is reached through the static SelfStockMainFragment.sc. Closing it is
		// what the test expects to trigger the refresh.
		SelfStockMainFragment.sc.mRefreshView.findViewById(R.id.button_close).performClick();
		waitFor("refreshed", () -> pricesShown(root));

		// 增仓排名、资金流向、财务数据
		root.findViewById(R.id.selfstock_zcpm).performClick();
		waitHeader(root, R.id.headview4, "增仓占比");
		root.findViewById(R.id.selfstock_zjlx).performClick();
		waitHeader(root, R.id.headview3, "主力净流入");
		root.findViewById(R.id.selfstock_cwsg).performClick();
		waitHeader(root, R.id.headview2, "总股本");
		// Switching column sets keeps all six rows.
		assertEquals(SELF.length, rows(table(root)));
	}

	@Test
	public void stockPickingTypesListTheirStocksAndTheCommentaryPage() throws Exception {
		startMain();
		tab(R.id.btn_choosestock);
		final View root = fragment("XG").getView();
		// 大幅建仓: 资金流入的 A 股, 第 3 列是统计时间
		waitHeader(root, R.id.headview3, "统计时间");
		assertPriceColumn(table(root), "A", R.id.col1);
		// 主力净流入: 按净流入 (第 3 列) 降序
		root.findViewById(R.id.choosestock_zljlr).performClick();
		waitHeader(root, R.id.headview3, "净流入");
		assertSorted(numbers(table(root), R.id.col3), true);
		// 热点追踪: 概念板块的成分股 (选股池)
		final List<String> concept = new ArrayList<String>();
		for (Market.Instrument b : Market.get().kind("SECTOR")) {
			for (Market.Instrument s : "concept".equals(b.extra.get("group")) ? b.members() : Arrays.<Market.Instrument>asList()) {
				if (!concept.contains(s.name)) {
					concept.add(s.name);
				}
			}
		}
		root.findViewById(R.id.choosestock_rdzj).performClick();
		waitFor("热点追踪", () -> {
			List<String> shown = column(table(root), R.id.name);
			// Order is ignored: equal size plus containsAll means the same set of names.
			return shown.size() == concept.size() && shown.containsAll(concept);
		});
		assertPriceColumn(table(root), "A", R.id.col1);
		TableView t = sortBy(root, R.id.headerlayout1, R.id.col1, true);
		String name = cell(t, 0, R.id.name);
		assertEquals(instrument("A", name).code, clickRow(t, 0).getStockNum());
		main.getSupportFragmentManager().popBackStackImmediate();
		// 股评: 网页
		root.findViewById(R.id.choosestock_qgqp).performClick();
		run(500);
		// The first web view found under the root must have loaded the commentary URL.
		WebView web = find(root, WebView.class, new ArrayList<WebView>()).get(0);
		assertEquals("http://stockdata.example/soft/stockcomment/default.html", shadowOf(web).getLastLoadedUrl());
	}
}

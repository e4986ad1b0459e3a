/*
 * Tests drive the app like a user, mostly by opening a stock through search and then checking
 * pages of its detail screen. Expected tick times come from the Market instrument's minute
 * schedule, at three ticks a minute, and are compared with the time column read from the
 * trade-details pages while paging. Other tests check the URLs loaded by the F10 and F9 web pages,
 * the home screen's index chart as its tabs switch, and the three minute charts on the HK market
 * screen, which are read through reflection.
 */
package charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elveza.android.stockdetail.view.controller.MinuteFragment2;
import com.elveza.android.stockdetail.view.controller.MinuteFragmentHgt;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.mocha.fragment.HomeFragment;
import com.elveza.gpad.quote.fragment.F10Fragment;
import com.elveza.gpad.quote.fragment.F9Fragment;
import com.elveza.gpad.quote.fragment.TSVolumnFragment;
import com.elveza.gpad.quote.fragment.TSVolumnGNQHFragment;
import com.elveza.gpad.ui.fragment.FragmentHKMarketHgtMin;
import com.elveza.gpad.ui.fragment.SzzsFragment;

import standin.Market;

/**
 * 详情的其他页与别处的分时图 (D6, D7, D15, D16): 成交明细的翻页 (期货的分笔), F10/F9 网页,
 * 首页的指数分时, 沪港通的三个分时
 */
public class ChartPagesTest extends ChartScreen {

	/** 当日第 k 笔成交的时刻: 每分钟三笔, 在该分钟的 0、20、40 秒 */
	static String tick(Market.Instrument s, int k) {
		// Tick k lies in minute k/3, counted from zero. minuteTime is read as HHMM for the end of
		// that minute, and one minute is subtracted for its start. For example, if minuteTime(2)
		// is 932, then k = 4 gives clock 571 and "09:31:20".
		int end = s.minuteTime(k / 3 + 1), clock = end / 100 * 60 + end % 100 - 1;
		return String.format("%02d:%02d:%02d", clock / 60, clock % 60, k % 3 * 20);
	}

	/** 从第 from 笔起往前 (newestFirst, 只显示时:分) 或往后 (时:分:秒) 的 n 笔的时刻 */
	static List<String> ticks(Market.Instrument s, int from, int n, boolean newestFirst) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			// With from 10 and n 3, newestFirst gives ticks 10, 9, 8 as HH:MM; otherwise it gives
			// 10, 11, 12 with seconds.
			list.add(newestFirst ? tick(s, from - i).substring(0, 5) : tick(s, from + i));
		}
		return list;
	}

	/** 一页中各行的某一列 */
	static List<String> column(View page, int id) {
		List<String> list = new ArrayList<String>();
		// views walks the tree depth-first, so the texts come back one per row in display order.
		for (TextView v : views(page, TextView.class)) {
			if (v.getId() == id) {
				list.add(v.getText().toString());
			}
		}
		return list;
	}

	@Test
	public void tradeDetailsPageThroughTheDaysTicks() throws Exception {
		startMain();
		Market.Instrument s = openBySearch("600000", "SH600000");
		view(R.id.btn_cjmx).performClick();
		final View page = waitForChild(TSVolumnFragment.class).getView();
		// 首页: 最新的一页, 最新的一笔在最上面
		final int total = 3 * quote(s).minute, rows = column(page, R.id.time).size();
		// The newest page counts back from the last tick; with total 30 and rows 10 that is ticks
		// 29 down to 20.
		final List<String> first = ticks(s, total - 1, rows, true);
		waitFor("newest ticks", () -> first.equals(column(page, R.id.time)));
		// The top row's volumn text must equal the current price formatted to the instrument's
		// decimals.
		assertEquals(price(s, quote(s).price), column(page, R.id.volumn).get(0));
		// 下页接着上一页
		page.findViewById(R.id.next_page).performClick();
		// Each next page starts rows ticks earlier.
		waitFor("second page", () -> ticks(s, total - 1 - rows, rows, true).equals(column(page, R.id.time)));
		// 尾页到开盘的第一笔
		page.findViewById(R.id.last_page).performClick();
		// The last page ends at tick 0, the day's first, so it starts at rows - 1.
		waitFor("last page", () -> ticks(s, rows - 1, rows, true).equals(column(page, R.id.time)));
		page.findViewById(R.id.first_page).performClick();
		waitFor("first page", () -> first.equals(column(page, R.id.time)));
	}

	@Test
	public void futuresTradeDetailsShowTicksWithOpenInterest() throws Exception {
		startMain();
		Market.Instrument s = openBySearch("040120", "SF040120");
		view(R.id.btn_cjmx).performClick();
		final View page = waitForChild(TSVolumnGNQHFragment.class).getView();
		final int total = 3 * quote(s).minute, rows = column(page, R.id.time).size();
		// 按时间顺序, 最后一行是最新的一笔
		waitFor("newest ticks", () -> ticks(s, total - rows, rows, false).equals(column(page, R.id.time)));
		assertEquals(price(s, quote(s).price), column(page, R.id.price).get(rows - 1));
		for (int i = 0; i < rows; i++) {
			// Every row's warehousebad text ends in the lot unit 手, and its quality is one of the
			// eight listed trade-type labels.
			assertTrue(column(page, R.id.warehousebad).get(i).endsWith("手"));
			assertTrue(Arrays.asList("双开", "多开", "空平", "多换", "双平", "空开", "多平", "空换")
					.contains(column(page, R.id.quality).get(i)));
		}
		page.findViewById(R.id.next_page).performClick();
		// The next page holds the rows ticks just before the ones shown.
		waitFor("second page", () -> ticks(s, total - 2 * rows, rows, false).equals(column(page, R.id.time)));
	}

	@Test
	public void f10AndF9LoadTheStocksPages() throws Exception {
		startMain();
		openBySearch("600000", "SH600000");
		view(R.id.btn_f10).performClick();
		// Only the prefix is checked because the URL ends in a timetip parameter whose value the
		// test does not fix.
		assertTrue(url(waitForChild(F10Fragment.class))
				.startsWith("http://f10.elveza.com/f10_v2/OperationsRequired.aspx?type=soft&code=SH600000&timetip="));
		view(R.id.btn_f9).performClick();
		assertTrue(url(waitForChild(F9Fragment.class)).startsWith("http://f9.elveza.com/html/SH600000.html?"));
		// 港股与美股有各自的 F10
		openBySearch("00700", "HK|00700");
		view(R.id.btn_f10).performClick();
		assertEquals("http://f10.elveza.com/hkf10/gsjs.aspx?code=00700&type=soft", url(waitForChild(F10Fragment.class)));
		openBySearch("AAPL", "NASDAQ|AAPL");
		view(R.id.btn_f10).performClick();
		assertEquals("http://f10.elveza.com/usf10/gsjs.aspx?code=AAPL&type=soft", url(waitForChild(F10Fragment.class)));
	}

	static String url(Fragment page) {
		// Reads the last URL recorded by Robolectric's shadow WebView.
		return shadowOf((WebView) page.getView().findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void homeIndexChartsFollowTheirTabsAndOpenTheDetail() throws Exception {
		startMain();
		HomeFragment home = null;
		// Keeps the last HomeFragment among the top-level fragments; it stays null if there is
		// none.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			home = f instanceof HomeFragment ? (HomeFragment) f : home;
		}
		final HomeFragment h = home;
		waitFor("index chart", () -> child(h, MinuteFragment2.class) != null);
		final MinuteFragment2 first = child(h, MinuteFragment2.class);
		ChartsTest.assertMinutes(first, Market.get().find("SH000001"));
		SzzsFragment indices = child(h, SzzsFragment.class);
		// The hs300 button switches the same chart fragment, first, to the new index.
		indices.getView().findViewById(R.id.hs300_button).performClick();
		ChartsTest.assertMinutes(first, Market.get().find("SH000300"));
		// 深证的一组
		h.getView().findViewById(R.id.btn_szzs).performClick();
		// The Shenzhen tab puts in a new MinuteFragment2, so the wait lasts until the one found is
		// a different instance with its view created.
		waitFor("Shenzhen indices", () -> child(h, MinuteFragment2.class) != null && child(h, MinuteFragment2.class) != first
				&& child(h, MinuteFragment2.class).getView() != null);
		ChartsTest.assertMinutes(child(h, MinuteFragment2.class), Market.get().find("SZ399001"));
		// 展开: 详情中是这个指数
		child(h, SzzsFragment.class).getView().findViewById(R.id.expand_btn).performClick();
		// Expanding opens the detail fragment tagged chart; storing it in chart lets text() read
		// from it.
		waitFor("detail", () -> fragment("chart") != null && fragment("chart").getView() != null);
		chart = fragment("chart");
		assertEquals("深证成指", text(R.id.txt_stockname));
	}

	@Test
	public void hgtScreenShowsItsThreeMinuteCharts() throws Exception {
		startMain();
		tab(R.id.btn_hkmarket);
		final FragmentHKMarketHgtMin[] hgt = new FragmentHKMarketHgtMin[1];
		// Keeps the last matching fragment; a one-element array is used because the lambda cannot
		// assign a local.
		waitFor("HGT charts", () -> {
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				hgt[0] = f instanceof FragmentHKMarketHgtMin ? (FragmentHKMarketHgtMin) f : hgt[0];
			}
			return hgt[0] != null && hgt[0].getView() != null;
		});
		// The three charts are read from private fields by name.
		MinuteFragmentHgt sh = field(hgt[0], "fragmentHgtSz"), hs = field(hgt[0], "fragmentHgtHs"),
				ah = field(hgt[0], "fragmentHgtYj");
		ChartsTest.assertMinutes(sh, Market.get().find("SH000001"));
		ChartsTest.assertMinutes(hs, Market.get().find("QQZS|HSI"));
		ChartsTest.assertMinutes(ah, Market.get().find("QQZS|HSAHP"));
		// The SZ180 button switches the first chart, sh, to SH000010.
		hgt[0].getView().findViewById(R.id.btn_hgt_sz180).performClick();
		ChartsTest.assertMinutes(sh, Market.get().find("SH000010"));
	}
}

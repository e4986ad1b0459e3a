package charts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cynono.android.guba4pad.activity.FragGubaProjPostActivity;
import com.elveza.android.stockdetail.view.BaojiaView;
import com.elveza.android.stockdetail.view.BkPankouView;
import com.elveza.android.stockdetail.view.USABaojiaView;
import com.elveza.android.stockdetail.view.ZhishuPankouView;
import com.elveza.android.stockdetail.view.HistogramBottomView;
import com.elveza.android.stockdetail.view.PankouView;
import com.elveza.android.stockdetail.view.controller.MinuteFragment;
import com.elveza.android.stockdetail.view.controller.StockDetailFragment;
import com.elveza.gpad.quote.fragment.TSVolumnFragment;
import com.elveza.gpad.messagecenter.MessageCenterActivity;
import com.elveza.gpad.messagecenter.WarningSettingFragment;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.quote.fragment.FTSVolumnFragment;
import com.elveza.gpad.ui.fragment.FragmentNewsContent;

import standin.Market;

/**
 * 个股详情 (D1, D8-D14): 从沪深列表或搜索打开, 行情条、各市场的标签与右侧面板, 底部的股吧与资讯,
 * 自选、预警、前后翻、刷新、置顶、关闭、自动刷新
 */
public class DetailScreenTest extends ChartScreen {

	/**
	 * The main tab ids in on-screen order, so the lists built by visibleTabs follow that order.
	 */
	private static final int[] TABS = { R.id.btn_tick, R.id.btn_fivetick, R.id.btn_kline, R.id.btn_cjmx, R.id.btn_f10,
			R.id.btn_f9 };

	@After
	public void resetClock() {
		// Some tests move the Market clock forward. Restoring MARKET_TIME keeps later tests on the
		// same quotes.
		Market.setNow(MARKET_TIME);
		// 右侧面板记住最后选的标签 (静态), 下一个测试从报价开始
		StockDetailFragment.lastChooseIndex = 0;
	}

	/** 显示着的主标签 */
	private String visibleTabs() {
		List<String> list = new ArrayList<String>();
		// Collects the text of each tab that is VISIBLE, skipping INVISIBLE and GONE ones, and
		// formats the list with List.toString, e.g. "[分时, K线]".
		for (int id : TABS) {
			if (view(id).getVisibility() == View.VISIBLE) {
				list.add(text(id));
			}
		}
		return list.toString();
	}

	/** 右侧面板中某一类自画视图, 等到它画出 label 及其后的 n 个文字 */
	private <T extends View> List<String> panel(final Class<T> type, final String label, final int n) throws Exception {
		// Polls until the first view of type under the rightml panel has drawn label followed by
		// at least n more texts. This ensures after(d, label, n) cannot run past the end. While no
		// such view exists, the condition is simply false.
		waitFor(type.getSimpleName(), () -> {
			List<T> v = views(view(R.id.rightml), type);
			List<String> d = v.isEmpty() ? null : drawnTexts(v.get(0));
			return d != null && d.contains(label) && d.size() > d.indexOf(label) + n;
		});
		// Returns the texts of another draw call made after the wait succeeded.
		return drawnTexts(views(view(R.id.rightml), type).get(0));
	}

	/** 右侧面板中先画到自己的位图上的视图: 换上记下文字的画布, 等到它画出 label 及其后的 n 个文字 */
	private <T extends View> List<String> offscreen(final Class<T> type, final String label, final int n) throws Exception {
		// Waits for the view to exist, since the private myCanvas field is swapped on that very
		// instance.
		waitFor(type.getSimpleName(), () -> !views(view(R.id.rightml), type).isEmpty());
		final List<String> texts = new ArrayList<String>();
		// The recorder still draws through super, so the view's own bitmap is unaffected. It logs
		// every text in draw order across all frames.
		Canvas recorder = new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				super.drawText(text, x, y, paint);
				texts.add(text);
			}
		};
		// getDeclaredField looks only at type itself, so type must declare myCanvas rather than
		// inherit it.
		java.lang.reflect.Field f = type.getDeclaredField("myCanvas");
		f.setAccessible(true);
		f.set(views(view(R.id.rightml), type).get(0), recorder);
		// lastIndexOf aims at the newest frame, and the wait needs at least n texts after that
		// last occurrence.
		waitFor(label, () -> texts.contains(label) && texts.size() > texts.lastIndexOf(label) + n);
		// Returns the texts from one before the last label to the end, with Math.max guarding a
		// label at index 0. The list is copied because the recorder keeps appending to texts.
		return new ArrayList<String>(texts.subList(Math.max(0, texts.lastIndexOf(label) - 1), texts.size()));
	}

	/** 画出的文字中 label 之后第 n 个 */
	private static String after(List<String> drawn, String label, int n) {
		// Fails with the whole drawn list in the message when the label is missing. If the label
		// appears more than once, its first occurrence is used.
		assertTrue(label + " in " + drawn, drawn.contains(label));
		return drawn.get(drawn.indexOf(label) + n);
	}

	/** 面板上带单位 (万、亿、万亿) 的数与 expected 相差不到 1% */
	private static void assertFigure(double expected, String text) {
		// Compares the ratio, not the difference. An expected 2.0e9 against a text reading 20亿
		// gives a ratio of 1, and any ratio outside 0.99 to 1.01 fails.
		assertEquals(text, 1, figure(text) / expected, 0.01);
	}

	private void waitForQuoteBar(final Market.Instrument s) throws Exception {
		// Polls until the expected quote bar and the one on screen are equal element by element.
		waitFor("quote bar of " + s.code, () -> Arrays.equals(quoteBar(s), quoteBarOnScreen()));
	}

	@Test
	public void hsListRowOpensTheStockWithItsQuoteBarTabsAndQuotePanel() throws Exception {
		startMain();
		Market.Instrument s = openFromHsList(0);
		assertEquals(s.name, text(R.id.txt_stockname));
		assertEquals(s.bare, text(R.id.txt_stockcode));
		waitForQuoteBar(s);
		// A-shares show five of the six main tabs, and btn_fivetick is the one left out.
		assertEquals("[分时, K线, 成交明细, F10, F9]", visibleTabs());
		// Waits for 40 texts after "卖一", so the quote rows below the order book are drawn as well.
		List<String> d = panel(BaojiaView.class, "卖一", 40);
		Market.Quote q = quote(s);
		// 五档: 卖五至卖一在上, 买一至买五在下; 其下为行情的十对数值
		assertEquals(price(s, q.ask(1)), after(d, "卖一", 1));
		assertEquals(price(s, q.ask(5)), after(d, "卖五", 1));
		assertEquals(price(s, q.bid(1)), after(d, "买一", 1));
		// High and open are read 20 places after their labels.
		assertEquals(price(s, q.high), after(d, "最高", 20));
		assertEquals(price(s, q.open), after(d, "今开", 20));
	}

	@Test
	public void searchOpensEachMarketWithItsTabsAndPanel() throws Exception {
		startMain();
		// 指数: 盘口中的涨跌家数是成分股的
		Market.Instrument s = openBySearch("000001", "SH000001");
		waitForQuoteBar(s);
		assertEquals("[分时, K线]", visibleTabs());
		assertEquals(View.VISIBLE, view(R.id.btnalarm).getVisibility());
		// An index uses ZhishuPankouView, where each value sits two texts after its label.
		List<String> d = panel(ZhishuPankouView.class, "上涨", 2);
		Market.Quote q = quote(s);
		// Counts only members priced above their previous close. Unchanged and falling members are
		// not counted.
		int up = 0;
		for (Market.Instrument m : s.members()) {
			up += quote(m).price > quote(m).prevClose ? 1 : 0;
		}
		assertEquals(price(s, q.open), after(d, "今开", 2));
		assertEquals(price(s, q.low), after(d, "最低", 2));
		assertEquals(String.valueOf(up), after(d, "上涨", 2));

		// 板块
		s = openBySearch("0475", "BI0475");
		waitForQuoteBar(s);
		assertEquals("[分时, K线]", visibleTabs());
		d = panel(BkPankouView.class, "最高", 20);
		assertEquals(price(s, quote(s).high), after(d, "最高", 20));

		// 期货: 右侧为最新的分笔, 最后一笔就是现在的价格
		s = openBySearch("040120", "SF040120");
		waitForQuoteBar(s);
		assertEquals("[分时, K线, 成交明细]", visibleTabs());
		// The alert button is hidden for futures, while the index above showed it.
		assertEquals(View.GONE, view(R.id.btnalarm).getVisibility());
		final ListView ticks = (ListView) waitForChild(FTSVolumnFragment.class).getView().findViewById(R.id.lv_qq_detail);
		waitFor("ticks", () -> ticks.getAdapter() != null && ticks.getAdapter().getCount() > 0);
		// getView with a null convertView builds a fresh row for the adapter's last position, so
		// no on-screen layout is needed.
		View last = ticks.getAdapter().getView(ticks.getAdapter().getCount() - 1, null, ticks);
		assertEquals("10:29:40", ((TextView) last.findViewById(R.id.time)).getText().toString());
		assertEquals(price(s, quote(s).price), ((TextView) last.findViewById(R.id.price)).getText().toString());

		// 港股、美股与全球指数
		// 股本、流通股本与市值和市场的一样
		s = openBySearch("02318", "HK|02318");
		waitForQuoteBar(s);
		assertEquals("[分时, K线, F10]", visibleTabs());
		// Waiting for "流值" with 20 texts after it ensures the share and market-value rows are
		// drawn before they are read.
		d = panel(BkPankouView.class, "流值", 20);
		assertEquals(price(s, quote(s).high), after(d, "最高", 20));
		// Shares come straight from the instrument, and market values are price × shares. Both are
		// checked within 1% because the panel shows them with units.
		assertFigure(s.shares, after(d, "股本", 20));
		assertFigure(s.floatShares, after(d, "流通", 20));
		assertFigure(quote(s).price * s.shares, after(d, "总值", 20));
		assertFigure(quote(s).price * s.floatShares, after(d, "流值", 20));

		s = openBySearch("AAPL", "NASDAQ|AAPL");
		waitForQuoteBar(s);
		assertEquals("[分时, K线, F10]", visibleTabs());
		// US stocks use USABaojiaView, with values 16 texts after their labels and total shares
		// labelled 总股本.
		d = panel(USABaojiaView.class, "流值", 16);
		assertEquals(price(s, quote(s).ask(1)), after(d, "卖一", 1));
		assertEquals(price(s, quote(s).high), after(d, "最高", 16));
		assertFigure(s.shares, after(d, "总股本", 16));
		assertFigure(quote(s).price * s.floatShares, after(d, "流值", 16));

		s = openBySearch("HSI", "QQZS|HSI");
		waitForQuoteBar(s);
		assertEquals("[分时, K线]", visibleTabs());
		d = panel(BkPankouView.class, "最高", 20);
		assertEquals(price(s, quote(s).high), after(d, "最高", 20));
	}

	@Test
	public void panelTabsShowMoneyFlowAndTheOrderBook() throws Exception {
		startMain();
		Market.Instrument s = openBySearch("600000", "SH600000");
		// 资金: 今日、3 日、5 日、10 日的排名
		view(R.id.zijin_button).performClick();
		// The money-flow view draws into its own bitmap, so offscreen records it. The rank after
		// each day label must be digits only.
		List<String> d = offscreen(HistogramBottomView.class, "总排名", 10);
		for (String days : new String[] { "今日", "3日", "5日", "10日" }) {
			assertTrue(d.toString(), after(d, days, 1).matches("\\d+"));
		}
		// 盘口: 五档与最近的成交; 点"详"换到成交明细
		view(R.id.pankou_button).performClick();
		d = panel(PankouView.class, "卖一", 20);
		assertEquals(price(s, quote(s).ask(1)), after(d, "卖一", 1));
		// Besides the order book, the panel lists recent trades, and one stamped 10:29 must be
		// among them.
		assertTrue(d.toString(), d.contains("10:29"));
		PankouView book = views(view(R.id.rightml), PankouView.class).get(0);
		// detailRectF is the view's private hit area for "详". An ACTION_DOWN at its centre is
		// enough to switch to the trade-detail fragment and check btn_cjmx.
		RectF detail = field(book, "detailRectF");
		touch(book, MotionEvent.ACTION_DOWN, detail.centerX(), detail.centerY());
		waitForChild(TSVolumnFragment.class);
		assertTrue(((RadioButton) view(R.id.btn_cjmx)).isChecked());

		// 指数的资金: 涨幅居前的四个板块
		openBySearch("000001", "SH000001");
		view(R.id.zijin_button).performClick();
		d = offscreen(HistogramBottomView.class, "行业名称", 4);
		List<Market.Instrument> sectors = new ArrayList<Market.Instrument>(Market.get().kind("SECTOR"));
		// Sorted by change in descending order, so the first entry is the top-gaining sector,
		// whose name must follow "领涨股". List.sort is stable, so ties keep the Market's order.
		sectors.sort((a, b) -> Double.compare(quote(b).change(), quote(a).change()));
		assertEquals(sectors.get(0).name, after(d, "领涨股", 1));
	}

	@Test
	public void previousAndNextWalkTheListTheChartCameFrom() throws Exception {
		startMain();
		// Opens the second row, so both neighbours exist.
		openFromHsList(1);
		// The list the chart came from is the third ListView under the list container. listed maps
		// a row to its instrument.
		ListView list = views(main.findViewById(R.id.listview), ListView.class).get(2);
		Market.Instrument first = listed(list, 0), third = listed(list, 2);
		// Next from row 1 goes to row 2, and previous twice returns to row 0. The name is checked
		// at once, the quote bar after it loads.
		view(R.id.txt_next).performClick();
		assertEquals(third.name, text(R.id.txt_stockname));
		waitForQuoteBar(third);
		view(R.id.txt_pre).performClick();
		view(R.id.txt_pre).performClick();
		assertEquals(first.name, text(R.id.txt_stockname));
		waitForQuoteBar(first);
	}

	@Test
	public void selfStockButtonAddsAndRemovesTheStock() throws Exception {
		startMain();
		openBySearch("600000", "SH600000");
		assertEquals("加自选", text(R.id.btnselfstock));
		// Each click flips the label only once the request finishes, so the test waits for the
		// flip before checking the app's self-stock list.
		view(R.id.btnselfstock).performClick();
		waitFor("added", () -> "删自选".equals(text(R.id.btnselfstock)));
		assertTrue(PadApplication.getMyApp().vecFreeStockHasStock("SH600000"));
		view(R.id.btnselfstock).performClick();
		waitFor("removed", () -> "加自选".equals(text(R.id.btnselfstock)));
		assertFalse(PadApplication.getMyApp().vecFreeStockHasStock("SH600000"));
	}

	@Test
	public void alertButtonOpensTheAlertEditorOfTheStock() throws Exception {
		startMain();
		openBySearch("600036", "SH600036");
		view(R.id.btnalarm).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MessageCenterActivity.class.getName(), intent.getComponent().getClassName());
		MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
		// Gives the message centre time to attach WarningSettingFragment in fl_push_container.
		run(500);
		assertEquals("设置提醒", ((TextView) centre.findViewById(R.id.setting_title)).getText().toString());
		WarningSettingFragment editor = (WarningSettingFragment) centre.getSupportFragmentManager()
				.findFragmentById(R.id.fl_push_container);
		assertEquals("招商银行", ((TextView) editor.getView().findViewById(R.id.textview_stock_name)).getText().toString());
	}

	@Test
	public void refreshScrollToTopAndClose() throws Exception {
		startMain();
		Market.Instrument s = openBySearch("600000", "SH600000");
		waitForQuoteBar(s);
		// 刷新立即取来新的行情 (不等 10 秒的自动刷新)
		Market.setNow(MARKET_TIME + 3 * 60000);
		String[] before = quoteBarOnScreen();
		view(R.id.btnrefresh).performClick();
		// 2500 ms is well under the 10-second auto refresh, so any change must come from the
		// refresh button.
		run(2500);
		assertArrayEquals(quoteBar(s), quoteBarOnScreen());
		// Besides matching the market, the bar must differ from before, which shows it was
		// actually redrawn.
		assertFalse(Arrays.equals(before, quoteBarOnScreen()));

		ScrollView scroll = (ScrollView) view(R.id.pull_refresh_scrollview);
		scroll.scrollTo(0, 300);
		// Checks that the scroll really moved, since scrollTo is clamped to the content height.
		assertTrue(scroll.getScrollY() > 0);
		view(R.id.btn_top).performClick();
		run(300);
		assertEquals(0, scroll.getScrollY());

		view(R.id.btnclose).performClick();
		run(500);
		// Closing removes the fragment tagged "chart".
		assertNull(fragment("chart"));
	}

	@Test
	public void quoteBarAndPanelFollowTheMarketEveryTenSeconds() throws Exception {
		startMain();
		final Market.Instrument s = openBySearch("600036", "SH600036");
		waitForQuoteBar(s);
		// After five minutes, the second waitForQuoteBar can pass only through the timed refresh.
		Market.setNow(MARKET_TIME + 5 * 60000);
		waitForQuoteBar(s);
		// 分时图接上新的分钟, 右侧的五档也是新的
		ChartsTest.assertMinutes(child(MinuteFragment.class), s);
		// panel is called again on each poll, so the wait reads the newest frame of the order
		// book.
		waitFor("five levels", () -> price(s, quote(s).ask(1)).equals(after(panel(BaojiaView.class, "卖一", 40), "卖一", 1)));
	}

	@Test
	public void bottomAreaListsForumPostsNewsAndAnnouncements() throws Exception {
		startMain();
		openBySearch("600000", "SH600000");
		// 股吧: 本股吧的帖子, 发帖按钮打开发帖页
		waitFor("forum posts", () -> texts(view(R.id.Gubalayout)).contains("浦发银行今天放量了"));
		view(R.id.btn_gubafxt).performClick();
		Intent post = shadowOf(main).getNextStartedActivity();
		assertEquals(FragGubaProjPostActivity.class.getName(), post.getComponent().getClassName());
		// The post page receives the stock's code in the intent_guba_code extra.
		assertEquals("SH600000", post.getStringExtra("intent_guba_code"));

		// 新闻与公告 (资讯包 50)
		final ListView list = (ListView) view(R.id.listView);
		view(R.id.btn_news).performClick();
		waitFor("news", () -> titles(list).contains("沪指高开后震荡 银行板块走强"));
		view(R.id.btn_gonggao).performClick();
		waitFor("announcements", () -> titles(list).contains("浦发银行发布年度分红实施公告"));
		// Switching to announcements must replace the news rows, not add to them.
		assertFalse(titles(list).contains("沪指高开后震荡 银行板块走强"));

		// 打开公告: 正文页, 该行标为已读, 再次打开详情时仍为已读
		int row = titles(list).indexOf("浦发银行发布年度分红实施公告");
		// Colours are read from resources, so the test does not depend on their values.
		int title = main.getResources().getColor(R.color.title), clicked = main.getResources().getColor(R.color.clicked);
		assertEquals(title, titleColor(list, row));
		// Clicks with a null view, passing the row as both position and id.
		list.performItemClick(null, row, row);
		run(500);
		assertTrue(fragment("news") instanceof FragmentNewsContent);
		assertEquals(clicked, titleColor(list, row));
		main.onBackPressed();
		run(500);
		// Reopening the stock builds a new list, so the clicked colour can only come from stored
		// read state.
		openBySearch("600000", "SH600000");
		final ListView again = (ListView) view(R.id.listView);
		view(R.id.btn_gonggao).performClick();
		waitFor("read mark", () -> titles(again).contains("浦发银行发布年度分红实施公告")
				&& clicked == titleColor(again, titles(again).indexOf("浦发银行发布年度分红实施公告")));
	}

	private static List<String> titles(ListView list) {
		List<String> t = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Builds a fresh row for each position. A row without a title view adds "", keeping
			// indexes aligned with adapter positions. Every "..." is removed, so truncated titles
			// can still be compared.
			TextView v = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.listitem_title);
			t.add(v == null ? "" : v.getText().toString().replace("...", ""));
		}
		return t;
	}

	private static int titleColor(ListView list, int row) {
		// Builds the row anew and returns its title's current text colour. It needs the row to
		// have a title view.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.listitem_title)).getCurrentTextColor();
	}
}

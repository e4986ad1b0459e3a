package charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.elveza.android.stockdetail.bean.MinuteFiveViewData;
import com.elveza.android.stockdetail.bean.MinuteViewData;
import com.elveza.android.stockdetail.view.MinGroupView;
import com.elveza.android.stockdetail.view.MoveLineView2;
import com.elveza.android.stockdetail.view.controller.MinuteController;
import com.elveza.android.stockdetail.view.controller.MinuteFiveController;
import com.elveza.android.stockdetail.view.controller.MinuteFiveFragment;
import com.elveza.android.stockdetail.view.controller.MinuteFragment;
import com.elveza.gpad.mocha.ChartFullScreenActivity;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.quote.fragment.KLineFragment;

import standin.Market;

/**
 * 详情中的图 (D2-D5, 全屏): 分时与十字线、集合竞价、五日、K 线的周期、均线、指标、复权、缩放与十字线
 */
public class ChartsTest extends ChartScreen {

	/** 分时页的数据 */
	static MinuteViewData minutes(Fragment minuteFragment) throws Exception {
		// Re-reads the controller from the private minuteController field on every call, so a
		// polling loop sees whatever view data the controller holds at that moment.
		return ((MinuteController) field(minuteFragment, "minuteController")).getViewData();
	}

	/** 分时的价格比行情多一位小数 */
	static int minutePrice(Market.Instrument s, double p) {
		// Scales a price to the integer form of the minute data, one decimal place finer than the
		// instrument's own. With decimals 2, a price of 12.345 becomes round(12.345 × 1000) =
		// 12345. Rounding absorbs floating-point error that a plain cast would turn into an
		// off-by-one value.
		return (int) Math.round(p * Math.pow(10, s.decimals + 1));
	}

	/** 等到分时页显示 s 到现在为止的每一分钟, 并核对每一分钟的时刻与价格 */
	static void assertMinutes(final Fragment f, final Market.Instrument s) throws Exception {
		// The quote is taken once before waiting, so the wait condition and the per-minute checks
		// below compare against the same moment of the market.
		final Market.Quote q = quote(s);
		// All three conditions must hold. The data must exist and hold exactly q.minute + 1
		// points, because index 0 is the opening minute. The last point must also carry the
		// current price, which rejects a chart that has the right length but an older last price.
		waitFor("minutes of " + s.code, () -> minutes(f).data != null && minutes(f).length == q.minute + 1
				&& minutes(f).data[q.minute][1] == minutePrice(s, q.price));
		MinuteViewData d = minutes(f);
		// Checks every minute up to now. Column 0 is compared with the instrument's time for that
		// index, and column 1 with the scaled historical price on the quote's date.
		for (int i = 0; i <= q.minute; i++) {
			assertEquals(s.minuteTime(i), d.data[i][0]);
			assertEquals(minutePrice(s, s.price(q.date, i)), d.data[i][1]);
		}
	}

	@Test
	public void minuteChartShowsTheDayAndItsCrosshairTheTouchedMinute() throws Exception {
		startMain();
		Market.Instrument s = openBySearch("600036", "SH600036");
		MinuteFragment f = waitForChild(MinuteFragment.class);
		assertMinutes(f, s);
		assertEquals("09:30", minutes(f).startTime);
		assertEquals("15:00", minutes(f).endTime);

		// 长按 10:00 处: 十字线的框中是那一分钟的价格, 行情条不变
		MinGroupView group = field(f, "minGroupView");
		MoveLineView2 line = group.getMoveLineView();
		int left = group.getMinView().getMarginLeft(), total = minutes(f).data.length;
		// Aims at the middle of slot 30 of total slots across the plot area to the right of the
		// margin. With 09:30 at index 0, slot 30 is 10:00, and the .5 keeps the touch away from
		// the slot edges.
		float x = left + (line.width - left) * 30.5f / total;
		String[] bar = quoteBarOnScreen();
		touch(line, MotionEvent.ACTION_DOWN, x, 50);
		// Advances the clock 200 ms past the system long-press timeout, so the held touch counts
		// as a long press.
		run(ViewConfiguration.getLongPressTimeout() + 200);
		assertTrue(line.isShowMoveLine);
		assertEquals("10:00", line.time);
		Market.Quote q = quote(s);
		List<String> shown = drawnTexts(line);
		// The text drawn right after the "价:" label in the crosshair box must be minute 30's
		// price, formatted by the same price helper used for the quote bar.
		assertEquals(price(s, s.price(q.date, 30)), shown.get(shown.indexOf("价:") + 1));
		assertEquals(bar[0], quoteBarOnScreen()[0]);
		// Releasing the touch must hide the crosshair again.
		touch(line, MotionEvent.ACTION_UP, x, 50);
		run(200);
		assertFalse(line.isShowMoveLine);
	}

	@Test
	public void callAuctionButtonAddsAndRemovesTheAuctionMinutes() throws Exception {
		startMain();
		Market.Instrument s = openBySearch("600000", "SH600000");
		final MinuteFragment f = waitForChild(MinuteFragment.class);
		assertMinutes(f, s);
		// The length of the normal day before toggling, used as the baseline for both the auction
		// chart and the restored chart.
		final int day = minutes(f).length;
		view(R.id.openjj).performClick();
		assertEquals("关闭竞价", text(R.id.openjj));
		// 09:15-09:25 的竞价在开盘之前
		waitFor("auction", () -> minutes(f).length == day + 11);
		assertEquals(915, minutes(f).data[0][0]);
		assertEquals(925, minutes(f).data[10][0]);
		assertEquals(930, minutes(f).data[11][0]);
		// The last point still carries the current price, so prepending the auction did not shift
		// or drop today's latest value.
		assertEquals(minutePrice(s, quote(s).price), minutes(f).data[minutes(f).length - 1][1]);
		view(R.id.openjj).performClick();
		assertEquals("打开竞价", text(R.id.openjj));
		// Turning the auction off must give back exactly the baseline length, with 930 first
		// again.
		waitFor("no auction", () -> minutes(f).length == day);
		assertEquals(930, minutes(f).data[0][0]);
		assertEquals(minutePrice(s, quote(s).price), minutes(f).data[day - 1][1]);
	}

	@Test
	public void fiveDayChartShowsFourPastDaysAndToday() throws Exception {
		startMain();
		Market.Instrument s = openBySearch("000001", "SZ000001");
		view(R.id.btn_fiveday).performClick();
		MinuteFiveFragment f = waitForChild(MinuteFiveFragment.class);
		final MinuteFiveController c = field(f, "minuteController");
		// Polls until the controller reports four history days before reading times and data.
		waitFor("five days", () -> c.getViewData().historyDays == 4);
		MinuteFiveViewData v = c.getViewData();
		// Only the first four entries of times are compared here. The HK case below compares the
		// whole array, where a fifth entry is today.
		assertEquals("[05/26, 05/27, 05/28, 05/29]", java.util.Arrays.toString(java.util.Arrays.copyOf(v.times, 4)));
		// 四天各 241 个点, 今天到 10:30 为 61 个点; 最后一点是现在的价格
		Market.Quote q = quote(s);
		// At 10:30, q.minute is 60, so the length is 4 × 241 + 61 = 1025.
		assertEquals(4 * 241 + q.minute + 1, v.length);
		assertEquals(minutePrice(s, q.price), v.data[v.length - 1][1]);
		// The first point is the opening minute of 20150526, the oldest day, so the days run
		// oldest first.
		assertEquals(minutePrice(s, s.price(20150526, 0)), v.data[0][1]);

		// 港股的五日也是之前的四天与今天
		openBySearch("02318", "HK|02318");
		view(R.id.btn_fiveday).performClick();
		// The five-day tab is clicked for the new stock, and its fragment and controller are
		// looked up afresh rather than reusing c.
		final MinuteFiveController hk = field(waitForChild(MinuteFiveFragment.class), "minuteController");
		waitFor("HK five days", () -> hk.getViewData().historyDays == 4);
		assertEquals("[05/26, 05/27, 05/28, 05/29, 06/01]", java.util.Arrays.toString(hk.getViewData().times));
	}

	/** K 线页与它的数据 */
	private KLineFragment kline() throws Exception {
		return waitForChild(KLineFragment.class);
	}

	static KLineFragment.SharedData data(KLineFragment k) throws Exception {
		// Reads the private sharedData field. In its mData rows the tests use column 0 as the date
		// or packed time, 1 as open, 4 as close and 5 as volume.
		return field(k, "sharedData");
	}

	/** 上一次看到的 K 线数据 */
	private int[][] seen;

	/** 等到 K 线是 cycle 周期的新数据, 且最后一根是现在的行情 */
	private KLineFragment waitForKLine(final int cycle, final Market.Instrument s) throws Exception {
		final KLineFragment k = kline();
		waitFor("cycle " + cycle, () -> k.getCycleType() == cycle && data(k).mData != null && data(k).mData != seen
				&& data(k).mData[data(k).mData.length - 1][4] == Math.round(quote(s).price * 10000));
		// Remembered after each successful wait. The check above uses != and so compares identity,
		// not content.
		seen = data(k).mData;
		return k;
	}

	private static int[] last(KLineFragment k, int back) throws Exception {
		int[][] d = data(k).mData;
		// back counts from the end: 0 is the newest bar and 1 the one before. Out-of-range values
		// throw.
		return d[d.length - 1 - back];
	}

	/** 分钟 K 线的时间 */
	static int packed(int date, int hhmm) {
		// Packs year × 16 + month into the high 16 bits, then the day from bit 11, the hour from
		// bit 6 and the minute in the low 6 bits. For 20150601 at 1030, the high half is 2015 × 16
		// + 6 = 32246 and the low half is 1 × 2048 + 10 × 64 + 30 = 2718. The result stays a
		// positive int only while year × 16 + month is below 32768.
		return ((((date / 10000) << 4) + date / 100 % 100) << 16) + (date % 100 << 11) + (hhmm / 100 << 6) + hhmm % 100;
	}

	@Test
	public void kLineCyclesFollowTheTopTabsAndTheMinuteDialog() throws Exception {
		startMain();
		Market.Instrument s = openBySearch("600000", "SH600000");
		Market.Quote q = quote(s);
		view(R.id.btn_dayk).performClick();
		// 7 is the cycle the day tab is expected to set. Today's bar, 20150601, follows the last
		// closed day, 20150529, and today's open comes from the live quote.
		KLineFragment k = waitForKLine(7, s);
		assertEquals(20150601, last(k, 0)[0]);
		assertEquals(20150529, last(k, 1)[0]);
		assertEquals(Math.round(s.day(20150529).close * 10000), last(k, 1)[4]);
		assertEquals(Math.round(q.open * 10000), last(k, 0)[1]);

		view(R.id.btn_weekk).performClick();
		k = waitForKLine(8, s);
		// 本周只有今天; 上一周以周五收盘
		assertEquals(20150601, last(k, 0)[0]);
		assertEquals(20150529, last(k, 1)[0]);
		// The previous week's bar takes its open from that week's first day, 20150525.
		assertEquals(Math.round(s.day(20150525).open * 10000), last(k, 1)[1]);

		view(R.id.btn_monthk).performClick();
		k = waitForKLine(9, s);
		// In the month cycle (9), each past bar is dated by its month's last trading day: 20150529
		// for May and 20150430 for April.
		assertEquals(20150601, last(k, 0)[0]);
		assertEquals(20150529, last(k, 1)[0]);
		assertEquals(20150430, last(k, 2)[0]);

		view(R.id.btn_minutek).performClick();
		// The latest shown dialog is the cycle chooser opened by the minute button. Item 1 is
		// expected to give cycle 2 and the "5分钟▼" label.
		AlertDialog cycles = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("K线周期", shadowOf(cycles).getTitle().toString());
		shadowOf(cycles).clickOnItem(1);
		k = waitForKLine(2, s);
		assertEquals("5分钟▼", text(R.id.btn_minutek));
		// Today's five-minute bars run from 10:30 back to 09:35, twelve bars at back 0 to 11. That
		// makes back 12 the previous day's 15:00 bar.
		assertEquals(packed(20150601, 1030), last(k, 0)[0]);
		assertEquals(packed(20150601, 1025), last(k, 1)[0]);
		assertEquals(packed(20150529, 1500), last(k, 12)[0]);

		// 港股日 K: 今天与之前各天的成交量都以手计
		Market.Instrument hk = openBySearch("02318", "HK|02318");
		view(R.id.btn_dayk).performClick();
		KLineFragment hkLine = kline();
		// Waits on cycle, data and today's date directly, without the close check and seen
		// tracking of waitForKLine.
		waitFor("HK day K", () -> hkLine.getCycleType() == 7 && data(hkLine).mData != null
				&& last(hkLine, 0)[0] == 20150601);
		// Column 5 is volume. The quote's volume and the past day's volume are each divided by the
		// lot size.
		assertEquals(quote(hk).volume / hk.lot(), last(hkLine, 0)[5]);
		assertEquals(hk.day(20150529).volume / hk.lot(), last(hkLine, 1)[5]);
	}

	@Test
	public void kLineMaDialogIndicatorsAdjustmentZoomAndCrosshair() throws Exception {
		startMain();
		final Market.Instrument s = openBySearch("600036", "SH600036");
		view(R.id.btn_kline).performClick();
		final KLineFragment k = waitForKLine(7, s);
		View page = k.getView();

		// 均线: 去掉 MA5, 加上 MA60
		page.findViewById(R.id.tv_junxian).performClick();
		AlertDialog ma = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("均线设置", shadowOf(ma).getTitle().toString());
		// 对话框排好版, 列表才按已选的均线打勾
		View decor = ma.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 600, 600);
		// With the saved choices already checked, item 0 toggles MA5 off and item 4 toggles MA60
		// on. The positive button applies the choice, and run(300) lets the page redraw.
		shadowOf(ma).clickOnItem(0);
		shadowOf(ma).clickOnItem(4);
		ma.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run(300);

		// Once MA5 is gone, the view with id kline_ma5 is expected to show MA10, and the view with
		// id kline_ma30 the 60-day line.
		String ma10 = ((TextView) page.findViewById(R.id.kline_ma5)).getText().toString();
		assertTrue(ma10, ma10.startsWith("MA10:"));
		assertTrue(((TextView) page.findViewById(R.id.kline_ma30)).getText().toString().startsWith("60:"));
		// MA10 is the nine closes up to 20150529 plus today's live price, divided by 10 and shown
		// with two decimals.
		double sum = 0;
		for (Market.Bar b : s.days(20150529, 9)) {
			sum += b.close;
		}
		assertEquals(String.format("MA10:%.2f", (sum + quote(s).price) / 10), ma10);
		// The choices are stored in the "kline" preferences as ma0 to ma4 by list position. Each
		// default is the opposite of the expected value, so a missing key fails.
		assertFalse(main.getSharedPreferences("kline", 0).getBoolean("ma0", true));
		assertTrue(main.getSharedPreferences("kline", 0).getBoolean("ma4", false));

		// 指标: 对话框选 KDJ, 再选 DDX (另取数据), 点指标区换到下一个
		final TextView hint = (TextView) page.findViewById(R.id.tv_indexhint);
		final TextView value = (TextView) page.findViewById(R.id.index0);
		hint.performClick();
		// Item 2 of the indicator dialog is expected to be KDJ, and a short run is enough for it.
		// Item 9 is DDX, which needs waitFor.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		run(300);
		assertEquals("KDJ", hint.getText().toString());
		assertTrue(value.getText().toString(), value.getText().toString().startsWith("K:"));
		hint.performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(9);
		waitFor("DDX", () -> value.getText().toString().startsWith("DDX"));
		View indexView = page.findViewById(R.id.indexview);
		// A tap at the middle of the index area, down then up, moves on to the next indicator, DDY
		// after DDX.
		touch(indexView, MotionEvent.ACTION_DOWN, indexView.getWidth() / 2, 10);
		touch(indexView, MotionEvent.ACTION_UP, indexView.getWidth() / 2, 10);
		waitFor("DDY", () -> "DDY".equals(hint.getText().toString()) && value.getText().toString().startsWith("DDY"));

		// 复权: 标签换过, 数据重新取来
		TextView adjust = (TextView) page.findViewById(R.id.tv_fuquanhint);
		String before = adjust.getText().toString();
		adjust.performClick();
		// The label must change right on the click.
		assertFalse(before.equals(adjust.getText().toString()));
		// The cycle stays 7, so only seen makes this wait for a newly fetched array.
		waitForKLine(7, s);

		// 缩放: 放大后一屏的 K 线变少, 缩小后变回
		final int visible = data(k).mVisibleKNum;
		page.findViewById(R.id.zoomIn).performClick();
		waitFor("zoom in", () -> data(k).mVisibleKNum < visible);
		page.findViewById(R.id.zoomOut).performClick();
		waitFor("zoom out", () -> data(k).mVisibleKNum == visible);

		// 十字线: 按住的那一根的日期与收盘价
		View chart = page.findViewById(R.id.klineview);
		touch(chart, MotionEvent.ACTION_DOWN, chart.getWidth() / 2, chart.getHeight() / 2);
		run(300);
		KLineFragment.SharedData d = data(k);
		assertTrue(d.mIndex >= 0);
		// mIndex counts from the first visible bar, and adding offset gives the row in the full
		// mData array.
		int[] bar = d.mData[d.mIndex + d.offset];
		List<String> shown = drawnTexts(page.findViewById(R.id.moveline));
		// The crosshair overlay must draw the held bar's close, looked up in the Market by the
		// date in column 0.
		assertTrue(shown.toString(), shown.contains(price(s, s.day(bar[0]).close)));
		touch(chart, MotionEvent.ACTION_UP, chart.getWidth() / 2, chart.getHeight() / 2);
		run(300);
		// -1 means no bar is held.
		assertEquals(-1, data(k).mIndex);
	}

	@Test
	public void fullScreenOpensTheChosenChartOfTheStock() throws Exception {
		startMain();
		Market.Instrument s = openBySearch("600000", "SH600000");
		view(R.id.btn_weekk).performClick();
		waitForKLine(8, s);
		view(R.id.btnfullscreen).performClick();
		// Robolectric records the intent instead of starting the activity, so the activity is
		// built from that intent by hand.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ChartFullScreenActivity.class.getName(), intent.getComponent().getClassName());
		final ChartFullScreenActivity full = Robolectric.buildActivity(ChartFullScreenActivity.class, intent).setup().get();
		final Fragment page = full.getSupportFragmentManager().findFragmentByTag("chart_full");
		// 全屏页的图放在活动的 FragmentManager 中
		final KLineFragment[] k = new KLineFragment[1];
		waitFor("full-screen K line", () -> {
			for (Fragment f : full.getSupportFragmentManager().getFragments()) {
				if (f instanceof KLineFragment) {
					k[0] = (KLineFragment) f;
				}
			}
			return k[0] != null && data(k[0]).mData != null;
		});
		// Cycle 8, chosen with the week tab before going full screen, must carry over, along with
		// the stock's name and latest close.
		assertEquals(8, k[0].getCycleType());
		assertEquals(s.name, ((TextView) page.getView().findViewById(R.id.txt_stockname)).getText().toString());
		assertEquals(Math.round(quote(s).price * 10000), last(k[0], 0)[4]);
	}
}

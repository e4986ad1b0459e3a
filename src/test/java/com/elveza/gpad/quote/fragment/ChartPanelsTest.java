package com.elveza.gpad.quote.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.android.berlin.Stock;
import com.elveza.android.global.TimeManager;
import com.elveza.android.stockdetail.bean.MinuteFiveViewData;
import com.elveza.android.stockdetail.kline.index.Index;
import com.elveza.android.stockdetail.view.controller.MinuteFiveFragment;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.fragment.BaojiaFragment;

import java.lang.reflect.Field;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.Market;
import standin.StandInServer;

/**
 * 个股详情的图表与面板在普通 FragmentActivity 中打开, 数据来自替身服务器 (2015-06-01 10:30)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ChartPanelsTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		StandInServer.start();
		Market.setNow(ZonedDateTime.of(2015, 6, 1, 10, 30, 5, 0, ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli());
		// 如主界面收到 5023 后那样设置服务器时间
		TimeManager.setServerTime(20150601, 103005);
	}

	@AfterClass
	public static void resetClock() {
		Market.setNow(0);
	}

	private static FragmentActivity show(Fragment f, String code) {
		Bundle b = new Bundle();
		b.putSerializable("stock", new Stock(code, Market.get().find(code).name));
		f.setArguments(b);
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 40000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	private static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// 在父类中找
			}
		}
		throw new NoSuchFieldException(name);
	}

	@Test
	public void dayKLineEndsWithTodaysBarAndSwitchesIndicator() throws Exception {
		final KLineFragment f = KLineFragment.newInstace();
		f.setCycleType((byte) 7);
		FragmentActivity a = show(f, "SH600000");
		final TextView ma5 = (TextView) a.findViewById(R.id.kline_ma5);
		waitFor(() -> f.getSharedData().mData != null && ma5.getText().length() > 0);
		KLineFragment.SharedData d = f.getSharedData();
		Market.Quote q = Market.get().find("SH600000").quote(Market.now());
		int[] last = d.mData[d.mData.length - 1];
		assertEquals(20150601, last[0]);
		// K 线价格四位小数: 最后一根的收盘价就是此刻的行情
		assertEquals(Math.round(q.price * 10000), last[4]);
		assertEquals(Math.round(q.open * 10000), last[1]);
		assertTrue(d.mData.length > 30);
		assertTrue(ma5.getText().toString().startsWith("MA5:"));

		// 技术指标对话框选 KDJ
		a.findViewById(R.id.tv_indexhint).performClick();
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		ShadowLooper.idleMainLooper();
		assertEquals(2, f.getIndexViewType());
		Index.TextAndColor[] kdj = f.getIndex().getTextAndColors(d.mData.length - 1);
		assertTrue(kdj[0].text.startsWith("K:"));
		assertEquals("KDJ", ((TextView) a.findViewById(R.id.tv_indexhint)).getText().toString());
	}

	@Test
	public void quotePanelShowsTheFiveLevelsOfTheMoment() throws Exception {
		final BaojiaFragment f = new BaojiaFragment();
		show(f, "SH600036");
		waitFor(() -> !"".equals(((String[][]) field(field(f, "viewData"), "iBuyAndSaleArray"))[4][0]));
		String[][] levels = (String[][]) field(field(f, "viewData"), "iBuyAndSaleArray");
		Market.Quote q = Market.get().find("SH600036").quote(Market.now());
		// 上半为卖五至卖一, 下半为买一至买五
		assertEquals(String.format("%.2f", q.ask(1)), levels[4][0]);
		assertEquals(String.format("%.2f", q.bid(1)), levels[5][0]);
		assertEquals(String.format("%.2f", q.ask(5)), levels[0][0]);
	}

	@Test
	public void futuresTickListShowsTheLatestTicks() throws Exception {
		FragmentActivity a = show(new FTSVolumnFragment(), "SF040120");
		final ListView list = (ListView) a.findViewById(R.id.lv_qq_detail);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals(50, list.getAdapter().getCount());
		TextView time = (TextView) list.getAdapter().getView(49, null, list).findViewById(R.id.time);
		assertEquals("10:29:40", time.getText().toString());
	}

	@Test
	public void fiveDayChartHoldsFourHistoryDaysAndToday() throws Exception {
		MinuteFiveFragment f = new MinuteFiveFragment();
		show(f, "SZ000001");
		final Object controller = field(f, "minuteController");
		waitFor(() -> ((MinuteFiveViewData) controller.getClass().getMethod("getViewData").invoke(controller)).historyDays == 4);
		MinuteFiveViewData v = (MinuteFiveViewData) controller.getClass().getMethod("getViewData").invoke(controller);
		assertEquals("05/26", v.times[0]);
		assertEquals("05/29", v.times[3]);
		// 四天各 241 个点, 今天到 10:30 为 61 个点
		assertEquals(4 * 241 + 61, v.length);
	}
}

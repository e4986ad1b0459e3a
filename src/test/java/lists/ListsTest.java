package lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.mocha.fragment.PadRankingFragment;
import com.elveza.gpad.ui.fragment.FragmentHKMarket;
import com.elveza.gpad.ui.fragment.FragmentRankingBKDetail;
import com.elveza.gpad.ui.fragment.FragmentRankingList;
import com.elveza.gpad.ui.fragment.SelfStockFragment;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.Market;
import standin.StandInServer;

/**
 * 行情列表在普通 FragmentActivity 中打开, 数据来自替身服务器: 排序、翻页、板块详情、港股排序、自选股两个服务器的合并
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ListsTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		StandInServer.start();
		Market.setNow(ZonedDateTime.parse("2015-06-02T10:30:00+08:00").toInstant().toEpochMilli());
	}

	static FragmentActivity show(Fragment f) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
	}

	/** 表格中的列表, 按视图树的顺序: 置顶行左右, 普通行左右 */
	static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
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

	static List<ListView> lists(View table) {
		return find(table, ListView.class, new ArrayList<ListView>());
	}

	static String cell(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	static List<Double> column(ListView right, int id) {
		List<Double> values = new ArrayList<Double>();
		for (int i = 0; i < right.getAdapter().getCount(); i++) {
			values.add(Double.parseDouble(cell(right, i, id).replace("%", "")));
		}
		return values;
	}

	static void assertSorted(List<Double> values, boolean descending) {
		for (int i = 1; i < values.size(); i++) {
			assertTrue(values.toString(), descending ? values.get(i - 1) >= values.get(i) : values.get(i - 1) <= values.get(i));
		}
	}

	/** 点一个表头, 等到显示的行换成新的一次应答 */
	static void clickHeader(FragmentActivity a, int id, final ListView left) throws Exception {
		final Object before = left.getAdapter().getItem(0);
		a.findViewById(id).performClick();
		waitFor(() -> left.getAdapter().getCount() > 0 && left.getAdapter().getItem(0) != before);
	}

	static Bundle ranking(int listRange, String title) {
		Bundle b = new Bundle();
		b.putByte("listRange", (byte) listRange);
		b.putString("titleName", title);
		return b;
	}

	@Test
	public void rankingStartsByRiseAndResortsByTheClickedHeader() throws Exception {
		FragmentActivity a = show(new FragmentRankingList(ranking(1, "沪深A股")));
		List<ListView> l = lists(a.findViewById(R.id.listview));
		final ListView left = l.get(2), right = l.get(3);
		waitFor(() -> left.getAdapter().getCount() > 0);
		assertEquals(Market.get().kind("A").size(), left.getAdapter().getCount());
		assertSorted(column(right, R.id.col2), true);
		clickHeader(a, R.id.headerlayout1, left);
		assertSorted(column(right, R.id.col1), true);
		clickHeader(a, R.id.headerlayout1, left);
		assertSorted(column(right, R.id.col1), false);
	}

	@Test
	@Config(qualifiers = "w960dp-h400dp-land")
	public void reachingTheBottomLoadsTheRestOfTheList() throws Exception {
		FragmentActivity a = show(new FragmentRankingList(ranking(1, "沪深A股")));
		View table = a.findViewById(R.id.listview);
		final ListView left = lists(table).get(2);
		waitFor(() -> left.getAdapter().getCount() > 0);
		// 一屏不到 10 行: 每次 10 行, 其余的在到达底部后取来
		assertEquals(10, left.getAdapter().getCount());
		ScrollView scroll = find(table, ScrollView.class, new ArrayList<ScrollView>()).get(0);
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		waitFor(() -> left.getAdapter().getCount() == Market.get().kind("A").size());
	}

	@Test
	public void sectorsFromAnyTabOpenADetailWhoseTabsAndBackWork() throws Exception {
		final FragmentActivity a = show(new PadRankingFragment());
		final ListView stocks = lists(a.findViewById(R.id.listview)).get(2);
		waitFor(() -> stocks.getAdapter().getCount() > 0);
		// 板块没有财务数据: 从财务数据标签打开板块时换到行情
		final View hq = a.findViewById(R.id.listview);
		a.findViewById(R.id.btn_rankinglist_cwsj).performClick();
		waitFor(() -> a.findViewById(R.id.listview) != hq
				&& lists(a.findViewById(R.id.listview)).get(2).getAdapter().getCount() > 0);
		a.findViewById(R.id.btn_rankinglist_hsbk).performClick();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.setting_list);
		menu.performItemClick(null, 2, 2);
		ShadowLooper.idleMainLooper();
		assertTrue(((android.widget.RadioButton) a.findViewById(R.id.btn_rankinglist_hq)).isChecked());
		final ListView sectors = lists(a.findViewById(R.id.listview)).get(2);
		waitFor(() -> sectors.getAdapter().getCount() > 0);
		// 第三项: 地区板块
		int regions = 0;
		for (Market.Instrument i : Market.get().kind("SECTOR")) {
			regions += "region".equals(i.extra.get("group")) ? 1 : 0;
		}
		assertEquals(regions, sectors.getAdapter().getCount());
		String name = cell(sectors, 0, R.id.name);
		sectors.performItemClick(null, 0, 0);
		final FragmentRankingBKDetail[] detail = new FragmentRankingBKDetail[1];
		waitFor(() -> (detail[0] = detail(a)) != null && detail[0].getView() != null);
		List<ListView> l = lists(detail[0].getView().findViewById(R.id.listview));
		final ListView top = l.get(0), members = l.get(2);
		waitFor(() -> top.getAdapter().getCount() == 1 && members.getAdapter().getCount() > 0);
		assertEquals(name, cell(top, 0, R.id.name));
		String code = "BI" + cell(top, 0, R.id.code);
		assertEquals(Market.get().find(code).members().size(), members.getAdapter().getCount());

		// 详情中换到增仓排名: 换成新的详情; 返回后只剩板块列表
		FragmentRankingBKDetail first = detail[0];
		first.getView().findViewById(R.id.btn_rankinglist_zcpm).performClick();
		waitFor(() -> detail(a) != null && detail(a) != first && detail(a).getView() != null);
		detail(a).getView().findViewById(R.id.btnTopBack).performClick();
		waitFor(() -> detail(a) == null);
	}

	static FragmentRankingBKDetail detail(FragmentActivity a) {
		FragmentRankingBKDetail found = null;
		for (Fragment f : PadRankingFragment.mSelf.getChildFragmentManager().getFragments()) {
			if (f instanceof FragmentRankingBKDetail && f.isAdded()) {
				found = (FragmentRankingBKDetail) f;
			}
		}
		return found;
	}

	@Test
	public void hkListSortsByThePreviousCloseItsHeaderNames() throws Exception {
		Bundle b = new Bundle();
		b.putString("titleName", "主板");
		FragmentActivity a = show(new FragmentHKMarket(b, new String[] { "MK0107" }));
		List<ListView> l = lists(a.findViewById(R.id.listview));
		final ListView left = l.get(2), right = l.get(3);
		waitFor(() -> left.getAdapter().getCount() > 0);
		// 第 7 列是昨收
		clickHeader(a, R.id.headerlayout7, left);
		assertSorted(column(right, R.id.col7), true);
	}

	@Test
	public void selfStockTableShowsTheRowsOfBothServers() throws Exception {
		Vector<String[]> stocks = new Vector<String[]>();
		for (String[] s : new String[][] { { "SH600000", "浦发银行" }, { "HK|00700", "腾讯控股" }, { "NASDAQ|AAPL", "苹果" },
				{ "SZ000001", "平安银行" }, { "QQZS|HSI", "恒生指数" }, { "SH000001", "上证指数" } }) {
			stocks.add(s);
		}
		PadApplication.getMyApp().setSelfStockList(stocks);
		Bundle b = new Bundle();
		b.putInt("indexState", 0);
		b.putInt("column", 5);
		SelfStockFragment f = new SelfStockFragment();
		f.setArguments(b);
		FragmentActivity a = show(f);
		final ListView right = lists(a.findViewById(R.id.listview)).get(3);
		waitFor(() -> {
			for (int i = 0; i < right.getAdapter().getCount(); i++) {
				if (cell(right, i, R.id.col1).equals("-")) {
					return false;
				}
			}
			return right.getAdapter().getCount() == 6;
		});
		assertEquals(String.format("%.2f", Market.get().find("NASDAQ|AAPL").quote(Market.now()).price), cell(right, 2, R.id.col1));
	}
}

package news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.fragment.MyBaseFragment;
import com.elveza.gpad.news.fragment.NewsInfoRealtimeFragmentLink;
import com.elveza.gpad.ui.fragment.FragmentNews;
import com.elveza.android.pulltorefresh.library.PullToRefreshGridView;

import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * 资讯列表 (滚动、自选资讯标签、自选股新闻) 在普通 FragmentActivity 中打开, 数据来自替身服务器
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class NewsListsTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		StandInServer.start();
	}

	private static FragmentActivity show(Fragment f) {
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
			// 主线程的时钟也往前走, 排版等按帧执行的事才会发生
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
	}

	private static String text(ListAdapter adapter, ListView list, int position, int id) {
		return ((TextView) adapter.getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void rollingNewsListShowsNewestFirstAndOffersMore() throws Exception {
		FragmentActivity a = show(MyBaseFragment.newTabFragment(1, "滚动", "100"));
		final ListView list = (ListView) a.findViewById(R.id.lvNewsTest);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		// 一个刷新头, 第一页 20 条, 还有更多时挂上底部
		assertEquals(1 + 20 + 1, list.getAdapter().getCount());
		assertEquals("今日有多只个股复牌交易，投资者请留意风险。", text(list.getAdapter(), list, 1, R.id.tvContent));
		assertEquals("14:00", text(list.getAdapter(), list, 1, R.id.tvShowTime));
	}

	@Test
	public void importantNewsGridShowsTheImportantColumn() throws Exception {
		FragmentActivity a = show(MyBaseFragment.newTabFragment(0, "要闻", "101"));
		final GridView g = ((PullToRefreshGridView) a.findViewById(R.id.gridview_yw)).getRefreshableView();
		waitFor(() -> g.getAdapter() != null && g.getAdapter().getCount() > 0);
		assertEquals(7, g.getAdapter().getCount());
		TextView title = (TextView) g.getAdapter().getView(0, null, g).findViewById(R.id.news_ywjh_title);
		assertEquals("多只个股今日复牌", title.getText().toString());
	}

	@Test
	public void extraColumnByCodeListsItsArticles() throws Exception {
		FragmentActivity a = show(MyBaseFragment.newTabFragment(3, "大盘分析", "dpfx"));
		final ListView list = (ListView) a.findViewById(R.id.lvNewsTest);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		// 一个刷新头和四篇, 不足一页, 没有底部
		assertEquals(1 + 4, list.getAdapter().getCount());
		assertEquals("开盘：沪指平开 地产股走强", text(list.getAdapter(), list, 1, R.id.tv_pdjx_title));
	}

	@Test
	public void homeRollingPanelListsTheRollingColumn() throws Exception {
		FragmentActivity a = show(new NewsInfoRealtimeFragmentLink());
		final ListView list = (ListView) a.findViewById(R.id.gridview_yw);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		assertEquals("交易提示：多只个股今日复牌", text(list.getAdapter(), list, 1, R.id.listitem_content));
		assertEquals("14:00", text(list.getAdapter(), list, 1, R.id.listitem_time));
	}

	@Test
	public void selfStockTabListsNewsAndBulletinsOfTheSelfStocks() throws Exception {
		Vector<String[]> stocks = new Vector<String[]>();
		stocks.add(new String[] { "SH600000", "浦发银行" });
		PadApplication.getMyApp().setSelfStockList(stocks);
		FragmentActivity a = show(MyBaseFragment.newTabFragment(2, "自选", "1"));
		PullToRefreshGridView grid = (PullToRefreshGridView) a.findViewById(R.id.new_infolist);
		final GridView g = grid.getRefreshableView();
		waitFor(() -> g.getAdapter() != null && g.getAdapter().getCount() > 0);
		assertEquals(2, g.getAdapter().getCount());
		TextView title = (TextView) g.getAdapter().getView(0, null, g).findViewById(R.id.listitem_title);
		assertEquals("[公告]浦发银行: 浦发银行发布年度分红实施公告", title.getText().toString());
	}

	@Test
	public void selfStockBulletinsListFromPacket38() throws Exception {
		Vector<String[]> stocks = new Vector<String[]>();
		stocks.add(new String[] { "SH600000", "浦发银行" });
		stocks.add(new String[] { "SH600036", "招商银行" });
		stocks.add(new String[] { "SZ000001", "平安银行" });
		PadApplication.getMyApp().setSelfStockList(stocks);
		FragmentNews f = new FragmentNews();
		android.os.Bundle b = new android.os.Bundle();
		b.putInt("channelId", 2);
		b.putInt("indexState", -1);
		b.putInt(FragmentNews.TAG_STYLE, 2);
		f.setArguments(b);
		FragmentActivity a = show(f);
		final ListView list = (ListView) a.findViewById(R.id.newinfolist);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		// 三只股票各一篇公告, 新的在前, 不足一页, 没有"更多"
		assertEquals(1 + 3, list.getAdapter().getCount());
		assertEquals("【平安银行】平安银行：关于召开年度股东大会的通知",
				Html.fromHtml(text(list.getAdapter(), list, 1, R.id.listitem_title)).toString());
	}
}

package news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.TextView;

import com.cynono.android.guba.model.GubaArticleReplyData;
import com.cynono.android.ui.GubaArcicleWebView;
import com.cynono.android.ui.GubaArticleBottomView;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.fragment.NewsInfoCollectFragment;
import com.elveza.gpad.news.fragment.NewsInfoContentFragment;
import com.elveza.gpad.ui.fragment.FragmentNewsContent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * 资讯正文页 (正文、相关股票、评论) 与收藏, 在普通 FragmentActivity 中打开, 数据来自替身服务器
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class NewsArticleTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		StandInServer.start();
	}

	@After
	public void signOut() {
		PadApplication.mUid = "";
	}

	private static FragmentActivity show(Fragment f) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private static NewsInfoContentFragment article(String id, String type, String title) {
		NewsInfoContentFragment f = new NewsInfoContentFragment();
		Bundle b = new Bundle();
		b.putString("news_id", id);
		b.putString("news_type", type);
		b.putString("news_head", "滚动");
		b.putString("news_title", title);
		b.putString("news_time", "2024-05-08 09:35");
		b.putString("news_simtitle", title);
		f.setArguments(b);
		return f;
	}

	private static String html(FragmentActivity a) {
		GubaArcicleWebView web = (GubaArcicleWebView) a.findViewById(R.id.info_webview);
		return Shadows.shadowOf(web).getLastLoadDataWithBaseURL() == null ? null
				: Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void articleShowsBodyRelatedStocksAndComments() throws Exception {
		final FragmentActivity a = show(article("1002", "1", "沪指高开后震荡 银行板块走强"));
		final ListView list = (ListView) a.findViewById(R.id.listview_web);
		NewsListsTest.waitFor(() -> html(a) != null && list.getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);
		String html = html(a);
		assertTrue(html, html.contains("沪指高开后震荡 银行板块走强"));
		assertTrue(html, html.contains("相关股票"));
		assertTrue(html, html.contains("clickRelatedCode('SH600000','浦发银行')"));
		// 正文里的一张图占位
		assertTrue(html, html.contains("id='img0'"));
		GubaArticleReplyData reply = (GubaArticleReplyData) ((HeaderViewListAdapter) list.getAdapter())
				.getWrappedAdapter().getItem(0);
		assertEquals("值得关注。", reply.getReplyText());
	}

	@Test
	public void digestArticleShowsItsDigest() throws Exception {
		final FragmentActivity a = show(article("1006", "2", "收评：沪指微涨 深成指小幅下跌"));
		NewsListsTest.waitFor(() -> html(a) != null);
		assertTrue(html(a), html(a).contains("<b>沪指微涨</b>"));
		assertTrue(html(a), html(a).contains("2024年05月08日 15:00:06"));
	}

	@Test
	public void unknownArticleShowsTheFailureTip() throws Exception {
		final FragmentActivity a = show(article("999", "1", "?"));
		NewsListsTest.waitFor(() -> a.findViewById(R.id.txt_tip_fail).getVisibility() == View.VISIBLE);
		assertEquals(null, html(a));
	}

	@Test
	public void selfStockBulletinOpensItsTextFileWithThePdfLink() throws Exception {
		Bundle b = new Bundle();
		b.putInt("state", 2);
		b.putInt("position", 0);
		b.putString("label", "自选公告");
		b.putStringArray("articleArr", new String[] { "1027" });
		b.putStringArray("infoTitleOrgArr", new String[] { "平安银行：关于召开年度股东大会的通知" });
		b.putStringArray("infoShowTimeArr", new String[] { "2024-05-10 11:30" });
		b.putStringArray("infoSourceArr", new String[] { "公司公告" });
		b.putStringArray("attachment", new String[] { "20240510000001" });
		final FragmentActivity a = show(FragmentNewsContent.newInstace(b));
		final WebView web = (WebView) a.findViewById(R.id.WebView01);
		NewsListsTest.waitFor(() -> Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("平安银行：关于召开年度股东大会的通知"));
		assertTrue(html, html.contains("2024-05-10 11:30  公司公告"));
		assertTrue(html, html.contains("本公司定于近期召开年度股东大会"));
		assertTrue(html, html.contains("查看PDF原文"));
	}

	@Test
	public void collectedArticleIsListedFromTheAccountsFavourites() throws Exception {
		PadApplication.mUid = "5281001";
		final FragmentActivity a = show(article("1009", "1", "美股三大指数收涨 科技股领涨"));
		NewsListsTest.waitFor(() -> html(a) != null);
		final GubaArticleBottomView bottom = (GubaArticleBottomView) a.findViewById(R.id.view_bottom);
		assertEquals("收藏", bottom.getBtnCollect().getText().toString());
		bottom.getBtnCollect().performClick();
		NewsListsTest.waitFor(() -> "取消收藏".equals(bottom.getBtnCollect().getText().toString()));

		NewsInfoCollectFragment.FLAG = 1;
		final FragmentActivity b = show(new NewsInfoCollectFragment());
		final ListView list = (ListView) b.findViewById(R.id.gridview_collect);
		NewsListsTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("美股三大指数收涨 科技股领涨", ((TextView) row.findViewById(R.id.img_collect_title)).getText().toString());
	}
}

/*
 * Drives the news tab through the helpers of NewsScreens: open the important-news grid, click an
 * item by title, wait for the content fragment's WebView to get HTML, then check the page, the
 * comments, the font size, the reply intent and the favourites. The news fragment is opened once
 * per test and kept in news, so a later openImportant reuses it after the article is closed with
 * its back button. Favourites are checked both with a login and without one; the last test opens
 * an unknown id by hand and expects the failure tip.
 */
package news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.cynono.android.guba.model.GubaArticleReplyData;
import com.cynono.android.guba4pad.activity.FragGubaProjPostActivity;
import com.cynono.android.ui.GubaArticleBottomView;
import com.elveza.android.berlin.Stock;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.android.pulltorefresh.library.PullToRefreshGridView;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.fragment.NewsInfoCollectFragment;
import com.elveza.gpad.news.fragment.NewsInfoContentFragment;
import com.elveza.gpad.news.fragment.NewsInfoFragmentNew;
import com.elveza.gpad.news.fragment.NewsInfoImportantNewsFragment;

/**
 * 资讯正文页 (正文、相关股票、图片、评论、字号、回复) 与收藏 (登录时存在账户里, 否则存在本机)
 */
public class NewsArticleTest extends NewsScreens {

	/**
	 * JUnit makes a new instance for each test, so each test opens the news tab on its first
	 * openImportant.
	 */
	private NewsInfoFragmentNew news;

	/** 在资讯标签的要闻精华中点一篇, 等正文载入 */
	private NewsInfoContentFragment openImportant(String simtitle) throws Exception {
		if (news == null) {
			news = openNews();
		}
		// The grid is the refreshable view inside the important-news page's pull-to-refresh
		// wrapper.
		final GridView grid = ((PullToRefreshGridView) page(news, NewsInfoImportantNewsFragment.class, null).getView()
				.findViewById(R.id.gridview_yw)).getRefreshableView();
		waitFor("important news", () -> position(grid, simtitle) >= 0);
		clickRow(grid, simtitle);
		final NewsInfoContentFragment article = detail();
		// The web view's HTML stays null until the article body has loaded.
		waitFor("article", () -> html(web(article)) != null);
		return article;
	}

	private static View web(Fragment article) {
		return article.getView().findViewById(R.id.info_webview);
	}

	@Test
	public void articleShowsItsBodyRelatedStocksImagesAndComments() throws Exception {
		startMain();
		NewsInfoContentFragment article = openImportant("央行逆回购操作维护流动性合理充裕");
		String html = html(web(article));
		assertTrue(html, html.contains("央行开展逆回购操作 市场流动性保持合理充裕"));
		assertTrue(html, html.contains("05-08 08:30 示例财经"));
		// 评论数 (股吧保存的资讯评论), 相关股票, 正文中的图片占位
		assertTrue(html, html.contains("<span>1</span>"));
		assertTrue(html, html.contains("相关股票") && html.contains("clickRelatedCode('SH000001','上证指数')"));
		assertTrue(html, html.contains("id='img0'"));
		final View web = web(article);
		// The image arrives later as a javascript: call that fills the img0 placeholder with a
		// base64 PNG data URI.
		waitFor("image filled in", () -> String.valueOf(shadowOf((WebView) web).getLastLoadedUrl())
				.startsWith("javascript:printInfo('img0','data:image/png;base64,"));

		final ListView list = (ListView) article.getView().findViewById(R.id.listview_web);
		// The list has a header, so the replies come from the wrapped adapter, which is null until
		// the comments load.
		waitFor("comments", () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);
		GubaArticleReplyData reply = (GubaArticleReplyData) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()
				.getItem(0);
		assertEquals("这条消息利好。", reply.getReplyText());
		assertEquals("同感。", reply.getChildReply().get(0).getText());

		// 点相关股票 (页面经 JS 接口调用): 打开它的图表
		article.clickRelatedCode("SH000001", "上证指数");
		waitFor("chart", () -> fragment("chart") != null);
		assertEquals("SH000001", ((Stock) fragment("chart").getArguments().getSerializable("stock")).getStockNum());
	}

	@Test
	public void fontButtonIsRememberedAndCommentOpensTheReply() throws Exception {
		startMain();
		NewsInfoContentFragment article = openImportant("央行逆回购操作维护流动性合理充裕");
		Button font = (Button) article.getView().findViewById(R.id.btn_content_font);
		assertEquals("A-", font.getText().toString());
		font.performClick();
		// One click changes the label from A- to A+ and tells the page to use the XLarge content
		// class.
		assertEquals("A+", font.getText().toString());
		assertEquals("javascript:changeContentSize(\"newsContent\",\"mainContentXLarge\")",
				shadowOf((WebView) web(article)).getLastLoadedUrl());
		// 下一篇用同样的字号
		article.getView().findViewById(R.id.btn_content_back).performClick();
		run(300);
		article = openImportant("债基规模创新高");
		// The next article's first HTML already carries the XLarge class, so the choice outlives
		// the fragment.
		assertTrue(html(web(article)).contains("class=\"mainContentXLarge\""));

		// 评论: 打开股吧的回复页, 回复这篇资讯
		article.getView().findViewById(R.id.ll_bottom_comment).performClick();
		Intent reply = shadowOf(main).getNextStartedActivity();
		assertEquals(FragGubaProjPostActivity.class.getName(), reply.getComponent().getClassName());
		// The reply page is a separate activity, and the intent names the article by its tid.
		assertEquals("1024", reply.getStringExtra("intent_arti_tid"));
	}

	/** 收藏正文页上的一篇, 再从资讯标签的"收藏"打开收藏列表中的它 */
	private void collectAndReopen(String simtitle, String title) throws Exception {
		NewsInfoContentFragment article = openImportant(simtitle);
		final Button collect = ((GubaArticleBottomView) article.getView().findViewById(R.id.view_bottom)).getBtnCollect();
		assertEquals("收藏", collect.getText().toString());
		collect.performClick();
		// The label changes to 取消收藏 only once the collect has taken effect.
		waitFor("collected", () -> "取消收藏".equals(collect.getText().toString()));
		article.getView().findViewById(R.id.btn_content_back).performClick();
		run(300);

		click(news.getView(), "收藏");
		NewsInfoCollectFragment favourites = (NewsInfoCollectFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.add_items);
		final ListView list = (ListView) favourites.getView().findViewById(R.id.gridview_collect);
		// The title is not at index 0 and the adapter holds two entries: the one collected article
		// and one other.
		waitFor("favourites", () -> position(list, title) > 0);
		assertEquals(1 + 1, list.getAdapter().getCount());
		clickRow(list, title);
		final NewsInfoContentFragment again = (NewsInfoContentFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.deltailframe);
		waitFor("article", () -> html(web(again)) != null);
		// 精华摘要打开的仍是摘要
		assertTrue(html(web(again)), html(web(again)).contains("<b>沪指微涨</b>"));
	}

	@Test
	public void collectedArticleIsKeptInTheAccountWhenLoggedIn() throws Exception {
		startMain();
		login("guba01", "111111");
		// Logged in, the favourite goes to the account; the next test runs the same steps without
		// a login.
		collectAndReopen("沪指微涨 深成指小跌", "收评：沪指微涨 深成指小幅下跌");
	}

	@Test
	public void collectedArticleIsKeptOnTheDeviceWhenLoggedOut() throws Exception {
		startMain();
		collectAndReopen("沪指微涨 深成指小跌", "收评：沪指微涨 深成指小幅下跌");
	}

	@Test
	public void unknownArticleShowsTheFailureTip() throws Exception {
		startMain();
		final NewsInfoContentFragment article = new NewsInfoContentFragment();
		Bundle b = new Bundle();
		b.putString("news_id", "999");
		b.putString("news_type", "1");
		b.putString("news_title", "?");
		article.setArguments(b);
		// A content fragment for news id 999, built by hand, is shown through the app's fragment
		// manager.
		CustomFragmentManger.replaceFragment(true, article, "news");
		waitFor("failure tip", () -> article.getView() != null
				&& article.getView().findViewById(R.id.txt_tip_fail).getVisibility() == View.VISIBLE);
		// After the failed load the web view has no HTML.
		assertNull(html(web(article)));
	}
}

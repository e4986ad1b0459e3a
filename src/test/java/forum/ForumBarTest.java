/*
 * Checks the bar home pages opened from the forum's hot grids. A stock bar shows the live quote,
 * posts filtered by kind and a follow button tied to the self-stock list. A user's home shows the
 * profile and a fan count that follows and unfollows change. A topic bar can be collected. An
 * announcement's PDF link downloads the file once and opens it in a viewer. The navigation and
 * waiting helpers come from ForumPages.
 */
package forum;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynono.android.global.GubaApiConstants;
import com.cynono.android.guba4pad.fragment.FragGubaStockHome;
import com.cynono.android.guba4pad.fragment.FragPostArticle;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;

import standin.Market;

/**
 * 吧首页: 股票吧 (行情、五类帖子、关注), 用户主页 (资料、关注), 话题吧 (收藏) (G3); 帖子附件的下载与查看 (G12)
 */
public class ForumBarTest extends ForumPages {

	/** 在"股吧"页的热门吧 (grid 为 R.id.fragHSHotStock) 或热门话题中点一个 */
	private FragGubaStockHome hot(int grid, String name) throws Exception {
		// Each hot grid keeps its cells in an inner gridview. The helper waits for the name,
		// clicks that cell and waits for the bar's home page to be resumed.
		GridView bars = (GridView) fragment("guba").getView().findViewById(grid).findViewById(R.id.gridview);
		waitText(bars, name);
		clickRow(bars, name);
		return opened(FragGubaStockHome.class);
	}

	@Test
	public void stockBarShowsTheLiveQuoteThePostsOfEachKindAndFollows() throws Exception {
		startMain();
		login("guba02", "222222");
		forum();
		FragGubaStockHome bar = hot(R.id.fragHSHotStock, "浦发银行吧");
		View home = bar.getView();
		Market.Quote q = Market.get().find("SH600000").quote(Market.now());
		// The sign is "+" only when the price is above the previous close. A fall gets its minus
		// from %.2f itself, e.g. 10.50 against 10.00 shows "+0.50".
		String sign = q.price > q.prevClose ? "+" : "";
		waitText(home, String.format("浦发银行 \n%.2f\n%s%.2f\n\n%s%.2f%%\n", q.price, sign, q.price - q.prevClose, sign,
				q.change()));

		ListView all = posts(bar, "本吧规则");
		// The full list is the one with all eight posts, and the pinned rule post is the first
		// data row.
		assertEquals("共有8条讨论", ((TextView) home.findViewById(R.id.chartcount)).getText().toString());
		assertThat(row(all, 0), containsString("置顶\n本吧规则\n"));
		String[][] kinds = { { "新闻", "银行板块迎来政策利好" }, { "研报", "浦发银行一季报点评" }, { "公告", "浦发银行关于分红的公告" },
				{ "数据", "近五日主力资金净流入" } };
		int[] buttons = { R.id.btn_xw, R.id.btn_yb, R.id.btn_gg, R.id.btn_sj };
		for (int i = 0; i < buttons.length; i++) {
			// Each kind button narrows the list to a single post, and the count line changes to
			// match.
			click(shown(home, buttons[i]));
			ListView list = posts(bar, kinds[i][1]);
			assertEquals(kinds[i][0], "共有1条讨论", ((TextView) home.findViewById(R.id.chartcount)).getText().toString());
			assertEquals(1, rows(list));
		}

		// 查看行情: 个股图表
		click(shown(home, R.id.tvGoInfo));
		waitFor("chart opened", () -> fragment("chart") != null);

		// 加关注: 加入自选股, 股吧的"自选股吧"随之列出这个吧的帖子
		TextView follow = shown(home, R.id.tvFollow);
		assertEquals("加关注", follow.getText().toString());
		click(follow);
		waitFor("followed", () -> "取消关注".equals(follow.getText().toString()));
		// Following puts the stock into the app's self-stock list, so getStockIndex finds it.
		assertTrue(PadApplication.getMyApp().getStockIndex("SH600000") >= 0);
		tab(R.id.btn_myguba);
		View page = fragment("guba").getView();
		// The self-stock bar tab now lists this bar's posts.
		click(page.findViewById(R.id.GubaTab2));
		waitText(waitShown(page, R.id.list_base), "浦发银行一季报点评");

		// 取消关注: 自选股空了; 再打开这个吧, "我的自选股吧"照常刷新
		click(follow);
		// After an unfollow the label is "添加关注", not the "加关注" shown at first.
		waitFor("unfollowed", () -> "添加关注".equals(follow.getText().toString()));
		click(page.findViewById(R.id.GubaTab1));
		hot(R.id.fragHSHotStock, "浦发银行吧");
		click(page.findViewById(R.id.btnRefresh));
		// The no-data view is expected to show after the refresh.
		waitShown(page, R.id.tvNoDta);
	}

	@Test
	public void userHomeShowsTheProfileAndFollowingAddsTheVisitorToTheFans() throws Exception {
		startMain();
		login("guba06", "666666");
		forum();
		FragGubaStockHome bar = hot(R.id.fragHSHotStock, "浦发银行吧");
		ListView list = posts(bar, "浦发银行今天放量了");
		// position gives a data index, so the header count is added to reach the adapter position
		// of that row.
		int i = position(list, "\n浦发银行今天放量了\n");
		list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list).findViewById(R.id.img_profile).performClick();
		// Passing the bar makes the wait hold out for a second FragGubaStockHome above it, the
		// user's home, and not the bar still on top.
		FragGubaStockHome user = opened(FragGubaStockHome.class, bar);
		View home = user.getView();
		waitText(home, "短线高手\n男 广东 只做强势股\n");
		assertThat(texts(home), containsString("Ta的主帖 (6)"));
		assertThat(texts(home), containsString("Ta的粉丝(1)"));

		TextView follow = shown(home, R.id.tvFollow);
		assertEquals("添加关注", follow.getText().toString());
		click(follow);
		waitFor("followed", () -> "取消关注".equals(follow.getText().toString()));
		// Each follow or unfollow changes the fan count on the page by one.
		waitText(home, "Ta的粉丝(2)");
		// 取消关注, 再关注
		click(follow);
		waitFor("unfollowed", () -> "添加关注".equals(follow.getText().toString()));
		waitText(home, "Ta的粉丝(1)");
		click(follow);
		waitFor("followed again", () -> "取消关注".equals(follow.getText().toString()));
		waitText(home, "Ta的粉丝(2)");
		click(shown(home, R.id.tvFansCount));
		ListView fans = waitShown(home, R.id.lvUsers);
		waitText(fans, "港美股观察");
		assertThat(texts(fans), containsString("价值投资者"));
	}

	@Test
	public void topicHomeListsItsPostsAndCollects() throws Exception {
		startMain();
		login("guba04", "444444");
		forum();
		FragGubaStockHome topic = hot(R.id.fragHSHotTopic, "债券");
		View home = topic.getView();
		posts(topic, "国债收益率下行");
		assertThat(texts(home), containsString("债券"));
		TextView collect = shown(home, R.id.tvFollow);
		assertEquals("收藏", collect.getText().toString());
		click(collect);
		waitFor("collected", () -> "取消收藏".equals(collect.getText().toString()));
		// The collect is also checked on the server, by fetching the user's collected-topics URL
		// and looking for the topic key there.
		assertThat(get(GubaApiConstants.getUrlUserCollectTheme("5281004", 1, 20)), containsString("\"zq\""));
	}

	@Test
	public void attachmentOfAnAnnouncementIsDownloadedAndOpened() throws Exception {
		// 设备有存储卡, 不在 Wifi 下
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
		startMain();
		forum();
		FragGubaStockHome bar = hot(R.id.fragHSHotStock, "浦发银行吧");
		click(shown(bar.getView(), R.id.btn_gg));
		clickRow(posts(bar, "浦发银行关于分红的公告"), "浦发银行关于分红的公告");
		WebView web = (WebView) opened(FragPostArticle.class).getView().findViewById(R.id.webview);
		assertThat(body(web), containsString("查看原文"));

		// Keeps the current latest dialog so the wait below can tell when a new one appears.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		tapLink(web, "EastMoneyApp:pdf");
		waitFor("wifi question", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您现在不在Wifi环境下，确定下载？", shadowOf(question).getMessage().toString());
		// "是" 在否定键上
		click(question.getButton(AlertDialog.BUTTON_NEGATIVE));
		// peek leaves the intent in place, so started() can then take it.
		waitFor("viewer opened", () -> shadowOf(main).peekNextStartedActivity() != null);
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		File pdf = new File(view.getData().getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "eastmoney_guba/H2_20240508600000_1.pdf"), pdf);
		// The saved file must match, byte for byte, what the server serves at the PDF's URL.
		assertArrayEquals(bytes("http://pdf.example/pdf/H2_20240508600000_1.pdf"), Files.readAllBytes(pdf.toPath()));

		// 已下载完的文件不再下载, 直接打开
		tapLink(web, "EastMoneyApp:pdf");
		waitFor("opened again", () -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(view.getData(), started().getData());
		// On the second tap the latest dialog is still the first one, so no new question was
		// asked.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == question);
	}
}

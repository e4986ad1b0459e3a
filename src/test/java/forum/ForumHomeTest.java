/*
 * Checks the forum tab when logged out and logged in. The tabs that need an account send the user
 * to login, and the edit, refresh and search controls work. The hot bar and topic grids are
 * ordered and open their home pages, and the self-stock bars show quotes that follow the market's
 * clock. The "my" pane and the info pane count and list followed users and fans. Expected prices
 * are worked out from the same Market quotes the server serves, so assertions stay right at
 * whatever time Market.now() gives.
 */
package forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;

import org.junit.Test;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynono.android.guba4pad.activity.FragGubaProjPostActivity;
import com.cynono.android.guba4pad.fragment.FragGubaStockHome;
import com.cynono.android.guba4pad.fragment.FragPostArticle;
import com.elveza.gpad.login.LoginActivity;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.Market;

/**
 * 股吧标签 (G1), "我的" (G2), 热门吧与话题 (G4), 自选股的吧 (G5), 搜索 (G10), 我的信息栏与关注的人、粉丝 (G11)
 */
public class ForumHomeTest extends ForumPages {

	/** 替身行情此刻的现价与涨跌幅, 按应用的写法 */
	private static String price(String code) {
		// Two decimals as the app shows them, e.g. 9.876 becomes "9.88".
		return String.format("%.2f", Market.get().find(code).quote(Market.now()).price);
	}

	private static String rate(String code) {
		// change() is formatted as a percentage with two decimals, e.g. 1.234 becomes "1.23%".
		return String.format("%.2f%%", Market.get().find(code).quote(Market.now()).change());
	}

	@Test
	public void forumTabsAskToLogInAndTheButtonsPostAndRefresh() throws Exception {
		startMain();
		View page = forum().getView();
		waitText(page, "上证指数吧\n" + price("SH000001"));
		for (int id : new int[] { R.id.GubaTab0, R.id.GubaTab2, R.id.GubaTab3, R.id.GubaTab4 }) {
			// Each of these four tabs starts LoginActivity with msg "toGuba". started() takes that
			// intent, so each pass through the loop sees only its own.
			click(page.findViewById(id));
			Intent login = started();
			assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
			assertEquals("toGuba", login.getStringExtra("msg"));
		}
		click(page.findViewById(R.id.GubaTab1));
		assertNull(started());

		click(page.findViewById(R.id.btnEdit));
		Intent post = started();
		assertEquals(FragGubaProjPostActivity.class.getName(), post.getComponent().getClassName());
		// The post screen is started with no extras at all.
		assertNull(post.getExtras());

		// 刷新: 显示着的自选股吧重取行情
		try {
			// Moves the market clock 12,600,000 ms (3.5 h) ahead so the quote changes. The page
			// must not show the new price before refresh, and finally puts the clock back so later
			// tests see MARKET_TIME.
			Market.setNow(MARKET_TIME + 3 * 3600000L + 1800000L);
			assertThat(texts(page), not(containsString(price("SH000001"))));
			click(page.findViewById(R.id.btnRefresh));
			waitText(page, "上证指数吧\n" + price("SH000001") + "\n" + rate("SH000001"));
		} finally {
			Market.setNow(MARKET_TIME);
		}

		// 登录后的"讨论": 关注的人 (价值投资者, 财经研究所) 与收藏的吧 (人工智能话题) 中的帖子
		login("guba04", "444444");
		click(page.findViewById(R.id.GubaTab0));
		assertNull(started());
		ListView discussion = waitShown(page, R.id.list_base);
		waitText(discussion, "股市实战吧规则");
		// Eleven data rows, with the header and footer not counted.
		assertEquals(11, rows(discussion));
	}

	@Test
	public void myTabShowsTheProfileAndTheCountOfEachList() throws Exception {
		startMain();
		login("guba01", "111111");
		View page = forum().getView();
		click(page.findViewById(R.id.GubaTab4));
		assertNull(started());
		waitText(page, "价值投资者\n男\n上海浦东\n长期持有好公司\n");
		assertEquals(View.VISIBLE, page.findViewById(R.id.imgVuser).getVisibility());
		String[] labels = { "主帖(6)", "回复(5)", "收藏(1)", "主题吧(2)",
				"自选股(" + PadApplication.getMyApp().getSelfStockCount() + ")", "关注的人(2)", "粉丝(2)" };
		int[] ids = { R.id.GubaTabSub0, R.id.GubaTabSub1, R.id.GubaTabSub2, R.id.GubaTabSub3, R.id.GubaTabSub4,
				R.id.GubaTabSub5, R.id.GubaTabSub6 };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(labels[i], ((TextView) page.findViewById(ids[i])).getText().toString());
		}
	}

	@Test
	public void hotBarsAndHotTopicsOpenTheirHomes() throws Exception {
		startMain();
		View page = forum().getView();
		GridView bars = (GridView) page.findViewById(R.id.fragHSHotStock).findViewById(R.id.gridview);
		// More than three cells means the grid has loaded, not just started to.
		waitFor("hot bars", () -> bars.getChildCount() > 3);
		// 帖子最多的吧在前
		assertEquals("浦发银行吧\n", texts(bars.getChildAt(0)));
		clickRow(bars, 0);
		FragGubaStockHome bar = opened(FragGubaStockHome.class);
		waitText(bar.getView(), "本吧规则");
		click(shown(bar.getView(), R.id.tvClose));

		GridView topics = (GridView) page.findViewById(R.id.fragHSHotTopic).findViewById(R.id.gridview);
		waitFor("hot topics", () -> topics.getChildCount() > 3);
		assertEquals("股市实战\n", texts(topics.getChildAt(0)));
		clickRow(topics, 0);
		FragGubaStockHome topic = opened(FragGubaStockHome.class, bar);
		waitText(topic.getView(), "股市实战吧规则");
		assertThat(texts(topic.getView()), containsString("股市实战"));
	}

	@Test
	public void myStockBarsShowQuotesAndAnotherUsersStocksShowOnHisHome() throws Exception {
		startMain();
		View page = forum().getView();
		GridView mine = (GridView) page.findViewById(R.id.rlMyStock).findViewById(R.id.gridview);
		waitText(mine, "深证成指吧\n" + price("SZ399001") + "\n" + rate("SZ399001"));
		// The second cell is waited for, then the first cell is checked exactly, including the
		// newline texts adds at the end.
		assertEquals("上证指数吧\n" + price("SH000001") + "\n" + rate("SH000001") + "\n", texts(mine.getChildAt(0)));
		clickRow(mine, 0);
		FragGubaStockHome bar = opened(FragGubaStockHome.class);
		ListView list = (ListView) bar.getView().findViewById(R.id.list_base);
		waitText(list, "今天大盘收评");

		// 帖子作者的头像 -> 他的主页, "Ta的自选股": 他关注的股票吧与行情
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.img_profile).performClick();
		// The author's home is a second FragGubaStockHome, so the wait must skip the bar below it.
		FragGubaStockHome user = opened(FragGubaStockHome.class, bar);
		waitText(user.getView(), "男 上海 长期持有好公司");
		click(shown(user.getView(), R.id.tvSelfStock));
		waitText(user.getView(), "贵州茅台吧\n" + price("SH600519"));
		assertThat(texts(user.getView()), containsString("浦发银行吧\n" + price("SH600000") + "\n" + rate("SH600000")));
	}

	@Test
	public void searchFindsBarsPostsByContentAndPostsByAuthor() throws Exception {
		startMain();
		View page = forum().getView();
		click(page.findViewById(R.id.rlSearchInput));
		EditText box = (EditText) page.findViewById(R.id.searchbox);
		box.setText("浦发");
		ListView bars = (ListView) page.findViewById(R.id.liststock);
		waitText(bars, "浦发银行(SH600000)");

		searchBy(page, R.id.tvSearchType1, "坚决 仓位");
		ListView posts = (ListView) page.findViewById(R.id.qlist);
		waitText(posts, "我的短线心得");
		assertEquals(1, rows(posts));

		searchBy(page, R.id.tvSearchType2, "老股民");
		waitText(posts, "银行股估值有多低");
		assertThat(row(posts, 0), containsString("老股民"));
		assertEquals(5, rows(posts));
		// 一页就装下了: "查看更多"取回空页后, 列表尾收起, 不再翻页
		View footer = posts.getAdapter().getView(posts.getAdapter().getCount() - 1, null, posts);
		click(footer.findViewById(R.id.button1));
		// When the progress view is gone, the request for page two has been answered.
		waitFor("page 2 answered", () -> footer.findViewById(R.id.pull_to_refresh_progress).getVisibility() == View.GONE);
		assertEquals(View.GONE, footer.getVisibility());
		assertEquals(5, rows(posts));

		clickRow(posts, 0);
		waitText(opened(FragPostArticle.class).getView(), "老股民");

		click(page.findViewById(R.id.btnCancel));
		assertEquals(View.VISIBLE, page.findViewById(R.id.svHotAndHistory).getVisibility());
	}

	/** 在搜索类别的弹窗中选一类, 输入文字后按键盘的搜索 */
	private void searchBy(View page, int typeId, String text) throws Exception {
		// Opens the search-type popup and picks a type, then sets the text and fires the
		// keyboard's search action the way the IME would.
		click(page.findViewById(R.id.btnSearchType));
		click(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(typeId));
		EditText box = (EditText) page.findViewById(R.id.searchbox);
		box.setText(text);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		run(300);
	}

	@Test
	public void infoPaneListsFollowingAndFansAndAFollowChangesBothLists() throws Exception {
		startMain();
		login("guba05", "555555");
		View page = forum().getView();
		// "关注的人": 左边是关注的人的帖子, 右边的信息栏默认列出关注的人
		click(page.findViewById(R.id.GubaTab3));
		View pane = page.findViewById(R.id.fragUserInfos);
		waitText(pane, "老股民");
		ListView posts = (ListView) page.findViewById(R.id.fragMyFollowArticleList).findViewById(R.id.list_base);
		waitText(posts, "股市实战吧规则");
		assertThat(texts(posts), not(containsString("腾讯控股回购")));
		ListView following = waitShown(pane, R.id.lvUsers);
		waitText(following, "财经研究所");
		// Only one followed user before the follow below.
		assertEquals(1, following.getAdapter().getCount());

		run(600);
		click(pane.findViewById(R.id.llUserInfoTab2));
		// The fans list is a different ListView from the following list, so the wait needs a shown
		// lvUsers that isn't that list.
		waitFor("fans shown", () -> shown(pane, R.id.lvUsers) != null && shown(pane, R.id.lvUsers) != following);
		ListView fans = shown(pane, R.id.lvUsers);
		waitText(fans, "港美股观察");
		// The row is built fresh from the adapter, and it is built again in the wait below, so the
		// button text reflects the latest state.
		View fan = fans.getAdapter().getView(0, null, fans);
		assertEquals("加关注", ((TextView) fan.findViewById(R.id.btnCare)).getText().toString());
		click(fan.findViewById(R.id.btnCare));
		waitFor("followed", () -> "取消关注".equals(((TextView) fans.getAdapter().getView(0, null, fans)
				.findViewById(R.id.btnCare)).getText().toString()));

		// 刷新后, 关注的人与他们的帖子都从替身服务器重取
		run(600);
		click(pane.findViewById(R.id.llUserInfoTab1));
		click(page.findViewById(R.id.btnRefresh));
		// Following the fan raises the following list to two after the refresh.
		waitFor("two followed", () -> following.getAdapter().getCount() == 2);
		// The new followed user's post shows up in the left list only after the refresh.
		waitText(posts, "腾讯控股回购");
	}
}

package forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cynono.android.berlin.MyApp;
import com.cynono.android.guba4pad.activity.FragGubaProjPostActivity;
import com.cynono.android.guba4pad.activity.GubaFragTabActivity4;
import com.cynono.android.guba4pad.activity.GubaPMainTabsActivity;
import com.cynono.android.guba4pad.fragment.FragGubaStockHome;
import com.cynono.android.guba4pad.fragment.FragPostArticle;
import com.cynono.android.guba4pad.fragment.FragSearchMain;
import com.cynono.android.guba4pad.util.OpenFragUtils;
import com.cynono.android.list.GubaListView;
import com.elveza.gpad.mocha.R;

import standin.StandInServer;

/**
 * 股吧页面在普通 FragmentActivity 中打开, 数据来自替身服务器: 吧的帖子列表, 帖子正文与回复,
 * 发帖与回复后再列出, 关注, 搜索
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ForumTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		StandInServer.start();
	}

	@Before
	public void setUp() {
		MyApp.mPassFlag = false;
		MyApp.mUid = "";
	}

	/** 以 data/forum 中的帐号登录 (应用保存的帐号) */
	private static void signIn(String uid, String password, String nick) {
		MyApp.mUid = uid;
		MyApp.mPassFlag = true;
		MyApp.mUser.setUserPswd(password);
		MyApp.mUser.setNickName(nick);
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
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static FragmentActivity barHome(String code, String name) {
		FragGubaStockHome home = new FragGubaStockHome();
		Bundle b = new Bundle();
		b.putInt("TYPE", 1);
		b.putString("TITLE", name);
		b.putString("UID", code);
		home.setArguments(b);
		return show(home);
	}

	private static ListView barList(FragmentActivity a) throws Exception {
		final ListView list = (ListView) a.findViewById(R.id.list_base);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		return list;
	}

	/** 第 i 条帖子 (跳过下拉刷新的头) */
	private static View post(ListView list, int i) {
		ListAdapter a = list.getAdapter();
		return a.getView(list.getHeaderViewsCount() + i, null, list);
	}

	@Test
	public void barHomeListsPostsPinnedFirstAndByKind() throws Exception {
		FragmentActivity a = barHome("SH600000", "浦发银行");
		ListView list = barList(a);
		assertEquals("本吧规则", text(post(list, 0), R.id.txt_title));
		assertEquals("置顶", text(post(list, 0), R.id.txt_istop));
		assertEquals("转发：浦发银行今天放量了", text(post(list, 1), R.id.txt_title));
		assertEquals("共有8条讨论", text(a.getWindow().getDecorView(), R.id.chartcount));
		// "研报" 标签只列研报
		a.findViewById(R.id.btn_yb).performClick();
		ShadowLooper.idleMainLooper();
		waitFor(() -> "共有1条讨论".equals(text(a.getWindow().getDecorView(), R.id.chartcount)));
	}

	@Test
	public void articlePageShowsFloorsFoldsAllAndCollects() throws Exception {
		signIn("5281005", "555555", "老股民");
		FragPostArticle f = new FragPostArticle();
		Bundle b = new Bundle();
		b.putString("mainpostid", "2");
		b.putString("sourceid", "0");
		f.setArguments(b);
		FragmentActivity a = show(f);
		final ListView list = (ListView) a.findViewById(R.id.listview_web);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
		// 正文头 + 3 条回复 + 底部
		View floor = list.getAdapter().getView(2, null, list);
		assertEquals("价值投资者", text(list.getAdapter().getView(1, null, list), R.id.txt_floor_name));
		assertEquals("查看全部4条回复", text(floor, R.id.txt_look_all));
		assertEquals(3, ((android.view.ViewGroup) floor.findViewById(R.id.ui_floors)).getChildCount());
		floor.findViewById(R.id.ll_look_all).performClick();
		waitFor(() -> ((android.view.ViewGroup) list.getAdapter().getView(2, null, list).findViewById(R.id.ui_floors))
				.getChildCount() == 4);
		assertEquals("短线高手", text(a.getWindow().getDecorView(), R.id.txt_name));

		final TextView collect = (TextView) a.findViewById(R.id.btn_bottom_collect);
		collect.performClick();
		waitFor(() -> "取消收藏".equals(collect.getText().toString()));
	}

	@Test
	public void postWrittenThenListedInTheBar() throws Exception {
		signIn("5281004", "444444", "小散一枚");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FragGubaProjPostActivity.class);
		i.putExtra("intent_type_post", 0);
		i.putExtra("intent_guba_code", "SH600036");
		i.putExtra("intent_guba_name", "招商银行");
		final FragGubaProjPostActivity post = Robolectric.buildActivity(FragGubaProjPostActivity.class, i).setup().get();
		((EditText) post.findViewById(R.id.edt_guba_post_content)).setText("招行今天走势稳健 继续持有");
		post.findViewById(R.id.tvPostNew).performClick();
		waitFor(() -> post.isFinishing());

		ListView list = barList(barHome("SH600036", "招商银行"));
		assertEquals("招行今天走势稳健 继续持有", text(post(list, 0), R.id.txt_title));
		assertEquals("小散一枚", text(post(list, 0), R.id.txt_name));
	}

	@Test
	public void searchFindsBarsAndPostsByContent() throws Exception {
		FragmentActivity a = show(new FragSearchMain());
		a.findViewById(R.id.rlSearchInput).performClick();
		ShadowLooper.idleMainLooper();
		EditText box = (EditText) a.findViewById(R.id.searchbox);
		box.setText("浦发");
		final ListView bars = (ListView) a.findViewById(R.id.liststock);
		waitFor(() -> bars.getAdapter() != null && bars.getAdapter().getCount() == 1);
		assertEquals("浦发银行(SH600000)", text(bars.getAdapter().getView(0, null, bars), R.id.tvStockInfo));

		// 按内容 (带空格) 搜帖子
		a.findViewById(R.id.btnSearchType).performClick();
		ShadowLooper.idleMainLooper();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvSearchType1)
				.performClick();
		ShadowLooper.idleMainLooper();
		box.setText("坚决 仓位");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ShadowLooper.idleMainLooper();
		final GubaListView posts = (GubaListView) a.findViewById(R.id.qlist);
		waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 1 + 2);
		assertEquals("我的短线心得", text(post(posts, 0), R.id.txt_title));
	}

	@Test
	public void followingSomeoneAddsHimToMyFollowList() throws Exception {
		signIn("5281006", "666666", "港美股观察");
		FragmentActivity a = show(OpenFragUtils.getUserListFragment(2, "5281004", "小散一枚"));
		final ListView users = (ListView) a.findViewById(R.id.lvUsers);
		waitFor(() -> users.getAdapter().getCount() == 2);
		View row = users.getAdapter().getView(0, null, users);
		assertEquals("价值投资者", text(row, R.id.tvUserName));
		row.findViewById(R.id.btnCare).performClick();
		waitFor(() -> "取消关注".equals(text(users.getAdapter().getView(0, null, users), R.id.btnCare)));

		FragmentActivity mine = show(OpenFragUtils.getUserListFragment(2, MyApp.mUid, "港美股观察", true));
		final ListView follows = (ListView) mine.findViewById(R.id.lvUsers);
		waitFor(() -> follows.getAdapter().getCount() == 2);
	}
	@Test
	public void replyIsKeptAndShownOnTheArticlePage() throws Exception {
		signIn("5281002", "222222", "短线高手");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FragGubaProjPostActivity.class);
		i.putExtra("intent_type_post", 1);
		i.putExtra("intent_arti_tid", "10");
		i.putExtra("intent_arti_hid", "");
		final FragGubaProjPostActivity post = Robolectric.buildActivity(FragGubaProjPostActivity.class, i).setup().get();
		((EditText) post.findViewById(R.id.edt_guba_post_content)).setText("分红<真>不少");
		post.findViewById(R.id.tvPostNew).performClick();
		waitFor(() -> post.isFinishing());

		FragPostArticle f = new FragPostArticle();
		Bundle b = new Bundle();
		b.putString("mainpostid", "10");
		f.setArguments(b);
		final ListView list = (ListView) show(f).findViewById(R.id.listview_web);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		View reply = list.getAdapter().getView(1, null, list);
		assertEquals("短线高手", text(reply, R.id.txt_floor_name));
		assertEquals("分红<真>不少", text(reply, R.id.txt_floor_content));
	}

	@Test
	public void myTabShowsProfileCountsAndMyPosts() throws Exception {
		signIn("5281001", "111111", "价值投资者");
		FragmentActivity a = show(new GubaFragTabActivity4());
		final TextView name = (TextView) a.findViewById(R.id.tvAccountName);
		waitFor(() -> "价值投资者".equals(name.getText().toString()));
		assertEquals("主帖(6)", text(a.getWindow().getDecorView(), R.id.GubaTabSub0));
		ListView list = barList(a);
		assertEquals("今天大盘收评", text(post(list, 0), R.id.txt_title));
	}
	@Test
	public void forumTabsShowHotBarsAndFollowedDiscussions() throws Exception {
		signIn("5281004", "444444", "小散一枚");
		Vector<String[]> stocks = new Vector<String[]>();
		stocks.add(new String[] { "SH600000", "浦发银行" });
		stocks.add(new String[] { "SZ000001", "平安银行" });
		MyApp.getMyApp().setSelfStockList(stocks);
		final FragmentActivity a = show(new GubaPMainTabsActivity());
		final GridView mine = (GridView) a.findViewById(R.id.rlMyStock).findViewById(R.id.gridview);
		waitFor(() -> mine.getAdapter() != null && mine.getChildCount() == 2);
		assertEquals("平安银行吧", text(mine.getChildAt(1), R.id.tvStockName));
		final GridView hot = (GridView) a.findViewById(R.id.fragHSHotStock).findViewById(R.id.gridview);
		waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0);
		assertEquals("浦发银行吧", text(hot.getAdapter().getView(0, null, hot), R.id.ItemText));

		// "讨论": 关注的人 (价值投资者, 财经研究所) 与收藏的吧 (人工智能话题) 中的帖子
		a.findViewById(R.id.GubaTab0).performClick();
		ShadowLooper.idleMainLooper();
		ListView list = barList(a);
		assertEquals("股市实战吧规则", text(post(list, 0), R.id.txt_title));
		assertEquals(11, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}
}

/*
 * Drives the forum flows through the real screens, by clicking as a user would: posting with a
 * cropped picture, the refusal when not logged in, replying and forwarding from a post page,
 * commenting on a news item, the post page's folding, ordering, collecting and following, a pushed
 * post opened in the message centre, and the user's own lists. Each test starts the main activity
 * and usually logs in first. postScreen pauses the main controller and send resumes it, so a
 * composing screen opened with postScreen is normally closed through send. Results are checked on
 * screen and also by querying the server's own list URLs.
 */
package forum;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynono.android.global.GubaApiConstants;
import com.cynono.android.guba4pad.activity.FragGubaProjPostActivity;
import com.cynono.android.guba4pad.fragment.FragGubaStockHome;
import com.cynono.android.guba4pad.fragment.FragImageDialog;
import com.cynono.android.guba4pad.fragment.FragPostArticle;
import com.cynono.android.guba4pad.fragment.FragPostArticleSimple;
import com.elveza.android.pulltorefresh.library.PullToRefreshGridView;
import com.elveza.gpad.messagecenter.MessageCenterActivity;
import com.elveza.gpad.news.fragment.NewsInfoContentFragment;
import com.elveza.gpad.news.fragment.NewsInfoFragmentNew;
import com.elveza.gpad.news.fragment.NewsInfoImportantNewsFragment;
import com.elveza.gpad.mocha.R;

/**
 * 发帖、回复、转发 (G6), 帖子正文页 (G7), 推送打开的正文 (G8), 我的主帖、回复、收藏与收藏的吧 (G9)
 */
public class ForumPostTest extends ForumPages {

	/** 主界面让位给发帖页: 按主界面启动它的 intent 打开, 主界面暂停到发帖页关闭 */
	private FragGubaProjPostActivity postScreen() throws Exception {
		// The intent comes from started(). It must name the composing activity, which is then
		// built from that same intent, so it sees whatever the main screen put in it.
		Intent intent = started();
		assertEquals(FragGubaProjPostActivity.class.getName(), intent.getComponent().getClassName());
		// Pausing main mirrors it being covered by the new activity. send() resumes it, so the two
		// calls are paired; otherwise main stays paused.
		controller.pause();
		FragGubaProjPostActivity post = Robolectric.buildActivity(FragGubaProjPostActivity.class, intent).setup().get();
		run(300);
		return post;
	}

	/** 写上正文, 点"发送", 等发帖页关闭, 回到主界面 */
	private void send(FragGubaProjPostActivity post, String text, String toast) throws Exception {
		((EditText) post.findViewById(R.id.edt_guba_post_content)).setText(text);
		// The screen finishes itself once sending succeeds. Waiting on isFinishing, rather than a
		// fixed delay, allows for a slow answer on the network thread.
		click(post.findViewById(R.id.tvPostNew));
		waitFor("sent", () -> post.isFinishing());
		// Each caller passes its own expected success text: post, reply, forward or comment.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// Undoes the pause from postScreen, and the run lets main handle its resume work before
		// the test goes on.
		controller.resume();
		run(300);
	}

	/** 在"股吧"页的搜索框中找到一个吧并打开它 */
	private FragGubaStockHome searchBar(String name) throws Exception {
		View page = fragment("guba").getView();
		click(page.findViewById(R.id.rlSearchInput));
		((EditText) page.findViewById(R.id.searchbox)).setText(name);
		ListView bars = (ListView) page.findViewById(R.id.liststock);
		// Results arrive over the network, so the list is polled for the name before the row is
		// clicked.
		waitText(bars, name);
		clickRow(bars, name);
		return opened(FragGubaStockHome.class);
	}

	@Test
	public void postWithAPictureIsListedFirstInItsBar() throws Exception {
		startMain();
		// Posting needs a logged-in account; the not-logged-in case is the next test.
		login("guba04", "444444");
		View page = forum().getView();
		click(page.findViewById(R.id.btnEdit));
		FragGubaProjPostActivity post = postScreen();
		// A new post, as opposed to a reply or forward, gets the discussion title.
		assertEquals("发起讨论", ((TextView) post.findViewById(R.id.tvTitle)).getText().toString());

		// 选吧: 吧名框得到焦点时列出找到的吧
		EditText barName = (EditText) post.findViewById(R.id.edt_guba_name);
		// Focus is requested and processed before typing, so the suggestion list tied to focus is
		// in place when the text changes.
		barName.requestFocus();
		run(300);
		barName.setText("招商");
		ListView bars = waitShown(post.getWindow().getDecorView(), R.id.liststock);
		// The row shows the name with its exchange code, while the click matches the name alone,
		// and the field then keeps only the plain name.
		waitText(bars, "招商银行(SH600036)");
		clickRow(bars, "招商银行");
		assertEquals("招商银行", barName.getText().toString());

		// 图片: 本地图片, 裁剪成 300x300
		click(post.findViewById(R.id.btn_input_camera));
		// Item 1 of the source dialog is the local-picture choice. The app answers with a pick
		// request, which the test answers as a gallery would.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri image = Uri.parse("content://media/external/images/media/7");
		shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
		// After the pick, the app asks the system cropper to crop that same content URI, so the
		// crop intent's data must equal it.
		IntentForResult crop = shadowOf(post).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(image, crop.intent.getData());
		// A solid red 300x300 bitmap in the "data" extra makes the uploaded image recognisable
		// later from a single pixel.
		Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		shadowOf(post).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		// A visible preview area shows the cropped bitmap was accepted before sending.
		assertEquals(View.VISIBLE, post.findViewById(R.id.rel_post_pic).getVisibility());
		send(post, "招行业绩稳健 附上走势图", "发帖成功");

		FragGubaStockHome bar = searchBar("招商银行");
		ListView list = posts(bar, "招行业绩稳健 附上走势图");
		assertThat(row(list, 0), containsString("小散一枚\n来自 招商银行吧\n招行业绩稳健 附上走势图\n"));
		// Adapter positions count header rows, so the first post is at getHeaderViewsCount(). Its
		// visible thumbnail shows the list knows this post has a picture.
		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals(View.VISIBLE, first.findViewById(R.id.img_thumbnail_pic).getVisibility());
		// 正文中的图片就是上传的那张
		clickRow(list, 0);
		WebView web = (WebView) opened(FragPostArticle.class).getView().findViewById(R.id.webview);
		// The body marks each picture as a link with its url inside the parentheses. Group 1 is
		// that url, which is then fetched with bytes().
		Matcher link = Pattern.compile("EastMoneyApp:picture\\(url=([^)]*)\\)").matcher(body(web));
		assertTrue(body(web), link.find());
		byte[] jpeg = bytes(link.group(1));
		// Pixel (150, 150) is the centre of the 300x300 image. The thresholds allow for JPEG loss
		// but still demand near-pure red: 0xFFFE0000 passes, while grey or black fails.
		int pixel = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getPixel(150, 150);
		assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);
	}

	@Test
	public void postWithoutLoginIsRefusedAndTheScreenStays() throws Exception {
		// No login here. send() is not used because it waits for the screen to close, so main
		// stays paused to the end of this test.
		startMain();
		View page = forum().getView();
		click(page.findViewById(R.id.btnEdit));
		FragGubaProjPostActivity post = postScreen();
		((EditText) post.findViewById(R.id.edt_guba_post_content)).setText("没登录也想说两句");
		click(post.findViewById(R.id.tvPostNew));
		// The dialog appears only after the click is handled, so the wait polls for a showing
		// dialog instead of checking once.
		waitFor("refused", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(!post.isFinishing());
	}

	@Test
	public void replyAndForwardFromTheArticlePageAreListed() throws Exception {
		startMain();
		login("guba06", "666666");
		forum();
		FragGubaStockHome bar = searchBar("浦发银行");
		clickRow(posts(bar, "银行股估值有多低"), "银行股估值有多低");
		FragPostArticle article = opened(FragPostArticle.class);
		// The body is laid out first. An existing floor then confirms the replies loaded before
		// the comment button is used.
		laidOut((WebView) article.getView().findViewById(R.id.webview));
		ListView floors = (ListView) article.getView().findViewById(R.id.listview_web);
		waitText(floors, "股息率确实有吸引力。");

		click(article.getView().findViewById(R.id.ll_bottom_comment));
		FragGubaProjPostActivity reply = postScreen();
		assertEquals("回复", ((TextView) reply.findViewById(R.id.tvTitle)).getText().toString());
		// The angle brackets check that the reply is listed literally, not read as markup.
		send(reply, "估值<修复>可期", "回复成功");
		waitText(floors, "估值<修复>可期");
		// 刷新后的回复来自替身服务器
		click(article.getView().findViewById(R.id.guba_main_head).findViewWithTag(5));
		waitFor("reloaded", () -> texts(floors).contains("港美股观察\n") && texts(floors).contains("估值<修复>可期"));

		click(article.getView().findViewById(R.id.btn_bottom_refer));
		FragGubaProjPostActivity forward = postScreen();
		assertEquals("转发", ((TextView) forward.findViewById(R.id.tvTitle)).getText().toString());
		// Forward mode is prefilled with "@author：title" of the original post.
		assertEquals("@老股民：银行股估值有多低", ((TextView) forward.findViewById(R.id.tvGubaReferTitle)).getText().toString());
		send(forward, "转给大家看看", "转发成功");

		// Tag 0 in the header leaves the post for the bar, and the bar is refreshed so the forward
		// can be listed.
		click(article.getView().findViewById(R.id.guba_main_head).findViewWithTag(0));
		click(shown(bar.getView(), R.id.tvRefresh));
		ListView list = posts(bar, "转给大家看看");
		// The forward is expected at row 1, with a forward prefix and the original title above the
		// new text.
		assertThat(row(list, 1), containsString("港美股观察\n来自 浦发银行吧\n转发：银行股估值有多低\n转给大家看看\n"));
	}

	/** 资讯标签的要闻中点一篇, 返回资讯正文页 */
	private NewsInfoContentFragment importantNews(String title) throws Exception {
		// The news tab is tagged "NEWS", while the article page is looked up under the separate
		// tag "news".
		NewsInfoFragmentNew news = fragment("NEWS");
		GridView grid = null;
		// Scans the news tab's child fragments for the important-news page and takes the grid
		// inside its pull-to-refresh wrapper. If several match, the last one wins.
		for (Fragment f : news.getChildFragmentManager().getFragments()) {
			if (f instanceof NewsInfoImportantNewsFragment) {
				grid = ((PullToRefreshGridView) f.getView().findViewById(R.id.gridview_yw)).getRefreshableView();
			}
		}
		// Copied into an effectively final variable so the lambdas can read it.
		GridView important = grid;
		waitFor("important news", () -> position(important, title) >= 0);
		// The article fragment from before the click is kept, so the wait can detect a new
		// fragment under the same tag; a reopened article is therefore a fresh fragment.
		NewsInfoContentFragment before = fragment("news");
		clickRow(important, title);
		waitFor("news opened", () -> fragment("news") != before);
		return fragment("news");
	}

	@Test
	public void commentOnANewsArticleIsListedUnderIt() throws Exception {
		startMain();
		login("guba02", "222222");
		tab(R.id.btn_news);
		NewsInfoContentFragment article = importantNews("央行逆回购操作维护流动性合理充裕");
		ListView comments = (ListView) article.getView().findViewById(R.id.listview_web);
		// Existing comments are awaited first, so the later check sees the new comment added to a
		// loaded list.
		waitFor("comments", () -> position(comments, "这条消息利好。") >= 0);
		click(article.getView().findViewById(R.id.ll_bottom_comment));
		FragGubaProjPostActivity post = postScreen();
		assertEquals("评论", ((TextView) post.findViewById(R.id.tvTitle)).getText().toString());
		send(post, "央行操作很及时", "评论成功");

		// 再打开这篇资讯: 评论列在下面
		click(article.getView().findViewById(R.id.btn_content_back));
		NewsInfoContentFragment again = importantNews("央行逆回购操作维护流动性合理充裕");
		ListView list = (ListView) again.getView().findViewById(R.id.listview_web);
		waitFor("comment listed", () -> position(list, "央行操作很及时") >= 0);
		// The new comment's row must carry the logged-in user's display name line.
		assertThat(row(list, position(list, "央行操作很及时")), containsString("短线高手\n"));
	}

	@Test
	public void articlePageShowsBodyFloorsAndFoldsSortsCollectsFollowsAndOpensLinks() throws Exception {
		startMain();
		login("guba05", "555555");
		forum();
		FragGubaStockHome bar = searchBar("浦发银行");
		// The surrounding newlines make the click pick the row whose line is exactly the title,
		// not one that merely contains it.
		clickRow(posts(bar, "浦发银行今天放量了"), "\n浦发银行今天放量了\n");
		FragPostArticle article = opened(FragPostArticle.class);
		View page = article.getView();
		WebView web = (WebView) page.findViewById(R.id.webview);
		laidOut(web);
		assertThat(body(web), containsString("开盘后量能明显放大"));
		ListView floors = (ListView) page.findViewById(R.id.listview_web);
		waitText(floors, "同意，量能配合不错。");
		// The header shows the author's profile lines followed by the follow button label.
		waitText(page.findViewById(R.id.guba_main_head), "短线高手\n男 广东 只做强势股\n加关注\n");

		// 楼中楼只列前三条, "查看全部" 取全部
		assertThat(row(floors, 0), containsString("价值投资者\n"));
		// Floor 1 has four sub-replies, so it shows the view-all link and leaves out the sub-reply
		// that is checked next.
		String second = row(floors, 1);
		assertThat(second, containsString("老股民\n"));
		assertThat(second, containsString("查看全部4条回复"));
		assertThat(second, not(containsString("量能是关键。")));
		// View-all is clicked on a fresh adapter view of floor 1 (header count plus one). The wait
		// then rereads row 1 until the hidden sub-reply shows.
		floors.getAdapter().getView(floors.getHeaderViewsCount() + 1, null, floors).findViewById(R.id.ll_look_all).performClick();
		waitFor("all floors", () -> row(floors, 1).contains("量能是关键。"));

		// 更多 -> 最近: 最新的回复在前
		click(page.findViewById(R.id.btn_bottom_share));
		// The popup opened by the share button is taken from the application's latest popup
		// window. Its txt_wxpyq item is the one that switches the order.
		click(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.txt_wxpyq));
		waitFor("latest first", () -> row(floors, 0).contains("银行股最近确实强。"));

		// 收藏与关注作者: 替身服务器随之列出
		TextView collect = (TextView) page.findViewById(R.id.btn_bottom_collect);
		click(collect);
		// The label flips only after the server answers. The server's collection list for user
		// 5281005 must then hold this post.
		waitFor("collected", () -> "取消收藏".equals(collect.getText().toString()));
		assertThat(get(GubaApiConstants.getUrlUserCollectArticle("5281005", 1, 20)), containsString("浦发银行今天放量了"));
		TextView follow = (TextView) page.findViewById(R.id.txt_follow);
		click(follow);
		// Following flips the label the same way, and the server's user list for the same account
		// must then include the author.
		waitFor("followed", () -> "取消关注".equals(follow.getText().toString()));
		assertThat(get(GubaApiConstants.getUrlUserList("5281005", 2, "5281005", 1, 20)), containsString("短线高手"));

		// 正文中的吧链接打开吧首页
		tapLink(web, "EastMoneyApp:stockCode");
		// opened() gets the bar from the search as a second argument. The linked bar's rules post
		// is then awaited.
		FragGubaStockHome linked = opened(FragGubaStockHome.class, bar);
		posts(linked, "本吧规则");
	}

	@Test
	public void pushedPostOpensItsBodyInTheMessageCentre() throws Exception {
		// The extras imitate a push: fragment type 1 with post id "3". Main must forward them to
		// the message centre, with the id turned into the int extra "yujing".
		startMain(new Intent().putExtra("fragmentType", 1).putExtra("mainpostid", "3"));
		Intent intent = started();
		assertEquals(MessageCenterActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(3, intent.getIntExtra("yujing", 0));
		// The message centre is built from the forwarded intent, and its first fragment must be
		// the simple post page.
		FragmentActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
		run(300);
		assertTrue(centre.getSupportFragmentManager().getFragments().get(0) instanceof FragPostArticleSimple);
		WebView web = (WebView) centre.findViewById(R.id.webview);
		assertThat(body(web), containsString("目前银行板块市净率普遍低于一倍"));
		// 点正文中的图片: 大图 (股吧标签从未打开过)
		tapLink(web, "EastMoneyApp:picture");
		// The image dialog is found in the message centre's own fragment manager, so it works
		// without the forum tab.
		assertTrue(centre.getSupportFragmentManager().findFragmentByTag("") instanceof FragImageDialog);
	}

	@Test
	public void myListsShowMyPostsRepliesAndCollectionsAndABarCanBeUncollected() throws Exception {
		startMain();
		login("guba03", "333333");
		View page = forum().getView();
		// GubaTab4 opens the account area, whose list_base starts with the user's own posts.
		click(page.findViewById(R.id.GubaTab4));
		View lists = page.findViewById(R.id.frag_account);
		waitText(waitShown(lists, R.id.list_base), "股市实战吧规则");
		assertThat(row((ListView) shown(lists, R.id.list_base), 0), containsString("财经研究所\n来自 股市实战吧\n股市实战吧规则\n"));

		// Sub-tab 1 lists replies. Both the reply text and the post it answers must be visible.
		click(page.findViewById(R.id.GubaTabSub1));
		waitText(lists, "注意风险。");
		assertThat(texts(shown(lists, R.id.list_base)), containsString("浦发银行今天放量了"));

		// Sub-tab 2 lists collected posts. Opening one must show the cancel-collect label, since
		// it is already collected; header tag 0 then returns to the lists.
		click(page.findViewById(R.id.GubaTabSub2));
		ListView collected = waitShown(lists, R.id.list_base);
		waitText(collected, "本吧规则");
		clickRow(collected, "本吧规则");
		View article = opened(FragPostArticle.class).getView();
		assertEquals("取消收藏", ((TextView) article.findViewById(R.id.btn_bottom_collect)).getText().toString());
		click(article.findViewById(R.id.guba_main_head).findViewWithTag(0));

		// Sub-tab 3 lists collected bars, and the expected bar must be first, judged by the first
		// line of its row.
		click(page.findViewById(R.id.GubaTabSub3));
		waitText(lists, "债券吧");
		ListView bars = (ListView) shown(lists, R.id.list_base);
		assertEquals("全球股市吧", row(bars, 0).split("\n")[0]);
		int i = position(bars, "债券吧");
		// The cancel button is clicked on a fresh adapter view at the bar's position plus the
		// header count.
		bars.getAdapter().getView(bars.getHeaderViewsCount() + i, null, bars).findViewById(R.id.btn_cancle_collect)
				.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertThat(shadowOf(confirm).getMessage().toString(), containsString("是否取消该收藏"));
		// Here the negative button confirms the removal. Afterwards the row, the toast and the
		// server's bar collection for user 5281003 must all reflect it.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("uncollected", () -> !texts(bars).contains("债券吧"));
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		assertThat(get(GubaApiConstants.getUrlUserCollectTheme("5281003", 1, 20)), not(containsString("债券")));
	}
}

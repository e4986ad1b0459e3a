/*
 * Checks the self-stock list from start to finish. It covers the two indexes on first run, adding
 * from the search popup and removing from the chart, separate files for the logged-out and
 * logged-in lists, and syncing with the account kept on the server that CoreService reads. The
 * helpers read the tab's rows through the view tree, read the app's files, drive the title-bar
 * search popup and write an account's list straight to the server. Each test calls startMain
 * first. The loading is asynchronous, so results are checked through waitFor polling rather than
 * right after an action.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elveza.android.network.http.Connector;
import com.elveza.android.util.BlowfishUtil;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;

import harness.AppTest;
import standin.CoreService;

/**
 * 自选股: 首次运行的两个指数, 从搜索行与图表加入、删除 (文件、广播、自选股标签), 按登录状态分开的文件,
 * 登录后与启动时自动登录后与账户同步 (替身保存的账户列表)
 */
public class SelfStockTest extends AppTest {

	/** 自选股标签表格左边的名称 */
	private List<String> selfStockNames() {
		// Every ListView under the tab's list area is gathered in depth-first layout order, and
		// the third one is taken as the name column. If another ListView came earlier in that
		// tree, index 2 would point at the wrong column. Each row is built fresh through the
		// adapter, so rows scrolled off screen are read as well.
		List<String> names = new ArrayList<String>();
		List<ListView> lists = new ArrayList<ListView>();
		find(fragment("zixuan").getView().findViewById(R.id.listview), lists);
		ListView left = lists.get(2);
		for (int i = 0; i < left.getAdapter().getCount(); i++) {
			names.add(((TextView) left.getAdapter().getView(i, null, left).findViewById(R.id.name)).getText().toString());
		}
		return names;
	}

	/**
	 * Walks the tree in pre-order, so a ListView is added before any list nested inside it.
	 */
	private static void find(View v, List<ListView> out) {
		if (v instanceof ListView) {
			out.add((ListView) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private String file(String name) throws Exception {
		File f = new File(main.getFilesDir(), name);
		// A missing file gives null, not an exception, so equals-based waitFor conditions just
		// stay false until the file appears.
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
	}

	/** 在搜索框中输入代码, 等到第一行是它, 返回结果列表 */
	private ListView search(String key) throws Exception {
		// Clicking the title-bar field opens the search popup, which is then the latest popup
		// window the Robolectric application shadow knows of.
		main.findViewById(R.id.ui_searchtext).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) pop.getContentView().findViewById(R.id.ui_searchtext)).setText(key);
		final ListView results = (ListView) pop.getContentView().findViewById(R.id.lv_search_list);
		// The first row's code carries the market prefix, so the check is endsWith: key "600000"
		// matches the row "SH600000".
		waitFor(key, () -> results.getChildCount() > 0 && ((TextView) results.getChildAt(0).findViewById(R.id.tv_search_stock_id))
				.getText().toString().endsWith(key));
		return results;
	}

	/** 另一台设备把账户的自选股存到服务器 */
	private static void savedElsewhere(String uid, String webStocks) throws Exception {
		// Goes through Connector.openConnection so the request reaches the same server the app
		// talks to. The list is bare codes with a suffix, e.g. "600519ST", and several codes are
		// joined with commas.
		HttpURLConnection c = Connector.openConnection(
				new URL("http://mystockapi.example/mystocks_mobile.php?op=save&uid=" + uid + "&stocks=" + webStocks));
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}

	@Test
	public void firstRunShowsTheTwoIndexesOnTheSelfStockTab() throws Exception {
		startMain();
		tab(R.id.btn_selfstock);
		waitFor("two rows", () -> selfStockNames().size() == 2);
		assertEquals("[上证指数, 深证成指]", selfStockNames().toString());
		// blog.txt is the logged-out file: "code,name;" pairs in list order.
		assertEquals("SH000001,上证指数;SZ399001,深证成指;", file("blog.txt"));
	}

	@Test
	public void addFromTheSearchRowAndRemoveFromTheChart() throws Exception {
		startMain();
		tab(R.id.btn_selfstock);
		ListView results = search("600000");
		View row = results.getChildAt(0);
		row.findViewById(R.id.iv_add_stock).performClick();
		// Gives the main thread time to handle the click before the "added" mark is checked on the
		// same row.
		run(300);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_finish_add).getVisibility());
		// 广播让自选股标签换上新的列表
		waitFor("row on the tab", () -> selfStockNames().contains("浦发银行"));
		// The new stock is appended after the two indexes, so list order is kept in the file.
		waitFor("file", () -> "SH000001,上证指数;SZ399001,深证成指;SH600000,浦发银行;".equals(file("blog.txt")));

		// Clicking the same search row opens the chart, whose button offers removal because the
		// stock is already in the list.
		results.performItemClick(row, 0, 0);
		run(500);
		final Button button = (Button) fragment("chart").getView().findViewById(R.id.btnselfstock);
		assertEquals("删自选", button.getText().toString());
		button.performClick();
		waitFor("button turned", () -> "加自选".equals(button.getText().toString()));
		waitFor("file", () -> "SH000001,上证指数;SZ399001,深证成指;".equals(file("blog.txt")));
		// The in-memory list loses the stock too, not only the file.
		assertTrue(!PadApplication.getMyApp().vecFreeStockHasStock("SH600000"));
	}

	@Test
	public void loginTakesTheAccountsSelfStocksOrGivesItTheLocalOnes() throws Exception {
		// Puts a list on the uid that is checked below after logging in as guba02, so this account
		// already has stocks on the server.
		savedElsewhere("5281002", "600519ST");
		startMain();
		tab(R.id.btn_selfstock);
		login("guba02", "222222");
		// 账户上有自选股: 换成账户的, 名称从股票库查出
		waitFor("account's list", () -> selfStockNames().equals(java.util.Arrays.asList("贵州茅台")));
		ListView results = search("000001");
		results.getChildAt(0).findViewById(R.id.iv_add_stock).performClick();
		// While logged in, an add goes to the account as a comma-joined code list with the new
		// code last. The local copy goes to syncstock.txt with prefixes and names, and blog.txt
		// stays as it was.
		waitFor("added on the account", () -> "600519ST,000001ST".equals(CoreService.stocks("5281002")));
		waitFor("logged-in file", () -> "SH600519,贵州茅台;SZ000001,平安银行;".equals(file("syncstock.txt")));
		assertEquals("SH000001,上证指数;SZ399001,深证成指;", file("blog.txt"));

		// 退出: 回到未登录时的列表
		PadApplication.getMyApp().exitAccount();
		assertEquals("[SH000001, SZ399001]", PadApplication.getMyApp().getVecFreeStock().toString());

		// 账户上还没有自选股: 存入登录时的本地列表
		login("guba01", "111111");
		// This account had no list on the server, so it receives 600519ST,000001ST, the logged-in
		// list from the previous account. It does not receive the two indexes shown after
		// exitAccount, and the in-memory list becomes those two stocks.
		waitFor("given to the account", () -> "600519ST,000001ST".equals(CoreService.stocks("5281001")));
		assertEquals("[SH600519, SZ000001]", PadApplication.getMyApp().getVecFreeStock().toString());
	}

	@Test
	public void autoLoginAtStartSyncsTheAccountOrAsksToLogInAgain() throws Exception {
		savedElsewhere("5281003", "600519ST");
		startMain();
		// 登录界面的"自动登录"默认勾选
		login("guba03", "333333");
		// After the first login, the account's single stock replaces the local list.
		waitFor("account's list", () -> "[SH600519]".equals(PadApplication.getMyApp().getVecFreeStock().toString()));
		// 另一台设备改了账户的自选股: 下次启动时自动登录后取回
		savedElsewhere("5281003", "601318ST");
		// Destroying and restarting the activity makes the next start run auto-login, which
		// fetches the list changed by the second save.
		controller.pause().stop().destroy();
		startMain();
		waitFor("account's list", () -> "[SH601318]".equals(PadApplication.getMyApp().getVecFreeStock().toString()));
		// syncstock.txt is rewritten and holds only the stock fetched this time.
		assertEquals("SH601318,中国平安;", file("syncstock.txt"));

		// 存着的密码已不对
		main.getSharedPreferences("eastmoney", 0).edit()
				.putString("PassUsrPswd", new BlowfishUtil("BLOWFISH_KEY_PLACEHOLDER").encryptString("999999")).commit();
		controller.pause().stop().destroy();
		startMain();
		waitFor("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && "用户名或密码错误，请重新输入。"
				.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
	}
}

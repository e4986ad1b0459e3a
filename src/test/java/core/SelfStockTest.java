package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elveza.android.api.StockQuoteAPI;
import com.elveza.android.berlin.EastmoneyBridger;
import com.elveza.android.berlin.Stock;
import com.elveza.android.data.manager.LoginManager;
import com.elveza.android.data.manager.StockManager;
import com.elveza.android.sharecache.ShareCache;
import com.elveza.android.stocksync.manager.AddorDelDialog;
import com.elveza.android.stocksync.manager.StockSyncManager;
import com.elveza.android.util.BlowfishUtil;
import com.elveza.android.util.Const;
import com.elveza.android.util.TextFileOperation;
import com.elveza.gpad.mocha.PadApplication;

import standin.CoreService;
import standin.StandInServer;

/**
 * 自选股: 首次运行的默认指数, 加入与删除 (写文件、广播、交回更新的股票), 登录后与账户同步, 自动登录
 */
@RunWith(RobolectricTestRunner.class)
public class SelfStockTest {
	private PadApplication app;
	private Activity activity;

	@BeforeClass
	public static void startStandIn() throws Exception {
		StandInServer.start();
	}

	@Before
	public void setUp() {
		PadApplication.mPassFlag = false;
		PadApplication.mUid = "";
		app = PadApplication.getMyApp();
		EastmoneyBridger.setEastmoneyApi(new StockQuoteAPI());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** 像图表页的自选按钮一样加入或删除, 返回交回给 handler 的股票 */
	private Stock toggle(String code, String name) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("stock", new Stock(code, name));
		bundle.putBoolean("isDialogShow", false);
		final Bundle[] result = new Bundle[1];
		new AddorDelDialog(activity, bundle, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				result[0] = (Bundle) msg.obj;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		return (Stock) result[0].getSerializable("stock");
	}

	private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(what, condition.call());
	}

	@Test
	public void firstRunHasTheTwoIndexes() {
		ShareCache.intLocalSelfStock(app);
		ShareCache.reloadResource(app);
		assertEquals(Arrays.asList("SH000001", "SZ399001"), app.getVecFreeStock());
		assertEquals("SH000001,上证指数;SZ399001,深证成指;", TextFileOperation.readFile("blog.txt"));
	}

	@Test
	public void addAndRemoveChangeTheListAndTheFile() throws Exception {
		Stock added = toggle("SH600000", "浦发银行");
		assertTrue(added.getIsAdd());
		assertTrue(app.vecFreeStockHasStock("SH600000"));
		assertEquals(Const.ACTION_ADDSTOCK, shadowOf(app).getBroadcastIntents().get(0).getAction());
		waitFor("file written", () -> "SH600000,浦发银行;".equals(TextFileOperation.readFile("blog.txt")));

		// 下次启动从文件读回
		app.setSelfStockList(new java.util.Vector<String[]>());
		StockManager.getInstance().setContext(app).initFreeStock(false);
		assertEquals("浦发银行", app.getSelfStockList(0)[1]);

		assertFalse(toggle("SH600000", "浦发银行").getIsAdd());
		assertFalse(app.vecFreeStockHasStock("SH600000"));
		waitFor("file emptied", () -> "".equals(TextFileOperation.readFile("blog.txt")));
	}

	@Test
	public void changesWhileLoggedInReachTheAccount() throws Exception {
		PadApplication.mPassFlag = true;
		PadApplication.mUid = "core-user";
		toggle("SH600000", "浦发银行");
		waitFor("added to the account", () -> "600000ST".equals(CoreService.stocks("core-user")));
		toggle("SZ000001", "平安银行");
		waitFor("both on the account", () -> "600000ST,000001ST".equals(CoreService.stocks("core-user")));
		toggle("SH600000", "浦发银行");
		waitFor("removed from the account", () -> "000001ST".equals(CoreService.stocks("core-user")));
		waitFor("logged-in file", () -> "SZ000001,平安银行;".equals(TextFileOperation.readFile("syncstock.txt")));

		// 登录时取回账户的自选股, 名称从股票库查出
		app.setSelfStockList(new java.util.Vector<String[]>());
		StockSyncManager.getInstance().downloadStockList(null);
		waitFor("list from the account", () -> app.getSelfStockListSize() == 1);
		assertEquals("[SZ000001, 平安银行]", Arrays.toString(app.getSelfStockList(0)));
	}

	/** 像登录界面一样记下账户, 再像启动时一样读入 */
	private void storeAccount(String user, String pswd) {
		BlowfishUtil blowfish = new BlowfishUtil("BLOWFISH_KEY_PLACEHOLDER");
		app.getSharedPreferences("eastmoney", 0).edit().putString("PassUsrName", blowfish.encryptString(user))
				.putString("PassUsrPswd", blowfish.encryptString(pswd)).putBoolean("PassFlag", true)
				.putBoolean("PassAuLoginFlag", true).commit();
		ShareCache.reloadResource(app);
	}

	@Test
	public void autoLoginSignsInAndSyncsTheAccount() throws Exception {
		final int[] what = { 0 };
		Handler errorHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				what[0] = msg.what;
			}
		};
		storeAccount("guba03", "wrong");
		LoginManager.getInstance().Login(errorHandler);
		waitFor("wrong password", () -> what[0] == -1);

		// 账户上还没有自选股: 登录后存入本地的
		TextFileOperation.save("syncstock.txt", "SH600519,贵州茅台;");
		storeAccount("guba03", "333333");
		assertEquals("SH600519", app.getSelfStockList(0)[0]);
		LoginManager.getInstance().Login(errorHandler);
		waitFor("uploaded", () -> "600519ST".equals(CoreService.stocks("5281003")));
		assertEquals("5281003", PadApplication.mUid);
		assertEquals("财经研究所", PadApplication.mUser.getNickName());

		// 账户上已有自选股: 登录后本地换成账户的
		TextFileOperation.save("syncstock.txt", "SZ000001,平安银行;");
		storeAccount("guba03", "333333");
		LoginManager.getInstance().Login(errorHandler);
		waitFor("list from the account", () -> "SH600519".equals(app.getSelfStockList(0)[0]));
		assertEquals(1, app.getSelfStockListSize());
		assertEquals(-1, what[0]);
	}
}

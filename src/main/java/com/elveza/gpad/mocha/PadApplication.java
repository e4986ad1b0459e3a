/*
 * Application object that adds to MyApp. It records screen size at start-up and starts the network
 * speed measurement. Static flags hold the login state that other screens read and write. Helpers
 * here work on the watch lists kept in MyApp, and exitAccount clears the login data in memory and
 * in shared preferences.
 */
package com.elveza.gpad.mocha;

import java.net.InetAddress;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.cynono.android.berlin.MyApp;
import com.elveza.android.nsm.NetworkSpeedMeasurement;
import com.elveza.android.util.log.Logger;

/**
 * 应用: 登录状态、自选股列表 (与股吧共用, 见 MyApp) 与屏幕信息
 */
public class PadApplication extends MyApp {

	/** 是否自动登录 */
	public static boolean fPassAuLogin = false;
	/** 本次自动登录是否成功 */
	public static boolean mPassLoginSuccess = false;
	/** 三种自选股同步提示是否不再显示 */
	public static boolean[] SyncFlagDismiss = new boolean[3];
	/** 网络是否已初始化 */
	public static boolean hasInitNetWork = false;
	/** 屏幕宽高 (像素) */
	public static int WIDTH;
	public static int HEIGHT;

	/** 自选股上限 */
	public static final int MAX_SELF_STOCK = 50;

	/**
	 * Only stored and returned; nothing in this class checks its value.
	 */
	private int mStateForLandmine;
	private int mStatusBarHeight;

	@Override
	public void onCreate() {
		super.onCreate();
		// Taken once at start-up, so WIDTH and HEIGHT do not change after a later rotation.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		WIDTH = dm.widthPixels;
		HEIGHT = dm.heightPixels;
		// 服务器列表: 读取、测速并定时更新
		try {
			// A failure here is only logged, so the application still starts without speed
			// measurement.
			NetworkSpeedMeasurement.getInstance().init(this);
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	public static PadApplication getMyApp() {
		// Valid only because this class is the registered application, so MyApp.getMyApp() returns
		// this type.
		return (PadApplication) MyApp.getMyApp();
	}

	/** 平板: 屏幕尺寸为 large 或更大 */
	public static boolean isTablet(Context context) {
		// Masks out the size bits of screenLayout. Because the size constants rise from small to
		// xlarge, both large and xlarge pass.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isPad(Context context) {
		return isTablet(context);
	}

	/** 登录服务器的地址, 以 IP 表示 */
	public static String getSsoIp() {
		try {
			// Resolves the login host once per call and falls back to the host name if resolution
			// fails.
			return "http://" + InetAddress.getByName("sso.example").getHostAddress();
		} catch (Exception e) {
			return "http://sso.example";
		}
	}

	public int getSelfStockListSize() {
		return getSelfStockList().size();
	}

	public int getVecFreeStockSize() {
		return getVecFreeStock().size();
	}

	public boolean VecFreeStockIsEmpty() {
		return getVecFreeStock().isEmpty();
	}

	public boolean VecFreeStockIsFull() {
		// Full means at least 50 entries, so a list already over the limit also counts as full.
		return getVecFreeStock().size() >= MAX_SELF_STOCK;
	}

	public boolean vecFreeStockHasStock(String code) {
		return getVecFreeStock().contains(code);
	}

	public String getStockCode2(int i) {
		// Returns the first element of entry i, or null for a negative or too-large index instead
		// of throwing.
		return i >= 0 && i < getSelfStockList().size() ? getSelfStockList(i)[0] : null;
	}

	/** 交换自选股列表中的两项 */
	public void changeSelfStockListSeq(int a, int b) {
		// Collections.swap throws IndexOutOfBoundsException when either index is out of range.
		java.util.Collections.swap(getSelfStockList(), a, b);
	}

	/** 交换自选股代码表中的两项 */
	public void changeVecFreeStockSeq(int a, int b) {
		java.util.Collections.swap(getVecFreeStock(), a, b);
	}

	/** 自选股为空时放入默认的上证指数、深证成指, 并写入文件 */
	public void initSelfStockList() {
		// The defaults are added and then written to file so they persist; the method itself does
		// not check that the list is empty.
		addToSelfStockList(new String[] { "SH000001", "上证指数" });
		addToSelfStockList(new String[] { "SZ399001", "深证成指" });
		com.elveza.android.data.manager.StockManager.getInstance().writeToFile();
	}

	/** 注销: 清除登录状态与保存的密码 (保留用户名), 自选股换回未登录时的列表 */
	public void exitAccount() {
		// Static flags and user fields are cleared first, so screens that read them see a
		// logged-out state at once.
		mPassFlag = false;
		mPassLoginSuccess = false;
		fPassAuLogin = false;
		mUid = "";
		mUser.setUserPswd("");
		mUser.setPI("");
		mUser.setNickName("");
		mUser.setIntro("");
		mUser.setVUser("");
		mUser.setPermissionStatus((byte) 0);
		// PassUsrName is not removed, so the login screen can still pre-fill the user name.
		getSharedPreferences("eastmoney", MODE_PRIVATE).edit().putBoolean("PassFlag", false)
				.putBoolean("PassAuLoginFlag", false).putInt("UserLevel", 0).remove("PassUsrPswd").remove("muid")
				.remove("nickname").remove("intro").remove("pi").remove("vuser").remove("sex").remove("province")
				.remove("city").commit();
		// The watch list goes back to the locally saved list after the account data is cleared.
		com.elveza.android.data.manager.StockManager.getInstance().setContext(this).reset2LocalStockList();
	}

	/**
	 * 开机广告: 记下的广告图已不在时清除记下的广告名, 下次取到广告配置时重新下载图片
	 */
	public void getAdvImage() {
		SharedPreferences sp = getSharedPreferences("eastmoney", MODE_PRIVATE);
		String url = sp.getString(WelcomeActivity.SP_ADV_URL, "");
		// Clears the saved ad name only when a URL is saved and ImageUtil.load returns null for
		// it.
		if (url.length() > 0 && com.elveza.android.util.ImageUtil.load(this, url) == null) {
			sp.edit().putString(WelcomeActivity.SP_ADV_NAME, "").commit();
		}
	}

	/** 1: 个股, 2: 其他 */
	public void setStateForLandmine(int state) {
		mStateForLandmine = state;
	}

	public int getStateForLandmine() {
		return mStateForLandmine;
	}

	/** 状态栏高度, 0 表示还不知道 */
	public int getStatusBarHeight() {
		return mStatusBarHeight;
	}

	public void setStatusBarHeight(int height) {
		mStatusBarHeight = height;
	}
}

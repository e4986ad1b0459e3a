package com.elveza.gpad.mocha;

import java.net.InetAddress;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.cynono.android.berlin.MyApp;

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

	private int mStateForLandmine;
	private int mStatusBarHeight;

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		WIDTH = dm.widthPixels;
		HEIGHT = dm.heightPixels;
	}

	public static PadApplication getMyApp() {
		return (PadApplication) MyApp.getMyApp();
	}

	/** 平板: 屏幕尺寸为 large 或更大 */
	public static boolean isTablet(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isPad(Context context) {
		return isTablet(context);
	}

	/** 登录服务器的地址, 以 IP 表示 */
	public static String getSsoIp() {
		try {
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
		return getVecFreeStock().size() >= MAX_SELF_STOCK;
	}

	public boolean vecFreeStockHasStock(String code) {
		return getVecFreeStock().contains(code);
	}

	public String getStockCode2(int i) {
		return i >= 0 && i < getSelfStockList().size() ? getSelfStockList(i)[0] : null;
	}

	/** 交换自选股列表中的两项 */
	public void changeSelfStockListSeq(int a, int b) {
		java.util.Collections.swap(getSelfStockList(), a, b);
	}

	/** 交换自选股代码表中的两项 */
	public void changeVecFreeStockSeq(int a, int b) {
		java.util.Collections.swap(getVecFreeStock(), a, b);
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

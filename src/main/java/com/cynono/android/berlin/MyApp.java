package com.cynono.android.berlin;

import java.util.Vector;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * 股吧与行情共用的 Application: 登录状态与自选股列表
 */
public class MyApp extends Application {

	private static MyApp sApp;

	/** 用户 id, 未登录时为 "" */
	public static String mUid = "";
	/** 是否已登录 */
	public static boolean mPassFlag = false;
	public static User mUser = new User();
	/** 最近显示的 Activity */
	public static Activity lastActivity;

	/** 自选股列表, 每项为 {代码, 名称}, 代码如 "SH600000" */
	private final Vector<String[]> mSelfStockList = new Vector<String[]>();
	/** 自选股代码, 与 mSelfStockList 同序 */
	private final Vector<String> mVecFreeStock = new Vector<String>();

	@Override
	public void onCreate() {
		super.onCreate();
		sApp = this;
	}

	public static MyApp getMyApp() {
		return sApp;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public boolean isLogin() {
		return mPassFlag && mUid != null && mUid.length() > 0;
	}

	public Vector<String[]> getSelfStockList() {
		return mSelfStockList;
	}

	public String[] getSelfStockList(int i) {
		return mSelfStockList.get(i);
	}

	public int getSelfStockCount() {
		return mSelfStockList.size();
	}

	/** 代码在自选股列表中的位置, 不在列表中时为 -1 */
	public int getStockIndex(String code) {
		return getVecFreeStock().indexOf(code);
	}

	public String getStockName(int i) {
		return i >= 0 && i < mSelfStockList.size() ? mSelfStockList.get(i)[1] : null;
	}

	public Vector<String> getVecFreeStock() {
		synchronized (mSelfStockList) {
			// 列表也可能被直接改动 (getSelfStockList().add), 此时按列表重建代码表
			if (mVecFreeStock.size() != mSelfStockList.size()) {
				rebuildCodes();
			}
		}
		return mVecFreeStock;
	}

	/** 换成新的列表, 代码表随之重建 */
	public void setSelfStockList(Vector<String[]> list) {
		synchronized (mSelfStockList) {
			if (list != mSelfStockList) {
				mSelfStockList.clear();
				mSelfStockList.addAll(list);
			}
			rebuildCodes();
		}
	}

	public void addToSelfStockList(String[] stock) {
		synchronized (mSelfStockList) {
			mSelfStockList.add(stock);
			mVecFreeStock.add(stock[0]);
		}
	}

	public void removeSelfStockList(int index) {
		synchronized (mSelfStockList) {
			if (index >= 0 && index < mSelfStockList.size()) {
				mSelfStockList.remove(index);
				rebuildCodes();
			}
		}
	}

	protected void rebuildCodes() {
		mVecFreeStock.clear();
		for (String[] s : mSelfStockList) {
			mVecFreeStock.add(s[0]);
		}
	}
}

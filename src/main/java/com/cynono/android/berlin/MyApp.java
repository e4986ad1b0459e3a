/*
 * Application object that holds app-wide login state in static fields. Per instance, it holds the
 * saved topic bars and the self-selected stock list. onCreate stores the instance, so getMyApp
 * returns null and isThirdParyLogin returns false before then. initLoginData reads the topic bars
 * for the logged-in uid, and each setVecTopic call writes them back. The stock list has a parallel
 * vector of codes in the same order, which is rebuilt when the list is replaced or shrinks, or
 * when the two sizes differ.
 */
package com.cynono.android.berlin;

import java.util.Vector;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.cynono.android.util.GubaWriteToRecent;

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
	/** 股吧是否还未初始化 (InitGubaApp 只做一次) */
	public static boolean isFirstRun = true;
	/** 资讯正文是否注明来源 */
	public static boolean mBestTone = false;
	/** 第三方登录得到的通行密钥, 没有时为 "" */
	public String mPassKey = "";

	/** 保存各帐号已收藏的话题吧 (以 uid 为键, 代码以逗号分隔) */
	private static final String TOPIC_PREFS = "guba_topic";
	/** 已收藏的话题吧代码 */
	private final Vector<String> mVecTopic = new Vector<String>();
	/** 是否有新版本 */
	private boolean mExistUpdate = false;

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

	/** 股吧初始化: 读回最近访问的吧 */
	public void InitGubaApp() {
		GubaWriteToRecent.load(this);
	}

	/** 按当前登录的帐号读回已收藏的话题吧 (未登录时清空) */
	public void initLoginData() {
		synchronized (mVecTopic) {
			mVecTopic.clear();
			if (isLogin()) {
				// Codes are stored under the uid key as comma-joined text, such as "a,b,". split
				// drops the trailing empty piece, and the length check skips the single empty
				// piece that "" splits into.
				String saved = getSharedPreferences(TOPIC_PREFS, MODE_PRIVATE).getString(mUid, "");
				for (String code : saved.split(",")) {
					if (code.length() > 0) {
						mVecTopic.add(code);
					}
				}
			}
		}
	}

	/** 话题吧是否已收藏 */
	public boolean isVecTopicHasItem(String topicCode) {
		return topicCode != null && mVecTopic.contains(topicCode);
	}

	/** 记下话题吧的收藏 (isAdd) 或取消 */
	public void setVecTopic(String topicCode, boolean isAdd) {
		synchronized (mVecTopic) {
			// Removing first keeps each code at most once and moves a re-added code to the end.
			mVecTopic.remove(topicCode);
			if (isAdd) {
				mVecTopic.add(topicCode);
			}
			// Only a logged-in uid is persisted; otherwise the change stays in memory until the
			// next initLoginData clears it.
			if (isLogin()) {
				StringBuilder sb = new StringBuilder();
				for (String code : mVecTopic) {
					sb.append(code).append(',');
				}
				getSharedPreferences(TOPIC_PREFS, MODE_PRIVATE).edit().putString(mUid, sb.toString()).commit();
			}
		}
	}

	/** 已加入自选股或已收藏的话题吧 */
	public boolean isAdded(String code) {
		return getStockIndex(code) >= 0 || isVecTopicHasItem(code);
	}

	/** 用第三方帐号登录时, 发帖等用通行密钥代替密码 */
	public static boolean isThirdParyLogin() {
		return sApp != null && sApp.mPassKey != null && sApp.mPassKey.length() > 0;
	}

	public void setExistUpdate(boolean exist) {
		mExistUpdate = exist;
	}

	/** 由 PadApplication 记录 */
	public void setStateForLandmine(int state) {
	}

	public boolean isLogin() {
		// Both the flag and a non-empty uid are required.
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
		// Out-of-range indexes give null instead of throwing.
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
			// Passing the held list itself skips the copy, which would otherwise clear the list
			// before copying from it. In that case the method only rebuilds the codes.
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
			// Appending the code here keeps both vectors the same length without a rebuild.
			mVecFreeStock.add(stock[0]);
		}
	}

	public void removeSelfStockList(int index) {
		synchronized (mSelfStockList) {
			// Out-of-range indexes are ignored.
			if (index >= 0 && index < mSelfStockList.size()) {
				mSelfStockList.remove(index);
				rebuildCodes();
			}
		}
	}

	/**
	 * Callers here hold the mSelfStockList lock. The code vector is refilled from element 0 of
	 * each entry.
	 */
	protected void rebuildCodes() {
		mVecFreeStock.clear();
		for (String[] s : mSelfStockList) {
			mVecFreeStock.add(s[0]);
		}
	}
}

/*
 * Static helpers shared by the forum screens. One checks connectivity and can show a toast; the
 * other keeps an in-memory list of visited bars, most recent first, capped at MAX_LATER_STOCK
 * entries.
 */
package com.cynono.android.global;

import java.util.Vector;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 股吧的全局方法: 网络状态, 最近访问的吧
 */
public class GlobalFunction {

	/** 最近访问的吧最多保留的个数 */
	public static final int MAX_LATER_STOCK = 5;

	/** 最近访问的吧, 每项 {代码, 名称}, 最近的在前 */
	private static final Vector<String[]> mLaterStockList = new Vector<String[]>();

	/**
	 * 当前是否有可用网络
	 * 
	 * @param showTip 没有网络时是否提示
	 */
	public static boolean isConnectOnce(Context context, boolean showTip) {
		boolean connected = false;
		// A null context yields false without a toast.
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			connected = info != null && info.isConnected();
			if (!connected && showTip) {
				Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		}
		return connected;
	}

	/** 记下刚访问的吧 (同一代码只留一项, 放到最前) */
	public static void addToLaterStockList(String code, String name) {
		if (code == null || code.length() == 0) {
			return;
		}
		synchronized (mLaterStockList) {
			// Scanning backwards means removal by index skips nothing, so every duplicate of the
			// code is removed.
			for (int i = mLaterStockList.size() - 1; i >= 0; i--) {
				if (code.equals(mLaterStockList.get(i)[0])) {
					mLaterStockList.remove(i);
				}
			}
			// For example, [A,B,C,D,E] plus C becomes [C,A,B,D,E]; adding F then drops E to stay
			// at five.
			mLaterStockList.add(0, new String[] { code, name == null ? "" : name });
			while (mLaterStockList.size() > MAX_LATER_STOCK) {
				mLaterStockList.remove(mLaterStockList.size() - 1);
			}
		}
	}

	public static Vector<String[]> getLaterStockList() {
		// Returns the live vector, not a copy.
		return mLaterStockList;
	}
}

/*
 * Moves app state between Android SharedPreferences and static fields on PadApplication.
 * reloadResource reads the saved login name and password (each passed through
 * BlowfishUtil.decryptString), the login and sync-dismiss flags and the profile strings into
 * PadApplication and mUser. It then hands mPassFlag to StockManager.initFreeStock.
 * intLocalSelfStock adds two index codes to the self-stock list once, and only while not logged
 * in. saveKlineAvgLine and getCacheAvgLine keep one boolean per moving-average line in the "kline"
 * file, under keys ma0, ma1 and so on.
 */
package com.elveza.android.sharecache;

import android.content.Context;
import android.content.SharedPreferences;

import com.elveza.android.data.manager.StockManager;
import com.elveza.android.util.BlowfishUtil;
import com.elveza.android.util.log.Logger;
import com.elveza.gpad.mocha.PadApplication;

public class ShareCache {

	/**
	 * 从本地配置中重新读取登录与用户信息
	 * 
	 * @param context
	 */
	public static void reloadResource(Context context) {
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences settings = context.getSharedPreferences(
				"eastmoney", 0);
		Logger.i("",
				"get PassAuLoginFlag value"
						+ settings.getBoolean("PassFlag", false));

		String UserName;
		// A null decrypt result becomes an empty string, so setUserName never receives null; the
		// password branch below follows the same rule.
		if (new BlowfishUtil("BLOWFISH_KEY_PLACEHOLDER").decryptString(settings
				.getString("PassUsrName", "")) == null) {
			UserName = "";
		} else {
			UserName = new BlowfishUtil("BLOWFISH_KEY_PLACEHOLDER")
					.decryptString(settings.getString("PassUsrName", ""));
		}
		PadApplication.mUser.setUserName(UserName);
		String s;
		if (new BlowfishUtil("BLOWFISH_KEY_PLACEHOLDER").decryptString(settings
				.getString("PassUsrPswd", "")) == null) {
			s = "";
		} else {
			s = new BlowfishUtil("BLOWFISH_KEY_PLACEHOLDER")
					.decryptString(settings.getString("PassUsrPswd", ""));
		}
		PadApplication.mUser.setUserPswd(s);
		PadApplication.mPassFlag = settings.getBoolean("PassFlag", false);
		PadApplication.fPassAuLogin = settings.getBoolean("PassAuLoginFlag",
				false);
		PadApplication.SyncFlagDismiss[0] = settings.getBoolean(
				"SyncFlagDismiss0", false);
		PadApplication.SyncFlagDismiss[1] = settings.getBoolean(
				"SyncFlagDismiss1", false);
		PadApplication.SyncFlagDismiss[2] = settings.getBoolean(
				"SyncFlagDismiss2", false);
		// The stored int is narrowed to a byte, so values outside -128..127 wrap: 200, for
		// example, arrives as -56.
		PadApplication.mUser.setPermissionStatus((byte) settings.getInt(
				"UserLevel", 0));
		PadApplication.mUid = settings.getString("muid", "");
		PadApplication.mUser.setNickName(settings.getString("nickname", ""));
		PadApplication.mUser.setIntro(settings.getString("intro", ""));
		PadApplication.mUser.setPI(settings.getString("pi", ""));
		PadApplication.mUser.setLoginType(settings.getString("loginType", ""));
		// 读取行情本地信息
		StockManager.getInstance().setContext(context)
				.initFreeStock(PadApplication.mPassFlag);
	}

	public static void clearSharePreferences(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"eastmoney", 0);
		// commit() writes synchronously and removes every key in this file, credentials and flags
		// included; the "selfstock" and "kline" files are untouched, so the seeding marker
		// survives.
		settings.edit().clear().commit();
	}

	public static void intLocalSelfStock(Context context) {
		SharedPreferences settings = context.getSharedPreferences("selfstock",0);
		boolean flag = settings.getBoolean("selfstockexist", false);
		// Seeding runs only while mPassFlag is false and the marker is missing; once
		// "selfstockexist" is true, later calls skip the whole block.
		if (!PadApplication.mPassFlag && !flag) {
			//增加上证指数
			String[] temp = new String[2];
			temp[0] = "SH000001";
			temp[1] = "上证指数";
			PadApplication.getMyApp().addToSelfStockList(temp);
			
			//增加深成指
			String[] temp1 = new String[2];
			temp1[0] = "SZ399001";
			temp1[1] = "深证成指";
			PadApplication.getMyApp().addToSelfStockList(temp1);
			
			//写入文件 (同步写入, 随后的 reloadResource 要读到它)
			StockManager.getInstance().new WriteToText().run();
			// The marker is committed only after run() returns, so if the write throws, the marker
			// stays false and the next call seeds again.
			settings.edit().putBoolean("selfstockexist", true).commit();
		}
	}
	
	/**
	 * 保存k线均线
	 * @param context
	 * @param bmaLine
	 */
	public static void saveKlineAvgLine(Context context,boolean[]bmaLine){
		SharedPreferences settings = context.getSharedPreferences("kline", 0);
		SharedPreferences.Editor editor=settings.edit();
		for (int i = 0; i < bmaLine.length; i++) {
			editor.putBoolean("ma"+i, bmaLine[i]);
		}
		editor.commit();
	}
	/**
	 * 获取K线均线
	 * @param context
	 * @param df 默认值
	 * @return
	 */
	public static boolean[] getCacheAvgLine(Context context,boolean[]df){
		SharedPreferences settings = context.getSharedPreferences("kline", 0);
		boolean[] bma=new boolean[df.length];
		for (int i = 0; i < df.length; i++) {
			// Absent keys fall back to df[i], and the result length follows df: with a df of
			// length 3, only ma0..ma2 are read, even if more were saved.
			bma[i]=settings.getBoolean("ma"+i, df[i]);
		}
		return bma;
	}
}

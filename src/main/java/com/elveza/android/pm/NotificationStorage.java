/*
 * Keeps one saved alert per stock code in a private SharedPreferences file keyed by that code.
 * Saving overwrites the previous entry, reading parses the stored text back as JSON, and removal
 * or clearing drops one entry or all of them. Every write uses commit, so it finishes on the
 * calling thread before the method returns.
 */
package com.elveza.android.pm;

import android.content.Context;
import android.content.SharedPreferences;

import com.elveza.android.network.pm.xmpp.bean.EmPMbean;

import org.json.JSONObject;

/**
 * 收到的个股预警消息, 每只股票 (如 "SH600000") 保留最近一条, 个股图表上方显示它
 */
public class NotificationStorage {

	private static final String PREFS = "pm_notification";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void saveBean(String stockNum, EmPMbean bean, Context context) {
		prefs(context).edit().putString(stockNum, bean.toString()).commit();
	}

	/** 这只股票最近的一条预警, 没有时为 null */
	public static EmPMbean getEMPMBean(String stockNum, Context context) {
		String s = prefs(context).getString(stockNum, null);
		if (s == null) {
			return null;
		}
		try {
			// Stored text that is not valid JSON, or that fromJson rejects, gives null, the same
			// result as a missing key.
			return EmPMbean.fromJson(new JSONObject(s));
		} catch (Exception e) {
			return null;
		}
	}

	public static void delBean(String stockNum, Context context) {
		prefs(context).edit().remove(stockNum).commit();
	}

	public static void clearAll(Context context) {
		prefs(context).edit().clear().commit();
	}
}

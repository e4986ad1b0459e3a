/*
 * Stand-in for the phone-information collection SDK (not served by any registry): only the
 * members this project calls, answered from the Android system services.
 */
package com.infocollection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class PhoneInfo {

	private static String sIP = "";

	/** "wifi", "mobile" or "Unknown" */
	public static String getNetWorkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null) {
			return "Unknown";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	/** the operator's name as the SIM reports it, or null */
	public static String getProvidersName(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String name = tm == null ? null : tm.getSimOperatorName();
		return name == null || name.length() == 0 ? null : name;
	}

	public static void setIP(String ip) {
		sIP = ip;
	}

	public static String getIP() {
		return sIP;
	}
}

/*
 * Collects app and device details into an ordered string map for the statistics header.
 */
package com.elveza.android.analyse;

import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.infocollection.PhoneInfo;

/**
 * 设备与应用信息
 */
public class PhoneInfoManager {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Any failure looking up the package gives an empty version.
			return "";
		}
	}

	public static Map<String, String> getHeader(Context context) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		map.put("app", context.getPackageName());
		map.put("version", getVersionName(context));
		map.put("model", Build.MODEL);
		map.put("os", "Android " + Build.VERSION.RELEASE);
		// Width by height in pixels, e.g. "1080x1920".
		map.put("screen", dm.widthPixels + "x" + dm.heightPixels);
		map.put("network", PhoneInfo.getNetWorkType(context));
		map.put("ip", PhoneInfo.getIP());
		return map;
	}
}

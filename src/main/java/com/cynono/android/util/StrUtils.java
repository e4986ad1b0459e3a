/*
 * Small string helpers: emptiness checks, a local IP lookup passed to GubaInfoUtil, and adding a
 * trailing 吧 to a name.
 */
package com.cynono.android.util;

import com.cynono.android.gubaproj.guba.util.GubaInfoUtil;

/**
 * 字符串工具
 */
public class StrUtils {

	/** null 或 "" */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** 不为 null, 且不全是空白 */
	public static boolean isNotBlank(String str) {
		// Whitespace-only input such as "  " counts as blank, unlike with isNotEmpty.
		return str != null && str.trim().length() > 0;
	}

	/** 未登录时显示的名字: 本机 IP */
	public static String getIP() {
		return GubaInfoUtil.getLocalIpAddress();
	}

	/** 吧名: 不以"吧"结尾时补上 */
	public static String endWithBar(String name) {
		// Null and empty names come back unchanged; "abc" becomes "abc吧".
		if (isEmpty(name) || name.endsWith("吧")) {
			return name;
		}
		return name + "吧";
	}
}

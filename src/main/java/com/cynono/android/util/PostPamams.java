/*
 * Joins a Hashtable's entries as key=value pairs separated by '&', in Hashtable iteration order:
 * {a=1, b=2} may give "a=1&b=2" or "b=2&a=1", and an empty table gives "".
 */
package com.cynono.android.util;

import java.util.Hashtable;
import java.util.Map;

/**
 * 表单参数: "k=v&k=v" (值由调用方编码)
 */
public class PostPamams {

	public static String getParams(Hashtable<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}
}

package com.cynono.android.list.pic;

/**
 * 文件名工具
 */
public class FileUtil {

	/** 地址中最后一个 "/" 之后的部分 (去掉 "?" 之后的参数) */
	public static String getFileName(String url) {
		if (url == null) {
			return "";
		}
		String name = url;
		int q = name.indexOf('?');
		if (q >= 0) {
			name = name.substring(0, q);
		}
		// With no "/", lastIndexOf returns -1, so the whole string is kept.
		return name.substring(name.lastIndexOf('/') + 1);
	}
}

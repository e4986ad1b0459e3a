/*
 * Returns the MD5 hex digest of a string's UTF-8 bytes; a null input is hashed as the empty
 * string.
 */
package com.elveza.android.util;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5 摘要, 32 位小写十六进制 (股吧与测速也用这个类)
 */
public class MD5 {
	private static final MD5 instance = new MD5();

	public static MD5 getInstance() {
		return instance;
	}

	public static String toMD5(String s) {
		if (s == null) {
			s = "";
		}
		try {
			return DigestUtils.md5Hex(s.getBytes("UTF-8"));
		} catch (Exception e) {
			// If UTF-8 encoding throws, the library's String overload hashes the text directly.
			return DigestUtils.md5Hex(s);
		}
	}
}

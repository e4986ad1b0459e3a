/*
 * Percent-encodes text using the bytes of the given charset, leaving unreserved characters and
 * existing escapes as they are.
 */
package com.cynono.android.util;

/**
 * 搜索内容的编码
 */
public class DataOperation {

	/**
	 * 按 charset 的字节做 URL 编码; 已编码的 "%xx" 保持不变, 字母、数字与 "-_.~" 也不编码
	 */
	public static String convertSearchContent(String text, String charset) {
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				// A '%' counts as an existing escape only when two hex digits follow; otherwise it
				// is encoded itself as %25.
				if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.~".indexOf(c) >= 0
						|| (c == '%' && i + 2 < text.length() && "0123456789ABCDEFabcdef".indexOf(text.charAt(i + 1)) >= 0
								&& "0123456789ABCDEFabcdef".indexOf(text.charAt(i + 2)) >= 0)) {
					sb.append(c);
					continue;
				}
				int end = i + 1;
				// Takes a surrogate pair together so a supplementary character is encoded from its
				// full byte sequence.
				if (Character.isHighSurrogate(c) && end < text.length()) {
					end++;
				}
				// A space gives %20; a character that is three bytes in UTF-8 gives three %XX
				// groups.
				for (byte b : text.substring(i, end).getBytes(charset)) {
					sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
							.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
				}
				i = end - 1;
			}
		} catch (Exception e) {
			// An unknown charset or a null text ends here and returns text unchanged.
			return text;
		}
		return sb.toString();
	}
}

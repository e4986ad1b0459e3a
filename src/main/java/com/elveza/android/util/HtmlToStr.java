/*
 * Strips HTML to plain text: removes script and style blocks, turns br tags into newlines, drops
 * other tags and decodes a few entities. Null input gives an empty string.
 */
package com.elveza.android.util;

/**
 * 去掉 html 标签, 留下文本
 */
public class HtmlToStr {

	public static String htmlToStr2(String html) {
		if (html == null) {
			return "";
		}
		// The backreference makes a block end at its own closing tag; (?is) ignores case and lets
		// . match newlines.
		String s = html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "");
		s = s.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("<[^>]*>", "");
		// &amp; is decoded last, so "&amp;lt;" becomes "&lt;" rather than "<".
		return s.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&amp;", "&");
	}
}

/*
 * Converts post text between HTML and plain text: handString strips markup for plain display, and
 * handCounterfeitText escapes user input so it can be shown as HTML. Both turn null into "".
 */
package com.cynono.android.list;

import android.text.Html;

import com.cynono.android.gubaproj.guba.util.GubaInfoUtil;

/**
 * 帖子文字的处理: html 与纯文本之间的转换
 */
public class SpannableUtil {

	/** 去掉 html (含 @ 链接), 得到纯文本 */
	public static String handString(String text) {
		if (text == null) {
			return "";
		}
		// Applies the project's text handling first, then Html.fromHtml drops tags and decodes
		// entities, and surrounding whitespace is trimmed.
		return Html.fromHtml(GubaInfoUtil.getHandText(text)).toString().trim();
	}

	/** 用户输入的纯文本转为可按 html 显示的文字 (转义特殊字符, 换行变为 &lt;br/&gt;) */
	public static String handCounterfeitText(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// Example: "a<b\n" becomes "a&lt;b<br/>".
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\n':
				sb.append("<br/>");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}

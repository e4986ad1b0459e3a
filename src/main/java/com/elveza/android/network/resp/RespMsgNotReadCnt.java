/*
 * Turns the text body of an unread-count response into a two-column string table.
 */
package com.elveza.android.network.resp;

import com.elveza.android.network.http.SpecialResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读消息数 (SuperScriptGet): 每行 "消息类型|未读数"
 */
public class RespMsgNotReadCnt {

	/** 每行拆成 {类型, 未读数}; 未读数不是整数的行不要; 没有内容时为 null */
	public static String[][] getRespMsgNotReadCnt(SpecialResponse response) {
		if (response == null || response.content == null) {
			return null;
		}
		List<String[]> rows = new ArrayList<String[]>();
		// Blank lines, lines without a '|' and lines whose count is not all digits are dropped,
		// and fields after the second are ignored. For example 'news|3' gives {news, 3} and
		// 'news|x' is skipped.
		for (String line : response.content.split("\n")) {
			String[] fields = line.trim().split("\\|");
			if (fields.length >= 2 && fields[1].trim().matches("\\d+")) {
				rows.add(new String[] { fields[0].trim(), fields[1].trim() });
			}
		}
		return rows.toArray(new String[rows.size()][]);
	}
}

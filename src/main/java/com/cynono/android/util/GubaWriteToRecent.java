/*
 * A Runnable that saves the recent list from GlobalFunction into private SharedPreferences as
 * text. The static load parses that text back and re-adds each entry through GlobalFunction.
 */
package com.cynono.android.util;

import java.util.Vector;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynono.android.global.GlobalFunction;

/**
 * 把最近访问的吧 (GlobalFunction.getLaterStockList) 写入 SharedPreferences; load 读回
 */
public class GubaWriteToRecent implements Runnable {

	private static final String PREFS = "guba_recent";
	private static final String KEY = "recent";

	private final Context mContext;

	public GubaWriteToRecent(Context context) {
		// Keeps the application context, so the task holds on to no activity; a null context makes
		// run a no-op.
		mContext = context == null ? null : context.getApplicationContext();
	}

	@Override
	public void run() {
		if (mContext == null) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		Vector<String[]> list = GlobalFunction.getLaterStockList();
		// Locks the Vector itself, the monitor its own methods use, so the list cannot change
		// during iteration.
		synchronized (list) {
			for (String[] s : list) {
				// 代码与名称以 "|" 分隔, 各项以换行分隔
				sb.append(s[0]).append('|').append(s[1].replace('\n', ' ').replace('|', ' ')).append('\n');
			}
		}
		// Code 123 with name abc becomes the line "123|abc"; commit writes before run returns.
		mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, sb.toString()).commit();
	}

	/** 读回保存的列表 (最近的在前) */
	public static void load(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// With nothing saved, split gives [""], whose line has no '|' and is skipped.
		String[] lines = sp.getString(KEY, "").split("\n");
		// Walks from the last stored line to the first; bar > 0 also skips lines with an empty
		// code.
		for (int i = lines.length - 1; i >= 0; i--) {
			int bar = lines[i].indexOf('|');
			if (bar > 0) {
				GlobalFunction.addToLaterStockList(lines[i].substring(0, bar), lines[i].substring(bar + 1));
			}
		}
	}
}

/*
 * Adds up foreground time per activity class between start and end calls and hands the totals over
 * to the statistics body.
 */
package com.elveza.android.analyse;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import android.app.Activity;

/**
 * 各页面 (Activity) 在前台停留的时间
 */
public class PageDurationManager {

	/**
	 * Keyed by the activity's simple class name, so all instances of one class share an entry.
	 */
	private static final Map<String, Long> sStarts = new HashMap<String, Long>();
	private static final Map<String, Long> sDurations = new LinkedHashMap<String, Long>();

	public static synchronized void onPageStart(Activity activity) {
		sStarts.put(activity.getClass().getSimpleName(), System.currentTimeMillis());
	}

	public static synchronized void onPageEnd(Activity activity) {
		String page = activity.getClass().getSimpleName();
		// An end without a matching start adds nothing; a repeated start replaces the earlier
		// time.
		Long start = sStarts.remove(page);
		if (start != null) {
			Long sum = sDurations.get(page);
			sDurations.put(page, (sum == null ? 0 : sum) + System.currentTimeMillis() - start);
		}
	}

	/** 取出并清空已累计的时长 (毫秒) */
	static synchronized Map<String, Long> takeDurations() {
		// Copy and clear happen under one lock, so no onPageEnd can fall between them.
		Map<String, Long> copy = new LinkedHashMap<String, Long>(sDurations);
		sDurations.clear();
		return copy;
	}
}

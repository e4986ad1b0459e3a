/*
 * Turns server time strings into short labels relative to the current clock. Both public methods
 * go through parse, which normalizes the text and tries a pattern with seconds, then one without.
 * Input that cannot be parsed is returned as given, and null becomes "".
 */
package com.cynono.android.gubaproj.guba.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 股吧时间的显示: 服务器时间为 "yyyy-MM-dd HH:mm:ss"
 */
public class GubaTimeFormat {

	private static Date parse(String time) {
		if (time == null) {
			return null;
		}
		String t = time.trim();
		// "2015-03-04 10:11:12.0" (Timestamp.toString) 与 "2015/03/04 10:11:12" 也按同一格式读
		t = t.replace('/', '-');
		// Keeps at most 19 characters, the length of the seconds pattern, which drops any fraction
		// or other trailing text.
		if (t.length() > 19) {
			t = t.substring(0, 19);
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(t);
		} catch (ParseException e) {
			try {
				// Fallback for strings without seconds, such as "2015-03-04 10:11".
				return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(t);
			} catch (ParseException e2) {
				return null;
			}
		}
	}

	private static Calendar now() {
		return Calendar.getInstance();
	}

	/**
	 * 发表日期: 今天为 "今天 HH:mm", 今年为 "MM-dd", 否则 "yyyy-MM-dd"; 读不出时原样返回
	 */
	public static String getTimeDay(String time) {
		Date d = parse(time);
		if (d == null) {
			return time == null ? "" : time;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		Calendar n = now();
		if (c.get(Calendar.YEAR) != n.get(Calendar.YEAR)) {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d);
		}
		// The year is already known to match here, so an equal day-of-year means the same calendar
		// day.
		if (c.get(Calendar.DAY_OF_YEAR) == n.get(Calendar.DAY_OF_YEAR)) {
			return "今天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(d);
		}
		return new SimpleDateFormat("MM-dd", Locale.CHINA).format(d);
	}

	/**
	 * 时刻: 一小时内为 "N分钟前", 今天为 "HH:mm", 今年为 "MM-dd HH:mm", 否则 "yyyy-MM-dd HH:mm"
	 */
	public static String getTime(String time) {
		Date d = parse(time);
		if (d == null) {
			return time == null ? "" : time;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		Calendar n = now();
		// Whole minutes elapsed, truncated: 59 min 59 s gives 59 and a minutes-ago label. A time
		// in the future gives a negative value and falls through to the date formats.
		long minutes = (n.getTimeInMillis() - d.getTime()) / 60000;
		if (minutes >= 0 && minutes < 60) {
			// 0 means less than a full minute has passed.
			return minutes == 0 ? "刚刚" : minutes + "分钟前";
		}
		if (c.get(Calendar.YEAR) != n.get(Calendar.YEAR)) {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(d);
		}
		if (c.get(Calendar.DAY_OF_YEAR) == n.get(Calendar.DAY_OF_YEAR)) {
			return new SimpleDateFormat("HH:mm", Locale.CHINA).format(d);
		}
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(d);
	}
}

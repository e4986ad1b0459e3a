/*
 * Static helpers for K-line periods: the bar length of a cycle code, the current time converted to
 * the bar time format, merging historic and today's bars, and aligning indicator rows to bar
 * times. Bars are int rows whose first element is the time, and the methods expect rows sorted by
 * ascending time.
 */
package com.elveza.android.stockdetail.view.controller;

import java.util.Calendar;
import java.util.HashMap;

/**
 * K线的周期换算与数据合并（静态方法）。
 * K线时间：日、周、月线为 yyyyMMdd；分钟线为 ((年<<4)+月)<<16 | 日<<11 | 时<<6 | 分。
 */
public class KLineController {

	/**
	 * 每根K线的毫秒数。月线（9）没有固定长度，返回负数，调用方改用屏幕可显示的根数。
	 */
	public static int computeCycleLength(byte cycle) {
		// Cycle codes 1 to 6 are 1, 5, 15, 30, 60 and 120 minutes, 7 is a day and 8 a week; any
		// other code returns -1.
		switch (cycle) {
		case 1:
			return 60 * 1000;
		case 2:
			return 5 * 60 * 1000;
		case 3:
			return 15 * 60 * 1000;
		case 4:
			return 30 * 60 * 1000;
		case 5:
			return 60 * 60 * 1000;
		case 6:
			return 120 * 60 * 1000;
		case 7:
			return 24 * 60 * 60 * 1000;
		case 8:
			return 7 * 24 * 60 * 60 * 1000;
		default:
			return -1;
		}
	}

	/**
	 * 把 "yyyyMMddTHHmmss" 形式的当前时间换成该周期的K线时间格式。
	 */
	public static int computeTime(byte cycle, String now) {
		// Day, week and month cycles take the first 8 characters, for example "20240315T093000"
		// becomes 20240315.
		if (cycle >= 7) {
			return Integer.parseInt(now.substring(0, 8));
		}
		// 与 Drawer.parseIntToYYMMDDHHMM 相同的打包, 直接由各段算出 (yyMMddHHmm 在 2022 年以后放不进 int)
		int year = Integer.parseInt(now.substring(0, 4));
		int month = Integer.parseInt(now.substring(4, 6));
		int day = Integer.parseInt(now.substring(6, 8));
		int hour = Integer.parseInt(now.substring(9, 11));
		int minute = Integer.parseInt(now.substring(11, 13));
		return (((year << 4) + month) << 16) + (day << 11) + (hour << 6) + minute;
	}

	/**
	 * 合并历史K线和当日K线。日线及以下：历史中早于当日第一根的K线在前，当日K线在后；
	 * 周线、月线：当日的日K线与同一周（月）的最后一根历史K线合成一根，否则接在后面。
	 */
	public static int[][] mergeKData(int[][] his, int[][] today, byte cycle) {
		// An empty side returns the other array itself, not a copy.
		if (his == null || his.length == 0) {
			return today;
		}
		if (today == null || today.length == 0) {
			return his;
		}
		// Keeps only historic bars strictly earlier than today's first bar and drops the overlap.
		// For example historic times 1,2,3,4 and today starting at 3 give 1,2 followed by all of
		// today.
		if (cycle <= 7) {
			int n = 0;
			while (n < his.length && his[n][0] < today[0][0]) {
				n++;
			}
			int[][] result = new int[n + today.length][];
			System.arraycopy(his, 0, result, 0, n);
			System.arraycopy(today, 0, result, n, today.length);
			return result;
		}
		// Week and month cycles use only today's last bar.
		int[] last = his[his.length - 1];
		int[] day = today[today.length - 1];
		// A day bar not newer than the last historic bar leaves the history unchanged.
		if (day[0] <= last[0]) {
			return his;
		}
		if (samePeriod(last[0], day[0], cycle)) {
			int[][] result = new int[his.length][];
			System.arraycopy(his, 0, result, 0, his.length - 1);
			// The merged bar takes the day's time, keeps element 1 from history, takes the higher
			// element 2, the lower element 3 and the day's element 4, and sums elements 5 and 6.
			// The last historic row is cloned, so the input is not changed.
			int[] bar = last.clone();
			bar[0] = day[0];
			bar[2] = Math.max(last[2], day[2]);
			bar[3] = Math.min(last[3], day[3]);
			bar[4] = day[4];
			bar[5] = last[5] + day[5];
			bar[6] = last[6] + day[6];
			result[his.length - 1] = bar;
			return result;
		}
		int[][] result = new int[his.length + 1][];
		System.arraycopy(his, 0, result, 0, his.length);
		result[his.length] = day;
		return result;
	}

	// 两个 yyyyMMdd 日期是否在同一周（周一开始）或同一月
	private static boolean samePeriod(int date1, int date2, byte cycle) {
		if (cycle == 9) {
			// Month cycle compares yyyyMM, for example 20240301 and 20240329 both give 202403.
			return date1 / 100 == date2 / 100;
		}
		return weekStart(date1) == weekStart(date2);
	}

	private static long weekStart(int date) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(date / 10000, date / 100 % 100 - 1, date % 100);
		// Days back to Monday: Monday (2) gives 0, Sunday (1) gives 6, Saturday (7) gives 5.
		int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		c.add(Calendar.DAY_OF_MONTH, -back);
		return c.getTimeInMillis();
	}

	/**
	 * 按K线的时间对齐指标序列：返回与K线等长的数组，第 j 行为时间等于 kData[j][0] 的序列行，没有则为 null。
	 * type：0 资金趋势，1 DDX，2 DDY，3 DDZ（行的格式相同）。
	 */
	public static int[][] patchData(int[][] kData, int[][] series, byte type) {
		if (kData == null) {
			return null;
		}
		// If two rows share a time, the later one wins.
		HashMap<Integer, int[]> byTime = new HashMap<Integer, int[]>();
		if (series != null) {
			for (int[] row : series) {
				if (row != null) {
					byTime.put(row[0], row);
				}
			}
		}
		int[][] result = new int[kData.length][];
		for (int j = 0; j < kData.length; j++) {
			// Bars with no matching row get null, so callers must handle gaps.
			result[j] = byTime.get(kData[j][0]);
		}
		return result;
	}
}

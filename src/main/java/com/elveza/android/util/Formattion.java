/*
 * Static helpers that turn raw quote and news values into display strings. Fixed-point integers
 * become decimal text, and dates in yyyy-MM-dd form become year, month and day text with Chinese
 * unit markers. Packed six-digit times become HH:mm:ss, large share and market-value counts are
 * scaled into 亿 or 万亿 units, and price changes map to a colour. No method keeps state: each one
 * reads only its arguments and, for the date and time methods, the device clock. formatWithDecimal
 * builds on format, FormatColor(int, int) delegates to FormatColor(int), and formatPublishTime
 * asks isBeforeLastYear before its other rules.
 */
package com.elveza.android.util;

import android.graphics.Color;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Formattion {

	// 价格显示格式
	public static String FormatPrice(int iPrice, int iDec) {
		// Treats iPrice as an integer with iDec implied decimals. Zero-padding the absolute value
		// to at least iDec+1 digits keeps a digit before the point, so 5 with iDec 2 becomes "005"
		// and then "0.05". With iDec 0 the result ends in a bare point, as in "123.".
		String tString = String.valueOf(Math.abs(iPrice));
		while (tString.length() <= iDec)
			tString = "0" + tString;
		// The sign is added after padding so the minus never counts as a digit: -5 with iDec 2
		// gives "-0.05".
		if (iPrice < 0) {
			tString = "-" + tString;
		}
		return tString.substring(0, tString.length() - iDec) + "."
				+ tString.substring(tString.length() - iDec);
	}

	public static String formatWithDecimal(int iValue, int iOrigDec, int iDesDec) {
		// Renders with the source decimals first. It rounds half-up to iDesDec places only when
		// the source has more than two decimals: 123456 with 4 and 2 gives "12.3456" and then
		// "12.35". With iOrigDec 2 or less, format's text is returned and iDesDec is ignored.
		String value = format(iValue, iOrigDec);
		if (iOrigDec > 2) {
			BigDecimal b = new BigDecimal(value);
			b = b.setScale(iDesDec, BigDecimal.ROUND_HALF_UP);
			value = "" + b;
		}
		return value;
	}

	/**
	 * Same algorithm as FormatPrice: 1234 with d 2 gives "12.34".
	 */
	public static String format(int v, int d) {
		String s = String.valueOf(Math.abs(v));
		while (s.length() <= d)
			s = "0" + s;
		if (v < 0)
			s = "-" + s;
		return s.substring(0, s.length() - d) + "." + s.substring(s.length() - d);
	}

	public static String FormatDate(String iDate) {

		String[] temp;
		// Expects a date and a time separated by one space. The date part is split on '-' and the
		// text after the first space is appended unchanged. Input without a space throws
		// ArrayIndexOutOfBoundsException.
		temp = iDate.split(" ")[0].split("-");
		return temp[0] + "年" + temp[1] + "月" + temp[2] + "日" + " " + iDate.split(" ")[1];
	}

	public static String FormatRegDate(String iDate) {

		String[] tmp;
		// Like FormatDate, but everything after the first space is dropped, leaving only year,
		// month and day.
		tmp = iDate.split(" ")[0].split("-");
		return tmp[0] + "年" + tmp[1] + "月" + tmp[2] + "日";
	}

	// 时间显示格式
	public final static String FormatTime(int iTime) {

		// Reads iTime as HHmmss packed into decimal digits. Shorter values are left-padded with
		// zeros, so 93005 becomes "093005" and shows as "09:30:05". Longer values keep only their
		// first six digits.
		String tStr = String.valueOf(iTime);
		if (tStr.length() < 6) {
			for (int i = tStr.length(); i < 6; i++) {
				tStr = "0" + tStr;
			}
		} else if (tStr.length() > 6) {
			tStr = tStr.substring(0, 6);
		}
		return tStr.substring(0, 2) + ":" + tStr.substring(2, 4) + ":" + tStr.substring(4);
	}

	// 获得价格变动颜色值
	public static int FormatColor(int iPrice) {
		// A change of zero is white, a rise is red and a fall uses the green ARGB constant.
		if (iPrice == 0)
			return Color.WHITE;
		else
			return (iPrice > 0) ? Color.RED : 0xFF00CC00; // green
	}

	public static int FormatColor(int iPrice, int iClosePrice) {
		int tChange = iPrice - iClosePrice;
		// A zero price or a zero close counts as no data, so it gets the neutral colour rather
		// than a rise or fall.
		if (iPrice == 0 || iClosePrice == 0)
			tChange = 0;
		return FormatColor(tChange);
	}

	public static String FormatTotalShiZhi(long iTotalShiZhi) {

		// The input is multiplied by 10000, so it is taken in units of ten thousand, and the digit
		// count of the scaled value picks unit and precision. For example, 123456 becomes
		// 1234560000, which has 10 digits and prints "12.3亿".
		long TotalShiZhi = iTotalShiZhi * 10000;
		String money = String.valueOf(TotalShiZhi);
		int Length = money.length();
		String s;
		// Only exactly zero shows the dash here, while the two methods below also dash negative
		// input.
		if (iTotalShiZhi == 0) {
			s = "—";
		} else if (Length >= 13) {
			DecimalFormat df;
			df = new DecimalFormat("#0.00");
			// Thirteen or more digits switch to 万亿 (10^12) with two decimals.
			s = df.format(TotalShiZhi / 1000000000000.0) + "万亿";
		} else if (Length >= 11 && Length < 13) {
			// With 11 or 12 digits, whole 亿 are rounded by hand using the digit just below the 亿
			// place. For example, 12350000000 gives 123 and that digit is 5, so the result is
			// "124亿".
			long value = (TotalShiZhi / 10000000) % 10;
			s = (TotalShiZhi / 100000000 + (value >= 5 ? 1 : 0)) + "亿";
		} else if (Length >= 10 && Length < 11) {
			DecimalFormat df = new DecimalFormat("#0.0");
			s = df.format(TotalShiZhi / 100000000.0) + "亿";
		} else if (Length >= 9 && Length < 10) {
			DecimalFormat df = new DecimalFormat("#0.00");
			s = df.format(TotalShiZhi / 100000000.0) + "亿";
		} else {
			// Under 9 digits, meaning below one 亿, three decimals are kept: 50000000 gives
			// "0.500亿".
			DecimalFormat df = new DecimalFormat("#0.000");
			s = df.format(TotalShiZhi / 100000000.0) + "亿";
		}
		return s;
	}

	public static String FormatLiuTongShiZhi(long iLiuTongShiZhi) {

		// Same ×10000 scaling and digit-count ladder as FormatTotalShiZhi. Here non-positive input
		// shows the dash and everything under 10 digits uses two decimals.
		long LiuTongShiZhi = iLiuTongShiZhi * 10000;
		String money = String.valueOf(LiuTongShiZhi);
		int Length = money.length();
		String s;
		if (iLiuTongShiZhi <= 0) {
			s = "—";
		} else if (Length >= 13) {
			DecimalFormat df;
			df = new DecimalFormat("#0.00");
			s = df.format(LiuTongShiZhi / 1000000000000.0) + "万亿";
		} else if (Length >= 11 && Length < 13) {
			long value = (LiuTongShiZhi / 10000000) % 10;
			s = (LiuTongShiZhi / 100000000 + (value >= 5 ? 1 : 0)) + "亿";
		} else if (Length >= 10 && Length < 11) {
			DecimalFormat df = new DecimalFormat("#0.0");
			s = df.format(LiuTongShiZhi / 100000000.0) + "亿";
		} else {
			DecimalFormat df = new DecimalFormat("#0.00");
			s = df.format(LiuTongShiZhi / 100000000.0) + "亿";
		}
		return s;
	}

	public static String FormatGuBen(long iGuben) {
		// Same ladder as FormatLiuTongShiZhi but without the ×10000 scaling, so the input is a raw
		// count: 250000000 has 9 digits and gives "2.50亿".
		long GuBen = iGuben;
		String money = String.valueOf(GuBen);
		int Length = money.length();
		String s;
		if (iGuben <= 0) {
			s = "—";
		} else if (Length >= 13) {
			DecimalFormat df;

			df = new DecimalFormat("#0.00");
			s = df.format(GuBen / 1000000000000.0) + "万亿";
		} else if (Length >= 11 && Length < 13) {
			long value = (GuBen / 10000000) % 10;
			s = (GuBen / 100000000 + (value >= 5 ? 1 : 0)) + "亿";
		} else if (Length >= 10 && Length < 11) {
			DecimalFormat df = new DecimalFormat("#0.0");
			s = df.format(GuBen / 100000000.0) + "亿";
		} else {
			DecimalFormat df = new DecimalFormat("#0.00");
			s = df.format(GuBen / 100000000.0) + "亿";
		}
		return s;
	}

	// 格式化资讯显示日期
	public static String ShowNewstime(String fulltime) {
		String _day;
		try {
			// Expects text starting with yyyy-MM-dd HH:mm. Today's items show HH:mm, yesterday's
			// show 昨天 and older ones show MM-dd. Any exception, such as from a too-short string,
			// returns the input unchanged.
			_day = fulltime.substring(0, 10);
			String yestodayDate;
			String today;
			Calendar cal = Calendar.getInstance();
			// Yesterday here is the previous calendar day in the default time zone, matched by
			// date string, not by a 24-hour window.
			cal.add(Calendar.DATE, -1);
			yestodayDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
			Calendar cur = Calendar.getInstance();
			today = new SimpleDateFormat("yyyy-MM-dd").format(cur.getTime());
			if (today.equals(_day)) {
				fulltime = fulltime.substring(11, 16);
			} else if (yestodayDate.equals(_day)) {
				fulltime = "昨天";
			} else {
				fulltime = fulltime.substring(5, 10);
			}
		} catch (Exception e) {
		}
		return fulltime;
	}

	/**
	 * 发布时间的展示规则：
	 * 
	 * 通知从今天开始，按照时间计算方式来展示。
	 * 
	 * 1，小于1分钟，展示“刚刚”。（系统当前时间比较，不做服务器比较）
	 * 
	 * 2，小于1小时，展示“N分钟前”。（手机本地比较，不与服务器比较）
	 * 
	 * 3，小于24小时，展示“N小时前”。（手机本地比较，不与服务器比较）
	 * 
	 * 4，超过24小时且为昨天的，展示“昨天”。
	 * 
	 * 5，今年内，展示月份，格式：“01-05”。
	 * 
	 * 6，去年及以前的，展示年份，格式：“2014-01-15”。
	 * 
	 * 
	 */
	public static String formatPublishTime(String fulltime) {
		String _day;
		try {
			// Input must parse as yyyy-MM-dd HH:mm:ss, and any parse or substring failure returns
			// the original text. The year test runs first, so an item from late last year shows
			// its full date even when it is under 24 hours old.
			_day = fulltime.substring(0, 10);
			Calendar yesterDayCal = Calendar.getInstance();
			// Subtracting 24 hours gives a moving window, unlike the calendar-day yesterday used
			// in the last branch.
			yesterDayCal.add(Calendar.HOUR, -24);
			Calendar oneMinuteAgoCal = Calendar.getInstance();
			oneMinuteAgoCal.add(Calendar.MINUTE, -1);
			Calendar oneHourAgo = Calendar.getInstance();
			oneHourAgo.add(Calendar.HOUR, -1);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// 将给定的字符串中的日期提取出来
			Date publishDate = sdf.parse(fulltime);
			Calendar publishCal = Calendar.getInstance();
			publishCal.setTime(publishDate);
			Calendar currentCal = Calendar.getInstance();
			if (isBeforeLastYear(fulltime)) {
				fulltime = _day;
			} else if (publishDate.compareTo(yesterDayCal.getTime()) > 0) {// 24小时以内

				// Any publish time at or after one minute ago, including a time in the future,
				// shows 刚刚.
				if (publishDate.compareTo(oneMinuteAgoCal.getTime()) >= 0) {// 1分钟以内
					fulltime = "刚刚";
				} else if (publishDate.compareTo(oneMinuteAgoCal.getTime()) < 0
						&& publishDate.compareTo(oneHourAgo.getTime()) >= 0) {// 1分钟到1小时之间
					// Minutes are truncated, so an item 90 seconds old shows 1分钟前 and one 59 min
					// 59 s old shows 59分钟前.
					int result = (int) ((currentCal.getTime().getTime() - publishDate.getTime()) / 1000 / 60);
					fulltime = result + "分钟前";
				} else {// 一小时到二十四小时前之间
					// Hours are truncated as well, so an item 23 h 59 min old prints 23小时前.
					int result = (int) ((currentCal.getTime().getTime() - publishDate.getTime()) / 1000 / 60 / 60);
					fulltime = result + "小时前";
				}

			} else {// 大于24小时前

				// Past the 24-hour window, the calendar day is compared with today minus one day.
				// An item posted yesterday at an earlier clock time than now is more than 24 hours
				// old but still shows 昨天, and anything older shows the MM-dd part of the date.
				Calendar yesterdayDateCal = (Calendar) currentCal.clone();
				yesterdayDateCal.add(Calendar.DATE, -1);
				if (yesterdayDateCal.get(Calendar.YEAR) == publishCal.get(Calendar.YEAR)
						&& yesterdayDateCal.get(Calendar.DAY_OF_YEAR) == publishCal.get(Calendar.DAY_OF_YEAR)) {
					fulltime = "昨天";
				} else {
					fulltime = _day.substring(5);// 01-05格式
				}
			}
		} catch (Exception e) {
		}
		return fulltime;
	}

	// 判断是是否小于或等于去年
	public static boolean isBeforeLastYear(String fulltime) {
		// Takes the first four characters as the year and compares them with the device's current
		// year minus one. A non-numeric prefix throws NumberFormatException, which
		// formatPublishTime catches.
		int year = Integer.valueOf(fulltime.substring(0, 4));
		Calendar lastYearCal = Calendar.getInstance();
		lastYearCal.add(Calendar.YEAR, -1);
		int lastYear = lastYearCal.get(Calendar.YEAR);
		if (year <= lastYear) {
			return true;
		}
		return false;
	}

	// 格式化资讯详情显示日期
	public static String FormatNewsTitleTime(String iDate) {

		String[] temp;
		// Expects yyyy-MM-dd with no time part, because temp[2] is used whole. The result ends
		// with a trailing space.
		temp = iDate.split("-");
		return temp[0] + "年" + temp[1] + "月" + temp[2] + "日" + " ";
	}

	public static String getCurrentTime() {
		Date date = new Date(System.currentTimeMillis()); // date是当前系统时间
		// Local time in the default time zone, in the same pattern formatPublishTime parses.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
		return (time);
	}

	public static String formatTime(String fulltime) {
		int last_year;
		Calendar cal = Calendar.getInstance();
		// last_year holds the current calendar year. Earlier years keep yyyy-MM-dd, while the
		// current year or later gives MM-dd.
		last_year = cal.get(Calendar.YEAR);

		if (Integer.parseInt(fulltime.substring(0, 4)) < last_year) {
			return fulltime.substring(0, 10);
		} else {
			return fulltime.substring(5, 10);
		}
	}
}

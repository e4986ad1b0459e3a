/*
 * Tracks a server-supplied clock in the Asia/Hong_Kong zone and uses it to decide whether trading
 * sessions are open and which day was the last trading day. setServerTime splits a server date and
 * time into a fixed date and a clock offset. getTimeNow rebuilds a yyyyMMddTHHmmss string from
 * those two parts, and the other time getters, the weekday check and the DST check all read
 * through it. Session windows come from per-code tables of HHmmss pairs, and the summer or winter
 * set for each code is chosen when the lazy map is built. Holiday dates are loaded from a bundled
 * resource or an app file, or downloaded into that file on a background thread, and are consulted
 * when stepping back to the last trading day.
 */
package com.elveza.android.global;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

import app.util.Drawer;

import com.elveza.android.berlin.Stock;
import com.elveza.android.eastmoneyforandroidsdk.R;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class TimeManager {
	private static LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j("TimeManager");

	/**
	 * Difference between the server's clock time and the local clock, both placed on today's local
	 * date; adding it to the local time gives the server's hours, minutes and seconds.
	 */
	private static long offsetHMSMillis;
	/**
	 * Midnight of the server's date in Hong Kong time; supplies the date part and the weekday once
	 * hasSetServerTime is true.
	 */
	private static long serverDateMillis;
	/**
	 * Maps each code to its session-window array; built lazily by initMap with the summer or
	 * winter set per code, and dropped by clean().
	 */
	private static HashMap<String, String[]> map = null;

	/**
	 * Until this is set, every getter falls back to the device clock in Asia/Hong_Kong.
	 */
	private static boolean hasSetServerTime = false;

	/**
	 * Index i here matches row i of DST_DURATION, DST_TIMEPOINTS and NOT_DST_TIMEPOINTS, so the
	 * four arrays must keep the same order and length.
	 */
	private static final String[] CODE = { "HK", "DJIA", "NDX", "SP5I", "TSX", "BVSP", "HSI", "HSCEI", "HSAHP", "TWII",
			"N225", "NHI", "STI", "YNI", "MGI", "AUSI", "FCHI", "FTSE", "GDAXI", "AEX", "SSMI", "BELI", "UDI", "AORD",
			"AS51", "ASE", "ATX", "BDI", "BFX", "CRB", "CSEALL", "HEX", "HEX25", "IBEX", "ICEXI", "ISEQ", "JKSE",
			"KLSE", "KOSPI2", "KS11", "KSE100", "MIB", "MXX", "NZ50", "OMXC20", "OMXSPI", "OSEAX", "PSI", "PSI20",
			"PX", "RTS", "SENSEX", "SET", "SPX", "SX5E", "TOP40", "VNINDE", "WIG" };

	// Per code: { start month, start Sunday, end month, end Sunday }; a Sunday number of 0 means the last Sunday
	private static final byte[][] DST_DURATION = { null,
			{ 3, 2, 11, 1 },
			{ 3, 2, 11, 1 },
			{ 3, 2, 11, 1 },
			{ 3, 2, 11, 1 },
			{ 10, 3, 2, 2 },
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			{ 10, 1, 4, 1 },
			{ 3, 0, 10, 0 },
			{ 3, 0, 10, 0 },
			{ 3, 0, 10, 0 },
			{ 3, 0, 10, 0 },
			{ 3, 0, 10, 0 },
			{ 3, 0, 10, 0 },
			null,
			{ 10, 0, 4, 1 },
			{ 3, 0, 10, 0 },
			{ 3, 0, 10, 0 },
			null,
			{ 3, 0, 10, 0 },
			null,
			{ 3, 0, 11, 0 },
			null,
			{ 3, 0, 10, 0 },
			{ 3, 0, 10, 0 },
			{ 3, 0, 10, 0 },
			null,
			{ 3, 0, 10, 0 },
			null,
			null,
			null,
			null,
			null,
			{ 3, 0, 10, 0 },
			null,
			{ 10, 0, 4, 0 },
			{ 3, 0, 10, 0 },
			{ 3, 0, 10, 0 },
			{ 3, 0, 10, 0 },
			null,
			{ 3, 0, 10, 0 },
			{ 3, 0, 10, 0 },
			null,
			null,
			null,
			{ 3, 0, 11, 0 },
			{ 3, 0, 10, 0 },
			null,
			null,
			{ 3, 0, 10, 0 },
	};

	/**
	 * Session windows in HHmmss as start/end pairs; a session that runs past midnight is split
	 * into a pair ending 235959 and a pair starting 000000. A null DST_DURATION row makes isInDst
	 * return true, so such codes always read this table.
	 */
	private static final String[][] DST_TIMEPOINTS = { { "092500", "121000", "125500", "161000" },
			{ "213000", "235959", "000000", "040000" }, { "213000", "235959", "000000", "040000" },
			{ "213000", "235959", "000000", "040000" }, { "213000", "235959", "000000", "050000" },
			{ "210000", "235959", "000000", "041000" }, { "100000", "123000", "143000", "160000" },
			{ "100000", "123000", "143000", "160000" }, { "100000", "123000", "143000", "160000" },
			{ "090000", "133000" }, { "080000", "100000", "113000", "140000" }, { "080000", "140000" },
			{ "090000", "123000", "140000", "170000" }, { "103000", "123000", "150000", "175000" },
			{ "080000", "180000" }, { "075000", "130000" }, { "150000", "233000" }, { "150000", "233000" },
			{ "150000", "233000" }, { "150000", "235959" }, { "150000", "235959" }, { "150000", "235959" },
			{ "060000", "235959", "000000", "044500" }, { "070000", "130000" }, { "070000", "130000" },
			{ "150000", "223000" }, { "150000", "223000" }, { "080000", "235959", "000000", "040000" },
			{ "150000", "223000" }, { "080000", "235959", "000000", "030000" }, { "120000", "164500" },
			{ "150000", "233000" }, { "150000", "233000" }, { "150000", "233000" }, { "174500", "234500" },
			{ "150000", "233000" }, { "100000", "170000" }, { "090000", "170000" }, { "080000", "140000" },
			{ "080000", "140000" }, { "123000", "184500" }, { "150000", "233000" },
			{ "213000", "235959", "000000", "040000" }, { "203000", "235959", "000000", "030000" },
			{ "150000", "230000" }, { "150000", "233000" }, { "150000", "222000" }, { "093000", "140000" },
			{ "150000", "233000" }, { "150000", "223000" }, { "140000", "224500" }, { "113000", "183000" },
			{ "110000", "173000" }, { "213000", "235959", "000000", "041500" }, { "150000", "233000" },
			{ "150000", "230000" }, { "101500", "150000" }, { "150000", "230000" } };
	/**
	 * Used for a code when isInDst is false for it, with the same pair layout as the summer table.
	 */
	private final static String[][] NOT_DST_TIMEPOINTS = { { "093000", "120100", "130000", "160100" },
			{ "223000", "235959", "000000", "050000" }, { "223000", "235959", "000000", "050000" },
			{ "223000", "235959", "000000", "050000" }, { "223000", "235959", "000000", "060000" },
			{ "220000", "235959", "000000", "051000" }, { "100000", "123000", "143000", "160000" },
			{ "100000", "123000", "143000", "160000" }, { "100000", "123000", "143000", "160000" },
			{ "090000", "133000" }, { "080000", "100000", "113000", "140000" }, { "080000", "140000" },
			{ "090000", "123000", "140000", "170000" }, { "103000", "123000", "150000", "175000" },
			{ "080000", "180000" }, { "085000", "140000" }, { "160000", "235959", "000000", "003000" },
			{ "160000", "235959", "000000", "003000" }, { "160000", "235959", "000000", "003000" },
			{ "160000", "235959", "000000", "010000" }, { "160000", "235959", "000000", "010000" },
			{ "160000", "235959", "000000", "010000" }, { "060000", "235959", "000000", "044500" },
			{ "080000", "140000" }, { "080000", "140000" }, { "160000", "233000" }, { "160000", "233000" },
			{ "080000", "235959", "000000", "040000" }, { "160000", "233000" }, { "090000", "235959", "000000", "040000" },
			{ "120000", "164500" }, { "160000", "235959", "000000", "003000" },
			{ "160000", "235959", "000000", "003000" }, { "160000", "235959", "000000", "003000" },
			{ "174500", "234500" }, { "160000", "235959", "000000", "003000" }, { "100000", "170000" },
			{ "090000", "170000" }, { "080000", "140000" }, { "080000", "140000" }, { "123000", "184500" },
			{ "160000", "235959", "000000", "003000" }, { "213000", "235959", "000000", "040000" },
			{ "213000", "235959", "000000", "040000" }, { "160000", "235959" },
			{ "160000", "235959", "000000", "003000" }, { "160000", "232000" }, { "093000", "140000" },
			{ "160000", "235959", "000000", "003000" }, { "160000", "233000" }, { "140000", "224500" },
			{ "113000", "183000" }, { "110000", "173000" }, { "223000", "235959", "000000", "051500" },
			{ "160000", "235959", "000000", "003000" }, { "150000", "230000" }, { "101500", "150000" },
			{ "160000", "235959" } };

	/**
	 * Fixed windows for isCommRunning, isRunning() and isGZQHRunning with no DST switch: a morning
	 * pair and an afternoon pair.
	 */
	private final static String[] OVERALL_TIMEPOINTS = { "091000", "113500", "125500", "152000" };

	private final static String[] NATIONAL_TIMEPOINTS = { "091000", "113500", "125500", "150500" };

	private static final String[] GZQH_TIMEPOINTS = { "091000", "113500", "125500", "152000" };

	/**
	 * sTime is a yyyyMMdd date and hmst an HHmmss time. The date is kept as midnight in
	 * serverDateMillis, and the time is placed on today's local date so the offset holds only the
	 * clock difference. Example: a local time of 10:00:00 and hmst 100030 give an offset of 30000
	 * ms.
	 */
	public static void setServerTime(int sTime, int hmst) {
		Time nowTime = getLocalTime();
		int[] serverTime = computeTime(sTime, hmst);
		int day = serverTime[2];
		int month = serverTime[1];
		int year = serverTime[0];

		int second = serverTime[5];
		int minute = serverTime[4];
		int hour = serverTime[3];

		Time temp = new Time("Asia/Hong_Kong");
		// month - 1 because Time months run 0 to 11; the three-value set gives a date-only value,
		// so toMillis yields midnight.
		temp.set(day, month - 1, year);

		serverDateMillis = temp.toMillis(true);

		// Reusing today's local date keeps the offset to the difference in clock time, so it never
		// carries whole days.
		temp.set(second, minute, hour, nowTime.monthDay, nowTime.month, nowTime.year);

		offsetHMSMillis = temp.toMillis(true) - nowTime.toMillis(true);
		hasSetServerTime = true;
	}

	/**
	 * Splits by decimal digits: 20240310 and 93005 give {2024, 3, 10, 9, 30, 5}; the time needs no
	 * zero padding.
	 */
	public static int[] computeTime(int sDate, int sTime) {
		int[] date = { sDate / 10000, sDate / 100 % 100, sDate % 100, sTime / 10000, sTime / 100 % 100, sTime % 100 };
		return date;
	}

	/**
	 * Returns loadTotalCount capped by how many points, one every cycleTime milliseconds, fit
	 * between firstTime and secondTime with both ends counted. Example: a 60000 ms span with
	 * cycleTime 60000 gives 2 points, so a request for 5 returns 2.
	 */
	public static int computeCycleCount(int firstTime, int secondTime, int cycleTime, int loadTotalCount) {
		// A value of at most eight digits pads to yyyyMMdd and gets 000000 appended; a longer
		// value goes through Drawer.parseIntToTimeWithYear, and 00 seconds are appended to its
		// output.
		String f = String.format("%08d", firstTime);
		String s = String.format("%08d", secondTime);
		if (f.length() != 8) {
			f = Drawer.parseIntToTimeWithYear(firstTime) + "00";
		} else {
			f = f + "000000";
		}
		if (s.length() != 8) {
			s = Drawer.parseIntToTimeWithYear(secondTime) + "00";
		} else {
			s = s + "000000";
		}
		int[] start = computeTime(Integer.valueOf(f.substring(0, 8)), Integer.valueOf(f.substring(8)));
		int[] end = computeTime(Integer.valueOf(s.substring(0, 8)), Integer.valueOf(s.substring(8)));

		Time time1 = new Time("Asia/Hong_Kong");
		Time time2 = new Time("Asia/Hong_Kong");
		time1.set(start[5], start[4], start[3], start[2], start[1] - 1, start[0]);
		time2.set(end[5], end[4], end[3], end[2], end[1] - 1, end[0]);

		// Integer division floors the span to whole cycles, and + 1 counts the starting point.
		long pointCount = (time2.toMillis(true) - time1.toMillis(true)) / cycleTime + 1;
		if (pointCount < loadTotalCount) {
			loadTotalCount = (int) pointCount;
		}
		return loadTotalCount;
	}

	/**
	 * format2445 gives yyyyMMddTHHmmss: substring(8) keeps the 'T' and the offset clock time, and
	 * substring(0, 8) then takes the date from serverDateMillis. The date therefore does not
	 * follow the clock past midnight.
	 */
	public static String getTimeNow() {
		Time nowTime = getLocalTime();

		if (hasSetServerTime) {
			nowTime.set(nowTime.toMillis(true) + offsetHMSMillis);
		}

		String hms = nowTime.format2445().substring(8);

		if (hasSetServerTime) {
			nowTime.set(serverDateMillis);
		}

		return nowTime.format2445().substring(0, 8) + hms;
	}

	/**
	 * Time.parse reads the same yyyyMMddTHHmmss form that getTimeNow builds.
	 */
	public static Time getTime() {
		Time nowTime = getLocalTime();
		nowTime.parse(getTimeNow());
		return nowTime;
	}

	public static Time getLocalTime() {
		Time nowTime = new Time("Asia/Hong_Kong");
		nowTime.setToNow();
		return nowTime;
	}

	/**
	 * Index 9 skips the date and the 'T', leaving HHmmss.
	 */
	public static String getHMS() {
		return getTimeNow().substring(9);
	}

	public static String getDate() {
		return getTimeNow().substring(0, 8);
	}

	/**
	 * 0 is Sunday and 6 is Saturday, as in Time.weekDay; without a server time this is the
	 * device's current day in Hong Kong.
	 */
	public static int getDay() {

		Calendar c = Calendar.getInstance();
		TimeZone t = TimeZone.getTimeZone("Asia/Hong_Kong");
		c.setTimeZone(t);
		if (hasSetServerTime) {
			c.setTimeInMillis(serverDateMillis);
		}
		int day = c.get(Calendar.DAY_OF_WEEK) - 1;
		return day;
	}

	/**
	 * Finds the week-th Sunday of a month, or the last Sunday when week is 0 or below, and returns
	 * it as yyyyMMdd. Example: March 2024 starts on a Friday (day 5), so week 2 gives 2*7+1-5 =
	 * 10, that is 20240310.
	 */
	public static String getDate(int year, byte month, byte week) {
		Calendar c = Calendar.getInstance();
		TimeZone t = TimeZone.getTimeZone("Asia/Hong_Kong");
		c.setTimeZone(t);
		c.set(year, month - 1, 1);
		int date;

		if (week > 0) {
			int day = c.get(Calendar.DAY_OF_WEEK) - 1;
			// When the 1st is a Sunday, it is itself the first Sunday.
			if (day == 0) {
				date = (week - 1) * 7 + 1;
			} else {
				date = week * 7 + 1 - day;
			}
		} else {
			// The last day minus its weekday number lands on the last Sunday; October 2024 ends on
			// Thursday the 31st (day 4), which gives the 27th.
			date = c.getActualMaximum(Calendar.DATE);
			c.set(Calendar.DATE, date);
			int day = c.get(Calendar.DAY_OF_WEEK) - 1;
			date -= day;
		}
		c.set(Calendar.DATE, date);

		Time time = new Time("Asia/Hong_Kong");
		time.set(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR));

		return time.format2445().substring(0, 8);
	}

	/**
	 * Compares today's yyyyMMdd number with the bounds of row index, both ends inclusive, and
	 * treats a null row as in DST. Example: row {3, 0, 10, 0} in 2024 spans 20240331 to 20241027.
	 */
	public static boolean isInDst(int index) {
		Calendar c = Calendar.getInstance();
		TimeZone t = TimeZone.getTimeZone("Asia/Hong_Kong");
		c.setTimeZone(t);
		if (hasSetServerTime) {
			c.setTimeInMillis(serverDateMillis);
		}
		// The year comes from the server date when one is set, so the bounds are built for the
		// same year as dateNow.
		int y = c.get(Calendar.YEAR);
		int dateNow = Integer.parseInt(getTimeNow().substring(0, 8));

		byte[] t3 = DST_DURATION[index];
		if (t3 != null) {
			if (t3[2] < t3[0]) {
				// DST period spans the turn of the year
				boolean b1 = dateNow >= Integer.parseInt(getDate(y, t3[0], t3[1]))
						&& dateNow <= Integer.parseInt((y + "1231"));
				// Early part of the year: for example, {10, 3, 2, 2} counts up to and including
				// the second Sunday of February.
				boolean b2 = dateNow >= Integer.parseInt((y + "0101")) && dateNow <= Integer.parseInt(getDate(y, t3[2],
						t3[3]));
				return (b1 || b2);
			} else {
				boolean b = dateNow >= Integer.parseInt(getDate(y, t3[0], t3[1]))
						&& dateNow <= Integer.parseInt(getDate(y, t3[2], t3[3]));
				return b;
			}
		}
		return true;
	}

	/**
	 * Reads the strings as consecutive start/end pairs and reports open when the current server
	 * time falls inside any pair, both ends inclusive. Null means no known windows and counts as
	 * open. Values are compared as integers, so 093000 becomes 93000 and 101500 falls inside
	 * 093000 to 120100.
	 */
	public static boolean isRunning(String[] origTimeids) {
		boolean exchOpen = true;

		if (origTimeids != null) {
			int timeNow = Integer.parseInt(getHMS());
			exchOpen = false;
			for (int i = 0; i < origTimeids.length; i += 2) {
				if (timeNow >= Integer.parseInt(origTimeids[i]) && timeNow <= Integer.parseInt(origTimeids[i + 1])) {
					exchOpen = true;

					break;
				}
			}
		}
		return exchOpen;
	}

	/**
	 * Stocks flagged isToWindowsServer are looked up by stock number in the code map; all others
	 * use the national windows.
	 */
	public static boolean isRunning(Stock stock) {
		if (stock.isToWindowsServer())
			return isRunning(stock.getStockNum());
		else
			return isRunning();
	}

	public static boolean isRunning(String stNum) {
		int weekDay = getDay();
		// Saturday before 06:00 still counts as open, so the after-midnight pair of a Friday
		// overnight session can match. Monday before 06:00 counts as closed, as no Sunday session
		// runs past midnight. Codes missing from the map give null, which is treated as open.
		int hour = Integer.parseInt(getHMS().substring(0, 2));
		if (weekDay == 0 || (weekDay == 6 && hour >= 6) || (weekDay == 1 && hour < 6))
			return false;

		return isRunning(getTimePoint(stNum));
	}

	/**
	 * Weekends are closed; on weekdays only the fixed windows are checked, not the holiday list.
	 */
	public static boolean isCommRunning() {
		int weekDay = getDay();
		if (weekDay == 0 || weekDay == 6)
			return false;
		return isRunning(OVERALL_TIMEPOINTS);
	}

	public static boolean isRunning() {
		int weekDay = getDay();
		if (weekDay == 0 || weekDay == 6)
			return false;
		return isRunning(NATIONAL_TIMEPOINTS);
	}

	public static boolean isGZQHRunning() {
		int weekDay = getDay();
		if (weekDay == 0 || weekDay == 6)
			return false;
		return isRunning(GZQH_TIMEPOINTS);
	}

	/**
	 * Built once under the class lock. Each code's DST choice is fixed when the map is built and
	 * changes only after clean() and a rebuild.
	 */
	public static void initMap() {
		synchronized (TimeManager.class) {
			if (map == null) {
				map = new HashMap<String, String[]>();
				for (int i = 0; i < CODE.length; i++) {
					if (isInDst(i)) {
						map.put(CODE[i], DST_TIMEPOINTS[i]);
					} else {
						map.put(CODE[i], NOT_DST_TIMEPOINTS[i]);
					}
				}
			}
		}
	}

	/**
	 * Days from d2 to d1, positive when d1 is later, parsed in UTC so each day is exactly 24
	 * hours. Example: 20240310 and 20240301 give 9. Unparseable input returns 0, the same as equal
	 * dates.
	 */
	public static int dateDiff(String d1, String d2) {
		int i = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date date1 = sdf.parse(d1);
			Date date2 = sdf.parse(d2);
			i = (int) ((date1.getTime() - date2.getTime()) / (1000 * 3600 * 24));

		} catch (Exception localException) {
		}

		return i;
	}

	/**
	 * Gives null for codes not in CODE, and isRunning(String[]) then treats the code as open.
	 */
	public static String[] getTimePoint(String key) {
		initMap();
		return map.get(key);
	}

	/**
	 * The next getTimePoint rebuilds the map and picks the DST tables again for the current date.
	 */
	public static void clean() {
		synchronized (TimeManager.class) {
			if (map != null) {
				map.clear();
				map = null;
			}
		}
	}

	/**
	 * Returns every getter to the device clock until setServerTime is called again.
	 */
	public static void init() {
		hasSetServerTime = false;
		offsetHMSMillis = 0;
		serverDateMillis = 0;
	}

	private static final String downLoadUrl = "http://swdlcdn.vendor.example/sj/android/";
	/**
	 * Holiday dates as strings, compared against yyyyMMdd; a synchronized list because the
	 * background loader appends while other threads read.
	 */
	public static List<String> vactions = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Reads the bundled vaction_days resource one byte at a time, splits it on single spaces and
	 * appends each non-blank token. The list is not cleared first, so repeated loads add
	 * duplicates, which contains and isVacation still handle.
	 */
	public static void initVaction(Context context) {
		InputStream inStream = context.getResources().openRawResource(R.raw.vaction_days);
		ByteArrayOutputStream outSteam = null;
		try {
			outSteam = new ByteArrayOutputStream();
			int len = -1;
			while ((len = inStream.read()) != -1) {
				outSteam.write(len);
			}
			String[] vactionsArray = outSteam.toString().split(" ");
			for (String v : vactionsArray) {
				if (!v.trim().equals("")) {
					Logger.i("", "add vactions==>>" + v);
					vactions.add(v);
				}
			}
			if (inStream != null) {
				inStream.close();
			}

			if (outSteam != null) {
				outSteam.close();
			}
		} catch (IOException e) {
			log4j.error(e, e);
		}

	}

	/**
	 * On a new thread, loads the saved file into the list, then downloads a fresh copy when the
	 * list is still empty or when the year of its first entry is older than the year in the
	 * log_date preference. Any failure here is swallowed, such as a first entry shorter than four
	 * characters.
	 */
	public static void checkAndUpateVactionsList(Context mContext) {
		new Thread() {
			@Override
			public void run() {
				initVactionFromFile(mContext);
				try {
					if (vactions.size() == 0
							|| needUpdate(mContext, Integer.valueOf(vactions.get(0).substring(0, 4)))) {
						Logger.i("", "downlaod vaction again");
						downloadTimeFileAndInitVactionListAgain(mContext);
					} else {
						Logger.i("", "Do not need download vaction again");
					}
				} catch (Exception e) {
				}

			}
		}.start();
	}

	/**
	 * Replaces the contents of the private file vaction_days with the response body, then appends
	 * that file's tokens to the list again.
	 */
	private static void downloadTimeFileAndInitVactionListAgain(Context mContext) {
		try {
			byte[] buffer = new byte[1024];
			URL url = new URL(downLoadUrl + "/" + "vaction_days");
			// The file is only rewritten once a 200 response has been read in full. The list is
			// still reloaded from it afterwards.
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			InputStream inStream = null;
			FileOutputStream outputStream = null;
			try {
				if (conn.getResponseCode() == 200) {
					Logger.i("", "http status ok:" + conn.getResponseCode());
					inStream = conn.getInputStream();
					ByteArrayOutputStream data = new ByteArrayOutputStream();
					int len = -1;
					while ((len = inStream.read(buffer)) != -1) {
						data.write(buffer, 0, len);
					}
					outputStream = mContext.openFileOutput("vaction_days", Context.MODE_PRIVATE);
					outputStream.write(data.toByteArray());
				}
			} finally {
				try {
					if (inStream != null) {
						inStream.close();
					}
				} finally {
					if (outputStream != null) {
						outputStream.close();
					}
				}
			}
			initVactionFromFile(mContext);

		} catch (Exception e) {
			log4j.error(e, e);
		}

	}

	/**
	 * Parses the same way as initVaction but from the app's private file; a missing file throws
	 * and is logged, and the list stays as it was.
	 */
	private static void initVactionFromFile(Context mContext) {
		FileInputStream inStream = null;
		ByteArrayOutputStream outSteam = null;
		try {
			inStream = mContext.openFileInput("vaction_days");
			outSteam = new ByteArrayOutputStream();
			int len = -1;
			while ((len = inStream.read()) != -1) {
				outSteam.write(len);
			}

			String[] vactionsArray = outSteam.toString().split(" ");
			for (String v : vactionsArray) {
				if (!v.trim().equals("")) {
					Logger.i("", "add vactions==>>" + v);
					vactions.add(v);
				}
			}

			if (inStream != null) {
				inStream.close();
			}

			if (outSteam != null) {
				outSteam.close();
			}

		} catch (Exception e) {
			log4j.fatal(e, e);
		}

	}

	private static final String LOG_INFO = "log_info";

	/**
	 * Reads the first four characters of log_date as a year; the default 0000 gives 0, so no
	 * update is needed without that preference. Example: theYear 2023 and a log_date starting with
	 * 2024 return true.
	 */
	private static boolean needUpdate(Context mContext, int theYear) {
		SharedPreferences logInfo = mContext.getSharedPreferences(LOG_INFO, Context.MODE_PRIVATE);
		int year = Integer.valueOf(logInfo.getString("log_date", "0000").substring(0, 4));
		return theYear < year;
	}

	/**
	 * Starts from the local clock shifted by the server offset rather than from serverDateMillis,
	 * then steps back one day at a time past Saturdays, Sundays and listed holidays. Example: on
	 * Sunday 20240310 with no holidays listed, it returns Friday 20240308.
	 */
	public static String getLastTranscationDay() {
		Time nowTime = getLocalTime();
		if (hasSetServerTime) {
			nowTime.set(nowTime.toMillis(true) + offsetHMSMillis);
		}
		while (nowTime.weekDay == 0 || nowTime.weekDay == 6
				|| vactions.contains(nowTime.format2445().substring(0, 8))) {
			// INTERVAL_DAY is 24 hours in milliseconds, so each step moves back one calendar day
			// at the same clock time.
			nowTime.set(nowTime.toMillis(true) - AlarmManager.INTERVAL_DAY);
		}
		Logger.i("", "time.format2445()==>>" + nowTime.format2445().substring(0, 8));
		return nowTime.format2445().substring(0, 8);
	}

	/**
	 * An empty list returns false at once; the scan holds the list's own lock, which a
	 * synchronizedList needs for iteration.
	 */
	public final static boolean isVacation(String date) {
		boolean result = false;
		if (vactions.size() == 0) {
			return result;
		}
		try {
			synchronized (vactions) {
				for (String v : vactions) {
					if (v.equals(date)) {
						return true;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}

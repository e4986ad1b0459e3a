/*
 * Holds constant marker strings and a list background colour, plus one mutable static flag, for
 * test automation to match against log output.
 */
package com.elveza.android.util;

/**
 * 自动化测试用的日志标记: 列表与资讯页面在这些时刻用 Logger 输出对应的文字
 */
public class RobotiumLogMessage {

	/** 列表是否处于自动刷新 */
	public static boolean isAutoSend = false;

	/** 列表背景色 */
	public static final int COLOR_LISTBG = 0xFF00006A;

	/**
	 * Every marker shares one prefix, so a single filter on log text can pick all of them out;
	 * changing a value changes what such a filter sees.
	 */
	public static final String SORT_CLICK = "robotium:sort_click";
	public static final String SORT_COMPLETE = "robotium:sort_complete";
	public static final String HAS_DATA = "robotium:has_data";
	public static final String AUTOSEND_START = "robotium:autosend_start";
	public static final String AUTOSEND_COMPLETE = "robotium:autosend_complete";
	public static final String AUTOSEND_CHANGECOLOR = "robotium:autosend_changecolor";
	/**
	 * The InfoNewMain markers use mixed-case constant names, but their string values are all lower
	 * case.
	 */
	public static final String InfoNewMain_send = "robotium:infonewmain_send";
	public static final String InfoNewMain_ZXZW_up_complete = "robotium:infonewmain_zxzw_up_complete";
	public static final String InfoNewMain_ZXZW_down_complete = "robotium:infonewmain_zxzw_down_complete";
	public static final String InfoNewMain_ZXZW_updown = "robotium:infonewmain_zxzw_updown";
	public static final String InfoNewMain_ZXZX_more100 = "robotium:infonewmain_zxzx_more100";
	public static final String InfoNewMain_ZXZX_less100 = "robotium:infonewmain_zxzx_less100";
	public static final String InfoNewMain_ZXSS_complete = "robotium:infonewmain_zxss_complete";
}

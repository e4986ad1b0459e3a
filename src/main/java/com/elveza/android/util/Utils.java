/*
 * Static helpers that pick a rise or fall color from price text and test whether text is made only
 * of digits.
 */
package com.elveza.android.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一些工具方法
 */
public class Utils {

	/**
	 * 获得涨跌幅的颜色
	 * 
	 * @param now 现价
	 * @param lastday 昨收价
	 * @return 红色表示上涨,绿色表示下跌,否则为-1
	 */
	public static int getPriceColor(String now, String lastday) {
		// Parse failures, including null input, are swallowed, so the default -1 is returned.
		double nowDouble = 0;
		double lastdayDouble = 0;
		int color = -1;
		try {
			nowDouble = Double.parseDouble(now);
			lastdayDouble = Double.parseDouble(lastday);
			// Equal prices match neither branch and keep -1.
			if (nowDouble > lastdayDouble)
				color = -65536;
			else if (nowDouble < lastdayDouble)
				color = -16711936;
		} catch (Exception e) {
		}
		return color;
	}
	/**
	 * 根据涨跌额字符串获取红绿颜色
	 * @param up 涨跌额
	 * @return 红色表示上涨,绿色表示下跌,否则为-1
	 */
	public static int getDeltaColor(String up) {
		double upDouble = 0;
		int color = -1;
		try {
			upDouble = Double.parseDouble(up);
			if (upDouble > 0 )
				color = -65536;
			else if (upDouble< 0 )
				color = -16711936;
		} catch (Exception e) {
		}
		return color;
	}
	/**
	 * Decides by text prefix alone, without parsing: "0.005" starts with "0.00" and gives -1,
	 * while "-0.00" starts with "-" and gets the falling color. A null rate throws inside the try
	 * and returns -1.
	 */
	public static int getDeltaRateColor(String rate){
		int color=-1;
		try {
			if(rate.startsWith("0.00")){
				// 平盘保持默认颜色
			}else if(rate.startsWith("-")){
				color=0xFF00ff00;
			}else{
				color=0xFFff0000;
			}
		} catch (Exception e) {
		}
		return color;
	}
	/**
	 * "[0-9]*" also matches the empty string, so "" returns true, while "-1" and "1.5" return
	 * false.
	 */
	public static boolean isNumber(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}
}

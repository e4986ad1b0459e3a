/*
 * Formats numbers for display. It scales money amounts to 万 or 亿 units, rounds decimal text with
 * BigDecimal, and shortens chart values to one decimal or to 万; it also scans part of an array for
 * its max and min. Every method is static and keeps no state. The two text formatters hand back
 * non-numeric input text unchanged.
 */
package app.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 数值格式化的公用方法
 */
public class Functions {

	/**
	 * 金额 (元) 格式化: 不足一万原样, 不足一亿以"万"为单位, 否则以"亿"为单位, 保留两位小数
	 */
	public static String formatMoneyOuter(long money) {
		// Zero is shown as a dash rather than as 0.
		if (money == 0) {
			return "—";
		}
		long abs = Math.abs(money);
		DecimalFormat df = new DecimalFormat("0.00");
		// The unit is chosen from the absolute value, so negatives scale too. For example, 123456
		// becomes 12.3456 and prints as "12.35万", and 150000000 prints as "1.50亿".
		if (abs < 10000L) {
			return String.valueOf(money);
		} else if (abs < 100000000L) {
			return df.format(money / 10000d) + "万";
		}
		return df.format(money / 100000000d) + "亿";
	}

	/**
	 * 小数文本四舍五入为两位小数
	 */
	public static String formatMoney(String decimal) {
		return formatMoney(decimal, 2);
	}

	/**
	 * 小数文本四舍五入为 places 位小数, 如 ("12.345", 2) 得 "12.35"; 不是数字时原样返回
	 */
	public static String formatMoney(String decimal, int places) {
		try {
			BigDecimal bd = new BigDecimal(decimal.trim());
			return bd.setScale(places, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {
			// Any failure, including a null argument, returns the argument itself, untrimmed.
			return decimal;
		}
	}

	/**
	 * 取 values[start..end) 的最大值与最小值, 返回 {max, min}; 区间为空时返回给定的 max、min
	 */
	public static double[] getMaxAndMin(double[] values, int end, double max, double min, int start) {
		// end is clamped to the array length, and a start at or past the clamped end returns the
		// given max and min. For example, {3,1,4} with start 0 and end 10 yields {4,1}.
		end = Math.min(end, values.length);
		if (start < end) {
			max = values[start];
			min = values[start];
			for (int i = start + 1; i < end; i++) {
				if (values[i] > max) {
					max = values[i];
				}
				if (values[i] < min) {
					min = values[i];
				}
			}
		}
		return new double[] { max, min };
	}

	/**
	 * 图上的数值文本: showFlag 为 1 时保留一位小数 (三位以上整数不保留), 否则以万为单位.
	 * 例: 1 时 "12.34" 得 "12.3"; 其他时 "123456" 得 "12.3". 不是数字时原样返回
	 */
	public static String formData(int showFlag, String data) {
		try {
			double doubleData = Double.parseDouble(data);
			// The digit count of the integer part picks the format. With flag 1, "123.4" has three
			// digits and prints "123". With other flags, "12345" has five digits and prints two
			// decimals of 1.2345.
			int result = (int) Math.abs(doubleData);
			if (showFlag == 1) {
				if (String.valueOf(result).length() < 3) {
					data = new DecimalFormat("0.0").format(doubleData);
				} else {
					data = String.valueOf((int) doubleData);
				}
			} else {
				if (String.valueOf(result).length() <= 5) {
					data = new DecimalFormat("0.00").format(doubleData / 10000.0);
				} else {
					data = new DecimalFormat("0.0").format(doubleData / 10000.0);
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return data;
	}
}

package app.util;

import android.os.Build;

/**
 * 公用判断
 */
public class Utils {

	public static boolean hasKitKat() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * 是否为大盘指数: 深市 399 开头, 沪市 000 开头 (SH000696 除外)
	 */
	public static boolean isDaPan(String code) {
		if (code == null) {
			return false;
		}
		return code.startsWith("SZ399") || (code.startsWith("SH000") && !code.equals("SH000696"));
	}

	/**
	 * 昵称规则: 2 到 20 个字符, 由中文、字母、数字或下划线组成
	 */
	public static boolean isCheckNickName(String nickName) {
		return nickName != null && nickName.matches("[\\u4e00-\\u9fa5A-Za-z0-9_]{2,20}");
	}
}

/*
 * Thin wrappers over android.util.Log at five levels; each uses either the fixed default tag or a
 * caller tag, and a null or empty caller tag falls back to the default.
 */
package com.elveza.android.util.log;

import android.util.Log;

/**
 * 日志输出 (logcat)
 */
public class Logger {

	private static final String TAG = "mocha";

	public static void d(String msg) {
		// String.valueOf turns a null message into the text "null" instead of passing null to the
		// logging call.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag(tag), String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag(tag), String.valueOf(msg));
	}

	public static void e(Throwable t) {
		// Passing the throwable as the third argument makes logcat print its stack trace after the
		// message.
		Log.e(TAG, String.valueOf(t), t);
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag(tag), String.valueOf(msg));
	}

	public static void v(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag(tag), String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag(tag), String.valueOf(msg));
	}

	private static String tag(String tag) {
		return tag == null || tag.length() == 0 ? TAG : tag;
	}
}

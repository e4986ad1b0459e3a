/*
 * Log4jWrapper objects from getLog4j send each message to logcat first and then append one
 * timestamped line, plus any stack trace, to a file under external storage. The shared static
 * write method is synchronized, so lines from different threads do not mix. Any failure while
 * writing the file is swallowed, leaving only the logcat copy.
 */
package com.elveza.android.util.log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.os.Environment;
import android.util.Log;

/**
 * 日志输出到 logcat, 并追加到 SD 卡上的日志文件 (系统帮助里可将其作为附件发送)
 */
public class LoggerFile {

	/** 日志文件, 相对 SD 卡根目录 */
	public static final String LOG_FILE = "eastmoney/eastmoney_log";
	/** 超过此大小时重新开始 */
	private static final long MAX_SIZE = 512 * 1024;

	public static Log4jWrapper getLog4j(String tag) {
		return new Log4jWrapper(tag);
	}

	private static synchronized void write(String level, String tag, Object msg, Throwable t) {
		try {
			File file = new File(Environment.getExternalStorageDirectory(), LOG_FILE);
			File dir = file.getParentFile();
			// If the parent folder is missing and cannot be created, the file write is skipped.
			if (!dir.exists() && !dir.mkdirs()) {
				return;
			}
			// A missing file has length 0 and is appended to; once the file reaches 512 KiB it is
			// opened without append, which truncates it and starts over.
			boolean append = file.length() < MAX_SIZE;
			PrintWriter out = new PrintWriter(new FileWriter(file, append));
			try {
				String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
				out.println(time + " " + level + " " + tag + ": " + msg);
				if (t != null) {
					t.printStackTrace(out);
				}
			} finally {
				out.close();
			}
		} catch (Exception e) {
			// 写不了文件时只输出到 logcat
		}
	}

	public static class Log4jWrapper {

		private final String tag;

		Log4jWrapper(String tag) {
			// Same default tag as Logger when none is given.
			this.tag = tag == null || tag.length() == 0 ? "mocha" : tag;
		}

		public void debug(Object msg) {
			Log.d(tag, String.valueOf(msg));
			write("DEBUG", tag, msg, null);
		}

		public void info(Object msg) {
			Log.i(tag, String.valueOf(msg));
			write("INFO", tag, msg, null);
		}

		public void error(Object msg) {
			Log.e(tag, String.valueOf(msg));
			write("ERROR", tag, msg, null);
		}

		public void error(Object msg, Throwable t) {
			Log.e(tag, String.valueOf(msg), t);
			write("ERROR", tag, msg, t);
		}

		public void fatal(Object msg, Throwable t) {
			// Log.wtf is the framework's level for conditions that should never happen.
			Log.wtf(tag, String.valueOf(msg), t);
			write("FATAL", tag, msg, t);
		}
	}
}

/*
 * Under the lock shared with LogEvent, builds one JSON object from the event counts, the page
 * durations taken from PageDurationManager, device info and the session start. It appends that
 * object as one line to the body file, then clears the counts.
 */
package com.elveza.android.analyse;

import java.io.File;
import java.io.FileWriter;
import java.util.Map;

import org.json.JSONObject;

import android.content.Context;
import android.content.SharedPreferences;

import com.elveza.android.util.log.Logger;

/**
 * 把累计的事件次数、页面时长与设备信息打包成一行 JSON, 存入待上传文件 (AnalyseAsyncTask 上传)
 */
public class LogEventManager {

	static final String BODY_FILE = "analyse_body";

	public static void saveEventBody(Context context, String loginType) {
		try {
			synchronized (LogEvent.class) {
				SharedPreferences sp = context.getApplicationContext().getSharedPreferences(LogEvent.PREFS, Context.MODE_PRIVATE);
				Map<String, ?> events = sp.getAll();
				Map<String, Long> pages = PageDurationManager.takeDurations();
				// takeDurations has already cleared the durations; when both maps are empty
				// nothing is written.
				if (events.isEmpty() && pages.isEmpty()) {
					return;
				}
				JSONObject body = new JSONObject();
				body.put("header", new JSONObject(PhoneInfoManager.getHeader(context)));
				body.put("loginType", loginType == null ? "" : loginType);
				body.put("sessionStart", SessionManager.getStartTime());
				body.put("time", System.currentTimeMillis());
				body.put("events", new JSONObject(events));
				body.put("pages", new JSONObject(pages));
				// Append mode, so bodies saved before an upload build up as separate lines.
				FileWriter out = new FileWriter(new File(context.getFilesDir(), BODY_FILE), true);
				try {
					out.write(body.toString() + "\n");
				} finally {
					out.close();
				}
				// Cleared only after the write returns, so an exception while writing keeps the
				// counts.
				sp.edit().clear().commit();
			}
		} catch (Exception e) {
			Logger.e(e);
		}
	}
}

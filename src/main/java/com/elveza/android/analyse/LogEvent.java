/*
 * Counts events by name in private SharedPreferences, one integer per event id.
 */
package com.elveza.android.analyse;

import android.content.Context;
import android.content.SharedPreferences;

import com.elveza.android.util.log.Logger;

/**
 * 记录一次用户操作事件 (事件名见 ActionEvent), 按事件名计数, 由 LogEventManager 打包上传
 */
public class LogEvent {

	static final String PREFS = "analyse_events";

	public static void w(Context ctx, String eventId) {
		// A null context or id is ignored.
		if (ctx == null || eventId == null) {
			return;
		}
		Logger.d("LogEvent", eventId);
		// Shares the lock with saveEventBody so an increment cannot fall between reading and
		// clearing the counts; a first event stores 1.
		synchronized (LogEvent.class) {
			SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			sp.edit().putInt(eventId, sp.getInt(eventId, 0) + 1).commit();
		}
	}
}

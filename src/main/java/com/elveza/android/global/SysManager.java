/*
 * Checks whether this app's process is in the foreground by scanning the running processes.
 */
package com.elveza.android.global;

import java.util.List;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 应用状态
 */
public class SysManager {

	/**
	 * 本应用的进程是否在前台
	 */
	public static boolean isForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			// The first process named after the package decides the answer. No match, a null list
			// or a null manager gives false.
			if (info.processName.equals(context.getPackageName())) {
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}

/*
 * Records when the session began; zero means onAppStart has not run, and only the first call sets
 * it.
 */
package com.elveza.android.analyse;

/**
 * 一次使用 (会话) 的开始时间
 */
public class SessionManager {

	private static long sStartTime;

	/** 进程内第一次调用时记下会话开始 */
	public static synchronized void onAppStart() {
		if (sStartTime == 0) {
			sStartTime = System.currentTimeMillis();
		}
	}

	static synchronized long getStartTime() {
		return sStartTime;
	}
}

/*
 * Stand-in for the Umeng analytics SDK (not served by any registry): only the members this
 * project calls. It sends nothing; the app's own analytics (com.elveza.android.analyse) record
 * the events.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}

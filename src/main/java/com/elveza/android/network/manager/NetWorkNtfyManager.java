/*
 * Shows network failure messages as short toasts through one shared instance, and only while the
 * UI has set the show flag.
 */
package com.elveza.android.network.manager;

import android.content.Context;
import android.widget.Toast;

/**
 * 网络失败的提示: 界面在前台 (showFlag) 时以 Toast 显示
 */
public class NetWorkNtfyManager {

	private static NetWorkNtfyManager instance;
	private Context context;
	private boolean showFlag = false;

	public static synchronized NetWorkNtfyManager getInstance(Context context) {
		if (instance == null) {
			instance = new NetWorkNtfyManager();
		}
		if (context != null) {
			// Stores the application context, so the singleton holds no activity; each non-null
			// context replaces the one before.
			instance.context = context.getApplicationContext();
		}
		return instance;
	}

	public void setShowFlag(boolean showFlag) {
		this.showFlag = showFlag;
	}

	public void sendNotify(String msg) {
		// Messages are dropped until setShowFlag(true) has been called, and also while no context
		// has been given.
		if (showFlag && context != null && msg != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}

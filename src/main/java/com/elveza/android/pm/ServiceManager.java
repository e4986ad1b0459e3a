/*
 * Starts, stops and restarts the push service through explicit intents. It also stores the
 * notification icon in the service's own preferences file under KEY_ICON.
 */
package com.elveza.android.pm;

import android.content.Context;
import android.content.Intent;

/**
 * 启动与停止推送服务 (NotificationService)
 */
public class ServiceManager {

	private final Context context;

	public ServiceManager(Context context) {
		this.context = context;
	}

	/** 通知栏使用的图标 */
	public void setNotificationIcon(int icon) {
		context.getSharedPreferences(NotificationService.PREFS, Context.MODE_PRIVATE).edit()
				.putInt(NotificationService.KEY_ICON, icon).commit();
	}

	public void startService() {
		context.startService(new Intent(context, NotificationService.class));
	}

	public void stopService() {
		context.stopService(new Intent(context, NotificationService.class));
	}

	/** 重新连接, 使新的开关状态与账户生效 */
	public void reStartService() {
		// The stop comes first because startService on a running service only delivers another
		// start command.
		stopService();
		startService();
	}
}

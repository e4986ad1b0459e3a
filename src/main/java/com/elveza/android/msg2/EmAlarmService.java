/*
 * A service with no behavior beyond refusing binds, since onBind returns null.
 */
package com.elveza.android.msg2;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 定时取消息备忘的服务 (PhoneStateChangeListener 的宿主); 本应用里没有地方启动它
 */
public class EmAlarmService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

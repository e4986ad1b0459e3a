/*
 * Phone-state listener whose constructor ignores its service argument and whose data-connection
 * callback does nothing.
 */
package com.elveza.android.msg2;

import android.telephony.PhoneStateListener;

public class PhoneStateChangeListener extends PhoneStateListener {
	public PhoneStateChangeListener(EmAlarmService notificationService) {
		super();
	}

	@Override
	public void onDataConnectionStateChanged(int state) {
	}
}

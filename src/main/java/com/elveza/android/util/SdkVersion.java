/*
 * Reports the API level of the device the app is running on.
 */
package com.elveza.android.util;

import android.os.Build;

/**
 * 系统 SDK 版本
 */
public class SdkVersion {

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}
}

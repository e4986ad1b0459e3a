/*
 * Stand-in for the Sina Weibo SDK (a sign-in service, not served by any registry): only the
 * members com.elveza.android.weibo.SinaWeibo uses.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}
}

/*
 * Stand-in for the Sina Weibo SDK (a sign-in service, not served by any registry): only the
 * members com.elveza.android.weibo.SinaWeibo uses.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onCancel();
}

/*
 * Stand-in for the Sina Weibo SDK (a sign-in service, not served by any registry): only the
 * members com.elveza.android.weibo.SinaWeibo uses.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}

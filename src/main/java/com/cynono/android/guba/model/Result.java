/*
 * Reads rc, me and main_post_id from a post, reply or forward response into a Result. Missing
 * numbers become 0 and a missing message becomes an empty string, while null or unparseable text
 * gives null.
 */
package com.cynono.android.guba.model;

import org.json.JSONObject;

/**
 * 发帖、回复、转发的结果: {"rc":1,"me":"说明","main_post_id":新帖 id}
 */
public class Result {

	private int code;
	private String message = "";
	private int mainPostId;

	/** 读不出时为 null */
	public static Result parse(String content) {
		if (content == null) {
			return null;
		}
		try {
			JSONObject o = new JSONObject(content);
			Result r = new Result();
			r.code = o.optInt("rc");
			r.message = o.optString("me");
			r.mainPostId = o.optInt("main_post_id");
			return r;
		} catch (Exception e) {
			return null;
		}
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public int getMainPostId() {
		return mainPostId;
	}
}

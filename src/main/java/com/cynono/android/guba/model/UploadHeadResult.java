/*
 * Reads the integer "result" of an avatar upload response, 0 when absent; text that does not parse
 * gives null.
 */
package com.cynono.android.guba.model;

import org.json.JSONObject;

/**
 * 上传头像的结果: {"result":1}
 */
public class UploadHeadResult {

	private int result;

	public static UploadHeadResult parse(String content) {
		try {
			UploadHeadResult r = new UploadHeadResult();
			r.result = new JSONObject(content).optInt("result");
			return r;
		} catch (Exception e) {
			return null;
		}
	}

	public int getResult() {
		return result;
	}
}

/*
 * Reads result, filename and error from an image upload response, defaulting to 0 and empty
 * strings when absent. Text that does not parse gives null instead of an object.
 */
package com.cynono.android.guba.model;

import org.json.JSONObject;

/**
 * 上传帖子图片的结果: {"result":1,"filename":"保存的文件名","error":""}
 */
public class UploadImgResult {

	private int result;
	private String filename = "";
	private String error = "";

	public static UploadImgResult parse(String content) {
		try {
			JSONObject o = new JSONObject(content);
			UploadImgResult r = new UploadImgResult();
			r.result = o.optInt("result");
			r.filename = o.optString("filename");
			r.error = o.optString("error");
			return r;
		} catch (Exception e) {
			return null;
		}
	}

	public int getResult() {
		return result;
	}

	public String getFilename() {
		return filename;
	}

	public String getError() {
		return error;
	}
}

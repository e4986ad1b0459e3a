/*
 * Extracts the "pi" string from a response. It gives null when the text does not parse or rc is
 * anything but 1, and a missing rc counts as 0.
 */
package com.cynono.android.guba.model;

import org.json.JSONObject;

/**
 * 通行证信息 (发帖时带上的 pi). 返回 {"rc":1,"pi":"..."}
 */
public class GubaPI {

	private String mPI = "";

	/** 读不出或失败时为 null */
	public static GubaPI parse(String content) {
		try {
			JSONObject o = new JSONObject(content);
			if (o.optInt("rc") != 1) {
				return null;
			}
			GubaPI pi = new GubaPI();
			pi.mPI = o.optString("pi");
			return pi;
		} catch (Exception e) {
			return null;
		}
	}

	public String getmPI() {
		return mPI;
	}
}

/*
 * Builds a GET request to a fixed login endpoint with five query parameters, op, type, oid, openid
 * and pi, each run through encode, and tags it with msg_id 1005.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.SpecialRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ReqPackage_QQ_Sina {
	private static String URL = "https://passport.example/MobileApp/mobile.aspx?";
	public static SpecialRequest createReqPackage_QQ_Sina(String op, String type,
			String oid, String openid, String pi) {
		String url=URL+"op="+encode(op)+"&type="+encode(type)+"&oid="+encode(oid)+"&openid="+encode(openid)+"&pi="+encode(pi);
		SpecialRequest request = new SpecialRequest(url);
		request.msg_id = 1005;
		return request;
	}

	/**
	 * A null value is sent as the literal text "null" instead of being left out; if UTF-8 were
	 * unavailable, the raw value would go out unencoded.
	 */
	private static String encode(String value) {
		if (value == null) {
			return "null";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
}

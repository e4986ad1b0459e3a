/*
 * Builds the two single sign-on GET requests. queryValidCode puts the URL-encoded user name and an
 * app id into the query and uses msg_id 1088. queryLoginValidate appends a query string built by
 * the caller and uses msg_id 1089. Each request goes either to a fixed host or, when isIP is true,
 * to the address that PadApplication.getSsoIp() returns.
 */
package com.elveza.android.network.req;

import android.util.Log;

import com.elveza.android.network.http.SpecialRequest;
import com.elveza.gpad.mocha.PadApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;


@SuppressWarnings("deprecation")

public class ReqPassLogin {

	public static SpecialRequest queryValidCode(final String iUserName) {
		return queryValidCode(iUserName, false);
	}

	public static SpecialRequest queryValidCode(final String iUserName, boolean isIP) {
		String mURL = "";
		if (isIP)
		{
			mURL = PadApplication.getSsoIp();
			Log.d("realm convert to ip(sso)", mURL);
			mURL += "/auth/login2_get_20140721_st";
		}
		else
			mURL = "sso.example/auth/login2_get_20140721_st";

		String mAppendString = "";

		String mID;

		try {
			mID = URLEncoder.encode(iUserName, "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			mID = iUserName;
		}

		// The "?" is added here because neither base URL contains a query part.
		mAppendString = "?id=" + mID;

		mAppendString += "&appid=" + "YOUR_APP_ID";

		mURL += mAppendString;

		SpecialRequest request = new SpecialRequest(mURL);
		request.msg_id = 1088;

		return request;
	}


	public static SpecialRequest queryLoginValidate(final String iMessage) {
		return queryLoginValidate(iMessage, false);
	}

	public static SpecialRequest queryLoginValidate(final String iMessage, boolean isIP) {

		String mURL = "";
		if (isIP)
		{
			mURL = PadApplication.getSsoIp();
			Log.d("realm convert to ip(sso)", mURL);
			mURL += "/auth/login3_get_mobile";
		}
		else
			mURL = "sso.example/auth/login3_get_mobile";

		// iMessage is appended without encoding, so the caller must pass an already-encoded query
		// such as "a=1&b=2".
		mURL += "?" + iMessage;

		SpecialRequest request = new SpecialRequest(mURL);
		request.msg_id = 1089;

		return request;
	}

}

/*
 * Builds the DDX request; code, end date, row count and server type pass unchanged to ReqRespUtil.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.StructRequest;

/**
 * 今日 DDX请求 (5014): 代码、截止日期、条数; 包体见 ReqRespUtil.createReq5014
 */
public class ReqPackage5014 {

	public static StructRequest createReq5014(String code, int endDate, int size, byte serverType) {
		return ReqRespUtil.createReq5014(code, endDate, size, serverType);
	}
}

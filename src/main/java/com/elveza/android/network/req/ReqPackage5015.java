/*
 * Builds the DDY request; code, end date, row count and server type pass unchanged to ReqRespUtil.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.StructRequest;

/**
 * 今日 DDY请求 (5015): 代码、截止日期、条数; 包体见 ReqRespUtil.createReq5015
 */
public class ReqPackage5015 {

	public static StructRequest createReq5015(String code, int endDate, int size, byte serverType) {
		return ReqRespUtil.createReq5015(code, endDate, size, serverType);
	}
}

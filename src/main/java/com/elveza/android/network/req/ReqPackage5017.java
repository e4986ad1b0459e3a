/*
 * Builds the fund-trend request; code, end date, row count and server type pass unchanged to
 * ReqRespUtil.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.StructRequest;

/**
 * 今日资金趋势请求 (5017): 代码、截止日期、条数; 包体见 ReqRespUtil.createReq5017
 */
public class ReqPackage5017 {

	public static StructRequest createReq5017(String code, int endDate, int size, byte serverType) {
		return ReqRespUtil.createReq5017(code, endDate, size, serverType);
	}
}

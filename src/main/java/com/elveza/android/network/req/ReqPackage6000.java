/*
 * Thin entry point for the 6000 request. The code, end date and count are all packed by
 * ReqRespUtil.createReq6000, so this class adds nothing to the body.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.StructRequest;

/**
 * 历史资金趋势请求 (6000): 代码、截止日期、条数; 包体见 ReqRespUtil.createReq6000
 */
public class ReqPackage6000 {

	public static StructRequest createReq6000(String code, int endDate, int size, byte serverType) {
		return ReqRespUtil.createReq6000(code, endDate, size, serverType);
	}
}

/*
 * Thin entry point for the 6001 request. The code, end date and count are all packed by
 * ReqRespUtil.createReq6001, so this class adds nothing to the body.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.StructRequest;

/**
 * 历史 DDX请求 (6001): 代码、截止日期、条数; 包体见 ReqRespUtil.createReq6001
 */
public class ReqPackage6001 {

	public static StructRequest createReq6001(String code, int endDate, int size, byte serverType) {
		return ReqRespUtil.createReq6001(code, endDate, size, serverType);
	}
}

/*
 * Thin entry point for the 6002 request. The code, end date and count are all packed by
 * ReqRespUtil.createReq6002, so this class adds nothing to the body.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.StructRequest;

/**
 * 历史 DDY请求 (6002): 代码、截止日期、条数; 包体见 ReqRespUtil.createReq6002
 */
public class ReqPackage6002 {

	public static StructRequest createReq6002(String code, int endDate, int size, byte serverType) {
		return ReqRespUtil.createReq6002(code, endDate, size, serverType);
	}
}

/*
 * Thin entry point for the 6003 request. The code, end date and count are all packed by
 * ReqRespUtil.createReq6003, so this class adds nothing to the body.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.StructRequest;

/**
 * 历史 DDZ请求 (6003): 代码、截止日期、条数; 包体见 ReqRespUtil.createReq6003
 */
public class ReqPackage6003 {

	public static StructRequest createReq6003(String code, int endDate, int size, byte serverType) {
		return ReqRespUtil.createReq6003(code, endDate, size, serverType);
	}
}

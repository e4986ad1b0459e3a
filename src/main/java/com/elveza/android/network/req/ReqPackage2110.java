/*
 * Builds the quote-statistics request by passing code and server type to ReqRespUtil.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.StructRequest;

/**
 * 报价统计请求 (2110); 包体见 ReqRespUtil.createReq2110
 */
public class ReqPackage2110 {

	public static StructRequest createReq2110(String code, byte serverType) {
		return ReqRespUtil.createReq2110(code, serverType);
	}
}

/*
 * Builds the fund-flow request for one code; ReqRespUtil writes the body.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.StructRequest;

/**
 * 资金流向请求 (5004); 包体见 ReqRespUtil.createReq5004
 */
public class ReqPackage5004 {

	public static StructRequest createReq5004(String code) {
		return ReqRespUtil.createReq5004(code);
	}
}

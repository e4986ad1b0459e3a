/*
 * Builds the five-level bid and ask request through ReqRespUtil for one code and server type.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.StructRequest;

/**
 * 五档买卖请求 (2204); 包体见 ReqRespUtil.createReq2204
 */
public class ReqPackage2204 {

	public static StructRequest createReq2204(String code, byte serverType) {
		return ReqRespUtil.createReq2204(code, serverType);
	}
}

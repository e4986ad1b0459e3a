/*
 * Builds the futures quote request for one code; ReqRespUtil writes the body.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.StructRequest;

/**
 * 期货报价请求 (5036), 发往新服务器; 包体见 ReqRespUtil.createReq5036
 */
public class ReqPackage5036 {

	public static StructRequest createReq5036(String code) {
		return ReqRespUtil.createReq5036(code);
	}
}

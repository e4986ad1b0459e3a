/*
 * Builds a quote request for one code; ReqRespUtil writes the whole body.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.StructRequest;

/**
 * 报价请求 (2203), 发往新服务器; 包体见 ReqRespUtil.createReq2203
 */
public class ReqPackage2203 {

	public static StructRequest createReq2203(String code) {
		return ReqRespUtil.createReq2203(code);
	}
}

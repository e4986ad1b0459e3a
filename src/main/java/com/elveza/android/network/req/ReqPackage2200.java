/*
 * Builds the basic-information request for one code by handing code and server type to
 * ReqRespUtil.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.StructRequest;

/**
 * 基本信息请求 (2200: 名称、类型、小数位数、涨跌停价); 包体见 ReqRespUtil.createReq2200
 */
public class ReqPackage2200 {

	public static StructRequest createReq2200(String code, byte serverType) {
		return ReqRespUtil.createReq2200(code, serverType);
	}
}

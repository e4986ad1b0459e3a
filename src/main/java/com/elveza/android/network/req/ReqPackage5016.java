/*
 * Builds the DDZ request; code, end date, row count and server type pass unchanged to ReqRespUtil.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.StructRequest;

/**
 * 今日 DDZ请求 (5016): 代码、截止日期、条数; 包体见 ReqRespUtil.createReq5016
 */
public class ReqPackage5016 {

	public static StructRequest createReq5016(String code, int endDate, int size, byte serverType) {
		return ReqRespUtil.createReq5016(code, endDate, size, serverType);
	}
}

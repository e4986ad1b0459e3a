/*
 * Builds a stock quote-panel request for server type 1; the body is only the code, as a
 * length-prefixed string.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.StructRequest;

/**
 * 个股报价面板请求 (5048, 新服务器): 代码
 */
public class ReqPackage5048 {

	public static StructRequest createReq5048(String stockNum) {
		StructRequest output = new StructRequest(5048, (byte) 1);
		output.writeString(stockNum);
		return output;
	}
}

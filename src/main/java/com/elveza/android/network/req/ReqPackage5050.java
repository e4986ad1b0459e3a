/*
 * Builds a futures quote-panel request for server type 1; the body is only the code, as a
 * length-prefixed string.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.StructRequest;

/**
 * 期货报价面板请求 (5050, 新服务器): 代码
 */
public class ReqPackage5050 {

	public static StructRequest createReq5050(String stockNum) {
		StructRequest output = new StructRequest(5050, (byte) 1);
		output.writeString(stockNum);
		return output;
	}
}

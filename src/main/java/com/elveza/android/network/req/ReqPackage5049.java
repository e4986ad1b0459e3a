/*
 * Builds an index quote-panel request for server type 1; the body is only the code, as a
 * length-prefixed string.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.StructRequest;

/**
 * 指数报价面板请求 (5049, 新服务器): 代码
 */
public class ReqPackage5049 {

	public static StructRequest createReq5049(String stockNum) {
		StructRequest output = new StructRequest(5049, (byte) 1);
		output.writeString(stockNum);
		return output;
	}
}

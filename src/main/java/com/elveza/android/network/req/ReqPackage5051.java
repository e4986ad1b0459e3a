/*
 * Builds the 5051 request for one stock code; the body holds only the code string and goes to the
 * given server type.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.StructRequest;

/**
 * 最近交易日请求 (5051, 五日分时用): 代码
 */
public class ReqPackage5051 {

	public static StructRequest createReq5051(String code, byte serverType) {
		StructRequest output = new StructRequest(5051, serverType);
		output.writeString(code);
		return output;
	}
}

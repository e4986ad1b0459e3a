/*
 * Builds the 6015 request as the code string followed by a 4-byte date, always addressed to server
 * type 3 whatever the caller's context.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.StructRequest;

/**
 * 历史分时请求 (6015, 历史服务器): 代码, 日期 (0 为最近的交易日), 应答为此前几天的分时
 */
public class ReqPackage6015 {

	public static StructRequest createReqPackage6015(String code, int minDate) {
		StructRequest output = new StructRequest(6015, (byte) 3);
		output.writeString(code);
		output.writeInt(minDate);
		return output;
	}
}

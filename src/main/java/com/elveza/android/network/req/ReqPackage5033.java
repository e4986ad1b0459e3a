/*
 * Builds a futures or options tick request for server type 1: the code as a prefixed string, a
 * 4-byte start and a 2-byte count.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.StructRequest;

/**
 * 期货、期权分笔成交请求 (5033, 新服务器): 代码, 起始位置 (-1 为最新), 条数
 */
public class ReqPackage5033 {

	public static StructRequest createReq5033(String code, int start, int count) {
		StructRequest output = new StructRequest(5033, (byte) 1);
		output.writeString(code);
		output.writeInt(start);
		output.writeShort(count);
		return output;
	}
}

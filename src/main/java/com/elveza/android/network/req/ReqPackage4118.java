package com.elveza.android.network.req;

import com.elveza.android.network.http.StructRequest;

/**
 * 分笔成交请求 (4118, 新服务器): 代码, 起始位置 (-1 为最新), 条数
 */
public class ReqPackage4118 {

	/** 最新的 count 笔 */
	public static StructRequest createReq4118(String code, int count) {
		return createReq4118ForPad(code, -1, count);
	}

	/** 从第 start 笔 (0 为最早) 起的 count 笔 */
	public static StructRequest createReq4118ForPad(String code, int start, int count) {
		StructRequest output = new StructRequest(4118, (byte) 1);
		output.writeString(code);
		output.writeInt(start);
		output.writeShort(count);
		return output;
	}
}

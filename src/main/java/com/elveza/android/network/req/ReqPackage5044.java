/*
 * Builds the net-inflow stock list request, a body of four fixed-width fields.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.StructRequest;

/**
 * 资金流入选股列表请求 (5044, 新服务器): 排序字段, 排序方向 (1 降序), 起始位置, 条数
 */
public class ReqPackage5044 {

	public static StructRequest createReq5044(int sortField, byte sortType, int start, int count) {
		StructRequest output = new StructRequest(ReqConst.COMM_CHOOSE_LIST_NETINFLOW, (byte) 1);
		// Sort field and direction take one byte each, start and count two, so only their low bits
		// are sent: 256 is written as 0.
		output.writeByte(sortField);
		output.writeByte(sortType);
		output.writeShort(start);
		output.writeShort(count);
		return output;
	}
}

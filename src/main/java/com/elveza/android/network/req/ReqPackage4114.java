/*
 * Builds a request with id 4114 whose body is the given stock string, sent to server type 1.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.StructRequest;

public class ReqPackage4114 {

	public static StructRequest createReq4114(String stockNum) {
		//往数据包中写入数据
		StructRequest struct = new StructRequest(4114);
		struct.writeString(stockNum);
		struct.setServerType((byte)1);
		return struct;
	}
}

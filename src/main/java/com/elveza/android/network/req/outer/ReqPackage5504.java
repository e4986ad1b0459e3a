/*
 * Builds request 5504, whose body holds only the instrument code, and sends it to server type 2.
 */
package com.elveza.android.network.req.outer;

import com.elveza.android.network.http.StructRequest;

public class ReqPackage5504 {

	public static StructRequest getMarketInfoReq(String stockNum)
	{
		StructRequest request1 = new StructRequest(5504);
		request1.writeString(stockNum);
		request1.setServerType((byte) 2);
		return request1;
	}
}

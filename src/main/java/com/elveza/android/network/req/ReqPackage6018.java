/*
 * Builds request 6018 for one instrument with server type 3: a market byte, the code string, a
 * zero int and a one-byte day count. The two-argument form fixes that count at REQ_MIN_HIS_DAYS,
 * which is 4.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.StructRequest;

public class ReqPackage6018 {
	private static final byte REQ_MIN_HIS_DAYS = (byte) 4;

	public static StructRequest createReqPackage6018(String code,
			int marketType) {
		StructRequest output = new StructRequest(6018);
		output.setServerType((byte) 3);
		output.writeByte(marketType);
		output.writeString(code);
		output.writeInt(0);
		output.writeByte(REQ_MIN_HIS_DAYS);
		return output;
	}

	public static StructRequest createReqPackage6018(String code,
			int marketType, int days) {
		StructRequest output = new StructRequest(6018);
		output.setServerType((byte) 3);
		output.writeByte(marketType);
		output.writeString(code);
		output.writeInt(0);
		output.writeByte(days);
		return output;
	}
}

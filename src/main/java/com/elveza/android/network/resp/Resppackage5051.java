/*
 * Reads the 5051 list of recent trading dates as yyyyMMdd integers.
 */
package com.elveza.android.network.resp;

import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.StructResponse;

/**
 * 包 5051 最近交易日: 2 字节个数, 每个 4 字节日期 yyyyMMdd, 最近的在前
 */
public class Resppackage5051 {

	/** 没有 5051 时为 null */
	public static int[] parsePackage5051(CommonResponse resp) {
		byte[] tmp = resp.getData(5051);
		if (tmp == null) {
			return null;
		}
		StructResponse in = new StructResponse(tmp);
		// The 2-byte count sizes the array, so a count of zero returns an empty array, which
		// differs from the null returned for a missing block.
		int[] dates = new int[in.readShort()];
		for (int i = 0; i < dates.length; i++) {
			dates[i] = in.readInt();
		}
		return dates;
	}
}

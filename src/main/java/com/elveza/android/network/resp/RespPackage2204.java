/*
 * Decodes the 2204 five-level order book into a BuySellFiveRespData by reading fixed-width fields
 * strictly in wire order.
 */
package com.elveza.android.network.resp;

import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.StructResponse;

/**
 * 包 2204 五档买卖: 昨收, (2 字节保留), 买五至买一、卖一至卖五各为价格与数量
 */
public class RespPackage2204 {

	/** 没有 2204 时为 null */
	public static BuySellFiveRespData getWuDangData(CommonResponse resp) {
		byte[] tmp = resp.getData(2204);
		if (tmp == null) {
			return null;
		}
		StructResponse in = new StructResponse(tmp);
		BuySellFiveRespData data = new BuySellFiveRespData();
		data.yesClosePrice = in.readInt();
		// The two reserved bytes must still be consumed, or every later field would shift by two
		// bytes.
		in.readShort();
		// Bids arrive from the fifth level up to the first and asks from the first to the fifth,
		// so the reads follow that mixed order instead of one loop.
		data.buy5 = in.readInt();
		data.buy5_count = in.readInt();
		data.buy4 = in.readInt();
		data.buy4_count = in.readInt();
		data.buy3 = in.readInt();
		data.buy3_count = in.readInt();
		data.buy2 = in.readInt();
		data.buy2_count = in.readInt();
		data.buy1 = in.readInt();
		data.buy1_count = in.readInt();
		data.sale1 = in.readInt();
		data.sale1_count = in.readInt();
		data.sale2 = in.readInt();
		data.sale2_count = in.readInt();
		data.sale3 = in.readInt();
		data.sale3_count = in.readInt();
		data.sale4 = in.readInt();
		data.sale4_count = in.readInt();
		data.sale5 = in.readInt();
		data.sale5_count = in.readInt();
		return data;
	}
}

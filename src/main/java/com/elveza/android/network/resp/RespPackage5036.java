package com.elveza.android.network.resp;

import com.elveza.android.network.bean.Package5036;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.StructResponse;

/**
 * 包 5036 期货报价: 最新, 昨收, 今开, 最高, 最低, 涨停, 跌停, 买价, 买量, 卖价, 卖量, 今结, 昨结, 成交量, 持仓, 总股本, 各 4 字节
 */
public class RespPackage5036 {

	/** 没有 5036 时为 null */
	public static Package5036 parsePackage5036(CommonResponse resp) {
		byte[] tmp = resp.getData(5036);
		if (tmp == null) {
			return null;
		}
		StructResponse in = new StructResponse(tmp);
		Package5036 pack = new Package5036();
		pack.setNewPrice(in.readInt());
		pack.setOldPrice(in.readInt());
		pack.setOpenPrice(in.readInt());
		pack.setHighPrice(in.readInt());
		pack.setLowPrice(in.readInt());
		pack.setUpPrice(in.readInt());
		pack.setDownPrice(in.readInt());
		pack.setBuyPrice(in.readInt());
		pack.setBuyAmount(in.readInt());
		pack.setSellPrice(in.readInt());
		pack.setSellAmount(in.readInt());
		pack.setSettle(in.readInt());
		pack.setYesterdaySettle(in.readInt());
		pack.setVolume(in.readInt());
		pack.setHold(in.readInt());
		pack.setGuben(in.readInt());
		return pack;
	}
}

/*
 * Decodes the 5049 index quote panel into display strings and colors in a Package5049. Prices are
 * formatted with dec digits and colored against the previous close.
 */
package com.elveza.android.network.resp;

import com.elveza.android.network.bean.Package5049;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.StructResponse;
import com.elveza.android.util.Formattion;

import app.util.Drawer;

/**
 * 包 5049 指数报价面板: 4 字节 现价、昨收、今开、最高、最低 (按 2200 的小数位数), 带单位的 4 字节 成交量 (手)、
 * 成交额 (元), 2 字节 上涨、下跌、平盘家数
 */
public class RespPackage5049 {

	/** 没有 5049 时为 null */
	public static Package5049 getPackage5049(CommonResponse resp, byte dec) {
		byte[] tmp = resp.getData(5049);
		if (tmp == null) {
			return null;
		}
		StructResponse in = new StructResponse(tmp);
		// The current price is read only to move the stream forward; the panel does not show it.
		in.readInt();
		int close = in.readInt();
		int open = in.readInt();
		int high = in.readInt();
		int low = in.readInt();
		long volume = in.readLargeInt();
		long amount = in.readLargeInt();

		Package5049 pack = new Package5049();
		pack.setOpenPrice(Drawer.formatPrice(open, dec));
		pack.setMaxPrice(Drawer.formatPrice(high, dec));
		pack.setMinPrice(Drawer.formatPrice(low, dec));
		pack.setClosePrice(Drawer.formatPrice(close, dec));
		pack.setOpenPriceColor(Formattion.FormatColor(open, close));
		pack.setMaxPriceColor(Formattion.FormatColor(high, close));
		pack.setMinPriceColor(Formattion.FormatColor(low, close));
		pack.setTotalCount(Drawer.formatVolumn(volume));
		pack.setTotalMoney(Formattion.FormatTotalShiZhi(amount / 10000));
		// The three 2-byte counts follow volume and amount, so they must be read after them and in
		// up, down, flat order.
		pack.setUpCount(String.valueOf(in.readShort()));
		pack.setDownCount(String.valueOf(in.readShort()));
		pack.setFlatCount(String.valueOf(in.readShort()));
		// The amplitude is (high − low) / close in units of 0.01%. For example, high 1050, low
		// 1000 and close 1000 give round(50*10000/1000) = 500, shown as 5.00%. A zero close shows
		// a dash.
		pack.setAmplitude(close == 0 ? "—" : Drawer.formatPrice((int) Math.round((high - low) * 10000.0 / close), 2) + "%");
		return pack;
	}
}

/*
 * Decodes the 5048 stock quote panel into display strings and colors in a Package5048. Every field
 * is read first, in wire order, and only then formatted. Prices are scaled by the dec digits and
 * colored against the previous close. Market values are derived from the current price times the
 * share counts.
 */
package com.elveza.android.network.resp;

import com.elveza.android.network.bean.Package5048;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.StructResponse;
import com.elveza.android.util.Formattion;

import app.util.Drawer;

/**
 * 包 5048 个股报价面板: 4 字节 现价、昨收、今开、最高、最低、均价、涨停、跌停 (按 2200 的小数位数),
 * 带单位的 4 字节 成交量 (手)、成交额 (元)、内盘、外盘 (手), 4 字节 换手率 (0.01%)、量比 (0.01)、市盈率 (0.01)、
 * 每股收益 (0.001 元), 1 字节 季度, 带单位的 4 字节 总股本、流通股本 (股), 4 字节 每股净资产 (0.001 元)
 */
public class RespPackage5048 {

	/** 没有 5048 时为 null */
	public static Package5048 getPackage5048(CommonResponse resp, byte dec) {
		byte[] tmp = resp.getData(5048);
		if (tmp == null) {
			return null;
		}
		StructResponse in = new StructResponse(tmp);
		// The stream has no offsets, so each field is read in sequence; reordering or skipping a
		// read shifts everything after it.
		int price = in.readInt();
		int close = in.readInt();
		int open = in.readInt();
		int high = in.readInt();
		int low = in.readInt();
		int avg = in.readInt();
		int upStop = in.readInt();
		int downStop = in.readInt();
		long volume = in.readLargeInt();
		long amount = in.readLargeInt();
		long inVol = in.readLargeInt();
		long outVol = in.readLargeInt();
		int changeHand = in.readInt();
		int lb = in.readInt();
		int pe = in.readInt();
		int eps = in.readInt();
		int season = in.readByte();
		long total = in.readLargeInt();
		long flow = in.readLargeInt();
		int nav = in.readInt();

		Package5048 pack = new Package5048();
		pack.setOpenPrice(Drawer.formatPrice(open, dec));
		pack.setMaxPrice(Drawer.formatPrice(high, dec));
		pack.setMinPrice(Drawer.formatPrice(low, dec));
		pack.setAvgPrice(Drawer.formatPrice(avg, dec));
		pack.setUpStopPrice(Drawer.formatPrice(upStop, dec));
		pack.setDownStopPrice(Drawer.formatPrice(downStop, dec));
		pack.setOpenPriceColor(Formattion.FormatColor(open, close));
		pack.setMaxPriceColor(Formattion.FormatColor(high, close));
		pack.setMinPriceColor(Formattion.FormatColor(low, close));
		pack.setAvgPriceColor(Formattion.FormatColor(avg, close));
		// Limit-up and limit-down colors are fixed by sign and are not compared with the close.
		pack.setUpStopPriceColor(Formattion.FormatColor(1));
		pack.setDownStopPriceColor(Formattion.FormatColor(-1));
		pack.setTotalCount(Drawer.formatVolumn(volume));
		// The amount is divided by 10000 first, so FormatTotalShiZhi receives units of ten
		// thousand yuan.
		pack.setTotalMoney(Formattion.FormatTotalShiZhi(amount / 10000));
		pack.setInVol(Drawer.formatVolumn(inVol));
		pack.setOutVol(Drawer.formatVolumn(outVol));
		// Volume and amount get the neutral color 0, inner volume gets 1 and outer volume gets -1.
		pack.setTotalCountColor(Formattion.FormatColor(0));
		pack.setTotalMoneyColor(Formattion.FormatColor(0));
		pack.setInVolColor(Formattion.FormatColor(1));
		pack.setOutVolColor(Formattion.FormatColor(-1));
		// Turnover, volume ratio and PE come in 0.01 units and are shown with two decimals; EPS
		// and nav are in 0.001 yuan and get three.
		pack.setChangeHand(Drawer.formatPrice(changeHand, 2) + "%");
		pack.setLB(Drawer.formatPrice(lb, 2));
		pack.setPE(Drawer.formatPrice(pe, 2));
		pack.setGains(Drawer.formatPrice(eps, 3));
		pack.setSeason(String.valueOf(season));
		pack.setZongguben(Formattion.FormatGuBen(total));
		pack.setLiutongguben(Formattion.FormatGuBen(flow));
		// Converts the raw price to yuan by dividing by 10^dec; for example, price 1234 with dec 2
		// gives 12.34.
		double yuan = price / Math.pow(10, dec);
		// Market value is yuan times share count divided by 10000, truncated to a long; for
		// example, 12.34 × 1,000,000 shares / 10000 = 1234.
		pack.setZongshizhi(Formattion.FormatTotalShiZhi((long) (yuan * total / 10000)));
		pack.setLiuTongShiZhi(Formattion.FormatLiuTongShiZhi((long) (yuan * flow / 10000)));
		pack.setMoneyPerStock(Drawer.formatPrice(nav, 3));
		// nav is in 0.001 yuan, so yuan*1000/nav is the ratio, and a further ×100 suits two
		// decimals. For example, yuan 12.34 and nav 6170 give round(1234000/6170) = 200, shown as
		// 2.00. A zero nav shows a dash instead of dividing.
		pack.setShiJin(nav == 0 ? "—" : Drawer.formatPrice((int) Math.round(yuan * 100000 / nav), 2));
		return pack;
	}
}

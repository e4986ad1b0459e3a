/*
 * Turns a 2203 quote response into a Package2203 by reading ints in a fixed order, and can also
 * build one directly from values the caller supplies. Each parse also copies eight of the values
 * into static fields, so getStockInfo on any instance returns whatever the most recent parse
 * stored.
 */
package com.elveza.android.network.resp;

import com.elveza.android.network.bean.Package2203;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.StructResponse;

public class RespPackage2203 {
	/**
	 * These are static, so every caller shares them and each parse that finds 2203 data overwrites
	 * them. They stay 0 until the first such parse.
	 */
	private static int open = 0;// 今开
	private static int high = 0;// 最高
	private static int low = 0; // 最低
	private static int close = 0; // 现价
	private static int money = 0; // 成交额
	private static int oldprice = 0; // 昨收
	private static int vol = 0; // 成交量
	private static int gudong = 0; // 股本
	
	/**
	 * When resp is null or has no 2203 block, this returns an empty package and the static fields
	 * keep their old values.
	 */
	public static Package2203 getPackage2203(CommonResponse resp) {
		Package2203 pack = new Package2203();
		if (resp != null) {
			byte[] tmp = resp.getData(2203);
			if (tmp != null) {
				StructResponse in = new StructResponse(tmp);
				// StructResponse reads in sequence, so these reads must follow the wire order
				// exactly; reordering them would shift every later field.
				int newPrice = in.readInt(); // 现价
				close = newPrice;
				
				int newAcount = in.readInt(); // 现量//成交量
				vol = newAcount;
				
				int newTotal = in.readInt(); // 现金额（现在是总金额）//成交总额
				money = newTotal;
				
				int upPrice = in.readInt(); // 最高价
				high = upPrice;
				
				int downPrice = in.readInt(); // 最低价
				low = downPrice;
				
				int openPrice = in.readInt(); // 开盘价
				open = openPrice;
				
				int oldPrice = in.readInt(); // 昨收
				oldprice = oldPrice;
				
				int gudong = in.readInt(); // 股本
				// The local gudong hides the static field of the same name, so the static field
				// has to be named through the class.
				RespPackage2203.gudong = gudong;
				
				int wb = in.readInt(); // 委比
				int lb = in.readInt(); // 量比

				pack.setNewPrice(newPrice);
				pack.setNewAcount(newAcount);
				pack.setNewTotal(newTotal);
				pack.setUpPrice(upPrice);
				pack.setDownPrice(downPrice);
				pack.setOpenPrice(openPrice);
				pack.setOldPrice(oldPrice);
				pack.setGuben(gudong);
				pack.setWb(wb);
				pack.setLb(lb);
				// These four ints are read and discarded; none of them go into the package.
				in.readInt(); // 主买(累计买入成交量)
				in.readInt(); // 主卖(累计卖出成交量)
				in.readInt(); // 主力净流入金额
				in.readInt(); // 主力净流出金额

			}
		}
		return pack;
	}
	
	// 获取股票信息
	public int[] getStockInfo() {
		// Index 0 is always 0. Indices 1 to 8 are open, high, low, close, money, oldprice, vol and
		// gudong from the last parse.
		return new int[] { 0, open, high, low, close, money, oldprice, vol,
				gudong };
	}

	/**
	 * Builds the package from known values without reading any stream. Guben, wb and lb are set to
	 * 0, and gb goes into the separate wpGuben field.
	 */
	public static Package2203 getPackageWP2203(int newprice,int account,int total,int upprice,int downprice
			,int openprice,int oldprice,int delta,int rate,long zongzhi,long gangzhi,int PE,int shijin,long gb){
		Package2203 pack = new Package2203();
		pack.setNewPrice(newprice);
		pack.setNewAcount(account);
		pack.setNewTotal(total);
		pack.setUpPrice(upprice);
		pack.setDownPrice(downprice);
		pack.setOpenPrice(openprice);
		pack.setOldPrice(oldprice);
		pack.setGuben(0);
		pack.setWb(0);
		pack.setLb(0);
		pack.setDelta(delta);
		pack.setRate(rate);
		
		pack.setZongzhi(zongzhi);
		pack.setGangzhi(gangzhi);
		pack.setPE(PE);
		pack.setShijin(shijin);
		pack.setWpGuben(gb);
		
		return pack;
		

	}
}

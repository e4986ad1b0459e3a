/*
 * Holds the quote panel's state: ten price/lot text pairs ordered from the fifth ask to the fifth
 * bid, one colour per row, and the 5048 statistics package that is set later.
 */
package com.elveza.android.stockdetail.bean;

import com.elveza.android.network.bean.Package5048;

/**
 * 个股报价面板的数据：买卖十档（价格、手数及颜色）和 5048 的行情统计。
 */
public class BaojiaViewData {
	public String[][] iBuyAndSaleArray = {{"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""},
			{"", ""}, {"", ""}, {"", ""}}; // 卖五...卖一、买一...买五 的价格和手数
	/**
	 * Entry i colours row i of iBuyAndSaleArray, and every entry starts at -1.
	 */
	public int[] bynsale = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1}; // 十档价格的颜色
	private Package5048 pack5048; // 行情统计（未收到前为 null）

	public Package5048 getPack5048() {
		return pack5048;
	}

	public void setPack5048(Package5048 pack5048) {
		this.pack5048 = pack5048;
	}
}

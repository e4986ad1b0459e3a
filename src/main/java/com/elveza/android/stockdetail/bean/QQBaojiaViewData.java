/*
 * Holds the option quote panel's state: ten price/lot text pairs from the fifth ask to the fifth
 * bid, one colour per row starting at -1, and the 5028 option package, which stays null until set.
 */
package com.elveza.android.stockdetail.bean;

import com.elveza.android.network.bean.Package5028OptionPad;

/**
 * 期权报价面板的数据：买卖十档和 5028 的期权行情。
 */
public class QQBaojiaViewData {
	public String[][] iBuyAndSaleArray = {{"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""},
			{"", ""}, {"", ""}, {"", ""}}; // 卖五...卖一、买一...买五 的价格和手数
	public int[] bynsale = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1}; // 十档价格的颜色
	private Package5028OptionPad pack5028; // 期权行情（未收到前为 null）

	public Package5028OptionPad getPack5028() {
		return pack5028;
	}

	public void setPack5028(Package5028OptionPad pack5028) {
		this.pack5028 = pack5028;
	}
}

/*
 * Handles four money-flow types chosen at construction. Type 8 draws one curve from mZJQS/100.
 * Types 9 to 11 draw bars from mDDX, mDDY or mDDZ divided by 1000, and type 11 adds an mDDZExt
 * curve. The constructor sets the names, the bar label and a three-decimal format to match.
 */
package com.elveza.android.stockdetail.kline.index;

import android.graphics.Rect;

import java.text.DecimalFormat;

/**
 * 日线上的资金类指标：8 资金趋势（曲线，万元，两位小数），9 DDX、10 DDY（零轴柱状线，三位小数），
 * 11 DDZ（柱状线，另一条曲线为 DDZ 的扩展值）。数值来自 KPoint 的 mZJQS、mDDX、mDDY、mDDZ、mDDZExt。
 */
public class IndexMoney extends IndexCurves {

	private int type;

	public IndexMoney(Rect rect, int type) {
		super(rect);
		this.type = type;
		if (type == 8) {
			names = new String[]{"资金趋势"};
		} else {
			format = new DecimalFormat("#0.000");
			barName = type == 9 ? "DDX" : type == 10 ? "DDY" : "DDZ";
			// Types 9 and 10 get no curve names, so calc allocates zero curves and only the bars
			// are drawn.
			names = type == 11 ? new String[]{"EXT"} : new String[0];
		}
	}

	@Override
	protected void calc(KPoint[] data, int decLen) {
		int n = data.length;
		if (type == 8) {
			lines = new double[1][n];
			for (int i = 0; i < n; i++) {
				lines[0][i] = data[i].mZJQS / 100.0;
			}
			return;
		}
		lines = new double[names.length][n];
		bars = new double[n];
		for (int i = 0; i < n; i++) {
			// Any type other than 9 or 10 reads mDDZ; e.g. a stored 1234 shows as 1.234.
			bars[i] = (type == 9 ? data[i].mDDX : type == 10 ? data[i].mDDY : data[i].mDDZ) / 1000.0;
			if (type == 11) {
				lines[0][i] = data[i].mDDZExt / 1000.0;
			}
		}
	}

	@Override
	public int getIndexType() {
		return type;
	}
}

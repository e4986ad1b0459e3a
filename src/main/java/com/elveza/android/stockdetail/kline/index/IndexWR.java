/*
 * Computes Williams %R for 10 and 6 periods from the window's high and low and the current close.
 */
package com.elveza.android.stockdetail.kline.index;

import android.graphics.Rect;

/**
 * 威廉指标 WR(10,6)：(HHV(N)-C)/(HHV(N)-LLV(N))*100。
 */
public class IndexWR extends IndexCurves {

	private static final int[] PERIODS = {10, 6};

	public IndexWR(Rect rect) {
		super(rect);
		names = new String[]{"WR10", "WR6"};
	}

	@Override
	protected void calc(KPoint[] data, int decLen) {
		lines = new double[PERIODS.length][data.length];
		for (int k = 0; k < PERIODS.length; k++) {
			for (int i = 0; i < data.length; i++) {
				double h = hhv(data, i, PERIODS[k]);
				double l = llv(data, i, PERIODS[k]);
				// A flat window gives 0; e.g. high 20, low 10 and close 12 give (20-12)/10*100 =
				// 80.
				lines[k][i] = h == l ? 0 : (h - data[i].mLatest) / (h - l) * 100;
			}
		}
	}

	@Override
	public int getIndexType() {
		return 5;
	}
}

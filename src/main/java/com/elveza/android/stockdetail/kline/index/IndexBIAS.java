/*
 * Computes BIAS for 6, 12 and 24 periods from closing prices, one curve each, and leaves the
 * drawing to IndexCurves.
 */
package com.elveza.android.stockdetail.kline.index;

import android.graphics.Rect;

/**
 * 乖离率 BIAS(6,12,24)：(C-MA(C,N))/MA(C,N)*100。
 */
public class IndexBIAS extends IndexCurves {

	private static final int[] PERIODS = {6, 12, 24};

	public IndexBIAS(Rect rect) {
		super(rect);
		names = new String[]{"BIAS6", "BIAS12", "BIAS24"};
	}

	@Override
	protected void calc(KPoint[] data, int decLen) {
		double[] close = new double[data.length];
		for (int i = 0; i < data.length; i++) {
			close[i] = data[i].mLatest;
		}
		lines = new double[PERIODS.length][data.length];
		for (int k = 0; k < PERIODS.length; k++) {
			// ma averages over fewer bars at the start, so BIAS has a value from the first bar;
			// e.g. closes 10 and 12 give MA6 11 on the second bar and BIAS6 (12-11)/11*100 ≈ 9.09.
			double[] ma = ma(close, PERIODS[k]);
			for (int i = 0; i < data.length; i++) {
				// A zero average gives 0 instead of a division by zero.
				lines[k][i] = ma[i] == 0 ? 0 : (close[i] - ma[i]) / ma[i] * 100;
			}
		}
	}

	@Override
	public int getIndexType() {
		return 6;
	}
}

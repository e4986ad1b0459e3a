/*
 * Computes RSI for 6, 12 and 24 periods by smoothing the upward moves and the absolute moves of
 * the close with SMA(N,1) and taking their ratio.
 */
package com.elveza.android.stockdetail.kline.index;

import android.graphics.Rect;

/**
 * RSI(6,12,24)：SMA(MAX(C-LC,0),N,1)/SMA(ABS(C-LC),N,1)*100。
 */
public class IndexRSI extends IndexCurves {

	private static final int[] PERIODS = {6, 12, 24};

	public IndexRSI(Rect rect) {
		super(rect);
		names = new String[]{"RSI6", "RSI12", "RSI24"};
	}

	@Override
	protected void calc(KPoint[] data, int decLen) {
		int n = data.length;
		double[] up = new double[n];
		double[] all = new double[n];
		// Bar 0 has no previous close, so up[0] and all[0] stay 0.
		for (int i = 1; i < n; i++) {
			double diff = data[i].mLatest - data[i - 1].mLatest;
			up[i] = Math.max(diff, 0);
			all[i] = Math.abs(diff);
		}
		lines = new double[PERIODS.length][];
		for (int k = 0; k < PERIODS.length; k++) {
			double[] a = sma(up, PERIODS[k], 1);
			double[] b = sma(all, PERIODS[k], 1);
			lines[k] = new double[n];
			for (int i = 0; i < n; i++) {
				// A zero average of absolute moves gives 50; e.g. closes 10 then 11 give up and
				// all both 1/6 at bar 1, so RSI6 is 100.
				lines[k][i] = b[i] == 0 ? 50 : a[i] / b[i] * 100;
			}
		}
		// start 1 hides bar 0 from the range and the labels; min keeps start at 0 for empty data.
		start = Math.min(1, n);
	}

	@Override
	public int getIndexType() {
		return 3;
	}
}

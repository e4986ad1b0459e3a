/*
 * Computes a single 14-period CCI curve from the typical price, using the mean absolute deviation
 * within the window.
 */
package com.elveza.android.stockdetail.kline.index;

import android.graphics.Rect;

/**
 * 顺势指标 CCI(14)：TP = (H+L+C)/3，CCI = (TP-MA(TP,14))/(0.015*AVEDEV(TP,14))。
 */
public class IndexCCI extends IndexCurves {

	private static final int N = 14;

	public IndexCCI(Rect rect) {
		super(rect);
		names = new String[]{"CCI"};
	}

	@Override
	protected void calc(KPoint[] data, int decLen) {
		int n = data.length;
		double[] tp = new double[n];
		for (int i = 0; i < n; i++) {
			tp[i] = (data[i].mHigh + data[i].mLow + data[i].mLatest) / 3.0;
		}
		double[] ma = ma(tp, N);
		lines = new double[1][n];
		for (int i = 0; i < n; i++) {
			// The window shrinks near the start, as in ma, so the deviation is averaged over i -
			// from + 1 bars.
			int from = Math.max(0, i - N + 1);
			double dev = 0;
			for (int j = from; j <= i; j++) {
				// Each bar in the window is measured against ma[i], the current bar's average, not
				// against its own average.
				dev += Math.abs(tp[j] - ma[i]);
			}
			dev /= i - from + 1;
			// Zero deviation, as on the first bar or over a flat window, gives 0.
			lines[0][i] = dev == 0 ? 0 : (tp[i] - ma[i]) / (0.015 * dev);
		}
	}

	@Override
	public int getIndexType() {
		return 7;
	}
}

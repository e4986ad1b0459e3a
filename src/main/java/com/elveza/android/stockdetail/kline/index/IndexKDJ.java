/*
 * Computes K, D and J over all bars with a 9-bar high/low window, carrying K and D forward from a
 * start of 50.
 */
package com.elveza.android.stockdetail.kline.index;

import android.graphics.Rect;

/**
 * KDJ(9,3,3)：RSV = (C-LLV9)/(HHV9-LLV9)*100，K = 2/3K'+1/3RSV，D = 2/3D'+1/3K，J = 3K-2D，K、D 初值 50。
 */
public class IndexKDJ extends IndexCurves {

	public IndexKDJ(Rect rect) {
		super(rect);
		names = new String[]{"K", "D", "J"};
	}

	@Override
	protected void calc(KPoint[] data, int decLen) {
		int n = data.length;
		lines = new double[3][n];
		double k = 50, d = 50;
		for (int i = 0; i < n; i++) {
			double h = hhv(data, i, 9);
			double l = llv(data, i, 9);
			// A flat window uses RSV 50; e.g. high 12, low 8 and close 11 give RSV 75, then K =
			// (2*50+75)/3 ≈ 58.33 on the first bar.
			double rsv = h == l ? 50 : (data[i].mLatest - l) / (h - l) * 100;
			k = (2 * k + rsv) / 3;
			d = (2 * d + k) / 3;
			lines[0][i] = k;
			lines[1][i] = d;
			lines[2][i] = 3 * k - 2 * d;
		}
	}

	@Override
	public int getIndexType() {
		return 2;
	}
}

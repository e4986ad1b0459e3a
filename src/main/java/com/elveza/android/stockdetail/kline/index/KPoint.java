/*
 * A mutable holder for one bar's integer prices, its volume and its daily money-flow values, which
 * the indicator classes read directly.
 */
package com.elveza.android.stockdetail.kline.index;

/**
 * 一根K线的数据：开高低收、成交量，以及日线上的 DDX、DDY、DDZ 和资金趋势。
 */
public class KPoint {
	public int mOpen;
	public int mHigh;
	public int mLow;
	public int mLatest;
	public long mVol;
	public int mDDX;
	public int mDDY;
	public int mDDZ;
	public int mDDZExt;
	public int mZJQS;
}

/*
 * Binds one row of the quote ranking table, which is split into a left part and a 20-column right
 * part. Each part is filled by the shared helpers of RankingAdapter. The reset flag that setReset
 * stores is passed to bindRight on every right-part bind.
 */
package com.elveza.gpad.adapter.stocktable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elveza.gpad.bean.stocktable.RankingStockInfo;
import com.elveza.gpad.mocha.R;

import java.util.List;

/**
 * 行情列表adapter（20列：最新、涨幅%、涨跌、总手、金额……流通市值）
 */
public class RankingAdapterHQ extends RankingAdapter {
	private final LayoutInflater mInflater;
	/**
	 * Starts true and is passed unchanged to every bindRight call until setReset changes it.
	 */
	private boolean mReset = true;

	public RankingAdapterHQ(Context context, List top, List bottom) {
		super(top, bottom);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public void setReset(boolean reset) {
		this.mReset = reset;
	}

	@Override
	public View getLeftView(List<?> list, int position, View convertView, ViewGroup parent) {
		// The cast needs every item in the list to be a RankingStockInfo, or it throws
		// ClassCastException.
		return bindLeft(mInflater, (RankingStockInfo) getItem(list, position), convertView, parent);
	}

	@Override
	public View getRightView(List<?> list, int position, View convertView, ViewGroup parent) {
		// The column count 20 must match the rightpartrow_20cols layout, because both describe the
		// same row.
		return bindRight(mInflater, R.layout.rightpartrow_20cols, 20, mReset, (RankingStockInfo) getItem(list, position),
				convertView, parent);
	}
}

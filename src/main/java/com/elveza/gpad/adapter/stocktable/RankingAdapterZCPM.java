/*
 * Binds one row of the position-increase ranking table, which is split into a left part and a
 * 19-column right part. Each part is filled by the shared helpers of RankingAdapter. The reset
 * flag that setReset stores is passed to bindRight on every right-part bind.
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
 * 增仓排名adapter（19列：最新、涨幅%、所属行业和当日/3日/5日/10日的增仓占比、排名、排名变化、涨幅）
 */
public class RankingAdapterZCPM extends RankingAdapter {
	private final LayoutInflater mInflater;
	/**
	 * Starts true and is passed unchanged to every bindRight call until setReset changes it.
	 */
	private boolean mReset = true;

	public RankingAdapterZCPM(Context context, List top, List bottom) {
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
		// The column count 19 must match the rightpartrow_19cols layout, because both describe the
		// same row.
		return bindRight(mInflater, R.layout.rightpartrow_19cols, 19, mReset, (RankingStockInfo) getItem(list, position),
				convertView, parent);
	}
}

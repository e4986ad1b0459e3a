/*
 * Ranking adapter for a 32-column table that binds rows through the base class's helpers, using
 * the widest layout and every entry of COL_IDS.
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
 * 财务数据adapter（32列，从更新日期到上市日期）
 */
public class RankingAdapterCWSJ extends RankingAdapter {
	private final LayoutInflater mInflater;
	/**
	 * Starts true, so cells are transparent until setReset(false) turns on the item's background
	 * colours.
	 */
	private boolean mReset = true;

	public RankingAdapterCWSJ(Context context, List top, List bottom) {
		super(top, bottom);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public void setReset(boolean reset) {
		this.mReset = reset;
	}

	@Override
	public View getLeftView(List<?> list, int position, View convertView, ViewGroup parent) {
		return bindLeft(mInflater, (RankingStockInfo) getItem(list, position), convertView, parent);
	}

	@Override
	public View getRightView(List<?> list, int position, View convertView, ViewGroup parent) {
		// 32 is the full length of COL_IDS, so the layout must contain col1 through col32.
		return bindRight(mInflater, R.layout.rightpartrow_32cols, 32, mReset, (RankingStockInfo) getItem(list, position),
				convertView, parent);
	}
}

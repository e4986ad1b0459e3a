/*
 * Table adapter whose rows are RankingStockInfo objects, bound by RankingAdapter's shared static
 * helpers: name and code on the left and eight value columns on the right. It extends
 * TableView.TableAdapter directly, so its setReset is its own method rather than an override.
 */
package com.elveza.gpad.adapter.stocktable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elveza.gpad.bean.stocktable.RankingStockInfo;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.TableView;

import java.util.List;

/**
 * 沪深指数adapter（8列：最新、涨幅%、涨跌、金额、最高、最低、开盘、昨收）
 */
public class HSIndexAdapter extends TableView.TableAdapter {
	private final LayoutInflater mInflater;
	/**
	 * True by default, so cells start with transparent backgrounds until setReset(false).
	 */
	private boolean mReset = true;

	public HSIndexAdapter(Context context, List<?> top, List<?> bottom) {
		super(top, bottom);
		mInflater = LayoutInflater.from(context);
	}

	public void setReset(boolean reset) {
		this.mReset = reset;
	}

	@Override
	public View getLeftView(List<?> list, int position, View convertView, ViewGroup parent) {
		return RankingAdapter.bindLeft(mInflater, (RankingStockInfo) getItem(list, position), convertView, parent);
	}

	@Override
	public View getRightView(List<?> list, int position, View convertView, ViewGroup parent) {
		// The count 8 must match the col1 to col8 ids present in this layout.
		return RankingAdapter.bindRight(mInflater, R.layout.rightpartrow_8cols, 8, mReset, (RankingStockInfo) getItem(list, position),
				convertView, parent);
	}
}

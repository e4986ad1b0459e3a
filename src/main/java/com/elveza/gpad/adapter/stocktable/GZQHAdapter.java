/*
 * Table adapter whose rows are RankingStockInfo objects, bound by RankingAdapter's shared static
 * helpers: name and code on the left and fourteen value columns on the right. It extends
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
 * 期货adapter（14列：最新、涨幅%、涨跌、买入价、卖出价、总量、现量、持仓量、日增、昨结算、金额、开盘、最高、最低）
 */
public class GZQHAdapter extends TableView.TableAdapter {
	private final LayoutInflater mInflater;
	/**
	 * True by default, so cells start with transparent backgrounds until setReset(false).
	 */
	private boolean mReset = true;

	public GZQHAdapter(Context context, List<?> top, List<?> bottom) {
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
		// The count 14 must match the col1 to col14 ids present in this layout.
		return RankingAdapter.bindRight(mInflater, R.layout.rightpartrow_14cols, 14, mReset, (RankingStockInfo) getItem(list, position),
				convertView, parent);
	}
}

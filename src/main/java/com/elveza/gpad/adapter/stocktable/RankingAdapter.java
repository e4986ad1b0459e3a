/*
 * Base for ranking table adapters, with two static helpers that other adapters in this package
 * also call. bindLeft fills the name and code cells; bindRight fills the first count value columns
 * of a given layout with the item's value, colour and background at the same one-based index.
 * Subclasses choose the layout and the column count.
 */
package com.elveza.gpad.adapter.stocktable;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.Drawer;

import com.elveza.gpad.bean.stocktable.RankingStockInfo;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.TableView;

import java.util.List;

/**
 * 排行榜列表adapter的基类：左侧名称代码，右侧 col1..colN 依次显示 RankingStockInfo 的第 1..N 项
 */
public abstract class RankingAdapter extends TableView.TableAdapter {
	/** 右侧各列的 id，第 k 列显示第 k 项 */
	protected static final int[] COL_IDS = { R.id.col1, R.id.col2, R.id.col3, R.id.col4, R.id.col5, R.id.col6,
			R.id.col7, R.id.col8, R.id.col9, R.id.col10, R.id.col11, R.id.col12, R.id.col13, R.id.col14,
			R.id.col15, R.id.col16, R.id.col17, R.id.col18, R.id.col19, R.id.col20, R.id.col21, R.id.col22,
			R.id.col23, R.id.col24, R.id.col25, R.id.col26, R.id.col27, R.id.col28, R.id.col29, R.id.col30,
			R.id.col31, R.id.col32 };

	public RankingAdapter(List top, List bottom) {
		super(top, bottom);
	}

	/**
	 * true 时单元格背景透明；false 时价格变化的单元格高亮
	 */
	public abstract void setReset(boolean reset);

	/**
	 * 左侧：名称（已加自选的为黄色）和去掉市场前缀的代码
	 */
	static View bindLeft(LayoutInflater inflater, RankingStockInfo info, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.leftpartrow, parent, false);
		}
		TextView stockName = (TextView) convertView.findViewById(R.id.name);
		TextView stockNum = (TextView) convertView.findViewById(R.id.code);
		String code = info.getCode();
		// Names of stocks already in the app's own stock list show in yellow, others in white.
		boolean flag = PadApplication.getMyApp().vecFreeStockHasStock(code);
		stockName.setTextColor(flag ? Color.YELLOW : Color.WHITE);
		stockName.setText(Drawer.formatStockName(info.getName(), info.hasAnnouncement()));
		// Drops the first two characters of the code, so the code must be at least two long or
		// substring throws.
		stockNum.setText(code.substring(2));
		return convertView;
	}

	/**
	 * 右侧：layout 中的 col1..colCount 依次显示第 1..count 项，颜色和背景取同一项
	 */
	static View bindRight(LayoutInflater inflater, int layout, int count, boolean reset, RankingStockInfo info,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layout, parent, false);
		}
		// count may be at most 32, the length of COL_IDS; k starts at 1 because item values are
		// numbered from 1.
		for (int k = 1; k <= count; k++) {
			// findViewById returns null for an id missing from the layout, and the next line would
			// then throw.
			TextView col = (TextView) convertView.findViewById(COL_IDS[k - 1]);
			col.setTextColor(info.getColor(k));
			// With reset the background is cleared; otherwise the item's own background colour for
			// that column shows.
			col.setBackgroundColor(reset ? Color.TRANSPARENT : info.getBackgroundColor(k));
			col.setText(info.getInfo(k));
		}
		return convertView;
	}
}

/*
 * Binds rows of a two-part table from OuterRankingInfo items. The left part shows the name and a
 * shortened code, and the right part shows five value columns taken from item indices 1 to 5.
 * mHasAmount only chooses which right-hand layout to inflate. mReset decides whether the item's
 * per-column background colors are applied or replaced by transparency.
 */
package com.elveza.gpad.adapter.stocktable;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elveza.android.bean.stocktable.outer.OuterRankingInfo;
import com.elveza.android.util.RobotiumLogMessage;
import com.elveza.android.util.log.Logger;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;

import java.util.List;

/**
 * 港股通adapter
 */
public class RankingAdapterGGT extends RankingAdapter {
    private final LayoutInflater mInflater;
    private boolean mHasAmount = true;
    /**
     * Starts true, so backgrounds stay transparent until setReset(false) is called.
     */
    private boolean mReset = true;
    public RankingAdapterGGT(Context context, List top, List bottom) {
        super(top, bottom);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Overrides the parent's setReset, but it only assigns this class's own field; the value is
     * not handed to the parent here.
     */
    @Override
    public void setReset(boolean reset) {
        this.mReset = reset;
    }

    public void setHasAmount(boolean hasAmount) {
        this.mHasAmount = hasAmount;
    }

	@Override
	public View getLeftView(List topRowList, int bottomRow, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.leftpartrow, parent ,false);
		}

		OuterRankingInfo rankingStockInfo = (OuterRankingInfo) this.getItem(topRowList, bottomRow);
		TextView stockName = (TextView)convertView.findViewById(R.id.name);
		TextView stockNum = (TextView)convertView.findViewById(R.id.code);

		// Drops the first three characters for display; the code must have at least three. For
		// example, an 8-character code leaves 5. The watch-list lookup uses the full code.
		String moduleId = rankingStockInfo.getCode().substring(3, rankingStockInfo.getCode().length());
		String name = rankingStockInfo.getName();
		//判断是否被加自选
		boolean flag = PadApplication.getMyApp().vecFreeStockHasStock(rankingStockInfo.getCode());
		// Watch-listed codes are drawn yellow and the rest opaque white. The name is set exactly
		// as getName returns it, with no formatting.
		stockName.setTextColor(flag == true ? Color.YELLOW:0xffffffff);
		stockName.setText(name);
		stockNum.setText(moduleId);
		return convertView;
	}

	@Override
	public View getRightView(List topRowList, int bottomRow, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout is picked only when a new row is inflated. A recycled convertView keeps
			// the layout chosen when it was created, so changing mHasAmount affects only rows
			// inflated later. Both layouts must contain col1 to col5, because all five are written
			// regardless of the flag.
			if(mHasAmount) {
				convertView = mInflater.inflate(R.layout.rightpartrow_5cols, parent ,false);
			} else {
				convertView = mInflater.inflate(R.layout.rightpartrow, parent ,false);
			}
        }

		OuterRankingInfo rankingStockInfo = (OuterRankingInfo)this.getItem(topRowList, bottomRow);
		// Index 0 is skipped, so col1 to col5 show indices 1 to 5, and position is advanced only
		// by setText.
		int position = 1;// 避过代码
		// Compares only index 1's background, before and independent of mReset.
		if(rankingStockInfo.getBackgroundColor(position)==RobotiumLogMessage.COLOR_LISTBG){
			Logger.d(RobotiumLogMessage.AUTOSEND_CHANGECOLOR);
		}

        TextView col = (TextView) convertView.findViewById(R.id.col1);
        col.setTextColor(rankingStockInfo.getColor(position));
        col.setBackgroundColor(mReset?Color.TRANSPARENT:rankingStockInfo.getBackgroundColor(position));
        col.setText(rankingStockInfo.getInfo(position++));
        col = (TextView) convertView.findViewById(R.id.col2);
        col.setTextColor(rankingStockInfo.getColor(position));
        col.setBackgroundColor(mReset?Color.TRANSPARENT:rankingStockInfo.getBackgroundColor(position));
        col.setText(rankingStockInfo.getInfo(position++));
        col = (TextView) convertView.findViewById(R.id.col3);
        col.setTextColor(rankingStockInfo.getColor(position));
        col.setBackgroundColor(mReset?Color.TRANSPARENT:rankingStockInfo.getBackgroundColor(position));
        col.setText(rankingStockInfo.getInfo(position++));
        col = (TextView) convertView.findViewById(R.id.col4);
        col.setTextColor(rankingStockInfo.getColor(position));
        col.setBackgroundColor(mReset?Color.TRANSPARENT:rankingStockInfo.getBackgroundColor(position));
        col.setText(rankingStockInfo.getInfo(position++));
        col = (TextView) convertView.findViewById(R.id.col5);
        col.setTextColor(rankingStockInfo.getColor(position));
        col.setBackgroundColor(mReset?Color.TRANSPARENT:rankingStockInfo.getBackgroundColor(position));
        col.setText(rankingStockInfo.getInfo(position++));
		return convertView;
	}
}

/*
 * Binds rows of a two-part table from RankingStockInfo items. The left part shows a formatted name
 * and the code without its first two characters, and the right part shows five value columns from
 * item indices 1 to 5. mHasAmount only picks which right-hand layout is inflated. While mReset is
 * true, each column's item background is replaced with transparency.
 */
package com.elveza.gpad.adapter.stocktable;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.Drawer;

import com.elveza.android.util.RobotiumLogMessage;
import com.elveza.android.util.log.Logger;
import com.elveza.gpad.bean.stocktable.RankingStockInfo;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;

import java.util.List;

/**
 * 沪港通下列表adapter
 */
public class RankingAdapterHGT extends RankingAdapter {
    private final LayoutInflater mInflater;
    private boolean mHasAmount = true;
    /**
     * Starts true, so backgrounds stay transparent until setReset(false) is called.
     */
    private boolean mReset = true;
    public RankingAdapterHGT(Context context, List top, List bottom) {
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

		RankingStockInfo rankingStockInfo = (RankingStockInfo) this.getItem(topRowList, bottomRow);
		TextView stockName = (TextView)convertView.findViewById(R.id.name);
		TextView stockNum = (TextView)convertView.findViewById(R.id.code);

		// The full code drives the watch-list lookup, while the displayed code drops its first two
		// characters. A code shorter than two characters makes substring throw, and a 6-character
		// code shows as 4.
		String moduleId = rankingStockInfo.getCode();
		String name = rankingStockInfo.getName();
		//判断是否被加自选
		boolean flag = PadApplication.getMyApp().vecFreeStockHasStock(moduleId);
		stockName.setTextColor(flag == true ? Color.YELLOW:0xffffffff);
        // formatStockName receives the item's announcement flag along with the name, so the text
        // may not be the raw getName value.
        stockName.setText(Drawer.formatStockName(name, rankingStockInfo.hasAnnouncement()));
		stockNum.setText(moduleId.substring(2));
		return convertView;
	}

	@Override
	public View getRightView(List topRowList, int bottomRow, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout is chosen only at inflation, so a recycled row keeps the layout picked
			// when it was created, and a later setHasAmount call affects only new rows. Both
			// layouts must provide col1 to col5, since all five are filled in either case.
			if(mHasAmount) {
				convertView = mInflater.inflate(R.layout.rightpartrow_5cols, parent ,false);
			} else {
				convertView = mInflater.inflate(R.layout.rightpartrow, parent ,false);
			}
        }

		RankingStockInfo rankingStockInfo = (RankingStockInfo)this.getItem(topRowList, bottomRow);
		// Index 0 is not shown. col1 to col5 read indices 1 to 5, with setText's post-increment
		// moving to the next index.
		int position = 1;// 避过代码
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

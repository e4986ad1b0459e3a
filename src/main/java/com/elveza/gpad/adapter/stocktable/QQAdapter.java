/*
 * Binds rows of a two-part table from RankingStockInfo items supplied through the inherited
 * getItem. getLeftView fills a name cell and a code cell, and getRightView fills up to twenty
 * value columns. Both methods reuse convertView when the table passes one back, and they inflate a
 * fresh row only when it is null. The flags set by setReset and setHasAmount are read on every
 * bind, so a change applies to rows bound after the call. Nothing here forces rows already on
 * screen to rebind.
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
import com.elveza.gpad.ui.TableView;

import java.util.List;

/**
 * 股票简单列表adapter
 */
public class QQAdapter extends TableView.TableAdapter {
    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private final LayoutInflater mInflater;
    /**
     * When true, getRightView fills all twenty columns from item indices 1 to 20. When false it
     * skips index 5 and fills only col1 to col10.
     */
    private boolean mHasAmount = true;
    /**
     * While true, every value column gets a transparent background and the item's own background
     * colors are ignored. Text colors are applied either way. It starts true.
     */
    private boolean mReset = true;

    public QQAdapter(Context context, List<?> top, List<?> bottom) {
        super(top, bottom);
        mInflater = LayoutInflater.from(context);
    }

    public void setReset(boolean reset) {
        this.mReset = reset;
    }

    public void setHasAmount(boolean hasAmount) {
        this.mHasAmount = hasAmount;
    }

    @Override
	public View getLeftView(List<?> topRowList, int bottomRow, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.leftpartrow, parent ,false);
		}

		// The item is cast to RankingStockInfo, so every entry reachable through getItem must be
		// of that type or the cast throws ClassCastException.
		RankingStockInfo rankingStockInfo = (RankingStockInfo) this.getItem(topRowList, bottomRow);
		TextView stockName = (TextView)convertView.findViewById(R.id.name);
		TextView stockNum = (TextView)convertView.findViewById(R.id.code);

		// The full code is used for the watch-list check below. The code cell shows it with its
		// first two characters removed, so the code must be at least two characters long or
		// substring throws. For example, an 8-character code shows as 6.
		String moduleId = rankingStockInfo.getCode();
		String name = rankingStockInfo.getName();
		//判断是否被加自选
		boolean flag = PadApplication.getMyApp().vecFreeStockHasStock(moduleId);
		// Names whose code is in the watch list are drawn yellow and all others opaque white
		// (0xffffffff). The color is set on every bind, so a recycled row never keeps a previous
		// row's yellow.
		stockName.setTextColor(flag == true ? Color.YELLOW:0xffffffff);

		// The name is not shown as is: it goes through Drawer.formatStockName together with the
		// item's announcement flag.
		stockName.setText(Drawer.formatStockName(name,rankingStockInfo.hasAnnouncement()));
		stockNum.setText(moduleId.substring(2));
		return convertView;
	}

	@Override
	public View getRightView(List<?> topRowList, int bottomRow, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.rightpartrow_20cols, parent ,false);
        }

		RankingStockInfo rankingStockInfo = (RankingStockInfo)this.getItem(topRowList, bottomRow);
		// Index 0 of the item is never shown here. Each column reads text color, background and
		// text at the same index, and only the setText call advances position.
		int position = 1;// 避过代码
		// Only index 1's background is compared. The debug line is logged whether or not mReset
		// later hides that background.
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
        // Without the amount column, index 5 is skipped, so col5 to col10 show indices 6 to 11
        // instead of 5 to 10. For example, with mHasAmount false, col4 shows index 4 and col5
        // shows index 6.
        if(!mHasAmount) {
            position++;
        }
        col = (TextView) convertView.findViewById(R.id.col5);
        col.setTextColor(rankingStockInfo.getColor(position));
        col.setBackgroundColor(mReset?Color.TRANSPARENT:rankingStockInfo.getBackgroundColor(position));
        col.setText(rankingStockInfo.getInfo(position++));
        col = (TextView) convertView.findViewById(R.id.col6);
        col.setTextColor(rankingStockInfo.getColor(position));
        col.setBackgroundColor(mReset?Color.TRANSPARENT:rankingStockInfo.getBackgroundColor(position));
        col.setText(rankingStockInfo.getInfo(position++));
        col = (TextView) convertView.findViewById(R.id.col7);
        col.setTextColor(rankingStockInfo.getColor(position));
        col.setBackgroundColor(mReset?Color.TRANSPARENT:rankingStockInfo.getBackgroundColor(position));
        col.setText(rankingStockInfo.getInfo(position++));
        col = (TextView) convertView.findViewById(R.id.col8);
        col.setTextColor(rankingStockInfo.getColor(position));
        col.setBackgroundColor(mReset?Color.TRANSPARENT:rankingStockInfo.getBackgroundColor(position));
        col.setText(rankingStockInfo.getInfo(position++));
        col = (TextView) convertView.findViewById(R.id.col9);
        col.setTextColor(rankingStockInfo.getColor(position));
        col.setBackgroundColor(mReset?Color.TRANSPARENT:rankingStockInfo.getBackgroundColor(position));
        col.setText(rankingStockInfo.getInfo(position++));
        col = (TextView) convertView.findViewById(R.id.col10);
        col.setTextColor(rankingStockInfo.getColor(position));
        col.setBackgroundColor(mReset?Color.TRANSPARENT:rankingStockInfo.getBackgroundColor(position));
        col.setText(rankingStockInfo.getInfo(position++));

        // col11 to col20 take indices 11 to 20 and are written only in this branch. The same
        // rightpartrow_20cols layout is inflated in both cases, so with mHasAmount false these
        // cells keep whatever the inflated or recycled row already holds.
        if(mHasAmount) {
            col = (TextView) convertView.findViewById(R.id.col11);
            col.setTextColor(rankingStockInfo.getColor(position));
            col.setBackgroundColor(mReset?Color.TRANSPARENT:rankingStockInfo.getBackgroundColor(position));
            col.setText(rankingStockInfo.getInfo(position++));
            col = (TextView) convertView.findViewById(R.id.col12);
            col.setTextColor(rankingStockInfo.getColor(position));
            col.setBackgroundColor(mReset?Color.TRANSPARENT:rankingStockInfo.getBackgroundColor(position));
            col.setText(rankingStockInfo.getInfo(position++));

            col = (TextView) convertView.findViewById(R.id.col13);
            col.setTextColor(rankingStockInfo.getColor(position));
            col.setBackgroundColor(mReset?Color.TRANSPARENT:rankingStockInfo.getBackgroundColor(position));
            col.setText(rankingStockInfo.getInfo(position++));
            col = (TextView) convertView.findViewById(R.id.col14);
            col.setTextColor(rankingStockInfo.getColor(position));
            col.setBackgroundColor(mReset?Color.TRANSPARENT:rankingStockInfo.getBackgroundColor(position));
            col.setText(rankingStockInfo.getInfo(position++));

            col = (TextView) convertView.findViewById(R.id.col15);
            col.setTextColor(rankingStockInfo.getColor(position));
            col.setBackgroundColor(mReset?Color.TRANSPARENT:rankingStockInfo.getBackgroundColor(position));
            col.setText(rankingStockInfo.getInfo(position++));
            col = (TextView) convertView.findViewById(R.id.col16);
            col.setTextColor(rankingStockInfo.getColor(position));
            col.setBackgroundColor(mReset?Color.TRANSPARENT:rankingStockInfo.getBackgroundColor(position));
            col.setText(rankingStockInfo.getInfo(position++));

			col = (TextView) convertView.findViewById(R.id.col17);
			col.setTextColor(rankingStockInfo.getColor(position));
			col.setBackgroundColor(mReset?Color.TRANSPARENT:rankingStockInfo.getBackgroundColor(position));
			col.setText(rankingStockInfo.getInfo(position++));
			col = (TextView) convertView.findViewById(R.id.col18);
			col.setTextColor(rankingStockInfo.getColor(position));
			col.setBackgroundColor(mReset?Color.TRANSPARENT:rankingStockInfo.getBackgroundColor(position));
			col.setText(rankingStockInfo.getInfo(position++));

			col = (TextView) convertView.findViewById(R.id.col19);
			col.setTextColor(rankingStockInfo.getColor(position));
			col.setBackgroundColor(mReset?Color.TRANSPARENT:rankingStockInfo.getBackgroundColor(position));
			col.setText(rankingStockInfo.getInfo(position++));
			col = (TextView) convertView.findViewById(R.id.col20);
			col.setTextColor(rankingStockInfo.getColor(position));
			col.setBackgroundColor(mReset?Color.TRANSPARENT:rankingStockInfo.getBackgroundColor(position));
			col.setText(rankingStockInfo.getInfo(position++));
        }

		return convertView;
	}
}

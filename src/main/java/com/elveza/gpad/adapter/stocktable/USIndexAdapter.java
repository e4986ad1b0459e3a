/*
 * Binds rows of a two-part table from OuterRankingInfo items. The left part shows the name and
 * full code with no watch-list coloring. The right part shows seven columns drawn from item
 * indices 1 to 9, with indices 4 and 5 passed over. A single isReset flag, false until
 * setReset(true), decides whether per-column item backgrounds are shown or cleared to transparent,
 * and isReset() reads it back.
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
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.TableView;

import java.util.List;

/**
 * 美股
 *
 */
public class USIndexAdapter extends TableView.TableAdapter {

    private LayoutInflater inflater;

    public USIndexAdapter(Context paramContext, List<?> paramList1, List<?> paramList2) {
        super(paramList1, paramList2);
        // getSystemService with "layout_inflater", the value of Context.LAYOUT_INFLATER_SERVICE,
        // yields the same LayoutInflater that LayoutInflater.from would.
        inflater = (LayoutInflater) paramContext.getSystemService("layout_inflater");
    }

    /**
     * Unlike the reset flags in the other adapters, this one starts false, so item backgrounds are
     * drawn until setReset(true) is called.
     */
    private boolean isReset;
    @Override
    public View getLeftView(List<?> topRowList, int bottomRow, View convertView, ViewGroup parent) {
        OuterRankingInfo stockItem = null;
        // The item is fetched and cast before convertView is checked, so an entry of the wrong
        // type throws even when a row is recycled.
        stockItem = (OuterRankingInfo) this.getItem(topRowList, bottomRow);
        String name = stockItem.getName();
        String moduleId = stockItem.getCode();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.leftpartrow, parent, false);
        }
        TextView stockName = (TextView) convertView.findViewById(R.id.name);
        TextView stockCode = (TextView) convertView.findViewById(R.id.code);
        stockName.setText(name);
        // The code is shown exactly as getCode returns it, with no characters removed.
        stockCode.setText(moduleId);
        return convertView;
    }

    @Override
    public View getRightView(List<?> topRowList, int bottomRow, View convertView, ViewGroup parent) {
        OuterRankingInfo stockItem = (OuterRankingInfo) this.getItem(topRowList, bottomRow);

        int position = 1;// 避过代码
        if (convertView == null) {
            // Always the seven-column layout; no flag changes the column count.
            convertView = inflater.inflate(R.layout.rightpartrow_7cols, parent, false);
        }

        if(stockItem.getBackgroundColor(position)==RobotiumLogMessage.COLOR_LISTBG){
            Logger.d(RobotiumLogMessage.AUTOSEND_CHANGECOLOR);
        }

        TextView col = (TextView) convertView.findViewById(R.id.col1);
        col.setTextColor(stockItem.getColor(position));
        col.setBackgroundColor(isReset?Color.TRANSPARENT:stockItem.getBackgroundColor(position));
        col.setText(stockItem.getInfo(position++));
        col = (TextView) convertView.findViewById(R.id.col2);
        col.setTextColor(stockItem.getColor(position));
        col.setBackgroundColor(isReset?Color.TRANSPARENT:stockItem.getBackgroundColor(position));
        col.setText(stockItem.getInfo(position++));
        col = (TextView) convertView.findViewById(R.id.col3);
        col.setTextColor(stockItem.getColor(position));
        col.setBackgroundColor(isReset?Color.TRANSPARENT:stockItem.getBackgroundColor(position));
        col.setText(stockItem.getInfo(position++));
        // 跳过两个不显示的字段
        stockItem.getInfo(position);
        ++position;
        stockItem.getInfo(position);
        ++position;
        // After the two reads above, position has moved from 4 to 6 without their values being
        // kept. As a result, col4 to col7 show indices 6 to 9 while col1 to col3 show 1 to 3.
        col = (TextView) convertView.findViewById(R.id.col4);
        col.setTextColor(stockItem.getColor(position));
        col.setBackgroundColor(isReset?Color.TRANSPARENT:stockItem.getBackgroundColor(position));
        col.setText(stockItem.getInfo(position++));
        col = (TextView) convertView.findViewById(R.id.col5);
        col.setTextColor(stockItem.getColor(position));
        col.setBackgroundColor(isReset?Color.TRANSPARENT:stockItem.getBackgroundColor(position));
        col.setText(stockItem.getInfo(position++));
        col = (TextView) convertView.findViewById(R.id.col6);
        col.setTextColor(stockItem.getColor(position));
        col.setBackgroundColor(isReset?Color.TRANSPARENT:stockItem.getBackgroundColor(position));
        col.setText(stockItem.getInfo(position++));
        col = (TextView) convertView.findViewById(R.id.col7);
        col.setTextColor(stockItem.getColor(position));
        col.setBackgroundColor(isReset?Color.TRANSPARENT:stockItem.getBackgroundColor(position));
        col.setText(stockItem.getInfo(position++));
        return convertView;
    }

    /**
     * Only stores the flag; rows already bound keep their backgrounds until they are bound again.
     */
    public void setReset(boolean isReset) {
        this.isReset = isReset;
    }

    public boolean isReset() {
        return isReset;
    }
}

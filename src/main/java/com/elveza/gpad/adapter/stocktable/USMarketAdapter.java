/*
 * Binds OuterRankingInfo items into a two-part table row: getLeftView fills a fixed left cell with
 * name and code, and getRightView fills nine columns whose text, text color and background come
 * from indexes 1 through 9 of the same item. The TableView adapter base receives the two lists and
 * calls these methods with recycled views. Both methods reuse convertView and inflate a layout
 * only when it is null. The isReset flag is set from outside and read on each right-side bind;
 * when true it makes every column background transparent.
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
 * 美股市场排名页面适配器
 *
 */
public class USMarketAdapter extends TableView.TableAdapter {
	/**
	 * Obtained once from the constructor's context and reused for every inflate call.
	 */
	private LayoutInflater inflater;
	// 为true时所有单元格背景都为透明色
	private boolean isReset;

	public USMarketAdapter(Context context, List<?> topRowList, List<?> normalList) {
		super(topRowList, normalList);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getLeftView(List<?> list, int index, View convertView, ViewGroup parent) {
		OuterRankingInfo fiveCrossInfo;
		String name;
		String code;
		fiveCrossInfo = (OuterRankingInfo) getItem(list, index);
		name = fiveCrossInfo.getName();
		code = fiveCrossInfo.getCode();

		if (convertView == null) {
			// Inflating with attachToRoot false takes layout params from parent but leaves adding
			// the view to the table.
			convertView = inflater.inflate(R.layout.leftpartrow, parent, false);
		}

		TextView nameView = (TextView) convertView.findViewById(R.id.name);
		TextView codeView = (TextView) convertView.findViewById(R.id.code);

		nameView.setText(name);
		codeView.setText(code);

		return convertView;
	}

	@Override
	public View getRightView(List<?> list, int index, View convertView, ViewGroup parent) {
		// Column index shared by all nine cells. Each block reads color and background at i, then
		// getInfo(i++) advances it, so col1 uses index 1 and col9 uses index 9.
		int i = 1;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.rightpartrow_9cols, parent, false);
		}

		OuterRankingInfo rankingInfo = (OuterRankingInfo) getItem(list, index);

		// Only column 1's background is compared with the list background constant, and a match
		// only writes a log line; drawing is unaffected.
		if (rankingInfo.getBackgroundColor(i) == RobotiumLogMessage.COLOR_LISTBG) {
			Logger.d(RobotiumLogMessage.AUTOSEND_CHANGECOLOR);
		}

		TextView textView;

		textView = (TextView) convertView.findViewById(R.id.col1);

		textView.setTextColor(rankingInfo.getColor(i));
		// When isReset is true the item's background is ignored; for example, a row whose index-1
		// background is red is drawn transparent.
		textView.setBackgroundColor(isReset ? Color.TRANSPARENT : rankingInfo.getBackgroundColor(i));
		textView.setText(rankingInfo.getInfo(i++));

		textView = (TextView) convertView.findViewById(R.id.col2);
		textView.setTextColor(rankingInfo.getColor(i));
		textView.setBackgroundColor(isReset ? Color.TRANSPARENT : rankingInfo.getBackgroundColor(i));
		textView.setText(rankingInfo.getInfo(i++));

		textView = (TextView) convertView.findViewById(R.id.col3);
		textView.setTextColor(rankingInfo.getColor(i));
		textView.setBackgroundColor(isReset ? Color.TRANSPARENT : rankingInfo.getBackgroundColor(i));
		textView.setText(rankingInfo.getInfo(i++));

		textView = (TextView) convertView.findViewById(R.id.col4);
		textView.setTextColor(rankingInfo.getColor(i));
		textView.setBackgroundColor(isReset ? Color.TRANSPARENT : rankingInfo.getBackgroundColor(i));
		textView.setText(rankingInfo.getInfo(i++));

		textView = (TextView) convertView.findViewById(R.id.col5);
		textView.setTextColor(rankingInfo.getColor(i));
		textView.setBackgroundColor(isReset ? Color.TRANSPARENT : rankingInfo.getBackgroundColor(i));
		textView.setText(rankingInfo.getInfo(i++));

		textView = (TextView) convertView.findViewById(R.id.col6);
		textView.setTextColor(rankingInfo.getColor(i));
		textView.setBackgroundColor(isReset ? Color.TRANSPARENT : rankingInfo.getBackgroundColor(i));
		textView.setText(rankingInfo.getInfo(i++));

		textView = (TextView) convertView.findViewById(R.id.col7);
		textView.setTextColor(rankingInfo.getColor(i));
		textView.setBackgroundColor(isReset ? Color.TRANSPARENT : rankingInfo.getBackgroundColor(i));
		textView.setText(rankingInfo.getInfo(i++));

		textView = (TextView) convertView.findViewById(R.id.col8);
		textView.setTextColor(rankingInfo.getColor(i));
		textView.setBackgroundColor(isReset ? Color.TRANSPARENT : rankingInfo.getBackgroundColor(i));
		textView.setText(rankingInfo.getInfo(i++));

		textView = (TextView) convertView.findViewById(R.id.col9);
		textView.setTextColor(rankingInfo.getColor(i));
		textView.setBackgroundColor(isReset ? Color.TRANSPARENT : rankingInfo.getBackgroundColor(i));
		textView.setText(rankingInfo.getInfo(i++));

		return convertView;
	}

	public boolean isReset() {
		return isReset;
	}

	/**
	 * The flag is only read in getRightView, so it affects rows bound after this call; nothing
	 * here asks the table to redraw.
	 */
	public void setReset(boolean isReset) {
		this.isReset = isReset;
	}
}

/*
 * Binds OuterRankingInfo rows to a two-pane table: the left pane shows the name, coloured by
 * whether the full code is found by vecFreeStockHasStock, and the part of the code after its "|"
 * separator. The right pane fills seven columns from info indices 1 to 7. Views are inflated only
 * when none is recycled, and every field is rewritten on each bind. setReset decides, at bind
 * time, whether right-pane cells get the item's background colours or stay transparent.
 */
package com.elveza.gpad.adapter.stocktable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elveza.android.bean.stocktable.outer.OuterRankingInfo;
import com.elveza.android.util.RobotiumLogMessage;
import com.elveza.android.util.TextUtil;
import com.elveza.android.util.log.Logger;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.TableView;

import java.util.List;

/**
 * 全球指数列表Adapter
 */
public class GlobalStockAdapter extends TableView.TableAdapter{
	private final LayoutInflater mInflater;
	/**列背景色置为透明**/
	private boolean mReset = true;
	public GlobalStockAdapter(final Context context,final List topRowList, final List normalList){
		super(topRowList, normalList);
		mInflater = LayoutInflater.from(context);
	}
	public void setReset(boolean reset) {
		mReset = reset;
	}
	
	@Override
	public View getLeftView(final List list,final int position,View conView,final ViewGroup parrent) {
		if (conView == null) {
			conView = mInflater.inflate(R.layout.leftpartrow, parrent, false);
		}
		final OuterRankingInfo item = (OuterRankingInfo)getItem(list,position);
		final TextView name = (TextView) conView.findViewById(R.id.name);
		final TextView code = (TextView) conView.findViewById(R.id.code);
		final String codeString = item.getCode();
		final String nameString = item.getName();
			name.setText(nameString);
		// A code such as "a|b" shows "b". Without a "|", the whole code is shown. A code
		// ending in "|" yields a one-element array, so index 1 throws.
		code.setText(codeString.indexOf("|")>-1 ? codeString.split("\\|")[1] : codeString);
		TextUtil.textViewDisplay(name, 9f,"道琼斯工业平");
		// The lookup uses the full code string, not the part shown after "|". A match gives yellow
		// name text (0xffffff00) and anything else gives opaque white. Both branches set a colour,
		// so a recycled view never keeps the previous row's highlight.
		boolean isAdd = PadApplication.getMyApp().vecFreeStockHasStock(codeString);
		if (isAdd) {
			name.setTextColor(0xffffff00);
		}else{
			name.setTextColor(0xffffffff);
		}
		
		return conView;
	}
	
	@Override
	public View getRightView(final List list, final int position, View conView, final ViewGroup parrent) {
		if (conView == null) {
			// The seven-column layout must provide ids col1 to col7 for the lookups below.
			conView = mInflater.inflate(R.layout.rightpartrow_7cols, parrent,false);
		}
		final OuterRankingInfo item = (OuterRankingInfo) getItem(list, position);
		// When the index-1 background equals RobotiumLogMessage.COLOR_LISTBG, only a debug log is
		// written; drawing is the same either way.
		if(item.getBackgroundColor(1)==RobotiumLogMessage.COLOR_LISTBG) Logger.d(RobotiumLogMessage.AUTOSEND_CHANGECOLOR);
		// Column i reads info, colour and background at index i + 1, so col1 shows index 1 and
		// col7 shows index 7; index 0 is never shown in this pane.
		for (int i = 0; i < 7; i++) {
			switch (i) {
			case 0:
				final TextView text1 = (TextView) conView.findViewById(R.id.col1);
				text1.setTextColor(item.getColor(i + 1));
				// 0 is a transparent ARGB colour; when mReset is false the item's colour for index
				// i + 1 is used instead, and the later cases repeat this.
				text1.setBackgroundColor(mReset?0:item.getBackgroundColor(i + 1));
				text1.setText(item.getInfo(i + 1));
				break;
			case 1:
				final TextView text2 = (TextView) conView.findViewById(R.id.col2);
				text2.setTextColor(item.getColor(i + 1));
				text2.setBackgroundColor(mReset?0:item.getBackgroundColor(i + 1));
				text2.setText(item.getInfo(i + 1));
				break;
			case 2:
				final TextView text3 = (TextView) conView.findViewById(R.id.col3);
				text3.setTextColor(item.getColor(i + 1));
				text3.setBackgroundColor(mReset?0:item.getBackgroundColor(i + 1));
				text3.setText(item.getInfo(i + 1));
				break;
			case 3:
				final TextView text4 = (TextView) conView.findViewById(R.id.col4);
				text4.setTextColor(item.getColor(i + 1));
				text4.setBackgroundColor(mReset?0:item.getBackgroundColor(i + 1));
				text4.setText(item.getInfo(i + 1));
				break;
			case 4:
				final TextView text5 = (TextView) conView.findViewById(R.id.col5);
				text5.setTextColor(item.getColor(i + 1));
				text5.setBackgroundColor(mReset?0:item.getBackgroundColor(i + 1));
				text5.setText(item.getInfo(i + 1));
				break;
			case 5:
				final TextView text6 = (TextView) conView.findViewById(R.id.col6);
				text6.setTextColor(item.getColor(i + 1));
				text6.setBackgroundColor(mReset?0:item.getBackgroundColor(i + 1));
				text6.setText(item.getInfo(i + 1));
				break;
			case 6:
				final TextView text7 = (TextView) conView.findViewById(R.id.col7);
				text7.setTextColor(item.getColor(i + 1));
				text7.setBackgroundColor(mReset?0:item.getBackgroundColor(i + 1));
				text7.setText(item.getInfo(i + 1));
				break;
			default:
				break;
			}
		}
		return conView;
	}
}

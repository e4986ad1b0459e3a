/*
 * Binds OuterRankingInfo rows to a two-pane table: the left pane shows the name, highlighted when
 * the full code passes vecFreeStockHasStock, and the part of the code after "|". The right pane
 * fills ten columns from the item's info, colour and background arrays. Two flags, set through
 * setReset and setHasAmount, are read on each bind. mReset makes right-pane backgrounds
 * transparent, and mHasAmount decides whether the data index shifts by one from the fifth column
 * on. A flag change shows only on rows bound after it.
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
 * 港股大盘列表Adapter
 */
public class HKMarketAdapter extends TableView.TableAdapter{
	private final LayoutInflater mInflater;
	/**列背景色置为透明**/
	private boolean mReset = true;
	/**为false时跳过总成交列**/
	private boolean mHasAmount = true;
	public HKMarketAdapter(final Context context,final List topRowList, final List normalList){
		super(topRowList, normalList);
		mInflater = LayoutInflater.from(context);
	}
	public void setReset(boolean reset) {
		mReset = reset;
	}
	/**设置是否包含总成交列**/
	public void setHasAmount(boolean hasAmount){
		mHasAmount = hasAmount;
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
		// Matching uses the full code string. A match gives opaque yellow name text and anything
		// else gives opaque white; setting both cases keeps recycled rows from carrying an old
		// highlight.
		boolean isAdd = PadApplication.getMyApp().vecFreeStockHasStock(codeString);
		if (isAdd) {
			name.setTextColor(0xffffff00);
		}else{
			name.setTextColor(0xffffffff);
		}
			name.setText(nameString);
		// A code such as "a|b" shows "b". Without a "|", the code view shows the whole code. A
		// code ending in "|" makes index 1 throw.
		if(codeString.indexOf("|")>-1) code.setText(codeString.split("\\|")[1]);
		else code.setText(codeString);
		TextUtil.textViewDisplay(name, 6f,"恒生指数");
		
		return conView;
	}
	
	@Override
	public View getRightView(final List list, final int position, View conView, final ViewGroup parrent) {
		if (conView == null) {
			// The ten-column layout must hold ids col1 to col10, read by the cases below.
			conView = mInflater.inflate(R.layout.rightpartrow_10cols, parrent,false);
		}
		final OuterRankingInfo item = (OuterRankingInfo) getItem(list, position);
		// This only writes a debug log when the index-1 background equals COLOR_LISTBG; it does
		// not change what is drawn.
		if(item.getBackgroundColor(1)==RobotiumLogMessage.COLOR_LISTBG) Logger.d(RobotiumLogMessage.AUTOSEND_CHANGECOLOR);
		// 从第5列起数据下标的偏移量，无总成交时跳过一项
		int skip = 0;
		// Columns 1 to 4 always read indices 1 to 4 (i + 1), whatever mHasAmount is.
		for (int i = 0; i < 10; i++) {
			switch (i) {
			case 0:
				final TextView text1 = (TextView) conView.findViewById(R.id.col1);
				text1.setTextColor(item.getColor(i + 1));
				// A 0 background is transparent ARGB, so the item's colours are ignored while
				// mReset is true.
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
				// skip starts at 0 on each call and is set only here, so it stays 1 for cases 4 to
				// 9 of the same bind. With mHasAmount false, col5 reads index 6, col10 reads index
				// 11 and index 5 is never shown. With it true, col5 reads index 5 and col10 reads
				// index 10.
				if(!mHasAmount) skip = 1;
				final TextView text5 = (TextView) conView.findViewById(R.id.col5);
				text5.setTextColor(item.getColor(i + 1 + skip));
				text5.setBackgroundColor(mReset?0:item.getBackgroundColor(i + 1 + skip));
				text5.setText(item.getInfo(i + 1 + skip));
				break;
			case 5:
				final TextView text6 = (TextView) conView.findViewById(R.id.col6);
				text6.setTextColor(item.getColor(i + 1 + skip));
				text6.setBackgroundColor(mReset?0:item.getBackgroundColor(i + 1 + skip));
				text6.setText(item.getInfo(i + 1 + skip));
				break;
			case 6:
				final TextView text7 = (TextView) conView.findViewById(R.id.col7);
				text7.setTextColor(item.getColor(i + 1 + skip));
				text7.setBackgroundColor(mReset?0:item.getBackgroundColor(i + 1 + skip));
				text7.setText(item.getInfo(i + 1 + skip));
				break;
			case 7:
				final TextView text8 = (TextView) conView.findViewById(R.id.col8);
				text8.setTextColor(item.getColor(i + 1 + skip));
				text8.setBackgroundColor(mReset?0:item.getBackgroundColor(i + 1 + skip));
				text8.setText(item.getInfo(i + 1 + skip));
				break;
			case 8:
				final TextView text9 = (TextView) conView.findViewById(R.id.col9);
				text9.setTextColor(item.getColor(i + 1 + skip));
				text9.setBackgroundColor(mReset?0:item.getBackgroundColor(i + 1 + skip));
				text9.setText(item.getInfo(i + 1 + skip));
				break;
			case 9:
				final TextView text10 = (TextView) conView.findViewById(R.id.col10);
				text10.setTextColor(item.getColor(i + 1 + skip));
				// The test is written the other way round but gives the same result as the other
				// columns: transparent when mReset is true.
				text10.setBackgroundColor(!mReset?item.getBackgroundColor(i + 1 + skip):0);
				text10.setText(item.getInfo(i + 1 + skip));
				break;
			default:
				break;
			}
		}
		return conView;
	}
}

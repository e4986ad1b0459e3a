/*
 * Binds Package5028Option rows to a two-pane table row: the left pane shows each item's name and
 * its code without the first two characters, and the right pane fills 29 text columns from the
 * item's data, text colour and background colour at the same index. Both view methods inflate a
 * layout only when no recycled view is passed in. They then look up each cell by id and overwrite
 * it, so a reused row never keeps another row's values. The mReset flag, set through setReset, is
 * read on every bind, so a change shows only on rows bound after it; while it is true every
 * right-pane cell gets a transparent background instead of the item's colour.
 */
package com.elveza.gpad.adapter.stocktable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elveza.android.network.resp.Package5028Option;
import com.elveza.android.util.TextUtil;
import com.elveza.gpad.mocha.R;

import java.util.List;

public class GGQQDetailAdapter_qbhy extends GGQQDetailAdapter {
	/**
	 * Created once from the constructor's context and reused for every row inflation in both
	 * panes.
	 */
	private final LayoutInflater mInflater;
	private boolean mHasAmount = true;
	/**
	 * Starts true, so until setReset(false) is called every right-pane cell is drawn with a
	 * transparent background.
	 */
	private boolean mReset = true;

	public GGQQDetailAdapter_qbhy(final Context context,
			final List<?> topRowList, final List<?> normalList) {
		// Both lists go straight to the base adapter; this class keeps no reference of its own to
		// them.
		super(topRowList, normalList);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public void setReset(boolean reset) {
		mReset = reset;
	}

	/**
	 * 设置是否包含总成交列
	 */
	public void setHasAmount(boolean hasAmount) {
		mHasAmount = hasAmount;
	}

	/**
	 * 左侧名称与代码列
	 */
	@Override
	public View getLeftView(final List<?> list, final int position, View conView, final ViewGroup parrent) {
		// A null conView means no recycled row is available; otherwise the passed view is reused
		// and every field below is overwritten.
		if (conView == null) {
			conView = mInflater.inflate(R.layout.leftpartrow, parrent, false);
		}
		// The object getItem returns must be a Package5028Option, or this cast throws
		// ClassCastException.
		final Package5028Option item = (Package5028Option) getItem(list, position);
		final TextView name = (TextView) conView.findViewById(R.id.name);
		final TextView code = (TextView) conView.findViewById(R.id.code);
		name.setText(item.getName());
		// Drops the first two characters of the code: "ab1234" shows "1234", a two-character code
		// shows empty text, and a code shorter than two characters throws
		// StringIndexOutOfBoundsException.
		code.setText(item.getCode().substring(2));
		TextUtil.textViewDisplay(name, 10f, item.getName());
		return conView;
	}

	/**
	 * 右侧数据列；mReset 时背景色置为透明，否则取列背景色getBackgroundColor(i)
	 */
	@Override
	public View getRightView(final List<?> list, final int position,View conView, final ViewGroup parrent) {
		if (conView == null) {
			// The 29-column layout must hold TextViews with ids col1 through col29; a missing id
			// makes findViewById return null and the setter calls below throw
			// NullPointerException.
			conView = mInflater.inflate(R.layout.rightpartrow_29cols, parrent,false);
		}
		final Package5028Option item = (Package5028Option) getItem(list, position);
		// Loop index i is both the data index and the zero-based column: i = 0 fills col1 from
		// getData(0), getColor(0) and getBackgroundColor(0), and so on up to i = 28 filling col29
		// from index 28, so the item is asked for indices 0 to 28.
		for (int i = 0; i < 29; i++) {
			switch (i) {
			case 0:
				final TextView text1 = (TextView) conView.findViewById(R.id.col1);
				text1.setTextColor(item.getColor(i));
				// A background of 0 is fully transparent ARGB, so with mReset the item's colour at
				// this index is ignored; every column below repeats this rule.
				text1.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text1.setText(item.getData(i));
				break;
			case 1:
				final TextView text2 = (TextView) conView.findViewById(R.id.col2);
				text2.setTextColor(item.getColor(i));
				text2.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text2.setText(item.getData(i));
				break;
			case 2:
				final TextView text3 = (TextView) conView.findViewById(R.id.col3);
				text3.setTextColor(item.getColor(i));
				text3.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text3.setText(item.getData(i));
				break;
			case 3:
				final TextView text4 = (TextView) conView.findViewById(R.id.col4);
				text4.setTextColor(item.getColor(i));
				text4.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text4.setText(item.getData(i));
				break;
			case 4:
				final TextView text5 = (TextView) conView.findViewById(R.id.col5);
				text5.setTextColor(item.getColor(i));
				text5.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text5.setText(item.getData(i));
				break;
			case 5:
				final TextView text6 = (TextView) conView.findViewById(R.id.col6);
				text6.setTextColor(item.getColor(i));
				text6.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text6.setText(item.getData(i));
				break;
			case 6:
				final TextView text7 = (TextView) conView.findViewById(R.id.col7);
				text7.setTextColor(item.getColor(i));
				text7.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text7.setText(item.getData(i));
				break;
			case 7:
				final TextView text8 = (TextView) conView.findViewById(R.id.col8);
				text8.setTextColor(item.getColor(i));
				text8.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text8.setText(item.getData(i));
				break;
			case 8:
				final TextView text9 = (TextView) conView.findViewById(R.id.col9);
				text9.setTextColor(item.getColor(i));
				text9.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text9.setText(item.getData(i));
				break;
			case 9:
				final TextView text10 = (TextView) conView.findViewById(R.id.col10);
				text10.setTextColor(item.getColor(i));
				text10.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text10.setText(item.getData(i));
				break;
			case 10:
				final TextView text11 = (TextView) conView.findViewById(R.id.col11);
				text11.setTextColor(item.getColor(i));
				text11.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text11.setText(item.getData(i));
				break;
			case 11:
				final TextView text12 = (TextView) conView.findViewById(R.id.col12);
				text12.setTextColor(item.getColor(i));
				text12.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text12.setText(item.getData(i));
				break;
			case 12:
				final TextView text13 = (TextView) conView.findViewById(R.id.col13);
				text13.setTextColor(item.getColor(i));
				text13.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text13.setText(item.getData(i));
				break;
			case 13:
				final TextView text14 = (TextView) conView.findViewById(R.id.col14);
				text14.setTextColor(item.getColor(i));
				text14.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text14.setText(item.getData(i));
				break;
			case 14:
				final TextView text15 = (TextView) conView.findViewById(R.id.col15);
				text15.setTextColor(item.getColor(i));
				text15.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text15.setText(item.getData(i));
				break;
			case 15:
				final TextView text16 = (TextView) conView.findViewById(R.id.col16);
				text16.setTextColor(item.getColor(i));
				text16.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text16.setText(item.getData(i));
				break;
			case 16:
				final TextView text17 = (TextView) conView.findViewById(R.id.col17);
				text17.setTextColor(item.getColor(i));
				text17.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text17.setText(item.getData(i));
				break;
			case 17:
				final TextView text18 = (TextView) conView.findViewById(R.id.col18);
				text18.setTextColor(item.getColor(i));
				text18.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text18.setText(item.getData(i));
				break;
			case 18:
				final TextView text19 = (TextView) conView.findViewById(R.id.col19);
				text19.setTextColor(item.getColor(i));
				text19.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text19.setText(item.getData(i));
				break;
			case 19:
				final TextView text20 = (TextView) conView.findViewById(R.id.col20);
				text20.setTextColor(item.getColor(i));
				text20.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text20.setText(item.getData(i));
				break;
			case 20:
				final TextView text21 = (TextView) conView.findViewById(R.id.col21);
				text21.setTextColor(item.getColor(i));
				text21.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text21.setText(item.getData(i));
				break;
			case 21:
				final TextView text22 = (TextView) conView.findViewById(R.id.col22);
				text22.setTextColor(item.getColor(i));
				text22.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text22.setText(item.getData(i));
				break;
			case 22:
				final TextView text23 = (TextView) conView.findViewById(R.id.col23);
				text23.setTextColor(item.getColor(i));
				text23.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text23.setText(item.getData(i));
				break;
			case 23:
				final TextView text24 = (TextView) conView.findViewById(R.id.col24);
				text24.setTextColor(item.getColor(i));
				text24.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text24.setText(item.getData(i));
				break;
			case 24:
				final TextView text25 = (TextView) conView.findViewById(R.id.col25);
				text25.setTextColor(item.getColor(i));
				text25.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text25.setText(item.getData(i));
				break;
			case 25:
				final TextView text26 = (TextView) conView.findViewById(R.id.col26);
				text26.setTextColor(item.getColor(i));
				text26.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text26.setText(item.getData(i));
				break;
			case 26:
				final TextView text27 = (TextView) conView.findViewById(R.id.col27);
				text27.setTextColor(item.getColor(i));
				text27.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text27.setText(item.getData(i));
				break;
			case 27:
				final TextView text28 = (TextView) conView.findViewById(R.id.col28);
				text28.setTextColor(item.getColor(i));
				text28.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text28.setText(item.getData(i));
				break;
			case 28:
				// The last column, col29, reads index 28, matching the loop bound of 29; adding a
				// column needs a new layout id, a new case and a larger bound together.
				final TextView text29 = (TextView) conView.findViewById(R.id.col29);
				text29.setTextColor(item.getColor(i));
				text29.setBackgroundColor(mReset ? 0 : item.getBackgroundColor(i));
				text29.setText(item.getData(i));
				break;
			default:
				break;
			}
		}
		return conView;
	}
}

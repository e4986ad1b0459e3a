/*
 * Draws stock rows for a two-part table: a left view with name and code, and a right view whose
 * layout, columns, texts and colors come from a pluggable Argument. previousStocks holds the last
 * stock object drawn for each code. When reset is off, any right-side cell whose text differs from
 * the text Argument produces for that previous object gets a dark blue background as a change
 * marker. An Argument must be supplied through the constructor or setArgument before right views
 * are drawn.
 */
package com.elveza.gpad.adapter.stocktable;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.Drawer;

import com.elveza.android.beanPad.stock.PadStockInfo;
import com.elveza.android.util.log.Logger;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.TableView;

import java.util.Hashtable;
import java.util.List;

public class ChooseStockListAdapter extends TableView.TableAdapter {

	private final LayoutInflater mInflater;
	private Argument mArgument;

	// 用来保存前一次的数据，判断内容是否变化
	private Hashtable<String, PadStockInfo> previousStocks = new Hashtable<String, PadStockInfo>();

	/**
	 * While true, right-side cells are drawn transparent whether or not their text changed, but
	 * previousStocks is still updated.
	 */
	private boolean mReset = true;

	private final String SHANGHAI = "SH";
	private final String SHENZHEN = "SZ";

	public void setReset(boolean reset) {
		mReset = reset;
	}

	public ChooseStockListAdapter(Context context, List<?> mleft, List<?> mright) {
		super(mleft, mright);
		mInflater = LayoutInflater.from(context);
	}

	public ChooseStockListAdapter(Context context, List<?> mleft,
			List<?> mright, Argument argument) {
		this(context, mleft, mright);
		mArgument = argument;
	}

	public void setArgument(Argument argument) {
		mArgument = argument;
	}

	@Override
	public View getLeftView(List mData, int row, View convertView,
			ViewGroup parent) {
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.leftpartrow, parent, false);
		}
		PadStockInfo stock = (PadStockInfo) getItem(mData, row);

		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView code = (TextView) convertView.findViewById(R.id.code);

		String stockcode = stock.getCode();
		String stockname = stock.getName();

		// The name is yellow when PadApplication's vecFreeStockHasStock reports the code, and
		// white otherwise.
		boolean isAdd = PadApplication.getMyApp().vecFreeStockHasStock(
				stockcode);
		name.setTextColor(isAdd ? Color.YELLOW : Color.WHITE);
		name.setText(Drawer.formatStockName(stockname, false));
		// The first two characters are dropped, so "SH600000" shows as "600000"; a code shorter
		// than two characters throws StringIndexOutOfBoundsException.
		code.setText(stockcode.substring(2));
		return convertView;
	}

	/**
	 * The view's tag holds the layout id it was inflated from.
	 */
	private boolean compareTag(Object o, int viewId) {
		return (o != null) && (o instanceof Integer)
				&& (((Integer) o).intValue() == viewId);
	}

	@Override
	public View getRightView(List mData, int row, View convertView,
			ViewGroup parent) {
		if (mArgument == null) {
			Logger.e("mArgument is null");
			return null;
		}
		PadStockInfo stocki = (PadStockInfo) getItem(mData, row);
		// 仅在布局 id 相同时复用 convertView
		int viewId = mArgument.getLayoutId();
		// A recycled view is reused only when its tag matches the current layout id, so a changed
		// Argument layout forces a fresh inflate.
		if (convertView == null || !compareTag(convertView.getTag(), viewId)) {
			convertView = mInflater.inflate(viewId, parent, false);
			convertView.setTag(viewId);
		}

		// Column col uses getColIds()[col], so the array needs at least getCount() entries, each
		// naming a TextView in the layout.
		for (int col = 0; col < mArgument.getCount(); col++) {
			TextView tv = (TextView) convertView.findViewById(mArgument
					.getColIds()[col]);
			String content = mArgument.getContent(stocki, row, col);
			tv.setText(content);
			tv.setTextColor(mArgument.getColor(stocki, row, col));
			tv.setBackgroundColor(mReset ? Color.TRANSPARENT
					: getBackGroundColor(stocki.getCode(), content, row, col));
		}
		// Stored after the cells are drawn, so the next draw of this code compares against this
		// one.
		previousStocks.put(stocki.getCode(), stocki);
		return convertView;
	}

	public interface Argument {
		int getCount();

		String getContent(PadStockInfo si, int row, int col);

		int getColor(PadStockInfo si, int row, int col);

		int[] getColIds();

		int getLayoutId();
	}

	public int getBackGroundColor(String stockCode, String content, int row,
			int col) {
		// With a previous "10.00" and a new "10.01" for the same code, row and column, the cell
		// gets rgb(0,0,106); equal text or no previous entry gives transparent.
		PadStockInfo bs = previousStocks.get(stockCode);
		if (bs != null) {
			boolean isDiffContent = !content.equals(mArgument.getContent(bs,
					row, col));
			return isDiffContent ? Color.rgb(0, 0, 106) : Color.TRANSPARENT;
		} else
			return Color.TRANSPARENT;
	}

}

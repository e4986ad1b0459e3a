/*
 * Vertical LinearLayout that turns an EqualAdapter's rows into child views. Each row gets height 0
 * and weight 1, so all rows share the height equally and nothing scrolls. Rows are rebuilt on
 * every adapter change, passing the child at the same index in as the convert view, and clicks are
 * forwarded with the row's position.
 */
package com.elveza.gpad.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 行高相等的列表：EqualAdapter 的每一行等分本视图的高度，不滚动
 */
public class EqualListView extends LinearLayout {

	public interface OnItemClickListener {
		void onItemClick(EqualListView listView, View view, int position);
	}

	private EqualAdapter mAdapter;
	private OnItemClickListener mOnItemClickListener;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillRows();
		}

		@Override
		public void onInvalidated() {
			fillRows();
		}
	};

	public EqualListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public EqualListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(EqualAdapter adapter) {
		// Unregisters from the previous adapter so its changes no longer rebuild this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		fillRows();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	private void fillRows() {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = i < getChildCount() ? getChildAt(i) : null;
			View row = mAdapter.getView(i, old, this);
			// When the adapter returns a different view, it replaces the child at i in place, so
			// child indexes keep matching row positions.
			if (row != old) {
				if (old != null) {
					removeViewAt(i);
				}
				addView(row, i, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			} else {
				row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			}
			final int position = i;
			// A fresh listener is set on every rebuild so the reported position matches the row's
			// current index.
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(EqualListView.this, v, position);
					}
				}
			});
		}
		// Removes children left over from a longer list; for example 5 children and 3 rows removes
		// index 3 twice.
		while (getChildCount() > count) {
			removeViewAt(count);
		}
	}
}

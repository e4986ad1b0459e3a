/*
 * Supplies a GridView built from the layout attributes as the pullable child and permits a pull
 * only when the grid's first or last row is fully shown. The adapter and item click listener are
 * passed straight to the grid.
 */
package com.elveza.android.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 可下拉刷新/上拉加载的GridView (XML里的numColumns等属性作用于内部GridView)
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new GridView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		// No child views, as in an empty or not yet laid-out grid, counts as being at the top, so
		// pull-down is allowed.
		View first = mRefreshableView.getChildAt(0);
		// At the top means position 0 is the first visible item and its top edge is not above the
		// top padding.
		return first == null || (mRefreshableView.getFirstVisiblePosition() == 0
				&& first.getTop() >= mRefreshableView.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		int count = mRefreshableView.getCount();
		// With no children the index is -1, getChildAt returns null, and the pull is allowed.
		View last = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
		// At the bottom means the last adapter item is visible and the last child's bottom lies
		// within the bottom padding.
		return last == null || (mRefreshableView.getLastVisiblePosition() == count - 1
				&& last.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom());
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}
}

/*
 * A ScrollView that holds references to a list and a DragGrid; setGridView also sets the grid's
 * mScroll back to this view, linking the two both ways.
 */
package com.elveza.android.view.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 编辑栏目页的滚动容器. 里面的DragGrid在手指上下移动时通过mScroll滚动它.
 */
public class MyScrollView extends ScrollView {
	private ListView mListView;
	private DragGrid mGridView;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	public void setGridView(DragGrid gridView) {
		mGridView = gridView;
		gridView.mScroll = this;
	}
}

/*
 * Callback for a vertical scroll offset and three no-argument events: right, left and stopped.
 */
package com.elveza.android.view.sliding;

public interface AbOnScrollListener {
	public void onScroll(int scrollY);
	public void onScrollToRight();
	public void onScrollToLeft();
	public void onScrollStoped();
}

/*
 * Callback for the list's two requests: refresh from top, load more.
 */
package com.cynono.android.ui.pullToRefreshListView;

/**
 * 下拉刷新列表的回调: 下拉(或iniList)时onRefresh, 底部加载更多时onGetDown
 */
public interface NewsRefreshListener {
	public void onRefresh();

	public void onGetDown();
}

/*
 * Single-method callback signalling that one page of data has finished loading.
 */
package com.cynono.android.ui.pullToRefreshListView;

/**
 * 一页数据加载完成的回调
 */
public interface GetMoreDataCallBack {
	void onMoreDataLoadComplete();
}

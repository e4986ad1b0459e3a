package com.elveza.android.pulltorefresh.library;

import com.cynono.android.ui.pullToRefreshListView.NewsRefreshListener;

/**
 * PullableListView的刷新回调, 与NewsRefreshListener同形: onRefresh下拉刷新, onGetDown加载更多
 */
public interface PullableListListener extends NewsRefreshListener {
}

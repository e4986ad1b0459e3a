package com.cynono.android.guba4pad.observer;

/**
 * 搜索页的模式切换: 0 退出搜索, 1 进入搜索
 */
public interface OnSearchClicked {
	void onSearchClickedMode(int mode);
}

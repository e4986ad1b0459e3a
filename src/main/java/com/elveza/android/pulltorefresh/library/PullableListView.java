/*
 * Extends the circle news list with a listener setter that also chooses the header and footer text
 * colour, and a method that switches the bottom area to a load-more button.
 */
package com.elveza.android.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.cynono.android.ui.pullToRefreshListView.NewsPullToRefreshListView_circle;

/**
 * 下拉刷新 + 底部"查看更多"的列表(消息中心, 自选资讯).
 * 行为同NewsPullToRefreshListView_circle, 默认点按钮加载更多.
 */
public class PullableListView extends NewsPullToRefreshListView_circle {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param baseStyle
	 *            true 普通样式(灰字), false 实时快讯样式(白字)
	 */
	public void setOnRefreshListener(PullableListListener listener, boolean baseStyle) {
		setOnRefreshListener(listener);
		setHeadFoterTextColor(baseStyle ? 0xff888888 : 0xffffffff);
	}

	/** 打开底部, 显示"查看更多"按钮 */
	public void showMoreButton() {
		// Turns off automatic bottom loading before enabling the bottom area, so the bottom area
		// acts as a button.
		setRefreshBottomAuto(false);
		setBottomEnable(true);
	}

	public void setHeadFoterTextColor(int color) {
		// mHeadText and mFootButton are inherited fields, and both receive the same colour.
		mHeadText.setTextColor(color);
		mFootButton.setTextColor(color);
	}
}

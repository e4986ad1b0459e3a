/*
 * Stacks an intraday chart and a crosshair overlay in one FrameLayout that fills the parent; the
 * type picks which chart style is created. Both children are exposed so the caller can feed data
 * to each.
 */
package com.elveza.android.stockdetail.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 分时图组合控件：分时图在下，移动线（十字光标）在上并接收触摸。
 * type 1：全屏样式分时图（个股详情），0：首页样式分时图（首页、沪港通），其他：带五档的分时图。
 */
public class MinGroupView extends FrameLayout {

	private AbsMinView minView;
	private MoveLineView2 moveLineView;

	public MinGroupView(Context context, int type) {
		super(context);
		// Any type other than 1 or 0 gets MinView.
		if (type == 1) {
			minView = new MinViewFullScreen(context, null);
		} else if (type == 0) {
			minView = new MinViewShouYe(context, null);
		} else {
			minView = new MinView(context, null);
		}
		moveLineView = new MoveLineView2(context);
		addView(minView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Added after the chart, so it draws over it and gets touches first.
		addView(moveLineView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public AbsMinView getMinView() {
		return minView;
	}

	public MoveLineView2 getMoveLineView() {
		return moveLineView;
	}
}

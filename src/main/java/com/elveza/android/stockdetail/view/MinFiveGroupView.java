/*
 * Stacks a five-day intraday chart and a crosshair overlay in one FrameLayout that fills the
 * parent, and exposes both so the caller can feed data to each.
 */
package com.elveza.android.stockdetail.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 五日分时图组合控件：五日图在下，移动线（十字光标）在上并接收触摸。
 */
public class MinFiveGroupView extends FrameLayout {

	private AbsMinFiveView minView;
	private MoveLineView2 moveLineView;

	public MinFiveGroupView(Context context) {
		super(context);
		minView = new MinFiveView(context, null);
		moveLineView = new MoveLineView2(context);
		addView(minView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Added last, so FrameLayout draws it on top and hands it touches first.
		addView(moveLineView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public AbsMinFiveView getMinView() {
		return minView;
	}

	public MoveLineView2 getMoveLineView() {
		return moveLineView;
	}
}

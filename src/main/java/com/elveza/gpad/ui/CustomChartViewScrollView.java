/*
 * A ScrollView whose touch scrolling can be switched off, and which shows a floating index bar and
 * a back-to-top button once the scroll offset passes the in-content index bar. setView must hand
 * over the views and sizes first. Until then mFloatingBar is null and the scroll checks do
 * nothing. Each scroll change runs checkFloatLayout with the new vertical offset.
 */
package com.elveza.gpad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * 自定义ScrollView
 */
public class CustomChartViewScrollView extends ScrollView {

	private RelativeLayout mIndexBar;
	private RelativeLayout mFloatingBar;
	private Button btnTop;
	private boolean isScroll = true;
	private int SCREEN_WIDTH;// 屏幕宽度
	private int INDEX_HEIGHT; // 指标指数高度
	private int FRAGMENT_HEIGHT; // 指标图形高度

	public CustomChartViewScrollView(Context context) {
		super(context);
	}

	public CustomChartViewScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomChartViewScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false leaves the event unconsumed, so it goes back to the parent and the
		// content does not scroll.
		if (isScroll) {
			return super.onTouchEvent(ev);
		} else {
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepting while disabled lets child views receive every touch.
		if (isScroll) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}

	public boolean isScroll() {
		return isScroll;
	}

	public void setScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}

	public void setView(RelativeLayout mIndexBar, RelativeLayout mFloatingBar, int sCREEN_WIDTH, int iNDEX_HEIGHT,
			int fRAGMENT_HEIGHT, Button btnTop) {
		this.mIndexBar = mIndexBar;
		this.mFloatingBar = mFloatingBar;
		this.SCREEN_WIDTH = sCREEN_WIDTH;
		this.INDEX_HEIGHT = iNDEX_HEIGHT;
		this.FRAGMENT_HEIGHT = fRAGMENT_HEIGHT;
		this.btnTop = btnTop;
	}

	/**
	 * 是否显示吸顶横条
	 */
	public boolean needShowFloatingIndex(int y) {
		int idxTop = getIndexTop();
		// isRefreshing always returns false, so this reduces to y > idxTop while the index bar is
		// visible. For example, with getTop() 0 and FRAGMENT_HEIGHT 400, idxTop is 400, so y=401
		// shows the bar and y=400 does not.
		if (y > idxTop + (isRefreshing() ? getHeaderViewHeight() : 0) && mIndexBar.getVisibility() == View.VISIBLE)
			return true;
		return false;
	}

	private int getIndexTop() {
		int top = mIndexBar.getTop();
		if (top == 0) { // getTop()为0时按FRAGMENT_HEIGHT估算位置
			top = FRAGMENT_HEIGHT + (isRefreshing() ? getHeaderViewHeight() : 0);
		}
		return top;
	}

	private boolean isRefreshing() {
		return false;
	}

	private int getHeaderViewHeight() {
		return 0;
	}

	/**
	 * 检查浮动内容的显示状态
	 */
	public void checkFloatLayout(int y) {
		if (mFloatingBar != null) {
			int visibility;
			if (needShowFloatingIndex(y)) {
				visibility = View.VISIBLE;
			} else {
				visibility = View.GONE;
			}
			// Visibility is only set on a transition, so unchanged scroll steps cost nothing; the
			// top button always follows the floating bar.
			if (mFloatingBar.getVisibility() != visibility) {
				mFloatingBar.setVisibility(visibility);
				btnTop.setVisibility(visibility);
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		checkFloatLayout(t);
		if (mFloatingBar != null && mFloatingBar.getVisibility() == View.VISIBLE) {
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Layout can reset the scroll offset. If old is 300 and layout leaves 0, scrollTo(0, 300)
		// puts the user back where they were.
		int old = getScrollY();
		super.onLayout(changed, l, t, r, b);
		int now = getScrollY();
		if (old != now) {
			// 布局后恢复原来的滚动位置
			super.scrollTo(0, old);
		}
	}

	public void scrollTop() {
		// Posting defers the jump until queued layout work has run, so the scroll is not undone by
		// a pending layout.
		this.post(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, 0);
			}
		});
	}

}

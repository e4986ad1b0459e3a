/*
 * ScrollView that reports each scroll position to a package-level listener and tells a public
 * listener when the top (0) or bottom (1) is reached. An edge is reported when scrolling moves
 * onto it, and also through over-scroll when a drag continues at the edge, at most once per touch
 * because mNotifiedEnd resets on each ACTION_DOWN. scrollAfterLayout delays a scroll until after
 * the next layout, and no edges are reported while such a scroll is waiting.
 */
package com.elveza.gpad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 能感知到达顶部/底部的ScrollView（TableView的纵向滚动部分）
 */
public class FeelEndScrollView extends ScrollView {

	/** 到达边界的回调：0 顶部，1 底部 */
	public interface OnReachEndListener {
		void onReachEnd(int whichEnd);
	}

	/** 滚动位置变化的回调 */
	interface OnScrollListener {
		void onScroll(int scrollY);
	}

	private OnReachEndListener mReachEndListener;
	private OnScrollListener mScrollListener;
	/** 本次触摸中已经通知过的边界，-1 表示还没有 */
	private int mNotifiedEnd = -1;
	/** 布局之后要滚动到的位置，-1 表示没有 */
	private int mPendingScrollY = -1;

	public FeelEndScrollView(Context context) {
		super(context);
	}

	public FeelEndScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnReachEndListener(OnReachEndListener listener) {
		mReachEndListener = listener;
	}

	void setOnScrollListener(OnScrollListener listener) {
		mScrollListener = listener;
	}

	/** 下一次布局之后滚动到 y（内容高度变化时 scrollTo 会按旧高度截断） */
	void scrollAfterLayout(int y) {
		// Negative targets are clamped to 0 so that -1 stays free as the "nothing pending" marker.
		mPendingScrollY = Math.max(0, y);
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mPendingScrollY >= 0) {
			int y = mPendingScrollY;
			mPendingScrollY = -1;
			// Cleared before scrollTo, so the scroll it causes goes through the normal edge
			// checks.
			scrollTo(0, y);
		}
	}

	private int getMaxScrollY() {
		if (getChildCount() == 0) {
			return 0;
		}
		View child = getChildAt(0);
		// Child height minus the inner view height; for example content of 2000 in an 800 view
		// with no padding gives 1200, and content that fits gives 0.
		return Math.max(0, child.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollListener != null) {
			mScrollListener.onScroll(t);
		}
		// While a delayed scroll is waiting, only the scroll listener is told; no edge is
		// reported.
		if (mPendingScrollY >= 0) {
			return;
		}
		// 滚到边界的那一刻通知一次
		if (t <= 0 && oldt > 0) {
			reachEnd(0);
		} else {
			int max = getMaxScrollY();
			// The max > 0 test stops content that fits entirely from reporting a bottom edge.
			if (max > 0 && t >= max && oldt < max) {
				reachEnd(1);
			}
		}
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// 已在边界时继续拖动，每次触摸通知一次
		if (clampedY && mNotifiedEnd < 0) {
			reachEnd(scrollY <= 0 ? 0 : 1);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Each new touch starts with no edge reported, which allows one over-scroll report per
			// touch.
			mNotifiedEnd = -1;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private void reachEnd(int whichEnd) {
		// Reports from crossing an edge also set this value, so an over-scroll in the same touch
		// does not report again.
		mNotifiedEnd = whichEnd;
		if (mReachEndListener != null) {
			mReachEndListener.onReachEnd(whichEnd);
		}
	}
}

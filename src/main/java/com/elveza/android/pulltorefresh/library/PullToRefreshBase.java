/*
 * A vertical LinearLayout that stacks a header indicator, a scrollable view supplied by the
 * subclass, and a footer indicator; both indicators start at zero height. onInterceptTouchEvent
 * records the down position and takes over the gesture once a move passes the touch slop in a
 * direction the mode allows and the subclass reports the child at that edge. onTouchEvent then
 * sizes the matching indicator to half the finger travel. On a release past the threshold it pins
 * the indicator open, sets mRefreshing and calls the listener. onRefreshComplete must be called
 * afterwards to collapse the indicator and allow pulls again.
 */
package com.elveza.android.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可下拉刷新/上拉加载的容器: 上下各一个提示条, 中间是可滚动的view.
 * 滚到顶再下拉(PULL_FROM_START)或滚到底再上拉(PULL_FROM_END), 拉够距离松手即回调.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean showHeader() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooter() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 手指移动距离与提示条高度之比 */
	private static final int FRICTION = 2;

	protected T mRefreshableView;
	private TextView mHeaderLayout;
	private TextView mFooterLayout;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private final int mTouchSlop;
	/**
	 * Both values are fixed in the constructor: the system touch slop in pixels, and 48dp as the
	 * pull needed to trigger, e.g. 96 px at density 2.0.
	 */
	private final int mRefreshDistance;
	/**
	 * Y of the last ACTION_DOWN seen during interception; both touch methods measure the pull from
	 * here.
	 */
	private float mInitialY;
	private boolean mIsBeingDragged = false;
	/** 当前拉动的方向: true 顶部下拉, false 底部上拉 */
	private boolean mPullFromStart;
	/**
	 * True from a triggering release until onRefreshComplete; while it is true, interception is
	 * refused, so no second pull can start.
	 */
	private boolean mRefreshing = false;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshDistance = (int) (48 * context.getResources().getDisplayMetrics().density);

		mHeaderLayout = createIndicator(context);
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setId(View.NO_ID);
		mFooterLayout = createIndicator(context);
		// The indicators are added with height 0 and the middle view with weight 1, so the middle
		// view fills the remaining space and shrinks as an indicator grows.
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	private TextView createIndicator(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(0xff888888);
		return tv;
	}

	/** 生成中间的可滚动view, XML里的属性交给它 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 已滚到顶, 可以下拉 */
	protected abstract boolean isReadyForPullStart();

	/** 已滚到底, 可以上拉 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	/** 刷新完成, 收起提示条 */
	public void onRefreshComplete() {
		// Collapses both indicators because either one may be open, and lets new pulls start.
		mRefreshing = false;
		setIndicatorHeight(mHeaderLayout, 0);
		setIndicatorHeight(mFooterLayout, 0);
	}

	/**
	 * Changing the height through the layout params triggers a new layout, which is what visually
	 * opens or closes an indicator.
	 */
	private void setIndicatorHeight(TextView indicator, int height) {
		LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
		lp.height = height;
		indicator.setLayoutParams(lp);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		// getAction is compared unmasked, so multi-touch actions such as a second pointer going
		// down match no case.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mInitialY;
			// Positive dy (finger moving down) can open the header and negative dy the footer.
			// Each needs more than the slop, the mode's permission and the child resting at that
			// edge; otherwise the child keeps the events.
			if (dy > mTouchSlop && mMode.showHeader() && isReadyForPullStart()) {
				mIsBeingDragged = true;
				mPullFromStart = true;
			} else if (-dy > mTouchSlop && mMode.showFooter() && isReadyForPullEnd()) {
				mIsBeingDragged = true;
				mPullFromStart = false;
			}
			break;
		}
		// Returning true takes the rest of the gesture, and this view's onTouchEvent receives it
		// from then on.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events that arrive without an intercepted drag are not consumed.
		if (!mIsBeingDragged) {
			return false;
		}
		// Halves the finger travel: a 200 px drag gives an indicator 100 px tall, which passes the
		// 96 px threshold at density 2.0.
		int distance = (int) Math.abs(event.getY() - mInitialY) / FRICTION;
		TextView indicator = mPullFromStart ? mHeaderLayout : mFooterLayout;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			setIndicatorHeight(indicator, distance);
			if (distance >= mRefreshDistance) {
				indicator.setText(mPullFromStart ? "松开刷新" : "松开加载");
			} else {
				indicator.setText(mPullFromStart ? "下拉刷新" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			// A release or cancel past the threshold triggers only when a listener is set; a short
			// pull, or one with no listener, collapses the indicators at once.
			if (distance >= mRefreshDistance && mOnRefreshListener2 != null) {
				mRefreshing = true;
				// While refreshing, the indicator is held at exactly the threshold height.
				setIndicatorHeight(indicator, mRefreshDistance);
				indicator.setText(mPullFromStart ? "正在刷新..." : "正在加载...");
				if (mPullFromStart) {
					mOnRefreshListener2.onPullDownToRefresh(this);
				} else {
					mOnRefreshListener2.onPullUpToRefresh(this);
				}
			} else {
				onRefreshComplete();
			}
			return true;
		}
		// Other actions are still consumed while a drag is active.
		return true;
	}
}

/*
 * Lets the user reorder rows by long-pressing one and dragging it vertically, and remove a row by
 * swiping it sideways. The long-press listener starts a drag only when a drop listener is set, and
 * it dims the pressed row. onTouchEvent then moves that row with a Y translation. Otherwise, once
 * sideways motion beyond the touch slop outweighs vertical motion, it enters swipe mode, cancels
 * the list's own handling of the gesture, and moves the row with an X translation. On ACTION_UP it
 * works out the drop target or swipe distance and calls the matching listener. unExpandViews
 * resets both modes, and the unUp and unDown variants also scroll afterwards.
 */
package com.elveza.gpad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 可拖动排序、横向滑动删除的列表：长按一行后上下拖动，松开时通知 DropListener(from, to)；
 * 在一行上横向滑过屏幕宽度的四分之一，松开时通知 RemoveListener(which)。
 */
public class TouchListView extends ListView {

	/**
	 * Receives the adapter positions of the dragged row and of the row under the finger at
	 * release; it is only called when the two differ.
	 */
	public interface DropListener {
		void drop(int from, int to);
	}

	/**
	 * which is the adapter position of the row under the finger when the swipe's ACTION_DOWN
	 * arrived.
	 */
	public interface RemoveListener {
		void remove(int which);
	}

	/** 屏幕宽高，由使用者设置；宽度决定滑动删除的距离 */
	public int screenWidth;
	public int screenHeight;

	private DropListener mDropListener;
	private RemoveListener mRemoveListener;
	/**
	 * Minimum horizontal travel in pixels before a move can become a swipe; twice this is the
	 * floor of swipeDistance.
	 */
	private final int mTouchSlop;

	private int mDownX;
	private int mDownY;
	/**
	 * Row under the last ACTION_DOWN; it stays INVALID_POSITION when the press was on no row, and
	 * then no swipe can start.
	 */
	private int mDownPosition = INVALID_POSITION;
	/** 正在拖动的行，INVALID_POSITION 表示没有 */
	private int mDragPosition = INVALID_POSITION;
	/**
	 * Set once a move qualifies as a swipe, and cleared only by unExpandViews.
	 */
	private boolean mSwiping;

	public TouchListView(Context context) {
		this(context, null);
	}

	public TouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 长按开始拖动
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning false leaves the long press to normal handling, and since no drag
				// starts, ACTION_UP never reaches the null drop listener.
				if (mDropListener == null) {
					return false;
				}
				mDragPosition = position;
				view.setAlpha(0.6f);
				return true;
			}
		});
	}

	public void setDropListener(DropListener listener) {
		mDropListener = listener;
	}

	public void setRemoveListener(RemoveListener listener) {
		mRemoveListener = listener;
	}

	/**
	 * Uses screenWidth when it is positive, otherwise the view's width, and takes a quarter of it
	 * with a floor of twice the slop. For example, 1080 with slop 16 gives max(32, 270) = 270,
	 * while width 100 gives max(32, 25) = 32.
	 */
	private int swipeDistance() {
		int width = screenWidth > 0 ? screenWidth : getWidth();
		return Math.max(mTouchSlop * 2, width / 4);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The intercept hook sees ACTION_DOWN even when a child ends up handling it, so the start
		// point is recorded either way.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = (int) ev.getX();
			mDownY = (int) ev.getY();
			mDownPosition = pointToPosition(mDownX, mDownY);
			mSwiping = false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			mDownPosition = pointToPosition(x, y);
			mSwiping = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// The row follows the finger by its offset from the press point. Its child index is
			// the position minus the first visible position, so a row scrolled off screen is null.
			// Consuming the move keeps the list from scrolling.
			if (mDragPosition != INVALID_POSITION) {
				View row = getChildAt(mDragPosition - getFirstVisiblePosition());
				if (row != null) {
					row.setTranslationY(y - mDownY);
				}
				return true;
			}
			// A swipe begins at most once per gesture, and only with a remove listener, a press on
			// a row, and horizontal travel both above the slop and above vertical travel. For
			// example, dx 20, dy 5 and slop 16 start a swipe, while dx 20, dy 25 stays a scroll.
			if (!mSwiping && mRemoveListener != null && mDownPosition != INVALID_POSITION
					&& Math.abs(x - mDownX) > mTouchSlop && Math.abs(x - mDownX) > Math.abs(y - mDownY)) {
				mSwiping = true;
				// Sends ListView a cancel so the press does not later become a click or a
				// long-press drag.
				cancelPendingTouch(ev);
			}
			if (mSwiping) {
				View row = getChildAt(mDownPosition - getFirstVisiblePosition());
				if (row != null) {
					row.setTranslationX(x - mDownX);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragPosition != INVALID_POSITION) {
				int from = mDragPosition;
				// Looks up the row at the view's horizontal middle, with y clamped into
				// 0..height-1; for example, height 800 and y 900 look at 799.
				int to = pointToPosition(getWidth() / 2, Math.max(0, Math.min(getHeight() - 1, y)));
				if (to == INVALID_POSITION) {
					// When nothing is hit, such as empty space below the last row, a finger above
					// the top maps to the first visible row and anything else to the last visible
					// row.
					to = y < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
				}
				// State and row offsets are reset before the listener runs.
				unExpandViews(false);
				if (to != INVALID_POSITION && to != from) {
					mDropListener.drop(from, to);
				}
				return true;
			}
			if (mSwiping) {
				int which = mDownPosition;
				// Travel in either direction counts; a shorter swipe only snaps the row back.
				boolean remove = Math.abs(x - mDownX) > swipeDistance();
				unExpandViews(remove);
				if (remove) {
					mRemoveListener.remove(which);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			unExpandViews(false);
			break;
		default:
			break;
		}
		// Events not claimed above, including ordinary moves, go to ListView for scrolling, clicks
		// and long presses.
		return super.onTouchEvent(ev);
	}

	/** 横向滑动开始后，取消列表本身对这次触摸的点击/长按处理 */
	private void cancelPendingTouch(MotionEvent ev) {
		// Works on a copy so the caller's event is left unchanged; the copy is recycled right
		// after.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	/**
	 * 结束拖动或滑动，各行回到原位
	 * @param deletion 是否因删除而结束
	 */
	public void unExpandViews(boolean deletion) {
		mDragPosition = INVALID_POSITION;
		mSwiping = false;
		// Only children currently attached are reset; then a relayout is requested.
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			row.setTranslationX(0);
			row.setTranslationY(0);
			row.setAlpha(1f);
		}
		requestLayout();
	}

	/** 上移一行之后：各行回到原位，并让 index 行露出来 */
	public void unUpExpandViews(boolean deletion, int index) {
		unExpandViews(deletion);
		// When index is at or above the first visible position, setSelection brings it to the top.
		if (index >= 0 && index < getFirstVisiblePosition() + 1) {
			setSelection(index);
		}
	}

	/** 下移一行之后：各行回到原位，并让 index 行露出来 */
	public void unDownExpandViews(boolean deletion, int index) {
		unExpandViews(deletion);
		int last = getLastVisiblePosition();
		// When index is at or past the last visible row, it is placed about two first-row heights
		// above the bottom; for example, height 800 and rows of 80 give a top offset of 640.
		if (index >= 0 && last >= 0 && index > last - 1) {
			setSelectionFromTop(index, Math.max(0, getHeight() - (getChildCount() > 0 ? getChildAt(0).getHeight() : 0) * 2));
		}
	}
}

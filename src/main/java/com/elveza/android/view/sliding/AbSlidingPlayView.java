/*
 * A frame holding a ViewPager over the caller's views, with a text line at the bottom showing the
 * current page and the total. Pages are added through addView, which gives each a click handler
 * reporting its index. startPlay schedules a self-reposting runnable on a handler bound to the
 * constructing thread, advancing one page every five seconds and wrapping after the last; stopPlay
 * removes it. Page changes update the page text and notify the optional change listener.
 */
package com.elveza.android.view.sliding;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 图片轮播: 加入的view逐页显示, 播放时每隔几秒翻到下一页, 下方的页码条标出当前页.
 */
public class AbSlidingPlayView extends FrameLayout {
	private static final long PLAY_INTERVAL = 5000L;

	private ViewPager mViewPager;
	private TextView mPageLine;
	private ArrayList<View> mViews = new ArrayList<View>();
	private ListView mParentListView;
	private AbOnItemClickListener mOnItemClickListener;
	private AbOnChangeListener mOnChangeListener;
	private Handler mHandler = new Handler();

	private Runnable mPlayRunnable = new Runnable() {
		@Override
		public void run() {
			if (mViews.size() > 0) {
				// Modulo wraps the last page back to the first: with 3 pages, from index 2 it goes
				// to (2 + 1) % 3 = 0.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mViews.size());
			}
			// Reposting keeps the loop going until stopPlay removes it, even while there are no
			// pages.
			mHandler.postDelayed(this, PLAY_INTERVAL);
		}
	};

	public AbSlidingPlayView(Context context) {
		super(context);
		mViewPager = new ViewPager(context);
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The stored view itself is attached, so each page view may have only this pager
				// as its parent.
				View v = mViews.get(position);
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updatePageLine(position);
				if (mOnChangeListener != null) {
					mOnChangeListener.onChange(position);
				}
			}
		});
		// super.addView is used for the pager and the page text because addView is overridden to
		// add pages.
		super.addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mPageLine = new TextView(context);
		mPageLine.setTextColor(0xffffffff);
		super.addView(mPageLine, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	/** 加入一页 */
	@Override
	public void addView(View child) {
		// The index is captured when the page is added, so the listener receives its position in
		// insertion order.
		final int position = mViews.size();
		child.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onClick(position);
				}
			}
		});
		mViews.add(child);
		mViewPager.getAdapter().notifyDataSetChanged();
		updatePageLine(mViewPager.getCurrentItem());
	}

	private void updatePageLine(int position) {
		// Position is zero-based, so the first of three pages shows as 1/3; with no pages the text
		// is blank.
		mPageLine.setText(mViews.isEmpty() ? "" : (position + 1) + "/" + mViews.size());
	}

	public void setPageLineHorizontalGravity(int gravity) {
		LayoutParams lp = (LayoutParams) mPageLine.getLayoutParams();
		// The vertical part stays at the bottom; only the horizontal gravity is taken from the
		// caller.
		lp.gravity = Gravity.BOTTOM | gravity;
		mPageLine.setLayoutParams(lp);
	}

	/** 轮播在列表里时, 横向拖动期间不让列表拦截触摸 */
	public void setParentListView(ListView listView) {
		mParentListView = listView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mParentListView != null) {
			// Interception stays disabled from the first touch until the finger lifts or the
			// gesture is cancelled, whatever the drag direction.
			mParentListView.requestDisallowInterceptTouchEvent(ev.getAction() != MotionEvent.ACTION_UP
					&& ev.getAction() != MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setOnItemClickListener(AbOnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setOnPageChangeListener(AbOnChangeListener listener) {
		mOnChangeListener = listener;
	}

	public void startPlay() {
		// The first page advance happens one full interval after the call.
		mHandler.postDelayed(mPlayRunnable, PLAY_INTERVAL);
	}

	public void stopPlay() {
		mHandler.removeCallbacks(mPlayRunnable);
	}
}

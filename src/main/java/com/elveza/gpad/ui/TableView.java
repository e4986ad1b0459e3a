/*
 * Quote table built from plain views. A top band holds the header and pinned rows, and below it a
 * FeelEndScrollView holds a progress bar, the normal rows and a second progress bar. Each band
 * pairs a fixed-width left list with a right Strip inside a SyncScrollView, and the two horizontal
 * scrollers follow each other. All four lists are fully expanded and read through PartAdapters
 * from the shared TableAdapter's two lists. Edge reports set mLastEnd and mOnEnd and are passed
 * on; notifyDataSetChanged then swaps in the lists and shifts the scroll so the same rows stay in
 * view.
 */
package com.elveza.gpad.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elveza.gpad.mocha.R;

import java.util.List;

/**
 * 行情表格：左侧固定列（名称代码），右侧可横向滚动的数据列，表头和置顶行固定在上方，
 * 左右两部分共用一个纵向滚动；到达顶部/底部时通过 OnReachEndListener 通知翻页，
 * 翻页后（窗口移动）保持原来看到的行不动。
 */
public class TableView extends LinearLayout {

	/** 行点击：isTopRow 为置顶行，position 为所在列表中的位置 */
	public interface OnTableItemClickListener {
		void onItemClick(boolean isTopRow, AdapterView<?> parent, View view, int position, long id);
	}

	/** 可见行变化：第一可见行在当前窗口中的位置，可见行数 */
	public interface OnPositionChangeListener {
		void onChange(int firstVisiblePosition, int visibleItemCount);
	}

	/**
	 * 表格数据适配器：同一行的左右两部分分别由 getLeftView / getRightView 给出。
	 */
	public static abstract class TableAdapter {
		/**
		 * notifyDataSetChanged replaces both lists, and the PartAdapters read them on every call.
		 */
		private List<?> mTopRowList;
		private List<?> mNormalList;

		public TableAdapter(List<?> topRowList, List<?> normalList) {
			mTopRowList = topRowList;
			mNormalList = normalList;
		}

		public abstract View getLeftView(List<?> list, int position, View convertView, ViewGroup parent);

		public abstract View getRightView(List<?> list, int position, View convertView, ViewGroup parent);

		protected Object getItem(List<?> list, int position) {
			return list.get(position);
		}
	}

	/** 左右两部分的一个列表（置顶行或普通行）：把 TableAdapter 接到 ListView 上 */
	private class PartAdapter extends BaseAdapter {
		private final boolean mTop;
		private final boolean mLeft;

		PartAdapter(boolean top, boolean left) {
			mTop = top;
			mLeft = left;
		}

		/**
		 * Returns null before a TableAdapter is set, which getCount turns into zero rows.
		 */
		private List<?> list() {
			if (mAdapter == null) {
				return null;
			}
			return mTop ? mAdapter.mTopRowList : mAdapter.mNormalList;
		}

		@Override
		public int getCount() {
			List<?> list = list();
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// EmptyRow placeholders are never passed back to the TableAdapter, so it only receives
			// views it created itself.
			if (convertView instanceof EmptyRow) {
				convertView = null;
			}
			View v = mLeft ? mAdapter.getLeftView(list(), position, convertView, parent)
					: mAdapter.getRightView(list(), position, convertView, parent);
			if (v == null) {
				// 适配器没有给出视图时占一个空行，保持左右对齐
				v = new EmptyRow(getContext());
				v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRowHeight));
			}
			return v;
		}
	}

	/** 适配器没有给出右侧视图时的空行 */
	private static class EmptyRow extends View {
		EmptyRow(Context context) {
			super(context);
		}
	}

	/** 展开全部行的 ListView（外面的 ScrollView 负责纵向滚动） */
	private static class PartList extends ListView {
		PartList(Context context) {
			super(context);
			setDivider(null);
			setDividerHeight(0);
			setCacheColorHint(Color.TRANSPARENT);
			setVerticalScrollBarEnabled(false);
			setOverScrollMode(OVER_SCROLL_NEVER);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Measuring with an AT_MOST height of Integer.MAX_VALUE >> 2 makes the ListView lay
			// out every row, so it is as tall as its content and the outer scroll view does the
			// scrolling. The shift keeps the size within what a MeasureSpec can hold.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		}
	}

	/** 定宽的竖直条（右侧表头/数据的整体宽度），宽度未设时取可见宽度 */
	private static class Strip extends LinearLayout {
		/**
		 * 0 means unset. A positive value forces that exact width, so the right part can be wider
		 * than the screen and scroll sideways.
		 */
		int mFixedWidth;

		Strip(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// For example, with mFixedWidth 1600 inside a 900 px scroller, the strip is measured
			// at exactly 1600.
			int w = mFixedWidth > 0 ? mFixedWidth : MeasureSpec.getSize(widthMeasureSpec);
			super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/** 两个横向滚动（表头、数据）互相跟随 */
	private class SyncScrollView extends HorizontalScrollView {
		SyncScrollView(Context context) {
			super(context);
			setHorizontalScrollBarEnabled(false);
			setOverScrollMode(OVER_SCROLL_NEVER);
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			// other is null while the constructor has not yet created the body scroller; skipping
			// when it is already at l ends the mutual updates after one step.
			SyncScrollView other = this == mHeaderScroll ? mBodyScroll : mHeaderScroll;
			if (other != null && other.getScrollX() != l) {
				other.scrollTo(l, 0);
			}
		}
	}

	private TableAdapter mAdapter;
	private OnTableItemClickListener mItemClickListener;
	private OnPositionChangeListener mPositionChangeListener;
	private FeelEndScrollView.OnReachEndListener mReachEndListener;

	/**
	 * Row height from resources; also the unit for scroll shifts and for counting visible rows.
	 */
	private final int mRowHeight;
	private int mSortBarHeight;
	private int mLeftPartWidth;
	/**
	 * Number of rows the window moves by on a page change; 0 until setCacheDataCount is called.
	 */
	private int mCacheDataCount;

	private final FrameLayout mHeaderLeft;
	private final FrameLayout mHeaderRight;
	private final PartList mTopRowLeft;
	private final PartList mTopRowRight;
	private final PartList mLeftList;
	private final PartList mRightList;
	private final LinearLayout mLeftTop;
	private final Strip mRightTop;
	private final Strip mRightBody;
	private final SyncScrollView mHeaderScroll;
	private final SyncScrollView mBodyScroll;
	private final FeelEndScrollView mScrollView;
	private final ProgressBar mTopProgressBar;
	private final ProgressBar mBottomProgressBar;

	/**
	 * Indexes 0 and 1 are the pinned left and right lists, and 2 and 3 are the normal left and
	 * right lists, in the same order as the lists arrays in the constructor and setTableAdapter.
	 */
	private final PartAdapter[] mPartAdapters = new PartAdapter[4];

	/** 下一次 notifyDataSetChanged 回到顶部 */
	private boolean mNeedResetVerticlePosition;
	/** 最近一次到达的边界：-1 没有，0 顶部，1 底部 */
	private int mLastEnd = -1;
	/** 到达边界后、新数据到来之前为 true */
	private boolean mOnEnd;
	/** 普通行上一次显示时顶部进度条是否可见 */
	private boolean mTopBarShown;
	/**
	 * The last values passed to OnPositionChangeListener; -1 makes the next position always count
	 * as a change.
	 */
	private int mPreviousFirst = -1;
	private int mPreviousVisible = -1;

	public TableView(Context context) {
		this(context, null);
	}

	public TableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Sets the default background only when none was given by the XML attributes.
		if (getBackground() == null) {
			setBackgroundColor(getResources().getColor(R.color.tableview_background));
		}
		mRowHeight = getResources().getDimensionPixelSize(R.dimen.tableview_row_height);
		mSortBarHeight = getResources().getDimensionPixelSize(R.dimen.tableview_header_height);
		// The left width defaults to three row heights until setLeftPartWidth changes it.
		mLeftPartWidth = mRowHeight * 3;

		// 上方：表头 + 置顶行
		LinearLayout top = new LinearLayout(context);
		top.setOrientation(HORIZONTAL);
		mLeftTop = new LinearLayout(context);
		mLeftTop.setOrientation(VERTICAL);
		mHeaderLeft = new FrameLayout(context);
		mTopRowLeft = new PartList(context);
		mLeftTop.addView(mHeaderLeft, new LayoutParams(LayoutParams.MATCH_PARENT, mSortBarHeight));
		mLeftTop.addView(mTopRowLeft, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		top.addView(mLeftTop, new LayoutParams(mLeftPartWidth, LayoutParams.WRAP_CONTENT));
		mHeaderScroll = new SyncScrollView(context);
		mRightTop = new Strip(context);
		mHeaderRight = new FrameLayout(context);
		mTopRowRight = new PartList(context);
		mRightTop.addView(mHeaderRight, new LayoutParams(LayoutParams.MATCH_PARENT, mSortBarHeight));
		mRightTop.addView(mTopRowRight, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mHeaderScroll.addView(mRightTop, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Width 0 with weight 1 gives the header scroller all the width left over beside the fixed
		// left column.
		top.addView(mHeaderScroll, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// 下方：进度条 + 普通行（左右共用纵向滚动）+ 进度条
		mScrollView = new FeelEndScrollView(context);
		// Fill-viewport stretches the content to at least the view height when there are only a
		// few rows.
		mScrollView.setFillViewport(true);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(VERTICAL);
		mTopProgressBar = new ProgressBar(context);
		mTopProgressBar.setVisibility(GONE);
		// Each progress bar takes one row height; notifyDataSetChanged and notifyPositionChange
		// subtract it while the top one is visible.
		content.addView(mTopProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, mRowHeight));
		LinearLayout body = new LinearLayout(context);
		body.setOrientation(HORIZONTAL);
		mLeftList = new PartList(context);
		body.addView(mLeftList, new LayoutParams(mLeftPartWidth, LayoutParams.WRAP_CONTENT));
		mBodyScroll = new SyncScrollView(context);
		mRightBody = new Strip(context);
		mRightList = new PartList(context);
		mRightBody.addView(mRightList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mBodyScroll.addView(mRightBody, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		body.addView(mBodyScroll, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		content.addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mBottomProgressBar = new ProgressBar(context);
		mBottomProgressBar.setVisibility(GONE);
		content.addView(mBottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, mRowHeight));
		mScrollView.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		mScrollView.setOnScrollListener(new FeelEndScrollView.OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				notifyPositionChange(scrollY);
			}
		});
		mScrollView.setOnReachEndListener(new FeelEndScrollView.OnReachEndListener() {
			@Override
			public void onReachEnd(int whichEnd) {
				// Records which edge was hit so the next windowMoved update knows which way to
				// shift.
				mLastEnd = whichEnd;
				mOnEnd = true;
				if (mReachEndListener != null) {
					mReachEndListener.onReachEnd(whichEnd);
				}
			}
		});

		PartList[] lists = { mTopRowLeft, mTopRowRight, mLeftList, mRightList };
		for (int i = 0; i < lists.length; i++) {
			final boolean isTop = i < 2;
			// i % 2 == 0 marks the two left lists, matching the order of the lists array.
			mPartAdapters[i] = new PartAdapter(isTop, i % 2 == 0);
			lists[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (mItemClickListener != null) {
						// position is an index into the list that was clicked: pinned rows when
						// isTop is true, normal rows otherwise.
						mItemClickListener.onItemClick(isTop, parent, view, position, id);
					}
				}
			});
		}
	}

	public void setTableAdapter(TableAdapter adapter) {
		mAdapter = adapter;
		PartList[] lists = { mTopRowLeft, mTopRowRight, mLeftList, mRightList };
		for (int i = 0; i < lists.length; i++) {
			// Adapters are attached here and not in the constructor, so the lists stay empty until
			// a TableAdapter exists.
			lists[i].setAdapter(mPartAdapters[i]);
		}
	}

	/**
	 * 换上新数据并重画。windowMoved 为 true 时（翻页），按缓存条数移动滚动位置，使原来看到的行留在原处；
	 * setNeedResetVerticlePosition(true) 之后的一次回到顶部。
	 */
	public void notifyDataSetChanged(boolean windowMoved, List<?> topRowList, List<?> normalList) {
		if (mAdapter == null) {
			return;
		}
		// The old size is taken before the list is replaced, because the downward shift depends on
		// it.
		int oldSize = mAdapter.mNormalList == null ? 0 : mAdapter.mNormalList.size();
		mAdapter.mTopRowList = topRowList;
		mAdapter.mNormalList = normalList;
		for (PartAdapter a : mPartAdapters) {
			a.notifyDataSetChanged();
		}

		// Read now, after the caller has set the progress bars for this update, and compared with
		// the value saved by the previous call.
		boolean topBarShown = mTopProgressBar.getVisibility() == VISIBLE;
		if (mNeedResetVerticlePosition) {
			mNeedResetVerticlePosition = false;
			mLastEnd = -1;
			// Delayed until after layout, because scrolling before the new rows are laid out would
			// be clamped to the old content height.
			mScrollView.scrollAfterLayout(0);
		} else {
			int oldRowsTop = mTopBarShown ? mRowHeight : 0;
			int newRowsTop = topBarShown ? mRowHeight : 0;
			int shiftRows = 0;
			if (windowMoved) {
				// 向下翻页：新窗口从旧窗口末尾前 cache 条开始；向上翻页：新窗口比旧窗口早 cache 条
				if (mLastEnd == 1) {
					// When fewer than cache rows were loaded, this gives no shift.
					shiftRows = -Math.max(0, oldSize - mCacheDataCount);
				} else if (mLastEnd == 0) {
					shiftRows = mCacheDataCount;
				}
			}
			// Example with row height 60 and cache 20. Hitting the bottom of 100 rows at scrollY
			// 4800 gives a shift of -80 rows, so y = 0 and old row 80 is now the first row.
			// Hitting the top at 0 and then showing the top bar gives 0 + 60 + 1200 = 1260.
			int y = mScrollView.getScrollY() - oldRowsTop + newRowsTop + shiftRows * mRowHeight;
			// No delayed scroll is requested when nothing moves, which also keeps edge reports
			// active.
			if (y != mScrollView.getScrollY()) {
				mScrollView.scrollAfterLayout(y);
			}
		}
		// Saved for the next call, which uses it to work out the old offset.
		mTopBarShown = topBarShown;
		if (windowMoved) {
			// mLastEnd is kept when the window did not move, so a later page update can still use
			// it.
			mLastEnd = -1;
		}
		// Any arrival of data ends the waiting state.
		mOnEnd = false;
	}

	/** 置为 true 后，下一次 notifyDataSetChanged 回到顶部 */
	public void setNeedResetVerticlePosition(boolean need) {
		mNeedResetVerticlePosition = need;
	}

	/** 立即回到顶部、最左 */
	public void resetPosition() {
		mScrollView.scrollTo(0, 0);
		mBodyScroll.scrollTo(0, 0);
	}

	/** 是否停在边界上等待翻页数据 */
	public boolean isOnEnd() {
		return mOnEnd;
	}

	private void notifyPositionChange(int scrollY) {
		// Scrolling strictly between the top and the bottom clears the waiting flag that an edge
		// report set.
		if (mOnEnd && scrollY > 0 && scrollY < mScrollView.getChildAt(0).getHeight() - mScrollView.getHeight()) {
			mOnEnd = false;
		}
		if (mPositionChangeListener == null || mAdapter == null || mAdapter.mNormalList == null) {
			return;
		}
		int count = mAdapter.mNormalList.size();
		if (count == 0) {
			return;
		}
		int rowsTop = mTopProgressBar.getVisibility() == VISIBLE ? mRowHeight : 0;
		// For example, scrollY 1260 with the top bar visible and row height 60 gives (1260 - 60) /
		// 60 = 20, clamped to 0..count-1.
		int first = Math.max(0, Math.min(count - 1, (scrollY - rowsTop) / mRowHeight));
		// View height divided by row height, for example 1200 / 60 = 20, capped by the rows left
		// after first and never below 1.
		int visible = Math.max(1, Math.min(count - first, mScrollView.getHeight() / mRowHeight));
		// The listener is told only when first or visible actually changes.
		if (first != mPreviousFirst || visible != mPreviousVisible) {
			mPreviousFirst = first;
			mPreviousVisible = visible;
			mPositionChangeListener.onChange(first, visible);
		}
	}

	public void setLeftPartWidth(int width) {
		mLeftPartWidth = width;
		// Both left columns are resized so the header and pinned rows stay aligned with the body.
		mLeftTop.getLayoutParams().width = width;
		mLeftList.getLayoutParams().width = width;
		mLeftTop.requestLayout();
		mLeftList.requestLayout();
	}

	public void setLeftHeader(int layoutRes) {
		mHeaderLeft.removeAllViews();
		// Inflated with attach set to true so the header is in the view tree immediately.
		LayoutInflater.from(getContext()).inflate(layoutRes, mHeaderLeft, true);
	}

	/** 左侧表头，title 写在其中的 lefttitle 上 */
	public void setLeftHeader(int layoutRes, String title) {
		setLeftHeader(layoutRes);
		View v = mHeaderLeft.findViewById(R.id.lefttitle);
		if (v instanceof TextView && title != null) {
			((TextView) v).setText(title);
		}
	}

	/** 右侧表头：立即加入视图树，调用者随后按 id 查找各列 */
	public void setRightHeader(int layoutRes) {
		mHeaderRight.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, mHeaderRight, true);
	}

	public void hideRightHeader() {
		// INVISIBLE keeps the header's height, so the rows below do not move.
		mHeaderRight.setVisibility(INVISIBLE);
	}

	public void showRightHeader() {
		mHeaderRight.setVisibility(VISIBLE);
	}

	/** 表头高度（两行表头设为行高） */
	public void setSortBarHeight(int height) {
		mSortBarHeight = height;
		// mSortBarHeight is only returned by getHeadHeight; the two header frames carry the actual
		// height.
		mHeaderLeft.getLayoutParams().height = height;
		mHeaderRight.getLayoutParams().height = height;
		mHeaderLeft.requestLayout();
		mHeaderRight.requestLayout();
	}

	public int getRowHeight() {
		return mRowHeight;
	}

	public int getHeadHeight() {
		return mSortBarHeight;
	}

	/** 右侧部分的可见宽度（布局前按所在容器估算） */
	public int getRightPartWidth() {
		// Before layout the width is 0, so the nearest measured ancestor, or else the screen
		// width, is used minus the left part; for example a 1280 px parent and a 180 px left part
		// give 1100.
		if (mBodyScroll.getWidth() > 0) {
			return mBodyScroll.getWidth();
		}
		View v = this;
		while (v != null && v.getWidth() == 0) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		int width = v != null ? v.getWidth() : getResources().getDisplayMetrics().widthPixels;
		return Math.max(0, width - mLeftPartWidth);
	}

	/** 右侧表头和数据的整体宽度（横向可滚动） */
	public void setRightPartActualWidth(int width) {
		// Both strips get the same width so the header columns line up with the data columns.
		mRightTop.mFixedWidth = width;
		mRightBody.mFixedWidth = width;
		mRightTop.requestLayout();
		mRightBody.requestLayout();
	}

	/** 翻页时窗口移动的条数 */
	public void setCacheDataCount(int count) {
		mCacheDataCount = count;
	}

	public void setTopProgressBarVisibility(int visibility) {
		mTopProgressBar.setVisibility(visibility);
	}

	public void setBottomProgressBarVisibility(int visibility) {
		mBottomProgressBar.setVisibility(visibility);
	}

	public void setOnTableItemClickListener(OnTableItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void setOnPositionChangeListener(OnPositionChangeListener listener) {
		mPositionChangeListener = listener;
		// Resets the last reported values so the new listener receives the next position.
		mPreviousFirst = -1;
		mPreviousVisible = -1;
	}

	public void setOnReachEndListener(FeelEndScrollView.OnReachEndListener listener) {
		mReachEndListener = listener;
	}
}

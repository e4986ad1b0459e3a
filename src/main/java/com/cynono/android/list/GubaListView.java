/*
 * A ListView with a pull-to-refresh header and a load-more footer, driven by the states DONE,
 * REFRESHING and LOADING. Touch moves at the top of the list show the header hint; releasing past
 * PULL_DISTANCE calls iniList, which sets REFRESHING and asks the NewsRefreshListener to refresh.
 * The footer button, or scrolling to the end, calls onGetDown to load the next page. New loads
 * start only from DONE, so the owner must call onRefreshComplete when a load ends;
 * setNoMoreDataView and setBottomEnable also end a page load. setDataAdapter builds the
 * GubaListAdapter and passes on the click listeners.
 */
package com.cynono.android.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynono.android.gubaproj.R;
import com.cynono.android.ui.pullToRefreshListView.NewsRefreshListener;
import com.cynono.android.util.StrUtils;

/**
 * 帖子列表: 下拉刷新 (顶部提示), 底部加载更多; 数据由 DataAdapter 给出, 行由 GubaListAdapter 显示
 */
public class GubaListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * DONE is the only state in which a pull or a page load may start.
	 */
	private static final int DONE = 0;
	private static final int REFRESHING = 1;
	private static final int LOADING = 2;
	/** 下拉超过这个距离 (像素) 松手即刷新 */
	private static final int PULL_DISTANCE = 80;

	private NewsRefreshListener mRefreshListener;
	private DataAdapter mDataAdapter;
	private GubaListAdapter.OnItemContentClickListener mOnItemContentClickListener;
	private View.OnClickListener mOnImageProfileClickListener;

	private View mHeadView;
	private ProgressBar mHeadProgress;
	private TextView mHeadText;
	private View mFootView;
	private ProgressBar mFootProgress;
	private Button mFootButton;

	private int mState = DONE;
	/**
	 * When false, onTouchEvent skips all pull handling.
	 */
	private boolean mRefreshValid = true;
	private boolean mBottomEnable = true;
	/**
	 * The touch y where a pull began, or -1 while no pull is being tracked.
	 */
	private float mDownY = -1;

	public GubaListView(Context context) {
		super(context);
		init(context);
	}

	public GubaListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GubaListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeadView = inflater.inflate(R.layout.guba_pull_to_refresh_header, this, false);
		mHeadProgress = (ProgressBar) mHeadView.findViewById(R.id.pull_to_refresh_progress);
		mHeadText = (TextView) mHeadView.findViewById(R.id.pull_to_refresh_text);
		mHeadView.setVisibility(View.GONE);
		// Added as not selectable. The header and footer shift adapter positions, which
		// setOnItemClickListener2 corrects for.
		addHeaderView(mHeadView, null, false);

		mFootView = inflater.inflate(R.layout.guba_pull_to_refresh_footer, this, false);
		mFootProgress = (ProgressBar) mFootView.findViewById(R.id.pull_to_refresh_progress);
		mFootButton = (Button) mFootView.findViewById(R.id.button1);
		mFootButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onGetDown();
			}
		});
		addFooterView(mFootView, null, false);
		// The footer stays hidden until the owner knows that more pages exist.
		setBottomEnable(false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(NewsRefreshListener l) {
		mRefreshListener = l;
	}

	/** 是否可以下拉刷新 */
	public void setRefreshValid(boolean valid) {
		mRefreshValid = valid;
	}

	public void setFooterHeight(int height) {
		ViewGroup.LayoutParams lp = mFootView.getLayoutParams();
		if (lp != null) {
			lp.height = height;
			mFootView.setLayoutParams(lp);
		}
	}

	/** 底部加载更多是否可用 */
	public void setBottomEnable(boolean enable) {
		mBottomEnable = enable;
		// Ends a pending page load so a new one can start; a refresh in progress is left as it is.
		if (mState == LOADING) {
			mState = DONE;
		}
		mFootView.setVisibility(enable ? View.VISIBLE : View.GONE);
		mFootProgress.setVisibility(View.GONE);
		mFootButton.setVisibility(enable ? View.VISIBLE : View.GONE);
		mFootButton.setText("点此查看更多...");
		mFootButton.setEnabled(true);
	}

	/**
	 * @param isEnd true: 已全部显示, 底部只显示文字; false: 显示"点此查看更多..."
	 */
	public void setNoMoreDataView(boolean isEnd, String text) {
		// Clearing mBottomEnable also stops scroll-to-end loads, not just the button.
		mBottomEnable = !isEnd;
		if (mState == LOADING) {
			mState = DONE;
		}
		if (StrUtils.isEmpty(text)) {
			// An empty text picks the default that matches isEnd.
			text = isEnd ? "已显示全部" : "点此查看更多...";
		}
		mFootView.setVisibility(View.VISIBLE);
		mFootProgress.setVisibility(View.GONE);
		mFootButton.setVisibility(View.VISIBLE);
		mFootButton.setText(text);
		mFootButton.setEnabled(!isEnd);
	}

	/** 数据源: 以它建行适配器并显示 */
	public void setDataAdapter(DataAdapter dataAdapter) {
		mDataAdapter = dataAdapter;
		if (dataAdapter == null) {
			setAdapter(null);
			return;
		}
		// Each call builds a new list adapter. The remembered click listeners are copied onto it,
		// so listeners set before this call still reach it.
		GubaListAdapter adapter = new GubaListAdapter(getContext(), dataAdapter);
		adapter.setOnItemContentClickListener(mOnItemContentClickListener);
		adapter.setOnImageProfileClickListener(mOnImageProfileClickListener);
		setAdapter(adapter);
	}

	public void setOnItemContentClickListener(GubaListAdapter.OnItemContentClickListener l) {
		mOnItemContentClickListener = l;
		// Also forwarded to an existing adapter, so it does not matter whether this is called
		// before or after setDataAdapter.
		if (mDataAdapter != null && mDataAdapter.getListAdapter() != null) {
			mDataAdapter.getListAdapter().setOnItemContentClickListener(l);
		}
	}

	public void setOnImageProfileClickListener(View.OnClickListener l) {
		mOnImageProfileClickListener = l;
		if (mDataAdapter != null && mDataAdapter.getListAdapter() != null) {
			mDataAdapter.getListAdapter().setOnImageProfileClickListener(l);
		}
	}

	/** 点击行, position 为数据中的位置 (不含头部) */
	public void setOnItemClickListener2(final AdapterView.OnItemClickListener l) {
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ListView positions count the header; with one header, position 1 becomes data
				// index 0. Clicks on the header or footer fall outside 0 to getCount()-1 and are
				// dropped.
				int index = position - getHeaderViewsCount();
				if (l != null && mDataAdapter != null && index >= 0 && index < mDataAdapter.getCount()) {
					l.onItemClick(parent, view, index, id);
				}
			}
		});
	}

	/** 显示正在刷新, 并开始刷新 */
	public void iniList() {
		// The state is set before the listener is called, so pull gestures and page loads are
		// blocked while the refresh runs.
		mState = REFRESHING;
		mHeadView.setVisibility(View.VISIBLE);
		mHeadProgress.setVisibility(View.VISIBLE);
		mHeadText.setText("正在刷新...");
		if (mRefreshListener != null) {
			mRefreshListener.onRefresh();
		}
	}

	/**
	 * 一次加载结束
	 * 
	 * @param pageFlag 0 为刷新, 1 为加载下一页
	 */
	public void onRefreshComplete(String text, int pageFlag) {
		// Both refreshes and page loads end here: the state returns to DONE, the header and footer
		// progress are hidden, and the footer button comes back only while load-more is enabled.
		mState = DONE;
		mHeadView.setVisibility(View.GONE);
		mFootProgress.setVisibility(View.GONE);
		if (mBottomEnable) {
			mFootButton.setVisibility(View.VISIBLE);
		}
	}

	/** 回到初始状态 */
	public void reset() {
		mState = DONE;
		mHeadView.setVisibility(View.GONE);
		setBottomEnable(false);
	}

	private void onGetDown() {
		// Ignored while a refresh or another page load is running, when load-more is off, or when
		// no listener is set.
		if (mState == DONE && mBottomEnable && mRefreshListener != null) {
			mState = LOADING;
			mFootButton.setVisibility(View.GONE);
			mFootProgress.setVisibility(View.VISIBLE);
			mRefreshListener.onGetDown();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshValid) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull is tracked only if the first item (the header) is visible at touch down;
				// otherwise the start is -1.
				mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// Starts tracking mid-gesture once the list has scrolled back to the top.
				if (mDownY < 0 && getFirstVisiblePosition() == 0) {
					mDownY = ev.getY();
				}
				// The hint appears after half of PULL_DISTANCE (40 px) and switches to the release
				// text past 80 px.
				if (mDownY >= 0 && mState == DONE && ev.getY() - mDownY > PULL_DISTANCE / 2) {
					mHeadView.setVisibility(View.VISIBLE);
					mHeadProgress.setVisibility(View.GONE);
					mHeadText.setText(ev.getY() - mDownY > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mDownY >= 0 && mState == DONE) {
					// Only a real ACTION_UP past the distance triggers a refresh; a cancel just
					// hides the header.
					if (ev.getY() - mDownY > PULL_DISTANCE && ev.getAction() == MotionEvent.ACTION_UP) {
						iniList();
					} else {
						mHeadView.setVisibility(View.GONE);
					}
				}
				mDownY = -1;
				break;
			}
		}
		// The list still scrolls normally; the pull handling only observes the events.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so this fires when the footer, the last view,
		// is on screen as scrolling stops.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			onGetDown();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}

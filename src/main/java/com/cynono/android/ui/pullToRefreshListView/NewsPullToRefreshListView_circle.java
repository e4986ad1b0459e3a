/*
 * A ListView with a pull-down refresh header and an optional load-more footer, both built in code.
 * Touch events drive the header through a small state machine: pulling past the header height arms
 * a refresh, and releasing starts it and calls onRefresh on the listener. onRefreshComplete closes
 * it again. In manual mode the footer shows a button; in auto mode it calls onGetDown when
 * scrolling stops with the footer visible. isBottomLoading blocks repeat load-more requests until
 * the caller reports bottom completion.
 */
package com.cynono.android.ui.pullToRefreshListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elveza.android.util.log.Logger;

/**
 * 
 * @Description: 资讯列表: 下拉刷新(圆形进度) + 底部加载更多的ListView
 * 
 * 头部刷新view是列表唯一的header(不可点击), 所以数据行的position比下标大1;
 * 底部view只在setBottomEnable(true)后挂上, 自动模式下滚到底加载, 否则点按钮加载.
 */
public class NewsPullToRefreshListView_circle extends ListView implements
		AbsListView.OnScrollListener {
	/**
	 * DONE hides the header, PULL and RELEASE follow the finger, and REFRESHING pins it fully open
	 * until completion is reported.
	 */
	private final static int DONE = 0;
	private final static int PULL_TO_REFRESH = 1;
	private final static int RELEASE_TO_REFRESH = 2;
	private final static int REFRESHING = 3;
	/** 手指移动距离与头部露出距离之比 */
	private final static int RATIO = 2;

	private NewsRefreshListener refreshListener;

	private LinearLayout mHeadView;
	protected ProgressBar mHeadProgress;
	protected TextView mHeadText;
	private int mHeadHeight;
	private int state = DONE;
	private boolean isRefreshable = true;
	/**
	 * True while a pull gesture has a recorded start Y; reset on finger up or cancel.
	 */
	private boolean isRecored = false;
	private int startY;

	protected LinearLayout mFootView;
	protected ProgressBar mFootProgress;
	protected Button mFootButton;
	private boolean bottomEnable = false;
	private boolean isRefreshBottomAuto = false;
	private boolean isBottomLoading = false;

	public NewsPullToRefreshListView_circle(Context context) {
		super(context);
		init(context);
	}

	public NewsPullToRefreshListView_circle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// pad is 10dp in pixels: at density 2.0 it is 20px, giving a 20px text indent, an 80px
		// footer minimum and 40px added to the header height.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);

		// 头部: 圆形进度 + 提示文字, 平时用负的paddingTop藏起来
		mHeadView = new LinearLayout(context);
		mHeadView.setGravity(Gravity.CENTER);
		mHeadProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeadText = new TextView(context);
		mHeadText.setPadding(pad, 0, 0, 0);
		mHeadText.setTextColor(0xff888888);
		mHeadView.addView(mHeadProgress);
		mHeadView.addView(mHeadText);
		mHeadView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		// Measured unconstrained before layout so its height is known for hiding it; the 2*pad
		// extra makes the hidden offset larger than the bare content.
		mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeadHeight = mHeadView.getMeasuredHeight() + 2 * pad;
		// The header is not selectable and takes position 0, so adapter rows start at position 1.
		addHeaderView(mHeadView, null, false);
		// state is DONE here, so this sets the top padding to minus mHeadHeight and hides the
		// header.
		changeHeaderViewByState();

		// 底部: 加载进度 + "查看更多"按钮
		mFootView = new LinearLayout(context);
		mFootView.setGravity(Gravity.CENTER);
		mFootView.setMinimumHeight(4 * pad);
		mFootProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFootButton = new Button(context);
		mFootButton.setText("点此查看更多...");
		mFootButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.d("mFootButton more is clicked!");
				onGetDown();
			}
		});
		mFootView.addView(mFootProgress);
		mFootView.addView(mFootButton);
		// The footer is built here but only attached by setBottomEnable(true).
		mFootView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

		setOnScrollListener(this);
	}

	public void setOnRefreshListener(NewsRefreshListener listener) {
		refreshListener = listener;
	}

	public void setRefreshable(boolean refreshable) {
		isRefreshable = refreshable;
	}

	public void setRefreshBottomAuto(boolean auto) {
		isRefreshBottomAuto = auto;
		checkBottom();
	}

	/** 设置底部view的高度 */
	public void setFooterHeight(int height) {
		mFootView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, height));
	}

	/** 打开或关闭底部加载更多 */
	public void setBottomEnable(boolean enable) {
		bottomEnable = enable;
		// Enabling or disabling clears any pending load-more, so an unfinished request no longer
		// blocks the next one.
		isBottomLoading = false;
		if (enable) {
			// The count check keeps the footer from being added twice.
			if (getFooterViewsCount() == 0) {
				addFooterView(mFootView, null, false);
			}
		} else if (getFooterViewsCount() > 0) {
			removeFooterView(mFootView);
		}
		checkBottom();
	}

	/** 加载中显示进度, 否则手动模式显示按钮 */
	private void checkBottom() {
		// In auto mode the spinner always shows and the button never does; in manual mode the
		// button shows except while loading.
		boolean progress = isBottomLoading || isRefreshBottomAuto;
		mFootProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
		mFootButton.setVisibility(progress ? View.GONE : View.VISIBLE);
	}

	/**
	 * 显示刷新头并开始刷新(首次加载), 与下拉松手相同
	 */
	public void iniList() {
		// Forces REFRESHING without a gesture: the header opens with padding 0 and the listener is
		// asked to refresh at once.
		state = REFRESHING;
		changeHeaderViewByState();
		setSelection(0);
		onRefresh();
	}

	/**
	 * 刷新结束
	 * 
	 * @param label
	 *            头部提示文字, 空则用默认
	 * @param where
	 *            0 头部(下拉刷新), 1 底部(加载更多)
	 */
	public void onRefreshComplete(String label, int where) {
		// Any where other than 0 counts as the bottom; label is not read.
		if (where == 0) {
			state = DONE;
			changeHeaderViewByState();
		} else {
			isBottomLoading = false;
			checkBottom();
		}
	}

	public void onRefreshComplete() {
		onRefreshComplete(null, 0);
		onRefreshComplete(null, 1);
	}

	private void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/** 加载更多, 加载中不重复发起 */
	private void onGetDown() {
		// Needs a listener, an attached footer and no load already running; the flag is set before
		// calling out, so a nested call is ignored.
		if (refreshListener != null && bottomEnable && !isBottomLoading) {
			isBottomLoading = true;
			checkBottom();
			refreshListener.onGetDown();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 自动模式: 底部view露出时加载更多
		if (isRefreshBottomAuto && bottomEnable && getFooterViewsCount() != 0
				&& getLastVisiblePosition() == getCount() - 1) {
			onGetDown();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While refreshing or disabled, touches skip the pull logic but still reach the ListView.
		if (isRefreshable && state != REFRESHING) {
			int y = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getFirstVisiblePosition() == 0) {
					isRecored = true;
					startY = y;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Starts recording mid-gesture once the list reaches the top, so a scroll that
				// carries on into a pull still works.
				if (!isRecored && getFirstVisiblePosition() == 0) {
					isRecored = true;
					startY = y;
				}
				if (isRecored) {
					// With RATIO 2 and mHeadHeight 80, a 200px drag gives dy 100, so RELEASE with
					// top padding 20; a 100px drag gives dy 50, so PULL with padding -30.
					int dy = (y - startY) / RATIO;
					if (dy <= 0) {
						state = DONE;
					} else {
						state = dy >= mHeadHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
						// Holds the list at the top so the drag moves the header instead of
						// scrolling rows.
						setSelection(0);
					}
					changeHeaderViewByState();
					if (state != DONE) {
						mHeadView.setPadding(0, dy - mHeadHeight, 0, 0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isRecored = false;
				// Only a release past the threshold starts a refresh; a shorter pull snaps the
				// header closed.
				if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					changeHeaderViewByState();
					onRefresh();
				} else if (state == PULL_TO_REFRESH) {
					state = DONE;
					changeHeaderViewByState();
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	private void changeHeaderViewByState() {
		switch (state) {
		case PULL_TO_REFRESH:
			mHeadProgress.setVisibility(View.GONE);
			mHeadText.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			mHeadProgress.setVisibility(View.GONE);
			mHeadText.setText("松开刷新");
			break;
		case REFRESHING:
			mHeadProgress.setVisibility(View.VISIBLE);
			mHeadText.setText("正在刷新...");
			mHeadView.setPadding(0, 0, 0, 0);
			break;
		default:
			mHeadView.setPadding(0, -mHeadHeight, 0, 0);
			break;
		}
	}
}

/*
 * Provides a ListView with a "load more" footer row that asks an OnGetDownListener for the next
 * page. The footer button starts a load by clicking; when auto mode is on, scrolling to the end
 * also starts one. A DONE/LOADING flag blocks a second request until the caller resets it through
 * setAdapter, setBottomEnable or setNoMoreDataView. Each of those calls also sets whether the
 * footer is attached and what it shows: the button, the spinner or the end text. Callers must call
 * one of them once a load finishes, or no further load request will be sent.
 */
package com.cynono.android.ui.pullToRefreshListView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elveza.android.util.log.Logger;
import com.cynono.android.gubaproj.R;
import com.cynono.android.util.StrUtils;

/**
 * 
 * @Description: 带底部加载更多的ListView
 * 
 * 
 */
public class GubaWebRefreshListView extends ListView implements
		AbsListView.OnScrollListener {
	private Context mContext;
	/**
	 * onGetDown notifies the listener only in DONE and then switches to LOADING, so triggers that
	 * come during a load are ignored until a caller resets the state to DONE.
	 */
	private final static int DONE = 3;
	private final static int LOADING = 4;
	private OnGetDownListener getDownListener;

	/**
	 * Controls whether resetFooter keeps the footer attached and whether scrolling to the end may
	 * start a load.
	 */
	private boolean bottomFreshOpen = true;
	private RelativeLayout mHeadView;

	private RelativeLayout mRefreshView2;

	private ProgressBar mRefreshViewProgress2;

	private int stateDown;
	private LayoutInflater mInflater;
	/**
	 * While this is false, as it starts, loading starts only from the footer button.
	 * onScrollStateChanged loads only when it is true.
	 */
	private boolean isRefreshBottomAuto = false;
	private Handler mHandler = new Handler();

	private Button mRefreshButton;

	public GubaWebRefreshListView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public GubaWebRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public GubaWebRefreshListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	private void init() {
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		initHeadView();

		// 底部刷新layout
		mRefreshView2 = (RelativeLayout) mInflater.inflate(
				R.layout.guba_pull_to_refresh_footer, this, false);
		mRefreshView2.setBackgroundColor(0xffefefef);
		mRefreshViewProgress2 = (ProgressBar) mRefreshView2
				.findViewById(R.id.pull_to_refresh_progress);
		mRefreshViewProgress2.setVisibility(View.VISIBLE);

		mRefreshButton = (Button) mRefreshView2.findViewById(R.id.button1);
		mRefreshButton.setVisibility(View.GONE);
		// A click swaps the button for the spinner before requesting data, so the footer shows
		// progress while the listener loads.
		mRefreshButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.d("mRefreshButton more is clicked!");
				mRefreshButton.setVisibility(View.GONE);
				mRefreshViewProgress2.setVisibility(View.VISIBLE);
				onGetDown();
			}
		});

		setOnScrollListener(this);

		// Starting in DONE lets the first trigger reach the listener.
		stateDown = DONE;
	}

	private void initHeadView() {
	}

	/**
	 * 设置底部刷新的高度
	 * 
	 * @Title: setFooterHeight
	 */
	public void setFooterHeight(int height) {
		ViewGroup.LayoutParams relativeLP = (ViewGroup.LayoutParams) mRefreshView2
				.getLayoutParams();

		relativeLP.height = height;
		mRefreshView2.setLayoutParams(relativeLP);
	}

	private void resetFooter(Boolean isFootAvilable) {
		// Adds the footer only when none is present and removes it only when exactly one is, so
		// repeated calls neither stack duplicate footers nor remove a footer that is absent.
		if (isFootAvilable) {
			if (getFooterViewsCount() == 0) {

				addFooterView(mRefreshView2);
			}
		} else if (getFooterViewsCount() == 1) {
			removeFooterView(mRefreshView2);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A new adapter resets the state to DONE and re-syncs the footer, so loading can start
		// again for the new data.
		super.setAdapter(adapter);
		stateDown = DONE;
		checkBottom();
	}

	public void setBottomEnable(Boolean b) {
		bottomFreshOpen = b;
		stateDown = DONE;
		checkBottom();
	}

	/**
	 * 
	 * @param isEnd
	 *            true 为已显示全部不能再点 false 显示 点此查看更多...... 的按钮
	 * @param showText
	 *            要显示的文字
	 */
	public void setNoMoreDataView(boolean isEnd, String showText) {
		bottomFreshOpen = !isEnd;
		stateDown = DONE;
		// Empty text falls back to a single space once the end is reached, and to the "see more"
		// prompt otherwise.
		if (StrUtils.isEmpty(showText)) {
			if (isEnd) {

				showText = " ";
			} else {

				showText = "点此查看更多...";
			}
		}
		// Both branches show the button and hide the spinner. Only clickability differs, so at the
		// end the text stays visible but a tap does not start a load.
		if (isEnd) {
			mRefreshButton.setVisibility(View.VISIBLE);
			mRefreshButton.setText(showText);
			mRefreshViewProgress2.setVisibility(View.GONE);
			mRefreshButton.setClickable(false);
		} else {
			mRefreshButton.setVisibility(View.VISIBLE);
			mRefreshButton.setText(showText);
			mRefreshViewProgress2.setVisibility(View.GONE);
			mRefreshButton.setClickable(true);
		}

		// Attaches the footer whenever none exists, even when isEnd is true, so the end text
		// appears without a checkBottom call.
		if (getFooterViewsCount() == 0) {

			mRefreshView2.setVisibility(View.VISIBLE);
			addFooterView(mRefreshView2);
		}
	}

	public void checkBottom() {
		// In manual mode the footer shows the tappable button rather than the spinner.
		if (!isRefreshBottomAuto) {
			if (mRefreshView2.getVisibility() != View.VISIBLE) {
				mRefreshView2.setVisibility(View.VISIBLE);
			}
			mRefreshButton.setVisibility(View.VISIBLE);
			mRefreshViewProgress2.setVisibility(View.GONE);
		}
		resetFooter(bottomFreshOpen);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// 滚动到底
		if (bottomFreshOpen // 底部刷新开关
				&& getLastVisiblePosition() == (getCount() - 1) // listView显示到最后一个item
				&& getFooterViewsCount() != 0 // listView拥有底部刷新
				&& isRefreshBottomAuto) // 自动加载更多
		{
			onGetDown(); // 加载更多
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public void setOnGetDownListener(OnGetDownListener getDownListener) {
		this.getDownListener = getDownListener;
	}

	/**
	 * The synchronized check-then-set on stateDown makes a button click and a scroll trigger
	 * arriving together produce a single listener call.
	 */
	private synchronized void onGetDown() {
		// 得到开关状态，防止重复加载
		if (getDownListener != null && stateDown == DONE) {
			stateDown = LOADING;
			getDownListener.onGetDown();
		}
	}

	/**
	 * 
	 * @ClassName: OnGetDownListener
	 * @Description: 给刷新对象传递刷新事件的接口
	 */
	public interface OnGetDownListener {
		public void onGetDown();
	}
	
	public int mTouchHeight;
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
	    // Records the raw screen Y of each touch that passes through interception. ListView still
	    // handles the event, and the public field lets other code read where the touch landed.
	    mTouchHeight = (int)ev.getRawY();
        return super.onInterceptTouchEvent(ev);
    }
}

/*
 * Loads and holds the stock-bar post list shown under a stock's detail page without being a
 * fragment: the caller places the adapter's rows and the footer view itself. The constructor
 * registers this object as a network listener and requests page 1; the footer button requests the
 * next page. Every response, success or failure, goes to a main-looper handler keyed by the page
 * number carried in msg_id. Page 1 replaces the list, later pages append, and the callback is told
 * that loading has ended. Taps on a row open the author's home, a reply editor or the post.
 */
package com.cynono.android.guba4pad.util;

import java.util.ArrayList;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.cynono.android.global.GubaApiConstants;
import com.cynono.android.guba.model.GubaArticle;
import com.cynono.android.guba4pad.adpter.GubaArticleAdapter;
import com.cynono.android.gubaproj.R;
import com.cynono.android.gubaproj.guba.util.GubaInfoUtil;
import com.cynono.android.list.DataAdapter;
import com.cynono.android.list.GubaListAdapter;
import com.cynono.android.stocksync.manager.SyncStockUtil;
import com.cynono.android.ui.pullToRefreshListView.GetMoreDataCallBack;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.HttpListener;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.net.EmNetManager;

/**
 * 个股详情页下方的股吧帖子 (不是 Fragment: 行由 getAdapter().getListAdapter() 给出, 调用方自己摆放).
 * 建立时即取第一页; 每页取完在主线程回调 GetMoreDataCallBack; getBottomLayout() 为"查看更多"
 */
public class GubaDataListInstance implements HttpListener {

	public static final int TYPE_LIST_STOCK = 1;
	private static final int PAGE_SIZE = 20;

	private final Activity mActivity;
	private final String mGubaId;
	private final GetMoreDataCallBack mCallBack;
	private final ArrayList<GubaArticle> mList = new ArrayList<GubaArticle>();
	private final GubaArticleAdapter mAdapter = new GubaArticleAdapter(mList, false);
	private final GubaListAdapter mListAdapter;
	private final View mBottomLayout;
	private final Button mBtnMore;
	private final ProgressBar mProgress;

	/**
	 * The last page merged into mList; it is set only by the handler when a page arrives.
	 */
	private int mPage = 1;
	private int mAllCount;
	private int mLastTopIndex;
	/**
	 * True only between a load-more tap and the next doRefreshAll.
	 */
	private boolean mIsBottomRefresh;
	private SpecialRequest mRequest;

	public GubaDataListInstance(Activity activity, int type, String gubaId, GetMoreDataCallBack callBack) {
		mActivity = activity;
		mGubaId = gubaId;
		mCallBack = callBack;
		mListAdapter = new GubaListAdapter(activity, mAdapter);
		mListAdapter.setOnItemContentClickListener(new GubaListAdapter.OnItemContentClickListener() {
			@Override
			public void onClick(int position, View view, int index) {
				GubaArticle a = mList.get(position);
				// Index 0 is the author part of the row.
				if (index == 0) {
					OpenFragUtils.openGubaStockHome(0, a.getmArticleUserNickName(), a.getmArticleUserId());
				} else if (index == 3 && a.getmArticleCommCount() == 0) {
					OpenFragUtils.startReplyPost(mActivity, a.getmArticleId() + "", "",
							GubaInfoUtil.getUserName(a.getmArticleUserNickName(), a.getmArticleIP()));
				} else {
					OpenFragUtils.openPostArticle(a.getmArticleId() + "", a.getmArticleYID() + "", a.getTitleSource(),
							index == 3, false);
				}
			}
		});
		mListAdapter.setOnImageProfileClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view's tag has to hold the row position as an Integer; it is used to index
				// mList.
				GubaArticle a = mList.get((Integer) v.getTag());
				OpenFragUtils.openGubaStockHome(0, a.getmArticleUserNickName(), a.getmArticleUserId());
			}
		});
		mBottomLayout = View.inflate(activity, R.layout.guba_pull_to_refresh_footer, null);
		mBtnMore = (Button) mBottomLayout.findViewById(R.id.button1);
		mProgress = (ProgressBar) mBottomLayout.findViewById(R.id.pull_to_refresh_progress);
		// The footer starts with the button showing and the progress bar hidden; the handler
		// restores this state after every response.
		mProgress.setVisibility(View.GONE);
		mBtnMore.setText("点此查看更多...");
		mBtnMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBtnMore.setVisibility(View.GONE);
				mProgress.setVisibility(View.VISIBLE);
				// Marked as load-more before sending, so isBottomRefresh() reads true. The request
				// is for mPage + 1; for example, with two pages loaded it asks for page 3.
				mIsBottomRefresh = true;
				send(mPage + 1);
			}
		});
		// Registered before the first request, so the first page's response can reach completed().
		EmNetManager.getInstance().addHttpListener(this);
		doRefreshAll();
	}

	/** 从第一页重新取 */
	public void doRefreshAll() {
		mIsBottomRefresh = false;
		send(1);
	}

	private void send(int page) {
		mRequest = new SpecialRequest(GubaApiConstants.getUrlArticleList(GubaApiConstants.LIST_STOCK,
				SyncStockUtil.RemoveQuoto(mGubaId), 0, page, PAGE_SIZE), true, true);
		// The page number travels in msg_id and comes back on the response. That lets the handler
		// decide between replace and append with no other state, and it limits pages to the short
		// range.
		mRequest.msg_id = (short) page;
		EmNetManager.getInstance().addRequest(mRequest, true, this);
	}

	/** 不再接收应答, 清空列表 */
	public void clearData() {
		EmNetManager.getInstance().onPause(this);
		mList.clear();
		// mPage and mAllCount keep their values.
		mListAdapter.notifyDataSetChanged();
	}

	/** 刚发的帖子放在置顶帖之后 (位置见 getLastTopIndexArticle) */
	public void addData2Index(GubaArticle article) {
		int index = 0;
		// Counts the leading pinned posts (getmArticleTop() == 1) and inserts after them; with two
		// pinned posts, the new one goes to index 2. Only the leading run counts, so a pinned post
		// after a normal one is not skipped.
		while (index < mList.size() && mList.get(index).getmArticleTop() == 1) {
			index++;
		}
		mList.add(index, article);
		mLastTopIndex = index;
		// The total grows by one locally, without asking the server.
		mAllCount++;
		mListAdapter.notifyDataSetChanged();
	}

	public int getLastTopIndexArticle() {
		return mLastTopIndex;
	}

	public DataAdapter getAdapter() {
		return mAdapter;
	}

	/** 这一次是加载更多 (而不是第一页) */
	public boolean isBottomRefresh() {
		return mIsBottomRefresh;
	}

	public View getBottomLayout() {
		return mBottomLayout;
	}

	public int getmAllCount() {
		return mAllCount;
	}

	@Override
	public boolean acceptResponse(RequestInterface request) {
		// Accepts every response delivered to it; completed() takes the page from each response's
		// msg_id.
		return true;
	}

	@Override
	public void completed(ResponseInterface resp) {
		if (resp instanceof SpecialResponse) {
			SpecialResponse response = (SpecialResponse) resp;
			// Parsing runs in the network callback; only the parsed page crosses to the main
			// looper.
			mHandler.sendMessage(mHandler.obtainMessage(response.msg_id, GubaArticle.parse(response.content)));
		}
	}

	@Override
	public void exception(Exception e, HttpHandler handler) {
		// -1 marks failure. The handler restores the footer and calls back without touching the
		// list.
		mHandler.sendEmptyMessage(-1);
	}

	/**
	 * Bound to the main looper explicitly, so the views are touched only on the UI thread whatever
	 * thread built this object.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			mBtnMore.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
			if (msg.what > 0) {
				ArrayList<GubaArticle> page = (ArrayList<GubaArticle>) msg.obj;
				// Page 1 replaces the list, which covers both the first load and doRefreshAll;
				// higher pages append.
				if (msg.what == 1) {
					mList.clear();
				}
				mList.addAll(page);
				mPage = msg.what;
				// The total is read from the first row of the page, for example 135 when the
				// server reports 135. An empty page falls back to the number of rows held so far.
				mAllCount = page.isEmpty() ? mList.size() : page.get(0).getTotalCount();
				mListAdapter.notifyDataSetChanged();
			}
			// Reached for failures (what -1) as well as for pages.
			if (mCallBack != null) {
				mCallBack.onMoreDataLoadComplete();
			}
		}
	};
}

/*
 * Rolling news list for the home news panel, fixed to column 100. On creation it shows the cached
 * list, if any. A pull-down asks for the first page and replaces the list. The bottom loader asks
 * for entries before the last loaded id and appends them. Replies go through mHandler to
 * parseArticleList. mIsBottomRefresh tells which request is pending, so it chooses between replace
 * and append and the flag passed to onRefreshComplete.
 */
package com.elveza.gpad.news.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.android.util.log.Logger;
import com.elveza.android.view.sliding.NewsOnScrollListView;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.adapter.NewsRealTimeAdapterLink;
import com.elveza.gpad.news.bean.NewsInfoBean;
import com.cynono.android.global.GlobalFunction;
import com.cynono.android.ui.pullToRefreshListView.NewsRefreshListener;

import java.util.ArrayList;

/**
 * 首页资讯面板的"滚动直播": 滚动栏目(100)的单行列表, 下拉刷新第一页, 底部按最后一条id加载更早的.
 */
public class NewsInfoRealtimeFragmentLink extends MyBaseFragment implements View.OnTouchListener {

	/**
	 * Kept across view recreation, so the list and its state survive leaving and coming back.
	 */
	private View root;
	private Activity mActivity;
	private NewsOnScrollListView mListView;
	public ArrayList<NewsInfoBean> arrayNews = new ArrayList<NewsInfoBean>();
	public NewsRealTimeAdapterLink adapterNews;
	/**
	 * Set before each request and read when the reply arrives. A second refresh of the other kind
	 * before the reply would change how that reply is merged.
	 */
	private boolean mIsBottomRefresh = false;

	/**
	 * The same id is used for both the first-page and the older-entries requests, so replies are
	 * told apart only by mIsBottomRefresh.
	 */
	public final int MSG_ID_ARTICLE_LIST = 1000;
	public final int HANDLER_MSG_DATA_REFRESH = 0;

	public int page = 1;
	/**
	 * Page size sent in both request paths.
	 */
	public int NUM = 20;

	/** 滚动栏目 */
	private static final String COLUMN_REALTIME = "100";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The column and title are set only the first time the view is built.
		if (root == null) {
			// 首页不传参数, 栏目固定为滚动
			tabColumn = COLUMN_REALTIME;
			strTabText = "滚动直播";
			root = inflater.inflate(R.layout.news_fragment_ywjh_link, null);
		}
		// A cached root still attached to an old container must be detached, or adding it to the
		// new one throws IllegalStateException.
		ViewGroup parent = (ViewGroup) root.getParent();
		if (parent != null) {
			parent.removeView(root);
		}
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This fragment is the touch listener, and onTouch consumes every event on the root.
		view.setOnTouchListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initListView();
		// The cached list is shown before iniList runs.
		loadDataList();
		mListView.iniList();
	}

	private void initListView() {
		mListView = (NewsOnScrollListView) root.findViewById(R.id.gridview_yw);
		mListView.setOnRefreshListener(new NewsRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-down restarts at page 1 and marks the reply for replacement.
				page = 1;
				mIsBottomRefresh = false;
				sendGubaRequest(page);
			}

			@Override
			public void onGetDown() {
				// page still increases here, but the bottom request uses the last loaded id rather
				// than the page number.
				page++;
				mIsBottomRefresh = true;
				sendGubaRequestForBottom();
			}
		});
		mListView.setRefreshable(true);
		mListView.setRefreshBottomAuto(true);
		// The bottom loader stays off until a reply shows there are more entries than loaded.
		mListView.setBottomEnable(false);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Uses the row id as the index into arrayNews, so it relies on the adapter's ids
				// matching list positions.
				NewsInfoBean news = arrayNews.get((int) id);
				// Stores the click before refreshDB and notifyDataSetChanged, so the row is
				// redrawn as read before the content opens.
				mDataBaseHelper.insertClicked(news.getNewsid());
				adapterNews.refreshDB();
				adapterNews.notifyDataSetChanged();
				NewsInfoContentFragment fragment = new NewsInfoContentFragment();
				Bundle bundle = new Bundle();
				bundle.putString("news_id", news.getNewsid());
				bundle.putString("news_type", news.getNewstype());
				bundle.putString("news_head", strTabText);
				bundle.putString("news_title", news.getTitle());
				bundle.putString("news_time", news.getShowtime());
				bundle.putString("news_simtitle", news.getSimtitle());
				fragment.setArguments(bundle);
				CustomFragmentManger.replaceFragment(true, fragment, "news");
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void loadDataList() {
		// Non-list or missing cache data is ignored, and the adapter stays null until the first
		// reply creates it.
		Object object = loadObject();
		if (object instanceof ArrayList<?>) {
			arrayNews = (ArrayList<NewsInfoBean>) object;
			adapterNews = new NewsRealTimeAdapterLink(arrayNews, mActivity);
			mListView.setAdapter(adapterNews);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends any refresh animation still running when the screen is left.
		if (mListView != null) {
			mListView.onRefreshComplete("", mIsBottomRefresh ? 1 : 0);
		}
	}

	@Override
	public void sendGubaRequest(int page) {
		// When offline no request is sent and the refresh indicator is ended at once.
		if (GlobalFunction.isConnectOnce(mActivity, false)) {
			// The column, page size and page number are joined with underscores into the path.
			String mUrl = "newsapi.portal.example/kuaixun/v1/getlist_m_" + tabColumn + "__" + NUM + "_" + page + "____.html";
			SpecialRequest request = new SpecialRequest(mUrl, true, true);
			request.msg_id = MSG_ID_ARTICLE_LIST;
			EmNetManager.getInstance().addRequest(request, true, this);
		} else {
			mListView.onRefreshComplete("", mIsBottomRefresh ? 1 : 0);
		}
	}

	@Override
	public void sendGubaRequestForBottom() {
		if (GlobalFunction.isConnectOnce(mActivity, false)) {
			// Same path shape, but the last loaded id takes the place of the page number, so older
			// entries follow the current last one.
			String mUrl = "newsapi.portal.example/kuaixun/v1/getlist_m_" + tabColumn + "__" + NUM + "___" + getLastId() + "__.html";
			SpecialRequest request = new SpecialRequest(mUrl, true, true);
			request.msg_id = MSG_ID_ARTICLE_LIST;
			EmNetManager.getInstance().addRequest(request, true, this);
		} else {
			mListView.onRefreshComplete("", mIsBottomRefresh ? 1 : 0);
		}
	}

	public String getLastId() {
		// With an empty list the id part is empty.
		return arrayNews.size() > 0 ? arrayNews.get(arrayNews.size() - 1).getId() : "";
	}

	@Override
	public void httpCompleted(ResponseInterface resp) {
		// The body is passed to mHandler, so parsing and list updates run on the handler's thread,
		// not in the network callback.
		if (resp instanceof SpecialResponse && ((SpecialResponse) resp).msg_id == MSG_ID_ARTICLE_LIST) {
			Message msg = new Message();
			msg.what = HANDLER_MSG_DATA_REFRESH;
			msg.obj = ((SpecialResponse) resp).content;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void exception(Exception e, HttpHandler handler) {
		super.exception(e, handler);
		// Only ends the refresh indicator; the list is left as it was.
		mExceptionHandler.sendEmptyMessage(0);
	}

	private Handler mExceptionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mListView.onRefreshComplete("", mIsBottomRefresh ? 1 : 0);
		}
	};

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_MSG_DATA_REFRESH) {
				try {
					parseArticleList((String) msg.obj);
				} catch (Exception e) {
					Logger.e(e.toString());
				}
				// Runs even when parsing throws, so the indicator never stays spinning.
				mListView.onRefreshComplete("", mIsBottomRefresh ? 1 : 0);
			}
		}
	};

	private void parseArticleList(String content) {
		// The server's total count is read from the same body; it is used below to decide whether
		// older entries remain.
		int ac = NewsInfoBean.getAllCount(content);
		ArrayList<NewsInfoBean> arr = NewsInfoBean.parse(content);
		// A first-page reply is cached and replaces the list; a bottom reply is only appended.
		if (!mIsBottomRefresh) {
			saveObject(arr);
			arrayNews.clear();
		}
		if (arr != null) {
			// A null parse result leaves the list cleared on a first-page reply, or unchanged on a
			// bottom reply.
			arrayNews.addAll(arr);
		}
		if (adapterNews == null) {
			adapterNews = new NewsRealTimeAdapterLink(arrayNews, mActivity);
			mListView.setAdapter(adapterNews);
		} else {
			adapterNews.notifyDataSetChanged();
		}
		// With a total of 45 and 40 loaded, the bottom loader stays on; once 45 are loaded it
		// turns off.
		mListView.setBottomEnable(ac > arrayNews.size());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 消费所有触摸事件
		return true;
	}
}

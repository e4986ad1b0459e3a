/*
 * Shows a news column chosen by the TAB_COLUMN argument in a pull-to-refresh list. A floating date
 * label stays on the first visible date group. A new-item count can be polled on a timer. Requests
 * go out through EmNetManager with a message id, come back in httpCompleted and are posted to
 * mHandler. There, article lists are merged into arrayNews by parseArticleList, and count replies
 * are read by getCount. Network failures come back through exception and mExcptionHandler only to
 * stop the refresh indicator. mIsBottomRefresh marks whether the pending list request came from
 * the top or the bottom. It decides replacing versus appending, saving, and which mode the
 * indicator is closed in.
 */
package com.elveza.gpad.news.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.android.view.sliding.NewsOnScrollListView;
import com.elveza.android.view.sliding.OnUnreadNewsCount;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.adapter.NewsRealTimeAdapter;
import com.elveza.gpad.news.bean.NewsInfoBean;
import com.cynono.android.global.GlobalFunction;
import com.cynono.android.ui.pullToRefreshListView.NewsRefreshListener;
import com.cynono.android.util.StrUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class NewsInfoRealtimeFragment extends MyBaseFragment{
	private View root;
	private Activity mActivity;
	private NewsOnScrollListView mListView;
	private TextView mTxtTimeTip;
	public NewsRealTimeAdapter adapterNews;
	private boolean mIsBottomRefresh = false;

	public int page = 1;
	public int NUM = 20;

	public final int MSG_ID_ARTICLE_LIST = 1000;
	public final int MSG_ID_COUNT_NEW = 1001;

	public ArrayList<NewsInfoBean> arrayNews = new ArrayList<NewsInfoBean>();
	public LayoutInflater mInflater;

	/**
	 * Held for callers; not read anywhere in this class.
	 */
	public OnUnreadNewsCount onUnread;

	public final int HANDLER_MSG_DATA_REFRESH = 0;
	public final int HANDLER_MSG_COUNT_NEW = 1;
	/**
	 * Period of the count poll in milliseconds: 10 * 1000 = 10,000, so one poll each ten seconds
	 * while the runnable is scheduled.
	 */
	public long TIMER_COUNT_NEWS = 10*1000L;

	/**
	 * Id of the first list item, last taken by getCount4News. It keeps its old value when the list
	 * is empty, and a poll is sent only when it is not empty.
	 */
	public String MAXID = "";

	private boolean isClick = false;

	/**
	 * 网络错误处理Handler
	 */
	private Handler mExcptionHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//刷新完成
			mListView.onRefreshComplete("", mIsBottomRefresh?1:0);
		}
	};

	@Override
	public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {

		// Inflation, argument reading and listener setup happen once. Later calls reuse root and
		// its listeners.
		if(root == null) {
			Bundle bd = getArguments();
			if (bd != null) {
				tabIndex = bd.getInt("TAB_INDEX");
				strTabText = bd.getString("TAB_TEXT");
				tabColumn = bd.getString("TAB_COLUMN");
			}
			Logger.d("HHP", "tabIndex = " + tabIndex + "strTabText = " + strTabText + "tabColumn = " + tabColumn);
			root = inflater.inflate(R.layout.news_fragment_gd, container, false);
			mInflater = inflater;
			initView();
		}

		// A reused root may still sit in an earlier container, and adding a view that already has
		// a parent throws.
		ViewGroup parent = (ViewGroup) root.getParent();
		if(parent != null){
			parent.removeView(root);
		}
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run after onCreateView has set mListView, since it sets the adapter on it when a
		// saved list exists.
		loadDataList();
		mListView.iniList();
	}

	private void loadDataList() {
		Object object = loadObject();
		if (object != null) {
			if (object instanceof ArrayList<?>) {
				arrayNews = (ArrayList<NewsInfoBean>) object;
				adapterNews = new NewsRealTimeAdapter(arrayNews, mActivity);
				mListView.setAdapter(adapterNews);
			}
		}
	}

	private void saveDataList(Object o) {
		if (!mIsBottomRefresh) {
			saveObject(o);
		}
	}

	private void initView() {
		initListView();
		getBulletin();
	}

	private void initListView() {

		mTxtTimeTip = (TextView) root.findViewById(R.id.txt_time_tip);

		mListView = (NewsOnScrollListView) root.findViewById(R.id.lvNewsTest);

		mListView.setOnRefreshListener(new NewsRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}

			@Override
			public void onGetDown() {
				// Set before the request, so parseArticleList appends the page and saveDataList
				// leaves the stored first page alone.
				mIsBottomRefresh = true;
				page++;
				sendGubaRequestForBottom();
			}
		});


		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Indexes arrayNews by row id, so the adapter's ids must equal list positions.
				NewsInfoBean news = arrayNews.get((int) id);
				mDataBaseHelper.insertClicked(news.getNewsid());
				// isClick is never changed in this class, so this always marks the item as
				// clicked.
				news.setClick(!isClick);
				adapterNews.setList(arrayNews, mActivity);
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
		mListView.setOnScrollListenerOther(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The second visible row decides whether the date label is pushed up: when that
				// row starts a new date group and its top has moved above the label's height, the
				// label is moved up with it.
				View secondLastVisibleChild = view.getChildAt(1);//取第二个item
				if (secondLastVisibleChild != null) {
					int ds = mTxtTimeTip.getBottom() - mTxtTimeTip.getTop();
					View v = secondLastVisibleChild.findViewById(R.id.tv_newstime_group);
					if (v != null && v.getVisibility() == View.VISIBLE) {
						// 下一个日期分组顶到时间提示时，把时间提示向上推
						if (secondLastVisibleChild.getTop() < ds) {
							// The bottom works out to the row's top, so the label sits just above
							// the incoming group. With a label height ds of 40 and a row top of
							// 25, it is laid out from -15 to 25.
							mTxtTimeTip.layout(mTxtTimeTip.getLeft(), secondLastVisibleChild.getTop() - ds, mTxtTimeTip.getRight(), secondLastVisibleChild.getTop() + ds - ds);
						} else {
							mTxtTimeTip.layout(mTxtTimeTip.getLeft(), 0, mTxtTimeTip.getRight(), ds);
						}
					} else {
						mTxtTimeTip.layout(mTxtTimeTip.getLeft(), 0, mTxtTimeTip.getRight(), ds);
					}
				}
				// The first visible row sets the label text from the String tag on its group view.
				// The label is hidden only when that row has no group view, and a group view with
				// no String tag leaves the label unchanged.
				View firstVisibleChild = view.getChildAt(0);
				if(firstVisibleChild != null){
					View v = firstVisibleChild.findViewById(R.id.tv_newstime_group);
					if(v != null){
						Object obj = v.getTag();
						if(obj != null && obj instanceof String) {
							mTxtTimeTip.setText((String)obj);
							mTxtTimeTip.setVisibility(View.VISIBLE);
						}
					}else{
						mTxtTimeTip.setVisibility(View.GONE);
					}
				}
			}
		});
		mListView.setRefreshable(true);
		// Bottom loading starts switched off and is turned on by parseArticleList only when the
		// total count says more items exist.
		mListView.setRefreshBottomAuto(true);
		mListView.setBottomEnable(false);
		mListView.setAdapter(null);
	}

	private void refresh(){
		page = 1;
		mIsBottomRefresh = false;
		// Starts again from page 1 with the bottom flag cleared, so the reply replaces the list.
		sendGubaRequest(page);
	}

	@Override
	public void onPause(){
		super.onPause();
		if (mTimerHandler != null) {
			// Stops further polls of the count, then closes any open refresh indicator, since a
			// reply that arrives later would find the indicator already closed.
			mTimerHandler.removeCallbacks(runnable);
		}
		if (mListView != null) {
			mListView.onRefreshComplete("", mIsBottomRefresh?1:0);
		}

	}

	@Override
	public void onResume(){
		super.onResume();
		if(adapterNews != null) {
			// Lets clicks recorded by insertClicked, for instance while a detail fragment was
			// shown, appear when this fragment returns.
			adapterNews.refreshDB();
			adapterNews.notifyDataSetChanged();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	public void getBulletin(){
	}

	public String getLastId(){
		if(arrayNews != null && arrayNews.size() > 0){
			// The last item's id is where a load-more continues. An empty list gives "" and the
			// URL is built without an id.
			return arrayNews.get(arrayNews.size() - 1).getId();
		}
		return "";
	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// handler自带方法实现定时器
			mTimerHandler.postDelayed(this, TIMER_COUNT_NEWS);
			mTimerHandler.sendEmptyMessage(0);
		}
	};

	/**
	 * 定时刷新handler
	 */
	Handler mTimerHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Logger.d("HHP", "getCount4News");
			getCount4News();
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
					e.printStackTrace();
				}
				//加载完成
				mListView.onRefreshComplete("", mIsBottomRefresh ? 1 : 0);
			} else if (msg.what == HANDLER_MSG_COUNT_NEW) {
				// getCount returns -1 on any error, otherwise the reported count or 0. The count
				// is only logged here.
				int Count = getCount((String) msg.obj);
				if (Count == -1) {
					Logger.d("HHP", "News Count = 出错了");
				}
				if (Count > 0) {
					Logger.d("HHP", "News Count = " + Count);
				} else {
					Logger.d("HHP", "News Count = " + Count);
				}
			}
		}
	};

	@Override
	public void onRefreshButtonClicked() {
		if (mListView != null) {
			// Scrolls to the top and resets the list through iniList.
			mListView.setSelection(0);
			mListView.iniList();
		}
	}

	/**
	 * 发起网络请求
	 */
	@Override
	public void sendGubaRequest(int page) {
		if (GlobalFunction.isConnectOnce(mActivity, false)) {
			String mUrl;
			// Top refresh pages by number: NUM items per page, page taken from the argument.
			mUrl = "newsapi.portal.example/kuaixun/v1/getlist_m_" + tabColumn + "__" + NUM + "_" + page + "____.html";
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
			String mUrl;

			// Load-more does not use page. It asks for NUM items after the id of the last item now
			// shown.
			mUrl = "newsapi.portal.example/kuaixun/v1/getlist_m_" + tabColumn + "__" + NUM + "___" + getLastId() + "__.html";

			SpecialRequest request = new SpecialRequest(mUrl, true, true);
			request.msg_id = MSG_ID_ARTICLE_LIST;
			EmNetManager.getInstance().addRequest(request, true, this);
		} else {
			mListView.onRefreshComplete("", mIsBottomRefresh ? 1 : 0);
		}
	}

	public void getCount4News(){
		if (GlobalFunction.isConnectOnce(mActivity, false)) {
			if (arrayNews != null) {
				if (arrayNews.size() > 0) {
					// The first item's id is sent, so the server can count items relative to it.
					MAXID = arrayNews.get(0).getId();
				}
			}

			if (!StrUtils.isEmpty(MAXID)) {
				String mUrl;
				mUrl = "newsapi.portal.example/kuaixun/v1/getcount.aspx?" + "column=" + tabColumn + "&id=" + MAXID;
				SpecialRequest request = new SpecialRequest(mUrl, true, true);
				request.msg_id = MSG_ID_COUNT_NEW;
				EmNetManager.getInstance().addRequest(request, true, this);
			}
		}
	}

	/**
	 * 网络访问失败
	 */
	@Override
	public void exception(Exception e, HttpHandler handler) {
		super.exception(e, handler);
		// The failure is passed through a Handler, so the list view is updated on the handler's
		// thread and not on the one that reported the error.
		mExcptionHandler.sendEmptyMessage(0);
	}


	/**
	 * 实现类，响应请求返回数据时进行解析，主要判断各个请求的消息ID，然后作出相应处理
	 */
	@Override
	public void httpCompleted(ResponseInterface resp) {
		// Each message id maps to its own handler code, and the response body travels as msg.obj.
		if (resp != null && resp instanceof SpecialResponse) {
			SpecialResponse response = (SpecialResponse) resp;
			Message msg = new Message();
			switch (response.msg_id) {
				case MSG_ID_ARTICLE_LIST: {
					msg.what = HANDLER_MSG_DATA_REFRESH;
					msg.obj = response.content;
					mHandler.sendMessage(msg);
				}
				break;
				case MSG_ID_COUNT_NEW: {
					msg.what = HANDLER_MSG_COUNT_NEW;
					msg.obj = response.content;
					mHandler.sendMessage(msg);
				}
				break;
			}
		}
	}

	private void parseArticleList(String content) {
		Logger.d("HHP", content);
		// The total count from the reply is compared below with the merged list size to decide
		// whether bottom loading stays on.
		int ac = NewsInfoBean.getAllCount(content);
		ArrayList<NewsInfoBean> arr = NewsInfoBean.parse(content);
		saveDataList(arr);
		if (!mIsBottomRefresh) {
			arrayNews.clear();
			if (arr != null && arr.size() > 0) {
				arrayNews.addAll(arr);
			}
		} else {
			if (arr != null && arr.size() > 0) {
				arrayNews.addAll(arr);
			}
		}
		if (adapterNews == null) {
			adapterNews = new NewsRealTimeAdapter(arrayNews, mActivity);
			mListView.setAdapter(adapterNews);
			// The first item's show time, cut to its first ten characters, seeds the date label
			// before any scroll. This needs at least ten characters, or substring throws.
			if (arrayNews.size() > 0) {
				mTxtTimeTip.setText(arrayNews.get(0).getShowtime().substring(0, 10));
			}
		} else {
			adapterNews.notifyDataSetChanged();
		}
		// With a total of 45 and 40 items held, bottom loading turns on. Once 45 are held, it
		// turns off.
		if (ac <= arrayNews.size()) {
			mListView.setBottomEnable(false);
		} else {
			mListView.setBottomEnable(true);
		}
		adapterNews.notifyDataSetChanged();
	}

	private int getCount(String obj) {
		JSONObject jo;
		int count;
		try {
			jo = new JSONObject(obj);
			// A reply without rc, with an rc other than 1, or one that fails to parse gives -1. An
			// rc of 1 without a count gives 0.
			if (jo.has("rc")) {
				if (jo.getInt("rc") != 1) {
					return -1;
				} else {
					if (jo.has("count"))
						count = Integer.valueOf(jo.getString("count"));
					else
						count = 0;
				}
			} else {
				count = -1;
			}
		} catch (Exception e) {
			count = -1;
		}
		return count;
	}
}

/*
 * Shows a paged list of news items for one tab, with an optional image carousel header and a
 * floating date label above the list. The tab column argument picks one of two list adapters and
 * one of two request URL formats, and a cached list from loadObject is shown before any network
 * result. Pull-down calls refresh and restarts at page 1, while reaching the bottom increments
 * page and appends the next page. Responses reach httpCompleted and are posted to mHandler, which
 * parses them and updates the adapters; failures go through mExcptionHandler, which rolls the page
 * counter back. mIsBottomRefresh, set before each request, decides whether results replace or
 * extend arrayNews and whether they are cached.
 */
package com.elveza.gpad.news.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.android.util.Utils;
import com.elveza.android.view.sliding.AbOnChangeListener;
import com.elveza.android.view.sliding.AbOnItemClickListener;
import com.elveza.android.view.sliding.AbSlidingPlayView;
import com.elveza.android.view.sliding.NewsOnScrollListView;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.adapter.NewsChannelSelectionAdapter;
import com.elveza.gpad.news.adapter.NewsRealTimeAdapter;
import com.elveza.gpad.news.bean.Bulletin;
import com.elveza.gpad.news.bean.NewsInfoBean;
import com.cynono.android.global.GlobalFunction;
import com.cynono.android.list.pic.AsynImageLoader;
import com.cynono.android.ui.pullToRefreshListView.NewsRefreshListener;

import java.util.ArrayList;

public class NewsInfoBaseFragment extends MyBaseFragment {

	/**
	 * Set in onAttach and used as the context for adapters, the image loader and the connectivity
	 * check, so it must be set before onActivityCreated runs.
	 */
	private Activity mActivity;
	/**
	 * Kept across onCreateView calls so the view tree is built only once and survives when the
	 * fragment's view is recreated.
	 */
	private View root;

	private NewsOnScrollListView mListView;
	public NewsRealTimeAdapter adapterNews;
	public NewsChannelSelectionAdapter adapterChannel;

	private AbSlidingPlayView mSlidingPlayView = null; // 图片轮播
	/**
	 * True while a next-page load is pending; parseArticleList then appends instead of replacing,
	 * saveDataList skips caching, and onRefreshComplete receives 1 instead of 0.
	 */
	private boolean mIsBottomRefresh = false;

	/**
	 * Raised by onGetDown before the request and lowered again on failure when above 1, so a
	 * failed page can be requested again.
	 */
	public int page = 1; // 初始化将第一次请求页数定为1
	public int NUM = 20; // 每页资讯数

	/**
	 * Tags each request so httpCompleted can route the response to the matching handler message.
	 */
	public final int MSG_ID_ARTICLE_LIST = 1000;
	public final int MSG_ID_BULLETIN = 1001;

	public LayoutInflater mInflater;
	public ArrayList<NewsInfoBean> arrayNews = new ArrayList<NewsInfoBean>();
	public ArrayList<Bulletin> arrBulletin;

	public final int HANDLER_MSG_DATA_REFRESH = 0;
	public final int HANDLER_MSG_BULLETIN_REFRESH = 1;

	public int IndexInTab = 1;

	/**
	 * True when tabColumn is not numeric; it selects NewsChannelSelectionAdapter and the yw_m_
	 * URL, otherwise NewsRealTimeAdapter and the getlist_m_ URL.
	 */
	private boolean IS_NEW_CHANNEL = false; // 是否为新接口
	private boolean isClick = false;

	/**
	 * Floating date label over the top of the list, moved and retitled in onScroll.
	 */
	private TextView mTxtTimeTip;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceSate) {

		if (root == null) {

			Bundle args = getArguments();
			if (args != null) {
				tabIndex = args.getInt("TAB_INDEX");
				strTabText = args.getString("TAB_TEXT");
				tabColumn = args.getString("TAB_COLUMN");

				// For example, a column such as "abc" that Utils.isNumber rejects sets the flag,
				// while a numeric column clears it.
				if (!Utils.isNumber(tabColumn)) {

					IS_NEW_CHANNEL = true;

				} else {
					IS_NEW_CHANNEL = false;
				}

			}
			Logger.d("HHP", "tabIndex = " + tabIndex + "strTabText = "
					+ strTabText + "tabColumn = " + tabColumn);
			root = inflater.inflate(R.layout.news_fragment_gd, container, false);
			mInflater = inflater;
			initView();
		}

		// A View can have only one parent, so the cached root is detached from its old container
		// before being returned again.
		ViewGroup parent = (ViewGroup) root.getParent();
		if (parent != null) {
			parent.removeView(root);
		}
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// The cached list is put on screen before mListView.iniList() runs.
		loadDataList();
		mListView.iniList();
	}

	@SuppressWarnings("unchecked")
	private void loadDataList() {

		// Reads the list last stored by saveDataList; when nothing usable comes back, no adapter
		// is set here and parseArticleList creates one on the first response.
		Object object = loadObject();
		if (object != null && object instanceof ArrayList) {

			arrayNews = (ArrayList<NewsInfoBean>) object;
			if (IS_NEW_CHANNEL) {
				adapterChannel = new NewsChannelSelectionAdapter(arrayNews,
						mActivity);
				mListView.setAdapter(adapterChannel);
			} else {
				adapterNews = new NewsRealTimeAdapter(arrayNews, mActivity);
				mListView.setAdapter(adapterNews);
			}
		}
	}

	private void saveDataList(Object o) {

		// Only first-page results are cached, so the cache always holds a page-1 list and appended
		// pages never overwrite it.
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
		// 设置下拉刷新监听器
		mListView.setOnRefreshListener(new NewsRefreshListener() {

			@Override
			public void onRefresh() {
				refresh();
			}

			@Override
			public void onGetDown() {
				mIsBottomRefresh = true;
				page++;
				sendGubaRequestForBottom();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				Logger.d("HHP", "position = " + position + "    id = " + id);
				// Indexes arrayNews by id rather than position, since position also counts header
				// views such as the carousel.
				NewsInfoBean news = arrayNews.get((int) id);
				// Records the click in the database; onResume has the adapters reread it through
				// refreshDB.
				mDataBaseHelper.insertClicked(news.getNewsid());
				// isClick is never assigned, so this always marks the item as clicked.
				news.setClick(!isClick);

				if (IS_NEW_CHANNEL) {
					adapterChannel.setList(arrayNews, mActivity);
				} else {
					adapterNews.setList(arrayNews, mActivity);
				}

				NewsInfoContentFragment contentFragment = new NewsInfoContentFragment();
				Bundle bundle = new Bundle();
				bundle.putString("news_id", news.getNewsid());
				bundle.putString("news_type", news.getNewstype());
				bundle.putString("news_head", strTabText);
				contentFragment.setArguments(bundle);
				bundle.putString("news_title", news.getTitle());
				bundle.putString("news_time", news.getShowtime());
				bundle.putString("news_simtitle", news.getSimtitle());
				CustomFragmentManger.replaceFragment(true, contentFragment,
						"news");
			}
		});

		mListView.setOnScrollListenerOther(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 置顶时间
				View headItemView = view.getChildAt(1);
				if (headItemView != null) {
					int ds = mTxtTimeTip.getBottom() - mTxtTimeTip.getTop();
					View separatorView = headItemView
							.findViewById(R.id.tv_newstime_group);
					// 如果分组分割线显示且往上移了，则把它置顶
					if (separatorView != null
							&& separatorView.getVisibility() == View.VISIBLE
							&& headItemView.getTop() < ds) {
						mTxtTimeTip.layout(mTxtTimeTip.getLeft(),
								headItemView.getTop() - ds,
								mTxtTimeTip.getRight(),
								headItemView.getTop() + ds - ds);// 置于顶端的关键代码

					} else// 否则就置原来位置
					{
						// Otherwise the label returns to its normal span from 0 to ds.
						mTxtTimeTip.layout(mTxtTimeTip.getLeft(), 0,
								mTxtTimeTip.getRight(), ds);
					}
				}
				// 悬浮时间
				headItemView = view.getChildAt(0);
				if (headItemView != null) {
					View separatorView = headItemView
							.findViewById(R.id.tv_newstime_group);
					if (separatorView != null) {
						Object object = separatorView.getTag();
						if (object != null && object instanceof String) {
							mTxtTimeTip.setText((String) object);
							mTxtTimeTip.setVisibility(View.VISIBLE);
						}
					} else {
						mTxtTimeTip.setVisibility(View.GONE);
					}
				}
			}
		});
		mListView.setRefreshable(true);
		mListView.setRefreshBottomAuto(true);
		// Paging stays off until parseArticleList learns the server holds more items than are
		// loaded.
		mListView.setBottomEnable(false);
		mListView.setAdapter(null);
	}

	private void refresh() {
		// Resetting page and the bottom flag makes the response replace the list and be cached.
		page = 1;
		mIsBottomRefresh = false;
		sendGubaRequest(page);
	}

	/**
	 * 初始化轮播控件
	 */
	private void initSlidingPlayView(ArrayList<Bulletin> arr) {

		// Drops the previous carousel header so repeated bulletin responses do not stack several
		// headers.
		mListView.removeHeaderView(mSlidingPlayView);
		mSlidingPlayView = new AbSlidingPlayView(mActivity);
		// One carousel page per bulletin: its short title, an image loaded asynchronously with a
		// default placeholder, and the news id stored as the view tag.
		for (int i = 0; i < arr.size(); i++) {
			Bulletin bi = arr.get(i);
			View mPlayView = mInflater
					.inflate(R.layout.play_view_item, null);
			ImageView mPlayImage = (ImageView) mPlayView
					.findViewById(R.id.mPlayImage);
			TextView mPlayText = (TextView) mPlayView
					.findViewById(R.id.mPlayText);
			mPlayText.setText(bi.getSimTitle());
			AsynImageLoader.getInstance(mActivity).showImageAsyn(mPlayImage,
					bi.getImage(), R.drawable.guba_icon_default_head);
			mPlayView.setTag(bi.getNewsid());
			mSlidingPlayView.addView(mPlayView);
		}
		mSlidingPlayView.setPageLineHorizontalGravity(Gravity.RIGHT);
		mSlidingPlayView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, 300));
		mListView.addHeaderView(mSlidingPlayView);

		/**
		 * 关键, 设置父ListView
		 */
		mSlidingPlayView.setParentListView(mListView);
		mSlidingPlayView.setOnItemClickListener(new AbOnItemClickListener() {
			@Override
			public void onClick(int position) {
				// The bounds check keeps positions outside the current arrBulletin from being
				// read; a click only logs the id.
				if (position >= 0 && position < arrBulletin.size()) {
					Logger.d("HHP",
							"cliecked newsId: " + arrBulletin.get(position)
									.getNewsid());
				}
			}
		});
		mSlidingPlayView.setOnPageChangeListener(new AbOnChangeListener() {
			@Override
			public void onChange(int position) {
			}
		});
		startBulletinPlay();
	}

	@Override
	public void onPause() {

		super.onPause();
		// Auto-play is stopped while paused and restarted by startBulletinPlay in onResume.
		if (mSlidingPlayView != null) {
			mSlidingPlayView.stopPlay();
		}

		if (mListView != null) {
			// Closes any pending refresh indicator so the list is not left showing a load in
			// progress.
			mListView.onRefreshComplete("", mIsBottomRefresh ? 1 : 0);
		}

	}

	@Override
	public void onResume() {

		super.onResume();
		startBulletinPlay();

		if (IS_NEW_CHANNEL) {
			if (adapterChannel != null) {
				// refreshDB before notifyDataSetChanged lets rows reflect clicks stored by
				// insertClicked while the detail screen was open.
				adapterChannel.refreshDB();
				adapterChannel.notifyDataSetChanged();
			}
		} else {
			if (adapterNews != null) {
				adapterNews.refreshDB();
				adapterNews.notifyDataSetChanged();
			}
		}

	}

	/**
	 * 开始公告播放
	 */
	public void startBulletinPlay() {
		if (mSlidingPlayView != null) {
			// Stops first so play always restarts from a stopped state, whether or not it was
			// running.
			mSlidingPlayView.stopPlay();
			mSlidingPlayView.startPlay();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void httpCompleted(ResponseInterface resp) {

		// Responses of any other type are ignored.
		if (resp == null || !(resp instanceof SpecialResponse)) {
			return;
		}
		SpecialResponse response = (SpecialResponse) resp;
		Message msg = new Message();
		switch (response.msg_id) {

		case MSG_ID_ARTICLE_LIST: // 文章列表
			msg.what = HANDLER_MSG_DATA_REFRESH;
			msg.obj = response.content;
			mHandler.sendMessage(msg);
			break;

		case MSG_ID_BULLETIN: // 公告列表
			msg.what = HANDLER_MSG_BULLETIN_REFRESH;
			msg.obj = response.content;
			mHandler.sendMessage(msg);
			break;
		default:
			break;
		}
	}

	/**
	 * A Handler built without a Looper is bound to the thread that constructs the fragment, so
	 * parsing and adapter changes run there rather than on the thread delivering the response.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_MSG_DATA_REFRESH) {
				try {
					// Parse errors are only logged, and onRefreshComplete still runs, so the
					// indicator closes even on bad data.
					parseArticleList((String) msg.obj);
				} catch (Exception e) {
					Logger.e(e.toString());
				}
				mListView.onRefreshComplete("", mIsBottomRefresh ? 1 : 0);
			} else if (msg.what == HANDLER_MSG_BULLETIN_REFRESH) {
				try {
					parseBulletin((String) msg.obj);
				} catch (Exception e) {
					Logger.e(e.toString());
				}

			}
		}
	};

	private void parseArticleList(String content) {
		Logger.d("HHP", content);
		// Total number of items the server reports, compared below with the loaded count to decide
		// whether paging stays enabled.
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

		if (IS_NEW_CHANNEL) {
			if (adapterChannel == null) {
				adapterChannel = new NewsChannelSelectionAdapter(arrayNews,
						mActivity);
				mListView.setAdapter(adapterChannel);
				// The label starts with the first ten characters of the first item's showtime.
				if (arrayNews.size() > 0) {
					mTxtTimeTip.setText(arrayNews.get(0).getShowtime()
							.substring(0, 10));
				}
			} else {
				adapterChannel.notifyDataSetChanged();
			}
		} else {
			if (adapterNews == null) {
				adapterNews = new NewsRealTimeAdapter(arrayNews, mActivity);
				mListView.setAdapter(adapterNews);
				if (arrayNews.size() > 0) {
					mTxtTimeTip.setText(arrayNews.get(0).getShowtime()
							.substring(0, 10));
				}
			} else {
				adapterNews.notifyDataSetChanged();
			}
		}

		// For example, with ac = 45 and two pages of 20 loaded, 45 > 40 keeps paging on; after the
		// third page 45 items are loaded and paging turns off.
		if (ac <= arrayNews.size()) {
			mListView.setBottomEnable(false);
		} else {
			mListView.setBottomEnable(true);
		}

	}

	/**
	 * Returns the id of the last loaded item, or "" when the list is empty.
	 */
	public String getLastId() {
		return arrayNews != null && arrayNews.size() > 0 ? arrayNews.get(
				arrayNews.size() - 1).getId() : "";
	}

	@Override
	public void onRefreshButtonClicked() {
		if (mListView != null) {
			// Scrolls back to the first row before reinitialising the list.
			mListView.setSelection(0);
			mListView.iniList();
		}
	}

	protected void parseBulletin(String content) {

		// The carousel is rebuilt only for a non-empty result; otherwise any existing carousel
		// stays.
		arrBulletin = Bulletin.parse(content);
		if (arrBulletin != null && arrBulletin.size() != 0) {
			initSlidingPlayView(arrBulletin);
		}
	}

	public void getBulletin() {

	}

	@Override
	public void sendGubaRequest(int page) {

		// With NUM 20 and page 2, a column "abc" gives yw_m_abc_20_2.html, and a column "123"
		// gives getlist_m_123__20_2____.html.
		String mUrl = "";
		if (GlobalFunction.isConnectOnce(mActivity, false)) {

			if (IS_NEW_CHANNEL) {
				mUrl = "newsapi.example/kuaixun/v1/yw_m_" + tabColumn
						+ "_" + NUM + "_" + page + ".html";
			} else {
				mUrl = "newsapi.example/kuaixun/v1/getlist_m_"
						+ tabColumn + "__" + NUM + "_" + page + "____.html";
			}
			SpecialRequest request = new SpecialRequest(mUrl, true, true);
			request.msg_id = MSG_ID_ARTICLE_LIST;
			EmNetManager.getInstance().addRequest(request, true, this);
		} else {
			// Offline, no request is sent and only the indicator is closed; page is left unchanged
			// here.
			mListView.onRefreshComplete("", mIsBottomRefresh ? 1 : 0);
		}
	}

	@Override
	public void sendGubaRequestForBottom() {
		String mUrl = "";
		if (GlobalFunction.isConnectOnce(mActivity, false)) {

			if (IS_NEW_CHANNEL) {
				mUrl = "newsapi.example/kuaixun/v1/yw_m_" + tabColumn
						+ "_" + NUM + "_" + page + ".html";
			} else {
				mUrl = "newsapi.example/kuaixun/v1/getlist_m_"
						+ tabColumn + "__" + NUM + "_" + page + "____.html";
			}
			SpecialRequest request = new SpecialRequest(mUrl, true, true);
			request.msg_id = MSG_ID_ARTICLE_LIST;
			EmNetManager.getInstance().addRequest(request, true, this);
		} else {
			// Rolls back the increment, so page 3 becomes 2 and the next onGetDown requests page 3
			// again.
			if (mIsBottomRefresh && page > 1) {
				page--;
			}
			mListView.onRefreshComplete("", mIsBottomRefresh ? 1 : 0);
		}
	}

	@Override
	public void exception(Exception e, HttpHandler handler) {
		super.exception(e, handler);
		// Only an empty message is posted; the page rollback and indicator reset happen on the
		// handler's thread.
		mExcptionHandler.sendEmptyMessage(0);
	}

	private Handler mExcptionHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Same rollback as the offline case: a failed page 3 load leaves page at 2.
			if (mIsBottomRefresh && page > 1) {
				page--;
			}
			mListView.onRefreshComplete("", mIsBottomRefresh ? 1 : 0);
		}

	};

}

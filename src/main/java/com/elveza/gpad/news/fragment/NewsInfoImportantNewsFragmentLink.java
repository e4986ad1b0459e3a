/*
 * Shows one fixed news feed in a pull-to-refresh list, and opens a detail fragment for a tapped
 * item. onActivityCreated builds the list, sends the first request, then shows any copy saved
 * earlier through loadObject. Replies reach httpCompleted and go through mHandler to
 * parseArticleList. That method records the smallest id for the next page, replaces or extends
 * arrayNews, saves top-of-list results and ends the refresh indicator. The mIsBottomRefresh flag
 * is set by the kind of refresh the user last started. It decides whether a reply replaces or
 * extends the list and whether it is saved.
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

import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.android.view.sliding.NewsOnScrollListView;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.adapter.NewsImportantAdapterLink;
import com.elveza.gpad.news.bean.NewsInfoBean;
import com.cynono.android.global.GlobalFunction;
import com.cynono.android.ui.pullToRefreshListView.NewsRefreshListener;

import java.util.ArrayList;

public class NewsInfoImportantNewsFragmentLink extends MyBaseFragment implements View.OnTouchListener {

	private View root;
	private Activity mActivity;
	private NewsOnScrollListView gridView;
	public ArrayList<NewsInfoBean> arrayNews = new ArrayList<NewsInfoBean>();
	public NewsImportantAdapterLink adapterNews;
	/**
	 * True while a load-more from the bottom is in flight. parseArticleList then appends instead
	 * of clearing, and saveDataList skips saving so the stored copy stays the first page.
	 */
	private boolean mIsBottomRefresh = false;

	public final int MSG_ID_ARTICLE_LIST = 1000;
	public final int MSG_ID_BULLETIN = 1001;

	public LayoutInflater mInflater;

	public final int HANDLER_MSG_DATA_REFRESH = 0;
	public final int HANDLER_MSG_BULLETIN_REFRESH = 1;

	public int page = 1;
	public int NUM = 20;

	/**
	 * Smallest id from the latest reply, filled by parseArticleList. It is empty until one reply
	 * has been parsed, so a load-more before that builds its URL with nothing in place of the id.
	 */
	private String mMinId = "";



	@Override
	public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
		// The view is inflated and the arguments read only once, then reused each time the
		// fragment's view is recreated.
		if(root == null){
			Bundle bd = getArguments();
			if(bd != null){
				tabIndex = bd.getInt("TAB_INDEX");
				strTabText = bd.getString("TAB_TEXT");
				tabColumn = bd.getString("TAB_COLUMN");
			}
			root = inflater.inflate(R.layout.news_fragment_ywjh_link, null);
			mInflater = inflater;
		}

		// A cached root may still be attached to an earlier container, and adding a view that
		// already has a parent throws, so it is detached first.
		ViewGroup parent = (ViewGroup) root.getParent();

		if(parent != null){
			parent.removeView(root);
		}

		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// onTouch returns true, so touches that reach the root view are consumed there and do not
		// pass to whatever lies beneath this fragment.
		view.setOnTouchListener(this);
	}

	private void initView(){

		initGridView();
	}

	private void initGridView(){

		gridView = (NewsOnScrollListView) root.findViewById(R.id.gridview_yw);

		gridView.setOnRefreshListener(new NewsRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull from the top resets paging and clears the bottom flag, so the reply
				// replaces the whole list.
				page = 1;
				mIsBottomRefresh = false;
				sendGubaRequest(page - 1);
			}

			@Override
			public void onGetDown() {
				// Setting the flag before the request makes the reply be appended and not saved.
				page++;
				mIsBottomRefresh = true;
				sendGubaRequestForBottom();
			}
		});
		sendGubaRequest(page);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id is used as an index into arrayNews, so the adapter's item ids must
				// equal list positions or this reads the wrong item or throws.
				NewsInfoBean news = arrayNews.get((int) id);
				mDataBaseHelper.insertClicked(news.getNewsid());
				adapterNews.refreshDB();
				adapterNews.notifyDataSetChanged();
				NewsInfoContentFragment fragment = new NewsInfoContentFragment();
				Bundle bundle = new Bundle();
				String stime = news.getShowtime();
				bundle.putString("news_id", news.getNewsid());
				bundle.putString("news_type", news.getNewstype());
				bundle.putString("news_head", "要闻精华");
				bundle.putString("news_title",news.getTitle());
				// Drops the last three characters of the show time; a value shorter than three
				// characters makes substring throw.
				bundle.putString("news_time", stime.substring(0, stime.length()-3));
				bundle.putString("news_simtitle", news.getSimtitle());
				bundle.putString("news_commentnum", news.getCommentnum());
				fragment.setArguments(bundle);
				CustomFragmentManger.replaceFragment(true, fragment, "news");
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initView();
		loadDataList();
	}

	/**
	 * Runs after initGridView has sent its request, so a saved list can show while the reply is
	 * pending. It swaps in a new arrayNews instance, and later replies are merged into that
	 * instance.
	 */
	private void loadDataList() {
		Object object = loadObject();
		if(object != null){
			if(object instanceof ArrayList<?>){
				arrayNews = (ArrayList<NewsInfoBean>) object;
				adapterNews = new NewsImportantAdapterLink(arrayNews, mActivity);
				gridView.setAdapter(adapterNews);
			}
		}
	}

	private void saveDataList(Object o) {
		// Only top-of-list results are stored, so the cache holds one first page and not an
		// appended series.
		if(!mIsBottomRefresh){
			saveObject(o);
		}
	}



	@Override
	public void onPause(){
		super.onPause();
	}

	@Override
	public void onResume(){
		super.onResume();


	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}


	@Override
	public void sendGubaRequest(int page) {
		if(GlobalFunction.isConnectOnce(mActivity, false)){
			String mUrl;

			mUrl = "newsapi.portal.example/kuaixun/v1/yw_m_ywjh_21_0.html";
			// The millisecond timestamp makes each request URL distinct, so an earlier cached
			// response is not reused.
			mUrl +=  "?random=" + System.currentTimeMillis();

			SpecialRequest request = new SpecialRequest(mUrl, true, true);
			request.msg_id = MSG_ID_ARTICLE_LIST;
			EmNetManager.getInstance().addRequest(request, true, this);
		} else {
			// With no connection the refresh indicator is stopped at once, since no reply will
			// come to stop it.
			gridView.onRefreshComplete();
		}
	}

	@Override
	public void sendGubaRequestForBottom() {
		if(GlobalFunction.isConnectOnce(mActivity, false)){
			String mUrl;

			// Continues the feed from mMinId, the smallest id in the last parsed reply.
			mUrl = "newsapi.portal.example/kuaixun/v1/yw_m_ywjh_21_min"+ getLastId() +".html" ;;
			mUrl +=  "?random=" + System.currentTimeMillis();

			SpecialRequest request = new SpecialRequest(mUrl, true, true);
			request.msg_id = MSG_ID_ARTICLE_LIST;
			EmNetManager.getInstance().addRequest(request, true, this);
		} else {
			gridView.onRefreshComplete();
		}
	}

	public String getLastId(){
		return mMinId;
	}

	/**
	 * httpCompleted only posts here. Parsing and adapter updates run on the thread whose looper
	 * this Handler was built on, and a parse error is logged instead of escaping.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_MSG_DATA_REFRESH) {
				try {
					parseArticleList((String) msg.obj);
				} catch (Exception e) {
					Logger.e(e.toString());
				}
			}
		}
	};

	/**
	 * 实现类，响应请求返回数据时进行解析，主要判断各个请求的消息ID，然后作出相应处理
	 */
	@Override
	public void httpCompleted(ResponseInterface resp) {
		// Only replies tagged MSG_ID_ARTICLE_LIST are forwarded; the response body string becomes
		// msg.obj.
		if (resp != null && resp instanceof SpecialResponse) {
			SpecialResponse response = (SpecialResponse) resp;
			Message msg = new Message();
			switch (response.msg_id) {
				case MSG_ID_ARTICLE_LIST:{
					msg.what = HANDLER_MSG_DATA_REFRESH;
					msg.obj = response.content;
					mHandler.sendMessage(msg);
				}
				break;
			}
		}
	}

	private void parseArticleList(String content) {
		Logger.d("HHP", content);
		NewsInfoBean.getAllCount(content);
		mMinId  = NewsInfoBean.getMinId(content);
		ArrayList<NewsInfoBean> arr = NewsInfoBean.parse(content);
		saveDataList(arr);
		// A top refresh clears first, even when the reply is empty, leaving an empty list. A
		// bottom refresh only appends, so an empty page changes nothing.
		if(!mIsBottomRefresh){
			arrayNews.clear();
			if(arr != null && arr.size() > 0){
				arrayNews.addAll(arr);
			}
		}else{
			if(arr != null && arr.size() > 0){
				arrayNews.addAll(arr);
			}
		}
		// The adapter is built on the first reply if no saved list created it. After that,
		// arrayNews is changed in place and the adapter is only told to redraw.
		if (adapterNews == null) {
			adapterNews = new NewsImportantAdapterLink(arrayNews, mActivity);
			gridView.setAdapter(adapterNews);
		} else {
			adapterNews.notifyDataSetChanged();
		}
		gridView.onRefreshComplete();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 消费所有触摸事件
		return true;
	}
}

/*
 * Shows the news items collected as favourites, from one of two sources chosen once the activity
 * is created. With a non-empty PadApplication.mUid it requests the user's favourites over HTTP:
 * httpCompleted passes the response text through mHandler to parseArticleList. Without a uid,
 * loadData reads one page from NewsCollectCache and posts to handler. Both paths fill the same
 * list field in place, then either create the adapter on first use or call notifyDataSetChanged.
 * Tapping a row opens NewsInfoContentFragment in the parent activity's detail frame.
 */
package com.elveza.gpad.news.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.android.view.sliding.NewsCollectCache;
import com.elveza.android.view.sliding.NewsOnScrollListView;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.adapter.NewsCollectedAdpater;
import com.elveza.gpad.news.bean.NewsCollect;
import com.elveza.gpad.news.bean.NewsInfoBean;
import com.elveza.gpad.ui.base.AbstractBaseActivity;
import com.cynono.android.global.GlobalFunction;

import java.util.ArrayList;

public class NewsInfoCollectFragment extends HttpListenerFragment implements
		View.OnClickListener, View.OnTouchListener {

	private View view;

	private NewsCollectedAdpater mAdapter;// 适配器

	private Button btnBack;

	private FragmentTransaction transaction;

	// 分页
	private int mPageId = 0;
	/**
	 * Page size for the local cache only; the network request asks for 50 items per page.
	 */
	private final int PAGECOUNT = 20;
	/**
	 * Passed unchanged to NewsCollectCache.loadCache as its sort argument.
	 */
	private int mSort = -1;

	// ListView
	public ArrayList<NewsInfoBean> arrayNews = new ArrayList<NewsInfoBean>();
	private NewsOnScrollListView mListView;
	/**
	 * Both loading paths change this one list in place and then refresh the adapter, so the
	 * adapter is given the list only once.
	 */
	private ArrayList<NewsCollect> list = new ArrayList<NewsCollect>();

	private LinearLayout llLayout;

	// 缓存类
	private NewsCollectCache mCache;
	private int mCount;
	/**
	 * 0 makes loadData clear the list before adding a page; any other value appends.
	 */
	private int mPageChangeFlag = 0;

	private boolean showdelete = true;

	/**
	 * Static and read in initView: value 2 hides the title bar with its back button, and any other
	 * value shows it.
	 */
	public static int FLAG = 1;
	ArrayList<NewsCollect> tempList;

	public static boolean isDownLoad=false;

	public final int MSG_ID_ARTICLE_LIST = 1000;
	public final int MSG_ID_BOTTOM_ARTICLE_LIST = 1001;
	private String mMinId = "";
	/**
	 * false makes parseArticleList replace the list with the parsed result; true appends it.
	 */
	private boolean mIsBottomRefresh = false;
	private RelativeLayout rlLayout;

	public String getLastId() {
		return mMinId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cache has to exist before onActivityCreated, because loadData reads from it there.
		mCache = new NewsCollectCache(mActivity);
		view = inflater.inflate(R.layout.news_fragment_collected, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// A null or empty uid falls back to the local cache; otherwise only the network path runs.
		if(PadApplication.mUid!=null&&!PadApplication.mUid.equals(""))
		{
			sendCollectRequest();
		}else{
			loadData();
		}
	
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void initView() {
		rlLayout = (RelativeLayout) view.findViewById(R.id.titleLayout);
		// FLAG is read only here, so a change made after the view exists has no effect until the
		// view is built again.
		if (NewsInfoCollectFragment.FLAG == 2) {
			rlLayout.setVisibility(View.GONE);
		} else {
			rlLayout.setVisibility(View.VISIBLE);
		}
		llLayout = (LinearLayout) view.findViewById(R.id.ll_tip);
		btnBack = (Button) view.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pops the back stack of the hosting activity, which returns to the previous
				// screen.
				getActivity().getSupportFragmentManager().popBackStack();

			}
		});

		mListView = (NewsOnScrollListView) view
				.findViewById(R.id.gridview_collect);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NewsInfoContentFragment fragment = new NewsInfoContentFragment();
				Bundle bundle = new Bundle();
				// List indexes are one below view positions: tapping position 1 reads list.get(0).
				bundle.putString("news_id",
						list.get(position - 1).getNewsid());
				// 本机收藏记着类型; 账户的收藏把类型写在简题前 (类型+简题)
				NewsCollect collect = list.get(position - 1);
				// Digest when newstype equals NEWS_TYPE_DIGEST, or when newstype is null and
				// newscontent starts with it. A null type with content beginning with that prefix
				// is therefore a digest, while a null type with any other content is normal.
				boolean digest = NewsInfoContentFragment.NEWS_TYPE_DIGEST.equals(collect.getNewstype())
						|| collect.getNewstype() == null && collect.getNewscontent() != null
								&& collect.getNewscontent().startsWith(NewsInfoContentFragment.NEWS_TYPE_DIGEST);
				bundle.putString("news_type", digest ? NewsInfoContentFragment.NEWS_TYPE_DIGEST
						: NewsInfoContentFragment.NEWS_TYPE_NORMAL);
				bundle.putString("news_head", "资讯收藏");
				bundle.putString("news_title",
						list.get(position - 1).getNewstitle());
				fragment.setArguments(bundle);
				// Replaces the parent activity's detail frame and adds the change to the back
				// stack, so Back returns to this list.
				transaction = AbstractBaseActivity.getParentActivity()
						.getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.deltailframe, fragment);
				transaction.addToBackStack(null);
				transaction.commit();

			}
		});

	}

	/**
	 * 刷新
	 */
	private void refresh() {
		// Resets paging to page 1; it touches no other state.
		mPageId = 1;
	}

	/**
	 * 得到缓存数据数量
	 */
	private int getCount() {
		// Total number of items in the local cache, as reported by NewsCollectCache.
		return mCache.getTotalCount();
	}

	protected void loadData() {
		// Reads page mPageId with up to PAGECOUNT (20) items; an empty page shows the no-data tip.
		tempList = mCache.loadCache(mPageId, PAGECOUNT, mSort);
		if(tempList.size()>0){
		hideTip();
		}else{
		showTip();	
		}
		
		if (list == null) {
			list = new ArrayList<NewsCollect>();
		} else if (mPageChangeFlag == 0) {
			list.clear();
		}

		list.addAll(tempList);

		// The adapter is created or refreshed in handler's handleMessage, not here.
		handler.sendEmptyMessage(0);
	}

	/**
	 * 显示无数据
	 */
	private void showTip() {
		llLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏无数据
	 */
	private void hideTip() {
		llLayout.setVisibility(View.GONE);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismisses the progress indicator before showing the cached page.
			closeProgress();
			if (mAdapter == null) {
				mAdapter = new NewsCollectedAdpater(mActivity);
				mAdapter.setList(list);
				mListView.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onClick(View v) {

	}

	/**
	 * 发送请求
	 */
	private void sendCollectRequest() {
		// With no connection it returns without a request, so the list and the tip keep their
		// current state.
		if (!GlobalFunction.isConnectOnce(mActivity, false))
			return;
		String userId = PadApplication.mUid;
		if (userId != null) {
			// uid参数替换
			String mUrl = "http://favourites.example/Api/FavouriteGet.aspx?uid="
					+ userId
					+ "&pageindex="
					+ mPageId
					+ "&pagesize="
					+ "50";
			SpecialRequest mRequest = new SpecialRequest(mUrl, true, true);
			// httpCompleted handles a response only when it carries this id.
			mRequest.msg_id = MSG_ID_ARTICLE_LIST;
			EmNetManager.getInstance().addRequest(mRequest, true, this);

		}

	}

	@Override
	public void httpCompleted(ResponseInterface resp) {
		// Ignores null responses and any type other than SpecialResponse.
		if (resp == null || !(resp instanceof SpecialResponse))
			return;
		SpecialResponse response = (SpecialResponse) resp;
		Message msg = new Message();
		if (response.msg_id == MSG_ID_ARTICLE_LIST) {
			msg.obj = response.content;
			// The raw response text is handed to mHandler, which parses it in handleMessage.
			mHandler.sendMessage(msg);
		}
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String content = (String) msg.obj;
			parseArticleList(content);
		}
	};

	private void parseArticleList(String content) {
		ArrayList<NewsCollect> array = null;
		Log.e("TAG", content);
		// An empty result shows the no-data tip; any items hide it.
		array = NewsCollect.parse(content);
		if(array.size()>0){
			hideTip();
		}else{
		showTip();	
		}
		
		if (!mIsBottomRefresh) {
			list.clear();
			if (array != null && array.size() > 0) {
				list.addAll(array);

			}
		} else {
			if (array != null && array.size() > 0) {
				list.addAll(array);
			}

		}
		if (mAdapter == null) {
			mAdapter = new NewsCollectedAdpater(mActivity);
			mAdapter.setList(list);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true so touches on the root view are consumed here and do not reach views
		// underneath.
		return true;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setOnTouchListener(this);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			Log.e("TAG", "111111");
			if (mAdapter != null) {
				// Reloads the cache page only after an adapter exists, i.e. after the first load.
				loadData();
				mAdapter.setList(list);
			}

		}
	};

	private void getReceiver() {

		// Matches broadcasts whose action is com.action.collect.changed.
		IntentFilter filter = new IntentFilter(
				"com.action.collect.changed");
		if (mActivity != null) {
			mActivity.registerReceiver(receiver, filter);
		}
	}

}

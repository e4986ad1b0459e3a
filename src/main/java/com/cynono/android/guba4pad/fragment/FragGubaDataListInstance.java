/*
 * Paged article list that loads 20 articles at a time from the article-list URL chosen by TYPE.
 * send stores the page number in the request's msg_id. httpCompleted parses the response and posts
 * it to mHandler with the page as the message code, while exception posts the negated page, so
 * handleMessage learns which page arrived or failed. Page 1 replaces the rows and later pages
 * append. mLoadedCode records the request code behind the rows shown, and onCustomResume reloads
 * whenever it differs from the code computed now.
 */
package com.cynono.android.guba4pad.fragment;

import java.util.ArrayList;
import java.util.Observable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cynono.android.berlin.MyApp;
import com.cynono.android.global.GubaApiConstants;
import com.cynono.android.guba.model.GubaArticle;
import com.cynono.android.guba4pad.adpter.GubaArticleAdapter;
import com.cynono.android.guba4pad.activity.GubaBasefragment;
import com.cynono.android.guba4pad.util.OpenFragUtils;
import com.cynono.android.gubaproj.R;
import com.cynono.android.gubaproj.guba.util.GubaInfoUtil;
import com.cynono.android.list.GubaListAdapter;
import com.cynono.android.list.GubaListView;
import com.cynono.android.stocksync.manager.SyncStockUtil;
import com.cynono.android.ui.pullToRefreshListView.NewsRefreshListener;
import com.elveza.android.berlin.Stock;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.net.EmNetManager;

/**
 * 帖子列表: 一个吧 (按类别)、一个话题、一个人的帖子, 或"我的"各种关注的帖子.
 * 参数: "CODE" 吧代码或用户 id, "TYPE" 列表种类, "DTYPE" 0 全部, 1 新闻, 2 研报, 3 公告, 4 数据
 */
public class FragGubaDataListInstance extends GubaBasefragment {

	public static final int TYPE_LIST_PERSON = 0;
	public static final int TYPE_LIST_STOCK = 1;
	public static final int TYPE_LIST_TOPIC = 2;
	/** 多个吧 (CODE 为逗号分隔的吧代码) */
	public static final int TYPE_LIST_BARS = 3;
	/** 我关注的人的帖子 (CODE 为我的 id) */
	public static final int TYPE_LIST_FOLLOW_USER = 4;
	/** 我关注的人与收藏的吧的帖子 (CODE 为我的 id) */
	public static final int TYPE_LIST_FOLLOW = 5;

	/**
	 * Indexed by the TYPE_LIST_ constants, so its order must follow their values 0 to 5.
	 */
	private static final String[] LIST_TYPES = { GubaApiConstants.LIST_PERSON, GubaApiConstants.LIST_STOCK,
			GubaApiConstants.LIST_TOPIC, GubaApiConstants.LIST_BARS, GubaApiConstants.LIST_FOLLOW_USER,
			GubaApiConstants.LIST_FOLLOW };
	/**
	 * Serves both as the page size asked for and as the size below which a page is taken to be the
	 * last.
	 */
	private static final int PAGE_SIZE = 20;

	/** 列表所在的页面 (吧首页) 得知帖子总数与话题名 */
	public interface ListRefreshListener {
		void onListCountRefresh(int count);

		void setTopicTitle(String title);
	}

	private GubaListView mListView;
	private TextView mTxtTip;
	private String mCode;
	private int mType;
	private int mDType;
	/**
	 * Last page received; onGetDown asks for the one after it.
	 */
	private int mPage = 1;
	/**
	 * Total article count as last reported by the server, bumped locally by addData2Index.
	 */
	private int mTotal;
	private boolean mLoaded;
	/** 第一页请求时与已显示的列表所用的代码 */
	private String mRequestedCode;
	/**
	 * Copied from mRequestedCode whenever any page arrives, so it names the code of the latest
	 * first-page request.
	 */
	private String mLoadedCode;
	/**
	 * Only the newest request is kept, so a failure always reports that request's page, whichever
	 * request failed.
	 */
	private SpecialRequest mRequest;
	private ArrayList<GubaArticle> mPageList = new ArrayList<GubaArticle>();
	/**
	 * Shared with mAdapter, which reads it in place.
	 */
	private final ArrayList<GubaArticle> mList = new ArrayList<GubaArticle>();
	private final GubaArticleAdapter mAdapter = new GubaArticleAdapter(mList, true);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Arguments must be set before the fragment is created; a null bundle throws here.
		mCode = args.getString("CODE");
		mType = args.getInt("TYPE", TYPE_LIST_STOCK);
		mDType = args.getInt("DTYPE", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.guba_frag_list_base, container, false);
		mTxtTip = (TextView) root.findViewById(R.id.txt_tip);
		mTxtTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the retry tip hides it and calls iniList, the same call onCustomResume
				// uses to start loading.
				mTxtTip.setVisibility(View.GONE);
				mListView.iniList();
			}
		});
		mListView = (GubaListView) root.findViewById(R.id.list_base);
		mListView.setFooterHeight(getResources().getDimensionPixelSize(R.dimen.footer_height));
		mListView.setOnRefreshListener(new NewsRefreshListener() {
			@Override
			public void onRefresh() {
				send(1);
			}

			@Override
			public void onGetDown() {
				// Reaching the bottom asks for the page after the last one received.
				send(mPage + 1);
			}
		});
		mListView.setOnItemClickListener2(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openArticle(mList.get(position));
			}
		});
		mListView.setOnImageProfileClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row position is stored as the view's tag. The bound check drops taps on a
				// row whose article is no longer in the list.
				int position = (Integer) v.getTag();
				if (position < mList.size()) {
					GubaArticle a = mList.get(position);
					OpenFragUtils.openGubaStockHome(0, a.getmArticleUserNickName(), a.getmArticleUserId());
				}
			}
		});
		mListView.setOnItemContentClickListener(new GubaListAdapter.OnItemContentClickListener() {
			@Override
			public void onClick(int position, View view, int index) {
				onContentClicked(mList.get(position), index);
			}
		});
		mListView.setDataAdapter(mAdapter);
		return root;
	}

	@Override
	public void onCustomResume() {
		super.onCustomResume();
		// Follow lists need an account. When logged out, the rows are cleared and a disabled tip
		// is shown, and no request is sent.
		if ((mType == TYPE_LIST_FOLLOW_USER || mType == TYPE_LIST_FOLLOW) && !MyApp.getMyApp().isLogin()) {
			clearData();
			mListView.setBottomEnable(false);
			mTxtTip.setText("登录后查看");
			mTxtTip.setEnabled(false);
			mTxtTip.setVisibility(View.VISIBLE);
			return;
		}
		// Reloads when nothing has arrived yet or the code has changed since, for example after a
		// different account logs in or a stock is added to the self-stock list.
		if (!mLoaded || !getRequestCode().equals(mLoadedCode)) {
			mListView.iniList();
		}
	}

	/** 请求用的代码: 关注的帖子用当前登录的帐号, 自选股吧用当前各自选股的吧代码 */
	private String getRequestCode() {
		switch (mType) {
		case TYPE_LIST_STOCK:
			return SyncStockUtil.RemoveQuoto(mCode);
		case TYPE_LIST_BARS:
			// Joins the bar ids of the self stocks with commas, so two stocks give "id1,id2". No
			// self stocks give an empty string.
			StringBuilder sb = new StringBuilder();
			for (String[] s : MyApp.getMyApp().getSelfStockList()) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(new Stock(s[0], s[1]).getGubaId());
			}
			return sb.toString();
		case TYPE_LIST_FOLLOW_USER:
		case TYPE_LIST_FOLLOW:
			return MyApp.mUid;
		default:
			return mCode;
		}
	}

	@Override
	public void onRefresh() {
		// Jumps to the top before reloading.
		mListView.setSelection(0);
		mListView.iniList();
	}

	@Override
	public void update(Observable observable, Object data) {
		onRefresh();
	}

	private void send(int page) {
		String code = getRequestCode();
		// Only a first page records its code, since only page 1 replaces the rows.
		if (page == 1) {
			mRequestedCode = code;
		}
		mRequest = new SpecialRequest(GubaApiConstants.getUrlArticleList(LIST_TYPES[mType], code, mDType, page,
				PAGE_SIZE), true, true);
		// The page travels in msg_id as a short and comes back in the response, so it must stay
		// below 32768.
		mRequest.msg_id = (short) page;
		EmNetManager.getInstance().addRequest(mRequest, true, this);
	}

	@Override
	public void httpCompleted(ResponseInterface resp) {
		if (!(resp instanceof SpecialResponse)) {
			return;
		}
		SpecialResponse response = (SpecialResponse) resp;
		// Parsing happens here, and the result goes to mHandler with the page as what, so the list
		// itself is changed only in handleMessage.
		Message msg = mHandler.obtainMessage(response.msg_id, GubaArticle.parse(response.content));
		mHandler.sendMessage(msg);
	}

	@Override
	public void exception(Exception e, HttpHandler handler) {
		super.exception(e, handler);
		// Posts the negated page: a failed page 1 gives -1 and a failed page 3 gives -3.
		mHandler.sendEmptyMessage(-mRequest.msg_id);
	}

	private final Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (mListView == null) {
				return;
			}
			if (msg.what < 0) {
				// A value below -1 means a later page failed, reported to the list as mode 1; -1
				// is a failed refresh, mode 0.
				mListView.onRefreshComplete(null, msg.what < -1 ? 1 : 0);
				// The tip appears only when nothing is shown, so a failed later page keeps the
				// rows already loaded.
				if (mList.isEmpty()) {
					mTxtTip.setText("加载失败，点击重试");
					mTxtTip.setEnabled(true);
					mTxtTip.setVisibility(View.VISIBLE);
				}
				return;
			}
			int page = msg.what;
			mPageList = (ArrayList<GubaArticle>) msg.obj;
			if (page == 1) {
				mList.clear();
			}
			mList.addAll(mPageList);
			mPage = page;
			mLoaded = true;
			mLoadedCode = mRequestedCode;
			// The total comes from the first new article. An empty page uses the rows shown
			// instead: 40 rows and an empty page 3 give 40.
			mTotal = mPageList.isEmpty() ? mList.size() : mPageList.get(0).getTotalCount();
			mAdapter.notifyDataSetChanged();
			mListView.onRefreshComplete(null, page > 1 ? 1 : 0);
			// There are no more pages when this one is short or the total is reached. A total of
			// 45 loads pages of 20, 20 and 5, and the page of 5 ends it.
			mListView.setNoMoreDataView(mPageList.size() < PAGE_SIZE || mList.size() >= mTotal, null);
			if (mList.isEmpty()) {
				mListView.setBottomEnable(false);
				mTxtTip.setText("暂无帖子");
				mTxtTip.setEnabled(false);
				mTxtTip.setVisibility(View.VISIBLE);
			} else {
				mTxtTip.setVisibility(View.GONE);
			}
			// The hosting page learns the total and, for a topic list, takes the topic title from
			// the first article's stock name.
			Fragment parent = getParentFragment();
			if (parent instanceof ListRefreshListener) {
				((ListRefreshListener) parent).onListCountRefresh(mTotal);
				if (mType == TYPE_LIST_TOPIC && !mList.isEmpty()) {
					((ListRefreshListener) parent).setTopicTitle(mList.get(0).getmArticleStockName());
				}
			}
		}
	};

	/** 清空列表 */
	public void clearData() {
		mList.clear();
		// Resetting mLoaded makes the next onCustomResume load again.
		mLoaded = false;
		mAdapter.notifyDataSetChanged();
	}

	/** 刚发的帖子放在置顶帖之后 */
	public void addData2Index(GubaArticle article) {
		int index = 0;
		// Skips leading pinned articles: with two pinned rows the new article lands at index 2.
		while (index < mList.size() && mList.get(index).getmArticleTop() == 1) {
			index++;
		}
		mList.add(index, article);
		// Counts the new article in the total as well as in the rows.
		mTotal++;
		mAdapter.notifyDataSetChanged();
		// The tip view is null if the view has not been created yet.
		if (mTxtTip != null) {
			mTxtTip.setVisibility(View.GONE);
		}
	}

	private void openArticle(GubaArticle a) {
		OpenFragUtils.openPostArticle(a.getmArticleId() + "", a.getmArticleYID() + "", a.getTitleSource(), false,
				false);
	}

	/** 0 作者, 1 吧, 2 转发, 3 评论, 4 内容 */
	private void onContentClicked(GubaArticle a, int index) {
		switch (index) {
		case 0:
			OpenFragUtils.openGubaStockHome(0, a.getmArticleUserNickName(), a.getmArticleUserId());
			break;
		case 1:
			// Topic bars open home type 2 and stock bars open type 1.
			OpenFragUtils.openGubaStockHome(Stock.isTopicStock(a.getmArticleCode()) ? 2 : 1,
					a.getmArticleStockName(), a.getmArticleCode());
			break;
		case 2:
			// Forwarding needs an account; when logged out the login page opens instead.
			if (openLoginDialog()) {
				break;
			}
			// A YID of 0 forwards this article's own id with a title built from it. Otherwise the
			// YID is forwarded, and this article's text goes into the quoted text.
			if (a.getmArticleYID() == 0) {
				OpenFragUtils.startReferPost(getActivity(), a.getmArticleId() + "", GubaInfoUtil.getReferTitlePost(
						a.getmArticleUserNickName(), a.getmArticleUserId(), a.getmArticleTitle(), a.getmArticleIP()), "");
			} else {
				OpenFragUtils.startReferPost(getActivity(), a.getmArticleYID() + "", a.getmArticleTitle(),
						GubaInfoUtil.getReferTextPost(a.getmArticleUserNickName(), a.getmArticleUserId(),
								a.getmArticleTEXT(), a.getmArticleIP()));
			}
			break;
		case 3:
			// With comments present, the article opens with its flag set to true; with none, the
			// reply editor opens directly.
			if (a.getmArticleCommCount() > 0) {
				OpenFragUtils.openPostArticle(a.getmArticleId() + "", a.getmArticleYID() + "", a.getTitleSource(),
						true, false);
			} else {
				OpenFragUtils.startReplyPost(getActivity(), a.getmArticleId() + "", "",
						GubaInfoUtil.getUserName(a.getmArticleUserNickName(), a.getmArticleIP()));
			}
			break;
		default:
			openArticle(a);
			break;
		}
	}
}

/*
 * Shows one news article or digest in a web view that sits as the header of a list of reader
 * replies, and lets the user add or remove it as a favourite. On start it may first fetch the
 * user's favourite list. The reply to that request triggers the article request; otherwise the
 * article request is sent directly. The article reply is turned into an HTML page by filling
 * placeholders in a template, and then the reply list is requested and shown through
 * FloorListAdapter. Network replies all arrive in httpCompleted and are told apart by msg_id,
 * while UI work is handed to Handler fields. Images are fetched after the page loads and pushed
 * into it through JavaScript functions defined in getHtmlStyle; favourite state lives in
 * isCollected, a local NewsCollectCache and the server.
 */
package com.elveza.gpad.news.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elveza.android.berlin.EastmoneyBridger;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.android.view.sliding.InfoUtils;
import com.elveza.android.view.sliding.NewsCollectCache;
import com.elveza.android.view.sliding.NewsCollectCache.Completed;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.adapter.NewsRealTimeAdapter;
import com.elveza.gpad.news.bean.DigestContentBean;
import com.elveza.gpad.news.bean.GubaMainContentBean;
import com.elveza.gpad.news.bean.NewsCollect;
import com.elveza.gpad.news.bean.NewsContentBean;
import com.elveza.gpad.news.bean.NewsContentBean.Images;
import com.elveza.gpad.news.bean.NewsContentBean.Links;
import com.elveza.gpad.news.bean.RelativeStockAndLinks;
import com.cynono.android.floor.FloorListAdapter;
import com.cynono.android.global.GlobalFunction;
import com.cynono.android.guba.model.GubaArticleChildReplyData;
import com.cynono.android.guba.model.GubaArticleReplyData;
import com.cynono.android.guba4pad.util.OpenFragUtils;
import com.cynono.android.list.pic.AsynImageLoader;
import com.cynono.android.list.pic.AsynImageLoader.ImageCallback;
import com.cynono.android.list.pic.PicUtil;
import com.cynono.android.ui.GubaArcicleWebView;
import com.cynono.android.ui.GubaArcicleWebView.OnMeasuredSizeCompleted;
import com.cynono.android.ui.GubaArticleBottomView;
import com.cynono.android.ui.pullToRefreshListView.GubaWebRefreshListView;
import com.cynono.android.ui.pullToRefreshListView.GubaWebRefreshListView.OnGetDownListener;
import com.cynono.android.util.StrUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class NewsInfoContentFragment extends HttpListenerFragment implements
		OnTouchListener {

	public static final String KEY_FONT = "info_content_font_size_normal";
	/**
	 * Name under which the fragment is registered with the web view, so page script calls it as
	 * android.clickRelatedCode(code, name).
	 */
	public static final String JS_INTERFACE_NAME = "android";
	/**
	 * Broadcast by sendBroadCast on every onPause.
	 */
	public static final String ACTION_COLLECT_CHANGED = "com.action.collect.changed";

	private View view;

	/**
	 * These tags are copied into each SpecialRequest.msg_id and read back from the response in
	 * httpCompleted to tell the request kinds apart, so they must stay distinct.
	 */
	private final short MSG_ID_MAIN_CONTENT = 4000;
	private final short MSG_ID_FLOOR_LOAD = 4001;
	private final short MSG_ID_COLLECT = 4002;
	private final short MSG_ID_UNCOLLECT = 4003;
	private final short MSG_ID_ISCOLLECTED = 4004;

	/**
	 * The built page. It stays null until an article reply has been parsed, and handler skips
	 * loading the web view while it is null.
	 */
	private String mHtmlContent;

	private NewsContentBean mNewsContentBean;
	private GubaMainContentBean mGubaMainContentBean;

	/**
	 * Seeded from the local cache in initBottomView and set to true by setCollected when the
	 * server list contains this news id. The collect and uncollect paths flip it; it chooses the
	 * button label and which click action runs.
	 */
	private boolean isCollected;
	private DigestContentBean mDigestContentBean;

	/**
	 * Replaced by the parsed server favourite list each time the MSG_ID_ISCOLLECTED reply arrives.
	 */
	private ArrayList<NewsCollect> collectList = new ArrayList<NewsCollect>();

	private String mNewsId;
	private String mMainPostId;
	private String mNewsType;
	private String mNewsCommentnum;
	private String mNewsHead;
	private String mNewsTitle;
	private String mNewsTime;
	private String mNewsSimTitle;
	private String mUserName;
	private String mNewsPicUrl;

	private NewsCollectCache mCache;
	private GubaArticleBottomView mBottomView;
	private String sourceTitle;
	private String sourceId;
	private boolean hasSourceId = false;

	/**
	 * Page index sent by sendCollectList; the list's pull-down callback increments it.
	 */
	private int mPageId = 0;
	private final int PAGECOUNT = 20;
	private int mSort = -1;
	/**
	 * True from onPause or onStop until the next onResume. While it is set, page loads and
	 * JavaScript calls into the web view are skipped.
	 */
	private boolean isStop = false;
	/**
	 * Read only by getHtmlStyle, where the value 1 adds a 2em first-line indent to the content
	 * classes.
	 */
	private int state;
	private FragmentTransaction transaction;
	private GubaWebRefreshListView mListView;

	/**
	 * Rebuilt by the reply click listeners as the chain of floors leading to the reply being
	 * answered.
	 */
	private ArrayList<GubaArticleChildReplyData> mChildReplyList = new ArrayList<GubaArticleChildReplyData>();

	protected FloorListAdapter mAdapter;
	/**
	 * Null until the reply-list response is parsed. The view tags read by the click listeners are
	 * used as indexes into this list.
	 */
	private ArrayList<GubaArticleReplyData> commentList;

	private GubaArcicleWebView mWebView;

	private LinearLayout mLLTip;
	private View mHeadView;
	private TextView mHeadTxtMore;
	private RelativeLayout mHeadRlMore;
	private TextView mTxtTipLogo;
	private TextView mTxtTitle;
	private TextView mTxtTipFail;
	private ProgressBar mProgressBarTip;
	private Button mBtnBack;
	private Button mBtnFont;

	/**
	 * True selects the CSS class mainContentLarge and false selects mainContentXLarge. The value
	 * is persisted by saveFontSize and restored by setFontSize.
	 */
	private boolean isNormalFontSize;
	private ViewGroup mLLWebViewRoot;

	protected String from;
	/**
	 * The code compares the news type against the literal "2" to choose the digest JSON key, the
	 * digest bean and the digest HTML; every other value takes the normal path.
	 */
	public static final String NEWS_TYPE_DIGEST = "2";

	public static final String NEWS_TYPE_NORMAL = "1";

	public static final String TAG_NEWS_SIMTITLE = "news_simtitle";
	public static final String TAG_NEWS_PICURL = "news_picurl";
	public static final String TAG_NEWS_COMMENTNUM = "news_commentnum";
	public static final String TAG_SOURCE_ID = "sourceid";
	public static final String TAG_IS_COMMENT = "isComment";
	public static final String TAG_IS_COLLECTED = "isCollected";
	public static final String TAG_ID = "mainpostid";
	public static final String TAG_SOURCE_TITLE = "sourceTitle";
	public static final String TAG_NEWS_ID = "news_id";
	public static final String TAG_NEWS_TYPE = "news_type";
	public static final String TAG_NEWS_HEAD = "news_head";
	public static final String TAG_NEWS_TITLE = "news_title";
	public static final String TAG_NEWS_TIME = "news_time";

	private boolean isComment;
	private TextView leftButton;
	private Bitmap share_bitmap;
	private Bitmap share_weibo_bitmap;

	/**
	 * The arguments are read only while view is null, that is, on the first call for this
	 * instance. The cache and the layout are created again on every call, and missing keys leave
	 * the fields null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mCache = new NewsCollectCache(getActivity());
		if (view == null) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				mNewsId = bundle.getString(NewsInfoContentFragment.TAG_NEWS_ID);
				mNewsType = bundle
						.getString(NewsInfoContentFragment.TAG_NEWS_TYPE);
				mNewsHead = bundle
						.getString(NewsInfoContentFragment.TAG_NEWS_HEAD);
				mNewsTitle = bundle
						.getString(NewsInfoContentFragment.TAG_NEWS_TITLE);
				mNewsTime = bundle
						.getString(NewsInfoContentFragment.TAG_NEWS_TIME);
				mNewsSimTitle = bundle
						.getString(NewsInfoContentFragment.TAG_NEWS_SIMTITLE);
				mNewsCommentnum = bundle
						.getString(NewsInfoContentFragment.TAG_NEWS_COMMENTNUM);
			}
		}
		view = inflater.inflate(R.layout.news_fragment_content, null);
		return view;
	}

	/**
	 * initView must run first because every later step touches the views it looks up.
	 * sendCollectList starts the network chain, startLoading shows the progress tip, and
	 * setFontSize sets isNormalFontSize, which the HTML builders read when the article reply is
	 * handled.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		sendCollectList();
		startLoading();
		setFontSize();
	}

	@Override
	public void onResume() {
		super.onResume();
		isStop = false;
	}

	/**
	 * Besides marking the fragment stopped, this announces a possible favourite change to any
	 * receiver of ACTION_COLLECT_CHANGED.
	 */
	@Override
	public void onPause() {
		super.onPause();
		isStop = true;

		sendBroadCast();
	}

	@Override
	public void onStop() {
		super.onStop();
		isStop = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * initListView inflates the header that holds the web view and the comment divider, and later
	 * code relies on both. initTip looks up the tip views that startLoading changes right after
	 * this call.
	 */
	private void initView() {
		initListView();
		initBottomView();
		initTip();
	}

	private void initTip() {
		mLLTip = (LinearLayout) view.findViewById(R.id.ll_tip2);
		mProgressBarTip = (ProgressBar) view
				.findViewById(R.id.pb_tip_progress);
		mTxtTipLogo = (TextView) view.findViewById(R.id.txt_tip_logo);
		mTxtTipFail = (TextView) view.findViewById(R.id.txt_tip_fail);
		mBtnBack = (Button) view.findViewById(R.id.btn_content_back);
		mBtnFont = (Button) view.findViewById(R.id.btn_content_font);
		mTxtTitle = (TextView) view.findViewById(R.id.tv_content_title);
		mTxtTitle.setText(mNewsHead);

		mBtnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});

		// Three flips happen in total, so the net effect is one toggle. For example, starting from
		// true: the first flip gives false, changeContentSize applies mainContentXLarge, saves
		// false, shows "A+" and flips to true, and the last flip here leaves false.
		mBtnFont.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * 在这里改变字体
				 */
				isNormalFontSize = !isNormalFontSize;
				changeContentSize();
				isNormalFontSize = !isNormalFontSize;
			}
		});

		// A tap retries only while the failure text is showing. It resends the article request
		// directly, skipping the favourite list, and brings the progress indicator back.
		mLLTip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mTxtTipFail.getVisibility() == View.VISIBLE) {
					send();
					startLoading();
				}
			}
		});
	}

	private void initBottomView() {
		// The local cache gives an initial state before the server favourite list, if any,
		// arrives.
		isCollected = mCache.isCached(mNewsId);
		mBottomView = (GubaArticleBottomView) view
				.findViewById(R.id.view_bottom);
		setCollectText();
		mBottomView.setOnCollectClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isCollected) {
					unCollectClick(v);
				} else {
					collectClick(v);
				}
			}
		});
		// An empty reply id is passed, so the reply screen answers the article itself rather than
		// a comment.
		mBottomView.setOnCommentClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePopWindow();
				int position = (Integer) v.getTag();
				OpenFragUtils.startReplyNews(mActivity, mNewsId, "", mUserName);
			}
		});

	}

	/**
	 * Calls the page's changeContentSize function to swap the class on the element with id
	 * newsContent, saves the choice and relabels the button. It then flips isNormalFontSize, which
	 * the caller has to undo, as the font button listener does.
	 */
	private void changeContentSize() {
		String bodyClassName;
		if (isNormalFontSize) {
			bodyClassName = "mainContentLarge";
		} else {
			bodyClassName = "mainContentXLarge";
		}
		String uri = "javascript:changeContentSize(\"newsContent\",\""
				+ bodyClassName + "\")";
		// The preference and the label are still updated when the web view is missing or the
		// fragment is stopped.
		if (mWebView != null && !isStop) {
			mWebView.loadUrl(uri);
		}
		saveFontSize(isNormalFontSize);

		if (!isNormalFontSize) {
			mBtnFont.setText("A+");
		} else {
			mBtnFont.setText("A-");
		}
		isNormalFontSize = !isNormalFontSize;
	}

	/** 保存字体大小 */
	private void saveFontSize(boolean isSizeChanged) {
		SharedPreferences preferences = getActivity().getSharedPreferences(
				"base64", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("IS_SIZE_CHANGED", isSizeChanged);
		editor.commit();
	}

	/** 获取字体大小 */
	private boolean getFontSize() {
		boolean isNormal = getActivity().getSharedPreferences("base64",
				Context.MODE_PRIVATE).getBoolean("IS_SIZE_CHANGED", true);
		return isNormal;
	}

	/** 设置字体大小 */
	private void setFontSize() {
		// false shows "A+" and true shows "A-", the same mapping changeContentSize uses.
		isNormalFontSize = getFontSize();
		if (!isNormalFontSize) {
			mBtnFont.setText("A+");
		} else {
			mBtnFont.setText("A-");
		}
	}

	/**
	 * The result of the local delete alone decides the toast and the new state. The server request
	 * goes out whatever that result is, and httpCompleted takes no action on its reply.
	 */
	public void unCollectClick(View v) {
		// The button can be re-enabled at the end of this method because deleteCache returns its
		// result directly rather than through a callback.
		mBottomView.getBtnCollect().setEnabled(false);
		boolean success = mCache.deleteCache(mNewsId);
		sendUnCollectRequest();
		if (success) {
			Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
			isCollected = false;
		} else {
			Toast.makeText(getActivity(), "取消收藏失败", Toast.LENGTH_SHORT).show();
		}
		setCollectText();
		mBottomView.getBtnCollect().setEnabled(true);
	}

	private void setCollectText() {
		if (isCollected) {
			mBottomView.getBtnCollect().setText("取消收藏");
		} else {
			mBottomView.getBtnCollect().setText("收藏");
		}
	}

	/**
	 * The button stays disabled until collectHandler runs after the cache save reports back.
	 */
	public void collectClick(View v) {
		mBottomView.getBtnCollect().setEnabled(false);
		NewsCollect data = new NewsCollect();
		data.setNewsid(mNewsId);
		data.setNewstype(mNewsType);
		// Type "2" stores the digest text and types ending in "1" store the short title. If the
		// matching bean is not loaded yet, for example before the article reply, the content is
		// left unset.
		if (mNewsType.equals("2") && mDigestContentBean != null) {
			data.setNewscontent(mDigestContentBean.getDigest());
		} else if (mNewsType.endsWith("1") && mNewsContentBean != null) {
			data.setNewscontent(mNewsContentBean.getSimtitle());
		}
		data.setNewstitle(mNewsTitle);
		data.setNewstime(mNewsTime);
		data.setNewshead(mNewsHead);
		// When no bean is loaded, getImageUrl returns the literal string "null".
		data.setNewspicurl(getImageUrl());

		sendCollectRequest();

		// The completion result is posted through collectHandler so that the toast and the button
		// update run on that handler's looper thread.
		mCache.saveCache(data, new Completed() {
			@Override
			public void onCompleted(boolean success) {
				if (success == true) {
					collectHandler.sendEmptyMessage(0);
				} else {
					collectHandler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * what 0 means the save succeeded and what 1 means it failed. In both cases the label is
	 * refreshed and the button is enabled again.
	 */
	private Handler collectHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
				isCollected = true;
				break;
			case 1:
				Toast.makeText(getActivity(), "收藏失败", Toast.LENGTH_SHORT).show();
				break;
			}
			setCollectText();
			mBottomView.getBtnCollect().setEnabled(true);
		};
	};

	/**
	 * The list stays invisible until webViewCompletedHandler reveals it after the web view reports
	 * its measured size. The header is added before any adapter is set, which ListView requires on
	 * older platform versions.
	 */
	private void initListView() {
		mListView = (GubaWebRefreshListView) view
				.findViewById(R.id.listview_web);
		mListView.setVisibility(View.INVISIBLE);
		initHeadView();
		mListView.addHeaderView(mHeadView);

		// This callback only advances mPageId, which sendCollectList reads as its page index.
		mListView.setOnGetDownListener(new OnGetDownListener() {
			@Override
			public void onGetDown() {
				mPageId++;
			}
		});

		mListView.setFooterHeight(getResources().getDimensionPixelSize(
				R.dimen.footer_height));
		mListView.setNoMoreDataView(true, "");
		mListView.setAdapter(null);
	}

	private void initHeadView() {
		mHeadView = View.inflate(getActivity(), R.layout.news_ui_info_web_head,
				null);

		mLLWebViewRoot = (ViewGroup) mHeadView
				.findViewById(R.id.ll_info_webview);
		mWebView = (GubaArcicleWebView) mHeadView
				.findViewById(R.id.info_webview);
		mHeadTxtMore = (TextView) mHeadView.findViewById(R.id.txt_more);
		mHeadRlMore = (RelativeLayout) mHeadView.findViewById(R.id.rl_info_div);

		// JavaScript must be enabled for printInfo and changeContentSize to run.
		// LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even an expired one.
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Before 4.2 every public method of the bridge, reflection included, is open to the page's script.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.addJavascriptInterface(this, JS_INTERFACE_NAME);
		}
		mWebView.setBackgroundColor(0xFFF0F0F0);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null) {
					String[] strs = url.split("\\$\\$\\$");
					String code = null;
					String name = null;
					if (strs != null && strs.length == 2) {
						code = strs[0];
						name = strs[1];
					}
					if (url.startsWith("http://scrolltocomment")) {
						// 滚动到评论区
						if (mHeadRlMore.getVisibility() == View.VISIBLE) {
							// Scrolls list position 1 to a top offset equal to the divider's
							// height. The divider is visible only when handler2 found at least one
							// reply.
							mListView.setSelectionFromTop(1,
									mHeadRlMore.getHeight());
						} else {
							if (mGubaMainContentBean.getmCommentCount() != 0) {
							}
						}
					}
				}
				return true;
			}

		});

		// The list is revealed only after the web view reports its size, so an empty, unsized
		// header is never shown.
		mWebView.setOnMeasuredSizeCompleted(new OnMeasuredSizeCompleted() {

			@Override
			public void completed(int width, int height) {
				webViewCompletedHandler.sendEmptyMessage(0);
			}
		});

		mHeadTxtMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Page script reaches this method through the registered bridge name; such calls arrive on a
	 * thread owned by WebView, not on the main thread. It passes the stock code and name to the
	 * bridge API to open the stock screen.
	 */
	@JavascriptInterface
	public void clickRelatedCode(String code, String name) {
		EastmoneyBridger.getApi().openStockActivity(getActivity(), code, name);
	}

	/**
	 * 查看跟帖作者主页
	 * */
	private OnClickListener itemHeadImgClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			hidePopWindow();
			int position = (Integer) v.getTag();
			OpenFragUtils.openGubaStockHome(
					0,
					commentList.get(position).getUserNickName(),
					commentList.get(position).getUserId());
		}
	};

	/**
	 * 回复楼主
	 * */
	private OnClickListener commentClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();

			// clone gives a separate list, so appending below does not change the comment's own
			// child list; the elements themselves are shared.
			mChildReplyList = (ArrayList<GubaArticleChildReplyData>) commentList
					.get(position).getChildReply().clone();

			GubaArticleChildReplyData articleChildReplyData = 
					new GubaArticleChildReplyData();

			articleChildReplyData.setFloor(mChildReplyList.size() + 1);
			articleChildReplyData.setPublishTime(commentList.get(position)
					.getPublishTime());
			articleChildReplyData.setReplyId(commentList.get(position)
					.getReplyId());
			articleChildReplyData.setText(commentList.get(position)
					.getReplyText());
			articleChildReplyData.setUserId(commentList.get(position)
					.getUserId());
			articleChildReplyData.setUserIp(commentList.get(position)
					.getUserIp());
			articleChildReplyData.setUserNickName(commentList.get(position)
					.getUserNickName());
			articleChildReplyData.setvUser(commentList.get(position).getvUser());

			mChildReplyList.add(articleChildReplyData);

			OpenFragUtils.startReplyNews(getActivity(),
					mNewsId,
					commentList.get(position).getReplyId() + "", commentList
							.get(position).getUserNickName());

		}
	};

	/**
	 * 楼中楼点击回复事件
	 */
	private OnClickListener floorCommentClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			int clickPosition = (Integer) v.getTag(R.id.txt_floor_name);
			int clickFloorNum = (Integer) v.getTag(R.id.txt_floor_num);
			ArrayList<GubaArticleChildReplyData> tempList = new ArrayList<GubaArticleChildReplyData>();

			// The bound is inclusive, so clickFloorNum must be smaller than the number of child
			// replies or get will throw.
			for (int i = 0; i < clickFloorNum + 1; i++) {
				GubaArticleChildReplyData data = commentList.get(clickPosition)
						.getChildReply().get(i);
				tempList.add(data);
			}
			mChildReplyList = (ArrayList<GubaArticleChildReplyData>) tempList
					.clone();

			OpenFragUtils.startReplyNews(getActivity(),
					mNewsId,
					commentList.get(clickPosition).getChildReply()
							.get(clickFloorNum).getReplyId() + "", commentList
							.get(clickPosition).getChildReply()
							.get(clickFloorNum).getUserNickName());
		}
	};

	/**
	 * Runs when the web view's measured-size callback fires, and shows the list if the view is set
	 * up.
	 */
	Handler webViewCompletedHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (mListView != null)
				mListView.setVisibility(View.VISIBLE);
		};
	};

	/**
	 * Builds a new adapter over commentList on every reply-list response and attaches the three
	 * click listeners. It shows the comment divider only when at least one reply exists.
	 */
	Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			mAdapter = new FloorListAdapter(getActivity(), commentList);
			mAdapter.setOnItemHeadImgClickListener(itemHeadImgClickListener);
			mAdapter.setOnFloorCommentClickListener(floorCommentClickListener);
			mAdapter.setOnCommentClickListener(commentClickListener);
			mListView.setAdapter(mAdapter);
			mListView.setNoMoreDataView(true, null);
			if (commentList.size() == 0)
				mHeadRlMore.setVisibility(View.GONE);
			else
				mHeadRlMore.setVisibility(View.VISIBLE);

		};
	};

	/**
	 * stopLoading runs first, so the tip hides even when the page is not loaded because the
	 * content is null or the fragment is stopped. After the page load each image is fetched by
	 * index, and the index becomes the id suffix that loadBitmapHandler targets.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			stopLoading();
			if (mWebView != null && mHtmlContent != null && !isStop) {// 防止加载失败
				mWebView.loadDataWithBaseURL(null, mHtmlContent, "text/html",
						"utf-8", null);
				if (mNewsContentBean != null) {
					ArrayList<Images> images = mNewsContentBean.getImages();
					int len = images.size();
					for (int i = 0; i < len; i++) {
						showPic(i, images.get(i).src);
					}
				}
			}
		};
	};

	/**
	 * For example, id "123" with type "1" requests contentApi_m_123_1.html. The reply is routed by
	 * MSG_ID_MAIN_CONTENT.
	 */
	private void send() {
		String url = "newsapi.example/kuaixun/v1/contentApi_m_"
				+ mNewsId + "_" + mNewsType + ".html";

		SpecialRequest mRequest = new SpecialRequest(url, true, true);
		mRequest.msg_id = MSG_ID_MAIN_CONTENT;

		EmNetManager.getInstance().addRequest(mRequest, true, this);
	}

	/**
	 * The news id gets the prefix "icom", and 100 replies are asked for with sort -1. For example,
	 * id 123 gives news_id=icom123&ps=100&sort=-1.
	 */
	private void sendFloor() {
		String url = "http://forumapi.example/v1/ArticleReplyList.aspx" + "?news_id=icom"
				+ mNewsId + "&ps=" + "100" + "&sort=" + "-1";
		SpecialRequest mRequest = new SpecialRequest(url, true, true);
		mRequest.msg_id = MSG_ID_FLOOR_LOAD;
		EmNetManager.getInstance().addRequest(mRequest, true, this);
	}

	/***
	 * 收藏请求
	 * 
	 */
	private void sendCollectRequest() {
		if (!GlobalFunction.isConnectOnce(mActivity, false)) {
			return;
		}
		String mUrl = "http://storage.example/Api/FavouriteAdd.aspx";
		String parameters = null;
		try {
			parameters = "uid=" + PadApplication.mUid + "&news=" + mNewsId
					+ "," + URLEncoder.encode(mNewsTitle, "UTF-8") + ","
					+ URLEncoder.encode(mNewsType + mNewsSimTitle, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		SpecialRequest mRequest = new SpecialRequest(mUrl, true, true);
		mRequest.postParams = parameters;
		mRequest.msg_id = MSG_ID_COLLECT;
		mRequest.encoding = "UTF-8";
		EmNetManager.getInstance().addRequest(mRequest, true, this);
	}

	/***
	 * 取消收藏请求
	 */
	private void sendUnCollectRequest() {
		if (!GlobalFunction.isConnectOnce(mActivity, false)) {
			return;
		}
		String mUrl = "http://storage.example/Api/FavouriteDel.aspx" + "?uid="
				+ PadApplication.mUid + "&newsid=" + mNewsId;
		SpecialRequest mRequest = new SpecialRequest(mUrl, true, true);
		mRequest.msg_id = MSG_ID_UNCOLLECT;
		EmNetManager.getInstance().addRequest(mRequest, true, this);
	}

	/***
	 * 获取收藏列表
	 */
	private void sendCollectList() {
		if (!GlobalFunction.isConnectOnce(mActivity, false)) {
			send();
			return;
		}

		final String user = PadApplication.mUid;
		if (user != null) {
			String mUrl = "http://storage.example/Api/FavouriteGet.aspx" + "?uid=" + user
					+ "&pageindex=" + mPageId + "&pagesize=" + "100";

			SpecialRequest mRequest = new SpecialRequest(mUrl, true, true);
			mRequest.msg_id = MSG_ID_ISCOLLECTED;
			EmNetManager.getInstance().addRequest(mRequest, true, this);
		} else {
			send();
		}
	}

	/***
	 * 将收藏缓存至本地
	 */
	private void saveRoam2Local() {

		for (int i = 0; i < collectList.size(); i++) {
			NewsCollect data = new NewsCollect();
			data.setNewsid(collectList.get(i).getNewsid());

			data.setNewstitle(collectList.get(i).getNewstitle());
			mCache.saveCache(data, null);
		}
	}

	/**
	 * Dispatches on msg_id. Only the article reply goes on past the if chain to build the page,
	 * because every other id returns early.
	 */
	@Override
	public void httpCompleted(ResponseInterface resp) {
		SpecialResponse resps = (SpecialResponse) resp;
		String content = resps.content;
		short msg_id = resps.msg_id;

		JSONObject jsonRe = null;

		if (msg_id == MSG_ID_MAIN_CONTENT) { // 资讯详情

			try {
				JSONObject object = new JSONObject(content);

				JSONObject jsonContent;
				// Type "2" reads the digestContent object and every other type reads newsContent.
				// A missing object makes the optInt call below throw, which the catch turns into
				// the generic error.
				if (mNewsType.equals("2")) {
					jsonContent = object.optJSONObject("digestContent");
				} else {
					jsonContent = object.optJSONObject("newsContent");
				}

				// A missing "rc" counts as -1. Any value other than 1 is treated as a failure, and
				// the server's "me" text becomes the toast message.
				int rc = jsonContent.optInt("rc", -1);
				String me = jsonContent.optString("me");

				if (rc != 1) {
					Message msg = new Message();
					msg.obj = me;
					mErrorHandler.sendMessage(msg);
					return;
				}

				// This bean supplies the comment count that buildNormalHtml writes and that the
				// scroll handler reads, so it is parsed before the page is built.
				mGubaMainContentBean = GubaMainContentBean.parse(object
						.optJSONObject("gbList"));

				jsonRe = jsonContent.optJSONObject("re");

				// The reply list is requested only after the article parsed successfully.
				sendFloor();// 获取资讯评论

			} catch (Exception e) {
				e.printStackTrace();
				// The message has no text, so mErrorHandler falls back to its default message.
				mErrorHandler.sendMessage(new Message());
				return;
			}
		} else if (msg_id == MSG_ID_FLOOR_LOAD) {
			commentList = GubaArticleReplyData.parse(content.toString());
			handler2.sendEmptyMessage(0);
		} else if (msg_id == MSG_ID_ISCOLLECTED) { // 默认是未收藏
			// The article request is sent first; the server list is then copied into the local
			// cache and checked for this news id.
			collectList = NewsCollect.parse(content);

			send();

			// 本地保存
			saveRoam2Local();
			setCollected();

		} else if (msg_id == MSG_ID_COLLECT) { // 收藏
			// A body of "1" is only logged, and any other body is ignored.
			if ("1".equals(content))
				Log.e("TAG", "资讯收藏上传到服务器成功");
		}

		// 只有资讯详情的返回才生成正文页面
		if (msg_id != MSG_ID_MAIN_CONTENT) {
			return;
		}
		// jsonRe was set in the article branch above. The page and the share bitmaps are both
		// ready before handler is posted.
		if (mNewsType.equals("2")) {
			mDigestContentBean = DigestContentBean.parse(jsonRe);
			mHtmlContent = buildDigestHtml(mDigestContentBean);
		} else {
			mNewsContentBean = NewsContentBean.parse(jsonRe);
			mHtmlContent = buildNormalHtml(mNewsContentBean);
		}
		getShareBitmap();
		handler.sendEmptyMessage(0);
	}

	/**
	 * Sets isCollected to true when any server entry has this news id. It never sets it back to
	 * false.
	 */
	private void setCollected() {

		for (int i = 0; i < collectList.size(); i++) {

			if (mNewsId.equals(collectList.get(i).getNewsid())) {
				isCollected = true;
			}
		}
		setCollectText();
	}

	private void hidePopWindow() {
		mBottomView.dismissPop();
	}

	/**
	 * The loader callback posts the bitmap with msg.what set to the image index, so the page
	 * update runs on loadBitmapHandler's thread.
	 */
	private void showPic(final int position, String url) {
		if (mWebView != null) {
			AsynImageLoader.getInstance(getActivity()).showImageAsyn(url,
					new ImageCallback() {
						@Override
						public void loadImage(String path, Bitmap bitmap) {
							Message msg = new Message();
							msg.what = position;
							msg.obj = bitmap;
							loadBitmapHandler.sendMessage(msg);
						}
					});
		}
	}

	/**
	 * Encodes the bitmap as a base64 PNG data URI and calls printInfo in the page. For example,
	 * index 2 gives printInfo('img2', 'data:image/png;base64,…', 'http', 'img-content2'), which
	 * sets that image's src and auto height and sets the name of the content element.
	 */
	private Handler loadBitmapHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int position = msg.what;
			Bitmap bitmap = (Bitmap) msg.obj;
			String str = InfoUtils.bitmaptoString(bitmap);
			String uri = "data:image/png;base64," + str;
			String url = "javascript:printInfo(" + "'img" + position + "'"
					+ ",'" + uri + "'," + "'http','img-content" + position
					+ "')";
			if (mWebView != null && !isStop) {// 防止加载失败
				mWebView.loadUrl(url);
			}
		}
	};

	/**
	 * A null or empty message is replaced by the default text. The fail tip then shows, and
	 * tapping it retries the article request.
	 */
	Handler mErrorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String me = (String) msg.obj;
			if (StrUtils.isEmpty(me)) {
				me = "数据异常";
			}
			Toast.makeText(getActivity(), me, Toast.LENGTH_SHORT).show();
			showFailLoad();
		}
	};

	/**
	 * Any failed request, including the favourite requests, leads to the same network error toast
	 * and fail tip.
	 */
	@Override
	public void exception(Exception e, HttpHandler handler) {
		super.exception(e, handler);

		Message msg = new Message();
		msg.obj = "网络出错了";
		mErrorHandler.sendMessage(msg);
	}

	/**
	 * 获取分享用的封面bitmap
	 */
	private void getShareBitmap() {
		String imageUri = "";
		if (mNewsType.equals("2")) {
			if (mDigestContentBean != null) {
				imageUri = mDigestContentBean.getImage();
			}
		} else {
			if (mNewsContentBean != null) {
				imageUri = mNewsContentBean.getSmallimage();
			}
		}

		share_bitmap = PicUtil.getbitmap(imageUri);
		share_weibo_bitmap = PicUtil.getbitmap(imageUri);

	}

	/**
	 * Starts from the literal string "null", which is returned when the matching bean has not been
	 * loaded.
	 */
	private String getImageUrl() {
		String imageUrl = "null";
		if (mNewsType.equals("2")) {
			if (mDigestContentBean != null) {
				imageUrl = mDigestContentBean.getImage();
			}
		} else {

			if (mNewsContentBean != null) {
				imageUrl = mNewsContentBean.getSmallimage();
			}

		}
		return imageUrl;

	}

	private void startLoading() {
		mLLTip.setVisibility(View.VISIBLE);
		mProgressBarTip.setVisibility(View.VISIBLE);
		mTxtTipLogo.setVisibility(View.VISIBLE);
		mTxtTipFail.setVisibility(View.GONE);
	}

	/**
	 * Hides the tip and shows the bottom bar, which carries the collect and comment buttons.
	 */
	private void stopLoading() {
		mLLTip.setVisibility(View.GONE);
		mBottomView.setVisibility(View.VISIBLE);
	}

	/**
	 * The visible failure text is what lets the tip's click listener retry.
	 */
	private void showFailLoad() {
		mLLTip.setVisibility(View.VISIBLE);
		mProgressBarTip.setVisibility(View.GONE);
		mTxtTipLogo.setVisibility(View.VISIBLE);
		mTxtTipFail.setVisibility(View.VISIBLE);
	}

	private String buildNormalHtml(NewsContentBean infoBean) {
		StringBuilder htmlBuilder = new StringBuilder("<html>")
				.append(getHtmlStyle()).append("<body><div>");

		htmlBuilder.append("<p class=\"mainTitle\">@1</p>"); // 标题

		htmlBuilder.append("<div>");

		htmlBuilder
				.append("<div class=\"subTitle\" style=\"float:left;height:32px;line-height:32px;\">@2</div>");// 时间来源

		htmlBuilder
				.append("<a style=\"color:#fff;\" href=\"http://scrolltocomment\"><div class=\"news\" style=\"float:right;\"><span>"
						+ mGubaMainContentBean.getmCommentCount()
						+ "</span></div></a>");

		htmlBuilder.append("</div>"); // 时间和评论

		htmlBuilder
				.append("<div style=\"height:1px;line-height:1px;background:#666;clear:left;\">&nbsp;</div> ") // 横线分隔
				.append(" <div class=\"relatedStocks\">@4</div>"); // 相关个股

		// The content class follows the current isNormalFontSize, so a new page matches the font
		// button state.
		final String s = isNormalFontSize ? "mainContentLarge"
				: "mainContentXLarge";
		htmlBuilder.append("<div  id=\"newsContent\" class=\"").append(s)
				.append("\">@3</div>").append("<br />").append("</div></body></html>"); // 正文

		String htmlStr = htmlBuilder.toString();

		// 标题赋值

		htmlStr = htmlStr.replace("@1", htmlText(infoBean.getTitle()));

		// 时间来源赋值
		String time = infoBean.getShowtime();
		// A 19-character value in yyyy-MM-dd HH:mm:ss form is cut to characters 5 to 15, that is
		// MM-dd HH:mm. Other lengths are kept whole.
		if (time.length() == 19) {
			time = time.substring(5, 16);
		}
		htmlStr = htmlStr.replace("@2",
				htmlText(time) + " " + htmlText(infoBean.getSource()));

		// 正文赋值
		String body = infoBean.getBody();
		// The steps run in this order: the body is formatted, image markup is inserted, handLinks2
		// collects the related stocks and returns the body, and handLinks then processes links in
		// that returned body. The title and source are escaped, but the body is inserted as
		// markup.
		body = InfoUtils.contentFormat(body);
		ArrayList<Images> images = infoBean.getImages();
		body = InfoUtils.handImage(body, images);
		ArrayList<Links> links = infoBean.getLinks();

		RelativeStockAndLinks stockAndLinks = InfoUtils.handLinks2(
				getActivity(), body, links);

		body = InfoUtils.handLinks(stockAndLinks.getBody(), links);
		htmlStr = htmlStr.replace("@3", body);

		// 相关个股
		String relatedStr = stockAndLinks.getRelativeStock();
		return htmlStr.replace("@4", relatedStr);
	}

	/**
	 * The digest page shows a type icon as an inline data URI, the escaped time, and the raw
	 * digest text inside the element with id newsContent. That id is the one the page's
	 * changeContentSize function looks up.
	 */
	private String buildDigestHtml(DigestContentBean digestContentBean) {
		String htmlStr;
		String bodyClassName;
		if (isNormalFontSize) {
			bodyClassName = "mainContentLarge";
		} else {
			bodyClassName = "mainContentXLarge";
		}
		htmlStr = "<html>"
				+ getHtmlStyle()
				+ "<body><div><div style='vertical-align: middle;line-height:20px' ><img src='@1' width=20px height=20px   style='vertical-align: middle;'/><font color='#3468a2' style='font-size: 20px;margin-left: 2px;vertical-align: middle;'>@2</font></br></div><br/><div  id=\"newsContent\" class=\""
				+ bodyClassName
				+ "\">@3</div><br /></div></body></html>";
		Bitmap bitmap = null;
		try {
			// Types 1 to 4 map to indexes 0 to 3 of NewsRealTimeAdapter.TYPE_RES; for example,
			// type "3" uses index 2. A non-numeric type or one outside that range leaves the
			// bitmap null, and the exception is swallowed.
			int type = Integer.valueOf(digestContentBean.getType()) - 1;
			if (type >= 0 && type <= 3) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						NewsRealTimeAdapter.TYPE_RES[type]);
			}
		} catch (Exception e) {
		}

		String str = InfoUtils.bitmaptoString(bitmap);
		String uri = "data:image/png;base64," + str;
		// html : img addr
		htmlStr = htmlStr.replace("@1", uri);
		// html : time
		htmlStr = htmlStr.replace("@2",
				htmlText(InfoUtils.convertTime2(digestContentBean.getShowtime())));
		htmlStr = htmlStr.replace("@3", digestContentBean.getDigest());
		return htmlStr;
	}

	/**
	 * Defines the page functions printInfo, changeContentSize and showTip, which are called from
	 * Java through javascript: URLs, and the CSS classes the templates use. The two content sizes
	 * are mainContentLarge at 24px and mainContentXLarge at 20px.
	 */
	private String getHtmlStyle() {
		StringBuilder style = new StringBuilder("<SCRIPT language=JavaScript>")
				.append(" function printInfo(id,uri,name,contentid){var u=document.getElementById(id);")
				.append("u.src=uri;u.style.height='auto';")
				.append(" var con=document.getElementById(contentid);con.name=name;}")
				.append(" function changeContentSize(id,name){var u=document.getElementById(id);")
				.append("u.className=name; }")
				.append(" function showTip(id,visible){var u=document.getElementById(id);")
				.append("u.style.visibility=visible; }").append("</SCRIPT> ")
				.append("<style type='text/css'>body{color:#000000;}a {text-decoration:none;}")
				.append(".mainTitle {text-align:left;font-size:21px;color:#000000;}")
				.append(".subTitle {text-align:left;font-size:15px;color:#727272;white-space:nowrap;overflow:hidden;text-overflow:ellipsis;}")
				.append(".splitLine {color:#545150; height:1px;}")
				.append(".mainContentLarge {font-size:24px;color:#000000;line-height:150%;margin:0px 6px;")
				.append(state == 1 ? "text-indent:2em;" : "").append("}")
				.append(".mainContentXLarge {font-size:20px;color:#000000;line-height:150%;margin:0px 6px;")
				.append(state == 1 ? "text-indent:2em;" : "").append("}")
				.append(".mainContentNormal {font-size:18px;color:#000000;line-height:150%;margin:0px 6px;")
				.append(state == 1 ? "text-indent:2em;" : "").append("}")
				.append(".relatedStocks {padding-top:15px; font-size:16px;}")
				.append(".relatedStocks a {color: #3281DD;border-bottom: 1px dashed #3281DD;margin-right: 6px;line-height: 25px;}")
				.append(".android_link {color: #3281DD;border-bottom: 1px dashed #3281DD;margin-right: 6px;line-height: 25px;}")
				.append(".img-content {margin-top: 15px;padding: 3px;background: #CECACA;text-align: center;}")
				.append(".android_img {position: relative;text-align: center;background: #CECACA;}")
				.append(".android_img img.showimg {width: 100%;}")
				.append(".android_img div.tip {position: absolute;left: 0px;top: 0px;visibility: hidden;}")
				.append(".android_img img.tipimg {position: absolute;left: 50%;top: 50%;margin-left: -92px;margin-top: -20px;visibility: hidden;}")
				.append(".pdfTitle {text-align:right;font-size:15px;}")
				.append(".news{float:left;height:27px;line-height:27px;padding-left:35px;background:url(file:///android_asset/newshtml/news_comment.png) left 0 no-repeat;}")
				.append(".news span{float:left;display:inline-block;height:27px;padding-right:8px;background:url(file:///android_asset/newshtml/news_comment.png) right 0 no-repeat;color:#fff;}")
				.append("</style>");

		Log.v("--------------", "修改成功");
		return style.toString();
	}

	/**
	 * Maps null to an empty string and otherwise escapes HTML special characters.
	 */
	private String htmlText(String text) {
		return text == null ? "" : TextUtils.htmlEncode(text);
	}

	/**
	 * Checks for null, so it can run before initTip has looked up the tip.
	 */
	private void hideLoadingPage() {
		if (mLLTip != null)
			mLLTip.setVisibility(View.GONE);
	}

	/**
	 * Returning true consumes every touch event delivered to the root view, which onViewCreated
	 * registers this listener on.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setOnTouchListener(this);
	}

	/**
	 * Falls back to getActivity when mActivity is not set before sending ACTION_COLLECT_CHANGED.
	 */
	private void sendBroadCast() {
		if (mActivity == null) {
			mActivity = getActivity();
			Log.e("TAG", "SDFSFS");
		}
		Intent intent = new Intent(ACTION_COLLECT_CHANGED);
		mActivity.sendBroadcast(intent);

	}
}

/*
 * Shows one forum post's HTML in a WebView and turns the app-scheme links inside the page into
 * native actions such as image dialogs, user or stock pages, other posts and PDF downloads.
 * onActivityCreated reads the arguments through getIntentData, which sets hasSourceId, and
 * sendContent then loads the URL that getContentUrl picks from it. A WebView load error sets
 * isWebError and goes through exception, which sets isNetError and posts to mFailHandler to show
 * the tap-to-retry tip. Tapping the tip runs refresh, and when the WebView reports its measured
 * size, scrollToHandler closes progress and hides the tip.
 */
package com.cynono.android.guba4pad.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elveza.android.berlin.Stock;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.ResponseInterface;
import com.cynono.android.global.GubaApiConstants;
import com.cynono.android.guba4pad.activity.GubaBasefragment;
import com.cynono.android.guba4pad.activity.GubaPMainTabsActivity;
import com.elveza.android.berlin.EastmoneyBridger;
import com.cynono.android.guba4pad.util.OpenFragUtils;
import com.cynono.android.gubaproj.R;
import com.cynono.android.gubaproj.pdf.DownLoadPdf;
import com.cynono.android.ui.GubaArcicleWebView;
import com.cynono.android.ui.GubaArticleBottomView;
import com.cynono.android.ui.GubaArticleHeadView;
import com.elveza.android.util.log.Logger;

import java.net.URLDecoder;

public class FragPostArticleSimple extends GubaBasefragment{

	public static final String TAG_ID = "mainpostid";
	public static final String TAG_SOURCE_ID = "sourceid";

	public static final String TAG_SOURCE_TITLE = "sourceTitle";

	public static final String TAG_IS_COMMENT = "isComment";
	
	public static final String TAG_IS_COLLECTED = "isCollected";	//是否已被收藏

	private String mMainPostId;	//帖子ID
	private String sourceId;	//转发的帖子ID
	private String sourceTitle;	//转发的帖子标题

	private boolean isComment;	//是否从评论界面跳转过来
	private boolean isCollected = false;	//是否已被收藏
	/**
	 * True only when the passed source id is non-null, not "0" and not empty, and it makes
	 * getContentUrl pick the referral content URL.
	 */
	private boolean hasSourceId = false;
	/**
	 * Cleared by sendForwardClickHandler and set back 500 ms later by forwardClickHandler, and
	 * only the forward-link branch reads it.
	 */
	private boolean isForwardCanClick = true;
	private boolean isDataCompleted = false;
	/**
	 * Set by exception and cleared by refresh, so a tap on the tip does nothing unless a failure
	 * was reported first.
	 */
	private boolean isNetError = false;
	/**
	 * Set only by onReceivedError, and it decides whether refresh reloads the page and whether
	 * mFailHandler shows the tip.
	 */
	private boolean isWebError = false;

	private View mRoot;	//根视图
	private GubaArticleHeadView mTitleView;	//头视图之上的文章标题view
	private LinearLayout mHeadBottomTip;	//帖子数据为空时的提示
	private GubaArcicleWebView mHeadWebView;	//帖子内容的webview
	private GubaArticleBottomView mBottomView;

	private RelativeLayout mRlTip;
	private String mToastString;

	String[] bottomMenuName = new String[] { "回复", "转发", "分享", "收藏" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mRoot = inflater.inflate(R.layout.guba_frag_post_article_simple, null);
		init();

		return mRoot;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// getArguments() must be non-null because getIntentData reads from it directly, and it
		// must run before sendContent because the URL depends on mMainPostId and hasSourceId.
		getIntentData(getArguments());
		sendContent();
	}

	private void init() {
		initHeadView();
		initTip();
	}

	/** 点击提示，刷新 */
	private void initTip() {
		mRlTip = (RelativeLayout) mRoot.findViewById(R.id.rl_tip);
		mRlTip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refresh();
			}
		});
	}

	/** 刷新操作 */
	private void refresh() {
		// After a WebView error both flags are set, so one tap clears them, reloads the page and
		// starts progress.
		if (isNetError) {
			isNetError = false;

			// 网页加载失败时重新加载
			if (isWebError) {
				isWebError = false;
				sendContent();
				Logger.i("SSS", "sendContent");
			}
			// Progress is started when the page is still marked as errored or the data is not
			// marked complete, even if no reload was sent.
			if (isWebError || !isDataCompleted)
				startProgress();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initHeadView() {
		mHeadWebView = (GubaArcicleWebView) mRoot
				.findViewById(R.id.webview);
		mHeadBottomTip = (LinearLayout) mRoot
				.findViewById(R.id.ll_bottom_tip);
		mHeadWebView.getSettings().setJavaScriptEnabled(true);
		mHeadWebView.setWebViewClient(new MyWebViewClient());

		// The measured-size callback is the signal that content has rendered, and it is routed
		// through scrollToHandler so the progress and tip changes run from a Handler.
		mHeadWebView.setOnMeasuredSizeCompleted(new GubaArcicleWebView.OnMeasuredSizeCompleted() {

			@Override
			public void completed(int width, int height) {
				scrollToHandler.sendEmptyMessage(0);
			}
		});
	}
	
	/** 转发点击间隔  */
	private void sendForwardClickHandler() {

		isForwardCanClick = false;

		// Old pending messages are dropped first, so rapid repeated taps keep the gate closed
		// until 500 ms after the latest tap.
		forwardClickHandler.removeMessages(0);
		forwardClickHandler.sendEmptyMessageDelayed(0, 500);

	}

	private Handler forwardClickHandler = new Handler() {

		public void handleMessage(Message msg) {
			isForwardCanClick = true;
		}

	};
	
	 /** 网页尺寸测量完成后关闭进度并隐藏提示 */
    private Handler scrollToHandler = new Handler() {
        public void handleMessage(Message msg) {

        	closeProgress();
    		mRlTip.setVisibility(View.GONE);
        }
    };
    
    /** 加载帖子内容 */
	private void sendContent() {

		mHeadWebView.loadUrl(getContentUrl());
	}
	
	 /** setup passvalue */
    protected void getIntentData(Bundle bundle) {

        mMainPostId = bundle.getString(TAG_ID);
        sourceId = bundle.getString(TAG_SOURCE_ID);
        isComment = bundle.getBoolean(TAG_IS_COMMENT);
        isCollected = bundle.getBoolean(TAG_IS_COLLECTED);

        // "0" and the empty string both count as no source, and they are normalised to "0".
        if (sourceId != null && !sourceId.equals("0") && !sourceId.equals("")) {
            hasSourceId = true;
            sourceTitle = bundle.getString(TAG_SOURCE_TITLE);
        } else {
            sourceId = "0";
            hasSourceId = false;
        }

        
    }
	
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.i("url", "url="+url);
			// Only the prefix test uses the lowercased, trimmed URL, while the substrings are cut
			// from the original url, so markers like "sourceId=" must match case exactly. For
			// "...picture(url= abc )" the image URL is "abc", and a missing marker or ")" makes
			// substring throw.
			String lowerUrl = url.toLowerCase();
			if (lowerUrl.trim().startsWith(
					"EastMoneyApp:picture".toLowerCase())) {
				// 图片
				sendForwardClickHandler();
				String imgUrl = url.substring(
						url.indexOf("url=") + "url=".length(),
						url.indexOf(")")).trim();
				FragImageDialog.newInstance(imgUrl).show(getFragmentManager(), "");
			} else if (lowerUrl.trim().startsWith("EastMoneyApp:url".toLowerCase())) {
				// LINK
				sendForwardClickHandler();
				String linkUrl = url.substring(
						url.indexOf("url=") + "url=".length(),
						url.indexOf(")")).trim();
				EastmoneyBridger.getApi().openWebViewFragment(linkUrl);
			} else if (lowerUrl.trim().startsWith("EastMoneyApp:at".toLowerCase())) {
				// 用户
				sendForwardClickHandler();
				// The account id is the text from after "accountid=" up to "nickname=", and both
				// values are decoded with the single-argument URLDecoder form, which uses the
				// platform default encoding.
				String uid = url.substring(
						url.indexOf("accountid=")
								+ "accountid=".length(),
						url.indexOf("nickname=")).trim();
				String nickName = url.substring(
						url.indexOf("nickname=")
								+ "nickname=".length(),
						url.indexOf(")")).trim();

				OpenFragUtils.openGubaStockHome(0, URLDecoder.decode(nickName).trim(), URLDecoder.decode(uid).trim());
			} else if (lowerUrl.trim().startsWith(
					"EastMoneyApp:stockCode".toLowerCase())) {
				// 股票
				sendForwardClickHandler();
				String stockCode = url.substring(
						url.indexOf("stockcode=")
								+ "stockcode=".length(),
						url.indexOf("stockname=")).trim();
				String stockName = url.substring(
						url.indexOf("stockname=")
								+ "stockname=".length(),
						url.indexOf(")")).trim();
				stockCode = URLDecoder.decode(stockCode).trim();
				stockName = URLDecoder.decode(stockName).trim();

				// Type 1 opens a normal stock page, and codes that Stock.isTopicStock accepts use
				// type 2.
				int stockType = 1;
				if (Stock.isTopicStock(stockCode)){
					// 话题吧
					stockType = 2;
				}
				OpenFragUtils.openGubaStockHome(stockType, stockName, stockCode);
			} else if (lowerUrl.trim().startsWith(
					"EastMoneyApp:forward".toLowerCase())) {
				// 转发

				if(isForwardCanClick){
					String mainPostId = url.substring(
							url.indexOf("sourceId=") + "sourceId=".length(),
							url.indexOf(")")).trim();
					OpenFragUtils.openPostArticle(mainPostId, "0", "", false,false);

				}

				// 帖子附件
			} else if (lowerUrl.trim().startsWith(
					"EastMoneyApp:pdf".toLowerCase())) {
				sendForwardClickHandler();
				String pdfUrl = url.substring(
						url.indexOf("url=") + "url=".length(),
						url.indexOf(")")).trim();
				// The file name is the text after the last "/", and with no "/" lastIndexOf gives
				// -1, so the whole URL is used.
				String fileName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);
				DownLoadPdf downLoadPdf = new DownLoadPdf(getActivity(), pdfUrl,fileName);
				downLoadPdf.startDownLoad();
				


			} else if (lowerUrl.trim().startsWith(
					"EastMoneyApp:article".toLowerCase())) {
				// 文档
				sendForwardClickHandler();
				String articleId = url.substring(
						url.indexOf("articleid=")
								+ "articleid=".length(),
						url.indexOf(")")).trim();
				OpenFragUtils.openPostArticle(articleId, "0", "", false,false);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			
			// The flag is set before exception runs so that mFailHandler sees the web error and
			// shows the tip.
			isWebError = true;
			exception(new Exception("网页请求失败"),null);
			
		}
		
	}
	
	/** 获取内容HTMLurl */
    private String getContentUrl() {
    	
    	String url ="";
        // Both branches build the URL from mMainPostId, and sourceId only decides which of the two
        // is used.
        if (!hasSourceId) {
        	url = GubaApiConstants
                    .getUrlArticleContentHtml(mMainPostId);
        }else{
        	url = GubaApiConstants.getUrlReferContentHtml(mMainPostId);
        }
        
        Logger.i("url",url);
        
        return url;
    }

	@Override
	public void exception(Exception e, HttpHandler handler) {
		super.exception(e, handler);
		
		closeProgress();
		isNetError = true;

		String s;
		// A null or empty exception message is replaced with "数据为空" before it is logged and passed
		// on.
		if (e.getMessage() == null || e.getMessage().equals("")) {
			s = "数据为空";
		} else {
			s = e.getMessage();
		}
		Logger.i("MMM", s + "---");
		Message msg = new Message();
		msg.obj = s;
		// The view change is made by mFailHandler, not here.
		mFailHandler.sendMessage(msg);
	}

	@Override
	public void httpCompleted(ResponseInterface resp) {
	}

	private Handler mFailHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The tip is shown only when data is not marked complete or the page failed to load.
			if (!isDataCompleted || isWebError) {// 数据未加载完成或网页出错时显示提示
				mRlTip.setVisibility(View.VISIBLE);
			}
		}
	};

}

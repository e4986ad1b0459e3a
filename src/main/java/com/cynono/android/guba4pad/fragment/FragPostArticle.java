/*
 * Shows one forum post and its reply floors: the post body is loaded as HTML into a WebView that
 * sits as the header row of a paged reply list. onActivityCreated reads the arguments, then starts
 * the HTML load and the first reply page. Network answers arrive in httpCompleted, which parses
 * them into fields and posts the request's msg_id to mHandler, where the list, header and bottom
 * bar are updated. The first reply page also carries the post's author, title and counts, and
 * forward, share and manual refresh wait until it has arrived (isDataCompleted). Failures go
 * through exception to mFailHandler, refresh re-sends only what failed, and links in the HTML use
 * a custom scheme that MyWebViewClient turns into navigation.
 */
package com.cynono.android.guba4pad.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elveza.android.analyse.LogEvent;
import com.elveza.android.berlin.EastmoneyBridger;
import com.elveza.android.berlin.Stock;
import com.elveza.android.global.TimeManager;
import com.elveza.android.gubaapi.ShareDialogListener;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.net.EmNetManager;
import com.cynono.android.berlin.MyApp;
import com.cynono.android.floor.FloorListAdapter;
import com.cynono.android.global.GubaApiConstants;
import com.cynono.android.guba.model.GubaAccountInfo;
import com.cynono.android.guba.model.GubaArticleChildReplyData;
import com.cynono.android.guba.model.GubaArticleReplyData;
import com.cynono.android.guba.model.GubaPI;
import com.cynono.android.guba4pad.activity.FragGubaProjPostActivity;
import com.cynono.android.guba4pad.activity.GubaBasefragment;
import com.cynono.android.guba4pad.activity.GubaPMainTabsActivity;
import com.cynono.android.guba4pad.util.OpenFragUtils;
import com.cynono.android.gubaproj.R;
import com.cynono.android.gubaproj.guba.util.GubaFollowController;
import com.cynono.android.gubaproj.guba.util.GubaInfoUtil;
import com.cynono.android.gubaproj.pdf.DownLoadPdf;
import com.cynono.android.list.GubaListAdapter;
import com.cynono.android.list.SpannableUtil;
import com.cynono.android.list.pic.AsynImageLoader;
import com.cynono.android.ui.GubaArcicleWebView;
import com.cynono.android.ui.GubaArticleBottomView;
import com.cynono.android.ui.GubaArticleHeadView;
import com.cynono.android.ui.GubaTitleBar;
import com.cynono.android.ui.pullToRefreshListView.GubaWebRefreshListView;
import com.cynono.android.util.StrUtils;
import com.elveza.android.util.log.Logger;

import java.net.URLDecoder;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FragPostArticle extends GubaBasefragment {
    private View mRoot;

    /**
     * Argument keys read by getIntentData; callers put the post id under TAG_ID and may add a
     * source id, a source title, the comment-entry flag and the collected flag.
     */
    public final static String TAG_ID = "mainpostid";//正文id
    public final static String TAG_SOURCE_ID = "sourceid";//源帖id
    public final static String TAG_SOURCE_TITLE = "sourceTitle";//源帖Title
    public final static String TAG_IS_COMMENT = "isComment";//检查是否是点击评论进入，如果是进入的时候需要滚动到评论列表
    /**
     * When true, the bottom bar starts with the cancel-collect label and a tap on collect sends a
     * cancel request instead of an add.
     */
    public static final String TAG_IS_COLLECTED = "isCollected";

    private String mMainPostId;//正文id
    private String sourceId;//源主贴id
    private String sourceTitle;//源贴标题
    private boolean isComment;//检查是否是点击评论进入，如果是进入的时候需要滚动到评论列表
    private boolean isCollected = false;

    private GubaTitleBar mTitleBar;
    private GubaArticleHeadView mTitleView;
    private LinearLayout mHeadView;
    private GubaArcicleWebView mHeadWebView;
    private GubaWebRefreshListView mListView;
    private FloorListAdapter mAdapter;
    private LinearLayout mHeadBottomTip;
    private GubaArticleBottomView mBottomView;
    private Button mBtnScrollToTop;
    /**
     * Reply floors shown by mAdapter. It stays null until the first reply page arrives, which is
     * how httpCompleted tells the first page from later ones; the adapter holds this same
     * instance, so a refresh clears and refills it in place.
     */
    private ArrayList<GubaArticleReplyData> list;
    /**
     * Chain of floors the user is replying to, filled by floorCommentClickListener or
     * commentClickListener before the reply screen opens; getReplyData quotes its last element and
     * onActivityResult resets it afterwards.
     */
    private ArrayList<GubaArticleChildReplyData> mChildReplyList = new ArrayList<GubaArticleChildReplyData>();

    private String mStockbarCode;
    private String mStockbarName;
    private String mTitle;
    private String mUserId;
    private String mUserName;
    private String mUserIp;
    private String mContent;
    private String mHtmlComtent;
    /**
     * Reply result text, set in httpCompleted and shown as a toast by mHandler under
     * MSG_ID_REPLY_MAINPOST.
     */
    private String mToastString;
    private String mVUser;
    private GubaAccountInfo mUserInfo;
    private RelativeLayout mRlTip;
    private int mClickCount;
    /**
     * Total reply count from the first page; handEnd compares the loaded list size with it to
     * decide whether more pages exist.
     */
    private int mCommentCount;
    private int mFowardCount;

    /**
     * Request ids travel in SpecialRequest.msg_id and come back on the response, where
     * httpCompleted and mHandler switch on them. Fold requests add the row position to
     * MSG_ID_FLOOR_FOLD, so every id from 4002 upward means a fold, and the other ids here stay
     * below it.
     */
    private final short MSG_ID_MAIN_CONTENT = 4000;
    private final short MSG_ID_FLOOR_LOAD = 4001;
    private final short MSG_ID_FLOOR_FOLD = 4002;
    private final short MSG_ID_ADD_COLLECT = 3998;
    private final short MSG_ID_CANCEL_COLLECT = 3997;
    /** 收藏或取消收藏的应答是否成功 */
    private boolean isCollectOk;
    private final short MSG_ID_REPLY_MAINPOST = 3996;
    private final short MSG_ID_FLOOR_LOAD_REFRESH = 3995;
    private final short MSG_ID_USERINFO = 3994;
    /**
     * Pages are 1-based. refresh resets this to 1 and it advances when a page from onGetDown arrives.
     */
    private int mPageId = 1;
    /**
     * Replies per page sent with every reply-list request; onActivityResult's size check of 19
     * means fewer than one full page is loaded.
     */
    private final int PAGECOUNT = 20;
    private int mSort = -1;//从服务器请求的排序  -1 最早，0 最近

    /**
     * True when this post forwards another; it switches the content URL, the forward target and
     * the share title.
     */
    private boolean hasSourceId = false;
    /**
     * Cleared for 500 ms by sendForwardClickHandler; while false, forward links in the HTML are
     * ignored.
     */
    private boolean isForwardCanClick = true;
    private boolean isDataCompleted = false;//主贴信息和回复是否加载完成
    private boolean isNetError = false;//监视是否出现错误  作为刷新时要不要重新请求的标准
    /**
     * Set by onReceivedError; refresh re-sends the HTML when it is set and then clears it, and
     * mFailHandler shows the retry tip while it is set.
     */
    private boolean isWebError = false;

    /**
     * Refreshed first page, parsed in httpCompleted and copied into list by mHandler.
     */
    private ArrayList<GubaArticleReplyData> tempList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // init finds every view in mRoot, so it must run after this inflate; the arguments are not
        // read yet, so no request is sent here.
        mRoot = inflater.inflate(R.layout.guba_frag_post_article, null);
        init();
        return mRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        getIntentData(bundle);
        // The collect label depends on isCollected, so the bottom bar is set up after the arguments.
        initBottomView();
        // Both requests need mMainPostId from the arguments: sendContent loads the HTML into the
        // header web view and sendFloor asks for page mPageId, which is still 1.
        sendContent();
        sendFloor();
    }

    @Override
    public void onStop() {
        super.onStop();

        //隐藏底部弹出的分享和更多
        hidePopWindow();
    }

    @Override
    public void onCustomResume() {
        super.onCustomResume();
        // A non-null reply text means the user just posted from the reply screen; it is added to
        // the list locally instead of reloading.
        String mReplyContent = FragGubaProjPostActivity.getReplyContent();
        if (mReplyContent != null) {
            onActivityResult(mReplyContent);
        }
    }

    private void init() {
        initTitleView();
        initListView();
        initTip();
        initScrollBar();
    }

    private void initTip() {
        // Retry tip shown by mFailHandler after a failed load; tapping it runs refresh.
        mRlTip = (RelativeLayout) mRoot.findViewById(R.id.rl_tip);
        mRlTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    private void initScrollBar() {
        mBtnScrollToTop = (Button) mRoot.findViewById(R.id.btn_scroll_to_top);
        mBtnScrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps back to the header web view at position 0 with no offset and hides the
                // button.
                mListView.setSelectionFromTop(0, 0);
                mBtnScrollToTop.setVisibility(View.GONE);
            }
        });
    }

    String[] bottomMenuName = new String[]{"回复", "转发", "分享", "收藏"};

    private void initBottomView() {
        mBottomView = (GubaArticleBottomView) mRoot.findViewById(R.id.view_bottom);
        if (isCollected) {
            mBottomView.setCollectTextAndDrawable("取消收藏", R.drawable.guba_bottom_view_collect1);
        } else {
            mBottomView.setCollectTextAndDrawable("收藏", R.drawable.guba_bottom_view_collect2);
        }
        mBottomView.setOnAllButtonClickListener(bottomViewClickListener);
        mBottomView.setOnShareButtonClickListener(shareButtonClickListener);
    }

    private View.OnClickListener bottomViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //点击做的动作的时候，隐藏弹出层
            hidePopWindow();

            // Each bottom button carries its index as an Integer tag: 0 reply, 1 forward, 3
            // collect; other tags do nothing in this switch.
            int tag = (Integer) v.getTag();
            switch (tag) {
                case 0:
                    LogEvent.w(getActivity(), "guba.zhengwen.huifu");
                    // Replying to the main post: the empty reply id means no floor is targeted.
                    OpenFragUtils.startReplyPost(getActivity(), mMainPostId, "", mUserName);
                    break;
                case 1:
                    LogEvent.w(getActivity(), "guba.zhengwen.zhuanfa");
                    // When openLoginDialog returns true the forward is abandoned; otherwise it
                    // still needs the first reply page, which supplies the author and title.
                    if (openLoginDialog()) {
                        break;
                    }
                    if (isDataCompleted) {
                        String postid = "";
                        String title = "";
                        String content = "";
                        //没有源帖时转发本帖，否则转发源帖
                        if (!hasSourceId) {
                            // Forwarding an original post: title built from its author, id, title
                            // and IP, with empty content.
                            postid = mMainPostId;
                            title = GubaInfoUtil.getReferTitlePost(mUserName, mUserId, mTitle, mUserIp);
                            content = "";
                        } else {
                            // Forwarding a forward targets the source post, keeps this post's
                            // title and quotes this post's content with its author.
                            postid = sourceId;
                            title = mTitle;
                            content = GubaInfoUtil.getReferTextPost(mUserName, mUserId, mContent, mUserIp);
                        }
                        OpenFragUtils.startReferPost(getActivity(), postid, title, content);
                    }
                    break;
                case 3:
                    LogEvent.w(getActivity(), "guba.zhengwen.shoucang");
                    if (openLoginDialog()) {
                        break;
                    }
                    // The flag only picks the request; isCollected and the label change in
                    // mHandler once the answer reports rc 1.
                    if (isCollected) {
                        sendCancelCollect();
                    } else {
                        sendAddCollect();
                    }
                    break;
            }
        }
    };

    private View.OnClickListener shareButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //点击做的动作的时候，隐藏弹出层
            hidePopWindow();

            int tag = (Integer) v.getTag();
            // More-menu tags: 10 sets earliest-first (-1), 11 latest-first (0); refresh then
            // reloads page 1 in that order when the first page has already arrived, or re-sends
            // the missing parts after an error.
            switch (tag) {
                case 10:
                    LogEvent.w(getActivity(), "guba.more.zuizao");
                    mSort = -1;
                    refresh();
                    break;
                case 11:
                    LogEvent.w(getActivity(), "guba.more.zuijin");
                    mSort = 0;
                    refresh();
                    break;
            }
        }
    };

    private void refresh() {
        // After an error, only what is missing is re-sent: the HTML if the web view failed, the
        // first reply page if it never arrived; progress starts only if something was sent.
        if (isNetError) {
            isNetError = false;
            if (isWebError) {
                sendContent();
                Logger.i("SSS", "sendContent");
            }
            if (!isDataCompleted) {
                sendFloor();
                Logger.i("SSS", "sendFloor");
            }
            if (isWebError || !isDataCompleted) {
                startProgress();
            }
            isWebError = false;
        } else {
            //手动刷新，从第一页重新请求回复
            if (isDataCompleted) {
                // Page reset to 1 so the refresh answer replaces the whole list; the next
                // onGetDown then asks for page 2 again.
                mPageId = 1;
                sendFloorRefresh();
                Logger.i("SSS", "sendFloorRefresh");
                startProgress();
            }
        }
    }



    private void initTitleView() {
        mTitleView = (GubaArticleHeadView) mRoot.findViewById(R.id.guba_main_head);
        mTitleView.setOnContentClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Head view tags: 0 back, 2 follow the author, 3 open the author's home, 4 close
                // all fragments, 5 refresh.
                int tag = (Integer) v.getTag();
                switch (tag) {
                    case 0:
                        LogEvent.w(getActivity(), "guba.zhengwen.back");
                        popFragment();
                        break;
                    case 2:
                        LogEvent.w(getActivity(), "guba.zhengwen.tianjia");
                        clickCare();
                        break;
                    case 3:
                        LogEvent.w(getActivity(), "guba.zhengwen.chakan");
                        // Type 0 opens a user home by name and id; the link handler uses 1 for
                        // stocks and 2 for topic stocks.
                        OpenFragUtils.openGubaStockHome(0, mUserName, mUserId);
                        break;
                    case 4:
                        popAllFragment();
                        break;
                    case 5:
                        LogEvent.w(getActivity(), "guba.zhengwen.refresh");
                        refresh();
                        break;
                }
            }
        });
    }

    private void clickCare() {
        if (openLoginDialog()) {
            return;
        }
        // Following needs the author id and mUserInfo from the MSG_ID_USERINFO answer, so
        // anonymous posts and posts whose author info has not loaded do nothing; the author's own
        // posts do nothing either.
        if (StrUtils.isEmpty(mUserId) || mUserInfo == null) {
            return;
        }
        if (mUserId.equals(MyApp.mUid)) {
            return;
        }
        // The follow label stays disabled until the callback re-enables it, so a second tap is
        // ignored while the request runs.
        mTitleView.getTxtFollow().setEnabled(false);
        Bundle bundle = new Bundle();
        bundle.putSerializable("GubaAccountInfo", mUserInfo);
        bundle.putBoolean("isDialogShow",false);
        GubaFollowController.getInstance().followSomeone(getActivity(), MyApp.mUid, bundle, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The callback's Bundle carries the updated account info and a success flag; the
                // label follows mBCared even on failure, and the toast appears only on success.
                Bundle bundle = (Bundle) msg.obj;
                mUserInfo = (GubaAccountInfo) bundle.get("GubaAccountInfo");
                boolean b = bundle.getBoolean("isSuccess");

                if (Boolean.parseBoolean(mUserInfo.getmBCared())) {
                    mTitleView.getTxtFollow().setText("取消关注");
                    if(b)
                        Toast.makeText(getActivity(), "添加关注成功", Toast.LENGTH_SHORT).show();
                } else {
                    mTitleView.getTxtFollow().setText("加关注");
                    if(b){
                        Toast.makeText(getActivity(), "取消关注成功", Toast.LENGTH_SHORT).show();
                    }

                }
                mTitleView.getTxtFollow().setEnabled(true);
                super.handleMessage(msg);
            }
        });
    }

    /**
     * Sets up a GubaTitleBar on the same view id as the head view, with a back button and a
     * refresh button that, like refresh's normal path, restarts at page 1 only once the first page
     * has arrived.
     */
    private void initTitleBar() {
        mTitleBar = (GubaTitleBar) mRoot.findViewById(R.id.guba_main_head);
        mTitleBar.setActivity(getActivity());

        mTitleBar.setTitleName("帖子正文");
        mTitleBar.setLeftButtonVisibility(View.VISIBLE);
        mTitleBar.leftButton.setText("返回");
        mTitleBar.leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popFragment();
            }
        });
        mTitleBar.setCustomRightButtonAppearence(R.drawable.guba_btn_refresh_xml,
                "", getResources().getDimensionPixelSize(R.dimen.guba_margin_right));
        mTitleBar.setCustomRightButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isDataCompleted) {
                    mPageId = 1;//手动刷新，从第一页重新请求回复
                    sendFloorRefresh();
                    startProgress();
                }
            }
        });
    }

    private void initListView() {
        mListView = (GubaWebRefreshListView) mRoot.findViewById(R.id.listview_web);
        // Hidden until scrollToHandler shows it after the header web view has measured its
        // content.
        mListView.setVisibility(View.INVISIBLE);
        initHeadView();
        mListView.addHeaderView(mHeadView);
        mListView.setOnGetDownListener(new GubaWebRefreshListView.OnGetDownListener() {

            @Override
            public void onGetDown() {
                // Requests the next page without moving mPageId; httpCompleted advances it only
                // when that page arrives, so a failed request retries the same page. Example: at 1
                // it asks for page 2, drops back to 1, and becomes 2 when page 2 is appended.
                mPageId++;
                sendFloor();
                mPageId--;
            }
        });

        //设置脚布局高度 为底部输入框的高度留空
        mListView.setFooterHeight(getResources().getDimensionPixelSize(R.dimen.footer_height));

        //触摸列表时隐藏底部弹出层
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidePopWindow();
                return false;
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The button shows whenever the first visible child's top is not 0, that is when
                // the list rests partway into a row; with no child the top counts as 0 and the
                // button hides.
                if (mBtnScrollToTop != null) {
                    View v = mListView.getChildAt(0);
                    int top = 0;
                    if (v == null) {
                        top = 0;
                    } else {
                        top = v.getTop();
                    }
                    if (top != 0) {
                        mBtnScrollToTop.setVisibility(View.VISIBLE);
                    } else {
                        mBtnScrollToTop.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initHeadView() {
        mHeadView = (LinearLayout) View.inflate(getActivity(), R.layout.ui_guba_web_head, null);
        mHeadWebView = (GubaArcicleWebView) mHeadView.findViewById(R.id.webview);
        mHeadBottomTip = (LinearLayout) mHeadView.findViewById(R.id.ll_bottom_tip);
        // JavaScript is on for the post HTML; taps on its links go to MyWebViewClient.
        mHeadWebView.getSettings().setJavaScriptEnabled(true);
        mHeadWebView.setWebViewClient(new MyWebViewClient());
        mHeadWebView.setOnMeasuredSizeCompleted(new GubaArcicleWebView.OnMeasuredSizeCompleted() {
            @Override
            public void completed(int width, int height) {
                // A measured size means the header is ready, so scrollToHandler can position and
                // reveal the list.
                scrollToHandler.sendEmptyMessage(0);
            }
        });
    }

    private Handler scrollToHandler = new Handler() {
        public void handleMessage(Message msg) {
            closeProgress();
            if (isComment) {
                // When entered from a comment tap the list is offset by the header height so the
                // replies start at the top, e.g. a 1200 px header gives setSelectionFromTop(0,
                // -1200).
                int dis = mHeadWebView.getMeasuredHeight();
                mListView.setSelectionFromTop(0, -dis);
            }
            mListView.setVisibility(View.VISIBLE);
            mRlTip.setVisibility(View.GONE);
        }

        ;
    };

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.i("url", "url=" + url);
            String lowerUrl = url.toLowerCase();
            //点击图片，跳到放大图片
            if (lowerUrl.trim().startsWith("EastMoneyApp:picture".toLowerCase())) {
                // Marks a link tap so forward links are ignored for the next 500 ms.
                sendForwardClickHandler();
                String imgUrl = url.substring(url.indexOf("url=") + "url=".length(),
                        url.indexOf(")")).trim();
                FragImageDialog.newInstance(imgUrl).show(getFragmentManager(), "");
            } else if (lowerUrl.trim().startsWith("EastMoneyApp:url".toLowerCase())) {
                sendForwardClickHandler();
                String linkUrl = url.substring(url.indexOf("url=") + "url=".length(),
                        url.indexOf(")")).trim();
                EastmoneyBridger.getApi().openWebViewFragment(linkUrl);
                //点作者跳到的个人中心
            } else if (lowerUrl.trim().startsWith("EastMoneyApp:at".toLowerCase())) {
                sendForwardClickHandler();
                // The account id is the text between "accountid=" and "nickname="; both values are
                // URL-decoded only after cutting.
                String accountid = url.substring(url.indexOf("accountid=") + "accountid=".length(),
                        url.indexOf("nickname=")).trim();
                String name = url.substring(url.indexOf("nickname=") + "nickname=".length(),
                        url.indexOf(")")).trim();
                name = URLDecoder.decode(name).trim();
                accountid = URLDecoder.decode(accountid).trim();
                OpenFragUtils.openGubaStockHome(0, name, accountid);
                //点股票代码，跳到对应的股吧
            } else if (lowerUrl.trim().startsWith("EastMoneyApp:stockCode".toLowerCase())) {
                sendForwardClickHandler();
                String stockcode = url.substring(url.indexOf("stockcode=") + "stockcode=".length(),
                        url.indexOf("stockname=")).trim();
                String stockname = url.substring(url.indexOf("stockname=") + "stockname=".length(),
                        url.indexOf(")")).trim();
                stockcode = URLDecoder.decode(stockcode).trim();
                stockname = URLDecoder.decode(stockname).trim();
                //topicStock类型为2
                int type = 1;
                // The topic check runs on the decoded code and picks home type 2 instead of 1.
                if (Stock.isTopicStock(stockcode)) {
                    type = 2;
                }
                OpenFragUtils.openGubaStockHome(type, stockname, stockcode);
            } else if (lowerUrl.trim().startsWith("EastMoneyApp:forward".toLowerCase())) {
                // Forward links do not restart the 500 ms window themselves; they only obey it.
                if (isForwardCanClick) {
                    String sourceId = url.substring(url.indexOf("sourceId=") + "sourceId=".length(),
                            url.indexOf(")")).trim();
                    // Opens the forwarded source post as a new article with source id "0", so that
                    // page treats it as an original.
                    OpenFragUtils.openPostArticle(sourceId, "0", "", false, false);
                }
            } else if (lowerUrl.trim().startsWith("EastMoneyApp:pdf".toLowerCase())) {
                sendForwardClickHandler();
                String tempUrl = url.substring(url.indexOf("url=") + "url=".length(),
                        url.indexOf(")")).trim();
                // File name is everything after the last "/", e.g. "docs/a.pdf" gives "a.pdf".
                String fileName = tempUrl.substring(tempUrl.lastIndexOf("/") + 1);
                DownLoadPdf downLoadPdf = new DownLoadPdf(getActivity(), tempUrl, fileName);
                downLoadPdf.startDownLoad();
            } else if (lowerUrl.trim().startsWith("EastMoneyApp:article".toLowerCase())) {
                sendForwardClickHandler();
                String articleid = url.substring(url.indexOf("articleid=") + "articleid=".length(),
                        url.indexOf(")")).trim();
                OpenFragUtils.openPostArticle(articleid, "0", "", false, false);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Besides this flag, exception sets isNetError and closes progress, so refresh
            // re-sends the HTML and mFailHandler shows the retry tip.
            isWebError = true;
            exception(new Exception("网页请求失败"), null);
        }
    }

    private void sendForwardClickHandler() {
        // removeMessages restarts the 500 ms window on each link tap, so taps 300 ms apart keep
        // forwards blocked until 500 ms after the last one.
        isForwardCanClick = false;
        forwardClickHandler.removeMessages(0);
        forwardClickHandler.sendEmptyMessageDelayed(0, 500);
    }

    private Handler forwardClickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isForwardCanClick = true;
        }
    };


    private void sendContent() {
        // The HTML goes straight through the web view rather than EmNetManager, so its failures
        // arrive in onReceivedError, not in httpCompleted.
        mHeadWebView.loadUrl(getContentUrl());
    }

    private void sendFloor() {
        // Uses the current mPageId, PAGECOUNT and mSort; the answer comes back under
        // MSG_ID_FLOOR_LOAD and is appended unless it is the first page.
        String url = GubaApiConstants.getUrlArticleReplyList(mMainPostId, mPageId, PAGECOUNT, mSort);
        SpecialRequest mRequest = new SpecialRequest(url, true, true);
        mRequest.msg_id = MSG_ID_FLOOR_LOAD;
        EmNetManager.getInstance().addRequest(mRequest, true, this);
    }

    private void sendFloorRefresh() {
        // Same URL as sendFloor but a distinct id, so the answer replaces the list instead of
        // being appended.
        String url = GubaApiConstants.getUrlArticleReplyList(mMainPostId, mPageId, PAGECOUNT, mSort);
        SpecialRequest mRequest = new SpecialRequest(url, true, true);
        mRequest.msg_id = MSG_ID_FLOOR_LOAD_REFRESH;
        EmNetManager.getInstance().addRequest(mRequest, true, this);
    }

    private void sendFoldFloors(long replyId, int position) {
        String url = GubaApiConstants.getUrlAllReply(mMainPostId, replyId);
        SpecialRequest mRequest = new SpecialRequest(url, true, true);
        // The row position is folded into the id, e.g. row 3 gives 4005, and httpCompleted
        // subtracts MSG_ID_FLOOR_FOLD to find the row again.
        mRequest.msg_id = (short) (MSG_ID_FLOOR_FOLD + position);
        EmNetManager.getInstance().addRequest(mRequest, true, this);
        startProgress();
    }

    private void sendAddCollect() {
        // Collect requests use the logged-in uid MyApp.mUid; the answer is checked by isOk.
        String url = GubaApiConstants.getUrlAddCollectPost(MyApp.mUid, mMainPostId);
        SpecialRequest mRequest = new SpecialRequest(url, true, true);
        mRequest.msg_id = MSG_ID_ADD_COLLECT;
        EmNetManager.getInstance().addRequest(mRequest, true, this);
        startProgress();
    }

    private void sendCancelCollect() {
        String url = GubaApiConstants.getUrlCancelCollectPost(MyApp.mUid, mMainPostId);
        SpecialRequest mRequest = new SpecialRequest(url, true, true);
        mRequest.msg_id = MSG_ID_CANCEL_COLLECT;
        EmNetManager.getInstance().addRequest(mRequest, true, this);
        startProgress();
    }

    private View.OnClickListener itemHeadImgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hidePopWindow();

            // The tag holds the row index into list, whose author home is opened.
            int position = (Integer) v.getTag();
            OpenFragUtils.openGubaStockHome(0, list.get(position).getUserNickName(),
                    list.get(position).getUserId());
        }
    };

    private View.OnClickListener floorCommentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view carries two tags, the reply row and the child index; children 0 through
            // clickFloorNum inclusive are copied, e.g. index 2 copies three, and the last one, the
            // tapped floor, is what getReplyData quotes.
            int clickPosition = (Integer) v.getTag(R.id.txt_floor_name);
            int clickFloorNum = (Integer) v.getTag(R.id.txt_floor_num);
            ArrayList<GubaArticleChildReplyData> tempList = new ArrayList<GubaArticleChildReplyData>();
            for (int i = 0; i < clickFloorNum + 1; i++) {
                //该回复下面 第几个楼层
                tempList.add(list.get(clickPosition).getChildReply().get(i));
            }

            mChildReplyList = (ArrayList<GubaArticleChildReplyData>) tempList.clone();

            OpenFragUtils.startReplyPost(getActivity(), mMainPostId,
                    "" + list.get(clickPosition).getChildReply().get(clickFloorNum).getReplyId(),
                    list.get(clickPosition).getChildReply().get(clickFloorNum).getUserNickName());
        }
    };

    private View.OnClickListener commentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            // Copies the row's child chain and appends the row itself as a new child with floor
            // size + 1, e.g. three children give floor 4, so the quoted floor is the reply being
            // answered.
            mChildReplyList = (ArrayList<GubaArticleChildReplyData>) list.get(position).getChildReply().clone();
            GubaArticleChildReplyData articleChildReplyData = new GubaArticleChildReplyData();
            articleChildReplyData.setFloor(mChildReplyList.size() + 1);
            articleChildReplyData.setPublishTime(list.get(position).getPublishTime());
            articleChildReplyData.setReplyId(list.get(position).getReplyId());
            articleChildReplyData.setText(list.get(position).getReplyText());
            articleChildReplyData.setUserId(list.get(position).getUserId());
            articleChildReplyData.setUserIp(list.get(position).getUserIp());
            articleChildReplyData.setUserNickName(list.get(position).getUserNickName());
            articleChildReplyData.setvUser(list.get(position).getvUser());
            mChildReplyList.add(articleChildReplyData);

            OpenFragUtils.startReplyPost(getActivity(), mMainPostId,
                    "" + list.get(position).getReplyId(), list.get(position).getUserNickName());
        }
    };

    private View.OnClickListener foldClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            //ReplyId 回复ID
            long replyId = list.get(position).getReplyId();
            // Asks for all child replies of this reply; the row's children are replaced when the
            // answer arrives.
            sendFoldFloors(replyId, position);
        }
    };

    protected void getIntentData(Bundle bundle) {
        mMainPostId = bundle.getString(TAG_ID);
        sourceId = bundle.getString(TAG_SOURCE_ID);
        isComment = bundle.getBoolean(TAG_IS_COMMENT);
        isCollected = bundle.getBoolean(TAG_IS_COLLECTED);
        // Null, empty and "0" all mean no source: sourceId is set to "0", which getShareUrl sends,
        // and the source title is read only when a source exists.
        if (sourceId == null || sourceId.equals("0") || sourceId.equals("")) {
            sourceId = "0";
            hasSourceId = false;
        } else {
            hasSourceId = true;
            sourceTitle = bundle.getString(TAG_SOURCE_TITLE);
        }
    }

    @Override
    public void httpCompleted(ResponseInterface resp) {
        // Callback for requests added with this fragment: each answer is parsed into fields here,
        // and the view work happens afterwards in mHandler; responses that are not SpecialResponse
        // are ignored.
        if (resp != null && resp instanceof SpecialResponse) {
            SpecialResponse response = (SpecialResponse) resp;
            String content = response.content;
            Logger.d("content = " + content);
            short msg_id = response.msg_id;
            // Order matters: 4000 and 4001 are matched before the >= 4002 fold branch, and the
            // lower ids fall past that branch to their own checks.
            if (msg_id == MSG_ID_MAIN_CONTENT) {
                mHtmlComtent = content;
            } else if (msg_id == MSG_ID_FLOOR_LOAD) {
                closeProgress();
                // The first page's JSON also carries the post header fields, read by parseContent,
                // and marks the data complete; later pages are appended and mPageId advanced.
                if (list == null) {
                    parseContent(content);
                    list = GubaArticleReplyData.parse(content);
                    isDataCompleted = true;
                } else {
                    list.addAll(GubaArticleReplyData.parse(content));
                    mPageId++;
                }
            } else if (msg_id >= MSG_ID_FLOOR_FOLD) {
                closeProgress();
                // E.g. id 4005 replaces the child replies of row 3 with the full list.
                int position = msg_id - MSG_ID_FLOOR_FOLD;
                list.get(position).setChildReply(GubaArticleChildReplyData.parse(content));
            } else if (msg_id == MSG_ID_ADD_COLLECT || msg_id == MSG_ID_CANCEL_COLLECT) {
                closeProgress();
                // One flag serves both add and cancel; mHandler reads it under the matching id.
                isCollectOk = isOk(content);
            } else if (msg_id == MSG_ID_REPLY_MAINPOST) {
                closeProgress();
                if (isOk(content)) {
                    mToastString = "回复成功";
                } else {
                    mToastString = "回复失败";
                }
            } else if (msg_id == 3001) {
                // Answers under id 3001 are parsed as GubaPI and its PI value is stored on
                // MyApp.mUser.
                GubaPI mPi = GubaPI.parse(content);
                if (mPi != null) {
                    String PI = mPi.getmPI();
                    MyApp.mUser.setPI(PI);
                }
            } else if (msg_id == MSG_ID_FLOOR_LOAD_REFRESH) {
                closeProgress();
                // Held in tempList; list itself is replaced later in mHandler.
                tempList = GubaArticleReplyData.parse(content);
            } else if (msg_id == MSG_ID_USERINFO) {
                closeProgress();
                try {
                    mUserInfo = GubaAccountInfo.parseUserInfo(response.content);
                    if (mUserInfo != null) {
                        // The parsed info is given the post author's id; on a parse error the
                        // previous mUserInfo stays.
                        mUserInfo.setmUid(mUserId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                closeProgress();
            }
            // Every SpecialResponse reaches mHandler with its id, including ones that only close
            // progress.
            mHandler.sendEmptyMessage(msg_id);
        }
    }

    /**
     * True only when the answer is JSON with integer rc equal to 1; bad JSON or a missing rc gives
     * false.
     */
    private boolean isOk(String content) {
        boolean flag = false;
        try {
            JSONObject temp = new JSONObject(content);
            int rc = temp.getInt("rc");
            if (rc == 1) {
                flag = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flag;
    }


    private Handler mFailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //当请求内容加载失败的时候 或者 数据没有全部加载完成的时候 都显示重试按钮
            if (!isDataCompleted || isWebError) {
                // Errors while paging after the first page leave the tip hidden, since
                // isDataCompleted is then true.
                mRlTip.setVisibility(View.VISIBLE);
            }
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ID_MAIN_CONTENT) {
                // 加载html的代码  
                mHeadWebView.loadDataWithBaseURL(null, mHtmlComtent, "text/html", "utf-8", null);
            } else {
                if (msg.what == MSG_ID_FLOOR_LOAD) {
                    // The first page creates the adapter around list with its four click hooks,
                    // and setText fills the header from the fields parseContent set; later pages
                    // only notify, since the adapter holds the same list.
                    if (mAdapter == null) {
                        setText();
                        mAdapter = new FloorListAdapter(getActivity(), list);
                        mAdapter.setOnFoldClickListener(foldClickListener);
                        mAdapter.setOnItemHeadImgClickListener(itemHeadImgClickListener);
                        mAdapter.setOnFloorCommentClickListener(floorCommentClickListener);
                        mAdapter.setOnCommentClickListener(commentClickListener);
                        mListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }

                    handEnd();
                } else if (msg.what >= MSG_ID_FLOOR_FOLD) {
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                } else if (msg.what == MSG_ID_ADD_COLLECT) {
                    // On failure isCollected and the label stay as they were.
                    if (!isCollectOk) {
                        Toast.makeText(getActivity(), "收藏失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    isCollected = true;
                    mBottomView.setCollectTextAndDrawable("取消收藏", R.drawable.guba_bottom_view_collect1);
                    Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                } else if (msg.what == MSG_ID_CANCEL_COLLECT) {
                    if (!isCollectOk) {
                        Toast.makeText(getActivity(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    isCollected = false;
                    mBottomView.setCollectTextAndDrawable("收藏", R.drawable.guba_bottom_view_collect2);
                    Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                } else if (msg.what == MSG_ID_REPLY_MAINPOST) {
                    Toast.makeText(getActivity(), mToastString, Toast.LENGTH_SHORT).show();
                } else if (msg.what == MSG_ID_FLOOR_LOAD_REFRESH) {
                    // Refilled in place so the adapter's reference to list stays valid.
                    list.clear();
                    list.addAll(tempList);
                    mAdapter.notifyDataSetChanged();
                    handEnd();
                } else if (msg.what == MSG_ID_USERINFO) {
                    // Anonymous authors are skipped; otherwise the info line is gender, province
                    // and introduction, and the follow label follows mBCared.
                    if (StrUtils.isNotEmpty(mUserId)) {
                        if (mUserInfo == null) {
                            return;
                        }
                        String info = mUserInfo.getmGender() + " " + mUserInfo.getmProvince() + " " + mUserInfo.getmIntroduce();
                        mTitleView.getTxtArticle().setText(info);
                        if (Boolean.parseBoolean(mUserInfo.getmBCared())) {
                            mTitleView.getTxtFollow().setText("取消关注");
                        } else {
                            mTitleView.getTxtFollow().setText("加关注");
                        }

                    }
                }
            }
        }

        // More pages are offered until the list size reaches mCommentCount: with 45 replies, 40
        // loaded keeps loading and 45 stops. With no replies at all the no-reply tip shows and
        // bottom loading is turned off.
        private void handEnd() {
            if (list.size() >= mCommentCount) {
                mListView.setNoMoreDataView(true, null);
            } else {
                mListView.setNoMoreDataView(false, null);
            }

            //判断回复数量  如果没有回复则显示没有回复
            if (mCommentCount == 0 && list.size() == 0) {
                mHeadBottomTip.setVisibility(View.VISIBLE);
                mListView.setBottomEnable(false);
            } else {
                mHeadBottomTip.setVisibility(View.GONE);
            }
        }

        ;
    };

    protected void setText() {
        // Loads the author's avatar from the author id, with the default head icon meanwhile.
        AsynImageLoader.getInstance(getActivity()).showImageAsyn(
                mTitleView.getImgLogo(),
                GubaInfoUtil.getImgHeadUrl(mUserId),
                R.drawable.guba_icon_default_head,
                4);
        String userName;
        // Posts without an author id are shown under the poster's IP.
        if (StrUtils.isEmpty(mUserId)) {
            userName = mUserIp;
        } else {
            userName = mUserName;
        }
        mTitleView.getTxtName().setText(userName);
        GubaListAdapter.setVUser(mTitleView.getTxtName(), mVUser, 20);
        if (StrUtils.isEmpty(mUserId)) {
            mTitleView.hideFollowInfo();
        } else {
            sendPersonRequest();
        }
        // On the user's own post the follow control is hidden.
        if (MyApp.mUid.equals(mUserId)) {
            mTitleView.hideFollow();
        }
    }

    /**
     * The answer arrives under MSG_ID_USERINFO and fills mUserInfo, which the title view and
     * clickCare read.
     */
    public void sendPersonRequest() {
        if (StrUtils.isEmpty(mUserId)) {
            Logger.e("Uid is Empty");
        } else {
            String mUrl = GubaApiConstants.getUserInfo(mUserId, MyApp.mUid);
            SpecialRequest request = new SpecialRequest(mUrl);
            request.msg_id = MSG_ID_USERINFO;
            EmNetManager.getInstance().addRequest(request, false, this);
        }
    }

    private void hidePopWindow() {
        // Dismisses the bottom bar's share and more popups; called on stop, on taps and on list
        // touches.
        mBottomView.dismissPop();
    }

    private ShareDialogListener shareDialogListener = new ShareDialogListener() {
        @Override
        public void onClick(int whichButton) {
            // Only after the first reply page, which supplies the title, content and author;
            // forwards share a title built from the content, originals from the title, and the
            // final boolean separates the two share targets.
            if (isDataCompleted) {
                String title;
                switch (whichButton) {
                    case 0:
                        //分享至微信好友
                        if (hasSourceId) {
                            title = GubaInfoUtil.getShareWXPYQTitleZF(mContent, mUserId, mUserName, mUserIp);
                        } else {
                            title = GubaInfoUtil.getShareWXPYQTitle(mTitle, mUserId, mUserName, mUserIp);
                        }
                        title = SpannableUtil.handString(title);
                        EastmoneyBridger.getApi().sendToWxNoimg(getActivity(), getShareUrl(), "", title, false);
                        break;
                    case 1:
                        //分享至朋友圈
                        if (hasSourceId) {
                            title = GubaInfoUtil.getShareWXPYQTitleZF(mContent, mUserId, mUserName, mUserIp);
                        } else {
                            title = GubaInfoUtil.getShareWXPYQTitle(mTitle, mUserId, mUserName, mUserIp);
                        }
                        title = SpannableUtil.handString(title);
                        EastmoneyBridger.getApi().sendToWxNoimg(getActivity(), getShareUrl(), "", title, true);
                        break;
                }
            }
        }
    };

    private void onActivityResult(String mReplyContent) {
        GubaArticleReplyData articleReplyData;
        // Shows a just-posted reply without reloading. Earliest-first appends it only when the
        // loaded list is the whole thread, fewer than one page or already mCommentCount long;
        // latest-first inserts it at the top. mChildReplyList is reset in every case.
        if (mSort == -1 && list != null && list.size() >= 0 && (list.size() <= 19 || list.size() >= mCommentCount)) {
            articleReplyData = getReplyData(mReplyContent);
            list.add(articleReplyData);
            mAdapter.notifyDataSetChanged();
            mHeadBottomTip.setVisibility(View.GONE);
        } else if (mSort == 0 && list != null && list.size() >= 0) {
            articleReplyData = getReplyData(mReplyContent);
            list.add(0, articleReplyData);
            mAdapter.notifyDataSetChanged();
            mHeadBottomTip.setVisibility(View.GONE);
        }
        mChildReplyList = new ArrayList<GubaArticleChildReplyData>();
    }

    private GubaArticleReplyData getReplyData(String content) {
        // Builds a local row for the current user at the current time, with reply id 0, since no
        // server id is known.
        Timestamp timestamp = new Timestamp(TimeManager.getTime().toMillis(true));
        GubaArticleReplyData articleReplyData = new GubaArticleReplyData();
        articleReplyData.setUserId(MyApp.mUid);
        articleReplyData.setUserNickName(MyApp.mUser.getNickName());
        articleReplyData.setPublishTime(timestamp.toString());
        articleReplyData.setvUser(MyApp.mUser.getVUser());
        articleReplyData.setReplyText(SpannableUtil.handCounterfeitText(content));
        articleReplyData.setReplyId(0L);
        articleReplyData.setUserIp(GubaInfoUtil.getLocalIpAddress());
        ArrayList<GubaArticleChildReplyData> tempChildReplyList = new ArrayList<GubaArticleChildReplyData>();
        // Only the last element of mChildReplyList, the floor being answered, is quoted; a reply
        // to the main post quotes nothing.
        if (mChildReplyList.size() > 0) {
            tempChildReplyList.add(mChildReplyList.get(mChildReplyList.size() - 1));
        }
        articleReplyData.setChildReply(tempChildReplyList);
        articleReplyData.setChildReplyCount(tempChildReplyList.size());
        return articleReplyData;
    }

    private void parseContent(String content) {
        try {
            // Keys are read in order, so a JSONException at any key leaves that and all later
            // fields unset while earlier ones keep their values.
            JSONObject jsonObject = new JSONObject(content);
            mUserId = jsonObject.getString("main_post_uid");
            mUserName = jsonObject.getString("main_post_uname");
            mUserIp = jsonObject.getString("main_post_ip");
            mTitle = jsonObject.getString("title");
            mClickCount = jsonObject.getInt("clcik_count");
            mCommentCount = jsonObject.getInt("count");
            mFowardCount = jsonObject.getInt("foward_count");
            mStockbarName = jsonObject.getString("stockbar_name");
            mStockbarCode = jsonObject.getString("stockbar_code");
            mContent = jsonObject.getString("main_post_content");
            mVUser = jsonObject.getString("tvu");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String getContentUrl() {
        String url;
        // Forwards load the refer-content HTML, still keyed by this post's id.
        if (!hasSourceId) {
            //原帖链接
            url = GubaApiConstants.getUrlArticleContentHtml(mMainPostId);
        } else {
            //转发链接
            url = GubaApiConstants.getUrlReferContentHtml(mMainPostId);
        }
        Logger.i("url", url);
        return url;
    }

    private String getShareUrl() {
        // Gives "?code=<bar code>&id=<post id>&mainpostid=<post id>&sourceid=<source id>", with
        // sourceid "0" for an original post.
        String url = GubaApiConstants.GubaAPI_ShareWX + "?code=" + mStockbarCode + "&id=" + mMainPostId;
        url += "&mainpostid=" + mMainPostId + "&sourceid=" + sourceId;
        Logger.i("url", "share---=" + url);
        return url;
    }

    private String getShareContent() {
        String content;
        // Forwards are described by their bar name, originals by their cleaned title.
        if (hasSourceId) {
            content = "关于" + mStockbarName + "吧的转发";
        } else {
            content = SpannableUtil.handString(mTitle);
        }
        return "//我正在使用“示例财经”的Android客户端，跟你们分享一篇很不错的帖子："
                + content;
    }
    
    @Override
    public void exception(Exception e, HttpHandler handler) {
        // Reached for failed requests and from onReceivedError; isNetError makes the next refresh
        // re-send the missing parts, and the message falls back to "数据为空" when empty or null.
        super.exception(e, handler);
        closeProgress();
        isNetError = true;

        String s = e.getMessage() == null || e.getMessage().length() == 0 ? "数据为空" : e.getMessage();
        Logger.i("MMM", s + "---");

        Message msg = new Message();
        msg.obj = s;
        mFailHandler.sendMessage(msg);
    }
}

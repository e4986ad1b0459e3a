/*
 * Shows a pull-to-refresh list of news headlines for one channel, with paging, an optional
 * real-time mode, a self-stock mode and a keyword search. A first page is taken from the cache
 * when possible; otherwise a binary request goes to the server, or an HTTP search request when a
 * keyword was passed. Responses come back through httpCompleted, are parsed into maps in
 * mDataList, and are pushed to the adapter through Handlers. mIndexState, mPageId and
 * mPageChangeFlag decide what is requested and whether results replace or extend the list. Tapping
 * a row packs every row into parallel arrays and opens a detail fragment.
 */
package com.elveza.gpad.ui.fragment;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.util.Drawer;

import com.elveza.android.analyse.LogEvent;
import com.elveza.android.bean.info.InfoModel;
import com.elveza.android.bean.info.InfoSearchHandler;
import com.elveza.android.berlin.Stock;
import com.elveza.android.data.DatabaseHelper;
import com.elveza.android.network.bean.LandMineInfo;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NewInfoRequest;
import com.elveza.android.network.http.NewInfoResponse;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.http.StructResponse;
import com.elveza.android.network.req.ReqNews38;
import com.elveza.android.network.resp.RespNews38;
import com.elveza.android.pulltorefresh.library.PullableListListener;
import com.elveza.android.pulltorefresh.library.PullableListView;
import com.elveza.android.stockquery.StockQueryHelper;
import com.elveza.android.stockquery.StockTableUpdater;
import com.elveza.android.util.Cacher;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.android.util.RobotiumLogMessage;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.adapter.MySimpleAdapter;
import com.elveza.gpad.news.fragment.NewsInfoContentFragment;
import com.cynono.android.berlin.MyApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * List fragment whose network callbacks (httpCompleted, exception, acceptResponse, autoSend,
 * needAutoSend) are driven by AbsBaseQuoteFragment; requests are queued through addRequest.
 */
public class FragmentNews extends AbsBaseQuoteFragment {

    /**
     * Logger named after the class's simple name; it records the exceptions caught in parsing and
     * click handling.
     */
    private LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(getClass().getSimpleName());

    /**
     * Also used when the arguments carry indexState 0, so a missing or zero value both fall back
     * to this channel.
     */
    private final int INDEX_DEFAULT = 6;// 默认是要闻精华
    /**
     * Selects the request in sendRequest: positive values map to fixed counter ids, -1 sends a
     * self-stock request for iChannelId, and -2 sends iChannelId itself as the counter id; -3 adds
     * URLs and summaries to the detail bundle.
     */
    private int mIndexState;

    /**
     * Used only together with mIndexState -1 or -2: it picks the self-stock channel, the label,
     * the cache type and the "no data" wording; 16 is sent to the server as 3.
     */
    private int iChannelId;// 用于判断“自选公司研报”跟“自选资讯”,“自选公告”的章节id头文件

    /**
     * Set by initDataBase; prepareMyStockInfo looks up stock names in mDataBase only while this is
     * true.
     */
    private boolean bDataBaseAvailable = false;
    private SQLiteDatabase mDataBase;
    private DatabaseHelper mDataBaseHelper;

    /**
     * Tells onPause which end of the pull list to complete: true completes the top (0), false the
     * bottom (1).
     */
    private boolean bTopRefresh = true;
    /**
     * Set by the pull callbacks and autoSend, and cleared as soon as any non-null response
     * arrives.
     */
    private boolean bRequesting = false;
    /**
     * Set by autoSend; while it is true, a refresh does not jump the list to row 1.
     */
    private boolean bAutoRefresh = false;

    /**
     * Also decides, in preparedTodayNews and prepareMyStockInfo, whether new rows replace or
     * extend mDataList, and whether standard-channel results are cached.
     */
    private int mPageChangeFlag = 0;// 用于区别请求是刷新还是翻页；  0为刷新，1为加载下一页
    private int mStyle = 0;             //0:极品资讯正常模式 1:实时快讯的特殊模式
    /**
     * One-based page number; requests send mPageId - 1, so page 3 goes out as 2. Caching and cache
     * loading only happen on page 1.
     */
    private int mPageId = 1;
    /**
     * A self-stock response with at least this many rows keeps the "more" button enabled, unless
     * the current page is 5.
     */
    private final int PAGEINCREAM = 20;// 请求参数(请求数量)

    private TextView mNoSelfStockText;
    private ListView mNormalListView;
    private PullableListView mPullListView;
    private SimpleAdapter mAdapter;

    /**
     * Created in onActivityCreated, then closed and nulled in onDestroyView; every save is guarded
     * by a null check for that reason.
     */
    private Cacher mCacher;
    private List<InfoModel> infoList;
    private String mChannelName;
    private RequestInterface mRequest;
    /**
     * Self-stock entries that have landmine info, rebuilt by setLandMineStockInfo. It is sent
     * inside the self-stock request, and when it is empty loadCache shows the "no data" text
     * instead of the cache.
     */
    private Vector<String[]> stockListLandMine = new Vector<String[]>();

    /**
     * Rows for both adapters, each a map keyed by "infoCode", "infoTitle", "infoShowTime" and
     * similar. Several methods replace the list instance, so mPullListHandler hands the current
     * instance to the adapter on every refresh.
     */
    private ArrayList<Map<String, Object>> mDataList = new ArrayList<Map<String, Object>>();
    private ArrayList<Map<String, String>> mChannelList = null;


    /**
     * Last parsed search result, set by mShowSearchResultHandler from the message object.
     */
    private ArrayList<InfoModel> mTempList;
    private String mKeyword;
    private String mSearchType;
    /**
     * Argument key for mStyle. A value of 1 asks for 40 rows instead of 20, enables auto refresh
     * with an interval of 30, and disables "load more".
     */
    public static final String TAG_STYLE = "style";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.info_main_new, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cacher and the click database helper are created before initView, which may load the
        // cache or handle clicks straight away.
        mCacher = new Cacher(getActivity());
        mDataBaseHelper = new DatabaseHelper(getActivity());
        // The database is opened and the self-stock list is built before initView, because
        // initView may send a self-stock request that reads stockListLandMine at once.
        initDataBase();
        setLandMineStockInfo();
        initView();
    }

    /**
     * Opens the stock database unless the stock table is being updated. In that case it registers
     * a finish handler that runs this method again, and bDataBaseAvailable stays false until then.
     * An already open database is reused.
     */
    private void initDataBase() {
        if (getActivity() != null) {
            StockTableUpdater updater = StockTableUpdater.getInstance(this.getActivity());
            boolean isInUpdate = updater.isInUpdate();
            if (!isInUpdate) {
                if (mDataBase == null || !mDataBase.isOpen()) {
                    mDataBase = StockQueryHelper.openDatabase(this.getActivity());
                }
            } else {
                // Callback from the updater once the update ends; it re-enters initDataBase so the
                // database is opened at that point.
                updater.setOnFinishUpdateHandler(new Handler() {
                    public void handleMessage(Message msg) {
                        initDataBase();
                        super.handleMessage(msg);
                    }
                });
            }

            if ((mDataBase != null) && (mDataBase.isOpen())) {
                bDataBaseAvailable = true;
            } else {
                bDataBaseAvailable = false;
            }
        }
    }

    /**
     * If a pull is still in progress, its animation is finished at the end that started it, so the
     * list is not left spinning; auto refresh then stops.
     */
    public void onPause() {
        super.onPause();
        if (bRequesting) {
            mPullListView.onRefreshComplete(null, bTopRefresh ? 0 : 1);
        }
        stopAutoSend();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Has the adapter re-read its database state and redraw, so changes made while the
        // fragment was hidden, for example rows opened in the detail view, are shown.
        if (mAdapter != null) {
            if (mAdapter instanceof MySimpleAdapter) {
                ((MySimpleAdapter) mAdapter).refreshDB();
            }
            mAdapter.notifyDataSetChanged();
        }
        // Only the real-time mode polls, restarting with an interval of 30 each time the fragment
        // resumes.
        if (mStyle == 1) {
            setAutoRefreshInterval(30);
            startAutoSend();
        }
    }

    @Override
    public void onDestroyView() {
        // Closes the helper, the cacher and the stock database. The cacher and the database are
        // nulled so that later null checks skip them.
        if (mDataBaseHelper != null) {
            mDataBaseHelper.close();
        }
        if (mCacher != null) {
            mCacher.close();
            mCacher = null;
        }
        if (mDataBase != null) {
            mDataBase.close();
            mDataBase = null;
        }
        super.onDestroyView();
    }

    /**
     * initBundle must run before initListView, because the list setup reads mStyle. A non-empty
     * keyword switches to search; otherwise the first page is shown from the cache or the network.
     */
    private void initView() {
        mNoSelfStockText = (TextView) getView().findViewById(R.id.warningText);
        initBundle();// 初始化变量
        initListView();

        if (mKeyword != null && !mKeyword.equals("")) {
            startSearch();
        } else {
            mPageChangeFlag = 0;
            mPageId = 1;
            showNewInfo();
        }
    }

    /**
     * Reads the fragment arguments into fields and empties mDataList. Keys that are absent give 0
     * or null.
     */
    public void initBundle() {
        Bundle bundle = this.getArguments();

        mDataList.clear();

        if (null != bundle) {
            iChannelId = bundle.getInt("channelId");
            mKeyword = bundle.getString("keyWord");
            mSearchType = bundle.getString("searchType");
            mChannelName = bundle.getString("channelName");
            mStyle = bundle.getInt(TAG_STYLE);
        }

        // 请求新闻列表的类型标识符, (默认是6,要闻精华, 0视为无效)
        mIndexState = bundle == null ? INDEX_DEFAULT : bundle.getInt("indexState");
        // Example: indexState 0 becomes 6, while -1 or 4 stay unchanged.
        mIndexState = (0 != mIndexState ? mIndexState : INDEX_DEFAULT);
    }

    private void startSearch() {
        // Spaces in the keyword become %20. msg_id 13 lets httpCompleted recognise the search
        // reply, and the query asks for 50 items.
        startProgress();
        mRequest = new SpecialRequest("http://203.0.113.10:8083/search/SearchXml.aspx?searchclass=news&q=" + mKeyword.replace(" ", "%20") + "&t=" + mSearchType +
                "&itemnum=50");
        ((SpecialRequest) mRequest).msg_id = 13;
        addRequest(mRequest);
    }

    /**
     * Wires the pull list: row taps, pull-down refresh, pull-up paging, footer height and the
     * adapter, which binds "infoTitle" and "infoShowTime" to the two text views of each item.
     */
    private void initListView() {
        mPullListView = (PullableListView) getView().findViewById(R.id.newinfolist);
        mNormalListView = (ListView) getView().findViewById(R.id.info_search_list);

        mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because && binds tighter than ||, this passes when mIndexState is neither 1 nor
                // 2, or when both the list and the data are non-null.
                if (mIndexState != 1 && mIndexState != 2
                        || mPullListView != null && mDataList != null) {
                    // List positions include header rows; with one header, a tap at position 3
                    // maps to data index 2. Out-of-range indices, such as the footer, are ignored.
                    int i = position - mPullListView.getHeaderViewsCount();
                    if (i >= 0 && i < mDataList.size()) {
                        onItemClicked(i);
                    }
                }
            }
        });

        // False in real-time mode; it is passed to the listener registration as the pull list's
        // style switch.
        boolean baseStyle = (1 != mStyle);

        mPullListView.setOnRefreshListener(new PullableListListener() {
            @Override
            public void onRefresh() {
                LogEvent.w(getActivity(), "info_pullrefresh");
                bRequesting = true;
                bTopRefresh = true;
                // Pull-down always reloads page 1 from the network, bypassing the cache.
                refreshInfo();
            }

            @Override
            public void onGetDown() {
                bRequesting = true;
                bTopRefresh = false;
                // Moves to the next page in append mode. loadCache only acts on page 1, so
                // showNewInfo goes straight to the network here.
                mPageId++;
                mPageChangeFlag = 1;
                showNewInfo();
            }
        }, baseStyle);
        mPullListView.setFooterHeight(mActivity.getResources().getDimensionPixelSize(R.dimen.info_listview_height));
        // The adapter holds the current mDataList instance; later replacements reach it through
        // notifyDataSetChanged(mDataList).
        mAdapter = new MySimpleAdapter(getActivity(), mDataList, R.layout.info_listitem,
                new String[]{"infoTitle", "infoShowTime"},
                new int[]{R.id.listitem_title, R.id.listitem_content});
        ((MySimpleAdapter) mAdapter).setStyle(mStyle);
        mPullListView.setAdapter(mAdapter);

        // The "more" button is shown from the start; responses later enable or disable it through
        // mBottomeHanlder.
        mPullListView.showMoreButton();
    }

    /**
     * Resets to a first-page refresh and requests without consulting the cache.
     */
    private void refreshInfo() {
        mPageChangeFlag = 0;
        mPageId = 1;
        sendRequest();
    }

    // 跳转到详细新闻页面
    private void onItemClicked(int position) {
        // Builds one array per field from all rows, marks the tapped row as clicked, and opens the
        // detail fragment with the tapped index so it can page through the same rows. A missing
        // map key throws on toString and ends in the catch block, so nothing opens.
        try {
            String[] articleArr = null;
            String[] titleArr = null;
            String[] showTimeArr = null;
            String[] columnArr = null;
            String[] source = null;
            String[] commentIdArr = null;
            String[] codeName = null;
            String[] stockNameArr = null;
            String[] infoUrlArr = null;
            String[] infoAuthorArr = null;

            if (mDataList != null) {
                articleArr = new String[mDataList.size()];
                titleArr = new String[mDataList.size()];
                showTimeArr = new String[mDataList.size()];

                columnArr = new String[mDataList.size()];
                source = new String[mDataList.size()];
                commentIdArr = new String[mDataList.size()];
                codeName = new String[mDataList.size()];
                stockNameArr = new String[mDataList.size()];
                infoUrlArr = new String[mDataList.size()];
                infoAuthorArr = new String[mDataList.size()];
            }

            Intent itemintent = new Intent();
            Bundle bundle = new Bundle();
            if (mDataList != null) {
                // The click is stored by infoCode and flagged on the row, so the redraw at the end
                // can show the row as read.
                mDataBaseHelper.insertClicked(mDataList.get(position).get("infoCode").toString());
                mDataList.get(position).put("isClicked", true);
                bundle.putInt("position", position);
                // The detail bundle's "state" carries iChannelId in self-stock mode, -3 for mode
                // -3 and 0 otherwise; self-stock mode also sets the app's landmine state to 2.
                if (mIndexState == -1) {
                    MyApp.getMyApp().setStateForLandmine(2);
                    bundle.putInt("state", iChannelId);
                } else if (mIndexState == -3) {
                    bundle.putInt("state", -3);
                } else {
                    bundle.putInt("state", 0);
                }

                // Self-stock rows come from prepareMyStockInfo, which is the only producer of
                // "codeName" and "infoTitleOrg". Their decorated titles are parsed for the stock
                // name.
                if (mIndexState == -1) {
                    for (int i = 0; i < mDataList.size(); i++) {
                        codeName[i] = mDataList.get(i).get("codeName").toString();
                        articleArr[i] = mDataList.get(i).get("infoCode").toString();
                        showTimeArr[i] = mDataList.get(i).get("infoShowTime").toString();
                        titleArr[i] = mDataList.get(i).get("infoTitleOrg").toString();

                        String stockName = mDataList.get(i).get("infoTitle").toString();
                        source[i] = mDataList.get(i).get("infoSource").toString();
                        // Takes the text between 【 and 】, e.g. "<font…>【ABC】</font>News" yields
                        // "ABC". A title without both brackets throws here.
                        stockNameArr[i] = stockName.substring(stockName.indexOf("【") + 1, stockName.indexOf("】"));
                        infoAuthorArr[i] = mDataList.get(i).get("infoAuthor").toString();
                    }
                } else {
                    // Only modes 0, 1 and -3 pass summaries; the other modes send no
                    // "simTitleArr".
                    if (mIndexState == 0 ||
                            mIndexState == 1 ||
                            mIndexState == -3) {
                        String[] simTitleArr = new String[mDataList.size()];
                        for (int i = 0; i < mDataList.size(); i++) {
                            simTitleArr[i] = mDataList.get(i).get("simTitle").toString();
                        }
                        bundle.putStringArray("simTitleArr", simTitleArr);
                    }
                    bundle.putString("infoTitle", mDataList.get(position).get("infoTitle").toString());
                    for (int i = 0; i < mDataList.size(); i++) {
                        articleArr[i] = mDataList.get(i).get("infoCode").toString();
                        showTimeArr[i] = mDataList.get(i).get("infoShowTime").toString();
                        titleArr[i] = mDataList.get(i).get("infoTitle").toString();
                        source[i] = mDataList.get(i).get("infoSource").toString();
                        infoAuthorArr[i] = mDataList.get(i).get("infoAuthor").toString();
                        // Column names: 1 and 2 use fixed labels, and every other mode uses the
                        // channel name from the arguments.
                        if (mIndexState == 1) {
                            columnArr[i] = "要闻精华";
                        } else if (mIndexState == 2) {
                            columnArr[i] = "即时滚动";
                        } else
                            columnArr[i] = mChannelName;

                        if (mIndexState == -3) {
                            infoUrlArr[i] = mDataList.get(i).get("infoUrl").toString();
                        }
                    }
                }
                if (mIndexState == -3) {
                    bundle.putStringArray("infoUrlArr", infoUrlArr);
                }
                // Arrays not filled for the current mode are still sent, holding only null
                // entries.
                bundle.putStringArray("codeName", codeName);
                bundle.putStringArray("commentIdArr", commentIdArr);
                bundle.putStringArray("articleArr", articleArr);
                bundle.putStringArray("infoShowTimeArr", showTimeArr);
                bundle.putStringArray("infoTitleOrgArr", titleArr);
                bundle.putStringArray("titleNameArr", columnArr);
                bundle.putStringArray("infoSourceArr", source);
                bundle.putStringArray("stockNameArr", stockNameArr);
                bundle.putStringArray("infoAuthorArr", infoAuthorArr);
                bundle.putString("label", getLable());

                itemintent.putExtras(bundle);
                mAdapter.notifyDataSetChanged();
                NewsInfoContentFragment fragment = new NewsInfoContentFragment();
                fragment.setArguments(bundle);
                // Replaces the current fragment with the detail fragment built from this bundle,
                // under the tag "news".
                CustomFragmentManger.replaceFragment(true, null, FragmentNewsContent.newInstace(bundle), "news");
            }
        } catch (Exception e) {
            log4j.error(e, e);
        }
    }

    private void setLandMineStockInfo() {
        // Rebuilds the list from scratch, keeping self-stock entries whose code, element 0, has
        // landmine info.
        if (stockListLandMine.size() != 0) {
            stockListLandMine.clear();
        }
        PadApplication app = PadApplication.getMyApp();
        int len = app.getSelfStockListSize();
        for (int i = 0; i < len; i++) {
            String code = app.getSelfStockList().get(i)[0];
            if (Stock.checkHasLandLineInfo(code)) {
                String[] temp = app.getSelfStockList(i);
                stockListLandMine.add(temp);
            }
        }
    }

    /**
     * 发送自选资讯请求
     *
     * @param channelId
     */
    private void sendLandMine(int channelId, int pageNo) {
        // pageNo is zero-based; on the first self-stock page the "more" button is disabled until
        // the response decides. Channel 16 is sent as 3, and the reply is read as type 38.
        if (mIndexState == -1 && pageNo == 0) {
            mPullListView.setBottomEnable(false);
        }
        StructRequest output = ReqNews38.createNews38(channelId == 16 ? 3 : channelId, stockListLandMine, pageNo);
        mRequest = new NewInfoRequest(output, 38);
        sendRequest(mRequest);
        // The request is queued before the output buffer is closed; mRequest keeps the last
        // request for acceptResponse and timeout retries.
        output.cloese();
    }

    /**
     * Dispatches on the response shape: a SpecialResponse with msg_id 13 is a search result; a
     * NewInfoResponse with type-20 data is a channel page; type-38 data is a self-stock page; and
     * non-null type-9999 data is an empty reply that disables "more".
     */
    @Override
    public void httpCompleted(ResponseInterface resp) {
        if (resp != null) {
            bRequesting = false;
            if (resp instanceof SpecialResponse) {
                SpecialResponse response = (SpecialResponse) resp; // 从返回值中将Response取出
                if (response.msg_id == 13)// 普通搜索返回结果
                {
                    Logger.d(RobotiumLogMessage.InfoNewMain_ZXSS_complete + mSearchType);//搜索结果：未知 以便于robotium测试
                    Message newMsg = new Message();
                    InfoSearchHandler handler = new InfoSearchHandler();
                    String searchResult = response.content;
                    // The search service marks hits in red spans; the markup is stripped so the
                    // parser and the titles see plain text.
                    searchResult = searchResult.replace("<span style=\"color:red;\">", "").replace("</span>", "");
                    ArrayList<InfoModel> searchList = handler.getList(searchResult);
                    newMsg.obj = searchList;
                    // Results go through a Handler, so list and visibility changes run on that
                    // Handler's looper rather than inside the network callback.
                    mShowSearchResultHandler.sendMessage(newMsg);
                }
            } else {
                try {
                    infoList = new ArrayList<InfoModel>();
                    byte[] data = ((NewInfoResponse) resp).getData(20);
                    if (data != null && data.length != 0) {
                        // Each record is fixed-width: int id, 60 title, 30 source, 30 author, int
                        // date, int time, 200 summary, 25 comment id and a 1-byte flag, which is
                        // 4+60+30+30+4+4+200+25+1 = 358 bytes. The strings are GB2312.
                        final int TITLESIZE = 60;//标题字节长度
                        final int SOURCESIZE = 30;//来源字节长度
                        final int AUTHORSIZE = 30;//作者字节长度
                        final int SIMTITLESIZE = 200;//摘要字节长度
                        final int COMMENTIDSIZE = 25;//评论id字节长度

                        StructResponse sin = new StructResponse(data);
                        // A leading int gives the record count; the loop reads exactly that many
                        // records.
                        int count = sin.readInt();
                        Logger.d("INFO count:" + count);
                        ArrayList<InfoModel> dataArrayList = new ArrayList<InfoModel>();
                        for (int i = 0; i < count; i++) {
                            InfoModel infoModel = new InfoModel();

                            int recordId = sin.readInt();
                            infoModel.setInfoCode(recordId + "");

                            // The title is read first because it decides the branch. Both branches
                            // must consume all 358 bytes, or every later record shifts.
                            String title = sin.readStringFromByteArray(TITLESIZE, "gb2312").trim();// 标题
                            // 过滤出"东方视点"
                            if (!title.contains("东方视点")) {
                                infoModel.setInfoTitle(title);
                                String source = sin.readStringFromByteArray(SOURCESIZE, "gb2312").trim();// 来源
                                infoModel.setInfoSource(source);
                                String author = sin.readStringFromByteArray(AUTHORSIZE, "gb2312").trim();// 作者
                                infoModel.setInfoAuthor(author);
                                int pubDate = sin.readInt();
                                int pubTime = sin.readInt();

                                // The display time joins the formatted date and time ints with a
                                // space.
                                infoModel.setInfoShowTime(Drawer.formatDate(pubDate).trim() + " " + Drawer.formatTime(pubTime).trim());

                                String summary = sin.readStringFromByteArray(SIMTITLESIZE, "gb2312").trim();// 摘要
                                infoModel.setInfoSimTitle(summary);

                                // Unlike the other fields, the comment id is stored untrimmed, so
                                // padding from the fixed width remains.
                                String commentId = sin.readStringFromByteArray(COMMENTIDSIZE, "gb2312");
                                infoModel.setInfoCommentId(commentId);

                                // Only a flag byte of 1 keeps the record; any other value drops it
                                // after all of its bytes were read.
                                boolean vis = sin.readByte() == 1;
                                if (vis) {
                                    dataArrayList.add(infoModel);
                                }
                            } else {
                                // 过滤的记录也要跳过其余字段(来源, 作者, 日期, 时间, 摘要, 评论id, 标志), 下一条才读对
                                sin.readStringFromByteArray(SOURCESIZE + AUTHORSIZE, "gb2312");
                                sin.readInt();
                                sin.readInt();
                                sin.readStringFromByteArray(SIMTITLESIZE + COMMENTIDSIZE, "gb2312");
                                sin.readByte();
                            }
                        }

                        // Refresh (flag 0) replaces mDataList, and paging merges without duplicate
                        // codes.
                        preparedTodayNews(dataArrayList, count);

                        refreshPullList();
                        closeProgress();
                        // Only first-page refreshes of channels with a cache type are saved, so
                        // paging never overwrites the cached first page.
                        Cacher.CacheType type = getCacheType();
                        if (mCacher != null && type != Cacher.CacheType.INVALID && mPageChangeFlag == 0) {
                            mCacher.saveCache(null, mDataList, type);
                        }
                    } else {
                        // With no type-20 data, the same response is checked for self-stock data.
                        byte[] landMineData = ((NewInfoResponse) resp).getData(38);
                        if (landMineData != null && landMineData.length != 0) {
                            List<LandMineInfo> list = RespNews38.getNewsPackage38(resp);
                            infoList = convertToInofModel(list);

                            // Example: 20 rows on page 2 keep "more" on; 20 rows on page 5, or 12
                            // rows on any page, turn it off.
                            if (infoList.size() >= PAGEINCREAM && mPageId != 5) {
                                enableBottom();
                            } else {
                                disableBottom();
                            }
                            prepareMyStockInfo(infoList);

                            if (mDataList.size() <= 100) {
                                Logger.d(RobotiumLogMessage.InfoNewMain_ZXZX_less100);//领航自选资讯 自选股<100 以便于robotium测试
                            } else {
                                Logger.d(RobotiumLogMessage.InfoNewMain_ZXZX_more100);//领航自选资讯 自选股>100 以便于robotium测试
                            }
                            refreshPullList();
                            closeProgress();
                            Cacher.CacheType type = getCacheType();
                            // The self-stock cache is gated on page 1 rather than on
                            // mPageChangeFlag.
                            if (mCacher != null && type != Cacher.CacheType.INVALID && mPageId == 1) {
                                mCacher.saveCache(null, mDataList, type);
                            }
                        } else {
                            // Reached when neither data type is present; non-null type-9999 data
                            // is treated as "no more rows".
                            NewInfoResponse newResp = ((NewInfoResponse) resp);
                            byte[] dataRestult = newResp.getData(9999);
                            if (dataRestult != null) {
                                //空包，无数据
                                disableBottom();
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is logged only; the list and the progress indicator are left
                    // as they were.
                    log4j.error(e, e);
                }
            }
        }
    }

    /**
     * Turns search results into rows. Page 1 starts a fresh list instance, and titles containing
     * the filtered phrase are dropped. An empty or null code becomes "00000".
     */
    private void prepareData(ArrayList<InfoModel> infoList) {

        if (infoList != null) {
            if (mDataList == null || mPageId == 1) {
                mDataList = new ArrayList<Map<String, Object>>();
            }
            ArrayList<Map<String, Object>> tempDataList = new ArrayList<Map<String, Object>>();
            for (InfoModel info : infoList) {
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put("infoId", info.getInfoId());
                item.put("infoCode", info.getInfoCode());
                if (info.getInfoCode() == null || info.getInfoCode().equals("")) {
                    item.put("infoCode", "00000");
                }
                item.put("infoSource", info.getInfoSource());
                String title = info.getInfoTitle();
                item.put("infoTitle", title);
                //滤除“东方视点”标题的消息
                if (!title.contains("东方视点")) {
                    item.put("simTitle", info.getInfoSimTitle());
                    item.put("infoUrl", info.getInfoUrl());
                    item.put("infoColor", info.getInfoTitleColor());
                    item.put("infoOrgTime", info.getInfoShowTime());
                    // Keeps characters 0–9 and 11–15 of the original time, joined by a space; a
                    // 19-character time loses its last three characters, and a string shorter than
                    // 16 throws.
                    String showTimeStr = info.getInfoShowTime().substring(0, 10) + " " + info.getInfoShowTime().substring(11, 16);
                    item.put("infoShowTime", showTimeStr);
                    tempDataList.add(item);
                }
            }
            mDataList.addAll(tempDataList);
        }
    }

    /**
     * Maps parsed channel records to rows. A refresh swaps in a new list instance, and paging
     * appends through mergeList; count is not read.
     */
    protected void preparedTodayNews(ArrayList<InfoModel> infoList, int count) {
        if (mDataList == null) {
            mDataList = new ArrayList<Map<String, Object>>();
        }

        ArrayList<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();

        for (InfoModel info : infoList) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("infoCode", info.getInfoCode());
            String title = info.getInfoTitle();
            try {
                item.put("infoTitle", title);
            } catch (Exception e) {
                log4j.error(e, e);
            }
            item.put("infoShowTime", info.getInfoShowTime());
            item.put("infoSource", info.getInfoSource());
            item.put("infoCommentId", info.getInfoCommentId());

            item.put("simTitle", info.getInfoSimTitle());
            item.put("infoAuthor", info.getInfoAuthor());

            tempList.add(item);
        }

        if (mPageChangeFlag == 0) {
            mDataList = tempList;
        } else {
            mergeList(tempList, false);
        }
    }

    /**
     * 向mDataList中添加内容时，需要进行过滤，不能把重复内容占位
     *
     * @param dataList
     * @param head     是否为添加到数据前面
     */
    private void mergeList(ArrayList<Map<String, Object>> dataList, boolean head) {
        // Appends rows whose infoCode is not yet in mDataList. Example: existing codes {101, 102}
        // plus incoming {102, 103} appends only 103. The caller's list is modified in place.
        HashMap<String, Integer> exsistInfoCode = new HashMap<String, Integer>();
        // mDataList已有数据
        for (int i = 0; i < mDataList.size(); i++) {
            exsistInfoCode.put((String) mDataList.get(i).get("infoCode"), i);
        }

        // The loop walks backwards, so removing an item does not shift indices that have not been
        // visited yet.
        for (int i = dataList.size() - 1; i >= 0; i--) {
            String infoCode = (String) dataList.get(i).get("infoCode");
            if (exsistInfoCode.containsKey(infoCode)) {
                dataList.remove(i);
            }
        }
        mDataList.addAll(dataList);
    }

    /**
     * A timeout while nothing is shown resends the same request. Any other error finishes the
     * pull, hides progress and marks the request failed; the server's "no info" error shows the
     * empty text on page 1 and disables "more" on later pages.
     */
    public void exception(Exception e, HttpHandler handler) {
        if (e != null && e.getMessage() != null) {
            if (e.getMessage().equals("网络连接超时...") &&
                    (mDataList == null || mDataList.size() == 0)) {
                addRequest(mRequest);
            } else {
                mPullListView.onRefreshComplete(null, mPageChangeFlag == 0 ? 0 : 1);
                closeProgress();
                requestSuccess = false;
                if (e.getMessage().equals("New Info Return Error!")) {
                    if (mPageId == 1) {
                        showNoInfoDialog();
                    } else {
                        mPullListView.setBottomEnable(false);
                    }
                }
            }
        }
    }

    @Override
    public boolean acceptResponse(RequestInterface request) {
        if (mPageChangeFlag != 0) {
            closeProgress();
        }
        if (request.equals(mRequest)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Through the handler, what 0 disables the "more" button and 1 enables it.
     */
    private void disableBottom() {
        mBottomeHanlder.sendEmptyMessage(0);
    }

    private void enableBottom() {
        mBottomeHanlder.sendEmptyMessage(1);
    }

    /**
     * Channels 1, 2 and 16 get a noun for the message; any other channel leaves it empty. The text
     * is set on the UI thread, and mPullListHandler hides it again on the next refresh.
     */
    public void showNoInfoDialog() {
        String type = new String();
        switch (iChannelId) {

            case 1:
                type = "新闻";
                break;
            case 2:
                type = "公告";
                break;
            case 16:
                type = "研究报告";
                break;
            default:
                break;
        }
        final String titile = type;// 去掉“自选”
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNoSelfStockText.setText("您的自选股没有" + titile);
                mNoSelfStockText.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * infoId holds the stock code from convertToInofModel. A self-stock match prefixes the title
     * with the stock's name, element 1; otherwise the name comes from the database, or the code is
     * shown without its first two characters. A refresh clears the same list instance before
     * appending.
     */
    private void prepareMyStockInfo(List<InfoModel> infoList2) {
        if (mDataList == null) {
            mDataList = new ArrayList<Map<String, Object>>();
        }
        ArrayList<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < infoList2.size(); i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            InfoModel info = infoList2.get(i);
            item.put("infoCode", info.getInfoCode().trim());
            boolean isInMyStock = false;
            Vector<String[]> myStock = PadApplication.getMyApp().getSelfStockList();
            for (String[] stock : myStock) {
                if (stock[0].equals(info.getInfoId())) {
                    String title = info.getInfoTitle().trim();
                    String titleOrg = info.getInfoTitle().trim();
                    item.put("infoTitle", "<font color='#649FEE'>【" + stock[1].trim() + "】</font>" + title);
                    item.put("infoTitleOrg", titleOrg);
                    item.put("codeName", stock[0].trim());
                    isInMyStock = true;
                    break;
                }
            }

            if (!isInMyStock) {
                if (bDataBaseAvailable) {
                    // An empty query result falls back to the shortened code and uses infoCode as
                    // "codeName"; otherwise the first match supplies both name and code.
                    List<StockQueryHelper.QueryResult> stockList = StockQueryHelper.queryStockByCode(mDataBase, info.getInfoId().trim());
                    String title = info.getInfoTitle().trim();
                    String titleOrg = info.getInfoTitle().trim();
                    if (stockList.size() == 0) {
                        // substring(2) drops two leading characters, so an eight-character id is
                        // shown as its last six.
                        item.put("infoTitle", "<font color='#649FEE'>【" + info.getInfoId().substring(2) + "】</font>" + title);
                        item.put("codeName", info.getInfoCode().trim());
                    } else {

                        item.put("infoTitle", "<font color='#649FEE'>【" + stockList.get(0).name.trim() + "】</font>" + title);
                        item.put("codeName", stockList.get(0).code.trim());
                    }
                    item.put("infoTitleOrg", titleOrg);
                } else {
                    item.put("infoTitle", "<font color='#649FEE'>【" + info.getInfoId().substring(2) + "】</font>" + info.getInfoTitle().trim());
                    item.put("infoTitleOrg", info.getInfoTitle().trim());
                    item.put("codeName", info.getInfoCode().trim());
                }
            }
            // Self-stock rows carry a fixed author value, so onItemClicked always finds the key.
            item.put("infoAuthor", "author");
            item.put("infoSource", info.getInfoSource().trim());
            item.put("infoShowTime", info.getInfoShowTime().trim());
            tempList.add(item);
        }

        if (mPageChangeFlag == 0) {
            mDataList.clear();
        }
        mDataList.addAll(tempList);
    }

    /*
      * handle search result
      */
    private Handler mShowSearchResultHandler = new Handler() {
        // An empty result leaves the screen unchanged. Otherwise the rows are rebuilt and shown in
        // a separate plain list that replaces the pull list for search mode.
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            mTempList = (ArrayList<InfoModel>) msg.obj;
            if (mTempList == null || mTempList.size() == 0) {
                return;
            } else {
                prepareData(mTempList);
                MySimpleAdapter adapter = new MySimpleAdapter(FragmentNews.this.getActivity(), mDataList, R.layout.info_listitem, new String[]{"infoTitle", "infoShowTime"},
                        new int[]{R.id.listitem_title, R.id.listitem_content});
                mNormalListView.setVisibility(View.VISIBLE);
                mPullListView.setVisibility(View.GONE);
                mNormalListView.setAdapter(adapter);
                closeProgress();
            }
        }
    };

    /**
     * handle top bottom event
     * msg.what 0 表示禁用底部查看更多按钮  1表示开放
     */
    private Handler mBottomeHanlder = new Handler() {
        // msg.what 0 disables the "more" button; any other value enables it.
        public void handleMessage(Message msg) {
            mPullListView.setBottomEnable(msg.what == 0 ? false : true);
        }
    };

    /**
     * handle scroll event
     */
    private Handler mScrollHandler = new Handler() {
        // Scrolls the pull list so row arg1 sits arg2 pixels from the top.
        public void handleMessage(Message msg) {
            mPullListView.setSelectionFromTop(msg.arg1, msg.arg2);
        }
    };

    /**
     * Defers the adapter refresh to mPullListHandler, so it runs on that Handler's looper.
     */
    private void refreshPullList() {
        mPullListHandler.sendEmptyMessage(0);
    }
    /*
    * handle refresh event
    */

    private Handler mPullListHandler = new Handler() {
        // Passes the current mDataList because the list instance may have been replaced. A manual
        // refresh then jumps to row 1, the pull is completed at the matching end, and the empty
        // text is hidden.
        public void handleMessage(Message msg) {
            ((MySimpleAdapter) mAdapter).notifyDataSetChanged(mDataList);
            if (mPageChangeFlag == 0 && !bAutoRefresh) {
                mPullListView.setSelection(1);
            }
            if (mPullListView.getVisibility() != View.VISIBLE) {
                mPullListView.setVisibility(View.VISIBLE);
            }
            mPullListView.onRefreshComplete(null, mPageChangeFlag == 0 ? 0 : 1);
            mNoSelfStockText.setVisibility(View.GONE);
            if (mStyle == 1) {
                mPullListView.setBottomEnable(false);//实时快讯模式不加载更多
            }
            closeProgress();
        }
    };

    /**
     * Queues the request with the base class; it is used by both send paths.
     */
    public void sendRequest(RequestInterface request) {
        addRequest(request);
    }

    /**
     * Chinese label for the detail bundle. Mode -1 is named by channel, and any unmapped mode or
     * channel gives "***".
     */
    private String getLable() {
        String s;
        switch (mIndexState) {
            case 1:
                s = "大盘分析";
                break;
            case 2:
                s = "个股分析";
                break;
            case 3:
                s = "公司研究";
                break;
            case 4:
                s = "即时滚动";
                break;
            case 5:
                s = "美股要闻";
                break;
            case 7:
                s = "主力动向";
                break;
            case 6:
                s = "要闻精华";
                break;
            case -1:
                switch (iChannelId) {
                    case 1:
                        s = "自选新闻";
                        break;
                    case 2:
                        s = "自选公告";
                        break;
                    case 16:
                        s = "自选研究报告";
                        break;
                    default:
                        s = "***";
                        break;
                }
                break;
            default:
                s = "***";
                break;
        }
        return s;
    }

    /**
     * Cache slot per mode. Modes 7 and 8 share one slot, and INVALID turns off both loading and
     * saving.
     */
    private Cacher.CacheType getCacheType() {
        Cacher.CacheType type;
        switch (mIndexState) {
            case 1:
                type = Cacher.CacheType.DPFX;
                break;
            case 2:
                type = Cacher.CacheType.GGDJ;
                break;
            case 3:
                type = Cacher.CacheType.GSYJ;
                break;
            case 4:
                type = Cacher.CacheType.JSGD;
                break;
            case 5:
                type = Cacher.CacheType.MGYW;
                break;
            case 8:
                type = Cacher.CacheType.ZLDX;
                break;
            case 7:
                type = Cacher.CacheType.ZLDX;
                break;
            case 6:
                type = Cacher.CacheType.YWJH;
                break;
            case -1:
                switch (iChannelId) {
                    case 1:
                        type = Cacher.CacheType.ZXXW;
                        break;
                    case 2:
                        type = Cacher.CacheType.ZXGG;
                        break;
                    case 16:
                        type = Cacher.CacheType.ZXYB;
                        break;
                    default:
                        type = Cacher.CacheType.INVALID;
                        break;
                }
                break;
            default:
                type = Cacher.CacheType.INVALID;
                break;
        }
        return type;
    }

    /**
     * 获取缓存数据
     *
     * @return true 表示缓存加载成功； false 表示加载失败
     */
    private boolean loadCache(boolean refresh) {
        // Works only for page 1 with an empty list. Self-stock mode without landmine stocks shows
        // the empty text and returns false, so showNewInfo still requests. A non-empty cache
        // returns true; with refresh set, it resets the pull list, and real-time mode also fetches
        // fresh data.
        boolean isSuccess = false;
        if (mPageId == 1 && (mDataList == null || mDataList.size() == 0)) {
            Cacher.CacheType type = getCacheType();
            if (type != Cacher.CacheType.INVALID) {
                if (mIndexState == -1
                        && (stockListLandMine == null || stockListLandMine.size() == 0)) {
                    showNoInfoDialog();
                } else {
                    // mDataList is replaced by the cached list, which may be null; the checks
                    // below treat null like empty.
                    mDataList = mCacher.loadCache(null, type);
                    if (mDataList != null && mDataList.size() > 0) {
                        if (refresh) {
                            mPullListView.iniList();
                            if (mStyle == 1) {
                                sendRequest();
                            }
                        }
                        refreshPullList();
                        isSuccess = true;
                    }
                }
            }
        }
        return isSuccess;
    }

    /**
     * A request is sent only when no usable cache was shown.
     */
    public void showNewInfo() {
        if (!loadCache(true)) {
            sendRequest();
        }
    }

    /**
     * Maps mIndexState to a counter id for send. -1 sends a self-stock request with a zero-based
     * page, -2 uses iChannelId as the counter, and unmapped modes send nothing.
     */
    private void sendRequest() {
        switch (mIndexState) {
            case 1:
                send(407);
                break;
            case 2:
                send(415);
                break;
            case 3:
                send(417);
                break;
            case 4:
                send(9999);
                break;
            case 5:
                send(436);
                break;
            case 7:
                send(423);
                break;
            case 6:
                send(345);
                break;
            case -1:
                sendLandMine(iChannelId, mPageId - 1);
                break;
            case -2:
                send(iChannelId);// 自选资讯
                break;
            default:
                break;
        }
    }

    /**
     * 发送资讯列表请求
     *
     * @param counterId 栏目id
     */
    public void send(int counterId) {
        // Writes the counter id, the zero-based page and the page size. Example: page 2 in normal
        // mode writes counter, 1, 20. The reply is read as type 20 in httpCompleted.
        Logger.d(counterId + RobotiumLogMessage.InfoNewMain_send + mPageId);
        StructRequest output = new StructRequest();
        output.writeInt(counterId);
        output.writeInt(mPageId - 1);//页码从0开始
        if (mStyle == 1) {
            output.writeInt(40);
        } else {
            output.writeInt(20);
        }
        mRequest = new NewInfoRequest(output, 20);
        sendRequest(mRequest);
        output.cloese();
    }

    protected void autoSend() {
        // Polling reloads page 1 as a refresh. bAutoRefresh keeps the list from jumping to row 1
        // while the user reads.
        bTopRefresh = true;
        bRequesting = true;
        bAutoRefresh = true;
        mPageChangeFlag = 0;
        mPageId = 1;
        sendRequest();
    }

    @Override
    protected boolean needAutoSend() {
        // Only the real-time style asks the base class to poll.
        return mStyle == 1;
    }

    private List<InfoModel> convertToInofModel(List<LandMineInfo> list) {
        // The record id becomes infoCode, and the stock string goes into infoId for
        // prepareMyStockInfo. Summary and comment id are empty, and a null list gives an empty
        // result.
        List<InfoModel> result = new ArrayList<InfoModel>();
        if (list != null) {
            for (LandMineInfo info : list) {
                InfoModel infoModel = new InfoModel();
                infoModel.setInfoCode("" + info.getRecordId());
                infoModel.setInfoTitle(info.getTitle());
                infoModel.setInfoSource(info.getSource());
                infoModel.setInfoAuthor(info.getAuthor());
                infoModel.setInfoShowTime(info.getPubTime());
                infoModel.setInfoSimTitle("");
                infoModel.setInfoCommentId("");
                infoModel.setInfoId(info.getMyStockString());
                result.add(infoModel);
            }
        }
        return result;
    }

}

/*
 * Shows a paged ranking of global stocks in a two-part TableView, sorted by the server, and
 * refreshes it. onActivityCreated builds the table and header, picks a page size and calls send().
 * send() issues a 5502 request with the current sort field, direction, start position and count,
 * and keeps the returned request handles in autoHash. httpCompleted parses the reply and setData
 * stores the rows in copyList and NearStockManager; setDataHandler then copies them into
 * StockInfoList for display and moves the window start. Header taps re-sort, scrolling to either
 * end fetches an overlapping window, row taps open a chart, and auto-refresh runs between onResume
 * and onPause.
 */
package com.elveza.gpad.ui.fragment;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elveza.android.analyse.LogEvent;
import com.elveza.android.bean.stocktable.outer.OuterRankingInfo;
import com.elveza.android.berlin.Stock;
import com.elveza.android.global.NearStockManager;
import com.elveza.android.global.TimeManager;
import com.elveza.android.network.bean.Package5502;
import com.elveza.android.network.http.CommResps;
import com.elveza.android.network.http.CommonRequest;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.req.outer.ReqPackage5502;
import com.elveza.android.network.resp.Package4113;
import com.elveza.android.network.resp.outer.RespPackage5502;
import com.elveza.android.util.ActionEvent;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.android.util.RobotiumLogMessage;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.adapter.stocktable.GlobalStockAdapter;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.FeelEndScrollView;
import com.elveza.gpad.ui.TableView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Settings come from the Bundle given to this non-default constructor, which is what the
 * ValidFragment lint check flags.
 */
@SuppressLint("ValidFragment")
public class FragmentGlobalStock extends FragmentMarketBase {

    private List<OuterRankingInfo> StockInfoList;
    private static final String TAG = "GlobalStock";
    private CommResps resps = new CommResps();
    private LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(TAG);
    private Hashtable<String, RequestInterface> autoHash = new Hashtable<String, RequestInterface>();
    private Hashtable<String, Integer> previousStocks = new Hashtable<String, Integer>();
    private Hashtable<String, Boolean> mAnnouncements = new Hashtable<String, Boolean>();

    private String titleName = "";
    private byte listRange = 0;
    private byte fromMain;

    private Package4113 mPackage4113;
    private Package5502 mPackage5502;

    private GlobalStockAdapter adapter;
    private final byte ASC = 0x0;
    private final byte DESC = 0x1;

    private String[] header = {"最新", "涨幅%", "涨跌", "最高", "最低", "开盘", "昨收"};

    private byte[] mHeaderSortField = {12, 33, 34, 10, 11, 9, 8};

    private List<OuterRankingInfo> copyList;
    SharedPreferences sp;
    boolean isLooked_config;

    /**
     * A null bundle leaves listRange 0, titleName empty and the inherited sortType and sortIndex
     * unchanged.
     */
    public FragmentGlobalStock(Bundle bundle) {
        if (bundle != null) {
            listRange = (byte) bundle.getByte("listRange", (byte) 0x0);
            titleName = bundle.getString("titleName");
            sortType = (byte) bundle.getByte("sortType", (byte) 0x0);
            sortIndex = (byte) bundle.getByte("sortIndex", (byte) 0x0);
            fromMain = (byte) bundle.getByte("fromMain", (byte) 0x0);
        }
    }

    /**
     * Clears NearStockManager and previousStocks, then adds the stocks in list order;
     * itemClickListener relies on that order when it sets the current position to the tapped row.
     * A null list only clears both.
     */
    private void initNearStockList(List<OuterRankingInfo> stock) {
        NearStockManager.init();
        previousStocks.clear();
        if (stock != null) {
            int len = stock.size();
            for (int i = 0; i < len; i++) {
                OuterRankingInfo s = stock.get(i);
                // Prices are truncated to int when stored.
                previousStocks.put(s.getCode(), (int) s.getPrice());
            }
            len = stock.size();
            for (int i = 0; i < len; i++) {
                OuterRankingInfo s = stock.get(i);
                // Fields the ranking row does not carry are passed as "0" or 0.
                NearStockManager.add(s.getCode(), s.getName(), s.getCurrentPrice(), s.getDelta(), s.getRate(), s.getHighPrice(),
                        s.getLowPrice(), "0", "0", 0, 0, 0);
            }
        }
    }

    boolean[] isPressed = new boolean[header.length];
    private LinearLayout[] headerLayout = new LinearLayout[header.length];
    private TextView[] headerView = new TextView[header.length];
    private ImageView[] sortArrow = new ImageView[header.length];

    /**
     * Each header tap walks all seven columns: the tapped one gets the selected colour and an
     * arrow, and any other pressed column is reset, so at most one column shows an arrow.
     */
    private View.OnClickListener headerClickHandler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            for (int i = 0; i < headerLayout.length; i++) {

                if (headerLayout[i].equals(v)) {

                    headerView[i].setTextColor(mActivity.getResources().getColor(
                            R.drawable.tableview_right_header_textcolor_selected));
                    sortArrow[i].setVisibility(View.VISIBLE);
                    resetTableViewVerticleScroller();

                    // First tap on a column sorts it descending by that column's server field; for
                    // example tapping "涨幅%" sets sortIndex 33.
                    if (!isPressed[i]) {

                        isPressed[i] = true;
                        sortArrow[i].setBackgroundResource(R.drawable.sortdownarrow);
                        sortIndex = mHeaderSortField[i];
                        sortType = DESC;
                        LogEvent.w(getActivity(), ActionEvent.ZD_QQ_INDEX[i][1]);
                        send();

                    } else {

                        // Further taps on the same column toggle between DESC and ASC and resend.
                        // The event index is [i][1] for descending and [i][0] for ascending.
                        if (sortType == DESC) {
                            LogEvent.w(getActivity(), ActionEvent.ZD_QQ_INDEX[i][0]);
                            sortType = ASC;
                            sortArrow[i].setBackgroundResource(R.drawable.sortuparrow);
                            send();
                        } else {
                            sortType = DESC;
                            LogEvent.w(getActivity(), ActionEvent.ZD_QQ_INDEX[i][1]);
                            sortArrow[i].setBackgroundResource(R.drawable.sortdownarrow);
                            send();
                        }

                    }

                } else if (isPressed[i]) {

                    // Restores the previously sorted column's plain colour and hides its arrow.
                    headerView[i].setTextColor(mActivity.getResources().getColor(
                            R.drawable.tableview_right_header_textcolor));
                    isPressed[i] = false;
                    sortArrow[i].setVisibility(View.GONE);

                }

            }

        }

    };
    private TableView.OnTableItemClickListener itemClickListener = new TableView.OnTableItemClickListener() {

        @Override
        public void onItemClick(boolean isTopRow, AdapterView<?> parent, View view, int position, long id) {
            // Rebuilds NearStockManager from copyList, which holds the same rows as StockInfoList
            // once setDataHandler has run.
            initNearStockList(copyList);
            NearStockManager.setCurrentPosition(position);
            // Steps back once and then forward from the set position; the chart opens only when
            // the stock returned is not null.
            NearStockManager.getPreviousStock();
            Stock mStock = NearStockManager.getNextStock();
            if (mStock != null) {
                CustomFragmentManger.openChartFragment(true, getFragmentManager(), "chart", mStock);
            }
        }

    };

    /**
     * Shows the right header. intialView posts to it 500 ms after hiding that header.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            showHeadView();
        }

    };
    boolean isRun = false;

    /**
     * Every view is looked up through getActivity(), so this must run after the activity's layout
     * exists.
     */
    public void intialView() {

        mTableView = (TableView) getActivity().findViewById(R.id.listview);
        Paint paint = new Paint();
        paint.setTextSize(mActivity.getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
        // The left column is as wide as a sample name measured at the row text size, plus 10 px.
        mTableView.setLeftPartWidth(((int) paint.measureText("长虹CWB1")) + 10);
        mTableView.setLeftHeader(R.layout.leftsortheader_globalstock);
        mTableView.setRightHeader(R.layout.rightsortheader_7cols);

        mTableView.setCacheDataCount(mCacheDataCount);
        mTableView.setOnTableItemClickListener(itemClickListener);
        mTableView.setOnPositionChangeListener(new TableView.OnPositionChangeListener() {
            private int mPreviousFirstPosition = 0;

            @Override
            public void onChange(int startPosition, int visibleItemCount) {
                // Turns the visible offset into a 1-based absolute row: with mItemStartPosition
                // 20, startPosition 5 and 10 visible rows, the toast reads 26~35. It fires only
                // when the first row changes.
                int first = mItemStartPosition + startPosition + 1;
                if (first != mPreviousFirstPosition) {
                    mPreviousFirstPosition = first;

                    int last = first + visibleItemCount - 1;
                    String text = "当前显示：" + first + "~" + last + " 总共：" + mTotalCount;

                    // One toast is reused, so fast scrolling updates its text instead of queuing
                    // toasts.
                    if (sToast == null) {
                        sToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
                    } else {
                        sToast.setText(text);
                    }
                    sToast.show();
                }
            }
        });

        mTableView.setOnReachEndListener(new FeelEndScrollView.OnReachEndListener() {

            @Override
            public void onReachEnd(int whichEnd) {
                // Top end: fetches a double-size window that starts one page earlier. With a cache
                // of 20 and start 40, it asks for 40 rows from 20, so rows 20–59 overlap the first
                // page already shown.
                if (whichEnd == 0) {
                    if (mItemStartPosition > 0) {
                        mRequestPosition = mItemStartPosition - mCacheDataCount;
                        mRequestCount = mCacheDataCount << 1;
                        closeProgress();
                        send();
                    }
                } else if (whichEnd == 1) {
                    // Bottom end: fires only when rows remain beyond the loaded window. With start
                    // 0, 20 rows loaded, a cache of 20 and a total of 100, it asks for 40 rows
                    // from 0.
                    if (mItemStartPosition + StockInfoList.size() < mTotalCount) {
                        mRequestPosition = mItemStartPosition + StockInfoList.size() - mCacheDataCount;
                        mRequestCount = mCacheDataCount << 1;
                        closeProgress();
                        send();
                    }
                }

            }

        });

        // The posted runnable runs after this method returns, so StockInfoList, assigned below, is
        // set by then. The right part is scaled by header.length/7, which gives the full width for
        // seven columns.
        mTableView.post(new Runnable() {

            @Override
            public void run() {
                mTableView.setRightPartActualWidth(mTableView.getRightPartWidth() * header.length / 7);
                mTableView.notifyDataSetChanged(false, null, StockInfoList);
                Log.d("scroll", "notifyDataSetChanged:0");
            }

        });

        // At first the adapter and the table share this list. Later setDataHandler replaces the
        // field with a clone on each reply.
        StockInfoList = new ArrayList<OuterRankingInfo>();
        copyList = new ArrayList<OuterRankingInfo>();
        adapter = new GlobalStockAdapter(getActivity(), null, StockInfoList);
        mTableView.setTableAdapter(adapter);

        int[] headerLayoutIDs = { R.id.headerlayout1, R.id.headerlayout2, R.id.headerlayout3, R.id.headerlayout4, R.id.headerlayout5,
                R.id.headerlayout6, R.id.headerlayout7 };
        int[] headViewIDs = { R.id.headview1, R.id.headview2, R.id.headview3, R.id.headview4, R.id.headview5, R.id.headview6,
                R.id.headview7 };
        int[] sortArrowIDs = { R.id.sortarrow1, R.id.sortarrow2, R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5, R.id.sortarrow6,
                R.id.sortarrow7 };
        // Index ii names the same column in header, mHeaderSortField and the three view arrays.
        for (int ii = 0, len = headerLayout.length; ii < len; ii++) {
            headerLayout[ii] = (LinearLayout) getActivity().findViewById(headerLayoutIDs[ii]);
            headerView[ii] = (TextView) getActivity().findViewById(headViewIDs[ii]);
            sortArrow[ii] = (ImageView) getActivity().findViewById(sortArrowIDs[ii]);
            headerLayout[ii].setOnClickListener(headerClickHandler);
            sortArrow[ii].setVisibility(View.GONE);
            // A negative sort field makes a column not clickable; none of the current fields are
            // negative.
            if (mHeaderSortField[ii] < 0) {
                headerLayout[ii].setClickable(false);
            }
            headerView[ii].setText(header[ii]);
        }
        // The right header stays hidden until handler shows it 500 ms later.
        mTableView.hideRightHeader();
        handler.sendEmptyMessageDelayed(0, 500);

    }

    private void showHeadView() {
        mTableView.showRightHeader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.quote_ranking_list, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // intialView must come first because initCacheDateCnt reads mTableView and sends through
        // it.
        intialView();
        initCacheDateCnt(mTableView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-refresh is started here and stopped in onPause, so it runs only while the fragment
        // is visible.
        startAutoSend();
    }

    private void initCacheDateCnt(final TableView view) {
        // Ranges 0x66 and 0x26 use a fixed page of 30 rows and send at once, without waiting for
        // layout.
        if (listRange == 0x66 || listRange == 0x26) {
            mRequestCount = 30;
            mCacheDataCount = 30;
            send();
        } else {
            // Page size depends on how many rows fit in the laid-out table
            view.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Runs 100 ms later so the table has a height. Example: height 600, header 50
                    // and row 40 give 13.75 rows, above 10, so pages are 20 rows.
                    float height = view.getHeight();
                    float rowHeight = view.getRowHeight();
                    float headHeight = view.getHeadHeight();
                    final float rowNum = (height - headHeight) / rowHeight;
                    if (rowNum > 10) {
                        mCacheDataCount = 20;
                    } else {
                        mCacheDataCount = 10;
                    }
                    mRequestCount = mCacheDataCount;
                    // Resets the window to the first page and the total to zero before the first
                    // request.
                    mItemStartPosition = 0;
                    mRequestPosition = 0;
                    mRequestCount = mCacheDataCount;
                    mTotalCount = 0;
                    view.setCacheDataCount(mCacheDataCount);

                    Logger.i("", "row num is==>>>" + rowNum + ",CACHE_DATA_COUNT is ==>>" + mCacheDataCount);
                    send();
                }
            }, 100);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoSend();
        TimeManager.clean();
    }

    @Override
    public void exception(Exception e, HttpHandler handler) {
        // The failure is always shown. A retry through autoSend happens only on the
        // connection-timeout message and only while no rows have arrived yet.
        failProgress(e.getMessage());
        if ("网络连接超时...".equals(e.getMessage()) && StockInfoList.size() == 0) {
            autoSend();
        }
    }

    /**
     * The request is stored under key "0", which acceptResponse and autoSend do not read. The next
     * send() clears it.
     */
    public void setAutoRequest(RequestInterface request) {
        autoHash.put("0", request);
    }

    protected void send() {
        Logger.d(RobotiumLogMessage.SORT_CLICK + "_" + sortType + "_" + sortIndex + "_" + titleName);
        // Until initCacheDateCnt sets a page size, mCacheDataCount is 0 and taps or scrolls send
        // nothing.
        if (mCacheDataCount != 0) {
            // The centre progress is skipped while the table sits at an end, where the table's own
            // top and bottom bars show loading.
            if (!mTableView.isOnEnd()) {
                startProgress();
            }
            // Asks for the current sort field and direction, window position and count. The field
            // list includes every value in mHeaderSortField, and "100" must match the argument
            // given to the parser in httpCompleted.
            StructRequest request5502 = ReqPackage5502.getCommonPackage5502(sortIndex, sortType, mRequestPosition, mRequestCount, new int[] { 3, 4, 8, 9, 10, 11,
                    12, 33, 34, 35, 36 }, 0, new String[] { String.valueOf(100) });

            StructRequest[] temp = new StructRequest[] { request5502 };
            RequestInterface request = new CommonRequest(temp, 0, true, true);
            log4j.info("FragmentGlobalStock sendRequest in activity,reqID is==>>" + request.hashCode());

            // autoHash is replaced by the new handles, so auto-refresh and acceptResponse follow
            // the latest sort and window.
            Map<String, RequestInterface> map = resps.sendReqs(temp, this);
            autoHash.clear();
            autoHash.putAll(map);
        }
    }

    private Handler setDataHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The table gets a clone, so a later setData that clears or replaces copyList does not
            // touch the displayed rows. The cast needs copyList to be an ArrayList.
            StockInfoList = (ArrayList<OuterRankingInfo>) ((ArrayList<OuterRankingInfo>) copyList).clone();
            mTotalCount = msg.what;
            setEndProgressBar();
            // The first argument is true only when the window has moved. mItemStartPosition must
            // be updated after this comparison, and setEndProgressBar reads mRequestPosition, not
            // the old start.
            mTableView.notifyDataSetChanged(mItemStartPosition != mRequestPosition, null, StockInfoList);
            adapter.setReset(false);
            mItemStartPosition = mRequestPosition;
            super.handleMessage(msg);
            Logger.d(RobotiumLogMessage.SORT_COMPLETE + "_" + sortType + "_" + sortIndex + "_" + titleName);
            
            // Ends the auto-send log pair opened in autoSend and clears its flag.
            if (RobotiumLogMessage.isAutoSend) {
                Logger.d(RobotiumLogMessage.AUTOSEND_COMPLETE + "_" + titleName); 
                RobotiumLogMessage.isAutoSend = false;
            }
        }

    };

    /**
     * Returns the new row list, or null when the package is null; a null package leaves copyList,
     * NearStockManager and the display untouched.
     */
    public List<OuterRankingInfo> setData(Package5502 iPackage5502) {
        // This local shadows the field; the this-qualified uses below write the field.
        List<OuterRankingInfo> copyList;

        if (iPackage5502 != null) {

            Logger.d(RobotiumLogMessage.HAS_DATA + "_" + titleName);
            NearStockManager.init();
            previousStocks.clear();

            // The old list is emptied before the field points to the package's list; StockInfoList
            // is a separate clone and stays intact.
            this.copyList.clear();
            this.copyList = iPackage5502.getOuterStockList();
            if (this.copyList != null) {
                int len = this.copyList.size();
                for (int i = 0; i < len; i++) {
                    OuterRankingInfo s = this.copyList.get(i);
                    previousStocks.put(s.getCode(), (int) s.getPrice());
                    NearStockManager.add(s.getCode(), s.getName(), s.getCurrentPrice(), s.getDelta(), s.getRate(), s.getHighPrice(),
                            s.getLowPrice(), "0", "0", 0, 0, 0);
                }
            }

            // The total row count travels as msg.what, and the display update happens on the
            // handler's thread.
            setDataHandler.sendEmptyMessage(iPackage5502.getTotalCount());
            copyList = this.copyList;
        } else {
            copyList = null;
        }
        return copyList;

    }

    /**
     * Top bar shows when rows exist above the window, bottom bar when rows remain below it. With
     * position 20, 40 rows and total 100, both show.
     */
    private void setEndProgressBar() {
        int topProgressBarVisibility = View.GONE;
        int bottomProgressBarVisibility = View.GONE;
        if (mRequestPosition > 0) {
            topProgressBarVisibility = View.VISIBLE;
        }
        if (mRequestPosition + StockInfoList.size() < mTotalCount) {
            bottomProgressBarVisibility = View.VISIBLE;
        }
        mTableView.setTopProgressBarVisibility(topProgressBarVisibility);
        mTableView.setBottomProgressBarVisibility(bottomProgressBarVisibility);
    }

    @Override
    public boolean acceptResponse(RequestInterface request) {
        log4j.info("acceptResponse in FragmentGlobalStock !! reqId is==>>" + request.hashCode());
        boolean isAccept = request.equals(autoHash.get("2")) || request.equals(autoHash.get("1"));
        return isAccept;
    }

    @Override
    public void httpCompleted(ResponseInterface re) {

        // Replies that are not a CommonResponse, or that getResps cannot match, are dropped with
        // no state change.
        if (re instanceof CommonResponse) {

            CommonResponse resp = resps.getResps(re);
            if (resp != null) {
                Logger.d(RobotiumLogMessage.SORT_COMPLETE + "_" + sortType + "_" + sortIndex + "_" + titleName);
                mPackage5502 = RespPackage5502.getGlobalOuterPackage4Pad(resp, String.valueOf(100), getActivity());
                setData(mPackage5502);
                // Schedules resetHandler 3 s after the data is set. setDataHandler had turned the
                // adapter's reset flag off.
                reset();
                closeProgress();
                requestSuccess = true;
                log4j.info("FragmentGlobalStock http compelete ");
            }
        }
    }

    private Handler resetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Turns the adapter's reset flag back on and redraws the same rows.
            adapter.setReset(true);
            mTableView.notifyDataSetChanged(false, null, StockInfoList);
            Log.d("scroll", "notifyDataSetChanged:2");
            super.handleMessage(msg);
        }
    };

    private void reset() {
        resetHandler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    protected void autoSend() {
        // The flag makes setDataHandler log the matching completion for the next reply.
        RobotiumLogMessage.isAutoSend = true;
        Logger.d(RobotiumLogMessage.AUTOSEND_START + "_" + titleName);
        resps.sendReqs2(autoHash.get("1"), autoHash.get("2"), null, this);
    }

    @Override
    protected boolean needAutoSend() {

        // Range 0x23 uses the Hong Kong refresh check, 0x66 always refreshes, and every other
        // range uses the general check.
        if (listRange == 0x23) {
            return  CheckHKNeedRefreshData();
        } else if (listRange == 0x66) {
            return  true;
        } else {
            return  CheckNeedRefreshData();
        }
    }
}

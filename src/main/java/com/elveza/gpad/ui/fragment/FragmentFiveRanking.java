/*
 * Shows a paged, sortable stock ranking table with twenty right-hand columns and keeps it filled
 * from network ranking requests. Arguments read in onCreate pick the list (listRange), each
 * column's sort field and the request fields. onActivityCreated wires the TableView and headers,
 * then initCacheDateCnt sizes the page and sends the first request, either directly or by clicking
 * the second header. send builds a request from sortIndex, sortType, mRequestPosition and
 * mRequestCount and stores the resulting requests in autoHash, which acceptResponse and autoSend
 * read. httpCompleted parses each reply against previousStocks, and setData passes it through
 * copyList to setDataHandler, which swaps it into StockInfoList and advances mItemStartPosition,
 * while scrolling to either end requests a shifted window.
 */
package com.elveza.gpad.ui.fragment;

import android.app.Activity;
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

import com.elveza.android.berlin.Stock;
import com.elveza.android.global.NearStockManager;
import com.elveza.android.global.TimeManager;
import com.elveza.android.network.http.CommResps;
import com.elveza.android.network.http.CommonRequest;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.req.ReqPackage5028;
import com.elveza.android.network.resp.Package5028;
import com.elveza.android.network.resp.RespPackage5028;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.android.util.RobotiumLogMessage;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.adapter.stocktable.RankingAdapter;
import com.elveza.gpad.adapter.stocktable.RankingAdapterHQ;
import com.elveza.gpad.bean.stocktable.RankingStockInfo;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.FeelEndScrollView;
import com.elveza.gpad.ui.TableView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 排名列表界面
 *
 */

public class FragmentFiveRanking extends FragmentMarketBase {

    private static final String TAG = "RankingList";

    /**
     * Sends the requests; send stores the map it returns in autoHash, and httpCompleted unwraps
     * replies through it.
     */
    private CommResps resps = new CommResps();

    private Activity mActivity;

    private LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(TAG);

    /**
     * Requests from the latest send, keyed as resps.sendReqs returns them; acceptResponse and
     * autoSend read only the entries under "1" and "2", while setAutoRequest writes under "0".
     */
    private Hashtable<String, RequestInterface> autoHash = new Hashtable<String, RequestInterface>();

    /**
     * Stock code to price for the rows of the latest reply, rebuilt in setDataToNearStockNanager
     * and handed to the parser of the next reply.
     */
    private Hashtable<String, Integer> previousStocks = new Hashtable<String, Integer>();

    private Hashtable<String, Boolean> mAnnouncements = new Hashtable<String, Boolean>();

    /**
     * StockInfoList is what the adapter and table show; copyList holds freshly parsed rows until
     * setDataHandler clones them into StockInfoList.
     */
    private List<RankingStockInfo> StockInfoList;
    private List<RankingStockInfo> copyList;

    private Package5028 mPackage5208;
    private RankingAdapter adapter;

    /**
     * Selects the ranking list; it decides the request format in send, the page size in
     * initCacheDateCnt and the refresh check in needAutoSend.
     */
    private byte listRange = 0;

    //标题
    private String titleName = "";

    /**
     * mHeaderSortField maps each header column to the sort index sent to the server, a negative
     * value marking a column that cannot be sorted; mRequestField goes unchanged into the default
     * request. intialView reads mHeaderSortField for all twenty columns, so the arguments must
     * supply at least that many entries.
     */
    private int[] mHeaderSortField;
    private int[] mRequestField;

    /**
     * Its length of 20 sizes the per-column arrays below and must match the twenty id arrays in
     * intialView.
     */
    private String[] header = {"最新", "涨幅%", "涨跌", "总手", "金额", "换手%",
            "涨速%", "市盈率", "总市值", "所属行业", "现手", "振幅%", "量比", "委比%", "内盘",
            "外盘", "市净率", "总股本", "流通股本", "流通市值"};

    //是否已经按下
    private boolean[] isPressed = new boolean[header.length];
    //头线性布局对象
    private LinearLayout[] headerLayout = new LinearLayout[header.length];
    //头文句对象
    private TextView[] headerView = new TextView[header.length];

    /**
     * Only the selected column's arrow is visible: down for sortType 0, up for sortType 1.
     */
    private ImageView[] sortArrow = new ImageView[header.length];

    /**
     * When 1, initCacheDateCnt sends the sortIndex and sortType given in the arguments instead of
     * the default sort on the second column.
     */
    private byte fromMain;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quote_ranking_list, container, false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("getArguments()", getArguments() + ">>>>>>");
        if (getArguments() != null) {
            // Absent byte values default to 0; absent arrays and titleName are null.
            listRange = getArguments().getByte("listRange", (byte) 0);
            mHeaderSortField = getArguments().getIntArray("mHeaderSortField");
            mRequestField = getArguments().getIntArray("mRequestField");
            titleName = getArguments().getString("titleName");
            sortType = getArguments().getByte("sortType", (byte) 0);
            sortIndex = getArguments().getByte("sortIndex", (byte) 0);
            fromMain = getArguments().getByte("fromMain", (byte) 0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.intialView();
        // Must follow intialView, because initCacheDateCnt may click headerLayout[1] and send,
        // which need the headers and mTableView already set.
        initCacheDateCnt(mTableView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void intialView() {

        mTableView = (TableView) getActivity().findViewById(R.id.listview);

        Paint paint = new Paint();
        paint.setTextSize(mActivity.getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));

        // The fixed left column is as wide as a sample stock name measured at the row text size,
        // plus 10 pixels.
        mTableView.setLeftPartWidth((int) paint.measureText("长虹CWB1") + 10);
        mTableView.setLeftHeader(R.layout.leftsortheader);
        mTableView.setRightHeader(R.layout.rightsortheader_20cols);
        mTableView.setCacheDataCount(mCacheDataCount);
        mTableView.setOnTableItemClickListener(itemClickListener);
        mTableView.setOnPositionChangeListener(new TableView.OnPositionChangeListener() {

            // Last reported 1-based first row, so the toast appears only when the first visible
            // row actually changes.
            private int mPreviousFirstPosition = 0;

            @Override
            public void onChange(int startPosition, int visibleItemCount) {

                // Converts the on-screen index to a 1-based absolute row: with mItemStartPosition
                // 20, startPosition 5 and 8 rows visible, the toast reads 26~33.
                int startPos = mItemStartPosition + startPosition + 1;

                if (startPos == mPreviousFirstPosition) {
                    return;
                }

                mPreviousFirstPosition = startPos;
                int endPos = startPos + visibleItemCount - 1;

                String msg = "当前显示：" + startPos + "~" + endPos + " 总共：" + mTotalCount;
                // One toast is reused and only its text updated, so fast scrolling does not queue
                // a toast per change.
                if (sToast == null) {
                    sToast = Toast.makeText(FragmentFiveRanking.this.getActivity(), msg, Toast.LENGTH_SHORT);
                } else {
                    sToast.setText(msg);
                }
                sToast.show();
            }

        });

        mTableView.setOnReachEndListener(new FeelEndScrollView.OnReachEndListener() {

            @Override
            public void onReachEnd(int whichEnd) {
                // 0: top end, 1: bottom end
                if (whichEnd == 0) {
                    // Top end: request twice mCacheDataCount rows starting mCacheDataCount before
                    // the current window; with start 40 and cache 20 that is rows 20 to 59, half
                    // overlapping what is shown.
                    if (mItemStartPosition > 0) {
                        mRequestPosition = mItemStartPosition - mCacheDataCount;
                        mRequestCount = mCacheDataCount << 1;
                        closeProgress();
                        send();
                    }
                } else if (whichEnd == 1) {
                    // Bottom end, only while rows remain past the window: start 0, 40 rows loaded,
                    // total 100 and cache 20 gives 40 rows from position 20, so the last 20 loaded
                    // rows open the new window.
                    if ((mItemStartPosition + StockInfoList.size()) < mTotalCount) {
                        mRequestPosition = mItemStartPosition
                                + StockInfoList.size() - mCacheDataCount;
                        mRequestCount = mCacheDataCount << 1;
                        closeProgress();
                        send();
                    }
                }
            }
        });

        // Runs after the current layout pass, when getRightPartWidth is measured; by then
        // StockInfoList has been created further down in this method.
        mTableView.post(new Runnable() {

            @Override
            public void run() {
                for (int i = 0; i < headerView.length; i++) {
                    headerView[i].setText(header[i]);
                }

                // Five columns fit in the visible right part, so the scrollable width is width *
                // 20 / 5; a 500 px part becomes 2000 px, 100 px per column.
                mTableView
                        .setRightPartActualWidth((mTableView.getRightPartWidth()
                                * headerView.length / 5));
                mTableView.notifyDataSetChanged(false, null, StockInfoList);
                Log.d("scroll", "notifyDataSetChanged:0");
            }
        });

        // Both lists start empty so the first layout and the scroll listeners see size 0 before
        // any reply.
        StockInfoList = new ArrayList<RankingStockInfo>();
        copyList = new ArrayList<RankingStockInfo>();
        adapter = new RankingAdapterHQ(this.getActivity(), null, StockInfoList);
        mTableView.setTableAdapter(adapter);

        // These id arrays are indexed in parallel with header, one entry per column.
        int[] headerLayoutIDs = new int[]{R.id.headerlayout1, R.id.headerlayout2, R.id.headerlayout3,
                R.id.headerlayout4, R.id.headerlayout5, R.id.headerlayout6,
                R.id.headerlayout7, R.id.headerlayout8, R.id.headerlayout9,
                R.id.headerlayout10, R.id.headerlayout11, R.id.headerlayout12,
                R.id.headerlayout13, R.id.headerlayout14, R.id.headerlayout15,
                R.id.headerlayout16, R.id.headerlayout17, R.id.headerlayout18,
                R.id.headerlayout19, R.id.headerlayout20};

        int[] headViewIDs = new int[]{R.id.headview1, R.id.headview2, R.id.headview3,
                R.id.headview4, R.id.headview5, R.id.headview6, R.id.headview7,
                R.id.headview8, R.id.headview9, R.id.headview10, R.id.headview11,
                R.id.headview12, R.id.headview13, R.id.headview14, R.id.headview15,
                R.id.headview16, R.id.headview17, R.id.headview18, R.id.headview19,
                R.id.headview20};

        int[] sortArrowIDs = new int[]{R.id.sortarrow1, R.id.sortarrow2, R.id.sortarrow3,
                R.id.sortarrow4, R.id.sortarrow5, R.id.sortarrow6, R.id.sortarrow7,
                R.id.sortarrow8, R.id.sortarrow9, R.id.sortarrow10, R.id.sortarrow11,
                R.id.sortarrow12, R.id.sortarrow13, R.id.sortarrow14, R.id.sortarrow15,
                R.id.sortarrow16, R.id.sortarrow17, R.id.sortarrow18, R.id.sortarrow19,
                R.id.sortarrow20};

        int len = headerLayout.length;
        for (int i = 0; i < len; i++) {
            headerLayout[i] = (LinearLayout) getActivity().findViewById(headerLayoutIDs[i]);
            headerView[i] = (TextView) getActivity().findViewById(headViewIDs[i]);
            sortArrow[i] = (ImageView) getActivity().findViewById(sortArrowIDs[i]);
            headerLayout[i].setOnClickListener(headerClickHandler);

            sortArrow[i].setVisibility(View.GONE);

            // Columns without a server sort field ignore clicks.
            if (mHeaderSortField[i] < 0) {
                headerLayout[i].setClickable(false);
            }
            headerView[i].setText(header[i]);
        }

        // The right header stays hidden for 500 ms and is then shown through handler.
        mTableView.hideRightHeader();
        handler.sendEmptyMessageDelayed(0, 500);
    }

    private void showHeadView() {
        mTableView.showRightHeader();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showHeadView();
        }
    };

    /**
     * 点击列头事件
     */
    private View.OnClickListener headerClickHandler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Walks every column: the clicked one is highlighted and sorted, and any other column
            // still marked pressed is cleared, so clicking it later starts again with sortType 0.
            for (int i = 0; i < headerLayout.length; i++) {

                if (headerLayout[i].equals(v)) {
                    headerView[i].setTextColor(mActivity.getResources().getColor(R.drawable.tableview_right_header_textcolor_selected));
                    sortArrow[i].setVisibility(View.VISIBLE);
                    resetTableViewVerticleScroller();
                    // A first press takes the column's server sort index with sortType 0; repeated
                    // presses keep sortIndex and toggle sortType between 0 and 1, re-sending each
                    // time.
                    if (!isPressed[i]) {
                        isPressed[i] = true;
                        sortArrow[i].setBackgroundResource(R.drawable.sortdownarrow);
                        sortIndex = mHeaderSortField[i];
                        sortType = 0;
                        send();
                    } else {
                        if (sortType == 0) {
                            sortType = 1;
                            sortArrow[i].setBackgroundResource(R.drawable.sortuparrow);
                            send();
                        } else {
                            sortType = 0;
                            sortArrow[i].setBackgroundResource(R.drawable.sortdownarrow);
                            send();
                        }
                    }
                } else if (isPressed[i]) {
                    headerView[i].setTextColor(mActivity.getResources().getColor(R.drawable.tableview_right_header_textcolor));
                    isPressed[i] = false;
                    sortArrow[i].setVisibility(View.GONE);
                }

            }
        }
    };

    private TableView.OnTableItemClickListener itemClickListener = new TableView.OnTableItemClickListener() {

        @Override
        public void onItemClick(boolean isTopRow, AdapterView<?> parent,
                                View view, int position, long id) {
            // NearStockManager is filled with the same rows as the adapter in
            // setDataToNearStockNanager, so the row position indexes the same stock.
            NearStockManager.setCurrentPosition(position);
            // getPreviousStock runs before getNextStock, and the stock getNextStock returns is
            // opened in the chart fragment; a null result opens nothing.
            NearStockManager.getPreviousStock();
            Stock mStock = NearStockManager.getNextStock();
            if (mStock != null) {
                CustomFragmentManger.openChartFragment(true, getFragmentManager(), "chart", mStock);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Refills NearStockManager from the last reply before automatic refresh restarts.
        setDataToNearStockNanager();
        startAutoSend();
    }

    private void initCacheDateCnt(final TableView view) {
        int delay = 100;

        //第一次进入界面的时候进行分页行数获取和请求排序操作
        if (listRange == 102 || listRange == 38) {
            this.mRequestCount = 30;
            mCacheDataCount = 30;
            send();
            return;
        }

        // Waits 100 ms so the table has a height before the page size is chosen.
        view.postDelayed(new Runnable() {

            @Override
            public void run() {
                float height = view.getHeight();
                float rowHeight = view.getRowHeight();
                float headHeight = view.getHeadHeight();
                // Rows that fit on screen: a 600 px table with a 40 px header and 40 px rows fits
                // 14, so 20 rows are cached; 10 or fewer give 10.
                float rowNum = (height - headHeight) / rowHeight;

                if (rowNum > 10) {
                    mCacheDataCount = 20;
                } else {
                    mCacheDataCount = 10;
                }

                mRequestCount = mCacheDataCount;
                // The window restarts at the top with a total of 0 before the first request.
                mItemStartPosition = 0;
                mRequestPosition = 0;
                mRequestCount = mCacheDataCount;
                mTotalCount = 0;

                view.setCacheDataCount(mCacheDataCount);

                Logger.i("", "row num is==>>>" + rowNum + ",CACHE_DATA_COUNT is ==>>" + mCacheDataCount);

                //这些列表不触发列头点击，直接发送请求获取数据
                if (listRange == 35 || listRange == 102) {
                    send();
                } else if (listRange == 9 || listRange == 16 || listRange == 17 || listRange == 18) {
                    send();
                } else {
                    // Flipping sortType and marking column 1 pressed sends the click down the
                    // toggle branch, which flips sortType back; sortType 1 becomes 0, then 1
                    // again, with the argument sortIndex. Otherwise the click is a first press on
                    // column 1 with its own sort field and type 0.
                    if (fromMain == 1) {
                        sortType = (byte) (sortType ^ 1);
                        isPressed[1] = true;
                        headerLayout[1].performClick();
                    } else {
                        headerLayout[1].performClick();
                    }
                }
            }
        }, delay);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoSend();
        TimeManager.clean();
    }

    @Override
    public void exception(Exception e, HttpHandler reqInXMLPack) {
        failProgress(e.getMessage());
        // Retries only for the timeout message while nothing is shown yet; other failures just end
        // the progress.
        if ("网络连接超时...".equals(e.getMessage()) && StockInfoList.size() == 0) {
            autoSend();
        }
    }

    public void setAutoRequest(RequestInterface request) {
        autoHash.put("0", request);
    }

    protected void send() {
        Logger.d(RobotiumLogMessage.SORT_CLICK + "_" + sortType + "_" + sortIndex + "_" + titleName);
        // Nothing is sent while no page size is set.
        if (mCacheDataCount == 0) {
            return;
        }

        // At a table end the central progress is not started; the end handlers close it just
        // before sending.
        if (!mTableView.isOnEnd()) {
            startProgress();
        }

        StructRequest[] temp;

        // Lists 102 and 35 use a raw 2113 request: a byte 1, then list, sort index and sort type
        // as bytes, then position and count as shorts; other lists use the 5028 ranking request
        // with mRequestField.
        if (listRange == 102 || listRange == 35) {
            StructRequest output = new StructRequest(2113);
            output.setServerType(getServerType(listRange));
            output.writeByte(1);
            output.writeByte(listRange);
            output.writeByte(sortIndex);
            output.writeByte(sortType);
            output.writeShort(mRequestPosition);
            output.writeShort(mRequestCount);

            temp = new StructRequest[]{output};

        } else {
            StructRequest Request5028 = ReqPackage5028.createPadHomeRankingRateReq(listRange, sortIndex, sortType, mRequestPosition, mRequestCount, mRequestField);

            temp = new StructRequest[]{Request5028};
        }


        RequestInterface request = new CommonRequest(temp, 0, true, true);
        log4j.info("RankingList sendRequest in activity,reqID is==>>" + request.hashCode());
        // The returned map replaces autoHash entirely, so autoSend repeats only this latest
        // request.
        Map<String, RequestInterface> map = resps.sendReqs(temp, this);
        autoHash.clear();
        autoHash.putAll(map);
    }

    /**
     * 设置数据
     */
    public List<RankingStockInfo> setData(Package5028 mPackage5208) {
        // Returns null and changes nothing when no package was parsed.
        if (mPackage5208 == null) {
            return null;
        }
        Logger.d(RobotiumLogMessage.HAS_DATA + "_" + titleName);
        // Clearing copyList empties only the old list object, which StockInfoList no longer shares
        // after cloning; previousStocks is refilled from the new rows.
        previousStocks.clear();
        copyList.clear();

        copyList = mPackage5208.getStockInfoList();

        setDataToNearStockNanager();
        // The total travels in msg.what so the rows and total are applied together.
        setDataHandler.sendEmptyMessage(mPackage5208.getTotalCount());
        return copyList;
    }

    private Handler setDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The clone gives the table its own list, so later clearing or replacing of copyList
            // leaves the shown rows intact.
            StockInfoList = (ArrayList<RankingStockInfo>) ((ArrayList) copyList).clone();
            mTotalCount = msg.what;
            // Comes after the clone because it reads StockInfoList.size().
            setEndProgressBar();
            // True when the window moved (a paging reply), false when the same window is
            // refreshed; mItemStartPosition must only be updated after this comparison.
            mTableView.notifyDataSetChanged(mItemStartPosition != mRequestPosition ? true
                            : false, null, StockInfoList
            );

            // resetHandler sets this flag back to true three seconds after each reply.
            adapter.setReset(false);
            mItemStartPosition = mRequestPosition;
            super.handleMessage(msg);
            Logger.d(RobotiumLogMessage.SORT_COMPLETE + "_" + sortType + "_" + sortIndex + "_" + titleName);
            if (RobotiumLogMessage.isAutoSend) {
                Logger.d(RobotiumLogMessage.AUTOSEND_COMPLETE + "_" + titleName);
                RobotiumLogMessage.isAutoSend = false;
            }
        }
    };

    private void setDataToNearStockNanager() {
        // Reinitialised on every call, so the manager holds only the latest rows and stays empty
        // when copyList is null.
        NearStockManager.init();
        if (null == copyList) {
            return;
        }

        int i = 0, len = copyList.size();
        for (; i < len; i++) {
            RankingStockInfo s = copyList.get(i);
            previousStocks.put(s.getCode(), s.getPrice());
        }

        i = 0;
        len = copyList.size();
        for (; i < len; i++) {
            RankingStockInfo s = copyList.get(i);
            NearStockManager.add(s.getCode(), s.getName(),
                    s.getCurrentPrice(), s.getDelta(),
                    s.getRate(), s.getmMaxPrice(),
                    s.getmMinPrice(), s.getmChangeHand(),
                    s.getmTotalHand(), s.getPE(),
                    s.getmTotalShiZhi(), s.getmLiuTongShiZhi(),
                    s.getHighPriceColor(), s.getLowPriceColor(),
                    s.getPriceColor());
        }
    }

    private void setEndProgressBar() {
        int top = View.GONE;
        // Top bar when rows exist before the window, bottom bar when rows exist after it: position
        // 20 with 40 of 100 rows shows both.
        if (mRequestPosition > 0) {
            top = View.VISIBLE;
        }
        int bottom = View.GONE;
        if ((mRequestPosition + StockInfoList.size()) < mTotalCount) {
            bottom = View.VISIBLE;
        }
        mTableView.setTopProgressBarVisibility(top);
        mTableView.setBottomProgressBarVisibility(bottom);
    }

    @Override
    public boolean acceptResponse(RequestInterface request) {

        log4j.info("acceptResponse in RankinglistActivity !! reqId is==>>" + request.hashCode());

        // Only requests stored under "1" or "2" by the latest send are accepted.
        return request.equals(autoHash.get("2")) || request.equals(autoHash.get("1"));
    }

    @Override
    public void httpCompleted(ResponseInterface re) {
        if (re instanceof CommonResponse) {
            CommonResponse resp = resps.getResps(re);
            if (resp != null) {
                Logger.d(RobotiumLogMessage.SORT_COMPLETE + "_" + sortType + "_" + sortIndex + "_" + titleName);
                // previousStocks still holds the prior reply's prices here; setData rebuilds it
                // afterwards.
                mPackage5208 = RespPackage5028.getPadHomeRankingRatePackageStockList(resp, previousStocks);

                setData(mPackage5208);
                // Progress is closed and requestSuccess set only when a response could be
                // unwrapped.
                reset();
                closeProgress();
                requestSuccess = true;
                log4j.info("RankingList http compelete ");
            }
        }
    }

    /**
     * Three seconds after a reply, sets the adapter's reset flag and redraws without moving the
     * window.
     */
    private Handler resetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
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
    protected boolean needAutoSend() {
        // List 35 uses CheckHKNeedRefreshData, 102 always refreshes, and all others use
        // CheckNeedRefreshData.
        if (listRange == 35) {
            return CheckHKNeedRefreshData();
        } else if (listRange == 102) {
            return true;
        }
        return CheckNeedRefreshData();
    }

    @Override
    protected void autoSend() {
        RobotiumLogMessage.isAutoSend = true;
        Logger.d(RobotiumLogMessage.AUTOSEND_START + "_" + titleName);
        // Resends the requests saved under "1" and "2"; the flag makes the next setDataHandler run
        // log the auto send as complete and clear it.
        resps.sendReqs2(autoHash.get("1"), autoHash.get("2"), null, this);
    }
}

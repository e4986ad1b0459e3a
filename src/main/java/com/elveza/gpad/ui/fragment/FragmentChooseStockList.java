/*
 * Shows a stock list in a scrollable table with a fixed name column and 21 sortable right columns,
 * filling rows in up to two requests. The type argument picks the first request: a 5044 page of
 * codes, a 5028 ranking that already carries quotes, or a stock-pool query answered by message
 * 1053. Code lists then go to sendSecondRequest, which asks 5028 for their quotes. httpCompleted
 * merges replies into tempChooseStockList, and a Handler copies the current window into
 * chooseStockList, which the adapter and NearStockManager read. A background thread resends the
 * latest quote request kept in autoHash after every 100 sleeps of 70 ms while TimeManager reports
 * running.
 */
package com.elveza.gpad.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.Drawer;

import com.elveza.android.beanPad.stock.PadStockInfo;
import com.elveza.android.berlin.Stock;
import com.elveza.android.global.NearStockManager;
import com.elveza.android.global.TimeManager;
import com.elveza.android.network.http.CommonRequest;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.req.ReqChooseStock;
import com.elveza.android.network.req.ReqPackage5028;
import com.elveza.android.network.req.ReqPackage5044;
import com.elveza.android.util.log.Logger;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.gpad.adapter.stocktable.ChooseStockListAdapter;
import com.elveza.gpad.bean.stocktable.ChooseStock;
import com.elveza.gpad.bean.stocktable.ChooseStockHelp;
import com.elveza.gpad.bean.stocktable.PackageChooseStock;
import com.elveza.gpad.bean.stocktable.PackagePadStockInfo;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.FeelEndScrollView;
import com.elveza.gpad.ui.TableView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/** 选股列表 */
public class FragmentChooseStockList extends HttpListenerFragment implements ChooseStockListAdapter.Argument {
    /**
     * Argument key whose int becomes type. Type chooses the first request, the column 2 header and
     * its text source, and how columns map to field ids. Types 0 and 2 have their own requests;
     * every other type takes the stock-pool path.
     */
    public static final String TAG_TYPE = "type";

    /**
     * Keys under which autoHash keeps the most recent first and second request. acceptResponse
     * matches replies against them, and polling resends them.
     */
    private final String FIRST_REQUEST = "first_request";
    private final String SECOND_REQUEST = "second_request";
    /**
     * Message codes for ChooseStockListHandler. RECOVER is posted RECOVER_BG_COLOR_TIME (3000 ms)
     * after each SET_DATA.
     */
    private final int HANDLER_WHAT_SET_DATA = 1;
    private final int HANDLER_WHAT_RECOVER_BG_COLOR = 2;
    private final int RECOVER_BG_COLOR_TIME = 3000;
    /**
     * Rows on screen. The adapter was given this very list instance, so handData refills it with
     * clear and addAll instead of assigning a new list.
     */
    private List<PadStockInfo> chooseStockList = new ArrayList<PadStockInfo>();
    // 临时的数据，用于传递数据
    private List<PadStockInfo> tempChooseStockList = new ArrayList<PadStockInfo>();
    /**
     * Codes with their per-stock fields from a 5044 or 1053 reply. sendSecondRequest turns it into
     * quote request codes, and integrateData reads it to fill the third column.
     */
    private List<ChooseStock> codeNameList = new ArrayList<ChooseStock>();
    private int type = 0;
    /** 升序 */
    protected final byte ASC = 1;
    /** 降序 */
    protected final byte DESC = 0;

    /** 默认按字段1降序 */
    protected int sortIndex = 1;
    // 对应的排序码（DESC or ASC)
    protected byte sortType = DESC;
    /**
     * Paging window. mItemStartPosition is the absolute index of the first row shown, and
     * mRequestPosition/mRequestCount is the window asked for next. Reaching an edge asks for twice
     * mCacheDataCount rows overlapping the current ones. For example, with 20 rows shown from 0
     * and 50 in total, the bottom edge asks for 40 rows from 0; with 40 shown from 0, the next
     * bottom edge asks for 40 from 20.
     */
    protected int mCacheDataCount = 20;
    protected int mItemStartPosition = 0;
    protected int mRequestPosition = 0;
    protected int mRequestCount = mCacheDataCount;
    // 股票总数
    protected int mTotalCount = 0;

    // 自动刷新
    private volatile boolean isRun = false;
    /**
     * The polling loop compares its own thread with this field, so a thread started by a later
     * onResume ends the earlier one even when isRun is already true again.
     */
    private volatile Thread autoThread;
    /**
     * Counts polling ticks. Both send methods zero it, so the next automatic resend waits a full
     * 100 ticks.
     */
    private int iFlashIndex = 0;
    /**
     * Hashtable's synchronized methods let the polling thread read requests while other code
     * replaces them.
     */
    private Hashtable<String, RequestInterface> autoHash = new Hashtable<String, RequestInterface>();

    /**
     * Market prefixes added in sendSecondRequest: codes starting with "6" get SH and all others
     * get SZ, so 600000 becomes SH600000 and 000001 becomes SZ000001.
     */
    private final String SHANGHAI = "SH";
    private final String SHENZHEN = "SZ";

    // 右列表头
    // 右列表头对应排序字段
    int[] headerSortField = new int[] { 1, 2, 3, 4, 5, 9, 11, 14, 13, 12, 23, 8, 10, 20, 15, 176, 27, 26, 21, 22, 24,
            25, };
    // 右列表头名字
    String[] headerItem = { "最新", "涨幅%", "统计时间", "涨跌", "总手", "金额", "换手%", "涨速%", "市盈率", "总市值", "所属行业", "现手", "振幅%", "量比", "委比%", "内盘", "外盘",
            "市净率", "总股本", "流通股本", "流通市值" };
    // 右列表头的布局ID
    int[] headerLayoutIDs = { R.id.headerlayout1, R.id.headerlayout2, R.id.headerlayout3, R.id.headerlayout4,
            R.id.headerlayout5, R.id.headerlayout6, R.id.headerlayout7, R.id.headerlayout8, R.id.headerlayout9,
            R.id.headerlayout10, R.id.headerlayout11, R.id.headerlayout12, R.id.headerlayout13, R.id.headerlayout14,
            R.id.headerlayout15, R.id.headerlayout16, R.id.headerlayout17, R.id.headerlayout18, R.id.headerlayout19,
            R.id.headerlayout20, R.id.headerlayout21 };
    // 右列表头的左边View的ID
    int[] headViewIDs = { R.id.headview1, R.id.headview2, R.id.headview3, R.id.headview4, R.id.headview5,
            R.id.headview6, R.id.headview7, R.id.headview8, R.id.headview9, R.id.headview10, R.id.headview11,
            R.id.headview12, R.id.headview13, R.id.headview14, R.id.headview15, R.id.headview16, R.id.headview17,
            R.id.headview18, R.id.headview19, R.id.headview20, R.id.headview21 };
    // 右列表头的右边箭头View的ID
    int[] sortArrowIDs = { R.id.sortarrow1, R.id.sortarrow2, R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5,
            R.id.sortarrow6, R.id.sortarrow7, R.id.sortarrow8, R.id.sortarrow9, R.id.sortarrow10, R.id.sortarrow11,
            R.id.sortarrow12, R.id.sortarrow13, R.id.sortarrow14, R.id.sortarrow15, R.id.sortarrow16,
            R.id.sortarrow17, R.id.sortarrow18, R.id.sortarrow19, R.id.sortarrow20, R.id.sortarrow21 };
    // 列表的列View的ID
    int[] colIds = { R.id.col1, R.id.col2, R.id.col3, R.id.col4, R.id.col5, R.id.col6, R.id.col7, R.id.col8, R.id.col9,
            R.id.col10, R.id.col11, R.id.col12, R.id.col13, R.id.col14, R.id.col15, R.id.col16, R.id.col17,
            R.id.col18, R.id.col19, R.id.col20, R.id.col21 };
    // 用来表示右列表头选中按钮是否是按下去的状态的数组
    boolean[] isPressed = new boolean[headerItem.length];
    /**
     * Header views per column, filled by initRightHeader in the order of the ID arrays above.
     */
    LinearLayout[] sortHeaderLayout = new LinearLayout[headerItem.length];
    TextView[] headerView = new TextView[headerItem.length];
    ImageView[] sortArrow = new ImageView[headerItem.length];
    private TableView mTableView;
    private ChooseStockListAdapter mAdapter;
    protected Toast sToast;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_stock_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The type must be read before initData, which changes headers and sortIndex, and both
        // must come before initView, whose header setup reads them.
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt(TAG_TYPE);
        }
        initData();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isRun stays true until onPause, so a resume while polling is live starts no second
        // thread and no new first request.
        if (!isRun) {
            sendFirstRequest(false);
            isRun = true;
            autoThread = new Thread(new AutoRepaintThread());
            autoThread.start();
        }
    }

    @Override
    public void onPause() {
        // Clearing isRun lets the polling loop end after its current sleep.
        isRun = false;
        TimeManager.clean();
        super.onPause();
    }

    /** 初始化数据 */
    private void initData() {
        // Types 1, 2 and 6 relabel column 2. Type 2 also swaps in the longer field array and
        // starts sorted on column 2 (field 78), descending.
        if (type == 1) {
            headerItem[2] = "起始时间";
        } else if (type == 2) {
            headerItem[2] = "净流入";
            headerSortField = new int[] { 1, 2, 3, 4, 78, 5, 9, 11, 14, 13, 12, 23, 8, 10, 20, 15, 176, 27, 26, 21,
                    22, 24, 25, };
            sortIndex = 2;
        } else if (type == 6) {
            headerItem[2] = "一周预测";
        }
    }

    /** 初始化组件 */
    private void initView() {
        /** 初始化数据列表 */
        initTableView();
    }

    /** 初始化数据列表 */
    private void initTableView() {
        mTableView = (TableView) getView().findViewById(R.id.listview);

        Paint paint = new Paint();
        paint.setTextSize(mActivity.getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
        // The left column width is the measured width of a sample name at the row text size, plus
        // 10 pixels.
        mTableView.setLeftPartWidth((int) paint.measureText("长虹CWB1") + 10);
        mTableView.setLeftHeader(R.layout.leftsortheader_choosestock);
        mTableView.setRightHeader(R.layout.rightsortheader_21cols);
        mTableView.setCacheDataCount(mCacheDataCount);
        mTableView.setOnTableItemClickListener(itemClickListener);
        // Toasts the 1-based absolute range on screen whenever the first visible row changes. With
        // mItemStartPosition 20, startPosition 5 and 10 visible rows, it shows 26~35 and then
        // mTotalCount.
        mTableView.setOnPositionChangeListener(new TableView.OnPositionChangeListener() {
            private int mPreviousFirstPosition = 0;

            @Override
            public void onChange(int startPosition, int visibleItemCount) {
                int first = mItemStartPosition + startPosition + 1;
                if (first != mPreviousFirstPosition) {
                    mPreviousFirstPosition = first;
                    int last = first + visibleItemCount - 1;

                    String text = "当前显示：" + first + "~" + last + " 总共：" + mTotalCount;

                    // One Toast is reused, so fast scrolling updates its text instead of queuing
                    // many toasts.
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
                // 0：顶部，1：底部
                if (whichEnd == 0) {
                    // Top edge: only when rows exist before the window, ask for 40 rows starting
                    // 20 before the current start. Bottom edge: only when rows exist after the
                    // window, ask for the last 20 shown plus the next 20.
                    if (mItemStartPosition > 0) {
                        mRequestPosition = mItemStartPosition - mCacheDataCount;
                        mRequestCount = mCacheDataCount << 1;
                        reachEnd();
                    }
                } else if (whichEnd == 1) {
                    if (mItemStartPosition + chooseStockList.size() < mTotalCount) {
                        mRequestPosition = mItemStartPosition + chooseStockList.size() - mCacheDataCount;
                        mRequestCount = mCacheDataCount << 1;
                        reachEnd();
                    }
                }
            }
        });
        initRightHeader();
        // The adapter calls back into this fragment through the Argument methods below for layout,
        // column ids, text and colors.
        mAdapter = new ChooseStockListAdapter(getActivity(), null, chooseStockList, this);

        mTableView.setTableAdapter(mAdapter);
        // The right header stays hidden until the first data arrives; the SET_DATA handler shows
        // it.
        mTableView.hideRightHeader();
    }

    /**
     * 到边界了，请求数据
     */
    private void reachEnd() {
        closeProgress();
        // Types 0 and 2 page on the server, so a new request is sent. Other types already hold
        // their full list in tempChooseStockList and only need handData to cut a new window.
        if (type == 0 || type == 2) {
            sendFirstRequest(true);
        } else {
            ChooseStockListHandler.sendEmptyMessage(HANDLER_WHAT_SET_DATA);
        }
    }

    private void initRightHeader() {
        // Binds each of the 21 header cells. The sortIndex column gets the selected color and an
        // arrow matching sortType; every other arrow is hidden.
        for (int i = 0; i < sortHeaderLayout.length; i++) {
            sortHeaderLayout[i] = (LinearLayout) getView().findViewById(headerLayoutIDs[i]);
            headerView[i] = (TextView) getView().findViewById(headViewIDs[i]);
            sortArrow[i] = (ImageView) getView().findViewById(sortArrowIDs[i]);
            sortHeaderLayout[i].setOnClickListener(tableViewRightHeaderClickListener);
            if (i == sortIndex) {
                sortArrow[i].setVisibility(View.VISIBLE);
                headerView[i].setTextColor(mActivity.getResources().getColor(
                        R.drawable.tableview_right_header_textcolor_selected));
                if (sortType == ASC) {
                    sortArrow[i].setBackgroundResource(R.drawable.sortuparrow);
                } else {
                    sortArrow[i].setBackgroundResource(R.drawable.sortdownarrow);
                }
            } else {
                sortArrow[i].setVisibility(View.GONE);
            }
            headerView[i].setText(headerItem[i]);
        }

        // Posted so it runs after layout, when getRightPartWidth is measured. The scrollable width
        // becomes 21/10 of the visible width, so 1000 px visible gives 2100 px.
        mTableView.post(new Runnable() {
            @Override
            public void run() {
                mTableView.setRightPartActualWidth(mTableView.getRightPartWidth() * 21 / 10);
                mTableView.notifyDataSetChanged(false, null, chooseStockList);
            }
        });
    }

    // 点击右列表头时，相应的右列表头的颜色改变，表现出和选中效果，其他右列表头点击时效果恢复
    private View.OnClickListener tableViewRightHeaderClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clicking a new column sorts it descending, while clicking the sorted column flips
            // between ASC and DESC; either way a new first request is sent. Every other column
            // loses its arrow and its selected color.
            for (int i = 0; i < sortHeaderLayout.length; i++) {
                if (sortHeaderLayout[i].equals(v)) {
                    headerView[i].setTextColor(mActivity.getResources().getColor(
                            R.drawable.tableview_right_header_textcolor_selected));
                    if (sortArrow[i].getVisibility() == View.GONE) {
                        sortArrow[i].setBackgroundResource(R.drawable.sortdownarrow);
                        sortArrow[i].setVisibility(View.VISIBLE);
                        sortIndex = (byte) i;
                        sortType = DESC;
                    } else {
                        if (sortType == ASC) {
                            sortType = DESC;
                            sortArrow[i].setBackgroundResource(R.drawable.sortdownarrow);
                        } else {
                            sortType = ASC;
                            sortArrow[i].setBackgroundResource(R.drawable.sortuparrow);
                        }
                    }
                    sendFirstRequest(true);
                } else {
                    sortArrow[i].setVisibility(View.GONE);
                    headerView[i].setTextColor(mActivity.getResources().getColor(
                            R.drawable.tableview_right_header_textcolor));
                }
            }
        }
    };

    /**
     * 发送第一次请求
     */
    private void sendFirstRequest(final boolean conditionChanged) {
        iFlashIndex = 0;
        startProgress();
        RequestInterface request = null;
        // Type 0 passes sortIndex + 3 and sortType to the 5044 builder. Type 2 sends a 5028
        // ranking with the mapped sort field and the current window. The stored request replaces
        // the previous one in autoHash, which is what acceptResponse compares replies against.
        if (type == 0) {
            StructRequest sRequest5044 = ReqPackage5044.createReq5044(sortIndex + 3, sortType, mRequestPosition,
                    mRequestCount);
            request = new CommonRequest(sRequest5044, 5044);
        } else if (type == 2) {
            StructRequest sRequest5208 = ReqPackage5028.createPadHomeRankingRateReq(1, getSortField(),
                    sortType, mRequestPosition, mRequestCount, headerSortField);
            sRequest5208.setServerType((byte) 1);
            StructRequest[] requestPackage = { sRequest5208, };
            request = new CommonRequest(requestPackage, 5028, true, true);
        } else {
            request = ReqChooseStock.queryOptionalStockPool(type);
        }
        autoHash.put(FIRST_REQUEST, request);
        addRequest(request);
    }

    /**
     * 按股票代码列表请求行情数据
     */
    private void sendSecondRequest() {
        iFlashIndex = 0;
        // With no codes there is nothing to ask for, so the progress started by sendFirstRequest
        // is closed here.
        if (codeNameList == null || codeNameList.size() == 0) {
            closeProgress();
            return;
        }
        Vector<String> stockCodeVector = new Vector<String>();
        String code;
        for (ChooseStock info : codeNameList) {
            code = info.getCode();
            if (code.startsWith("6")) {
                stockCodeVector.add(SHANGHAI + code);
            } else {
                stockCodeVector.add(SHENZHEN + code);
            }
        }
        // Requests quotes for all collected codes in one 5028 request, from position 0 to the code
        // count, ordered by getSortField and sortType.
        StructRequest sRequest5208 = ReqPackage5028.createReq5028(0, getSortField(), sortType, 0,
                stockCodeVector.size(), 0, headerSortField, stockCodeVector);
        sRequest5208.setServerType((byte) 1);
        StructRequest[] requestPackage = { sRequest5208, };
        CommonRequest cRequest = new CommonRequest(requestPackage, 5028, true, true);
        autoHash.put(SECOND_REQUEST, cRequest);
        addRequest(cRequest);
    }

    /** 根据排序列取排序字段 */
    private int getSortField() {
        // Uses the same column-to-index mapping as getContent. For types other than 2, column 2
        // yields 0 because its values come from the tag and are sorted locally in integrateData;
        // the default sortIndex 1 yields field 4.
        int sortField = 0;
        if (type != 2) {
            if (sortIndex > 2) {
                sortField = headerSortField[sortIndex + 1];
            } else if (sortIndex < 2) {
                sortField = headerSortField[sortIndex + 2];
            }
        } else if (type == 2) {
            sortField = headerSortField[sortIndex + 2];
        }
        return sortField;
    }

    /**
     * 列表点击事件
     */
    private TableView.OnTableItemClickListener itemClickListener = new TableView.OnTableItemClickListener() {
        @Override
        public void onItemClick(boolean isTopRow, AdapterView<?> parent, View view, int position, long id) {
            // Positions NearStockManager, which handData fills in on-screen order, at the clicked
            // row and opens the chart for the stock that getNextStock returns. Nothing opens when
            // it returns null.
            NearStockManager.setCurrentPosition(position);
            NearStockManager.getPreviousStock();
            Stock mStock = NearStockManager.getNextStock();
            if (mStock != null) {
                CustomFragmentManger.openChartFragment(true, getFragmentManager(), "chart", mStock);
            }
        }
    };

    @Override
    public boolean acceptResponse(RequestInterface request) {
        // Accepts a CommonRequest equal to the stored first or second request, or a SpecialRequest
        // equal to the stored first request; all other replies are rejected.
        return (request instanceof CommonRequest && (request.equals(autoHash.get(FIRST_REQUEST)) || request
                .equals(autoHash.get(SECOND_REQUEST)))) ? true : (request instanceof SpecialRequest && autoHash
                .get(FIRST_REQUEST).equals(request)) ? true : false;
    }

    @Override
    public void httpCompleted(ResponseInterface re) {
        if (re != null && re instanceof SpecialResponse) {
            SpecialResponse resp = (SpecialResponse) re;
            Logger.i("FragmentChooseStockList", "cotent=" + resp.content);
            int iRequestID = resp.msg_id;
            switch (iRequestID) {
            // Stock-pool reply: the parsed code list is deduplicated by code and its size becomes
            // mTotalCount before quotes are requested. An empty list only closes the progress.
            case 1053:
                codeNameList = ChooseStockHelp.parseChooseStock(resp, type);
                if (codeNameList.size() > 0) {
                    codeNameList.add(codeNameList.get(0));
                    deleteRepeated();
                    mTotalCount = codeNameList.size();
                    sendSecondRequest();
                } else {
                    closeProgress();
                }
                break;
            default:
                break;
            }
        } else if (re instanceof CommonResponse) {
            CommonResponse resp = (CommonResponse) re;
            // For type 0, a reply that parses as a 5044 package supplies the code page and the
            // server total and triggers the quote request. Only when that parse returns null, and
            // for every other type, is the reply treated as quote data and shown through the
            // handler.
            switch (type) {
            case 0:
                PackageChooseStock pack5044 = ChooseStockHelp.parseChooseStock5044(resp);
                if (pack5044 != null) {
                    codeNameList = pack5044.getList();
                    mTotalCount = pack5044.getTotalCount();
                    sendSecondRequest();
                    return;
                }
                break;
            default:
                break;
            }
            integrateData(resp);
            ChooseStockListHandler.sendEmptyMessage(HANDLER_WHAT_SET_DATA);
        }
    }

    private void handData() {
        // Types 0 and 2 show everything received. Other types slice tempChooseStockList from
        // mRequestPosition up to min(size, mRequestPosition + mRequestCount); for example, 50
        // stocks with position 20 and count 40 give rows 20 to 49. A negative or past-the-end
        // start returns early, leaving the rows and NearStockManager unchanged.
        if (type == 0 || type == 2) {
            chooseStockList.clear();
            chooseStockList.addAll(tempChooseStockList);
        } else {
            int end = tempChooseStockList.size();
            if (end > mRequestPosition + mRequestCount) {
                end = mRequestPosition + mRequestCount;
            }
            int start = mRequestPosition;

            if (start > end || start < 0) {
                return;
            }
            chooseStockList.clear();
            chooseStockList.addAll(tempChooseStockList.subList(start, end));
        }
        // Rebuilt with each shown stock's code and name in display order, so row positions from
        // the click handler line up with it.
        NearStockManager.init();
        for (int i = 0; i < chooseStockList.size(); i++) {
            NearStockManager.add(chooseStockList.get(i).getCode(), chooseStockList.get(i).getName());
        }
    }

    private void setEndProgressBar() {
        int topProgressBarVisibility = View.GONE;
        int bottomProgressBarVisibility = View.GONE;
        // The top spinner shows when the window starts after row 0, and the bottom spinner when
        // rows past its end remain. For example, position 20 with 20 rows out of 50 shows both,
        // since 40 is below 50.
        if (mRequestPosition > 0) {
            topProgressBarVisibility = View.VISIBLE;
        }
        if (mRequestPosition + chooseStockList.size() < mTotalCount) {
            bottomProgressBarVisibility = View.VISIBLE;
        }
        mTableView.setTopProgressBarVisibility(topProgressBarVisibility);
        mTableView.setBottomProgressBarVisibility(bottomProgressBarVisibility);
    }

    /**
     * 去除codeNamelist的重复的数据
     */
    private void deleteRepeated() {
        // Keeps the first occurrence of each code. The inner loop walks from the end, so removals
        // never shift indices it has yet to check: A,B,A,C,B becomes A,B,C,B after i=0 and A,B,C
        // after i=1.
        if (codeNameList != null && codeNameList.size() > 1) {
            for (int i = 0; i < codeNameList.size() - 1; i++) {
                for (int j = codeNameList.size() - 1; j > i; j--) {
                    if (codeNameList.get(j).getCode().equals(codeNameList.get(i).getCode())) {
                        codeNameList.remove(j);
                    }
                }
            }
        }
    }

    /** 根据是否有数据显示或隐藏列表 */
    private void dealwithNetChg() {
        if (codeNameList == null || codeNameList.size() == 0) {
            showTipHandler.sendEmptyMessage(0);
        } else {
            showTipHandler.sendEmptyMessage(1);
        }
    }

    private void dealwithNetInflow() {

    }

    private Handler showTipHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Message 0 hides the table; any other message shows it.
            if (msg.what == 0) {
                mTableView.setVisibility(View.GONE);
            } else {
                mTableView.setVisibility(View.VISIBLE);
            }
        }
    };

    // 解析行情数据，并为每只股票设置第三列的内容
    private void integrateData(CommonResponse resp) {
        PackagePadStockInfo pack = ChooseStockHelp.getPackageFreeStockList(resp);
        List<PadStockInfo> list = pack.getList();
        // For types other than 2, each quote's code loses its two-letter market prefix so it can
        // match codeNameList, and the matching entry's third-column text becomes the row's tag.
        // Type 2 takes the total from the reply instead.
        if (type == 2) {
            mTotalCount = pack.getTotalCount();
        } else {
            for (int i = 0; i < list.size(); i++) {
                String code = list.get(i).getCode().substring(2);
                for (ChooseStock stock : codeNameList) {
                    if (stock.getCode().equals(code)) {
                        list.get(i).setTag(getContentCol3(stock));
                    }
                }
            }
        }

        // Column 2 has no server sort field for these types, so its ordering is done here on the
        // tag values.
        if (type != 2 && sortIndex == 2) {
            Comparator<PadStockInfo> comparator = new ChooseStockInfoComparator(sortType);
            Collections.sort(list, comparator);
        }

        // The reference is replaced rather than copied; handData copies from it later on the
        // handler.
        tempChooseStockList = list;
    }

    /** 第三列，为对应字段 */
    private String getContentCol3(ChooseStock stock) {
        String contentFiled = null;
        // Type 1 shows dtime, type 6 count, type 7 reportDate, and every other type date.
        if (type == 1) {
            contentFiled = stock.getDtime();
        } else if (type == 6) {
            contentFiled = stock.getCount();
        } else if (type == 7) {
            contentFiled = stock.getReportDate();
        } else {
            contentFiled = stock.getDate();
        }
        return contentFiled;
    }

    /**
     * 轮询请求 - 线程类
     */
    class AutoRepaintThread implements Runnable {
        @Override
        public void run() {
            // Runs until onPause clears isRun or a newer thread takes autoThread. An interrupt
            // only restores the interrupt flag, and the loop keeps going.
            while (isRun && Thread.currentThread() == autoThread) {
                AutoRepaint();
                try {
                    Thread.sleep(70);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * 轮询刷新数据
     */
    public void AutoRepaint() {
        // Called about every 70 ms. On the 100th call since the counter was last zeroed, it
        // resends the latest quote request if TimeManager.isRunning, and skips the resend when
        // none has been stored yet.
        iFlashIndex++;
        if (iFlashIndex >= 100) {
            iFlashIndex = 0;
            if (TimeManager.isRunning()) {
                RequestInterface autoRequest = getAutoRequest();
                if (autoRequest != null) {
                    addRequest(autoRequest);
                }
            }
        }
    }

    private RequestInterface getAutoRequest() {
        // Type 2's first request already returns quotes, so that request is repeated. Other types
        // repeat only the quote request, leaving the code list as it was. Hashtable returns null
        // for a key never stored.
        return type == 2 ? autoHash.get(FIRST_REQUEST) : autoHash
                .get(SECOND_REQUEST);
    }

    private Handler ChooseStockListHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case HANDLER_WHAT_SET_DATA:
                // Queues the RECOVER message, which 3000 ms later sets the adapter's reset flag
                // back to true and redraws; the flag is false for the redraw below.
                sendEmptyMessageDelayed(HANDLER_WHAT_RECOVER_BG_COLOR, RECOVER_BG_COLOR_TIME);
                handData();
                Logger.d("ChooseStockListHandler", chooseStockList.toString());
                // 设置滚动条的状态
                setEndProgressBar();
                mAdapter.setReset(false);
                mTableView.showRightHeader();
                // The first argument is true only when the window moved, so this comparison has to
                // run before mItemStartPosition takes mRequestPosition.
                mTableView.notifyDataSetChanged(mItemStartPosition == mRequestPosition ? false : true, null,
                        chooseStockList);
                mItemStartPosition = mRequestPosition;
                closeProgress();
                break;
            case HANDLER_WHAT_RECOVER_BG_COLOR:
                mAdapter.setReset(true);
                mTableView.notifyDataSetChanged(false, null, chooseStockList);
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        };
    };

    /**
     * Compares tags as integers after stripping dashes, so "12-34" becomes 1234. ASC gives
     * ascending order and DESC descending; any other sort type treats all rows as equal. A null
     * tag, or text that is not digits once the dashes are gone, throws.
     */
    class ChooseStockInfoComparator implements Comparator<PadStockInfo> {
        private byte mSortType;

        public ChooseStockInfoComparator(byte sortType) {
            this.mSortType = sortType;
        }

        @Override
        public int compare(PadStockInfo first, PadStockInfo second) {
            String date0 = (String) first.getTag();
            String date1 = (String) second.getTag();
            date0 = date0.replaceAll("-", "");
            date1 = date1.replaceAll("-", "");
            int a0 = Integer.parseInt(date0);
            int a1 = Integer.parseInt(date1);
            int delta = a0 - a1;
            if (mSortType == ASC) {
                if (delta > 0) {
                    return 1;
                } else if (delta < 0) {
                    return -1;
                }
            } else if (mSortType == DESC) {
                if (delta > 0) {
                    return -1;
                } else if (delta < 0) {
                    return 1;
                }
            }

            return 0;
        }
    }

    /**
     * Argument methods for the adapter. getCount's 21 matches the 21 entries of colIds and
     * headerItem.
     */
    @Override
    public int getLayoutId() {
        return R.layout.rightpartrow_21cols;
    }

    @Override
    public int getCount() {
        return 21;
    }

    @Override
    public int getColor(PadStockInfo p, int row, int col) {
        String buff;
        int index = col;
        if (type != 2) {
            if (col == 2) {
                return -16711681;
            } else if (col > 2) {
                index = col + 1;
            } else if (col < 2) {
                index = col + 2;
            }
        } else if (type == 2) {
            index = col + 2;
        }
        switch (headerSortField[index]) {
        case 3:
            return p.getCurrentPriceColor();
        case 4:
        case 5:
            buff = p.get(headerSortField[index], false);
            if (buff != null) {
                return Drawer.getColor(Long.parseLong(buff));
            } else {
                return -1;
            }
        case 10:
            int flag = p.getLastVolumeFlag();
            return (flag == 1) ? -65536 : ((flag == 2) ? -16711936 : -1);
        case 11:
            return -16711681;
        case 13:
            buff = p.get(13, false);
            if (buff != null) {
                return Drawer.getColor(Long.parseLong(buff));
            } else {
                return -1;
            }
        case 26:
            return -65536;
        case 27:
            return -16711936;
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 46:
        case 47:
        case 48:
        case 50:
        case 51:
        case 52:
        case 56:
        case 58:
        case 59:
        case 60:
        case 62:
        case 64:
        case 65:
        case 66:
        case 68:
        case 69:
        case 70:
        case 72:
        case 73:
        case 74:
        case 76:
        case 77:
        case 78:
        case 80:
        case 82:
        case 83:
        case 84:
        case 86:
        case 87:
        case 88:
        case 90:
        case 91:
        case 144:
        case 167:
        case 169:
        case 170:
        case 189:
        case 190:
        case 191:
        case 192:
            buff = p.get(headerSortField[index], false);
            if (buff != null) {
                return Drawer.getColor(Long.parseLong(buff));
            } else {
                return -1;
            }
        case 79:
            return -1;
        case 81:
        case 85:
        case 89:
        case 168:
            return -16711936;
        case 176:
            buff = p.get(176, false);
            if (buff != null) {
                return Drawer.getColor(Long.parseLong(buff));
            } else {
                return -1;
            }
        default:
            return -1;
        }
    }

    @Override
    public int[] getColIds() {
        return colIds;
    }

    @Override
    public String getContent(PadStockInfo info, int row, int col) {
        int index = col;
        if (type != 2) {
            if (col == 2) {
                return (String) info.getTag();
            } else if (col > 2) {
                index = col + 1;
            } else if (col < 2) {
                index = col + 2;
            }
        } else if (type == 2) {
            index = col + 2;
        }
        return info.get(headerSortField[index]);
    }

}

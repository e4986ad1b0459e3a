/*
 * Shows the user's watchlist stocks as a two-part scrolling table and keeps it fed from the
 * network. The table has a fixed name and code column on the left and a set of data columns on the
 * right. The TAG_INDEX_STATE argument picks one of four column sets; each set lists header labels,
 * the field id that fills each column and the field id sent when that header is tapped for
 * sorting. A request goes out through selfStockHelp, which calls back into httpCompleted. That
 * reply fills copyList and NearStockManager, and setDataHandler then redraws the table on the UI
 * thread. Unsorted requests send only a sliding window of CACHE_DATA_COUNT-sized pages, moved by
 * reaching the top or bottom of the table. Sorted requests send every stock. A polling thread
 * started in onResume re-requests the window while any shown market is running, and an application
 * broadcast triggers an extra refresh.
 */
package com.elveza.gpad.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.Drawer;

import com.elveza.android.analyse.LogEvent;
import com.elveza.android.beanPad.stock.PadStockInfo;
import com.elveza.android.beanPad.stocktable.SelfStockHelp;
import com.elveza.android.berlin.Stock;
import com.elveza.android.global.NearStockManager;
import com.elveza.android.global.TimeManager;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.stockquery.StockQueryHelper;
import com.elveza.android.stockquery.StockTableUpdater;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.android.util.ActionEvent;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.android.util.TextUtil;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.PadMainActivity;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.selfstock.ScoreButtonPopManager;
import com.elveza.gpad.ui.FeelEndScrollView;
import com.elveza.gpad.ui.TableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 自选股票界面
 */
public class SelfStockFragment extends HttpListenerFragment {
    /**
     * Page size for the sliding window: the first fill, each reset and the step back from the
     * window end all use 50 rows, and reach-end requests ask for twice this.
     */
    private static final int CACHE_DATA_COUNT = 50;
    /**
     * Number of right-part columns visible at once when the TAG_COLUMN argument is missing or not
     * positive; it divides the full right width in initListView.
     */
    private final int COLUMN = 10;// 默认为10列的情况
    /**
     * Argument key for the visible column count; a value of 0 or less falls back to COLUMN.
     */
    public static final String TAG_COLUMN = "column";
    /**
     * Argument key for the table mode: 4, 5 and 6 pick their own column sets in onActivityCreated,
     * any other value picks the default quote columns, and 6 also turns off all value coloring in
     * getColor.
     */
    public static final String TAG_INDEX_STATE = "indexState";
    /**
     * Message codes for setDataHandler: SET_DATA carries a new row list, RECOVER_BG_COLOR clears
     * the per-cell highlight.
     */
    private final int HANDLER_WHAT_SET_DATA = 1;
    private final int HANDLER_WHAT_RECOVER_BG_COLOR = 2;
    /**
     * Delay in milliseconds between showing new data with highlighted cells and redrawing it with
     * transparent cell backgrounds.
     */
    private final int RECOVER_BG_COLOR_TIME = 3000;
    private Activity mActivity;
    private PadApplication global = null;
    private MyAdapter newAdapter;
    /**
     * While true, the bottom reach-end request is skipped and PosChange shows no position toast;
     * it is cleared only after the table has been scrolled back to its first row.
     */
    private boolean needReset = false; // 是否需要将ListView回到置位，当更换排序方式时需要回到顶部。
    private TableView newList;
    private LayoutInflater mInflater; // 显示数据的对象；
    private LoggerFile.Log4jWrapper log4j = LoggerFile
            .getLog4j(SelfStockFragment.class.getSimpleName());
    /**
     * Rows of the user's stocks taken from the application, read as {code, name} pairs by
     * getStockNameByCode.
     */
    private Vector<String[]> myStock;
    private TextView btnReset;
    Button selfStockManage;

    // 以下几项用于表头排序向网络请求
    private int mTotalCount = 0;
    /**
     * The window rules: rows mItemStartPosition.. are on screen, the next request asks for
     * mRequestCount rows from mRequestPosition, and mTotalCount is the total row count used to
     * decide whether more rows lie below.
     */
    private int mItemStartPosition; // 自选股新的ListView所显示Item的起始位置，没向网络请求之前的位置
    private int mRequestPosition = 0; // 自选股向网络请求Item的起始位置
    private int mRequestCount = CACHE_DATA_COUNT; // 自选股向网络请求Item的个数

    /**
     * One listener instance is kept so the reset button can clear its remembered position and
     * attach it again.
     */
    private PosChange poschange = new PosChange();

    /**
     * Shows a short toast with the absolute range of rows in view each time the first visible row
     * changes.
     */
    private class PosChange implements TableView.OnPositionChangeListener {
        private int mPreviousFirstPosition = 0;

        public void resetPrePos() {
            mPreviousFirstPosition = 0;
        }

        @Override
        public void onChange(int startPosition, int visibleItemCount) {
            // Converts the table's position inside the loaded window to a 1-based position in the
            // whole list, e.g. window start 50 and table position 3 give row 54.
            final int first = startPosition
                    + SelfStockFragment.this.mItemStartPosition + 1;

            // Scrolling inside the same first row repeats this callback; returning here keeps the
            // same toast from being shown again.
            if (first == mPreviousFirstPosition) {
                return;
            }

            // During a reset the remembered row is forced back to 0 so the first row after the
            // reset is treated as a change.
            if (needReset) {
                mPreviousFirstPosition = 0;
                return;
            }

            log4j.info("mPreviousFirstPosition==>>>" + mPreviousFirstPosition);
            if (mPreviousFirstPosition == 0) {
            }

            mPreviousFirstPosition = first;

            // With 54 as the first row and 12 rows visible, the range shown is 54~65.
            final int last = first + visibleItemCount - 1;
            final String text = "当前显示：" + first + "~" + last + " 总共："
                    + mTotalCount;
            // Cancelling the earlier toast keeps only the latest range on screen instead of
            // queuing one per scroll step.
            if (mToast != null) {
                mToast.cancel();
            }
            mToast = Toast.makeText(mActivity, text, Toast.LENGTH_SHORT);
            mToast.show();
        }

        private Toast mToast;
    }

    /**
     * 表头排序时，新List显示的数据集
     */
    private List<PadStockInfo> stockInfoList = new ArrayList<PadStockInfo>();

    private byte mHeaderPressedIndex = -1; // 正在点击的表头位置，-1代表未点选
    /**
     * Default labels; each initView method replaces them, and the per-header view arrays below
     * must be sized to whichever label array is in use.
     */
    private String[] headerItem = new String[] { "最新", "涨幅%", "涨跌", "总手",
            "金额", "换手%", "涨速%", "市盈率", "总市值", "所属行业", "现手", "振幅%", "量比", "委比%", "内盘",
            "外盘", "市净率", "总股本", "流通股本", "流通市值" };

    private byte sortType = 0; // 表头排序类型，0:降序，1:升序
    /**
     * Only whether these two bytes are zero is read in this class: both zero means unsorted and
     * selects windowed requests, anything else means sorted and selects full requests.
     */
    private byte[] sortField = { 0, 0 }; // 正在点击表头所对应的字段

    // 以下为表头排序的UI相关需要，数组大小均为headerItem的大小
    private LinearLayout[] sortHeaderLayout = new LinearLayout[headerItem.length];
    /**
     * Sized to the default labels here, then re-created to the mode's label count in each initView
     * method before initTableContent fills them.
     */
    private TextView[] headerView = new TextView[headerItem.length];
    private ImageView[] sortArrow = new ImageView[headerItem.length];
    private boolean isPressed[] = new boolean[headerItem.length];
    /**
     * Row 0 holds the sort field id copied into sortField when a header is tapped; row 1 holds the
     * data field id read for each right-side column, by index in step with headerItem and colIDs.
     */
    private int[][] headerSortField = new int[][] {
            { 12, 33, 34, 13, 14, 0, 0, 0, 0, 0, 17, 0, 0, 0, 0, 16, 0, 0, 0, 0 },
            { 3, 4, 5, 9, 11, 14, 13, 12, 23, 8, 10, 20, 15, 176, 27, 26, 21, 22, 24, 25 } };

    /**
     * The latest full row list: placeholders built in initListView, then each merged reply from
     * httpCompleted, sliced into the window before display.
     */
    private List<PadStockInfo> copyList = new ArrayList<PadStockInfo>(); // 自选股的所有记录
    /**
     * Builds and sends the requests and merges replies; the override lets it fill in missing names
     * through this fragment's local lookup.
     */
    private SelfStockHelp selfStockHelp = new SelfStockHelp(headerSortField, false) {
        @Override
        public String getStockNameByCode(String code) {
            return SelfStockFragment.this.getStockNameByCode(code);
        }
    };
    /**
     * Keyed by stock code; each reply overwrites the entry with that code's newest row.
     */
    private Map<String, Object> previousStocks = new HashMap<String, Object>();

    /* 设置数据 */
    @SuppressLint("HandlerLeak")
    private Handler setDataHandler = new Handler() {
        // Runs on the handler's looper so table updates coming from network reply threads reach
        // the views on that thread.
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLER_WHAT_SET_DATA:
                // The highlight from this update is cleared 3000 ms later by a RECOVER_BG_COLOR
                // message; each new data message schedules its own.
                sendEmptyMessageDelayed(HANDLER_WHAT_RECOVER_BG_COLOR,
                        RECOVER_BG_COLOR_TIME);
                stockInfoList = (List<PadStockInfo>) msg.obj;

                // A non-empty list updates the edge progress bars and hides the tip; an empty one,
                // such as an empty watchlist, shows the tip instead.
                if (stockInfoList != null && stockInfoList.size() > 0) {
                    setEndProgressBar();
                    mTxtTip.setVisibility(View.GONE);
                } else {
                    mTxtTip.setVisibility(View.VISIBLE);
                }
                // Drawing with reset false makes getRightView paint each cell's background color
                // from the row data.
                newAdapter.reset = false;
                // The first argument is true when this data belongs to a window that starts at a
                // different row than the one shown.
                newList.notifyDataSetChanged(mItemStartPosition != mRequestPosition, null, stockInfoList);

                // The scroll back to the top is posted so it runs after the table has taken the
                // new rows; needReset is cleared only then, which keeps reach-end requests blocked
                // until the table is at the top.
                if (needReset) {
                    newList.post(new Runnable() {
                        @Override
                        public void run() {
                            newList.resetPosition();
                            needReset = false;
                        }
                    });
                }
                // Must come after the comparison in the notify call above, which needs the old
                // start to tell whether the window moved.
                mItemStartPosition = mRequestPosition; // 赋值移位
                break;
            case HANDLER_WHAT_RECOVER_BG_COLOR:
                // Redraws the same rows with reset true, so every data cell gets a transparent
                // background.
                newAdapter.reset = true;
                newList.notifyDataSetChanged(false, null, stockInfoList);
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Keeps the activity for inflating, toasts, event logging and database access, since later
     * callbacks use mActivity rather than fetching it each time.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * The two servers' replies arrive on their own threads; they are merged one at a time, since
     * selfStockHelp keeps the other server's last rows between them.
     */
    @Override
    public synchronized void httpCompleted(ResponseInterface response) {
        // Marks in the inherited state that a reply has arrived, even when it is dropped below.
        requestSuccess = true;
        if (response instanceof CommonResponse) {
            // Replies arriving after onPause or onDestroy are dropped so a stopped fragment does
            // not repost data.
            if (isRun) {
                // The helper merges this reply with its stored rows for the full stock vector; the
                // flag passed is true when either sort field is zero, and the sort type, pressed
                // header and column fields tell it how to order and fill the rows.
                List<PadStockInfo> list = selfStockHelp.compelete(response, global.getVecFreeStock(), sortField[0] == 0 || sortField[1] == 0, sortType, mHeaderPressedIndex, headerSortField);
                int len = list==null?0:list.size();
                // 初始情况下，用从网络回来的copyList,而不用原始数据copyList
                if (len != 0) {
                    // A non-empty response replaces copyList. An empty one replaces it with a new
                    // empty list, which empties the table and shows the tip.
                    copyList = list;
                } else {
                    copyList = new ArrayList<PadStockInfo>();
                }
                // Records every row of the new list by code in previousStocks.
                for (int i = 0; i < copyList.size(); i++) {
                    PadStockInfo s = copyList.get(i);
                    if (s == null) {
                        log4j.info("s is null");
                    }
                    if (s.getCode() == null) {
                        log4j.info("s.getCode() is null");
                    }
                    previousStocks.put(s.getCode(), s);
                }

                // NearStockManager is rebuilt in reply order, so row-click navigation follows the
                // order of the merged list, sorted or not.
                NearStockManager.init();
                for (int i = 0; i < len; i++) {
                    PadStockInfo info = list.get(i);
                    log4j.debug(info.get(3) + info.get(5) + info.get(4));
                    NearStockManager.add(info.getCode(),info.getName());
                }
                Log.e("aaaa", "" + NearStockManager.stockList.size());

                Message msg = new Message();

                // Slices the list to the current window. Unsorted, the request held only the
                // window, so a list one row per requested code either fits exactly or, at the end,
                // is shown whole; e.g. start 50, count 100, 100 rows returned gives 150 > 100 and
                // all 100 are shown. Sorted, the list holds every stock, so with 120 rows, start
                // 50 and count 100 rows 50..119 are shown.
                if (copyList.size() != 0) {
                    if (mRequestPosition + mRequestCount > copyList.size()) {
                        if (sortField[0] == 0 && sortField[1] == 0) {
                            msg.obj = copyList;
                        } else {
                            msg.obj = copyList.subList(mRequestPosition,
                                    copyList.size());
                        }

                    } else {
                        msg.obj = copyList.subList(mRequestPosition,
                                mRequestPosition + mRequestCount);
                    }
                } else {
                    msg.obj = copyList;
                }
                // The total comes from the application's watchlist size rather than the reply
                // length, so the bottom progress bar reflects the whole list even when only a
                // window came back.
                mTotalCount = global.getSelfStockListSize();

                msg.what = HANDLER_WHAT_SET_DATA;
                setDataHandler.sendMessage(msg);

                // The helper decides when the progress bar may close, so a reply from only one of
                // the two servers can leave it open.
                if(selfStockHelp.needCloseProgress()){
                    closeProgress();
                }
            }

            log4j.info("SelfStockActivity http compelete ");

        }
    }

    @Override
    public void exception(Exception e, HttpHandler handler) {
        super.exception(e, handler);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        global = PadApplication.getMyApp();
        dataList = new ArrayList<Map<String, Object>>();
        dataTempList = new ArrayList<Map<String, Object>>();
        // Name lookup rows are taken once here; getStockNameByCode reads this vector for every
        // miss the helper reports.
        myStock = global.getSelfStockList();
        mInflater = LayoutInflater.from(mActivity);
        isRun = true;
    }

    /**
     * Read by the polling thread and by reply threads and written on the UI thread, so it is
     * volatile; false stops polling and makes httpCompleted drop replies.
     */
    private volatile boolean isRun = true;


    @Override
    public void onDestroy() {
        // Clearing isRun first ends the polling loop and stops reply handling before the
        // application reference is dropped.
        isRun = false;
        global = null;
        System.gc();
        // global is already null here, so the receiver registered in onActivityCreated is removed
        // through a fresh application lookup.
        PadApplication.getMyApp().unregisterReceiver(mRefreshCastReceiver);
        super.onDestroy();
    }

    /***
     * 增加广播方式
     ***/
    public class RefreshCastReceiver extends BroadcastReceiver {

        /**
         * Each broadcast re-requests the current data without showing the progress bar.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fetches the application again because onDestroy sets global to null.
            global = PadApplication.getMyApp();
            hasNoFreeStock();
            setsend();
        }
    }

    /***
     * 注册广播接收器
     ***/
    private void registerFreshReceiver() {
        // Listens on the application context for the add-stock action; each registration here is
        // undone only in onDestroy.
        mRefreshCastReceiver = new RefreshCastReceiver();
        IntentFilter intentFilter = new IntentFilter("com.action.addstock");
        PadApplication.getMyApp().registerReceiver(mRefreshCastReceiver,
                intentFilter);

    }

    private RefreshCastReceiver mRefreshCastReceiver;



    /**
     * Row layout for the right part, read by getRightView; it must contain a TextView for each
     * colIDs entry up to the mode's column count.
     */
    public int layout_col;
    /**
     * Sets up the default quote mode: 20 labels and field pairs, a 20-column row layout and
     * header, then the list with the default visible column count and the header views.
     */
    public void initViewhq() {
        layout_col = R.layout.rightpartrow_20cols;
        headerItem = new String[] { "最新", "涨幅%", "涨跌", "总手", "金额", "换手%",
            "涨速%", "市盈率", "总市值", "所属行业", "现手", "振幅%", "量比", "委比%", "内盘",
            "外盘", "市净率", "总股本", "流通股本", "流通市值" };
        // Row 0 gives the field sent for sorting on each header; the entry for the header whose
        // row-1 field is 8 is -1, and that header is made unclickable in initTableContent.
        headerSortField = new int[][] {
                { 12, 33, 34, 13, 14, 1, 1, 1, 1, -1, 17, 1, 1, 1, 1, 16, 1, 1, 1, 1 },
                { 3, 4, 5, 9, 11, 14, 13, 12, 23, 8, 10, 20, 15, 176, 27, 26, 21, 22, 24, 25 } };
        // The per-header arrays are re-created to the label count before initTableContent writes
        // into them.
        isPressed = new boolean[headerItem.length];
        sortHeaderLayout = new LinearLayout[headerItem.length];
        headerView = new TextView[headerItem.length];
        sortArrow = new ImageView[headerItem.length];
        // The table must be found before initListView, which attaches listeners and the adapter to
        // it.
        newList = (TableView) getView().findViewById(R.id.listview);
        Paint paint = new Paint();
        paint.setTextSize(getResources().getDimensionPixelSize(
                R.dimen.rankinglistrow_text_size_middle));
        // The left part is as wide as a fixed sample string measured at the table's middle text
        // size, plus 10 pixels.
        newList.setLeftPartWidth((int) paint.measureText("\u957f\u8679CWB1") + 10);
        newList.setLeftHeader(R.layout.reset);
        newList.setRightHeader(R.layout.rightsortheader_20cols);
        // Without a divider argument the visible column count comes from the TAG_COLUMN argument.
        initListView();
        // The three ID arrays must line up index by index with headerItem, because
        // initTableContent reads them together.
        headerLayoutIDs = new int[] { R.id.headerlayout1, R.id.headerlayout2,
        R.id.headerlayout3, R.id.headerlayout4, R.id.headerlayout5,
        R.id.headerlayout6, R.id.headerlayout7, R.id.headerlayout8,
        R.id.headerlayout9, R.id.headerlayout10, R.id.headerlayout11,
        R.id.headerlayout12, R.id.headerlayout13, R.id.headerlayout14,
        R.id.headerlayout15, R.id.headerlayout16, R.id.headerlayout17,
        R.id.headerlayout18, R.id.headerlayout19, R.id.headerlayout20 };
        headViewIDs = new int[] { R.id.headview1, R.id.headview2, R.id.headview3,
            R.id.headview4, R.id.headview5, R.id.headview6, R.id.headview7,
            R.id.headview8, R.id.headview9, R.id.headview10, R.id.headview11,
            R.id.headview12, R.id.headview13, R.id.headview14, R.id.headview15,
            R.id.headview16, R.id.headview17, R.id.headview18, R.id.headview19,
            R.id.headview20 };
        sortArrowIDs = new int[] { R.id.sortarrow1, R.id.sortarrow2,
            R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5, R.id.sortarrow6,
            R.id.sortarrow7, R.id.sortarrow8, R.id.sortarrow9, R.id.sortarrow10,
            R.id.sortarrow11, R.id.sortarrow12, R.id.sortarrow13,
            R.id.sortarrow14, R.id.sortarrow15, R.id.sortarrow16,
            R.id.sortarrow17, R.id.sortarrow18, R.id.sortarrow19, R.id.sortarrow20 };
        // Must run last, after labels, field pairs, view arrays and ID arrays are all set.
        initTableContent();
    }
    /**
     * Sets up the 32-column mode shown when TAG_INDEX_STATE is 6, with its own row layout and
     * header.
     */
    public void initViewCWSJ() {
        layout_col = R.layout.rightpartrow_32cols;
        headerItem = new String[] { "更新日期", "总股本", "流通A股", "人均持股数", "每股收益", "每股净资产", "加权净资产收益率",
            "营业收入", "营业收入同比", "营业利润", "投资收益", "利润总额", "股东权益", "净利润同比", "未分配利润",
            "每股未分配利润", "销售毛利率", "流动资产", "固定资产", "总资产", "无形资产", "总负债", "流动负债", "长期负债",
            "资产负债率", "净利润", "股东权益比", "公积金", "每股公积金", "流通B股", "H股", "上市日期" };
        // Every sort field in row 0 is -1; after a header tap this leaves sortField non-zero, so
        // requests go out as sorted.
        headerSortField = new int[][] {
                { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                    -1 },
                { 40, 22, 61, 53, 32, 39, 33, 58, 42, 190, 189, 191, 35, 37,
                    192, 144, 41, 51, 46, 60, 56, 59, 50, 44, 43, 48, 36, 45,
                    38, 52, 47, 34 } };
        isPressed = new boolean[headerItem.length];
        sortHeaderLayout = new LinearLayout[headerItem.length];
        headerView = new TextView[headerItem.length];
        sortArrow = new ImageView[headerItem.length];
        newList = (TableView) getView().findViewById(R.id.listview);
        Paint paint = new Paint();
        paint.setTextSize(getResources().getDimensionPixelSize(
                R.dimen.rankinglistrow_text_size_middle));
        newList.setLeftPartWidth((int) paint.measureText("\u957f\u8679CWB1") + 10);
        newList.setLeftHeader(R.layout.reset);
        newList.setRightHeader(R.layout.rightsortheader_32cols);
        // Shows 8 columns at a time, so the right part is 32 / 8 = 4 times its visible width.
        initListView(8);
        headerLayoutIDs = new int[] { R.id.headerlayout1, R.id.headerlayout2,
        R.id.headerlayout3, R.id.headerlayout4, R.id.headerlayout5,
        R.id.headerlayout6, R.id.headerlayout7, R.id.headerlayout8,
        R.id.headerlayout9, R.id.headerlayout10, R.id.headerlayout11,
        R.id.headerlayout12, R.id.headerlayout13, R.id.headerlayout14,
        R.id.headerlayout15, R.id.headerlayout16, R.id.headerlayout17,
        R.id.headerlayout18, R.id.headerlayout19, R.id.headerlayout20,
        R.id.headerlayout21, R.id.headerlayout22, R.id.headerlayout23,
        R.id.headerlayout24, R.id.headerlayout25, R.id.headerlayout26,
        R.id.headerlayout27, R.id.headerlayout28, R.id.headerlayout29,
        R.id.headerlayout30, R.id.headerlayout31, R.id.headerlayout32 };
        headViewIDs = new int[] { R.id.headview1, R.id.headview2, R.id.headview3,
            R.id.headview4, R.id.headview5, R.id.headview6, R.id.headview7,
            R.id.headview8, R.id.headview9, R.id.headview10, R.id.headview11,
            R.id.headview12, R.id.headview13, R.id.headview14, R.id.headview15,
            R.id.headview16, R.id.headview17, R.id.headview18, R.id.headview19,
            R.id.headview20, R.id.headview21, R.id.headview22, R.id.headview23,
            R.id.headview24, R.id.headview25, R.id.headview26, R.id.headview27,
            R.id.headview28, R.id.headview29, R.id.headview30, R.id.headview31,
            R.id.headview32 };
        sortArrowIDs = new int[] { R.id.sortarrow1, R.id.sortarrow2,
            R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5, R.id.sortarrow6,
            R.id.sortarrow7, R.id.sortarrow8, R.id.sortarrow9, R.id.sortarrow10,
            R.id.sortarrow11, R.id.sortarrow12, R.id.sortarrow13,
            R.id.sortarrow14, R.id.sortarrow15, R.id.sortarrow16,
            R.id.sortarrow17, R.id.sortarrow18, R.id.sortarrow19,
            R.id.sortarrow20, R.id.sortarrow21, R.id.sortarrow22,
            R.id.sortarrow23, R.id.sortarrow24, R.id.sortarrow25,
            R.id.sortarrow26, R.id.sortarrow27, R.id.sortarrow28,
            R.id.sortarrow29, R.id.sortarrow30, R.id.sortarrow31,
            R.id.sortarrow32 };
        initTableContent();
    }
    /**
     * Sets up the 19-column mode shown when TAG_INDEX_STATE is 4, with a two-line left header.
     */
    public void initViewZCPM() {
        layout_col = R.layout.rightpartrow_19cols;
        headerItem = new String[] { "最新", "涨幅%", "所属行业", "增仓占比", "排名", "排名变化", "涨幅",
            "增仓占比", "排名", "排名变化", "涨幅", "增仓占比", "排名", "排名变化", "涨幅", "增仓占比",
            "排名", "排名变化", "涨幅" };
        headerSortField = new int[][] {
                { 12, 33, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1, -1, -1, -1 },
                { 3, 4, 8, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74,
                    75, 76, 77 } };
        isPressed = new boolean[headerItem.length];
        sortHeaderLayout = new LinearLayout[headerItem.length];
        headerView = new TextView[headerItem.length];
        sortArrow = new ImageView[headerItem.length];
        newList = (TableView) getView().findViewById(R.id.listview);
        Paint paint = new Paint();
        paint.setTextSize(getResources().getDimensionPixelSize(
                R.dimen.rankinglistrow_text_size_middle));
        newList.setLeftPartWidth((int) paint.measureText("\u957f\u8679CWB1") + 10);
        newList.setLeftHeader(R.layout.reset2line);
        newList.setRightHeader(R.layout.rightsortheader_19cols);
        // The sort bar is made one row high to match the two-line left header.
        newList.setSortBarHeight(newList.getRowHeight());
        initListView();
        headerLayoutIDs = new int[] { R.id.headerlayout1, R.id.headerlayout2,
        R.id.headerlayout3, R.id.headerlayout4, R.id.headerlayout5,
        R.id.headerlayout6, R.id.headerlayout7, R.id.headerlayout8,
        R.id.headerlayout9, R.id.headerlayout10, R.id.headerlayout11,
        R.id.headerlayout12, R.id.headerlayout13, R.id.headerlayout14,
        R.id.headerlayout15, R.id.headerlayout16, R.id.headerlayout17,
        R.id.headerlayout18, R.id.headerlayout19 };
        headViewIDs = new int[] { R.id.headview1, R.id.headview2, R.id.headview3,
            R.id.headview4, R.id.headview5, R.id.headview6, R.id.headview7,
            R.id.headview8, R.id.headview9, R.id.headview10, R.id.headview11,
            R.id.headview12, R.id.headview13, R.id.headview14, R.id.headview15,
            R.id.headview16, R.id.headview17, R.id.headview18, R.id.headview19 };
        sortArrowIDs = new int[] { R.id.sortarrow1, R.id.sortarrow2,
            R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5, R.id.sortarrow6,
            R.id.sortarrow7, R.id.sortarrow8, R.id.sortarrow9, R.id.sortarrow10,
            R.id.sortarrow11, R.id.sortarrow12, R.id.sortarrow13,
            R.id.sortarrow14, R.id.sortarrow15, R.id.sortarrow16,
            R.id.sortarrow17, R.id.sortarrow18, R.id.sortarrow19 };
        initTableContent();
        // The first click selects header 4 in descending order and the second flips it to
        // ascending, so the table opens sorted ascending on that column; each click also sends a
        // request.
        sortHeaderLayout[4].performClick();
        sortHeaderLayout[4].performClick();
    }
    /**
     * Sets up the 20-column mode shown when TAG_INDEX_STATE is 5, with a two-line left header.
     */
    public void initViewZJLX() {
        layout_col = R.layout.rightpartrow_20cols;
        headerItem = new String[] { "最新", "涨幅%", "主力净流入", "集合竞价",
            "流入", "流出", "净额", "净占比%", "流入", "流出", "净额", "净占比%",
            "流入", "流出", "净额", "净占比%", "流入", "流出", "净额", "净占比%" };
        headerSortField = new int[][] {
                { 12, 33, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
                { 3, 4, 78, 79, 80, 81, 82, 83, 167, 168, 169, 170, 84, 85, 86,
                    87, 88, 89, 90, 91 } };
        isPressed = new boolean[headerItem.length];
        sortHeaderLayout = new LinearLayout[headerItem.length];
        headerView = new TextView[headerItem.length];
        sortArrow = new ImageView[headerItem.length];
        newList = (TableView) getView().findViewById(R.id.listview);
        Paint paint = new Paint();
        paint.setTextSize(getResources().getDimensionPixelSize(
                R.dimen.rankinglistrow_text_size_middle));
        newList.setLeftPartWidth((int) paint.measureText("\u957f\u8679CWB1") + 10);
        newList.setLeftHeader(R.layout.reset2line);
        newList.setRightHeader(R.layout.rightsortheader_20cols2);
        newList.setSortBarHeight(newList.getRowHeight());
        initListView();
        headerLayoutIDs = new int[] { R.id.headerlayout1, R.id.headerlayout2,
        R.id.headerlayout3, R.id.headerlayout4, R.id.headerlayout5,
        R.id.headerlayout6, R.id.headerlayout7, R.id.headerlayout8,
        R.id.headerlayout9, R.id.headerlayout10, R.id.headerlayout11,
        R.id.headerlayout12, R.id.headerlayout13, R.id.headerlayout14,
        R.id.headerlayout15, R.id.headerlayout16, R.id.headerlayout17,
        R.id.headerlayout18, R.id.headerlayout19, R.id.headerlayout20 };
        headViewIDs = new int[] { R.id.headview1, R.id.headview2, R.id.headview3,
            R.id.headview4, R.id.headview5, R.id.headview6, R.id.headview7,
            R.id.headview8, R.id.headview9, R.id.headview10, R.id.headview11,
            R.id.headview12, R.id.headview13, R.id.headview14, R.id.headview15,
            R.id.headview16, R.id.headview17, R.id.headview18, R.id.headview19,
            R.id.headview20 };
        sortArrowIDs = new int[] { R.id.sortarrow1, R.id.sortarrow2,
            R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5, R.id.sortarrow6,
            R.id.sortarrow7, R.id.sortarrow8, R.id.sortarrow9, R.id.sortarrow10,
            R.id.sortarrow11, R.id.sortarrow12, R.id.sortarrow13,
            R.id.sortarrow14, R.id.sortarrow15, R.id.sortarrow16,
            R.id.sortarrow17, R.id.sortarrow18, R.id.sortarrow19, R.id.sortarrow20 };
        initTableContent();
        // One click selects header 2 in descending order, so the table opens sorted on that
        // column.
        sortHeaderLayout[2].performClick();
    }

    /**
     * Uses the column count from the fragment arguments; Bundle.getInt returns 0 for a missing
     * key, which falls back to COLUMN.
     */
    private void initListView() {
        int column = this.getArguments().getInt(TAG_COLUMN);
        if (column <= 0) {
            column = COLUMN;
        }
        initListView(column);
    }

    /**
     * Wires the table: paging on reaching either end, right-part width, row clicks, the adapter,
     * the reset button and a first placeholder fill from the local watchlist.
     */
    private void initListView(final int widthDivider) {
        // Matches CACHE_DATA_COUNT, the page size used for the window arithmetic below.
        newList.setCacheDataCount(50);
        newList.setOnPositionChangeListener(poschange);

        newList.setOnReachEndListener(new FeelEndScrollView.OnReachEndListener() {
            @Override
            public void onReachEnd(int whichEnd) {
                // At the top with rows above the window, the request moves back one page and
                // doubles the count, e.g. window start 100 asks for rows 50..149; a start of 30 is
                // clamped to 0.
                if (whichEnd == 0) { // 顶部
                    if (mItemStartPosition > 0) {
                        mRequestPosition = mItemStartPosition
                                - (CACHE_DATA_COUNT );
                        mRequestPosition = mRequestPosition >= 0 ? mRequestPosition
                                : 0;
                        mRequestCount = 2 * CACHE_DATA_COUNT ;
                        closeProgress(); // 滑动到ListView的顶部时，取消显示全局的进度条
                        sendFreeStockList(true);
                    }
                } else if (whichEnd == 1) { // 底部
                    // While a reset is scrolling back to the top, reaching the bottom must not
                    // move the window.
                    if (needReset) {
                        return;
                    }

                    // When rows lie below the window, the request keeps the last page in view and
                    // adds one more, e.g. start 0 with 100 rows shown asks for rows 50..149.
                    if (mItemStartPosition + stockInfoList.size() < mTotalCount) {
                        mRequestPosition = mItemStartPosition
                                + stockInfoList.size() - (CACHE_DATA_COUNT );
                        mRequestPosition = mRequestPosition >= 0 ? mRequestPosition
                                : 0;
                        mRequestCount = 2 * CACHE_DATA_COUNT ;
                        closeProgress(); // 滑动到ListView的底部时，取消显示全局的进度条
                        sendFreeStockList(true);
                    }
                }
            }
        });
        // Posted so the right part has been measured; with 20 labels and 10 visible columns the
        // full width is twice the visible width.
        newList.post(new Runnable() {
            @Override
            public void run() {
                newList.setRightPartActualWidth(newList.getRightPartWidth()
                        * headerItem.length / widthDivider);
                newList.notifyDataSetChanged(false, null, stockInfoList);
            }
        });

        newList.setOnTableItemClickListener(new TableView.OnTableItemClickListener(){
            @Override
            public void onItemClick(boolean isTopRow, AdapterView<?> parent, View view, int position, long id) {
                // A sorted reply fills NearStockManager with every stock while the table shows the
                // window from mItemStartPosition, so the row is offset by the window start.
                boolean sorted = sortField[0] != 0 || sortField[1] != 0;
                NearStockManager.setCurrentPosition(position + (sorted ? mItemStartPosition : 0));
                // The stock opened is the one getNextStock returns after getPreviousStock; the
                // getPreviousStock result itself is not used.
                NearStockManager.getPreviousStock();
                Stock mStock = NearStockManager.getNextStock();
                if (null != mStock) {
                    CustomFragmentManger.openChartFragment(true,
                            SelfStockFragment.this.getFragmentManager(), "chart",
                            mStock);
                }
            }
        });

        // The adapter starts with the current placeholder list, but later updates pass their list
        // to notifyDataSetChanged directly.
        newAdapter = new MyAdapter(null, stockInfoList);
        newList.setTableAdapter(newAdapter);

        // Not every left-header layout has this button, so the reset wiring is skipped when it is
        // absent.
        btnReset = (TextView) getView().findViewById(R.id.btn_reset);
        if (btnReset != null) {
            btnReset.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 数据重置
                    mHeaderPressedIndex = -1;
                    sortType = 0;
                    sortField = new byte[]{0,0};
                    mItemStartPosition = 0;
                    mRequestPosition = 0;
                    mRequestCount = CACHE_DATA_COUNT;
                    mTotalCount = 0;
                    // Blocks bottom paging and toasts until the posted scroll to the top in
                    // setDataHandler runs.
                    needReset = true;
                    poschange.resetPrePos();
                    // Attaching the same listener again after clearing its memory keeps the toast
                    // logic in step with the reset window.
                    newList.setOnPositionChangeListener(poschange);
                    sendFreeStockList(true); // 重置要显示进度条

                    // 图标重置
                    for (int i = 0, len = sortHeaderLayout.length; i < len; i++) {
                        sortArrow[i].setVisibility(View.GONE);
                    }

                    // 选中状态重置
                    for (int i = 0; i < isPressed.length; i++) {
                        isPressed[i] = false;
                        headerView[i].setTextColor(getResources().getColor(
                                R.drawable.tableview_right_header_textcolor));
                    }
                    // The reset button is shown as selected while no header sort is active; a
                    // header tap restores its normal color.
                    btnReset.setTextColor(getResources().getColor(
                            R.drawable.tableview_right_header_textcolor_selected));
                }
            });
        }

        // Builds placeholder rows from the local watchlist so codes and names appear before any
        // reply arrives.
        copyList.clear();
        int length = global.getSelfStockListSize();
        NearStockManager.init();
        log4j.info("length:::" + length);
        for (int i = 0; i < length && i < CACHE_DATA_COUNT; i++) { // 首次进入自选股，list只填充50个数据；
            String code = global.getStockCode2(i);
            String name = global.getStockName(i);
            // Stocks without a local name are skipped, both in the table and in NearStockManager.
            if (name == null) {
                log4j.info("name is null !!! code = " + code);
            } else {

                NearStockManager.add(code, name);
                copyList.add(new PadStockInfo(code, name));
            }
        }
        // The displayed list is a shallow copy, so a later copyList.clear here does not empty the
        // rows on screen.
        stockInfoList = (ArrayList<PadStockInfo>) ((ArrayList<PadStockInfo>) copyList)
                .clone();
        // Posting a message puts the first draw and showHeadView after the current callback; that
        // comes after onActivityCreated's hideRightHeader when both run on the main thread.
        reflashStockInfoListHandler.sendEmptyMessage(0);

    }

    @SuppressLint("HandlerLeak")
    private Handler reflashStockInfoListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The total is only the placeholder count, at most 50, until the first reply sets the
            // watchlist size.
            mTotalCount = stockInfoList.size();
            setEndProgressBar();
            newAdapter.reset = false;
            newList.notifyDataSetChanged(false, null, stockInfoList);
            // Brings the shown start in step with the request start, both 0 at first fill.
            mItemStartPosition = mRequestPosition;
            showHeadView();
            super.handleMessage(msg);
        }
    };

    /**
     * Single entry for every refresh: an empty watchlist is answered locally, otherwise a windowed
     * or full request goes through the helper.
     */
    private void sendFreeStockList(boolean isShowProgress) {
        // With no stocks, an empty list goes straight to setDataHandler, which shows the tip; no
        // request is sent.
        if (hasNoFreeStock()) {
            Message msg = new Message();
            msg.obj = new ArrayList<PadStockInfo>();
            msg.what = HANDLER_WHAT_SET_DATA;
            setDataHandler.sendMessage(msg);

            return;
        }

        // The progress bar shows only when asked for and either the table is not at its end or a
        // reset is under way.
        if (isShowProgress && (!newList.isOnEnd() || needReset)
                && (!hasNoFreeStock())) {
            startProgress();
        }


        if (sortField[0] == 0 && sortField[1] == 0) { // 未排序：按请求区间发送
            send2113Req1();
        } else { // 全量发送+排序
            send2113Req2();
        }
    }

    @Override
    public boolean acceptResponse(RequestInterface request) {
        // The helper alone decides which replies belong to this fragment's requests.
        return selfStockHelp.acceptResponse(request);
    }

    private boolean hasNoFreeStock() {
        if (global.getVecFreeStock().size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Sends only the current window, with its end clamped to the list size. A start past the end
     * of the list is moved back to the last window.
     */
    private void send2113Req1() {
        Vector<String> freeStockVector = global.getVecFreeStock();
        Vector<String> reqVector = new Vector<String>();
        // A start past the end, e.g. 50 with only 30 stocks and a count of 100, becomes max(0, 30
        // - 100) = 0.
        if (mRequestPosition >= freeStockVector.size()) {
            mRequestPosition = Math.max(0, freeStockVector.size() - mRequestCount);
        }
        // With 120 stocks, start 50 and count 100, only codes 50..119 are sent.
        if (mRequestPosition + mRequestCount > freeStockVector.size()) {
            reqVector.addAll(freeStockVector.subList(mRequestPosition,
                    freeStockVector.size()));

        } else {
            reqVector.addAll(freeStockVector.subList(mRequestPosition,
                    mRequestPosition + mRequestCount));
        }

        List<StructRequest> structList=new ArrayList<StructRequest>();
        // The helper also gets the pressed header, sort type and field pairs, though an unsorted
        // request is made with both sort fields zero.
        selfStockHelp.sendFreeStockList(reqVector, structList,
                this, mHeaderPressedIndex, sortType, headerSortField);
    }

    // 2113排序：全量发送
    private void send2113Req2() {
        // Sorting needs every stock, so the whole vector is sent and the window is cut from the
        // merged reply in httpCompleted.
        Vector<String> freeStockVector = global.getVecFreeStock();

        List<StructRequest> structList=new ArrayList<StructRequest>();
        selfStockHelp.sendFreeStockList(freeStockVector,
                structList, this, mHeaderPressedIndex, sortType,
                headerSortField);
    }

    /**
     * Shows the top bar when rows lie above the window and the bottom bar when rows lie below it;
     * with start 50, 100 rows shown and 200 in total both show.
     */
    private void setEndProgressBar() {
        int topProgressBarVisibility = View.GONE;
        int bottomProgressBarVisibility = View.GONE;

        // 若请求的首记录位置大于0
        if (mRequestPosition > 0) {
            topProgressBarVisibility = View.VISIBLE;
        }

        // 若已显示的记录数少于要显示的记录总数
        if (mRequestPosition + stockInfoList.size() < mTotalCount) {
            bottomProgressBarVisibility = View.VISIBLE;
        }

        newList.setTopProgressBarVisibility(topProgressBarVisibility);
        newList.setBottomProgressBarVisibility(bottomProgressBarVisibility);
    }

    private ArrayList<Map<String, Object>> dataList;
    private ArrayList<Map<String, Object>> dataTempList;

    /**
     * Draws each row's two parts from PadStockInfo: name and code on the left, one cell per mode
     * column on the right.
     */
    private class MyAdapter extends TableView.TableAdapter {

        public MyAdapter(List<PadStockInfo> topRowList,
                List<PadStockInfo> normalList) {
            super(topRowList, normalList);
        }

        /**
         * True paints data cells with transparent backgrounds; false paints each cell's background
         * from the row. setDataHandler switches it and redraws.
         */
        boolean reset = true;

        @Override
        public View getLeftView(List list, int position, View convertView,
                ViewGroup parent) {
            // Recycled row views are reused and only their texts and colors are reset below.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.leftpartrow, parent,
                        false);
            }

            PadStockInfo info = (PadStockInfo) getItem(list, position);

            TextView nameView = (TextView) convertView.findViewById(R.id.name);
            TextView codeView = (TextView) convertView.findViewById(R.id.code);
            String code = info.getCode();
            String name = info.getName();
            nameView.setTextColor(Color.WHITE);
            // The name is formatted with the row's announcement flag, then fitted to its view
            // against a fixed reference string.
            nameView.setText(Drawer
                    .formatStockName(name, info.hasAnnouncement()));
            TextUtil.textViewDisplay(nameView, 6f, "恒生指数");

            // A tag on the row replaces the code text; otherwise the code is shown without its
            // first two characters.
            Object tag = info.getTag();
            if (tag != null) {
                codeView.setText((String)tag);
            } else {
                codeView.setText(code.substring(2));
            }

            return convertView;
        }

        @Override
        public View getRightView(List list, int position, View convertView,
                ViewGroup parent) {
            // Inflates the current mode's row layout, so switching modes needs layout_col and
            // headerSortField set before rows are drawn.
            if (convertView == null) {
                convertView = mInflater.inflate(layout_col, parent, false);
            }
            PadStockInfo info = (PadStockInfo) getItem(list, position);

            // One cell per field in row 1 of headerSortField; its length must not exceed colIDs,
            // which has 32 entries.
            for (int i = 0; i < headerSortField[1].length; i++) {
                TextView colView = (TextView) convertView.findViewById(colIDs[i]);
                String content = info.get(headerSortField[1][i]);
                colView.setText(content);
                if (!PadStockInfo.isStringEmpty(content)) {
                    colView.setTextColor(getColor(info, i));
                } else {
                    colView.setTextColor(Color.WHITE);
                }
                                
                // The background comes from the row data for the cell's field only while reset is
                // false, just after new data arrives.
                colView.setBackgroundColor(reset ? Color.TRANSPARENT:info.getBackgroundColor(headerSortField[1][i]));
            }
            return convertView;
        }
    }

    /**
     * Cell IDs shared by every row layout, in column order; the 32 entries cover the widest mode.
     */
    int[] colIDs = new int[] { R.id.col1, R.id.col2, R.id.col3, R.id.col4,
            R.id.col5, R.id.col6, R.id.col7, R.id.col8, R.id.col9, R.id.col10,
            R.id.col11, R.id.col12, R.id.col13, R.id.col14, R.id.col15,
            R.id.col16, R.id.col17, R.id.col18, R.id.col19, R.id.col20,
            R.id.col21, R.id.col22, R.id.col23, R.id.col24, R.id.col25,
            R.id.col26, R.id.col27, R.id.col28, R.id.col29, R.id.col30,
            R.id.col31, R.id.col32 };

    /**
     * 根据该列对应的字段返回文字颜色
     *
     * @param p
     *            该行的股票数据
     * @param index
     *            从left往右，第一列index为0
     * @return 颜色值
     */
    public int getColor(PadStockInfo p, int index) {
        int res = Color.WHITE;
        // In mode 6 every value is drawn white.
        if(6 == getArguments().getInt(TAG_INDEX_STATE)) return res;
        String buff;
        // The color depends on the column's field id, not its position.
        switch (headerSortField[1][index]) {
        case 3:// 最新
            res = p.getCurrentPriceColor();
            break;
        // For these fields the raw value, read with the second argument false, must parse as a
        // long; Drawer.getColor turns that number into the text color, and a null value leaves
        // white.
        case 4:
        case 5:
            buff = p.get(headerSortField[1][index],false);
            if (buff != null)
                res = Drawer.getColor(Long.parseLong(buff));
            break;
        case 10:// 现手
            // Flag 1 gives red, flag 2 green and any other value white.
            int flag = p.getLastVolumeFlag();
            if (flag == 1) {
                res = Color.RED;
            } else if (flag == 2) {
                res = Color.GREEN;
            } else {
                res = Color.WHITE;
            }
            break;
        case 11:
            res = Color.CYAN;
            break;
        case 13:
            buff = p.get(13,false);
            if (buff != null) {
            res = Drawer.getColor(Long.parseLong(buff));
            }
            break;
        case 26:
            res = Color.RED;
            break;
        case 27:
            res = Color.GREEN;
            break;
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
            // Same rule as fields 4 and 5: the raw value parsed as a long picks the color through
            // Drawer.getColor.
            buff = p.get(headerSortField[1][index],false);
            if (buff != null)
                res = Drawer.getColor(Long.parseLong(buff));
            break;
        case 176:
            buff = p.get(176,false);
            if (buff != null)
                res = Drawer.getColor(Long.parseLong(buff));
            break;
        case 79:
            res = Color.WHITE;
            break;
        case 81:
        case 85:
        case 89:
        case 168:
        	res = Color.GREEN;
            break;

        default:
            res = Color.WHITE;
            break;
        }

        return res;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.ui_fragment_selfstock_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerFreshReceiver();
        int index = this.getArguments().getInt(TAG_INDEX_STATE);
        Log.e("aax", index + "");
        switch (index) {
        case 6:
            initViewCWSJ();
            break;
        case 4:
            initViewZCPM();
            break;
        case 5:
            initViewZJLX();
            break;
        default:
            initViewhq();
            break;
        }
        initTipView();

        newList.hideRightHeader();
    }

    private boolean isPause;
    private volatile Thread mAutoReqThread;
    @Override
    public void onPause() {
        super.onPause();
        isRun = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isRun = true;
        // TimeManager is cleared before the first request and before polling starts, so
        // market-open checks begin from a fresh state.
        TimeManager.clean();
        sendFreeStockList(true);
        // Each resume starts a new polling thread, which replaces any earlier one. It runs while
        // isRun is true, and onPause sets it false.
        mAutoReqThread = new Thread(new AutoReqThread());
        mAutoReqThread.start();
    }

    private TextView mTxtTip;

    /**
     * The tip shown for an empty list is bound here and opens the main activity's search when
     * tapped.
     */
    private void initTipView() {
        mTxtTip = (TextView)getView().findViewById(R.id.txt_tip);
        mTxtTip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PadMainActivity.instance.UseSearch();
            }
        });
    }

    /**
     * Public entry for an outside refresh; unlike the broadcast path it shows the progress bar.
     */
    public void castFresh() {
        Log.e("aaaa", "castFresh");
        sendFreeStockList(true);
    }


    /**
     * Handles taps on any sortable header: selects it or flips its order, clears all other headers
     * and restarts the window at the top.
     */
    View.OnClickListener sortHeaderClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) { // 对应header

            // Any header tap ends the reset button's selected look.
            if(btnReset != null)
                btnReset.setTextColor(getResources().getColor(
                        R.drawable.tableview_right_header_textcolor));

            int len = sortHeaderLayout.length;
            for (int i = 0; i < len; i++) {
                // The tapped header is found by comparing each header layout with the clicked
                // view.
                if (sortHeaderLayout[i].equals(v)) {
                    if (!isPressed[i]) {
                        logEvent(i,0);
                        // A first tap selects the header with descending order and a down arrow.
                        mHeaderPressedIndex = (byte) i;

                        isPressed[i] = true;
                        headerView[i].setTextColor(getResources().getColor(
                                R.drawable.tableview_right_header_textcolor_selected));
                        sortArrow[i]
                                .setBackgroundResource(R.drawable.sortdownarrow);
                        sortArrow[i].setVisibility(View.VISIBLE);

                        // The int field ids are cast to bytes; 176 becomes -80, which is still
                        // non-zero, and only zero-ness of sortField is read here.
                        sortField[0] = (byte) headerSortField[0][i];
                        sortField[1] = (byte) headerSortField[1][i];
                        sortType = 0;
                        sendFreeStockList(true);
                    } else { // 表头发生排序
                        // A further tap on the selected header flips between descending (0) and
                        // ascending (1), with the matching arrow.
                        if (sortType == 0) {
                            logEvent(i,1);
                            sortType = 1;
                            headerView[i].setTextColor(getResources().getColor(
                                    R.drawable.tableview_right_header_textcolor_selected));
                            sortArrow[i]
                                    .setBackgroundResource(R.drawable.sortuparrow);
                            sendFreeStockList(true);
                        } else {
                            logEvent(i,0);
                            sortType = 0;
                            headerView[i].setTextColor(getResources().getColor(
                                    R.drawable.tableview_right_header_textcolor_selected));
                            sortArrow[i]
                                    .setBackgroundResource(R.drawable.sortdownarrow);
                            sendFreeStockList(true);
                        }
                    }
                    
                    // Runs after the request is sent: the sorted request sends the whole vector
                    // regardless of window, and httpCompleted slices the reply using the
                    // top-of-list window set here.
                    initTableView();
                } else {
                    // Every other header that was selected loses its color and arrow, so at most
                    // one header stays selected.
                    if (isPressed[i] == true) {
                        isPressed[i] = false;
                        headerView[i].setTextColor(getResources().getColor(
                                R.drawable.tableview_right_header_textcolor));
                        sortArrow[i].setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * Logs a sort event from the mode's event table, indexed by header position and order, 0 for
     * descending and 1 for ascending.
     */
    private void logEvent(int position,int upDown){
        int index = this.getArguments().getInt(TAG_INDEX_STATE);
        switch (index) {
        case 6:
            LogEvent.w(mActivity, ActionEvent.ACTION_CWSJ_ALL[0][position][upDown]);
            break;
        case 4:
            LogEvent.w(mActivity, ActionEvent.ACTION_ZCPM_ALL[0][position][upDown]);
            break;
        case 5:
            LogEvent.w(mActivity, ActionEvent.ACTION_ZJLX_ALL[0][position][upDown]);
            break;
        default:
            // The default mode reads the second table entry, where the other modes read the first.
            LogEvent.w(mActivity, ActionEvent.ACTION_HQ_ALL[1][position][upDown]);
            break;
        }
    }
    /**
     * View IDs for each header cell, text and arrow, set by each initView method before
     * initTableContent.
     */
    int[] headerLayoutIDs;
    int[] headViewIDs;
    int[] sortArrowIDs;

    /**
     * Binds the per-header views, attaches the sort click handler, hides every arrow and writes
     * the labels.
     */
    private void initTableContent() {

        // Needs the three ID arrays and headerItem to be at least as long as sortHeaderLayout, and
        // the views to exist in the current header layout.
        for (int i = 0, len = sortHeaderLayout.length; i < len; i++) {
            // 取表头布局对应的LinearLayout
            sortHeaderLayout[i] = (LinearLayout) (getView()
                    .findViewById(headerLayoutIDs[i]));
            // 表头文字对应的TextView
            headerView[i] = (TextView) getView()
                    .findViewById(headViewIDs[i]);
            // 排序图标对应的ImageView
            sortArrow[i] = (ImageView) getView().findViewById(
                    sortArrowIDs[i]);

            // 字段8（所属行业）的表头不可点击，其余表头添加点击事件
            if (headerSortField[1][i] == 8) {
                sortHeaderLayout[i].setClickable(false);
            }else {
                sortHeaderLayout[i].setOnClickListener(sortHeaderClickHandler);
            }
            // 默认设置不显示排序图标
            sortArrow[i].setVisibility(View.GONE);

            headerView[i].setText(headerItem[i]);
        }
    }

    private void showHeadView() {
        newList.showRightHeader();
    }



    /**
     * Puts the window back at the first page and asks the table to reset its vertical scroll;
     * mTotalCount stays 0 until the next reply.
     */
    protected void initTableView() {
        mItemStartPosition = 0;
        mRequestPosition = 0;
        mRequestCount = CACHE_DATA_COUNT;
        mTotalCount = 0;
        newList.setNeedResetVerticlePosition(true);
    }

    /**
     * Looks up a name for the helper: blank input gives an empty string, then the watchlist rows,
     * then the database if open, then the code itself.
     */
    private String getStockNameByCode(String code) {
        if (code == null || code.trim().equals("")) {
            return "";
        }
        String stockName = null;
        try {

            // The first row whose first entry equals the code supplies the trimmed name.
            for (String[] row : myStock) {
                if (row[0].equals(code)) {
                    log4j.debug("search result:" + row[1]);
                    stockName = row[1].trim();
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure while scanning the rows gives an empty name rather than trying the other
            // sources.
            return "";
        }
        if (stockName == null) {
            {
                log4j
                        .debug("result 1 is null and stockname is null");
                log4j
                        .debug("isDataBaseAvailable is:" + isDataBaseAvailable);
                // The flag is set only by initDataBase; a database miss gives the code without its
                // first two characters.
                if (isDataBaseAvailable) {
                    List<StockQueryHelper.QueryResult> stockList = StockQueryHelper
                            .queryStockByCode(database, code.trim());
                    if (stockList != null && stockList.size() != 0) {
                        stockName = stockList.get(0).name.trim();
                    } else {
                        stockName = code.substring(2);
                        log4j.debug("stockname" + stockName);
                    }
                }
            }
            // With no database, a code longer than 3 characters loses its first two, e.g. AB1234
            // gives 1234, while ABC stays ABC.
            if (stockName == null) {
                if (code.length() > 3)
                    stockName = code.substring(2);
                else
                    stockName = code;
            }
        }
        return stockName;
    }

    /**
     * Counts polling ticks; a refresh is attempted once it reaches 100.
     */
    private int iFlashIndex = 0;
    private SQLiteDatabase database;
    private boolean isDataBaseAvailable;

    /**
     * Called on the polling thread each tick; at most once per 100 ticks it re-requests data if a
     * market for a stock in the current window is open.
     */
    public void AutoRepaint() {

        iFlashIndex++;
        // At about 70 ms a tick this is roughly every 7 seconds; when a child fragment is open the
        // counter is not reset, so every later tick tries again until none is open.
        if (iFlashIndex >= 100) {
            if (CustomFragmentManger.getChildFragment() == 0) {
                iFlashIndex = 0;
            } else {
                return;
            }

        } else {
            return;
        }

        // Scans the codes of the requested window, stopping at the end of the stock vector.
        int i = mRequestPosition;
        int length = mRequestCount;
        for (int j = 0; j < length; j++) {
            if (mRequestPosition + j >= global.getVecFreeStockSize()) {
                break;
            }

            String code = global.getStockCode2(i + j);

            if (code != null) {
                // Codes starting with IX are checked with the prefix removed, HK codes with HK,
                // and all others with the default market; the first open one triggers a single
                // send.
                if (code.startsWith("IX")) {
                    if (TimeManager.isRunning(code.substring(2))) {
                        autoSend();
                        break;
                    }
                } else if (code.startsWith("HK")) {
                    if (TimeManager.isRunning("HK")) {
                        autoSend();
                        break;
                    }
                } else {
                    if (TimeManager.isRunning()) {
                        autoSend();
                        break;
                    }
                }

            }
        }

    }

    /**
     * The helper gets the first chance to resend; when it reports false, a normal request is made
     * without the progress bar.
     */
    private void autoSend() {
        if (!selfStockHelp.autoSend(this)) {
            setsend();
        }
    }

    /**
     * Request without the progress bar, used by polling and by the add-stock broadcast.
     */
    private void setsend() {
        sendFreeStockList(false);
    }

    /**
     * Polling loop run by the thread started in each onResume.
     */
    class AutoReqThread implements Runnable {
        @Override
        public void run() {
            // The loop ends once isRun is false or a newer polling thread has replaced this one.
            while (isRun && Thread.currentThread() == mAutoReqThread) {
                // Ticks are skipped while isPause is true.
                if(!isPause){
                AutoRepaint();
                try {
                    // The 70 ms sleep sets the tick rate used by AutoRepaint's 100-tick count.
                    Thread.sleep(70);
                } catch (InterruptedException e) {
                    // An interrupt during sleep is recorded on the thread again; the loop still
                    // ends only through its own condition.
                    Thread.currentThread().interrupt();
                }
                }
            }
        }
    }

    /**
     * Opens the local stock database when no table update is running; during an update it
     * registers a handler that retries once the update finishes.
     */
    private void initDataBase() {
        StockTableUpdater updater = StockTableUpdater.getInstance(mActivity);
        boolean isInUpdate = updater.isInUpdate();
        if (!isInUpdate) {
            if (database == null || !database.isOpen()) {
                database = StockQueryHelper.openDatabase(mActivity);
            }
        } else {
            // The retry runs initDataBase again, which opens the database and sets the
            // availability flag.
            updater.setOnFinishUpdateHandler(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    initDataBase();
                    super.handleMessage(msg);
                }
            });
        }
        // isDataBaseAvailable mirrors whether the database is open after this call, and
        // getStockNameByCode reads it.
        if (database != null && database.isOpen()) {
            isDataBaseAvailable = true;
        } else {
            isDataBaseAvailable = false;
        }
    }

    /**
     * The current popup manager, reused while its anchor layout stays the same.
     */
    ScoreButtonPopManager sc;



    View[] layoutIndex;
    /**
     * Popup sizes by index: index 0 is 300 by 400, index 1 is 300 by 200.
     */
    private int[] popUpWidth = { 300, 300 };
    private int[] popUpHeight = { 400, 200 };

    /**
     * Shows the popup for the given index at the tapped view, creating a manager on first use.
     */
    private void changePopup(View v, int index) {

        if (sc == null) {
            sc = new ScoreButtonPopManager(layoutIndex[index], mActivity,
                    popUpWidth[index], popUpHeight[index]);
        } else {
            // A different anchor layout closes the old popup through OnMove and builds a new
            // manager with that index's size.
            if (sc.mRefreshView != layoutIndex[index]) {
                sc.OnMove();
                sc = new ScoreButtonPopManager(layoutIndex[index], mActivity,
                        popUpWidth[index], popUpHeight[index]);
            }
        }

        sc.OnBaseButtonClick(v);

    }

}

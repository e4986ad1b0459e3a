/*
 * Shows the user's watchlist as a two-part scrolling table, with a fixed name and code column and
 * five quote columns, keeping only a window of rows loaded and fetching more as the user scrolls
 * to either end. Requests go through selfStockHelp. httpCompleted turns each reply into copyList,
 * cuts the shown window from it and posts it to setDataHandler, which swaps stockInfoList into the
 * table and records the new window start. Unsorted, only the window's codes are requested; after a
 * header click sets a sort field, every code is requested and the window is cut locally. Each
 * reply also refills NearStockManager for stock-to-stock navigation, and the broadcast receiver,
 * the reset button, header clicks and onResume all end in sendFreeStockList.
 */
package com.elveza.gpad.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import app.util.Drawer;

import com.elveza.android.bean.stock.StockInfo;
import com.elveza.android.bean.stocktable.SelfStockHelp;
import com.elveza.android.berlin.Stock;
import com.elveza.android.data.manager.StockManager;
import com.elveza.android.global.NearStockManager;
import com.elveza.android.global.TimeManager;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.PadMainActivity;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.FeelEndScrollView;
import com.elveza.gpad.ui.TableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 自选股列表
 */

public class FragmentHomeSelfStock extends AbsBaseQuoteFragment{    
	private PadApplication global = null; //应用全局变量
    /**
     * While true, the list is being rebuilt from the top: bottom paging is blocked and position
     * toasts are suppressed until setDataHandler has reset the scroll position.
     */
    private boolean needReset = false; //是否是一键清空操作
 	
	private LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j("SelfStockFragment");

    private RefreshCastReceiver mRefreshCastReceiver;
    /**
     * Rows per page; the table caches this many and paging requests two pages at a time.
     */
    private static final int CACHE_DATA_COUNT = 50;
    /**
     * mItemStartPosition is the watchlist index of the first row in stockInfoList,
     * mRequestPosition and mRequestCount describe the window of the next request, and mTotalCount
     * is the watchlist size used for progress bars and toasts.
     */
    private int mTotalCount = 0, mRequestPosition = 0, mRequestCount = CACHE_DATA_COUNT, mItemStartPosition;
    /**
     * Cleared in onPause and onDestroy so replies handled while the fragment is not resumed are
     * dropped in httpCompleted.
     */
    private boolean isRun = true;
    
    //视图
	private TableView newList;
	private TextView btnReset, mTxtTip;
	private PosChange poschange = new PosChange();

    //填充数据
    private List<StockInfo> stockInfoList = new ArrayList<StockInfo>();
    /**
     * Header texts of the five right-hand columns; its length sizes the header arrays below.
     */
    public static final String headerItem[] = {"最新", "涨幅%", "涨跌", "金额", "总市值"};

	//初始化fragment的view
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ui_fragment_selfstock_layout, container, false);
	}

	//activity创建完毕后的操作
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the tip view must exist before any handler shows or hides it, and
        // initListView posts a runnable that reads headerView, which initTableContent fills before
        // that runnable runs.
        initBundle();
        initTipView();
        registerFreshReceiver();
        initListView(getActivity());
        initTableContent();

    }

    //初始化全局数据和自选股
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        global = PadApplication.getMyApp();
        // The watchlist is loaded before the view exists so initListView can read codes and names
        // at once.
        initFreeStock();
        mInflater = LayoutInflater.from(getActivity());
    }

    private void initFreeStock() {
        hasNoFreeStock();
    }

    private void initListView(Context context) {
        newList = (TableView) getView().findViewById(R.id.listview);
        //设置自选股头
        Paint paint = new Paint();
        paint.setTextSize(mActivity.getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
        // Left column width fits a sample stock name measured at the row text size, plus 10
        // pixels.
        newList.setLeftPartWidth((int)(paint.measureText("长虹CWB1") + 10));
        newList.setLeftHeader(R.layout.reset);
        newList.setRightHeader(R.layout.rightsortheader_5cols);
        newList.setCacheDataCount(CACHE_DATA_COUNT);
        newList.setOnTableItemClickListener(itemClickListener);
        newList.setOnPositionChangeListener(poschange);
        newList.setOnReachEndListener(new FeelEndScrollView.OnReachEndListener() {
            @Override
            public void onReachEnd(int whichEnd) {
                // whichEnd 0 is the top edge and 1 the bottom. At the top, the request starts one
                // page before the current window and spans two pages; a window starting at 120
                // requests 70 to 169, and the start is clamped at 0.
                if(whichEnd == 0){
                    if(mItemStartPosition > 0){
                        mRequestPosition = mItemStartPosition - CACHE_DATA_COUNT;
                        mRequestPosition = (mRequestPosition >= 0) ? mRequestPosition : 0;
                        mRequestCount = 2 * CACHE_DATA_COUNT;
                        closeProgress();
                        sendFreeStockList(true);
                    }
                }else if(whichEnd == 1){
                    // At the bottom, paging only happens while rows remain past the window; the
                    // request starts one page before the window end, so start 50 with 50 rows of
                    // 200 in total requests rows 50 to 149.
                    if(!needReset && mItemStartPosition + stockInfoList.size() < mTotalCount){
                        mRequestPosition = mItemStartPosition + stockInfoList.size() - CACHE_DATA_COUNT;
                        mRequestPosition = (mRequestPosition >= 0) ? mRequestPosition : 0;
                        mRequestCount = 2 * CACHE_DATA_COUNT;
                        closeProgress();
                        sendFreeStockList(true);
                    }
                }
            }
        });
        // Runs after layout, when the right part has a measured width and the header views are
        // bound.
        newList.post(new Runnable() {
            @Override
            public void run() {
                for(int i = 0; i < headerView.length; i++){
                    headerView[i].setText(headerItem[i]);
                }
                newList.setRightPartActualWidth(newList.getRightPartWidth());
                newList.notifyDataSetChanged(false, null, stockInfoList);
            }
        });
        
        newAdapter = new MyAdapter(null, stockInfoList);
        newList.setTableAdapter(newAdapter);
        btnReset = (TextView) getView().findViewById(R.id.btn_reset);
        btnReset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mHeaderPressedIndex = -1;
                sortType = 0;
                sortField = new byte[]{0, 0};
                mItemStartPosition = mRequestPosition = 0;
                mRequestCount = CACHE_DATA_COUNT;
                mTotalCount = 0;
                needReset = true;
                poschange.resetPrePos();
                newList.setOnPositionChangeListener(poschange);
                sendFreeStockList(true);
                int len = sortHeaderLayout.length;
                for(int i = 0; i < len; i ++){
                    sortArrow[i].setVisibility(View.GONE);
                }
                for(int i = 0; i < isPressed.length; i++){
                    isPressed[i] = false;
                    headerView[i].setTextColor(mActivity.getResources().getColor(R.drawable.tableview_right_header_textcolor));
                }
                btnReset.setTextColor(mActivity.getResources().getColor(R.drawable.tableview_right_header_textcolor_selected));
            }
        });
        // Seeds the table from the locally stored watchlist, up to one page, before any reply
        // arrives; entries without a name are skipped and so are in neither NearStockManager nor
        // the first page.
        copyList.clear();
        int length = global.getSelfStockListSize();
        NearStockManager.init();
        log4j.info("length:::" + length);

        for(int i = 0; i < length && i < CACHE_DATA_COUNT; i++){
            String code = global.getStockCode2(i);
            String name = global.getStockName(i);
            if(name == null){
                log4j.info("name is null !!! code = " + code);
                continue;
            }
            NearStockManager.add(code,name);
            copyList.add(new StockInfo(code, name));
        }
        // A clone, so stockInfoList does not share its list with copyList, which later steps clear
        // and replace.
        stockInfoList = (ArrayList<StockInfo>) ((ArrayList<StockInfo>)copyList).clone();
        // Handled after this method returns, setting the total and progress bars for the seeded
        // list.
        reflashStockInfoListHandler.sendEmptyMessage(0);
    }

    private void sendFreeStockList(boolean isShowProgress) {
        // An empty watchlist posts an empty list at once, which shows the tip, and a request is
        // still sent. The sort pair picks the request: both zero sends only the current window of
        // codes, otherwise all codes are sent.
        boolean flag = hasNoFreeStock();
        if (flag) {
            Message msg = new Message();
            copyList.clear();
            msg.obj = copyList;
            this.mTotalCount= global.getSelfStockListSize();
            setDataHandler.sendMessage(msg);
        }
        if(sortField[0] == 0 && sortField[1] == 0){
            send2113Req1();
        }else{
            send2113Req2();
        }
    }

    @Override
    public boolean acceptResponse(RequestInterface request) {
        return selfStockHelp.acceptResponse(request);
    }

    @Override
    public void httpCompleted(ResponseInterface response) {
        requestSuccess = true;
        if(response instanceof CommonResponse){
            if (isRun) {
                // A null or empty result becomes a new empty list, so copyList is never null
                // below.
                List<StockInfo> list = selfStockHelp.compelete(response, global.getVecFreeStock(), sortField[0] == 0 || sortField[1] == 0, sortType, mHeaderPressedIndex);
                int len = (list == null) ? 0 : list.size();
                if (len != 0) {
                    this.copyList = list;
                }else{
                    copyList = new ArrayList<StockInfo>();
                }
                setDataToNearStockNanager();
                Message msg = new Message();
                // If position plus count fits in the reply, that slice is passed in either mode;
                // otherwise a sorted reply is cut from position to its end and an unsorted one is
                // passed whole. Sorted with 120 rows, position 70 and count 100 passes rows 70 to
                // 119; with 300 rows it passes 70 to 169.
                if (copyList.size() != 0) {
                    if ( mRequestPosition + mRequestCount > copyList.size()) {
                        if (sortField[0] == 0 && sortField[1] == 0){
                            msg.obj = copyList;
                        } else {
                            msg.obj = copyList.subList(mRequestPosition, copyList.size());
                        }
                    } else {

                        msg.obj = copyList.subList(mRequestPosition, mRequestPosition + mRequestCount);
                    }
                } else {
                    msg.obj = copyList;
                }
                this.mTotalCount = global.getSelfStockListSize();
                setDataHandler.sendMessage(msg);

                if(selfStockHelp.needCloseProgress()){
                    closeProgress();
                }
                // Schedules the clearing of cell highlights three seconds later.
                reset();
            }
            log4j.info("SelfStockActivity http compelete ");
        }
    }

    /**
     * Latest price per stock code, rewritten on each refill.
     */
    private Map<String, Object> previousStocks = new HashMap<String, Object>();

    /**
     * Rebuilds NearStockManager from copyList in list order, so its positions follow the rows of
     * the last reply.
     */
    private void setDataToNearStockNanager(){
        NearStockManager.init();
        if(copyList != null){
            for (int i = 0, len = copyList.size(); i < len; i ++){
                StockInfo s = copyList.get(i);
                previousStocks.put(s.getCode(), s.getPrice());
            }
            for (int i = 0, len = copyList.size(); i < len; i ++){
                StockInfo info = copyList.get(i);
                NearStockManager.add(info.getCode(), info.getName(),info.getCurrentPrice(),info.getDelta(),
                        info.getRate(),info.getHighPrice(),info.getLowPrice(),info.getChange(),info.getTotalTradeVolume(),
                        info.getHighPriceColor(),info.getLowPriceColor(),info.getPriceColor());
            }
        }
    }

    private void reset() {
        // The Timer task runs on its own thread after 3000 ms; resetHandler moves the work back to
        // the thread that created the fragment, where views can be touched.
        new Timer().schedule(new TimerTask(){
            @Override
            public void run() {
                resetHandler.sendEmptyMessage(0);
            }
        }, 3000);
    }

    private Handler resetHandler = new Handler(){
        public void handleMessage(Message msg) {
            // Setting reset makes getRightView draw every quote cell with a clear background,
            // ending the highlight a fresh reply showed.
            newAdapter.reset = true;
            newList.notifyDataSetChanged(false, null, stockInfoList);
            super.handleMessage(msg);
        }
    };
    private MyAdapter newAdapter;

    private void setEmpty(){
        mTxtTip.setVisibility(View.VISIBLE);
    }

    private Handler setDataHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {

            // msg.obj may be copyList itself or a subList view of it.
            stockInfoList = (List<StockInfo>)msg.obj;

            if (stockInfoList != null && stockInfoList.size() > 0) {
                mTxtTip.setVisibility(View.GONE);
            }else{
                mTxtTip.setVisibility(View.VISIBLE);
            }

            // The first argument is true only when the window moved, that is, when paging or a
            // reset changed mRequestPosition since the last update.
            newList.notifyDataSetChanged(mItemStartPosition != mRequestPosition, null, stockInfoList);
            if(needReset){
                // Posted so resetPosition runs after the table has taken the new data; only then
                // is needReset cleared, re-enabling bottom paging and toasts.
                newList.post(new Runnable() {
                    @Override
                    public void run() {
                        newList.resetPosition();
                        needReset = false;
                    }
                });
            }
            // Fresh data shows the per-cell background colours until resetHandler clears them.
            newAdapter.reset = false;
            // The requested window is now the shown one; the end checks and PosChange count from
            // here.
            mItemStartPosition = mRequestPosition;
            super.handleMessage(msg);
        }
    };

    @Override
    public void exception(Exception e, HttpHandler handler) {
        super.exception(e, handler);
        Log.e("=====exception======", ">>>>>>>>>>>>");
    }

    private Handler reflashStockInfoListHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Seeding pass: the total is the seeded row count, at most one page, until a reply
            // sets the real watchlist size.
            mTotalCount = stockInfoList.size();
            setEndProgressBar();
            newList.notifyDataSetChanged(false, null, stockInfoList);
            newAdapter.reset = false;
            mItemStartPosition = mRequestPosition;
            super.handleMessage(msg);
        }
    };

    private boolean hasNoFreeStock() {
        // Reloads the watchlist through StockManager on every call and returns true when it is
        // empty; with mPassFlag false an empty list also runs global.initSelfStockList.
        StockManager.getInstance().setContext(getActivity()).initFreeStock(PadApplication.mPassFlag);
        if (global.getVecFreeStock().size() == 0) {
            //客户端没有自选股
            if(!PadApplication.mPassFlag){
                global.initSelfStockList();
            }
            return true;
        }
        return false;
    }

    private void setEndProgressBar() {
        // Top bar shows when rows exist before the window, bottom bar when rows exist after it;
        // position 0 with 50 rows of 50 hides both.
        int start = mRequestPosition > 0 ? View.VISIBLE : View.GONE;
        int end = mRequestPosition + stockInfoList.size() < mTotalCount ? View.VISIBLE : View.GONE;
        newList.setTopProgressBarVisibility(start);
        newList.setBottomProgressBarVisibility(end);
    }

    /**
     * Shows a toast with the 1-based range of visible rows within the whole watchlist each time
     * the first visible row changes.
     */
    private class PosChange implements TableView.OnPositionChangeListener{
        private Toast mToast;
        private int mPreviousFirstPosition = 0;

        @Override
        public void onChange(int startPosition, int visibleItemCount) {
            // Turns the table-relative position into a 1-based watchlist index; start 50 and table
            // position 3 give 54, and with 10 visible rows the toast reads 54~63.
            int f = mItemStartPosition + startPosition + 1;
            if(f != mPreviousFirstPosition){
                // During a reset the stored position is zeroed and no toast is shown.
                if (needReset) {
                    mPreviousFirstPosition = 0;
                } else {
                    log4j.info("mPreviousFirstPosition==>>>" + mPreviousFirstPosition);
                    mPreviousFirstPosition = f;
                    int last = f + visibleItemCount - 1;
                    String text = "当前显示：" + f + "~" + last + " 总共：" + mTotalCount;
                    mToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
                    mToast.show();
                }
            }
        }

        /**
         * Called by the reset button so the first position after the rebuild counts as a change.
         */
        public void resetPrePos() {
            mPreviousFirstPosition = 0;
        }
    }

    private TableView.OnTableItemClickListener itemClickListener = new TableView.OnTableItemClickListener() {
        @Override
        public void onItemClick(boolean isTopRow, AdapterView<?> parent, View view, int position, long id) {
            // Unsorted, the row position is used as is; sorted, the window start is added so the
            // index counts from the top of the whole list.
            int index = (sortField[0] == 0 && sortField[1] == 0) ? position : mItemStartPosition + position;
            NearStockManager.setCurrentPosition(index);
            // The stock opened is what getNextStock returns after setCurrentPosition and
            // getPreviousStock run in this order; a null result opens no chart.
            NearStockManager.getPreviousStock();
            Stock mStock = NearStockManager.getNextStock();
            if (mStock != null) {
                CustomFragmentManger.openChartFragment(true, getFragmentManager(), "chart", mStock);
            }
        }
    };

	//布局与代码之间的匹配
	private void initTableContent() {
        // The three ID arrays are parallel and must stay in column order with headerItem, since
        // index i binds the layout, text and arrow of column i.
        int headerLayoutIDs[] = {R.id.headerlayout1, R.id.headerlayout2, R.id.headerlayout3, R.id.headerlayout4, R.id.headerlayout5};
        int headViewIDs[] = {R.id.headview1, R.id.headview2, R.id.headview3, R.id.headview4, R.id.headview5};
        int sortArrowIDs[] = {R.id.sortarrow1, R.id.sortarrow2, R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5};
        for(int i = 0, len = sortHeaderLayout.length; i < len; i++){
            sortHeaderLayout[i] = (LinearLayout) getView().findViewById(headerLayoutIDs[i]);
            headerView[i] = (TextView) getView().findViewById(headViewIDs[i]);
            sortArrow[i] = (ImageView) getView().findViewById(sortArrowIDs[i]);
            sortHeaderLayout[i].setOnClickListener(sortHeaderClickHandler);
            sortArrow[i].setVisibility(View.GONE);
        }
	}
    
    /**
     * mHeaderPressedIndex is the sorted column, or -1 for none; sortField both zero means
     * unsorted.
     */
    private byte mHeaderPressedIndex = -1, sortType = 0, sortField[] = {0, 0};
    private LinearLayout[] sortHeaderLayout = new LinearLayout[headerItem.length];
    private TextView[] headerView = new TextView[headerItem.length];
    private ImageView[] sortArrow = new ImageView[headerItem.length];
    private boolean[] isPressed = new boolean[headerItem.length];
    /**
     * Row 0 gives sortField[0] and row 1 gives sortField[1] for each column index; no column maps
     * to the all-zero pair, so any header click switches to the sorted request path.
     */
    private byte[][] headerSortField = {{0x04, 0x01, 0x10, -0x01, -0x01}, {0x03, 0x04, 0x05, 0x0B, 0x17}};
    
    View.OnClickListener sortHeaderClickHandler = new View.OnClickListener() {
        public void onClick(View v) {
            btnReset.setTextColor(mActivity.getResources().getColor(R.drawable.tableview_right_header_textcolor));
            int len = sortHeaderLayout.length;
            for (int i = 0; i < len; i++) {
                // Header views are matched against the clicked view; the loop also clears the
                // pressed state of every other column, so at most one column shows an arrow.
                if (sortHeaderLayout[i].equals(v)) {
                    // A first click on a column sorts descending; later clicks on it toggle
                    // between ascending and descending.
                    if (!isPressed[i]) {
                        mHeaderPressedIndex = (byte)i;
                        isPressed[i] = true;
                        headerView[i].setTextColor(mActivity.getResources().getColor(R.drawable.tableview_right_header_textcolor_selected));
                        sortArrow[i].setBackgroundResource(R.drawable.sortdownarrow);
                        sortArrow[i].setVisibility(View.VISIBLE);
                        sortField[0] = headerSortField[0][i];
                        sortField[1] = headerSortField[1][i];
                        sortType = 0x00;//倒序
                        sendFreeStockList(true);
                    } else {
                        if(sortType == 0x00){
                            sortType = 0x01;//升序
                            headerView[i].setTextColor(mActivity.getResources().getColor(R.drawable.tableview_right_header_textcolor_selected));
                            sortArrow[i].setBackgroundResource(R.drawable.sortuparrow);
                            sendFreeStockList(true);
                        }else {
                            sortType = 0x00;//倒序
                            headerView[i].setTextColor(mActivity.getResources().getColor(R.drawable.tableview_right_header_textcolor_selected));
                            sortArrow[i].setBackgroundResource(R.drawable.sortdownarrow);
                            sendFreeStockList(true);
                        }
                    }
                    // Runs after the request is sent; send2113Req2 sends every code whatever the
                    // window is, and httpCompleted then cuts the sorted reply with these rewound
                    // values.
                    initTableView();
                }else{
                	if(isPressed[i]){
                        isPressed[i] = false;
                        headerView[i].setTextColor(mActivity.getResources().getColor(R.drawable.tableview_right_header_textcolor));
                        sortArrow[i].setVisibility(View.GONE);
                	}
                }
            }
        }
    };
    
    protected void initTableView(){
        // Rewinds the window to the first page and has the table return to the top on its next
        // update.
        mItemStartPosition = 0;
        mRequestPosition = 0;
        mRequestCount = CACHE_DATA_COUNT;
        mTotalCount = 0;
        newList.setNeedResetVerticlePosition(true);
    }
    
    private void initBundle() {
    }
    
    private SelfStockHelp selfStockHelp = new SelfStockHelp(false) {
        // Name lookup answers an empty string for every code here.
        public String getStockNameByCode(String code) {
            return "";
        }
    };
    
    @Override
    public void onPause() {
        super.onPause();
        isRun = false;
        TimeManager.clean();
        stopAutoSend();
    }
    
    @Override
    public void onResume() {
        // Set before the base resume so replies from here on are applied.
        isRun = true;
        super.onResume();
        // Rebuilds the navigation list from the last reply before fresh quotes are requested.
        setDataToNearStockNanager();

        autoSend();
        //定时刷新
        startAutoSend();
    }

    @Override
    public void onDestroy() {
        isRun = false;
        global = null;
        System.gc();
        // The receiver was registered on the application object, so it is unregistered there too;
        // otherwise it would outlive the fragment.
        PadApplication.getMyApp().unregisterReceiver(mRefreshCastReceiver);
        super.onDestroy();
    }

    private void registerFreshReceiver() {
        // A repeated call first drops the earlier receiver so only one stays registered.
        if (mRefreshCastReceiver != null) {
            PadApplication.getMyApp().unregisterReceiver(mRefreshCastReceiver);
        }
        mRefreshCastReceiver = new RefreshCastReceiver();
        // 注册自选股添加监听器
        IntentFilter intentFilter = new IntentFilter("com.action.addstock");
        PadApplication.getMyApp().registerReceiver(mRefreshCastReceiver, intentFilter);
    }

    @Override
    protected void autoSend() {
        // When selfStockHelp does not take over the send, the list is requested directly with the
        // progress flag off.
        if(selfStockHelp.autoSend(this)){
        }else{
            Log.e("======autoSend======",">>>>>>>setsend");
            setsend();
        }
    }

    private void setsend(){
        sendFreeStockList(false);
    }

    @Override
    protected boolean needAutoSend() {
        return TimeManager.isRunning();
    }
    
    private class MyAdapter extends TableView.TableAdapter{
        /**
         * True clears the quote cell backgrounds; setDataHandler sets it false for each new reply
         * and resetHandler sets it back to true three seconds later.
         */
        boolean reset = true;
        public MyAdapter(List<StockInfo> topRowList, List<StockInfo> normalList) {
            super(topRowList, normalList);
        }
        
        public View getLeftView(List list, int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.leftpartrow, parent, false);
            }
            StockInfo info = (StockInfo) getItem(list, position);
            TextView nameView = (TextView) convertView.findViewById(R.id.name);
            TextView codeView = (TextView) convertView.findViewById(R.id.code);
            
            String code = info.getCode();
            String name = info.getName();

            // -1 is 0xFFFFFFFF, opaque white.
            nameView.setTextColor(-1);
            nameView.setText(Drawer.formatStockName(name, info.hasAnnouncement()));
            // The first two characters of the code are dropped for display.
            codeView.setText(code.substring(2));
            return convertView;
        }
        
        public View getRightView(List list, int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.rightpartrow_5cols, parent, false);
            }
            StockInfo info = (StockInfo) getItem(list, position);
            // Columns 1 to 3 use the same field index for colour, background and text. Column 4
            // takes its background from field 4 but its text from field 5, and column 5 the
            // reverse, each with a fixed text colour.
            int index = 1;
            TextView colView = (TextView) convertView.findViewById(R.id.col1);
            colView.setTextColor(info.getColor(index));
            colView.setBackgroundColor(reset ? 0 : info.getBackgroundColor(index));
            colView.setText(info.getInfo(index++));
            colView = (TextView) convertView.findViewById(R.id.col2);
            colView.setTextColor(info.getColor(index));
            colView.setBackgroundColor(reset ? 0 : info.getBackgroundColor(index));
            colView.setText(info.getInfo(index++));
            colView = (TextView) convertView.findViewById(R.id.col3);
            colView.setTextColor(info.getColor(index));
            colView.setBackgroundColor(reset ? 0 : info.getBackgroundColor(index));
            colView.setText(info.getInfo(index++));
            colView = (TextView) convertView.findViewById(R.id.col4);
            colView.setTextColor(0xFF00FFFF);
            colView.setBackgroundColor(reset ? 0 : info.getBackgroundColor(index++));
            colView.setText(info.getInfo(5));
            colView = (TextView) convertView.findViewById(R.id.col5);
            colView.setTextColor(0xFFFFFFFF);
            colView.setBackgroundColor(reset ? 0 : info.getBackgroundColor(index));
            colView.setText(info.getInfo(4));
            return convertView;
        }
    }

    private void send2113Req1(){
        Vector<String> freeStockVector = global.getVecFreeStock();
        Vector<String> reqVector = new Vector<String>();
        // The window is clamped to the end of the list, and a start past the end is moved back.
        // For example, 120 codes with position 70 and count 100 sends codes 70 to 119.
        if (mRequestPosition >= freeStockVector.size()) {
            mRequestPosition = Math.max(0, freeStockVector.size() - mRequestCount);
        }
        if (mRequestPosition + mRequestCount > freeStockVector.size()) {
            reqVector.addAll(freeStockVector.subList(mRequestPosition, freeStockVector.size()));
        } else {
            reqVector.addAll(freeStockVector.subList(mRequestPosition, mRequestPosition + mRequestCount));
        }
        List<StructRequest> structList = new ArrayList<StructRequest>();
        selfStockHelp.sendFreeStockList(reqVector, structList, this, mHeaderPressedIndex, sortType);
    }

    private void send2113Req2(){
        Vector<String> freeStockVector = global.getVecFreeStock();
        List<StructRequest> structList = new ArrayList<StructRequest>();
        // Sorted mode sends every watchlist code, not just the window.
        selfStockHelp.sendFreeStockList(freeStockVector, structList, this, mHeaderPressedIndex, sortType);
    }

    /**
     * Handles the watchlist change broadcast: reload, show an empty list at once when nothing is
     * left, then request quotes again.
     */
    public class RefreshCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean flag = hasNoFreeStock();
            Log.e("==========", ">>>>RefreshCastReceiver>>>" + flag);
            if (flag) {
                Message msg = new Message();
                copyList.clear();
                msg.obj = copyList;
                mTotalCount= global.getSelfStockListSize();
                setDataHandler.sendMessage(msg);
            }
            setsend();
        }

    }
    private List<StockInfo> copyList = new ArrayList<StockInfo>();
    
	private LayoutInflater mInflater;
	/**
	 * Tapping the empty-list tip opens search through the main activity when an instance exists.
	 */
	private void initTipView() {
        mTxtTip = (TextView) getView().findViewById(R.id.txt_tip);
        mTxtTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PadMainActivity.instance != null){
                    PadMainActivity.instance.UseSearch();
                }
            }
        });

    }

}

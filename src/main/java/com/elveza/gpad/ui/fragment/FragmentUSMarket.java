/*
 * Shows a paged, sortable ranking table of outer-market quotes and opens a chart when a row is
 * tapped. After the table is laid out, a delayed task sets the paging window and clicks the second
 * header, which sends the first request. send() builds the request and stores the returned request
 * handles in autoHash. autoSend() and acceptResponse() reuse those handles. Each response goes
 * through setData() and is applied on the main thread by setDataHandler. Scrolling to either edge
 * moves mRequestPosition and sends again with a doubled window.
 */
package com.elveza.gpad.ui.fragment;

import android.annotation.SuppressLint;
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

import com.elveza.android.bean.stocktable.outer.OuterRankingInfo;
import com.elveza.android.berlin.Stock;
import com.elveza.android.global.NearStockManager;
import com.elveza.android.global.TimeManager;
import com.elveza.android.network.bean.Package5502;
import com.elveza.android.network.http.CommResps;
import com.elveza.android.network.http.CommonRequest;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.req.outer.ReqPackage5502;
import com.elveza.android.network.resp.outer.RespPackage5502;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.android.util.RobotiumLogMessage;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.adapter.stocktable.USMarketAdapter;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.FeelEndScrollView;
import com.elveza.gpad.ui.TableView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class FragmentUSMarket extends FragmentMarketBase {
	private static final String TAG="FragmentUSMarket";
    /**
     * Passed to the response parser so each new quote can be compared with the price last shown
     * for the same uid; refilled by initNearStockManager() on every data set.
     */
    private LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(TAG);
    private List<OuterRankingInfo> stockList;
    /**
     * Holds the rows parsed from the latest response; stockList receives a clone of it only inside
     * setDataHandler, so the adapter never sees a list that is still being filled.
     */
    private List<OuterRankingInfo> copyList;
    private USMarketAdapter adapter;
    /**
     * Keyed "1" and "2" by whatever sendReqs returns; autoSend() resends these two entries and
     * acceptResponse() accepts only responses matching them, so a response to an older request is
     * ignored once send() replaces the map.
     */
    private Hashtable<String, RequestInterface> autoHash = new Hashtable<String, RequestInterface>();
    /**
     * Maps each row uid to its price cast to int.
     */
    private Hashtable<String, Integer> previousStocks = new Hashtable<String, Integer>();
    private CommResps resps = new CommResps();
    
    private String[] market;
    private String titleName;
    private int sortIndex;
    private int sortType;
    private int requestType;
    private byte ASC = 0;
    private byte DESC = 1;
    private boolean isUSIndex = false;
    
    private String[] headerTexts = {
		"最新","涨幅%","涨跌","总手","现手","最高","最低","开盘","昨收"
    };
    
    /**
     * Index-aligned with headerTexts; entry i becomes sortIndex when header i is first pressed,
     * and a negative entry would make that header unclickable.
     */
    private int[] sortFields = {
    		12,33,34,13,17,10,11,9,8
        };
    private LinearLayout[] headerLayouts = new LinearLayout[headerTexts.length];
    private TextView[] headerViews = new TextView[headerTexts.length];
    private ImageView[] sortArrows = new ImageView[headerTexts.length];
    private boolean[] isPressed = new boolean[headerTexts.length];
    private final int MaxItemCount = 100;

    /**
     * Only reads arguments; sortIndex and sortType are overwritten later when the first header
     * click runs.
     */
    public FragmentUSMarket(Bundle bundle) {
        super();
        market = bundle.getStringArray("market");
        titleName = bundle.getString("titleName", "");
        sortIndex = bundle.getByte("sortIndex", (byte) 0);
        sortType = bundle.getByte("sortType", (byte) 0);
        requestType = bundle.getInt("requestType", 0);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quote_ranking_list, container, false);
        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        stockList = new ArrayList<OuterRankingInfo>();
        copyList = new ArrayList<OuterRankingInfo>();
        adapter = new  USMarketAdapter(getActivity(), null,
                stockList);
        initTableView();
        initCacheDataCnt(mTableView);
    }

    private void send() {
        int[] requestIds = {
        		2,
                3,
                4,
                12,
                33,
                34,
                13,
                17,
                10,
                11,
                9,
                8,
                35, 36};
        // mCacheDataCount stays 0 until initCacheDataCnt's delayed task runs, so any send before
        // that is skipped.
        if (mCacheDataCount != 0) {
            if(!mTableView.isOnEnd())
            	startProgress();
        	if(isUSIndex){
        		// In index mode the paging window is replaced by a fixed request of MaxItemCount
        		// rows.
        		mRequestCount = MaxItemCount;
        	}
            StructRequest request = ReqPackage5502.getCommonPackage5502(sortIndex, sortType, mRequestPosition,
                    mRequestCount, requestIds, requestType, market);

            StructRequest[] msgs = { request };
            CommonRequest request2 = new CommonRequest(msgs, 0, true, true);

            log4j.info("RankingList sendRequest in activity,reqID is==>>" + request2.hashCode());

            // The map from sendReqs replaces the previous handles rather than adding to them, so
            // only the newest sort or page request is tracked.
            Map<String, RequestInterface> map = resps.sendReqs(msgs, this);
            this.autoHash.clear();
            this.autoHash.putAll(map);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto refresh is stopped while the fragment is paused and restarted in onResume.
        this.stopAutoSend();
        TimeManager.clean();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.startAutoSend();
    }

    @Override
    protected void autoSend() {
    	RobotiumLogMessage.isAutoSend = true;
    	log4j.debug(RobotiumLogMessage.AUTOSEND_START+"_"+titleName);
        resps.sendReqs2(autoHash.get("1"), autoHash.get("2"), null, this);
    }

    @Override
    protected boolean needAutoSend() {
        return this.CheckNeedRefreshData();
    }

    @Override
    public boolean acceptResponse(RequestInterface request) {
        log4j.info("acceptResponse in RankinglistActivity !! reqId is==>>" + request.hashCode());
        return (request.equals(autoHash.get("2")) || request.equals(autoHash.get("1")));
    }

    @Override
    public void httpCompleted(ResponseInterface re) {
        if (re instanceof CommonResponse) {
            CommonResponse resp = resps.getResps(re);
            if (resp != null) {
            	// previousStocks is passed to the parser before setData() refills it, so the
            	// parser compares against the rows that were on screen before this response.
            	Package5502 pkg5502 = RespPackage5502.getUSMarketPackage4Pad(resp, previousStocks);
                setData(pkg5502);
                closeProgress();
                // Three seconds later resetHandler sets the adapter's reset flag and redraws,
                // after setDataHandler has redrawn with the flag cleared.
                reset();
                requestSuccess = true;
            }
        }
    }

    private void initTableView() {

        mTableView = (TableView) getView().findViewById(R.id.listview);
        Paint mPaint = new Paint();
        mPaint.setTextSize(mActivity.getResources()
                .getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
        // The left column is sized to twice the measured width of a fixed sample label plus 10
        // pixels, at the row text size.
        mTableView.setLeftPartWidth((int)mPaint.measureText("长虹CWB1")*2+10);
        mTableView.setLeftHeader(R.layout.leftsortheader_usmarket);
        

        mTableView.setRightHeader(R.layout.rightsortheader_9cols);
        mTableView.setCacheDataCount(mCacheDataCount);
        mTableView.setTableAdapter(adapter);
        mTableView.setOnTableItemClickListener(itemClickListener);
        mTableView.setOnReachEndListener(reachEndListener);
        mTableView.setOnPositionChangeListener(positionChangeListener);

        // Posted so that getRightPartWidth() is read after layout; the width is scaled by
        // headerTexts.length / 9, and with 9 headers it stays the same.
        mTableView.post(new Runnable() {
			
			@Override
			public void run() {
				mTableView.setRightPartActualWidth(mTableView.getRightPartWidth() * headerTexts.length / 9);
                mTableView.notifyDataSetChanged(false, null, stockList);
			}
		});
        
        int[] headerLayoutIDs = {
                R.id.headerlayout1,
                R.id.headerlayout2,
                R.id.headerlayout3,
                R.id.headerlayout4,
                R.id.headerlayout5,
                R.id.headerlayout6,
                R.id.headerlayout7,
                R.id.headerlayout8,
                R.id.headerlayout9
                };
        int[] headerViewIDs = {
                R.id.headview1,
                R.id.headview2,
                R.id.headview3,
                R.id.headview4,
                R.id.headview5,
                R.id.headview6,
                R.id.headview7,
                R.id.headview8,
                R.id.headview9
        };
        int[] sortArrowIDs = {
                R.id.sortarrow1,
                R.id.sortarrow2,
                R.id.sortarrow3,
                R.id.sortarrow4,
                R.id.sortarrow5,
                R.id.sortarrow6,
                R.id.sortarrow7,
                R.id.sortarrow8,
                R.id.sortarrow9
        };
        for (int i = 0; i < headerLayoutIDs.length; i++) {
            headerLayouts[i] = (LinearLayout)getView().findViewById(headerLayoutIDs[i]);
            headerViews[i]   = (TextView) getView().findViewById(headerViewIDs[i]);
            sortArrows[i]    = (ImageView)getView().findViewById(sortArrowIDs[i]);
            
            headerLayouts[i].setOnClickListener(headerClickListener);
            headerViews[i].setText(headerTexts[i]);
            sortArrows[i].setVisibility(View.GONE);
            isPressed[i] = false;
            if(sortFields[i] < 0){
            	headerLayouts[i].setClickable(false);
            }
        }
        
        // The right header stays hidden until showRightHeaderHandler fires 500 ms later.
        mTableView.hideRightHeader();
        showRightHeaderHandler.sendEmptyMessageDelayed(0, 500);
    }

    private void initCacheDataCnt(final TableView view) {
        // The 100 ms delay lets the table be laid out before the paging state is set, and the
        // click has to come after mCacheDataCount becomes nonzero, or send() would do nothing.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                int tableViewHeight = view.getHeight();
                int rowHeight = view.getRowHeight();
                int headHeight = view.getHeadHeight();
                int showCount = (tableViewHeight - headHeight) / rowHeight;
                mCacheDataCount = 40;
                mItemStartPosition = 0;
                mRequestPosition = 0;
                mTotalCount = 0;
                // The first request asks for exactly one cache window of 40 rows starting at
                // position 0.
                mRequestCount = mCacheDataCount;
                view.setCacheDataCount(mCacheDataCount);

                // sorting by the second column triggers the first request
                headerLayouts[1].performClick();
            }
        }, 100);
    }

    private void showRightHeader() {
        mTableView.showRightHeader();
    }

    private void setData(Package5502 pkg5502) {
        if (pkg5502 != null) {
            Logger.d(RobotiumLogMessage.HAS_DATA+"_"+titleName);
            copyList.clear();
            // In index mode only the three listed uids are kept, copied into the cleared copyList;
            // otherwise copyList is replaced by the package's own list.
            if(isUSIndex){
            	List<OuterRankingInfo> temp = pkg5502.getOuterStockList();
            	for(int i = 0;i<temp.size();i++){
            		OuterRankingInfo info = temp.get(i);
            		if(info.getUid().equals("QQZS|DJIA") || info.getUid().equals("QQZS|NDX")
							|| info.getUid().equals("QQZS|SPX")){
            			copyList.add(info);
            		}
            	}
            }else{
            	copyList = pkg5502.getOuterStockList();
            }
            initNearStockManager(copyList);
            if(isUSIndex){
            	// The total count reaches setDataHandler as msg.what; in index mode it is the
            	// number of kept rows, otherwise the count the server reported.
            	setDataHandler.sendEmptyMessage(copyList.size());
            }else{
            	setDataHandler.sendEmptyMessage(pkg5502.getTotalCount());
            }
        }
    }

    private void reset() {
        resetHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Shows the top bar when the window does not start at row 0, and the bottom bar when rows
     * remain past the window; for example, position 40 with 80 rows of 150 shows both bars.
     */
    private void setEndProgressBar(){
        int top=View.GONE;
        int bottom=View.GONE;
        if(mRequestPosition>0){
            top=View.VISIBLE;
        }
        if (mRequestPosition + stockList.size() < mTotalCount) {
            bottom = View.VISIBLE;
        } 
        mTableView.setTopProgressBarVisibility(top);
        mTableView.setBottomProgressBarVisibility(bottom);

    }

    private void initNearStockManager(List<OuterRankingInfo> stockList){
        previousStocks.clear();
        NearStockManager.init();
        if (stockList != null && stockList.size() > 0){
            for(int i = 0; i  < stockList.size(); i++){
            	OuterRankingInfo stock = stockList.get(i);
                previousStocks.put(stock.getUid(), (int) stock.getPrice());
                NearStockManager.add(stock.getUid(), stock.getName(), stock.getCurrentPrice(), 
                		stock.getDelta(), stock.getRate(), stock.getHighPrice(),stock.getLowPrice(),
                		"0",stock.getAmount(),0,0,0);
            }
        }
    }

    TableView.OnTableItemClickListener itemClickListener = new TableView.OnTableItemClickListener() {
        @Override
        public void onItemClick(boolean isTopRow, AdapterView<?> parent, View view,
                int position, long id) {
        	// The manager is rebuilt from copyList before the tapped position is set, so stepping
        	// back and then forward resolves against the rows currently shown; the chart opens
        	// only if a stock comes back.
        	initNearStockManager(copyList);
            NearStockManager.setCurrentPosition(position);
            NearStockManager.getPreviousStock();
            Stock stock = NearStockManager.getNextStock();
            if (stock != null) {
                CustomFragmentManger.openChartFragment(true,getFragmentManager(), "chart", stock);
            }

        }
    };
    TableView.OnPositionChangeListener positionChangeListener = new TableView.OnPositionChangeListener() {
        private int mPreviousFirstPosition = 0;

        @Override
        public void onChange(int position, int visibileCount) {
            // Converts the visible offset to a 1-based absolute index; with mItemStartPosition 40,
            // position 5 and 10 visible rows the toast shows 46 to 55.
            int firstPosition = mItemStartPosition + position + 1;
            if (firstPosition != mPreviousFirstPosition) {
                mPreviousFirstPosition = firstPosition;
                int lastPosition = mPreviousFirstPosition + visibileCount - 1;
                Toast.makeText(getActivity(), "当前显示：" + firstPosition + "~" + lastPosition + "，总共："
                        + mTotalCount, Toast.LENGTH_SHORT).show();
            }
        }
    };
    FeelEndScrollView.OnReachEndListener reachEndListener = new FeelEndScrollView.OnReachEndListener() {
        @Override
        public void onReachEnd(int type) {
            // Type 0 is the top edge: the request starts one cache window above the current start
            // and asks for two windows, so start 80 requests rows 40 to 119.
            if (type == 0) {
                if (mItemStartPosition > 0) {
                    mRequestPosition = mItemStartPosition - mCacheDataCount;
                    mRequestCount = mCacheDataCount << 1;
                    closeProgress();
                    send();
                }
            } else if (type == 1) {
                // Type 1 is the bottom edge: it runs only while rows remain, and it starts one
                // window before the current end; start 0 with 80 rows loaded requests 80 rows from
                // position 40.
                if (mItemStartPosition + stockList.size() < mTotalCount) {
                    mRequestPosition = mItemStartPosition + stockList.size() - mCacheDataCount;
                    mRequestCount = mCacheDataCount << 1;
                    closeProgress();
                    send();
                }
            }
        }
    };

    View.OnClickListener headerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Loops over every header so that the clicked one is selected and any other pressed
            // header is reset, keeping at most one header marked as the sort column.
            for (int i = 0; i < headerTexts.length; i++) {
                if (view == headerLayouts[i])
                {
                    headerViews[i].setTextColor(mActivity.getResources()
                            .getColor(R.drawable.tableview_right_header_textcolor_selected));
                    sortArrows[i].setVisibility(View.VISIBLE);

                    resetTableViewVerticleScroller();
                    // A second click on the active header only flips the direction; a click on a
                    // new header always starts descending on that header's field.
                    if (isPressed[i])
                    {
                        if (sortType == DESC) {
                            sortType = ASC;
                            sortArrows[i].setImageResource(R.drawable.sortuparrow);
                        } else {
                            sortType = DESC;
                            sortArrows[i].setImageResource(R.drawable.sortdownarrow);
                        }
                    } else {
                        isPressed[i] = true;
                        sortType = DESC;
                        sortIndex = sortFields[i];

                        sortArrows[i].setImageResource(R.drawable.sortdownarrow);
                    }
                    // Every header click sends a new request, including the first, synthetic click
                    // from initCacheDataCnt.
                    send();

                } else if (isPressed[i]) {
                    isPressed[i] = false;
                    headerViews[i].setTextColor(mActivity.getResources().getColor(
                            R.drawable.tableview_right_header_textcolor));
                    sortArrows[i].setVisibility(View.GONE);
                }
            }
        }
    };

    Handler showRightHeaderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showRightHeader();
        }
    };
    
    Handler setDataHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The total count comes in as msg.what.
            mTotalCount = msg.what;
            stockList = (ArrayList<OuterRankingInfo>) ((ArrayList<OuterRankingInfo>) copyList).clone();
            adapter.setReset(false);
            // Passes true when the fetched window starts somewhere other than the current start,
            // before the start is updated to the requested position.
            mTableView.notifyDataSetChanged(mItemStartPosition != mRequestPosition, null, stockList);
            mItemStartPosition = mRequestPosition;

            setEndProgressBar();
            Logger.d(RobotiumLogMessage.SORT_COMPLETE+"_"+sortType+"_"+sortIndex+"_"+titleName);
            if(RobotiumLogMessage.isAutoSend){
            	Logger.d(RobotiumLogMessage.AUTOSEND_COMPLETE+"_"+titleName);
            	RobotiumLogMessage.isAutoSend = false;
            }
        }
    };
    
    Handler resetHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            adapter.setReset(true);
        	mTableView.notifyDataSetChanged(false, null, stockList);
        }
    };
    
}

/*
 * Shows a small table of US index quotes with sortable right-hand headers, scroll-end paging and a
 * tap that opens a chart. onActivityCreated builds the lists and adapter, wires the table, then
 * schedules initCacheDataCnt, whose delayed runnable sets the paging window and makes the first
 * send. The requests that send returns are kept in autoHash, so that autoSend can repeat them and
 * acceptResponse can match replies. httpCompleted parses each reply with the previous prices in
 * previousStocks, and setData keeps only the three index rows. It then hands them to
 * setDataHandler, which swaps stockList and redraws the table.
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
import com.elveza.gpad.adapter.stocktable.USIndexAdapter;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.FeelEndScrollView;
import com.elveza.gpad.ui.TableView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The fragment takes its arguments through a Bundle constructor instead of a no-argument one, so
 * the lint check for that is suppressed.
 */
@SuppressLint("ValidFragment")
public class FragmentUSIndex extends FragmentMarketBase {
	private static final String TAG = "FragmentUSMarket";
	/** 美股市场LOG日志 */
	private LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(TAG);
	
	/** 美股指数 */
	private String[] market;
	/**
	 * List that the table shows; setDataHandler replaces it with a clone of copyList after each
	 * response.
	 */
	private List<OuterRankingInfo> stockList;
	/**
	 * Rows of the latest response, filtered to the three index uids; the item click also rebuilds
	 * the stock manager from it.
	 */
	private List<OuterRankingInfo> copyList;
	private USIndexAdapter adapter;

	private String titleName;
	
	/**
	 * Requests returned by resps.sendReqs, under keys "1" and "2"; it is replaced on every send
	 * and read by autoSend and acceptResponse.
	 */
	private Hashtable<String, RequestInterface> autoHash = new Hashtable<String, RequestInterface>();
	/**
	 * Maps uid to price truncated to int for the last filtered rows, and is passed into the next
	 * response parse.
	 */
	private Hashtable<String, Integer> previousStocks = new Hashtable<String, Integer>();
	private CommResps resps = new CommResps();
	/**
	 * Values stored into sortType by the header clicks; each new header starts at DESC.
	 */
	private byte ASC = 0;
	private byte DESC = 1;
	/**
	 * Field id the server sorts by; it starts from the bundle and becomes the matching sortFields
	 * entry when a header is first pressed.
	 */
	private int sortIndex;
	private int sortType;
	private int requestType;
	
	/** 右侧各个header的文字值 */
	private String[] headerTexts = new String[] { "最新", "涨幅%", "涨跌", "最高", "最低", "开盘", "昨收"};
	/** 右侧各个header对应的排序索引值 */
	private int[] sortFields = new int[] { 12, 33, 34, 10, 11, 9, 8 };

	/** 各个header容器数组 */
	private LinearLayout[] headerLayouts = new LinearLayout[headerTexts.length];
	/** 各个header文字控件数组 */
	private TextView[] headerViews = new TextView[headerTexts.length];
	/** 各个header箭头控件数组 */
	private ImageView[] sortArrows = new ImageView[headerTexts.length];
	/** 记录各个header是否被按过的数组 */
	private boolean[] isPressed = new boolean[headerTexts.length];
	
	/**
	 * The bundle must be non-null; missing byte and int keys default to 0, and titleName defaults
	 * to an empty string.
	 */
	public FragmentUSIndex(Bundle bundle) {
		super();
		market = bundle.getStringArray("market");
		titleName = bundle.getString("titleName", "");
		sortIndex = bundle.getByte("sortIndex", (byte) 0);
		sortType = bundle.getByte("sortType", (byte) 0);
		requestType = bundle.getInt("requestType", 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getView() only returns this view after onCreateView returns, which is why the table
		// lookup waits until onActivityCreated.
		View view = inflater.inflate(R.layout.quote_ranking_list, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The lists and adapter must exist before initTableView, because it installs the adapter
		// and posts a redraw of stockList.
		stockList = new ArrayList<OuterRankingInfo>();
		copyList = new ArrayList<OuterRankingInfo>();
		adapter = new USIndexAdapter(getActivity(), null, stockList);
		
		initTableView();
		initCacheDataCnt(mTableView);

	}
	
    /**
     * Does nothing until initCacheDataCnt has set mCacheDataCount to 100, so a header click before
     * then sends no request.
     */
    private void send() {
    	// 请求的字段编号
    	int[] requestIds = new int[] { 2, 3, 4, 12, 33, 34, 13, 17, 10, 11, 9, 8, 35, 36 };
    	
        if (mCacheDataCount != 0) {
            // The spinner is skipped while the table sits at a scroll end, since reachEndListener
            // closes the progress itself before calling send.
            if (!mTableView.isOnEnd()) {
                startProgress();
            }
        	
            // The window comes from the paging fields; the first send asks for positions starting
            // at 0 with a count of 100.
            StructRequest reqPacket5502 = ReqPackage5502.getCommonPackage5502(sortIndex, sortType, mRequestPosition, mRequestCount, requestIds, requestType, market);
            StructRequest[] reqPackets = {reqPacket5502};
            // This request object is only used for the hash code logged below; sending goes
            // through resps.sendReqs.
            RequestInterface req = new CommonRequest(reqPackets, 0, true, true);
            log4j.info("RankingList sendRequest in activity,reqID is==>>" + req.hashCode());
            Map<String, RequestInterface> map = resps.sendReqs(reqPackets, this);
            // Clearing first leaves only the newest requests, so replies to older sends fail
            // acceptResponse.
            autoHash.clear();
            autoHash.putAll(map);
        }
    }

	@Override
	public void onPause() {
		super.onPause();
		// Stops the periodic refresh that onResume starts, and clears TimeManager.
		stopAutoSend();
		TimeManager.clean();
	}

	@Override
	public void onResume() {
		super.onResume();
		startAutoSend();
	}

	@Override
	protected void autoSend() {
		// setDataHandler reads this flag to log that the refresh completed, then resets it.
		RobotiumLogMessage.isAutoSend = true;
		log4j.debug(RobotiumLogMessage.AUTOSEND_START + "_" + titleName);
        // Resends the requests stored by the most recent send.
        resps.sendReqs2(autoHash.get("1"), autoHash.get("2"), null, this);
	}

	@Override
	protected boolean needAutoSend() {
		return CheckNeedRefreshData();
	}

	/**
	 * Accepts a reply only if it equals one of the requests currently stored; a missing key gives
	 * null, and equals then returns false.
	 */
	public boolean acceptResponse(RequestInterface req) {
		log4j.info("acceptResponse in RankinglistActivity !! reqId is==>>" + req.hashCode());
        return req.equals(autoHash.get("2")) || req.equals(autoHash.get("1"));
	}

	/**
	 * Ignores responses that are not CommonResponse, and those for which getResps returns null. On
	 * success it closes the progress, schedules the adapter reset three seconds later and marks
	 * the request as successful.
	 */
	public void httpCompleted(ResponseInterface re) {
		if (re instanceof CommonResponse) {
			CommonResponse resp = resps.getResps(re);
			if(resp != null) {
				Package5502 pk = RespPackage5502.getUSMarketPackage4Pad(resp, previousStocks);
			    setData(pk);
			    closeProgress();
	            reset();
	            requestSuccess = true;
			}
		}
	}

    private void initTableView() {
    	mTableView = (TableView) getView().findViewById(R.id.listview);
    	
    	Paint p = new Paint();
        p.setTextSize(mActivity.getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
        // Left column width is twice the width of a sample label at the row text size, plus 10
        // pixels.
        mTableView.setLeftPartWidth(((int) p.measureText("长虹CWB1")) * 2 + 10);

        mTableView.setLeftHeader(R.layout.leftsortheader_usmarket);
        mTableView.setRightHeader(R.layout.rightsortheader_7cols);
        
    	mTableView.setCacheDataCount(mCacheDataCount);
    	mTableView.setTableAdapter(adapter);
    	
    	mTableView.setOnTableItemClickListener(itemClickListener);
    	mTableView.setOnReachEndListener(reachEndListener);
    	mTableView.setOnPositionChangeListener(positionChangeListener);

		// Posted so that it runs after layout, when widths are measured. With seven headers the
		// factor is 7/7, so a 700-pixel right part keeps 700.
		mTableView.post(new Runnable() {
			public void run() {
				mTableView.setRightPartActualWidth(mTableView.getRightPartWidth() * headerTexts.length / 7);
				mTableView.notifyDataSetChanged(false, null, stockList);
			}
		});
    	
        int[] headerLayoutIDs = new int[] { R.id.headerlayout1, R.id.headerlayout2, R.id.headerlayout3, R.id.headerlayout4, R.id.headerlayout5, R.id.headerlayout6, R.id.headerlayout7};
        int[] headerViewIDs = new int[] { R.id.headview1, R.id.headview2, R.id.headview3, R.id.headview4, R.id.headview5, R.id.headview6, R.id.headview7};
        int[] sortArrowIDs = new int[] { R.id.sortarrow1, R.id.sortarrow2, R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5, R.id.sortarrow6, R.id.sortarrow7};
        // Binds the seven header slots. The ID arrays, headerTexts and sortFields must all stay
        // the same length, or this loop indexes past an array.
        for (int i = 0; i < headerLayoutIDs.length; i++) {
            headerLayouts[i] = (LinearLayout) getView().findViewById(headerLayoutIDs[i]);
            headerViews[i] = (TextView) getView().findViewById(headerViewIDs[i]);
            sortArrows[i] = (ImageView) getView().findViewById(sortArrowIDs[i]);

            headerLayouts[i].setOnClickListener(headerClickListener);
            headerViews[i].setText(headerTexts[i]);
            sortArrows[i].setVisibility(View.GONE);
            isPressed[i] = false;

            // 无排序字段的header不可点击
            if (sortFields[i] < 0) {
                // No current sortFields entry is negative, so every header stays clickable.
                headerLayouts[i].setClickable(false);
            }
        }
        
        // The right header stays hidden until showRightHeaderHandler fires 500 ms later.
        mTableView.hideRightHeader();
        showRightHeaderHandler.sendEmptyMessageDelayed(0, 500);
    }
    
    private void initCacheDataCnt(final TableView tableview) {
    	// The 100 ms delay lets the table settle. The runnable then resets the window to start 0,
    	// total 0 and count 100, and makes the first send.
    	tableview.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mCacheDataCount = 100;
				mItemStartPosition = 0;
				mRequestPosition = 0;
				mTotalCount = 0;
				mRequestCount = mCacheDataCount;
				tableview.setCacheDataCount(mCacheDataCount);
				send();
			}
		}, 100);
	}
    
    private void showRightHeader() {
        mTableView.showRightHeader();
    }
    
    /**
     * 根据服务器发送的协议包设置显示数据
     */
    private void setData(Package5502 pk) {
        // A null package leaves the table unchanged. The uid filter keeps the response order, and
        // its size travels as the message's what value to become mTotalCount.
        if (pk != null) {
            Logger.d(RobotiumLogMessage.HAS_DATA +"_"+ titleName);
            copyList.clear();
            List<OuterRankingInfo> temp = pk.getOuterStockList();
        	for(int i = 0; i < temp.size(); i ++) {
        		OuterRankingInfo info = temp.get(i);
        		if(info.getUid().equals("QQZS|DJIA") || info.getUid().equals("QQZS|NDX") || info.getUid().equals("QQZS|SPX")) {
        			copyList.add(info);
        		}
        	}
        	// Refreshing the manager here also refreshes previousStocks, which the next parse
        	// receives.
        	initNearStockManager(copyList);
            setDataHandler.sendEmptyMessage(copyList.size());
        }
    }
    
    /**
     * After three seconds the adapter's reset flag is set and the table redrawn.
     */
    private void reset() {
        resetHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * 设置跳转时的进度条显示
     */
    private void setEndProgressBar() {
        int top = View.GONE;
        int bottom = View.GONE;

        // The top bar shows when the window does not start at 0, and the bottom bar when rows lie
        // past it. With position 0, three rows and a total of three, both stay GONE.
        if (mRequestPosition > 0) {
            top = View.VISIBLE;
        }

        if (mRequestPosition + stockList.size() < mTotalCount) {
            bottom = View.VISIBLE;
        }

        mTableView.setTopProgressBarVisibility(top);
        mTableView.setBottomProgressBarVisibility(bottom);
    }
    
    /**
     * 把从协议包中解析好的股票数组添加到股票管理类里
     *
     * @param stocks 股票数组
     */
    private void initNearStockManager(List<OuterRankingInfo> stocks) {
    	// Both stores are emptied first, so they hold only the given list; the price cast to int
    	// drops any fraction.
    	previousStocks.clear();
        NearStockManager.init();
        if (stocks != null && stocks.size() > 0) {
            for (int i = 0; i < stocks.size(); i++) {
            	OuterRankingInfo stock = stocks.get(i);
                previousStocks.put(stock.getUid(), (int) stock.getPrice());
                NearStockManager.add(stock.getUid(), stock.getName(), stock.getCurrentPrice(), stock.getDelta(),
                        stock.getRate(), stock.getHighPrice(), stock.getLowPrice(), "0", stock.getAmount(), 0, 0, 0);
            }
        }
    }

	
	/* =========================================================================================
	 *                              Listener & Handler declaration 
	 * ========================================================================================= */
	TableView.OnTableItemClickListener itemClickListener = new TableView.OnTableItemClickListener() {
		// Position is the row within the shown list, not offset by mItemStartPosition. The result
		// of getPreviousStock is discarded, and only a non-null getNextStock result opens the
		// chart.
		public void onItemClick(boolean rightPart, AdapterView<?> l, View v, int position, long id) {
	        initNearStockManager(copyList);
	        NearStockManager.setCurrentPosition(position);

	        NearStockManager.getPreviousStock();
	        Stock stock = NearStockManager.getNextStock();
	        
			if (stock != null) {
				CustomFragmentManger.openChartFragment(true, getFragmentManager(), "chart", stock);
			}
		}
	};

    TableView.OnPositionChangeListener positionChangeListener = new TableView.OnPositionChangeListener() {
        // Holds the last 1-based first row that was reported, so the toast appears only when the
        // first visible row changes.
        private int mPreviousFirstPosition = 0;

        @Override
        public void onChange(int firstPosition, int count) {
            // With mItemStartPosition 0, firstPosition 0 and count 3, the toast reads 1~3.
            int curFirstPos = mItemStartPosition + firstPosition + 1;

            if (curFirstPos != mPreviousFirstPosition) {
                mPreviousFirstPosition = curFirstPos;
                int curLastPos = curFirstPos + count - 1;

                Toast.makeText(getActivity(),
                               "当前显示：" + curFirstPos + "~" + curLastPos
                               + "，总共：" + mTotalCount, Toast.LENGTH_SHORT).show();
            }
        }
    };

    FeelEndScrollView.OnReachEndListener reachEndListener = new FeelEndScrollView.OnReachEndListener() {

        @Override
        public void onReachEnd(int reachEndStatus) {

            // Status 0 is the top and status 1 the bottom; other values do nothing. Reaching the
            // top at start 200 with a cache of 100 requests position 100, count 200.
            if (reachEndStatus == 0) {
                // 滚动到了最顶
                if (mItemStartPosition > 0) {
                    // 重新请求服务器数据
                    mRequestPosition = mItemStartPosition - mCacheDataCount;
                    mRequestCount = (mCacheDataCount << 1);

                    closeProgress();
                    send();
                }
            } else if (reachEndStatus == 1) {
                // 滚动到了最底部
                if (mItemStartPosition + stockList.size() < mTotalCount) {
                    // 重新请求服务器数据
                    mRequestPosition = mItemStartPosition + stockList.size() - mCacheDataCount;
                    // With start 0, 100 rows and a total of 300, this requests position 0, count
                    // 200.
                    mRequestCount = (mCacheDataCount << 1);

                    closeProgress();
                    send();
                }
            }
        }
    };

    View.OnClickListener headerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Updates the clicked header and resets any other header that was pressed.
            for (int i = 0; i < headerTexts.length; i++) {
                if (v == headerLayouts[i]) {
                    headerViews[i].setTextColor(mActivity.getResources().getColor(R.drawable.tableview_right_header_textcolor_selected));
                    sortArrows[i].setVisibility(View.VISIBLE);
                    resetTableViewVerticleScroller(); // 重置纵向滚动位置

                    // A repeat click on the same header flips the direction. A first click sets
                    // DESC and that header's sort field.
                    if (isPressed[i]) {
                        if (sortType == DESC) {
                            sortType = ASC;
                            sortArrows[i].setImageResource(R.drawable.sortuparrow);
                        } else { // 按降序排
                            sortType = DESC;
                            sortArrows[i].setImageResource(R.drawable.sortdownarrow);
                        }
                    } else {
                        isPressed[i] = true;
                        sortType = DESC; // 按前默认是降序排列
                        sortIndex = sortFields[i];
                        sortArrows[i].setImageResource(R.drawable.sortdownarrow);
                    }
                    
                    // Each click sends a fresh request with the new sort settings.
                    send();
                    
                } else if (isPressed[i]) { // 其他header重置
                    isPressed[i] = false;
                    headerViews[i].setTextColor(mActivity.getResources().getColor(R.drawable.tableview_right_header_textcolor));
                    sortArrows[i].setVisibility(View.GONE);
                }
            }
        }
    };
    
    Handler showRightHeaderHandler = new Handler() {
    	public void handleMessage(Message msg) {
    		showRightHeader();
    	}
    };

    Handler setDataHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The total is the filtered row count, not a server total.
            mTotalCount = msg.what;

            // A clone, because setData clears and refills copyList on the next response while the
            // table still holds this list.
            stockList = (ArrayList) ((ArrayList) copyList).clone();
            adapter.setReset(false);
            // The first argument is true when the window moved, compared with the old start before
            // the line below updates it.
            mTableView.notifyDataSetChanged(mItemStartPosition != mRequestPosition, null, stockList);

            mItemStartPosition = mRequestPosition;
            setEndProgressBar();

            Logger.d(RobotiumLogMessage.SORT_COMPLETE + "_" + sortType +"_"+ sortIndex +"_"+ titleName);
            if (RobotiumLogMessage.isAutoSend) {
                Logger.d(RobotiumLogMessage.AUTOSEND_COMPLETE +"_"+ titleName);
                RobotiumLogMessage.isAutoSend = false;
            }
        }
    };

    Handler resetHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Runs three seconds after each accepted response, setting the adapter's reset flag
            // and redrawing the same list.
            adapter.setReset(true);
            mTableView.notifyDataSetChanged(false, null, stockList);
        }
    };

}

/*
 * Shows a sortable, paged table of rows from the quote server, with a fixed left part and a
 * 20-column right part whose headers choose the sort field and direction. intialView wires up the
 * table, the header views and the scroll listeners, and initCacheDateCnt then sizes the page and
 * makes the first send. send builds a request from listRange, sortIndex, sortType,
 * mRequestPosition and mRequestCount, and keeps the returned request map in autoHash, which
 * acceptResponse and autoSend consult later. httpCompleted parses each reply into copyList through
 * setData, and setDataHandler copies that into StockInfoList on the handler's thread and redraws.
 * Tapping a row passes its code and name to PadGZQHListFragment.mSelf when that is set.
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
import android.widget.Button;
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
import com.elveza.android.util.RobotiumLogMessage;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.adapter.stocktable.QQAdapter;
import com.elveza.gpad.bean.stocktable.RankingStockInfo;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.mocha.fragment.PadGZQHListFragment;
import com.elveza.gpad.ui.FeelEndScrollView;
import com.elveza.gpad.ui.TableView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ValidFragment")
public class FragmentQQList extends FragmentMarketBase{	
	

	private static final String TAG = "QQList";
   	
	/**
	 * Sends the request arrays for send and autoSend and unwraps responses in httpCompleted; the
	 * map it returns fills autoHash.
	 */
	private CommResps resps = new CommResps();
	
	private LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(TAG);
			
	/**
	 * Holds the requests from the latest send, keyed by the strings resps.sendReqs returns.
	 * acceptResponse accepts only the entries under "1" and "2", and autoSend resends those two.
	 * send clears the table before copying in the new map, so only the latest batch is matched.
	 */
	private Hashtable<String,RequestInterface> autoHash = new Hashtable <String,RequestInterface>();
	
	/**
	 * Maps each code to the price of the rows last received. setData rebuilds it, and
	 * httpCompleted passes it to RespPackage5028 when the next reply is parsed.
	 */
	private Hashtable<String, Integer> previousStocks = new Hashtable<String, Integer>();
	
	private Hashtable<String, Boolean> mAnnouncements = new Hashtable<String, Boolean>();

    /**
     * The last parsed reply, kept after httpCompleted hands it to setData.
     */
    private Package5028 mPackage5208;
    
    /**
     * The rows the table currently shows. setDataHandler replaces it with a clone of copyList, and
     * the click, scroll and progress-bar code read it.
     */
    private List<RankingStockInfo> StockInfoList;
    
    private QQAdapter adapter;
    
    private Button button;

	/**
	 * Chooses which list to request and is restored from the constructor bundle. The values 102,
	 * 38 and 35 change the page size, the request format or the refresh check.
	 */
	private byte listRange = 0;

	private String titleName="";
    
   /**
    * Right-hand column titles in display order. Their count (20) sizes the header arrays below and
    * the width of the right part.
    */
   private String[] header = {		   
    		"最新",  "涨幅", "涨跌", "总手", "金额", "换手%", "涨速%", "市盈率", "总市值", "所属行业",
    		"现手", "振幅%", "量比", "委比%", "内盘", "外盘", "市净率", "总股本", "流通股本", "流通市值"
    };
    
	/**
	 * The sort field code sent for each column in header, matched by index; a header click copies
	 * the chosen code into sortIndex.
	 */
	private short[] mHeaderSortField = {    
			3,4,5,9,11,14,13,12,23,8,
			10,20,15,176,27,26,21,22,24,25
	};
	
	/**
	 * True only for the current sort column; each click sets the clicked entry and clears every
	 * other pressed one.
	 */
	boolean[] isPressed = new boolean[header.length];
    /**
     * Filled in intialView. The click handler finds the clicked column by comparing the clicked
     * view against these layouts.
     */
    private LinearLayout[] headerLayout = new LinearLayout[header.length];
    private TextView[] headerView = new TextView[header.length];
    private ImageView[] sortArrow = new ImageView[header.length];
    
    /**
     * The first click on a column sets sortIndex to its field and sortType to 0 with the down
     * arrow; each later click on it toggles sortType between 1 (up arrow) and 0. For example,
     * clicking "涨幅" (index 1) sends field 4 with type 0, and a second click sends type 1. Every
     * click highlights the column, calls resetTableViewVerticleScroller and sends again.
     */
    private View.OnClickListener headerClickHandler = new View.OnClickListener() {

		
		@Override
		public void onClick(View v) {
			
			for(int i = 0; i < headerLayout.length; i++) {
				if(headerLayout[i].equals(v)) {
					headerView[i].setTextColor(mActivity.getResources().getColor(R.drawable.tableview_right_header_textcolor_selected));
					sortArrow[i].setVisibility(View.VISIBLE);					
					resetTableViewVerticleScroller();
					
					if(!isPressed[i]) {
						isPressed[i] = true;
	
						sortArrow[i].setBackgroundResource(R.drawable.sortdownarrow);
						sortIndex = mHeaderSortField[i];
						sortType = 0;
						send();
						


					} else {
						if(sortType == 0) {
							sortType = 1;
							sortArrow[i].setBackgroundResource(R.drawable.sortuparrow);
							send();
						} else {
							sortType = 0;
							sortArrow[i].setBackgroundResource(R.drawable.sortdownarrow);
							send();
						}
					}

				}else{
					if(isPressed[i]) {
						headerView[i].setTextColor(mActivity.getResources().getColor(R.drawable.tableview_right_header_textcolor));
						isPressed[i] = false;
						sortArrow[i].setVisibility(View.GONE);
					}					
				}
			}
			
		}	        	
    };
    
    /**
     * Shows the right header once the 500 ms delayed message from intialView arrives.
     */
    Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			showHeadView();
		}						
	};

    boolean isLooked_config;
	SharedPreferences sp;
	
	boolean isRun = false;
   
    /**
     * msg.what carries the total count from setData. Cloning copyList gives the table its own
     * list, separate from the one the next reply replaces. The progress bars are then updated from
     * the new count.
     */
    private Handler setDataHandler = new Handler() {
        
        public void handleMessage (Message msg) {
        	
        	StockInfoList = (ArrayList<RankingStockInfo>)((ArrayList<RankingStockInfo>)copyList).clone();

          	mTotalCount = msg.what;
        	
			setEndProgressBar();

			// The first flag is true when the page start moved. It has to be computed before
			// mItemStartPosition takes mRequestPosition below; after that assignment it would
			// always be false.
			mTableView.notifyDataSetChanged(mItemStartPosition != mRequestPosition,
					null, StockInfoList);			

			            	    	            
            // Clears the flag that resetHandler sets, so the new rows draw without it.
            adapter.setReset(false);
            
            mItemStartPosition = mRequestPosition;
            
            super.handleMessage(msg);
            
            Logger.d(RobotiumLogMessage.SORT_COMPLETE + "_" + sortType + "_" + sortIndex + "_" + titleName);
            
            // Logs the end of a refresh that autoSend started and clears its marker, so this
            // happens once per refresh.
            if(RobotiumLogMessage.isAutoSend){
            	Logger.d(RobotiumLogMessage.AUTOSEND_COMPLETE + "_" + titleName);
            	RobotiumLogMessage.isAutoSend = false;
            }
        }
    };

	/**
	 * Its pending message is removed in onDestroy.
	 */
	private Handler resetHandler = new Handler(){
		   public void handleMessage (Message msg) {
				adapter.setReset(true);
				mTableView.notifyDataSetChanged(false, null, StockInfoList);
				Log.d("scroll", "notifyDataSetChanged:2");
			super.handleMessage(msg);
		}
	};

	/**
	 * Rows from the latest reply. setData sets it on the response path, and setDataHandler clones
	 * it into StockInfoList.
	 */
	private List<RankingStockInfo> copyList;

	/**
	 * position indexes the current page in StockInfoList; out-of-range positions and null rows do
	 * nothing.
	 */
	private TableView.OnTableItemClickListener itemClickListener=new TableView.OnTableItemClickListener() {
		@Override
		public void onItemClick(boolean isTopRow, AdapterView<?> parent,
				View view, int position, long id) {
			if ((StockInfoList != null) && (position < StockInfoList.size())) {
				RankingStockInfo info  = StockInfoList.get(position);
				if (info != null) {
					Stock stock = new Stock(info.getCode(), info.getName());
					if(com.elveza.gpad.mocha.fragment.PadGZQHListFragment.mSelf!=null)
						com.elveza.gpad.mocha.fragment.PadGZQHListFragment.mSelf.initFragmentGGQQDetail(stock);
				}
			}
		}
	};

	private byte fromMain;
	
    /**
     * Leaves listRange, titleName and the sort state at their defaults.
     */
    public FragmentQQList() {
	}

    /**
     * With a null bundle the defaults stay; missing keys fall back to 0, and titleName to null.
     */
    public FragmentQQList(Bundle savedInstanceState) {
    	if (savedInstanceState != null) {
    		listRange = savedInstanceState.getByte("listRange", (byte) 0);
    		titleName = savedInstanceState.getString("titleName");
    		sortType = savedInstanceState.getByte("sortType", (byte) 0);
			sortIndex = savedInstanceState.getByte("sortIndex", (byte) 0);
    		fromMain = savedInstanceState.getByte("fromMain", (byte) 0);
    	}
	}

	/**
	 * Fills previousStocks with prices in a first pass, then NearStockManager in a second. With a
	 * null list both end up empty after init and clear.
	 */
	private void initNearStockList(List<RankingStockInfo> stock) {
		NearStockManager.init();
		previousStocks.clear();
		if (stock != null) {
			for (int i = 0, len = stock.size(); i < len; i++) {
				RankingStockInfo s = stock.get(i);
				previousStocks.put(s.getCode(), s.getPrice());
			}
			for (int i = 0, len = stock.size(); i < len; i++) {
				RankingStockInfo s = stock.get(i);
				NearStockManager.add(s.getCode(), s.getName(),
						s.getCurrentPrice(), s.getDelta(), s.getRate(),
						s.getmMaxPrice(), s.getmMinPrice(),
						s.getmChangeHand(), s.getmTotalHand(),
						s.getHighPriceColor(), s.getLowPriceColor(),
						s.getPriceColor());
			}
		}
	}

	
	/**
	 * Needs the activity's views to exist, because it looks up the table and all 60 header views
	 * through getActivity().findViewById; onActivityCreated calls it before initCacheDateCnt.
	 */
	public void intialView () {

		mTableView = (TableView)getActivity().findViewById(R.id.listview);
		Paint paint = new Paint ();
		paint.setTextSize((float)mActivity.getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
		// The left column fits a sample name measured at the row text size, plus 10 px.
		mTableView.setLeftPartWidth((int)(paint.measureText("长虹CWB1") + 10));
		mTableView.setLeftHeader(R.layout.leftsortheader_qiquan);
		mTableView.setRightHeader(R.layout.rightsortheader_20cols);
		mTableView.setCacheDataCount(mCacheDataCount);
		mTableView.setOnTableItemClickListener(itemClickListener);
		// Shows a toast with the 1-based range of visible rows. For example, mItemStartPosition
		// 40, startPosition 5 and 12 visible rows give 46~57 and the total.
		mTableView.setOnPositionChangeListener(new TableView.OnPositionChangeListener() {

			private int mPreviousFirstPosition = 0;
			@Override
			public void onChange(int startPosition, int visibleItemCount) {
				
				int first = startPosition + mItemStartPosition + 1;
				
				// 防止重复Toast
				if (first != mPreviousFirstPosition) {
					mPreviousFirstPosition = first;
					
					String s = "当前显示：" + first + "~" + (first + visibleItemCount - 1)
							+" 总共：" + mTotalCount;
					// One toast is reused with new text, so scrolling doesn't queue many toasts.
					if (sToast == null) {
						sToast = Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT);
					} else {
						sToast.setText(s);
					}
					sToast.show();
				}
			}
		});
		// When the table reaches an end, requests twice the cache size so the new window overlaps
		// the current one. For example, at the top with start 40 and cache 20, it asks for 40 rows
		// from 20; at the bottom with start 20 and 40 rows, it asks for 40 rows from 40.
		mTableView.setOnReachEndListener(new FeelEndScrollView.OnReachEndListener() {
		
		
			@Override
			public void onReachEnd(int whichEnd) {
				// 0: top reached, 1: bottom reached
				if (whichEnd == 0) {
					// Pages back only when rows exist before the current window.
					if (mItemStartPosition > 0) {
						mRequestPosition = mItemStartPosition - mCacheDataCount;
						
						mRequestCount = mCacheDataCount << 1;
                        closeProgress();
						send();
                        
					}
                    
				}else if (whichEnd == 1) {
					// Pages forward only while rows remain after the window; StockInfoList.size()
					// is the window length.
					if ((mItemStartPosition + StockInfoList.size())
							< mTotalCount) {
						mRequestPosition = (mItemStartPosition
                                + StockInfoList.size()
                                - mCacheDataCount);
                        
						mRequestCount = mCacheDataCount << 1;
                        closeProgress();
						send();
                        
					}
				}
			}
		});
		
		// Posted so it runs after layout, once getRightPartWidth has a value. The right part is
		// sized for 20 columns at the width that 9 get; for example, 900 px becomes 2000 px.
		mTableView.post(new Runnable() {
			
			
			@Override
			public void run() {
				mTableView.setRightPartActualWidth(mTableView.getRightPartWidth() * header.length / 9);
				mTableView.notifyDataSetChanged(false, null, StockInfoList);
				Log.d("scroll", "notifyDataSetChanged:0");
			}
		});
	
		
		// The adapter starts with this empty list; setDataHandler later assigns new lists and
		// passes them to notifyDataSetChanged.
		StockInfoList = new ArrayList<RankingStockInfo>();
		copyList = new ArrayList<RankingStockInfo>();
		adapter  = new QQAdapter(getActivity(), null, StockInfoList);
        mTableView.setTableAdapter(adapter);
		
		// The three ID arrays are indexed in step with header, so each needs header.length entries
		// or the loop below throws.
		int[] headerLayoutIDs = { 
				R.id.headerlayout1, R.id.headerlayout2, R.id.headerlayout3, R.id.headerlayout4, 
				R.id.headerlayout5, R.id.headerlayout6, R.id.headerlayout7, R.id.headerlayout8, 
				R.id.headerlayout9, R.id.headerlayout10, R.id.headerlayout11, R.id.headerlayout12, 
				R.id.headerlayout13, R.id.headerlayout14, R.id.headerlayout15, R.id.headerlayout16, 
				R.id.headerlayout17, R.id.headerlayout18, R.id.headerlayout19, R.id.headerlayout20, 
		};
		int[] headViewIDs = {
				R.id.headview1, R.id.headview2, R.id.headview3, R.id.headview4, 
				R.id.headview5, R.id.headview6, R.id.headview7, R.id.headview8,
				R.id.headview9, R.id.headview10, R.id.headview11, R.id.headview12, 
				R.id.headview13, R.id.headview14, R.id.headview15, R.id.headview16,
				R.id.headview17, R.id.headview18, R.id.headview19, R.id.headview20
		};
		int[] sortArrowIDs = {
				R.id.sortarrow1, R.id.sortarrow2, R.id.sortarrow3, R.id.sortarrow4,
				R.id.sortarrow5, R.id.sortarrow6, R.id.sortarrow7, R.id.sortarrow8, 
				R.id.sortarrow9, R.id.sortarrow10, R.id.sortarrow11, R.id.sortarrow12,
				R.id.sortarrow13, R.id.sortarrow14, R.id.sortarrow15, R.id.sortarrow16, 
				R.id.sortarrow17, R.id.sortarrow18, R.id.sortarrow19, R.id.sortarrow20
		};
		
		for(int i = 0, len=headerLayout.length; i < len; i++) {
			headerLayout[i] = (LinearLayout)getActivity().findViewById(headerLayoutIDs[i]);
			headerView[i] = (TextView)getActivity().findViewById(headViewIDs[i]);
			sortArrow[i] = (ImageView)getActivity().findViewById(sortArrowIDs[i]);
			
			headerLayout[i].setOnClickListener(headerClickHandler);
			sortArrow[i].setVisibility(View.GONE);
			
			// A negative sort field makes its column unclickable.
			if(mHeaderSortField[i] < 0) {
				headerLayout[i].setClickable(false);
			}
			
			headerView[i].setText(header[i]); 
		}
		// The right header stays hidden until handler shows it 500 ms later.
		mTableView.hideRightHeader();
		handler.sendEmptyMessageDelayed(0, 500);
        	
	}	

    private void showHeadView() {
    	mTableView.showRightHeader();
    }


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates without attaching; intialView later finds the views through the activity.
		return inflater.inflate(R.layout.quote_ranking_list, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// intialView must run first, because initCacheDateCnt uses the mTableView it sets.
		intialView();
		initCacheDateCnt(mTableView);		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Starts the base class's periodic refresh; onPause stops it.
		startAutoSend();
	}
	
	/**
	 * For listRange 102 or 38 it sends a fixed page of 30 rows at once. Otherwise it waits 100 ms
	 * for the table to be measured and uses 20 rows per page if more than 10 fit below the header,
	 * else 10. It then resets the window to the start and sends. For example, height 700, header
	 * 50 and row 50 give 13 rows and a page of 20.
	 */
	private void initCacheDateCnt(final TableView view) {

		if (listRange  == 102
				|| listRange == 38) {
			mRequestCount = 30;
			mCacheDataCount = 30;
			send();
		} else {
			view.postDelayed(new Runnable() {
				@Override
				public void run() {					
					float height = view.getHeight();
					float rowHeight = view.getRowHeight();
					float headHeight = view.getHeadHeight();				
					float rowNum = (height - headHeight) / rowHeight;
					if (rowNum > 10) {
						mCacheDataCount = 20;
					} else {
						mCacheDataCount = 10;
					}
					mRequestCount = mCacheDataCount;
					mItemStartPosition = 0;
					mRequestPosition  = 0;
					mRequestCount = mCacheDataCount;
					mTotalCount = 0;
					view.setCacheDataCount(mCacheDataCount);
					Logger.i("", "row num is==>>>" + rowNum + ",CACHE_DATA_COUNT is ==>>" + mCacheDataCount);
					//初始化请求
					send();
				}
			}, 100);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		stopAutoSend();
		// Also clears TimeManager while paused.
		TimeManager.clean();
	}

	@Override
	public void exception(Exception e, HttpHandler handler) {				
		// Every failure reports its message. Only a connection-timeout message while no rows are
		// shown yet triggers an immediate autoSend of the last requests.
		failProgress(e.getMessage());	
		if("网络连接超时...".equals(e.getMessage()) && StockInfoList.size() == 0 ) {
			autoSend();
		}
	}
	
	/**
	 * Stores the request under "0"; the next send clears autoHash and replaces its contents.
	 */
	public void setAutoRequest(RequestInterface request) {
		autoHash.put("0",request);
	}

	/**
	 * listRange values other than 102 and 35 use the 5028 request with the current window, sort
	 * settings and a fixed list of field codes. For 102 and 35 it writes a 2113 request by hand: a
	 * 1, listRange, sortIndex and sortType as bytes, then position and count as shorts, in that
	 * order.
	 */
	protected void send() {
			
		StructRequest temp[];
		if(listRange!=102&&listRange!=35){
			StructRequest Request5028 = ReqPackage5028.createOptionUnderlyingListRequest5028(listRange, sortIndex, sortType, mRequestPosition, mRequestCount,
					new int[]{1,2,3,4,5,9,11,14,13,12,23,8,10,20,15,176,27,26,21,22,24,25});// 发送5028行情 
			 temp = new StructRequest[]{
					Request5028 
			};
		}else{
			StructRequest output = new StructRequest(2113);
			output.setServerType(getServerType(listRange));
			output.writeByte(1);
			output.writeByte(listRange);
			output.writeByte(sortIndex);
			output.writeByte(sortType);
			output.writeShort(mRequestPosition);
			output.writeShort(mRequestCount);
			temp = new StructRequest[]{output};

		}
		
		RequestInterface request = new CommonRequest(temp, 0, true, true);
		log4j.info("GZQHList sendRequest in activity,reqID is==>>"+request.hashCode());
		Map<String,RequestInterface> map = resps.sendReqs(temp,this);
		autoHash.clear();
		autoHash.putAll(map);
	}
	
	
	/**
	 * Returns null for a null pack and changes nothing. Otherwise it resets NearStockManager and
	 * previousStocks, takes the reply's rows as copyList, and records each row's price and quote
	 * fields. The table update itself happens in setDataHandler.
	 */
	public List<RankingStockInfo> setData(Package5028 pack) {
		if (pack != null) {
			Logger.d(RobotiumLogMessage.HAS_DATA + "_" + titleName);
			NearStockManager.init();
			previousStocks.clear();		

			copyList.clear();
			copyList = pack.getStockInfoList();

			if (copyList != null) {
				
				for (int i = 0, len = copyList.size(); i < len; i++) {
					RankingStockInfo s = copyList.get(i);
					previousStocks.put(s.getCode(), s.getPrice());
				}
				for (int i = 0, len = copyList.size(); i < len; i++) {
					RankingStockInfo s = copyList.get(i);
					NearStockManager.add(s.getCode(), s.getName(),
							s.getCurrentPrice(), s.getDelta(), s.getRate(),

							s.getmMaxPrice(), s.getmMinPrice(),
							s.getmChangeHand(), s.getmTotalHand(),
							s.getPE(), s.getmTotalShiZhi(),
							s.getmLiuTongShiZhi(), s.getHighPriceColor(),
							s.getLowPriceColor(), s.getPriceColor());
				}
			}
			// The total count travels as msg.what, so the list swap and redraw run on the
			// handler's thread.
			setDataHandler.sendEmptyMessage(pack.getTotalCount());
			
			return copyList;
		}
		return null;
	}
	
	/**
	 * The top bar shows when the requested page starts after 0, and the bottom bar when rows
	 * remain after it. For example, position 20 with 20 rows of 100 shows both; position 80 with
	 * 20 rows shows only the top.
	 */
	private void setEndProgressBar() {
		
		int topProgressBarVisibility = View.GONE;
		int bottomProgressBarVisibility = View.GONE;
		
		if (mRequestPosition > 0) {
			topProgressBarVisibility = View.VISIBLE;
		}
		
		if ((mRequestPosition + StockInfoList.size()) 
				< mTotalCount) {
			bottomProgressBarVisibility = View.VISIBLE;
		} 
		
		mTableView.setTopProgressBarVisibility(topProgressBarVisibility);
		mTableView.setBottomProgressBarVisibility(bottomProgressBarVisibility);
	}

	@Override
	public boolean acceptResponse(RequestInterface request) {
        log4j.info("acceptResponse in RankinglistActivity !! reqId is==>>"+request.hashCode());
		// Accepts only the requests the last send stored under "1" and "2", so replies to earlier
		// sends are ignored.
		if(request.equals(autoHash.get("2"))){
			return true;
		}else if(request.equals(autoHash.get("1"))){
			return true;
		}else{
			return false;
		}
	}
	

	@Override
	public void httpCompleted(ResponseInterface response) {
		// Replies that are not CommonResponse are dropped, and a null result from resps leaves all
		// state unchanged.
		if (!(response instanceof CommonResponse)) {
			return;
		} 
		CommonResponse resp = resps.getResps(response);
		
		if(resp!=null){
			Logger.d(RobotiumLogMessage.SORT_COMPLETE + "_" + sortType + "_" + sortIndex + "_" + titleName);
			// Parsing uses the previousStocks built from the previous data; setData rebuilds it
			// only afterwards.
			mPackage5208 = RespPackage5028.getPackageOptionUnderlyingList(resp, previousStocks);
			setData(mPackage5208);
			// Scheduled after setData posts its update; the flag set 3 s later is cleared by the
			// next setDataHandler run.
			reset();
			closeProgress();
			requestSuccess = true;
			log4j.info("GZQHList http compelete ");
		}

	}
	
    /**
     * Each completed response schedules one delayed message. After 3 s it sets the adapter's reset flag and
     * redraws; the flag is cleared again when the next data arrives.
     */
    private void reset () {
		resetHandler.sendEmptyMessageDelayed(0, 3000);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops a pending reset so it can't redraw the table after destruction.
		resetHandler.removeMessages(0);
	}

	@Override
	protected void autoSend() {
		RobotiumLogMessage.isAutoSend = true;
		Logger.d(RobotiumLogMessage.AUTOSEND_START + "_" + titleName);
		resps.sendReqs2(autoHash.get("1"),autoHash.get("2") , null, this);
		
	}

	@Override
	protected boolean needAutoSend() {
		if(listRange == 35){
			return CheckHKNeedRefreshData();
		}else if(listRange == 102){
			return true;
		}else{
			return CheckNeedRefreshData();
		}
	}
}

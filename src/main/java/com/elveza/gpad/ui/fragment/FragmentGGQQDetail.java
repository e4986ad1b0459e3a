/*
 * Shows a paged, sortable 29-column table of option contracts for one underlying stock taken from
 * the constructor bundle, with bottom tabs choosing all contracts, calls or puts. After the
 * activity is created, the table and headers are built, the page size is picked from the measured
 * row count, and send() issues the first ReqPackage5028 request. Header clicks, tab clicks and
 * scrolling to either end change the shared request state (sortIndex, sortType, bottomType,
 * mRequestPosition, mRequestCount) and call send() again. Accepted responses are parsed in
 * httpCompleted into copyList and handed to setDataHandler, which copies them into StockInfoList
 * and redraws; a timer flips the adapter into reset mode three seconds later. Auto refresh runs
 * between onResume and onPause, resending the requests kept in autoHash.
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
import android.widget.RadioButton;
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
import com.elveza.android.network.resp.Package5028Option;
import com.elveza.android.network.resp.RespPackage5028;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.android.util.RobotiumLogMessage;
import com.elveza.android.util.log.Logger;
import com.elveza.gpad.adapter.stocktable.GGQQDetailAdapter;
import com.elveza.gpad.adapter.stocktable.GGQQDetailAdapter_qbhy;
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

/**
 * Extends FragmentMarketBase, whose fields mTableView, sortIndex, sortType, mRequestPosition,
 * mRequestCount, mCacheDataCount, mItemStartPosition and mTotalCount hold the paging and sort
 * state this class reads and writes.
 */
@SuppressLint("ValidFragment")
public class FragmentGGQQDetail extends FragmentMarketBase {
	View Root;
	boolean isLooked_config;
	SharedPreferences sp;

	/**
	 * send() and autoSend() send through this object, and httpCompleted uses getResps to pull the
	 * response out of it.
	 */
	private CommResps resps = new CommResps();
	/**
	 * Replaced wholesale by each send(); acceptResponse and autoSend read only the entries under
	 * "1" and "2".
	 */
	private Hashtable<String, RequestInterface> autoHash = new Hashtable<String, RequestInterface>();
	/**
	 * Filled by setData and initNearStockList with code to getPrice(), then passed to the parser
	 * of the next response.
	 */
	private Hashtable<String, Integer> previousStocks = new Hashtable<String, Integer>();//昨收价缓存
	private Hashtable<String, Boolean> mAnnouncements= new Hashtable<String, Boolean>();//是否有公告的缓存，判断标准为“有或无”
	// 板块类型
	private byte listRange = 0;
	// 当前板块名称
	private String titleName = "";

	// TableView标题集合
	private TextView[] headerView;
	private LinearLayout[] headerLayout;
	/**
	 * isPressed[i] is true only for the column that is the current sort key, so a second click on
	 * it flips the direction instead of starting over.
	 */
	boolean[] isPressed;
	private ImageView[] sortArrow;
	/**
	 * The list the table shows; replaced by a clone of copyList on every data update.
	 */
	private List<Package5028Option> StockInfoList;
	/**
	 * Latest parsed response; it must be an ArrayList because setDataHandler casts it to clone it.
	 */
	private List<Package5028Option> copyList;
	private String[] header;
	/**
	 * Field id sent as sortIndex when column i is clicked, parallel to header; a negative entry
	 * makes that column unclickable.
	 */
	private int[] mHeaderSortField;
	private Package5028 mPackage5028;
	private GGQQDetailAdapter adapter;

	// 上方导航栏
    private LinearLayout NavigationbarView_Top;
    private RadioButton[] arrayOfBtn_Top;
    private Button btnTopBack;
	
	// 底部导航栏
	private LinearLayout NavigationbarView_Bottom;
	private RadioButton[] arrayOfBtn_Bottom;
	
	
	// =====================================
	// 全部合约ListView表头标题
	private String[] headerQBHY = { "最新", "涨幅%", "涨速", "涨跌", "总量", "金额", "持仓量", "日增",
			"剩余", "内在价值", "时间价值", "杠杆比率", "实际杠杆", "折溢价率", "隐含波动", "Delta",
			"Gamma", "Vega", "Theta", "Rho", "标的名称", "行权", "到期日", "量比", "昨结算",
			"开盘", "最高", "最低", "结算" };
	// 全部合约ListView表头标题对应的字段请求ID
	private int[] mHeaderSortFieldQBHY = { 3, 4, 13, 5, 1, 11, 178, 182, 196, 194, 1, 1,
			1, 193, 195, 199, 200, 201, 202, 203, 1, 197, 1, 15, 181, 17, 18,
			19, 180 };
	// 认购ListView表头标题
	private String[] headerRGOU = { "最新", "涨幅%", "涨速", "涨跌", "总量", "金额", "持仓量", "日增",
			"剩余", "内在价值", "时间价值", "杠杆比率", "实际杠杆", "折溢价率", "隐含波动", "Delta",
			"Gamma", "Vega", "Theta", "Rho", "标的名称", "行权", "到期日", "量比", "昨结算",
			"开盘", "最高", "最低", "结算" };
	// 认购ListView表头标题对应的字段请求ID
	private int[] mHeaderSortFieldRGOU = { 3, 4, 13, 5, 1, 11, 178, 182, 196, 194, 1, 1,
			1, 193, 195, 199, 200, 201, 202, 203, 1, 197, 1, 15, 181, 17, 18,
			19, 180 }; 
	// 认沽ListView表头标题
	private String[] headerRGU = { "最新", "涨幅%", "涨速", "涨跌", "总量", "金额", "持仓量", "日增",
			"剩余", "内在价值", "时间价值", "杠杆比率", "实际杠杆", "折溢价率", "隐含波动", "Delta",
			"Gamma", "Vega", "Theta", "Rho", "标的名称", "行权", "到期日", "量比", "昨结算",
			"开盘", "最高", "最低", "结算" };
	// 认沽ListView表头标题对应的字段请求ID
	private int[] mHeaderSortFieldRGU = { 3, 4, 13, 5, 1, 11, 178, 182, 196, 194, 1, 1,
			1, 193, 195, 199, 200, 201, 202, 203, 1, 197, 1, 15, 181, 17, 18,
			19, 180 }; 
	//=====================================
	//底部导航栏Tab类型
	private final byte BOTTOM_TYPE_QBHY = 0;
	private final byte BOTTOM_TYPE_RGOU = 1;
	private final byte BOTTOM_TYPE_RGU = 2;
	/**
	 * Index of the selected bottom tab (0, 1 or 2), sent with every request as the option
	 * category.
	 */
	private byte bottomType;
	//=====================================
	
	//=====================================
	//底部排列按钮列表集
	private String[] GGQQSubMenu = new String[] { "全部合约", "认购期权",
			"认沽期权" };
	private int[] GGQQListRange = new int[] { 0, 1, 2 };
	private int mCurrentBottom = 0;// 当前底部导航栏的Tab值
	private int mOldCurrentBottom = 0;// 记录底部导航栏Tab前一个位置值
	private int mRankingIndex = 0;// 当前Tab类型值
	//=====================================
	
	
	//=====================================
	//底部导航栏列表集
	private final int[] arrayOfBtnID_Top = {
			R.id.btn_ggqqlist_hq};
	/**
	 * Order must follow the BOTTOM_TYPE_* values, because the clicked button's index becomes
	 * bottomType.
	 */
	private final int[] arrayOfBtnID_Bottom = {
			R.id.btn_rankinglist_qbhy,
			R.id.btn_rankinglist_rgou,
			R.id.btn_rankinglist_rgu};
	//=====================================
	
	private String qqcode;

	/**
	 * Copies launch parameters from the bundle; a non-null bundle must contain a Serializable
	 * under "stock", since its number is read immediately.
	 */
	@SuppressLint("ValidFragment")
	public FragmentGGQQDetail(Bundle bundle) {
		if (bundle != null) {
			listRange = bundle.getByte("listRange", (byte) 0x00);
			titleName = bundle.getString("titleName");
			sortType = bundle.getByte("sortType", (byte) 0x00);
			sortIndex = bundle.getByte("sortIndex", (byte) 0x00);
			fromMain = bundle.getByte("fromMain", (byte) 0x00);
			stock = (Stock) bundle.getSerializable("stock");
			qqcode=stock.getStockNum();
		}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	int indexClicked = 0;
	
	/*
	 * 底部导航条事件
	 */
	private View.OnClickListener Bottom_listener = new View.OnClickListener() {

		// Maps the clicked view to its index, stores it as bottomType and requests data right
		// away, even when the same tab is clicked again. Only when the tab differs from the
		// previous one are the tab indexes updated and the check states redrawn so exactly one
		// button is checked.
		@Override
		public void onClick(View v) {
			for (int i = 0; i < arrayOfBtn_Bottom.length; i++) {
				if (v == arrayOfBtn_Bottom[i]) {
					bottomType = (byte) i;
					send();
					break;
				}
			}
			if (mOldCurrentBottom != bottomType) {
				mOldCurrentBottom = mCurrentBottom = bottomType;
				mRankingIndex = mCurrentBottom;
				for (int j = 0; j < arrayOfBtn_Bottom.length; j++) {
					arrayOfBtn_Bottom[j].setChecked(j == bottomType);
				}
			}
		}
	};
	

	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Root = inflater.inflate(R.layout.ui_ggqqlist_detail, container, false);
		return Root;
	}
    
	/**
	 * initView assigns mTableView, which initCacheDateCnt then measures and configures, so the
	 * order of these calls matters.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initCacheDateCnt(mTableView);
		initNavigationbar();
	}
	
	/*
	 * 上方导航条初始化
	 */
	private void initNavigationbar(){
		NavigationbarView_Top = (LinearLayout) Root.findViewById(R.id.ggqqlist_top_navigationbar);
		NavigationbarView_Top.setVisibility(View.VISIBLE);
		btnTopBack=(Button)Root.findViewById(R.id.ggqqTopBack);
		btnTopBack.setVisibility(View.VISIBLE);
		// The back button asks the PadGZQHListFragment instance, when one exists, to remove this
		// fragment.
		btnTopBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(PadGZQHListFragment.mSelf!=null)
				PadGZQHListFragment.mSelf.removeFragmentGGQQDetail();
			}
		});
		
		NavigationbarView_Bottom = (LinearLayout) Root.findViewById(R.id.ggqqlist_bottom_navigationbar);
		NavigationbarView_Bottom.setVisibility(View.VISIBLE);
		arrayOfBtn_Top = new RadioButton[arrayOfBtnID_Top.length];
		arrayOfBtn_Bottom = new RadioButton[arrayOfBtnID_Bottom.length];
		for (int i = 0; i < arrayOfBtnID_Top.length; i++) {
			arrayOfBtn_Top[i] = (RadioButton) NavigationbarView_Top
					.findViewById(arrayOfBtnID_Top[i]);
		}
		for (int i = 0; i < arrayOfBtnID_Bottom.length; i++) {
			arrayOfBtn_Bottom[i] = (RadioButton) NavigationbarView_Bottom
					.findViewById(arrayOfBtnID_Bottom[i]);
			arrayOfBtn_Bottom[i].setOnClickListener(Bottom_listener);

		}
		// toggle() only sets the checked state and does not fire Bottom_listener, so no extra
		// request is sent here.
		arrayOfBtn_Bottom[0].toggle();
		arrayOfBtn_Top[0].toggle();
	}
	
	/**
	 * Only the all-contracts branch builds the table and assigns mTableView; bottomType is still 0
	 * on the first call. The right header stays hidden for 500 ms until handler shows it.
	 */
	private void initView() {
		if (bottomType == BOTTOM_TYPE_QBHY) {// 全部合约
			initViewQBHY();
		} else if (bottomType == BOTTOM_TYPE_RGOU) {// 认购
		}else if(bottomType==BOTTOM_TYPE_RGU){//认沽
			
		}
		mTableView.hideRightHeader();		
		handler.sendEmptyMessageDelayed(0, 500);
	}
	/**
	 * Receives the delayed message from initView and reveals the right header; the message content
	 * is ignored.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			showHeadView();
		}
	};

	private void showHeadView(){	
	  mTableView.showRightHeader();
	}
	/**
	 * Prepares the all-contracts table: per-column arrays sized to header (29), the table
	 * listeners, the adapter and the header views. Each of the three ID arrays below needs at
	 * least header.length entries, since the loop indexes them up to that length.
	 */
	private void initViewQBHY() {
		header = headerQBHY;
		mHeaderSortField = mHeaderSortFieldQBHY;
		isPressed = new boolean[header.length];
		headerLayout = new LinearLayout[header.length];
		headerView = new TextView[header.length];
		sortArrow = new ImageView[header.length];
		mTableView = (TableView) Root.findViewById(R.id.ggqqlistview);

		// ================================================
		Paint paint = new Paint();
		paint.setTextSize(mActivity.getResources()
				.getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
		// ================================================
		mTableView.setLeftHeader(R.layout.leftsortheader_hsindex, titleName);
		mTableView.setRightHeader(R.layout.rightsortheader_29cols);
		mTableView.setCacheDataCount(mCacheDataCount);
        mTableView.setOnTableItemClickListener(itemClickListener);
		mTableView.setOnPositionChangeListener(new TableView.OnPositionChangeListener() {

			private int mPreviousFirstPosition = 0;

			@Override
			public void onChange(int startPosition, int visibleItemCount) {
				// first is the 1-based absolute row: mItemStartPosition 40 and startPosition 3
				// give 44, and with 10 visible rows last is 53.
				int first = mItemStartPosition + startPosition + 1;
				// The toast shows only when the first row changes, and one Toast object is reused
				// so each message replaces the last.
				if (first != mPreviousFirstPosition) {
					mPreviousFirstPosition = first;
					int last = first + visibleItemCount - 1;
					String text = "当前显示：" + first + "~" + last + " 总共："
							+ mTotalCount;
					if (sToast == null) {
						sToast = Toast
								.makeText(getActivity(), text, Toast.LENGTH_SHORT);
					} else {
						sToast.setText(text);
					}
					sToast.show();
				}

			}
		});
		mTableView
				.setOnReachEndListener(new FeelEndScrollView.OnReachEndListener() {

					@Override
					public void onReachEnd(int whichEnd) {
						// 0：滑到顶部，1：滑到底部
						if (whichEnd == 0) {
							// Top reached: re-request a window of twice the page size starting one
							// page earlier; start 40 with a page of 20 asks for rows 20 to 59.
							if (mItemStartPosition > 0) {
								mRequestPosition = mItemStartPosition
										- mCacheDataCount;
								mRequestCount = mCacheDataCount << 1;
								closeProgress();
								send();
							}
						} else if (whichEnd == 1
								&& mItemStartPosition
										+ StockInfoList
												.size() < mTotalCount) {
							// Bottom reached with rows still on the server: the window starts one
							// page before the current end; start 20, 40 rows loaded and a page of
							// 20 give position 40, count 40, rows 40 to 79.
							mRequestPosition = mItemStartPosition
									+ StockInfoList
											.size() - mCacheDataCount;
							mRequestCount = mCacheDataCount << 1;
							closeProgress();
							send();
						}

					}
				});

		// The runnable runs after this method returns, so StockInfoList, created below, is already
		// set when it is handed to the table.
		mTableView.post(new Runnable() {

			@Override
			public void run() {
				// The visible right width is taken as 8 columns and stretched to all of them; 800
				// px times 29 / 8 gives 2900 px.
				mTableView.setRightPartActualWidth(mTableView
						.getRightPartWidth() * header.length / 8);
				mTableView.notifyDataSetChanged(false, null, StockInfoList);
				Log.d("scroll", "notifyDataSetChanged:0");
			}
		});
		StockInfoList = new ArrayList<Package5028Option>();
		copyList = new ArrayList<Package5028Option>();
		// The adapter starts with the same list as the table; setDataHandler later passes a new
		// clone to notifyDataSetChanged.
		adapter = new GGQQDetailAdapter_qbhy(getActivity(), null, StockInfoList);
		mTableView.setTableAdapter(adapter);

		int[] headerLayoutIDs = { R.id.headerlayout1, R.id.headerlayout2,
				R.id.headerlayout3, R.id.headerlayout4, R.id.headerlayout5,
				R.id.headerlayout6, R.id.headerlayout7, R.id.headerlayout8,
				R.id.headerlayout9, R.id.headerlayout10, R.id.headerlayout11,
				R.id.headerlayout12, R.id.headerlayout13, R.id.headerlayout14,
				R.id.headerlayout15, R.id.headerlayout16, R.id.headerlayout17,
				R.id.headerlayout18, R.id.headerlayout19, R.id.headerlayout20,
				R.id.headerlayout21, R.id.headerlayout22, R.id.headerlayout23,
				R.id.headerlayout24, R.id.headerlayout25, R.id.headerlayout26,
				R.id.headerlayout27, R.id.headerlayout28, R.id.headerlayout29 };
		int[] headViewIDs = { R.id.headview1, R.id.headview2, R.id.headview3,
				R.id.headview4, R.id.headview5, R.id.headview6, R.id.headview7,
				R.id.headview8, R.id.headview9, R.id.headview10,
				R.id.headview11, R.id.headview12, R.id.headview13,
				R.id.headview14, R.id.headview15, R.id.headview16,
				R.id.headview17, R.id.headview18, R.id.headview19,
				R.id.headview20, R.id.headview21,R.id.headview22,R.id.headview23,R.id.headview24,R.id.headview25,R.id.headview26,R.id.headview27,R.id.headview28,R.id.headview29 };
		int[] sortArrowIDs = { R.id.sortarrow1, R.id.sortarrow2,
				R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5,
				R.id.sortarrow6, R.id.sortarrow7, R.id.sortarrow8,
				R.id.sortarrow9, R.id.sortarrow10, R.id.sortarrow11,
				R.id.sortarrow12, R.id.sortarrow13, R.id.sortarrow14,
				R.id.sortarrow15, R.id.sortarrow16,R.id.sortarrow17,R.id.sortarrow18,
				R.id.sortarrow19, R.id.sortarrow20, R.id.sortarrow21,R.id.sortarrow22,
				R.id.sortarrow23,R.id.sortarrow24,R.id.sortarrow25,R.id.sortarrow26,
				R.id.sortarrow27,R.id.sortarrow28,R.id.sortarrow29};
		int len = headerLayout.length;
		for (int i = 0; i < len; i++) {
			headerLayout[i] = (LinearLayout) Root
					.findViewById(headerLayoutIDs[i]);
			headerView[i] = (TextView) Root.findViewById(headViewIDs[i]);
			sortArrow[i] = (ImageView) Root.findViewById(sortArrowIDs[i]);
			// Every column shares one handler, which finds the column by comparing the view
			// against headerLayout.
			headerLayout[i].setOnClickListener(headerClickHandler);
			sortArrow[i].setVisibility(View.GONE);
			if(mHeaderSortField[i]<0)
				headerLayout[i].setClickable(false);
			headerView[i].setText(header[i]);
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		startAutoSend();
	}

	
	/**
	 * For listRange 102 or 38 the page size is fixed at 30 and the first request goes out at once.
	 * Otherwise the table is measured 100 ms later, after layout, and the page is 20 rows when
	 * more than 10 fit, else 10; height 600, header 50, row 50 gives 11 rows and a page of 20.
	 */
	private void initCacheDateCnt(final TableView view) {
	 
		if (listRange == 102 ||
				listRange == 38) {
			mRequestCount = 30;
			mCacheDataCount = 30;
			send();
		}  else {
			view.postDelayed(new Runnable() {

				@Override
				public void run() {
					float height = view.getHeight();
					float rowHeight = view.getRowHeight();
                    float headHeight=view.getHeadHeight();
					float rowNum = (height-headHeight) / rowHeight;

					if (rowNum > 10)
						mCacheDataCount = 20;
					else { 
						mCacheDataCount = 10;
					}
                    mRequestCount=mCacheDataCount;
					// Starts at the top with no known total before the first response.
					mItemStartPosition = 0;
					mRequestPosition = 0;
					mRequestCount = mCacheDataCount;
					mTotalCount = 0;
					view.setCacheDataCount(mCacheDataCount);
					Logger.i("", "row num is==>>>" + rowNum
							+ ",CACHE_DATA_COUNT is ==>>" + mCacheDataCount);
					send();
				}
			}, 100);
		}
	}
    /**
     * Stops the auto refresh started in onResume, so no requests repeat while the fragment is
     * paused.
     */
    @Override
	public void onPause() {
		super.onPause();		
		stopAutoSend();
	    TimeManager.clean();
	}
    /**
     * Shows the error, and retries through autoSend only when the message is the timeout text and
     * nothing has loaded yet.
     */
    @Override
	public void exception(Exception e, HttpHandler handler) {

		failProgress(e.getMessage());
			if ("网络连接超时...".equals(e.getMessage())
					&& StockInfoList.size() == 0) {
				autoSend();
		}
	}
	/**
	 * Stores the request under key "0"; the next send() replaces all of autoHash.
	 */
	public void setAutoRequest(RequestInterface request) {
		this.autoHash.put("0", request);
	}


	/**
	 * Builds one ReqPackage5028 option request from the shared paging, sort and tab state, asking
	 * for the 31 field ids below, and sends it through resps. The returned map replaces autoHash,
	 * so acceptResponse checks against the latest send and autoSend repeats it.
	 */
	protected void send() {

		int[] requestIds=null;
		StructRequest request;
		
			requestIds = new int[] { 
					1, 2, 3, 4, 13, 5, 9, 11, 178, 182, 196, 194, 204, 205,
					206, 193, 195, 199, 200, 201, 202, 203, 207, 197, 208,
					15, 181, 17, 18, 19, 180};
					request = ReqPackage5028
					.createOptionDetailRequestByCodeAndType(listRange,
							sortIndex, sortType, mRequestPosition,
							mRequestCount,requestIds, stock.getStockNum(), bottomType
							);
	
		Log.i("send", "证券类型:" + listRange + " 排序字段:" + sortIndex + " 排序方式："
				+ sortType + " 期权分类:" + bottomType);
		StructRequest[] s = new StructRequest[] { request };
		new CommonRequest(s, 0, true, true);

		Map<String, RequestInterface> map = resps.sendReqs(s, this);
		autoHash.clear();
		autoHash.putAll(map);

	}

	/**
	 * Walks every column: the clicked one is highlighted with its arrow shown, and any other that
	 * was the sort key is restored. A first click sorts by that column with sortType 0 and a down
	 * arrow; each further click flips between 0 (down) and 1 (up) and sends again.
	 */
	private View.OnClickListener headerClickHandler = new View.OnClickListener() {
		public void onClick(View v) {
			for (int i = 0; i < headerLayout.length; i++) {
				if (headerLayout[i].equals(v)) {// 其他Layout恢复常态，当前Layout多次点击时更改点击值
					headerView[i].setTextColor(mActivity.getResources()
							.getColor(
									R.drawable.tableview_right_header_textcolor_selected));
					sortArrow[i].setVisibility(View.VISIBLE);
					resetTableViewVerticleScroller();

					if (!isPressed[i]) {
						isPressed[i] = true;
						sortArrow[i]
								.setBackgroundResource(R.drawable.sortdownarrow);
							sortIndex = mHeaderSortField[i];
							sortType = (byte) 0x00;
							send();
					} else {
						if (sortType == (byte) 0x00) {
							sortType = (byte) 0x01;
							sortArrow[i]
									.setBackgroundResource(R.drawable.sortuparrow);
								send();
						} else {
							sortType = (byte) 0x00;
							sortArrow[i]
									.setBackgroundResource(R.drawable.sortdownarrow);
								send();
						}
					}

				} else { // 非当前Layout恢复常态
					if (isPressed[i]) {
						headerView[i].setTextColor(mActivity.getResources()
								.getColor(
										R.drawable.tableview_right_header_textcolor));
						isPressed[i] = false;
						sortArrow[i].setVisibility(View.GONE);
					}

				}
			}
		}
	};

	/**
	 * Rebuilds two caches from the parsed list: previousStocks maps each code to getPrice() for
	 * the next response's parser, and NearStockManager gets each contract's quote fields. A null
	 * list leaves both empty.
	 */
	private void setData(List<Package5028Option> list) {
		NearStockManager.init();
		previousStocks.clear();
		if(list != null) { 		    
		    //缓存本次结果的昨收
		    for(Package5028Option s : list) {
		        previousStocks.put(s.getCode(), s.getPrice());
		    }
		    for(Package5028Option s : list) {
				NearStockManager.add(s.getCode(), s.getName(), s.getNewPrice(), s.getDelta(), s.getRate(),
						s.getHighPrice(), s.getLowPrice(), "", "", 0, 0, 0);
			}

		}
	}

    /**
     * Rebuilds NearStockManager from copyList with codes and names only, sets the clicked
     * position, steps back once and forward once, and opens the chart for the stock returned, if
     * any.
     */
    private TableView.OnTableItemClickListener itemClickListener=new TableView.OnTableItemClickListener(){

        @Override
        public void onItemClick(boolean isTopRow, AdapterView<?> parent, View view,
                int position, long id) {
            initNearStockList(copyList);
			NearStockManager.setCurrentPosition(position);
			NearStockManager.getPreviousStock();
			Stock mStock = NearStockManager.getNextStock();

			if (mStock != null) {
				CustomFragmentManger.openChartFragment(true,
						getFragmentManager(), "chart", mStock);
			}
        }
        
    };

	/**
	 * Takes only responses to the requests saved under "1" and "2" by the last send(); anything
	 * else is ignored.
	 */
	@Override
	public boolean acceptResponse(RequestInterface request) {
		if (request.equals(autoHash.get("2")) || request.equals(autoHash.get("1")))
			return true;
		return false;
	}

	/**
	 * Parses with previousStocks as the prior-price cache, keeps the list in copyList and
	 * refreshes the caches through setData. The total count travels to setDataHandler as the
	 * message code, so the table update runs on that handler's thread.
	 */
	@Override
	public void httpCompleted(ResponseInterface re) {
		if (re instanceof CommonResponse) {
			CommonResponse resp = resps.getResps(re);
			if (resp != null) {				
				Logger.d(RobotiumLogMessage.SORT_COMPLETE + "_" + sortType + "_" + sortIndex + "_" + titleName);
				mPackage5028 = RespPackage5028.getPackageOptionsListByCode(resp,
						previousStocks);
				mPackage5028.getOptionsList();
			
               copyList = mPackage5028.getOptionsList();

				setData(copyList);
				{
					setDataHandler.sendEmptyMessage(mPackage5028.getTotalCount());
					reset();
					closeProgress();
				}
				requestSuccess = true;
			}
		}
	}
	/**
	 * Each call makes a new Timer that fires once after 3000 ms on its own thread, so it posts to
	 * resetHandler instead of touching views.
	 */
	private void reset() {
		Timer timer = new Timer(); // 设置定时器
		timer.schedule(new TimerTask() {

			public void run() {
			resetHandler.sendEmptyMessage(0);
			}
		}, 3000);
	}

	boolean isRun = false;

	/**
	 * The clone is shallow, so StockInfoList is a separate list holding the same option objects.
	 * The table is told whether the window moved (mItemStartPosition differs from
	 * mRequestPosition) before the start position is updated, and the adapter leaves reset mode
	 * until resetHandler fires.
	 */
	private Handler setDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {		
				StockInfoList = (ArrayList<Package5028Option>) ((ArrayList<Package5028Option>) copyList).clone();
			mTotalCount = msg.what;
			setEndProgressBar();

			mTableView.notifyDataSetChanged(
					mItemStartPosition != mRequestPosition, null,
					StockInfoList);
			adapter.setReset(false);
			mItemStartPosition = mRequestPosition;
			 super.handleMessage(msg);
			 //用于机器人测试的代码
			 Logger.d(RobotiumLogMessage.SORT_COMPLETE + "_" +sortType + "_" + sortIndex + "_" + titleName);
			 // When the refresh came from autoSend, logs completion once and clears the flag.
			 if (RobotiumLogMessage.isAutoSend) {
		    	  Logger.d(RobotiumLogMessage.AUTOSEND_COMPLETE + "_" + titleName );
		    	  RobotiumLogMessage.isAutoSend = false;
		      }
		}
	};
	/**
	 * Three seconds after each data update, sets the adapter's reset flag and redraws the same
	 * list without moving the window.
	 */
	private Handler resetHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adapter.setReset(true);
			mTableView.notifyDataSetChanged(
					false, null,
					StockInfoList);
			Log.d("scroll", "notifyDataSetChanged:2");
			super.handleMessage(msg);
		}
	};

	/**
	 * Shows the top loader when the window does not start at row 0 and the bottom loader when rows
	 * remain past it; position 20 with 40 rows and a total of 100 shows both.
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

    /**
     * Resends the requests saved under "1" and "2" by the last send(), after flagging the cycle
     * for the completion log in setDataHandler.
     */
    @Override
    protected void autoSend() {
    	RobotiumLogMessage.isAutoSend = true;
		Logger.d(RobotiumLogMessage.AUTOSEND_START + "_" + titleName );
        resps.sendReqs2(autoHash.get("1"),autoHash.get("2"), null, this);
    }
    
    /**
     * listRange 102 always refreshes; 35 uses the base class's HK check and every other value uses
     * the general check.
     */
    @Override
	protected boolean needAutoSend() {
		if (listRange == 35) {
			return CheckHKNeedRefreshData();
		} 
		else if(listRange == 102) {
			return true;
		}
		else{
			return CheckNeedRefreshData();
		}
	}
    /**
     * Underlying stock from the bundle; its number goes into every request.
     */
    private Stock stock;
    private byte fromMain = 0x00;
    
    //add nearstocklist for subpage
	private void initNearStockList(List<Package5028Option> stock){
		//以下代码完成在图表页在stock to FChartcompositeView时，对NearStockManager作一次初始化，或者接在监听后面
		NearStockManager.init();
		// Works like setData, except that NearStockManager gets only code and name.
		previousStocks.clear();
		if(stock != null) { 		    
		    //缓存本次结果的昨收
		    for(Package5028Option s : stock) {
		        previousStocks.put(s.getCode(), s.getPrice());
		    }
		    for(Package5028Option s : stock) {
				NearStockManager.add(s.getCode(), s.getName());
			}

		}
	}
}

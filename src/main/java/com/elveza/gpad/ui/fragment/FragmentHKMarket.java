/*
 * Shows a paged, sortable ranking table of Hong Kong stock quotes in a TableView, filled from 5502
 * responses. After the view is built, a delayed task fixes the row window at 40 and clicks the
 * second header, which sets the sort field and direction and calls send(); each request covers the
 * window from mRequestPosition for mRequestCount rows. acceptResponse lets through only the
 * request that send() stored last, and httpCompleted hands the parsed package to setData, which
 * refills copyList and NearStockManager and posts the total to a handler that swaps the rows into
 * the table. Scrolling to either end asks for a window of twice the cache size, so it overlaps the
 * rows already loaded.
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
import com.elveza.gpad.adapter.stocktable.HKMarketAdapter;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.FeelEndScrollView;
import com.elveza.gpad.ui.TableView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/*
 * 港股市场
 */
@SuppressLint("ValidFragment")
public class FragmentHKMarket extends FragmentMarketBase {
	/**
	 * Rows the table shows; each time data arrives it is replaced by a shallow copy of copyList
	 * instead of sharing that list object.
	 */
	private List<OuterRankingInfo> StockInfoList; // 港股数据List
	/**
	 * Latest rows parsed by setData; item clicks also rebuild the near-stock list from it.
	 */
	private List<OuterRankingInfo> copyList;
	private CommResps resps = new CommResps();

	private static final String TAG = "HKMarketList";
	private LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(TAG);
	SharedPreferences sp;
	boolean isLooked_config;
	private HKMarketAdapter adapter; // Adapter
	/**
	 * Key "1" holds the request sent last, which acceptResponse matches against; key "0" is set by
	 * setAutoRequest but dropped by the next send().
	 */
	private Hashtable<String, RequestInterface> autoHash = new Hashtable<String, RequestInterface>();
	/**
	 * Maps stock code to the price from the last data, passed to the response parser.
	 */
	private Hashtable<String, Integer> previousStocks = new Hashtable<String, Integer>();
	private Hashtable<String, Boolean> mAnnouncements = new Hashtable<String, Boolean>();

	private byte listRange = (byte) 0x00;
	/**
	 * Sort direction codes sent as sortType: 0 ascending, 1 descending.
	 */
	private byte ASC = 0x00;
	private byte DESC = 0x01;
	/**
	 * Sort field code per column, index i matching header[i] and sent as sortIndex; a negative
	 * code makes that column unclickable; assigned only when a Bundle is given.
	 */
	private byte[] mHeaderSortField;
	private String titleName = "";

	private Package5502 mPackage5502;
	private Package4113 mPackage4113;
	private byte fromMain;

	/**
	 * Ten column labels; their count sizes every per-column array below and matches the ten header
	 * layout IDs.
	 */
	private String[] header = { "最新", "涨幅%", "涨跌", "总量", "现量", "金额", "昨收", "最高",
			"最低", "开盘" };
	boolean[] isPressed = new boolean[header.length];
	private LinearLayout[] headerLayout = new LinearLayout[header.length]; // 表头
	private TextView[] headerView = new TextView[header.length]; // 表头文字
	private ImageView[] sortArrow = new ImageView[header.length]; // 表头箭头

	/**
	 * Market codes sent with each request; replaced by the constructor argument when a Bundle is
	 * given.
	 */
	private String[] markets = new String[] { "106" };

	public FragmentHKMarket(Bundle b, String[] ms) {
		super();
		if (b != null) {
			listRange = b.getByte("listRange", (byte) 0);
			mHeaderSortField = new byte[] { (byte) 12, (byte) 33, (byte) 34,
					(byte) 13, (byte) 17, (byte) 14, (byte) 8, (byte) 10,
					(byte) 11, (byte) 9 };
			titleName = b.getString("titleName");
			sortType = b.getByte("sortType", (byte) 0);
			sortIndex = b.getByte("sortIndex", (byte) 0);
			fromMain = b.getByte("fromMain", (byte) 0);

			markets = ms;
		}
	}

	/**
	 * Rebuilds NearStockManager and previousStocks from the list in its order; a null list leaves
	 * both empty.
	 */
	private void initNearStockList(List<OuterRankingInfo> stock) {
		NearStockManager.init();
		previousStocks.clear();
		if (stock != null) {
			for (int i = 0, len = stock.size(); i < len; i++) {
				OuterRankingInfo entry = stock.get(i);
				previousStocks.put(entry.getCode(), (int) entry.getPrice());
			}
			for (int i = 0, len = stock.size(); i < len; i++) {
				OuterRankingInfo entry = stock.get(i);
				NearStockManager.add(entry.getCode(), entry.getName(),
						entry.getCurrentPrice(), entry.getDelta(),
						entry.getRate(), entry.getHighPrice(),
						entry.getLowPrice(), "0", entry.getAmount(), "0",
						entry.getVolumn(), "0", 0, 0, 0);
			}
		}
	}

	public void intialView() {
		// 绑定左右表头和滑屏控件
		mTableView = (TableView) getActivity().findViewById(R.id.listview);
		Paint p = new Paint();
		p.setTextSize(mActivity.getResources().getDimensionPixelSize(
				R.dimen.rankinglistrow_text_size_middle));
		// Left column is wide enough for a sample name at the middle row text size, plus 10 px.
		mTableView.setLeftPartWidth((int) p.measureText("长虹CWB1") + 10);
		mTableView.setLeftHeader(R.layout.leftsortheader_hkmarket);
		mTableView.setRightHeader(R.layout.rightsortheader_10cols);

		mTableView.setCacheDataCount(mCacheDataCount);
		mTableView.setOnTableItemClickListener(itemClickListener);
		mTableView
				.setOnPositionChangeListener(new TableView.OnPositionChangeListener() {
					private int mPreviousFirstPosition = 0;

					@Override
					public void onChange(int firstVisibleItemPosition,
							int visibleItemCount) {
						// Turns the visible index within the cached window into a 1-based rank,
						// e.g. start 40 and first visible 5 gives 46, shown as 46~(46+visible-1);
						// an unchanged first rank skips the toast.
						int actualFirstPosition = mItemStartPosition
								+ firstVisibleItemPosition + 1;
						if (actualFirstPosition == mPreviousFirstPosition)
							return;
						mPreviousFirstPosition = actualFirstPosition;
						int lastPosition = actualFirstPosition + visibleItemCount
								- 1;
						String text = "当前显示：" + actualFirstPosition + "~"
								+ lastPosition + " 总共：" + mTotalCount;
						if (sToast == null) {
							sToast = Toast.makeText(getActivity(), text,
									Toast.LENGTH_SHORT);
						} else {
							sToast.setText(text);
						}

						sToast.show();
					}
				});
		
		mTableView
		.setOnReachEndListener(new FeelEndScrollView.OnReachEndListener() {

			// Top end: with start 80 and cache 40, requests 80 rows from 40, covering rows 40 to
			// 119. Bottom end: with start 0, 40 rows and total 100, requests 80 rows from 0. Each
			// side only asks while rows remain beyond the window.
			public void onReachEnd(int whichEnd) {
				// 0: 顶端, 1: 底端
				if (whichEnd == 0) {
					if (mItemStartPosition > 0) {
						mRequestPosition = mItemStartPosition
								- mCacheDataCount;
						mRequestCount = mCacheDataCount << 1;
						closeProgress();
						send();
					}
				} else if (whichEnd == 1) {
					if (mItemStartPosition + StockInfoList.size() < mTotalCount) {
						mRequestPosition = mItemStartPosition
								+ StockInfoList.size()
								- mCacheDataCount;
						mRequestCount = mCacheDataCount << 1;
						closeProgress();
						send();
					}
				}
			}
		});
		
		mTableView.post(new Runnable() {
			@Override
			public void run() {				
				// Stretches the right part so eight columns fill the visible width; ten columns on
				// 800 px give 1000 px.
				int actualWidth = mTableView.getRightPartWidth() * header.length / 8; //这里确定表头控件的实际总长度
				mTableView.setRightPartActualWidth(actualWidth);
				mTableView.notifyDataSetChanged(false, null, StockInfoList);
				Log.d("scroll", "notifyDataSetChanged:0");
			}
		});

		// The posted runnable runs later on the UI thread, so these lists exist before it passes
		// StockInfoList to the table.
		StockInfoList = new ArrayList<OuterRankingInfo>();
		copyList = new ArrayList<OuterRankingInfo>();
		adapter = new HKMarketAdapter(getActivity(), null, StockInfoList);
		mTableView.setTableAdapter(adapter);

		// 设置头名称和箭头布局，默认隐藏箭头
		int[] headerLayoutIDs = new int[] { R.id.headerlayout1,
				R.id.headerlayout2, R.id.headerlayout3, R.id.headerlayout4,
				R.id.headerlayout5, R.id.headerlayout6, R.id.headerlayout7,
				R.id.headerlayout8, R.id.headerlayout9, R.id.headerlayout10 };
		int[] headViewIDs = new int[] { R.id.headview1, R.id.headview2,
				R.id.headview3, R.id.headview4, R.id.headview5, R.id.headview6,
				R.id.headview7, R.id.headview8, R.id.headview9, R.id.headview10 };
		int[] sortArrowIDs = new int[] { R.id.sortarrow1, R.id.sortarrow2,
				R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5,
				R.id.sortarrow6, R.id.sortarrow7, R.id.sortarrow8,
				R.id.sortarrow9, R.id.sortarrow10 };

		for (int i = 0, len = headerLayout.length; i < len; i++) {
			headerLayout[i] = (LinearLayout) getActivity().findViewById(
					headerLayoutIDs[i]);
			headerView[i] = (TextView) getActivity()
					.findViewById(headViewIDs[i]);
			sortArrow[i] = (ImageView) getActivity().findViewById(
					sortArrowIDs[i]);

			headerLayout[i].setOnClickListener(headerClickHandler);
			sortArrow[i].setVisibility(View.GONE);
			// Columns whose sort code is negative cannot be clicked.
			if (mHeaderSortField[i] < 0)
				headerLayout[i].setClickable(false);
			headerView[i].setText(header[i]);
		}
		
		// The right header stays hidden until the handler below shows it 500 ms later.
		mTableView.hideRightHeader();
		handler.sendEmptyMessageDelayed(0, 500);
	}
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			showHeadView();
		};
	};
	
	private void showHeadView(){
		mTableView.showRightHeader();
	}
	
	boolean isRun = false;

	// 表头点击监听器
	private View.OnClickListener headerClickHandler = new View.OnClickListener() {
		// A first click on a column sorts it descending; later clicks toggle between ascending and
		// descending. Any other column marked pressed gets its colour restored and arrow hidden.
		// Each choice logs an event, index 1 for descending and 0 for ascending.
		public void onClick(View v) {
			for (int i = 0; i < headerLayout.length; i++) {
				if (headerLayout[i].equals(v)) {
					headerView[i].setTextColor(mActivity.getResources()
							.getColor(
									R.drawable.tableview_right_header_textcolor_selected));
					sortArrow[i].setVisibility(View.VISIBLE);
					resetTableViewVerticleScroller();
					if (isPressed[i] == false) {
						LogEvent.w(getActivity(),
								ActionEvent.ZD_GANGGU_MARKET[i][1]);
						isPressed[i] = true;
						sortArrow[i]
								.setBackgroundResource(R.drawable.sortdownarrow);
						sortIndex = (byte) mHeaderSortField[i];
						sortType = DESC;
						send();
					} else {
						if (sortType == DESC) {
							LogEvent.w(getActivity(),
									ActionEvent.ZD_GANGGU_MARKET[i][0]);
							sortType = ASC;
							sortArrow[i]
									.setBackgroundResource(R.drawable.sortuparrow);
							send();
						} else {
							LogEvent.w(getActivity(),
									ActionEvent.ZD_GANGGU_MARKET[i][1]);
							sortType = DESC;
							sortArrow[i]
									.setBackgroundResource(R.drawable.sortdownarrow);
							send();
						}
					}
				} else {
					if (isPressed[i] == true) {
						headerView[i]
								.setTextColor(mActivity
										.getResources()
										.getColor(
												R.drawable.tableview_right_header_textcolor));
						isPressed[i] = false;
						sortArrow[i].setVisibility(View.GONE);
					}
				}
			}
		}
	};

	private Handler setDataHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs on the thread that created the fragment with the total count in msg.what. The
			// table is told the window moved when the start differs from the requested position,
			// and mItemStartPosition is updated only after setEndProgressBar and the redraw.
			StockInfoList = (ArrayList<OuterRankingInfo>) ((ArrayList<OuterRankingInfo>) copyList)
					.clone();
			mTotalCount = msg.what;

			setEndProgressBar();
			mTableView.notifyDataSetChanged(
					mItemStartPosition != mRequestPosition, null, StockInfoList);
			adapter.setReset(false);
			mItemStartPosition = mRequestPosition;

			super.handleMessage(msg);
			Logger.d(RobotiumLogMessage.SORT_COMPLETE + "_" + sortType + "_"
					+ sortIndex + "_" + titleName);
			if (RobotiumLogMessage.isAutoSend) {
				Logger.d(RobotiumLogMessage.AUTOSEND_COMPLETE + "_"
						+ titleName);
				RobotiumLogMessage.isAutoSend = false;
			}
		}
	};

	private Handler resetHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 重置涨幅按照原始显示纪录
			adapter.setReset(true);
			mTableView.notifyDataSetChanged(false, null, StockInfoList);
			Log.d("scroll", "notifyDataSetChanged:2");
			super.handleMessage(msg);
		}
	};

	private TableView.OnTableItemClickListener itemClickListener = new TableView.OnTableItemClickListener() {
		public void onItemClick(boolean top, AdapterView<?> parent, View v,
				int position, long id) {
			// The near-stock list is rebuilt in table order so the clicked position maps to a row;
			// the getPreviousStock result is overwritten, and the chart opens with whatever
			// getNextStock returns.
			initNearStockList(copyList);
			NearStockManager.setCurrentPosition(position);
			Stock stock = null;
			stock = NearStockManager.getPreviousStock();
			stock = NearStockManager.getNextStock();
			if (stock != null) {
				CustomFragmentManger.openChartFragment(true,
						getFragmentManager(), "chart", stock);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.quote_ranking_list, container,
				false);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// intialView must run first, because initCacheDateCnt uses mTableView and the header
		// layouts it binds.
		intialView();
		initCacheDateCnt(mTableView);
	}

	@Override
	public void onResume() {
		super.onResume();
		startAutoSend();
	}

	/**
	 * After 100 ms, fixes the window at 40 rows from position 0; rowNum is computed only for the
	 * log. send() does nothing while mCacheDataCount is 0, so setting it before clicking the
	 * second header (rise %) lets the first descending request go out.
	 */
	private void initCacheDateCnt(final TableView view) {

		view.postDelayed(new Runnable() { 
			@Override
			public void run() {
				float viewHeight = view.getHeight();
				float rowHeight = view.getRowHeight();
				float headHeight = view.getHeadHeight();
				float rowNum = (viewHeight - headHeight) / rowHeight;
				mCacheDataCount = 40;
				mRequestCount = mCacheDataCount;
				mItemStartPosition = 0;
				mRequestPosition = 0;
				mRequestCount = mCacheDataCount;
				mTotalCount = 0;
				view.setCacheDataCount(mCacheDataCount);
				Logger.i("", "row num is==>>>" + rowNum
						+ ",CACHE_DATA_COUNT is ==>>" + mCacheDataCount);
				headerLayout[1].performClick();
			}
		}, 100);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops automatic requests and clears TimeManager while the fragment is not visible.
		stopAutoSend();
		TimeManager.clean();
	}

	public void setAutoRequest(RequestInterface requestInterface) {
		autoHash.put("0", requestInterface);
	}

	/**
	 * Returns early while the cache size is 0; a full-screen progress shows only when the table is
	 * not at an end, since end loads use the table's own progress bars. The request carries sort
	 * field, direction, window, a list of field codes and the markets, and it replaces every entry
	 * in autoHash.
	 */
	protected void send() {
		Logger.d(RobotiumLogMessage.SORT_CLICK + "_" + sortType + "_"
				+ sortIndex + "_" + titleName);
		if (mCacheDataCount == 0)
			return;
		if (!mTableView.isOnEnd())
			startProgress();

		log4j.info("markets==>>>" + markets[0]);
		StructRequest pack5502 = ReqPackage5502.getCommonPackage5502(
				sortIndex, sortType, mRequestPosition, mRequestCount,
				new int[] { 3, 4, 9, 12, 33, 34, 8, 10, 11, 13, 14, 17, 35,
						36 }, 2, markets);
		StructRequest[] structs = new StructRequest[] { pack5502 };
		RequestInterface request = new CommonRequest(structs, 0, true, true);
		addRequest(request);
		autoHash.clear();
		autoHash.put("1", request);
	}

	// 处理和保存收到的发送包
	public List<OuterRankingInfo> setData(Package5502 pack) {
		// A null package returns null and posts nothing. Otherwise copyList takes the package's
		// list, previousStocks and NearStockManager are refilled from it, and the total count goes
		// to setDataHandler as the message code.
		List<OuterRankingInfo> list = null;

		if (pack != null) {
			Logger.d(RobotiumLogMessage.HAS_DATA + "_" + titleName);
			NearStockManager.init();
			previousStocks.clear();
			this.copyList.clear();
			this.copyList = pack.getOuterStockList();
			if (copyList != null) {
				for (int i = 0, len = this.copyList.size(); i < len; i++) {
					OuterRankingInfo entry = copyList.get(i);
					previousStocks.put(entry.getCode(),
							(int) entry.getPrice());
					NearStockManager.add(entry.getCode(), entry.getName(),
							entry.getCurrentPrice(), entry.getDelta(),
							entry.getRate(), entry.getHighPrice(),
							entry.getLowPrice(), "0", entry.getAmount(), "0",
							entry.getVolumn(), "0", 0, 0, 0);
				}
			}
			setDataHandler.sendEmptyMessage(pack.getTotalCount());
			list = copyList;
		}
		return list;
	}

	// 设置控制列表头的下载控制框
	private void setEndProgressBar() {
		// Top bar shows when the window does not start at 0; the bottom bar shows while rows
		// remain after it, e.g. position 40 with 80 rows and total 100 gives 120, so it stays
		// hidden.
		int topVisibility = View.GONE;
		int bottomVisibility = View.GONE;
		if (mRequestPosition > 0) {
			topVisibility = View.VISIBLE;
		}
		if (mRequestPosition + StockInfoList.size() < mTotalCount) {
			bottomVisibility = View.VISIBLE;
		}

		mTableView.setTopProgressBarVisibility(topVisibility);
		mTableView.setBottomProgressBarVisibility(bottomVisibility);
	}

	/**
	 * Automatic resending is off: autoSend does nothing and needAutoSend reports false.
	 */
	@Override
	protected void autoSend() {
	}

	@Override
	protected boolean needAutoSend() {
		return false;
	}

	@Override
	public boolean acceptResponse(RequestInterface request) {
		// Only the request stored by the latest send() is accepted, so replies to earlier sorts or
		// windows are ignored.
		boolean b = request.equals(autoHash.get("1"));
		log4j.info("b===>>" + b); 
		return b;
	}

	@Override
	public void httpCompleted(ResponseInterface response) {
		Logger.d(RobotiumLogMessage.SORT_COMPLETE + "_" + sortType + "_"
				+ sortIndex + "_" + titleName);
		// Parsed with the previous prices; setData posts the rows, then reset schedules the
		// delayed redraw.
		mPackage5502 = RespPackage5502.getHKOuterPackage4Pad((CommonResponse) response,
				previousStocks, String.valueOf(116), getActivity());
		setData(mPackage5502);
		reset();
		closeProgress();
		requestSuccess = true;
		log4j.info("RankingList http compelete ");
	}

	@Override
	public void exception(Exception E, HttpHandler handler) {
		// Resends only for this exact timeout message, and only while no rows are shown yet.
		failProgress(E.getMessage());
		if ("网络连接超时...".equals(E.getMessage()) && StockInfoList.size() == 0) {
			send();
		}
	}

	private void reset() {
		// Runs resetHandler 3 s after each response.
		resetHandler.sendEmptyMessageDelayed(0, 3000);
	}
}

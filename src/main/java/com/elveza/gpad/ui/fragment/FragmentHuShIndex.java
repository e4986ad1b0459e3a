/*
 * Shows a paged, sortable table of Shanghai and Shenzhen index quotes and keeps it in step with
 * the server through 5028 requests. The constructor reads the list range and initial sort from the
 * Bundle, and onActivityCreated builds the table and headers and then sizes the cache window.
 * send() asks for mRequestCount rows starting at mRequestPosition and stores the returned requests
 * in autoHash, which acceptResponse and autoSend both read. httpCompleted parses the reply into
 * setData, and setData posts the total count to setDataHandler, which publishes the rows and moves
 * mItemStartPosition. Header clicks and scrolling to either end change the sort or the window and
 * call send() again.
 */
package com.elveza.gpad.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.elveza.android.util.ActionEvent;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.android.util.RobotiumLogMessage;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.adapter.stocktable.HSIndexAdapter;
import com.elveza.gpad.bean.stocktable.RankingStockInfo;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.FeelEndScrollView;
import com.elveza.gpad.ui.TableView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 沪深指数Fragment
 */
@SuppressLint("ValidFragment")
public class FragmentHuShIndex extends FragmentMarketBase {
	private static final String TAG = "FragmentHSIndex";
	/** 变量同服务器交互封装类 */
	private CommResps resps = new CommResps();
	/** 沪深指数行情返回数据 */
	private Package5028 mPackage5028;
	/** 沪深指数行情数据 */
	private List<RankingStockInfo> StockInfoList;
	/** 沪深指数行情数据 */
	private List<RankingStockInfo> copyList;

	/** 沪深指数行情Adapter */
	private HSIndexAdapter adapter;

	private LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(TAG);

	/** 自动刷新的Hashtable */
	private Hashtable<String, RequestInterface> autoHash = new Hashtable<String, RequestInterface>();

	/** 用来保存所有股票的当前报价 */
	private Hashtable<String, Integer> previousStocks = new Hashtable<String, Integer>();

	private Hashtable<String, Boolean> mAnnouncements = new Hashtable<String, Boolean>();
	/** 排列header的填充字段 */
	private byte[] mHeaderSortField;

	/**
	 * Passed to every 5028 request; values 102 and 38 get a fixed cache of 30 rows, and 35 and 102
	 * choose the auto-refresh rule in needAutoSend.
	 */
	private byte listRange = 0;

	private byte fromMain;

	private String titleName = "";
	/**
	 * Its length sizes the per-column arrays below and must match the eight layout ids and the
	 * eight mHeaderSortField entries used in intialView.
	 */
	private String[] header = { "最新", "涨幅%", "涨跌", "金额", "最高", "最低", "开盘", "昨收" };
	Activity mActivity;

	SharedPreferences sp;

	/**
	 * With a null bundle, listRange and the sort fields keep their defaults.
	 */
	public FragmentHuShIndex(Bundle bundle) {
		if (bundle != null) {
			listRange = bundle.getByte("listRange", (byte) 0);
			// Entry i is the server sort field for header[i]; for example, clicking "涨幅%" (index
			// 1) sends sortIndex 4.
			mHeaderSortField = new byte[] { 3, 4, 5, 11, 18, 19, 17, 16 };
			titleName = bundle.getString("titleName");
			sortType = bundle.getByte("sortType", (byte) 0);
			sortIndex = bundle.getByte("sortIndex", (byte) 0);
			fromMain = bundle.getByte("fromMain", (byte) 0);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for reading resources and for the analytics calls.
		mActivity = activity;
	}

	boolean isLooked_config;

	/**
	 * The event name is looked up by column index and by sortType (DESC 0, ASC 1).
	 */
	private void doActionEvent(int head, int zd) {
		LogEvent.w(mActivity, ActionEvent.ACTION_ZD_DP[head][zd]);
		Log.d("HHP", ActionEvent.ACTION_ZD_DP[head][zd]);
	}

	/**
	 * 初始化近点股票.
	 * 
	 * @param stock
	 */
	private void initNearStockList(List<RankingStockInfo> stock) {
		// Rebuilds the code-to-price map that httpCompleted passes to the response parser, and
		// refills NearStockManager in table order so a row position maps to a stock.
		NearStockManager.init();
		previousStocks.clear();
		if (stock != null) {
			for (int i = 0, len = stock.size(); i < len; i++) {
				RankingStockInfo s = stock.get(i);
				previousStocks.put(s.getCode(), s.getPrice());
			}
			for (int i = 0, len = stock.size(); i < len; i++) {
				final RankingStockInfo s = stock.get(i);
				// Unlike setData, this call omits the PE and market-value fields.
				NearStockManager
						.add(s.getCode(), s.getName(), s.getCurrentPrice(),
								s.getDelta(), s.getRate(), s.getmMaxPrice(),
								s.getmMinPrice(), s.getmChangeHand(),
								s.getmTotalHand(), s.getHighPriceColor(),
								s.getLowPriceColor(), s.getPriceColor());
			}
		}
	}

	/**
	 * Marks the column currently used for sorting; a click clears every other pressed column.
	 */
	boolean[] isPressed = new boolean[header.length];
	private LinearLayout headerLayout[] = new LinearLayout[header.length];
	private TextView headerView[] = new TextView[header.length];
	private ImageView sortArrow[] = new ImageView[header.length];
	/** 右表头点击排序 */
	private View.OnClickListener headerClickHandler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The first click on a column sorts it descending with a down arrow, and later clicks
			// toggle the direction. The window is reset to row 0 before the request is sent.
			for (int i = 0; i < headerLayout.length; i++) {
				if (headerLayout[i].equals(v)) {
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
						sortType = DESC;
						doActionEvent(i, sortType);
						send();
						LogEvent.w(getActivity(), ActionEvent.ACTION_ZD_DP[i][ASC]);
					} else {

						if (sortType == DESC) {
							sortType = ASC;
							sortArrow[i]
									.setBackgroundResource(R.drawable.sortuparrow);
							doActionEvent(i, sortType);
							send();
							LogEvent.w(getActivity(), ActionEvent.ACTION_ZD_DP[i][DESC]);
						} else {
							sortType = DESC;
							sortArrow[i]
									.setBackgroundResource(R.drawable.sortdownarrow);
							doActionEvent(i, sortType);
							send();
							LogEvent.w(getActivity(), ActionEvent.ACTION_ZD_DP[i][ASC]);
						}
					}

				} else if (isPressed[i]) {
					headerView[i].setTextColor(mActivity.getResources()
							.getColor(R.drawable.tableview_right_header_textcolor));
					isPressed[i] = false;
					sortArrow[i].setVisibility(View.GONE);
				}
			}

		}
	};
	/** 表格项点击 */
	private TableView.OnTableItemClickListener itemClickListener = new TableView.OnTableItemClickListener() {

		@Override
		public void onItemClick(boolean isTopRow, AdapterView<?> parent,
				View view, int position, long id) {
			// copyList holds the most recent response, so the chart can step through neighbours of
			// the clicked row; the stock opened is whatever getNextStock returns after the
			// position is set.
			initNearStockList(copyList);
			NearStockManager.setCurrentPosition(position);
			NearStockManager.getPreviousStock();
			final Stock mStock = NearStockManager.getNextStock();
			CustomFragmentManger.openChartFragment(true, getFragmentManager(),
					"chart", mStock);

		}
	};

	/**
	 * Shows the right header, which intialView hides and then shows 500 ms later through this
	 * handler.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showHeadView();
		}
	};

	boolean isRun = false;

	/**
	 * Needs the activity's view hierarchy, because it finds views on the activity;
	 * onActivityCreated calls it before the cache is sized. The left column is as wide as the
	 * sample text plus 10 px.
	 */
	public void intialView() {
		mTableView = (TableView) getActivity().findViewById(R.id.listview);
		Paint paint = new Paint();
		paint.setTextSize(
				mActivity.getResources().getDimensionPixelSize(
						R.dimen.rankinglistrow_text_size_middle));
		mTableView
				.setLeftPartWidth((int) paint.measureText("长虹CWB1") + 10);

		mTableView.setLeftHeader(R.layout.leftsortheader_hsindex);
		
		mTableView.setRightHeader(R.layout.rightsortheader_8cols);
		mTableView.setCacheDataCount(mCacheDataCount);
		mTableView.setOnTableItemClickListener(itemClickListener);
		getActivity().findViewById(R.id.viewLine).setVisibility(View.GONE);
		mTableView
				.setOnPositionChangeListener(new TableView.OnPositionChangeListener() {
					private int mPreviousFirstPosition = 0;

					@Override
					public void onChange(int startPosition, int visibleItemCount) {
						// Converts the position within the window to an absolute 1-based row; with
						// a window starting at 20, startPosition 5 and 10 visible rows, the toast
						// shows "26~35".
						int first = mItemStartPosition + startPosition + 1;
						if (first != mPreviousFirstPosition) {
							mPreviousFirstPosition = first;
							int last = first + visibleItemCount - 1;
							String text = "当前显示：" + first + "~" + last + " 总共："
									+ mTotalCount;
							// One static Toast is reused, so fast scrolling updates its text
							// instead of queueing new toasts.
							if (FragmentMarketBase.sToast == null) {
								FragmentMarketBase.sToast = Toast
										.makeText(getActivity(), text,
												Toast.LENGTH_SHORT);
							} else {
								FragmentMarketBase.sToast.setText(text);
							}
							FragmentMarketBase.sToast.show();
						}
					}
				});

		mTableView
				.setOnReachEndListener(new FeelEndScrollView.OnReachEndListener() {

					@Override
					public void onReachEnd(int whichEnd) {
						// End 0 is the top and end 1 is the bottom. Each case asks for twice the
						// cache, overlapping the current window. With a cache of 20, a start of 40
						// and 20 rows loaded, the top end requests 40 rows from 20, and the bottom
						// end requests 40 rows from 40 when the total is above 60.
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
										+ StockInfoList.size() - mCacheDataCount;
								mRequestCount = mCacheDataCount << 1;
								closeProgress();
								send();
							}
						}
					}

				});

		// Posted so the right part is already measured; a width times 8/8 keeps the full width
		// when there are eight columns.
		mTableView.post(new Runnable() {

			@Override
			public void run() {
				mTableView.setRightPartActualWidth(mTableView
						.getRightPartWidth() * header.length / 8);
				mTableView.notifyDataSetChanged(false, null, StockInfoList);
				Logger.d("scroll", "notifyDataSetChanged:0");
			}
		});
		StockInfoList = new ArrayList<RankingStockInfo>();
		copyList = new ArrayList<RankingStockInfo>();
		adapter = new HSIndexAdapter(getActivity(), null, StockInfoList);
		mTableView.setTableAdapter(adapter);
		int headerLayoutIDs[] = { R.id.headerlayout1, R.id.headerlayout2,
				R.id.headerlayout3, R.id.headerlayout4, R.id.headerlayout5,
				R.id.headerlayout6, R.id.headerlayout7, R.id.headerlayout8, };
		int headViewIDs[] = { R.id.headview1, R.id.headview2, R.id.headview3,
				R.id.headview4, R.id.headview5, R.id.headview6, R.id.headview7,
				R.id.headview8 };
		int sortArrowIDs[] = { R.id.sortarrow1, R.id.sortarrow2,
				R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5,
				R.id.sortarrow6, R.id.sortarrow7, R.id.sortarrow8 };
		for (int i = 0, len = headerLayout.length; i < len; i++) {
			headerLayout[i] = (LinearLayout) getActivity().findViewById(
					headerLayoutIDs[i]);
			headerView[i] = (TextView) getActivity()
					.findViewById(headViewIDs[i]);
			sortArrow[i] = (ImageView) getActivity()
					.findViewById(sortArrowIDs[i]);
			headerLayout[i].setOnClickListener(headerClickHandler);
			sortArrow[i].setVisibility(View.GONE);
			// A negative sort field would make the column unclickable; every current entry is
			// positive.
			if (mHeaderSortField[i] < 0) {
				headerLayout[i].setClickable(false);
			}
			headerView[i].setText(header[i]);
		}

		mTableView.hideRightHeader();
		handler.sendEmptyMessageDelayed(0, 500);
	}

	private void showHeadView() {
		mTableView.showRightHeader();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.quote_ranking_list, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initCacheDateCnt reads mTableView, so intialView must run first.
		super.onActivityCreated(savedInstanceState);
		intialView();
		initCacheDateCnt(mTableView);
	}

	@Override
	public void onResume() {
		// For most ranges the cache-sizing runnable has not run yet, so this first request uses
		// the base default of 40 rows.
		super.onResume();
		startAutoSend();
		send();
	}

	/**
	 * 根据表格的高度来知道缓存数据的多少
	 * 
	 * @param view
	 */
	private void initCacheDateCnt(final TableView view) {
		// Ranges 102 and 38 skip measuring. For the rest, a 600 px table with a 40 px header and
		// 40 px rows fits 14 rows, which is more than 10, so the cache becomes 20 and the window
		// is reset to 0.
		if (listRange == 102 || listRange == 38) {
			mCacheDataCount = 30;
			mRequestCount = mCacheDataCount;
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
					mRequestPosition = 0;
					mRequestCount = mCacheDataCount;
					mTotalCount = 0;
					view.setCacheDataCount(mCacheDataCount);
					Logger.i("", "row num is==>>>" + rowNum
							+ ",CACHE_DATA_COUNT is ==>>" + mCacheDataCount);
				}
			}, 100);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops periodic refresh while the fragment is not visible.
		stopAutoSend();
		TimeManager.clean();
	}

	@Override
	public void exception(Exception e, HttpHandler handler) {
		failProgress(e.getMessage());
		if ("网络连接超时...".equals(e.getMessage())
				&& StockInfoList.size() == 0) {
			autoSend();
		}
	}

	/**
	 * 设置自动请求.
	 * 
	 * @param request
	 */
	public void setAutoRequest(RequestInterface request) {
		autoHash.put("0", request);
	}

	protected void send() {
		Logger.d(RobotiumLogMessage.SORT_CLICK + "_" + sortType + "_"
				+ sortIndex + "_" + titleName);
		// Guards against sending before a cache size exists.
		if (mCacheDataCount == 0) {
			return;
		}
		if (!mTableView.isOnEnd()) {
			startProgress();
		}

		StructRequest Request5028 = ReqPackage5028.createHSIndexReq5028(
				listRange, sortIndex, sortType, mRequestPosition, mRequestCount);
		StructRequest[] temp = { Request5028 };
		RequestInterface request;
		request = new CommonRequest(temp, 0,
				true, true);
		log4j.info("RankingList sendRequest in activity,reqID is==>>"
				+ request.hashCode());

		// autoHash is replaced with the map from this send, so acceptResponse accepts only the
		// latest requests, under keys "1" and "2", and autoSend repeats those same requests.
		Map<String, RequestInterface> map = resps.sendReqs(temp, this);

		autoHash.clear();
		autoHash.putAll(map);

	}

	/**
	 * Returns the parsed rows, or null when no package was parsed. The table is not touched here;
	 * the UI update goes through setDataHandler.
	 */
	public List<RankingStockInfo> setData(Package5028 iPackage5028) {
		if (iPackage5028 != null) {
			Logger.d(RobotiumLogMessage.HAS_DATA + "_" + titleName);
			NearStockManager.init();
			previousStocks.clear();
			// Clears the list object held before, which StockInfoList never shares because it is a
			// clone.
			copyList.clear();

			copyList = iPackage5028.getStockInfoList();
			if (copyList != null) {
				for (int i = 0, len = copyList.size(); i < len; i++) {
					final RankingStockInfo s = copyList.get(i);
					previousStocks.put(s.getCode(), s.getPrice());
				}
				for (int i = 0, len = copyList.size(); i < len; i++) {
					final RankingStockInfo s = copyList.get(i);
					NearStockManager.add(s.getCode(), s.getName(),
							s.getCurrentPrice(), s.getDelta(), s.getRate(),
							s.getmMaxPrice(), s.getmMinPrice(),
							s.getmChangeHand(), s.getmTotalHand(), s.getPE(),
							s.getmTotalShiZhi(), s.getmLiuTongShiZhi(),
							s.getHighPriceColor(), s.getLowPriceColor(),
							s.getPriceColor());
				}
			}

			// The server's total row count travels as msg.what.
			setDataHandler.sendEmptyMessage(iPackage5028.getTotalCount());
			return copyList;
		}
		return null;
	}

	/**
	 * 通知刷新界面.
	 */
	private Handler setDataHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The cloned list is what the table shows, so later changes to copyList do not alter
			// visible rows until the next message.
			StockInfoList = (ArrayList<RankingStockInfo>) ((ArrayList<RankingStockInfo>) copyList)
					.clone();
			mTotalCount = msg.what;
			setEndProgressBar();
			mTableView
					.notifyDataSetChanged(
							mItemStartPosition != mRequestPosition ? true
									: false, null, StockInfoList);
			adapter.setReset(false);
			mItemStartPosition = mRequestPosition;
			super.handleMessage(msg);
			Logger.d(RobotiumLogMessage.SORT_COMPLETE + "_"
					+ sortType + "_" + sortIndex + "_" + titleName);
			if (RobotiumLogMessage.isAutoSend == true) {
				Logger.d(RobotiumLogMessage.AUTOSEND_COMPLETE + "_"
						+ titleName);
				RobotiumLogMessage.isAutoSend = false;
			}
		}
	};
	/**
	 * Runs three seconds after each response, switches the adapter to reset mode and redraws;
	 * setDataHandler turns that mode off when the next data arrives.
	 */
	private Handler resetHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			adapter.setReset(true);
			mTableView.notifyDataSetChanged(false, null, StockInfoList);
			Logger.d("scroll", "notifyDataSetChanged:2");
			super.handleMessage(msg);
		}
	};

	/**
	 * With a request position of 20, 40 rows loaded and a total of 100, both bars show, because 20
	 * > 0 and 60 < 100.
	 */
	private void setEndProgressBar() {
		int topProgressBarVisibility = View.GONE, bottomProgressBarVisibility = View.GONE;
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
		log4j.info("acceptResponse in RankinglistActivity !! reqId is==>>"
				+ request.hashCode());
		if (request.equals(autoHash.get("2"))
				|| request.equals(autoHash.get("1")))
			return true;
		else
			return false;
	}

	@Override
	public void httpCompleted(ResponseInterface re) {
		// Parses the reply using the previous prices, publishes it, and schedules the delayed
		// adapter reset.
		if (re instanceof CommonResponse) {
			CommonResponse resp = resps.getResps(re);
			if (resp != null) {// 沪深指数行情
				Logger.d(RobotiumLogMessage.SORT_COMPLETE + "_"
						+ sortType + "_" + sortIndex + "_" + titleName);
				mPackage5028 = RespPackage5028.getPackageHSIndexList(resp,
						previousStocks);
				setData(mPackage5028);
				reset();
				closeProgress();
				requestSuccess = true;
				log4j.info("RankingList http compelete ");
			}
		}
	}

	private void reset() {
		resetHandler.sendEmptyMessageDelayed(0, 3000);
	}

	@Override
	protected void autoSend() {
		RobotiumLogMessage.isAutoSend = true;
		Logger.d(RobotiumLogMessage.AUTOSEND_START + "_"
				+ titleName);
		resps.sendReqs2(autoHash.get("1"), autoHash.get("2"), null, this);
	}

	@Override
	protected boolean needAutoSend() {
		boolean result = false;
		if (listRange == 35) {
			result = CheckHKNeedRefreshData();
		} else if (listRange == 102) {
			result = true;
		} else {
			result = CheckNeedRefreshData();
		}
		return result;
	}

}

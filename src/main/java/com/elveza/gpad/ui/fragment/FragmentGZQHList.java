/*
 * Shows a paged, sortable futures quote table whose rows come from server requests built from
 * listRange, sortIndex, sortType, mRequestPosition and mRequestCount. onActivityCreated builds the
 * table and header views, then initCacheDateCnt sizes the row cache and issues the first send();
 * onResume and onPause start and stop auto refresh. send() records the returned request map in
 * autoHash, and acceptResponse only admits responses to the requests under keys "1" and "2".
 * httpCompleted parses a response into copyList through setData, and setDataHandler copies it into
 * StockInfoList and moves the cached window. Header clicks change the sort and resend, and
 * reaching either scroll end shifts the window and requests twice the cache size.
 */
package com.elveza.gpad.ui.fragment;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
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
import com.elveza.gpad.adapter.stocktable.GZQHAdapter;
import com.elveza.gpad.bean.stocktable.RankingStockInfo;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.FeelEndScrollView;
import com.elveza.gpad.ui.TableView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 股指期货/国债期货列表
 */
@SuppressLint("ValidFragment")
public class FragmentGZQHList extends FragmentMarketBase {

	private static final String TAG = "GZQHList";

	/**
	 * Sends the request batch; its returned map replaces autoHash, and it maps a finished response
	 * back to its CommonResponse in httpCompleted.
	 */
	private CommResps resps = new CommResps();

	private LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(TAG);

	/**
	 * Request handles by key; acceptResponse and autoSend read the entries under "1" and "2".
	 */
	private Hashtable<String, RequestInterface> autoHash = new Hashtable<String, RequestInterface>();

	/**
	 * Code-to-price map of the last received list, rebuilt in setData and passed into
	 * RespPackage5028.getPackageGZQHList with the next response.
	 */
	private Hashtable<String, Integer> previousStocks = new Hashtable<String, Integer>();

	private Hashtable<String, Boolean> mAnnouncements = new Hashtable<String, Boolean>();

	boolean isLooked_config;

	/**
	 * Market list id from the bundle: 13 and 24 pick the left header and analytics tables, 102 and
	 * 35 use the raw 2113 request, and 102 and 38 use a fixed cache of 30 rows.
	 */
	private byte listRange = 0;

	private String titleName = "";

	/**
	 * Fourteen right-side columns; the view arrays below are sized from this, and mHeaderSortField
	 * is indexed in parallel.
	 */
	private String[] header = { "最新", "涨幅%", "涨跌", "买入价", "卖出价", "总量", "现量",
			"持仓量", "日增", "昨结算", "金额", "开盘", "最高", "最低" };

	/**
	 * Server sort field sent for column i; a negative entry would make that header unclickable in
	 * intialView, but every value here is positive.
	 */
	private short[] mHeaderSortField = {
			3, // 最新-现价
			4, // 涨幅
			5, // 涨跌
			6, // 买入价
			7, // 卖出价
			9, // 总量
			10, // 现量
			178, // 持仓量
			182, // 日增
			181,// 昨结算
			11, // 金额
			17, // 开盘
			18, // 最高
			19 // 最低
	};

	// 以下为界面相关
	boolean[] isPressed = new boolean[header.length];

	private LinearLayout[] headerLayout = new LinearLayout[header.length];

	private TextView[] headerView = new TextView[header.length];

	private ImageView[] sortArrow = new ImageView[header.length];

	/**
	 * First click on a column sorts descending (sortType 0) with a down arrow, and later clicks
	 * toggle; for example, clicking 涨跌 sets sortIndex 5 and sortType 0, again gives 1, again gives
	 * 0.
	 */
	private View.OnClickListener headerClickHandler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 循环判断点击的是哪个（降序、升序交替），并重置未点击列的状态
			for (int i = 0; i < headerLayout.length; i++) {
				// Columns other than the clicked one lose their highlight and arrow, so only one
				// column shows as sorted.
				if (!headerLayout[i].equals(v)) {
					if (isPressed[i]) {
						headerView[i].setTextColor(mActivity.getResources()
								.getColor(
										R.drawable.tableview_right_header_textcolor));
						isPressed[i] = false;
						sortArrow[i].setVisibility(View.GONE);
					}
				} else {
					headerView[i]
							.setTextColor(mActivity
									.getResources()
									.getColor(
											R.drawable.tableview_right_header_textcolor_selected));
					sortArrow[i].setVisibility(View.VISIBLE);
					// 界面滚动回顶部
					resetTableViewVerticleScroller();
					// The table is scrolled back to the top before the new sort is requested.
					if (!isPressed[i]) {
						isPressed[i] = true;
						sortArrow[i]
								.setBackgroundResource(R.drawable.sortdownarrow);
						sortIndex = mHeaderSortField[i];
						sortType = 0;
						send();
						// Analytics entry [i][1] is logged for descending and [i][0] for
						// ascending, and only for lists 13 and 24.
						if (listRange == 13) {
							LogEvent.w(getActivity(),
									ActionEvent.ZD_GUZHI_QH[i][1]);
						} else if (listRange == 24) {
							LogEvent.w(getActivity(),
									ActionEvent.ZD_GUOZHAI_QH[i][1]);
						}
					} else {
						if (sortType == 0) {// 降序
							sortType = 1; // 升序
							sortArrow[i]
									.setBackgroundResource(R.drawable.sortuparrow);
							send();
							if (listRange == 13) {
								LogEvent.w(getActivity(),
										ActionEvent.ZD_GUZHI_QH[i][0]);
							} else if (listRange == 24) {
								LogEvent.w(getActivity(),
										ActionEvent.ZD_GUOZHAI_QH[i][0]);
							}
						} else {
							sortType = 0;
							sortArrow[i]
									.setBackgroundResource(R.drawable.sortdownarrow);
							send();
							if (listRange == 13) {
								LogEvent.w(getActivity(),
										ActionEvent.ZD_GUZHI_QH[i][1]);
							} else if (listRange == 24) {
								LogEvent.w(getActivity(),
										ActionEvent.ZD_GUOZHAI_QH[i][1]);
							}
						}
					}
				}
			}
		}
	};

	private TableView.OnTableItemClickListener itemClickListener = new TableView.OnTableItemClickListener() {

		@Override
		public void onItemClick(boolean isTopRow, AdapterView<?> parent,
				View view, int position, long id) {
			// NearStockManager is rebuilt from copyList so the chart can step through neighbouring
			// rows; only the getNextStock result is used, and no chart opens when it is null.
			initNearStockList(copyList);
			NearStockManager.setCurrentPosition(position);
			Stock mStock = NearStockManager.getPreviousStock();
			mStock = NearStockManager.getNextStock();

			if (mStock != null) {
				CustomFragmentManger.openChartFragment(true,
						getFragmentManager(), "chart",
						mStock);
			}

		}
	};

	private List<RankingStockInfo> StockInfoList;

	private Package5028 mPackage5208;

	private List<RankingStockInfo> copyList;

	SharedPreferences sp;

	private GZQHAdapter adapter;

	private byte fromMain;

	// 延时显示右侧表头
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			showHeadView();

		};
	};

	boolean isRun = false;

	/**
	 * A null bundle keeps every default; missing byte keys read as 0, and a missing titleName
	 * leaves it null.
	 */
	public FragmentGZQHList(Bundle bundle) {
		super();
		if (null != bundle) {
			listRange = bundle.getByte("listRange", (byte) 0);
			titleName = bundle.getString("titleName");
			sortType = bundle.getByte("sortType", (byte) 0);
			sortIndex = bundle.getByte("sortIndex", (byte) 0);
			fromMain = bundle.getByte("fromMain", (byte) 0);
		}
	}

	/**
	 * Resets NearStockManager and previousStocks, records each row's price by code (a repeated
	 * code keeps the last price), then adds rows to the manager in list order; a null list leaves
	 * both empty.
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

	public void intialView() {
		mTableView = (TableView) getActivity().findViewById(R.id.listview);
		// 获取左侧固定栏宽度
		Paint paint = new Paint();
		paint.setTextSize(mActivity.getResources().getDimensionPixelSize(
				R.dimen.rankinglistrow_text_size_middle));

		// Left column width is the measured width of a sample name at the middle row text size
		// plus 10 pixels.
		mTableView.setLeftPartWidth((int) paint.measureText("长虹CWB1") + 10);

		// Any other listRange leaves the left header unset.
		switch (listRange) {
		case 13:
			mTableView.setLeftHeader(R.layout.leftsortheader_guzhiqh);
			break;
		case 24:
			mTableView.setLeftHeader(R.layout.leftsortheader_guozhaiqh);
			break;
		case 31:
			mTableView.setLeftHeader(R.layout.leftsortheader_qiquan);
			break;
		}
		mTableView.setRightHeader(R.layout.rightsortheader3);

		mTableView.setCacheDataCount(mCacheDataCount);
		mTableView.setOnTableItemClickListener(itemClickListener);
		mTableView.setOnPositionChangeListener(new TableView.OnPositionChangeListener() {
			private int mPreviousFirstPosition = 0;

			@Override
			public void onChange(int startPosition, int visibleItemCount) {
				// One-based number of the first visible row; for example, a window starting at 20
				// with startPosition 3 and 10 rows visible shows 24~33, and the toast only appears
				// when that first number changes.
				int first = mItemStartPosition + startPosition + 1;
				if (first != mPreviousFirstPosition) {
					mPreviousFirstPosition = first;
					int last = first + visibleItemCount - 1;
					String text = "当前显示：" + first + "~" + last + " 总共："
							+ mTotalCount;
					if (sToast == null) {
						sToast = Toast.makeText(getActivity(), text,
								Toast.LENGTH_SHORT);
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
				// 0:第一个是上滑头部；1：最后一个下滑尾部
				if (whichEnd == 0) {
					// Scrolling up only reloads when the window is not at row 0; with
					// mItemStartPosition 40 and a cache of 20 it requests 40 rows from row 20.
					if (mItemStartPosition > 0) {
						// 请求位置只改变
						mRequestPosition = mItemStartPosition
								- mCacheDataCount;
						// 请求个数为缓存区的两倍
						mRequestCount = (mCacheDataCount << 1);
						// 先关闭进度条
						closeProgress();
						// 请求数据，数据返回写入缓存区
						send();
					}
				} else if (whichEnd == 1) {
					// Scrolling down only reloads while rows remain; with start 0, 20 rows cached,
					// cache 20 and total 100 it requests 40 rows from row 0.
					if ((mItemStartPosition + StockInfoList.size()) < mTotalCount) {
						// 请求位置只改变
						mRequestPosition = mItemStartPosition
								+ StockInfoList.size() - mCacheDataCount;
						// 请求个数为缓存区的两倍
						mRequestCount = (mCacheDataCount << 1);
						// 先关闭进度条
						closeProgress();
						// 请求数据，数据返回写入缓存区
						send();
					}
				}
			}
		});

		// 设置右部表头显示宽度
		mTableView.post(new Runnable() {
			public void run() {
				// The scrollable width is the visible width times 14/10, so 1000 pixels become
				// 1400; this runs after layout, when StockInfoList has already been assigned
				// below.
				mTableView
						.setRightPartActualWidth((mTableView.getRightPartWidth()
								* header.length / 10));

				mTableView.notifyDataSetChanged(false, null, StockInfoList);
				Log.d("scroll", "notifyDataSetChanged:0");
			}
		});

		// The adapter starts with this empty list; setDataHandler later replaces StockInfoList
		// with a clone and hands it to notifyDataSetChanged.
		StockInfoList = new ArrayList<RankingStockInfo>();
		copyList = new ArrayList<RankingStockInfo>();
		adapter = new GZQHAdapter(getActivity(), null, StockInfoList);
		// 为table添加适配器
		mTableView.setTableAdapter(adapter);

		// These three ID arrays are parallel to header, one entry per column.
		final int headerID[] = { R.id.headerlayout1, R.id.headerlayout2,
				R.id.headerlayout3, R.id.headerlayout4, R.id.headerlayout5,
				R.id.headerlayout6, R.id.headerlayout7, R.id.headerlayout8,
				R.id.headerlayout9, R.id.headerlayout10, R.id.headerlayout11,
				R.id.headerlayout12, R.id.headerlayout13, R.id.headerlayout14 };

		final int headViewID[] = { R.id.headview1, R.id.headview2,
				R.id.headview3, R.id.headview4, R.id.headview5, R.id.headview6,
				R.id.headview7, R.id.headview8, R.id.headview9, R.id.headview10,
				R.id.headview11, R.id.headview12, R.id.headview13,
				R.id.headview14 };

		final int sortArrowID[] = { R.id.sortarrow1, R.id.sortarrow2,
				R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5,
				R.id.sortarrow6, R.id.sortarrow7, R.id.sortarrow8,
				R.id.sortarrow9, R.id.sortarrow10, R.id.sortarrow11,
				R.id.sortarrow12, R.id.sortarrow13, R.id.sortarrow14 };

		for (int i = 0, len = headerLayout.length; i < len; i++) {
			headerLayout[i] = (LinearLayout) getActivity().findViewById(
					headerID[i]);
			headerView[i] = (TextView) getActivity().findViewById(
					headViewID[i]);
			sortArrow[i] = (ImageView) getActivity().findViewById(
					sortArrowID[i]);
			headerLayout[i].setOnClickListener(headerClickHandler);

			sortArrow[i].setVisibility(View.GONE);

			if (mHeaderSortField[i] < 0) {
				headerLayout[i].setClickable(false);
			}

			headerView[i].setText(header[i]);
		}
		// The right header stays hidden until handler calls showHeadView 500 ms later.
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
		super.onActivityCreated(savedInstanceState);
		intialView();

		// Runs after intialView because it needs mTableView.
		initCacheDateCnt(mTableView);
	}

	@Override
	public void onResume() {
		super.onResume();
		startAutoSend();
	}

	/**
	 * Lists 102 and 38 use 30 rows and send at once; others wait 100 ms for layout. For example,
	 * height 600, header 40 and row 50 give 11.2 rows, so 20 are cached, while height 500 gives
	 * 9.2, so 10.
	 */
	private void initCacheDateCnt(final TableView view) {
		if (listRange == 102 || listRange == 38) {
			// 设置缓存行数及请求个数
			mRequestCount = 30;
			mCacheDataCount = 30;
			send();
		} else {
			view.postDelayed(new Runnable() {
				public void run() {
					float total_height = view.getHeight();
					float row_height = view.getRowHeight();
					float remove_header_height = view.getHeadHeight();
					float row = (total_height - remove_header_height)
							/ row_height;
					if (row > 10) {
						mCacheDataCount = 20;
					} else {
						mCacheDataCount = 10;
					}
					// 请求个数与缓存数相同
					mRequestCount = mCacheDataCount;
					// 重置如下
					mItemStartPosition = 0;
					// The window restarts at row 0 and the total is unknown until the first
					// response.
					mRequestPosition = 0;
					mRequestCount = mCacheDataCount;
					mTotalCount = 0;

					view.setCacheDataCount(mCacheDataCount);
					Logger.i("", "row num is==>>>" + row + ",CACHE_DATA_COUNT is ==>>" + mCacheDataCount);

					// send() returns early while mCacheDataCount is 0, so this is the first call
					// that sends anything.
					send();
				}
			}, 100);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		stopAutoSend();
		// Refresh stops while the fragment is not visible.
		TimeManager.clean();
	}

	@Override
	public void onDestroyView() {
		// Pending 3-second resets are dropped so they do not touch the table after its view is
		// gone.
		resetHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	@Override
	public void exception(Exception e, HttpHandler handler) {
		failProgress(e.getMessage());
		// Only a timeout with no rows yet retries, through autoSend with the stored requests;
		// other errors just end the progress display.
		if ("网络连接超时...".equals(e.getMessage())) {
			if (StockInfoList.size() == 0) {
				autoSend();
			}
		}
	}

	public void setAutoRequest(RequestInterface request) {
		autoHash.put("0", request);
	}

	protected void send() {
		Logger.d(RobotiumLogMessage.SORT_CLICK + "_" + sortType + "_" + sortIndex + "_" + titleName);
		StructRequest[] temp;
		if (mCacheDataCount == 0) {
			return;
		}
		// No centre progress at a scroll end, because onReachEnd closes it and the end bars show
		// loading there.
		if (!mTableView.isOnEnd()) {
			startProgress();
		}
		// Lists 102 and 35 build the 2113 request by hand: bytes 1, listRange, sortIndex,
		// sortType, then shorts for position and count; the rest use createGZQHReq5028 with the
		// same values.
		if (listRange == 102 || listRange == 35) {
			StructRequest output = new StructRequest(2113);
			output.setServerType(getServerType(listRange));
			output.writeByte(1);
			output.writeByte(listRange);
			output.writeByte(sortIndex);
			output.writeByte(sortType);
			output.writeShort(mRequestPosition);
			output.writeShort(mRequestCount);
			temp = new StructRequest[] { output };

		} else {
			StructRequest Request5028 = ReqPackage5028.createGZQHReq5028(
					listRange, sortIndex, sortType, mRequestPosition,
					mRequestCount);
			temp = new StructRequest[] { Request5028 };
		}

		// This object's hash code is what gets logged; the send itself goes through resps.sendReqs
		// with temp.
		RequestInterface request = new CommonRequest(temp,
				0, true, true);

		log4j.info(TAG + " sendRequest in activity,reqID is==>>" + request.hashCode());
		Map<String, RequestInterface> map = resps.sendReqs(temp, this);
		// The map is replaced whole, so responses to earlier requests no longer pass
		// acceptResponse.
		autoHash.clear();
		autoHash.putAll(map);

	}

	/**
	 * Returns the new row list, or null when the package is null, in which case nothing is
	 * updated.
	 */
	public List<RankingStockInfo> setData(Package5028 iPackage5028) {
		if (iPackage5028 != null) {
			Logger.d(RobotiumLogMessage.HAS_DATA + "_" + titleName);
			NearStockManager.init();
			previousStocks.clear();
			// The old list object is emptied before the reference moves to the package's list;
			// StockInfoList is a clone, so the shown rows are not emptied.
			copyList.clear();
			copyList = iPackage5028.getStockInfoList();
			if (copyList != null) {

				for (int i = 0, len = copyList.size(); i < len; i++) {
					RankingStockInfo s = copyList.get(i);
					previousStocks.put(s.getCode(), s.getPrice());
				}

				for (int i = 0, len = copyList.size(); i < len; i++) {
					RankingStockInfo s = copyList.get(i);
					// Unlike initNearStockList, this also passes PE and the two market-value
					// fields.
					NearStockManager.add(s.getCode(), s.getName(),
							s.getCurrentPrice(), s.getDelta(), s.getRate(),
							s.getmMaxPrice(), s.getmMinPrice(),
							s.getmChangeHand(), s.getmTotalHand(), s.getPE(),
							s.getmTotalShiZhi(), s.getmLiuTongShiZhi(),
							s.getHighPriceColor(), s.getLowPriceColor(),
							s.getPriceColor());
				}
			}

			// The table update happens in setDataHandler, with the total row count carried in
			// msg.what.
			setDataHandler.sendEmptyMessage(iPackage5028.getTotalCount());
			return copyList;
		} else
			return null;
	}

	/**
	 * Top bar shows when the window starts after row 0, bottom bar when rows remain; position 20,
	 * 40 rows and total 100 show both.
	 */
	private void setEndProgressBar() {
		int topVisibility = View.GONE;
		int bottomVisibility = View.GONE;
		if (mRequestPosition > 0) {
			topVisibility = View.VISIBLE;
		}
		if ((mRequestPosition + StockInfoList.size()) < mTotalCount) {
			bottomVisibility = View.VISIBLE;
		}
		mTableView.setTopProgressBarVisibility(topVisibility);
		mTableView.setBottomProgressBarVisibility(bottomVisibility);
	}

	@Override
	public boolean acceptResponse(RequestInterface request) {
		log4j.info("acceptResponse in RankinglistActivity !! reqId is==>>" + request.hashCode());
		// Only the latest requests stored under "1" or "2" are accepted.
		return request.equals(autoHash.get("2")) || request.equals(autoHash.get("1"));
	}

	private Handler setDataHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			// A snapshot, so the next setData clearing copyList does not empty the shown rows.
			StockInfoList = (ArrayList) ((ArrayList<RankingStockInfo>) copyList)
					.clone();

			mTotalCount = msg.what;

			setEndProgressBar();

			// The flag is true when the window moved; it must be compared before
			// mItemStartPosition takes the requested position.
			mTableView.notifyDataSetChanged(
					mItemStartPosition != mRequestPosition, null, StockInfoList);
			// resetHandler sets this back to true 3 seconds after each response.
			adapter.setReset(false);
			mItemStartPosition = mRequestPosition;
			super.handleMessage(msg);

			Logger.d(RobotiumLogMessage.SORT_COMPLETE + "_" + sortType + "_" + sortIndex + "_" + titleName);
			if(RobotiumLogMessage.isAutoSend){
				Logger.d(RobotiumLogMessage.AUTOSEND_COMPLETE + "_" + titleName);
				RobotiumLogMessage.isAutoSend = false;
			}
		};
	};

	@Override
	public void httpCompleted(ResponseInterface re) {
		if (re instanceof CommonResponse) {
			CommonResponse resp = resps.getResps(re);
			if (resp != null) {
				Logger.d(RobotiumLogMessage.SORT_COMPLETE + "_" + sortType + "_" + sortIndex + "_" + titleName);
				// previousStocks still holds the prior prices here; setData rebuilds it
				// afterwards.
				mPackage5208 = RespPackage5028.getPackageGZQHList(resp,
						previousStocks);
				setData(mPackage5208);

				// Schedules the 3-second adapter reset and redraw.
				reset();

				closeProgress();
				requestSuccess = true;
				log4j.info(TAG + " http compelete ");
			}
		}
	}

	private void reset() {
		resetHandler.sendEmptyMessageDelayed(0, 3000);
	}

	private Handler resetHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			adapter.setReset(true);
			mTableView.notifyDataSetChanged(false, null, StockInfoList);
			Log.d("scroll", "notifyDataSetChanged:2");
			super.handleMessage(msg);
		};
	};

	@Override
	protected void autoSend() {
		RobotiumLogMessage.isAutoSend = true;
		Logger.d(RobotiumLogMessage.AUTOSEND_START + "_" + titleName);
		// Resends the stored requests under "1" and "2" unchanged.
		resps.sendReqs2(autoHash.get("1"), autoHash.get("2"), null, this);
	}

	@Override
	protected boolean needAutoSend() {
		// List 35 uses the Hong Kong check, list 102 always refreshes, and any other list uses the
		// general check.
		if (listRange == 35) {
			return CheckHKNeedRefreshData();
		} else if (listRange == 102) {
			return true;
		} else
			return CheckNeedRefreshData();

	}

}

/*
 * Shows a paged, sortable twenty-column stock ranking table filled by request 5028. The
 * constructor reads the list settings from a Bundle. onActivityCreated builds the headers and
 * listeners, and about 100 ms later measures the table to pick a page size of 10 or 20 rows and
 * starts the first load. send builds the request from listRange, sortIndex, sortType and the
 * request window, and keeps the returned requests in autoHash. httpCompleted parses the reply, and
 * setData fills copyList and NearStockManager. setDataHandler then shows a clone of copyList, and
 * scrolling to either end moves the request window.
 */
package com.elveza.gpad.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.elveza.gpad.adapter.stocktable.RankingAdapter;
import com.elveza.gpad.adapter.stocktable.RankingAdapterHQ;
import com.elveza.gpad.bean.stocktable.RankingStockInfo;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.FeelEndScrollView;
import com.elveza.gpad.ui.TableView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 排名列表
 */
@SuppressLint("ValidFragment")
public class FragmentRankingHgtList extends FragmentMarketBase {

	/**
	 * Also names the log4j logger created below.
	 */
	private static final String TAG = "RankingList";

	/**
	 * Rows on screen. setDataHandler replaces it with a clone of copyList on every reply and
	 * passes the new list to notifyDataSetChanged, so the list given to the adapter's constructor
	 * is only the first, empty one.
	 */
	private List<RankingStockInfo> StockInfoList;

	private RankingAdapter adapter;
	private CommResps resps = new CommResps();
	private LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(TAG);
	/**
	 * Requests from the latest send, keyed as resps.sendReqs returns them. acceptResponse and
	 * autoSend read only keys "1" and "2"; setAutoRequest writes key "0".
	 */
	private Hashtable<String, RequestInterface> autoHash = new Hashtable<String, RequestInterface>();
	/**
	 * Maps each stock code to its price from the last list, and is handed to the response parser
	 * with every new reply.
	 */
	private Hashtable<String, Integer> previousStocks = new Hashtable<String, Integer>();
	private Hashtable<String, Boolean> mAnnouncements = new Hashtable<String, Boolean>();

	/**
	 * Latest parsed list, kept apart from the displayed clone so item clicks can rebuild
	 * NearStockManager from it.
	 */
	private List<RankingStockInfo> copyList;
	/**
	 * List selector sent in every request. Values 9, 16, 17 and 18 force topType 4 and load
	 * directly. Values 35 and 102 also load directly and change the auto-refresh check.
	 */
	private byte listRange = 0;
	private byte fromMain;
	private String titleName = "";

	SharedPreferences sp;
	boolean isLooked_config;

	private String[] header;
	private int[] mHeaderSortField;

	private TextView[] headerView;
	private ImageView[] sortArrow;
	private LinearLayout[] headerLayout;
	boolean[] isPressed;
	Activity mActivity;

	private byte topType;

	/**
	 * Twenty column labels, index-aligned with mHeaderSortFieldHQ and with the twenty header view
	 * ids in initViewHQ.
	 */
	private String[] headerHQ = { "最新", "涨幅%", "涨跌", "总手", "金额", "换手%", "涨速%",
			"市盈率", "总市值", "所属行业", "现手", "振幅%", "量比", "委比%", "内盘", "外盘", "市净率",
			"总股本", "流通股本", "流通市值" };

	/**
	 * Sort field code sent as sortIndex when column i is clicked; a negative code would make that
	 * column unclickable.
	 */
	private int[] mHeaderSortFieldHQ = { 3, 4, 5, 9, 11, 14, 13, 12, 23, 8,
			10, 20, 15, 176, 27, 26, 21, 22, 24, 25 };

	private Package5028 mPackage5208;

	/**
	 * Values compared against topType to choose the first sort column and the action-event table.
	 */
	public final byte TOP_TYPE_HQ = 0x00;
	public final byte TOP_TYPE_ZCPM = 0x01;
	public final byte TOP_TYPE_ZJLX = 0x02;
	public final byte TOP_TYPE_CWSJ = 0x03;
	public final byte TOP_TYPE_JJZQ = 0x04;

	/**
	 * Shows the right header again. It fires 500 ms after init and after each delayed reset.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			showHeadView();
		};
	};

	/**
	 * Missing keys default to 0, and a null bundle keeps the field defaults. Example: topType 0
	 * with listRange 17 becomes 4.
	 */
	@SuppressLint("ValidFragment")
	public FragmentRankingHgtList(Bundle bundle) {

		if (bundle != null) {
			listRange = bundle.getByte("listRange", (byte) 0x00);
			titleName = bundle.getString("titleName");
			sortType = bundle.getByte("sortType", (byte) 0x00);
			sortIndex = bundle.getByte("sortIndex", (byte) 0x00);
			// 是否从主页面过来的
			fromMain = bundle.getByte("fromMain", (byte) 0x00);
			topType = bundle.getByte("topType", (byte) 0x00);
			if (topType == 0
					&& (listRange == 9 || listRange == 16 || listRange == 17 || listRange == 18))
				topType = 4;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflate, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflate.inflate(R.layout.quote_ranking_list, container,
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
		// initView must run first, because initCacheDateCnt uses mTableView and headerLayout.
		initView();
		initCacheDateCnt(mTableView);
	}

	private void initView() {
		initViewHQ();
		// Hidden here and shown 500 ms later by handler.
		mTableView.hideRightHeader();
		handler.sendEmptyMessageDelayed(0, 500);
	}

	private void showHeadView() {
		mTableView.showRightHeader();
	}

	public void initViewHQ() {
		header = headerHQ;
		mHeaderSortField = mHeaderSortFieldHQ;
		isPressed = new boolean[header.length];
		headerLayout = new LinearLayout[header.length];
		headerView = new TextView[header.length];
		sortArrow = new ImageView[header.length];
		// Found through the activity rather than the returned view, so this needs the activity's
		// view tree to be in place.
		mTableView = (TableView) getActivity().findViewById(R.id.listview);
		Paint paint = new Paint();
		paint.setTextSize(mActivity.getResources().getDimensionPixelSize(
				R.dimen.rankinglistrow_text_size_middle));
		// The left column is as wide as a sample label at the middle row text size, plus 10 px.
		int width = (int) paint.measureText("长虹CWB1") + 10;
		mTableView.setLeftPartWidth(width);
		mTableView.setLeftHeader(R.layout.leftsortheader, titleName);

		mTableView.setRightHeader(R.layout.rightsortheader_20cols);

		mTableView.setCacheDataCount(mCacheDataCount);

		mTableView.setOnTableItemClickListener(itemClickListener);

		// Shows a toast with the 1-based visible range. Example: window start 20, startPosition 3
		// and 8 visible rows give "21"… no: first 24, last 31. The toast updates only when the
		// first row changes.
		mTableView
				.setOnPositionChangeListener(new TableView.OnPositionChangeListener() {
					private int mPreviousFirstPosition = 0;

					public void onChange(int startPosition, int visibleItemCount) {
						int first = mItemStartPosition + startPosition + 1;
						if (first != mPreviousFirstPosition) {
							mPreviousFirstPosition = first;
							int last = first + visibleItemCount - 1;
							String text = "当前显示：" + first + "~" + last + " 总共："
									+ mTotalCount;
							// A single toast is reused, so fast scrolling updates its text instead
							// of stacking toasts.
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

		mTableView
				.setOnReachEndListener(new FeelEndScrollView.OnReachEndListener() {
					public void onReachEnd(int whichEnd) {
						// 0: 滚动到顶部, 1: 滚动到底部
						if (whichEnd == 0) {
							// At the top, the window moves back one page and two pages are
							// fetched. Example: start 40 with page 20 requests 40 rows from 20.
							if (mItemStartPosition > 0) {
								mRequestPosition = mItemStartPosition
										- mCacheDataCount;
								mRequestCount = mCacheDataCount << 1;
								closeProgress();
								send();
							}
						} else if (whichEnd == 1) {
							// At the bottom, the fetch happens only if rows remain. Example: start
							// 0, 40 shown, total 100, page 20 requests 40 rows from 20.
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

		mTableView.post(new Runnable() {

			@Override
			public void run() {
				// Stretches the scrollable part to 20/9 of its visible width, so about nine
				// columns show at once. Example: 900 px becomes 2000 px.
				mTableView
						.setRightPartActualWidth(mTableView.getRightPartWidth()
								* header.length / 9);
				mTableView.notifyDataSetChanged(false, null, StockInfoList);
				Log.d("scroll", "notifyDataSetChanged:0");
			}
		});

		// The posted runnable runs later from the message queue, so this list exists by the time
		// it is redrawn.
		StockInfoList = new ArrayList<RankingStockInfo>();

		copyList = new ArrayList<RankingStockInfo>();
		adapter = new RankingAdapterHQ(getActivity(), null, StockInfoList);
		mTableView.setTableAdapter(adapter);

		// These three id arrays must each hold header.length entries in column order, or the loop
		// below fails.
		int[] headerLayoutIDs = { R.id.headerlayout1, R.id.headerlayout2,
				R.id.headerlayout3, R.id.headerlayout4, R.id.headerlayout5,
				R.id.headerlayout6, R.id.headerlayout7, R.id.headerlayout8,
				R.id.headerlayout9, R.id.headerlayout10, R.id.headerlayout11,
				R.id.headerlayout12, R.id.headerlayout13, R.id.headerlayout14,
				R.id.headerlayout15, R.id.headerlayout16, R.id.headerlayout17,
				R.id.headerlayout18, R.id.headerlayout19, R.id.headerlayout20 };

		int[] headViewIDs = { R.id.headview1, R.id.headview2, R.id.headview3,
				R.id.headview4, R.id.headview5, R.id.headview6, R.id.headview7,
				R.id.headview8, R.id.headview9, R.id.headview10,
				R.id.headview11, R.id.headview12, R.id.headview13,
				R.id.headview14, R.id.headview15, R.id.headview16,
				R.id.headview17, R.id.headview18, R.id.headview19,
				R.id.headview20 };

		int[] sortArrowIDs = { R.id.sortarrow1, R.id.sortarrow2,
				R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5,
				R.id.sortarrow6, R.id.sortarrow7, R.id.sortarrow8,
				R.id.sortarrow9, R.id.sortarrow10, R.id.sortarrow11,
				R.id.sortarrow12, R.id.sortarrow13, R.id.sortarrow14,
				R.id.sortarrow15, R.id.sortarrow16, R.id.sortarrow17,
				R.id.sortarrow18, R.id.sortarrow19, R.id.sortarrow20 };

		for (int i = 0, len = headerLayout.length; i < len; i++) {
			headerLayout[i] = (LinearLayout) getActivity().findViewById(
					headerLayoutIDs[i]);
			headerView[i] = (TextView) getActivity().findViewById(
					headViewIDs[i]);
			sortArrow[i] = (ImageView) getActivity().findViewById(
					sortArrowIDs[i]);
			headerLayout[i].setOnClickListener(headerClickHandler);
			sortArrow[i].setVisibility(View.GONE);

			// A negative sort code makes the column unclickable.
			if (mHeaderSortField[i] < 0)
				headerLayout[i].setClickable(false);

			headerView[i].setText(header[i]);
		}
	}

	/**
	 * Rebuilds NearStockManager and previousStocks from a list, using the shorter add signature
	 * than setData; a null list leaves both empty.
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
	 * 排序按钮点击消息处理
	 */
	private View.OnClickListener headerClickHandler = new View.OnClickListener() {
		// Walks every column. The clicked one is highlighted and sorted, and any other pressed
		// column is reset. A first click sorts with type 0 and a down arrow; later clicks flip
		// between 0 and 1. Every click scrolls back to the top and sends.
		public void onClick(View v) {
			for (int i = 0, len = headerLayout.length; i < len; i++) {
				if (headerLayout[i].equals(v)) {
					try {
						headerView[i]
								.setTextColor(mActivity
										.getResources()
										.getColor(
												R.drawable.tableview_right_header_textcolor_selected));
					} catch (Exception e) {
					}

					sortArrow[i].setVisibility(View.VISIBLE);

					resetTableViewVerticleScroller();

					if (!isPressed[i]) {
						// 第一次点击排序图片从上开始，同时设置sortField
						isPressed[i] = true;
						sortArrow[i].setBackgroundResource(R.drawable.sortdownarrow);
						sortIndex = mHeaderSortField[i];
						sortType = 0x00;

						doActionEvent(i, sortType);

						send();
					} else {
						if (sortType == 0x00) {
							sortType = 0x01;

							// 设置箭头并发送请求
							sortArrow[i]
									.setBackgroundResource(R.drawable.sortuparrow);

							doActionEvent(i, sortType);
							send();
						} else {
							sortType = 0x00;
							sortArrow[i]
									.setBackgroundResource(R.drawable.sortdownarrow);

							doActionEvent(i, sortType);
							send();
						}
					}
				} else {
					if (isPressed[i]) {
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

	/**
	 * Rebuilds the stock navigation from copyList at the clicked position. It calls
	 * getPreviousStock then getNextStock, and opens a chart for the stock the second call returns;
	 * nothing opens if that is null.
	 */
	private TableView.OnTableItemClickListener itemClickListener = new TableView.OnTableItemClickListener() {
		public void onItemClick(boolean isTopRow, AdapterView<?> adapterView,
				View view, int position, long id) {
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

	@Override
	public void onResume() {
		super.onResume();
		startAutoSend();
	}

	/**
	 * Delayed 100 ms so the table has a measured height. Example: height 600, header 40 and rows
	 * 40 give 14 rows, which is more than 10, so the page is 20. For fromMain, sortType is flipped
	 * and column 1 is marked pressed, so the click flips it back. That keeps the bundle's sortType
	 * and sortIndex.
	 */
	private void initCacheDateCnt(final TableView view) {
		view.postDelayed(new Runnable() {
			public void run() {
				float height = view.getHeight();
				float rowHeight = view.getRowHeight();
				float headHeight = view.getHeadHeight();
				float rowNum = (height - headHeight) / rowHeight;
				if (rowNum > 10f) {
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
				Logger.i("", "row num is==>>>" + rowNum + ",CACHE_DATA_COUNT is ==>>" + mCacheDataCount);

				if (listRange == 35 || listRange == 102)
					send();
				else if (listRange == 9 || listRange == 16 || listRange == 17
						|| listRange == 18) {
					send();
				} else if (fromMain == 0x01) {
					sortType = (byte) (sortType ^ 0x01);
					isPressed[1] = true;
					headerLayout[1].performClick();
				} else {
					if (topType == TOP_TYPE_HQ)
						headerLayout[1].performClick();
					else if (topType == TOP_TYPE_ZCPM) {
						// Two clicks: the first sorts column 4 with type 0, the second with type
						// 1, and each one sends.
						headerLayout[4].performClick();
						headerLayout[4].performClick();
					} else if (topType == TOP_TYPE_ZJLX)
						headerLayout[2].performClick();
					else if (topType == TOP_TYPE_CWSJ)
						send();
				}
			}
		}, 100);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops refresh while hidden; onResume starts it again.
		stopAutoSend();
		TimeManager.clean();
	}

	@Override
	public void exception(Exception e, HttpHandler handler) {
		// Only a timeout that arrives while no rows are shown triggers a retry of the stored
		// requests.
		failProgress(e.getMessage());
		if ("网络连接超时...".equals(e.getMessage())) {
			if (StockInfoList.size() == 0) {
				autoSend();
			}
		}
	}

	public void setAutoRequest(RequestInterface request) {
		autoHash.put("0", request);
	}

	/**
	 * Does nothing until initCacheDateCnt has set a page size. Progress shows unless the table is
	 * at a scroll end.
	 */
	protected void send() {
		Logger.d(RobotiumLogMessage.SORT_CLICK + "_" + sortType + "_"
				+ sortIndex + "_" + titleName);
		if (mCacheDataCount != 0) {
			if (!mTableView.isOnEnd()) {
				startProgress();
			}

			// 行情排行加载数据
			int[] requestIds = { 1, 2, 3, 4, 5, 8, 9, 10, 11, 12, 13, 14, 15,
					18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 176 };

			StructRequest Request5028 = ReqPackage5028.createCommonHgtRequest(
					listRange, sortIndex, sortType, mRequestPosition,
					mRequestCount, requestIds, 707);

			StructRequest[] temp = { Request5028 };
			RequestInterface request = new CommonRequest(temp, 0,true,true);
			log4j.info("RankingList sendRequest in activity,reqID is==>>"
					+ request.hashCode());

			Map<String, RequestInterface> map = resps.sendReqs(temp, this);

			// Replaced rather than merged, so only the latest request's replies are accepted and
			// auto-resent.
			autoHash.clear();
			autoHash.putAll(map);
		}
	}

	/**
	 * Returns the parsed list, or null for a null package without touching state. copyList is
	 * cleared before reassignment; this is harmless because the rows on screen are a clone.
	 */
	public List<RankingStockInfo> setData(Package5028 iPackage5028) {
		if (iPackage5028 != null) {
			Logger.d(RobotiumLogMessage.HAS_DATA + "_" + titleName);
			NearStockManager.init();
			previousStocks.clear();
			copyList.clear();
			copyList = iPackage5028.getStockInfoList();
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
							s.getmChangeHand(), s.getmTotalHand(), s.getPE(),
							s.getmTotalShiZhi(), s.getmLiuTongShiZhi(),
							s.getHighPriceColor(), s.getLowPriceColor(),
							s.getPriceColor());
				}
			}

			// The total row count travels as msg.what so the handler can set mTotalCount.
			setDataHandler.sendEmptyMessage(iPackage5028.getTotalCount());
			return copyList;
		}
		return null;
	}

	/**
	 * Redraws with a clone of copyList. The first argument of notifyDataSetChanged is true when
	 * the window moved. mItemStartPosition takes the requested start only after the redraw.
	 */
	private Handler setDataHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			StockInfoList = (ArrayList<RankingStockInfo>) ((ArrayList<RankingStockInfo>) copyList)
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
		};
	};

	/**
	 * Example: start 20 with 40 rows of 100 shows both bars; start 60 with 40 rows hides the
	 * bottom bar.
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

	boolean isRun;

	@Override
	public boolean acceptResponse(RequestInterface request) {
		log4j.info("acceptResponse in RankinglistActivity !! reqId is==>>"
				+ request.hashCode());
		return request.equals(autoHash.get("2"))
				|| request.equals(autoHash.get("1"));
	}

	@Override
	public void httpCompleted(ResponseInterface request) {
		if (request instanceof CommonResponse) {
			CommonResponse resp = resps.getResps(request);
			if (resp != null) {
				mPackage5208 = RespPackage5028.getPackageCommonListPad(resp,
						previousStocks, topType);

				setData(mPackage5208);
				reset();
				closeProgress();
				requestSuccess = true;
				log4j.info("RankingList http compelete ");
			}
		}
	}

	private void reset() {
		// A new Timer for each reply fires on its own thread, so the UI work is handed to
		// resetHandler.
		new Timer().schedule(new TimerTask() {
			public void run() {
				resetHandler.sendEmptyMessage(0);
			}
		}, 3000);
	}

	/**
	 * Sets the adapter's reset flag that setDataHandler clears on each new reply, redraws, and
	 * shows the right header again.
	 */
	private Handler resetHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			adapter.setReset(true);
			mTableView.notifyDataSetChanged(false, null, StockInfoList);
			handler.sendEmptyMessage(0);
			Log.d("scroll", "notifyDataSetChanged:2");
			super.handleMessage(msg);
		};
	};

	@Override
	protected void autoSend() {
		RobotiumLogMessage.isAutoSend = true;
		Logger.d(RobotiumLogMessage.AUTOSEND_START + "_" + titleName);
		resps.sendReqs2(autoHash.get("1"), autoHash.get("2"), null, this);
	}

	@Override
	protected boolean needAutoSend() {
		if (listRange == 35)
			return CheckHKNeedRefreshData();
		else if (listRange == 102)
			return true;
		else
			return CheckNeedRefreshData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for resources and event logging; initViewHQ needs it, so the fragment must be
		// attached first.
		mActivity = activity;
	}

	// 行为统计
	private void doActionEvent(int head, int zd) {
		if (topType == TOP_TYPE_HQ) {
			if (listRange == 9 || listRange == 16) {
				LogEvent.w(mActivity,
						ActionEvent.ACTION_ZD_JJ_ZHQ[0][head][zd]);
				Log.d("ActionLog", ActionEvent.ACTION_ZD_JJ_ZHQ[0][head][zd]);
			} else if (listRange == 17 || listRange == 18) {
				LogEvent.w(mActivity,
						ActionEvent.ACTION_ZD_JJ_ZHQ[1][head][zd]);
				Log.d("ActionLog", ActionEvent.ACTION_ZD_JJ_ZHQ[1][head][zd]);

			} else {
				LogEvent.w(mActivity, ActionEvent.ACTION_HQ_ALL[0][head][zd]);
				Log.d("ActionLog", ActionEvent.ACTION_HQ_ALL[0][head][zd]);
			}
		} else if (topType == TOP_TYPE_ZCPM) {
			if (listRange == 9 || listRange == 16) {
				LogEvent.w(mActivity,
						ActionEvent.ACTION_ZCPM_ALL[4][head][zd]);
				Log.d("ActionLog", ActionEvent.ACTION_ZCPM_ALL[4][head][zd]);
			} else if (listRange == 17 || listRange == 18) {
				LogEvent.w(mActivity,
						ActionEvent.ACTION_ZCPM_ALL[5][head][zd]);
				Log.d("ActionLog", ActionEvent.ACTION_ZCPM_ALL[5][head][zd]);

			} else {
				LogEvent.w(mActivity,
						ActionEvent.ACTION_ZCPM_ALL[1][head][zd]);
				Log.d("ActionLog", ActionEvent.ACTION_ZCPM_ALL[1][head][zd]);
			}
		} else if (topType == TOP_TYPE_ZJLX) {
			if (listRange == 9 || listRange == 16) {
				LogEvent.w(mActivity,
						ActionEvent.ACTION_ZJLX_ALL[4][head][zd]);
				Log.d("ActionLog", ActionEvent.ACTION_ZJLX_ALL[4][head][zd]);
			} else if (listRange == 17 || listRange == 18) {
				LogEvent.w(mActivity,
						ActionEvent.ACTION_ZJLX_ALL[5][head][zd]);
				Log.d("ActionLog", ActionEvent.ACTION_ZJLX_ALL[5][head][zd]);

			} else {
				LogEvent.w(mActivity,
						ActionEvent.ACTION_ZJLX_ALL[1][head][zd]);
				Log.d("ActionLog", ActionEvent.ACTION_ZJLX_ALL[1][head][zd]);
			}
		} else if (topType == TOP_TYPE_CWSJ) {
			LogEvent.w(mActivity, ActionEvent.ACTION_CWSJ_ALL[1][head][zd]);
			Log.d("ActionLog", ActionEvent.ACTION_CWSJ_ALL[1][head][zd]);
		}
	}
}

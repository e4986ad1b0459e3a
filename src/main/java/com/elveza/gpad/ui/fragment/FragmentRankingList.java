/*
 * Shows a paged stock ranking table whose rows are sorted by the server. It uses one of five
 * column sets, chosen by topType, and each set has its own header labels, sort codes and adapter.
 * After the view is built, initCacheDateCnt sizes the page from the table height and starts the
 * first load, often by simulating a header click. Header clicks and scrolling to either end set
 * sortIndex, sortType, mRequestPosition and mRequestCount, then call send(). Replies reach
 * httpCompleted, one of the two setData overloads parses them into copyList, and setDataHandler
 * copies that list into StockInfoList for display. The requests from the last send() stay in
 * autoHash, so acceptResponse can filter replies and autoSend can repeat them while the fragment
 * is resumed.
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
import com.elveza.android.network.http.StructResponse;
import com.elveza.android.network.req.ReqPackage5028;
import com.elveza.android.network.resp.Package5028;
import com.elveza.android.network.resp.RespPackage5028;
import com.elveza.android.util.ActionEvent;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.android.util.RobotiumLogMessage;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.adapter.stocktable.RankingAdapter;
import com.elveza.gpad.adapter.stocktable.RankingAdapterCWSJ;
import com.elveza.gpad.adapter.stocktable.RankingAdapterHQ;
import com.elveza.gpad.adapter.stocktable.RankingAdapterJJZQ;
import com.elveza.gpad.adapter.stocktable.RankingAdapterZCPM;
import com.elveza.gpad.adapter.stocktable.RankingAdapterZJLX;
import com.elveza.gpad.bean.stocktable.RankingStockInfo;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.FeelEndScrollView;
import com.elveza.gpad.ui.TableView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 榜单列表界面 1.实现了刷新(autosend) 2.实现了自动翻页(send) 3.实现了点击行的回调方法； 4.实现了点击表头排序
 */
@SuppressLint("ValidFragment")
public class FragmentRankingList extends FragmentMarketBase {
	private static final String TAG = "RankingList";

	/**
	 * Adapter built by the initView method for the current topType; setDataHandler and
	 * resetHandler switch its reset flag off and on.
	 */
	private RankingAdapter adapter;
	/**
	 * Rows from the latest reply, filled by the parsers; setDataHandler clones it, so the table
	 * never shares this list with the parsing code.
	 */
	private List<RankingStockInfo> copyList;
	/**
	 * Sends request batches and unpacks their replies; send() gets back the request map that goes
	 * into autoHash.
	 */
	private CommResps resps = new CommResps();
	/**
	 * Last parsed 5028 reply; httpCompleted passes it to setData right after assigning it.
	 */
	private Package5028 mPackage5208;

	/**
	 * Rows the table shows now, a snapshot copied from copyList; its size is the loaded window
	 * used by the reach-end checks and the end progress bars.
	 */
	private List<RankingStockInfo> StockInfoList;
	/**
	 * Labels and sort codes of the active column set; index i in both arrays and in the header
	 * widget arrays describes the same column, so the lengths must match.
	 */
	private String[] header;
	private int[] mHeaderSortField;
	private LinearLayout[] headerLayout;
	private TextView[] headerView;
	private ImageView[] sortArrow;
	/**
	 * Marks the current sort column; at most one entry is true after a click, because the click
	 * handler clears every other pressed entry.
	 */
	boolean[] isPressed;
	boolean isLooked_config;

	SharedPreferences sp;
	private LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(TAG);
	/**
	 * Requests from the last send(), under the keys sendReqs returns; acceptResponse and autoSend
	 * read keys "1" and "2", while setAutoRequest writes key "0".
	 */
	private Hashtable<String, RequestInterface> autoHash = new Hashtable<String, RequestInterface>();
	/**
	 * Maps each stock code to its price from the previous load and is rebuilt on every load; the
	 * parsers receive it so each new row can be set against its earlier price.
	 */
	private Hashtable<String, Integer> previousStocks = new Hashtable<String, Integer>();
	/**
	 * Maps a stock code to an announcement flag and is read while the 2113 reply is parsed; a code
	 * missing here passes null to formatHasAnnouncements.
	 */
	private Hashtable<String, Boolean> mAnnouncements = new Hashtable<String, Boolean>();

	Activity mActivity;
	/**
	 * List selector from the bundle. It picks the request format (102 and 35 use the raw 2113
	 * request), the refresh rule, the first-load path and the event-name group.
	 */
	private byte listRange = 0;
	/**
	 * Shown in the left header and appended to the test log lines.
	 */
	private String titleName = "";

	/**
	 * Column set to show, one of the TOP_TYPE values; it is also the type argument given to the
	 * 5028 request and response builders.
	 */
	private byte topType;
	/**
	 * When 1, the first load keeps the sort from the bundle instead of a column default; see
	 * initCacheDateCnt.
	 */
	private byte fromMain;
	// 行情
	private String[] headerHQ = { "最新", "涨幅%", "涨跌", "总手", "金额", "换手%", "涨速%", "市盈率",  "总市值",
			"所属行业", "现手", "振幅%", "量比", "委比%", "内盘",
			"外盘", "市净率", "总股本", "流通股本", "流通市值" };
	/**
	 * Sort codes for the HQ headers, position by position: clicking header i sends
	 * mHeaderSortFieldHQ[i] as sortIndex. The other column sets pair labels and codes the same
	 * way, with 20, 19, 20, 32 and 15 entries.
	 */
	private int[] mHeaderSortFieldHQ = { 3, 4, 5, 9, 11, 14, 13, 12, 23, 8, 10, 20,
			15, 176, 27, 26, 21, 22, 24, 25 };
	
	// 增仓排名
	private String[] headerZCPM = { "最新", "涨幅%", "所属行业", "增仓占比", "排名",
			"排名变化", "涨幅", "增仓占比", "排名", "排名变化", "涨幅", "增仓占比", "排名", "排名变化",
			"涨幅", "增仓占比", "排名", "排名变化", "涨幅" };
	private int[] mHeaderSortFieldZCPM = { 3, 4, 8, 62, 63, 64, 65, 66, 67,
			68, 69, 70, 71, 72, 73, 74, 75, 76, 77 };

	// 资金流向
	private String[] headerZJLX = { "最新", "涨幅%", "主力净流入", "集合竞价", "流入", "流出",
			"净额", "净占比%", "流入", "流出", "净额", "净占比%", "流入", "流出", "净额", "净占比%",
			"流入", "流出", "净额", "净占比%" };
	private int[] mHeaderSortFieldZJLX = { 3, 4, 78, 79, 80, 81, 82, 83, 167,
			168, 169, 170, 84, 85, 86, 87, 88, 89, 90, 91 };

	// 财务数据
	private String[] headerCWSJ = { "更新日期", "总股本", "流通A股", "人均持股数", "每股收益",
			"每股净资产", "加权净资产收益率", "营业收入", "营业收入同比", "营业利润", "投资收益", "利润总额",
			"股东权益", "净利润同比", "未分配利润", "每股未分配利润", "销售毛利率", "流动资产", "固定资产",
			"总资产", "无形资产", "总负债", "流动负债", "长期负债", "资产负债率", "净利润", "股东权益比",
			"公积金", "每股公积金", "流通B股", "H股", "上市日期"};
	private int[] mHeaderSortFieldCWSJ = { 40, 22, 61, 53, 32, 39, 33, 58,
			42,190, 189, 191, 35, 37, 192, 144, 41, 51, 46, 60, 56, 59, 50,
			44, 43, 175, 36, 45, 38, 52, 47, 34 };

	// 基金/债券
	private String[] headerJJZQ = { "最新", "涨幅%", "涨跌", "总手", "金额", "换手%", "涨速%",
			 "现手", "最高", "最低", "振幅%", "量比",
			"委比%", "内盘", "外盘" };
	private int[] mHeaderSortFieldJJZQ = { 3, 4, 5, 9, 11, 14, 13, 10, 18,
			19, 20, 15, 176, 27, 26 };

	/**
	 * Column-set selectors; the values 0 to 4 are also the type argument in getRequest5028 and
	 * getPackage5028.
	 */
	public final byte TOP_TYPE_HQ = 0;
	public final byte TOP_TYPE_ZCPM = 1;
	public final byte TOP_TYPE_ZJLX = 2;
	public final byte TOP_TYPE_CWSJ = 3;
	public final byte TOP_TYPE_JJZQ = 4;

	/**
	 * Shows the right header again. initView hides it and posts here after 500 ms, and
	 * resetHandler posts here after each delayed reset.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			showHeadView();
		}

	};

	/**
	 * Handles every header tap by walking all headers, so the tapped header becomes the sort
	 * column and any earlier one is cleared in the same pass.
	 */
	private View.OnClickListener headerClickHandler = new View.OnClickListener() {

		public void onClick(View v) {
			for (int i = 0; i < headerLayout.length; i++) {
				if (headerLayout[i].equals(v)) {
					// A failing colour lookup is ignored so that the sort still goes ahead.
					try {
						headerView[i]
								.setTextColor(mActivity
										.getResources()
										.getColor(
												R.drawable.tableview_right_header_textcolor_selected));
					} catch (Exception e) {
					}

					sortArrow[i].setVisibility(View.VISIBLE);
					// Starts the newly sorted list from the top.
					resetTableViewVerticleScroller();
					// The first tap on a column sorts it with sortType 0 and the down arrow; each
					// later tap flips between 1 (up arrow) and 0. sortType is shared, so moving to
					// another column always restarts at 0.
					if (!isPressed[i]) {
						isPressed[i] = true;
						sortArrow[i].setBackgroundResource(R.drawable.sortdownarrow);
						sortIndex = mHeaderSortField[i];
						sortType = 0;
						// The tap is logged with the column index and the new direction before the
						// page is requested at the current mRequestPosition.
						doActionEvent(i, sortType);
						send();
					} else {
						if (sortType == 0) {
							sortType = 1;
							sortArrow[i].setBackgroundResource(R.drawable.sortuparrow);
							doActionEvent(i, sortType);
							send();
						} else {
							sortType = 0;
							sortArrow[i].setBackgroundResource(R.drawable.sortdownarrow);
							doActionEvent(i, sortType);
							send();
						}
					}
				} else {
					// Only the previously pressed column needs its colour, flag and arrow cleared.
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
	 * Opening a row rebuilds the neighbour list from copyList, so position counts from the start
	 * of the loaded window, not from the start of the whole ranking.
	 */
	private TableView.OnTableItemClickListener itemClickListener = new TableView.OnTableItemClickListener() {

		@Override
		public void onItemClick(boolean isTopRow, AdapterView<?> parent,
				View view, int position, long id) {
			initNearStockList(copyList);
			NearStockManager.setCurrentPosition(position);
			// The result of getPreviousStock is dropped; getNextStock then supplies the stock that
			// opens in the chart, and nothing opens when it returns null.
			NearStockManager.getPreviousStock();
			Stock mStock = NearStockManager.getNextStock();
			if (mStock != null) {
				CustomFragmentManger.openChartFragment(true,
						getFragmentManager(), "chart", mStock);
			}
		}
	};

	boolean isRun = false;

	/**
	 * Reads the list settings from the bundle; with a null bundle the field defaults stay,
	 * including listRange 0, an empty title and topType 0.
	 */
	public FragmentRankingList(Bundle I_Bundle) {
		if (I_Bundle != null) {
			listRange = I_Bundle.getByte("listRange", Byte.valueOf((byte) 0));
			titleName = I_Bundle.getString("titleName");
			sortType = I_Bundle.getByte("sortType", Byte.valueOf((byte) 0));
			sortIndex = I_Bundle.getByte("sortIndex", Byte.valueOf((byte) 0));
			fromMain = I_Bundle.getByte("fromMain", Byte.valueOf((byte) 0));
			topType = I_Bundle.getByte("topType", Byte.valueOf((byte) 0));
			// A default topType with listRange 9, 16, 17 or 18 switches to the fund/bond column
			// set; a non-zero topType from the bundle is kept.
			if(topType == 0 && (listRange == 9 || listRange == 16 || listRange == 17 || listRange ==18)) {
				topType = TOP_TYPE_JJZQ;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only inflates the layout; initView later finds the table through the activity.
		return inflater.inflate(R.layout.quote_ranking_list, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView has to run first, because it assigns mTableView and the header arrays that
		// initCacheDateCnt reads.
		initView();

		initCacheDateCnt(mTableView);
	}

	private void initView() {
		// Each branch builds one column set; a topType outside 0 to 4 builds none.
		if (topType == TOP_TYPE_HQ) {
			initViewHQ();
		} else if (topType == TOP_TYPE_ZCPM) {
			initViewZCPM();
		} else if (topType == TOP_TYPE_ZJLX) {
			initViewZJLX();
		} else if (topType == TOP_TYPE_CWSJ) {
			initViewCWSJ();
		} else if (topType == TOP_TYPE_JJZQ) {
			initViewJJZQ();
		} 
		// The right header is hidden now, and handler shows it again 500 ms later.
		mTableView.hideRightHeader();
		handler.sendEmptyMessageDelayed(0, 500);
	}

	private void showHeadView() {
		mTableView.showRightHeader();
	}

	/**
	 * Builds the 19-column ZCPM table. The other initView methods repeat these steps with their
	 * own labels, codes, header layout and adapter, so a change here usually belongs in all five.
	 */
	public void initViewZCPM() {
		header = headerZCPM;
		mHeaderSortField = mHeaderSortFieldZCPM;
		isPressed = new boolean[header.length];
		headerLayout = new LinearLayout[header.length];
		headerView = new TextView[header.length];
		sortArrow = new ImageView[header.length];

		// The table is found through the activity, so the fragment's layout must already be
		// attached, which holds once onActivityCreated runs.
		mTableView = (TableView) getActivity().findViewById(R.id.listview);

		Paint p = new Paint();
		p.setTextSize(mActivity.getResources().getDimensionPixelSize(
						R.dimen.rankinglistrow_text_size_middle));

		// The left column is as wide as a sample name at the row text size, plus 10 px of padding.
		int pwidth = (int) p.measureText("长虹CWB1") + 10;

		mTableView.setLeftPartWidth(pwidth);// 设置左侧部分的宽度
		mTableView.setLeftHeader(R.layout.leftsortheader_2line, titleName);
		mTableView.setRightHeader(R.layout.rightsortheader_19cols);
		// Only this method and initViewZJLX give the sort bar a row's height; both also use the
		// two-line left header.
		mTableView.setSortBarHeight(mTableView.getRowHeight());
		mTableView.setCacheDataCount(mCacheDataCount);
		mTableView.setOnTableItemClickListener(itemClickListener);
		// Shows a toast with the 1-based absolute range on screen: with mItemStartPosition 20,
		// startPosition 3 and 10 visible rows it reads 24~33. It fires only when the first row
		// changes, and it reuses one toast so messages replace each other.
		mTableView
				.setOnPositionChangeListener(new TableView.OnPositionChangeListener() {
					private int mPreviousFirstPosition = 0;

					@Override
					public void onChange(int startPosition, int visibleItemCount) {
						int first = mItemStartPosition + startPosition + 1;
						if (first != mPreviousFirstPosition) {
							mPreviousFirstPosition = first;
							int last = first + visibleItemCount - 1;
							String text = "当前显示：" + first + "~" + last + " 总共："
									+ mTotalCount;
							if (null == sToast) {
								sToast = Toast.makeText(getActivity(), text,
										Toast.LENGTH_SHORT);
							} else
								sToast.setText(text);

							sToast.show();
						}
					}
				});
		// Loads more rows when the scroll reaches an end, where 0 is the top and 1 the bottom.
		// Each request covers two pages and overlaps the current window by one page, so the rows
		// in view stay loaded.
		mTableView
				.setOnReachEndListener(new FeelEndScrollView.OnReachEndListener() {
					@Override
					public void onReachEnd(int whichEnd) {
						if (whichEnd == 0) {
							// Top end: only when the window does not start at row 0. With start 40
							// and a page of 20 it requests rows 20 to 59.
							if (mItemStartPosition > 0) {
								mRequestPosition = mItemStartPosition
										- mCacheDataCount;
								mRequestCount = mCacheDataCount * 2;
								// Progress is closed first; send() then opens the spinner only if
								// the table is not at an end.
								closeProgress();
								send();
							}
						} else if (whichEnd == 1) {
							// Bottom end: only while rows remain past the window. With start 0, 40
							// rows loaded, a page of 20 and a total of 100, it requests 40 rows
							// from 20, that is rows 20 to 59.
							if ((mItemStartPosition + StockInfoList.size()) < mTotalCount) {
								mRequestPosition = mItemStartPosition
										+ StockInfoList.size()
										- mCacheDataCount;
								mRequestCount = mCacheDataCount * 2;
								closeProgress();
								send();
							}
						}
					}
				});

		// Runs after layout, so the right part's width is measured by then. The scrollable width
		// is that width times the column count divided by 9, so about nine columns fit per screen;
		// 19 columns give 19/9 of the width, dividing after the multiply. Because the work is
		// posted, StockInfoList already holds the new list assigned below when this runs.
		mTableView.post(new Runnable() {
			@Override
			public void run() {
				mTableView.setRightPartActualWidth(mTableView
						.getRightPartWidth() * header.length / 9);
				
				mTableView.notifyDataSetChanged(false, null, StockInfoList);
				Log.d("scroll", "notifyDataSetChanged:0");
			}
		});

		// Fresh lists for each build; the adapter receives StockInfoList, which setDataHandler
		// later replaces with a copy.
		StockInfoList = new ArrayList<RankingStockInfo>();
		copyList = new ArrayList<RankingStockInfo>();

		adapter = new RankingAdapterZCPM(getActivity(),null,
				StockInfoList);
		mTableView.setTableAdapter(adapter);

		// The three ID tables pair by index with header; the loop needs each table to hold at
		// least header.length entries.
		int[] headerLayoutIDs = { R.id.headerlayout1, R.id.headerlayout2,
				R.id.headerlayout3, R.id.headerlayout4, R.id.headerlayout5,
				R.id.headerlayout6, R.id.headerlayout7, R.id.headerlayout8,
				R.id.headerlayout9, R.id.headerlayout10, R.id.headerlayout11,
				R.id.headerlayout12, R.id.headerlayout13, R.id.headerlayout14,
				R.id.headerlayout15, R.id.headerlayout16, R.id.headerlayout17,
				R.id.headerlayout18, R.id.headerlayout19 };
		int[] headViewIDs = { R.id.headview1, R.id.headview2, R.id.headview3,
				R.id.headview4, R.id.headview5, R.id.headview6, R.id.headview7,
				R.id.headview8, R.id.headview9, R.id.headview10,
				R.id.headview11, R.id.headview12, R.id.headview13,
				R.id.headview14, R.id.headview15, R.id.headview16,
				R.id.headview17, R.id.headview18, R.id.headview19 };
		int[] sortArrowIDs = { R.id.sortarrow1, R.id.sortarrow2,
				R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5,
				R.id.sortarrow6, R.id.sortarrow7, R.id.sortarrow8,
				R.id.sortarrow9, R.id.sortarrow10, R.id.sortarrow11,
				R.id.sortarrow12, R.id.sortarrow13, R.id.sortarrow14,
				R.id.sortarrow15, R.id.sortarrow16, R.id.sortarrow17,
				R.id.sortarrow18, R.id.sortarrow19 };
		int len = headerLayout.length;
		for (int i = 0; i < len; i++) {
			headerLayout[i] = (LinearLayout) getActivity().findViewById(
					headerLayoutIDs[i]);
			headerView[i] = (TextView) getActivity()
					.findViewById(headViewIDs[i]);
			sortArrow[i] = (ImageView) getActivity().findViewById(
					sortArrowIDs[i]);
			headerLayout[i].setOnClickListener(headerClickHandler);
			sortArrow[i].setVisibility(View.GONE);
			// A negative sort code marks a column that cannot be sorted, so its header ignores
			// clicks.
			if (mHeaderSortField[i] < 0) {
				headerLayout[i].setClickable(false);
			}
			headerView[i].setText(header[i]);
		}
	}

	/**
	 * Same steps as initViewZCPM, with the 20 fund-flow columns, the rightsortheader_20cols2
	 * layout and RankingAdapterZJLX.
	 */
	public void initViewZJLX() {
		header = headerZJLX;
		mHeaderSortField = mHeaderSortFieldZJLX;
		isPressed = new boolean[header.length];
		headerLayout = new LinearLayout[header.length];
		headerView = new TextView[header.length];
		sortArrow = new ImageView[header.length];

		mTableView = (TableView) getActivity().findViewById(R.id.listview);

		Paint p = new Paint();
		p.setTextSize(mActivity.getResources().getDimensionPixelSize(
						R.dimen.rankinglistrow_text_size_middle));

		int pwidth = (int) p.measureText("长虹CWB1") + 10;

		mTableView.setLeftPartWidth(pwidth);// 设置左侧部分的宽度
		mTableView.setLeftHeader(R.layout.leftsortheader_2line, titleName);
		mTableView.setRightHeader(R.layout.rightsortheader_20cols2);
		mTableView.setSortBarHeight(mTableView.getRowHeight());
		mTableView.setCacheDataCount(mCacheDataCount);
		mTableView.setOnTableItemClickListener(itemClickListener);
		mTableView
				.setOnPositionChangeListener(new TableView.OnPositionChangeListener() {
					private int mPreviousFirstPosition = 0;

					@Override
					public void onChange(int startPosition, int visibleItemCount) {
						int first = mItemStartPosition + startPosition + 1;
						if (first != mPreviousFirstPosition) {
							mPreviousFirstPosition = first;
							int last = first + visibleItemCount - 1;
							String text = "当前显示：" + first + "~" + last + " 总共："
									+ mTotalCount;
							if (null == sToast) {
								sToast = Toast.makeText(getActivity(), text,
										Toast.LENGTH_SHORT);
							} else
								sToast.setText(text);

							sToast.show();
						}
					}
				});
		mTableView
				.setOnReachEndListener(new FeelEndScrollView.OnReachEndListener() {
					@Override
					public void onReachEnd(int whichEnd) {
						if (whichEnd == 0) {
							if (mItemStartPosition > 0) {
								mRequestPosition = mItemStartPosition
										- mCacheDataCount;
								mRequestCount = mCacheDataCount * 2;
								closeProgress();
								send();
							}
						} else if (whichEnd == 1) {
							if ((mItemStartPosition + StockInfoList.size()) < mTotalCount) {
								mRequestPosition = mItemStartPosition
										+ StockInfoList.size()
										- mCacheDataCount;
								mRequestCount = mCacheDataCount * 2;
								closeProgress();
								send();
							}
						}
					}
				});

		mTableView.post(new Runnable() {
			@Override
			public void run() {
				mTableView.setRightPartActualWidth(mTableView
						.getRightPartWidth() * header.length / 9);
				mTableView.notifyDataSetChanged(false, null, StockInfoList);
				Log.d("scroll", "notifyDataSetChanged:0");
			}
		});

		StockInfoList = new ArrayList<RankingStockInfo>();
		copyList = new ArrayList<RankingStockInfo>();

		adapter = new RankingAdapterZJLX(getActivity(),null,
				StockInfoList);
		mTableView.setTableAdapter(adapter);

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
		int len = headerLayout.length;
		for (int i = 0; i < len; i++) {
			headerLayout[i] = (LinearLayout) getActivity().findViewById(
					headerLayoutIDs[i]);
			headerView[i] = (TextView) getActivity()
					.findViewById(headViewIDs[i]);
			sortArrow[i] = (ImageView) getActivity().findViewById(
					sortArrowIDs[i]);
			headerLayout[i].setOnClickListener(headerClickHandler);
			sortArrow[i].setVisibility(View.GONE);
			if (mHeaderSortField[i] < 0) {
				headerLayout[i].setClickable(false);
			}
			headerView[i].setText(header[i]);
		}
	}

	/**
	 * Same steps for the 32 financial columns. This method uses the single-line left header, sets
	 * no sort-bar height and divides by 6, so about six of its columns fit per screen.
	 */
	public void initViewCWSJ() {
		header = headerCWSJ;
		mHeaderSortField = mHeaderSortFieldCWSJ;
		isPressed = new boolean[header.length];
		headerLayout = new LinearLayout[header.length];
		headerView = new TextView[header.length];
		sortArrow = new ImageView[header.length];

		mTableView = (TableView) getActivity().findViewById(R.id.listview);

		Paint p = new Paint();
		p.setTextSize(mActivity.getResources().getDimensionPixelSize(
						R.dimen.rankinglistrow_text_size_middle));

		int pwidth = (int) p.measureText("长虹CWB1") + 10;

		mTableView.setLeftPartWidth(pwidth);// 设置左侧部分的宽度
		mTableView.setLeftHeader(R.layout.leftsortheader, titleName);
		mTableView.setRightHeader(R.layout.rightsortheader_32cols);
		mTableView.setCacheDataCount(mCacheDataCount);
		mTableView.setOnTableItemClickListener(itemClickListener);
		mTableView
				.setOnPositionChangeListener(new TableView.OnPositionChangeListener() {
					private int mPreviousFirstPosition = 0;

					@Override
					public void onChange(int startPosition, int visibleItemCount) {
						int first = mItemStartPosition + startPosition + 1;
						if (first != mPreviousFirstPosition) {
							mPreviousFirstPosition = first;
							int last = first + visibleItemCount - 1;
							String text = "当前显示：" + first + "~" + last + " 总共："
									+ mTotalCount;
							if (null == sToast) {
								sToast = Toast.makeText(getActivity(), text,
										Toast.LENGTH_SHORT);
							} else
								sToast.setText(text);

							sToast.show();
						}
					}
				});
		mTableView
				.setOnReachEndListener(new FeelEndScrollView.OnReachEndListener() {
					@Override
					public void onReachEnd(int whichEnd) {
						if (whichEnd == 0) {
							if (mItemStartPosition > 0) {
								mRequestPosition = mItemStartPosition
										- mCacheDataCount;
								mRequestCount = mCacheDataCount * 2;
								closeProgress();
								send();
							}
						} else if (whichEnd == 1) {
							if ((mItemStartPosition + StockInfoList.size()) < mTotalCount) {
								mRequestPosition = mItemStartPosition
										+ StockInfoList.size()
										- mCacheDataCount;
								mRequestCount = mCacheDataCount * 2;
								closeProgress();
								send();
							}
						}
					}
				});

		mTableView.post(new Runnable() {
			@Override
			public void run() {
				mTableView.setRightPartActualWidth(mTableView
						.getRightPartWidth() * header.length / 6);
				mTableView.notifyDataSetChanged(false, null, StockInfoList);
				Log.d("scroll", "notifyDataSetChanged:0");
			}
		});

		StockInfoList = new ArrayList<RankingStockInfo>();
		copyList = new ArrayList<RankingStockInfo>();

		adapter = new RankingAdapterCWSJ(getActivity(),null,
				StockInfoList);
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
				R.id.headerlayout27, R.id.headerlayout28, R.id.headerlayout29,
				R.id.headerlayout30, R.id.headerlayout31, R.id.headerlayout32 };
		int[] headViewIDs = { R.id.headview1, R.id.headview2, R.id.headview3,
				R.id.headview4, R.id.headview5, R.id.headview6, R.id.headview7,
				R.id.headview8, R.id.headview9, R.id.headview10,
				R.id.headview11, R.id.headview12, R.id.headview13,
				R.id.headview14, R.id.headview15, R.id.headview16,
				R.id.headview17, R.id.headview18, R.id.headview19,
				R.id.headview20, R.id.headview21, R.id.headview22,
				R.id.headview23, R.id.headview24, R.id.headview25,
				R.id.headview26, R.id.headview27, R.id.headview28,
				R.id.headview29, R.id.headview30, R.id.headview31,
				R.id.headview32 };
		int[] sortArrowIDs = { R.id.sortarrow1, R.id.sortarrow2,
				R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5,
				R.id.sortarrow6, R.id.sortarrow7, R.id.sortarrow8,
				R.id.sortarrow9, R.id.sortarrow10, R.id.sortarrow11,
				R.id.sortarrow12, R.id.sortarrow13, R.id.sortarrow14,
				R.id.sortarrow15, R.id.sortarrow16, R.id.sortarrow17,
				R.id.sortarrow18, R.id.sortarrow19, R.id.sortarrow20,
				R.id.sortarrow21, R.id.sortarrow22, R.id.sortarrow23,
				R.id.sortarrow24, R.id.sortarrow25, R.id.sortarrow26,
				R.id.sortarrow27, R.id.sortarrow28, R.id.sortarrow29,
				R.id.sortarrow30, R.id.sortarrow31, R.id.sortarrow32 };
		int len = headerLayout.length;
		for (int i = 0; i < len; i++) {
			headerLayout[i] = (LinearLayout) getActivity().findViewById(
					headerLayoutIDs[i]);
			headerView[i] = (TextView) getActivity()
					.findViewById(headViewIDs[i]);
			sortArrow[i] = (ImageView) getActivity().findViewById(
					sortArrowIDs[i]);
			headerLayout[i].setOnClickListener(headerClickHandler);
			sortArrow[i].setVisibility(View.GONE);
			if (mHeaderSortField[i] < 0) {
				headerLayout[i].setClickable(false);
			}
			headerView[i].setText(header[i]);
		}
	}

	/**
	 * Same steps for the 20 HQ columns, with the rightsortheader_20cols layout and
	 * RankingAdapterHQ.
	 */
	public void initViewHQ() {
		header = headerHQ;
		mHeaderSortField = mHeaderSortFieldHQ;
		isPressed = new boolean[header.length];
		headerLayout = new LinearLayout[header.length];
		headerView = new TextView[header.length];
		sortArrow = new ImageView[header.length];

		mTableView = (TableView) getActivity().findViewById(R.id.listview);

		Paint p = new Paint();
		p.setTextSize(mActivity.getResources().getDimensionPixelSize(
						R.dimen.rankinglistrow_text_size_middle));

		int pwidth = (int) p.measureText("长虹CWB1") + 10;

		mTableView.setLeftPartWidth(pwidth);// 设置左侧部分的宽度
		mTableView.setLeftHeader(R.layout.leftsortheader, titleName);
		mTableView.setRightHeader(R.layout.rightsortheader_20cols);
		mTableView.setCacheDataCount(mCacheDataCount);
		mTableView.setOnTableItemClickListener(itemClickListener);
		mTableView
				.setOnPositionChangeListener(new TableView.OnPositionChangeListener() {
					private int mPreviousFirstPosition = 0;

					@Override
					public void onChange(int startPosition, int visibleItemCount) {
						int first = mItemStartPosition + startPosition + 1;
						if (first != mPreviousFirstPosition) {
							mPreviousFirstPosition = first;
							int last = first + visibleItemCount - 1;
							String text = "当前显示：" + first + "~" + last + " 总共："
									+ mTotalCount;
							if (null == sToast) {
								sToast = Toast.makeText(getActivity(), text,
										Toast.LENGTH_SHORT);
							} else
								sToast.setText(text);

							sToast.show();
						}
					}
				});
		mTableView
				.setOnReachEndListener(new FeelEndScrollView.OnReachEndListener() {
					@Override
					public void onReachEnd(int whichEnd) {
						if (whichEnd == 0) {
							if (mItemStartPosition > 0) {
								mRequestPosition = mItemStartPosition
										- mCacheDataCount;
								mRequestCount = mCacheDataCount * 2;
								closeProgress();
								send();
							}
						} else if (whichEnd == 1) {
							if ((mItemStartPosition + StockInfoList.size()) < mTotalCount) {
								mRequestPosition = mItemStartPosition
										+ StockInfoList.size()
										- mCacheDataCount;
								mRequestCount = mCacheDataCount * 2;
								closeProgress();
								send();
							}
						}
					}
				});

		mTableView.post(new Runnable() {
			@Override
			public void run() {
				mTableView.setRightPartActualWidth(mTableView
						.getRightPartWidth() * header.length / 9);
				mTableView.notifyDataSetChanged(false, null, StockInfoList);
				Log.d("scroll", "notifyDataSetChanged:0");
			}
		});

		StockInfoList = new ArrayList<RankingStockInfo>();
		copyList = new ArrayList<RankingStockInfo>();

		adapter = new RankingAdapterHQ(getActivity(),null,
				StockInfoList);
		mTableView.setTableAdapter(adapter);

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
		int len = headerLayout.length;
		for (int i = 0; i < len; i++) {
			headerLayout[i] = (LinearLayout) getActivity().findViewById(
					headerLayoutIDs[i]);
			headerView[i] = (TextView) getActivity()
					.findViewById(headViewIDs[i]);
			sortArrow[i] = (ImageView) getActivity().findViewById(
					sortArrowIDs[i]);
			headerLayout[i].setOnClickListener(headerClickHandler);
			sortArrow[i].setVisibility(View.GONE);
			if (mHeaderSortField[i] < 0) {
				headerLayout[i].setClickable(false);
			}
			headerView[i].setText(header[i]);
		}
	}

	/**
	 * Same steps for the 15 fund/bond columns with RankingAdapterJJZQ; the constructor picks this
	 * set for listRange 9, 16, 17 and 18.
	 */
	public void initViewJJZQ() {
		header = headerJJZQ;
		mHeaderSortField = mHeaderSortFieldJJZQ;
		isPressed = new boolean[header.length];
		headerLayout = new LinearLayout[header.length];
		headerView = new TextView[header.length];
		sortArrow = new ImageView[header.length];

		mTableView = (TableView) getActivity().findViewById(R.id.listview);

		Paint p = new Paint();
		p.setTextSize(mActivity.getResources().getDimensionPixelSize(
						R.dimen.rankinglistrow_text_size_middle));

		int pwidth = (int) p.measureText("长虹CWB1") + 10;

		mTableView.setLeftPartWidth(pwidth);// 设置左侧部分的宽度
		mTableView.setLeftHeader(R.layout.leftsortheader, titleName);
		mTableView.setRightHeader(R.layout.rightsortheader_15cols);
		mTableView.setCacheDataCount(mCacheDataCount);
		mTableView.setOnTableItemClickListener(itemClickListener);
		mTableView
				.setOnPositionChangeListener(new TableView.OnPositionChangeListener() {
					private int mPreviousFirstPosition = 0;

					@Override
					public void onChange(int startPosition, int visibleItemCount) {
						int first = mItemStartPosition + startPosition + 1;
						if (first != mPreviousFirstPosition) {
							mPreviousFirstPosition = first;
							int last = first + visibleItemCount - 1;
							String text = "当前显示：" + first + "~" + last + " 总共："
									+ mTotalCount;
							if (null == sToast) {
								sToast = Toast.makeText(getActivity(), text,
										Toast.LENGTH_SHORT);
							} else
								sToast.setText(text);

							sToast.show();
						}
					}
				});
		mTableView
				.setOnReachEndListener(new FeelEndScrollView.OnReachEndListener() {
					@Override
					public void onReachEnd(int whichEnd) {
						if (whichEnd == 0) {
							if (mItemStartPosition > 0) {
								mRequestPosition = mItemStartPosition
										- mCacheDataCount;
								mRequestCount = mCacheDataCount * 2;
								closeProgress();
								send();
							}
						} else if (whichEnd == 1) {
							if ((mItemStartPosition + StockInfoList.size()) < mTotalCount) {
								mRequestPosition = mItemStartPosition
										+ StockInfoList.size()
										- mCacheDataCount;
								mRequestCount = mCacheDataCount * 2;
								closeProgress();
								send();
							}
						}
					}
				});

		mTableView.post(new Runnable() {
			@Override
			public void run() {
				mTableView.setRightPartActualWidth(mTableView
						.getRightPartWidth() * header.length / 9);
				mTableView.notifyDataSetChanged(false, null, StockInfoList);
				Log.d("scroll", "notifyDataSetChanged:0");
			}
		});

		StockInfoList = new ArrayList<RankingStockInfo>();
		copyList = new ArrayList<RankingStockInfo>();

		adapter = new RankingAdapterJJZQ(getActivity(),null,
				StockInfoList);
		mTableView.setTableAdapter(adapter);

		int[] headerLayoutIDs = { R.id.headerlayout1, R.id.headerlayout2,
				R.id.headerlayout3, R.id.headerlayout4, R.id.headerlayout5,
				R.id.headerlayout6, R.id.headerlayout7, R.id.headerlayout8,
				R.id.headerlayout9, R.id.headerlayout10, R.id.headerlayout11,
				R.id.headerlayout12, R.id.headerlayout13, R.id.headerlayout14,
				R.id.headerlayout15 };
		int[] headViewIDs = { R.id.headview1, R.id.headview2, R.id.headview3,
				R.id.headview4, R.id.headview5, R.id.headview6, R.id.headview7,
				R.id.headview8, R.id.headview9, R.id.headview10,
				R.id.headview11, R.id.headview12, R.id.headview13,
				R.id.headview14, R.id.headview15 };
		int[] sortArrowIDs = { R.id.sortarrow1, R.id.sortarrow2,
				R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5,
				R.id.sortarrow6, R.id.sortarrow7, R.id.sortarrow8,
				R.id.sortarrow9, R.id.sortarrow10, R.id.sortarrow11,
				R.id.sortarrow12, R.id.sortarrow13, R.id.sortarrow14,
				R.id.sortarrow15 };
		int len = headerLayout.length;
		for (int i = 0; i < len; i++) {
			headerLayout[i] = (LinearLayout) getActivity().findViewById(
					headerLayoutIDs[i]);
			headerView[i] = (TextView) getActivity()
					.findViewById(headViewIDs[i]);
			sortArrow[i] = (ImageView) getActivity().findViewById(
					sortArrowIDs[i]);
			headerLayout[i].setOnClickListener(headerClickHandler);
			sortArrow[i].setVisibility(View.GONE);
			if (mHeaderSortField[i] < 0) {
				headerLayout[i].setClickable(false);
			}
			headerView[i].setText(header[i]);
		}
	}
	
	/**
	 * 用当前列表重建前后翻股票列表(NearStockManager)。
	 * @param stock
	 */
	private void initNearStockList(List<RankingStockInfo> stock){
		// Clears the neighbour list and the previous-price map, then refills both from stock in
		// list order; a null list leaves both empty. Unlike setData, it passes no PE or
		// market-value figures to NearStockManager.add.
		NearStockManager.init();
		previousStocks.clear();
		if (stock != null) {
			RankingStockInfo s;
			for (int i = 0, len = stock.size(); i < len; ++i) {
				s = (RankingStockInfo) stock.get(i);
				previousStocks.put(s.getCode(), s.getPrice());
			}
			for (int i = 0, len = stock.size(); i < len; ++i) {
				s = (RankingStockInfo) stock.get(i);
				NearStockManager.add(s.getCode(), s.getName(), s.getCurrentPrice(),
						s.getDelta(), s.getRate(),
						s.getmMaxPrice(), s.getmMinPrice(), s.getmChangeHand(), s.getmTotalHand(),
						s.getHighPriceColor(), s.getLowPriceColor(), s.getPriceColor());
			}

		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// Periodic refresh runs only while the fragment is resumed; onPause stops it.
		startAutoSend();
	}
	
	/**
	 * Waits 100 ms so the table has a height, then sets the page size from rows = (height - header
	 * height) / row height. With a height of 600, a header of 40 and rows of 40 that gives 14
	 * rows, which is over 10, so pages hold 20 rows; otherwise they hold 10.
	 */
	private void initCacheDateCnt(final TableView view) {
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
				// Resets the window to the first page. send() does nothing while mCacheDataCount
				// is 0, so the first real request is made from this runnable.
				mRequestCount = mCacheDataCount;
				mItemStartPosition = 0;
				mRequestPosition = 0;
				mRequestCount = mCacheDataCount;
				mTotalCount = 0;
				view.setCacheDataCount(mCacheDataCount);

				Logger.i("", "row num is==>>>" + rowNum
						+ ",CACHE_DATA_COUNT is ==>>" + mCacheDataCount);
				// Lists 35 and 102, and the fund/bond lists 9, 16, 17 and 18, load with the
				// sortIndex and sortType from the bundle as they are.
				if(listRange == 35 || listRange == 102 ) {
					send();
				} else if (listRange == 9 || listRange == 16
						|| listRange == 17 || listRange == 18) {
					send();
				} else if (fromMain == 1) {
					sortType = (byte) (sortType ^ 1);
					isPressed[1] = true;
					headerLayout[1].performClick();
				} else if (topType == TOP_TYPE_HQ) {
					headerLayout[1].performClick();
				} else if (topType == TOP_TYPE_ZCPM) {
					// ZCPM clicks header 4 twice: the first press sends sortType 0, and the second
					// flips it to 1 with the up arrow and sends again.
					headerLayout[4].performClick();
					headerLayout[4].performClick();
				} else if (topType == TOP_TYPE_ZJLX) {
					// ZJLX sorts by header 2, which sends code 78 with sortType 0.
					headerLayout[2].performClick();
				} else if (topType == TOP_TYPE_CWSJ) {
					// CWSJ sends the bundle's sort unchanged. A JJZQ topType with any other
					// listRange matches no branch and loads nothing here.
					send();
				}
			}
		}, 100);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the refresh and clears TimeManager when the fragment pauses.
		stopAutoSend();
		TimeManager.clean();
	}

	/*
	 * http通信失败时调用
	 */
	@Override
	public void exception(Exception e, HttpHandler handler) {
		failProgress(e.getMessage());
		// On the timeout message, and only while no rows have loaded yet, the stored requests are
		// sent again through autoSend.
		if ("网络连接超时...".equals(e.getMessage())) {
			if (StockInfoList.size() == 0) {
				autoSend();
			}
		}
	}

	public void setAutoRequest(RequestInterface request) {
		// Stored under key "0"; send() clears autoHash, so this entry lasts only until the next
		// send.
		autoHash.put("0", request);
	}

	/**
	 * Builds one request for the current window and sort, sends it, and replaces autoHash with the
	 * returned map so only this request's replies are accepted.
	 */
	protected void send() {
		Logger.d(RobotiumLogMessage.SORT_CLICK + "_" + sortType + "_"
				+ sortIndex + "_" + titleName);
		if (mCacheDataCount == 0) {
			// 界面初次设置成功前,暂不发送请求
		} else {
			// No spinner when the load comes from a scroll end; setEndProgressBar drives the
			// table's end bars for that case.
			if (!mTableView.isOnEnd()) {
				startProgress();
			}
			StructRequest[] temp;
			// Lists 102 and 35 use a hand-built 2113 request: a byte 1, then listRange, sortIndex
			// and sortType, then position and count as shorts. All other lists use the 5028
			// request.
			if(listRange == 102 || listRange == 35) {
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
				StructRequest Request5028 = getRequest5028();
				temp = new StructRequest[] { Request5028 };
			}
			// This request object is only used for its hash in the log line; resps.sendReqs sends
			// temp itself.
			RequestInterface request = new CommonRequest(temp, 0, true, true);
			log4j.info("RankingList sendRequest in activity,reqID is==>>"
					+ request.hashCode());
			// autoHash is replaced as a whole, so a later autoSend repeats exactly this request.
			Map<String, RequestInterface> map = resps.sendReqs(temp, this);

			autoHash.clear();
			autoHash.putAll(map);
		}
	}
	
	/**
	 * Maps topType to type 0 to 4, using 0 for any other value; listRange 10 uses the overload
	 * with the extra 707 argument.
	 */
	public StructRequest getRequest5028() {
		return (listRange == 10) ? 
				((topType == TOP_TYPE_HQ) ? ReqPackage5028.createCommonListPadReq(
								listRange, sortIndex, sortType,
								mRequestPosition, mRequestCount,
								0,
								707) :
							((topType == TOP_TYPE_ZCPM) ? ReqPackage5028.createCommonListPadReq(
								listRange, sortIndex, sortType,
								mRequestPosition, mRequestCount,
								1,
								707) :
							((topType == TOP_TYPE_ZJLX) ? ReqPackage5028.createCommonListPadReq(
								listRange, sortIndex, sortType,
								mRequestPosition, mRequestCount,
								2,
								707) :
							((topType == TOP_TYPE_CWSJ) ? ReqPackage5028.createCommonListPadReq(
								listRange, sortIndex, sortType,
								mRequestPosition, mRequestCount,
								3,
								707) :
							((topType == TOP_TYPE_JJZQ) ? ReqPackage5028.createCommonListPadReq(
								listRange, sortIndex, sortType,
								mRequestPosition, mRequestCount,
								4,
								707) :
				ReqPackage5028.createCommonListPadReq(
						listRange, sortIndex, sortType,
						mRequestPosition, mRequestCount,
						0,
						707))))))
				: 
				((topType == TOP_TYPE_HQ) ? ReqPackage5028.createCommonListPadReq(
						listRange, sortIndex, sortType,
						mRequestPosition, mRequestCount,
						0) :
					((topType == TOP_TYPE_ZCPM) ? ReqPackage5028.createCommonListPadReq(
						listRange, sortIndex, sortType,
						mRequestPosition, mRequestCount,
						1) :
					((topType == TOP_TYPE_ZJLX) ? ReqPackage5028.createCommonListPadReq(
						listRange, sortIndex, sortType,
						mRequestPosition, mRequestCount,
						2) :
					((topType == TOP_TYPE_CWSJ) ? ReqPackage5028.createCommonListPadReq(
						listRange, sortIndex, sortType,
						mRequestPosition, mRequestCount,
						3) :
					((topType == TOP_TYPE_JJZQ) ? ReqPackage5028.createCommonListPadReq(
						listRange, sortIndex, sortType,
						mRequestPosition, mRequestCount,
						4) :
						ReqPackage5028.createCommonListPadReq(
							listRange, sortIndex, sortType,
							mRequestPosition, mRequestCount,
							0))))));
	}

	/**
	 * Loads a parsed 5028 package. A null package returns null and posts nothing; otherwise the
	 * method refills the previous-price map and the neighbour list from the new rows, then posts
	 * the total count to setDataHandler.
	 */
	public List<RankingStockInfo> setData(Package5028 iPackage5028) {
		if (iPackage5028 != null) {
			Logger.d(RobotiumLogMessage.HAS_DATA + "_" + titleName);
			NearStockManager.init();
			previousStocks.clear();
			// The old list is cleared before copyList points at the package's list; when that list
			// is null, both loops are skipped.
			copyList.clear();
			copyList = iPackage5028.getStockInfoList();

			if (copyList != null) {
				RankingStockInfo s;
				for (int i = 0, len = copyList.size(); i < len; ++i) {
					s = (RankingStockInfo) copyList.get(i);
					previousStocks.put(s.getCode(), s.getPrice());
				}

				for (int i = 0, len = copyList.size(); i < len; ++i) {
					s = (RankingStockInfo) copyList.get(i);
					NearStockManager.add(s.getCode(), s.getName(),
							s.getCurrentPrice(), s.getDelta(), s.getRate(),
							s.getmMaxPrice(), s.getmMinPrice(), s.getmChangeHand(), s.getmTotalHand(),
							s.getPE(),s.getmTotalShiZhi(),s.getmLiuTongShiZhi(),
							s.getHighPriceColor(), s.getLowPriceColor(), s.getPriceColor());
				}

			}
			// The total travels in Message.what, and the display update runs later from the
			// handler's queue.
			setDataHandler.sendEmptyMessage(iPackage5028.getTotalCount());
			return copyList;
		}
		return null;
	}

	/**
	 * Parses the raw 2113 reply: a short row count, the rows, then a short total. previousStocks
	 * is filled from the old copyList first, so each new row gets its price from the last load, or
	 * null when the code is new. With a count of 0 the old rows are kept and only the total is
	 * read.
	 */
	public List<RankingStockInfo> setData(byte[] _data) {
		StructResponse in = new StructResponse(_data);

		int count = in.readShort();
		if (count > 0) {
			NearStockManager.init();
			previousStocks.clear();
			for (int i = 0; i < copyList.size(); i++) {
				RankingStockInfo s = (RankingStockInfo) copyList.get(i);
				previousStocks.put(s.getCode(), s.getPrice());
			}
			copyList.clear();

			RankingStockInfo s;
			// Each row holds code, name, a decimals byte and one skipped byte. Then come ints for
			// price, rate, delta, change and volume, an amount only for lists other than 102 and
			// 35 (otherwise -1), then high, low, change speed, pe and one skipped int. The reads
			// are sequential, so this order must match the reply exactly.
			for (int i = 0; i < count; i++) {
				String code = in.readString();
				String name = in.readString();
				byte decimalNum = (byte) in.readByte();
				byte hasAnnouncement = RankingStockInfo
						.formatHasAnnouncements(mAnnouncements.get(code));
				in.readByte();
				int currentPrice = in.readInt();
				int rate = in.readInt();
				int delta = in.readInt();
				int change = in.readInt();
				int vol = in.readInt();
				int amount = -1;
				if(listRange != 102 && listRange != 35) {
					amount = in.readInt();
				}
				int highPrice = in.readInt();
				int lowPrice = in.readInt();
				int changeSpeed = in.readInt();
				int pe = in.readInt();
				in.readInt();
				s = new RankingStockInfo(code, name, decimalNum,
						hasAnnouncement, currentPrice, rate, delta, change,
						vol, amount, highPrice, lowPrice, changeSpeed, pe,
						previousStocks.get(code), 0L, 0L);
				NearStockManager.add(s.getCode(), s.getName(),
						s.getCurrentPrice(), s.getDelta(), s.getRate(),
						s.getmMaxPrice(), s.getmMinPrice(), s.getmChangeHand(),s.getmTotalHand(),
						s.getPE(),s.getmTotalShiZhi(),s.getmLiuTongShiZhi(),
						s.getHighPriceColor(), s.getLowPriceColor(), s.getPriceColor());
				copyList.add(s);
			}
		}

		// The trailing total is read even when the count is 0, and it becomes mTotalCount.
		setDataHandler.sendEmptyMessage(in.readShort());

		return copyList;
	}

	/**
	 * The top bar shows when the requested window does not start at 0, and the bottom bar when
	 * rows remain after it; with position 20, 40 rows and a total of 100, both show.
	 */
	private void setEndProgressBar() {
		// 顶部进度条
		int topProgressBarVisibility = View.GONE;
		// 底部进度条
		int bottomProgressBarVisibility = View.GONE;

		if (mRequestPosition > 0) {
			topProgressBarVisibility = View.VISIBLE;
		}
		if ((mRequestPosition + StockInfoList.size()) < mTotalCount) {
			bottomProgressBarVisibility = View.VISIBLE;
		}

		mTableView.setTopProgressBarVisibility(topProgressBarVisibility);
		mTableView.setBottomProgressBarVisibility(bottomProgressBarVisibility);
	}

	/**
	 * Applies a parsed page from the handler's queue. StockInfoList becomes a shallow copy of
	 * copyList, so the parsers can clear copyList without changing what is shown; the cast needs
	 * copyList to be an ArrayList.
	 */
	private Handler setDataHandler = new Handler() {

		public void handleMessage(Message msg) {
			StockInfoList = (ArrayList<RankingStockInfo>) ((ArrayList<RankingStockInfo>) copyList)
					.clone();
			mTotalCount = msg.what;

			setEndProgressBar();

			// The first argument is true when the window moved; mItemStartPosition is updated only
			// after this comparison, so the comparison sees the old start.
			mTableView.notifyDataSetChanged(
					(mItemStartPosition != mRequestPosition), null,
					StockInfoList);
			adapter.setReset(false);
			mItemStartPosition = mRequestPosition;

			super.handleMessage(msg);

			Logger.d(RobotiumLogMessage.SORT_COMPLETE + "_" + sortType + "_"
					+ sortIndex + "_" + titleName);
			// Closes the refresh log pair that autoSend opened.
			if (RobotiumLogMessage.isAutoSend) {
				Logger.d(RobotiumLogMessage.AUTOSEND_COMPLETE + "_" + titleName);
				RobotiumLogMessage.isAutoSend = false;
			}
		}
	};

	// 判断是否接收该响应
	@Override
	public boolean acceptResponse(RequestInterface request) {
		log4j.info("acceptResponse in RankinglistActivity !! reqId is==>>"
				+ request.hashCode());
		// Only the requests stored by the last send() are accepted; replies to earlier requests
		// are refused.
		if (request.equals(autoHash.get("2")) || request.equals(autoHash.get("1"))) {
			return true;
		}
		return false;
	}

	// http通信成功返回数据
	@Override
	public void httpCompleted(ResponseInterface re) {
		// Only CommonResponse replies are handled; a null unpacked reply leaves the progress and
		// requestSuccess untouched.
		if (re instanceof CommonResponse) {
			CommonResponse resp = resps.getResps(re);

			if (resp != null) {
				// Lists 102 and 35 read the raw 2113 block, and the others parse the 5028 package;
				// either way, reset() schedules the adapter reset 3 s later.
				if(listRange == 102 || listRange == 35) {
					byte[] tmp = resp.getData(2113);
					if (tmp != null) {
						setData(tmp);
						reset();
					}
				}else{
					Logger.d(RobotiumLogMessage.SORT_COMPLETE + "_" + sortType + "_"
							+ sortIndex + "_" + titleName);
	
					// getPackage5028 runs before setData, so previousStocks still holds the last
					// page's prices when the parser compares rows.
					mPackage5208 = getPackage5028(resp);
					setData(mPackage5208);
					reset();
				}	
				closeProgress();
				requestSuccess = true;
				log4j.info("RankingList http compelete ");
			}
		}
	}
	
	/**
	 * Same topType mapping as getRequest5028, using 0 for any other value.
	 */
	public Package5028 getPackage5028(CommonResponse resp) {
		return (topType == TOP_TYPE_HQ) ? RespPackage5028.getPackageCommonListPad(
				resp, previousStocks, 0) :
			((topType == TOP_TYPE_ZCPM) ? RespPackage5028.getPackageCommonListPad(
				resp, previousStocks, 1) :
			((topType == TOP_TYPE_ZJLX) ? RespPackage5028.getPackageCommonListPad(
				resp, previousStocks, 2) :
			((topType == TOP_TYPE_CWSJ) ? RespPackage5028.getPackageCommonListPad(
				resp, previousStocks, 3) :
			((topType == TOP_TYPE_JJZQ) ? RespPackage5028.getPackageCommonListPad(
				resp, previousStocks, 4) :
					RespPackage5028.getPackageCommonListPad(
						resp, previousStocks, 0)))));
	}
	
	/**
	 * Three seconds after a load, sets the adapter's reset flag, redraws without a position change
	 * and shows the right header through handler.
	 */
	private Handler resetHandler = new Handler(){
		public void handleMessage(Message msg){
			adapter.setReset(true);
			mTableView.notifyDataSetChanged(false, null, StockInfoList);
			handler.sendEmptyMessage(0);
			Log.d("scroll","notifyDataSetChanged:2");
			super.handleMessage(msg);
		}
	};
	private void reset(){
		resetHandler.sendEmptyMessageDelayed(0, 3000);
	}

	@Override
	protected void autoSend() {
		// Marks the refresh so setDataHandler logs its completion, then resends the two requests
		// stored under keys "1" and "2".
		RobotiumLogMessage.isAutoSend = true;
		Logger.d(RobotiumLogMessage.AUTOSEND_START + "_" + titleName);
		resps.sendReqs2(autoHash.get("1"), autoHash.get("2"), null, this);
	}

	@Override
	protected boolean needAutoSend() {
		// List 102 always refreshes, 35 uses CheckHKNeedRefreshData, and all other lists use
		// CheckNeedRefreshData.
		if(listRange == 35) {
			return CheckHKNeedRefreshData();
		} else if(listRange == 102) {
			return true;
		}
		return CheckNeedRefreshData();
	}

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for resources and event logging; onAttach runs before onActivityCreated, so the
		// initView methods can rely on it.
		mActivity = activity;
	}
	
	/**
	 * Logs the event name at [group][head][zd], where head is the header index and zd the new
	 * sortType. The group follows listRange: 9 and 16, then 17 and 18, then any other. The CWSJ
	 * set uses a single group, and JJZQ logs nothing.
	 */
	private void doActionEvent(int head, int zd) {
		if(topType == TOP_TYPE_HQ) {
			if(listRange == 9 || listRange == 16) {
				LogEvent.w(mActivity, ActionEvent.ACTION_ZD_JJ_ZHQ[0][head][zd]);
				Log.d("HHP", ActionEvent.ACTION_ZD_JJ_ZHQ[0][head][zd]);
			} else if(listRange == 17 || listRange == 18) {
				LogEvent.w(mActivity, ActionEvent.ACTION_ZD_JJ_ZHQ[1][head][zd]);
				Log.d("HHP", ActionEvent.ACTION_ZD_JJ_ZHQ[1][head][zd]);
			} else {
				LogEvent.w(mActivity, ActionEvent.ACTION_HQ_ALL[0][head][zd]);
				Log.d("HHP", ActionEvent.ACTION_HQ_ALL[0][head][zd]);
			}
		} else if(topType == TOP_TYPE_ZCPM) {
			if(listRange == 9 || listRange == 16) {
				LogEvent.w(mActivity, ActionEvent.ACTION_ZCPM_ALL[4][head][zd]);
				Log.d("HHP", ActionEvent.ACTION_ZCPM_ALL[4][head][zd]);
			} else if(listRange == 17 || listRange == 18) {
				LogEvent.w(mActivity, ActionEvent.ACTION_ZCPM_ALL[5][head][zd]);
				Log.d("HHP", ActionEvent.ACTION_ZCPM_ALL[5][head][zd]);
			} else {
				LogEvent.w(mActivity, ActionEvent.ACTION_ZCPM_ALL[1][head][zd]);
				Log.d("HHP", ActionEvent.ACTION_ZCPM_ALL[1][head][zd]);
			}
		} else if(topType == TOP_TYPE_ZJLX) {
			if(listRange == 9 || listRange == 16) {
				LogEvent.w(mActivity, ActionEvent.ACTION_ZJLX_ALL[4][head][zd]);
				Log.d("HHP", ActionEvent.ACTION_ZJLX_ALL[4][head][zd]);
			} else if(listRange == 17 || listRange == 18) {
				LogEvent.w(mActivity, ActionEvent.ACTION_ZJLX_ALL[5][head][zd]);
				Log.d("HHP", ActionEvent.ACTION_ZJLX_ALL[5][head][zd]);
			} else {
				LogEvent.w(mActivity, ActionEvent.ACTION_ZJLX_ALL[1][head][zd]);
				Log.d("HHP", ActionEvent.ACTION_ZJLX_ALL[1][head][zd]);
			}
		} else if(topType == TOP_TYPE_CWSJ) {
			LogEvent.w(mActivity, ActionEvent.ACTION_CWSJ_ALL[1][head][zd]);
			Log.d("HHP", ActionEvent.ACTION_CWSJ_ALL[1][head][zd]);
		}
	}


}

/*
 * Shows one sector's ranking detail in a TableView: the sector's own row on top and a scrolling
 * window of member stocks below, in one of four column sets chosen by topType (TOP_TYPE_HQ, ZCPM,
 * ZJLX or CWSJ). The argument Bundle supplies the range, sort, type and sector stock.
 * onActivityCreated builds the chosen column set, measures the table to size the request window,
 * and wires the top tabs; a later tab change asks PadRankingFragment to rebuild the view. send()
 * pairs a one-row sector request with a member-window request and keeps both in autoHash for
 * acceptResponse and autoSend, while httpCompleted parses replies into staging lists.
 * setDataHandler copies those into the displayed lists and refreshes the table, and header clicks
 * and scroll-end events change sortIndex, sortType or the window before calling send() again.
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.elveza.android.network.resp.BKDetailList5028;
import com.elveza.android.network.resp.RespPackage5028;
import com.elveza.android.util.ActionEvent;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.android.util.RobotiumLogMessage;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.adapter.stocktable.RankingAdapter;
import com.elveza.gpad.adapter.stocktable.RankingAdapterCWSJ;
import com.elveza.gpad.adapter.stocktable.RankingAdapterHQ;
import com.elveza.gpad.adapter.stocktable.RankingAdapterZCPM;
import com.elveza.gpad.adapter.stocktable.RankingAdapterZJLX;
import com.elveza.gpad.bean.stocktable.RankingStockInfo;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.mocha.fragment.PadHSBKFragment;
import com.elveza.gpad.mocha.fragment.PadRankingFragment;
import com.elveza.gpad.ui.FeelEndScrollView;
import com.elveza.gpad.ui.TableView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Lint's ValidFragment check is suppressed because the only constructor takes the argument Bundle
 * directly rather than reading getArguments().
 */
@SuppressLint("ValidFragment")
public class FragmentRankingBKDetail extends FragmentMarketBase {

	private Button btnTopBack;

	/**
	 * Inflated in onCreateView; every findViewById in initView* and initNavigationbar goes through
	 * it, so those must run after onCreateView.
	 */
	View Root;

	/**
	 * Set in onAttach and used for resources in initView*, for header colors and for LogEvent, so
	 * it must be set before onActivityCreated.
	 */
	Activity mActivity;

	private LinearLayout NavigationbarView_Top;

	/**
	 * Indexed the same way as arrayOfBtnID_Top, so index i is the button for top type i;
	 * initNavigationbar fills it and toggles arrayOfBtn_Top[topType].
	 */
	private RadioButton[] arrayOfBtn_Top;
	/**
	 * Sends the request pair in send() and autoSend() and maps a finished response back through
	 * getResps in httpCompleted.
	 */
	private CommResps resps = new CommResps();

	private static final String TAG = "RankingList";
	private LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(TAG);
	/**
	 * Holds the map returned by resps.sendReqs; autoSend reads keys "1" and "2", and
	 * acceptResponse accepts only those two requests.
	 */
	private Hashtable<String, RequestInterface> autoHash = new Hashtable<String, RequestInterface>();
	/**
	 * Maps stock code to the last price seen; rebuilt in setData and handed to the parser so each
	 * new row can be compared with its earlier price.
	 */
	private Hashtable<String, Integer> previousStocks = new Hashtable<String, Integer>();
	/**
	 * Looked up by stock code while setData(byte[]) parses rows; a code with no entry gives null
	 * to formatHasAnnouncements.
	 */
	private Hashtable<String, Boolean> mAnnouncements = new Hashtable<String, Boolean>();

	/**
	 * Overwritten from the Bundle with 10 as its default there; 35 and 102 switch httpCompleted to
	 * raw parsing and change needAutoSend, and 9, 16, 17 and 18 skip the opening header click in
	 * initCacheDateCnt.
	 */
	private byte listRange = 0;

	/** 标题名字 */
	private String titleName = "";
	/** 行情TABLE的HEADER名字 */
	private String[] headerHQ = { "最新", "涨幅", "涨跌", "总手", "金额", "换手%", "涨速%", "市盈率",
			"总市值", "所属行业", "现手", "振幅%", "量比", "委比%", "内盘", "外盘", "市净率", "总股本",
			"流通股本", "流通市值" };

	/**
	 * Parallel to headerHQ, 20 entries each: clicking column i sends mHeaderSortFieldHQ[i] as
	 * sortIndex, so column 1 sorts by 4 and column 3 by 9.
	 */
	private int[] mHeaderSortFieldHQ = { 3, 4, 5, 9, 11, 14, 13, 12, 23, 8, 10,
			20, 15, 176, 27, 26, 21, 22, 24, 25 };

	/** 增仓排名的HEADER名字 */
	private String[] headerZCPM = { "最新", "涨幅", "所属行业", "增仓占比", "排名", "排名变化", "涨幅",
			"增仓占比", "排名", "排名变化", "涨幅", "增仓占比", "排名", "排名变化", "涨幅", "增仓占比", "排名", "排名变化",
			"涨幅" };

	/**
	 * Parallel to headerZCPM, 19 entries each; after the first three columns the headers repeat in
	 * groups of four while the sort fields run 62 to 77 in order.
	 */
	private int[] mHeaderSortFieldZCPM = { 3, 4, 8, 62, 63, 64, 65, 66, 67, 68,
			69, 70, 71, 72, 73, 74, 75, 76, 77 };

	/** 主力资金流入的HEADER名字 */
	private String[] headerZJLX = { "最新", "涨幅", "主力净流入", "集合竞价", "流入", "流出",
			"净额", "净占比%", "流入", "流出", "净额", "净占比%", "流入", "流出", "净额", "净占比%",
			"流入", "流出", "净额", "净占比%" };

	/**
	 * Parallel to headerZJLX, 20 entries each; columns 8 to 11 map to 167 to 170, and the others
	 * in the same stretch map to 78 to 91.
	 */
	private int[] mHeaderSortFieldZJLX = { 3, 4, 78, 79, 80, 81, 82, 83, 167,
			168, 169, 170, 84, 85, 86, 87, 88, 89, 90, 91 };

	/** 财务数据的HEADER名字 */
	private String[] headerCWSJ = { "更新日期", "总股本", "流通A股", "人均持股数", "每股收益",
			"每股净资产", "加权净资产收益率", "营业收入", "营业收入同比", "营业利润", "投资收益", "利润总额", "股东权益",
			"净利润同比", "未分配利润", "每股未分配利润", "销售毛利率", "流动资产", "固定资产", "总资产", "无形资产",
			"总负债", "流动负债", "长期负债", "资产负债率", "净利润", "股东权益比", "公积金", "每股公积金", "流通B股",
			"H股", "上市日期" };

	/**
	 * Parallel to headerCWSJ, 32 entries each; all four sort tables hold only positive values, so
	 * the setClickable(false) branch in initView* never fires for them.
	 */
	private int[] mHeaderSortFieldCWSJ = { 40, 22, 61, 53, 32, 39, 33, 58, 42,
			57, 54, 49, 35, 37, 55, 144, 41, 51, 46, 60, 56, 59, 50, 44, 43,
			48, 36, 45, 38, 52, 47, 34 };

	/**
	 * The values equal the tab indexes in arrayOfBtnID_Top and are compared with topType; they are
	 * instance fields, so getRequest5028 and doActionEvent also use the literals 1 to 3 for the
	 * same types.
	 */
	public final byte TOP_TYPE_HQ = 0;
	public final byte TOP_TYPE_ZCPM = 1;
	public final byte TOP_TYPE_ZJLX = 2;
	public final byte TOP_TYPE_CWSJ = 3;
	/**
	 * Index of the tab currently checked; Top_OnCheckListener uses it to decide which buttons to
	 * uncheck.
	 */
	private int mCurrentTop = TOP_TYPE_HQ;
	private int mOldCurrentTop = TOP_TYPE_HQ;
	/**
	 * Tab Label Array
	 */
	private final int arrayOfBtnID_Top[] = { R.id.btn_rankinglist_hq,
			R.id.btn_rankinglist_zcpm, R.id.btn_rankinglist_zjlx,
			R.id.btn_rankinglist_cwsj };

	/**
	 * True means the next checked event is the programmatic toggle from initNavigationbar, which
	 * must not trigger a rebuild.
	 */
	private boolean bFirstRun = true;

	/**
	 * Keeps one tab checked by hand: checking button k unchecks every other button, and unchecking
	 * a button unchecks all but mCurrentTop, so the current tab stays on.
	 */
	private CompoundButton.OnCheckedChangeListener Top_OnCheckListener = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			for (int i = 0; i < arrayOfBtn_Top.length; i++) {
				if (buttonView == arrayOfBtn_Top[i]) {
					if (isChecked) {

						mCurrentTop = i;

						arrayOfBtn_Top[i].setChecked(true);

						// topType is updated before the rebuild so initFragmentBKDetail receives
						// the newly chosen type.
						topType = (byte) mCurrentTop;

						// The first check comes from toggle() in initNavigationbar. It only clears
						// bFirstRun. A later tab change rebuilds the detail view through
						// PadRankingFragment, the host that opened it, and sets bFirstRun back to
						// true for the new fragment's first event.
						if (!bFirstRun) {

							PadRankingFragment.mSelf.initFragmentBKDetail(stock,
									topType);
							bFirstRun = true;

						} else {
							bFirstRun = false;
						}

					}
				} else if (mCurrentTop != i || isChecked) {
					// Runs for every non-clicked button; with isChecked true all of them are
					// cleared, and with isChecked false only those other than mCurrentTop are
					// cleared.
					arrayOfBtn_Top[i].setChecked(false);
				}
			}
		}

	};
	/**
	 * Member rows shown by the table; replaced by a shallow ArrayList clone of copyList2 each time
	 * setDataHandler runs.
	 */
	private ArrayList<RankingStockInfo> bkDetailList;

	/**
	 * Staging list for member rows from the latest parse; setData swaps it for the parser's list,
	 * and only the clone reaches the table.
	 */
	private ArrayList<RankingStockInfo> copyList2;

	/**
	 * Staging list for the sector row; setData(byte[]) also reads it to remember old prices before
	 * refilling it.
	 */
	private List<RankingStockInfo> copyList;

	/**
	 * Displayed sector row; the item click handler reads bkRowList.get(0) as the first entry of
	 * the stock list.
	 */
	private List<RankingStockInfo> bkRowList;

	/**
	 * Shows the right header again; initView posts it with a 500 ms delay and resetHandler posts
	 * it right away.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			showHeadView();
		};
	};

	/**
	 * Requests the sector row and the current member window in one batch, with sortIndex,
	 * sortType, mRequestPosition and mRequestCount as they stand.
	 */
	protected void send() {
		Logger.d(RobotiumLogMessage.SORT_CLICK + "_" + sortType + "_"
				+ sortIndex + "_" + titleName);
		// Does nothing while mCacheDataCount is 0; the measured run in initCacheDateCnt sets it to
		// 10 or 20 before its first send.
		if (mCacheDataCount != 0) {
			// No progress indicator while the table sits at an end, where the reach-end listener
			// handles progress itself.
			if (!mTableView.isOnEnd()) {
				startProgress();
			}
			StructRequest Request5028, temp[];
			RequestInterface request;
			Map<String, RequestInterface> map;

			// A one-element list with the sector code, so the sector request covers exactly one
			// row.
			Vector<String> BKList = new Vector<String>(1);
			BKList.add(bkCode);

			// The sector request goes first and the member window second in the batch passed to
			// sendReqs.
			StructRequest BKListRequest = getRequest5028BKFree(BKList);

			Request5028 = getRequest5028();
			temp = new StructRequest[] { BKListRequest, Request5028 };
			// This CommonRequest is used only for the hash code in the log line; the batch sent is
			// temp through resps.sendReqs.
			request = new CommonRequest(temp, 0, true, true);
			log4j.info("RankingList sendRequest in activity,reqID is==>>"
					+ request.hashCode());
			map = resps.sendReqs(temp, this);

			// Clearing first drops the previous pair, so a late response to an older send is
			// refused by acceptResponse.
			autoHash.clear();
			autoHash.putAll(map);
		}
	}

	/**
	 * The sector's own row: its one code from position 0, whatever window the members show.
	 */
	public StructRequest getRequest5028BKFree(Vector<String> BKList) {

		// Every branch passes the same arguments: start 0, count BKList.size() (1 from send()) and
		// topType as the type, so the sector row ignores the member window.
		if (topType == TOP_TYPE_HQ) {
			return ReqPackage5028.createBKFreeStockListReq(0, sortIndex,
					sortType, 0, BKList.size(), BKList, topType);
		} else if (topType == TOP_TYPE_ZCPM) {
			return ReqPackage5028.createBKFreeStockListReq(0, sortIndex,
					sortType, 0, BKList.size(), BKList, topType);
		} else if (topType == TOP_TYPE_ZJLX) {
			return ReqPackage5028.createBKFreeStockListReq(0, sortIndex,
					sortType, 0, BKList.size(), BKList, topType);
		} else if (topType == TOP_TYPE_CWSJ) {
			return ReqPackage5028.createBKFreeStockListReq(0, sortIndex,
					sortType, 0, BKList.size(), BKList, topType);
		}

		return ReqPackage5028.createBKFreeStockListReq(0, sortIndex, sortType,
				0, BKList.size(), BKList, topType);
	}

	public StructRequest getRequest5028() {

		// Asks for mRequestCount member rows from mRequestPosition in the sector whose number is
		// bkCode without its first two characters, parsed as a short; with "AB0123" that is 123,
		// and a non-numeric rest or a value over 32767 throws NumberFormatException.
		if (topType == TOP_TYPE_HQ) {
			return ReqPackage5028.createCommonListPadReq(listRange, sortIndex,
					sortType, mRequestPosition, mRequestCount, 0,
					Short.parseShort(bkCode.substring(2)));
		} else if (topType == 1) {
			return ReqPackage5028.createCommonListPadReq(listRange, sortIndex,
					sortType, mRequestPosition, mRequestCount, 1,
					Short.parseShort(bkCode.substring(2)));
		} else if (topType == 2) {
			return ReqPackage5028.createCommonListPadReq(listRange, sortIndex,
					sortType, mRequestPosition, mRequestCount, 2,
					Short.parseShort(bkCode.substring(2)));
		} else if (topType == 3) {
			return ReqPackage5028.createCommonListPadReq(listRange, sortIndex,
					sortType, mRequestPosition, mRequestCount, 3,
					Short.parseShort(bkCode.substring(2)));
		}

		return ReqPackage5028.createCommonListPadReq(listRange, sortIndex,
				sortType, mRequestPosition, mRequestCount, 0,
				Short.parseShort(bkCode.substring(2)));
	}

	/**
	 * Rebuilds NearStockManager's list from the rows on screen and opens the chart for the clicked
	 * one, so the chart can step through neighbours.
	 */
	private TableView.OnTableItemClickListener itemClickListener = new TableView.OnTableItemClickListener() {
		public void onItemClick(boolean isTopRow, AdapterView<?> parent,
				View view, int position, long id) {
			NearStockManager.init();
			// The sector row becomes entry 0; an empty bkRowList makes get(0) throw
			// IndexOutOfBoundsException.
			RankingStockInfo s = bkRowList.get(0);
			NearStockManager.add(s.getCode(), s.getName(),
					s.getCurrentPrice(), s.getDelta(), s.getRate(),
					s.getmMaxPrice(), s.getmMinPrice(), s.getmChangeHand(),
					s.getmTotalHand(), s.getHighPriceColor(),
					s.getLowPriceColor(), s.getPriceColor());

			// Only the loaded window is added, so entry indexes match positions within the window,
			// not within the full ranking.
			for (RankingStockInfo s1 : bkDetailList) {
				NearStockManager.add(s1.getCode(), s1.getName(),
						s1.getCurrentPrice(), s1.getDelta(), s1.getRate(),
						s1.getmMaxPrice(), s1.getmMinPrice(),
						s1.getmChangeHand(), s1.getmTotalHand(),
						s1.getHighPriceColor(), s1.getLowPriceColor(),
						s1.getPriceColor());
			}

			// Member positions shift by one because entry 0 is the sector row: clicking member row
			// 3 sets position 4, and the top row sets 0.
			if (!isTopRow)
				NearStockManager.setCurrentPosition(position + 1);
			else
				NearStockManager.setCurrentPosition(0);
			// getPreviousStock is called before getNextStock, and the Stock returned by
			// getNextStock is the one opened.
			NearStockManager.getPreviousStock();
			Stock mStock = NearStockManager.getNextStock();
			// A null from getNextStock opens nothing.
			if (mStock != null) {
				Logger.d("Stock code = " + mStock.getCode() + " Stock name = "
						+ mStock.getStockName());
				CustomFragmentManger.openChartFragment(true,
						getFragmentManager(), "chart", mStock);
			}
		}

	};

	/**
	 * Last package parsed by getPackage5028 for a known topType.
	 */
	BKDetailList5028 mBKDetailList5028;

	/**
	 * headerView, headerLayout and sortArrow are parallel arrays sized to header.length and
	 * refilled by whichever initView* runs.
	 */
	private TextView[] headerView;

	private LinearLayout[] headerLayout;

	private ImageView[] sortArrow;

	private RankingAdapter adapter;

	/**
	 * Points at one of the four header arrays, chosen by topType in initView.
	 */
	private String[] header;

	/**
	 * Marks the column whose sort is active; a click sets its own entry and clears every other
	 * pressed one.
	 */
	boolean[] isPressed;

	/**
	 * Points at the sort table matching header, so index i gives column i's sortIndex.
	 */
	private int[] mHeaderSortField;

	/**
	 * A value of 1 makes the opening request keep the Bundle's sort while highlighting column 1.
	 */
	private byte fromMain;

	/**
	 * Must be 0 to 3: it indexes arrayOfBtn_Top, picks the initView*, request type, parser type
	 * and ActionEvent table.
	 */
	private byte topType;

	/**
	 * The sector whose stock number becomes bkCode; passed back to PadRankingFragment when the tab
	 * changes.
	 */
	private Stock stock;

	/**
	 * Sent as the sole element of the sector request and, without its first two characters, as the
	 * sector number of the member request.
	 */
	private String bkCode;

	boolean isLooked_config;

	SharedPreferences sp;

	/**
	 * A null Bundle leaves every field at its declared default; a Bundle without "stock" fails at
	 * stock.getStockNum().
	 */
	public FragmentRankingBKDetail(Bundle argumnets) {
		if (argumnets != null) {
			listRange = argumnets.getByte("listRange", (byte) 10);
			titleName = argumnets.getString("titleName");
			sortType = argumnets.getByte("sortType", (byte) 0);
			sortIndex = argumnets.getByte("sortIndex", (byte) 0);
			fromMain = argumnets.getByte("fromMain", (byte) 0);
			topType = argumnets.getByte("topType", (byte) 0);
			stock = (Stock) argumnets.getSerializable("stock");
			bkCode = stock.getStockNum();
		}
	}

	/**
	 * Only inflates; views are looked up later in onActivityCreated because mActivity and Root are
	 * both needed there.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Root = inflater.inflate(R.layout.quote_ranking_list_bkdetail, container,
				false);

		return Root;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * initView must come first because it creates mTableView and the header arrays that
	 * initCacheDateCnt's delayed run uses; initNavigationbar then wires the tabs.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initView();
		initCacheDateCnt(mTableView);
		initNavigationbar();

	}

	/**
	 * Binds the back button and the four tab buttons, then checks the tab for topType.
	 */
	private void initNavigationbar() {

		NavigationbarView_Top = (LinearLayout) Root
				.findViewById(R.id.rankinglist_top_navigationbar);
		NavigationbarView_Top.setVisibility(View.VISIBLE);

		btnTopBack = (Button) Root.findViewById(R.id.btnTopBack);
		btnTopBack.setVisibility(View.VISIBLE);
		btnTopBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.d("Back!!");

				// PadRankingFragment.mSelf may be null, in which case the back button does
				// nothing.
				if (PadRankingFragment.mSelf != null) {
					PadRankingFragment.mSelf.removeFragmentBKDetail();
					PadRankingFragment.mSelf.showTopNavigation3();
				}

			}
		});

		arrayOfBtn_Top = new RadioButton[arrayOfBtnID_Top.length];

		for (int i = 0; i < arrayOfBtnID_Top.length; i++) {
			arrayOfBtn_Top[i] = (RadioButton) NavigationbarView_Top
					.findViewById(arrayOfBtnID_Top[i]);
			arrayOfBtn_Top[i].setOnCheckedChangeListener(Top_OnCheckListener);
		}
		bFirstRun = true;
		// bFirstRun is true just before this, so the check event it fires only clears the flag and
		// does not rebuild.
		arrayOfBtn_Top[topType].toggle();
	}

	/**
	 * A topType outside 0 to 3 runs no initView*, leaving the header arrays unset.
	 */
	@SuppressLint("ResourceAsColor")
	private void initView() {

		if (topType == TOP_TYPE_HQ) {
			initViewHQ();
		} else if (topType == TOP_TYPE_ZCPM) {
			initViewZCPM();
		} else if (topType == TOP_TYPE_ZJLX) {
			initViewZJLX();
		} else if (topType == TOP_TYPE_CWSJ) {
			initViewCWSJ();
		}

		// The right header stays hidden until the handler message posted just below shows it 500
		// ms later.
		mTableView.hideRightHeader();

		handler.sendEmptyMessageDelayed(0, 500);

	}

	private void showHeadView() {
		mTableView.showRightHeader();
	}

	/**
	 * handleMessage runs on the looper of the thread that created the fragment, and msg.what
	 * carries the total row count.
	 */
	private Handler setDataHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Shallow clones keep the displayed lists apart from the staging lists, which setData
			// clears on the next response.
			bkRowList = (ArrayList<RankingStockInfo>) ((ArrayList<RankingStockInfo>) copyList).clone();
			bkDetailList = (ArrayList<RankingStockInfo>) copyList2.clone();
			mTotalCount = msg.what;
			setEndProgressBar();
			// The first argument is true when the returned window starts somewhere other than the
			// previous one: start 0 with a request at 10 gives true. mItemStartPosition is updated
			// only afterwards so this comparison uses the old start.
			mTableView.notifyDataSetChanged(
					mItemStartPosition != mRequestPosition, bkRowList,
					bkDetailList);
			// Cleared on each new data; resetHandler sets it back to true three seconds after the
			// response.
			adapter.setReset(false);
			mItemStartPosition = mRequestPosition;// 将返回的开始位置更新为当前起始位置
			super.handleMessage(msg);
			Logger.d(RobotiumLogMessage.SORT_COMPLETE + "_" + sortType + "_"
					+ sortIndex + "_" + titleName);
			if (RobotiumLogMessage.isAutoSend) {
				Logger.d(RobotiumLogMessage.AUTOSEND_COMPLETE + "_" + titleName);
				RobotiumLogMessage.isAutoSend = false;
			}
		}
	};

	/**
	 * Stores the parsed lists as staging lists and posts them to setDataHandler; a null package
	 * posts nothing and returns null.
	 */
	public List<RankingStockInfo> setData(BKDetailList5028 iPackage5028) {
		if (iPackage5028 != null) {
			Logger.d(RobotiumLogMessage.HAS_DATA + "_" + titleName);
			previousStocks.clear();
			// Clearing the old staging lists is harmless to the table because setDataHandler
			// showed clones of them.
			copyList.clear();
			copyList2.clear();
			copyList = iPackage5028.getTopStockInfoList();
			copyList2 = iPackage5028.getDetailStockInfoList();

			if (copyList != null) {
				for (int i = 0; i < copyList.size(); i++) {

					RankingStockInfo s = copyList.get(i);
					// Both the sector row and the members go into previousStocks, so the next
					// parse can compare each code with this response's price.
					previousStocks.put(s.getCode(), s.getPrice());
				}
			}
			if (copyList2 != null) {

				for (int i = 0; i < copyList2.size(); i++) {
					RankingStockInfo s = copyList2.get(i);
					previousStocks.put(s.getCode(), s.getPrice());
				}
			}

			// The total count travels as msg.what so setDataHandler can set mTotalCount on its own
			// thread.
			setDataHandler.sendEmptyMessage(iPackage5028.getTotalCount());
			return copyList;
		}
		return null;
	}

	/**
	 * Runs three seconds after each response: sets the adapter's reset flag, shows the right
	 * header and refreshes without a position change.
	 */
	private Handler resetHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			adapter.setReset(true);
			handler.sendEmptyMessage(0);
			mTableView.notifyDataSetChanged(false, bkRowList, bkDetailList);
			Log.d("scroll", "notifyDataSetChanged:2");
			super.handleMessage(msg);
		}
	};

	/**
	 * Repeats the last pair sent by send() and flags isAutoSend so setDataHandler logs the
	 * auto-send completion once.
	 */
	protected void autoSend() {
		RobotiumLogMessage.isAutoSend = true;
		Logger.d(RobotiumLogMessage.AUTOSEND_START + "_" + titleName);
		resps.sendReqs2(autoHash.get("1"), autoHash.get("2"), null, this);

	}

	/**
	 * Accepts only the two requests from the latest send(), matched by equals against autoHash.
	 */
	@Override
	public boolean acceptResponse(RequestInterface request) {
		log4j.info("acceptResponse in RankinglistActivity !! reqId is==>>"
				+ request.hashCode());
		return request.equals(autoHash.get("2"))
				|| request.equals(autoHash.get("1"));
	}

	/**
	 * Only CommonResponse results are handled; progress is closed and requestSuccess set only when
	 * getResps returns a response.
	 */
	@Override
	public void httpCompleted(ResponseInterface re) {
		if (re instanceof CommonResponse) {
			CommonResponse resp = resps.getResps(re);

			if (resp != null) {

				// Ranges 102 and 35 carry raw bytes under 2113 and go through setData(byte[]); all
				// others are parsed by getPackage5028.
				if (listRange != 102 && listRange != 35) {
					Logger.d(RobotiumLogMessage.SORT_COMPLETE + "_" + sortType
							+ "_" + sortIndex + "_" + titleName);
					mPackage5208 = getPackage5028(resp);

					setData(mPackage5208);
					reset();
				} else {
					byte tmp[] = resp.getData(2113);
					if (tmp != null) {
						setData(tmp);
						reset();
					}
				}

				closeProgress();
				requestSuccess = true;
				log4j.info("RankingList http compelete ");
			}
		}
	}

	/**
	 * Last package passed to setData from httpCompleted.
	 */
	private BKDetailList5028 mPackage5208;

	/**
	 * For a topType of 0 to 3 the parser gets that type and the result is kept in
	 * mBKDetailList5028; any other value is parsed as type 0 and not kept.
	 */
	public BKDetailList5028 getPackage5028(CommonResponse resp) {
		BKDetailList5028 packageBKDetailList;

		if (topType == TOP_TYPE_HQ || topType == TOP_TYPE_ZCPM
				|| topType == TOP_TYPE_ZJLX || topType == TOP_TYPE_CWSJ) {
			mBKDetailList5028 = RespPackage5028.getPackageBKDetailList(resp,
					previousStocks, topType);
			packageBKDetailList = mBKDetailList5028;
		} else {
			packageBKDetailList = RespPackage5028.getPackageBKDetailList(resp,
					previousStocks, 0);
		}

		return packageBKDetailList;
	}

	boolean isRun = false;

	/**
	 * The 3000 ms delay puts the reset refresh after the setDataHandler refresh, which is posted
	 * without delay.
	 */
	private void reset() {
		resetHandler.sendEmptyMessageDelayed(0, 3000);
	}

	/**
	 * Range 35 uses CheckHKNeedRefreshData, 102 always refreshes, and every other range uses
	 * CheckNeedRefreshData.
	 */
	@Override
	protected boolean needAutoSend() {
		return listRange == 35 ? CheckHKNeedRefreshData()
				: listRange == 102 ? true : CheckNeedRefreshData();
	}

	/**
	 * Keeps the activity before onActivityCreated reads resources through it.
	 */
	public void onAttach(android.app.Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	};

	/**
	 * Auto-refresh runs only while the fragment is resumed; onPause stops it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		startAutoSend();

	}

	/**
	 * 根据表格可见行数确定缓存条数，然后发出首次请求
	 */
	private void initCacheDateCnt(final TableView view) {
		// The 100 ms delay lets the table get its laid-out height before rows are counted.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				float height = view.getHeight();
				float rowHeight = view.getRowHeight();
				float headHeight = view.getHeadHeight();
				// Rows that fit below the header: height 600, header 40 and row 40 give 14, so 20
				// rows are cached; height 400 gives 9 and 10 rows. A row height of 0 gives
				// Infinity or NaN rather than an exception, so 20 or 10.
				float rowNum = (height - headHeight) / rowHeight;
				if (rowNum > 10.0F) {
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
				// The opening request is made by a simulated header click only when listRange is
				// none of 35, 102, 9, 16, 17 or 18; otherwise send() uses the Bundle's sort
				// directly.
				if (listRange != 35 && listRange != 102) {
					if (listRange != 9 && listRange != 16 && listRange != 17
							&& listRange != 18) {
						// Pre-pressing column 1 sends the click into its toggle branch, which
						// flips sortType back: Bundle sortType 0 becomes 1 here and 0 again in the
						// click, and sortIndex keeps the Bundle's value.
						if (fromMain == 1) {
							sortType ^= 1;
							isPressed[1] = true;
							headerLayout[1].performClick();
						} else if (topType == 1) {
							// Two clicks on column 4: the first sets sortIndex 63 and sortType 0
							// and sends, the second switches to sortType 1 and sends again, and
							// only that second pair stays in autoHash.
							headerLayout[4].performClick();
							headerLayout[4].performClick();
						} else if (topType == 2) {
							// One click on column 2 sorts by 78 with sortType 0.
							headerLayout[2].performClick();
						} else if (topType == 0) {
							// One click on column 1 sorts by 4 with sortType 0.
							headerLayout[1].performClick();
						} else {
							// topType 3 has no opening click and keeps the Bundle's sortIndex and
							// sortType.
							send();
						}
					} else {
						send();
					}
				} else {
					send();
				}
			}
		}, 100);
	}

	/**
	 * Stops auto-refresh and cleans TimeManager so nothing is requested while paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
		stopAutoSend();
		TimeManager.clean();
	}

	/**
	 * Reports the failure, then retries the last pair only when the message equals the fixed
	 * timeout text and no sector row has loaded yet; a null message never matches.
	 */
	@Override
	public void exception(Exception e, HttpHandler handler) {
		failProgress(e.getMessage());
		if ("网络连接超时...".equals(e.getMessage()) && bkRowList.size() == 0) {
			autoSend();
		}
	}

	/**
	 * Stored under "0", which send() clears along with the rest of autoHash.
	 */
	public void setAutoRequest(RequestInterface request) {

		autoHash.put("0", request);
	}

	/**
	 * The top bar shows when the window does not start at row 0, and the bottom bar when rows
	 * remain after it: start 10 with 20 rows of 45 shows both.
	 */
	private void setEndProgressBar() {
		int topProgressBarVisibility = View.GONE, bottomProgressBarVisibility = View.GONE;
		if (mRequestPosition > 0) {
			topProgressBarVisibility = View.VISIBLE;
		}
		if (mRequestPosition + bkDetailList.size() < mTotalCount) {
			bottomProgressBarVisibility = View.VISIBLE;
		}
		mTableView.setTopProgressBarVisibility(topProgressBarVisibility);
		mTableView.setBottomProgressBarVisibility(bottomProgressBarVisibility);
	}

	/**
	 * Creates the data lists before the adapter so the adapter and the table start on the same
	 * list objects, then binds 20 header columns to mHeaderSortFieldHQ.
	 */
	public void initViewHQ() {

		header = headerHQ;
		mHeaderSortField = mHeaderSortFieldHQ;

		isPressed = new boolean[header.length];
		headerLayout = new LinearLayout[header.length];// 头
		headerView = new TextView[header.length];
		sortArrow = new ImageView[header.length];
		copyList2 = new ArrayList<RankingStockInfo>();
		bkRowList = new ArrayList<RankingStockInfo>();
		copyList = new ArrayList<RankingStockInfo>();
		bkDetailList = new ArrayList<RankingStockInfo>();

		mTableView = (TableView) Root.findViewById(R.id.listview);

		Paint paint = new Paint();
		paint.setTextSize(mActivity.getResources().getDimensionPixelSize(
				R.dimen.rankinglistrow_text_size_middle));
		// The first column is as wide as the sample text at the row text size plus 10 pixels.
		mTableView.setLeftPartWidth(((int) paint.measureText("长虹CWB1") + 10));// 设置第一列宽度
		mTableView.setLeftHeader(R.layout.leftsortheader, titleName);
		mTableView.setRightHeader(R.layout.rightsortheader_20cols);
		mTableView.setCacheDataCount(mCacheDataCount);
		mTableView.setOnTableItemClickListener(itemClickListener);
		mTableView
				.setOnPositionChangeListener(new TableView.OnPositionChangeListener() {

					private int mPreviousFirstPosition = 0;

					@Override
					public void onChange(int startPosition, int visibleItemCount) {
						// first is the 1-based absolute row at the top: start 10, startPosition 5
						// and 8 visible rows show 16~23; the toast appears only when first
						// changes.
						int first = mItemStartPosition + startPosition + 1;
						if (first != mPreviousFirstPosition) {
							mPreviousFirstPosition = first;
							int last = first + visibleItemCount - 1;
							String text = "当前显示：" + first + "~" + last + " 总共："
									+ mTotalCount;
							if (sToast == null) {
								sToast = Toast
										.makeText(
												getActivity(),
												text,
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

					@Override
					public void onReachEnd(int whichEnd) {
						// whichEnd 0 is the top: with cache 10 and start 20 it asks for 20 rows
						// from 10, overlapping the current window by 10.
						if (whichEnd == 0) {
							if (mItemStartPosition > 0) {
								mRequestPosition = mItemStartPosition
										- mCacheDataCount;
								mRequestCount = mCacheDataCount << 1;
								closeProgress();
								send();
							}
						} else if (whichEnd == 1) {
							// whichEnd 1 is the bottom, used only while rows remain: start 0, 20
							// rows, total 45 asks for 20 rows from 10.
							if (mItemStartPosition + bkDetailList.size() < mTotalCount) {
								mRequestPosition = mItemStartPosition
										+ bkDetailList.size() - mCacheDataCount;
								mRequestCount = mCacheDataCount << 1;
								send();
							}
							// In this view closeProgress runs after send and also when no rows
							// remain.
							closeProgress();
						}
					}
				});

		// Posted so widths are known: the full right part is the visible width times columns over
		// 8, so 800 pixels and 20 columns give 2000.
		mTableView.post(new Runnable() {
			@Override
			public void run() {
				mTableView.setRightPartActualWidth((int) (mTableView
						.getRightPartWidth() * header.length / 8));
				mTableView.notifyDataSetChanged(false, bkRowList, bkDetailList);
				Log.d("scroll", "notifyDataSetChanged:0");
			}
		});

		adapter = new RankingAdapterHQ(getActivity(), bkRowList, bkDetailList);
		mTableView.setTableAdapter(adapter);

		int headerLayoutIDs[] = { R.id.headerlayout1, R.id.headerlayout2,
				R.id.headerlayout3, R.id.headerlayout4, R.id.headerlayout5,
				R.id.headerlayout6, R.id.headerlayout7, R.id.headerlayout8,
				R.id.headerlayout9, R.id.headerlayout10, R.id.headerlayout11,
				R.id.headerlayout12, R.id.headerlayout13, R.id.headerlayout14,
				R.id.headerlayout15, R.id.headerlayout16, R.id.headerlayout17,
				R.id.headerlayout18, R.id.headerlayout19, R.id.headerlayout20 };

		int headViewIDs[] = { R.id.headview1, R.id.headview2, R.id.headview3,
				R.id.headview4, R.id.headview5, R.id.headview6, R.id.headview7,
				R.id.headview8, R.id.headview9, R.id.headview10,
				R.id.headview11, R.id.headview12, R.id.headview13,
				R.id.headview14, R.id.headview15, R.id.headview16,
				R.id.headview17, R.id.headview18, R.id.headview19,
				R.id.headview20 };

		int sortArrowIDs[] = { R.id.sortarrow1, R.id.sortarrow2,
				R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5,
				R.id.sortarrow6, R.id.sortarrow7, R.id.sortarrow8,
				R.id.sortarrow9, R.id.sortarrow10, R.id.sortarrow11,
				R.id.sortarrow12, R.id.sortarrow13, R.id.sortarrow14,
				R.id.sortarrow15, R.id.sortarrow16, R.id.sortarrow17,
				R.id.sortarrow18, R.id.sortarrow19, R.id.sortarrow20 };

		// The ID arrays must have at least header.length entries, since each index binds one
		// header column.
		int len = headerLayout.length;

		for (int i = 0; i < len; i++) {
			headerLayout[i] = (LinearLayout) Root
					.findViewById(headerLayoutIDs[i]);
			headerView[i] = (TextView) Root.findViewById(headViewIDs[i]);
			sortArrow[i] = (ImageView) Root.findViewById(sortArrowIDs[i]);
			headerLayout[i].setOnClickListener(headerClickHandler);
			sortArrow[i].setVisibility(View.GONE);
			// A negative sort field would make its column unclickable.
			if (mHeaderSortField[i] < 0)
				headerLayout[i].setClickable(false);
			headerView[i].setText(header[i]);
		}
	}

	/**
	 * Clicking a column starts a descending arrow on first press and toggles sortType between 0
	 * and 1 on repeat presses; any other pressed column is reset, and every click logs and calls
	 * send().
	 */
	private View.OnClickListener headerClickHandler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			for (int i = 0; i < headerLayout.length; i++) {
				if (headerLayout[i].equals(v)) {
					// Errors from the color lookup are ignored, so the sort still proceeds when
					// the text color cannot be set.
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

					// A new column always starts at sortType 0 with the down arrow and sets
					// sortIndex from mHeaderSortField.
					if (!isPressed[i]) {
						isPressed[i] = true;
						sortArrow[i].setBackgroundResource(R.drawable.sortdownarrow);

						sortIndex = mHeaderSortField[i];
						sortType = 0;

						doActionEvent(i, sortType);
						send();
					} else {
						// The same column again keeps sortIndex and only flips sortType, with the
						// arrow to match.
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

					// Only columns that were pressed are reset, so untouched headers keep their
					// color.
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
	 * Same wiring as initViewHQ with 19 columns, a two-line left header and a right width of 11
	 * columns per view; both reach-end branches close progress before send.
	 */
	public void initViewZCPM() {

		header = headerZCPM;
		mHeaderSortField = mHeaderSortFieldZCPM;

		isPressed = new boolean[header.length];
		headerLayout = new LinearLayout[header.length];// 头
		headerView = new TextView[header.length];
		sortArrow = new ImageView[header.length];

		mTableView = (TableView) Root.findViewById(R.id.listview);

		Paint paint = new Paint();
		paint.setTextSize(mActivity.getResources().getDimensionPixelSize(
				R.dimen.rankinglistrow_text_size_middle));
		mTableView.setLeftPartWidth(((int) paint.measureText("长虹CWB1") + 10));// 设置第一列宽度
		mTableView.setLeftHeader(R.layout.leftsortheader_2line, titleName);
		mTableView.setRightHeader(R.layout.rightsortheader_19cols);
		// The sort bar is made one row tall to fit the two-line left header.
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
							if (sToast == null) {
								sToast = Toast
										.makeText(
												getActivity(),
												text,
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

					@Override
					public void onReachEnd(int whichEnd) {
						if (whichEnd == 0) {
							if (mItemStartPosition > 0) {
								mRequestPosition = mItemStartPosition
										- mCacheDataCount;
								mRequestCount = mCacheDataCount << 1;
								closeProgress();
								send();
							}
						} else if (whichEnd == 1) {
							if (mItemStartPosition + bkDetailList.size() < mTotalCount) {
								mRequestPosition = mItemStartPosition
										+ bkDetailList.size() - mCacheDataCount;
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
				mTableView.setRightPartActualWidth((int) (mTableView
						.getRightPartWidth() * header.length / 11));
				mTableView.notifyDataSetChanged(false, bkRowList, bkDetailList);
				Log.d("scroll", "notifyDataSetChanged:0");
			}
		});

		// Lists are created after the listeners but before the adapter, which still gets the same
		// objects the posted runnable later refreshes.
		copyList2 = new ArrayList<RankingStockInfo>();
		bkRowList = new ArrayList<RankingStockInfo>();
		copyList = new ArrayList<RankingStockInfo>();
		bkDetailList = new ArrayList<RankingStockInfo>();

		adapter = new RankingAdapterZCPM(getActivity(), bkRowList, bkDetailList);

		mTableView.setTableAdapter(adapter);

		int headerLayoutIDs[] = { R.id.headerlayout1, R.id.headerlayout2,
				R.id.headerlayout3, R.id.headerlayout4, R.id.headerlayout5,
				R.id.headerlayout6, R.id.headerlayout7, R.id.headerlayout8,
				R.id.headerlayout9, R.id.headerlayout10, R.id.headerlayout11,
				R.id.headerlayout12, R.id.headerlayout13, R.id.headerlayout14,
				R.id.headerlayout15, R.id.headerlayout16, R.id.headerlayout17,
				R.id.headerlayout18, R.id.headerlayout19 };

		int headViewIDs[] = { R.id.headview1, R.id.headview2, R.id.headview3,
				R.id.headview4, R.id.headview5, R.id.headview6, R.id.headview7,
				R.id.headview8, R.id.headview9, R.id.headview10,
				R.id.headview11, R.id.headview12, R.id.headview13,
				R.id.headview14, R.id.headview15, R.id.headview16,
				R.id.headview17, R.id.headview18, R.id.headview19 };

		int sortArrowIDs[] = { R.id.sortarrow1, R.id.sortarrow2,
				R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5,
				R.id.sortarrow6, R.id.sortarrow7, R.id.sortarrow8,
				R.id.sortarrow9, R.id.sortarrow10, R.id.sortarrow11,
				R.id.sortarrow12, R.id.sortarrow13, R.id.sortarrow14,
				R.id.sortarrow15, R.id.sortarrow16, R.id.sortarrow17,
				R.id.sortarrow18, R.id.sortarrow19 };

		int len = headerLayout.length;

		for (int i = 0; i < len; i++) {
			headerLayout[i] = (LinearLayout) Root
					.findViewById(headerLayoutIDs[i]);
			headerView[i] = (TextView) Root.findViewById(headViewIDs[i]);
			sortArrow[i] = (ImageView) Root.findViewById(sortArrowIDs[i]);
			headerLayout[i].setOnClickListener(headerClickHandler);
			sortArrow[i].setVisibility(View.GONE);
			if (mHeaderSortField[i] < 0)
				headerLayout[i].setClickable(false);
			headerView[i].setText(header[i]);
		}
	}

	/**
	 * Same wiring as initViewZCPM with 20 columns, layout rightsortheader_20cols2 and a right
	 * width of 8 columns per view.
	 */
	public void initViewZJLX() {

		header = headerZJLX;
		mHeaderSortField = mHeaderSortFieldZJLX;

		isPressed = new boolean[header.length];
		headerLayout = new LinearLayout[header.length];// 头
		headerView = new TextView[header.length];
		sortArrow = new ImageView[header.length];

		mTableView = (TableView) Root.findViewById(R.id.listview);

		Paint paint = new Paint();
		paint.setTextSize(mActivity.getResources().getDimensionPixelSize(
				R.dimen.rankinglistrow_text_size_middle));
		mTableView.setLeftPartWidth(((int) paint.measureText("长虹CWB1") + 10));// 设置第一列宽度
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
							if (sToast == null) {
								sToast = Toast
										.makeText(
												getActivity(),
												text,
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

					@Override
					public void onReachEnd(int whichEnd) {
						if (whichEnd == 0) {
							if (mItemStartPosition > 0) {
								mRequestPosition = mItemStartPosition
										- mCacheDataCount;
								mRequestCount = mCacheDataCount << 1;
								closeProgress();
								send();
							}
						} else if (whichEnd == 1) {
							if (mItemStartPosition + bkDetailList.size() < mTotalCount) {
								mRequestPosition = mItemStartPosition
										+ bkDetailList.size() - mCacheDataCount;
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
				mTableView.setRightPartActualWidth((int) (mTableView
						.getRightPartWidth() * header.length / 8));
				mTableView.notifyDataSetChanged(false, bkRowList, bkDetailList);
				Log.d("scroll", "notifyDataSetChanged:0");
			}
		});

		copyList2 = new ArrayList<RankingStockInfo>();
		bkRowList = new ArrayList<RankingStockInfo>();
		copyList = new ArrayList<RankingStockInfo>();
		bkDetailList = new ArrayList<RankingStockInfo>();

		adapter = new RankingAdapterZJLX(getActivity(), bkRowList, bkDetailList);
		mTableView.setTableAdapter(adapter);

		int headerLayoutIDs[] = { R.id.headerlayout1, R.id.headerlayout2,
				R.id.headerlayout3, R.id.headerlayout4, R.id.headerlayout5,
				R.id.headerlayout6, R.id.headerlayout7, R.id.headerlayout8,
				R.id.headerlayout9, R.id.headerlayout10, R.id.headerlayout11,
				R.id.headerlayout12, R.id.headerlayout13, R.id.headerlayout14,
				R.id.headerlayout15, R.id.headerlayout16, R.id.headerlayout17,
				R.id.headerlayout18, R.id.headerlayout19, R.id.headerlayout20 };

		int headViewIDs[] = { R.id.headview1, R.id.headview2, R.id.headview3,
				R.id.headview4, R.id.headview5, R.id.headview6, R.id.headview7,
				R.id.headview8, R.id.headview9, R.id.headview10,
				R.id.headview11, R.id.headview12, R.id.headview13,
				R.id.headview14, R.id.headview15, R.id.headview16,
				R.id.headview17, R.id.headview18, R.id.headview19,
				R.id.headview20 };

		int sortArrowIDs[] = { R.id.sortarrow1, R.id.sortarrow2,
				R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5,
				R.id.sortarrow6, R.id.sortarrow7, R.id.sortarrow8,
				R.id.sortarrow9, R.id.sortarrow10, R.id.sortarrow11,
				R.id.sortarrow12, R.id.sortarrow13, R.id.sortarrow14,
				R.id.sortarrow15, R.id.sortarrow16, R.id.sortarrow17,
				R.id.sortarrow18, R.id.sortarrow19, R.id.sortarrow20 };

		int len = headerLayout.length;

		for (int i = 0; i < len; i++) {
			headerLayout[i] = (LinearLayout) Root
					.findViewById(headerLayoutIDs[i]);
			headerView[i] = (TextView) Root.findViewById(headViewIDs[i]);
			sortArrow[i] = (ImageView) Root.findViewById(sortArrowIDs[i]);
			headerLayout[i].setOnClickListener(headerClickHandler);
			sortArrow[i].setVisibility(View.GONE);
			if (mHeaderSortField[i] < 0)
				headerLayout[i].setClickable(false);
			headerView[i].setText(header[i]);
		}
	}

	/**
	 * Same wiring as initViewHQ with 32 columns and layout rightsortheader_32cols.
	 */
	public void initViewCWSJ() {

		header = headerCWSJ;
		mHeaderSortField = mHeaderSortFieldCWSJ;
		isPressed = new boolean[header.length];
		headerLayout = new LinearLayout[header.length];// 头
		headerView = new TextView[header.length];
		sortArrow = new ImageView[header.length];

		mTableView = (TableView) Root.findViewById(R.id.listview);

		Paint paint = new Paint();
		paint.setTextSize(mActivity.getResources().getDimensionPixelSize(
				R.dimen.rankinglistrow_text_size_middle));
		mTableView.setLeftPartWidth(((int) paint.measureText("长虹CWB1") + 10));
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
							if (sToast == null) {
								sToast = Toast
										.makeText(
												getActivity(),
												text,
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

					@Override
					public void onReachEnd(int whichEnd) {
						if (whichEnd == 0) {
							if (mItemStartPosition > 0) {
								mRequestPosition = mItemStartPosition
										- mCacheDataCount;
								mRequestCount = mCacheDataCount << 1;
								closeProgress();
								send();
							}
						} else if (whichEnd == 1) {
							if (mItemStartPosition + bkDetailList.size() < mTotalCount) {
								mRequestPosition = mItemStartPosition
										+ bkDetailList.size() - mCacheDataCount;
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
				mTableView.setRightPartActualWidth((int) (mTableView
						.getRightPartWidth() * header.length / 8));
				mTableView.notifyDataSetChanged(false, bkRowList, bkDetailList);
				Log.d("scroll", "notifyDataSetChanged:0");
			}
		});

		copyList2 = new ArrayList<RankingStockInfo>();
		bkRowList = new ArrayList<RankingStockInfo>();
		copyList = new ArrayList<RankingStockInfo>();
		bkDetailList = new ArrayList<RankingStockInfo>();

		adapter = new RankingAdapterCWSJ(getActivity(), bkRowList,
				bkDetailList);
		mTableView.setTableAdapter(adapter);

		int headerLayoutIDs[] = { R.id.headerlayout1, R.id.headerlayout2,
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

		int headViewIDs[] = { R.id.headview1, R.id.headview2, R.id.headview3,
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

		int sortArrowIDs[] = { R.id.sortarrow1, R.id.sortarrow2,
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
			headerLayout[i] = (LinearLayout) Root
					.findViewById(headerLayoutIDs[i]);
			headerView[i] = (TextView) Root.findViewById(headViewIDs[i]);
			sortArrow[i] = (ImageView) Root.findViewById(sortArrowIDs[i]);
			headerLayout[i].setOnClickListener(headerClickHandler);
			sortArrow[i].setVisibility(View.GONE);
			if (mHeaderSortField[i] < 0)
				headerLayout[i].setClickable(false);
			headerView[i].setText(header[i]);
		}
	}

	/**
	 * Parses the raw reply used by ranges 35 and 102: a short row count, the rows, then a short
	 * total; only copyList is refilled, and copyList2 is left as it was.
	 */
	public List<RankingStockInfo> setData(byte _data[]) {

		StructResponse in = new StructResponse(_data);
		int count = in.readShort();
		// A count of 0 or less leaves copyList unchanged, yet the trailing total is still read and
		// posted.
		if (count > 0) {
			NearStockManager.init();
			previousStocks.clear();
			// Old prices come from the rows being replaced, so each new row is compared with its
			// previous value.
			for (int i = 0; i < copyList.size(); i++) {
				RankingStockInfo s = copyList.get(i);
				previousStocks.put(s.getCode(), s.getPrice());
			}
			copyList.clear();
			for (int i = 0; i < count; i++) {
				String code = in.readString();
				String name = in.readString();
				byte decimalNum = (byte) in.readByte();
				byte hasAnnouncement = RankingStockInfo
						.formatHasAnnouncements(mAnnouncements.get(code));
				// One byte per row is read and not used.
				in.readByte();

				int currentPrice = in.readInt();
				int rate = in.readInt();
				int delta = in.readInt();
				int change = in.readInt();
				int vol = in.readInt();

				int amount = -1;

				// The amount field is present only outside ranges 35 and 102; this path is reached
				// only for those ranges, so amount stays -1.
				if (listRange != 35 && listRange != 102)
					amount = in.readInt();

				int highPrice = in.readInt();
				int lowPrice = in.readInt();
				int changeSpeed = in.readInt();
				int pe = in.readInt();
				// One int per row is read and not used.
				in.readInt();
				RankingStockInfo s = new RankingStockInfo(code, name,
						decimalNum, hasAnnouncement, currentPrice, rate, delta,
						change, vol, amount, highPrice, lowPrice, changeSpeed,
						pe, previousStocks.get(code), 0L, 0L);
				// 在全局变量中保存本地查询需要用到的信息
				NearStockManager.add(s.getCode(), s.getName(),
						s.getCurrentPrice(), s.getDelta(), s.getRate(),
						s.getmMaxPrice(), s.getmMinPrice(), s.getmChangeHand(),
						s.getmTotalHand(), s.getPE(), s.getmTotalShiZhi(),
						s.getmLiuTongShiZhi(), s.getHighPriceColor(),
						s.getLowPriceColor(), s.getPriceColor());

				copyList.add(s);
			}
		}
		// The trailing short becomes msg.what, the total count in setDataHandler.
		setDataHandler.sendEmptyMessage(in.readShort());

		return copyList;

	}

	/**
	 * Logs the event for column head and sort direction zd from the table for topType, with a
	 * fixed first index of 2 or 3; head must be within that table's column range.
	 */
	private void doActionEvent(int head, int zd) {

		if (topType == 0) {
			LogEvent.w(mActivity, ActionEvent.ACTION_HQ_ALL[2][head][zd]);
			Log.d("HHP", ActionEvent.ACTION_HQ_ALL[2][head][zd]);
		} else if (topType == 1) {
			LogEvent.w(mActivity, ActionEvent.ACTION_ZCPM_ALL[3][head][zd]);
			Log.d("HHP", ActionEvent.ACTION_ZCPM_ALL[3][head][zd]);
		} else if (topType == 2) {
			LogEvent.w(mActivity, ActionEvent.ACTION_ZJLX_ALL[3][head][zd]);
			Log.d("HHP", ActionEvent.ACTION_ZJLX_ALL[3][head][zd]);
		} else if (topType == 3) {
			LogEvent.w(mActivity, ActionEvent.ACTION_CWSJ_ALL[2][head][zd]);
			Log.d("HHP", ActionEvent.ACTION_CWSJ_ALL[2][head][zd]);
		}

	}

}

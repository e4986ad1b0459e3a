/*
 * Shows one ranking table with a fixed left column and a wide, horizontally scrolled right part,
 * using one of three column sets picked by topType from the constructor Bundle, and loads it one
 * window of rows at a time with 5028 requests. onActivityCreated first builds the header views and
 * adapter for that column set, then measures how many rows fit, fixes mCacheDataCount and fires
 * the first request, often through a simulated header click. send builds the request from the
 * shared sortIndex, sortType, mRequestPosition and mRequestCount and keeps the returned request
 * map in autoHash for the periodic refresh started in onResume and stopped in onPause.
 * httpCompleted parses each reply against previousStocks, setData records the new prices, and
 * setDataHandler swaps in the new rows, total count and window start before redrawing. Header
 * clicks change the sort, and scrolling to either end shifts the window by mCacheDataCount; both
 * send again.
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
import com.elveza.android.util.RobotiumLogMessage;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.adapter.stocktable.RankingAdapter;
import com.elveza.gpad.adapter.stocktable.RankingAdapterHQ_hsbk;
import com.elveza.gpad.adapter.stocktable.RankingAdapterZCPM;
import com.elveza.gpad.adapter.stocktable.RankingAdapterZJLX;
import com.elveza.gpad.bean.stocktable.RankingStockInfo;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.mocha.fragment.PadRankingFragment;
import com.elveza.gpad.ui.FeelEndScrollView;
import com.elveza.gpad.ui.TableView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The lint check is suppressed because the only constructor takes a Bundle instead of being a
 * public no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class FragmentHuShBK extends FragmentMarketBase {

	/**
	 * Built by the initView method for the active column set; setDataHandler sets its reset flag
	 * to false on new data and resetHandler sets it back to true three seconds later.
	 */
	private RankingAdapter adapter;

	/**
	 * Sends the request structs and maps replies back to them; getResps returns null for a reply
	 * that httpCompleted must ignore.
	 */
	private CommResps resps = new CommResps();

	private final static String TAG = "FragmentHuShBK";

	private LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(TAG);

	/**
	 * Holds the request map returned by the last send; autoSend replays the entries under "1" and
	 * "2", and acceptResponse only accepts replies to those two.
	 */
	private Hashtable<String, RequestInterface> autoHash = new Hashtable<String, RequestInterface>();

	/**
	 * Maps each code to its price from the last applied reply; getPackage5028 hands it to the
	 * parser before setData refills it, so every reply is parsed against the prices of the one
	 * before.
	 */
	private Hashtable<String, Integer> previousStocks = new Hashtable<String, Integer>();

	private Hashtable<String, Boolean> mAnnouncements = new Hashtable<String, Boolean>();

	/**
	 * Rows on screen, a window of the full ranking that starts at mItemStartPosition; replaced by
	 * a copy of copyList in setDataHandler.
	 */
	private List<RankingStockInfo> StockInfoList;
	/**
	 * Latest parsed list from setData, which setDataHandler copies into StockInfoList.
	 */
	private List<RankingStockInfo> copyList;

	/**
	 * Read from the Bundle; it picks the row count in initCacheDateCnt and the refresh rule in
	 * needAutoSend, and is sent with every request.
	 */
	private byte listRange = 0;
	private byte bkType = 0;
	/**
	 * When 1, the first load keeps the Bundle's sort and goes through a click on column 1 (see
	 * initCacheDateCnt).
	 */
	private byte fromMain;
	/**
	 * Picks the column set, adapter, request, parser and event table; getRequest5028 and
	 * getPackage5028 fall back to TOP_TYPE_HQ for any other value.
	 */
	private byte topType;

	/**
	 * These values are passed unchanged to the request builder and the reply parser to say which
	 * column set is wanted.
	 */
	public final byte TOP_TYPE_HQ = 0;
	public final byte TOP_TYPE_ZCPM = 1;
	public final byte TOP_TYPE_ZJLX = 2;

	private String titleName = "";

	private Package5028 mPackage5028;

	View Root;

	boolean isLooked_config;

	SharedPreferences sp;

	boolean isRun = false;

	/**
	 * 头部排序条项目.
	 */
	boolean isPressed[];
	/**
	 * Server sort field per column, at the same index as the header text; a click copies the entry
	 * into sortIndex.
	 */
	private int[] mHeaderSortField;
	private LinearLayout headerLayout[];
	private TextView headerView[];
	private ImageView sortArrow[];

	/**
	 * Walks every header: the clicked one is highlighted and its sort applied and sent, and any
	 * other header still pressed is reset, so at most one column shows a sort arrow.
	 */
	private View.OnClickListener headerClickHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			for (int i = 0; i < headerLayout.length; i++) {
				if (headerLayout[i].equals(v)) {
					headerView[i].setTextColor(mActivity.getResources().getColor(
							R.drawable.tableview_right_header_textcolor_selected));
					sortArrow[i].setVisibility(View.VISIBLE);
					resetTableViewVerticleScroller();
					// First click on a column: it takes that column's field and starts with
					// sortType 0 and the sortdownarrow image.
					if (!isPressed[i]) {
						isPressed[i] = true;
						sortArrow[i].setBackgroundResource(R.drawable.sortdownarrow);
						sortIndex = mHeaderSortField[i];
						sortType = 0;
						doActionEvent(i, sortType);
						send();
					} else if (sortType == 0) {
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
				} else if (isPressed[i]) {
					headerView[i].setTextColor(mActivity.getResources().getColor(
							R.drawable.tableview_right_header_textcolor));
					isPressed[i] = false;
					sortArrow[i].setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * Opens the detail view for the clicked row through PadRankingFragment.mSelf when that
	 * instance exists.
	 */
	private TableView.OnTableItemClickListener itemClickListener = new TableView.OnTableItemClickListener() {
		@Override
		public void onItemClick(boolean isTopRow, AdapterView<?> parent,
				View view, int position, long id) {
			// position indexes the loaded window, not the full ranking, so it is checked against
			// the current StockInfoList size.
			if (StockInfoList != null && position < StockInfoList.size()) {
				RankingStockInfo info = StockInfoList.get(position);
				if (info != null) {
					Logger.d("itemClickListener: " + info.getCode() + " "
							+ info.getName());
					Stock stock = new Stock(info.getCode(), info.getName());
					if (PadRankingFragment.mSelf != null) {
						PadRankingFragment.mSelf.initFragmentBKDetail(stock, 0);
					}
				}
			}
		}
	};

	/**
	 * 行情
	 */
	private String[] header;
	/**
	 * 15 columns, matching the 15 header slots of rightsortheader_15cols.
	 */
	private String[] headerHQ = { "涨幅%", "3日涨幅%", "涨速", "领涨股", "涨跌家数", "涨跌比",
			"换手%", "3日换手%", "总手", "金额", "总市值", "流通市值", "平均收益", "平均股本", "市盈率" };
	/**
	 * Same length and order as headerHQ; each value is the field id sent as sortIndex when that
	 * column is clicked.
	 */
	private int[] mHeaderSortFieldHQ = { 4, 28, 13, 92, 96, 184, 14, 30, 9, 11,
			23, 25, 93, 94, 12 };

	/**
	 * 19 columns, matching rightsortheader_19cols; mHeaderSortFieldZCPM below has 19 ids in the
	 * same order.
	 */
	private String[] headerZCPM = { "最新", "涨幅%", "所属行业", "增仓占比", "排名", "排名变化",
			"涨幅%", "增仓占比", "排名", "排名变化", "涨幅%", "增仓占比", "排名", "排名变化", "涨幅%",
			"增仓占比", "排名", "排名变化", "涨幅%" };
	private int[] mHeaderSortFieldZCPM = { 3, 4, 8, 62, 63, 64, 65, 66, 67, 68,
			69, 70, 71, 72, 73, 74, 75, 76, 77 };

	/**
	 * 20 columns, matching rightsortheader_20cols2; mHeaderSortFieldZJLX below has 20 ids in the
	 * same order.
	 */
	private String[] headerZJLX = { "最新", "涨幅%", "主力净流入", "集合竞价", "流入", "流出",
			"净额", "净占比%", "流入", "流出", "净额", "净占比%", "流入", "流出", "净额", "净占比%",
			"流入", "流出", "净额", "净占比%" };
	private int[] mHeaderSortFieldZJLX = { 3, 4, 78, 79, 80, 81, 82, 83, 167,
			168, 169, 170, 84, 85, 86, 87, 88, 89, 90, 91 };

	/**
	 * Copies range, title, type, start sort and column set from the Bundle; with a null Bundle
	 * every byte keeps its default of 0, which is TOP_TYPE_HQ.
	 */
	public FragmentHuShBK(Bundle bundle) {
		super();
		if (bundle != null) {
			listRange = bundle.getByte("listRange", (byte) 0);
			titleName = bundle.getString("titleName");
			bkType = bundle.getByte("bkType", (byte) 0);
			sortType = bundle.getByte("sortType", (byte) 0);
			sortIndex = bundle.getByte("sortIndex", (byte) 0);

			fromMain = bundle.getByte("fromMain", (byte) 0);
			// The TOP_TYPE constants are instance fields, but their initializers run before this
			// body, so the default is already 0 here.
			topType = bundle.getByte("topType", TOP_TYPE_HQ);
		}
	}

	public void FragmentHuShBk() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every later findViewById goes through Root, so initView only works after this has run.
		Root = inflater.inflate(R.layout.quote_ranking_list, container, false);

		return Root;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initView must come first: initCacheDateCnt uses mTableView and may click entries of
		// headerLayout.
		initView();
		initCacheDateCnt(mTableView);

	}

	private void initView() {
		if (topType == TOP_TYPE_HQ) {
			initViewHQ();
		} else if (topType == TOP_TYPE_ZCPM) {
			initViewZCPM();
		} else if (topType == TOP_TYPE_ZJLX) {
			initViewZJLX();
		}

		// The right header stays hidden until handler shows it 500 ms later; resetHandler also
		// shows it after each refresh.
		mTableView.hideRightHeader();
		handler.sendEmptyMessageDelayed(0, 500);

	}

	/**
	 * Its only job is to show the right header; the message content is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showHeadView();
		}
	};

	private void showHeadView() {
		mTableView.showRightHeader();
	}

	/**
	 * 初始化右表栏目头,区域和点击事件.
	 * 
	 */
	public void initViewHQ() {
		// HQ set: 15 columns, a one-line left header, and eight columns across the visible width.
		header = headerHQ;
		mHeaderSortField = mHeaderSortFieldHQ;

		// All four arrays take the header length, which must match the number of ID entries in the
		// loop below.
		isPressed = new boolean[header.length];
		headerLayout = new LinearLayout[header.length];
		headerView = new TextView[header.length];
		sortArrow = new ImageView[header.length];

		mTableView = ((TableView) Root.findViewById(R.id.listview));

		Paint paint = new Paint();
		paint.setTextSize(mActivity.getResources().getDimensionPixelSize(
				R.dimen.rankinglistrow_text_size_middle));
		// The left column is as wide as a sample label measured at the row text size, plus 10
		// pixels.
		mTableView.setLeftPartWidth((int) (paint.measureText("长虹CWB1") + 10));
		mTableView.setLeftHeader(R.layout.leftsortheader_hsindex, titleName);
		mTableView.setRightHeader(R.layout.rightsortheader_15cols);
		mTableView.setCacheDataCount(mCacheDataCount);
		mTableView.setOnTableItemClickListener(itemClickListener);
		// Shows a toast with the 1-based range of visible rows in the full ranking, only when the
		// first visible row changes; e.g. window start 20, startPosition 3 and 8 visible rows give
		// "24~31".
		mTableView.setOnPositionChangeListener(new TableView.OnPositionChangeListener() {

			private int mPreviousFirstPosition = 0;

			@Override
			public void onChange(int startPosition, int visibleItemCount) {
				int current = mItemStartPosition + startPosition + 1;
				if (current != mPreviousFirstPosition) {
					mPreviousFirstPosition = current;
					int last = current + visibleItemCount - 1;

					String text = "当前显示：" + current + "~" + last + " 总共："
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

		// 滑动到头自动请求
		mTableView
				.setOnReachEndListener(new FeelEndScrollView.OnReachEndListener() {
					@Override
					public void onReachEnd(int whichEnd) {
						// whichEnd 0 is the top edge and 1 the bottom; each asks for a window of
						// twice mCacheDataCount rows around the current edge.
						if (whichEnd == 0) {
							if (mItemStartPosition > 0) {
								// e.g. window start 40 and cache 20 request rows 20 to 59; nothing
								// is sent when the window already starts at row 0.
								mRequestPosition = mItemStartPosition
										- mCacheDataCount;
								mRequestCount = mCacheDataCount << 1;
								closeProgress();
								send();
							}
						} else if (whichEnd == 1) {
							// Only when rows remain below; e.g. start 20, 40 loaded, cache 20,
							// total 100 request 40 rows from row 40.
							if ((mItemStartPosition + StockInfoList.size()) < mTotalCount) {
								mRequestPosition = mItemStartPosition
										+ StockInfoList.size() - mCacheDataCount;
								mRequestCount = mCacheDataCount << 1;
								closeProgress();
								send();
							}
						}
					}
				});
		// Posted so that getRightPartWidth is read after layout; StockInfoList is created below
		// before this runs.
		mTableView.post(new Runnable() {

			@Override
			public void run() {
				// 设置右边栏头正确的宽度
				int itemCount = 8; // 一屏显示的表头个数
				// Multiplying before the integer divide keeps precision; 15 columns over 8 per
				// screen make the right part 15/8 of its visible width.
				mTableView.setRightPartActualWidth(mTableView
						.getRightPartWidth() * header.length / itemCount);
				mTableView.notifyDataSetChanged(false, null, StockInfoList);
				Log.d("scroll", "notifyDataSetChanged:0");
			}
		});
		// copyList starts as an ArrayList, which the clone in setDataHandler depends on until
		// setData replaces it.
		StockInfoList = new ArrayList<RankingStockInfo>();
		copyList = new ArrayList<RankingStockInfo>();
		adapter = new RankingAdapterHQ_hsbk(getActivity(), null, StockInfoList);
		mTableView.setTableAdapter(adapter);

		int headerLayoutIDs[] = new int[] { R.id.headerlayout1,
				R.id.headerlayout2, R.id.headerlayout3, R.id.headerlayout4,
				R.id.headerlayout5, R.id.headerlayout6, R.id.headerlayout7,
				R.id.headerlayout8, R.id.headerlayout9, R.id.headerlayout10,
				R.id.headerlayout11, R.id.headerlayout12, R.id.headerlayout13,
				R.id.headerlayout14, R.id.headerlayout15 };
		int headViewIDs[] = new int[] { R.id.headview1, R.id.headview2,
				R.id.headview3, R.id.headview4, R.id.headview5, R.id.headview6,
				R.id.headview7, R.id.headview8, R.id.headview9,
				R.id.headview10, R.id.headview11, R.id.headview12,
				R.id.headview13, R.id.headview14, R.id.headview15 };
		int sortArrowIDs[] = new int[] { R.id.sortarrow1, R.id.sortarrow2,
				R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5,
				R.id.sortarrow6, R.id.sortarrow7, R.id.sortarrow8,
				R.id.sortarrow9, R.id.sortarrow10, R.id.sortarrow11,
				R.id.sortarrow12, R.id.sortarrow13, R.id.sortarrow14,
				R.id.sortarrow15 };
		// Binds each header slot, shows no arrow until a click, and writes the column title.
		int len = headerLayout.length;
		for (int i = 0; i < len; i++) {
			headerLayout[i] = (LinearLayout) Root.findViewById(headerLayoutIDs[i]);
			headerView[i] = (TextView) Root.findViewById(headViewIDs[i]);
			sortArrow[i] = (ImageView) Root.findViewById(sortArrowIDs[i]);
			headerLayout[i].setOnClickListener(headerClickHandler);

			sortArrow[i].setVisibility(View.GONE);
			// A negative field id would make the column unsortable; none of the three shown tables
			// holds one.
			if(mHeaderSortField[i] < 0) {
				headerLayout[i].setClickable(false);
			}
			headerView[i].setText(header[i]);
		}
	}

	/**
	 * Same setup as initViewHQ, but with a two-line left header, 19 columns, a sort bar as tall as
	 * one row, and ten columns per screen.
	 */
	public void initViewZCPM() {
		header = headerZCPM;
		mHeaderSortField = mHeaderSortFieldZCPM;

		isPressed = new boolean[header.length];
		headerLayout = new LinearLayout[header.length];
		headerView = new TextView[header.length];
		sortArrow = new ImageView[header.length];

		mTableView = ((TableView) Root.findViewById(R.id.listview));

		Paint paint = new Paint();
		paint.setTextSize(mActivity.getResources().getDimensionPixelSize(
				R.dimen.rankinglistrow_text_size_middle));
		mTableView.setLeftPartWidth((int) (paint.measureText("长虹CWB1") + 10));
		mTableView.setLeftHeader(R.layout.leftsortheader_2line, titleName);
		mTableView.setRightHeader(R.layout.rightsortheader_19cols);
		// The two-line header needs a taller sort bar, so it is set to one row height.
		mTableView.setSortBarHeight(mTableView.getRowHeight());
		mTableView.setCacheDataCount(mCacheDataCount);
		mTableView.setOnTableItemClickListener(itemClickListener);
		mTableView.setOnPositionChangeListener(new TableView.OnPositionChangeListener() {

			private int mPreviousFirstPosition = 0;

			@Override
			public void onChange(int startPosition, int visibleItemCount) {
				int current = mItemStartPosition + startPosition + 1;
				if (current != mPreviousFirstPosition) {
					mPreviousFirstPosition = current;
					int last = current + visibleItemCount - 1;

					String text = "当前显示：" + current + "~" + last + " 总共："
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

		// 滑动到头自动请求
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
							if ((mItemStartPosition + StockInfoList.size()) < mTotalCount) {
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
				// 设置右边栏头正确的宽度
				int itemCount = 10; // 一屏显示的表头个数
				// 19 columns over 10 per screen make the right part 1.9 times its visible width.
				mTableView.setRightPartActualWidth(mTableView
						.getRightPartWidth() * header.length / itemCount);
				mTableView.notifyDataSetChanged(false, null, StockInfoList);
				Log.d("scroll", "notifyDataSetChanged:0");
			}
		});
		StockInfoList = new ArrayList<RankingStockInfo>();
		copyList = new ArrayList<RankingStockInfo>();
		adapter = new RankingAdapterZCPM(getActivity(), null, StockInfoList);
		mTableView.setTableAdapter(adapter);

		int headerLayoutIDs[] = new int[] { R.id.headerlayout1,
				R.id.headerlayout2, R.id.headerlayout3, R.id.headerlayout4,
				R.id.headerlayout5, R.id.headerlayout6, R.id.headerlayout7,
				R.id.headerlayout8, R.id.headerlayout9, R.id.headerlayout10,
				R.id.headerlayout11, R.id.headerlayout12, R.id.headerlayout13,
				R.id.headerlayout14, R.id.headerlayout15, R.id.headerlayout16,
				R.id.headerlayout17, R.id.headerlayout18, R.id.headerlayout19 };
		int headViewIDs[] = new int[] { R.id.headview1, R.id.headview2,
				R.id.headview3, R.id.headview4, R.id.headview5, R.id.headview6,
				R.id.headview7, R.id.headview8, R.id.headview9,
				R.id.headview10, R.id.headview11, R.id.headview12,
				R.id.headview13, R.id.headview14, R.id.headview15,
				R.id.headview16, R.id.headview17, R.id.headview18,
				R.id.headview19 };
		int sortArrowIDs[] = new int[] { R.id.sortarrow1, R.id.sortarrow2,
				R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5,
				R.id.sortarrow6, R.id.sortarrow7, R.id.sortarrow8,
				R.id.sortarrow9, R.id.sortarrow10, R.id.sortarrow11,
				R.id.sortarrow12, R.id.sortarrow13, R.id.sortarrow14,
				R.id.sortarrow15, R.id.sortarrow16, R.id.sortarrow17,
				R.id.sortarrow18, R.id.sortarrow19 };
		int len = headerLayout.length;
		for (int i = 0; i < len; i++) {
			headerLayout[i] = (LinearLayout) Root.findViewById(headerLayoutIDs[i]);
			headerView[i] = (TextView) Root.findViewById(headViewIDs[i]);
			sortArrow[i] = (ImageView) Root.findViewById(sortArrowIDs[i]);
			headerLayout[i].setOnClickListener(headerClickHandler);

			sortArrow[i].setVisibility(View.GONE);
			if(mHeaderSortField[i] < 0) {
				headerLayout[i].setClickable(false);
			}
			headerView[i].setText(header[i]);
		}
	}

	/**
	 * Same setup as initViewZCPM, but with 20 columns and the ZJLX adapter; the right part becomes
	 * twice its visible width.
	 */
	public void initViewZJLX() {
		header = headerZJLX;
		mHeaderSortField = mHeaderSortFieldZJLX;

		isPressed = new boolean[header.length];
		headerLayout = new LinearLayout[header.length];
		headerView = new TextView[header.length];
		sortArrow = new ImageView[header.length];

		mTableView = ((TableView) Root.findViewById(R.id.listview));

		Paint paint = new Paint();
		paint.setTextSize(mActivity.getResources().getDimensionPixelSize(
				R.dimen.rankinglistrow_text_size_middle));
		mTableView.setLeftPartWidth((int) (paint.measureText("长虹CWB1") + 10));
		mTableView.setLeftHeader(R.layout.leftsortheader_2line, titleName);
		mTableView.setRightHeader(R.layout.rightsortheader_20cols2);
		mTableView.setSortBarHeight(mTableView.getRowHeight());
		mTableView.setCacheDataCount(mCacheDataCount);
		mTableView.setOnTableItemClickListener(itemClickListener);
		mTableView.setOnPositionChangeListener(new TableView.OnPositionChangeListener() {

			private int mPreviousFirstPosition = 0;

			@Override
			public void onChange(int startPosition, int visibleItemCount) {
				int current = mItemStartPosition + startPosition + 1;
				if (current != mPreviousFirstPosition) {
					mPreviousFirstPosition = current;
					int last = current + visibleItemCount - 1;

					String text = "当前显示：" + current + "~" + last + " 总共："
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

		// 滑动到头自动请求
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
							if ((mItemStartPosition + StockInfoList.size()) < mTotalCount) {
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
				// 设置右边栏头正确的宽度
				int itemCount = 10; // 一屏显示的表头个数
				mTableView.setRightPartActualWidth(mTableView
						.getRightPartWidth() * header.length / itemCount);
				mTableView.notifyDataSetChanged(false, null, StockInfoList);
				Log.d("scroll", "notifyDataSetChanged:0");
			}
		});
		StockInfoList = new ArrayList<RankingStockInfo>();
		copyList = new ArrayList<RankingStockInfo>();
		adapter = new RankingAdapterZJLX(getActivity(), null, StockInfoList);
		mTableView.setTableAdapter(adapter);

		int headerLayoutIDs[] = new int[] { R.id.headerlayout1,
				R.id.headerlayout2, R.id.headerlayout3, R.id.headerlayout4,
				R.id.headerlayout5, R.id.headerlayout6, R.id.headerlayout7,
				R.id.headerlayout8, R.id.headerlayout9, R.id.headerlayout10,
				R.id.headerlayout11, R.id.headerlayout12, R.id.headerlayout13,
				R.id.headerlayout14, R.id.headerlayout15, R.id.headerlayout16,
				R.id.headerlayout17, R.id.headerlayout18, R.id.headerlayout19,
				R.id.headerlayout20 };
		int headViewIDs[] = new int[] { R.id.headview1, R.id.headview2,
				R.id.headview3, R.id.headview4, R.id.headview5, R.id.headview6,
				R.id.headview7, R.id.headview8, R.id.headview9,
				R.id.headview10, R.id.headview11, R.id.headview12,
				R.id.headview13, R.id.headview14, R.id.headview15,
				R.id.headview16, R.id.headview17, R.id.headview18,
				R.id.headview19, R.id.headview20 };
		int sortArrowIDs[] = new int[] { R.id.sortarrow1, R.id.sortarrow2,
				R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5,
				R.id.sortarrow6, R.id.sortarrow7, R.id.sortarrow8,
				R.id.sortarrow9, R.id.sortarrow10, R.id.sortarrow11,
				R.id.sortarrow12, R.id.sortarrow13, R.id.sortarrow14,
				R.id.sortarrow15, R.id.sortarrow16, R.id.sortarrow17,
				R.id.sortarrow18, R.id.sortarrow19, R.id.sortarrow20 };
		int len = headerLayout.length;
		for (int i = 0; i < len; i++) {
			headerLayout[i] = (LinearLayout) Root.findViewById(headerLayoutIDs[i]);
			headerView[i] = (TextView) Root.findViewById(headViewIDs[i]);
			sortArrow[i] = (ImageView) Root.findViewById(sortArrowIDs[i]);
			headerLayout[i].setOnClickListener(headerClickHandler);

			sortArrow[i].setVisibility(View.GONE);
			if(mHeaderSortField[i] < 0) {
				headerLayout[i].setClickable(false);
			}
			headerView[i].setText(header[i]);
		}
	}

	/**
	 * 视图开始恢复，可以开始联网了.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Auto refresh starts with the view resuming and is stopped again in onPause.
		startAutoSend();
	}

	/**
	 * Fixes the window size (mCacheDataCount) and fires the first request, using a default sort
	 * unless the range or fromMain says otherwise.
	 */
	private void initCacheDateCnt(final TableView view) {

		// Ranges 102 and 38 use a fixed 30-row window and send at once, without measuring the
		// view.
		if (listRange == 102 || listRange == 38) {
			mRequestCount = 30;
			mCacheDataCount = 30;
			send();
		} else {
			// Delayed 100 ms so the table has been laid out and getHeight returns its real size.
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					float allHeight = view.getHeight();
					float rowHeight = view.getRowHeight();
					float headHeight = view.getHeadHeight();
					// e.g. height 900, header 60 and rows of 60 give 14 rows, so the window is 20;
					// 10 rows or fewer give 10.
					float allRow = (allHeight - headHeight) / rowHeight;
					if (allRow > 10)
						mCacheDataCount = 20;
					else
						mCacheDataCount = 10;

					mRequestCount = mCacheDataCount;
					mItemStartPosition = 0;
					mRequestPosition = 0;
					mRequestCount = mCacheDataCount;
					mTotalCount = 0;
					view.setCacheDataCount(mCacheDataCount);
					Logger.i("", "row num is==>>>" + allRow
							+ ",CACHE_DATA_COUNT is ==>>" + mCacheDataCount);

					// These ranges keep the sort from the Bundle and send it as given.
					if (listRange == 35
							|| listRange == 102) {
						send();
					} else if (listRange == 9
							|| listRange == 16
							|| listRange == 17
							|| listRange == 18) {
						send();
					} else {
						// The XOR and the pressed flag make the click take the toggle branch,
						// which flips sortType back: a Bundle sortType of 0 becomes 1 and then 0
						// again, so the Bundle's sortIndex and direction are sent with a matching
						// arrow.
						if(fromMain == 1) {
							sortType ^= 1;
							isPressed[1] = true;
							headerLayout[1].performClick();
						} else {
							// For ZCPM the first click selects column 4 with sortType 0, and the
							// second flips it to 1, so the table opens sorted on column 4 with
							// sortType 1.
							if(topType == TOP_TYPE_ZCPM){
								headerLayout[4].performClick();
								headerLayout[4].performClick();
							} else if(topType == TOP_TYPE_ZJLX) {
								headerLayout[2].performClick();
							} else if(topType == TOP_TYPE_HQ) {
								headerLayout[0].performClick();
							}
							// Each performClick has already called send, so this sends the same
							// request once more.
							send();
						}
					}
				}
			}, 100);
		}
	}

	/*************************************************************************************/
	/******************************
	 * *功能:控制生命周期 *****************************
	 *************************************************************************************/

	@Override
	public void onPause() {
		super.onPause();
		// Stops the periodic refresh before TimeManager is cleaned.
		stopAutoSend();
		TimeManager.clean();
	}

	/**
	 * ***********************************************************************************************
	 * 数据请求、响应
	 * ***********************************************************
	 * ************************************************************
	 */

	@Override
	public void exception(Exception e, HttpHandler handler) {
		// The progress view always shows the failure; only a timeout with no rows loaded yet
		// triggers an immediate retry of the saved requests.
		failProgress(e.getMessage());
		if ("网络连接超时...".equals(e.getMessage()) && StockInfoList.size() == 0) {
			autoSend();
		}
	}

	/**
	 * Stored under key "0"; the next send clears autoHash and replaces it.
	 */
	public void setAutoRequest(RequestInterface request) {
		autoHash.put("0", request);
	}

	/**
	 * 从数据中心获取排行榜行情数据.
	 * 
	 */
	protected void send() {

		Logger.d(RobotiumLogMessage.SORT_CLICK + "_" + sortType + "_"
				+ sortIndex + "_" + titleName);

		// Nothing is sent until initCacheDateCnt has set a window size.
		if (mCacheDataCount == 0)
			return;

		// No progress indicator while the table is at an end, where its own top and bottom
		// progress bars serve instead.
		if (!mTableView.isOnEnd()) {
			startProgress();
		}

		StructRequest[] temp = new StructRequest[] { getRequest5028() };

		RequestInterface request = new CommonRequest(temp, 0, true, true);
		log4j.info("RankingList sendRequest in activity,reqID is==>>"
				+ request.hashCode());

		// The returned map links keys to the requests actually sent; it becomes the source for
		// autoSend and acceptResponse.
		Map<String, RequestInterface> map = resps.sendReqs(temp, this);

		// Clearing first leaves only the latest send in autoHash, so replies to older sorts or
		// windows are no longer accepted.
		autoHash.clear();
		autoHash.putAll(map);
	}

	/**
	 * Builds the 5028 request for the current range, sort and window, passing the column set so
	 * the server returns the matching fields.
	 */
	public StructRequest getRequest5028() {

		StructRequest request5028 = null;
		if (topType == TOP_TYPE_HQ) {
			request5028 = ReqPackage5028.createHSBKReq5028(listRange, sortIndex,
					sortType, mRequestPosition, mRequestCount, bkType, TOP_TYPE_HQ);
		} else if (topType == TOP_TYPE_ZCPM) {
			request5028 = ReqPackage5028.createHSBKReq5028(listRange, sortIndex,
					sortType, mRequestPosition, mRequestCount, bkType, TOP_TYPE_ZCPM);
		} else if (topType == TOP_TYPE_ZJLX) {
			request5028 = ReqPackage5028.createHSBKReq5028(listRange, sortIndex,
					sortType, mRequestPosition, mRequestCount, bkType, TOP_TYPE_ZJLX);
		} else {
			request5028 = ReqPackage5028.createHSBKReq5028(listRange, sortIndex,
					sortType, mRequestPosition, mRequestCount, bkType, TOP_TYPE_HQ);
		}
		return request5028;
	}

	/**
	 * Returns the new list, or null with no package; it also feeds NearStockManager and hands the
	 * total count to setDataHandler.
	 */
	public List<RankingStockInfo> setData(Package5028 iPackage5028) {

		if (iPackage5028 != null) {

			Logger.d(RobotiumLogMessage.HAS_DATA + "_" + titleName);

			NearStockManager.init();
			// previousStocks is cleared and refilled, so it holds only codes from this reply.
			previousStocks.clear();
			copyList.clear();

			// copyList now refers to the package's own list; a null list skips both loops below.
			copyList = iPackage5028.getStockInfoList();

			if (copyList != null) // 判断当前是否为空
			{

				for (int i = 0, len = copyList.size(); i < len; i++) {

					RankingStockInfo s = copyList.get(i);

					// Saved for the parse of the next reply, which compares against these prices.
					previousStocks.put(s.getCode(), s.getPrice());

				}

				for (int i = 0, len = copyList.size(); i < len; i++) {

					RankingStockInfo s = copyList.get(i);

					// NearStockManager is reset above, so it holds only this reply's rows, in
					// reply order.
					NearStockManager.add(s.getCode(), s.getName(),
							s.getCurrentPrice(), s.getDelta(), s.getRate(),
							s.getmMaxPrice(), s.getmMinPrice(),
							s.getmChangeHand(), s.getmTotalHand(), s.getPE(),
							s.getmTotalShiZhi(), s.getmLiuTongShiZhi(),
							s.getHighPriceColor(), s.getLowPriceColor(),
							s.getPriceColor());
				}
			}
			// The total row count rides in Message.what so the handler can set mTotalCount along
			// with the rows.
			setDataHandler.sendEmptyMessage(iPackage5028.getTotalCount());
			return copyList;
		}
		return null;
	}

	/**
	 * Applies a parsed reply: StockInfoList, mTotalCount and the window start are updated here, in
	 * this order.
	 */
	private Handler setDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// A shallow copy, so clearing or replacing copyList later does not change the
			// displayed list object.
			StockInfoList = (ArrayList<RankingStockInfo>) ((ArrayList<RankingStockInfo>) copyList)
					.clone();
			mTotalCount = msg.what;
			setEndProgressBar();
			// The flag is true when the window moved, and must be computed before
			// mItemStartPosition is updated below.
			mTableView.notifyDataSetChanged(
					mItemStartPosition != mRequestPosition, null,
					StockInfoList);
			adapter.setReset(false);
			mItemStartPosition = mRequestPosition;

			super.handleMessage(msg);

			Logger.d(RobotiumLogMessage.SORT_COMPLETE + "_" + sortType + "_"
					+ sortIndex + "_" + titleName);

			// Closes the log entry started in autoSend and clears the flag so later replies are
			// logged as plain sorts.
			if (RobotiumLogMessage.isAutoSend) {
				Logger.d(RobotiumLogMessage.AUTOSEND_COMPLETE + "_" + titleName);
				RobotiumLogMessage.isAutoSend = false;
			}
		}
	};

	/**
	 * Uses the new window: e.g. position 20, 40 rows and total 100 show both bars; position 0, 20
	 * rows and total 20 show neither.
	 */
	private void setEndProgressBar() {

		int topProgressBarVisibility = View.GONE;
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

	@Override
	public boolean acceptResponse(RequestInterface request) {
		log4j.info("acceptResponse in RankinglistActivity !! reqId is==>>"
				+ request.hashCode());
		// Only replies to the requests stored under "1" and "2" by the last send are taken.
		return request.equals(autoHash.get("2"))
				|| request.equals(autoHash.get("1"));
	}

	@Override
	public void httpCompleted(ResponseInterface re) {
		if (re instanceof CommonResponse) {
			CommonResponse resp = resps.getResps(re);
			if (resp == null) {
				// 忽略该次请求
				return;
			} else {

				Logger.d(RobotiumLogMessage.SORT_COMPLETE + "_" + sortType
						+ "_" + sortIndex + "_" + titleName);

				// Parsing must come before setData, because setData refills previousStocks, which
				// the parser reads.
				mPackage5028 = getPackage5028(resp);
				setData(mPackage5028);
				// Schedules the delayed redraw in resetHandler after the new rows are applied.
				reset();
				closeProgress();
				requestSuccess = true; // 标识该次请求成功

				log4j.info("RankingList http compelete ");
			}
		}
	}

	public Package5028 getPackage5028(CommonResponse resp) {
		if (topType == TOP_TYPE_HQ) {
			return RespPackage5028.getPackageHSBKList(resp, previousStocks, TOP_TYPE_HQ);
		} else if (topType == TOP_TYPE_ZCPM) {
			return RespPackage5028.getPackageHSBKList(resp, previousStocks, TOP_TYPE_ZCPM);
		} else if (topType == TOP_TYPE_ZJLX) {
			return RespPackage5028.getPackageHSBKList(resp, previousStocks, TOP_TYPE_ZJLX);
		} else {
			return RespPackage5028.getPackageHSBKList(resp, previousStocks, TOP_TYPE_HQ);
		}
	}

	private void reset() {
		// Three seconds after each applied reply the adapter leaves its reset state and the table
		// is redrawn.
		resetHandler.sendEmptyMessageDelayed(0, 3000);
	}

	private Handler resetHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Sets the adapter's reset flag, shows the right header through handler, and redraws
			// the same rows without moving the window.
			adapter.setReset(true);
			handler.sendEmptyMessage(0);
			mTableView.notifyDataSetChanged(false, null, StockInfoList);
			Log.d("scroll", "notifyDataSetChanged:2");
			super.handleMessage(msg);
		}

	};

	@Override
	protected void autoSend() {
		// 设置当前日志消息为自动更新
		RobotiumLogMessage.isAutoSend = true;
		Logger.d(RobotiumLogMessage.AUTOSEND_START + "_" + titleName);

		// Replays the requests saved by the last send, so a refresh keeps the current sort and
		// window.
		resps.sendReqs2(autoHash.get("1"),
				autoHash.get("2"), null, this);
	}

	/**
	 * 是否需要联网
	 * 
	 */
	@Override
	protected boolean needAutoSend() {

		// Range 35 uses CheckHKNeedRefreshData, range 102 always refreshes, and every other range
		// uses CheckNeedRefreshData.
		return listRange == 35 ? CheckHKNeedRefreshData()
				: listRange == 102 ? true
						: CheckNeedRefreshData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Header colours and event logging read mActivity, which is set here before
		// onActivityCreated builds the views.
		mActivity = activity;
	}

	
	Activity mActivity;
	
	
	
	/**
	 * Logs the event for column head and direction zd from the table of the active column set;
	 * ZCPM and ZJLX both use entry 2 of their outer table.
	 */
	private void doActionEvent(int head, int zd) {
		if(topType == TOP_TYPE_HQ) {
			LogEvent.w(mActivity, ActionEvent.ACTION_ZD_BK_HQ[head][zd]);
			Log.d("HHP", ActionEvent.ACTION_ZD_BK_HQ[head][zd]);
		} else if(topType == TOP_TYPE_ZCPM) {
			LogEvent.w(mActivity, ActionEvent.ACTION_ZCPM_ALL[2][head][zd]);
			Log.d("HHP", ActionEvent.ACTION_ZCPM_ALL[2][head][zd]);
		} else if(topType == TOP_TYPE_ZJLX) {
			LogEvent.w(mActivity, ActionEvent.ACTION_ZJLX_ALL[2][head][zd]);
			Log.d("HHP", ActionEvent.ACTION_ZJLX_ALL[2][head][zd]);
		}
	}
}

/*
 * Shows a sortable, paged five-column ranking table whose data comes from one of two request
 * packages (5028 or 5502), chosen by topIndex: 0, 2 and 3 use 5028, while 1 and 4 use 5502.
 * onActivityCreated wires the table for the chosen package, then schedules the first send.
 * httpCompleted parses the reply into a copy list and NearStockManager, and a Handler swaps that
 * copy into the displayed list and records the new window start. Header clicks change sortIndex
 * and sortType, and reaching either end of the table moves the request window. Both then call
 * send, reusing the shared mRequestPosition, mRequestCount, mItemStartPosition and mTotalCount
 * fields.
 */
package com.elveza.gpad.ui.fragment;

import android.annotation.SuppressLint;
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

import com.elveza.android.bean.stocktable.outer.OuterRankingInfo;
import com.elveza.android.berlin.Stock;
import com.elveza.android.global.NearStockManager;
import com.elveza.android.network.bean.Package5502;
import com.elveza.android.network.http.CommResps;
import com.elveza.android.network.http.CommonRequest;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.req.ReqPackage5028;
import com.elveza.android.network.req.outer.ReqPackage5502;
import com.elveza.android.network.resp.Package5028;
import com.elveza.android.network.resp.RespPackage5028;
import com.elveza.android.network.resp.outer.RespPackage5502;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.android.util.RobotiumLogMessage;
import com.elveza.android.util.log.Logger;
import com.elveza.gpad.adapter.stocktable.RankingAdapter;
import com.elveza.gpad.adapter.stocktable.RankingAdapterGGT;
import com.elveza.gpad.adapter.stocktable.RankingAdapterHGT;
import com.elveza.gpad.bean.stocktable.RankingStockInfo;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.FeelEndScrollView;
import com.elveza.gpad.ui.TableView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class FragmentHKMarketHgtList extends FragmentMarketBase {

	/**
	 * Header labels for the five right-hand columns; their count sizes the header view arrays and
	 * drives the right-part width calculation.
	 */
	private String[] headerHGT = { "最新", "涨幅%", "涨跌", "金额", "总市值" };
	/**
	 * Sort field ids sent as sortIndex on the 5028 path, one per header column in the same order
	 * as headerHGT.
	 */
	private int[] headerSortHGT = { 3, 4, 5, 11, 23 };
	/**
	 * Sort field ids for the 5502 path; each of these ids is also requested in the fieldNo list of
	 * send, so the sorted column is returned.
	 */
	private int[] headerSortGGT = { 12, 33, 34, 14, 44 };
	private LinearLayout[] headerLayout;
	private TextView[] headerView;
	private ImageView[] sortArrow;
	/**
	 * One flag per header column, set while that column is the active sort column; a second click
	 * on a set column flips the direction instead of restarting.
	 */
	boolean[] isPressed;

	private Package5502 mPackage5502;
	private CommResps resps = new CommResps();

	/**
	 * Holds the request or requests issued by the latest send, cleared and refilled each time.
	 */
	private Hashtable<String, RequestInterface> autoHash = new Hashtable<String, RequestInterface>();
	/**
	 * Maps stock code to the price from the last reply; setData5502/setData5028 rebuild it and it
	 * is passed to the response parsers.
	 */
	private Hashtable<String, Integer> previousStocks = new Hashtable<String, Integer>();
	private Hashtable<String, Boolean> mAnnouncements = new Hashtable<String, Boolean>();

	private View view;
	private Package5028 mPackage5028;

	private int listRange = 0;
	private String titleName = "";
	/**
	 * topType alone does not pick a layout: the two 707 constants share a value, as do the two 702
	 * constants, so initTableView also checks topIndex.
	 */
	public final int TOP_LISTRANGE_KJYAG = 707;
	public final int TOP_LISTRANGE_KJYHG = 707;
	public final int TOP_LISTRANGE_AHLD = 499;
	public final int TOP_LISTRANGE_SYAG = 702;
	public final int TOP_LISTRANGE_SYHG = 702;
	private int topType = 0;
	private int topIndex = 0;
	/**
	 * Market codes indexed by topIndex and passed to the 5502 request; only indexes 1 and 4, the
	 * two 5502 layouts, carry a code.
	 */
	private String[][] markets = { {}, { "MK0144" }, {}, {}, { "MK0143" } };

	@SuppressLint("ValidFragment")
	public FragmentHKMarketHgtList(Bundle bundle) {
		// With a null bundle every value keeps its default: type, range, index and sort settings
		// stay 0 and the title stays empty.
		if (bundle != null) {
			// topType is stored as a short and the two sort values as bytes, so the caller must
			// put them with those exact types for the lookups to find them.
			topType = bundle.getShort("topType", (short) 0);
			listRange = bundle.getInt("listRange", 0);
			titleName = bundle.getString("titleName");
			sortType = bundle.getByte("sortType", (byte) 0);
			sortIndex = bundle.getByte("sortIndex", (byte) 0);
			topIndex = bundle.getInt("topIndex", 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated with no parent; the table itself is located later through the
		// activity, after onActivityCreated.
		view = inflater.inflate(R.layout.quote_ranking_hgt_list, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initTableView();
		// initTableView must run first because it assigns mTableView, which initCacheDateCnt then
		// uses.
		initCacheDateCnt(mTableView);
	}

	/**
	 * postDelayed,设置缓存条目数并发送首次请求
	 * 
	 * @param view
	 *            要预加载数据的表格
	 */
	private void initCacheDateCnt(final TableView view) {
		// Runs 100 ms later so the table has been laid out before the cache size is applied and
		// the first request is made.
		view.postDelayed(new Runnable() {
			public void run() {
				float height = view.getHeight();
				float rowHeight = view.getRowHeight();
				float headHeight = view.getHeadHeight();
				float f = (height - headHeight) / rowHeight;
				// Fixes the cached window at 40 rows, starting at row 0 with an unknown total. The
				// first send therefore asks for rows 0 to 39.
				mCacheDataCount = 40;
				mRequestCount = mCacheDataCount;
				mItemStartPosition = 0;
				mRequestPosition = 0;
				mRequestCount = mCacheDataCount;
				mTotalCount = 0;
				view.setCacheDataCount(mCacheDataCount);
				send();
			}
		}, 100);
	}

	/**
	 * Within this class, data is requested by send from the first load, header clicks and
	 * end-of-scroll; automatic resending is turned off here.
	 */
	@Override
	protected void autoSend() {
	}

	@Override
	protected boolean needAutoSend() {
		return false;
	}

	private RankingAdapter adapter;

	private void initTableView() {
		// Maps (topType, topIndex) to a set-up: (707,1) and (702,4) build the 5502 table, while
		// (499,2), (702,3) and (707,0) build the 5028 table. These pairs use the same topIndex
		// split as send and httpCompleted.
		if (topType == TOP_LISTRANGE_KJYHG && topIndex == 1) {
			initTableViewKjyhg();
		} else if (topType == TOP_LISTRANGE_AHLD && topIndex == 2) {
			initTableViewComm();
		} else if (topType == TOP_LISTRANGE_SYHG && topIndex == 4) {
			initTableViewSyhg();
		} else if (topType == TOP_LISTRANGE_SYAG && topIndex == 3) {
			initTableViewComm();
		} else if (topType == TOP_LISTRANGE_KJYAG && topIndex == 0) {
			initTableViewComm();
		}
	}

	/**
	 * 使用5502协议
	 */
	private void initTableViewSyhg() {
		headerLayout = new LinearLayout[headerHGT.length];
		headerView = new TextView[headerHGT.length];
		sortArrow = new ImageView[headerHGT.length];
		isPressed = new boolean[headerHGT.length];
		mTableView = (TableView) getActivity().findViewById(R.id.listview_hgt);
		/** 设置左边表头宽度：比最长的字符串多10个像素 **/
		Paint paint = new Paint();
		paint.setTextSize(mActivity.getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
		// Sizes the left column from a sample label rendered at the row text size.
		mTableView.setLeftPartWidth((int) paint.measureText("长虹CWB1") + 10);
		mTableView.setLeftHeader(R.layout.leftsortheader_2line, "名称");
		mTableView.setRightHeader(R.layout.rightsortheader_5cols);
		mTableView.setCacheDataCount(mCacheDataCount);

		// The lists exist before the adapter is built because the adapter is given the display
		// list at construction.
		stockInfoList5502 = new ArrayList<OuterRankingInfo>();
		copyList5502 = new ArrayList<OuterRankingInfo>();

		adapter = new RankingAdapterGGT(getActivity(), null, stockInfoList5502);
		mTableView.setTableAdapter(adapter);
		mTableView.setOnTableItemClickListener(new TableView.OnTableItemClickListener() {
			public void onItemClick(boolean isTopRow, AdapterView<?> parent, View view, int position, long id) {
				Stock mStock;
				// The row position is handed to NearStockManager, then getPreviousStock and
				// getNextStock are called in that order; the chart opens only if the latter
				// returns a stock.
				NearStockManager.setCurrentPosition(position);
				NearStockManager.getPreviousStock();
				mStock = NearStockManager.getNextStock();
				if (mStock != null) {
					CustomFragmentManger.openChartFragment(true, getFragmentManager(), "chart", mStock);
				}
			}
		});
		mTableView.setOnPositionChangeListener(new TableView.OnPositionChangeListener() {

			private int mPreviousFirstPosition = 0;

			public void onChange(int startPosition, int visibleItemCount) {
				// Converts the visible top row to a 1-based absolute number. For example, with the
				// window starting at 40 and the fifth row on top (startPosition 4), first is 45;
				// with 12 rows visible, last is 56.
				int first = mItemStartPosition + startPosition + 1;
				if (first != mPreviousFirstPosition) {
					mPreviousFirstPosition = first;
					int last = first + visibleItemCount - 1;
					String text = "当前显示：" + first + "~" + last + " 总共：" + mTotalCount;
					// A single Toast is reused and its text replaced, so fast scrolling updates
					// one message instead of queueing many.
					if (sToast == null) {
						sToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
					} else {
						sToast.setText(text);
					}
					sToast.show();
				}
			}
		});
		mTableView.setOnReachEndListener(new FeelEndScrollView.OnReachEndListener() {
			public void onReachEnd(int whichEnd) {
				// End 0 is the top: the new window starts one cache block earlier and spans two
				// blocks. For example, with the cache at 40 and the start at 80, it requests 80
				// rows from 40.
				if (whichEnd == 0) {
					if (mItemStartPosition > 0) {
						mRequestPosition = mItemStartPosition - mCacheDataCount;
						mRequestCount = mCacheDataCount << 1;
						closeProgress();
						send();
					}
				} else if (whichEnd == 1) {
					// End 1 is the bottom and only acts while rows remain past the window. For
					// example, with the start at 0, 40 rows and a total of 100, it requests 80
					// rows from 0; next time it requests from 40, and once 40+60 reaches 100 it
					// stops.
					if (mItemStartPosition + stockInfoList5502.size() < mTotalCount) {
						mRequestPosition = mItemStartPosition + stockInfoList5502.size() - mCacheDataCount;
						mRequestCount = mCacheDataCount << 1;
						// Any running progress indicator is closed first; send starts a new one
						// only when the table is not at an end, where the end bars show instead.
						closeProgress();
						send();
					}
				}
			}
		});
		mTableView.post(new Runnable() {
			public void run() {
				// Posted so the widths are read after layout; with five labels the factor is 5/5,
				// leaving the right part at its measured width.
				mTableView.setRightPartActualWidth(mTableView.getRightPartWidth() * headerHGT.length / 5);
				mTableView.notifyDataSetChanged(false, null, stockInfoList5502);
			}
		});
		int[] headerLayoutIDs = { R.id.headerlayout1, R.id.headerlayout2, R.id.headerlayout3, R.id.headerlayout4, R.id.headerlayout5 };
		int[] headViewIDs = { R.id.headview1, R.id.headview2, R.id.headview3, R.id.headview4, R.id.headview5 };
		int[] sortArrowIDs = { R.id.sortarrow1, R.id.sortarrow2, R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5 };
		// Binds the five header slots by id. Arrows stay hidden until a column is pressed, and
		// every header stays clickable because no id in headerSortGGT is negative.
		for (int i = 0; i < headerHGT.length; i++) {
			headerLayout[i] = (LinearLayout) getActivity().findViewById(headerLayoutIDs[i]);
			headerView[i] = (TextView) getActivity().findViewById(headViewIDs[i]);
			sortArrow[i] = (ImageView) getActivity().findViewById(sortArrowIDs[i]);
			headerLayout[i].setOnClickListener(headerClickHandler);
			sortArrow[i].setVisibility(View.GONE);
			if (headerSortGGT[i] < 0)
				headerLayout[i].setClickable(false);
			headerView[i].setText(headerHGT[i]);

		}
	}

	/**
	 * 直接用5028协议
	 */
	private void initTableViewComm() {
		// Same layout as the 5502 set-up, but backed by the 5028 lists, RankingAdapterHGT and
		// headerSortHGT.
		headerLayout = new LinearLayout[headerHGT.length];
		headerView = new TextView[headerHGT.length];
		sortArrow = new ImageView[headerHGT.length];
		isPressed = new boolean[headerHGT.length];
		mTableView = (TableView) getActivity().findViewById(R.id.listview_hgt);
		/** 设置左边表头宽度：比最长的字符串多10个像素 **/
		Paint paint = new Paint();
		paint.setTextSize(mActivity.getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
		mTableView.setLeftPartWidth((int) paint.measureText("长虹CWB1") + 10);
		mTableView.setLeftHeader(R.layout.leftsortheader_2line, "名称");
		mTableView.setRightHeader(R.layout.rightsortheader_5cols);
		mTableView.setCacheDataCount(mCacheDataCount);
		// Both 5028 lists are created here; setData5028 and setEndProgressBar use them on this
		// path.
		stockInfoList5028 = new ArrayList<RankingStockInfo>();
		copyList5028 = new ArrayList<RankingStockInfo>();

		adapter = new RankingAdapterHGT(getActivity(), null, stockInfoList5028);
		mTableView.setTableAdapter(adapter);
		mTableView.setOnTableItemClickListener(new TableView.OnTableItemClickListener() {
			public void onItemClick(boolean isTopRow, AdapterView<?> parent, View view, int position, long id) {
				Stock mStock;
				NearStockManager.setCurrentPosition(position);
				NearStockManager.getPreviousStock();
				mStock = NearStockManager.getNextStock();
				if (mStock != null) {
					CustomFragmentManger.openChartFragment(true, getFragmentManager(), "chart", mStock);
				}
			}
		});
		mTableView.setOnPositionChangeListener(new TableView.OnPositionChangeListener() {

			private int mPreviousFirstPosition = 0;

			public void onChange(int startPosition, int visibleItemCount) {
				// The same 1-based row range as the 5502 table, e.g. start 0, top row 0 and 10
				// visible give 1~10.
				int first = mItemStartPosition + startPosition + 1;
				if (first != mPreviousFirstPosition) {
					mPreviousFirstPosition = first;
					int last = first + visibleItemCount - 1;
					String text = "当前显示：" + first + "~" + last + " 总共：" + mTotalCount;
					if (sToast == null) {
						sToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
					} else {
						sToast.setText(text);
					}
					sToast.show();
				}
			}
		});
		mTableView.setOnReachEndListener(new FeelEndScrollView.OnReachEndListener() {
			public void onReachEnd(int whichEnd) {
				if (whichEnd == 0) {
					// With the start at 40 and the cache at 40, the window becomes rows 0 to 79.
					if (mItemStartPosition > 0) {
						mRequestPosition = mItemStartPosition - mCacheDataCount;
						mRequestCount = mCacheDataCount << 1;
						closeProgress();
						send();
					}
				} else if (whichEnd == 1) {
					// The move is bounded by the 5028 list size and mTotalCount; the same bottom
					// window arithmetic as the 5502 table applies.
					if (mItemStartPosition + stockInfoList5028.size() < mTotalCount) {
						mRequestPosition = mItemStartPosition + stockInfoList5028.size() - mCacheDataCount;
						mRequestCount = mCacheDataCount << 1;
						closeProgress();
						send();
					}
				}
			}
		});
		mTableView.post(new Runnable() {
			public void run() {
				mTableView.setRightPartActualWidth(mTableView.getRightPartWidth() * headerHGT.length / 5);
				mTableView.notifyDataSetChanged(false, null, stockInfoList5028);
			}
		});

		int[] headerLayoutIDs = { R.id.headerlayout1, R.id.headerlayout2, R.id.headerlayout3, R.id.headerlayout4, R.id.headerlayout5 };
		int[] headViewIDs = { R.id.headview1, R.id.headview2, R.id.headview3, R.id.headview4, R.id.headview5 };
		int[] sortArrowIDs = { R.id.sortarrow1, R.id.sortarrow2, R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5 };
		for (int i = 0; i < headerHGT.length; i++) {
			headerLayout[i] = (LinearLayout) getActivity().findViewById(headerLayoutIDs[i]);
			headerView[i] = (TextView) getActivity().findViewById(headViewIDs[i]);
			sortArrow[i] = (ImageView) getActivity().findViewById(sortArrowIDs[i]);
			headerLayout[i].setOnClickListener(headerClickHandler);
			sortArrow[i].setVisibility(View.GONE);
			// No id in headerSortHGT is negative, so every header here stays clickable.
			if (headerSortHGT[i] < 0)
				headerLayout[i].setClickable(false);
			headerView[i].setText(headerHGT[i]);

		}
	}

	/**
	 * 使用5502协议
	 */
	private void initTableViewKjyhg() {
		// Identical to the other 5502 set-up; only the (topType, topIndex) pair that selects it
		// differs.
		headerLayout = new LinearLayout[headerHGT.length];
		headerView = new TextView[headerHGT.length];
		sortArrow = new ImageView[headerHGT.length];
		isPressed = new boolean[headerHGT.length];
		mTableView = (TableView) getActivity().findViewById(R.id.listview_hgt);
		/** 设置左边表头宽度：比最长的字符串多10个像素 **/
		Paint paint = new Paint();
		paint.setTextSize(mActivity.getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
		mTableView.setLeftPartWidth((int) paint.measureText("长虹CWB1") + 10);
		mTableView.setLeftHeader(R.layout.leftsortheader_2line, "名称");
		mTableView.setRightHeader(R.layout.rightsortheader_5cols);
		mTableView.setCacheDataCount(mCacheDataCount);

		stockInfoList5502 = new ArrayList<OuterRankingInfo>();
		copyList5502 = new ArrayList<OuterRankingInfo>();

		adapter = new RankingAdapterGGT(getActivity(), null, stockInfoList5502);
		mTableView.setTableAdapter(adapter);
		mTableView.setOnTableItemClickListener(new TableView.OnTableItemClickListener() {
			public void onItemClick(boolean isTopRow, AdapterView<?> parent, View view, int position, long id) {
				Stock mStock;
				NearStockManager.setCurrentPosition(position);
				NearStockManager.getPreviousStock();
				mStock = NearStockManager.getNextStock();
				if (mStock != null) {
					CustomFragmentManger.openChartFragment(true, getFragmentManager(), "chart", mStock);
				}
			}
		});
		mTableView.setOnPositionChangeListener(new TableView.OnPositionChangeListener() {

			private int mPreviousFirstPosition = 0;

			public void onChange(int startPosition, int visibleItemCount) {
				int first = mItemStartPosition + startPosition + 1;
				if (first != mPreviousFirstPosition) {
					mPreviousFirstPosition = first;
					int last = first + visibleItemCount - 1;
					String text = "当前显示：" + first + "~" + last + " 总共：" + mTotalCount;
					if (sToast == null) {
						sToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
					} else {
						sToast.setText(text);
					}
					sToast.show();
				}
			}
		});
		mTableView.setOnReachEndListener(new FeelEndScrollView.OnReachEndListener() {
			public void onReachEnd(int whichEnd) {
				if (whichEnd == 0) {
					if (mItemStartPosition > 0) {
						mRequestPosition = mItemStartPosition - mCacheDataCount;
						mRequestCount = mCacheDataCount << 1;
						closeProgress();
						send();
					}
				} else if (whichEnd == 1) {
					// The 5502 display list bounds the bottom move, as in the other 5502 table.
					if (mItemStartPosition + stockInfoList5502.size() < mTotalCount) {
						mRequestPosition = mItemStartPosition + stockInfoList5502.size() - mCacheDataCount;
						mRequestCount = mCacheDataCount << 1;
						closeProgress();
						send();
					}
				}
			}
		});
		mTableView.post(new Runnable() {
			public void run() {
				mTableView.setRightPartActualWidth(mTableView.getRightPartWidth() * headerHGT.length / 5);
				mTableView.notifyDataSetChanged(false, null, stockInfoList5502);
			}
		});

		int[] headerLayoutIDs = { R.id.headerlayout1, R.id.headerlayout2, R.id.headerlayout3, R.id.headerlayout4, R.id.headerlayout5 };
		int[] headViewIDs = { R.id.headview1, R.id.headview2, R.id.headview3, R.id.headview4, R.id.headview5 };
		int[] sortArrowIDs = { R.id.sortarrow1, R.id.sortarrow2, R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5 };
		for (int i = 0; i < headerHGT.length; i++) {
			headerLayout[i] = (LinearLayout) getActivity().findViewById(headerLayoutIDs[i]);
			headerView[i] = (TextView) getActivity().findViewById(headViewIDs[i]);
			sortArrow[i] = (ImageView) getActivity().findViewById(sortArrowIDs[i]);
			headerLayout[i].setOnClickListener(headerClickHandler);
			sortArrow[i].setVisibility(View.GONE);
			if (headerSortGGT[i] < 0)
				headerLayout[i].setClickable(false);
			headerView[i].setText(headerHGT[i]);

		}

	}

	/**
	 * Walks every header: the clicked one is highlighted, shows its arrow and drives the sort,
	 * while any other header that was active is reset to normal colour with its arrow hidden.
	 */
	private View.OnClickListener headerClickHandler = new View.OnClickListener() {
		public void onClick(View v) {
			for (int i = 0; i < headerLayout.length; i++) {
				if (headerLayout[i].equals(v)) {
					// A failure to load the selected text colour is swallowed, leaving the old
					// colour and letting the sort continue.
					try {
						headerView[i].setTextColor(mActivity.getResources().getColor(R.drawable.tableview_right_header_textcolor_selected));
					} catch (Exception e) {
					}
					sortArrow[i].setVisibility(View.VISIBLE);
					resetTableViewVerticleScroller();
					// On the 5028 path the first click sorts with type 0 and a down arrow, and
					// later clicks alternate to 1 with an up arrow and back.
					if (topIndex == 0 || topIndex == 2 || topIndex == 3) {
						if (!isPressed[i]) {
							isPressed[i] = true;
							sortArrow[i].setBackgroundResource(R.drawable.sortdownarrow);
							sortIndex = headerSortHGT[i];
							sortType = 0;
							send();
						} else {
							if (sortType == 0) {
								sortType = 1;
								sortArrow[i].setBackgroundResource(R.drawable.sortuparrow);
								send();
							} else {
								sortType = 0;
								sortArrow[i].setBackgroundResource(R.drawable.sortdownarrow);
								send();
							}
						}
					} else {
						// On the 5502 path the pairing is reversed: the first click uses type 1
						// with a down arrow, and the next click switches to 0 with an up arrow.
						if (!isPressed[i]) {
							isPressed[i] = true;
							sortArrow[i].setBackgroundResource(R.drawable.sortdownarrow);
							sortIndex = headerSortGGT[i];
							sortType = 1;
							send();
						} else {
							if (sortType == 1) {
								sortType = 0;
								sortArrow[i].setBackgroundResource(R.drawable.sortuparrow);
								send();
							} else {
								sortType = 1;
								sortArrow[i].setBackgroundResource(R.drawable.sortdownarrow);
								send();
							}
						}
					}
				} else {
					if (isPressed[i]) {
						headerView[i].setTextColor(mActivity.getResources().getColor(R.drawable.tableview_right_header_textcolor));
						isPressed[i] = false;
						sortArrow[i].setVisibility(View.GONE);
					}
				}
			}
		}
	};

	/**
	 * 发送请求
	 */
	private void send() {
		// A zero cache count skips sending, so nothing goes out until initCacheDateCnt sets the
		// window to 40.
		if (mCacheDataCount != 0) {
			if (!mTableView.isOnEnd())
				startProgress();
			StructRequest request5028;
			if (topIndex == 0 || topIndex == 2 || topIndex == 3) {
				// Column field ids requested from the 5028 package; they include every id in
				// headerSortHGT, so any sorted column comes back.
				int[] requestIds5028 = { 1, 2, 3, 4, 5, 11, 23 };
				request5028 = ReqPackage5028.createHgtRequest(listRange, sortIndex, sortType, mRequestPosition, mRequestCount,
						requestIds5028, topType);

				StructRequest[] temp = { request5028 };
				RequestInterface request = new CommonRequest(temp, 0, true, true);
				// The 5028 request is sent through resps, and the returned map replaces the
				// tracked requests.
				Map<String, RequestInterface> map = resps.sendReqs(temp, this);
				autoHash.clear();
				autoHash.putAll(map);

			} else {
				// The 5502 field list holds every id in headerSortGGT plus extra fields; the
				// market list comes from markets for the current topIndex.
				int[] fieldNo = { 3, 4, 12, 33, 34, 14, 44, 36 };
				StructRequest request5502 = ReqPackage5502.getCommonPackage5502(sortIndex, sortType, mRequestPosition, mRequestCount, fieldNo,
						2, markets[topIndex]);

				StructRequest[] temp = { request5502 };
				RequestInterface request = new CommonRequest(temp, 0, true, true);
				// The 5502 request goes through the base addRequest and is tracked under the key
				// "1".
				addRequest(request);
				autoHash.clear();
				autoHash.put("1", request);
			}
		}
	}

	@Override
	public void httpCompleted(ResponseInterface re) {
		// Uses the same topIndex split as send, so each reply is parsed by the matching package
		// reader.
		if (topIndex == 0 || topIndex == 2 || topIndex == 3) {
			if (re instanceof CommonResponse) {
				// A reply that resps does not return is ignored, leaving the table, progress
				// indicator and requestSuccess untouched.
				CommonResponse resp = resps.getResps(re);
				if (resp != null) {
					mPackage5028 = RespPackage5028.getPackageHgtList(resp, previousStocks);
					setData5028(mPackage5028);
					// After new data is posted, a delayed reset is scheduled and progress is
					// closed.
					reset5028();
					closeProgress();
					requestSuccess = true;
				}
			}
		} else {

			mPackage5502 = RespPackage5502.getGGTOuterPackage4Pad((CommonResponse) re, previousStocks, String.valueOf("MK0143"),
					getActivity());
			// setData5502 posts the display update, reset5502 schedules the delayed header
			// refresh, and then progress is closed.
			setData5502(mPackage5502);
			reset5502();
			closeProgress();
		}
	}

	private List<OuterRankingInfo> stockInfoList5502;
	private List<OuterRankingInfo> copyList5502;
	private List<RankingStockInfo> stockInfoList5028;
	private List<RankingStockInfo> copyList5028;

	/**
	 * 5502用
	 */
	private Handler setDataHandler5502 = new Handler() {
		// Handler() binds to the thread that builds the fragment, so this table update runs there
		// whichever thread delivered the reply.
		public void handleMessage(android.os.Message msg) {
			// Shallow-clones the copy list into a new display list, so the table gets its own list
			// object while sharing the row objects.
			stockInfoList5502 = (ArrayList<OuterRankingInfo>) ((ArrayList) copyList5502).clone();

			// 设置上下加载进度条的可见状态并刷新
			mTotalCount = msg.what;
			setEndProgressBar();
			// The first argument is true only when the window moved, i.e. when the new start
			// differs from the old one.
			mTableView.notifyDataSetChanged(mItemStartPosition != mRequestPosition, null, stockInfoList5502);

			adapter.setReset(false);
			// The new window start is recorded only after the table and end bars are drawn from
			// mRequestPosition.
			mItemStartPosition = mRequestPosition;
			super.handleMessage(msg);
			Logger.d(RobotiumLogMessage.SORT_COMPLETE + "_" + sortType + "_" + sortIndex + "_" + titleName);
			if (RobotiumLogMessage.isAutoSend) {
				Logger.d(RobotiumLogMessage.AUTOSEND_COMPLETE + "_" + titleName);
				RobotiumLogMessage.isAutoSend = false;
			}
		}
	};
	/**
	 * 5028用
	 */
	private Handler setDataHandler5028 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Same swap as the 5502 handler, for RankingStockInfo rows.
			stockInfoList5028 = (ArrayList<RankingStockInfo>) ((ArrayList) copyList5028).clone();

			// 设置上下加载进度条的可见状态并刷新
			mTotalCount = msg.what;
			setEndProgressBar();
			mTableView.notifyDataSetChanged(mItemStartPosition != mRequestPosition, null, stockInfoList5028);

			adapter.setReset(false);
			mItemStartPosition = mRequestPosition;
			super.handleMessage(msg);
			Logger.d(RobotiumLogMessage.SORT_COMPLETE + "_" + sortType + "_" + sortIndex + "_" + titleName);
			if (RobotiumLogMessage.isAutoSend) {
				Logger.d(RobotiumLogMessage.AUTOSEND_COMPLETE + "_" + titleName);
				RobotiumLogMessage.isAutoSend = false;
			}
		}
	};

	private Handler resetHandler5502 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Runs 3 s after a reply: marks the adapter as reset, asks handler5502 to show the
			// right header, and redraws; the next data message sets reset back to false.
			adapter.setReset(true);
			handler5502.sendEmptyMessage(0);
			mTableView.notifyDataSetChanged(false, null, stockInfoList5502);
			Log.d("scroll", "notifyDataSetChanged:2");
			super.handleMessage(msg);
		}
	};

	private Handler resetHandler5028 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The 5028 counterpart: it sets the reset flag, asks handler5028 to show the header,
			// and redraws the 5028 list.
			adapter.setReset(true);
			handler5028.sendEmptyMessage(0);
			mTableView.notifyDataSetChanged(false, null, stockInfoList5028);
			Log.d("scroll", "notifyDataSetChanged:2");
			super.handleMessage(msg);
		}
	};

	Handler handler5502 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			showHeadView();
		}
	};
	Handler handler5028 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			showHeadView();
		}
	};

	/*
	 * 填充5502协议数据
	 */
	private List<OuterRankingInfo> setData5502(Package5502 iPackage5502) {
		// A null package returns null and posts nothing, so the table keeps its previous rows.
		if (iPackage5502 != null) {
			Logger.d(RobotiumLogMessage.HAS_DATA + "_" + titleName);
			NearStockManager.init();
			previousStocks.clear();
			copyList5502.clear();
			// The package's list replaces the copy list; the display list changes only when
			// setDataHandler5502 clones it.
			copyList5502 = iPackage5502.getOuterStockList();

			if (copyList5502 != null) {
				int len = copyList5502.size();
				for (int i = 0; i < len; i++) {
					OuterRankingInfo s = copyList5502.get(i);
					// The price is cast to int for previousStocks, and NearStockManager receives
					// the literal "0" and 0 for the arguments this package does not fill.
					previousStocks.put(s.getCode(), (int) s.getPrice());
					NearStockManager.add(s.getCode(), s.getName(), s.getCurrentPrice(), s.getDelta(), s.getRate(), s.getHighPrice(),
							s.getLowPrice(), "0", s.getAmount(), "0", s.getVolumn(), "0", 0, 0, 0);
				}
			}

			// The total row count rides on the message code, which the handler stores into
			// mTotalCount.
			setDataHandler5502.sendEmptyMessage(iPackage5502.getTotalCount());
			return copyList5502;
		} else {
			return null;
		}
	}

	/*
	 * 填充5028协议数据
	 */
	public List<RankingStockInfo> setData5028(Package5028 iPackage5028) {
		if (iPackage5028 != null) {
			Logger.d(RobotiumLogMessage.HAS_DATA + "_" + titleName);
			NearStockManager.init();
			previousStocks.clear();
			copyList5028.clear();
			copyList5028 = iPackage5028.getStockInfoList();

			if (copyList5028 != null) {
				// Two passes: all prices go into previousStocks first, then each row is registered
				// in NearStockManager with its full set of quote fields.
				for (int i = 0, len = copyList5028.size(); i < len; i++) {
					RankingStockInfo s = copyList5028.get(i);
					previousStocks.put(s.getCode(), s.getPrice());
				}
				for (int i = 0, len = copyList5028.size(); i < len; i++) {
					RankingStockInfo s = copyList5028.get(i);
					NearStockManager.add(s.getCode(), s.getName(), s.getCurrentPrice(), s.getDelta(), s.getRate(), s.getmMaxPrice(),
							s.getmMinPrice(), s.getmChangeHand(), s.getmTotalHand(), s.getPE(), s.getmTotalShiZhi(), s.getmLiuTongShiZhi(),
							s.getHighPriceColor(), s.getLowPriceColor(), s.getPriceColor());
				}
			}

			// As on the 5502 path, the table update happens in the handler, not here.
			setDataHandler5028.sendEmptyMessage(iPackage5028.getTotalCount());
			return copyList5028;
		} else {
			return null;
		}
	}

	/*
	 * 设置下拉以及上拉的状态条
	 */
	private void setEndProgressBar() {
		// Both bars start hidden. The top bar shows when the window does not start at row 0, and
		// the bottom bar shows when rows remain after it. For example, a start of 40 with 80 rows
		// and a total of 150 shows both, since 120 < 150.
		int topProgressBarVisibility = View.GONE;
		int bottomProgressBarVisibility = View.GONE;
		if (mRequestPosition > 0) {
			topProgressBarVisibility = View.VISIBLE;
		}

		// The list measured depends on which package this layout uses.
		if (topIndex == 0 || topIndex == 2 || topIndex == 3) {
			if (mRequestPosition + stockInfoList5028.size() < mTotalCount) {
				bottomProgressBarVisibility = View.VISIBLE;
			}

		} else {
			if (mRequestPosition + stockInfoList5502.size() < mTotalCount) {
				bottomProgressBarVisibility = View.VISIBLE;
			}

		}
		mTableView.setTopProgressBarVisibility(topProgressBarVisibility);
		mTableView.setBottomProgressBarVisibility(bottomProgressBarVisibility);
	}

	private void reset5502() {
		// Waits 3000 ms before the reset and header refresh run on resetHandler5502.
		resetHandler5502.sendEmptyMessageDelayed(0, 3000);
	};

	private void reset5028() {
		resetHandler5028.sendEmptyMessageDelayed(0, 3000);
	};

	private void showHeadView() {

		mTableView.showRightHeader();

	}

	/**
	 * 初始化附近股票信息
	 * 
	 * @param stock
	 *            所有股票的list
	 */
	private void initNearStockList(List<RankingStockInfo> stock) {
		// Rebuilds previousStocks and NearStockManager from the given list, with the same two-pass
		// order as setData5028; a null list leaves both empty.
		NearStockManager.init();
		previousStocks.clear();
		if (stock != null) {
			for (int i = 0, len = stock.size(); i < len; i++) {
				RankingStockInfo s = stock.get(i);
				previousStocks.put(s.getCode(), s.getPrice());
			}
			for (int i = 0, len = stock.size(); i < len; i++) {
				RankingStockInfo s = stock.get(i);
				// This add call omits the PE and market-value arguments that setData5028 passes.
				NearStockManager.add(s.getCode(), s.getName(), s.getCurrentPrice(), s.getDelta(), s.getRate(), s.getmMaxPrice(),
						s.getmMinPrice(), s.getmChangeHand(), s.getmTotalHand(), s.getHighPriceColor(), s.getLowPriceColor(),
						s.getPriceColor());
			}
		}
	}

}

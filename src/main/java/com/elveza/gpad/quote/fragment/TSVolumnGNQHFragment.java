/*
 * Shows a paged table of time-and-sales records for one stock code, fetched with a 5033 request
 * and drawn into a fixed grid of text views. onActivityCreated sets the paging state and binds the
 * grid. onResume sends one request and starts a loop that re-adds the current request about every
 * seven seconds until onPause stops it. httpCompleted turns each response into DealDetail rows and
 * posts them to a Handler, which writes them into the views. The page buttons change pageCount and
 * startPosition and resend, and the reset flags decide whether the next response recomputes the
 * page count and remainder.
 */
package com.elveza.gpad.quote.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.Drawer;

import com.elveza.android.berlin.Stock;
import com.elveza.android.network.bean.Package5033;
import com.elveza.android.network.http.CommonRequest;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.req.ReqPackage5033;
import com.elveza.android.network.resp.RespPackage5033;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.fragment.AbsBaseQuoteFragment;

import java.util.ArrayList;
import java.util.List;

public class TSVolumnGNQHFragment extends AbsBaseQuoteFragment {
	private final String TAG = "TSVolumnGNQHFragment";
	protected LoggerFile.Log4jWrapper logger4j = LoggerFile.getLog4j(TAG);

	private Stock stock;
	/**
	 * Stays empty when no stock is supplied, and is sent as the code in every request.
	 */
	private String code = "";

	private LinearLayout content;
	/**
	 * Indexed as [row][column]. Rows of both tables share one numbering, and the columns are time,
	 * price, arrow, volume, warehouse count and property.
	 */
	private TextView textViews[][];
	private View lines[];
	private int rowCount, columnCount, totalRows;

	private final int BUTTON_NUMBER = 4;
	/**
	 * Leading children of each table layout that are not data rows; they are skipped when rows are
	 * counted and bound.
	 */
	private final int EXTRA_VIEW_NUMBER = 2;
	private Button btnPage[] = new Button[BUTTON_NUMBER];
	private final int buttonIds[] = { R.id.first_page, R.id.previous_page, R.id.next_page, R.id.last_page };

	private int requestRecordNumber;
	/**
	 * Sent as the start of each request: -1 on the first page, 1 on the last page, and a computed
	 * offset in between.
	 */
	private int startPosition;// 分时成交需要用到

	private int pageCount = 0; // 当前页码
	private int totalPageCount = 0; // 总页数
	private int totalCount = 0; // 总的记录数
	/**
	 * Zero or negative after the ceil in httpCompleted, e.g. -15, and forced to 0 once the last
	 * page is shown.
	 */
	private int remainer = 0; // 股票总记录数除以每页最大记录数的余数

	/**
	 * setData fills copyList, and the handler copies it into detailList before drawing.
	 */
	List<DealDetail> copyList, detailList;

	private final String UP_ARROW = "\u2191"; // 向上的箭头
	private final String DOWN_ARROW = "\u2193"; // 向下的箭头

	/**
	 * While set, the next response recomputes totalPageCount, and remainer too if isResetRemainer
	 * is also set. Going to page 1 sets both, and the other page moves clear them.
	 */
	private boolean isResetTotalPageCount = true;
	private boolean isResetRemainer = true;

	private AutoRefreshThread autoRefreshThread;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ts_volumn_gnqh, container, false);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is dereferenced directly, so the fragment must be created with an
		// arguments bundle.
		stock = (Stock) getArguments().getSerializable("stock");
		if (stock != null)
			code = stock.getStockNum();
		logger4j.info("code:" + code);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pageCount = 1;
		totalPageCount = 0;
		startPosition = -1;
		// Twenty records per request is also the page size used by every offset calculation.
		requestRecordNumber = 20;
		copyList = new ArrayList<DealDetail>();
		detailList = new ArrayList<DealDetail>();
		// Must run after onCreateView, because initView reads getView().
		initView(); // 初始化界面
	}

	@Override
	public void onResume() {
		super.onResume();
		autoSend();
		// A fresh loop starts on each resume and onPause stops the previous one, so only one loop
		// runs between resume and pause.
		autoRefreshThread = new AutoRefreshThread();
		new Thread(autoRefreshThread).start();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (autoRefreshThread != null) {
			// The loop checks the flag once per iteration, so it ends after at most about one more
			// second of sleep.
			autoRefreshThread.setRun(false);
			autoRefreshThread = null;
		}
	}

	@Override
	protected void autoSend() {
		StructRequest r5033 = ReqPackage5033.createReq5033(code, startPosition, requestRecordNumber);
		// Kept in autoRequest so the refresh loop can re-add the same request with the same start
		// position.
		autoRequest = new CommonRequest(r5033, 0);
		addRequest(autoRequest);
	}

	@Override
	public void httpCompleted(ResponseInterface resp) {
		super.httpCompleted(resp);
		if (resp != null && resp instanceof CommonResponse) {
			Package5033 pkg5033 = RespPackage5033.getPackage50334Pad((CommonResponse) resp);
			if (pkg5033 != null) {
				// Updated on every response, even when the page count is held fixed.
				totalCount = pkg5033.getTotalCount();
				if (isResetTotalPageCount) {
					// Page indexes run 1..totalPageCount, so ceil is the last page
					// index. With totalCount 65 and 20 per page, ceil(3.25) = 4 gives
					// totalPageCount 4 and remainer 65 - 80 = -15. Both are recomputed only while the reset
					// flags are set, so counts stay fixed while paging.
					totalPageCount = (int) Math.ceil((double) totalCount / requestRecordNumber);
					if (isResetRemainer) {
						remainer = totalCount - totalPageCount * requestRecordNumber;
					}
					Log.i(TAG, "T:" + totalCount);
				}
				setData(pkg5033);
			}
		}
	}

	@Override
	protected boolean needAutoSend() {
		return CheckGZQHNeedRefreshData();
	}

	public void setBundle(Bundle b) {
		// Only replaces code; the new value takes effect at the next autoSend.
		stock = (Stock) b.getSerializable("stock");
		if (stock != null)
			code = stock.getStockNum();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		content = (LinearLayout) getView().findViewById(R.id.ll_ts_column);

		// The row count comes from the first table's children minus the header views.
		rowCount = ((LinearLayout) content.getChildAt(0)).getChildCount() - EXTRA_VIEW_NUMBER;
		columnCount = 6; // 六列
		// Room for two tables of rowCount rows each, and every table is indexed with the first
		// table's row count.
		totalRows = rowCount * 2; // 总的行数
		textViews = new TextView[totalRows][columnCount];
		lines = new View[totalRows]; // 分时成交排布最底部画的线

		// Only even child indexes of content are read as tables. With rowCount 10, the row at
		// child 5 of the table at child 2 gets rowIndex 1 * 10 + 3 = 13.
		for (int i = 0; i < content.getChildCount(); i += 2) {
			LinearLayout table = (LinearLayout) content.getChildAt(i);

			for (int j = EXTRA_VIEW_NUMBER; j < table.getChildCount(); j++) {
				LinearLayout row = (LinearLayout) table.getChildAt(j);
				int rowIndex = i / 2 * rowCount + (j - EXTRA_VIEW_NUMBER);

				textViews[rowIndex][0] = (TextView) row.findViewById(R.id.time);
				textViews[rowIndex][1] = (TextView) row.findViewById(R.id.price);
				textViews[rowIndex][2] = (TextView) row.findViewById(R.id.price_arrow);
				textViews[rowIndex][3] = (TextView) row.findViewById(R.id.current_volume);
				textViews[rowIndex][4] = (TextView) row.findViewById(R.id.warehousebad);
				textViews[rowIndex][5] = (TextView) row.findViewById(R.id.quality);

				lines[rowIndex] = row.findViewById(R.id.ts_volumn_line);
			}
		}

		for (int i = 0; i < BUTTON_NUMBER; i++) {
			btnPage[i] = (Button) getView().findViewById(buttonIds[i]);
			// All four buttons share one listener, which tells them apart by view id.
			btnPage[i].setOnClickListener(pageClickListener);
		}
	}

	/**
	 * 绘图
	 * 
	 * @param pkg
	 */
	private void setData(Package5033 pkg) {
		copyList.clear();
		// Replaced with freshly built rows; the views are written later in the handler, not here.
		copyList = getDealDetailList(pkg);
		setDataHandler.sendEmptyMessage(0x0);
	}

	private List<DealDetail> getDealDetailList(Package5033 pkg) {
		List<DealDetail> list = new ArrayList<DealDetail>();
		if (pkg != null && pkg.getData() != null) {
			int data[][] = pkg.getData();
			int pc = pkg.getClose();
			// A value of -1 tells DealDetail that there is no earlier record, so the first row
			// gets no arrow.
			int previousPrice = -1;
			for (int i = 0; i < data.length; i++) {
				// Each data row holds time, price, volume, warehouse change (ccl) and the ie
				// direction flag, in that order.
				int time = data[i][0];
				int price = data[i][1];
				int vol = data[i][2];
				int ccl = data[i][3];
				int ie = data[i][4];
				String arrow = "";

				String property = "";
				// Only ie 1 and 2 get a property label; other values leave it empty. When vol
				// equals ccl or -ccl a fixed label is used, otherwise the sign of ccl picks one of
				// three.
				switch (ie) {
				case 1:
					if (vol == ccl)
						property = "双开";
					else if (vol == -ccl)
						property = "双平";
					else {
						property = (ccl > 0) ? "多开" : ((ccl < 0) ? "空平" : "多换");
					}
					break;
				case 2:
					if (vol == -ccl)
						property = "双平";
					else if (vol == ccl)
						property = "双开";
					else {
						property = (ccl > 0) ? "空开" : ((ccl < 0) ? "多平" : "空换");
					}
					break;
				}

				// Prices are formatted with a decimal argument of 1.
				list.add(new DealDetail(time, price, arrow, vol, ccl, property, previousPrice, pc, ie, 1));

				// Carried to the next record, so each arrow compares a record with the one before
				// it in data order.
				previousPrice = price;
			}
		}
		return list;
	}

	/**
	 * Draws from a copy of copyList and blanks every grid row beyond the data.
	 */
	private Handler setDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			detailList.clear();
			// ArrayList.clone copies the list but shares the DealDetail objects.
			detailList = (ArrayList<DealDetail>) (((ArrayList<DealDetail>) copyList).clone());
			if (detailList != null && detailList.size() > 0) {
				for (int i = 0; i < detailList.size(); i++) {
					DealDetail detail = detailList.get(i);
					// Record i goes to grid row i, so the first table shows the first rowCount
					// records and the second table the rest.
					textViews[i][0].setText(detail.getTime());
					textViews[i][0].setTextColor(detail.getTimeColor());

					textViews[i][1].setText(detail.getPrice());
					textViews[i][1].setTextColor(detail.getPriceColor());

					textViews[i][2].setText(detail.getArrow());
					textViews[i][2].setTextColor(detail.getArrowColor());

					textViews[i][3].setText(detail.getVolume());
					textViews[i][3].setTextColor(detail.getVolumeColor());

					textViews[i][4].setText(detail.getWarehouseBad());
					textViews[i][4].setTextColor(detail.getWarehouseColor());

					textViews[i][5].setText(detail.getProperty());
					textViews[i][5].setTextColor(detail.getPropertyColor());
				}
			} else {
				// When there are no records, the bottom line of every row is hidden.
				for (int i = 0; i < lines.length; i++) {
					lines[i].setVisibility(View.INVISIBLE);
				}
			}
			// Clears the text from the first unused row to the end; e.g. 13 records in 20 rows
			// blank rows 13 to 19.
			for (int i = detailList.size(); i < totalRows; i++) {
				for (int j = 0; j < columnCount; j++) {
					textViews[i][j].setText("");
				}
			}
		};
	};

	private View.OnClickListener pageClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == buttonIds[0]) { // 首页

				showFirstPage();

			} else if (viewId == buttonIds[1]) { // 上一页

				showPreviousPage();

			} else if (viewId == buttonIds[2]) { // 下一页

				showNextPage();

			} else if (viewId == buttonIds[3]) { // 尾页

				showLastPage();

			}
		}
	};

	/**
	 * 首页
	 */
	private void showFirstPage() {
		// The flags are set even when already on page 1, so the next response recomputes the
		// counts.
		isResetTotalPageCount = true;
		isResetRemainer = true;
		// Page 1 is only re-requested when moving from another page.
		if (pageCount > 1) {
			pageCount = 1;
			startPosition = -1;
			autoSend();
		}
	}

	/**
	 * 上一页
	 */
	private void showPreviousPage() {
		isResetTotalPageCount = false;
		isResetRemainer = false;
		// 若当前页码大于1,才请求数据
		if (pageCount > 1) {
			pageCount--;
			if (pageCount == 1) {
				startPosition = -1;
				// Returning to page 1 restores the reset flags, so the next response recomputes
				// the page count and remainder.
				isResetTotalPageCount = true;
				isResetRemainer = true;
			} else {
				// Page 1 uses -1 and the last page uses 1. Pages in between start at
				// (totalPageCount - pageCount) * requestRecordNumber + remainer. With
				// totalPageCount 4, 20 per page and remainer -15, page 2 starts at (4 - 2) * 20 - 15
				// = 25.
				startPosition = (totalPageCount - pageCount) * requestRecordNumber + remainer;
			}
			Log.i(TAG, "p:" + pageCount + ",pc:" + totalPageCount + ",s" + startPosition);
			autoSend();
		}

	}

	/**
	 * 下一页
	 */
	private void showNextPage() {
		isResetTotalPageCount = false;
		isResetRemainer = false;
		// 若当前页码小于总页数，才请求数据
		if (pageCount < totalPageCount) {
			pageCount++;
			if (pageCount == totalPageCount) {
				startPosition = 1;
				// With remainer at 0, later previous-page offsets count whole pages: going back
				// from page 4 of 4 to page 3 gives (4 - 3) * 20 + 0 = 20.
				remainer = 0;
			} else {
				// Same start formula as the previous page, e.g. page 2 of 4 with remainer -15 starts
				// at 25.
				startPosition = (totalPageCount - pageCount) * requestRecordNumber + remainer;
			}
			Log.i(TAG, "p:" + pageCount + ",pc:" + totalPageCount + ",s" + startPosition);
			autoSend();
		}
	}

	/**
	 * 尾页
	 */
	private void showLastPage() {
		isResetTotalPageCount = false;
		isResetRemainer = false;
		// Zeroed even when already on the last page and no request is sent.
		remainer = 0;
		if (pageCount < totalPageCount) {
			pageCount = totalPageCount;
			startPosition = 1;
			autoSend();
		}
	}

	/**
	 * 单条分时成交数据
	 * 
	 */

	private class DealDetail {
		/**
		 * Holds each column as display text, with a colour per column.
		 */
		private String time, price, arrow, volume, warehouseBad, property;
		private int timeColor = Color.WHITE;
		private int priceColor = Color.WHITE;
		private int arrowColor = Color.WHITE;
		private int volumeColor = Color.WHITE;
		/**
		 * Never changed by the constructor, so the warehouse column is always yellow.
		 */
		private int warehouseColor = Color.YELLOW;
		private int propertyColor = Color.WHITE;

		public DealDetail(int time, int price, String arrow, int volume, int warehouseBad, String property, int previous, int pc, int ie, int priceDecimal) {
			// time格式化为HH:mm:ss
			if (("" + time).length() < 6) { // 不足六位时补零
				this.time = "000000".substring(("" + time).length()) + time;
			} else
				this.time = "" + time;
			this.time = this.time.substring(0, 2) + ":" + this.time.substring(2, 4) + ":" + this.time.substring(4);

			this.price = Drawer.formatPrice(price, priceDecimal);
			this.arrow = " ";
			// Equal prices and the first record keep a blank arrow in white.
			if (previous != -1) {
				if (price > previous) {
					this.arrow = UP_ARROW;
					arrowColor = Color.RED;
				} else if (price < previous) {
					this.arrow = DOWN_ARROW;
					arrowColor = Color.GREEN;
				}
			}
			this.volume = String.valueOf(volume);
			this.warehouseBad = String.valueOf(warehouseBad) + "手";
			this.property = property;

			// The colour comes from Drawer, comparing the price with the close value pc.
			priceColor = Drawer.getColor(price, pc);

			// Uses the same ie values as the property switch: 1 is red, 2 is green, and any other
			// value is white.
			if (ie == 2) {// 绿色的
				volumeColor = Color.GREEN;
				propertyColor = Color.GREEN;
			} else if (ie == 1) {// 红色的
				volumeColor = Color.RED;
				propertyColor = Color.RED;
			} else {
				volumeColor = Color.WHITE;
				propertyColor = Color.WHITE;
			}

		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getArrow() {
			return arrow;
		}

		public void setArrow(String arrow) {
			this.arrow = arrow;
		}

		public String getVolume() {
			return volume;
		}

		public void setVolume(String volume) {
			this.volume = volume;
		}

		public String getWarehouseBad() {
			return warehouseBad;
		}

		public void setWarehouseBad(String warehouseBad) {
			this.warehouseBad = warehouseBad;
		}

		public String getProperty() {
			return property;
		}

		public void setProperty(String property) {
			this.property = property;
		}

		public int getTimeColor() {
			return timeColor;
		}

		public void setTimeColor(int timeColor) {
			this.timeColor = timeColor;
		}

		public int getPriceColor() {
			return priceColor;
		}

		public void setPriceColor(int priceColor) {
			this.priceColor = priceColor;
		}

		public int getArrowColor() {
			return arrowColor;
		}

		public void setArrowColor(int arrowColor) {
			this.arrowColor = arrowColor;
		}

		public int getVolumeColor() {
			return volumeColor;
		}

		public void setVolumeColor(int volumeColor) {
			this.volumeColor = volumeColor;
		}

		public int getWarehouseColor() {
			return warehouseColor;
		}

		public void setWarehouseColor(int warehouseColor) {
			this.warehouseColor = warehouseColor;
		}

		public int getPropertyColor() {
			return propertyColor;
		}

		public void setPropertyColor(int propertyColor) {
			this.propertyColor = propertyColor;
		}

	}

	/**
	 * 自动刷新数据的线程，每7秒一个请求
	 * 
	 */
	private class AutoRefreshThread implements Runnable {
		/**
		 * Counted in one-second sleeps: timeCount goes 0 to 6 over seven sleeps, and at 7 a
		 * request is sent and the count resets.
		 */
		private int autoRefreshInterval = 7;
		/**
		 * volatile so that setRun, called from onPause, is seen by the loop thread.
		 */
		private volatile boolean isRun = true;
		private int timeCount = 0;

		public void setRun(boolean b) {
			isRun = b;
		}

		@Override
		public void run() {
			while (isRun) {
				if (timeCount < autoRefreshInterval) {
					timeCount++;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				} else {
					timeCount = 0;
					// Re-adds the last request built by autoSend, so refreshes keep the current
					// page's start position. autoSend is called only when there is no request yet.
					RequestInterface ri = autoRequest;
					if (ri != null) {
						addRequest(ri);
					} else {
						autoSend();
					}
				}
			}
		}

	}
}

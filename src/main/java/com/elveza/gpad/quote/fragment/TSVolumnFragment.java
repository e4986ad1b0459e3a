/*
 * A fragment that shows package 4118 rows for the stock code read from its arguments, in two
 * columns of text views, and pages through them with four buttons. onActivityCreated builds the
 * view arrays that the handler fills, so it must run before any response is shown. Each response
 * reaches httpCompleted, which records the total once per reset and posts the package to the
 * handler to fill the rows. While the fragment is resumed, a background thread resends the last
 * request every seven seconds, and onPause stops it.
 */
package com.elveza.gpad.quote.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.berlin.Stock;
import com.elveza.android.network.bean.Package4118;
import com.elveza.android.network.http.CommonRequest;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.req.ReqPackage4118;
import com.elveza.android.network.resp.RespPackage4118;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.fragment.AbsBaseQuoteFragment;

public class TSVolumnFragment extends AbsBaseQuoteFragment implements View.OnClickListener {

	private final String TAG = "TSVolumnFragment";

	protected LoggerFile.Log4jWrapper logger4j = LoggerFile.getLog4j(TAG);

	private View mRoot;

	private LinearLayout main;

	private final int EXTRA_VIEWS = 2;

	private TextView tvs[][];

	private TextView arrows[];

	private View lines[];

	private Stock stock;

	private final int BUTTON_NUMBER = 4;

	private Button[] btnPage;

	private int rows = 0, cols = 0;

	private int curPage = -1;

	private String code = "";

	private int pageCount = 0;

	private int totalCount = 0;

	private int totalPage = 0;

	private final String UP_ARROW = "▲";

	private final String DOWN_ARROW = "▼";

	private AutoSendThread autoSendThread;

	// Fills the rows with the newest entry first and clears the unused rows
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Package4118 pack = (Package4118) msg.obj;
			String[][] minuteData = pack.getMinuteData();
			int[][] colors = pack.getMinuteDataColor();
			// i walks the rows forward while j walks the data backward, so with 3 entries row 0
			// shows entry 2 and row 2 shows entry 0; the loop expects no more entries than
			// pageCount rows.
			for (int i = 0, j = minuteData.length - 1; i < minuteData.length; i++, j--) {
				for (int k = 0; k < 4; k++) {
					tvs[i][k].setText(minuteData[j][k]);
					tvs[i][k].setTextColor(colors[j][k]);
				}
				// The sign of column 2 picks the arrow: "—" shows none, a leading minus shows a
				// green down arrow, and anything else shows a red up arrow.
				if (minuteData[j][2].equals("—")) {
					arrows[i].setText("");
				} else if (minuteData[j][2].startsWith("-")) {
					arrows[i].setTextColor(Color.rgb(0, 204, 0));
					arrows[i].setText(DOWN_ARROW);
				} else {
					arrows[i].setTextColor(Color.rgb(255, 0, 0));
					arrows[i].setText(UP_ARROW);
				}
				lines[i].setVisibility(View.VISIBLE);
			}

			// Rows past the returned entries are blanked and their line hidden, so a short last
			// page leaves no rows from the previous page on screen.
			for (int i = minuteData.length; i < pageCount; i++) {
				for (int j = 0; j < 4; j++) {
					tvs[i][j].setText("");
					tvs[i][j].setTextColor(Color.WHITE);
				}
				arrows[i].setText("");
				lines[i].setVisibility(View.INVISIBLE);
			}
		}
	};

	public void setBundle(Bundle bundle) {
		stock = (Stock) bundle.getSerializable("stock");
		if (stock != null) {
			code = stock.getStockNum();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.ts_volumn, container, false);
		return mRoot;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setAutoRefreshInterval(10);

		main = (LinearLayout) mRoot.findViewById(R.id.ll_ts_volumn);
		// In each column the first EXTRA_VIEWS children are not data rows, so rows is the count of
		// rows in one column.
		rows = ((LinearLayout) main.getChildAt(0)).getChildCount() - EXTRA_VIEWS;
		cols = 5;
		// Only the even-indexed children of main are read as columns, and the arrays are sized for
		// exactly two of them.
		pageCount = rows * 2;
		tvs = new TextView[pageCount][cols];
		arrows = new TextView[pageCount];
		lines = new View[pageCount];
		LinearLayout layouts;
		for (int i = 0; i < main.getChildCount(); i += 2) {
			layouts = (LinearLayout) main.getChildAt(i);
			if (layouts != null && layouts.getChildCount() > EXTRA_VIEWS) {
				for (int j = EXTRA_VIEWS; j < layouts.getChildCount(); j++) {
					LinearLayout layout = (LinearLayout) layouts.getChildAt(j);
					// Rows are numbered down the first column and then the second; with rows = 10,
					// child 2 at j = 2 maps to row 10.
					int rowNumber = i / 2 * rows + j - EXTRA_VIEWS;
					tvs[rowNumber][0] = (TextView) layout.findViewById(R.id.time);
					tvs[rowNumber][1] = (TextView) layout.findViewById(R.id.volumn);
					tvs[rowNumber][2] = (TextView) layout.findViewById(R.id.delta);
					tvs[rowNumber][3] = (TextView) layout.findViewById(R.id.hand);
					arrows[rowNumber] = (TextView) layout.findViewById(R.id.delta_arrow);
					lines[rowNumber] = layout.findViewById(R.id.ts_volumn_line);
				}
			}
		}

		btnPage = new Button[BUTTON_NUMBER];
		btnPage[0] = (Button) mRoot.findViewById(R.id.first_page);
		btnPage[1] = (Button) mRoot.findViewById(R.id.previous_page);
		btnPage[2] = (Button) mRoot.findViewById(R.id.next_page);
		btnPage[3] = (Button) mRoot.findViewById(R.id.last_page);
		for (int i = 0; i < BUTTON_NUMBER; i++) {
			btnPage[i].setOnClickListener(this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		stock = (Stock) this.getArguments().getSerializable("stock");
		if (stock != null) {
			code = stock.getStockNum();
		}
		logger4j.info("code:" + code);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sends once at once, because the thread waits seven one-second ticks before its first
		// resend.
		autoSend();
		autoSendThread = new AutoSendThread();
		Thread threadFlush = new Thread(autoSendThread);
		threadFlush.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopAutoSend();
		if (autoSendThread != null) {
			// The thread sees the flag after its current sleep and exits; it is not joined.
			autoSendThread.setRun(false);
			autoSendThread = null;
		}
	}

	@Override
	public void httpCompleted(ResponseInterface httpResponse) {
		if (httpResponse != null && httpResponse instanceof CommonResponse) {
			CommonResponse response = (CommonResponse) httpResponse;
			Package4118 pack = RespPackage4118.getPackage4118(response);
			// totalCount is kept from the first response after a reset, so pages stay fixed while
			// newer data arrives; first_page and the previous-page fallback clear it.
			if (totalCount == 0) {
				totalCount = pack.getTotalCount();
				// Rounds up, so 45 entries at 20 per page give 3 pages.
				totalPage = (int) Math.ceil((double) totalCount / pageCount);
				logger4j.info("totalCount:" + totalCount + ", totalPage:" + totalPage);
			}
			Message message = Message.obtain();
			message.obj = pack;

			handler.sendMessage(message);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.first_page) {
			// -1 means the newest page; the request then asks from position -1 and needs no total.
			curPage = -1;
			totalCount = 0;
			totalPage = 0;
			autoSend();
		} else if (v.getId() == R.id.previous_page) {
			if (curPage > 1) {
				curPage--;
			} else {
				curPage = -1;
				totalCount = 0;
				totalPage = 0;
			}
			autoSend();
		} else if (v.getId() == R.id.next_page) {
			// From the newest page, curPage -1 counts as page 1, so next moves to page 2.
			if (Math.abs(curPage) + 1 <= totalPage) {
				curPage = Math.abs(curPage) + 1;
				autoSend();
			}
		} else if (v.getId() == R.id.last_page) {
			if (curPage < totalPage) {
				curPage = totalPage;
				autoSend();
			}
		}
	}

	@Override
	protected void autoSend() {
		int startPosition, count = pageCount;
		if (curPage == -1) {
			startPosition = -1;
		} else {
			// Positions count from the oldest entry and page 1 is the newest. With 45 entries, 20
			// per page and 3 pages, the remainder is 5: page 2 starts at (3-1-2)*20+5 = 5, and
			// page 3 starts at 0 with count 5.
			int remainer = totalCount % pageCount;
			if (remainer == 0) {
				// With no remainder every page is full; with 40 entries page 2 starts at (2-2)*20
				// = 0.
				startPosition = (totalPage - curPage) * pageCount;
			} else if (curPage == totalPage) {
				startPosition = 0;
				count = remainer;
			} else {
				startPosition = (totalPage - 1 - curPage) * pageCount + remainer;
			}
		}
		logger4j.info("startPosition:" + startPosition + ", count:" + count);
		StructRequest r4118 = ReqPackage4118.createReq4118ForPad(code, startPosition, count);
		// Kept in autoRequest so the thread resends this same page request, not the newest page.
		autoRequest = new CommonRequest(new StructRequest[] { r4118 }, 0);
		addRequest(autoRequest);
	}

	@Override
	protected boolean needAutoSend() {
		return CheckNeedRefreshData();
	}

	class AutoSendThread implements Runnable {// 请求线程
		private int autoRefreshInterval = 7;
		/**
		 * volatile lets the write from onPause on another thread be seen by this loop.
		 */
		private volatile boolean isRun = true;
		private int iFlashIndex = 0;

		public AutoSendThread() {
		}

		public void setRun(boolean isRun) {
			this.isRun = isRun;
		}

		// 线程运行地方，把一次行情发送加入发送列表中
		public void run() {
			while (this.isRun) {
				// Counts one-second sleeps; a resend happens on every seventh tick.
				iFlashIndex++;
				if (iFlashIndex >= this.autoRefreshInterval) {
					iFlashIndex = 0;
					// Falls back to building a new request when none has been kept yet.
					RequestInterface ri = TSVolumnFragment.this.autoRequest;
					if (ri != null) {
						addRequest(ri);
					} else {
						autoSend();
					}
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ex) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}
}

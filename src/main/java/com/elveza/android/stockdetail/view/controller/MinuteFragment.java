/*
 * Builds the default minute chart and keeps its price bar in step with a crosshair the user drags
 * across it. onCreateView creates a MinuteController and a MinGroupView, sends every touch on the
 * move-line view to the gesture detector and then to handleTouchEvent, and loads the stock with
 * switchStock. setMoveLineData maps the touch x to a row of the controller's view data, places the
 * crosshair and passes a changed copy of the price data to refreshPriceBar. refreshPriceBarInChild
 * skips this class's formatting and uses the base version, which forwards the data to the chart
 * fragments.
 */
package com.elveza.android.stockdetail.view.controller;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.util.Drawer;

import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.stockdetail.bean.StockGroupPriceData;
import com.elveza.android.stockdetail.view.AbsMinView;
import com.elveza.android.stockdetail.view.MinGroupView;
import com.elveza.android.stockdetail.view.MoveLineView2;
import com.elveza.gpad.mocha.PadApplication;

import java.text.DecimalFormat;

/**
 * 默认的分时fragment
 */
@SuppressLint({ "ValidFragment", "HandlerLeak" })
public class MinuteFragment extends AbsMinuteFragment {

	// Any message, whatever its content, repaints the minute view and then invalidates it so the
	// new drawing is shown. The no-argument Handler binds to the looper of the thread that
	// constructs the fragment.
	protected Handler mHandler = new Handler() {

		// 该方法运行在UI线程中

		public void handleMessage(Message msg) {
			minGroupView.getMinView().paint();
			minGroupView.getMinView().invalidate();
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView( LayoutInflater inflater,  ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("=====stock====", stock.getStockNum()+">>>"+stock.getStockName());
		// A new controller is made each time the view is created, so chart data from an earlier
		// view is not kept. The chart type starts from the last chosen price button.
		minuteController = new MinuteController(stock);
		minuteController.getViewData().type = getLastPriceButtonIndex();
		detector = new GestureDetector(this.getActivity(),
				new MyGestureDetector());

		// This group view is also the fragment's root view, returned below.
		minGroupView = new MinGroupView(this.getActivity(), 1);

		// Touches go to the detector first and then to handleTouchEvent. Returning true consumes
		// each event, so the move line receives the whole gesture.
		minGroupView.getMoveLineView().setOnTouchListener(
				new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
							detector.onTouchEvent(event); // 处理企图
							handleTouchEvent(event);
						return true;
					}
				});
		// Loads the fragment's stock into the new controller and view before they are shown.
		this.switchStock(stock, true);
		return minGroupView;
	}

	protected void setMoveLineData(MotionEvent ev) {
		// Before the first data arrives there are no rows to index, so the crosshair is left as it
		// is.
		if (minuteController.isDataNull())//首次加载的时候
			return;
		// Uses the view-relative x. result[0] is the crosshair x and result[1] its y, computed
		// against the chart height mHeight2 and the move-line width.
		int[] result = minuteController.getMoveLineYFull(ev.getX(),
				((AbsMinView) minGroupView.getMinView()).mHeight2,
				minGroupView.getMoveLineView().width);
		int index = minuteController.getMoveLineIndexFull(ev.getX(),
				minGroupView.getMoveLineView().width);

		String time = minuteController.getMoveLineTimeByIndex(index);
		String price = minuteController.getMoveLinePriceByIndex(index);
		minGroupView.getMoveLineView().sLineX = result[0];
		minGroupView.getMoveLineView().hLineY = result[1];
		minGroupView.getMoveLineView().time = time;
		minGroupView.getMoveLineView().price = price;
		try {

			// The controller's price data is cloned so the values shown under the crosshair do not
			// overwrite the live quote. The row columns used are 1 for price, 2 for average price
			// and 3 for volume.
			StockGroupPriceData data = (StockGroupPriceData) minuteController
					.getPriceData().clone();
			data.setNewPrice(minuteController
					.format45Price(minuteController.getViewData().data[index][1]));
			data.setAvgPrice(minuteController
					.format45Price(minuteController.getViewData().data[index][2]));
			data.setStrChangeRate(minuteController.getChangeHand(index, 3));
			data.setAmount(minuteController.getViewData().data[index][3]);
			// The same formatted copy goes to both the price bar and the move-line view, so both
			// show the row under the finger. Any exception while building it leaves both
			// unchanged.
			this.refreshPriceBar(data);
			minGroupView.getMoveLineView().setPriceData(data);
		} catch (Exception e) {
		}
	}

	@Override
	public void refreshPriceBar(StockGroupPriceData pd) {
		// Price and average price are colored against yesterday's close, and volume is always
		// white.
		pd.setNewPriceColor(Drawer.getColor(pd.getNewPrice(), pd.getYesterdayClosePrice()));
		pd.setAvgPriceColor(Drawer.getColor(pd.getAvgPrice(),pd.getYesterdayClosePrice()));
		pd.setAmountColor(Color.WHITE);

		String zxj = Drawer.formatPrice(pd.getNewPrice(),pd.getDelLen());
		String zdz = Drawer.formatDelta(pd.getNewPrice(),pd.getYesterdayClosePrice(),pd.getDelLen());
		String zdf = Drawer.formatRate(pd.getNewPrice(), pd.getYesterdayClosePrice());
		String jj = Drawer.formatPrice(pd.getAvgPrice(),pd.getDelLen());
		
		pd.setStrNewPrice(zxj);
		pd.setStrDeltaPrice(zdz);
		pd.setStrDeltaRate(zdf);
		pd.setStrAvgPrice(jj);
        
        // Volume text: zero or negative shows "—". Seven or more digits use integer division by
        // 10000, so 1234567 gives "123万". Exactly six digits keep one decimal, so 123456 gives
        // "12.3万". Shorter numbers are shown as they are, such as 99999.
        int newAcount = pd.getAmount();
		String  totalhand = String.valueOf(newAcount);
		if(newAcount <=0){
			pd.setStrAmount("—");
		}else{
				if (totalhand.length() > 6) {
					pd.setStrAmount(newAcount/10000 + "万");
				} else {
					if (totalhand.length() == 6) {
						DecimalFormat decimalFormat = new DecimalFormat("#0.0");
						double numWanHand = newAcount / 10000.0d;
						pd.setStrAmount(decimalFormat.format(numWanHand) + "万");
					} else {
						pd.setStrAmount(totalhand);
					}
				}
		}
	}
	
	@Override
	public void refreshPriceBarInChild(StockGroupPriceData pd) {
		// Calls the base refreshPriceBar, which pushes the already formatted strings to the chart
		// fragments' quote bars on the UI thread.
		super.refreshPriceBar(pd);
	}
	
	@Override
	protected void restMoveLineViewSize() {
		MoveLineView2 moveLineView = minGroupView.getMoveLineView();
		AbsMinView minView = minGroupView.getMinView();
		// The move line's second height follows its height. Its width is the chart width less the
		// right margin, the range that the x lookups in setMoveLineData are measured against.
		moveLineView.height1 = moveLineView.height;
		moveLineView.width = minView.getMwidth()
				- minView.getMarginRight();
	}

	@Override
	protected boolean isSingleTapToSwitchType(MotionEvent ev) {
		// A single tap switches type only in the right third of the screen, for example at x ≥ 800
		// when PadApplication.WIDTH is 1200. It never does so in full-screen mode.
		return ev.getRawX() >= 0.6666667F * PadApplication.WIDTH && !minuteController.getViewData().isFullScreen;
	}
	
	@Override
	public void httpCompleted(ResponseInterface ret) {
		log4j.info("httpCompleted in minuteframent");
		super.httpCompleted(ret);
		// This runs after the base handling, so the center time is reset on every response: empty
		// when stock.isToWindowsServer() is true, "11:30" otherwise.
		if(stock.isToWindowsServer()){
			minuteController.getViewData().centerTime = "";
		}else{
			minuteController.getViewData().centerTime = "11:30";
		}
	}
}

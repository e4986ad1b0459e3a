/*
 * Shows a minute chart for a stock passed to the constructor, where the crosshair responds only
 * after setNeedShowMoveLien(true). onCreateView creates a controller and a group view of type
 * minuteType and makes no switchStock call. When enabled, touches go to the gesture detector and
 * handleTouchEvent. setMoveLineData maps the screen x to a data row, moves the crosshair and
 * passes a changed copy of the price data to refreshPriceBarFull. That method formats the copy and
 * posts it through the base class handler, which runs the base refreshPriceBar to update the chart
 * fragments' quote bars.
 */
package com.elveza.android.stockdetail.view.controller;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.util.Drawer;

import com.elveza.android.berlin.Stock;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.stockdetail.bean.StockGroupPriceData;
import com.elveza.android.stockdetail.view.AbsMinView;
import com.elveza.android.stockdetail.view.MinGroupView;
import com.elveza.android.stockdetail.view.MoveLineView2;

import java.text.DecimalFormat;

@SuppressLint({ "ValidFragment", "HandlerLeak" })
public class MinuteFragment2 extends AbsMinuteFragment {
	// Passed as the MinGroupView type. It stays 0, since nothing in this class changes it.
	private int minuteType = 0;
	// Gate for crosshair handling, false until setNeedShowMoveLien is called.
	private boolean needShowMoveLien = false;
	
	// The stock is set directly, not through fragment arguments. StockDetailFragment.onCreate
	// still replaces it if attached arguments carry a "stock".
	public MinuteFragment2(Stock stock) {
		this.stock = stock;
	}	

	public void setNeedShowMoveLien(boolean isNeedShowMoveLien) {
		this.needShowMoveLien = isNeedShowMoveLien;
	}

	@Override
	public void httpCompleted(ResponseInterface ret) {
		log4j.info("httpCompleted in minuteframent2");
		// After the base handling, market type 3 takes its time axis from the response itself,
		// which must be a CommonResponse for the cast to succeed. Other markets use the
		// controller's common setup.
		super.httpCompleted(ret);
		if (stock.getMarketType() == 3) {
			minuteController
					.setGlobalTimeShouye((CommonResponse) ret);
		} else {
			minuteController.setShouyeCommonDate();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		minuteController = new MinuteController(stock);
		minGroupView = new MinGroupView(getActivity(), minuteType);
		minuteController.getViewData().type = getLastPriceButtonIndex();
		detector = new GestureDetector(this.getActivity(),
				new MyGestureDetector());
		
		
		// Events are consumed even while the gate is off, so touches never reach views underneath,
		// yet the crosshair does not move.
		minGroupView.getMoveLineView().setOnTouchListener(
				new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						if (needShowMoveLien) {
							detector.onTouchEvent(event); // 处理企图
							handleTouchEvent(event);
						}
						return true;
					}
				});	

		return minGroupView;
	}


	@Override
	protected void setMoveLineData(MotionEvent ev) {
		if (minuteController.isDataNull())//首次加载的时候
			return;
		// Uses the raw screen x, not the view-relative x, for both the crosshair position and the
		// row index, so positions are measured from the screen's left edge.
		int[] result = minuteController.getMoveLineYFull(ev.getRawX(),
				((AbsMinView) minGroupView.getMinView()).mHeight2,
				minGroupView.getMoveLineView().width);
		int index = minuteController.getMoveLineIndexFull(ev.getRawX(),
				minGroupView.getMoveLineView().width);
		
		String time = minuteController.getMoveLineTimeByIndex(index);
		String price = minuteController.getMoveLinePriceByIndex(index);
		minGroupView.getMoveLineView().sLineX = result[0];
		minGroupView.getMoveLineView().hLineY = result[1];
		minGroupView.getMoveLineView().time = time;
		minGroupView.getMoveLineView().price = price;
		try {
			
			// Only price, turnover text and volume are replaced in the copy, from row columns 1
			// and 3. Any exception, such as an index outside the data, leaves the price bar
			// unchanged.
			StockGroupPriceData data = (StockGroupPriceData) minuteController
					.getPriceData().clone();
			data.setNewPrice(minuteController
					.format45Price(minuteController.getViewData().data[index][1]));
			data.setStrChangeRate(minuteController.getChangeHand(index, 3));
			data.setAmount(minuteController.getViewData().data[index][3]);
			this.refreshPriceBarFull(data);
		} catch (Exception e) {
		}
	}

	@Override
	public void refreshPriceBarFull(StockGroupPriceData pd) {
		// Only price, change and volume are formatted here. The average price keeps its copied
		// value.
		pd.setNewPriceColor(Drawer.getColor(pd.getNewPrice(), pd
				.getYesterdayClosePrice()));
		pd.setAmountColor(Color.WHITE);

		String zxj = Drawer.formatPrice(pd.getNewPrice(), pd.getDelLen());
		String zdz = Drawer.formatDelta(pd.getNewPrice(), pd
				.getYesterdayClosePrice(), pd.getDelLen());
		String zdf = Drawer.formatRate(pd.getNewPrice(), pd
				.getYesterdayClosePrice());

		pd.setStrNewPrice(zxj);
		pd.setStrDeltaPrice(zdz);
		pd.setStrDeltaRate(zdf);

		// 成交量
		int newAcount = pd.getAmount();
		// Same volume rule as in MinuteFragment: ≤0 gives "—", seven or more digits give whole
		// ten-thousands, six digits give one decimal of ten-thousands, and anything shorter is
		// shown plain.
		String totalhand = String.valueOf(newAcount);

		if(newAcount <=0){
			pd.setStrAmount("—");
		}else{
			if (totalhand.length() > 6) {
				pd.setStrAmount(newAcount/10000 + "万");
			} else {
				if (totalhand.length() == 6) {
					DecimalFormat decimalFormat = new DecimalFormat("#0.0");
					double numWanHand = newAcount / 10000.0d;
					pd.setStrAmount(decimalFormat.format(numWanHand)
							+ "万");
				} else {
					pd.setStrAmount(totalhand);
				}
			}
		}
		// Posts the data to the base class handler. Because this class does not override
		// refreshPriceBar, the base version updates the quote bars.
		super.refreshPriceBarFull2(pd);
	}

	// Empty, so calls to refreshPriceBarInChild on this fragment change nothing.
	@Override
	public void refreshPriceBarInChild(StockGroupPriceData pd) {
	}

	@Override
	protected void restMoveLineViewSize() {
		MoveLineView2 moveLineView = minGroupView.getMoveLineView();
		AbsMinView minView = minGroupView.getMinView();
		moveLineView.height1 = moveLineView.height;
		// Market types 1, 3 and 4 limit the crosshair to the chart width less the right margin.
		// All other types use the view height less the right margin as the width.
		if(stock.getMarketType() == 1||stock.getMarketType() == 4||stock.getMarketType() == 3)
			moveLineView.width = minView.getMwidth()
					- minView.getMarginRight();
		else
			moveLineView.width = (int) (minView.getHeight() * 1.0F
					- minView.getMarginRight());
	}

	@Override
	protected boolean isSingleTapToSwitchType(MotionEvent ev) {
		AbsMinView minView = minGroupView.getMinView();
		// A tap switches type only at a screen x at or beyond the chart's getMheight(), and never
		// in full-screen mode.
		return ev.getRawX() >= 1.0F * minView.getMheight() && !minuteController.getViewData().isFullScreen;
	}
}

/*
 * Concrete minute fragment on AbsMinuteFiveFragment: it takes the stock from its arguments and
 * builds a MinuteFiveController and a MinFiveGroupView. Move-line touches are routed into
 * handleTouchEvent, and setMoveLineData fills the crosshair and the price bar for the touched
 * point.
 */
package com.elveza.android.stockdetail.view.controller;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elveza.android.berlin.Stock;
import com.elveza.android.stockdetail.bean.StockGroupPriceData;
import com.elveza.android.stockdetail.view.AbsMinFiveView;
import com.elveza.android.stockdetail.view.MinFiveGroupView;
import com.elveza.android.stockdetail.view.MoveLineView2;

public class MinuteFiveFragment extends AbsMinuteFiveFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The arguments must carry a Serializable "stock"; it is set before super.onCreate so code
		// running there already sees it.
		stock = (Stock) getArguments().getSerializable("stock");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The controller and views are rebuilt on every view creation, replacing earlier ones.
		minuteController = new MinuteFiveController(stock);

		minGroupView = new MinFiveGroupView(getActivity());
		detector = new GestureDetector(mContext, new AbsMinuteFiveFragment.MyGestureDetector());

		// Returning true consumes every touch on the move-line view; these events are not passed
		// to detector here.
		minGroupView.getMoveLineView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				MinuteFiveFragment.this.handleTouchEvent(e);
				return true;
			}
		});
		MoveLineView2 moveLineView = minGroupView.getMoveLineView();
		AbsMinFiveView minView = minGroupView.getMinView();
		// The crosshair spans the view minus its right margin, e.g. width 480 and right margin 20
		// give 460.
		moveLineView.width = minView.getMwidth() - minView.getMarginRight();
		// 分时走势图宽度去掉左右边距
		minuteController.setMinuteWidth(minView.getMwidth() - minView.getMarginLeft() - minView.getMarginRight());
		moveLineView.setBackgroundColor(0);
		moveLineView.paint();
		moveLineView.invalidate();

		return minGroupView;
	}

	@Override
	protected void setMoveLineData(MotionEvent e) {
		if (minuteController.isDataNull()) {
			return;
		}

		// Returns the crosshair x and y for the touched x, scaled by the view's mHeight2.
		int[] xy = minuteController.getMoveLineY(e.getX(),minGroupView.getMinView().mHeight2);
		// x 轴旁边的文字
		int index = minuteController.getMoveLineIndex(e.getX());
		String time = minuteController.getMoveLineTimeByIndex(index);
		String price = minuteController.getMoveLinePriceByIndex(index);

		minGroupView.getMoveLineView().sLineX = xy[0];
		minGroupView.getMoveLineView().hLineY = xy[1];
		minGroupView.getMoveLineView().time = time;
		minGroupView.getMoveLineView().price = price;
		try {
			// A clone is edited so the controller's stored price data stays intact for the restore
			// on ACTION_UP. Columns 1, 2 and 3 of the touched row supply the price, average and
			// amount. Any exception in this block is swallowed.
			StockGroupPriceData currPriceData = (StockGroupPriceData) minuteController.getPriceData().clone();
			currPriceData.setNewPrice(minuteController.format45Price(minuteController.getViewData().data[index][1]));
			currPriceData.setAvgPrice(minuteController.format45Price(minuteController.getViewData().data[index][2]));
			currPriceData.setStrChangeRate(minuteController.getChangeHand(index, 3));
			currPriceData.setAmount(minuteController.getViewData().data[index][3]);
			refreshPriceBar(currPriceData);
			minGroupView.getMoveLineView().setPriceData(currPriceData);
		} catch (Exception exception) {}

	}
}

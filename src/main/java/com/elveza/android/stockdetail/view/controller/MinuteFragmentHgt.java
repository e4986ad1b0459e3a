/*
 * Shows a minute chart whose crosshair hooks do nothing. onCreateView builds a controller and a
 * group view of type 0, and sends touches to the detector and handleTouchEvent only after
 * setNeedShowMoveLien(true). setMoveLineData and restMoveLineViewSize are empty and
 * isSingleTapToSwitchType returns false, so this class sets no crosshair data and taps never
 * switch the chart type.
 */
package com.elveza.android.stockdetail.view.controller;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elveza.android.berlin.Stock;
import com.elveza.android.stockdetail.bean.StockGroupPriceData;
import com.elveza.android.stockdetail.view.MinGroupView;

@SuppressLint("ValidFragment")
public class MinuteFragmentHgt extends AbsMinuteFragment {
	private int minuteType = 2;
	private boolean needShowMoveLien = false;

	/**
	 * As in MinuteFragment2, the stock comes from the constructor, but onCreate replaces it when
	 * arguments carry one.
	 */
	public MinuteFragmentHgt(Stock stock) {
		this.stock = stock;
	}

	public void setNeedShowMoveLien(boolean needShowMoveLien) {
		this.needShowMoveLien = needShowMoveLien;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		minuteController = new MinuteController(stock);
		minGroupView = new MinGroupView(getActivity(), 0);
		minuteController.getViewData().type = getLastPriceButtonIndex();
		detector = new GestureDetector(this.getActivity(),
				new MyGestureDetector());

		minGroupView.getMoveLineView().setOnTouchListener(
				new View.OnTouchListener() {
					// Returns true in both states, so the view consumes every touch.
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
	}

	@Override
	protected void restMoveLineViewSize() {
	}

	@Override
	protected boolean isSingleTapToSwitchType(MotionEvent ev) {
		return false;
	}

	@Override
	public void refreshPriceBarInChild(StockGroupPriceData pd) {
	}
}

/*
 * Shows a panel built from the 5048 packet in a BkPankouView. It requests the 5048 and 2200
 * packets for the current stock as one CommonRequest on view creation, on autoSend and on a stock
 * switch that asks for it. On response it decodes 2200 first, uses its decimal count to decode
 * 5048, passes that packet to the view and refreshes on the UI thread.
 */
package com.elveza.gpad.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elveza.android.berlin.Stock;
import com.elveza.android.data.manager.StockManager;
import com.elveza.android.network.bean.Package2200;
import com.elveza.android.network.bean.Package5048;
import com.elveza.android.network.http.CommonRequest;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.req.ReqPackage2200;
import com.elveza.android.network.req.ReqPackage5048;
import com.elveza.android.network.resp.RespPackage2200;
import com.elveza.android.network.resp.RespPackage5048;
import com.elveza.android.stockdetail.bean.StockGroupPriceData;
import com.elveza.android.stockdetail.view.BkPankouView;
import com.elveza.android.stockdetail.view.controller.StockDetailFragment;

/**
 * 板块独立盘口
 */
public class BkPanKouFragment extends StockDetailFragment {
	protected Stock mStock;
	private BkPankouView view;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = new BkPankouView(getActivity());
		sendReq();
		return view;
	}
	
	/**
	 * This is BaojiaFragment's request pair without the 2204 order-book packet. It expects the
	 * inherited stock field to be set.
	 */
	private void sendReq(){
		StructRequest[] temp = {
				ReqPackage5048.createReq5048(stock.getStockNum()),
				ReqPackage2200.createReq2200(stock.getStockNum(),StockManager.getServerTypeNew(stock.getStockNum())),
		};
		RequestInterface request = new CommonRequest(temp, 0, true);
		addRequest(request);
	}
	
	@Override
	public void switchStock(Stock stock, boolean needRequestAgain) {
		// Without needRequestAgain the view keeps showing the previous stock's data until another
		// response arrives.
		this.stock = stock;
		if(needRequestAgain){
			sendReq();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void httpCompleted(ResponseInterface resp) {
		Package2200 pack2200 = RespPackage2200.getPackage2200((CommonResponse)resp,stock.getMarketType()) ;
		// 2200 is parsed only for its decimal count, which drives the 5048 decoding; nothing else
		// from it reaches the view.
		Package5048 package5048 = RespPackage5048.getPackage5048((CommonResponse)resp,pack2200.getDec());
		
		view.set5048(package5048);
		refreshOnUiThread();
	}

	@Override
	public void autoSend() {
		// Repeats the initial two-packet request for the current stock.
		sendReq();
	}

	@Override
	public void setPriceBarDat(StockGroupPriceData data) {
		
	}

	@Override
	public void onSwitchView(int i, Bundle bundle) {
		
	}

	/**
	 * There is no sub-view switching here, so the view hooks return null or false and the
	 * remaining overrides are empty.
	 */
	@Override
	public View getCurrentView() {
		return null;
	}

	@Override
	public void clearCurrentViewData() {
		
	}

	@Override
	public boolean isLineShow() {
		return false;
	}

	@Override
	public void handleTouchEvent(MotionEvent event) {
		
	}

	@Override
	public Bundle getViewData() {
		
		return null;
	}

	@Override
	public void setViewData(Bundle map) {
		
	}
	
}

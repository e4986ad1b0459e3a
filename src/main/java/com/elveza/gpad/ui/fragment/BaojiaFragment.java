/*
 * Shows a stock's quote panel. On view creation, on autoSend and on a stock switch that asks for
 * it, one CommonRequest bundles the 5048, 2200 and 2204 packet requests for the current stock.
 * When the response arrives, httpCompleted decodes 2200 first, because its decimal count is needed
 * to decode 5048 and to format prices. It then fills a fresh BaojiaViewData with the ten bid/ask
 * levels and their colours, hands it to BaojiaView and triggers a UI refresh.
 */
package com.elveza.gpad.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.util.Drawer;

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
import com.elveza.android.network.req.ReqPackage2204;
import com.elveza.android.network.req.ReqPackage5048;
import com.elveza.android.network.resp.BuySellFiveRespData;
import com.elveza.android.network.resp.RespPackage2200;
import com.elveza.android.network.resp.RespPackage2204;
import com.elveza.android.network.resp.RespPackage5048;
import com.elveza.android.stockdetail.bean.BaojiaViewData;
import com.elveza.android.stockdetail.bean.StockGroupPriceData;
import com.elveza.android.stockdetail.view.BaojiaView;
import com.elveza.android.stockdetail.view.controller.StockDetailFragment;

public class BaojiaFragment extends StockDetailFragment {
	protected Stock mStock;
	private BaojiaView view;
	/**
	 * Replaced with a new instance on every response, so the view never mixes rows from two
	 * responses.
	 */
	private BaojiaViewData viewData = new BaojiaViewData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = new BaojiaView(getActivity());
		sendReq();
		return view;
	}
	
	/**
	 * Expects the inherited stock field to be set before it runs. The server type passed with 2200
	 * and 2204 is derived from the stock number.
	 */
	private void sendReq(){
		StructRequest[] temp = {
				ReqPackage5048.createReq5048(stock.getStockNum()),
				ReqPackage2200.createReq2200(stock.getStockNum(),StockManager.getServerTypeNew(stock.getStockNum())),
				ReqPackage2204.createReq2204(stock.getStockNum(),StockManager.getServerTypeNew(stock.getStockNum())),
		};
		// The three sub-requests travel as one request, so a single httpCompleted call parses all
		// three packets from the same response.
		RequestInterface request = new CommonRequest(temp, 0, true);
		addRequest(request);
	}
	
	@Override
	public void switchStock(Stock stock, boolean needRequestAgain) {
		// Without needRequestAgain only the stock is swapped, and the view keeps the previous
		// stock's data until another response completes.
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
		viewData = new BaojiaViewData();
		Package2200 pack2200 = RespPackage2200.getPackage2200((CommonResponse)resp,stock.getMarketType()) ;
		// 5048 is decoded with the price precision taken from 2200, so pack2200 has to be parsed
		// first.
		Package5048 package5048 = RespPackage5048.getPackage5048((CommonResponse)resp,pack2200.getDec());
		BuySellFiveRespData buySell = RespPackage2204.getWuDangData((CommonResponse)resp);
		setBuySellData(pack2200,buySell); 
		// The view receives the same object that gets the 5048 packet on the next line, so both
		// reach the screen with refreshOnUiThread.
		view.setData(viewData);
		viewData.setPack5048(package5048);
		refreshOnUiThread();
	}
	
	/**
	 * Fills ten rows top to bottom. Rows 0-4 are buy levels 5 down to 1, and rows 5-9 are sell
	 * levels 1 up to 5. Each row holds a price formatted with the 2200 decimal count in column 0
	 * and a volume string in column 1.
	 */
	private void setBuySellData(Package2200 package2200,BuySellFiveRespData buySell) {
		viewData.iBuyAndSaleArray[0][0] =  Drawer.formatPrice(buySell.buy5,package2200.getDec());
		// Each level's colour comes from comparing it with the previous close: above is red, equal
		// or zero is white, and below is green. With yesClosePrice 1000, a buy5 of 1010 gives red,
		// 0 gives white and 990 gives green.
		if(buySell.buy5>buySell.yesClosePrice){
			viewData.bynsale[0] = Color.RED;
		}else if(buySell.buy5==buySell.yesClosePrice||buySell.buy5==0){
			viewData.bynsale[0] = Color.WHITE;
		}else{
			viewData.bynsale[0] = Color.GREEN;
		}
		viewData.iBuyAndSaleArray[0][1] =  String.valueOf(buySell.buy5_count);
		
		viewData.iBuyAndSaleArray[1][0] =  Drawer.formatPrice(buySell.buy4,package2200.getDec());
		if(buySell.buy4>buySell.yesClosePrice){
			viewData.bynsale[1] = Color.RED;
		}else if(buySell.buy4==buySell.yesClosePrice||buySell.buy4==0){
			viewData.bynsale[1] = Color.WHITE;
		}else{
			viewData.bynsale[1] = Color.GREEN;
		}
		viewData.iBuyAndSaleArray[1][1] =  String.valueOf(buySell.buy4_count);
		
		viewData.iBuyAndSaleArray[2][0] =  Drawer.formatPrice(buySell.buy3,package2200.getDec());
		if(buySell.buy3>buySell.yesClosePrice){
			viewData.bynsale[2] = Color.RED;
		}else if(buySell.buy3==buySell.yesClosePrice||buySell.buy3==0){
			viewData.bynsale[2] = Color.WHITE;
		}else{
			viewData.bynsale[2] = Color.GREEN;
		}
		viewData.iBuyAndSaleArray[2][1] =  String.valueOf(buySell.buy3_count);
		
		viewData.iBuyAndSaleArray[3][0] =  Drawer.formatPrice(buySell.buy2,package2200.getDec());
		if(buySell.buy2>buySell.yesClosePrice){
			viewData.bynsale[3] = Color.RED;
		}else if(buySell.buy2==buySell.yesClosePrice||buySell.buy2==0){
			viewData.bynsale[3] = Color.WHITE;
		}else{
			viewData.bynsale[3] = Color.GREEN;
		}
		viewData.iBuyAndSaleArray[3][1] =  String.valueOf(buySell.buy2_count);
		
		viewData.iBuyAndSaleArray[4][0] =  Drawer.formatPrice(buySell.buy1,package2200.getDec());
		if(buySell.buy1>buySell.yesClosePrice){
			viewData.bynsale[4] = Color.RED;
		}else if(buySell.buy1==buySell.yesClosePrice||buySell.buy1==0){
			viewData.bynsale[4] = Color.WHITE;
		}else{
			viewData.bynsale[4] = Color.GREEN;
		}
		viewData.iBuyAndSaleArray[4][1] =  String.valueOf(buySell.buy1_count);
		
		// Row 5 starts the sell side, so the best ask (sale1) sits directly below the best bid in
		// row 4.
		viewData.iBuyAndSaleArray[5][0] =  Drawer.formatPrice(buySell.sale1,package2200.getDec());
		if(buySell.sale1>buySell.yesClosePrice){
			viewData.bynsale[5] = Color.RED;
		}else if(buySell.sale1==buySell.yesClosePrice||buySell.sale1==0){
			viewData.bynsale[5] = Color.WHITE;
		}else{
			viewData.bynsale[5] = Color.GREEN;
		}
		viewData.iBuyAndSaleArray[5][1] =  String.valueOf(buySell.sale1_count);
		
		viewData.iBuyAndSaleArray[6][0] =  Drawer.formatPrice(buySell.sale2,package2200.getDec());
		if(buySell.sale2>buySell.yesClosePrice){
			viewData.bynsale[6] = Color.RED;
		}else if(buySell.sale2==buySell.yesClosePrice||buySell.sale2==0){
			viewData.bynsale[6] = Color.WHITE;
		}else{
			viewData.bynsale[6] = Color.GREEN;
		}
		viewData.iBuyAndSaleArray[6][1] =  String.valueOf(buySell.sale2_count);
		
		viewData.iBuyAndSaleArray[7][0] =  Drawer.formatPrice(buySell.sale3,package2200.getDec());
		if(buySell.sale3>buySell.yesClosePrice){
			viewData.bynsale[7] = Color.RED;
		}else if(buySell.sale3==buySell.yesClosePrice||buySell.sale3==0){
			viewData.bynsale[7] = Color.WHITE;
		}else{
			viewData.bynsale[7] = Color.GREEN;
		}
		viewData.iBuyAndSaleArray[7][1] =  String.valueOf(buySell.sale3_count);
		
		viewData.iBuyAndSaleArray[8][0] =  Drawer.formatPrice(buySell.sale4,package2200.getDec());
		if(buySell.sale4>buySell.yesClosePrice){
			viewData.bynsale[8] = Color.RED;
		}else if(buySell.sale4==buySell.yesClosePrice||buySell.sale4==0){
			viewData.bynsale[8] = Color.WHITE;
		}else{
			viewData.bynsale[8] = Color.GREEN;
		}
		viewData.iBuyAndSaleArray[8][1] =  String.valueOf(buySell.sale4_count);
		
		viewData.iBuyAndSaleArray[9][0] =  Drawer.formatPrice(buySell.sale5,package2200.getDec());
		if(buySell.sale5>buySell.yesClosePrice){
			viewData.bynsale[9] = Color.RED;
		}else if(buySell.sale5==buySell.yesClosePrice||buySell.sale5==0){
			viewData.bynsale[9] = Color.WHITE;
		}else{
			viewData.bynsale[9] = Color.GREEN;
		}
		viewData.iBuyAndSaleArray[9][1] =  String.valueOf(buySell.sale5_count);
	}
	
	

	@Override
	public void autoSend() {
		sendReq();
	}

	@Override
	public void setPriceBarDat(StockGroupPriceData data) {
		
	}

	@Override
	public void onSwitchView(int i, Bundle bundle) {
		
	}

	/**
	 * This fragment has no switchable sub-view, so the view hooks return null or false and the
	 * other overrides do nothing.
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

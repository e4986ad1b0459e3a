/*
 * Fetches quote data and recent minute deals for a stock in one combined request and hands the
 * decoded result to a USABaojiaView. A request goes out when the view is created, when switchStock
 * is asked to reload, and on each autoSend. httpCompleted turns up to six deal rows into display
 * strings and colors, stores them in the quote package, and then passes that package to the view.
 */
package com.elveza.gpad.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.util.Drawer;

import com.elveza.android.berlin.Stock;
import com.elveza.android.network.bean.Package5501UsaPad;
import com.elveza.android.network.bean.Package5503;
import com.elveza.android.network.http.CommonRequest;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.req.outer.ReqPackage5501;
import com.elveza.android.network.req.outer.ReqPackage5503;
import com.elveza.android.network.resp.outer.RespPackage5501;
import com.elveza.android.network.resp.outer.RespPackage5503;
import com.elveza.android.stockdetail.bean.StockGroupPriceData;
import com.elveza.android.stockdetail.view.USABaojiaView;
import com.elveza.android.stockdetail.view.controller.StockDetailFragment;

public class USABaojiaFragment extends StockDetailFragment {

	private USABaojiaView view;
	/**
	 * Source of placeholder rows and colors for any of the six deal rows the response does not
	 * cover; nothing here writes to it.
	 */
	private Package5501UsaPad viewData = new Package5501UsaPad();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = new USABaojiaView(getActivity());
		sendReq();
		return view;
	}

	@Override
	public void switchStock(Stock stock, boolean b) {

		// The new stock is stored even when b is false, so the next autoSend requests it.
		this.stock = stock;
		if (b) {
			sendReq();
		}

	}

	private void sendReq() {
		// Both packets go out in a single CommonRequest, so one response carries the quote and the
		// deals for the same stock.
		StructRequest[] temp = new StructRequest[2];
		temp[0] = ReqPackage5501.getUSABaojiaDataPAD(stock.getStockNum());
		temp[1] = ReqPackage5503.getMinuteOuterRequest(stock.getStockNum());

		RequestInterface request = new CommonRequest(temp, 0, true);
		this.addRequest(request);
	}

	@Override
	public void autoSend() {
		sendReq();
	}

	@Override
	public void setPriceBarDat(StockGroupPriceData dat) {
	}

	@Override
	public void onSwitchView(int curIndex, Bundle viewData) {
	}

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

	@Override
	public void httpCompleted(ResponseInterface resp) {
		Package5501UsaPad data = RespPackage5501
				.getkUSABaojiaDataPad((CommonResponse) resp);

		Package5503 pack = RespPackage5503.getCommonPackage((CommonResponse) resp);
		// Six rows of time, price, volume and change, each with three color values.
		String[][] mMinuteDealData = new String[6][4];
		int[][] colorTemp = new int[6][3];

		for (int i = 0; i < 6; i++) {
			// Rows past the end of the response's deals take the placeholder row and colors from
			// viewData.
			if(i >= pack.minuteDeal.length){
				mMinuteDealData[i] = viewData.detailData[i];
				colorTemp[i] = viewData.detailColor[i];
			}else{
				colorTemp[i] = pack.minuteDealColor[i];
				String theValue = String.valueOf(pack.minuteDeal[i][0]);
				// The last two digits of the raw time are dropped before formatting, e.g. 93500
				// becomes "935" and then "09:35".
				mMinuteDealData[i][0] = formatTime(Integer.valueOf(theValue.substring(0,theValue.length()-2)));// 时间
				mMinuteDealData[i][1] = Drawer.formatPrice(pack.minuteDeal[i][1],data.getDecLen());// 价格
				mMinuteDealData[i][2] = Integer.toString(pack.minuteDeal[i][2]);// 成交量
				// The change is the raw integer difference from the previous row's price and is
				// not formatted; the first row always shows 0.
				mMinuteDealData[i][3] = Integer.toString((i == 0 ? 0: pack.minuteDeal[i][1] - pack.minuteDeal[i - 1][1]));// 涨跌值
			}

		}
		data.detailData = mMinuteDealData;
		data.detailColor = colorTemp;
		
		view.setData(data);
		// The panel view is a child of the root, so it is invalidated itself.
		view.postInvalidate();
	}
	
	/**
	 * Left-pads the number to four digits and inserts a colon, e.g. 5 gives "00:05" and 1230 gives
	 * "12:30"; longer inputs keep only their first four digits.
	 */
	public static String formatTime(int time){
		String str = Integer.toString(time);
		String result = "";
		if(str.length() == 3){
			
			//09:35
			str = "0"+str;
			result = result+str.substring(0, 2);
			result = result + ":";
			result = result + str.substring(2, 4);
		}else if(str.length() == 2){
			str = "00"+str;
			result = result+str.substring(0, 2);
			result = result + ":";
			result = result + str.substring(2, 4);
		}else if(str.length() == 1){
			str = "000"+str;
			result = result+str.substring(0, 2);
			result = result + ":";
			result = result + str.substring(2, 4);
		}else{
			result = result+str.substring(0,2);
			result = result+":";
			result = result+str.substring(2,4);
		}
		
		return result;
	}

}

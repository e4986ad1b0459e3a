/*
 * Stock-detail pane that lists recent tick trades. sendReq bundles a 2200 request and a 5033
 * request for COUNT rows into one CommonRequest, and only the response to the newest such request
 * is accepted. The 5033 rows and close price go to the adapter, and a Handler message redraws the
 * list. Requests go out after the activity is created, on a stock switch when asked, and on each
 * autoSend.
 */
package com.elveza.gpad.quote.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elveza.android.berlin.Stock;
import com.elveza.android.data.manager.StockManager;
import com.elveza.android.network.bean.Package5033;
import com.elveza.android.network.http.CommonRequest;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.req.ReqPackage2200;
import com.elveza.android.network.req.ReqPackage5033;
import com.elveza.android.network.resp.RespPackage5033;
import com.elveza.android.stockdetail.bean.StockGroupPriceData;
import com.elveza.android.stockdetail.view.controller.StockDetailFragment;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.quote.adapter.FTSVolumnAdapter;

/**
 * 股指期货详情右侧的分笔成交：最近的成交（5033），随详情页每 10 秒刷新。
 */
public class FTSVolumnFragment extends StockDetailFragment {

	/** 每次请求的笔数 */
	private static final int COUNT = 50;

	/**
	 * Created in onCreateView; httpCompleted and the handler both use it.
	 */
	private FTSVolumnAdapter adapter;
	/**
	 * The newest request sent. acceptResponse compares each response's request with it using
	 * equals, so replies to earlier requests are ignored.
	 */
	private RequestInterface lastSend;

	/**
	 * A Handler built with no arguments binds to the looper of the thread that created it, so the
	 * redraw runs there even if httpCompleted is called on another thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		adapter = new FTSVolumnAdapter(getActivity());
		View root = inflater.inflate(R.layout.qq_detail_fragment, container, false);
		ListView lv = (ListView) root.findViewById(R.id.lv_qq_detail);
		lv.setAdapter(adapter);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 监听者在 super.onActivityCreated 中登记, 之后再发请求
		sendReq();
	}

	private void sendReq() {
		StructRequest[] temp = new StructRequest[2];
		temp[0] = ReqPackage2200.createReq2200(stock.getStockNum(), StockManager.getServerTypeNew(stock.getStockNum()));
		// COUNT sets how many rows this request asks for.
		temp[1] = ReqPackage5033.createReq5033(stock.getStockNum(), -1, COUNT);
		lastSend = new CommonRequest(temp, 0, true);
		addRequest(lastSend);
	}

	@Override
	public boolean acceptResponse(RequestInterface request) {
		return request != null && request.equals(lastSend);
	}

	@Override
	public void httpCompleted(ResponseInterface resp) {
		Package5033 pack5033 = RespPackage5033.getPackage5033((CommonResponse) resp);
		// The third argument, 0, selects one-decimal price formatting in the adapter.
		adapter.setData(pack5033.getData(), pack5033.getClose(), 0);
		handler.sendEmptyMessage(0);
	}

	@Override
	public void switchStock(Stock stock, boolean needRequest) {
		// Only the stock is replaced; the rows already shown stay until a new response arrives.
		this.stock = stock;
		if (needRequest) {
			sendReq();
		}
	}

	@Override
	public void autoSend() {
		sendReq();
	}

	/**
	 * This method and the remaining detail-view hooks below do nothing or return null or false for
	 * this pane.
	 */
	@Override
	public void clearCurrentViewData() {
	}

	@Override
	public boolean isLineShow() {
		return false;
	}

	@Override
	public View getCurrentView() {
		return null;
	}

	@Override
	public void onSwitchView(int maxY, Bundle args) {
	}

	@Override
	public void setViewData(Bundle viewData) {
	}

	@Override
	public Bundle getViewData() {
		return null;
	}

	@Override
	public void handleTouchEvent(MotionEvent event) {
	}

	@Override
	public void setPriceBarDat(StockGroupPriceData data) {
	}
}

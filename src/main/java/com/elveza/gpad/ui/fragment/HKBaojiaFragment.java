/*
 * Fills a BkPankouView quote panel from the first entry of a 5502 reply for the current stock. It
 * copies twelve more fields than GlobalBaojiaFragment, such as total and circulation market value,
 * PE and net asset. onCreateView builds the panel inside the inflated frame and sends the request,
 * and httpCompleted writes a new Package5048 to the panel and refreshes. A request is sent only
 * from onCreateView and from switchStock with needReq set, because autoSend is empty.
 */
package com.elveza.gpad.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elveza.android.bean.stocktable.outer.OuterRankingInfo;
import com.elveza.android.berlin.Stock;
import com.elveza.android.network.bean.Package5048;
import com.elveza.android.network.bean.Package5502;
import com.elveza.android.network.http.CommonRequest;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.req.outer.ReqPackage5502;
import com.elveza.android.network.resp.outer.RespPackage5502;
import com.elveza.android.stockdetail.bean.BaojiaViewData;
import com.elveza.android.stockdetail.bean.StockGroupPriceData;
import com.elveza.android.stockdetail.view.BkPankouView;
import com.elveza.android.stockdetail.view.controller.StockDetailFragment;
import com.elveza.gpad.mocha.R;

import java.util.List;

public class HKBaojiaFragment extends StockDetailFragment {

	protected Stock mStock;
	private BkPankouView view;
	private BaojiaViewData viewData=new BaojiaViewData(); 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built before sendReq because httpCompleted writes to this panel.
		view = new BkPankouView(getActivity());
		View quanqiuLayout = inflater.inflate(R.layout.only_baojia_frgament, container, false);
		FrameLayout layout1 = (FrameLayout) quanqiuLayout.findViewById(R.id.baojia_mainlayout);
		layout1.addView(view);
		sendReq();
		return quanqiuLayout;
	}
	private void sendReq() {

        // Same single-code request as GlobalBaojiaFragment; the code comes from the inherited
        // stock field, which must be set before this runs.
        StructRequest req = ReqPackage5502.getCommonPackage5502(0, 0, 0, 1, new int[]{3, 4, 8, 9, 10, 11, 13, 14, 16, 35, 36, 44, 45, 39, 41, 43,20,25,26,38,40,42}, 1, new String[]{stock.getStockNum()});
        StructRequest[] temp = new StructRequest[]{req};
        RequestInterface request = new CommonRequest(temp, 0, true);
        addRequest(request);


    }

	@Override
	public void setPriceBarDat(StockGroupPriceData dat) {

	}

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

	/**
	 * Sends nothing, so the panel's data changes only when onCreateView or switchStock sends a
	 * request.
	 */
	@Override
	public void autoSend() {
		
	}

	
	public void httpCompleted(ResponseInterface httpResponse) {
		// Reads the inherited stock field; from the next declarations on, the local named stock
		// shadows it.
		Package5502 pack = RespPackage5502.getBaojia4Pad((CommonResponse) httpResponse, stock.getStockNum(), getActivity());
        List<OuterRankingInfo> info = pack.getOuterStockList();
        Package5048 package5048 = new Package5048();
        OuterRankingInfo stock = null;
        // A null list leaves the local null and leads to the dash branch; otherwise only entry 0
        // is used.
        if (info != null) {
            stock = info.get(0);
        }
        if (stock != null) {
            package5048.setMaxPrice(stock.getHighPrice());
            package5048.setMinPrice(stock.getLowPrice());
            package5048.setOpenPrice(stock.getOpenPrice());
            package5048.setTotalCount(stock.getVolumn());
            package5048.setTotalMoney(stock.getAmount());
            package5048.setOutVol(stock.getOuter());
            package5048.setInVol(stock.getInner());
            package5048.setMaxPriceColor(stock.getColor(0));
            package5048.setMinPriceColor(stock.getColor(1));
            package5048.setOpenPriceColor(stock.getColor(2));
            package5048.setTotalCountColor(stock.getColor(3));
            package5048.setTotalMoneyColor(stock.getColor(4));
            package5048.setOutVolColor(stock.getColor(5));
            package5048.setInVolColor(stock.getColor(6));
            // These extra fields get no colour setter on either path.
            package5048.setZongshizhi(stock.getTotalMarketValue());
            package5048.setLiuTongShiZhi(stock.getCirculationMarketValue());
            package5048.setPE(stock.getPE());
            package5048.setChangeHand(stock.getExchangeRate());
            package5048.setShiJin(stock.getShiJin());
            // The limit prices and the average price set here are replaced with dashes after the
            // if, so these three values do not reach the panel.
            package5048.setUpStopPrice(stock.getLimitUp());
            package5048.setDownStopPrice(stock.getLimitDown());
            package5048.setAvgPrice(stock.getAvgPrice());
            package5048.setMoneyPerStock(stock.getNetAsset());
            package5048.setLiutongguben(stock.getFlowCaptial());
            package5048.setZongguben(stock.getTotalCapital());
            package5048.setGains(stock.getProfit());
        } else {
            // On this path every value the panel draws is set to a dash.
            package5048.setMaxPrice("—");
            package5048.setMinPrice("—");
            package5048.setOpenPrice("—");
            package5048.setTotalCount("—");
            package5048.setTotalMoney("—");
            package5048.setInVol("—");
            package5048.setOutVol("—");
            // The extra fields copied on the data path are dashed here too; no colour setter runs
            // on this path, so the colours stay as a new Package5048 holds them.
            package5048.setZongshizhi("—");
            package5048.setLiuTongShiZhi("—");
            package5048.setPE("—");
            package5048.setChangeHand("—");
            package5048.setShiJin("—");
            package5048.setMoneyPerStock("—");
            package5048.setLiutongguben("—");
            package5048.setZongguben("—");
            package5048.setGains("—");
        }
        // Runs on both paths, so average price, both limit prices, LB and static PE always end as
        // a dash.
        package5048.setAvgPrice("—");
        package5048.setLB("—");
        package5048.setUpStopPrice("—");
        package5048.setDownStopPrice("—");
        package5048.setPEStatic("—");


        // Each reply builds a fresh Package5048, so values from an earlier stock are not kept.
        view.set5048(package5048);
        // The panel view is a child of the root, so it is invalidated itself.
        view.postInvalidate();

        refreshOnUiThread();
	}
	
	@Override
	public void switchStock(Stock stock, boolean needReq) {

		// Changes the stock that sendReq and httpCompleted read; without needReq, the panel keeps
		// the old stock's values.
		this.stock = stock;
		if(needReq)
			sendReq();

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
	public void onSwitchView(int type, Bundle htttpResponse) {

	}

	@Override
	public void handleTouchEvent(MotionEvent event) {

	}

	@Override
	public Bundle getViewData() {
		// Returns null, and setViewData ignores its argument, so no state passes through that
		// pair.
		return null;
	}

	@Override
	public void setViewData(Bundle map) {

	}

}

/*
 * Requests index packets 5049 and 2200 for the current stock in one call and shows the decoded
 * 5049 data in a ZhishuPankouView. A request is sent when the view is created, on switchStock with
 * a reload, and on each autoSend. Only the response to the most recent request is accepted, and
 * 2200 is decoded first because it supplies the decimal count passed to the 5049 decoder.
 */
package com.elveza.gpad.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elveza.android.berlin.Stock;
import com.elveza.android.data.manager.StockManager;
import com.elveza.android.network.bean.Package2200;
import com.elveza.android.network.bean.Package5049;
import com.elveza.android.network.http.CommonRequest;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.req.ReqPackage2200;
import com.elveza.android.network.req.ReqPackage5049;
import com.elveza.android.network.resp.RespPackage2200;
import com.elveza.android.network.resp.RespPackage5049;
import com.elveza.android.stockdetail.bean.StockGroupPriceData;
import com.elveza.android.stockdetail.view.ZhishuPankouView;
import com.elveza.android.stockdetail.view.controller.StockDetailFragment;

public class ZhishuPankouFragment extends StockDetailFragment {
    protected Stock mStock;
    private ZhishuPankouView view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = new ZhishuPankouView(getActivity());
        sendReq();
        new TextView(getActivity()).setText("指数报价");
        return view;
    }
    /**
     * The request sent most recently; acceptResponse compares against it so that replies to
     * earlier requests are dropped.
     */
    RequestInterface lastSend = null;
    private void sendReq(){
        StructRequest[] temp = new StructRequest[2];
        temp[0] = ReqPackage5049.createReq5049(stock.getStockNum());
        // The 2200 request also needs the server type that StockManager derives from the stock
        // code.
        temp[1] = ReqPackage2200.createReq2200(stock.getStockNum(),StockManager.getServerTypeNew(stock.getStockNum()));
        RequestInterface request = new CommonRequest(temp, 0, true);
        lastSend = request;
       this.addRequest(request);
    }
    
    @Override
    public void switchStock(Stock stock, boolean needRequestAgain) {
        // The stock is stored even without a reload, so the next autoSend targets it.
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
    public boolean acceptResponse(RequestInterface request) {
        // Uses equals against the last sent request, so a reply to an older request, such as one
        // for a previous stock, is rejected.
        return lastSend.equals(request);
    }

    @Override
    public void httpCompleted(ResponseInterface resp) {
        CommonResponse response = (CommonResponse)resp;
        // Both packets are needed; a response that lacks either leaves the view unchanged.
        if(response.getData(2200) == null || response.getData(5049)==null){
            return;
        }
        // The stock's market type selects how 2200 is parsed, and its decimal count is then given
        // to the 5049 decoder.
        Package2200 pack2200 = RespPackage2200.getPackage2200(response, stock.getMarketType());
        Package5049 pack5049 = RespPackage5049.getPackage5049(response, pack2200.getDec());
        view.set5049(pack5049);
        refreshOnUiThread();
    }
    @Override
    public void autoSend(){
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

}

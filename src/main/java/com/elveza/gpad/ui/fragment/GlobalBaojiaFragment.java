/*
 * Shows a quote panel for one stock. onCreateView places a BkPankouView inside the inflated
 * layout's frame and sends a 5502 request for the current stock. httpCompleted then turns the
 * reply's first entry into a Package5048, which the panel draws. The inherited stock field is read
 * by both sendReq and httpCompleted, and switchStock is the method that changes it. onCreateView
 * must run before a reply arrives, because httpCompleted writes to the panel it creates. High,
 * low, open, volume, amount and the outer and inner volumes come from the reply, every other panel
 * value is a dash, and autoSend repeats the same request.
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
import com.elveza.android.stockdetail.bean.StockGroupPriceData;
import com.elveza.android.stockdetail.view.BkPankouView;
import com.elveza.android.stockdetail.view.controller.StockDetailFragment;
import com.elveza.gpad.mocha.R;

import java.util.List;

public class GlobalBaojiaFragment extends StockDetailFragment{

    protected Stock mStock;
    private BkPankouView view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The panel is built before sendReq runs, since the reply handler calls set5048 on this
        // field.
        view = new BkPankouView(getActivity());
        View quanqiuLayout = inflater.inflate(R.layout.only_baojia_frgament, container, false);
        FrameLayout layout1 = (FrameLayout) quanqiuLayout.findViewById(R.id.baojia_mainlayout);
        layout1.addView(view);
        // sendReq reads stock.getStockNum(), so the inherited stock field must already be set when
        // the view is created.
        sendReq();
        return quanqiuLayout;
    }
    private void sendReq() {

        // Asks for a single code, the current stock. httpCompleted reads only the first entry of
        // the reply, with getBaojia4Pad, which reads the fields of HKBaojiaFragment's list.
        StructRequest req = ReqPackage5502.getCommonPackage5502(0, 0, 0, 1, new int[]{3, 4, 8, 9, 10, 11, 13, 14, 16, 35, 36, 44, 45, 39, 41, 43,20,25,26,38,40,42}, 1, new String[]{stock.getStockNum()});
        StructRequest[] temp = new StructRequest[]{req};
        // The single struct goes in a one-element array and is queued through the inherited
        // addRequest.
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
        // Returns null; the panel is reachable only as a child of the layout that onCreateView
        // returns.
        return null;
    }

    @Override
    public void autoSend() {
        // Re-sends the same single-code request for whatever stock the field holds now.
        sendReq();
    }


    @Override
    public void httpCompleted(ResponseInterface httpResponse) {
        // This reads the inherited stock field; the local named stock declared below shadows it
        // for the rest of the method.
        Package5502 pack = RespPackage5502.getBaojia4Pad((CommonResponse) httpResponse,
                stock.getStockNum(), getActivity());
        List<OuterRankingInfo> info = pack.getOuterStockList();
        Package5048 package5048 = new Package5048();
        OuterRankingInfo stock = null;
        // A null list leaves the local null, which sends the method down the dash branch; when the
        // list exists, only entry 0 is read.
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
            // Colour indices 0 to 6 follow the same order as the seven values above: high, low,
            // open, volume, amount, outer, inner.
            package5048.setMaxPriceColor(stock.getColor(0));
            package5048.setMinPriceColor(stock.getColor(1));
            package5048.setOpenPriceColor(stock.getColor(2));
            package5048.setTotalCountColor(stock.getColor(3));
            package5048.setTotalMoneyColor(stock.getColor(4));
            package5048.setOutVolColor(stock.getColor(5));
            package5048.setInVolColor(stock.getColor(6));
        } else {
            // Only values are set on this path; no colour setter is called, so the colours stay as
            // a new Package5048 holds them.
            package5048.setMaxPrice("—");
            package5048.setMinPrice("—");
            package5048.setOpenPrice("—");
            package5048.setTotalCount("—");
            package5048.setTotalMoney("—");
            package5048.setInVol("—");
            package5048.setOutVol("—");
        }
        // These run on both paths, so all the remaining panel values show a dash even when the
        // reply has data.
        package5048.setChangeHand("—");
        package5048.setAvgPrice("—");
        package5048.setLB("—");
        package5048.setUpStopPrice("—");
        package5048.setDownStopPrice("—");
        package5048.setGains("—");
        package5048.setPE("—");
        package5048.setZongshizhi("—");
        package5048.setZongguben("—");
        package5048.setPEStatic("—");
        package5048.setLiuTongShiZhi("—");
        package5048.setLiutongguben("—");
        package5048.setPE("—");
        // The panel draws every value; these two would otherwise stay null.
        package5048.setMoneyPerStock("—");
        package5048.setShiJin("—");

        // A new Package5048 is built for each reply, so no value from an earlier stock carries
        // over.
        view.set5048(package5048);
        // The panel view is a child of the root, so it is invalidated itself.
        view.postInvalidate();

        refreshOnUiThread();
    }

    @Override
    public void switchStock(Stock stock, boolean needReq) {

        // Updates the stock that sendReq and httpCompleted read; with needReq false, the panel
        // keeps the previous stock's values until a request is sent.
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
        // Returns null, and setViewData ignores its argument, so this fragment passes no state
        // through that pair.
        return null;
    }

    @Override
    public void setViewData(Bundle map) {

    }
}

/*
 * Fills a ListView from a 5033 response. onCreateView inflates the layout, attaches an
 * FTSVolumnAdapter and sends a 2200 plus 5033 batch for the stock read in onAttach. httpCompleted
 * gives the adapter the 5033 rows, the close value and fType, then posts an empty message so that
 * notifyDataSetChanged runs on the handler's looper. Reloading happens only through onCreateView
 * or through switchStock with sendmessage set, because autoSend is empty here.
 */
package com.elveza.gpad.ui.fragment;

import android.app.Activity;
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
import com.elveza.android.network.resp.RespPackage2200;
import com.elveza.android.network.resp.RespPackage5033;
import com.elveza.android.stockdetail.bean.StockGroupPriceData;
import com.elveza.android.stockdetail.view.controller.StockDetailFragment;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.quote.adapter.FTSVolumnAdapter;

/**
 * 期权
 */
public class QQDetailFragment extends StockDetailFragment {
    /** 当前的股票 */
    protected Stock mStock;
    private View root;
    private ListView lv;
    private FTSVolumnAdapter adapter;
    /**
     * Created with no explicit looper, so it binds to the thread that constructs the fragment;
     * notifyDataSetChanged then runs there, whichever thread calls httpCompleted.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
        }
    };
    /**
     * Never changed in this class; it is passed unchanged to the adapter with every response.
     */
    private int fType = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter must exist before sendReq, since httpCompleted calls setData on it for the
        // response.
        adapter = new FTSVolumnAdapter(getActivity());
        root = inflater.inflate(R.layout.qq_detail_fragment, container, false);
        lv = (ListView) root.findViewById(R.id.lv_qq_detail);
        lv.setAdapter(adapter);
        sendReq();
        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Requires a Stock under "stock" in the arguments; QQGroupFragment passes its own
        // arguments here, so a stock change written there is read again whenever this fragment
        // attaches.
        stock = (Stock) getArguments().getSerializable("stock");
    }

    /**
     * 发送请求
     */
    private void sendReq() {
        StructRequest[] temp = new StructRequest[2];
        temp[0] = ReqPackage2200.createReq2200(stock.getStockNum(), StockManager.getServerTypeNew(stock.getStockNum()));
        temp[1] = ReqPackage5033.createReq5033(stock.getStockNum(), -1, 50);
        RequestInterface request = new CommonRequest(temp, 0, true);
        addRequest(request);
    }

    /**
     * 切换股票
     */
    @Override
    public void switchStock(Stock stock, boolean sendmessage) {
        // Without sendmessage, the list keeps the previous stock's rows until a later onCreateView
        // sends a new request.
        this.stock = stock;
        if (sendmessage) {
            sendReq();
        }
    }

    @Override
    public Bundle getViewData() {
        return null;
    }

    @Override
    public void setViewData(Bundle map) {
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
        RespPackage2200.getPackage2200((CommonResponse) resp, stock.getMarketType());
        Package5033 pack5033 = RespPackage5033.getPackage5033((CommonResponse) resp);
        // The adapter gets new data here, but the list is redrawn only after the handler message
        // below is handled.
        adapter.setData(pack5033.getData(), pack5033.getClose(), fType);
        // The message's what value of 0 carries no meaning, because handleMessage ignores the
        // message contents.
        handler.sendEmptyMessage(0);
    }

    /**
     * Left empty, so periodic refresh never reloads this list.
     */
    @Override
    public void autoSend() {
    }

    @Override
    public void setPriceBarDat(StockGroupPriceData data) {
    }

    @Override
    public void onSwitchView(int lastIndex, Bundle data) {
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

    @Override
    public void handleTouchEvent(MotionEvent event) {
    }
}

/*
 * Shows a bid and ask quote panel for one stock in a QQBaojiaView built in onCreateView, and fills
 * it from one batched request. sendReq bundles 5028, 2200 and 2204 sub-requests into a
 * CommonRequest. httpCompleted reads each package back out of the single response, builds a fresh
 * QQBaojiaViewData and hands it to the view. The stock comes from the "stock" argument in
 * onAttach, which runs before onCreateView sends the first request. switchStock and autoSend reuse
 * sendReq to reload.
 */
package com.elveza.gpad.ui.fragment;

import android.app.Activity;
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
import com.elveza.android.network.bean.Package5028OptionPad;
import com.elveza.android.network.http.CommonRequest;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.req.ReqPackage2200;
import com.elveza.android.network.req.ReqPackage2204;
import com.elveza.android.network.req.ReqPackage5028;
import com.elveza.android.network.resp.BuySellFiveRespData;
import com.elveza.android.network.resp.RespPackage2200;
import com.elveza.android.network.resp.RespPackage2204;
import com.elveza.android.network.resp.RespPackage5028;
import com.elveza.android.stockdetail.bean.QQBaojiaViewData;
import com.elveza.android.stockdetail.bean.StockGroupPriceData;
import com.elveza.android.stockdetail.view.QQBaojiaView;
import com.elveza.android.stockdetail.view.controller.StockDetailFragment;

import java.util.Vector;

/**
 * 五档行情报价
 */
public class QQBaojiaFragment extends StockDetailFragment {
    /** 当前的股票 */
    protected Stock mStock;
    /**
     * Created in onCreateView before the first request goes out, so httpCompleted has a view to
     * fill.
     */
    private QQBaojiaView view;
    /**
     * Replaced with a new object on every response rather than cleared, so no cell or colour from
     * an earlier response or stock carries over.
     */
    private QQBaojiaViewData viewData = new QQBaojiaViewData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new QQBaojiaView(getActivity());
        // The request goes out only after the view exists, because httpCompleted writes straight
        // into it.
        sendReq();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The arguments must carry a Stock under "stock", or every request built later fails on a
        // null stock; onAttach runs before onCreateView, so it is set in time for the first
        // sendReq.
        stock = (Stock) getArguments().getSerializable("stock");
    }

    /**
     * 发送请求
     */
    private void sendReq() {
        // The four sub-requests travel as one CommonRequest, and httpCompleted extracts the 2200,
        // 5028 and 2204 results from that single response.
        StructRequest[] temp = new StructRequest[4];
        temp[0] = get5028Request();
        // The 2200 result supplies the decimal count that setBuySellData uses to format every
        // price, so this slot is needed even though only that value is read.
        temp[1] = ReqPackage2200.createReq2200(stock.getStockNum(), StockManager.getServerTypeNew(stock.getStockNum()));
        temp[2] = ReqPackage2204.createReq2204(stock.getStockNum(), StockManager.getServerTypeNew(stock.getStockNum()));
        temp[3] = get5028Request();
        RequestInterface request = new CommonRequest(temp, 0, true);
        addRequest(request);
    }

    /**
     * 生成5028请求
     */
    private StructRequest get5028Request() {
        Vector<String> vector = new Vector<String>();
        vector.add(stock.getStockNum());
        // The int array lists the fields requested, and the vector holds only the current stock
        // code, so each call rebuilds it from the current stock.
        StructRequest request = ReqPackage5028.createReq5028(0, 0, 0, 0, 1, 0, new int[] {1, 2, 3, 4, 5, 183, 17, 18,
                19, 9, 11, 186, 187, 178, 180, 179, 181, 182, 198, 197, 194, 196, 195, 193, 199, 200, 201, 202, 203 },
                vector);
        // Unlike the 2200 and 2204 requests, which take their server type from
        // StockManager.getServerTypeNew, this one is fixed at 1.
        request.setServerType((byte) 1);
        return request;
    }

    /**
     * 切换股票
     */
    @Override
    public void switchStock(Stock stock, boolean sendmessage) {
        // When sendmessage is false, the panel keeps showing the old stock's data until the next
        // autoSend.
        this.stock = stock;
        new Stock("SO10000071", "浦发银行");
        if (sendmessage) {
            sendReq();
        }
    }

    /**
     * Returns null, so this fragment hands no view state back through the Bundle interface.
     */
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
        // A new holder per response keeps rows from a previous response from surviving when the
        // new one is built.
        viewData = new QQBaojiaViewData();
        // Parsed with the current stock's market type; only its decimal count is used, inside
        // setBuySellData.
        Package2200 pack2200 = RespPackage2200.getPackage2200((CommonResponse) resp, stock.getMarketType());
        Package5028OptionPad pack5028 = RespPackage5028.getPackageOptionPriceDetailForPad((CommonResponse) resp);
        BuySellFiveRespData buySell = RespPackage2204.getWuDangData((CommonResponse) resp);
        // This must run after viewData is replaced and before view.setData, because it writes into
        // the new holder that is then passed on.
        setBuySellData(pack2200, buySell);
        viewData.setPack5028(pack5028);
        view.setData(viewData);
        refreshOnUiThread();
    }

    /**
     * 设置五档委托买卖数据
     */
    private void setBuySellData(Package2200 package2200, BuySellFiveRespData buySell) {
        // 买5
        viewData.iBuyAndSaleArray[0][0] = Drawer.formatPrice(buySell.buy5, package2200.getDec());
        // Rows 0 to 4 hold bid levels 5 down to 1, and rows 5 to 9 hold ask levels 1 up to 5;
        // column 0 is the formatted price and column 1 the count. Each row's colour compares the
        // price with yesClosePrice: with a close of 1000, a price of 1010 is red, 990 is green,
        // and 1000 or 0 is white.
        if (buySell.buy5 > buySell.yesClosePrice) {
            viewData.bynsale[0] = (Color.RED);
        } else if (buySell.buy5 != buySell.yesClosePrice && buySell.buy5 != 0) {
            viewData.bynsale[0] = (Color.GREEN);
        } else {
            viewData.bynsale[0] = (Color.WHITE);
        }
        viewData.iBuyAndSaleArray[0][1] = String.valueOf(buySell.buy5_count);
        // 买4
        viewData.iBuyAndSaleArray[1][0] = Drawer.formatPrice(buySell.buy4, package2200.getDec());
        if (buySell.buy4 > buySell.yesClosePrice) {
            viewData.bynsale[1] = (Color.RED);
        } else if (buySell.buy4 != buySell.yesClosePrice && buySell.buy4 != 0) {
            viewData.bynsale[1] = (Color.GREEN);
        } else {
            viewData.bynsale[1] = (Color.WHITE);
        }
        viewData.iBuyAndSaleArray[1][1] = String.valueOf(buySell.buy4_count);
        // 买3
        viewData.iBuyAndSaleArray[2][0] = Drawer.formatPrice(buySell.buy3, package2200.getDec());
        if (buySell.buy3 > buySell.yesClosePrice) {
            viewData.bynsale[2] = (Color.RED);
        } else if (buySell.buy3 != buySell.yesClosePrice && buySell.buy3 != 0) {
            viewData.bynsale[2] = (Color.GREEN);
        } else {
            viewData.bynsale[2] = (Color.WHITE);
        }
        viewData.iBuyAndSaleArray[2][1] = String.valueOf(buySell.buy3_count);
        // 买2
        viewData.iBuyAndSaleArray[3][0] = Drawer.formatPrice(buySell.buy2, package2200.getDec());
        if (buySell.buy2 > buySell.yesClosePrice) {
            viewData.bynsale[3] = (Color.RED);
        } else if (buySell.buy2 != buySell.yesClosePrice && buySell.buy2 != 0) {
            viewData.bynsale[3] = (Color.GREEN);
        } else {
            viewData.bynsale[3] = (Color.WHITE);
        }
        viewData.iBuyAndSaleArray[3][1] = String.valueOf(buySell.buy2_count);
        // 买1
        viewData.iBuyAndSaleArray[4][0] = Drawer.formatPrice(buySell.buy1, package2200.getDec());
        if (buySell.buy1 > buySell.yesClosePrice) {
            viewData.bynsale[4] = (Color.RED);
        } else if (buySell.buy1 != buySell.yesClosePrice && buySell.buy1 != 0) {
            viewData.bynsale[4] = (Color.GREEN);
        } else {
            viewData.bynsale[4] = (Color.WHITE);
        }
        viewData.iBuyAndSaleArray[4][1] = String.valueOf(buySell.buy1_count);
        // 卖1
        viewData.iBuyAndSaleArray[5][0] = Drawer.formatPrice(buySell.sale1, package2200.getDec());
        // The ask side starts here at row 5, directly after bid level 1, so the two best prices
        // sit next to each other in the array.
        if (buySell.sale1 > buySell.yesClosePrice) {
            viewData.bynsale[5] = (Color.RED);
        } else if (buySell.sale1 != buySell.yesClosePrice && buySell.sale1 != 0) {
            viewData.bynsale[5] = (Color.GREEN);
        } else {
            viewData.bynsale[5] = (Color.WHITE);
        }
        viewData.iBuyAndSaleArray[5][1] = String.valueOf(buySell.sale1_count);
        // 卖2
        viewData.iBuyAndSaleArray[6][0] = Drawer.formatPrice(buySell.sale2, package2200.getDec());
        if (buySell.sale2 > buySell.yesClosePrice) {
            viewData.bynsale[6] = (Color.RED);
        } else if (buySell.sale2 != buySell.yesClosePrice && buySell.sale2 != 0) {
            viewData.bynsale[6] = (Color.GREEN);
        } else {
            viewData.bynsale[6] = (Color.WHITE);
        }
        viewData.iBuyAndSaleArray[6][1] = String.valueOf(buySell.sale2_count);
        // 卖3
        viewData.iBuyAndSaleArray[7][0] = Drawer.formatPrice(buySell.sale3, package2200.getDec());
        if (buySell.sale3 > buySell.yesClosePrice) {
            viewData.bynsale[7] = (Color.RED);
        } else if (buySell.sale3 != buySell.yesClosePrice && buySell.sale3 != 0) {
            viewData.bynsale[7] = (Color.GREEN);
        } else {
            viewData.bynsale[7] = (Color.WHITE);
        }
        viewData.iBuyAndSaleArray[7][1] = String.valueOf(buySell.sale3_count);
        // 卖4
        viewData.iBuyAndSaleArray[8][0] = Drawer.formatPrice(buySell.sale4, package2200.getDec());
        if (buySell.sale4 > buySell.yesClosePrice) {
            viewData.bynsale[8] = (Color.RED);
        } else if (buySell.sale4 != buySell.yesClosePrice && buySell.sale4 != 0) {
            viewData.bynsale[8] = (Color.GREEN);
        } else {
            viewData.bynsale[8] = (Color.WHITE);
        }
        viewData.iBuyAndSaleArray[8][1] = String.valueOf(buySell.sale4_count);
        // 卖5
        viewData.iBuyAndSaleArray[9][0] = Drawer.formatPrice(buySell.sale5, package2200.getDec());
        if (buySell.sale5 > buySell.yesClosePrice) {
            viewData.bynsale[9] = (Color.RED);
        } else if (buySell.sale5 != buySell.yesClosePrice && buySell.sale5 != 0) {
            viewData.bynsale[9] = (Color.GREEN);
        } else {
            viewData.bynsale[9] = (Color.WHITE);
        }
        viewData.iBuyAndSaleArray[9][1] = String.valueOf(buySell.sale5_count);
    }

    /**
     * Each automatic refresh resends the whole four-part batch, and the panel is rebuilt from
     * scratch.
     */
    @Override
    public void autoSend() {
        sendReq();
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
        // Always false, so this panel reports no line as shown.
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

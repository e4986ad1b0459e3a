/*
 * Shows a panel of five buy and five sell price levels for the current stock, with counts and
 * colours, plus a list of detail rows. sendReq batches three structs, 4118, 2200 and 2204, into
 * one CommonRequest. httpCompleted parses all three from the same reply, taking 2200 first because
 * its getDec() value is needed to parse 4118 and to format every price. The parsed data fills a
 * fresh PankouViewData that is handed to the PankouView. When the panel reports a detail tap, the
 * fragment tagged "chart" is looked up and initMode(3) is called on it.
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
import com.elveza.android.network.bean.Package4118;
import com.elveza.android.network.http.CommonRequest;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.req.ReqPackage2200;
import com.elveza.android.network.req.ReqPackage2204;
import com.elveza.android.network.req.ReqPackage4118;
import com.elveza.android.network.resp.BuySellFiveRespData;
import com.elveza.android.network.resp.RespPackage2200;
import com.elveza.android.network.resp.RespPackage2204;
import com.elveza.android.network.resp.RespPackage4118;
import com.elveza.android.util.log.Logger;
import com.elveza.android.stockdetail.bean.PankouViewData;
import com.elveza.android.stockdetail.bean.StockGroupPriceData;
import com.elveza.android.stockdetail.view.PankouView;
import com.elveza.android.stockdetail.view.controller.StockDetailFragment;
import com.elveza.android.util.CustomFragmentManger;

public class PankouFragment extends StockDetailFragment{

	private PankouView view;
	private PankouViewData viewData=new PankouViewData(); 
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = new PankouView(getActivity());
		view.setDetailTapListener(new PankouView.OnDetailTapListener() {
            @Override
            public void onDetailTap() {
                Logger.i("onSingleTapUp in PankouFragment");
                // The lookup goes through CustomFragmentManger's manager; if no fragment has the
                // tag "chart", the tap only writes the log line.
                FragmentChart ff = (FragmentChart) CustomFragmentManger.getFragmentManager()
                        .findFragmentByTag("chart");
                if (ff != null)
                    ff.initMode(3);
            }
        });
		// Reads the inherited stock field, so it must be set before the view is created; the view
		// is built first because httpCompleted writes to it.
		sendReq();
		// The panel itself is the root view, with no wrapping layout.
		return view;
	}
	
	private void sendReq() {
       
        // All three structs use the same stock code. 2200 and 2204 also carry the server type that
        // StockManager derives from that code, and 4118 is created with 10 as its second argument.
        StructRequest[] temp= new StructRequest[]{ReqPackage4118.createReq4118(stock.getStockNum(),10),ReqPackage2200.createReq2200(stock.getStockNum(),StockManager.getServerTypeNew(stock.getStockNum())),ReqPackage2204.createReq2204(stock.getStockNum(), StockManager.getServerTypeNew(stock.getStockNum()))};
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

	@Override
	public void autoSend() {
		// Re-sends the same three-struct batch for the stock currently in the field.
		sendReq();
	}

	
	public void httpCompleted(ResponseInterface httpResponse) {
		// A new object per reply means detail rows this reply skips stay at a new object's
		// defaults instead of keeping an earlier reply's values.
		viewData = new PankouViewData();
		// Parsed first: its getDec() result is the second argument to the 4118 parser and the
		// format argument for every price in setBuySellData.
		Package2200 pack2200 = RespPackage2200.getPackage2200((CommonResponse) httpResponse,stock.getMarketType());
		
		Package4118 pack4118 = RespPackage4118.getPackage4118((CommonResponse) httpResponse,pack2200.getDec());
		BuySellFiveRespData pack = RespPackage2204.getWuDangData((CommonResponse) httpResponse);
		// The two calls fill separate arrays (prices, counts and colours versus detail rows), so
		// their order does not matter; both finish before setData hands the object over.
		setBuySellData(pack2200,pack);
		setDetail(pack4118);
		// The view gets the object just filled; the next reply assigns a new object to the field
		// rather than changing this one.
		view.setData(viewData);
		refreshOnUiThread();
	}

	private void setDetail(Package4118 pack) {
		// A null or empty pack leaves both detail arrays as a new PankouViewData holds them.
		if(pack!=null&&!pack.isDataEmpty()){
			// Rows keep their index: a row whose first column equals "" is skipped, which leaves a
			// gap rather than moving later rows up. With rows 0 and 2 filled and row 1 blank,
			// detailData[1] keeps its default and row 2 lands at index 2.
			for(int i = 0; i < pack.getMinuteData().length; i++) {
				if (!"".equals(pack.getMinuteData()[i][0])) {
					viewData.detailData[i] = pack.getMinuteData()[i];
				}
			}
			// Loops over the colour array's length but tests the minute rows, so a colour is
			// copied only for a row the first loop copied. The minute array must have at least as
			// many rows as the colour array.
			for(int i = 0; i < pack.getMinuteDataColor().length; i++) {
				if (!"".equals(pack.getMinuteData()[i][0])) {
					viewData.detailColor[i] = pack.getMinuteDataColor()[i];
				}
			}
		}
		
		
	}

	/**
	 * Fills ten rows. Indices 0 to 4 hold buy5 down to buy1 and 5 to 9 hold sale1 up to sale5, so
	 * buy1 and sale1 sit next to each other in rows 4 and 5. Column 0 is the price formatted with
	 * getDec(), and column 1 is the count.
	 */
	private void setBuySellData(Package2200 pack2200, BuySellFiveRespData pack) {
		//买5
        viewData.iBuyAndSaleArray[0][0] = Drawer.formatPrice(pack.buy5, pack2200.getDec());
        if(pack.buy5 > pack.yesClosePrice){
            // Colour rule, repeated at each level on the raw values before formatting: above
            // yesClosePrice is red, equal or zero is white, below is green. With yesClosePrice
            // 1000, a price of 1010 gives red, 1000 gives white and 990 gives green.
            viewData.bynsale[0] = Color.RED;
        }else if(pack.buy5 == pack.yesClosePrice || pack.buy5 == 0){
            // The zero test comes before the below-close branch, so a price of 0 shows white
            // rather than green, though it is below any positive close.
            viewData.bynsale[0] = Color.WHITE;
        }else {
            viewData.bynsale[0] = Color.GREEN;
        }
        // The count goes through String.valueOf, not formatPrice, so getDec() does not apply to
        // it.
        viewData.iBuyAndSaleArray[0][1] = String.valueOf(pack.buy5_count);
        
        //买4
        viewData.iBuyAndSaleArray[1][0] = Drawer.formatPrice(pack.buy4, pack2200.getDec());
        if(pack.buy4 > pack.yesClosePrice){
            viewData.bynsale[1] = Color.RED;
        }else if(pack.buy4 == pack.yesClosePrice || pack.buy4 == 0){
            viewData.bynsale[1] = Color.WHITE;
        }else {
            viewData.bynsale[1] = Color.GREEN;
        }
        viewData.iBuyAndSaleArray[1][1] = String.valueOf(pack.buy4_count);
        //买3
        viewData.iBuyAndSaleArray[2][0] = Drawer.formatPrice(pack.buy3, pack2200.getDec());
        if(pack.buy3 > pack.yesClosePrice){
            viewData.bynsale[2] = Color.RED;
        }else if(pack.buy3 == pack.yesClosePrice || pack.buy3 == 0){
            viewData.bynsale[2] = Color.WHITE;
        }else {
            viewData.bynsale[2] = Color.GREEN;
        }
        viewData.iBuyAndSaleArray[2][1] = String.valueOf(pack.buy3_count);
        //买2
        viewData.iBuyAndSaleArray[3][0] = Drawer.formatPrice(pack.buy2, pack2200.getDec());
        if(pack.buy2 > pack.yesClosePrice){
            viewData.bynsale[3] = Color.RED;
        }else if(pack.buy2 == pack.yesClosePrice || pack.buy2 == 0){
            viewData.bynsale[3] = Color.WHITE;
        }else {
            viewData.bynsale[3] = Color.GREEN;
        }
        viewData.iBuyAndSaleArray[3][1] = String.valueOf(pack.buy2_count);
        //买1
        viewData.iBuyAndSaleArray[4][0] = Drawer.formatPrice(pack.buy1, pack2200.getDec());
        if(pack.buy1 > pack.yesClosePrice){
            viewData.bynsale[4] = Color.RED;
        }else if(pack.buy1 == pack.yesClosePrice || pack.buy1 == 0){
            viewData.bynsale[4] = Color.WHITE;
        }else {
            viewData.bynsale[4] = Color.GREEN;
        }
        viewData.iBuyAndSaleArray[4][1] = String.valueOf(pack.buy1_count);
        //卖1
        viewData.iBuyAndSaleArray[5][0] = Drawer.formatPrice(pack.sale1, pack2200.getDec());
        // From here the sell side runs from sale1 at row 5 to sale5 at row 9, the reverse of the
        // buy side's order.
        if(pack.sale1 > pack.yesClosePrice){
            viewData.bynsale[5] = Color.RED;
        }else if(pack.sale1 == pack.yesClosePrice || pack.sale1 == 0){
            viewData.bynsale[5] = Color.WHITE;
        }else {
            viewData.bynsale[5] = Color.GREEN;
        }
        viewData.iBuyAndSaleArray[5][1] = String.valueOf(pack.sale1_count);
        //卖2
        viewData.iBuyAndSaleArray[6][0] = Drawer.formatPrice(pack.sale2, pack2200.getDec());
        if(pack.sale2 > pack.yesClosePrice){
            viewData.bynsale[6] = Color.RED;
        }else if(pack.sale2 == pack.yesClosePrice || pack.sale2 == 0){
            viewData.bynsale[6] = Color.WHITE;
        }else {
            viewData.bynsale[6] = Color.GREEN;
        }
        viewData.iBuyAndSaleArray[6][1] = String.valueOf(pack.sale2_count);
        //卖3
        viewData.iBuyAndSaleArray[7][0] = Drawer.formatPrice(pack.sale3, pack2200.getDec());
        if(pack.sale3 > pack.yesClosePrice){
            viewData.bynsale[7] = Color.RED;
        }else if(pack.sale3 == pack.yesClosePrice || pack.sale3 == 0){
            viewData.bynsale[7] = Color.WHITE;
        }else {
            viewData.bynsale[7] = Color.GREEN;
        }
        viewData.iBuyAndSaleArray[7][1] = String.valueOf(pack.sale3_count);
        //卖4
        viewData.iBuyAndSaleArray[8][0] = Drawer.formatPrice(pack.sale4, pack2200.getDec());
        if(pack.sale4 > pack.yesClosePrice){
            viewData.bynsale[8] = Color.RED;
        }else if(pack.sale4 == pack.yesClosePrice || pack.sale4 == 0){
            viewData.bynsale[8] = Color.WHITE;
        }else {

            // Only a sale4 price that is nonzero and below the close reaches this branch.
            viewData.bynsale[8] = Color.GREEN;
        }
        viewData.iBuyAndSaleArray[8][1] = String.valueOf(pack.sale4_count);
        //卖5
        viewData.iBuyAndSaleArray[9][0] = Drawer.formatPrice(pack.sale5, pack2200.getDec());
        if(pack.sale5 > pack.yesClosePrice){
            viewData.bynsale[9] = Color.RED;
        }else if(pack.sale5 == pack.yesClosePrice || pack.sale5 == 0){
            viewData.bynsale[9] = Color.WHITE;
        }else {
            viewData.bynsale[9] = Color.GREEN;
        }
        // The last row; the row indices 0 to 9 and bynsale indices 0 to 9 used here must fit the
        // arrays a new PankouViewData allocates.
        viewData.iBuyAndSaleArray[9][1] = String.valueOf(pack.sale5_count);
		
	}

	@Override
	public void switchStock(Stock stock, boolean needReq) {

		// Updates the stock that sendReq and httpCompleted read; with needReq false, the panel
		// keeps the previous stock's data until a request is sent.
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
		// Logged before the inherited onResume runs.
		Logger.i("PankouFragment==>>>onResume");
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

/*
 * An abstract fragment that drives a five-day minute chart and the price bar above it. send builds
 * requests from the stock's server flag and market type, sends them through resps and keeps the
 * returned request map in autoHash. httpCompleted parses each response into the controller's view
 * data, then repaints through mHandler and refreshes the price bar unless the move line is
 * showing. Touch input shows a move line after a long press or a tap, and subclasses position it
 * in setMoveLineData. getViewData and setViewData save and restore the controller's data through a
 * Bundle under matching keys.
 */
package com.elveza.android.stockdetail.view.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.util.Drawer;

import com.elveza.android.berlin.Stock;
import com.elveza.android.network.bean.Package2200_NEW;
import com.elveza.android.network.bean.Package2203;
import com.elveza.android.network.bean.Package5036;
import com.elveza.android.network.http.CommResps;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.req.ReqPackage6018;
import com.elveza.android.network.req.outer.ReqPackage5501;
import com.elveza.android.network.resp.RespPackage5036;
import com.elveza.android.network.resp.Resppackage5051;
import com.elveza.android.stockdetail.bean.MinuteFiveViewData;
import com.elveza.android.stockdetail.bean.MinuteRespData;
import com.elveza.android.stockdetail.bean.StockGroupPriceData;
import com.elveza.android.stockdetail.view.MinFiveGroupView;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;

import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public abstract class AbsMinuteFiveFragment extends StockDetailFragment{
	protected Context mContext;
	protected MinuteFiveController minuteController;
	protected MinFiveGroupView minGroupView;
	protected LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j("MinuteFiveFragment");
	protected GestureDetector detector;
	protected String testCode = "NASDAQ|AAPL";
	// 5501 分时请求的字段 ID
	private static final int REQ_5501_ID[] = {
			1, 8, 9, 10, 11, 12, 35, 36, 27, 28, 29, 30, 10, 11, 16, 13, 14
	};
	
	/**
	 * Stays -1 until onSwitchView reads a "date" from its Bundle; it is passed to the request
	 * builders for the market-type paths.
	 */
	protected int minDate = -1;
	
	protected CommResps resps = new CommResps();
	/**
	 * Holds only the requests from the latest send, because each send clears it before adding the
	 * new map.
	 */
	protected Hashtable<String, RequestInterface> autoHash = new Hashtable<String, RequestInterface>();
	
	/**
	 * Repaints the minute view on the thread that created this handler; httpCompleted and
	 * clearCurrentViewData post message 0 here instead of painting directly.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			minGroupView.getMinView().paint();
			minGroupView.getMinView().invalidate();
		}
	};
	
	/**
	 * Shows the progress indicator; onResume uses this form, while autoSend calls send(false) so
	 * timed refreshes stay silent.
	 */
	public void send() {
		send(true);
	}
	/**
	 *  发送需要请求的数据，按需显示进度条
	 */
	public void send(boolean showProgress){
		if(this.stock != null){
			Log.v("MinuteFiveFragment", "StockActivity_FiveDay_KineLine_Request_Start");
			
			if (showProgress) {
				startProgress();
			}
			
			StructRequest[] temp = null;
			if(this.stock.isToWindowsServer()){
				// At position 0 a 6018 request is sent with the 5501 minute request; other
				// positions send only the 5501 request.
				if (minuteController.getViewData().getPosition() == 0) {
					temp = new StructRequest[]{
							ReqPackage5501.getMinuteOuterRequest(stock.getStockNum(),
									minuteController.getViewData().getPosition(), REQ_5501_ID),
							ReqPackage6018.createReqPackage6018(stock.getCode(), 
									Stock.getMarket(stock.getStockNum()), 5)};
				}else{
					temp = new StructRequest[]{
							ReqPackage5501.getMinuteOuterRequest(stock.getStockNum(),
									minuteController.getViewData().getPosition(), REQ_5501_ID)};
				}
				
				Map<String,RequestInterface> map = resps.sendReqs(temp ,this);
				// Clearing first means requests from an earlier send are not left in the map.
				autoHash.clear();
				autoHash.putAll(map);
			}else {
				// Market types 0, 1, 3, 4 and 5 build common requests and type 2 builds the GZQH
				// request; any other type leaves temp null when sendReqs is called.
				if(stock.getMarketType() == 0){
					temp = minuteController.getCommonRequest(minuteController.getViewData().getPosition(), minDate);
				} else if(stock.getMarketType() == 2){
					temp = minuteController.getGZQHRequest(minuteController.getViewData().getPosition(), minDate);
				} else if(stock.getMarketType() == 5
						|| stock.getMarketType() == 1
						|| stock.getMarketType() == 4){
					temp = minuteController.getCommonRequest(minuteController.getViewData().getPosition(), minDate);
				} else if(stock.getMarketType() == 3){
					temp = minuteController.getCommonRequest(minuteController.getViewData().getPosition(), minDate);
				}
				
				Map<String,RequestInterface> map = resps.sendReqs(temp ,this);
				autoHash.clear();
				autoHash.putAll(map);
			}
		}
	}

	@Override
	public View getCurrentView() {
		return minGroupView;
	}
	
	@Override
	public void switchStock(Stock stock, boolean sendRequest) {
		this.stock = stock;
		minuteController.switchStock(this.stock);
		minGroupView.getMinView().setMinuteViewData(minuteController.getViewData());
		minGroupView.getMinView().paint();
		minGroupView.getMinView().invalidate();
		if (sendRequest) {
			send();
		}
	}

	@Override
	public void httpCompleted(ResponseInterface respInfo) {
		Log.v("MinuteFiveFragment", "StockActivity_FiveDay_KineLine_Request_End");
		CommonResponse resp = resps.getResps(respInfo);
		
		if (resp != null) {
			// 解析时间
			int minDate[] = Resppackage5051.parsePackage5051(resp);
			Package2200_NEW pack2200 = minuteController.getCommonBaseResp(resp);
			
			Package2203 pack2203 = minuteController.getBaojiaResp(resp);
			
			if (stock.isToWindowsServer()) {
				MinuteRespData respData = minuteController.getMinLineDataOut(resp);
				if (respData != null) {
					List<MinuteRespData> list = 
						minuteController.getMinLineDataFiveOut(resp, respData.getTotalCount(),respData.getDate());
					// If the day's total count is 0 but the first five-day entry has a count, that
					// count is used as the total.
					if (list.size() > 0 && respData.getTotalCount() == 0 && list.get(0).getCount() > 0) {
						respData.setTotalCount(list.get(0).getCount());
					}
					
					minuteController.setViewDataOut(respData, list, null);
					
					// 设置横坐标标签时间
					String lastTime = String.valueOf(respData.getDate());
					// Takes characters 2-3 and 4-5 of the date, so 12345678 becomes "34/56"; the
					// date needs at least six digits or substring throws.
					lastTime = lastTime.substring(2, 4) + "/" + lastTime.substring(4, 6);
					minuteController.getViewData().times[4] = lastTime;
					
					// While the move line is showing, the chart and price bar are left alone so
					// the values under the line are not overwritten.
					if (!isLineShow()) {
						// The first successful load moves state 0 to 1; other states are kept.
						if (getState() == 0) {
							setState(1);
						}

						minGroupView.getMinView().setMinuteViewData(minuteController.getViewData());
						mHandler.sendEmptyMessage(0);

						refreshPriceBar(minuteController.getPriceData());
					}
				}
				closeProgress();
			} else {
				boolean success = false;
				if (stock.getMarketType() == 0) {
					MinuteRespData minuteData = minuteController.getMinLineData(resp);
					List<MinuteRespData> respDatas = minuteController.getMinLineDataFive(resp, getMinDataCnt(minuteData));
					if(respDatas!=null)
					log4j.info("respDatas size is==>>>"+respDatas.size());
					
					success = minuteController.setViewData(pack2203, pack2200, minuteData, respDatas, minDate);
				} else if (stock.getMarketType() == 2) {
					MinuteRespData minuteData = minuteController.getGZQHMinLineData(resp);
					List<MinuteRespData> respDatas = minuteController.getMinLineDataFiveGZQH(resp, getMinDataCnt(minuteData));
					Package5036 pack = RespPackage5036.parsePackage5036(resp);
					// The 5036 quote is converted to a 2203 package so the shared price-bar step
					// below can use pack2203 for this market too.
					pack2203 = minuteController.convert5036To2203(pack);
					
					success = minuteController.setViewDataGZQH(pack, pack2200, minuteData, respDatas, minDate);
				} else if (stock.getMarketType() == 5
						|| stock.getMarketType() == 1
						|| stock.getMarketType() == 4) {
					MinuteRespData minuteData = minuteController.getMinLineData(resp);
					List<MinuteRespData> respDatas = minuteController.getMinLineDataFive(resp, getMinDataCnt(minuteData));
					success = minuteController.setViewData(pack2203, pack2200, minuteData, respDatas, minDate);
				} else if (stock.getMarketType() == 3) {
					MinuteRespData minuteData = minuteController.getMinLineData(resp);
					// Market type 3 passes no five-day list, so only the single minute set is
					// given to setViewData.
					success = minuteController.setViewData(pack2203, pack2200, minuteData, null, minDate);
				}
				
				if (success && !isLineShow()) {
					// pack2200.dec supplies the decimal length, so this step relies on pack2200
					// being non-null whenever success is true.
					minuteController.setPriceData(super.getPriceDataBy2203(pack2203, pack2200.dec));
					
					if (getState() == 0) {
						setState(1);
					}
					minGroupView.getMinView().setMinuteViewData(minuteController.getViewData());
					mHandler.sendEmptyMessage(0);
					
					refreshPriceBar(minuteController.getPriceData());
				}
				Logger.i("BaseActivity", "call closeProgress method in five");
				closeProgress();
			}
		}
	}
	
	/**
	 * 处理事件
	 */
	private int eventX = 0;
	/**
	 * Runs after the long-press timeout: it shows the move line and, when the copied down event is
	 * attached, positions the line at it.
	 */
	Handler displayHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			minGroupView.getMoveLineView().isShowMoveLine = true;
			minGroupView.getMoveLineView().invalidate();
			if(msg.obj != null){
				setMoveLineData((MotionEvent) msg.obj);
				minGroupView.getMoveLineView().invalidate();
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public void handleTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			minGroupView.getMoveLineView().isShowMoveLine = false;
			Message msg = new Message();
			// The message uses eventX as its what value so ACTION_UP and ACTION_CANCEL can remove
			// the pending message by the same value.
			msg.what = eventX;
			// A copy is posted because the framework reuses the original event after dispatch.
			msg.obj = MotionEvent.obtain(event);
			displayHandler.sendMessageDelayed(msg, ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_MOVE:
				// Movement only drags the line once the long press, or a tap, has shown it.
				if(minGroupView.getMoveLineView().isShowMoveLine){
					setMoveLineData(event);
					minGroupView.getMoveLineView().invalidate();
				}
			break;
		case MotionEvent.ACTION_UP:
			// Lifting the finger cancels a pending long press, hides the line and restores the
			// price bar to the controller's latest data.
			displayHandler.removeMessages(eventX);
			minGroupView.getMoveLineView().isShowMoveLine = false;
			minGroupView.getMoveLineView().invalidate();
			refreshPriceBar(minuteController.getPriceData());
			break;
		case MotionEvent.ACTION_CANCEL:
			// Cancel drops a pending long press but leaves the line's visibility unchanged.
			displayHandler.removeMessages(eventX);
			break;
		}
	}
	

	/**
	 * 子类实现，设置移动线的位置
	 * @param e
	 */
	protected abstract void setMoveLineData(MotionEvent e);
	
	/**
	 * 刷新价格表
	 * @param priceData StockGroupPriceData
	 */
	@Override
	public void refreshPriceBar(StockGroupPriceData priceData){
		// Drawer.getColor compares each price with yesterday's close to choose its color.
		priceData.setNewPriceColor(Drawer.getColor(priceData.getNewPrice(), priceData.getYesterdayClosePrice()));
		priceData.setAvgPriceColor(Drawer.getColor(priceData.getAvgPrice(), priceData.getYesterdayClosePrice()));
		priceData.setAmountColor(Color.WHITE);
		
		String  zxj  = Drawer.formatPrice(priceData.getNewPrice(), priceData.getDelLen());
		String  zdz  = Drawer.formatDelta(priceData.getNewPrice(), priceData.getYesterdayClosePrice(), priceData.getDelLen());
		String  zdf  = Drawer.formatRate(priceData.getNewPrice(), priceData.getYesterdayClosePrice());
		String  jj = Drawer.formatPrice(priceData.getAvgPrice(), priceData.getDelLen());
		
		priceData.setStrNewPrice(zxj);
		priceData.setStrDeltaPrice(zdz);
		priceData.setStrDeltaRate(zdf);
		priceData.setStrAvgPrice(jj);
		int  newAcount=priceData.getAmount();
		String  totalhand=String.valueOf(newAcount);
		// Non-positive amounts show a dash. Seven or more digits use integer ten-thousands, so
		// 1234567 becomes "123万". Exactly six digits keep one decimal, so 123456 becomes "12.3万".
		// Shorter values print unchanged.
		if(newAcount<=0){
			priceData.setStrAmount("—");
		}else if(totalhand.length()>6){
			priceData.setStrAmount((int)(newAcount/10000)+"万");
		}else if(totalhand.length()==6){
			DecimalFormat df=new DecimalFormat("#0.0");
			priceData.setStrAmount(df.format((double)newAcount/10000)+"万");
		}else {
			priceData.setStrAmount(totalhand+"");
		}
	}
	
	@Override
	public void autoSend() {
		// Stocks where isGangGu is true are not refreshed automatically.
		if(!stock.isGangGu()){
			send(false);
		}
	}
	
	@Override
	public void onSwitchView(int viewLayerType, Bundle data) {
		if (data != null) {
			// A Bundle without "date" resets minDate to -1.
			minDate = data.getInt("date", -1);
		}
	}
	
	@Override
	public void clearCurrentViewData() {
		// An empty MinuteFiveViewData blanks the chart, and the repaint goes through mHandler like
		// a normal update.
		minGroupView.getMinView().setMinuteViewData(new MinuteFiveViewData());
		mHandler.sendEmptyMessage(0);
		
		minGroupView.getMoveLineView().isShowMoveLine = false;
		minGroupView.getMoveLineView().invalidate();
		
		// The superclass version is called, so the color and amount formatting in this class's
		// refreshPriceBar is not applied to the empty data.
		super.refreshPriceBar(new StockGroupPriceData());
	}

	@Override
	public void onResume() {
		// Data is requested again each time the fragment resumes, with the progress indicator
		// shown.
		send();
		super.onResume();
	}

	//移动线是否显示中
	@Override
	public boolean isLineShow() {
		return minGroupView.getMoveLineView().isShowMoveLine;
	}

	/**
	 * A tap within 20 pixels of the visible line hides it and restores the price bar, while a tap
	 * elsewhere moves the line. With the line hidden, a tap shows it only when the controller has
	 * data. Scrolling drags a visible line, and both handlers return false.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if(minGroupView.getMoveLineView().isShowMoveLine){
				//如果移动线显示中，则点击在线附近的话，隐藏移动线
				if(Math.abs(e.getX() - minGroupView.getMoveLineView().sLineX) < 20){
					minGroupView.getMoveLineView().isShowMoveLine = false;
					refreshPriceBar(minuteController.getPriceData());
				}else{
					setMoveLineData(e);
				}
			}else{
				if(!minuteController.isDataNull()){
					minGroupView.getMoveLineView().isShowMoveLine = true;
					setMoveLineData(e);
				}
			}
			minGroupView.getMoveLineView().invalidate();
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if(minGroupView.getMoveLineView().isShowMoveLine){
				setMoveLineData(e2);
				minGroupView.getMoveLineView().invalidate();
			}
			return false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Bitmap or buffer memory held by the minute view is released after the superclass has run
		// its own teardown.
		minGroupView.getMinView().releaseMemory();
	}
	
	@Override
	public void setPriceBarDat(StockGroupPriceData data) {
		minuteController.setPriceData(data);
	}

	private int getMinDataCnt(MinuteRespData data) {
		// A missing minute package counts as zero, which is the total passed to the five-day
		// parsers.
		return null == data ? 0 : data.getTotalCount();
	}

	@Override
	public Bundle getViewData() {
		Bundle bundle = new Bundle();
		// The keys "minFive" and "priceDataFive" must match the ones setViewData reads back.
		bundle.putSerializable("minFive", minuteController.getViewData());
		bundle.putSerializable("priceDataFive", minuteController.getPriceData());
		return bundle;
	}

	@Override
	public void setViewData(Bundle bundle) {
		Object minObject = bundle.get("minFive");
		Object priceObject = bundle.get("priceDataFive");
		
		// Price data is restored only together with valid minute data, and it is cast without a
		// type check.
		if (minObject != null && minObject instanceof MinuteFiveViewData) {
			minuteController.setViewData((MinuteFiveViewData) minObject);
			minuteController.setPriceData((StockGroupPriceData)priceObject);
			
			minGroupView.getMinView().setMinuteViewData((MinuteFiveViewData)minObject);
			minGroupView.getMinView().paint();
			minGroupView.getMinView().invalidate();
		}
	}
}

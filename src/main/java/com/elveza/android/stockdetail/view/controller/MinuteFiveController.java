/*
 * Builds the network requests for a stock's five-day minute chart, parses the binary replies into
 * per-minute int rows, and turns them into the scale and touch-lookup data that a chart view
 * reads. A caller sends the array from getCommonRequest or getGZQHRequest, parses the reply with
 * getMinLineDataFive, getMinLineData, getCommonBaseResp and getBaojiaResp (or their GZQH and Out
 * forms), then passes the results to setViewData, setViewDataGZQH or setViewDataOut, which merge
 * history and live rows into viewData and then compute the price and volume ranges. The current
 * stock, its serverType and viewData are shared by every method, and switchStock rebuilds them, so
 * it must run before requests are built for a new stock. Touch handling then maps an x coordinate
 * to a row index and screen point through the getMoveLine methods. Rows hold time, price times
 * ten, second price, per-minute volume and cumulative volume; the GZQH rows add a sixth column
 * that holds the cumulative value.
 */
package com.elveza.android.stockdetail.view.controller;

import android.graphics.Paint;
import android.util.Log;

import app.util.Drawer;

import com.elveza.android.berlin.Stock;
import com.elveza.android.data.manager.StockManager;
import com.elveza.android.global.TimeManager;
import com.elveza.android.network.bean.Package2200_NEW;
import com.elveza.android.network.bean.Package2203;
import com.elveza.android.network.bean.Package5036;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.http.StructResponse;
import com.elveza.android.network.manager.HttpManager;
import com.elveza.android.network.req.ReqPackage5036;
import com.elveza.android.network.req.ReqPackage5048;
import com.elveza.android.network.req.ReqPackage5049;
import com.elveza.android.network.req.ReqPackage5050;
import com.elveza.android.network.req.ReqPackage5051;
import com.elveza.android.network.req.ReqPackage6015;
import com.elveza.android.network.resp.RespPackage2203;
import com.elveza.android.stockdetail.bean.MinuteFiveViewData;
import com.elveza.android.stockdetail.bean.MinuteRespData;
import com.elveza.android.stockdetail.bean.StockGroupPriceData;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance drives one chart; switchStock replaces priceData and viewData with new objects, so
 * any reference a caller kept from getViewData or getPriceData stops receiving updates after a
 * switch.
 */
public class MinuteFiveController {    
	private final static String TAG = "MinuteController";
	private static LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j("MinuteFiveController");

	/**
	 * Plot width in pixels between the left and right label areas; getMoveLineIndex and
	 * getMoveLineY divide by it to map x to a row and back.
	 */
	private int minuteWidth = 0;
	private int minuteWidthFull =0;//全屏宽度
	private Stock mStock = new Stock();
	private StockGroupPriceData priceData = new StockGroupPriceData();
	private MinuteFiveViewData viewData = new MinuteFiveViewData();
	
	/**
	 * Comes from StockManager for the current stock; a value of 1 switches the minute request and
	 * its reply from code 2117 to 5041.
	 */
	private byte serverType = 0;
	/**
	 * Pixel x where the plot starts: the price-label width plus one side padding, set once in the
	 * constructor.
	 */
	int marginLeft=0;
	
	public MinuteFiveController(Stock stock) {
		// switchStock runs before the widths are measured, but the widths do not depend on the
		// stock, so the order only matters for mStock being set.
		switchStock(stock);
		// Same left margin as the five-day view: the label width plus the side padding.
		marginLeft = getMarginLeft() + (int) PadApplication.getMyApp().getResources().getDimension(R.dimen.stock_detail_bar_pad_side);
		// Screen width minus both label areas and two side paddings, e.g. WIDTH 1280, marginLeft
		// 80, right 50, padding 10 gives 1280 - 80 - 50 - 20 = 1130.
		minuteWidth = (int)(PadApplication.WIDTH - marginLeft - getMarginRight() - PadApplication.getMyApp().getResources().getDimension(R.dimen.stock_detail_bar_pad_side)*2);
		
		// Full-screen plot width, taken from PadApplication.HEIGHT minus both label areas, with no
		// side padding subtracted.
		minuteWidthFull = PadApplication.HEIGHT - marginLeft - getMarginRight();
	}
	
	public int getMinuteWidth() {
		return minuteWidth;
	}

	public void setMinuteWidth(int minuteWidth) {
		this.minuteWidth = minuteWidth;
	}
	
	/**
	 * A null stock is ignored and the previous stock and view data stay in place; otherwise every
	 * per-stock field is reset so rows from the old stock cannot leak into the new chart.
	 */
	public void switchStock(Stock stock){
		if(null != stock){
			mStock = stock;
			priceData = new StockGroupPriceData();
			viewData = new MinuteFiveViewData();
			serverType = StockManager.getServerTypeNew(stock.getStockNum());
			
			/**
			 * 成交量可能为负数，不需要检查
			 */
			if(stock.getMarketType() == 3 || stock.getStockNum().equals("SF040120")){
				viewData.checkAmountWhenDrawMinLine = false;
			}
			
			// Default label for the fifth day slot, built from the last trading day as a yyyyMMdd
			// string, e.g. "20120405" becomes "04/05"; setMinData may replace it later.
			String time= TimeManager.getLastTranscationDay();
		 	viewData.times[4] = time.substring(4, 6)+"/"+time.substring(6,8);
			
			viewData.needPaintAvgLine = needPaintAvgLine();
			viewData.isGcOrR = isGcOrR();
			// Only market type 2 draws the extra line.
			viewData.needPaintChiCangLine = stock.getMarketType() == 2 ? true : false;
			
			// Unsupported stocks keep empty data and a reminder text; setViewDataOut later clears
			// viewData.data for them.
			if(!supportFiveMinute()){
				viewData.remindStr = "该证券暂不支持此数据";
			}
		}
	}
	/**
	 * 得到顶部的价格数据
	 * @return
	 */
	public StockGroupPriceData getPriceData(){
		return priceData;
	}

	/**
	 * 得到显示的先关数据
	 * @return
	 */
	public MinuteFiveViewData getViewData(){
		return viewData;
	}
	
	public void setViewData(MinuteFiveViewData mViewData){
		viewData = mViewData;
	}
	
	/**
	 * 该项目的基础请求
	 * @param position 准备请求的起始位置
	 * @param minDate  需要获得的分钟线
	 * @return 标准的请求
	 */
	public StructRequest[] getCommonRequest(int position, int minDate){
		// Slot order matters to the reply handlers: slot 0 is the market price request, which is
		// null for market types other than 0, 1, 2 and 4. position <= 0 means a first load and
		// adds the 6015 history request. A positive position asks the minute request to start one
		// minute earlier, so the last known minute comes back again and setMinData overwrites it
		// by matching its time.
		StructRequest[] temp = null;

		// Market type 3 sends no minute or history request at all, only price, 2200 and 2203.
		if (mStock.getMarketType() == 3) { // 添加外汇请求
			temp = new StructRequest[3];
			temp[0] = getPriceReqByMarketType();
			temp[1] = setCommonBaseReq();
			temp[2] = HttpManager.createReq2203(mStock.getStockNum(), serverType);
		}else if (position <= 0) {
			// A negative minDate is clamped to 0 before it goes into the 6015 history request.
			if(minDate <= 0){
				minDate = 0;
			}
			if(mStock.getMarketType()==0 || mStock.getMarketType() == 1 || mStock.getMarketType() == 4)
			{
				// Markets 0, 1 and 4 add a 5051 request as a sixth slot; other markets send five.
				temp = new StructRequest[6];
				temp[0] = getPriceReqByMarketType();
				temp[1] = this.setMinuteReq(position);
				temp[2] = this.setCommonBaseReq();
				temp[3] = ReqPackage6015.createReqPackage6015(mStock.getStockNum(), minDate);
				temp[4] = HttpManager.createReq2203(mStock.getStockNum(), serverType);
				temp[5]	= ReqPackage5051.createReq5051(mStock.getStockNum(), serverType);
			}
			else
			{
				temp = new StructRequest[5];
				temp[0] = getPriceReqByMarketType();
				temp[1] = this.setMinuteReq(position);
				temp[2] = this.setCommonBaseReq();
				temp[3] = ReqPackage6015.createReqPackage6015(mStock.getStockNum(), minDate);
				temp[4] = HttpManager.createReq2203(mStock.getStockNum(), serverType);
			}
		}else {
			temp = new StructRequest[4];
			temp[0] = getPriceReqByMarketType();
			temp[1] = this.setMinuteReq(position-1);
			temp[2] = this.setCommonBaseReq();
			temp[3] = HttpManager.createReq2203(mStock.getStockNum(), serverType);
		}
		return temp;
	}
	/**
	 * 股指期货的请求
	 */
	public StructRequest[] getGZQHRequest(int position, int minDate){
		StructRequest[] temp = null;
		if (position <= 0) {
			if(minDate <= 0){
				minDate = 0;
			}
			
			temp = new StructRequest[6];
			temp[0] = getPriceReqByMarketType();
			temp[1] = this.setMinuteReq(position);
			temp[2] = this.setCommonBaseReq();
			//5036 股指期货2203
			temp[3]=ReqPackage5036.createReq5036(mStock.getStockNum());
			temp[4]=ReqPackage6015.createReqPackage6015(mStock.getStockNum(), minDate);
			temp[5]=ReqPackage5051.createReq5051(mStock.getCode(), serverType);
		}else {
			temp = new StructRequest[4];
			temp[0] = getPriceReqByMarketType();
			temp[1] = this.setMinuteReq(position-1);
			temp[2] = this.setCommonBaseReq();
			//5036 股指期货2203
			temp[3]=ReqPackage5036.createReq5036(mStock.getStockNum());
		}
		return temp;
	}
	
	/**
	 * 进行检查并当所有数据准备好时，生存新的viewData
	 * @param pack2203
	 * @param package2200
	 * @return true：检查通过
	 */
	public boolean setViewData(Package2203 pack2203,Package2200_NEW package2200,MinuteRespData minuteRespData, List<MinuteRespData> respDatas, int[] minDateTime){
		boolean result = false;
		if (doCheck(pack2203, package2200)) {
			if(!package2200.code.equals(mStock.getStockNum())){
				Logger.i(TAG, "package2200.code==>>>" + package2200.code + ",mStock.getStockNum()==>>>" + mStock.getStockNum()+" is not match");
			}else{
				viewData.setCurrentPrice(pack2203.getNewPrice());
				viewData.setUpPrice(pack2203.getUpPrice());
				viewData.setDownPrice(pack2203.getDownPrice());
				viewData.setClosePrice(pack2203.getOldPrice());
				viewData.setGudong(pack2203.getGuben());
				viewData.setOpenPrice(pack2203.getOpenPrice());
				// The decimal count from the 2200 reply is what later price formatting in
				// getMoveLinePriceByIndex uses.
				viewData.decLen = package2200.dec;
				
				setMinData(minuteRespData, respDatas, minDateTime);
				setScale();
				
				result = true;
			}
		}
		return result;
	}
	/**
	 * 股指期货的viewdata
	 */
	public boolean setViewDataGZQH(Package5036 pack2203,Package2200_NEW package2200,MinuteRespData minuteRespData, List<MinuteRespData> respDatas, int[] minDateTime){
		boolean result = false;
		if (doCheck(pack2203, package2200)) {
			if(!package2200.code.equals(mStock.getStockNum())){
				Logger.i(TAG, "package2200.code==>>>" + package2200.code + ",mStock.getStockNum()==>>>" + mStock.getStockNum()+" is not match");
			}else{
				viewData.setCurrentPrice(pack2203.getNewPrice());
				viewData.setUpPrice(pack2203.getUpPrice());
				viewData.setDownPrice(pack2203.getDownPrice());
				viewData.setClosePrice(pack2203.getYesterdaySettle());
				viewData.setGudong(0);
				viewData.setOpenPrice(pack2203.getOpenPrice());
				viewData.decLen = package2200.dec;
				setMinData(minuteRespData, respDatas, minDateTime);
				setGZQHScale();
				
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Merges four or more history days and one live day into viewData.data. On the first call it
	 * sizes the array and copies every history day. Later calls only overwrite the live tail. A
	 * row copy moves row references, so the history rows and viewData share the same int arrays.
	 */
	private void setMinData(MinuteRespData minuteRespData, List<MinuteRespData> respDatas, int[] minDateTime){
		int offest = 0, j = 0;
		if(respDatas != null){ //如果加载完毕,就不要再修改最新一天的数据
			if (minDateTime != null) {
				// If the newest history day is already the day named in minDateTime, the live
				// reply would duplicate it, so it is dropped; otherwise that day becomes the fifth
				// label.
				if(respDatas.get(respDatas.size() - 1).getDate() == minDateTime[0]){
					minuteRespData = null;
				}else{
					String t= minDateTime[0]+"";// 20120405  找到 04/05
				 	viewData.times[4] = t.substring(4, 6)+"/"+t.substring(6,8);
				}
			}
			// Capacity is history rows plus the live day's full size, or a quarter of history when
			// there is no live reply. Example: four days of 241 rows gives 964, plus 241 gives
			// 1205.
			if(viewData.isFirstIn){
				int totalCnt = 0;
				for (MinuteRespData respData : respDatas) {
					totalCnt += respData.getCount();
					
					if(mStock.getMarketType() == 2){
						checkGZQHPriceNull(respData.getData(), 0);
					} else{
						checkPriceNull(respData.getData(), 0);
					}
				}
				viewData.historyLength = totalCnt;
				if(minuteRespData != null){
					totalCnt += minuteRespData.getTotalCount();
				}else{
					totalCnt += viewData.historyLength / 4;
				}
				viewData.data = new int[totalCnt][];
				viewData.length = 0;
			}
			// Copies each day back to back and records where each dated day starts, ending with
			// the end of history. Example: one padding day then three days of 241 rows gives
			// starts 241, 482, 723, then 964, with historyDays 3. j still advances for padding
			// days, so their label slots stay empty.
			if(viewData.length == 0){
				viewData.historyDays = 0;
				for (MinuteRespData respData : respDatas) {
					//将历史数据一次性加载
					System.arraycopy(respData.getData(), 0, viewData.data, offest, respData.getCount());
					if(respData.getDate() > 0){
						String t= respData.getDate()+"";// 20120405  找到 04/05
					 	viewData.times[j] = t.substring(4, 6)+"/"+t.substring(6);
					 	viewData.historyDays ++;
					 	viewData.dayStartIndexs.add(offest);
					}
					offest += respData.getCount();
					j++;
				}
				viewData.dayStartIndexs.add(offest);
				viewData.length =  offest;
			}
		}
		// A live reply with zero rows changes nothing.
		if(minuteRespData != null && minuteRespData.getCount() > 0){
			viewData.setPosition(minuteRespData.getPosition());
			int[][] temp = minuteRespData.getData();
			// process null data
			if(mStock.getMarketType() == 2){
				checkGZQHPriceNull(temp, 0);
			}else{
				checkPriceNull(temp, 0);
			}
			Logger.v(TAG, "setdata时候:"+temp[0][3]);
			// Refresh path: search back from the end, but not into history, for the row whose time
			// equals the first new row. Copy from there, or append at length if none matches.
			// Example: length 1000, match at 990 and 12 new rows gives length 1002. Zero filling
			// and volume differencing then rerun over the whole live region.
			if(!viewData.isFirstIn){ //在已加载完毕时，如果有新的数据返回，说明是实时分时数据，需要修改该时间的数据
				int time = temp[0][0];
				int theOffset = viewData.length;
				for(int i = viewData.length - 1; i >= viewData.historyLength; i--){
					if(viewData.data[i][0] == time){
						theOffset = i;
						break;
					}
				}
				System.arraycopy(temp, 0, viewData.data, theOffset, minuteRespData.getCount());
				viewData.length = minuteRespData.getCount() + theOffset;
				if(mStock.getMarketType() == 2){
					checkGZQHPriceNull(viewData.data, viewData.historyLength);
				} else {
					checkPriceNull(viewData.data, viewData.historyLength);
				}
				return;
			}
			// Only reached with no history list, when the array was never allocated; offest is
			// then 0.
			if(viewData.data == null){
				viewData.data = new int[minuteRespData.getTotalCount() * 5][];
			} 
			// First live load goes right after history; isFirstIn then switches later calls to the
			// refresh path.
			System.arraycopy(temp, 0, viewData.data, offest, minuteRespData.getCount());
			viewData.length += minuteRespData.getCount();
			viewData.isFirstIn = false;
			if(mStock.getMarketType() == 2){
				checkGZQHPriceNull(temp, 0);
			} else {
				checkPriceNull(temp, 0);
			}
		}
	}
	public String getChangeHand(int x, int y) {
		return getChangeHand(x, y, "0.000");
	}
	/**
	 * The two factors of 100 cancel, so the result is the cell value divided by the share base,
	 * shown with a percent sign. Example: 5000 over 1,000,000 with "0.000" gives "0.005%". A share
	 * base of 0 or no data gives a dash; x must be a valid row.
	 */
	public String getChangeHand(int x, int y, String formation) {
		float changeHand = 0;
		String s;
		if (viewData.getGudong() == 0 || viewData.data == null) {
			s = "—";
		} else {
			float value = viewData.data[x][y] * 100.0F;
			changeHand = value / (viewData.getGudong() * 100.0F);
			DecimalFormat df2 = new DecimalFormat(formation);
			s = df2.format(changeHand) + "%";
		}
		return s;

	}
	
	/** 组合 2200 的byte数组    */
	public StructRequest setCommonBaseReq(){
		StructRequest request = new StructRequest(2200, serverType);
		request.writeString(mStock.getStockNum());
		return request;
	}
	/** 得到分时数据的请求  */
	public StructRequest setMinuteReq(int position){
		// The code chosen here must match the one getMinLineData and getGZQHMinLineData read back,
		// which they derive from the server type the same way.
		StructRequest request = new StructRequest(serverType == 1? 5041 : 2117, serverType);
		request.writeString(mStock.getStockNum());
		request.writeInt(position);
		return request;
	}
	/**
	 * 处理分时数据
	 * @param resp
	 * @return
	 */
	public List<MinuteRespData> getMinLineDataFive(CommonResponse resp, int minCount2){
		int hisDays;
		byte[] iData = resp.getData(6015);
		
		List<MinuteRespData> result = new ArrayList<MinuteRespData>();
		int minCount = 0;
		if (iData != null) {
			result = new ArrayList<MinuteRespData>();
			int[][] temp;
			StructResponse in = new StructResponse(iData);
			in.readString();
			hisDays = (short) in.readByte();
			for (int i = 0; i < hisDays; i++) { //数据所有历史分时数据
				MinuteRespData data = new MinuteRespData();
				int hisExchangeDate = in.readInt(); //HIS EXCHANGE DATE
				minCount = (short) in.readShort();
				temp = new int[minCount][5];
				for (int j = 0; j < minCount; j++) {
					temp[j][0] = in.readShort();
					temp[j][1] = format45Price(in.readInt()) * 10;
					temp[j][3] = in.readInt();
					temp[j][2] = in.readInt();
					temp[j][4] = in.readInt();
					// The fifth int is read to advance the stream; column 4 then takes column 3 so
					// checkPriceNull can difference it into per-minute volume.
					temp[j][4] = temp[j][3];
				}
				data.setCount(minCount);
				data.setTotalCount(-1); //历史分时永远是全天，与实时分时不同之处
				data.setData(temp);
				data.setPosition(0);
				data.setAllPriceZero(false);
				data.setDate(hisExchangeDate);
				result.add(data);
			}
		}
		List<MinuteRespData> list;
		// Padding days use the last parsed day's row count, or minCount2 when no day was parsed;
		// their date is -1, so setMinData neither labels nor counts them. With no 6015 data this
		// yields four padding days.
		if(result != null && result.size() < 4){
			// 不足的天数用空数据补在前面
			list = new ArrayList<MinuteRespData>();
			for(int i = 0; i < 4 - result.size(); i++){
				MinuteRespData data = new MinuteRespData();
				int[][] temp = getEmptyArrays(minCount == 0 ? minCount2 : minCount, 5);
				data.setCount(minCount == 0 ? minCount2 : minCount);
				data.setTotalCount(-1);
				data.setData(temp);
				data.setPosition(0);
				data.setAllPriceZero(false);
				data.setDate(-1);
				list.add(data);
			}
			list.addAll(result);
		} else {
			list = result;
		}
		return list;
	}
	/**
	 * Every cell is -1 rather than 0: setScale only takes prices above 0 and volumes of 0 or more
	 * as minimums, and the zero-fill passes only replace 0, so padding rows never pull the scale
	 * down and are never filled.
	 */
	private int[][] getEmptyArrays(int x, int y){
		int[][] temp = new int[x][y];
		for(int i = 0 ; i < x; i++){
			for(int j = 0 ; j < y; j++){
				temp[i][j] = -1;
			}
		}
		return temp;
	}
	/**
	 * 处理股指期货的分时数据
	 * @param resp
	 * @return
	 */
	public List<MinuteRespData> getMinLineDataFiveGZQH(CommonResponse resp, int minCount2){
		int hisDays;
		byte[] iData = resp.getData(6015);
		
		List<MinuteRespData> result = new ArrayList<MinuteRespData>();
		int minCount = 0;
		if (iData != null) {
			result = new ArrayList<MinuteRespData>();
			int[][] temp;
			StructResponse in = new StructResponse(iData);
			in.readString();
			hisDays = (short) in.readByte();
			for (int i = 0; i < hisDays; i++) { //数据所有历史分时数据
				MinuteRespData data = new MinuteRespData();
				int hisExchangeDate = in.readInt(); //HIS EXCHANGE DATE
				minCount = (short) in.readShort();
				temp = new int[minCount][6];
				for (int j = 0; j < minCount; j++) {
					temp[j][0] = in.readShort();
					temp[j][1] = format45Price(in.readInt()) * 10;
					temp[j][3] = in.readInt();
					temp[j][2] = in.readInt();
					temp[j][4] = in.readInt();
					temp[j][5] = temp[j][3];
				}
				data.setCount(minCount);
				data.setTotalCount(-1); //历史分时永远是全天，与实时分时不同之处
				data.setData(temp);
				data.setPosition(0);
				data.setAllPriceZero(false);
				data.setDate(hisExchangeDate);
				result.add(data);
			}
		}
		List<MinuteRespData> list;
		if(result != null && result.size() < 4){
			// 不足的天数用空数据补在前面
			list = new ArrayList<MinuteRespData>();
			for(int i = 0; i < 4 - result.size(); i++){
				MinuteRespData data = new MinuteRespData();
				int[][] temp = getEmptyArrays(minCount == 0 ? minCount2 : minCount, 6);
				data.setCount(minCount == 0 ? minCount2 : minCount);
				data.setTotalCount(-1);
				data.setData(temp);
				data.setPosition(0);
				data.setAllPriceZero(false);
				data.setDate(-1);
				list.add(data);
			}
			list.addAll(result);
		} else {
			list = result;
		}
		return list;
	}
	/**
	 * 处理2117里的数据
	 * @param resp     过去响应报文
	 * @return
	 */
	public MinuteRespData getMinLineData(CommonResponse resp){
		MinuteRespData data = null;
		byte[] _data = resp.getData(StockManager.getServerTypeNew(mStock.getStockNum()) == (byte) 1 ? 5041 :2117);
		
		// 没有数据时就不用进行下面的处理
		if(_data != null && _data.length != 0){
			data = new MinuteRespData();
		}else{
			return null;
		}
		
		StructResponse in = new StructResponse(_data);
		boolean isAllPriceZero = true; // 是否所有分时价格为0
		int[][] temp;
		in.readString(); //得到服务器协议
		in.readString(); //END MASK
		int close = in.readInt();  //UPDATE PRECLOSE
		Logger.v(TAG, "close price:"+close);
		in.readInt();
		in.readInt();
		in.readByte();
		in.readByte(); // Reserved1
		int position = in.readInt(); // UPDATE POS 得到分时开始点
		
		int num = in.readShort();  //UPDATE COUNT
		if(num == 0){
			temp = new int[0][];
		}else {
			temp = new int[num][5];
		}
		int count = temp.length;
		for (int i = 0, len = temp.length; i < len; i++) {
			temp[i][0] = in.readInt(); //time0
			// 分时线的价格在协议中应该是以分来算。从其他协议中的价格单位为角来看，分时线的价格单位如果按照角来算，就应该是10倍的关系，
			// 为统一基础价格单位为角，所以这里得到分时线price后需要*10，这样来处理后，这里的分时价格也是统一为角
			temp[i][1] = format45Price(in.readInt()) * 10; //price1
			temp[i][3] = in.readInt();
			// For these names the second price is forced to 0, but its int is still read so later
			// fields stay aligned.
			if(isGcOrR()){  //名称以 GC 或 Ｒ- 开头的证券忽略价格2
				temp[i][2] = 0;
				in.readInt();
			}else{
				temp[i][2] = in.readInt(); //price2
			}
			in.readInt();  // price3
			temp[i][4] = temp[i][3];
			if(temp[i][1] != 0){
				isAllPriceZero = false;
			}
		}

		count = temp.length;
		// The full-day row count, which setMinData uses to size the array on the first load.
		int iTotalCount = in.readShort(); // total count
		
		data.setCount(count);
		data.setTotalCount(iTotalCount);
		data.setData(temp);
		data.setPosition(position);
		data.setAllPriceZero(isAllPriceZero);
		return data;
	}
	
	/**
	 * 处理股指期货的分时数据（2117 / 5041）
	 * @param resp     过去响应报文
	 * @return
	 */
	public MinuteRespData getGZQHMinLineData(CommonResponse resp){
		MinuteRespData data = null;
		byte[] _data = resp.getData(StockManager.getServerTypeNew(mStock.getStockNum()) == (byte) 1 ? 5041 :2117);
		
		// 没有数据时就不用进行下面的处理
		if(_data != null && _data.length != 0){
			data = new MinuteRespData();
		}else{
			return null;
		}
		
		StructResponse in = new StructResponse(_data);
		boolean isAllPriceZero = true; // 是否所有分时价格为0
		int[][] temp;
		in.readString(); //得到服务器协议
		in.readString(); //END MASK
		int close = in.readInt();  //UPDATE PRECLOSE
		Logger.v(TAG, "close price:"+close);
		in.readInt();
		in.readInt();
		in.readByte();
		in.readByte(); // Reserved1
		int position = in.readInt(); // UPDATE POS 得到分时开始点
		
		int num = in.readShort();  //UPDATE COUNT
		if(num == 0){
			temp = new int[0][];
		}else {
			temp = new int[num][6];
		}
		int count = temp.length;
		for (int i = 0, len = temp.length; i < len; i++) {
			temp[i][0] = in.readInt(); //time0
			// 分时线的价格在协议中应该是以分来算。从其他协议中的价格单位为角来看，分时线的价格单位如果按照角来算，就应该是10倍的关系，
			// 为统一基础价格单位为角，所以这里得到分时线price后需要*10，这样来处理后，这里的分时价格也是统一为角
			temp[i][1] = format45Price(in.readInt()) * 10; //price1
			temp[i][3] = in.readInt();
			temp[i][2] = in.readInt(); //price2
			temp[i][4] = in.readInt();
			temp[i][5] = temp[i][3];
			if(temp[i][1] != 0){
				isAllPriceZero = false;
			}
		}

		count = temp.length;
		int iTotalCount = in.readShort(); // total count
		
		data.setCount(count);
		data.setTotalCount(iTotalCount);
		data.setData(temp);
		data.setPosition(position);
		data.setAllPriceZero(isAllPriceZero);
		return data;
	}
	
	/**
	 * Merge path for replies without 2203 or 2200 packets; for unsupported stocks it clears the
	 * rows so isDataNull reports true.
	 */
	public void setViewDataOut(MinuteRespData minuteRespData, List<MinuteRespData> respDatas, int[] minDateTime){
		if(!supportFiveMinute()){
			
			viewData.data = null;
		}else{
			setMinData(minuteRespData, respDatas, minDateTime);
			setScale();
		}
	}
	/**
	 * 处理6018里的数据
	 * @param resp
	 * @return
	 */
	public List<MinuteRespData> getMinLineDataFiveOut(CommonResponse resp, int minCount2, int currentDate){
		int hisDays;
		byte[] iData = resp.getData(6018);
		
		List<MinuteRespData> result = new ArrayList<MinuteRespData>();
		int minCount = 0;
		if (iData != null) {
			result = new ArrayList<MinuteRespData>();
			int[][] temp;
			StructResponse in = new StructResponse(iData);
			in.readByte();
			in.readString();
			hisDays = in.readShort();
			log4j.info("minCount2===>>>>>"+minCount2);
			for (int i = 0; i < hisDays; i++) { //数据所有历史分时数据
				MinuteRespData data = new MinuteRespData();
				int hisExchangeDate = in.readInt(); //HIS EXCHANGE DATE
				minCount = in.readShort();
				temp = new int[minCount][5];
				for (int j = 0; j < minCount; j++) {
					temp[j][0] = in.readShort();
					temp[j][1] = in.readInt()* 10;
					temp[j][3] = (int) in.readSignedLargeInt();
					temp[j][2] = in.readInt();
					temp[j][4] = (int) in.readSignedLargeInt();
					log4j.info("minCount  History===>>>>>"+minCount);
				}
				data.setCount(minCount);
				data.setTotalCount(-1); //历史分时永远是全天，与实时分时不同之处
				data.setData(temp);
				data.setPosition(0);
				data.setAllPriceZero(false);
				data.setDate(hisExchangeDate);
				result.add(data);
			}
		}
		List<MinuteRespData> list;
		if(result != null && result.size() < 5){
			// 不足的天数用空数据补在前面
			list = new ArrayList<MinuteRespData>();
			for(int i = 0; i < 5 - result.size(); i++){
				MinuteRespData data = new MinuteRespData();
				int[][] temp = getEmptyArrays(minCount == 0 ? minCount2 : minCount, 5);
				data.setCount(minCount == 0 ? minCount2 : minCount);
				data.setTotalCount(-1);
				data.setData(temp);
				data.setPosition(0);
				data.setAllPriceZero(false);
				data.setDate(-1);
				list.add(data);
			}
			list.addAll(result);
		}else{
			// With five or more days, the fifth entry's date without its first two digits, e.g.
			// 20120405 becomes "120405", is compared with the first six digits of currentDate. A
			// match drops the last day, otherwise the first day is dropped, so five days become
			// four. The returned list is a subList view.
			if(result != null){
				String day1 = String.valueOf(result.get(4).getDate());
				if(day1.length() > 2){
					day1 = String.valueOf(result.get(4).getDate()).substring(2);
				}
				String day2 = String.valueOf(currentDate).substring(0, 6);
				if(day1.equals(day2)){ //说明没有收盘的5日分时 ,需要切割结果
					result = result.subList(0, result.size()-1);
				} else { //否则去掉最早的一天
					result = result.subList(1, result.size());
				}
			}
			list = result;
		}
		
		return list;
	}
	
	
	/**
	 * Stocks served by the Windows server are supported only when isGangGu is true; all others are
	 * supported except options and market type 3.
	 */
	public boolean supportFiveMinute(){
		if(mStock.isToWindowsServer()){
			return mStock.isGangGu();
		}else{
			if(mStock.isStockOptions() || mStock.getMarketType() == 3){ //期权及市场类型3不显示5日分时
				return false;
			}
			return true;
		}
	}
	
	/**
	 * Parses the 5501 reply, which carries both the quote and the rows. The quote fields go
	 * straight into viewData and a new priceData, and inner volume is total volume minus outer,
	 * e.g. 10000 and 6200 give 3800. Rows are allocated for the full-day count but only cnt are
	 * filled, so cnt must not exceed totalCnt; the rest stay as zero rows.
	 */
	public MinuteRespData getMinLineDataOut(CommonResponse resp){
		MinuteRespData data = null;
		byte[] _data = resp.getData(5501);
		
		// 没有数据时就不用进行下面的处理
		if(_data != null && _data.length != 0){
			log4j.info("getMinLineDataOut<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
			data = new MinuteRespData();
		}else{
			return null;
		}
		
		StructResponse in = new StructResponse(_data);
		int type = in.readByte();
		int count = in.readByte();
		log4j.info("type1==>>"+type);
		log4j.info("count1==>>"+count);
		for(int i =0;i<count;i++){
			int b = in.readByte();
			log4j.info("byte==>>"+b);
		}
		int currentDate = in.readInt();
		int closPrice = (int) in.readUnsignedInt();
		int openPrice = (int) in.readUnsignedInt();
		int upPrice = (int) in.readUnsignedInt();
		int downPrice = (int) in.readUnsignedInt();
		int newPrice = (int) in.readUnsignedInt();
		// len1 becomes the decimal count for both viewData and priceData; len2 and value1 to
		// value4 are read only to keep the stream aligned.
		int len1 = in.readByte();
		int len2 = in.readByte();
		int value1 = (int) in.readUnsignedInt();
		int value2 = (int) in.readUnsignedInt();
		int value3 = (int) in.readUnsignedInt();
		int value4 = (int) in.readUnsignedInt();
		
		
		int highPrice = (int) in.readUnsignedInt();
		int lowPrice = (int) in.readUnsignedInt();
		int outPan = (int) in.readSignedLargeInt();
		int chenjiaoLiang = (int) in.readSignedLargeInt();
		in.readSignedLargeInt();
		viewData.setCurrentPrice(newPrice);
		viewData.setUpPrice(upPrice);
		viewData.setDownPrice(downPrice);
		viewData.setClosePrice(closPrice);
		viewData.setOpenPrice(openPrice);
		viewData.decLen = len1;
		
		StockGroupPriceData data1 = new StockGroupPriceData();
		data1.setStrNewPrice(Drawer.formatPrice(newPrice, viewData.decLen));// 最新
		data1.setStrDeltaPrice(Drawer.formatDelta(newPrice, closPrice, len1));// 涨跌
		data1.setStrDeltaRate(Drawer.formatRate(newPrice, closPrice));// 涨幅
		data1.setStrHighPrice(Drawer.formatPrice(highPrice, viewData.decLen));// 高价
		data1.setStrLowPrice(Drawer.formatPrice(lowPrice, viewData.decLen));// 低价
		data1.setStrOpenPrice(Drawer.formatPrice(openPrice, viewData.decLen));// 开盘
		data1.setStrYesterdayClosePrice(Drawer.formatPrice(closPrice, viewData.decLen));// 昨收
		data1.setOut(String.valueOf(outPan));// 外盘
		data1.setInner(String.valueOf(chenjiaoLiang - outPan));// 内盘
		data1.setStrAmount(Drawer.formatVolumn(chenjiaoLiang));// 成交量
		
		data1.setDelLen(len1);// 精度
		data1.setYesterdayClosePrice(closPrice);// 昨收
		data1.setNewPriceColor(Drawer.getColor(newPrice, closPrice));// 最新招跌颜色
		data1.setHighPriceColor(Drawer.getColor(highPrice, closPrice));// 高价颜色
		data1.setLowPriceColor(Drawer.getColor(lowPrice, closPrice));// 低价颜色
		data1.setOpenPriceColor(Drawer.getColor(openPrice, closPrice));// 开盘颜色
		data1.setAmountColor(0xFFFFFFFF);
		data1.setOutColor(0xFFFF0000);
		data1.setOutColor(0xFF00FF00);
		setPriceData(data1);
		
		log4j.info("len1==>>"+len1);
		log4j.info("len2==>>"+len2);
				
		int count2 = in.readByte();
		log4j.info("count2==>>"+count2);
		for(int i =0;i<count2;i++){
			int b = in.readByte();
			log4j.info("byte2==>>"+b);
		}
		in.readByte();
		int[] dims = new int[2];
		int totalCnt = in.readShort();
		int cnt = in.readShort();
		log4j.info("data totalCnt==>>"+totalCnt);
		log4j.info("data cnt==>>"+cnt);
		dims[0] = totalCnt;
		dims[1] = 5;
		int[][] temp = new int[dims[0]][dims[1]];
		for (int i = 0; i < cnt; i++) {
			int date = in.readInt();
			long price = in.readUnsignedInt();
			long amount = in.readSignedLargeInt();
			long avgPrice = in.readUnsignedInt();
			long chicang = in.readSignedLargeInt();
			temp[i][0] = date;// time
			temp[i][1] = (int) (10 * price);// price1
			temp[i][2] = (int) avgPrice;// price2
			temp[i][3] = (int) amount;// price3
			temp[i][4] = (int) chicang;
			// Each row overwrites the position, so it ends as the time of the last row read.
			viewData.setPosition(date); //最后的时间
		}
		data.setCount(cnt);
		data.setTotalCount(totalCnt);
		data.setData(temp);
		data.setPosition(0);
		data.setAllPriceZero(false);
		data.setDate(currentDate);
		
		
		return data;
	}
	
	/**
	 * Returns null when there is no 2200 reply. Fields must be read in this order: code, name,
	 * type, decimal count, total, upper and lower limit.
	 */
	public Package2200_NEW getCommonBaseResp(CommonResponse resp){
		byte[] tmp = resp.getData(2200);
		Package2200_NEW pnew=null;
		if(tmp!=null){
			StructResponse in = new StructResponse(tmp);
			pnew = new Package2200_NEW();
			pnew.code = in.readString();
			pnew.name = in.readString();
			pnew.type = (byte) in.readByte();
			pnew.dec = (byte) in.readByte();
			Log.v("iPackage2200.dec", ""+pnew.dec);
			pnew.total = in.readInt();
			pnew.upStop = in.readInt();
			pnew.upStop = mStock.getMarketType() == 5 ? 0 : pnew.upStop; // 市场类型5时，涨停数据为0 
			pnew.downStop = in.readInt();
			pnew.downStop = mStock.getMarketType() == 5 ? 0 : pnew.downStop;
		}
		return pnew;
	}
	
	/**
	 * Market type 2 never gets a 2203 packet here; its quote arrives as 5036 and convert5036To2203
	 * adapts it.
	 */
	public Package2203 getBaojiaResp(CommonResponse resp){
		byte[] tmp = resp.getData(2203);
		if (tmp != null && mStock.getMarketType() != 2) {
			return RespPackage2203.getPackage2203(resp);
		}
		return null;
	}

	
	/**
	 * Ranges are widened from whatever max1, min1, max2 and min2 already hold and are never reset
	 * here, so earlier extremes on the same viewData stay inside the range. Bonds leave the second
	 * price out of the price range. Row prices are ten times the quote scale, which is why the
	 * limit and close prices are multiplied by 10.
	 */
	private void setScale(){
		boolean isGc = mStock.isZhaiQuan();
		for(int i  = 0; i < viewData.length; i++){
			if(viewData.data[i][1] > viewData.max1){
				viewData.max1 = viewData.data[i][1];
			}
			if(viewData.data[i][1] < viewData.min1 && viewData.data[i][1] > 0){
				viewData.min1 = viewData.data[i][1];
			}
			if(viewData.data[i][2] > viewData.max1 && !isGc){
				viewData.max1 = viewData.data[i][2];
			}
			if(viewData.data[i][2] < viewData.min1 && !isGc && viewData.data[i][2] > 0){
				viewData.min1 = viewData.data[i][2];
			}
			if(viewData.data[i][3] > viewData.max2){
				viewData.max2 = viewData.data[i][3];
			}
			if(viewData.data[i][3] < viewData.min2 && viewData.data[i][3] >= 0){
				viewData.min2 = viewData.data[i][3];
			}
		}
		if(viewData.max1 < viewData.getUpPrice() * 10 && viewData.getUpPrice() != 0){
			viewData.max1 = viewData.getUpPrice() * 10 ;
		}
		if(viewData.min1 > viewData.getDownPrice() * 10 && viewData.getDownPrice() != 0){
			viewData.min1 = viewData.getDownPrice() * 10;
		}
		// The price range is made symmetric around the close. Example: close 1000 is 10000 in row
		// units; with max 10250 and min 9900 the delta is 250, giving 10250 and 9750. A delta
		// below 2 is raised to 2 so max and min never meet.
		if(needCalDelta()){ // 特殊股票不需要上下靠齐
			int deltat = Math.max(Math.abs(viewData.max1 - viewData.getClosePrice()*10), Math.abs(viewData.min1 - viewData.getClosePrice()*10));
			if(deltat < 2){ //防止所有价格一致的时候，出现min == max的现象
				deltat = 2;
			}
			viewData.max1 = viewData.getClosePrice() * 10 + deltat;
			viewData.min1 = viewData.getClosePrice() * 10 - deltat;
		}
		// Keeps the volume range at least 2, so an all-zero volume day still has a nonzero scale.
		if (viewData.max2 < 2) {
			viewData.max2 = 2;
		}
	}
	/**
	 * Like setScale but always centred on the close, always including the second price, and also
	 * tracking column 4 as max3 and min3.
	 */
	private void setGZQHScale(){
		
		for(int i  = 0; i < viewData.length; i++){
			if(viewData.data[i][1] > viewData.max1){
				viewData.max1 = viewData.data[i][1];
				Logger.i("max1==>>"+viewData.data[i][1]+"["+i+"]"+3);
			}
			if(viewData.data[i][1] < viewData.min1 & viewData.data[i][1] > 0){
				viewData.min1 = viewData.data[i][1];
			}
			if(viewData.data[i][2] > viewData.max1){
				viewData.max1 = viewData.data[i][2];
				Logger.i("max1==>>"+viewData.data[i][2]+"["+i+"23");
			}
			if(viewData.data[i][2] < viewData.min1 && viewData.data[i][2] > 0){
				viewData.min1 = viewData.data[i][2];
			}
			if(viewData.data[i][3] > viewData.max2){
				viewData.max2 = viewData.data[i][3];
			}
			if(viewData.data[i][3] < viewData.min2 && viewData.data[i][3] >= 0){
				viewData.min2 = viewData.data[i][3]; 
				if(viewData.min2 < 0){
					Logger.i("viewData.datai3<0"+i+viewData.data[i][3]);
				}
			}
			if(viewData.data[i][4] > viewData.max3){
				viewData.max3 = viewData.data[i][4];
			}
			if(viewData.data[i][4] < viewData.min3 && viewData.data[i][4] >= 0){
				viewData.min3 = viewData.data[i][4];
			}
		}
		if(viewData.max1 < viewData.getUpPrice() * 10 && viewData.getUpPrice() != 0){
			viewData.max1 = viewData.getUpPrice() * 10 ;
			Logger.i("max1==>>upprice:"+viewData.getUpPrice()*10);
		}
		if(viewData.min1 > viewData.getDownPrice() * 10 && viewData.getDownPrice() != 0){
			viewData.min1 = viewData.getDownPrice() * 10;
		}
		int delta = Math.max(Math.abs(viewData.max1 - viewData.getClosePrice() * 10), Math.abs(viewData.min1 - viewData.getClosePrice()*10));
		if(delta < 2){
			delta = 2;
		}
		viewData.max1 = viewData.getClosePrice() * 10 + delta;
		viewData.min1 = viewData.getClosePrice() * 10 - delta;
		if (viewData.max2 < 2) {
			viewData.max2 = 2;
		}
	}
	
	
	/**
	 * 用相邻数据补齐值为0的价格和量，再由累计量计算每分钟的量
	 * @param data
	 * @param start
	 */
	private void checkPriceNull(int[][] data, int start) {
		if(mStock.isToWindowsServer()){ //windows服务器的数据不做处理
			return;
		}
		if(data != null){
			try{
				for (int i = start + 1, len = data.length - 1; i < len ; i++) {
					if(data[i] == null){
						continue;
					}
					if (data[i][1] == 0) {
						data[i][1] = data[i - 1][1];
					}
					if (data[i][2] == 0) {
						data[i][2] = data[i - 1][2];
					}
					if (data[i][3] == 0) {
						data[i][3] = data[i - 1][3];
					}
				}
			}catch (Exception e) {
			}
			try{
				for (int i = data.length - 2 ; i >= start; i--) {
					if(data[i] == null){
						continue;
					}
					if (data[i][1] == 0) {
						data[i][1] = data[i + 1][1];
					}
					if (data[i][2] == 0) {
						data[i][2] = data[i + 1][2];
					}
					if (data[i][3] == 0) {
						data[i][3] = data[i + 1][3];
					}
				}
			}catch (Exception e) {
			}
			for (int i = data.length - 1; i > start ; i--) {
				try{
					data[i][3] = data[i][4] - data[i - 1][4];
				}catch (Exception e) {
					
				}
			}
			// Row 0 takes its cumulative value as its volume, since it has no earlier row to
			// subtract.
			data[0][3] = data[0][4];
		}
	}
	/**
	 * 股指期货数据的补齐处理，累计量在第5列
	 * @param gzqhdata
	 * @param start
	 */
	private void checkGZQHPriceNull(int[][] gzqhdata, int start){
		if(mStock.isToWindowsServer()){ //windows服务器的数据不做处理
			return;
		}
		if(gzqhdata != null){
			try{
				for(int i = start +1 ; i < gzqhdata.length -1; i++){
					if(gzqhdata[i] == null){
						continue;
					}
					if(gzqhdata[i][1] == 0){
						gzqhdata[i][1] = gzqhdata[i - 1][1];
					}
					if(gzqhdata[i][2] == 0){
						gzqhdata[i][2] = gzqhdata[i - 1][2];
					}
					if(gzqhdata[i][3] == 0){
						gzqhdata[i][3] = gzqhdata[i - 1][3];
					}
					if(gzqhdata[i][4] == 0){
						gzqhdata[i][4] = gzqhdata[i - 1][4];
					}
				}
			}catch(Exception e){
				
			}
			try{
				for(int i = gzqhdata.length - 2 ; i >= start;i--){
					if(gzqhdata[i] == null){
						continue;
					}
					if(gzqhdata[i][1] == 0){
						gzqhdata[i][1] = gzqhdata[i + 1][1];
					}
					if(gzqhdata[i][2] == 0){
						gzqhdata[i][2] = gzqhdata[i + 1][2];
					}
					if(gzqhdata[i][3] == 0){
						gzqhdata[i][3] = gzqhdata[i + 1][3];
					}
					if(gzqhdata[i][4] == 0){
						gzqhdata[i][4] = gzqhdata[i + 1][4];
					}
				}
			}catch(Exception e){
				
			}
			for(int i = gzqhdata.length -1 ; i > start; i--){
				try{
					gzqhdata[i][3] = gzqhdata[i][5] - gzqhdata[i - 1][5];
				}catch(Exception e){
					
				}
			}
			gzqhdata[0][3] = gzqhdata[0][5];
		}
	}
	

	
	
	private boolean isGcOrR(){
		// The second prefix uses a full-width R, so names starting with an ASCII "R-" do not
		// match.
		return mStock.getStockName().startsWith("GC") || mStock.getStockName().startsWith("Ｒ-");
	}
	/**
	 *  去掉最后一位并四舍五入
	 ***/
	 public int format45Price(int price){ 
		 return (price % 10 >= 5 ? (price / 10 + 1) : (price / 10));
	 }
	 
	 
	 /**
	  * True when both limit prices are positive, or when the scan has moved max1 and min1 off
	  * their Integer.MIN_VALUE and Integer.MAX_VALUE values.
	  */
	 private boolean needCalDelta(){
		 return (viewData.getUpPrice() > 0 && viewData.getDownPrice() > 0) 
		 			|| (viewData.max1 != Integer.MIN_VALUE && viewData.min1 != Integer.MAX_VALUE);
	 }

	/**
	 * Returns false on the first null argument, and true when called with no arguments.
	 */
	private boolean doCheck(Object...objects) {
		for (Object object : objects) {
			if (object == null) {
				return false;
			}
		}
		return true;
	}
	 
	public boolean isDataNull(){
		return (viewData == null || viewData.data == null || viewData.length == 0);
	}
	 
	/**
	 * x is scaled by the allocated row count, not the filled length, so a partly filled live day
	 * keeps the full-day slot width. Example: width 1130, capacity 1205, index 600 gives 80 +
	 * 678000 / 1205 = 80 + 562 = 642. With no data, -1000 is returned for both coordinates.
	 */
	public int[] getMoveLineY(float x, float mHeight2) {
		int[] coords;
		if (viewData != null && viewData.data != null && viewData.length != 0) {
			int index = getMoveLineIndex(x);
			int x1 = (int) (marginLeft + minuteWidth * index / viewData.data.length);
			int y1 = (int) getY1(viewData.data[index][1] - viewData.min1, viewData.max1 - viewData.min1, mHeight2);
			coords = new int[] { x1, y1 };
		} else {
			coords = new int[] { -1000, -1000 };
		}
		
		return coords;
	}
	/**
	 * Same as getMoveLineY but with the full-screen width and index mapping.
	 */
	public int[] getMoveLineYFull(float x, float mHeight2) {
		int[] coords;
		if (viewData != null && viewData.data != null && viewData.length != 0) {
			int index = getMoveLineIndexFull(x);
			int x1 = (int) (marginLeft + minuteWidthFull * index / viewData.data.length);
			int y1 = (int) getY1(viewData.data[index][1] - viewData.min1, viewData.max1 - viewData.min1, mHeight2);
			coords = new int[] { x1, y1 };
		} else {
			coords = new int[] { -1000, -1000 };
		}
		
		return coords;
	}

	public String getMoveLineTimeByIndex(int index){
		return formatTime(viewData.data[index][0]);
	}
	public String getMoveLinePriceByIndex(int index){
		// Rows store price times ten, so format45Price brings it back to quote scale before
		// formatting, e.g. 12350 becomes 1235.
		return Drawer.formatPrice(format45Price(viewData.data[index][1]), viewData.decLen);
	}
	/**
	 * mHeight2 is half the plot height: v = 0 maps to 2 * mHeight2 at the bottom, v = m maps to 0
	 * at the top, and v = m / 2 maps to mHeight2. m must not be 0, which the scale floors ensure
	 * for prices.
	 */
	private final float getY1(int v, int m, float mHeight2) {
		return mHeight2 * 2 * 1f * (1 - v * 1f / m * 1f);
	}

	/**
	 * With fewer than four real history days, a touch in the blank left area snaps to the first
	 * real day's start; otherwise x maps proportionally over the allocated rows and is clamped to
	 * the filled range. dayStartIndexs is filled by setMinData, so this must not run before rows
	 * are merged.
	 */
	public int getMoveLineIndex(float x){
		int index;
		if(viewData.historyDays != 4 && x <= getMarginLeftForNewStock()){ //历史天数不足时，左边空白处全部显示历史第一个时间
			index = viewData.dayStartIndexs.get(0);
		}else{
			index = (int) ((x - marginLeft) * 1f / (minuteWidth * 1f) * viewData.data.length);
		}
		Logger.i(TAG, "index===>>>>" + index);
		if (index <= 0) {
			index = 0;
		} 
		if (index >= viewData.length - 1) {
			index = viewData.length - 1;
		}
		
		return index;
	}
	
	/**
	 * Full-screen form of getMoveLineIndex, using minuteWidthFull for both the blank-area test and
	 * the proportional mapping.
	 */
	public int getMoveLineIndexFull(float x){
		int index;
		if(viewData.historyDays != 4 && x <= marginLeft + (int)(minuteWidthFull * (1f - (viewData.historyDays + 1) / 5f))){ //历史天数不足时，左边空白处全部显示历史第一个时间
			index = viewData.dayStartIndexs.get(0);
		}else{
			index = (int) ((x - marginLeft) * 1f / (minuteWidthFull * 1f) * viewData.data.length);
		}
		Logger.i(TAG, "index===>>>>" + index);
		if (index <= 0) {
			index = 0;
		} 
		if (index >= viewData.length - 1) {
			index = viewData.length - 1;
		}
		
		return index;
	}
	/**
	 * The blank area covers the slots not used by real history days plus the live day. Example:
	 * historyDays 2 and width 1130 gives 1130 * (1 - 3 / 5) = 452 pixels after marginLeft.
	 */
	public int getMarginLeftForNewStock(){
		return marginLeft + (int)(minuteWidth * (1f - (viewData.historyDays + 1) / 5f));
	}
	
	
	/**
	 * Measures "99999.99" at the left label text size, so the left margin fits the widest price
	 * label; each call creates its own Paint.
	 */
	public static int getMarginLeft(){
		Paint paint = new Paint();
		paint.setTextSize(PadApplication.getMyApp().getResources().getDimension(R.dimen.minline_textsize_left));
		int marginLeft = (int)paint.measureText("99999.99");
		paint.reset();
		return marginLeft;
	}
	
	/**
	 * Measures "99.00%" at the same text size for the right-hand percentage labels.
	 */
	public static int getMarginRight(){
		Paint paint = new Paint();
		paint.setTextSize(PadApplication.getMyApp().getResources().getDimension(R.dimen.minline_textsize_left));
		int marginRight = (int)paint.measureText("99.00%");
		paint.reset();
		return marginRight;
	}
	/**
	 * 把int的时间转换为 1004 --> 10:04;
	 * @param time
	 * @return
	 */
	public static String formatTime(int time){
		String t = Integer.toString(time);
		String Time = "";
		if(t.length() == 3){
			t = "0"+t;
			Time += t.substring(0, 2);
			Time += ":";
			Time += t.substring(2, 4) ;
		}else if(t.length() == 2){
			t = "00"+t;
			Time += t.substring(0, 2);
			Time += ":";
			Time += t.substring(2, 4);
		}else if(t.length() == 1){
			t = "000"+t;
			Time += t.substring(0, 2);
			Time += ":";
			Time += t.substring(2, 4);
		}else{
			Time += t.substring(0, 2);
			Time += ":";
			Time += t.substring(2, 4);
		}
		return Time;
	}
	
	/**
	 * 是否需要画均价线
	 * @return
	 */
	private boolean needPaintAvgLine(){
		// No average line for these code prefixes, for bonds, or for market type 1.
		return !(mStock.getStockNum().startsWith("SZ131") || mStock.getStockNum().startsWith("SH201") ||
				mStock.getStockNum().startsWith("SH202") || mStock.getStockNum().startsWith("SH203") ||
				mStock.getStockNum().startsWith("SH204") || mStock.getStockNum().startsWith("SZ395") || 
				mStock.isZhaiQuan() || mStock.getMarketType() == 1);
	}
	
	
	public void setPriceData(StockGroupPriceData data){
		priceData = data;
	}
	
	//得到相应市场的价格数据使用的请求
	protected StructRequest getPriceReqByMarketType(){
		StructRequest req = null;
		if(mStock.getMarketType() == 0){
			req = ReqPackage5048.createReq5048(mStock.getStockNum());
		}
		else if(mStock.getMarketType() == 2){
			req = ReqPackage5050.createReq5050(mStock.getStockNum());
		}
		else if(mStock.getMarketType() == 1 || mStock.getMarketType() == 4){
			req =  ReqPackage5049.createReq5049(mStock.getStockNum());
		}
		return req;
	}
	

	/** 将该协议做一个简易的转换，让其浑然不觉 ，标准的转换协议 */
	public Package2203 convert5036To2203(Package5036 pack){
		// Only upper, lower, new, old and open prices are copied; every other field keeps the new
		// packet's default.
		Package2203 pack2203 = new Package2203();
		pack2203.setUpPrice(pack.getUpPrice());
		pack2203.setDownPrice(pack.getDownPrice());
		pack2203.setNewPrice(pack.getNewPrice());
		// Yesterday's settlement fills the old-price slot, as in MinuteController, so code reading
		// the previous close gets it for futures.
		pack2203.setOldPrice(pack.getYesterdaySettle());
		//将结算价转为2203，以方便使用
		pack2203.setOpenPrice(pack.getOpenPrice());
		return pack2203;
	}

}

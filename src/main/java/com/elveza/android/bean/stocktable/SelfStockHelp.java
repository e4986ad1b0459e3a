/*
 * Requests quote lists for a set of stock codes and turns the answers into one merged StockInfo
 * list. Codes are split by Stock.isToWindowsServer into a 5028 request and a 5502 request;
 * sendFreeStockList records which codes went to each and keeps the send result in autoHash.
 * compelete must follow a send: it parses both payloads, substitutes cached or placeholder entries
 * for codes with no data, and merges the result with StockSort. previousStocks caches every merged
 * entry by code, supplying previous prices and fallback entries for the next response. Subclasses
 * supply stock names through getStockNameByCode.
 */
package com.elveza.android.bean.stocktable;

import app.util.Drawer;
import app.util.Functions;

import com.elveza.android.bean.stock.StockInfo;
import com.elveza.android.bean.stock.StockSort;
import com.elveza.android.berlin.Stock;
import com.elveza.android.network.http.CommResps;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.HttpListener;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.http.StructResponse;
import com.elveza.android.network.req.ReqPackage5028;
import com.elveza.android.network.req.outer.ReqPackage5502;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 1. 负责发送股票列表请求。
 * 
 * 
 */
public abstract class SelfStockHelp {
	private static final String TAG = "SelfStockHelp";
	private boolean dealTogether = false; // 是否需要同时处理,false表示分别处理
	/**
	 * Codes placed in the last 5028 request; compelete uses them to pad or rebuild the 5028 list,
	 * and sendFreeStockList clears them before each send.
	 */
	private List<String> lastSendLinuxReqList = new ArrayList<String>();
	private List<String> lastSendWindowsReqList = new ArrayList<String>();
	private CommResps resps = new CommResps();
	// 缓存请求Key和请求对象
	private Hashtable<String, RequestInterface> autoHash = new Hashtable<String, RequestInterface>();
	// 储存上次排序的包的信息
	private Hashtable<String, StockInfo> previousStocks = new Hashtable<String, StockInfo>();
	/**
	 * Reset to true by compelete, and set to false only when a response lacked a payload and at
	 * least one fallback entry was built from the sent codes.
	 */
	boolean needCloseProgress = true;
	private static LoggerFile.Log4jWrapper log4j = LoggerFile
			.getLog4j(TAG); 
			

	/**
	 * dealTogether selects getResps/sendReqs, which handle both packets together, or
	 * getResps2/sendReqs2, which handle them separately, for parsing, sending and resending.
	 */
	public SelfStockHelp(boolean dealTogether) {
		this.dealTogether = dealTogether;
	}

	/**
	 * 根据提供的vector将代码数组分为两部分，一部分发往新服务器(5028)，一部分发往旧服务器(5502)
	 * 
	 * @param vectApp
	 * @return 5028和5502的请求列表
	 */
	public List<StructRequest> getRequestByVector(Vector<String> vectApp,
			byte headerSortField, byte sortType) {
		// Index 0 holds codes for 5028 and index 1 codes for 5502, so the branch on i below relies
		// on that order from getNewOldServerVector.
		Vector<String>[] vecVector = getNewOldServerVector(vectApp);
		List<StructRequest> structReqList = new ArrayList<StructRequest>();
		for (int i = 0; i < vecVector.length; i++) {
			Vector<String> toSendVector = vecVector[i];
			int toSendVectorSize = toSendVector.size();
			// The sort column maps through headerSortField row 1 for 5028 and row 0 for 5502, and
			// a negative column gives field 0; for column 2, 5028 gets 0x05 and 5502 gets 0x22.
			// Columns above 10 fall outside both rows.
			if (toSendVectorSize > 0) {
				if (i == 0) // 线上服务器
				{
					{
						StructRequest req = ReqPackage5028
								.createFreeStockListReq(0,
										(headerSortField < 0) ? 0
												: (int) this.headerSortField[1][headerSortField],
										sortType,
										0, toSendVectorSize, toSendVector);
						structReqList.add(req);

						// These lists are only appended to here; calling this method directly
						// without sendFreeStockList's clearing accumulates codes across calls.
						lastSendLinuxReqList.addAll(toSendVector);
					}
				} else // 线下服务器
				{
					{
						// The 5502 request receives 1 - sortType, so sortType 0 becomes 1 and 1
						// becomes 0.
						int sortTp = (sortType * (-1)) + 1;
						int[] fields = new int[] { 0x02, 0x03, 0x04, 0x0c,
								0x21, 0x22, 0x0d, 0x0e, 0x0a, 0x0b, 0x23, 0x24 };
						StructRequest req = ReqPackage5502
								.getCommonPackage5502(
										(headerSortField < 0) ? 0
												: (int) this.headerSortField[0][headerSortField],
										sortTp, 0, toSendVectorSize, fields, 1,
										(String[]) toSendVector
												.toArray(new String[0]));
						structReqList.add(req);
						lastSendWindowsReqList.addAll(toSendVector);
					}
				}
			}
		}
		return structReqList;
	}

	private Map<String, CommonResponse> respMaps = new HashMap<String, CommonResponse>();

	/**
	 * 根据5502以及5028的响应 生成对应的列表
	 * 
	 * @param response
	 * @param myApp
	 * @param isSort
	 * @param sortType
	 *            为0时按降序
	 * @param pressedIndex
	 *            排序列
	 * @return
	 */
	public List<StockInfo> compelete(ResponseInterface response,
			Vector<String> myApp, boolean isSort, int sortType,
			int pressedIndex) {
		// Starting at true means the flag only turns false if this response needs fallback
		// entries.
		needCloseProgress = true;
		List<StockInfo> list = null;
		List<StockInfo> fromLinix = null;
		List<StockInfo> fromWindow = null;

		// 1 获取响应
		CommonResponse resp = null;
		if (dealTogether) // 数据统一处理
		{
			resp = resps.getResps(response); // 从传入的包中获取到真正的response数据 (包括5028和5502的)
		} else // 分开处理
		{
			resp = resps.getResps2(response); // 从传入的包中获取到真正的response数据 (包括5028和5502的)
		}
		// null means no usable response could be extracted, and nothing else is updated.
		if (resp == null) {
			return null;
		}

		// --->>> 2 分别从response中取5028和5502的列表
		{
			// 5028的
			fromLinix = getPackageFreeStockList(resp, previousStocks); 

			// A null list means the response had no 5028 payload; the list is rebuilt from the
			// codes last sent, using cached entries where present and name-only placeholders
			// otherwise.
			if (fromLinix == null) {
				fromLinix = new ArrayList<StockInfo>();
				for (String key : lastSendLinuxReqList) {
					if (previousStocks.get(key) != null) {
						fromLinix.add(previousStocks.get(key));
					} else {
						fromLinix.add(new StockInfo(key,
								getStockNameByCode(key)));
					}
					needCloseProgress = false;
				}
			} else {
				// With a payload present, any sent code that is missing from it is appended as a
				// placeholder, so every sent code keeps an entry.
				addDirtyData(fromLinix, lastSendLinuxReqList);
			}
		}
		{

			// 5502的
			fromWindow = getFreeStockList(resp, previousStocks);
			if (fromWindow == null) {
				fromWindow = new ArrayList<StockInfo>();
				for (String key : lastSendWindowsReqList) {
					if (previousStocks.get(key) != null) {
						fromWindow.add(previousStocks.get(key));
					} else {
						fromWindow.add(new StockInfo(key,
								getStockNameByCode(key)));
					}
					needCloseProgress = false;
				}
			} else {
				addDirtyData(fromWindow, lastSendWindowsReqList);
			}
		}
		list = parseDetailData(fromLinix, fromWindow, myApp, isSort, sortType,
				pressedIndex);
		return list;
	}

	/**
	 * 合并两个列表 并返回最终显示的结果
	 * 
	 * @param linuxListInfo
	 * @param windowsListInfo
	 * @param myApp
	 * @param isSort
	 * @param sortType
	 *            为0时按降序
	 * @param colIndex
	 *            排序列
	 * @return
	 */
	private List<StockInfo> parseDetailData(List<StockInfo> linuxListInfo,
			List<StockInfo> windowsListInfo, Vector<String> myApp,
			boolean isSort, int sortType, int colIndex) {
		List<StockInfo> vecResult = null;
		// sortType 0 becomes true, which in StockSort's comparators inverts the natural order of
		// the column values.
		boolean bIsAscending = (sortType == 0);

		try {
			vecResult = StockSort.mergeList(linuxListInfo, windowsListInfo,
					isSort, colIndex, bIsAscending, myApp);
		}

		catch (Exception e) {
			// Any failure while merging is logged and rethrown unchecked, so callers get no
			// partial list.
			log4j.fatal(e , e); 
			throw new RuntimeException(e);
		}
		if (vecResult != null) {
			// Null slots left by the vector-order path and entries without a code are removed,
			// with i stepped back after each removal; every kept entry replaces the cached entry
			// for its code in previousStocks.
			for (int i = 0; i < vecResult.size(); i++) {
				StockInfo s = vecResult.get(i);
				if (s == null) {
					log4j.info("s is null");
					vecResult.remove(i);
					i--;
				} else if (s.getCode() == null) {
					log4j.info("s.getCode() is null");
					vecResult.remove(i);
					i--;
				} else {
					previousStocks.put(s.getCode(), s);
				}
			}
		}
		return vecResult;
	}

	/**
	 * 发送推送请求
	 * 
	 * @param vector
	 *            需要订阅的股票列表
	 * @param listener
	 *            推送数据回调
	 * @param headerSortField
	 *            当前排序列
	 * @param sortType
	 *            当前排序方式
	 */
	public void sendFreeStockList(Vector<String> vector, HttpListener listener,
			byte headerSortField, byte sortType) {
		// Sends with an empty extra list, so only the 5028 and 5502 requests built from vector go
		// out.
		sendFreeStockList(vector, new ArrayList<StructRequest>(), listener,
				headerSortField, sortType);
	}

	/**
	 * 发送推送请求
	 * 
	 * @param vector
	 *            需要订阅的股票列表
	 * @param structRequest
	 *            需要和req请求同时发送出去的StructRequest请求对象(可为空列表)
	 * @param listener
	 *            推送数据回调
	 * @param headerSortField
	 *            当前排序列
	 * @param sortType
	 *            当前排序方式
	 */
	public void sendFreeStockList(Vector<String> vector,
			List<StructRequest> structRequest, HttpListener listener,
			byte headerSortField, byte sortType) {
		// Clearing first keeps padding in compelete limited to the codes of this send.
		lastSendLinuxReqList.clear();
		lastSendWindowsReqList.clear();
		List<StructRequest> list = getRequestByVector(vector, headerSortField,
				sortType);
		// The caller's list is modified: the built requests are appended to it and sent together.
		structRequest.addAll(list);
		Map<String, RequestInterface> map = resps.sendReqs(structRequest
				.toArray(new StructRequest[0]), listener, dealTogether);
		autoHash.clear();
		// The previous map is replaced with the one returned by sendReqs; acceptResponse and
		// autoSend look up its keys "1" and "2".
		autoHash.putAll(map);
		// cloese is called on every request after sending, including those the caller passed in.
		for (StructRequest req : structRequest) {
			req.cloese();
		}
	}

	/**
	 * 包5028数据处理
	 * 
	 * @param respInfo
	 * @return
	 */
	public static List<StockInfo> getPackageFreeStockList(
			CommonResponse respInfo, Hashtable<String, StockInfo> previousStocks) {
		// Returns null when the response has no 5028 payload, which compelete treats as missing
		// data rather than an empty list.
		List<StockInfo> vResult = null;
		StockInfo stockInfo = null;

		byte[] pData = respInfo.getData(5028);
		if (pData != null) {

			vResult = new ArrayList<StockInfo>();
			StructResponse in = new StructResponse(pData);
			@SuppressWarnings("unused")
			int iFieldIDKind = in.readByte();
			// A width byte of 0 means each field ID is one byte, any other value means a short;
			// the IDs are read only to reach the records.
			int iReqFiledIDArrType = in.readByte(); // 请求字段长度(0表示byte, 否则short)
			int iReqFiledIDArrLen = in.readByte(); // 请求字段个数
			int[] iReqFiledIDArr = new int[iReqFiledIDArrLen];

			// 读取字段名
			for (int pos = 0; pos < iReqFiledIDArrLen; pos++) {
				iReqFiledIDArr[pos] = (iReqFiledIDArrType == 0) ? in.readByte()
						: in.readShort();
			}

			in.readShort(); // 暂时没用到
			int iReturnCount = in.readShort(); // 具体返回的个数

			// Each record is read field by field in this fixed order, so the sequence of reads
			// must match the payload layout exactly.
			for (int j = 0; j < iReturnCount; j++) {
				byte decimalNum = (byte) in.readByte();
				String code = in.readString();
				String name = in.readString();
				int price = in.readInt();
				int increaseRate = in.readInt();
				int stockActualChange = in.readInt();
				int tradeVolume = in.readInt();
				Logger.v("Sort", "Vol:" + tradeVolume);
				int tradeAmount = in.readInt();
				int todayHigh = in.readInt();
				int todayLow = in.readInt();
				int stockReportBefore = in.readInt();
				int pe = in.readInt();
				long zongshizhi = in.readLargeInt();
				long liutongshizhi = in.readLargeInt();
				
				// The cached price from the previous merge is passed along, and stays null for a
				// code not seen before.
				Integer previousPrice = null;
				if(previousStocks.get(code) != null){
					previousPrice = previousStocks.get(code).getPrice();
				}
					
				stockInfo = new StockInfo(code, name, decimalNum,
						price, increaseRate, stockActualChange, stockReportBefore,
						tradeVolume, tradeAmount, todayHigh, todayLow, 0, pe, previousPrice, 
						zongshizhi, liutongshizhi);
				// The displayed code drops the first two characters, so a code shorter than two
				// characters would throw here.
				stockInfo.setCodeToShow(code.substring(2));
				vResult.add(stockInfo);
			}
		} else {
			Logger.v("RespPackage5028", "data is null !!!!!!!!!!!!!!!");
		}
		return vResult;
	}

	/**
	 * 包5502 数据处理
	 * 
	 * @param respInfo
	 * @return
	 */
	public static List<StockInfo> getFreeStockList(CommonResponse respInfo,
			Hashtable<String, StockInfo> previousStocks) {
		// Also returns null when the 5502 payload is absent; this layout has no width byte and
		// skips one-byte field IDs.
		List<StockInfo> vResult = null;
		StockInfo stockInfo = null;

		byte[] pData = respInfo.getData(5502);
		if (pData != null) {
			vResult = new ArrayList<StockInfo>();
			StructResponse in = new StructResponse(pData);
			int iFieldIDKind = in.readByte();

			int iReqFiledIDArrLen = in.readByte(); // 请求字段个数
			for (int i = 0; i < iReqFiledIDArrLen; i++) {
				in.readByte();
			}

			int iTotal = in.readShort(); // 总数
			int iReturnCount = in.readShort(); // 具体返回的个数
			log4j.info("5502 total:" + iTotal + ", result:" + iReturnCount);

			for (int j = 0; j < iReturnCount; j++) {
				String stockNum = in.readString();
				String name = in.readGBKString();
				String codeToShow = in.readString();
				// Unsigned 32-bit values are cast to int, so readings above Integer.MAX_VALUE
				// become negative.
				int price = (int) in.readUnsignedInt();
				int v4 = in.readInt();
				int delta = in.readInt();
				long vol = in.readSignedLargeInt();
				long jinE = in.readSignedLargeInt();
				int high = (int) in.readUnsignedInt();
				int low = (int) in.readUnsignedInt();
				byte decimalNum = (byte) in.readByte();
				// Each record ends with the decimal count and one byte that is skipped.
				in.readByte();

				Integer previousPrice = null;
				if(previousStocks.get(stockNum) != null){
					previousPrice = previousStocks.get(stockNum).getPrice();
				}
				// 5502 records carry no pre-close, pe or market-cap values, so zeros are passed
				// for them.
				stockInfo = new StockInfo(stockNum, name, decimalNum, price,
						v4, delta, 0, vol, jinE, high, low, 0,0, previousPrice, 0L,0L);
				stockInfo.setCodeToShow(codeToShow);
				stockInfo.setTotalTradeVolume(Drawer.formatVolumn(vol));
				stockInfo.setJinE(Functions.formatMoneyOuter(jinE));
				// Integer division truncates: an amount of 123456789 stores 12345.
				stockInfo.setvJinE(jinE / 10000L);
				// The raw rate is divided by 100 and formatted to two decimals, so 256 becomes
				// 2.56.
				stockInfo.setRate(Functions.formatMoney(""
						+ Double.parseDouble("" + v4) / 100.0, 2));
				stockInfo.resetInfo();

				vResult.add(stockInfo);
			}
		}
		return vResult;
	}

	/**
	 * 将脏数据补充到List中(响应中没有的股票，
	 * 替换成StockInfo(code, name)，以免本地列表按code取值时
	 * index位置出异常)
	 * 
	 * @param infoList
	 * @param lastSendReqList
	 */
	private void addDirtyData(List<StockInfo> infoList,
			List<String> lastSendReqList) {

		// Each sent code is checked against every parsed entry, and only codes with no match get a
		// name-only StockInfo appended.
		List<String> dirtyDataInRequest = new ArrayList<String>();

		for (String req : lastSendReqList) {
			boolean isExist = false;
			for (StockInfo stockInfo : infoList) {
				if (stockInfo.getCode().equals(req)) {
					isExist = true;
					break;
				}
			}
			if (!isExist)
				dirtyDataInRequest.add(req);
		}

		for (String dirtyData : dirtyDataInRequest) {
			log4j.info("add dirty stock ===>>>>" + dirtyData);
			infoList.add(new StockInfo(dirtyData, getStockNameByCode(dirtyData)));
		}
	}

	/**
	 * 需要关闭进度条
	 * 
	 * @return
	 */
	public boolean needCloseProgress() {
		return needCloseProgress;
	}

	/**
	 * 是否接受这个包(是否为key "1"或"2"对应的请求)
	 * 
	 * @param request
	 * @return
	 */
	public boolean acceptResponse(RequestInterface request) {
		// Only requests stored under "1" or "2" by the last sendFreeStockList are accepted; any
		// other request returns false.
		if (request.equals(autoHash.get("2"))
				|| request.equals(autoHash.get("1"))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 重新发送上次的请求
	 * 
	 * @param listener
	 * @return 是否已发送
	 */
	public boolean autoSend(HttpListener listener) {
		log4j.info("auto send in Help ===>>>>" + listener);
		boolean isSend = false;
		// Nothing is resent until resps holds requests from an earlier send; the separate path
		// reuses the two requests stored in autoHash.
		if (resps.getLastSendStruckReqs() != null) {
			if (dealTogether) {
				resps.sendReqs(resps.getLastSendStruckReqs(), listener);
			} else {
				resps.sendReqs2(autoHash.get("1"), autoHash.get("2"), null,
						listener, false);
			}
			isSend = true;
		}
		return isSend;
	}

	public void clearAutoHash() {
		// Recreates the map if it is null so later lookups by acceptResponse and autoSend do not
		// fail.
		if (autoHash == null) {
			autoHash = new Hashtable<String, RequestInterface>();
		}
		autoHash.clear();
	}

	/**
	 * 将一个vector按照code分成两个vector； <br/>
	 * 第一个表示发往新服务器的代码； <br/>
	 * 第二个表示发往Windows服务器的代码
	 * 
	 * @param vecContent
	 * @return
	 */
	public static Vector<String>[] getNewOldServerVector(Vector<String> vecContent) {
		// Each code is classified by building a Stock with an empty name; codes must have at least
		// two characters, because substring(0, 2) throws otherwise.
		Vector<String> vNewServerContent = new Vector<String>();
		Vector<String> vOldServerContent = new Vector<String>();
		for (int i = 0; i < vecContent.size(); i++) {
			String code = vecContent.get(i);
			String realCode = code.substring(0, 2);
			Stock stock = new Stock(code, "");
			if (stock.isToWindowsServer()) // 发往Windows服务器
			{
				vOldServerContent.add(code);

			} else {
				vNewServerContent.add(code);
			}
		}

		// The first element is the 5028 group and the second the 5502 group; getRequestByVector
		// depends on this order.
		Vector<String>[] vecResult = new Vector[] { vNewServerContent,
				vOldServerContent };
		return vecResult;
	}

	public abstract String getStockNameByCode(String code);

	/**
	 * Indexed by sort column, 0 to 10 in both rows; getRequestByVector reads row 0 for 5502 and
	 * row 1 for 5028.
	 */
	public byte[][] headerSortField = {
			// 5502请求的排序字段
			{ 0x0c, 0x21, 0x22, 0x0d, 0x0e, 0x0a, 0x0b, 0x00, 0x00, 0x00, 0x00 },
			// 5028请求的排序字段
			{ 0x03, 0x04, 0x05, 0x09, 0x0b, 0x12, 0x13, 0x0e, 0x0c, 0x17, 0x19 } };

}

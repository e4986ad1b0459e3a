/*
 * Decodes the payload of response package 5028 into ranking lists, option quotes, plain stock
 * lists and small detail arrays. Each parser except getFiveMinuteRatePackageStockList and
 * getUnsignedInt works the same way. It pulls the 5028 bytes from a CommonResponse and wraps them
 * in a StructResponse cursor. It then reads a shared header: one discarded byte, a field-id list
 * whose element width depends on a type byte, a total count and a return count. Next it reads one
 * method-specific row layout per returned row and hands the fields to a constructor. Reads are
 * strictly sequential, so every field must be consumed in server order. getPackageCommonList(resp,
 * map, n) and getPackageBKDetailList decode several header-plus-rows blocks back to back from one
 * buffer.
 */
package com.elveza.android.network.resp;

import android.util.Log;

import com.elveza.android.bean.stock.StockInfo;
import com.elveza.android.network.bean.Package5028OptionPad;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.StructResponse;
import com.elveza.android.util.log.Logger;
import com.elveza.gpad.bean.stocktable.RankingStockInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Holds no fields; every method builds its own cursor over the payload it is given, so calls are
 * independent of each other and can be made in any order.
 */
public class RespPackage5028 {

	/**
	 * Parses an option-quote payload into a Package5028OptionPad. One object is built per returned
	 * row, but pkqq is reassigned each time, so the caller receives the last row decoded. A
	 * missing payload or a return count of zero leaves the result null.
	 */
	public static Package5028OptionPad getPackageOptionPriceDetailForPad(
			CommonResponse resp) {
		// Stays null unless at least one row is decoded below.
		Package5028OptionPad pkqq = null;
	    byte[] data = resp.getData(5028);
	    
		// A null payload skips all parsing and the method falls through to return null without
		// logging.
		if(data != null){
			StructResponse in = new StructResponse(data);
			// The first header byte is discarded but must still be consumed so that the type byte
			// is read from the correct offset.
			in.readByte();
			// Selects the element width of the id list: 0 means each id is read as a byte, any
			// other value means each is read as a short.
			int reqIdType = (int)in.readByte();
			// Number of ids that follow; with type 0 and a length of 3 the loop consumes three
			// bytes, with type 1 it consumes three shorts.
			int reqIdLength = (int)in.readByte();
			int [] reqIds = new int[reqIdLength];
			// Every id must be consumed so that the count fields start at the right position in
			// the buffer.
			for (int i = 0; i < reqIdLength; i++){
				reqIds[i] = (reqIdType == 0) ? (int)in.readByte() : (int)in.readShort();
			}
			
			// The total count is consumed and dropped here; only the return count drives the row
			// loop.
			in.readShort();
			int returnCount = in.readShort();			
			
			// Each iteration consumes one complete row in fixed server order; adding, removing or
			// reordering any read shifts every later field and every later row.
			for (int j = 0; j < returnCount; j++){
				
				// Per-row decimal-place count, passed as the final constructor argument.
				byte decimal = (byte) in.readByte();
				String code = in.readString();	
				String name = in.readString();	
				int newPrice = in.readInt();
				int rate = in.readInt();
				int deltaPrice = in.readInt();
				int Average = in.readInt();
				int homePrice = in.readInt();
				int highPrice = in.readInt();
				int lowPrice = in.readInt();
				int vol = in.readInt();
				// amount is the only field in this row read with readLargeInt, producing a long;
				// the other numeric fields are plain readInt values.
				long amount = in.readLargeInt();
				int LimitUp = in.readInt();
				int LimitDown = in.readInt();
				
				int OpenPosition = in.readInt();
				int Settlement = in.readInt();
				int WarehouseBad = in.readInt();
				int lastSettlement = in.readInt();
				
				int dailyGain = in.readInt();//日涨跌幅
				
				int ContractSize = in.readInt();
				int ExercisePrice = in.readInt();//行使价
				int IntrinsicalValue = in.readInt();//内在价值
				int daoqirishengyu = in.readInt();//到期日剩余
				
				int ImpliedVolatility = in.readInt();//隐含波动率
				int Pemiumrate = in.readInt();//溢价率
				int Delta = in.readInt();
				int Gamma = in.readInt();//Gamma
				
				int Vega = in.readInt();//Vega
				int Theta = in.readInt();//Theta
				int Rho = in.readInt();//Rho
				
				// Logs every row as it is decoded, including rows whose objects are later
				// replaced.
				Log.i("Option","[code:"+code+",name:"+name+",volume:"+vol+",NewPrice:"+newPrice+",Average:"+Average+"]");
				// Overwrites the object built for the previous row, which is why only the last row
				// survives the loop.
				pkqq = new Package5028OptionPad(code,name,newPrice,deltaPrice,rate, Average,  homePrice,
			            highPrice,  lowPrice,  vol,  amount,  LimitUp,  LimitDown,  OpenPosition,  Settlement,
			            WarehouseBad,  lastSettlement,  dailyGain,  ContractSize,  ExercisePrice,  IntrinsicalValue,
			            daoqirishengyu,  ImpliedVolatility,  Pemiumrate,  Delta,  Gamma,  Vega,  Theta,  Rho, decimal);
			}		
		}
		return pkqq;
	}

	/**
	 * 处理包 5028 只支持一个id类进行解析
	 * 
	 * @param resp
	 *            返回的资讯包
	 * @param iPreviousStocks
	 *            上一刻的行情列表
	 * @return 当前行情列表
	 */
	public static Package5028[] getPackageCommonList(CommonResponse resp,
			Hashtable<String, Integer> iPreviousStocks,int n) {
		// Stays null when the payload is missing; the else branch only logs.
		Package5028[] mPackage5028 = null;
		byte[] data = resp.getData(5028);
		if (data != null) {
			// Allocates one package per block; n of 0 yields an empty array, and a negative n
			// throws NegativeArraySizeException here.
			mPackage5028 = new Package5028[n];
			// Pre-creates every slot so the short-layout branch can call setTotalCount and
			// AddStockInfo on it directly; slots 2 and 3 are replaced by the delegated parser.
			for(int i=0;i<n;i++){
					mPackage5028[i] = new Package5028();
				}
			// A single cursor serves all n blocks, so each block is decoded starting exactly where
			// the previous one ended; the blocks must appear in the buffer in slot order.
			StructResponse in = new StructResponse(data);
			for(int i=0;i<n;i++){
				// Slots 2 and 3 use the layout with an extra previous price and are delegated to
				// getFiveMinuteRatePackageStockList, which advances this same cursor. For n = 4
				// the blocks are read as short, short, five-minute, five-minute.
				if(i==2||i==3){
					mPackage5028[i] = getFiveMinuteRatePackageStockList(in, iPreviousStocks);
				}else{
					// The remaining slots use the short layout: the standard header, then six
					// fields per row.
					in.readByte();
					int iReqFiledIDArrType = (int) in.readByte();
					int iReqFiledIDArrLen = (int) in.readByte();
					int[] iReqFiledIDArr = new int[iReqFiledIDArrLen];
					for (int jj = 0; jj < iReqFiledIDArrLen; jj++) {
						iReqFiledIDArr[jj] = (iReqFiledIDArrType == 0) ? (int) in.readByte()
								: (int) in.readShort();
					}
					// The total count is stored on the slot, while the return count decides how
					// many rows this block contributes before the next block begins.
					int iTotalCount = in.readShort();
					int iReturnCount = in.readShort();
					mPackage5028[i].setTotalCount(iTotalCount);
					// The short layout carries no volume, amount, high, low, change, pe or
					// market-value fields, so these zeros fill those constructor arguments for
					// every row.
					int vol,amount,highPrice,lowPrice,change,pe;
					long zongshizhi,liutongshizhi;
					vol=0;amount=0;highPrice=0;lowPrice=0;change=0;pe=0;zongshizhi=0;liutongshizhi=0;
					// Each row here is decimal, code, name and three ints; any extra read would
					// misalign every later block.
					for (int j = 0; j < iReturnCount; j++) {
						byte decimalNum = (byte) in.readByte();
						String code = in.readString();
						String name = in.readString();
						int currentPrice = in.readInt();
						int rate = in.readInt();
						int delta = in.readInt();
						// iPreviousStocks.get(code) is null for a code absent from the table, and
						// that null is passed to the constructor as the previous value.
						mPackage5028[i]
								.AddStockInfo(new RankingStockInfo(code, name, decimalNum,
										(byte) 0, currentPrice, rate, delta,
										change, vol, amount, highPrice,
										lowPrice, 0, pe,
										iPreviousStocks.get(code), zongshizhi,
										liutongshizhi));
					}
				}
			}
		}else{
			// Only logs; the method still returns the null initialised above.
			Logger.v("RespPackage5028", "data is null !!!!!!!!!!!!!!!");
		}
		return mPackage5028;
	}
	
	/**
	 * Reads one header-plus-rows block from a cursor the caller has already positioned, and leaves
	 * the cursor just past the block so the caller can continue with the next block.
	 */
	public static Package5028 getFiveMinuteRatePackageStockList(StructResponse in,
			Hashtable<String, Integer> iPreviousStocks) {
	
		// Created before parsing, so this method returns a package even when the return count is
		// zero.
		Package5028 mPackage5028 = new Package5028();

		// The first header byte is discarded but must be consumed to keep the id-type byte
		// aligned.
		in.readByte();
		int iReqFiledIDArrType = (int) in.readByte();
		int iReqFiledIDArrLen = (int) in.readByte();
		int[] iReqFiledIDArr = new int[iReqFiledIDArrLen];
		for (int jj = 0; jj < iReqFiledIDArrLen; jj++) {
			iReqFiledIDArr[jj] = (iReqFiledIDArrType == 0) ? (int) in.readByte()
					: (int) in.readShort();
		}
		// The total count is kept on the package; the return count sets how many rows this block
		// contains.
		int iTotalCount = in.readShort();
		int iReturnCount = in.readShort();
		mPackage5028.setTotalCount(iTotalCount);
		for (int j = 0; j < iReturnCount; j++) {
			byte decimalNum = (byte) in.readByte();
			String code = in.readString();
			String name = in.readString();
			int currentPrice = in.readInt();
			// prePrice sits between currentPrice and rate on the wire, so its read must stay in
			// this position; it reaches the eight-argument RankingStockInfo constructor as its
			// last argument.
			int prePrice = in.readInt();
			int rate = in.readInt();
			int delta = in.readInt();
			mPackage5028
					.AddStockInfo(new RankingStockInfo(code, name, decimalNum,
							(byte) 0, currentPrice, rate, delta,prePrice));
		}
		return mPackage5028;
	}

	/**
	 * 处理包 5028 只支持一个id类进行解析
	 * 
	 * @param resp
	 *            返回的资讯包
	 * @param iPreviousStocks
	 *            上一刻的行情列表
	 * @return 当前行情列表
	 */
	public static Package5028 getPackageCommonList(CommonResponse resp,
			Hashtable<String, Integer> iPreviousStocks) {
		// Null is returned when the payload is missing.
		Package5028 mPackage5028 = null;
		byte[] data = resp.getData(5028);
		if (data != null) {
			// Logs the payload length before parsing.
			Logger.v("RespPackage5028", "data != null" + "data size="
					+ data.length);
			mPackage5028 = new Package5028();
			StructResponse in = new StructResponse(data);
			// The first header byte is discarded but must be consumed so that the id-type byte is
			// read at the right offset.
			in.readByte();
			int iReqFiledIDArrType = (int) in.readByte();
			int iReqFiledIDArrLen = (int) in.readByte();
			int[] iReqFiledIDArr = new int[iReqFiledIDArrLen];
			// Consumes every field id so that the two counts start at the correct position.
			for (int i = 0; i < iReqFiledIDArrLen; i++) {
				iReqFiledIDArr[i] = (iReqFiledIDArrType == 0) ? (int) in.readByte()
						: (int) in.readShort();
			}
			int iTotalCount = in.readShort();
			int iReturnCount = in.readShort();
			// The total count describes the full list on the server, while iReturnCount is the
			// number of rows actually present in this payload.
			mPackage5028.setTotalCount(iTotalCount);

			// Each row is decimal, code, name, nine ints and two readLargeInt values, in exactly
			// this order.
			for (int j = 0; j < iReturnCount; j++) {
				byte decimalNum = (byte) in.readByte();
				String code = in.readString();
				String name = in.readString();
				int currentPrice = in.readInt();
				int rate = in.readInt();
				int delta = in.readInt();
				int vol = in.readInt();
				int amount = in.readInt();
				int highPrice = in.readInt();
				int lowPrice = in.readInt();
				int change = in.readInt();
				int pe = in.readInt();
				// The two market-value fields use readLargeInt and are kept as long.
				long zongshizhi = in.readLargeInt();
				long liutongshizhi = in.readLargeInt();
				// The literal 0 before pe occupies the position that the longer pad calls fill
				// with changeSpeed; the previous value comes from the table and is null for codes
				// not seen before.
				mPackage5028
						.AddStockInfo(new RankingStockInfo(code, name, decimalNum,
								(byte) 0, currentPrice, rate, delta,
								change, vol, amount, highPrice,
								lowPrice, 0, pe,
								iPreviousStocks.get(code), zongshizhi,
								liutongshizhi));
			
			}

		} else {
			Logger.v("RespPackage5028", "data is null !!!!!!!!!!!!!!!");
		}

		return mPackage5028;
	}
	
	/**
	 * 处理包 5028 只支持一个id类进行解析
	 * 
	 * @param resp
	 *            返回的资讯包
	 * @param iPreviousStocks
	 *            上一刻的行情列表
	 * @return 当前行情列表
	 */
	public static Package5028 getPackageCommonListPad(CommonResponse resp,
			Hashtable<String, Integer> iPreviousStocks,int topType) {
		// Each topType branch fetches and parses the payload itself, so a topType outside 0 to 4
		// reads nothing and returns null, as does a missing payload.
		Package5028 mPackage5028 = null;
		// Layout 0: price triple, a hangye string, then volume, turnover, valuation and
		// share-structure fields.
		if(topType==0){
			byte[] data = resp.getData(5028);
			if (data != null) {
				Logger.v("RespPackage5028", "data != null" + "data size="
						+ data.length);
				mPackage5028 = new Package5028();
				StructResponse in = new StructResponse(data);
				// The first header byte is discarded but must still be consumed for alignment.
				in.readByte();
				int iReqFiledIDArrType = (int) in.readByte();
				int iReqFiledIDArrLen = (int) in.readByte();
				int[] iReqFiledIDArr = new int[iReqFiledIDArrLen];
				for (int i = 0; i < iReqFiledIDArrLen; i++) {
					iReqFiledIDArr[i] = (iReqFiledIDArrType == 0) ? (int) in.readByte()
							: (int) in.readShort();
				}
				int iTotalCount = in.readShort();
				int iReturnCount = in.readShort();
				// The total count is stored; iReturnCount decides how many rows are read.
				mPackage5028.setTotalCount(iTotalCount);
				for (int j = 0; j < iReturnCount; j++) {
					byte decimalNum = (byte) in.readByte();
					String code = in.readString();
					String name = in.readString();
					int currentPrice = in.readInt();
					int rate = in.readInt();
					int delta = in.readInt();
					// hangye is a string placed directly after delta, so it must be read before
					// the volume fields.
					String hangye = in.readString();
					// vol is read with readLargeInt while now_vol, the next field, is a plain int;
					// both reads must stay in this order.
					long vol = in.readLargeInt();
					int now_vol = in.readInt();
					int amount = in.readInt();
					int pe = in.readInt();
					int changeSpeed = in.readInt();
					int change = in.readInt();
					int liangbi = in.readInt();
					int highPrice = in.readInt();
					int lowPrice = in.readInt();
					int zhenfu = in.readInt();
					int pb = in.readInt();
					long zongguben = in.readLargeInt();
					long zongshizhi = in.readLargeInt();
					// liutongguben is read with readLong while its neighbours use readLargeInt;
					// each field's reader must stay exactly as written or later fields shift.
					long liutongguben = in.readLong();
					long liutongshizhi = in.readLargeInt();
					int waipan = in.readInt();
					int neipan = in.readInt();
					int weibi = in.readInt();
					// This is the 27-argument constructor; the previous value looked up by code is
					// null when the code is absent from the table.
					mPackage5028
							.AddStockInfo(new RankingStockInfo(code, name, decimalNum,
									(byte) 0, currentPrice, rate, delta,
									change, vol, amount, highPrice,
									lowPrice, changeSpeed, pe,
									iPreviousStocks.get(code), zongshizhi,
									liutongshizhi, hangye, now_vol, liangbi, zhenfu, pb, zongguben, liutongguben, waipan, neipan, weibi));
				}
			} else {
				Logger.v("RespPackage5028", "data is null !!!!!!!!!!!!!!!");
			}	
		}else if(topType==1){
			byte[] data = resp.getData(5028);
			if (data != null) {
				Logger.v("RespPackage5028", "data != null" + "data size="
						+ data.length);
				mPackage5028 = new Package5028();
				StructResponse in = new StructResponse(data);
				// The first header byte is discarded but must still be consumed for alignment.
				in.readByte();
				int iReqFiledIDArrType = (int) in.readByte();
				int iReqFiledIDArrLen = (int) in.readByte();
				int[] iReqFiledIDArr = new int[iReqFiledIDArrLen];
				for (int i = 0; i < iReqFiledIDArrLen; i++) {
					iReqFiledIDArr[i] = (iReqFiledIDArrType == 0) ? (int) in.readByte()
							: (int) in.readShort();
				}
				int iTotalCount = in.readShort();
				int iReturnCount = in.readShort();
				// The total count is stored; the return count drives the loop.
				mPackage5028.setTotalCount(iTotalCount);
				for (int j = 0; j < iReturnCount; j++) {
					byte decimalNum = (byte) in.readByte();
					String code = in.readString();
					String name = in.readString();
					int currentPrice = in.readInt();
					int rate = in.readInt();
					int delta = in.readInt();
					String hangye = in.readString();
					// The sixteen group fields are read strictly in group order; the constructor
					// receives them in that same order.
					int _drzczb = in.readInt();
					int _drpm = in.readInt();
					int _drpmbh = in.readInt();
					int _drzczf = in.readInt();
					int _3rzczb = in.readInt();
					int _3rpm = in.readInt();
					int _3rpmbh = in.readInt();
					int _3rzczf = in.readInt();
					int _5rzczb = in.readInt();
					int _5rpm = in.readInt();
					int _5rpmbh = in.readInt();
					int _5rzczf = in.readInt();
					int _10rzczb = in.readInt();
					int _10rpm = in.readInt();
					int _10rpmbh = in.readInt();
					int _10rzczf = in.readInt();
					mPackage5028
							.AddStockInfo(new RankingStockInfo(code, name, decimalNum,
									(byte) 0, currentPrice, rate, delta,
									hangye, _drzczb, _drpm, _drpmbh, _drzczf, 
									_3rzczb, _3rpm, _3rpmbh, _3rzczf,
									_5rzczb, _5rpm, _5rpmbh, _5rzczf, 
									_10rzczb, _10rpm, _10rpmbh, _10rzczf));
				}
			} else {
				Logger.v("RespPackage5028", "data is null !!!!!!!!!!!!!!!");
			}	
		}else if(topType==2){
			byte[] data = resp.getData(5028);
			if (data != null) {
				Logger.v("RespPackage5028", "data != null" + "data size="
						+ data.length);
				mPackage5028 = new Package5028();
				StructResponse in = new StructResponse(data);
				// The first header byte is discarded but must still be consumed for alignment.
				in.readByte();
				int iReqFiledIDArrType = (int) in.readByte();
				int iReqFiledIDArrLen = (int) in.readByte();
				int[] iReqFiledIDArr = new int[iReqFiledIDArrLen];
				for (int i = 0; i < iReqFiledIDArrLen; i++) {
					iReqFiledIDArr[i] = (iReqFiledIDArrType == 0) ? (int) in.readByte()
							: (int) in.readShort();
				}
				int iTotalCount = in.readShort();
				int iReturnCount = in.readShort();
				mPackage5028.setTotalCount(iTotalCount);
				for (int j = 0; j < iReturnCount; j++) {
					byte decimalNum = (byte) in.readByte();
					String code = in.readString();
					String name = in.readString();
					int currentPrice = in.readInt();
					int rate = in.readInt();
					int delta = in.readInt();
					// jlr is read as a packed int and expanded: a raw 0x20000010 has bit 29 set,
					// so its low 29 bits, 16, are shifted left by 4 to give 256.
					long jlr = getUnsignedInt(in.readInt());
					// jhjjcje is read with readLargeInt and sits between jlr and the first group.
					long jhjjcje = in.readLargeInt();
					long cddlr = in.readLargeInt();
					long cddlc = in.readLargeInt();
					// The je fields are plain ints widened to long, while lr and lc in the same
					// group use readLargeInt.
					long cddje = in.readInt();
					int cddjzb = in.readInt();
					long zdlr = in.readLargeInt();
					long zdlc = in.readLargeInt();
					long zdje = in.readInt();
					int zdjzb = in.readInt();
					long xdlr = in.readLargeInt();
					long xdlc = in.readLargeInt();
					long xdje = in.readInt();
					int xdjzb = in.readInt();
					long ddlr = in.readLargeInt();
					long ddlc = in.readLargeInt();
					long ddje = in.readInt();
					int ddjzb = in.readInt();
					// Arguments follow the wire order exactly, group by group.
					mPackage5028
							.AddStockInfo(new RankingStockInfo(code, name, decimalNum,
									(byte) 0, currentPrice, rate, delta,
									jlr, jhjjcje, cddlr, cddlc, 
									cddje, cddjzb, zdlr, zdlc, 
									zdje, zdjzb, xdlr, 
									xdlc, xdje, xdjzb, 
									ddlr, ddlc, ddje, ddjzb));
				}
			} else {
				Logger.v("RespPackage5028", "data is null !!!!!!!!!!!!!!!");
			}	
		}else if(topType==3){
			byte[] data = resp.getData(5028);
			if (data != null) {
				Logger.v("RespPackage5028", "data != null" + "data size="
						+ data.length);
				mPackage5028 = new Package5028();
				StructResponse in = new StructResponse(data);
				// The first header byte is discarded but must still be consumed for alignment.
				in.readByte();
				int iReqFiledIDArrType = (int) in.readByte();
				int iReqFiledIDArrLen = (int) in.readByte();
				int[] iReqFiledIDArr = new int[iReqFiledIDArrLen];
				for (int i = 0; i < iReqFiledIDArrLen; i++) {
					iReqFiledIDArr[i] = (iReqFiledIDArrType == 0) ? (int) in.readByte()
							: (int) in.readShort();
				}
				int iTotalCount = in.readShort();
				int iReturnCount = in.readShort();
				mPackage5028.setTotalCount(iTotalCount);
				for (int j = 0; j < iReturnCount; j++) {
					byte decimalNum = (byte) in.readByte();
					String code = in.readString();
					String name = in.readString();
					// zongguben leads the row as a readLargeInt value, followed by a run of plain
					// ints from mgsy to zcfzl.
					long zongguben = in.readLargeInt();
					int mgsy = in.readInt();
					int jqjzcsyl = in.readInt();
					int ssrq = in.readInt();
					long gdqy = in.readLargeInt();
					int gdqyb = in.readInt();
					int jlrtb = in.readInt();
					int mggjj = in.readInt();
					int mgjzc = in.readInt();					
					int gxrq = in.readInt();					
					int xsmll = in.readInt();					
					int yysrtb = in.readInt();					
					int zcfzl = in.readInt();
					
					// From here most fields are readLargeInt values. jlr, lrze, tzsy, wfplr and
					// yylr are packed ints expanded by getUnsignedInt, and ltag uses readLong.
					long cqfz = in.readLargeInt();
					long gjj = in.readLargeInt();
					long gdzc = in.readLargeInt();
					long hg = in.readLargeInt();
					// getUnsignedInt leaves a value unchanged unless bit 29 of its magnitude is
					// set. For example, a raw 1000 stays 1000.
					long jlr = getUnsignedInt(in.readInt());
					long lrze = getUnsignedInt(in.readInt());
					long ldfz = in.readLargeInt();
					long ldzc = in.readLargeInt();
					long ltbg = in.readLargeInt();
					int rjcgs = in.readInt();
					long tzsy = getUnsignedInt(in.readInt());
					long wfplr = getUnsignedInt(in.readInt());
					long wxzc = in.readLargeInt();
					long yylr = getUnsignedInt(in.readInt());
					long yysr = in.readLargeInt();
					long zfz = in.readLargeInt();
					long zzc = in.readLargeInt();
					long ltag = in.readLong();
					int mgwfplr = in.readInt();
					
					// Passes all the fields in wire order to the fundamentals constructor
					// overload.
					mPackage5028
							.AddStockInfo(new RankingStockInfo(code, name, decimalNum,
									(byte) 0,zongguben,mgsy,jqjzcsyl,ssrq,
									gdqy,gdqyb,jlrtb,mggjj,mgjzc,gxrq,
									xsmll,yysrtb,zcfzl,cqfz,gjj,gdzc,
									hg,jlr,lrze,ldfz,ldzc,ltbg,rjcgs,
									tzsy,wfplr,wxzc,yylr,yysr,zfz,
									zzc,ltag,mgwfplr));
				}
			} else {
				Logger.v("RespPackage5028", "data is null !!!!!!!!!!!!!!!");
			}	
		}else if(topType==4){
			byte[] data = resp.getData(5028);
			if (data != null) {
				Logger.v("RespPackage5028", "data != null" + "data size="
						+ data.length);
				mPackage5028 = new Package5028();
				StructResponse in = new StructResponse(data);
				// The first header byte is discarded but must still be consumed for alignment.
				in.readByte();
				int iReqFiledIDArrType = (int) in.readByte();
				int iReqFiledIDArrLen = (int) in.readByte();
				int[] iReqFiledIDArr = new int[iReqFiledIDArrLen];
				for (int i = 0; i < iReqFiledIDArrLen; i++) {
					iReqFiledIDArr[i] = (iReqFiledIDArrType == 0) ? (int) in.readByte()
							: (int) in.readShort();
				}
				// The leading int argument of value 4 selects the RankingStockInfo overload for
				// this layout, which has no other distinguishing leading argument.
				int type=4;
				
				int iTotalCount = in.readShort();
				int iReturnCount = in.readShort();
				// The total count is stored; the return count drives the loop.
				mPackage5028.setTotalCount(iTotalCount);
				for (int j = 0; j < iReturnCount; j++) {
					byte decimalNum = (byte) in.readByte();
					String code = in.readString();
					String name = in.readString();
					int currentPrice = in.readInt();
					int rate = in.readInt();
					int delta = in.readInt();
					// vol uses readLargeInt while every other numeric field in this row is a plain
					// int.
					long vol = in.readLargeInt();
					int now_vol = in.readInt();
					int amount = in.readInt();
					int changeSpeed = in.readInt();
					int change = in.readInt();
					int liangbi = in.readInt();
					int highPrice = in.readInt();
					int lowPrice = in.readInt();
					int zhenfu = in.readInt();
					int waipan = in.readInt();
					int neipan = in.readInt();
					int weibi = in.readInt();
					// The arguments follow wire order after the type selector; this layout does
					// not consult the previous-value table.
					mPackage5028
							.AddStockInfo(new RankingStockInfo(type, code, name, decimalNum,
									(byte) 0, currentPrice, rate, delta,
									vol, now_vol, amount, changeSpeed,change,
									liangbi, highPrice, lowPrice, zhenfu ,
									waipan, neipan, weibi));
				}
			} else {
				Logger.v("RespPackage5028", "data is null !!!!!!!!!!!!!!!");
			}	
		}
		return mPackage5028;
	}

	/**
	 * 处理包 5028 只支持一个id类进行解析
	 * 
	 * @param resp
	 *            返回的资讯包
	 * @param iPreviousStocks
	 *            上一刻的行情列表
	 * @return 当前行情列表
	 */
	public static Package5028 getPackageGZQHList(CommonResponse resp,
			Hashtable<String, Integer> iPreviousStocks) {
		// Returns null when the payload is missing; otherwise one package with a row per returned
		// record.
		Package5028 mPackage5028 = null;
		byte[] data = resp.getData(5028);
		if (data != null) {
			Logger.v("RespPackage5028", "data != null" + "data size="
					+ data.length);
			mPackage5028 = new Package5028();
			StructResponse in = new StructResponse(data);
			// The first header byte is discarded but must still be consumed for alignment.
			in.readByte();
			int iReqFiledIDArrType = (int) in.readByte();
			int iReqFiledIDArrLen = (int) in.readByte();
			int[] iReqFiledIDArr = new int[iReqFiledIDArrLen];
			for (int i = 0; i < iReqFiledIDArrLen; i++) {
				iReqFiledIDArr[i] = (iReqFiledIDArrType == 0) ? (int) in.readByte()
						: (int) in.readShort();
			}
			int iTotalCount = in.readShort();
			int iReturnCount = in.readShort();
			// The total count is stored; iReturnCount drives the loop.
			mPackage5028.setTotalCount(iTotalCount);
			// Each row is decimal, code, name and fourteen ints, from currentPrice through
			// lowPrice.
			for (int j = 0; j < iReturnCount; j++) {
				byte decimalNum = (byte) in.readByte();
				String code = in.readString();
				String name = in.readString();
				int currentPrice = in.readInt();
				int rate = in.readInt();
				int delta = in.readInt();
				int bidPrice = in.readInt();
				int offerPrice = in.readInt();
				int totalHand = in.readInt();
				int currentHand = in.readInt();
				int holdings = in.readInt();
				int dailyGrow = in.readInt();
				int lastSettlement = in.readInt();
				int amount = in.readInt();
				int openingPrice = in.readInt();
				int highPrice = in.readInt();
				int lowPrice = in.readInt();
				// The previous value looked up by code is the last argument and is null for
				// unknown codes.
				mPackage5028
						.AddStockInfo(new RankingStockInfo(code, name, decimalNum,
								(byte) 0, currentPrice, rate, delta,
								bidPrice, offerPrice, totalHand, currentHand, holdings,
								dailyGrow, lastSettlement, amount,
								openingPrice, highPrice,lowPrice, iPreviousStocks.get(code)));
			}

		} else {
			Logger.v("RespPackage5028", "data is null !!!!!!!!!!!!!!!");
		}

		return mPackage5028;
	}

	/**
	 * Expands a packed 32-bit value into a long. The sign is removed first. If bit 29 of the
	 * magnitude is clear, the value comes back unchanged; otherwise bit 29 is the unit: the low
	 * 29 bits of the magnitude are shifted left by 4, which multiplies by 16, and the sign is put
	 * back. For example, 100 gives 100, -100 gives -100, 0x20000001 (536870913) gives 16, and
	 * -536870913 gives -16.
	 */
	public static long getUnsignedInt(int i){
		// Records the sign so that the expansion can work on the magnitude and restore the sign
		// afterwards.
		boolean bSigned = false;
		if (i < 0){
			bSigned = true;
			// Negating lets -x and x share the same bit pattern for the bit-29 test.
			i = -i;
		}
		// Shifting right by 29 keeps bit 29 and above; the mask then leaves only bit 29, so iTemp
		// is 0 or 1.
		int iTemp = i >> 29;
		iTemp &= 1;
		
		long t;
		if (iTemp == 0){
			// With bit 29 clear, the value keeps its original sign and is only widened to long.
			t = (bSigned) ? -i : i;
		}else{
			// Masking to the low 29 bits removes the flag bit itself; for 0x20000003 this leaves
			// 3.
			long t1 = ((long)i) & 0x000000001FFFFFFFL;
			// iTemp is 1 in this branch, so the shift is always by 4: the 3 from the example
			// becomes 48.
			t = t1 << (iTemp * 4);
			if (bSigned){
				// Restores the original sign, so -0x20000003 gives -48.
				t = -t; 
			}
		}
		return t;
	}
	
	/**
	 * 处理包 5028 只支持一个id类进行解析
	 * 
	 * @param resp
	 *            返回的资讯包
	 * @param iPreviousStocks
	 *            上一刻的行情列表
	 * @return 当前行情列表
	 */
	public static Package5028 getPackageHSIndexList(CommonResponse resp,
			Hashtable<String, Integer> iPreviousStocks) {
		// Returns null when the payload is missing; otherwise one package with a row per returned
		// record.
		Package5028 mPackage5028 = null;
		byte[] data = resp.getData(5028);
		if (data != null) {
			Logger.v("RespPackage5028", "data != null" + "data size="
					+ data.length);
			mPackage5028 = new Package5028();
			StructResponse in = new StructResponse(data);
			// The first header byte is discarded but must still be consumed for alignment.
			in.readByte();
			int iReqFiledIDArrType = (int) in.readByte();
			int iReqFiledIDArrLen = (int) in.readByte();
			int[] iReqFiledIDArr = new int[iReqFiledIDArrLen];
			for (int i = 0; i < iReqFiledIDArrLen; i++) {
				iReqFiledIDArr[i] = (iReqFiledIDArrType == 0) ? (int) in.readByte()
						: (int) in.readShort();
			}
			int iTotalCount = in.readShort();
			int iReturnCount = in.readShort();
			// The total count is stored; iReturnCount drives the loop.
			mPackage5028.setTotalCount(iTotalCount);
			// Each row is decimal, code, name and eight ints: the price triple, then amount, high,
			// low, opening and closing.
			for (int j = 0; j < iReturnCount; j++) {
				byte decimalNum = (byte) in.readByte();
				String code = in.readString();
				String name = in.readString();
				int currentPrice = in.readInt();
				int rate = in.readInt();
				int delta = in.readInt();
				int amount = in.readInt();
				int highPrice = in.readInt();
				int lowPrice = in.readInt();
				int openingPrice = in.readInt();
				int closingPrice = in.readInt();
				// The previous value looked up by code goes last and is null for unknown codes.
				mPackage5028
				.AddStockInfo(new RankingStockInfo(code, name, decimalNum,
						(byte) 0, currentPrice, rate, delta,
						amount, highPrice, lowPrice, openingPrice,
						closingPrice, iPreviousStocks.get(code)));
			}
			
		} else {
			Logger.v("RespPackage5028", "data is null !!!!!!!!!!!!!!!");
		}
		
		return mPackage5028;
	}
	
	/**
	 * 处理包 5028 只支持一个id类进行解析
	 * 
	 * @param resp
	 *            返回的资讯包
	 * @param iPreviousStocks
	 *            上一刻的行情列表
	 * @return 当前行情列表
	 */
	public static Package5028 getPackageHSBKList(CommonResponse resp,
			Hashtable<String, Integer> iPreviousStocks,int topType) {
		// Handles topType 0 to 2; any other value, or a missing payload, returns null without
		// reading anything.
		Package5028 mPackage5028 = null;
		// Layout 0 has no currentPrice or delta: after the name come rate, rate3days and speed,
		// then a topStock string and two short counts.
		if(topType==0){
			byte[] data = resp.getData(5028);
			if (data != null) {
				Logger.v("RespPackage5028", "data != null" + "data size="
						+ data.length);
				mPackage5028 = new Package5028();
				StructResponse in = new StructResponse(data);
				// The first header byte is discarded but must still be consumed for alignment.
				in.readByte();
				int iReqFiledIDArrType = (int) in.readByte();
				int iReqFiledIDArrLen = (int) in.readByte();
				int[] iReqFiledIDArr = new int[iReqFiledIDArrLen];
				for (int i = 0; i < iReqFiledIDArrLen; i++) {
					iReqFiledIDArr[i] = (iReqFiledIDArrType == 0) ? (int) in.readByte()
							: (int) in.readShort();
				}
				
				int iTotalCount = in.readShort();
				int iReturnCount = in.readShort();
				// The total count is stored; iReturnCount drives the loop.
				mPackage5028.setTotalCount(iTotalCount);
				for (int j = 0; j < iReturnCount; j++) {
					byte decimalNum = (byte) in.readByte();
					String code = in.readString();
					String name = in.readString();
					int rate = in.readInt();
					int rate3days = in.readInt();
					int speed = in.readInt();
					// topStock is a string in the middle of the row, so the reads before it fix
					// where it starts.
					String topStock = in.readString();
					// upStocks and downStocks are read as shorts, not ints; the reader width must
					// not change or every later field shifts.
					int upStocks = in.readShort();
					int downStocks = in.readShort();
					int updown = in.readInt();
					int changeHand = in.readInt();
					int changeHand3days = in.readInt();
					int totalHand = in.readInt();
					int amount = in.readInt();
					int totalValue = in.readInt();
					int liutongValue = in.readInt();
					int averageEarned = in.readInt();
					int averageStock = in.readInt();
					int PE = in.readInt();
					// All twenty arguments are passed in wire order.
					mPackage5028
					.AddStockInfo(new RankingStockInfo(code, name, decimalNum,
							(byte) 0, rate, rate3days, 
							speed, topStock, upStocks, 
							downStocks, updown, changeHand, 
							changeHand3days, totalHand, amount, 
							totalValue, liutongValue, averageEarned, averageStock, PE));
				}
				
			} else {
				Logger.v("RespPackage5028", "data is null !!!!!!!!!!!!!!!");
			}
		}else if(topType==1){
			byte[] data = resp.getData(5028);
			if (data != null) {
				Logger.v("RespPackage5028", "data != null" + "data size="
						+ data.length);
				mPackage5028 = new Package5028();
				StructResponse in = new StructResponse(data);
				// The first header byte is discarded but must still be consumed for alignment.
				in.readByte();
				int iReqFiledIDArrType = (int) in.readByte();
				int iReqFiledIDArrLen = (int) in.readByte();
				int[] iReqFiledIDArr = new int[iReqFiledIDArrLen];
				for (int i = 0; i < iReqFiledIDArrLen; i++) {
					iReqFiledIDArr[i] = (iReqFiledIDArrType == 0) ? (int) in.readByte()
							: (int) in.readShort();
				}
				int iTotalCount = in.readShort();
				int iReturnCount = in.readShort();
				mPackage5028.setTotalCount(iTotalCount);
				for (int j = 0; j < iReturnCount; j++) {
					byte decimalNum = (byte) in.readByte();
					String code = in.readString();
					String name = in.readString();
					int currentPrice = in.readInt();
					int rate = in.readInt();
					int delta = in.readInt();
					String hangye = in.readString();
					int _drzczb = in.readInt();
					int _drpm = in.readInt();
					int _drpmbh = in.readInt();
					int _drzczf = in.readInt();
					int _3rzczb = in.readInt();
					int _3rpm = in.readInt();
					int _3rpmbh = in.readInt();
					int _3rzczf = in.readInt();
					int _5rzczb = in.readInt();
					int _5rpm = in.readInt();
					int _5rpmbh = in.readInt();
					int _5rzczf = in.readInt();
					int _10rzczb = in.readInt();
					int _10rpm = in.readInt();
					int _10rpmbh = in.readInt();
					int _10rzczf = in.readInt();
				
					mPackage5028
					.AddStockInfo(new RankingStockInfo(code, name, decimalNum,
							(byte) 0, currentPrice, rate, delta,
							hangye, _drzczb, _drpm, _drpmbh, _drzczf, 
							_3rzczb, _3rpm, _3rpmbh, _3rzczf,
							_5rzczb, _5rpm, _5rpmbh, _5rzczf, 
							_10rzczb, _10rpm, _10rpmbh, _10rzczf));
				}
			} else {
				Logger.v("RespPackage5028", "data is null !!!!!!!!!!!!!!!");
			}
		}else if(topType==2){
			byte[] data = resp.getData(5028);
			if (data != null) {
				Logger.v("RespPackage5028", "data != null" + "data size="
						+ data.length);
				mPackage5028 = new Package5028();
				StructResponse in = new StructResponse(data);
				// The first header byte is discarded but must still be consumed for alignment.
				in.readByte();
				int iReqFiledIDArrType = (int) in.readByte();
				int iReqFiledIDArrLen = (int) in.readByte();
				int[] iReqFiledIDArr = new int[iReqFiledIDArrLen];
				for (int i = 0; i < iReqFiledIDArrLen; i++) {
					iReqFiledIDArr[i] = (iReqFiledIDArrType == 0) ? (int) in.readByte()
							: (int) in.readShort();
				}
				int iTotalCount = in.readShort();
				int iReturnCount = in.readShort();
				mPackage5028.setTotalCount(iTotalCount);
				for (int j = 0; j < iReturnCount; j++) {
					byte decimalNum = (byte) in.readByte();
					String code = in.readString();
					String name = in.readString();
					int currentPrice = in.readInt();
					int rate = in.readInt();
					int delta = in.readInt();
					// jlr is a packed int; getUnsignedInt turns a raw 0x20000010 into 256 and
					// leaves a raw 500 unchanged.
					long jlr = getUnsignedInt(in.readInt());
					long jhjjcje = in.readLargeInt();
					long cddlr = in.readLargeInt();
					long cddlc = in.readLargeInt();
					long cddje = in.readInt();
					int cddjzb = in.readInt();
					long zdlr = in.readLargeInt();
					long zdlc = in.readLargeInt();
					long zdje = in.readInt();
					int zdjzb = in.readInt();
					long xdlr = in.readLargeInt();
					long xdlc = in.readLargeInt();
					long xdje = in.readInt();
					int xdjzb = in.readInt();
					long ddlr = in.readLargeInt();
					long ddlc = in.readLargeInt();
					long ddje = in.readInt();
					int ddjzb = in.readInt();
					mPackage5028
					.AddStockInfo(new RankingStockInfo(code, name, decimalNum,
							(byte) 0, currentPrice, rate, delta,
							jlr, jhjjcje, cddlr, cddlc, 
							cddje, cddjzb, zdlr, zdlc, 
							zdje, zdjzb, xdlr, 
							xdlc, xdje, xdjzb, 
							ddlr, ddlc, ddje, ddjzb));
				}
			} else {
				Logger.v("RespPackage5028", "data is null !!!!!!!!!!!!!!!");
			}	
		}
		return mPackage5028;
	}
	
	/**
	 * Decodes rows with the same layout as topType 0 of getPackageCommonListPad, but always
	 * returns a package: when the payload is missing, the package is empty and nothing is logged.
	 */
	public static Package5028 getPadHomeRankingRatePackageStockList(
			CommonResponse resp,
			Hashtable<String, Integer> iPreviousStocks) {
		// Created before the null check, which is why the result is never null.
		Package5028 mPackage5028 = new Package5028();

		byte[] data = resp.getData(5028);
		if(data != null){
			StructResponse in = new StructResponse(data);
			// The first header byte is discarded but must still be consumed for alignment.
			in.readByte();
			int iReqFiledIDArrType = (int) in.readByte();
			int iReqFiledIDArrLen = (int) in.readByte();
			int[] iReqFiledIDArr = new int[iReqFiledIDArrLen];
			for (int jj = 0; jj < iReqFiledIDArrLen; jj++) {
				iReqFiledIDArr[jj] = (iReqFiledIDArrType == 0) ? (int) in.readByte()
						: (int) in.readShort();
			}
			int iTotalCount = in.readShort();
			int iReturnCount = in.readShort();
			// The total count is stored; the return count drives the loop.
			mPackage5028.setTotalCount(iTotalCount);
			for (int j = 0; j < iReturnCount; j++) {
				byte decimalNum = (byte) in.readByte();
				String code = in.readString();
				String name = in.readString();
				int currentPrice = in.readInt();
				int rate = in.readInt();
				int delta = in.readInt();
				
				// hangye directly follows delta; vol after it is read with readLargeInt.
				String hangye = in.readString();
				long vol = in.readLargeInt();
				int now_vol = in.readInt();
				int amount = in.readInt();
				int pe = in.readInt();
				int changeSpeed = in.readInt();
				int change = in.readInt();
				int liangbi = in.readInt();
				int highPrice = in.readInt();
				int lowPrice = in.readInt();
				int zhenfu = in.readInt();
				int pb = in.readInt();
				long zongguben = in.readLargeInt();
				long zongshizhi = in.readLargeInt();
				// liutongguben uses readLong while its neighbours use readLargeInt; the reader for
				// each field must stay as written.
				long liutongguben = in.readLong();
				long liutongshizhi = in.readLargeInt();
				int waipan = in.readInt();
				int neipan = in.readInt();
				int weibi = in.readInt();

				
				// The previous value looked up by code is null when the code is absent from the
				// table.
				mPackage5028
						.AddStockInfo(new RankingStockInfo(code, name, decimalNum,
								(byte) 0, currentPrice, rate, delta,
								change, vol, amount, highPrice,
								lowPrice, changeSpeed, pe,
								iPreviousStocks.get(code), zongshizhi,
								liutongshizhi, hangye, now_vol, liangbi, zhenfu, pb, zongguben, liutongguben, waipan, neipan, weibi));
			}
		}
		return mPackage5028;
	}

	/**
	 * Reads the header and a single record rather than a row loop, returning six ints in a fixed
	 * order, or null when there is no payload.
	 */
	public static int[] getPadTSVDetail(CommonResponse resp){
		new Package5028();
	   	byte[] data = resp.getData(5028);
	   	int [] detail = null;
	   	if(data != null){
	   		StructResponse in = new StructResponse(data);
	   		// The first header byte is discarded but must still be consumed for alignment.
	   		in.readByte();
	   		int iReqFiledIDArrType = (int) in.readByte();
	   		int iReqFiledIDArrLen = (int) in.readByte();
	   		int[] iReqFiledIDArr = new int[iReqFiledIDArrLen];
	   		for (int jj = 0; jj < iReqFiledIDArrLen; jj++) {
	   			iReqFiledIDArr[jj] = (iReqFiledIDArrType == 0) ? (int) in.readByte()
	   					: (int) in.readShort();
	   		}
	   		// Both counts are read and dropped; exactly one record is assumed to follow them.
	   		in.readShort();
	   		in.readShort();
	   		// The decimal count is read as a byte and stored as an int so that it fits into the
	   		// same array as the other values.
	   		int decimalNum = in.readByte();
	   		int average = in.readInt();
	   		int pd = in.readInt(); 
	   		int qrr = in.readInt();
	   		int hand = in.readInt();
	   		int close = in.readInt();
	   		// Debug log of all six values in array order.
	   		Log.d(">>>>",decimalNum+" "+average+" "+pd+" "+qrr+" "+hand+" "+close);
	   		
	   		// The index mapping is fixed: 0 decimalNum, 1 average, 2 pd, 3 qrr, 4 hand, 5 close;
	   		// callers index by these positions.
	   		detail = new int[6];
	   		detail[0] = decimalNum;
	   		detail[1] = average;
	   		detail[2] = pd;
	   		detail[3] = qrr;
	   		detail[4] = hand;
	   		detail[5] = close;
	   		
	   	}
	   	return detail;
	}
	
	/**
	 * 处理包 5028
	 * 
	 * @param resp
	 *            返回的资讯包
	 * @return 当前行情列表
	 */
	public static BKDetailList5028 getPackageBKDetailList(CommonResponse resp,
			Hashtable<String, Integer> iPreviousStocks,int topType) {
		// Each topType branch decodes two consecutive blocks from one buffer. The first block's
		// rows go to AddTopStockInfo, and its total count is dropped. The second block's rows go
		// to AddStockInfo, and its total count is stored. topType outside 0 to 3, or a missing
		// payload, returns null.
		BKDetailList5028 mPackageBKDetail5028 = null;
		// Both blocks in layout 0 use the same row layout as topType 0 of getPackageCommonListPad.
		if(topType==0){
			byte[] data = resp.getData(5028);
			if (data != null) {
				Logger.v("RespPackage5028", "data != null");
				mPackageBKDetail5028 = new BKDetailList5028();
				StructResponse in = new StructResponse(data);
				// The first block's header byte is discarded but must still be consumed for
				// alignment.
				in.readByte();
				int iReqFiledIDArrType = (int) in.readByte();
				int iReqFiledIDArrLen = (int) in.readByte();
				int[] iReqFiledIDArr = new int[iReqFiledIDArrLen];
				for (int i = 0; i < iReqFiledIDArrLen; i++) {
					iReqFiledIDArr[i] = (iReqFiledIDArrType == 0) ? (int) in.readByte()
							: (int) in.readShort();
				}
				// The first block's total count is dropped; only its return count is used.
				in.readShort();
				int iReturnCount = in.readShort();
				for (int j = 0; j < iReturnCount; j++) {
					byte decimalNum = (byte) in.readByte();
					String code = in.readString();
					String name = in.readString();
					int currentPrice = in.readInt();
					int rate = in.readInt();
					int delta = in.readInt();
					String hangye = in.readString();
					long vol = in.readLargeInt();
					int now_vol = in.readInt();
					int amount = in.readInt();
					int pe = in.readInt();
					int changeSpeed = in.readInt();
					int change = in.readInt();
					int liangbi = in.readInt();
					int highPrice = in.readInt();
					int lowPrice = in.readInt();
					int zhenfu = in.readInt();
					int pb = in.readInt();
					long zongguben = in.readLargeInt();
					long zongshizhi = in.readLargeInt();
					long liutongguben = in.readLong();
					long liutongshizhi = in.readLargeInt();
					int waipan = in.readInt();
					int neipan = in.readInt();
					int weibi = in.readInt();
					// Rows of the first block are added with AddTopStockInfo, keeping them apart
					// from the main list.
					mPackageBKDetail5028.AddTopStockInfo( new RankingStockInfo(code, name, decimalNum,
							(byte) 0, currentPrice, rate, delta,
							change, vol, amount, highPrice,
							lowPrice, changeSpeed, pe,
							iPreviousStocks.get(code), zongshizhi,
							liutongshizhi, hangye, now_vol, liangbi, zhenfu, pb, zongguben, liutongguben, waipan, neipan, weibi));
				}
				// The second block starts immediately after the last row of the first, so the
				// first block's loop must consume every one of its fields.
				in.readByte();
				iReqFiledIDArrType = (int) in.readByte();
				iReqFiledIDArrLen = (int) in.readByte();
				iReqFiledIDArr = new int[iReqFiledIDArrLen];
				for (int i = 0; i < iReqFiledIDArrLen; i++) {
					iReqFiledIDArr[i] = (iReqFiledIDArrType == 0) ? (int) in.readByte()
							: (int) in.readShort();
				}
				// Only the second block's total count is stored on the result.
				int iTotalCount = in.readShort();
				// The local iReturnCount is reused for the second block's row count.
				iReturnCount = in.readShort();
				mPackageBKDetail5028.setTotalCount(iTotalCount);
				for (int j = 0; j < iReturnCount; j++) {
					byte decimalNum = (byte) in.readByte();
					String code = in.readString();
					String name = in.readString();
					int currentPrice = in.readInt();
					int rate = in.readInt();
					int delta = in.readInt();
					String hangye = in.readString();
					long vol = in.readLargeInt();
					int now_vol = in.readInt();
					int amount = in.readInt();
					int pe = in.readInt();
					int changeSpeed = in.readInt();
					int change = in.readInt();
					int liangbi = in.readInt();
					int highPrice = in.readInt();
					int lowPrice = in.readInt();
					int zhenfu = in.readInt();
					int pb = in.readInt();
					long zongguben = in.readLargeInt();
					long zongshizhi = in.readLargeInt();
					long liutongguben = in.readLong();
					long liutongshizhi = in.readLargeInt();
					int waipan = in.readInt();
					int neipan = in.readInt();
					int weibi = in.readInt();
					// Rows of the second block go to the main list through AddStockInfo.
					mPackageBKDetail5028
					.AddStockInfo(new RankingStockInfo(code, name, decimalNum,
							(byte) 0, currentPrice, rate, delta,
							change, vol, amount, highPrice,
							lowPrice, changeSpeed, pe,
							iPreviousStocks.get(code), zongshizhi,
							liutongshizhi, hangye, now_vol, liangbi, zhenfu, pb, zongguben, liutongguben, waipan, neipan, weibi));
				}
			} else {
				Logger.v("RespPackage5028", "data is null !!!!!!!!!!!!!!!");
			}
		}else if(topType==1){
			byte[] data = resp.getData(5028);
			if (data != null) {
				Logger.v("RespPackage5028", "data != null");
				mPackageBKDetail5028 = new BKDetailList5028();
				StructResponse in = new StructResponse(data);
				// The first block's header byte is discarded but must still be consumed for
				// alignment.
				in.readByte();
				int iReqFiledIDArrType = (int) in.readByte();
				int iReqFiledIDArrLen = (int) in.readByte();
				int[] iReqFiledIDArr = new int[iReqFiledIDArrLen];
				for (int i = 0; i < iReqFiledIDArrLen; i++) {
					iReqFiledIDArr[i] = (iReqFiledIDArrType == 0) ? (int) in.readByte()
							: (int) in.readShort();
				}
				// The first block's total count is dropped.
				in.readShort();
				int iReturnCount = in.readShort();
				for (int j = 0; j < iReturnCount; j++) {
					byte decimalNum = (byte) in.readByte();
					String code = in.readString();
					String name = in.readString();
					int currentPrice = in.readInt();
					int rate = in.readInt();
					int delta = in.readInt();
					String hangye = in.readString();
					int _drzczb = in.readInt();
					int _drpm = in.readInt();
					int _drpmbh = in.readInt();
					int _drzczf = in.readInt();
					int _3rzczb = in.readInt();
					int _3rpm = in.readInt();
					int _3rpmbh = in.readInt();
					int _3rzczf = in.readInt();
					int _5rzczb = in.readInt();
					int _5rpm = in.readInt();
					int _5rpmbh = in.readInt();
					int _5rzczf = in.readInt();
					int _10rzczb = in.readInt();
					int _10rpm = in.readInt();
					int _10rpmbh = in.readInt();
					int _10rzczf = in.readInt();
					mPackageBKDetail5028
					.AddTopStockInfo(new RankingStockInfo(code, name, decimalNum,
							(byte) 0, currentPrice, rate, delta,
							hangye, _drzczb, _drpm, _drpmbh, _drzczf, 
							_3rzczb, _3rpm, _3rpmbh, _3rzczf,
							_5rzczb, _5rpm, _5rpmbh, _5rzczf, 
							_10rzczb, _10rpm, _10rpmbh, _10rzczf));
				}
				// The second block's header is read from where the first block's rows ended.
				in.readByte();
				iReqFiledIDArrType = (int) in.readByte();
				iReqFiledIDArrLen = (int) in.readByte();
				iReqFiledIDArr = new int[iReqFiledIDArrLen];
				for (int i = 0; i < iReqFiledIDArrLen; i++) {
					iReqFiledIDArr[i] = (iReqFiledIDArrType == 0) ? (int) in.readByte()
							: (int) in.readShort();
				}
				int iTotalCount = in.readShort();
				iReturnCount = in.readShort();
				// Only the second block's total count is stored.
				mPackageBKDetail5028.setTotalCount(iTotalCount);
				for (int j = 0; j < iReturnCount; j++) {
					byte decimalNum = (byte) in.readByte();
					String code = in.readString();
					String name = in.readString();
					int currentPrice = in.readInt();
					int rate = in.readInt();
					int delta = in.readInt();
					String hangye = in.readString();
					int _drzczb = in.readInt();
					int _drpm = in.readInt();
					int _drpmbh = in.readInt();
					int _drzczf = in.readInt();
					int _3rzczb = in.readInt();
					int _3rpm = in.readInt();
					int _3rpmbh = in.readInt();
					int _3rzczf = in.readInt();
					int _5rzczb = in.readInt();
					int _5rpm = in.readInt();
					int _5rpmbh = in.readInt();
					int _5rzczf = in.readInt();
					int _10rzczb = in.readInt();
					int _10rpm = in.readInt();
					int _10rpmbh = in.readInt();
					int _10rzczf = in.readInt();
					mPackageBKDetail5028
					.AddStockInfo(new RankingStockInfo(code, name, decimalNum,
							(byte) 0, currentPrice, rate, delta,
							hangye, _drzczb, _drpm, _drpmbh, _drzczf, 
							_3rzczb, _3rpm, _3rpmbh, _3rzczf,
							_5rzczb, _5rpm, _5rpmbh, _5rzczf, 
							_10rzczb, _10rpm, _10rpmbh, _10rzczf));
				}
			} else {
				Logger.v("RespPackage5028", "data is null !!!!!!!!!!!!!!!");
			}
		}else if(topType==2){
			byte[] data = resp.getData(5028);
			if (data != null) {
				Logger.v("RespPackage5028", "data != null");
				mPackageBKDetail5028 = new BKDetailList5028();
				StructResponse in = new StructResponse(data);
				// The first block's header byte is discarded but must still be consumed for
				// alignment.
				in.readByte();
				int iReqFiledIDArrType = (int) in.readByte();
				int iReqFiledIDArrLen = (int) in.readByte();
				int[] iReqFiledIDArr = new int[iReqFiledIDArrLen];
				for (int i = 0; i < iReqFiledIDArrLen; i++) {
					iReqFiledIDArr[i] = (iReqFiledIDArrType == 0) ? (int) in.readByte()
							: (int) in.readShort();
				}
				// The first block's total count is dropped.
				in.readShort();
				int iReturnCount = in.readShort();
				for (int j = 0; j < iReturnCount; j++) {
					byte decimalNum = (byte) in.readByte();
					String code = in.readString();
					String name = in.readString();
					int currentPrice = in.readInt();
					int rate = in.readInt();
					int delta = in.readInt();
					long jlr = getUnsignedInt(in.readInt());
					long jhjjcje = in.readLargeInt();
					long cddlr = in.readLargeInt();
					long cddlc = in.readLargeInt();
					long cddje = in.readInt();
					int cddjzb = in.readInt();
					long zdlr = in.readLargeInt();
					long zdlc = in.readLargeInt();
					long zdje = in.readInt();
					int zdjzb = in.readInt();
					long xdlr = in.readLargeInt();
					long xdlc = in.readLargeInt();
					long xdje = in.readInt();
					int xdjzb = in.readInt();
					long ddlr = in.readLargeInt();
					long ddlc = in.readLargeInt();
					long ddje = in.readInt();
					int ddjzb = in.readInt();
					mPackageBKDetail5028
					.AddTopStockInfo(new RankingStockInfo(code, name, decimalNum,
							(byte) 0, currentPrice, rate, delta,
							jlr, jhjjcje, cddlr, cddlc, 
							cddje, cddjzb, zdlr, zdlc, 
							zdje, zdjzb, xdlr, 
							xdlc, xdje, xdjzb, 
							ddlr, ddlc, ddje, ddjzb));
				}
				// The second block's header is read from where the first block's rows ended.
				in.readByte();
				iReqFiledIDArrType = (int) in.readByte();
				iReqFiledIDArrLen = (int) in.readByte();
				iReqFiledIDArr = new int[iReqFiledIDArrLen];
				for (int i = 0; i < iReqFiledIDArrLen; i++) {
					iReqFiledIDArr[i] = (iReqFiledIDArrType == 0) ? (int) in.readByte()
							: (int) in.readShort();
				}
				int iTotalCount = in.readShort();
				iReturnCount = in.readShort();
				// Only the second block's total count is stored.
				mPackageBKDetail5028.setTotalCount(iTotalCount);
				for (int j = 0; j < iReturnCount; j++) {
					byte decimalNum = (byte) in.readByte();
					String code = in.readString();
					String name = in.readString();
					int currentPrice = in.readInt();
					int rate = in.readInt();
					int delta = in.readInt();
					long jlr = getUnsignedInt(in.readInt());
					long jhjjcje = in.readLargeInt();
					long cddlr = in.readLargeInt();
					long cddlc = in.readLargeInt();
					long cddje = in.readInt();
					int cddjzb = in.readInt();
					long zdlr = in.readLargeInt();
					long zdlc = in.readLargeInt();
					long zdje = in.readInt();
					int zdjzb = in.readInt();
					long xdlr = in.readLargeInt();
					long xdlc = in.readLargeInt();
					long xdje = in.readInt();
					int xdjzb = in.readInt();
					long ddlr = in.readLargeInt();
					long ddlc = in.readLargeInt();
					long ddje = in.readInt();
					int ddjzb = in.readInt();
					mPackageBKDetail5028
					.AddStockInfo(new RankingStockInfo(code, name, decimalNum,
							(byte) 0, currentPrice, rate, delta,
							jlr, jhjjcje, cddlr, cddlc, 
							cddje, cddjzb, zdlr, zdlc, 
							zdje, zdjzb, xdlr, 
							xdlc, xdje, xdjzb, 
							ddlr, ddlc, ddje, ddjzb));
				}
			} else {
				Logger.v("RespPackage5028", "data is null !!!!!!!!!!!!!!!");
			}	
		}else if(topType==3){
			byte[] data = resp.getData(5028);
			if (data != null) {
				Logger.v("RespPackage5028", "data != null");
				mPackageBKDetail5028 = new BKDetailList5028();
				StructResponse in = new StructResponse(data);
				// The first block's header byte is discarded but must still be consumed for
				// alignment.
				in.readByte();
				int iReqFiledIDArrType = (int) in.readByte();
				int iReqFiledIDArrLen = (int) in.readByte();
				int[] iReqFiledIDArr = new int[iReqFiledIDArrLen];
				for (int i = 0; i < iReqFiledIDArrLen; i++) {
					iReqFiledIDArr[i] = (iReqFiledIDArrType == 0) ? (int) in.readByte()
							: (int) in.readShort();
				}
				// The first block's total count is dropped.
				in.readShort();
				int iReturnCount = in.readShort();
				for (int j = 0; j < iReturnCount; j++) {
					byte decimalNum = (byte) in.readByte();
					String code = in.readString();
					String name = in.readString();
					
					long zongguben = in.readLargeInt();
					int mgsy = in.readInt();
					int jqjzcsyl = in.readInt();
					int ssrq = in.readInt();
					long gdqy = in.readLargeInt();
					int gdqyb = in.readInt();
					int jlrtb = in.readInt();
					int mggjj = in.readInt();
					int mgjzc = in.readInt();					
					int gxrq = in.readInt();					
					int xsmll = in.readInt();					
					int yysrtb = in.readInt();					
					int zcfzl = in.readInt();
					
					long cqfz = in.readLargeInt();
					long gjj = in.readLargeInt();
					long gdzc = in.readLargeInt();
					long hg = in.readLargeInt();
					// In the first block, jlr, lrze, tzsy, wfplr and yylr are packed ints expanded
					// by getUnsignedInt.
					long jlr = getUnsignedInt(in.readInt());
					long lrze = getUnsignedInt(in.readInt());
					long ldfz = in.readLargeInt();
					long ldzc = in.readLargeInt();
					long ltbg = in.readLargeInt();
					int rjcgs = in.readInt();
					long tzsy = getUnsignedInt(in.readInt());
					long wfplr = getUnsignedInt(in.readInt());
					long wxzc = in.readLargeInt();
					long yylr = getUnsignedInt(in.readInt());
					long yysr = in.readLargeInt();
					long zfz = in.readLargeInt();
					long zzc = in.readLargeInt();
					long ltag = in.readLong();
					int mgwfplr = in.readInt();
					mPackageBKDetail5028.AddTopStockInfo(new RankingStockInfo(code, name, decimalNum,
							(byte) 0,zongguben,mgsy,jqjzcsyl,ssrq,
							gdqy,gdqyb,jlrtb,mggjj,mgjzc,gxrq,
							xsmll,yysrtb,zcfzl,cqfz,gjj,gdzc,
							hg,jlr,lrze,ldfz,ldzc,ltbg,rjcgs,
							tzsy,wfplr,wxzc,yylr,yysr,zfz,
							zzc,ltag,mgwfplr));
				}
				// The second block's header is read from where the first block's rows ended.
				in.readByte();
				iReqFiledIDArrType = (int) in.readByte();
				iReqFiledIDArrLen = (int) in.readByte();
				iReqFiledIDArr = new int[iReqFiledIDArrLen];
				for (int i = 0; i < iReqFiledIDArrLen; i++) {
					iReqFiledIDArr[i] = (iReqFiledIDArrType == 0) ? (int) in.readByte()
							: (int) in.readShort();
				}
				int iTotalCount = in.readShort();
				iReturnCount = in.readShort();
				// Only the second block's total count is stored.
				mPackageBKDetail5028.setTotalCount(iTotalCount);
				for (int j = 0; j < iReturnCount; j++) {
					byte decimalNum = (byte) in.readByte();
					String code = in.readString();
					String name = in.readString();
					
					long zongguben = in.readLargeInt();
					int mgsy = in.readInt();
					int jqjzcsyl = in.readInt();
					int ssrq = in.readInt();
					long gdqy = in.readLargeInt();
					int gdqyb = in.readInt();
					int jlrtb = in.readInt();
					int mggjj = in.readInt();
					int mgjzc = in.readInt();					
					int gxrq = in.readInt();					
					int xsmll = in.readInt();					
					int yysrtb = in.readInt();					
					int zcfzl = in.readInt();
					
					long cqfz = in.readLargeInt();
					long gjj = in.readLargeInt();
					long gdzc = in.readLargeInt();
					long hg = in.readLargeInt();
					// In the second block, jlr, lrze, tzsy, wfplr and yylr are read with
					// readLargeInt instead; each block's readers must stay as written to match its
					// layout.
					long jlr = in.readLargeInt();
					long lrze = in.readLargeInt();
					long ldfz = in.readLargeInt();
					long ldzc = in.readLargeInt();
					long ltbg = in.readLargeInt();
					int rjcgs = in.readInt();
					long tzsy = in.readLargeInt();
					long wfplr = in.readLargeInt();
					long wxzc = in.readLargeInt();
					long yylr = in.readLargeInt();
					long yysr = in.readLargeInt();
					long zfz = in.readLargeInt();
					long zzc = in.readLargeInt();
					long ltag = in.readLong();
					int mgwfplr = in.readInt();
					mPackageBKDetail5028
					.AddStockInfo(new RankingStockInfo(code, name, decimalNum,
							(byte) 0,zongguben,mgsy,jqjzcsyl,ssrq,
							gdqy,gdqyb,jlrtb,mggjj,mgjzc,gxrq,
							xsmll,yysrtb,zcfzl,cqfz,gjj,gdzc,
							hg,jlr,lrze,ldfz,ldzc,ltbg,rjcgs,
							tzsy,wfplr,wxzc,yylr,yysr,zfz,
							zzc,ltag,mgwfplr));
				}
			} else {
				Logger.v("RespPackage5028", "data is null !!!!!!!!!!!!!!!");
			}
		}
		
		return mPackageBKDetail5028;
	}
	
	/**
	 * 获取自选列表数据
	 */
	public static List<StockInfo> getPackageFreeStockListByGuba(
			CommonResponse resp, Hashtable<String, StockInfo> previousStocks) {
		// Returns null when the payload is missing, and an empty list when the return count is
		// zero.
		List<StockInfo> list = null;
		byte[] data = resp.getData(5028);
		if (data != null) {
			list = new ArrayList<StockInfo>();
			StructResponse in = new StructResponse(data);
			in.readByte(); // 信息类型
			int iReqFiledIDArrType = (int) in.readByte();
			int iReqFiledIDArrLen = (int) in.readByte();
			int[] iReqFiledIDArr = new int[iReqFiledIDArrLen];
			for (int i = 0; i < iReqFiledIDArrLen; i++) {
				iReqFiledIDArr[i] = (iReqFiledIDArrType == 0) ? (int) in.readByte()
						: (int) in.readShort();
			}
			// The total count is dropped; the list size equals the return count.
			in.readShort();
			int iReturnCount = in.readShort();
			// Each row is decimal, code, name and the price triple.
			for (int i = 0; i < iReturnCount; i++) {
				byte decimalNum = (byte) in.readByte();
				String code = in.readString();
				String name = in.readString();
				int currentPrice = in.readInt();
				int rate = in.readInt();
				int delta = in.readInt();
				// The previous price stays null for a code not present in previousStocks.
				Integer previousPrice = null;
				// Looks up the code once to test for presence and again to read the price;
				// getPrice is only called on a found entry.
				if (previousStocks.get(code) != null) {
					previousPrice = previousStocks.get(code).getPrice();
				}
				// Rows are appended in wire order, so the list keeps the server's ordering.
				list.add(new StockInfo(code, name, decimalNum, currentPrice,
						rate, delta, previousPrice));

			}

		} else {
			Logger.v("RespPackage5028", "data is null !!!!!!!!!!!!!!!");
		}
		return list;
	}
	
	/**
	 * Returns null when the payload is missing. The total count is not stored on the package;
	 * instead it is passed into every row's constructor.
	 */
	public static Package5028 getPackageOptionUnderlyingList(CommonResponse resp,Hashtable<String, Integer> previousStocks) {
		Package5028 pkg5028 = null;
		byte[] data = resp.getData(5028);
		if (data != null) {
			StructResponse in = new StructResponse(data);
			pkg5028 = new Package5028();
			// The first header byte is discarded but must still be consumed for alignment.
			in.readByte();
			int reqIdType = (int)in.readByte();
			int reqIdLength = (int)in.readByte();
			int[] reqIds = new int[reqIdLength];	
			for (int i = 0; i < reqIdLength; i++){	
				reqIds[i] = (reqIdType == 0) ? in.readByte() : in.readShort();
			}
			int total = in.readShort();
			int returnCount = in.readShort();
			for (int i = 0; i < returnCount; i++) {
				byte decimal = (byte) in.readByte();
				String code = in.readString();
				String name = in.readString();
				int newPrice = in.readInt();
				int rate = in.readInt();
				int delta = in.readInt();
				// One int between delta and amount is read and dropped; it must still be consumed
				// so that amount lands on the right field.
				in.readInt();
				int amount = in.readInt();
				int changehand = in.readInt();
				int changespeed = in.readInt();
				int PE = in.readInt();
				int totalshizhi = in.readInt();
				// hangye is a string in the middle of the row, after totalshizhi.
				String hangye = in.readString();
				int now_vol = in.readInt();
				int zhenfu = in.readInt();
				int liangbi = in.readInt();
				int weibi = in.readInt();
				int neipan = in.readInt();
				int waipan = in.readInt();
				int pb = in.readInt();
				// zongguben is a plain int in this layout; liutongguben and liutongshizhi that
				// follow use readLong and readLargeInt.
				int zongguben = in.readInt();
				long liutongguben = in.readLong();
				long liutongshizhi = in.readLargeInt();
				// This overload takes the decimal count last and the shared total as its sixth
				// argument.
				pkg5028.AddStockInfo(new RankingStockInfo(code,name,newPrice,rate,delta,total,amount,
						changehand,changespeed,PE,totalshizhi,hangye,now_vol,zhenfu,liangbi,weibi,neipan,waipan,pb,zongguben,liutongguben,liutongshizhi,decimal));
			}
		}
		return pkg5028;
	}
	
	/**
	 * Returns null when the payload is missing; otherwise rows are stored as Package5028Option
	 * objects through addOptionInfo rather than as RankingStockInfo.
	 */
	public static Package5028 getPackageOptionsListByCode(CommonResponse resp,Hashtable<String, Integer> previousStock){
		Package5028 pkg5028 = null;
		byte[] data = resp.getData(5028);
		if(data != null){
			pkg5028 = new Package5028();
			StructResponse in = new StructResponse(data);
			// The first header byte is discarded but must still be consumed for alignment.
			in.readByte();
			int reqIdType = (int)in.readByte();
			int reqIdLength = (int)in.readByte();
			int[] reqIds = new int[reqIdLength];	
			for (int i = 0; i < reqIdLength; i++){	
				reqIds[i] = (reqIdType == 0) ? in.readByte() : in.readShort();
			}	
			int total = in.readShort();
			// The total count is stored before the return count is read; the wire order of the two
			// counts is unchanged.
			pkg5028.setTotalCount(total);
			int returnCount = in.readShort();
			// Each row is decimal, code, name, twenty ints, one string, then eight more ints.
			for (int i = 0;i < returnCount ; i++){
				byte decimal = (byte) in.readByte();
				String code = in.readString();
				String name = in.readString();
				int newPrice = in.readInt();//最新价
				int rate = in.readInt();//涨跌
				int changeSpeed = in.readInt();//涨跌幅
				int delta = in.readInt();//△
				int zongliang = in.readInt();//总量
				int amount = in.readInt();//金额
				int openPosition = in.readInt();//持仓量
				int dailyGain = in.readInt();//日涨跌
				int remain = in.readInt();//剩余时间
				int inValue = in.readInt();//内在价值
				int timeValue = in.readInt();//时间价值
				int gangganbilv = in.readInt();//杠杆比率
				int shijiganggan = in.readInt();//实际杠杆
				int premiumRate = in.readInt();//溢价率
				int impliedVolatility = in.readInt();//隐含波动率
				int bigDelta = in.readInt();//Δ
				int Gamma = in.readInt();//Gamma
				int Vega = in.readInt();//Vega
				int Theta = in.readInt();//Theta
				int Rho = in.readInt();//Rho
			    // This string is read with readGBKString, unlike code and name, which use
			    // readString; the reader must match the server's encoding for this field.
			    String liangdemingcheng = in.readGBKString();
				int exercisPrice = in.readInt();//行权价
				int daoqiri = in.readInt();//到期日
				int liangbi = in.readInt();//量比
				int lastSettlement = in.readInt();//昨结
				int opening = in.readInt();//开盘价
				int hightPrice = in.readInt();//最高
				int lowPrice = in.readInt();//最低
				int settlement = in.readInt();//结算价
				
				// Arguments follow wire order, with the decimal count last.
				pkg5028.addOptionInfo(new Package5028Option(code,name,newPrice,rate,changeSpeed,delta,zongliang,amount,openPosition,dailyGain,remain,inValue,timeValue,
						gangganbilv,shijiganggan,premiumRate,impliedVolatility,bigDelta,Gamma,Vega,Theta,Rho,liangdemingcheng,exercisPrice,daoqiri,liangbi,lastSettlement,
						opening,hightPrice,lowPrice,settlement,decimal));
			}
		}
		return pkg5028;
	}
	
	/**
	 * Returns null when the payload is missing; otherwise one package with a row per returned
	 * record.
	 */
	public static Package5028 getPackageHgtList(CommonResponse resp,Hashtable<String, Integer> previousStock){
		Package5028 pkg5028 = null;
		byte[] data = resp.getData(5028);
		if(data != null){
			pkg5028 = new Package5028();
			StructResponse in = new StructResponse(data);
			// The first header byte is discarded but must still be consumed for alignment.
			in.readByte();
			int reqIdType = (int)in.readByte();
			int reqIdLength = (int)in.readByte();
			int[] reqIds = new int[reqIdLength];
			for (int i = 0; i < reqIdLength; i++) {
				reqIds[i] = (reqIdType == 0) ? in.readByte() : in.readShort();
			}
			int total = in.readShort();
			int returnCount = in.readShort();
			// The total count is stored after both counts have been read.
			pkg5028.setTotalCount(total);
			// Each row is decimal, code, name and five ints: the price triple, amount and
			// totleShizhi.
			for (int i = 0; i < returnCount; i++) {
				byte decimal = (byte) in.readByte();
				String code = in.readString();
				String name = in.readString();
				int newPrice = in.readInt();
				int rate = in.readInt();
				int delta = in.readInt();
				int amount = in.readInt();
				int totleShizhi = in.readInt();
				// This overload takes the decimal count last and does not use the previous-value
				// table.
				pkg5028.AddStockInfo(new RankingStockInfo(code, name, newPrice, rate, delta,amount,totleShizhi,decimal));
			}
		}
		return pkg5028;
	}
}

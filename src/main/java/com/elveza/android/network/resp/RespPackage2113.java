/*
 * Decodes block 2113 of a CommonResponse in four record layouts. getPackage2113 and
 * getFreeStockList loop over groups until the buffer is used up. Each group is a short count, that
 * many records, and a trailing short that is read and discarded. The first builds one Package2113
 * array per group; the second builds one flat StockInfo list that takes its price from the
 * supplied table. getPackage2113GZQH and getPackage2113Type5 each read a single group in their own
 * layout.
 */
package com.elveza.android.network.resp;

import com.elveza.android.bean.stock.StockInfo;
import com.elveza.android.network.bean.Package2113;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.StructResponse;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class RespPackage2113 {

	public static List<Package2113[]> getPackage2113(CommonResponse resp) {
		List<Package2113[]> result = new ArrayList<Package2113[]>();
		byte[] data = resp.getData(2113);
		if (data != null) {
			StructResponse in = new StructResponse(data);
			while (in.getAvailable() > 0) {
				// Each record holds code, name, a decimal-count byte, a report byte, then ten
				// ints. The last int is read only to keep the reader aligned.
				int count = in.readShort();
				List<Package2113> list = new ArrayList<Package2113>();
				for (int i = 0; i < count; i++) {
					String code = in.readString();
					String name = in.readString();
					byte decLen = (byte) in.readByte();
					byte hasReport = (byte) in.readByte();

					int currentPrice = in.readInt();
					int upRate = in.readInt();
					int upPrice = in.readInt();
					int changeHand = in.readInt();
					int totalHand = in.readInt();
					int upMax = in.readInt();
					int dpMin = in.readInt();
					int upSpeed = in.readInt();
					int ShiYing = in.readInt();
					int bookbuilding = in.readInt();

					Package2113 pack = new Package2113();
					pack.setCode(code);
					pack.setName(name);
					pack.setDecimalNum(decLen);
					// A report byte of 0 marks the record as having an announcement; any other
					// value clears the flag.
					pack.setHasAnnouncement(hasReport == 0);
					pack.setCurrentPrice(currentPrice);
					pack.setRate(upRate);
					pack.setDelta(upPrice);
					pack.setChange(changeHand);
					pack.setTotalTradeVolume(totalHand);
					pack.setHighPrice(upMax);
					pack.setLowPrice(dpMin);
					pack.setGrowSpeed(upSpeed);
					pack.setPE(ShiYing);
					list.add(pack);
				}
				// Groups stay separate. For example, groups of 3 and 2 records give a list of two
				// arrays with lengths 3 and 2.
				result.add(list.toArray(new Package2113[0]));
				in.readShort();
			}
		}
		return result;
	}
	
	public static List<StockInfo> getFreeStockList(CommonResponse resp,Hashtable<String,StockInfo> htable) {
		byte[] data = resp.getData(2113);
		// The list stays null when the block is absent. It becomes a list as soon as one group
		// header is read, even one with count 0.
		List<StockInfo> list = null;
		if (data != null) {
			StructResponse in = new StructResponse(data);
			while (in.getAvailable() > 0) {
				int count = in.readShort();
				if (list == null) list = new ArrayList<StockInfo>();
				for (int i = 0; i < count; i++) {
					String code = in.readString();
					String name = in.readString();
					byte decLen = (byte) in.readByte();
					in.readByte();

					int currentPrice = in.readInt();
					int upRate = in.readInt();
					int upPrice = in.readInt();
					int changeHand = in.readInt();
					int totalHand = in.readInt();
					int upMax = in.readInt();
					int dpMin = in.readInt();
					int upSpeed = in.readInt();
					int ShiYing = in.readInt();
					int bookbuilding = in.readInt();
					
					// If htable has no entry for the code, the StockInfo gets a null price. htable
					// itself must not be null.
					Integer mPrice=null;
					if(htable.get(code)!=null){
						mPrice = htable.get(code).getPrice();
					}
					StockInfo iStockInfo = new StockInfo(code, name, decLen, currentPrice, upRate, upPrice, changeHand, totalHand, 0L, upMax, dpMin, upSpeed, ShiYing, mPrice,0L,0L);
					list.add(iStockInfo);
				}
				in.readShort();
			}
		}
		return list;
	}

	public static List<Package2113> getPackage2113GZQH(CommonResponse resp) {
		List<Package2113> result = new ArrayList<Package2113>();
		byte[] data = resp.getData(2113);
		if (data != null) {
			StructResponse in = new StructResponse(data);
			// Reads exactly one group. The ten ints here are stored under different names from the
			// other layouts. The byte after the decimal count and the last three ints are read but
			// not stored.
			int count = in.readShort();
			for (int i = 0; i < count; i++) {
				String code = in.readString();
				String name = in.readString();
				byte decimalNum = (byte) in.readByte();
				int fini2 = in.readByte();

				int currentPrice = in.readInt();
				int rate = in.readInt();
				int delta = in.readInt();
				int yesterdayLaterPrice = in.readInt();
				int dayAddNum = in.readInt();
				int ownNum = in.readInt();
				int yesterdayCleanPrice = in.readInt();
				int finIndexCode = in.readInt();
				int finIndexLastName = in.readInt();
				int upANDDown = in.readInt();

				Package2113 pack = new Package2113();
				pack.setCode(code);
				pack.setName(name);
				pack.setDecimalNum(decimalNum);
				pack.setCurrentPrice(currentPrice);
				pack.setRate(rate);
				pack.setDelta(delta);
				pack.setYesterdayLaterPrice(yesterdayLaterPrice);
				pack.setDayAddNum(dayAddNum);
				pack.setOwnNum(ownNum);
				pack.setYesterdayCleanPrice(yesterdayCleanPrice);

				result.add(pack);

			}

			int idex1 = in.readShort();
		}
		return result;
	}
	public static List<Package2113> getPackage2113Type5(CommonResponse resp) {
		List<Package2113> listPackage2113 = null;
		byte[] data = resp.getData(2113);
		if (data != null) {
			StructResponse in = new StructResponse(data);
			// Type5 records are shorter: code, name, a decimal byte and three ints, with no second
			// byte.
			int count = in.readShort();
			// A count of 0 or less, like an absent block, gives null rather than an empty list.
			if (count > 0) {
				listPackage2113 = new ArrayList<Package2113>();
				for (int i = 0; i < count; i++) {
					Package2113 pack2113 = new Package2113();
					String code = in.readString();
					String name = in.readString();
					byte decimalNum = (byte) in.readByte();

					int latestPrice = in.readInt();
					int rate = in.readInt();
					int delta = in.readInt();
					
					pack2113.setCode(code);
					pack2113.setName(name);
					pack2113.setDecimalNum(decimalNum);
					pack2113.setCurrentPrice(latestPrice);
					pack2113.setRate(rate);
					pack2113.setDelta(delta);
					listPackage2113.add(pack2113);
				}
				// Here the trailing short is kept, but only on the first record. For example,
				// count 2 and a trailing value of 40 give two items, and only the first has
				// totalCnt 40.
				int totalCnt = in.readShort();
				listPackage2113.get(0).setTotalCnt(totalCnt);
				
			}
		}
		return listPackage2113;
	}
}

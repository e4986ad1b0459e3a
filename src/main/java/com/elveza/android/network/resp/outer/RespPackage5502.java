/*
 * Decodes the byte payload stored under id 5502 in a CommonResponse into a Package5502 of
 * OuterRankingInfo rows, with one static decoder per list layout (US, quote detail, global, HK
 * connect, HK, global indices, common, HK common, Chinese sectors). Every decoder follows the same
 * path: fetch the bytes, skip a reserved byte and the list of field ids, read the total and
 * returned counts, then read each row's fields in a fixed order, because each read moves on
 * through the buffer. A null response or missing payload gives an empty pack.
 * getGlobalCommonPackage regroups its rows by region through getGlobalIndexTypeByCode, and
 * getChangeHand turns volume and share capital into a turnover string.
 */
package com.elveza.android.network.resp.outer;

import android.content.Context;
import android.util.Log;

import app.util.Drawer;

import com.elveza.android.bean.stocktable.outer.OuterRankingInfo;
import com.elveza.android.network.bean.Package5502;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.StructResponse;
import com.elveza.android.util.Formattion;
import com.elveza.android.util.xml.outer.EmOuterXmlManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Every decoder and constant here is static, so calls share no instance state and the constructor
 * is not needed to use them.
 */
public class RespPackage5502 {

	public RespPackage5502() {
	}

	/**
	 * Counts in this layout are read as unsigned 16-bit values, so they range from 0 to 65535. The
	 * other list decoders read them as signed shorts. The previous-value table is looked up by the
	 * raw symbol without any market prefix, so it must be non-null whenever the payload has rows.
	 * A symbol that is not in the table passes null on to the row.
	 */
	public final static Package5502 getUSMarketPackage4Pad(CommonResponse resp,
			Hashtable<String, Integer> iPreviousStocks) {
		Package5502 pack = new Package5502();
		if (resp != null) {
			byte[] aryData = resp.getData(5502);
			if (null != aryData) {
				StructResponse aryResponse = new StructResponse(aryData);

				// The reserved byte has to be consumed even though it is unused, or every later
				// field would be read one byte early.
				aryResponse.readByte(); // 保留

				int numOfField = aryResponse.readByte();//返回字段数目
				// Field ids are read only to step past them. The row layout below is fixed in code
				// and does not depend on which ids arrive.
				for (int i = 0; i < numOfField; i++) {
					aryResponse.readByte();//字段编号
				}
				int totalCount = aryResponse.readUnsignedShort(); // 符合条件的股票的总数量
				pack.setTotalCount(totalCount);
				// resultCount is the number of rows actually in this packet and is at most
				// totalCount. For example, total 300 and result 50 means this packet holds 50 rows
				// of the 300 that match.
				int resultCount = aryResponse.readUnsignedShort();// 返回的结果数目 受分包大小限制,小于等于totalCount
				Log.d("getUSMarketPackage4Pad", "total:" + totalCount + ", result:" + resultCount);

				// The reads below must stay in exactly this order and width: 3 strings, 1 unsigned
				// int, 2 ints, 2 large ints, 4 unsigned ints and 2 bytes per row. Changing any one
				// of them shifts every row after it.
				for (int i = 0; i < resultCount; i++) {
					// 0-symbol
					String symbol = aryResponse.readString();
					// 1-股票名
					String name = aryResponse.readGBKString();
					// 2-股票代码
					String value = aryResponse.readString();
					// 3-最新
					long current = aryResponse.readUnsignedInt();
					// 4-涨幅
					int rate = aryResponse.readInt();
					// 5-涨跌
					int delta = aryResponse.readInt();
					// 6-成交量
					long volumn = aryResponse.readSignedLargeInt();
					// 7-现量
					long lianngbi = aryResponse.readSignedLargeInt();
					// 8-最高
					long high = aryResponse.readUnsignedInt();
					// 9-最低
					long low = aryResponse.readUnsignedInt();
					// 10-今开
					long open = aryResponse.readUnsignedInt();
					// 11-昨收
					long close = aryResponse.readUnsignedInt();
					// 12-报价方式
					int bid = aryResponse.readByte();
					//13-小数位数
					int dotDisplay = aryResponse.readByte();

					// 创建每条信息结构
					Integer previousStock = iPreviousStocks.get(symbol);
					// previousStock may be null here, for a symbol seen for the first time, and it
					// is passed through unchanged.
					OuterRankingInfo stockInfo = new OuterRankingInfo(symbol,
							value, name, current, previousStock, rate, delta,
							volumn, lianngbi, close, high, low, open, bid, dotDisplay);
					pack.add(stockInfo);
				}
			}
		}
		return pack;
	}

	/**
	 * 报价数据
	 * 
	 * @param resp
	 * @param marketId
	 * @param context
	 * @return
	 */
	public final static Package5502 getBaojia4Pad(CommonResponse resp, String marketId, Context context) {
		// Decodes the detailed quote layout. Each code is prefixed with the market name that
		// EmOuterXmlManager returns for marketId, so that lookups elsewhere see the prefixed form.
		Package5502 pack = new Package5502();
		if (resp != null) {
			byte[] aryData = resp.getData(5502);
			if (null != aryData) {
				StructResponse aryResponse = new StructResponse(aryData);

				aryResponse.readByte(); // 保留

				int numOfField = aryResponse.readByte();//返回字段数目
				for (int i = 0; i < numOfField; i++) {
					aryResponse.readByte();//字段编号
				}
				// readShort is signed, so a count above 32767 would come back negative, and a
				// negative resultCount makes the row loop run zero times.
				int totalCount = aryResponse.readShort(); // 符合条件的股票的总数量
				pack.setTotalCount(totalCount);
				int resultCount = aryResponse.readShort();// 返回的结果数目 受分包大小限制,小于等于totalCount
				Log.d("getGlobalCommonPackage", "total:" + totalCount + ", result:" + resultCount);

				// Inner volume is not sent. It is derived as volume minus outer volume: volume
				// 1000 and outer 600 give inner 400. Several amounts come as large ints, and the
				// ratios shiYing and shiJin come as plain ints that are formatted after the row is
				// built.
				for (int i = 0; i < resultCount; i++) {
					// 0-股票名
					String name = aryResponse.readGBKString();
					// 1-股票代码
					String value = aryResponse.readString();
					// 组装
					value = EmOuterXmlManager.getMarketName(context, marketId) + value;
					// 2-收盘价
					long close = aryResponse.readUnsignedInt();
					// 3-今开
					long open = aryResponse.readUnsignedInt();
					// 4-最高
					long high = aryResponse.readUnsignedInt();
					// 5-最低
					long low = aryResponse.readUnsignedInt();
					// 8-成交量
					long volumn = aryResponse.readSignedLargeInt();
					// 9-成交额
					long lian = aryResponse.readSignedLargeInt();
					// 10-外盘
					long outer = aryResponse.readSignedLargeInt();
					// 11-内盘
					long inner = volumn - outer;

					// 12-报价方式
					int bid = aryResponse.readByte();
					// 13-小数位数
					int bidCount = aryResponse.readByte();
					// 14-总市值
					long szValue = aryResponse.readSignedLargeInt();
					// 15-流通市值
					long shiValue = aryResponse.readSignedLargeInt();
					// 16-市盈P/E
					int shiYing = aryResponse.readInt();
					// 17-市净P/F
					int shiJin = aryResponse.readInt();

					// 18-总股本
					long guben = aryResponse.readSignedLargeInt();
					// 19-均价
					int jun = aryResponse.readInt();
					// 20-涨停
					int zhang = aryResponse.readInt();
					// 21-跌停
					int die = aryResponse.readInt();
					// 22-每股收益
					int shou = aryResponse.readInt();
					// 23-每股净资产
					int zi = aryResponse.readInt();
					// 24-总资本
					long mao = aryResponse.readSignedLargeInt();

					// 创建每条信息结构
					OuterRankingInfo stockInfo = new OuterRankingInfo(value, name, high, low, open, close, volumn, lian, outer, inner, bid, jun, zhang, die, shou, zi, mao, guben, bidCount);
					// Both market values go through the same Formattion helper, so total and
					// circulating values display in one style.
					stockInfo.setTotalMarketValue(Formattion.FormatLiuTongShiZhi(szValue));
					stockInfo.setCirculationMarketValue(Formattion.FormatLiuTongShiZhi(shiValue));
					// The P/E and the shiJin ratio use the same Drawer formatter but with
					// different last arguments (1 and 2), so their display formats differ.
					stockInfo.setPE(Drawer.formatWithDecimal(shiYing, 3, 1));
					stockInfo.setShiJin(Drawer.formatWithDecimal(shiJin, 3, 2));
					// Turnover is computed here, not sent. The long volume and share capital widen
					// to float, so values above 2^24 lose low digits. Volume 5000 with capital
					// 1,000,000 gives "0.500%".
					String hand = getChangeHand(volumn, guben, "0.000");
					stockInfo.setExchangeRate(hand);
					pack.add(stockInfo);
				}
			}
		}
		return pack;
	}

	/**
	 * 得到换手率数据
	 *
	 * @param volume 成交量
	 * @param goodTotal 总股本
	 * @param formate
	 * @return
	 */
	public static String getChangeHand(float volume, float goodTotal, String formate) {
		// The dash is returned whenever either input is zero. This avoids dividing by zero and
		// also shows a dash, not 0%, for a stock with no volume.
		String hand = "—";
		if (goodTotal == 0 || volume == 0) {
			return hand;
		} else {
			// Scaling by 100 turns the ratio into a percentage before division. For example, 2,500
			// / 50,000 becomes 250,000 / 50,000 = 5.
			volume *= 100;
			float fChangeHand = volume / (1 * goodTotal);
			// The caller chooses the pattern. With "0.000", the value 5 formats as "5.000" before
			// the percent sign is added. DecimalFormat rounds half-even by default.
			DecimalFormat df = new DecimalFormat(formate);
			hand = df.format(fChangeHand) + "%";
			return hand;
		}
	}

	/**
	 * 全球行情列表数据信息
	 * 
	 * @param resp
	 *            网络返回的数据
	 * @return 行情列表
	 */
	public final static Package5502 getGlobalOuterPackage4Pad(CommonResponse resp, String marketId, Context context) {
		// Decodes the short global list: name, prefixed code, four prices, current price, rate,
		// change and two display bytes. No previous-value lookup is made for this layout.
		Package5502 pack = new Package5502();
		if (resp != null) {
			byte[] aryData = resp.getData(5502);
			if (null != aryData) {
				StructResponse aryResponse = new StructResponse(aryData);

				aryResponse.readByte(); // 保留

				int numOfField = aryResponse.readByte();//返回字段数目
				for (int i = 0; i < numOfField; i++) {
					aryResponse.readByte();//字段编号
				}
				int totalCount = aryResponse.readShort(); // 符合条件的股票的总数量
				pack.setTotalCount(totalCount);
				int resultCount = aryResponse.readShort();// 返回的结果数目 受分包大小限制,小于等于totalCount
				Log.d("getGlobalCommonPackage", "total:" + totalCount + ", result:" + resultCount);

				for (int i = 0; i < resultCount; i++) {
					// 0-股票名
					String name = aryResponse.readGBKString();
					// 1-股票代码
					String value = aryResponse.readString();
					// 组装
					value = EmOuterXmlManager.getMarketName(context, marketId) + value;
					// 2-收盘价
					long close = aryResponse.readUnsignedInt();
					// 3-今开
					long open = aryResponse.readUnsignedInt();
					// 4-最高
					long high = aryResponse.readUnsignedInt();
					// 5-最低
					long low = aryResponse.readUnsignedInt();
					// 8-现价
					long current = aryResponse.readUnsignedInt();
					// 9-涨幅
					int rate = aryResponse.readInt();
					// 10-涨跌
					int delta = aryResponse.readInt();
					// 12-报价方式
					int bid = aryResponse.readByte();
					// 13-小数位数
					int bidCount = aryResponse.readByte();
					
					// 创建每条信息结构
					OuterRankingInfo stockInfo = new OuterRankingInfo(value, name, 
							current, rate, delta, high, low, open,
							close, bid, bidCount);
					pack.add(stockInfo);
				}
			}
		}
		return pack;
	}
	
	
	/**
	 * 港股通行情列表数据信息
	 *
	 * @param resp 网络返回的数据
	 * @return 港股通行情列表
	 */
	public final static Package5502 getGGTOuterPackage4Pad(CommonResponse resp,
			Hashtable<String, Integer> iPreviousStocks, String marketId, Context context) {
		// Here the market prefix comes from the fixed id "116", not from the marketId argument.
		// Unlike the other list decoders, this one writes no log line for the counts.
		Package5502 pack = new Package5502();
		if (resp != null) {
			byte[] aryData = resp.getData(5502);
			if (null != aryData) {
				StructResponse aryResponse = new StructResponse(aryData);

				aryResponse.readByte(); // 保留

				int numOfField = aryResponse.readByte();//返回字段数目
				int[] aryFiled = new int[numOfField];
				for (int i = 0; i < numOfField; i++) {
					aryFiled[i] = aryResponse.readByte();//字段编号
				}
				int totalCount = aryResponse.readShort(); // 符合条件的股票的总数量
				pack.setTotalCount(totalCount);
				int resultCount = aryResponse.readShort();// 返回的结果数目 受分包大小限制,小于等于totalCount
				// Each row carries 2 strings, an unsigned int, 2 ints, 2 unsigned ints and 1 byte.
				// The last byte is narrowed to a byte before it is passed on.
				for (int i = 0; i < resultCount; i++) {
					// 0-股票名
					String name = aryResponse.readGBKString();
					// 1-股票代码
					String value = aryResponse.readString();
					// 组装
					value = EmOuterXmlManager.getMarketName(context, "116") + value;
					// 2-最新
					long current = aryResponse.readUnsignedInt();
					// 3-涨幅
					int rate = aryResponse.readInt();
					// 4-涨跌
					int delta = aryResponse.readInt();
					// 5-金额
					long amount = aryResponse.readUnsignedInt();
					// 6-所持市值
					long shiZhi = aryResponse.readUnsignedInt();
					// 7-小数位数
					byte bid = (byte) aryResponse.readByte();

					// 创建每条信息结构
					OuterRankingInfo stockInfo = new OuterRankingInfo(value, name,
							current, rate, delta, amount, shiZhi, bid);
					pack.add(stockInfo);
				}
			}
		}
		return pack;
	}

	/**
	 * 得到港股数据信息: Hong Kong
	 *
	 * @param resp 网络返回的数据
	 * @return 港股行情列表
	 */
	public final static Package5502 getHKOuterPackage4Pad(CommonResponse resp,
			Hashtable<String, Integer> iPreviousStocks, String marketId, Context context) {
		// Decodes the Hong Kong list. The previous-value table is keyed by the prefixed code
		// (market name plus code), unlike the US decoder, which uses the bare symbol.
		Package5502 pack = new Package5502();
		if (resp != null) {
			byte[] aryData = resp.getData(5502);
			if (null != aryData) {
				StructResponse aryResponse = new StructResponse(aryData);

				aryResponse.readByte(); // 保留

				int numOfField = aryResponse.readByte();//返回字段数目
				for (int i = 0; i < numOfField; i++) {
					aryResponse.readByte();//字段编号
				}
				int totalCount = aryResponse.readShort(); // 符合条件的股票的总数量
				pack.setTotalCount(totalCount);
				int resultCount = aryResponse.readShort();// 返回的结果数目 受分包大小限制,小于等于totalCount
				Log.d("getHKCommonPackage", "total:" + totalCount + ", result:" + resultCount);

				// Field order differs from the other layouts: open price comes before current
				// price, and close comes after the change fields. Each read must match that order.
				for (int i = 0; i < resultCount; i++) {
					// 0-股票名
					String name = aryResponse.readGBKString();
					// 1-股票代码
					String value = aryResponse.readString();
					// 组装
					value = EmOuterXmlManager.getMarketName(context, marketId) + value;
					// 2-今开
					long open = aryResponse.readUnsignedInt();
					// 3-现价
					long current = aryResponse.readUnsignedInt();
					// 4-涨幅
					int rate = aryResponse.readInt();
					//5-涨跌
					int delta = aryResponse.readInt();
					//6-收盘
					long close = aryResponse.readUnsignedInt();
					// 7-最高
					long high = aryResponse.readUnsignedInt();
					// 8-最低
					long low = aryResponse.readUnsignedInt();
					// 9-成交量
					long volumn = aryResponse.readSignedLargeInt();
					// 10-成交额
					long amount = aryResponse.readSignedLargeInt();
					// 11-现量
					long curVolumn = aryResponse.readSignedLargeInt();
					//12-报价方式
					int bid = aryResponse.readByte();
					//13-小数位数
					int bidCount = aryResponse.readByte();
					
					// 创建每条信息结构
					// 港股行情信息
					Integer previousStock = iPreviousStocks.get(value);
					// previousStock is looked up after prefixing and may be null for codes the
					// caller has not seen before.
					OuterRankingInfo stockInfo = new OuterRankingInfo(value, name,
							current, previousStock, rate, delta, volumn, amount, curVolumn, close,
							high, low, open, bid, bidCount);
					pack.add(stockInfo);
				}
			}
		}
		return pack;
	}

	/**
	 * Builds the global index list and regroups the rows. The five bucket lists are created before
	 * the payload check, so a missing payload still returns an empty pack.
	 */
	public final static Package5502 getGlobalCommonPackage(
			CommonResponse resp, String marketId, Context context) {
		Package5502 pack = new Package5502();
		if (resp != null) {
			List<OuterRankingInfo> frequentUsedList = new ArrayList<OuterRankingInfo>();
			List<OuterRankingInfo> europeList = new ArrayList<OuterRankingInfo>();
			List<OuterRankingInfo> asiaList = new ArrayList<OuterRankingInfo>();
			List<OuterRankingInfo> americaList = new ArrayList<OuterRankingInfo>();
			List<OuterRankingInfo> othersList = new ArrayList<OuterRankingInfo>();
			byte[] aryData = resp.getData(5502);
			if (null != aryData) {
				StructResponse aryResponse = new StructResponse(aryData);

				aryResponse.readByte(); // 保留

				int numOfField = aryResponse.readByte();//返回字段数目
				for (int i = 0; i < numOfField; i++) {
					aryResponse.readByte();//字段编号
				}
				int totalCount = aryResponse.readShort(); // 符合条件的股票的总数量
				pack.setTotalCount(totalCount);
				int resultCount = aryResponse.readShort();// 返回的结果数目 受分包大小限制,小于等于totalCount
				Log.d("getGlobalCommonPackage", "total:" + totalCount + ", result:" + resultCount);

				// Each row holds 2 strings, an unsigned int, 2 ints and 2 bytes. The second int
				// (change) is read only to keep the reads aligned and is then discarded.
				for (int i = 0; i < resultCount; i++) {
					// 0-股票名
					String name = aryResponse.readGBKString();
					// 1-股票代码
					String value = aryResponse.readString();
					// 组装
					value = EmOuterXmlManager.getMarketName(context, marketId) + value;
					// 2-最新
					long current = aryResponse.readUnsignedInt();
					// 3-涨幅
					int rate = aryResponse.readInt();
					// 4-涨跌
					aryResponse.readInt();
					// 5-报价方式
					int bid = aryResponse.readByte();
					// 6-小数点位数
					int count = aryResponse.readByte();
					// 创建每条信息结构 only has name,code and price info
					OuterRankingInfo stockInfo = new OuterRankingInfo(value,
							name, current, rate, bid, count);
					// The region lookup compares the prefixed code. A row matches a listed index
					// only when the market prefix plus the code equals one of the "QQZS|..."
					// strings exactly.
					int index = getGlobalIndexTypeByCode(value);
					stockInfo.setGlobalIndexType(index);

					// getGlobalIndexTypeByCode returns only the five GLOBAL_INDEX_TYPE values, so
					// every row lands in exactly one bucket, even without a default branch.
					switch (index) {
					case GLOBAL_INDEX_TYPE_FREQUENTLY_USED:
						frequentUsedList.add(stockInfo);
						break;
					case GLOBAL_INDEX_TYPE_EUROPE:
						europeList.add(stockInfo);
						break;
					case GLOBAL_INDEX_TYPE_AMERICA:
						americaList.add(stockInfo);
						break;
					case GLOBAL_INDEX_TYPE_ASIA:
						asiaList.add(stockInfo);
						break;
					case GLOBAL_INDEX_TYPE_OTHERS:
						othersList.add(stockInfo);
					}
				}
				// Buckets are appended in a fixed order: frequently used, Europe, Asia, America,
				// then others. Within each bucket, rows keep their arrival order. So rows for
				// DJIA, AEX and N225, in any order, come out as DJIA, AEX, N225.
				if (frequentUsedList.size() > 0) {
					pack.addAll(frequentUsedList);
				}
				if (europeList.size() > 0) {
					pack.addAll(europeList);
				}
				if (asiaList.size() > 0) {
					pack.addAll(asiaList);
				}
				if (americaList.size() > 0) {
					pack.addAll(americaList);
				}
				if (othersList.size() > 0) {
					pack.addAll(othersList);
				}
			}
		}
		return pack;
	}

	/**
	 * Decodes a layout in which prices come before the code and name, and each row also carries
	 * its own buy/sell tag and market id. Previous values here are Long, keyed by the unprefixed
	 * code.
	 */
	public final static Package5502 getCommonPackage(CommonResponse resp, Hashtable<String, Long> previousStocks, Context context){
		Package5502 pack = new Package5502();
		if (resp != null) {
			byte[] aryData = resp.getData(5502);
			if (null != aryData) {
				StructResponse aryResponse = new StructResponse(aryData);
				
				aryResponse.readByte(); // 保留
				
				int numOfField = aryResponse.readByte();//返回字段数目
				for(int i = 0; i < numOfField; i++) {
					aryResponse.readByte();//字段编号
				}
				// totalCount and resultCount are signed shorts, as in most decoders. Unlike them,
				// this method logs nothing.
				int totalCount = aryResponse.readShort(); // 符合条件的股票的总数量
				pack.setTotalCount( totalCount );
				int resultCount = aryResponse.readShort();// 返回的结果数目 受分包大小限制,小于等于totalCount
				for (int i = 0; i < resultCount; i++) {
					// Per row, in this order: an unsigned int, an int, a large int, three unsigned
					// ints, two strings, two bytes, an int and an unsigned short. The final
					// marketId shadows no parameter, because this method takes none.
					long currentPrice  = aryResponse.readUnsignedInt();
					int chgRate = aryResponse.readInt();
					long chgNum = aryResponse.readSignedLargeInt(); 
					long hand = aryResponse.readUnsignedInt(); 
					long floor =aryResponse.readUnsignedInt(); 
					long ceiling = aryResponse.readUnsignedInt();
					String value = aryResponse.readString();
					String name = aryResponse.readGBKString();
					int price = aryResponse.readByte();
					int decimal = aryResponse.readByte();
					int buySellTag = aryResponse.readInt();
					int marketId = aryResponse.readUnsignedShort();
					
					// preStock is null for a code that is not in previousStocks. The table itself
					// must be non-null when rows are present.
					Long preStock = previousStocks.get(value);
					OuterRankingInfo stockInfo = new OuterRankingInfo(value,
							name, currentPrice, chgRate, chgNum, hand, 
							floor, ceiling, price, decimal, preStock, buySellTag, marketId);
					pack.add( stockInfo );
				}
			}
		}
		return pack;
	}
	
	/**
	 * The Hong Kong layout with valuation fields: after the price and volume block it carries P/E,
	 * total and circulating market value and a rate. Codes are prefixed before both the lookup and
	 * the row.
	 */
	public final static Package5502 getHKCommonPackage(CommonResponse resp, Hashtable<String, Integer> iPreviousStocks, String marketId, Context context){
		Package5502 pack = new Package5502();
		if (resp != null) {
			byte[] aryData = resp.getData(5502);
			if (null != aryData) {
				StructResponse aryResponse = new StructResponse(aryData);
				
				aryResponse.readByte(); // 保留
				
				int numOfField = aryResponse.readByte();//返回字段数目
				for(int i = 0; i < numOfField; i++) {
					aryResponse.readByte();//字段编号
				}
				int totalCount = aryResponse.readShort(); // 符合条件的股票的总数量
				pack.setTotalCount( totalCount );
				int resultCount = aryResponse.readShort();// 返回的结果数目 受分包大小限制,小于等于totalCount
				Log.d( "getHKCommonPackage", "total:" + totalCount + ", result:" + resultCount );
				
				for (int i = 0; i < resultCount; i++) {
					// 股票名
					String name = aryResponse.readGBKString();
					// 股票代码
					String code = aryResponse.readString();
					// 组装
					code = EmOuterXmlManager.getMarketName(context, marketId) + code;
					// 今开
					long openPrice = aryResponse.readUnsignedInt();
					// 现价
					long currentPrice = aryResponse.readUnsignedInt();
					// 涨幅
					int upRate = aryResponse.readInt();
					//涨跌
					int upValue = aryResponse.readInt();
					// 最高
					long maxPrice = aryResponse.readUnsignedInt();
					// 最低
					long minPrice = aryResponse.readUnsignedInt();
					// 成交量
					long volume = aryResponse.readSignedLargeInt();
					// 成交额
					long amount = aryResponse.readSignedLargeInt();
					//报价方式
					int bid = aryResponse.readByte();
					// 小数点位数
					int dotDisplay = aryResponse.readByte();
					//市盈率
					int pe = aryResponse.readInt();
					//总市值
					long szShiZhi = aryResponse.readSignedLargeInt();
					// 流通市值
					long shiZhi = aryResponse.readSignedLargeInt();
					//汇率
					int huilv = aryResponse.readInt();
					
					// The lookup uses the prefixed code, so the caller's table must be keyed the
					// same way to find earlier values.
					Integer iPreStock = iPreviousStocks.get(code);
					OuterRankingInfo stockInfo = new OuterRankingInfo( code, name, currentPrice, iPreStock, 
								upRate, upValue, volume, amount, maxPrice, minPrice, openPrice, pe, szShiZhi, shiZhi, huilv, bid, dotDisplay );
					pack.add( stockInfo );
				}
			}
		}
		return pack;
	}

	
	/**
	 * These values tag each global index row through setGlobalIndexType and pick its bucket.
	 * OTHERS is 0, and it is also the fallback for any code that is not listed.
	 */
	public static final int GLOBAL_INDEX_TYPE_OTHERS = 0;
    public static final int GLOBAL_INDEX_TYPE_FREQUENTLY_USED = 1;
    public static final int GLOBAL_INDEX_TYPE_EUROPE = 2;
    public static final int GLOBAL_INDEX_TYPE_ASIA = 3;
    public static final int GLOBAL_INDEX_TYPE_AMERICA = 4;

	/**
	 * Matches the full prefixed code exactly and case-sensitively. Any code not named here, such
	 * as "QQZS|XYZ", returns OTHERS. The code passed in always comes from string concatenation, so
	 * it is never null. Entries set to OTHERS give the same result as the fallback.
	 */
	private static int getGlobalIndexTypeByCode(String code) {
		int ret = GLOBAL_INDEX_TYPE_OTHERS;
		if (code.equals("QQZS|AEX")) {
			ret = GLOBAL_INDEX_TYPE_EUROPE;
		} else if (code.equals("QQZS|AORD")) {
			ret = GLOBAL_INDEX_TYPE_OTHERS;
		} else if (code.equals("QQZS|AS51")) {
			ret = GLOBAL_INDEX_TYPE_OTHERS;
		} else if (code.equals("QQZS|ASE")) {
			ret = GLOBAL_INDEX_TYPE_EUROPE;
		} else if (code.equals("QQZS|ATX")) {
			ret = GLOBAL_INDEX_TYPE_EUROPE;
		} else if (code.equals("QQZS|BDI")) {
			ret = GLOBAL_INDEX_TYPE_EUROPE;
		} else if (code.equals("QQZS|BFX")) {
			ret = GLOBAL_INDEX_TYPE_EUROPE;
		} else if (code.equals("QQZS|BVSP")) {
			ret = GLOBAL_INDEX_TYPE_AMERICA;
		} else if (code.equals("QQZS|CRB")) {
			ret = GLOBAL_INDEX_TYPE_AMERICA;
		} else if (code.equals("QQZS|CSEALL")) {
			ret = GLOBAL_INDEX_TYPE_ASIA;
		} else if (code.equals("QQZS|DJIA")) {
			ret = GLOBAL_INDEX_TYPE_FREQUENTLY_USED;
		} else if (code.equals("QQZS|FCHI")) {
			ret = GLOBAL_INDEX_TYPE_EUROPE;
		} else if (code.equals("QQZS|FTSE")) {
			ret = GLOBAL_INDEX_TYPE_EUROPE;
		} else if (code.equals("QQZS|GDAXI")) {
			ret = GLOBAL_INDEX_TYPE_EUROPE;
		} else if (code.equals("QQZS|HEX")) {
			ret = GLOBAL_INDEX_TYPE_EUROPE;
		} else if (code.equals("QQZS|HEX25")) {
			ret = GLOBAL_INDEX_TYPE_EUROPE;
		} else if (code.equals("QQZS|HSAHP")) {
			ret = GLOBAL_INDEX_TYPE_FREQUENTLY_USED;
		} else if (code.equals("QQZS|HSCEI")) {
			ret = GLOBAL_INDEX_TYPE_ASIA;
		} else if (code.equals("QQZS|HSI")) {
			ret = GLOBAL_INDEX_TYPE_FREQUENTLY_USED;
		} else if (code.equals("QQZS|IBEX")) {
			ret = GLOBAL_INDEX_TYPE_EUROPE;
		} else if (code.equals("QQZS|ICEXI")) {
			ret = GLOBAL_INDEX_TYPE_EUROPE;
		} else if (code.equals("QQZS|ISEQ")) {
			ret = GLOBAL_INDEX_TYPE_EUROPE;
		} else if (code.equals("QQZS|JKSE")) {
			ret = GLOBAL_INDEX_TYPE_ASIA;
		} else if (code.equals("QQZS|KLSE")) {
			ret = GLOBAL_INDEX_TYPE_ASIA;
		} else if (code.equals("QQZS|KOSPI200")) {
			ret = GLOBAL_INDEX_TYPE_ASIA;
		} else if (code.equals("QQZS|KS11")) {
			ret = GLOBAL_INDEX_TYPE_ASIA;
		} else if (code.equals("QQZS|KSE100")) {
			ret = GLOBAL_INDEX_TYPE_ASIA;
		} else if (code.equals("QQZS|MIB")) {
			ret = GLOBAL_INDEX_TYPE_EUROPE;
		} else if (code.equals("QQZS|MXX")) {
			ret = GLOBAL_INDEX_TYPE_AMERICA;
		} else if (code.equals("QQZS|N225")) {
			ret = GLOBAL_INDEX_TYPE_ASIA;
		} else if (code.equals("QQZS|NDX")) {
			ret = GLOBAL_INDEX_TYPE_FREQUENTLY_USED;
		} else if (code.equals("QQZS|NZ50")) {
			ret = GLOBAL_INDEX_TYPE_OTHERS;
		} else if (code.equals("QQZS|OMXC20")) {
			ret = GLOBAL_INDEX_TYPE_EUROPE;
		} else if (code.equals("QQZS|OMXSPI")) {
			ret = GLOBAL_INDEX_TYPE_EUROPE;
		} else if (code.equals("QQZS|OSEAX")) {
			ret = GLOBAL_INDEX_TYPE_EUROPE;
		} else if (code.equals("QQZS|PSI")) {
			ret = GLOBAL_INDEX_TYPE_ASIA;
		} else if (code.equals("QQZS|PSI20")) {
			ret = GLOBAL_INDEX_TYPE_EUROPE;
		} else if (code.equals("QQZS|PX")) {
			ret = GLOBAL_INDEX_TYPE_EUROPE;
		} else if (code.equals("QQZS|RTS")) {
			ret = GLOBAL_INDEX_TYPE_EUROPE;
		} else if (code.equals("QQZS|SENSEX")) {
			ret = GLOBAL_INDEX_TYPE_ASIA;
		} else if (code.equals("QQZS|SET")) {
			ret = GLOBAL_INDEX_TYPE_ASIA;
		} else if (code.equals("QQZS|SPX")) {
			ret = GLOBAL_INDEX_TYPE_FREQUENTLY_USED;
		} else if (code.equals("QQZS|SSMI")) {
			ret = GLOBAL_INDEX_TYPE_EUROPE;
		} else if (code.equals("QQZS|STI")) {
			ret = GLOBAL_INDEX_TYPE_ASIA;
		} else if (code.equals("QQZS|SX5E")) {
			ret = GLOBAL_INDEX_TYPE_EUROPE;
		} else if (code.equals("QQZS|TOP40")) {
			ret = GLOBAL_INDEX_TYPE_OTHERS;
		} else if (code.equals("QQZS|TSX")) {
			ret = GLOBAL_INDEX_TYPE_AMERICA;
		} else if (code.equals("QQZS|TWII")) {
			ret = GLOBAL_INDEX_TYPE_ASIA;
		} else if (code.equals("QQZS|UDI")) {
			ret = GLOBAL_INDEX_TYPE_FREQUENTLY_USED;
		} else if (code.equals("QQZS|VNINDEX")) {
			ret = GLOBAL_INDEX_TYPE_ASIA;
		} else if (code.equals("QQZS|WIG")) {
			ret = GLOBAL_INDEX_TYPE_EUROPE;
		}
		return ret;
	}

	/**
	 * Reads several list blocks back to back, one for each slot of sectorSizeReturned. The caller
	 * sizes the array to the number of blocks expected, and each slot receives that block's row
	 * count. Rows from all blocks go into one pack, so counts {5, 4, 4} mean rows 0-4, 5-8 and
	 * 9-12.
	 */
	public static Package5502 getChineseStock(CommonResponse resp, int[] sectorSizeReturned, Context context) {
		Package5502 pack = new Package5502();
		if (resp != null) {
			byte[] aryData = resp.getData(5502);
			if (null != aryData) {
				StructResponse aryResponse = new StructResponse(aryData);
				
				for(int i = 0; i < sectorSizeReturned.length; i++)
				{
					// Every block repeats the full header: reserved byte, field count, field ids
					// and total count. All of these are skipped, and only the returned count is
					// kept.
					aryResponse.readByte(); // 保留
					int numOfField = aryResponse.readByte();//返回字段数目
					for(int j = 0; j < numOfField; j++)
					{
						aryResponse.readByte();//返回字段id
					}
					// The total count is read only to move past it and is not stored in the pack.
					aryResponse.readShort();
					
					int resultCount = aryResponse.readShort();// 返回的结果数目 受分包大小限制,小于等于totalCount
					sectorSizeReturned[i] = resultCount;
					for (int j = 0; j < resultCount; j++) {
						String name = aryResponse.readString();
						long price  = aryResponse.readUnsignedInt();
						int chgNum = aryResponse.readInt();
						
						// 只有第一个板块带有该字段
						int chgPer = 0;
						// Only the first block carries the extra percentage int, so rows in later
						// blocks keep chgPer at 0. Reading it for other blocks would shift every
						// following field.
						if(i==0)
						{
							chgPer = aryResponse.readInt();
						}
						int priceScale = aryResponse.readByte();
						int dotDisplay = aryResponse.readByte();
						String caption = aryResponse.readGBKString();
						// An unsigned short between the caption and the code is read and discarded
						// to keep the row aligned.
						aryResponse.readUnsignedShort();
						String code = aryResponse.readString();
						OuterRankingInfo stockInfo = new OuterRankingInfo(code,name, caption, price, chgNum, chgPer, priceScale, dotDisplay);
						pack.add( stockInfo );
					}
				}
			}
		}
	    return pack;
	}
}

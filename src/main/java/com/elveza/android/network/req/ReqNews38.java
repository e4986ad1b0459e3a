/*
 * Encodes two request kinds into StructRequest bodies. The first is a paged list request that
 * writes a type chosen from flag, then one fixed-width entry per stock. The second is a
 * single-code request with ReqNews21's code, market and type fields, but without 16-byte padding
 * and always starting at 0. Both createNews38 overloads write the same layout and differ only in
 * the page-size int.
 */
package com.elveza.android.network.req;

import com.elveza.android.berlin.Stock;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.util.log.Logger;

import java.util.List;

public class ReqNews38 {

	/**
	 * <pre>
	 * 上牌列表请求
	 *     
	 *     | 参数名               | 类型            | 备注           |
	 *     | ----------------- | ------------- | --------------- |
	 *     | flag       		  | int           | 特征标记        |
	 *     | sendList          | List 			  | 上各请求产品列表 |
	 *  
	 * </pre>
	 */
	public static StructRequest createNews38(int flag,List<String[]> sendList,int pageid) {

		StructRequest output = new StructRequest();
		// Flags 1, 2 and 3 map to 0x101, 0x2 and 0x10; any other flag, including 0, keeps 0x113.
		int curType = 0x113;
		if (flag == 1) {
			curType = 0x101;
		} else if (flag == 2) {
			curType = 0x2;
		} else if (flag == 3) {
			curType = 0x10;
		}
		output.writeShort(curType);// type
		Logger.d("FreeStocks", "curType:" + curType);
		output.writeInt(pageid);
		Logger.d("FreeStocks", "pageid:" + pageid);
		// sendList must be non-null, its size becomes the count int, and only element [0] of each
		// array is read.
		int stockcount = sendList.size();
		Logger.d("FreeStocks", "stockcount:" + stockcount);
		// Page size is fixed at 20 here, while the four-argument overload takes it from pageCount.
		output.writeInt(20);// 每页显示20个
		output.writeInt(stockcount);// 指定总长度

		for (int i = 0, len = stockcount; i < len; i++) {
			int marketType = Stock.getMarket(sendList.get(i)[0]);// market
			int hasWriteCnt = 0;
			String stockCode = Stock.getCode(sendList.get(i)[0]);
			// For market 90 the code is parsed as an int and back, so leading zeros drop (0042
			// becomes 42). A non-numeric code makes Integer.valueOf throw NumberFormatException.
			if (marketType == 90) {
				stockCode = String
						.valueOf(Integer.valueOf(Stock.getCode(sendList.get(i)[0])));
			}

			byte[] codeByteArray = stockCode.getBytes();
			for (byte a : codeByteArray) {
				output.writeByte(a);
				hasWriteCnt++;
			}
			// Each entry is the code padded with zeros to 16 bytes, with no separate terminator,
			// then the market byte, so a 16-byte code has no zero after it.
			for (int j = hasWriteCnt; j < 16; j++) {// 不足16字节的补0
				output.writeByte(0);
			}
			output.writeByte(marketType);
		}

		return output;
	}

	public static StructRequest createNews38(int flag,List<String[]> sendList,int pageid,int pageCount) {

		StructRequest output = new StructRequest();
		int curType = 0x113;
		if (flag == 1) {
			curType = 0x101;
		} else if (flag == 2) {
			curType = 0x2;
		} else if (flag == 3) {
			curType = 0x10;
		}
		output.writeShort(curType);// type
		Logger.d("FreeStocks", "curType:" + curType);
		output.writeInt(pageid);
		Logger.d("FreeStocks", "pageid:" + pageid);
		int stockcount = sendList.size();
		Logger.d("FreeStocks", "stockcount:" + stockcount);
		// The only difference from the three-argument overload: the page size written is
		// pageCount.
		output.writeInt(pageCount);// 每页显示个数
		output.writeInt(stockcount);// 指定总长度

		for (int i = 0, len = stockcount; i < len; i++) {
			int marketType = Stock.getMarket(sendList.get(i)[0]);// market
			int hasWriteCnt = 0;
			String stockCode = Stock.getCode(sendList.get(i)[0]);
			if (marketType == 90) {
				stockCode = String
						.valueOf(Integer.valueOf(Stock.getCode(sendList.get(i)[0])));
			}

			byte[] codeByteArray = stockCode.getBytes();
			for (byte a : codeByteArray) {
				output.writeByte(a);
				hasWriteCnt++;
			}
			for (int j = hasWriteCnt; j < 16; j++) {// 不足16字节的补0
				output.writeByte(0);
			}
			output.writeByte(marketType);
		}

		return output;
	}

	/**
	 * <pre>
	 * 请求21单数据
	 *     1根据股票代码、id请求21单
	 *     
	 *  | 参数名        | 类型                | 备注                                  |
	 *  | ---------- | ----------------- | ----------------------------------- |
	 *  | stockNum   | String            | 产品代码（市场代码+产品代码）                 |
	 *  | flag       | int               | 请求类型（0 普通，1 大单，2 板块）     |
	 *  
	 * </pre>
	 */
	public static StructRequest createReqNews21(String stockNum,int flag,int pageSize) {
		// Unlike ReqNews21, this takes the prefix as the first two characters of stockNum itself,
		// so a stockNum shorter than two characters makes substring throw.
		StructRequest output = new StructRequest();
		// 股票代码
		String tempStockName = stockNum.substring(2);
		//操作对象
		String tempPre = stockNum.substring(0, 2);
		
		// BI and BK codes drop their first character and are followed by four zero bytes, other
		// codes by one zero; neither path pads to 16 bytes.
		if(tempPre.equalsIgnoreCase("BI")||tempPre.equalsIgnoreCase("BK")){
		 //去掉多余的数字&.用来保持GBK编码取到数据的完整性&或者转为UTF8格式
			
			byte[] b =tempStockName.substring(1).getBytes();
			for(byte a:b){
				output.writeByte(a);
			}
			output.writeByte(0);
			output.writeByte(0);
			output.writeByte(0);
			output.writeByte(0);
		}else
		{
			byte[] b =tempStockName.getBytes();
			for(byte a:b){
				output.writeByte(a);
			}
			output.writeByte(0);
		}
		
		//市场
		int marketType = 0;
		// Prefix to market: SH gives 1, BI and BK give 90, SZ and anything else give 0. This match
		// is case-sensitive while the BI/BK check above ignores case, so a lowercase bi keeps
		// market 0.
		if (tempPre.equals("SH")) {
			marketType = 1;
			
		}else if (tempPre.equals("SZ")) {
			marketType = 0;
		}
		//板块
		else if (tempPre.equals("BI")) 
			marketType=90;
		else if(tempPre.equals("BK"))
			marketType=90;

		// 操作对象
		if(tempPre.equalsIgnoreCase("BI")||tempPre.equalsIgnoreCase("BK")){
			output.writeByte(marketType);
		}else
		{
		output.writeByte(marketType);
		}	
		// 请求类型
		if (flag == 0) {   // 普通
			// Same type rule as ReqNews21, but the start is fixed at 0 and no page index is taken.
			if (stockNum.equals("SH000001") || stockNum.equals("SZ399001") || stockNum.equals("SH000300")) {
				output.writeShort(64);
			} else
				output.writeShort(1); 
		} else if(flag == 1) { // 大单
			output.writeShort(2); 
		}
		else if(flag == 2) // 板块
		{
			
			output.writeShort(16);
		}
		// 开始位置
		output.writeInt(0);
		// 每页显示个数
		output.writeInt(pageSize);

		return output;
	}
}

/*
 * Repeats two encoders from ReqNews38: createNews51 writes the same paged list body as the
 * three-argument createNews38, and createReqNews21 writes the same single-code body. A layout
 * change has to be made in both classes for them to keep matching.
 */
package com.elveza.android.network.req;

import com.elveza.android.berlin.Stock;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.util.log.Logger;

import java.util.List;

public class ReqNews51 {
	public static StructRequest createNews51(int flag,List<String[]> sendList,int pageid) {

		StructRequest output = new StructRequest();
		// Flags 1, 2 and 3 give 0x101, 0x2 and 0x10; anything else stays 0x113.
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
		// Page size is always 20, and the count int that follows is sendList.size().
		output.writeInt(20);// 每页显示20个
		output.writeInt(stockcount);// 指定总长度

		for (int i = 0, len = stockcount; i < len; i++) {
			int marketType = Stock.getMarket(sendList.get(i)[0]);// market
			int hasWriteCnt = 0;
			String stockCode = Stock.getCode(sendList.get(i)[0]);
			// Market 90 codes pass through Integer.valueOf, which drops leading zeros and throws
			// on non-digits.
			if (marketType == 90) {
				stockCode = String
						.valueOf(Integer.valueOf(Stock.getCode(sendList.get(i)[0])));
			}

			byte[] codeByteArray = stockCode.getBytes();
			for (byte a : codeByteArray) {
				output.writeByte(a);
				hasWriteCnt++;
			}
			// Code bytes are padded to 16 with zeros and followed by one market byte, giving 17
			// bytes per entry for codes up to 16 bytes long.
			for (int j = hasWriteCnt; j < 16; j++) {// 不足16字节的补0
				output.writeByte(0);
			}
			output.writeByte(marketType);
		}

		return output;
	}
	
	/**
	 * stockNum is split into two prefix characters plus the code, so SH600000 gives SH and 600000,
	 * and a shorter string makes substring throw.
	 */
	public static StructRequest createReqNews21(String stockNum,int flag,int pageSize) {
		StructRequest output = new StructRequest();
		// 股票代码
		String tempStockName = stockNum.substring(2);
		//操作对象
		String tempPre = stockNum.substring(0, 2);
		
		// BI and BK lose the code's first character and get four trailing zeros; other prefixes
		// get a single zero, with no padding to 16.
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
		// SH maps to 1, BI and BK to 90 and everything else to 0, matched case-sensitively.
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
			// Type short: 64 for the three fixed index codes, 1 for other flag-0 requests, 2 for
			// flag 1, 16 for flag 2, and none for any other flag.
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

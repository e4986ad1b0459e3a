/*
 * Encodes a paged request for one stock, board or index into a StructRequest. The body is a
 * zero-padded 16-byte code field, a market byte, a type short chosen from flag, then the start
 * offset and page size as ints.
 */
package com.elveza.android.network.req;

import com.elveza.android.berlin.Stock;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.util.log.Logger;

public class ReqNews21 {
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
	public static StructRequest createReqNews21(String stockNum,int flag,int pageIndex,int pageSize) {
		StructRequest output = new StructRequest();
		// 股票代码
		String tempStockName = Stock.getCode(stockNum);
		//marketID
		int marketType = Stock.getMarket(stockNum);
		//操作对象
		String tempPre = Stock.getStockMarket(String.valueOf(marketType));// 获取前缀
		int hasWriteCnt = 0;
		// When the market prefix is BI or BK, the code loses its first character before encoding;
		// either way a zero terminator follows it.
		if(tempPre.equalsIgnoreCase("BI")||tempPre.equalsIgnoreCase("BK")){
		 //去掉多余的数字&.用来保持GBK编码取到数据的完整性&或者转为UTF8格式
			Logger.v("out", "ss:"+tempStockName.substring(1));
			byte[] b =tempStockName.substring(1).getBytes();
			for(byte a:b){
				output.writeByte(a);
				hasWriteCnt++;
			}
			output.writeByte(0);
			hasWriteCnt++;
			
		}else
		{
			byte[] b =tempStockName.getBytes();
			for(byte a:b){
				output.writeByte(a);
				hasWriteCnt++;
			}
			output.writeByte(0);  // 字符串结束标识添加
			hasWriteCnt++;
		}
		
		
		// Pads code plus terminator up to 16 bytes, so 600000 takes 7 bytes and gets 9 zeros. A
		// code of 16 bytes or more gets no padding and widens the field.
		for (int j = hasWriteCnt; j < 16; j++) {// 不足16字节的补0
			output.writeByte(0);
		}

		// 操作对象
		if(tempPre.equalsIgnoreCase("BI")||tempPre.equalsIgnoreCase("BK")){
			output.writeByte(marketType);
		}else
		{
		output.writeByte(marketType);
		}	
		// 请求类型
		if (flag == 0) {   // 普通
			// The three fixed index codes get type 64 instead of 1, and a flag other than 0, 1 or
			// 2 writes no type short at all.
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
		output.writeInt(pageIndex-1);
		// 每页显示个数
		output.writeInt(pageSize);

		// The start written is pageIndex minus 1, so page 1 sends 0.
		return output;
	}
}

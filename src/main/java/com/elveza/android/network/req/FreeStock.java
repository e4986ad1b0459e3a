/*
 * Builds one list-quote request through ReqPackage5502 for every stock id in the vector, from
 * offset 0, with a fixed set of field ids, or returns null when there is nothing to ask for.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.req.outer.ReqPackage5502;

import java.util.Vector;

public class FreeStock {
	public static final StructRequest reducedList(byte soretFiled, byte sortType,Vector<String> mFreeStocks){
		StructRequest req = null;  
		// A null or empty vector skips the build, so callers get null back and have to check
		// before sending.
		if(mFreeStocks!=null&&mFreeStocks.size()>=1){//获取最新行情的新接口
			String[] gids = new String[mFreeStocks.size()];
			for(int i = 0, len = mFreeStocks.size(); i < len; i++){
				gids[i] = mFreeStocks.elementAt(i);
			}
			req = ReqPackage5502.getCommonPackage5502(soretFiled, sortType,//sortFiled  sortType 
					0, mFreeStocks.size(),
					new int[]{2, 3, 12, 33, 35, 36}, 1, gids);
		}
		return req;
	}
}

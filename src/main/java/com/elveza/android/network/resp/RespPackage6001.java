package com.elveza.android.network.resp;

import com.elveza.android.network.bean.Package6001;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.req.ReqRespUtil;

/**
 * 包 6001 历史 DDX: 2 字节条数, 每条 日期、值; 与缓存的合并同 ReqRespUtil.parsePackage5014
 */
public class RespPackage6001 {

	public static Package6001 parsePackage6001(CommonResponse resp, int[][] cache, int size) {
		return ReqRespUtil.parsePackage5014(as(resp, 6001, 5014), cache, size);
	}

	/** 把 resp 中包号 from 的数据当作包号 to, 交给 ReqRespUtil 中读 to 的解析方法 */
	static CommonResponse as(CommonResponse resp, int from, int to) {
		CommonResponse r = new CommonResponse();
		byte[] data = resp.getData(from);
		if (data != null) {
			r.getDataTable().put(String.valueOf(to), data);
		}
		return r;
	}
}

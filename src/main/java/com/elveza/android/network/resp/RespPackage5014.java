/*
 * Wraps ReqRespUtil.parsePackage5014 and passes the response, the cached rows and the wanted size
 * unchanged. All merging happens there.
 */
package com.elveza.android.network.resp;

import com.elveza.android.network.bean.Package6001;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.req.ReqRespUtil;

/**
 * 包 5014 今日 DDX: 2 字节条数, 每条 日期、值; 与缓存的合并同 ReqRespUtil.parsePackage5014
 */
public class RespPackage5014 {

	public static Package6001 parsePackage5014(CommonResponse resp, int[][] cache, int size) {
		return ReqRespUtil.parsePackage5014(resp, cache, size);
	}
}

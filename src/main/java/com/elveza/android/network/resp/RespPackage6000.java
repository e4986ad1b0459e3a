/*
 * Wraps ReqRespUtil.parsePackage6000 and passes the response, the cached rows and the wanted size
 * unchanged. All merging happens there.
 */
package com.elveza.android.network.resp;

import com.elveza.android.network.bean.Package6000;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.req.ReqRespUtil;

/**
 * 包 6000 历史资金趋势: 2 字节条数, 每条 日期、值; 与缓存的合并同 ReqRespUtil.parsePackage6000
 */
public class RespPackage6000 {

	public static Package6000 parsePackage6000(CommonResponse resp, int[][] cache, int size) {
		return ReqRespUtil.parsePackage6000(resp, cache, size);
	}
}

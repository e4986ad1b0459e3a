/*
 * Wraps ReqRespUtil.parsePackage6003 and passes the response, the cached rows and the wanted size
 * unchanged. All merging happens there.
 */
package com.elveza.android.network.resp;

import com.elveza.android.network.bean.Package6003;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.req.ReqRespUtil;

/**
 * 包 6003 历史 DDZ: 2 字节条数, 每条 日期、两个值; 与缓存的合并同 ReqRespUtil.parsePackage6003
 */
public class RespPackage6003 {

	public static Package6003 parsePackage6003(CommonResponse resp, int[][] cache, int size) {
		return ReqRespUtil.parsePackage6003(resp, cache, size);
	}
}

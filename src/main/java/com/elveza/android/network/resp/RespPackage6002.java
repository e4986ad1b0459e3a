/*
 * Wraps ReqRespUtil.parsePackage6002 and passes the response, the cached rows and the wanted size
 * unchanged. All merging happens there.
 */
package com.elveza.android.network.resp;

import com.elveza.android.network.bean.Package6002;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.req.ReqRespUtil;

/**
 * 包 6002 历史 DDY: 2 字节条数, 每条 日期、值; 与缓存的合并同 ReqRespUtil.parsePackage6002
 */
public class RespPackage6002 {

	public static Package6002 parsePackage6002(CommonResponse resp, int[][] cache, int size) {
		return ReqRespUtil.parsePackage6002(resp, cache, size);
	}
}

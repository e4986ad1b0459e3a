/*
 * Reuses the 6002 parser for 5015. RespPackage6001.as copies the 5015 block under key 6002 so that
 * ReqRespUtil.parsePackage6002 finds it; if 5015 is absent, it gets an empty response.
 */
package com.elveza.android.network.resp;

import com.elveza.android.network.bean.Package6002;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.req.ReqRespUtil;

/**
 * 包 5015 今日 DDY: 2 字节条数, 每条 日期、值; 与缓存的合并同 ReqRespUtil.parsePackage6002
 */
public class RespPackage5015 {

	public static Package6002 parsePackage5015(CommonResponse resp, int[][] cache, int size) {
		return ReqRespUtil.parsePackage6002(RespPackage6001.as(resp, 5015, 6002), cache, size);
	}
}

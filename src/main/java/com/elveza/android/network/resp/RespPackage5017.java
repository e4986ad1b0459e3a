/*
 * Reuses the 6000 parser for 5017. RespPackage6001.as copies the 5017 block under key 6000 so that
 * ReqRespUtil.parsePackage6000 finds it; if 5017 is absent, it gets an empty response.
 */
package com.elveza.android.network.resp;

import com.elveza.android.network.bean.Package6000;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.req.ReqRespUtil;

/**
 * 包 5017 今日资金趋势: 2 字节条数, 每条 日期、值; 与缓存的合并同 ReqRespUtil.parsePackage6000
 */
public class RespPackage5017 {

	public static Package6000 parsePackage5017(CommonResponse resp, int[][] cache, int size) {
		return ReqRespUtil.parsePackage6000(RespPackage6001.as(resp, 5017, 6000), cache, size);
	}
}

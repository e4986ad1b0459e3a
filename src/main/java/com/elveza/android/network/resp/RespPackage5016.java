/*
 * Reuses the 6003 parser for 5016. RespPackage6001.as copies the 5016 block under key 6003 so that
 * ReqRespUtil.parsePackage6003 finds it; if 5016 is absent, it gets an empty response.
 */
package com.elveza.android.network.resp;

import com.elveza.android.network.bean.Package6003;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.req.ReqRespUtil;

/**
 * 包 5016 今日 DDZ: 2 字节条数, 每条 日期、两个值; 与缓存的合并同 ReqRespUtil.parsePackage6003
 */
public class RespPackage5016 {

	public static Package6003 parsePackage5016(CommonResponse resp, int[][] cache, int size) {
		return ReqRespUtil.parsePackage6003(RespPackage6001.as(resp, 5016, 6003), cache, size);
	}
}

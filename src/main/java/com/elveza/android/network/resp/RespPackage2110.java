/*
 * Delegates parsing of the 2110 quote statistics to ReqRespUtil.getPackage2110; this class holds
 * no logic of its own.
 */
package com.elveza.android.network.resp;

import com.elveza.android.network.bean.Package2110;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.req.ReqRespUtil;

/**
 * 包 2110 报价统计, 解析见 ReqRespUtil.getPackage2110
 */
public class RespPackage2110 {

	public static Package2110 getPackage2110(CommonResponse resp) {
		return ReqRespUtil.getPackage2110(resp);
	}
}

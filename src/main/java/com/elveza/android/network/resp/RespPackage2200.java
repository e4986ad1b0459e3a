/*
 * Delegates parsing of the 2200 basic information to ReqRespUtil.getPackage2200 and passes
 * marketType through unchanged.
 */
package com.elveza.android.network.resp;

import com.elveza.android.network.bean.Package2200;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.req.ReqRespUtil;

/**
 * 包 2200 基本信息, 解析见 ReqRespUtil.getPackage2200
 */
public class RespPackage2200 {

	public static Package2200 getPackage2200(CommonResponse resp, int marketType) {
		return ReqRespUtil.getPackage2200(resp, marketType);
	}
}

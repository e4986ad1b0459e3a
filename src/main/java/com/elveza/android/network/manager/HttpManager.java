/*
 * Gives the chart page one entry point for building quote and stock-news requests and for parsing
 * the news reply. Each call is handed straight to the matching request or response helper.
 */
package com.elveza.android.network.manager;

import android.os.Handler;

import com.elveza.android.network.bean.NewsPacakge21;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.req.ReqNews21;
import com.elveza.android.network.req.ReqRespUtil;
import com.elveza.android.network.resp.RespNews21;

import java.util.List;

/**
 * 图表页用到的请求与解析 (见 ReqRespUtil, ReqNews21, RespNews21)
 */
public class HttpManager {

	public static StructRequest createReq2203(String code, byte serverType) {
		// ReqRespUtil writes the 2203 body using the caller's server type.
		return ReqRespUtil.createReq2203(code, serverType);
	}

	/** 个股资讯请求 (资讯类别 50 的包体) */
	public static StructRequest createReqNews21(String stockNum, int flag, int pageIndex, int pageSize) {
		return ReqNews21.createReqNews21(stockNum, flag, pageIndex, pageSize);
	}

	public static List<NewsPacakge21> getNewsPackage21(ResponseInterface resp, Handler handler) {
		// RespNews21 does the parsing; the Handler is passed through unchanged.
		return RespNews21.getNewsPackage21(resp, handler);
	}
}

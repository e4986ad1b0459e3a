/*
 * Builds the plain HTTP GET request for the stock pool of the given type.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.SpecialRequest;

/**
 * 选股池请求: 应答为 JSON 数组, 每项 code、name、Date、dtime、count、reportDate (ChooseStockHelp.parseChooseStock)
 */
public class ReqChooseStock {

	private static final String POOL_URL = "http://data.stockdata.example/stockpool/pool.aspx?type=";

	public static RequestInterface queryOptionalStockPool(int type) {
		SpecialRequest request = new SpecialRequest(POOL_URL + type);
		// SpecialResponse carries this msg_id back, so the caller can tell this reply from others.
		request.msg_id = ReqConst.COMM_REQ_RB_CHOOSE_STOCK;
		return request;
	}
}

/*
 * Holds one static API reference for the whole process. Each set call replaces the last one, and
 * get returns whatever was set most recently.
 */
package com.elveza.android.berlin;

import com.elveza.android.gubaapi.StockAPIAbstract;

/**
 * 股吧模块调用行情模块的桥: PadMainActivity 启动时登记 StockQuoteAPI
 */
public class EastmoneyBridger {
	private static StockAPIAbstract sApi;

	public static void setEastmoneyApi(StockAPIAbstract api) {
		sApi = api;
	}

	/**
	 * 登记之前为 null
	 */
	public static StockAPIAbstract getApi() {
		return sApi;
	}
}

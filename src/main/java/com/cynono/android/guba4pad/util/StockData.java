/*
 * A static map of quotes keyed by stock code, shared by every class that uses it and not
 * synchronized.
 */
package com.cynono.android.guba4pad.util;

import java.util.HashMap;

import com.elveza.android.bean.stock.StockInfo;

/**
 * 股吧页面取到的行情, 以代码为键 (FragHSMyStock 收到行情时放入, 显示时读取)
 */
public class StockData {
	public static HashMap<String, StockInfo> mHashStockData = new HashMap<String, StockInfo>();
}

package com.elveza.android.network.util;

import com.elveza.android.data.manager.StockManager;

import java.util.Vector;

/**
 * 按服务器分开股票代码
 */
public class ReqChoose {

	/** [0] 新服务器 (linux, 5028) 的代码, [1] 老服务器 (windows, 5502) 的代码; 见 StockManager.getNewOldServerVector */
	public static Vector<String>[] getNewOldServerVector(Vector<String> codes) {
		return StockManager.getInstance().getNewOldServerVector(codes);
	}
}

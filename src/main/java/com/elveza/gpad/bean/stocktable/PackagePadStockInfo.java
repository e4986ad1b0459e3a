/*
 * Pairs a total count with the list of PadStockInfo entries returned by one request. The count is
 * kept apart from the list size, and the list stays null until setList is called.
 */
package com.elveza.gpad.bean.stocktable;

import com.elveza.android.beanPad.stock.PadStockInfo;

import java.util.List;

/**
 * 按代码请求的行情列表（5028）：满足条件的总数和本次返回的列表
 */
public class PackagePadStockInfo {
	private int totalCount;
	private List<PadStockInfo> list;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<PadStockInfo> getList() {
		return list;
	}

	public void setList(List<PadStockInfo> list) {
		this.list = list;
	}
}

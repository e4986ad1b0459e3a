/*
 * Pairs a total count with the list of ChooseStock entries returned by one request. The count
 * starts at 0 and the list at null until the setters run.
 */
package com.elveza.gpad.bean.stocktable;

import java.util.List;

/**
 * 选股结果（5044 或选股池）：满足条件的总数和本次返回的列表
 */
public class PackageChooseStock {
	private int totalCount;
	private List<ChooseStock> list;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<ChooseStock> getList() {
		return list;
	}

	public void setList(List<ChooseStock> list) {
		this.list = list;
	}
}

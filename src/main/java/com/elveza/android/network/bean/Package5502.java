/*
 * Collects ranking entries in a list that starts empty, next to a total count that is stored
 * separately and never derived from the list size.
 */
package com.elveza.android.network.bean;

import com.elveza.android.bean.stocktable.outer.OuterRankingInfo;

import java.util.ArrayList;
import java.util.List;

public class Package5502 {
	private int totalCount;
	private List<OuterRankingInfo> outerStockList = new ArrayList<OuterRankingInfo>();
	
	public int getTotalCount() {
		return totalCount;
	}
	
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<OuterRankingInfo> getOuterStockList() {
		return outerStockList;
	}

	/**
	 * Replaces the list itself; later add and addAll calls write into the list passed here, and a
	 * null list makes them throw.
	 */
	public void setOuterStockList(List<OuterRankingInfo> outerStockList) {
		this.outerStockList = outerStockList;
	}
	
	public void add(OuterRankingInfo outRankingInfo) {
		outerStockList.add(outRankingInfo);
	}
	
	public void addAll(List<OuterRankingInfo> outRankingInfoList) {
		outerStockList.addAll(outRankingInfoList);
	}
}

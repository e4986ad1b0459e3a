/*
 * Holds a parsed 5028 sector detail. Leading stocks and member stocks are kept in two separate
 * lists in the order they are added. The total count is stored on its own and is never derived
 * from either list's size.
 */
package com.elveza.android.network.resp;

import com.elveza.gpad.bean.stocktable.RankingStockInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 板块详情 (包 5028 的两段): 领涨股与成分股列表, 成分股总数
 */
public class BKDetailList5028 {

	private int totalCount;
	private List<RankingStockInfo> topStockInfoList = new ArrayList<RankingStockInfo>();
	private ArrayList<RankingStockInfo> detailStockInfoList = new ArrayList<RankingStockInfo>();

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public List<RankingStockInfo> getTopStockInfoList() {
		return topStockInfoList;
	}

	/**
	 * Returns the live list, not a copy, so a caller that changes it changes this object.
	 */
	public ArrayList<RankingStockInfo> getDetailStockInfoList() {
		return detailStockInfoList;
	}

	public void AddTopStockInfo(RankingStockInfo info) {
		topStockInfoList.add(info);
	}

	public void AddStockInfo(RankingStockInfo info) {
		detailStockInfoList.add(info);
	}
}

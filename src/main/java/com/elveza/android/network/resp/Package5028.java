/*
 * Holds a decoded 5028 response: a total count set separately from the stock list, plus a list of
 * option entries. Both lists start empty and are filled through the add methods. The getters
 * return the live lists, so changes made by callers show up here.
 */
package com.elveza.android.network.resp;

import com.elveza.gpad.bean.stocktable.RankingStockInfo;

import java.util.ArrayList;
import java.util.List;

public class Package5028 {
	private int mTotalCount;
	private List<RankingStockInfo> mStockInfoList;
	private List<Package5028Option> optionList=new ArrayList<Package5028Option>();

	public Package5028() {
		super();
		mStockInfoList = new ArrayList<RankingStockInfo>();
	}

	public void setTotalCount(int iTotalCount) {
		mTotalCount = iTotalCount;
	}

	public int getTotalCount() {
		return mTotalCount;
	}

	public List<RankingStockInfo> getStockInfoList() {
		return mStockInfoList;
	}
	
	public void AddStockInfo(RankingStockInfo StockInfo) {
		mStockInfoList.add(StockInfo);
	}

	public List<Package5028Option> getOptionsList() {
		return optionList;
	}
	
	public void addOptionInfo(Package5028Option o) {
		optionList.add(o);
	}
}

/*
 * Holds a two-dimensional int data set with its close value and an optional total count, keeping
 * the caller's array itself rather than a copy.
 */
package com.elveza.android.network.bean;

public class Package5033 {
	private int fClose;
	private int[][] fData;
	private int totalCount;
	/**
	 * @return 返回图形数据
	 */
	public int[][] getData() {
		return fData;
	}

	/**
	 * @return 返回 昨收
	 */
	public int getClose() {
	
		return fClose;
	}

	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * @param aData
	 *            内容
	 * @param aClose
	 *            昨收
	 */
	public void setData(int aData[][],int aClose) {
		// This overload leaves totalCount at its previous value.
		fClose = aClose;
		fData = aData;
	}
	
	public void setData(int aData[][],int aClose,int aTotalCount) {
		fClose = aClose;
		fData = aData;
		totalCount = aTotalCount;
	}
}

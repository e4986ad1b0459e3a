/*
 * Holds a close price, a decimal count and a row table, all stored together by setData.
 */
package com.elveza.android.network.bean;

/**
 * 包 2108: 分时报价统计 (每行 时间、价格、成交量)
 */
public class Package2108 {

	private int closePrice;
	private int[][] data;
	private byte dec;
	/**
	 * Starts true and changes only through its setter.
	 */
	private boolean dataIsEmpty = true;

	public void setData(int closePrice, int[][] data, byte dec) {
		this.closePrice = closePrice;
		this.data = data;
		this.dec = dec;
	}

	public void setDataIsEmpty(boolean dataIsEmpty) {
		this.dataIsEmpty = dataIsEmpty;
	}
}

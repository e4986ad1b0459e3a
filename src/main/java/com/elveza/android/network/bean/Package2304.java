/*
 * A single setter stores the row table and the close price together.
 */
package com.elveza.android.network.bean;

/**
 * 包 2304: 价位成交统计 (每行 价格、成交量)
 */
public class Package2304 {

	private int[][] detail;
	private int closePrice;

	public void setPackage2304Detail(int[][] detail, int closePrice) {
		this.detail = detail;
		this.closePrice = closePrice;
	}
}

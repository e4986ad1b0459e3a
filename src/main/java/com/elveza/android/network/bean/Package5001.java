/*
 * Write-only holder for one ranking row: code, name, decimal count and four integers, each stored
 * unchanged by its setter.
 */
package com.elveza.android.network.bean;

/**
 * 包 5001: 排名列表中的一行
 */
public class Package5001 {

	private String code;
	private String name;
	private byte decimalNum;
	private int ratio;
	private int rank;
	private int rate;
	/**
	 * Spelled lastestPrice, with the matching setter setLastestPrice.
	 */
	private int lastestPrice;

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDecimalNum(byte decimalNum) {
		this.decimalNum = decimalNum;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public void setLastestPrice(int lastestPrice) {
		this.lastestPrice = lastestPrice;
	}
}

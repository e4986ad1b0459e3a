/*
 * Write-only holder for one list row: code, name, decimal count, latest price, ratio and rate,
 * each set unchanged.
 */
package com.elveza.android.network.bean;

/**
 * 包 5002: 列表中的一行
 */
public class Package5002 {

	private String code;
	private String name;
	private byte decimalNum;
	private int latestPrice;
	private int ratio;
	/**
	 * ratio and rate are separate ints, each with its own setter.
	 */
	private int rate;

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDecimalNum(byte decimalNum) {
		this.decimalNum = decimalNum;
	}

	public void setLatestPrice(int latestPrice) {
		this.latestPrice = latestPrice;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}
}

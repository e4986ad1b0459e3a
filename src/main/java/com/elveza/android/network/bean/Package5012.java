/*
 * Write-only holder for one list row that mixes types. Price, delta rate and the three dd values
 * are Strings, while the request type, count, decimal number and day counts are ints.
 */
package com.elveza.android.network.bean;

/**
 * 包 5012: DDE 列表中的一行
 */
public class Package5012 {

	private int reqType;
	/**
	 * Spelled totcalCnt, with the setter setTotcalCnt.
	 */
	private int totcalCnt;
	private String code;
	private String name;
	private int decimalNum;
	/**
	 * Stores whatever text the decoder produced; nothing here parses it, and an unset value stays
	 * null.
	 */
	private String price;
	private String deltaRate;
	private String ddx;
	private String ddy;
	private String ddz;
	/**
	 * Three separate ints for the continuous, five-day and ten-day counts.
	 */
	private int continueDaysRed;
	private int fiveDaysRed;
	private int tenDaysRed;

	public void setReqType(int reqType) {
		this.reqType = reqType;
	}

	public void setTotcalCnt(int totcalCnt) {
		this.totcalCnt = totcalCnt;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDecimalNum(int decimalNum) {
		this.decimalNum = decimalNum;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setDeltaRate(String deltaRate) {
		this.deltaRate = deltaRate;
	}

	public void setDdx(String ddx) {
		this.ddx = ddx;
	}

	public void setDdy(String ddy) {
		this.ddy = ddy;
	}

	public void setDdz(String ddz) {
		this.ddz = ddz;
	}

	public void setContinueDaysRed(int continueDaysRed) {
		this.continueDaysRed = continueDaysRed;
	}

	public void setFiveDaysRed(int fiveDaysRed) {
		this.fiveDaysRed = fiveDaysRed;
	}

	public void setTenDaysRed(int tenDaysRed) {
		this.tenDaysRed = tenDaysRed;
	}
}

/*
 * Holds decoded basic stock info. All seven fields have setters, while only the decimal count and
 * the two price limits have getters.
 */
package com.elveza.android.network.bean;

/**
 * 包 2200: 基本信息 (代码、名称、类型、小数位数、总股本、涨停价、跌停价)
 */
public class Package2200 {

	private String code;
	private String name;
	private byte type;
	private byte dec;
	private int total;
	private int upStop;
	/**
	 * Like upStop, it stays 0 if never set, and it is returned exactly as stored.
	 */
	private int downStop;

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void setDec(byte dec) {
		this.dec = dec;
	}

	public byte getDec() {
		return dec;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setUpStop(int upStop) {
		this.upStop = upStop;
	}

	public int getUpStop() {
		return upStop;
	}

	public void setDownStop(int downStop) {
		this.downStop = downStop;
	}

	public int getDownStop() {
		return downStop;
	}
}

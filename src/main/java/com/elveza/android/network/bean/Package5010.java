/*
 * Write-only holder for one inflow row: code, name, int decimal count and kind, a long inflow
 * amount, and a rise rate and day count as ints.
 */
package com.elveza.android.network.bean;

/**
 * 包 5010: 资金流入列表中的一行
 */
public class Package5010 {

	private String code;
	private String name;
	private int decimalNum;
	private int kind;
	/**
	 * A long, the only field here wider than int.
	 */
	private long flowIn;
	private int upRate;
	private int upDays;

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDecimalNum(int decimalNum) {
		this.decimalNum = decimalNum;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void setFlowIn(long flowIn) {
		this.flowIn = flowIn;
	}

	public void setUpRate(int upRate) {
		this.upRate = upRate;
	}

	public void setUpDays(int upDays) {
		this.upDays = upDays;
	}
}

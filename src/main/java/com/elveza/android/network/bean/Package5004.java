/*
 * Write-only holder for a money-flow record. It keeps net figures and ranks for one, three and ten
 * days as ints, plus four in amounts, four out amounts and a call-auction amount as longs. Each
 * setter stores its value unchanged.
 */
package com.elveza.android.network.bean;

/**
 * 包 5004: 资金流向
 */
public class Package5004 {

	private byte decimalNum;
	private int oneDayNet;
	private int threeDayNet;
	private int tenDayNet;
	/**
	 * Longs rather than ints, so amounts beyond about 2.1 billion fit without overflow.
	 */
	private long superIn;
	private long bigIn;
	private long mediumIn;
	private long smallIn;
	/**
	 * Each Out field mirrors an In field of the same width, so a net figure per size can be taken
	 * as In minus Out; for example, 500 in and 300 out give 200.
	 */
	private long superOut;
	private long bigOut;
	private long mediumOut;
	private long smallOut;
	private long callAuction;
	/**
	 * Ranks are ints like the net values, kept separately for each period.
	 */
	private int oneDayRank;
	private int threeDayRank;
	private int tenDayRank;

	public void setDecimalNum(byte decimalNum) {
		this.decimalNum = decimalNum;
	}

	public void setOneDayNet(int oneDayNet) {
		this.oneDayNet = oneDayNet;
	}

	public void setThreeDayNet(int threeDayNet) {
		this.threeDayNet = threeDayNet;
	}

	public void setTenDayNet(int tenDayNet) {
		this.tenDayNet = tenDayNet;
	}

	public void setSuperIn(long superIn) {
		this.superIn = superIn;
	}

	public void setBigIn(long bigIn) {
		this.bigIn = bigIn;
	}

	public void setMediumIn(long mediumIn) {
		this.mediumIn = mediumIn;
	}

	public void setSmallIn(long smallIn) {
		this.smallIn = smallIn;
	}

	public void setSuperOut(long superOut) {
		this.superOut = superOut;
	}

	public void setBigOut(long bigOut) {
		this.bigOut = bigOut;
	}

	public void setMediumOut(long mediumOut) {
		this.mediumOut = mediumOut;
	}

	public void setSmallOut(long smallOut) {
		this.smallOut = smallOut;
	}

	public void setCallAuction(long callAuction) {
		this.callAuction = callAuction;
	}

	public void setOneDayRank(int oneDayRank) {
		this.oneDayRank = oneDayRank;
	}

	public void setThreeDayRank(int threeDayRank) {
		this.threeDayRank = threeDayRank;
	}

	public void setTenDayRank(int tenDayRank) {
		this.tenDayRank = tenDayRank;
	}
}

/*
 * Write-only holder for one decoded quote: seventeen integer fields, each with a setter that
 * stores the value as given. There are no getters, checks or scaling here, and every field reads 0
 * until its setter runs.
 */
package com.elveza.android.network.bean;

/**
 * 包 3204: 报价
 */
public class Package3204 {

	/**
	 * All the prices here are ints, so fractional values must already arrive scaled to whole
	 * numbers.
	 */
	private int newPrice;
	private int openPrice;
	private int buyIn;
	private int sellPrice;
	private int transactionNum;
	private int ownNum;
	private int upPrice;
	private int downPrice;
	private int averagePrice;
	private int yesterdayCleanPrice;
	private int buyNum;
	private int sellNum;
	private int dayAddNum;
	/**
	 * inPlate and outPlate are separate ints. Nothing here keeps them consistent with each other
	 * or with any total.
	 */
	private int inPlate;
	private int outPlate;
	private int transactionPrice;
	/**
	 * Set last in the setter list, but nothing in this class needs the setters called in any
	 * order.
	 */
	private int totalCnt;

	public void setNewPrice(int newPrice) {
		this.newPrice = newPrice;
	}

	public void setOpenPrice(int openPrice) {
		this.openPrice = openPrice;
	}

	public void setBuyIn(int buyIn) {
		this.buyIn = buyIn;
	}

	public void setSellPrice(int sellPrice) {
		this.sellPrice = sellPrice;
	}

	public void setTransactionNum(int transactionNum) {
		this.transactionNum = transactionNum;
	}

	public void setOwnNum(int ownNum) {
		this.ownNum = ownNum;
	}

	public void setUpPrice(int upPrice) {
		this.upPrice = upPrice;
	}

	public void setDownPrice(int downPrice) {
		this.downPrice = downPrice;
	}

	public void setAveragePrice(int averagePrice) {
		this.averagePrice = averagePrice;
	}

	public void setYesterdayCleanPrice(int yesterdayCleanPrice) {
		this.yesterdayCleanPrice = yesterdayCleanPrice;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public void setSellNum(int sellNum) {
		this.sellNum = sellNum;
	}

	public void setDayAddNum(int dayAddNum) {
		this.dayAddNum = dayAddNum;
	}

	public void setInPlate(int inPlate) {
		this.inPlate = inPlate;
	}

	public void setOutPlate(int outPlate) {
		this.outPlate = outPlate;
	}

	public void setTransactionPrice(int transactionPrice) {
		this.transactionPrice = transactionPrice;
	}

	public void setTotalCnt(int totalCnt) {
		this.totalCnt = totalCnt;
	}
}

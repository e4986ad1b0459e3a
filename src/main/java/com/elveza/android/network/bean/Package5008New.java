/*
 * Write-only holder pairing a board with one stock. Each side has a code, a name, an int decimal
 * count and an int delta rate, all stored unchanged.
 */
package com.elveza.android.network.bean;

/**
 * 包 5008: 所属板块与领涨股
 */
public class Package5008New {

	private String bkCode;
	private String bkName;
	/**
	 * Each side carries its own decimal count, so the board and the stock need not share one.
	 */
	private int bkDecNum;
	private int bkDeltaRate;
	private String stockCode;
	private String stockName;
	private int stockDecNum;
	private int stockDeltaRate;

	public void setBkCode(String bkCode) {
		this.bkCode = bkCode;
	}

	public void setBkName(String bkName) {
		this.bkName = bkName;
	}

	public void setBkDecNum(int bkDecNum) {
		this.bkDecNum = bkDecNum;
	}

	public void setBkDeltaRate(int bkDeltaRate) {
		this.bkDeltaRate = bkDeltaRate;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public void setStockDecNum(int stockDecNum) {
		this.stockDecNum = stockDecNum;
	}

	public void setStockDeltaRate(int stockDeltaRate) {
		this.stockDeltaRate = stockDeltaRate;
	}
}

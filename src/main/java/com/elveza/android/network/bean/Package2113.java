/*
 * Holds one decoded row of a stock list: code and name strings, a decimal count, an announcement
 * flag and fourteen integer market figures. Every field has a setter that stores the value
 * unchanged. Twelve fields also have getters; the other six can only be written through this
 * class. Nothing here scales, validates or range-checks, so values read back are exactly those
 * written.
 */
package com.elveza.android.network.bean;

/**
 * 包 2113: 股票列表中的一行
 */
public class Package2113 {

	private String code;
	private String name;
	/**
	 * Kept beside the integers so a reader has the decimal count that came with this row.
	 */
	private byte decimalNum;
	/**
	 * The only boolean here; it stays false until set, and it has no getter.
	 */
	private boolean hasAnnouncement;
	private int currentPrice;
	private int rate;
	private int delta;
	private int change;
	/**
	 * An int, so it cannot hold a volume above 2,147,483,647.
	 */
	private int totalTradeVolume;
	private int highPrice;
	private int lowPrice;
	private int growSpeed;
	private int PE;
	private int yesterdayLaterPrice;
	private int dayAddNum;
	private int ownNum;
	private int yesterdayCleanPrice;
	/**
	 * Like the four fields above it, it has no getter and stays 0 until set.
	 */
	private int totalCnt;

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setDecimalNum(byte decimalNum) {
		this.decimalNum = decimalNum;
	}

	public byte getDecimalNum() {
		return decimalNum;
	}

	public void setHasAnnouncement(boolean hasAnnouncement) {
		this.hasAnnouncement = hasAnnouncement;
	}

	public void setCurrentPrice(int currentPrice) {
		this.currentPrice = currentPrice;
	}

	public int getCurrentPrice() {
		return currentPrice;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public int getRate() {
		return rate;
	}

	public void setDelta(int delta) {
		this.delta = delta;
	}

	public int getDelta() {
		return delta;
	}

	public void setChange(int change) {
		this.change = change;
	}

	public int getChange() {
		return change;
	}

	public void setTotalTradeVolume(int totalTradeVolume) {
		this.totalTradeVolume = totalTradeVolume;
	}

	public int getTotalTradeVolume() {
		return totalTradeVolume;
	}

	public void setHighPrice(int highPrice) {
		this.highPrice = highPrice;
	}

	public int getHighPrice() {
		return highPrice;
	}

	public void setLowPrice(int lowPrice) {
		this.lowPrice = lowPrice;
	}

	public int getLowPrice() {
		return lowPrice;
	}

	public void setGrowSpeed(int growSpeed) {
		this.growSpeed = growSpeed;
	}

	public int getGrowSpeed() {
		return growSpeed;
	}

	public void setPE(int PE) {
		this.PE = PE;
	}

	public int getPE() {
		return PE;
	}

	public void setYesterdayLaterPrice(int yesterdayLaterPrice) {
		this.yesterdayLaterPrice = yesterdayLaterPrice;
	}

	public void setDayAddNum(int dayAddNum) {
		this.dayAddNum = dayAddNum;
	}

	public void setOwnNum(int ownNum) {
		this.ownNum = ownNum;
	}

	public void setYesterdayCleanPrice(int yesterdayCleanPrice) {
		this.yesterdayCleanPrice = yesterdayCleanPrice;
	}

	public void setTotalCnt(int totalCnt) {
		this.totalCnt = totalCnt;
	}
}

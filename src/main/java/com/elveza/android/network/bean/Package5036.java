/*
 * Carries one futures quote as sixteen int fields, each with a setter that stores the value
 * unchanged and a getter that returns it. Nothing here parses, scales or checks values; the code
 * that fills the object fixes the units, and any reader turning a price back into a decimal must
 * undo the same scaling.
 */
package com.elveza.android.network.bean;

/**
 * 包 5036: 期货报价 (价格为放大后的整数)
 */
public class Package5036 {

	/**
	 * Every field starts at 0 and stays 0 until its setter runs, so a reader cannot tell an unset
	 * price from a real zero.
	 */
	private int newPrice;
	private int oldPrice;
	private int openPrice;
	private int highPrice;
	private int lowPrice;
	/**
	 * upPrice and downPrice are stored apart from highPrice and lowPrice, and no setter checks
	 * that either pair is ordered.
	 */
	private int upPrice;
	private int downPrice;
	private int buyPrice;
	private int sellPrice;
	private int buyAmount;
	private int sellAmount;
	private int settle;
	private int yesterdaySettle;
	/**
	 * volume, hold and guben are plain ints like the prices, so a value above Integer.MAX_VALUE
	 * cannot be stored here; the filler must narrow it before calling the setter.
	 */
	private int volume;
	private int hold;
	private int guben;

	public void setNewPrice(int newPrice) {
		this.newPrice = newPrice;
	}

	public int getNewPrice() {
		return newPrice;
	}

	public void setOldPrice(int oldPrice) {
		this.oldPrice = oldPrice;
	}

	public int getOldPrice() {
		return oldPrice;
	}

	public void setOpenPrice(int openPrice) {
		this.openPrice = openPrice;
	}

	public int getOpenPrice() {
		return openPrice;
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

	public void setUpPrice(int upPrice) {
		this.upPrice = upPrice;
	}

	public int getUpPrice() {
		return upPrice;
	}

	public void setDownPrice(int downPrice) {
		this.downPrice = downPrice;
	}

	public int getDownPrice() {
		return downPrice;
	}

	public void setBuyPrice(int buyPrice) {
		this.buyPrice = buyPrice;
	}

	public int getBuyPrice() {
		return buyPrice;
	}

	public void setSellPrice(int sellPrice) {
		this.sellPrice = sellPrice;
	}

	public int getSellPrice() {
		return sellPrice;
	}

	public void setBuyAmount(int buyAmount) {
		this.buyAmount = buyAmount;
	}

	public int getBuyAmount() {
		return buyAmount;
	}

	public void setSellAmount(int sellAmount) {
		this.sellAmount = sellAmount;
	}

	public int getSellAmount() {
		return sellAmount;
	}

	public void setSettle(int settle) {
		this.settle = settle;
	}

	public int getSettle() {
		return settle;
	}

	public void setYesterdaySettle(int yesterdaySettle) {
		this.yesterdaySettle = yesterdaySettle;
	}

	public int getYesterdaySettle() {
		return yesterdaySettle;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public int getVolume() {
		return volume;
	}

	public void setHold(int hold) {
		this.hold = hold;
	}

	public int getHold() {
		return hold;
	}

	public void setGuben(int guben) {
		this.guben = guben;
	}

	public int getGuben() {
		return guben;
	}
}

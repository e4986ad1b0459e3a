/*
 * Carries one index quote panel as preformatted text plus int colours for three of the prices;
 * setters store values unchanged and getters return them, with no parsing or checks.
 */
package com.elveza.android.network.bean;

/**
 * 包 5049: 指数报价面板 (已格式化的文字与颜色; 涨、跌、平家数)
 */
public class Package5049 {

	/**
	 * Text fields start null until set, so a view must handle a missing value itself.
	 */
	private String openPrice;
	private String maxPrice;
	private String minPrice;
	private String closePrice;
	private String totalCount;
	private String totalMoney;
	/**
	 * The three counts are strings, so summing them for a total needs parsing first, and nothing
	 * here checks that they hold digits.
	 */
	private String upCount;
	private String downCount;
	private String flatCount;
	private String amplitude;
	/**
	 * Only openPrice, maxPrice and minPrice have colours; closePrice, amplitude, the totals and
	 * the counts do not, and each colour is 0 until set.
	 */
	private int openPriceColor;
	private int maxPriceColor;
	private int minPriceColor;

	public void setOpenPrice(String openPrice) {
		this.openPrice = openPrice;
	}

	public String getOpenPrice() {
		return openPrice;
	}

	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}

	public String getMaxPrice() {
		return maxPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public void setClosePrice(String closePrice) {
		this.closePrice = closePrice;
	}

	public String getClosePrice() {
		return closePrice;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setUpCount(String upCount) {
		this.upCount = upCount;
	}

	public String getUpCount() {
		return upCount;
	}

	public void setDownCount(String downCount) {
		this.downCount = downCount;
	}

	public String getDownCount() {
		return downCount;
	}

	public void setFlatCount(String flatCount) {
		this.flatCount = flatCount;
	}

	public String getFlatCount() {
		return flatCount;
	}

	public void setAmplitude(String amplitude) {
		this.amplitude = amplitude;
	}

	public String getAmplitude() {
		return amplitude;
	}

	/**
	 * The colour int is kept as given; its meaning is fixed by whoever fills and draws the panel.
	 */
	public void setOpenPriceColor(int openPriceColor) {
		this.openPriceColor = openPriceColor;
	}

	public int getOpenPriceColor() {
		return openPriceColor;
	}

	public void setMaxPriceColor(int maxPriceColor) {
		this.maxPriceColor = maxPriceColor;
	}

	public int getMaxPriceColor() {
		return maxPriceColor;
	}

	public void setMinPriceColor(int minPriceColor) {
		this.minPriceColor = minPriceColor;
	}

	public int getMinPriceColor() {
		return minPriceColor;
	}
}

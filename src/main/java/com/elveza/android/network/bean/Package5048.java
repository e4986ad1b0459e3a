/*
 * Carries one stock quote panel whose values arrive already formatted as text, plus int colours
 * for ten of them. Setters store values as given and getters return them; the class does no
 * formatting, parsing or validation, so a view puts each text field straight into a label and
 * applies the matching colour where one exists.
 */
package com.elveza.android.network.bean;

/**
 * 包 5048: 个股报价面板 (已格式化的文字与颜色)
 */
public class Package5048 {

	/**
	 * Text fields start null and stay null until set, so a view showing them must handle null
	 * itself.
	 */
	private String maxPrice;
	private String minPrice;
	private String openPrice;
	private String avgPrice;
	private String upStopPrice;
	private String downStopPrice;
	private String totalCount;
	private String totalMoney;
	private String inVol;
	private String outVol;
	/**
	 * From changeHand down to shiJin the twelve text fields have no colour partner, so a view has
	 * to choose their colour on its own.
	 */
	private String changeHand;
	/**
	 * LB, PE and PEStatic keep upper-case names, so their accessors are setLB/getLB, setPE/getPE
	 * and setPEStatic/getPEStatic; callers must use these spellings exactly.
	 */
	private String LB;
	private String PE;
	private String PEStatic;
	private String gains;
	private String season;
	/**
	 * Capitalisation differs between liutongguben and liuTongShiZhi, so the accessors are
	 * getLiutongguben but getLiuTongShiZhi; renaming one to match the other breaks every caller.
	 */
	private String zongguben;
	private String liutongguben;
	private String zongshizhi;
	private String liuTongShiZhi;
	private String moneyPerStock;
	private String shiJin;
	/**
	 * The ten colour fields pair one to one with the first ten text fields, maxPrice through
	 * outVol, in the same order; each is 0 until set.
	 */
	private int maxPriceColor;
	private int minPriceColor;
	private int openPriceColor;
	private int avgPriceColor;
	private int upStopPriceColor;
	private int downStopPriceColor;
	private int totalCountColor;
	private int totalMoneyColor;
	private int inVolColor;
	private int outVolColor;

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

	public void setOpenPrice(String openPrice) {
		this.openPrice = openPrice;
	}

	public String getOpenPrice() {
		return openPrice;
	}

	public void setAvgPrice(String avgPrice) {
		this.avgPrice = avgPrice;
	}

	public String getAvgPrice() {
		return avgPrice;
	}

	public void setUpStopPrice(String upStopPrice) {
		this.upStopPrice = upStopPrice;
	}

	public String getUpStopPrice() {
		return upStopPrice;
	}

	public void setDownStopPrice(String downStopPrice) {
		this.downStopPrice = downStopPrice;
	}

	public String getDownStopPrice() {
		return downStopPrice;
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

	public void setInVol(String inVol) {
		this.inVol = inVol;
	}

	public String getInVol() {
		return inVol;
	}

	public void setOutVol(String outVol) {
		this.outVol = outVol;
	}

	public String getOutVol() {
		return outVol;
	}

	public void setChangeHand(String changeHand) {
		this.changeHand = changeHand;
	}

	public String getChangeHand() {
		return changeHand;
	}

	/**
	 * The parameter shares the field's name, so this.LB is needed; without it the assignment would
	 * only rewrite the parameter.
	 */
	public void setLB(String LB) {
		this.LB = LB;
	}

	public String getLB() {
		return LB;
	}

	public void setPE(String PE) {
		this.PE = PE;
	}

	public String getPE() {
		return PE;
	}

	public void setPEStatic(String PEStatic) {
		this.PEStatic = PEStatic;
	}

	public String getPEStatic() {
		return PEStatic;
	}

	public void setGains(String gains) {
		this.gains = gains;
	}

	public String getGains() {
		return gains;
	}

	public void setSeason(String season) {
		this.season = season;
	}

	public String getSeason() {
		return season;
	}

	public void setZongguben(String zongguben) {
		this.zongguben = zongguben;
	}

	public String getZongguben() {
		return zongguben;
	}

	public void setLiutongguben(String liutongguben) {
		this.liutongguben = liutongguben;
	}

	public String getLiutongguben() {
		return liutongguben;
	}

	public void setZongshizhi(String zongshizhi) {
		this.zongshizhi = zongshizhi;
	}

	public String getZongshizhi() {
		return zongshizhi;
	}

	public void setLiuTongShiZhi(String liuTongShiZhi) {
		this.liuTongShiZhi = liuTongShiZhi;
	}

	public String getLiuTongShiZhi() {
		return liuTongShiZhi;
	}

	public void setMoneyPerStock(String moneyPerStock) {
		this.moneyPerStock = moneyPerStock;
	}

	public String getMoneyPerStock() {
		return moneyPerStock;
	}

	public void setShiJin(String shiJin) {
		this.shiJin = shiJin;
	}

	public String getShiJin() {
		return shiJin;
	}

	/**
	 * The colour int is stored unchanged; what it encodes is decided by the code that fills and
	 * draws the panel, not here.
	 */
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

	public void setOpenPriceColor(int openPriceColor) {
		this.openPriceColor = openPriceColor;
	}

	public int getOpenPriceColor() {
		return openPriceColor;
	}

	public void setAvgPriceColor(int avgPriceColor) {
		this.avgPriceColor = avgPriceColor;
	}

	public int getAvgPriceColor() {
		return avgPriceColor;
	}

	public void setUpStopPriceColor(int upStopPriceColor) {
		this.upStopPriceColor = upStopPriceColor;
	}

	public int getUpStopPriceColor() {
		return upStopPriceColor;
	}

	public void setDownStopPriceColor(int downStopPriceColor) {
		this.downStopPriceColor = downStopPriceColor;
	}

	public int getDownStopPriceColor() {
		return downStopPriceColor;
	}

	public void setTotalCountColor(int totalCountColor) {
		this.totalCountColor = totalCountColor;
	}

	public int getTotalCountColor() {
		return totalCountColor;
	}

	public void setTotalMoneyColor(int totalMoneyColor) {
		this.totalMoneyColor = totalMoneyColor;
	}

	public int getTotalMoneyColor() {
		return totalMoneyColor;
	}

	public void setInVolColor(int inVolColor) {
		this.inVolColor = inVolColor;
	}

	public int getInVolColor() {
		return inVolColor;
	}

	/**
	 * outVolColor is the last colour; giving another text field a colour means adding a field with
	 * its own setter and getter, since nothing maps text to colour automatically.
	 */
	public void setOutVolColor(int outVolColor) {
		this.outVolColor = outVolColor;
	}

	public int getOutVolColor() {
		return outVolColor;
	}
}

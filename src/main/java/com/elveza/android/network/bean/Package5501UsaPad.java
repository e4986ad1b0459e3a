/*
 * Holds already formatted strings and int colors for a quote detail display; each setter stores
 * its argument as is and each getter returns the field unchanged, with no parsing or formatting
 * here. Every String field starts as "—", so any value a caller never sets reads back as a dash
 * instead of null. The two public nine-row grids, detailData and detailColor, have no accessors
 * and are read and written in place by callers.
 */
package com.elveza.android.network.bean;

public class Package5501UsaPad {
	/**
	 * sellPrice is reached through two accessor pairs, getSell/setSell and
	 * getSellPrice/setSellPrice, so whichever setter ran last decides what both getters return.
	 */
	private String sellPrice = "—"; // 卖一
	/**
	 * buyPrice likewise has two accessor pairs, getBuy/setBuy and getBuyPrice/setBuyPrice, sharing
	 * this one field.
	 */
	private String buyPrice = "—"; // 买一
	private String sellCount = "—"; // 卖一量
	private String buyCount = "—"; // 买一量
	private String avgPrice = "—"; // 均价
	private String closePrice = "—"; // 昨收
	private String openPrice = "—"; // 今开
	private String highPrice = "—"; // 最高
	private String lowPrice = "—"; //最低
	
	private String amount = "—"; // 总量
	private String money = "—"; // 总金额
	
	private String outer = "—"; // 外盘
	private String inner = "—"; // 内盘
	
	private String changeHand = "—"; //换手
	
	private String PE = "—"; // 市盈率
	private String shouYi = "—";
	private String zichan = "—";//净资产
	
	private String zongGuben = "—";
	private String zongZhi = "—";
	private String liuTongGu = "—";
	private String liuZhi = "—";

	/**
	 * Starts at 0 and is stored as given by setDecLen, with no range check, so negative values are
	 * kept too.
	 */
	private int decLen = 0;
	
	/**
	 * These five colors have no initializer, so they start at 0, unlike buyColor and sellColor,
	 * which start at -1; a caller that never sets them reads 0, not -1.
	 */
	private int avgPriceColor, closePriceColor, openPriceColor, highPriceColor, lowPriceColor;
	
	/**
	 * Nine rows of four strings each: in every row the first three entries start as "—" and the
	 * fourth as "0". The row count matches detailColor, which also has nine rows.
	 */
	public String[][] detailData = {{"—","—","—","0"}, {"—","—","—","0"}, {"—","—","—","0"}, {"—","—","—","0"},
			{"—","—","—","0"}, {"—","—","—","0"}, {"—","—","—","0"}, {"—","—","—","0"}, {"—","—","—","0"}};
	
	/**
	 * Nine rows of three ints, each starting at -1, the int whose bits are 0xFFFFFFFF; each row is
	 * one entry shorter than its detailData row.
	 */
	public int[][] detailColor = {{-1, -1, -1}, {-1, -1, -1}, {-1, -1, -1},
            {-1, -1, -1}, {-1, -1, -1}, {-1, -1, -1}, {-1, -1, -1}, {-1, -1, -1}, {-1, -1, -1}};
	
	/**
	 * Starts at -1, the same value the detailColor grid starts with.
	 */
	private int buyColor = -1;
	private int sellColor = -1;
	public String getSell() {
		return sellPrice;
	}
	public void setSell(String sell) {
		this.sellPrice = sell;
	}
	public String getBuy() {
		return buyPrice;
	}
	public void setBuy(String buy) {
		this.buyPrice = buy;
	}
	public String getAvgPrice() {
		return avgPrice;
	}
	public void setAvgPrice(String avgPrice) {
		this.avgPrice = avgPrice;
	}
	public String getOpenPrice() {
		return openPrice;
	}
	public void setOpenPrice(String openPrice) {
		this.openPrice = openPrice;
	}
	public String getHighPrice() {
		return highPrice;
	}
	public void setHighPrice(String highPrice) {
		this.highPrice = highPrice;
	}
	public String getLowPrice() {
		return lowPrice;
	}
	public void setLowPrice(String lowPrice) {
		this.lowPrice = lowPrice;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getInner() {
		return inner;
	}
	/**
	 * The parameter is named innerVolume, but the value lands in inner, the field that getInner
	 * returns.
	 */
	public void setInner(String innerVolume) {
		this.inner = innerVolume;
	}
	public String getChangeHand() {
		return changeHand;
	}
	public void setChangeHand(String changeHand) {
		this.changeHand = changeHand;
	}
	public String getPE() {
		return PE;
	}
	public void setPE(String pE) {
		PE = pE;
	}
	public String getShouYi() {
		return shouYi;
	}
	public void setShouYi(String shouYi) {
		this.shouYi = shouYi;
	}
	public String getZichan() {
		return zichan;
	}
	public void setZichan(String zichan) {
		this.zichan = zichan;
	}
	public String getZongGuben() {
		return zongGuben;
	}
	public void setZongGuben(String zongGuben) {
		this.zongGuben = zongGuben;
	}
	public String getZongZhi() {
		return zongZhi;
	}
	public void setZongZhi(String zongZhi) {
		this.zongZhi = zongZhi;
	}
	public String getLiuTongGu() {
		return liuTongGu;
	}
	public void setLiuTongGu(String liuTongGu) {
		this.liuTongGu = liuTongGu;
	}
	public String getLiuZhi() {
		return liuZhi;
	}
	public void setLiuZhi(String liuZhi) {
		this.liuZhi = liuZhi;
	}
	public int getBuyColor() {
		return buyColor;
	}
	public void setBuyColor(int buyColor) {
		this.buyColor = buyColor;
	}
	public int getSellColor() {
		return sellColor;
	}
	public void setSellColor(int sellColor) {
		this.sellColor = sellColor;
	}
	public String getSellPrice() {
		return sellPrice;
	}
	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}
	public String getBuyPrice() {
		return buyPrice;
	}
	public void setBuyPrice(String buyPrice) {
		this.buyPrice = buyPrice;
	}
	public String getSellCount() {
		return sellCount;
	}
	public void setSellCount(String sellCount) {
		this.sellCount = sellCount;
	}
	public String getBuyCount() {
		return buyCount;
	}
	public void setBuyCount(String buyCount) {
		this.buyCount = buyCount;
	}
	public String getClosePrice() {
		return closePrice;
	}
	public void setClosePrice(String closePrice) {
		this.closePrice = closePrice;
	}
	public String getOuter() {
		return outer;
	}
	public void setOuter(String outer) {
		this.outer = outer;
	}
	public int getDecLen() {
		return decLen;
	}
	public void setDecLen(int decLen) {
		this.decLen = decLen;
	}
	public int getAvgPriceColor() {
		return avgPriceColor;
	}
	public void setAvgPriceColor(int avgPriceColor) {
		this.avgPriceColor = avgPriceColor;
	}
	public int getClosePriceColor() {
		return closePriceColor;
	}
	public void setClosePriceColor(int closePriceColor) {
		this.closePriceColor = closePriceColor;
	}
	public int getOpenPriceColor() {
		return openPriceColor;
	}
	public void setOpenPriceColor(int openPriceColor) {
		this.openPriceColor = openPriceColor;
	}
	public int getHighPriceColor() {
		return highPriceColor;
	}
	public void setHighPriceColor(int highPriceColor) {
		this.highPriceColor = highPriceColor;
	}
	public int getLowPriceColor() {
		return lowPriceColor;
	}
	public void setLowPriceColor(int lowPriceColor) {
		this.lowPriceColor = lowPriceColor;
	}
}

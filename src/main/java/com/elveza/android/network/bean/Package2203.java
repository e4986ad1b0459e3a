/*
 * Holds quote figures for one security as ints and longs: price, volume, turnover, limit prices,
 * open, previous close, share capital, delta, rate and a few extra values. getStockInfo and
 * getWpStockInfo pack selected fields into int arrays by fixed position, so anything reading them
 * depends on those indices rather than on field names.
 */
package com.elveza.android.network.bean;

public class Package2203 {

	public Package2203() {
		super();
	}

	/**最新价*/
	int newPrice = 0;
	/**最新成交量*/
	int newAcount = 0;
	/**成交额*/
	int newTotal = 0;
	/**涨停价*/
	int upPrice = 0;
	/**跌停价*/
	int downPrice = 0;
	/**开盘价*/
	int openPrice = 0;
	/**昨日收盘价*/
	int oldPrice = 0;
	/**股本*/
	int guben = 0;
	/**
	 * These two fields appear only in their accessors and toString.
	 */
	int wb = 0;
	int lb = 0;

	public int getNewPrice() {
		return newPrice;
	}

	public void setNewPrice(int newPrice) {
		this.newPrice = newPrice;
	}

	public int getNewAcount() {
		return newAcount;
	}

	public void setNewAcount(int newAcount) {
		this.newAcount = newAcount;
	}

	public int getNewTotal() {
		return newTotal;
	}

	public void setNewTotal(int newTotal) {
		this.newTotal = newTotal;
	}

	public int getUpPrice() {
		return upPrice;
	}

	public void setUpPrice(int upPrice) {
		this.upPrice = upPrice;
	}

	public int getDownPrice() {
		return downPrice;
	}

	public void setDownPrice(int downPrice) {
		this.downPrice = downPrice;
	}

	public int getOpenPrice() {
		return openPrice;
	}

	public void setOpenPrice(int openPrice) {
		this.openPrice = openPrice;
	}

	public int getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(int oldPrice) {
		this.oldPrice = oldPrice;
	}

	public int getGuben() {
		return guben;
	}

	public void setGuben(int guben) {
		this.guben = guben;
	}

	public int getWb() {
		return wb;
	}

	public void setWb(int wb) {
		this.wb = wb;
	}

	public int getLb() {
		return lb;
	}

	public void setLb(int lb) {
		this.lb = lb;
	}

	@Override
	public String toString() {
		// Leaves out delta, rate, zongzhi, gangzhi, PE, shijin and wpGuben.
		return "Package2203 [newPrice=" + newPrice + ", newAcount="
				+ newAcount + ", newTotal=" + newTotal + ", upPrice="
				+ upPrice + ", downPrice=" + downPrice + ", openPrice="
				+ openPrice + ", oldPrice=" + oldPrice + ", guben=" + guben
				+ ", wb=" + wb + ", lb=" + lb + "]";
	}

	/**
	 * Of the two array getters, only getWpStockInfo includes these two fields.
	 */
	int delta = 0;
	int rate = 0;

	public int getDelta() {
		return delta;
	}

	public void setDelta(int delta) {
		this.delta = delta;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	/**
	 * Returns nine slots. Slot 0 is always 0, then open (1), upper limit (2), lower limit (3),
	 * latest price (4), turnover (5), previous close (6), latest volume (7) and guben (8). This
	 * order differs from the order the fields are declared in.
	 */
	public int[] getStockInfo(){
		return new int[] { 0,
						   openPrice,
					   	   upPrice,
						   downPrice, 
						   newPrice, 
						   newTotal, 
						   oldPrice, 
						   newAcount,
						   guben };
	}
	/**
	 * Returns ten slots. Slots 0 to 7 match getStockInfo, but slot 8 holds delta and slot 9 holds
	 * rate instead of guben.
	 */
	public int[] getWpStockInfo(){
		return new int[] { 0,
						   openPrice,
					   	   upPrice,
						   downPrice, 
						   newPrice, 
						   newTotal, 
						   oldPrice, 
						   newAcount,
						   delta,
						   rate 
		};
	}
	/**
	 * These fields have no initializers, so they start at 0.
	 */
	long zongzhi;
	long gangzhi;
	int PE;
	int shijin;
	long wpGuben;// 股本

	public long getZongzhi() {
		return zongzhi;
	}

	public void setZongzhi(long zongzhi) {
		this.zongzhi = zongzhi;
	}

	public long getGangzhi() {
		return gangzhi;
	}

	public void setGangzhi(long gangzhi) {
		this.gangzhi = gangzhi;
	}

	public int getPE() {
		return PE;
	}

	public void setPE(int pE) {
		PE = pE;
	}

	public int getShijin() {
		return shijin;
	}

	public void setShijin(int shijin) {
		this.shijin = shijin;
	}

	/**
	 * Widens the long to double. Values above 2^53 may lose precision.
	 */
	public double getWpGuben() {
		return wpGuben;
	}

	public void setWpGuben(long wpGuben) {
		this.wpGuben = wpGuben;
	}

	
}

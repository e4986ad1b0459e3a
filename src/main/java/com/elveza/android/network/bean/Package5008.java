/*
 * Write-only holder for a quote bundle. It keeps a stock's own prices and counts, current and
 * close prices for five named pairs, and two board entries, each with a code, a name and an int
 * rate. Every field has a setter that stores the value unchanged. There are no getters or checks,
 * and unset ints stay 0 while unset strings stay null.
 */
package com.elveza.android.network.bean;

/**
 * 包 5008: 个股与所属板块、指数的报价
 */
public class Package5008 {

	private int newPrice;
	/**
	 * newAcount keeps this spelling, and its setter is setNewAcount.
	 */
	private int newAcount;
	private int newTotal;
	private int upPrice;
	private int downPrice;
	private int openPrice;
	private int oldPrice;
	/**
	 * guben, wb and lb are kept under these short names and, like the prices, are plain ints.
	 */
	private int guben;
	private int wb;
	private int lb;
	/**
	 * Each of the five pairs below holds a current and a close price. The change is not stored, so
	 * a reader derives it; for example, current 3100 and close 3000 give +100 in the same raw
	 * units.
	 */
	private int SZCurrentPrice;
	private int SZClosePrice;
	private int SCCurrentPrice;
	private int SCClosePrice;
	private int ZXBCurrentPrice;
	private int ZXBClosePrice;
	private int CYBCurrentPrice;
	private int CYBClosePrice;
	private int HS300CurrentPrice;
	private int HS300ClosePrice;
	/**
	 * Two board slots follow, each made of code, name and rate; the second slot uses the First
	 * prefix.
	 */
	private String belongBanKuaiCode;
	private String belongBanKuaiName;
	private int belongBanKuaiRate;
	private String belongBanKuaiFirstCode;
	private String belongBanKuaiFirstName;
	private int belongBanKuaiFirstRate;

	public void setNewPrice(int newPrice) {
		this.newPrice = newPrice;
	}

	public void setNewAcount(int newAcount) {
		this.newAcount = newAcount;
	}

	public void setNewTotal(int newTotal) {
		this.newTotal = newTotal;
	}

	public void setUpPrice(int upPrice) {
		this.upPrice = upPrice;
	}

	public void setDownPrice(int downPrice) {
		this.downPrice = downPrice;
	}

	public void setOpenPrice(int openPrice) {
		this.openPrice = openPrice;
	}

	public void setOldPrice(int oldPrice) {
		this.oldPrice = oldPrice;
	}

	public void setGuben(int guben) {
		this.guben = guben;
	}

	public void setWb(int wb) {
		this.wb = wb;
	}

	public void setLb(int lb) {
		this.lb = lb;
	}

	public void setSZCurrentPrice(int SZCurrentPrice) {
		this.SZCurrentPrice = SZCurrentPrice;
	}

	public void setSZClosePrice(int SZClosePrice) {
		this.SZClosePrice = SZClosePrice;
	}

	public void setSCCurrentPrice(int SCCurrentPrice) {
		this.SCCurrentPrice = SCCurrentPrice;
	}

	public void setSCClosePrice(int SCClosePrice) {
		this.SCClosePrice = SCClosePrice;
	}

	public void setZXBCurrentPrice(int ZXBCurrentPrice) {
		this.ZXBCurrentPrice = ZXBCurrentPrice;
	}

	public void setZXBClosePrice(int ZXBClosePrice) {
		this.ZXBClosePrice = ZXBClosePrice;
	}

	public void setCYBCurrentPrice(int CYBCurrentPrice) {
		this.CYBCurrentPrice = CYBCurrentPrice;
	}

	public void setCYBClosePrice(int CYBClosePrice) {
		this.CYBClosePrice = CYBClosePrice;
	}

	public void setHS300CurrentPrice(int HS300CurrentPrice) {
		this.HS300CurrentPrice = HS300CurrentPrice;
	}

	public void setHS300ClosePrice(int HS300ClosePrice) {
		this.HS300ClosePrice = HS300ClosePrice;
	}

	public void setBelongBanKuaiCode(String belongBanKuaiCode) {
		this.belongBanKuaiCode = belongBanKuaiCode;
	}

	public void setBelongBanKuaiName(String belongBanKuaiName) {
		this.belongBanKuaiName = belongBanKuaiName;
	}

	public void setBelongBanKuaiRate(int belongBanKuaiRate) {
		this.belongBanKuaiRate = belongBanKuaiRate;
	}

	public void setBelongBanKuaiFirstCode(String belongBanKuaiFirstCode) {
		this.belongBanKuaiFirstCode = belongBanKuaiFirstCode;
	}

	public void setBelongBanKuaiFirstName(String belongBanKuaiFirstName) {
		this.belongBanKuaiFirstName = belongBanKuaiFirstName;
	}

	public void setBelongBanKuaiFirstRate(int belongBanKuaiFirstRate) {
		this.belongBanKuaiFirstRate = belongBanKuaiFirstRate;
	}
}

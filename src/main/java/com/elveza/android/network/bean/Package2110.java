/*
 * Write-only holder for six integer quote statistics. Each setter stores its value as given, with
 * no scaling or range check here.
 */
package com.elveza.android.network.bean;

/**
 * 包 2110: 报价统计 (换手率、内外盘、市盈率、收益、季度)
 */
public class Package2110 {

	private int changeHand;
	private int intVol;
	private int outVol;
	private int peRatio;
	private int gains;
	private int season;

	public void setChangeHand(int changeHand) {
		this.changeHand = changeHand;
	}

	public void setIntVol(int intVol) {
		this.intVol = intVol;
	}

	public void setOutVol(int outVol) {
		this.outVol = outVol;
	}

	public void setPeRatio(int peRatio) {
		this.peRatio = peRatio;
	}

	public void setGains(int gains) {
		this.gains = gains;
	}

	public void setSeason(int season) {
		this.season = season;
	}
}

/*
 * Serializable quote snapshot holding raw int values (price, change, high, low, amount, turnover
 * rate, previous close), an int color for several of them, and display strings. The int and string
 * forms of a value are separate fields with plain setters, so a caller that updates one must
 * update the other itself. No setter derives or checks anything. clone() gives a field-by-field
 * copy, and because every field is an int or a String, later setter calls on the copy leave the
 * original unchanged.
 */
package com.elveza.android.stockdetail.bean;

import android.graphics.Color;

import java.io.Serializable;

/**
 * Implementing Cloneable is what lets Object.clone in clone() succeed; without it, that call
 * throws CloneNotSupportedException.
 */
public class StockGroupPriceData implements Cloneable, Serializable {

	private int newPrice = 0; // 价格

	private int deltaRate = 0; // 涨跌幅

	private int deltaPrice = 0;

	private int avgPrice = 0;
	
	private int lowPrice = 0;
	
	private int highPrice = 0;

	private int amount = 0;

	private int changeRate = 0;

	private int yesterdayClosePrice = 0;
	
	/**
	 * These three colors start at 0, while amountColor, openPriceColor and avgPriceColor start at
	 * -1.
	 */
	private int newPriceColor =0;
	
	private int lowPriceColor = 0;
	
	private int highPriceColor = 0;
	
	private int amountColor = -1;
	
	private int openPriceColor = -1;
	private int avgPriceColor = -1;
	//////////////////以下字段是display trans////////////////
	
	private String strNewPrice = "";
	/**
	 * All display strings start empty rather than null, so their getters return non-null text
	 * until a caller sets null.
	 */
	private String strDeltaRate = "";
	private String strDeltaPrice = "";
	private String strAvgPrice = "";//均价
	private String strLowPrice = "";
	private String strHighPrice = "";
	private String strAmount = ""; //成交量
	private String strChangeRate = ""; //换手率
	private String strYesterdayClosePrice = ""; //昨收  和 开盘价 在A/H 股中显示涨停和平盘,在其他的地方都是显示开盘 和 昨收.
	////////////////分时走势信息字段///////////
	private String chenjiaoE = ""; //成交额(元)
	private String shiyin = "";//收益率
	private String zongshizhi = "";
	private String liutongshizhi = "";
	private String strOpenPrice = "";///开盘价格 显示的内容
	private String shiJin = "";//昨收
	private String out = "" ;//外盘 需要处理这个值 例如 3264 --->3264  >10000 时显示 3.26W
	private String inner = "";// 内盘   3994 --->3.99K  >10000 时显示 3.99W
	/**
	 * The outer and inner volume colors are preset to red and green, so they hold a real color
	 * before any setter runs.
	 */
	private int outColor = Color.RED;//外盘
	private int innerColor = Color.GREEN;//内盘
	/**
	 * Has no initializer, so it is 0 until setDelLen is called.
	 */
	private int delLen;

	public int getNewPrice() {
		return newPrice;
	}

	/**
	 * Only the int is stored; strNewPrice keeps its old text until setStrNewPrice is also called.
	 */
	public void setNewPrice(int newPrice) {
		this.newPrice = newPrice;
	}

	public int getDeltaRate() {
		return deltaRate;
	}

	public void setDeltaRate(int deltaRate) {
		this.deltaRate = deltaRate;
	}

	public int getDeltaPrice() {
		return deltaPrice;
	}

	public void setDeltaPrice(int deltaPrice) {
		this.deltaPrice = deltaPrice;
	}

	public int getLowPrice() {
		return lowPrice;
	}

	public void setLowPrice(int lowPrice) {
		this.lowPrice = lowPrice;
	}

	/**
	 * The high and low setters accept any values; nothing keeps lowPrice at or below highPrice.
	 */
	public int getHighPrice() {
		return highPrice;
	}

	public void setHighPrice(int highPrice) {
		this.highPrice = highPrice;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getChangeRate() {
		return changeRate;
	}

	public void setChangeRate(int changeRate) {
		this.changeRate = changeRate;
	}

	public int getYesterdayClosePrice() {
		return yesterdayClosePrice;
	}

	public void setYesterdayClosePrice(int yesterdayClosePrice) {
		this.yesterdayClosePrice = yesterdayClosePrice;
	}

	public int getNewPriceColor() {
		return newPriceColor;
	}

	public void setNewPriceColor(int newPriceColor) {
		this.newPriceColor = newPriceColor;
	}

	public int getLowPriceColor() {
		return lowPriceColor;
	}

	public void setLowPriceColor(int lowPriceColor) {
		this.lowPriceColor = lowPriceColor;
	}

	public int getHighPriceColor() {
		return highPriceColor;
	}

	public void setHighPriceColor(int highPriceColor) {
		this.highPriceColor = highPriceColor;
	}

	public int getAmountColor() {
		return amountColor;
	}

	public void setAmountColor(int amountColor) {
		this.amountColor = amountColor;
	}

	public String getStrNewPrice() {
		return strNewPrice;
	}

	/**
	 * The text is stored as given, with no formatting and no check against newPrice.
	 */
	public void setStrNewPrice(String strNewPrice) {
		this.strNewPrice = strNewPrice;
	}

	public String getStrDeltaRate() {
		return strDeltaRate;
	}

	public void setStrDeltaRate(String strDeltaRate) {
		this.strDeltaRate = strDeltaRate;
	}

	public String getStrDeltaPrice() {
		return strDeltaPrice;
	}

	public void setStrDeltaPrice(String strDeltaPrice) {
		this.strDeltaPrice = strDeltaPrice;
	}

	public String getStrLowPrice() {
		return strLowPrice;
	}

	public void setStrLowPrice(String strLowPrice) {
		this.strLowPrice = strLowPrice;
	}

	public String getStrHighPrice() {
		return strHighPrice;
	}

	public void setStrHighPrice(String strHighPrice) {
		this.strHighPrice = strHighPrice;
	}

	public String getStrAmount() {
		return strAmount;
	}

	public void setStrAmount(String strAmount) {
		this.strAmount = strAmount;
	}

	public String getStrChangeRate() {
		return strChangeRate;
	}

	public void setStrChangeRate(String strChangeRate) {
		this.strChangeRate = strChangeRate;
	}

	public String getStrYesterdayClosePrice() {
		return strYesterdayClosePrice;
	}

	public void setStrYesterdayClosePrice(String strYesterdayClosePrice) {
		this.strYesterdayClosePrice = strYesterdayClosePrice;
	}

	public int getDelLen() {
		return delLen;
	}

	public void setDelLen(int delLen) {
		this.delLen = delLen;
	}
	public String getChenjiaoE() {
		return chenjiaoE;
	}

	public void setChenjiaoE(String chenjiaoE) {
		this.chenjiaoE = chenjiaoE;
	}

	public String getShiyin() {
		return shiyin;
	}

	public void setShiyin(String shiyin) {
		this.shiyin = shiyin;
	}

	public String getZongshizhi() {
		return zongshizhi;
	}

	public void setZongshizhi(String zongshizhi) {
		this.zongshizhi = zongshizhi;
	}

	public String getLiutongshizhi() {
		return liutongshizhi;
	}

	public void setLiutongshizhi(String liutongshizhi) {
		this.liutongshizhi = liutongshizhi;
	}

	/**
	 * Object.clone copies every field into a new instance; the Object return type means callers
	 * must cast to StockGroupPriceData.
	 */
	@Override
	public Object clone()throws CloneNotSupportedException{
		return super.clone();
	}

	public int getOpenPriceColor() {
		return openPriceColor;
	}

	public void setOpenPriceColor(int openPriceColor) {
		this.openPriceColor = openPriceColor;
	}

	public String getStrOpenPrice() {
		return strOpenPrice;
	}

	public void setStrOpenPrice(String strOpenPrice) {
		this.strOpenPrice = strOpenPrice;
	}

	public String getShiJin() {
		return shiJin;
	}

	public void setShiJin(String shiJin) {
		this.shiJin = shiJin;
	}

	public int getAvgPrice() {
		return avgPrice;
	}

	public void setAvgPrice(int avgPrice) {
		this.avgPrice = avgPrice;
	}

	public int getAvgPriceColor() {
		return avgPriceColor;
	}

	public void setAvgPriceColor(int avgPriceColor) {
		this.avgPriceColor = avgPriceColor;
	}

	public String getStrAvgPrice() {
		return strAvgPrice;
	}

	public void setStrAvgPrice(String strAvgPrice) {
		this.strAvgPrice = strAvgPrice;
	}

	/**
	 * out and inner are stored exactly as the caller formatted them; the thresholds described on
	 * their fields are not applied here.
	 */
	public String getOut() {
		return out;
	}

	public void setOut(String out) {
		this.out = out;
	}

	public String getInner() {
		return inner;
	}

	public void setInner(String inner) {
		this.inner = inner;
	}

	/**
	 * Colors are plain ints with no range check, so any value passed in is returned unchanged.
	 */
	public int getOutColor() {
		return outColor;
	}

	public void setOutColor(int outColor) {
		this.outColor = outColor;
	}

	public int getInnerColor() {
		return innerColor;
	}

	public void setInnerColor(int innerColor) {
		this.innerColor = innerColor;
	}
}

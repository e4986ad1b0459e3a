/*
 * Holds one quote snapshot for display: numeric values as ints, their display colors, and
 * separately kept display strings, plus some figures that exist only as strings. Every member is a
 * plain getter or setter over its own field, so no setter changes any other field; an int value
 * and its string form agree only if the caller sets both. Numbers start at 0 and strings empty,
 * most colors at -1, and the outer and inner colors at 0xffff0000 and 0xff00ff00. Copies come from
 * clone, and the object can be serialized because every field is an int or a String.
 */
package com.elveza.android.network.bean;

import java.io.Serializable;

/**
 * Cloneable is what lets the inherited Object.clone used in clone succeed; without it that call
 * throws CloneNotSupportedException.
 */
public class StockGroupPriceData implements Cloneable,Serializable
{
    //最新价
    private int newPrice =0;
    //涨跌幅数值
    private int deltaRate = 0;
    //涨跌额
    private int deltaPrice =0;
    //最低价
    private int lowPrice = 0;
    //最高价
    private int highPrice = 0;
    //总手
    private int amount = 0;
    //换手率
    private int changeRate = 0;
    //昨收
    private int yesterdayClosePrice = 0;

    //最新价的颜色
    private int newPriceColor = -1;
    //最低价
    private int lowPriceColor = -1;
    //最高价
    private int highPriceColor = -1;
    //总手的颜色
    private int amountColor = -1;
    //开仓价的颜色
    private int openPriceColor = -1;

    //以下变量都是对应的字符串
    //最新价
    private String strNewPrice = "";
    //涨跌幅数值
    private String strDeltaRate = "";
    //涨跌额
    private String strDeltaPrice = "";
    //最低价
    private String strLowPrice = "";
    //最高价
    private String strHighPrice = "";
    //总手
    private String strAmount = "";
    //换手率
    private String strChangeRate = "";
    //昨日结算价
    private String strYesterdayClosePrice = "";
    
    //成交额
    private String chenjiaoE = "";
    //市盈（动）
    private String shiyin = "";
    //总市值
    private String zongshizhi = "";
    //流通市值
    private String liutongshizhi = "";
    
    //开仓价
    private String strOpenPrice = "";
    //实金
    private String shiJin = "";
    //外盘
    private String out = "";
    //外盘的颜色
    private int outColor = 0xffff0000;
    //内盘
    private String inner = "";
    //内盘的颜色
    private int innerColor = 0xff00ff00;
    //内含价值
    private String inValue = "";
    //行权价格
    private String exePrice = "";
    //持仓
    private String chiCang = "";
    //剩余天数
    private String remainDays = "";


    
    //需要截去的长度
    private int delLen;
    /**
     * Returns the int exactly as set; the class does no scaling or formatting, so the unit is
     * whatever the caller stored.
     */
    public int getNewPrice()
    {
        return newPrice;
    }
    /**
     * Changes only the int; getStrNewPrice keeps returning the old text until setStrNewPrice is
     * called too.
     */
    public void setNewPrice(int newPrice)
    {
        this.newPrice = newPrice;
    }
    public int getDeltaRate()
    {
        return deltaRate;
    }
    public void setDeltaRate(int deltaRate)
    {
        this.deltaRate = deltaRate;
    }
    public int getDeltaPrice()
    {
        return deltaPrice;
    }
    public void setDeltaPrice(int deltaPrice)
    {
        this.deltaPrice = deltaPrice;
    }
    public int getLowPrice()
    {
        return lowPrice;
    }
    public void setLowPrice(int lowPrice)
    {
        this.lowPrice = lowPrice;
    }
    public int getHighPrice()
    {
        return highPrice;
    }
    public void setHighPrice(int highPrice)
    {
        this.highPrice = highPrice;
    }
    public int getAmount()
    {
        return amount;
    }
    public void setAmount(int amount)
    {
        this.amount = amount;
    }
    public int getChangeRate()
    {
        return changeRate;
    }
    public void setChangeRate(int changeRate)
    {
        this.changeRate = changeRate;
    }
    
    public int getYesterdayClosePrice()
    {
        return yesterdayClosePrice;
    }
    public void setYesterdayClosePrice(int yesterdayClosePrice)
    {
        this.yesterdayClosePrice = yesterdayClosePrice;
    }
    /**
     * Colors are plain ints with no range check; the price colors start at -1 until a setter
     * replaces them.
     */
    public int getNewPriceColor()
    {
        return newPriceColor;
    }
    public void setNewPriceColor(int newPriceColor)
    {
        this.newPriceColor = newPriceColor;
    }
    public int getLowPriceColor()
    {
        return lowPriceColor;
    }
    public void setLowPriceColor(int lowPriceColor)
    {
        this.lowPriceColor = lowPriceColor;
    }
    public int getHighPriceColor()
    {
        return highPriceColor;
    }
    public void setHighPriceColor(int highPriceColor)
    {
        this.highPriceColor = highPriceColor;
    }
    public int getAmountColor()
    {
        return amountColor;
    }
    public void setAmountColor(int amountColor)
    {
        this.amountColor = amountColor;
    }
    /**
     * Starts as the empty string rather than null, so a caller that never set it can still call
     * String methods on the result.
     */
    public String getStrNewPrice()
    {
        return strNewPrice;
    }
    /**
     * Stores the reference as given, so passing null replaces the empty default with null.
     */
    public void setStrNewPrice(String strNewPrice)
    {
        this.strNewPrice = strNewPrice;
    }
    public String getStrDeltaRate()
    {
        return strDeltaRate;
    }
    public void setStrDeltaRate(String strDeltaRate)
    {
        this.strDeltaRate = strDeltaRate;
    }
    public String getStrDeltaPrice()
    {
        return strDeltaPrice;
    }
    public void setStrDeltaPrice(String strDeltaPrice)
    {
        this.strDeltaPrice = strDeltaPrice;
    }
    public String getStrLowPrice()
    {
        return strLowPrice;
    }
    public void setStrLowPrice(String strLowPrice)
    {
        this.strLowPrice = strLowPrice;
    }
    public String getStrHighPrice()
    {
        return strHighPrice;
    }
    public void setStrHighPrice(String strHighPrice)
    {
        this.strHighPrice = strHighPrice;
    }
    public String getStrAmount()
    {
        return strAmount;
    }
    public void setStrAmount(String strAmount)
    {
        this.strAmount = strAmount;
    }
    public String getStrChangeRate()
    {
        return strChangeRate;
    }
    public void setStrChangeRate(String strChangeRate)
    {
        this.strChangeRate = strChangeRate;
    }
    /**
     * Paired with getYesterdayClosePrice only by name; neither getter reads the other's field.
     */
    public String getStrYesterdayClosePrice()
    {
        return strYesterdayClosePrice;
    }
    public void setStrYesterdayClosePrice(String strYesterdayClosePrice)
    {
        this.strYesterdayClosePrice = strYesterdayClosePrice;
    }
    /**
     * The field has no initializer, so this is 0 until set; nothing else in this class reads it.
     */
    public int getDelLen()
    {
        return delLen;
    }
    public void setDelLen(int delLen)
    {
        this.delLen = delLen;
    }
    
    /**
     * This and the next three figures exist only as strings, with no int or color counterpart.
     */
    public String getChenjiaoE()
    {
        return chenjiaoE;
    }
    public void setChenjiaoE(String chenjiaoE)
    {
        this.chenjiaoE = chenjiaoE;
    }
    public String getShiyin()
    {
        return shiyin;
    }
    public void setShiyin(String shiyin)
    {
        this.shiyin = shiyin;
    }
    public String getZongshizhi()
    {
        return zongshizhi;
    }
    public void setZongshizhi(String zongshizhi)
    {
        this.zongshizhi = zongshizhi;
    }
    public String getLiutongshizhi()
    {
        return liutongshizhi;
    }
    public void setLiutongshizhi(String liutongshizhi)
    {
        this.liutongshizhi = liutongshizhi;
    }
    /**
     * Uses Object.clone, a field-by-field shallow copy; because every field is an int or an
     * immutable String, the copy shares nothing that can change, so setters on one object never
     * affect the other. The return type stays Object, so callers must cast.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }
    
    /**
     * The open price color starts at -1 like the other price colors, while its text is held
     * separately in strOpenPrice.
     */
    public int getOpenPriceColor()
    {
        return openPriceColor;
    }
    public void setOpenPriceColor(int openPriceColor)
    {
        this.openPriceColor = openPriceColor;
    }
    public String getStrOpenPrice()
    {
        return strOpenPrice;
    }
    public void setStrOpenPrice(String strOpenPrice)
    {
        this.strOpenPrice = strOpenPrice;
    }
    public String getShiJin()
    {
        return shiJin;
    }
    public void setShiJin(String shiJin)
    {
        this.shiJin = shiJin;
    }
    public String getOut()
    {
        return out;
    }
    public void setOut(String out)
    {
        this.out = out;
    }
    public String getInner()
    {
        return inner;
    }
    public void setInner(String inner)
    {
        this.inner = inner;
    }
    /**
     * Unlike the other colors, this starts at 0xffff0000 and the inner color at 0xff00ff00, so
     * both return a set value even if no setter was called.
     */
    public int getOutColor()
    {
        return outColor;
    }
    public void setOutColor(int outColor)
    {
        this.outColor = outColor;
    }
    public int getInnerColor()
    {
        return innerColor;
    }
    public void setInnerColor(int innerColor)
    {
        this.innerColor = innerColor;
    }
    /**
     * Like the neighbouring string fields from shiJin onward, this has no int form and defaults to
     * the empty string.
     */
    public String getInValue()
    {
        return inValue;
    }
    public void setInValue(String inValue)
    {
        this.inValue = inValue;
    }
    public String getExePrice()
    {
        return exePrice;
    }
    public void setExePrice(String exePrice)
    {
        this.exePrice = exePrice;
    }
    public String getChiCang()
    {
        return chiCang;
    }
    public void setChiCang(String chiCang)
    {
        this.chiCang = chiCang;
    }
    public String getRemainDays()
    {
        return remainDays;
    }
    /**
     * Stored as text, so a day count arrives already formatted; nothing here parses it.
     */
    public void setRemainDays(String remainDays)
    {
        this.remainDays = remainDays;
    }
    

    
}

/*
 * Models one quoted security as a serializable value object keyed by a code string. The code is
 * either a two-letter prefix plus digits, such as SH600000, or a market name and code joined by a
 * pipe, such as NYSE|IBM. Constructors store the code and name, then classify it through checkType
 * and set the favourites flag through checkIsAdd, so the category is fixed at construction unless
 * setmarketType changes it later. Most other logic is prefix matching on that code, offered both
 * as static helpers taking a code and as instance wrappers over stockNum. Those helpers feed the
 * feature checks, the market-number conversions and the getGubaId, getGubaName and isTopic chain,
 * while prices and colours are carried as display values without parsing.
 */
package com.elveza.android.berlin;

import app.util.Utils;

import java.io.Serializable;
import java.util.Locale;

/**
 * 股票(债券)
 *
 */
public class Stock implements Serializable {
	private static final long serialVersionUID = 1L;
    /**
     * Category codes returned by checkType and kept in marketType. Values 0 to 5 and 10 are local
     * categories. Values 100 to 119 are the same numbers getMarket returns for QQZS, NASDAQ, NYSE,
     * AMEX, SHFE, DCE, CZCE, HK, SGE and WAIHUI.
     */
    public static final byte STOCKTYPE_GEGU=0;
    public static final byte STOCKTYPE_DPZS=1;
    public static final byte STOCKTYPE_GZQH=2;
    public static final byte STOCKTYPE_QQZS=3;
    public static final byte STOCKTYPE_BKZS=4;
    public static final byte STOCKTYPE_GG=5;
    public static final byte STOCKTYPE_GGQQ=10;
    public static final byte STOCKTYPE_GLOBALINDEX=100;
    public static final byte STOCKTYPE_NASDAQ=105;
    public static final byte STOCKTYPE_NYSE=106;
    public static final byte STOCKTYPE_AMEX=107;
    public static final byte STOCKTYPE_SHFE=113;
    public static final byte STOCKTYPE_DCE=114;
    public static final byte STOCKTYPE_CZCE=115;
    public static final byte STOCKTYPE_HK=116;
    public static final byte STOCKTYPE_SGE=118;
    public static final byte STOCKTYPE_WAIHUI=119;
    
    //港股通字符
    public static final String STOCKTYPE_GGT="MK0144";
    //沪港通字符
    public static final String STOCKTYPE_SYHG="MK0143";
    
    /**
     * Full code including its market part, e.g. SH600000 or QQZS|HSI. Every classifier below reads
     * this value, and many take substrings of its first two or four characters, so it must be at
     * least that long before those run.
     */
    private String stockNum = "";
    
    //股吧证券代码
    private String stockGubaNum = "";
    
    private String stockName = "";
    /**
     * Raw type number, read only by getSearchTagName together with market. It is set by the
     * five-argument constructor and is never derived from stockNum.
     */
    private int type;
    /**
     * Numeric market id in the numbering getMarket produces (SZ 0, SH 1, BI/BK 90 and so on). It
     * is filled only by the four- and five-argument constructors or setMarket and is never
     * computed from stockNum here.
     */
    private int market;//股票分类
    /**
     * Kept apart from stockNum; getCode derives the unprefixed code on the fly and does not read
     * this field.
     */
    private String stockcode;//股票代码(不带前缀)
    /**
     * Holds a STOCKTYPE_* value, normally the result of checkType at construction.
     * checkHasFuncLandMine treats the value 1 (STOCKTYPE_DPZS) specially.
     */
    private int marketType = 0;

    /**
     * Defaults to "2" unless the three-argument constructor with a String type overrides it. There
     * is a getter but no setter.
     */
    private String stocktype = "2";
    /**
     * Separator of the MARKET|CODE form. String.split takes a regex, so every split below escapes
     * it with a backslash; a bare | would match the empty string and split between every
     * character.
     */
    private static final String SPLIT = "|";
    // marketType：0个股，1大盘，2期货，3全球，4板块，5港股
    private boolean isAdd = false;
    /**
     * Quote values are kept as preformatted strings and are never parsed or range-checked in this
     * class.
     */
    private String mCurrentPrice = "";
    private String mDeltaPrice = ""; // 股票的涨跌额
    private String mDeltaRate = "";
    private String highPrice = "";
    private String lowPrice = "";
    private String amount = ""; // 成交金额
    private String change = ""; // 换手
    private String PE = ""; // 市盈率
    private String mTotalShiZhi = ""; // 总市值
    private String mLiuTongShiZhi = ""; // 流通市值
    /**
     * Colour ints for the high, low and current price are stored exactly as passed in.
     */
    private int highPriceColor = 0;
    private int lowPriceColor = 0;
    private int mPriceColor = 0; // 颜色

    /** 简拼 */
    private String pinyin = "";

    /**
     * 构造函数
     *
     * @param num
     *   证券代码
     * @param name
     *   证券名字
     * @param mCurrentPrice
     *   证券当前价
     * @param mDeltaPrice
     *   涨跌额
     * @param mDeltaRate
     *   涨跌率
     * @param color
     *   颜色值（整型）
     */
    public Stock(String num, String name, String mCurrentPrice, String mDeltaPrice, String mDeltaRate, int color) {
        // Delegating first runs the classification and favourites lookup of Stock(num, name), then
        // overlays the quote values on top.
        this(num, name);
        this.mCurrentPrice = mCurrentPrice;
        this.mDeltaPrice = mDeltaPrice;
        this.mDeltaRate = mDeltaRate;
        this.mPriceColor = color;
    }

    public Stock(String num, String name, String mCurrentPrice, String mDeltaPrice, String mDeltaRate,
                 String highPrice, String lowPrice, String change, String amount,
                 int highPriceColor, int lowPriceColor, int mColor) {
        // Same chain as the six-argument form; the amount stored here is exposed through getAmont
        // and setAmont.
        this(num, name);
        this.mCurrentPrice = mCurrentPrice;
        this.mDeltaPrice = mDeltaPrice;
        this.mDeltaRate = mDeltaRate;
        this.mPriceColor = mColor;
        this.amount = amount;
        this.change = change;
        this.highPrice = highPrice;
        this.lowPrice = lowPrice;
        this.highPriceColor = highPriceColor;
        this.lowPriceColor = lowPriceColor;
    }


    public Stock(String num, String name, String mCurrentPrice, String mDeltaPrice, String mDeltaRate,
                 String highPrice, String lowPrice, String change, String amount, String pe,
                 String totalshizhi, String liuTongShiZhi,int highPriceColor, int lowPriceColor,int mColor) {
        // Reuses the twelve-argument constructor and only adds the valuation strings, so
        // classification still happens once, in Stock(num, name).
        this(num, name, mCurrentPrice, mDeltaPrice, mDeltaRate, highPrice, lowPrice, change, amount, highPriceColor, lowPriceColor, mColor);
        PE = pe;
        mTotalShiZhi = totalshizhi;
        mLiuTongShiZhi = liuTongShiZhi;
    }
    /**
     * Leaves the code empty and marketType 0 without calling checkType or checkIsAdd. Classifiers
     * that take substrings of stockNum throw StringIndexOutOfBoundsException on such an instance
     * until setStockNum supplies a code.
     */
    public Stock() {
        this.setStockNum("");
        this.setStockName("");
        this.setmarketType(0);
        this.setIsAdd(false);
    }
    /**
     * 构造函数1
     *
     * @param num
     *   stocknum
     * @param name
     *   stockname
     */
    public Stock(String num, String name) {
        // setStockNum must come before checkType, because checkType's later branches (isNYSE,
        // isDCE and the others) read getStockNum() rather than their argument.
        this.setStockNum(num);
        this.setStockName(name);
        this.setmarketType(checkType(num));
        // isAdd captures the favourites list only at construction; later changes to that list are
        // not reflected in this field.
        this.setIsAdd(checkIsAdd(num));
    }
    
    public Stock(String num, String name,String type) {
        this.setStockNum(num);
        this.setStockName(name);
        this.setmarketType(checkType(num));
        this.setIsAdd(checkIsAdd(num));
        // Only this constructor changes stocktype from its default.
        this.stocktype = type;
    }
    
    
    public Stock(String num,String stockCode, String name,int market) {
        this.setStockNum(num);
        this.setStockcode(stockCode);
        this.setStockName(name);
        // market is assigned directly and is not checked against the prefix of num.
        this.market=market;
        this.setmarketType(checkType(num));
        this.setIsAdd(checkIsAdd(num));
    }

    public Stock(String num,String stockCode, String name,int market,int type) {
        this.setStockNum(num);
        this.setStockcode(stockCode);
        this.setStockName(name);
        this.market=market;
        // type is stored only for getSearchTagName.
        this.type=type;
        this.setmarketType(checkType(num));
        this.setIsAdd(checkIsAdd(num));
    }
    
    /**
     * 构造函数2
     *
     * @param num
     *   stocknum
     * @param name
     *   stockname
     * @param type
     *   int
     * @param isadd
     *   isAdd
     */
    public Stock(String num, String name, int type, boolean isadd) {
        this.setStockNum(num);
        this.setStockName(name);
        // Here the int argument becomes marketType directly, not the type field. Neither checkType
        // nor checkIsAdd runs, so both values are stored exactly as the caller gives them.
        this.setmarketType(type);
        this.setIsAdd(isadd);
    }


    /**
     * StockNum and StockName
     * @param num
     *   stocknum
     * @param name
     *   stockname
     * @param isadd
     *   boolean
     */
    public Stock(String num, String name, boolean isadd) {
        this.setStockNum(num);
        this.setStockName(name);
        // The category is still derived from num, but the favourites flag comes from the caller
        // instead of the API lookup.
        this.setmarketType(checkType(num));
        this.setIsAdd(isadd);
    }
    
    /**
     * 取得自选股股票种类
     *
     * @param _num
     *   股票代码
     * @return int型.
     */
    public int checkType(String _num) {
        // Returns the first matching category in a fixed priority order, so earlier tests win. A
        // null or one-character code is 0; then come index, SF, QQZS/IX, BI and HK, then the
        // pipe-form exchanges, then SO; everything else is STOCKTYPE_GEGU. For example, NYSE|IBM
        // passes the first five tests if Utils.isDaPan rejects it; isGlobalIndex then sees NYSE,
        // not QQZS, and isNYSE returns 106.
        int type = 0;
        if (_num == null || _num.length() < 2) {
            type = 0;
        } else if (isDaPan(_num)) { // 大盘指数
            type = Stock.STOCKTYPE_DPZS;
        } else if (isGZQH(_num)) { // 国债期货
            type = Stock.STOCKTYPE_GZQH;
        } else if (isGlobal(_num)) { // 全球指数
            type = Stock.STOCKTYPE_QQZS;
        } else if (isBanKuai(_num)) { // 板块
            type = Stock.STOCKTYPE_BKZS;
        } else if (isGGHQ(_num)) { // 港股
            type = Stock.STOCKTYPE_GG;
        } else if (isGlobalIndex()) {
            type = Stock.STOCKTYPE_GLOBALINDEX;
        } else if (isNYSE()) {
            type = Stock.STOCKTYPE_NYSE;
        } else if (isNASDAQ()) {
            type = Stock.STOCKTYPE_NASDAQ;
        } else if (isAMEX()) {
            type = Stock.STOCKTYPE_AMEX;
        } else if (isWaiHui()) {
            type = Stock.STOCKTYPE_WAIHUI;
        } else if (isDCE()) {
            type = Stock.STOCKTYPE_DCE;
        } else if (isCZCE()) {
            type = Stock.STOCKTYPE_CZCE;
        } else if (isSGE()) {
            type = Stock.STOCKTYPE_SGE;
        } else if (isSHFE()) {
            type = Stock.STOCKTYPE_SHFE;
        } else if (isStockOptions()) { // 个股期权
            type = Stock.STOCKTYPE_GGQQ;
        } else { // 沪深股票
            type = Stock.STOCKTYPE_GEGU;
        }
        return type;
    }

    /**
     * check is stock in My STOCK
     */
    public boolean checkIsAdd(String _num) {
        // True only when the bridge's getApi() returns an API and its free-stock collection
        // contains this exact code string. With no API the method returns false instead of
        // failing.
        if (EastmoneyBridger.getApi() != null
                && EastmoneyBridger.getApi().getVecFreeStock().contains(
                        _num)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stored separately; getGubaId computes its id from stockNum and never reads this field.
     */
    public String getStockGubaNum() {
        return stockGubaNum;
    }

    public void setStockGubaNum(String stockGubaNum) {
        this.stockGubaNum = stockGubaNum;
    }

    public String getStocktype() {
        return stocktype;
    }

    public String getPE() {
        return PE;
    }

    public void setPE(String pe) {
        this.PE = pe;
    }

    public String getmTotalShiZhi() {
        return mTotalShiZhi;
    }

    public void setmTotalShiZhi(String mTotalShiZhi) {
        this.mTotalShiZhi = mTotalShiZhi;
    }

    /**
     * getmPriceColor and getPriceColor read the same field, and setmPriceColor and setPriceColor
     * both write it.
     */
    public int getmPriceColor() {
        return mPriceColor;
    }

    public void setmPriceColor(int mPriceColor) {
        this.mPriceColor = mPriceColor;
    }

    public String getCurrentPrice() {
        return mCurrentPrice;
    }

    public void setCurrentPrice(String mCurrentPrice) {
        this.mCurrentPrice = mCurrentPrice;
    }

    public String getDeltaPrice() {
        return mDeltaPrice;
    }

    public void setDeltaPrice(String mDeltaPrice) {
        this.mDeltaPrice = mDeltaPrice;
    }

    public String getDeltaRate() {
        return mDeltaRate;
    }

    public void setDeltaRate(String mDeltaRate) {
        this.mDeltaRate = mDeltaRate;
    }

    public int getPriceColor() {
        return this.mPriceColor;
    }

    public void setPriceColor(int mColor) {
        this.mPriceColor = mColor;
    }
    
    

    public int getMarket() {
        return market;
    }

    public void setMarket(int market) {
        this.market = market;
    }

    public String getStockcode() {
        return stockcode;
    }

    public void setStockcode(String stockcode) {
        this.stockcode = stockcode;
    }

    /**
     * True for any of the three pipe-form US exchange names; a code without | is never reported as
     * USA.
     */
    public boolean isUSA() {
        return this.isNYSE() || this.isNASDAQ() || this.isAMEX();
    }

    /**
     * Matches only the pipe form whose market part is exactly QQZS, e.g. QQZS|HSI. A plain code
     * returns false without any substring call, so an empty stockNum is handled here.
     */
    public boolean isGlobalIndex() {
        if (getStockNum().contains(Stock.SPLIT)) {
            String[] strtemp = getStockNum().split("\\" + Stock.SPLIT);
            if (strtemp[0].equals("QQZS")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Same pipe-form test as isGlobalIndex, with market NYSE. The comparison is case-sensitive, so
     * nyse|IBM does not match.
     */
    public boolean isNYSE() {
        if (getStockNum().contains(Stock.SPLIT)) {
            String[] strtemp = getStockNum().split("\\" + Stock.SPLIT);
            if (strtemp[0].equals("NYSE")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean isNASDAQ() {
        if (getStockNum().contains(Stock.SPLIT)) {
            String[] strtemp = getStockNum().split("\\" + Stock.SPLIT);
            if (strtemp[0].equals("NASDAQ")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean isAMEX() {
        if (getStockNum().contains(Stock.SPLIT)) {
            String[] strtemp = getStockNum().split("\\" + Stock.SPLIT);
            if (strtemp[0].equals("AMEX")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Pipe codes are recognised here by the market name FOREX, while getMarket maps the name
     * WAIHUI to 119.
     */
    public boolean isWaiHui(){
        if (getStockNum().contains(Stock.SPLIT)) {
            String[] strtemp = getStockNum().split("\\" + Stock.SPLIT);
            if (strtemp[0].equals("FOREX")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Groups the four commodity-exchange pipe forms; any one of DCE, CZCE, SGE or SHFE makes it
     * true.
     */
    public boolean isSPQH() {
        return isDCE() || isCZCE() || isSGE() || isSHFE();
    }

    public boolean isDCE(){
        if (getStockNum().contains(Stock.SPLIT)) {
            String[] strtemp = getStockNum().split("\\" + Stock.SPLIT);
            if (strtemp[0].equals("DCE")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean isCZCE(){
        if (getStockNum().contains(Stock.SPLIT)) {
            String[] strtemp = getStockNum().split("\\" + Stock.SPLIT);
            if (strtemp[0].equals("CZCE")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean isSGE(){
        if (getStockNum().contains(Stock.SPLIT)) {
            String[] strtemp = getStockNum().split("\\" + Stock.SPLIT);
            if (strtemp[0].equals("SGE")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean isSHFE(){
        if (getStockNum().contains(Stock.SPLIT)) {
            String[] strtemp = getStockNum().split("\\" + Stock.SPLIT);
            if (strtemp[0].equals("SHFE")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 是否为大盘指数
     */
    public boolean isDaPan() {
        return isDaPan(getStockNum());
    }

    /**
     * 是否为大盘指数
     *
     * @param _num
     *   String
     * @return boolean
     */
    public static boolean isDaPan(String _num) {
        // The index rule lives in Utils.isDaPan; this class only forwards the code.
        return Utils.isDaPan(_num);
    }

    /**
     * 是否为国债期货
     */
    public boolean isGuZhi() {
        // Reports the SF-prefix test of isGZQH on this stock's own code.
        return isGZQH(getStockNum());
    }

    /**
     * 是否为国债期货
     *
     * @param _num
     *   String
     * @return boolean
     */
    public static boolean isGZQH(String _num) {
        // Case-sensitive test of the first two characters against SF. Input shorter than two
        // characters throws StringIndexOutOfBoundsException, and null throws NullPointerException.
        if (_num.substring(0, 2).equals("SF")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Performs the same SF-prefix test as isGZQH. It is private and is used only by
     * checkHasFuncDK.
     */
    private static boolean isQZ(String _num) {
        if (_num.substring(0, 2).equals("SF"))  {
            return true;
        } else {
            return false;
        }
    }

    public boolean isStockOptions() {
        return isStockOptions(getStockNum());
    }

    /**
     * Unlike the other prefix tests, the length check comes first. A code of two or fewer
     * characters, including exactly SO, returns false instead of throwing.
     */
    public static boolean isStockOptions(String _num) {
        return _num.length() > 2 && _num.substring(0, 2).equals("SO");
    }

    /**
     * 是否为港股
     *
     * @return boolean
     */
    public boolean isGangGu() {
        return isGGHQ(getStockNum());
    }

    /**
     * 是否为港股
     *
     * @param _num
     *   String
     * @return boolean
     */
    public static boolean isGGHQ(String _num) {
        // Upper-cases only the first two characters, so hk00700 and HK00700 both count.
        if (_num.substring(0, 2).toUpperCase().equals("HK") ){
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否为全球指数
     */
    public boolean isQuanQiu() {
        return isGlobal(getStockNum());
    }

    /**
     * 是否为全球指数
     *
     * @param _num
     *   String
     * @return boolean
     */
    public static boolean isGlobal(String _num) {
        // Accepts either form: a pipe code whose market is QQZS, or a plain code starting with IX.
        // Only the plain branch takes a substring, so only that branch needs two characters.
        if (_num.contains(Stock.SPLIT)) {
            String[] strtemp = _num.split("\\" + Stock.SPLIT);
            if (strtemp[0].equals("QQZS")) {
                return true;
            } else {
                return false;
            }
        } else {
            if (_num.substring(0, 2).equals("IX")) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean isBankuai() {
        return isBanKuai(getStockNum());
    }

    /**
     * Only the BI prefix counts here, while getMarket and getStockMarketType also map BK to 90.
     */
    public static boolean isBanKuai(String _num) {
        boolean result = false;
        if (_num.substring(0, 2).equals("BI")) {
            result = true;
        }
        return result;
    }

    public String getStockNum() {
        return this.stockNum;
    }

    public void setStockNum(String valstockNum) {
        this.stockNum = valstockNum;
    }

    public String getStockName() {
        return this.stockName;
    }

    public void setStockName(String valstockName) {
        this.stockName = valstockName;
    }

    /**
     * Description:得到证券代码（不含前缀）
     *
     * @return 例如<br/>
     *         SH000001	--> 	000001
     *         SH|XXXXX  --> 	XXXXX
     */
    public String getCode() {
        // Strips the market part. The pipe form returns what follows |; the plain form drops two
        // characters only when hasPrefix recognises them. SH000001 gives 000001, NYSE|IBM gives
        // IBM, and 600000 comes back whole. A code ending in | with nothing after it makes split
        // return one element, so strtemp[1] throws ArrayIndexOutOfBoundsException.
        if (getStockNum().contains(Stock.SPLIT)) {
            String[] strtemp = getStockNum().split("\\" + Stock.SPLIT);
            return strtemp[1];
        } else {
            return getStockNum().substring(hasPrefix() ? 2 : 0);
        }
    }

    /**
     * Static twin of getCode for a bare string. hasPrefix upper-cases, so hk00700 yields 00700.
     */
    public static String getCode(String codewithMarket) {
        if (codewithMarket.contains(Stock.SPLIT)) {
            String[] strtemp = codewithMarket.split("\\" + Stock.SPLIT);
            return strtemp[1];
        } else {
            return codewithMarket.substring(hasPrefix(codewithMarket) ? 2 : 0);
        }
    }

    /**
     * The pipe form keeps the separator (NYSE|IBM gives NYSE|). The plain form returns the first
     * two characters whether or not they are a known prefix.
     */
    public static String getStockMarketStr(String codewithMarket) {
        if (codewithMarket.contains(Stock.SPLIT)) {
            String[] strtemp = codewithMarket.split("\\" + Stock.SPLIT);
            return strtemp[0] + Stock.SPLIT;
        } else {
            return codewithMarket.substring(0, 2);
        }
    }

    /** @return int */
    public int getMarketType() {
        return this.marketType;
    }

    public void setmarketType(int valMarketType) {
        this.marketType = valMarketType;
    }

    /** @return boolean */
    public boolean getIsAdd() {
        return this.isAdd;
    }

    public void setIsAdd(boolean valIsAdd) {
        this.isAdd = valIsAdd;
    }

    public boolean isAShare() {
        return isAShare(stockNum);
    }

    /**
     * 是否是a股
     *
     * @param stockNum
     *   SH600455
     * @return boolean
     */
    public static boolean isAShare(String stockNum) {
        // Requires at least eight characters, i.e. a two-letter prefix plus six digits; shorter
        // codes are false without any substring call. Shenzhen codes need one of four
        // five-character prefixes; Shanghai codes need SH780 or SH6. SH600455 misses the SZ list
        // at SH600, then substring(0, 3) is SH6, so it is true.
        boolean result = false;

        if (stockNum.length() >= 8) {
            String temp = "";
            temp = stockNum.substring(0, 5);
            if (temp.equals("SZ000") || temp.equals("SZ002")
                    || temp.equals("SZ300") || temp.equals("SZ001")) {
                result = true;
            } else {
                temp = stockNum.substring(0, 3);
                if (stockNum.startsWith("SH780") || temp.equals("SH6")) {
                    result = true;
                }
            }
        }

        return result;
    }


    public boolean  isBShare() {
        return isBShare(stockNum);
    }
    
    /**
     * 是否是B股
     *
     * @param stockNum
     *   SH900901
     * @return boolean
     */
    public static boolean isBShare(String stockNum) {
        // Same length guard as isAShare, then a check of the first five characters against SH900
        // or SZ200.
        boolean result = false;

        if (stockNum.length() >= 8) {
            String temp = stockNum.substring(0, 5);
            if (temp.equals("SH900") || temp.equals("SZ200")) {
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }

    /**
     * 是否是沪B股
     *
     * @param stockNum
     *   SH900901
     * @return boolean
     */
    public static boolean isSHBShare(String stockNum) {
        // Narrows isBShare to its Shanghai case, which can only be SH900.
        return stockNum.startsWith("SH") && isBShare(stockNum);

    }

    /**
     * Unlike isBShare, this accepts null and returns false for it.
     */
    public static boolean isSZBShare(String stockNum) {
        boolean result = false;
        if (stockNum != null && stockNum.length() >= 8){
            String temp = stockNum.substring(0, 5);
            if (temp.equals("SZ200")) {
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }

    /**
     * Three tiers. A shares, B shares, BI codes and isQuanZhen codes always qualify. Otherwise a
     * stock whose marketType is 1 qualifies only for three fixed index codes. Otherwise an SH or
     * SZ code qualifies when the two digits after its prefix are in a fixed list. SH510050 fails
     * the first tier and, if its marketType is not 1, reaches the last tier, where 51 is listed.
     * Codes shorter than four characters can throw from these substring calls.
     */
    public boolean checkHasFuncLandMine() {
        boolean result = false;
        if (isAShare() || getStockNum().substring(0, 2).equals("BI")
                || isBShare() || isQuanZhen()) {
            result = true;
        } else if (getMarketType() == 1) {
            // substring(2) assumes a two-character prefix, so SH000001 and SZ399001 are compared
            // as 000001 and 399001.
            String code = getStockNum().substring(2);
            if (code.equals("399001") || code.equals("000001")
                    || code.equals("000300")) {
                result = true;
            } else {
                result = false;
            }
        } else {
            if (getStockNum().substring(0, 2).equals("SH")
                    || getStockNum().substring(0, 2).equals("SZ")) {
                String code = getStockNum().substring(2, 4);
                if (code.equals("01") || code.equals("10") || code.equals("11")
                        || code.equals("12") || code.equals("15")
                        || code.equals("16") || code.equals("18")
                        || code.equals("50") || code.equals("51")
                        || code.equals("52")) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * True only for codes accepted by isBShare or isAShare.
     */
    public boolean checkHasFuncF10() {
        return isBShare(stockNum) || isAShare(stockNum);
    }

    public boolean isQuanZhen() {
        return isQuanZhen(stockNum);
    }

    /**
     * 是否为权证
     *
     * @param stockNum
     *   String
     * @return boolean
     */
    public static boolean isQuanZhen(String stockNum) {
        // Compares the first four characters with SH58 and SZ03; a code shorter than four
        // characters throws.
        String prefix = stockNum.substring(0, 4);
        return "SH58".equals(prefix) || "SZ03".equals(prefix) ? true : false;
    }

    public boolean isJiJin(){
        return isJiJin(stockNum);
    }
    
    /**
     * Case-sensitive prefix match. Because it uses startsWith rather than substring, short codes
     * simply return false.
     */
    public static boolean isJiJin(String stockNum){
    	//ETF 51 50 52
    	//LOF SZ15 SZ16 基金分级 SZ18
    	return stockNum.startsWith("SH50")||stockNum.startsWith("SH51")||stockNum.startsWith("SH52")||
    			stockNum.startsWith("SZ15")||stockNum.startsWith("SZ16")||stockNum.startsWith("SZ18");
    }

    public boolean isZhaiQuan() {
        return isZhaiQuan(stockNum);
    }

    /**
     * 是否为债券
     *
     * @param stockNum
     * @return boolean
     */
    public static boolean isZhaiQuan(String stockNum) {
        // Works by exclusion: any SH or SZ code whose digits start with none of the listed
        // prefixes counts, and codes of other markets never do. SH110030 leaves 110030, which
        // matches none of 6, 9, 500, 51, 000 or 580, so it is true. SZ000001 leaves 000001, which
        // starts with 00, so it is false. A bare SH or SZ leaves an empty string, which matches
        // nothing and so gives true.
        boolean result = false;

        if (stockNum.startsWith("SH")) {
            String numTemp = stockNum.substring(2);
            if (numTemp.startsWith("6") || numTemp.startsWith("9")
                    || numTemp.startsWith("500") || numTemp.startsWith("51")
                    || numTemp.startsWith("000") || numTemp.startsWith("000696") || numTemp.startsWith("580")) {
                result = false;
            } else {
                result = true;
            }
        } else if (stockNum.startsWith("SZ")) {
            String numTemp = stockNum.substring(2);
            if (numTemp.startsWith("002") || numTemp.startsWith("30")
                    || numTemp.startsWith("00") || numTemp.startsWith("15") || numTemp.startsWith("16") || numTemp.startsWith("17")
                    || numTemp.startsWith("18") || numTemp.startsWith("20") || numTemp.startsWith("03") || numTemp.startsWith("399")) {
                result = false;
            } else {
                result = true;
            }
        } else {
            result = false;
        }
        return result;
    }

    public boolean checkHasFuncLevel2() {
        return checkHasFuncLevel2(stockNum);
    }

    /**
     * Union of isAShare, isBShare, isJiJin, isQuanZhen and isZhaiQuan. A code under four
     * characters that fails the first three checks throws in isQuanZhen.
     */
    public static boolean checkHasFuncLevel2(String codeStr) {
    	  return isAShare(codeStr) || isBShare(codeStr) || isJiJin(codeStr)|| isQuanZhen(codeStr) || isZhaiQuan(codeStr);
    }

    public boolean checkHasFuncDK() {
        return checkHasFuncDK(stockNum);
    }

    /**
     * Adds index and BI codes to the share, fund and warrant checks, and through isQZ also accepts
     * every SF code.
     */
    public static boolean checkHasFuncDK(String codeStr) {
    	return isAShare(codeStr) || isBShare(codeStr)
                || isDaPan(codeStr) || isBanKuai(codeStr) || isJiJin(codeStr) || isQuanZhen(codeStr) || isQZ(codeStr);
    }

    public boolean checkHasFuncMoneyFlow() {
        return checkHasFuncMoneyFlow(stockNum);
    }

    /**
     * Besides A shares, B shares and BI codes, only three exact index codes qualify. The equals
     * tests are exact, so lowercase or unprefixed forms do not match.
     */
    public static boolean checkHasFuncMoneyFlow(String codeStr) {
        if (isAShare(codeStr) || isBShare(codeStr)
            || codeStr.equals("SH000001") || codeStr.equals("SZ399001")
            || codeStr.equals("SH000300") || isBanKuai(codeStr)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * isJiJin, isZhaiQuan, isAShare, isBShare and isQuanZhen codes qualify by their prefix rules.
     * Any other code qualifies only if it is on the exact list in isDaPanExtr.
     */
    public boolean checkHasFuncGuba() {
        if (this.isJiJin() ||
                this.isZhaiQuan() ||
                this.isAShare() ||
                this.isBShare() ||
                this.isQuanZhen() ||
                isDaPanExtr(stockNum)) {
            return true;
        }
        return false;
    }

    /**
     * Fixed list of fifteen full codes, compared exactly; extending checkHasFuncGuba to another
     * index means adding it here.
     */
    private boolean isDaPanExtr(String n) {
        if (n.equals("SH000001") || n.equals("SZ399001") ||
                n.equals("SH000002") || n.equals("SH000003") ||
                n.equals("SH000016") || n.equals("SH000010") ||
                n.equals("SH000300") || n.equals("SH000011") || n.equals("SH000015") ||
                n.equals("SZ399002") || n.equals("SZ399003") ||
                n.equals("SZ399004") || n.equals("SZ399005") ||
                n.equals("SZ399006") || n.equals("SH000009")) {

            return true;
        }
        return false;
    }

    /**
     * Returns 1 for A shares, B shares and five listed index digit strings. Other BI, SZ399 or
     * SH000 codes return 0, and everything else returns -1. SZ399005 returns 1 because its digits
     * are listed. SZ399100 is not listed but starts with SZ399, so it returns 0. SZ150001 matches
     * neither, so it returns -1. The five-character substrings need at least five characters once
     * the first tests fail.
     */
    public byte checkGubaStatus() {
        String stockCode = stockNum.substring(2);
        if (!isAShare() && !isBShare() &&
                !stockCode.equals("000001") && !stockCode.equals("399001") &&
                !stockCode.equals("399005") &&
                !stockCode.equals("399006") &&
                !stockCode.equals("000300")) {
            if (!isBanKuai(stockNum) &&
                    !stockNum.substring(0, 5).equals("SZ399") &&
                    !stockNum.substring(0, 5).equals("SH000")) {
                return -1;
            }
            return 0;
        }
        return 1;
    }

    public static boolean isSZMain(String stockCode){
        return (stockCode.startsWith("SZ000") || stockCode.startsWith("SZ001"));
    }

    public static boolean isSHMain(String stockCode){
        return stockCode.startsWith("SH60");
    }

    /**
     * Looks only from index 2 on, so any two-character prefix is accepted: SZ002415 and SH002415
     * both give true.
     */
    public static boolean isZX(String stockCode){
        return stockCode.substring(2).startsWith("002");
    }

    public static boolean isCY(String stockCode){
        return stockCode.substring(2).startsWith("300");
    }

    /**
     * 是否是可以交易的股票
     * @param stockNum
     * @return
     */
    public static boolean isTradeable(String stockNum){
        // Union of isAShare, isBShare, isJiJin and isZhaiQuan; isQuanZhen codes are not included.
        return isAShare(stockNum)||isBShare(stockNum)||isJiJin(stockNum) || isZhaiQuan(stockNum);
    }

    /**
     * 判断是否属于某个板块
     * @param stockNum
     * @return
     */
    public static boolean HasBelongBanKuai(String stockNum){
        // Returns exactly isAShare(stockNum).
        boolean hasFlag = false;
        if (isAShare(stockNum)){
            hasFlag = true;
        }
        return hasFlag;
    }

    /**
     * 判断股票代码是否有分笔数据
     * 分笔包括分时和十档行情以及明细，目前的判断规则定义如下
     * 分笔数据应该处理带盘口数据，不带盘口数据的有基金，债券，国企，股转，bk伪证券，不用做判断
     * @param code
     * @return true 有分笔数据
     */
    public static boolean checkHasLandLineInfo(String code){
        // Starts from true, and only two situations change that. SH or SZ codes outside the first
        // list are judged by the two digits after the prefix. Codes of any other market become
        // false unless they start with BI or BK (any case), are US pipe codes or are HK codes.
        // SZ159915 gives 15, so true; SZ399001 gives 39, so false; NYSE|IBM stays true through
        // isUSA.
        boolean hasLandMineInfo = true;
        // The temporary Stock is used only for isUSA and isGangGu, but its constructor also runs
        // checkType and the favourites lookup.
        Stock stock = new Stock(code,"");
        if(code.startsWith("SZ000") || code.startsWith("SZ002") || code.startsWith("SZ300") ||
                code.startsWith("SH6") || code.startsWith("SH900") ||code.startsWith("SZ200")){
            // Codes in this list are matched here so that they skip the two-digit test of the next
            // branch.
            hasLandMineInfo = true;
        }else if(code.startsWith("SH") || code.startsWith("SZ")){
            String temp = code.substring(2, 4);
            if(temp.equals("01") || temp.equals("10")
                    || temp.equals("11") || temp.equals("12")
                    || temp.equals("15") || temp.equals("16")
                    || temp.equals("18") || temp.equals("50")
                    || temp.equals("51") || temp.equals("52")) {
                hasLandMineInfo = true;
            }else{
                hasLandMineInfo = false;
            }
        }else if(!(code.substring(0, 2).equalsIgnoreCase("BI") || code.substring(0, 2).equalsIgnoreCase("BK")
                || stock.isUSA() || stock.isGangGu())){
            hasLandMineInfo = false;
        }
        return hasLandMineInfo;
    }
    /**
     * 判断是否含有前缀[IX, BI, etc]
     * @param stockCode 股票代码
     * @return true: 含有前缀; false: 不含前缀;
     */
    public static boolean hasPrefix(String stockCode) {
        // Upper-cases first, so lowercase prefixes count. IX, BI, SF, HK, SO, SH and SZ are
        // recognised, but BK and pipe-form markets are not, so getCode keeps a BK prefix attached.
        String tempCode = stockCode.toUpperCase();
        if (tempCode.startsWith("SF") || tempCode.startsWith("HK")
                || tempCode.startsWith("IX") || tempCode.startsWith("BI")
                || tempCode.startsWith("SZ") || tempCode.startsWith("SH")
                || tempCode.startsWith("SO")
                ) {
            return true;
        }
        return false;
    }


    /**
     * 判断该股票是否有前缀，例如SH, SZ, SF, HK, IX, BI, SO
     *
     * @return boolean
     */
    public boolean hasPrefix() {
        return hasPrefix(getStockNum());
    }

    @Override
	public String toString() {
		return "STOCK[StockName: " + stockName + ", StockNum: " + stockNum + ", MarketType: "
            + marketType + ", IsAdded" + isAdd + "]";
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



    /**
     * getAmont and setAmont read and write the amount field.
     */
    public String getAmont() {
        return amount;
    }


    public void setAmont(String amont) {
        this.amount = amont;
    }


    public String getChange() {
        return change;
    }


    public void setChange(String change) {
        this.change = change;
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


    public String getmLiuTongShiZhi() {
        return mLiuTongShiZhi;
    }


    public void setmLiuTongShiZhi(String mLiuTongShiZhi) {
        this.mLiuTongShiZhi = mLiuTongShiZhi;
    }

    /**
     * 是否为可以发表帖子的股票
     * @return
     */
    public boolean isTopic(){
        // An exact gssz code gives true; 399300 gives false; US and HK codes give false. A stock
        // whose getGubaId equals its code with the pipe removed, ignoring case, also gives false.
        // Everything else, including any exception thrown on the way, ends as true. SH600000 has
        // code 600000 and gubaId 600000, which differs from SH600000, so it is true.
        try{
            if (this.getCode().equals("gssz")) {
                return true;
            } else {
                if(this.getCode().equals("399300")){
                    return false;
                }
                if(isUSA() || isGangGu()){
                    return false;
                }
                if((this.getGubaId()).equalsIgnoreCase(this.getStockNum().replace("|", ""))){
                    return false;
                }
            }
        }catch (Exception e){
            // The exception is only printed; control falls through to return true.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 是否为可以发表帖子的股票
     * @return
     */
    public boolean isTopic2(String stocknum){
        // Rejects four spellings of the 300 index before the try block. It then compares getGubaId
        // with both the argument and this stock's own code; the argument does not replace stockNum
        // inside getGubaId.
        if (stocknum.equals("SH000300") || stocknum.equals("000300") || stocknum.equals("SZ399300") || stocknum.equals("399300")) {
            return false;
        }
        try{
            if (stocknum.equals("gssz")) {
                return true;
            } else {
                if(stocknum.equals("399300")){
                    return false;
                }
                if((this.getGubaId()).equalsIgnoreCase(stocknum)){
                    return false;
                }
                if((this.getGubaId()).equalsIgnoreCase(this.getStockNum())){
                    return false;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }


    /**
     * 判断是否为可以发表帖子的股票
     * @return
     */
    public static boolean isTopicStock(String code){
        // Bare six-digit codes are first converted with ConvertToLocStr. Anything that then starts
        // with SZ, SH, us or hk (case-sensitive) is false without further checks, and only the
        // rest goes through a temporary Stock and isTopic. So 600000 becomes SH600000 and returns
        // false. 399006 is left unchanged, reaches getGubaId's gssz fallback, which differs from
        // 399006, and so returns true.
        if(code.equals("SH000300") ||code.equals("000300") ||code.equals("SZ399300") ||code.equals("399300")){
            return false;
        }
        String stocknum=ConvertToLocStr(code);
        if(!stocknum.startsWith("SZ") && !stocknum.startsWith("SH")
                && !stocknum.startsWith("us") && !stocknum.startsWith("hk")){
            Stock s = new Stock(stocknum, "");
            if(s.isTopic()){
                return true;
            }
        }
        return false;
    }

    /**
     * Only six-character input is touched; other lengths, including already prefixed codes, come
     * back unchanged. Branches are tried in order, so 000300 is caught by the first SH list before
     * the SZ rule for 000 prefixes: 000300 gives SH000300, while 000001 gives SZ000001. A code
     * matching no list, such as 399006, is returned as it was.
     */
    public static String ConvertToLocStr(String stocknum){
        if(stocknum.length() == 6){
            if(stocknum.equals("000300") || stocknum.startsWith("900") || stocknum.startsWith("50") ||
                    stocknum.startsWith("51") || stocknum.startsWith("52") || stocknum.startsWith("201")
                    || stocknum.startsWith("202") || stocknum.startsWith("203") || stocknum.startsWith("204")
                    || stocknum.startsWith("60") || stocknum.startsWith("01") || stocknum.startsWith("02")
                    || stocknum.startsWith("104") || stocknum.startsWith("105")) {
                stocknum = "SH" + stocknum;
            }else if(stocknum.startsWith("106") || stocknum.startsWith("107")
                    || stocknum.startsWith("110") || stocknum.startsWith("113") || stocknum.startsWith("120")
                    || stocknum.startsWith("121") || stocknum.startsWith("122") || stocknum.startsWith("1260")
                    || stocknum.startsWith("130")){
                stocknum = "SH" + stocknum;
            }else if(stocknum.startsWith("000") || stocknum.startsWith("001")
                    || stocknum.startsWith("002") || stocknum.startsWith("300") || stocknum.startsWith("200")
                    || stocknum.startsWith("100") || stocknum.startsWith("101") || stocknum.startsWith("108") ||
            stocknum.startsWith("109") || stocknum.startsWith("111") || stocknum.startsWith("112")
            || stocknum.startsWith("115") || stocknum.startsWith("119") || stocknum.startsWith("125")
            || stocknum.startsWith("1267") || stocknum.startsWith("129") || stocknum.startsWith("131")
            || stocknum.startsWith("15") || stocknum.startsWith("16") || stocknum.startsWith("18")){
                stocknum = "SZ" + stocknum;
            }else if (stocknum.startsWith("399001") || stocknum.startsWith("399002") || stocknum.startsWith("399003")
                    || stocknum.startsWith("399106") || stocknum.equals("399300")){
                stocknum = "SZ" + stocknum;
            }
            else{
                stocknum = "" + stocknum;
            }
        }
        return stocknum;
    }
    
    /**
     * Upper-cases with the default locale, then maps the prefix to the numeric market id. Unknown
     * prefixes fall back to 0, the same value as SZ, so the two results look alike to callers.
     */
    public static int getMarketInteger(String _market){
        int market=0;//默认是深圳
        _market=_market.toUpperCase(java.util.Locale.getDefault());
        if ("SH".equals(_market)) {
        	market=1;
        }else if("SZ".equals(_market)){
        	market=0;
        }else if ("SF".equals(_market)) {
        	market=8;
        }else if ("SO".equals(_market)) {
        	market=10;
        }else if ("HK".equals(_market)){
        	market=116;
        }else if ("BI".equals(_market) || "BK".equals(_market)) {
        	market=90;
        }
        return market;
    }
    
    /**
     * Takes the market part before | or the first two characters, then maps it with the same table
     * as getIntegerMarket. HK00700 gives 116 and NASDAQ|AAPL gives 105. Matching is
     * case-sensitive, unknown markets return 0 (the SZ value), and a plain code shorter than two
     * characters throws.
     */
    public static int getMarket(String code){
        int market=0;//默认是深圳
        String _market;
        if (code.contains("|")) {
            _market = code.split("\\|")[0];
        } else {
            _market = code.substring(0, 2);
        }
        if ("SH".equals(_market)) {
        	market=1;
        }else if("SZ".equals(_market)){
        	market=0;
        }else if ("SF".equals(_market)) {
        	market=8;
        }else if("SO".equals(_market)){
        	market=10;
        }else if ("BI".equals(_market) || "BK".equals(_market)) {
        	market=90;
        }else if("HK".equals(_market)){
        	market=116;
        }else if("QQZS".equals(_market)){
        	market=100;
        }else if("NASDAQ".equals(_market)){
        	market=105;
        }else if("NYSE".equals(_market)){
        	market=106;
        }else if("AMEX".equals(_market)){
        	market=107;
        }else if("SHFE".equals(_market)){
        	market=113;
        }else if("DCE".equals(_market)){
        	market=114;
        }else if("CZCE".equals(_market)){
        	market=115;
        }else if("SGE".equals(_market)){
        	market=118;
        }else if("WAIHUI".equals(_market)){
        	market=119;
        }
        return market;
    }

    /**
     * Same table as getMarket, but for an already extracted market string. There is no case
     * folding and no substring, so null simply returns 0.
     */
    public static int getIntegerMarket(String _market){
        int market=0;//默认是深圳

        if ("SH".equals(_market)) {
            market=1;
        }else if("SZ".equals(_market)){
            market=0;
        }else if ("SF".equals(_market)) {
            market=8;
        }else if("SO".equals(_market)){
        	market=10;
        }else if ("BI".equals(_market) || "BK".equals(_market)) {
            market=90;
        }else if("HK".equals(_market)){
            market=116;
        }else if("QQZS".equals(_market)){
            market=100;
        }else if("NASDAQ".equals(_market)){
            market=105;
        }else if("NYSE".equals(_market)){
            market=106;
        }else if("AMEX".equals(_market)){
            market=107;
        }else if("SHFE".equals(_market)){
            market=113;
        }else if("DCE".equals(_market)){
            market=114;
        }else if("CZCE".equals(_market)){
            market=115;
        }else if("SGE".equals(_market)){
            market=118;
        }else if("WAIHUI".equals(_market)){
            market=119;
        }
        return market;
    }

    /**
     * Branch order decides the id. A shares, B shares, the funds whitelisted in hasFundBar and
     * SH000300 use their bare code, and a run of fixed index codes map to fixed ids. Then
     * isZhaiQuan codes, SF codes, global indexes, HK codes and US codes get derived ids, and
     * everything else becomes gssz. SZ399300 is handled on its own and yields 000300, the same id
     * as SH000300. The fixed QQZS entries must stay above isQuanQiu, which would otherwise give
     * them its generic id.
     */
    public String getGubaId(){
        if (isAShare() || isBShare() || this.hasFundBar() || stockNum.equals("SH000300")) {
            return getCode();
        }else if(stockNum.equals("SZ399300")){
            return "000300";
        }else if(stockNum.equals("SZ399006")){
            return "cyb";
        }else if(stockNum.equals("SZ399005")){
            return "zxb";
        }else if(stockNum.equals("SH000001")){
            return "szzs";
        }else if (stockNum.equals("SZ399001") || stockNum.equals("399001")) {
            return "399001";
        }else if (stockNum.equals("SZ399002")) {
            return "399002";
        }else if (stockNum.equals("SZ399003")) {
            return "399003";
        }else if (stockNum.equals("SZ399106")) {
            return "399106";
        }else if (stockNum.equals("SH000016")) {
            return "sz50";
        }else if (stockNum.equals("SH000009")) {
            return "sz380";
        }else if (stockNum.equals("SH000010")) {
            return "sz180";
        }else if (stockNum.equals("QQZS|HSI")) {
            return "hkhsi";
        }else if (stockNum.equals("QQZS|HSCEI")) {
            return "hkhscei";
        }else if (stockNum.equals("QQZS|NDX")) {
            return "nsdk";
        }else if (stockNum.equals("QQZS|SPX")) {
            return "bp500";
        }else if (stockNum.equals("QQZS|DJIA")) {
            return "dqs";
        }else if (isZhaiQuan()) {
            return "zq";
        }else if (isGZQH(stockNum)) {
            return "qh";
        }else if (isQuanQiu()) {
            return "qqgs";
        }else if (isGangGu()) {
        	// HK|00700 becomes hk00700: the pipe is removed and the whole code is lower-cased.
        	return getStockNum().replace("|", "").toLowerCase();
        }else if (isUSA()) {
        	// NYSE|IBM becomes usibm, because getCode drops the exchange name.
        	return "us"+getCode().toLowerCase();
        }else {
            return "gssz";
        }
    }

    /**
     * Only isJiJin codes are considered; their bare code is then compared with the fixed list.
     * SH510050 is therefore true, while an unlisted fund such as SH510051 is false.
     */
    public boolean hasFundBar(){
        boolean ret = false;
        if (!isJiJin())
            return false;
        String[] num = {"510880", "510180", "510090", "510060", "510050",
                "510020", "510010", "500058", "500056", "500038",
                "500018", "500015", "500011", "500009",
                "500005", "500002",
                "159903", "159902", "159901",
                "184728", "184722", "184721",
                "184701", "184699", "184698",
                "184693", "184692", "184691",
                "184691", "184689"};
            for (String code : num) {
                if (code.equals(getCode()))
                    return true;
            }
        return ret;
    }

    /**
     * Follows the same order as getGubaId. Codes that get their own id keep stockName, a few codes
     * get fixed labels, and anything neither listed nor matched by a classifier gets the fallback
     * label.
     */
    public String getGubaName(){

        if (isAShare() || isBShare() || this.hasFundBar() || stockNum.equals("SH000300") || stockNum.equals("SZ399300")) {
            return stockName;
        }else if(stockNum.equals("SZ399006")){
            return "创业板";
        }else if(stockNum.equals("SZ399005")){
            return "中小板";
        }else if(isZhaiQuan()){
            return "债券";
        }else if(isGZQH(stockNum)){
            return "期货";
        }else if(isQuanQiu()){
            return "全球股市";
        }else if (isGangGu()) {
            return stockName;
        }else if (isUSA()) {
            return stockName;
        }else if(stockNum.equals("SH000001")){
            return "上证指数";
        }else if (stockNum.equals("SZ399001")) {
            return "深证成指";
        }else {
            return "股市实战";
        }
    }


    /**
     * Maps an exchange number string back to a two-letter prefix. Both 7 and 8 give SF, 99 gives
     * SZ, and anything unknown, including null, defaults to SH.
     */
    public static String getStockMarket(String mstrExchange){
    	String mstrMarket="SH";
        if ("0".equals(mstrExchange)) {
            mstrMarket = "SZ";
        } else if ("1".equals(mstrExchange)) {
            mstrMarket = "SH";
        } else if ("3".equals(mstrExchange)) {
            mstrMarket = "AH";
        } else if ("6".equals(mstrExchange)) {
            mstrMarket = "HK";
        } else if ("7".equals(mstrExchange)) {
            mstrMarket = "SF";
        } else if ("8".equals(mstrExchange)) {
            mstrMarket = "SF";
        } else if ("10".equals(mstrExchange)) {
            mstrMarket = "SO";
        } else if ("90".equals(mstrExchange)) {
            mstrMarket = "BI";
        } else if ("99".equals(mstrExchange)){
            mstrMarket = "SZ";
        }
        return mstrMarket;

    }
    
    /**
     * The first two characters pick the exchange number, with 0 for short or unknown codes. SF
     * codes are split on their digits: with at least eight characters and digits starting 04, as
     * in SF040000, the result is 7, and any other SF code gives 8. BK maps to 90, but
     * getStockMarket turns 90 back into BI, so a round trip changes the prefix.
     */
    public String getStockMarketType() {
        String mstrExchange = "0";
        String mstrMarket;
        if (stockNum != null && stockNum.length() >= 2) {
            mstrMarket = stockNum.substring(0, 2);
        } else {
            mstrMarket = "";
        }
        if ("SZ".equals(mstrMarket)) {
            mstrExchange = "0";
        } else if ("SH".equals(mstrMarket)) {
            mstrExchange = "1";
        } else if ("AH".equals(mstrMarket)) {
            mstrExchange = "3";
        } else if ("HK".equals(mstrMarket)) {
            mstrExchange = "6";
        } else if ("SF".equals(mstrMarket)) {

            String code;
            if (stockNum != null && stockNum.length() >= 8) {
                code = stockNum.substring(2);
            } else {
                code = "";
            }
            if (code.startsWith("04")) {
                mstrExchange = "7";
            } else {
                mstrExchange = "8";
            }
        } else if ("SO".equals(mstrMarket)) {
            mstrExchange = "10";
        } else if ("BI".equals(mstrMarket) || "BK".equals(mstrMarket)) {

            mstrExchange = "90";
        }

        return mstrExchange;

    }

    /**
     * Only strings starting with 90,BK change, and String.replace removes every BK in them, so
     * 90,BK0475 becomes 90,0475. null is returned as is.
     */
    public static String handleCode(String code) {
        if (code != null && code.startsWith("90,BK")) {
            code = code.replace("BK", "");
        }
        return code;
    }

    /**
     * True for the HK, global-index and pipe-exchange categories. checkType is recomputed from
     * stockNum for each comparison, so the stored marketType is not consulted.
     */
    public boolean isToWindowsServer() {
        if ((checkType(this.getStockNum()) == Stock.STOCKTYPE_GG)    // hk
                || checkType(this.getStockNum()) == Stock.STOCKTYPE_QQZS
                || checkType(this.getStockNum()) == Stock.STOCKTYPE_GLOBALINDEX                            // qqzs
                || checkType(this.getStockNum()) == Stock.STOCKTYPE_NYSE                            // nyse
                || checkType(this.getStockNum()) == Stock.STOCKTYPE_NASDAQ                           // nasdaq
                || checkType(this.getStockNum()) == Stock.STOCKTYPE_AMEX
                || checkType(this.getStockNum()) == Stock.STOCKTYPE_WAIHUI
                || checkType(this.getStockNum()) == Stock.STOCKTYPE_SGE
                || checkType(this.getStockNum()) == Stock.STOCKTYPE_SHFE
                || checkType(this.getStockNum()) == Stock.STOCKTYPE_CZCE
                || checkType(this.getStockNum()) == Stock.STOCKTYPE_DCE
                ){
            return true;
        }
        return false;
    }


    // 行情获取的港股代码为 HK00020
    // 股吧中港股的code为 HK|00020
    public static String formatGubaStockNum(String hqStocknum){
        // HK is detected on the upper-cased copy, but the result is built from the original
        // digits: hk00020 becomes HK|00020. Non-HK input comes back upper-cased, and input shorter
        // than two characters throws in isGGHQ.
        String gubastockNum = hqStocknum.toUpperCase(Locale.getDefault());
        if (isGGHQ(gubastockNum)){
            gubastockNum = "HK|" + hqStocknum.substring(2);
        }
        return gubastockNum;
    }
    /**
     * The first matching rule wins. Some markets need a specific type as well, while others (90,
     * 100, 10 or 11, 116 and the listed futures ids) decide on their own; any other pair gets the
     * default label. Market 1 with type 2 gives 沪A, while market 1 with type 5 matches no rule and
     * falls through to 其他.
     */
    public static String getSearchTagName(int market, int type){
        String result = "其他";
        if(market == 0 && (type == 6 || type == 13 || type == 80)){
            result = "深A";
        }else  if(market == 1 && type == 2){
            result = "沪A";
        }else if(market == 0 && type == 81){
            result = "股转";
        }else if(market == 1 && type == 3){
            result = "沪B";
        }else if(market == 0 && type == 7){
            result = "深B";
        }else if(market == 90){
            result = "板块";
        }else if(market == 1 && type == 1){
            result = "指数";
        }else if(market == 0 && type == 5){
            result = "指数";
        }else if(market == 100){
            result = "指数";
        }else if(market == 1 && type == 9){
            result = "基金";
        }else if(market == 0 && type == 10){
            result = "基金";
        }else if(market == 1 && type == 4){
            result = "债券";
        }else if(market == 0 && type == 8){
            result = "债券";
        }else if(market == 10 || market == 11){
            result = "期权";
        }else if(market == 118){
        	result = "现货";
        }else if(market == 119){
        	result = "外汇";
        }else if(market == 8 || market == 101 || market == 102  || market == 103 || market == 104
        		|| market == 108 || market == 109 || market == 110 || market == 111 || market == 112
        		|| market == 113 || market == 114 || market == 115 ){
        	result = "期货";
        }else if(market == 116){
        	result = "港股";
        }else if(market == 105 || market == 106 || market == 107 ){
        	result = "美股";
        }else if(market == 120){
            result = "汇率";
        }

        return result;
    }

    /**
     * Depends on market and type, which only some constructors and setMarket fill. After
     * Stock(num, name) both are 0, which matches none of the market-0 rules, so the default label
     * results.
     */
    public String getSearchTagName(){
        return Stock.getSearchTagName(market, type);
    }

    /**
     * Checks the prefix and the leading digits of getCode together: SH with 6, 9, 500 or 51, and
     * SZ with 00, 30, 20, 15, 16 or 18. SZ300750 is accepted by the third test and SH510050 by the
     * sixth.
     */
    public boolean isSupportTrade() {

        if ((this.getStockNum().startsWith("SH") && this.getCode().startsWith("6"))) {
            return true;
        } else if ((this.getStockNum().startsWith("SZ") && this.getCode().startsWith("00"))) {
            return true;
        } else if ((this.getStockNum().startsWith("SZ") && this.getCode().startsWith("30"))) {
            return true;
        } else if ((this.getStockNum().startsWith("SH") && this.getCode().startsWith("9"))) {
            return true;
        } else if (this.getStockNum().startsWith("SZ") && this.getCode().startsWith("20")) {
            return true;
        } else if ((this.getStockNum().startsWith("SH") && (this.getCode().startsWith("500") || this.getCode().startsWith("51")))) {
            return true;
        } else if ((this.getStockNum().startsWith("SZ") && (this.getCode().startsWith("15") || this.getCode().startsWith("16") || this.getCode().startsWith("18")))) {
            return true;
        } else if ((this.getStockNum().startsWith("SZ") && this.getCode().startsWith("002"))) {
            return true;
        }

        return false;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}

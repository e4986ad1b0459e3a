/*
 * Holds one row of an overseas-market ranking table, turning raw integer quotes into display
 * strings and a text colour for each column. Each constructor serves one table layout: it formats
 * the fields it needs through Drawer, Formattion and the static helpers at the bottom, fills the
 * parallel arrays data and textColor, and sets hasChanged. Callers then read cells through getInfo
 * and getColor by column index, and background highlights through getBgColor or
 * getBackgroundColor. needChangeBG can recompute hasChanged later by comparing against a per-code
 * history table the caller keeps. Array lengths differ per constructor, so an index is only valid
 * for the layout that built the row.
 */
package com.elveza.android.bean.stocktable.outer;

import android.graphics.Color;

import app.util.Drawer;

import com.elveza.android.util.Formattion;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Hashtable;

/**
 * 栏目页面（外盘）储存对象与逻辑，每条记录一个bean
 */
public class OuterRankingInfo {

    /**
     * 保存的字段信息
     */
    public String uid;
    /**
     * Key used by needChangeBG to look up and store this row's history entry, so rows sharing a
     * code share one entry.
     */
    public String code; // 股票代码主键

    private String exchangeRate; // 汇率
    private String PE; // 市盈率
    private String circulationMarketValue; // 流通市值（转为字符串）
    private String shiJin;
    private String netAsset; // 每股净资产
    private String profit; // 每股收益
    private String limitUp, limitDown, avgPrice, liangbi;

    // 总股本，流通股本
    private String totalCapital, flowCaptial;

    /**
     * Formatted the same way as amount: the raw value is divided by 10000 before formatting, and
     * -1 gives the no-trade placeholder.
     */
    public String outer;
    public String inner;

    public int globalIndexType = 0;

    public String yesterdayPrice;

    public String name; // 股票简称
    public String currentPrice;// 最新价
    public String rate;// 涨跌幅
    public String delta;// 涨跌额
    public String volumn;// 成交量
    public String amount;// 成交金额
    public String curVolumn;
    /**
     * Raw, unformatted current price as received; the String currentPrice beside it is the display
     * form.
     */
    public long price;
    public String highPrice;// 最高价
    public String lowPrice;// 最低价
    public String openPrice;// 开盘价
    public String closePrice;// 收盘价
    private String totalMarketValue; // 总市值（转为字符串）

    /**
     * Scale passed with displayDecimal to Drawer.formatWithDecimal for every price field; it must
     * match the feed's integer encoding of prices.
     */
    public int priceScale;
    public int displayDecimal;

    /**
     * Two flags: index 0 marks a changed current price and index 1 a changed rate. They drive
     * getBgColor, while getBackgroundColor reads only index 0.
     */
    public boolean[] hasChanged;

    /**
     * 表格数据列表
     */
    public String[] data;
    /**
     * Parallel to data in the constructors that fill data: textColor[i] is the colour for cell
     * data[i]. Slots a constructor never assigns stay 0.
     */
    public int textColor[];
    public int marketId;

    /**
     * Builds a six-column row of current, rate, volume, high, low and open. When currentPrice is
     * 0, most cells become the no-trade placeholder and no formatting is done.
     */
    public OuterRankingInfo(String uid, String name, long currentPrice, int rate, long volumn, long highPrice,
            long lowPrice, long openPrice, int priceScale, int displayDecimal, Long lastPrice, int delta, int marketId) {
        this.hasChanged = new boolean[2];
        // Both flags are raised only when a previous price was supplied and differs from the new
        // one, so a first quote never highlights.
        this.hasChanged[0] = lastPrice == null ? false : (currentPrice != lastPrice) ? true : false;
        this.hasChanged[1] = lastPrice == null ? false : (currentPrice != lastPrice) ? true : false;
        this.textColor = new int[6];

        this.uid = uid;
        this.name = name;
        this.priceScale = priceScale;
        this.displayDecimal = displayDecimal;

        this.price = currentPrice;

        // A zero price is treated as no trade. In that branch openPrice is not assigned, so its
        // cell holds whatever the field already held.
        if (currentPrice == 0) {
            this.currentPrice = this.rate = this.volumn = this.highPrice = this.lowPrice = NOTRADESTR;
        } else {
            this.currentPrice = Drawer.formatWithDecimal(currentPrice, priceScale, displayDecimal);
            this.rate = Drawer.format(rate, 2);
            this.volumn = formatVol(volumn);
            this.highPrice = Drawer.formatWithDecimal(highPrice, priceScale, displayDecimal);
            this.lowPrice = Drawer.formatWithDecimal(lowPrice, priceScale, displayDecimal);
            this.openPrice = Drawer.formatWithDecimal(openPrice, priceScale, displayDecimal);
        }

        // Derives the previous close from the change, e.g. price 1050 with delta 50 gives 1000. It
        // is the reference for colouring high, low and open.
        long closePrice = this.price - delta;

        this.data = new String[] { this.currentPrice, this.rate, this.volumn, this.highPrice, this.lowPrice,
                this.openPrice };

        // 处理颜色
        if (rate > 0) {
            // The colour is chosen from the sign of rate alone, so columns 0 and 1 always share
            // one colour.
            this.textColor[0] = Color.RED;
            this.textColor[1] = Color.RED;
        } else if (rate < 0) {
            this.textColor[0] = Color.GREEN;
            this.textColor[1] = Color.GREEN;
        } else {
            this.textColor[0] = Color.WHITE;
            this.textColor[1] = Color.WHITE;
        }

        this.textColor[2] = Color.WHITE;
        // Colours columns 3 to 5 by comparing each raw price with the derived close, not with the
        // current price.
        this.textColor[3] = Drawer.getColor(highPrice, closePrice);
        this.textColor[4] = Drawer.getColor(lowPrice, closePrice);
        this.textColor[5] = Drawer.getColor(openPrice, closePrice);

        this.marketId = marketId;
    }

    /**
     * Compact three-column layout of name, price and rate; only textColor 0 to 2 are used out of
     * the 12 allocated.
     */
    public OuterRankingInfo(String code, String name, long currentPrice, int rate, int scale, int decimal) {
        this.hasChanged = new boolean[] { false, false };
        this.textColor = new int[12];
        this.code = code;
        this.name = name.trim();
        this.priceScale = scale;
        this.displayDecimal = decimal;
        this.currentPrice = Drawer.formatWithDecimal(currentPrice, scale, decimal);
        // Unlike the other layouts, this one appends a percent sign to the rate string.
        this.rate = Drawer.format(rate, 2) + "%";
        this.setPrice(currentPrice);

        this.textColor[0] = Color.WHITE;
        this.textColor[1] = Drawer.getColor(rate);
        this.textColor[2] = Drawer.getColor(rate);
        this.data = new String[] { this.name, this.currentPrice, this.rate };
    }

    /**
     * Six-column layout with amount and total market value. The current price and delta are
     * formatted with a fixed 3 here, while decimal only sets displayDecimal.
     */
    public OuterRankingInfo(String code, String name, long currentPrice, int rate, int delta, long amount,
            long totalMarketValue, int decimal) {
        this.hasChanged = new boolean[] { false, false };
        this.textColor = new int[6];
        this.code = code;
        this.name = name.trim();
        this.displayDecimal = decimal;
        this.currentPrice = Drawer.format(currentPrice, 3);
        this.rate = Drawer.format(rate, 2);
        this.delta = Drawer.format(delta, 3);

        // -1 is the sentinel for no amount and shows the placeholder instead of a number.
        if (amount == -1) {
            this.amount = NOTRADESTR;
        } else {
            // Integer division drops the remainder before formatting, e.g. 123456789 becomes
            // 12345.
            this.amount = Drawer.formatTotalMoney2(amount / 10000);
        }

        this.totalMarketValue = Drawer.formatTotalMoney2(totalMarketValue);
        this.setPrice(currentPrice);

        this.textColor[0] = Color.WHITE;
        // Price, rate and delta columns share one colour, chosen from delta.
        this.textColor[1] = this.textColor[2] = this.textColor[3] = Drawer.getColor(delta);
        this.textColor[4] = Color.WHITE;
        this.textColor[5] = Color.CYAN;

        this.data = new String[] { this.name, this.currentPrice, this.rate, this.delta, this.amount,
                this.totalMarketValue };
    }

    /**
     * Eight-column layout with high, low, open and close supplied directly, so no close is derived
     * from delta.
     */
    public OuterRankingInfo(String code, String name, long currentPrice, int rate, int delta, long highPrice,
            long lowPrice, long openPrice, long closePrice, int scale, int decimal) {
        this.hasChanged = new boolean[] { false, false };
        this.textColor = new int[8];
        this.code = code;
        this.name = name.trim();
        this.priceScale = scale;
        this.displayDecimal = decimal;
        this.currentPrice = Drawer.formatWithDecimal(currentPrice, scale, decimal);
        this.rate = Drawer.format(rate, 2);
        this.delta = Drawer.format(delta, decimal);
        this.highPrice = Drawer.formatWithDecimal(highPrice, scale, decimal);
        this.lowPrice = Drawer.formatWithDecimal(lowPrice, scale, decimal);
        this.openPrice = Drawer.formatWithDecimal(openPrice, scale, decimal);
        this.closePrice = Drawer.formatWithDecimal(closePrice, scale, decimal);
        this.setPrice(currentPrice);

        this.textColor[0] = Color.WHITE;
        // Here the shared colour of columns 1 to 3 comes from rate, not from delta as in the other
        // layouts.
        this.textColor[1] = this.textColor[2] = this.textColor[3] = Drawer.getColor(rate);
        this.textColor[4] = Drawer.getColor(highPrice, closePrice);
        this.textColor[5] = Drawer.getColor(lowPrice, closePrice);
        this.textColor[6] = Drawer.getColor(openPrice, closePrice);
        this.textColor[7] = Color.WHITE;

        this.data = new String[] { this.name, this.currentPrice, this.rate, this.delta, this.highPrice,
                this.lowPrice, this.openPrice, this.closePrice };
    }

    /**
     * Detail-panel constructor: it fills the formatted fields and seven colours but leaves data
     * and hasChanged unset. Rows built this way are read through the getters rather than getInfo,
     * getBgColor or needChangeBG.
     */
    public OuterRankingInfo(String code, String name, long highPrice, long lowPrice, long openPrice, long closePrice,
            long volumn, long amount, long outer, long inner, int priceScale, int displayDecimal) {
        this.textColor = new int[7];
        this.code = code;
        this.name = name.trim();

        this.highPrice = Drawer.formatWithDecimal(highPrice, priceScale, displayDecimal);
        this.lowPrice = Drawer.formatWithDecimal(lowPrice, priceScale, displayDecimal);
        this.openPrice = Drawer.formatWithDecimal(openPrice, priceScale, displayDecimal);
        this.closePrice = Drawer.formatWithDecimal(closePrice, priceScale, displayDecimal);

        this.volumn = formatVol(volumn);

        // amount, outer and inner each use -1 as a no-data sentinel and are otherwise divided by
        // 10000 before formatting.
        if (amount == -1) {
            this.amount = NOTRADESTR;
        } else {
            this.amount = Drawer.formatTotalMoney2(amount / 10000);
        }

        if (outer == -1) {
            this.outer = NOTRADESTR;
        } else {
            this.outer = Drawer.formatTotalMoney2(outer / 10000);
        }

        if (inner == -1) {
            this.inner = NOTRADESTR;
        } else {
            this.inner = Drawer.formatTotalMoney2(inner / 10000);
        }

        // Colours 0 to 2 compare high, low and open with the supplied close. Colours 3 to 6 are
        // fixed per column.
        this.textColor[0] = Drawer.getColor(highPrice, closePrice);
        this.textColor[1] = Drawer.getColor(lowPrice, closePrice);
        this.textColor[2] = Drawer.getColor(openPrice, closePrice);
        this.textColor[3] = Color.WHITE;
        this.textColor[4] = Color.CYAN;
        this.textColor[5] = Color.RED;
        this.textColor[6] = Color.GREEN;
    }

    /**
     * Extended detail constructor adding limit prices, average price, earnings, net assets and
     * share capital. It keeps the same first seven colours and adds seven more for the new fields.
     */
    public OuterRankingInfo(String code, String name, long highPrice, long lowPrice, long openPrice, long closePrice,
            long volumn, long amount, long outer, long inner, int priceScale, int avgPirce, int limitUp,
            int limitDown, int profit, int netAsset, long totalCapital, long flowCaptial, int displayDecimal) {
        this.textColor = new int[14];
        this.code = code;
        this.name = name.trim();

        this.highPrice = Drawer.formatWithDecimal(highPrice, priceScale, displayDecimal);
        this.lowPrice = Drawer.formatWithDecimal(lowPrice, priceScale, displayDecimal);
        this.openPrice = Drawer.formatWithDecimal(openPrice, priceScale, displayDecimal);
        this.closePrice = Drawer.formatWithDecimal(closePrice, priceScale, displayDecimal);

        this.volumn = formatVol(volumn);

        if (amount == -1) {
            this.amount = NOTRADESTR;
        } else {
            this.amount = Drawer.formatTotalMoney2(amount / 10000);
        }

        if (outer == -1) {
            this.outer = NOTRADESTR;
        } else {
            this.outer = Drawer.formatTotalMoney2(outer / 10000);
        }

        if (inner == -1) {
            this.inner = NOTRADESTR;
        } else {
            this.inner = Drawer.formatTotalMoney2(inner / 10000);
        }

        // Limit and average prices go through Formattion with scale displayDecimal + 1, not
        // priceScale as the other prices do.
        this.limitUp = Formattion.formatWithDecimal(limitUp, displayDecimal + 1, displayDecimal);
        this.limitDown = Formattion.formatWithDecimal(limitDown, displayDecimal + 1, displayDecimal);
        this.avgPrice = Formattion.formatWithDecimal(avgPirce, displayDecimal + 1, displayDecimal);
        // Earnings use FormatGains, which assumes three implied decimals.
        this.profit = this.FormatGains(profit);
        this.netAsset = Drawer.formatWithDecimal(netAsset, priceScale, displayDecimal);

        // Share capital is divided by 10000, with integer division, before formatting.
        this.totalCapital = Formattion.FormatLiuTongShiZhi(totalCapital / (10000));
        this.flowCaptial = Formattion.FormatLiuTongShiZhi(flowCaptial / (10000));

        this.textColor[0] = Drawer.getColor(highPrice, closePrice);
        this.textColor[1] = Drawer.getColor(lowPrice, closePrice);
        this.textColor[2] = Drawer.getColor(openPrice, closePrice);
        this.textColor[3] = Color.WHITE;
        this.textColor[4] = Color.CYAN;
        this.textColor[5] = Color.RED;
        this.textColor[6] = Color.GREEN;

        this.textColor[7] = Color.WHITE;
        this.textColor[8] = Color.WHITE;
        this.textColor[9] = Color.WHITE;
        this.textColor[10] = Color.WHITE;
        this.textColor[11] = Color.WHITE;
        this.textColor[12] = Color.WHITE;
        this.textColor[13] = Color.WHITE;
    }

    /**
     * Five-column layout that leads with the code column. A zero price blanks price and rate,
     * while delta is still formatted.
     */
    public OuterRankingInfo(String uid, String code, String name, long currentPrice, int rate, int delta, int scale,
            int decimal) {
        this.hasChanged = new boolean[] { false, false };
        this.textColor = new int[5];
        this.uid = uid;
        this.code = code;
        this.name = name.trim();
        this.priceScale = scale;
        this.displayDecimal = decimal;

        if (currentPrice == 0) {
            this.currentPrice = NOTRADESTR;
            this.rate = NOTRADESTR;
        } else {
            this.currentPrice = Drawer.formatWithDecimal(currentPrice, scale, decimal);
            this.rate = Drawer.format(rate, 2);
        }
        this.delta = Drawer.formatWithDecimal(delta, scale, decimal);

        this.setPrice(currentPrice);

        this.textColor[0] = this.textColor[1] = Color.WHITE;

        // Rate, price and delta columns share the colour chosen from rate, even when price and
        // rate show the placeholder.
        this.textColor[2] = this.textColor[3] = this.textColor[4] = Drawer.getColor(rate);

        this.data = new String[] { this.code, this.name, this.currentPrice, this.rate, this.delta };
    }

    /**
     * Twelve-column layout adding P/E, exchange rate, and total and float market value. The close
     * used for high and low colours is derived from delta.
     */
    public OuterRankingInfo(String code, String name, long currentPrice, Integer lastPrice, int rate,
            int delta, long volumn, long amount, long highPrice, long lowPrice, long openPrice, int PE,
            long totalMarketValue, long circulationMarketValue, int exchangeRate, int priceScale, int displayDecimal) {
        this.hasChanged = new boolean[] { false, false };
        // Compares the Integer's int value with the long price; null means no previous quote, so
        // no highlight.
        hasChanged[0] = lastPrice == null ? false : (lastPrice.intValue() == currentPrice) ? false : true;
        hasChanged[1] = false;
        this.textColor = new int[12];
        this.code = code;
        this.name = name.trim();
        this.priceScale = priceScale;
        this.displayDecimal = displayDecimal;
        this.currentPrice = Drawer.formatWithDecimal(currentPrice, priceScale, displayDecimal);
        this.price = currentPrice;
        this.rate = Drawer.format(rate, 2);
        this.delta = Drawer.format(delta, displayDecimal);
        this.volumn = formatVol(volumn);
        if (amount == -1) {
            this.amount = NOTRADESTR;
        } else {
            this.amount = Drawer.formatTotalMoney2(amount / 10000);
        }
        this.highPrice = Drawer.formatWithDecimal(highPrice, priceScale, displayDecimal);
        this.lowPrice = Drawer.formatWithDecimal(lowPrice, priceScale, displayDecimal);
        this.openPrice = Drawer.formatWithDecimal(openPrice, priceScale, displayDecimal);

        this.PE = Drawer.formatWithDecimal(PE, 3, 2);
        // A zero or negative exchange rate shows the placeholder instead of a formatted number.
        if (exchangeRate > 0) {
            this.exchangeRate = Drawer.formatWithDecimal(exchangeRate, 4, 2);
        } else {
            this.exchangeRate = NOTRADESTR;
        }

        this.totalMarketValue = Drawer.formatTotalMoney2(totalMarketValue);
        this.circulationMarketValue = Drawer.formatTotalMoney2(circulationMarketValue);

        // Example: current 2000 with delta -30 gives close 2030, so a high of 2010 is judged
        // against 2030.
        long closePrice = currentPrice - delta;

        this.setPrice(currentPrice);

        this.textColor[0] = Color.WHITE;

        this.textColor[1] = this.textColor[2] = this.textColor[3] = Drawer.getColor(delta);

        this.textColor[4] = Color.WHITE;
        this.textColor[5] = Color.YELLOW;

        this.textColor[6] = Drawer.getColor(highPrice, closePrice);
        this.textColor[7] = Drawer.getColor(lowPrice, closePrice);

        this.textColor[8] = this.textColor[9] = this.textColor[10] = this.textColor[11] = Color.WHITE;

        this.data = new String[] { this.name, this.currentPrice, this.rate, this.delta, this.volumn, this.amount,
                this.highPrice, this.lowPrice, this.exchangeRate, this.PE, this.totalMarketValue,
                this.circulationMarketValue };
    }

    /**
     * Eleven-column layout with current volume and an explicit close. Colour slot 11 is allocated
     * but never set.
     */
    public OuterRankingInfo(String code, String name, long currentPrice, Integer lastPrice, int rate,
            int delta, long volumn, long amount, long curVolumn, long closePrice, long highPrice, long lowPrice,
            long openPrice, int priceScale, int displayDecimal) {
        this.hasChanged = new boolean[] { false, false };
        hasChanged[0] = lastPrice == null ? false : (lastPrice.intValue() == currentPrice) ? false : true;
        hasChanged[1] = false;
        this.textColor = new int[12];
        this.code = code;
        this.name = name.trim();
        this.priceScale = priceScale;
        this.displayDecimal = displayDecimal;
        this.currentPrice = Drawer.formatWithDecimal(currentPrice, priceScale, displayDecimal);
        this.price = currentPrice;
        this.rate = Drawer.format(rate, 2);
        this.delta = Drawer.format(delta, displayDecimal);
        this.volumn = formatVol(volumn);
        // Same -1 sentinel for amount as the other layouts, written without braces.
        if (amount == -1)
            this.amount = NOTRADESTR;
        else
            this.amount = Drawer.formatTotalMoney2(amount / 10000);
        this.curVolumn = formatVol(curVolumn);
        this.closePrice = Drawer.formatWithDecimal(closePrice, priceScale, displayDecimal);
        this.highPrice = Drawer.formatWithDecimal(highPrice, priceScale, displayDecimal);
        this.lowPrice = Drawer.formatWithDecimal(lowPrice, priceScale, displayDecimal);
        this.openPrice = Drawer.formatWithDecimal(openPrice, priceScale, displayDecimal);
        this.setPrice(currentPrice);

        this.textColor[0] = Color.WHITE;

        // Colour 6 is the amount column, and colours 8 to 10 line up with high, low and open in
        // data.
        this.textColor[1] = textColor[2] = textColor[3] = Drawer.getColor(delta);

        this.textColor[4] = Color.WHITE;
        this.textColor[5] = Color.WHITE;
        this.textColor[6] = Color.CYAN;
        this.textColor[7] = Color.WHITE;

        // These compare with the supplied close parameter; the field of the same name is already a
        // string.
        this.textColor[8] = Drawer.getColor(highPrice, closePrice);
        this.textColor[9] = Drawer.getColor(lowPrice, closePrice);
        this.textColor[10] = Drawer.getColor(openPrice, closePrice);

        this.data = new String[] { this.name, this.currentPrice, this.rate, this.delta, this.volumn, this.curVolumn,
                this.amount, this.closePrice, this.highPrice, this.lowPrice, this.openPrice };
    }

    /**
     * Ten-column layout like the previous one but without amount. Data ends with the close,
     * coloured white at slot 9.
     */
    public OuterRankingInfo(String uid, String code, String name, long currentPrice, Integer lastPrice, int rate,
            int delta, long volumn, long curVolumn, long closePrice, long highPrice, long lowPrice, long openPrice,
            int priceScale, int displayDecimal) {
        this.textColor = new int[12];
        this.uid = uid;
        this.code = code;
        this.name = name.trim();
        this.priceScale = priceScale;
        this.displayDecimal = displayDecimal;
        this.hasChanged = new boolean[] { false, false };
        // With no previous price the flag stays false; otherwise it rises when the int value
        // differs from the new price.
        if (lastPrice == null) {
            this.hasChanged[0] = false;
        } else {
            this.hasChanged[0] = lastPrice.intValue() == currentPrice ? false : true;
        }
        this.currentPrice = Drawer.formatWithDecimal(currentPrice, priceScale, displayDecimal);
        this.price = currentPrice;
        this.rate = Drawer.format(rate, 2);
        this.delta = Drawer.format(delta, displayDecimal);
        this.volumn = formatVol(volumn);
        this.curVolumn = formatVol(curVolumn);
        this.closePrice = Drawer.formatWithDecimal(closePrice, priceScale, displayDecimal);
        this.highPrice = Drawer.formatWithDecimal(highPrice, priceScale, displayDecimal);
        this.lowPrice = Drawer.formatWithDecimal(lowPrice, priceScale, displayDecimal);
        this.openPrice = Drawer.formatWithDecimal(openPrice, priceScale, displayDecimal);

        this.setPrice(currentPrice);
        this.textColor[0] = Color.WHITE;
        this.textColor[1] = this.textColor[2] = this.textColor[3] = Drawer.getColor(delta);
        this.textColor[4] = Color.WHITE;
        this.textColor[5] = Color.WHITE;
        this.textColor[6] = Drawer.getColor(highPrice, closePrice);
        this.textColor[7] = Drawer.getColor(lowPrice, closePrice);
        this.textColor[8] = Drawer.getColor(openPrice, closePrice);
        this.textColor[9] = Color.WHITE;

        this.data = new String[] { this.name, this.currentPrice, this.rate, this.delta, this.volumn, this.curVolumn,
                this.highPrice, this.lowPrice, this.openPrice, this.closePrice };
    }

    /**
     * Recomputes hasChanged from a history table keyed by code, holding the last currentPrice and
     * rate strings. The table then stores this row's values for the next refresh. The caller must
     * pass the same table each time for changes to be seen. On the first sighting of a code the
     * flags keep their constructor values.
     */
    public void needChangeBG(Hashtable<String, String[]> his) {
        // A null table is replaced by a local one, so nothing is remembered after the call
        // returns.
        if (his == null) {
            his = new Hashtable<String, String[]>();
        }
        String[] his_infos = his.get(code);
        if (his_infos != null) {
            // Compares display strings, so a price that changes only beyond the shown decimals
            // does not count as a change.
            this.hasChanged[0] = !his_infos[0].equals(currentPrice);
            this.hasChanged[1] = !his_infos[1].equals(rate);
        } else {
            his_infos = new String[2];
        }
        // Writes into the existing array when one was found, so the entry is updated in place
        // before being put back.
        his_infos[0] = currentPrice;
        his_infos[1] = rate;
        his.put(code, his_infos);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getDelta() {
        return delta;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    public String getVolumn() {
        return volumn;
    }

    public void setVolumn(String volumn) {
        this.volumn = volumn;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public String getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(String openPrice) {
        this.openPrice = openPrice;
    }

    public boolean[] getHasChanged() {
        return hasChanged;
    }

    public void setHasChanged(boolean[] hasChanged) {
        this.hasChanged = hasChanged;
    }

    public String[] getData() {
        return data;
    }

    public void setData(String[] data) {
        this.data = data;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getInner() {
        return inner;
    }

    public void setInner(String inner) {
        this.inner = inner;
    }

    public String getOuter() {
        return outer;
    }

    public void setOuter(String outer) {
        this.outer = outer;
    }

    public int getGlobalIndexType() {
        return globalIndexType;
    }

    public void setGlobalIndexType(int globalIndexType) {
        this.globalIndexType = globalIndexType;
    }

    /**
     * bgColor selects flag 0 for price or 1 for rate. A set flag yields the highlight colour
     * constant and otherwise 0. A negative index reaches the array and throws.
     */
    public int getBgColor(int bgColor) {
        if (bgColor <= 1 && this.hasChanged[bgColor])
            return -16777110;
        return 0;
    }

    /**
     * Only columns 1 to 3 can highlight, and all of them follow the price flag alone.
     */
    public int getBackgroundColor(int position) {
        // 背景颜色变化
        return (position > 0 && position < 4 && hasChanged[0]) ? -16777110 : 0;
    }

    /**
     * index must be below the textColor length chosen by the constructor that built this row.
     */
    public int getColor(int index) {
        return textColor[index];
    }

    /**
     * position must be below the length of data for this row's layout; some constructors leave
     * data null.
     */
    public String getInfo(int position) {
        return data[position];
    }

    /**
     * Placeholder shown wherever a value is missing, zero-priced or a -1 sentinel.
     */
    static final String NOTRADESTR = "\u2014";

    /**
     * Formats with format, then rounds half-up to two places only when decimal exceeds 2. For
     * example, 12345 with decimal 3 gives 12.345 and then 12.35. With decimal 2 or less the string
     * is returned as is.
     */
    public static String formatWithTwoDecimal(int value, int decimal) {
        String str = format(value, decimal);
        if (decimal > 2) {
            BigDecimal price = new BigDecimal(str);
            str = price.setScale(2, BigDecimal.ROUND_HALF_UP) + "";
        }
        return str;
    }

    /**
     * 将整数按给定的小数位数格式化
     */
    public static String format(int value, int decimal) {
        // Builds a fixed-point string from the digits of the absolute value, then re-adds the
        // sign.
        String position;
        String s = String.valueOf(Math.abs(value));
        // Left-pads with zeros until there is at least one digit before the point. For example, 5
        // with decimal 2 becomes 005 and then 0.05.
        while (s.length() <= decimal) {
            s = "0" + s;
        }
        if (value < 0) {
            s = "-" + s;
        }
        // Splits at decimal places from the right, so -1234 with decimal 2 gives -12.34. With
        // decimal 0 the result ends in a bare point, such as 1234.
        position = s.substring(0, s.length() - decimal) + "." + s.substring(s.length() - decimal);
        return position;
    }

    /**
     * 格式化成交量
     * 
     * @param vol
     *            成交量
     * @return 格式化后的成交量字符串
     */
    protected static String formatVol(long vol) {
        // Chooses the unit from the digit count. A non-positive volume gives the placeholder, and
        // up to five digits stay as written.
        String totalhand = String.valueOf(vol);
        if (vol <= 0) {
            totalhand = NOTRADESTR;
        } else if (totalhand.length() > 9) {
            // Ten or more digits go to units of 10^8 with integer division, e.g. 1234567890 gives
            // 12亿.
            totalhand = vol / 100000000 + "亿";
        } else if (totalhand.length() > 6) {
            // Seven to nine digits go to units of 10^4 without decimals. For example, 1234567
            // gives 123万, and 123456789 gives 12345万.
            totalhand = vol / 10000 + "万";
        } else if (totalhand.length() == 6) {
            // Exactly six digits keep one decimal, e.g. 123456 gives 12.3万.
            DecimalFormat df = new DecimalFormat("#0.0");
            totalhand = df.format(vol / 10000.0) + "万";
        }
        return totalhand;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getPE() {
        return PE;
    }

    public void setPE(String pE) {
        PE = pE;
    }

    public String getTotalMarketValue() {
        return totalMarketValue;
    }

    public void setTotalMarketValue(String totalMarketValue) {
        this.totalMarketValue = totalMarketValue;
    }

    public String getCirculationMarketValue() {
        return circulationMarketValue;
    }

    public void setCirculationMarketValue(String circulationMarketValue) {
        this.circulationMarketValue = circulationMarketValue;
    }

    public String getShiJin() {
        return shiJin;
    }

    public void setShiJin(String shiJin) {
        this.shiJin = shiJin;
    }

    public String getLimitUp() {
        return limitUp;
    }

    public void setLimitUp(String limitUp) {
        this.limitUp = limitUp;
    }

    public String getLimitDown() {
        return limitDown;
    }

    public void setLimitDown(String limitDown) {
        this.limitDown = limitDown;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
    }

    public String getLiangbi() {
        return liangbi;
    }

    public void setLiangbi(String liangbi) {
        this.liangbi = liangbi;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getTotalCapital() {
        return totalCapital;
    }

    public void setTotalCapital(String totalCapital) {
        this.totalCapital = totalCapital;
    }

    public String getFlowCaptial() {
        return flowCaptial;
    }

    public void setFlowCaptial(String flowCaptial) {
        this.flowCaptial = flowCaptial;
    }

    public String getNetAsset() {
        return netAsset;
    }

    public void setNetAsset(String netAsset) {
        this.netAsset = netAsset;
    }

    /**
     * 格式化收益要转化成三位小数的浮点型
     */
    private String FormatGains(int aGains) {
        // The input has three implied decimals, so 1234 gives 1.234 and -500 gives -0.500. A zero
        // gives the dash literal instead of 0.000.
        DecimalFormat df = new DecimalFormat("0.000");
        return aGains == 0 ? "—" : df.format((double) aGains / 1000);

    }

}

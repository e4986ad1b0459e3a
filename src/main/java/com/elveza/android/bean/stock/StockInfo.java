/*
 * Holds one stock's quote row. The constructors pass raw integer values to init, which turns them
 * into display strings using Drawer, Functions and Formattion. init also picks per-column colors
 * and then copies the strings into the 12-slot info array through resetInfo. For sorting, anyToInt
 * turns a column index back into a long, and gt compares two rows on it, with PE ranked by its
 * reciprocal. The setters change only the fields; info stays stale until resetInfo is called.
 */
package com.elveza.android.bean.stock;

import app.util.Drawer;
import app.util.Functions;

import com.elveza.android.bean.stocktable.IAnnouncementInfo;
import com.elveza.android.berlin.Stock;
import com.elveza.android.util.Formattion;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 用于存放code和 价格 涨幅等相关数据
 */
public class StockInfo implements StockSort.Comparable, IAnnouncementInfo {

    private String code;// stock code
    private String name;
    /**
     * The raw, unscaled integer price. currentPrice holds the same value formatted with the scale.
     */
    private int price;// 最终成交价
    private String currentPrice;// 当前价格
    private String rate;// 涨幅
    private String delta;// 涨跌
    private String totalTradeVolume;// 成交量
    private String jinE;// 金额
    private String highPrice;// 最高价
    private String lowPrice;// 最低价
    private String change;// 换手率
    private String changeSpeed;//涨速
    private String PE;// PE
    private String mTotalShiZhi;// 总市值
    private String mLiuTongShiZhi;// 流通市值

    /**
     * The raw values are kept because the display strings are abbreviated; anyToInt returns them
     * directly for sort columns 4, 9 and 10.
     */
    private long vTotalShiZhi;// 总市值，原始值
    private long vLiuTongShiZhi;// 流通市值，原始值
    private long vJinE;// 金额原始值

    /**
     * Filled only by the two-argument constructor; init never sets it, so the longer constructors
     * leave it "".
     */
    private String codeToShow = "";
    protected boolean hasAnnouncement = false;

    /**
     * True only when a constructor gets a previous price that differs from the new one. It drives
     * getBackgroundColor.
     */
    private boolean hasChanged = false;
    /**
     * color and info are parallel arrays. After resetInfo the slots are: 0 name, 1 price, 2 rate,
     * 3 delta, 4 volume, 5 amount, 6 high, 7 low, 8 turnover, 9 PE, 10 total market value, 11
     * float market value. changeSpeed has no slot.
     */
    private int[] color = new int[12];// 用于存放股票的 颜色
    private String[] info = new String[12];// 用于存放股票的 相关信息 比如当前价格-涨幅等等

    /**
     * Sets only the name slot and color[0]; every other info slot is "". The other string fields
     * stay null, so anyToInt gives 0 for every column: parsing null throws and is caught, and the
     * raw values are 0.
     */
    public StockInfo(String code, String name) {
        this.code = code;
        if (name == null) {
            this.name = "";
        } else {
            this.name = name.trim();
        }
        if (code != null) {
            codeToShow = Stock.getCode(code);
        }

        color[0] = 0xffffffff;
        info[0] = this.name;

        info[1] = "";
        info[2] = "";
        info[3] = "";
        info[4] = "";
        info[5] = "";
        info[6] = "";
        info[7] = "";
        info[8] = "";
        info[9] = "";
        info[10] = "";
        info[11] = "";

    }

    public StockInfo(String code, String name, byte scale, int price, int rate, int delta, int iHuanShou, long vol, long jinE, int maxPrice, int lowPrice,
            int changeSpeed, int iPE, Integer p, long iTotalShiZhi, long iLiuTongShiZhi) {
        // Unboxes p to compare with price. A null p means there is no previous price, so
        // hasChanged stays false.
        if (p != null && p != price) {
            hasChanged = true;
        }
        init(code, name, scale, price, rate, delta, iHuanShou, vol, jinE, maxPrice, lowPrice, changeSpeed, iPE, iTotalShiZhi, iLiuTongShiZhi);
    }

    public StockInfo(String code, String name, byte scale, int price, int rate, int delta, Integer p) {
        if (p != null && p != price) {
            hasChanged = true;
        }
        // Passes zeros for the rest, so volume shows "—" and high, low and PE format as zero.
        init(code, name, scale, price, rate, delta, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public int getPriceColor() {
        return color[1];
    }

    public int getHighPriceColor() {
        return color[6];
    }

    public int getLowPriceColor() {
        return color[7];
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean hasAnnouncement() {
        return this.hasAnnouncement;
    }

    @Override
    public void setHasAnnouncement(Boolean bool) {
        // Null is treated as false. A Boolean argument picks this overload; a primitive boolean
        // picks the one further down.
        this.hasAnnouncement = (bool == null ? false : bool);
    }

    /**
     * Only types 1–3 (price, rate and delta) get the highlight background, and only when
     * hasChanged is set; every other type gets 0.
     */
    public int getBackgroundColor(int type) {
        switch (type) {
        case 1:
        case 2:
        case 3:
            return hasChanged ? 0xff00006a : 0;
        }
        return 0;
    }

    public void init(String code, String name, byte scale, int newPrice, int rate, int delta, int huanShou, long vol, long jinE, int maxPrice, int minPrice,
            int changeSpeed, int PE, long totalShiZhi, long liuTongShiZhi) {
        this.code = code;
        // Unlike the two-argument constructor, a null name throws here.
        this.name = name.trim();

        this.price = newPrice;

        this.currentPrice = Drawer.formatPrice(newPrice, scale);

        // Codes starting with "SF" always read rate with 2 decimals. For other codes, rate is read
        // with the given scale and then rounded to 2 decimals. With scale 3 and rate 12345, SF
        // gives "123.45" and others give "12.35".
        this.rate = code.startsWith("SF") ? formatWithTwoDecimal(rate, newPrice, 2) : formatWithTwoDecimal(rate, newPrice, scale);
        this.delta = format(delta, newPrice, scale);

        this.totalTradeVolume = formatVol(code, vol);
        // Codes starting with "SO" use Functions.formatMoneyOuter; all others use
        // Drawer.formatTotalMoney2.
        this.jinE = code.startsWith("SO") ? Functions.formatMoneyOuter(jinE) : Drawer.formatTotalMoney2(jinE);

        this.highPrice = Drawer.formatPrice(maxPrice, scale);
        this.lowPrice = Drawer.formatPrice(minPrice, scale);
        this.change = Drawer.format(huanShou, scale);
        this.changeSpeed = Drawer.format(changeSpeed, scale);
        this.PE = Drawer.formatPrice(PE, scale);
        this.mTotalShiZhi = Formattion.FormatTotalShiZhi(totalShiZhi);
        this.mLiuTongShiZhi = Formattion.FormatLiuTongShiZhi(liuTongShiZhi);
        this.vTotalShiZhi = totalShiZhi;
        this.vLiuTongShiZhi = liuTongShiZhi;
        this.vJinE = jinE;
        // Previous close is the price minus the change: 1050 - 50 = 1000. The high and low colors
        // compare against it.
        int lastClose = newPrice - delta;
        color[0] = 0xffffffff;
        // Price, rate and delta share one color chosen from the sign-carrying delta.
        color[1] = color[2] = color[3] = Drawer.getColor(delta);

        color[4] = color[5] = 0xFFFFFF00;
        color[6] = Drawer.getColor(maxPrice, lastClose);
        color[7] = Drawer.getColor(minPrice, lastClose);
        color[8] = color[9] = 0xFFFFFF00;
        color[10] = color[11] = 0xffffffff;
        // Must come last, so info picks up the strings just formatted above.
        resetInfo();
    }

    @Override
    public String getCode() {
        return this.code;
    }

    public int getPrice() {
        return this.price;
    }

    public int getColor(int type) {
        return color[type];
    }

    public String getInfo(int type) {
        return info[type];
    }

    /**
     * price is ignored; the call only delegates.
     */
    private String format(int ratevalue, int price, int scale) {

        return this.format(ratevalue, scale);
    }

    private String formatWithTwoDecimal(int ratevalue, int price, int scale) {

        return formatWithTwoDecimal(ratevalue, scale);
    }

    /**
     * Rounds half-up to 2 decimals only when scale > 2: with scale 3, 12345 gives "12.345", which
     * becomes "12.35". With scale 2 or less the string is returned as formatted.
     */
    public static String formatWithTwoDecimal(int ratevalue, int scale) {
        String num;
        num = format(ratevalue, scale);
        if (scale > 2) {
            num = new BigDecimal(num).setScale(2, BigDecimal.ROUND_HALF_UP) + "";
        }
        return num;
    }

    /**
     * Zero-pads the digits until there are more than scale of them, then adds the sign and places
     * the point scale digits from the right. With scale 2, 5 becomes "005" and then "0.05", and
     * -1234 becomes "-12.34".
     */
    public static String format(int ratevalue, int scale) {
        String price = String.valueOf(Math.abs(ratevalue));
        while (price.length() <= scale) {
            price = "0" + price;
        }
        if (ratevalue < 0) {
            price = "-" + price;
        }
        return price.substring(0, price.length() - scale) + "." + price.substring(price.length() - scale);
    }

    /**
     * code is not read. 0 or less shows "—". More than 6 digits divides by 10000 and truncates, so
     * 1234567 shows "123万". Exactly 6 digits keeps one decimal, so 123456 shows "12.3万". Shorter
     * values stay as they are.
     */
    private String formatVol(String code, long total) {
        String totalhand = String.valueOf(total);
        String returnValue;
        if (total <= 0) {
            returnValue = "—";
        } else if (totalhand.length() > 6) {
            returnValue = total / 10000 + "万";
        } else if (totalhand.length() == 6) {
            DecimalFormat df = new DecimalFormat("#0.0");
            returnValue = df.format(total / 10000.0) + "万";
        } else {
            returnValue = totalhand;
        }
        return returnValue;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public String getDelta() {
        return delta;
    }

    public String getRate() {
        return rate;
    }

    public String getTotalTradeVolume() {
        return totalTradeVolume;
    }

    public String getHighPrice() {
        return highPrice;
    }

    public String getLowPrice() {
        return lowPrice;
    }

    public String getChange() {
        return change;
    }

    public String getChangeSpeed() {
        return changeSpeed;
    }

    public String getPE() {
        return PE;
    }

    public boolean isHasChanged() {
        return hasChanged;
    }

    public int[] getColor() {
        return color;
    }

    public String[] getInfo() {
        return info;
    }


    /**
     * index is a sort column, not an info slot: 0 price, 1 rate, 2 delta, 3 volume, 4 amount, 5
     * high, 6 low, 7 turnover, 8 PE, 9 total value, 10 float value. isRise is not read. Decimal
     * strings are scaled by 1000, so "1.5" gives 1500. "—", text that fails to parse, and any
     * other index all give 0.
     */
    @Override
    public long anyToInt(int index, boolean isRise) {
        long result = 0;
        switch (index) {
        case 0:
            try {
                if ("—".equals(this.currentPrice)) {
                } else {
                    result = (int) (Double.parseDouble(this.currentPrice) * 1000);
                }
            } catch (Exception e) {
            }
            break;
        case 1:
            try {
                if ("—".equals(this.rate)) {
                } else {
                    result = (int) (Double.parseDouble(this.rate) * 1000);
                }
            } catch (Exception e) {
            }
            break;
        case 2:
            try {
                if ("—".equals(this.delta)) {
                } else {
                    result = (int) (Double.parseDouble(this.delta) * 1000);
                }
            } catch (Exception e) {
            }
            break;
        case 3:
            try {
                if ("—".equals(this.totalTradeVolume)) {
                } else {
                    String totalHand = this.totalTradeVolume;
                    // Volume is rebuilt from its abbreviated text, so "12.5万" gives 125000.
                    // Truncated values such as "123万" give 1230000 whatever the raw volume was, so
                    // near values can tie.
                    if (totalHand.contains("万")) {
                        int fTotalHand = (int)(10000*Float.parseFloat(totalHand.replace("万","")));
                        result = fTotalHand;
                    }else{
                        result = Integer.parseInt(totalHand);
                    }
                }
            } catch (Exception e) {
            }
            break;
        case 4:
            try {
                if ("—".equals(this.jinE)) {
                } else {
                    result = (long) (this.vJinE);
                }
            } catch (Exception e) {
            }
            break;
        case 5:
            try {
                if ("—".equals(this.highPrice)) {
                } else {
                    result = (int) (Double.parseDouble(this.highPrice) * 1000);
                }
            } catch (Exception e) {
            }
            break;
        case 6:
            try {
                if ("—".equals(this.lowPrice)) {
                } else {
                    result = (int) (Double.parseDouble(this.lowPrice) * 1000);
                }
            } catch (Exception e) {
            }
            break;
        case 7:
            try {
                if ("—".equals(this.change)) {
                } else {
                    result = (int) (Double.parseDouble(this.change) * 1000);
                }
            } catch (Exception e) {
            }
            break;
        case 8:
            try {
                // There is no "—" check here, but a failed parse is caught and still yields 0.
                result = (int) (Double.parseDouble(this.PE) * 1000);
            } catch (Exception e) {
            }
            break;
        case 9:
            try {
                if ("—".equals(this.mTotalShiZhi)) {
                } else {
                    result = (long) (this.vTotalShiZhi);
                }
            } catch (Exception e) {
            }
            break;
        case 10:
            try {
                if ("—".equals(this.mLiuTongShiZhi)) {
                } else {
                    result = (long) (this.vLiuTongShiZhi);
                }
            } catch (Exception e) {
            }
            break;
        }
        return result;

    }

    @Override
    public boolean gt(StockSort.Comparable arg0, int type, boolean isRise) {
        // PE treats 0 as missing. A missing PE against a present one returns !isRise, and two
        // missing PEs return true. Otherwise the larger 1/PE counts as greater, so PE 10 (10000)
        // beats PE 20 (20000), and a negative PE ranks below every positive one.
        if (type == 8) {
            if (this.anyToInt(type, isRise) == 0 && arg0.anyToInt(type, isRise) != 0) {
                if (!isRise) {
                    return true;
                } else {
                    return false;
                }

            } else if (this.anyToInt(type, isRise) != 0 && arg0.anyToInt(type, isRise) == 0) {
                if (!isRise) {
                    return false;
                } else {
                    return true;
                }
            } else if (this.anyToInt(type, isRise) == 0 && arg0.anyToInt(type, isRise) == 0) {
                return true;
            }
            // PE is compared by its reciprocal
            if (1.0 / Double.parseDouble(this.anyToInt(type, isRise) + "") > 1.0 / Double.parseDouble(arg0.anyToInt(type, isRise) + "")) {
                return true;
            } else {
                return false;
            }

        } else {
            // Strict comparison, so equal values return false.
            if (this.anyToInt(type, isRise) > arg0.anyToInt(type, isRise)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public String getCodeToShow() {
        return codeToShow;
    }

    public void setCodeToShow(String codeToShow) {
        this.codeToShow = codeToShow;
    }

    public String getJinE() {
        return jinE;
    }

    public void setJinE(String jinE) {
        this.jinE = jinE;
    }

    public long getvTotalShiZhi() {
        return vTotalShiZhi;
    }

    public void setvTotalShiZhi(long vTotalShiZhi) {
        this.vTotalShiZhi = vTotalShiZhi;
    }

    public long getvLiuTongShiZhi() {
        return vLiuTongShiZhi;
    }

    public void setvLiuTongShiZhi(long vLiuTongShiZhi) {
        this.vLiuTongShiZhi = vLiuTongShiZhi;
    }

    public long getvJinE() {
        return vJinE;
    }

    public void setvJinE(long vJinE) {
        this.vJinE = vJinE;
    }

    public String getmTotalShiZhi() {
        return mTotalShiZhi;
    }

    public void setmTotalShiZhi(String mTotalShiZhi) {
        this.mTotalShiZhi = mTotalShiZhi;
    }

    public String getmLiuTongShiZhi() {
        return mLiuTongShiZhi;
    }

    public void setmLiuTongShiZhi(String mLiuTongShiZhi) {
        this.mLiuTongShiZhi = mLiuTongShiZhi;
    }

    public boolean isHasAnnouncement() {
        return hasAnnouncement;
    }

    public void setHasAnnouncement(boolean hasAnnouncement) {
        this.hasAnnouncement = hasAnnouncement;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Unlike the constructors, this does not trim, and info[0] keeps the old name until resetInfo.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setTotalTradeVolume(String totalTradeVolume) {
        this.totalTradeVolume = totalTradeVolume;
    }

    public void setHighPrice(String highPrice) {
        this.highPrice = highPrice;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public void setChangeSpeed(String changeSpeed) {
        this.changeSpeed = changeSpeed;
    }

    public void setPE(String pE) {
        PE = pE;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setHasChanged(boolean hasChanged) {
        this.hasChanged = hasChanged;
    }

    /**
     * getColor and getInfo return these arrays themselves, so edits by callers change this object.
     * Replacements must have at least 12 slots for init and resetInfo.
     */
    public void setColor(int[] color) {
        this.color = color;
    }

    public void setInfo(String[] info) {
        this.info = info;
    }

    /**
     * Copies the current fields into their slots. Call it after any setter whose value should
     * appear through getInfo.
     */
    public void resetInfo() {
        this.info[0] = this.name;
        this.info[1] = this.currentPrice;
        this.info[2] = this.rate;
        this.info[3] = this.delta;
        this.info[4] = this.totalTradeVolume;
        this.info[5] = this.jinE;
        this.info[6] = this.highPrice;
        this.info[7] = this.lowPrice;
        this.info[8] = this.change;
        this.info[9] = this.PE;
        this.info[10] = this.mTotalShiZhi;
        this.info[11] = this.mLiuTongShiZhi;
    }
}

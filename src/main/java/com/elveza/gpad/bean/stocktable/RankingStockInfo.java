/*
 * RankingStockInfo turns one row of raw integer market data from a ranking list into display text
 * and per-column text colors, kept in two parallel arrays, info and color, that share column
 * indices. Each constructor matches one ranking layout. Some fill the arrays directly; others hand
 * their arguments to an init overload that sets the fields, then the colors, then the strings.
 * Callers read a finished row through getInfo(i), getColor(i) and getBackgroundColor(i), using the
 * indices of that row's layout. getBackgroundColor highlights columns 1 to 3 only when the
 * constructor saw a previous price different from the current one. Static helpers format money,
 * volumes, market values and integers with implied decimals; the other formatting goes through
 * Drawer and Formattion.
 */
package com.elveza.gpad.bean.stocktable;

import android.graphics.Color;
import android.widget.TextView;

import app.util.Drawer;

import com.elveza.android.bean.stocktable.IAnnouncementInfo;
import com.elveza.android.util.Formattion;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Meets IAnnouncementInfo through getCode, hasAnnouncement and setHasAnnouncement. Constructors
 * that take an announcement byte store any nonzero value as true.
 */
public class RankingStockInfo implements IAnnouncementInfo {
    private String PE;
    private int mTotalCount;
    private String mStockCode;
    private String mStockName;
    protected boolean mHasAnnouncement;
    private String mOfferPrice;    // 卖一价
    private String mBidPrice;      // 买一价
    private String mDelta;
    private String mMaxPrice;
    private String mMinPrice;
    private String mLastClosingPrice;   // 昨收价
    private String mAmount;     // 成交额
    private String mTotalHand;  // 总手
    private String mChangeHand; // 换手
    /**
     * Per-column text colors, parallel to info. A layout writes only the indices it uses, so other
     * slots stay 0 (Color.TRANSPARENT) unless that layout first fills every slot with white. The
     * fixed size of 50 covers the widest layout here, which uses 33 slots.
     */
    private int[] color = new int[50];
    /**
     * Per-column display strings, parallel to color. Slots that a layout does not write stay null,
     * so getInfo returns null for them.
     */
    private String[] info = new String[50];
    /**
     * Raw, unscaled current price. Only constructors and init overloads that assign it set this;
     * the others leave it at 0.
     */
    private int price;
    private String mCurrentPrice;   // 当前价格
    private String mRate;           // 涨跌幅
    private String mChangeSpeed;    // 涨速
    private String mOpeningPrice;   // 开盘价
    private String mLiuTongShiZhi;//流通市值
    private String mTotalShiZhi;//总市值


    private String mCurrentHand;//现手
    private String mHoldings;//持仓
    private String mDailyGrow;//日增仓
    private String mLastSettlement;//昨结算
    // 涨跌家数排行参数
    private String mRate3days;		// 3日涨幅
    private String mTopStock;		// 领涨股
    private String mUpDownStocks;	// 涨跌股
    private String mUpdownRate;		// 涨跌比例
    private String mChangeHand3days;// 3日换手
    private String mAverageEarned;	// 平均收益
    private String mAverageStock;
    // 大单统计参数
    private String cddlr;	// 超大单 流入
    private String cddlc;	// 超大单 流出
    private String cddje;	// 超大单 净额
    private String cddjzb;	// 超大单 净占比
    private String zdlr;	// 中单 流入
    private String zdlc;	// 中单 流出
    private String zdje;	// 中单 净额
    private String zdjzb;	// 中单 净占比
    private String xdlr;	// 小单 流入
    private String xdlc;	// 小单 流出
    private String xdje;	// 小单 净额
    private String xdjzb;	// 小单 净占比
    private String ddlr;	// 大单 流入
    private String ddlc;	// 大单 流出
    private String ddje;	// 大单 净额
    private String ddjzb;	// 大单 净占比

    // 行业资产回报参数
    private String _drzczb;
    private String _drpmbh;
    private String _3rzczb;
    private String _3rpmbh;
    private String _5rzczb;
    private String _5rpmbh;
    private String _10rzczb;
    private String _10rpmbh;
    private String _drzczf;
    private String _3rzczf;
    private String _5rzczf;
    private String _10rzczf;
    private String _drpm;
    private String _3rpm;
    private String _5rpm;
    private String _10rpm;

    //股本股东参数
    private String mTotalGuBen;
    private String mLiuTongGuBen;

    //股本股东类型的参数
    private String mGdqy;
    private String mJlr;
    private String mCqfz;
    private String mYylr;
    private String mYysrtb;
    private String mGjj;
    private String mZfz;
    private String mTzsy;
    private String mZljlr;
    private String mSsrq;
    private String mJlrtb;
    private String mZzc;
    private String mMggjj;
    private String mHg;
    private String mLdzc;
    private String mMgsy;
    private String mGxrq;
    private String mGdzc;
    private String mXsmll;
    private String mJhjjcje;
    private String mMgjzc;
    private String mZcfzl;
    private String mJqjzcsyl;
    private String mYysr;
    private String mLdfz;
    private String mMgwfplr;
    private String mWfplr;
    private String mGdqyb;
    private String mLrze;
    private String mRjcgs;
    private String mLtbg;
    private String mWxzc;
    private String mLtag;

    //指数类型参数
    private String upStockCode;
    private String upStockName;
    private String upStockRate;    // 涨跌幅

    private String mZhenFu; // 振幅
    private String mLiangBi;    // 量比
    private String mWeiBi;  // 委比
    private String mNowHand;    // 现手

    private String mWaiPan; // 外盘
    private String mNeiPan; // 内盘
    private String PB;  // 市净率
    private String mHangYe; // 行业

    /**
     * Set only when a constructor receives a non-null previous price that differs from the current
     * one. Nothing here resets it, and it drives getBackgroundColor.
     */
    private boolean hasChanged;

    /**
     * Passes every argument except iType to the 19-argument init. That builds the 16-column
     * layout, with the current hand at index 8.
     */
    public RankingStockInfo(int iType, String iCode, String iName, byte iDecLen, byte hasAnnouncement, int iCurrentPrice,
                            int iRate, int iDelta, long iTotalHand, int now_vol, int iAmount, int iChangeSpeed, int iChangeHand,
                            int liangbi, int iHighPrice, int iLowPrice, int zhenfu, int waipan, int neipan, int weibi) {
        init(iCode, iName, iDecLen, hasAnnouncement, iCurrentPrice, iRate, iDelta, iTotalHand, now_vol, iAmount, iChangeSpeed, iChangeHand,
                liangbi, iHighPrice, iLowPrice, zhenfu, waipan, neipan, weibi);
    }

    /**
     * Reuses the 16-argument init but passes 0 as the amount, so the amount column is formatted
     * from zero instead of showing the dash reserved for -1. The int market values widen to long.
     */
    public RankingStockInfo(String iCode, String iName, byte iDecLen, byte hasAnnouncement, int iCurrentPrice, int iRate,
                            int iDelta, int iChangeHand, int iTotalHand, int iHighPrice, int iLowPrice, int iChangeSpeed,
                            int PE, int iTotalShiZhi, int iLiuTongShiZhi) {
        init(iCode, iName, iDecLen, hasAnnouncement, iCurrentPrice, iRate, iDelta, iChangeHand, iTotalHand, 0, iHighPrice, iLowPrice, iChangeSpeed, PE, iTotalShiZhi, iLiuTongShiZhi);
    }

    /**
     * Builds a 15-column layout that adds bid, offer, holdings, daily change in holdings and last
     * settlement to the usual price fields. Every price-like field is scaled by iDecLen. Bid,
     * offer, open, high and low are colored against kaiPan, the current price minus the change,
     * rather than against the current price.
     */
    public RankingStockInfo(String iCode, String iName, byte iDecLen, byte iHasAnnouncement,
                            int iCurrentPrice, int iRate, int iDelta, int iBidPrice, int iOfferPrice,
                            int iTotalHand, int iCurrentHand, int iHoldings, int iDailyGrow,
                            int iLastSettlement, int iChengJiaoLiang, int iOpeningPrice, int iMaxPrice,
                            int iMinPrice, Integer iLastPrice) {
        // iCurrentPrice is an int, so the != comparison unboxes iLastPrice and compares values,
        // not references. A null previous price skips the check and leaves hasChanged false.
        if (iLastPrice != null && iLastPrice != iCurrentPrice) {
            hasChanged = true;
        }

        mStockCode = iCode;
        mStockName = iName.trim();
        mHasAnnouncement = iHasAnnouncement != 0;
        price = iCurrentPrice;
        mCurrentPrice = Drawer.formatPrice(iCurrentPrice, iDecLen);
        // The rate always uses two implied decimals here, whatever iDecLen is. The three-argument
        // helper's result depends only on iRate and 2.
        mRate = formatWithTwoDecimal(iRate, iCurrentPrice, 2);
        mDelta = Drawer.format(iDelta, iDecLen);
        mBidPrice = Drawer.formatPrice(iBidPrice, iDecLen);
        mOfferPrice = Drawer.formatPrice(iOfferPrice, iDecLen);
        mTotalHand = formatVol(iTotalHand);
        // iCurrentHand carries a direction flag in its top two bits. getCurrentHand strips the
        // flag to get the number, and getCurrentHandFlag reads it for the color. For 0x40000064
        // the hand is 100 and the flag is 1.
        mCurrentHand = formatVol(getCurrentHand(iCurrentHand));
        int nowHandFlag = getCurrentHandFlag(iCurrentHand);
        mHoldings = Drawer.formatWithNoDecimal(iHoldings, iDecLen, 0);
        mDailyGrow = Drawer.formatWithNoDecimal(iDailyGrow, iDecLen, 0);
        mLastSettlement = Drawer.formatPrice(iLastSettlement, iDecLen);
        // -1 marks a missing turnover and shows as a dash. Any other value, including 0, goes to
        // Drawer.formatTotalMoney.
        if (iChengJiaoLiang == -1) {
            mAmount = "—";
        } else {
            mAmount = Drawer.formatTotalMoney(iChengJiaoLiang);
        }
        mOpeningPrice = Drawer.formatPrice(iOpeningPrice, iDecLen);
        mMaxPrice = Drawer.formatPrice(iMaxPrice, iDecLen);
        mMinPrice = Drawer.formatPrice(iMinPrice, iDecLen);

        // Reference price for coloring. A current price of 1050 with a change of 50 gives 1000, so
        // a bid of 1020 is judged against 1000 and not against 1050.
        int kaiPan = iCurrentPrice - iDelta;
        color[0] = Color.WHITE;
        color[1] = color[2] = color[3] = Drawer.getColor(iDelta);
        color[4] = Drawer.getColor(iBidPrice, kaiPan);
        color[5] = Drawer.getColor(iOfferPrice, kaiPan);
        color[6] = Color.WHITE;
        // Flag 1 paints the current-hand column red and flag 2 paints it green. Flags 0 and 3
        // leave it white.
        if (nowHandFlag == 1)
            color[7] = Color.RED;
        else if (nowHandFlag == 2)
            color[7] = Color.GREEN;
        else
            color[7] = Color.WHITE;
        color[8] = Color.WHITE;
        color[9] = Drawer.getColor(iDailyGrow);
        color[10] = Color.WHITE;
        color[11] = Color.CYAN;
        color[12] = Drawer.getColor(iOpeningPrice, kaiPan);
        color[13] = Drawer.getColor(iMaxPrice, kaiPan);
        color[14] = Drawer.getColor(iMinPrice, kaiPan);

        // Each info index matches the color index above, so column i of the row shows info[i] in
        // color[i]. Reordering one array without the other mismatches colors and text.
        info[0] = mStockName;
        info[1] = mCurrentPrice;
        info[2] = mRate;
        info[3] = mDelta;
        info[4] = mBidPrice;
        info[5] = mOfferPrice;
        info[6] = mTotalHand;
        info[7] = mCurrentHand;
        info[8] = mHoldings;
        info[9] = mDailyGrow;
        info[10] = mLastSettlement;
        info[11] = mAmount;
        info[12] = mOpeningPrice;
        info[13] = mMaxPrice;
        info[14] = mMinPrice;
    }

    /**
     * Builds an 11-column layout. Unlike the previous constructor, the rate keeps iDecLen
     * decimals, rounded to two when iDecLen exceeds 2. High, low and open are colored against the
     * last close rather than current minus change.
     */
    public RankingStockInfo(String iCode, String iName, byte iDecLen, byte iHasAnnouncement,
                            int iCurrentPrice, int iRate, int iDelta, int iTotalHand, int iCurrentHand,
                            int iChengJiaoLiang, int iLastClosingPrice, int iMaxPrice,
                            int iMinPrice, int iOpeningPrice, Integer iLastPrice) {
        if (iLastPrice != null && iLastPrice != iCurrentPrice) {
            hasChanged = true;
        }

        mStockCode = iCode;
        mStockName = iName.trim();
        mHasAnnouncement = iHasAnnouncement != 0;
        price = iCurrentPrice;
        mCurrentPrice = Drawer.formatPrice(iCurrentPrice, iDecLen);
        mRate = formatWithTwoDecimal(iRate, iCurrentPrice, iDecLen);
        mDelta = Drawer.format(iDelta, iDecLen);
        mTotalHand = formatVol(iTotalHand);
        mCurrentHand = formatVol(getCurrentHand(iCurrentHand));
        if (iChengJiaoLiang == -1) {
            mAmount = "—";
        } else {
            mAmount = Drawer.formatTotalMoney(iChengJiaoLiang);
        }
        mLastClosingPrice = Drawer.formatPrice(iLastClosingPrice, iDecLen);
        mMaxPrice = Drawer.formatPrice(iMaxPrice, iDecLen);
        mMinPrice = Drawer.formatPrice(iMinPrice, iDecLen);
        mOpeningPrice = Drawer.formatPrice(iOpeningPrice, iDecLen);

        color[0] = Color.WHITE;
        color[1] = color[2] = color[3] = Drawer.getColor(iDelta);
        color[4] = Color.WHITE;
        color[5] = Color.WHITE;
        // The amount column (info[6]) is fixed cyan. Total hand, current hand and last close stay
        // white.
        color[6] = Color.CYAN;
        color[7] = Color.WHITE;
        color[8] = Drawer.getColor(iMaxPrice, iLastClosingPrice);
        color[9] = Drawer.getColor(iMinPrice, iLastClosingPrice);
        color[10] = Drawer.getColor(iOpeningPrice, iLastClosingPrice);

        info[0] = mStockName;
        info[1] = mCurrentPrice;
        info[2] = mRate;
        info[3] = mDelta;
        info[4] = mTotalHand;
        info[5] = mCurrentHand;
        info[6] = mAmount;
        info[7] = mLastClosingPrice;
        info[8] = mMaxPrice;
        info[9] = mMinPrice;
        info[10] = mOpeningPrice;
    }

    /**
     * Records whether the price moved, then delegates to the 16-argument init with long market
     * values. init never touches hasChanged, so the flag set here survives.
     */
    public RankingStockInfo(String iCode, String iName, byte iDecLen, byte hasAnnouncement, int iCurrentPrice,
                            int iRate, int iDelta, int iChangeHand, int iTotalHand, int iAmount,
                            int iHighPrice, int iLowPrice, int iChangeSpeed, int PE, Integer iLastPrice,
                            long totalShiZhi, long liutongShiZhi) {
        if (iLastPrice != null && iLastPrice != iCurrentPrice) {
            hasChanged = true;
        }
        init(iCode, iName, iDecLen, hasAnnouncement, iCurrentPrice, iRate, iDelta, iChangeHand,
                iTotalHand, iAmount, iHighPrice, iLowPrice, iChangeSpeed, PE, totalShiZhi, liutongShiZhi);
    }

    /**
     * Builds a nine-column layout with no volume fields. The amount sits at index 4 in cyan,
     * followed by high, low and open colored against the last close, and then the last close in
     * white.
     */
    public RankingStockInfo(String iCode, String iName, byte iDecLen, byte iHasAnnouncement, int iCurrentPrice,
                            int iRate, int iDelta, int iChengJiaoLiang, int iMaxPrice, int iMinPrice, int iOpeningPrice,
                            int iLastClosingPrice, Integer iLastPrice) {
        if (iLastPrice != null && iLastPrice != iCurrentPrice) {
            hasChanged = true;
        }
        mStockCode = iCode;
        mStockName = iName.trim();
        mHasAnnouncement = iHasAnnouncement != 0;
        price = iCurrentPrice;
        mCurrentPrice = Drawer.formatPrice(iCurrentPrice, iDecLen);
        mRate = formatWithTwoDecimal(iRate, iCurrentPrice, 2);
        mDelta = Drawer.format(iDelta, iDecLen);
        if (iChengJiaoLiang == -1) {
            mAmount = "—";
        } else {
            mAmount = Drawer.formatTotalMoney(iChengJiaoLiang);
        }
        mLastClosingPrice = Drawer.formatPrice(iLastClosingPrice, iDecLen);
        mMaxPrice = Drawer.formatPrice(iMaxPrice, iDecLen);
        mMinPrice = Drawer.formatPrice(iMinPrice, iDecLen);
        mOpeningPrice = Drawer.formatPrice(iOpeningPrice, iDecLen);
        color[0] = Color.WHITE;
        color[1] = color[2] = color[3] = Drawer.getColor(iDelta);
        color[4] = Color.CYAN;
        color[5] = Drawer.getColor(iMaxPrice, iLastClosingPrice);
        color[6] = Drawer.getColor(iMinPrice, iLastClosingPrice);
        color[7] = Drawer.getColor(iOpeningPrice, iLastClosingPrice);
        color[8] = Color.WHITE;
        info[0] = mStockName;
        info[1] = mCurrentPrice;
        info[2] = mRate;
        info[3] = mDelta;
        info[4] = mAmount;
        info[5] = mMaxPrice;
        info[6] = mMinPrice;
        info[7] = mOpeningPrice;
        info[8] = mLastClosingPrice;
    }

    /**
     * Builds an eight-column variant of the previous layout without the amount. High, low and open
     * move to indices 4 to 6 and the last close to 7.
     */
    public RankingStockInfo(String iCode, String iName, byte iDecLen, byte iHasAnnouncement, int iCurrentPrice,
                            int iRate, int iDelta, int iMaxPrice, int iMinPrice, int iOpeningPrice,
                            int iLastClosingPrice, Integer iLastPrice) {
        if (iLastPrice != null && iLastPrice != iCurrentPrice) {
            hasChanged = true;
        }
        mStockCode = iCode;
        mStockName = iName.trim();
        mHasAnnouncement = iHasAnnouncement != 0;
        price = iCurrentPrice;
        mCurrentPrice = Drawer.formatPrice(iCurrentPrice, iDecLen);
        mRate = formatWithTwoDecimal(iRate, iCurrentPrice, 2);
        mDelta = Drawer.format(iDelta, iDecLen);
        mOpeningPrice = Drawer.formatPrice(iOpeningPrice, iDecLen);
        mMaxPrice = Drawer.formatPrice(iMaxPrice, iDecLen);
        mMinPrice = Drawer.formatPrice(iMinPrice, iDecLen);
        mLastClosingPrice = Drawer.formatPrice(iLastClosingPrice, iDecLen);
        color[0] = Color.WHITE;
        color[1] = color[2] = color[3] = Drawer.getColor(iDelta);
        color[4] = Drawer.getColor(iMaxPrice, iLastClosingPrice);
        color[5] = Drawer.getColor(iMinPrice, iLastClosingPrice);
        color[6] = Drawer.getColor(iOpeningPrice, iLastClosingPrice);
        color[7] = Color.WHITE;
        info[0] = mStockName;
        info[1] = mCurrentPrice;
        info[2] = mRate;
        info[3] = mDelta;
        info[4] = mMaxPrice;
        info[5] = mMinPrice;
        info[6] = mOpeningPrice;
        info[7] = mLastClosingPrice;
    }

    /**
     * Records whether the price moved, then delegates to the 26-argument init. That init builds
     * the 21-column layout that the constructor taking decimal last also builds directly.
     */
    public RankingStockInfo(String iCode, String iName, byte iDecLen, byte hasAnnouncement, int iCurrentPrice,
                            int iRate, int iDelta, int iChangeHand, long iTotalHand, int iAmount,
                            int iHighPrice, int iLowPrice, int iChangeSpeed, int PE,
                            Integer iLastPrice, long totalShiZhi, long liutongShiZhi, String hangye, int now_vol, int liangbi, int zhenfu, int pb, long zongguben, long liutongguben, int waipan, int neipan, int weibi) {
        if (iLastPrice != null && iLastPrice != iCurrentPrice) {
            hasChanged = true;
        }
        init(iCode, iName, iDecLen, hasAnnouncement, iCurrentPrice, iRate, iDelta, iChangeHand,
                iTotalHand, iAmount, iHighPrice, iLowPrice, iChangeSpeed, PE, totalShiZhi, liutongShiZhi, hangye, now_vol, liangbi, zhenfu, pb, zongguben, liutongguben, waipan, neipan, weibi);
    }

    /**
     * Delegates to the order-size init. No previous price is taken, so hasChanged stays false and
     * getBackgroundColor always returns transparent for this row.
     */
    public RankingStockInfo(String iCode, String iName, byte iDecLen, byte hasAnnouncement, int iCurrentPrice,
                            int iRate, int iDelta, long zljlr, long jhjjcje,
                            long cddlr, long cddlc, long cddje, int cddjzb,
                            long zdlr, long zdlc, long zdje, int zdjzb,
                            long xdlr, long xdlc, long xdje, int xdjzb,
                            long ddlr, long ddlc, long ddje, int ddjzb) {
        init(iCode, iName, iDecLen, hasAnnouncement, iCurrentPrice, iRate, iDelta, zljlr, jhjjcje,
                cddlr, cddlc, cddje, cddjzb, zdlr, zdlc, zdje, zdjzb, xdlr, xdlc, xdje, xdjzb,
                ddlr, ddlc, ddje, ddjzb);
    }

    /**
     * Builds a minimal row of code, name, price, rate and change, and sets colors only for indices
     * 0 to 3. iLastPrice must be non-null here, because intValue() reads it for the price color,
     * even though the hasChanged check tolerates null. info is never filled, so these values are
     * read through the getters.
     */
    public RankingStockInfo(String iCode, String iName, byte iDecLen, byte hasAnnouncement, int iCurrentPrice,
                            int iRate, int iDelta, Integer iLastPrice) {
        if (iLastPrice != null && iLastPrice != iCurrentPrice) {
            hasChanged = true;
        }
        mStockCode = iCode;
        mStockName = iName.trim();
        price = iCurrentPrice;
        mCurrentPrice = Drawer.formatPrice(iCurrentPrice, iDecLen);
        mRate = formatWithTwoDecimal(iRate, iCurrentPrice, iDecLen);
        mDelta = Drawer.format(iDelta, iDecLen);
        mHasAnnouncement = hasAnnouncement != 0;
        color[0] = Color.WHITE;
        color[1] = Drawer.getColor(iCurrentPrice, iLastPrice.intValue());
        color[2] = color[3] = Drawer.getColor(iDelta);
    }

    // 涨跌家数排行
    public RankingStockInfo(String iCode, String iName, byte iDecLen, byte iHasAnnouncement,
                            int iRate, int iRate3days, int iSpeed, String topStock, int upStocks, int downStocks,
                            int upDownRate, int changeHand, int changeHand3days, int totalHand, int amount,
                            int totalValue, int liutongValue, int averageEarned, int averageStock, int PE) {
        mStockCode = iCode;
        mStockName = iName.trim();
        mHasAnnouncement = iHasAnnouncement != 0;
        mRate = formatWithTwoDecimal(iRate, iDecLen); // 今日涨幅
        mRate3days = formatWithTwoDecimal(iRate3days, iDecLen);  // 3日涨幅
        mChangeSpeed = formatWithTwoDecimal(iSpeed, iDecLen); // 涨速
        // topStock must be non-null for trim(). A name that is empty after trimming shows as a
        // dash.
        mTopStock = topStock.trim();
        if (mTopStock.length() == 0)
            mTopStock = "—";
        // Shows the raw counts joined by a slash: 12 up and 30 down gives "12/30".
        mUpDownStocks = upStocks + "/" + downStocks;
        // Integer division by 100 drops the last two digits before scaling. With iDecLen 2, an
        // upDownRate of 12345 becomes 123 and then "1.23".
        mUpdownRate = formatWithTwoDecimal(upDownRate / 100, iDecLen) + "";
        // Three exact raw values replace the numeric text with labels, and the check runs after
        // that text is built. 99990000 (9999 * 10000) gives 全涨, 10000 gives 平盘 where it would
        // otherwise read "1.00" with iDecLen 2, and 0 gives 全跌.
        if (upDownRate == 9999 * 10000)
            mUpdownRate = "全涨";
        else if (upDownRate == 10000)
            mUpdownRate = "平盘";
        else if (upDownRate == 0)
            mUpdownRate = "全跌";
        mChangeHand = formatWithTwoDecimal(changeHand, iDecLen);  //今日换手
        mChangeHand3days = formatWithTwoDecimal(changeHand3days, iDecLen);  // 3日换手
        mTotalHand = formatVol(totalHand); // 总手
        if (amount == -1) {
            mAmount = "—";
        } else {
            mAmount = Drawer.formatTotalMoney(amount);
        }
        mTotalShiZhi = Formattion.FormatTotalShiZhi(totalValue);
        mLiuTongShiZhi = Formattion.FormatTotalShiZhi(liutongValue);
        mAverageEarned = formatWithTwoDecimal(averageEarned, iDecLen);	// 平均收益
        mAverageStock = Formattion.FormatGuBen(averageStock);
        this.PE = Drawer.formatPrice(PE, iDecLen);	// 市盈率

        for (int i = 0; i < color.length; i++)
            color[i] = Color.WHITE;
        color[0] = Color.WHITE;
        color[1] = Drawer.getColor(iRate);
        color[2] = Drawer.getColor(iRate3days);
        color[3] = Drawer.getColor(iSpeed);
        color[4] = Color.WHITE;
        // The count and ratio columns follow the labels above: all-up is red and all-down is
        // green. Any other value, including 平盘, falls through to Drawer.getColor comparing the up
        // count with the down count.
        if (mUpdownRate.equals("全涨"))
            color[6] = color[5] = Color.RED;
        else if (mUpdownRate.equals("全跌"))
            color[6] = color[5] = Color.GREEN;
        else
            color[6] = color[5] = Drawer.getColor(upStocks, downStocks);
        color[7] = Color.WHITE;
        color[8] = Color.WHITE;
        color[9] = Color.WHITE;
        color[10] = Color.WHITE;
        color[11] = Color.WHITE;
        color[12] = Color.WHITE;
        color[13] = Drawer.getColor(averageEarned);
        color[14] = Color.WHITE;
        color[15] = Color.WHITE;

        // 初始化显示字符串
        info[0] = mStockName;
        info[1] = mRate;
        info[2] = mRate3days;
        info[3] = mChangeSpeed;
        info[4] = mTopStock;
        info[5] = mUpDownStocks;
        info[6] = mUpdownRate;
        info[7] = mChangeHand;
        info[8] = mChangeHand3days;
        info[9] = mTotalHand;
        info[10] = mAmount;
        info[11] = mTotalShiZhi;
        info[12] = mLiuTongShiZhi;
        info[13] = mAverageEarned;
        info[14] = mAverageStock;
        info[15] = this.PE;
    }

    // 行业收益率排行
    public RankingStockInfo(String iCode, String iName, byte iDecLen, byte hasAnnouncement, int iCurrentPrice,
                            int iRate, int iDelta, String hangye, int _drzczb, int _drpm, int _drpmbh, int _drzczf,
                            int _3rzczb, int _3rpm, int _3rpmbh, int _3rzczf, int _5rzczb, int _5rpm, int _5rpmbh,
                            int _5rzczf, int _10rzczb, int _10rpm, int _10rpmbh, int _10rzczf) {
        init(iCode, iName, iDecLen, hasAnnouncement, iCurrentPrice, iRate, iDelta, hangye, _drzczb, _drpm, _drpmbh, _drzczf,
                _3rzczb, _3rpm, _3rpmbh, _3rzczf, _5rzczb, _5rpm, _5rpmbh, _5rzczf, _10rzczb, _10rpm, _10rpmbh, _10rzczf);
    }

    // 股本股东排行
    public RankingStockInfo(String iCode, String iName, byte iDecLen, byte hasAnnouncement, long zongguben, int mgsy, int jqjzcsyl, int ssrq,
                            long gdqy, int gdqyb, int jlrtb, int mggjj, int mgjzc, int gxrq, int xsmll, int yysrtb,
                            int zcfzl, long cqfz, long gjj, long gdzc, long hg, long jlr, long lrze, long ldfz,
                            long ldzc, long ltbg, int rjcgs, long tzsy, long wfplr, long wxzc, long yylr, long yysr,
                            long zfz, long zzc, long ltag, int mgwfplr) {
        init(iCode, iName, iDecLen, hasAnnouncement, zongguben, mgsy, jqjzcsyl, ssrq, gdqy, gdqyb, jlrtb, mggjj, mgjzc, gxrq,
                xsmll, yysrtb, zcfzl, cqfz, gjj, gdzc, hg, jlr, lrze, ldfz, ldzc, ltbg, rjcgs, tzsy, wfplr, wxzc, yylr, yysr,
                zfz, zzc, ltag, mgwfplr);
    }

    // 带领涨股的行情
    public RankingStockInfo(String iCode, String iName, byte iDecLen, int iCurrentPrice, int iRate,
                            String upStockCode, String upStockName, int iUpRate) {
        mStockCode = iCode;
        mStockName = iName.trim();
        price = iCurrentPrice;
        mCurrentPrice = Drawer.formatPrice(iCurrentPrice, iDecLen);
        // This calls Drawer.formatWithTwoDecimal, not this class's static method of the same name,
        // for both the row's rate and the upStock rate.
        mRate = Drawer.formatWithTwoDecimal(iRate, iDecLen);
        this.upStockCode = upStockCode;
        this.upStockName = upStockName;
        upStockRate = Drawer.formatWithTwoDecimal(iUpRate, iDecLen);
    }

    /**
     * Builds a six-column row whose last column is the total market value, in cyan. Neither price
     * nor the announcement flag is set, so getPrice returns 0 and hasAnnouncement returns false.
     */
    public RankingStockInfo(String iCode, String iName, int newPrice, int rate, int delta, int amount,
                            int totleShizhi, byte decimal) {
        mStockCode = iCode;
        mStockName = iName.trim();
        mCurrentPrice = Drawer.formatPrice(newPrice, decimal);
        mRate = formatWithTwoDecimal(rate, decimal);
        mDelta = Drawer.format(delta, decimal);
        if (amount == -1) {
            mAmount = "—";
        } else {
            mAmount = Drawer.formatTotalMoney(amount);
        }
        mTotalShiZhi = Formattion.FormatTotalShiZhi(totleShizhi);
        info[0] = mStockName;
        info[1] = mCurrentPrice;
        info[2] = mRate;
        info[3] = mDelta;
        info[4] = mAmount;
        info[5] = mTotalShiZhi;
        color[0] = Color.WHITE;
        color[1] = color[2] = color[3] = Drawer.getColor(delta);
        color[4] = Color.WHITE;
        color[5] = Color.CYAN;
    }

    /**
     * Builds the same 21-column layout as the 26-argument init but takes the decimal length last.
     * It stores no raw price and no previous price, so getPrice returns 0 and hasChanged stays
     * false.
     */
    public RankingStockInfo(String iCode, String iName, int newPrice, int rate, int delta, int totalHand, int amount, int changeHand, int changeSpeed, int pe,
                            int totalShiZhi, String hangye, int nowHand, int zhenfu, int liangbi, int weibi, int neipan, int waipan, int pb, long zongguben, long liutongguben, long liutongshizhi, byte decimal) {
        mStockCode = iCode;
        mStockName = iName.trim();
        mCurrentPrice = Drawer.formatPrice(newPrice, decimal);
        mRate = formatWithTwoDecimal(rate, decimal);
        mDelta = Drawer.format(delta, decimal);
        mTotalHand = formatVol(totalHand);
        if (amount == -1) {
            mAmount = "—";
        } else {
            mAmount = Drawer.formatTotalMoney(amount);
        }
        mChangeHand = formatWithTwoDecimal(changeHand, decimal);
        mChangeSpeed = formatWithTwoDecimal(changeSpeed, decimal);
        PE = Drawer.formatPrice(pe, decimal);
        mTotalShiZhi = Formattion.FormatTotalShiZhi(totalShiZhi);
        // A null or empty industry string shows as a dash.
        if (hangye != null && !hangye.equals(""))
            mHangYe = hangye;
        else
            mHangYe = "—";
        mNowHand = formatVol(getCurrentHand(nowHand));
        int nowHandFlag = getCurrentHandFlag(nowHand);
        // Codes starting with "SF" get two implied decimals for zhenfu. Other codes use the
        // supplied decimal length, rounded to two places when it exceeds 2.
        if (iCode.startsWith("SF")) {
            mZhenFu = formatWithTwoDecimal(zhenfu, newPrice, 2);
        } else {
            mZhenFu = formatWithTwoDecimal(zhenfu, newPrice, decimal);
        }
        mLiangBi = Drawer.formatPrice(liangbi, decimal);
        // weibi always uses two implied decimals, independent of the price's decimal length.
        mWeiBi = Drawer.formatPrice(weibi, 2);
        mNeiPan = formatVol(iCode, neipan);
        mWaiPan = formatVol(iCode, waipan);
        PB = Drawer.formatPrice(pb, decimal);
        mTotalGuBen = Formattion.FormatGuBen(zongguben);
        mLiuTongGuBen = Formattion.FormatGuBen(liutongguben);
        mLiuTongShiZhi = Formattion.FormatLiuTongShiZhi(liutongshizhi);
        color[0] = Color.WHITE;
        color[1] = color[2] = color[3] = Drawer.getColor(delta);
        color[4] = Color.WHITE;
        color[5] = Color.CYAN;
        color[6] = Color.WHITE;
        color[7] = Drawer.getColor(changeSpeed);
        color[8] = Color.WHITE;
        color[9] = color[10] = Color.WHITE;
        if (nowHandFlag == 1)
            color[11] = Color.RED;
        else if (nowHandFlag == 2)
            color[11] = Color.GREEN;
        else
            color[11] = Color.WHITE;
        color[12] = color[13] = Color.WHITE;
        color[14] = Drawer.getColor(weibi);
        // Columns 15 and 16 hold mNeiPan and mWaiPan and are fixed green and red, whatever their
        // values.
        color[15] = Color.GREEN;
        color[16] = Color.RED;
        color[17] = color[18] = color[19] = color[20] = Color.WHITE;
        info[0] = mStockName;
        info[1] = mCurrentPrice;
        info[2] = mRate;
        info[3] = mDelta;
        info[4] = mTotalHand;
        info[5] = mAmount;
        info[6] = mChangeHand;
        info[7] = mChangeSpeed;
        info[8] = PE;
        info[9] = mTotalShiZhi;
        info[10] = mHangYe;
        info[11] = mNowHand;
        info[12] = mZhenFu;
        info[13] = mLiangBi;
        info[14] = mWeiBi;
        info[15] = mNeiPan;
        info[16] = mWaiPan;
        info[17] = PB;
        info[18] = mTotalGuBen;
        info[19] = mLiuTongGuBen;
        info[20] = mLiuTongShiZhi;
    }

    public String getPE() {
        return PE;
    }

    /**
     * Setters change only the field. The string already copied into info stays as it was, so
     * getInfo keeps returning the old text.
     */
    public void setPE(String pE) {
        PE = pE;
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

    public String getCurrentPrice() {
        return mCurrentPrice;
    }

    public void setCurrentPrice(String mCurrentPrice) {
        this.mCurrentPrice = mCurrentPrice;
    }


    public String getDelta() {
        return mDelta;
    }

    public void setDelta(String mDelta) {
        this.mDelta = mDelta;
    }

    public String getRate() {
        return mRate;
    }

    public void setRate(String mRate) {
        this.mRate = mRate;
    }

    /**
     * Index 1 holds the current-price color in the price layouts and the rate color in the up/down
     * layout. It is white in the shareholder layout and 0 where no color was set.
     */
    public int getPriceColor() {
        return color[1];
    }

    /**
     * Index 6 holds the high-price color only in the 16-argument init layout. Other layouts keep a
     * different column's color at index 6, or 0 when nothing set it.
     */
    public int getHighPriceColor() {
        return color[6];
    }

    /**
     * Index 7 holds the low-price color only in the 16-argument init layout. Other layouts keep a
     * different column's color at index 7, or 0 when nothing set it.
     */
    public int getLowPriceColor() {
        return color[7];
    }


    /**
     * Builds the 12-column price layout: name, price, rate, change, total hand, amount, high, low,
     * change hand, PE, total and circulating market value. High and low are colored against
     * current minus change, and the last four columns are white.
     */
    public void init(String iCode, String iName, byte iDecLen, byte iHasAnnouncement, int iCurrentPrice,
                     int iRate, int iDelta, int iChangeHand, int iTotalHand, int iAmount, int iHighPrice,
                     int iLowPrice, int iChangeSpeed, int PE, long iTotalShiZhi, long iLiuTongShiZhi) {
        mStockCode = iCode;
        mStockName = iName.trim();
        price = iCurrentPrice;
        mCurrentPrice = Drawer.formatPrice(iCurrentPrice, iDecLen);
        // Codes starting with "SF" format the rate with two implied decimals, and every other code
        // uses iDecLen. With iRate 1234, an SF code gets "12.34", while another code with iDecLen
        // 3 gets "1.234", rounded to "1.23".
        if (iCode.startsWith("SF")) {
            mRate = formatWithTwoDecimal(iRate, iCurrentPrice, 2);
        } else {
            mRate = formatWithTwoDecimal(iRate, iCurrentPrice, iDecLen);
        }
        mDelta = Drawer.format(iDelta, iDecLen);
        // formatVol(code, vol) yields the same text as formatVol(vol), because the code argument
        // does not change the result.
        mTotalHand = formatVol(iCode, iTotalHand);
        if (iAmount == -1) {
            mAmount = "—";
        } else {
            mAmount = Drawer.formatTotalMoney(iAmount);
        }
        mMaxPrice = Drawer.formatPrice(iHighPrice, iDecLen);
        mMinPrice = Drawer.formatPrice(iLowPrice, iDecLen);
        mChangeHand = Drawer.format(iChangeHand, iDecLen);
        // Change speed goes through the setter and is formatted here, but this layout does not
        // place it in info.
        setChangeSpeed(Drawer.format(iChangeSpeed, iDecLen));
        this.PE = Drawer.formatPrice(PE, iDecLen);
        mTotalShiZhi = Formattion.FormatTotalShiZhi(iTotalShiZhi);
        mLiuTongShiZhi = Formattion.FormatLiuTongShiZhi(iLiuTongShiZhi);
        mHasAnnouncement = (iHasAnnouncement == 0) ? false : true;
        int kaiPan = iCurrentPrice - iDelta;

        color[0] = Color.WHITE;
        // The chained assignment gives price, rate and change one shared color.
        color[2] = color[3] = color[1] = Drawer.getColor(iDelta);
        color[4] = Color.WHITE;
        color[5] = Color.CYAN;
        color[6] = Drawer.getColor(iHighPrice, kaiPan);
        color[7] = Drawer.getColor(iLowPrice, kaiPan);
        color[8] = Color.WHITE;
        color[9] = color[10] = color[11] = Color.WHITE;

        info[0] = mStockName;
        info[1] = mCurrentPrice;
        info[2] = mRate;
        info[3] = mDelta;
        info[4] = mTotalHand;
        info[5] = mAmount;
        info[6] = mMaxPrice;
        info[7] = mMinPrice;
        info[8] = mChangeHand;
        info[9] = this.PE;
        info[10] = mTotalShiZhi;
        info[11] = mLiuTongShiZhi;
    }

    /**
     * Builds the 21-column layout: the base price fields plus industry, current hand, zhenfu,
     * liangbi, weibi, inner and outer volume, PB and share capital. Unlike the 12-column init,
     * high and low are formatted but left out of info. Index 7 shows the change speed, colored by
     * its own value.
     */
    public void init(String iCode, String iName, byte iDecLen, byte iHasAnnouncement, int iCurrentPrice,
                     int iRate, int iDelta, int iChangeHand, long iTotalHand, int iAmount, int iHighPrice,
                     int iLowPrice, int iChangeSpeed, int PE, long iTotalShiZhi, long iLiuTongShiZhi,
                     String hangye, int now_vol, int liangbi, int zhenfu, int pb, long zongguben, long liutongguben, int waipan, int neipan, int weibi) {
        mStockCode = iCode;
        mStockName = iName.trim();
        price = iCurrentPrice;
        mCurrentPrice = Drawer.formatPrice(iCurrentPrice, iDecLen);
        if (iCode.startsWith("SF")) {
            mRate = formatWithTwoDecimal(iRate, iCurrentPrice, 2);
        } else {
            mRate = formatWithTwoDecimal(iRate, iCurrentPrice, iDecLen);
        }
        mDelta = Drawer.format(iDelta, iDecLen);
        mTotalHand = formatVol(iCode, iTotalHand);
        if (iAmount == -1) {
            mAmount = "—";
        } else {
            mAmount = Drawer.formatTotalMoney(iAmount);
        }
        mMaxPrice = Drawer.formatPrice(iHighPrice, iDecLen);
        mMinPrice = Drawer.formatPrice(iLowPrice, iDecLen);
        mChangeHand = Drawer.format(iChangeHand, iDecLen);
        setChangeSpeed(Drawer.format(iChangeSpeed, iDecLen));
        this.PE = Drawer.formatPrice(PE, iDecLen);
        mTotalShiZhi = Formattion.FormatTotalShiZhi(iTotalShiZhi);
        mLiuTongShiZhi = Formattion.FormatLiuTongShiZhi(iLiuTongShiZhi);
        mHasAnnouncement = (iHasAnnouncement == 0) ? false : true;
        int kaiPan = iCurrentPrice - iDelta;
        if (hangye != null && !hangye.equals(""))
            mHangYe = hangye;
        else
            mHangYe = "—";
        // now_vol packs a direction flag in its top two bits. The hand text uses the stripped
        // value, and the flag picks the color at index 11.
        mNowHand = formatVol(getCurrentHand(now_vol));
        int nowHandFlag = getCurrentHandFlag(now_vol);
        mLiangBi = Drawer.formatPrice(liangbi, iDecLen);
        if (iCode.startsWith("SF")) {
            mZhenFu = formatWithTwoDecimal(zhenfu, iCurrentPrice, 2);
        } else {
            mZhenFu = formatWithTwoDecimal(zhenfu, iCurrentPrice, iDecLen);
        }
        PB = Drawer.formatPrice(pb, iDecLen);
        mTotalGuBen = Formattion.FormatGuBen(zongguben);
        mLiuTongGuBen = Formattion.FormatGuBen(liutongguben);
        mWaiPan = formatVol(iCode, waipan);
        mNeiPan = formatVol(iCode, neipan);
        // weibi always uses two implied decimals, whatever iDecLen is.
        mWeiBi = Drawer.formatPrice(weibi, 2);
        color[0] = Color.WHITE;
        color[2] = color[3] = color[1] = Drawer.getColor(iDelta);
        color[4] = Color.WHITE;
        color[5] = Color.CYAN;
        color[6] = Color.WHITE;
        color[7] = Drawer.getColor(iChangeSpeed);
        color[8] = Color.WHITE;
        // Columns 9 and 10 (market value and industry) stay white. Column 11 is the current hand,
        // colored by its packed flag.
        color[9] = color[10] = Color.WHITE;
        if (nowHandFlag == 1)
            color[11] = Color.RED;
        else if (nowHandFlag == 2)
            color[11] = Color.GREEN;
        else
            color[11] = Color.WHITE;
        color[12] = color[13] = Color.WHITE;
        color[14] = Drawer.getColor(weibi);
        color[15] = Color.GREEN;
        color[16] = Color.RED;
        color[17] = color[18] = color[19] = color[20] = Color.WHITE;
        info[0] = mStockName;
        info[1] = mCurrentPrice;
        info[2] = mRate;
        info[3] = mDelta;
        info[4] = mTotalHand;
        info[5] = mAmount;
        info[6] = mChangeHand;
        info[7] = mChangeSpeed;
        info[8] = this.PE;
        info[9] = mTotalShiZhi;
        info[10] = mHangYe;
        info[11] = mNowHand;
        info[12] = mZhenFu;
        info[13] = mLiangBi;
        info[14] = mWeiBi;
        info[15] = mNeiPan;
        info[16] = mWaiPan;
        info[17] = PB;
        info[18] = mTotalGuBen;
        info[19] = mLiuTongGuBen;
        info[20] = mLiuTongShiZhi;
    }

    /**
     * Builds the 16-column layout that the first constructor uses. The current hand sits at index
     * 8, colored by its flag. High and low sit at 9 and 10, colored against current minus change.
     * Order ratio, inner and outer volume sit at 13 to 15.
     */
    public void init(String iCode, String iName, byte iDecLen, byte iHasAnnouncement, int iCurrentPrice,
                     int iRate, int iDelta, long iTotalHand, int now_vol, int iAmount, int iChangeSpeed,
                     int iChangeHand, int liangbi, int iHighPrice,
                     int iLowPrice, int zhenfu, int waipan, int neipan, int weibi) {
        mStockCode = iCode;
        mStockName = iName.trim();
        price = iCurrentPrice;
        mCurrentPrice = Drawer.formatPrice(iCurrentPrice, iDecLen);
        if (iCode.startsWith("SF")) {
            mRate = formatWithTwoDecimal(iRate, iCurrentPrice, 2);
        } else {
            mRate = formatWithTwoDecimal(iRate, iCurrentPrice, iDecLen);
        }
        mDelta = Drawer.format(iDelta, iDecLen);
        // Total hand is a long here, so very large volumes are still compacted by formatVol
        // without narrowing.
        mTotalHand = formatVol(iCode, iTotalHand);
        mNowHand = formatVol(getCurrentHand(now_vol));
        int nowHandFlag = getCurrentHandFlag(now_vol);
        if (iAmount == -1) {
            mAmount = "—";
        } else {
            mAmount = Drawer.formatTotalMoney(iAmount);
        }
        mMaxPrice = Drawer.formatPrice(iHighPrice, iDecLen);
        mMinPrice = Drawer.formatPrice(iLowPrice, iDecLen);
        mChangeHand = Drawer.format(iChangeHand, iDecLen);
        mChangeSpeed = Drawer.format(iChangeSpeed, iDecLen);
        mHasAnnouncement = (iHasAnnouncement == 0) ? false : true;
        mLiangBi = Drawer.formatPrice(liangbi, iDecLen);
        if (iCode.startsWith("SF")) {
            mZhenFu = formatWithTwoDecimal(zhenfu, iCurrentPrice, 2);
        } else {
            mZhenFu = formatWithTwoDecimal(zhenfu, iCurrentPrice, iDecLen);
        }
        mWaiPan = formatVol(iCode, waipan);
        mNeiPan = formatVol(iCode, neipan);
        mWeiBi = Drawer.formatPrice(weibi, 2);
        color[0] = Color.WHITE;
        color[2] = color[3] = color[1] = Drawer.getColor(iDelta);
        color[4] = Color.WHITE;
        color[5] = Color.CYAN;
        color[6] = Color.WHITE;
        color[7] = Drawer.getColor(iChangeSpeed);
        if (nowHandFlag == 1)
            color[8] = Color.RED;
        else if (nowHandFlag == 2)
            color[8] = Color.GREEN;
        else
            color[8] = Color.WHITE;
        // Current 1050 with a change of 50 gives 1000. A high of 1080 is then compared with 1000
        // for its color.
        int kaiPan = iCurrentPrice - iDelta;
        color[9] = Drawer.getColor(iHighPrice, kaiPan);
        color[10] = Drawer.getColor(iLowPrice, kaiPan);
        color[11] = color[12] = Color.WHITE;
        // The order-ratio color follows its own value. Inner and outer volume columns are fixed
        // green and red.
        color[13] = Drawer.getColor(weibi);
        color[14] = Color.GREEN;
        color[15] = Color.RED;
        info[0] = mStockName;
        info[1] = mCurrentPrice;
        info[2] = mRate;
        info[3] = mDelta;
        info[4] = mTotalHand;
        info[5] = mAmount;
        info[6] = mChangeHand;
        info[7] = mChangeSpeed;
        info[8] = mNowHand;
        info[9] = mMaxPrice;
        info[10] = mMinPrice;
        info[11] = mZhenFu;
        info[12] = mLiangBi;
        info[13] = mWeiBi;
        info[14] = mNeiPan;
        info[15] = mWaiPan;
    }

    /**
     * 行业资产
     */
    public void init(String iCode, String iName, byte iDecLen, byte hasAnnouncement, int iCurrentPrice,
                     int iRate, int iDelta, String hangye, int _drzczb, int _drpm, int _drpmbh, int _drzczf,
                     int _3rzczb, int _3rpm, int _3rpmbh, int _3rzczf, int _5rzczb, int _5rpm, int _5rpmbh,
                     int _5rzczf, int _10rzczb, int _10rpm, int _10rpmbh, int _10rzczf) {
        // Builds the 20-column industry layout. The four rank-style values per period (_pm, _pmbh)
        // are plain integer text, so 7 shows as "7". The _zczb and _zczf values are scaled by
        // iDecLen.
        mStockCode = iCode;
        mStockName = iName.trim();
        price = iCurrentPrice;
        mCurrentPrice = Drawer.formatPrice(iCurrentPrice, iDecLen);
        if (iCode.startsWith("SF")) {
            mRate = formatWithTwoDecimal(iRate, iCurrentPrice, 2);
        } else {
            mRate = formatWithTwoDecimal(iRate, iCurrentPrice, iDecLen);
        }
        mDelta = Drawer.format(iDelta, iDecLen);
        if (hangye != null && !hangye.equals(""))
            mHangYe = hangye;
        else
            mHangYe = "—";
        mHasAnnouncement = hasAnnouncement != 0;
        this._drzczb = Drawer.formatWithTwoDecimal(_drzczb, iDecLen);
        this._drpm = _drpm + "";
        this._drpmbh = _drpmbh + "";
        this._drzczf = Drawer.formatWithTwoDecimal(_drzczf, iDecLen);
        this._3rzczb = Drawer.formatWithTwoDecimal(_3rzczb, iDecLen);
        this._3rpm = _3rpm + "";
        this._3rpmbh = _3rpmbh + "";
        this._3rzczf = Drawer.formatWithTwoDecimal(_3rzczf, iDecLen);
        this._5rzczb = Drawer.formatWithTwoDecimal(_5rzczb, iDecLen);
        this._5rpm = _5rpm + "";
        this._5rpmbh = _5rpmbh + "";
        this._5rzczf = Drawer.formatWithTwoDecimal(_5rzczf, iDecLen);
        this._10rzczb = Drawer.formatWithTwoDecimal(_10rzczb, iDecLen);
        this._10rpm = _10rpm + "";
        this._10rpmbh = _10rpmbh + "";
        this._10rzczf = Drawer.formatWithTwoDecimal(_10rzczf, iDecLen);
        // Every color starts white. The _pm columns stay white, and each _zczb, _pmbh and _zczf
        // column takes Drawer.getColor of its raw value.
        for (int i = 0; i < color.length; i++)
            color[i] = Color.WHITE;
        // Price and rate share the change color. Index 3 is the industry name and stays white.
        color[1] = color[2] = Drawer.getColor(iDelta);
        color[3] = Color.WHITE;
        color[4] = Drawer.getColor(_drzczb);
        color[5] = Color.WHITE;
        color[6] = Drawer.getColor(_drpmbh);
        color[7] = Drawer.getColor(_drzczf);
        color[8] = Drawer.getColor(_3rzczb);
        color[9] = Color.WHITE;
        color[10] = Drawer.getColor(_3rpmbh);
        color[11] = Drawer.getColor(_3rzczf);
        color[12] = Drawer.getColor(_5rzczb);
        color[13] = Color.WHITE;
        color[14] = Drawer.getColor(_5rpmbh);
        color[15] = Drawer.getColor(_5rzczf);
        color[16] = Drawer.getColor(_10rzczb);
        color[17] = Color.WHITE;
        color[18] = Drawer.getColor(_10rpmbh);
        color[19] = Drawer.getColor(_10rzczf);

        info[0] = mStockName;
        info[1] = mCurrentPrice;
        info[2] = mRate;
        info[3] = mHangYe;
        info[4] = this._drzczb;
        info[5] = this._drpm;
        info[6] = this._drpmbh;
        info[7] = this._drzczf;
        info[8] = this._3rzczb;
        info[9] = this._3rpm;
        info[10] = this._3rpmbh;
        info[11] = this._3rzczf;
        info[12] = this._5rzczb;
        info[13] = this._5rpm;
        info[14] = this._5rpmbh;
        info[15] = this._5rzczf;
        info[16] = this._10rzczb;
        info[17] = this._10rpm;
        info[18] = this._10rpmbh;
        info[19] = this._10rzczf;
    }

    /**
     * 大单参数
     */
    public void init(String iCode, String iName, byte iDecLen, byte hasAnnouncement, int iCurrentPrice,
                     int iRate, int iDelta, long zljlr, long jhjjcje,
                     long cddlr, long cddlc, long cddje, int cddjzb,
                     long zdlr, long zdlc, long zdje, int zdjzb,
                     long xdlr, long xdlc, long xdje, int xdjzb,
                     long ddlr, long ddlc, long ddje, int ddjzb) {
        // Builds the 21-column order-size layout. Amounts are compacted by formatVol: 1234567
        // becomes "123万" and 123456 becomes "12.3万". The net-share values go through
        // Drawer.formatWithTwoDecimal.
        mStockCode = iCode;
        mStockName = iName.trim();
        price = iCurrentPrice;
        mCurrentPrice = Drawer.formatPrice(iCurrentPrice, iDecLen);
        if (iCode.startsWith("SF")) {
            mRate = formatWithTwoDecimal(iRate, iCurrentPrice, 2);
        } else {
            mRate = formatWithTwoDecimal(iRate, iCurrentPrice, iDecLen);
        }
        mDelta = Drawer.format(iDelta, iDecLen);

        mHasAnnouncement = hasAnnouncement != 0;
        mZljlr = formatVol(zljlr);
        mJhjjcje = formatVol(jhjjcje);
        this.cddlr = formatVol(cddlr);
        this.cddlc = formatVol(cddlc);
        this.cddje = formatVol(cddje);
        this.cddjzb = Drawer.formatWithTwoDecimal(cddjzb, iDecLen);
        this.zdlr = formatVol(zdlr);
        this.zdlc = formatVol(zdlc);
        this.zdje = formatVol(zdje);
        this.zdjzb = Drawer.formatWithTwoDecimal(zdjzb, iDecLen);
        this.xdlr = formatVol(xdlr);
        this.xdlc = formatVol(xdlc);
        this.xdje = formatVol(xdje);
        this.xdjzb = Drawer.formatWithTwoDecimal(xdjzb, iDecLen);
        this.ddlr = formatVol(ddlr);
        this.ddlc = formatVol(ddlc);
        this.ddje = formatVol(ddje);
        this.ddjzb = Drawer.formatWithTwoDecimal(ddjzb, iDecLen);
        // Every color starts white. zljlr and each net amount and net share take Drawer.getColor
        // of their raw value, while each inflow is fixed red and each outflow fixed green.
        for (int i = 0; i < color.length; i++)
            color[i] = Color.WHITE;
        color[1] = color[2] = Drawer.getColor(iDelta);
        color[3] = Drawer.getColor(zljlr);
        color[4] = Color.WHITE;
        //cddlr,cddlc,cddje;
        color[5] = Color.RED;
        color[6] = Color.GREEN;
        color[7] = Drawer.getColor(cddje);
        color[8] = Drawer.getColor(cddjzb);
        //ddlr,ddlc,ddje;
        color[9] = Color.RED;
        color[10] = Color.GREEN;
        color[11] = Drawer.getColor(ddje);
        color[12] = Drawer.getColor(ddjzb);
        //zdlr,zdlc,zdje
        color[13] = Color.RED;
        color[14] = Color.GREEN;
        color[15] = Drawer.getColor(zdje);
        color[16] = Drawer.getColor(zdjzb);
        //xdlr,xdlc,xdje
        color[17] = Color.RED;
        color[18] = Color.GREEN;
        color[19] = Drawer.getColor(xdje);
        color[20] = Drawer.getColor(xdjzb);
        // info groups the sizes as cdd, dd, zd, xd, which differs from the parameter order cdd,
        // zd, xd, dd. The color indices above follow the same grouping, so changing one order
        // requires changing the other.
        info[0] = mStockName;
        info[1] = mCurrentPrice;
        info[2] = mRate;
        info[3] = mZljlr;
        info[4] = mJhjjcje;
        info[5] = this.cddlr;
        info[6] = this.cddlc;
        info[7] = this.cddje;
        info[8] = this.cddjzb;
        info[9] = this.ddlr;
        info[10] = this.ddlc;
        info[11] = this.ddje;
        info[12] = this.ddjzb;
        info[13] = this.zdlr;
        info[14] = this.zdlc;
        info[15] = this.zdje;
        info[16] = this.zdjzb;
        info[17] = this.xdlr;
        info[18] = this.xdlc;
        info[19] = this.xdje;
        info[20] = this.xdjzb;
    }

    /**
     * 股本股东排行
     */
    public void init(String iCode, String iName, byte iDecLen, byte hasAnnouncement, long zongguben, int mgsy, int jqjzcsyl, int ssrq,
                     long gdqy, int gdqyb, int jlrtb, int mggjj, int mgjzc, int gxrq, int xsmll, int yysrtb,
                     int zcfzl, long cqfz, long gjj, long gdzc, long hg, long jlr, long lrze, long ldfz,
                     long ldzc, long ltbg, int rjcgs, long tzsy, long wfplr, long wxzc, long yylr, long yysr,
                     long zfz, long zzc, long ltag, int mgwfplr) {
        // Builds a 33-column layout with every color white. Totals go through
        // Formattion.FormatTotalShiZhi, share counts through Formattion.FormatGuBen, per-share
        // values through Drawer.formatPrice, and ratios through Drawer.formatWithTwoDecimal. The
        // info order differs from the parameter order.
        mStockCode = iCode;
        mStockName = iName.trim();
        mTotalGuBen = Formattion.FormatGuBen(zongguben);
        mHasAnnouncement = hasAnnouncement != 0;
        mMgsy = Drawer.formatPrice(mgsy, iDecLen);
        mJqjzcsyl = Drawer.formatWithTwoDecimal(jqjzcsyl, iDecLen);
        // ssrq and gxrq become their plain integer text, with no further formatting.
        mSsrq = ssrq + "";
        mGdqy = Formattion.FormatTotalShiZhi(gdqy);
        mGdqyb = Drawer.formatWithTwoDecimal(gdqyb, iDecLen);
        mJlrtb = Drawer.formatWithTwoDecimal(jlrtb, iDecLen);
        mMggjj = Drawer.formatPrice(mggjj, iDecLen);
        mMgjzc = Drawer.formatPrice(mgjzc, iDecLen);
        mGxrq = gxrq + "";
        mXsmll = Drawer.formatWithTwoDecimal(xsmll, iDecLen);
        mYysrtb = Drawer.formatWithTwoDecimal(yysrtb, iDecLen);
        mZcfzl = Drawer.formatWithTwoDecimal(zcfzl, iDecLen);
        mCqfz = Formattion.FormatTotalShiZhi(cqfz);
        mGjj = Formattion.FormatTotalShiZhi(gjj);
        mGdzc = Formattion.FormatTotalShiZhi(gdzc);
        mHg = Formattion.FormatTotalShiZhi(hg);
        mJlr = Formattion.FormatTotalShiZhi(jlr);
        mLrze = Formattion.FormatTotalShiZhi(lrze);
        mLdfz = Formattion.FormatTotalShiZhi(ldfz);
        mLdzc = Formattion.FormatTotalShiZhi(ldzc);
        mLtbg = Formattion.FormatGuBen(ltbg);
        // rjcgs is the only field here formatted by Drawer.formatVolumn.
        mRjcgs = Drawer.formatVolumn(rjcgs);
        mTzsy = Formattion.FormatTotalShiZhi(tzsy);
        mWfplr = Formattion.FormatTotalShiZhi(wfplr);
        mWxzc = Formattion.FormatTotalShiZhi(wxzc);
        mYylr = Formattion.FormatTotalShiZhi(yylr);
        mYysr = Formattion.FormatTotalShiZhi(yysr);
        mZfz = Formattion.FormatTotalShiZhi(zfz);
        mZzc = Formattion.FormatTotalShiZhi(zzc);
        mLtag = Formattion.FormatGuBen(ltag);
        mMgwfplr = Drawer.formatPrice(mgwfplr, iDecLen);
        for (int i = 0; i < color.length; i++)
            color[i] = Color.WHITE;
        info[0] = mStockName;
        info[1] = mGxrq;
        info[2] = mTotalGuBen;
        info[3] = mLtag;
        info[4] = mRjcgs;
        info[5] = mMgsy;
        info[6] = mMgjzc;
        info[7] = mJqjzcsyl;
        info[8] = mYysr;
        info[9] = mYysrtb;
        info[10] = mYylr;
        info[11] = mTzsy;
        info[12] = mLrze;
        info[13] = mGdqy;
        info[14] = mJlrtb;
        info[15] = mWfplr;
        info[16] = mMgwfplr;
        info[17] = mXsmll;
        info[18] = mLdzc;
        info[19] = mGdzc;
        info[20] = mZzc;
        info[21] = mWxzc;
        info[22] = mZfz;
        info[23] = mLdfz;
        info[24] = mCqfz;
        info[25] = mZcfzl;
        info[26] = mJlr;
        info[27] = mGdqyb;
        info[28] = mGjj;
        info[29] = mMggjj;
        info[30] = mLtbg;
        info[31] = mHg;
        info[32] = mSsrq;
    }

    @Override
    public String getCode() {
        return mStockCode;
    }

    public String getName() {
        return mStockName;
    }

    /**
     * Valid indices are 0 to 49, and anything outside throws ArrayIndexOutOfBoundsException. Slots
     * the layout did not set return 0, except in layouts that first fill every slot with white.
     */
    public int getColor(int index) {
        return color[index];
    }

    /**
     * Uses the same indices as getColor. Slots the layout did not fill, including every slot for
     * rows built without info, return null.
     */
    public String getInfo(int index) {
        return info[index];
    }

    public int getPrice() {
        return price;
    }

    @Override
    public boolean hasAnnouncement() {
        return mHasAnnouncement;
    }

    @Override
    public void setHasAnnouncement(Boolean hasAnnouncement) {
        // A null argument clears the flag instead of failing on unboxing.
        mHasAnnouncement = hasAnnouncement == null ? false : hasAnnouncement;
    }

    public int getBackgroundColor(int index) {
        // Only columns 1 to 3, which are price, rate and change in the price layouts, get the
        // fixed highlight color, and only when hasChanged is set. Every other index, and every
        // unchanged row, returns Color.TRANSPARENT.
        return (index > 0 && index < 4 && hasChanged) ? 0xFF00006A : Color.TRANSPARENT;
    }

    public boolean hasChanged() {
        return hasChanged;
    }

    /**
     * Picks the unit from the digit count of the input, which is in units of 万. 1234 gives
     * "1234万". 123456 gives "12.35亿", rounded by DecimalFormat's default half-even mode. 12345678
     * gives "1234亿" by integer division. A minus sign counts as a digit, so -1234 takes the middle
     * branch.
     */
    protected static String formatTotalMoney(int totalMoney) {
        String money = String.valueOf(totalMoney);
        String s;
        if (money.length() < 5)
            s = money + "万";
        else if (money.length() < 8) {
            DecimalFormat df = new DecimalFormat("#0.00");
            s = df.format(totalMoney / 10000.0) + "亿";
        } else
            s = totalMoney / 10000 + "亿";
        return s;
    }

    /**
     * Produces the same text as the one-argument overload. For example, 1234567 gives "123万".
     */
    protected static String formatVol(String code, long vol) {
        String totalhand = String.valueOf(vol);
        if (totalhand.length() > 6)
            totalhand = vol / 10000 + "万";
        else if (totalhand.length() == 6) {
            DecimalFormat df = new DecimalFormat("#0.0");
            totalhand = df.format(vol / 10000.0) + "万";
        }
        return totalhand;
    }

    /**
     * Seven or more characters divide by 10000 as integers: 1234567 gives "123万". Exactly six
     * characters keep one decimal: 123456 gives "12.3万". Shorter values pass through unchanged, so
     * 99999 stays "99999". A minus sign counts toward the length.
     */
    protected static String formatVol(long vol) {
        String totalhand = String.valueOf(vol);
        if (totalhand.length() > 6)
            totalhand = vol / 10000 + "万";
        else if (totalhand.length() == 6) {
            DecimalFormat df = new DecimalFormat("#0.0");
            totalhand = df.format(vol / 10000.0) + "万";
        }
        return totalhand;
    }

    /**
     * 总市值
     */
    protected static String FormatTotalShiZhi(long iTotalShiZhi) {
        // Scales the input by 10000 and then picks the unit from the digit count. 123456789
        // becomes 1234567890000 (13 digits), shown as "1.23万亿". 12345678 becomes 12 digits, shown
        // as "1234亿". 123456 becomes 10 digits, shown as "12.346亿". Zero or negative input shows a
        // dash.
        long TotalShiZhi = iTotalShiZhi * 10000;
        String money = String.valueOf(TotalShiZhi);
        int Length = money.length();
        String s;
        if (iTotalShiZhi <= 0)
            s = "—";
        else if (Length >= 13) {
            DecimalFormat df = new DecimalFormat("#0.00");
            s = df.format(TotalShiZhi / 1000000000000.0) + "万亿";
        } else if (Length >= 11 && Length < 13) {
            long t = TotalShiZhi / 100000000;
            s = t + "亿";
        } else {
            DecimalFormat df = new DecimalFormat("#0.000");
            s = df.format(TotalShiZhi / 100000000.0) + "亿";
        }
        return s;
    }

    /**
     * 流通市值
     */
    protected static String FormatLiuTongShiZhi(long iLiuTongShiZhi) {
        // Follows the same rules as FormatTotalShiZhi but adds a one-decimal branch for exactly 10
        // digits, so 123456 becomes 1234560000 and shows as "12.3亿". Nine or fewer digits keep
        // three decimals: 12346 gives "1.235亿". Zero or negative input shows a dash.
        long LiuTongShiZhi = iLiuTongShiZhi * 10000;
        String money = String.valueOf(LiuTongShiZhi);
        int Length = money.length();
        String s;
        if (iLiuTongShiZhi <= 0)
            s = "—";
        else if (Length >= 13) {
            DecimalFormat df = new DecimalFormat("#0.00");
            s = df.format(LiuTongShiZhi / 1000000000000.0) + "万亿";
        } else if (Length >= 11 && Length < 13) {
            long t = LiuTongShiZhi / 100000000;
            s = t + "亿";
        } else if (Length >= 10 && Length < 11) {
            DecimalFormat df = new DecimalFormat("#0.0");
            s = df.format(LiuTongShiZhi / 100000000.0) + "亿";
        } else {
            DecimalFormat df = new DecimalFormat("#0.000");
            s = df.format(LiuTongShiZhi / 100000000.0) + "亿";
        }
        return s;
    }

    /**
     * The result depends only on v and d, so constructors can pass the current price without it
     * affecting the text.
     */
    private String formatWithTwoDecimal(int v, int current, int d) {
        return formatWithTwoDecimal(v, d);
    }

    /**
     * 将v以d位小数显示, 要求小数保留2位, 若v输入的是百分比，可直接用
     */
    public static String formatWithTwoDecimal(int v, int d) {
        // Inserts the decimal point d digits from the right, then rounds half-up to two places
        // only when d exceeds 2. With d 3, 12345 gives "12.345" and then "12.35". With d 1 or 2
        // the text keeps its own decimals, so d 1 with 12345 gives "1234.5".
        String s = format(v, d);

        //保留两位小数
        if (d > 2) {
            // Rounding works on the decimal string through BigDecimal, so no binary floating-point
            // error enters. Half-up turns "1.235" into "1.24".
            s = "" + new BigDecimal(s).setScale(2, BigDecimal.ROUND_HALF_UP);
        }

        return s;
    }

    /**
     * 将v以d位小数显示
     */
    public static String format(int v, int d) {
        // 中间值字符串
        String s = String.valueOf(Math.abs(v));
        // Left-pads with zeros until there is at least one digit before the point. With d 2, 5
        // becomes "005", and the result is "0.05".
        while (s.length() <= d) {
            s = "0" + s;
        }
        // The sign is added after padding, so the zeros go between the sign and the digits: -5
        // with d 2 gives "-0.05".
        if (v < 0) {
            s = "-" + s;
        }

        // Splits d digits off the right: -1234 with d 2 gives "-12.34". With d 0 nothing follows
        // the point, so 5 gives "5.".
        return s.substring(0, s.length() - d) + "." + s.substring(s.length() - d);
    }

    /**
     * 格式化公告
     */
    public static byte formatHasAnnouncements(Boolean has) {
        // Maps null and false to 0 and true to 1, matching the byte flags the constructors read as
        // nonzero.
        return (has != null && has) ? (byte) 1 : (byte) 0;
    }

    public String getChangeSpeed() {
        return mChangeSpeed;
    }

    /**
     * The 16- and 26-argument init overloads store the speed through this setter. The other
     * constructors assign the field directly.
     */
    public void setChangeSpeed(String mChangeSpeed) {
        this.mChangeSpeed = mChangeSpeed;
    }

    public int getTotalCount() {
        // Nothing in this class sets mTotalCount except setTotalCount, so it is 0 until a caller
        // stores a count.
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        this.mTotalCount = totalCount;
    }

    public String getmMaxPrice() {
        return mMaxPrice;
    }

    public void setmMaxPrice(String mMaxPrice) {
        this.mMaxPrice = mMaxPrice;
    }

    public String getmMinPrice() {
        return mMinPrice;
    }

    public void setmMinPrice(String mMinPrice) {
        this.mMinPrice = mMinPrice;
    }

    public String getmChangeHand() {
        return mChangeHand;
    }

    public void setmChangeHand(String mChangeHand) {
        this.mChangeHand = mChangeHand;
    }

    public String getmTotalHand() {
        return mTotalHand;
    }

    public void setmTotalHand(String mTotalHand) {
        this.mTotalHand = mTotalHand;
    }

    public String getmAmount() {
        return mAmount;
    }

    public void setmAmount(String mAmount) {
        this.mAmount = mAmount;
    }

    public String getUpStockCode() {
        return upStockCode;
    }

    public void setUpStockCode(String upStockCode) {
        this.upStockCode = upStockCode;
    }

    public String getUpStockName() {
        return upStockName;
    }

    public void setUpStockName(String upStockName) {
        this.upStockName = upStockName;
    }

    public String getUpStockRate() {
        return upStockRate;
    }

    public void setUpStockRate(String upStockRate) {
        this.upStockRate = upStockRate;
    }

    int getCurrentHand(int ch) {
        // Shifting left and then unsigned right by two clears the top two bits and keeps the rest:
        // 0x80000064 gives 100.
        int temp = (ch << 2);
        return temp >>> 2;
    }

    int getCurrentHandFlag(int ch) {
        // The unsigned shift leaves only the top two bits, giving a value from 0 to 3. 0x80000064
        // gives 2, which the layouts show in green.
        int flag = (ch >>> 30);
        return flag;
    }

    /**
     * Holds five TextView references for one list row. Nothing in this class creates or fills it.
     */
    static class ViewHolder {
        TextView nameView;
        TextView codeView;
        TextView col1View;
        TextView col2View;
        TextView col3View;
    }

}

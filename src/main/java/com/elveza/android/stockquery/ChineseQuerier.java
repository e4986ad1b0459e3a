/*
 * Looks up stocks in StockTable whose name contains a Chinese keyword and fills one result list in
 * up to three SQL stages. query runs the contains-match first. It then runs the other two passes
 * in turn, each only while the budget returned by StockQueryHelper.processResult is still at least
 * 1. Each pass formats its SQL with String.format, appends the ONLY_IN_SH_SZ filter when this
 * class's own QUERY_MODE is 2, and returns a one-element Cursor array. getPriority maps a market
 * number and a code to one of the INDEX_PRIORITY_* ranks used for ordering.
 */
package com.elveza.android.stockquery;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elveza.android.util.log.Logger;

import java.util.LinkedList;
import java.util.List;

/**
 * 中文查询器：根据中文关键字查询股票
 */
public class ChineseQuerier {
    /*******************************************************************************************************************
     * 股票查询模式，默认为1全部可查,2指上证深证
     ******************************************************************************************************************/
    public static int QUERY_MODE = 1;

    /**
     * A股
     */
    public static final int INDEX_PRIORITY_AG = 0;

    /**
     * B股
     */
    public static final int INDEX_PRIORITY_BG = 1;

    /**
     * 指数
     */
    public static final int INDEX_PRIORITY_ZS = 2;

    /**
     * HK股
     */
    public static final int INDEX_PRIORITY_HK = 3;

    /**
     * 美股
     */
    public static final int INDEX_PRIORITY_MG = 4;

    /**
     * 板块
     */
    public static final int INDEX_PRIORITY_BK = 5;

    /**
     * 其它
     */
    public static final int INDEX_PRIORITY_QT = 6;

    /**
     * 查询结果排序：完整匹配优先级
     */
    public static final int[] PINYIN_COMPLETE_PRIORITY = {
            INDEX_PRIORITY_AG, /* 最高 */
            INDEX_PRIORITY_BG,
            INDEX_PRIORITY_ZS,
            INDEX_PRIORITY_HK,
            INDEX_PRIORITY_MG,
            INDEX_PRIORITY_BK,
            INDEX_PRIORITY_QT/* 最低 */};

    /**
     * 查询结果排序：不完整匹配优先级，目前和完整匹配优先级一致
     */
    public static final int[] PINYIN_INCOMPLETE_PRIORITY = {
            INDEX_PRIORITY_AG, /* 最高 */
            INDEX_PRIORITY_BG,
            INDEX_PRIORITY_ZS,
            INDEX_PRIORITY_HK,
            INDEX_PRIORITY_MG,
            INDEX_PRIORITY_BK,
            INDEX_PRIORITY_QT/* 最低 */};

    /**
     * 该常量配合QUERY_MODE使用，如果QUERY_MODE=2即只查上证深市，就在SQL语句画面加上此常量.
     */
    private static final String ONLY_IN_SH_SZ = " and (substr(code"//
            + ",1,2)  in ('50','51','52','15','16','18') " + // SH,sz
            " or market||substr(code,1,3)  in('SZ000','SZ002','SZ300','SZ001','SH780','SH900','SZ200') " + // SZ SH B股
            " or market||substr(code,1,1) = 'SH6'" + // ah bshareS
            " or code='000001' or code='399001' )";

    /**
     * 通过中文关键字去查询股票
     *
     * @param db
     * @param keyword 中文关键字
     * @param limit   搜索结果数量上限
     * @return 查询结果 query list
     */
    public static List<StockQueryHelper.QueryResult> query(SQLiteDatabase db, String keyword, int limit) {
        // Stays null when db or keyword is null or limit is below 1, so callers get null rather
        // than an empty list in those cases.
        List<StockQueryHelper.QueryResult> resultList = null;
        if (db != null && keyword != null && limit >= 1) {
            resultList = new LinkedList<StockQueryHelper.QueryResult>();
            int length = keyword.length();
            int restLimit = limit;
            // Stage order fixes result order: rows from the contains-match, sorted by
            // complete_priority then code, come first, and later stages only fill what is left.
            // The value processResult returns becomes the budget passed to the next stage's SQL
            // limit.
            Cursor[] resultAll = queryMatchCompletely(db, keyword, restLimit);
            restLimit = StockQueryHelper.processResult(resultList, resultAll, restLimit);
            if (restLimit >= 1) {
                resultAll = queryMatchHead(db, keyword, restLimit);
                restLimit = StockQueryHelper.processResult(resultList, resultAll, restLimit);
                // A one-character keyword never reaches the third stage, even when budget remains.
                if (restLimit >= 1 && length != 1) {
                    resultAll = queryMatchTail(db, keyword, restLimit);
                    restLimit = StockQueryHelper.processResult(resultList, resultAll, restLimit);
                }
            }
        }
        return resultList;
    }

    /**
     * The keyword goes in only as bound LIKE arguments, so any % or _ it contains acts as a
     * wildcard. The order clause, limit and market filter are formatted into the SQL text.
     */
    private static Cursor[] queryMatchHead(SQLiteDatabase db, String keyword, int limit) {

        String sql;

        String sqlWhere = "%" + keyword + "%";

        String notLike = "%" + keyword + "%";

        String notLikeTemp = "";

        // ONLY_IN_SH_SZ begins with " and", so it can be spliced straight after the name
        // conditions through %3$s. In mode 1, %3$s becomes an empty string.
        if (QUERY_MODE == 2) {
            notLikeTemp += ONLY_IN_SH_SZ;
        }

        // Positional specifiers: %1$s is the order clause (incomplete_priority, then pinyin), %2$d
        // the row limit and %3$s the optional market filter.
        sql = String.format(
                "select code, name, market, type, pinyin from StockTable where" + " name like ? and name not like ? "
                        + "%3$s order by %1$s limit 0,%2$d;", "incomplete_priority,pinyin", limit, notLikeTemp);

        Cursor cursor = db.rawQuery(sql, new String[]{sqlWhere, notLike});
        // Only the SQL text is logged; the bound keyword values are not part of it.
        Logger.d(sql);
        // The cursor is returned open and unread.
        return new Cursor[]{cursor};
    }

    /**
     * 用于中文名称的尾部匹配
     *
     * @param db      数据库
     * @param keyword 关键字
     * @param limit   搜索结果数量上限
     * @return 查询结果游标组
     */
    private static Cursor[] queryMatchTail(SQLiteDatabase db, String keyword, int limit) {
        // Builds the same shape of query as queryMatchHead, with the same two bound patterns and
        // the same incomplete_priority, pinyin ordering.
        String sql;
        String whereSql = "%" + keyword + "%";
        String notLike = "%" + keyword + "%";

        String notLikeTemp = "";

        // Read on every call, so a change to QUERY_MODE affects the next query built.
        if (QUERY_MODE == 2) {
            notLikeTemp += ONLY_IN_SH_SZ;
        }
        sql = String.format(
                "select code, name, market, type, pinyin from StockTable where" //
                        + " name like ? and name not like ? "//
                        + "%3$s order by %1$s limit 0,%2$d;", "incomplete_priority,pinyin", limit, notLikeTemp);

        Cursor cursor = db.rawQuery(sql, new String[]{whereSql, notLike});
        Logger.d(sql);
        return (new Cursor[]{cursor});
    }

    /**
     * 包含/精确匹配
     *
     * @param db
     * @param keyword 关键字
     * @param limit   搜索结果数量上限
     * @return 查询结果游标组
     */
    private static Cursor[] queryMatchCompletely(SQLiteDatabase db, String keyword, int limit) {
        String sql;
        // Wrapping the keyword in % on both sides matches it at the start, middle or end of the
        // name.
        String sqlWhere = "%" + keyword + "%";

        String notLikeTemp = "";

        if (QUERY_MODE == 2) {
            notLikeTemp += ONLY_IN_SH_SZ;
        }
        // Sorted by complete_priority then code, unlike the other two stages, which sort by
        // incomplete_priority then pinyin.
        sql = String.format("select code, name, market, type, pinyin from StockTable where name like ? %3$s"//
                + " order by %1$s limit 0,%2$d;", "complete_priority,code", limit, notLikeTemp);

        Cursor cursor = db.rawQuery(sql, new String[]{sqlWhere});
        Logger.d(sql);
        return (new Cursor[]{cursor});
    }

    /**
     * 获取优先级，排序时使用
     *
     * @param market
     * @param stockCode
     * @return 优先级
     */
    public static int getPriority(int market, String stockCode) {
        // QT is the result when no rule below matches. Markets 90, 116 and 105–107 are decided by
        // market alone. Any other market needs a non-null stockCode, and one shorter than 6
        // characters stays QT.
        int priority = INDEX_PRIORITY_QT;
        if (market == 90) { // 板块
            priority = INDEX_PRIORITY_BK;
        } else if (market == 116) {// 港股
            priority = INDEX_PRIORITY_HK;
        } else if (market == 105 || market == 106 || market == 107) {// 美股105 106 107
            priority = INDEX_PRIORITY_MG;
        } else if (stockCode.length() < 6) {
            priority = INDEX_PRIORITY_QT;
        } else { // A股 指数
            // Only the first three characters and the first character are inspected, e.g. "600036"
            // gives code3 "600" and code1 "6".
            String code3 = stockCode.substring(0, 3);
            String code1 = stockCode.substring(0, 1);
            // A code starting with 6 ranks as A share whatever the market. Traced cases: market 0,
            // "002001" → AG; market 1, "900901" → BG; market 0, "399001" → ZS; market 1, "000001"
            // → ZS, because the "000" A-share test needs market 0; market 0, "123456" → stays QT.
            if ((market == 0 && (code3.equals("000") || code3.equals("002") || code3.equals("300") || code3.equals("001")))
                    // 深A
                    || (market == 1 && stockCode.startsWith("780")) // 上A
                    || code1.equals("6")) {
                priority = INDEX_PRIORITY_AG;
            } else if ((market == 1 && code3.equals("900")) // 上B
                    || (market == 0 && code3.equals("200"))) { // 深B
                priority = INDEX_PRIORITY_BG;
            } else if ((market == 1 && code3.startsWith("000")) // 上证指数
                    || (market == 0 && code3.startsWith("399"))) { // 深证指数
                priority = INDEX_PRIORITY_ZS;
            }
        }
        return priority;
    }

}

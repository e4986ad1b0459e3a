/*
 * Looks up stocks by a numeric code keyword, filling one result list from up to four SQL stages
 * against StockTable. In order, query runs a suffix match on codes, an exact code match, a prefix
 * match on codes plus names, and a suffix match limited to the lowest rank. Each stage runs only
 * while the budget returned by StockQueryHelper.processResult is at least 1. The stages share the
 * rule that a 3-character keyword sorts by special_priority and any other length by
 * normal_priority, and each appends ONLY_IN_SH_SZ when this class's QUERY_MODE is 2. Package-level
 * helpers also fetch a single stock, its neighbour by rowid, the table's row count, and US-market
 * codes, while getPriority computes the rank values.
 */
package com.elveza.android.stockquery;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elveza.android.util.log.Logger;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

/**
 * 代码查询器：根据股票代码查询股票
 */
@SuppressLint("DefaultLocale")
public class CodeQuerier {
    /*******************************************************************************************************************
     * 股票查询模式，默认为1全部可查,2指上证深证
     ******************************************************************************************************************/

    public static int QUERY_MODE = 1;

    /**
     * 深证A股
     */
    public static final int INDEX_PRIORITY_SA = 0;

    /**
     * 沪市60开头
     */
    public static final int INDEX_PRIORITY_HA = 1;

    /**
     * 中小
     */
    public static final int INDEX_PRIORITY_ZX = 2;

    /**
     * 创业
     */
    public static final int INDEX_PRIORITY_CY = 3;

    /**
     * 其它
     */
    public static final int INDEX_PRIORITY_QT = 6;

    /**
     * 查询结果排序：号码普通优先级
     */
    public static final int[] CODE_NORMAL_PRIORITY = {
            INDEX_PRIORITY_SA, /* 最高 */
            INDEX_PRIORITY_HA,
            INDEX_PRIORITY_ZX,
            INDEX_PRIORITY_CY,
            4,
            5,
            INDEX_PRIORITY_QT/* 最低 */};

    /**
     * 查询结果排序：号码特殊优先级
     */
    public static final int[] CODE_SPECIAL_PRIORITY = {
            INDEX_PRIORITY_HA, /* 最高 */
            INDEX_PRIORITY_SA,
            INDEX_PRIORITY_ZX,
            INDEX_PRIORITY_CY,
            4,
            5,
            INDEX_PRIORITY_QT/* 最低 */};

    /**
     * 该常量配合QUERY_MODE使用，如果QUERY_MODE=2即只查上证深市，就在SQL语句画面加上此常量.
     */
    private static final String ONLY_IN_SH_SZ = " and (substr(code"//
            + ",1,2)  in ('50','51','52','15','16','18') "// SH,sz
            + " or market||substr(code,1,3)  in('SZ000','SZ002','SZ300','SZ001','SH780','SH900','SZ200') "// SZ SH B股
            + " or market||substr(code,1,1) = 'SH6'" // ah bshareS
            + " or code='000001' or code like '399%' )";

    /**
     * 通过股票代码去查询股票信息
     *
     * @param db
     * @param keyword
     *            查询关键字，股票代码
     * @param limit
     *            查询结果限制
     * @return 查询结果 query list
     */
    public static List<StockQueryHelper.QueryResult> query(SQLiteDatabase db, String keyword, int limit) {
        // Null is returned when db or keyword is null or limit is below 1; otherwise the list may
        // be empty.
        List<StockQueryHelper.QueryResult> resultList = null;
        if (db != null && keyword != null && limit >= 1) {
            resultList = new LinkedList<StockQueryHelper.QueryResult>();
            int restLimit = limit;
            // The suffix match runs first, so codes ending with the keyword lead the list. Each
            // later stage receives the budget the previous processResult call returned.
            Cursor[] resultAll = queryMatchTail(db, keyword, restLimit);
            restLimit = StockQueryHelper.processResult(resultList, resultAll, restLimit);
            if (restLimit >= 1) {
                resultAll = queryMatchCompletely(db, keyword, restLimit);
                restLimit = StockQueryHelper.processResult(resultList, resultAll, restLimit);
            }
            // These checks are not nested, but since the budget only passes forward, a stage that
            // uses it up stops all later ones.
            if (restLimit >= 1) {
                resultAll = queryMatchHead(db, keyword, restLimit);
                restLimit = StockQueryHelper.processResult(resultList, resultAll, restLimit);
            }
            if (restLimit >= 1) {
                resultAll = queryMatchRemanent(db, keyword, restLimit);
                restLimit = StockQueryHelper.processResult(resultList, resultAll, restLimit);
            }
        }

        return resultList;
    }

    /**
     * 通过股票代码和市场查询股票信息
     *
     * @return 查询Cursor
     */
    @SuppressLint("DefaultLocale")
    static Cursor[] queryStockByCode(SQLiteDatabase db, String code, String market) {
        String sql;
        // Code and market are bound as LIKE patterns, so wildcards in them widen the match; at
        // most one row is returned.
        sql = String
                .format("select code, name, market, type, pinyin from StockTable where code like ? and "//
                        + "market like ? limit 0,%1$d;", 1);
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(code), String.valueOf(market)});
        Logger.d(sql);
        return (new Cursor[]{cursor});
    }

    /**
     * 通过_rowid_寻找指定股票的相邻股票的游标
     *
     * @param db
     * @param code
     *            股票代码
     * @param market
     *            市场号
     * @param isNext
     *            是否读取next股票：true为next，false为Previous股票
     * @return 查询Cursor
     */
    @SuppressLint("DefaultLocale")
    static Cursor queryNearStock(SQLiteDatabase db, String market, String code, boolean isNext) {
        // String.valueOf turns a null code or market into the text "null" instead of throwing.
        String sql;
        sql = "select _ROWID_ from StockTable where code like ? and "//
                + "market like ?;";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(code), String.valueOf(market)});
        int currentRowid = -1;
        // When several rows match, the loop keeps the rowid of the last one read.
        while (cursor.moveToNext()) {
            currentRowid = cursor.getInt(0);
        }
        cursor.close();
        // No matching row leaves currentRowid at -1, and null is returned rather than a cursor.
        if (currentRowid < 1) {
            cursor = null;
        } else {
            // The comparison sign, the rowid and the sort direction are formatted into the text.
            // Only market is bound, so the neighbour is searched within the same market.
            sql = "select code, name, market, type, pinyin from StockTable where _ROWID_%1$s%2$s and "//
                    + "market like ? order by _ROWID_ %3$s limit 0,1;";
            sql = String.format(sql, //
                    isNext ? ">" : "<",//
                    String.valueOf(currentRowid), //
                    isNext ? "asc" : "desc");
            cursor = db.rawQuery(sql, new String[]{String.valueOf(market)});
            // If there is no neighbour on that side, the search wraps to the other end of the
            // market. Example: the market's rowids are 5, 8 and 12. Next from 12 finds nothing
            // above, so it falls back to the lowest rowid, 5; previous from 5 falls back to 12.
            if (cursor.getCount() < 1) {
                cursor.close();
                sql = "select code, name, market, type, pinyin from StockTable where "//
                        + "market like ? order by _ROWID_ %1$s limit 0,1;";
                sql = String.format(sql, //
                        isNext ? "asc" : "desc");
                cursor = db.rawQuery(sql, new String[]{String.valueOf(market)});
            }
        }
        // The returned cursor is still open; the one used to find the rowid has already been
        // closed.
        return cursor;
    }

    /**
     * 查询总count
     *
     * @param db
     * @return count
     */
    static int queryCountStock(SQLiteDatabase db) {
        String sql;
        sql = "select count(*) from StockTable;";
        Cursor cursor = db.rawQuery(sql, null);
        // count(*) yields one row, so -1 survives only if the cursor yields no rows.
        int currentRowCount = -1;
        while (cursor.moveToNext()) {
            currentRowCount = cursor.getInt(0);
        }
        cursor.close();
        return currentRowCount;
    }

    /**
     * 搜索Previous股票的Cursor。
     *
     * @param db
     * @param code
     *            股票代码
     * @param market
     *            市场号
     * @return 查询Cursor
     */
    static Cursor queryPreviousStock(SQLiteDatabase db, String market, String code) {
        // Note the argument order is market first, then code, both here and in queryNextStock.
        return queryNearStock(db, market, code, false);

    }

    /**
     * 搜索Next股票的Cursor。
     *
     * @param db
     * @param code
     *            股票代码
     * @param market
     *            市场号
     * @return 查询Cursor
     */
    static Cursor queryNextStock(SQLiteDatabase db, String market, String code) {
        return queryNearStock(db, market, code, true);
    }

    /**
     * 尾部匹配：如"700"匹配"00700"，不足三位的数字关键字补足为三位
     *
     * @param db
     * @param keyword
     *            关键字
     * @param limit
     *            搜索结果数量上限
     * @return 查询结果游标组
     */
    private static Cursor[] queryMatchTail(SQLiteDatabase db, String keyword, int limit) {
        String sql;
        // length is taken before padding, so a padded keyword still counts as shorter than 3 when
        // choosing the sort column.
        int length = keyword.length();
        DecimalFormat formater = new DecimalFormat("000");
        // Only all-digit keywords of 1 or 2 characters are padded, e.g. "7" → "007" and "70" →
        // "070"; a 3-to-6-digit or non-digit keyword is used as is.
        if (keyword.matches("^[0-9]{1,6}$") && length < 3) {
            keyword = formater.format(Integer.parseInt(keyword));
        }
        // "%_" requires at least one character before the keyword. For example, "700" matches
        // "00700" and "600700", but not "700" itself, which the exact stage handles.
        String sqlWhere = "%_" + keyword;
        String priority = "special_priority";
        // Picks the sort column only; the same column is then used both as the rank filter and as
        // the first sort key.
        if (length == 3) {
            priority = "special_priority";
        } else {
            priority = "normal_priority";
        }
        String codeSort = "code";
        String sort = priority + "," + codeSort;

        String notLikeTemp = "";

        if (QUERY_MODE == 2) {
            notLikeTemp += ONLY_IN_SH_SZ;
        }

        // Rows are kept only when their rank column is at most INDEX_PRIORITY_CY (3).
        // Higher-ranked rows are left for queryMatchRemanent, which takes rank 6.
        sql = String
                .format("select code, name, market, type, pinyin from StockTable where code like ? "//
                        + "and %1$s<=%2$d %5$s order by %3$s limit 0,%4$d;", //
                        priority, INDEX_PRIORITY_CY,// 优先级小于等于该值
                        sort, limit, notLikeTemp);

        Cursor cursor = db.rawQuery(sql, new String[]{sqlWhere});
        Logger.d(sql);
        return (new Cursor[]{cursor});
    }

    /**
     * 精确匹配
     *
     * @param db
     * @param keyword
     *            关键字
     * @param limit
     *            搜索结果数量上限
     * @return 查询结果游标组
     */
    private static Cursor[] queryMatchCompletely(SQLiteDatabase db, String keyword, int limit) {
        int length = keyword.length();
        String priority = "special_priority";
        if (length == 3) {
            priority = "special_priority";
        } else {
            priority = "normal_priority";
        }
        String codeSort = "code";
        String sort = priority + "," + codeSort;

        String notLikeTemp = "";

        if (QUERY_MODE == 2) {
            notLikeTemp += ONLY_IN_SH_SZ;
        }

        // No wildcards are added, so a plain digit keyword matches only equal codes; the sort
        // still depends on keyword length.
        String sql = String.format(
                "select code, name, market, type, pinyin from StockTable where code like ? %3$s order by %1$s " + "limit 0,%2$d;",//
                sort, limit, notLikeTemp);

        Cursor cursor = db.rawQuery(sql, new String[]{keyword});
        Logger.d(sql);
        return (new Cursor[]{cursor});
    }

    /**
     * 去除code匹配不出以后，对name进行匹配，看名字中是否有数字
     *
     * @param db
     * @param keyword
     * @param limit
     * @return 查询Cursor数组
     */
    private static Cursor[] queryMatchHead(SQLiteDatabase db, String keyword, int limit) {
        String sql;
        int length = keyword.length();
        // Built from the keyword before padding, so "6" gives "6_%", meaning codes starting with 6
        // that have at least one more character.
        String sqlWhere = keyword + "_%";

        DecimalFormat formater = new DecimalFormat("000");
        if (keyword.matches("^[0-9]{1,6}$") && length < 3) {
            keyword = formater.format(Integer.parseInt(keyword));
        }
        // Built after padding, so "6" becomes "%_006". This excludes codes ending in 006 from this
        // stage's code query.
        String notLike = "%_" + keyword;
        String priority = "special_priority";
        if (length == 3) {
            priority = "special_priority";
        } else {
            priority = "normal_priority";
        }
        String codeSort = "code";
        String sort = priority + "," + codeSort;

        String notLikeTemp = "";

        if (QUERY_MODE == 2) {
            notLikeTemp += ONLY_IN_SH_SZ;
        }

        // The first query searches codes; the second, below, searches names for the same prefix
        // pattern.
        sql = String
                .format("select code, name, market, type, pinyin from StockTable where"//
                        + " code like ? and code not like ? %3$s order by %1$s limit 0,%2$d;",//
                        sort, limit, notLikeTemp);
        Cursor cursor1 = null;
        Cursor cursor2 = null;
        cursor1 = db.rawQuery(sql, new String[]{sqlWhere, notLike});
        Logger.d(sql);

        // The second limit is what the first cursor left, e.g. limit 10 with 4 code rows gives
        // limit 6. When the code rows fill the limit, the formatted limit is 0,0.
        sql = String.format(
                "select code, name, market, type, pinyin from StockTable where name like ? and " //
                        + " pinyin not like ? %3$s order by %1$s limit 0,%2$d;",//
                sort, limit - (cursor1 == null ? 0 : cursor1.getCount()), notLikeTemp);
        // Names must start with the keyword plus at least one character, while pinyin must not
        // start with "|", the keyword and at least one more character.
        cursor2 = db.rawQuery(sql, new String[]{sqlWhere, "|" + sqlWhere});
        Logger.d(sql);

        // Both cursors go to processResult together, code matches first.
        return (new Cursor[]{cursor1, cursor2});
    }

    /**
     * 其余情况查询
     *
     * @param db
     * @param keyword
     * @param restLimit
     * @return 查询结果游标组
     */
    private static Cursor[] queryMatchRemanent(SQLiteDatabase db, String keyword, int restLimit) {
        String sql;
        int length = keyword.length();
        // Unlike queryMatchTail, no padding is done here, so "7" gives "%_7".
        String sqlWhere = "%_" + keyword;
        String priority = "special_priority";
        if (length == 3) {
            priority = "special_priority";
        } else {
            priority = "normal_priority";
        }
        String codeSort = "code";
        String sort = priority + "," + codeSort;

        String notLikeTemp = "";

        if (QUERY_MODE == 2) {
            notLikeTemp += ONLY_IN_SH_SZ;
        }
        // Takes only rows whose rank column equals INDEX_PRIORITY_QT (6), complementing the ≤3
        // filter of the first stage.
        sql = String.format(
                "select code, name, market, type, pinyin from StockTable where " //
                        + " code like ? and %1$s=%2$d %5$s order by %3$s limit 0,%4$d;", //
                priority, INDEX_PRIORITY_QT,// QT类查询条件
                sort, restLimit, notLikeTemp);
        Cursor cursor = db.rawQuery(sql, new String[]{sqlWhere});
        Logger.d(sql);
        return (new Cursor[]{cursor});
    }

    /**
     * 优先级
     *
     * @param market
     * @param stockCode
     * @return 返回市场优先级
     */
    public static int getPriority(int market, String stockCode) {
        // Ranks: SA 0, HA 1, ZX 2, CY 3, else QT 6. Codes shorter than 6 characters always stay
        // QT.
        int priority = INDEX_PRIORITY_QT;
        if (stockCode.length() >= 6) {
            String code3 = stockCode.substring(0, 3);
            String code2 = stockCode.substring(0, 2);
            // Traced cases: market 0, "000001" → SA; market 1, "001234" → SA; market 1, "600000" →
            // HA; market 0, "600000" → QT; "002001" and "300001" rank ZX and CY on any market.
            if ((market == 1 && code3.equals("001")) || (market == 0 && code3.equals("000"))) {
                priority = INDEX_PRIORITY_SA;
            } else if (market == 1 && code2.equals("60")) { // 沪市60开头
                priority = INDEX_PRIORITY_HA;
            } else if (code3.startsWith("002")) {// 中小
                priority = INDEX_PRIORITY_ZX;
            } else if (code3.startsWith("300")) {// 创业
                priority = INDEX_PRIORITY_CY;
            }
        }
        return priority;
    }


    /**
     * Matches the keyword as a LIKE pattern against codes in markets 105, 106 and 107 only, with
     * no row limit in the SQL.
     */
    private static Cursor[] queryUSAStockMatchCompletely(SQLiteDatabase db, String keyword) {
        String sql;
        sql = "select code, name, market, type, pinyin from StockTable where code like ? and market in ('105','106','107');";
        Cursor cursor = db.rawQuery(sql, new String[]{keyword});
        Logger.d(sql);
        return (new Cursor[]{cursor});
    }

    public static List<StockQueryHelper.QueryResult> queryUSAStock(SQLiteDatabase db, String keyword) {
        List<StockQueryHelper.QueryResult> resultList = null;
        if (db != null && keyword != null) {
            resultList = new LinkedList<StockQueryHelper.QueryResult>();
            // A budget of 1 is passed, and the remaining budget it returns is ignored.
            StockQueryHelper.processResult(resultList, queryUSAStockMatchCompletely(db, keyword), 1);
        }

        return resultList;
    }

}

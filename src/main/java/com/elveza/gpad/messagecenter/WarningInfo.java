/*
 * Parses pipe-separated warning records, one per line, into objects whose flags say which warning
 * kinds are switched on. getList splits the text into lines and builds one WarningInfo per line.
 * It keeps a record only if its status field is "1" and the constructor's all-off check did not
 * clear its popup flag. The number field holds two comma-separated parts: getStockCode returns the
 * second, and queryStockName joins both into a lookup key and caches the result in stockName.
 */
package com.elveza.gpad.messagecenter;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elveza.android.berlin.Stock;
import com.elveza.android.stockquery.StockQueryHelper;

import java.util.ArrayList;

/**
 * 单个预警数据
 * 
 */
public class WarningInfo {
    public String stockName = "";
    public String number = "";
    public String gonggao = "";
    public String yanbao = "";
    public String jiaoyi = "";
    public String maxPrice = "";
    public String minPrice = "";
    public String range = "";
    public String maxDate = "";
    public String minDate = "";
    public String status = "";
    public String delta = "";
    /**
     * False only when the constructor finds every popup option off; getList drops such records.
     */
    public boolean flag = true;

    public WarningInfo(String info) {
        // Any exception is swallowed, so fields not yet reached keep their empty defaults. A line
        // too short to reach field 10 leaves status empty, and isWarning then rejects it.
        try {
            // split keeps trailing empty strings, so a line whose last fields are empty still yields
            // every field; field 0 is never read.
            String[] result = info.split("\\|", -1);
            this.number = Stock.handleCode(result[1]);
            this.gonggao = result[2];
            this.yanbao = result[3];
            this.jiaoyi = result[4];
            this.maxPrice = result[5];
            this.minPrice = result[6];
            this.range = result[7];
            this.maxDate = result[8];
            this.minDate = result[9];
            this.status = result[10];
            this.delta = result[11];
            // 如果都设置了弹窗不提醒，不弹窗
            if("2".equals(result[2]) && "2".equals(result[3]) && "2".equals(result[4]) &&
               (TextUtils.isEmpty(result[5]) || result[5].contains("*")) && 
               (TextUtils.isEmpty(result[6]) || result[6].contains("*")) &&
               TextUtils.isEmpty(result[7])){
                this.flag= false;
            } else {
                this.flag= true;
            }
        } catch (Exception e) {
        }
    }

    // 得到预警数据的集合
    public static ArrayList<WarningInfo> getList(String content) {
        ArrayList<WarningInfo> list = new ArrayList<WarningInfo>();
        if (content != null) {
            // A blank line yields one empty field, fails at field 1 and so never passes isWarning.
            String[] result = content.split("\n");
            for (String info : result) {
                WarningInfo item = new WarningInfo(info);
                if (item.isWarning() && item.flag) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public boolean isWarning(){
        return this.status.equals("1")?true:false;
    }

    public boolean isGonggao() {
        return this.gonggao.equals("1") ? true : false;
    }

    public boolean isYanbao() {
        return this.yanbao.equals("1") ? true : false;
    }

    public boolean isJiaoyi() {
        return this.jiaoyi.equals("1") ? true : false;
    }

    public String getStockCode() {
        int index = this.number.indexOf(",");
        // No comma, or a comma at position 0, gives ""; for "A,B" the result is "B".
        if (index > 0) {
            return this.number.substring(index + 1);
        } else {
            return "";
        }
    }

    // 查询股票
    public String queryStockName(SQLiteDatabase mDatabase) {
        // With a null database, "" is returned and stockName is left unchanged.
        if (mDatabase != null) {
            String code = Stock.getStockMarket(this.number.split(",")[0].toString())
                    + this.number.split(",")[1].toString();
            this.stockName = StockQueryHelper.queryStockName(mDatabase, code);
        } else {
            return "";
        }
        return this.stockName;
    }

}

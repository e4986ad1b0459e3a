/*
 * Holds one row of stock quote and company-finance data as raw strings and turns those strings
 * into display text. Each field has a number, a TypeDetail entry at position number-1, a public s
 * field and a public parse method, and the two lookup methods tie these together by name. They
 * take the entry's "F_" name and build either the field name or the method name from it, then read
 * or call that member by reflection. Most parse methods pass their raw string through a shared
 * helper that screens out empty input, parses an int or long, formats it with the decimal counts
 * iDecLen or decimalNum or with Formattion and Drawer, and returns "-" on any failure. The static
 * createReq5028 builds the 5028 request that asks for such rows.
 */
package com.elveza.android.beanPad.stock;

import app.util.Drawer;

import com.elveza.android.network.http.StructRequest;
import com.elveza.android.util.Formattion;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Vector;

/**
 * One instance per row; callers fill the public s fields with raw integer or text strings, set
 * iDecLen and decimalNum where needed, then read display text through the parse methods or by
 * field number.
 */
public class CommonStock {
    // 字段编号
    public static final int F_CODE = 1;
    /**
     * Field numbers run upward by one from F_CODE = 1 to F_WEIFENPEILIRUN_SIGN = 192 and double as
     * 1-based positions into TypeDetail through getType. Adding a field takes a constant, a table
     * entry appended at the matching position, an s field and a parse method whose names share the
     * same suffix after "F_".
     */
    public static final int F_NAME = 2;
    public static final int F_LASTSALE = 3;
    public static final int F_PARENTCHG = 4;
    public static final int F_NETCHG = 5;
    public static final int F_ASK = 6;
    public static final int F_BID = 7;
    public static final int F_BLOCKNAME = 8;
    public static final int F_VOLUME = 9;
    public static final int F_LASTVOLUME = 10;
    public static final int F_VALUE = 11;
    public static final int F_DBVAL = 12;
    public static final int F_GROWTH = 13;
    public static final int F_TURNOVER = 14;
    public static final int F_LIANGBI = 15;
    public static final int F_PRECLOSE = 16;
    public static final int F_OPEN = 17;
    public static final int F_HIGH = 18;
    public static final int F_LOW = 19;
    public static final int F_DELTA = 20;
    public static final int F_NETVAL = 21;
    public static final int F_TOTALSHARES = 22;
    public static final int F_TOTALVALUE = 23;
    public static final int F_LTG = 24;
    public static final int F_LTGVALUE = 25;
    public static final int F_OUTERVOLUME = 26;
    public static final int F_INNERVOLUME = 27;
    public static final int F_PCT3DAY = 28;
    public static final int F_PCT6DAY = 29;
    public static final int F_TURNOVER3DAY = 30;
    public static final int F_TURNOVER6DAY = 31;
    public static final int F_DRIEPS = 32;
    public static final int F_DRROE = 33;
    public static final int F_LISTDATE = 34;
    public static final int F_GDQY = 35;
    public static final int F_GDQYBI = 36;
    public static final int F_JLRTONGBI = 37;
    public static final int F_MGGJJ = 38;
    public static final int F_NETCAPITAL = 39;
    public static final int F_UPDATEDATE = 40;
    public static final int F_XIAOSHOUMAOLILV = 41;
    public static final int F_YINGYESHOURUTONGBI = 42;
    public static final int F_ZICHANFUZHAIBILI = 43;
    public static final int F_CHANGQIFUZHAI = 44;
    public static final int F_GONGJIJIN = 45;
    public static final int F_GUDINGZICHAN = 46;
    public static final int F_HGU = 47;
    public static final int F_JINGLIRUN = 48;
    public static final int F_LIRUNZONGE = 49;
    public static final int F_LIUDONGFUZHAI = 50;
    public static final int F_LIUDONGZICHAN = 51;
    public static final int F_LIUTONGBGU = 52;
    public static final int F_SHAREEVERYACCOUNT = 53;
    public static final int F_TOUJISHOUYI = 54;
    public static final int F_WEIFENPEILIRUN = 55;
    public static final int F_WUXINZICHAN = 56;
    public static final int F_YINGYELIRUN = 57;
    public static final int F_YINGYESHOURU = 58;
    public static final int F_ZONGFUZHAI = 59;
    public static final int F_ZONGZICHAN = 60;
    public static final int F_CURRSHAREA = 61;
    public static final int F_PERCENTDEC = 62;
    public static final int F_RANKREC = 63;
    public static final int F_RANKCHANGE = 64;
    public static final int F_FPERCENT = 65;
    public static final int F_PERCENTDEC3 = 66;
    public static final int F_RANKREC3 = 67;
    public static final int F_RANKCHANGE3 = 68;
    public static final int F_FPERCENT3 = 69;
    public static final int F_PERCENTDEC5 = 70;
    public static final int F_RANKREC5 = 71;
    public static final int F_RANKCHANGE5 = 72;
    public static final int F_FPERCENT5 = 73;
    public static final int F_PERCENTDEC10 = 74;
    public static final int F_RANKREC10 = 75;
    public static final int F_RANKCHANGE10 = 76;
    public static final int F_FPERCENT10 = 77;
    public static final int F_NetIn = 78;
    public static final int F_VALUECALLAUCTION = 79;
    public static final int F_SUPER_BUY = 80;
    public static final int F_SUPER_SELL = 81;
    public static final int F_SUPER_DEC = 82;
    public static final int F_SUPER_PERCENT = 83;
    public static final int F_MIDDLE_BUY = 84;
    public static final int F_MIDDLE_SELL = 85;
    public static final int F_MIDDLE_DEC = 86;
    public static final int F_MIDDLE_PERSECT = 87;
    public static final int F_SMLLL_BUY = 88;
    public static final int F_SMALL_SELL = 89;
    public static final int F_SMALL_DEC = 90;
    public static final int F_SMALL_PERCENT = 91;
    public static final int F_UPSTOCK_NAME = 92;
    public static final int F_AVGPROFIT = 93;
    public static final int F_AVGSHARE = 94;
    public static final int F_STOCK_NUM = 95;
    public static final int F_UPNUM = 96;
    public static final int F_DOWMNUM = 97;
    public static final int F_ASK2 = 98;
    public static final int F_ASK3 = 99;
    public static final int F_ASK4 = 100;
    public static final int F_ASK5 = 101;
    public static final int F_BID2 = 102;
    public static final int F_BID3 = 103;
    public static final int F_BID4 = 104;
    public static final int F_BID5 = 105;
    public static final int F_ASK6 = 106;
    public static final int F_ASK6VOLUME = 107;
    public static final int F_ASK7 = 108;
    public static final int F_ASK7VOLUME = 109;
    public static final int F_ASK8 = 110;
    public static final int F_ASK8VOLUME = 111;
    public static final int F_ASK9 = 112;
    public static final int F_ASK9VOLUME = 113;
    public static final int F_ASK10 = 114;
    public static final int F_ASK10VOLUME = 115;
    public static final int F_BID6 = 116;
    public static final int F_BID6VOLUME = 117;
    public static final int F_BID7 = 118;
    public static final int F_BID7VOLUME = 119;
    public static final int F_BID8 = 120;
    public static final int F_BID8VOLUME = 121;
    public static final int F_BID9 = 122;
    public static final int F_BID9VOLUME = 123;
    public static final int F_BID10 = 124;
    public static final int F_BID10VOLUME = 125;
    public static final int F_DDX = 126;
    public static final int F_DDY = 127;
    public static final int F_DDZ = 128;
    public static final int F_DDX5 = 129;
    public static final int F_DDY5 = 130;
    public static final int F_DDX10 = 131;
    public static final int F_DDY10 = 132;
    public static final int F_DDXREDFOLLOWDAY = 133;
    public static final int F_DDXREDDAY5 = 134;
    public static final int F_DDXREDDAY10 = 135;
    public static final int F_SUPER_ADD = 136;
    public static final int F_SUPER_PERCENTADD = 137;
    public static final int F_MIDDLE_ADD = 138;
    public static final int F_MIDDLE_PERCENTADD = 139;
    public static final int F_SMALL_ADD = 140;
    public static final int F_SMALL_PERCENTADD = 141;
    public static final int F_DREPS = 142;
    public static final int F_DREPA = 143;
    public static final int F_DRPRPAA = 144;
    public static final int F_REPORTDATE = 145;
    public static final int F_TYPE = 146;
    public static final int F_UPDATETIME = 147;
    public static final int F_SZB = 148;
    public static final int F_LTB = 149;
    public static final int F_RELATIVESTRONG = 150;
    public static final int F_PERCENTCHANGETOP = 151;
    public static final int F_PERCENTCHANGEBOTTOM = 152;
    public static final int F_DAY_TOPSTOCK = 153;
    public static final int F_DAY_DOWNSTOCK = 154;
    public static final int F_DAY5_TOPSTOCK = 155;
    public static final int F_DAY5_DOWNSTOCK = 156;
    public static final int F_ASKVOLUME = 157;
    public static final int F_ASK2VOLUME = 158;
    public static final int F_ASK3VOLUME = 159;
    public static final int F_ASK4VOLUME = 160;
    public static final int F_ASK5VOLUME = 161;
    public static final int F_BIDVOLUME = 162;
    public static final int F_BID2VOLUME = 163;
    public static final int F_BID3VOLUME = 164;
    public static final int F_BID4VOLUME = 165;
    public static final int F_BID5VOLUME = 166;
    public static final int F_BIG_BUY = 167;
    public static final int F_BIG_SELL = 168;
    public static final int F_BIG_DEC = 169;
    public static final int F_BIG_PERCENT = 170;
    public static final int F_UPSTOCK_CODE = 171;
    public static final int F_UPSTOCK_PERCENTCHG = 172;
    public static final int F_GROWTH_5MIN = 173;
    public static final int F_GROWTH_5MIN_VALUE = 174;
    public static final int F_JINGLIRUN_SIGN = 175;
    public static final int F_WEIBI = 176;
    public static final int F_NEIWAI_BI = 177;
    public static final int F_OPEN_INTEREST = 178;
    public static final int F_CUR_OI = 179;
    public static final int F_SETTLEMENT_PRICE = 180;
    public static final int F_PRE_SETTLEMENT_PRICE = 181;
    public static final int F_DAY_INCREASE = 182;
    public static final int F_AVE_PRICE = 183;
    public static final int F_UPDOWN_RATIO = 184;
    public static final int F_INDUSTRY_PERCENT = 185;
    public static final int F_UP_PRICE = 186;
    public static final int F_DOWN_PRICE = 187;
    public static final int F_AVGSHARE_NEW = 188;
    public static final int F_TOUJISHOUYI_SIGN = 189;
    public static final int F_YINGYELIRUN_SIGN = 190;
    public static final int F_LIRUNZONGE_SIGN = 191;
    public static final int F_WEIFENPEILIRUN_SIGN = 192;

    /**
     * The constructor sizes this array to TypeDetail.length, one slot per described field.
     */
    public String sAllValue[];
    // 自定义存储类型
    public final static int TYPE_DATATYPE_STRING = 1;
    /**
     * Storage width codes kept in Type.dataType; each parse method still picks its own parse
     * width, for example F_LTG is tagged INT64 and parseLTG reads it with Long.parseLong.
     */
    public final static int TYPE_DATATYPE_SHORT = 2;
    public final static int TYPE_DATATYPE_INT32 = 32;
    public final static int TYPE_DATATYPE_INT64 = 64;
    // 读取类型
    private final static int TYPE_READTYPE_Default = 0;
    private final static int TYPE_READTYPE_AssignToInt = 1;
    private final static int TYPE_READTYPE_AssignToUnsignedInt = 2;
    private final static int TYPE_READTYPE_AssignToSignedInt = 3;
    /**
     * Placeholder returned for missing or unparseable values. isStringEmpty treats it as empty, so
     * a placeholder fed back into a parser stays a placeholder. Some paths return an em dash "—"
     * instead, which isStringEmpty does not treat as empty.
     */
    public final static String VOID_VALUE = "-";

    /**
     * Describes one numbered field: its "F_" name, a width code, a unit label, a free-text read
     * note, the number as a string and a method name. Only name takes part in the reflection
     * lookups.
     */
    public static class Type {
        public Type(String fieldName, int dataType, String unit, String readType, String index, String parseMethod) {
            super();
            this.name = fieldName;
            this.dataType = dataType;
            this.unit = unit;
            this.readType = readType;
            this.index = index;
            this.method = parseMethod;
        }

        /**
         * Must begin with "F_". The lookups replace that prefix with "s" or "parse" to find the
         * backing field or formatter, so renaming a field or method without its entry breaks
         * lookup for that number.
         */
        public String name;
        public int dataType;
        public String unit;
        public String readType;
        public String index;
        public String method;
    }

    /**
     * Entries are listed in the order of their index strings, "1" through "192", so entry k-1
     * describes field number k. Inserting an entry anywhere but the end shifts every later number
     * onto the wrong description.
     */
    private final static Type TypeDetail[] = {
            new Type("F_CODE", TYPE_DATATYPE_STRING, "null", "null", "1", null),
            new Type("F_NAME", TYPE_DATATYPE_STRING, "null", "null", "2", null),
            new Type("F_LASTSALE", TYPE_DATATYPE_INT32, "浮点数", "null", "3", null),
            new Type("F_PARENTCHG", TYPE_DATATYPE_INT32, "浮点数", "null", "4", null),
            new Type("F_NETCHG", TYPE_DATATYPE_INT32, "浮点数", "null", "5", null),
            new Type("F_ASK", TYPE_DATATYPE_INT32, "浮点数", "null", "6", null),
            new Type("F_BID", TYPE_DATATYPE_INT32, "浮点数", "null", "7", null),
            new Type("F_BLOCKNAME", TYPE_DATATYPE_STRING, "null", "null", "8", null),
            new Type("F_VOLUME", TYPE_DATATYPE_INT32, "单位： 手", "AssignToInt", "9", null),
            new Type("F_LASTVOLUME", TYPE_DATATYPE_INT32, "单位： 手", "null", "10", null),
            new Type("F_VALUE", TYPE_DATATYPE_INT32, "万元", "null", "11", null),
            new Type("F_DBVAL", TYPE_DATATYPE_INT32, "浮点数", "null", "12", null),
            new Type("F_GROWTH", TYPE_DATATYPE_INT32, "浮点数", "null", "13", null),
            new Type("F_TURNOVER", TYPE_DATATYPE_INT32, "浮点数", "null", "14", null),
            new Type("F_LIANGBI", TYPE_DATATYPE_INT32, "浮点数", "null", "15", null),
            new Type("F_PRECLOSE", TYPE_DATATYPE_INT32, "浮点数", "null", "16", null),
            new Type("F_OPEN", TYPE_DATATYPE_INT32, "浮点数", "null", "17", null),
            new Type("F_HIGH", TYPE_DATATYPE_INT32, "浮点数", "null", "18", null),
            new Type("F_LOW", TYPE_DATATYPE_INT32, "浮点数", "null", "19", null),
            new Type("F_DELTA", TYPE_DATATYPE_INT32, "浮点数", "null", "20", null),
            new Type("F_NETVAL", TYPE_DATATYPE_INT32, "浮点数", "（小数2位）", "21", null),
            new Type("F_TOTALSHARES", TYPE_DATATYPE_INT32, "单位：股", "AssignToInt", "22", null),
            new Type("F_TOTALVALUE", TYPE_DATATYPE_INT32, "单位：万元", "AssignToInt", "23", null),
            new Type("F_LTG", TYPE_DATATYPE_INT64, "单位： 股", "null", "24", null),
            new Type("F_LTGVALUE", TYPE_DATATYPE_INT32, "单位： 万元", "AssignToInt", "25", null),
            new Type("F_OUTERVOLUME", TYPE_DATATYPE_INT32, "单位： 手", "null", "26", null),
            new Type("F_INNERVOLUME", TYPE_DATATYPE_INT32, "单位： 手", "null", "27", null),
            new Type("F_PCT3DAY", TYPE_DATATYPE_INT32, "浮点数", "null", "28", null),
            new Type("F_PCT6DAY", TYPE_DATATYPE_INT32, "浮点数", "null", "29", null),
            new Type("F_TURNOVER3DAY", TYPE_DATATYPE_INT32, "浮点数", "null", "30", null), // F_TURNOVER3DAY
            new Type("F_TURNOVER6DAY", TYPE_DATATYPE_INT32, "浮点数", "null", "31", null), // F_TURNOVER6DAY
            new Type("F_DRIEPS", TYPE_DATATYPE_INT32, "浮点数", "null", "32", null),
            new Type("F_DRROE", TYPE_DATATYPE_INT32, "浮点数", "null", "33", null),
            new Type("F_LISTDATE", TYPE_DATATYPE_INT32, "整数", "null", "34", null),
            new Type("F_GDQY", TYPE_DATATYPE_INT32, "单位：万元", "AssignToInt", "35", null),
            new Type("F_GDQYBI", TYPE_DATATYPE_INT32, "浮点数", "null", "36", null),
            new Type("F_JLRTONGBI", TYPE_DATATYPE_INT32, "浮点数", "null", "37", null),
            new Type("F_MGGJJ", TYPE_DATATYPE_INT32, "浮点数", "null", "38", null),
            new Type("F_NETCAPITAL", TYPE_DATATYPE_INT32, "浮点数", "null", "39", null),
            new Type("F_UPDATEDATE", TYPE_DATATYPE_INT32, "整数", "null", "40", null),
            new Type("F_XIAOSHOUMAOLILV", TYPE_DATATYPE_INT32, "浮点数", "null", "41", null),
            new Type("F_YINGYESHOURUTONGBI", TYPE_DATATYPE_INT32, "浮点数", "null", "42", null),
            new Type("F_ZICHANFUZHAIBILI", TYPE_DATATYPE_INT32, "浮点数", "null", "43", null),
            new Type("F_CHANGQIFUZHAI", TYPE_DATATYPE_INT32, "万元", "AssignToInt", "44", null),
            new Type("F_GONGJIJIN", TYPE_DATATYPE_INT32, "万元", "AssignToInt", "45", null),
            new Type("F_GUDINGZICHAN", TYPE_DATATYPE_INT32, "万元", "AssignToInt", "46", null),
            new Type("F_HGU", TYPE_DATATYPE_INT32, "万元", "AssignToInt", "47", null),
            new Type("F_JINGLIRUN", TYPE_DATATYPE_INT32, "万元", "AssignToInt（无符号）", "48", null),
            new Type("F_LIRUNZONGE", TYPE_DATATYPE_INT32, "万元", "AssignToInt", "49", null),
            new Type("F_LIUDONGFUZHAI", TYPE_DATATYPE_INT32, "万元", "AssignToInt", "50", null),
            new Type("F_LIUDONGZICHAN", TYPE_DATATYPE_INT32, "万元", "AssignToInt", "51", null),
            new Type("F_LIUTONGBGU", TYPE_DATATYPE_INT32, "万元", "AssignToInt", "52", null),
            new Type("F_SHAREEVERYACCOUNT", TYPE_DATATYPE_INT32, "null", "AssignToInt", "53", null),
            new Type("F_TOUJISHOUYI", TYPE_DATATYPE_INT32, "万元", "AssignToInt", "54", null),
            new Type("F_WEIFENPEILIRUN", TYPE_DATATYPE_INT32, "万元", "AssignToInt", "55", null),
            new Type("F_WUXINZICHAN", TYPE_DATATYPE_INT32, "万元", "AssignToInt", "56", null),
            new Type("F_YINGYELIRUN", TYPE_DATATYPE_INT32, "万元", "AssignToInt", "57", null),
            new Type("F_YINGYESHOURU", TYPE_DATATYPE_INT32, "万元", "AssignToInt", "58", null),
            new Type("F_ZONGFUZHAI", TYPE_DATATYPE_INT32, "万元", "AssignToInt", "59", null),
            new Type("F_ZONGZICHAN", TYPE_DATATYPE_INT32, "万元", "AssignToInt", "60", null),
            new Type("F_CURRSHAREA", TYPE_DATATYPE_INT64, "null", "null", "61", null),
            new Type("F_PERCENTDEC", TYPE_DATATYPE_INT32, "浮点数", "null", "62", null),
            new Type("F_RANKREC", TYPE_DATATYPE_INT32, "null", "null", "63", null),
            new Type("F_RANKCHANGE", TYPE_DATATYPE_INT32, "null", "null", "64", null),
            new Type("F_FPERCENT", TYPE_DATATYPE_INT32, "浮点数", "null", "65", null),
            new Type("F_PERCENTDEC3", TYPE_DATATYPE_INT32, "浮点数", "null", "66", null),
            new Type("F_RANKREC3", TYPE_DATATYPE_INT32, "null", "null", "67", null),
            new Type("F_RANKCHANGE3", TYPE_DATATYPE_INT32, "null", "null", "68", null),
            new Type("F_FPERCENT3", TYPE_DATATYPE_INT32, "浮点数", "null", "69", null),
            new Type("F_PERCENTDEC5", TYPE_DATATYPE_INT32, "浮点数", "null", "70", null),
            new Type("F_RANKREC5", TYPE_DATATYPE_INT32, "null", "null", "71", null),
            new Type("F_RANKCHANGE5", TYPE_DATATYPE_INT32, "null", "null", "72", null),
            new Type("F_FPERCENT5", TYPE_DATATYPE_INT32, "浮点数", "null", "73", null),
            new Type("F_PERCENTDEC10", TYPE_DATATYPE_INT32, "浮点数", "null", "74", null),
            new Type("F_RANKREC10", TYPE_DATATYPE_INT32, "null", "null", "75", null),
            new Type("F_RANKCHANGE10", TYPE_DATATYPE_INT32, "null", "null", "76", null),
            new Type("F_FPERCENT10", TYPE_DATATYPE_INT32, "浮点数", "null", "77", null),
            new Type("F_NetIn", TYPE_DATATYPE_INT32, "万元", "AssignToIntSigned", "78", null),
            new Type("F_VALUECALLAUCTION", TYPE_DATATYPE_INT32, "万元", "AssignToInt", "79",
                    null),
            new Type("F_SUPER_BUY", TYPE_DATATYPE_INT32, "万元", "AssignToInt", "80", null),
            new Type("F_SUPER_SELL", TYPE_DATATYPE_INT32, "万元", "AssignToInt", "81", null),
            new Type("F_SUPER_DEC", TYPE_DATATYPE_INT32, "万元", "AssignToIntSigned", "82", null),
            new Type("F_SUPER_PERCENT", TYPE_DATATYPE_INT32, "浮点数", "null", "83", null),
            new Type("F_MIDDLE_BUY", TYPE_DATATYPE_INT32, "万元", "AssignToInt", "84", null),
            new Type("F_MIDDLE_SELL", TYPE_DATATYPE_INT32, "万元", "AssignToInt", "85", null),
            new Type("F_MIDDLE_DEC", TYPE_DATATYPE_INT32, "万元", "AssignToIntSigned", "86", null),
            new Type("F_MIDDLE_PERSECT", TYPE_DATATYPE_INT32, "浮点数", "null", "87", null),
            new Type("F_SMLLL_BUY", TYPE_DATATYPE_INT32, "万元", "AssignToInt", "88", null),
            new Type("F_SMALL_SELL", TYPE_DATATYPE_INT32, "万元", "AssignToInt", "89", null),
            new Type("F_SMALL_DEC", TYPE_DATATYPE_INT32, "万元", "AssignToIntSigned", "90", null),
            new Type("F_SMALL_PERCENT", TYPE_DATATYPE_INT32, "浮点数", "null", "91", null),
            new Type("F_UPSTOCK_NAME", TYPE_DATATYPE_STRING, "null", "null", "92", null),
            new Type("F_AVGPROFIT", TYPE_DATATYPE_INT32, "浮点数", "null", "93", null),
            new Type("F_AVGSHARE", TYPE_DATATYPE_INT32, "浮点数", "null", "94", null),

            new Type("F_STOCK_NUM", TYPE_DATATYPE_SHORT, "null", "null", "95", null),
            new Type("F_UPNUM", TYPE_DATATYPE_SHORT, "null", "null", "96", null),
            new Type("F_DOWMNUM", TYPE_DATATYPE_SHORT, "null", "null", "97", null),
            new Type("F_ASK2", TYPE_DATATYPE_INT32, "浮点数", "null", "98", null), // F_ASK2
            new Type("F_ASK3", TYPE_DATATYPE_INT32, "浮点数", "null", "99", null), // F_ASK3
            new Type("F_ASK4", TYPE_DATATYPE_INT32, "浮点数", "null", "100", null), // F_ASK4
            new Type("F_ASK5", TYPE_DATATYPE_INT32, "浮点数", "null", "101", null), // F_ASK5
            new Type("F_BID2", TYPE_DATATYPE_INT32, "浮点数", "null", "102", null), // F_BID2
            new Type("F_BID3", TYPE_DATATYPE_INT32, "浮点数", "null", "103", null), // F_BID3
            new Type("F_BID4", TYPE_DATATYPE_INT32, "浮点数", "null", "104", null), // F_BID4
            new Type("F_BID5", TYPE_DATATYPE_INT32, "浮点数", "null", "105", null), // F_BID5
            new Type("F_ASK6", TYPE_DATATYPE_INT32, "浮点数", "null", "106", null), // F_ASK6
            new Type("F_ASK6VOLUME", TYPE_DATATYPE_INT32, "股", "null", "107", null), // F_ASK6VOLUME
            new Type("F_ASK7", TYPE_DATATYPE_INT32, "浮点数", "null", "108", null), // F_ASK7
            new Type("F_ASK7VOLUME", TYPE_DATATYPE_INT32, "股", "null", "109", null), // F_ASK7VOLUME
            new Type("F_ASK8", TYPE_DATATYPE_INT32, "浮点数", "null", "110", null), // F_ASK8
            new Type("F_ASK8VOLUME", TYPE_DATATYPE_INT32, "股", "null", "111", null), // F_ASK8VOLUME
            new Type("F_ASK9", TYPE_DATATYPE_INT32, "浮点数", "null", "112", null), // F_ASK9
            new Type("F_ASK9VOLUME", TYPE_DATATYPE_INT32, "股", "null", "113", null), // F_ASK9VOLUME
            new Type("F_ASK10", TYPE_DATATYPE_INT32, "浮点数", "null", "114", null), // F_ASK10
            new Type("F_ASK10VOLUME", TYPE_DATATYPE_INT32, "股", "null", "115", null), // F_ASK10VOLUME
            new Type("F_BID6", TYPE_DATATYPE_INT32, "浮点数", "null", "116", null), // F_BID6
            new Type("F_BID6VOLUME", TYPE_DATATYPE_INT32, "股", "null", "117", null), // F_BID6VOLUME
            new Type("F_BID7", TYPE_DATATYPE_INT32, "浮点数", "null", "118", null), // F_BID7
            new Type("F_BID7VOLUME", TYPE_DATATYPE_INT32, "股", "null", "119", null), // F_BID7VOLUME
            new Type("F_BID8", TYPE_DATATYPE_INT32, "浮点数", "null", "120", null), // F_BID8
            new Type("F_BID8VOLUME", TYPE_DATATYPE_INT32, "股", "null", "121", null), // F_BID8VOLUME
            new Type("F_BID9", TYPE_DATATYPE_INT32, "浮点数", "null", "122", null), // F_BID9
            new Type("F_BID9VOLUME", TYPE_DATATYPE_INT32, "股", "null", "123", null), // F_BID9VOLUME
            new Type("F_BID10", TYPE_DATATYPE_INT32, "浮点数", "null", "124", null), // F_BID10
            new Type("F_BID10VOLUME", TYPE_DATATYPE_INT32, "股", "null", "125", null), // F_BID10VOLUME
            new Type("F_DDX", TYPE_DATATYPE_INT32, "浮点数", "null", "126", null),
            new Type("F_DDY", TYPE_DATATYPE_INT32, "浮点数", "null", "127", null),
            new Type("F_DDZ", TYPE_DATATYPE_INT32, "浮点数", "null", "128", null),
            new Type("F_DDX5", TYPE_DATATYPE_INT32, "浮点数", "null", "129", null), // F_DDX5
            new Type("F_DDY5", TYPE_DATATYPE_INT32, "浮点数", "null", "130", null), // F_DDY5
            new Type("F_DDX10", TYPE_DATATYPE_INT32, "浮点数", "null", "131", null), // F_DDX10
            new Type("F_DDY10", TYPE_DATATYPE_INT32, "浮点数", "null", "132", null), // F_DDY10
            new Type("F_DDXREDFOLLOWDAY", TYPE_DATATYPE_SHORT, "null", "null", "133", null),
            new Type("F_DDXREDDAY5", TYPE_DATATYPE_SHORT, "null", "null", "134", null), // F_DDXREDDAY5
            new Type("F_DDXREDDAY10", TYPE_DATATYPE_SHORT, "null", "null", "135", null), // F_DDXREDDAY10
            new Type("F_SUPER_ADD", TYPE_DATATYPE_INT32, "浮点数", "null", "136", null),
            new Type("F_SUPER_PERCENTADD", TYPE_DATATYPE_INT32, "浮点数", "null", "137", null),
            new Type("F_MIDDLE_ADD", TYPE_DATATYPE_INT32, "浮点数", "null", "138", null),
            new Type("F_MIDDLE_PERCENTADD", TYPE_DATATYPE_INT32, "浮点数", "null", "139", null),
            new Type("F_SMALL_ADD", TYPE_DATATYPE_INT32, "浮点数", "null", "140", null),
            new Type("F_SMALL_PERCENTADD", TYPE_DATATYPE_INT32, "浮点数", "null", "141", null),
            new Type("F_DREPS", TYPE_DATATYPE_INT32, "万元", "null", "142", null),
            new Type("F_DREPA", TYPE_DATATYPE_INT32, "万元", "null", "143", null),
            new Type("F_DRPRPAA", TYPE_DATATYPE_INT32, "浮点数", "null", "144", null),
            new Type("F_REPORTDATE", TYPE_DATATYPE_INT32, "null", "null", "145", null),
            new Type("F_TYPE", TYPE_DATATYPE_INT32, "整型", "null", "146", null),
            new Type("F_UPDATETIME", TYPE_DATATYPE_INT32, "null", "null", "147", null),
            new Type("F_SZB", TYPE_DATATYPE_INT32, "浮点数", "null", "148", null),
            new Type("F_LTB", TYPE_DATATYPE_INT32, "浮点数", "null", "149", null),
            new Type("F_RELATIVESTRONG", TYPE_DATATYPE_INT32, "浮点数", "null", "150", null),

            new Type("F_PERCENTCHANGETOP", TYPE_DATATYPE_STRING, "浮点数", "重定义废弃", "151", null),
            new Type("F_PERCENTCHANGEBOTTOM", TYPE_DATATYPE_STRING, "浮点数", "暂不支持", "152", null),
            new Type("F_DAY_TOPSTOCK", TYPE_DATATYPE_STRING, "浮点数", "暂不支持", "153", null),
            new Type("F_DAY_DOWNSTOCK", TYPE_DATATYPE_STRING, "浮点数", "暂不支持", "154", null),
            new Type("F_DAY5_TOPSTOCK", TYPE_DATATYPE_INT32, "浮点数", "null", "155", null), // F_DAY5_TOPSTOCK
            new Type("F_DAY5_DOWNSTOCK", TYPE_DATATYPE_INT32, "浮点数", "null", "156", null), // F_DAY5_DOWNSTOCK
            new Type("F_ASKVOLUME", TYPE_DATATYPE_INT32, "股", "null", "157", null),
            new Type("F_ASK2VOLUME", TYPE_DATATYPE_INT32, "股", "null", "158", null), // F_ASK2VOLUME
            new Type("F_ASK3VOLUME", TYPE_DATATYPE_INT32, "股", "null", "159", null), // F_ASK3VOLUME
            new Type("F_ASK4VOLUME", TYPE_DATATYPE_INT32, "股", "null", "160", null), // F_ASK4VOLUME
            new Type("F_ASK5VOLUME", TYPE_DATATYPE_INT32, "股", "null", "161", null), // F_ASK5VOLUME
            new Type("F_BIDVOLUME", TYPE_DATATYPE_INT32, "股", "null", "162", null),
            new Type("F_BID2VOLUME", TYPE_DATATYPE_INT32, "股", "null", "163", null), // F_BID2VOLUME
            new Type("F_BID3VOLUME", TYPE_DATATYPE_INT32, "股", "null", "164", null), // F_BID3VOLUME
            new Type("F_BID4VOLUME", TYPE_DATATYPE_INT32, "股", "null", "165", null), // F_BID4VOLUME
            new Type("F_BID5VOLUME", TYPE_DATATYPE_INT32, "股", "null", "166", null), // F_BID5VOLUME

            new Type("F_BIG_BUY", TYPE_DATATYPE_INT32, "万元", "AssignToInt", "167", null),
            new Type("F_BIG_SELL", TYPE_DATATYPE_INT32, "万元", "AssignToInt", "168", null),
            new Type("F_BIG_DEC", TYPE_DATATYPE_INT32, "万元", "AssignToIntSigned", "169", null),
            new Type("F_BIG_PERCENT", TYPE_DATATYPE_INT32, "浮点数", "null", "170", null),
            new Type("F_UPSTOCK_CODE", TYPE_DATATYPE_STRING, "null", "null", "171", null),
            new Type("F_UPSTOCK_PERCENTCHG", TYPE_DATATYPE_INT32, "浮点数", "null", "172", null),
            new Type("F_GROWTH_5MIN", TYPE_DATATYPE_INT32, "浮点数", "null", "173", null), // F_GROWTH_5MIN
            new Type("F_GROWTH_5MIN_VALUE", TYPE_DATATYPE_INT32, "浮点数", "null", "174", null), // F_GROWTH_5MIN_VALUE
            new Type("F_JINGLIRUN_SIGN", TYPE_DATATYPE_INT32, "万元", "AssignToIntSigned（有符号）",
                    "175", null),
            new Type("F_WEIBI", TYPE_DATATYPE_INT32, "null", "(两位小数)", "176", null), // 委比
            new Type("F_NEIWAI_BI", TYPE_DATATYPE_INT32, "null", "(两位小数)", "177", null), // 內外比

            new Type("F_OPEN_INTEREST", TYPE_DATATYPE_INT32, "浮点数", "null", "178", null), // 持仓
            new Type("F_CUR_OI", TYPE_DATATYPE_INT32, "浮点数", "null", "179", null), // 仓差
            new Type("F_SETTLEMENT_PRICE", TYPE_DATATYPE_INT32, "浮点数", "null", "180", null), // 今结算
            new Type("F_PRE_SETTLEMENT_PRICE", TYPE_DATATYPE_INT32, "浮点数", "null", "181", null), // 结算
            new Type("F_DAY_INCREASE", TYPE_DATATYPE_INT32, "浮点数", "null", "182", null), // 日涨
            new Type("F_AVE_PRICE", TYPE_DATATYPE_INT32, "浮点数", "null", "183", null), // 均价
            new Type("F_UPDOWN_RATIO", TYPE_DATATYPE_INT32, "null",
                    "(4位小数)，返回值为99990000时表示全涨", "184", null), // 广度
            new Type("F_INDUSTRY_PERCENT", TYPE_DATATYPE_INT32, "浮点数", "（不支持排序）", "185",
                    null), // 行业涨幅
            new Type("F_UP_PRICE", TYPE_DATATYPE_INT32, "浮点数", "null", "186", null), // 涨停价
            new Type("F_DOWN_PRICE", TYPE_DATATYPE_INT32, "浮点数", "null", "187", null), // 跌停价
            new Type("F_AVGSHARE_NEW", TYPE_DATATYPE_INT32, "浮点数", "AssignToInt", "188", null),
            new Type("F_TOUJISHOUYI_SIGN", TYPE_DATATYPE_INT32, "万元", "AssignToIntSigned",
                    "189", null),
            new Type("F_YINGYELIRUN_SIGN", TYPE_DATATYPE_INT32, "万元", "AssignToIntSigned",
                    "190", null),
            new Type("F_LIRUNZONGE_SIGN", TYPE_DATATYPE_INT32, "万元", "AssignToIntSigned",
                    "191", null),
            new Type("F_WEIFENPEILIRUN_SIGN", TYPE_DATATYPE_INT32, "万元", "AssignToIntSigned",
                    "192", null),
    };

    /**
     * Converts the 1-based field number to an array slot, so 1 gives TypeDetail[0]. Passing 0 or
     * anything above TypeDetail.length throws ArrayIndexOutOfBoundsException, which neither lookup
     * method catches.
     */
    public static Type getType(int index) {
        return TypeDetail[index - 1];
    }

    /**
     * Returns display text for a field number by calling its parse method reflectively. Reflection
     * failures are printed and yield "-". An exception thrown inside the parse method arrives
     * wrapped in InvocationTargetException and also yields "-", for example a null sNAME in
     * parseNAME. A parse method that returns null passes null through.
     */
    public String getFieldValueParsed(int index) {
        // For example "F_NETCHG" becomes "parseNETCHG" and "F_NetIn" becomes "parseNetIn".
        // getMethod only finds public methods, which is why every parse method is public.
        String method = getType(index).name.replace("F_", "parse");
        String currentData = VOID_VALUE;
        try {
            // Uses this.getClass(), so a subclass that overrides a parse method has its override
            // called.
            currentData = (String) this.getClass().getMethod(method).invoke(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return currentData;
    }

    /**
     * Returns the raw stored string for a field number by reading its public field reflectively,
     * with "-" when the field cannot be found or read. A field that was never set returns null,
     * not "-".
     */
    public String getFieldValue(int index) {
        // For example "F_LASTSALE" becomes "sLASTSALE".
        String fieldName = getType(index).name.replace("F_", "s");
        Field field = null;
        try {
            // Looks up on CommonStock.class rather than the runtime class. Only the public fields
            // declared here or inherited are found, unlike the parse lookup, which starts from the
            // runtime class.
            field = CommonStock.class.getField(fieldName);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // The default stays in place when the field is missing or field.get fails, so every
        // failure path ends in "-".
        String result = this.getVoidValue();
        if (field == null) {
            return result;
        }
        try {
            result = (String) field.get(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String getVoidValue() {
        return VOID_VALUE;
    }

    // Parse Start
    public String parseCODE() {
        // Returned as stored, with no emptiness check, so null stays null.
        return this.sCODE;
    }

    public String parseNAME() {
        // Throws NullPointerException on a null name when called directly; through
        // getFieldValueParsed that becomes "-".
        return this.sNAME.trim();
    }

    public String parseLASTSALE() {
        return this.commonDrawerParse(sLASTSALE);
    }

    /**
     * Scales the raw integer change to a decimal string. Codes starting with "SF" always get 2
     * decimals and other codes get iDecLen. For example, with sPARENTCHG "-125" and iDecLen 2 the
     * result is "-1.25".
     */
    public String parsePARENTCHG() {
        String s = "-";
        // Code, change and last sale must all be present. A missing one gives "-" even though only
        // the change is formatted.
        if (this.isStringEmpty(this.sCODE) || this.isStringEmpty(this.sPARENTCHG)
                || this.isStringEmpty(this.sLASTSALE)) {
            return VOID_VALUE;
        }

        try {
            int iPARENTCHG = Integer.parseInt(this.sPARENTCHG);
            // sLASTSALE is parsed so that a non-numeric last sale sends the method to the catch
            // and yields "-". Its value does not change the formatted text.
            int iLASTSALE = Integer.parseInt(this.sLASTSALE);
            if (this.sCODE.startsWith("SF")) {
                s = this.formatWithTwoDecimal(iPARENTCHG, iLASTSALE, 2);
            } else {
                s = this.formatWithTwoDecimal(iPARENTCHG, iLASTSALE, iDecLen);
            }
        } catch (Exception e) {
            e.printStackTrace();
            s = VOID_VALUE;
        }
        return s;
    }

    public String parseNETCHG() {
        return this.commonDrawerParse(sNETCHG);
    }

    public String parseASK() {
        return this.commonDrawerParse(sASK);
    }

    public String parseBID() {
        return this.commonDrawerParse(sBID);
    }

    /**
     * Blank names show as an em dash "—" rather than "-". The literal strings "null" and "-" are
     * not caught here and are returned unchanged.
     */
    public String parseBLOCKNAME() {
        if (this.sBLOCKNAME == null || this.sBLOCKNAME.equals("")) {
            return "—";
        }
        return this.sBLOCKNAME;
    }

    /**
     * Volume formatting needs sCODE too; commonFormatVol returns "-" when the code is empty.
     */
    public String parseVOLUME() {
        return this.commonFormatVol(sVOLUME);
    }

    /**
     * Keeps only the low 14 bits of the raw integer and prints them as plain digits. For example
     * "16385" (0x4001) gives "1".
     */
    public String parseLASTVOLUME() {
        String s = "-";

        if (this.isStringEmpty(this.sLASTVOLUME)) {
            return VOID_VALUE;
        }

        try {
            int lbuff = Integer.parseInt(sLASTVOLUME);
            // Any bits above the low 14 are dropped before printing.
            lbuff &= 0x00003FFF;

            if (lbuff != -1) {
                s = Integer.toString(lbuff);
            }
        } catch (Exception e) {
            e.printStackTrace();
            s = VOID_VALUE;
        }
        return s;
    }

    public String parseVALUE() {
        return this.commonFormatValue(sVALUE);
    }

    public String parseDBVAL() {
        return this.commonFormatPrice(sDBVAL);
    }

    public String parseGROWTH() {
        return this.commonFormat(sGROWTH);
    }

    public String parseTURNOVER() {
        return this.commonFormat(sTURNOVER);
    }

    public String parseLIANGBI() {
        return this.commonFormatPrice(sLIANGBI);
    }

    /**
     * Previous close and open are returned raw, unlike high and low, which go through
     * commonFormatPrice.
     */
    public String parsePRECLOSE() {
        return sPRECLOSE;
    }

    public String parseOPEN() {
        return sOPEN;
    }

    public String parseHIGH() {
        return this.commonFormatPrice(sHIGH);
    }

    public String parseLOW() {
        return this.commonFormatPrice(sLOW);
    }

    /**
     * Same rules as parsePARENTCHG: all three strings must be present, "SF" codes use 2 decimals
     * and other codes use iDecLen.
     */
    public String parseDELTA() {
        String s = "-";
        if (this.isStringEmpty(this.sCODE) || this.isStringEmpty(this.sDELTA)
                || this.isStringEmpty(this.sLASTSALE)) {
            return VOID_VALUE;
        }

        try {
            int iDELTA = Integer.parseInt(sDELTA);
            int iLASTSALE = Integer.parseInt(this.sLASTSALE);
            if (this.sCODE.startsWith("SF")) {
                s = this.formatWithTwoDecimal(iDELTA, iLASTSALE, 2);
            } else {
                s = this.formatWithTwoDecimal(iDELTA, iLASTSALE, iDecLen);
            }
        } catch (Exception e) {
            e.printStackTrace();
            s = VOID_VALUE;
        }

        return s;
    }

    public String parseNETVAL() {
        return this.commonFormatPrice(sNETVAL);
    }

    /**
     * The share count is read as a long so values beyond the int range parse. Layout is left to
     * Formattion.FormatGuBen.
     */
    public String parseTOTALSHARES() {
        String s = "-";
        if (this.isStringEmpty(this.sTOTALSHARES)) {
            return VOID_VALUE;
        }

        try {
            Long lbuff = Long.parseLong(sTOTALSHARES);
            s = Formattion.FormatGuBen(lbuff);
        } catch (Exception e) {
            e.printStackTrace();
            s = VOID_VALUE;
        }
        return s;
    }

    public String parseTOTALVALUE() {
        return this.commonFormatTotalShiZhi(sTOTALVALUE);
    }

    public String parseLTG() {
        String s = "-";
        if (this.isStringEmpty(this.sLTG)) {
            return VOID_VALUE;
        }

        try {
            Long lbuff = Long.parseLong(sLTG);
            s = Formattion.FormatGuBen(lbuff);
        } catch (Exception e) {
            e.printStackTrace();
            s = VOID_VALUE;
        }
        return s;
    }

    /**
     * Uses Formattion.FormatLiuTongShiZhi rather than the total-value formatter used by
     * parseTOTALVALUE.
     */
    public String parseLTGVALUE() {
        String s = "-";
        if (this.isStringEmpty(this.sLTGVALUE)) {
            return VOID_VALUE;
        }

        try {
            Long lbuff = Long.parseLong(sLTGVALUE);
            s = Formattion.FormatLiuTongShiZhi(lbuff);
        } catch (Exception e) {
            e.printStackTrace();
            s = VOID_VALUE;
        }
        return s;
    }

    public String parseOUTERVOLUME() {
        return this.commonFormatVol(sOUTERVOLUME);
    }

    public String parseINNERVOLUME() {
        return this.commonFormatVol(sINNERVOLUME);
    }

    /**
     * These multi-day figures are returned exactly as received.
     */
    public String parsePCT3DAY() {
        return sPCT3DAY;
    }

    public String parsePCT6DAY() {
        return sPCT6DAY;
    }

    public String parseTURNOVER3DAY() {
        return sTURNOVER3DAY;
    }

    public String parseTURNOVER6DAY() {
        return sTURNOVER6DAY;
    }

    public String parseDRIEPS() {
        return this.commonFormatPrice(sDRIEPS);
    }

    public String parseDRROE() {
        return this.commonFormatWithTwoDecimal(sDRROE);
    }

    public String parseLISTDATE() {
        return sLISTDATE;
    }

    /**
     * Parses as a long and defers layout to Formattion.FormatTotalShiZhi, the same path
     * commonFormatTotalShiZhi takes.
     */
    public String parseGDQY() {
        String s = "-";
        if (this.isStringEmpty(this.sGDQY)) {
            return VOID_VALUE;
        }

        try {
            Long lbuff = Long.parseLong(sGDQY);
            s = Formattion.FormatTotalShiZhi(lbuff);
        } catch (Exception e) {
            e.printStackTrace();
            s = VOID_VALUE;
        }
        return s;
    }

    public String parseGDQYBI() {
        return this.commonFormatWithTwoDecimal(sGDQYBI);
    }

    public String parseJLRTONGBI() {
        return this.commonFormatWithTwoDecimal(sJLRTONGBI);
    }

    public String parseMGGJJ() {
        return this.commonFormatPrice(sMGGJJ);
    }

    public String parseNETCAPITAL() {
        return this.commonFormatPrice(sNETCAPITAL);
    }

    public String parseUPDATEDATE() {
        return sUPDATEDATE;
    }

    public String parseXIAOSHOUMAOLILV() {
        return this.commonFormatWithTwoDecimal(sXIAOSHOUMAOLILV);
    }

    public String parseYINGYESHOURUTONGBI() {
        return this.commonFormatWithTwoDecimal(sYINGYESHOURUTONGBI);
    }

    public String parseZICHANFUZHAIBILI() {
        return this.commonFormatWithTwoDecimal(sZICHANFUZHAIBILI);
    }

    public String parseCHANGQIFUZHAI() {
        return this.commonFormatTotalShiZhi(sCHANGQIFUZHAI);
    }

    public String parseGONGJIJIN() {
        return this.commonFormatTotalShiZhi(sGONGJIJIN);
    }

    public String parseGUDINGZICHAN() {
        return this.commonFormatTotalShiZhi(sGUDINGZICHAN);
    }

    public String parseHGU() {
        return this.commonFormatTotalShiZhi(sHGU);
    }

    public String parseJINGLIRUN() {
        return this.commonFormatTotalShiZhi(sJINGLIRUN);
    }

    public String parseLIRUNZONGE() {
        return this.commonFormatTotalShiZhi(sLIRUNZONGE);
    }

    public String parseLIUDONGFUZHAI() {
        return this.commonFormatTotalShiZhi(sLIUDONGFUZHAI);
    }

    public String parseLIUDONGZICHAN() {
        return this.commonFormatTotalShiZhi(sLIUDONGZICHAN);
    }

    /**
     * Goes through the share-count formatter, not the money formatter used by the neighbouring
     * finance fields.
     */
    public String parseLIUTONGBGU() {
        return this.commonFormatGuBen(sLIUTONGBGU);
    }

    public String parseSHAREEVERYACCOUNT() {
        return sSHAREEVERYACCOUNT;
    }

    public String parseTOUJISHOUYI() {
        return this.commonFormatTotalShiZhi(sTOUJISHOUYI);
    }

    public String parseWEIFENPEILIRUN() {
        return this.commonFormatTotalShiZhi(sWEIFENPEILIRUN);
    }

    public String parseWUXINZICHAN() {
        return this.commonFormatTotalShiZhi(sWUXINZICHAN);
    }

    public String parseYINGYELIRUN() {
        return this.commonFormatTotalShiZhi(sYINGYELIRUN);
    }

    public String parseYINGYESHOURU() {
        return this.commonFormatTotalShiZhi(sYINGYESHOURU);
    }

    public String parseZONGFUZHAI() {
        return this.commonFormatTotalShiZhi(sZONGFUZHAI);
    }

    public String parseZONGZICHAN() {
        return this.commonFormatTotalShiZhi(sZONGZICHAN);
    }

    public String parseCURRSHAREA() {
        return this.commonFormatGuBen(sCURRSHAREA);
    }

    public String parsePERCENTDEC() {
        return this.commonFormatWithTwoDecimal(sPERCENTDEC);
    }

    /**
     * Rank values of "0" display as "-" through commonFromatRANKREC; the rank-change fields beside
     * them are returned raw.
     */
    public String parseRANKREC() {
        return this.commonFromatRANKREC(sRANKREC);
    }

    public String parseRANKCHANGE() {
        return sRANKCHANGE;
    }

    public String parseFPERCENT() {
        return this.commonFormatWithTwoDecimal(sFPERCENT);
    }

    public String parsePERCENTDEC3() {
        return this.commonFormatWithTwoDecimal(sPERCENTDEC3);
    }

    public String parseRANKREC3() {
        return this.commonFromatRANKREC(sRANKREC3);
    }

    public String parseRANKCHANGE3() {
        return sRANKCHANGE3;
    }

    public String parseFPERCENT3() {
        return this.commonFormatWithTwoDecimal(sFPERCENT3);
    }

    public String parsePERCENTDEC5() {
        return this.commonFormatWithTwoDecimal(sPERCENTDEC5);
    }

    public String parseRANKREC5() {
        return this.commonFromatRANKREC(sRANKREC5);
    }

    public String parseRANKCHANGE5() {
        return sRANKCHANGE5;
    }

    public String parseFPERCENT5() {
        return this.commonFormatWithTwoDecimal(sFPERCENT5);
    }

    public String parsePERCENTDEC10() {
        return this.commonFormatWithTwoDecimal(sPERCENTDEC10);
    }

    public String parseRANKREC10() {
        return this.commonFromatRANKREC(sRANKREC10);
    }

    public String parseRANKCHANGE10() {
        return sRANKCHANGE10;
    }

    public String parseFPERCENT10() {
        return this.commonFormatWithTwoDecimal(sFPERCENT10);
    }

    /**
     * The raw value is read as 万 units and scaled by formatNetIn. For example "-25" gives
     * "-25.0万".
     */
    public String parseNetIn() {
        return this.commonFormatNetIn(sNetIn);
    }

    /**
     * Formatted with the volume helper, so zero or negative amounts show as "—" and six-digit
     * amounts get one decimal of 万.
     */
    public String parseVALUECALLAUCTION() {
        return this.commonFormatVol(sVALUECALLAUCTION);
    }

    /**
     * The buy, sell and net amounts of every order-size group share the net-inflow formatter.
     * Their ratio fields use two-decimal formatting.
     */
    public String parseSUPER_BUY() {
        return this.commonFormatNetIn(sSUPER_BUY);
    }

    public String parseSUPER_SELL() {
        return this.commonFormatNetIn(sSUPER_SELL);
    }

    public String parseSUPER_DEC() {
        return this.commonFormatNetIn(sSUPER_DEC);
    }

    public String parseSUPER_PERCENT() {
        return this.commonFormatWithTwoDecimal(sSUPER_PERCENT);
    }

    public String parseMIDDLE_BUY() {
        return this.commonFormatNetIn(sMIDDLE_BUY);
    }

    public String parseMIDDLE_SELL() {
        return this.commonFormatNetIn(sMIDDLE_SELL);
    }

    public String parseMIDDLE_DEC() {
        return this.commonFormatNetIn(sMIDDLE_DEC);
    }

    public String parseMIDDLE_PERSECT() {
        return this.commonFormatWithTwoDecimal(sMIDDLE_PERSECT);
    }

    public String parseSMLLL_BUY() {
        return this.commonFormatNetIn(sSMLLL_BUY);
    }

    public String parseSMALL_SELL() {
        return this.commonFormatNetIn(sSMALL_SELL);
    }

    public String parseSMALL_DEC() {
        return this.commonFormatNetIn(sSMALL_DEC);
    }

    public String parseSMALL_PERCENT() {
        return this.commonFormatWithTwoDecimal(sSMALL_PERCENT);
    }

    public String parseUPSTOCK_NAME() {
        return sUPSTOCK_NAME;
    }

    public String parseAVGPROFIT() {
        return sAVGPROFIT;
    }

    public String parseAVGSHARE() {
        return sAVGSHARE;
    }

    public String parseSTOCK_NUM() {
        return sSTOCK_NUM;
    }

    public String parseUPNUM() {
        return sUPNUM;
    }

    public String parseDOWMNUM() {
        return sDOWMNUM;
    }

    /**
     * Depth levels 2 to 10 and their volumes are returned exactly as stored, with no scaling or
     * placeholder, so an unset level gives null.
     */
    public String parseASK2() {
        return sASK2;
    }

    public String parseASK3() {
        return sASK3;
    }

    public String parseASK4() {
        return sASK4;
    }

    public String parseASK5() {
        return sASK5;
    }

    public String parseBID2() {
        return sBID2;
    }

    public String parseBID3() {
        return sBID3;
    }

    public String parseBID4() {
        return sBID4;
    }

    public String parseBID5() {
        return sBID5;
    }

    public String parseASK6() {
        return sASK6;
    }

    public String parseASK6VOLUME() {
        return sASK6VOLUME;
    }

    public String parseASK7() {
        return sASK7;
    }

    public String parseASK7VOLUME() {
        return sASK7VOLUME;
    }

    public String parseASK8() {
        return sASK8;
    }

    public String parseASK8VOLUME() {
        return sASK8VOLUME;
    }

    public String parseASK9() {
        return sASK9;
    }

    public String parseASK9VOLUME() {
        return sASK9VOLUME;
    }

    public String parseASK10() {
        return sASK10;
    }

    public String parseASK10VOLUME() {
        return sASK10VOLUME;
    }

    public String parseBID6() {
        return sBID6;
    }

    public String parseBID6VOLUME() {
        return sBID6VOLUME;
    }

    public String parseBID7() {
        return sBID7;
    }

    public String parseBID7VOLUME() {
        return sBID7VOLUME;
    }

    public String parseBID8() {
        return sBID8;
    }

    public String parseBID8VOLUME() {
        return sBID8VOLUME;
    }

    public String parseBID9() {
        return sBID9;
    }

    public String parseBID9VOLUME() {
        return sBID9VOLUME;
    }

    public String parseBID10() {
        return sBID10;
    }

    public String parseBID10VOLUME() {
        return sBID10VOLUME;
    }

    /**
     * The DD indicators are returned unformatted; any decimal scaling is left to the caller.
     */
    public String parseDDX() {
        return sDDX;
    }

    public String parseDDY() {
        return sDDY;
    }

    public String parseDDZ() {
        return sDDZ;
    }

    public String parseDDX5() {
        return sDDX5;
    }

    public String parseDDY5() {
        return sDDY5;
    }

    public String parseDDX10() {
        return sDDX10;
    }

    public String parseDDY10() {
        return sDDY10;
    }

    public String parseDDXREDFOLLOWDAY() {
        return sDDXREDFOLLOWDAY;
    }

    public String parseDDXREDDAY5() {
        return sDDXREDDAY5;
    }

    public String parseDDXREDDAY10() {
        return sDDXREDDAY10;
    }

    public String parseSUPER_ADD() {
        return sSUPER_ADD;
    }

    public String parseSUPER_PERCENTADD() {
        return sSUPER_PERCENTADD;
    }

    public String parseMIDDLE_ADD() {
        return sMIDDLE_ADD;
    }

    public String parseMIDDLE_PERCENTADD() {
        return sMIDDLE_PERCENTADD;
    }

    public String parseSMALL_ADD() {
        return sSMALL_ADD;
    }

    public String parseSMALL_PERCENTADD() {
        return sSMALL_PERCENTADD;
    }

    public String parseDREPS() {
        return sDREPS;
    }

    public String parseDREPA() {
        return sDREPA;
    }

    /**
     * Of the three DR fields, only this one is scaled with iDecLen.
     */
    public String parseDRPRPAA() {
        return this.commonFormatPrice(sDRPRPAA);
    }

    public String parseREPORTDATE() {
        return sREPORTDATE;
    }

    public String parseTYPE() {
        return sTYPE;
    }

    public String parseUPDATETIME() {
        return sUPDATETIME;
    }

    public String parseSZB() {
        return sSZB;
    }

    public String parseLTB() {
        return sLTB;
    }

    public String parseRELATIVESTRONG() {
        return sRELATIVESTRONG;
    }

    public String parsePERCENTCHANGETOP() {
        return sPERCENTCHANGETOP;
    }

    public String parsePERCENTCHANGEBOTTOM() {
        return sPERCENTCHANGEBOTTOM;
    }

    public String parseDAY_TOPSTOCK() {
        return sDAY_TOPSTOCK;
    }

    public String parseDAY_DOWNSTOCK() {
        return sDAY_DOWNSTOCK;
    }

    public String parseDAY5_TOPSTOCK() {
        return sDAY5_TOPSTOCK;
    }

    public String parseDAY5_DOWNSTOCK() {
        return sDAY5_DOWNSTOCK;
    }

    public String parseASKVOLUME() {
        return sASKVOLUME;
    }

    public String parseASK2VOLUME() {
        return sASK2VOLUME;
    }

    public String parseASK3VOLUME() {
        return sASK3VOLUME;
    }

    public String parseASK4VOLUME() {
        return sASK4VOLUME;
    }

    public String parseASK5VOLUME() {
        return sASK5VOLUME;
    }

    public String parseBIDVOLUME() {
        return sBIDVOLUME;
    }

    public String parseBID2VOLUME() {
        return sBID2VOLUME;
    }

    public String parseBID3VOLUME() {
        return sBID3VOLUME;
    }

    public String parseBID4VOLUME() {
        return sBID4VOLUME;
    }

    public String parseBID5VOLUME() {
        return sBID5VOLUME;
    }

    public String parseBIG_BUY() {
        return this.commonFormatNetIn(sBIG_BUY);
    }

    public String parseBIG_SELL() {
        return this.commonFormatNetIn(sBIG_SELL);
    }

    public String parseBIG_DEC() {
        return this.commonFormatNetIn(sBIG_DEC);
    }

    public String parseBIG_PERCENT() {
        return this.commonFormatWithTwoDecimal(sBIG_PERCENT);
    }

    public String parseUPSTOCK_CODE() {
        return sUPSTOCK_CODE;
    }

    public String parseUPSTOCK_PERCENTCHG() {
        return sUPSTOCK_PERCENTCHG;
    }

    public String parseGROWTH_5MIN() {
        return sGROWTH_5MIN;
    }

    public String parseGROWTH_5MIN_VALUE() {
        return sGROWTH_5MIN_VALUE;
    }

    /**
     * The signed net profit is returned raw, while the other _SIGN fields below go through
     * commonFormatTotalShiZhi.
     */
    public String parseJINGLIRUN_SIGN() {
        return sJINGLIRUN_SIGN;
    }

    /**
     * The entrust ratio is scaled with iDecLen, while the inner/outer ratio below is returned raw.
     */
    public String parseWEIBI() {
        return this.commonFormatPrice(sWEIBI);
    }

    public String parseNEIWAI_BI() {
        return sNEIWAI_BI;
    }

    public String parseOPEN_INTEREST() {
        return sOPEN_INTEREST;
    }

    public String parseCUR_OI() {
        return sCUR_OI;
    }

    public String parseSETTLEMENT_PRICE() {
        return sSETTLEMENT_PRICE;
    }

    public String parsePRE_SETTLEMENT_PRICE() {
        return sPRE_SETTLEMENT_PRICE;
    }

    public String parseDAY_INCREASE() {
        return sDAY_INCREASE;
    }

    public String parseAVE_PRICE() {
        return sAVE_PRICE;
    }

    public String parseUPDOWN_RATIO() {
        return sUPDOWN_RATIO;
    }

    public String parseINDUSTRY_PERCENT() {
        return sINDUSTRY_PERCENT;
    }

    public String parseUP_PRICE() {
        return sUP_PRICE;
    }

    public String parseDOWN_PRICE() {
        return sDOWN_PRICE;
    }

    public String parseAVGSHARE_NEW() {
        return sAVGSHARE_NEW;
    }

    public String parseTOUJISHOUYI_SIGN() {
        return this.commonFormatTotalShiZhi(sTOUJISHOUYI_SIGN);
    }

    public String parseYINGYELIRUN_SIGN() {
        return this.commonFormatTotalShiZhi(sYINGYELIRUN_SIGN);
    }

    public String parseLIRUNZONGE_SIGN() {
        return this.commonFormatTotalShiZhi(sLIRUNZONGE_SIGN);
    }

    public String parseWEIFENPEILIRUN_SIGN() {
        return this.commonFormatTotalShiZhi(sWEIFENPEILIRUN_SIGN);
    }

    /**
     * Treats null, "", the literal text "null" and VOID_VALUE as missing. Every formatting helper
     * checks this first so that placeholders never reach Integer.parseInt.
     */
    private boolean isStringEmpty(String s) {
        return s == null || s.equals("") || s.equals("null") || s.equals(VOID_VALUE);
    }

    // 显示两位小數
    private String formatWithTwoDecimal(int v, int current, int d) {
        // The current argument does not affect the output. The result depends only on v and d.
        String s = formatWithTwoDecimal(v, d);
        return s;
    }

    // 显示两位小數
    public static String formatWithTwoDecimal(int v, int d) {
        // Places the decimal point d digits from the right and then, when d exceeds 2, rounds
        // half-up to two places. For example v=12345 and d=3 gives "12.345", then "12.35". With d
        // of 1 or 2 the text from format is returned as is, so d=1 gives one decimal.
        String s = format(v, d);
        if (d > 2) {
            BigDecimal bd = new BigDecimal(s);
            s = bd.setScale(2, BigDecimal.ROUND_HALF_UP) + "";
        }
        return s;
    }

    // 把整数按 d 位小数格式化
    public static String format(int v, int d) {
        // Works on the magnitude so the sign can be added after zero padding. For example v=-5 and
        // d=2 gives "5", then "005", then "-005", then "-0.05".
        String s = String.valueOf(Math.abs(v));
        // Pads until there is at least one digit before the point. For example 7 with d=2 becomes
        // "007" and prints as "0.07".
        while (s.length() <= d) {
            s = "0" + s;
        }

        if (v < 0) {
            s = "-" + s;
        }

        // Splits the padded digits d places from the end. A leading "-" stays in the integer part
        // because padding happened before the sign was added.
        return s.substring(0, s.length() - d) + "." + s.substring(s.length() - d);
    }

    /**
     * Compacts a volume count: non-positive values show as "—", seven or more digits show as whole
     * 万 truncated, six digits show as one decimal of 万, and shorter values are printed plainly.
     */
    protected static String formatVol(String code, long vol) {
        String totalhand = String.valueOf(vol);
        if (vol <= 0) {
            totalhand = "—";
        } else if (totalhand.length() > 6) {
            // Integer division truncates. For example 1234567 gives "123万".
            totalhand = ((long) (vol / 10000)) + "万";
        } else if (totalhand.length() == 6) {
            DecimalFormat df = new DecimalFormat("#0.0");
            // For example 123456 gives 12.3456, shown as "12.3万" under DecimalFormat's default
            // half-even rounding.
            totalhand = df.format(vol / 10000.0) + "万";
        }
        return totalhand;
    }

    // 净流入
    public static String formatNetIn(long v) {
        // Inputs with magnitude above Long.MAX_VALUE / 10000 wrap around in this multiplication.
        long TotalShiZhi = v * 10000;
        String money = String.valueOf(Math.abs(TotalShiZhi));
        String strTotalShiZhi = null;
        int Length = money.length();
        DecimalFormat df;
        // Zero is checked first so it prints as "0" rather than "0.00万".
        if (v == 0) {
            strTotalShiZhi = "0";
        }
        // 万亿之后
        else if (Length >= 13) {
            df = new DecimalFormat("#0.00");
            strTotalShiZhi = df.format(TotalShiZhi / 1E12) + "万亿";
        } else if (Length >= 11 && Length < 13) {
            // Digit in the 10^7 place. For example v=-1256000 gives T=-12560000000, T/10^7=-1256,
            // and the digit is 6.
            long value = Math.abs((TotalShiZhi / 10000000) % 10);
            // Truncated 亿 plus one step in the sign's direction when that digit is 5 or more.
            // Continuing the example, -125 + -1 gives "-126亿".
            strTotalShiZhi = (TotalShiZhi / 100000000 + (value >= 5 ? Long.signum(TotalShiZhi) : 0)) + "亿";
        } else if (Length >= 10 && Length < 11) {
            df = new DecimalFormat("#0.0");
            strTotalShiZhi = df.format(TotalShiZhi / 100000000.0) + "亿";
        } else if (Length >= 9 && Length < 10) {
            df = new DecimalFormat("#0.00");
            strTotalShiZhi = df.format(TotalShiZhi / 100000000.0) + "亿";
        } else if (Length >= 7 && Length < 9) {
            df = new DecimalFormat("#0");
            strTotalShiZhi = df.format(TotalShiZhi / 10000.0) + "万";
        } else if (Length >= 6 && Length < 7) {
            df = new DecimalFormat("#0.0");
            strTotalShiZhi = df.format(TotalShiZhi / 10000.0) + "万";
        } else {
            df = new DecimalFormat("#0.00");
            strTotalShiZhi = df.format(TotalShiZhi / 10000.0) + "万";
        }
        return strTotalShiZhi;
    }

    // 港股按 decimalNum 位小数，其他按 iDecLen 位
    private String commonDrawerParse(String str) {
        String s1 = VOID_VALUE;
        if (isStringEmpty(str)) {
            return VOID_VALUE;
        }

        try {
            int iNETCHG = Integer.parseInt(str);
            s1 = Drawer.format(iNETCHG, sCODE.startsWith("HK") ? decimalNum : iDecLen);
        } catch (Exception e) {
            e.printStackTrace();
            s1 = VOID_VALUE;
        }
        return s1;
    }

    private String commonFormatVol(String str) {
        String s1 = VOID_VALUE;
        // The code is required even though formatVol does not branch on it.
        if (this.isStringEmpty(str) || this.isStringEmpty(sCODE)) {
            return VOID_VALUE;
        }

        try {
            Long lbuff = Long.parseLong(str);
            s1 = formatVol(sCODE, lbuff);
        } catch (Exception e) {
            e.printStackTrace();
            s1 = VOID_VALUE;
        }
        return s1;
    }

    private String commonFormatPrice(String str) {
        String s1 = VOID_VALUE;
        if (this.isStringEmpty(str)) {
            return VOID_VALUE;
        }

        try {
            int lbuff = Integer.parseInt(str);
            // Prices are scaled with iDecLen regardless of code prefix, unlike commonDrawerParse.
            s1 = Drawer.formatPrice(lbuff, iDecLen);
        } catch (Exception e) {
            e.printStackTrace();
            s1 = VOID_VALUE;
        }
        return s1;
    }

    private String commonFormat(String str) {
        String s1 = VOID_VALUE;
        if (this.isStringEmpty(str)) {
            return VOID_VALUE;
        }

        try {
            int lbuff = Integer.parseInt(str);
            // Same checks as commonFormatPrice but calls Drawer.format, the formatter
            // commonDrawerParse uses for non-HK codes.
            s1 = Drawer.format(lbuff, iDecLen);
        } catch (Exception e) {
            e.printStackTrace();
            s1 = VOID_VALUE;
        }
        return s1;
    }

    private String commonFormatWithTwoDecimal(String str) {
        String s1 = VOID_VALUE;
        if (this.isStringEmpty(str)) {
            return VOID_VALUE;
        }

        try {
            int lbuff = Integer.parseInt(str);
            // Scales by iDecLen and then caps the output at two decimals through the static
            // formatWithTwoDecimal.
            s1 = formatWithTwoDecimal(lbuff, iDecLen);
        } catch (Exception e) {
            e.printStackTrace();
            s1 = VOID_VALUE;
        }
        return s1;
    }

    private String commonFormatTotalShiZhi(String str) {
        String s1 = VOID_VALUE;
        if (this.isStringEmpty(str)) {
            return VOID_VALUE;
        }

        try {
            // Read as a long because finance amounts can exceed the int range.
            Long lbuff = Long.parseLong(str);
            s1 = Formattion.FormatTotalShiZhi(lbuff);
        } catch (Exception e) {
            e.printStackTrace();
            s1 = VOID_VALUE;
        }
        return s1;
    }

    private String commonFormatGuBen(String str) {
        String s1 = VOID_VALUE;
        if (this.isStringEmpty(str)) {
            return VOID_VALUE;
        }

        try {
            Long lbuff = Long.parseLong(str);
            s1 = Formattion.FormatGuBen(lbuff);
        } catch (Exception e) {
            e.printStackTrace();
            s1 = VOID_VALUE;
        }
        return s1;
    }

    private String commonFormatValue(String str) {
        String s1 = VOID_VALUE;
        if (this.isStringEmpty(str)) {
            return VOID_VALUE;
        }

        try {
            long lbuff = Long.parseLong(str);

            // HK codes use this class's formatTotalMoney; other codes use Drawer's version. A null
            // sCODE falls into the catch and yields "-".
            s1 = sCODE.startsWith("HK") ? formatTotalMoney(lbuff) : Drawer.formatTotalMoney(lbuff);

        } catch (Exception e) {
            e.printStackTrace();
            s1 = VOID_VALUE;
        }
        return s1;
    }

    private String commonFormatNetIn(String str) {
        String s1 = VOID_VALUE;
        if (this.isStringEmpty(str)) {
            return VOID_VALUE;
        }

        try {
            Long lbuff = Long.parseLong(str);
            s1 = formatNetIn(lbuff);
        } catch (Exception e) {
            e.printStackTrace();
            s1 = VOID_VALUE;
        }
        return s1;
    }

    private String commonFromatRANKREC(String str) {
        // A rank of "0" is treated as missing, as well as the usual empty forms.
        if (this.isStringEmpty(str) || str.equals("0")) {
            return VOID_VALUE;
        }
        return str;
    }

    /**
     * Compacts a money amount: non-positive shows as "—", up to four digits prints plainly, five
     * to eight digits gives two decimals of 万 (123456 gives "12.35万"), nine to eleven digits gives
     * two decimals of 亿, and twelve or more gives whole 亿 truncated.
     */
    public String formatTotalMoney(long aMoney) {
        String money = String.valueOf(aMoney);
        if (aMoney <= 0) {
            money = "—";
        } else if (money.length() < 5) {
            money = "" + money;
        } else if (money.length() < 9) {
            DecimalFormat df = new DecimalFormat("#0.00");
            money = df.format(aMoney / 10000.0) + "万";
        } else if (money.length() < 12) {
            DecimalFormat df = new DecimalFormat("#0.00");
            money = df.format(aMoney / 10000.0 / 10000.0) + "亿";
        } else {
            // Long division truncates. For example 123456789012 gives "1234亿".
            money = ((long) (aMoney / 10000 / 10000)) + "亿";
        }
        return money;
    }

    // Parse End

    public String sCODE; // 代码
    public String sNAME; // 名称
    public String sLASTSALE; // 收盘
    public String sPARENTCHG; // 涨跌
    public String sNETCHG; // 幅度
    public String sASK; // 买入
    public String sBID; // 卖出
    public String sBLOCKNAME; // 属性
    public String sVOLUME; // 总手
    public String sLASTVOLUME; // 现手
    public String sVALUE; // 金额
    public String sDBVAL;
    public String sGROWTH; // 涨速
    public String sTURNOVER; // 换手率
    public String sLIANGBI; // 量比
    public String sPRECLOSE; // 昨收
    public String sOPEN; // 今开
    public String sHIGH; // 最高
    public String sLOW; // 最低
    public String sDELTA; // 收益
    public String sNETVAL; // 净值
    public String sTOTALSHARES; // 总股本
    public String sTOTALVALUE; // 总市值
    public String sLTG; // 流通股
    public String sLTGVALUE; // 流通市值
    public String sOUTERVOLUME; // 外盘
    public String sINNERVOLUME; // 内盘
    public String sPCT3DAY; // 3日涨幅
    public String sPCT6DAY; // 6日涨幅
    public String sTURNOVER3DAY; // 3日换手率
    public String sTURNOVER6DAY; // 6日换手率
    public String sDRIEPS; // 动态PE
    public String sDRROE; // 动态PB
    public String sLISTDATE; // 上市
    public String sGDQY; // 股权权益
    public String sGDQYBI; // 股权权益比
    public String sJLRTONGBI; // 净利润同比
    public String sMGGJJ; // 每股公积金
    public String sNETCAPITAL; // 每股净资产
    public String sUPDATEDATE; // 截至日期
    public String sXIAOSHOUMAOLILV; // 毛利率
    public String sYINGYESHOURUTONGBI; // 营收同比
    public String sZICHANFUZHAIBILI; // 资产负债比
    public String sCHANGQIFUZHAI; // 长期负债
    public String sGONGJIJIN; // 公积金
    public String sGUDINGZICHAN; // 固定资产
    public String sHGU;
    public String sJINGLIRUN; // 净利润
    public String sLIRUNZONGE; // 利润总额
    public String sLIUDONGFUZHAI; // 流动负债
    public String sLIUDONGZICHAN; // 流动资产
    public String sLIUTONGBGU; // 流通B股
    public String sSHAREEVERYACCOUNT; // 户均持股
    public String sTOUJISHOUYI; // 投资收益
    public String sWEIFENPEILIRUN; // 未分配利润
    public String sWUXINZICHAN; // 无形资产
    public String sYINGYELIRUN; // 营业利润
    public String sYINGYESHOURU; // 营业收入
    public String sZONGFUZHAI; // 总负债
    public String sZONGZICHAN; // 总资产
    public String sCURRSHAREA; // 流通A股
    public String sPERCENTDEC;
    public String sRANKREC;
    public String sRANKCHANGE; // 排名升降
    public String sFPERCENT;
    public String sPERCENTDEC3;
    public String sRANKREC3;
    public String sRANKCHANGE3;
    public String sFPERCENT3;
    public String sPERCENTDEC5;
    public String sRANKREC5;
    public String sRANKCHANGE5;
    public String sFPERCENT5;
    public String sPERCENTDEC10;
    public String sRANKREC10;
    public String sRANKCHANGE10;
    public String sFPERCENT10;
    public String sNetIn; // 净流入
    public String sVALUECALLAUCTION; // 集合竞价
    public String sSUPER_BUY; // 超大单买入
    public String sSUPER_SELL; // 超大单卖出
    public String sSUPER_DEC; // 超大单净额
    public String sSUPER_PERCENT; // 超大单净比
    public String sMIDDLE_BUY; // 中单买入
    public String sMIDDLE_SELL; // 中单卖出
    public String sMIDDLE_DEC; // 中单净额
    public String sMIDDLE_PERSECT; // 中单净比
    public String sSMLLL_BUY; // 小单买入
    public String sSMALL_SELL; // 小单卖出
    public String sSMALL_DEC; // 小单净额
    public String sSMALL_PERCENT; // 小单净比
    public String sUPSTOCK_NAME; // 领涨股
    public String sAVGPROFIT; // 均盈
    public String sAVGSHARE; // 均仓
    public String sSTOCK_NUM;
    public String sUPNUM; // 上涨数
    public String sDOWMNUM; // 下跌数
    public String sASK2;
    public String sASK3;
    public String sASK4;
    public String sASK5;
    public String sBID2;
    public String sBID3;
    public String sBID4;
    public String sBID5;
    public String sASK6;
    public String sASK6VOLUME;
    public String sASK7;
    public String sASK7VOLUME;
    public String sASK8;
    public String sASK8VOLUME;
    public String sASK9;
    public String sASK9VOLUME;
    public String sASK10;
    public String sASK10VOLUME;
    public String sBID6;
    public String sBID6VOLUME;
    public String sBID7;
    public String sBID7VOLUME;
    public String sBID8;
    public String sBID8VOLUME;
    public String sBID9;
    public String sBID9VOLUME;
    public String sBID10;
    public String sBID10VOLUME;
    public String sDDX;
    public String sDDY;
    public String sDDZ;
    public String sDDX5;
    public String sDDY5;
    public String sDDX10;
    public String sDDY10;
    public String sDDXREDFOLLOWDAY;
    public String sDDXREDDAY5;
    public String sDDXREDDAY10;
    public String sSUPER_ADD;
    public String sSUPER_PERCENTADD;
    public String sMIDDLE_ADD;
    public String sMIDDLE_PERCENTADD;
    public String sSMALL_ADD;
    public String sSMALL_PERCENTADD;
    public String sDREPS;
    public String sDREPA;
    public String sDRPRPAA;
    public String sREPORTDATE; // 报告日期
    public String sTYPE; // 整型
    public String sUPDATETIME;
    public String sSZB;
    public String sLTB;
    public String sRELATIVESTRONG;
    public String sPERCENTCHANGETOP;
    public String sPERCENTCHANGEBOTTOM;
    public String sDAY_TOPSTOCK;
    public String sDAY_DOWNSTOCK;
    public String sDAY5_TOPSTOCK;
    public String sDAY5_DOWNSTOCK;
    public String sASKVOLUME; // A1股数
    public String sASK2VOLUME; // A2股数
    public String sASK3VOLUME; // A3股数
    public String sASK4VOLUME; // A4股数
    public String sASK5VOLUME; // A5股数
    public String sBIDVOLUME; // B1股数
    public String sBID2VOLUME; // B2股数
    public String sBID3VOLUME; // B3股数
    public String sBID4VOLUME; // B4股数
    public String sBID5VOLUME; // B5股数
    public String sBIG_BUY; // 大单买入
    public String sBIG_SELL; // 大单卖出
    public String sBIG_DEC; // 大单净额
    public String sBIG_PERCENT; // 大单净比
    public String sUPSTOCK_CODE; // 板块领涨股代码
    public String sUPSTOCK_PERCENTCHG;
    public String sGROWTH_5MIN; // 五分钟涨速
    public String sGROWTH_5MIN_VALUE;
    public String sJINGLIRUN_SIGN; // 净利润(带符号)
    public String sWEIBI; // 委比
    public String sNEIWAI_BI; // 內外比

    public String sOPEN_INTEREST; // 持仓
    public String sCUR_OI; // 仓差
    public String sSETTLEMENT_PRICE; // 今结算
    public String sPRE_SETTLEMENT_PRICE; // 结算
    public String sDAY_INCREASE; // 日涨
    public String sAVE_PRICE; // 均价
    public String sUPDOWN_RATIO; // 广度
    public String sINDUSTRY_PERCENT; // 行业涨幅
    public String sUP_PRICE; // 涨停价
    public String sDOWN_PRICE; // 跌停价
    public String sAVGSHARE_NEW;
    public String sTOUJISHOUYI_SIGN; // 投资收益，带符号
    public String sYINGYELIRUN_SIGN; // 营业利润，带符号
    public String sLIRUNZONGE_SIGN; // 利润总额，带符号
    public String sWEIFENPEILIRUN_SIGN; // 未分配利润，带符号

    /**
     * Number of implied decimal places in raw integer values, used by most formatters. Set it
     * before calling the parse methods when a market uses a different scale.
     */
    public int iDecLen = 2;

    /**
     * Decimal places used only by commonDrawerParse for codes starting with "HK".
     */
    public int decimalNum = 0;

    /**
     * The s fields start as null; callers must assign them before parsing.
     */
    public CommonStock() {
        sAllValue = new String[TypeDetail.length];
    }

    /**
     * Serializes a 5028 request in a fixed field order. A reader has to consume the same order and
     * widths, so reordering or resizing a write changes the wire layout.
     */
    public static StructRequest createReq5028(int type, int sortField, int sortDirect,
            int startIndex, int rowNum, int scriptFlag, int typeFlags[], Vector<String> stocks) {
        StructRequest req5028 = new StructRequest(5028);
        // Byte, short, byte, short, short, then a byte for scriptFlag, which decides how the field
        // list below is encoded.
        req5028.writeByte(type); // 类型
        req5028.writeShort(sortField); // 字段
        req5028.writeByte(sortDirect); // 方向
        req5028.writeShort(startIndex); // 起始位
        req5028.writeShort(rowNum); // 总数
        req5028.writeByte(scriptFlag);

        // With scriptFlag 0, the list length and each requested field id take one byte. With any
        // other value, both use shorts. A null typeFlags throws NullPointerException here.
        if (scriptFlag == 0) {
            req5028.writeByte(typeFlags.length);
            for (int i = 0; i < typeFlags.length; i++) {
                req5028.writeByte(typeFlags[i]);
            }
        } else {
            req5028.writeShort(typeFlags.length);
            for (int i = 0; i < typeFlags.length; i++) {
                req5028.writeShort(typeFlags[i]);
            }
        }
        // The stock code list is written last, after the field list.
        req5028.writeVector(stocks); // 代码列表
        return req5028;
    }
}

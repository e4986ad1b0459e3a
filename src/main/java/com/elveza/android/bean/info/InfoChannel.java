/*
 * Holds id constants for information channels and request types, and a map from numeric channel-id
 * strings to Chinese display labels. The map starts with one of two fixed lists, chosen only by
 * which constructor is called. Because it is a LinkedHashMap, iterating it yields the channels in
 * the order they were put.
 */
package com.elveza.android.bean.info;

import java.util.LinkedHashMap;

public class InfoChannel {

    /**
     * These seven values are 1, 2, 4, 8, 16, 32 and 64, each a separate bit, so one int can carry
     * any mix of them and be tested with bitwise AND.
     */
    public static final int INFOMINE_NEWS = 0x01;
    public static final int INFOMINE_POST = 0x02;
    public static final int INFOMINE_MARKET = 0x04;
    public static final int INFOMINE_LAW = 0x08;
    public static final int INFOMINE_RESEARCH_REPORT = 0x010;
    public static final int INFOMINE_EVENT = 0x020;
    public static final int INFOMINE_RANK_NEWS = 0x040;

    /**
     * Keys are strings, not ints. To look a channel up from an int constant, first convert the int
     * to a string: CHANNEL_GSYW (354) matches the key "354" here.
     */
    public LinkedHashMap<String, String> channelMap = new LinkedHashMap<String, String>();

    /**
     * Three of these constants share 9999, so a comparison against one of them also matches the
     * other two; they cannot be told apart by value.
     */
    public static final int NEW_INFO_EMPTY = 9999;
    public static final int CHANNEL_TODAY_NEWS = 9999;
    public static final int CHANNEL_NOW_ROLLING = 9999;
    public static final int CHANNEL_POPUP_HISTORY = 8888;
    public static final int NOW_SCROLL = 0;

    public static final int NEW_INFO_REQUEST_TYPE = 20;

    public static final int NEW_LANDMINE_REQUEST_TYPE = 21;
    public static final int NEW_LANDMINE_MY_STOCKS = 22;
    public static final int NEW_LANDMINE_BY_TIME = 23;
    public static final int NEW_LANDMINE_STATISTICS = 24;
    public static final int NEW_INFO_REQUEST_TYPE_41 = 41;

    public static final int NEW_NEW_LANDMINE_REQUEST_TYPE = 50;
    public static final int NEW_NEW_LANDMINE_MY_STOCKS = 38;
    public static final int NEW_NEW_NEW_LANDMINE_MY_STOCKS = 51;

    /**
     * These ids run from 344 to 369 but are not declared in numeric order. Of them, only
     * CHANNEL_GSYW (354) also appears as a key in channelMap.
     */
    public static final int CHANNEL_KJ = 360;
    public static final int CHANNEL_HJ = 361;
    public static final int CHANNEL_YSJS = 362;
    public static final int CHANNEL_ZSDC = 363;
    public static final int CHANNEL_BGT = 364;
    public static final int CHANNEL_RDSM = 365;
    public static final int CHANNEL_DFSD = 366;
    public static final int CHANNEL_CJSJ = 367;
    public static final int CHANNEL_SXY = 368;
    public static final int CHANNEL_JK = 369;
    public static final int CHANNEL_CJDU = 344;
    public static final int CHANNEL_YWJH = 345;
    public static final int CHANNEL_HGJJ = 346;
    public static final int CHANNEL_JRZB = 347;
    public static final int CHANNEL_CYJJ = 348;
    public static final int CHANNEL_SSGS = 349;
    public static final int CHANNEL_GNJJ = 350;
    public static final int CHANNEL_GJJJ = 351;
    public static final int CHANNEL_HGYJ = 352;
    public static final int CHANNEL_ZQYW = 353;
    public static final int CHANNEL_GSYW = 354;
    public static final int CHANNEL_CJXW = 355;
    public static final int CHANNEL_YY = 356;
    public static final int CHANNEL_GT = 357;
    public static final int CHANNEL_QC = 358;
    public static final int CHANNEL_FC = 359;

    /**
     * Puts the short list of 8 channels.
     */
    public InfoChannel() {
        channelMap.put("406", "股市直播");
        channelMap.put("407", "大盘分析");
        channelMap.put("415", "个股点睛");
        channelMap.put("436", "美股要闻");
        channelMap.put("423", "主力动向");
        channelMap.put("354", "公司新闻");
        channelMap.put("478", "公司评级");
        channelMap.put("417", "公司研究");
    }

    /**
     * The argument is never read; the only effect of this constructor is the longer list of 14
     * channels. It holds the same 8 keys in the same relative order, with six more inserted after
     * "407".
     */
    public InfoChannel(Object obj) {
        channelMap.put("406", "股市直播");
        channelMap.put("407", "大盘分析");
        channelMap.put("396", "交易提示");
        channelMap.put("391", "最新公告");
        channelMap.put("129", "外汇新闻");
        channelMap.put("569", "黄金要闻");
        channelMap.put("512", "期市要闻");
        channelMap.put("395", "报刊头条");
        channelMap.put("415", "个股点睛");
        channelMap.put("436", "美股要闻");
        channelMap.put("423", "主力动向");
        channelMap.put("354", "公司新闻");
        channelMap.put("478", "公司评级");
        channelMap.put("417", "公司研究");
    }
}

/*
 * Holds the database file name, the external-storage directory, the two cache table names and
 * their CREATE TABLE statements, which SQLHelper executes on every open.
 */
package com.elveza.android.gubaapi.db.util;

import android.os.Environment;

/**
 * 参数和SQL语句实体类
 *
 * 功能说明：这里只需要写建表SQL 和配置项 ，表的增、删、改、查以及数据库的创建 建议写到子类里面
 * 命名说明：表格名称有后缀TABLE_NAME_***前缀 表的创建SQL语句 CREATE_TABLE_***前缀
 */
public final class Configure {
    public static final String DATABASE_NAME = "_eastmoney_guba.db";// 数据库名
    /**
     * Evaluated once when the class loads; the trailing slash lets SQLHelper append DATABASE_NAME
     * directly to form the file path.
     */
    public static final String PATH = Environment.getExternalStorageDirectory() + "/"
            + "eastmoney_guba" + "/"; // 数据库所在目录

    public final static String TABLE_NAME_GUBA = "guba_cache";// 股吧缓存表
    public final static String TABLE_NAME_NEWS = "news_cache";// 新闻缓存表

    /**
     * IF NOT EXISTS keeps repeated execution from failing; both time columns are NOT NULL, so
     * every insert must supply them.
     */
    public static String CREATE_TABLE_GUBA_SQL = "CREATE TABLE IF NOT EXISTS ["
            + TABLE_NAME_GUBA + "]("
            + "[_id] INTEGER PRIMARY KEY autoincrement,"// _ID 整型，表自动编号，自动增长，主键
            + "[DIR_KEY] TEXT," // 缓存键
            + "[DIR_VALUES] BLOB," // 缓存内容
            + "[EXPIRATION_TIME] LONG NOT NULL," // 记录的截止时间
            + "[SAVE_TIME] LONG NOT NULL)";
    public static String CREATE_TABLE_NEWS_SQL = "CREATE TABLE IF NOT EXISTS ["
            + TABLE_NAME_NEWS + "]("
            + "[_id] INTEGER PRIMARY KEY autoincrement,"// _ID 整型，表自动编号，自动增长，主键
            + "[NEWS_TYPE] VARCHAR,"// 数据所对应的type
            + "[NEWS_ID] VARCHAR,"
            + "[NEWS_VALUES] TEXT,"
            + "[EXPIRATION_TIME] LONG NOT NULL," // 记录的截止时间
            + "[SAVE_TIME] LONG NOT NULL)";

}

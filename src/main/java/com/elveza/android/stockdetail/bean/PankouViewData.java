package com.elveza.android.stockdetail.bean;

/**
 * 盘口面板的数据：买卖十档和成交明细行（与分时图的五档字段相同）。
 */
public class PankouViewData extends MinuteViewData {
}

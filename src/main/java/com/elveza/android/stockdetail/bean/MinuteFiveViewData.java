/*
 * Adds five-day intraday fields to the single-day chart data: a date label per day, a message for
 * empty data, history sizes, and the index where each day's rows begin.
 */
package com.elveza.android.stockdetail.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 五日分时图的数据：分时图的全部字段，加上五天的日期标签、提示文字和每天的起始下标。
 */
public class MinuteFiveViewData extends MinuteViewData {
	public String[] times = {"", "", "", "", ""}; // 五天的日期 MM/dd
	public String remindStr = ""; // 没有数据时显示的提示
	public int historyLength; // 历史分时的数据个数
	public int historyDays; // 历史天数
	public List<Integer> dayStartIndexs = new ArrayList<Integer>(); // 每天第一条数据的下标
}

/*
 * Holds what one intraday or historical-intraday reply parses into, with a getter and setter per
 * field and no logic of its own. count covers only this reply, totalCount covers the whole day,
 * and position is where the next request starts.
 */
package com.elveza.android.stockdetail.bean;

/**
 * 一次分时（或历史分时）应答解析后的数据：本次行数、全天总行数、下次请求位置和各行数据。
 */
public class MinuteRespData {
	private int count; // 本次返回的行数
	private int totalCount; // 全天的总行数
	private int[][] data; // 各行数据
	private int position; // 下次请求的起始位置
	private boolean allPriceZero; // 所有价格是否都为0
	private int date; // 历史分时的日期 yyyyMMdd（补齐的空白日为 -1）

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int[][] getData() {
		return data;
	}

	/**
	 * The array reference is stored as given, so later changes made by the caller show through.
	 */
	public void setData(int[][] data) {
		this.data = data;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isAllPriceZero() {
		return allPriceZero;
	}

	public void setAllPriceZero(boolean allPriceZero) {
		this.allPriceZero = allPriceZero;
	}

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}
}

/*
 * Holds one trading-session record as three ints, count, startTime and endTime, with plain
 * accessors and no check that endTime comes after startTime.
 */
package com.elveza.android.network.bean;

/**
 * 包 5504: 交易时段
 */
public class Package5504 {

	private int count;
	private int startTime;
	private int endTime;

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public int getEndTime() {
		return endTime;
	}
}

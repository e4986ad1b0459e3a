/*
 * Write-only holder for two trading-time integers, start and end, stored unchanged.
 */
package com.elveza.android.network.bean;

/**
 * 包 2118: 交易时间
 */
public class Package2118 {

	private int startTime;
	private int endTime;

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}
}

/*
 * Immutable pair of server date and time integers, fixed at construction, with getters only.
 */
package com.elveza.android.network.bean;

/**
 * 包 2116: 服务器日期与时间
 */
public class Package2116 {

	private final int date;
	private final int time;

	public Package2116(int date, int time) {
		this.date = date;
		this.time = time;
	}

	public int getDate() {
		return date;
	}

	public int getTime() {
		return time;
	}
}

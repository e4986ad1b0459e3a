package com.elveza.android.network.bean;

/**
 * 包 6003: 历史指标序列 ([日期, 值...] 每行)
 */
public class Package6003 {

	private int[][] data;

	public void setData(int[][] data) {
		this.data = data;
	}

	public int[][] getData() {
		return data;
	}
}

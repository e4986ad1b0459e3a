/*
 * Write-only holder for three short counts, each limited to the range -32768 to 32767.
 */
package com.elveza.android.network.bean;

/**
 * 包 2206: 涨跌家数
 */
public class Package2206 {

	private short up;
	private short normal;
	private short down;

	public void setUp(short up) {
		this.up = up;
	}

	public void setNormal(short normal) {
		this.normal = normal;
	}

	public void setDown(short down) {
		this.down = down;
	}
}

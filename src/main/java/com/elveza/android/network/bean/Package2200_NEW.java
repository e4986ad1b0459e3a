/*
 * Public-field variant of the basic-info holder; callers read and write the fields directly.
 */
package com.elveza.android.network.bean;

/**
 * 包 2200: 基本信息 (分时图用)
 */
public class Package2200_NEW {

	public String code;
	public String name;
	public byte type;
	/** 价格小数位数 */
	public byte dec;
	public int total;
	public int upStop;
	public int downStop;
}

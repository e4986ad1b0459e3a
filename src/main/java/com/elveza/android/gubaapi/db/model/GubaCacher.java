package com.elveza.android.gubaapi.db.model;

/**
 * guba_cache表的一行: 键, 序列化后的值, 保存时间和有效期(毫秒)
 */
public class GubaCacher {
	public String key;
	public byte[] value;
	public long saveTime;
	public long expirationTime;
}

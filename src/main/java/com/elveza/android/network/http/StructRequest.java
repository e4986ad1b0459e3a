/*
 * Builds one package body as a byte stream: big-endian numbers and length-prefixed GBK strings,
 * appended in call order. getBytes returns the bytes written so far, or the snapshot taken by
 * cloese once it has been called.
 */
package com.elveza.android.network.http;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * 一个包的包体. 数值按大端序写入; 字符串为 2 字节长度 (无符号) 加 GBK 字节; 字符串组为 2 字节个数加各个字符串.
 * 包头与信封见 CommonRequest.
 */
public class StructRequest {

	/** 字符串的编码, 与 StructResponse 相同 */
	public static final String CHARSET = "GBK";

	private int id;
	/** 1 新服务器, 2 老服务器, 3 历史服务器; 未设置时为 2 */
	private byte serverType = 2;
	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	private byte[] closed;

	public StructRequest() {
	}

	public StructRequest(int id) {
		this.id = id;
	}

	public StructRequest(int id, byte serverType) {
		this.id = id;
		this.serverType = serverType;
	}

	public int getId() {
		return id;
	}

	public int getCmd() {
		return id;
	}

	public byte getServerType() {
		return serverType;
	}

	public void setServerType(byte serverType) {
		this.serverType = serverType;
	}

	public void writeByte(int v) {
		// ByteArrayOutputStream keeps only the low 8 bits, so 0x1FF is written as 0xFF.
		out.write(v);
	}

	public void writeShort(int v) {
		// High byte first: 0x1234 is written as 0x12, 0x34. Bits above 16 are dropped.
		out.write(v >>> 8);
		out.write(v);
	}

	public void writeInt(int v) {
		writeShort(v >>> 16);
		writeShort(v);
	}

	public void writeLong(long v) {
		writeInt((int) (v >>> 32));
		writeInt((int) v);
	}

	public void writeString(String s) {
		byte[] b;
		try {
			b = (s == null ? "" : s).getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
			b = s.getBytes();
		}
		// The prefix counts encoded bytes, not characters. A null string is written as length 0,
		// and "ab" becomes 00 02 61 62.
		writeShort(b.length);
		out.write(b, 0, b.length);
	}

	public void writeStrings(String[] strs) {
		writeShort(strs.length);
		for (String s : strs) {
			writeString(s);
		}
	}

	public void writeVector(Vector<String> v) {
		writeStrings(v.toArray(new String[0]));
	}

	/** 自选股代码组, 写法同 writeVector */
	public void writeSelfStockVector(Vector<String> v) {
		writeVector(v);
	}

	/** 包体; 关闭后仍返回关闭时的内容 */
	public byte[] getBytes() {
		// After cloese, further writes still go to the stream but are no longer returned.
		return closed != null ? closed : out.toByteArray();
	}

	/** 结束写入; 内容保留, 可再次发送 */
	public void cloese() {
		if (closed == null) {
			closed = out.toByteArray();
		}
	}
}

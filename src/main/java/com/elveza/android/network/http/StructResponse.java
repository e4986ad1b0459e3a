/*
 * Reads a package body in order with one cursor, the inverse of StructRequest's writers. Each read
 * advances pos. Numbers are big-endian and built from unsigned bytes, and any read past the end
 * throws IndexOutOfBoundsException.
 */
package com.elveza.android.network.http;

import com.elveza.android.berlin.Stock;
import com.elveza.android.network.resp.RespPackage5028;

import java.io.UnsupportedEncodingException;

import app.util.Drawer;

/**
 * 按顺序读取一个包的包体, 写法见 StructRequest (大端序, 字符串为 2 字节长度加 GBK 字节).
 * 读过包尾时抛出 IndexOutOfBoundsException.
 */
public class StructResponse {

	private byte[] data;
	private int pos;

	public StructResponse(byte[] data) {
		this.data = data;
	}

	/** 剩余字节数 */
	public int getAvailable() {
		// A null array counts as empty.
		return data == null ? 0 : data.length - pos;
	}

	private int next() {
		if (pos >= data.length) {
			throw new IndexOutOfBoundsException("end of package at " + pos);
		}
		// Masking with 0xFF turns byte -1 into 255.
		return data[pos++] & 0xFF;
	}

	/** 无符号字节 (0-255) */
	public int readByte() {
		return next();
	}

	public int readShort() {
		// Casting to short restores the sign: bytes FF FE give 65534 unsigned, then -2.
		return (short) readUnsignedShort();
	}

	public int readUnsignedShort() {
		// Java evaluates operands left to right, so the first byte read is the high one; readInt
		// relies on the same rule.
		return (next() << 8) | next();
	}

	public int readInt() {
		return (readUnsignedShort() << 16) | readUnsignedShort();
	}

	public long readUnsignedInt() {
		// Widening with the mask keeps the value positive: -1 becomes 4294967295.
		return readInt() & 0xFFFFFFFFL;
	}

	public long readLong() {
		// The low half is read unsigned so that its sign bits cannot overwrite the high half in
		// the OR.
		return ((long) readInt() << 32) | readUnsignedInt();
	}

	/** 4 字节, 高 2 位为单位 (见 Drawer.parseLargeInt) */
	public long readLargeInt() {
		return Drawer.parseLargeInt(readInt());
	}

	/** 4 字节, 带符号的单位数 (见 RespPackage5028.getUnsignedInt) */
	public long readSignedLargeInt() {
		return RespPackage5028.getUnsignedInt(readInt());
	}

	/** 同 readSignedLargeInt, 以字符串返回 */
	public String readIntSigned() {
		return String.valueOf(readSignedLargeInt());
	}

	public String readString() {
		return decode(readByteArray(readUnsignedShort()), StructRequest.CHARSET);
	}

	public String readGBKString() {
		return readString();
	}

	/** 读 n 个字节, 以 charset 解码到第一个 0 字节为止 */
	public String readStringFromByteArray(int n, String charset) {
		byte[] b = readByteArray(n);
		int len = 0;
		// Stops at the first zero byte, or keeps all n bytes when none is zero. All n bytes are
		// consumed either way, so a 16-byte field holding six code characters yields a
		// six-character string.
		while (len < b.length && b[len] != 0) {
			len++;
		}
		byte[] s = new byte[len];
		System.arraycopy(b, 0, s, 0, len);
		return decode(s, charset);
	}

	public byte[] readByteArray(int n) {
		// A negative or overlong length throws without moving the cursor.
		if (n < 0 || pos + n > data.length) {
			throw new IndexOutOfBoundsException("end of package at " + pos);
		}
		byte[] b = new byte[n];
		System.arraycopy(data, pos, b, 0, n);
		pos += n;
		return b;
	}

	/**
	 * 相关股票: 4 字节个数, 每个为 16 字节代码 (0 补齐) 加 1 字节市场号; 返回 "前缀代码", 多个以 "|" 分隔
	 */
	public String readStock2() {
		int count = readInt();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			// Each entry takes 17 bytes: the code field, then one market byte.
			String code = readStringFromByteArray(16, StructRequest.CHARSET).trim();
			int market = readByte();
			if (sb.length() > 0) {
				sb.append('|');
			}
			// The prefix comes from Stock.getStockMarket, given the market number as a string.
			sb.append(Stock.getStockMarket(String.valueOf(market))).append(code);
		}
		return sb.toString();
	}

	public void cloese() {
		// Drops the data, so later reads throw and getAvailable returns 0.
		data = new byte[0];
		pos = 0;
	}

	private static String decode(byte[] b, String charset) {
		try {
			return new String(b, charset);
		} catch (UnsupportedEncodingException e) {
			return new String(b);
		}
	}
}

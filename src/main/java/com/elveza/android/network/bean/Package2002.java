/*
 * Write-only holder for a decoded contribution packet. It keeps the market type, a decimal count
 * and two arrays of entries. Each entry holds raw code and name bytes plus an integer value,
 * stored unchanged.
 */
package com.elveza.android.network.bean;

/**
 * 包 2002: 涨跌贡献 (上涨与下跌的贡献股)
 */
public class Package2002 {

	private byte marketType;
	private byte dec;
	private Contribute[] upContriArray;
	private Contribute[] downContriArray;

	/** 一只股票的贡献 */
	public static class Contribute {
		/**
		 * Kept as raw bytes; no text decoding happens here.
		 */
		private byte[] codeByte;
		private byte[] nameByte;
		private int contriValue;

		public void setCodeByte(byte[] codeByte) {
			this.codeByte = codeByte;
		}

		public void setNameByte(byte[] nameByte) {
			this.nameByte = nameByte;
		}

		public void setContriValue(int contriValue) {
			this.contriValue = contriValue;
		}
	}

	public void setMarketType(byte marketType) {
		this.marketType = marketType;
	}

	public void setDec(byte dec) {
		this.dec = dec;
	}

	public void setUpContriArray(Contribute[] upContriArray) {
		this.upContriArray = upContriArray;
	}

	public void setDownContriArray(Contribute[] downContriArray) {
		this.downContriArray = downContriArray;
	}
}

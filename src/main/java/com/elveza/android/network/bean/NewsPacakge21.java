/*
 * A plain mutable holder for one news entry: info type, file id, stock string, title, res, author,
 * publish date and time as separate ints, a visibility value, a PDF link and an attachment type.
 * It has no logic beyond accessors and toString.
 */
package com.elveza.android.network.bean;

public class NewsPacakge21 {

	private int infoType;

	private long fileId;

	private String stockString = "";
	private String title = "";
	private String res = "";
	private String author = "";
	/**
	 * Date and time are kept as two separate ints rather than one combined value, and both start
	 * at 0.
	 */
	private int pubDate;
	private int pubTime;
	/**
	 * Read and written only through getVisible and setVisible.
	 */
	private int mVisible;
	
	/**
	 * Starts as null, unlike the other String fields, which start as "".
	 */
	private String pdfurl; // pdf链接
	private int attachType; // 附件类型

	public int getInfoType() {
		return infoType;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}

	public long getFileId() {
		return fileId;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}

	public String getStockString() {
		return stockString;
	}

	/**
	 * The argument is stored in stockString despite its parameter name.
	 */
	public void setStockString(String myStockString) {
		this.stockString = myStockString;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public int getPubDate() {
		return pubDate;
	}

	public void setPubDate(int pubDate) {
		this.pubDate = pubDate;
	}

	public int getPubTime() {
		return pubTime;
	}

	public void setPubTime(int pubTime) {
		this.pubTime = pubTime;
	}

	public int getVisible() {
		return mVisible;
	}

	public void setVisible(int vis) {
		mVisible = vis;
	}

	public String getPdfurl() {
		return pdfurl;
	}

	public void setPdfurl(String pdfurl) {
		this.pdfurl = pdfurl;
	}

	public int getAttachType() {
		return attachType;
	}

	public void setAttachType(int attachType) {
		this.attachType = attachType;
	}

	/**
	 * Leaves out infoType and attachType.
	 */
	public String toString() {
		return "NewsPacakge21[" + "fileId:" + fileId + "," + "stockString:"
				+ stockString + "," + "title:" + title + "," + "res:" + res
				+ "," + "author:" + author + "," + "pubDate:" + pubDate + ","
				+ "pubTime:" + pubTime + "," + "Visible:" + mVisible + ","
				+ "pdfurl:" + pdfurl + "]";
	}

}

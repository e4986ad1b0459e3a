/*
 * A serializable holder for one news or announcement item linked to a stock: record id, title,
 * source, author, publish time, URL, a clicked flag and attachment data. The seven-argument
 * constructor turns the publish-time text into the numeric sortTime, and getSortTime and
 * compareDate order items by that number. The no-argument constructor leaves sortTime at 0.
 * setPubTime changes only the text, so sortTime keeps the value derived when the object was
 * constructed.
 */
package com.elveza.android.network.bean;

import java.io.Serializable;

public class LandMineInfo implements Serializable{
	
	private String recordId = "";
	private String recordtime;
	private String myStockString = "";
	private String title = "";
	private String source = "";
	private String author = "";
	private String pubTime = "";
	private String url = "";
	private boolean isClicked = false;
	
	public String stockName = "";
	
	/** 用于排序 */
	private long sortTime;
	
	/**
	 * Defaults to -1 and infoType to 0 until set. The constructors never assign either field.
	 */
	private int attachType = -1;
	private String attachment = "";
	
	private int infoType = 0;
	
	public LandMineInfo(){
		
	}
	
	public LandMineInfo(String recordId, String myStockString, String title, String source, String author, String pubTime, String url){
		this.recordId = recordId;
		this.myStockString = myStockString;
		this.title = title;
		this.source = source;
		this.author = author;
		this.pubTime = pubTime;
		this.url = url;
		// The constructor throws if pubTime is null or does not parse, because formateTime does
		// not catch any exception.
		this.sortTime = formateTime(pubTime);
	}
	
	
	/**
	 * Strips spaces, hyphens and colons, then parses the remaining digits as one long. For
	 * example, "12-34 56:78" becomes 12345678. Any other leftover character, an empty result or a
	 * value beyond the long range throws NumberFormatException.
	 */
	private Long formateTime(String pubTime2) {
		Long time = 0L;
		pubTime2 = pubTime2.replace(" ", "");
		pubTime2 = pubTime2.replace("-", "");
		pubTime2 = pubTime2.replace(":", "");

		time = Long.parseLong(pubTime2);

		return time;
	}
	

	@Override
	public String toString() {
		// Leaves out recordtime, stockName, sortTime, attachType, attachment and infoType.
		return "LandMineInfo [recordId=" + recordId + ", myStockString="
				+ myStockString + ", title=" + title + ", source=" + source
				+ ", author=" + author + ", pubTime=" + pubTime + ", url="
				+ url + ", isClicked=" + isClicked + "]";
	}
	
	/** 获得由发布时间去掉分隔符得到的数值，排序使用 */
	public long getSortTime() {
		return sortTime;
	}

	
	public String getUrl() {
		return url;
	}

	
	public void setUrl(String url) {
		this.url = url;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getMyStockString() {
		return myStockString;
	}

	public void setMyStockString(String myStockString) {
		this.myStockString = myStockString;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public boolean isClicked() {
		return isClicked;
	}

	public void setClicked(boolean isClicked) {
		this.isClicked = isClicked;
	}

	public String getPubTime() {
		return pubTime;
	}

	/**
	 * Does not recompute sortTime, so ordering still follows the pubTime given to the constructor.
	 */
	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}
	
	/**
	 * True only when this item's sortTime is strictly larger. Equal values give false.
	 */
	public boolean compareDate(LandMineInfo model) {
		return getSortTime() > model.getSortTime();
	}

	
	public String getRecordtime() {
		return recordtime;
	}

	
	public void setRecordtime(String recordtime) {
		this.recordtime = recordtime;
	}

	
	public int getAttachType() {
		return attachType;
	}

	
	public void setAttachType(int attachType) {
		this.attachType = attachType;
	}

	
	public String getAttachment() {
		return attachment;
	}

	
	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	
	public int getInfoType() {
		return infoType;
	}

	
	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}
	
}

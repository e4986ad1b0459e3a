/*
 * A plain holder for an article's text fields: title, body, lead, display time, source and author.
 * Each field is a String with a getter and setter, starting as null, with no checks or
 * conversions.
 */
package com.elveza.android.bean.info;

/**
 * 资讯正文
 */
public class InfoContent {
	private String title;// 标题
	private String content;// 正文
	private String guidance;// 导读
	private String showTime;// 时间
	private String mediaName;// 媒体
	private String authorName;// 作者

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getGuidance() {
		return guidance;
	}

	public void setGuidance(String guidance) {
		this.guidance = guidance;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String getMediaName() {
		return mediaName;
	}

	public void setMediaName(String mediaName) {
		this.mediaName = mediaName;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
}

/*
 * Plain holder for one news item made of ten String fields, each with a getter and setter that
 * store and return the value unchanged, with no parsing or validation. InfoSearchHandler fills it
 * through the setters as it closes each matching XML element. A field whose element never appears
 * stays null, while an element holding only whitespace gives an empty string.
 */
package com.elveza.android.bean.info;

/**
 * 资讯列表中的一条
 */
public class InfoModel {
	private String infoId;// 资讯id
	private String infoCode;// 资讯代码
	private String infoSource;// 来源
	private String infoTitle;// 标题
	private String infoSimTitle;// 简短标题
	private String infoUrl;// 地址
	private String infoTitleColor;// 标题颜色
	/**
	 * Kept as raw text. Nothing here parses or checks the time format, so a caller that needs a
	 * date must parse it itself.
	 */
	private String infoShowTime;// 显示时间 yyyy-MM-dd HH:mm
	private String infoCommentId;// 评论id
	private String infoAuthor;// 作者

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getInfoCode() {
		return infoCode;
	}

	public void setInfoCode(String infoCode) {
		this.infoCode = infoCode;
	}

	public String getInfoSource() {
		return infoSource;
	}

	public void setInfoSource(String infoSource) {
		this.infoSource = infoSource;
	}

	public String getInfoTitle() {
		return infoTitle;
	}

	public void setInfoTitle(String infoTitle) {
		this.infoTitle = infoTitle;
	}

	public String getInfoSimTitle() {
		return infoSimTitle;
	}

	public void setInfoSimTitle(String infoSimTitle) {
		this.infoSimTitle = infoSimTitle;
	}

	public String getInfoUrl() {
		return infoUrl;
	}

	public void setInfoUrl(String infoUrl) {
		this.infoUrl = infoUrl;
	}

	public String getInfoTitleColor() {
		return infoTitleColor;
	}

	public void setInfoTitleColor(String infoTitleColor) {
		this.infoTitleColor = infoTitleColor;
	}

	public String getInfoShowTime() {
		return infoShowTime;
	}

	public void setInfoShowTime(String infoShowTime) {
		this.infoShowTime = infoShowTime;
	}

	public String getInfoCommentId() {
		return infoCommentId;
	}

	public void setInfoCommentId(String infoCommentId) {
		this.infoCommentId = infoCommentId;
	}

	public String getInfoAuthor() {
		return infoAuthor;
	}

	public void setInfoAuthor(String infoAuthor) {
		this.infoAuthor = infoAuthor;
	}
}

package com.elveza.android.bean.info;

/**
 * 个股资讯 (新闻、公告、研报) 列表中的一条
 */
public class LMInfo {
	/** 相关代码, 如 "SH600000|" */
	public String codeName;
	public String infoCode;
	public boolean isVisalbe;
	public String pubTime;
	public String source;
	public String stockName = "";
	/** 显示的标题 */
	public String titleName;
	/** 原标题 */
	public String titleOrg;
	public String url;
}

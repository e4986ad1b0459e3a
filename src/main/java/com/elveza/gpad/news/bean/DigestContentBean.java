/*
 * Maps one news-digest JSON object into a bean of eighteen string fields through the static parse.
 * Every key is read with optString, so the parse never stops on a missing key. The getters and
 * setters then expose each value unchanged.
 */
package com.elveza.gpad.news.bean;

import org.json.JSONObject;

/**
 * 新闻摘要接口-实体类 由parse方法解析JSON数据；
 */
public class DigestContentBean {

	/**
	 * None of these fields has an initializer, so on a bean made with new each one is null until a
	 * setter or parse fills it.
	 */
	private String id;// 新闻编码
	private String newsid;// 新闻唯一编码
	private String url_w;// 新闻文章URL
	private String title;// 新闻原始标题
	private String simtitle;// 简单化的标题
	private String digest;// 新闻内容摘要
	private String simdigest;// 简单化的新闻摘要
	private String image;// 新闻图片URL地址
	private String titlestyle;// 标题样式
	private String type;// 分类
	private String simtype;// 分类的简单化描述
	private String column;// 新闻所属的栏目名称
	private String editor_id;// 编辑员ID
	private String editor_name;// 此新闻的编辑员姓名
	private String lasteditor_name;// 此新闻的最新编辑员姓名
	private String showtime;// 此新闻的显示时间
	private String ordertime;// 排序时间戳
	private String newstype;// 新闻类型

	/**
	 * The argument must be non-null; a null makes the first optString call throw. optString gives
	 * "" for an absent key and the text form for other values, so a numeric ordertime of 1500 is
	 * stored as "1500". Every field of the result is therefore a non-null string.
	 */
	public static DigestContentBean parse(JSONObject jsonObject) {
		DigestContentBean data = new DigestContentBean();
		data.setId(jsonObject.optString("id"));
		data.setNewsid(jsonObject.optString("newsid"));
		data.setUrl_w(jsonObject.optString("url_w"));
		data.setTitle(jsonObject.optString("title"));
		data.setSimtitle(jsonObject.optString("simtitle"));
		data.setDigest(jsonObject.optString("digest"));
		data.setSimdigest(jsonObject.optString("simdigest"));
		data.setImage(jsonObject.optString("image"));
		data.setTitlestyle(jsonObject.optString("titlestyle"));
		data.setType(jsonObject.optString("type"));
		data.setSimtype(jsonObject.optString("simtype"));
		data.setColumn(jsonObject.optString("column"));
		data.setEditor_id(jsonObject.optString("editor_id"));
		data.setEditor_name(jsonObject.optString("editor_name"));
		data.setLasteditor_name(jsonObject.optString("lasteditor_name"));
		// showtime and ordertime are stored as the raw strings from the response; this class does
		// no date or number conversion.
		data.setShowtime(jsonObject.optString("showtime"));
		data.setOrdertime(jsonObject.optString("ordertime"));
		data.setNewstype(jsonObject.optString("newstype"));
		return data;
	}

	public String getId() {
		return id;
	}

	/**
	 * Each setter stores the reference exactly as given, with no null or format check, so callers
	 * can overwrite parsed values, including with null.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getUrl_w() {
		return url_w;
	}

	public void setUrl_w(String url_w) {
		this.url_w = url_w;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSimtitle() {
		return simtitle;
	}

	public void setSimtitle(String simtitle) {
		this.simtitle = simtitle;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getSimdigest() {
		return simdigest;
	}

	public void setSimdigest(String simdigest) {
		this.simdigest = simdigest;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitlestyle() {
		return titlestyle;
	}

	public void setTitlestyle(String titlestyle) {
		this.titlestyle = titlestyle;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSimtype() {
		return simtype;
	}

	public void setSimtype(String simtype) {
		this.simtype = simtype;
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getEditor_id() {
		return editor_id;
	}

	public void setEditor_id(String editor_id) {
		this.editor_id = editor_id;
	}

	public String getEditor_name() {
		return editor_name;
	}

	public void setEditor_name(String editor_name) {
		this.editor_name = editor_name;
	}

	public String getLasteditor_name() {
		return lasteditor_name;
	}

	public void setLasteditor_name(String lasteditor_name) {
		this.lasteditor_name = lasteditor_name;
	}

	public String getShowtime() {
		return showtime;
	}

	public void setShowtime(String showtime) {
		this.showtime = showtime;
	}

	/**
	 * The value is a string, so it sorts by text and not by number: "9" sorts after "10". Convert
	 * it to a number before comparing timestamps.
	 */
	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public String getNewstype() {
		return newstype;
	}

	/**
	 * Like the other setters, this replaces the parsed value with no validation.
	 */
	public void setNewstype(String newstype) {
		this.newstype = newstype;
	}

}

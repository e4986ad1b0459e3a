/*
 * Parses a news-article JSON object into a bean with scalar string fields and three nested lists:
 * images, related stocks and links. The scalar fields are read first with optString. Each list is
 * then produced by its nested class's static parse, which treats a missing array as an empty list.
 * A JSONException from a nested parse is caught, which leaves the scalars set while the failed
 * list and any lists after it stay null.
 */
package com.elveza.gpad.news.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻正文接口-实体类 由parse方法解析JSON数据；
 */
public class NewsContentBean {

	private String newsid; // 新闻唯一编码
	private String title; // 新闻的原始标题
	private String body; // 新闻内容
	private String source; // 数据来源
	private String author; // 作者
	private String showtime; // 新闻发布时间
	private String relatedNews; // 关联新闻编码
	private ArrayList<Images> images; // 图片的相关属性
	private ArrayList<RelatedStock> relatedstocks; // 关联的股票代码信息
	private String description; // 新闻描述
	private String simtitle; // 简单化的标题
	private String simdigest; // 简单化的新闻摘要
	private String smallimage; // 小图
	private ArrayList<Links> links; // 链接的信息
	private String url_w;

	/**
	 * The argument must be non-null. If no nested parse throws, all three lists are non-null,
	 * possibly empty, when this returns.
	 */
	public static NewsContentBean parse(JSONObject jsonObject) {
		NewsContentBean info = new NewsContentBean();
		try {
			info.setNewsid(jsonObject.optString("newsid"));
			info.setTitle(jsonObject.optString("title"));
			info.setBody(jsonObject.optString("body"));
			info.setSource(jsonObject.optString("source"));
			info.setAuthor(jsonObject.optString("author"));
			info.setShowtime(jsonObject.optString("showtime"));
			info.setRelatedNews(jsonObject.optString("relatedNews"));
			info.setDescription(jsonObject.optString("description"));
			info.setSimtitle(jsonObject.optString("simtitle"));
			info.setSimdigest(jsonObject.optString("simdigest"));
			info.setSmallimage(jsonObject.optString("smallimage"));
			info.setUrl_w(jsonObject.optString("url_w"));

			final JSONArray imageNodes = jsonObject.optJSONArray("images");// 节点不存在时为null
			// Images.parse accepts the null that optJSONArray gives for an absent node and returns
			// an empty list in that case.
			final ArrayList<Images> images = Images.parse(imageNodes);
			info.setImages(images);

			// optJSONArray also returns null when the value is present but is not an array, for
			// example a string, so that case also gives an empty list.
			final JSONArray relatedStockNode = jsonObject
					.optJSONArray("relatedstocks");
			final ArrayList<RelatedStock> relatedstocks = RelatedStock
					.parse(relatedStockNode);
			info.setRelatedstocks(relatedstocks);

			// Links are parsed last, so a bad image or stock entry that throws first leaves links
			// null as well.
			final JSONArray linksNode = jsonObject.optJSONArray("links");
			final ArrayList<Links> links = Links.parse(linksNode);
			info.setLinks(links);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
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

	public String getShowtime() {
		return showtime;
	}

	public void setShowtime(String showtime) {
		this.showtime = showtime;
	}

	public String getRelatedNews() {
		return relatedNews;
	}

	public void setRelatedNews(String relatedNews) {
		this.relatedNews = relatedNews;
	}

	/**
	 * The stored list itself is returned, not a copy, so changes made through it change this bean.
	 */
	public ArrayList<Images> getImages() {
		return images;
	}

	public void setImages(ArrayList<Images> images) {
		this.images = images;
	}

	public ArrayList<RelatedStock> getRelatedstocks() {
		return relatedstocks;
	}

	public void setRelatedstocks(ArrayList<RelatedStock> relatedstocks) {
		this.relatedstocks = relatedstocks;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSimtitle() {
		return simtitle;
	}

	public void setSimtitle(String simtitle) {
		this.simtitle = simtitle;
	}

	public String getSimdigest() {
		return simdigest;
	}

	public void setSimdigest(String simdigest) {
		this.simdigest = simdigest;
	}

	public String getSmallimage() {
		return smallimage;
	}

	public void setSmallimage(String smallimage) {
		this.smallimage = smallimage;
	}

	public ArrayList<Links> getLinks() {
		return links;
	}

	public void setLinks(ArrayList<Links> links) {
		this.links = links;
	}

	public String getUrl_w() {
		return url_w;
	}

	public void setUrl_w(String url_w) {
		this.url_w = url_w;
	}

	/**
	 * Each field takes the value of the JSON key with the same name, except clazz, which holds the
	 * key "class" because class is a reserved word in Java.
	 */
	public static class Links {
		public String url_w;
		public String url_m;
		public String clazz;
		public String target;
		public String text;
		public String style;

		public static ArrayList<Links> parse(JSONArray jsonArray)
				throws JSONException {
			ArrayList<Links> links = new ArrayList<Links>();
			// A null array counts as zero entries, so a missing node gives an empty list instead
			// of an exception.
			int len = jsonArray == null ? 0 : jsonArray.length();
			for (int i = 0; i < len; i++) {
				// getJSONObject throws JSONException for an element that is not an object. Because
				// this method declares the exception, it reaches the caller, which in
				// NewsContentBean.parse is caught there.
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Links link = new Links();
				link.url_w = jsonObject.optString("url_w");
				link.url_m = jsonObject.optString("url_m");
				link.clazz = jsonObject.optString("class");
				link.target = jsonObject.optString("target");
				link.text = jsonObject.optString("text");
				link.style = jsonObject.optString("style");
				links.add(link);
			}
			return links;
		}
	}

	public static class RelatedStock {
		/**
		 * The JSON keys "Type" and "Code" are case-sensitive and are matched with their capital
		 * letters.
		 */
		public int Type; // 股票相关种类
		public String Code; // 相关股票代码

		public static ArrayList<RelatedStock> parse(JSONArray jsonArray)
				throws JSONException {
			ArrayList<RelatedStock> relatedStockList = new ArrayList<RelatedStock>();
			int len = jsonArray == null ? 0 : jsonArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				RelatedStock relatedStock = new RelatedStock();
				// optInt gives 0 when "Type" is absent or not numeric, and a numeric string such
				// as "2" becomes 2.
				relatedStock.Type = jsonObject.optInt("Type");
				relatedStock.Code = jsonObject.optString("Code");
				relatedStockList.add(relatedStock);
			}
			return relatedStockList;
		}
	}

	public static class Images {
		public String style;// 样式
		public String border;
		public String alt;
		public String src;
		/**
		 * width and height stay strings, so "640" is kept as text and must be converted before any
		 * arithmetic.
		 */
		public String width;
		public String height;

		public static ArrayList<Images> parse(JSONArray jsonArray)
				throws JSONException {
			ArrayList<Images> images = new ArrayList<Images>();
			// As with the other nested parsers, a null array gives an empty list and a non-object
			// element throws JSONException.
			int len = jsonArray == null ? 0 : jsonArray.length();

			for (int i = 0; i < len; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Images image = new Images();
				image.style = jsonObject.optString("style");
				image.border = jsonObject.optString("border");
				image.alt = jsonObject.optString("alt");
				image.src = jsonObject.optString("src");
				image.width = jsonObject.optString("width");
				image.height = jsonObject.optString("height");
				images.add(image);
			}
			return images;
		}
	}
}

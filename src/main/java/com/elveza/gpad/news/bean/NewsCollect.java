/*
 * Holds one saved news item, built either through the eight-argument constructor or through the
 * static parse. parse reads a "result" array and fills only newsid, newscontent (from "simtitle")
 * and newstitle (from "title"). The other five fields stay null.
 */
package com.elveza.gpad.news.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯收藏的实体类
 */
public class NewsCollect {

	private String newsid;// 新闻id
	private String newstype;// 服务器那边定义的新闻类型
	private String newscontent;// 新闻的内容
	private String newsSelfData;// 自己添加的数据
	private String newstitle;// 新闻的简短描述
	private String newstime;// 新闻的时间
	private String newshead;// 新闻的标题
	private String newspicurl;// 新闻的图片

	/**
	 * Used by parse; every field starts as null.
	 */
	public NewsCollect() {
	}

	/**
	 * All eight parameters are Strings, so passing arguments in the wrong order still compiles and
	 * silently stores values in the wrong fields.
	 */
	public NewsCollect(String newsid, String newstype, String newscontent,
			String newsSelfData, String newstitle, String newstime,
			String newshead, String newspicurl) {
		this.newsid = newsid;
		this.newstype = newstype;
		this.newscontent = newscontent;
		this.newsSelfData = newsSelfData;
		this.newstitle = newstitle;
		this.newstime = newstime;
		this.newshead = newshead;
		this.newspicurl = newspicurl;
	}

	public String getNewspicurl() {
		return newspicurl;
	}

	public void setNewspicurl(String newspicurl) {
		this.newspicurl = newspicurl;
	}

	public String getNewshead() {
		return newshead;
	}

	public void setNewshead(String newshead) {
		this.newshead = newshead;
	}

	public String getNewstitle() {
		return newstitle;
	}

	public void setNewstitle(String newstitle) {
		this.newstitle = newstitle;
	}

	public String getNewstime() {
		return newstime;
	}

	public void setNewstime(String newstime) {
		this.newstime = newstime;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getNewstype() {
		return newstype;
	}

	public void setNewstype(String newstype) {
		this.newstype = newstype;
	}

	public String getNewscontent() {
		return newscontent;
	}

	public void setNewscontent(String newscontent) {
		this.newscontent = newscontent;
	}

	public String getNewsSelfData() {
		return newsSelfData;
	}

	public void setNewsSelfData(String newsSelfData) {
		this.newsSelfData = newsSelfData;
	}

	@Override
	public String toString() {
		// In this output newstitle is labelled "newsdescription" and newshead is labelled
		// "newstitle"; map the labels back when reading logs.
		return "NewsCollect [newsid=" + newsid + ", newstype=" + newstype
				+ ", newscontent=" + newscontent + ", newsSelfData="
				+ newsSelfData + ", newsdescription=" + newstitle
				+ ", newstime=" + newstime + ", newstitle=" + newshead
				+ ", newspicurl=" + newspicurl + "]";
	}

	/************** 以下是对应接口的json解析的方法 ***********************/
	public static ArrayList<NewsCollect> parse(String content) {
		ArrayList<NewsCollect> array = new ArrayList<NewsCollect>();
		try {
			JSONObject jsonObject = new JSONObject(content);
			// When there is no "result" key, the loop is skipped and an empty list is returned.
			if (jsonObject.has("result")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					NewsCollect info = new NewsCollect();
					JSONObject object = (JSONObject) jsonArray.get(i);
					if (object.has("newsid")) {
						info.setNewsid(object.getString("newsid"));
					}
					if (object.has("simtitle")) {
						// The short "simtitle" text is stored as newscontent, not in a title
						// field.
						info.setNewscontent(object.getString("simtitle"));
					}
					if (object.has("title")) {
						info.setNewstitle(object.getString("title"));
					}
					array.add(info);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;
	}

}

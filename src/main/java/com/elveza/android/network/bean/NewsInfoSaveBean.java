/*
 * A serializable record of one news item: its id, type and display time, plus the item's raw JSON
 * text in content. parse builds the record from a JSON string.
 */
package com.elveza.android.network.bean;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsInfoSaveBean implements Serializable {
	private String newsid = "";
	private String type = "";
	private String news_time = "";
	private String content = "";

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNews_time() {
		return news_time;
	}

	public void setNews_time(String news_time) {
		this.news_time = news_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * If the root object has "LivesList", the element at pos in that array is the item. Otherwise
	 * the whole text is the item. Fields whose keys are absent stay "". news_type is used only
	 * when the item has no "newstype". Any JSONException, including a bad pos, is printed and the
	 * method returns null.
	 */
	public static NewsInfoSaveBean parse(String text, int pos, String news_type) {
		try {
			JSONObject root = new JSONObject(text);
			JSONObject item = null;
			if (root.has("LivesList")) {
				JSONArray array = (JSONArray) root.get("LivesList");
				item = (JSONObject) array.get(pos); // 得到其中一条数据
			} else {
				item = new JSONObject(text);
			}
			NewsInfoSaveBean bean = new NewsInfoSaveBean();
			if (item.has("newsid")) {
				bean.setNewsid(item.getString("newsid"));
			}
			if (item.has("showtime")) {
				bean.setNews_time(item.getString("showtime"));
			}
			if (item.has("newstype")) {
				bean.setType(item.getString("newstype"));
			} else if (news_type != null) {
				bean.setType(news_type);
			}
			// Stores only the chosen item's JSON, not the full input text.
			bean.setContent(item.toString());
			return bean;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}

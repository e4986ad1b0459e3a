/*
 * Turns a JSON response into a list of bulletin entries, each holding a short title, an image link
 * and a news id as strings. parse reads the array under "bulletin" and copies only the keys that
 * each element actually has.
 */
package com.elveza.gpad.news.bean;

import com.elveza.android.util.log.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 公告实体类：提供简洁的title和公告图片链接,公告新闻id
public class Bulletin {
	/**
	 * All three fields start as empty strings, so a key that parse did not find makes its getter
	 * return "" rather than null.
	 */
	private String simtitle = "";// 公告标题
	private String image = "";// 公告图片
	private String newsid = "";// 新闻id

	public static ArrayList<Bulletin> parse(String content) {
		Logger.i("response.content:" + content);
		ArrayList<Bulletin> mArray = new ArrayList<Bulletin>();
		// A JSONException, such as a missing "bulletin" key, is caught below. The caller then gets
		// the entries built before the failure, or an empty list, but never null.
		try {
			JSONObject jo = new JSONObject(content);
			JSONArray jsonArray = (JSONArray) jo.get("bulletin");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject o = (JSONObject) jsonArray.get(i);
				Bulletin info = new Bulletin();
				if (o.has("simtitle")) {
					info.setSimTitle(o.getString("simtitle"));
				}

				if (o.has("image")) {
					info.setImage(o.getString("image"));
				}
				
				if (o.has("newsid")) {
					info.setNewsid(o.getString("newsid"));
				}

				mArray.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mArray;
	}

	public String getSimTitle() {
		return simtitle;
	}

	public void setSimTitle(String simTitle) {
		this.simtitle = simTitle;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

}

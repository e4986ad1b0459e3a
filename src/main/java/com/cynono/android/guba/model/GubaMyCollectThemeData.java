/*
 * Parses the collected-bars response into one item per bar, each with its code, name and post
 * count. The response-wide total is copied into every item, so any single item can tell a caller
 * how many bars exist in all. Failures are caught, and whatever was built is returned.
 */
package com.cynono.android.guba.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收藏的吧. UserCollectBar.aspx 返回 {"rc":1,"count":总数,"re":[{"stockbar_code","stockbar_name","post_count"}]}
 */
public class GubaMyCollectThemeData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String stockbarCode = "";
	private String stockbarName = "";
	/** 吧里的帖子数 */
	private int postCount;
	/** 收藏的总数 */
	private int count;

	public static ArrayList<GubaMyCollectThemeData> parse(String content) {
		ArrayList<GubaMyCollectThemeData> list = new ArrayList<GubaMyCollectThemeData>();
		try {
			JSONObject root = new JSONObject(content);
			JSONArray array = root.optJSONArray("re");
			if (array == null) {
				return list;
			}
			// Without "count" the total is the length of this page: five entries and no count give
			// 5 on each item.
			int total = root.optInt("count", array.length());
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				GubaMyCollectThemeData d = new GubaMyCollectThemeData();
				d.stockbarCode = o.optString("stockbar_code");
				d.stockbarName = o.optString("stockbar_name");
				d.postCount = o.optInt("post_count");
				d.count = total;
				list.add(d);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public String getStockbarCode() {
		return stockbarCode;
	}

	public String getStockbarName() {
		return stockbarName;
	}

	public int getPostCount() {
		return postCount;
	}

	public int getCount() {
		return count;
	}
}

/*
 * Reads the "re" array of a hot-channel response into GubaHotChannel items, each holding a bar
 * code and a name. A missing array or a parse failure yields the items read so far, possibly none.
 */
package com.cynono.android.guba.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热门吧或热门话题. HotGubaList/HotTopicList 返回 {"rc":1,"re":[{"stockbar_code","stockbar_name"}]}
 */
public class GubaHotChannel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String channelId = "";
	private String channelName = "";

	public static ArrayList<GubaHotChannel> parse(String content) {
		ArrayList<GubaHotChannel> list = new ArrayList<GubaHotChannel>();
		try {
			JSONArray array = new JSONObject(content).optJSONArray("re");
			// The null check in the loop condition ends the loop at once when "re" is missing,
			// instead of throwing.
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				GubaHotChannel c = new GubaHotChannel();
				c.channelId = o.optString("stockbar_code");
				c.channelName = o.optString("stockbar_name");
				list.add(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}
}

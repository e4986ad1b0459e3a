/*
 * Turns a JSON reply payload into a list of nested replies, the replies under one reply. The
 * public parse accepts either a bare array or an object holding the array under "re", then hands
 * the array to the package-level parse. GubaArticleReplyData also calls that package-level parse,
 * passing each reply's "child_replys" array and the reply's own list. Missing keys leave numbers
 * at 0 and strings empty.
 */
package com.cynono.android.guba.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 楼中楼: 一条回复下面的回复 (getUrlAllReply 的返回, 或回复列表中 child_replys 的一项)
 */
public class GubaArticleChildReplyData implements Serializable {

	private static final long serialVersionUID = 1L;

	private int floor; // 第几楼, 从 1 开始
	private long replyId;
	private String userId = "";
	private String userNickName = "";
	private String userIp = "";
	private String publishTime = "";
	private String text = "";
	private String vUser = "";

	/**
	 * 解析 {"rc":1,"re":[{...}]}, 或直接是数组; 出错时返回已解析的部分
	 */
	public static ArrayList<GubaArticleChildReplyData> parse(String content) {
		ArrayList<GubaArticleChildReplyData> list = new ArrayList<GubaArticleChildReplyData>();
		try {
			JSONArray array;
			// A leading "[" after trimming selects the bare-array form. Anything else, null
			// included, is parsed as an object, and a failure there is caught below, so the list
			// comes back empty.
			if (content != null && content.trim().startsWith("[")) {
				array = new JSONArray(content);
			} else {
				array = new JSONObject(content).optJSONArray("re");
			}
			parse(array, list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Appends to the caller's list rather than returning a new one, and a null array adds nothing.
	 * If an element is not an object, getJSONObject throws, and the items already appended stay in
	 * the list.
	 */
	static void parse(JSONArray array, ArrayList<GubaArticleChildReplyData> list) throws JSONException {
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			GubaArticleChildReplyData data = new GubaArticleChildReplyData();
			// Floor falls back to the 1-based position in the array: the third element without
			// reply_floor gets floor 3.
			data.floor = o.optInt("reply_floor", i + 1);
			data.replyId = o.optLong("reply_id");
			data.userId = o.optString("reply_uid");
			data.userNickName = o.optString("reply_uname");
			data.userIp = o.optString("reply_ip");
			data.publishTime = o.optString("reply_time");
			data.text = o.optString("reply_text");
			data.vUser = o.optString("reply_vuser");
			list.add(data);
		}
	}

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public long getReplyId() {
		return replyId;
	}

	public void setReplyId(long replyId) {
		this.replyId = replyId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public String getUserIp() {
		return userIp;
	}

	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getvUser() {
		return vUser;
	}

	public void setvUser(String vUser) {
		this.vUser = vUser;
	}
}

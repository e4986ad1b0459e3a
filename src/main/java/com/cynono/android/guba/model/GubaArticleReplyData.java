/*
 * Parses a reply list response whose "re" array holds top-level replies, building one
 * GubaArticleReplyData per element. Each reply's nested replies go into its own childReply list
 * through GubaArticleChildReplyData's package-level parse. The child count comes from the server
 * or, failing that, from how many children came back. Any parse failure is caught, and the replies
 * built before it are returned.
 */
package com.cynono.android.guba.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帖子 (或资讯评论) 的一条回复, 带它下面的楼中楼; 由回复列表 (ArticleReplyList) 的 "re" 解析
 */
public class GubaArticleReplyData implements Serializable {

	private static final long serialVersionUID = 1L;

	private long replyId;
	private String userId = "";
	private String userNickName = "";
	private String userIp = "";
	private String publishTime = "";
	private String replyText = "";
	private String vUser = "";
	/** 楼中楼的总数, 可能多于 childReply 中已带回的条数 */
	private int childReplyCount;
	/**
	 * Starts empty, so a reply without child_replys still has a non-null list for callers to
	 * iterate.
	 */
	private ArrayList<GubaArticleChildReplyData> childReply = new ArrayList<GubaArticleChildReplyData>();

	public static ArrayList<GubaArticleReplyData> parse(String content) {
		ArrayList<GubaArticleReplyData> list = new ArrayList<GubaArticleReplyData>();
		try {
			JSONArray array = new JSONObject(content).optJSONArray("re");
			// A response without "re" gives an empty list rather than null.
			if (array == null) {
				return list;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				GubaArticleReplyData data = new GubaArticleReplyData();
				data.replyId = o.optLong("reply_id");
				data.userId = o.optString("reply_uid");
				data.userNickName = o.optString("reply_uname");
				data.userIp = o.optString("reply_ip");
				data.publishTime = o.optString("reply_time");
				data.replyText = o.optString("reply_text");
				data.vUser = o.optString("reply_vuser");
				// A malformed child throws out of this call. This reply and every later one are
				// then dropped, while earlier replies are kept.
				GubaArticleChildReplyData.parse(o.optJSONArray("child_replys"), data.childReply);
				// Defaults to the number of children parsed: two children and no child_count give
				// 2.
				data.childReplyCount = o.optInt("child_count", data.childReply.size());
				list.add(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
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

	public String getReplyText() {
		return replyText;
	}

	public void setReplyText(String replyText) {
		this.replyText = replyText;
	}

	public String getvUser() {
		return vUser;
	}

	public void setvUser(String vUser) {
		this.vUser = vUser;
	}

	public int getChildReplyCount() {
		return childReplyCount;
	}

	public void setChildReplyCount(int childReplyCount) {
		this.childReplyCount = childReplyCount;
	}

	public ArrayList<GubaArticleChildReplyData> getChildReply() {
		return childReply;
	}

	public void setChildReply(ArrayList<GubaArticleChildReplyData> childReply) {
		this.childReply = childReply;
	}
}

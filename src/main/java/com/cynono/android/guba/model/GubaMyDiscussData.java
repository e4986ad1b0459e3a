/*
 * Parses the user's own post, reply and collection lists into GubaMyDiscussData items. Post fields
 * are read first. When an entry carries reply_content it is a reply, and its title, text and time
 * are replaced with reply-specific values. The display strings showHead, showAuthor and showFrom
 * are then derived through GubaInfoUtil from fields already set. MyDiscussAdapter maps list keys
 * onto these field names, and the response-wide count is copied onto every item.
 */
package com.cynono.android.guba.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.cynono.android.gubaproj.guba.util.GubaInfoUtil;

/**
 * "我的"帖子 (主帖、回复、收藏) 的一项; JSON 与帖子列表相同 ({"rc":1,"count":总数,"re":[...]}),
 * 回复另有 reply_content 与 reply_time
 */
public class GubaMyDiscussData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mainPostId = "";
	private int sourceId;
	private String titleSource = "";
	private String userId = "";
	private String userNickname = "";
	private String userIp = "";
	private String userVUser = "";
	private String stockbarCode = "";
	private String stockbarName = "";
	private String title = "";
	private String text = "";
	private String publishTime = "";
	private String lastReplyTime = "";
	private String pic = "";
	private int clickCount;
	private int commentCount;
	private int forwardCount;
	private int totalCount;
	/** 显示用 (列表按字段名读取) */
	private String showHead = "";
	private String showAuthor = "";
	private String showFrom = "";

	public static ArrayList<GubaMyDiscussData> parse(String content) {
		ArrayList<GubaMyDiscussData> list = new ArrayList<GubaMyDiscussData>();
		try {
			JSONObject root = new JSONObject(content);
			JSONArray array = root.optJSONArray("re");
			if (array == null) {
				return list;
			}
			// A missing count falls back to the number of entries in this page.
			int total = root.optInt("count", array.length());
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				GubaMyDiscussData d = new GubaMyDiscussData();
				d.mainPostId = o.optString("post_id");
				d.sourceId = o.optInt("post_source_id");
				d.titleSource = o.optString("source_title");
				d.userId = o.optString("user_id");
				d.userNickname = o.optString("user_nickname");
				d.userIp = o.optString("user_ip");
				d.userVUser = o.optString("user_vuser");
				d.stockbarCode = o.optString("stockbar_code");
				d.stockbarName = o.optString("stockbar_name");
				d.title = o.optString("post_title");
				d.text = o.optString("post_content");
				d.publishTime = o.optString("post_publish_time");
				d.lastReplyTime = o.optString("post_last_time");
				// 回复的列表: 正文与时间是这条回复的
				if (o.has("reply_content")) {
					// Must run after d.title, d.userId, d.userNickname and d.userIp are set. The
					// new title is built from the post's own title and author together with
					// reply_uid.
					d.title = GubaInfoUtil.getMainPostTitle(d.userNickname, d.userId, d.title, o.optString("reply_uid"), d.userIp);
					d.text = o.optString("reply_content");
					d.publishTime = o.optString("reply_time");
				}
				d.pic = o.optString("post_pic_url");
				d.clickCount = o.optInt("post_click_count");
				d.commentCount = o.optInt("post_comment_count");
				d.forwardCount = o.optInt("post_forward_count");
				d.totalCount = total;
				// These three are computed last because they read userId, userNickname, userIp and
				// stockbarName from above.
				d.showHead = GubaInfoUtil.getImgHeadUrl(d.userId);
				d.showAuthor = GubaInfoUtil.getUserName(d.userNickname, d.userIp);
				// An entry with no bar name gets an empty showFrom instead of passing a bare "吧"
				// to getFromHtml.
				d.showFrom = d.stockbarName.length() == 0 ? "" : GubaInfoUtil.getFromHtml(d.stockbarName + "吧");
				list.add(d);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public String getMainPostId() {
		return mainPostId;
	}

	public int getSourceId() {
		return sourceId;
	}

	public String getTitleSource() {
		return titleSource;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public String getUserIp() {
		return userIp;
	}

	public String getStockbarCode() {
		return stockbarCode;
	}

	public String getStockbarName() {
		return stockbarName;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public int getTotalCount() {
		return totalCount;
	}
}

/*
 * Parses a page of forum posts from the service's JSON. Each post holds its raw fields together
 * with display strings derived at parse time. parse reads the re array, stamps every post with the
 * page's total count and passes each object to read. read fills the fields, sets the picture flag
 * from the picture URL, and builds the avatar URL, author label and from-bar HTML through
 * GubaInfoUtil. Among the setters, only setmArticlePic updates a derived field. Display strings
 * change only through read or their own setters.
 */
package com.cynono.android.guba.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.cynono.android.gubaproj.guba.util.GubaInfoUtil;

/**
 * 列表中的一个帖子. 帖子列表的 JSON: {"rc":1,"count":总数,"re":[帖子...]}, 帖子的键见 parse.
 * 以 m 开头的字段名由列表按名字读取 (DataAdapter.getMap), 不可改名
 */
public class GubaArticle implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Numeric ids and counts default to 0 when a key is missing or not a number.
	 */
	private int mArticleId;
	/** 转发的原帖 id, 0 为原创 */
	private int mArticleYID;
	private String mArticleCode = "";
	private String mArticleStockName = "";
	/** 0 发自本吧 */
	private int mArticleFrom;
	private String mArticleIP = "";
	private String mArticleUserId = "";
	private String mArticleUserNickName = "";
	private String mArticleTitle = "";
	private String mArticleTEXT = "";
	private String mArticleTIME = "";
	/** 最后回复时间 */
	private String mArticleHT = "";
	/** 图片地址 (多张以逗号分隔) */
	private String mArticlePic = "";
	/** 是否有图片 */
	private String mArticleIG = "0";
	private String mArticleVUser = "";
	private int mArticleClickCount;
	private int mArticleCommCount;
	private int mArticleTransCount;
	/** 0 普通, 1 新闻, 2 研报, 3 公告, 4 数据 */
	private int mArticleType;
	/** 1 置顶 */
	private int mArticleTop;
	/** 转发的原帖标题 */
	private String mTitleSource = "";
	/** 显示用: 头像地址, 作者, "来自 xx吧" (html) */
	private String mArticleShowHead = "";
	private String mArticleShowAuthor = "";
	private String mArticleShowFrom = "";
	/** 列表总数 (服务器给出, 各项相同) */
	private int mTotalCount;

	public static ArrayList<GubaArticle> parse(String content) {
		ArrayList<GubaArticle> list = new ArrayList<GubaArticle>();
		try {
			JSONObject root = new JSONObject(content);
			JSONArray array = root.optJSONArray("re");
			// Without an re array the result is empty, even when count is present.
			if (array == null) {
				return list;
			}
			// When count is absent, the total falls back to this page's size; for example, 20
			// posts give 20.
			int total = root.optInt("count", array.length());
			for (int i = 0; i < array.length(); i++) {
				GubaArticle a = new GubaArticle();
				a.read(array.getJSONObject(i));
				// Every post on the page carries the same total, so any element can answer
				// getTotalCount.
				a.mTotalCount = total;
				list.add(a);
			}
		} catch (Exception e) {
			// A malformed entry ends parsing, and posts read before it are kept.
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Package-private, so only this package fills posts from JSON; parse calls it once per array
	 * element.
	 */
	void read(JSONObject o) {
		mArticleId = o.optInt("post_id");
		mArticleYID = o.optInt("post_source_id");
		mArticleCode = o.optString("stockbar_code");
		mArticleStockName = o.optString("stockbar_name");
		mArticleIP = o.optString("user_ip");
		mArticleUserId = o.optString("user_id");
		mArticleUserNickName = o.optString("user_nickname");
		mArticleVUser = o.optString("user_vuser");
		mArticleTitle = o.optString("post_title");
		mArticleTEXT = o.optString("post_content");
		mArticleTIME = o.optString("post_publish_time");
		mArticleHT = o.optString("post_last_time");
		mArticlePic = o.optString("post_pic_url");
		// The picture flag is "1" for any non-empty URL text and "0" otherwise.
		mArticleIG = mArticlePic.length() > 0 ? "1" : "0";
		mArticleClickCount = o.optInt("post_click_count");
		mArticleCommCount = o.optInt("post_comment_count");
		mArticleTransCount = o.optInt("post_forward_count");
		mArticleType = o.optInt("post_type");
		mArticleTop = o.optInt("post_top");
		mTitleSource = o.optString("source_title");
		// The display fields are computed from the raw fields just read, so these lines must stay
		// after them.
		mArticleShowHead = GubaInfoUtil.getImgHeadUrl(mArticleUserId);
		mArticleShowAuthor = GubaInfoUtil.getUserName(mArticleUserNickName, mArticleIP);
		// Posts without a bar name get an empty from-line instead of "吧" alone.
		mArticleShowFrom = mArticleStockName.length() == 0 ? "" : GubaInfoUtil.getFromHtml(mArticleStockName + "吧");
	}

	public int getmArticleId() {
		return mArticleId;
	}

	public void setmArticleId(int id) {
		mArticleId = id;
	}

	public int getmArticleYID() {
		return mArticleYID;
	}

	public String getmArticleCode() {
		return mArticleCode;
	}

	public void setmArticleCode(String code) {
		mArticleCode = code;
	}

	public String getmArticleStockName() {
		return mArticleStockName;
	}

	public void setmArticleStockName(String name) {
		mArticleStockName = name;
	}

	public void setmArticleFrom(int from) {
		mArticleFrom = from;
	}

	public String getmArticleIP() {
		return mArticleIP;
	}

	public void setmArticleIP(String ip) {
		mArticleIP = ip;
	}

	public void setmArticlePic(String pic) {
		// Null is stored as "", so the length check below cannot fail.
		mArticlePic = pic == null ? "" : pic;
		mArticleIG = mArticlePic.length() > 0 ? "1" : "0";
	}

	public String getmArticleUserId() {
		return mArticleUserId;
	}

	public void setmArticleUserId(String uid) {
		mArticleUserId = uid;
	}

	public String getmArticleUserNickName() {
		return mArticleUserNickName;
	}

	public void setmArticleUserNickName(String name) {
		mArticleUserNickName = name;
	}

	public String getmArticleTitle() {
		return mArticleTitle;
	}

	public void setmArticleTitle(String title) {
		mArticleTitle = title;
	}

	public String getmArticleTEXT() {
		return mArticleTEXT;
	}

	public void setmArticleTE(String text) {
		mArticleTEXT = text;
	}

	public void setmArticleShowAuthor(String author) {
		mArticleShowAuthor = author;
	}

	public void setmArticleShowHead(String head) {
		mArticleShowHead = head;
	}

	public void setmArticleTIME(String time) {
		mArticleTIME = time;
	}

	public void setmArticleHT(String time) {
		mArticleHT = time;
	}

	public void setmArticleShowFrom(String from) {
		mArticleShowFrom = from;
	}

	public void setmArticleClickCount(int count) {
		mArticleClickCount = count;
	}

	public int getmArticleCommCount() {
		return mArticleCommCount;
	}

	public void setmArticleCommCount(int count) {
		mArticleCommCount = count;
	}

	public int getmArticleTop() {
		return mArticleTop;
	}

	public String getTitleSource() {
		return mTitleSource;
	}

	public int getTotalCount() {
		return mTotalCount;
	}
}

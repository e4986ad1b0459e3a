/*
 * Builds a stock-forum post bean from JSON and offers two entry points. The String overload first
 * turns the text into a JSONObject and then hands it to the JSONObject overload. That overload
 * reads each field with optString or optInt, so absent keys give "" or 0. Invalid text gives back
 * a fresh bean instead of null.
 */
package com.elveza.gpad.news.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股吧接口-实体类 由parse方法解析JSON数据；
 */
public class GubaMainContentBean {
	private String mMainPostId; // 请求的主贴ID
	private String mUserId; // 用户ID
	private String mUserName; // 用户名
	private String mUserIp; // 用户IP
	private String mTitle; // 帖子标题
	private String mStockbarName; // 股吧名称
	private String mStockbarCode; // 股吧代码
	/**
	 * The three counters are ints, so they are 0 when not set, while the string fields stay null
	 * on a bean that parse has not filled.
	 */
	private int mCommentCount; // 评论量
	private int mClickCount; // 点击量
	private int mFowardCount; // 转发量
	private String mContent; // 帖子内容
	private String mVUser; // V用户标记
	private String mUserType; // 用户类型

	public static GubaMainContentBean parse(JSONObject jsonObject) {
		GubaMainContentBean data = new GubaMainContentBean();

		// 请求的主贴ID
		data.mMainPostId = jsonObject.optString("tid");
		// 用户ID
		data.mUserId = jsonObject.optString("main_post_uid");
		// 用户名
		data.mUserName = jsonObject.optString("main_post_uname");
		// 用户IP
		data.mUserIp = jsonObject.optString("main_post_ip");
		// 帖子标题
		data.mTitle = jsonObject.optString("title");
		// The key is read exactly as spelled here, "clcik_count". optInt returns 0 when the key is
		// absent or not numeric, and a numeric string such as "12" becomes 12.
		data.mClickCount = jsonObject.optInt("clcik_count");
		// The comment count comes from the plain key "count", not from a key named after comments.
		data.mCommentCount = jsonObject.optInt("count");
		data.mFowardCount = jsonObject.optInt("foward_count");
		data.mStockbarName = jsonObject.optString("stockbar_name");
		data.mStockbarCode = jsonObject.optString("stockbar_code");
		// The post body is stored as the raw text of "main_post_content", with no markup handling.
		data.mContent = jsonObject.optString("main_post_content");
		data.mVUser = jsonObject.optString("tvu");
		data.mUserType = jsonObject.optString("main_post_user_type");
		return data;
	}

	/**
	 * When the text is not valid JSON, the empty bean created on the next line is returned
	 * unchanged. Its strings are null and its counts are 0, so callers cannot tell a failure from
	 * the return value alone.
	 */
	public static GubaMainContentBean parse(String content) {
		GubaMainContentBean data = new GubaMainContentBean();

		try {
			JSONObject jsonObject = new JSONObject(content);
			data = GubaMainContentBean.parse(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	public String getmMainPostId() {
		return mMainPostId;
	}

	public void setmMainPostId(String mMainPostId) {
		this.mMainPostId = mMainPostId;
	}

	public String getmUserId() {
		return mUserId;
	}

	public void setmUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public String getmUserName() {
		return mUserName;
	}

	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getmUserIp() {
		return mUserIp;
	}

	public void setmUserIp(String mUserIp) {
		this.mUserIp = mUserIp;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmStockbarName() {
		return mStockbarName;
	}

	public void setmStockbarName(String mStockbarName) {
		this.mStockbarName = mStockbarName;
	}

	public String getmStockbarCode() {
		return mStockbarCode;
	}

	public void setmStockbarCode(String mStockbarCode) {
		this.mStockbarCode = mStockbarCode;
	}

	public int getmCommentCount() {
		return mCommentCount;
	}

	public void setmCommentCount(int mCommentCount) {
		this.mCommentCount = mCommentCount;
	}

	public int getmClickCount() {
		return mClickCount;
	}

	public void setmClickCount(int mClickCount) {
		this.mClickCount = mClickCount;
	}

	public int getmFowardCount() {
		return mFowardCount;
	}

	public void setmFowardCount(int mFowardCount) {
		this.mFowardCount = mFowardCount;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	public String getmVUser() {
		return mVUser;
	}

	public void setmVUser(String mVUser) {
		this.mVUser = mVUser;
	}

	/**
	 * As with the other accessors, these return and replace fields directly, with no checks after
	 * parse.
	 */
	public String getmUserType() {
		return mUserType;
	}

	public void setmUserType(String mUserType) {
		this.mUserType = mUserType;
	}
}

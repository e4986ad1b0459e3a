/*
 * Parses forum user profiles from the service's JSON into serializable objects that keep every
 * value as text. parseUserInfo handles a single profile and throws an exception carrying the
 * server's message when rc is not 1. parseUserList reads the re array of a user list and swallows
 * errors. Both pass each user object through read, which maps the JSON keys to fields and supplies
 * defaults for missing keys.
 */
package com.cynono.android.guba.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户资料. UserInfo.aspx?type=yhgrxx 返回 {"rc":1,"user":{...}}, 键见 parseUserInfo
 */
public class GubaAccountInfo implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Counts are held as strings and default to "0"; other text defaults to "".
	 */
	private String mUid = "";
	private String mNickName = "";
	/** "0" 普通用户, "1" 机构 V, "2" 个人 V */
	private String mVUser = "0";
	private String mProvince = "";
	private String mCity = "";
	private String mGender = "";
	private String mIntroduce = "";
	private String mArtiCount = "0";
	private String mAplyCount = "0";
	private String mCollectArtiCount = "0";
	private String mCollectTopicCount = "0";
	private String mCaresCount = "0";
	private String mFansCount = "0";
	private String mSelfSelectedCount = "0";
	/** 查看者是否已关注此人: "true"/"false" */
	private String mBCared = "false";

	/** 读不出时抛出异常 */
	public static GubaAccountInfo parseUserInfo(String content) throws Exception {
		JSONObject root = new JSONObject(content);
		// A missing rc reads as 0 and also fails. When me is absent, the message falls back to a
		// fixed text.
		if (root.optInt("rc") != 1) {
			throw new Exception(root.optString("me", "用户信息获取失败"));
		}
		// getJSONObject throws if user is missing, and the caller receives that as the declared
		// Exception.
		return read(root.getJSONObject("user"));
	}

	/**
	 * 用户列表 (关注的人、粉丝): {"rc":1,"count":总数,"re":[用户...]}, 每项的键与 parseUserInfo 的 "user" 相同
	 */
	public static ArrayList<GubaAccountInfo> parseUserList(String content) {
		ArrayList<GubaAccountInfo> list = new ArrayList<GubaAccountInfo>();
		try {
			// A missing re array gives an empty list. A bad entry stops the loop but keeps the
			// users read before it.
			JSONArray array = new JSONObject(content).optJSONArray("re");
			for (int i = 0; array != null && i < array.length(); i++) {
				list.add(read(array.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private static GubaAccountInfo read(JSONObject u) {
		GubaAccountInfo info = new GubaAccountInfo();
		// Keys without an explicit default read as "" when absent.
		info.mUid = u.optString("user_id");
		info.mNickName = u.optString("user_nickname");
		info.mVUser = u.optString("user_vuser", "0");
		info.mProvince = u.optString("user_province");
		info.mCity = u.optString("user_city");
		info.mGender = u.optString("user_gender");
		info.mIntroduce = u.optString("user_introduce");
		info.mArtiCount = u.optString("article_count", "0");
		info.mAplyCount = u.optString("reply_count", "0");
		info.mCollectArtiCount = u.optString("collect_article_count", "0");
		info.mCollectTopicCount = u.optString("collect_bar_count", "0");
		info.mCaresCount = u.optString("following_count", "0");
		info.mFansCount = u.optString("fans_count", "0");
		info.mSelfSelectedCount = u.optString("stock_count", "0");
		info.mBCared = u.optString("is_cared", "false");
		return info;
	}

	public String getmUid() {
		return mUid;
	}

	public void setmUid(String uid) {
		mUid = uid;
	}

	public String getmNickName() {
		return mNickName;
	}

	public String getmVUser() {
		return mVUser;
	}

	/**
	 * Non-numeric text, including "", counts as 0; for example, "2" gives 2.
	 */
	public int getmVUserType() {
		try {
			return Integer.parseInt(mVUser);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String getmProvince() {
		return mProvince;
	}

	public String getmCity() {
		return mCity;
	}

	public String getmGender() {
		return mGender;
	}

	public String getmIntroduce() {
		return mIntroduce;
	}

	public String getmArtiCount() {
		return mArtiCount;
	}

	public String getmAplyCount() {
		return mAplyCount;
	}

	public String getmCollectArtiCount() {
		return mCollectArtiCount;
	}

	public String getmCollectTopicCount() {
		return mCollectTopicCount;
	}

	public String getmCaresCount() {
		return mCaresCount;
	}

	public String getmFansCount() {
		return mFansCount;
	}

	public String getmSelfSelectedCount() {
		return mSelfSelectedCount;
	}

	public String getmBCared() {
		return mBCared;
	}

	/**
	 * Stores the followed flag as text, matching the "true"/"false" form read from is_cared.
	 */
	public void setmBCared(String cared) {
		mBCared = cared;
	}

	@Override
	public String toString() {
		return mUid + " " + mNickName;
	}
}

package com.cynono.android.global;

/**
 * 股吧接口地址. 除帖子正文 (html) 和头像 (图片) 外都返回 JSON, 其中 "rc" 为 1 表示成功, "me" 为出错说明
 */
public class GubaApiConstants {

	/** 股吧接口 */
	public static final String GUBA_HOST = "http://gubaapi.example/v1";
	/** 回复接口 (资讯评论也用它) */
	public static final String REPLY_HOST = "http://forumapi.example/v1";

	/** 用户信息: type=yhgrxx 个人资料, type=gzlb 关注的股票 */
	public static final String GubaAPI_UserInfo = GUBA_HOST + "/UserInfo.aspx";
	/** 搜索: type=3 吧名, 1 内容, 2 作者 */
	public static final String GubaAPI_Search = GUBA_HOST + "/Search.aspx";
	public static final String GubaAPI_HotGubaList = GUBA_HOST + "/HotGubaList.aspx";
	public static final String GubaAPI_HotTopicList = GUBA_HOST + "/HotTopicList.aspx";
	/** 发帖 (POST) */
	public static final String GubaAPI_Publish_Article = GUBA_HOST + "/PublishArticle.aspx";
	/** 回复帖子或评论资讯 (POST) */
	public static final String GubaAPI_Reply_MainPost = REPLY_HOST + "/ReplyArticle.aspx";
	/** 转发 (POST) */
	public static final String GubaAPI_Refer_MainPost = GUBA_HOST + "/ReferArticle.aspx";
	/** 上传帖子图片 (multipart POST) */
	public static final String GubaAPI_Upload_PIC = GUBA_HOST + "/UploadPic.aspx";
	/** 上传头像 (multipart POST, 带 uid) */
	public static final String GubaAPI_Upload_HEAD = GUBA_HOST + "/UploadHead.aspx";
	/** 头像: /用户id/尺寸, 吧的头像: /gb/代码/尺寸 */
	public static final String GubaAPI_QFace = "http://gubaapi.example/qface";
	/** 分享到微信的网页 */
	public static final String GubaAPI_ShareWX = "http://gubaapi.example/share/wx.aspx";

	/** 帖子列表的种类 (ArticleList 的 type) */
	public static final String LIST_STOCK = "stock";
	public static final String LIST_TOPIC = "topic";
	public static final String LIST_PERSON = "person";
	/** 多个吧 (代码以逗号分隔) 的帖子 */
	public static final String LIST_BARS = "bars";
	/** 关注的人的帖子 */
	public static final String LIST_FOLLOW_USER = "followuser";
	/** 关注的人与收藏的吧的帖子 */
	public static final String LIST_FOLLOW = "follow";

	public static String getUserInfo(String uid, String myUid) {
		return GubaAPI_UserInfo + "?type=yhgrxx&uid=" + uid + "&myuid=" + myUid;
	}

	/** 帖子正文 (html) */
	public static String getUrlArticleContentHtml(String id) {
		return GUBA_HOST + "/ArticleContent.aspx?id=" + id;
	}

	/** 转发帖的正文 (html, 带原帖) */
	public static String getUrlReferContentHtml(String id) {
		return GUBA_HOST + "/ArticleContent.aspx?refer=1&id=" + id;
	}

	/**
	 * 帖子的回复, 第一页带主帖的信息
	 * 
	 * @param sort -1 最早的在前, 0 最近的在前
	 */
	public static String getUrlArticleReplyList(String id, int page, int ps, int sort) {
		return REPLY_HOST + "/ArticleReplyList.aspx?id=" + id + "&p=" + page + "&ps=" + ps + "&sort=" + sort;
	}

	/** 一条回复下面的全部楼中楼 */
	public static String getUrlAllReply(String id, long replyId) {
		return REPLY_HOST + "/AllReply.aspx?id=" + id + "&replyid=" + replyId;
	}

	public static String getUrlAddCollectPost(String uid, String id) {
		return GUBA_HOST + "/CollectArticle.aspx?action=add&uid=" + uid + "&id=" + id;
	}

	public static String getUrlCancelCollectPost(String uid, String id) {
		return GUBA_HOST + "/CollectArticle.aspx?action=del&uid=" + uid + "&id=" + id;
	}

	public static String getUrlFollowSomeOne(String myUid, String uid) {
		return GUBA_HOST + "/FollowUser.aspx?action=add&uid=" + myUid + "&fuid=" + uid;
	}

	public static String getUrlUnFollowSomeOne(String myUid, String uid) {
		return GUBA_HOST + "/FollowUser.aspx?action=del&uid=" + myUid + "&fuid=" + uid;
	}

	/** 关注 (收藏) 一个吧 */
	public static String getUrlFollowStock(String myUid, String code) {
		return GUBA_HOST + "/FollowBar.aspx?action=add&uid=" + myUid + "&code=" + code;
	}

	public static String getUrlFollowTopic(String uid, String code) {
		return getUrlFollowStock(uid, code);
	}

	public static String getUrlUnFollowTopic(String uid, String code) {
		return GUBA_HOST + "/FollowBar.aspx?action=del&uid=" + uid + "&code=" + code;
	}

	/** 用户的主帖, 按页 */
	public static String getUrlUserArticleList(String uid, int page, int ps) {
		return GUBA_HOST + "/UserArticleList.aspx?uid=" + uid + "&p=" + page + "&ps=" + ps;
	}

	/** 用户的主帖, 接在 lastId 之后 */
	public static String getUrlUserArticleListZL(String uid, String lastId, int ps) {
		return GUBA_HOST + "/UserArticleList.aspx?uid=" + uid + "&lastid=" + lastId + "&ps=" + ps;
	}

	/** 用户收藏的吧 */
	public static String getUrlUserCollectTheme(String uid, int page, int ps) {
		return GUBA_HOST + "/UserCollectBar.aspx?uid=" + uid + "&p=" + page + "&ps=" + ps;
	}

	public static String getUrlUserCollectThemeZL(String uid, String lastCode, int ps) {
		return GUBA_HOST + "/UserCollectBar.aspx?uid=" + uid + "&lastcode=" + lastCode + "&ps=" + ps;
	}

	/** 用户的回复 */
	public static String getUrlUserReplyList(String uid, int page, int ps) {
		return GUBA_HOST + "/UserReplyList.aspx?uid=" + uid + "&p=" + page + "&ps=" + ps;
	}

	/** 用户收藏的帖子 */
	public static String getUrlUserCollectArticle(String uid, int page, int ps) {
		return GUBA_HOST + "/UserCollectArticle.aspx?uid=" + uid + "&p=" + page + "&ps=" + ps;
	}

	/**
	 * 关注的人 (type 2) 或粉丝 (type 1); 各人的 is_cared 相对于 myUid
	 */
	public static String getUrlUserList(String uid, int type, String myUid, int page, int ps) {
		return GUBA_HOST + "/UserList.aspx?uid=" + uid + "&type=" + type + "&myuid=" + myUid + "&p=" + page + "&ps="
				+ ps;
	}

	/**
	 * 帖子列表
	 * 
	 * @param type LIST_STOCK, LIST_TOPIC, LIST_PERSON, LIST_BARS, LIST_FOLLOW_USER, LIST_FOLLOW
	 * @param code 吧的代码, 用户 id, 或以逗号分隔的吧代码
	 * @param dtype 0 全部, 1 新闻, 2 研报, 3 公告, 4 数据
	 */
	public static String getUrlArticleList(String type, String code, int dtype, int page, int ps) {
		return GUBA_HOST + "/ArticleList.aspx?type=" + type + "&code=" + code + "&dtype=" + dtype + "&p=" + page
				+ "&ps=" + ps;
	}
}

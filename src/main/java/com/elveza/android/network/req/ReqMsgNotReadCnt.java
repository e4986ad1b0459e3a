/*
 * Builds SpecialRequest objects whose URLs point at pages under one fixed prefix. They cover
 * unread counts, message lists, read marks, per-stock warning settings and push-token registration
 * and removal. Each method concatenates its parameters into a query string and returns the request
 * unsent. Some of them set msg_id from ReqConst; the others leave it untouched.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.SpecialRequest;

/**
 * 消息未读数，用于服务器消息推送功能
 */
public class ReqMsgNotReadCnt {
	
	/**
	 * Prefix for every URL below, with the page path appended straight after it; for example, uid
	 * u1 gives msg-storage.example/SuperScriptGet.aspx?a=u1.
	 */
	public static final String URL = "msg-storage.example";
	/**
	 * Not final, so any class can change it at run time.
	 */
	public static int MAX_WARNING_CNT = 99999;
	/**
	 * 请求服务器未读消息数量，用于消息推送功能
	 */
	public static SpecialRequest creatNotReadCntReq(String uid) {
		// Arguments are appended as given, with no URL encoding, and StringBuffer.append turns a
		// null uid into the text null.
		StringBuffer sb = new StringBuffer();
		sb.append(URL).append("/SuperScriptGet.aspx?a=").append(uid);
		String url = sb.toString();
		SpecialRequest request = new SpecialRequest(url);
		request.msg_id = ReqConst.MSG_NOT_READ_CNT;
		return request;
	}
	
	/**
	 * 根据uid，index，pagecount获取消息内容详细列表
	 */
	public static SpecialRequest getMessageByUid(String uid, int cur, int pagecount) {
		// Sends a=uid, b=cur and c=pagecount, and unlike the count request it sets no msg_id.
		String url = URL + "/MessageGet.aspx?a=" + uid + "&b=" + cur + "&c=" + pagecount;
		return new SpecialRequest(url);
	}
	
	/**
	 * 根据uid设置消息已经读
	 */
	public static SpecialRequest postMessageStatusByUid(String uid) {
		StringBuffer sb = new StringBuffer();
		// This form sends only a and c=1; the overload below adds b=postid between them.
		sb.append(URL).append("/MessageStateSet.aspx?a=").append(uid).append("&c=1");
		String url = sb.toString();
		return new SpecialRequest(url);
	}
	
	/**
	 * 根据uid,postid设置消息已经读
	 */
	public static SpecialRequest postMessageStatusByUid(String uid, String postid) {
		StringBuffer sb = new StringBuffer();
		sb.append(URL).append("/MessageStateSet.aspx?a=").append(uid).append("&b=").append(postid).append("&c=1");
		String url = sb.toString();
		return new SpecialRequest(url);
	}
	
	/**
	 * 获取uid，code，market的预警状态
	 */
	public static SpecialRequest getUserconfig(String uid, String code, String market) {
		SpecialRequest req = null;
		// If either code or market is null, only the uid is sent. Otherwise b is market and code
		// joined by a comma, so SH and 600000 give b=SH,600000.
		if(code ==null || market == null) {
			StringBuffer sb = new StringBuffer();
			sb.append(URL).append("/UserCfgGet.aspx?a=").append(uid);
			String url = sb.toString();
			req = new SpecialRequest(url);
		}else {
			StringBuffer sb = new StringBuffer();
			sb.append(URL).append("/UserCfgGet.aspx?a=").append(uid).append("&b=").append(market).append(",").append(code);
			String url = sb.toString();
			req = new SpecialRequest(url);
		}
		req.msg_id = ReqConst.MSG_ID_GET;
		return req;
	}
	
	/**
	 * 设置预警状态
	 */
	public static SpecialRequest getSetWarningStautsReq(String uid, String code, String market, String status, String delta) {
		StringBuffer sb = new StringBuffer();
		// k carries status and l carries delta, both passed through as strings next to the
		// market,code pair.
		sb.append(URL).append("/UserCfgSet.aspx?a=").append(uid).append("&b=").append(market)
				.append(",").append(code).append("&k=").append(status).append("&l=").append(delta);
		String url = sb.toString();
		SpecialRequest req = new SpecialRequest(url);
		// Tagged MSG_ID_GET like getUserconfig rather than MSG_ID_SET, so both requests carry the
		// same id.
		req.msg_id = ReqConst.MSG_ID_GET;
		return req;
	}
	
	/**
	 * 获取报警条数
	 */
	public static SpecialRequest getWarningCnt(String uid) {
		StringBuffer sb = new StringBuffer();
		sb.append(URL).append("/UserCfgCount.aspx?a=").append(uid);
		String url = sb.toString();
		SpecialRequest req = new SpecialRequest(url);
		req.msg_id = ReqConst.MSG_WARNING_CNT;
		return req;
	}
	
	/**
	 * 不接收新消息
	 */
	public static SpecialRequest closeNotificationStatus(String uid) {
		StringBuffer sb = new StringBuffer();
		// The uid fills both a and b here, and b ends in @1 where setNotificationStatus puts the
		// version.
		sb.append(URL).append("/TokenSet.aspx?a=").append(uid).append("&b=").append(uid).append("@1");
		String url = sb.toString();
		return new SpecialRequest(url);
	}
	
	/**
	 * 接收新消息
	 */
	public static SpecialRequest setNotificationStatus(String token, String uid, String version, int flag) {
		StringBuffer sb = new StringBuffer();
		// b packs uid, version and flag joined by @, so u1, 2 and 0 give b=u1@2@0; the
		// three-argument overload leaves out the flag part.
		sb.append(URL).append("/TokenSet.aspx?a=").append(token).append("&b=").append(uid).append("@").append(version).append("@").append(flag);
		String url = sb.toString();
		SpecialRequest req = new SpecialRequest(url);
		req.msg_id = ReqConst.MSG_DEVICE_ID;
		return req;
	}
	
	/**
	 * 接收新消息
	 */
	public static SpecialRequest setNotificationStatus(String token, String uid, String version) {
		StringBuffer sb = new StringBuffer();
		sb.append(URL).append("/TokenSet.aspx?a=").append(token).append("&b=").append(uid).append("@").append(version);
		String url = sb.toString();
		SpecialRequest req = new SpecialRequest(url);
		req.msg_id = ReqConst.MSG_DEVICE_ID;
		return req;
	}
	
	/**
	 * 删除App的notificaiond的证券宝账户
	 */
	public static SpecialRequest delNotificationStatus(String token, String uid, String version) {
		StringBuffer sb = new StringBuffer();
		// Same a and b layout as setNotificationStatus but sent to TokenDel.aspx, and tagged
		// MSG_DEVICE_DEL_ID instead of MSG_DEVICE_ID.
		sb.append(URL).append("/TokenDel.aspx?a=").append(token).append("&b=").append(uid).append("@").append(version);
		String url = sb.toString();
		SpecialRequest req = new SpecialRequest(url);
		req.msg_id = ReqConst.MSG_DEVICE_DEL_ID;
		return req;
	}
	
	/**
	 * Adds the flag as a third @ part of b, as the four-argument setNotificationStatus does.
	 */
	public static SpecialRequest delNotificationStatus(String token, String uid, String version, int flag) {
		StringBuffer sb = new StringBuffer();
		sb.append(URL).append("/TokenDel.aspx?a=").append(token).append("&b=").append(uid).append("@").append(version).append("@").append(flag);
		String url = sb.toString();
		SpecialRequest req = new SpecialRequest(url);
		req.msg_id = ReqConst.MSG_DEVICE_DEL_ID;
		return req;
	}
	
}

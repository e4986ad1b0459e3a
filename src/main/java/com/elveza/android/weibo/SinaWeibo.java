/*
 * Binds a Sina Weibo account through the Weibo SDK's SSO flow and keeps the resulting token, uid
 * and nickname in static fields, backed by a SharedPreferences file through the nested
 * AccessTokenKeeper. The authorize methods check the stored token first. If it is not valid, they
 * build a WeiboAuth and an SsoHandler, and the hosting Activity must forward its onActivityResult
 * here so the SsoHandler can reach the listener. Results go back to the caller as Handler
 * messages. Separate helpers build REST requests for the uid and the user profile, parse their
 * JSON replies into the static fields, and download the profile image bytes from the stored URL.
 * All state is static, so every caller in the process shares it.
 */
package com.elveza.android.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.util.log.Logger;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新浪微博
 */
public class SinaWeibo {

	public static String APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static String REDIRECT_URL = "http://www.redirect.example";
	/**
	 * Comma-separated permission list passed to WeiboAuth by both authorize overloads.
	 */
	public static final String SCOPE = // 微博授权
	"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog";

	/**
	 * MSG_ID_INFO and MSG_ID_UID are set as msg_id on the requests built by getUserInfoRequest and
	 * getUidRequest, so a reply can be matched to its request.
	 */
	public static final short MSG_ID_INFO = 8530;
	public static final short MSG_ID_GROUPS = 8531;
	public static final short MSG_ID_UID = 9641;

	/** 授权信息 */
	private static Oauth2AccessToken mToken;
	/**
	 * Cached user id, filled by an SSO callback or by onGetUidResponse, or lazily from preferences
	 * by getUid.
	 */
	private static String mUid;

	/** 昵称 */
	private static String mNickName;
	/** 图片地址 */
	private static String mImageUrl;

	/** 微博授权凭证 */
	private static WeiboAuth mWeiboAuth;
	/** 微博认证 */
	private static SsoHandler mSsoHandler;

	/**
	 * The stored uid is read only when the cache is null or empty; with nothing stored the
	 * keeper's default "" is cached and returned.
	 */
	public static String getUid(Context context) {
		if (mUid == null || mUid.equals(""))
			mUid = AccessTokenKeeper.readUid(context);

		return mUid;
	}

	/** 判断是否已绑定 */
	public static boolean hasBind(Context context) {
		// hasBind always re-reads the token and expiry from preferences and replaces mToken, so
		// any in-memory token is discarded; validity is decided by the SDK's isSessionValid on
		// that stored pair.
		mToken = AccessTokenKeeper.readAccessToken(context);
		return mToken.isSessionValid();
	}

	/** 解除绑定 */
	public static void clearToken(Context context) {

		// The stored file is cleared, and mToken, mUid and mNickName are reset with it.
		AccessTokenKeeper.clear(context);
		mToken = new Oauth2AccessToken();
		mUid = null;
		mNickName = null;
	}

	/** 获取 accessToken */
	public static String getAccessToken(Context context) {
		// Preferences are read only on first use; after that the cached token is returned until
		// hasBind, clearToken or an SSO callback replaces it.
		if (mToken == null) {
			mToken = AccessTokenKeeper.readAccessToken(context);
		}
		return mToken.getToken();
	}

	/** 获取昵称 */
	public static String getNickName(Context context) {
		// Same lazy pattern as getUid: null or empty triggers a read of the stored nickname, whose
		// default is "".
		if (mNickName == null || mNickName.equals(""))
			mNickName = AccessTokenKeeper.readNickname(context);

		return mNickName;
	}

	/**
	 * 初始化
	 */
	private static void initWeibo(Context context) {
		// The WeiboAuth is created once with the static APP_KEY and then reused; clearAuthInfo
		// drops it so the next call builds a new one.
		if (mWeiboAuth == null) {
			mWeiboAuth = new WeiboAuth(context, APP_KEY, REDIRECT_URL, SCOPE);
		}
	}

	/**
	 * 授权绑定
	 * 
	 * @param context
	 *            上下文
	 * @param getInfoHandler
	 *            获取昵称Handler
	 */
	public static void authorize(String APPKEY, final Context context,
			final Handler getInfoHandler) {
		// hasBind also loads mToken, which the bound branch below reads.
		if (!hasBind(context)) {

			// APPKEY is used only when no WeiboAuth exists yet; one already built by the other
			// overload or an earlier call keeps its own key.
			if (mWeiboAuth == null) {
				mWeiboAuth = new WeiboAuth(context, APPKEY, REDIRECT_URL, SCOPE);
			}

			// The context must be an Activity for SsoHandler, otherwise the cast throws
			// ClassCastException.
			mSsoHandler = new SsoHandler((Activity) context, mWeiboAuth);
			mSsoHandler.authorize(new WeiboAuthListener() {

				@Override
				public void onWeiboException(WeiboException arg0) {
					if (getInfoHandler != null)
						getInfoHandler.sendEmptyMessage(500);
				}

				@Override
				public void onComplete(Bundle values) {
					// The SDK's result bundle supplies uid, access_token and expires_in as
					// strings.
					mUid = values.getString("uid");

					Logger.d("uid:" + mUid);

					String token = values.getString("access_token");
					String expires_in = values.getString("expires_in");
					try {
						mToken = new Oauth2AccessToken(token, expires_in);
					} catch (Exception e) {
						Toast.makeText(context, "绑定失败", Toast.LENGTH_LONG).show();
					}
					// Only a valid token is persisted, together with the uid, after which an empty
					// message with what 0 is sent.
					if (mToken.isSessionValid()) {
						// 保存 Token 到 SharedPreferences
						AccessTokenKeeper.keepAccessToken(context, mToken);
						AccessTokenKeeper.keepInfo(context, mUid);

						if (getInfoHandler != null)
							getInfoHandler.sendEmptyMessage(0);
					} else {
						Toast.makeText(context, "绑定失败", Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onCancel() {
				}
			});
		} else {
			// Already bound: the message carries the token string in obj and keeps the default
			// what of 0.
			if (getInfoHandler != null) {
				Message msg = getInfoHandler.obtainMessage();
				msg.obj = mToken.getToken();
				getInfoHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 授权绑定
	 * 
	 * @param context
	 *            上下文
	 * @param getInfoHandler
	 *            获取昵称Handler
	 */
	public static void authorize(final Context context,
			final Handler getInfoHandler) {
		// This overload reports through msg.what: 200 with the token in obj on success or when
		// already bound, 500 on an SDK exception, 205 on cancel, and 404 through error when the
		// token cannot be built or is not valid.
		if (!hasBind(context)) {

			initWeibo(context);

			mSsoHandler = new SsoHandler((Activity) context, mWeiboAuth);
			mSsoHandler.authorize(new WeiboAuthListener() {

				@Override
				public void onWeiboException(WeiboException arg0) {
					if (getInfoHandler == null)
						return;
					Message msg = getInfoHandler.obtainMessage();
					msg.what = 500;
					getInfoHandler.sendMessage(msg);
				}

				@Override
				public void onComplete(Bundle values) {
					mUid = values.getString("uid");

					Logger.d("uid:" + mUid);

					String token = values.getString("access_token");
					String expires_in = values.getString("expires_in");
					try {
						// If building the token throws, error reports 404 and the method returns
						// before the validity check.
						mToken = new Oauth2AccessToken(token, expires_in);
					} catch (Exception e) {
						error(context, getInfoHandler);
						return;
					}
					if (mToken.isSessionValid()) {
						// 保存 Token 到 SharedPreferences
						AccessTokenKeeper.keepAccessToken(context, mToken);
						AccessTokenKeeper.keepInfo(context, mUid);

						if (getInfoHandler != null)
							getInfoHandler.sendEmptyMessage(0);
					} else {
						error(context, getInfoHandler);
						return;
					}

					if (getInfoHandler == null)
						return;
					// Success ends with a what 200 message carrying the token, the same shape the
					// already-bound branch sends.
					Message msg = getInfoHandler.obtainMessage();
					msg.what = 200;
					msg.obj = mToken.getToken();
					getInfoHandler.sendMessage(msg);
				}

				@Override
				public void onCancel() {
					if (getInfoHandler == null)
						return;
					Message msg = getInfoHandler.obtainMessage();
					msg.what = 205;
					getInfoHandler.sendMessage(msg);
				}
			});
		} else {
			if (getInfoHandler != null) {
				Message msg = getInfoHandler.obtainMessage();
				msg.what = 200;
				msg.obj = mToken.getToken();
				getInfoHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Sends what 404 only when a handler exists, but always shows the failure toast.
	 */
	private static void error(Context context, final Handler getInfoHandler) {
		if (getInfoHandler != null) {
			Message msg = getInfoHandler.obtainMessage();
			msg.what = 404;
			getInfoHandler.sendMessage(msg);
		}
		Toast.makeText(context, "绑定失败", Toast.LENGTH_LONG).show();
	}

	/**
	 * Call this from the hosting Activity's onActivityResult after authorize; it forwards only
	 * when an SsoHandler exists, which happens once authorize has had to start a login.
	 */
	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (mSsoHandler != null)
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
	}

	/** 账号保存器 */
	static class AccessTokenKeeper {
		/**
		 * Every keeper method opens this same file, with the keys token, expiresTime, uid and
		 * nickName.
		 */
		private static final String PREFERENCES_NAME = "eastmoney_sina_weibo";

		/**
		 * 保存accessToken到SharedPreferences
		 * 
		 * @param context
		 *            Activity 上下文环境
		 * @param token
		 *            Oauth2AccessToken
		 */
		public static void keepAccessToken(Context context,
				Oauth2AccessToken token) {
			SharedPreferences pref = context.getSharedPreferences(
					PREFERENCES_NAME, 32768);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("token", token.getToken());
			editor.putLong("expiresTime", token.getExpiresTime());
			// commit writes synchronously, so each keep call does file I/O on the calling thread.
			editor.commit();
		}

		/**
		 * 保存 UID
		 */
		public static void keepInfo(Context context, String uid) {
			SharedPreferences pref = context.getSharedPreferences(
					PREFERENCES_NAME, 32768);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("uid", uid);
			editor.commit();
		}

		/**
		 * 保存用户昵称
		 */
		public static void keepNickname(Context context, String nickName) {
			SharedPreferences pref = context.getSharedPreferences(
					PREFERENCES_NAME, 32768);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("nickName", nickName);
			editor.commit();
		}

		/**
		 * 清空 Preferences 文件
		 */
		public static void clear(Context context) {
			SharedPreferences pref = context.getSharedPreferences(
					PREFERENCES_NAME, 32768);
			SharedPreferences.Editor editor = pref.edit();
			// Removes every key, so token, expiry, uid and nickname all go at once.
			editor.clear();
			editor.commit();
		}

		/**
		 * 从SharedPreferences读取accessToken
		 * 
		 * @param context
		 *            Activity 上下文环境
		 * @return Oauth2AccessToken
		 */
		public static Oauth2AccessToken readAccessToken(Context context) {
			// Missing keys give a token of "" and an expiry time of 0.
			Oauth2AccessToken token = new Oauth2AccessToken();

			SharedPreferences pref = context.getSharedPreferences(
					PREFERENCES_NAME, 32768);
			token.setToken(pref.getString("token", ""));
			token.setExpiresTime(pref.getLong("expiresTime", 0));
			return token;
		}

		/**
		 * 从 SharedPreferences 读取 UID
		 */
		public static String readUid(Context context) {
			SharedPreferences pref = context.getSharedPreferences(
					PREFERENCES_NAME, 32768);
			return pref.getString("uid", "");
		}

		/**
		 * 从 SharedPreferences 读取用户昵称
		 */
		public static String readNickname(Context context) {
			SharedPreferences pref = context.getSharedPreferences(
					PREFERENCES_NAME, 32768);
			return pref.getString("nickName", "");
		}
	}

	/**
	 * 获取 Uid 请求
	 */
	public static RequestInterface getUidRequest(String access_token) {
		// The token is concatenated into the query string as given; onGetUidResponse parses this
		// endpoint's JSON reply.
		SpecialRequest request = new SpecialRequest(
				"https://api.weibo.com/2/account/get_uid.json?access_token="
						+ access_token);
		request.msg_id = MSG_ID_UID;
		return request;
	}

	/**
	 * 得到请求结果
	 */
	public static String onGetUidResponse(String content) {

		// For a reply such as {"uid":12345}, the uid is cached in mUid and "12345" is returned;
		// malformed JSON or a missing field returns "" and leaves mUid unchanged.
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("uid")) {
				mUid = jsonObject.getString("uid");
				return mUid;
			}
		} catch (JSONException e) {
		}

		return "";
	}

	/**
	 * 获取认证用户详细信息
	 */
	public static RequestInterface getUserInfoRequest(String uid) {
		// Reads the cached mToken, so hasBind, getAccessToken or authorize must have set it before
		// this is called.
		SpecialRequest request = new SpecialRequest(
				"https://api.weibo.com/2/users/show.json?access_token="
						+ mToken.getToken() + "&uid=" + uid);
		request.msg_id = MSG_ID_INFO;
		return request;
	}

	/**
	 * 获取认证用户详细信息请求结果回应
	 */
	public static void onGetInfoResponse(Context context, String content) {
		// Each field is applied on its own: screen_name updates and persists the nickname, and
		// profile_image_url sets the URL used by getImageByte; a parse error leaves both as they
		// were.
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("screen_name")) {
				mNickName = jsonObject.getString("screen_name");
				AccessTokenKeeper.keepNickname(context, mNickName);
			}

			if (jsonObject.has("profile_image_url")) {
				mImageUrl = jsonObject.getString("profile_image_url");

				Logger.d("image url:" + mImageUrl);
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * 获取图片字节数据
	 */
	public static byte[] getImageByte() {
		// Downloads mImageUrl on the calling thread and returns null when the status is not 200,
		// when any exception occurs, or when the URL has not been set by onGetInfoResponse.
		HttpURLConnection conn = null;
		InputStream inStream = null;
		try {
			URL url = new URL(mImageUrl);

			conn = (HttpURLConnection) url.openConnection();

			// Only the connect timeout is set to 5000 ms; reads use the default timeout.
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");

			if (conn.getResponseCode() == 200) {
				inStream = conn.getInputStream();
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
				while ((len = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}

				outStream.close();
				inStream.close();

				byte[] data = outStream.toByteArray();

				return data;
			}
		} catch (Exception e) {
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (Exception e) {
				}
			}
			// The finally block closes the stream again and disconnects on every path, including
			// after a successful return.
			if (conn != null)
				conn.disconnect();
		}

		return null;
	}

	/**
	 * Only the WeiboAuth is dropped; token, uid and nickname stay cached.
	 */
	public static void clearAuthInfo() {
		mWeiboAuth = null;
	}
}

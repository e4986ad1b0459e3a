/*
 * Drives a two-step password login over the shared network manager and reports failures through a
 * Handler supplied by the caller. Login reads the stored credentials and sends the first request,
 * and completed handles each reply by msg_id. On the first reply it sends the second request, with
 * a hash built from the returned code. On success it stores the profile in static application
 * state and in preferences, reloads the local stocks and starts the stock-list download. The name,
 * password and handler stay in fields between calls, so a second Login before the first finishes
 * replaces them.
 */
package com.elveza.android.data.manager;

import org.json.JSONObject;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.elveza.android.global.GoBack;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.HttpListener;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.network.req.ReqPassLogin;
import com.elveza.android.stocksync.manager.StockSyncManager;
import com.elveza.android.util.MD5;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.mocha.PadApplication;

/**
 * 自动登录: 用保存的账户 (ShareCache 读出的用户名、密码) 登录通行证, 成功后记下登录信息并与账户同步自选股.
 * 通行证的交互: 1088 login2_get_20140721_st?id=用户名 应答一次性的校验码; 1089 login3_get_mobile?id=用户名
 * &code=校验码&pw=MD5(MD5(密码)+校验码) 应答 json: rc (0 成功, 其他为用户名或密码错误)、uid、nickname、intro、
 * pi、level. 用户名或密码错误时 errorHandler 收到 what=-1, 自选股同步失败时收到其他值.
 */
public class LoginManager implements HttpListener {
	private static final String TAG = "LoginManager";
	private static LoginManager instance;
	private LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(TAG);
	/**
	 * Receives at most one error message per login, and is also passed to the stock-list download.
	 */
	private Handler mErrorHandler;
	private String mUserName;
	private String mPswd;

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	/**
	 * 用保存的账户登录; 没有保存的账户时什么也不做
	 */
	public void Login(Handler errorHandler) {
		// A null or empty name or password ends the call before the handler is stored, so no error
		// message is sent in that case.
		mUserName = PadApplication.mUser.getUserName();
		mPswd = PadApplication.mUser.getUserPswd();
		if (mUserName == null || mUserName.length() == 0 || mPswd == null || mPswd.length() == 0) {
			return;
		}
		mErrorHandler = errorHandler;
		send(ReqPassLogin.queryValidCode(mUserName));
	}

	/**
	 * 打开登录界面前记下: 登录后回到主界面
	 */
	public void setGoBack() {
		Bundle gobackBundle = new Bundle();
		gobackBundle.putBoolean("needClean", true);
		gobackBundle.putString("back2", "com.elveza.gpad.mocha.PadMainActivity");
		GoBack.push(gobackBundle);
	}

	private void send(RequestInterface request) {
		EmNetManager.getInstance().addHttpListener(this);
		EmNetManager.getInstance().addRequest(request, false, this);
	}

	@Override
	public boolean acceptResponse(RequestInterface request) {
		// Accepts every response routed here and relies on msg_id to tell the two steps apart.
		return true;
	}

	@Override
	public void completed(ResponseInterface response) {
		SpecialResponse resp = (SpecialResponse) response;
		try {
			if (resp.msg_id == 1088) {
				// Trimmed so that a trailing newline in the reply does not end up in the hash or
				// the query string.
				String code = resp.content.trim();
				send(ReqPassLogin.queryLoginValidate("id=" + java.net.URLEncoder.encode(mUserName, "UTF-8") + "&code="
						+ code + "&pw=" + MD5.toMD5(MD5.toMD5(mPswd) + code)));
			} else if (resp.msg_id == 1089) {
				JSONObject json = new JSONObject(resp.content);
				// A missing rc reads as -1, so a reply without it counts as a wrong name or
				// password.
				if (json.optInt("rc", -1) != 0) {
					PadApplication.mPassLoginSuccess = false;
					notifyError(-1);
					return;
				}
				// Saved first, so the static login fields are set before the stock reload and
				// download begin.
				saveLogin(json);
				StockManager.getInstance().setContext().initFreeStock(true);
				StockSyncManager.getInstance().downloadStockList(mErrorHandler);
			}
		} catch (Exception e) {
			// JSON, encoding or stock-call exceptions all report what=1, never -1.
			log4j.error(e, e);
			notifyError(1);
		}
	}

	/**
	 * 登录成功: 登录信息存入 "eastmoney" 并设置到 PadApplication
	 */
	private void saveLogin(JSONObject json) {
		PadApplication.mPassFlag = true;
		PadApplication.mPassLoginSuccess = true;
		PadApplication.mUid = json.optString("uid", "");
		PadApplication.mUser.setNickName(json.optString("nickname", ""));
		PadApplication.mUser.setIntro(json.optString("intro", ""));
		PadApplication.mUser.setPI(json.optString("pi", ""));
		// level is narrowed to a byte, so values above 127 wrap; for example, 200 becomes -56.
		PadApplication.mUser.setPermissionStatus((byte) json.optInt("level", 0));
		// An existing login type is kept; only a null or empty one gets the default.
		if (PadApplication.mUser.getLoginType() == null || PadApplication.mUser.getLoginType().length() == 0) {
			PadApplication.mUser.setLoginType("eastmoney");
		}
		SharedPreferences settings = PadApplication.getMyApp().getSharedPreferences("eastmoney", Context.MODE_PRIVATE);
		settings.edit().putBoolean("PassFlag", true).putString("muid", PadApplication.mUid)
				.putString("nickname", json.optString("nickname", "")).putString("intro", json.optString("intro", ""))
				.putString("pi", json.optString("pi", "")).putInt("UserLevel", json.optInt("level", 0))
				.putString("loginType", PadApplication.mUser.getLoginType()).commit();
	}

	private void notifyError(int what) {
		// Clearing the handler after sending means later errors are dropped until Login stores a
		// new one.
		if (mErrorHandler != null) {
			mErrorHandler.sendEmptyMessage(what);
			mErrorHandler = null;
		}
	}

	@Override
	public void exception(Exception e, HttpHandler handler) {
		// 登录不成功, 自选股也无法同步
		log4j.error(e, e);
		// A network failure on either step reports what=1, the same value as an exception while
		// handling a reply.
		notifyError(1);
	}
}

/*
 * Logs in with a user name and password in two round trips. login() asks for a check code (1088),
 * then httpCompleted answers with a hashed password (1089). On rc 0 the reply fields are saved to
 * shared preferences, the cached login state reloads, the watch list syncs, push registration
 * moves to this account and the screen closes. mUserName and mPswd carry the typed input across
 * both requests, so login() must run before the replies arrive.
 */
package com.elveza.gpad.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elveza.android.analyse.LogEvent;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.network.req.ReqMsgNotReadCnt;
import com.elveza.android.network.req.ReqPassLogin;
import com.elveza.android.pm.NotificationService;
import com.elveza.android.sharecache.ShareCache;
import com.elveza.android.stocksync.manager.StockSyncManager;
import com.elveza.android.util.BlowfishUtil;
import com.elveza.android.util.MD5;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.PadMainActivity;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.setting.SettingActivity;
import com.elveza.gpad.ui.base.HttpListenerActivity;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 登录: 用户名与密码登录通行证 (与 LoginManager 的自动登录同一协议: 1088 取校验码, 1089 校验),
 * 成功后把账户与用户信息存入 "eastmoney", 重新读入登录状态与该账户的自选股并与账户同步,
 * 推送 token 改登记到这个账户. extra "PswdError" 为 true 时提示保存的密码有误.
 */
public class LoginActivity extends HttpListenerActivity {

	private EditText mAccount;
	private EditText mPassword;
	private CheckBox mAutoLogin;
	private TextView mTip;
	/**
	 * Set in login() and read again in the 1088 and success handlers, so the fields must not
	 * change between the two requests.
	 */
	private String mUserName;
	private String mPswd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_login_layout);
		initTitleView();

		mTip = (TextView) findViewById(R.id.login_tip);
		mAccount = (EditText) findViewById(R.id.login_account);
		mPassword = (EditText) findViewById(R.id.login_password);
		mAutoLogin = (CheckBox) findViewById(R.id.login_auto);
		// Pre-fills the last user name kept by the application user object, so a re-login only
		// needs the password.
		mAccount.setText(PadApplication.mUser.getUserName());
		// The caller sets this extra when a stored password was rejected, so the error shows
		// before any attempt.
		if (getIntent().getBooleanExtra("PswdError", false)) {
			mTip.setText("用户名或密码错误，请重新输入。");
			mTip.setVisibility(View.VISIBLE);
		}

		((Button) findViewById(R.id.login_submit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		findViewById(R.id.login_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openRegistration(false);
			}
		});
		findViewById(R.id.login_forget).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openRegistration(true);
			}
		});
	}

	private void initTitleView() {
		((Button) findViewById(R.id.setting_left_btn)).setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.setting_title);
		title.setText("登录");
		title.setTextColor(Color.WHITE);
		title.getPaint().setFakeBoldText(true);
		((ImageButton) findViewById(R.id.setting_right_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 注册或找回密码 */
	private void openRegistration(boolean forgetPass) {
		Intent intent = new Intent(this, SettingActivity.class);
		intent.putExtra("setting_id", SettingActivity.RegistrationManager);
		if (forgetPass) {
			intent.putExtra("forgetpass", true);
		}
		startActivity(intent);
	}

	private void login() {
		// Only the user name is trimmed; the password is sent exactly as typed, including spaces.
		mUserName = mAccount.getText().toString().trim();
		mPswd = mPassword.getText().toString();
		// Stops before any request when either field is empty, so no progress dialog is left open.
		if (mUserName.length() == 0 || mPswd.length() == 0) {
			Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		LogEvent.w(this, "login_submit");
		// The dialog opened here is closed by loginFailed or loginSucceeded, which are the only
		// ways the flow ends.
		setProgressDialog();
		addRequest(ReqPassLogin.queryValidCode(mUserName));
	}

	@Override
	public void httpCompleted(ResponseInterface resp) {
		// Ignores any other response type, so only the two SpecialResponse ids below move the flow
		// on.
		if (!(resp instanceof SpecialResponse)) {
			return;
		}
		final SpecialResponse response = (SpecialResponse) resp;
		if (response.msg_id == 1088) {
			// A null body becomes an empty code, so the hash is still computed and the server
			// decides the result.
			String code = response.content == null ? "" : response.content.trim();
			try {
				// Only the user name is URL-encoded. pw is MD5(MD5(password) + code), so with code
				// 1234 it is the MD5 of the password hash followed by 1234.
				addRequest(ReqPassLogin.queryLoginValidate("id=" + URLEncoder.encode(mUserName, "UTF-8") + "&code="
						+ code + "&pw=" + MD5.toMD5(MD5.toMD5(mPswd) + code)));
			} catch (Exception e) {
				// Any failure while building the request ends in the generic failure dialog.
				loginFailed(null);
			}
		} else if (response.msg_id == 1089) {
			// JSON handling and the screen changes in loginSucceeded run on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject json = new JSONObject(response.content);
						// A missing rc reads as -1, so a reply without it counts as a wrong
						// password.
						if (json.optInt("rc", -1) == 0) {
							loginSucceeded(json);
						} else {
							loginFailed("用户名或密码错误，请重新输入。");
						}
					} catch (Exception e) {
						loginFailed(null);
					}
				}
			});
		}
	}

	@Override
	public void exception(Exception e, com.elveza.android.network.http.HttpHandler handler) {
		// Network errors on either request end in the generic failure dialog.
		loginFailed(null);
	}

	private void loginFailed(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				closeProgressDialog();
				// The progress dialog is still closed, but no dialog is shown on a closing screen.
				if (isFinishing()) {
					return;
				}
				// A null message shows the generic failure dialog. A text message clears the
				// password field first, so the user retypes it.
				if (message == null) {
					failDialog(LoginActivity.this);
				} else {
					mPassword.setText("");
					new AlertDialog.Builder(LoginActivity.this).setMessage(message)
							.setPositiveButton(R.string.dialog_ok, null).show();
				}
			}
		});
	}

	private void loginSucceeded(JSONObject json) {
		BlowfishUtil blowfish = new BlowfishUtil("BLOWFISH_KEY_PLACEHOLDER");
		// Missing uid becomes an empty string, which is both saved and sent for push registration.
		String uid = json.optString("uid", "");
		SharedPreferences settings = getSharedPreferences("eastmoney", Context.MODE_PRIVATE);
		// The user name and password are saved only after BlowfishUtil encrypts them. commit()
		// writes synchronously, so the reload below runs after the values are stored.
		settings.edit().putString("PassUsrName", blowfish.encryptString(mUserName))
				.putString("PassUsrPswd", blowfish.encryptString(mPswd)).putBoolean("PassFlag", true)
				.putBoolean("PassAuLoginFlag", mAutoLogin.isChecked()).putInt("UserLevel", json.optInt("level", 0))
				.putString("muid", uid).putString("nickname", json.optString("nickname", ""))
				.putString("intro", json.optString("intro", "")).putString("pi", json.optString("pi", ""))
				.putString("loginType", "eastmoney").putBoolean("vuser", json.optBoolean("v"))
				.putInt("sex", json.optInt("sex", 0)).putString("province", json.optString("province", ""))
				.putString("city", json.optString("city", "")).commit();
		// 登录状态与这个账户的自选股
		ShareCache.reloadResource(this);
		PadApplication.mUser.setVUser(json.optString("vuser", ""));
		PadApplication.mPassLoginSuccess = true;
		// Passes the main screen's error handler only when that screen exists; otherwise the sync
		// gets null.
		StockSyncManager.getInstance().downloadStockList(PadMainActivity.mSelf == null ? null
				: PadMainActivity.mSelf.ErrorHandler);
		// 推送消息改发给这个账户; 本界面马上关闭, 所以请求不挂在本界面的监听上
		try {
			// The device id must contain a double underscore. The parts before and after it are
			// the first and third request arguments, and a missing second part throws.
			String[] device = NotificationService.getDeviceId(this).split("__");
			// Sent with no listener because finish() follows at once; any failure in this block is
			// ignored, so login still completes.
			EmNetManager.getInstance().addRequest(ReqMsgNotReadCnt.setNotificationStatus(device[0], uid, device[1]),
					false, null);
		} catch (Exception e) {
		}
		closeProgressDialog();
		Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
		finish();
	}
}

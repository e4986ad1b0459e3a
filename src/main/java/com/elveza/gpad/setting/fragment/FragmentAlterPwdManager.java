/*
 * Lets the signed-in user change their password. The submit listener validates the three fields,
 * then sendModify builds a request URL from a stored ukey plus MD5 digests of the old and new
 * passwords and queues it with msg_id 2002. httpCompleted passes the matching response text to
 * DealResult. On "10", DealResult stores the new password encrypted in preferences, updates
 * PadApplication.mUser and shows success through resetHandler; any other code becomes an error
 * dialog through checkErrorHandler. iNewPswd carries the accepted password from the click to the
 * reply, and network failures arrive in exception, which clears the fields on the UI thread.
 */
package com.elveza.gpad.setting.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.android.util.BlowfishUtil;
import com.elveza.android.util.MD5;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.android.util.log.LoggerFile.Log4jWrapper;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.setting.SettingActivity;

public class FragmentAlterPwdManager extends HttpListenerFragment {
	/**
	 * Bound in initView, so these are null until onActivityCreated has run.
	 */
	private EditText ET_new_pwd,ET_new_pwd_confirm,ET_old_pwd;
	private Button btn_alterpwd_submit;
    /**
     * Set just before sendModify and read in DealResult when the server answers; a second submit
     * before the reply replaces it.
     */
    private String iNewPswd;
	private Log4jWrapper log4j = LoggerFile.getLog4j("FragmentAlterPwdManager");
	
	/**
	 * Shows msg.obj, which must be a String, in a one-button dialog. The handler uses the looper
	 * of the thread that built the fragment, so dialogs appear on that thread.
	 */
	Handler checkErrorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String message = (String) msg.obj;
			AlertDialog.Builder builder = new AlertDialog.Builder(
					FragmentAlterPwdManager.this.getActivity());
			builder.setTitle("温馨提示")
					.setMessage(message).setCancelable(true)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog, int id) {
									dialog.cancel();

								}
							});

			AlertDialog alert = builder.create();
			alert.show();
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Clears all three fields, then shows a success dialog whose button closes it and leaves
	 * through the activity's onBackPressed.
	 */
	Handler resetHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			ET_old_pwd.setText("");
			ET_new_pwd.setText("");
			ET_new_pwd_confirm.setText("");
			AlertDialog.Builder builder = new AlertDialog.Builder(
					FragmentAlterPwdManager.this.getActivity());
			builder.setMessage("修改密码成功！").setCancelable(true)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {
									dialog.cancel();
									getActivity().onBackPressed();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
			super.handleMessage(msg);
		}
	};
	 
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// Inflated with a null parent, so the root's layout parameters are not resolved
			// against the container.
			return inflater.inflate(R.layout.ui_setting_alterpwd_fragment, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initTitleView();
		initView();
	}

	private void initTitleView() {
		// The host must be SettingActivity, whose title bar this fragment configures; any other
		// host makes the cast throw.
		final SettingActivity activity = (SettingActivity) getActivity();
		
		RelativeLayout layout_title = activity.getTitlebar();
		
		Button leftBtn = (Button) layout_title.findViewById(R.id.setting_left_btn);
		leftBtn.setVisibility(View.GONE);
		
		TextView title = (TextView) layout_title.findViewById(R.id.setting_title);
		title.setText(R.string.setting_changepwd);
		
		title.setTextColor(Color.WHITE);
		title.getPaint().setFakeBoldText(true);
		
		 ImageButton rightBtn = (ImageButton)layout_title.findViewById(R.id.setting_right_btn);
		 rightBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
		});
	}

	private void initView() {
		ET_new_pwd = (EditText) getView().findViewById(R.id.alterpwd_newpwd);
		ET_old_pwd = (EditText) getView().findViewById(R.id.alterpwd_oldpwd);
		ET_new_pwd_confirm = (EditText) getView().findViewById(R.id.alterpwd_newpwd_confirm);
		btn_alterpwd_submit = (Button) getView().findViewById(R.id.alterpwd_submit);
		
		btn_alterpwd_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure: empty old, empty new, empty
				// confirmation, mismatch, wrong old password, then length under six. Values are
				// trimmed, so a new password " abc12 " counts as five characters and is rejected
				// at the last check, which clears both new fields.
				if (ET_old_pwd.getText().toString().trim().length() == 0) {
					Message msg = Message.obtain();
					msg.obj = "请输入原密码";
					checkErrorHandler.sendMessage(msg);
				} else if (ET_new_pwd.getText().toString().trim().length() == 0) {
					Message msg = Message.obtain();
					msg.obj = "请输入新密码";
					checkErrorHandler.sendMessage(msg);
				} else if (ET_new_pwd_confirm.getText().toString().trim().length() == 0) {
					Message msg = Message.obtain();
					msg.obj = "请再次输入新密码";
					checkErrorHandler.sendMessage(msg);
				} else if (!ET_new_pwd.getText().toString().trim().equals(ET_new_pwd_confirm.getText().toString().trim())) {
					ET_new_pwd.setText("");
					ET_new_pwd_confirm.setText("");
					Message msg = Message.obtain();
					msg.obj = "两次输入的新密码不同，请重新输入。";
					checkErrorHandler.sendMessage(msg);
				} else if (!PadApplication.mUser.getUserPswd().equals(ET_old_pwd.getText().toString().trim())) {
					ET_old_pwd.setText("");
					Message msg = Message.obtain();
					msg.obj = "原密码错误，请重新输入。";
					ET_old_pwd.requestFocus();
					checkErrorHandler.sendMessage(msg);
				} else if (ET_new_pwd_confirm.getText().toString().trim().length() < 6
						|| ET_new_pwd.getText().toString().trim().length() < 6) {
					ET_new_pwd.setText("");
					ET_new_pwd_confirm.setText("");
					Message msg = new Message();
					msg.obj = "您输入的新密码格式有误，请重新输入。";
					ET_new_pwd.requestFocus();
					checkErrorHandler.sendMessage(msg);
				} else {
					// Kept in the field so DealResult can save it once the server confirms.
					iNewPswd = ET_new_pwd.getText().toString().trim();
					sendModify(ET_new_pwd.getText().toString().trim());
				}
			}
		});
	}
	
	private void sendModify(String iNewPswd) {
		// Progress is closed later, either in DealResult or in the exception path of
		// httpCompleted.
		startProgress();

		SharedPreferences settings = getActivity().getSharedPreferences("eastmoney", Context.MODE_PRIVATE);
		StringBuilder sb = new StringBuilder();
		// The URL ends with the "pi" preference value, then the old password's MD5, then the new
		// password's MD5, with no separators between the three parts.
		sb.append("https://passport.example/mobileapp/mobile.aspx?op=changepass&ukey=");
		sb.append(settings.getString("pi", ""));
		sb.append(MD5.toMD5(PadApplication.mUser.getUserPswd()));
		sb.append(MD5.toMD5(iNewPswd));
		
		SpecialRequest request = new SpecialRequest(sb.toString());
		// 2002 tags the request so httpCompleted can pick out its response.
		request.msg_id = 2002;
		addRequest(request);
	}

	@Override
	public void httpCompleted(ResponseInterface resp) {

		// Every response delivered here is cast to SpecialResponse; another type makes the cast
		// throw before the id check.
		if(((SpecialResponse) resp).msg_id == 2002)
		{
			String ModifyResult = ((SpecialResponse) resp).content;

			// Any exception raised while handling the result closes progress and shows a generic
			// failure dialog instead of propagating.
			try {
				DealResult(ModifyResult);
			} catch (Exception e) {
				e.printStackTrace();
				closeProgress();
				Message msg = new Message();
				msg.obj = "修改密码失败！";
				checkErrorHandler.sendMessage(msg);
				log4j.error(e, e);
				e.printStackTrace();
			}
			
		}
	}

	private void DealResult(String result) {
		String ErrorMsg = "";
		// "10" is the only code treated as success. Every other code, including unknown ones, ends
		// in an error dialog.
		if ("10".equals(result)) {
			SharedPreferences settings = this.getActivity().getSharedPreferences("eastmoney", Context.MODE_PRIVATE);
			BlowfishUtil util = new BlowfishUtil("BLOWFISH_KEY_PLACEHOLDER");
			String encryStr = util.encryptString(iNewPswd);
			// commit writes the preference synchronously on this thread.
			settings.edit().putString("PassUsrPswd", encryStr).commit();
			
			// Updating the in-memory user keeps the local old-password check in the submit
			// listener in step with the server.
			PadApplication.mUser.setUserPswd(iNewPswd);
			// The dialog appears only when the handler runs later, after closeProgress below has
			// already run.
			resetHandler.sendEmptyMessage(0);
			closeProgress();
			return;
		} else if ("8".equals(result))
			ErrorMsg = "新密码格式有误，请重新输入。";
		else if ("7".equals(result))
			ErrorMsg = "旧密码有错误，请重新输入。";
		else if ("6".equals(result))
			ErrorMsg = "写入数据库失败";
		else if ("5".equals(result))
			ErrorMsg = "没有该帐号";
		else if ("2".equals(result))
			ErrorMsg = "帐号格式不合法，请重新输入。";
		else if ("1".equals(result))
			ErrorMsg = "传入值有空值";
		else if ("-100".equals(result))
			ErrorMsg = "没有访问权限";
		else if ("-64".equals(result))
			ErrorMsg = "ukey参数为空或太短，不到100位";
		else if ("-65".equals(result))
			ErrorMsg = "ukey的mpi验证失败";
		else if ("-66".equals(result))
			ErrorMsg = "用ukey的mpi获取原密码失败";
		else if ("-67".equals(result))
			ErrorMsg = "旧密码错误";
		else if ("-68".equals(result))
			ErrorMsg = "修改密码失败";
		else
			ErrorMsg = "修改密码失败！";

		closeProgress();
		Message msg = new Message();
		msg.obj = ErrorMsg;
		checkErrorHandler.sendMessage(msg);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void exception(final Exception e, HttpHandler hander) {
		// Marks the request as failed for the base class. View updates are posted to the UI
		// thread, since this callback is not assumed to run there.
		requestSuccess = false;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ET_old_pwd.setText("");
				ET_new_pwd.setText("");
				ET_new_pwd_confirm.setText("");
				failProgress(e.getMessage());
			}
		});
	}
}

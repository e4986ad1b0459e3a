/*
 * Connects a fragment to the shared EmNetManager. The fragment registers itself as the HTTP
 * listener when its activity is created, on resume and before each request, and it passes itself
 * to emNetManager.onPause in onPause and onDestroy. Responses go to the subclass's httpCompleted
 * and then the requestCompleted hook; any exception there becomes a failProgress notice. Request
 * exceptions post a message to mHandler, which shows a short dialog at most once per 60 seconds, a
 * limit kept in a static flag shared by all instances.
 */
package com.elveza.android.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elveza.android.eastmoneyforandroidsdk.R;
import com.elveza.android.global.TimeManager;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.HttpListener;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.util.log.LoggerFile;

public abstract class HttpListenerFragment extends AbsFragment implements HttpListener
{
	protected EmNetManager emNetManager;
	private LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j("HttpListenerFragment");

	public boolean requestSuccess = true;

	protected boolean mFirstReqSuccess = false;
	protected boolean RefreshData = true;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Fetched before super.onCreate; the later lifecycle methods and addRequest all use it.
		emNetManager = EmNetManager.getInstance();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		emNetManager.setHttpListener(this);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause()
	{
		emNetManager.onPause(this);
		closeToastDialog();
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		emNetManager.onPause(this);
		// restriction is static and shared by all instances. If this fragment's pending reset were
		// dropped below while the flag was still set, failure dialogs would stay suppressed in
		// every fragment, so the flag is cleared first.
		if (mHandler.hasMessages(WHAT_CANCEL_RESTRICTION)) {
			restriction = false;
		}
		mHandler.removeCallbacksAndMessages(null);
		closeToastDialog();
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		emNetManager.setHttpListener(this);
		super.onResume();
	}

	@Override
	public void completed(ResponseInterface resp)
	{
		try
		{
			// The subclass handles the response first, then requestCompleted runs with null.
			httpCompleted(resp);
			requestCompleted(null);
		}
		catch (Exception e)
		{
			// 避免界面出错影响流程
			log4j.error(e, e);
			e.printStackTrace();
			// failProgress notifies only when a progress bar is visible, so an error here with no
			// progress shown is only logged.
			failProgress(getString(R.string.data_error));
		}

	}

	public void requestCompleted(Long time)
	{

	}

	@Override
	public void exception(Exception e, HttpHandler handler)
	{
		Log.d(">>>>>>>", "exception!!!");
		// Goes through mHandler rather than showing a dialog directly, so display and the
		// 60-second limit are handled in one place on the handler's thread.
		Message msg = Message.obtain();
		msg.what = WHAT_SHOW_DIALOG;
		msg.obj = "网络请求失败!!!";
		mHandler.sendMessage(msg);
	}

	@Override
	public boolean acceptResponse(RequestInterface request) {
		// Accepts the response of every request.
		return true;
	}

	public void addRequest(RequestInterface request)
	{
		// 在onCreateView中发出的请求早于onActivityCreated, 先注册才收得到答复
		emNetManager.setHttpListener(this);
		emNetManager.addRequest(request, false, this);
	}

	public abstract void httpCompleted(ResponseInterface resp);

	/**
	 * 刷新时检查是否需要继续刷新
	 */
	protected boolean CheckNeedRefreshData()
	{
		return TimeManager.isRunning();
	}


	/**
	 * 检查是否是的香港交易时间继续刷新
	 */
	protected boolean CheckHKNeedRefreshData()
	{
		return TimeManager.isRunning("HK");
	}
	/**
	 * 检查是否是期货交易时间继续刷新
	 */
	protected boolean CheckGZQHNeedRefreshData()
	{
		return TimeManager.isGZQHRunning();
	}
	/**
	 * 显示自定义通知栏提示框
	 *
	 * @param message
	 */
	public void showToastDialog(Context context, String message) {
        if (null == context)return;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_default_view, null);
		TextView tv = (TextView) view.findViewById(R.id.dailog_content_tv);
		// A null or empty message leaves the layout's default text.
		if (!TextUtils.isEmpty(message)) {
			tv.setText(message);
		}

		// Each call replaces the field, so closeToastDialog can reach only the most recent dialog.
		dialog = new Dialog(context, R.style.Theme_CustomDialog2);
		dialog.setContentView(view);
		dialog.show();
	}

	private Dialog dialog;
	/**
	 * 关闭通知栏提示框
	 */
	public void closeToastDialog(){
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/****************************************************** 本地消息通知 ******************************************************/
	/**
	 * 消息通知类型定义
	 */
	private final int WHAT_SHOW_DIALOG = 1;		//显示dialog
	private final int WHAT_CLOSE_DIALOG = 2;	//关闭dialog
	private final int WHAT_CANCEL_RESTRICTION = 3;	//取消限制

	/**
	 * dialog显示时长
	 */
	private final long CLOSE_DIALOG_DELAY = 2 * 1000l;

	/**
	 * 限制提示时长
	 */
	private final long CANCEL_RESTRICTION_DELAY = 60 * 1000l;

	/**
	 * 提示限制标志位
	 */
	private static boolean restriction = false;

	/**
	 * 消息处理
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case WHAT_SHOW_DIALOG:
					// The first failure sets the flag and schedules its reset after 60 s, and
					// later failures in that window are dropped. Failures at 0 s, 10 s and 70 s
					// give dialogs at 0 s and 70 s only.
					if(!restriction){
						restriction = true;
						sendEmptyMessageDelayed(WHAT_CANCEL_RESTRICTION, CANCEL_RESTRICTION_DELAY);
						//弹窗已在显示则不再弹出
						if(dialog != null&& dialog.isShowing()){
							// The 60-second window has already started, so this failure is dropped
							// and no close is scheduled.
							break;
						}
						String message = (String) msg.obj;
						showToastDialog(mActivity, message);
						// The dialog closes after 2 s, while the restriction lasts for the rest of
						// the 60 s.
						sendEmptyMessageDelayed(WHAT_CLOSE_DIALOG, CLOSE_DIALOG_DELAY);
					}
					break;
				case WHAT_CLOSE_DIALOG:
					closeToastDialog();
					break;
				case WHAT_CANCEL_RESTRICTION:
					restriction = false;
					break;
			}
		}
	};
}

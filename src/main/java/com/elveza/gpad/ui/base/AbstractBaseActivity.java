/*
 * Base activity that the app's screens share for progress indicators, dialogs, analytics hooks and
 * push-message popups. A small indeterminate spinner is added straight to the window manager and
 * tagged with the ID of the request that showed it, so only that request, a later one or
 * closeProgress() can hide it. All spinner changes go through handlers, so they run on the main
 * looper in the order they were posted. onResume starts the page timer, turns network notices on
 * and registers the push receiver. onPause reverses these steps and also removes the spinner
 * window. Incoming broadcasts are handed to pmHandler and shown as alert dialogs whose buttons
 * open a chart or the message center.
 */
package com.elveza.gpad.ui.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import com.elveza.android.analyse.AnalyseAsyncTask;
import com.elveza.android.analyse.LogEventManager;
import com.elveza.android.analyse.PageDurationManager;
import com.elveza.android.analyse.SessionManager;
import com.elveza.android.berlin.Stock;
import com.elveza.android.global.GoBack;
import com.elveza.android.global.NearStockManager;
import com.elveza.android.network.manager.NetWorkNtfyManager;
import com.elveza.android.network.pm.xmpp.bean.EmPMbean;
import com.elveza.android.stockquery.StockNameQuery;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.xml.outer.EmOuterXmlManager;
import com.elveza.gpad.messagecenter.MessageCenterActivity;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.PadMainActivity;
import com.elveza.gpad.mocha.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

public class AbstractBaseActivity extends FragmentActivity {

	/**
	 * Fetched again on each onResume. It stays null until the first resume, which is why onPause
	 * checks it before clearing the show flag.
	 */
	private NetWorkNtfyManager netWorkNtfyManager;

	ProgressDialog mypDialog;

	/**
	 * progressBar
	 */
	protected ProgressBar progressBar;

	/**
	 * Builds the spinner lazily, once per window lifetime, as a 40x40 overlay window, then shows
	 * it and stores msg.what as the owning request ID. The isFinishing check keeps a new window
	 * off an activity that is going away.
	 */
	private Handler startDialogProgressHandler = new Handler(new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			Activity a = AbstractBaseActivity.this;
			if (progressBar == null && !a.isFinishing()) {
				progressBar = new ProgressBar(a);
				// Fully transparent ARGB background, so only the spinner itself is drawn over the
				// activity.
				progressBar.setBackgroundColor(0x00000000);
				progressBar.setIndeterminate(true);

				LayoutParams layoutParams = new WindowManager.LayoutParams();
				layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;

				layoutParams.format = PixelFormat.RGBA_8888;
				// Not focusable, so the overlay never takes key or input focus from the activity
				// window underneath.
				layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

				layoutParams.width = 40;
				layoutParams.height = 40;
				a.getWindowManager().addView(progressBar, layoutParams);
			}
			// This can still be null here when the activity is finishing and no bar was ever
			// created.
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
				// 记录请求ID
				progressBar.setTag(String.valueOf(msg.what));
			}
			return false;
		}
	});

	/**
	 * Only hides the spinner. The view stays attached, so the next start can show it again without
	 * adding another window.
	 */
	private Handler closeProgressHandler = new Handler(new Callback() {

		@Override
		public boolean handleMessage(Message arg0) {
			if (progressBar != null) {
				progressBar.setVisibility(View.INVISIBLE);
			}
			return false;
		}
	});

	/**
	 * Detaches the spinner window and nulls the field, so the next startProgress builds a fresh
	 * one. Errors, for example from a view that is not attached, are only logged.
	 */
	private Handler removeProgressHandler = new Handler(new Callback() {

		@Override
		public boolean handleMessage(Message arg0) {
			try {
				if (progressBar != null) {
					Activity a = AbstractBaseActivity.this;
					if (progressBar.isShown()) {
						a.getWindowManager().removeViewImmediate(progressBar);
					} else {
						a.getWindowManager().removeView(progressBar);
					}
					// Other methods test for null to decide whether a spinner exists, so the field
					// must be cleared once the view is detached.
					progressBar = null;
				}
			} catch (Exception e) {
				Logger.e(e.toString());
			}
			return false;
		}
	});

	/**
	 * Set by setProgressDialog and cleared by closeProgressDialog. It tracks the modal
	 * ProgressDialog, not the overlay spinner.
	 */
	public boolean processDialogIsShowing = false;

	protected AlertDialog alertDialog;

	private AlertDialog msgDialog;

	/**
	 * Message codes for pmHandler. A broadcast that matches neither type is sent with what 0 and
	 * ignored.
	 */
	private final int TYPE_PM = 1;
	private final int TYPE_LINK = 2;

	protected BroadcastReceiver pmReceiver;

	protected Handler pmHandler;

	protected AlertDialog logoutDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records the activity most recently created, on the shared application class.
		PadApplication.lastActivity = this;
	}

	/**
	 * Empty and without a super call, so neither the framework nor the support library writes any
	 * view or fragment state into outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存实例状态
	}

	public void startProgress() {
		// ID 0 is the lowest tag, so a later closeProgress(id) with any id of 0 or more can close
		// it.
		startProgress(0);
	}

	/**
	 * startProgress。
	 * 
	 * @param requestID
	 *            int
	 */
	public void startProgress(int requestID) {
		startDialogProgress(requestID);
	}

	/**
	 * 打开圈子progress
	 */
	private void startDialogProgress(int requestID) {
		// When a spinner is already visible, only the tag is changed, so the newest request owns
		// it. For example, start(5) then start(7) leaves tag "7": closeProgress(5) returns false
		// and closeProgress(7) closes it. Showing is posted, so two quick calls both post, and the
		// later message's tag wins.
		if (progressBar == null || progressBar.getVisibility() != View.VISIBLE) {
			startDialogProgressHandler.sendEmptyMessage(requestID);
		} else {
			progressBar.setTag(String.valueOf(requestID));
		}
	}

	/**
	 * Posts a hide unconditionally. MAX_VALUE then passes the ID check for any tag, so the result
	 * is true only if a spinner was visible. The hide is still queued when that check runs.
	 */
	public boolean closeProgress() {
		closeProgressHandler.sendEmptyMessage(0);
		return closeProgress(Integer.MAX_VALUE);
	}

	/**
	 * 关闭progress
	 * 
	 * @param requestID
	 *            int
	 * @return boolean，返回true表示关闭了进度条；进度条为null、requestID小于记录的ID或进度条不可见时返回false
	 */
	public boolean closeProgress(int requestID) {
		boolean closed = false;
		if (progressBar != null) {
			// 没有记录就不加锁
			String tag = (String) progressBar.getTag();
			// With no tag recorded, only an ID of MAX_VALUE, as sent by closeProgress(), satisfies
			// the check below.
			int oldID = Integer.MAX_VALUE;
			if (tag != null) {
				oldID = Integer.parseInt(tag);
			}
			// Example: with tag "3", closeProgress(2) returns false, and closeProgress(3) or
			// higher hides the spinner if it is visible.
			if (requestID >= oldID) {
				if (progressBar.getVisibility() == View.VISIBLE) {
					closeProgressHandler.sendEmptyMessage(0);
					closed = true;
				}
			}
		}

		return closed;
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);

		// Hide and remove are queued in this order, so the spinner window does not outlive this
		// activity's foreground time.
		closeProgress();
		removeProgressHandler.sendEmptyMessage(0);

		// 隐藏输入键盘
		if (getCurrentFocus() != null) {
			InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			inputManger.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		if (netWorkNtfyManager != null) {
			netWorkNtfyManager.setShowFlag(false);
		}

		// 退到后台不计时
		PageDurationManager.onPageEnd(this);

		// Matches the registration made in onResume.
		unRegisterPMReceiver();
		// 检测返回不在当前任务用产生log
		if (!CheckIsCurrentTask(this)) {
			// Runs only when the most recent task's base or top activity belongs to another
			// package, or no task info came back.
			sendLogs();
		}

		if (logoutDialog != null) {
			logoutDialog.dismiss();
		}
	}

	/**
	 * Saves the pending event body for the current login type, then starts the analysis task. The
	 * quit dialog's confirm button does the same.
	 */
	public void sendLogs() {
		LogEventManager.saveEventBody(this, PadApplication.mUser.getLoginType());
		new AnalyseAsyncTask(this).execute("");
	}

	/**
	 * 判断当前是否返回在同一个task
	 * 
	 * @param context
	 * @return true 栈顶和栈底的Activity都属于本应用
	 */
	public boolean CheckIsCurrentTask(Context context) {
		// Asks for up to 3 running tasks but inspects only the first, the most recent. Returns
		// true only when both its base and top activities are in this package; a null or empty
		// list gives false.
		boolean DoLog = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> appProcesses = activityManager.getRunningTasks(3);
		if (appProcesses == null || appProcesses.isEmpty()) {
			return false;
		}
		Logger.v("CheckIsCurrentTask：" + context.getPackageName() + ">>>>>"
				+ appProcesses.get(0).baseActivity.getPackageName() + ">>>>>"
				+ appProcesses.get(0).topActivity.getPackageName() + ">>>>"
				+ getClass().getSimpleName());
		if (context.getPackageName().equals(appProcesses.get(0).baseActivity.getPackageName())
				&& context.getPackageName().equals(
						appProcesses.get(0).topActivity.getPackageName())) {
			DoLog = true;
		} else {
			DoLog = false;
		}
		return DoLog;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {

		super.onResume();

		MobclickAgent.onResume(this);

		// Each resume gets the instance again and turns its notices on; onPause turns them off.
		netWorkNtfyManager = NetWorkNtfyManager.getInstance(this);
		netWorkNtfyManager.setShowFlag(true);
		SessionManager.onAppStart();

		PageDurationManager.onPageStart(this);

		registerPMReceiver();
	}


	/**
	 * onStart
	 */
	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onDestroy() {
		// Removes this activity from the shared back-navigation list before logging its size.
		GoBack.activityList.remove(this);
		Logger.i("AbstractBaseActivity", "remove AC <<<<<<=========" + this.getClass().toString());
		Logger.i("AbstractBaseActivity", "ac list size is:::" + GoBack.activityList.size());
		System.gc();
		if (logoutDialog != null) {
			logoutDialog.dismiss();
			logoutDialog = null;
		}

		// PadMainActivity skips this call. For other activities, a second unregister after onPause
		// fails inside unregisterReceiver, and unRegisterPMReceiver swallows the error.
		if (!(this instanceof PadMainActivity)) {
			unRegisterPMReceiver();
		}
		super.onDestroy();
	}

	/** 进度条 */
	public void setProgressDialog() {
		// A new dialog is built only when none is showing, so repeated calls do not stack. It
		// cannot be cancelled, so it stays up until closeProgressDialog runs.
		if (mypDialog == null || !mypDialog.isShowing()) {
			mypDialog = new ProgressDialog(this);
			mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mypDialog.setTitle(getStrResoure(R.string.app_name));
			mypDialog.setMessage(getStrResoure(R.string.login_waiting));
			mypDialog.setIndeterminate(false);
			mypDialog.setCancelable(false);
			mypDialog.show();
			processDialogIsShowing = true;
		}
	}

	/**
	 * Same as the no-argument version, but the caller supplies the message text.
	 */
	public void setProgressDialog(String message) {
		if (mypDialog == null || !mypDialog.isShowing()) {
			mypDialog = new ProgressDialog(this);
			mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mypDialog.setTitle(getResources().getString(R.string.app_name));
			mypDialog.setMessage(message);
			mypDialog.setIndeterminate(false);
			mypDialog.setCancelable(false);
			mypDialog.show();
			processDialogIsShowing = true;

		}
	}

	/**
	 * Back handling: pops one child fragment if any exist; otherwise it asks for confirmation
	 * before quitting.
	 */
	public void quitApp() {
		// 先把Frament 关掉

		if (CustomFragmentManger.getChildFragment() > 0) {
			// 按照返回键的时候判断有没有fragment回退
			CustomFragmentManger.popBackFragmentStack();
		} else {
			// 没有fragment可回退时弹出退出确认
			logoutDailog();
		}
	}

	public void logoutDailog() {
		// A new dialog is built on each call. onPause and onDestroy dismiss whichever one is
		// stored in logoutDialog.
		logoutDialog = new AlertDialog.Builder(this).setTitle(R.string.app_name)
				.setMessage(R.string.quit_app)
				.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// 注销时写入统计
						LogEventManager.saveEventBody(AbstractBaseActivity.this,
								PadApplication.mUser.getLoginType());
						new AnalyseAsyncTask(AbstractBaseActivity.this).execute("");

						// Events are saved and the analysis task is started before finish(), so
						// the task begins while the activity still exists.
						finish();

					}

				})
				.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				}).create();

		logoutDialog.show();

	}

	/**
	 * 关闭进度条
	 */
	public boolean closeProgressDialog() {
		// Returns true whenever the flag was set, even if the dialog had already gone away. The
		// flag is cleared first, so a second call returns false.
		boolean closed = false;
		if (processDialogIsShowing) {
			processDialogIsShowing = false;
			if (mypDialog != null && mypDialog.isShowing()) {
				mypDialog.cancel();

			}
			closed = true;
		}
		return closed;
	}

	// 网络失败菜单
	public void failDialog(Context context) {
		// Does nothing once the activity is finishing. The dialog cannot be cancelled, and its OK
		// button clears alertDialog.
		if (!isFinishing()) {
			Builder builder = new AlertDialog.Builder(context);

			builder.setMessage(getStrResoure(R.string.network_connect_error)).setCancelable(false)
					.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							alertDialog = null;
						}
					});

			alertDialog = builder.create();

			alertDialog.show();

		}

	}

	// 网络失败统一响应
	private final Handler failHandler = new Handler(new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (!isFinishing()) {

				NetWorkNtfyManager.getInstance(AbstractBaseActivity.this)
						.sendNotify((String) msg.obj);

			}
			return false;
		}
	});

	/**
	 * 所有网络请求失败统一响应
	 * 
	 * @param message
	 */
	protected final void failProgress(String message) {
		// 先close进度条
		if (closeProgress()) {
			// 错误提示
			if (message == null || message.isEmpty()) {
				// A null or empty message is replaced by the data-empty string resource.
				message = getStrResoure(R.string.data_empty);
			}

			Message msg = new Message();
			msg.obj = message;
			failHandler.sendMessage(msg);
		}
	}

	// 在非Fragment中获得String的方法
	protected String getStrResoure(int resID) {
		return getResources().getString(resID);
	}

	// 在非Fragment中取得数组
	protected String[] getArrayResoure(int resID) {
		return getResources().getStringArray(resID);
	}

	/**
	 * Returns the static reference held by PadMainActivity, whatever activity calls it.
	 */
	public static FragmentActivity getParentActivity() {
		return PadMainActivity.mSelf;
	}

	/**
	 * Subclasses may override this. By default it logs the message and shows the push dialog.
	 */
	protected void onReceivePM(EmPMbean pm, int changeTag) {
		Logger.d("onReceivePM：" + pm.toString() + " number" + changeTag);
		showNotifyDialog(pm, changeTag);
	}

	protected void onReceiveLink() {
		showNotifyDialog();
	}

	protected void registerPMReceiver() {
		Logger.d("registerPMReceiver");
		// A new receiver and a new handler are built on every registration, which happens on every
		// resume. "number" defaults to 1 when the extra is missing.
		pmReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent arg1) {
				EmPMbean pm = (EmPMbean) arg1.getParcelableExtra("pm");
				int number = arg1.getIntExtra("number", 1);
				String type = arg1.getStringExtra("type");
				Log.d(">>>>>>", "receive type:" + type);
				// A null type sends nothing. A push_message with no pm sends a message with what
				// 0, which the handler ignores.
				if (type != null) {
					Message msg = Message.obtain();
					if (type.equals("push_message")) {
						if (pm != null) {
							msg.obj = pm;
							msg.arg1 = number;

							msg.what = TYPE_PM;
						}

					} else if (type.equals("link")) {
						msg.what = TYPE_LINK;
					}
					pmHandler.sendMessage(msg);
				}
			}
		};

		// Bound to the looper of the thread calling registerPMReceiver, the main thread when
		// called from onResume, so the dialogs are built there.
		pmHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case TYPE_PM:
					onReceivePM((EmPMbean) msg.obj, msg.arg1);
					break;
				case TYPE_LINK:
					onReceiveLink();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		IntentFilter intent = new IntentFilter();
		intent.addAction("com.elveza.android.berlin.pm");
		registerReceiver(pmReceiver, intent);
	}

	protected void unRegisterPMReceiver() {
		Logger.d("unRegisterPMReceiver");
		// Errors from unregistering, for example when the receiver is already unregistered, are
		// ignored. pmReceiver is left non-null afterwards.
		if (pmReceiver != null) {
			try {
				unregisterReceiver(pmReceiver);
			} catch (Exception e) {
			}
		}
	}

	private void showNotifyDialog() {
		// Reads a JSON string from shared preferences. A missing PushTitle or PushMsg makes
		// getString throw, which is caught and logged below.
		String jsonTxt = getSharedPreferences("eastmoney", 0).getString(
				"eastmoney_guess_activity", null);
		if (jsonTxt != null) {
			try {
				JSONObject jsonObj = new JSONObject(jsonTxt);
				String pushTitle = jsonObj.getString("PushTitle");
				String pushMsg = jsonObj.getString("PushMsg");
				Log.d(">>>>>>>", "pushtitle:" + pushTitle + ", PushMsg:" + pushMsg);
				if (pushTitle != null && pushMsg != null) {
					if (msgDialog != null && msgDialog.isShowing())
						msgDialog.dismiss();
					// This dialog is not stored in msgDialog, so later push dialogs do not dismiss
					// it.
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(pushTitle);
					builder.setMessage(pushMsg);
					builder.setPositiveButton("确定", null);
					builder.show();
				}

			} catch (Exception e) {
				Logger.d("parse json error");
			}
		}
	}

	/**
	 * Holds the result of the latest stock-name lookup.
	 */
	private String stockname = "";

	/**
	 * Mass messages show the bean's own title and text, and "view" opens the news URL. Stock
	 * messages use the stock name as the title, falling back to the code. Types "2", "3" and "4"
	 * add a title suffix; any other type puts the bean's hour:minute in front of the text.
	 */
	private void showNotifyDialog(final EmPMbean pm, final int number) {
		Logger.v("showNotifyDialog", pm.isMass2() + ">>>>>");
		if (pm.isMass2()) {
			// Only one push dialog is kept: a showing one is dismissed before the new one is
			// built.
			if (msgDialog != null && msgDialog.isShowing())
				msgDialog.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(pm.getMessageText());
			builder.setTitle(pm.getWindowTitle());
			builder.setPositiveButton("查看", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					openMessageFragment(pm.getNewsUrl(), pm.getWindowTitle(), pm.getMessageText());

				}
			});
			builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			builder.setCancelable(false);
			msgDialog = builder.create();
			msgDialog.show();
		}
		else{
			stockname = StockNameQuery.queryNameByCode(AbstractBaseActivity.this,
					String.valueOf(pm.getMarketCode()), pm.getStockCode());
	
			// Falls back to the raw stock code when the name lookup returns null.
			final String wt = stockname == null ? pm.getStockCode() : stockname;

			String title, content;
			if ("2".equals(pm.getType())) {
				title = wt + "--公告";
				content = pm.getMessageText();
			} else if ("3".equals(pm.getType())) {
				title = wt + "--研报";
				content = pm.getMessageText();
			} else if ("4".equals(pm.getType())) {
				title = wt + "--数据";
				content = pm.getMessageText();
			} else {
				content = pm.getHour() + ":" + pm.getMinute() + " " + pm.getMessageText();
				title = wt;
			}

			if (msgDialog != null && msgDialog.isShowing())
				msgDialog.dismiss();

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(content);
			builder.setTitle(title);

			builder.setPositiveButton("查看", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Types 2 to 4 open the message center list when number is above 1, otherwise
					// the single article by its ID. Other types clear the nearby-stock list and
					// open a chart for market name plus code, labelled wt.
					if ("2".equals(pm.getType()) || "3".equals(pm.getType())
							|| "4".equals(pm.getType())) {
						if (number > 1) {
							openMessageCenter();
						} else {
							openGubaArtical(pm.getGubaArticleId());
						}
					} else {
						NearStockManager.clean();
						Stock stock = new Stock(EmOuterXmlManager.getMarketName(
								AbstractBaseActivity.this, pm.getMarketCode())
								+ pm.getStockCode(), wt);

						openChartFragment(stock);
					}
				}
			});
			builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});

			// Not cancellable, so only the two buttons can close it.
			builder.setCancelable(false);
			msgDialog = builder.create();
			msgDialog.show();
		}
	}

	// 打开个股图表
	public void openChartFragment(Stock stock) {
		if (stock != null) {
			// A null stock is ignored. The fragment is opened under the "chart" tag through the
			// support fragment manager.
			CustomFragmentManger.openChartFragment(true, getSupportFragmentManager(), "chart",
					stock);
		}
	}

	public void openMessageCenter() {
		Intent intent = new Intent();
		intent.setClass(this, MessageCenterActivity.class);
		startActivity(intent);
	}

	public void openGubaArtical(String mainPostId) {
		Intent intent = new Intent();
		intent.setClass(this, MessageCenterActivity.class);
		// The message center receives yujing 3 together with the article ID.
		intent.putExtra("yujing", 3);
		intent.putExtra("id", mainPostId);
		startActivity(intent);
	}

	public void openMessageFragment(String url, String channel, String message_text) {
		Intent intent = new Intent();
		intent.setClass(this, MessageCenterActivity.class);
		// The message center receives yujing 2 together with the URL.
		intent.putExtra("yujing", 2);
		intent.putExtra("url", url);
		startActivity(intent);
	}
}

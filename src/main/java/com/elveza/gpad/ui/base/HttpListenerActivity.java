/*
 * Base activity that registers itself as an HTTP listener with the shared EmNetManager, sends
 * requests through it, and passes every response to the subclass's httpCompleted. Registration
 * happens in onCreate and again in onResume, and both onPause and onDestroy call the manager's
 * onPause with this activity. Exceptions thrown by the subclass and network exceptions both end in
 * failProgress with a message string.
 */
package com.elveza.gpad.ui.base;

import android.os.Bundle;

import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.HttpListener;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.mocha.R;

/**
 * 收发网络请求的 Activity: 在 EmNetManager 登记自己, 应答交给子类的 httpCompleted.
 * 应答在网络线程上回调, 子类要改界面时自己转到主线程.
 */
public abstract class HttpListenerActivity extends AbstractBaseActivity implements HttpListener {

	protected EmNetManager emNetManager;
	private LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j("HttpListenerActivity");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 子类在 onCreate 中就会发请求, 所以先登记
		emNetManager = EmNetManager.getInstance();
		emNetManager.addHttpListener(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// onPause 把监听去掉了, 回到前台时重新登记
		emNetManager.addHttpListener(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		emNetManager.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		emNetManager.onPause(this);
		super.onDestroy();
	}

	public void addRequest(RequestInterface request) {
		// Each request is sent with this activity as its listener.
		emNetManager.addRequest(request, false, this);
	}

	@Override
	public boolean acceptResponse(RequestInterface request) {
		// Every response is accepted, so each completed one reaches httpCompleted.
		return true;
	}

	@Override
	public void completed(ResponseInterface resp) {
		try {
			// An exception from the subclass is logged and shown as the data_empty message instead
			// of propagating into the network callback.
			httpCompleted(resp);
		} catch (Exception e) {
			// 界面出错不影响网络流程
			log4j.error(e, e);
			failProgress(getStrResoure(R.string.data_empty));
		}
	}

	@Override
	public void exception(Exception e, HttpHandler handler) {
		// Any network exception is shown as the connection-error message.
		failProgress(getStrResoure(R.string.network_connect_error));
	}

	public abstract void httpCompleted(ResponseInterface resp);
}

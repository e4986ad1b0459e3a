/*
 * Base activity that registers itself with EmNetManager while resumed and passes each completed
 * response to the subclass's httpCompleted. It accepts every request's response and ignores
 * network exceptions. The static helper opens a fragment through EastmoneyBridger without closing
 * the current page, tagging it with the fragment's simple class name.
 */
package com.cynono.android.guba4pad.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.HttpListener;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.berlin.EastmoneyBridger;

/**
 * 股吧 Activity 的基类: 显示期间接收网络应答 (httpCompleted);
 * addFragmentToStack 把股吧的页面 (吧首页、帖子等) 压入主界面的详情栈
 */
public abstract class BaseFragActivity extends FragmentActivity implements HttpListener {

	/**
	 * 在主界面的详情区打开页面, 压在当前页之上 (详情区的页面总能按返回键回到上一页)
	 */
	public static void addFragmentToStack(Fragment fragment, boolean addToBackStack) {
		// addFragment 的第一个参数为 true 时先关闭当前页, 这里不关闭
		EastmoneyBridger.getApi().addFragment(false, null, fragment, fragment.getClass().getSimpleName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume and handed to EmNetManager.onPause on every pause, so
		// responses reach httpCompleted only between the two.
		EmNetManager.getInstance().addHttpListener(this);
	}

	@Override
	protected void onPause() {
		EmNetManager.getInstance().onPause(this);
		super.onPause();
	}

	@Override
	public void completed(ResponseInterface resp) {
		httpCompleted(resp);
	}

	@Override
	public void exception(Exception e, HttpHandler handler) {
	}

	@Override
	public boolean acceptResponse(RequestInterface request) {
		return true;
	}

	public abstract void httpCompleted(ResponseInterface resp);
}

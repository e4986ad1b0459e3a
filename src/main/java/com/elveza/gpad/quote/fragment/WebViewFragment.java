/*
 * Fragment that hosts one WebView and loads whatever address getUrl derives from the fragment
 * arguments, by default the "url" string. Subclasses override getUrl and can call loadUrl again
 * after the arguments change. A progress bar stays visible while progress is below 100. The
 * WebView is destroyed along with the view, after which loadUrl does nothing.
 */
package com.elveza.gpad.quote.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.elveza.android.ui.fragment.AbsFragment;
import com.elveza.gpad.mocha.R;

/**
 * 显示一个网页：参数 "url" 为地址；子类可重写 getUrl 由参数算出地址。
 */
public class WebViewFragment extends AbsFragment {

	protected WebView web;
	private ProgressBar loading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_webview_fragment, container, false);
		web = (WebView) view.findViewById(R.id.webview);
		loading = (ProgressBar) view.findViewById(R.id.webview_progress);
		// Color 0 is fully transparent, so the container shows behind the page.
		web.setBackgroundColor(0);
		WebSettings settings = web.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		// 链接在本 WebView 中打开
		web.setWebViewClient(new WebViewClient());
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				loading.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
				super.onProgressChanged(view, newProgress);
			}
		});
		loadUrl();
		return view;
	}

	/** 按当前参数加载网页 */
	protected void loadUrl() {
		String url = getUrl(getArguments());
		// Skips loading before onCreateView, after onDestroyView (while web is null), and whenever
		// getUrl gives no address.
		if (web != null && url != null) {
			web.loadUrl(url);
		}
	}

	protected String getUrl(Bundle args) {
		return args == null ? null : args.getString("url");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (web != null) {
			// Child views are removed before destroy, and the field is set to null so later
			// loadUrl calls are ignored.
			web.removeAllViews();
			web.destroy();
			web = null;
		}
	}
}

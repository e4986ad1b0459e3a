/*
 * Shows IPO-related web pages in one WebView chosen by seven radio tabs. Tab i uses radios[i],
 * event[i] and urls[i], so the three arrays must keep the same length and order. initView sets up
 * the WebView and its progress display, wires the buttons, then performs a click on the first tab.
 * onClick finds the tab index, logs its event, loads its URL unless that page is already shown,
 * and keeps exactly one button checked.
 */
package com.elveza.gpad.mocha.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elveza.android.analyse.LogEvent;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.gpad.mocha.R;

public class XGIPOFragment extends HttpListenerFragment implements View.OnClickListener {
	private ProgressBar progressBar;
	private TextView tv_progress;
	private WebView web;
	private final int[] radios = { R.id.btn_xgipo_xgsg, R.id.btn_xgipo_xgrl,
			R.id.btn_xgipo_xgsh, R.id.btn_xgipo_dxsyl, R.id.btn_xgipo_sfsbqy,
			R.id.btn_xgipo_zf, R.id.btn_xgipo_pg };
	private final String[] event = { "ipo.tab.shengou", "ipo.tab.rili",
			"ipo.tab.shanghui", "ipo.tab.daxin", "ipo.tab.shoufa",
			"ipo.tab.zengfa", "ipo.tab.peigu" };
	private String[] urls = {
			"http://data.elveza.com/soft/xg/xg.html",// 新股申购
			"http://data.elveza.com/soft/xg/calendar.html",// 新股日历
			"http://data.elveza.com/soft/xg/xgsh.html",// 新股上会
			"http://data.elveza.com/soft/xg/dxsyl.html",// 打新收益率
			"http://data.elveza.com/soft/xg/sbqy.html",// 申报企业
			"http://data.elveza.com/soft/zrz/zengfa.aspx",// 增发股
			"http://data.elveza.com/soft/zrz/peigu.html" };// 配股

	private RadioButton[] mRadioButtons;
	/**
	 * Keeps its previous value when the clicked view is not one of the tab buttons.
	 */
	private int indexClicked;
	/**
	 * Starts at 0, the first tab, so the opening click loads the page without rerunning the check
	 * loop.
	 */
	private int indexOldButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_xgipo_layout, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removing children and destroying the WebView after the view is torn down releases its
		// resources.
		web.removeAllViews();
		web.destroy();
	}

	private void initView() {
		progressBar = (ProgressBar) this.getView().findViewById(
				R.id.progressbar);
		tv_progress = (TextView) this.getView().findViewById(R.id.tv_progress);
		web = (WebView) this.getView().findViewById(R.id.xgipo_web);
		// 0 is fully transparent in ARGB, so the layout behind shows through.
		web.setBackgroundColor(0); // 设置webview背景
		WebSettings webSettings = web.getSettings();

		webSettings.setUseWideViewPort(true);
		// 使webview的js生效
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		// 扩大比例的缩放
		webSettings.setLoadWithOverviewMode(true);
		// 设置是否支持缩放
		webSettings.setSupportZoom(true);
		// 设置内置的缩放控件。若为false，则该WebView不可缩放
		webSettings.setBuiltInZoomControls(true);
		// A default WebViewClient keeps link navigation inside this WebView instead of handing it
		// to a browser.
		web.setWebViewClient(new WebViewClient());
		// Loading 进度
		web.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Updates the bar and percentage text; at 100 it hides both and reveals the page.
				progressBar.setProgress(newProgress);
				tv_progress.setText("正在加载 " + newProgress + " %"); // 将进度值随着加载进度一起变化
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
					tv_progress.setVisibility(View.GONE);
					web.setVisibility(View.VISIBLE);
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

		});

		mRadioButtons = new RadioButton[radios.length];
		for (int i = 0; i < mRadioButtons.length; i++) {
			mRadioButtons[i] = (RadioButton) this.getView().findViewById(
					radios[i]);
			mRadioButtons[i].setOnClickListener(this);
		}
		// The synthetic click runs onClick, which loads the first URL.
		mRadioButtons[0].performClick();
	}

	private void LoadWebUrl(int index) {
		LogEvent.w(mActivity, event[index]);
		// getUrl returns null before anything has loaded, which marks the first click.
		if (web.getUrl() == null) { // 首次加载click
			startProgress(); // 首次出进度条
			web.loadUrl(urls[index]);
		} else { // 非首次加载click
			// Reloads only when the shown URL differs from the tab's URL; if the user followed a
			// link inside the page, a tap on the same tab reloads it.
			if (!web.getUrl().equals(urls[index])) { // 当前点击条目与已经加载的条目不同
				progressBar.setVisibility(View.VISIBLE);
				tv_progress.setVisibility(View.VISIBLE);
				web.setVisibility(View.GONE);
				startProgress();
				web.loadUrl(urls[index]);
			}
		}
	}

	@Override
	public void httpCompleted(ResponseInterface resp) {

	}

	@Override
	public void onClick(View v) {
		// Finds the tapped button's index by identity among the tab buttons.
		for (int i = 0; i < radios.length; i++) {
			if (v == mRadioButtons[i]) {
				indexClicked = i;
				break;
			}
		}
		LoadWebUrl(indexClicked);
		// Rechecks the buttons only when the tab changes; a repeat tap still goes through
		// LoadWebUrl.
		if (indexOldButton != indexClicked) { // radionbutton 是否重复点击
			indexOldButton = indexClicked;
			for (int i = 0; i < radios.length; i++) {
				mRadioButtons[i].setChecked((i == indexClicked));
			}
		}
	}

}

/*
 * Shows a remote report list page in a WebView and turns certain link taps into native screens.
 * Taps on quote links open a chart for the code after "code=", and the stock name is looked up in
 * a local stock database when one is available. Taps on non-HTML data-host links open a
 * news-content fragment. onActivityCreated opens the database before the page loads, and
 * onDestroyView releases the WebView and the database.
 */
package com.elveza.gpad.ui.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.elveza.android.berlin.Stock;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.stockquery.StockQueryHelper;
import com.elveza.android.stockquery.StockTableUpdater;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.android.util.log.Logger;
import com.elveza.gpad.mocha.R;

import java.util.Locale;

public class FragmentYJBG extends HttpListenerFragment{
	/**
	 * Static, so the inflated layout is shared across instances; onCreateView detaches it from any
	 * previous parent before inflating again.
	 */
	private static View view;
	private LinearLayout webviewll;
	private SQLiteDatabase database;
	private boolean bDataBaseAvailable=false;
	private WebView webview;
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		// If inflation throws, the exception is swallowed and the previously stored view, or null,
		// is returned.
		try {
			view = inflater.inflate(R.layout.ui_webview, container, false);
		} catch (InflateException e) {
		}
		return view;
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initDatabase();
		
		url = "http://data.example/ipad/reportlist.html";
		initWebView();
	}

	private void initWebView() {
		
		webview = (WebView) getView().findViewById(R.id.webview);
		webview = (WebView) getView().findViewById(R.id.webview);
		webview.setBackgroundColor(0);
		webviewll = (LinearLayout) getView().findViewById(R.id.webviewll);
		
		WebSettings webSetting = webview.getSettings();
		webSetting.setUseWideViewPort(true);
		webSetting.setJavaScriptEnabled(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(true);

		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);

		webview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean bRet = false;

				// Returning true stops the WebView from loading the link itself; all other links
				// return false and load normally.
				if (url.startsWith("http://quote.example")) {
					bRet = true;
					// If "code=" is missing, lastIndexOf gives -1, so the substring starts at
					// index 4 of the URL.
					String tempcode = url.substring(url.lastIndexOf("code=") + 5);
					openChartView(tempcode.toUpperCase(Locale.getDefault()));
				} else if(url.startsWith("http://data.example") && !url.endsWith(".html")){
					bRet = true;
					
					String tempcode = url.substring(url.lastIndexOf("code=") + 5);
					openNewsContentView(tempcode.toUpperCase(Locale.getDefault()));
				}				
				return bRet;
			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
			}

			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return super.shouldOverrideKeyEvent(view, event);
			}

		});
		
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView webview, String title) {
				super.onReceivedTitle(webview, title);
			}
			
		});
	
		Logger.d("url:"+url);
		webview.loadUrl(url);
	}

	@Override
	public void onDestroyView() {
		if(webviewll!=null){
			webviewll.removeAllViews();
		}

		if(webview !=null){
			webview.removeAllViews();
			webview.destroy();
		}
		
		if(database != null){
			database.close();
		}
		super.onDestroyView();
	}

	@Override
	public void httpCompleted(ResponseInterface resp) {
	}
	
	/**
	 * While the stock table is being updated, the backup database is used, and a handler reopens
	 * the database once the update finishes, but only if this fragment's view still exists.
	 */
	private void initDatabase(){
		StockTableUpdater mUpdater = StockTableUpdater.getInstance(getActivity());
		boolean isInUpdate = mUpdater.isInUpdate();
		
		if(!isInUpdate){
			if(database==null||!database.isOpen()){
				database = StockQueryHelper.openDatabase(getActivity());	
			}
			if(database==null||!database.isOpen()){
				database = StockQueryHelper.openDatabaseBackUp(getActivity());
			}
			
		}else{
			
			mUpdater.setOnFinishUpdateHandler(new Handler(){
				@Override
				public void handleMessage(Message msg) {
					if(getView()!=null){
						if(database!=null){
							database.close();
						}
						initDatabase();
					}
					super.handleMessage(msg);
				}
			});
			if(database==null||!database.isOpen()){
				database = StockQueryHelper.openDatabaseBackUp(getActivity());
			}
		}

		if(database!=null&&database.isOpen()){
			bDataBaseAvailable = true;
		}else{
			bDataBaseAvailable = false;
		}
	}
	
	public void openChartView(String stockNum){
		String name="";
		// Without an open database the chart is opened with an empty name.
		if(database!=null&&bDataBaseAvailable){
		name = StockQueryHelper.queryStockName(database, stockNum);
		}
		Stock mStock = new Stock(stockNum, name);
		if(mStock!=null)
		{
			CustomFragmentManger.openChartFragment(true,getFragmentManager(), "chart", mStock);
		}
	}
	public void openNewsContentView(String stockNum){
		String[] articleArr = { stockNum };
		Bundle mBundle = new Bundle();
		mBundle.putStringArray("articleArr", articleArr);

		mBundle.putInt("state", -4);
		CustomFragmentManger.addFragment(false, null, FragmentNewsContent.newInstace(mBundle), "news");
	}
}

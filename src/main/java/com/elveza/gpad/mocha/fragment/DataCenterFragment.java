/*
 * Shows a row of tabs above a WebView, where tab i logs event[i] and loads urls[i], covering the
 * page with a progress label until it reaches 100. Links the page tries to open are checked
 * against fixed prefixes: quote links open a chart fragment, and report links open a news content
 * fragment, each with a stock or article code taken from the URL. A stock database is opened
 * before the views are built so that chart links can look up a stock name. If the stock table is
 * being updated, a backup copy is used and initDatabase is re-run when the updater posts to its
 * finish handler.
 */
package com.elveza.gpad.mocha.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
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
import com.elveza.android.berlin.Stock;
import com.elveza.android.util.log.Logger;
import com.elveza.android.stockquery.StockQueryHelper;
import com.elveza.android.stockquery.StockTableUpdater;
import com.elveza.android.ui.fragment.AbsFragment;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.android.util.URLConfigration;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.fragment.FragmentNewsContent;

import java.util.Locale;

public class DataCenterFragment extends AbsFragment implements View.OnClickListener {

	/**
	 * Created in initView and torn down in onDestroy with removeAllViews followed by destroy.
	 */
	private WebView web;
	private ProgressBar progressBar;
	private TextView tv_progress;

	/**
	 * Set only by initDatabase; bDataBaseAvailable records whether it was open when initDatabase
	 * last finished, and openChartView checks both.
	 */
	private SQLiteDatabase database;
	private boolean bDataBaseAvailable = false;
	/**
	 * Starts at 0, the same index initView clicks first, so that first click skips the re-checking
	 * loop in onClick.
	 */
	private int indexOldButton;
	private int indexClicked;

	private RadioButton[] mRadioButtons;
	/**
	 * radios, event and urls are index-aligned: the button at radios[i] logs event[i] and loads
	 * urls[i], so all three need the same order and urls needs at least 13 entries.
	 */
	private final int radios[] =
		{ R.id.datacenter_yjbg,
			R.id.btn_datacenter_lhbd,
			R.id.btn_datacenter_xwjk,
			R.id.btn_datacenter_rjrq,
			R.id.btn_datacenter_qzlh,
			R.id.btn_datacenter_ggcg,
			R.id.btn_datacenter_dzjy,
			R.id.btn_datacenter_jjyl,
			R.id.btn_datacenter_ahbj,
			R.id.btn_datacenter_jjgz,
			R.id.btn_datacenter_jjjz, R.id.datacenter_xzxd, R.id.datacenter_jjsj };
	private final String event [] =
		{ "shuju.tab.yjbg",
			"shuju.tab.lhbd",
			"shuju.tab.xwjk",
			"shuju.tab.rzrq",
			"shuju.tab.qzlh",
			"shuju.tab.ggcg",
			"shuju.tab.dzjy",
			"shuju.tab.jjyl",
			"shuju.tab.ahbj",
			"shuju.tab.jjgz",
			"shuju.tab.jjjz", "shuju.tab.xzxd", "shuju.tab.jjsj" };

	private String[] urls = URLConfigration.DATA_CENTER_URL;

	public DataCenterFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.ui_datacenter_layout, null);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The database is opened first, then initView wires the tabs and ends by clicking tab 0,
		// which loads its page.
		initDatabase();

		initView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		web.removeAllViews();
		web.destroy();
	}

	/**
	 * 初始化界面组件
	 */
	private void initView() {

		web = (WebView) getView().findViewById(R.id.datacenter_web);
		progressBar = (ProgressBar) getView().findViewById(R.id.progressbar);
		tv_progress = (TextView) getView().findViewById(R.id.tv_progress);
		WebSettings webSettings = web.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);

		web.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the URL itself; false lets it
				// navigate as usual.
				boolean consumed = false;
				Logger.d("url:" + url);
				if (url.startsWith("http://quote.stockdata.example")) {
					// Takes the text after the last "code=", so "...?code=sh600000" becomes
					// "SH600000"; if "code=" is absent, lastIndexOf gives -1 and the substring
					// starts at index 4.
					String num = url.substring(url.lastIndexOf("code=") + 5);
					consumed = true;
					openChartView(num.toUpperCase(Locale.getDefault()));
				} else if (url.startsWith("http://data.stockdata.example/report") && !url.endsWith(".html")) {
					String num = url.substring(url.lastIndexOf("code=") + 5);
					consumed = true;
					openNewsContentView(num.toUpperCase(Locale.getDefault()));

				} else if (url.startsWith("http://data.stockdata.example/report") && url.endsWith(".html")) {
					// Strips the prefix and ".html", so ".../report/ab12.html" yields "AB12";
					// replace removes every occurrence of each piece, not just the ends.
					String num = url.replace("http://data.stockdata.example/report/", "");
					num = num.replace(".html", "");
					consumed = true;
					openNewsContentView(num.toUpperCase(Locale.getDefault()));

				}
				return consumed;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
			}

			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return super.shouldOverrideKeyEvent(view, event);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});

		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the progress views are hidden and the WebView is shown, undoing what
				// LoadWebUrl hid when switching tabs.
				progressBar.setProgress(newProgress);
				tv_progress.setText("正在加载 " + newProgress + " %");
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
			mRadioButtons[i] = (RadioButton) getView().findViewById(radios[i]);
			mRadioButtons[i].setOnClickListener(this);
		}
		// performClick checks tab 0 and runs onClick, which loads the first URL.
		mRadioButtons[0].performClick();

	}

	/**
	 * Logs the tab event on every call but loads only when nothing is loaded yet or the current
	 * URL differs from urls[index]; clicking the tab already shown reloads nothing. Visibility is
	 * changed only when replacing an existing page.
	 */
	private void LoadWebUrl(int index) {
		LogEvent.w(mActivity, event[index]);
		if (web.getUrl() == null) {
			startProgress();
			web.loadUrl(urls[index]);

		} else if (!web.getUrl().equals(urls[index])) {
			startProgress();
			tv_progress.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			web.setVisibility(View.GONE);
			web.loadUrl(urls[index]);
		}
	}

	@Override
public void onClick(View v) {
		// If v matches no button, indexClicked keeps its previous value and that tab's URL is
		// used.
		for (int i = 0; i < radios.length; i++) {
			if (v == mRadioButtons[i]) {
				indexClicked = i;
				break;
			}
		}

		LoadWebUrl(indexClicked);
		// Explicitly checks only the clicked button and unchecks all others, so a single tab stays
		// selected.
		if (indexOldButton != indexClicked) {
			indexOldButton = indexClicked;
			for (int i = 0; i < radios.length; i++) {
				mRadioButtons[i].setChecked(i == indexClicked ? true : false);
			}
		}
}

	/**
	 * 初始化股票库
	 */
	private void initDatabase() {
		StockTableUpdater updater = StockTableUpdater.getInstance(mActivity);
		boolean isInUpdate = updater.isInUpdate();
		// With no update running, the primary database is tried first and the backup only if the
		// primary did not open.
		if (!isInUpdate) {
			if (database == null || !database.isOpen()) {
				database = StockQueryHelper.openDatabase(mActivity);
			}

			if (database == null || !database.isOpen()) {
				database = StockQueryHelper.openDatabaseBackUp(mActivity);
			}
		} else {
			// The handler is bound to the looper of the calling thread; on the finish message
			// initDatabase runs again, but an already-open backup is kept because the open calls
			// run only when the database is null or closed.
			updater.setOnFinishUpdateHandler(new Handler() {

				@Override
				public void handleMessage(Message msg) {
					initDatabase();
					super.handleMessage(msg);
				}

			});

			if (database == null || !database.isOpen()) {
				database = StockQueryHelper.openDatabaseBackUp(mActivity);
			}

		}

		// bDataBaseAvailable ends up true only when some database is open at this point.
		if (database != null && database.isOpen()) {
			bDataBaseAvailable = true;
		} else {
			bDataBaseAvailable = false;
		}
	}

	/**
	 * Looks up the name for the code; the name stays empty when no database is available, and the
	 * chart fragment is still opened with tag "chart".
	 */
	public void openChartView(String stockNum) {
		String stockName = "";
		if (database != null && bDataBaseAvailable) {
			stockName = StockQueryHelper.queryStockName(database, stockNum);
		}
		Stock mStock = new Stock(stockNum, stockName);
		if (mStock != null) {
			CustomFragmentManger.openChartFragment(true, getFragmentManager(), "chart", mStock);
		}
	}

	/**
	 * 开启新闻资讯内容
	 */
	public void openNewsContentView(String stockNum) {
		// The code goes in as a one-element article array; the fragment is added under tag "news"
		// with a fixed label and state -4.
		String[] articleArr = { stockNum };
		Bundle b = new Bundle();
		b.putString("label", "研究报告");
		b.putStringArray("articleArr", articleArr);
		b.putInt("state", -4);
		CustomFragmentManger.addFragment(false, null, FragmentNewsContent.newInstace(b), "news");
	}

}

/*
 * Shows one security's detail screen: a quote bar at the top, a chart area switched between
 * minute, five-day, K-line, trade-detail, F9 and F10 child fragments, a market-specific quote pane
 * on the right, and a lower pane with a guba post list or news, announcement and report lists
 * fetched over HTTP and cached per stock. init() rebuilds the whole screen from mStock, mCurrent
 * and iPressedIndex; refresh and previous/next stock navigation run it again. Four radio rows
 * share one listener and are told apart by tag ranges 0–5, 100–105, 200–204 and 300–304. From
 * onResume to onPause a background loop asks the visible minute chart and the right pane to
 * re-request data roughly every ten seconds, on the UI thread. Layout heights come from dimension
 * resources, and some are computed once into static fields when the class loads.
 */
package com.elveza.gpad.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.Drawer;

import com.elveza.android.bean.info.LMInfo;
import com.elveza.android.berlin.Stock;
import com.elveza.android.data.DatabaseHelper;
import com.elveza.android.global.NearStockManager;
import com.elveza.android.network.bean.NewsPacakge21;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NewInfoRequest;
import com.elveza.android.network.http.NewInfoResponse;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.manager.HttpManager;
import com.elveza.android.network.pm.xmpp.bean.EmPMbean;
import com.elveza.android.pm.NotificationStorage;
import com.elveza.android.stockdetail.view.controller.MinuteFiveFragment;
import com.elveza.android.stockdetail.view.controller.MinuteFragment;
import com.elveza.android.stockdetail.view.controller.StockDetailFragment;
import com.elveza.android.stockquery.StockQueryHelper;
import com.elveza.android.stocksync.manager.AddorDelDialog;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.android.util.Cacher;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.android.util.Utils;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.messagecenter.MessageCenterActivity;
import com.elveza.gpad.mocha.ChartFullScreenActivity;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.adapter.StockAdapter;
import com.elveza.gpad.quote.fragment.F10Fragment;
import com.elveza.gpad.quote.fragment.F9Fragment;
import com.elveza.gpad.quote.fragment.FTSVolumnFragment;
import com.elveza.gpad.quote.fragment.KLineFragment;
import com.elveza.gpad.quote.fragment.TSVolumnFragment;
import com.elveza.gpad.quote.fragment.TSVolumnGNQHFragment;
import com.elveza.gpad.ui.CustomChartViewScrollView;
import com.elveza.gpad.ui.IndexBar;
import com.elveza.gpad.ui.base.AbstractBaseActivity;
import com.cynono.android.guba.model.GubaArticle;
import com.cynono.android.guba4pad.activity.FragGubaProjPostActivity;
import com.cynono.android.guba4pad.util.GubaDataListInstance;
import com.cynono.android.list.GubaListAdapter;
import com.cynono.android.ui.pullToRefreshListView.GetMoreDataCallBack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for every radio row and button it sets up. The inherited HTTP base supplies
 * addRequest and closeProgress, and routes replies through acceptResponse, httpCompleted and
 * exception, which are overridden below for the bottom list requests.
 */
public class FragmentChart extends HttpListenerFragment implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener,IndexBar.OnIndexClickListener {

	/** Log4j相关 */
	private static LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j("FragmentChart");
	
	/**
	 * Kept from onAttach because network and guba callbacks use it for runOnUiThread and as a
	 * Context even when they fire off the UI thread.
	 */
	private Activity activity;
	/**
	 * Child chart fragments. Each open method first re-reads its field from the child
	 * FragmentManager by tag, so the field follows what the manager holds rather than what was
	 * last created.
	 */
	private MinuteFragment minuteFragment = null;
	private MinuteFiveFragment minuteFiveFragment = null;
	private KLineFragment klineFragment = null;
	private F9Fragment f9Fragment = null;
	private F10Fragment f10Fragment = null;
	private TSVolumnFragment cjmxFragment = null;
	private TSVolumnGNQHFragment gnqhCjmxFragment = null;
	/**
	 * Built by initKlineDialog on every init; shown from the top row's sixth button, both through
	 * onCheckedChanged and through the tag-105 branch of onClick.
	 */
	private AlertDialog klineAlertDialog;
	private RelativeLayout relativeLayout;

	/**
	 * Public and static, so all instances share it. getConstants sets it once at class load;
	 * initBottomView then overwrites it with the chart container height for the current tab.
	 */
	public static int FRAGMENT_HEIGHT;
	/**
	 * Minimum height of the guba layout and the list height used when the shown list is empty;
	 * computed once at class load.
	 */
	private static int MIN_LIST_HEIGHT;
	private static int CONTENT_HEIGHT;

	private TextView nowpricetxt, zdtxt, zdftxt,stockcodetxt,stocknametxt, tvHugangtong;

	private TextView txtPre, txtNext;

	private Button openjjBtn,topBtn,fullScreenBtn,addOrDelBtn,gubaBtn,gubaBtn2,btnalarm;

	private Stock mStock;
	/**
	 * Label of addOrDelBtn. It is chosen by whether the app's own stock list already holds the
	 * stock, by the AddorDelDialog result, or by the text carried in the broadcast handled by
	 * receiver.
	 */
	private static final String TEXT_ADD_SELF = "加自选";
	private static final String TEXT_DEL_SELF = "删自选";

	private CustomChartViewScrollView scrollView;

	/**
	 * Parallel to the id arrays below. A button's position in its array equals its tag minus the
	 * row's base of 0, 100, 200 or 300.
	 */
	private RadioButton[] mRadioButtons, mTopRadioButtons,
			mBottomRadioButtons,mBottomRadioButtons2;
	/**
	 * Main tab row; the position is the mCurrent value: 0 minute, 1 five-day, 2 K-line, 3 trade
	 * detail, 4 F10, 5 F9, as dispatched by openFragment.
	 */
	private static final int[] radio = new int[] { R.id.btn_tick,
			R.id.btn_fivetick, R.id.btn_kline, R.id.btn_cjmx, R.id.btn_f10,
			R.id.btn_f9 };
	/**
	 * Top chart row; the position is iFragmentIndex. Positions 0 and 1 mirror main tabs 0 and 1,
	 * positions 2 to 4 select main tab 2 with K-line cycles 7, 8 and 9, and position 5 opens the
	 * cycle dialog.
	 */
	private static final int[] radioTop = new int[] { R.id.btn_ticktop,
			R.id.btn_fiveday, R.id.btn_dayk, R.id.btn_weekk, R.id.btn_monthk,
			R.id.btn_minutek };

	/**
	 * Lower pane row; the position is iPressedIndex and matches the INDEX_ constants, which the
	 * list code also uses as iCurrentIndex.
	 */
	private static final int[] radioBottom = new int[] { R.id.btn_guba,
			R.id.btn_liandong, R.id.btn_news, R.id.btn_gonggao,
			R.id.btn_yanbao };

	/**
	 * Second copy of the lower row, kept in step with the first by onCheckedChanged so both show
	 * the same selection.
	 */
	private static final int[] radioBottom2 = new int[] { R.id.btn_guba2,
		R.id.btn_liandong2, R.id.btn_news2, R.id.btn_gonggao2,
		R.id.btn_yanbao2 };

	/**
	 * Used only through getString as child fragment tags. openCjmxFragment looks up entry 5,
	 * openF9Fragment entry 3, openF10Fragment entry 4 and openKlineFragment entry 2, so any change
	 * must keep each tag distinct and used consistently by its open method.
	 */
	private int[] mTextviewArray = { R.string.quote_tick, R.string.quote_fivetick,
			R.string.quote_kline, R.string.quote_cjmx, R.string.quote_f9,
			R.string.quote_f10 };
	
	private FrameLayout mLiandongLayout;

	/**
	 * Main tab index from 0 to 5. It is an instance field that init does not reset except for
	 * market types other than 0, so refresh and previous/next keep the chosen tab.
	 */
	private int mCurrent = 0;
	
	/**
	 * Static, so isNoBottom, getHeight and every instance see the value last set by any init; it
	 * keeps the previous stock's value if mStock is null.
	 */
	private static int marketType = 0;

	public GubaDataListInstance mGuba;
	private LinearLayout mGubaLayout;
	private RelativeLayout bottoml,bottoml2;
	private static int DIVIDER_HEIGHT;
	private static int LANDMINE_ITEM_HEIGHT;
	private static int GUBA_ITEM_HEIGHT;
	
	public static final String KEY_STOCK="stock";
	public static final String KEY_DATA="data";
	public static final String KEY_INDEX="index";
	public static final String KEY_LIST="list";
	public static final String KEY_STOCK_COUNT="count";
	private int STOCK_COUNT;
	public static final String KEY_KLINE="FromDDEList";
	public static final String KEY_ZIJIN="FromMoneyFlowList";
	private static final String PUBLIC_GUBA="gssz";
	
	public static final String KEY_GUBA="GubaNewMain";

	/**
	 * Page size sent with every news, announcement and report request. A returned page shorter
	 * than this marks that list as finished, which hides the "more" footer.
	 */
	public static final int REQUEST_COUNT = 20;

	public static final int INDEX_GUBA = 0;
	public static final int INDEX_LIANDONG = 1;
	public static final int INDEX_NEWS = 2;
	public static final int INDEX_GONGGAO = 3;
	public static final int INDEX_YANBAO = 4;
	/**
	 * Passed to showText to show the retry message for a guba load that threw; tapping it reloads
	 * through onGubaClicked.
	 */
	public static final int INDEX_GUBA_ERROR = 7;
	
	//底部正文页面更新
	private ArrayList<Map<String, Object>> mGubaDataList = new ArrayList<Map<String, Object>>();
	/**
	 * These lists are handed by reference to StockAdapter in initBottomView, so they are only ever
	 * changed in place with clear, addAll or remove; assigning a new list would leave the adapter
	 * showing the old one.
	 */
	private ArrayList<Map<String, Object>> mNewsDataList = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> mGonggaoDataList = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> mYanbaoDataList = new ArrayList<Map<String, Object>>();
	//是否重置分页
	private boolean bReset = true;
	/**
	 * One "no more pages" flag per list, read by isEnd for the current list to choose between the
	 * more button and a hidden footer.
	 */
	private boolean bIsGubaEnd = false, bIsNewsEnd = false,
			bIsGonggaoEnd = false, bIsYanbaoEnd = false;
	/**
	 * Which list the adapter renders; set only by refreshList and read by the adapter through
	 * getIndex, getItemCount, isEnd and the item click handler.
	 */
	private int iCurrentIndex = 1;
	private ListView mListView;
	private StockAdapter mAdapter;
	private TextView mMoreButton;
	private TextView mText;
	private ProgressBar mProgressBar;
	/**
	 * The latest news, announcement or report request. acceptResponse drops any reply to an older
	 * one, so a quick tab switch cannot fill a list with another tab's page.
	 */
	private RequestInterface mLastReuqest;
	private final int TYPE_NEWS = 0;
	private final int TYPE_GONGGAO = 1;
	private final int TYPE_YANBAO = 2;
	private int iDefaultIndex = 0;

	private boolean bDataBaseAvailable = false;
	private SQLiteDatabase mDatabase;
	private DatabaseHelper mDatabaseHelper;
	/**
	 * Info codes already opened, reloaded from DatabaseHelper before each list response so the
	 * adapter's isClicked can mark read items.
	 */
	private String[] mClickedCode;

	/**
	 * Selected top-row position; it picks the K-line cycle in openFragment and is passed to the
	 * full-screen activity.
	 */
	private int iFragmentIndex = 0;
	private boolean bFirstRun = true;
	private boolean bAutoScroll = false;

	/**
	 * Stores the first page of each list per stock and type. onIndexClicked reads it,
	 * onGetLandmineResponse writes it, and onDestroyView closes it.
	 */
	private Cacher mCacher;
	/**
	 * Only replaces mStock; the screen changes only on a later init.
	 */
	public void setUIArguments(Bundle bundle) {
		mStock = (Stock) bundle.getSerializable(KEY_STOCK);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		// The arguments must carry a Stock under KEY_STOCK: init and the quote bar dereference
		// mStock without null checks.
		mStock = (Stock) args.getSerializable(KEY_STOCK);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_chartview_fragment, container, false);
		 // getReceiver registers the self-stock broadcast receiver only when the inherited
		 // mActivity is already set at this point.
		 relativeLayout = (RelativeLayout) view.findViewById(R.id.bottoml2);
        getReceiver();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Registered on the application context, so it must be unregistered in onDestroyView.
		registerFreshReceiver();
		
		mDatabaseHelper = new DatabaseHelper(this.activity);
		mCacher = new Cacher(this.activity);

		// init reads views through getView(), which exists only after onCreateView, so it runs
		// here rather than in onCreate.
		init();
		
		
		/**
		 * 解析pm推送过来的通知
		 */
		new Thread(){
			@Override
			public void run() {
				// Reads any stored push notice for this stock off the UI thread; the bean, or
				// null, goes to showNotifyHandler, which shows or hides the notice bar on the UI
				// thread.
				EmPMbean bean = NotificationStorage.getEMPMBean(mStock.getStockNum(),activity);
				Message message = new Message();
				message.obj = bean;
				showNotifyHandler.sendMessage(message);
			}
		}.start();
		
		
	}

	/**
	 * 初始化界面之前的数据对象
	 * */
	private void init() {
		
		// For market types other than 0, tabs 3 to 5 are reset to 0: for example leaving F10
		// (mCurrent 4) for a stock of market type 1 lands on the minute chart.
		if (mStock != null) {
			marketType = mStock.getMarketType();
		}
		if (marketType != 0 ) {
			if (mCurrent > 2)
				mCurrent = 0;
		}
		
		// Forcing the top index to the main tab resets a chosen cycle: on weekly K-line (mCurrent
		// 2, iFragmentIndex 3) a refresh sets iFragmentIndex to 2, and openFragment(2) then opens
		// cycle 7.
		if (mCurrent != iFragmentIndex) {
			iFragmentIndex = mCurrent;
		}

		// 顶部行情条
		initQuotebarView();

		// 正文页面内容
		initBottomView();

		// 底部按钮
		initRadios();
		// RadioButton.toggle only checks an unchecked button, so this fires onCheckedChanged,
		// which opens the chart, only when the tab changes; the refresh and previous/next paths
		// call openFragment themselves for that reason.
		initMode(mCurrent);
		
		// 顶部二级菜单
		initTopRadios();
		// The top-row handler acts only while mCurrent is below 3, so on tabs 3 to 5 this toggle
		// just marks the button.
		initTopMode(iFragmentIndex);
		
		//默认显示正文
		if (mCurrent < 3) {
			initBottomView(View.VISIBLE);
		} else {
			initBottomView(View.GONE);
		}

		// The second row is built first because the first row's handler writes into
		// mBottomRadioButtons2 without a null check. Toggling the first row then fires
		// onCheckedChanged, which switches the pane and sends the first list request for
		// iPressedIndex.
		if (!isNoBottom() && mCurrent < 3) {
			// 底部链接栏 1 (个股吧、动态、信息地雷等)
			initBottomRadios2();
			initBottomMode2(iPressedIndex);
			// 底部链接栏 2 (个股吧、动态、信息地雷等)
			initBottomRadios();
			initBottomMode(iPressedIndex);
		} else {
			hideBottomRadios();
		}
		
		// K线天数周期选择
		initKlineDialog();

		Bundle mBundle = new Bundle();
		mBundle.putSerializable(KEY_STOCK, mStock);

		// US stocks and A shares always get their quote pane (A shares may be on tabs 3 to 5 here,
		// and the pane shows again on tabs 0 to 2). Other markets get their own pane on tabs 0 to
		// 2, and everything else falls to QQGroupFragment.
		if (mStock.isUSA()) {
			USABaojiaFragment mFragment1 = new USABaojiaFragment();
			mFragment1.setArguments(mBundle);
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.replace(R.id.rightml, mFragment1).commit();

		} else if (marketType == 0) {
			openjjBtn.setVisibility(View.VISIBLE);
			BaojiaGroupFragment mFragment1 = new BaojiaGroupFragment();
			mFragment1.setArguments(mBundle);

			FragmentTransaction transaction = getChildFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.rightml, mFragment1).commit();

		} else if (marketType == 4 && mCurrent < 3) {
			openjjBtn.setVisibility(View.INVISIBLE);

			BkZhishuGroupFragment mFragment1 = new BkZhishuGroupFragment();
			mFragment1.setArguments(mBundle);

			FragmentTransaction transaction = getChildFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.rightml, mFragment1).commit();

		} else if (marketType == 1 && mCurrent < 3) {
			openjjBtn.setVisibility(View.INVISIBLE);

			ZhishuGroupFragment mFragment1 = new ZhishuGroupFragment();
			mFragment1.setArguments(mBundle);

			FragmentTransaction transaction = getChildFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.rightml, mFragment1).commit();

		} else if (marketType == 2 && mCurrent < 3) {
			openjjBtn.setVisibility(View.INVISIBLE);

			FTSVolumnFragment mFragment1 = new FTSVolumnFragment();
			mFragment1.setArguments(mBundle);

			FragmentTransaction transaction = getChildFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.rightml, mFragment1).commit();

		} else if (marketType == 5 && mCurrent < 3) {
			openjjBtn.setVisibility(View.INVISIBLE);

			HKBaojiaFragment mFragment1 = new HKBaojiaFragment();
			mFragment1.setArguments(mBundle);

			FragmentTransaction transaction = getChildFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.rightml, mFragment1).commit();

		} else if (marketType == 3 && mCurrent < 3) {
			openjjBtn.setVisibility(View.INVISIBLE);

			GlobalBaojiaFragment mFragment1 = new GlobalBaojiaFragment();
			mFragment1.setArguments(mBundle);

			FragmentTransaction transaction = getChildFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.rightml, mFragment1).commit();

		} else {
			if (marketType == 10 && mCurrent >= 3) {
			}

			openjjBtn.setVisibility(View.INVISIBLE);
			
			QQGroupFragment mFragment1 = new QQGroupFragment();
			mFragment1.setArguments(mBundle);

			FragmentTransaction transaction = getChildFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.rightml, mFragment1).commit();
		}
		

	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.d("FragmentChart:onPause");
		// Paired with startAutoSend in onResume, so periodic requests stop while the fragment is
		// not in the foreground.
		stopAutoSend();
	}


	@Override
	public void onDestroyView() {
		// The database, cache, helper and guba instance are closed and their fields nulled;
		// getClickedArticles recreates the helper if a late response still arrives.
		if (mDatabase != null) {
			mDatabase.close();
			mDatabase = null;
		}
		if (null != mCacher) {
			mCacher.close();
			mCacher=null;
		}
		if (mDatabaseHelper != null) {
			mDatabaseHelper.close();
			mDatabaseHelper = null;
		}
		if (mGuba != null) {
			mGuba.clearData();
			mGuba = null;
		}
		if (receiver!=null) {
			mActivity.unregisterReceiver(receiver);
		}
		if (mRefreshCastReceiver != null) {
			PadApplication.getMyApp().unregisterReceiver(mRefreshCastReceiver);
			mRefreshCastReceiver = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();

		// An article that FragGubaProjPostActivity holds is inserted at the top of the guba list
		// on return, without a reload.
		GubaArticle mGubaArticle = FragGubaProjPostActivity.getArticle();
		if (mGubaArticle != null) {
			sendDataForRefresh(mGubaArticle);
		}
		// A new thread is started on each resume; stopAutoSend ended the previous loop in onPause.
		startAutoSend();
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	/**
	 * Rebuilt on every init, so listeners, tags and visibility are reapplied for the current
	 * stock's market.
	 */
	private void initRadios() {
		mRadioButtons = new RadioButton[radio.length];
		for (int i = 0; i < radio.length; i++) {
			mRadioButtons[i] = (RadioButton) getView().findViewById(radio[i]);
			mRadioButtons[i].setOnCheckedChangeListener(this);
			mRadioButtons[i].setOnClickListener(this);
			mRadioButtons[i].setTag(i);

			// US and isGangGu stocks keep tabs 0, 2 and 4, isGuZhi keeps 0, 2 and 3, market type 0
			// makes every tab but 1 visible, and other markets show 0 and 2 and set 3 to 5
			// INVISIBLE so the row keeps its spacing. Tab 1 is left as the layout set it in the
			// last two cases.
			if (mStock.isUSA() || mStock.isGangGu()) {
				if( i == 0 || i == 2 || i == 4){
					mRadioButtons[i].setVisibility(View.VISIBLE);
				}else{
					mRadioButtons[i].setVisibility(View.GONE);
				}
			} else if (mStock.isGuZhi()) {
				if( i == 0 || i == 2 || i == 3){
					mRadioButtons[i].setVisibility(View.VISIBLE);
				}else{
					mRadioButtons[i].setVisibility(View.GONE);
				}
			}else if (marketType == 0) {
				if (i != 1) {
					mRadioButtons[i].setVisibility(View.VISIBLE);
				}
			} else {
				if (i > 2)
					mRadioButtons[i].setVisibility(View.INVISIBLE);
				else if (i != 1) {
					mRadioButtons[i].setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void initMode(int iMode) {
		mCurrent = iMode;
		// Setting mCurrent before the toggle lets the handler and later init steps see the new tab
		// even when the toggle fires nothing.
		mRadioButtons[iMode].toggle();
	}

	private void initTopRadios() {
		mTopRadioButtons = new RadioButton[radioTop.length];
		for (int i = 0; i < mTopRadioButtons.length; i++) {
			mTopRadioButtons[i] = (RadioButton) getView().findViewById(
					radioTop[i]);
			mTopRadioButtons[i].setOnCheckedChangeListener(this);
			mTopRadioButtons[i].setOnClickListener(this);
			// Top-row tags start at 100 so onCheckedChanged and onClick can tell them from main
			// tabs 0 to 5.
			mTopRadioButtons[i].setTag(100 + i);
		}
	}

	private void initTopMode(int iMode) {
		mTopRadioButtons[iMode].toggle();
	}
	
	private void initBottomRadios() {
		mBottomRadioButtons = new RadioButton[radioBottom.length];

		for (int i = 0; i < mBottomRadioButtons.length; i++) {
			mBottomRadioButtons[i] = (RadioButton) getView().findViewById(
					radioBottom[i]);
			mBottomRadioButtons[i].setOnCheckedChangeListener(this);
			mBottomRadioButtons[i].setOnClickListener(this);
			mBottomRadioButtons[i].setTag(200 + i);

			// For market types 1 and 4 the announcement and report entries are hidden, and a
			// selection of 3 or 4 falls back to the guba entry 0 so no hidden entry stays
			// selected.
			if((marketType == 1 ||marketType == 4)
					&& (i == 3 || i == 4 || i > 5)){
				if(iPressedIndex > 2){
					iPressedIndex = 0;
				}
				mBottomRadioButtons[i].setVisibility(View.INVISIBLE);
			}else{
				mBottomRadioButtons[i].setVisibility(View.VISIBLE);
			}
		}

		// Entry 1 ends GONE for every market type.
		if(marketType == 0){
			mBottomRadioButtons[1].setVisibility(View.GONE);
		}else{
			mBottomRadioButtons[1].setVisibility(View.GONE);
		}
	}

	/**
	 * The toggle fires the 200-range handler, which switches the pane and loads the list for
	 * iMode.
	 */
	private void initBottomMode(int iMode) {
		
		mBottomRadioButtons[iMode].toggle();
		
	}

	private void initBottomRadios2() {
		mBottomRadioButtons2 = new RadioButton[radioBottom2.length];

		for (int i = 0; i < mBottomRadioButtons2.length; i++) {
			mBottomRadioButtons2[i] = (RadioButton) getView().findViewById(
					radioBottom2[i]);
			mBottomRadioButtons2[i].setOnCheckedChangeListener(this);
			mBottomRadioButtons2[i].setOnClickListener(this);
			mBottomRadioButtons2[i].setTag(300 + i);

			if((marketType == 1 ||marketType == 4)
					&& (i == 3 || i == 4 || i > 5)){
				mBottomRadioButtons2[i].setVisibility(View.INVISIBLE);
			}else{
				mBottomRadioButtons2[i].setVisibility(View.VISIBLE);
			}
		}

		if(marketType == 0){
			mBottomRadioButtons2[1].setVisibility(View.GONE);
		}else{
			mBottomRadioButtons2[1].setVisibility(View.GONE);
		}
	}

	private void initBottomMode2(int iMode) {
		mBottomRadioButtons2[iMode].toggle();
	}

	/**
	 * Used for markets without a lower pane and for tabs 3 to 5; hides both rows and both content
	 * views.
	 */
	private void hideBottomRadios() {
		getView().findViewById(R.id.bottoml).setVisibility(View.GONE);
		getView().findViewById(R.id.bottoml2).setVisibility(View.GONE);
		
		hideListView();
		hideGubaView();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttomView, boolean isChecked) {

		// Late callbacks after the view is destroyed are ignored, since the branches below touch
		// views.
		if (getView() == null) {
			return;
		}

		// Tag ranges select the row: below 10 main tabs, 100s top row, 200s first lower row, 300s
		// second lower row.
		int checkId = (Integer) buttomView.getTag();
		if (checkId < 10) {
			for (int i = 0; i < radio.length; i++) {
				if (buttomView == mRadioButtons[i]) {
					if (isChecked) {

						// For a market other than 0 that is not US, isGangGu or isGuZhi, tabs 3 to
						// 5 are refused: checking tab 0 re-enters this handler, which opens the
						// minute chart.
						if (marketType != 0 && i > 2
								&&!mStock.isUSA() && !mStock.isGangGu() && !mStock.isGuZhi()) {
							mCurrent = 0;
							mRadioButtons[0].setChecked(true);
							return;
						} else {
							mCurrent = i;
							mRadioButtons[i].setChecked(true);
							openFragment(i);
							// Tabs 0 and 1 check the same top position. Tab 2 checks the top
							// position of the current cycle, or 2 when iFragmentIndex is below 2;
							// for example iFragmentIndex 4 checks top[4], iFragmentIndex 0 checks
							// top[2]. Re-entry stops because setChecked on a button already in
							// that state fires no callback.
							if (i >= 0 && i < 2) {

								if (mTopRadioButtons != null)
									mTopRadioButtons[i].setChecked(true);
								initBottomView(View.VISIBLE);
							} else if (i == 2) {
								// k线
								if (mTopRadioButtons != null)
									mTopRadioButtons[iFragmentIndex < 2 ? 2
											: iFragmentIndex].setChecked(true);
								initBottomView(View.VISIBLE);
							} else {
								// 成交明细、f10、f9
								initBottomView(View.GONE);
							}
						}
					}
				} else {
					// Clears every other main tab, since the buttons are not in one RadioGroup.
					if (mCurrent != i || isChecked) {
						mRadioButtons[i].setChecked(false);
					}
				}
			}
		} else if (checkId >= 100 && checkId < 200 && mCurrent < 3) {
			for (int i = 0; i < radioTop.length; i++) {
				if (buttomView == mTopRadioButtons[i]) {
					if (isChecked) {
						iFragmentIndex = i;
						mTopRadioButtons[i].setChecked(true);

						// Positions 2 to 4 check main tab 2, which opens the K-line through the
						// main handler only if tab 2 was not already checked; switching between
						// cycles while on tab 2 is done by the 102 to 104 branch in onClick.
						if (i > 1 && i < 5 ) {
							mCurrent = 2;
							mRadioButtons[2].setChecked(true);
							mTopRadioButtons[5]
									.setText(R.string.chart_top_minutek);
							for (int index = 0; index < radio.length; index++) {
								if (mCurrent != index) {
									mRadioButtons[index].setChecked(false);
								}
							}

						} else if (i == 0 || i == 1) { // 分时 五日
							mCurrent = i;
							mRadioButtons[i].setChecked(true);
							mTopRadioButtons[5]
									.setText(R.string.chart_top_minutek);
							for (int index = 0; index < radio.length; index++) {
								if (mCurrent != index) {
									mRadioButtons[index].setChecked(false);
								}
							}
						} else if (i == 5) {
							if (klineAlertDialog != null) {
								klineAlertDialog.show();
							}
						}
					}
				} else {
					if (isChecked)
						mTopRadioButtons[i].setChecked(false);
				}
			}
		} else if (checkId >= 300 && checkId < 400) {
			// The second row only mirrors its choice onto the first row; checking
			// mBottomRadioButtons[i] fires the 200-range branch, which does the loading.
			for (int i = 0; i < radioBottom2.length; i++) {
				if (buttomView == mBottomRadioButtons2[i]) {
					if (isChecked) {
						if(!mBottomRadioButtons2[i].isChecked()){
							mBottomRadioButtons2[i].setChecked(true);
						}
						// Null on the first init, because the second row is built before the
						// first.
						if (!(mBottomRadioButtons == null)) {
							if(!mBottomRadioButtons[i].isChecked()){
								mBottomRadioButtons[i].setChecked(true);
							}
						}
					}
				} else {
					if (isChecked)
						mBottomRadioButtons2[i].setChecked(false);
				}
			}
		} else if (checkId >= 200 && checkId < 300) {
			// First lower row: sync both rows, then record the choice, switch the pane and start
			// loading.
			for (int i = 0; i < radioBottom.length; i++) {
				if (buttomView == mBottomRadioButtons[i]) {
					if (isChecked) {
						
						mBottomRadioButtons[i].setChecked(true);
						mBottomRadioButtons2[i].setChecked(true);

						// changeState must run before onIndexClicked: its refreshList sets
						// iCurrentIndex, which loadCache uses to pick the list to fill from the
						// cache.
						iPressedIndex = i;
						changeState(iPressedIndex);
						onIndexClicked(iPressedIndex,false);
					}
				} else {
					if (isChecked)
						mBottomRadioButtons[i].setChecked(false);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Loads the next page of the shown list; with iPage above 1 the response is appended
		// rather than replacing the list.
		if (v.getId() == R.id.moreButton) {
			iPage = iPage + 1;
			printLog("iPage = " + iPage+">>>iPressedIndex:"+iPressedIndex);
			showBottomProgress();
			sendListRequest(iPressedIndex);
		} else if (v.getId() == R.id.btnselfstock) {
			// Disabled until the dialog's handler reports the new add/delete state, which
			// re-enables it and relabels the button.
			v.setEnabled(false);
			Bundle bundle = new Bundle();
			bundle.putSerializable(KEY_STOCK, mStock);
			bundle.putBoolean("isDialogShow", false);
			new AddorDelDialog(getActivity(), bundle, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Bundle bundle = (Bundle) msg.obj;
					Stock stock = (Stock) bundle.get(KEY_STOCK);
					boolean isAdd = stock.getIsAdd();
					addOrDelBtn.setText(isAdd ? TEXT_DEL_SELF: TEXT_ADD_SELF);
					v.setEnabled(true);
					super.handleMessage(msg);
				}

			});

		} else if (v.getId() == R.id.btnrefresh) {
			// init alone does not reopen the chart when the tab is unchanged, so openFragment is
			// called explicitly, then the list restarts at page 1.
			init();
			openFragment(mCurrent);
			
			if (!isNoBottom()) {
				iPage = 1;
				scrollView.scrollTop();
				sendListRequest(iPressedIndex);
			}

		} else if (v.getId() == R.id.btn_top) {
			scrollView.scrollTop();

		} else if (v.getId() == R.id.openjj) {

			// The tag alternates between 1 and 2 and the label flips with it; minuteFragment
			// switches its own state on each click.
			int open = (Integer) v.getTag();
			if (open == 1) {
				openjjBtn.setText("关闭竞价");
				openjjBtn.setTag(2);
			} else {
				openjjBtn.setText("打开竞价");
				openjjBtn.setTag(1);
			}
			if (minuteFragment != null)
				minuteFragment.switchJJState();

		} else if (v.getId() == R.id.btn_gubafxt || v.getId() == R.id.btn_gubafxt2) {
			Intent mIntent = new Intent(getActivity(),
					FragGubaProjPostActivity.class);
			mIntent.putExtra("intent_type_post", 0);
			mIntent.putExtra("intent_guba_code", mStock.getStockNum());
			mIntent.putExtra("intent_guba_name", mStock.getStockName());
			startActivity(mIntent);
		} else if (v.getId() == R.id.btnclose) {
			CustomFragmentManger.popBackFragmentStack();
		}else if (v.getId() == R.id.txt_pre) {
			// Nothing happens at the first or last stock, where NearStockManager returns null.
			Stock previous = NearStockManager.getPreviousStock();
			if (previous != null) {
				mStock = previous;
				init();
				openFragment(mCurrent);
				if (!isNoBottom()) {
					// Cleared so onGubaClicked builds a new guba list for the new stock's guba id
					// instead of refreshing the previous stock's.
					mGuba=null;
					iPage = 1;
					scrollView.scrollTop();
					sendListRequest(iPressedIndex);
				}
			}
		} else if (v.getId() == R.id.txt_next) {
			Stock next = NearStockManager.getNextStock();
			if (next != null) {
				mStock = next;
				init();
				openFragment(mCurrent);
				if (!isNoBottom()) {
					mGuba=null;
					iPage = 1;
					scrollView.scrollTop();
					sendListRequest(iPressedIndex);
				}
			}
		}
		else if(v.getId() == R.id.btnfullscreen){
			Intent i = new Intent(getActivity(),ChartFullScreenActivity.class);
			i.putExtra(KEY_STOCK, mStock);
			// Full screen has only the top chart row, so it gets the top row's index.
			i.putExtra("current", iFragmentIndex);
			startActivity(i);
		}
		else if(v.getId() == R.id.btnalarm){
			Intent intent =new Intent();
			intent.setClass(getActivity(), MessageCenterActivity.class);
			intent.putExtra("yujing", 1);
			intent.putExtra("name", mStock.getStockName());
			intent.putExtra("num", mStock.getStockNum());
			startActivity(intent);
		}
		else if(v.getId()== R.id.btn_liandong){
			/*
			 * 开启联动分析fragment
			 */
			FragmentActivity activity = AbstractBaseActivity.getParentActivity();
			// The parent activity's manager performs the replace into a container that sits in
			// this fragment's layout.
			FragmentManager fragmentManager = activity.getSupportFragmentManager();			
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();

			FragmentChartLiandong fragment = new FragmentChartLiandong();
			showLiandongView();

			transaction.replace(R.id.fl_liandong_content, fragment);
			transaction.commit();
		}else {
			// Remaining clicks come from views with Integer tags (radio rows); only top-row tags
			// 102 to 105 act here, and every other tag falls through.
			int index = (Integer) v.getTag();
			if (index == 105) {
				// K线周期选择
				if (klineAlertDialog != null) {
					klineAlertDialog.show();
				}
			} else if (index == 102) {
				// 日K
				if (klineFragment != null) {
					// Tags 102, 103 and 104 open cycle 7, 8 or 9, reopening only when the shown
					// K-line has another cycle.
					if (klineFragment.getCycleType() != 7) {
						openKlineFragment((byte) 7);
					}
				} else {
					openKlineFragment((byte) 7);
				}
			} else if (index == 103) {
				if (klineFragment != null) {
					if (klineFragment.getCycleType() != 8) {
						openKlineFragment((byte) 8);
					}
				} else {
					openKlineFragment((byte) 8);
				}
			} else if (index == 104) {
				if (klineFragment != null) {
					if (klineFragment.getCycleType() != 9) {
						openKlineFragment((byte) 9);
					}
				} else {
					openKlineFragment((byte) 9);
				}
			}
		}

	}

	/** 内容切换 */
	private void openFragment(int current) {
		Log.e("======openFragment======", ">>>>>>>>>" + current);

		// Hides the other minute, five-day, K-line and trade-detail views; F9, F10 and the isGuZhi
		// trade detail are not hidden here.
		hideView(current);

		switch (current) {
		case 0:
			// The auction button is shown only for market type 0 on tab 0.
			if(marketType != 0){
				openjjBtn.setVisibility(View.INVISIBLE);
			}else{
				openjjBtn.setVisibility(View.VISIBLE);
			}
			openMinuteFragment();
			break;

		case 1:
			openjjBtn.setVisibility(View.INVISIBLE);
			openMinuteFiveFragment();
			break;

		case 2:
			openjjBtn.setVisibility(View.INVISIBLE);
			// Top positions 2, 3 and 4 map to cycles 7, 8 and 9. Above 4 the current fragment's
			// cycle is kept, so a dialog choice survives; if no K-line fragment exists yet nothing
			// opens. Below 2 the default is 7.
			if (iFragmentIndex == 2) {
				openKlineFragment((byte) 7);

			} else if (iFragmentIndex == 3) {
				openKlineFragment((byte) 8);
			} else if (iFragmentIndex == 4) {
				openKlineFragment((byte) 9);
			} else {
				if (iFragmentIndex > 4) {
					if (klineFragment != null) {
						openKlineFragment(klineFragment.getCycleType());
					}
				} else {
					openKlineFragment((byte) 7);
				}
			}
			break;

		case 3:
			openjjBtn.setVisibility(View.INVISIBLE);
			// isGuZhi stocks use a separate trade-detail fragment under its own tag.
			if(mStock.isGuZhi()){
				openGnqhCjmxFragment();
			}else{
				openCjmxFragment();
			}
			break;
		case 4:
			openjjBtn.setVisibility(View.INVISIBLE);
			openF10Fragment();
			break;
		case 5:
			openjjBtn.setVisibility(View.INVISIBLE);
			openF9Fragment();
			break;
		default:
			break;
		}
	}

	private void hideView(int current) {
		
		if (minuteFragment != null && current != 0) {
			if (minuteFragment.getView() != null)
				minuteFragment.getView().setVisibility(View.INVISIBLE);
		}

		if (minuteFiveFragment != null && current != 1) {
			if (minuteFiveFragment.getView() != null)
				minuteFiveFragment.getView().setVisibility(View.INVISIBLE);
		}

		if (klineFragment != null && current != 2) {
			if (klineFragment.getView() != null)
				klineFragment.getView().setVisibility(View.INVISIBLE);
		}

		if (cjmxFragment != null && current != 3) {
			if (cjmxFragment.getView() != null)
				cjmxFragment.getView().setVisibility(View.INVISIBLE);
		}
	}

	/** 加载分时 */
	private void openMinuteFragment() {

		getView().findViewById(R.id.othertabcontent).setVisibility(View.GONE);

		// Pattern shared by the chart open methods: find by tag, detach, then either create and
		// replace into charttabcontent or update the stock and re-attach in the same transaction,
		// which recreates the fragment's view with the new stock.
		FragmentManager fm = getChildFragmentManager();
		minuteFragment = (MinuteFragment) fm
				.findFragmentByTag(getString(mTextviewArray[0]));
		FragmentTransaction ft = fm.beginTransaction();

		if (minuteFragment != null) {
			ft.detach(minuteFragment);
		}

		if (minuteFragment == null) {
			minuteFragment = new MinuteFragment();
			Bundle mBundle = new Bundle();
			mBundle.putSerializable(KEY_STOCK, mStock);
			minuteFragment.setArguments(mBundle);
			ft.replace(R.id.charttabcontent, minuteFragment,
					getString(mTextviewArray[0]));
		} else {
			// switchStock runs before attach so the recreated view already draws the new stock.
			minuteFragment.switchStock(mStock, true);
			ft.attach(minuteFragment);
		}
		ft.commit(); // 提交事物

	}

	/** 加载五日分时 */
	private void openMinuteFiveFragment() {
		getView().findViewById(R.id.othertabcontent).setVisibility(View.GONE);

		FragmentManager fm = getChildFragmentManager();
		minuteFiveFragment = (MinuteFiveFragment) fm
				.findFragmentByTag(getString(mTextviewArray[1]));
		FragmentTransaction ft = fm.beginTransaction();

		if (minuteFiveFragment != null) {
			ft.detach(minuteFiveFragment);
		}

		if (minuteFiveFragment == null) {
			minuteFiveFragment = new MinuteFiveFragment();
			Bundle mBundle = new Bundle();
			mBundle.putSerializable(KEY_STOCK, mStock);
			minuteFiveFragment.setArguments(mBundle);
			ft.replace(R.id.charttabcontent, minuteFiveFragment,
					getString(mTextviewArray[1]));
		} else {
			minuteFiveFragment.switchStock(mStock, true);
			ft.attach(minuteFiveFragment);
		}
		ft.commit(); // 提交事物
	}

	/** 加载成交明细*/
	private void openCjmxFragment() {
		getView().findViewById(R.id.othertabcontent).setVisibility(View.GONE);

		FragmentManager fm = getChildFragmentManager();
		cjmxFragment = (TSVolumnFragment) fm
				.findFragmentByTag(getString(mTextviewArray[5]));
		FragmentTransaction ft = fm.beginTransaction();

		if (cjmxFragment != null) {
			ft.detach(cjmxFragment);
		}

		if (cjmxFragment == null) {
			cjmxFragment = new TSVolumnFragment();
			Bundle mBundle = new Bundle();
			mBundle.putSerializable(KEY_STOCK, mStock);
			cjmxFragment.setArguments(mBundle);
			ft.replace(R.id.charttabcontent, cjmxFragment,
					getString(mTextviewArray[5]));

		} else {
			// An existing trade-detail fragment gets the stock through setBundle rather than new
			// arguments.
			Bundle mBundle = new Bundle();
			mBundle.putSerializable(KEY_STOCK, mStock);
			cjmxFragment.setBundle(mBundle);
			ft.attach(cjmxFragment);
		}
		ft.commit(); // 提交事物
	}
	/** 加载股指成交明细*/
	private void openGnqhCjmxFragment() {
		getView().findViewById(R.id.othertabcontent).setVisibility(View.GONE);
		
		FragmentManager fm = getChildFragmentManager();
		// Its own tag: prev/next may switch between a future and a stock on this tab.
		gnqhCjmxFragment = (TSVolumnGNQHFragment) fm
				.findFragmentByTag(getString(mTextviewArray[5]) + "_gnqh");
		FragmentTransaction ft = fm.beginTransaction();
		
		if (gnqhCjmxFragment != null) {
			ft.detach(gnqhCjmxFragment);
		}
		
		if (gnqhCjmxFragment == null) {
			gnqhCjmxFragment = new TSVolumnGNQHFragment();
			Bundle mBundle = new Bundle();
			mBundle.putSerializable(KEY_STOCK, mStock);
			gnqhCjmxFragment.setArguments(mBundle);
			ft.replace(R.id.charttabcontent, gnqhCjmxFragment,
					getString(mTextviewArray[5]) + "_gnqh");
			
		} else {
			Bundle mBundle = new Bundle();
			mBundle.putSerializable(KEY_STOCK, mStock);
			gnqhCjmxFragment.setBundle(mBundle);
			ft.attach(gnqhCjmxFragment);
		}
		ft.commit(); // 提交事物
	}

	/** K线图 */
	private void openKlineFragment(byte cycleType) {
		getView().findViewById(R.id.othertabcontent).setVisibility(View.GONE);

		FragmentManager fm = getChildFragmentManager();
		klineFragment = (KLineFragment) fm
				.findFragmentByTag(getString(mTextviewArray[2]));
		FragmentTransaction ft = fm.beginTransaction();

		if (klineFragment != null) {
			ft.detach(klineFragment);
		}

		if (klineFragment == null) {
			klineFragment = KLineFragment.newInstace();
			klineFragment.setCycleType(cycleType);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable(KEY_STOCK, mStock);
			klineFragment.setArguments(mBundle);
			ft.replace(R.id.charttabcontent, klineFragment,
					getString(mTextviewArray[2]));
		} else {
			// Cycle and stock are set before attach so the re-created view loads the requested
			// cycle.
			klineFragment.setCycleType(cycleType);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable(KEY_STOCK, mStock);
			klineFragment.setUIArguments(mBundle);
			ft.attach(klineFragment);
		}
		// Allowing state loss lets this run from the cycle dialog listener even after the state is
		// saved, where commit would throw.
		ft.commitAllowingStateLoss(); // 提交事物
	}

	/** F9 */
	private void openF9Fragment() {
		// F9 and F10 live in othertabcontent, which is shown here and hidden again by every chart
		// open method.
		getView().findViewById(R.id.othertabcontent).setVisibility(View.VISIBLE);

		FragmentManager fm = getChildFragmentManager();
		f9Fragment = (F9Fragment) fm
				.findFragmentByTag(getString(mTextviewArray[3]));
		FragmentTransaction ft = fm.beginTransaction();

		if (f9Fragment != null) {
			ft.detach(f9Fragment);
		}

		Bundle mBundle = new Bundle();
		mBundle.putSerializable(KEY_STOCK, mStock);
		if (f9Fragment == null) {
			f9Fragment = new F9Fragment();
			f9Fragment.setArguments(mBundle);
			ft.replace(R.id.othertabcontent, f9Fragment,
					getString(mTextviewArray[3]));
		} else {
			f9Fragment.setUIArguments(mBundle);
			ft.attach(f9Fragment);
		}

		ft.commit(); // 提交事物
	}

	/** f10 */
	private void openF10Fragment() {
		getView().findViewById(R.id.othertabcontent).setVisibility(View.VISIBLE);

		FragmentManager fm = getChildFragmentManager();
		f10Fragment = (F10Fragment) fm
				.findFragmentByTag(getString(mTextviewArray[4]));
		FragmentTransaction ft = fm.beginTransaction();

		if (f10Fragment != null) {
			ft.detach(f10Fragment);
		}

		Bundle mBundle = new Bundle();
		mBundle.putSerializable(KEY_STOCK, mStock);
		// A new F10 fragment is always created; the replace below removes the previous one from
		// the container.
		f10Fragment = new F10Fragment();
		f10Fragment.setArguments(mBundle);

		// Removing the minute fragment means the next openMinuteFragment finds no tag and builds a
		// fresh one.
		if (minuteFragment != null) {
			ft.remove(minuteFragment);
		}

		ft.replace(R.id.othertabcontent, f10Fragment,
				getString(mTextviewArray[4]));

		ft.commit(); // 提交事物
	}

	/** 上部分行情条 */
	private void initQuotebarView() {
		tvHugangtong = (TextView) getView().findViewById(R.id.txt_hugangtong);
		
		getView().findViewById(R.id.btnclose).setOnClickListener(this);
		getView().findViewById(R.id.btnrefresh).setOnClickListener(this);
		addOrDelBtn = (Button) getView().findViewById(R.id.btnselfstock);
		addOrDelBtn.setOnClickListener(this);
		btnalarm = (Button) getView().findViewById(R.id.btnalarm);
		btnalarm.setOnClickListener(this);
		
		// The alert button is offered only for market types 0, 1 and 4.
		if (mStock.getMarketType() == 1 || mStock.getMarketType() == 4 
				|| mStock.getMarketType() == 0) {
			btnalarm.setVisibility(View.VISIBLE);
		}else {
			btnalarm.setVisibility(View.GONE);
		}
		topBtn = (Button) getView().findViewById(R.id.btn_top);
		topBtn.setOnClickListener(this);
		fullScreenBtn = (Button) getView().findViewById(R.id.btnfullscreen);
		fullScreenBtn.setOnClickListener(this);

		openjjBtn = (Button) getView().findViewById(R.id.openjj);
		// Tag 1 means the next click switches to the second state; onClick toggles between 1 and
		// 2.
		openjjBtn.setTag(1);
		openjjBtn.setOnClickListener(this);
		if (mStock.getMarketType() != 0) {
			openjjBtn.setVisibility(View.INVISIBLE);
		} else {
			openjjBtn.setVisibility(View.VISIBLE);
		}

		bottoml = (RelativeLayout) getView().findViewById(R.id.bottoml);
		bottoml2 = (RelativeLayout) getView().findViewById(R.id.bottoml2);
		scrollView = (CustomChartViewScrollView) getView().findViewById(
				R.id.pull_refresh_scrollview);
		// The scroll view gets both lower rows, the width and heights, and the back-to-top button
		// so it can lay them out as it scrolls.
		scrollView.setView(bottoml,bottoml2, getViewWidth(activity), getIndexHeight(getResources()),
				getFragmentHeight(getResources()), topBtn);

		txtPre = (TextView) getView().findViewById(R.id.txt_pre);
		txtPre.setOnClickListener(this);
		txtNext = (TextView) getView().findViewById(R.id.txt_next);
		txtNext.setOnClickListener(this);

		stocknametxt = (TextView) getView().findViewById(R.id.txt_stockname);
		stockcodetxt = (TextView) getView().findViewById(R.id.txt_stockcode);
		nowpricetxt = (TextView) getView().findViewById(R.id.txt_nowprice);
		zdtxt = (TextView) getView().findViewById(R.id.txt_zhangdie);
		zdftxt = (TextView) getView().findViewById(R.id.txt_zhangdief);

		initQuotebarData();
	}

	/**
	 * 行情条更新数据
	 * **/
	public void initQuotebarData(Stock stock) {
		nowpricetxt.setText(stock.getCurrentPrice());// 当前价格
		nowpricetxt.setTextColor(stock.getPriceColor());// 当前价格颜色变化
		zdtxt.setText(stock.getDeltaPrice());// 涨跌
		zdtxt.setTextColor(Utils.getDeltaColor(stock.getDeltaPrice()));// 涨跌颜色变化
		// An empty rate leaves the previous text. A "%" is added only if missing: "1.23" shows as
		// "1.23%", "1.23%" is unchanged.
		if (!TextUtils.isEmpty(stock.getDeltaRate())) {
			zdftxt.setText(stock.getDeltaRate().contains("%") ?
									  stock.getDeltaRate() : stock.getDeltaRate()+"%");// 涨跌幅
			zdftxt.setTextColor(Utils.getDeltaRateColor(stock.getDeltaRate()));// 涨跌幅颜色变化
		}
	}
	
	/**
	 * 行情条更新数据
	 * **/
	private void initQuotebarData() {
		if (mStock != null) {

			stocknametxt.setText(mStock.getStockName());
			stocknametxt.getPaint().setFakeBoldText(true);
			stockcodetxt.setText(mStock.getCode());

			initQuotebarData(mStock);
			// The label follows the app's own stock list at init; later changes arrive through the
			// dialog handler or the broadcast receiver.
			boolean isAdd = PadApplication.getMyApp().vecFreeStockHasStock(
					mStock.getStockNum()); 
			
			addOrDelBtn.setText(isAdd ? TEXT_DEL_SELF : TEXT_ADD_SELF);	
			
		}
	}

	
	/** 报价中间部分内容 */
	private void initBottomView() {
		
		gubaBtn=(Button) getView().findViewById(R.id.btn_gubafxt);
		gubaBtn.setOnClickListener(this);
		gubaBtn2=(Button) getView().findViewById(R.id.btn_gubafxt2);
		gubaBtn2.setOnClickListener(this);
		
		mGubaLayout = (LinearLayout) getView().findViewById(R.id.Gubalayout);
		mLiandongLayout = (FrameLayout) getView().findViewById(R.id.fl_liandong_content);
		mGubaLayout.setMinimumHeight(MIN_LIST_HEIGHT);
		mListView = (ListView) getView().findViewById(R.id.listView);
		mText = (TextView) getView().findViewById(R.id.textView);
		// The adapter holds all four lists and picks one through getIndex, which returns
		// iCurrentIndex.
		mAdapter = new StockAdapter(activity, mGubaDataList, mNewsDataList,
				mGonggaoDataList, mYanbaoDataList) {
			@Override
			public boolean isClicked(String infoCode) {
				// Linear scan of codes read from the database; null entries are skipped, and with
				// nothing loaded yet every item counts as unread.
				boolean bIsClicked = false;
				if (mClickedCode != null) {
					for (int i = 0; i < mClickedCode.length; i++) {
						if (mClickedCode[i] != null) {
							if (mClickedCode[i].equals(infoCode)) {
								bIsClicked = true;
								break;
							}
						}
					}
				} else {
					bIsClicked = false;
				}
				return bIsClicked;
			}

			@Override
			public int getIndex() {
				return iCurrentIndex;
			}
		};

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only news, announcements and reports open a content page; a position at or
				// beyond the list size is the footer and is ignored.
				if (iCurrentIndex == 3 || iCurrentIndex == 4
						|| iCurrentIndex == 2) {
					ArrayList<Map<String, Object>> mList = getLandmineList();
					//未点击footer
					if(position < mList.size()){
						// The whole list is copied into parallel arrays so the content page can
						// page through every item, starting at the tapped position.
						int len = mList.size();
						String[] articleArr = new String[len];
						String[] infoShowTimeArr = new String[len];
						String[] infoTitleOrgArr = new String[len];
						String[] titleNameArr = new String[len];
						String[] infoSourceArr = new String[len];
						String[] codeName = new String[len];
						String[] stockName = new String[len];
						String[] attachment = new String[len];
						String[] attachType = new String[len];

						String name = "";
						int state = 0;
	
						// The label and the state passed to the content page come from the list
						// type: 2 news gives 1, 3 announcements gives 2, 4 reports gives 16.
						switch (iCurrentIndex) {
						case 2:
							name = "新闻";
							state = 1;
							break;
						case 3:
							name = "公告";
							state = 2;
							break;
						case 4:
							name = "研究报告";
							state = 16;
							break;
						default:
							break;
						}
	
						Bundle mBundle = new Bundle();
						mBundle.putString("label", mStock.getStockName() + "——" + name);
						mBundle.putInt("position", position);
						mBundle.putInt("state", state);
						mBundle.putString("infoCode", mList.get(position).get("infoCode").toString());
						// The landmine state set here (2 for isBankuai, else 1) decides below
						// whether titles use this stock's name or each item's own stock name.
						if (mStock.isBankuai()) {
							PadApplication.getMyApp().setStateForLandmine(2);
						}else {
							PadApplication.getMyApp().setStateForLandmine(1);
						}
	
						for (int i = 0; i < articleArr.length; i++) {
							codeName[i] = mList.get(i).get("codeName").toString();
							articleArr[i] = mList.get(i).get("infoCode").toString();
							infoShowTimeArr[i] = mList.get(i).get("infoShowTime").toString();
							infoTitleOrgArr[i] = mList.get(i).get("infoTitleOrg").toString();
							infoSourceArr[i] = mList.get(i).get("infoSource").toString();
							stockName[i] = mList.get(i).get("stockName").toString();
							// codeName, infoCode, infoShowTime, infoTitleOrg, infoSource and
							// stockName are read with toString and no null check, so every item
							// needs them; pdfUrl falls back to "" and attachType to "999".
							attachment[i] = mList.get(i).get("pdfUrl") != null ? mList.get(i).get("pdfUrl").toString() : "";
							attachType[i] = mList.get(i).get("attachType") != null ? mList.get(i).get("attachType").toString() : "999";
							if(1 == PadApplication.getMyApp().getStateForLandmine()){ //1是个股
								titleNameArr[i] = mStock.getStockName() + "-" + name;
							}else{ //2是板块
								titleNameArr[i] = stockName[i] + "-" + name;
							}
							System.out.println(codeName[i] + "|" + articleArr[i] + "|" + infoShowTimeArr[i] + "|" + infoTitleOrgArr[i] + "|" 
									+ infoSourceArr[i] + "|" + titleNameArr[i] + "|" + attachment[i] + "|" + attachType[i]);
						}
						mBundle.putStringArray("codeName", codeName);
						mBundle.putStringArray("articleArr", articleArr);
						mBundle.putStringArray("infoShowTimeArr", infoShowTimeArr);
						mBundle.putStringArray("infoTitleOrgArr", infoTitleOrgArr);
						mBundle.putStringArray("titleNameArr", titleNameArr);
						mBundle.putStringArray("infoSourceArr", infoSourceArr);
						mBundle.putStringArray("stockNameArr", stockName);
						mBundle.putStringArray("attachment", attachment);
						mBundle.putStringArray("attachType", attachType);
						mBundle.putSerializable("stock", mStock);
	
						CustomFragmentManger.addFragment(false, getFragmentManager(), FragmentNewsContent.newInstace(mBundle), "news");
						
						// Marked both in memory and in the database, so the mark survives the
						// reload in getClickedArticles.
						mList.get(position).put("isClicked", true);
						mDatabaseHelper.insertClicked(
								getLandmineList().get(position).get("infoCode").toString());
	
						mAdapter.notifyDataSetChanged();
					}
					
					
				}
			}
		});

		// Added before setAdapter; addFooterView adds it only once although this method runs on
		// every init.
		addFooterView();
		mListView.setAdapter(mAdapter);
		setListViewHeight(MIN_LIST_HEIGHT);

	}

	private void initBottomView(int visibility) {

		// The top area stays visible on tab 3 whatever the argument.
		getView().findViewById(R.id.topl).setVisibility(mCurrent == 3 ? View.VISIBLE : visibility);

		if(isNoBottom()){
			getView().findViewById(R.id.bottoml).setVisibility(View.GONE);
			getView().findViewById(R.id.bottomline).setVisibility(View.GONE);
		}else{
			getView().findViewById(R.id.bottoml).setVisibility(visibility);
			getView().findViewById(R.id.bottomline).setVisibility(visibility);
			}
		getView().findViewById(R.id.indexBar).setVisibility(visibility);
		getView().findViewById(R.id.rightml).setVisibility(visibility);

		// Chart container height by tab: F10/F9 (above 3) use the webview height, trade detail (3)
		// its own height, chart tabs the height that leaves room for the lower pane.
		if (mCurrent > 3) {
			FRAGMENT_HEIGHT = getWebviewHeight(activity);
		} else if (mCurrent == 3 ) {
			FRAGMENT_HEIGHT = getCjmxHeight(activity);
		} else {
			FRAGMENT_HEIGHT = getHeight(activity);
		}

		// With the pane visible, entry 0 shows the guba layout and every other entry, including 1,
		// shows the list.
		if (visibility == View.GONE || isNoBottom()) {
			hideGubaView();
			hideListView();
		} else {
			if (iPressedIndex == 0) {
				showGubaView();
			} else {
				showListView();
			}
				
		}
		
		// Applied last, after FRAGMENT_HEIGHT is chosen above.
		getView().findViewById(R.id.charttabcontent).setLayoutParams(
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FRAGMENT_HEIGHT));
	}

	/** K线周期选择对话框 */
	private void initKlineDialog() {
		// The listener relabels the top row's sixth button and opens the chosen cycle only when it
		// differs; it leaves mCurrent and iFragmentIndex unchanged.
		klineAlertDialog = KLineFragment.initCycleSelector(
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The chosen item plus "▼"; choosing tabs 0 to 4 puts the default label
						// back.
						mTopRadioButtons[5]
								.setText(KLineFragment.cycleItems[which] + "▼");
						// With no K-line fragment yet the chosen cycle opens one.
						if (klineFragment != null) {
							if (klineFragment.getCycleType() != KLineFragment.cycles[which]) {
								openKlineFragment(KLineFragment.cycles[which]);
							}
						} else {
							openKlineFragment(KLineFragment.cycles[which]);
						}
					}
				}, activity);
	}

	/**
	 * 内容区域ListView相关
	 */
	private int iPage = 1;
	/**
	 * iPressedIndex survives init like mCurrent. iPage above is the 1-based page sent with
	 * requests and is reset to 1 by pane switches, refresh and previous/next.
	 */
	private int iPressedIndex = 0;
	/**
	 * Returns null for index 0 or 1; callers only use it for indexes 2 to 4.
	 */
	public ArrayList<Map<String, Object>> getLandmineList() {
		ArrayList<Map<String, Object>> mList = null;
		switch (iCurrentIndex) {
		case 2:
			mList = mNewsDataList;
			break;
		case 3:
			mList = mGonggaoDataList;
			break;
		case 4:
			mList = mYanbaoDataList;
			break;
		}
		return mList;
	}

	public ArrayList<Map<String, Object>> getGubaList() {
		return mGubaDataList;
	}

	public void setListViewHeight(int height) {
		// Heights below 40 px are raised to 40 so the list never collapses.
		if (height < 40) {
			height = 40;
		}
		mListView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height));
	}

	private boolean bListRequesting = false;
	private boolean bFragmentRequesting = false;
	private int iFooterHeight = 0;

	private boolean bIsGubaEmpty = true;

	/**
	 * Sizes the list to its rows so the outer scroll view scrolls the page. Example: 20 news rows
	 * at 60 px with a 1 px divider and a 60 px footer give 20 × 61 + 60 = 1280 px; an empty list
	 * or index 1 uses MIN_LIST_HEIGHT.
	 */
	public void adjustListViewHeight() {

		int iItemHeight = 0;
		int iItemCount = 0;
		switch (iCurrentIndex) {
		case 0:
			iItemHeight = GUBA_ITEM_HEIGHT;
			iItemCount = getItemCount();
			break;
		case 2:
		case 3:
		case 4:
			iItemHeight = LANDMINE_ITEM_HEIGHT;
			iItemCount = getItemCount();
			break;
		}

		if (iItemCount != 0) {
			int iHeight = iItemCount * (DIVIDER_HEIGHT + iItemHeight)
					+ iFooterHeight;
			
			setListViewHeight(iHeight);
		} else {
			setListViewHeight(MIN_LIST_HEIGHT);
		}
	}

	public int getItemCount() {
		int iCount = 0;
		switch (iCurrentIndex) {
		case 0:
			iCount = mGubaDataList.size();
			break;
		case 2:
			iCount = mNewsDataList.size();
			break;
		case 3:
			iCount = mGonggaoDataList.size();
			break;
		case 4:
			iCount = mYanbaoDataList.size();
			break;
		}
		return iCount;
	}

	/**
	 * Each press restarts at page 1 and sends the request; for news, announcements and reports the
	 * cached first page is shown while the reply is pending, and guba and entry 1 return before
	 * the cache step.
	 */
	@Override
	public void onIndexClicked(int iIndex,boolean bNeedScroll) {
		iPage = 1;

		printLog("index = " + iIndex);
		hideText();
		sendListRequest(iIndex);
		Cacher.CacheType mCacheType = Cacher.CacheType.INVALID;
		switch (iIndex) {
		case 2:// 新闻
			mCacheType = Cacher.CacheType.SingleNews;
			break;
		case 3:// 公告
			mCacheType = Cacher.CacheType.SingleGonggao;
			break;
		case 4: // 研报
			mCacheType = Cacher.CacheType.SingleYanbao;
			break;
		default:
			return;
		}
		loadCache(mCacher.loadCache(mStock, mCacheType));
		
	}
	
	/**
	 * Fills the list chosen by iCurrentIndex, not by the pressed index, so changeState must
	 * already have set it; an empty or missing cache changes nothing.
	 */
	public void loadCache(ArrayList<Map<String, Object>> mList) {
		if (mList != null && mList.size() != 0) {
			ArrayList<Map<String, Object>> data = null;
			// The literal 20 matches REQUEST_COUNT: a cached page of 12 items marks the list
			// finished and hides the more button.
			boolean isEmpty = mList.size() < 20;
			switch (iCurrentIndex) {
			case 0:
				bIsGubaEnd = isEmpty;
				data = mGubaDataList;
				break;
			case 2:
				bIsNewsEnd = isEmpty;
				data = mNewsDataList;
				break;
			case 3:
				bIsGonggaoEnd = isEmpty;
				data = mGonggaoDataList;
				break;
			case 4:
				bIsYanbaoEnd = isEmpty;
				data = mYanbaoDataList;
				break;
			}
			
			if (data != null) {
				data.clear();
				data.addAll(mList);

				printLog("count = " + mList.size());
				refreshList(iCurrentIndex, true, false);
			}
		}
	}
	
	/**
	 * Index 7 gives a retry message that reloads guba; the others clear any earlier retry
	 * listener.
	 */
	private void showText(int iIndex) {
		String text = "该证券暂无相应的信息";
		switch (iIndex) {
		case 0:
			text = "该股吧还没有任何帖子";
			mText.setOnClickListener(null);
			break;
		case 2:
			text = "该证券暂无新闻";
			mText.setOnClickListener(null);
			break;
		case 3:
			text = "该证券暂无公告";
			mText.setOnClickListener(null);
			break;
		case 4:
			text = "该证券暂无研究报告";
			mText.setOnClickListener(null);
			break;
		case 7:
			text = "加载失败，点击重试~";
			mText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showLoading();
					onGubaClicked();
				}
			});
			break;
		}

		mText.setText(text);
		mText.setVisibility(View.VISIBLE);
		// For news, announcements and reports the list is made INVISIBLE so only the message
		// shows.
		if (iCurrentIndex == 2 || iCurrentIndex == 4 || iCurrentIndex == 3) {
			mListView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Posted to the UI thread because the adapter lists may only change there.
	 */
	public void addGubaList(final ArrayList<Map<String, Object>> mList,
			final int iCount, final boolean bResetPage) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (bResetPage) {
					mGubaDataList.clear();
				}
				mGubaDataList.addAll(mList);
				// Integer division: with 45 posts, 45 / 20 = 2, so the list ends at page 2; with
				// 19 posts 19 / 20 = 0, so page 1 already ends it.
				bIsGubaEnd = iPage >= iCount / REQUEST_COUNT ? true : false;

				refreshList(0, true, true);
			}
		});
	}

	public void showLoading() {
		hideText();
		
	}
	
	/**
	 * Sets the shown list, picks the footer from its end flag, redraws and, if asked, resizes;
	 * bStopLoading is not read.
	 */
	public void refreshList(int iCurrent, boolean bAdjustList,
			boolean bStopLoading) {
		iCurrentIndex = iCurrent;
		
		if(isEnd()){
			hideFooterView();
		}else{
			showMoreButton();
		}
		notifyDataSetChanged();
			
		if (bAdjustList) {
			adjustListViewHeight();
		}
	}

	/**
	 * Entry 1 has no flag and counts as finished, so its footer stays hidden.
	 */
	public boolean isEnd() {
		boolean bIsEnd = true;

		switch (iCurrentIndex) {
		case 0:
			bIsEnd = bIsGubaEnd;
			break;
		case 2:
			bIsEnd = bIsNewsEnd;
			break;
		case 3:
			bIsEnd = bIsGonggaoEnd;
			break;
		case 4:
			bIsEnd = bIsYanbaoEnd;
			break;
		}

		return bIsEnd;
	}
	
	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Index 0 goes to guba, 2 to 4 map to request states 0 to 2, and index 1 sends nothing.
	 */
	private void sendListRequest(int iIndex) {
		bListRequesting = true;
		hideText();
		if (iPage == 1) {
		}

		switch (iIndex) {
		case 0:
			onGubaClicked();
			printLog("StockActivity_Guba_Request_Start");
			break;
		case 2:
			sendLandmineRequest(0);
			printLog("StockActivity_News_Request_Start");
			break;
		case 3:
			sendLandmineRequest(1);
			printLog("StockActivity_Report_Request_Start");
			break;
		case 4:
			sendLandmineRequest(2);
			printLog("StockActivity_YanBao_Request_Start");
			break;
		}
	}
	
	private void sendLandmineRequest(int iState) {
		// isDaPan stocks query a fixed code instead of their own number.
		StructRequest out = HttpManager.createReqNews21(
				mStock.isDaPan() ? "SH000001" :  mStock.getStockNum(), iState, iPage,
				REQUEST_COUNT);
		NewInfoRequest request = new NewInfoRequest(out, 50);
		sendRequest(request);
		// Recorded after sending; acceptResponse compares replies against this request.
		mLastReuqest = request;
		out.cloese();
	}
	
	private void sendRequest(RequestInterface request) {
		if (request != null) {
			addRequest(request);
		}
	}

	/**
	 * Only the most recent list request is accepted; replies to older ones are dropped.
	 */
	@Override
	public boolean acceptResponse(RequestInterface req) {
		return req.equals(mLastReuqest);
	}

	@Override
	public void exception(Exception e, HttpHandler handler) {
		bListRequesting = false;
		bFragmentRequesting = false;
		closeProgress();
	}
	

	@Override
	public void httpCompleted(ResponseInterface resp) {
		
		if (resp != null) {
			if (resp instanceof NewInfoResponse) {
				if (iPressedIndex == 3){
					printLog("StockActivity_Report_Request_End");

				} else if(iPressedIndex == 4) {
					printLog("StockActivity_YanBao_Request_End");

				} else if(iPressedIndex == 2) {
					printLog("StockActivity_News_Request_End");

				}
				// Clicked codes are re-read before the list is built so the adapter's isClicked
				// sees marks made since the last load.
				getClickedArticles();
				onGetLandmineResponse(resp);
			}
				
		}
	}
	
	public void getClickedArticles() {
		if (mDatabaseHelper == null) {
			mDatabaseHelper = new DatabaseHelper(getActivity());
		}
		mClickedCode = mDatabaseHelper.query();
	}

	/**
	 * Uses iPressedIndex at reply time to choose the target list and cache type.
	 */
	private void onGetLandmineResponse(ResponseInterface re) {
		ArrayList<Map<String, Object>> mList = getLandmineData(re, mStock.getStockNum(),
				bDataBaseAvailable, mDatabase);
		// Page 1 replaces the list and the cache; later pages are appended and not cached.
		boolean bResetPage = (iPage == 1 ? true : false);
		
		addLandmineList(iPressedIndex, mList, bResetPage);
		
		Cacher.CacheType mCacheType = Cacher.CacheType.INVALID;
		switch (iPressedIndex) {
		case 2:
			mCacheType = Cacher.CacheType.SingleNews;
			break;
		case 3:
			mCacheType = Cacher.CacheType.SingleGonggao;
			break;
		case 4:
			mCacheType = Cacher.CacheType.SingleYanbao;
			break;
		default:
			return;
		}
		if (bResetPage) {
			mCacher.saveCache(mStock, mList, mCacheType);
		}
	}
	
	/**
	 * Posted to the UI thread because the reply may arrive on another thread and the lists back
	 * the adapter.
	 */
	public void addLandmineList(final int iIndex,
			final ArrayList<Map<String, Object>> mList, final boolean bResetPage) {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Computed before hidden items are removed: 20 items with 3 hidden still count as
				// a full page, so more can be loaded.
				boolean isEmpty = mList.size() < REQUEST_COUNT;
				printLog("count123 = " + iIndex+">>>>"+mList.size());
				ArrayList<Map<String, Object>> data = null;
				switch (iIndex) {
				// Index 0 falls through into the news list.
				case 0:
				case 2:
					data = mNewsDataList;
					bIsNewsEnd = isEmpty;
					break;
				case 3:
					data = mGonggaoDataList;
					bIsGonggaoEnd = isEmpty;
					break;
				case 4:
					data = mYanbaoDataList;
					bIsYanbaoEnd = isEmpty;
					break;
				}

				if (data != null) {
					if (bResetPage) {
						data.clear();
					}
					
					// Removes items whose isVisable is false as a Boolean or the String "false"; i
					// advances only when nothing was removed, so consecutive hidden items are all
					// caught. The caller's list is changed in place.
					int i = 0;
					while (i < mList.size()) {
						Object lineVisble = mList.get(i).get("isVisable");  //屏蔽掉标记为false、不应该显示的数据项
						if ((lineVisble instanceof String && ((String) lineVisble).equals("false"))
								|| (lineVisble instanceof Boolean && !((Boolean) lineVisble))) { 
							mList.remove(i);
						}else {
							i++;
						}
					}
					
					data.addAll(mList);
					// An empty list after filtering shows the "no data" text for that index.
					if (data.size() == 0) {
						showText(iIndex);
					}
					refreshList(iIndex, true, true);
				}
				
			}
		});
	}
	
	/**
	 * 得到地雷页面数据的List<Map<String, Object>>对象
	 * 
	 * @param re
	 * @param stockNum
	 * @param bDatabaseAvailable
	 * @param mDatabase
	 */
	public static ArrayList<Map<String, Object>> getLandmineData(
			ResponseInterface re, String stockNum,boolean bDatabaseAvailable , SQLiteDatabase mDatabase) {
		// Static, so it uses only its arguments. Each package becomes a map with the keys
		// StockAdapter and the item click handler read.
		NewInfoResponse resp = (NewInfoResponse) re;
		ArrayList<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();

		List<NewsPacakge21> result = HttpManager.getNewsPackage21(resp,null);
		if (result != null) {
			for (int j = 0; j < result.size(); j++) {
				NewsPacakge21 p = result.get(j);
				String code = p.getStockString();// 得到"代码|"的格式
				String title = p.getTitle();

				LMInfo info = new LMInfo();
				info.codeName = code;
				info.infoCode = String.valueOf(p.getFileId());
				info.titleOrg = title;
				info.source =  p.getRes().trim();
				

				// For numbers starting with BK or BI, with the database available, titles get a
				// coloured prefix: the related stock's name, or the code minus its first two
				// characters when the lookup finds nothing.
				if (stockNum.startsWith("BK")
						|| stockNum.startsWith("BI")) {
					// 新闻内查询相关个股的名字，并显示在标题前
					if (bDatabaseAvailable) {
						List<StockQueryHelper.QueryResult> resultStock = StockQueryHelper
								.queryStockByCode(mDatabase, code);
						String strTemp = "";
						strTemp = formatTitle(title);
						if (resultStock != null && resultStock.size() > 0) {
							info.stockName = resultStock.get(0).name.trim();
							info.titleName = "<font color='#FF4B79B8'>"
									+ "【" + info.stockName + "】"
									+ "</font>" + strTemp;
						} else {
							// Codes of two characters or fewer are used whole.
							if(code != null && code.length() > 2){
								code = code.substring(2, code.length());
							}
							info.titleName = "<font color='#FF4B79B8'>" + "【"
									+ code + "】"
									+ "</font>" + strTemp;
						}

					} else {
						info.titleName = formatTitle(title);
					}

				} else {
					info.titleName = formatTitle(title);
				}

				info.pubTime = Drawer.formatDate(p.getPubDate()).trim() + " "
						+ Drawer.formatTime(p.getPubTime()).trim();
				info.url = "";

				// A visible value of 1 keeps the item; any other value marks it for removal in
				// addLandmineList.
				info.isVisalbe = p.getVisible() == 1;
				
				Map<String, Object> infoItem = new HashMap<String, Object>();
				infoItem.put("infoCode", info.infoCode);
				infoItem.put("infoUrl", info.url);
				infoItem.put("infoTitleOrg", info.titleOrg);
				infoItem.put("infoTitle", info.titleName);
				infoItem.put("infoShowTime", info.pubTime);
				infoItem.put("codeName", info.codeName);
				infoItem.put("infoSource", info.source);
				infoItem.put("stockName", info.stockName);
				infoItem.put("isVisable", info.isVisalbe);
				infoItem.put("pdfUrl", p.getPdfurl());
				infoItem.put("attachType", p.getAttachType());
				infoItem.put("infoType", p.getInfoType());
				mList.add(infoItem);
				
			}
		}

		return mList;
	}
	
	/**
	 * Null or empty gives "", a trimmed length up to 40 gives the trimmed title.
	 */
	private static String formatTitle(String title) {
		String strTemp = "";
		if (title == null || "".equals(title)) {
			return strTemp;
		} else if (title.trim().length() > 40) {
			// Cuts the untrimmed title, so leading spaces count toward the 40: a 50-character
			// title becomes its first 40 characters plus "...".
			strTemp = title.substring(0, 40) + "...";
		} else {
			strTemp = title.trim();
		}

		return strTemp;
	}

	public static void printLog(String string) {
		Logger.d("!FragmentChart", string);
	}

	private void hideText() {
		if (mText.getVisibility() != View.GONE) {
			mText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Guarded by the footer count because initBottomView, which calls it, runs on every init.
	 */
	private void addFooterView() {
		if (mListView.getFooterViewsCount() == 0) {
			View footerView = LayoutInflater.from(activity).inflate(
					R.layout.footer_stock_activity, null);
			mMoreButton = (TextView) footerView.findViewById(R.id.moreButton);

			mProgressBar = (ProgressBar) footerView
					.findViewById(R.id.bottomProgress);
			mMoreButton.setOnClickListener(this);
			mListView.addFooterView(footerView);
		}
	}
	
	/**
	 * Zero footer height keeps adjustListViewHeight from reserving room for a hidden footer.
	 */
	private void hideFooterView() {
		mProgressBar.setVisibility(View.GONE);
		mMoreButton.setVisibility(View.GONE);
		
		iFooterHeight = 0;
	}
	
	public void showBottomProgress() {
		mProgressBar.setVisibility(View.VISIBLE);
		mMoreButton.setVisibility(View.GONE);

	}
	
	/**
	 * The footer takes one row's height of the current list type, and the progress bar is sized to
	 * a square of the same side.
	 */
	private void showMoreButton() {

		switch (iCurrentIndex) {
		case 0:
			iFooterHeight = GUBA_ITEM_HEIGHT;
			break;
		case 2:
		case 3:
		case 4:
			iFooterHeight = LANDMINE_ITEM_HEIGHT;
			break;
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, iFooterHeight);
		mMoreButton.setLayoutParams(params);
		params = new LinearLayout.LayoutParams(iFooterHeight, iFooterHeight);
		mProgressBar.setLayoutParams(params);
		
		mProgressBar.setVisibility(View.GONE);
		mMoreButton.setVisibility(View.VISIBLE);
	}

	private int iGubaLayoutTop;

	/**
	 * Static initialiser: while getConstants runs, bGetConstants still holds its default false, so
	 * the body runs once at class load and needs PadApplication to be available by then.
	 */
	private static boolean bGetConstants = getConstants();

	private static boolean getConstants() {

		if (!bGetConstants) {
			Resources res = PadApplication.getMyApp().getResources();
			GUBA_ITEM_HEIGHT = getGubaItemHeight(res);
			LANDMINE_ITEM_HEIGHT = getLandmineItemHeight(res);
			DIVIDER_HEIGHT = getDividerHeight(res);
			FRAGMENT_HEIGHT = getFragmentHeight(res); 
			MIN_LIST_HEIGHT = getMinListHeight(res);
			// Computed once from the screen height minus the status bar and title bar.
			CONTENT_HEIGHT = res.getDisplayMetrics().heightPixels
					- getStatusBarHeight() - getTitleBarHeight(res);
		}

		return true;
	}

	public static int getTitleBarHeight(Resources res) {
		return res.getDimensionPixelSize(R.dimen.titlebar_height);
	}

	public static int getGubaItemHeight(Resources res) {
		return res.getDimensionPixelSize(R.dimen.listitem2_title_txt_height)
				+ res.getDimensionPixelSize(R.dimen.listitem2_info_height);
	}
	
	public static int getDealinfoItemHeight(Resources res){
		return res.getDimensionPixelSize(R.dimen.listrow_height);
	}

	private static int getLandmineItemHeight(Resources res) {
		return res.getDimensionPixelSize(R.dimen.info_listview_height);
	}

	public static int getDividerHeight(Resources res) {
		return res.getDimensionPixelSize(R.dimen.stock_activity_divider_height);
	}

	public static int getScreenHeight(Resources res) {
		int heightPixels = res.getDisplayMetrics().heightPixels;
		return heightPixels;
	}
	
	private static int getBottomHeight(Context c) {
		return PadApplication.isPad(c) ? getGubaItemHeight(c.getResources())
				: getDealinfoItemHeight(c.getResources());
	}

	public static int getScreenWidth(Resources res) {
		int widthPixels = res.getDisplayMetrics().widthPixels;
		return widthPixels;
	}

	/**
	 * Example on an 800 px screen with a 100 px quote board and a 40 px navigation bar: 0.8 × 100
	 * = 80, 800 × 2 / 5 = 320, total 440 px. Screens taller than 800 px use the full board height.
	 */
	private static int getFragmentHeight(Resources res) {
		int quotebarHeight = (int) ((getScreenHeight(res) <= 800 ? 0.8 : 1) * res
				.getDimensionPixelSize(R.dimen.quotation_board_height));
		int mineHeight = getScreenHeight(res) * 2/5;
		int navigationbar = res.getDimensionPixelSize(R.dimen.stockgroup_navigation_bar_height);
		int totalHeight = quotebarHeight + mineHeight + navigationbar;
		return totalHeight;
	}

	/**
	 * Screen height minus status bar, title bar, index bar and bottom bar.
	 */
	private static int getMinListHeight(Resources res) {
		int height = getScreenHeight(res) - getStatusBarHeight()
				- res.getDimensionPixelSize(R.dimen.titlebar_height)
				- res.getDimensionPixelSize(R.dimen.stock_activity_index_height)
				- res.getDimensionPixelSize(R.dimen.home_bottom_height);
		return height;
	}

	private static int getIndexHeight(Resources res) {
		return res.getDimensionPixelSize(R.dimen.chartview_button_height);
	}

	private static int getIndexMargin(Resources res) {
		return res.getDimensionPixelSize(R.dimen.stock_detail_bar_pad_top);
	}

	/**
	 * Chart height for tabs 0 to 2. isNoBottom reads the static marketType, so the result depends
	 * on the last init; with a lower pane the index bar is counted twice and one lower row is
	 * subtracted.
	 */
	public static int getHeight(Context context) {

		int titleBar = context.getResources().getDimensionPixelSize(
				R.dimen.home_titlebar_height);
		int bottomBar = context.getResources().getDimensionPixelSize(
				R.dimen.home_bottom_height);
		int quotation_board_height = context.getResources()
				.getDimensionPixelSize(R.dimen.quotation_board_height);
		
		int indexHeight = isNoBottom() ? context.getResources()
				.getDimensionPixelSize(R.dimen.chartview_button_height)
				: context.getResources()
						.getDimensionPixelSize(R.dimen.chartview_button_height) * 2;

		int listHeight = isNoBottom() ? 0
				: getBottomHeight(context);
		
		int scrollview_padding_height = getDividerHeight(context.getResources());
		
		int extra = context.getResources()
				.getDimensionPixelSize(R.dimen.dip5) * 2;
		
		int fixlist1 = isNoBottom() ? context.getResources()
				.getDimensionPixelSize(R.dimen.dip2) *3 : (context
				.getResources().getDimensionPixelSize(R.dimen.dip2)*2);


		// If the app has no status bar height yet, 23 dp is converted to pixels and stored, so
		// later calls reuse it.
		if (PadApplication.getMyApp().getStatusBarHeight() == 0
				) {// 根据密度动态调整高度
			PadApplication
					.getMyApp()
					.setStatusBarHeight(
							(int) TypedValue
									.applyDimension(
											TypedValue.COMPLEX_UNIT_DIP,
											23,
											context.getResources()
													.getDisplayMetrics()));
		}

		// Screen height minus every bar, margin and padding counted above.
		return context.getResources().getDisplayMetrics().heightPixels
				- bottomBar - titleBar - indexHeight - quotation_board_height
				- listHeight - scrollview_padding_height - extra - fixlist1 - PadApplication
				.getMyApp().getStatusBarHeight();
	}
	
	/**
	 * Like getHeight but without the index bar, lower row and divider, since the trade-detail tab
	 * shows no lower pane.
	 */
	public static int getCjmxHeight(Context context) {
		
		int titleBar = context.getResources().getDimensionPixelSize(
				R.dimen.home_titlebar_height);
		int bottomBar = context.getResources().getDimensionPixelSize(
				R.dimen.home_bottom_height);
		int quotation_board_height = context.getResources()
				.getDimensionPixelSize(R.dimen.quotation_board_height);
		
		int extra = context.getResources()
				.getDimensionPixelSize(R.dimen.dip5) * 2;
		
		int fixlist1 = (context
				.getResources().getDimensionPixelSize(R.dimen.dip2)*2);
		
		
		if (PadApplication.getMyApp().getStatusBarHeight() == 0
				) {// 根据密度动态调整高度
			PadApplication
			.getMyApp()
			.setStatusBarHeight(
					(int) TypedValue
					.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP,
							23,
							context.getResources()
							.getDisplayMetrics()));
		}
		
		return context.getResources().getDisplayMetrics().heightPixels
				- bottomBar - titleBar 
				- quotation_board_height
				- extra - fixlist1 - PadApplication
				.getMyApp().getStatusBarHeight();
	}
	
	
	/**
	 * F10/F9 get everything between the title bar and the bottom bar.
	 */
	public static int getWebviewHeight(Context context) {

		int bottomBar = context.getResources().getDimensionPixelSize(
				R.dimen.home_bottom_height);
		int topBar = context.getResources().getDimensionPixelSize(
				R.dimen.home_titlebar_height);
		
		return context.getResources().getDisplayMetrics().heightPixels - bottomBar - topBar;
	}
	
	/**
	 * The left panel, scroll bar and border widths together.
	 */
	public static int getLeftMargin(Context context) {
		int panelWidth = context.getResources().getDimensionPixelSize(
				R.dimen.dip200);
		int scrollBarWidth = context.getResources().getDimensionPixelSize(
				R.dimen.dip50);
		int border = context.getResources().getDimensionPixelSize(R.dimen.dip2);
		// 50: scrollbar width
		// 200: left panel width

		return panelWidth + scrollBarWidth + border;
	}

	/**
	 * Screen width minus getLeftMargin; passed to the scroll view, and getChartViewWidth takes 70%
	 * of it.
	 */
	public static int getViewWidth(Context context) {
		int mWidth = context.getResources().getDisplayMetrics().widthPixels
				- getLeftMargin(context);
		return mWidth;
	}

	public static int getChartViewWidth(Context context) {
		return (int) (getViewWidth(context) * 0.7);
	}

	/**
	 * Market types 2 and 3 have no lower pane.
	 */
	private static boolean isNoBottom() {
		return marketType == 2
				|| marketType == 3;
	}

	/**
	 * Reads the platform's internal status bar dimension by reflection and returns 0 if anything
	 * fails; getHeight and getCjmxHeight use the app's stored value instead.
	 */
	public static int getStatusBarHeight() {
		
		int statusBarHeight = 0;
		try {
			// Reflection on an internal class can fail on any platform build, hence the catch that
			// leaves 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();

			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = PadApplication.getMyApp().getResources()
					.getDimensionPixelSize(x);
			
		} catch (Exception e1) {
			
			e1.printStackTrace();
		}

		return statusBarHeight;
	}

	/**
	 * refreshList first sets iCurrentIndex so the adapter renders the chosen list; the guba post
	 * buttons show only for entry 0.
	 */
	public void changeState(int tag){
		refreshList(tag, true, false);
		if (tag == 0) {
			showGubaView();
			gubaBtn.setVisibility(View.VISIBLE);
			gubaBtn2.setVisibility(View.VISIBLE);
		} else if (tag == 1) {
			showLiandongView();
			gubaBtn.setVisibility(View.GONE);
			gubaBtn2.setVisibility(View.GONE);
		} else {
			showListView();
			gubaBtn.setVisibility(View.GONE);
			gubaBtn2.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The list, guba and entry-1 views are exclusive: each show method hides the other two.
	 */
	public void showListView() {
		if (mListView.getVisibility() != View.VISIBLE) {
			mListView.setVisibility(View.VISIBLE);
		}
		hideGubaView();
		hideLiandongView();
	}
	
	public void showGubaView() {
		mGubaLayout.setVisibility(View.VISIBLE);
		
		hideListView();
		hideLiandongView();
	}
	
	public void showLiandongView() {
		mLiandongLayout.setVisibility(View.VISIBLE);
		hideListView();
		hideGubaView();
	}
	
	private void hideListView() {
		if (mListView.getVisibility() != View.GONE) {
			mListView.setVisibility(View.GONE);
		}
	}
	
	private void hideGubaView() {
		if (mGubaLayout.getVisibility() != View.GONE) {
			mGubaLayout.setVisibility(View.GONE);
		}
	}
	
	private void hideLiandongView() {
		if (mLiandongLayout.getVisibility() != View.GONE) {
			mLiandongLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 个股吧
	 * 
	 * **/
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Records the guba layout's top and each child's top in mGubaItemPosition; sent as a
			// message after rows are added or inserted.
			iGubaLayoutTop = mGubaLayout.getTop();
			mGubaItemPosition.clear();
			//得到每个子元素距容器顶部的高度
			int count = mGubaLayout.getChildCount();
			for (int i = 0; i < count; i++) {
				int top = mGubaLayout.getChildAt(i).getTop();
				mGubaItemPosition.add(top);
			}
		}
	};
	
	private ArrayList<Integer> mGubaItemPosition=new ArrayList<Integer>();
	
	

	private View mGubaFooter;

	/**
	 * Relabels addOrDelBtn from the "addOrDelBtn" extra of the broadcast registered in
	 * getReceiver; a missing extra changes nothing.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getStringExtra("addOrDelBtn") != null) {
				addOrDelBtn.setText(intent.getStringExtra("addOrDelBtn"));		
			}
		}
	};
	
	/**
	 * The first call builds the guba list, which loads itself; later calls reload everything.
	 */
	public void onGubaClicked() {
		if (mGuba == null) {
			initGubaInstantce();
		}else{
			mGuba.doRefreshAll();
		}
	}

	/**
	 * Runs on the UI thread from AutoSendThread: the minute or five-day chart on tabs 0 and 1,
	 * plus the right pane when it is a StockDetailFragment.
	 */
	private void autoSend() {
		
		if (mCurrent == 0) {
			minuteFragment.autoSend();
		}else if(mCurrent == 1){
			minuteFiveFragment.autoSend();
		}
		
		Fragment rightFragment = getChildFragmentManager().findFragmentById(R.id.rightml);
		if (rightFragment != null && rightFragment instanceof StockDetailFragment) {
			log4j.info("rightFragment autosend");
			((StockDetailFragment) rightFragment).autoSend();
		}
	}
	
	private AutoSendThread autoSendThread;
	
	/**
	 * A stopped instance cannot restart because isRun stays false, which is why stopAutoSend drops
	 * the reference.
	 */
	class AutoSendThread implements Runnable {
		
		/**
		 * volatile so the loop thread sees setRun(false) from the UI thread.
		 */
		private volatile boolean isRun = true;

		public void setRun(boolean isRun) {
			this.isRun = isRun;
		}

		@Override
		public void run() {
			// Posts one pass to the UI thread, then sleeps 10 s; the loop ends at the first check
			// after isRun goes false.
			while (isRun) {
				// 跑主处理逻辑
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Checked again on the UI thread so a pass queued before onPause does not
						// run after it.
						if (isRun) {
							autoSend();
						}
					}
				});
				try {
					// An interrupt only restores the flag; the loop continues while isRun is true.
					Thread.sleep(10 * 1000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}

	}

	/**
	 * Starts a new thread on each call; it reuses the runnable only if stopAutoSend has not
	 * cleared it.
	 */
	protected void startAutoSend() {
		if (autoSendThread == null) {
			autoSendThread = new AutoSendThread();
		}
		new Thread(autoSendThread).start();
		
	}
	
	/**
	 * The loop thread is not joined; it exits after its current sleep.
	 */
	protected void stopAutoSend() {
		if (autoSendThread != null) {
			autoSendThread.setRun(false);
			autoSendThread = null;
		}
	}
	
	/**
	 * Only when a guba list exists. The article is added to its data, its row is built at the
	 * index the list reports, and the same index is used to insert into mGubaLayout.
	 */
	public void sendDataForRefresh(GubaArticle article) {

		if (mGuba != null) {
			mGuba.addData2Index(article);
			int topIndex = mGuba.getLastTopIndexArticle();
			GubaListAdapter mListAdapter = mGuba.getAdapter()
					.getListAdapter();
			View myView = mListAdapter.getView(topIndex, null, null);
			myView.setBackgroundResource(R.drawable.guba_bg_view_item);
			try {
				mGubaLayout.addView(myView, topIndex);
				mGubaLayout.requestLayout();
				mHandler.sendEmptyMessage(0x0);
			} catch (Exception e) {
				printLog("addView error");
			}
		}
	}
	
	/**
	 * The callback redraws mGubaLayout from the guba adapter each time a load completes.
	 */
	private void initGubaInstantce() {
		mGuba = new GubaDataListInstance(activity,
				GubaDataListInstance.TYPE_LIST_STOCK, mStock.getGubaId(),
				new GetMoreDataCallBack() {
					@Override
					public void onMoreDataLoadComplete() {
						if (mGuba != null) {
							// A full reload clears the rows; a bottom load keeps them and appends.
							if (!mGuba.isBottomRefresh()) {
								mGubaLayout.removeAllViews();
							}

							mGubaFooter = mGuba.getBottomLayout();
							mGubaLayout.removeView(mGubaFooter);
							GubaListAdapter mListAdapter = mGuba.getAdapter().getListAdapter();
							
							try {
								Logger.d("adapter.getCount = " + mListAdapter.getCount());
								if (mListAdapter.getCount() == 0) {
									bIsGubaEmpty = true;
									showText(0);
								} else {
									bIsGubaEmpty = false;
									// The footer is removed first, so the child count equals the
									// rows shown and only new rows are built: 20 shown and 40
									// loaded builds rows 20 to 39.
									for (int i = mGubaLayout
											.getChildCount(); i < mListAdapter
											.getCount(); i++) {
										View myView = mListAdapter.getView(i,
												null, null);
										myView.setBackgroundResource(R.drawable.guba_bg_view_item);
										mGubaLayout.addView(myView);
										Logger.d("adapter.getCount = " + i);
									}

									// The footer goes back only while fewer posts are loaded than
									// the total count.
									if (mListAdapter.getCount() < mGuba
											.getmAllCount()) {
										mGubaLayout.addView(mGubaFooter);
										Logger.d("mGubaLayout add footer");
									}
								}

								mGubaLayout.requestLayout();
								mHandler.sendEmptyMessage(0x0);
							} catch (Exception e) {
								// Any failure while building rows marks the list empty and shows
								// the retry text.
								Logger.w("adapter = null");
								bIsGubaEmpty = true;
								showText(7);
							}
						}
					}
				});
	}
	
	/**
	 * While a chart shows its crosshair line, the scroll view stops scrolling and the touch goes
	 * to that chart; otherwise, and on tabs 3 to 5, scrolling is on.
	 */
	public void handleTouchEvent(MotionEvent evt) {
		if (mCurrent == 0 && minuteFragment!=null) {
			if (minuteFragment.isLineShow()) {
				scrollView.setScroll(false);
				minuteFragment.handleTouchEvent(evt);
			}else {
				scrollView.setScroll(true);
			}
		}else if (mCurrent == 1 && minuteFiveFragment!=null) {
			if (minuteFiveFragment.isLineShow()) {
				scrollView.setScroll(false);
				minuteFiveFragment.handleTouchEvent(evt);
			}else {
				scrollView.setScroll(true);
			}
		}else if (mCurrent == 2 && klineFragment!=null) {
			if (klineFragment.isLineShow()) {
				scrollView.setScroll(false);
				klineFragment.handleTouchEvent(evt);
			}else {
				scrollView.setScroll(true);
			}
		}else {
			scrollView.setScroll(true);
		}
		
	}
	


	/**
	 * 解析pm推送过来的通知
	 */
	private Handler showNotifyHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A null bean means no stored notice for this stock, so the bar is hidden.
			EmPMbean bean = (EmPMbean)msg.obj;
			if (bean!=null) {
				showNotify(bean);
			} else {
				if(getView() != null){
					getView().findViewById(R.id.notify_layout).setVisibility(View.GONE);
				}
				
			}
		}
	};
	
	/**
	 * The button shows the notice time as hour:minute and its text; tapping it opens the message
	 * center for this stock.
	 */
	public void showNotify(EmPMbean bean) {
		if(getView() != null){
			getView().findViewById(R.id.notify_layout).setVisibility(View.VISIBLE);
			
			((Button)getView().findViewById(R.id.notify_button)).setText(bean.getHour()+":"+bean.getMinute()+" "+bean.getMessageText());
			((Button)getView().findViewById(R.id.notify_button)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent =new Intent();
					intent.setClass(getActivity(), MessageCenterActivity.class);
					intent.putExtra("yujing", 1);
					intent.putExtra("name", mStock.getStockName());
					intent.putExtra("num", mStock.getStockNum());
					startActivity(intent);
				}
			});
			
			((Button)getView().findViewById(R.id.close_notify_button)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					getView().findViewById(R.id.notify_layout).setVisibility(View.GONE);
					// Deleting the stored bean keeps the notice from showing again when the screen
					// is next opened.
					NotificationStorage.delBean(mStock.getStockNum(),getActivity());
				}
			});
			
			getView().findViewById(R.id.close_notify_button_layout).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					getView().findViewById(R.id.notify_layout).setVisibility(View.GONE);
					NotificationStorage.delBean(mStock.getStockNum(),getActivity());
				}
			});
		}
	}
	
	public class RefreshChartReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			
		}
	}
	
	private RefreshChartReceiver mRefreshCastReceiver;
	
	/**
	 * Registered on the application context with action "com.action.refreshchartui"; onDestroyView
	 * unregisters it and clears the field.
	 */
	private void registerFreshReceiver() {
		mRefreshCastReceiver = new RefreshChartReceiver();
		IntentFilter intentFilter = new IntentFilter("com.action.refreshchartui");
		PadApplication.getMyApp().registerReceiver(mRefreshCastReceiver, intentFilter);
	}
	
	/**
	 * Registration depends on mActivity being set when onCreateView runs.
	 */
	private void getReceiver() {
		IntentFilter filter = new IntentFilter("com.action.sef.changed");
		if (mActivity!=null) {
			mActivity.registerReceiver(receiver, filter);
		}
		
	}
}

/*
 * Runs the tablet app's main screen: a row of eleven radio buttons picks which fragment fills the
 * tab content area, and a title bar offers login, register, settings, logo and message buttons
 * with their popup menus. A stock search popup passes typed text to a background thread, which
 * queries a local stock database and hands results back to the UI through runOnUiThread and a
 * Handler. onCreate wires the views first. It then starts the stock table update, a batch request
 * for server time and client IP, the unread-count request, auto-login, a delayed update check and
 * a desktop shortcut. Replies arrive in httpCompleted, and login state is read from static fields
 * of PadApplication that other screens share.
 */
package com.elveza.gpad.mocha;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.VelocityTrackerCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.elveza.android.adapter.SearchResultAdapter;
import com.elveza.android.analyse.LogEvent;
import com.elveza.android.analyse.PhoneInfoManager;
import com.elveza.android.api.StockQuoteAPI;
import com.elveza.android.berlin.EastmoneyBridger;
import com.elveza.android.berlin.Stock;
import com.elveza.android.data.manager.LoginManager;
import com.elveza.android.data.manager.StockManager;
import com.elveza.android.global.TimeManager;
import com.elveza.android.network.http.CommonRequest;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.http.StructResponse;
import com.elveza.android.network.net.EmNetHelper;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.network.req.ReqMsgNotReadCnt;
import com.elveza.android.network.resp.RespMsgNotReadCnt;
import com.elveza.android.network.server.EmServerInfo;
import com.elveza.android.pm.NotificationService;
import com.elveza.android.pm.ServiceManager;
import com.elveza.android.sharecache.ShareCache;
import com.elveza.android.stockquery.ChooseServer;
import com.elveza.android.stockquery.StockQueryHelper;
import com.elveza.android.stockquery.StockTableUpdater;
import com.elveza.android.update.UpdateDialog;
import com.elveza.android.util.ActionEvent;
import com.elveza.android.util.ChannelRoamUtils;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.xml.outer.EmOuterXmlManager;
import com.elveza.gpad.login.LoginActivity;
import com.elveza.gpad.mocha.fragment.DataCenterFragment;
import com.elveza.gpad.mocha.fragment.HKMarketGroupFragment;
import com.elveza.gpad.mocha.fragment.HomeFragment;
import com.elveza.gpad.mocha.fragment.PadChooseStockFragment;
import com.elveza.gpad.mocha.fragment.PadGZQHListFragment;
import com.elveza.gpad.mocha.fragment.PadGlobalStockFragment;
import com.elveza.gpad.mocha.fragment.PadHSBKFragment;
import com.elveza.gpad.mocha.fragment.PadHSIndexFragment;
import com.elveza.gpad.mocha.fragment.PadRankingFragment;
import com.elveza.gpad.mocha.fragment.PadUSMarketFragment;
import com.elveza.gpad.mocha.fragment.SelfStockMainFragment;
import com.elveza.gpad.mocha.fragment.XGIPOFragment;
import com.elveza.gpad.news.fragment.NewsInfoFragmentNew;
import com.elveza.gpad.personal.fragment.PersonalInfoCenterFragment;
import com.elveza.gpad.setting.SettingActivity;
import com.elveza.gpad.speed.NSMInPadActivity;
import com.elveza.gpad.ui.base.HttpListenerActivity;
import com.elveza.gpad.ui.fragment.FragmentChart;
import com.cynono.android.global.GlobalFunction;
import com.cynono.android.guba4pad.activity.GubaPMainTabsActivity;
import com.infocollection.PhoneInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Only the tab buttons use the two listener interfaces: onCheckedChanged drives tab switching, and
 * onClick is left empty, so taps act only through the checked state.
 */
public class PadMainActivity extends HttpListenerActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * Order matters here: index i is case i in openFragment and also picks TAB_EVENT[i], so both
	 * arrays must keep their 11 entries in step. For example, tab 5 (btn_news) opens
	 * openNewsFragment and logs ActionEvent.SHY_LEFT_HOME[7].
	 */
	private static final int[] radio = { R.id.btn_home, R.id.btn_selfstock, R.id.btn_myguba, R.id.btn_hsgg,
			R.id.btn_choosestock, R.id.btn_news, R.id.btn_data, R.id.btn_xgipo, R.id.btn_hkmarket, R.id.btn_usmarket, R.id.btn_qqgs};
	/** 各标签在 ActionEvent.SHY_LEFT_HOME 中的事件 */
	private static final int[] TAB_EVENT = { 0, 1, 2, 3, 4, 7, 8, 9, 12, 14, 11 };

	private RadioButton[] mRadioButtons;
	/**
	 * Static copy of the last accepted tab index, written together with mCurrent in
	 * onCheckedChanged, so other classes can read it without an instance.
	 */
	public static int mLast = 0;
	public static PadMainActivity mSelf;
	/**
	 * Index into mRadioButtons of the tab whose fragment is showing; onCheckedChanged uses it to
	 * keep that button highlighted when a switch is refused or a button is unchecked.
	 */
	private int mCurrent = 0;
	private Context mContext = this;
	private EditText et_search, et_search_pop;
	private ImageView iv_logo, iv_search_delete_pop;
	private ListView lv_search_list;
	private TextView tv_search_nothing;
	/**
	 * Set by the search text watcher and cleared at the start of doSearch, so each wake-up of the
	 * worker thread runs at most one query, for the newest text.
	 */
	private boolean is_searchinput = false;

	/**
	 * Backing list of mSearchResultAdapter. It is cleared and refilled only on the UI thread,
	 * inside doSearch's runOnUiThread block; the worker thread only passes the reference along in
	 * a Message.
	 */
	private ArrayList<Stock> mQueryResults = new ArrayList<Stock>();

	private QueryResultRunnable mQueryResultRunnable;
	/**
	 * Loop flag of the search worker; onDestroy clears it and then notifies, so the worker
	 * finishes one last pass and exits.
	 */
	private boolean bRunning = true;
	/**
	 * While this is true (between onPause and onResume), worker wake-ups skip the query but still
	 * post the current list to the handler.
	 */
	private boolean bPause = false;
	private SQLiteDatabase database;
	private StockTableUpdater updater;
	private String inputstr;
	private PopupWindow mSettingPopupWindow;
	private PopupWindow search_pop_window;
	private Button titleLoginBtn, titleRigistBtn, titleSettingButton, titlePushCenterBtn;
	private TextView userInfo;
	private SearchResultAdapter mSearchResultAdapter;
	public static boolean clickedUpdate = false;// 记录用户是否点击更新按钮
	/**
	 * Time in milliseconds of the last accepted tab switch; a new switch within 800 ms of it is
	 * refused.
	 */
	private long currentclicktime;// 记录上次接受点击的时间，防止多次点击导致Fragment重复创建

	public static PadMainActivity instance;
	PersonalInfoCenterFragment fragment = null;

	private InputMethodManager imm;// 点击搜索弹出输入法

	public SelfPopWindowManager mSelfPopWindowManager;

	/**
	 * Fires the delayed update check scheduled in initAppInfo; onDestroy cancels it so the task
	 * cannot post after the screen is gone.
	 */
	Timer timer1 = new Timer();
	TimerTask task1 = null;
	/**
	 * Shows the outcome of the auto-login started in initAppInfo. msg.what == -1 selects the
	 * wrong-credentials text; any other value shows the self-stock sync failure text.
	 */
	public Handler ErrorHandler = new Handler() {
		public void handleMessage(Message msg) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PadMainActivity.this);
			String s = "自选股同步失败，请重试。";
			final int iMsgId = msg.what;
			if (iMsgId == -1)
				s = "用户名或密码错误，请重新输入。";

			alertDialogBuilder.setMessage(s);
			alertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Only -1 does cleanup when OK is pressed; other codes just close the dialog.
					// The cleanup wipes the stored password and login flags, resets the self-stock
					// list to the local one and opens LoginActivity with PswdError set.
					switch (iMsgId) {
					case -1:
						PadApplication.mUser.setUserPswd("");
						PadApplication.mUser.setPI("");
						PadApplication.mPassLoginSuccess = false;
						PadApplication.mPassFlag = false;
						PadApplication.fPassAuLogin = false;
						PadApplication.mUser.setPermissionStatus((byte) 0);
						// Writes the cleared in-memory flags to the preferences file so the saved
						// login state matches them.
						SharedPreferences settings = getSharedPreferences("eastmoney", 0);
						settings.edit().putBoolean("PassAuLoginFlag", false)
								.putBoolean("PassFlag", false).putInt("UserLevel", 0).commit();
						
						StockManager.getInstance().reset2LocalStockList(); // 清空自选
						LoginManager.getInstance().setGoBack();  
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putBoolean("PswdError", true);
						intent.putExtras(bundle);
						intent.setClass(PadMainActivity.this, LoginActivity.class);
						startActivity(intent);
					default:
						break;
					}
				}});
			alertDialogBuilder.show();
			super.handleMessage(msg);
		}
	};

	/**
	 * Any message starts the update flow through UpdateDialog. It is posted by the timer task 1200
	 * ms after init and by the check-update item in the settings popup. The Handler is created
	 * with the activity, so the flow starts on the main thread even when the post comes from the
	 * timer thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			UpdateDialog.getInstance().startUpdate();

			super.handleMessage(msg);
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order below matters. initRadios must run before initMode, because initMode(0)
		// toggles the first button and its onCheckedChanged callback opens the home fragment.
		// setupTitleBar must run before initSearchList_pop, whose callbacks use et_search.
		super.onCreate(savedInstanceState);

		// mSelf and instance both end up pointing to this activity; other classes reach the screen
		// through these statics.
		mSelf = this;
		setContentView(R.layout.ui_maintab);
		ShareCache.intLocalSelfStock(this);
		EastmoneyBridger.setEastmoneyApi(new StockQuoteAPI());
		ShareCache.reloadResource(this);

		initRadios();
		initMode(0);
		initFragment();

		setupTitleBar();
		initDatabase();
		initSearchList_pop();

		init();
		SharedPreferences share = getSharedPreferences("addShortcut", 0);
		boolean hasShortCut = share.getBoolean("hasShortCut", false);
		// The shortcut is recreated only when the preferences flag is unset and the launcher query
		// finds no shortcut. addShortCut sets the flag, so this block does not run again unless
		// the preferences are cleared.
		if (!hasShortCut && !hasShortCut()) {
			// 首先删除，然后再创建。
			deleteShortcut();
			addShortCut();
		}

		getSuperScript();

		// The worker thread blocks in wait() and runs a query only when notified. It must exist
		// before any text change, because the search text watcher synchronizes on it.
		mQueryResultRunnable = new QueryResultRunnable();
		Thread searchThread = new Thread(mQueryResultRunnable);
		searchThread.start();
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		instance = this;
		// Maximum fling velocity for this display, used as the cap in the computeCurrentVelocity
		// call in dispatchTouchEvent.
		int velocity = ViewConfiguration.get(this).getScaledMaximumFlingVelocity();// 获取最大的滑动速度
		mMaxVelocity = velocity;

		ServiceManager serviceManager = new ServiceManager(this);
		serviceManager.setNotificationIcon(R.drawable.notification);
		serviceManager.startService();

		// Both flags record whether a connection was up at creation time; isConnect is checked
		// only here, not on later network changes.
		if (isConnect(PadMainActivity.this)) {
			PadApplication.hasInitNetWork = true;
			EmNetHelper.sHasInitNetwork = true;
		} else {
			PadApplication.hasInitNetWork = false;
			EmNetHelper.sHasInitNetwork = false;
		}

		// Runs after the tabs and title bar exist, so the screen opened from the launch intent
		// finds the views and fragment container ready.
		getIntentData();
		ChannelRoamUtils.downLoadColumns();
	}

	/**
	 * Returns true only when an active network exists, reports isConnected and is in state
	 * CONNECTED; a missing service or any exception gives false.
	 */
	private boolean isConnect(Context context) {
		ConnectivityManager connectivity;
		try {
			connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Dispatches on the fragmentType extra: 1 opens a post by mainpostid, 2 opens the chart for a
	 * serialized Stock, 3 opens the message center, and 4 opens a message page from url, channel
	 * and title. A value of 0 or a missing extra leaves the home tab as it is.
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		int fragmentType = intent.getIntExtra("fragmentType", 0);
		if (fragmentType == 1) {
			String post_id = intent.getStringExtra("mainpostid");
			openGubaArtical(post_id);
		} else if (fragmentType == 2) {
			Stock mStock = (Stock) intent.getSerializableExtra("stock");
			openChartFragment(mStock);
		} else if (fragmentType == 3) {
			openMessageCenter();
		} else if (fragmentType == 4) {
			String url = intent.getStringExtra("url");
			String channel = intent.getStringExtra("channel");
			String title = intent.getStringExtra("title");
			openMessageFragment(url, channel, title);
		}
	}

	/**
	 * 获取角标
	 */
	private void getSuperScript() {
		// The unread-count request needs a logged-in uid, so it is sent only when mPassFlag is
		// set.
		if (PadApplication.mPassFlag) {
			sendRequest(ReqMsgNotReadCnt.creatNotReadCntReq(PadApplication.mUid));
		}

		try {
			String mDeviceId = NotificationService.getDeviceId(this);
			// The device id is expected as two parts joined by a double underscore; for example,
			// "a__b" gives k[0] "a" and k[1] "b". With no separator, k[1] throws, the empty catch
			// swallows the exception, and no status request is sent.
			String k[] = mDeviceId.split("__");

			// The status request is sent whether or not the user is logged in; the uid is attached
			// only for a logged-in user, otherwise an empty string.
			if(PadApplication.mPassFlag){
				sendRequest(ReqMsgNotReadCnt.setNotificationStatus(k[0], PadApplication.mUid, k[1]));
			}else{
				sendRequest(ReqMsgNotReadCnt.setNotificationStatus(k[0], "", k[1]));
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		bPause = false;
		// Re-reads login state on every resume, so the title bar reflects a login or logout done
		// on another screen.
		initTitleBarUserInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		bPause = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer1.cancel();
		// Clearing bRunning before the notify makes the woken worker leave its loop after the
		// current pass. The notify must be called while holding the runnable's monitor, as
		// Object.notify requires.
		bRunning = false;
		synchronized (mQueryResultRunnable) {
			mQueryResultRunnable.notify();
		}
		if (search_pop_window != null && search_pop_window.isShowing()) {
			search_pop_window.dismiss();
		}
	}

	private void init() {
		updater = StockTableUpdater.getInstance(this);
		updater.startUpdate();

		initAppInfo();
		TimeManager.checkAndUpateVactionsList(this);

		/** 请求服务器时间, 客户端的外网IP */
		List<StructRequest> structList = new ArrayList<StructRequest>();
		// Both requests go out in one CommonRequest. httpCompleted reads their replies back with
		// getData(5023) and getData(5043), so the ids here and there must match.
		StructRequest output = new StructRequest(5023);
		output.setServerType((byte) 1);
		structList.add(output);

		StructRequest output2 = new StructRequest(5043);
		output2.setServerType((byte) 1);
		// The 5043 request carries a single int, 0, as its body.
		output2.writeInt(0);
		structList.add(output2);

		RequestInterface request = new CommonRequest(structList.toArray(new StructRequest[0]), 0, true, true);
		sendRequest(request);
	}

	/**
	 * 初始化APP相关信息
	 * **/
	private void initAppInfo() {

		// A new TimerTask is built for each schedule because a TimerTask instance can be scheduled
		// only once.
		task1 = newTimerTask1();
		// Runs 1200 ms later on the timer thread; the task only posts to handler, so the update
		// dialog starts on the main thread.
		timer1.schedule(task1, 1200);

		/** 观察登录选项卡是否是自动登录，是则发起自动登录请求 ***/
		if (PadApplication.fPassAuLogin) {
			// Runs only when auto-login is enabled. ErrorHandler is passed so that a failed login
			// can be reported through this screen's dialog.
			LoginManager.getInstance().Login(ErrorHandler);
		}
	}

	/***
	 * 延时触发升级检查
	 * **/
	TimerTask newTimerTask1() {
		// Runs on the Timer's background thread, so it only posts an empty message.
		return new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		};
	}

	/**
	 * 删除桌面快捷方式
	 */
	private void deleteShortcut() {
		// Called right before addShortCut, so an entry with the same app label and a launch intent
		// for this class is asked to be removed first.
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN); // 执行动作
		shortcutIntent.setClassName(this, this.getClass().getName());
		Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT"); // 删除快捷方式的Intent
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));// 名称
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent); // 执行的动作
		sendBroadcast(intent);
	}

	/**
	 * Scans every installed package's content providers for one whose read or write permission
	 * equals the given string, and returns that provider's authority. The break leaves only the
	 * inner loop, so if several packages match, the last one scanned wins; null means no match.
	 */
	private String getAuthorityFromPermission(Context context, String permission) {
		String authority = null;
		if (permission == null)
			return null;
		// Flag 8 is PackageManager.GET_PROVIDERS; without it, info.providers stays null and
		// nothing could match.
		List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(8);
		for (PackageInfo info : packInfos) {
			ProviderInfo[] providers = info.providers;
			if (providers != null) {
				for (ProviderInfo provider : providers) {
					if (permission.equals(provider.readPermission)) {
						authority = provider.authority;
						break;
					}
					if (permission.equals(provider.writePermission)) {
						authority = provider.authority;
						break;
					}
				}
			}
		}
		return authority;
	}

	/**
	 * Returns true only if the launcher's favorites table has a row titled with the app name. A
	 * missing provider, a null cursor from both queries, or any exception all give false.
	 */
	public boolean hasShortCut() {
		boolean isInstallShortcut = false;
		try {
			final ContentResolver cr = this.getContentResolver();
			// 2.2以上的要使用权限读取。
			String AUTHORITY = getAuthorityFromPermission(this, "com.android.launcher.permission.READ_SETTINGS");
			if (AUTHORITY == null)
				return false;
			// Builds the favorites URI from the authority found above; if this first query returns
			// no cursor, the second query uses a fixed launcher2 authority.
			String uri = "content://" + AUTHORITY + "/favorites?notify=true";
			Cursor c = cr.query(Uri.parse(uri), null, "title=?", new String[] { getString(R.string.app_name) }, null);

			if (c == null) {
				c = cr.query(Uri.parse("content://com.android.launcher2.settings/favorites?notify=true"), null,
						"title=?", new String[] { getString(R.string.app_name) }, null);
			}
			// moveToFirst is true only when at least one row matched, so any existing shortcut
			// with the same title counts.
			if (c != null && c.moveToFirst()) {
				isInstallShortcut = true;
			}
			if (c != null) {
				c.close();
			}
		} catch (Exception e) {
		}

		return isInstallShortcut;
	}

	private void addShortCut() {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

		// 快捷方式的名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		// Asks the launcher not to add a second icon with the same name.
		shortcut.putExtra("duplicate", false); // 不允许重复创建

		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		// The shortcut launches WelcomeActivity, not this class.
		shortcutIntent.setClassName(this, WelcomeActivity.class.getName());

		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

		// 快捷方式的图标
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

		sendBroadcast(shortcut);
		SharedPreferences share = getSharedPreferences("addShortcut", 0);
		// Written right after the broadcast, without waiting for any result, so onCreate will not
		// try again while this flag stays set.
		share.edit().putBoolean("hasShortCut", true).commit();
	}

	private void initTitleBarUserInfo() {
		// Logged in: the nickname replaces the login and register buttons and opens the personal
		// center when tapped. Logged out: the reverse. The click listener is set anew on each
		// call.
		if (PadApplication.mPassFlag == true) {
			titleLoginBtn.setVisibility(View.GONE);
			titleRigistBtn.setVisibility(View.GONE);
			userInfo.setVisibility(View.VISIBLE);
			userInfo.setText(PadApplication.mUser.getNickName());
			userInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					openPersonalInfoFragment();
				}
			});
		} else {
			titleLoginBtn.setVisibility(View.VISIBLE);
			titleRigistBtn.setVisibility(View.VISIBLE);
			userInfo.setVisibility(View.GONE);
		}
	}

	private void setupTitleBar() {
		titleLoginBtn = (Button) findViewById(R.id.login_button);
		titleRigistBtn = (Button) findViewById(R.id.regist_button);
		titlePushCenterBtn = (Button) findViewById(R.id.message_button);
		iv_logo = (ImageView) findViewById(R.id.icon_title_imgview);
		et_search = (EditText) findViewById(R.id.ui_searchtext);
		titleSettingButton = (Button) findViewById(R.id.setting_button);
		titleSettingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Acts as a toggle: a second tap while the menu is showing closes it instead of
				// reopening it.
				getPopupWindowInstance(titleSettingButton, pop_Setting);
			}
		});

		et_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("troy", "et_search    onClick-------->");

				// Opens the search popup over this field; the actual typing happens in
				// et_search_pop inside the popup.
				UseSearch();
			}
		});
		userInfo = (TextView) findViewById(R.id.right_title_name_txt);
		titleLoginBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				LogEvent.w(PadMainActivity.mSelf, "shy_nav_login");
				Intent intent = new Intent();
				intent.setClass(PadMainActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		});

		iv_logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getPopupWindowInstance(iv_logo, pop_Logo);
			}
		});

		titleRigistBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				LogEvent.w(PadMainActivity.mSelf, "shy_nav_regist");
				Intent intent = new Intent();
				intent.putExtra("setting_id", 6);
				intent.setClass(PadMainActivity.this, SettingActivity.class);
				startActivity(intent);
			}
		});

		titlePushCenterBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Resets the icon to its plain look; httpCompleted switches it to the new-message
				// icon when the unread count is above zero.
				titlePushCenterBtn.setBackgroundResource(R.drawable.titlebar_msg_btn);
				// 进入消息中心
				openMessageCenter();
			}
		});
	}

	/**
	 * Style codes for getPopupWindowInstance and initPopupWindow. Both menus share
	 * mSettingPopupWindow, so only one of them can be open at a time.
	 */
	private int pop_Setting = 1;
	private int pop_Logo = 2;

	private void getPopupWindowInstance(View view, int style) {
		int xoff = 0;
		int yoff = 0;
		// A showing menu of either style is closed and dropped, so tapping the other button while
		// one menu is open only closes it.
		if (mSettingPopupWindow != null && mSettingPopupWindow.isShowing()) {
			mSettingPopupWindow.dismiss();
			mSettingPopupWindow = null;

		} else {
			initPopupWindow(style);
			if (style == pop_Logo) {
				yoff = -5;
				// Offsets are in dp scaled by density: the logo menu sits 100 dp to the right of
				// centre and the settings menu 95 dp to the left.
				xoff = (int) (100 * getResources().getDisplayMetrics().density);
			} else {
				xoff = -(int) (95 * getResources().getDisplayMetrics().density);
			}

			// The x offset also centres the popup under the view. With density 2, a 456 px wide
			// settings popup under a 60 px button gives -190 - (228 - 30) = -388 px.
			mSettingPopupWindow.showAsDropDown(view, xoff
					- ((mSettingPopupWindow.getWidth() / 2) - (view.getWidth() / 2)), yoff);
		}
	}

	private void initPopupWindow(int style) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View setting_popupWindow_view = inflater.inflate(R.layout.ui_setting_layout, null, false);
		TextView tv_pop_title = (TextView) setting_popupWindow_view.findViewById(R.id.pop_top_tv);

		String[] array1 = null;
		int width = 0;
		if (style == pop_Setting) {
			LogEvent.w(this, "shy_nav_shezhi");
			tv_pop_title.setText("设置");
			// The logged-out list is built from six fixed labels, and the logged-in list comes
			// from R.array.setting_items. The click handler below maps positions separately for
			// each case.
			if (PadApplication.mPassFlag == false) {
				array1 = new String[] { "登录", "注册", "意见反馈", "系统评分", "检测更新", "系统帮助" };
			} else {
				array1 = mContext.getResources().getStringArray(R.array.setting_items);
			}
			setting_popupWindow_view.setBackgroundResource(R.drawable.pop_bg_right);
			width = (int) (228 * getResources().getDisplayMetrics().density);
		} else if (style == pop_Logo) {
			LogEvent.w(this, "shy_nav_logo");
			tv_pop_title.setText(getResources().getString(R.string.pop_logo_1));
			tv_pop_title.setGravity(Gravity.NO_GRAVITY);

			array1 = mContext.getResources().getStringArray(R.array.logo_items);
			// The first logo row shows the version name; it is also the row that gets the
			// double-tap listener below.
			array1[0] = "版本号：" + PhoneInfoManager.getVersionName(mContext);
			setting_popupWindow_view.setBackgroundResource(R.drawable.pop_bg_left);
			width = (int) (350 * getResources().getDisplayMetrics().density);
		}

		int length = array1.length;
		// Width comes from the chosen style and height wraps the list. Passing true makes the
		// popup focusable, so it takes key and touch focus while showing.
		mSettingPopupWindow = new PopupWindow(setting_popupWindow_view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mSettingPopupWindow.setOutsideTouchable(true);
		mSettingPopupWindow.setTouchable(true);
		mSettingPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		ListView listview = (ListView) setting_popupWindow_view.findViewById(R.id.setting_list);

		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < array1.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("data", array1[i]);
			data.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(mContext, data, R.layout.ui_setting_item_layout,
				new String[] { "data" }, new int[] { R.id.setting_item_tv });
		listview.setAdapter(adapter);

		if (style == pop_Setting) {
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					if (PadApplication.mPassFlag) {
						Intent intent = new Intent();
						// Logged-in mapping: 0 opens the personal center, 4 rates the app, 5
						// checks for updates. Positions 1, 2, 3, 6 and 7 open SettingActivity with
						// setting_id 1, 2, 4, 5 and 3.
						switch (arg2) {
						case 0:
							openPersonalInfoFragment();
							break;
						case 1:
							intent.putExtra("setting_id", 1);
							break;
						case 2:
							intent.putExtra("setting_id", 2);
							break;
						case 3:
							intent.putExtra("setting_id", 4);
							break;
						case 4:
							Score();
							break;
						case 5:
							clickedUpdate = true;
							startProgress();
							handler.sendEmptyMessage(0);
							break;
						case 6:
							intent.putExtra("setting_id", 5);
							break;
						case 7:
							intent.putExtra("setting_id", 3);
							break;
						default:
							break;
						}
						// Positions 0, 4 and 5 are handled above without SettingActivity. Any
						// other position, including one past 7, starts SettingActivity, with no
						// setting_id when the position has no case.
						if (arg2 != 4 && arg2 != 5 && arg2 != 0) {
							intent.setClass(PadMainActivity.this, SettingActivity.class);
							startActivity(intent);
						}
					} else {
						// Logged-out mapping follows the six fixed labels: login, register
						// (setting_id 6), feedback (4), rate, update check, help (5).
						switch (arg2) {
						case 0:
							LogEvent.w(PadMainActivity.mSelf, "shezhi_denglu");
							Intent intentLogin = new Intent();
							intentLogin.setClass(PadMainActivity.this, LoginActivity.class);
							startActivity(intentLogin);
							break;
						case 1:
							LogEvent.w(PadMainActivity.mSelf, "shezhi_regist");
							Intent intentRegister = new Intent();
							intentRegister.putExtra("setting_id", 6);
							intentRegister.setClass(PadMainActivity.this, SettingActivity.class);
							startActivity(intentRegister);
							break;
						case 2:
							Intent intentOpinion = new Intent();
							intentOpinion.putExtra("setting_id", 4);
							intentOpinion.setClass(PadMainActivity.this, SettingActivity.class);
							startActivity(intentOpinion);
							break;
						case 3:
							Score();
							break;
						case 4:
							clickedUpdate = true;
							startProgress();
							handler.sendEmptyMessage(0);
							break;
						case 5:
							Intent intentHelp = new Intent();
							intentHelp.putExtra("setting_id", 5);
							intentHelp.setClass(PadMainActivity.this, SettingActivity.class);
							startActivity(intentHelp);
							break;
						default:
							break;
						}
					}
					// Every item click closes the menu, whichever branch ran.
					mSettingPopupWindow.dismiss();

				}
			});
		} else if (style == pop_Logo) {
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
					// Only the version row reacts. Tapping it once installs a double-tap listener
					// on that row, so the server details appear on a later double tap, not on this
					// first click.
					if (arg2 == 0) {
						// onTouch returns true, so from now on this row's touch events are
						// consumed by the listener.
						view.setOnTouchListener(new  onDoubleClickListener() {
							
							@Override
							public void onItemDoubleClick() {
								StringBuffer sb = new StringBuffer();
								// Current server entries for slots 1, 2 and 4, printed below as
								// linux, windows and history with operator name, address and lag.
								EmServerInfo linux = EmNetManager.getInstance().getCurrentServerInfo(1);	
								EmServerInfo windows = EmNetManager.getInstance().getCurrentServerInfo(2);		
								EmServerInfo history = EmNetManager.getInstance().getCurrentServerInfo(4);	
								
								Map<String, String> map = PhoneInfoManager.getHeader(PadMainActivity.this);
							    Set<?> set = map.entrySet();
							    Iterator<?> it = set.iterator();
							    while(it.hasNext()){
							        @SuppressWarnings("unchecked")
									Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
							        String key = entry.getKey();
							        sb.append(key + ":" + entry.getValue() + "\n");
							    }
								
							    // The toast text lists each header entry as key:value, then the
							    // three servers, then the name of the default info URL if it
							    // appears in the known host table.
							    String sServers =  sb.toString() + "\n\nlinux:" + linux.getOperatorName() + ":" + linux.getAddressAndPort() + "[" + linux.getLagString() + "]\n" +
										"windows:" + windows.getOperatorName() + ":" + windows.getAddressAndPort() + "[" + windows.getLagString() + "]\n" + 
										"history:" + history.getOperatorName() + ":" + history.getAddressAndPort() + "[" + history.getLagString() + "]\n" +
										getServerInfo(EmNetHelper.sDefaultInfoUrl); 
								Toast.makeText(mContext, sServers, Toast.LENGTH_SHORT).show(); 
							}
						});
					}
				}
			});

		}
	}
	
	/**
	 * Looks for url in the 2-D host table and returns the SERVER_NAMES entry at the same [i][j]
	 * followed by ": " and the url. An empty string means no exact match. SERVER_NAMES must have
	 * the same shape as SERVER_HOSTS.
	 */
	private String getServerInfo(String url) {
		int len = ChooseServer.SERVER_HOSTS.length;
		for (int i = 0; i < len; i++) {
			for (int j = 0; j < ChooseServer.SERVER_HOSTS[i].length; j++) {
				if (ChooseServer.SERVER_HOSTS[i][j].equals(url)) {
					return ChooseServer.SERVER_NAMES[i][j] + ": " + url;
				}
			}
		}

		return "";
	}

	/**
	 * Counts ACTION_DOWN events in pairs. The first stores a time; the second fires
	 * onItemDoubleClick if it came within 1000 ms, then resets the counter. So downs at 500 and
	 * 1300 fire (800 ms apart), while downs at 500 and 1700 do not, and counting starts over.
	 */
	abstract class onDoubleClickListener implements View.OnTouchListener, onDoubleClick {
		int count = 0;
		int firstClick = 0;
		int secondClick = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				count++;
				if (count == 1) {
					firstClick = (int) System.currentTimeMillis();
	 
				} else if (count == 2) {
					secondClick = (int) System.currentTimeMillis();
					if (secondClick - firstClick < 1000) {
						onItemDoubleClick();
					}
					count = 0;
					firstClick = 0;
					secondClick = 0;
				}
			}
			// Returning true consumes every event, so the row gets no other touch handling once
			// this listener is set.
			return true;
		}
	}

	/**
	 * Callback for the double tap; the anonymous subclass in initPopupWindow supplies it.
	 */
	interface onDoubleClick {
		void onItemDoubleClick();
	}

	/**
	 * While the stock table update is running, the backup database is opened and a finish handler
	 * is registered that runs initDatabase again when the update ends. Otherwise the main database
	 * is opened, and the backup is tried only if that fails.
	 */
	private void initDatabase() {
		updater = StockTableUpdater.getInstance(mContext);
		boolean isInUpdate = updater.isInUpdate();
		// Either branch leaves database null if no file opens; doSearch then skips the query and
		// returns an empty list.
		if (!isInUpdate) {
			if (database == null || !database.isOpen())
				database = StockQueryHelper.openDatabase(mContext);
			if (database == null || !database.isOpen())
				database = StockQueryHelper.openDatabaseBackUp(mContext);
		} else {
			updater.setOnFinishUpdateHandler(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					initDatabase();
					super.handleMessage(msg);
				}
			});
			if (database == null || !database.isOpen())
				database = StockQueryHelper.openDatabaseBackUp(mContext);
		}
	}

	private void initRadios() {
		mRadioButtons = new RadioButton[radio.length];
		for (int i = 0; i < radio.length; i++) {
			mRadioButtons[i] = (RadioButton) findViewById(radio[i]);
			// Both listeners point to this activity; tab switching happens only in
			// onCheckedChanged.
			mRadioButtons[i].setOnCheckedChangeListener(this);
			mRadioButtons[i].setOnClickListener(this);
		}
	}

	public void initMode(int i) {
		mCurrent = i;
		// toggle() checks the button and fires onCheckedChanged, which opens the fragment for
		// index i. On the first call, currentclicktime is still 0, so the 800 ms guard never
		// blocks it.
		mRadioButtons[i].toggle();
	}

	private void initFragment() {
	}

	/**
	 * Runs for each checked-state change of any tab button. A newly checked button opens its
	 * fragment unless less than 800 ms have passed since the last switch. A button being unchecked
	 * makes every other button except mCurrent unchecked.
	 */
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		for (int i = 0; i < mRadioButtons.length; i++) {
			if (arg0 == mRadioButtons[i]) {
				if (arg1) {
					// Refusing the switch unchecks the tapped button and rechecks mCurrent. The
					// setChecked(false) call re-enters this method with arg1 false, which only
					// runs the unchecked branch.
					if ((System.currentTimeMillis() - currentclicktime) < 800) {// 防止重复创建
						// 不换页时高亮留在当前的标签上
						arg0.setChecked(false);
						mRadioButtons[mCurrent].setChecked(true);
						return;
					}
					currentclicktime = System.currentTimeMillis();
					// Any fragments pushed on the custom stack are dropped before the tab's own
					// fragment is shown.
					CustomFragmentManger.clearFragmentStack();
					// Logs the event for this tab through TAB_EVENT; for example, tab 10
					// (btn_qqgs) logs SHY_LEFT_HOME[11].
					LogEvent.w(this, ActionEvent.SHY_LEFT_HOME[TAB_EVENT[i]]);
					mCurrent = i;
					mLast = i;
					mRadioButtons[i].setChecked(true);
					openFragment(i);
				}
			} else {
				// When a button goes unchecked, the current tab's button keeps its state; in every
				// other case the button is forced off, so only one button stays checked.
				if (mCurrent == i && !arg1) {
				} else {
					mRadioButtons[i].setChecked(false);
				}
			}
		}
	}

	private void openFragment(int i) {
		switch (i) {
		case 0:
			openHomeFragment();
			break;
		case 1:
			openZXFragment();
			break;
		case 2:
			openGubaFragment();
			break;
		case 3:
			openHSFragment();
			break;

		case 4:
			openXGFragment();
			break;
		case 5:
			openNewsFragment();
			break;
		case 6:
			opendatacenterFragment();
			break;
		case 7:
			openipoFragment();
			break;
		case 8:
			openhkFragment();
			break;
		case 9:
			this.openUSMarketFragment();
			break;
		case 10:
			this.openqqzsFragment();
			break;
		default:
			break;
		}
	}

	/**
	 * Pattern shared by the tab openers: a fragment found by tag is detached and attached again in
	 * one transaction, which rebuilds its view. Otherwise a new instance replaces whatever
	 * R.id.tabcontent holds, under that tag.
	 */
	private void openHomeFragment() {
		FragmentManager fm = getSupportFragmentManager();
		HomeFragment fragment = (HomeFragment) fm.findFragmentByTag("home");
		FragmentTransaction ft = fm.beginTransaction();
		if (fragment != null)
			ft.detach(fragment);
		if (fragment == null) {
			fragment = new HomeFragment();
			ft.replace(R.id.tabcontent, fragment, "home");
		} else {
			ft.attach(fragment);
		}
		ft.setCustomAnimations(R.anim.enter_left, R.anim.exit_left, R.anim.enter_right,
				R.anim.exit_right);
		// commitAllowingStateLoss lets the switch go through even after onSaveInstanceState, at
		// the cost of this transaction not being kept in the saved state.
		ft.commitAllowingStateLoss();
	}

	private void openZXFragment() { // 自选
		FragmentManager fm = getSupportFragmentManager();
		SelfStockMainFragment fragment = (SelfStockMainFragment) fm.findFragmentByTag("zixuan");
		FragmentTransaction ft = fm.beginTransaction();
		if (fragment != null)
			ft.detach(fragment);
		if (fragment == null) {
			fragment = new SelfStockMainFragment();
			ft.replace(R.id.tabcontent, fragment, "zixuan");
		} else {
			ft.attach(fragment);
		}
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_in, R.anim.back_left_in,
				R.anim.back_right_out);
		ft.commitAllowingStateLoss();
	}

	private void openGubaFragment() { // guba
		FragmentManager fm = getSupportFragmentManager();
		GubaPMainTabsActivity fragment = (GubaPMainTabsActivity) fm.findFragmentByTag("guba");
		FragmentTransaction ft = fm.beginTransaction();
		if (fragment != null)
			ft.detach(fragment);
		if (fragment == null) {
			fragment = new GubaPMainTabsActivity();
			ft.replace(R.id.tabcontent, fragment, "guba");
		} else {
			ft.attach(fragment);
		}
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_in, R.anim.back_left_in,
				R.anim.back_right_out);
		ft.commitAllowingStateLoss();
	}

	private void openHSFragment() { // 行情
		FragmentManager fm = getSupportFragmentManager();
		PadRankingFragment fragment = (PadRankingFragment) fm.findFragmentByTag("HS");
		FragmentTransaction ft = fm.beginTransaction();
		if (fragment != null)
			ft.detach(fragment);
		if (fragment == null) {
			fragment = new PadRankingFragment();
			ft.replace(R.id.tabcontent, fragment, "HS");
		} else {
			ft.attach(fragment);
		}
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_in, R.anim.back_left_in,
				R.anim.back_right_out);
		ft.commitAllowingStateLoss();
	}

	private void openXGFragment() { // 选股
		FragmentManager fm = getSupportFragmentManager();
		PadChooseStockFragment fragment = (PadChooseStockFragment) fm.findFragmentByTag("XG");
		FragmentTransaction ft = fm.beginTransaction();
		if (fragment != null)
			ft.detach(fragment);
		if (fragment == null) {
			fragment = new PadChooseStockFragment();
			ft.replace(R.id.tabcontent, fragment, "XG");
		} else {
			ft.attach(fragment);
		}
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_in, R.anim.back_left_in,
				R.anim.back_right_out);
		ft.commitAllowingStateLoss();
	}

	private void openHSBKFragment() { // 板块
		FragmentManager fm = getSupportFragmentManager();
		PadHSBKFragment fragment = (PadHSBKFragment) fm.findFragmentByTag("HSBK");
		FragmentTransaction ft = fm.beginTransaction();
		if (fragment != null)
			ft.detach(fragment);
		if (fragment == null) {
			fragment = new PadHSBKFragment();
			ft.replace(R.id.tabcontent, fragment, "HSBK");
		} else {
			ft.attach(fragment);
		}
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_in, R.anim.back_left_in,
				R.anim.back_right_out);
		ft.commitAllowingStateLoss();
	}

	private void openHSZSFragment() { // 沪深指数
		FragmentManager fm = getSupportFragmentManager();
		PadHSIndexFragment fragment = (PadHSIndexFragment) fm.findFragmentByTag("HSZS");
		FragmentTransaction ft = fm.beginTransaction();
		if (fragment != null)
			ft.detach(fragment);
		if (fragment == null) {
			fragment = new PadHSIndexFragment();
			ft.replace(R.id.tabcontent, fragment, "HSZS");
		} else {
			ft.attach(fragment);
		}
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_in, R.anim.back_left_in,
				R.anim.back_right_out);
		ft.commitAllowingStateLoss();
	}

	private void openNewsFragment() { // 快讯
		// Unlike the other tab openers, this one clears the custom stack itself. An existing
		// fragment is removed and then attached in the same transaction, instead of being
		// detached.
		CustomFragmentManger.clearFragmentStack();
		FragmentManager fm = getSupportFragmentManager();
		NewsInfoFragmentNew fragment = (NewsInfoFragmentNew) fm.findFragmentByTag("NEWS");
		FragmentTransaction ft = fm.beginTransaction();
		if (fragment != null)
			ft.remove(fragment);
		if (fragment == null) {
			fragment = new NewsInfoFragmentNew();
			ft.replace(R.id.tabcontent, fragment, "NEWS");
		} else {
			ft.attach(fragment);
		}
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_in, R.anim.back_left_in,
				R.anim.back_right_out);
		ft.commitAllowingStateLoss();
	}

	private void opendatacenterFragment() { // 数据中心
		FragmentManager fm = getSupportFragmentManager();
		DataCenterFragment fragment = (DataCenterFragment) fm.findFragmentByTag("DATACENTER");
		FragmentTransaction ft = fm.beginTransaction();
		if (fragment != null)
			ft.detach(fragment);
		if (fragment == null) {
			fragment = new DataCenterFragment();
			ft.replace(R.id.tabcontent, fragment, "DATACENTER");
		} else {
			ft.attach(fragment);
		}
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_in, R.anim.back_left_in,
				R.anim.back_right_out);
		ft.commitAllowingStateLoss();
	}

	private void openipoFragment() { // IPO
		FragmentManager fm = getSupportFragmentManager();
		XGIPOFragment fragment = (XGIPOFragment) fm.findFragmentByTag("IPO");
		FragmentTransaction ft = fm.beginTransaction();
		if (fragment != null)
			ft.detach(fragment);
		if (fragment == null) {
			fragment = new XGIPOFragment();
			ft.replace(R.id.tabcontent, fragment, "IPO");
		} else {
			ft.attach(fragment);
		}
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_in, R.anim.back_left_in,
				R.anim.back_right_out);
		ft.commitAllowingStateLoss();
	}

	private void openqqzsFragment() { // 全球指数
		FragmentManager fm = getSupportFragmentManager();
		PadGlobalStockFragment fragment = (PadGlobalStockFragment) fm.findFragmentByTag("QQZS");
		FragmentTransaction ft = fm.beginTransaction();
		if (fragment != null)
			ft.detach(fragment);
		if (fragment == null) {
			fragment = new PadGlobalStockFragment();
			ft.replace(R.id.tabcontent, fragment, "QQZS");
		} else {
			ft.attach(fragment);
		}
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_in, R.anim.back_left_in,
				R.anim.back_right_out);
		ft.commitAllowingStateLoss();
	}

	private void openhkFragment() { // 港股市场
		FragmentManager fm = getSupportFragmentManager();
		HKMarketGroupFragment fragment = (HKMarketGroupFragment) fm.findFragmentByTag("HK");
		FragmentTransaction ft = fm.beginTransaction();
		if (fragment != null)
			ft.detach(fragment);
		if (fragment == null) {
			fragment = new HKMarketGroupFragment();
			ft.replace(R.id.tabcontent, fragment, "HK");
		} else {
			ft.attach(fragment);
		}
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_in, R.anim.back_left_in,
				R.anim.back_right_out);
		ft.commitAllowingStateLoss();
	}

	private void openUSMarketFragment() {// 美股市场
		FragmentManager manager = getSupportFragmentManager();
		PadUSMarketFragment fragment = (PadUSMarketFragment) manager.findFragmentByTag("US");
		FragmentTransaction transaction = manager.beginTransaction();
		if (fragment != null)
			transaction.detach(fragment);
		if (fragment == null) {
			fragment = new PadUSMarketFragment();
			transaction.replace(R.id.tabcontent, fragment, "US");
		} else {
			transaction.attach(fragment);
		}
		transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_in,
				R.anim.back_left_in, R.anim.back_right_out);
		transaction.commitAllowingStateLoss();
	}

	private void openQHFragment() { // 股指期货
		FragmentManager fm = getSupportFragmentManager();
		PadGZQHListFragment fragment = (PadGZQHListFragment) fm.findFragmentByTag("QH");
		FragmentTransaction ft = fm.beginTransaction();
		if (fragment != null)
			ft.detach(fragment);
		if (fragment == null) {
			fragment = new PadGZQHListFragment();
			ft.replace(R.id.tabcontent, fragment, "QH");
		} else {
			ft.attach(fragment);
		}
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_in, R.anim.back_left_in,
				R.anim.back_right_out);
		ft.commitAllowingStateLoss();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			// Only the first down event of a held key counts, so a long press calls quitApp once.
			if (event.getRepeatCount() == 0) {
				quitApp();
			}

			break;
		default:
			break;
		}
		// Returns false for every key, including back.
		return false;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Builds the search popup once. getSearchPopupWindowInstance only shows it, while its list,
	 * text watcher and dismiss listener stay wired for the activity's whole life.
	 */
	private void initSearchList_pop() {

		LayoutInflater inflater = LayoutInflater.from(mContext);
		View search_popupWindow_view = inflater.inflate(R.layout.ui_pop_search, null, false);

		tv_search_nothing = (TextView) search_popupWindow_view.findViewById(R.id.tv_search_nothing);
		lv_search_list = (ListView) search_popupWindow_view.findViewById(R.id.lv_search_list);

		// 300 by 400 dp, which is 600 by 800 px at density 2.
		int width = (int) (300 * getResources().getDisplayMetrics().density);
		int hight = (int) (400 * getResources().getDisplayMetrics().density);

		search_pop_window = new PopupWindow(search_popupWindow_view, width, hight);
		search_pop_window.setFocusable(true);
		search_pop_window.setOutsideTouchable(true);
		search_pop_window.setTouchable(true);

		search_pop_window.setBackgroundDrawable(new BitmapDrawable());
		search_pop_window.setAnimationStyle(0);
		search_pop_window.update();

		// The adapter holds mQueryResults itself, so doSearch refreshes the list by changing that
		// list in place and calling notifyDataSetChanged.
		mSearchResultAdapter = new SearchResultAdapter(PadMainActivity.this, mQueryResults);
		lv_search_list.setAdapter(mSearchResultAdapter);

		lv_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Closes an open self-stock popup before the chart fragment for the picked stock
				// opens.
				if (mSelfPopWindowManager != null) {
					mSelfPopWindowManager.onClose();
				}
				// position indexes mQueryResults directly, which matches because that list is the
				// adapter's data.
				CustomFragmentManger.openChartFragment(true, getSupportFragmentManager(), "chart",
						mQueryResults.get(position));
				Log.e("troy", "code:" + mQueryResults.get(position).getCode());
				Log.e("troy", "name:" + mQueryResults.get(position).getStockName());
				Log.e("troy", "num:" + mQueryResults.get(position).getStockNum());
				search_pop_window.dismiss();
			}
		});

		// On close, restores the title bar field, clears both search texts and toggles the
		// keyboard.
		search_pop_window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				et_search.setVisibility(View.VISIBLE);
				// Clearing et_search_pop fires its text watcher, so the worker runs one more
				// search for the empty string, which empties the result list.
				et_search_pop.setText("");
				et_search.setText("");
				// toggleSoftInput flips the keyboard's state, mirroring the toggle done when the
				// popup was shown.
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});

		et_search_pop = (EditText) search_popupWindow_view.findViewById(R.id.ui_searchtext);
		iv_search_delete_pop = (ImageView) search_popupWindow_view
				.findViewById(R.id.imageview_delete);
		
		et_search_pop.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String input = s.toString();
				
				// 输入特定口令时提示进入服务器测速
				if(input.equalsIgnoreCase("pppppp")){
					// Typing a fixed keyword, compared without regard to case, asks whether to
					// open NSMInPadActivity. The text still goes on to the search below.
					final AlertDialog.Builder builder = new AlertDialog.Builder(PadMainActivity.this);
					builder.setMessage("是否开始新服务器测速?")
					       .setCancelable(false)
					       .setPositiveButton("是", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					               Intent intent = new Intent(PadMainActivity.this, NSMInPadActivity.class);
					               startActivity(intent);
					           }
					       })
					       .setNegativeButton("否", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					           }
					       });
					final AlertDialog alert = builder.create();
					alert.show();
				}

				// The clear icon shows only while there is text.
				iv_search_delete_pop.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
				is_searchinput = true; // 是否输入了文本
				inputstr = input;
				// Wakes the worker to search inputstr. This block needs the worker's monitor,
				// which the worker releases only inside wait(), so the call waits for any running
				// search to finish.
				synchronized (mQueryResultRunnable) {
					mQueryResultRunnable.notify();
				}
			}
		});
		iv_search_delete_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_search_pop.setText("");
				// A message with no obj makes setDataFromLocalHandler show the placeholder and
				// hide the list right away.
				setDataFromLocalHandler.sendMessage(Message.obtain());
			}
		});

	}

	private void getSearchPopupWindowInstance(View view) {
		LogEvent.w(this, "shy_nav_search");
		// Centres the popup on the view; for example, a 600 px popup over a 400 px field gives
		// -300 + 200 = -100 px.
		int xoff = -(search_pop_window.getWidth() / 2) + (view.getWidth() / 2);
		// The negative y offset lifts the popup by the field's height, so it covers the field
		// instead of dropping below it.
		search_pop_window.showAsDropDown(view, xoff, -et_search.getHeight());
		// Shows the placeholder at once; since the last dismiss cleared the texts, it shows the
		// prompt to type.
		setDataFromLocalHandler.sendMessage(Message.obtain());

		// 如果输入法在窗口上已经显示，则隐藏，反之则显示
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);

	}

	public void UseSearch() {
		getSearchPopupWindowInstance(et_search);
	}

	public void SetSelfPopWindowManager(SelfPopWindowManager mSelfPopWindowManager) {
		this.mSelfPopWindowManager = mSelfPopWindowManager;
	}

	/**
	 * Each notify wakes the worker once. It searches if input is pending and the screen is not
	 * paused, then always posts mQueryResults to setDataFromLocalHandler. A notify sent while the
	 * worker is not waiting is not remembered.
	 */
	private class QueryResultRunnable implements Runnable {
		@Override
		public void run() {
			while (bRunning) {
				synchronized (this) {
					try {
						// An InterruptedException is only printed, and the pass continues as if
						// the thread had been notified.
						wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					if (!bPause) {
						if (is_searchinput == true) {
							doSearch();
						}
					}

					// This message is queued after the runOnUiThread task posted by doSearch on
					// the same main queue, so by the time it is handled, mQueryResults already
					// holds the new results.
					final Message msg = Message.obtain();
					msg.obj = mQueryResults;
					setDataFromLocalHandler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * Runs on the worker thread. The result is built in a local list and handed to the UI thread,
	 * because the adapter's list must change only there.
	 */
	private void doSearch() {
		is_searchinput = false;
		final ArrayList<Stock> found = new ArrayList<Stock>();
		// Empty input or no open database gives an empty result, which still clears the list.
		if ((inputstr.length() > 0) && (database != null)) {

			// Spaces are removed everywhere, not only at the ends; for example, " 600 0" becomes
			// "6000".
			String search_content = inputstr.trim().replace(" ", "");
			List<StockQueryHelper.QueryResult> results = StockQueryHelper.queryStock(database, search_content);

			for (StockQueryHelper.QueryResult result : results) {
				String code = result.code;
				String name = result.name;
				String market = EmOuterXmlManager.getMarketName(this, result.market);
				Logger.d("stockquery result11:" + result.market, market + ">>###>>>"
						+ code + ">>>>" + name);
				// For market BI, codes that start with BK lose those two letters in both the id
				// and the code: "BK0475" becomes code "0475" and id "BI0475". Other codes are kept
				// whole. result.market must parse as an int, or parseInt throws.
				if (market.equals("BI") && code.startsWith("BK"))
					found.add(new Stock(market + code.substring(2), code
							.substring(2), name, Integer.parseInt(result.market)));
				else
					found.add(new Stock(market + code, code, name, Integer
							.parseInt(result.market)));
			}
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mQueryResults.clear();
				mQueryResults.addAll(found);
				mSearchResultAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * A null obj comes from the delete icon or from opening the popup, and always shows the
	 * placeholder; otherwise the list size chooses between placeholder and list. The placeholder
	 * reads 查无数据 when the popup field has text and 请输入内容 when it is empty.
	 */
	private final Handler setDataFromLocalHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.obj == null) {
				tv_search_nothing.setVisibility(View.VISIBLE);
				tv_search_nothing.setText(!et_search_pop.getText().toString().equals("") ? "查无数据"
						: "请输入内容");
				lv_search_list.setVisibility(View.GONE);
				return;
			}

			ArrayList<Stock> results = (ArrayList<Stock>) msg.obj;

			Log.e("troy", "显示------->mQueryResults.size():" + results.size());
			if (results.size() == 0) {
				tv_search_nothing.setVisibility(View.VISIBLE);
				tv_search_nothing.setText(!et_search_pop.getText().toString().equals("") ? "查无数据"
						: "请输入内容");
				lv_search_list.setVisibility(View.GONE);
			} else if (results.size() != 0) {
				tv_search_nothing.setVisibility(View.GONE);
				lv_search_list.setVisibility(View.VISIBLE);
				// The adapter already shares this list, so notifying it is enough to redraw.
				mSearchResultAdapter.notifyDataSetChanged();
			}
		}
	};

	private int mLastMotionX = 0;
	private int mInitialMotionX = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_CANCEL:

			break;
		}
		// While a fragment tagged "chart" exists, touches that reach the activity are reported as
		// not handled.
		FragmentChart ff = (FragmentChart) getSupportFragmentManager().findFragmentByTag("chart");

		if (ff != null) {
			return false;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Every event passes through here before any view sees it. A fast rightward fling clears the
	 * custom fragment stack; otherwise the chart fragment also receives ACTION_UP.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		acquireVelocityTracker(ev);

		// 快速右滑时清空Fragment栈，否则交给图表处理
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP: {
			mLastMotionX = (int) ev.getX();
			VelocityTracker velocityTracker = mVelocityTracker;
			// A unit of 1000 gives pixels per second, capped at mMaxVelocity from onCreate.
			velocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
			int initialVelocity = (int) VelocityTrackerCompat.getXVelocity(velocityTracker, mPointerId);

			// The tracker is freed on every up event and obtained again on the next event, so each
			// gesture measures its own velocity.
			releaseVelocityTracker();// 释放VelocityTracker对象

			// Both conditions must hold: a speed above 3000 px/s in either direction, and a
			// rightward move of more than a third of the chart width. For example, with a 900 px
			// chart, a down at 100 and an up at 450 move 350 > 300 and clear the stack.
			if (Math.abs(initialVelocity) > 3000) {// 滑动速度超过3000, 且滑动距离超过Chart的1/3 跳转界面
				if (mLastMotionX - mInitialMotionX > FragmentChart.getChartViewWidth(this) / 3) {// 向右滑
					CustomFragmentManger.clearFragmentStack();
					return super.dispatchTouchEvent(ev);
				}
			}

			// Reached only when the fling test fails, so the chart never sees the up event of a
			// gesture that cleared the stack.
			FragmentChart ff = (FragmentChart) getSupportFragmentManager().findFragmentByTag("chart");
			if (ff != null)
				ff.handleTouchEvent(ev);
			break;
		}
		case MotionEvent.ACTION_DOWN:
			// The down position and pointer id are the reference points for the up-event checks
			// above.
			mInitialMotionX = (int) ev.getX();
			mPointerId = ev.getPointerId(0);
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	private int mMaxVelocity;
	private int mPointerId;
	private VelocityTracker mVelocityTracker;

	/**
	 * Creates the tracker lazily and feeds it every dispatched event, including moves.
	 */
	private void acquireVelocityTracker(final MotionEvent event) {
		if (mVelocityTracker == null) {

			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	private void releaseVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.clear();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("TAG", "接受退出广播消息");
		}
	};

	/** 发送请求 */
	public void sendRequest(RequestInterface request) {
		// Queues the request through the base class's addRequest; this screen handles the replies
		// in httpCompleted.
		addRequest(request);
	}

	private static final int MSG_ID_COLUMN_DOWNLOAD = 1001;

	/**
	 * Sends only when a connection exists and a uid is known. The uid goes in the query string,
	 * and msg_id 1001 tags the reply, which falls to the default case of httpCompleted's switch.
	 */
	private void sendDownloadRequest() {
		if (GlobalFunction.isConnectOnce(this, false)
				&& PadApplication.mUid != null) {
			String mUrl = ChannelRoamUtils.CHANNEL_DOWNLOAD_URL;

			mUrl += "?uid=" + PadApplication.mUid;
			SpecialRequest mRequest = new SpecialRequest(mUrl,true,true);
			mRequest.msg_id = MSG_ID_COLUMN_DOWNLOAD;
			EmNetManager.getInstance().addRequest(mRequest, true, this);
		}
	}

	/**
	 * Handles two reply kinds: a CommonResponse carrying the time and IP blocks requested in
	 * init(), and a SpecialResponse switched on msg_id.
	 */
	@Override
	public void httpCompleted(ResponseInterface result) {
		if (result != null) {
			if(result instanceof CommonResponse) {
				CommonResponse resp = (CommonResponse)result;
				// The 5023 block is read as two ints, date then time, and passed to TimeManager as
				// the server clock.
				byte[] tmp = resp.getData(5023);
				if (tmp != null) {
					StructResponse reader = new StructResponse(tmp);
					int date = reader.readInt();
					int time = reader.readInt();
					Logger.e("shabi", "date:" + date + ",time:" + time);
					TimeManager.setServerTime(date, time);
					Message msg1 = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("log_date", String.valueOf(date));
					msg1.setData(bundle);
					// The date is stored through recordLogInfoHandler rather than here, so the
					// preferences write runs on the main thread, where that handler was created.
					recordLogInfoHandler.sendMessage(msg1);
				}
				
				byte[] ip = resp.getData(5043);
				// Needs at least four bytes. Each byte is mapped to 0..255 by unsignedByteToInt,
				// and the four values are joined with dots into a dotted IPv4 string.
				if (ip != null && ip.length > 3) {
					String sip = ""
						+ unsignedByteToInt(ip[0])
						+ "."
						+ unsignedByteToInt(ip[1])
						+ "."
						+ unsignedByteToInt(ip[2])
						+ "." + unsignedByteToInt(ip[3]);
					Logger.i("Main", "sip:" + sip);
					PhoneInfo.setIP(sip);
				}
			}else if(result instanceof SpecialResponse) {
				SpecialResponse response = (SpecialResponse)result;
				int iReqID = response.msg_id;
				
				switch (iReqID) {
				case 31:// 未读消息数
					// Adds up column 1 of every row as an int; for example, rows holding "2" and
					// "3" give 5, and a null table gives 0. The total is saved before the UI is
					// touched.
					int superScriptCnt = 0;
					String[][] temp = RespMsgNotReadCnt
							.getRespMsgNotReadCnt(response);
					if (temp != null) {
						for (int i = 0; i < temp.length; i++) {
							superScriptCnt += Integer.parseInt(temp[i][1]);
						}
					}
					final SharedPreferences settings = PadApplication.getMyApp()
							.getSharedPreferences("eastmoney",
									Context.MODE_PRIVATE);

					// 未读消息总数存到本地
					settings.edit()
								.putInt("superscriptcnt", superScriptCnt)
								.commit();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Only switches the icon on; the plain icon comes back when the
							// message button is tapped.
							if (settings.getInt("superscriptcnt", 0) > 0) {
								titlePushCenterBtn.setBackgroundResource(R.drawable.titlebar_newmsg_btn);
							}
						}
					});
					break;
				case 32:// 推送设备状态
					Log.e("====MSG_DEVICE_ID====", response.content+">>>>>>>");
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Masks off sign extension, so byte -1 gives 255 and -128 gives 128.
	 */
	private int unsignedByteToInt(byte b) {
		return ((int) b) & 0xff;
	}

	/**
	 * Created on the main thread, so it saves the server date to the log_info preferences there.
	 */
	private Handler recordLogInfoHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String serverDate = bundle.getString("log_date");
			SharedPreferences share = getSharedPreferences("log_info", 0);
			SharedPreferences.Editor editor = share.edit();
			editor.putString("log_date", serverDate);
			editor.commit();
		};
	};

	private void Score() {
		String mAddress = "market://details?id=" + getPackageName();
		Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		marketIntent.setData(Uri.parse(mAddress));
		startActivity(marketIntent);
	}

	/**
	 * Unlike the tab openers, this adds on top of the current tab content and goes on the back
	 * stack, so back returns to the tab. An existing instance is detached and reattached instead.
	 */
	private void openPersonalInfoFragment() { // 个人中心
		CustomFragmentManger.clearFragmentStack();
		FragmentManager fm = getSupportFragmentManager();
		PersonalInfoCenterFragment fragment = (PersonalInfoCenterFragment) fm.findFragmentByTag("personal");
		FragmentTransaction ft = fm.beginTransaction();
		if (fragment != null)
			ft.detach(fragment);
		if (fragment == null) {
			fragment = new PersonalInfoCenterFragment();
			ft.add(R.id.tabcontent, fragment, "personal");
			ft.addToBackStack(null);
		} else {
			ft.attach(fragment);
		}
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_in, R.anim.back_left_in,
				R.anim.back_right_out);
		ft.commitAllowingStateLoss();
	}

	/**
	 * Confirm-logout dialog. Its title string resource id travels in the arguments bundle, so the
	 * dialog can be rebuilt from it after recreation.
	 */
	public static class LogoutDialogFragment extends DialogFragment {

		public static LogoutDialogFragment newInstance(int title) {
			LogoutDialogFragment frag = new LogoutDialogFragment();
			Bundle args = new Bundle();
			args.putInt("title", title);
			frag.setArguments(args);
			return frag;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			int title = getArguments().getInt("title");

			return new AlertDialog.Builder(getActivity())
					.setTitle(title)
					.setMessage(R.string.login_out)
					.setPositiveButton(R.string.dialog_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Confirming clears stored user data through ShareCache,
									// reloads it and refreshes the title bar. The cast assumes the
									// host activity is a PadMainActivity.
									ShareCache.clearSharePreferences(getActivity());
									ShareCache.reloadResource(getActivity());
									((PadMainActivity) getActivity())
											.initTitleBarUserInfo();
								}
							}
					)
					.setNegativeButton(R.string.dialog_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();
		}
	}

	/**
	 * Appends "&" after each string; for example, {"a","b"} gives "a&b&", while null or an empty
	 * array gives "".
	 */
	public static String getSaveStr(String[] strCols) {

		String save = "";
		if (strCols != null) {
			for (int i = 0; i < strCols.length; i++) {
				save += strCols[i];
				save += "&";
			}
		}

		return save;

	}

	/**
	 * 保存扩展列
	 * 
	 * @param _cols
	 */
	public static void saveExtraColumns(String[] _cols) {

		SharedPreferences myPreferences = PadMainActivity.getParentActivity()
				.getSharedPreferences("base64", MODE_PRIVATE);
		// The joined string is stored unchanged under EXTRA_COLUMNS, so whoever reads it back must
		// split on the "&" format produced by getSaveStr.
		String save = getSaveStr(_cols);
		String productBase64 = save;
		SharedPreferences.Editor editor = myPreferences.edit();

		editor.putString("EXTRA_COLUMNS", productBase64);

		editor.commit();
	}

}

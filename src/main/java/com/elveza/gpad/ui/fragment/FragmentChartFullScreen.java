/*
 * Shows one stock full screen: a quote bar on top, and six radio buttons that swap a child chart
 * inside the fullcharttabcontent container. onCreate reads the stock and the starting tab from the
 * arguments. onActivityCreated runs init(), which fills the quote bar, wires the radios and checks
 * the starting radio; its onCheckedChanged then opens the minute, five-day or K-line chart through
 * openFragment. iFragmentIndex holds the checked radio and mCurrent the chart slot (0, 1 or 2),
 * and refresh and stock switching reopen from these. On pause the screen broadcasts the last tab
 * and the watchlist button label.
 */
package com.elveza.gpad.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elveza.android.berlin.Stock;
import com.elveza.android.global.NearStockManager;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.stockdetail.view.controller.MinuteFiveFragment;
import com.elveza.android.stockdetail.view.controller.MinuteFragment;
import com.elveza.android.stocksync.manager.AddorDelDialog;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.android.util.Utils;
import com.elveza.gpad.messagecenter.MessageCenterActivity;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.quote.fragment.KLineFragment;

public class FragmentChartFullScreen extends HttpListenerFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private MinuteFragment minuteFragment = null;
	private MinuteFiveFragment minuteFiveFragment = null;
	private KLineFragment klineFragment = null;

	private AlertDialog klineAlertDialog;


	/**
	 * Order matters: index 0 opens the minute chart, 1 the five-day chart, 2 to 4 the K-line with
	 * cycles 7, 8 and 9, and 5 opens the cycle selector dialog. The tag given to each button is
	 * its index plus 100.
	 */
	private static final int radioTop[] = { R.id.btn_ticktop, R.id.btn_fiveday, R.id.btn_dayk, R.id.btn_weekk,R.id.btn_monthk,R.id.btn_minutek };

	private RadioButton mTopRadioButtons[];

	/**
	 * Only the first three entries are read here, through getString, as fragment-manager tags for
	 * the minute, five-day and K-line charts, so an existing instance is found and reused.
	 */
	private int[] mTextviewArray = {
			R.string.quote_tick,
			R.string.quote_fivetick,
			R.string.quote_kline,
			R.string.quote_cjmx,
			R.string.quote_f9,
			R.string.quote_f10 };
	private Stock mStock;

	public static final String ACTION_SELF_CHANGED = "com.action.sef.changed";
	/**
	 * Index of the checked radio, 0 to 5; openFragment(2) reads it to choose the K-line cycle.
	 */
	private int iFragmentIndex=0;
	private static final String TEXT_ADD_SELF = "\u52a0\u81ea\u9009";
	private static final String TEXT_DEL_SELF = "\u5220\u81ea\u9009";
    private Button btnalarm;

	private TextView stockcodetxt;
	private TextView stocknametxt;
	private TextView nowpricetxt;
	private TextView zdtxt;
	private TextView zdftxt;
	private Button openjjBtn;
	private Button fullScreenBtn;
	private Button addOrDelBtn;

	private TextView txtPre;
	private TextView txtNext;

	/**
	 * Chart slot: 0 minute, 1 five-day, 2 K-line. Refresh and the previous/next stock actions
	 * reopen this slot.
	 */
	private int mCurrent=0;
	/**
	 * Static, so it is shared by every instance; init() copies it from mStock, and any nonzero
	 * value hides the open-auction button.
	 */
	private static int marketType=0;

	/**
	 * True from onCreate and onResume until onPause, so other code can test whether this screen is
	 * showing.
	 */
	public static boolean isDisplay=false;

	/**
	 * Only replaces mStock; no view changes until init() runs again.
	 */
	public void setUIArguments(Bundle bundle){
		this.mStock=(Stock)bundle.getSerializable("stock");
	}

	/**
	 * Nothing is saved, so a recreated fragment rebuilds its state from the arguments bundle
	 * alone.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 isDisplay=true;
		 // Arguments must hold a non-null "stock", because initQuotebarView dereferences it
		 // without a check; a missing "current" reads as 0.
		 mStock=(Stock)getArguments().getSerializable("stock");
	     mCurrent=getArguments().getInt("current");
	     iFragmentIndex=mCurrent;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_chartview_fullscreen_fragment, container, false);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	/**
	 * No arguments are set here, so the caller must add "stock" and "current" before the fragment
	 * is created.
	 */
	public static FragmentChartFullScreen newInstance() {
		FragmentChartFullScreen f = new FragmentChartFullScreen();
		return f;
	}

	public Context getContext() {
		return getActivity().getApplicationContext();
	}

	/**
	 * Order matters: the quote bar sets openjjBtn and addOrDelBtn, which openFragment and onClick
	 * use, and the radios must exist before initTopMode checks one.
	 */
	private void init() {
		if(mStock!=null){
			marketType=mStock.getMarketType();
		}
		initQuotebarView();

		initTopRadios();

		// iFragmentIndex must be 0..5 or this throws. Toggling an already checked radio does not fire
		// onCheckedChanged, so onClick reopens the fragment itself after init().
		initTopMode(iFragmentIndex);

		initKlineDialog();
	}
	@Override
	public void onResume() {
		super.onResume();
        isDisplay=true;
	}

	@Override
	public void onPause() {
		super.onPause();
		isDisplay=false;
		// Any running refresh loop would otherwise keep calling autoSend after the screen is gone.
		stopAutoSend();
		// tell the normal chart view which tab was last shown
		Intent intent = new Intent("com.action.refreshchartui");
		intent.putExtra("icurrent", iFragmentIndex);
		PadApplication.getMyApp().sendBroadcast(intent);
		// Reports the watchlist button label so listeners can sync their own add/delete state.
		sendBroadCast();
	}

	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Rebuilt on every init(); each radio gets both a checked listener and a click listener,
	 * because re-clicking a checked radio reaches only onClick.
	 */
	private void initTopRadios() {
		mTopRadioButtons = new RadioButton[radioTop.length];
		for (int j = 0; j < mTopRadioButtons.length; j++) {
			mTopRadioButtons[j] = (RadioButton) getView().findViewById(radioTop[j]);
			mTopRadioButtons[j].setOnCheckedChangeListener(this);
			mTopRadioButtons[j].setOnClickListener(this);
			// tags 100..105 identify the top radios in onClick
			mTopRadioButtons[j].setTag(j+100);
		}
	}

	private void initTopMode(int index) {
		mTopRadioButtons[index].toggle();
	}

	/**
	 * A newly checked radio unchecks every other one. Those uncheck events come back here with
	 * isChecked false and are ignored. Example: checking index 3 sets iFragmentIndex 3 and
	 * mCurrent 2, and openFragment(2) opens the K-line with cycle 8. Index 5 only shows the dialog
	 * and leaves mCurrent unchanged.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int length = radioTop.length;
		for (int i = 0; i < length; i++) {
			if (buttonView != mTopRadioButtons[i])
			{
				if (isChecked)
					mTopRadioButtons[i].setChecked(false);

			} else {
				if (isChecked) {
					iFragmentIndex=i;
					mTopRadioButtons[i].setChecked(true);
					if(i>1&&i<5){
						mCurrent=2;
						// Leaving the custom-cycle tab resets its label, which the dialog
						// otherwise overwrites with the chosen cycle.
						mTopRadioButtons[5].setText(R.string.chart_top_minutek);
						// openFragment(2) picks the cycle from iFragmentIndex.
						openFragment(2);
					}else if(i==0||i==1){
						mCurrent=i;
						mTopRadioButtons[5].setText(R.string.chart_top_minutek);
						openFragment(i);
					}else if(i==5){
						if(klineAlertDialog!=null){
							klineAlertDialog.show();
						}
					}
				}
			}
		}

	}
	/**
	 * Buttons are matched by view id; anything else is treated as a top radio and matched by its
	 * Integer tag. Tags 102 to 104 reopen the K-line only when its cycle differs, and tags 100 and
	 * 101 do nothing here.
	 */
	@Override
	public void onClick(final View v) {
		if(v.getId()==R.id.btnselfstock){
			// The button stays disabled until the dialog's handler reports back, so repeated taps
			// cannot start overlapping requests.
			v.setEnabled(false);
			Bundle bundle= new Bundle();
			bundle.putSerializable("stock", mStock);
			bundle.putBoolean("isDialogShow", false);
			new AddorDelDialog(getActivity(),bundle,new Handler(){
				@Override
				public void handleMessage(Message msg) {
					 // The message object must be a Bundle holding the updated "stock"; its
					 // getIsAdd result picks the label, with TEXT_DEL_SELF when the stock is in
					 // the list.
					 Bundle bundle=(Bundle)msg.obj;
					 Stock stock=(Stock)bundle.get("stock");
					 boolean isAdd=stock.getIsAdd();
					 addOrDelBtn.setText(isAdd?TEXT_DEL_SELF:TEXT_ADD_SELF);
					v.setEnabled(true);
					super.handleMessage(msg);
				}
			});
		}else if(v.getId()==R.id.btnrefresh){
			// init() alone would not reopen the chart, so the current slot is opened again
			// explicitly.
			init();
			openFragment(mCurrent);
		}else if(v.getId()==R.id.btnclose){
		}else if(v.getId()==R.id.txt_pre){
	        // A null result means there is no neighbouring stock, and nothing changes. Otherwise
	        // init() reloads the quote bar for the new stock, and openFragment passes it to the
	        // chart.
	        Stock previous=NearStockManager.getPreviousStock();
	        if(previous!=null){
	        	mStock=previous;
	        	init();
	        	openFragment(mCurrent);
	        }
		}else if(v.getId()==R.id.txt_next){
	        Stock next=NearStockManager.getNextStock();
	        if(next!=null){
	        	mStock=next;
	        	init();
	        	openFragment(mCurrent);
	        }
		}else if(v.getId()==R.id.btnfullscreen){
			// Leaves full screen through the activity's normal back handling.
			getActivity().onBackPressed();
		}else if(v.getId()==R.id.openjj){
			// The tag flips between 1 and 2 and picks the label; initQuotebarView resets it to 1.
			// Only the minute chart is told to switch its auction state.
			int openState=(Integer)v.getTag();
			if(openState==1){
				openjjBtn.setText("\u5173\u95ed\u7ade\u4ef7");
				openjjBtn.setTag(2);
			}else{
				openjjBtn.setText("\u6253\u5f00\u7ade\u4ef7");
				openjjBtn.setTag(1);
			}
			if(null!=minuteFragment)
				minuteFragment.switchJJState();
		}else if(v.getId()==R.id.btnalarm){
			// Opens the message center with the stock's name and number and the flag yujing=1.
			Intent intent = new Intent();
			intent.setClass(getActivity(), MessageCenterActivity.class);
			intent.putExtra("yujing",1);
			intent.putExtra("name", mStock.getStockName());
			intent.putExtra("num", mStock.getStockNum());
			startActivity(intent);
		}else {
			int tag=(Integer)v.getTag();
			if(tag==105){
				if(klineAlertDialog!=null){
					klineAlertDialog.show();
				}
			}else if(tag==102){
				if(klineFragment!=null){
					// Cycle codes 7, 8 and 9 match tags 102, 103 and 104, and openFragment uses
					// the same mapping.
					if(klineFragment.getCycleType()!=7){
						openKlineFragment((byte)7);
					}
				}else{
					openKlineFragment((byte)7);
				}
			}else if(tag==103){
				if(klineFragment!=null){
					if(klineFragment.getCycleType()!=8){
						openKlineFragment((byte)8);
					}
				}else{
					openKlineFragment((byte)8);
				}
			}else if(tag==104){
				if(klineFragment!=null){
					if(klineFragment.getCycleType()!=9){
						openKlineFragment((byte)9);
					}
				}else{
					openKlineFragment((byte)9);
				}
			}
		}
	}

	/**
	 * Hides the other slots' views first, then shows the open-auction button only for the minute
	 * slot on market type 0. In slot 2 the cycle comes from iFragmentIndex: 2 gives 7, 3 gives 8,
	 * 4 gives 9, 5 keeps the existing fragment's cycle, and lower values give 7.
	 */
	private void openFragment(int mCur) {
		hideView(mCur);
		switch (mCur) {
		case 0:
			if(marketType!=0){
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
			if(iFragmentIndex==2){
				this.openKlineFragment((byte)7);
			}else if(iFragmentIndex==3){
				this.openKlineFragment((byte)8);
			}else if(iFragmentIndex==4){
				this.openKlineFragment((byte)9);
			}else if(iFragmentIndex>4){
				// With index 5 and no K-line fragment yet, no chart is opened.
				if(klineFragment!=null){
					this.openKlineFragment(klineFragment.getCycleType());
				}
			}else{
				this.openKlineFragment((byte)7);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Sets INVISIBLE on the views of every slot except cur; fragments whose view is null are
	 * skipped.
	 */
	private void hideView(int cur) {

		if (minuteFragment != null
				&& cur != 0 && minuteFragment.getView() != null) {
			minuteFragment.getView().setVisibility(View.INVISIBLE);
		}
		if (minuteFiveFragment != null
				&& cur != 1 && minuteFiveFragment.getView() != null) {
			minuteFiveFragment.getView().setVisibility(View.INVISIBLE);
		}
		if (klineFragment != null
				&& cur != 2 && klineFragment.getView() != null) {
			klineFragment.getView().setVisibility(View.INVISIBLE);
		}

	}
	/**
	 * The fragment is looked up in the activity's fragment manager by its tag. An existing one is
	 * detached, handed the current stock and attached again in one transaction. Otherwise a new
	 * one gets the stock as an argument and replaces the container's content. commit() runs
	 * asynchronously.
	 */
	private void openMinuteFragment() {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		minuteFragment = (MinuteFragment)fm.findFragmentByTag(getString(mTextviewArray[0]));
		FragmentTransaction ft = fm.beginTransaction();
		if (minuteFragment != null) {
			ft.detach(minuteFragment);
		}

		if (minuteFragment == null) {
			minuteFragment = new MinuteFragment();

			Bundle mBundle=new Bundle();
			mBundle.putSerializable("stock", mStock);
			minuteFragment.setArguments(mBundle);
			ft.replace(R.id.fullcharttabcontent, minuteFragment, getString(mTextviewArray[0]));

		} else {
			minuteFragment.switchStock(mStock,true);
			ft.attach(minuteFragment);
		}
		ft.commit();
	}
	/**
	 * Same reuse-or-create pattern as the minute chart, under the five-day tag.
	 */
	private void openMinuteFiveFragment() {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		minuteFiveFragment = (MinuteFiveFragment) fm.findFragmentByTag(getString(mTextviewArray[1]));
		FragmentTransaction ft = fm.beginTransaction();
		if (minuteFiveFragment != null) {
			ft.detach(minuteFiveFragment);
		}
		if (minuteFiveFragment == null) {
			minuteFiveFragment = new MinuteFiveFragment();
			Bundle mBundle=new Bundle();
			mBundle.putSerializable("stock", mStock);
			minuteFiveFragment.setArguments(mBundle);

			ft.replace(R.id.fullcharttabcontent, minuteFiveFragment, getString(mTextviewArray[1]));

		} else {
			minuteFiveFragment.switchStock(mStock,true);
			ft.attach(minuteFiveFragment);

		}
		ft.commit();
	}
	/**
	 * Same reuse-or-create pattern under the K-line tag. The cycle is set before the fragment is
	 * attached, and an existing instance gets the stock through setUIArguments.
	 */
	private void openKlineFragment(byte iCycleType) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		klineFragment = (KLineFragment) fm.findFragmentByTag(getString(mTextviewArray[2]));
		FragmentTransaction ft = fm.beginTransaction();
		if (klineFragment != null) {
			ft.detach(klineFragment);
		}
		if (klineFragment == null) {
			klineFragment = KLineFragment.newInstace();
			klineFragment.setCycleType(iCycleType);

			Bundle mBundle=new Bundle();
			mBundle.putSerializable("stock", mStock);
			klineFragment.setArguments(mBundle);
			ft.replace(R.id.fullcharttabcontent, klineFragment, getString(mTextviewArray[2]));

		} else {
			klineFragment.setCycleType(iCycleType);
			Bundle mBundle=new Bundle();
			mBundle.putSerializable("stock", mStock);
			klineFragment.setUIArguments(mBundle);
			ft.attach(klineFragment);
		}
		ft.commit();
	}

	/**
	 * Runs on every init(). The close, previous and next controls are always hidden, and the alarm
	 * button shows only for market types 0, 1 and 4.
	 */
	private void initQuotebarView(){
		getView().findViewById(R.id.btnclose).setVisibility(View.INVISIBLE);
		getView().findViewById(R.id.btnrefresh).setOnClickListener(this);
		addOrDelBtn=(Button)getView().findViewById(R.id.btnselfstock);

		addOrDelBtn.setOnClickListener(this);
		btnalarm=(Button)getView().findViewById(R.id.btnalarm);
		btnalarm.setOnClickListener(this);
        if(mStock.getMarketType()==0||mStock.getMarketType()==1
    			||mStock.getMarketType()==4){
        	btnalarm.setVisibility(View.VISIBLE);
        }else{
        	btnalarm.setVisibility(View.GONE);
        }
		fullScreenBtn=(Button)getView().findViewById(R.id.btnfullscreen);
		fullScreenBtn.setOnClickListener(this);
		openjjBtn=(Button)getView().findViewById(R.id.openjj);
		openjjBtn.setTag(1);
		openjjBtn.setOnClickListener(this);
		if(marketType!=0){
			openjjBtn.setVisibility(View.INVISIBLE);
		}else{
			openjjBtn.setVisibility(View.VISIBLE);
		}
		txtPre=(TextView)getView().findViewById(R.id.txt_pre);
		txtPre.setOnClickListener(this);
		txtNext=(TextView)getView().findViewById(R.id.txt_next);
		txtNext.setOnClickListener(this);
		txtPre.setVisibility(View.INVISIBLE);
		txtNext.setVisibility(View.INVISIBLE);
		stocknametxt=(TextView)getView().findViewById(R.id.txt_stockname);
		stockcodetxt=(TextView)getView().findViewById(R.id.txt_stockcode);
		nowpricetxt=(TextView)getView().findViewById(R.id.txt_nowprice);
		zdtxt=(TextView)getView().findViewById(R.id.txt_zhangdie);
		zdftxt=(TextView)getView().findViewById(R.id.txt_zhangdief);

		initQuotebarData();
	}

	/**
	 * Updates only the price fields. The change rate gets a percent sign when it lacks one, so
	 * "1.23" becomes "1.23%" and "1.23%" stays as it is. An empty or null rate leaves the old text
	 * and colour.
	 */
	public void initQuotebarData(Stock mStock) {
		nowpricetxt.setText(mStock.getCurrentPrice());
		nowpricetxt.setTextColor(mStock.getPriceColor());
		zdtxt.setText(mStock.getDeltaPrice());
		zdtxt.setTextColor(Utils.getDeltaColor(mStock.getDeltaPrice()));
		if (!TextUtils.isEmpty(mStock.getDeltaRate())) {
			zdftxt.setText(mStock.getDeltaRate().contains("%") ? mStock.getDeltaRate() : mStock.getDeltaRate() + "%");
			zdftxt.setTextColor(Utils.getDeltaRateColor(mStock.getDeltaRate()));
		}
	}

	//data
	private void initQuotebarData(){
		// With no stock the bar keeps its previous contents. The watchlist label comes from the
		// application's list, looked up by stock number.
		if(mStock!=null){
		    stocknametxt.setText(mStock.getStockName());
		    stocknametxt.getPaint().setFakeBoldText(true);
		    stockcodetxt.setText(mStock.getCode());
		    initQuotebarData(mStock);
		    boolean isAdd=PadApplication.getMyApp().vecFreeStockHasStock(mStock.getStockNum());
		    addOrDelBtn.setText(isAdd?TEXT_DEL_SELF:TEXT_ADD_SELF);
		}
	}

	/**
	 * The which index selects from two parallel arrays: cycleItems labels radio 5, and cycles
	 * gives the code to open. The chart reopens only when that code differs from the current one.
	 */
	private void initKlineDialog(){
		klineAlertDialog=KLineFragment.initCycleSelector(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mTopRadioButtons[5].setText(KLineFragment.cycleItems[which]+"\u25bc");
				if(klineFragment!=null){
					if(klineFragment.getCycleType()!=KLineFragment.cycles[which]){
						openKlineFragment(KLineFragment.cycles[which]);
					}
				}else{
					openKlineFragment(KLineFragment.cycles[which]);
				}
			}
		},getActivity());
	}

	public static int getTitleBarHeight(Resources r) {
		return r.getDimensionPixelSize(R.dimen.titlebar_height);
	}

	/**
	 * Sum of two dimensions, in pixels.
	 */
	public static int getGubaItemHeight(Resources r){
		return r.getDimensionPixelSize(R.dimen.listitem2_title_txt_height)
	       +r.getDimensionPixelSize(R.dimen.listitem2_info_height);
	}

	public static int getDealinfoItemHeight(Resources r) {
		return r.getDimensionPixelSize(R.dimen.listrow_height);
	}

	public static int getDividerHeight(Resources r) {
		return r.getDimensionPixelSize(R.dimen.stock_activity_divider_height);
	}

	public static int getScreenHeight(Resources r) {
			int screenHeight = r.getDisplayMetrics().heightPixels;
			return screenHeight;
	}


	public static int getScreenWidth(Resources r) {
			int screenWidth = (r.getDisplayMetrics().widthPixels);
			return screenWidth;
	}

	/**
	 * Display height minus the index bar, the quote board and the status bar; the zeroed terms add
	 * nothing. Example: 1200 px screen, 40 px bar, 100 px board and 50 px status bar give 1010. As
	 * a side effect, an unknown status bar height is stored as 23dp, which is 46 px at density
	 * 2.0.
	 */
	public static int getHeight(Context context) {
		final int quotation_board_height = context.getResources().getDimensionPixelSize(R.dimen.quotation_board_height);
		final int indexBarHeight = context.getResources().getDimensionPixelSize(R.dimen.chartview_button_height);
		int kLineInfoTextHeight = 0;
		int footDivideHeight = 0;
		int tabbarHeight = 0;
		int tabbarUnderbarHeight = 0;

		// fall back to 23dp when the status bar height is not known yet
		if(PadApplication.getMyApp().getStatusBarHeight()==0){
			PadApplication.getMyApp().setStatusBarHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,23,context.getResources().getDisplayMetrics()));
		}



		final int h = context.getResources().getDisplayMetrics().heightPixels  + kLineInfoTextHeight + footDivideHeight
                - indexBarHeight - quotation_board_height + tabbarHeight
                + tabbarUnderbarHeight + 0 + 0 + 0
                - PadApplication.getMyApp().getStatusBarHeight();
		return h;
	}

	public static int getViewWidth(Context context) {
		final int mWidth = context.getResources().getDisplayMetrics().widthPixels;
		return mWidth;
	}

	/**
	 * The chart spans the full display width.
	 */
	public static int getChartViewWidth(Context context){
		return getViewWidth(context);
	}

	/**
	 * Returns 0 when any step of the reflection fails; the stack trace is printed and no exception
	 * reaches the caller.
	 */
	public static int getStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			// read the system status_bar_height dimension via reflection
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			int x = Integer.parseInt(c.getField("status_bar_height").get(obj).toString());
			statusBarHeight = PadApplication.getMyApp().getResources().getDimensionPixelSize(x);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * Only slots 0 and 1 refresh; the K-line slot does nothing. Runs on the worker thread and
	 * needs the matching chart fragment to be non-null.
	 */
	private void autoSend() {
		if(mCurrent==0){
			minuteFragment.autoSend();
		}else if(mCurrent==1){
			minuteFiveFragment.autoSend();
		}
	}

	// refreshes the current minute chart once a second until stopped
	class AutoSendThread implements Runnable {
		/**
		 * Volatile, so the worker loop sees a stop set from another thread.
		 */
		private volatile boolean isRun = true;

		public void setRun(boolean isRun) {
			this.isRun = isRun;
		}

		public void run() {
			// Ends within about one second after setRun(false). An interrupt does not end the
			// loop; only isRun does.
			while (isRun) {
				autoSend();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}


	private AutoSendThread ast;
	/**
	 * The runnable is reused while ast is set, so two calls start two threads sharing one flag,
	 * and a single stopAutoSend ends both.
	 */
	protected void startAutoSend() {
		if (ast == null)
			ast = new AutoSendThread();
		(new Thread(ast)).start();
	}

	/**
	 * Clearing ast makes the next start use a fresh runnable whose flag is true again.
	 */
	protected void stopAutoSend() {
		if (ast != null) {
			ast.setRun(false);
			ast = null;
		}
	}

	@Override
	public void httpCompleted(ResponseInterface resp) {
	}

	/**
	 * Reads addOrDelBtn, so init() must have run first.
	 */
	private void sendBroadCast() {
		Intent intent = new Intent(ACTION_SELF_CHANGED);
		intent.putExtra("addOrDelBtn", addOrDelBtn.getText().toString());
		mActivity.sendBroadcast(intent);

	}

}

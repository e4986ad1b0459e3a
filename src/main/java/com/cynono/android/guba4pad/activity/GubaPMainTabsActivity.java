/*
 * Hosts the five main tabs, each a child fragment of another tab class, plus a post button and a
 * refresh button. onCreateView runs one-time app setup on first run, publishes itself and its
 * child FragmentManager through static fields and selects tab 1. That selection adds tab 1's
 * content through onCheckedChanged and changeFragment. Choosing tab 0, 2, 3 or 4 posts a message
 * whose handler opens the login screen when nobody is logged in. The refresh button forwards to
 * one shared static onRefreshObserver.
 */
package com.cynono.android.guba4pad.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.elveza.android.analyse.LogEvent;
import com.elveza.android.berlin.EastmoneyBridger;
import com.elveza.android.network.http.ResponseInterface;
import com.cynono.android.berlin.MyApp;
import com.cynono.android.global.ActionEvent4Guba;
import com.cynono.android.guba4pad.observer.onRefreshObserver;
import com.cynono.android.gubaproj.R;
import com.elveza.android.util.log.Logger;

public class GubaPMainTabsActivity extends GubaBasefragment implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * Static so other classes can reach this fragment and its child FragmentManager; each
	 * onCreateView overwrites both.
	 */
	public static FragmentManager fm;
	private View mRoot;
	private static final int[] radio = { R.id.GubaTab0, R.id.GubaTab1, R.id.GubaTab2, R.id.GubaTab3, R.id.GubaTab4, };
	Activity mActivity;
	private RadioButton[] mRadioButtons;
	private static final String[] tabStr = {"gubamaintab0", "gubamaintab1","gubamaintab2", "gubamaintab3", "gubamaintab4",};
	private Button btnEdit, btnRefresh;
	private int mCurrent = 0;
	private static onRefreshObserver ob;
	
	public static GubaPMainTabsActivity mSelf;
	
	/**
	 * Creates the shared observer on the first call and returns the same one afterwards.
	 */
	public static onRefreshObserver getRefreshObserver() {
		if(ob==null) ob = new onRefreshObserver();
		return ob;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.guba_tabs_main, null);
		// Clearing the flag keeps InitGubaApp from running again on later view creations.
		if(MyApp.isFirstRun) {
			MyApp.getMyApp().InitGubaApp();
			MyApp.isFirstRun =  false;
		}
		mSelf = GubaPMainTabsActivity.this;
		
		fm = this.getChildFragmentManager();
		initRadios();
		// Sets mCurrent to 1 and toggles that tab, so tab 1's fragment is added during view
		// creation.
		initMode(1);
		findView();	
		MyApp.getMyApp().initLoginData();
		
		return mRoot;
	}

	private void findView() {
		btnEdit = (Button) mRoot.findViewById(R.id.btnEdit);
		btnRefresh = (Button) mRoot.findViewById(R.id.btnRefresh);
		btnEdit.setOnClickListener(this);
		btnRefresh.setOnClickListener(this);
	}

	private void initRadios() {
		mRadioButtons = new RadioButton[radio.length];
		for (int i = 0; i < radio.length; i++) {
			mRadioButtons[i] = (RadioButton) mRoot.findViewById(radio[i]);
			mRadioButtons[i].setOnCheckedChangeListener(this);
			mRadioButtons[i].setOnClickListener(this);
		}
	}
	
	private void initMode(int i) {
		mCurrent = i;
		mRadioButtons[i].toggle();
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	protected boolean openLoginDialog() {
		if(!MyApp.getMyApp().isLogin()) {
			EastmoneyBridger.getApi().openLoginActvity(mActivity);
			return true;
		}
		return false;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		for (int i = 0; i < tabStr.length; i++) {
			if (buttonView != mRadioButtons[i]) {
				if ((mCurrent == i) && (!isChecked)) {
				} else {
					mRadioButtons[i].setChecked(false);
				}
			} else if (isChecked) {
				mRadioButtons[i].setChecked(true);
				changeFragment(i);
				mCurrent = i;
				// Every tab except 1 asks for login. Posting through mHandler defers the login
				// check until this check-change handling has finished.
				if(mCurrent==0||mCurrent==2||mCurrent==3||mCurrent==4) {
					mHandler.sendEmptyMessage(0);
				}
			}
		}
	}

	/**
	 * Ignores msg.what; any message triggers the login check.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			openLoginDialog();
		};
	};
	
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.btnEdit) {
			this.startActivity(new Intent(mActivity, FragGubaProjPostActivity.class));
			LogEvent.w(mActivity,"guba.nav.fatie");
		} else if (vid == R.id.btnRefresh) {
			Logger.d("Button Refresh Clicked!");
			ob.onRefreshClicked();
			LogEvent.w(mActivity,"guba.nav.refresh");
		}
	}
	
	private void changeFragment(int i) {
		if(i>=0&&i<ActionEvent4Guba.GUBA_NAV_MAIN.length) {
			LogEvent.w(mActivity, ActionEvent4Guba.GUBA_NAV_MAIN[i]);
		}
		FragmentManager fm = this.getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		// Same hide, then add-or-show scheme as the profile tabs, keyed by tabStr so each tab
		// keeps its fragment.
		Fragment lastFragment = fm.findFragmentByTag(tabStr[mCurrent]);
		if (lastFragment != null) {
			ft.hide(lastFragment);
		}
		Fragment fragment = fm.findFragmentByTag(tabStr[i]);
		if (fragment == null) {
			fragment = getFragment(i);
			ft.add(R.id.tabcontent, fragment, tabStr[i]);
		} else {
			ft.show(fragment);
		}
		// Allowing state loss keeps a tab switch made after state is saved from throwing, though
		// that transaction may not survive a restore.
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * The mapping is not in numeric order: tab 0 holds GubaFragTabActivity3 and tab 1 holds
	 * GubaFragTabActivity0.
	 */
	private Fragment getFragment(int position) {
		switch (position) {
		case 0:
			return new GubaFragTabActivity3();
		case 1:
			return new GubaFragTabActivity0();
		case 2:
			return new GubaFragTabActivity1();
		case 3:
			return new GubaFragTabActivity2();
		case 4:
			return new GubaFragTabActivity4();
		}
		return null;
	}

	@Override
	public void httpCompleted(ResponseInterface resp) {
		
	}

	
}

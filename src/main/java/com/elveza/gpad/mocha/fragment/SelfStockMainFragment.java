/*
 * Hosts the watchlist screen: seven radio tabs in a navigation bar swap a child fragment in
 * fragContent, and a manage button opens a popup whose dismissal refreshes the current table.
 * onActivityCreated runs initView first, because selecting tab 0 through onCheckedChanged needs
 * arrayOfBtn filled. Tab selection flows onCheckedChanged to changeFragment to getFragment, and
 * child fragments are tagged with their tab index. The static sc field holds the popup shared
 * through changePopup, closePopWindow and onDestroy. The fragment registers itself with
 * PadMainActivity.instance so the activity can call onRefresh and onClose.
 */
package com.elveza.gpad.mocha.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.elveza.android.analyse.LogEvent;
import com.elveza.android.bean.info.InfoModel;
import com.elveza.android.data.DatabaseHelper;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.gpad.mocha.PadMainActivity;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.mocha.SelfPopWindowManager;
import com.elveza.gpad.selfstock.Refreshable;
import com.elveza.gpad.selfstock.ScoreButtonPopManager;
import com.elveza.gpad.ui.fragment.FragmentNews;
import com.elveza.gpad.ui.fragment.SelfStockFragment;
import com.elveza.android.util.log.Logger;

import java.util.ArrayList;

/**
 * 自选股
 */
public class SelfStockMainFragment extends HttpListenerFragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, SelfPopWindowManager {

	private RadioButton[] arrayOfBtn;
	/**
	 * Array order fixes the tab indexes 0 to 6 used by logEventChecked and getFragment.
	 */
	private final int[] arrayOfBtnID = { R.id.selfstock_hq,
			R.id.selfstock_xw, R.id.selfstock_gg, R.id.selfstock_jybg,
			R.id.selfstock_zcpm, R.id.selfstock_zjlx, R.id.selfstock_cwsg };
	private View mRoot;
	private RelativeLayout NavigationbarView;
	private DatabaseHelper mDataBaseHelper;
	private FragmentManager mFragmentManager;
	/**
	 * Scratch bundle; onCheckedChanged stores indexState as tab index plus one, so tab 2 writes 3.
	 */
	private Bundle bundle = new Bundle();

	private View findViewById(int paramInt)// 替换掉mRoot.findViewById
	{
		return this.mRoot.findViewById(paramInt);
	}

	/**
	 * Static, so one popup reference is shared by all instances; onDestroy clears it so the next
	 * instance builds its own popup.
	 */
	public static ScoreButtonPopManager sc;
	private Object screenWidth;
	private Object screenHeight;
	private int mCurrent = 0;

	/**
	 * Popup sizes indexed in step with layoutIndex; the manage button always passes index 0,
	 * giving 300 by 400.
	 */
	private int[] popUpWidth = { 300, 300 };
	private int[] popUpHeight = { 400, 200 };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater
				.inflate(R.layout.ui_selfstock_layout, container, false);
		return mRoot;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		this.mFragmentManager = getChildFragmentManager();
		this.initView();

		// 绑定事件---编辑
		layoutIndex = new View[1];
		layoutIndex[0] = LayoutInflater.from(mActivity).inflate(
				R.layout.frag_self_manage, null);

		selfStockManage = (Button) findViewById(R.id.manage);
		selfStockManage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				LogEvent.w(mActivity, "zx_tab_bianji");
				changePopup(selfStockManage, 0);
			}
		});

		// Calls the handler directly to select tab 0, which checks its button and builds its
		// fragment without a user tap.
		onCheckedChanged(this.arrayOfBtn[0], true);
		
		// Registration lets the activity reach onRefresh and onClose.
		PadMainActivity.instance.SetSelfPopWindowManager(this);
	}

	@Override
	public void onDestroy() {
		if (mDataBaseHelper != null) {
			mDataBaseHelper.close();
		}
		// Dropping the static popup keeps a later instance from reusing a popup tied to this
		// fragment's activity.
		if (sc != null) {
			sc = null;
		}
		super.onDestroy();
	}

	private void initView() {
		NavigationbarView = ((RelativeLayout) findViewById(R.id.navigationbar));
		arrayOfBtn = new RadioButton[arrayOfBtnID.length];
		for (int i = 0; i < arrayOfBtn.length; i++) {
			arrayOfBtn[i] = (RadioButton) NavigationbarView
					.findViewById(arrayOfBtnID[i]);
			arrayOfBtn[i].setOnCheckedChangeListener(this);
		}
	}

	@Override
	public void httpCompleted(ResponseInterface resp) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// When a button becomes checked, every other button is unchecked and the checked one
		// becomes mCurrent; when a button becomes unchecked, the others except mCurrent are
		// cleared. Each setChecked that changes state fires this listener again, so one tap can
		// run nested passes of this loop.
		for (int i = 0; i < arrayOfBtn.length; i++) {
			if (buttonView != arrayOfBtn[i]) {
				if (mCurrent != i || isChecked)
					arrayOfBtn[i].setChecked(false);
			} else if (isChecked) {
				logEventChecked(i);
				mCurrent = i;
				arrayOfBtn[i].setChecked(true);
				// Ties indexState to the tab number plus one, so tab 0 writes 1.
				bundle.putInt("indexState", i + 1);
				changeFragment(mCurrent, true);

			}
		}
	}

	/**
	 * 自选股点击统计
	 */
	private void logEventChecked(int i) {
		// Maps the tab index to its analytics event name; indexes outside 0 to 6 log nothing.
		switch (i) {
		case 0:
			LogEvent.w(mActivity, "zx_tab_hangqing");
			break;
		case 1:
			LogEvent.w(mActivity, "zx_tab_news");
			break;
		case 2:
			LogEvent.w(mActivity, "zx_tab_gonggao");
			break;
		case 3:
			LogEvent.w(mActivity, "zx_tab_yanbao");
			break;
		case 4:
			LogEvent.w(mActivity, "zx_tab_zengcang");
			break;
		case 5:
			LogEvent.w(mActivity, "zx_tab_zijin");
			break;
		case 6:
			LogEvent.w(mActivity, "zx_tab_caiwu");
			break;
		}
	}

	private void onItem(int position, ArrayList<InfoModel> info, Bundle bundle) {
		// Keeps the text between the first comma and ".html", so "a,123.html" gives "123"; with no
		// comma it starts at 0, and with no ".html" substring throws
		// StringIndexOutOfBoundsException.
		String url = info.get(position).getInfoUrl();
		int start = url.indexOf(",");
		int end = url.indexOf(".html");
		url = url.substring(start + 1, end);
		String[] articleArr = new String[] { url };
		bundle.putStringArray("articleArr", articleArr);
		bundle.putInt("state", -3);
	}

	private void selectFragment(int i) {
		// Remaps an index to a different indexState numbering, for example 0 gives 6 and 3 gives
		// 1; other values leave the bundle unchanged.
		switch (i) {
		case 0:
			bundle.putInt("indexState", 6);
			break;
		case 1:
			bundle.putInt("indexState", 4);
			break;
		case 2:
			bundle.putInt("indexState", 8);
			break;
		case 3:
			bundle.putInt("indexState", 1);
			break;
		case 4:
			bundle.putInt("indexState", 2);
			break;
		case 5:
			bundle.putInt("indexState", 5);
			break;
		case 6:
			bundle.putInt("indexState", 7);
			break;
		case 7:
			bundle.putInt("indexState", 3);
			break;
		default:
			break;
		}
	}

	private void changeFragment(int i, boolean isShow) {
		FragmentManager fm = this.getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		// With isShow false, only hides the fragment tagged with this index, if one exists.
		if (!isShow) {
			Fragment lastFragment = fm.findFragmentByTag("" + i);
			Logger.i("fragment", "---lastFragment" + lastFragment);
			if (lastFragment != null) {
				ft.hide(lastFragment);
			}
		} else {
			Fragment fragment = fm.findFragmentByTag("" + i);
			Logger.i("fragment", "---" + fragment);
			// Builds a fragment only when none carries this tag; replace removes whatever else is
			// in fragContent, so a tag is found again only while its fragment is still there.
			if (fragment == null) {
				fragment = getFragment(i);
				ft.replace(R.id.fragContent, fragment, "" + i);
			} else {
				ft.show(fragment);
			}
			// Remembered so refreshTable can reach the visible table.
			mLastFragment = fragment;
		}
		ft.commit();
	}

	/**
	 * 返回对应的Fragment
	 */

	private Fragment getFragment(int index) {

		Bundle b = new Bundle();
		Fragment f;
		// Tabs 1 to 3 show FragmentNews on channels 1, 2 and 16; every other index, including tab
		// 0, gets a SelfStockFragment whose indexState equals the index.
		switch (index) {
		case 1:
			f = new FragmentNews();
			b.putInt("channelId", 1);
			b.putInt("indexState", -1);
			b.putInt("style", 2);
			break;
		case 2:
			f = new FragmentNews();
			b.putInt("channelId", 2);
			b.putInt("indexState", -1);
			b.putInt("style", 2);
			break;
		case 3:
			f = new FragmentNews();
			b.putInt("channelId", 16);
			b.putInt("indexState", -1);
			b.putInt("style", 2);
			break;
		case 4:
			f = new SelfStockFragment();
			b.putInt("indexState", index);
			break;
		case 5:
			f = new SelfStockFragment();
			b.putInt("indexState", index);
			break;
		case 6:
			f = new SelfStockFragment();
			b.putInt("indexState", index);
			break;
		default:
			f = new SelfStockFragment();
			b.putInt("indexState", index);// 其他fragment都一样
			break;
		}
		f.setArguments(b);
		return f;
	}

	/**
	 * 分值---编辑按钮
	 */

	private void changePopup(final View v, int ineByteData) {
		// Builds a popup only when none exists or the previous one is no longer showing; a showing
		// popup is reused so the tap goes to it.
		if (sc == null || !sc.isShowing()) {

			layoutIndex[0] = LayoutInflater.from(mActivity).inflate(
					R.layout.frag_self_manage, null);

			sc = new ScoreButtonPopManager(
					layoutIndex[ineByteData], mActivity,
					popUpWidth[ineByteData], popUpHeight[ineByteData]);

			// Closing the popup refreshes the table so edits made in it appear.
			sc.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					refreshTable();
				}
			});
		}

		sc.OnBaseButtonClick(v);
	}

	/**
	 * 关闭菜单窗口
	 */
	public void closePopWindow() {
		// Moving the popup away needs an existing sc; with none it only logs an error.
		if (sc != null)
			sc.OnMove();
		else
			Log.e("sc", "closePopWindow error!!!");
	}

	// 刷新表格
	public void refreshTable() {
		Log.e("bbbb", "refreshTable");
		if (mLastFragment != null) {
			Log.e("bbbb", "!=null");
			// Only a SelfStockFragment is refreshed; news tabs are skipped.
			if (mLastFragment instanceof SelfStockFragment) {
				Log.e("bbbb", "inst");
				((SelfStockFragment) mLastFragment).castFresh();
			}
		}
	}

	Fragment mLastFragment;

	View[] layoutIndex;

	Button selfStockManage;

	/**
	 * Set through setOnPopRefresh; onRefresh forwards to it and does nothing while it is null.
	 */
	Refreshable mRefreshable;

	public void setOnPopRefresh(Refreshable r) {
		mRefreshable = r;
	}

	@Override
	public void onRefresh() {
		if (mRefreshable != null)
			mRefreshable.refresh();
	}

	@Override
	public void onClose() {
		closePopWindow();
	}

}

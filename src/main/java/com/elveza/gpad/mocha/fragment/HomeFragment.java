/*
 * Builds the home screen from three independent groups of radio buttons: four left list tabs,
 * three index tabs and two bottom news tabs. Each group swaps a child fragment into its own
 * container. Every button shares this object as its checked-change listener, and the tag it was
 * given routes the callback: 0 to 2 for the index tabs, 100 to 101 for the news tabs and 200 to
 * 203 for the left tabs. The refresh button hands the selected news tab to NewsInfoFragment
 * through a static field and asks the main activity for mode 5.
 */
package com.elveza.gpad.mocha.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.elveza.android.analyse.LogEvent;
import com.elveza.android.ui.fragment.AbsFragment;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.PadMainActivity;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.fragment.NewsInfoImportantNewsFragmentLink;
import com.elveza.gpad.news.fragment.NewsInfoRealtimeFragmentLink;
import com.elveza.gpad.ui.fragment.FragmentFiveRanking;
import com.elveza.gpad.ui.fragment.SelfStockFragment;
import com.elveza.gpad.ui.fragment.SzzsFragment;

public class HomeFragment extends AbsFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * Left list tabs. Index j is tagged j + 200, and onCheckedChanged passes that tag unchanged to
	 * openLeftFragment, so this order fixes which list each button opens.
	 */
	private static final int[] radio_left = { R.id.btn_zxg, R.id.btn_zdph, R.id.btn_5fzph, R.id.btn_bkph };
	/**
	 * Index tabs, tagged 0 to 2. radio_event holds the analytics key for each, in the same order.
	 */
	private static final int[] radio = { R.id.btn_shzs, R.id.btn_szzs, R.id.btn_qqzs };
	private static final String[] radio_event = { "shy.fenshi.shangzheng", "shy.fenshi.shenzheng",
			"shy.fenshi.quanqiu" };
	private RadioButton[] arrayOfRadioButton_left;
	private RadioButton[] mRadioButtons;

	/**
	 * Bottom news tabs, tagged 100 and 101. radioBottom_event runs parallel to this array.
	 */
	private static final int[] radioBottom = { R.id.btn_ywjh, R.id.btn_gdzb };
	private static final String[] radioBottom_event = { "shy.zixun.yaowen", "shy.zixun.gundong" };
	private RadioButton[] mBottomRadioButtons;

	/**
	 * Index of the checked index tab. onCheckedChanged reads it so that a callback for an
	 * unchecked button leaves this tab alone.
	 */
	private int mCurrent = 0;
	private SzzsFragment szzsFragment;

	/**
	 * Index of the checked bottom tab, 0 or 1. It is copied into NewsInfoFragment.mStateIndex when
	 * refresh is clicked.
	 */
	private int mSelectIndexBnt = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_home_layout, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView checks the first left button, which fires onCheckedChanged with tag 200 before
		// mRadioButtons exists. That branch touches only the left array, so it can run before the
		// other groups are built. initMode and initBottomMode index into arrays that the preceding
		// init calls create, so they must come after them.
		initView();
		initRadios();
		initMode(0);
		initBottomRadios();
		initBottomMode(0);
	}

	private void initView() {
		arrayOfRadioButton_left = new RadioButton[radio_left.length];
		for (int j = 0; j < radio_left.length; j++) {
			arrayOfRadioButton_left[j] = (RadioButton) getView().findViewById(radio_left[j]);
			arrayOfRadioButton_left[j].setOnCheckedChangeListener(this);
			arrayOfRadioButton_left[j].setOnClickListener(this);
			arrayOfRadioButton_left[j].setTag(j + 200);
		}
		// Checking the button fires onCheckedChanged, which opens the tag-200 list in the table
		// container.
		arrayOfRadioButton_left[0].setChecked(true);
		getView().findViewById(R.id.btnrefresh).setOnClickListener(this);
	}

	private void initRadios() {
		mRadioButtons = new RadioButton[radio.length];
		for (int j = 0; j < radio.length; j++) {
			mRadioButtons[j] = (RadioButton) getView().findViewById(radio[j]);
			mRadioButtons[j].setOnCheckedChangeListener(this);
			mRadioButtons[j].setOnClickListener(this);
			mRadioButtons[j].setTag(j);
		}
	}

	private void initMode(int index) {
		mCurrent = index;
		// toggle turns the chosen index tab on, and the resulting callback opens minute view 0.
		mRadioButtons[index].toggle();
	}

	private void initBottomRadios() {
		mBottomRadioButtons = new RadioButton[radioBottom.length];
		for (int j = 0; j < radioBottom.length; j++) {
			mBottomRadioButtons[j] = (RadioButton) getView().findViewById(radioBottom[j]);
			mBottomRadioButtons[j].setOnCheckedChangeListener(this);
			mBottomRadioButtons[j].setOnClickListener(this);
			mBottomRadioButtons[j].setTag(j + 100);
		}
	}

	private void initBottomMode(int index) {
		mBottomRadioButtons[index].toggle();
	}

	@Override
	public void onClick(View v) {
		// Only the refresh button is handled here. The radio buttons also register this listener,
		// but their work happens in onCheckedChanged.
		if (v.getId() == R.id.btnrefresh) {
			// NewsInfoFragment.onResume reads this value once, selects that news tab and resets it
			// to -1.
			NewsInfoFragment.mStateIndex = mSelectIndexBnt;
			LogEvent.w(mActivity, "shy.zixun.open");
			PadMainActivity.mSelf.initMode(5);
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// The tag range picks the group. Within a group, checking one button unchecks its
		// siblings. Those unchecks re-enter this method with isChecked false, and such a callback
		// opens nothing.
		int tag = (Integer) buttonView.getTag();
		if (tag < 100) {
			for (int i = 0; i < radio.length; i++) {
				if (buttonView != mRadioButtons[i]) {
					// When isChecked is true, every sibling is cleared. When it is false, every
					// sibling except the one at mCurrent is cleared.
					if (mCurrent != i || isChecked) {
						mRadioButtons[i].setChecked(false);
					}
				} else if (isChecked) {
					LogEvent.w(mActivity, radio_event[i]);
					mCurrent = i;
					// Re-checks the button because a nested callback from unchecking a sibling
					// compares against the old mCurrent and can clear it.
					mRadioButtons[i].setChecked(true);
					openMinuteFragment(i);
				}
			}
		} else if (tag >= 100 && tag < 200) {
			for (int i = 0; i < radioBottom.length; i++) {
				if (buttonView != mBottomRadioButtons[i]) {
					if (isChecked) {
						mBottomRadioButtons[i].setChecked(false);
					}
				} else if (isChecked) {
					LogEvent.w(mActivity, radioBottom_event[i]);
					mSelectIndexBnt = i;
					mBottomRadioButtons[i].setChecked(true);
					openNewsFragment(i);
				}
			}
		} else if (tag >= 200 && tag < 300) {
			for (int i = 0; i < arrayOfRadioButton_left.length; i++) {
				if (buttonView != arrayOfRadioButton_left[i]) {
					if (isChecked) {
						arrayOfRadioButton_left[i].setChecked(false);
					}
				} else if (isChecked) {
					arrayOfRadioButton_left[i].setChecked(true);
					openLeftFragment(tag);
				}

			}
		}
	}

	/**
	 * Minute views are cached by the tag "minuteview" plus the index. An existing one is detached
	 * and reattached in one transaction, which rebuilds its view and keeps its arguments. A new
	 * one gets index_type and replaces whatever fills the right tab container.
	 */
	private void openMinuteFragment(int type) {
		FragmentManager fm = getChildFragmentManager();
		szzsFragment = (SzzsFragment) fm.findFragmentByTag("minuteview" + type);
		FragmentTransaction ft = fm.beginTransaction();
		if (szzsFragment != null)
			ft.detach(szzsFragment);
		if (szzsFragment == null) {
			szzsFragment = new SzzsFragment();
			if (szzsFragment.getArguments() == null) {
				Bundle mBundle = new Bundle();
				mBundle.putInt("index_type", type);
				szzsFragment.setArguments(mBundle);
			}
			ft.replace(R.id.righttabcontent, szzsFragment, "minuteview" + type);
		} else {
			ft.attach(szzsFragment);
		}
		ft.commit();
	}

	/**
	 * Index 0 opens the important-news list and any other index opens the realtime list, each as a
	 * new instance. commitAllowingStateLoss lets the commit run even after the activity's state
	 * has been saved, but the change is then not restored.
	 */
	private void openNewsFragment(int type) {
		if (type == 0) {
			FragmentManager fm = getChildFragmentManager();
			NewsInfoImportantNewsFragmentLink fragment = new NewsInfoImportantNewsFragmentLink();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.rightbottomtabcontent, fragment);
			ft.commitAllowingStateLoss();
		} else {
			FragmentManager fm = getChildFragmentManager();
			NewsInfoRealtimeFragmentLink fragment = new NewsInfoRealtimeFragmentLink();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.rightbottomtabcontent, fragment);
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * type is the left tab's tag, 200 to 203. 200 gets a SelfStockFragment with indexState 0 and
	 * column 5. 201 to 203 get a FragmentFiveRanking whose arguments differ in listRange and
	 * titleName. For 202 they also differ in the second and third sort and request fields, which
	 * are 173 and 174 in place of 4 and 5.
	 */
	private void openLeftFragment(int type) {
		Bundle bundle = null;
		if (type == 200) {
			bundle = new Bundle();
			bundle.putInt("indexState", 0);
			bundle.putInt("column", 5);
		} else if (type == 201) {
			bundle = new Bundle();
			bundle.putByte("listRange", (byte) 1);
			bundle.putString("titleName", "涨跌排行");
			bundle.putByte("sortType", (byte) 0);
			bundle.putByte("sortIndex", (byte) 0);
			bundle.putByte("fromMain", (byte) 0);
			// Sort fields in the order of the 20 header columns (最新 涨幅 涨跌 总手 金额 换手 ...).
			bundle.putIntArray("mHeaderSortField", new int[] { 3, 4, 5, 9, 11, 14, 13, 12, 23, 8, 10, 20, 15, 176, 27,
					26, 21, 22, 24, 25 });
			// The request fields are 1 and 2, then the reply's field order that the parser reads.
			bundle.putIntArray("mRequestField", new int[] { 1, 2, 3, 4, 5, 8, 9, 10, 11, 12, 13, 14, 15, 18, 19, 20, 21,
					22, 23, 24, 25, 26, 27, 176 });
		} else if (type == 202) {
			bundle = new Bundle();
			bundle.putByte("listRange", (byte) 1);
			bundle.putString("titleName", "5分钟排行");
			bundle.putByte("sortType", (byte) 0);
			bundle.putByte("sortIndex", (byte) 0);
			bundle.putByte("fromMain", (byte) 0);
			bundle.putIntArray("mHeaderSortField", new int[] { 3, 173, 174, 9, 11, 14, 13, 12, 23, 8, 10, 20, 15, 176,
					27, 26, 21, 22, 24, 25 });
			bundle.putIntArray("mRequestField", new int[] { 1, 2, 3, 173, 174, 8, 9, 10, 11, 12, 13, 14, 15, 18, 19, 20,
					21, 22, 23, 24, 25, 26, 27, 176 });
		} else if (type == 203) {
			bundle = new Bundle();
			bundle.putByte("listRange", (byte) 14);
			bundle.putString("titleName", "版块排行");
			bundle.putByte("sortType", (byte) 0);
			bundle.putByte("sortIndex", (byte) 0);
			bundle.putByte("fromMain", (byte) 0);
			bundle.putIntArray("mHeaderSortField", new int[] { 3, 4, 5, 9, 11, 14, 13, 12, 23, 8, 10, 20, 15, 176, 27,
					26, 21, 22, 24, 25 });
			bundle.putIntArray("mRequestField", new int[] { 1, 2, 3, 4, 5, 8, 9, 10, 11, 12, 13, 14, 15, 18, 19, 20, 21,
					22, 23, 24, 25, 26, 27, 176 });
		}

		// The bundle is used only when no fragment tagged "left" plus the type exists yet. A
		// reattached fragment keeps the arguments it was first given.
		FragmentManager fm = getChildFragmentManager();

		Fragment fragment = fm.findFragmentByTag("left" + type);
		FragmentTransaction ft = fm.beginTransaction();
		if (fragment != null)
			ft.detach(fragment);
		if (fragment == null) {
			if (type == 200) {
				fragment = new SelfStockFragment();
			} else {
				fragment = new FragmentFiveRanking();
			}
			fragment.setArguments(bundle);
			ft.replace(R.id.tabletabcontent, fragment, "left" + type);
		} else {
			ft.attach(fragment);
		}
		ft.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		// This is broadcast through the application context on every resume, so receivers of this
		// action run each time the home screen comes back.
		Intent intent = new Intent("com.action.addstock");
		PadApplication.getMyApp().sendBroadcast(intent);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

}

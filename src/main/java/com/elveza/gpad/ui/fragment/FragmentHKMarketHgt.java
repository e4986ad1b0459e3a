/*
 * Shows five ranking tabs with a left list and a right minute chart: checking a tab replaces the
 * left list fragment with one built for that tab, while the chart is added once. The arrays are
 * parallel, so the title, list size and board id at index i all belong to the button at
 * btnTopTabIds[i]. Both child fragments are placed through the parent activity's fragment manager
 * rather than this fragment's own.
 */
package com.elveza.gpad.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.base.AbstractBaseActivity;

public class FragmentHKMarketHgt extends FragmentMarketBase implements CompoundButton.OnCheckedChangeListener {

	private View view;

	private FragmentTransaction transaction;
	/**
	 * Tab order here fixes the index used by rankingSubMenu, rankingListRange and topBkIds, so
	 * adding a tab means adding an entry to all four arrays.
	 */
	private int[] btnTopTabIds = new int[] { R.id.btn_rankinglist_kjyag,
			R.id.btn_rankinglist_kjyhg, R.id.btn_rankinglist_ahld,
			R.id.btn_rankinglist_syag, R.id.btn_rankinglist_syhg, };
	private RadioButton[] btnTopTabs;
	/**
	 * Index of the tab whose list is shown; it is set only in onCheckedChanged, when a tab becomes
	 * checked.
	 */
	private int currentTopIndex = 0;
	/** 排行榜子菜单标题 */
	private String[] rankingSubMenu = new String[] { "可交易A股", "可交易H股",
			"AH联动", "受益A股", "受益H股", };
	/** 对应各个菜单的排行榜数量 */
	private int[] rankingListRange = new int[] { 10, 10, 10, 10, 10, };
	/** 排行榜topBK */
	private short[] topBkIds = new short[] { (short) 707, (short) 707,
			(short) 499, (short) 702, (short) 702, };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.quote_ranking_hgt, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initTopBtn checks tab 0, whose listener opens the left list.
		initTopBtn();
		// The chart does not depend on the tab, so it is added once here and is never replaced on
		// tab changes.
		initRightFragment();
	}

	/***
	 * 初始化头部分类Btn
	 */
	private void initTopBtn() {
		btnTopTabs = new RadioButton[btnTopTabIds.length];
		for (int i = 0; i < btnTopTabIds.length; i++) {
			btnTopTabs[i] = (RadioButton) getView().findViewById(btnTopTabIds[i]);
			btnTopTabs[i].setOnCheckedChangeListener(this);
		}
		btnTopTabs[0].toggle();
	}

	/***
	 * 
	 * 初始化左侧的列表页面
	 */
	private void initLeftFragment() {

		FragmentActivity mActivity = AbstractBaseActivity.getParentActivity();
		Bundle bundle = new Bundle(); // 用于传递参数
		// 先传递固定的列表范围
		bundle.putInt("listRange", rankingListRange[0]);
		// 传递标题名称
		bundle.putString("titleName", rankingSubMenu[currentTopIndex]);
		// 传递topType
		bundle.putShort("topType", topBkIds[currentTopIndex]);
		// 传递排序方式
		bundle.putByte("sortType", (byte) 0);
		// 传递排序列
		bundle.putByte("sortIndex", (byte) 0);
		bundle.putByte("fromMain", (byte) 0);
		bundle.putInt("topIndex", currentTopIndex);
		FragmentHKMarketHgtList fragment = new FragmentHKMarketHgtList(bundle);
		fragment.setArguments(bundle);
		FragmentTransaction transaction = mActivity.getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.fl_hgt_list, fragment);
		transaction.commit();
	}

	/**
	 * 
	 * 初始化右侧分时图
	 */
	private void initRightFragment() {
		FragmentActivity mActivity = AbstractBaseActivity.getParentActivity();
		FragmentHKMarketHgtMin fragment = new FragmentHKMarketHgtMin();
		FragmentTransaction transaction = mActivity
				.getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fl_hgt_min, fragment);
		transaction.commit();
	}

	@Override
	protected boolean needAutoSend() {
		return false;
	}

	@Override
	protected void autoSend() {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Keeps the tabs mutually exclusive by hand. Checking tab 2 while tab 0 is current calls
		// setChecked(false) on tabs 0 and 1, makes tab 2 current and reloads its list, then
		// unchecks tabs 3 and 4. When a tab turns unchecked, every other tab except the current
		// one is unchecked.
		for (int i = 0; i < btnTopTabs.length; i++) {
			if (buttonView == btnTopTabs[i]) {
				if (isChecked) {
					currentTopIndex = i;
					btnTopTabs[i].setChecked(true); // 设置该radioButton被选中
					initLeftFragment();

				}

			} else { // 点击的不是当前的btn的话
				if(currentTopIndex != i || isChecked){
					btnTopTabs[i].setChecked(false); // 设置该radioButton不被选中

				}
			}
		}
	}
}

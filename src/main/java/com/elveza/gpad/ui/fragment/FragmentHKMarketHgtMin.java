/*
 * Shows three minute charts, each in its own container: one switchable among the stocks array, and
 * one each for two fixed stocks. Only the first button group is interactive; checking a button
 * records its index, and the click that follows moves the first chart to that stock. The other two
 * groups hold one button each, made unclickable and given no listener, so their charts never
 * change.
 */
package com.elveza.gpad.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.elveza.android.berlin.Stock;
import com.elveza.android.stockdetail.view.controller.MinuteFragmentHgt;
import com.elveza.gpad.mocha.R;

public class FragmentHKMarketHgtMin extends FragmentMarketBase implements
		CompoundButton.OnCheckedChangeListener {
	private View view;
	private RadioButton[] btnTopTabs0, btnTopTabs1, btnTopTabs2;
	private int[] btnTopTabIds0 = new int[] { R.id.btn_hgt_szzs,
			R.id.btn_hgt_sz180, R.id.btn_hgt_sz380, };
	private int[] btnTopTabIds1 = new int[] { R.id.btn_hgt_hszs, };
	private int[] btnTopTabIds2 = new int[] { R.id.btn_hgt_ahgyj, };
	private int currentTopIndex0 = 0;
	private int currentTopIndex1 = 1;
	private int currentTopIndex2 = 2;
	private Stock[] stocks = new Stock[] {
			new Stock("SH000001", "上证指数"),
			new Stock("SH000010", "上证180"),
			new Stock("SH000009", "上证380") };
	private Stock stockHs = new Stock("QQZS|HSI", "恒生指数");
	private Stock stockYj = new Stock("QQZS|HSAHP", "AH溢价股");
	/**
	 * The three chart fragments are created together with this fragment, so initFragment places
	 * these same instances; the first starts on stocks[0] to match the tab checked in initView.
	 */
	private MinuteFragmentHgt fragmentHgtSz = new MinuteFragmentHgt(stocks[0]);
	private MinuteFragmentHgt fragmentHgtHs = new MinuteFragmentHgt(stockHs);
	private MinuteFragmentHgt fragmentHgtYj = new MinuteFragmentHgt(stockYj);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.quote_ranking_hgt_min, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initFragment();

	}

	/**
	 * 初始化三个fragment
	 * */

	private void initFragment() {

		getChildFragmentManager().beginTransaction()
				.replace(R.id.righttabcontent0, fragmentHgtSz).commit();
		getChildFragmentManager().beginTransaction()
				.replace(R.id.righttabcontent1, fragmentHgtHs).commit();
		getChildFragmentManager().beginTransaction()
				.replace(R.id.righttabcontent2, fragmentHgtYj).commit();

	}

	/***
	 * 初始化
	 */
	private void initView() {

		btnTopTabs0 = new RadioButton[btnTopTabIds0.length];
		btnTopTabs1 = new RadioButton[btnTopTabIds1.length];
		btnTopTabs1[0] = (RadioButton) view.findViewById(btnTopTabIds1[0]);
		btnTopTabs2 = new RadioButton[btnTopTabIds2.length];
		btnTopTabs2[0] = (RadioButton) view.findViewById(btnTopTabIds2[0]);
		for (int i = 0; i < btnTopTabIds0.length; i++) {
			btnTopTabs0[i] = (RadioButton) view.findViewById(btnTopTabIds0[i]);
			btnTopTabs0[i].setOnCheckedChangeListener(this);
			btnTopTabs0[i].setOnClickListener(mClickListener);
		}
		// Checking the first tab sets currentTopIndex0 to 0 through onCheckedChanged but fires no
		// click, so switchStock is not called; the chart already starts on stocks[0].
		btnTopTabs0[0].toggle();
		btnTopTabs1[0].setClickable(false);
		btnTopTabs2[0].setClickable(false);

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
		// Same exclusive-tab rule as the ranking tabs, applied to the three index buttons; it only
		// records the index and leaves loading to mClickListener.
		for (int i = 0; i < btnTopTabIds0.length; i++) {
			if (buttonView == btnTopTabs0[i]) {
				if (isChecked) {
					currentTopIndex0 = i;
					btnTopTabs0[i].setChecked(true); // 设置该radioButton被选中

				}

			} else { // 点击的不是当前的btn的话
				if (currentTopIndex0 != i || isChecked) {
					btnTopTabs0[i].setChecked(false); // 设置该radioButton不被选中

				}
			}
		}
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A click on a CompoundButton toggles it before calling onClick, so currentTopIndex0
			// already holds the tapped tab here; for example, tapping the second button switches
			// the chart to stocks[1]. Tapping the checked button again switches to the same stock.
			fragmentHgtSz.switchStock(stocks[currentTopIndex0], true);
		}
	};
}

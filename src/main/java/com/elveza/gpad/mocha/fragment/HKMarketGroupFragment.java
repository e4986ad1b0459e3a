/*
 * Hosts one child fragment in container_hkmarket_list, chosen by a bar of five radio buttons.
 * currentIndex selects a title and a market code array. Index 0 gets a FragmentHKMarketHgt, and
 * the other indexes get a FragmentHKMarket built with those values. A click re-checks the buttons
 * and replaces the child only when the index changes and the activity is not finishing.
 */
package com.elveza.gpad.mocha.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.elveza.android.ui.fragment.AbsFragment;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.fragment.FragmentHKMarket;
import com.elveza.gpad.ui.fragment.FragmentHKMarketHgt;

public class HKMarketGroupFragment extends AbsFragment {
	/**
	 * currentIndex is the index of the child on screen; clickedIndex is the button last clicked.
	 */
	private int currentIndex = 0;
	private int clickedIndex = 0;
	private RadioButton[] radioButtons;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_hkmarket, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initHkFragment();
		initNavigationBar();
	}

	private void initHkFragment() {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		Fragment fragment = null;
		Bundle args = new Bundle();
		String[] titleNames = { "沪港通", "AH股", "知名港股", "主板", "创业板" };
		// Both arrays are index-aligned with radioGroupIds; entries 0 and 2 share the same market
		// code but differ in fragment class, and the index-0 fragment is given no arguments.
		String[][] markets = { { "MK0106" }, { "MK0101" }, { "MK0106" }, { "MK0107" }, { "MK0108" } };
		args.putStringArray("market", markets[currentIndex]);
		args.putString("titleName", titleNames[currentIndex]);

		if (currentIndex == 0) {
			fragment = new FragmentHKMarketHgt();
		} else {
			fragment = new FragmentHKMarket(args, markets[currentIndex]);
		}
		// replace removes whatever child currently occupies the container, so only one list is
		// shown at a time.
		transaction.replace(R.id.container_hkmarket_list, fragment);
		transaction.commit();
	}

	private void initNavigationBar() {
		int[] radioGroupIds = { R.id.btn_rankinglist_hk_hgt, R.id.btn_rankinglist_hk_ahg,
				R.id.btn_rankinglist_hk_zmgg, R.id.btn_rankinglist_hk_zb, R.id.btn_rankinglist_hk_cyb };
		radioButtons = new RadioButton[radioGroupIds.length];

		LinearLayout usNavigationBar = (LinearLayout) getView().findViewById(R.id.rankinglist_bottom_navigationbar_hk);
		for (int i = 0; i < radioGroupIds.length; i++) {
			radioButtons[i] = (RadioButton) usNavigationBar.findViewById(radioGroupIds[i]);
			radioButtons[i].setOnClickListener(navigationButtonListener);
		}

		// toggle checks button 0 without invoking the click listener, matching the index-0 child
		// already placed by initHkFragment.
		radioButtons[0].toggle();
	}

	private View.OnClickListener navigationButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Checks the clicked button and unchecks every other one, keeping a single selection.
			for (int i = 0; i < radioButtons.length; i++) {
				if (v == radioButtons[i]) {
					clickedIndex = i;
					radioButtons[i].setChecked(true);
				} else {
					radioButtons[i].setChecked(false);
				}
			}

			if (currentIndex != clickedIndex) {
				currentIndex = clickedIndex;
				// Skips the fragment transaction when the host activity is missing or finishing.
				if (mActivity != null && !mActivity.isFinishing()) {
					initHkFragment();
				}
			}
		}
	};

}

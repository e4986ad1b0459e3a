/*
 * Shows a US-market list screen whose body is a child fragment in container_usmarket_list, rebuilt
 * to match which of four bottom radio buttons is selected. onActivityCreated first builds the
 * child for currentIndex (starting at 1), then finds the buttons and attaches the shared click
 * listener. A tap on a different button updates both index fields and calls initUSFragment again.
 * Index 0 gets a FragmentUSIndex; the other three get a FragmentUSMarket fed with that tab's
 * market codes, title and request type.
 */
package com.elveza.gpad.mocha.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.elveza.android.ui.fragment.AbsFragment;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.fragment.FragmentUSIndex;
import com.elveza.gpad.ui.fragment.FragmentUSMarket;

/**
 * 美股行情列表
 */
public class PadUSMarketFragment extends AbsFragment {
	private RadioButton[] radioButtons;
	/**
	 * Selects the title and market codes in initUSFragment; the starting value 1 matches the
	 * button toggled in initNavigationBar.
	 */
	private int currentIndex=1;
	/**
	 * Indexes the requestType table in initUSFragment; the click listener keeps it equal to
	 * currentIndex.
	 */
	private int clickedIndex=1;
	private View.OnClickListener navigationButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Checks the tapped button and unchecks every other one by hand, giving exclusive
			// selection.
			for (int i = 0; i < radioButtons.length; i++) {
				if (v == radioButtons[i]) {
					clickedIndex = i;
					radioButtons[i].setChecked(true);
				} else {
					radioButtons[i].setChecked(false);
				}
			}
			// Re-tapping the selected button leaves the existing child fragment in place instead
			// of rebuilding it.
			if (currentIndex != clickedIndex) {
				currentIndex = clickedIndex;

				initUSFragment();

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.ui_usmarket, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Safe to run before initNavigationBar because initUSFragment reads only the index fields,
		// not radioButtons.
		initUSFragment();

		initNavigationBar();
	}

	private void initUSFragment() {
		FragmentTransaction ft = getChildFragmentManager()
				.beginTransaction();
		Bundle fragmentArgs = new Bundle();
		String[] titles = {"美股指数", "全部美股", "中概股", "知名美股" };
		String[][] markets = {{String.valueOf(100)},
				{ String.valueOf(105),
						String.valueOf(106), String.valueOf(107)},
				{"MK0201"}, {"MK0215"}};
		fragmentArgs
				.putStringArray("market", markets[currentIndex]);
		fragmentArgs.putString("titleName", titles[currentIndex]);
		fragmentArgs.putByte("sortType", (byte) 0);
		fragmentArgs.putByte("sortIndex", (byte) 0);
		// Maps the tab to a request type: tabs 0 and 1 give 0, tabs 2 and 3 give 2, so tab 2 sends
		// requestType 2 with market "MK0201".
		fragmentArgs.putInt("requestType", new int[]{0, 0, 2, 2}[clickedIndex]);
		if (currentIndex == 0) {
			FragmentUSIndex fragment = new FragmentUSIndex(fragmentArgs);
			ft.replace(R.id.container_usmarket_list, fragment);
		} else {
			FragmentUSMarket fragment = new FragmentUSMarket(
					fragmentArgs);
			ft.replace(R.id.container_usmarket_list, fragment);
		}
		ft.commit();
	}

	private void initNavigationBar() {
		int[] buttonIDs = { R.id.btn_rankinglist_hk_hgt,
				R.id.btn_rankinglist_hk_ahg, R.id.btn_rankinglist_hk_zb,
				R.id.btn_rankinglist_hk_cyb };
		radioButtons = new RadioButton[buttonIDs.length];
		LinearLayout usNavigationBar = (LinearLayout) this
				.getView().findViewById(
						R.id.rankinglist_bottom_navigationbar_hk);
		for (int i = 0; i < buttonIDs.length; i++) {
			radioButtons[i] = (RadioButton) usNavigationBar
					.findViewById(buttonIDs[i]);
			radioButtons[i].setOnClickListener(navigationButtonListener);
		}
		// Marks the second button as selected to match currentIndex; toggle does not fire the
		// click listener, so no second rebuild happens.
		radioButtons[1].toggle();
	}

}

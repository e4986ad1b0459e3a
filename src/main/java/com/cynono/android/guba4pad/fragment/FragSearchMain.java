/*
 * Builds the guba front page and switches one layout between two modes. The browsing mode shows
 * hot bars, hot topics, my stock bars and up to five recently visited bars; the search mode hosts
 * a search fragment in a child container. Tapping the search box calls onSearchClickedMode(1),
 * which adds or shows the search fragment and hides the browsing view. Mode 0 does the reverse and
 * refreshes the recent list, which is also rebuilt on every custom resume.
 */
package com.cynono.android.guba4pad.fragment;

import java.util.Vector;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynono.android.global.GlobalFunction;
import com.cynono.android.guba4pad.activity.GubaBasefragment;
import com.cynono.android.guba4pad.observer.OnSearchClicked;
import com.cynono.android.guba4pad.util.OpenFragUtils;
import com.cynono.android.gubaproj.R;
import com.cynono.android.util.StrUtils;
import com.elveza.android.berlin.Stock;
import com.elveza.android.network.http.ResponseInterface;

/**
 * 股吧首页 (不需登录): 搜索框, 热门吧, 热门话题, 我的自选股吧, 最近访问的吧.
 * 点搜索框进入搜索 (FragSearchDetail), 搜索页点"取消"回到这里
 */
public class FragSearchMain extends GubaBasefragment implements OnSearchClicked {

	private static final String TAG_DETAIL = "searchdetail";
	/**
	 * Five fixed slots for recent bars. mRecent has the same length, so at most five recent
	 * entries are ever shown.
	 */
	private static final int[] RECENT_IDS = { R.id.tvRecentStock0, R.id.tvRecentStock1, R.id.tvRecentStock2,
			R.id.tvRecentStock3, R.id.tvRecentStock4 };

	private View mHotAndHistory;
	private View mDetailContainer;
	private TextView[] mRecent = new TextView[RECENT_IDS.length];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.frag_search_main, container, false);
		mHotAndHistory = root.findViewById(R.id.svHotAndHistory);
		mDetailContainer = root.findViewById(R.id.fragSubContainer);
		root.findViewById(R.id.rlSearchInput).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSearchClickedMode(1);
			}
		});
		for (int i = 0; i < RECENT_IDS.length; i++) {
			mRecent[i] = (TextView) root.findViewById(RECENT_IDS[i]);
		}
		// Child fragments are added only on first creation. After recreation the child fragment
		// manager restores them itself, and adding them again would duplicate them.
		if (savedInstanceState == null) {
			getChildFragmentManager().beginTransaction().add(R.id.fragHSHotStock, new FragHSHotStock())
					.add(R.id.fragHSHotTopic, new FragHSHotTopic()).add(R.id.rlMyStock, new FragHSMyStock()).commit();
		}
		return root;
	}

	@Override
	public void onCustomResume() {
		super.onCustomResume();
		showRecent();
	}

	/** 最近访问的吧, 点击进入该吧 */
	private void showRecent() {
		Vector<String[]> recent = GlobalFunction.getLaterStockList();
		for (int i = 0; i < mRecent.length; i++) {
			// Slots past the end of the recent list are hidden. For example, a list of two entries
			// shows slots 0 and 1 and hides 2 to 4; entries beyond the fifth are ignored.
			if (i < recent.size()) {
				// Each entry is an array of code, then name. Both are copied to finals so the
				// listener keeps this entry's values after the slot is bound again.
				final String code = recent.get(i)[0];
				final String name = recent.get(i)[1];
				mRecent[i].setVisibility(View.VISIBLE);
				mRecent[i].setText(StrUtils.endWithBar(name));
				mRecent[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Topic codes open bar type 2; all other codes open type 1.
						OpenFragUtils.openGubaStockHome(Stock.isTopicStock(code) ? 2 : 1, name, code);
					}
				});
			} else {
				mRecent[i].setVisibility(View.GONE);
			}
		}
	}

	/** 1 进入搜索, 0 退出搜索 */
	@Override
	public void onSearchClickedMode(int mode) {
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Looking the search fragment up by tag reuses one instance. Repeated entries to search
		// therefore show the same fragment with its state instead of adding new ones.
		Fragment detail = fm.findFragmentByTag(TAG_DETAIL);
		if (mode == 1) {
			if (detail == null) {
				ft.add(R.id.fragSubContainer, new FragSearchDetail(), TAG_DETAIL);
			} else {
				ft.show(detail);
			}
			mDetailContainer.setVisibility(View.VISIBLE);
			mHotAndHistory.setVisibility(View.GONE);
		} else {
			if (detail != null) {
				ft.hide(detail);
			}
			mDetailContainer.setVisibility(View.GONE);
			mHotAndHistory.setVisibility(View.VISIBLE);
			// Rebuilt on leaving search, so the slots reflect the recent list as it stands now.
			showRecent();
		}
		ft.commit();
	}

	/**
	 * This class sends no request itself, so the body is empty.
	 */
	@Override
	public void httpCompleted(ResponseInterface resp) {
	}
}

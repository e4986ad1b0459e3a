/*
 * Tab holding an article list and FragUserInfos side by side. Subclasses swap the layout and the
 * list type by overriding getLayoutId and getListType. The layout must contain both
 * fragMyFollowArticleList and fragUserInfos.
 */
package com.cynono.android.guba4pad.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynono.android.berlin.MyApp;
import com.cynono.android.guba4pad.fragment.FragGubaDataListInstance;
import com.cynono.android.guba4pad.fragment.FragUserInfos;
import com.cynono.android.gubaproj.R;
import com.elveza.android.network.http.ResponseInterface;

/**
 * 股吧主页的"自选股吧"标签: 左边是我的自选股各吧的帖子, 右边是我的信息 (FragUserInfos)
 */
public class GubaFragTabActivity1 extends GubaBasefragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(getLayoutId(), container, false);
		// Children are added only on first creation, since a recreated child manager restores
		// them.
		if (savedInstanceState == null) {
			FragGubaDataListInstance list = new FragGubaDataListInstance();
			Bundle bd = new Bundle();
			// The list reads CODE, but for the BARS and follow types it builds its request code
			// afresh from the self-stock list or the current uid.
			bd.putString("CODE", MyApp.mUid);
			bd.putInt("TYPE", getListType());
			bd.putInt("DTYPE", 0);
			list.setArguments(bd);
			getChildFragmentManager().beginTransaction().add(R.id.fragMyFollowArticleList, list)
					.add(R.id.fragUserInfos, new FragUserInfos()).commit();
		}
		return root;
	}

	protected int getLayoutId() {
		return R.layout.frag_maintab_activity1;
	}

	/** 左边列表的种类 */
	protected int getListType() {
		return FragGubaDataListInstance.TYPE_LIST_BARS;
	}

	@Override
	public void httpCompleted(ResponseInterface resp) {
	}
}

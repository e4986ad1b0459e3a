/*
 * Main page tab that hosts FragSearchMain inside its own layout's container.
 */
package com.cynono.android.guba4pad.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynono.android.guba4pad.fragment.FragSearchMain;
import com.cynono.android.gubaproj.R;
import com.elveza.android.network.http.ResponseInterface;

/**
 * 股吧主页的"股吧"标签 (不需登录): 搜索与热门 (FragSearchMain)
 */
public class GubaFragTabActivity0 extends GubaBasefragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.frag_maintab_activity0, container, false);
		// After recreation the child fragment manager restores FragSearchMain itself, so adding it
		// again would stack a second copy.
		if (savedInstanceState == null) {
			getChildFragmentManager().beginTransaction().add(R.id.fragMainSubContainer, new FragSearchMain()).commit();
		}
		return root;
	}

	@Override
	public void httpCompleted(ResponseInterface resp) {
	}
}

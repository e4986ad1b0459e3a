/*
 * Same tab as GubaFragTabActivity1, with its own layout and a list of articles by followed users.
 */
package com.cynono.android.guba4pad.activity;

import com.cynono.android.guba4pad.fragment.FragGubaDataListInstance;
import com.cynono.android.gubaproj.R;

/**
 * 股吧主页的"关注的人"标签: 我关注的人的帖子; 右边的信息栏默认显示关注的人
 */
public class GubaFragTabActivity2 extends GubaFragTabActivity1 {

	@Override
	protected int getLayoutId() {
		return R.layout.frag_maintab_activity2;
	}

	@Override
	protected int getListType() {
		return FragGubaDataListInstance.TYPE_LIST_FOLLOW_USER;
	}
}

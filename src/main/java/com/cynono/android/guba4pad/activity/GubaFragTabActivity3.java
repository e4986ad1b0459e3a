/*
 * Same tab as GubaFragTabActivity1, with its own layout and a list combining followed users and
 * collected bars.
 */
package com.cynono.android.guba4pad.activity;

import com.cynono.android.guba4pad.fragment.FragGubaDataListInstance;
import com.cynono.android.gubaproj.R;

/**
 * 股吧讨论: 我关注的人与我收藏的吧中的帖子 (股吧主页第一个标签, 也用于个人中心)
 */
public class GubaFragTabActivity3 extends GubaFragTabActivity1 {

	@Override
	protected int getLayoutId() {
		return R.layout.frag_maintab_activity3;
	}

	@Override
	protected int getListType() {
		return FragGubaDataListInstance.TYPE_LIST_FOLLOW;
	}
}

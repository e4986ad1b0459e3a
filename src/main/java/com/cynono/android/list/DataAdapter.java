package com.cynono.android.list;

import java.util.HashMap;
import java.util.List;

/**
 * 帖子列表的数据源: 子类给出数据 (getList)、数据的类 (getClazz) 和显示项到字段名的对应 (getMap),
 * GubaListAdapter 按字段名取值显示
 */
public abstract class DataAdapter {

	private GubaListAdapter mListAdapter;

	public abstract int getCount();

	public abstract boolean isEmpty();

	/** 显示项 (profileImageUrl, userName, from, title, text, publishTime, hasPic, thumbnailPic,
	 * lastReplyTime, vUser1, clcikCount, commentCount, fowardCount) 到数据类字段名 */
	public abstract HashMap<String, String> getMap();

	@SuppressWarnings("rawtypes")
	public abstract List getList();

	@SuppressWarnings("rawtypes")
	public abstract Class getClazz();

	public GubaListAdapter getListAdapter() {
		return mListAdapter;
	}

	void setListAdapter(GubaListAdapter adapter) {
		mListAdapter = adapter;
	}

	public void notifyDataSetChanged() {
		if (mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
		}
	}
}

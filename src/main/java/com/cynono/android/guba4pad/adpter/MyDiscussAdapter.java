/*
 * Same role as GubaArticleAdapter but for GubaMyDiscussData. It uses the same display keys,
 * without the hasPic, articleType or isTop entries.
 */
package com.cynono.android.guba4pad.adpter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.cynono.android.guba.model.GubaMyDiscussData;
import com.cynono.android.list.DataAdapter;

/**
 * "我的"帖子列表 (主帖、回复、收藏) 的数据源
 */
public class MyDiscussAdapter extends DataAdapter {

	private final ArrayList<GubaMyDiscussData> mList;

	public MyDiscussAdapter(ArrayList<GubaMyDiscussData> list) {
		// A null list becomes an empty one, so getCount and isEmpty never hit null; a non-null
		// list is kept by reference.
		mList = list == null ? new ArrayList<GubaMyDiscussData>() : list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isEmpty() {
		return mList.isEmpty();
	}

	@Override
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Each value must match a field of GubaMyDiscussData, such as showHead, which is set
		// during parsing.
		map.put("profileImageUrl", "showHead");
		map.put("userName", "showAuthor");
		map.put("from", "showFrom");
		map.put("title", "title");
		map.put("text", "text");
		map.put("publishTime", "publishTime");
		map.put("thumbnailPic", "pic");
		map.put("lastReplyTime", "lastReplyTime");
		map.put("vUser1", "userVUser");
		map.put("clcikCount", "clickCount");
		map.put("commentCount", "commentCount");
		map.put("fowardCount", "forwardCount");
		return map;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List getList() {
		return mList;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class getClazz() {
		return GubaMyDiscussData.class;
	}
}

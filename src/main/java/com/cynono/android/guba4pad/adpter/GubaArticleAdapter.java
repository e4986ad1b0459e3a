/*
 * Describes a GubaArticle list to the generic list widget. getMap pairs each display key with the
 * name of a GubaArticle field, and getList hands over the caller's list itself.
 */
package com.cynono.android.guba4pad.adpter;

import java.util.HashMap;
import java.util.List;

import com.cynono.android.guba.model.GubaArticle;
import com.cynono.android.list.DataAdapter;

/**
 * 帖子 (GubaArticle) 列表的数据源: GubaListAdapter 按名字读取的字段; 在一个吧里的列表不显示"来自"
 */
public class GubaArticleAdapter extends DataAdapter {

	private final List<GubaArticle> mList;
	private final boolean mShowFrom;

	public GubaArticleAdapter(List<GubaArticle> list, boolean showFrom) {
		// Kept by reference, so rows added to the caller's list show after notifyDataSetChanged
		// without a new adapter.
		mList = list;
		mShowFrom = showFrom;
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
		// The values are GubaArticle field names, so renaming such a field needs its string
		// changed here too.
		map.put("profileImageUrl", "mArticleShowHead");
		map.put("userName", "mArticleShowAuthor");
		// Without the "from" key no source is mapped; this is how lists inside one bar drop it.
		if (mShowFrom) {
			map.put("from", "mArticleShowFrom");
		}
		map.put("title", "mArticleTitle");
		map.put("text", "mArticleTEXT");
		map.put("publishTime", "mArticleTIME");
		map.put("hasPic", "mArticleIG");
		map.put("thumbnailPic", "mArticlePic");
		map.put("lastReplyTime", "mArticleHT");
		map.put("vUser1", "mArticleVUser");
		map.put("clcikCount", "mArticleClickCount");
		map.put("commentCount", "mArticleCommCount");
		map.put("fowardCount", "mArticleTransCount");
		map.put("articleType", "mArticleType");
		map.put("isTop", "mArticleTop");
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
		return GubaArticle.class;
	}
}

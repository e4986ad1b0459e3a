/*
 * Binds a list of collected stock-bar entries to rows that show the bar name, its post count and a
 * cancel button. Every row's cancel button shares the one listener given through
 * setCancelClickListener and carries its row position as its tag, so that listener reads the tag
 * to find which entry was tapped.
 */
package com.cynono.android.gubaproj.guba.util;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynono.android.guba.model.GubaMyCollectThemeData;
import com.cynono.android.gubaproj.R;
import com.cynono.android.util.StrUtils;

/**
 * 收藏的主题吧列表: 吧名、帖子数、取消收藏按钮 (按钮的 tag 为行号)
 */
public class GubaMyCollectThemeAdapter extends BaseAdapter {

	private final ArrayList<GubaMyCollectThemeData> mList;
	private final LayoutInflater mInflater;
	private View.OnClickListener mCancelClickListener;

	public GubaMyCollectThemeAdapter(Context context, ArrayList<GubaMyCollectThemeData> list) {
		// A null list is replaced by an empty one, so getCount returns 0 instead of failing.
		mList = list == null ? new ArrayList<GubaMyCollectThemeData>() : list;
		mInflater = LayoutInflater.from(context);
	}

	public void setCancelClickListener(View.OnClickListener l) {
		mCancelClickListener = l;
		// Redraws the visible rows so their buttons pick up the new listener at once; otherwise
		// the listener would only reach a row when it is next bound.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_guba_mycollect_theme, parent, false);
		}
		GubaMyCollectThemeData d = mList.get(position);
		((TextView) convertView.findViewById(R.id.txt_stockbar_name)).setText(StrUtils.endWithBar(d.getStockbarName()));
		((TextView) convertView.findViewById(R.id.txt_collect_count)).setText("帖子 " + d.getPostCount());
		View cancel = convertView.findViewById(R.id.btn_cancle_collect);
		// The tag is set on every bind because a recycled row still carries the position it showed
		// last.
		cancel.setTag(position);
		cancel.setOnClickListener(mCancelClickListener);
		return convertView;
	}
}

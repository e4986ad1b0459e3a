/*
 * Turns a list of maps into news rows. getView is overridden, so the adapter keeps its own copies
 * of the data, layout and from/to mappings. Read ids come from the DatabaseHelper at construction
 * and on each refreshDB. Row state depends on the isClicked and infoCode map entries, and the
 * style set by setStyle.
 */
package com.elveza.gpad.news.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.elveza.android.data.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 资讯列表adapter: from[0]的标题按HTML显示, 其余字段按文字显示;
 * 行的"isClicked"为true或infoCode已在已读库中时标题变灰.
 * 样式1(实时快讯)都是当天的资讯, 时间只显示时分.
 */
public class MySimpleAdapter extends SimpleAdapter {
	/**
	 * getCount, getItem and getView read this list instead of the base adapter's, so it must be
	 * the current data.
	 */
	private List<Map<String, Object>> mData;
	private LayoutInflater mInflater;
	private Context mContext;
	private int mResource;
	private String[] mFrom;
	private int[] mTo;
	private int mStyle;
	/**
	 * A snapshot; a newly read item stays normal-coloured until refreshDB runs again.
	 */
	private String[] readIds;

	public MySimpleAdapter(Context context, ArrayList<Map<String, Object>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mData = data;
		mResource = resource;
		mFrom = from;
		mTo = to;
		refreshDB();
	}

	/** 1 实时快讯, 2 自选资讯 */
	public void setStyle(int style) {
		// Defaults to 0, which is neither style, so times show in full until setStyle(1) is
		// called.
		mStyle = style;
	}

	/** 重新读取已读的资讯id */
	public void refreshDB() {
		DatabaseHelper dbHelper = new DatabaseHelper(mContext);
		readIds = dbHelper.query();
		dbHelper.close();
	}

	/** 换成新的数据再刷新 */
	public void notifyDataSetChanged(ArrayList<Map<String, Object>> data) {
		// Only this class's reference is replaced. The base SimpleAdapter keeps the list from the
		// constructor, which none of the overridden methods read.
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, but getItem and getView would still throw on it.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);
		}
		Map<String, Object> item = mData.get(position);
		// Greyed if isClicked is Boolean.TRUE or infoCode matches a stored read id; a missing
		// isClicked counts as false.
		boolean isClicked = Boolean.TRUE.equals(item.get("isClicked")) || isRead(item.get("infoCode"));
		// Stops at the shorter of the two arrays, so unmatched view ids or keys are left
		// untouched.
		for (int i = 0; i < mTo.length && i < mFrom.length; i++) {
			TextView tv = (TextView) convertView.findViewById(mTo[i]);
			Object value = item.get(mFrom[i]);
			// A missing key shows as empty text instead of the text null.
			String text = value == null ? "" : value.toString();
			if (i == 0) {
				tv.setText(Html.fromHtml(text));
				tv.setTextColor(isClicked ? 0xffaaaaaa : 0xff222222);
			} else if (mStyle == 1 && text.length() >= 16) {
				// Keeps characters 11 to 15, so text shaped like yyyy-MM-dd HH:mm:ss shows only
				// HH:mm. Text shorter than 16 characters is shown in full.
				tv.setText(text.substring(11, 16));
			} else {
				tv.setText(text);
			}
		}
		return convertView;
	}

	private boolean isRead(Object infoCode) {
		if (readIds != null && infoCode != null) {
			for (String id : readIds) {
				// Calls equals on the infoCode object, so an infoCode that is not a String never
				// matches a stored id.
				if (infoCode.equals(id)) {
					return true;
				}
			}
		}
		return false;
	}
}

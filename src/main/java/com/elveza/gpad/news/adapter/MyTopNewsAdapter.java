/*
 * Shows a single-line HTML title for each InfoModel. A row is greyed when its info URL is among
 * the read ids, which the DatabaseHelper reads once in the constructor.
 */
package com.elveza.gpad.news.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elveza.android.bean.info.InfoModel;
import com.elveza.android.data.DatabaseHelper;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.EqualAdapter;

import java.util.ArrayList;

/**
 * 新闻排行adapter: 每行一个标题(HTML), 链接已读过的行变灰
 */
public class MyTopNewsAdapter extends EqualAdapter {
	private ArrayList<InfoModel> mList;
	private LayoutInflater mInflater;
	private String[] readIds;

	public MyTopNewsAdapter(Context context, ArrayList<InfoModel> list) {
		mList = list;
		mInflater = LayoutInflater.from(context);
		// The read list is loaded only here, so items read later stay in the normal colour until a
		// new adapter is made.
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		readIds = dbHelper.query();
		dbHelper.close();
	}

	@Override
	public int getCount() {
		// Needs a non-null list; a null list throws here.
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
			convertView = mInflater.inflate(R.layout.info_listitem_single_line, parent, false);
		}
		InfoModel info = mList.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.listitem_title);
		title.setText(Html.fromHtml(info.getInfoTitle()));
		boolean read = false;
		if (readIds != null) {
			for (String id : readIds) {
				// Compares the stored ids with the item URL, not an id, and skips null entries.
				if (id != null && id.equals(info.getInfoUrl())) {
					read = true;
					break;
				}
			}
		}
		title.setTextColor(read ? 0xffaaaaaa : 0xffe2dbd8);
		return convertView;
	}
}

/*
 * Grid adapter that shows each column name from the caller's list and, while the edit fragment's
 * deleting flag is set, a delete mark on items that are neither locked nor last. exchange reorders
 * the shared list in place and refreshes the grid.
 */
package com.elveza.android.view.sliding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.fragment.NewsInfoEditColumnFragment;

import java.util.ArrayList;

/**
 * 编辑栏目页上方可拖动网格的适配器. 直接使用并修改调用者的列表:
 * 前LOCK_COUNT项固定, 最后一项""是占位格; 删除状态下其余各项显示删除标记.
 */
public class DragAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<String> mList;

	public DragAdapter(Context context, ArrayList<String> list) {
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	/** 把from位置的栏目移到to位置 */
	public void exchange(int from, int to) {
		// Remove then insert, so to is an index in the shortened list: [A, B, C, D] with from 1
		// and to 3 becomes [A, C, D, B].
		String item = mList.remove(from);
		mList.add(to, item);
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
			convertView = mInflater.inflate(R.layout.column_item_selector, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tvColumnName);
		TextView mark = (TextView) convertView.findViewById(R.id.tvColumnAdd);
		name.setText(mList.get(position));
		// Positions below LOCK_COUNT and the last position are never marked; the rest get a mark
		// only while deleting.
		boolean deletable = position >= NewsInfoEditColumnFragment.LOCK_COUNT
				&& position != mList.size() - 1;
		mark.setText("×");
		// INVISIBLE keeps the mark's space, so item size does not change when deletion mode
		// toggles.
		mark.setVisibility(deletable && NewsInfoEditColumnFragment.isDeleting ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}

/*
 * Lists news items with a title and a display time, and greys the title of any item whose newsid
 * appears in the id array returned by DatabaseHelper.query(). That array is loaded into count by
 * the constructor, by setList and by refreshDB, and getView compares each row's newsid against it.
 * A caller that stores a new id in the database must call refreshDB or setList before the next
 * redraw for the title colour to change.
 */
package com.elveza.gpad.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elveza.android.data.DatabaseHelper;
import com.elveza.android.util.Formattion;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.bean.NewsInfoBean;

import java.util.ArrayList;

public class NewsChannelSelectionAdapter extends BaseAdapter {
	ArrayList<NewsInfoBean> array;

	Context mContext;
	LayoutInflater inf;
	private boolean isoffline = false;
	private DatabaseHelper dbHelper;
	/**
	 * Snapshot of ids from the database. It stays null if the first query returns nothing, and
	 * keeps its previous value when a later query returns null or an empty array.
	 */
	String[] count;

	/**
	 * 构造函数
	 * 
	 * @param c
	 */

	public NewsChannelSelectionAdapter(ArrayList<NewsInfoBean> arr, Context c) {
		array = arr;
		mContext = c;
		inf = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dbHelper = new DatabaseHelper(c);

		// The guard leaves count untouched rather than storing an empty array when nothing is
		// stored.
		if (dbHelper.query() != null && dbHelper.query().length > 0) {
			count = dbHelper.query();
		}
		dbHelper.close();
	}

	public void setList(ArrayList<NewsInfoBean> arr, Context c) {
		array = arr;

		dbHelper = new DatabaseHelper(c);

		if (dbHelper.query() != null && dbHelper.query().length > 0) {
			count = dbHelper.query();
		}
		dbHelper.close();
		this.notifyDataSetChanged();
	}

	/**
	 * Only reloads once a helper exists, which the constructor always sets up. Unlike setList,
	 * this does not call notifyDataSetChanged, so rows already on screen change only when they are
	 * next bound.
	 */
	public void refreshDB() {
		if (dbHelper != null) {

			dbHelper = new DatabaseHelper(mContext);

			if (dbHelper.query() != null && dbHelper.query().length > 0) {
				count = dbHelper.query();
			}
			dbHelper.close();
		}
	}

	public void setIsoffline(boolean isoffline) {
		this.isoffline = isoffline;
	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public Object getItem(int position) {
		return array.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inf.inflate(R.layout.news_fragment_pdjx_item,
					null);

			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_pdjx_title);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_pdjx_time);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		NewsInfoBean news = array.get(position);

		holder.tvTitle.setText(news.getTitle());
		holder.tvTitle.setTextColor(0xFF000000);

		holder.tvTime.setText(Formattion.ShowNewstime(news.getShowtime()));
		holder.tvTime.setTextColor(mContext.getResources().getColor(
				R.color.news_gd_time));

		// 判断是否已读
		boolean isClicked = false;
		String newsid = news.getNewsid();
		// Linear scan. For example, with count {"12","34"} and newsid "34", the second entry
		// matches and the title turns grey. Because equals is called on the stored entry, a null
		// newsid never matches.
		if (count != null && count.length > 0) {
			for (int i = 0; i < count.length; i++) {
				if (count[i] != null && (count[i].equals(newsid))) {
					isClicked = true;
					break;
				}
			}
		}
		// Both colours are set explicitly, so a recycled row never keeps the read state of the
		// item it showed before.
		if (isClicked) {
			holder.tvTitle.setTextColor(0xffaaaaaa);
		} else {
			holder.tvTitle.setTextColor(0xFF000000);
		}
		return convertView;

	}

	public class Holder {
		// 新闻标题
		TextView tvTitle;
		// 新闻时间

		TextView tvTime;
	}

}

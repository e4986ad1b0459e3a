/*
 * Shows saved (collected) news entries in rows that have picture, title, content and time views,
 * and each bind writes only the entry's title. The entries come from setList, which also asks
 * attached views to redraw. getCount reads that list directly, so setList has to be called before
 * the adapter is attached. The constructor and refreshDB also load an id array from DatabaseHelper
 * into count, and setDeleteOnClickListener stores a callback that takes a row index.
 */
package com.elveza.gpad.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.android.data.DatabaseHelper;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.bean.NewsCollect;
import com.elveza.gpad.news.bean.NewsInfoBean;
import com.cynono.android.list.pic.AsynImageLoader;

import java.util.ArrayList;

public class NewsCollectedAdpater extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inf;
    /**
     * Null until setList is called; getCount and getItem dereference it without a check.
     */
    private ArrayList<NewsCollect> mList;
    private ArrayList<NewsInfoBean> array;
    private AsynImageLoader asynImageLoader;
    private boolean showdelete = false;
    private CollectNewsdeleteListener delete_onclciklListener;
    private DatabaseHelper dbHelper;
    /**
     * Ids read from the database. It stays null when the first query returns nothing, and keeps
     * its old value when a later refresh returns nothing.
     */
    String[] count;

    public NewsCollectedAdpater(Context context) {
        mContext = context;
        asynImageLoader = AsynImageLoader.getInstance(context);
        inf = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dbHelper = new DatabaseHelper(context);
        if (dbHelper.query() != null && dbHelper.query().length > 0) {
            count = dbHelper.query();
        }
        dbHelper.close();
    }

    /**
     * Keeps the caller's list by reference, so later changes to it appear on the next redraw.
     */
    public void setList(ArrayList<NewsCollect> list) {
        mList = list;
        this.notifyDataSetChanged();
    }

    /**
     * Rereads the id snapshot through a fresh helper and closes it again. No redraw is requested
     * here.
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

    /**
     * Caches the four child views on each row through setTag, so recycled rows skip the
     * findViewById lookups.
     */
    public class Holder {
        private ImageView ivPic;
        private TextView txtTitle;
        private TextView txtContent;
        private TextView txtTime;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A fresh row gets a new holder attached as its tag. A recycled row must have been
        // produced by this method, or the cast of its tag to Holder fails.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext,
                    R.layout.news_fragment_collected_item, null);
            holder.ivPic = (ImageView) convertView
                    .findViewById(R.id.img_collect_pic);
            holder.txtTitle = (TextView) convertView
                    .findViewById(R.id.img_collect_title);

            holder.txtContent = (TextView) convertView
                    .findViewById(R.id.img_collect_content);

            holder.txtTime = (TextView) convertView
                    .findViewById(R.id.img_collect_time);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Each bind writes only the title; the picture, content and time views keep what the
        // layout gives them.
        String newsTitle = mList.get(position).getNewstitle();
        holder.txtTitle.setText(newsTitle);

        return convertView;
    }

    /**
     * Stores the callback, replacing any earlier one.
     */
    public void setDeleteOnClickListener(CollectNewsdeleteListener clickListener) {
        this.delete_onclciklListener = clickListener;
    }

    /**
     * Callback contract: onClick receives the index of the entry to delete.
     */
    public interface CollectNewsdeleteListener {
        public void onClick(int index);
    }

}

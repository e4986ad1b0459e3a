/*
 * Binds news items into single-line rows that hold only a short title and a display time. Read
 * state works as in the sibling adapters: ids loaded from DatabaseHelper into count at
 * construction and on refreshDB are matched against each item's newsid in getView to pick the
 * title colour. There is no setList, so the list passed to the constructor remains the data
 * source, and edits to it appear after notifyDataSetChanged.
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

/**
 * 没有图片和摘要，只显示标题和时间。
 * **/
public class NewsImportantAdapterLink extends BaseAdapter {
    ArrayList<NewsInfoBean> array;

    Context mContext;
    LayoutInflater inf;
    private boolean isoffline = false;
    private DatabaseHelper dbHelper;
    /**
     * Read ids. The field is null if the first query returns nothing, and is replaced only by a
     * later non-empty result.
     */
    String[] count;

    /**
     * 构造函数
     *
     * @param c
     */

    public NewsImportantAdapterLink(ArrayList<NewsInfoBean> arr, Context c) {
        array = arr;
        mContext = c;
        inf = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dbHelper = new DatabaseHelper(c);

        if (dbHelper.query() != null && dbHelper.query().length > 0) {
            count = dbHelper.query();
        }
        dbHelper.close();
    }

    /**
     * Rereads the id snapshot. Callers must trigger a redraw themselves for rows already on
     * screen.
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
        // Only a fresh row is inflated and given a holder; a recycled row's tag must be a Holder
        // from this method.
        if (convertView == null) {
            holder = new Holder();
            convertView = inf.inflate(R.layout.info_listitem_single_line_home,
                    null);
            holder.tvSimTitle = (TextView) convertView
                    .findViewById(R.id.listitem_content);
            holder.tv_newstime = (TextView) convertView
                    .findViewById(R.id.listitem_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        NewsInfoBean news = array.get(position);

        holder.tvSimTitle.setText(news.getSimtitle());
        // Made visible on every bind, so the title shows even if the layout or a recycled row had
        // it hidden.
        holder.tvSimTitle.setVisibility(View.VISIBLE);

        holder.tv_newstime.setText(Formattion.ShowNewstime(news.getShowtime()));

        // 判断已读
        boolean isClicked = false;
        String newsid = news.getNewsid();
        // Linear scan stopping at the first match. For example, count {"5","8"} with newsid "8"
        // matches on the second entry; a null newsid never matches, because equals is called on
        // the stored entry.
        if (count != null && count.length > 0) {
            for (int i = 0; i < count.length; i++) {
                if (count[i] != null && (count[i].equals(newsid))) {
                    isClicked = true;
                    break;
                }
            }
        }
        if (isClicked) {
            holder.tvSimTitle.setTextColor(0xffaaaaaa);
        } else {
            // Unread titles use a semi-transparent white (alpha 0xAA) rather than the black the
            // other adapters use; read titles use the same grey as those adapters.
            holder.tvSimTitle.setTextColor(0xAAFFFFFF);
        }

        return convertView;

    }

    public class Holder {
        // 新闻简述
        TextView tvSimTitle;
        // 新闻时间
        TextView tv_newstime;
    }

}

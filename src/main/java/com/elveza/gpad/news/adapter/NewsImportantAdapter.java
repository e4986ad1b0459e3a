/*
 * Lists headline news rows with a picture, short title, digest, display time and comment count. It
 * greys the title of any item whose newsid is among the ids read from DatabaseHelper. Those ids
 * are cached in count at construction and refreshed by setList, which also redraws, and by
 * refreshDB, which does not. The flag from setIsoffline decides, in getView, whether an item's
 * remote image is loaded asynchronously or its picture is hidden.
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
import com.elveza.android.util.Formattion;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.bean.NewsInfoBean;
import com.cynono.android.list.pic.AsynImageLoader;
import com.cynono.android.util.StrUtils;

import java.util.ArrayList;

public class NewsImportantAdapter extends BaseAdapter {
    ArrayList<NewsInfoBean> array;

    Context mContext;
    LayoutInflater inf;
    private boolean isoffline = false;
    private DatabaseHelper dbHelper;
    /**
     * Cached read ids. The field is null until a query returns a non-empty array, and after that
     * only another non-empty result replaces it.
     */
    String[] count;

    /**
     * 构造函数
     *
     * @param c
     */

    public NewsImportantAdapter(ArrayList<NewsInfoBean> arr, Context c) {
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
     * Replaces the backing list and the id snapshot together, then asks attached views to rebind.
     * The caller's list is kept by reference, so later edits to it show after the next redraw.
     */
    public void setList(ArrayList<NewsInfoBean> arr, Context c) {
        array = arr;

        dbHelper = new DatabaseHelper(c);

        if (dbHelper.query() != null && dbHelper.query().length > 0) {
            count = dbHelper.query();
        }
        dbHelper.close();
        this.notifyDataSetChanged();
    }

    public void refreshDB() {
        if (dbHelper != null) {

            dbHelper = new DatabaseHelper(mContext);

            if (dbHelper.query() != null && dbHelper.query().length > 0) {
                count = dbHelper.query();
            }
            dbHelper.close();
        }
    }

    /**
     * Applies only to rows bound after the call; rows already drawn keep their picture state until
     * they are rebound.
     */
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
        // The holder is built once per inflated row and stored as its tag, so recycled rows reuse
        // the five child lookups.
        if (convertView == null) {
            holder = new Holder();
            convertView = inf.inflate(R.layout.news_fragment_ywjh_item,
                    null);

            holder.imgNewsPic = (ImageView) convertView
                    .findViewById(R.id.news_ywjh_pic);
            holder.tvSimTitle = (TextView) convertView
                    .findViewById(R.id.news_ywjh_title);
            holder.tvSimDigest = (TextView) convertView
                    .findViewById(R.id.news_ywjh_content);
            holder.tv_newstime = (TextView) convertView
                    .findViewById(R.id.news_ywjh_time);
            holder.tv_newscommentnum = (TextView) convertView
                    .findViewById(R.id.news_ywjh_commentnum);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        NewsInfoBean news = array.get(position);

        // 先设置摘要图标
        if (StrUtils.isNotEmpty(news.getImage())) {
            // The item has an image URL. Offline, the picture is hidden. Online, it is made
            // visible and an asynchronous load starts with the loading drawable as placeholder.
            // Visibility is set in both branches, so a recycled row never keeps the previous
            // item's state.
            if (isoffline) {

                holder.imgNewsPic.setVisibility(View.GONE);

            } else {
                holder.imgNewsPic.setVisibility(View.VISIBLE);
                // The shared loader is fetched through getInstance on each bind rather than kept
                // in a field.
                AsynImageLoader asynImageLoader = AsynImageLoader
                        .getInstance(mContext);

                asynImageLoader.showImageAsyn(holder.imgNewsPic,
                        news.getImage(), R.drawable.news_loading_list);

            }

        } else {

            // No image URL: the placeholder drawable itself is shown. The view is made visible
            // again in case this recycled row was hidden while offline.
            holder.imgNewsPic.setVisibility(View.VISIBLE);
            holder.imgNewsPic.setImageResource(R.drawable.news_loading_list);

        }

        holder.tvSimTitle.setText(news.getSimtitle());

        holder.tvSimDigest.setText(news.getSimdigest());

        holder.tvSimDigest.setTextColor(mContext.getResources().getColor(
                R.color.news_yw_digest));

        holder.tv_newstime.setText(Formattion.ShowNewstime(news.getShowtime()));
        holder.tv_newstime.setTextColor(mContext.getResources().getColor(
                R.color.news_yw_showtime));

        holder.tv_newscommentnum.setText(news.getCommentnum());

        // 判断已读
        boolean isClicked = false;
        String newsid = news.getNewsid();
        // Same read check as the sibling adapters. For example, with count {"7","9"} and newsid
        // "9", the loop breaks at the second entry and the title is drawn grey; otherwise it is
        // drawn black.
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
            holder.tvSimTitle.setTextColor(0xFF000000);
        }

        return convertView;

    }

    /**
     * Per-row cache of the five child views, reached through the row's tag.
     */
    public class Holder {
        // 新闻图片
        ImageView imgNewsPic;
        // 新闻简述
        TextView tvSimTitle;
        // 摘要
        TextView tvSimDigest;
        // 新闻时间
        TextView tv_newstime;
        TextView tv_newscommentnum;
    }


}

/*
 * Binds NewsInfoBean items to single-line rows that show a clock time taken from the show time and
 * the title. Rows whose news id is in the id array read from DatabaseHelper.query() turn grey; all
 * other rows get a translucent white title. The constructor and refreshDB each load that array by
 * opening a helper, querying and closing it, and an empty or null result leaves the previous array
 * in place.
 */
package com.elveza.gpad.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elveza.android.data.DatabaseHelper;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.bean.NewsInfoBean;

import java.util.ArrayList;

public class NewsRealTimeAdapterLink extends BaseAdapter {

    /**
     * Keeps a reference to the caller's list; this adapter has no setter for replacing it later.
     */
    public NewsRealTimeAdapterLink(ArrayList<NewsInfoBean> arr, Context c) {
        array = arr;
        mContext = c;
        inf = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dbHelper = new DatabaseHelper(c);

        if (dbHelper.query() != null && dbHelper.query().length > 0) {
            count = dbHelper.query();
        }
        dbHelper.close();
    }

    ArrayList<NewsInfoBean> array;
    LayoutInflater inf;
    Context mContext;
    private DatabaseHelper dbHelper;

    /**
     * Ids of news items to show greyed; null until a query returns at least one entry.
     */
    String[] count;

    /**
     * Reloads the id array but does not notify the list, so the caller must trigger a redraw to
     * see the change.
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
        return array.size();
    }

    @Override
    public Object getItem(int arg0) {
        return array.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    public static final int[] TYPE_RES = new int[] {
            R.drawable.icon_trend, R.drawable.icon_data,
            R.drawable.icon_news, R.drawable.icon_warning };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = inf.inflate(R.layout.info_listitem_single_line_home, null);
            holder.tv_newstime = (TextView)convertView
                            .findViewById(R.id.listitem_time);
            holder.tvSimTitle = (TextView)convertView.findViewById(R.id.listitem_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder)convertView.getTag();
        }

        com.elveza.gpad.news.bean.NewsInfoBean news = array.get(position);
    // Needs a show time at least 16 characters long; characters 11 to 15 become the time label.
    holder.tv_newstime.setText((news.getShowtime().subSequence(11, 16)));
        holder.tvSimTitle.setText(news.getTitle());
        holder.tvSimTitle.setVisibility(View.VISIBLE);
        holder.tvSimTitle.setTextColor(mContext.getResources().getColor(
                R.color.news_gd_time));
        boolean isContain = false;
        String newsid = news.getNewsid();

        // Scans every stored id for an exact match with this item's news id.
        if (count != null && count.length > 0) {
            for (int i = 0; i < count.length; i++) {

                if (count[i] != null && count[i].equals(newsid)) {
                    isContain = true;
                    break;
                }
            }
        }

        if (isContain) {
            holder.tvSimTitle.setTextColor(0xffaaaaaa);

        } else {
            // Colour with alpha 0xaa over white, so unread titles are partly transparent.
            int normal = 0xaaffffff;
            holder.tvSimTitle.setTextColor(normal);

        }
        return convertView;
    }

    /**
     * Caches the row's two text views in the row's tag so that recycled rows skip lookups.
     */
    public class Holder {
        TextView tvSimTitle;
        TextView tv_newstime;
    }
}

/*
 * Binds a list of NewsInfoBean items to rows that show an optional picture, a date header, a type
 * icon, a clock time and the content text. Rows whose news id appears in the id array read from
 * DatabaseHelper.query() are drawn grey; the others follow the item's title style. The
 * constructor, setList and refreshDB each reload that array by opening a helper, querying and
 * closing it. Date headers rely on list order, because each row compares its day with the row
 * before it.
 */
package com.elveza.gpad.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.android.data.DatabaseHelper;
import com.elveza.android.util.Formattion;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.bean.NewsInfoBean;
import com.cynono.android.list.pic.AsynImageLoader;
import com.cynono.android.util.StrUtils;

import java.util.ArrayList;

public class NewsRealTimeAdapter extends BaseAdapter {

    /**
     * Keeps a reference to the caller's list, so later changes to it show up on the next redraw,
     * then loads the id array once.
     */
    public NewsRealTimeAdapter(ArrayList<NewsInfoBean> arr, Context c) {
        array = arr;
        mContext = c;
        inf = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dbHelper = new DatabaseHelper(c);

        // query() runs twice, once to test and once to store. An empty or null result leaves count
        // as it was, which here is null.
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
     * Ids of news items to show greyed; stays null until a query returns at least one entry.
     */
    String[] count;

    /**
     * Swaps in a new list, reloads the id array through a new helper and then triggers a redraw,
     * so both changes appear together.
     */
    public void setList(ArrayList<NewsInfoBean> arr,Context c) {
        array = arr;
        dbHelper = new DatabaseHelper(c);

        if (dbHelper.query() != null && dbHelper.query().length > 0) {
            count = dbHelper.query();
        }
        dbHelper.close();
        notifyDataSetChanged();
    }

    /**
     * Reloads the id array but does not call notifyDataSetChanged, so visible rows change only
     * when the list is next redrawn.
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

    /**
     * Indexed by the numeric news type minus one, so types 1 to 4 map to entries 0 to 3.
     */
    public static final int[] TYPE_RES = new int[] {
            R.drawable.icon_trend, R.drawable.icon_data,
            R.drawable.icon_news, R.drawable.icon_warning };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = inf.inflate(R.layout.news_fragment_gd_item, null);

            holder.imgType = (ImageView)convertView.findViewById(R.id.imgType);
            holder.btnComment = (Button)convertView
                    .findViewById(R.id.btnComment);
            holder.btnShare = (Button)convertView.findViewById(R.id.btnShare);

            holder.tvShowTime = (TextView)convertView.findViewById(R.id.tvShowTime);
            holder.tvContent = (TextView)convertView.findViewById(R.id.tvContent);
            holder.imgRealNews = (ImageView)convertView.findViewById(R.id.imgRealNews);
            holder.tv_newsGrouptime = (TextView)convertView
                  .findViewById(R.id.tv_newstime_group);
            convertView.setTag(holder);
        } else {
            holder = (Holder)convertView.getTag();
        }

        // Every bind below needs getShowtime() to be at least 16 characters long, or substring and
        // subSequence throw.
        com.elveza.gpad.news.bean.NewsInfoBean news = array.get(position);
        if (StrUtils.isNotEmpty(news.getImage())) {
            holder.imgRealNews.setVisibility(View.VISIBLE);
            AsynImageLoader.getInstance(mContext).showImageAsyn(holder.imgRealNews,
                news.getImage(), R.drawable.guba_icon_default_head);
        } else {
            holder.imgRealNews.setVisibility(View.GONE);
        }

        // The tag always holds the formatted day, even when the header is hidden.
        holder.tv_newsGrouptime.setTag(Formattion
           .FormatNewsTitleTime(news.getShowtime().substring(
             0, 10)));
        // The first row always shows a header; later rows show one only when their first 10
        // characters differ from the previous item's. For example, three items on one day followed
        // by one on the next day show headers on rows 0 and 3.
        if (position == 0) {
            holder.tv_newsGrouptime.setVisibility(View.VISIBLE);

            holder.tv_newsGrouptime.setText(news.getShowtime().substring(
              0, 10));// 年月日

            holder.tv_newsGrouptime.setText(Formattion
              .FormatNewsTitleTime(news.getShowtime().substring(
                0, 10)));
        } else {

         String s2 = news.getShowtime().substring(0, 10);
         if (array.get(position - 1).getShowtime().substring(0, 10)
           .equals(s2)) {
          holder.tv_newsGrouptime.setVisibility(View.GONE);
         } else {
          holder.tv_newsGrouptime.setVisibility(View.VISIBLE);
          holder.tv_newsGrouptime.setText(Formattion
            .FormatNewsTitleTime(news.getShowtime().substring(
              0, 10)));
         }
        }
        try {
            // For example, type "3" gives t = 2 and icon_news. Type "0" or "5" falls outside 0 to
            // 3, so the background is left as it was.
            int t = Integer.valueOf(news.getType()) - 1;
            if (t >= 0 && t <= 3) {
                holder.imgType.setBackgroundResource(TYPE_RES[t]);
            }
        }

        catch (Exception ex) {
            // Reached when the type does not parse as an integer, and fills the icon with opaque
            // white.
            holder.imgType.setBackgroundColor(0xffffffff);
        }
        // Characters 11 to 15 of the show time are shown as the row's clock time.
        holder.tvShowTime.setText((news.getShowtime().subSequence(11, 16)));
        holder.tvShowTime.setTextColor(mContext.getResources().getColor(
                R.color.news_gd_time));
        holder.tvContent.setText(news.getContent());
        boolean isContain = false;
        String newsid = news.getNewsid();

        // Linear scan: each bound row checks every stored id until it finds a match.
        if (count != null && count.length > 0) {
            for (int i = 0; i < count.length; i++) {

                if (count[i] != null && count[i].equals(newsid)) {
                    isContain = true;
                    break;
                }
            }
        }

        if (isContain) {
            holder.tvContent.setTextColor(0xffaaaaaa);

        } else {
            // ==1为粗体，2为红色,3粗体&红色
            int red = mContext.getResources().getColor(R.color.news_red);
            // The title style must parse as an integer; otherwise this throws out of getView.
            // Styles 1 and 2 set bold and colour together, resetting the one they do not emphasise.
            switch (Integer.parseInt(news.getTitlestyle())) {

            case 0: // 普通
                holder.tvContent.getPaint().setFakeBoldText(false);

                holder.tvContent.setTextColor(mContext.getResources().getColor(
                        R.color.news_gd_content));
                break;
            case 1: // 粗体
                holder.tvContent.getPaint().setFakeBoldText(true);
                holder.tvContent.setTextColor(mContext.getResources().getColor(
                        R.color.news_gd_content));
                break;
            case 2:// 红色
                holder.tvContent.getPaint().setFakeBoldText(false);
                holder.tvContent.setTextColor(red);
                break;
            case 3:// 粗体&红色
                holder.tvContent.setTextColor(red);
                holder.tvContent.getPaint().setFakeBoldText(true);

                break;
            }
        }
        return convertView;
    }

    /**
     * Caches the row's child views in the row's tag so that recycled rows skip findViewById.
     */
    public class Holder {

        Button btnComment;
        Button btnShare;
        TextView tvShowTime;
        TextView tvContent;
        ImageView imgType;
        TextView tv_newsGrouptime;
        ImageView imgRealNews;
    }
}

/*
 * Shows news and notice rows for a stock watch list from a list of maps, building each row in its
 * own getView instead of relying on SimpleAdapter's binding. Each map supplies codeName,
 * stockName, infoShowTime and infoTitle, and optionally isClicked and infoCode. The title is
 * rendered as HTML, the stock name is wrapped in brackets, and a type badge is chosen from the
 * title's second and third characters. Read state comes from an explicit isClicked entry when one
 * is present, and otherwise from matching infoCode against ids loaded from DatabaseHelper.
 */
package com.elveza.gpad.news.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.elveza.android.data.DatabaseHelper;
import com.elveza.gpad.mocha.R;

import java.util.List;
import java.util.Map;

/**
 * 自选股新闻公告adapter
 * **/
public class NewsOptionalAdapter extends SimpleAdapter {
    private List<Map<String, Object>> mData;
    LayoutInflater mInflater;
    private Context mContext;
    /**
     * Scratch flag shared across getView calls. It is reset to false at the end of each bind and
     * in the catch block, so one row's state does not carry into the next.
     */
    private Boolean isClicked = false;
    /**
     * 新闻资讯显示代码
     */
    private final int COLOR_TITLE;

    /**
     * 新闻资讯显示时间
     */
    private final int COLOR_SUBTITLE;

    /**
     * 新闻资讯显示正文
     */
    private final int COLOR_GRAY;
    /**
     * Used only while loading or reloading count, and closed straight after each query.
     */
    private DatabaseHelper dbHelper;
    String[] count;

    public NewsOptionalAdapter(Context context,
                               List<Map<String, Object>> data, int resource, String[] from,
                               int[] to) {
        super(context, data, resource, from, to);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
        dbHelper = new DatabaseHelper(context);
        if (dbHelper.query() != null && dbHelper.query().length > 0) {
            count = dbHelper.query();
        }
        dbHelper.close();

        Resources r = mContext.getResources();
        // COLOR_TITLE is a fixed grey; the other two colours are resolved once here from resources
        // instead of on every bind.
        COLOR_TITLE = 0xFF888888;
        COLOR_SUBTITLE = r.getColor(R.color.news_self_time);
        COLOR_GRAY = r.getColor(R.color.news_self_content);
    }

    /**
     * Swaps in new data, then redraws. Only this class's mData is replaced, and it is what
     * getCount and getView read.
     */
    public void notifyDataSetChanged(List<Map<String, Object>> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Reloads the read ids without redrawing, so visible rows change only when they are next
     * bound.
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
        // With no data the list has zero rows.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the map at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.news_fragment_self_item,
                    null);
        }

        if (mData == null) {
            convertView = null;
        } else {
            // A missing key makes toString throw, and a title shorter than three characters makes
            // substring throw. Either way the catch swallows it, resets the flag and returns the
            // row as bound so far.
            try {
                // 新闻标题
                TextView titleView = (TextView) convertView
                        .findViewById(R.id.listitem_title);

                // 显示时间
                TextView contentView = (TextView) convertView
                        .findViewById(R.id.listitem_content);

                // 股票名称
                TextView contentViewLeft = (TextView) convertView
                        .findViewById(R.id.listitem_content_left);

                // 新闻公告类型
                TextView contentViewRight = (TextView) convertView
                        .findViewById(R.id.listitem_content_right);
                // 股票代码

                String code = mData.get(position).get("codeName").toString();

                // 股票名称
                String stockName = mData.get(position).get("stockName")
                        .toString();

                // 显示时间
                String time = mData.get(position).get("infoShowTime")
                        .toString();

                if (code.length() > 2) {
                    code.substring(2);
                }

                String contentStr = mData.get(position).get("infoTitle")
                        .toString();

                // Html.fromHtml parses the title, so its tags and entities are rendered rather
                // than shown as raw text.
                titleView.setText(Html.fromHtml(contentStr));

                contentView.setText(time);
                contentViewLeft.setText("【" + stockName + "】");
                Resources resources = mContext.getResources();
                contentViewLeft.setTextColor(resources
                        .getColor(R.color.news_self_title));
                // 公告标题，判断最前边两个字是什么公告或者研报

                String str = contentStr.substring(1, 3);

                // Characters at index 1 and 2 pick the badge. For example, a title whose second
                // and third characters are 公告 gets the notice background, 研报 gets the research
                // background, and anything else is labelled 数据 with the data background.
                if (str.equals("公告")) {
                    contentViewRight.setText(str);
                    contentViewRight
                            .setBackgroundDrawable(resources
                                    .getDrawable(R.drawable.news_self_type_public_bg));
                } else if (str.equals("研报")) {
                    contentViewRight.setText(str);
                    contentViewRight
                            .setBackgroundDrawable(resources
                                    .getDrawable(R.drawable.news_self_type_study_bg));
                } else {
                    contentViewRight.setText("数据");
                    contentViewRight
                            .setBackgroundDrawable(resources
                                    .getDrawable(R.drawable.news_self_type_data_bg));
                }

                // 判断是否已读
                if (mData.get(position).get("isClicked") != null) {
                    // An explicit isClicked entry takes precedence over the database check. A
                    // value that is not a Boolean throws ClassCastException, which is caught
                    // below.
                    isClicked = (Boolean) mData.get(position).get("isClicked");
                } else {
                    // 判断是否已读
                    String infoCode = (String) mData.get(position)
                            .get("infoCode");
                    // Used only when the map has no isClicked entry. For example, with count
                    // {"A1","B2"} and infoCode "B2", the second entry matches and the title turns
                    // grey.
                    if (count != null && count.length > 0) {
                        for (int i = 0; i < count.length; i++) {
                            if (count[i] != null
                                    && (count[i].equals(infoCode))) {
                                isClicked = true;
                                break;
                            }
                        }
                    }
                }
                if (isClicked) {
                    titleView.setTextColor(0xffaaaaaa);
                } else {
                    titleView.setTextColor(0xFF000000);
                }

                // Reset after binding, so the next row starts as unread unless it is shown to be
                // read.
                isClicked = false;

            } catch (Exception e) {
                isClicked = false;
            }
        }
        return convertView;
    }
}

/*
 * Serves one of four map lists to a list view, choosing the list each time from the subclass's
 * getIndex(): 0, 2, 3 and 4 select the guba, news, gonggao and yanbao lists. getView marks each
 * row with its index in the content description and reuses a recycled row only if that mark
 * matches, then passes rows to getGubaView or getLandmineView. Subclasses supply getIndex and
 * isClicked and may override getGubaView. Colours and a measured text width are read once in the
 * constructor.
 */
package com.elveza.gpad.news.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elveza.gpad.mocha.R;

import java.util.ArrayList;
import java.util.Map;

public abstract class StockAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    private final int COLOR_TITLE;
    private final int COLOR_SUBTITLE;
    private final int COLOR_CLICKED;

    private final Paint paint;
    /**
     * Pixel width of a fixed sample string at the listitem1 main text size.
     */
    private final int MAX_AUTHOR_LENGTH;

    private ArrayList<Map<String, Object>> mGubaList;
    private ArrayList<Map<String, Object>> mNewsDataList;
    private ArrayList<Map<String, Object>> mGonggaoDataList;
    private ArrayList<Map<String, Object>> mYanbaoDataList;

    /**
     * 构造函数
     * 
     * @param context
     */
    public StockAdapter(Context context, ArrayList<Map<String, Object>> gubaList,
            ArrayList<Map<String, Object>> newsList, ArrayList<Map<String, Object>> gonggaoList,
            ArrayList<Map<String, Object>> yanbaoList) {
        // The four lists are kept by reference, and any of them can be read later depending on
        // getIndex().
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        mGubaList = gubaList;
        mNewsDataList = newsList;
        mGonggaoDataList = gonggaoList;
        mYanbaoDataList = yanbaoList;

        Resources r = mContext.getResources();
        // Colours are resolved once here, so theme changes after construction are not picked up.
        COLOR_TITLE = r.getColor(R.color.title);
        COLOR_SUBTITLE = r.getColor(R.color.sub_title_blue);
        COLOR_CLICKED = r.getColor(R.color.clicked);
        paint = new Paint();
        paint.setTextSize(mContext.getResources().getDimensionPixelSize(
                R.dimen.listitem1_main_txt_size));
        MAX_AUTHOR_LENGTH = (int)paint.measureText("999.999.999.**");
    }

    /**
     * 获得当前index
     */
    public abstract int getIndex();

    /**
     * 用于确定当前item是否要显示为已点击
     */
    public abstract boolean isClicked(String infoCode);

    @Override
    public int getCount() {
        int count = 0;
        // Index 1 and any other unlisted index give zero rows.
        switch (getIndex()) {
            case 0:
                count = mGubaList.size();
                break;
            case 2:
                count = mNewsDataList.size();
                break;
            case 3:
                count = mGonggaoDataList.size();
                break;
            case 4:
                count = mYanbaoDataList.size();
                break;
            default:
                break;
        }
        return count;

    }

    @Override
    public Object getItem(int position) {
        Object ret;
        switch (getIndex()) {
            case 0:
                ret = mGubaList.get(position);
                break;
            case 2:
                ret = mNewsDataList.get(position);
                break;
            case 3:
                ret = mGonggaoDataList.get(position);
                break;
            case 4:
                ret = mYanbaoDataList.get(position);
                break;
            default:
                // Unlisted indexes return the position itself instead of a map.
                ret = position;
                break;
        }
        return ret;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean bUnrepeatable;
        // A recycled row keeps the index it was built for in its content description. For example,
        // a row built while the index was 2 carries "2"; after a switch to 0 it no longer matches
        // and is dropped, so layouts from different lists are not mixed.
        if (convertView != null) {
            CharSequence itemType = convertView.getContentDescription();
            if (itemType == null || !itemType.equals(getItemType())) {
                bUnrepeatable = true;
            } else {
                bUnrepeatable = false;
            }
        } else {
            bUnrepeatable = true;
        }
        if (bUnrepeatable) {
            convertView = null;
        }

        switch (getIndex()) {
            case 0:
                convertView = getGubaView(position, convertView, parent);
                break;
            case 2:
            case 3:
            case 4:
                convertView = getLandmineView(position, convertView, parent);
                break;
            default:
                break;
        }
        // Stamps the row with the current index so the check above can be made when the row is
        // recycled.
        convertView.setContentDescription(getItemType());
        return convertView;

    }

    /**
     * Default of -1.0F, which subclasses can override.
     */
    public float getZijinTextSize() {
        return -1.0F;
    }

    @SuppressWarnings("unchecked")
    public View getGubaView(int position, View convertView, ViewGroup parent) {

        return convertView;

    }

    public View getLandmineView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.info_listitem_single_line, null);
        }
        // Each map must hold "infoTitle" and "infoShowTime", or toString() throws below.
        Map<String, Object> data = (Map<String, Object>)getItem(position);

        TextView titleView = (TextView)convertView.findViewById(R.id.listitem_title);
        TextView contentView = (TextView)convertView.findViewById(R.id.listitem_time);

        String contentStr = data.get("infoTitle").toString();
        // Titles over 80 characters are cut before the HTML is parsed. For example, a
        // 100-character title becomes its first 80 characters plus "...", 83 in all.
        if (contentStr.length() > 80) {
            contentStr = contentStr.substring(0, 80) + "..."; // 处理标题可能太大的问题
        }
        titleView.setText(Html.fromHtml(contentStr));

        contentView.setText(data.get("infoShowTime").toString());

        boolean isctlclk = false;
        // A stored "isClicked" Boolean takes priority; otherwise the subclass decides from
        // "infoCode".
        if (data.get("isClicked") != null) {
            isctlclk = ((Boolean)data.get("isClicked")).booleanValue();
        } else {
            String infoCode = (String)data.get("infoCode");
            isctlclk = isClicked(infoCode);
        }
        if (isctlclk) {
            String temp = titleView.getText().toString();

            temp.replace("<font color='#4B79B8'>", "");
            temp.replace("</font>", "");
            temp.replace("<font color='white'>", "");
            // Resetting the text to the plain string of the rendered title drops the HTML colour
            // spans, so COLOR_CLICKED covers the whole title.
            titleView.setText(temp);
            titleView.setTextColor(COLOR_CLICKED);
            contentView.setTextColor(COLOR_SUBTITLE);
        } else {
            titleView.setTextColor(COLOR_TITLE);
            contentView.setTextColor(COLOR_SUBTITLE);

        }

        return convertView;
    }

    /**
     * 按四等分屏幕宽度设置右侧padding
     * 
     * @param textView
     */
    protected void setPaddingAndSpacingFour(TextView textView) {
        float padding = getPadding(4, textView.getTextSize());
        textView.setPadding(0, 0, (int)padding, 0);
    }

    /**
     * 按三等分屏幕宽度设置右侧padding
     * 
     * @param textView
     */
    protected void setPaddingAndSpacingThree(TextView textView) {
        float padding = getPadding(3, textView.getTextSize());
        textView.setPadding(0, 0, (int)padding, 0);
    }

    private float getPadding(int count, float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        float width = paint.measureText("时间"); // 计算下最小标签宽度
        // Splits the screen width into count equal parts, subtracts the width of a two-character
        // label and halves the rest. For example, 1080 px with count 4 and a 40 px label gives
        // (270 − 40) / 2 = 115. widthPixels / count is integer division, so 1000 / 3 gives 333.
        float padding = (mContext.getResources().getDisplayMetrics().widthPixels / count - width) / 2;
        return padding;
    }

    private CharSequence getItemType() {
        // The index as a string, used as the tag that decides whether a recycled row can be
        // reused.
        return "" + getIndex();
    }
}

/*
 * Feeds a grid or list with one text cell per string passed to the constructor. The constructor
 * wraps each string in a NewsGridViewItem, getCount and getItem read that list, and getView
 * inflates the cell layout only when no recycled view is offered, then writes the item's text into
 * its label.
 */
package com.elveza.gpad.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elveza.android.view.sliding.NewsGridViewItem;
import com.elveza.gpad.mocha.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻资讯列表的Adapter
 * */
public class GridViewNewsAdapter extends BaseAdapter {

    /**
     * Filled once in the constructor and never replaced, so the number of cells is fixed at the
     * length of the array given then.
     */
    private List<NewsGridViewItem> gridViewItems = new ArrayList<NewsGridViewItem>();

    private LayoutInflater inflater;

    public GridViewNewsAdapter(String[] text, Context context) {
        inflater = LayoutInflater.from(context);
        for (int i = 0; i < text.length; i++) {
            NewsGridViewItem gridViewItem = new NewsGridViewItem(text[i]);
            gridViewItems.add(gridViewItem);

        }
    }

    @Override
    public int getCount() {
        return gridViewItems != null ? gridViewItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return gridViewItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared across getView calls, so it only ever refers to the label of the view most recently
     * bound.
     */
    private TextView textView;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view already holds the inflated layout, so only a fresh cell is inflated. No
        // holder is cached, so the label lookup below runs on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.column_item_selector, null);

        }
        textView = (TextView) convertView.findViewById(R.id.tvColumnName);
        textView.setText(gridViewItems.get(position).getText());

        return convertView;
    }
}

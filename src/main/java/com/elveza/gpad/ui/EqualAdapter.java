package com.elveza.gpad.ui;

import android.widget.BaseAdapter;

/**
 * EqualListView 的数据适配器：各行由 getView 给出，EqualListView 让它们等分高度
 */
public abstract class EqualAdapter extends BaseAdapter {
}

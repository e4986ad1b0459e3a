/*
 * List view that keeps the pull-to-refresh parent's own scroll handling and forwards the same
 * scroll events to one additional listener. Each callback calls the superclass first and then the
 * extra listener, if one is set, so both see every event in the same order.
 */
package com.elveza.android.view.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.cynono.android.ui.pullToRefreshListView.NewsPullToRefreshListView_circle;

public class NewsOnScrollListView  extends NewsPullToRefreshListView_circle {
    private AbsListView.OnScrollListener onScrollListener;

    public NewsOnScrollListView(Context context) {

        super(context);


    }
    public NewsOnScrollListView(Context context, AttributeSet attrs) {

        super(context, attrs);


    }
    @Override
    public void onScrollStateChanged(AbsListView arg0, int scrollState) {
        super.onScrollStateChanged(arg0, scrollState);
        if (null != onScrollListener) {
            // Forward to the extra listener
            onScrollListener.onScrollStateChanged(arg0, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisiableItem,
                         int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisiableItem, visibleItemCount,
                totalItemCount);
        if (null != onScrollListener) {
            onScrollListener.onScroll(view, firstVisiableItem, visibleItemCount,
                    totalItemCount);
        }
    }

    /**
     * Replaces any previous extra listener; passing null stops forwarding without affecting the
     * superclass's handling.
     */
    public void setOnScrollListenerOther(OnScrollListener l) {
        this.onScrollListener = l;
    }

}

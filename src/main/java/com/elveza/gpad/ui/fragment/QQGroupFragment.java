/*
 * Hosts two tabs, each a child StockDetailFragment shown in bankuai_group_main_layout: tab 0 is
 * QQBaojiaFragment and tab 1 is QQDetailFragment. Buttons and child slots are indexed by their
 * position in laytIds. A click finds that index, stores it both here and in the static
 * StockDetailFragment.lastChooseIndex, and initView then restyles the buttons and swaps in the
 * child. Children are built once, cached, and given this fragment's arguments; switchStock updates
 * the "stock" argument and forwards the change to the visible child.
 */
package com.elveza.gpad.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elveza.android.berlin.Stock;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.stockdetail.bean.StockGroupPriceData;
import com.elveza.android.stockdetail.view.controller.StockDetailFragment;
import com.elveza.gpad.mocha.R;

/**
 * 期权
 */
public class QQGroupFragment extends StockDetailFragment {
    /**
     * The array length sets the sizes of btns and fragments, and each position is both a button
     * and the tab index used by getFragmentByIndex.
     */
    private int[] laytIds = { R.id.pankou_button, R.id.zijin_button };
    private TextView[] btns = new TextView[laytIds.length];
    private StockDetailFragment[] fragments = new StockDetailFragment[laytIds.length];
    /**
     * Starts at 0 for each new instance, whatever the static StockDetailFragment.lastChooseIndex
     * holds.
     */
    private int lastChooseIndex = 0;
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = getClickIndex(v);
            // Clicking the tab that is already chosen does nothing, so its child is not replaced
            // and sends no new request.
            if (index != lastChooseIndex) {
                lastChooseIndex = index;
                // The static field is shared by every StockDetailFragment instance, so other
                // fragments can see which tab was chosen last.
                StockDetailFragment.lastChooseIndex = index;
                initView(lastChooseIndex);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qq_group_frgament, container, false);
        for (int i = 0; i < btns.length; i++) {
            btns[i] = (TextView) view.findViewById(laytIds[i]);
            btns[i].setOnClickListener(mClickListener);
        }
        // The chosen tab is shown; at start this is the first tab, as lastChooseIndex starts at 0.
        initView(lastChooseIndex);
        return view;
    }

    /**
     * Each child is created at most once per group fragment and reused on later switches.
     */
    private Fragment getFragmentByIndex(int i) {
        if (fragments[i] != null) {
            return fragments[i];
        }
        switch (i) {
        case 0:
            fragments[i] = new QQBaojiaFragment();
            break;
        case 1:
            fragments[i] = new QQDetailFragment();
            break;
        default:
            break;
        }
        // Children receive this fragment's own arguments, so each one reads the same "stock" entry
        // in its onAttach.
        fragments[i].setArguments(getArguments());
        return fragments[i];
    }

    private int getClickIndex(View view) {
        for (int i = 0; i < laytIds.length; i++) {
            if (laytIds[i] == view.getId()) {
                return i;
            }
        }
        // Returns -1 for a view whose id is not in laytIds.
        return  -1;
    }

    /**
     * Every button is first reset to its unselected shape by position, with the first getting the
     * left corner, the last the right corner and any middle one no corner; then only the chosen
     * button is highlighted.
     */
    private void initView(int index) {
        for (int i = 0; i < btns.length; i++) {
            if (i == 0) {
                btns[i].setBackgroundResource(R.drawable.shape_button_left_corner);
            } else if (i == laytIds.length - 1) {
                btns[i].setBackgroundResource(R.drawable.shape_button_right_corner);
            } else {
                btns[i].setBackgroundResource(R.drawable.shape_button_no_corner);
            }
            btns[i].setTextColor(mActivity.getResources().getColor(R.color.home_button_shape_gray));
        }
        // With two tabs, index 0 gets the left selected shape, index 1 gets the right one, and the
        // no-corner branch is never reached.
        if (index == 0) {
            btns[index].setBackgroundResource(R.drawable.shape_button_left_select_corner);
            btns[index].setTextColor(Color.WHITE);
        } else if (index == laytIds.length - 1) {
            btns[index].setBackgroundResource(R.drawable.shape_button_right_select_corner);
            btns[index].setTextColor(Color.WHITE);
        } else {
            btns[index].setBackgroundResource(R.drawable.shape_button_select_no_corner);
            btns[index].setTextColor(Color.WHITE);
        }
        // Replace removes the current child, so when a cached child is shown again its
        // onCreateView runs again and sends a fresh request.
        getChildFragmentManager().beginTransaction().replace(R.id.bankuai_group_main_layout, getFragmentByIndex(index))
                .commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Empty because this fragment sends no requests of its own; each child handles its own
     * responses.
     */
    @Override
    public void httpCompleted(ResponseInterface resp) {
    }

    @Override
    public void autoSend() {
    }

    @Override
    public void setPriceBarDat(StockGroupPriceData data) {
    }

    @Override
    public void switchStock(Stock stock, boolean sendmessage) {
        // The visible child is told; the cached ones read "stock" from this shared bundle when
        // their tab shows them again.
        getArguments().putSerializable("stock", stock);
        // Needs onCreateView to have run first, since that is where initView creates the child for
        // lastChooseIndex; before that the slot is null.
        fragments[lastChooseIndex].switchStock(stock, sendmessage);
    }

    @Override
    public void onSwitchView(int lastIndex, Bundle data) {
    }

    @Override
    public Bundle getViewData() {
        return null;
    }

    @Override
    public void setViewData(Bundle map) {
    }

    @Override
    public void clearCurrentViewData() {
    }

    @Override
    public boolean isLineShow() {
        return false;
    }

    @Override
    public View getCurrentView() {
        return null;
    }

    @Override
    public void handleTouchEvent(MotionEvent event) {
    }
}

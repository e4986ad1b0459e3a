/*
 * Hosts two tabs, each backed by a child fragment that is created on first use, cached, and shown
 * in one shared container. The opening tab comes from the static
 * StockDetailFragment.lastChooseIndex, so the last tab chosen in any group instance is reused, and
 * clicking another tab updates both that static value and this instance's copy. Children receive
 * this fragment's own arguments Bundle. Stock switches and auto-refresh calls are forwarded to the
 * visible child.
 */
package com.elveza.gpad.ui.fragment;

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

public class ZhishuGroupFragment extends StockDetailFragment {
    /**
     * Tab button ids; a position here indexes btns and fragments and selects the child type in
     * getFragmentByIndex.
     */
    private int laytIds[] = new int[] { R.id.pankou_button, R.id.zijin_button};
    private TextView[] btns = new TextView[laytIds.length];
    private StockDetailFragment[] fragments = new StockDetailFragment[laytIds.length];
    /**
     * This instance field hides the static StockDetailFragment.lastChooseIndex, which is why that
     * one is always written with its class name.
     */
    private int lastChooseIndex = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.zhishu_group_frgament, container, false);
        for (int i = 0; i < btns.length; i++) {
            btns[i] = (TextView) view.findViewById(laytIds[i]);
            btns[i].setOnClickListener(mClickListener);
        }
        int defaultIndex = 0;
        // The static value is shared with other fragments and may be out of range for two tabs, so
        // anything from 2 up falls back to tab 0.
        if(StockDetailFragment.lastChooseIndex < btns.length){
            defaultIndex = StockDetailFragment.lastChooseIndex;
        }
        
       initView(defaultIndex);
        return view;
    }
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int index  = getClickIndex(v);
            if(index != lastChooseIndex){
                lastChooseIndex = index;

                StockDetailFragment.lastChooseIndex = index;
                initView(index);
            }
        }
    };
    /**
     *  获取点击的按钮序号
     * @param v
     * @return
     */
    private int getClickIndex(View v){
        for(int i=0;i<laytIds.length;i++){
            if(laytIds[i]==v.getId()){
                return i;
            }
        }
        return -1;
    }
    /**
     * Returns the cached child for a tab and creates it on first use: 0 gives ZhishuPankouFragment
     * and 1 gives ZijinFragment. Each new child is handed this group's arguments Bundle.
     */
    private Fragment getFragmentByIndex(int index){
        if(fragments[index] != null){
            return fragments[index];
        }
        switch(index){
        case 0:
            fragments[index] = new ZhishuPankouFragment();
            break;
        case 1:
            fragments[index] = new ZijinFragment();
            break;
        }
        fragments[index].setArguments(getArguments());
        return fragments[index];
    }
    /**
     * Restyles the buttons so that only the given tab looks selected, then swaps its child into
     * the container; with two tabs the first always takes the left-corner shapes and the second
     * the right-corner ones.
     */
    private void initView(int index){
        //重置所有按钮背景
        for(int i=0;i<btns.length;i++){
            if(i == 0){
                btns[i].setBackgroundResource(R.drawable.shape_button_left_corner);
            }else if(i == laytIds.length - 1){
                btns[i].setBackgroundResource(R.drawable.shape_button_right_corner);
            }else{
                btns[i].setBackgroundResource(R.drawable.shape_button_no_corner);
            }
            btns[i].setTextColor(getResources().getColor(R.color.home_button_shape_gray));
        }
        if(index == 0){
            btns[index].setBackgroundResource(R.drawable.shape_button_left_select_corner);
            btns[index].setTextColor(0xFFFFFFFF);
        }else if(index == laytIds.length -1){
            btns[index].setBackgroundResource(R.drawable.shape_button_right_select_corner);
            btns[index].setTextColor(0xFFFFFFFF);
        }else{
            btns[index].setBackgroundResource(R.drawable.shape_button_select_no_corner);
            btns[index].setTextColor(0xFFFFFFFF);
        }
        
        
        getChildFragmentManager().beginTransaction()
        .replace(R.id.zhishu_group_main_layout, getFragmentByIndex(index)).commit();
        // Set here as well so the default tab chosen in onCreateView is recorded before any click.
        lastChooseIndex = index;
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
    @Override
    public void autoSend(){
        // Only the visible child refreshes; fragments[lastChooseIndex] exists because initView
        // created it when that tab was shown.
        fragments[lastChooseIndex].autoSend();
    }
    
    @Override
    public void setPriceBarDat(StockGroupPriceData dat) {
    }

    /**
     * This requires the fragment to have an arguments Bundle, since the stock is written into it
     * before the call is forwarded.
     */
    @Override
    public void switchStock(Stock stock, boolean b) {
        // The visible child is told; the cached ones read "stock" from this shared bundle when
        // their tab shows them again.
        getArguments().putSerializable("stock", stock);
        fragments[lastChooseIndex].switchStock(stock,b);
    }
    @Override
    public void httpCompleted(ResponseInterface resp) {
       
    }

    @Override
    public void onSwitchView(int curIndex, Bundle viewData) {
        
    }

    @Override
    public View getCurrentView() {
        return null;
    }

    @Override
    public void clearCurrentViewData() {
        
    }

    @Override
    public boolean isLineShow() {
        return false;
    }

    @Override
    public void handleTouchEvent(MotionEvent event) {
        
    }

    @Override
    public Bundle getViewData() {
        return null;
    }

    @Override
    public void setViewData(Bundle map) {
        
    }

}

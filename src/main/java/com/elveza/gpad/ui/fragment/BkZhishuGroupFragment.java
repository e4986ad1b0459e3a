/*
 * Shows one of two tabbed child views under a stock detail screen: tab 0 holds BkPanKouFragment
 * and tab 1 holds ZijinFragment. onCreateView binds the two buttons and opens the tab saved in the
 * static StockDetailFragment.lastChooseIndex, which is shared with the other detail fragments.
 * initView then restyles the buttons and swaps the matching child into the container. Children are
 * built lazily, cached, and given this fragment's own argument bundle. autoSend and switchStock
 * are passed on only to the child at lastChooseIndex, so initView must have run before either is
 * called.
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

public class BkZhishuGroupFragment extends StockDetailFragment 
{
	

	/**
	 * Button ids in tab order; a position in this array is the tab index used by btns, fragments
	 * and the switch in getFragmentByIndex.
	 */
	private int[] laytIds = new int[] 
			{
				R.id.pankou_button,
				R.id.zijin_button,
			};
	private TextView[] btns = new TextView[laytIds.length];
	/**
	 * Child cache, null until a tab is first shown, so returning to a tab reuses its instance and
	 * its state.
	 */
	private StockDetailFragment[] fragments = new StockDetailFragment[laytIds.length];
	
	
	/** 上次选择 */
	private int lastChooseIndex = 0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	
        View view = inflater.inflate(R.layout.bankuai_group_frgament, container, false);
        
        for (int i = 0; i < btns.length; i++) 
        {
        	btns[i] = (TextView) view.findViewById(laytIds[i]);
        	btns[i].setOnClickListener(mClickListener);
        }
        
    	// The shared static index may have been set by another detail fragment with more tabs; for
    	// example, a saved 3 is out of range for two buttons, so tab 0 opens instead.
    	int index = 0;
    	if(StockDetailFragment.lastChooseIndex < btns.length)
    	{
    		index = StockDetailFragment.lastChooseIndex;
    	}
    	initView(index);
		
        return view;
    }
    
    
    /**
     * The child receives the same Bundle object as this fragment's arguments, so values that
     * switchStock puts there are also seen by cached children.
     */
    private Fragment getFragmentByIndex(int index)
    {
    	if(fragments[index] != null)
    	{
    		return fragments[index];
    	}
    	else
    	{
	    	switch(index)
	    	{
	    		case 0:
	    			fragments[index] = new BkPanKouFragment();
	    			break;
	    		case 1:
	    			fragments[index] = new ZijinFragment();
	    			break;
	    	}
	    	
	    	fragments[index].setArguments(getArguments());
	    	
	    	return fragments[index];
    	}
    }
    
    private View.OnClickListener mClickListener = new View.OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{
			
			int index = getClickIndex(v);
			
			// 如果点击的区域没有变化，不处理
			if(index == lastChooseIndex)
			{
				return;
			}
			
			// The instance field decides which child receives autoSend and switchStock, and the
			// static field lets the next detail screen open on the same tab.
			lastChooseIndex = index;
			StockDetailFragment.lastChooseIndex = index;
			
			initView(index);
		}
    };
    
    private int getClickIndex(View view)
    {
    	int index = -1;
    	for(int i = 0; i < laytIds.length; i++)
    	{
    		if(laytIds[i] == view.getId())
    		{
    			index = i;
    			break;
    		}
    	}
    	return index;
    }
    
    private void initView(int index)
    {
    	
		// Every button is first reset to the unselected look by position: the first gets left
		// corners, the last gets right corners, and any middle one gets none. With two buttons,
		// only the left and right shapes apply.
		for(int i = 0; i < btns.length; i++)
		{
			if(i == 0)
			{
				btns[i].setBackgroundResource(R.drawable.shape_button_left_corner);
			}
			else if(i == laytIds.length - 1)
			{
				btns[i].setBackgroundResource(R.drawable.shape_button_right_corner);
			}
			else
			{
				btns[i].setBackgroundResource(R.drawable.shape_button_no_corner);
			}
			btns[i].setTextColor(mActivity.getResources().getColor(R.color.home_button_shape_gray));
		}
		
		// The selected button gets the filled version of the same corner shape, so the group keeps
		// its outline.
		if(index == 0)
		{
			btns[index].setBackgroundResource(R.drawable.shape_button_left_select_corner);
			btns[index].setTextColor(Color.WHITE);
		}
		else if(index == laytIds.length - 1)
		{
			btns[index].setBackgroundResource(R.drawable.shape_button_right_select_corner);
			btns[index].setTextColor(Color.WHITE);
		}
		else
		{
			btns[index].setBackgroundResource(R.drawable.shape_button_select_no_corner);
			btns[index].setTextColor(Color.WHITE);
		}
		
		// replace removes whichever child is currently in the container, and commit is not
		// immediate, so the new child's view is not yet attached when initView returns.
		getChildFragmentManager().beginTransaction().replace(R.id.bankuai_group_main_layout, getFragmentByIndex(index)).commit();
		
		// This is set here as well so that the first call from onCreateView records the opening
		// tab.
		lastChooseIndex = index;
    }
	
	
	
	
	 @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() 
    {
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
	public View getCurrentView() {
		
		return null;
	}

	@Override
	public void onSwitchView(int type, Bundle bundle) {
		
	}

	@Override
	public void clearCurrentViewData() {
		
	}

	@Override
	public boolean isLineShow() {
		
		return false;
	}

	@Override
	public void setPriceBarDat(StockGroupPriceData stockgroupdata) {
		
	}

	@Override
	public void handleTouchEvent(MotionEvent event) {
		
	}

	@Override
	public Bundle getViewData() 
	{
		return null;
	}

	@Override
	public void setViewData(Bundle map) 
	{
		
	}

	@Override
	public void autoSend() 
	{
		// Only the visible child refreshes; hidden cached children are not polled.
		fragments[lastChooseIndex].autoSend();
    }

	@Override
	public void httpCompleted(ResponseInterface resp) 
	{
		
	}

	@Override
	public void switchStock(Stock stock, boolean needRequestAgain) 
	{
		// The visible child is told; the cached ones read "stock" from this shared bundle when
		// their tab shows them again.
		getArguments().putSerializable("stock", stock);
		fragments[lastChooseIndex].switchStock(stock, needRequestAgain);
	}



}

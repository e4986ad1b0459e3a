/*
 * Hosts a three-tab strip that swaps a child fragment into its main layout through the child
 * fragment manager. Children are created lazily on first selection, cached in an array and given
 * this fragment's own arguments bundle. The selected index is kept both per instance and in the
 * static StockDetailFragment.lastChooseIndex, so a newly created group opens on the tab chosen
 * last. Refresh ticks and stock switches are forwarded only to the visible child.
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

public class BaojiaGroupFragment extends StockDetailFragment {
	/**
	 * Button ids in tab order. Position i here is the tab index shared by btns, fragments,
	 * getFragmentByIndex and initView.
	 */
	private int[] laytIds = { R.id.baojia_button, R.id.zijin_button, R.id.pankou_button };
	private TextView[] btns = new TextView[laytIds.length];
	private StockDetailFragment[] fragments = new StockDetailFragment[laytIds.length];

	/**
	 * Instance copy of the selection. The static StockDetailFragment.lastChooseIndex is written
	 * alongside it so the choice carries over to new instances.
	 */
	private int lastChooseIndex = 0; // 最后选中的位置
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int index = getClickIndex(v);
			// Clicking the tab that is already selected does nothing, so the shown child is not
			// replaced.
			if (index != lastChooseIndex) {
				lastChooseIndex = index;
				StockDetailFragment.lastChooseIndex = index;
				initView(index);
			}
		}
	};
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.baojia_gg_group_frgament, container,
				false);
		for (int i = 0; i < btns.length; i++) {
			btns[i] = (TextView) view.findViewById(laytIds[i]);
			btns[i].setOnClickListener(mClickListener);
		}
		// Opens on the tab last chosen in any group instance rather than always on the first.
		initView(StockDetailFragment.lastChooseIndex);
		return view;
	}
	
	private Fragment getFragmentByIndex(int i) {
		Fragment result;
		if (fragments[i] != null) {
			result = fragments[i];
		} else {
			switch (i) {
			case 0:
				fragments[i] = new BaojiaFragment();
				break;
			case 1:
				fragments[i] = new ZijinFragment();
				break;
			case 2:
				fragments[i] = new PankouFragment();
				break;
			}
			// Children receive the group's arguments bundle before the transaction attaches them.
			fragments[i].setArguments(getArguments());
			result = fragments[i];
		}
		return result;
	}
	
	private int getClickIndex(View view) {
		int result = -1;
		for (int i = 0; i < laytIds.length; i++) {
			if (laytIds[i] == view.getId()) {
				result = i;
				break;
			}
		}
		return result;
	}
	
	private void initView(int i) {
		// First resets every button to its unselected shape (rounded left for the first, rounded
		// right for the last, square between) with gray text. Then it gives tab i the matching
		// selected shape and white text.
		for (int ii = 0; ii < btns.length; ii++) {
			if (ii == 0) {
				btns[ii].setBackgroundResource(R.drawable.shape_button_left_corner);
			} else if (ii == laytIds.length - 1) {
				btns[ii].setBackgroundResource(R.drawable.shape_button_right_corner);
			} else {
				btns[ii].setBackgroundResource(R.drawable.shape_button_no_corner);
			}
			btns[ii].setTextColor(mActivity.getResources()
					.getColor(R.color.home_button_shape_gray));
		}
		if (i == 0) {
			btns[i]
					.setBackgroundResource(R.drawable.shape_button_left_select_corner);
			btns[i].setTextColor(Color.WHITE);
		} else if (i == laytIds.length - 1) {
			btns[i]
					.setBackgroundResource(R.drawable.shape_button_right_select_corner);
			btns[i].setTextColor(Color.WHITE);
		} else {
			btns[i]
					.setBackgroundResource(R.drawable.shape_button_select_no_corner);
			btns[i].setTextColor(Color.WHITE);
		}
		// replace detaches whichever child is shown and attaches the chosen one. Cached children
		// are the same objects each time, so their fields persist between switches.
		getChildFragmentManager()
				.beginTransaction()
				.replace(R.id.baojia_group_main_layout,
						getFragmentByIndex(i)).commit();
		lastChooseIndex = i;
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
	public void httpCompleted(ResponseInterface resp) {
		
	}
	
	@Override
	public void autoSend() {
		// Only the visible child refreshes. Its slot is filled because initView created that child
		// when it was selected.
		fragments[lastChooseIndex].autoSend();
	}

	@Override
	public void setPriceBarDat(StockGroupPriceData data) {
		
	}

	@Override
	public void switchStock(Stock stock, boolean needRequestAgain) {
		// The visible child is told; the cached ones read "stock" from this shared bundle when
		// their tab shows them again.
		getArguments().putSerializable("stock", stock);
		fragments[lastChooseIndex].switchStock(stock, needRequestAgain);
		
	}

	@Override
	public void onSwitchView(int i, Bundle bundle) {
		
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

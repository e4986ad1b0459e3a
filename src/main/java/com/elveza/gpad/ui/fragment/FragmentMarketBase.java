/*
 * Holds the sort state and paging window shared by market table fragments, plus one static Toast,
 * and maps a list range to a server protocol type.
 */
package com.elveza.gpad.ui.fragment;

import android.view.View;
import android.widget.Toast;

import com.elveza.android.network.http.ResponseInterface;
import com.elveza.gpad.ui.TableView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class FragmentMarketBase extends AbsBaseQuoteFragment {
    protected TableView mTableView;
    /**
     * Sort direction codes sent to the server and used to index analytics tables.
     */
    protected final byte ASC = 1;
	protected final byte DESC = 0;

	/** 提示当前显示范围的Toast */
	protected static Toast sToast;
	
	/**当前排序位置*/
	protected int sortIndex = 0;
	
	/**当前排序方式，DESC：下；ASC：上*/
	protected byte sortType = 0;
	
	/**缓存数据项个数*/
	protected int mCacheDataCount = 40;
	
	/**当前第一项数据的起始位置*/
	protected int mItemStartPosition = 0;
	
	/**请求第一项数据的起始位置*/
	protected int mRequestPosition = 0;
	
	/**请求数据项个数*/
	protected int mRequestCount = mCacheDataCount;
	
	/**后台总共的数据项个数*/
	protected int mTotalCount = 0;
	/**新协议板块类型集合*/
	private static final List<Integer> NEW_SERVER_TYPES = new ArrayList<Integer>(Arrays.asList(0,1,11,12,13,14,21,22,23,24,101,105,106,110,120,121,122,123));
	
	/**
	 * Returns paging to row 0 with one cache-sized page and asks the table to scroll back to the
	 * top.
	 */
	protected void resetTableViewVerticleScroller() {
		mItemStartPosition = 0;
		mRequestPosition = 0;
		mRequestCount = mCacheDataCount;
		mTableView.setNeedResetVerticlePosition(true);
		mTableView.setTopProgressBarVisibility(View.GONE);
	}
	
	@Override
	public void httpCompleted(ResponseInterface resp) {
	}
	
	/**
	 * Returns 1 for ranges in NEW_SERVER_TYPES and 2 for all others; for example, 101 gives 1 and
	 * 35 gives 2.
	 */
	protected byte getServerType(int listRange){
		return  NEW_SERVER_TYPES.contains(listRange) ? (byte) 1 : (byte) 2;
	}
	
}

/*
 * Runs a ranking screen with two button bars. The bottom bar picks a market category and the top
 * bar picks one of four view tabs. Bottom clicks either open a popup of sub-markets or swap in a
 * child list at once. A popup pick sets mRankingIndex and mPosition, which index the parallel
 * rankingSubMenu and rankingListRange tables to build the Bundle for the child fragment placed in
 * container_ranking_list. A top-tab change rebuilds the current category's list with mCurrentTop
 * as topType. initNavigationbar must run before any listener or helper that touches the button
 * arrays.
 */
package com.elveza.gpad.mocha.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;

import com.elveza.android.analyse.LogEvent;
import com.elveza.android.berlin.Stock;
import com.elveza.android.ui.fragment.AbsFragment;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.fragment.FragmentGZQHList;
import com.elveza.gpad.ui.fragment.FragmentHuShBK;
import com.elveza.gpad.ui.fragment.FragmentHuShIndex;
import com.elveza.gpad.ui.fragment.FragmentRankingBKDetail;
import com.elveza.gpad.ui.fragment.FragmentRankingList;
import com.cynono.android.app.PixelFormat;

import java.util.ArrayList;
import java.util.HashMap;

public class PadRankingFragment extends AbsFragment {
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this instance, so
	 * destroying an older instance never wipes a newer one.
	 */
	public static PadRankingFragment mSelf;

	/** 布局文件对象 */
	private LinearLayout NavigationbarView_Bottom;
	private LinearLayout NavigationbarView_Top;

	/** 按钮对象数组 */
	private RadioButton[] arrayOfBtn_Buttom;
	/**
	 * Both button arrays stay null until initNavigationbar fills them, so the listeners and
	 * setRadioButtonView must not run before that.
	 */
	private RadioButton[] arrayOfBtn_Top;

	/** 按钮ID数组 */
	private final int[] arrayOfBtnID_Top = { R.id.btn_rankinglist_hq,
			R.id.btn_rankinglist_zcpm, R.id.btn_rankinglist_zjlx,
			R.id.btn_rankinglist_cwsj };

	/**
	 * Order matches the POS_* constants and the rows of rankingSubMenu and rankingListRange, so
	 * one index serves all three.
	 */
	private final int[] arrayOfBtnID_Bottom = { R.id.btn_rankinglist_hsag,
			R.id.btn_rankinglist_hszs, R.id.btn_rankinglist_hsbk,
			R.id.btn_rankinglist_qh, R.id.btn_rankinglist_hgt,
			R.id.btn_rankinglist_bg, R.id.btn_rankinglist_jj,
			R.id.btn_rankinglist_zq };

	/**
	 * Indices into arrayOfBtn_Top; mCurrentTop holds one of them and is sent to the child lists as
	 * topType.
	 */
	private final int TOP_HQ = 0, TOP_ZCPM = 1, TOP_ZJLX = 2, TOP_CWSJ = 3;

	/**
	 * Indices into arrayOfBtn_Buttom and row numbers in both tables; mRankingIndex always holds
	 * one of these values.
	 */
	private final int POS_HSAG = 0, POS_HSZS = 1, POS_HSBK = 2, POS_QH = 3,
			POS_HGT = 4, POS_BG = 5, POS_JJ = 6, POS_ZQ = 7;

	/** 当前点击的Top按钮和Bottom按钮及上次点击的 */
	private int mCurrentTop = 0;
	/**
	 * mCurrentBottom and mOldCurrentBottom change together (setRadioButtonView or a direct
	 * category click); mOldCurrentBottom decides whether a bottom click counts as a repeat.
	 */
	private int mCurrentBottom = 0;

	/** Bottom按钮点击的检测 */
	private int mOldCurrentTop = 0, mOldCurrentBottom = 0;

	/** 当前点击的排行榜的ID,与rankingSubMenu数组对应 */
	private int mRankingIndex = 0;

	/** 当前点击PopupWindow的位置 */
	private int mPosition = 0;

	private final int[] arrayofStrings = { R.array.bg_items, R.array.jj_items,
			R.array.zq_items };

	/**
	 * 与arrayOfBtnID_Bottom数组一一对应，可以为0，表示此按钮不需要弹出PopupWindow 此数组包含的
	 * （bgp jjgg zqp）的数量和arrayofString中的数量要一致
	 */
	private final int[] arrayofStrings2 = { R.array.hsag_items, 0,
			R.array.hsbk_items, R.array.qh_items, 0, R.array.bg_items,
			R.array.jj_items, R.array.zq_items };

	/** 用于显示排行榜子菜单的数组 */
	private String[][] rankingSubMenu = new String[][] {
			// POS_HSAG
			{ "沪深A股", "上证A股", "深证A股", "中小板", "创业板" }, {"沪深指数"},
			// POS_HSBK
			{ "全部板块", "行业板块", "地区板块", "概念板块" },
			// POS_QH
			{ "股指期货", "国债期货" },
			// POS_HGT
			{ "沪港通" },

			// POS_BG
			{ "上证B股", "深证B股" },
			// POS_JJ
			{ "上证基金", "深证基金" },
			// POS_ZQ
			{ "上证债券", "深证债券" } };

	/**
	 * 排行榜列表对应的listRange(板块为bkType)值
	 */
	private int[][] rankingListRange = new int[][] {
			// POS_HSAG
			{ 1, 2, 3, 4, 5 }, {8},
			// POS_HSBK
			{ 0, 2, 1, 3 },
			// POS_QH
			{ 13, 24 },

			// POS_HGT
			{ 10 },
			// POS_BG  POS_JJ POS_ZQ
			{ 6, 15 }, { 9, 16 }, { 17, 18 } };

	/**
	 * Null when no popup was built or after a dismissal by this class; an outside-touch dismissal
	 * leaves it set but not showing, so isShowing is checked too.
	 */
	private PopupWindow mPopupWindow;

	/**
	 * Last bottom button clicked; the popup item handler and the top-tab logging read it, so it
	 * must be set before the popup opens.
	 */
	private int indexClicked = 0;
	/**
	 * The sector detail added over the list, kept so it can be removed later.
	 */
	private FragmentRankingBKDetail detail;

	public PadRankingFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSelf = this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mSelf == this) {
			mSelf = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		View v = inflater.inflate(R.layout.ui_rankinglist, container, false);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Skips setup when the host activity is gone or finishing, since the view lookups need a
		// live activity.
		if (mActivity != null && !mActivity.isFinishing()) {
			initNavigationbar();
		}

	}

	/**
	 * 初始化top bottom导航条
	 */
	private void initNavigationbar() {
		NavigationbarView_Bottom = (LinearLayout) getView().findViewById(
				R.id.rankinglist_bottom_navigationbar);
		NavigationbarView_Top = (LinearLayout) getView().findViewById(
				R.id.rankinglist_top_navigationbar);
		NavigationbarView_Bottom.setVisibility(View.VISIBLE);
		NavigationbarView_Top.setVisibility(View.VISIBLE);

		arrayOfBtn_Top = new RadioButton[arrayOfBtnID_Top.length];
		arrayOfBtn_Buttom = new RadioButton[arrayOfBtnID_Bottom.length];

		for (int i = 0; i < arrayOfBtnID_Top.length; i++) {
			arrayOfBtn_Top[i] = (RadioButton) NavigationbarView_Top
					.findViewById(arrayOfBtnID_Top[i]);
			// Top buttons react to check changes, while bottom buttons use click listeners, so a
			// bottom button that is already checked still opens its popup.
			arrayOfBtn_Top[i].setOnCheckedChangeListener(Top_OnCheckListener);
		}

		for (int i = 0; i < arrayOfBtnID_Bottom.length; i++) {
			arrayOfBtn_Buttom[i] = (RadioButton) NavigationbarView_Bottom
					.findViewById(arrayOfBtnID_Bottom[i]);
			arrayOfBtn_Buttom[i].setOnClickListener(Bottom_listener);
		}

		// Bottom toggle only marks the first category. Checking top[0] fires Top_OnCheckListener
		// with mRankingIndex and mPosition at 0, which loads the first list: listRange 1, title
		// 沪深A股.
		arrayOfBtn_Buttom[0].toggle();
		arrayOfBtn_Top[0].toggle();
	}

	private View.OnClickListener Bottom_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// If v matches no button, indexClicked keeps its previous value.
			for (int i = 0; i < arrayOfBtn_Buttom.length; i++) {
				if (v == arrayOfBtn_Buttom[i]) {
					indexClicked = i;
					break;
				}
			}

			// These six categories choose a sub-market from a popup; only HSZS and HGT fall
			// through to load a list at once.
			if (indexClicked == POS_HSAG || indexClicked == POS_BG
					|| indexClicked == POS_JJ||indexClicked == POS_ZQ||indexClicked == POS_HSBK||indexClicked == POS_QH) {
				// 显示相应的PopupWindow
				getPopupWindowInstance(arrayOfBtn_Buttom[indexClicked]);
				// The click has already checked the RadioButton; this undoes it unless the
				// category was already active, and the real check waits for a popup pick in
				// setRadioButtonView.
				arrayOfBtn_Buttom[indexClicked]
						.setChecked(mOldCurrentBottom == indexClicked);
				if (indexClicked == POS_BG) {
					LogEvent.w(mActivity, "hsgg_nav_bgu");
				} else if (indexClicked == POS_JJ) {
					LogEvent.w(mActivity, "hsgg_nav_jijin");
				} else if (indexClicked == POS_ZQ) {
					LogEvent.w(mActivity, "hsgg_nav_zhaiquan");
				}

			} else {
				// Clicking the category that is already shown does nothing.
				if (mOldCurrentBottom != indexClicked) {
					mOldCurrentBottom = mCurrentBottom = indexClicked;
					// Makes mRankingIndex 1 or 4, so later top-tab changes route through
					// Top_OnCheckListener correctly.
					mRankingIndex = mCurrentBottom;					
					
					// 弹出指数的fragment,否则为沪股通
					if(indexClicked == 1){
						initHszsFragment();
					}else{
						showTopNavigation4();
						initHgtFragment();	
					}
					
					// Only HSZS and HGT reach here, so this leaves just the clicked button
					// checked.
					for (int j = 0; j < arrayOfBtn_Buttom.length; j++) {
						arrayOfBtn_Buttom[j].setChecked(j == indexClicked
								&& indexClicked != POS_BG
								&& indexClicked != POS_JJ
								&& indexClicked != POS_ZQ
								&& indexClicked != POS_HSAG
								&& indexClicked != POS_HSBK
								&& indexClicked != POS_QH);
					}
					
					if( indexClicked == POS_HSAG ){
						LogEvent.w(mActivity, "hsgg_nav_hsagu");
					}else if(indexClicked == POS_HSZS){
						LogEvent.w(mActivity, "hsgg_nav_zhongxiao");
					}else if(indexClicked == POS_HSBK){
						LogEvent.w(mActivity, "hsgg_nav_chuangye");
					}else if(indexClicked == POS_QH){
						LogEvent.w(mActivity, "hsgg_nav_shangzha");
					}else if(indexClicked == POS_HGT){
						LogEvent.w(mActivity, "hsgg_nav_shenzha");
					}
				}
			}
		}
	};

	/**
	 * 监听Top导航按钮的点击
	 */
	private CompoundButton.OnCheckedChangeListener Top_OnCheckListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Once a button becomes checked, every other top button is unchecked in the else
			// branch, which calls this listener again with isChecked false for those buttons.
			for (int i = 0; i < arrayOfBtn_Top.length; i++) {
				if (buttonView == arrayOfBtn_Top[i]) {
					if (isChecked) {
						mCurrentTop = i;
						arrayOfBtn_Top[i].setChecked(true);
						// 此条件包含了：检测Bottom导航中的hsag、btn_rankinglist_bgp、btn_rankinglist_jj、
						// btn_rankinglist_zqp_items和其中的PopupWindow的按钮点击后的的事件处理
						if (mRankingIndex == 0 || mRankingIndex == 5
								|| mRankingIndex == 6 || mRankingIndex == 7) {
							initHsscFragment();
						} else if (mRankingIndex == 2) {
							// 沪深板块
							initHsbkFragment();
						} else if (mRankingIndex == 4) {
							// 沪股通
							initHgtFragment();
						}
						
						// Logging keys on indexClicked, the last bottom button clicked, not on
						// mRankingIndex.
						if( indexClicked == POS_HSAG ){
							LogEvent.w(mActivity, "hsgg_tab_hangqing");
						}
						if( indexClicked == POS_HSZS ){
							LogEvent.w(mActivity, "hsgg_tab_zengcang");
						}
						if( indexClicked == POS_HSBK ){
							LogEvent.w(mActivity, "hsgg_tab_zijin");
						}
						if( indexClicked == POS_QH ){
							LogEvent.w(mActivity, "hsgg_tab_caiwu");
						}
					} 
				}else {
					if(mCurrentTop != i || isChecked )
					arrayOfBtn_Top[i].setChecked(false);
				}
			}
		}
	};

	/**
	 * @category 获取PopupWindow实例
	 */
	private void getPopupWindowInstance(View view) {
		// A second click on a bottom button while its popup shows closes the popup instead of
		// rebuilding it.
		if (null != mPopupWindow && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		} else {
			// arrayofStrings2 has a 0 entry for HSZS and HGT, but Bottom_listener never sends
			// those here.
			initPopupWindow(arrayofStrings2[indexClicked]);

			if (indexClicked == POS_QH || indexClicked == POS_BG
					|| indexClicked == POS_JJ || indexClicked == POS_ZQ) {
				// The x offset centres the popup on the button, e.g. a 170px popup over a 90px
				// button gives -(85-45) = -40. The negative y lifts it above the button, more for
				// HSAG and HSBK, whose rankingSubMenu rows have five and four entries.
				mPopupWindow.showAsDropDown(view,
						-(mPopupWindow.getWidth() / 2 - view.getWidth() / 2),
						-PixelFormat.formatDipToPx(mActivity, 140));
			} else if (indexClicked == POS_HSAG) {
				mPopupWindow.showAsDropDown(view,
						-(mPopupWindow.getWidth() / 2 - view.getWidth() / 2),
						-PixelFormat.formatDipToPx(mActivity, 267));
			} else if (indexClicked == POS_HSBK) {
				mPopupWindow.showAsDropDown(view,
						-(mPopupWindow.getWidth() / 2 - view.getWidth() / 2),
						-PixelFormat.formatDipToPx(mActivity, 225));
			}
		}
	}

	/**
	 * 初始化PopupWindow
	 * 
	 * @param strings_id
	 *            字符串Id值
	 */
	private void initPopupWindow(int strings_id) {
		LayoutInflater mlayoutInflater = LayoutInflater.from(mActivity);
		View setting_popupWindow_view = mlayoutInflater.inflate(
				R.layout.ui_pop_down_ranking, null, false);
		setting_popupWindow_view.setBackgroundResource(R.drawable.pop_bg_down);
		// The popup is 170dp wide and focusable; with outside touch on and a non-null background,
		// tapping elsewhere dismisses it.
		mPopupWindow = new PopupWindow(setting_popupWindow_view,
				PixelFormat.formatDipToPx(mActivity, 170),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		ListView listview = (ListView) setting_popupWindow_view
				.findViewById(R.id.setting_list);
		// The tapped row's position becomes mPosition, an index into the rankingSubMenu and
		// rankingListRange rows, so each resource array must have no more items than its matching
		// row.
		String[] array = mActivity.getResources().getStringArray(strings_id);
		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < array.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("data", array[i]);
			data.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(mActivity, data,
				R.layout.ui_setting_item_layout2, new String[] { "data" },
				new int[] { R.id.setting_item_tv });

		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// For example, the second item in the ZQ popup sets mRankingIndex 7 and mPosition
				// 1, so initHsscFragment sends listRange 18 and title 深证债券.
				switch (indexClicked) {
				case POS_ZQ:
					mRankingIndex = indexClicked;
					mPosition = position;
					initHsscFragment();
					showTopNavigation4();
					setRadioButtonView(POS_ZQ);
					break;
				case POS_BG:
					mRankingIndex = indexClicked;
					mPosition = position;
					initHsscFragment();
					showTopNavigation4();
					setRadioButtonView(POS_BG);
					break;
				case POS_JJ:
					mRankingIndex = indexClicked;
					mPosition = position;
					initHsscFragment();
					showTopNavigation4();
					setRadioButtonView(POS_JJ);
					break;
				case POS_HSAG:
					mRankingIndex = indexClicked;
					mPosition = position;
					initHsscFragment();
					showTopNavigation4();
					setRadioButtonView(POS_HSAG);
					break;
				case POS_HSBK:
					mRankingIndex = indexClicked;
					mPosition = position;
					// Sector lists have no 财务数据 view: from that tab, checking 行情 opens the list.
					if (mCurrentTop == TOP_CWSJ) {
						// mRankingIndex is already 2 here, so the listener this call fires routes
						// to initHsbkFragment.
						arrayOfBtn_Top[TOP_HQ].setChecked(true);
					} else {
						initHsbkFragment();
					}
					// The three-tab bar hides the 财务数据 button for sector lists.
					showTopNavigation3();
					setRadioButtonView(POS_HSBK);
					break;
				case POS_QH:
					mRankingIndex = indexClicked;
					mPosition = position;
					// Futures lists hide the top tabs and use FragmentGZQHList; e.g. the second
					// item gives listRange 24 and title 国债期货.
					hideTopNavigation();
					initGnqhFragment();
					setRadioButtonView(POS_QH);
					break;
				}
				
				// Close the popup after a pick and keep the chosen category's button checked.
				if (null != mPopupWindow && mPopupWindow.isShowing()){
					mPopupWindow.dismiss();
					mPopupWindow = null;
					arrayOfBtn_Buttom[indexClicked].setChecked(true);
				}
			}
		});
	}

	/** 重新设置点击位置 */
	protected void setRadioButtonView(int pos) {
		// Leaves exactly one bottom button checked and records pos as both current and old, so a
		// later click on a direct category is judged against it.
		for(int i=0;i<arrayOfBtn_Buttom.length;i++){
			arrayOfBtn_Buttom[i].setChecked(pos == i);
		}
		
		mCurrentBottom = pos;
		mOldCurrentBottom = pos;
	}

	/** 创建沪深ASG和子版块的Fragment */
	private FragmentTransaction transaction;

	private void initHsscFragment() {
		// Every helper replaces whatever child fills container_ranking_list, so only one list is
		// shown at a time.
		transaction = getChildFragmentManager().beginTransaction();
		Bundle bundle = new Bundle();
		// Table values are small, so the byte cast keeps them intact.
		bundle.putByte("listRange",
				(byte) rankingListRange[mRankingIndex][mPosition]);
		bundle.putString("titleName", rankingSubMenu[mRankingIndex][mPosition]);
		bundle.putByte("sortType", (byte) 0);
		bundle.putByte("sortIndex", (byte) 0);
		bundle.putByte("fromMain", (byte) 0);
		bundle.putByte("topType", (byte) mCurrentTop);
		FragmentRankingList rrl = new FragmentRankingList(bundle);
		transaction.replace(R.id.container_ranking_list, rrl);

		transaction.commit();
	}

	private void initGnqhFragment() {
		transaction = getChildFragmentManager().beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putByte("listRange",
				(byte) rankingListRange[mRankingIndex][mPosition]);
		bundle.putString("titleName", rankingSubMenu[mRankingIndex][mPosition]);
		bundle.putByte("sortType", (byte) 0);
		bundle.putByte("sortIndex", (byte) 0);
		bundle.putByte("fromMain", (byte) 0);
		bundle.putByte("topType", (byte) mCurrentTop);
		FragmentGZQHList rrl = new FragmentGZQHList(bundle);
		transaction.replace(R.id.container_ranking_list, rrl);

		transaction.commit();
	}
	
	/** 创建沪深指数的Fragment */
	private void initHszsFragment() {
		transaction = getChildFragmentManager().beginTransaction();
		Bundle bundle = new Bundle();
		// Fixed values match row POS_HSZS of the tables; there is no topType because this list
		// hides the top bar.
		bundle.putByte("listRange",(byte) 8);
		bundle.putString("titleName", "沪深指数");
		bundle.putByte("sortType", (byte) 0);
		bundle.putByte("sortIndex", (byte) 0);
		bundle.putByte("fromMain", (byte) 0);
		FragmentHuShIndex rrl = new FragmentHuShIndex(bundle);
		hideTopNavigation();
		transaction.replace(R.id.container_ranking_list, rrl);
		transaction.commit();
	}
	
	/** 创建沪股通的Fragment */
	private void initHgtFragment() {
		transaction = getChildFragmentManager().beginTransaction();
		Bundle bundle = new Bundle();
		// Fixed values match row POS_HGT, so no popup position is needed.
		bundle.putByte("listRange", (byte) 10);
		bundle.putString("titleName", "沪股通");
		bundle.putByte("sortType", (byte) 0);
		bundle.putByte("sortIndex", (byte) 0);
		bundle.putByte("fromMain", (byte) 0);
		bundle.putByte("topType", (byte) mCurrentTop);
		FragmentRankingList rrl = new FragmentRankingList(bundle);
		transaction.replace(R.id.container_ranking_list, rrl);
		transaction.commit();
		
	}
	
	private void initHsbkFragment() {
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		Bundle bundle = new Bundle();
		// Sector lists always use listRange 14; the table value goes in bkType instead, e.g. 行业板块
		// (position 1) gives bkType 2 and 地区板块 gives 1.
		bundle.putByte("listRange",
				(byte) 14);
		bundle.putString("titleName", rankingSubMenu[mRankingIndex][mPosition]);
		bundle.putByte("bkType",
				(byte) rankingListRange[mRankingIndex][mPosition]);
		bundle.putByte("sortType", (byte) 0);
		bundle.putByte("sortIndex", (byte) 0);
		bundle.putByte("fromMain", (byte) 0);
		bundle.putByte("topType", (byte) mCurrentTop);
		FragmentHuShBK rrl = new FragmentHuShBK(bundle);
		transaction.replace(R.id.container_ranking_list, rrl);
		transaction.commit();
	}

	/**
	 * Opens a sector detail for the given stock and tab, adding it over the current list and
	 * hiding the top tabs.
	 */
	public void initFragmentBKDetail(Stock stock, int topType) {
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putByte("listRange",
				(byte) 10);
		bundle.putString("titleName", "板块详情");
		bundle.putByte("sortType", (byte) 0);
		bundle.putByte("sortIndex", (byte) 0);
		bundle.putByte("fromMain", (byte) 0);
		bundle.putByte("topType", (byte) topType);
		bundle.putSerializable("stock", stock);
		// This uses add rather than replace, so the current list stays underneath. A detail
		// already shown (another tab of it) goes, so removeFragmentBKDetail leaves the list.
		if (detail != null) {
			transaction.remove(detail);
		}
		detail = new FragmentRankingBKDetail(bundle);
		transaction.add(R.id.container_ranking_list, detail);
		transaction.commit();
		hideTopNavigation();
	}
	
	/**
	 * Removes only the detail, so the list added earlier below it shows again; the detail field
	 * stays set.
	 */
	public void removeFragmentBKDetail() {
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		if(detail!=null){
			transaction.remove(detail);
		}
		transaction.commit();
	}
	
	public void hideTopNavigation() {
		// Hides the top tabs and their divider line.
		getView().findViewById(R.id.rankinglist_top_navigationbar).setVisibility(View.GONE);
		getView().findViewById(R.id.viewLine).setVisibility(View.GONE);
	}
	
	public void showTopNavigation4() {
		getView().findViewById(R.id.rankinglist_top_navigationbar).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.viewLine).setVisibility(View.VISIBLE);
		// Shows all four top tabs, 财务数据 included.
		getView().findViewById(R.id.btn_rankinglist_cwsj).setVisibility(View.VISIBLE);
	}
	
	public void showTopNavigation3() {
		getView().findViewById(R.id.rankinglist_top_navigationbar).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.viewLine).setVisibility(View.VISIBLE);
		// Shows the top bar but hides the 财务数据 tab, leaving three.
		getView().findViewById(R.id.btn_rankinglist_cwsj).setVisibility(View.GONE);
	}
}

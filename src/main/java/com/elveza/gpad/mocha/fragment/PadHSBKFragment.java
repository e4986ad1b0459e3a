/*
 * Shows a list chosen by two rows of radio buttons: a top row of three and a bottom row of four.
 * Both rows lead to initFragment, which replaces the content of container_ranking_list_bk with a
 * new FragmentHuShBK. Its Bundle carries the top index as topType, plus a title from
 * rankingSubMenu and a bkType from rankingListRange, both picked by mRankingIndex. The top row
 * reacts to check changes and unchecks its other buttons by hand; the bottom row reacts to clicks
 * and ignores a repeat of the current choice. initFragmentBKDetail and removeFragmentBKDetail put
 * or drop a FragmentRankingBKDetail for one Stock in bkDetailContainer.
 */
package com.elveza.gpad.mocha.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.elveza.android.analyse.LogEvent;
import com.elveza.android.berlin.Stock;
import com.elveza.android.ui.fragment.AbsFragment;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.fragment.FragmentHuShBK;
import com.elveza.gpad.ui.fragment.FragmentRankingBKDetail;

public class PadHSBKFragment extends AbsFragment {
    public static PadHSBKFragment mSelf = null;
    /** 上部分标题的按钮 */
    private LinearLayout NavigationbarView_Top;
    /** 下部分标题的按钮 */
    private LinearLayout NavigationbarView_Bottom;
    private RadioButton[] arrayOfBtn_Top;
    private RadioButton[] arrayOfBtn_Buttom;

    private final int[] arrayOfBtnID_Top = {R.id.btn_rankinglist_hq, R.id.btn_rankinglist_zcpm,
            R.id.btn_rankinglist_zjlx};
    private final int[] arrayOfBtnID_Bottom = {R.id.btn_rankinglist_qbbk, R.id.btn_rankinglist_hybk,
            R.id.btn_rankinglist_dqbk, R.id.btn_rankinglist_gnbk};

    /**
     * Index of the selected top button; it is sent as topType in every list Bundle.
     */
    private int mCurrentTop = 0;
    private int mCurrentBottom = 0;
    /**
     * Last loaded bottom index, so clicking the current choice again does not reload the list.
     */
    private int mOldCurrentBottom = 0;
    private int mOldCurrentTop = 0;

    private FragmentHuShBK rrl;
    private FragmentRankingBKDetail detail;

    /**
     * Index into both rankingSubMenu and rankingListRange; the bottom click listener sets it equal
     * to mCurrentBottom.
     */
    private int mRankingIndex = 0;
    private String[] rankingSubMenu = {"全部板块", "行业板块", "地区板块", "概念板块"};
    /**
     * bkType for each bottom position; the mapping is not the identity: position 1 sends 2 and
     * position 2 sends 1.
     */
    private int[] rankingListRange = {0, 2, 1, 3};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelf = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if no newer instance has replaced it.
        if (mSelf == this) {
            mSelf = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_rankinglist_hsbk, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initNavigationbar();
    }

    /**
     * 初始化selected
     */
    private void initNavigationbar() {
        // Searches the activity's whole view hierarchy rather than only this fragment's view.
        NavigationbarView_Bottom = (LinearLayout) mActivity.findViewById(R.id.rankinglist_bottom_navigationbar);
        NavigationbarView_Top = (LinearLayout) mActivity.findViewById(R.id.rankinglist_top_navigationbar);
        NavigationbarView_Bottom.setVisibility(View.VISIBLE);
        NavigationbarView_Top.setVisibility(View.VISIBLE);

        arrayOfBtn_Top = new RadioButton[arrayOfBtnID_Top.length];
        arrayOfBtn_Buttom = new RadioButton[arrayOfBtnID_Bottom.length];

        for (int i = 0; i < arrayOfBtnID_Top.length; i++) {
            arrayOfBtn_Top[i] = (RadioButton) NavigationbarView_Top.findViewById(arrayOfBtnID_Top[i]);
            arrayOfBtn_Top[i].setOnCheckedChangeListener(Top_OnCheckListener);
        }
        for (int i = 0; i < arrayOfBtnID_Bottom.length; i++) {
            arrayOfBtn_Buttom[i] = (RadioButton) NavigationbarView_Bottom.findViewById(arrayOfBtnID_Bottom[i]);
            arrayOfBtn_Buttom[i].setOnClickListener(Bottom_listener);
        }

        // 默认选择全部板块,默认选择行情
        arrayOfBtn_Buttom[0].toggle();
        // The bottom toggle just before runs no click listener. This top toggle changes the check
        // state and fires Top_OnCheckListener, which performs the first initFragment with both
        // indices at 0.
        arrayOfBtn_Top[0].toggle();
    }

    /**
     * 上部分切换标签监听
     */
    private CompoundButton.OnCheckedChangeListener Top_OnCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            for (int i = 0; i < arrayOfBtn_Top.length; i++) {
                if (buttonView != arrayOfBtn_Top[i]) {
                    // Works as a hand-made radio group: a checked button unchecks all others,
                    // while an unchecked one spares the button at mCurrentTop. Each
                    // setChecked(false) that changes a state re-enters this listener.
                    if (mCurrentTop != i || isChecked) {
                        arrayOfBtn_Top[i].setChecked(false);
                    }
                } else {
                    if (isChecked) {
                        mCurrentTop = i;

                        // Re-checks this button, since the nested callbacks above still see the
                        // old mCurrentTop and can uncheck it.
                        arrayOfBtn_Top[i].setChecked(true);

                        // Rebuilds the list with the new topType and the current bottom choice.
                        initFragment();
                        if (mCurrentTop == 0)
                            LogEvent.w(mActivity, "hsbk.tab.hangqing");
                        if (mCurrentTop == 1)
                            LogEvent.w(mActivity, "hsbk.tab.zengcang");
                        if (mCurrentTop == 2)
                            LogEvent.w(mActivity, "hsbk.tab.zijin");
                    }
                }
            }
        }
    };

    int indexClicked = 0;

    /**
     * 下部分切换板块监听
     */
    private View.OnClickListener Bottom_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < arrayOfBtn_Buttom.length; i++) {
                if (v == arrayOfBtn_Buttom[i]) {
                    indexClicked = i;
                    break;
                }
            }

            // Example: with position 0 loaded, a click on position 3 sets mRankingIndex to 3, so
            // the title is the fourth rankingSubMenu entry and bkType is 3; clicking position 3
            // again is ignored.
            if (mOldCurrentBottom != indexClicked) {
                mCurrentBottom = indexClicked;
                mOldCurrentBottom = mCurrentBottom;
                mRankingIndex = mCurrentBottom;
                initFragment();

                for (int i = 0; i < arrayOfBtn_Buttom.length; i++) {
                    arrayOfBtn_Buttom[i].setChecked(i == indexClicked);
                }
                if (indexClicked == 0)
                    LogEvent.w(mActivity, "hsbk.nav.all");
                if (indexClicked == 1)
                    LogEvent.w(mActivity, "hsbk.nav.hangye");
                if (indexClicked == 2)
                    LogEvent.w(mActivity, "hsbk.nav.diqu");
                if (indexClicked == 3)
                    LogEvent.w(mActivity, "hsbk.nav.gainian");
            }
        }
    };

    /**
     * The TOP_ values equal positions in arrayOfBtnID_Top, and the BOT_ values equal positions in
     * rankingSubMenu.
     */
    public final int TOP_HQ = 0;// 行情
    public final int TOP_ZCPM = 1;// 增仓排名
    public final int TOP_ZJLX = 2;// 资金流向

    public final int BOT_BKALL = 0;// 全部板块
    public final int BOT_BKHY = 1;// 行业板块
    public final int BOT_BKDQ = 2;// 地区板块
    public final int BOT_BKGN = 3;// 概念板块

    /**
     * Each call makes a fresh FragmentHuShBK and replace discards the previous one, so the list
     * reflects mCurrentTop and mRankingIndex as they are at the moment of the call.
     */
    private void initFragment() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putByte("listRange", (byte) 14);
        bundle.putString("titleName", rankingSubMenu[mRankingIndex]);
        bundle.putByte("bkType", (byte) rankingListRange[mRankingIndex]);
        bundle.putByte("sortType", (byte) 0);
        bundle.putByte("sortIndex", (byte) 0);
        bundle.putByte("fromMain", (byte) 0);
        bundle.putByte("topType", (byte) mCurrentTop);
        rrl = new FragmentHuShBK(bundle);
        transaction.replace(R.id.container_ranking_list_bk, rrl);
        transaction.commit();

    }

    /**
     * topType comes from the caller rather than from mCurrentTop. The detail goes into
     * bkDetailContainer, apart from the list container, and is kept in detail for
     * removeFragmentBKDetail.
     */
    public void initFragmentBKDetail(Stock stock, int topType) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putByte("listRange", (byte) 10);
        bundle.putString("titleName", "板块详情");
        bundle.putByte("sortType", (byte) 0);
        bundle.putByte("sortIndex", (byte) 0);
        bundle.putByte("fromMain", (byte) 0);
        bundle.putByte("topType", (byte) topType);
        bundle.putSerializable("stock", stock);
        detail = new FragmentRankingBKDetail(bundle);
        transaction.replace(R.id.bkDetailContainer, detail);
        transaction.commit();
    }

    public void removeFragmentBKDetail() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Without an earlier initFragmentBKDetail, the commit is empty.
        if (detail != null) {
            transaction.remove(detail);
        }
        transaction.commit();
    }

}

/*
 * Shows lists switched by a bottom row of three radio buttons, plus a detail pane.
 * onActivityCreated wires the buttons, hides the third one unless a stored switch is on, and then
 * builds the list for the current tab. Each click on a different tab stores its index and rebuilds
 * the list inside container_gzqh_list through the child fragment manager. Tabs 0 and 1 get a
 * FragmentGZQHList and tab 2 gets a FragmentQQList, each given a Bundle of list settings.
 * initFragmentGGQQDetail and removeFragmentGGQQDetail put or drop a detail fragment for one Stock
 * in ggqqDetailContainer.
 */
package com.elveza.gpad.mocha.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.elveza.android.analyse.LogEvent;
import com.elveza.android.berlin.Stock;
import com.elveza.android.ui.fragment.AbsFragment;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.fragment.FragmentGGQQDetail;
import com.elveza.gpad.ui.fragment.FragmentGZQHList;
import com.elveza.gpad.ui.fragment.FragmentQQList;

import java.util.Date;

public class PadGZQHListFragment extends AbsFragment {
    /**
     * Set in onCreate to the latest instance. Cleared in onDestroy if it still points here.
     */
    public static PadGZQHListFragment mSelf = null;
    private Button button;

    private LinearLayout NavigationbarView_Bottom;
    private RadioButton[] arrayOfBtn_Buttom;

    private final int[] arrayOfBtnID_Top = {R.id.btn_ggqqlist_hq};
    private final int[] arrayOfBtnID_Bottom = {R.id.btn_rankinglist_guzhiqh, R.id.btn_rankinglist_guozhaiqh,
            R.id.btn_rankinglist_qiquan};

    /**
     * Selected tab index; the click listener only ever sets 0, 1 or 2, and initFragment reads it
     * to pick the list settings.
     */
    private int mCurrentBottom = 0;
    /**
     * Last tab that was loaded; a click on that same tab compares equal and is ignored, so the
     * list is not rebuilt.
     */
    private int mOldCurrentBottom = 0;

    private FragmentGZQHList rrl;
    private FragmentQQList rrl2;
    private FragmentGGQQDetail detail;
    private FragmentTransaction transaction;

    /**
     * Set by initFragment: true builds FragmentQQList (tab 2) and false builds FragmentGZQHList
     * (tabs 0 and 1). For any other mCurrentBottom it keeps its previous value.
     */
    private boolean MyTAG = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelf = this;
    }

    @Override
    public void onDestroy() {
        // A newer instance's onCreate can run before this onDestroy, and this check keeps that
        // newer reference in place.
        if (mSelf == this) {
            mSelf = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_gzqhlist, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initNavigationbar();
        // Must follow initNavigationbar; with mCurrentBottom still 0, it loads the first tab's
        // list.
        initFragment();
    }

    private void initFragment() {
        transaction = getChildFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // Only the first two tabs log an analytics event here.
        if (mCurrentBottom == 0) {
            LogEvent.w(mActivity, "qihuo_nav_guzhi");
            bundle.putByte("listRange", (byte) 13);
            bundle.putString("titleName", "股指期货");
            MyTAG = false;
        } else if (mCurrentBottom == 1) {
            LogEvent.w(mActivity, "qihuo_nav_guozhai");
            bundle.putByte("listRange", (byte) 24);
            bundle.putString("titleName", "国债期货");
            MyTAG = false;
        } else if (mCurrentBottom == 2) {
            bundle.putByte("listRange", (byte) 31);
            bundle.putString("titleName", "期权一正股");
            MyTAG = true;
        }
        // These three values are the same for all tabs: sorting and origin flags start at zero.
        bundle.putByte("sortType", (byte) 0);
        bundle.putByte("sortIndex", (byte) 0);
        bundle.putByte("fromMain", (byte) 0);
        if (MyTAG) {
            rrl2 = new FragmentQQList(bundle);
            // replace drops whichever list fragment the container held before, so one list is
            // attached at a time.
            transaction.replace(R.id.container_gzqh_list, rrl2);
            transaction.commit();
        } else {
            rrl = new FragmentGZQHList(bundle);
            transaction.replace(R.id.container_gzqh_list, rrl);
            transaction.commit();
        }
    }

    /**
     * 初始化selected
     */
    private void initNavigationbar() {
        button = (Button) getView().findViewById(R.id.btnTopBack);
        NavigationbarView_Bottom = (LinearLayout) getView().findViewById(R.id.rankinglist_bottom_navigationbar);
        NavigationbarView_Bottom.setVisibility(View.VISIBLE);
        arrayOfBtn_Buttom = new RadioButton[arrayOfBtnID_Bottom.length];

        for (int i = 0; i < arrayOfBtnID_Bottom.length; i++) {
            arrayOfBtn_Buttom[i] = (RadioButton) NavigationbarView_Bottom.findViewById(arrayOfBtnID_Bottom[i]);
            arrayOfBtn_Buttom[i].setOnClickListener(Bottom_listener);
        }
        // Needs the button array filled above, since it reads index 2.
        isQiquanShow();
        // RadioButton.toggle only checks a button that is unchecked, and it runs no click
        // listener, so this only marks tab 0 as checked; the list itself comes from initFragment.
        arrayOfBtn_Buttom[0].toggle();
    }

    /**
     * Kept between clicks; if the clicked view is not in the array, it keeps the previous index.
     */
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

            // Example: with tab 1 loaded, a click on tab 2 sets mCurrentBottom to 2 and builds a
            // FragmentQQList; clicking tab 2 again does nothing.
            if (mOldCurrentBottom != indexClicked) {
                mCurrentBottom = indexClicked;
                mOldCurrentBottom = mCurrentBottom;
                initFragment();

                // Check states are set by hand so that only the clicked button ends up checked.
                for (int i = 0; i < arrayOfBtn_Buttom.length; i++) {
                    arrayOfBtn_Buttom[i].setChecked(i == indexClicked);
                }
            }
        }
    };

    /**
     * Replaces any detail in ggqqDetailContainer with a new FragmentGGQQDetail for the given
     * stock, and keeps it in detail so removeFragmentGGQQDetail can drop it.
     */
    public void initFragmentGGQQDetail(Stock stock) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putByte("listRange", (byte) 32);
        bundle.putString("titleName", "名称代码");
        bundle.putByte("sortType", (byte) 0);
        bundle.putByte("sortIndex", (byte) 0);
        bundle.putByte("fromMain", (byte) 0);
        bundle.putSerializable("stock", stock);
        detail = new FragmentGGQQDetail(bundle);
        transaction.replace(R.id.ggqqDetailContainer, detail);
        transaction.commit();
    }

    public void removeFragmentGGQQDetail() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // With no detail created yet, the transaction is committed empty.
        if (detail != null) {
            transaction.remove(detail);
        }
        transaction.commit();
    }

    private void isQiquanShow() {
        SharedPreferences sp_ = mActivity.getSharedPreferences("eastmoney", Context.MODE_PRIVATE);
        // A missing switch key yields a value that is not "on", which hides the third tab below.
        String QiQuanSwitch = sp_.getString("switch", "");
        long QiQuanBeginTime = sp_.getLong("beginTime", 0);
        long QiQuanExpiredTime = sp_.getLong("expiredTime", 0);

        Log.d(">>>>", QiQuanBeginTime + ">>>>" + new Date(QiQuanBeginTime).toLocaleString());
        Log.d(">>>>", QiQuanExpiredTime + ">>>>" + new Date(QiQuanExpiredTime).toLocaleString());
        Log.d(">>>>", QiQuanSwitch);

        // Only the exact value "on" keeps the third tab visible; the two stored times are read
        // only for the log lines above.
        if (QiQuanSwitch.equals("on"))
        {
            System.currentTimeMillis();
        }
        else{
            // INVISIBLE keeps the button's space in the row, unlike GONE.
            arrayOfBtn_Buttom[2].setVisibility(View.INVISIBLE);
        }
    }
}

/*
 * Builds the news screen as a sliding tab view with three fixed tabs, followed by extra columns
 * that are kept as one '&'-joined string in private SharedPreferences. initTabFragment runs once
 * from onCreateView when an activity is present. On the first run, a user with an empty id whose
 * stored columns parse to exactly one entry gets two default columns, and the first-run flag is
 * cleared. The header buttons push the column editor or the collection screen into the parent
 * activity's container on the back stack. Selecting pages 0 to 3 broadcasts the page index, and
 * onResume jumps to a tab requested through a static index on NewsInfoFragment.
 */
package com.elveza.gpad.news.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.android.view.sliding.AbSlidingTabView;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.mocha.fragment.NewsInfoFragment;
import com.elveza.gpad.ui.EqualListView;
import com.elveza.gpad.ui.base.AbstractBaseActivity;
import com.cynono.android.util.StrUtils;
import com.elveza.android.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯页：要闻、滚动、自选及自定义栏目的标签页
 * 
 */
public class NewsInfoFragmentNew extends HttpListenerFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, EqualListView.OnItemClickListener, View.OnTouchListener {
    private View view;// 父view
    private AbSlidingTabView mAbSlidingTabView;
    private String downLoadPath;
    public static final String ACTIION_PAGE_ChANGE = "com.action.news.pagechange";
    public static final String TAG_INDEX = "index";
    /**
     * Static, so it is shared by every instance; only loadAll assigns it, holding the column names
     * it parsed.
     */
    public static String[] mStrTabs = null;
    public final int REQUEST_CODE_EDIT_COLUMN = 100;
    public static boolean IS_COLUMN_EDIT_CHANGED = false;
    public boolean IS_FIRST_IN = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ui_newsinfo_layout_troy_new, null);

        // initTabFragment reads preferences through getActivity(), so without an activity the tabs
        // are not built and mAbSlidingTabView stays null.
        if (getActivity() != null) {
            initTabFragment();
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    public void onResume() {
        super.onResume();
        // 首页资讯面板的"更多"经NewsInfoFragment.mStateIndex指定要打开的标签(0 要闻, 1 滚动), 用后复位
        if (mAbSlidingTabView != null && NewsInfoFragment.mStateIndex >= 0) {
            mAbSlidingTabView.getViewPager().setCurrentItem(NewsInfoFragment.mStateIndex);
            NewsInfoFragment.mStateIndex = -1;
        }
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(EqualListView viewGroup, View view, int position_id) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onClick(View v) {
    }

    public void httpCompleted(ResponseInterface resp) {

    }

    /**
     * Adds the fixed tabs, then the stored extra columns, then wires the header buttons and the
     * page listener. It must run after view is inflated because every widget is looked up from it.
     */
    private void initTabFragment() {
        mAbSlidingTabView = (AbSlidingTabView) view.findViewById(R.id.mAbSlidingTabView);
        mAbSlidingTabView.initAbSlidingTabView(getChildFragmentManager());
        // Two pages on each side of the current one stay alive, so moving among the three fixed
        // tabs does not recreate their fragments.
        mAbSlidingTabView.getViewPager().setOffscreenPageLimit(2);
        // The first argument is the tab index: 0 to 2 for the fixed tabs, and extra columns start
        // at 3 through i + 3 below.
        Fragment page1 = MyBaseFragment.newTabFragment(0, "要闻", "101");
        Fragment page2 = MyBaseFragment.newTabFragment(1, "滚动", "100");
        Fragment page3 = MyBaseFragment.newTabFragment(2, "自选", "1");

        List<Fragment> mFragments = new ArrayList<Fragment>();
        mFragments.add(page1);
        mFragments.add(page2);
        mFragments.add(page3);

        List<String> tabTexts = new ArrayList<String>();
        tabTexts.add("要闻");
        tabTexts.add("滚动");
        tabTexts.add("自选");

        mAbSlidingTabView.setTabTextColor(Color.BLACK);
        mAbSlidingTabView.setTabSelectColor(Color.rgb(30, 168, 131));
        mAbSlidingTabView.setTabTextColor(0xff262626);
        mAbSlidingTabView.setTabSelectColor(0xff0078ec);
        mAbSlidingTabView.setTabLayoutBackgroundColor(0xffededed);
        mAbSlidingTabView.setTabLayoutBackgroundResource(R.color.absliding_background);

        mAbSlidingTabView.addItemViews(tabTexts, mFragments);

        String[] extra_cols = NewsInfoEditColumnFragment.parseColumns(loadExtraColumns());
        // Seeding runs only while the stored flag is still true and both conditions hold. Once it
        // runs it saves "基金&商品&" and sets the flag to false, so it never runs again. Otherwise the
        // flag stays true and the check repeats on later launches.
        if (isFirstIn()) {
            if (PadApplication.mUid.equals("") && extra_cols.length == 1) {
                extra_cols = new String[2];
                extra_cols[0] = "基金";
                extra_cols[1] = "商品";
                saveExtraColumns(extra_cols);
                saveIsFirstIn(false);
            }
        }

        if (extra_cols != null) {
            for (int i = 0; i < extra_cols.length; i++) {
                // Blank entries are skipped, but the index still comes from the array position.
                // For ["基金", "", "商品"] the tabs get indexes 3 and 5.
                if (StrUtils.isNotEmpty(extra_cols[i])) {
                    mAbSlidingTabView.addItemView(extra_cols[i], MyBaseFragment.newTabFragment(i + 3, extra_cols[i],
                            NewsInfoEditColumnFragment.getColumnFormName(extra_cols[i])));
                }
            }
        }

        mAbSlidingTabView.setTabPadding(40, 8, 40, 8);

        mAbSlidingTabView.getBtnMore().setPadding(0, 0, 20, 0);
        // The column editor is added over R.id.add_items in the parent activity rather than
        // replacing it, and it goes on the back stack so Back removes it.
        mAbSlidingTabView.getBtnMore().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NewsInfoEditColumnFragment mFragment = new NewsInfoEditColumnFragment();
                FragmentActivity activity = AbstractBaseActivity.getParentActivity();
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_in, R.anim.back_left_in,
                        R.anim.back_right_out);
                transaction.add(R.id.add_items, mFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        mAbSlidingTabView.getBtnCollect().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The static flag is set before the collection fragment is created, so that
                // fragment sees the value 1.
                NewsInfoCollectFragment.FLAG = 1;
                NewsInfoCollectFragment mFragment = new NewsInfoCollectFragment();
                FragmentActivity activity = AbstractBaseActivity.getParentActivity();
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_in, R.anim.back_left_in,
                        R.anim.back_right_out);
                transaction.add(R.id.add_items, mFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        mAbSlidingTabView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only positions 0 to 3, the three fixed tabs and the first extra column, send the
                // page-change broadcast with the index under TAG_INDEX.
                if (position < 4) {
                    Intent intent = new Intent(ACTIION_PAGE_ChANGE);
                    intent.putExtra(TAG_INDEX, position);
                    NewsInfoFragmentNew.this.getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Re-reads the stored columns into mStrTabs and appends one tab per non-empty name to the tabs
     * already present, using wider horizontal padding (50) than initTabFragment (40).
     */
    public void loadAll() {
        String[] extra_cols = NewsInfoEditColumnFragment.parseColumns(loadExtraColumns());
        mStrTabs = extra_cols;

        if (extra_cols != null) {
            for (int i = 0; i < extra_cols.length; i++) {
                if (StrUtils.isNotEmpty(extra_cols[i])) {
                    mAbSlidingTabView.addItemView(extra_cols[i], MyBaseFragment.newTabFragment(i + 3, extra_cols[i],
                            NewsInfoEditColumnFragment.getColumnFormName(extra_cols[i])));
                }
            }
        }
        mAbSlidingTabView.setTabPadding(50, 8, 50, 8);
    }

    /**
     * Returns the raw stored string unparsed, or "" when nothing has been saved yet.
     */
    public String loadExtraColumns() {
        String ret = "";
        SharedPreferences sp = AbstractBaseActivity.getParentActivity().getSharedPreferences("base64",
                Context.MODE_PRIVATE);

        String productBase64 = sp.getString("EXTRA_COLUMNS", "");
        ret = productBase64;
        Logger.d("HHP", "载入成功:" + ret);

        return ret;
    }

    /**
     * Writes with commit(), which saves synchronously, so a following loadExtraColumns reads the
     * new value.
     */
    private void saveExtraColumns(String[] cols) {
        SharedPreferences myPreferences = getActivity().getSharedPreferences("base64", Context.MODE_PRIVATE);
        String save = this.getSaveStr(cols);
        String productBase64 = save;
        SharedPreferences.Editor editor = myPreferences.edit();
        editor.putString("EXTRA_COLUMNS", productBase64);
        editor.commit();
    }

    /**
     * Adds '&' after every element, including the last: {"基金", "商品"} becomes "基金&商品&". A null
     * array gives "".
     */
    public String getSaveStr(String[] strCols) {
        String save = "";
        if (strCols != null) {
            int i = 0;
            for (i = 0; i < strCols.length; i++) {
                save += strCols[i] + "&";
            }
        }
        return save;
    }

    private void saveIsFirstIn(boolean isFirstIn) {
        SharedPreferences preferences = getActivity().getSharedPreferences("base64", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IS_FIRST_IN", isFirstIn);
        editor.commit();
    }

    /**
     * An absent key counts as true, so a fresh install is treated as a first run.
     */
    private boolean isFirstIn() {
        SharedPreferences preferences = getActivity().getSharedPreferences("base64", Context.MODE_PRIVATE);
        boolean isFirst = preferences.getBoolean("IS_FIRST_IN", true);
        return isFirst;
    }

    /**
     * Returning true consumes every touch that reaches the root view, so it is not passed on to
     * views behind this screen.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnTouchListener(this);
    }
}

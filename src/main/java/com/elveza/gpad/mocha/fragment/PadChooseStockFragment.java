/*
 * Shows a row of radio buttons inside a horizontal scroll bar and, when one becomes checked, swaps
 * matching content into fragContent through the child fragment manager. onCreateView inflates the
 * layout. onActivityCreated then looks up the buttons, registers this fragment as their listener
 * and selects the first button by calling the listener directly. The listener unchecks the other
 * buttons by hand, stores the chosen index in mCurrent and asks getFragment for new content. The
 * last button gets a web page fragment and every other button gets a stock list fragment told its
 * index.
 */
package com.elveza.gpad.mocha.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;

import com.elveza.android.ui.fragment.AbsFragment;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.quote.fragment.WebViewFragment;
import com.elveza.gpad.ui.fragment.FragmentChooseStockList;
import com.elveza.android.util.log.Logger;

public class PadChooseStockFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    private HorizontalScrollView NavigationbarView;

    /**
     * The order here fixes the index passed to getFragment: position i becomes list "type" i, and
     * the last of these 11 entries opens the web page instead.
     */
    private final int[] arrayOfBtnID = {R.id.choosestock_dfjg,
            R.id.choosestock_ssqsgg, R.id.choosestock_zljlr, R.id.choosestock_ggzc, R.id.choosestock_dgdzc,
            R.id.choosestock_jgzc, R.id.choosestock_yzyq, R.id.choosestock_gccdgz, R.id.choosestock_jgtj,
                                            R.id.choosestock_rdzj, R.id.choosestock_qgqp};

    private RadioButton[] arrayOfBtn;

    private FragmentManager mFragmentManager;

    /**
     * Index of the selected button; while some button is only being unchecked, the listener leaves
     * the button at this index alone.
     */
    private int mCurrent = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui_choosestock_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A child manager, so the swapped content lives inside this fragment's own view.
        mFragmentManager = getChildFragmentManager();
        initView();
        // No click has happened yet, so the listener is called directly to check the first button
        // and load its content.
        onCheckedChanged(arrayOfBtn[0], true);
    }

    private void initView() {
        NavigationbarView = (HorizontalScrollView) getView().findViewById(R.id.navigationbar);
        arrayOfBtn = new RadioButton[arrayOfBtnID.length];
        for (int i = 0; i < arrayOfBtn.length; i++) {
            arrayOfBtn[i] = (RadioButton) NavigationbarView.findViewById(arrayOfBtnID[i]);
            arrayOfBtn[i].setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        for (int i = 0; i < arrayOfBtn.length; i++) {
            if (buttonView != arrayOfBtn[i]) {
                // A checked button unchecks every other one; an unchecked one (isChecked false)
                // spares the button at mCurrent. Each setChecked(false) that changes a state
                // re-enters this listener for that button.
                if (mCurrent != i || isChecked) {
                    arrayOfBtn[i].setChecked(false);
                }
            } else {
                if (isChecked) {
                    mCurrent = i;
                    // Re-checks the clicked button: the nested callbacks from the unchecking above
                    // run while mCurrent still holds the old index, so they uncheck this button
                    // too.
                    arrayOfBtn[i].setChecked(true);
                    Fragment newsFarment = getFragment(mCurrent);
                    mFragmentManager.beginTransaction().replace(R.id.fragContent, newsFarment).commit();
                }
            }
        }
    }

    /**
     * Uses the index as a tag in the activity's manager: when isShow is false it hides the tagged
     * fragment; otherwise it shows that fragment, or creates one with getFragment and adds it
     * under that tag.
     */
    private void changeFragment(int i, boolean isShow) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment;
        if (!isShow) {
            Fragment lastFragment = fm.findFragmentByTag("" + i);
            Logger.i("fragment", "---lastFragment" + lastFragment);
            if (lastFragment != null) {
                ft.hide(lastFragment);
            }
        } else {
            fragment = fm.findFragmentByTag("" + i);
            Logger.i("fragment", "---" + fragment);
            if (fragment == null) {
                fragment = getFragment(i);
                ft.replace(R.id.fragContent, fragment, "" + i);
            } else {
                ft.show(fragment);
            }
        }
        ft.commit();
    }

    private Fragment getFragment(int i) {
        AbsFragment fragment;
        // Example with 11 buttons: i = 10 yields the web page fragment, while i = 3 yields a list
        // fragment with "type" 3.
        if (i == arrayOfBtnID.length - 1) {
            WebViewFragment webViewFragment = new WebViewFragment();
            Bundle bundle = new Bundle();
            String url = "http://stockdata.example/soft/stockcomment/default.html";
            bundle.putString("url", url);
            webViewFragment.setArguments(bundle);
            fragment = webViewFragment;
        } else
        {
            Bundle bundle = new Bundle();
            bundle.putInt("type", i);
            FragmentChooseStockList list = new FragmentChooseStockList();
            fragment = list;
            list.setArguments(bundle);
        }
        return fragment;
    }
}

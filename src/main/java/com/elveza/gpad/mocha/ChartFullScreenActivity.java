/*
 * Shows a stock chart full screen. The Stock passed under the "stock" extra decides whether the
 * screen opens at all. The chart fragment goes into the frame layout and gets the whole set of
 * intent extras as its arguments.
 */
package com.elveza.gpad.mocha;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elveza.android.berlin.Stock;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.gpad.ui.base.HttpListenerActivity;
import com.elveza.gpad.ui.fragment.FragmentChartFullScreen;

/**
 * 图表全屏显示Activity
 * 
 * 
 */
public class ChartFullScreenActivity extends HttpListenerActivity {

    private FragmentChartFullScreen fragment;
    private Stock mStock = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ui_framelayout);

        Intent intent = getIntent();
        mStock = (Stock) intent.getSerializableExtra("stock");

        if (null != mStock) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            fragment = new FragmentChartFullScreen();

            fragment.setArguments(intent.getExtras());
            ft.replace(R.id.frame_content, fragment, "chart_full");
            ft.commit();
        } else {
            // Without a Stock there is nothing to chart, so the activity closes at once.
            finish();
        }

    }

    /**
     * Left empty: this activity does no handling of HTTP results.
     */
    @Override
    public void httpCompleted(ResponseInterface resp) {
    }

}

/*
 * Hosts one fragment container whose content onCreate picks from the int extra under "yujing". A
 * value of 1 shows warning settings for the stock in the name and num extras, 2 shows the major
 * message list and then a message page for the url extra, 3 shows an article for the id extra, and
 * any other value shows the message list. When asked for a back button, the show methods push the
 * replacement on the back stack and reveal the title bar's left button, whose click pops it.
 * onBackPressed routes through that button, so back undoes pushed pages before leaving the
 * activity.
 */
package com.elveza.gpad.messagecenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.network.http.ResponseInterface;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.base.HttpListenerActivity;
import com.cynono.android.guba4pad.fragment.FragPostArticleSimple;

@SuppressLint("NewApi")
public class MessageCenterActivity extends HttpListenerActivity {

    public static final String STOCK_NAME = "name";
    public static final String STOCK_NUM = "num";
    public static final String SET_YUJING_NAME = "yujing";
    public static final int YUJING_VALUE = 1;
    public static final int MAJORSHOWMESSAGE_CONTENT = 2;
    public static final String MAJORSHOWMESSAGE_URL = "url";
    public static final int MAJORSHOWMESSAGE_GUBAARTICAL = 3;
    public static final String GUBA_ARTICLE_ID = "id";

    /**
     * Class name passed to Fragment.instantiate for the message list page.
     */
    private String MajorMessage = MajorMessageFragment.class.getCanonicalName();

    /**
     * Shared by every show method; each one starts a fresh transaction in it before committing.
     */
    private FragmentTransaction transaction;
    private FragmentManager mFragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_messagecenter_activity_layout);
        initTitleView();
        mFragmentManager = getSupportFragmentManager();

        Intent intent = getIntent();

        int style = intent.getIntExtra(SET_YUJING_NAME, 0);
        Log.e("msgcenter", "style：" + style);
        if (style == YUJING_VALUE) {
            String name = intent.getStringExtra(STOCK_NAME);
            String stocknum = intent.getStringExtra(STOCK_NUM);
            // If either extra is missing nothing is added, and the container stays empty.
            if (name != null && stocknum != null) {
                changgetoYuJing(name, stocknum, false);
            }
        } else if (style == MAJORSHOWMESSAGE_CONTENT) {
            transaction = mFragmentManager.beginTransaction();
            Fragment fragment = Fragment.instantiate(getApplicationContext(), MajorMessage);
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            transaction.replace(R.id.fl_push_container, fragment);
            transaction.commit();
            String url = intent.getStringExtra(MAJORSHOWMESSAGE_URL);
            // The list commit is not on the back stack but this one is. Commits run in order, so
            // back from the message page returns to the list instead of closing.
            showMessageContent("", "", url, true);
        } else if (style == MAJORSHOWMESSAGE_GUBAARTICAL) {
            String guba_id = intent.getStringExtra(GUBA_ARTICLE_ID);
            // Passing false means no back button and no back-stack entry, so back closes the
            // activity.
            showGubaArtical(false,guba_id);
        } else {
            transaction = mFragmentManager.beginTransaction();
            Fragment fragment = Fragment.instantiate(getApplicationContext(), MajorMessage);
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            transaction.replace(R.id.fl_push_container, fragment);
            transaction.commit();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        Button leftBtn = (Button) findViewById(R.id.setting_left_btn);
        // The left button is made visible only together with a back-stack push, so clicking it
        // pops one page and hides it again. Otherwise the default back handling finishes the
        // activity.
        if (leftBtn.getVisibility() == View.VISIBLE && mFragmentManager.getBackStackEntryCount() > 0) {
            leftBtn.performClick();
        } else {
            super.onBackPressed();
        }
    }

    private void initTitleView() {
        RelativeLayout mCompTitle = (RelativeLayout) findViewById(R.id.setting_title_comp);
        Button leftBtn = (Button) findViewById(R.id.setting_left_btn);
        // Starts hidden; the show methods reveal it only when they push a page.
        leftBtn.setVisibility(View.GONE);
        TextView txtviewTitle = (TextView) findViewById(R.id.setting_title);
        txtviewTitle.setText("消息中心");
        txtviewTitle.setTextColor(Color.WHITE);

        TextPaint tp = txtviewTitle.getPaint();
        tp.setFakeBoldText(true);

        ImageButton rightBtn = (ImageButton) findViewById(R.id.setting_right_btn);
        // The right button closes the whole activity whatever the back stack holds.
        rightBtn.setOnClickListener(new OnClickListener() {

            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
               MessageCenterActivity.this.finish();
            }
        });
    }

    /**
     * Sets the warning-settings title. With leftbtn_enable, the fragment gets isclosed true, the
     * change is pushed, and the back click restores the message-center title, which the other show
     * methods' clicks do not do.
     */
    public void changgetoYuJing(String name, String stocknum, boolean leftbtn_enable) {
        TextView tvTitle = (TextView) findViewById(R.id.setting_title);
        tvTitle.setText("设置提醒");
        if (leftbtn_enable) {
            Button leftBtn = (Button) findViewById(R.id.setting_left_btn);
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText("返回");
            TextPaint tp = leftBtn.getPaint();
            tp.setFakeBoldText(true);
            leftBtn.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // popBackStack is asynchronous, so the title and button change here before the
                    // earlier page is restored.
                    mFragmentManager.popBackStack();
                    Button leftBtn2 = (Button) findViewById(R.id.setting_left_btn);
                    leftBtn2.setVisibility(View.GONE);
                    TextView tvTitle2 = (TextView) findViewById(R.id.setting_title);
                    tvTitle2.setText("消息中心");
                }
            });
        }

        transaction = mFragmentManager.beginTransaction();
        Fragment fragment = Fragment.instantiate(getApplicationContext(), WarningSettingFragment.class.getCanonicalName());
        Bundle bundle = new Bundle();
        bundle.putString("stockName", name);
        bundle.putString("stockNum", stocknum);
        bundle.putBoolean("isclosed", leftbtn_enable);
        fragment.setArguments(bundle);

        transaction.replace(R.id.fl_push_container, fragment);
        if(leftbtn_enable){
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Responses delivered to the activity are not acted on here.
     */
    @Override
    public void httpCompleted(ResponseInterface response) {

    }

    public void showMessageContent(String channel, String title, String url, boolean leftbtn_enable) {
        if (leftbtn_enable) {
            Button leftBtn = (Button) findViewById(R.id.setting_left_btn);
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText("返回");
            TextPaint tp = leftBtn.getPaint();
            tp.setFakeBoldText(true);
            leftBtn.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    mFragmentManager.popBackStack();
                    Button leftBtn2 = (Button) findViewById(R.id.setting_left_btn);
                    leftBtn2.setVisibility(View.GONE);
                }
            });
        }
        // Returns the same support fragment manager already stored in onCreate.
        mFragmentManager = getSupportFragmentManager();
        transaction = mFragmentManager.beginTransaction();
        Fragment fragment = Fragment.instantiate(getApplicationContext(), MessageContentFragment.class.getCanonicalName());
        Bundle bundle = new Bundle();
        bundle.putString("channel", channel);
        bundle.putString("url", url);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        transaction.replace(R.id.fl_push_container, fragment);
        if(leftbtn_enable){
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
    public void showGubaArtical(boolean leftbtn_enable,String mMainPostId) {
        if (leftbtn_enable) {
            Button leftBtn = (Button) findViewById(R.id.setting_left_btn);
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText("返回");
            TextPaint tp = leftBtn.getPaint();
            tp.setFakeBoldText(true);
            leftBtn.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    mFragmentManager.popBackStack();
                    Button leftBtn2 = (Button) findViewById(R.id.setting_left_btn);
                    leftBtn2.setVisibility(View.GONE);
                }
            });
        }
        Log.e("msgcenter", String.valueOf(mMainPostId));
        mFragmentManager = getSupportFragmentManager();
        transaction = mFragmentManager.beginTransaction();
        Fragment fragment = Fragment.instantiate(getApplicationContext(), FragPostArticleSimple.class.getCanonicalName());
        Bundle bundle = new Bundle();
        bundle.putString("mainpostid", mMainPostId);
        fragment.setArguments(bundle);
        transaction.replace(R.id.fl_push_container, fragment);
        if(leftbtn_enable){
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Pops one page without hiding the left button or restoring the title, unlike the back-click
     * handlers.
     */
    public void popback() {
        mFragmentManager.popBackStack();
    }
}

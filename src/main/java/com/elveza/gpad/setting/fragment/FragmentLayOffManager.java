/*
 * Handles logging out of the account from a settings screen hosted by SettingActivity.
 * onActivityCreated sets up the shared title bar, then wires the submit button. Pressing submit
 * reports the device's notification status with a fire-and-forget request. It then stops or
 * restarts the push notification service according to two saved preferences, exits the account,
 * clears the custom fragment stack and navigates back.
 */
package com.elveza.gpad.setting.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.network.req.ReqMsgNotReadCnt;
import com.elveza.android.pm.NotificationService;
import com.elveza.android.pm.ServiceManager;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.setting.SettingActivity;

public class FragmentLayOffManager extends HttpListenerFragment {
    
    public static final String  ACTION_LAY_OFF = "com.action.lay.off";
    
    private Button btn_ok;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui_setting_layoff_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // The title bar comes first and initView second; initView relies on getView(), which is
        // non-null only because onCreateView has already returned the inflated layout.
        initTitleView();
        initView();
    }

    private void initTitleView() {
        // The cast assumes the host is SettingActivity, since its title bar is reused; any other
        // host throws ClassCastException here.
        final SettingActivity activity = (SettingActivity) getActivity();

        RelativeLayout layout_title = activity.getTitlebar();
        Button leftBtn = (Button) layout_title.findViewById(R.id.setting_left_btn);
        leftBtn.setVisibility(View.GONE);

        TextView title = (TextView) layout_title.findViewById(R.id.setting_title);
        title.setText(R.string.setting_cannacel_account);
        title.setTextColor(Color.WHITE);
        TextPaint paint = title.getPaint();
        paint.setFakeBoldText(true);// 设置字体加粗

        ImageButton rightBtn = (ImageButton) layout_title.findViewById(R.id.setting_right_btn);
        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This closes the whole settings activity, not just this fragment.
                activity.finish();
            }
        });
    }

    private void initView() {
        btn_ok = (Button) getView().findViewById(R.id.layoff_submit);
        btn_ok.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                try {
                    // The device id is expected to hold two parts joined by "__". With no
                    // separator, temp[1] throws, the empty catch swallows it, and only the status
                    // request is skipped while logout still proceeds.
                    String[] temp = NotificationService.getDeviceId(getActivity()).split("__");
                    // 本界面随即关闭 (onPause 会清掉挂在它上面的请求), 所以请求不挂在它的监听上
                    EmNetManager.getInstance().addRequest(ReqMsgNotReadCnt.setNotificationStatus(temp[0], "" , temp[1]), false, null);
                } catch (Exception e) {
                }
                ServiceManager sm = new ServiceManager(getActivity());
                sm.setNotificationIcon(R.drawable.notification);
                SharedPreferences settings = getActivity().getSharedPreferences("eastmoney",Context.MODE_PRIVATE);
                // Both flags default to true when never saved. So the service is stopped only if
                // both were explicitly stored as false; for example, warn=false with all unset
                // still restarts it.
                boolean warn = settings.getBoolean("notification_warning_status", true);
                boolean all = settings.getBoolean("notification_all_status", true);
                if(warn == false && all == false){
                    sm.stopService();
                }else{
                    sm.reStartService();
                }
                
                // The account is exited before the fragment stack is cleared and back is pressed,
                // so any screen shown next already sees the logged-out state.
                PadApplication.getMyApp().exitAccount();
                CustomFragmentManger.clearFragmentStack();
                getActivity().onBackPressed();
            }
        });

    }

    @Override
    public void httpCompleted(ResponseInterface result) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    private void sendBroadCast(){
        // mActivity is inherited and may still be unset, so the current activity is fetched as a
        // fallback before sending the ACTION_LAY_OFF broadcast.
        if (mActivity == null) {
            mActivity = getActivity();
            Log.e("TAG","获得activity");
        }
        Intent intent = new Intent(ACTION_LAY_OFF);
        mActivity.sendBroadcast(intent);
    }


}

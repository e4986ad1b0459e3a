/*
 * Collects user feedback through four checkboxes, optional phone and email fields, and a free-text
 * box that appears only when the fourth box is checked. The submit click validates whichever
 * contact fields are filled, then check() requires at least one checkbox. send() then builds a
 * SOAP envelope and posts it on a worker thread. Every outcome text, whether from validation or
 * from the network, goes through checkErrorHandler, which re-enables the button and shows a dialog
 * on the main thread. mEmail and mPhone are captured on click and read later by send().
 */
package com.elveza.gpad.setting.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elveza.android.network.http.Connector;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.setting.SettingActivity;

import java.net.HttpURLConnection;
import java.net.URL;

public class FragmentOpinionManager extends HttpListenerFragment {
    private EditText opinion_et_phone;
    
    private EditText opinion_et_email;
    
    private CheckBox[] opinions;
    
    /**
     * Index order matters: opinions[i] maps to checkbox_ids[i]. The last entry, index 3, is the
     * free-text option that check() and send() treat specially.
     */
    private final int[] checkbox_ids = {R.id.cb1, R.id.cb2, R.id.cb3, R.id.cb4};
    
    private EditText et_self_opinion;
    
    private String mEmail;
    
    private String mPhone;

    private Button opinion_submit;
    /**
     * The Handler binds to the thread that constructs the fragment, normally the main thread, so
     * both the validation messages and the worker's result are shown there.
     */
    private Handler checkErrorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final String message = (String) msg.obj;
            // The button is re-enabled before the activity check, so a result arriving after the
            // activity is gone still leaves it usable.
            opinion_submit.setEnabled(true);
            if (getActivity() == null) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Only the exact success text closes the activity; failure and
                            // validation messages just dismiss the dialog.
                            if (message.equals("提交成功")) {
                                mActivity.finish();
                            }

                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            super.handleMessage(msg);
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui_setting_opinion_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        initTitleView();
        initView();
    }

    private void initTitleView() {
        final SettingActivity activity = (SettingActivity) getActivity();

        RelativeLayout layout_title = activity.getTitlebar();
        Button leftBtn = (Button) layout_title.findViewById(R.id.setting_left_btn);
        leftBtn.setVisibility(View.GONE);

        TextView title = (TextView) layout_title.findViewById(R.id.setting_title);
        title.setText(R.string.setting_opinion);
        title.setTextColor(Color.WHITE);
        TextPaint paint = title.getPaint();
        paint.setFakeBoldText(true);// 设置字体加粗

        ImageButton rightBtn = (ImageButton) layout_title.findViewById(R.id.setting_right_btn);
        rightBtn.setOnClickListener(new OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    private void initView() {
        opinion_et_phone = (EditText) getView().findViewById(R.id.opinion_et_phone);
        opinion_et_email = (EditText) getView().findViewById(R.id.opinion_et_email);
        et_self_opinion = (EditText) getView().findViewById(R.id.et_self_opinion);
        opinions = new CheckBox[checkbox_ids.length];
        for (int i=0; i<opinions.length; i++) {
            opinions[i] = (CheckBox) getView().findViewById(checkbox_ids[i]);
        }
        
        opinions[3].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The free-text box tracks the fourth checkbox on every click, hiding it again
                // when unchecked.
                et_self_opinion.setVisibility(opinions[3].isChecked() ? View.VISIBLE : View.GONE);
            }
        });
        opinion_submit = (Button) getView().findViewById(R.id.opinion_btn_submit);
        opinion_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmail = opinion_et_email.getText().toString().trim();
                mPhone = opinion_et_phone.getText().toString().trim();
                // Both contact fields are optional, so the four branches only validate what was
                // entered. For example, an empty email with phone "13812345678" passes through
                // isMobile, while "abc" in either field shows a toast and sends nothing.
                if(mEmail.equals("") && mPhone.equals("")){
                    check();
                }else if(mEmail.equals("") && !mPhone.equals("")){
                    if(isPhone(mPhone) || isMobile(mPhone)){
                        check();
                    }else {
                        Toast.makeText(mActivity, "请输入正确的号码", Toast.LENGTH_SHORT).show();
                    }
                }else if(!mEmail.equals("") && mPhone.equals("")){
                    if(isEmail(mEmail)){
                        check();
                    }else {
                        Toast.makeText(mActivity, "请输入正确的Email", Toast.LENGTH_SHORT).show();
                    }
                }else if(!mEmail.equals("") && !mPhone.equals("")){
                    if(isEmail(mEmail) && (isPhone(mPhone) || isMobile(mPhone))){
                        check();
                    }else {
                        Toast.makeText(mActivity, "请输入正确的电话或Email", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }
    
    private void check() {
        // Errors are posted to the handler instead of shown directly, so the dialog opens after
        // the current click handler returns, through the same path as network results.
        if (!(opinions[0].isChecked() || opinions[1].isChecked() || opinions[2].isChecked() || opinions[3].isChecked())) {
          Message msg = new Message();
          msg.obj = "请勾选反馈意见";
          checkErrorHandler.sendMessage(msg);
          return;
        }
        // When the free-text option is chosen, its trimmed text must be non-empty; whitespace
        // alone counts as empty.
        if (opinions[3].isChecked()) {
            if (et_self_opinion.getText().toString().trim() == null || et_self_opinion.getText().toString().trim().equals("")) {
                Message msg = new Message();
                msg.obj = "请输入反馈意见";
                checkErrorHandler.sendMessage(msg);
                return ;
            }
            
        }
        send();
        
    }

    private String getSoftVersion() {
        String version;
        try {
             version = getActivity().getPackageManager().getPackageInfo(
                     PadApplication.getMyApp().getPackageName(), 0).versionName; 
        } catch (Exception e) {
            // Any failure to read the installed package's versionName falls back to this fixed
            // string instead of returning null.
            version = "v4.4";
            e.printStackTrace();
        } 
        return version;

    }

    private void getPadInfo() {
    }


    private void send() {
        final String content;
        {
            StringBuffer sb = new StringBuffer();
            // Boxes 0 to 2 contribute their label text, while box 3 contributes the typed text
            // instead of its label, all joined without a separator. For example, boxes 0 and 3
            // checked with "slow" typed gives label0 followed by "slow".
            for (int i=0; i<opinions.length; i++) {
                if (opinions[i].isChecked()) {
                    if (i<opinions.length - 1) {
                        sb.append(opinions[i].getText());
                    } else {
                        sb.append(et_self_opinion.getText().toString().trim());
                    }
                }
            }
            
            Log.e("OpinionLog","message--->" + sb);
            
            // User-entered values pass through htmlEncode so characters like < and & cannot break
            // the XML. The date is the current time formatted as fourteen digits, year through
            // seconds.
            content = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"+
            "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n"+
            "<soap:Body>\n"+
            "<AddMessageByMobilePro xmlns=\"http://guestbook.example\">\n"+
            "<m_title>示例APP</m_title>\n"+//意见标题1.
            "<m_name>示例APP</m_name>\n"+//姓名1.
            "<m_email>" + TextUtils.htmlEncode(mEmail) + "</m_email>\n"+//电子邮件1.
            "<m_tel>" + TextUtils.htmlEncode(mPhone) + "</m_tel>\n"+//电话1.
            "<m_ip>203.0.113.1</m_ip>\n"+
            "<m_qq></m_qq>\n"+
            "<m_msn></m_msn>\n"+
            "<m_ref></m_ref>\n"+//推荐人 1.
            "<m_content>" + TextUtils.htmlEncode(sb.toString())+"</m_content>\n"+//意见内容1.
            "<m_date>" + DateFormat.format("yyyyMMddHHmmss",System.currentTimeMillis()).toString() + "</m_date>\n"+
            "<m_teltype></m_teltype>\n"+//手机类型1.
            "<m_pp></m_pp>\n"+//系统版本 1. 如安卓3.0，iphone5.1，ipad4.3，winxp... 
            "<m_xh></m_xh>\n"+//机型1. 如V8, Iphone， Ipad，winxp
            "<m_bb></m_bb>\n"+//软件版本 1. 如2.0.2
            "</AddMessageByMobilePro>\n"+
            "</soap:Body>\n"+
            "</soap:Envelope>\n"; 
        }
        // 网络请求不在界面线程上做; 读到服务器的应答才算提交成功
        opinion_submit.setEnabled(false);
        // The button was disabled just before this thread starts and is re-enabled only when the
        // handler receives the result, which blocks duplicate submissions while the post is in
        // flight.
        new Thread() {
            @Override
            public void run() {
        // The failure text is the default and is replaced only when a 200 response arrives; any
        // exception leaves it unchanged.
        String result = "提交失败，请稍后再试";
        HttpURLConnection connection = null;
        try {
            URL url = new URL("http://203.0.113.10/GuestBookService2/Service1.asmx");
            connection = Connector.openConnection(url);
            // This limits only the connection setup, to 5000 ms.
            connection.setConnectTimeout(5000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type",
                    "text/xml; charset=UTF-8");
            //连接，从上述url.openConnection()至此的配置必须要在connect之前完成，要注意的是connection.getOutputStream会隐含的进行connect。
            connection.getOutputStream().write(content.getBytes());
            connection.getOutputStream().flush();
            connection.getOutputStream().close();
            // Reading the response code waits for the server's reply; any status other than 200
            // counts as failure.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                result = "提交成功";
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is released in finally whether the post succeeded, failed or threw.
            if (connection != null) {
                connection.disconnect();
            }
        }
        // A result message is sent on every path, so the button always gets re-enabled.
        Message msg = new Message();
        msg.obj = result;
        checkErrorHandler.sendMessage(msg);
            }
        }.start();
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

    /*
     * 电子邮箱的正则表达式
     */
    private boolean isEmail(String mail) {
        String regular = "[a-zA-Z0-9._%+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+){1,3}";
        return mail.matches(regular);
    }
    
    /*
     * 手机号的正则表达式
     */
    public boolean isMobile(String phoneNumber) {
        // The pattern needs eleven digits starting with 1 followed by 3 to 9: "13812345678"
        // matches, while "12812345678" fails.
        String regular = "^[1][3-9][0-9]{9}$";
        return phoneNumber.matches(regular);
    }
    
    /*
     * 电话号码的正则表达式
     */
    public boolean isPhone(String phoneNumber) {
        // Inputs longer than 8 characters must start with 0, then 2 or 3 non-zero digits, then 5
        // to 10 digits; "02112345678" matches. Shorter inputs must be 6 to 8 digits with a
        // non-zero first digit; "12345678" matches, while "1234" fails.
        String regular0511 = "^[0][1-9]{2,3}[0-9]{5,10}$";
        String regular5 = "^[1-9]{1}[0-9]{5,8}$";
        if(phoneNumber.length()>8){
            return phoneNumber.matches(regular0511);
        }else{
            return phoneNumber.matches(regular5);
        }
    }


}

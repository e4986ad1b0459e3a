/*
 * Shows either the account registration page or the password recovery page in an embedded WebView
 * inside a SettingActivity. The choice comes from a boolean "forgetpass" argument. When the
 * activity is created, the flag is read first. The title bar is then set up with a matching title
 * and a close button, and the WebView loads the matching page with JavaScript and zoom enabled.
 * The fragment must be hosted by SettingActivity and given an arguments bundle.
 */
package com.elveza.gpad.registration.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.analyse.LogEvent;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.setting.SettingActivity;

public class FragmentRegistrationManager extends HttpListenerFragment{
	private String reguser_url = "https://passport.example/mobileapp/reguser.aspx";
	private String forgetpass_url = "https://passport.example/mobileapp/ChangePass.aspx";
	/**
	 * Set from the arguments in onActivityCreated; false selects registration.
	 */
	private boolean is_forgetpass = false;
	private WebView webview;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ui_register_fragment, null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read before initTitleView and initView because both branch on it; getArguments() must be
		// non-null, and a missing key yields false (registration).
		is_forgetpass = getArguments().getBoolean("forgetpass",false);  
		initTitleView();
		initView();
		
	}
	@Override
	public void httpCompleted(ResponseInterface resp) {
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	 private void initTitleView(){
		  // The cast throws ClassCastException under any host other than SettingActivity; the
		  // title bar belongs to the activity, so these changes stay on its shared bar.
		  final  SettingActivity  activity = (SettingActivity)getActivity();
		  RelativeLayout layout_title = ((SettingActivity)getActivity()).getTitlebar();
			Button left_btn = (Button) layout_title.findViewById(R.id.setting_left_btn);
			left_btn.setVisibility(View.GONE);
			TextView  tv = (TextView) layout_title.findViewById(R.id.setting_title);
			if(is_forgetpass){
				// The analytics event is logged only on the recovery path.
				LogEvent.w(getActivity(), "dl_btn_find");
				tv.setText("找回密码");
			}else{
				tv.setText("注册");
			}
			tv.setTextColor(0xFFFFFFFF);
			tv.getPaint().setFakeBoldText(true);
			ImageButton right_btn = (ImageButton) layout_title.findViewById(R.id.setting_right_btn);
			right_btn.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					// Closes the whole activity, not just this fragment.
					activity.finish();
				}
			});		
	}
	@SuppressLint("NewApi")
	private void initView(){
		 // getView() is non-null here because onCreateView has already returned the inflated
		 // layout.
		 webview = (WebView)getView().findViewById(R.id.register_webview);
		 if(is_forgetpass){
			 webview.loadUrl(forgetpass_url);
		 }else{
			 webview.loadUrl(reguser_url);
		 }
		WebSettings webSettings = webview.getSettings();  
        //WebView 使用JavaScript
        webSettings.setJavaScriptEnabled(true);
        // Before 4.2 every public method of the bridge, reflection included, is open to the page's script.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Exposes the hosting activity to page script under a fixed name; from 4.2 on, only
            // its methods annotated @JavascriptInterface are callable.
            webview.addJavascriptInterface(getActivity(), "eastmoney");
        }
        //是否使用宽视口
        webSettings.setUseWideViewPort(true);
        //是否调整到合适比例 
        webSettings.setLoadWithOverviewMode(true);   
        //是否支持缩放
        webSettings.setSupportZoom(true);   
        //显示放大缩小
        webSettings.setBuiltInZoomControls(true);
	       // An empty WebViewClient keeps link navigation inside this WebView instead of handing
	       // it to an external browser.
	       webview.setWebViewClient(new WebViewClient(){
	       });
	       // Both overrides only call super, so progress and page titles are not shown anywhere.
	       webview.setWebChromeClient(new WebChromeClient(){
	       @Override
	       public void onProgressChanged(WebView view, int newProgress) {
	           super.onProgressChanged(view, newProgress);
	           
	        } 
	       @Override
	       public void onReceivedTitle(WebView view, String title) {
	       super.onReceivedTitle(view, title);
	       } 
	       });
	}
	 @Override
	  public void onPause() {
	      super.onPause();
	  }
	@Override
	public void onResume() {
	   super.onResume();
	}

}

/*
 * Shows the launch screen, then opens PadMainActivity. On a tablet it shows the logo first. If an
 * ad was saved earlier with a usable time and its image loads, it switches to the ad after two
 * seconds and leaves after the ad's time; otherwise it leaves after one second. On a non-tablet it
 * asks about the phone app unless the user chose not to be asked again. Meanwhile advListener
 * fetches the ad config and downloads a new image when the name changed. It stores name, time and
 * URL only after the image arrives, for a later launch.
 */
package com.elveza.gpad.mocha;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.HttpListener;
import com.elveza.android.network.http.ImageRequest;
import com.elveza.android.network.http.ImageResponse;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.util.ImageUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends Activity {

	/**
	 * 手机版本的apk包名
	 */
	private static final String phone_package = "com.elveza.android.berlin";

	private Intent intent;

	/**
	 * Loaded in onCreate from preferences; set once the user ticks the "don't ask again" box in
	 * ShowTripDialog.
	 */
	private boolean ingore_is_not_pad = false;
	
	/**
	 * 广告动画的ImageView
	 */
	private ImageView avd_image;
	
	/**
	 * 开机广告的布局
	 */
	private LinearLayout ll_adv;
	
	/**
	 * 启动logo的布局文件
	 */
	private LinearLayout ll_logo;
	
	/**
	 * 静态启动logo的ImageView
	 */
	private ImageView welcome_image;
	
	/**
	 * 开机广告的名字
	 */
	private String adv_name = "";
	
	/**
	 * 开机广告的显示时间
	 */
	private String adv_time = "";
	
	/**
	 * 开机广告的网络地址
	 */
	private String adv_url = "";
	
	/**
	 * Preference file holding the saved ad entries and the non-pad flag; the listener reopens the
	 * same file by name.
	 */
	private SharedPreferences preferences;
	
	/**
	 * 开机广告的显示秒数
	 */
	private float sec = -1;
	
	/**
	 * 开机广告名
	 */
	public static final String SP_ADV_NAME = "adv_name";
	
	/**
	 * 开机广告的存储地址
	 */
	public static final String SP_ADV_URL = "adv_url";
	
	/**
	 * 开机广告的显示时间
	 */
	public static final String SP_ADV_TIME = "adv_time";

	/**
	 * 存放开机广告的配置信息文本
	 */
	private static final String NEW_ADV_URL = "http://fp.app.example/phonepic_androidpad/conf/androidpadthemeConf.txt";

	
	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.ui_welcome_layout);
		
		// 获取服务器上的开机广告信息
		getAdvImageFromServer();
		
		// The config request started above touches only fields and preferences, so it can complete
		// before these views are found.
		ll_adv = (LinearLayout) findViewById(R.id.ll_avd_layout);
		ll_logo = (LinearLayout) findViewById(R.id.ll_logo_layout);
		welcome_image = (ImageView) findViewById(R.id.iv_welcome_image);
		avd_image = (ImageView) findViewById(R.id.iv_avd_image);
		preferences = PadApplication.getMyApp().getSharedPreferences("eastmoney", MODE_PRIVATE);
		ingore_is_not_pad = preferences.getBoolean("ingore_is_not_pad", false);//是否忽略非平板提示
		PadApplication.getMyApp().getAdvImage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (PadApplication.isTablet(this)) {
			Log.v("WelcomeActivity", "平板");
			// These are the values stored when an ad image last finished downloading.
			String avd_name = preferences.getString(SP_ADV_NAME, "");
			String avd_url = preferences.getString(SP_ADV_URL, "");
			String avd_time = preferences.getString(SP_ADV_TIME, "");
			
			try {
				// An empty or unparsable time leaves sec at -1, which disables the ad.
				sec = Float.parseFloat(avd_time);
			} catch (Exception e) {
				sec = -1;
			}
			Bitmap bitmap = ImageUtil.load(this, avd_url);
			//有已保存的开机广告图就显示广告图，否则直接进入主界面
			if (!avd_name.equals("") && !avd_url.equals("")
					&& !avd_time.equals("") && !(sec < 0) && bitmap != null) {
				avd_image.setImageBitmap(bitmap);
				// The ad is set but hidden. Message 1 after 2000 ms swaps it in and schedules the
				// exit after sec seconds; a time of "3" gives 2 s of logo plus 3 s of ad.
				avd_image.setVisibility(View.INVISIBLE);
				ll_logo.setVisibility(View.VISIBLE);
				handler.sendEmptyMessageDelayed(1, 2000);
			} else {
				// No usable ad: a background thread waits one second, then posts message 0 so the
				// handler opens the main screen on the UI thread.
				new Thread() {
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						handler.sendEmptyMessage(0);
					}
				}.start();
			}
		} else {
			Log.v("WelcomeActivity", "不是平板");
			// The dialog's buttons decide the next step; once the user has opted out, the same
			// one-second exit runs.
			if( !ingore_is_not_pad ){
				ShowTripDialog();
			}else{
				new Thread() {
					public void run() {
						try {
							Thread.sleep(1000);
							Log.v("WelcomeActivity", "StockTableUpdater stop");
						} catch (Exception e) {
							e.printStackTrace();
						}
						handler.sendEmptyMessage(0);
					}
				}.start();
				
			}   
		}
	}
	
	private void getAdvImageFromServer(){
        // The listener is registered globally and also passed with the request; each final branch
        // of completed calls exception to unregister it.
        EmNetManager.getInstance().addHttpListener(advListener);
        SpecialRequest sr = new SpecialRequest(NEW_ADV_URL);
        EmNetManager.getInstance().addRequest(sr, false, advListener);
	}
    private final HttpListener advListener = new HttpListener() {

        @Override
        public boolean acceptResponse(RequestInterface request) {
            // Accepts every response; completed tells config and image responses apart by type.
            return true;
        }

        @Override
        public void exception(Exception e, HttpHandler handler) {
            // Serves as the common exit: callers pass null arguments just to unregister the
            // listener.
            EmNetManager.getInstance().removeHttpListener(this);
        }

        @Override
        public void completed(ResponseInterface resp) {
        	if (resp != null) {
        		if (resp instanceof  SpecialResponse) {
                    SpecialResponse r = (SpecialResponse) resp;
                    if (r.content != null) {
                        try {
                        	Log.d("WelcomeActivity", r.content);
							JSONObject jsonObject = new JSONObject(r.content);
							// An empty "rs" means an ad is on offer; any other value means none,
							// and the saved ad is cleared.
							String rs = jsonObject.optString("rs");
							SharedPreferences sp = PadApplication.getMyApp().getSharedPreferences("eastmoney", MODE_PRIVATE);
							String sp_name = sp.getString(SP_ADV_NAME, "");
							String sp_url = sp.getString(SP_ADV_URL, "");
							if (rs.equals("")) {
								adv_name = jsonObject.optString("name");
								adv_time = jsonObject.optString("_time");
								// The image URL key depends on screen density; see getAdvUrlParam.
								adv_url = jsonObject.optString(getAdvUrlParam());
								// Only a changed name triggers a download, so an unchanged ad is
								// not fetched again.
								if (!adv_name.equals(sp_name)) {
									ImageRequest ir = new ImageRequest(PadApplication.getMyApp(),adv_url);
									// The listener stays registered for this image request, and
									// the adv_* fields set above are what the ImageResponse branch
									// saves.
									ir.setSaveInSP(true);
									EmNetManager.getInstance().addRequest(ir,false,advListener);
									if (!sp_url.equals("")) {
										// Removes the preference entry keyed by the previous image
										// URL.
										sp.edit().remove(sp_url).commit();
									}
									Log.d("WelcomeActivity", ">>>>>>>>>>name is not equal " + "name:" + adv_name + " sp_name:" + sp_name + " avd_url:" + adv_url + " avd_time:" + adv_time);
								} else {
									Log.d("WelcomeActivity", ">>>>>>>>>>name is equal " + "name:" + adv_name);
									exception(null,null);
								}
							} else {
								Log.d("WelcomeActivity", ">>>>>>>>>>rs:" + rs);
								// Clearing all three values makes the next onResume skip the ad
								// and go straight to the main screen.
								sp.edit()
									.putString(SP_ADV_NAME, "")
									.putString(SP_ADV_TIME, "")
									.putString(SP_ADV_URL, "")
									.commit();
								exception(null,null);
							}
						} catch (JSONException e) {
							Log.d("WelcomeActivity", ">>>>>>>>>>exception");
							exception(null,null);
							e.printStackTrace();
						}
                    } else {
                    	exception(null,null);
                    }
                } else if (resp instanceof  ImageResponse) {
                	Log.d("WelcomeActivity", ">>>>>>>>>>ImageResponse");
                	SharedPreferences sp = PadApplication.getMyApp().getSharedPreferences("eastmoney", MODE_PRIVATE);
                	// Saved only after the image response, using the fields the config response
                	// filled, so onResume does not pick up a new name before its image has
                	// arrived.
                	sp.edit()
                		.putString(SP_ADV_NAME, adv_name)
						.putString(SP_ADV_TIME, adv_time)
						.putString(SP_ADV_URL, adv_url)
						.commit();
                	exception(null,null);
                } else {
                	exception(null,null);
                }
			} else {
				exception(null,null);
			}
        }
    };
    
    /**
     * 根据dpi的不同达到不同图片的显示
     * @return 广告图片地址的参数名
     */
    private String getAdvUrlParam() {
        // Example: 120 or 213 dpi selects the normal picture; 160, 240, 320 or any other value
        // selects the big one.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        Log.d("WelcomeActivity", "densityDpi:"+densityDpi);
        if (densityDpi == 120) {
            return "androidpad_pic_normal";
        } else if (densityDpi == 213) {
            return "androidpad_pic_normal";
        }
        // 其他dpi的设备用大图
        return "androidpad_pic_big";
    }
	
	/**
	 * 检查某包名应用程序是否已经安装
	 * 
	 * @param packName
	 *            包名
	 * @return true 已安装, false 未安装
	 */
	private boolean checkProgram(String packName) {
		PackageManager packageManager = null;
		Intent intent = null;
		boolean flag = false;

		packageManager = getPackageManager();

		intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		// Looks only at apps with a launcher activity, so a package without one counts as not
		// installed.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);

		for (ResolveInfo info : list) {
			String pkg = info.activityInfo.packageName;
			if (pkg.equals(packName)) {
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * 显示提示下载手机版的对话框
	 */
	private void showDownloadRemind(){
		AlertDialog.Builder alertDialogBuilder =  new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage("您还未下载该软件，是否去市场下载？");
		
		alertDialogBuilder.setTitle("温馨提示");
		alertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens the store page of the phone package, then closes this screen.
				String mAddress = "market://details?id=" + phone_package;
	            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
	            marketIntent.setData(Uri.parse(mAddress));
	            startActivity(marketIntent);
	            finish();
			}
		});
		alertDialogBuilder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Closing returns to the choice dialog instead of leaving the user with no way on.
				ShowTripDialog();
			}
		});
		// Not cancelable: back would leave the user on the welcome screen with no dialog.
		alertDialogBuilder.setCancelable(false);
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}
	
	/**
	 * 显示提示用户是否下载手机版的对话框
	 */
	private void ShowTripDialog(){
		AlertDialog.Builder alertDialogBuilder =  new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage("您的设备适合使用示例行情手机版，是否前往下载？");
		alertDialogBuilder.setTitle("友情提示");
		
		// Final so the positive button's listener can read its state.
		final CheckBox checkBox;
		TextView text;
		LinearLayout ll = new LinearLayout(this);
		ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		ll.setOrientation(LinearLayout.HORIZONTAL);
		checkBox =  new CheckBox(this);
		checkBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		text = new TextView(this);
		text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		text.setText("不再提示");
		ll.addView(checkBox,0);
		ll.addView(text,1);
		alertDialogBuilder.setView(ll);
		
		alertDialogBuilder.setPositiveButton("继续使用", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dlg, int which) {
				if(checkBox.isChecked()){
					// Persisted so later launches on this device skip the dialog and take the
					// one-second exit.
					preferences.edit().putBoolean("ingore_is_not_pad", true).commit();
				}
				handler.sendEmptyMessage(0);
			}
		}).setNegativeButton("打开示例行情手机板", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int which) {
				// If the phone app is installed, launch it and close this screen; otherwise offer
				// the store download.
				if(checkProgram(phone_package)){
				
				Intent i = getPackageManager().getLaunchIntentForPackage(phone_package);
				   if (i != null) {
				        startActivity(i);
				        finish();
				   }
				}else{
					showDownloadRemind();
				}
			}
		});
		
		alertDialogBuilder.setCancelable(false);
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}
	
	/**
	 * Created on the UI thread, so messages posted from the background threads are handled there.
	 * Message 0 leaves for the main screen; message 1 shows the ad.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				  intent = new Intent(WelcomeActivity.this, PadMainActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.my_sacle_action, R.anim.my_alpha_action);// 缩放动画
					finish();
					
				break;
			case 1:
				avd_image.setVisibility(View.VISIBLE);
				ll_logo.setVisibility(View.INVISIBLE);
				// The stored time is in seconds; "1.5" gives a 1500 ms delay before message 0.
				sendEmptyMessageDelayed(0, (int)(sec*1000));
				break;
			}
			
		};
	};
}

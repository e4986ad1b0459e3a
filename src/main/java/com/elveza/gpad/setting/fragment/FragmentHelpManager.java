/*
 * Shows the help screen and sets up the shared title bar, where a double tap asks whether to send
 * an error log. On confirmation, sendLogByEmail gathers three things into an email chooser: device
 * header fields from PhoneInfoManager, the current servers for ids 1, 2 and 4 with address and
 * lag, and the name matching the default info URL. The log file under external storage is attached
 * when it exists. The nested onDoubleClickListener turns raw touch-down events into a double-tap
 * callback.
 */
package com.elveza.gpad.setting.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.analyse.PhoneInfoManager;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.net.EmNetHelper;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.network.server.EmServerInfo;
import com.elveza.android.stockquery.ChooseServer;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.setting.SettingActivity;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class FragmentHelpManager extends HttpListenerFragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			return inflater.inflate(R.layout.ui_setting_help_fragment, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initTitleView();
		initView();
	}

	private void initTitleView() {
		// The host must be SettingActivity, whose getTitlebar supplies the bar configured here.
		final SettingActivity activity = (SettingActivity) getActivity();
		
		RelativeLayout layout_title = activity.getTitlebar();
		Button leftBtn = (Button) layout_title.findViewById(R.id.setting_left_btn);
		leftBtn.setVisibility(View.GONE);
		
		TextView title = (TextView) layout_title.findViewById(R.id.setting_title);
		title.setText(R.string.setting_help);
		
		title.setTextColor(Color.WHITE);
		title.getPaint().setFakeBoldText(true);
		
		ImageButton rightBtn = (ImageButton)layout_title.findViewById(R.id.setting_right_btn);
		rightBtn.setOnClickListener(new OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				activity.finish();
			} 
		});
		
		// a double tap on the title bar offers to mail the error log
		layout_title.setOnTouchListener(new onDoubleClickListener() {
			
			@Override
			public void onItemDoubleClick() {
				AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity()); 
				dialog.setTitle("提示"); 
				dialog.setMessage("是否发送错误日志？");
				dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendLogByEmail();
					}
				});
				dialog.setNegativeButton("取消", null);
				dialog.show();
			}
		});
	}
	
	private void sendLogByEmail() {
		// Ids 1, 2 and 4 select the servers reported under the labels linux, windows and history
		// in the mail body.
		EmServerInfo linux = EmNetManager.getInstance().getCurrentServerInfo(1);
		EmServerInfo windows = EmNetManager.getInstance().getCurrentServerInfo(2);
		EmServerInfo history = EmNetManager.getInstance().getCurrentServerInfo(4);
		
		StringBuffer sb = new StringBuffer();
		Map<String, String> map = PhoneInfoManager.getHeader(getActivity());
		Set<?> set = map.entrySet();
		// Unchecked cast of the entry-set iterator; each header becomes one key:value line.
		Iterator< Entry<String, String> > iterator = (Iterator<Entry<String, String>>) set.iterator();
		while (iterator.hasNext()) {
			Entry<String, String> entry = iterator.next();
			sb.append(entry.getKey() + ":" + entry.getValue() + "\n");
		}

		String str = sb.toString() 
				+ "\n\nlinux:" + linux.getOperatorName() + ":" + linux.getAddressAndPort() + "[" + linux.getLagString() + "]"
				+ "\nwindows:" + windows.getOperatorName() + ":" + windows.getAddressAndPort() + "[" + windows.getLagString() + "]"
				+ "\nhistory:" + history.getOperatorName() + ":" + history.getAddressAndPort() + "[" + history.getLagString() + "]"
				+ "\n" + getServerInfo(EmNetHelper.sDefaultInfoUrl);
		
		// Fixed path relative to external storage; its name also becomes the mail subject.
		File file = new File(Environment.getExternalStorageDirectory(), "eastmoney/eastmoney_log");

		// init email app
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[]{"logs@mail.example"});
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				file.getName());
		intent.putExtra(android.content.Intent.EXTRA_TEXT, str);
		// add attach
		if (file.exists()) {
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			
			// add content type
			if (file.getName().endsWith(".gz")) {
				intent.setType("appl0ication/x-gzip");
			} else if (file.getName().endsWith(".txt")) {
				intent.setType("text/plain");
			} else {
				intent.setType("application/octet-stream");
			}
		} else {
			intent.setType("text/plain");
		}
		
		startActivity(Intent.createChooser(intent, "Send logs Email"));
	}
	
	private void initView() {

	}

	@Override
	public void httpCompleted(ResponseInterface response) {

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
	
	private String getServerInfo(String url) {
		// Scans the parallel SERVER_HOSTS and SERVER_NAMES tables for an exact match. It returns
		// the name at the same position, or an empty string when nothing matches.
		for (int i = 0, len = ChooseServer.SERVER_HOSTS.length; i < len; ++i) {
			for (int j = 0; j < ChooseServer.SERVER_HOSTS[i].length; ++j) {
				if (ChooseServer.SERVER_HOSTS[i][j].equals(url)) {
					return ChooseServer.SERVER_NAMES[i][j] + ": " + url;
				}
			}
		}
		
		return "";
	}
	
	/**
	 * Counts touch-down events. The first stamps the time; the second fires onItemDoubleClick if
	 * it comes under 1000 ms later, and either way the counter resets. Example: downs at t=0 and
	 * t=600 fire, while downs at 0 and 1500 do not, and a third down at 1700 is then counted as a
	 * new first tap.
	 */
	abstract class onDoubleClickListener implements OnTouchListener, 
			onDoubleClick {
		
		int count = 0;
		int firstClick = 0;
		int secondClick = 0;
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				count++;
				if (count == 1) {
					// The milliseconds are truncated to int; only the difference between the two
					// stamps is used.
					firstClick = (int) System.currentTimeMillis();
				} else if (count == 2) {
					secondClick = (int) System.currentTimeMillis();
					if (secondClick - firstClick < 1000) {
						onItemDoubleClick();
					}
					count = 0;
					firstClick = 0;
					secondClick = 0;
				}
			} 
			// Returning true consumes every event reaching the title bar layout, so later events
			// of the same gesture keep arriving here.
			return true;
		}
	}
	
	/**
	 * The callback the listener defers to; each implementer supplies the double-tap action.
	 */
	interface onDoubleClick {
		
		public void onItemDoubleClick();
		
	}
}

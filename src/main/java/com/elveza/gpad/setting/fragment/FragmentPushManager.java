/*
 * Shows two push switches, one for warning notifications and one for broadcast notifications, and
 * keeps their states in a private shared preferences file. Each toggle writes its key at once, but
 * the push service is only changed in onPause. There the stored flags are compared with a snapshot
 * taken in initView, and the service is stopped when both are off or restarted otherwise.
 * onActivityCreated sets up the title bar first, then reads the stored flags into the switches.
 */
package com.elveza.gpad.setting.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.pm.ServiceManager;
import com.elveza.android.ui.UISwitch;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.setting.SettingActivity;

public class FragmentPushManager extends HttpListenerFragment {

	/**
	 * This is a snapshot of the stored flags, taken in initView and refreshed in onPause after acting. onPause compares against it, so
	 * the service is touched only on a real change. For example, if the warning switch is turned
	 * off and back on, b1 equals the snapshot and nothing restarts.
	 */
	private boolean warningEnabled;// 預警狀態
	/**
	 * Snapshot of the broadcast flag, which works like warningEnabled; it is true when the key was
	 * never written.
	 */
	private boolean allEnabled;// 全發狀態
	private UISwitch mSwitch_yujing;// 预警
	private UISwitch mSwitch_qunfa;// 群发

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the layout_ attributes on the layout's root element
		// are not applied.
		return inflater.inflate(R.layout.ui_setting_push_fragment, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initTitleView();
		// initView calls getView(), which is non-null here because onCreateView has already
		// returned the inflated layout.
		initView();
	}

	private void initTitleView() {
		// The host must be a SettingActivity, since the title bar views come from it; any other
		// host throws ClassCastException.
		final SettingActivity activity = (SettingActivity) getActivity();
		RelativeLayout layout_title = activity.getTitlebar();
		Button leftBt = (Button) layout_title.findViewById(R.id.setting_left_btn);
		leftBt.setVisibility(View.GONE);

		TextView title = (TextView) layout_title.findViewById(R.id.setting_title);
		title.setText(R.string.setting_push);
		title.setTextColor(Color.WHITE);
		title.getPaint().setFakeBoldText(true);

		ImageButton rightBtn = (ImageButton) layout_title.findViewById(R.id.setting_right_btn);
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// The right button closes the whole settings activity, not just this fragment.
				activity.finish();
			}
		});
	}

	private void initView() {
		mSwitch_yujing = (UISwitch) getView().findViewById(R.id.switch_yuj);
		mSwitch_yujing.setOnUISwitchDelegate(warningListener);

		mSwitch_qunfa = (UISwitch) getView().findViewById(R.id.switch_qunfa);
		mSwitch_qunfa.setOnUISwitchDelegate(allListener);

		SharedPreferences settings = getActivity().getSharedPreferences("eastmoney", Context.MODE_PRIVATE);
		// Both keys default to true, so a fresh install counts both pushes as enabled.
		warningEnabled = settings.getBoolean("notification_warning_status", true);
		allEnabled = settings.getBoolean("notification_all_status", true);

		// mPassFlag为false时预警开关强制显示为关闭
		if (PadApplication.mPassFlag) {
			mSwitch_yujing.updateSwitchState(warningEnabled);
		} else {
			mSwitch_yujing.updateSwitchState(false);
		}
		mSwitch_qunfa.updateSwitchState(allEnabled);
	}

	/**
	 * Saves the new warning state synchronously with commit; no service call happens here, so
	 * several toggles collapse into one decision in onPause.
	 */
	UISwitch.OnUISwitchDelegate warningListener = new UISwitch.OnUISwitchDelegate() {
		@Override
		public void onUISwitchDelegate(boolean isSwitchOn) {
			SharedPreferences settings = getActivity().getSharedPreferences("eastmoney", Context.MODE_PRIVATE);
			settings.edit().putBoolean("notification_warning_status", isSwitchOn).commit();
		}
	};

	/**
	 * Same as warningListener, but for the broadcast key.
	 */
	UISwitch.OnUISwitchDelegate allListener = new UISwitch.OnUISwitchDelegate() {
		@Override
		public void onUISwitchDelegate(boolean isSwitchOn) {
			SharedPreferences settings = getActivity().getSharedPreferences("eastmoney", Context.MODE_PRIVATE);
			settings.edit().putBoolean("notification_all_status", isSwitchOn).commit();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void httpCompleted(ResponseInterface resp) {
	}

	@Override
	public void onPause() {
		super.onPause();
		SharedPreferences settings = getActivity().getSharedPreferences("eastmoney", Context.MODE_PRIVATE);
		ServiceManager serviceManager = new ServiceManager(getActivity());
		serviceManager.setNotificationIcon(R.drawable.notification);// 设置通知图标

		// Reads back the committed values rather than the switch widgets, so the decision uses
		// exactly what the listeners stored.
		boolean b1 = settings.getBoolean("notification_warning_status", true);
		boolean b2 = settings.getBoolean("notification_all_status", true);
		// 开关状态有变化时才停止或重启推送服务
		if (warningEnabled != b1 || allEnabled != b2) {
			// The service stops only when both flags are off; any single enabled flag restarts it.
			// For example, warning off and broadcast on gives b1=false and b2=true, so
			// reStartService runs.
			if (!b1 && !b2) {
				serviceManager.stopService();
			} else {
				serviceManager.reStartService();
			}
			// Refresh the snapshot so a later pause with no further toggles leaves the service
			// alone.
			warningEnabled = b1;
			allEnabled = b2;

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}

/*
 * Server speed-test screen built on the NetworkSpeedMeasurement singleton. The start button runs a
 * test, and progress and completion arrive through SGroup.NSMListener and are passed to the UI
 * thread. showServers rebuilds one text row per server from the classified lists. The lock button
 * switches between locking the current list and unlocking through EmNetManager.
 */
package com.elveza.gpad.speed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.network.net.SGroup;
import com.elveza.android.network.server.EmServerInfo;
import com.elveza.android.nsm.NetworkSpeedMeasurement;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.base.AbstractBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器测速 (搜索框输入 "pppppp" 打开): 按业务列出服务器与延时, 可重新测速, 可锁定当前列表
 */
public class NSMInPadActivity extends AbstractBaseActivity implements SGroup.NSMListener {

	private NetworkSpeedMeasurement mNsm;
	private TextView mStatus;
	private Button mLock;
	/** 按下"锁定"后为 true, 按下"解锁"后为 false; 锁定要等下一个请求取用新列表时才生效 */
	private boolean mLocked;
	private ArrayAdapter<String> mAdapter;
	/**
	 * The adapter reads this list directly, so showServers refills it in place and then calls
	 * notifyDataSetChanged.
	 */
	private final ArrayList<String> mRows = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_nsm_layout);
		TextView title = (TextView) findViewById(R.id.setting_title);
		title.setText("服务器测速");
		title.setTextColor(Color.WHITE);
		((ImageButton) findViewById(R.id.setting_right_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mNsm = NetworkSpeedMeasurement.getInstance();
		mStatus = (TextView) findViewById(R.id.nsm_status);
		mAdapter = new ArrayAdapter<String>(this, R.layout.ui_setting_item_layout, R.id.setting_item_tv, mRows);
		((ListView) findViewById(R.id.nsm_list)).setAdapter(mAdapter);

		findViewById(R.id.nsm_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mStatus.setText("正在测速…");
				// Only the status text changes here; the list is rebuilt when onCompleteMeasure
				// arrives.
				mNsm.test();
			}
		});
		mLock = (Button) findViewById(R.id.nsm_lock);
		mLock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLocked) {
					EmNetManager.getInstance().unlockServer();
					mLocked = false;
				} else if (mNsm.getServerList() != null) {
					mNsm.lock(mNsm.getServerList());
					mLocked = true;
				}
				showServers();
			}
		});
		// Takes its starting value from the singleton so the button label is right when the screen
		// opens.
		mLocked = mNsm.isLocked();
		showServers();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered in onResume and removed in onPause, so this screen listens only while it is
		// in the foreground.
		mNsm.setListener(this);
	}

	@Override
	protected void onPause() {
		mNsm.removeListener();
		super.onPause();
	}

	/** 按业务列出当前的服务器列表 */
	private void showServers() {
		mRows.clear();
		List<EmServerInfo>[] lists = mNsm.getClassifidList();
		if (lists != null) {
			for (List<EmServerInfo> list : lists) {
				for (EmServerInfo info : list) {
					mRows.add(EmServerInfo.getServerName(info.getServerType()) + "  " + info.getOperatorName() + "  "
							+ info.getAddressAndPort() + "  [" + info.getLagString() + "]"
							+ (EmNetManager.getInstance().isServerInUse(info) ? "  使用中" : ""));
				}
			}
		}
		mAdapter.notifyDataSetChanged();
		// A null classified list is shown as having no server list; otherwise the status shows the
		// time the last measurement took.
		mStatus.setText(lists == null ? "没有服务器列表" : "测速耗时: " + mNsm.getMeasuredTimeCost());
		mLock.setText(mLocked ? "解锁" : "锁定");
	}

	@Override
	public void onMeasure(final int now, final int total) {
		// The listener may be called off the UI thread, so view changes are posted with
		// runOnUiThread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mStatus.setText("正在测速 " + now + "/" + total);
			}
		});
	}

	@Override
	public void onCompleteMeasure() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showServers();
			}
		});
	}

	@Override
	public void onChangeServer() {
		// A server change redraws the list the same way a finished test does, so the in-use mark
		// moves to the new server.
		onCompleteMeasure();
	}
}

/*
 * Shows the signed-in user's profile header above three tabs, each tab switching a child fragment
 * in one container. onCreateView builds the views and, 500 ms later, programmatically clicks the
 * current tab so that the first child fragment is created. onCustomResume either requests profile
 * data, tagged with MSG_ID, or resets the header with unLoginUser. httpCompleted parses the reply
 * and posts HANDLER_MSG_USER_INFO so that setUserInfo fills the views from mHandler. mCurrentIndex
 * is shared by the tab click, background and fragment-switch code, and changeFragment must run
 * before it is updated.
 */
package com.cynono.android.guba4pad.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.analyse.LogEvent;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.net.EmNetManager;
import com.cynono.android.berlin.MyApp;
import com.cynono.android.global.ActionEvent4Guba;
import com.cynono.android.global.GubaApiConstants;
import com.cynono.android.guba.model.GubaAccountInfo;
import com.cynono.android.guba4pad.activity.GubaBasefragment;
import com.cynono.android.guba4pad.activity.GubaFragTabActivity2;
import com.cynono.android.guba4pad.util.OpenFragUtils;
import com.cynono.android.gubaproj.R;
import com.cynono.android.gubaproj.guba.util.GubaInfoUtil;
import com.cynono.android.list.pic.AsynImageLoader;
import com.cynono.android.util.StrUtils;
import com.elveza.android.util.log.Logger;

public class FragUserInfos extends GubaBasefragment implements
		View.OnClickListener {

	private View root;
	private AsynImageLoader asynImageLoader;

	/**
	 * Set in onAttach, which runs before onCreateView, so the image loader and event logging get a
	 * context, and the delayed tab click checks that it is non-null.
	 */
	public Activity mActivity;

	/**
	 * Tab index 0 to 2, used as an index into llInfoTab, tvInfoTitle and mNames.
	 */
	private int mCurrentIndex = 0;

	private ImageView imgAccountHead;
	private TextView tvAccountName;
	private TextView tvAccountAddress;
	private TextView tvAccountGender;
	private TextView tvAccountIntro;

	private LinearLayout[] llInfoTab;
	private TextView[] tvInfoCount;
	private TextView[] tvInfoTitle;
	private ImageView imgVuser;

	private GubaAccountInfo mUserInfo;
	
	/**
	 * Values for mHandler.what, with 405 the delayed tab click, while MSG_ID tags the profile
	 * request so httpCompleted can match its response.
	 */
	private final int HANDLER_MSG_USER_INFO = 0;
	private final int HANDLER_DELAY_ITEM_CLICKED = 1;
	private final int MSG_ID = 1000;


	/**
	 * Used as child-fragment tags, so their order must match the tab views and the cases in
	 * getFragment.
	 */
	private static final String[] mNames = new String[] {"自选股", "关注的人", "粉丝"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.frag_user_infos, container, false);
		asynImageLoader = AsynImageLoader.getInstance(mActivity);

		initView();

		// The delayed click runs only if the fragment is attached and resumed by then.
		Message msg = new Message();
		msg.what = HANDLER_DELAY_ITEM_CLICKED;
		mHandler.sendMessageDelayed(msg, 500);
		
		return root;
	}

	/**
	 * 初始化控件
	 */
	private  void initView() {
		imgAccountHead = (ImageView) root.findViewById(R.id.imgAccountHead);
		imgVuser = (ImageView) root.findViewById(R.id.imgVuser);
		tvAccountName = (TextView) root.findViewById(R.id.tvAccountName);
		tvAccountAddress = (TextView) root.findViewById(R.id.tvAccountAddress);
		tvAccountGender = (TextView) root.findViewById(R.id.tvAccountGender);
		tvAccountIntro = (TextView) root.findViewById(R.id.tvAccountIntro);

		llInfoTab = new LinearLayout[3];
		tvInfoCount = new TextView[3];
		tvInfoTitle = new TextView[3];

		llInfoTab[0] = (LinearLayout) root.findViewById(R.id.llUserInfoTab0);
		llInfoTab[1] = (LinearLayout) root.findViewById(R.id.llUserInfoTab1);
		llInfoTab[2] = (LinearLayout) root.findViewById(R.id.llUserInfoTab2);
		

		tvInfoCount[0] = (TextView) root.findViewById(R.id.tvUserInfoCount0);
		tvInfoCount[1] = (TextView) root.findViewById(R.id.tvUserInfoCount1);
		tvInfoCount[2] = (TextView) root.findViewById(R.id.tvUserInfoCount2);

		tvInfoTitle[0] = (TextView) root.findViewById(R.id.tvUserInfoTitle0);
		tvInfoTitle[1] = (TextView) root.findViewById(R.id.tvUserInfoTitle1);
		tvInfoTitle[2] = (TextView) root.findViewById(R.id.tvUserInfoTitle2);

		for (int i = 0; i < llInfoTab.length; i++) {
			llInfoTab[i].setOnClickListener(this);
		}
		
		// Until profile data arrives, the name shows StrUtils.getIP(), the same text unLoginUser
		// restores.
		tvAccountName.setText(StrUtils.getIP());
	}
	
	/**
	 * 统一处理点击事件
	 */
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		// Clicks are ignored while the base class reports buttons disabled, and this also applies
		// to the programmatic performClick.
		if (isButtonEnable()) {

        if (vid == R.id.llUserInfoTab0) {// 自选股
				setTabClicked(0);

		} else if (vid == R.id.llUserInfoTab1) {// 关注的人
				setTabClicked(1);			

		} else if (vid == R.id.llUserInfoTab2) {// 粉丝
				setTabClicked(2);

		} 
        }
	}

	/**
	 * 设置标签点击状态改变
	 * 
	 * @param index
	 */
	private void setTabClicked(int index) {
		// changeFragment reads the old mCurrentIndex to find the fragment to hide, so the index is
		// updated only afterwards.
		changeFragment(index);
		mCurrentIndex = index;

		setBtnBG();
	}

	/**
	 * 改变三个按钮的背景
	 */
	private void setBtnBG() {
		// All three tabs are reset to the normal look first, and only the current one is then
		// given the pressed background and white title.
		llInfoTab[0].setBackgroundResource(R.drawable.guba_btn_user_info_left_xml);
		llInfoTab[1].setBackgroundResource(R.drawable.guba_btn_user_info_middle_xml);
		llInfoTab[2].setBackgroundResource(R.drawable.guba_btn_user_info_right_xml);
		tvInfoTitle[0].setTextColor(getResources().getColor(R.color.gray));
		tvInfoTitle[1].setTextColor(getResources().getColor(R.color.gray));
		tvInfoTitle[2].setTextColor(getResources().getColor(R.color.gray));
	
		if (mCurrentIndex == 0) {
			llInfoTab[0]
					.setBackgroundResource(R.drawable.guba_btn_user_info_left_pressed);
			tvInfoTitle[0].setTextColor(Color.WHITE);

		} else if (mCurrentIndex == 1) {
			llInfoTab[1]
					.setBackgroundResource(R.drawable.guba_btn_user_info_middle_pressed);
			tvInfoTitle[1].setTextColor(Color.WHITE);
		} else if (mCurrentIndex == 2) {
			llInfoTab[2]
					.setBackgroundResource(R.drawable.guba_btn_user_info_right_pressed);
			tvInfoTitle[2].setTextColor(Color.WHITE);
		} 

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case HANDLER_MSG_USER_INFO:
				setUserInfo();
				break;
				
			case HANDLER_DELAY_ITEM_CLICKED:
				if (mActivity!=null && isResumed()){		
					
					// The class names are compared exactly, so only a parent of exactly
					// GubaFragTabActivity2 switches the default tab to 1, not a subclass.
					if (getParentFragment() != null && getParentFragment().getClass().getName().equals(GubaFragTabActivity2.class.getName())){
						mCurrentIndex = 1;		//设置默认是1
					}
					
					// performClick goes through onClick, so the first child fragment is created by
					// the same path as a user tap.
					llInfoTab[mCurrentIndex].performClick();
				}
				
				break;
			default:
				break;
			}

		};
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


	}
	
    @Override
    public void onCustomResume() {
        super.onCustomResume();
        if (MyApp.getMyApp().isLogin()) {
            getAccountMoreInfo(); 
        } else {
        	unLoginUser();
        }
    }

	public void httpException(Exception e) {
	}

//	HTTP请求成功
	@Override
	public void httpCompleted(ResponseInterface resp) {
		// A null resp also fails the instanceof test, and responses with other msg_id values are
		// ignored.
		if (resp != null && resp instanceof SpecialResponse) {
			SpecialResponse response = (SpecialResponse) resp;
			switch (response.msg_id) {

			case MSG_ID:
				try {
					// If parsing throws, the exception is only printed and mUserInfo keeps its
					// previous value.
					mUserInfo = GubaAccountInfo.parseUserInfo(response.content);
					if (mUserInfo != null) {				
						mHandler.sendEmptyMessage(HANDLER_MSG_USER_INFO);
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
				break;
			default:
				break;

			}
		}
	}
	
	/**
	 * 获取用户账号更多信息
	 */
	public void getAccountMoreInfo() {
		// With no uid no request is sent, and the header keeps whatever it already shows.
		if (StrUtils.isEmpty(MyApp.mUid)) {
			Logger.e("MyApp.mUid is Empty");
			return;
		}
		String mUrl = GubaApiConstants.GubaAPI_UserInfo
				+ "?type=yhgrxx&uid=" + MyApp.mUid;

		SpecialRequest request = new SpecialRequest(mUrl);
		request.msg_id = MSG_ID;
		EmNetManager.getInstance().addRequest(request, true, this);

	}

	/**
	 * 设置用户信息
	 */
	private void setUserInfo() {
		if (mUserInfo != null) {
			Logger.d(mUserInfo.toString());

			// The nickname is also written to the app-wide user, which getFragment later reads
			// when it builds tabs 1 and 2.
			MyApp.getMyApp().mUser.setNickName(mUserInfo.getmNickName());

			tvAccountName.setText(mUserInfo.getmNickName());
			
			// V图标
			int vUserType = mUserInfo.getmVUserType();
			// Type 2 shows the personal V icon and type 1 shows the institution icon. Any other
			// value leaves imgVuser's visibility unchanged, for example GONE after unLoginUser.
			if (vUserType == 2) {
				// v
				imgVuser.setVisibility(View.VISIBLE);
				imgVuser.setBackgroundResource(R.drawable.guba_icon_v_pers);
			} else if (vUserType == 1) {
				// 机构
				imgVuser.setVisibility(View.VISIBLE);
				imgVuser.setBackgroundResource(R.drawable.guba_icon_v_comp);
			}

			tvAccountAddress.setText(mUserInfo.getmProvince()
					+ mUserInfo.getmCity());
			tvAccountGender.setText(mUserInfo.getmGender());
			tvAccountIntro.setText(mUserInfo.getmIntroduce());

			asynImageLoader.showImageAsyn(imgAccountHead, GubaInfoUtil.getImgHeadUrl(MyApp.mUid),
					R.drawable.guba_icon_default_head, 4);

			// 自选股应该为自选股的个数
			tvInfoCount[0].setText(getSelfStockCount());
			// An empty count from the server is shown as "0".
			tvInfoCount[1].setText(StrUtils.isEmpty(mUserInfo
					.getmCaresCount()) ? "0" : mUserInfo.getmCaresCount());
			tvInfoCount[2].setText(StrUtils.isEmpty(mUserInfo
					.getmFansCount()) ? "0" : mUserInfo.getmFansCount());

		}

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * 切换fragment
	 */
	private void changeFragment(int i) {
		
		// The analytics event is logged only when the index is within GUBA_RIGHT_BTN, but the
		// fragment switch happens either way.
		if (i >= 0 && i < ActionEvent4Guba.GUBA_RIGHT_BTN.length){
			LogEvent.w(mActivity, ActionEvent4Guba.GUBA_RIGHT_BTN[i]);
		}
		
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment last = fm.findFragmentByTag(mNames[mCurrentIndex]);
		if (last != null) {
			ft.hide(last);
		}

		Fragment fragment = fm.findFragmentByTag(mNames[i]);
		// Each tab's fragment is created once and then only hidden or shown, so it keeps its state
		// between switches. When the same tab is clicked again, the transaction hides and then
		// shows the same fragment.
		if (fragment == null) {
			fragment = getFragment(i);
			ft.add(R.id.fragUserInfoContainer, fragment, mNames[i]);
		} else {
			ft.show(fragment);
		}
		ft.commit();
	}

	/**
	 * 获取子Fragment
	 */
	private  Fragment getFragment(int position) {
		// Only positions 0 to 2 map to fragments, and any other position returns null. Tab 1 asks
		// for user list type 2 and tab 2 for type 1.
		GubaBasefragment f = null;
		switch (position) {
		case 0:
			f = new FragHSMyStock();
			break;
		case 1:
			f = OpenFragUtils.getUserListFragment(2,
					MyApp.mUid, MyApp.mUser.getNickName(), true);
			break;
		case 2:
			f = OpenFragUtils.getUserListFragment(1,
					MyApp.mUid, MyApp.mUser.getNickName(), true);
			break;


		default:
			break;
		}
		return f;
	}

	/**
	 * 重置界面
	 */
	public 	void unLoginUser(){
		Logger.d("HHP", "unLoginUser FragUserInfo!");
		
		// Restores the header to its not-logged-in state, but the local stock count is still read
		// from MyApp.
		tvAccountName.setText(StrUtils.getIP());		//重置用户名
		imgVuser.setVisibility(View.GONE); 
		tvAccountAddress.setText("");		//重置现居住地
		tvAccountGender.setText("");		//重置性别
		tvAccountIntro.setText("");			//重置个人履历
		asynImageLoader.showImageAsyn(imgAccountHead, "",
				R.drawable.guba_icon_default_head, 4);
		
		tvInfoCount[0].setText(getSelfStockCount());
		tvInfoCount[1].setText("0");
		tvInfoCount[2].setText("0");
	}

	public String getSelfStockCount(){
		// The count is turned into a String so that setText takes the CharSequence overload, not
		// the int resource-id one.
		String ss = MyApp.getMyApp().getSelfStockCount()+"";
		return ss;
		
	}
	
}

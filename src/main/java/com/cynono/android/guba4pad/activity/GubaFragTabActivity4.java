/*
 * Shows the signed-in user's profile header above seven radio tabs, and each tab hosts its own
 * child fragment. onActivityCreated binds the views and radios, then selects tab 0; the resulting
 * check event runs onCheckedChanged, which calls changeFragment. On each custom resume, a
 * logged-in user triggers a user-info request tagged with MSG_ID, and otherwise unLoginUser resets
 * the header. httpCompleted parses the reply into mUserInfo and posts HANDLER_MSG_USER_INFO to
 * mDataHandler, whose setUserInfo fills the header and appends counts to the tab labels. mCurrent
 * is shared by the radio, fragment and label code.
 */
package com.cynono.android.guba4pad.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elveza.android.analyse.LogEvent;
import com.elveza.android.berlin.EastmoneyBridger;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.net.EmNetManager;
import com.cynono.android.berlin.MyApp;
import com.cynono.android.global.ActionEvent4Guba;
import com.cynono.android.global.GubaApiConstants;
import com.cynono.android.guba.model.GubaAccountInfo;
import com.cynono.android.guba4pad.fragment.FragHSMyStock;
import com.cynono.android.guba4pad.fragment.FragMyCollectPost;
import com.cynono.android.guba4pad.fragment.FragMyCollectTheme;
import com.cynono.android.guba4pad.fragment.FragMyComment;
import com.cynono.android.guba4pad.fragment.FragMyDiscuss;
import com.cynono.android.guba4pad.util.OpenFragUtils;
import com.cynono.android.gubaproj.R;
import com.cynono.android.gubaproj.guba.util.GubaInfoUtil;
import com.cynono.android.list.pic.AsynImageLoader;
import com.cynono.android.util.StrUtils;
import com.elveza.android.util.log.Logger;

public class GubaFragTabActivity4 extends GubaBasefragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private static final String TAG = GubaFragTabActivity4.class.getSimpleName();
	/**
	 * Handler message code, separate from MSG_ID, which tags the HTTP request instead.
	 */
	private final int HANDLER_MSG_USER_INFO = 0;
	Activity mActivity;
	private View mRoot;
	private TextView tvAccountName,tvAccountAddress,tvAccountGender,tvAccountIntro;
	private Button btnAccountEdit;
	private ImageView imgAccountHead,imgVuser;
	private AsynImageLoader asynImageLoader;
	
	/**
	 * Index order here must match tabStr, mNames, the cases of getFragment and the branches of
	 * getHtmlText.
	 */
	private static final int[] radio = { 
		R.id.GubaTabSub0,R.id.GubaTabSub1,R.id.GubaTabSub2,R.id.GubaTabSub3,
	    R.id.GubaTabSub4,R.id.GubaTabSub5,R.id.GubaTabSub6
	 };
	private RadioButton[] mRadioButtons;
	private static final String[] tabStr = {
		"gubatabsub0", "gubatabsub1","gubatabsub2", "gubatabsub3", "gubatabsub4", "gubatabsub5", "gubatabsub6"
	};
	/**
	 * Used both as visible tab labels and as the tags that changeFragment looks child fragments up
	 * by.
	 */
	private static final String[] mNames = {
		"主帖", "回复", "收藏", "主题吧", "自选股", "关注的人", "粉丝"	
	};
	
	/**
	 * Index of the tab now shown; changeFragment reads it to find the fragment to hide, so it must
	 * change only after changeFragment runs.
	 */
	private int mCurrent = 0;
	private final int MSG_ID = 1000;
	private GubaAccountInfo mUserInfo;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.frag_maintab_activity4, null);
		return mRoot;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initView and initRadios need mRoot from onCreateView, and initMode needs mRadioButtons.
		// Its toggle fires onCheckedChanged, which puts tab 0's fragment on screen.
		asynImageLoader = AsynImageLoader.getInstance(getActivity());
		initView();
		initRadios();
		initMode(0);
	}
	
	private void initView() {
		imgAccountHead = (ImageView) mRoot.findViewById(R.id.imgAccountHead);
		imgVuser = (ImageView) mRoot.findViewById(R.id.imgVuser);
		tvAccountName = (TextView) mRoot.findViewById(R.id.tvAccountName);
		tvAccountAddress = (TextView) mRoot.findViewById(R.id.tvAccountAddress);
		tvAccountGender = (TextView) mRoot.findViewById(R.id.tvAccountGender);
		tvAccountIntro = (TextView) mRoot.findViewById(R.id.tvAccountIntro);
		btnAccountEdit = (Button) mRoot.findViewById(R.id.btnAccountEdit);
		
		btnAccountEdit.setOnClickListener(this);		
	}
	
	/**
	 * Sets mCurrent before toggling, so on first display changeFragment finds no earlier fragment
	 * to hide; i must be within 0..6.
	 */
	private void initMode(int i) {
		mCurrent = i;
		mRadioButtons[i].toggle();
	}
	
	private void initRadios() {
		mRadioButtons = new RadioButton[radio.length];
		for (int i = 0; i < radio.length; i++) {
			mRadioButtons[i] = (RadioButton) mRoot.findViewById(radio[i]);
			// Each tab gets both listeners, but onClick ignores the tab ids, so only the check
			// listener switches tabs.
			mRadioButtons[i].setOnCheckedChangeListener(this);
			mRadioButtons[i].setOnClickListener(this);
		}
	}

	private void changeFragment(int i) {
		// Logs an analytics event only when GUBA_MY_BTN has an entry at this index.
		if(i>=0&&i<ActionEvent4Guba.GUBA_MY_BTN.length) {
			LogEvent.w(mActivity, ActionEvent4Guba.GUBA_MY_BTN[i]);
		}
		FragmentManager fm = this.getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Fragments are hidden and shown rather than replaced, so each tab keeps its state.
		// Example: moving from tab 2 to tab 5 hides the fragment tagged mNames[2], then adds
		// getFragment(5) under tag mNames[5] the first time, or just shows it later.
		Fragment lastFragment = fm.findFragmentByTag(mNames[mCurrent]);
		Logger.i("fragment","---lastFragment" + lastFragment);
		if (lastFragment != null) {
			ft.hide(lastFragment);

		}
		Fragment fragment = fm.findFragmentByTag(mNames[i]);
		Logger.i("fragment","---" + fragment);
		if (fragment == null) {
			fragment = getFragment(i);
			ft.add(R.id.frag_account, fragment, mNames[i]);
		} else {
			ft.show(fragment);
		}
		ft.commit();
	}

	/**
	 * Tabs 5 and 6 share one helper and differ only in its first argument, 2 or 1, built from
	 * MyApp's uid and nickname; an index outside 0..6 returns null.
	 */
	private Fragment getFragment(int position) {
		switch (position) {
		case 0://主帖
			return new FragMyDiscuss();
		case 1://回复
			return new FragMyComment();
		case 2://收藏
			return new FragMyCollectPost();
		case 3://主题吧
			return new FragMyCollectTheme();
		case 4://自选股
			return new FragHSMyStock();
		case 5://关注的人
			return OpenFragUtils.getUserListFragment(2, MyApp.mUid, MyApp.mUser.getNickName(), true);
		case 6://粉丝
			return OpenFragUtils.getUserListFragment(1, MyApp.mUid, MyApp.mUser.getNickName(), true);
		}
		return null;

	}

	@Override
	public void onDestroy() {
		Logger.d("GUBA GubaFragTabActivity4 onDestory!");
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		// Tab radios also reach this listener but match no branch.
		int vid = v.getId();
		if (vid == R.id.btnAccountEdit) {//编辑
			Logger.d("", "编辑个人信息");
			EastmoneyBridger.getApi().openSelfStockManagerActvity(getActivity());
			LogEvent.w(mActivity,"guba.bianji");
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for LogEvent calls in changeFragment and onClick.
		mActivity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// For every other button it unchecks it, unless that button is the current tab and this
		// event is an uncheck. For the changed button, when checked, it switches fragments before
		// updating mCurrent. Example: with mCurrent 0, checking tab 3 unchecks the rest, hides tab
		// 0's fragment, shows tab 3's and sets mCurrent to 3.
		for (int i = 0; i < tabStr.length; i++) {
			if (buttonView != mRadioButtons[i]) {
				if ((mCurrent == i) && (!isChecked)) {
				} else {
					mRadioButtons[i].setChecked(false);
				}
			} else if (isChecked) {
				mRadioButtons[i].setChecked(true);
				changeFragment(i);
				mCurrent = i;
			}
		}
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
	
	public void getAccountMoreInfo() {
		// With no uid nothing is requested and the header keeps its current content.
		if (StrUtils.isEmpty(MyApp.mUid)) {
			Logger.e("MyApp.mUid is Empty");
		} else {
			String mUrl = GubaApiConstants.GubaAPI_UserInfo + "?type=yhgrxx&uid=" + MyApp.mUid;
			SpecialRequest request = new SpecialRequest(mUrl);
			request.msg_id = MSG_ID;
			// Passing this makes httpCompleted receive the response.
			EmNetManager.getInstance().addRequest(request, true, this);
		}
	}

	public void httpException(Exception e) {
	}
	
	@Override
	public void httpCompleted(ResponseInterface resp) {
		// Ignores null responses, other response types and any msg_id besides MSG_ID.
		if (resp == null)
			return;
		if (resp instanceof SpecialResponse) {
			SpecialResponse response = (SpecialResponse) resp;
			switch (response.msg_id) {
			case MSG_ID:
				try {
					// A parse exception is only printed and leaves the previous mUserInfo; a null
					// result sends no message.
					mUserInfo = GubaAccountInfo.parseUserInfo(response.content);
					// View updates go through mDataHandler, so they run on the handler's thread
					// rather than in this callback.
					if (mUserInfo != null)
						mDataHandler.sendEmptyMessage(HANDLER_MSG_USER_INFO);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
	
	//设置界面信息
	private void setUserInfo() {	
		if (mUserInfo != null) {
			Logger.d(mUserInfo.toString());
			// Also writes the nickname into MyApp's shared user, which tabs 5 and 6 read when
			// their fragments are created.
			MyApp.getMyApp().mUser.setNickName(mUserInfo.getmNickName());
			MyApp.getMyApp().mUser.setVUser(mUserInfo.getmVUser());
			tvAccountName.setText(mUserInfo.getmNickName());
			// Types 2 and 1 pick different badge drawables; any other value leaves imgVuser as it
			// was.
			if (mUserInfo.getmVUserType() == 2) {
				imgVuser.setVisibility(View.VISIBLE);
				imgVuser.setBackgroundResource(R.drawable.guba_icon_v_pers);
			} else if (mUserInfo.getmVUserType() == 1) {
				imgVuser.setVisibility(View.VISIBLE);
				imgVuser.setBackgroundResource(R.drawable.guba_icon_v_comp);
			}
			for (int i = 0; i < radio.length; i++) {
				mRadioButtons[i].setText(Html.fromHtml(getHtmlText(i)));
			}
			// Province and city are joined with no separator.
			tvAccountAddress.setText(mUserInfo.getmProvince() + mUserInfo.getmCity());
			tvAccountGender.setText(mUserInfo.getmGender());
			tvAccountIntro.setText(mUserInfo.getmIntroduce());
			
			asynImageLoader.showImageAsyn(imgAccountHead, GubaInfoUtil.getImgHeadUrl(MyApp.mUid), R.drawable.guba_icon_default_head, 4);
			btnAccountEdit.setVisibility(View.GONE);
		}
	}
	
	private Handler mDataHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_MSG_USER_INFO:
				setUserInfo();
				break;
			}
		};
	};
	
	//有用户信息时在标签名后附加对应的数量，否则只显示标签名
	private String getHtmlText(int i) {
		if (mUserInfo == null) {
			return mNames[i];
		} else {
			String html = "";
			String count = "";
			if (i == 0)
				count = mUserInfo.getmArtiCount();
			else if (i == 1)
				count = mUserInfo.getmAplyCount();
			else if (i == 2)
				count = mUserInfo.getmCollectArtiCount();
			else if (i == 3)
				count = mUserInfo.getmCollectTopicCount();
			else if (i == 4)
				count = MyApp.getMyApp().getSelfStockCount()+"";
			else if (i == 5)
				count = mUserInfo.getmCaresCount();
			else if (i == 6)
				count = mUserInfo.getmFansCount();
			if (StrUtils.isEmpty(count))
				html = mNames[i];
			else
				html = mNames[i] + "<font color='#007aff'>(" + count + ")</font>";
			return html;
		}
	}

	/**
	 * Returns the bare name when mUserInfo is null or nobody is logged in; otherwise appends the
	 * given count in a darker blue.
	 */
	private String getHtmlText(int i, int count) {
		if (mUserInfo == null) {
			return mNames[i];
		} else {
			if (MyApp.getMyApp().isLogin())
				return mNames[i] + "<font color='#0A5BA5'>(" + count + ")</font>";
			else
				return mNames[i];
		}
	}
	
	public void unLoginUser() {
		Logger.d("HHP", "unLoginUser FragUserInfo!");
		// Logged-out users see StrUtils.getIP()'s value in the name field.
		tvAccountName.setText(StrUtils.getIP());
		imgVuser.setVisibility(View.GONE);
		tvAccountAddress.setText("");
		tvAccountGender.setText("");
		tvAccountIntro.setText("");
		asynImageLoader.showImageAsyn(imgAccountHead, "", R.drawable.guba_icon_default_head, 4);
		btnAccountEdit.setVisibility(View.GONE);
		// Relabels every tab through the two-argument getHtmlText with a count of 0.
		for (int i = 0; i < radio.length; i++) {
			mRadioButtons[i].setText(Html.fromHtml(getHtmlText(i, 0)));
		}
	}

}

/*
 * Shows the signed-in user's profile using values read from a private SharedPreferences file:
 * nickname, province and city, sex and introduction. It also loads an avatar asynchronously from a
 * URL built from PadApplication.mUid. A non-empty mUid counts as being logged in; when it is not,
 * the fields keep their layout defaults. The edit button swaps PersonalInfoEditFragment into the
 * content frame, or shows a toast if the user is not logged in.
 */
package com.elveza.gpad.personal.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.base.AbstractBaseActivity;
import com.cynono.android.gubaproj.guba.util.GubaInfoUtil;
import com.cynono.android.list.pic.AsynImageLoader;

public class PersonalInfoFragment extends HttpListenerFragment implements
		View.OnTouchListener {
	private View view;
	private Button editPersonalInfo;
	private ImageView headImage;
	private TextView nickName, local, realName, address, sex, introduce, job;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Unlike the centre panel, this fragment inflates a new view on every call.
		view = inflater.inflate(R.layout.personal_info_fragment, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void httpCompleted(ResponseInterface response) {
	}

	private void initView() {
		findView();
		if (isLogin())
			setView();
	}

	private void findView() {
		headImage = (ImageView) view.findViewById(R.id.iv_head_image);
		nickName = (TextView) view.findViewById(R.id.tv_show_nickname);
		local = (TextView) view.findViewById(R.id.tv_show_local);
		sex = (TextView) view.findViewById(R.id.tv_show_sex);
		introduce = (TextView) view.findViewById(R.id.tv_show_introduce);

		editPersonalInfo = (Button) view.findViewById(R.id.btn_edit_personal_info);
		editPersonalInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLogin()) {
					PersonalInfoEditFragment f = new PersonalInfoEditFragment();

					FragmentActivity activity = AbstractBaseActivity
							.getParentActivity();
					FragmentManager fm = activity.getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					// The edit screen goes into the activity's fragment manager with no back-stack
					// entry, replacing whatever holds fl_personal_info_content at that level.
					ft.replace(R.id.fl_personal_info_content, f);
					ft.commit();
				} else {
					// This warns the user that they are not logged in.
					Toast.makeText(mActivity, "您尚未登录", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	private boolean isLogin() {
		// Null is checked first so that equals never runs on a null id.
		return PadApplication.mUid != null && !PadApplication.mUid.equals("");
	}

	private void setView() {
		SharedPreferences settings = getActivity().getSharedPreferences(
				"eastmoney", Context.MODE_PRIVATE);

		// 设置昵称
		String nickname = settings.getString("nickname", "");
		nickName.setText(nickname);
		
		// 设置地区
		String province = settings.getString("province", "");
		String city = settings.getString("city", "");
		// Province and city are joined with two spaces. If both are missing, only the spaces are
		// shown.
		local.setText(province + "  " + city);

		// 设置性别
		int sexId = settings.getInt("sex", 0);
		// A missing key defaults to 0, which shows the secret label. Codes 1 and 2 show male and
		// female, and any other code leaves the text as it was.
		switch (sexId) {
		case 0:
			sex.setText("保密");
			break;

		case 1:
			sex.setText("男");
			break;

		case 2:
			sex.setText("女");
			break;

		default:
			break;
		}

		// 设置介绍
		String introd = settings.getString("intro", "");
		introduce.setText(introd);

		// 设置用户头像
		getImage(getActivity(), headImage, R.drawable.icon_head);
	}

	/**
	 * The URL always comes from PadApplication.mUid, whatever view is passed in. The resource is
	 * passed to the loader together with the URL, and the last argument is passed through
	 * unchanged.
	 */
	public static void getImage(Context context, ImageView imageView,
			int resource) {
		String imgUrl = GubaInfoUtil.getImgHeadUrl(PadApplication.mUid);
		AsynImageLoader loader = AsynImageLoader.getInstance(context);
		loader.showImageAsyn(imageView, imgUrl, resource, 4);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Consuming touches on the root keeps them from reaching views behind this fragment.
		view.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}

/*
 * A personal centre panel with a close button and seven radio buttons, each of which shows one
 * section in the fl_personal_info_content frame through the child fragment manager. The root view
 * is inflated once and reused across onCreateView calls. onActivityCreated wires the buttons and
 * shows PersonalInfoFragment first. On each click, the tapped button is marked selected and
 * unclickable, its index is stored in mCurrent, and changeFragment installs a new fragment built
 * by getFragment for that index, tagged with mNames at the same index. mNames, the mCurrent values
 * and the getFragment cases must stay in the same order. The panel consumes every touch that
 * reaches its root.
 */
package com.elveza.gpad.personal.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.fragment.NewsInfoCollectFragment;
import com.elveza.gpad.ui.base.AbstractBaseActivity;
import com.cynono.android.berlin.MyApp;
import com.cynono.android.guba4pad.activity.GubaFragTabActivity3;
import com.cynono.android.guba4pad.fragment.FragMyCollectPost;
import com.cynono.android.guba4pad.fragment.FragMyDiscuss;
import com.cynono.android.guba4pad.util.OpenFragUtils;
import com.elveza.android.util.log.Logger;

public class PersonalInfoCenterFragment extends HttpListenerFragment implements
		View.OnTouchListener, View.OnClickListener {

	public static int FLAG = 1;
	/**
	 * Fragment tags indexed by section position 0 to 6. Position 3, for example, uses mNames[3] as
	 * the tag for the fragment from getFragment case 3.
	 */
	private static final String[] mNames = { "个人信息sub0", "资讯收藏sub1",
			"股吧主帖sub2", "股吧讨论sub3", "股吧帖子收藏sub4", "关注的人sub5", "我的粉丝sub6" };

	private View view;
	private Button btnClose;
	private RadioButton btnPersonalInfo, btnNewsCollect, btnGubaArticle,
			btnGubaDiscuss, btnGubaCollected, btnGubaFollow, btnGubaFans;
	/**
	 * Starts at 0 to match the personal info section shown on start. If a click matches no button
	 * id, the value is left unchanged, so the current section is simply rebuilt.
	 */
	private int mCurrent = 0;
	public LayoutInflater mInflater;

	public static PersonalInfoCenterFragment newInstace(Bundle b) {
		PersonalInfoCenterFragment f = new PersonalInfoCenterFragment();
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across calls, for example when the fragment comes back from the back
		// stack, so the layout is inflated only the first time.
		if (view == null) {
			view = inflater.inflate(R.layout.personal_info_center_fragment,
					null);
			mInflater = inflater;
		}
		// A reused view may still be attached to its previous container. Android allows only one
		// parent per view, so it has to be detached before it is returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView selects the personal info button, and initBottomView then shows the matching
		// section, so the buttons and the content agree from the start.
		initView();
		initBottomView();
	}

	private void initView() {
		btnClose = (Button) view.findViewById(R.id.btn_close_personal_info);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This pops the activity-level back stack, not the child manager that holds the
				// sections, so it undoes the last back-stack transaction added at activity level.
				FragmentManager fm = AbstractBaseActivity.getParentActivity()
						.getSupportFragmentManager();
				fm.popBackStack();
			}
		});

		btnPersonalInfo = (RadioButton) view
				.findViewById(R.id.btn_personal_center_personal_info);
		btnPersonalInfo.setOnClickListener(this);

		btnNewsCollect = (RadioButton) view
				.findViewById(R.id.btn_personal_center_news_collect);
		btnNewsCollect.setOnClickListener(this);

		btnGubaArticle = (RadioButton) view
				.findViewById(R.id.btn_personal_center_guba_article);
		btnGubaArticle.setOnClickListener(this);

		btnGubaDiscuss = (RadioButton) view
				.findViewById(R.id.btn_personal_center_guba_discuss);
		btnGubaDiscuss.setOnClickListener(this);

		btnGubaCollected = (RadioButton) view
				.findViewById(R.id.btn_personal_center_guba_collect);
		btnGubaCollected.setOnClickListener(this);

		btnGubaFollow = (RadioButton) view
				.findViewById(R.id.btn_personal_center_guba_follow);
		btnGubaFollow.setOnClickListener(this);

		btnGubaFans = (RadioButton) view
				.findViewById(R.id.btn_personal_center_guba_fans);
		btnGubaFans.setOnClickListener(this);

		// Only the initial button state is set here; the content itself comes from initBottomView.
		personInfoSelected();
	}

	@Override
	public void onClick(View view) {
		// Each branch updates the buttons first and then records the index. For example, tapping
		// news collect sets mCurrent to 1, so changeFragment builds a NewsInfoCollectFragment
		// tagged mNames[1].
		if (view.getId() == R.id.btn_personal_center_personal_info) {
			personInfoSelected();
			mCurrent = 0;
		} else if (view.getId() == R.id.btn_personal_center_news_collect) {
			newsCollectSelected();
			// The static flag is set before changeFragment creates the new
			// NewsInfoCollectFragment.
			NewsInfoCollectFragment.FLAG = 2;
			mCurrent = 1;
		} else if (view.getId() == R.id.btn_personal_center_guba_article) {
			gubaArticleSelected();
			mCurrent = 2;
		} else if (view.getId() == R.id.btn_personal_center_guba_discuss) {
			gubaDiscussSelected();
			mCurrent = 3;
		} else if (view.getId() == R.id.btn_personal_center_guba_collect) {
			gubaCollectedSelected();
			mCurrent = 4;
		} else if (view.getId() == R.id.btn_personal_center_guba_follow) {
			gubaFollowSelected();
			mCurrent = 5;
		} else if (view.getId() == R.id.btn_personal_center_guba_fans) {
			gubaFansSelected();
			mCurrent = 6;
		}
		// This runs even when no branch matched, using the previous mCurrent.
		changeFragment(mCurrent);
	}

	private void changeFragment(int position) {
		FrameLayout fl = (FrameLayout) getView().findViewById(
				R.id.fl_personal_info_content);
		// Clears any views added straight into the frame. Views belonging to fragments are handled
		// by the transaction below.
		fl.removeAllViews();
		FragmentManager fm1 = getChildFragmentManager();
		FragmentTransaction ft = fm1.beginTransaction();
		// An older fragment under the same tag is removed explicitly. The replace call then
		// removes any other fragment in the container, such as the untagged first
		// PersonalInfoFragment.
		Fragment lastFragment = fm1.findFragmentByTag(mNames[position]);
		Logger.i("fragment", "---lastFragment" + lastFragment);
		if (lastFragment != null) {
			ft.remove(lastFragment);
		}
		// A new instance is built on every switch, so no section keeps its state when the user
		// switches away and back.
		Fragment f = getFragment(position);
		ft.replace(R.id.fl_personal_info_content, f, mNames[position]);
		// The commit is queued rather than executed at once. The frame's content changes on a
		// later pass of the main thread.
		ft.commit();
	}

	/**
	 * Returns null for any position outside 0 to 6.
	 */
	private Fragment getFragment(int position) {
		Fragment f = null;
		switch (position) {
		case 0:
			f = new PersonalInfoFragment();
			break;
		case 1:
			f = new NewsInfoCollectFragment();
			break;
		case 2:
			f = new FragMyDiscuss();
			break;
		case 3:
			f = new GubaFragTabActivity3();
			break;
		case 4:
			f = new FragMyCollectPost();
			break;
		case 5:
			// followed users
			f = OpenFragUtils.getUserListFragment(2,
					MyApp.mUid, MyApp.mUser.getNickName(), true);
			break;
		case 6:
			// fans
			f = OpenFragUtils.getUserListFragment(1,
					MyApp.mUid, MyApp.mUser.getNickName(), true);
			break;
		default:
			break;
		}
		return f;
	}

	@Override
	public void httpCompleted(ResponseInterface response) {
	}

	/**
	 * The first section is added without a tag, so changeFragment never finds it by tag; only
	 * replace removes it.
	 */
	private void initBottomView() {
		Fragment f = new PersonalInfoFragment();
		getChildFragmentManager().beginTransaction()
				.replace(R.id.fl_personal_info_content, f).commit();
	}

	/**
	 * This helper and the six after it each mark exactly one button as selected and unclickable,
	 * and reset the other six. Tapping the current button therefore does not fire onClick again.
	 */
	private void personInfoSelected() {
		btnPersonalInfo.setSelected(true);
		btnNewsCollect.setSelected(false);
		btnGubaArticle.setSelected(false);
		btnGubaDiscuss.setSelected(false);
		btnGubaCollected.setSelected(false);
		btnGubaFollow.setSelected(false);
		btnGubaFans.setSelected(false);

		btnPersonalInfo.setClickable(false);
		btnNewsCollect.setClickable(true);
		btnGubaArticle.setClickable(true);
		btnGubaDiscuss.setClickable(true);
		btnGubaCollected.setClickable(true);
		btnGubaFollow.setClickable(true);
		btnGubaFans.setClickable(true);
	}

	/**
	 * The state for index 1, news collect.
	 */
	private void newsCollectSelected() {
		btnPersonalInfo.setSelected(false);
		btnNewsCollect.setSelected(true);
		btnGubaArticle.setSelected(false);
		btnGubaDiscuss.setSelected(false);
		btnGubaCollected.setSelected(false);
		btnGubaFollow.setSelected(false);
		btnGubaFans.setSelected(false);

		btnPersonalInfo.setClickable(true);
		btnNewsCollect.setClickable(false);
		btnGubaArticle.setClickable(true);
		btnGubaDiscuss.setClickable(true);
		btnGubaCollected.setClickable(true);
		btnGubaFollow.setClickable(true);
		btnGubaFans.setClickable(true);
	}

	/**
	 * The state for index 2.
	 */
	private void gubaArticleSelected() {
		btnPersonalInfo.setSelected(false);
		btnNewsCollect.setSelected(false);
		btnGubaArticle.setSelected(true);
		btnGubaDiscuss.setSelected(false);
		btnGubaCollected.setSelected(false);
		btnGubaFollow.setSelected(false);
		btnGubaFans.setSelected(false);

		btnPersonalInfo.setClickable(true);
		btnNewsCollect.setClickable(true);
		btnGubaArticle.setClickable(false);
		btnGubaDiscuss.setClickable(true);
		btnGubaCollected.setClickable(true);
		btnGubaFollow.setClickable(true);
		btnGubaFans.setClickable(true);
	}

	/**
	 * The state for index 3.
	 */
	private void gubaDiscussSelected() {
		btnPersonalInfo.setSelected(false);
		btnNewsCollect.setSelected(false);
		btnGubaArticle.setSelected(false);
		btnGubaDiscuss.setSelected(true);
		btnGubaCollected.setSelected(false);
		btnGubaFollow.setSelected(false);
		btnGubaFans.setSelected(false);

		btnPersonalInfo.setClickable(true);
		btnNewsCollect.setClickable(true);
		btnGubaArticle.setClickable(true);
		btnGubaDiscuss.setClickable(false);
		btnGubaCollected.setClickable(true);
		btnGubaFollow.setClickable(true);
		btnGubaFans.setClickable(true);
	}

	/**
	 * The state for index 4.
	 */
	private void gubaCollectedSelected() {
		btnPersonalInfo.setSelected(false);
		btnNewsCollect.setSelected(false);
		btnGubaArticle.setSelected(false);
		btnGubaDiscuss.setSelected(false);
		btnGubaCollected.setSelected(true);
		btnGubaFollow.setSelected(false);
		btnGubaFans.setSelected(false);

		btnPersonalInfo.setClickable(true);
		btnNewsCollect.setClickable(true);
		btnGubaArticle.setClickable(true);
		btnGubaDiscuss.setClickable(true);
		btnGubaCollected.setClickable(false);
		btnGubaFollow.setClickable(true);
		btnGubaFans.setClickable(true);
	}

	/**
	 * The state for index 5, followed users.
	 */
	private void gubaFollowSelected() {
		btnPersonalInfo.setSelected(false);
		btnNewsCollect.setSelected(false);
		btnGubaArticle.setSelected(false);
		btnGubaDiscuss.setSelected(false);
		btnGubaCollected.setSelected(false);
		btnGubaFollow.setSelected(true);
		btnGubaFans.setSelected(false);

		btnPersonalInfo.setClickable(true);
		btnNewsCollect.setClickable(true);
		btnGubaArticle.setClickable(true);
		btnGubaDiscuss.setClickable(true);
		btnGubaCollected.setClickable(true);
		btnGubaFollow.setClickable(false);
		btnGubaFans.setClickable(true);
	}

	/**
	 * The state for index 6, fans.
	 */
	private void gubaFansSelected() {
		btnPersonalInfo.setSelected(false);
		btnNewsCollect.setSelected(false);
		btnGubaArticle.setSelected(false);
		btnGubaDiscuss.setSelected(false);
		btnGubaCollected.setSelected(false);
		btnGubaFollow.setSelected(false);
		btnGubaFans.setSelected(true);

		btnPersonalInfo.setClickable(true);
		btnNewsCollect.setClickable(true);
		btnGubaArticle.setClickable(true);
		btnGubaDiscuss.setClickable(true);
		btnGubaCollected.setClickable(true);
		btnGubaFollow.setClickable(true);
		btnGubaFans.setClickable(false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Setting the touch listener on the root makes the panel swallow touches so they do not
		// reach views beneath it.
		view.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for every event marks it as consumed.
		return true;
	}

}

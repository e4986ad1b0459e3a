/*
 * Popup window, toggled by a button, that can host a fragment. When shown, a content tag naming a
 * fragment class causes that fragment to be instantiated and its view added to the content; every
 * dismiss removes it again. The window's own dismiss listener is taken over here so this cleanup
 * runs first, followed by the caller's listener set through setOnDismissListener. Width and height
 * are given in dp and converted with the screen density.
 */
package com.elveza.gpad.selfstock;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 按钮弹出的窗口 (宽高以 dp 计), 点按钮显示, 再点或点窗口外关闭.
 * 内容布局的 tag 写着一个 Fragment 的类名时 (如 frag_self_manage), 显示时建立这个 Fragment,
 * 把它的界面放进窗口, 关闭时移除它.
 */
public class ScoreButtonPopManager extends PopupWindow {

	/** 窗口的内容 */
	public View mRefreshView;

	private Activity mActivity;
	private Fragment mFragment;
	private OnDismissListener mOnDismissListener;

	public ScoreButtonPopManager(View content, Activity activity, int width, int height) {
		// The final true makes the window focusable.
		super(content, dp(activity, width), dp(activity, height), true);
		mRefreshView = content;
		mActivity = activity;
		// 有背景时点窗口外才会关闭
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		// Calls super because the overridden setOnDismissListener only stores the caller's
		// listener.
		super.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				removeFragment();
				if (mOnDismissListener != null) {
					mOnDismissListener.onDismiss();
				}
			}
		});
	}

	private static int dp(Activity activity, int value) {
		// Truncates the result; for example 101 dp at density 1.5 is 151.5, which becomes 151 px.
		return (int) (value * activity.getResources().getDisplayMetrics().density);
	}

	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		mOnDismissListener = listener;
	}

	/** 点击按钮: 未显示时在按钮下方显示, 已显示时关闭 */
	public void OnBaseButtonClick(View anchor) {
		if (isShowing()) {
			dismiss();
		} else {
			addFragment();
			showAsDropDown(anchor);
		}
	}

	/** 关闭窗口 */
	public void OnMove() {
		if (isShowing()) {
			dismiss();
		}
	}

	private void addFragment() {
		Object name = mRefreshView.getTag();
		// Returns without change when a fragment is already attached, the tag is not a String, the
		// activity is not a FragmentActivity, or the content cannot hold child views.
		if (mFragment != null || !(name instanceof String) || !(mActivity instanceof FragmentActivity)
				|| !(mRefreshView instanceof ViewGroup)) {
			return;
		}
		FragmentManager fm = ((FragmentActivity) mActivity).getSupportFragmentManager();
		mFragment = Fragment.instantiate(mActivity, (String) name);
		fm.beginTransaction().add(mFragment, (String) name).commitAllowingStateLoss();
		// Runs the add immediately so the fragment's view already exists for getView just below.
		fm.executePendingTransactions();
		View view = mFragment.getView();
		if (view != null) {
			((ViewGroup) mRefreshView).addView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	private void removeFragment() {
		if (mFragment == null) {
			return;
		}
		View view = mFragment.getView();
		if (view != null) {
			((ViewGroup) mRefreshView).removeView(view);
		}
		// Taken from the fragment itself; when it returns null, the transaction is skipped and
		// only the reference is dropped.
		FragmentManager fm = mFragment.getFragmentManager();
		if (fm != null) {
			fm.beginTransaction().remove(mFragment).commitAllowingStateLoss();
		}
		mFragment = null;
	}
}

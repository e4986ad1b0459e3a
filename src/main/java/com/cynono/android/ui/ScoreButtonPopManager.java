/*
 * Wraps a PopupWindow of fixed size around a content view and toggles it below an anchor view.
 * Each method checks isShowing first, so dismiss or update calls on a hidden window do nothing.
 */
package com.cynono.android.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 按钮下方弹出的窗口: 点按钮显示, 再点关闭
 */
public class ScoreButtonPopManager {

	/** 弹出的内容 */
	public View mRefreshView;
	private final PopupWindow mPopupWindow;

	public ScoreButtonPopManager(View content, Activity activity, int width, int height) {
		mRefreshView = content;
		mPopupWindow = new PopupWindow(content, width, height);
		// With a background drawable set and outside touches enabled, a tap outside the window can
		// dismiss it.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		mPopupWindow.setOutsideTouchable(true);
	}

	/** 点按钮: 未显示时显示在按钮下方, 已显示时关闭 */
	public void OnBaseButtonClick(View anchor) {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			mPopupWindow.showAsDropDown(anchor);
		}
	}

	/** 关闭 */
	public void OnMove() {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/** 按钮位置变化后, 让显示着的窗口跟着按钮 */
	public void update(View anchor) {
		if (mPopupWindow.isShowing()) {
			// Keeps the current width and height and only moves the window to the anchor's new
			// position.
			mPopupWindow.update(anchor, mPopupWindow.getWidth(), mPopupWindow.getHeight());
		}
	}

	public boolean isShowing() {
		return mPopupWindow.isShowing();
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener l) {
		mPopupWindow.setOnDismissListener(l);
	}
}

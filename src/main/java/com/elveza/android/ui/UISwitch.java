/*
 * A toggle button labelled "开"/"关" that tells its delegate about user toggles, while
 * updateSwitchState changes the shown state without telling it.
 */
package com.elveza.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * 开关: 用户点击切换时通知 OnUISwitchDelegate, updateSwitchState 只改显示不通知
 */
public class UISwitch extends ToggleButton {

	public interface OnUISwitchDelegate {
		void onUISwitchDelegate(boolean isSwitchOn);
	}

	private OnUISwitchDelegate mDelegate;

	public UISwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextOn("开");
		setTextOff("关");
		setChecked(isChecked());
	}

	public void setOnUISwitchDelegate(OnUISwitchDelegate delegate) {
		mDelegate = delegate;
	}

	/**
	 * setChecked does not go through toggle, so the delegate is not called.
	 */
	public void updateSwitchState(boolean isSwitchOn) {
		setChecked(isSwitchOn);
	}

	@Override
	public void toggle() {
		// ToggleButton's click calls toggle, so user taps reach the delegate with the new state.
		super.toggle();
		if (mDelegate != null) {
			mDelegate.onUISwitchDelegate(isChecked());
		}
	}
}

/*
 * A title bar inflated from its layout, with a title and two buttons that both start hidden.
 * Callers must show the left button themselves, because setActivity only wires it to finish that
 * activity. The right button becomes visible only once setCustomRightButtonAppearence gives it a
 * background, text and right margin, and its action comes from setCustomRightButtonListener.
 */
package com.cynono.android.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynono.android.gubaproj.R;

/**
 * 股吧页面的标题栏: 左按钮、标题、右侧按钮
 */
public class GubaTitleBar extends RelativeLayout {

	/**
	 * Public, so callers can replace the click listener that setActivity installs.
	 */
	public Button leftButton;
	private TextView mTitle;
	private Button mRightButton;
	private Activity mActivity;

	public GubaTitleBar(Context context) {
		super(context);
		init(context);
	}

	public GubaTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		View.inflate(context, R.layout.guba_titlebar, this);
		leftButton = (Button) findViewById(R.id.leftButton);
		mTitle = (TextView) findViewById(R.id.title);
		mRightButton = (Button) findViewById(R.id.title_right_refresh);
		leftButton.setVisibility(View.GONE);
		mRightButton.setVisibility(View.GONE);
	}

	/** 左按钮默认关闭所在的 Activity */
	public void setActivity(Activity activity) {
		mActivity = activity;
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards against a null activity passed to setActivity.
				if (mActivity != null) {
					mActivity.finish();
				}
			}
		});
	}

	public void setTitleName(String name) {
		mTitle.setText(name);
	}

	public void setLeftButtonVisibility(int visibility) {
		leftButton.setVisibility(visibility);
	}

	/**
	 * @param marginRight 右边距 (像素)
	 */
	public void setCustomRightButtonAppearence(int drawable, String text, int marginRight) {
		mRightButton.setVisibility(View.VISIBLE);
		mRightButton.setBackgroundResource(drawable);
		mRightButton.setText(text);
		// The cast to RelativeLayout.LayoutParams needs the button's parent to be a
		// RelativeLayout; otherwise it throws ClassCastException.
		LayoutParams lp = (LayoutParams) mRightButton.getLayoutParams();
		lp.rightMargin = marginRight;
		mRightButton.setLayoutParams(lp);
	}

	public void setCustomRightButtonListener(View.OnClickListener l) {
		mRightButton.setOnClickListener(l);
	}
}

/*
 * A LinearLayout subclass that adds no behaviour; its two constructors allow creation from code
 * and from XML layouts.
 */
package com.cynono.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 页面底部的信息栏
 */
public class BottomInfo extends LinearLayout {

	public BottomInfo(Context context) {
		super(context);
	}

	public BottomInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

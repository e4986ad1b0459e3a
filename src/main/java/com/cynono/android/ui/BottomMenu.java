/*
 * A LinearLayout with no behaviour of its own; both constructors only pass through, so children
 * and orientation come from XML.
 */
package com.cynono.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 页面底部的菜单栏
 */
public class BottomMenu extends LinearLayout {

	public BottomMenu(Context context) {
		super(context);
	}

	public BottomMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * LinearLayout that only declares the callback for a clicked indicator and adds no behavior of its
 * own.
 */
package com.elveza.gpad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 指标栏：点击某个指标时通知 OnIndexClickListener
 */
public class IndexBar extends LinearLayout {

	public interface OnIndexClickListener {
		/**
		 * @param iIndex 被点击的指标序号
		 * @param bNeedScroll 是否需要滚动到指标图
		 */
		void onIndexClicked(int iIndex, boolean bNeedScroll);
	}

	public IndexBar(Context context) {
		super(context);
	}

	public IndexBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

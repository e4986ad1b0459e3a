/*
 * A WebView that reports its new width and height to one optional listener each time the framework
 * changes its size, so an enclosing list can size a row from the rendered content.
 */
package com.cynono.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 帖子/资讯正文的 WebView: 内容排版后 (尺寸确定或改变时) 报告自己的大小,
 * 所在的列表据此显示
 */
public class GubaArcicleWebView extends WebView {

	private OnMeasuredSizeCompleted mOnMeasuredSizeCompleted;

	public interface OnMeasuredSizeCompleted {
		void completed(int width, int height);
	}

	public GubaArcicleWebView(Context context) {
		super(context);
	}

	public GubaArcicleWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GubaArcicleWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnMeasuredSizeCompleted(OnMeasuredSizeCompleted l) {
		mOnMeasuredSizeCompleted = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		// Runs after super so the size is already applied; with no listener set, size changes go
		// unreported.
		if (mOnMeasuredSizeCompleted != null) {
			mOnMeasuredSizeCompleted.completed(w, h);
		}
	}
}

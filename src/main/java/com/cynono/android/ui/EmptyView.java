/*
 * Drives a placeholder view through three states: a spinner with fixed loading text, a retry
 * message, or hidden. The constructor finds the progress bar and text inside the given root, puts
 * a click handler on the root, and starts in the loading state. Callers then switch states with
 * setEmptyStatus.
 */
package com.cynono.android.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynono.android.gubaproj.R;

/**
 * 列表没有数据时的提示 (empty_view): 加载中 / 加载失败 (点击重试) / 隐藏
 */
public class EmptyView {

	public static final int STATUS_LOADING = 0;
	public static final int STATUS_ERROR = 1;
	public static final int STATUS_HIDE = 2;

	public interface interfaceEmptyView {
		void onEmptyViewClicked();
	}

	private final View mRoot;
	private final ProgressBar mProgress;
	private final TextView mText;
	private final String mRetryText;
	private int mStatus = STATUS_LOADING;

	public EmptyView(View root, String retryText, final interfaceEmptyView callback) {
		mRoot = root;
		mRetryText = retryText;
		mProgress = (ProgressBar) root.findViewById(R.id.pbEmpty);
		mText = (TextView) root.findViewById(R.id.tvEmpty);
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps while loading or hidden are ignored, and a null callback makes retry taps
				// do nothing.
				if (mStatus == STATUS_ERROR && callback != null) {
					callback.onEmptyViewClicked();
				}
			}
		});
		setEmptyStatus(STATUS_LOADING);
	}

	public void setEmptyStatus(int status) {
		mStatus = status;
		switch (status) {
		case STATUS_LOADING:
			mRoot.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.VISIBLE);
			mText.setText("正在加载...");
			break;
		case STATUS_ERROR:
			mRoot.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
			mText.setText(mRetryText);
			break;
		// Any value other than the loading and error constants, including STATUS_HIDE, hides the
		// whole root.
		default:
			mRoot.setVisibility(View.GONE);
			break;
		}
	}
}

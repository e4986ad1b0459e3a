package com.elveza.android.gubaapi;

/**
 * 分享对话框的回调, whichButton为所选的分享方式(0 微信好友, 1 朋友圈, ...)
 */
public interface ShareDialogListener {
	public void onClick(int whichButton);
}

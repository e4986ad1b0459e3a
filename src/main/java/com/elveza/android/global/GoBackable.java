/*
 * One-method hook; each implementer decides what return target to record.
 */
package com.elveza.android.global;

/**
 * 打开登录界面前记下返回位置的页面
 */
public interface GoBackable {
	void setGoBack();
}

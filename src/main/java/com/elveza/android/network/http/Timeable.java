package com.elveza.android.network.http;

/**
 * 可被 HttpMonitor 计时的对象
 */
public interface Timeable {

	/** 计时到期 */
	void timeout();
}

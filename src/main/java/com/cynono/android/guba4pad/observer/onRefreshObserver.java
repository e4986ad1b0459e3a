/*
 * Tells every registered observer that refresh was clicked, passing no argument.
 */
package com.cynono.android.guba4pad.observer;

import java.util.Observable;

/**
 * 股吧主页的"刷新"按钮: 通知所有正在显示的股吧页面刷新
 */
public class onRefreshObserver extends Observable {

	public void onRefreshClicked() {
		// Without this flag, notifyObservers skips all observers.
		setChanged();
		notifyObservers();
	}
}

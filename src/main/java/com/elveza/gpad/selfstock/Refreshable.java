/*
 * Contract for a screen that reloads its data when refresh is called.
 */
package com.elveza.gpad.selfstock;

/**
 * 可以按需重新载入数据的界面
 */
public interface Refreshable {

	void refresh();
}

/*
 * Callback that receives a single int position whenever a change is reported.
 */
package com.elveza.android.view.sliding;

public interface AbOnChangeListener {
	public void onChange(int position);
}

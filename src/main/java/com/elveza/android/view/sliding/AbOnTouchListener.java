/*
 * Callback that is handed the raw MotionEvent of each reported touch.
 */
package com.elveza.android.view.sliding;

import android.view.MotionEvent;

public interface AbOnTouchListener {
	public void onTouch(MotionEvent event);
}

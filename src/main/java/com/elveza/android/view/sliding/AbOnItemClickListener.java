/*
 * Callback that receives the int index of the item that was clicked.
 */
package com.elveza.android.view.sliding;

public interface AbOnItemClickListener {
	public void onClick(int item);
}

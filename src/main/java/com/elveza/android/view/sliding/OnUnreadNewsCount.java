/*
 * Callback receiving an unread news count together with the total count.
 */
package com.elveza.android.view.sliding;

public interface OnUnreadNewsCount {
	void getUnReadNewsCount(int unReadCount,int totalCount);

}

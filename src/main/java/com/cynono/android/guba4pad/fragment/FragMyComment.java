/*
 * Lists the posts the logged-in user has replied to. It reuses the parent's paged list and changes
 * only the request URL and the empty-list tip.
 */
package com.cynono.android.guba4pad.fragment;

import com.cynono.android.berlin.MyApp;
import com.cynono.android.global.GubaApiConstants;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.net.EmNetManager;

/**
 * 我的回复: 我回复过的帖子, 每行是回复的内容与所回复的帖子
 */
public class FragMyComment extends FragMyDiscuss {

	@Override
	public void sendRequest() {
		// Requests page mPageId of the user's replies with a 30-second timeout; the progress
		// indicator starts once the request is queued.
		mRequest = new SpecialRequest(GubaApiConstants.getUrlUserReplyList(MyApp.mUid, mPageId, PAGECOUNT), true,
				true);
		mRequest.setTimeout(30000L);
		EmNetManager.getInstance().addRequest(mRequest, true, this);
		startProgress();
	}

	@Override
	public String getTipText() {
		return "您还没有回复过帖子";
	}
}

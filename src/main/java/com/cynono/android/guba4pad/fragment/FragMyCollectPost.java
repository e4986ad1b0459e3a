/*
 * Lists the logged-in user's collected posts. It reuses the paged list of its parent class and
 * changes only three things: the request URL, the empty-list tip and what a row tap opens.
 */
package com.cynono.android.guba4pad.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cynono.android.berlin.MyApp;
import com.cynono.android.global.GubaApiConstants;
import com.cynono.android.guba.model.GubaMyDiscussData;
import com.cynono.android.guba4pad.util.OpenFragUtils;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.net.EmNetManager;

/**
 * 我收藏的帖子; 打开的帖子显示为已收藏
 */
public class FragMyCollectPost extends FragMyDiscuss {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Replaces the parent's row listener. The position indexes mMyDiscussList directly, and
		// the final true passed to openPostArticle is what differs from an ordinary open.
		mListView.setOnItemClickListener2(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GubaMyDiscussData d = mMyDiscussList.get(position);
				OpenFragUtils.openPostArticle(d.getMainPostId(), d.getSourceId() + "", d.getTitleSource(), false, true);
			}
		});
	}

	@Override
	public void sendRequest() {
		// Requests page mPageId of PAGECOUNT rows for the current MyApp.mUid, with a 30-second
		// timeout. The response comes back to this fragment as the listener.
		mRequest = new SpecialRequest(GubaApiConstants.getUrlUserCollectArticle(MyApp.mUid, mPageId, PAGECOUNT), true,
				true);
		mRequest.setTimeout(30000L);
		EmNetManager.getInstance().addRequest(mRequest, true, this);
		startProgress();
	}

	@Override
	public String getTipText() {
		return "您还没有收藏过帖子";
	}
}

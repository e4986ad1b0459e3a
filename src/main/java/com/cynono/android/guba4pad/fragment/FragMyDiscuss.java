/*
 * Lists the signed-in user's own posts and routes taps on each row to the matching screen.
 * sendRequest asks for 20 posts, by page id on a fresh load or after mLastGetId otherwise.
 * httpCompleted parses the reply, replaces or extends mMyDiscussList, caches the new page with
 * saveListData and signals the inherited handler. loadListData shows a cached list through
 * MyDiscussAdapter, while getDataAdapter wraps the current list in a new MyDiscussAdapter on each
 * call. getTotalCount both reports the total and sets mLastGetId from the last post, which the
 * next incremental sendRequest reads.
 */
package com.cynono.android.guba4pad.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.berlin.Stock;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.net.EmNetManager;
import com.cynono.android.berlin.MyApp;
import com.cynono.android.global.GubaApiConstants;
import com.cynono.android.guba.model.GubaMyDiscussData;
import com.cynono.android.guba4pad.adpter.MyDiscussAdapter;
import com.cynono.android.guba4pad.util.OpenFragUtils;
import com.cynono.android.gubaproj.guba.util.GubaInfoUtil;
import com.cynono.android.list.DataAdapter;
import com.cynono.android.list.GubaListAdapter;
import com.elveza.android.util.log.Logger;

import java.util.ArrayList;

/**
 *  我的发帖
 */
public class FragMyDiscuss extends ListBaseFragment {

    /**
     * Every click listener indexes this list, so it must hold the rows the list view shows.
     */
    protected ArrayList<GubaMyDiscussData> mMyDiscussList;
    /**
     * Only the latest parsed page; getTempListSize reports its size.
     */
    private ArrayList<GubaMyDiscussData> mTempMyDiscussList;

    public FragMyDiscuss() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListView();
    }

    /**
     * 初始化EffectiveListView
     */
    private void initListView() {
        // The position is used as the index into mMyDiscussList with no header offset.
        mListView.setOnItemClickListener2(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Opens the post by main post id, passing the source id as text and the source
                // title, with both flags false.
                OpenFragUtils
                        .openPostArticle(mMyDiscussList.get(position).getMainPostId(),
                                mMyDiscussList.get(position).getSourceId() + "", mMyDiscussList
                                        .get(position).getTitleSource(), false, false);
            }
        });
        mListView.setOnImageProfileClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar's tag carries its row position; the post author's home opens with
                // type 0, nickname and user id.
                int position = (Integer) v.getTag();
                OpenFragUtils
                        .openGubaStockHome(0, mMyDiscussList.get
                                        (position)
                                        .getUserNickname(),
                                mMyDiscussList.get(position).getUserId());
            }
        });

        mListView.setOnItemContentClickListener(new GubaListAdapter.OnItemContentClickListener() {
            @Override
            public void onClick(int position, View view, int index) {
                // index says which part of the row was tapped; values outside 0 to 4 do nothing.
                switch (index) {
                    case 0:
                    {
                        // A source id of 0 marks an original post, so the forum it was posted in
                        // opens, with type 2 when Stock.isTopicStock accepts the code and 1
                        // otherwise, as in case 1; a repost opens the author's home with type 0
                        // instead.
                        if (mMyDiscussList.get(position).getSourceId() == 0) {
                            int type;
                            String stockcode = mMyDiscussList.get(position).getStockbarCode();
                            if (Stock.isTopicStock(stockcode)) {
                                type = 2;
                            } else {
                                type = 1;
                            }
                            OpenFragUtils.openGubaStockHome(
                                    type, mMyDiscussList.get(position).getStockbarName(), mMyDiscussList.get(
                                            position).getStockbarCode());
                        } else {
                            OpenFragUtils
                                    .openGubaStockHome(0, mMyDiscussList.get(position)
                                                    .getUserNickname(),
                                            mMyDiscussList.get(position).getUserId());
                        }
                    }
                    break;
                    case 1:
                    {
                        int type;
                        String stockcode = mMyDiscussList.get(position).getStockbarCode();
                        if (Stock.isTopicStock(stockcode)) {
                            type = 2;
                        } else {
                            type = 1;
                        }
                        OpenFragUtils.openGubaStockHome(
                                type,
                                mMyDiscussList.get(position).getStockbarName(),
                                mMyDiscussList.get(position).getStockbarCode());
                    }
                    break;
                    case 2:
                        //转发
                    {
                        String postId;
                        String title;
                        String text;
                        // Forwarding an original post refers to its main post id and builds a
                        // title from author, id, title and IP with empty text; forwarding a repost
                        // refers to the source post id, keeps the title and builds the text from
                        // author, id, text and IP.
                        if (mMyDiscussList.get(position).getSourceId() == 0) {
                            postId = mMyDiscussList.get(position).getMainPostId() + "";
                            title = GubaInfoUtil.getReferTitlePost(
                                    mMyDiscussList.get(position).getUserNickname(),
                                    mMyDiscussList.get(position).getUserId(),
                                    mMyDiscussList.get(position).getTitle(),
                                    mMyDiscussList.get(position).getUserIp());
                            text = "";
                        } else {
                            postId = mMyDiscussList.get(position).getSourceId() + "";
                            title = mMyDiscussList.get(position).getTitle();
                            text = GubaInfoUtil.getReferTextPost(
                                    mMyDiscussList.get(position).getUserNickname(),
                                    mMyDiscussList.get(position).getUserId(),
                                    mMyDiscussList.get(position).getText(),
                                    mMyDiscussList.get(position).getUserIp());
                        }
                        OpenFragUtils.startReferPost(getActivity(), postId, title, text);
                    }
                    break;
                    case 3:
                        //评论
                        if (mMyDiscussList.get(position).getCommentCount() > 0) {
                            OpenFragUtils.openPostArticle(
                                    mMyDiscussList.get(position).getMainPostId(),
                                    mMyDiscussList.get(position).getSourceId() + "",
                                    mMyDiscussList.get(position).getTitleSource(),
                                    false, false);
                        } else {
                            // 用户昵称后面增加用户IP信息
                            String userName = GubaInfoUtil.getUserName(mMyDiscussList.get(position).getUserNickname(),
                                    mMyDiscussList.get(position).getUserIp());
                            OpenFragUtils.startReplyPost(getActivity(),
                                    mMyDiscussList.get(position).getMainPostId() + "",
                                    "",
                                    userName);
                        }
                        break;
                    case 4:
                        //查看全文
                        OpenFragUtils.openPostArticle(mMyDiscussList.get(position).getMainPostId(),
                                mMyDiscussList.get(position).getSourceId() + "",
                                mMyDiscussList.get(position).getTitleSource(),
                                false, false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void sendRequest() {
        String url = null;
        // mPageChangeFlag 0 asks by page id; any other value asks for posts after mLastGetId, the
        // last post's main post id.
        if (mPageChangeFlag == 0) {
            url = GubaApiConstants.getUrlUserArticleList(MyApp.mUid, mPageId, 20);
        } else {
            url = GubaApiConstants.getUrlUserArticleListZL(MyApp.mUid, mLastGetId, 20);
        }
        mRequest = new SpecialRequest(url, true, true);
        // No msg_id is set, because httpCompleted treats every reply as a page of posts.
        mRequest.setTimeout(30000L);
        EmNetManager.getInstance().addRequest(mRequest, true, this);
        startProgress();
    }

    @Override
    public void httpCompleted(ResponseInterface resp) {

        closeProgress();

        SpecialResponse resps = (SpecialResponse) resp;
        String content = resps.content;
        Logger.i("content", content);

        // A missing list or a fresh load (mPageChangeFlag 0) starts a new list; otherwise the new
        // page is appended to the existing rows.
        if (mMyDiscussList == null) {
            mMyDiscussList = new ArrayList<>();
        } else if (mPageChangeFlag == 0) {
            mMyDiscussList = new ArrayList<>();
        }
        mTempMyDiscussList = GubaMyDiscussData.parse(content);
        mMyDiscussList.addAll(mTempMyDiscussList);
        // Only the newly parsed page is passed to saveListData, not the whole list.
        saveListData(mTempMyDiscussList);
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void loadListData() {
        // Restores a cached list before any reply arrives; with nothing cached, no adapter is set
        // here.
        mMyDiscussList = (ArrayList<GubaMyDiscussData>) loadObject();
        if (mMyDiscussList != null) {
            MyDiscussAdapter adapter = new MyDiscussAdapter(mMyDiscussList);
            mListView.setDataAdapter(adapter);
        }
    }

    @Override
    public DataAdapter getDataAdapter() {
        // Builds a new adapter over the current list on each call, and that list is null until
        // data has been loaded or restored.
        return new MyDiscussAdapter(mMyDiscussList);
    }

    @Override
    public int getListSize() {
        return mMyDiscussList == null ? 0 : mMyDiscussList.size();
    }

    @Override
    public int getTotalCount() {
        int value = 0;
        if ((mMyDiscussList != null) && (mMyDiscussList.size() > 0)) {
            // Side effect: stores the last post's main post id in mLastGetId for the next
            // incremental request; the total comes from the first post's getTotalCount, and an
            // empty list returns 0 without touching mLastGetId.
            mLastGetId = mMyDiscussList.get(mMyDiscussList.size() - 1).getMainPostId();
            value = mMyDiscussList.get(0).getTotalCount();
        }
        return value;
    }

    @Override
    public int getTempListSize() {
        return mTempMyDiscussList == null ? 0 : mTempMyDiscussList.size();
    }

    @Override
    public String getTipText() {
        return "您还没有发表过帖子";
    }
}

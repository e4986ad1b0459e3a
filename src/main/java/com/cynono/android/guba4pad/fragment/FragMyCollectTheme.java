/*
 * Shows the signed-in user's collected themes as a list and lets each row cancel its collection.
 * sendRequest fetches 20 items, by page id on a fresh load or after mLastGetId otherwise.
 * httpCompleted routes replies by msg_id, and httpCompletedTheme replaces or extends
 * mCollectThemeDataList before signalling the inherited handler. A cancel tap opens a confirm
 * dialog and sends a request whose msg_id encodes the row. It also records that row's item in
 * mCancelItems, so the reply can remove the right entry and refresh the adapter through
 * mHandlerCollect.
 */
package com.cynono.android.guba4pad.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.net.EmNetManager;
import com.cynono.android.berlin.MyApp;
import com.cynono.android.global.GubaApiConstants;
import com.cynono.android.guba.model.GubaMyCollectThemeData;
import com.cynono.android.guba4pad.util.OpenFragUtils;
import com.cynono.android.gubaproj.guba.util.GubaMyCollectThemeAdapter;
import com.cynono.android.list.DataAdapter;
import com.elveza.android.util.log.Logger;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏-->主题
 *
 */
public class FragMyCollectTheme extends ListBaseFragment {

    /**
     * Full list shown by the adapter; it is replaced on a fresh load (mPageChangeFlag 0) and
     * extended when paging on.
     */
    private ArrayList<GubaMyCollectThemeData> mCollectThemeDataList;
    /**
     * Only the page parsed by the latest theme reply; getTempListSize reports its size and
     * saveListData receives it.
     */
    private ArrayList<GubaMyCollectThemeData> mTempCollectThemeDataList;
    private GubaMyCollectThemeAdapter mMyCollectThemeAdapter;

    private final short MSG_ID_THEME = 1000;
    /**
     * Base of the cancel msg_ids: each cancel request adds its row position, so row 3 sends 1004,
     * and httpCompleted treats any msg_id at or above this as a cancel reply.
     */
    private final short MSG_ID_THEME_CANCEL_COLLECT = 1001;
    /**
     * Set by the cancel reply parser and read by mHandlerCollect when it shows the toast.
     */
    private String mToastMessage;
    /**
     * The item each pending cancel request was sent for, keyed by the row position it carries.
     */
    private final ConcurrentHashMap<Integer, GubaMyCollectThemeData> mCancelItems = new ConcurrentHashMap<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListView();
    }

    /**
     * 初始化EffectiveListView
     */
    private void initListView() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Rows before the header count and rows past the data are ignored; with one
                // header, position 1 maps to index 0.
                if ((position >= mListView.getHeaderViewsCount())
                        && (position < (mCollectThemeDataList.size() + mListView
                        .getHeaderViewsCount()))) {
                    int temPosition = position - mListView.getHeaderViewsCount();
                    // Type 2 is passed with the theme's stockbar name and code.
                    OpenFragUtils
                            .openGubaStockHome(2,
                                    mCollectThemeDataList.get(temPosition)
                                            .getStockbarName(),
                                    mCollectThemeDataList.get(temPosition)
                                            .getStockbarCode());
                }
            }
        });
    }

    @Override
    protected void loadListData() {
        // Restores the cached list, if any, before a request completes; this adapter has no cancel
        // listener and is not kept in mMyCollectThemeAdapter, and handAdapter replaces it when
        // mPageChangeFlag is 0.
        mCollectThemeDataList = (ArrayList<GubaMyCollectThemeData>) loadObject();
        if (mCollectThemeDataList != null) {
            GubaMyCollectThemeAdapter adapter = new GubaMyCollectThemeAdapter(
                    getActivity(), mCollectThemeDataList);
            mListView.setAdapter(adapter);
        }
    }

    @Override
    public void sendRequest() {
        String url = null;
        // A fresh load asks by page id; any later load asks for 20 items after mLastGetId, which
        // getTotalCount sets from the last row.
        if (mPageChangeFlag == 0) {
            url = GubaApiConstants.getUrlUserCollectTheme(
                    MyApp.mUid, mPageId, 20);
        } else {
            url = GubaApiConstants.getUrlUserCollectThemeZL(
                    MyApp.mUid, mLastGetId, 20);
        }
        mRequest = new SpecialRequest(url, true, true);
        // httpCompleted uses this id to tell a list reply from a cancel reply.
        mRequest.msg_id = MSG_ID_THEME;
        mRequest.setTimeout(30000L);
        EmNetManager.getInstance().addRequest(mRequest, false, this);
        startProgress();
    }

    /**
     * 发送删除收藏请求
     *
     * @param followUid 被关注者的id
     * @param position  列表中的位置
     */
    private void sendThemeCancleCollect(String followUid, short position) {
        String url = GubaApiConstants.getUrlUnFollowTopic(MyApp.mUid,
                followUid);
        mRequest = new SpecialRequest(url, true, true);
        // The row position is folded into the id so the reply can find its item again, for example
        // position 0 gives 1001.
        mRequest.msg_id = (short) (MSG_ID_THEME_CANCEL_COLLECT + position);
        mRequest.setTimeout(30000L);
        // The item is stored now rather than looked up on reply, so the later removal targets this
        // object even if indexes shift meanwhile.
        mCancelItems.put((int) position, mCollectThemeDataList.get(position));
        EmNetManager.getInstance().addRequest(mRequest, false, this);
    }

    @Override
    public void httpCompleted(ResponseInterface resp) {

        // Runs for both reply kinds, so it also closes the progress started by the confirm dialog.
        closeProgress();

        SpecialResponse resps = (SpecialResponse) resp;
        String content = resps.content;
        Logger.i("content", content);

        if (resps.msg_id == MSG_ID_THEME) {
            httpCompletedTheme(content);
        } else if (resps.msg_id >= MSG_ID_THEME_CANCEL_COLLECT) {
            httpCompletedThemeCancelCollect(content, resps.msg_id
                    - MSG_ID_THEME_CANCEL_COLLECT);
        }
    }

    /**
     * 解析主题数据
     *
     * @param content
     */
    private void httpCompletedTheme(String content) {
        // A fresh load drops the old rows; otherwise the new page is appended to what is shown.
        if (mCollectThemeDataList == null) {
            mCollectThemeDataList = new ArrayList<>();
        } else if (mPageChangeFlag == 0) {
            mCollectThemeDataList = new ArrayList<>();
        }
        mTempCollectThemeDataList = GubaMyCollectThemeData.parse(content);
        mCollectThemeDataList.addAll(mTempCollectThemeDataList);
        saveListData(mTempCollectThemeDataList);
        handler.sendEmptyMessage(0);
    }

    /**
     * 解析取消主题收藏
     *
     * @param content
     * @param postion
     */
    private void httpCompletedThemeCancelCollect(String content, int postion) {
        // The pending record is removed whatever the outcome, so each one serves a single reply.
        GubaMyCollectThemeData item = mCancelItems.remove(postion);
        try {
            JSONObject object = new JSONObject(content);
            int rc = object.getInt("rc");
            // Only rc equal to 1 counts as success; any other rc or unparsable content shows the
            // failure toast and leaves the list unchanged.
            if (rc == 1) {
                mToastMessage = "取消收藏成功";
                if (item != null) {
                    // Clears the app-wide collected flag for this stockbar code before dropping
                    // the row from the list.
                    MyApp.getMyApp().setVecTopic(item.getStockbarCode(), false);
                    mCollectThemeDataList.remove(item);
                }
            } else {
                mToastMessage = "取消收藏失败";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mToastMessage = "取消收藏失败";
        }
        // The toast and adapter refresh are done in mHandlerCollect rather than here.
        mHandlerCollect.sendEmptyMessage(0);
    }

    @Override
    protected void handAdapter() {
        // A new adapter, carrying the cancel listener, is built when none is set or on a fresh
        // load; paging on only notifies the existing one.
        if ((mListView.getAdapter() == null)
                || (mPageChangeFlag == 0)) {
            mMyCollectThemeAdapter = new GubaMyCollectThemeAdapter(
                    getActivity(), mCollectThemeDataList);
            mMyCollectThemeAdapter.setCancelClickListener(themeCancleClickListener);
            mListView.setAdapter(mMyCollectThemeAdapter);
            mListView.setVisibility(View.VISIBLE);
        }
        if (mPageChangeFlag != 0) {
            mMyCollectThemeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public DataAdapter getDataAdapter() {
        // No DataAdapter is used here; the list gets its adapter from loadListData and handAdapter
        // through setAdapter.
        return null;
    }

    @Override
    public int getListSize() {
        return mCollectThemeDataList == null ? 0 : mCollectThemeDataList.size();
    }

    @Override
    public int getTotalCount() {
        int value = 0;
        // Besides returning the total from the first row's count, this records the last row's
        // stockbar code in mLastGetId for the next incremental request; an empty list returns 0
        // and leaves mLastGetId as it was.
        if (mCollectThemeDataList != null && mCollectThemeDataList.size() > 0) {
            mLastGetId = mCollectThemeDataList.get(
                    mCollectThemeDataList.size() - 1).getStockbarCode();
            value = mCollectThemeDataList.get(0).getCount();
        }
        return value;
    }

    @Override
    public int getTempListSize() {
        return mTempCollectThemeDataList == null ? 0 : mTempCollectThemeDataList.size();
    }

    @Override
    public String getTipText() {
        return "您还没有收藏过主题吧";
    }

    private Handler mHandlerCollect = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Toast.makeText(getActivity(), mToastMessage, Toast.LENGTH_SHORT)
                    .show();
            // Relies on handAdapter having set mMyCollectThemeAdapter before any cancel reply
            // arrives.
            mMyCollectThemeAdapter.notifyDataSetChanged();
        }
    };

    private View.OnClickListener themeCancleClickListener = new View.OnClickListener() {

        private int mThemePosition;

        @Override
        public void onClick(final View view) {
            Logger.i("nnn", getActivity().getLocalClassName() + ",");
            // The button's tag holds its row position in mCollectThemeDataList, kept here until
            // the dialog is answered.
            mThemePosition = (Integer) view.getTag();
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            // The positive button, labelled 取消, only dismisses; the negative button, labelled 确定,
            // sends the cancel.
            builder.setMessage("是否取消该收藏").setPositiveButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends the row's stockbar code as the id to unfollow, then shows
                            // progress until httpCompleted closes it.
                            sendThemeCancleCollect(mCollectThemeDataList
                                    .get(mThemePosition).getStockbarCode(),
                                    ((short) mThemePosition));
                            startProgress();
                            dialog.dismiss();
                        }
                    }).create();
            builder.show();
        }
    };

}

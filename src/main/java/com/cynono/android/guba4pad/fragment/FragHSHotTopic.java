/*
 * Shows a grid of hot topic channels, filled first from a copy kept in shared preferences and then
 * from a network request sent on each custom resume. onCustomResume loads the stored list and
 * queues the request. httpCompleted parses the reply into mArray, saves it again and posts a
 * refresh message. mHandler makes every view change: it rebuilds the grid from mArray, sets the
 * empty view's status after a failed request, or resets it and requests again when the empty view
 * is tapped. Tapping a cell opens the channel at that index with type 2.
 */
package com.cynono.android.guba4pad.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.util.log.Logger;
import com.cynono.android.global.GubaApiConstants;
import com.cynono.android.guba.model.GubaHotChannel;
import com.cynono.android.guba4pad.activity.GubaBasefragment;
import com.cynono.android.guba4pad.util.OpenFragUtils;
import com.cynono.android.gubaproj.R;
import com.cynono.android.ui.EmptyView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.codec.binary.Base64;

public class FragHSHotTopic extends GubaBasefragment implements View.OnClickListener {

    private View root;
    private GridView mGridView;
    /**
     * httpCompleted matches this tag on the reply's msg_id; it differs from the hot stock
     * fragment's value.
     */
    private final int MSG_ID = 1112;
    private TextView[] tvStockItems = new TextView[15];

    /**
     * This is the list behind the grid, set by loadSPData or by a parsed reply. Cells are built in
     * list order, so a cell's position is its index here.
     */
    ArrayList<GubaHotChannel> mArray;

    /**
     * These message codes for mHandler only need to be distinct within this fragment.
     */
    private final int HANDLER_WHAT_REQUEST_AGAIN = 1;
    private final int HANDLER_WHAT_REFRESH_DATA = 2;
    private final int HANDLER_WHAT_REQUEST_EXCEPTION = 3;

    private EmptyView mEmpty;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.hot_search_hottopic, container,
                false);
        initView();
        // This must run after inflation, since it looks up rlEmpty inside root.
        initEmptyView();
        return root;
    }

    private void initView() {

    }

    private void initEmptyView() {
        mEmpty = new EmptyView(root.findViewById(R.id.rlEmpty), mActivity.getResources().getString(R.string.try_load_again), new EmptyView.interfaceEmptyView() {
            @Override
            public void onEmptyViewClicked() {
               // A tap posts a message, so resetting the status and requesting again both run
               // inside handleMessage.
               mHandler.sendEmptyMessage(HANDLER_WHAT_REQUEST_AGAIN);
            }
        });
    }

    /**
     * The no-argument Handler runs messages on the looper of the thread that builds the fragment;
     * cache, reply and retry paths all reach the views through it.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_WHAT_REFRESH_DATA) {
                onRefreshData(root);
            }else if(msg.what== HANDLER_WHAT_REQUEST_EXCEPTION){
                // 1: load error without cached data, 2: data already shown
                if(mArray==null){
                    mEmpty.setEmptyStatus(1);
                }else{
                    mEmpty.setEmptyStatus(2);
                }
            }else if(msg.what== HANDLER_WHAT_REQUEST_AGAIN){
                mEmpty.setEmptyStatus(0);
                // The new reply returns through httpCompleted and refreshes the grid the same way.
                getHotTopicList();
            }
        }
    };

    private void onRefreshData(View root) {
        Logger.d("onRefreshData GridView HotTopic");
        // The grid is found again on each refresh; without a gridview in the layout, nothing
        // changes.
        mGridView = (GridView) root.findViewById(R.id.gridview);
        if (mGridView != null) {
            ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
            // A null or empty list hides the grid and sets the empty view to status 0.
            if (mArray!=null && mArray.size() != 0) {
                mGridView.setVisibility(View.VISIBLE);
                mEmpty.setEmptyStatus(2);
                for (int i = 0; i < mArray.size(); i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("Code", mArray.get(i).getChannelId());
                    // Unlike the hot stock grid, the channel name is shown as received; Code is
                    // stored, but only Name is bound.
                    map.put("Name", mArray.get(i).getChannelName());
                    lstImageItem.add(map);
                }


                // Each map becomes one cell, with Name shown in ItemText; for example, five
                // channels give five cells in list order.
                SimpleAdapter saImageItems = new SimpleAdapter(mActivity,
                        lstImageItem, R.layout.guba_stock_grid_item_one_line,
                        new String[]{"Name"},
                        new int[]{R.id.ItemText});
                mGridView.setAdapter(saImageItems);
                mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                        onItemClicked(index);
                    }
                });
            } else {
                mGridView.setVisibility(View.GONE);
                mEmpty.setEmptyStatus(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (!isButtonEnable()) {
            return;
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void getHotTopicList() {
        Logger.d("GetHotTopicList!!");
        String str_gethotgubas = GubaApiConstants.GubaAPI_HotTopicList;
        SpecialRequest param_getLatestNew = new SpecialRequest(str_gethotgubas, true, true);
        param_getLatestNew.msg_id = (MSG_ID);
        // Passing this makes this fragment receive httpCompleted or exception for the request.
        EmNetManager.getInstance().addRequest(param_getLatestNew, true, this);
    }

    @Override
    public void onCustomResume() {
        super.onCustomResume();
        // The stored list is loaded first, so it can appear while the request is pending.
        loadSPData();
        getHotTopicList();
    }

    @Override
    public void httpCompleted(ResponseInterface responseInterface) {
        if (responseInterface != null
                && responseInterface instanceof SpecialResponse) {
            SpecialResponse res = (SpecialResponse) responseInterface;
            // Replies with any other msg_id are ignored.
            switch (res.msg_id) {
                case MSG_ID: {
                    try {

                        // No progress indicator is closed here; a parse exception is only printed.
                        parseHotTopicList(res.content);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    private void parseHotTopicList(String content) {
        // The parsed list replaces mArray before saving. saveSPData skips a null result, while the
        // refresh is posted regardless.
        mArray = GubaHotChannel.parse(content);
        saveSPData(mArray);
        mHandler.sendEmptyMessage(HANDLER_WHAT_REFRESH_DATA);
    }

    /**
     * Java-serializes the list, encodes the bytes as Base64 and stores the text under
     * HOT_TOPIC_LIST in the shared "base64" preferences file. Errors are only logged.
     */
    private void saveSPData(Object o) {
        if (o != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(o);
                SharedPreferences mySharedPreferences = mActivity.getSharedPreferences("base64", Context.MODE_PRIVATE);
                String productBase64 = new String(Base64.encodeBase64(baos.toByteArray()));
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("HOT_TOPIC_LIST", productBase64);
                // commit writes synchronously on the calling thread.
                editor.commit();
                Logger.d("保存成功");
            } catch (Exception e) {
                Logger.d(e.toString());
            }
        }
    }

    /**
     * Reverses saveSPData. On any exception, mArray keeps its previous value and no refresh is
     * posted.
     */
    private void loadSPData() {
        try {
            SharedPreferences mySharedPreferences = mActivity.getSharedPreferences("base64",
                    Context.MODE_PRIVATE);
            String productBase64 = mySharedPreferences.getString("HOT_TOPIC_LIST", "");
            //将base64转换成byte数组
            byte[] base64Bytes = Base64.decodeBase64(productBase64.getBytes());
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // The unchecked cast assumes the stored object is the list written by saveSPData.
            mArray = (ArrayList<GubaHotChannel>) ois.readObject();
            mHandler.sendEmptyMessage(HANDLER_WHAT_REFRESH_DATA);
        } catch (Exception e) {
            Logger.d(e.toString());
        }

    }

    private void onItemClicked(int index) {
        try {
            // Type 2 is passed with the channel's name and id; an exception, such as an index
            // beyond mArray, is only logged.
            OpenFragUtils.openGubaStockHome(2, mArray.get(index).getChannelName(), mArray.get(index).getChannelId());
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    @Override
    public void exception(Exception httpException, HttpHandler handler) {
        super.exception(httpException, handler);
        // The handler then shows status 1 when no list has been loaded, or status 2 when mArray
        // already holds one.
        mHandler.sendEmptyMessage(HANDLER_WHAT_REQUEST_EXCEPTION);
    }
}

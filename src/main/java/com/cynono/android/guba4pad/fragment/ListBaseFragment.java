/*
 * Base fragment for a paged pull-to-refresh list, where subclasses issue requests and report list
 * sizes while this class tracks the page number, rebuilds or refreshes the adapter and sets the
 * footer and tip. The list's listener drives paging: onRefresh resets to page 1 and onGetDown
 * moves to the next page, both through sendRequest. Success arrives on handler, which runs
 * handAdapter then handListView, and network failure arrives through exception into stopHandler.
 * mPageChangeFlag and mPageId are the shared state all these steps read. List data can be cached
 * per subclass and account as Base64-encoded serialized objects in SharedPreferences.
 */
package com.cynono.android.guba4pad.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.util.log.Logger;
import com.cynono.android.berlin.MyApp;
import com.cynono.android.guba4pad.activity.GubaBasefragment;
import com.cynono.android.guba4pad.observer.onRefreshObserver;
import com.cynono.android.gubaproj.R;
import com.cynono.android.list.DataAdapter;
import com.cynono.android.list.GubaListView;
import com.cynono.android.ui.pullToRefreshListView.NewsRefreshListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Observable;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 是一个基类，所有继承于该类的fragment要自己实现自己list的数据相关请求、
 * 具体adapter、 以及数据总数getTotalCount()
 * getListSize()、getTempListSize()
 *
 */
public abstract class ListBaseFragment extends GubaBasefragment {

    /**
     * Inflated in onCreateView, and init and initTip look views up in it, so they can only run
     * after onCreateView, as onActivityCreated does.
     */
    private View mRoot;
    protected TextView mTxtTip;

    protected GubaListView mListView;
    protected Activity mActivity;
    protected DataAdapter mAdapter;
    protected AlertDialog mDialog;

    /**
     * One-based page number, reset to 1 on refresh or logout, incremented on page-down and stepped
     * back when a page-down fails.
     */
    protected int mPageId = 1;
    protected final int PAGECOUNT = 20;
    protected String mLastGetId;
    protected static final long NET_TIME_OUT = 30 * 1000;
    /**
     * Besides the page choice, this flag decides whether handAdapter builds a new adapter and
     * whether saveListData writes the cache.
     */
    protected int mPageChangeFlag = 0; // 是否更换页码的标识,1:向下滑动，翻页； 0:初始化/刷新
    /**
     * Set true on a successful load and false when the list comes back empty or the user is logged
     * out; onCustomResume reloads while it is false.
     */
    protected boolean mIsDataCompleted = false;
    protected SpecialRequest mRequest;
    /**
     * Uid seen at the last logged-in resume, compared there so an account switch forces a reload.
     */
    private String mLastUid = "";

    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        // Success path, whatever the message: the adapter is handled before handListView, which
        // ends the refresh and sets the footer from the sizes.
        public void handleMessage(final Message msg) {
            mTxtTip.setVisibility(View.GONE);
            mIsDataCompleted = true;
            handAdapter();
            handListView();
        }

        ;
    };

    Handler stopHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Failure shows the retry tip only when nothing is listed yet. If earlier rows are on
            // screen, the tip stays hidden. A failed page-down steps the page number back.
            if (mPageChangeFlag == 1 && mPageId > 1) {
                mPageId--;
            }
            if (getListSize() <= 0) {
                mTxtTip.setText("加载失败，点击重试");
                mTxtTip.setEnabled(true);// 可以点击加载
                mTxtTip.setVisibility(View.VISIBLE);
            }
            // Ends the refresh or load-more state in the failure case, as handListView does on
            // success.
            mListView.onRefreshComplete(null, mPageChangeFlag);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.guba_frag_list_base, null);
        return mRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        initTip();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any pending refresh or load-more state when the fragment is paused.
        mListView.onRefreshComplete(null, mPageChangeFlag);
    }

    @Override
    public void onCustomResume() {
        super.onCustomResume();
        if (!MyApp.getMyApp().isLogin()) {
            unLoginUser();
            mListView.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            // Reloads when the account differs from the last resume or the previous load left no
            // data.
            if (!MyApp.mUid.equals(mLastUid) || !mIsDataCompleted) {// 帐号改变时，刷新
                loadListData();
                autoRefresh();
            }
            mLastUid = MyApp.mUid;
        }
    }

    protected void loadListData() {
    }

    /**
     * Resets paging to the first page and shows a tip that can't be clicked. Clearing
     * mIsDataCompleted makes the next logged-in resume reload.
     */
    protected void unLoginUser() {
        mPageChangeFlag = 0;
        mPageId = 1;
        mListView.setBottomEnable(false);
        mTxtTip.setText(getTipText());// 文案需要改变
        mTxtTip.setEnabled(false);
        mTxtTip.setVisibility(View.VISIBLE);
        mIsDataCompleted = false;
    }

    /**
     * Shared by resume, a tap on the tip and observer updates: it turns the footer off, scrolls to
     * the top and calls iniList.
     */
    private void autoRefresh() {
        mListView.setBottomEnable(false);
        mListView.setSelection(0);
        mListView.iniList();
    }


    @SuppressLint("InlinedApi")
    private void init() {
        // 指定listView
        mListView = (GubaListView) mRoot.findViewById(R.id.list_base);
        // 底部提示默认不显示
        mListView.setBottomEnable(false);
        // 分页
        mListView.setFooterHeight(getResources().getDimensionPixelSize(R.dimen.footer_height));
        // 设置刷新监听
        mListView.setOnRefreshListener(new NewsRefreshListener() {

            @Override
            public void onRefresh() {
                infoRefresh(false);
            }

            @Override
            public void onGetDown() {
                // Incremented before sendRequest so the subclass reads the next page; stopHandler
                // undoes this on failure.
                mPageId++;
                mPageChangeFlag = 1;// 标识加载下一页的数据
                sendRequest();
            }

        });
        // With no adapter set, handAdapter's null check creates one on the first success.
        mListView.setAdapter(null);
    }

    private void initTip() {
        mTxtTip = (TextView) mRoot.findViewById(R.id.txt_tip);
        mTxtTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tip is only enabled in the load-failed state, so in practice this is the
                // retry action.
                autoRefresh();
            }
        });
    }

    protected void infoRefresh(boolean bShowProgress) {
        // Flag 0 with page 1 makes the following success replace the adapter and allows
        // saveListData to cache.
        mPageChangeFlag = 0;
        mPageId = 1;
        sendRequest();
    }

    protected void handAdapter() {
        // Example: after a refresh (flag 0) a new adapter comes from getDataAdapter; after a
        // page-down (flag 1) with an adapter already set, the existing one is kept and only
        // notified.
        if (mListView.getAdapter() == null || mPageChangeFlag == 0) {
            mAdapter = getDataAdapter();
            mListView.setDataAdapter(mAdapter);
        }
        if (mPageChangeFlag != 0) {
            mAdapter.notifyDataSetChanged();
        }
    }

    protected void handListView() {
        // Example: total 45 with 40 listed leaves the footer open for more; 45 listed shows no
        // more. A last fetch of 0 items (getTempListSize) forces no more regardless of total.
        if (getListSize() > 0) {
            if (getTotalCount() > getListSize()) {
                mListView.setNoMoreDataView(false, null);
            } else {
                mListView.setNoMoreDataView(true, null);
            }
            if (getTempListSize() == 0) {
                mListView.setNoMoreDataView(true, null);
            }
        } else {
            // Empty result: the footer is disabled and a non-clickable tip is shown. The data is
            // marked incomplete so the next resume reloads.
            mListView.setBottomEnable(false);

            mTxtTip.setText(getTipText());// 文案需要改变
            mTxtTip.setEnabled(false);
            mTxtTip.setVisibility(View.VISIBLE);
            mIsDataCompleted = false;
        }

        mListView.onRefreshComplete(null, mPageChangeFlag);
    }

    /**
     * 返回一个适配器
     */
    public abstract DataAdapter getDataAdapter();

    public abstract void sendRequest();

    /**
     * 无数据时提示文语
     */
    public abstract String getTipText();

    /**
     * 获取数据长度
     */
    public abstract int getListSize();

    /**
     * 获取临时数据长度
     */
    public abstract int getTempListSize();

    /**
     * 获取总服务器上数据长度
     */
    public abstract int getTotalCount();

    /**
     * Returns an empty string when res isn't valid JSON or has no last_get_id; the exception is
     * only logged.
     */
    protected String getLastGetID(String res) {
        String last_get_id = "";
        try {
            JSONObject jobj = new JSONObject(res);
            last_get_id = jobj.getString("last_get_id");
        } catch (JSONException e) {
            Logger.d(e.toString());
        }
        return last_get_id;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only notifications from an onRefreshObserver trigger a refresh; other observables are
        // ignored.
        if (observable instanceof onRefreshObserver) {
            Logger.d("HHP ListBaseFrag update");
            autoRefresh();
        }
    }

    @Override
    public void exception(Exception e, HttpHandler httpHandler) {
        super.exception(e, httpHandler);
        Logger.d("HHP:" + e.getMessage());
        // Routes the failure to stopHandler, which posts it to the handler's thread before
        // touching views.
        stopHandler.sendEmptyMessage(0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @SuppressWarnings("unused")
    private void showDialog() {
        // The dialog is built on first use and reused afterwards; show is skipped while it is
        // already visible.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(mActivity)
                    .setMessage("网络貌似不给力，请稍候再来!")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).create();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    protected void saveListData(Object o) {
        // Only refresh or first-page results (flag 0) are cached, never pages added by a
        // page-down.
        if (mPageChangeFlag == 0) {
            saveObject(o);
        }
    }

    /**
     * 保存对象
     *
     * @param o
     */
    protected void saveObject(Object o) {
        // Serializes o, Base64-encodes it and stores it in the "base64" preferences. The key is
        // the runtime class simple name plus MyApp.mUid, so each subclass and account gets its own
        // entry. A null o returns early, and an object that can't be serialized throws, which is
        // logged, and nothing is stored.
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = null;
        try {
            if (o == null)
                return;
            // 序列化
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(o);
            // 将byte[] 传给SharedPreferences
            SharedPreferences mySharedPreferences = getActivity()
                    .getSharedPreferences("base64", Activity.MODE_PRIVATE);
            String productBase64 = new String(Base64.encodeBase64(baos.toByteArray()));
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString(getClass().getSimpleName() + MyApp.mUid, productBase64);
            // commit writes synchronously before returning.
            editor.commit();
            Logger.d("保存成功");
        } catch (Exception e) {
            Logger.d(e.toString());
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取对象
     *
     * @return
     */
    protected Object loadObject() {
        // Reverses saveObject using the same key. If no entry exists, getString returns null and
        // getBytes throws; that exception is caught, so the result is null.
        Object o = null;
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        try {
            // Used only to log how long the load took.
            long TIMESTART = System.currentTimeMillis();
            // 将SharedPreferences传出的String转成byte[]
            SharedPreferences mySharedPreferences2 = getActivity()
                    .getSharedPreferences("base64", Activity.MODE_PRIVATE);
            String productBase64 = mySharedPreferences2.getString(getClass().getSimpleName() + MyApp.mUid, null);
            byte[] base64Bytes = Base64.decodeBase64(productBase64.getBytes());
            bais = new ByteArrayInputStream(
                    base64Bytes);
            ois = new ObjectInputStream(bais);
            o = ois.readObject();
            Logger.d("读取成功");
            Logger.d("TIME USED FOR LOAD LIST DATA = " + (System.currentTimeMillis() - TIMESTART));
        } catch (Exception e) {
            Logger.d(e.toString());
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null when nothing was stored or decoding or deserializing failed.
        return o;
    }
}

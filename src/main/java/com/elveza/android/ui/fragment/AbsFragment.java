/*
 * Gives fragments two busy indicators and a failure notice. A small indeterminate ProgressBar is
 * added straight to the activity's window. It is shown or hidden through handler messages and
 * tagged with the number passed to startProgress, so closeProgress(int) hides it only for an equal
 * or higher number. A modal ProgressDialog is tracked separately by processDialogIsShowing.
 * failProgress hides the bar and, only when it was showing, posts a notification text; onDestroy
 * drops queued show requests and takes the bar off the window.
 */
package com.elveza.android.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.elveza.android.eastmoneyforandroidsdk.R;
import com.elveza.android.network.manager.NetWorkNtfyManager;
import com.elveza.android.util.log.Logger;

/**
 * <p>封装了Progress,生命周期</p>
 */
public abstract class AbsFragment extends Fragment {

    /**
     * Set in onAttach; onDestroy uses it to reach the window manager when it removes the bar.
     */
    public Activity mActivity;

    ProgressDialog mypDialog;

    protected ProgressBar progressBar;

    protected AlertDialog alertDialog;

    /**
     * Runs on the looper of the thread that built the fragment, and msg.what carries the number
     * from startProgress. A bar is created only when none exists, and every message then makes it
     * visible and overwrites its tag, so the last started number decides what closeProgress may
     * close.
     */
    private Handler startDialogProgressHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            Activity activity = getActivity();
            // 已离开activity (刚打开就被替换) 时不再显示
            if (activity == null) {
                return false;
            }
            // 对象为空就创建对象
            if (progressBar == null) {
                progressBar = new ProgressBar(activity);
                progressBar.setBackgroundColor(Color.TRANSPARENT);
                progressBar.setIndeterminate(true);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                params.format = 1;
                params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;// 不获取焦点
                // Width and height are raw pixels, not scaled for screen density.
                params.width = 40;
                params.height = 40;
                // The bar is a window-level view rather than part of the fragment's layout, so it
                // has to be removed from the window manager explicitly, as onDestroy does.
                activity.getWindowManager().addView(progressBar, params);
            }

            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                // Stored as a String that closeProgress parses back; startProgress(3) gives the
                // tag "3".
                progressBar.setTag(String.valueOf(msg.what));
            }

            return false;
        }
    });

    /**
     * Only hides the bar, and every close path goes through this handler so the change happens on
     * its looper thread.
     */
    private Handler closeProgressHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (progressBar != null) {
                // The view stays attached to the window, and only removeProgressHandler detaches
                // it.
                progressBar.setVisibility(View.INVISIBLE);
            }
            return false;
        }
    });

    private Handler removeProgressHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (progressBar != null) {
                    Activity activity = getActivity();
                    if (progressBar.isShown()) {
                        activity.getWindowManager().removeViewImmediate(progressBar);
                    } else {
                        activity.getWindowManager().removeView(progressBar);
                    }
                    progressBar = null;
                }
            } catch (Exception ex) {
                Logger.e(ex.toString());
            }
            return false;
        }
    });

    public boolean processDialogIsShowing = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Pending start messages are cleared first so a queued show cannot recreate and re-add the
        // bar after it is removed below.
        startDialogProgressHandler.removeCallbacksAndMessages(null);
        if (progressBar != null && mActivity != null) {
            try {
                // Detaches synchronously; any exception is only logged, and the field is nulled
                // either way.
                mActivity.getWindowManager().removeViewImmediate(progressBar);
            } catch (Exception ex) {
                Logger.e(ex.toString());
            }
            progressBar = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * 开启进度
     */
    public void startProgress() {
        startProgress(0);
    }

    /**
     * 开启进度
     *
     * @param no
     */
    public void startProgress(int no) {
        // Asynchronous: the bar appears and its tag changes only when the handler runs, so a
        // closeProgress call made before that still sees the earlier state.
        startDialogProgress(no);
    }

    private void startDialogProgress(int no) {
        startDialogProgressHandler.sendEmptyMessage(no);
    }

    /**
     * 关闭进度
     *
     * @return
     */
    public boolean closeProgress() {
        // Hides without any number check. The call below with Integer.MAX_VALUE passes the check
        // for any tag and only decides the return value: true when the bar is still visible. The
        // first hide is merely queued, so from the handler's thread that check still sees the
        // visibility from before this call.
        closeProgressHandler.sendEmptyMessage(0);
        return closeProgress(Integer.MAX_VALUE);
    }

    /**
     * 关闭进度
     *
     * @return
     */
    public boolean closeProgress(int no) {
        if (progressBar != null) {
            // A bar without a tag counts as Integer.MAX_VALUE, so only a close with that number
            // can hide it.
            int recordNo = Integer.MAX_VALUE;
            String tag = (String) progressBar.getTag();
            if (tag != null) {
                recordNo = Integer.parseInt((String) progressBar.getTag());
            }
            // After startProgress(3), closeProgress(2) returns false and leaves the bar, while
            // closeProgress(3) or closeProgress(5) queues a hide and returns true; a bar that is
            // already hidden also gives false.
            if ((no >= recordNo) && progressBar.getVisibility() == View.VISIBLE) {
                closeProgressHandler.sendEmptyMessage(0);
                return true;
            }
        }
        return false;
    }

    public void setProgressDialog() {
        // A new dialog is built only when none is showing, so repeated calls keep a single dialog
        // on screen.
        if (null == mypDialog || !mypDialog.isShowing()) {
            mypDialog = new ProgressDialog(getActivity());
            mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mypDialog.setTitle(getStrResoure(R.string.app_name));
            mypDialog.setMessage(getStrResoure(R.string.login_waiting));
            mypDialog.setIndeterminate(false);
            mypDialog.setCancelable(false);
            mypDialog.show();
            processDialogIsShowing = true;
        }
    }

    public void setProgressDialog(String msg) {
        if (null == mypDialog || !mypDialog.isShowing()) {
            mypDialog = new ProgressDialog(getActivity());
            mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mypDialog.setTitle(getResources().getString(R.string.app_name));
            mypDialog.setMessage(msg);
            mypDialog.setIndeterminate(false);
            mypDialog.setCancelable(false);
            mypDialog.show();
            processDialogIsShowing = true;
        }
    }

    public boolean closeProgressDialog() {
        // Reports only the flag: true whenever a dialog was opened here, even if it was already
        // dismissed some other way. Clearing the flag makes a second call return false.
        if (processDialogIsShowing) {
            processDialogIsShowing = false;
            if (mypDialog != null && mypDialog.isShowing()) {
                mypDialog.cancel();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * alertDialog holds the last built dialog and is cleared when OK is pressed; with
     * setCancelable(false) that button is the way out.
     */
    public void failDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getStrResoure(R.string.network_connect_error)).setCancelable(false)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        alertDialog = null;
                    }
                });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 失败时弹出提示信息
     *
     * @param message
     */
    protected final void failProgress(String message) {
        // The notice goes out only when closeProgress() reports a visible bar, so a failure with
        // no progress shown stays silent.
        if (closeProgress()) {
            if (message == null || message.isEmpty()) {
                message = getStrResoure(R.string.data_empty);
            }

            Message msg = new Message();
            msg.obj = message;
            // Posted rather than sent directly, so the notification is issued on failHandler's
            // looper.
            failHandler.sendMessage(msg);
        }
    }

    private final Handler failHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            NetWorkNtfyManager.getInstance(getActivity()).sendNotify((String) msg.obj);
            return false;
        }
    });

    protected String getStrResoure(int id) {
        return getResources().getString(id);
    }

    protected String[] getArrayResoure(int id) {
        return getResources().getStringArray(id);
    }

    public void gobackFragment() {
        // Does nothing on an empty back stack.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
    }

    public void gobackChildFragment() {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
        }
    }

    /**
     * Counts the child fragment manager's back stack, the one gobackChildFragment pops, not the
     * one gobackFragment pops.
     */
    public int gobackFragmentCount() {
        return getChildFragmentManager().getBackStackEntryCount();
    }

}

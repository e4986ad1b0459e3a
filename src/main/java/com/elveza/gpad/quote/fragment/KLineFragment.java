/*
 * Shows a stock's candlestick chart with moving-average labels, a selectable indicator panel,
 * zoom, and a press-and-drag bar selection line, and keeps it filled from the quote server. send,
 * autoSend and sendMoneyIndex build binary request batches that CommResps sends. httpCompleted
 * parses the replies into rows of eight ints and merges history with today's bars. setData and
 * computeData then derive bar points and averages into SharedData. Most repaints are posted to
 * mHandler, which lays out the visible window, scales it and repaints the views sharing that
 * SharedData. onActivityCreated runs initView before onResume's refreshData, which needs the
 * views.
 */
package com.elveza.gpad.quote.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.Drawer;

import com.elveza.android.berlin.Stock;
import com.elveza.android.global.TimeManager;
import com.elveza.android.network.bean.Package2110;
import com.elveza.android.network.bean.Package2203;
import com.elveza.android.network.bean.Package5036;
import com.elveza.android.network.http.CommResps;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.http.StructResponse;
import com.elveza.android.network.req.ReqPackage2110;
import com.elveza.android.network.req.ReqPackage2203;
import com.elveza.android.network.req.ReqPackage5014;
import com.elveza.android.network.req.ReqPackage5015;
import com.elveza.android.network.req.ReqPackage5016;
import com.elveza.android.network.req.ReqPackage5017;
import com.elveza.android.network.req.ReqPackage5036;
import com.elveza.android.network.req.ReqPackage5048;
import com.elveza.android.network.req.ReqPackage5049;
import com.elveza.android.network.req.ReqPackage5050;
import com.elveza.android.network.req.ReqPackage6000;
import com.elveza.android.network.req.ReqPackage6001;
import com.elveza.android.network.req.ReqPackage6002;
import com.elveza.android.network.req.ReqPackage6003;
import com.elveza.android.network.req.outer.ReqPackage5501;
import com.elveza.android.network.resp.RespPackage2110;
import com.elveza.android.network.resp.RespPackage2203;
import com.elveza.android.network.resp.RespPackage5014;
import com.elveza.android.network.resp.RespPackage5015;
import com.elveza.android.network.resp.RespPackage5016;
import com.elveza.android.network.resp.RespPackage5017;
import com.elveza.android.network.resp.RespPackage5036;
import com.elveza.android.network.resp.RespPackage6000;
import com.elveza.android.network.resp.RespPackage6001;
import com.elveza.android.network.resp.RespPackage6002;
import com.elveza.android.network.resp.RespPackage6003;
import com.elveza.android.sharecache.ShareCache;
import com.elveza.android.stockdetail.kline.index.Index;
import com.elveza.android.stockdetail.kline.index.KPoint;
import com.elveza.android.stockdetail.view.IndexView;
import com.elveza.android.stockdetail.view.KLineView;
import com.elveza.android.stockdetail.view.KMoveLineView;
import com.elveza.android.stockdetail.view.controller.KLineController;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.gpad.mocha.ChartFullScreenActivity;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.fragment.FragmentChart;
import com.elveza.gpad.ui.fragment.FragmentChartFullScreen;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * K线图详情
 */
public class KLineFragment extends HttpListenerFragment {
    /**
     * Default bar width in pixels. getMaxSize sizes a full request as if bars were this wide, and
     * onDestroy puts the static mKlineWidth back to it.
     */
    public static final int DEFAULT_KLINE_WIDTH = 12;
    /**
     * Zoom limits and step. bigger and smaller move the width by DEFAULT_KLINE_MIN, so from the
     * default the reachable widths are 4, 8, 12, 16 and 20. refreshData disables a zoom button
     * once its limit is reached.
     */
    private static final int DEFAULT_KLINE_MIN = 4;
    private static final int DEFAULT_KLINE_MAX = 20;
    public static final int INDEX_KLINE = 0;
    public static final int INDEX_DK = 1;
    public static final int INDEX_HINT = 2;
    private static final int DEFAULT_KLINE_TIPS = 4;
    /**
     * Extra bars requested beyond what fits on screen; getSize adds this value minus one.
     */
    private static final int MORE_DATA_NEEDED_LENGTH = DEFAULT_KLINE_MAX;
    /**
     * Sample text whose measured width, plus 3, is the left margin reserved before the first bar.
     * Bar-count and touch computations subtract that margin.
     */
    public static final String LEFT_MARGIN_VALUE = "99999.";
    /**
     * Index of the chosen indicator in mIndexItems, kept static so it survives a new fragment
     * instance. selectIndex updates it for any value except -1, which lets a hidden panel return
     * to the last indicator.
     */
    public static int mLastIndexType;

    /**
     * Counts replies handled by httpCompleted; send and smaller reset it. At widths 1, 4 and 8,
     * autoSend recomputes the request size only once the count reaches 5.
     */
    private int requestTimes = 0;
    private Package5036 mPackage5036 = new Package5036();
    /**
     * One slot per bar-width step: -1 means no reply has been loaded for that width yet, 0 means
     * one has. refreshData puts slots 0–6 back to -1, httpCompleted zeroes slots by the current
     * width, and the request builders size for the width of the first 0 slot. With the initial
     * array the scan stops at slot 7, giving width 12. After a reply at width 12, slots 5 and 6
     * are 0 and the scan gives width 8.
     */
    private int[] KDataSize = new int[]{-1, -1, -1, -1, -1, -1, -1, 0, 0, 0, 0, 0};
    /**
     * Set by refreshData and cleared by the next reply. While it is set, send and autoSend ignore
     * the last bar's time, start from 0 and size the request for the current width instead of the
     * slot scan.
     */
    private boolean mNeedTotalRefreshData = false;
    private CommResps resps = new CommResps();
    /**
     * Requests of the latest batch, stored under the keys sendReqs returned. Each send clears and
     * refills it, and acceptResponse matches replies only against it.
     */
    private Hashtable<String, RequestInterface> autoHash = new Hashtable<String, RequestInterface>();
    private TextView mBSHint, mDKHint;
    private TextView mIndexHint;
    /**
     * Which of the six averages in avgs are drawn, in the same order. It is static so all
     * instances share it, and onActivityCreated loads it from ShareCache.
     */
    public static boolean[] mas = new boolean[]{true, true, true, true, false, false};
    /**
     * Checked state bound to the average dialog. onActivityCreated assigns it the same array as
     * mas, so dialog taps change mas at once, and the OK button's copy and save follow.
     */
    private boolean[] mas_temp = new boolean[]{true, true, true, true, false, false};


    private KLineView mKlineview;
    private IndexView mIndexview;
    private KMoveLineView kmoveline;//显示选中日期的线
    private TextView tv_MA5, tv_MA10, tv_MA20, tv_MA30;
    private TextView tv_KFuQuanHint;
    private TextView[] tv;
    private TextView mMAHint;
    private ImageView zoomIn, zoomOut;
    /**
     * Current bar width in pixels. It is static, so it persists across instances until onDestroy
     * resets it. init, getSize, setXPosition and setIndex divide by it, so it must stay positive;
     * the zoom code keeps it there by flooring at 1.
     */
    public static int mKlineWidth = DEFAULT_KLINE_WIDTH;

    private AlertDialog indexAlert, cycleAlert, maAlert;

    /**
     * Text colors for the average labels, aligned by index with avgs and mas; showData colors each
     * label by the average it shows.
     */
    public static final int[] colors = {-1, -256, -65283, -16711936, -4144960, -16588044};
    /**
     * Moving-average periods in bars; computeData builds one price column and one volume column
     * per entry.
     */
    public static final int[] avgs = {5, 10, 20, 30, 60, 120};
    public static final String[] cycleItems = new String[]{
            "1分钟", "5分钟",
            "15分钟", "30分钟", "60分钟", "120分钟"};
    public static final byte[] cycles = {1, 2, 3, 4, 5, 6, 7, 8, 9};

    /**
     * Indicator names shown in the dialog and the hint; an item's position is the index type
     * passed to IndexView. Positions 8 to 11 need their own data requests, which are sent only on
     * cycle 7 and only for codes checkHasMoneyIndex accepts.
     */
    private static final CharSequence[] mIndexItems = {"VOL", "MACD",
            "KDJ", "RSI", "BOLL", "WR",
            "BIAS", "CCI", "资金趋势", "DDX",
            "DDY", "DDZ"};
    /**
     * Static toggles for DK points and BS hints. initView clears both when the user's permission
     * status is not 3, and refreshData restores the matching labels from them.
     */
    public static boolean paintDKData = false, paintBSData = false;
    /**
     * Price-adjustment choice, static across instances. K-line requests send byte 2 when it is
     * true and 0 when it is false; setFuQuan labels the toggle with the opposite choice.
     */
    private static boolean fuQuan = true;
    private Package2110 package2110;
    private Package2203 package2203;
    private Stock stock;

    public Index getIndex() {
        return mIndexview.getIndex();
    }

    /**
     * Measures LEFT_MARGIN_VALUE at the indicator text size with a new Paint on each call and adds
     * 3 pixels. init, getSize and setIndex subtract the result from the screen width, and the
     * touch code subtracts it from the x coordinate.
     */
    public int getMarginLeft() {
        Paint paint = new Paint();
        paint.setTextSize(PadApplication.getMyApp().getResources()
                .getDimension(R.dimen.indication_textsize));
        int i = (int) paint.measureText(LEFT_MARGIN_VALUE) + 3;
        return i;
    }

    public int getIndexViewType() {
        return mIndexview.getIndexType();
    }

    /**
     * A listener set here replaces touchHandler on the index view, which removes pinch zoom and
     * tap-cycling there.
     */
    public void setOnIndexClickListener(View.OnClickListener aIndexClickListener) {
        mIndexview.setOnClickListener(aIndexClickListener);
    }

    public void setOnIndexTouchListener(View.OnTouchListener aIndexTouchListener) {
        mIndexview.setOnTouchListener(aIndexTouchListener);
    }
    public static KLineFragment newInstace() {
        KLineFragment fragment = new KLineFragment();
        return fragment;
    }

    /**
     * Alternative to the arguments read in onCreate. It takes the stock from the given bundle and,
     * when present, uses its number as the request code.
     */
    public void setUIArguments(Bundle savedInstanceState) {
        stock = (Stock) savedInstanceState.getSerializable("stock");
        if (stock != null) {
            code = stock.getStockNum();
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(KLineFragment.class.getSimpleName(), "KLineFragment____onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null and should hold a Stock under "stock". The request code
        // comes from it, and initView later dereferences stock, so it must be present by then.
        stock = (Stock) getArguments().getSerializable("stock");
        if (stock != null) {
            code = stock.getStockNum();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(KLineFragment.class.getSimpleName(), "KLineFragment____onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(KLineFragment.class.getSimpleName(), "KLineFragment onResume");
        // Each resume rebuilds the labels and resends a full request. refreshData touches views
        // created in initView, which onActivityCreated has already run.
        refreshData();

    }

    /**
     * Resets the loaded-width slots, zoom buttons and hint rows from the static toggles and
     * reselects the last indicator. It then sends a full request with mNeedTotalRefreshData set,
     * so send starts from time 0.
     */
    public void refreshData() {
        setFuQuan(fuQuan);
        // Slots 0–6 go back to -1 so every width counts as unloaded; slots 7–11 stay 0, and the
        // scan below treats them as loaded.
        KDataSize[6] = KDataSize[5] = KDataSize[4] = KDataSize[3] = KDataSize[2] = KDataSize[1] = KDataSize[0] = -1;
        // Button state mirrors the limits that bigger and smaller enforce.
        if (mKlineWidth >= DEFAULT_KLINE_MAX) {
            zoomIn.setEnabled(false);
        } else {
            zoomIn.setEnabled(true);
        }
        if (mKlineWidth <= DEFAULT_KLINE_MIN) {
            zoomOut.setEnabled(false);
        } else {
            zoomOut.setEnabled(true);
        }
        mNeedTotalRefreshData = true;
        mIndexHint.setText(mIndexItems[mLastIndexType]);
        selectIndex(mLastIndexType);
        // With DK points on, the BS hint replaces the index row only on cycles up to 7. Otherwise
        // the BS button is shown only on those cycles and the index row stays visible.
        if (paintDKData) {
            sharedData.mPaintDKData = true;
            mDKHint.setText("关闭");
            mHandler.sendEmptyMessage(0);
            if (paintBSData && mCycleType <= 7) {
                mIndexHint.setVisibility(View.GONE);
                getView().findViewById(R.id.indexrow).setVisibility(View.GONE);
                mBSHint.setText("关闭提示");
                mBSHint.setVisibility(View.VISIBLE);
                selectIndex(-1);
            } else {
                mBSHint.setText("DK提示");
                if (mCycleType <= 7) {
                    mBSHint.setVisibility(View.VISIBLE);
                } else {
                    mBSHint.setVisibility(View.GONE);
                }
                mIndexHint.setVisibility(View.VISIBLE);
                getView().findViewById(R.id.indexrow).setVisibility(View.VISIBLE);
            }
        } else {
            mDKHint.setText("DK点");
            mBSHint.setVisibility(View.GONE);
            mIndexHint.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.indexrow).setVisibility(View.VISIBLE);
        }
        // Applies to an indicator 8–11 with no merged data yet, on cycle 7 and for an accepted
        // code; requestSize is derived here from the slot scan.
        if (checkSendMoneyIndex(mLastIndexType) && checkHasMoneyIndex(stock.getStockNum())
                && (mCycleType == 7)) {
            int cycleLength = KLineController.computeCycleLength(mCycleType);
            int width = -1;
            // first slot already filled by a response decides the width
            int i;
            // Scans for the first slot equal to 0, skipping slots that hold -1. If none is 0, i
            // ends at 12 and the switch leaves width at -1.
            for (i = 0; i < KDataSize.length && KDataSize[i] != 0; i++) {
            }
            // Slot pairs map to widths: 0–1 to 1, 2–3 to 4, 4–5 to 8, 6–7 to 12. Any other i keeps
            // -1, and the current width is used.
            switch (i) {
                case 0:
                case 1:
                    width = 1;
                    break;
                case 2:
                case 3:
                    width = 4;
                    break;
                case 4:
                case 5:
                    width = 8;
                    break;
                case 6:
                case 7:
                    width = 12;
                    break;
                default:
                    break;
            }
            if (width == -1) {
                width = mKlineWidth;
            }
            // The count comes from TimeManager.computeCycleCount with start 0, the current cycle
            // time, the cycle length and getSize(width); one more bar is added.
            requestSize = TimeManager.computeCycleCount(0, KLineController
                    .computeTime(mCycleType, TimeManager.getTimeNow()), cycleLength,
                    getSize(width)) + 1;
        }
        // Runs whether or not the indicator branch above ran.
        send();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(KLineFragment.class.getSimpleName(), "KLineFragment onDestroy");
        // mKlineWidth is static, so the next instance starts from the default width rather than
        // the zoom level left here.
        mKlineWidth = DEFAULT_KLINE_WIDTH;
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(KLineFragment.class.getSimpleName(), "KLineFragment____onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(KLineFragment.class.getSimpleName(), "KLineFragment____onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(KLineFragment.class.getSimpleName(), "KLineFragment____onDetach");
    }
    /**
     * Static, so the inflated view is shared by all instances. If inflation throws
     * InflateException, the previous instance's view is returned, or null on a first failure.
     */
    private static View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(KLineFragment.class.getSimpleName(), "KLineFragment____onCreateView"+view);
        try
        {
        view = inflater.inflate(R.layout.view_kline, container, false);
        }
        catch (InflateException e){}
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The average flags come from ShareCache, with the current mas as the fallback argument.
        mas = ShareCache.getCacheAvgLine(getActivity(), mas);
        mas_temp = mas;
        Log.d(KLineFragment.class.getSimpleName(), "KLineFragment____onActivityCreated");
        // initView must come before clearCurrentViewData, which reads the K-line view's size,
        // binds the move line and paints the views.
        initView();
        clearCurrentViewData();
    }

    private void initView() {
        mKlineview = (KLineView) getView().findViewById(R.id.klineview);
        mIndexview = (IndexView) getView().findViewById(R.id.indexview);
        mIndexview.setKLineFragMentContext(this);
        mKlineview.setOnTouchListener(touchHandler);
        mIndexview.setOnTouchListener(touchHandler);

        tv_KFuQuanHint = (TextView) getView().findViewById(R.id.tv_fuquanhint);
        tv_KFuQuanHint.setOnClickListener(clickHandler);

        // The adjustment toggle appears only for A-share and B-share stocks.
        if (stock.isAShare() || stock.isBShare()) {
            tv_KFuQuanHint.setVisibility(View.VISIBLE);
        } else {
            tv_KFuQuanHint.setVisibility(View.GONE);
        }


        tv_MA5 = (TextView) getView().findViewById(R.id.kline_ma5);
        tv_MA10 = (TextView) getView().findViewById(R.id.kline_ma10);
        tv_MA20 = (TextView) getView().findViewById(R.id.kline_ma20);
        tv_MA30 = (TextView) getView().findViewById(R.id.kline_ma30);

        tv_MA5.setTextColor(colors[0]);
        tv_MA10.setTextColor(colors[1]);
        tv_MA20.setTextColor(colors[2]);
        tv_MA30.setTextColor(colors[3]);

        kmoveline = (KMoveLineView) getView().findViewById(R.id.moveline);

        // Indicator value labels; mHandler writes the selected bar's indicator text and colors
        // into tv[0].
        tv = new TextView[]{
                (TextView) getView().findViewById(R.id.index0),
                (TextView) getView().findViewById(R.id.index1),
                (TextView) getView().findViewById(R.id.index2),
                (TextView) getView().findViewById(R.id.index3)};

        // Both dialogs are built once here and reused; the average dialog binds mas_temp when it
        // is built.
        indexAlert = initIndexSelector();

        mIndexHint = (TextView) getView().findViewById(R.id.tv_indexhint);
        mIndexHint.setText(mIndexItems[mLastIndexType]);
        mIndexHint.setOnClickListener(clickHandler);
        mDKHint = (TextView) getView().findViewById(R.id.tv_dkhint);
        mBSHint = (TextView) getView().findViewById(R.id.tv_bshint);
        mDKHint.setOnClickListener(clickHandler);
        mBSHint.setOnClickListener(clickHandler);

        maAlert = initMASelector();


        mMAHint = (TextView) getView().findViewById(R.id.tv_junxian);
        mMAHint.setOnClickListener(clickHandler);

        // Any permission status other than 3 hides both hint buttons and switches both static
        // toggles off, so refreshData takes its plain branch.
        if (PadApplication.mUser.getPermissionStatus() != 3) {
            mDKHint.setVisibility(View.GONE);
            mBSHint.setVisibility(View.GONE);
            paintBSData = paintDKData = false;
        }
        initZoomControl();
    }

    View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_fuquanhint:
                    // Toggling adjustment drops the chart rows and the cached today and history
                    // arrays. The parsers then store the new rows instead of merging them into
                    // rows fetched under the other setting. With position 0, send() requests from
                    // time 0.
                    fuQuan = !fuQuan;
                    setFuQuan(fuQuan);
                    sharedData.mData = null;
                    hisKLine = todayKLine = null;
                    requestSize = getSize(mKlineWidth);
                    position = 0;
                    send();

                    break;
                case R.id.tv_indexhint:
                    indexAlert.show();
                    break;
                case R.id.tv_junxian:
                    maAlert.show();
                    break;
                case R.id.tv_dkhint:
                    openOrCloseDKHint();
                    break;
                case R.id.tv_bshint:
                    openOrCloseBSHint();
                    break;
            }
        }
    };

    /**
     * Chart state read by both views and the move line. clearCurrentViewData replaces the object
     * and setfinalData hands the current one to the views, so after a replacement the views must
     * be given it again.
     */
    private SharedData sharedData = new SharedData();
    /**
     * True while no selection line is shown. DisplayHandler clears it after a press and
     * DismissHandler sets it on release; isLineShow reports its negation.
     */
    private boolean isDragable = true;

    private String code = "SH600000";
    private int marketType = 0;
    /**
     * Cycle type; the request log lines label 7 as day, 8 as week and 9 as month. Above 7, today's
     * request uses cycle 7 (one bar on the non-isToWindowsServer path). Indicators 8–11 are
     * requested only on cycle 7.
     */
    private byte mCycleType = 7;
    /**
     * Start offset written into today's and history K-line requests.
     */
    private int position = 0;
    /**
     * Number of bars asked for; send and autoSend keep it at least 1.
     */
    private int requestSize = 1;
    /**
     * Set once a reply has been parsed. Until then, zooming in or out only resends a full-size
     * request.
     */
    private boolean requestSuccess = false;

    /**
     * Repaint path used by zoom, touch, hint toggles and replies, all of which post message 0
     * here. Exceptions thrown while laying out or painting are logged and dropped, leaving the
     * previous frame on screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Layout and scale are recomputed before painting because zoom, selection or new
                // data may have changed the width or offset.
                setfinalData();
                paint();
                // Indicator text is skipped while BS hints are on, since the index row is hidden
                // then. computeIndex maps the selection, or the last bar, to a row.
                if (sharedData != null && sharedData.mData != null && !paintBSData) {
                    int index = computeIndex(sharedData.mIndex);
                    if (getIndex() != null) {
                        SpannableString sp = formatTextAndColor(getIndex().getTextAndColors(index), " ");
                        if (sp != null) {
                            tv[0].setText(sp);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(KLineFragment.class.getSimpleName(), "paint failed", e);
            }
        }
    };

    /**
     * Handles both chart views. Two pointers pinch-zoom; one pointer drives bar selection on the
     * K-line view and tap-cycling on the index view.
     */
    View.OnTouchListener touchHandler = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getPointerCount() == 2) {
                // two-finger pinch: spreading zooms in, closing zooms out
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                    float x0 = event.getX(0);
                    float x1 = event.getX(1);
                    float y0 = event.getY(0);
                    float y1 = event.getY(1);
                    distanceY0 = Math.abs(y1 - y0);
                    distanceX0 = Math.abs(x1 - x0);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() > 1) {
                    float x0 = event.getX(0);
                    float x1 = event.getX(1);
                    float y0 = event.getY(0);
                    float y1 = event.getY(1);
                    distanceY1 = Math.abs(y1 - y0);
                    distanceX1 = Math.abs(x1 - x0);
                    // Both axes must grow to zoom in and both must shrink to zoom out; a mixed
                    // gesture changes nothing. A true return from bigger means there is no usable
                    // data yet, so a full request is sent; false means the width changed locally
                    // and only a repaint is needed.
                    if (distanceY1 > distanceY0 && distanceX1 > distanceX0) {
                        if (bigger()) {
                            setSend(true);
                        } else {
                            mHandler.sendEmptyMessage(0);
                        }
                    } else if (distanceY1 < distanceY0 && distanceX1 < distanceX0) {
                        // When smaller asks for data, the cached rows are dropped so the parsers
                        // store the larger reply instead of merging it into the shorter cached
                        // arrays.
                        if (smaller()) {
                            hisKLine = todayKLine = null;
                            todayDDXData = hisDDXData = DDXData = null;
                            todayDDYData = hisDDYData = DDYData = null;
                            todayDDZData = hisDDZData = DDZData = null;
                            todayMoneyData = hisMoneyData = MoneyData = null;
                            setSend(true);
                        } else {
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                }
            } else {
                // Selection dragging applies only to the K-line view; the index view reacts only
                // to taps.
                if (v.getId() != R.id.indexview) {
                    handleTouchEvent(event);
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // tapping the index view cycles to the next index
                        if (v.getId() == R.id.indexview && event.getX() > getMarginLeft()) {
                            int type = getIndexViewType();
                            if (type > -1) {
                                type++;
                                if (type >= mIndexItems.length) {
                                    type = 0;
                                }
                                selectIndex(type);
                                mIndexHint.setText(mIndexItems[type]);
                                // Same request sizing as refreshData, followed by the
                                // indicator-only batch from sendMoneyIndex.
                                if (checkSendMoneyIndex(type) && checkHasMoneyIndex(stock.getStockNum())
                                        && mCycleType == 7) {
                                    int cycleLength = KLineController.computeCycleLength(mCycleType);
                                    int width = -1;
                                    int i;
                                    for (i = 0; i < KDataSize.length && KDataSize[i] != 0; i++) {
                                    }
                                    switch (i) {
                                        case 0:
                                        case 1:
                                            width = 1;
                                            break;
                                        case 2:
                                        case 3:
                                            width = 4;
                                            break;
                                        case 4:
                                        case 5:
                                            width = 8;
                                            break;
                                        case 6:
                                        case 7:
                                            width = 12;
                                            break;
                                        default:
                                            break;
                                    }
                                    if (width == -1) {
                                        width = mKlineWidth;
                                    }
                                    requestSize = TimeManager.computeCycleCount(0, KLineController
                                            .computeTime(mCycleType, TimeManager.getTimeNow()), cycleLength,
                                            getSize(width)) + 1;
                                    sendMoneyIndex();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            // Returning true consumes every event, so the views do not also handle it.
            return true;
        }
    };

    /**
     * Flips DK points. Turning them off also hides the BS button and restores the last indicator;
     * turning them on shows the BS button on cycles up to 7. A repaint follows either way.
     */
    private void openOrCloseDKHint() {
        if (paintDKData) {
            paintDKData = sharedData.mPaintDKData = false;
            mDKHint.setText("DK点");
            mBSHint.setVisibility(View.GONE);

            closeHint(true);
        } else {
            paintDKData = sharedData.mPaintDKData = true;
            mDKHint.setText("关闭");

            closeHint(false);
        }
        mHandler.sendEmptyMessage(0);
    }

    /**
     * With BS hints on and cycle up to 7, the button closes them and restores the last indicator.
     * Otherwise openHint turns them on, which does nothing above cycle 7.
     */
    private void openOrCloseBSHint() {
        if (paintBSData && mCycleType <= 7) {
            mBSHint.setText("DK提示");
            mBSHint.setVisibility(View.VISIBLE);
            closeHint(true);
        } else {

            openHint();
        }
    }

    /**
     * Multi-choice dialog over R.array.ma. OK copies mas_temp into mas, saves the flags with
     * ShareCache and repaints; Cancel's listener does nothing.
     */
    private AlertDialog initMASelector() {
        AlertDialog mAlert = new AlertDialog.Builder(getActivity()).setTitle("均线设置")
                .setMultiChoiceItems(R.array.ma, mas_temp, new DialogInterface.OnMultiChoiceClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
                        mas_temp[whichButton] = isChecked;
                    }

                }).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        int count = 0;
                        for (int i = 0; i < mas_temp.length; i++) {
                            mas[i] = mas_temp[i];
                            if (mas_temp[i]) {
                                count++;
                            }
                        }

                        ShareCache.saveKlineAvgLine(getActivity(), mas);
                        paint();
                    }

                }).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }

                }).create();
        return mAlert;
    }

    /**
     * Choosing an item selects it as the index type before any request, since sendMoneyIndex reads
     * mLastIndexType. For items 8–11 with no data, on cycle 7 and for an accepted code, the extra
     * batch is sent. This switch also maps slots 8–9 to width 16.
     */
    private AlertDialog initIndexSelector() {
        AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());

        builder2.setTitle("技术指标");
        DialogInterface.OnClickListener dialogHandler2 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                mIndexHint.setText(mIndexItems[item]);
                selectIndex(item);
                if (checkSendMoneyIndex(item) && checkHasMoneyIndex(stock.getStockNum())
                        && (mCycleType == 7)) {
                    int cycleLength = KLineController.computeCycleLength(mCycleType);
                    int width = -1;
                    int i;
                    for (i = 0; i < KDataSize.length && KDataSize[i] != 0; i++) {
                    }
                    switch (i) {
                        case 0:
                        case 1:
                            width = 1;
                            break;
                        case 2:
                        case 3:
                            width = 4;
                            break;
                        case 4:
                        case 5:
                            width = 8;
                            break;
                        case 6:
                        case 7:
                            width = 12;
                            break;
                        case 8:
                        case 9:
                            width = 16;
                            break;
                        default:
                            break;
                    }
                    if (width == -1) {
                        width = mKlineWidth;
                    }
                    requestSize = TimeManager.computeCycleCount(0, KLineController
                            .computeTime(mCycleType, TimeManager.getTimeNow()), cycleLength,
                            getSize(width)) + 1;
                    sendMoneyIndex();
                }
            }
        };

        builder2.setItems(mIndexItems, dialogHandler2);
        return builder2.create();
    }

    /**
     * True only for items 8–11 whose merged array is still null, so an indicator already loaded is
     * not requested again. Example: choosing DDX (9) first returns true; once httpCompleted fills
     * DDXData, choosing it again returns false. Any other item returns false.
     */
    private boolean checkSendMoneyIndex(int iKIndex) {
        switch (iKIndex) {
            case 8: {
                if (MoneyData == null) {
                    return true;
                }
            }
            break;
            case 9: {
                if (DDXData == null) {
                    return true;
                }
            }
            break;
            case 10: {
                if (DDYData == null) {
                    return true;
                }
            }
            break;
            case 11: {
                if (DDZData == null) {
                    return true;
                }
            }
            break;
        }
        return false;
    }

    /**
     * -1 hides the panel without touching mLastIndexType, so closeHint can restore it; any other
     * value is also stored. Both paths repaint.
     */
    private void selectIndex(int item) {
        if (item == -1) {// 取消显示
            setIndexType(item);
            mHandler.sendEmptyMessage(0);
        } else {
            setIndexType(item);
            mLastIndexType = item;
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Sends only the chosen indicator's today and history requests plus ReqPackage2203, both asked
     * from offset 0 with requestSize bars. autoHash is replaced, so acceptResponse compares later
     * replies with this batch only.
     */
    private void sendMoneyIndex() {


        List<StructRequest> structList = new ArrayList<StructRequest>();

        switch (mLastIndexType) {
            case 8:
                // 当日资金趋势请求包
                StructRequest outputZJQS = ReqPackage5017.createReq5017(
                        code, 0, requestSize, (byte) 1);
                structList.add(outputZJQS);
                // 历史资金趋势请求包
                StructRequest outputHZJQS = ReqPackage6000.createReq6000(
                        code, 0, requestSize, (byte) 3);
                structList.add(outputHZJQS);

                break;
            case 9:
                // 当日DDX请求包
                StructRequest outputDDX = ReqPackage5014.createReq5014(
                        code, 0, requestSize, (byte) 1);
                structList.add(outputDDX);
                // 历史DDX请求包
                StructRequest outputHDDX = ReqPackage6001.createReq6001(
                        code, 0, requestSize, (byte) 3);
                structList.add(outputHDDX);

                break;
            case 10:

                // 当日DDY请求包
                StructRequest outputDDY = ReqPackage5015.createReq5015(
                        code, 0, requestSize, (byte) 1);
                structList.add(outputDDY);
                // 历史DDY请求包
                StructRequest outputHDDY = ReqPackage6002.createReq6002(
                        code, 0, requestSize, (byte) 3);
                structList.add(outputHDDY);

                break;
            case 11:

                // 当日DDZ请求包
                StructRequest outputDDZ = ReqPackage5016.createReq5016(
                        code, 0, requestSize, (byte) 1);
                structList.add(outputDDZ);
                // 历史DDZ请求包
                StructRequest outputHDDZ = ReqPackage6003.createReq6003(
                        code, 0, requestSize, (byte) 3);
                structList.add(outputHDDZ);

                break;
        }
        StructRequest iPriceCountOutput = ReqPackage2203.createReq2203(code);
        structList.add(iPriceCountOutput);

        Map<String,RequestInterface> map =  resps.sendReqs(structList.toArray(new StructRequest[0]),this);
        autoHash.clear();
        autoHash.putAll(map);
    }

    /**
     * Sets the stock and SharedData.code. The request code field is left as it was; switchStock
     * updates it instead.
     */
    public void setStock(Stock s) {
        stock = s;
        sharedData.code = s.getStockNum();
    }

    /**
     * 提供 数据 调用
     *
     * @return SharedData
     */
    protected SharedData getSharedData() {
        return sharedData;
    }

    /**
     * Also kept in SharedData, so clearCurrentViewData can carry the cycle into the fresh object.
     */
    public void setCycleType(byte iCycleType) {
        this.mCycleType = iCycleType;
        sharedData.mCycleType = mCycleType;
    }

    public byte getCycleType() {
        return this.mCycleType;
    }


    /**
     * Only relabels the toggle, which names the opposite of the current choice.
     */
    public void setFuQuan(boolean aFuQuan) {
        tv_KFuQuanHint.setText(aFuQuan ? "不复权" : "复权");
    }

    /**
     * Replaces touchHandler on the K-line view, which removes pinch zoom and bar selection there.
     */
    public void setTouchListener(View.OnTouchListener listener) {
        mKlineview.setOnTouchListener(listener);
    }

    /**
     * Both views and this fragment must point at the same SharedData, since computeData and init
     * write into it and the views read it when painting.
     */
    public void setfinalData(SharedData aSharedData) {
        mKlineview.setSharedData(aSharedData);
        mIndexview.setSharedData(aSharedData);
        sharedData = aSharedData;
    }

    public long[] getClosePosition() {
        return mKlineview.getClosePosition();
    }

    /**
     * Paints the K-line view and the index view before the average labels; the views read the
     * SharedData prepared by setfinalData.
     */
    public void paintView() {

        Log.d(KLineFragment.class.getSimpleName(), "go into paint");
        mKlineview.paint();
        mKlineview.invalidate();
        mIndexview.paint();
        mIndexview.invalidate();
        showData();
    }

    public void setIndexType(int item) {
        mIndexview.setIndexType(item);
    }

    /**
     * 显示数据到控件
     */
    private void showData() {
        if (sharedData == null) {
            return;
        }

        int[][] data = sharedData.mData;
        if (data == null) {
            return;
        }

        int length = data.length;
        int index;
        if (sharedData.mIndex <= -1) {
            index = length - 1;
        } else {
            index = sharedData.mIndex + sharedData.offset;
        }

        long[][] avgPrice = sharedData.mAvgPrice;
        if (avgPrice == null || index >= avgPrice.length) {
            return;
        }

        // Labels are filled in order with the enabled averages, up to four, and only the first
        // gets the "MA" prefix. Example: flags off, on, off, on, on, off fill the first three
        // labels with 10, 30 and 60 in their colors and clear the fourth.
        int item = 0;

        for (int i = 0; i < mas.length; i++) {
            if (mas[i] && item == 0) {
                item++;
                // Stored averages are ten times the price, so dividing by 10.0 and rounding
                // restores the price unit before formatting. Example: five closes 100, 101, 102,
                // 103 and 105 sum to 511 and are stored as 5110 / 5 = 1022, shown as
                // Math.round(102.2) = 102 before decimals are applied.
                tv_MA5.setText("MA" + avgs[i] + ":" + Drawer.formatWithDecimal((int)Math.round(avgPrice[index][i] / 10.0), sharedData.mKDec, sharedData.mDecLen));
                tv_MA5.setTextColor(colors[i]);
            } else if (mas[i] && item == 1) {
                item++;
                tv_MA10.setText(avgs[i] + ":"+ Drawer.formatWithDecimal((int)Math.round(avgPrice[index][i] / 10.0), sharedData.mKDec, sharedData.mDecLen));
                tv_MA10.setTextColor(colors[i]);
            } else if (mas[i] && item == 2) {
                item++;
                tv_MA20.setText(avgs[i] + ":"+ Drawer.formatWithDecimal((int)Math.round(avgPrice[index][i] / 10.0), sharedData.mKDec, sharedData.mDecLen));
                tv_MA20.setTextColor(colors[i]);
            } else if (mas[i] && item == 3) {
                item++;
                tv_MA30.setText(avgs[i] + ":"+ Drawer.formatWithDecimal((int)Math.round(avgPrice[index][i] / 10.0), sharedData.mKDec, sharedData.mDecLen));
                tv_MA30.setTextColor(colors[i]);
            }
        }
        // Labels after the last filled one are cleared, so values from an earlier flag setting do
        // not remain.
        if(item == 0) {
            tv_MA5.setText("");
            tv_MA10.setText("");
            tv_MA20.setText("");
            tv_MA30.setText("");
        } else if(item == 1) {
            tv_MA10.setText("");
            tv_MA20.setText("");
            tv_MA30.setText("");
        } else if(item == 2) {
            tv_MA20.setText("");
            tv_MA30.setText("");
        } else if (item == 3) {
            tv_MA30.setText("");
        }
    }

    /**
     * Detail text and the move line are updated after the views paint, and only when SharedData
     * exists.
     */
    public void paint() {
        paintView();

        if (sharedData != null) {
            paintDetailMsg();
        }
    }

    /**
     * The zoom buttons share the pinch logic: a true return sends a full request, otherwise only a
     * repaint runs.
     */
    private void initZoomControl() {
        zoomIn = (ImageView) getView().findViewById(R.id.zoomIn);
        zoomOut = (ImageView) getView().findViewById(R.id.zoomOut);

        zoomIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bigger()) {
                    setSend(true);
                } else {
                    mHandler.sendEmptyMessage(0);
                }
            }
        });

        zoomOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (smaller()) {
                    hisKLine = todayKLine = null;
                    todayDDXData = hisDDXData = DDXData = null;
                    todayDDYData = hisDDYData = DDYData = null;
                    todayDDZData = hisDDZData = DDZData = null;
                    todayMoneyData = hisMoneyData = MoneyData = null;
                    setSend(true);
                } else {
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Widens the bars. Without data, or before a successful reply, it only prepares a full request
     * at getMaxSize from offset 0 and returns true. Otherwise it clears the selection, adds 4 (or
     * jumps to 4 from width 1) up to 20, and returns false, because wider bars show fewer rows
     * than are already held. Example: 12 to 16 to 20, and the zoom-in button is disabled at 20.
     */
    protected boolean bigger() {
        boolean autoSend = true;
        zoomOut.setEnabled(true);
        if (sharedData.mData == null || !requestSuccess) {

            requestSize = getMaxSize();
            position = 0;
        } else {
            sharedData.mIndex = -1;
            if (mKlineWidth < DEFAULT_KLINE_MAX) {
                if (mKlineWidth <= 1) {
                    mKlineWidth = DEFAULT_KLINE_MIN;
                } else {
                    mKlineWidth += DEFAULT_KLINE_MIN;
                }

                sharedData.kLineWidth = mKlineWidth;
                if (mKlineWidth >= DEFAULT_KLINE_MAX) {
                    zoomIn.setEnabled(false);
                }
            }
            autoSend = false;
        }
        return autoSend;
    }

    /**
     * The full request size is the one for the default width of 12.
     */
    private int getMaxSize() {
        return getSize(DEFAULT_KLINE_WIDTH);
    }

    /**
     * Narrows the bars by 4 while wider than 4, flooring at 1; without data it prepares a full
     * request and returns true. Narrower bars show more rows, so while the new width's slot is
     * still -1, requestSize is set for that width and true is returned. Example: 12 to 8 checks
     * slot 3 and, if it is -1, requests getSize(8) bars. Otherwise it returns false and only a
     * repaint follows.
     */
    protected boolean smaller() {
        boolean needSend = true;
        zoomIn.setEnabled(true);
        if (sharedData.mData == null || !requestSuccess) {
            requestSize = getMaxSize();
            position = 0;
        } else {
            sharedData.mIndex = -1;
            requestTimes = 0;
            if (mKlineWidth > DEFAULT_KLINE_MIN) {
                mKlineWidth -= DEFAULT_KLINE_MIN;
                if (mKlineWidth <= 0) {
                    mKlineWidth = 1;
                }
                sharedData.kLineWidth = mKlineWidth;
                if (mKlineWidth <= DEFAULT_KLINE_MIN) {
                    zoomOut.setEnabled(false);
                }
                // a request is needed only if data for the new width has not been loaded
                switch (mKlineWidth) {
                    // Widths 1 and 2 both check slot 0. Each even width above maps to slot width /
                    // 2 − 1, up to slot 9 for width 20; odd widths check nothing.
                    case 1:
                        if (KDataSize[0] == -1) {
                            requestSize = getSize(1);
                            return needSend;
                        }
                        break;
                    case 2:
                        if (KDataSize[0] == -1) {
                            requestSize = getSize(2);
                            return needSend;
                        }
                        break;
                    case 4:
                        if (KDataSize[1] == -1) {
                            requestSize = getSize(4);
                            return needSend;
                        }
                        break;
                    case 6:
                        if (KDataSize[2] == -1) {
                            requestSize = getSize(6);
                            return needSend;
                        }
                        break;
                    case 8:
                        if (KDataSize[3] == -1) {
                            requestSize = getSize(8);
                            return needSend;
                        }
                        break;
                    case 10:
                        if (KDataSize[4] == -1) {
                            requestSize = getSize(10);
                            return needSend;
                        }
                        break;
                    case 12:
                        if (KDataSize[5] == -1) {
                            requestSize = getSize(12);
                            return needSend;
                        }
                        break;
                    case 14:
                        if (KDataSize[6] == -1) {
                            requestSize = getSize(14);
                            return needSend;
                        }
                        break;
                    case 16:
                        if (KDataSize[7] == -1) {
                            requestSize = getSize(16);
                            return needSend;
                        }
                        break;
                    case 18:
                        if (KDataSize[8] == -1) {
                            requestSize = getSize(18);
                            return needSend;
                        }
                        break;
                    case 20:
                        if (KDataSize[9] == -1) {
                            requestSize = getSize(20);
                            return needSend;
                        }
                        break;
                    default:
                        break;

                }
            }
            needSend = false;
        }
        return needSend;
    }

    /**
     * Shows the index row and turns BS hints off. With showLastIndex the last indicator is
     * selected again; otherwise the BS button is relabeled and shown only on cycles up to 7.
     */
    private void closeHint(boolean showLastIndex) {
        mIndexHint.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.indexrow).setVisibility(View.VISIBLE);
        paintBSData = false;
        if (showLastIndex) {
            selectIndex(mLastIndexType);
        } else {
            mBSHint.setText("DK提示");
            if (mCycleType <= 7) {
                mBSHint.setVisibility(View.VISIBLE);
            } else {
                mBSHint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Works only on cycles up to 7. It hides the index row, turns BS hints on, stores the current
     * indicator (or the remembered one if the panel is already hidden) into mLastIndexType, then
     * hides the panel with -1.
     */
    private void openHint() {
        if (mCycleType <= 7) {
            mIndexHint.setVisibility(View.GONE);
            getView().findViewById(R.id.indexrow).setVisibility(View.GONE);
            mBSHint.setText("关闭提示");
            paintBSData = true;
            int tmp = getIndexViewType();
            if (tmp <= -1) {
                tmp = mLastIndexType;
            }
            mLastIndexType = tmp;
            selectIndex(-1);
        }
    }

    /**
     * Chooses the detail source. With no selection it uses the live quote from package2203, which
     * must have been set by a reply first; otherwise it builds an eight-int record from the
     * selected row.
     */
    private void paintDetailMsg() {
        if (sharedData == null) {
            return;
        }
        int[][] data = sharedData.mData;
        if (data == null) {
            return;
        }
        if (sharedData.mIndex <= -1) {
            int[] info;
            if (stock.isToWindowsServer() ) {
                // The quote array obtained from package2203 is written into: element 0 is zeroed
                // and, for market type 2, element 6 becomes the 5036 yesterday settle. The last
                // row's recent close is passed along with judgeOpen true.
                info = package2203.getWpStockInfo();
            } else {
                info = package2203.getStockInfo();
            }
            info[0] = 0;
            info[6] = marketType == 2 ? mPackage5036.getYesterdaySettle() : info[6];
            setDetailMsg(info, locateClosePrice(data, data == null ? 0 : data.length - 1), true, "");
        } else {
            int index = sharedData.mIndex + sharedData.offset;
            if (index >= data.length) {
                return;
            }
            // Selected-bar record: slot 0 takes row column 7, slots 1–4 the open, high, low and
            // close, and slot 5 row column 6. Slot 6 takes the previous row's close (0 for the
            // first row) as color reference, and slot 7 row column 5.
            setDetailMsg(new int[]{data[index][7],
                    data[index][1], data[index][2], data[index][3], data[index][4],
                    data[index][6], (index - 1 > -1) ? data[index - 1][4] : 0, data[index][5]}, locateClosePrice(data, index), false, "");
        }
    }

    /**
     * Formats the detail record into seven texts and five colors. With nothing selected it shows
     * the live price change in the quote bars; with a bar selected it positions the move line.
     * Fields default to a dash. In live mode they are filled only when the open (data[1]) is
     * positive; otherwise only the close slot shows recentClosePrice, and only when it is above 0.
     */
    private void setDetailMsg(int[] data, int recentClosePrice, boolean judgeOpen,
                              String changeHand) {
        int[] colorDetail = new int[]{-1, -1, -1, -1, -1, -1};
        String[] texts = new String[]{"—", "—", "—", "—", "—", "—", "—"};
        String percent = null;

        if (data[1] > 0 && judgeOpen || !judgeOpen) {
            if (sharedData.mIndex <= -1) {
                texts[0] = TextUtils.isEmpty(changeHand) ? "—" : changeHand;
            } else {
                // For a selected bar, the first text is data[0] as a two-decimal percent, or a
                // dash for market types 2, 3 and 5; in live mode it is changeHand or a dash.
                percent = ((marketType == 2) || (marketType == 3) || (marketType == 5)) ? "—" : (Drawer
                        .format(data[0], 2) + "%");
                texts[0] = percent;
            }

            // Live prices are formatted with mDecLen only, and a selected bar's prices with both
            // mKDec and mDecLen.
            texts[1] = sharedData.mIndex <= -1 ? code.startsWith("SF") ? Drawer.format(data[1], sharedData.mDecLen) :
                    Drawer.format(data[1], sharedData.mDecLen) : code.startsWith("SF") ? Drawer.formatWithDecimal(data[1], sharedData.mKDec,
                    sharedData.mDecLen)
                    : Drawer.formatWithDecimal(data[1], sharedData.mKDec, sharedData.mDecLen);
            texts[2] = sharedData.mIndex <= -1 ? code.startsWith("SF") ? Drawer.format(data[2], sharedData.mDecLen) :
                    Drawer.format(data[2], sharedData.mDecLen) : code.startsWith("SF") ? Drawer.formatWithDecimal(data[2], sharedData.mKDec,
                    sharedData.mDecLen)
                    : Drawer.formatWithDecimal(data[2], sharedData.mKDec, sharedData.mDecLen);
            texts[3] = sharedData.mIndex <= -1 ? code.startsWith("SF") ? Drawer.format(data[3], sharedData.mDecLen) :
                    Drawer.format(data[3], sharedData.mDecLen) : code.startsWith("SF") ? Drawer.formatWithDecimal(data[3], sharedData.mKDec,
                    sharedData.mDecLen)
                    : Drawer.formatWithDecimal(data[3], sharedData.mKDec, sharedData.mDecLen);
            texts[4] = sharedData.mIndex <= -1 ? code.startsWith("SF") ? Drawer.format(data[4], sharedData.mDecLen) :
                    Drawer.format(data[4], sharedData.mDecLen) : code.startsWith("SF") ? Drawer.formatWithDecimal(data[4], sharedData.mKDec,
                    sharedData.mDecLen)
                    : Drawer.formatWithDecimal(data[4], sharedData.mKDec, sharedData.mDecLen);
            texts[5] = Drawer.formatVolumn(data[7]);
            texts[6] = Drawer.formatTotalMoney2(data[5]);

            // Price colors compare each value with the reference in data[6].
            colorDetail[0] = -1;
            colorDetail[1] = Drawer.getColor(data[1], data[6]);
            colorDetail[2] = Drawer.getColor(data[2], data[6]);
            colorDetail[3] = Drawer.getColor(data[3], data[6]);
            colorDetail[4] = Drawer.getColor(data[4], data[6]);
            colorDetail[5] = -1;
        } else if (recentClosePrice > 0) {
            texts[4] = Drawer.formatWithDecimal(recentClosePrice, sharedData.mKDec, sharedData.mDecLen);
        }

        int index = sharedData.mIndex;
        int KDecLen = sharedData.mKDec;
        int DecLen = sharedData.mDecLen;
        int MarketType = stock.getMarketType();
        String currentprice = (index <= -1) ? (MarketType == 2) ? (Drawer.format(data[4], DecLen))
                : Drawer.format(data[4], DecLen) : (MarketType == 2) ? Drawer
                .formatWithDecimal(data[4], KDecLen, DecLen) : Drawer.formatWithDecimal(
                data[4], KDecLen, DecLen);
        // In live mode prices are scaled before the change and rate are computed: ×10 when mDecLen
        // is 3, else ×100, and another ×10 for market type 2 when mDecLen is not 3. Example: close
        // 1234 with mDecLen 2 gives 123400, or 1234000 for market type 2. A selected bar's values
        // stay unscaled.
        int latestValue = (index <= -1) ? DecLen == 3 ? data[4] * 10 : data[4] * 100 : data[4];
        int prevValue = (index <= -1) ? DecLen == 3 ? data[6] * 10 : data[6] * 100 : data[6];
        latestValue = (index <= -1) && (MarketType == 2) && (DecLen != 3) ? latestValue * 10 : latestValue;
        prevValue = (index <= -1) && (MarketType == 2) && (DecLen != 3) ? prevValue * 10 : prevValue;
        // For the windows-server live quote, data[8] (change) and data[9] (rate) are taken as
        // ready-made values. Below, latestValue is only formatted as the change and prevValue as
        // the rate.
        if (stock.isToWindowsServer() && index <= -1) {
            latestValue = data[8];
            prevValue = data[9];
        }
        int color = Drawer.getColor(data[4], data[6]);

        // A dash, "0.00" or "0.000" as the price shows a dash for the rate, and the change below
        // follows the same test.
        String mrate;
        if (stock.isToWindowsServer() && index <= -1) {
            mrate = (!currentprice.equals("—") && !currentprice.equals("0.00") && !currentprice
                    .equals("0.000")) ? Drawer.format(prevValue, 2) + "%" : "—";
        } else {
            mrate = (!currentprice.equals("—") && !currentprice.equals("0.00") && !currentprice
                    .equals("0.000")) ? formatRate(latestValue, prevValue) : "—";
        }

        // Live mode pushes price, color, change and rate to the chart fragment tagged "chart" and,
        // inside ChartFullScreenActivity, to the one tagged "chart_full". For isToWindowsServer
        // stocks the change is latestValue formatted alone; otherwise it is formatDelta of the two
        // scaled values.
        if (index <= -1) {
            FragmentChart ff = (FragmentChart) CustomFragmentManger.getFragmentManager().findFragmentByTag("chart");
            if (ff != null) {
                Stock mStock = new Stock();
                mStock.setCurrentPrice(currentprice);
                mStock.setPriceColor(color);
                if ((stock.isToWindowsServer())) {
                    mStock.setDeltaPrice(!currentprice.equals("—") && !currentprice.equals("0.00") && !currentprice.equals("0.000") ? Drawer.format(latestValue, KDecLen) : "—");
                } else {
                    mStock.setDeltaPrice(!currentprice.equals("—") && !currentprice.equals("0.00") && !currentprice.equals("0.000") ? formatDelta(latestValue, prevValue, KDecLen, DecLen) : "—");
                }

                mStock.setDeltaRate(mrate);

                ff.initQuotebarData(mStock);
            }
            if (getActivity() instanceof ChartFullScreenActivity) {
                Stock mStock = new Stock();
                mStock.setCurrentPrice(currentprice);
                mStock.setPriceColor(color);
                if ((stock.isToWindowsServer())) {
                    mStock.setDeltaPrice(!currentprice.equals("—") && !currentprice.equals("0.00") && !currentprice.equals("0.000") ? Drawer.format(latestValue, KDecLen) : "—");
                } else {
                    mStock.setDeltaPrice(!currentprice.equals("—") && !currentprice.equals("0.00") && !currentprice.equals("0.000") ? formatDelta(latestValue, prevValue, KDecLen, DecLen) : "—");
                }

                mStock.setDeltaRate(mrate);
                FragmentChartFullScreen fullf = (FragmentChartFullScreen) getActivity().getSupportFragmentManager().findFragmentByTag("chart_full");
                if (fullf != null) {
                    fullf.initQuotebarData(mStock);
                }
            }
        }

        // For a selected visible bar, the move line's top is that bar's close position from the
        // K-line view minus the line's own location. The line shows open, high, low, close, amount
        // and rate; index here is the visible-bar index set by setIndex.
        if (index > -1) {
            long[] closePosition = mKlineview.getClosePosition();
            int len = closePosition == null ? 0 : closePosition.length;
            if (index < len) {
                kmoveline.setTopHeight((int) (closePosition[index] - kmoveline.getLineLocation()));
                kmoveline.initDataAndColor(new int[]{
                        colorDetail[1],
                        colorDetail[2],
                        colorDetail[3],
                        colorDetail[4],
                        colorDetail[5],
                        color
                }, new String[]{
                        texts[1],
                        texts[2],
                        texts[3],
                        texts[4],
                        texts[6],
                        mrate
                });
                kmoveline.invalidate();
            }
        }
    }

    /**
     * Difference of two prices, or zero formatted with decLen when either price is 0. Example:
     * 1250 and 1200 give 50, formatted with kDec and decLen.
     */
    public static String formatDelta(int current, int reference, int kDec, int decLen) {
        return current != 0 && reference != 0 ? Drawer.formatWithDecimal(
                current - reference, kDec, decLen) : Drawer.format(0, decLen);
    }

    /**
     * Drawer.getRate's result shown with two decimals and a percent sign.
     */
    public static String formatRate(int current, int reference) {
        return Drawer.format(Drawer.getRate(current, reference), 2) + "%";
    }

    /**
     * Walks back from index to the nearest row with a positive open and returns its close, or 0 if
     * there is none; rows whose open is 0 are passed over.
     */
    private int locateClosePrice(int[][] data, int index) {
        for (int i = index; i >= 0; i--) {
            if (data[i][1] > 0) {
                return data[i][4];
            }
        }

        return 0;
    }

    /**
     * Starts an update. Unless a total refresh is pending, it asks only from the last held bar's
     * time. With no start time, all cached K-line and indicator arrays are dropped so the replies
     * replace rather than merge. The size is getSize for the current width when cycleLength is
     * negative; otherwise it is a cycle count sized from the slot scan plus one, never less than
     * 1.
     */
    public void send() {
        if (stock == null) {
            return;
        }
        int cycleLength = KLineController.computeCycleLength(mCycleType);
        int startTime = 0;

        int[][] data = sharedData.mData;
        if (data != null && data.length > 0) {
            if (!mNeedTotalRefreshData) {
                startTime = data[data.length - 1][0];
            }
        }

        if (startTime == 0) {
            hisKLine = todayKLine = null;
            todayDDXData = hisDDXData = DDXData = null;
            todayDDYData = hisDDYData = DDYData = null;
            todayDDZData = hisDDZData = DDZData = null;
            todayMoneyData = hisMoneyData = MoneyData = null;
        }

        if (cycleLength < 0) {
            requestSize = getSize(mKlineWidth);
        } else {
            int width = -1;
            int i;
            for (i = 0; i < KDataSize.length && KDataSize[i] != 0; i++) {
            }
            switch (i) {
                case 0:
                case 1:
                    width = 1;
                    break;
                case 2:
                case 3:
                    width = 4;
                    break;
                case 4:
                case 5:
                    width = 8;
                    break;
                case 6:
                case 7:
                    width = 12;
                    break;
                case 8:
                case 9:
                    width = 16;
                    break;
                default:
                    break;
            }
            requestTimes = 0;
            // A pending total refresh overrides the slot scan and sizes for the current width.
            if (width == -1 || mNeedTotalRefreshData) {
                width = mKlineWidth;
            }
            requestSize = TimeManager.computeCycleCount(startTime,
                    KLineController.computeTime(mCycleType, TimeManager.getTimeNow()), cycleLength,
                    getSize(width)) + 1;
        }
        requestSize = Math.max(1, requestSize);

        position = 0;
        setSend(true);
    }

    /**
     * Builds one batch per call and sends it with this fragment as listener. autosend false leaves
     * out the history requests and keeps today's and the others; send and autoSend pass true.
     */
    private void setSend(boolean autosend) {
        if (stock == null) {
            return;
        }
        switch (mCycleType) {
            case 1:
                Log.v("KLineFragment", "one minute");
                break;
            case 2:
                Log.v("KLineFragment", "StockActivity_five_minute_KineLine_Request_Start");

                break;
            case 3:
                Log.v("KLineFragment", "StockActivity_fiften_minute_KineLine_Request_Start");
                break;
            case 4:
                Log.v("KLineFragment", "StockActivity_thirty_KineLine_Request_Start");
                break;
            case 5:
                Log.v("KLineFragment", "StockActivity_Hour_KineLine_Request_Start");
                break;
            case 6:
                Log.v("KLineFragment", "StockActivity_TwoHour_KineLine_Request_Start");
                break;
            case 7:
                Log.v("KLineFragment", "StockActivity_Day_KineLine_Request_Start");
                break;
            case 8:
                Log.v("KLineFragment", "StockActivity_Week_KineLine_Request_Start");
                break;
            case 9:
                Log.v("KLineFragment", "StockActivity_Month_KineLine_Request_Start");
                break;
        }
        List<StructRequest> structList = new ArrayList<StructRequest>();
        // isToWindowsServer stocks get only today's K-line request and, with autosend, a history
        // request carrying the market byte, code, cycle, position and size.
        if(stock.isToWindowsServer()){
            sharedData.code = stock.getStockNum();
            int mTodayCycleType = (mCycleType > 7) ? 7 : mCycleType;
            structList.add(ReqPackage5501.getKlineRequest(code, mTodayCycleType));

            // 历史K线请求包
            if (autosend) {
                StructRequest iHisKLineOutput = new StructRequest(6016);
                iHisKLineOutput.writeByte(Stock.getMarket(code));
                iHisKLineOutput.writeString(stock.getCode());
                iHisKLineOutput.writeByte(mCycleType);
                iHisKLineOutput.writeInt(position);
                iHisKLineOutput.writeShort(requestSize);
                iHisKLineOutput.setServerType((byte)3);

                structList.add(iHisKLineOutput);
            }

            Map<String,RequestInterface> map =  resps.sendReqs(structList.toArray(new StructRequest[0]), this);
            autoHash.clear();
            autoHash.putAll(map);
        } else {
            // Cycles above 7 ask for today's data as one cycle-7 bar; the adjustment byte goes
            // last.
            int mTodayRequestSize = (mCycleType > 7) ? 1 : requestSize;
            int mTodayCycleType = (mCycleType > 7) ? 7 : mCycleType;
            StructRequest iTodayKLineOutput = new StructRequest(5037);
            iTodayKLineOutput.setServerType((byte)1);
            iTodayKLineOutput.writeString(code);
            iTodayKLineOutput.writeByte(mTodayCycleType);
            iTodayKLineOutput.writeInt(position);
            iTodayKLineOutput.writeShort(mTodayRequestSize);
            iTodayKLineOutput.writeByte(fuQuan ? 2 : 0);

            structList.add(iTodayKLineOutput);

            Log.d(KLineFragment.class.getSimpleName(), "autoSend："+autosend);
            Log.d(KLineFragment.class.getSimpleName(), "position = "+position);
            Log.d(KLineFragment.class.getSimpleName(), "mTodayCycleType = "+mTodayCycleType);
            Log.d(KLineFragment.class.getSimpleName(), "当日请求根数："+mTodayRequestSize);

            // 历史K线请求包
            if (autosend) {
                StructRequest iHisKLineOutput = new StructRequest(6007);
                iHisKLineOutput.writeString(code);
                iHisKLineOutput.writeByte(mCycleType);
                iHisKLineOutput.writeInt(position);
                iHisKLineOutput.writeShort(requestSize);
                iHisKLineOutput.writeByte(fuQuan ? 2 : 0);
                iHisKLineOutput.setServerType((byte)3);
                structList.add(iHisKLineOutput);

            }
            Log.d(KLineFragment.class.getSimpleName(),"历史请求根数："+requestSize);
            Log.d(KLineFragment.class.getSimpleName(),"mCycleType = "+mCycleType);
            Log.d(KLineFragment.class.getSimpleName(),"position = "+position);
            Log.d(KLineFragment.class.getSimpleName(),"fuQuan = "+fuQuan);
            Log.d(KLineFragment.class.getSimpleName(),"请求代码 = " +code);

            StructRequest iPriceCountOutput = ReqPackage2203.createReq2203(code);
            structList.add(iPriceCountOutput);

            // Indicator requests go only with codes not starting with "SF": today's from position
            // with today's size, and history from 0 with requestSize only when autosend. "SF"
            // codes get ReqPackage5036 instead, whose yesterday settle paintDetailMsg uses for
            // market type 2.
            if (!code.startsWith("SF")) {
                switch (mLastIndexType) {
                    case 8:
                        // 当日资金趋势请求包
                        StructRequest outputZJQS = ReqPackage5017.createReq5017(code, position, mTodayRequestSize, (byte) 1);
                        structList.add(outputZJQS);
                        // 历史资金趋势请求包
                        if (autosend) {
                            StructRequest outputHZJQS = ReqPackage6000.createReq6000(
                                    code, 0, requestSize, (byte) 3);
                            structList.add(outputHZJQS);
                        }
                        break;
                    case 9:
                        // 当日DDX请求包
                        StructRequest outputDDX = ReqPackage5014.createReq5014(code, position, mTodayRequestSize, (byte) 1);
                        structList.add(outputDDX);
                        // 历史DDX请求包
                        if (autosend) {
                            StructRequest outputHDDX = ReqPackage6001.createReq6001(
                                    code, 0, requestSize, (byte) 3);
                            structList.add(outputHDDX);
                        }
                        break;
                    case 10:
                        // 当日DDY请求包
                        StructRequest outputDDY = ReqPackage5015.createReq5015(code, position, mTodayRequestSize, (byte) 1);
                        structList.add(outputDDY);
                        // 历史DDY请求包
                        if (autosend) {
                            StructRequest outputHDDY = ReqPackage6002.createReq6002(
                                    code, 0, requestSize, (byte) 3);
                            structList.add(outputHDDY);
                        }
                        break;
                    case 11:
                        // 当日DDZ请求包
                        StructRequest outputDDZ = ReqPackage5016.createReq5016(code, position, mTodayRequestSize, (byte) 1);
                        structList.add(outputDDZ);
                        // 历史DDZ请求包
                        if (autosend) {
                            StructRequest outputHDDZ = ReqPackage6003.createReq6003(
                                    code, 0, requestSize, (byte) 3);
                            structList.add(outputHDDZ);
                        }
                        break;
                }
            } else {
                StructRequest output5036 = ReqPackage5036.createReq5036(code);
                structList.add(output5036);
            }

            // One extra request by market type: 0, then 1 or 4, then 2; other types add none.
            if (stock.getMarketType() == 0) {
                structList.add(ReqPackage5048.createReq5048(stock.getStockNum()));
            } else if ((stock.getMarketType() == 1) || (stock.getMarketType() == 4)) {
                structList.add(ReqPackage5049.createReq5049(stock.getStockNum()));
            } else if (stock.getMarketType() == 2) {
                structList.add(ReqPackage5050.createReq5050(stock.getStockNum()));
            }

            // The 2200 reply carries the code and the decimal length that httpCompleted reads.
            StructRequest iBaseDataOutput = new StructRequest(2200);
            iBaseDataOutput.setServerType((byte) 1);
            iBaseDataOutput.writeString(code);
            structList.add(iBaseDataOutput);

            StructRequest iReqPackage2110 = ReqPackage2110.createReq2110(code, (byte)1);
            structList.add(iReqPackage2110);

            Map<String,RequestInterface> map =  resps.sendReqs(structList.toArray(new StructRequest[0]),this);
            autoHash.clear();
            autoHash.putAll(map);
        }

    }

    /**
     * Accepts only requests stored under key "1" or "3" for isToWindowsServer stocks, and under
     * "2" or "3" otherwise, as filled by the last batch.
     */
    @Override
    public boolean acceptResponse(RequestInterface request) {
        if(stock.isToWindowsServer()) {
            return (request.equals(autoHash.get("1"))||autoHash.get("3").equals(request));
        } else {
            return (request.equals(autoHash.get("2"))||autoHash.get("3").equals(request));
        }
    }

    /**
     * Handles a reply. It marks the current width's slots loaded, stores the quote and base
     * packages, parses and merges today's and history K-lines, and updates the chosen indicator on
     * cycle 7. It then stores the rows and repaints.
     */
    @Override
    public void httpCompleted(ResponseInterface response) {
        if (response == null) {
            return;
        }


        switch (mCycleType) {
            case 2:
                Log.v("KLineFragment", "StockActivity_five_minute_KineLine_Request_End");

                break;
            case 3:
                Log.v("KLineFragment", "StockActivity_fiften_minute_KineLine_Request_end");
                break;
            case 4:
                Log.v("KLineFragment", "StockActivity_thirty_KineLine_Request_End");
                break;
            case 5:
                Log.v("KLineFragment", "StockActivity_Hour_KineLine_Request_End");
                break;
            case 6:
                Log.v("KLineFragment", "StockActivity_TwoHour_KineLine_Request_End");
                break;
            case 7:
                Log.v("KLineFragment", "StockActivity_Day_KineLine_Request_End");
                break;
            case 8:
                Log.v("KLineFragment", "StockActivity_Week_KineLine_Request_End");
                break;
            case 9:
                Log.v("KLineFragment", "StockActivity_Month_KineLine_Request_End");
                break;
        }
        // Any reply ends a pending total refresh.
        mNeedTotalRefreshData = false;
        // Slots marked 0 per width: 1 marks 0–5, 4 marks 2–6, 8 marks 4–5, 12 marks 5–6, and 16
        // marks 6–7; other widths mark none.
        switch (mKlineWidth) {
            case 1:
                KDataSize[0] = KDataSize[1] = KDataSize[2] = KDataSize[3] = KDataSize[4] = KDataSize[5] = 0;
                break;
            case 4:
                KDataSize[2] = KDataSize[3] = KDataSize[4] = KDataSize[5] = KDataSize[6] = 0;
                break;
            case 8:
                KDataSize[4] = KDataSize[5] = 0;
                break;
            case 12:
                KDataSize[5] = KDataSize[6] = 0;
                break;
            case 16:
                KDataSize[7] = KDataSize[6] = 0;
                break;
        }
        requestTimes++;
        CommonResponse resp = resps.getResps(response);
        if(resp!=null&&resp.getData(2203)!= null)
        {
            package2203 = RespPackage2203.getPackage2203(resp);
        }
        if(resp!=null&&resp.getData(2110)!= null){
            package2110 = RespPackage2110.getPackage2110(resp);
        }
        if (resp != null){
           byte[] tmp =  resp.getData(2200);
            if(tmp != null)
            {
                // Reads the code, skips a string and the market byte, then takes the decimal
                // length.
                StructResponse in = new StructResponse(tmp);
                sharedData.code = in.readString();
                in.readString();
                in.readByte();//市场
                sharedData.mDecLen = (byte) in.readByte();
            }
        }

        if (resp != null){
            int[][] klineData;
            // Each parser returns the cached array when its packet is absent, so a reply without
            // history keeps the held history; mergeKData combines the two arrays by cycle.
            if(!stock.isToWindowsServer()) {
                mPackage5036 = RespPackage5036.parsePackage5036(resp);
                byte[] tmptodaykline = resp.getData(5037);
                byte[] tmphiskline = resp.getData(6007);

                todayKLine = parseKLineData(tmptodaykline, false, 5037);
                hisKLine = parseKLineData(tmphiskline,true,6007);
                klineData = KLineController.mergeKData(hisKLine,todayKLine,mCycleType);
            } else {
                byte[] tmptodaykline = resp.getData(5501);
                byte[] tmphiskline = resp.getData(6016);
                todayKLine = parseWpKLineData(tmptodaykline, false, 5501);
                hisKLine = parseWpKLineData(tmphiskline,true,6016);
                klineData = KLineController.mergeKData(hisKLine,todayKLine,mCycleType);
            }

            // Indicator arrays are parsed with their previous values and getSize for the current
            // width, then merged by mergeData; computeData later aligns them to the K-line rows.
            if (checkHasMoneyIndex(code) && (mCycleType == 7)) {
                switch (mLastIndexType) {
                    case 8:
                        // 今日资金趋势
                        todayMoneyData = RespPackage5017.parsePackage5017(resp, todayMoneyData, getSize(mKlineWidth)).getData();
                        // 历史资金趋势
                        hisMoneyData = RespPackage6000.parsePackage6000(resp, hisMoneyData, getSize(mKlineWidth)).getData();
                        // 合并数据
                        MoneyData = mergeData(hisMoneyData, todayMoneyData);
                        break;
                    case 9:
                        // 今日DDX
                        todayDDXData = RespPackage5014.parsePackage5014(resp, todayDDXData, getSize(mKlineWidth)).getData();
                        // 历史DDX
                        hisDDXData = RespPackage6001.parsePackage6001(resp, hisDDXData, getSize(mKlineWidth)).getData();
                        // 合并数据
                        DDXData = mergeData(hisDDXData, todayDDXData);
                        break;
                    case 10:
                        // 今日DDY
                        todayDDYData = RespPackage5015.parsePackage5015(resp, todayDDYData, getSize(mKlineWidth)).getData();
                        // 历史DDY
                        hisDDYData = RespPackage6002.parsePackage6002(resp, hisDDYData, getSize(mKlineWidth)).getData();
                        // 合并数据
                        DDYData = mergeData(hisDDYData, todayDDYData);
                        break;
                    case 11:
                        // 今日DDZ
                        todayDDZData = RespPackage5016.parsePackage5016(resp, todayDDZData, getSize(mKlineWidth)).getData();
                        // 历史DDZ
                        hisDDZData = RespPackage6003.parsePackage6003(resp, hisDDZData, getSize(mKlineWidth)).getData();
                        // 合并数据
                        DDZData = mergeData(hisDDZData, todayDDZData);
                        break;
                }
            }
            // The repaint is posted after the data is in place. requestSuccess lets zooming work
            // locally from now on.
            setData(klineData);
            mHandler.sendEmptyMessage(0);
            requestSuccess = true;
        }
    }

    /**
     * A null merge result is ignored, leaving the previous rows on screen; otherwise computeData
     * derives points and averages right away.
     */
    public void setData(int[][] temp) {
        if (temp != null) {
            int[][] mData = sharedData.mData;
            sharedData.mData = temp;
            computeData();
        }
    }

    /**
     * Order matters: init sets the visible count and the offset where computeScale's range starts,
     * and then the width and SharedData go to the views.
     */
    public void setfinalData() {
        init();
        computeScale();
        sharedData.kLineWidth = mKlineWidth;
        setfinalData(sharedData);
        kmoveline.setSharedData(sharedData);
    }

    /**
     * Example: screen width 800, margin 50 and width 12 fit 750 / 12 = 62 bars; with 100 rows the
     * offset is 38, and halfWidthOffset is 12 / 2 − 1 = 5. The offset stays 0 when there are fewer
     * rows than fit.
     */
    public void init() {
        // 算出可显示的k柱根数
        sharedData.mVisibleKNum = (sharedData.mScreenWidth - getMarginLeft()) / mKlineWidth;

        sharedData.halfWidthOffset = mKlineWidth / 2 - 1;

        if (sharedData.mData != null) {
            sharedData.offset = Math.max(0,
                    sharedData.mData.length - sharedData.mVisibleKNum);
        }
    }


    /**
     * Cached today and history rows. The parsers merge new packets into them, while send, the
     * adjustment toggle and zoom-out clear them.
     */
    private int[][] todayKLine, hisKLine;
    /**
     * Indicator arrays in groups of today's, history and merged values for the selected indicator
     * 8–11; they are cleared together with the K-line caches.
     */
    public int[][] todayDDXData, hisDDXData, DDXData;
    public int[][] todayDDYData, hisDDYData, DDYData;
    public int[][] todayDDZData, hisDDZData, DDZData;
    public int[][] todayMoneyData, hisMoneyData, MoneyData;

    /**
     * Parses isToWindowsServer K-line packets into rows of eight ints: time, open, high, low and
     * close, then two large values into columns 5 and 6, and 0 in column 7. A first byte of 0, or
     * any history packet, holds plain bars. A today packet with another first byte holds one quote
     * record followed by bars. Today's data also updates mKDec, mDecLen and package2203.
     */
    private int[][] parseWpKLineData(byte[] _data, boolean isHistortData, int ReqKId) {
        int[][] ReturnData;
        if (_data == null) {
            ReturnData = isHistortData ? hisKLine : todayKLine;
        } else {
            StructResponse in = new StructResponse(_data);
            int KLineType = in.readByte();
            if(KLineType==0||isHistortData) {
                // Today's bar is preceded by a column-list byte array. History carries the total
                // count and a short row count, while today's count is fixed at 1.
                byte mLen = isHistortData ? 0 : (byte) in.readByte();
                byte[] requestCol = isHistortData?null:in.readByteArray(mLen);
                sharedData.mKTotalCount = isHistortData ? in.readInt() : 0;
                int count = isHistortData?in.readShort():1;
                Log.v(KLineFragment.class.getSimpleName(), "返回" + (isHistortData ? "历史" : "当日") + "总根数:" + sharedData.mKTotalCount + "根数:" + count + "返回数组大小:" + (requestCol != null ? requestCol.length : 0) + "K线类型:" + KLineType);
                if (count > 0) {
                    int[] dims = new int[]{count, 8};
                    int[][] temp = (int[][]) Array.newInstance(int.class, dims);
                    for (int i = 0; i < count; i++) {
                        // History times go through parseIntToYYMMDDHHMM and today's through
                        // parseIntToYMD. Today's second large value is divided by 10000 before the
                        // int cast.
                        temp[i][0] = isHistortData ? Drawer.parseIntToYYMMDDHHMM(in.readInt()) : Drawer.parseIntToYMD(in.readInt());
                        temp[i][1] = in.readInt();
                        temp[i][2] = in.readInt();
                        temp[i][3] = in.readInt();
                        temp[i][4] = in.readInt();
                        long temp1 = in.readSignedLargeInt();
                        long temp2 = in.readSignedLargeInt();
                        temp[i][5] = (int) temp1;
                        temp[i][6] = isHistortData ? (int) temp2 : (int) (temp2 / 10000);
                        temp[i][7] = 0;

                        sharedData.mKDec = isHistortData?sharedData.mKDec:(byte) in.readByte();
                        sharedData.mDecLen = isHistortData?sharedData.mDecLen:(byte) in.readByte();

                        // Today's bar is followed by quote fields used to build package2203; a bar
                        // with an open below 1 makes the parse return null for today.
                        if(!isHistortData){
                            int oldprice = in.readInt();
                            int mDelta = in.readInt();
                            int rate = in.readInt();
                                if(temp[i][1]<1) {
                                    return null;
                                }
                            long zongzhi = in.readSignedLargeInt();
                            long gangzhi = in.readSignedLargeInt();
                            int PE = in.readInt();
                            int shijin = in.readInt();
                            long guBen = in.readSignedLargeInt();
                            if(temp[i][1]<1) {
                                return null;
                            }
                            package2203 = RespPackage2203.getPackageWP2203(temp[i][4], temp[i][5], temp[i][6], temp[i][2], temp[i][3], temp[i][1], oldprice, mDelta, rate, zongzhi, gangzhi, PE, shijin, guBen);
                        }
                        Log.v(KLineFragment.class.getSimpleName(), temp1 + ">>>>>" + temp2 + ">>>>" + ">>" + temp[i][0] + ">>" + temp[i][1] + ">>" + temp[i][2] + ">>" + temp[i][3] + ">>" + temp[i][4] + ">>" + temp[i][5] + ">>" + temp[i][6] + ">>" + sharedData.mKDec);
                    }
                    // Merges into the cached array. With none cached, the new rows are taken; if
                    // the new last time is older than the cached last time, the cache is kept.
                    // Otherwise, starting from the first new row at or after the cached last time,
                    // an equal row overwrites the cached last row and later rows are appended. At
                    // most getSize(2) rows are kept, dropping the oldest. Example: cached times 1,
                    // 2, 3 and new 3, 4 give 1, 2, 3 (new), 4.
                    ReturnData = isHistortData ? hisKLine : todayKLine;
                    if (ReturnData == null) {
                        ReturnData = temp;
                    } else if (temp[count - 1][0] < ReturnData[ReturnData.length - 1][0]) {
                        // older data than what is held: keep the existing data
                    } else {
                        int j = 0;
                        int dataLength = ReturnData.length;
                        for (int i = 0; i < count; i++) {
                            if (temp[i][0] >= ReturnData[dataLength - 1][0]) {
                                j = i;
                                break;
                            }
                        }
                        if (j < count) {
                            boolean equalFlag = temp[j][0] == ReturnData[dataLength - 1][0];
                            int insertCount = count - j - (equalFlag ? 1 : 0);
                            int maxLength = getSize(2);
                            int[][] temp2;
                            if (dataLength + insertCount > maxLength) {
                                temp2 = new int[maxLength][];
                            } else {
                                temp2 = new int[dataLength + insertCount][];
                            }

                            // length is how many cached rows survive. They are copied from the
                            // newest end, and the new rows start one slot earlier when they
                            // replace an equal last row. Example with cap 4, cached 1, 2, 3, 4 and
                            // new 4, 5, 6: insertCount is 2 and length is 2, so the result is 3, 4
                            // (new), 5, 6.
                            int length = temp2.length - insertCount;
                            System.arraycopy(ReturnData,
                                    dataLength - length,
                                    temp2, 0, length);
                            System.arraycopy(temp, j, temp2, length
                                    - (equalFlag ? 1 : 0),
                                    insertCount + (equalFlag ? 1 : 0));
                            ReturnData = temp2;
                        }
                    }
                } else {
                    ReturnData = null;
                }
            }
            else{
                // Quote-plus-bars layout. First come a column list, the latest bar's time and
                // prices, volume, amount divided by 10000, decimals, previous price, change and
                // rate, then valuation fields; all of these go into package2203. After another
                // column list come a flag, the total count and the bar count. Bar times are read
                // as YYMMDDHHMM and amounts divided by 10000.
                byte mLen = (byte) in.readByte();
                in.readByteArray(mLen);
                int time = in.readInt();
                int open = in.readInt();
                int high = in.readInt();
                int low = in.readInt();
                int newprice = in.readInt();
                int vol = (int) in.readSignedLargeInt();
                int jine = (int) (in.readSignedLargeInt() / 10000);
                sharedData.mKDec = (byte) in.readByte();
                sharedData.mDecLen = (byte) in.readByte();
                int oldprice = in.readInt();
                int mDelta = in.readInt();
                int rate = in.readInt();
                Log.v(KLineFragment.class.getSimpleName(), ">>" + time + ">>" + open + ">>" + high + ">>" + low + ">>" + newprice + ">>" + vol + ">>" + jine + ">>##");
                long zongzhi = in.readSignedLargeInt();
                long gangzhi = in.readSignedLargeInt();
                int PE = in.readInt();
                int shijin = in.readInt();
                long guBen = in.readSignedLargeInt();
                Log.v(KLineFragment.class.getSimpleName(), "zongzhi=>>" + zongzhi);
                Log.v(KLineFragment.class.getSimpleName(), "gangzhi=>>" + gangzhi);
                Log.v(KLineFragment.class.getSimpleName(), "PE=>>" + PE);
                Log.v(KLineFragment.class.getSimpleName(), "shijin=>>" + shijin);
                Log.v(KLineFragment.class.getSimpleName(), ">>" + time + ">>" + open + ">>" + high + ">>" + low + ">>" + newprice + ">>" + vol + ">>" + jine + ">>##");
                package2203 = RespPackage2203.getPackageWP2203(newprice, vol, jine, high, low, open, oldprice, mDelta, rate, zongzhi, gangzhi, PE, shijin, guBen);
                byte mLen2 = (byte) in.readByte();
                in.readByteArray(mLen2);
                byte flag = (byte) in.readByte();
                sharedData.mKTotalCount = in.readShort();
                int count = in.readShort();
                Log.v(KLineFragment.class.getSimpleName(), ">>" + flag + ">>" + count + ">>##");
                if (count > 0) {
                    int[] dims = new int[]{count, 8};
                    int[][] temp = (int[][]) Array.newInstance(int.class, dims);
                    for (int i = 0; i < count; i++) {
                        temp[i][0] = Drawer.parseIntToYYMMDDHHMM(in.readInt());
                        temp[i][1] = in.readInt();
                        temp[i][2] = in.readInt();
                        temp[i][3] = in.readInt();
                        temp[i][4] = in.readInt();
                        temp[i][5] = (int) in.readSignedLargeInt();
                        temp[i][6] = (int) (in.readSignedLargeInt() / 10000);
                        temp[i][7] = 0;
                        Log.v(KLineFragment.class.getSimpleName(), ">>" + temp[i][0] + ">>" + temp[i][1] + ">>" + temp[i][2] + ">>" + temp[i][3] + ">>" + temp[i][4] + ">>" + temp[i][5] + ">>" + temp[i][6] + ">>" + (int) sharedData.mKDec);
                    }
                    // Same merge as in the plain branch above.
                    ReturnData = isHistortData ? hisKLine : todayKLine;
                    if (ReturnData == null) {
                        ReturnData = temp;
                    } else if (temp[count - 1][0] < ReturnData[ReturnData.length - 1][0]) {
                        // older data than what is held: keep the existing data
                    } else {
                        int j = 0;
                        int dataLength = ReturnData.length;
                        for (int i = 0; i < count; i++) {
                            if (temp[i][0] >= ReturnData[dataLength - 1][0]) {
                                j = i;
                                break;
                            }
                        }
                        if (j < count) {
                            boolean equalFlag = temp[j][0] == ReturnData[dataLength - 1][0];
                            int insertCount = count - j - (equalFlag ? 1 : 0);
                            int maxLength = getSize(2);
                            int[][] temp2;
                            if (dataLength + insertCount > maxLength) {
                                temp2 = new int[maxLength][];
                            } else {
                                temp2 = new int[dataLength + insertCount][];
                            }

                            int length = temp2.length - insertCount;
                            System.arraycopy(ReturnData,
                                    dataLength - length,
                                    temp2, 0, length);
                            System.arraycopy(temp, j, temp2, length
                                    - (equalFlag ? 1 : 0),
                                    insertCount + (equalFlag ? 1 : 0));
                            ReturnData = temp2;
                        }
                    }
                } else {
                    ReturnData = null;
                }
            }
        }
        return ReturnData;
    }

    /**
     * Parses K-line packets for the other server. History starts with a skipped byte, mKDec and
     * the total count before the short row count. Today's packet has the row count first, then
     * mKDec, and sets the total count to 0. Each row holds eight ints read in order, the last one
     * unless ReqKId is 5501. The result is merged into the cached array the same way as in
     * parseWpKLineData.
     */
    private int[][] parseKLineData(byte[] _data, boolean isHistortData, int ReqKId) {
        int[][] ReturnData;
        if (_data == null) {
            ReturnData = isHistortData ? hisKLine : todayKLine;
        } else {
            StructResponse in = new StructResponse(_data);
            if (isHistortData) {
                in.readByte();
            }
            sharedData.mKDec = isHistortData?(byte) in.readByte():sharedData.mKDec;
            sharedData.mKTotalCount = isHistortData ? in.readInt() : 0;
            int count = in.readShort();
            sharedData.mKDec = isHistortData?sharedData.mKDec:(byte) in.readByte();
            Log.v(KLineFragment.class.getSimpleName(), "返回" + (isHistortData ? "历史" : "当日") + "根数:" + count);
            if (count > 0) {
                int[] dims = new int[]{count, 8};
                int[][] temp = (int[][]) Array.newInstance(int.class, dims);
                for (int i = 0; i < count; i++) {
                    temp[i][0] = in.readInt();
                    temp[i][1] = in.readInt();
                    temp[i][2] = in.readInt();
                    temp[i][3] = in.readInt();
                    temp[i][4] = in.readInt();
                    temp[i][5] = in.readInt();
                    temp[i][6] = in.readInt();
                    temp[i][7] = ReqKId == 5501 ? 0 : in.readInt();
                }
                ReturnData = isHistortData ? hisKLine : todayKLine;
                if (ReturnData == null) {
                    ReturnData = temp;
                } else if (temp[count - 1][0] < ReturnData[ReturnData.length - 1][0]) {
                    // older data than what is held: keep the existing data
                } else {
                    int j = 0;
                    int dataLength = ReturnData.length;
                    for (int i = 0; i < count; i++) {
                        if (temp[i][0] >= ReturnData[dataLength - 1][0]) {
                            j = i;
                            break;
                        }
                    }
                    if (j < count) {
                        boolean equalFlag = temp[j][0] == ReturnData[dataLength - 1][0];
                        int insertCount = count - j - (equalFlag ? 1 : 0);
                        int maxLength = getSize(2);
                        int[][] temp2;
                        if (dataLength + insertCount > maxLength) {
                            temp2 = new int[maxLength][];
                        } else {
                            temp2 = new int[dataLength + insertCount][];
                        }

                        int length = temp2.length - insertCount;
                        System.arraycopy(ReturnData,
                                dataLength - length,
                                temp2, 0, length);
                        System.arraycopy(temp, j, temp2, length
                                - (equalFlag ? 1 : 0),
                                insertCount + (equalFlag ? 1 : 0));
                        ReturnData = temp2;
                    }
                }
            } else {
                ReturnData = null;
            }
        }
        return ReturnData;
    }

    /**
     * Joins history and today's rows. History up to the last row no later than today's first row
     * is kept, dropping that row if its time equals today's first, and then all of today's rows
     * follow. Example: history 1, 2, 3 with today 3, 4 gives 1, 2, 3 (today), 4, and today 5 alone
     * gives 1, 2, 3, 5. If every history row is later, or history is null, today's rows are
     * returned; with no today rows, history is returned.
     */
    private static int[][] mergeData(int[][] historyData, int[][] todayData) {
        if (historyData != null) {
            if (todayData == null) {
                todayData = historyData;
            } else {
                int todayLen = todayData.length;
                int historyLen = historyData.length;
                int index = -1;
                for (int i = historyLen - 1; i >= 0; i--) {
                    if (historyData[i][0] <= todayData[0][0]) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    boolean equalFlag = historyData[index][0] == todayData[0][0];
                    int[][] temp = new int[todayLen + index + (equalFlag ? 0 : 1)][];
                    System.arraycopy(historyData, 0, temp, 0, index
                            + (equalFlag ? 0 : 1));
                    System.arraycopy(todayData, 0, temp, index
                            + (equalFlag ? 0 : 1), todayData.length);
                    todayData = temp;
                }
            }
        }
        return todayData;
    }

    /**
     * Derives bar points and averages from mData. On cycle 7, indicator arrays are first aligned
     * to the rows with KLineController.patchData. Each point then takes its indicator values from
     * the entry at the same index, or 0 when that entry is null.
     */
    private void computeData() {
        int[][] data = sharedData.mData;
        int kDataLength = data.length;

        if(MoneyData!=null&&7==mCycleType) {
            MoneyData = KLineController.patchData(sharedData.mData, MoneyData,(byte)0);
        }
        if(DDXData!=null&&7==mCycleType) {
            DDXData = KLineController.patchData(sharedData.mData, DDXData, (byte) 1);
        }
        if(DDYData!=null&&7==mCycleType) {
            DDYData = KLineController.patchData(sharedData.mData, DDYData, (byte) 2);
        }
        if(DDZData!=null&&7==mCycleType) {
            DDZData = KLineController.patchData(sharedData.mData, DDZData, (byte) 3);
        }
        KPoint[] kDatabuffer = new KPoint[kDataLength];
        for (int j = 0; j < kDataLength; j++) {

            kDatabuffer[j] = new KPoint();

            kDatabuffer[j].mOpen = data[j][1];
            kDatabuffer[j].mHigh = data[j][2];
            kDatabuffer[j].mLow = data[j][3];
            kDatabuffer[j].mLatest = data[j][4];
            // cycle 9: history volumes are scaled by 10000, today's are not
            if (9 == mCycleType) {
                int hisLen = hisKLine == null ? 0 : hisKLine.length;
                int todayLen = todayKLine == null ? 0 : todayKLine.length;
                int mTmpVol;
                // When the row count equals history plus today, every row but the last is scaled.
                // When merging left fewer rows, the last row is matched: equal to today's first
                // row it stays raw, equal to history's last row it is scaled. Otherwise it is
                // treated as history plus today: (parsed difference × 10000) + parsed today's
                // volume.
                if (kDataLength == hisLen + todayLen) {
                    if(j<(kDataLength-1)) {
                        kDatabuffer[j].mVol = Drawer.parseLargeInt(data[j][5]) * 10000L;
                    } else {
                        kDatabuffer[j].mVol = Drawer.parseLargeInt(data[j][5]);
                    }
                } else if (kDataLength < hisLen + todayLen) {
                    if(j<(kDataLength-1)) {
                        kDatabuffer[j].mVol = Drawer.parseLargeInt(data[j][5]) * 10000L;
                    } else {
                        if(data[kDataLength - 1][0]==todayKLine[0][0] && data[kDataLength - 1][5]==todayKLine[0][5]){
                            mTmpVol = data[kDataLength - 1][5];
                            kDatabuffer[j].mVol = Drawer.parseLargeInt(mTmpVol);
                        } else if(data[kDataLength - 1][0]==hisKLine[hisKLine.length-1][0] && data[kDataLength - 1][5]==hisKLine[hisKLine.length-1][5]) {
                            mTmpVol = data[kDataLength - 1][5];
                            kDatabuffer[j].mVol = Drawer.parseLargeInt(mTmpVol) * 10000;
                        } else {
                            mTmpVol = data[kDataLength - 1][5] - todayKLine[0][5];
                            kDatabuffer[j].mVol = (Drawer.parseLargeInt(mTmpVol)*10000)+Drawer.parseLargeInt(todayKLine[0][5]);
                        }
                    }
                }
            } else {
                kDatabuffer[j].mVol = Drawer.parseLargeInt(data[j][5]);
            }

            kDatabuffer[j].mDDX = (DDXData != null && 7 == mCycleType) ? (DDXData[j] == null ? 0 : DDXData[j][1]) : 0;
            kDatabuffer[j].mDDY = (DDYData != null && 7 == mCycleType) ? (DDYData[j] == null ? 0 : DDYData[j][1]) : 0;

            kDatabuffer[j].mDDZ = (DDZData != null && 7 == mCycleType) ? (DDZData[j] == null ? 0 : DDZData[j][1]) : 0;
            kDatabuffer[j].mDDZExt = (DDZData != null && 7 == mCycleType) ? (DDZData[j] == null ? 0 : DDZData[j][2]) : 0;

            kDatabuffer[j].mZJQS = (MoneyData != null && 7 == mCycleType) ? (MoneyData[j] == null ? 0 : MoneyData[j][1]) : 0;
        }
        sharedData.mKDatabuffer = kDatabuffer;

        int[] dims = new int[]{kDataLength, avgs.length};
        long[][] avgPrice = (long[][]) Array.newInstance(long.class, dims);
        // Sliding-window averages of closes, stored ten times larger to keep one decimal; rows
        // before the window fills stay 0. Example for period 5 with closes 100, 101, 102, 103,
        // 104, 110: row 4 holds 10 × 510 / 5 = 1020, and row 5 drops 100 and adds 110 for 1040.
        for (int m = 0; m < avgs.length; m++) {
            long sum = 0;
            for (int i = 0; i < kDataLength; i++) {
                if (i >= avgs[m]) {
                    sum -= data[i - avgs[m]][4];
                }
                sum += data[i][4];
                if (i >= avgs[m] - 1) {
                    avgPrice[i][m] = 10 * sum / Math.min(i + 1,
                            avgs[m]);
                }
            }
        }
        sharedData.mAvgPrice = avgPrice;

        // Same window over volumes, using the cycle-9 scaling above for codes not starting with
        // "SF". On the isToWindowsServer path, the value leaving the window is taken unscaled.
        int[] volDims = new int[]{kDataLength, avgs.length};
        long[][] avgVol = (long[][]) Array.newInstance(long.class, volDims);
        for (int m = 0; m < avgs.length; m++) {
            long sum = 0;
            for (int i = 0; i < kDataLength; i++) {
                long ComputeVol = 0;
                long DelVol = 0;
                if (!code.startsWith("SF")) {
                    if (9 == mCycleType) {
                        int hisLen = hisKLine == null ? 0 : hisKLine.length;
                        int todayLen = todayKLine == null ? 0 : todayKLine.length;
                        if (kDataLength == hisLen + todayLen) {
                            if (i < (kDataLength - 1)) {
                                ComputeVol = Drawer.parseLargeInt(data[i][5]) * 10000;
                            }
                        } else if (kDataLength < hisLen + todayLen) {
                            if (i < (kDataLength - 1)) {
                                ComputeVol = Drawer.parseLargeInt(data[i][5]) * 10000;
                            } else {
                                int mTmpVol = data[kDataLength - 1][5] - todayKLine[0][5];
                                ComputeVol = (Drawer.parseLargeInt(mTmpVol) * 10000) + Drawer.parseLargeInt(todayKLine[0][5]);
                            }
                        }
                    } else {
                        ComputeVol = Drawer.parseLargeInt(data[i][5]);
                    }
                } else {
                    ComputeVol = Drawer.parseLargeInt(data[i][5]);
                }

                if (i >= avgs[m]) {
                    if (!stock.isToWindowsServer()) {
                        if (9 == mCycleType) {
                            int hisLen = hisKLine == null ? 0 : hisKLine.length;
                            int todayLen = todayKLine == null ? 0 : todayKLine.length;
                            if (kDataLength == hisLen + todayLen) {
                                if (i < (kDataLength - 1)) {
                                    DelVol = Drawer.parseLargeInt(data[i - avgs[m]][5]) * 10000;
                                }
                            } else if (kDataLength < (hisLen + todayLen)) {
                                if (i < (kDataLength - 1)) {
                                    DelVol = Drawer.parseLargeInt(data[i - avgs[m]][5]) * 10000;
                                }
                            }
                        } else {
                            DelVol = Drawer.parseLargeInt(data[i - avgs[m]][5]);
                        }
                    } else {
                        DelVol = Drawer.parseLargeInt(data[i - avgs[m]][5]);
                    }
                    sum -= DelVol;
                }
                sum += ComputeVol;
                if (i >= avgs[m] - 1) {
                    avgVol[i][m] = sum / Math.min(i + 1,
                            avgs[m]);
                }
            }
        }
        sharedData.mAvgVol = avgVol;
    }

    /**
     * Finds the highest high, lowest low and largest volume over the visible rows, starting at
     * offset. The price span is widened to at least 4, and the volume maximum is raised to at
     * least 2. Example: highs and lows all at 1000 give min 1000 and max 1004.
     */
    public void computeScale() {
        int[][] data = sharedData.mData;
        if (data != null) {
            int max1 = Integer.MIN_VALUE;
            int min1 = Integer.MAX_VALUE;
            long max2 = Integer.MIN_VALUE;
            int dataLength = data.length;
            for (int i = sharedData.offset; i < dataLength; i++) {
                if (data[i][2] > max1) {
                    max1 = data[i][2];
                }
                if (data[i][3] < min1) {
                    min1 = data[i][3];
                }

                long vol = Drawer.parseLargeInt(data[i][5]);

                if (vol > max2) {
                    max2 = vol;
                }
            }

            if (max1 - min1 < 4) {
                max1 = min1 + 4;
            }

            if (max2 < 2) {
                max2 = 2;

            }

            sharedData.max1 = max1;
            sharedData.min1 = min1;
            sharedData.max2 = max2;
        }
    }

    /**
     * Indicators 8–11 apply only to three fixed index codes, to A-shares and to codes that
     * Stock.isBanKuai accepts.
     */
    private boolean checkHasMoneyIndex(String iCode) {
        boolean hasFunc = false;
        if (iCode.equals("SH000001") || iCode.equals("SZ399001")
                || iCode.equals("SH000300") || Stock.isAShare(iCode)
                || Stock.isBanKuai(iCode)) {
            hasFunc = true;
        }
        return hasFunc;
    }

    /**
     * The number of bars that fit at the given width plus 19, capped at 600. Example: screen 800,
     * margin 50 and width 12 give 62 + 19 = 81, while width 1 gives 769, cut to 600. Before the
     * screen width is known the result can be small or negative; send and autoSend raise their
     * final size to at least 1.
     */
    private int getSize(int width) {
        int size = (sharedData.mScreenWidth - getMarginLeft()) / width + MORE_DATA_NEEDED_LENGTH - 1;
        if(size>600){
            size = 600;
        }
        return size;
    }

    /**
     * Switches the stock, the request code and SharedData.code, and relabels the toggle; no
     * request is sent here.
     */
    public void switchStock(Stock stock, boolean needResend) {
        Log.d(KLineFragment.class.getSimpleName(), "KLineFragment switchStock");
        if (stock != null) {
            this.stock = stock;
            this.code = stock.getStockNum();
            sharedData.code = this.code;
        }
        setFuQuan(fuQuan);

    }

    /**
     * Appends split after each text and colors every text span with its own color, leaving
     * separators uncolored. Example: "A" and "BC" with a space give "A BC ", with spans 0–1 and
     * 2–4.
     */
    private static SpannableString formatTextAndColor(Index.TextAndColor[] textAndColors,
                                                      String split) {
        if (textAndColors == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        int len = textAndColors.length;
        for (int i = 0; i < len; i++) {
            builder.append(textAndColors[i].text);
            if (split != null) {
                builder.append(split);
            }
        }
        SpannableString sp = new SpannableString(builder.toString());
        int splitLen = split == null ? 0 : split.length();
        int index = 0;
        for (int i = 0; i < len; i++) {
            sp.setSpan(new ForegroundColorSpan(textAndColors[i].color), index,
                    index + textAndColors[i].text.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            index += textAndColors[i].text.length() + splitLen;
        }
        return sp;

    }

    /**
     * Turns a visible-bar index into a row index, with -1 meaning the last row, and clamps the
     * result to the rows. Example: 100 rows, offset 38 and index 10 give 48.
     */
    protected int computeIndex(int index) {
        index = index <= -1 ? sharedData.mData.length - 1 : index
                + sharedData.offset;
        return Math.max(0,
                Math.min(sharedData.mData.length - 1, index));
    }

    /**
     * A message's what carries the touch x. The first message after a press enters selection mode
     * and selects the bar under x.
     */
    Handler DisplayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isDragable) {
                isDragable = false;
                setXPosition(msg.what - getMarginLeft());
                mHandler.sendEmptyMessage(0);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Clears the selection, leaves selection mode and repaints.
     */
    Handler DismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            sharedData.mIndex = -1;
            isDragable = true;
            mHandler.sendEmptyMessage(0);
            super.handleMessage(msg);
        }
    };

    private int eventX = 0;
    private float distanceX0 = 0.0F;
    private float distanceY0 = 0.0F;
    private float distanceX1 = 0.0F;
    private float distanceY1 = 0.0F;

    /**
     * A press posts its x to DisplayHandler, and a release removes any pending press message and
     * dismisses. A move updates the selection only once selection mode is on, and a cancel removes
     * the pending press message.
     */
    public void handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                isDragable = true;
                eventX = (int) event.getX();
                Message msg = new Message();
                msg.what = eventX;
                DisplayHandler.sendMessageDelayed(msg, 0);
                break;
            }
            case MotionEvent.ACTION_UP:
                // removeMessages matches on what, which holds the press x.
                DisplayHandler.removeMessages(eventX);
                DismissHandler.sendEmptyMessage(0);
                break;
            case MotionEvent.ACTION_MOVE: {
                if (!isDragable) {
                    setXPosition((int) event.getX() - getMarginLeft());
                    mHandler.sendEmptyMessage(0);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                DisplayHandler.removeMessages(eventX);
                 break;
        }
    }

    /**
     * Example: x of 100 past the margin with width 12 selects visible bar 8.
     */
    private void setXPosition(int x) {
        setIndex(x / mKlineWidth);
    }

    /**
     * Clamps the index to the last visible bar and ignores negative indexes. Example: 100 rows
     * with 62 fitting give offset 38, so any index from 62 up selects 61.
     */
    private void setIndex(int _index) {
        int[][] data = sharedData.mData;
        if (data != null && data.length != 0) {
            int dataLength = data.length;
            int size = (sharedData.mScreenWidth - getMarginLeft()) / mKlineWidth;
            int offset = Math.max(0, dataLength - size);
            if (_index >= 0) {
                sharedData.mIndex = (_index >= (dataLength - offset)) ? ((dataLength - offset) - 1) : _index;
            }
        }
    }

    /**
     * Same update as send, except requestTimes is kept. At widths 1, 4 and 8, requestSize is
     * recomputed only after at least 5 replies, and the previous size is reused before that.
     */
    public void autoSend() {
        int cycleLength = KLineController.computeCycleLength(mCycleType);
        int startTime = 0;

        int[][] data = sharedData.mData;
        if (data != null && data.length > 0) {
            if (!mNeedTotalRefreshData) {
                startTime = data[data.length - 1][0];
            }
        }

        if (startTime == 0) {
            hisKLine = todayKLine = null;
            todayDDXData = hisDDXData = DDXData = null;
            todayDDYData = hisDDYData = DDYData = null;
            todayDDZData = hisDDZData = DDZData = null;
            todayMoneyData = hisMoneyData = MoneyData = null;
        }

        if (cycleLength < 0) {
            requestSize = getSize(mKlineWidth);
        } else {
            int width = -1;
            int i;
            for (i = 0; i < KDataSize.length && KDataSize[i] != 0; i++) {
            }
            switch (i) {
                case 0:
                case 1:
                    width = 1;
                    break;
                case 2:
                case 3:
                    width = 4;
                    break;
                case 4:
                case 5:
                    width = 8;
                    break;
                case 6:
                case 7:
                    width = 12;
                    break;
                case 8:
                case 9:
                    width = 16;
                    break;
                default:
                    break;
            }

            if (width == -1 || mNeedTotalRefreshData) {
                width = mKlineWidth;
            }
            if (mKlineWidth == 1 || mKlineWidth == 4 || mKlineWidth == 8) {
                if (requestTimes >= 5) {
                    requestSize = TimeManager.computeCycleCount(startTime,
                            KLineController.computeTime(mCycleType, TimeManager.getTimeNow()),
                            cycleLength,
                            getSize(width)) + 1;
                }
            } else {
                requestSize = TimeManager.computeCycleCount(startTime,
                        KLineController.computeTime(mCycleType, TimeManager.getTimeNow()), cycleLength,
                        getSize(width)) + 1;
            }
        }
        requestSize = Math.max(1, requestSize);

        position = 0;
        setSend(true);
    }

    /**
     * Builds a cycle dialog from cycleItems with the caller's item listener and a close button.
     */
    public static AlertDialog initCycleSelector(DialogInterface.OnClickListener dialogHandler1,
                                                Context mContext) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);

        builder1.setTitle("K线周期");
        builder1.setItems(cycleItems, dialogHandler1);
        builder1.setPositiveButton("关闭", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder1.create();
    }

    /**
     * View switch 5 clears SharedData's rows and derived arrays; every switch relabels the toggle.
     */
    public void onSwitchView(int i, Bundle bundle) {
        Log.d(KLineFragment.class.getSimpleName(), "KLineFragment onSwitchView");

        if (i == 5) {
            sharedData.reset();
        }
        setFuQuan(fuQuan);
    }

    /**
     * Starts from a fresh SharedData that keeps only the cycle type, and takes the screen size
     * from the K-line view. It lays out and scales the empty state, hands it to the views and the
     * move line, and paints. The views must exist, so it runs after initView.
     */
    public void clearCurrentViewData() {

        if(sharedData != null) {
            int tmpCycleType  = sharedData.mCycleType;
            sharedData = null;
            sharedData  = new SharedData();
            sharedData.mCycleType = tmpCycleType;
        }
        sharedData.mScreenWidth = mKlineview.getMwidth();
        sharedData.mScreenHeight = mKlineview.getMheight();
        init();
        computeScale();
        setfinalData(sharedData);
        kmoveline.setSharedData(sharedData);
        paint();
    }
    public boolean isLineShow() {
        return !isDragable;
    }

    /**
     * State shared with KLineView, IndexView and KMoveLineView: rows, derived points and averages,
     * scale limits, the visible window and the selection.
     */
    public class SharedData {

        public String code;

        /**
         * K线数据
         */
        public int[][] mData;

        /**
         * k柱数据
         */
        public KPoint[] mKDatabuffer;

        /**
         * K线均线数据
         */
        public long[][] mAvgPrice;

        /**
         * Volume averages from computeData, one column per entry of avgs.
         */
        public long[][] mAvgVol;

        /**
         * Total count read from history packets; plain today packets set it to 0.
         */
        public int mKTotalCount;

        public boolean mPaintable = true;

        /**
         * mScreenWidth sizes the visible bar count and every request; clearCurrentViewData takes
         * it from the K-line view.
         */
        public int mScreenWidth = 0, mScreenHeight = 0, mKlineViewHeight, mIndexViewHeight;

        /**
         * 画图偏移量
         */
        public int halfWidthOffset = 1;

        /**
         * 小数位数
         */
        public byte mDecLen = 2;
        /**
         * K线小数位数
         */
        public byte mKDec = 2;

        /**
         * 价格最大值
         */
        public long max1 = 0;
        public long min1 = 0;

        /**
         * 成交量最大值
         */
        public long max2 = 0;


        /**
         * Copied from the static width when the object is created; setfinalData and zooming keep
         * it current.
         */
        public int kLineWidth = mKlineWidth;


        /**
         * 当前选中的k柱索引
         */
        public int mIndex = -1;

        /**
         * Row index of the first visible bar, set by init.
         */
        public int offset;

        public boolean mPaintDKData;

        /**
         * K线周期
         */
        public int  mCycleType;

        /**
         * 可见区域K线数量
         */
        public int mVisibleKNum;


        /**
         * Drops rows, points, averages and scale limits; code, width, selection, offset and cycle
         * stay.
         */
        public void reset() {
            mData = null;
            mKDatabuffer = null;
            mAvgPrice = null;
            mAvgVol = null;


            max1 = min1 = max2 = 0;
        }

        @Override
        protected void finalize() throws Throwable {
            mData = null;
            mKDatabuffer = null;
            mAvgPrice = null;
            mAvgVol = null;
            super.finalize();
        }
    }
}

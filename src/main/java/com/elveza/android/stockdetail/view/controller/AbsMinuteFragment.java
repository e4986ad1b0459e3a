/*
 * Drives an intraday minute chart: send builds a request that depends on the kind of stock, and
 * httpCompleted parses the matching response into minuteController and repaints minGroupView
 * through mHandler. Only the response to the latest request is accepted. Subclasses must create
 * minuteController and minGroupView before send, switchStock or onResume run, and they supply
 * move-line data, price-bar refresh and the single-tap rule. A press held for the long-press
 * timeout shows a crosshair that follows the finger until it lifts. The price-button index (the
 * view data's type) is toggled by single tap and persisted in shared preferences.
 */
package com.elveza.android.stockdetail.view.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.elveza.android.berlin.Stock;
import com.elveza.android.network.bean.Package2200_NEW;
import com.elveza.android.network.bean.Package2203;
import com.elveza.android.network.bean.Package4118;
import com.elveza.android.network.bean.Package5036;
import com.elveza.android.network.bean.Package5504;
import com.elveza.android.network.http.CommonRequest;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.req.outer.ReqPackage5501;
import com.elveza.android.network.req.outer.ReqPackage5503;
import com.elveza.android.network.req.outer.ReqPackage5504;
import com.elveza.android.network.resp.BuySellFiveRespData;
import com.elveza.android.network.resp.RespPackage4118;
import com.elveza.android.network.resp.RespPackage5036;
import com.elveza.android.network.resp.Resppackage5051;
import com.elveza.android.network.resp.outer.RespPackage5504;
import com.elveza.android.stockdetail.bean.MinuteRespData;
import com.elveza.android.stockdetail.bean.MinuteViewData;
import com.elveza.android.stockdetail.bean.StockGroupPriceData;
import com.elveza.android.stockdetail.view.MinGroupView;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.ui.base.AbstractBaseActivity;

/**
 * 分时图Fragment
 */
@SuppressLint({"ValidFragment", "HandlerLeak"})
public abstract class AbsMinuteFragment extends StockDetailFragment {
    // Field ids for the ReqPackage5501 minute request in the isToWindowsServer branch of
    // send(boolean), passed in this order.
    private static final int[] REQ_5501_ID = new int[]{8, 9, 10,
            11, 12, 35, 36, 27, 28, 29, 30, 10, 11, 16, 13, 14};
    protected LoggerFile.Log4jWrapper log4j = LoggerFile
            .getLog4j("MinuteFragment");
    protected MinuteController minuteController;
    protected MinGroupView minGroupView;
    protected GestureDetector detector;
    // Set on every send, even when the branch produced null; acceptResponse compares against it so
    // replies to superseded requests are dropped.
    private RequestInterface mLastSendRequest;

    public AbsMinuteFragment() {
    }

    public AbsMinuteFragment(View currentView, Context context) {
        super(currentView, context);
    }

    @Override
    public View getCurrentView() {
        return minGroupView;
    }

    public void send() {
        send(true);
    }

    // Branches are tested in order: options first, then isToWindowsServer, then market type, so a
    // stock matching several takes the first. With a null stock nothing is sent and no progress is
    // shown.
    public void send(boolean needShowProgress) {
        if (stock != null) {
            RequestInterface request = null;
            //显示progress
            if (needShowProgress) {
                startProgress();
            }
            //发送请求
            if (stock.isStockOptions()) {// 认购权证
                // Every builder takes the controller's current view-data position.
                request = minuteController.getQQRequest(minuteController
                        .getViewData().getPosition());
                addRequest(request);
                mLastSendRequest = request;
            } else if (stock.isToWindowsServer()) {
                // One CommonRequest bundles minute data, 5503 and 5504 market info; httpCompleted
                // reads the session start and end times from the 5504 part.
                request = new CommonRequest(new StructRequest[]{
                        ReqPackage5501.getMinuteOuterRequest(stock.getStockNum(), minuteController.getViewData().getPosition(),REQ_5501_ID),
                        ReqPackage5503.getMinuteOuterRequest(stock.getStockNum()),
                        ReqPackage5504.getMarketInfoReq(stock.getStockNum())
                }, 0, true);
                addRequest(request);
                mLastSendRequest = request;
            } else {
                // If the market type is none of 0 to 5, request stays null, and null is both
                // recorded and passed to addRequest.
                if (stock.getMarketType() == 0) {
                    request = minuteController.getCommonRequest(minuteController
                            .getViewData().getPosition());
                } else if (stock.getMarketType() == 2) {
                    request = minuteController.getGZQHRequest(minuteController.getViewData()
                            .getPosition());
                } else if (stock.getMarketType() == 5 || stock.getMarketType() == 1 || stock.getMarketType() == 4) {
                    request = minuteController.getGangGuRequest(minuteController.getViewData().getPosition());
                } else if (stock.getMarketType() == 3) {
                    request = minuteController.getQuanqiuRequest(minuteController.getViewData().getPosition());

                }
                mLastSendRequest = request;
                addRequest(request);
                // Only this branch stamps sendStartTime; the timing log at the top of
                // httpCompleted measures from it.
                sendStartTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * 是否是最后一次请求返回的数据
     */
    @Override
    public boolean acceptResponse(RequestInterface requestInterface) {
        // A null request never matches, even when mLastSendRequest is also null.
        if (requestInterface == null) {
            return false;
        }
        return requestInterface.equals(mLastSendRequest);
    }

    // The controller is switched before the view data's type is restored from preferences. The
    // view is then repainted at once with whatever the controller now holds, before any reply
    // arrives.
    @Override
    public void switchStock(Stock info, boolean startSend) {
        Logger.i("MinuteFragment", hashCode() + " call switch stock method:"
                + info);
        stock = info;
        minuteController.switchStock(stock);
        minuteController.getViewData().type = getLastPriceButtonIndex();
        minGroupView.getMinView().setMinuteViewData(minuteController.getViewData());
        minGroupView.getMinView().paint();
        minGroupView.getMinView().invalidate();
        restMoveLineViewSize();
        if (startSend) {
            send();
        }
    }

    // Turning the JJ data on either refetches it or restores it from the controller's cache.
    // Turning it off drops it and only repaints.
    public void switchJJState() {
        // Inverts the current flag.
        boolean needShowJJ = minuteController.getViewData().needShowJJ ? false
                : true;
        minuteController.getViewData().needShowJJ = needShowJJ;

        //显示基金的时候判断是否需要重新获取基金信息
        if (needShowJJ) {
            if (minuteController.needRefreshJJ()) {
                // switchStock is called without sending so the flag can be written back before the
                // single send below.
                switchStock(stock, false);
                //设置基金状态
                minuteController.getViewData().needShowJJ = true;
                send();
            } else {
                // The cached path issues no request; it only rebinds the view data and repaints.
                minuteController.setJJDataWithCache();
                minGroupView.getMinView().setMinuteViewData(
                        minuteController.getViewData());
                mHandler.sendEmptyMessage(0);
            }
        } else {
            minuteController.removeJJData();
            mHandler.sendEmptyMessage(0);
        }
    }

    protected long sendStartTime = 0;

    @SuppressWarnings("deprecation")
    @Override
    public void httpCompleted(ResponseInterface resp) {
        Log.v("MinuteFragment",
                "start onCompleted timePass==>>>"
                        + (System.currentTimeMillis() - sendStartTime) + ",     "
                        + stock);
        long startCompleteTime = System.currentTimeMillis();
        int[] minDate = null;

        // pack2200 and pack2203 are parsed from the same response before branching, so every
        // branch can use them.
        Package2200_NEW pack2200 = minuteController
                .getCommonBaseResp((CommonResponse) resp);
        Package2203 pack2203 = minuteController
                .getBaojiaResp((CommonResponse) resp);
        MinuteRespData minuteData = null;

        // The branches mirror those in send, so a response is parsed the way its request was
        // built.
        if (stock.isStockOptions()) {// 认购权证使用qq的请求
            minuteData = minuteController.getMinLineData((CommonResponse) resp);
            BuySellFiveRespData respData = minuteController.getWuDangData((CommonResponse) resp);
            boolean result = minuteController.setViewData(pack2203, pack2200, minuteData,
                    respData, null);
            // Only a successful setViewData advances the state from 0 to 1 and repaints; the price
            // bar below is refreshed either way.
            if (result) {

                if (getState() == 0) {
                    setState(1);
                }

                minGroupView.getMinView().setMinuteViewData(
                        minuteController.getViewData());
                mHandler.sendEmptyMessage(0);
            }
            // 设置打价格栏的历史数据
            minuteController
                    .setPriceData(super.getStockGroupPriceDataQQ((CommonResponse) resp));
            refreshPriceBarInChild(minuteController.getPriceData());
            ((AbstractBaseActivity) getActivity()).closeProgress();
        } else if (stock.isToWindowsServer()) {
            // This branch checks no result, so the view is always repainted and the state
            // advanced.
            minuteController.getMinLineDataOut((CommonResponse) resp);
            Package5504 respInfo = RespPackage5504.getCommonPackage((CommonResponse) resp);
            if (respInfo != null) {
                // The 5504 start and end times become the chart's time axis; when 5504 is absent
                // the previous times stay.
                minuteController.getViewData().startTime = MinuteController.formatTime(respInfo.getStartTime());
                minuteController.getViewData().endTime = MinuteController.formatTime(respInfo.getEndTime());
            } else {
                log4j.info("Package5504 is null<<<<<<======");
            }
            if (getState() == 0) {
                setState(1);
            }

            minGroupView.getMinView().setMinuteViewData(
                    minuteController.getViewData());
            mHandler.sendEmptyMessage(0);
            refreshPriceBarInChild(minuteController.getPriceData());
            ((AbstractBaseActivity) getActivity()).closeProgress();
        } else {
            boolean result = false;
            // Only the first element is used, as today's date, and only after a successful
            // setViewData.
            minDate = Resppackage5051.parsePackage5051((CommonResponse) resp);
            if (stock.getMarketType() == 0) {
                minuteData = minuteController.getMinLineData((CommonResponse) resp);
                BuySellFiveRespData respData = minuteController.getWuDangData((CommonResponse) resp);
                // pack2200.dec is passed as the decimal setting for parsing the 4118 data.
                Package4118 buy = RespPackage4118.getPackage4118((CommonResponse) resp, pack2200.dec);
                result = minuteController.setViewData(pack2203, pack2200, minuteData,
                        respData, buy);
                minuteController.setMinLinedataJJ((CommonResponse) resp);
            } else if (stock.getMarketType() == 2) {
                minuteData = minuteController.getGZQHMinLineData((CommonResponse) resp);
                Package5036 data5036 = RespPackage5036.parsePackage5036((CommonResponse) resp);
                // pack2203 is replaced by a conversion from 5036 so that getPriceDataBy2203 below
                // also works for this market type.
                pack2203 = minuteController.convert5036To2203(data5036);
                result = minuteController.setViewDataGZQH(data5036, pack2200,
                        minuteData);
            } else if (stock.getMarketType() == 5 || stock.getMarketType() == 1 || stock.getMarketType() == 4) { //港股
                minuteData = minuteController.getMinLineData((CommonResponse) resp);
                result = minuteController.setViewData(pack2203, pack2200, minuteData,
                        null, null);
            } else if (stock.getMarketType() == 3) {
                minuteData = minuteController.getMinLineData((CommonResponse) resp);
                result = minuteController.setViewData(pack2203, pack2200, minuteData,
                        null, null);
                // Only market type 3 also reads the global time data from the response.
                minuteController.setGlobalTime((CommonResponse) resp);
            }
            if (result) {
                StockGroupPriceData priceData;

                // pack2200.dec is reused here so the price bar is formatted with the same
                // decimals.
                priceData = super.getPriceDataBy2203(pack2203, pack2200.dec);

                minuteController.setPriceData(priceData);

                if (getState() == 0) {
                    setState(1);
                }
                if (minDate != null) {
                    minuteController.getViewData().setTodayDate(minDate[0]);

                }
                minGroupView.getMinView().setMinuteViewData(minuteController.getViewData());
                mHandler.sendEmptyMessage(0);
                // 分时,刷新盘口
                refreshPriceBarInChild(minuteController.getPriceData());
            }

            ((AbstractBaseActivity) getActivity()).closeProgress();

            Log.v("MinuteFragment",
                    "end onCompleted timePass==>>>"
                            + (System.currentTimeMillis() - startCompleteTime) + ",     "
                            + stock);
            Log.v("MinuteFragment", "end onCompleted current time==>>>"
                    + (System.currentTimeMillis()) + ",     " + stock);
        }

    }

    @Override
    public void handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                minGroupView.getMoveLineView().isShowMoveLine = false;
                // On press the crosshair is hidden and its data computed at once; the message
                // shows it only if it is still pending after the long-press timeout.
                Message msg = new Message();
                msg.what = eventX;
                msg.obj = event;
                setMoveLineData((MotionEvent) msg.obj);
                // 长按后才显示十字线
                displayHandler.sendMessageDelayed(msg, ViewConfiguration.getLongPressTimeout());
                break;
            }
            case MotionEvent.ACTION_UP:
                // Lifting before the timeout cancels the pending show, because it was posted with
                // what equal to eventX.
                displayHandler.removeMessages(eventX);
                minGroupView.getMoveLineView().isShowMoveLine = false;
                minGroupView.getMoveLineView().invalidate();
                // Restores the price bar from the controller's stored data, replacing the
                // per-point values shown while dragging.
                refreshPriceBarInChild(minuteController.getPriceData());
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored until the delayed message has set isShowMoveLine.
                if (minGroupView.getMoveLineView().isShowMoveLine) {
                    setMoveLineData(event);
                    minGroupView.getMoveLineView().invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only removes the pending show; a crosshair already visible stays until a
                // later ACTION_UP or ACTION_DOWN.
                displayHandler.removeMessages(eventX);
                break;
            default:
                break;
        }
    }

    @Override
    public void autoSend() {
        // Periodic refresh skips GangGu stocks and never shows progress; a null stock passes here,
        // and send then does nothing.
        if (stock == null || !stock.isGangGu()) {
            send(false);
        }
    }

    @Override
    public void onSwitchView(int state, Bundle viewData) {
    }

    @Override
    public void onResume() {
        // The type is read from preferences before sending, so the request and drawing use the
        // saved price-button index on every resume.
        minuteController.getViewData().type = getLastPriceButtonIndex();
        send();
        super.onResume();
    }

    @Override
    public boolean isLineShow() {
        if (minGroupView != null && minGroupView.getMoveLineView() != null) {
            return minGroupView.getMoveLineView().isShowMoveLine;
        } else {
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The minute view frees its memory before the fragment's own teardown.
        minGroupView.getMinView().releaseMemory();
        super.onDestroy();
    }


    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message i) {
            minGroupView.getMinView().paint();
            minGroupView.getMinView().invalidate();

        }
    };

    // Shared what code for the long-press message, so removeMessages(eventX) cancels exactly that
    // message.
    private int eventX = 0;
    Handler displayHandler = new Handler() {
        // Runs once the press has lasted the long-press timeout, making the crosshair visible.
        public void handleMessage(Message msg) {
            minGroupView.getMoveLineView().isShowMoveLine = true;
            minGroupView.getMoveLineView().invalidate();
            if (msg.obj != null) {
                minGroupView.getMoveLineView().invalidate();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void setPriceBarDat(StockGroupPriceData dat) {
        // Only stores the data; nothing is repainted here.
        minuteController.setPriceData(dat);
    }

    /* package */ class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        public MyGestureDetector() {
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap counts only when the subclass's isSingleTapToSwitchType accepts it. Type 0
            // becomes 1 and any other value becomes 0. The chart then repaints, a request is
            // resent with progress and the new type is saved.
            boolean result = false;
            if (isSingleTapToSwitchType(e)) {
                if (minuteController.getViewData().type == 0) {
                    minuteController.getViewData().type = 1;
                } else {
                    minuteController.getViewData().type = 0;
                }
                AbsMinuteFragment.this.mHandler.sendEmptyMessage(0);
                send(true);
                saveLastPriceButtonIndex();
                result = true;
            }
            return result;
        }

    }

    protected abstract void setMoveLineData(MotionEvent e);

    protected abstract void restMoveLineViewSize();

    public abstract void refreshPriceBarInChild(StockGroupPriceData data);

    protected abstract boolean isSingleTapToSwitchType(MotionEvent pre);

    protected int getLastPriceButtonIndex() {
        // Mode 0 is Context.MODE_PRIVATE; without a saved value the index is 0.
        return getActivity().getSharedPreferences("eastmoney", 0)
                .getInt("minutePriceButtonIndex", 0);
    }

    protected void saveLastPriceButtonIndex() {
        // commit writes synchronously, so the value is stored before a later
        // getLastPriceButtonIndex reads it.
        getActivity()
                .getSharedPreferences("eastmoney", 0)
                .edit()
                .putInt("minutePriceButtonIndex",
                        minuteController.getViewData().type).commit();
    }

    @Override
    public void clearCurrentViewData() {
        // Blanks only the views: the view gets fresh empty data and the crosshair is hidden, while
        // the controller's data is left untouched.
        minGroupView.getMinView().setMinuteViewData(new MinuteViewData());
        mHandler.sendEmptyMessage(0);
        minGroupView.getMoveLineView().isShowMoveLine = false;
        minGroupView.getMoveLineView().invalidate();
        super.refreshPriceBar(new StockGroupPriceData());
    }

    /**
     * 获得临时的view data数据（分时数据及价格栏数据）
     */
    @Override
    public Bundle getViewData() {
        // Keys "min" and "stockGroupPrice" must match those read in setViewData.
        Bundle b = new Bundle();
        b.putSerializable("min", minuteController.getViewData());
        b.putSerializable("stockGroupPrice", minuteController.getPriceData());
        return b;
    }


    /**
     * 重新设置分时的view data
     */
    @Override
    public void setViewData(Bundle b) {
        Object min = b.get("min");
        Object sGrp = b.get("stockGroupPrice");
        Logger.i("MinuteFragment", hashCode() + " call setViewData");
        // Nothing is restored unless "min" holds MinuteViewData. "stockGroupPrice" is cast without
        // a check, and a missing one is stored as null.
        if (min != null && min instanceof MinuteViewData) {
            minuteController.setViewData((MinuteViewData) min);
            minuteController.setPriceData((StockGroupPriceData) sGrp);
            minGroupView.getMinView().setMinuteViewData(
                    (MinuteViewData) min);
            minGroupView.getMinView().paint();
            minGroupView.getMinView().invalidate();
        }
    }
}

/*
 * Builds the batched server requests for an intraday minute-chart screen and parses the replies
 * into one shared MinuteViewData and StockGroupPriceData. switchStock, which the constructor
 * calls, fixes the current Stock and its serverType, swaps in fresh view and price data and sets
 * the per-market drawing flags and session times, so it must be called again whenever the shown
 * stock changes. The get…Request methods pack StructRequests into one CommonRequest. After the
 * reply, parsers such as getMinLineData, getCommonBaseResp, getBaojiaResp and getWuDangData turn
 * each command's bytes into beans, and setViewData or setViewDataGZQH merge those beans into
 * viewData: minute rows are merged by time, gaps are filled and the axis ranges are widened.
 * getMinLineDataOut does parsing and merging in one pass for a different reply, and the move-line
 * helpers map a touch x back to a row and its formatted time and price.
 */
package com.elveza.android.stockdetail.view.controller;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import app.util.Drawer;
import app.util.Functions;

import com.elveza.android.berlin.Stock;
import com.elveza.android.data.manager.StockManager;
import com.elveza.android.network.bean.Package2200_NEW;
import com.elveza.android.network.bean.Package2203;
import com.elveza.android.network.bean.Package4118;
import com.elveza.android.network.bean.Package5036;
import com.elveza.android.network.bean.Package5503;
import com.elveza.android.network.http.CommonRequest;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.http.StructResponse;
import com.elveza.android.network.manager.HttpManager;
import com.elveza.android.network.req.ReqPackage2204;
import com.elveza.android.network.req.ReqPackage4114;
import com.elveza.android.network.req.ReqPackage4118;
import com.elveza.android.network.req.ReqPackage5028;
import com.elveza.android.network.req.ReqPackage5036;
import com.elveza.android.network.req.ReqPackage5048;
import com.elveza.android.network.req.ReqPackage5049;
import com.elveza.android.network.req.ReqPackage5050;
import com.elveza.android.network.req.ReqPackage5051;
import com.elveza.android.network.resp.BuySellFiveRespData;
import com.elveza.android.network.resp.RespPackage2203;
import com.elveza.android.network.resp.outer.RespPackage5503;
import com.elveza.android.stockdetail.bean.MinuteRespData;
import com.elveza.android.stockdetail.bean.MinuteViewData;
import com.elveza.android.stockdetail.bean.StockGroupPriceData;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;

import java.text.DecimalFormat;
import java.util.Vector;

/**
 * Keeps one stock at a time; every request builder and parser reads mStock and serverType, and all
 * parsed results land in viewData or priceData rather than being returned as a whole.
 */
public class MinuteController
{
    private static final String TAG = "MinuteController";
    private static final LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(MinuteController.class.getSimpleName());

    /**
     * Zero means the width has not been measured yet; getMarginLeft fills it on first use and
     * returns the cached value afterwards.
     */
    private int marginLeft = 0; // 左侧要预留多少地方
    private int marginRight = 0;// 右侧要预留多少地方

    /**
     * Starts as an empty Stock so the getters still have an object when the constructor receives
     * null, because switchStock returns early without replacing it in that case.
     */
    private Stock mStock = new Stock();

    /**
     * Replaced wholesale by setPriceData, for example from getMinLineDataOut, so a caller that
     * kept the old reference keeps seeing the old values.
     */
    private StockGroupPriceData priceData = new StockGroupPriceData();
    
    /**
     * The shared chart model: rows in data (only the first length rows are filled), axis extremes
     * max1/min1/max2/max3, order-book strings and colors, and the drawing flags; switchStock and
     * setViewData(MinuteViewData) replace the whole instance.
     */
    private MinuteViewData viewData = new MinuteViewData();

    // 服务器类型：由股票编号得出
    private byte serverType = 0;

    /**
     * Delegates everything to switchStock, so a controller built with null keeps the empty default
     * Stock and serverType 0.
     */
    public MinuteController(Stock stock)
    {
        switchStock(stock);
    }

    public MinuteViewData getViewData()
    {
        return viewData;
    }
    
    public StockGroupPriceData getPriceData() {
        return priceData;
    }
    
    public void setPriceData(StockGroupPriceData data) {
        priceData = data;
    }

    /**
     * Width in pixels of the text "99999.99" at the minute-line left text size, used as the left
     * gutter by the full-screen move-line helpers. If the measurement ever comes back as 0 the
     * cache stays empty and the text is measured again on the next call.
     */
    public int getMarginLeft()
    {
        if (marginLeft == 0)
        {
            Paint mPaint = new Paint();
            mPaint.setTextSize(PadApplication.getMyApp().getResources()
                    .getDimension(R.dimen.minline_textsize_left));
            marginLeft = (int) mPaint.measureText("99999.99");
            return marginLeft;
        }
        else
        {
            return marginLeft;
        }
    }

    /**
     * Same lazy caching as getMarginLeft, but measures "99.00%" with the same left text size
     * dimension to size the right gutter.
     */
    public int getMarginRight()
    {
        if (marginRight == 0)
        {
            Paint mPaint = new Paint();
            mPaint.setTextSize(PadApplication.getMyApp().getResources()
                    .getDimension(R.dimen.minline_textsize_left));
            marginRight = (int) mPaint.measureText("99.00%");
            return marginRight;
        }
        else
        {
            return marginRight;
        }
    }

    /***
     * [描述]:获取分时走势页面的请求
     * @param position
     * @return
     */
    public RequestInterface getCommonRequest(int position)
    {
        // Every branch puts the quote request in slot 0, the minute data in slot 1, the 2200 base
        // info in slot 2 and 2203 in slot 3; the view type only changes slot 4, and the fund data
        // adds 4114 before 5051.
        StructRequest temp[] = null;
        StructRequest output2204 = null;

        /**
         * 五档数据(2204)或分时明细(4118)
         */
        if (viewData.type == 0)
        {
            // 2204
            output2204 = setWudangReq();
        }
        else if (viewData.type == 1)
        {
            // View type 1 asks 4118 for ten detail rows instead of the order book. For a type
            // other than 0 or 1, output2204 stays null, so slot 4 of the batch is null.
            output2204 = ReqPackage4118.createReq4118(mStock.getStockNum(),
                    10);
        }

        // 根据基金状态判断是否需要请求分时数据中的基金数据
        if (needRefreshJJ())
        {
            // Fund rows are requested only while needRefreshJJ reports that fewer fund rows are
            // held than the server announced. This pushes 5051 from slot 5 to slot 6.
            temp = new StructRequest[7];
            // 0,按市场类型取报价
            temp[0] = getPriceReqByMarketType();
            // 1,2117,解析分时数据
            temp[1] = setMinuteReq(position);
            // 2,2200,名字等一些基本信息
            temp[2] = setCommonBaseReq();
            // 3,2203
            temp[3] = HttpManager.createReq2203(mStock.getStockNum(),
                    serverType);
            temp[4] = output2204;// 五档或分时明细
            temp[5] = ReqPackage4114.createReq4114(mStock.getStockNum());
            temp[6] = ReqPackage5051.createReq5051(mStock.getStockNum(), serverType);
        }
        else
        {
            temp = new StructRequest[6];
            // 0,按市场类型取报价
            temp[0] = getPriceReqByMarketType();
            // 1,2117,解析分时数据
            temp[1] = setMinuteReq(position);
            // 2,2200,名字等一些基本信息
            temp[2] = setCommonBaseReq();
            // 3,2203
            temp[3] = HttpManager.createReq2203(mStock.getStockNum(),
                    serverType);
            temp[4] = output2204;// 五档或分时明细
            temp[5] = ReqPackage5051.createReq5051(mStock.getStockNum(), serverType);
        }
        // The parsers in this class fetch each reply by its command id through resp.getData, so
        // they do not depend on the slot a request sits in.
        CommonRequest request = new CommonRequest(temp, 0, true);
        return request;
    }

    /**
     * 
     * [描述]:获取QQ分析页面分时走势的请求
     * @param position
     * @return
     */
    public RequestInterface getQQRequest(int position)
    {
        // Unlike getCommonRequest, the order book (2204) is always requested here, whatever
        // viewData.type is, and no 4118 or 4114 request is added.
        StructRequest temp[] = null;
        
        StructRequest output2204 = setWudangReq();

        temp = new StructRequest[6];
        // 0,按市场类型取报价
        temp[0] = getPriceReqByMarketType();
        // 1,2117,解析分时数据
        temp[1] = setMinuteReq(position);
        // 2,2200,名字等一些基本信息
        temp[2] = setCommonBaseReq();
        // 3,2203
        temp[3] = HttpManager.createReq2203(mStock.getStockNum(),
                serverType);
        temp[4] = output2204;// 五档数据,2204
        temp[5] = ReqPackage5051.createReq5051(mStock.getStockNum(), serverType);

        CommonRequest request = new CommonRequest(temp, 0, true);
        return request;
    }

    public RequestInterface getQuanqiuRequest(int position)
    {
        StructRequest temp[] = null;

        // The 2118 session-time request is added only while viewData.hasGlobalMinTime is false;
        // otherwise the batch is the four common requests.
        if (viewData.hasGlobalMinTime)
        {
            temp = new StructRequest[4];

            // 0,按市场类型取报价
            temp[0] = getPriceReqByMarketType();
            // 1,2117,解析分时数据
            temp[1] = setMinuteReq(position);
            // 2,2200,名字等一些基本信息
            temp[2] = setCommonBaseReq();
            // 3,2203
            temp[3] = HttpManager.createReq2203(mStock.getStockNum(),
                    serverType);
        }
        else
        {
            temp = new StructRequest[5];
            // 0,按市场类型取报价
            temp[0] = getPriceReqByMarketType();
            // 1,2117,解析分时数据
            temp[1] = setMinuteReq(position);
            // 2,2200,名字等一些基本信息
            temp[2] = setCommonBaseReq();
            // 3,2203
            temp[3] = HttpManager.createReq2203(mStock.getStockNum(),
                    serverType);

            // 获取股票在该市场的第一个交易时间，以及在该市场的最后一个交易时间
            temp[4] = setGlobalStockTimeReq();
        }

        CommonRequest request = new CommonRequest(temp, 0, true);

        return request;
    }

    public StructRequest setGlobalStockTimeReq()
    {
        // Command 2118 carries only the stock number; setGlobalTime and setGlobalTimeShouye read
        // its reply as two shorts.
        StructRequest request = new StructRequest(2118, serverType);
        request.writeString(mStock.getStockNum());
        return request;
    }

    public RequestInterface getGZQHRequest(int position)
    {
        // This batch has no 2203 request; the quote comes from 5036 instead, which setViewDataGZQH
        // takes directly or which convert5036To2203 can turn into a Package2203.
        StructRequest[] temp = new StructRequest[5];
        // 0,按市场类型取报价
        temp[0] = getPriceReqByMarketType();
        // 1,2117,解析分时数据
        temp[1] = setMinuteReq(position);
        // 2,2200,名字等一些基本信息
        temp[2] = setCommonBaseReq();
        // 取期货的报价数据
        temp[3] = ReqPackage5036.createReq5036(mStock.getStockNum());
        temp[4] = ReqPackage5051.createReq5051(mStock.getStockNum(), serverType);
        CommonRequest request = new CommonRequest(temp, 0, true);

        return request;
    }

    public RequestInterface getGangGuRequest(int position)
    {
        // The same four common requests as getCommonRequest plus 5051, with no order-book or
        // detail request.
        StructRequest[] temp = new StructRequest[5];
        // 0,按市场类型取报价
        temp[0] = getPriceReqByMarketType();
        // 1,2117,解析分时数据
        temp[1] = setMinuteReq(position);
        // 2,2200,名字等一些基本信息
        temp[2] = setCommonBaseReq();
        // 3,2203
        temp[3] = HttpManager.createReq2203(mStock.getStockNum(),
                serverType);
        temp[4] = ReqPackage5051.createReq5051(mStock.getStockNum(), serverType);
        CommonRequest request = new CommonRequest(temp, 0, true);
        return request;
    }

    /***
     * [描述]:切换股票的时候调用这个方法<br>
     * [详细描述]:每次切换股票需要重新初始化Controller中的ViewData
     * @param stock
     */
    public void switchStock(Stock stock)
    {
        // A null stock leaves the controller untouched: same stock, same viewData, same priceData.
        if (stock != null)
        {
            this.mStock = stock;
        }
        else
        {
            return;
        }
        // Fresh objects are required because setScale only ever widens max1/min1 and setMinData
        // merges into the existing data array, so keeping the old instance would carry one stock's
        // rows and price range into the next.
        this.priceData = new StockGroupPriceData();
        this.viewData = new MinuteViewData();
        // serverType decides both the minute command (5041 when it is 1, otherwise 2117) and the
        // server each request is sent to, so it must follow the stock number.
        this.serverType = StockManager.getServerTypeNew(stock
                .getStockNum());

        
        // Market type 3 and the one listed stock number turn the amount check off when the minute
        // line is drawn; every other stock keeps the default from MinuteViewData.
        if (stock.getMarketType() == 3
                || stock.getStockNum().equals("SF040120"))
        {
            viewData.checkAmountWhenDrawMinLine = false;
        }

        // 是否需要绘制均线
        viewData.needPaintAvgLine = needPaintAvgLine();

        // 是否是R-或GC
        viewData.isGcOrR = isGcOrR();

        // Only market type 2 gets the ChiCang line, matching the extra column that
        // getGZQHMinLineData keeps.
        viewData.needPaintChiCangLine = (stock.getMarketType() == 2);

        // 设置起始时间和终止时间,有了起始时间和终止时间后面的代码直接用它，免得每次都计算
        switch (stock.getMarketType())
        {
        // Market type 2 uses 09:15–15:15, market type 5 uses 09:30–16:00 and every other market
        // uses 09:30–15:00; setGlobalTime can later overwrite these values from a 2118 reply.
        case 2:
            viewData.startTime = "09:15";
            viewData.endTime = "15:15";
            break;
        case 5:
            viewData.startTime = "09:30";
            viewData.endTime = "16:00";
            break;
        default:
            viewData.startTime = "09:30";
            viewData.endTime = "15:00";
            break;
        }

        // 默认用全屏的分时
        viewData.isFullScreen = true;

        // Clearing centerTime here pairs with setShouyeCommonDate, which sets 11:30 only for
        // stocks that do not go to the Windows server.
        if(mStock.isToWindowsServer())
            viewData.centerTime = "";

        if (stock.getMarketType() == 3)
        {
            viewData.isQuanqiu = true;
        }
    }

    /**
     * [描述]:2117/5041协议 分时数据<br>
     * [详细描述]
     * @param position
     * @return
     */
    public StructRequest setMinuteReq(int position)
    {
        // The command id follows serverType: 5041 when it is 1, otherwise 2117; getMinLineData
        // makes the same choice when reading the reply.
        StructRequest request = new StructRequest(
                serverType == 1 ? 5041 : 2117,
                serverType);
        request.writeString(mStock.getStockNum());

        // With position 0 or below the value is sent as is; with 57 the request asks from 56, so
        // the last row already held is sent again and setMinData overwrites it by matching its
        // time.
        if (position <= 0)
        {
            // 还未获取过分时数据，直接写入position
            request.writeInt(position);
        }
        else
        {
            // 从上次取回的position的前一个position开始请求
            request.writeInt(position - 1);
        }
        return request;
    }

    /***
     * [描述]: 2200协议 股票基本信息<br>
     * [详细描述]
     * @return
     */
    public StructRequest setCommonBaseReq()
    {
        // 0x898 is 2200 in decimal, the id getCommonBaseResp reads back.
        StructRequest request = new StructRequest(0x898, serverType);
        request.writeString(mStock.getStockNum());
        return request;
    }

    /***
     * [描述]:2204协议请求<br>
     * @return
     */
    public StructRequest setWudangReq()
    {
        // The flag byte 0 is passed through to ReqPackage2204 unchanged.
        StructRequest request = ReqPackage2204.createReq2204(
                mStock.getStockNum(), (byte) 0);
        return request;
    }

    /***
     * [描述]:解析2204获取的五档协议
     * @param resp
     * @return
     */
    public BuySellFiveRespData getWuDangData(CommonResponse resp)
    {
        // Returns null when the reply carries no 2204 data. The reads must follow the wire order:
        // previous close, one short, then price and count for buy levels 5 down to 1, then sell
        // levels 1 up to 5.
        BuySellFiveRespData data = null;
        byte[] tmp = resp.getData(2204);
        if (tmp != null)
        {
            StructResponse in = new StructResponse(tmp);
            data = new BuySellFiveRespData();
            data.yesClosePrice = in.readInt();
            // The short is read only to keep the stream aligned; its value is discarded.
            in.readShort();
            data.buy5 = in.readInt();
            data.buy5_count = in.readInt();
            data.buy4 = in.readInt();
            data.buy4_count = in.readInt();
            data.buy3 = in.readInt();
            data.buy3_count = in.readInt();
            data.buy2 = in.readInt();
            data.buy2_count = in.readInt();
            data.buy1 = in.readInt();
            data.buy1_count = in.readInt();
            data.sale1 = in.readInt();
            data.sale1_count = in.readInt();
            data.sale2 = in.readInt();
            data.sale2_count = in.readInt();
            data.sale3 = in.readInt();
            data.sale3_count = in.readInt();
            data.sale4 = in.readInt();
            data.sale4_count = in.readInt();
            data.sale5 = in.readInt();
            data.sale5_count = in.readInt();
        }
        return data;
    }

    public Package2200_NEW getCommonBaseResp(CommonResponse resp)
    {
        // Returns null when no 2200 data is present. The fields are read strictly in wire order:
        // code, name, type byte, decimal-count byte, total, upper limit and lower limit.
        Package2200_NEW iPackage2200_NEW;
        byte[] tmp = resp.getData(2200);
        if (tmp != null)
        {
            StructResponse in = new StructResponse(tmp);
            iPackage2200_NEW = new Package2200_NEW();
            iPackage2200_NEW.code = in.readString();
            iPackage2200_NEW.name = in.readString();
            iPackage2200_NEW.type = (byte) in.readByte();
            iPackage2200_NEW.dec = (byte) in.readByte();
            Log.v("iPackage2200_NEW.dec", "" + iPackage2200_NEW.dec);
            iPackage2200_NEW.total = in.readInt();
            iPackage2200_NEW.upStop = in.readInt();
            // For market type 5 both limits are forced to 0 after they are read, so the stream
            // stays aligned; a zero limit is what setScale and setGZQHScale skip when widening the
            // price range.
            iPackage2200_NEW.upStop = mStock.getMarketType() == 5 ? 0
                    : iPackage2200_NEW.upStop;
            iPackage2200_NEW.downStop = in.readInt();
            iPackage2200_NEW.downStop = mStock.getMarketType() == 5 ? 0
                    : iPackage2200_NEW.downStop;
        }
        else
        {
            iPackage2200_NEW = null;
        }
        return iPackage2200_NEW;
    }

    public Package2203 getBaojiaResp(CommonResponse resp)
    {
        // For market type 2 this returns null even when 2203 data is present, which makes
        // setViewData's null check fail for such stocks.
        Package2203 package2203 = null;
        byte[] tmp = resp.getData(2203);
        if (tmp != null)
        {
            if (mStock.getMarketType() != 2)
            {
                package2203 = RespPackage2203.getPackage2203(resp);
            }
        }
        return package2203;
    }

    public void setMinLinedataJJ(CommonResponse resp)
    {

        // Parses the 4114 fund rows and splices them in front of the main rows. Nothing happens
        // when the reply has no 4114 data.
        byte[] tmp = resp.getData(4114);
        if (tmp != null)
        {
            StructResponse in = new StructResponse(tmp);

            in.readString();

            in.readString();

            in.readInt();

            in.readInt();

            in.readInt();

            int cnt = in.readShort();

            int[][] temp = new int[cnt][5];

            int time, price, amount, avgPrice;

            for (int i = 0; i < cnt; i++)
            {
                time = in.readInt();
                price = in.readInt();
                amount = in.readInt();
                avgPrice = in.readInt();

                // The wire order is time, price, amount, average; the columns are rearranged to
                // time, price, average, amount, 0 to match the main minute rows.
                temp[i][0] = time;
                temp[i][1] = price;
                temp[i][2] = avgPrice;
                temp[i][3] = amount;
                temp[i][4] = 0;

            }

            // This combined count is only logged; the split into fund and main rows is driven by
            // totalCntJJ.
            int totalCnt = viewData.data == null ? 0 : viewData.data.length;
            int totalCntJJ = in.readShort();
            totalCnt = totalCnt + totalCntJJ;

            log4j.info("totalCnt==>>" + totalCnt);

            viewData.dataJJ = temp;
            viewData.totalCntJJ = totalCntJJ;

            // Rows before 930 are removed first so that fund rows already merged on an earlier
            // refresh are not doubled when setJJDataWithCache prepends the new ones.
            removeJJData();

            setJJDataWithCache();
        }
    }

    public void setJJDataWithCache()
    {

        // Rebuilds data as fund rows plus main rows and sets length to totalCntJJ plus the old
        // length; nothing changes while no fund rows are held.
        int totalCntx = viewData.data == null ? 0 : viewData.length;

        int totalCntJJ = viewData.dataJJ == null ? 0 : viewData.dataJJ.length;

        if (totalCntJJ > 0)
        {
            int totalCnt = totalCntx + viewData.totalCntJJ;
            // Fund rows come first, empty rows fill the auction slots still to come, and main rows
            // follow after viewData.totalCntJJ slots.
            int[][] newdata = new int[viewData.totalCntJJ
                    + (viewData.data == null ? 0 : viewData.data.length)][5];
            // Example: 3 fund rows, totalCntJJ 5, 240 main slots and length 10 give a 245-row
            // array in which indexes 0–2 are fund rows, 3–4 are zero rows and 5–14 are main rows
            // 0–9.
            for (int i = 0; i < totalCnt; i++)
            {
                if (i < viewData.dataJJ.length)
                {
                    newdata[i] = viewData.dataJJ[i];
                }
                else
                {
                    if (i < viewData.totalCntJJ)
                    {
                        newdata[i][0] = 0;
                        newdata[i][1] = 0;
                        newdata[i][2] = 0;
                        newdata[i][3] = 0;
                        newdata[i][4] = 0;
                    }
                    else
                    {
                        // The row arrays are shared with the old data array, not copied, so the
                        // old and new arrays point at the same rows.
                        newdata[i] = viewData.data[i - viewData.totalCntJJ];
                    }
                }
            }
            viewData.data = newdata;
            viewData.length = totalCnt;
        }
    }

    public void removeJJData()
    {
        // Counts filled rows whose time is below 930 and drops that many rows from the front,
        // shrinking both the array and length.
        if (viewData.data != null && viewData.data.length != 0)
        {
            int time = 0;
            int emptyCnt = 0;
            for (int i = 0; i < viewData.length; i++)
            {
                time = viewData.data[i][0];
                if (time < 930)
                {
                    emptyCnt++;
                }
            }
            if (emptyCnt > 0)
            {
                // Example: filled times 915, 920, 930, 931 give emptyCnt 2, so the copy starts at
                // index 2 and length falls from 4 to 2.
                int newLength = viewData.data.length - emptyCnt;
                int[][] newdata = new int[newLength][5];
                System.arraycopy(viewData.data, emptyCnt, newdata, 0,
                        viewData.data.length - emptyCnt);
                viewData.data = newdata;
                viewData.length = viewData.length - emptyCnt;
            }
        }
    }

    public boolean needRefreshJJ()
    {
        boolean needRefresh = false;
        // True only for market type 0 with the fund display on, and then only when no fund rows
        // are held yet or fewer are held than the announced total.
        if (this.viewData.needShowJJ && mStock.getMarketType() == 0)
        {
            if (viewData.dataJJ == null)
            {
                needRefresh = true;
            }
            else if (viewData.totalCntJJ > viewData.dataJJ.length)
            {
                needRefresh = true;
            }
        }

        return needRefresh;

    }

    public void openCloseJJ(boolean open)
    {
    }

    public void getMinLineDataOut(CommonResponse resp)
    {
        // Parses a 5501 reply in one pass: quote header, price panel, order-book best bid and ask,
        // and the minute rows, which are merged straight into viewData. The 5503 detail rows are
        // handled afterwards whether or not 5501 was present.
        byte[] _data = resp.getData(5501);
        int len1 = 0;
        if (_data != null && _data.length != 0)
        {
            StructResponse in = new StructResponse(_data);

            int type1 = in.readByte();

            int count1 = in.readByte();

            log4j.info("type1==>>" + type1);
            log4j.info("count1==>>" + count1);

            // The count1 bytes are read only to advance the stream; their values are neither kept
            // nor logged.
            for (int i = 0; i < count1; i++)
            {
                in.readByte();
            }

            int closPrice = (int) in.readUnsignedInt();

            int openPrice = (int) in.readUnsignedInt();

            int upPrice = (int) in.readUnsignedInt();

            int downPrice = (int) in.readUnsignedInt();

            int newPrice = (int) in.readUnsignedInt();

            // len1 is the decimal length used for every price formatted from this reply, including
            // the 5503 detail prices; it stays 0 when no 5501 data arrived. len2 is read only to
            // be logged.
            len1 = in.readByte();

            int len2 = in.readByte();

            int buyPrice = (int) in.readUnsignedInt();// 买入价格

            int buyCnt = (int) in.readUnsignedInt();// 买入数量

            int sellPrice = (int) in.readUnsignedInt();// 卖出价格

            int sellCnt = (int) in.readUnsignedInt();// 卖出数量

            int highPrice = (int) in.readUnsignedInt();

            int lowPrice = (int) in.readUnsignedInt();

            int outPan = (int) in.readSignedLargeInt();// 外盘

            int chenjiaoLiang = (int) in.readSignedLargeInt();// 成交量

            int chenjiaoE = (int) in.readSignedLargeInt();// 成交额

            viewData.setCurrentPrice(newPrice);
            viewData.setUpPrice(upPrice);
            viewData.setDownPrice(downPrice);
            viewData.setClosePrice(closPrice);
            viewData.setOpenPrice(openPrice);
            viewData.decLen = len1;

            // Prices are formatted with Drawer against the previous close; each color comes from
            // Drawer.getColor relative to that close.
            StockGroupPriceData data = new StockGroupPriceData();

            // 设置数据

            data.setStrNewPrice(Drawer.formatPrice(newPrice, viewData.decLen));
            data.setStrDeltaPrice(Drawer.formatDelta(newPrice, closPrice, len1));
            data.setStrDeltaRate(Drawer.formatRate(newPrice, closPrice));

            data.setStrHighPrice(Drawer.formatPrice(highPrice, viewData.decLen));
            data.setStrLowPrice(Drawer.formatPrice(lowPrice, viewData.decLen));
            data.setStrOpenPrice(Drawer.formatPrice(openPrice, viewData.decLen));
            data.setOut(String.valueOf(outPan));

            // The inner value is derived as the total volume minus outPan, for example 5000 − 3200
            // = 1800.
            data.setInner(String.valueOf(chenjiaoLiang - outPan));

            data.setStrAmount(Drawer.formatVolumn(chenjiaoLiang));

            data.setDelLen(len1);

            data.setYesterdayClosePrice(closPrice);

            data.setChenjiaoE(Functions.formatMoneyOuter(chenjiaoE));

            data.setNewPriceColor(Drawer.getColor(newPrice, closPrice));
            data.setHighPriceColor(Drawer.getColor(highPrice, closPrice));
            data.setLowPriceColor(Drawer.getColor(lowPrice, closPrice));
            data.setOpenPriceColor(Drawer.getColor(openPrice, closPrice));

            data.setAmountColor(Color.WHITE);

            data.setOutColor(Color.RED);
            data.setOutColor(Color.GREEN);

            // The whole price panel object is replaced, not updated field by field.
            setPriceData(data);

            log4j.info("len1==>>" + len1);
            log4j.info("len2==>>" + len2);

            // The second byte list and the single byte after it are read only to keep the stream
            // aligned; the list values are just logged.
            int count2 = in.readByte();

            log4j.info("count2==>>" + count2);

            for (int i = 0; i < count2; i++)
            {
                int b2 = in.readByte();
                log4j.info("byte2==>>" + b2);
            }

            in.readByte();

            int totalCntError = in.readShort();

            log4j.info("totalCntError==>>" + totalCntError);

            int cnt = in.readShort();
            
            // The row array is sized by the announced total, not by the cnt rows in this reply, so
            // the rows beyond cnt remain allocated rows of zeros.
            int totalCnt = totalCntError;

            int[][] temp = new int[totalCnt][5];

            log4j.info("data totalCnt==>>" + totalCnt);

            log4j.info("data cnt==>>" + cnt);

            int time = 0;
            long price = 0;
            long chicang = 0;
            long amount = 0;
            long avgPrice = 0;

            for (int i = 0; i < cnt; i++)
            {
                time = in.readInt();
                price = in.readUnsignedInt();
                amount = in.readSignedLargeInt();
                avgPrice = in.readUnsignedInt();
                chicang = in.readSignedLargeInt();

                temp[i][0] = time;
                // The cast binds before the multiplication, so the unsigned price is truncated to
                // int and then scaled by ten to the row price scale used by setScale.
                temp[i][1] = (int) price * 10;
                temp[i][2] = (int) avgPrice;
                temp[i][3] = (int) amount;
                temp[i][4] = (int) chicang;
                // 放在这里设置最后一个时间
                viewData.setPosition(time);
            }
            if (cnt > 0)
            {
                // On later replies the rows are written over the filled rows from the last row
                // whose time equals the first new time; when no row matches they are appended at
                // length. The row arrays of temp are copied by reference.
                if (!viewData.isFirstIn)
                {
                    time = temp[0][0];
                    int beginIndex = viewData.length;
                    for (int i = viewData.length - 1; i >= 0; i--)
                    {
                        if (viewData.data[i][0] == time)
                        {
                            beginIndex = i;
                            break;
                        }
                    }

                    System.arraycopy(temp, 0, viewData.data, beginIndex, cnt);
                    viewData.length = beginIndex + cnt;
                }
                else
                {
                    // On the first reply temp itself becomes data, so the array length equals the
                    // announced total.
                    viewData.data = temp;
                    viewData.length = cnt;
                    viewData.isFirstIn = false;
                }
            }
            // Stocks flagged SPQH get the always-centred scale with the extra column tracked; all
            // others get setScale.
            if (mStock.isSPQH())
            {
                setGZQHScale();
            }
            else
            {
                setScale();
            }

            // 卖价
            viewData.iBuyAndSaleArray[4][0] = Drawer.formatPrice(sellPrice,
                    len1);
            // Slot 4 shows the ask and slot 5 the bid. Each is red above the previous close, the
            // fixed grey 0xffaaaaaa when either the close or the price is 0, and green otherwise.
            if (sellPrice > closPrice)
            {
                viewData.bynsale[4] = Color.RED;
            }
            else if (closPrice == 0 || sellPrice == 0)
            {
                viewData.bynsale[4] = 0xffaaaaaa;
            }
            else
            {
                viewData.bynsale[4] = Color.GREEN;
            }

            viewData.iBuyAndSaleArray[4][1] = String.valueOf(sellCnt);

            // 买价
            viewData.iBuyAndSaleArray[5][0] = Drawer.formatPrice(buyPrice, len1);

            if (buyPrice > closPrice)
            {
                viewData.bynsale[5] = Color.RED;
            }
            else if (closPrice == 0 || buyPrice == 0)
            {
                viewData.bynsale[5] = 0xffaaaaaa;
            }
            else
            {
                viewData.bynsale[5] = Color.GREEN;
            }
            viewData.iBuyAndSaleArray[5][1] = String.valueOf(buyCnt);

        }

        // The 5503 detail is read independently of 5501; each row becomes time, price, volume and
        // the price change from the previous row.
        Package5503 pack = RespPackage5503.getCommonPackage(resp);
        if (pack != null)
        {
            String[][] mMinuteDealData = new String[pack.minuteDeal.length][4];
            for (int i = 0; i < pack.minuteDeal.length; i++)
            {
                String theValue = String.valueOf(pack.minuteDeal[i][0]);// 把time字符串处理下
                // The last two digits of the time value are dropped before formatTime, so 143005
                // becomes 1430 and then "14:30".
                mMinuteDealData[i][0] = formatTime(Integer
                        .valueOf(theValue
                                .substring(0, theValue.length() - 2)));
                mMinuteDealData[i][1] = Drawer.formatPrice(
                        pack.minuteDeal[i][1], len1);
                mMinuteDealData[i][2] = Integer.toString(pack.minuteDeal[i][2]);
                // The first row has no predecessor and shows "0"; later rows show the raw integer
                // difference, for example 1012 − 1010 = "2".
                mMinuteDealData[i][3] = i == 0 ? "0" : Integer
                        .toString(pack.minuteDeal[i][1]
                                - pack.minuteDeal[i - 1][1]);
            }
            viewData.detailData = mMinuteDealData;
            viewData.detailColor = pack.minuteDealColor;
        }
    }

    /**
     * Reads the ten order-book levels from a stream the caller has already positioned, in the same
     * level order as getWuDangData but as unsigned values with no previous close in front.
     */
    public BuySellFiveRespData getWudangDataOut(StructResponse in)
    {
        BuySellFiveRespData data = new BuySellFiveRespData();
        data.buy5 = (int) in.readUnsignedInt();
        data.buy5_count = (int) in.readUnsignedInt();
        data.buy4 = (int) in.readUnsignedInt();
        data.buy4_count = (int) in.readUnsignedInt();
        data.buy3 = (int) in.readUnsignedInt();
        data.buy3_count = (int) in.readUnsignedInt();
        data.buy2 = (int) in.readUnsignedInt();
        data.buy2_count = (int) in.readUnsignedInt();
        data.buy1 = (int) in.readUnsignedInt();
        data.buy1_count = (int) in.readUnsignedInt();
        data.sale1 = (int) in.readUnsignedInt();
        data.sale1_count = (int) in.readUnsignedInt();
        data.sale2 = (int) in.readUnsignedInt();
        data.sale2_count = (int) in.readUnsignedInt();
        data.sale3 = (int) in.readUnsignedInt();
        data.sale3_count = (int) in.readUnsignedInt();
        data.sale4 = (int) in.readUnsignedInt();
        data.sale4_count = (int) in.readUnsignedInt();
        data.sale5 = (int) in.readUnsignedInt();
        data.sale5_count = (int) in.readUnsignedInt();
        return data;
    }

    public MinuteRespData getMinLineData(CommonResponse resp)
    {
        MinuteRespData data = null;
        // Returns null when the reply has no data for the minute command. The server type is
        // recomputed from the stock number, so it selects the same 5041 or 2117 id as
        // setMinuteReq.
        int commandID = StockManager.getServerTypeNew(mStock.getStockNum()) == 1 ? 5041
                : 2117;
        byte[] _data = resp.getData(commandID);
        if (_data != null && _data.length != 0)
        {
            data = new MinuteRespData();
            StructResponse in = new StructResponse(_data);

            boolean isAllPriceZero = true;

            in.readString();

            in.readString();

            // The previous close is read only to be logged; the quote side of viewData comes from
            // setViewData instead.
            int close = in.readInt();
            Logger.v("MinuteController", "close price:" + close);

            in.readInt();

            in.readInt();

            in.readByte();

            in.readByte();

            // The position is handed back through the returned data so that setMinData can store
            // it and the next setMinuteReq can start from it.
            int position = in.readInt();

            int num = in.readShort();

            int[][] temp;
            if (num == 0)
            {
                temp = new int[0][];
            }
            else
            {
                temp = new int[num][5];
            }

            int len = temp.length;

            for (int i = 0; i < len; i++)
            {
                temp[i][0] = in.readInt();

                int price = in.readInt();

                // 价格去掉末位并四舍五入
                temp[i][1] = format45Price(price) * 10;

                // Column 3 receives the amount; it is also copied to column 4 below so that
                // checkPriceNull can later turn column 3 into a per-row difference.
                temp[i][3] = in.readInt();

                // For GC and Ｒ- names the average is read but stored as 0, so no average value
                // reaches the chart for them; setScale already skips a zero average.
                if (isGcOrR())
                {
                    temp[i][2] = 0;
                    in.readInt();
                }
                else
                {
                    temp[i][2] = in.readInt();
                }

                // This fifth field is read only to keep the stream aligned.
                in.readInt();

                // Column 4 keeps the amount as sent, which checkPriceNull treats as a running
                // total when it derives column 3.
                temp[i][4] = temp[i][3];

                if (temp[i][1] != 0)
                {
                    isAllPriceZero = false;
                }

            }

            int count = temp.length;

            // The total row count is read after the rows; setMinData uses it to size the data
            // array on the first reply.
            int iTotalCount = in.readShort();

            data.setCount(count);
            data.setTotalCount(iTotalCount);
            data.setData(temp);
            data.setPosition(position);
            data.setAllPriceZero(isAllPriceZero);
        }
        return data;
    }

    /**
     * Same header and row layout as getMinLineData, but rows have six columns: the fifth field is
     * kept instead of discarded, and the amount copy moves to column 5.
     */
    public MinuteRespData getGZQHMinLineData(CommonResponse resp)
    {
        MinuteRespData data = null;
        int commandID = StockManager.getServerTypeNew(mStock.getStockNum()) == 1 ? 5041
                : 2117;
        byte[] _data = resp.getData(commandID);
        if (_data != null && _data.length != 0)
        {
            data = new MinuteRespData();
            StructResponse in = new StructResponse(_data);

            boolean isAllPriceZero = true;

            in.readString();

            in.readString();

            int close = in.readInt();
            Logger.v("MinuteController", "close price:" + close);

            in.readInt();

            in.readInt();

            in.readByte();

            in.readByte();

            int position = in.readInt();

            int num = in.readShort();

            int[][] temp;
            if (num == 0)
            {
                temp = new int[0][];
            }
            else
            {
                // Six columns are needed because checkGZQHPriceNull fills column 4 like a price
                // and derives column 3 from column 5.
                temp = new int[num][6];
            }

            int len = temp.length;

            for (int i = 0; i < len; i++)
            {
                temp[i][0] = in.readInt();

                int price = in.readInt();

                // 价格去掉末位并四舍五入
                temp[i][1] = format45Price(price) * 10;

                temp[i][3] = in.readInt();

                temp[i][2] = in.readInt();

                // Column 4 is the field getMinLineData discards; setGZQHScale tracks its range in
                // max3/min3.
                temp[i][4] = in.readInt();

                // Column 5 keeps the amount as sent for checkGZQHPriceNull's per-row difference.
                temp[i][5] = temp[i][3];

                if (temp[i][1] != 0)
                {
                    isAllPriceZero = false;
                }

            }

            int count = temp.length;

            int iTotalCount = in.readShort();

            data.setCount(count);
            data.setTotalCount(iTotalCount);
            data.setData(temp);
            data.setPosition(position);
            data.setAllPriceZero(isAllPriceZero);
        }
        return data;
    }

    /**
     * True only when no argument is null; an empty argument list yields true.
     */
    private boolean doCheck(Object... objects)
    {
        for (Object object : objects)
        {
            if (object == null)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false and leaves viewData untouched unless both the 2203 quote and the 2200 base
     * info are present and the 2200 code equals the current stock number, which drops replies that
     * arrive after switchStock has moved to another stock.
     */
    public boolean setViewData(Package2203 package2203,
            Package2200_NEW package2200_NEW, MinuteRespData minuteRespData,
            BuySellFiveRespData respData, Package4118 iPackage4118)
    {
        if (!doCheck(package2203, package2200_NEW))
        {
            return false;
        }
        else if (!package2200_NEW.code.equals(mStock.getStockNum()))
        {
            Logger.i("MinuteController", "package2200.code==>>>"
                    + package2200_NEW.code + ",mStock.getStockNum()==>>>"
                    + mStock.getStockNum() + " is not match");
            return false;
        }
        // These quote fields are kept at the quote scale; setScale multiplies the limits and the
        // close by ten to compare them with the row prices.
        viewData.setCurrentPrice(package2203.getNewPrice());
        viewData.setUpPrice(package2203.getUpPrice());
        viewData.setDownPrice(package2203.getDownPrice());
        viewData.setClosePrice(package2203.getOldPrice());
        viewData.setGudong(package2203.getGuben());
        viewData.setOpenPrice(package2203.getOpenPrice());

        // The decimal count from 2200 drives all price formatting through viewData.decLen,
        // including the move-line price.
        viewData.decLen = package2200_NEW.dec;

        // 设置分时数据
        setMinData(minuteRespData);

        // 设置10档买卖数据
        if (respData == null)
        {
            // With no order book and view type 0, the ten slots are filled from empty beans, so
            // every price formats from 0 and every level turns white.
            if (viewData.type == 0)
            {
                setBuySellData(new Package2200_NEW(),
                        new BuySellFiveRespData());
            }
        }
        else
        {
            setBuySellData(package2200_NEW, respData);
        }

        // 设置分时明细数据
        if (iPackage4118 != null && !iPackage4118.isDataEmpty())
        {
            // 4118 rows whose first column is an empty string are skipped, so the detail rows
            // already held at those indexes are kept.
            for (int i = 0; i < iPackage4118.getMinuteData().length; i++)
            {
                if (!"".equals(iPackage4118.getMinuteData()[i][0]))
                {
                    viewData.detailData[i] = iPackage4118.getMinuteData()[i];
                }
            }
            for (int i = 0; i < iPackage4118.getMinuteDataColor().length; i++)
            {
                if (!"".equals(iPackage4118.getMinuteData()[i][0]))
                {
                    viewData.detailColor[i] = iPackage4118.getMinuteDataColor()[i];
                }
            }
        }

        // The range is recomputed only after the rows and quote are in place, since setScale reads
        // both.
        setScale();

        return true;
    }

    /**
     * The same checks and return rules as setViewData, with the 5036 quote in place of 2203 and
     * only the best ask and bid filled instead of ten levels.
     */
    public boolean setViewDataGZQH(Package5036 iPackage5036,
            Package2200_NEW iPackage2200_NEW, MinuteRespData iMinuteRespData)
    {

        if (!doCheck(iPackage5036, iPackage2200_NEW))
        {
            return false;
        }
        else if (!iPackage2200_NEW.code.equals(mStock.getStockNum()))
        {
            Logger.i("MinuteController", "package2200.code==>>>"
                    + iPackage2200_NEW.code + ",mStock.getStockNum()==>>>"
                    + mStock.getStockNum() + " is not match");
            return false;
        }

        viewData.setCurrentPrice(iPackage5036.getNewPrice());
        viewData.setUpPrice(iPackage5036.getUpPrice());
        viewData.setDownPrice(iPackage5036.getDownPrice());
        // The previous settlement stands in as the close, so the colors and the centred price
        // range are measured from it.
        viewData.setClosePrice(iPackage5036.getYesterdaySettle());
        // A zero share count makes getChangeHand show zero for this market.
        viewData.setGudong(0);
        viewData.setOpenPrice(iPackage5036.getOpenPrice());
        viewData.decLen = iPackage2200_NEW.dec;
        viewData.iBuyAndSaleArray[4][0] = Drawer.formatPrice(
                iPackage5036.getSellPrice(), iPackage2200_NEW.dec);
        // Here the grey 0xffaaaaaa is used when the price equals the settlement or the settlement
        // is 0, unlike setBuySellData, which uses white.
        if (iPackage5036.getSellPrice() > iPackage5036.getYesterdaySettle())
        {
            viewData.bynsale[4] = Color.RED;
        }
        else if (iPackage5036.getSellPrice() == iPackage5036
                .getYesterdaySettle() || iPackage5036.getYesterdaySettle() == 0)
        {
            viewData.bynsale[4] = 0xffaaaaaa;
        }
        else
        {
            viewData.bynsale[4] = Color.GREEN;
        }
        viewData.iBuyAndSaleArray[4][1] = "" + iPackage5036.getSellAmount();

        viewData.iBuyAndSaleArray[5][0] = Drawer.formatPrice(
                iPackage5036.getBuyPrice(), iPackage2200_NEW.dec);
        if (iPackage5036.getBuyPrice() > iPackage5036.getYesterdaySettle())
        {
            viewData.bynsale[5] = Color.RED;
        }
        else if (iPackage5036.getBuyPrice() == iPackage5036
                .getYesterdaySettle() || iPackage5036.getYesterdaySettle() == 0)
        {
            viewData.bynsale[5] = 0xffaaaaaa;
        }
        else
        {
            viewData.bynsale[5] = Color.GREEN;
        }
        viewData.iBuyAndSaleArray[5][1] = "" + iPackage5036.getBuyAmount();

        // Rows must be merged before setGZQHScale runs, because the scale is taken from the filled
        // rows.
        setMinData(iMinuteRespData);
        setGZQHScale();

        return true;
    }

    /***
     * [描述]:设置分时数据<br>
     * [详细描述]:开始分时数据，重置，其他情况添加
     * @param minuteRespData
     */
    private void setMinData(MinuteRespData minuteRespData)
    {
        // Nothing changes when the response is null. A count of 0 still updates needPaintMinute,
        // but leaves the rows and position alone.
        if (minuteRespData != null)
        {
            if (viewData.isFirstIn)
            {
                // The rows are allocated as nulls; only indexes below length hold arrays, which is
                // why checkPriceNull skips null rows.
                viewData.data = new int[minuteRespData.getTotalCount()][];
                viewData.length = 0;
            }

            int time = 0;
            if (minuteRespData.getCount() > 0)
            {
                viewData.setPosition(minuteRespData.getPosition());
                int[][] temp = minuteRespData.getData();
                Logger.v("MinuteController", "setdata时候:" + temp[0][3]);
                // Example: filled times 930–934 at indexes 0–4 and a batch starting at 934 with 3
                // rows give beginIndex 4, so rows 4–6 are written and length becomes 7; a batch
                // whose first time is not found is appended at index 5. The rows are copied by
                // reference.
                if (viewData.length != 0)
                {
                    time = temp[0][0];
                    int beginIndex = viewData.length;
                    for (int i = viewData.length - 1; i >= 0; i--)
                    {
                        if (viewData.data[i][0] == time)
                        {
                            beginIndex = i;
                            break;
                        }
                    }

                    System.arraycopy(temp, 0, viewData.data, beginIndex,
                            minuteRespData.getCount());
                    viewData.length = beginIndex + minuteRespData.getCount();
                    // Gaps are filled right after each merge, with the six-column variant for
                    // market type 2.
                    if (mStock.getMarketType() == 2)
                    {
                        checkGZQHPriceNull(viewData);
                    }
                    else
                    {
                        checkPriceNull(viewData);
                    }
                }
                else
                {
                    System.arraycopy(temp, 0, viewData.data, 0,
                            minuteRespData.getCount());
                    viewData.length = minuteRespData.getCount();
                    viewData.isFirstIn = false;
                    if (mStock.getMarketType() == 2)
                    {
                        checkGZQHPriceNull(viewData);
                    }
                    else
                    {
                        checkPriceNull(viewData);
                    }
                }
            }
            // An all-zero reply turns off the minute line even when earlier replies had prices.
            viewData.needPaintMinute = minuteRespData.isAllPriceZero() ? false : true;
        }
    }

    public void setGlobalTime(CommonResponse resp)
    {
        // The end time comes first in the stream, then the start time; both are formatted with
        // formatTime, so 1530 becomes "15:30".
        byte[] tmp = resp.getData(2118);
        if (tmp != null)
        {
            StructResponse in = new StructResponse(tmp);
            int endTime = in.readShort();
            int startTime = in.readShort();
            String starttime = formatTime(startTime);
            String endtime = formatTime(endTime);
            viewData.startTime = starttime;
            viewData.endTime = endtime;

        }
    }

    /**
     * Same parsing as setGlobalTime, but also clears centerTime.
     */
    public void setGlobalTimeShouye(CommonResponse resp)
    {
        byte[] tmp = resp.getData(2118);
        if (tmp != null)
        {
            StructResponse in = new StructResponse(tmp);
            int endTime = in.readShort();
            int startTime = in.readShort();
            String starttime = formatTime(startTime);
            String endtime = formatTime(endTime);
            viewData.startTime = starttime;
            viewData.centerTime = "";
            viewData.endTime = endtime;

        }
    }

    public void setShouyeCommonDate()
    {
        // Uses characters 4–5 and 6–7 of todayDate joined by a slash, so the value needs at least
        // eight digits; a date of 0 or below leaves startTime empty.
        String date = "";
        if (viewData.getTodayDate() > 0)
        {
            date = String.valueOf(viewData.getTodayDate());
            date = date.substring(4, 6) + "/" + date.substring(6, 8);
        }

        viewData.startTime = date;
        
        if(!mStock.isToWindowsServer())
            viewData.centerTime = "11:30";
    }

    public String getChangeHand(int x, int y)
    {
        // Uses three decimals.
        return getChangeHand(x, y, "0.000");
    }

    public String getChangeHand(int x, int y, String formation)
    {
        String s;
        // Returns "—" when no rows are held, a formatted 0 when the share count is 0 to avoid
        // dividing by it, and otherwise data[x][y] divided by the share count. Example: 500 /
        // 100000 = 0.005, giving "0.005%".
        if (viewData.data == null)
        {
            s = "—";
        }
        else
        {
            if (viewData.getGudong() == 0)
            {
                DecimalFormat df2 = new DecimalFormat(formation); // 格式化小数，不足的补0
                s = df2.format(0) + "%";
            }
            else
            {
                float value = viewData.data[x][y] * 100.0f;
                float changeHand = value / (viewData.getGudong() * 100.0f);
                DecimalFormat df2 = new DecimalFormat(formation); // 格式化小数，不足的补0
                s = df2.format(changeHand) + "%";
            }

        }
        return s;
    }

    /**
     * Widens the price range (max1/min1) and the volume range (max2/min2) over the filled rows,
     * then the price range again to the limits and symmetrically around the close. The values only
     * grow apart between calls; the range starts over only when switchStock installs a new
     * viewData.
     */
    private void setScale()
    {
        boolean isGc = isGcOrR();
        for (int i = 0; i < viewData.length; i++)
        {
            if (viewData.data[i][1] > viewData.max1)
            {
                // 价格
                viewData.max1 = viewData.data[i][1];
                log4j.info("replace max1 new price index==>>>" + i
                        + ",value===>>>>>>>" + viewData.max1);
            }
            // A zero price or average is skipped for the minimum so that gaps do not pull the axis
            // down to 0.
            if (viewData.data[i][1] < viewData.min1 && viewData.data[i][1] != 0)
            {
                viewData.min1 = viewData.data[i][1];
                log4j.info("replace min1 index==>>>" + i + ",value===>>>>>>>"
                        + viewData.min1);
            }
            if (viewData.data[i][2] > viewData.max1 && viewData.data[i][2] != 0)
            {
                // 均线
                viewData.max1 = viewData.data[i][2];
                log4j.info("replace max1 avg price index==>>>" + i
                        + ",value===>>>>>>>" + viewData.max1);
            }
            if (viewData.data[i][2] < viewData.min1 && (!isGc)
                    && viewData.data[i][2] != 0)
            {
                viewData.min1 = viewData.data[i][2];
            }

            if (viewData.data[i][3] > viewData.max2)
            {
                // 成交量
                viewData.max2 = viewData.data[i][3];
            }
            if (viewData.data[i][3] < viewData.min2)
            {
                viewData.min2 = viewData.data[i][3];
            }
        }

        log4j.info("max1 before====>>>>" + viewData.max1);
        log4j.info("min1 before=====>>>>>" + viewData.min1);

        // Limits are compared at row scale. Example: upper limit 1100 gives 11000, which raises
        // max1 from 10300; a limit of 0 is ignored.
        if (viewData.max1 < viewData.getUpPrice() * 10
                && viewData.getUpPrice() != 0)
        {
            viewData.max1 = viewData.getUpPrice() * 10;
        }
        if (viewData.min1 > viewData.getDownPrice() * 10
                && viewData.getDownPrice() != 0)
        {
            viewData.min1 = viewData.getDownPrice() * 10;
        }

        log4j.info("max1 after====>>>>" + viewData.max1);
        log4j.info("min1 after=====>>>>>" + viewData.min1);

        // Example: close 1000 gives 10000; with max1 10300 and min1 9800, delta is max(300, 200) =
        // 300, so the range becomes 9700–10300. The floor of 2 keeps max1 − min1 at least 4, which
        // getY1 divides by.
        if (needCalDelta())
        {
            int deltat = Math.max(Math.abs(viewData.max1
                    - viewData.getClosePrice() * 10),
                    Math.abs(viewData.min1 - viewData.getClosePrice() * 10));
            if (deltat < 2)
            {
                deltat = 2;
            }
            viewData.max1 = viewData.getClosePrice() * 10 + deltat;
            viewData.min1 = viewData.getClosePrice() * 10 - deltat;

        }

        // The volume maximum is kept at 2 or more so that a scale built on it is never zero.
        if (viewData.max2 < 2)
        {
            viewData.max2 = 2;
        }

        log4j.info("max1 final====>>>>" + viewData.max1);
        log4j.info("min1 final=====>>>>>" + viewData.min1);
    }

    /**
     * The futures variant of setScale: it also tracks column 4 in max3/min3, includes zero values
     * in the minimum, and always centres the price range on the close without checking
     * needCalDelta.
     */
    private void setGZQHScale()
    {

        for (int i = 0; i < viewData.length; i++)
        {
            if (viewData.data[i][1] > viewData.max1)
            {
                // 价格
                viewData.max1 = viewData.data[i][1];
            }
            // Unlike setScale, a zero price or average can lower min1 here, for example from a
            // zero row that the gap fill did not replace.
            if (viewData.data[i][1] < viewData.min1)
            {
                viewData.min1 = viewData.data[i][1];
            }
            if (viewData.data[i][2] > viewData.max1)
            {
                // 均线
                viewData.max1 = viewData.data[i][2];
            }
            if (viewData.data[i][2] < viewData.min1)
            {
                viewData.min1 = viewData.data[i][2];
            }

            if (viewData.data[i][3] > viewData.max2)
            {
                // 成交量
                viewData.max2 = viewData.data[i][3];
            }
            if (viewData.data[i][3] < viewData.min2)
            {
                viewData.min2 = viewData.data[i][3];
            }

            // Column 4 is the extra column getGZQHMinLineData and getMinLineDataOut keep.
            if (viewData.data[i][4] > viewData.max3)
            {
                // 持仓
                viewData.max3 = viewData.data[i][4];
            }

            if (viewData.data[i][4] < viewData.min3)
            {
                viewData.min3 = viewData.data[i][4];
            }
        }

        if (viewData.max1 < viewData.getUpPrice() * 10
                && viewData.getUpPrice() != 0)
        {
            viewData.max1 = viewData.getUpPrice() * 10;
        }
        if (viewData.min1 > viewData.getDownPrice() * 10
                && viewData.getDownPrice() != 0)
        {
            viewData.min1 = viewData.getDownPrice() * 10;
        }

        // Centring always runs here; with no rows and a close of 0, delta becomes 2 and the range
        // is −2 to 2.
        int delta = Math.max(Math.abs(viewData.max1
                - viewData.getClosePrice() * 10),
                Math.abs(viewData.min1 - viewData.getClosePrice() * 10));
        if (delta < 2)
        {
            delta = 2;
        }
        viewData.max1 = viewData.getClosePrice() * 10 + delta;
        viewData.min1 = viewData.getClosePrice() * 10 - delta;

        if (viewData.max2 < 2)
        {
            viewData.max2 = 2;
        }
    }

    /**
     * Fills slots 0–4 with buy levels 5 down to 1 and slots 5–9 with sell levels 1 up to 5, each
     * with a formatted price, a count string and a color. Example with a previous close of 1000:
     * 1010 is red, 1000 or 0 is white, 990 is green.
     */
    private void setBuySellData(Package2200_NEW package2200_NEW,
            BuySellFiveRespData iBuySellFiveRespData)
    {
        // 买五档数据
        viewData.iBuyAndSaleArray[0][0] = Drawer.formatPrice(
                iBuySellFiveRespData.buy5, package2200_NEW.dec);
        if (iBuySellFiveRespData.buy5 > iBuySellFiveRespData.yesClosePrice)
        {
            viewData.bynsale[0] = Color.RED;
        }
        else if (iBuySellFiveRespData.buy5 == iBuySellFiveRespData.yesClosePrice
                || iBuySellFiveRespData.buy5 == 0)
        {
            viewData.bynsale[0] = Color.WHITE;
        }
        else
        {
            viewData.bynsale[0] = Color.GREEN;
        }

        viewData.iBuyAndSaleArray[0][1] = String
                .valueOf(iBuySellFiveRespData.buy5_count);
        viewData.iBuyAndSaleArray[1][0] = Drawer.formatPrice(
                iBuySellFiveRespData.buy4, package2200_NEW.dec);
        if (iBuySellFiveRespData.buy4 > iBuySellFiveRespData.yesClosePrice)
        {
            viewData.bynsale[1] = Color.RED;
        }
        else if (iBuySellFiveRespData.buy4 == iBuySellFiveRespData.yesClosePrice
                || iBuySellFiveRespData.buy4 == 0)
        {
            viewData.bynsale[1] = Color.WHITE;
        }
        else
        {
            viewData.bynsale[1] = Color.GREEN;
        }

        viewData.iBuyAndSaleArray[1][1] = String
                .valueOf(iBuySellFiveRespData.buy4_count);
        viewData.iBuyAndSaleArray[2][0] = Drawer.formatPrice(
                iBuySellFiveRespData.buy3, package2200_NEW.dec);
        if (iBuySellFiveRespData.buy3 > iBuySellFiveRespData.yesClosePrice)
        {
            viewData.bynsale[2] = Color.RED;
        }
        else if (iBuySellFiveRespData.buy3 == iBuySellFiveRespData.yesClosePrice
                || iBuySellFiveRespData.buy3 == 0)
        {
            viewData.bynsale[2] = Color.WHITE;
        }
        else
        {
            viewData.bynsale[2] = Color.GREEN;
        }
        viewData.iBuyAndSaleArray[2][1] = String
                .valueOf(iBuySellFiveRespData.buy3_count);
        viewData.iBuyAndSaleArray[3][0] = Drawer.formatPrice(
                iBuySellFiveRespData.buy2, package2200_NEW.dec);
        if (iBuySellFiveRespData.buy2 > iBuySellFiveRespData.yesClosePrice)
        {
            viewData.bynsale[3] = Color.RED;
        }
        else if (iBuySellFiveRespData.buy2 == iBuySellFiveRespData.yesClosePrice
                || iBuySellFiveRespData.buy2 == 0)
        {
            viewData.bynsale[3] = Color.WHITE;
        }
        else
        {
            viewData.bynsale[3] = Color.GREEN;
        }
        viewData.iBuyAndSaleArray[3][1] = String
                .valueOf(iBuySellFiveRespData.buy2_count);
        viewData.iBuyAndSaleArray[4][0] = Drawer.formatPrice(
                iBuySellFiveRespData.buy1, package2200_NEW.dec);
        if (iBuySellFiveRespData.buy1 > iBuySellFiveRespData.yesClosePrice)
        {
            viewData.bynsale[4] = Color.RED;
        }
        else if (iBuySellFiveRespData.buy1 == iBuySellFiveRespData.yesClosePrice
                || iBuySellFiveRespData.buy1 == 0)
        {
            viewData.bynsale[4] = Color.WHITE;
        }
        else
        {
            viewData.bynsale[4] = Color.GREEN;
        }
        viewData.iBuyAndSaleArray[4][1] = String
                .valueOf(iBuySellFiveRespData.buy1_count);
        // 卖五档数据
        viewData.iBuyAndSaleArray[5][0] = Drawer.formatPrice(
                iBuySellFiveRespData.sale1, package2200_NEW.dec);
        if (iBuySellFiveRespData.sale1 > iBuySellFiveRespData.yesClosePrice)
        {
            viewData.bynsale[5] = Color.RED;
        }
        else if (iBuySellFiveRespData.sale1 == iBuySellFiveRespData.yesClosePrice
                || iBuySellFiveRespData.sale1 == 0)
        {
            viewData.bynsale[5] = Color.WHITE;
        }
        else
        {
            viewData.bynsale[5] = Color.GREEN;
        }
        viewData.iBuyAndSaleArray[5][1] = String
                .valueOf(iBuySellFiveRespData.sale1_count);
        viewData.iBuyAndSaleArray[6][0] = Drawer.formatPrice(
                iBuySellFiveRespData.sale2, package2200_NEW.dec);
        if (iBuySellFiveRespData.sale2 > iBuySellFiveRespData.yesClosePrice)
        {
            viewData.bynsale[6] = Color.RED;
        }
        else if (iBuySellFiveRespData.sale2 == iBuySellFiveRespData.yesClosePrice
                || iBuySellFiveRespData.sale2 == 0)
        {
            viewData.bynsale[6] = Color.WHITE;
        }
        else
        {
            viewData.bynsale[6] = Color.GREEN;
        }
        viewData.iBuyAndSaleArray[6][1] = String
                .valueOf(iBuySellFiveRespData.sale2_count);
        viewData.iBuyAndSaleArray[7][0] = Drawer.formatPrice(
                iBuySellFiveRespData.sale3, package2200_NEW.dec);
        if (iBuySellFiveRespData.sale3 > iBuySellFiveRespData.yesClosePrice)
        {
            viewData.bynsale[7] = Color.RED;
        }
        else if (iBuySellFiveRespData.sale3 == iBuySellFiveRespData.yesClosePrice
                || iBuySellFiveRespData.sale3 == 0)
        {
            viewData.bynsale[7] = Color.WHITE;
        }
        else
        {
            viewData.bynsale[7] = Color.GREEN;
        }
        viewData.iBuyAndSaleArray[7][1] = String
                .valueOf(iBuySellFiveRespData.sale3_count);
        viewData.iBuyAndSaleArray[8][0] = Drawer.formatPrice(
                iBuySellFiveRespData.sale4, package2200_NEW.dec);
        if (iBuySellFiveRespData.sale4 > iBuySellFiveRespData.yesClosePrice)
        {
            viewData.bynsale[8] = Color.RED;
        }
        else if (iBuySellFiveRespData.sale4 == iBuySellFiveRespData.yesClosePrice
                || iBuySellFiveRespData.sale4 == 0)
        {
            viewData.bynsale[8] = Color.WHITE;
        }
        else
        {
            viewData.bynsale[8] = Color.GREEN;
        }
        viewData.iBuyAndSaleArray[8][1] = String
                .valueOf(iBuySellFiveRespData.sale4_count);
        viewData.iBuyAndSaleArray[9][0] = Drawer.formatPrice(
                iBuySellFiveRespData.sale5, package2200_NEW.dec);
        if (iBuySellFiveRespData.sale5 > iBuySellFiveRespData.yesClosePrice)
        {
            viewData.bynsale[9] = Color.RED;
        }
        else if (iBuySellFiveRespData.sale5 == iBuySellFiveRespData.yesClosePrice
                || iBuySellFiveRespData.sale5 == 0)
        {
            viewData.bynsale[9] = Color.WHITE;
        }
        else
        {
            viewData.bynsale[9] = Color.GREEN;
        }
        viewData.iBuyAndSaleArray[9][1] = String
                .valueOf(iBuySellFiveRespData.sale5_count);
    }

    /***
     * [描述]:是否有分时走势数据
     * @return
     */
    public boolean isDataNull()
    {
        // True when there is no model, no row array, or no filled row.
        return viewData == null || viewData.data == null
                || viewData.length == 0;
    }

    /***
     * [描述]:获取移动指针的Y值
     * [详细描述]
     * @param x
     * @param mHeight2
     * @param width
     * @return
     */
    public int[] getMoveLineY(float x, float mHeight2, int width)
    {
        // Returns the screen x of the chosen row and its y from getY1, with mHeight2 as half the
        // drawing height.
        int index = getMoveLineIndex(x, width);

        // Example: index 60, width 480 and 240 slots give x1 = 120, which maps back to index 60 in
        // getMoveLineIndex.
        int x1 = index * width / viewData.data.length;
        int y1 = (int) getY1(viewData.data[index][1] - viewData.min1,
                viewData.max1 - viewData.min1, mHeight2);
        return new int[] { x1, y1 };
    }

    public int getMoveLineIndex(float x, int width)
    {
        // The slot count, not the filled length, spreads the whole session over the width.
        // Example: x 120, width 480, 240 slots gives 60; the result is clamped to 0 and to the
        // last filled row, so with only 50 rows it becomes 49.
        int index = (int) (viewData.data.length * x / width);
        if (index <= 0)
        {
            index = 0;
        }
        if (index >= viewData.length - 1)
        {
            index = viewData.length - 1;
        }
        return index;
    }

    /**
     * Expects an index already clamped by one of the move-line index methods.
     */
    public String getMoveLineTimeByIndex(int index)
    {
        return formatTime(viewData.data[index][0]);
    }

    /***
     * [描述]:根据选中的索引取分时价格,把末位四舍五入<br>
     * [详细描述]:<br>
     * @param index
     * @return 返回一个价格
     */
    public String getMoveLinePriceByIndex(int index)
    {
        // The stored row price is at ten times the quote scale, so format45Price divides by ten
        // with rounding before formatting, for example 12350 back to 1235.
        return Drawer.formatPrice(
                format45Price(viewData.data[index][1]), viewData.decLen);
    }

    /***
     * [描述]:获取最新的Y坐标<br>
     * @param v
     * @param m
     * @param mHeight2
     * @return
     */
    private final float getY1(int v, int m, float mHeight2)
    {
        // Maps v in 0…m linearly onto 2·mHeight2 down to 0. Example: mHeight2 100, min1 9700, max1
        // 10300 and price 10000 give v 300 and m 600, so y = 200 × 0.5 = 100.
        return 2 * mHeight2 * 1.0f * (1 - v * 1.0f / m * 1.0f);
    }

    public int[] getMoveLineYFull(float x, float mHeight2, int width)
    {
        int index = getMoveLineIndexFull(x, width);

        // Same as getMoveLineY, but the left margin is removed from the width and added back.
        // Example: width 540, margin 60, index 120 and 240 slots give 480 × 120 / 240 + 60 = 300.
        int x1 = (width - getMarginLeft()) * index / viewData.data.length
                + getMarginLeft();
        int y1 = (int) getY1(viewData.data[index][1] - viewData.min1,
                viewData.max1 - viewData.min1, mHeight2);

        Logger.i("", "x1 is ====>>>>>>>>>>>>" + x1 + ",index==>>" + index);
        return new int[] { x1, y1 };
    }

    public int getMoveLineIndexFull(float x, int width)
    {
        // Example: x 300, margin 60, width 540 and 240 slots give (240 × 240) / 480 = 120; a touch
        // inside the margin gives a negative value, which is clamped to 0.
        int index = (int) ((x - getMarginLeft()) * viewData.data.length / (width - getMarginLeft()));
        if (index <= 0)
        {
            index = 0;
        }
        if (index >= viewData.length - 1)
        {
            index = viewData.length - 1;
        }
        Logger.i("", "x is ====>>>>>>>>>>>>" + x + ",getMarginLeft()==>>"
                + getMarginLeft());
        Logger.i("", "index is ====>>>>>>>>>>>>" + index + ",all==>>"
                + viewData.data.length);
        return index;
    }

    /***
     * [描述]:除以10并对末位四舍五入<br>
     * @param price
     * @return
     */
    public int format45Price(int price)
    {
        // Rounds half up on the last digit: 12345 becomes 1235 and 12344 becomes 1234; the minute
        // parsers then multiply by ten, so the last digit of a stored price is always 0.
        if (price % 10 >= 5)
        {
            return price / 10 + 1;
        }
        else
        {
            return price / 10;
        }
    }

    private boolean isGcOrR()
    {
        // Matched on the stock name, not the number, with either literal prefix; getMinLineData
        // calls it for every row, and switchStock caches it in viewData.isGcOrR.
        return mStock.getStockName().startsWith("GC") || mStock.getStockName().startsWith("Ｒ-");
    }

    /***
     * [描述]:是否需要对分时走势的范围进行调整<br>
     * @return
     */
    private boolean needCalDelta()
    {
        // Centring is applied when both limits are positive, or when both extremes have moved off
        // Integer.MIN_VALUE and Integer.MAX_VALUE.
        return (viewData.getUpPrice() > 0 && viewData.getDownPrice() > 0)
                || (viewData.max1 != Integer.MIN_VALUE && viewData.min1 != Integer.MAX_VALUE);
    }

    /***
     * [描述]:是否需要绘制均线
     * @return
     */
    private boolean needPaintAvgLine()
    {
        // False for the listed number prefixes, for stocks flagged isZhaiQuan or isUSA, and for
        // market type 3; switchStock stores the result once per stock.
        return !(mStock.getStockNum().startsWith("SZ131")
                || mStock.getStockNum().startsWith("SH201")
                || mStock.getStockNum().startsWith("SH202")
                || mStock.getStockNum().startsWith("SH203")
                || mStock.getStockNum().startsWith("SH204")
                || mStock.getStockNum().startsWith("SZ395")
                || mStock.isZhaiQuan() || mStock.getMarketType() == 3 || mStock
                .isUSA());
    }

    /***
     * [描述]:检查均价，价格为0的数据特殊处理<br>
     * [详细描述]:<br>
     * @param viewData
     */
    private void checkPriceNull(MinuteViewData viewData)
    {
        // Fills zero price, average and amount cells from their neighbours and then rebuilds
        // column 3 as the per-row change of column 4. Exceptions from rows that are missing or out
        // of range are swallowed, so a pass stops where it fails.
        int[][] data = viewData.data;
        if (data != null)
        {
            try
            {
                // The forward pass runs over the whole array but skips null rows; it copies each
                // zero cell from the row before. It starts at index 1 and cannot fill leading
                // zeros, which is why the backward pass follows.
                for (int i = 1, len = data.length - 1; i < len; i++)
                {
                    if (data[i] == null)
                    {
                        continue;
                    }

                    if (data[i][1] == 0)
                    {
                        data[i][1] = data[i - 1][1];
                    }
                    if (data[i][2] == 0)
                    {
                        data[i][2] = data[i - 1][2];
                    }
                    if (data[i][3] == 0)
                    {
                        data[i][3] = data[i - 1][3];
                    }
                }
            }
            catch (Exception e)
            {
            }
            try
            {
                // The backward pass over the filled rows copies zero cells from the row after, so
                // leading zeros take the first later non-zero value.
                for (int i = viewData.length - 2; i >= 0; i--)
                {
                    if (data[i] == null)
                    {
                        continue;
                    }
                    if (data[i][1] == 0)
                    {
                        data[i][1] = data[i + 1][1];
                    }
                    if (data[i][2] == 0)
                    {
                        data[i][2] = data[i + 1][2];
                    }
                    if (data[i][3] == 0)
                    {
                        data[i][3] = data[i + 1][3];
                    }
                }
            }
            catch (Exception e)
            {
            }
            // Example: column 4 values 100, 250, 400 give column 3 values 150 and 150 for rows 2
            // and 1, and the line below sets row 0 to 100.
            for (int i = viewData.length - 1; i > 0; i--)
            {
                try
                {
                    data[i][3] = data[i][4] - data[i - 1][4];
                }
                catch (Exception e)
                {
                }
            }
            // The first row has no predecessor, so its volume is the running value itself.
            data[0][3] = data[0][4];
        }
    }

    private void checkGZQHPriceNull(MinuteViewData viewData)
    {
        // Same three passes as checkPriceNull, with column 4 also gap-filled like a price and
        // column 3 derived from column 5.
        int[][] gzqhdata = viewData.data;
        if (gzqhdata != null)
        {
            try
            {
                for (int i = 1, len = gzqhdata.length - 1; i < len; i++)
                {
                    if (gzqhdata[i] == null)
                    {
                        continue;
                    }
                    if (gzqhdata[i][1] == 0)
                    {
                        gzqhdata[i][1] = gzqhdata[i - 1][1];
                    }
                    if (gzqhdata[i][2] == 0)
                    {
                        gzqhdata[i][2] = gzqhdata[i - 1][2];
                    }
                    if (gzqhdata[i][3] == 0)
                    {
                        gzqhdata[i][3] = gzqhdata[i - 1][3];
                    }
                    if (gzqhdata[i][4] == 0)
                    {
                        gzqhdata[i][4] = gzqhdata[i - 1][4];
                    }
                }
            }
            catch (Exception e)
            {
            }
            try
            {
                for (int i = viewData.length - 2; i >= 0; i--)
                {
                    if (gzqhdata[i] == null)
                    {
                        continue;
                    }
                    if (gzqhdata[i][1] == 0)
                    {
                        gzqhdata[i][1] = gzqhdata[i + 1][1];
                    }
                    if (gzqhdata[i][2] == 0)
                    {
                        gzqhdata[i][2] = gzqhdata[i + 1][2];
                    }
                    if (gzqhdata[i][3] == 0)
                    {
                        gzqhdata[i][3] = gzqhdata[i + 1][3];
                    }
                    if (gzqhdata[i][4] == 0)
                    {
                        gzqhdata[i][4] = gzqhdata[i + 1][4];
                    }
                }
            }
            catch (Exception e)
            {
            }
            for (int i = viewData.length - 1; i > 0; i--)
            {
                try
                {
                    // Column 5 holds the amount copy kept by getGZQHMinLineData and is left
                    // unchanged, so repeated calls derive the same column 3.
                    gzqhdata[i][3] = gzqhdata[i][5] - gzqhdata[i - 1][5];
                }
                catch (Exception e)
                {
                }
            }
            gzqhdata[0][3] = gzqhdata[0][5];
        }
    }

    /***
     * [描述]:对int的数据格式化，获取时间<br>
     * [详细描述]:取末四位，如1450->14:50<br>
     * @param time
     * @return
     */
    public static String formatTime(int time)
    {
        // Keeps the last four digits, pads on the left to four, and inserts a colon: 1450 gives
        // "14:50", 930 gives "09:30", 5 gives "00:05", and 20931 gives "09:31".
        String t = Integer.toString(time);
        if (t.length() > 4)
        {
            t = t.substring(t.length() - 4, t.length());
        }
        String Time = "";
        if (t.length() == 3)
        {
            t = "0" + t;
            Time = Time + t.substring(0, 2);
            Time = Time + ":";
            Time = Time + t.substring(2, 4);
        }
        else if (t.length() == 2)
        {
            t = "00" + t;
            Time = Time + t.substring(0, 2);
            Time = Time + ":";
            Time = Time + t.substring(2, 4);
        }
        else if (t.length() == 1)
        {
            t = "000" + t;
            Time = Time + t.substring(0, 2);
            Time = Time + ":";
            Time = Time + t.substring(2, 4);
        }
        else
        {
            Time = Time + t.substring(0, 2);
            Time = Time + ":";
            Time = Time + t.substring(2, 4);
        }
        return Time;
    }

    protected StructRequest getPriceReqByMarketType()
    {
        StructRequest request = null;
        // Options ask 5028 for the fourteen listed fields of this one stock and are always sent
        // with server type 1, whatever serverType holds.
        if (mStock.isStockOptions())// 期权，5028协议
        {
            Vector<String> vector = new Vector<String>();
            vector.add(mStock.getStockNum());
            int[] keyID = new int[14];
            keyID[0] = 0x03;// 最新价
            keyID[1] = 0x10;// 成交量
            keyID[2] = 0x04;// 昨结
            keyID[3] = 0x05;// 今日开盘价
            keyID[4] = 0x12;// 涨停价
            keyID[5] = 0x13;// 跌停价
            keyID[6] = 0x11;// 内盘成交量
            keyID[7] = 0xb5;// 成交笔数
            keyID[8] = 0x09;// 涨跌
            keyID[9] = 0x0b;// 涨跌幅
            keyID[10] = 0xc2;// 收盘价
            keyID[11] = 0xc5;// 结算价
            keyID[12] = 0xb2;// 昨虚实度
            keyID[13] = 0xc4;// 今虚实度
            request = ReqPackage5028.createReq5028(0, 0, 0, 0, 1, 0, keyID,
                    vector);
            request.setServerType((byte) 1);
        }
        else if (mStock.getMarketType() == 0)
        {
            // Market type 0 uses 5048, type 2 uses 5050, and types 1 and 4 use 5049.
            request = ReqPackage5048.createReq5048(mStock.getStockNum());
        }
        else if (mStock.getMarketType() == 2)
        {
            request = ReqPackage5050.createReq5050(mStock.getStockNum());
        }
        else if (mStock.getMarketType() == 1 || mStock.getMarketType() == 4)
        {
            request = ReqPackage5049.createReq5049(mStock.getStockNum());
        }
        // Any other market type yields null, which leaves slot 0 of the batch null.
        return request;
    }

    public void setViewData(MinuteViewData minuteViewData)
    {
        // Replaces the model without re-deriving any of the flags or session times that
        // switchStock sets.
        this.viewData = minuteViewData;
    }

    /**
     * Copies only the limits, the latest price, the previous settlement (as the old price) and the
     * open price, so a 5036 quote can go through setViewData; all other Package2203 fields keep
     * their defaults.
     */
    public Package2203 convert5036To2203(Package5036 pack)
    {
        Package2203 pack2203 = new Package2203();
        pack2203.setUpPrice(pack.getUpPrice()); // 涨停价
        pack2203.setDownPrice(pack.getDownPrice()); // 跌停价
        pack2203.setNewPrice(pack.getNewPrice()); // 最新价
        pack2203.setOldPrice(pack.getYesterdaySettle());// 昨结
        pack2203.setOpenPrice(pack.getOpenPrice());// 今开
        return pack2203;
    }
}

/*
 * Builds stock-list requests for two server groups and turns their replies into one merged, sorted
 * list of PadStockInfo rows. A send method clears the per-group code lists, builds requests with
 * getRequestByVector (which splits the codes into group 0 and group 1), sends them through
 * CommResps, and keeps the returned handles in autoHash for acceptResponse and autoSend. When a
 * reply arrives, compelete parses the 5028 and 5502 payloads and fills in placeholder rows for
 * requested codes that got no data. It then merges and sorts both lists. The previousStocks cache
 * persists across replies and is used to flag price changes and to fill in rows that are missing.
 * Subclasses supply display names through getStockNameByCode.
 */
package com.elveza.android.beanPad.stocktable;

import com.elveza.android.beanPad.stock.CommonStock;
import com.elveza.android.beanPad.stock.PadStockInfo;
import com.elveza.android.beanPad.stock.StockSort;
import com.elveza.android.network.http.CommResps;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.HttpListener;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.http.StructResponse;
import com.elveza.android.network.req.ReqPackage5028;
import com.elveza.android.network.req.outer.ReqPackage5502;
import com.elveza.android.network.util.ReqChoose;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public abstract class SelfStockHelp {
    private static final String TAG = "SelfStockHelp";

    private static LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(TAG);

    /**
     * Request handles returned by the most recent send, keyed "1" and "2"; acceptResponse compares
     * against them and autoSend resends them, and each send replaces the whole map.
     */
    private Hashtable<String, RequestInterface> autoHash = new Hashtable<String, RequestInterface>();

    /**
     * Set once in the constructor; true routes replies through getResps and resends through the
     * last request array, false uses getResps2 and the two stored handles.
     */
    private boolean dealTogether = false;

    /**
     * 上次消息发送是 否需要 关掉 progressdialog 的标识
     */
    boolean needCloseProgress = true;

    /**
     * Last known row per stock code, kept across replies; merged rows and parsed 5028 rows are
     * written here, and its price field 3 is compared with the new one.
     */
    private Hashtable<String, PadStockInfo> previousStocks = new Hashtable<String, PadStockInfo>();

    // 0是5502,,1是5028
    public int[][] headerSortField = { { 4, // 涨跌幅
            1, // 涨跌额
            16, // 成交量
            5, // 成交金额
            -1,// 振幅
            21,// 外盘
            22,// 内盘
            7, // 最高
            8, // 最低
            -1,// 开盘
            -1, // 量比
            },
            { 3, // 最新价
                    4, // 涨跌幅
                    5, // 涨跌额
                    9, // 成交量
                    11,// 成交金额
                    14,// 外盘
                    13,// 内盘
                    12,// 最高
                    23,// 最低
                    8, // 开盘
                    10,// 量比
                    20,// 换手
                    15,// 市盈
                    176,// 市盈（动）
                    27,// 总市值
                    26,// 流通市值
                    21,// 总股本
                    22,// 流通股本

                    24, // 委比
                    25, } }; // 委差

    /**
     * Keeps the default two-row headerSortField table; b sets dealTogether.
     */
    public SelfStockHelp(boolean b) {
        this.dealTogether = b;
    }

    /**
     * Replaces the default mapping table; its rows must be at least as long as any sortField later
     * passed to getRequestByVector.
     */
    public SelfStockHelp(int[][] headerSortField, boolean b) {
        this.dealTogether = b;
        this.headerSortField = headerSortField;
    }

    /**
     * Codes sent in the current round, per server group; compelete uses them to build placeholder
     * rows. getRequestByVector only appends, so the send methods clear both lists first.
     */
    private List<String> lastSendLinuxReqList = new ArrayList<String>();
    private List<String> lastSendWindowsReqList = new ArrayList<String>();

    /**
     * Row 1 of headerSortField maps the column index for group 0 (5028) and row 0 does so for
     * group 1 (2113 request); a negative sortField sends field id 0, e.g. sortField 2 gives 5028
     * id 5 and 2113 id 16. An index past a row's length throws, and the default row 0 has only 11
     * entries.
     */
    public List<StructRequest> getRequestByVector(Vector<String> reqVector, byte sortField, byte sortType) {

        Vector<String>[] selfStockVectorArray = ReqChoose.getNewOldServerVector(reqVector);// 0:linux,1:windows
        List<StructRequest> structList = new ArrayList<StructRequest>();

        // A group with no codes builds no request, so the list holds zero, one or two requests.
        for (int j = 0; j < selfStockVectorArray.length; j++) {
            Vector<String> sof = selfStockVectorArray[j];
            int nStockNum = sof.size();
            if (nStockNum > 0) {

                if (j == 0) {

                    structList.add(ReqPackage5028.createFreeStockListReq(0, // 全推
                            sortField < 0 ? 0 : headerSortField[1][sortField], // 排序字段ID
                            sortType, // 排序方向
                            0, // 从0开始
                            nStockNum, // 需要股票个数
                            sof));

                    lastSendLinuxReqList.addAll(sof);

                } else {

                    // Writes the request body field by field: type byte, sort field, direction, a
                    // start offset of 0, the count twice, then the codes, sent to server type 2.
                    StructRequest output = new StructRequest(2113);
                    output.writeByte(0x02); // 一般类型

                    output.writeByte(sortField < 0 ? 0 : headerSortField[0][sortField]);// 排序字段ID
                    output.writeByte(sortType);
                    output.writeShort(0); // 从0开始
                    output.writeShort(nStockNum); // 每次推送的个数
                    output.writeShort(nStockNum);// 每次刷新请求的个数
                    output.writeSelfStockVector(sof);
                    output.setServerType((byte) 2);
                    structList.add(output);

                    lastSendWindowsReqList.addAll(sof);
                }
            }
        }

        return structList;
    }

    /**
     * 获取排序后的请求
     *
     * @param reqVector
     * @param sortField
     * @param sortType
     * @param headerSortField 本地数据和服务器数据排序的id映射关系
     * @return
     */
    public List<StructRequest> getRequestByVector(Vector<String> reqVector, byte sortField, byte sortType,
                                                  int[][] headerSortField) {

        Vector<String>[] selfStockVectorArray = ReqChoose.getNewOldServerVector(reqVector);// 0:linux,1:windows
        List<StructRequest> structList = new ArrayList<StructRequest>();

        for (int j = 0; j < selfStockVectorArray.length; j++) {
            Vector<String> sof = selfStockVectorArray[j];
            int nStockNum = sof.size();
            if (nStockNum > 0) {

                if (j == 0) {
                    structList.add(ReqPackage5028.createReq5028Pad(0, // 全推
                            sortField < 0 ? 0 : headerSortField[1][sortField], // 排序字段ID
                            sortType, // 排序方向
                            0, // 从0开始
                            nStockNum, // 需要股票个数
                            0, headerSortField[1], sof));

                    lastSendLinuxReqList.addAll(sof);

                } else // 区分java与windows请求
                {
                    // 5502 的排序方向与5028相反
                    int sortTp = sortType * -1 + 1;
                    int current_full = 1;
                    // Fixed list of 20 field ids requested from 5502 for every stock, whatever the
                    // sort column.
                    int[] MemberArr = new int[]{2, 3, 4, 12, 33, 34, 13, 14, 10, 11, 35, 36, 17, 16, 39, 44, 41, 42,
                            43, 45}; // 5502 中的字段
                    StructRequest output = ReqPackage5502.getCommonPackage5502(
                            sortField < 0 ? 0 : headerSortField[0][sortField], // 排序字段
                            sortTp, // 排序方式
                            0, // 起始位置
                            nStockNum, // 需求股票数目
                            MemberArr, // 字段id组
                            current_full,
                            (String[]) sof.toArray(new String[0]) // 股票请求串
                    );
                    structList.add(output);
                    lastSendWindowsReqList.addAll(sof);
                }
            }
        }

        return structList;
    }


    /**
     * Returns null when CommResps yields no reply object. Otherwise the result holds one row per
     * code sent in this round: parsed rows plus placeholders for codes left out. The 5028 parse
     * runs first and writes to previousStocks before the placeholder rows are looked up there.
     */
    public List<PadStockInfo> compelete(ResponseInterface re, Vector<String> myAppVector, boolean isSort, int sortType,
                                        int pressedIndex, int[][] headSortField) {
        List<PadStockInfo> list = null;
        // Reset on every reply; it ends up false only when a group's payload is absent and that
        // group had codes sent.
        needCloseProgress = true;
        CommonResponse resp;
        if (dealTogether) {
            resp = resps.getResps(re);
        } else {
            resp = resps.getResps2(re);
        }

        if (resp == null) {
            list = null;
        } else {
            List<PadStockInfo> mPackage5208 = getPackageFreeStockList(resp, previousStocks);

            // A null list means the reply carried no 5028 payload, so every code sent to that
            // group is shown from the cache or as a bare code and name row.
            if (mPackage5208 == null) {
                mPackage5208 = new ArrayList<PadStockInfo>();

                for (String str : lastSendLinuxReqList) {
                    if (previousStocks.get(str) != null) {
                        mPackage5208.add(previousStocks.get(str));
                    } else {
                        mPackage5208.add(new PadStockInfo(str, getStockNameByCode(str)));
                    }
                    needCloseProgress = false;
                }
            } else {
                // The payload was present, so only codes the server left out get placeholder rows.
                addDirtyData(mPackage5208, lastSendLinuxReqList);
            }

            // Same fallback as above for the 5502 group, using the codes sent to group 1.
            List<PadStockInfo> mPackage5502 = getFreeStockList(resp, previousStocks);
            if (mPackage5502 == null) {
                mPackage5502 = new ArrayList<PadStockInfo>();

                for (String str : lastSendWindowsReqList) {
                    if (previousStocks.get(str) != null) {
                        mPackage5502.add(previousStocks.get(str));
                    } else {
                        mPackage5502.add(new PadStockInfo(str, getStockNameByCode(str)));
                    }
                    needCloseProgress = false;
                }
            } else {
                addDirtyData(mPackage5502, lastSendWindowsReqList);
            }

            list = parseDetailData(mPackage5208, mPackage5502, myAppVector, isSort, sortType, pressedIndex,
                    headSortField);
        }

        return list;
    }

    /**
     * 合并linux与windows两个服务器返回的列表并排序，同时记录到previousStocks中
     *
     * @return
     */
    private List<PadStockInfo> parseDetailData(List<PadStockInfo> iLinuxList, List<PadStockInfo> iWinList, Vector<String> myAppVector, boolean isSort, int sortType, int pressedIndex, int[][] headSortField) {
        // A sortType of 0 means reverse order; any other value sorts forward.
        boolean isReverseSort = true;
        if (sortType == 0)
            isReverseSort = true;
        else
            isReverseSort = false;
        List<PadStockInfo> list;
        try {
            list = StockSort.mergeList(iLinuxList, iWinList, isSort, pressedIndex, isReverseSort, myAppVector, headSortField);
        } catch (Exception e) {
            // A merge failure is logged and rethrown unchecked, so the caller of compelete gets no
            // list for that reply.
            log4j.fatal(e, e);
            throw new RuntimeException(e);
        }
        
        if(list != null){
            int len = list.size();
            // Removing at i and then decrementing both i and len keeps the loop on the element
            // that moved into slot i, e.g. a null at 2 of 5 makes the old index 3 be checked next
            // as index 2.
            for(int i = 0; i < len; i++){
                PadStockInfo s = list.get(i);
                if(s == null){
                    log4j.info("s is null");
                    list.remove(i--);
                    len--;
                    continue;
                }
                if(s.getCode() == null){
                    log4j.info("s.getCode() is null");
                }
                // Rows without a code are still returned but are not cached.
                if (s.getCode() != null) {
                    previousStocks.put(s.getCode(), s);
                }
            }
        }
        
        return list;
    }

    private Map<String, CommonResponse> respMaps = new HashMap<String, CommonResponse>();

    private CommResps resps = new CommResps();

    /**
     * 发送获取自选股信息的请求
     *
     * @param reqVector
     * @param httpListener
     * @param sortField
     * @param sortType
     */
    public void sendFreeStockList(Vector<String> reqVector, HttpListener httpListener, byte sortField, byte sortType) {
        // Sends with no extra requests, using the three-argument getRequestByVector.
        sendFreeStockList(reqVector, new ArrayList(), httpListener, sortField, sortType);
    }

    /**
     * Requests already in structList go out first, in the same batch as the stock requests. Every
     * request in structList is closed after sending, including those passed in by the caller.
     */
    public void sendFreeStockList(Vector<String> reqVector, List<StructRequest> structList, HttpListener httpListener,
                                  byte sortField, byte sortType) {
        lastSendLinuxReqList.clear();
        lastSendWindowsReqList.clear();

        List<com.elveza.android.network.http.StructRequest> list = getRequestByVector(reqVector, sortField, sortType);
        structList.addAll(list);
        // The send returns the handles that acceptResponse later matches, so autoHash is replaced
        // only after the new requests exist.
        Map<String, RequestInterface> map = resps.sendReqs(structList.toArray(new StructRequest[0]), httpListener,
                dealTogether);
        autoHash.clear();
        autoHash.putAll(map);

        for (StructRequest output : structList) {
            output.cloese();
        }
    }

    /**
     * 发送按排序方式所对应的请求
     * @param reqVector
     * @param structList
     * @param httpListener
     * @param sortField
     * @param sortType
     * @param sortitem
     */
    public void sendFreeStockList(Vector<String> reqVector, List<StructRequest> structList, HttpListener httpListener, byte sortField, byte sortType, int[][] sortitem) {
        lastSendLinuxReqList.clear();
        lastSendWindowsReqList.clear();
        List<com.elveza.android.network.http.StructRequest> list = getRequestByVector(reqVector, sortField, sortType, sortitem);
        structList.addAll(list);
        Map<String, RequestInterface> map = resps.sendReqs(structList.toArray(new StructRequest[0]), httpListener, dealTogether);
        autoHash.clear();
        autoHash.putAll(map);

        for (StructRequest output : structList) {
            output.cloese();
        }
    }


    /**
     * 解析5028包，得到自选股列表，并根据previousStocks标记价格是否变化
     *
     * @param resp
     * @param previousStocks
     * @return
     */
    public static List<PadStockInfo> getPackageFreeStockList(CommonResponse resp,
                                                             Hashtable<String, PadStockInfo> previousStocks) {
        List<PadStockInfo> list = null;
        byte[] data = resp.getData(5028);
        if (data != null) {
            list = new ArrayList<PadStockInfo>();
            StructResponse in = new StructResponse(data);

            // Layout: a skipped byte, then a width flag (0 means byte ids, other values mean short
            // ids), then the id count and the ids, a skipped short, and the record count.
            in.readByte();

            int iReqFiledIDArrType = in.readByte();
            int iReqFiledIDArrLen = in.readByte();
            int[] iReqFiledIDArr = new int[iReqFiledIDArrLen];
            for (int i = 0; i < iReqFiledIDArrLen; i++) {
                // Only the low 8 bits of each id are kept, so a short id 0x0103 is stored as 3.
                iReqFiledIDArr[i] = ((iReqFiledIDArrType == 0 ? in.readByte() : in.readShort()) & 0xff);
            }

            in.readShort();
            int iReturnCount = in.readShort();

            for (int i = 0; i < iReturnCount; i++) {
                PadStockInfo mPadStockInfo = new PadStockInfo();

                // The cast makes a byte of 0xFF read as -1.
                int decimalNum = (byte) in.readByte();
                mPadStockInfo.setDecimalNum(decimalNum);

                String code = null;
                // Each record holds one value per requested id, in the same order as the id list,
                // so values are read in that order.
                for (int x = 0; x < iReqFiledIDArr.length; x++) {
                    int index = iReqFiledIDArr[x];
                    int type1 = CommonStock.getType(index).dataType;
                    String type2 = CommonStock.getType(index).readType;
                    // 按字段的数据类型选择StructResponse中的读取方法
                    String method = "";
                    // The field's dataType and readType select a StructResponse reader by name. If
                    // no case matches, the name stays empty, the reflective lookup throws, and the
                    // exception is caught and printed, so that field is left unset.
                    switch (type1) {
                        case 1:
                            method = "readString";
                            break;
                        case 2:
                            method = "readShort";
                            break;
                        case 32:
                            if (type2.equals("AssignToInt"))
                                method = "readLargeInt";
                            else if (type2.equals("null"))
                                method = "readInt";
                            else if (type2.equals("getUnsignedInt"))
                                method = "readIntSigned";
                            else
                                method = "readInt";
                            break;
                        case 64:
                            method = "readLong";
                            break;
                        default:
                            break;
                    }
                    try {
                        Method m = in.getClass().getMethod(method, null);
                        Object buff = m.invoke(in, null);
                        String currentData;
                        // Converts the boxed result to text: readLong and readLargeInt are cast to
                        // Long, readShort and readInt to Integer, and any other reader's result is
                        // cast to String.
                        if (method.equals("readLong")) {
                            currentData = Long.toString((Long) buff);
                        } else if (method.equals("readShort")) {
                            currentData = Integer.toString((Integer) buff);
                        } else if (method.equals("readLargeInt")) {
                            currentData = Long.toString((Long) buff);
                        } else if (method.equals("readInt")) {
                            currentData = Integer.toString((Integer) buff);
                        } else {
                            currentData = (String) buff;
                        }
                        mPadStockInfo.set(index, currentData);

                        // Field id 1 holds the stock code, which keys the cache.
                        if (index == 1) {
                            code = currentData;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // hasChanged is set only when a cached row exists and has a price in field 3. A
                // record with no code field is returned but not compared or cached.
                if (code != null) {
                    PadStockInfo p = previousStocks.get(code);
                    if (p != null) {
                        String previousPrice = p.get(3, false);
                        if (previousPrice != null) {
                            String price = mPadStockInfo.get(3, false);
                            if (!previousPrice.equals(price)) {
                                mPadStockInfo.sethasChanged(true);
                            } else {
                                mPadStockInfo.sethasChanged(false);
                            }
                        }
                    }
                    previousStocks.put(code, mPadStockInfo);
                }
                list.add(mPadStockInfo);
            }

        } else {
            Logger.v("RespPackage5028", "data is null !!!!!!!!!!!!!!!");
        }

        return list;

    }

    /**
     * 解析5502包，得到自选股列表
     *
     * @param resp
     * @param previousStocks
     * @return
     */
    public static List<PadStockInfo> getFreeStockList(CommonResponse resp, Hashtable<String, PadStockInfo> previousStocks) {
        byte[] data = resp.getData(5502);
        List<PadStockInfo> list = null;
        if (data != null) {
            list = new ArrayList<PadStockInfo>();
            StructResponse in = new StructResponse(data);

            // Header: a skipped byte, a count of field ids that are skipped, the total, and the
            // number of records that follow.
            in.readByte();
            int iReqFiledIDArrLen_N = in.readByte();

            // 跳过字段id组
            for (int i = 0; i < iReqFiledIDArrLen_N; i++) {
                in.readByte();
            }

            int total = in.readShort();
            int result = in.readShort();
            log4j.info("5502 total:" + total + ", result:" + result);
            // Each record has a fixed field order and width, whatever ids were requested, so every
            // read, including the skipped byte, keeps the later fields aligned.
            for (int k = 0; k < result; k++) {
                String code2 = in.readString(); // 自选股编号
                String name = in.readGBKString(); // 商品名称
                String tag = in.readString(); // 商品编号

                int price = (int) in.readUnsignedInt(); // 市价
                int zdf = in.readInt(); // 涨跌幅
                int zdd = in.readInt(); // 涨跌额

                long volume = in.readSignedLargeInt(); // 总量
                long amount = in.readSignedLargeInt(); // 总金额

                int high = (int) in.readUnsignedInt(); // 最高
                int low = (int) in.readUnsignedInt(); // 最低
                byte decimal = (byte) in.readByte(); // 小数点
                in.readByte();

                long lastVol = in.readLargeInt();

                long outerVolume = in.readLargeInt(); // 外盘

                // Integer division by 10 truncates, e.g. 235 becomes 23; the net asset value below
                // is scaled the same way.
                int pe = in.readInt() / 10; // 市盈
                long zongshizhi = in.readSignedLargeInt(); // 总市值
                int jingZiChan = in.readInt() / 10;
                long zongguben = in.readSignedLargeInt(); // 总股本
                long ltgb = in.readSignedLargeInt(); // 流通股本
                long ltsz = in.readSignedLargeInt(); // 流通市值

                // The earlier price comes from the cached field 3 and is passed to the
                // constructor; it stays null if there is no cached row, no price, or text that is
                // not a number.
                Integer prez = null;
                try {
                    if (previousStocks.get(code2) != null) {
                        String prezString = previousStocks.get(code2)
                                .get(3, false);
                        if (prezString != null) {
                            prez = Integer.parseInt(prezString);
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                PadStockInfo stockInfo = new PadStockInfo(code2, name, decimal, price, zdf, zdd, 0, volume, amount, high, low, 0, pe, prez, zongshizhi, ltsz, jingZiChan, zongguben, ltgb);
                // Fields 10 and 26 are set after construction from the last volume and the outer
                // volume.
                stockInfo.set(10, lastVol + "");
                stockInfo.set(26, outerVolume + "");
                stockInfo.setTag(tag);

                list.add(stockInfo);
            }
        }

        return list;
    }

    /**
     * Appends a bare code and name row for each code in list2 with no row in list, so each
     * requested code shows up. Existing rows are kept in their order and the new ones are added at
     * the end.
     */
    private void addDirtyData(List<PadStockInfo> list, List<String> list2) {
        List<String> strs = new ArrayList<String>();
        strLoop: for (String str : list2) {
            for (PadStockInfo ps : list) {
                if (ps.getCode().equals(str)) {
                    continue strLoop;
                }
            }
            strs.add(str);
        }

        for (String str : strs) {
            log4j.info("add dirty stock ===>>>>" + str);
            list.add(new PadStockInfo(str, getStockNameByCode(str)));
        }

    }

    /**
     * 判断是否为最近一次发送的请求
     *
     * @param response
     * @return
     */
    public boolean acceptResponse(RequestInterface response) {
        // True only when the handle equals one of the two kept from the latest send; an older
        // handle, or any handle after clearAutoHash, gives false.
        return response.equals(autoHash.get("2")) || response.equals(autoHash.get("1"));
    }

    /**
     * 重新发送上一次的请求
     *
     * @param httpListener
     * @return 是否已发送
     */
    public boolean autoSend(HttpListener httpListener) {
        // Returns false when CommResps has no earlier request array, so a caller can tell nothing
        // was resent.
        boolean isSend = false;
        log4j.info("auto send in Help ===>>>>" + httpListener);
        if (resps.getLastSendStruckReqs() != null) {
            if (dealTogether) {
                resps.sendReqs(resps.getLastSendStruckReqs(), httpListener);
            } else {
                // The two handles may be null if a group was not sent or autoHash was cleared;
                // they are passed to sendReqs2 as they are.
                resps.sendReqs2(autoHash.get("1"), autoHash.get("2"), null, httpListener, false);

            }
            isSend = true;
        }
        return isSend;
    }

    /**
     * Gives the display name for placeholder rows built from codes that have no parsed data.
     */
    public abstract String getStockNameByCode(String stockCode);

    /**
     * Recreates the map if it is null, then empties it, so acceptResponse rejects everything until
     * the next send.
     */
    public void clearAutoHash() {
        if (autoHash == null) {
            autoHash = new Hashtable<String, RequestInterface>();
        }
        autoHash.clear();
    }

    /**
     * Read after compelete; false means a placeholder was built because a server group sent no
     * payload.
     */
    public boolean needCloseProgress() {
        return needCloseProgress;
    }

}

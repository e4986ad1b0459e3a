/*
 * Builds outgoing quote-protocol requests and decodes their binary replies for stock lists,
 * quotes, charts and fund-flow statistics. Each builder creates a StructRequest for one command
 * number, sometimes sets a server type, and appends fields in the exact order and width (byte,
 * short, int, string, code vector) that the server reads. Each parser takes the payload for one
 * command number from a CommonResponse, wraps it in a StructResponse and reads fields strictly in
 * sequence, so every read, including discarded ones, keeps the later fields aligned. The
 * parsePackage methods also merge newly received history rows into an array the caller holds,
 * trimming it to a maximum length. The class keeps no state apart from its log tag, so calls can
 * come in any order.
 */
package com.elveza.android.network.req;

import com.elveza.android.bean.stock.StockInfo;
import com.elveza.android.data.manager.StockManager;
import com.elveza.android.network.bean.Package2002;
import com.elveza.android.network.bean.Package2108;
import com.elveza.android.network.bean.Package2110;
import com.elveza.android.network.bean.Package2113;
import com.elveza.android.network.bean.Package2116;
import com.elveza.android.network.bean.Package2118;
import com.elveza.android.network.bean.Package2200;
import com.elveza.android.network.bean.Package2203;
import com.elveza.android.network.bean.Package2206;
import com.elveza.android.network.bean.Package2304;
import com.elveza.android.network.bean.Package3204;
import com.elveza.android.network.bean.Package5001;
import com.elveza.android.network.bean.Package5002;
import com.elveza.android.network.bean.Package5004;
import com.elveza.android.network.bean.Package5008;
import com.elveza.android.network.bean.Package5008New;
import com.elveza.android.network.bean.Package5010;
import com.elveza.android.network.bean.Package5012;
import com.elveza.android.network.bean.Package6000;
import com.elveza.android.network.bean.Package6001;
import com.elveza.android.network.bean.Package6002;
import com.elveza.android.network.bean.Package6003;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.http.StructResponse;
import com.elveza.android.util.log.Logger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * 行情协议请求的构造与响应的解析
 */

public class ReqRespUtil {

    /**
     * Log tag shared by the Logger calls in the list-request builder, the 2304 parser, the 5008
     * parser, the history mergers and the 5012 parser.
     */
    private static final String TAG = "ReqUtil";

    /**
     * @param type1      行情获取类型1 上涨下跌构成 2 涨幅区间个股统计 3 一板升抗 4
     *                   量比选股（仅限新服务器） 5 委比选股（仅限新服务器）
     * @param type2      行情获取类型2 如果是上涨下跌构成，那么type2为时间段 0 尾盘数据1 10开盘
     *                   2 10分钟 3 15分钟 4半小时 5 1小时
     * @param serverType 服务器类型
     * @return
     */
    public static StructRequest createReq2002(int type1, int type2, byte serverType) {
        // Both type bytes are optional: a negative value leaves its byte out. With type1 = 1 and
        // type2 = -1 the body is one byte. If only type1 is negative, the type2 byte becomes the
        // first byte of the body.
        StructRequest output = new StructRequest(2002, serverType);
        if (type1 >= 0) {
            output.writeByte(type1);
        }
        if (type2 >= 0) {
            output.writeByte(type2);
        }
        return output;
    }

    /**
     * 获取分时图
     *
     * @param iCode
     * @param iRequestCount
     * @return
     */
    public static StructRequest createReq2108(String iCode, int iRequestCount) {
        // The body is the code, a fixed int -1, and then a short count.
        StructRequest output = new StructRequest(2108);
        output.writeString(iCode);
        output.writeInt(-1);
        // The count sent is one more than requested, so iRequestCount 240 goes out as 241.
        output.writeShort(iRequestCount + 1);
        // Server type is always 1 for this request. Unlike most builders here, it is set after the
        // body is written instead of through the constructor.
        output.setServerType((byte) 1);
        return output;
    }

    /**
     * 创建请求2110的对象
     */
    public static StructRequest createReq2110(String code, byte serverType) {
        // The body is the code string alone, and the server type comes from the caller through the
        // constructor.
        StructRequest output = new StructRequest(2110, serverType);
        output.writeString(code);
        return output;
    }

    /**
     * 查询一个或多个股票列表（仅限新服务器端）
     *
     * @param type        0 请求制定代码的股票列表 1-30请求相应的板块的股票 （注：BK3 34为自选股）
     * @param sortField   0代码  1名称   2现价  4涨幅  5涨速   6成交量  17委比   19量比
     * @param sortType    1为降序  0位升序  几乎都是使用降序
     * @param reqPosition 起始位置 正常情况都是0
     * @return
     */
    public static StructRequest createReq2113(byte type,
                                              byte sortField,
                                              byte sortType,
                                              byte reqPosition,
                                              byte serverType,
                                              Vector<String> stockVector) {
        // stockVector must be non-null because size() is called before anything else. It must also
        // be non-empty, because the five-argument overload returns null for an empty vector and
        // setServerType is then called on that result.
        Logger.v(TAG, "stockVectors size:" + stockVector.size());
        // The body comes from the five-argument overload. Only the server type is added here, and
        // it overrides whatever that overload left.
        StructRequest output = createReq2113(
                type, sortField, sortType, reqPosition, stockVector);
        output.setServerType(serverType);
        return output;
    }

    /**
     * 将传过来的Vector分成多个相应服务器类型的列表 服务器类型 0 同时有24，5的服务器 1 只拥有24的新服务器 2
     * 只拥有5数据的老服务器 服务器类型的0 正常情况不存在 测试用 其他服务器类型会访问到不同的服务器
     *
     * @param sortField
     * @param sortType
     * @param reqPosition
     * @param code
     * @return
     */
    public static List<StructRequest> createReq2113(
            byte sortField, byte sortType, byte reqPosition, Vector<String> code) {
        // Splits one code list into one request per server group so that each code is asked of a
        // server that holds it. The list can be empty when every group is empty.
        List<StructRequest> structList = new ArrayList<StructRequest>();
        // StockManager returns an array of code vectors. Array index i is sent with server type i
        // + 1, so index 0 goes to server 1 and index 1 to server 2.
        @SuppressWarnings("unchecked")
        Vector<String>[] stockVectors = StockManager.getInstance()
                .getNewOldServerVector(code);
        for (int i = 0; i < stockVectors.length; i++) {
            // Null or empty groups are skipped. Only non-empty vectors reach the overload that
            // would return null for an empty list, so no null is added to the list.
            if (stockVectors[i] != null && stockVectors[i].size() > 0) {
                // Every per-server request uses list type 2 and shares the caller's sort field,
                // sort direction and start position.
                StructRequest output = createReq2113(
                        (byte) 2, sortField, sortType, reqPosition, (byte) (i + 1),
                        stockVectors[i]);
                structList.add(output);
            }
        }
        return structList;
    }

    /**
     * 根据大盘指数代码和证券代码列表查询包含指数的证券列表
     *
     * @param listRange   0沪深指数 1所有上海指数 2所有深圳指数 3 全部指数
     * @param sortField   0代码 1名称 2现价 4涨幅 6成交量 12 总金额 17委比 19量比
     * @param sortType    1降序 0升序
     * @param reqPosition 起始位置 一般都为0 然后通过更新position字段来获得数据
     * @param reqCnt      请求条数
     * @param sectionType 指数所对应的板块代码(ListRange==105时有效)
     * @return
     */
    public static StructRequest createReq2113(byte listRange, byte sortField,
                                              byte sortType, int reqPosition, int reqCnt,
                                              byte sectionType) {
        // The layout is a fixed leading byte 1, then listRange, sort field and direction as bytes,
        // and then reqPosition and reqCnt written as shorts from int parameters.
        StructRequest output = new StructRequest(2113);
        output.writeByte(1);
        output.writeByte(listRange);
        output.writeByte(sortField);
        output.writeByte(sortType);
        output.writeShort(reqPosition);
        output.writeShort(reqCnt);

        // The section byte is appended only when listRange is 105 and sectionType is positive.
        // Because Java bytes are signed, a section value above 127 arrives negative and is left
        // out.
        if (listRange == 105 && sectionType > 0) {
            output.writeByte(sectionType);
        }

        return output;
    }

    /**
     * 查询自选列表中得股票信息（仅限新服务器端）
     *
     * @param type      -1 请求制定代码的股票列表 1-30请求相应的板块的股票 （注：BK3 34为自选股）
     * @param sortField 0代码 1名称 2现价 4涨幅 5涨速 6成交量 17委比 19量比
     * @param sortType  1为降序 0位升序 几乎都是使用降序
     * @param reqPos    起始位置 正常情况都是0
     * @param stocks    请求的股票代码
     * @return 股票列表为空时返回null
     */
    public static StructRequest createReq2113(byte type, byte sortField,
                                              byte sortType, byte reqPos, Vector<String> stocks) {

        // The result is null when stocks is null or empty, so callers must check it before sending
        // or setting a server type.
        StructRequest output = null;
        if (stocks != null && stocks.size() >= 1) {
            output = new StructRequest(2113);

            output.writeByte(type);
            output.writeByte(sortField);
            output.writeByte(sortType);
            // reqPos is a byte parameter but goes out as a short, widened with its sign kept.
            output.writeShort(reqPos);
            int stockNum = stocks.size();
            // The stock count is written twice: once after the start position and once more just
            // before the code list.
            output.writeShort(stockNum);

            output.writeShort(stockNum);
            output.writeSelfStockVector(stocks);
        }
        return output;
    }

    /**
     * 创建指数统计扩展协议
     *
     * @param bkId
     * @param sortField
     * @param sortType
     * @param reqPosition
     * @param reqCnt
     * @return
     */
    public static StructRequest createReq2114(short bkId, byte sortField,
                                              byte sortType, byte reqPosition, byte reqCnt) {
        // The board id is written as a short. reqPosition and reqCnt arrive as bytes but are
        // written as shorts, so a negative byte becomes a negative short.
        StructRequest output = new StructRequest(2114);

        output.writeShort(bkId);
        output.writeByte(sortField);
        output.writeByte(sortType);
        output.writeShort(reqPosition);
        output.writeShort(reqCnt);

        return output;
    }

    /**
     * 查询系统时间
     *
     * @return
     */
    public static StructRequest createReq2116() {
        // Server type is fixed at 2, and the body is a single int 0.
        StructRequest req = new StructRequest(2116);
        req.setServerType((byte) 2);
        req.writeInt(0);
        return req;
    }

    /**
     * 创建5分钟图请求
     *
     * @param iCode
     * @param iPosition
     * @param iServerType
     * @return
     */
    public static StructRequest createReq2117(String iCode, byte iServerType, int iPosition) {
        // The body is the code and then two ints derived from iPosition. Position 0 sends 0 and 0,
        // and position 10 sends 9 and then 10, so the first int is the position minus one except
        // at zero.
        StructRequest iMinuteOutput = new StructRequest(2117, iServerType);
        iMinuteOutput.writeString(iCode);
        if (iPosition == 0) {
            iMinuteOutput.writeInt(0);
        } else {
            iMinuteOutput.writeInt(iPosition - 1);
        }
        iMinuteOutput.writeInt(iPosition);
        return iMinuteOutput;
    }

    /**
     * 获取股票交易时间信息
     *
     * @param code
     * @return
     */
    public static StructRequest createReq2118(String code, byte serverType) {
        // The body is only the code string, with the caller's server type set through the
        // constructor.
        StructRequest output = new StructRequest(2118, serverType);
        output.writeString(code);
        return output;
    }

    /**
     * 大单统计
     *
     * @param code
     * @return
     */
    public static StructRequest createReq2200(String code, byte serverType) {
        // The body is only the code string, with the caller's server type set through the
        // constructor.
        StructRequest output = new StructRequest(2200, serverType);
        output.writeString(code);
        return output;
    }

    /**
     * 获取K线图数据
     * @param code
     * @param kind
     * @param position
     * @param requestSize
     * @param fuQuan 是否复权，true时写入2，否则写入0
     * @param serverType
     * @return
     */
    public static StructRequest createReq2202(String code, byte kind,
                                              int position, int requestSize, boolean fuQuan, byte serverType) {
        // The field order is code, kind byte, int position, short request size and a single
        // adjustment byte. For example, fuQuan = true ends the body with 2 and fuQuan = false ends
        // it with 0.
        StructRequest output = new StructRequest(2202);
        output.setServerType(serverType);
        output.writeString(code);
        output.writeByte(kind);
        output.writeInt(position);
        output.writeShort(requestSize);
        output.writeByte(fuQuan ? 2 : 0); // 复权标识，2表示后复权
        return output;
    }

    public static StructRequest createReq2203(String code) {
        // This overload fixes the server type at 1 and otherwise writes the same body as the
        // two-argument version below.
        StructRequest output = new StructRequest(2203, (byte) 1);
        output.writeString(code);
        return output;
    }

    /**
     * 获取5档报价
     *
     * @param code
     * @param serverType
     * @return
     */
    public static StructRequest createReq2203(String code, byte serverType) {
        // The body is only the code string, with the caller's server type.
        StructRequest output = new StructRequest(2203, serverType);
        output.writeString(code);
        return output;
    }

    /**
     * 获取分笔交易报价
     *
     * @param code
     * @param serverType
     * @return
     */
    public static StructRequest createReq2204(String code, byte serverType) {
        // The body is only the code string, with the caller's server type.
        StructRequest output = new StructRequest(2204, serverType);
        output.writeString(code);
        return output;
    }

    /**
     * 3204
     * 新版单只股票实时行情数据包
     *
     * @param code
     * @param serverType
     * @return
     */
    public static StructRequest createReq3204(String code, byte serverType) {
        // The body is only the code string, with the caller's server type.
        StructRequest output = new StructRequest(3204, serverType);
        output.writeString(code);
        return output;
    }

    /**
     * 获取5天净流入统计包
     *
     * @param sortField
     * @param sortType
     * @param codes
     * @param reqCnt
     * @param requestDayCount
     * @return
     */
    public static StructRequest createReq5001(byte sortField, byte sortType,
                                              Vector<String> codes, int reqCnt, byte requestDayCount) {
        // The body starts with request type 6, then the sort field, a sort byte, start position 0,
        // reqCnt, the day count, and finally the code vector.
        StructRequest output = new StructRequest(5001);
        output.writeByte(6); // 请求类型
        output.writeByte(sortField);

        // For sort field 3 the direction byte is flipped with 1 - sortType, so sortType 1 sends 0
        // and 0 sends 1. Every other field sends sortType unchanged.
        if (sortField == 3) { // 净流入字段的排序方向取反
            output.writeByte(1 - sortType);
        } else {
            output.writeByte(sortType);
        }

        output.writeShort(0); // 起始位置
        output.writeShort(reqCnt);
        output.writeByte(requestDayCount);
        output.writeVector(codes);

        return output;
    }

    /**
     * @param requestDayCount 请求的天数；1代表1日净流入 2代表3日净流入 3代表5日净流入
     * @param listRange       0: 沪深板块 1: 上海A股 2: 上海B股 4: 上证指数 5:
     *                        深圳A股 6: 深圳B股 7: 深圳指数 9: 中小板块 10：创业板块
     * @param sortField       0：代码(收盘价) 1：名称(换手率) 2：现价 3：净流入(5日) 4：涨跌幅 7：流通盘 11：实际流入 12：总额
     * @param sortType        0：顺序 1：逆序
     * @param reqPosition     起始位置
     * @param reqCnt          请求数量
     * @param listRangeExtra  listRange大于0时写入
     * @return
     */
    public static StructRequest createReq5001(byte requestDayCount, byte listRange,
                                              byte sortField, byte sortType, int reqPosition,
                                              int reqCnt, int listRangeExtra) {
        StructRequest output = new StructRequest(5001);

        // The leading byte is 1, and the day count comes before listRange. This order differs from
        // the vector-based overload, which has no listRange and ends with a code vector.
        output.writeByte(1);
        output.writeByte(requestDayCount);
        output.writeByte(listRange);
        output.writeByte(sortField);

        // This is the same inversion as the other 5001 builder: for sort field 3, sortType 0 is
        // sent as 1 and 1 is sent as 0.
        if (sortField == 3) { // 净流入字段的排序方向取反
            output.writeByte(1 - sortType);
        } else {
            output.writeByte(sortType);
        }

        output.writeShort(reqPosition);
        output.writeShort(reqCnt);

        // The extra int is appended whenever listRange is positive, whatever listRangeExtra holds.
        // The 5002 builder below tests listRangeExtra itself instead.
        if (listRange > 0) {
            output.writeInt(listRangeExtra);
        }

        return output;
    }

    /**
     * 获取5天涨跌前三列表数据
     *
     * @param sortField
     * @param sortType
     * @param reqCnt
     * @param codes
     * @return
     */
    public static StructRequest createReq5002(byte sortField, byte sortType,
                                              int reqCnt, Vector<String> codes) {
        // The body starts with request type 6 and keeps the caller's sort direction without the
        // field-3 flip that 5001 applies.
        StructRequest output = new StructRequest(5002);
        output.writeByte(6); // 请求类型
        output.writeByte(sortField);
        output.writeByte(sortType);
        // The start position is always 0 and is followed by reqCnt, a fixed byte 1, and then the
        // codes.
        output.writeShort(0); // 起始位置
        output.writeShort(reqCnt);
        output.writeByte(1);

        output.writeVector(codes);

        return output;
    }

    /**
     * @param listRange      0：沪深板块（由listRangeExtra指定板块代码） 1：上海A股 2：上海B股 4：上证指数 5：深圳A股 6：深圳B股
     *                       7：深圳指数 9：中小板块 10：创业板块
     * @param sortField      0：代码(涨/跌家数) 1：名称 2：现价 3：前三日涨跌幅 4：当日涨跌幅 5：递增 6：递减 7
     *                       式：递增 8：指数涨跌前三统计：递减
     * @param sortType       0：顺序 1：逆序
     * @param reqPosition    起始位置
     * @param reqCnt         请求数量
     * @param listRangeExtra 大于0时写入
     * @return
     */
    public static StructRequest createReq5002(byte listRange, byte sortField,
                                              byte sortType, int reqPosition, int reqCnt,
                                              int listRangeExtra) {
        StructRequest output = new StructRequest(5002);

        // Two fixed bytes of 1 open the body before listRange, sort field and direction.
        output.writeByte(1);
        output.writeByte(1);
        output.writeByte(listRange);
        output.writeByte(sortField);
        output.writeByte(sortType);
        output.writeShort(reqPosition);
        output.writeShort(reqCnt);

        // The extra int goes out only when listRangeExtra itself is positive, so listRange 0 with
        // listRangeExtra 0 leaves it off.
        if (listRangeExtra > 0) {
            output.writeInt(listRangeExtra);
        }

        return output;
    }

    /**
     * 获取按天流向图表的请求
     *
     * @param code
     * @return
     */
    public static StructRequest createReq5004(String code) {
        // The body is only the code, and no server type is set here.
        StructRequest output = new StructRequest(5004);
        output.writeString(code);
        return output;
    }

    /**
     * 获取板块的走势与个股的走势;
     *
     * @param code
     * @return
     */
    public static StructRequest createReq5008(String code) {
        // Server type 1 is given both to the constructor and to setServerType, and the body is the
        // code.
        StructRequest output = new StructRequest(5008, (byte) 1);
        output.setServerType((byte) 1);
        output.writeString(code);
        return output;
    }

    /**
     * @param code
     * @return
     */
    public static StructRequest createReq5010(String code) {
        // Server type is 1 and the body is the code. The code is also written to the log.
        StructRequest output = new StructRequest(5010, (byte) 1);
        output.writeString(code);
        Logger.i("", "the code is====>>>>>" + code);
        return output;
    }

    /**
     * 先用于量比委比异动个股信息
     *
     * @param stockType
     * @param reqType
     * @param sortField
     * @param sortType
     * @param reqPos
     * @param reqCnt
     * @param stocks
     * @param bkType    0：(默认所有板块)单一板块 ;1: 上证A股 ;2: 上证B股 ;3: 上证A&B ;4: 上证指数 ;5: 深证A股 ;6: 深证B股
     *                  ;7: 深证A&B ;8: 深证指数 ;9: 深证中小版 ;10:深证创业板
     * @return
     */
    public static StructRequest createReq5012(int stockType, int reqType,
                                              int sortField, int sortType, int reqPos, int reqCnt,
                                              Vector<String> stocks, int bkType) {
        // Both tail parts are optional: the code vector is written only when stocks is non-null,
        // and the board byte only when bkType is positive. The byte length therefore depends on
        // both arguments.
        StructRequest output = new StructRequest(5012, (byte) 1);
        output.writeByte(stockType);
        output.writeByte(reqType);
        output.writeByte(sortField);
        output.writeByte(sortType);
        output.writeShort(reqPos);
        output.writeShort(reqCnt);

        if (stocks != null) {
            output.writeVector(stocks);
        }
        if (bkType > 0) {
            output.writeByte(bkType);
        }
        Logger.i("", "sort Field==>>>" + sortField + ",sortType===>>>>"
                + sortType);
        return output;
    }

    public static StructRequest createReq5012(int stockType, int reqType,
                                              int sortField, int sortType, int reqPos, int reqCnt, int bkId) {
        // This overload ends with a short board id instead of a code vector and a board byte. Its
        // fixed prefix is the same as the vector-based overload.
        StructRequest output = new StructRequest(5012, (byte) 1);
        output.writeByte(stockType);
        output.writeByte(reqType);
        output.writeByte(sortField);
        output.writeByte(sortType);
        output.writeShort(reqPos);
        output.writeShort(reqCnt);
        output.writeShort(bkId);
        Logger.i("", "sort Field==>>>" + sortField + ",sortType===>>>>"
                + sortType);
        return output;
    }

    /**
     * 获取新的主力动向配股
     *
     * @param iCode
     * @param iEndDate
     * @param iRequestSize
     * @param iServerType
     * @return
     */
    public static StructRequest createReq5014(String iCode, int iEndDate,
                                              int iRequestSize, byte iServerType) {
        // The body is the code, an int end date and a short record count, with the caller's server
        // type. The reply is read by parsePackage5014.
        StructRequest output = new StructRequest(5014);
        output.writeString(iCode);
        output.writeInt(iEndDate);
        output.writeShort(iRequestSize);
        output.setServerType(iServerType);
        return output;
    }

    /**
     * 获取机构净买入配股包
     *
     * @param iCode
     * @param iEndDate
     * @param iRequestSize
     * @param iServerType
     * @return
     */
    public static StructRequest createReq5015(String iCode, int iEndDate,
                                              int iRequestSize, byte iServerType) {
        // This request has the same layout as 5014 (code, int end date, short count) under command
        // 5015.
        StructRequest output = new StructRequest(5015);
        output.writeString(iCode);
        output.writeInt(iEndDate);
        output.writeShort(iRequestSize);
        output.setServerType(iServerType);
        return output;
    }

    /**
     * 获取社保持股包
     *
     * @param iCode
     * @param iEndDate
     * @param iRequestSize
     * @param iServerType
     * @return
     */
    public static StructRequest createReq5016(String iCode, int iEndDate,
                                              int iRequestSize, byte iServerType) {
        // This request has the same layout as 5014 (code, int end date, short count) under command
        // 5016.
        StructRequest output = new StructRequest(5016);
        output.writeString(iCode);
        output.writeInt(iEndDate);
        output.writeShort(iRequestSize);
        output.setServerType(iServerType);
        return output;
    }

    /**
     * 获取基金持股包
     *
     * @param iCode
     * @param iEndDate
     * @param iRequestSize
     * @param iServerType
     * @return
     */
    public static StructRequest createReq5017(String iCode, int iEndDate,
                                              int iRequestSize, byte iServerType) {
        // This request has the same layout as 5014 (code, int end date, short count) under command
        // 5017.
        StructRequest output = new StructRequest(5017);
        output.writeString(iCode);
        output.writeInt(iEndDate);
        output.writeShort(iRequestSize);
        output.setServerType(iServerType);
        return output;
    }

    /**
     * 获取按届流向图的请求
     *
     * @param code
     * @return
     */
    public static StructRequest createReq5017(String code) {
        // This single-argument overload builds command 5022. The code is upper-cased with the
        // default locale before it is written, so a null code throws.
        StructRequest output = new StructRequest(5022);
        output.writeString(code.toUpperCase(Locale.getDefault()));
        return output;
    }

    /**
     * 通用证券信息列表请求V2版本
     *
     * @param kind
     * @param sortField
     * @param sortType
     * @param startPosition
     * @param reqCnt
     * @param reqIDKind       0时字段ID按byte写入，否则按short写入
     * @param ids
     * @param selfStockVector
     * @return
     */
    public static StructRequest createReq5028(int kind, int sortField, int sortType, int startPosition, int reqCnt, int reqIDKind, int[] ids, Vector<String> selfStockVector) {
        // After kind, sort, start and count, the reqIDKind byte decides the width of the ID list.
        // With kind 0 and ids {1, 2} the tail is byte 2, byte 1, byte 2. With a non-zero kind, the
        // count and each ID are shorts. ids must be non-null.
        StructRequest output = new StructRequest(5028);
        output.writeByte(kind);
        output.writeShort(sortField);
        output.writeByte(sortType);
        output.writeShort(startPosition);
        output.writeShort(reqCnt);
        output.writeByte(reqIDKind);
        if (reqIDKind == 0) {
            output.writeByte(ids.length);
        } else {
            output.writeShort(ids.length);
        }

        for (int i = 0; i < ids.length; i++) {
            if (0 == reqIDKind) {
                output.writeByte(ids[i]);
            } else {
                output.writeShort(ids[i]);
            }
        }
        // The code vector always comes last, after the ID list.
        output.writeVector(selfStockVector);
        return output;
    }

    public static StructRequest createCommonListReq(int iListType, int iSortField, int iSortType, int iStartPosition, int iReqCount) {
        // The field-ID width selector is fixed at 0 here, so the byte-width branch below is the
        // one that is written.
        int iReqFiledIDArrType = 0;
        // Twelve field IDs are requested in this order. The server's reply columns follow this
        // list, so reordering it changes the reply layout.
        int iReqFieldIDArr[] = { 1, 2, 3, 4, 5, 9, 18, 19, 14, 12, 23, 25 };
        int iReqFieldIDArrLen = iReqFieldIDArr.length;
        // 1.设置命令
        StructRequest CommonListReq = new StructRequest(5028);
        // The request goes to server type 1. The fixed prefix that follows matches createReq5028.
        CommonListReq.setServerType((byte) 1); // 设置为新版服务器
        // 2.设置请求参数
        CommonListReq.writeByte(iListType);
        CommonListReq.writeShort(iSortField);
        CommonListReq.writeByte(iSortType);
        CommonListReq.writeShort(iStartPosition);
        CommonListReq.writeShort(iReqCount);
        CommonListReq.writeByte(iReqFiledIDArrType); // 指定为通过字段名称来指定要请求的字段类型
        // With width selector 0, the count goes out as one byte (12) followed by one byte per ID.
        if (iReqFiledIDArrType == 0) {
            CommonListReq.writeByte(iReqFieldIDArrLen);
            for (int i = 0; i < iReqFieldIDArrLen; ++i) {
                CommonListReq.writeByte(iReqFieldIDArr[i]);
            }
        } else {
            CommonListReq.writeShort(iReqFieldIDArrLen);
            for (int i = 0; i < iReqFieldIDArrLen; ++i) {
                CommonListReq.writeShort(iReqFieldIDArr[i]);
            }
        }

        return CommonListReq;
    }

    /**
     * 通用证券信息列表请求V2（板块列表）
     *
     * @param iListType      所请求列表的类型 0：沪深板块（由listExtraType指定板块代码） 1：上海A股 2：上海B股 4：上证指数 5：深圳A股
     *                       6：深圳B股 7：深圳指数 9：中小板块 10：创业板块
     * @param iListExtraType 如果ListType=0 ==> 行业代码、地域代码、概念代码；为-1时改写iBKListType
     * @param iSortField     排序字段
     * @param iSortType      排序类型 0：顺序 1：逆序
     * @param iStartPosition 起始位置
     * @param iReqCount      请求数量
     * @param iBKListType    板块类型 0：沪深板块 1：上海A股 2：上海B股 4：上证指数 5：深圳A股 6：深圳B股 7：深圳指数 9：中小板块
     *                       10：创业板块
     * @return
     */
    public static StructRequest createBKListReq(int iListType, int iListExtraType, int iSortField, int iSortType, int iStartPosition, int iReqCount, byte iBKListType) {
        int iReqFiledIDArrType = 0;
        // This list of twelve IDs differs from the one the other list builders use, so board list
        // replies carry a different column set.
        int iReqFieldIDArr[] = { 1, 2, 4, 28, 92, 11, 9, 3, 14, 30, 23, 25 };
        int iReqFieldIDArrLen = iReqFieldIDArr.length;
        // 1.设置命令
        StructRequest CommonListReq = new StructRequest(5028);
        CommonListReq.setServerType((byte) 1); // 设置为新版服务器
        // 2.设置请求参数
        CommonListReq.writeByte(iListType);
        CommonListReq.writeShort(iSortField);
        CommonListReq.writeByte(iSortType);
        CommonListReq.writeShort(iStartPosition);
        CommonListReq.writeShort(iReqCount);
        CommonListReq.writeByte(iReqFiledIDArrType); // 指定为通过字段名称来指定要请求的字段类型
        // The width selector is 0, so the ID count and every ID go out as single bytes.
        if (iReqFiledIDArrType == 0) {
            CommonListReq.writeByte(iReqFieldIDArrLen);
            for (int i = 0; i < iReqFieldIDArrLen; ++i) {
                CommonListReq.writeByte(iReqFieldIDArr[i]);
            }
        } else {
            CommonListReq.writeShort(iReqFieldIDArrLen);
            for (int i = 0; i < iReqFieldIDArrLen; ++i) {
                CommonListReq.writeShort(iReqFieldIDArr[i]);
            }
        }

        // The tail depends on iListExtraType. A value of -1 sends iBKListType as one byte, and any
        // other value is sent itself as a short. For example, iListExtraType 12 appends short 12
        // and ignores iBKListType.
        if (iListExtraType == -1) // ListExtraType需要设置为后续传过来的BKListType类型
        {
            CommonListReq.writeByte(iBKListType);
        } else {
            CommonListReq.writeShort(iListExtraType);
        }
        return CommonListReq;
    }

    /**
     * 通用证券信息列表请求V2（添加板块明细股票列表需求）
     *
     * @param iListType
     * @param iSortField
     * @param iSortType
     * @param iStartPosition
     * @param iReqCount
     * @param iBKExtraType 0：行业板块 1：地域板块 2：概念板块
     * @return
     */
    public static StructRequest createBKDetailStockListReq(int iListType, int iSortField, int iSortType, int iStartPosition, int iReqCount, int iBKExtraType) {
        int iReqFiledIDArrType = 0;
        // This is the same twelve-ID set as createCommonListReq, so detail rows share its columns.
        int iReqFieldIDArr[] = { 1, 2, 3, 4, 5, 9, 18, 19, 14, 12, 23, 25 };
        int iReqFieldIDArrLen = iReqFieldIDArr.length;
        // 1.设置命令
        StructRequest CommonListReq = new StructRequest(5028);
        CommonListReq.setServerType((byte) 1); // 设置为新版服务器
        // 2.设置请求参数
        CommonListReq.writeByte(iListType);
        CommonListReq.writeShort(iSortField);
        CommonListReq.writeByte(iSortType);
        CommonListReq.writeShort(iStartPosition);
        CommonListReq.writeShort(iReqCount);
        CommonListReq.writeByte(iReqFiledIDArrType); // 指定为通过字段名称来指定要请求的字段类型
        // The width selector is fixed at 0, so the count and IDs are bytes.
        if (iReqFiledIDArrType == 0) {
            CommonListReq.writeByte(iReqFieldIDArrLen);
            for (int i = 0; i < iReqFieldIDArrLen; ++i) {
                CommonListReq.writeByte(iReqFieldIDArr[i]);
            }
        } else {
            CommonListReq.writeShort(iReqFieldIDArrLen);
            for (int i = 0; i < iReqFieldIDArrLen; ++i) {
                CommonListReq.writeShort(iReqFieldIDArr[i]);
            }
        }
        // The board sub-type is appended as a short after the ID list.
        CommonListReq.writeShort(iBKExtraType);
        return CommonListReq;
    }

    /**
     * 请求类型为0的版本机型
     *
     * @param iListType
     * @param iSortField
     * @param iSortType
     * @param iStartPosition
     * @param iReqCount
     * @param selfStockVector
     * @return
     */
    public static StructRequest createBKFreeStockListReq(int iListType, int iSortField, int iSortType, int iStartPosition, int iReqCount, Vector<String> selfStockVector) {
        int iReqFiledIDArrType = 0;
        // This is the same twelve-ID set as the common list request.
        int iReqFieldIDArr[] = { 1, 2, 3, 4, 5, 9, 18, 19, 14, 12, 23, 25 };
        int iReqFieldIDArrLen = iReqFieldIDArr.length;
        // 1.设置命令
        StructRequest CommonListReq = new StructRequest(5028);
        CommonListReq.setServerType((byte) 1); // 设置为新版服务器
        // 2.设置请求参数
        CommonListReq.writeByte(0);
        CommonListReq.writeShort(iSortField);
        CommonListReq.writeByte(iSortType);
        CommonListReq.writeShort(iStartPosition);
        CommonListReq.writeShort(iReqCount);
        CommonListReq.writeByte(iReqFiledIDArrType); // 指定为通过字段名称来指定要请求的字段类型
        // The width selector is fixed at 0, so the count and IDs are bytes.
        if (iReqFiledIDArrType == 0) {
            CommonListReq.writeByte(iReqFieldIDArrLen);
            for (int i = 0; i < iReqFieldIDArrLen; ++i) {
                CommonListReq.writeByte(iReqFieldIDArr[i]);
            }
        } else {
            CommonListReq.writeShort(iReqFieldIDArrLen);
            for (int i = 0; i < iReqFieldIDArrLen; ++i) {
                CommonListReq.writeShort(iReqFieldIDArr[i]);
            }
        }
        // The code vector closes the body and supplies the stocks for list type 0.
        CommonListReq.writeVector(selfStockVector);
        return CommonListReq;
    }

    public static StructRequest createFreeStockListReq(int iListType, int iSortField, int iSortType, int iStartPosition, int iReqCount, Vector<String> selfStockVector) {
        int iReqFiledIDArrType = 0;
        // This builder writes the same bytes as createBKFreeStockListReq: list type 0, the same
        // twelve IDs and the code vector last.
        int iReqFieldIDArr[] = { 1, 2, 3, 4, 5, 9, 18, 19, 14, 12, 23, 25 };
        int iReqFieldIDArrLen = iReqFieldIDArr.length;
        // 1.设置命令
        StructRequest CommonListReq = new StructRequest(5028);
        CommonListReq.setServerType((byte) 1); // 设置为新版服务器
        // 2.设置请求参数
        CommonListReq.writeByte(0);
        CommonListReq.writeShort(iSortField);
        CommonListReq.writeByte(iSortType);
        CommonListReq.writeShort(iStartPosition);
        CommonListReq.writeShort(iReqCount);
        CommonListReq.writeByte(iReqFiledIDArrType); // 指定为通过字段名称来指定要请求的字段类型
        // The width selector is fixed at 0, so the count and IDs are bytes.
        if (iReqFiledIDArrType == 0) {
            CommonListReq.writeByte(iReqFieldIDArrLen);
            for (int i = 0; i < iReqFieldIDArrLen; ++i) {
                CommonListReq.writeByte(iReqFieldIDArr[i]);
            }
        } else {
            CommonListReq.writeShort(iReqFieldIDArrLen);
            for (int i = 0; i < iReqFieldIDArrLen; ++i) {
                CommonListReq.writeShort(iReqFieldIDArr[i]);
            }
        }
        // The code vector closes the body.
        CommonListReq.writeVector(selfStockVector);
        return CommonListReq;
    }

    /**
     * 获取5含基金的单只股票主力动向历史信息
     *
     * @param code
     * @return
     */
    public static StructRequest createReq5036(String code) {
        // The body is the code. Server type 1 is set after it is written.
        StructRequest output = new StructRequest(5036);
        output.writeString(code);
        output.setServerType((byte) 1);
        return output;
    }

    /**
     * 获取历史资金趋势表
     *
     * @param iCode
     * @param iEndDate
     * @param iRequestSize
     * @param iServerType
     */
    public static StructRequest createReq6000(String iCode, int iEndDate,
                                              int iRequestSize, byte iServerType) {
        // This shares the code / int end date / short count layout of the 5014 to 5017 builders.
        // The reply is merged by parsePackage6000.
        StructRequest output = new StructRequest(6000);
        output.writeString(iCode);
        output.writeInt(iEndDate);
        output.writeShort(iRequestSize);
        output.setServerType(iServerType);
        return output;
    }

    /**
     * 获取新的累计大单动向信息
     *
     * @param iCode
     * @param iEndDate
     * @param iRequestSize
     * @param iServerType
     */
    public static StructRequest createReq6001(String iCode, int iEndDate,
                                              int iRequestSize, byte iServerType) {
        // This has the same layout under command 6001.
        StructRequest output = new StructRequest(6001);
        output.writeString(iCode);
        output.writeInt(iEndDate);
        output.writeShort(iRequestSize);
        output.setServerType(iServerType);
        return output;
    }

    /**
     * 获取综合资金动向 单股K线图综合资金动向盘后更新历史数据请求
     *
     * @param iCode
     * @param iEndDate
     * @param iRequestSize
     * @param iServerType
     * @return
     */
    public static StructRequest createReq6002(String iCode, int iEndDate,
                                              int iRequestSize, byte iServerType) {
        // This has the same layout under command 6002. The reply is merged by parsePackage6002.
        StructRequest output = new StructRequest(6002);
        output.writeString(iCode);
        output.writeInt(iEndDate);
        output.writeShort(iRequestSize);
        output.setServerType(iServerType);
        return output;
    }

    /**
     * 获取资金趋势6003资金趋势盘后更新历史数据请求
     *
     * @param iCode
     * @param iEndDate
     * @param iRequestSize
     * @param iServerType
     * @return
     */
    public static StructRequest createReq6003(String iCode, int iEndDate,
                                              int iRequestSize, byte iServerType) {
        // This has the same layout under command 6003. The reply is merged by parsePackage6003,
        // which expects three ints per row.
        StructRequest output = new StructRequest(6003);
        output.writeString(iCode);
        output.writeInt(iEndDate);
        output.writeShort(iRequestSize);
        output.setServerType(iServerType);
        return output;
    }

    public static Package2002 getPackage2002(CommonResponse resp) {
        // The result is null when the response has no 2002 payload. Otherwise every field below is
        // filled.
        Package2002 pack = null;

        byte[] tmp = resp.getData(2002);
        if (tmp != null) {
            pack = new Package2002();
            StructResponse in = new StructResponse(tmp);
            // The wire order is market byte, decimal byte, a short up count with its records, and
            // then a short down count with its records. The down count can only be read once all
            // up records have been consumed.
            byte marketType = (byte) in.readByte();
            byte dec = (byte) in.readByte();
            short upNum = (short) in.readShort();
            Package2002.Contribute[] upContriArray = getContributeArray(in,
                    upNum);
            short downNum = (short) in.readShort();
            Package2002.Contribute[] downContriArray = getContributeArray(in,
                    downNum);

            pack.setMarketType(marketType);
            pack.setDec(dec);
            pack.setUpContriArray(upContriArray);
            pack.setDownContriArray(downContriArray);
        }

        return pack;
    }

    /**
     * 股票贡献，用于卖出股票贡献和买入股票贡献
     *
     * @param in
     * @param num
     * @return
     */
    private static Package2002.Contribute[] getContributeArray(
            StructResponse in, short num) {
        // Each record is a 4-byte int value, 8 code bytes and 16 name bytes, 28 bytes in all, so
        // three records take 84 bytes. A count of 0 gives an empty array.
        Package2002.Contribute[] contributes = new Package2002.Contribute[num];
        for (int i = 0; i < num; i++) {
            contributes[i] = new Package2002.Contribute();
            int contriValue = in.readInt();
            // The buffers are one byte longer than the wire field. Only the first 8 and 16 bytes
            // are read, and the last slot is set to 0 as a terminator.
            byte[] codeBytes = new byte[9];
            int j = 0;
            for (; j < codeBytes.length - 1; j++) {
                codeBytes[j] = (byte) in.readByte();
            }
            codeBytes[8] = 0;

            byte[] nameBytes = new byte[17];
            for (j = 0; j < nameBytes.length - 1; j++) {
                nameBytes[j] = (byte) in.readByte();
            }
            nameBytes[16] = 0;

            contributes[i].setCodeByte(codeBytes);
            contributes[i].setNameByte(nameBytes);
            contributes[i].setContriValue(contriValue);
        }
        return contributes;
    }

    /**
     * 获取分时报价统计包（2108 req）
     *
     * @param resp
     * @return
     */
    public static Package2108 getPackage2108(CommonResponse resp, byte iDec) {
        // The result is never null. The data-empty flag is cleared only when a payload exists,
        // even if it holds zero records.
        Package2108 mPackage2108 = new Package2108();
        byte[] tmp = resp.getData(2108);
        if (tmp != null) {
            StructResponse in = new StructResponse(tmp);

            // The previous close is kept, and the open price that follows is read and dropped to
            // stay aligned.
            int iClosePrice = in.readInt();
            in.readInt(); // 开盘价
            // Each record on the wire is four ints. The first three are stored and the fourth is
            // skipped, so a count of 2 consumes 32 bytes.
            int count = in.readShort();

            // With a count of 0 no data is set, but the package is still marked non-empty below.
            if (count > 0) {
                int[][] data = new int[count][3];
                for (int i = 0; i < count; i++) {
                    data[i][0] = in.readInt();
                    data[i][1] = in.readInt();
                    data[i][2] = in.readInt();
                    in.readInt();
                }
                // The close price and the caller's decimal count go in with the rows, so
                // Package2108 can scale or compare against them.
                mPackage2108.setData(iClosePrice, data, iDec);
            }

            mPackage2108.setDataIsEmpty(false);
        }
        return mPackage2108;
    }

    /**
     * 获取报价统计包（2110 req)
     *
     * @param resp
     * @return
     */
    public static Package2110 getPackage2110(CommonResponse resp) {
        // The result is null when no 2110 payload is present.
        Package2110 pack = null;
        byte[] tmp = resp.getData(2110);
        if (tmp != null) {
            pack = new Package2110();
            StructResponse in = new StructResponse(tmp);

            // The first field is a 16-bit value. The short cast keeps its sign, so a raw 0xFFFF
            // becomes -1 before it is stored as an int.
            int change_Hand = (short) in.readShort();
            int intVol = in.readInt();
            int outVol = in.readInt();
            int pe_Ratio = in.readInt();
            int gains = in.readInt();
            // The last field is a single byte, read after five numeric fields.
            int season = in.readByte();

            pack.setChangeHand(change_Hand);
            pack.setIntVol(intVol);
            pack.setOutVol(outVol);
            pack.setPeRatio(pe_Ratio);
            pack.setGains(gains);
            pack.setSeason(season);
        }
        return pack;
    }

    /**
     * 解析2113股票列表
     *
     * @param resp
     * @return
     */
    public static List<Package2113[]> getPackage2113(CommonResponse resp) {
        // The result is non-null and empty when no 2113 payload is present. Otherwise it holds one
        // array for each block in the payload.
        List<Package2113[]> result = new ArrayList<Package2113[]>();
        byte[] data = resp.getData(2113);
        if (data != null) {
            StructResponse in = new StructResponse(data);
            // The payload can hold several blocks back to back. Each block is a short count, its
            // records and a trailing short, and the loop runs until no bytes remain.
            while (in.getAvailable() > 0) {
                int count = in.readShort();
                List<Package2113> list = new ArrayList<Package2113>();
                for (int i = 0; i < count; i++) {
                    String code = in.readString();
                    String name = in.readString();
                    byte decLen = (byte) in.readByte();
                    // The per-record flag byte is kept here, although getFreeStockList reads and
                    // drops the same byte.
                    byte hasReport = (byte) in.readByte();
                    int currentPrice = in.readInt();
                    int upRate = in.readInt();
                    int upPrice = in.readInt();
                    int changeHand = in.readInt();
                    int totalHand = in.readInt();
                    int upMax = in.readInt();
                    int dpMin = in.readInt();
                    int upSpeed = in.readInt();
                    int ShiYing = in.readInt();
                    // The eleventh numeric field after the price block is read and dropped to keep
                    // the next record aligned.
                    in.readInt();

                    Package2113 pack = new Package2113();
                    pack.setCode(code);
                    pack.setName(name);
                    pack.setDecimalNum(decLen);
                    // A flag byte of 0 sets the announcement flag to true, and any other value
                    // sets it to false.
                    pack.setHasAnnouncement(hasReport == 0 ? true : false);
                    pack.setCurrentPrice(currentPrice);
                    pack.setRate(upRate);
                    pack.setDelta(upPrice);
                    pack.setChange(changeHand);
                    pack.setTotalTradeVolume(totalHand);
                    pack.setHighPrice(upMax);
                    pack.setLowPrice(dpMin);
                    pack.setGrowSpeed(upSpeed);
                    pack.setPE(ShiYing);

                    list.add(pack);
                }
                result.add(list.toArray(new Package2113[0]));
                // The trailing short after each block is consumed and not stored.
                in.readShort();
            }
        }
        return result;
    }

    //获取自选股列表
    public static List<StockInfo> getFreeStockList(CommonResponse resp, Hashtable<String, Integer> previousStocks) {
        // The result is null when no payload is present. When a payload exists, the list is
        // created on the first block even if that block has no records.
        List<StockInfo> list = null;
        StockInfo iStockInfo = null;
        byte[] data = resp.getData(2113);
        if (data != null) {
            StructResponse in = new StructResponse(data);
            // The block layout is the same as in getPackage2113, but every record is flattened
            // into one list instead of one array per block.
            while (in.getAvailable() > 0) {
                int count = in.readShort();
                if (list == null) {
                    list = new ArrayList<StockInfo>();
                }
                for (int i = 0; i < count; i++) {
                    String code = in.readString();
                    String name = in.readString();
                    byte decLen = (byte) in.readByte();
                    in.readByte();
                    int currentPrice = in.readInt();
                    int upRate = in.readInt();
                    int upPrice = in.readInt();
                    int changeHand = in.readInt();
                    int totalHand = in.readInt();
                    int upMax = in.readInt();
                    int dpMin = in.readInt();
                    int upSpeed = in.readInt();
                    int ShiYing = in.readInt();
                    in.readInt();

                    // previousStocks must be non-null because it is queried for every record's
                    // code. The three long arguments are passed as 0 because this reply does not
                    // carry them.
                    iStockInfo = new StockInfo(code, name, decLen, currentPrice, upRate, upPrice, changeHand,
                            totalHand, 0L, upMax, dpMin, upSpeed, ShiYing, previousStocks.get(code), 0L, 0L);
                    list.add(iStockInfo);

                }
                // The trailing short of each block is read and discarded.
                in.readShort();
            }
        }
        return list;
    }

    /**
     * 解析2113股指期货列表
     *
     * @param resp
     * @return
     */
    public static List<Package2113> getPackage2113GZQH(CommonResponse resp) {
        // Only one block is read here, unlike getPackage2113, which loops over several. The result
        // is empty, not null, when no payload is present.
        List<Package2113> result = new ArrayList<Package2113>();
        byte[] data = resp.getData(2113);
        if (data != null) {
            StructResponse in = new StructResponse(data);
            int count = in.readShort();
            for (int i = 0; i < count; i++) {
                String code = in.readString();
                String name = in.readString();
                byte decimalNum = (byte) in.readByte();
                in.readByte();
                int currentPrice = in.readInt();
                int rate = in.readInt();
                int delta = in.readInt();
                int yesterdayLaterPrice = in.readInt();
                int dayAddNum = in.readInt();
                int ownNum = in.readInt();
                int yesterdayCleanPrice = in.readInt();
                // After seven numeric fields, three more ints are skipped before the next record
                // starts.
                in.readInt();
                in.readInt();
                in.readInt();

                Package2113 pack = new Package2113();
                pack.setCode(code);
                pack.setName(name);
                pack.setDecimalNum(decimalNum);
                pack.setCurrentPrice(currentPrice);
                pack.setRate(rate);
                pack.setDelta(delta);
                pack.setYesterdayLaterPrice(yesterdayLaterPrice);
                pack.setDayAddNum(dayAddNum);
                pack.setOwnNum(ownNum);
                pack.setYesterdayCleanPrice(yesterdayCleanPrice);

                result.add(pack);
            }
            // The trailing short after the block is consumed without being used.
            in.readShort();
        }
        return result;
    }

    /**
     * 解析包，列表请求(全推项目)
     *
     * @param resp
     * @return
     */
    public static List<Package2113> getPackage2113Type5(CommonResponse resp) {
        // The result is null when the payload is missing or the count is not positive.
        List<Package2113> result = null;
        byte[] data = resp.getData(2113);
        if (data != null) {
            StructResponse in = new StructResponse(data);
            int count = in.readShort();
            if (count > 0) {
                result = new ArrayList<Package2113>();
                for (int i = 0; i < count; i++) {
                    Package2113 pack = new Package2113();
                    String code = in.readString();
                    String name = in.readString();
                    // These records are shorter than those in the other 2113 parsers: there is no
                    // flag byte after the decimals and only three ints follow.
                    byte decimalNum = (byte) in.readByte();
                    int lastestPrice = in.readInt();
                    int rate = in.readInt();
                    int delta = in.readInt();

                    pack.setCode(code);
                    pack.setName(name);
                    pack.setDecimalNum(decimalNum);
                    pack.setCurrentPrice(lastestPrice);
                    pack.setRate(rate);
                    pack.setDelta(delta);

                    result.add(pack);
                }

                // The total count follows the records and is stored only on the first element.
                // Callers read it from index 0.
                int totalCnt = in.readShort();
                result.get(0).setTotalCnt(totalCnt);
            }
        }
        return result;
    }

    /**
     * 获取系统时间
     *
     * @param resp
     * @return
     */
    public static Package2116 getPackage2116(CommonResponse resp) {
        // The result is null without a payload. Otherwise the date and time ints are passed, in
        // that order, to the constructor.
        Package2116 pack = null;
        byte[] tmp = resp.getData(2116);
        if (tmp != null) {
            StructResponse in = new StructResponse(tmp);
            int date = in.readInt();
            int time = in.readInt();
            pack = new Package2116(date, time);
        }
        return pack;
    }

    /**
     * 获取股票交易时间信息
     *
     * @param resp
     * @return
     */
    public static Package2118 getPackage2118(CommonResponse resp) {
        // The result is null without a payload. The start and end ints are read in wire order.
        Package2118 pack = null;
        byte[] tmp = resp.getData(2118);
        if (tmp != null) {
            pack = new Package2118();
            StructResponse in = new StructResponse(tmp);
            int startTime = in.readInt();
            int endTime = in.readInt();
            pack.setStartTime(startTime);
            pack.setEndTime(endTime);
        }
        return pack;
    }

    /**
     * 获取大单统计
     *
     * @param resp
     * @param marketType 市场类型，为5时涨停、跌停值置0
     * @return
     */
    public static Package2200 getPackage2200(CommonResponse resp, int marketType) {
        // The result is null without a payload. The order is code, name, type byte, decimal byte,
        // then the total, up-stop and down-stop ints.
        Package2200 iPackage2200 = null;
        byte[] tmp = resp.getData(2200);
        if (tmp != null) {
            iPackage2200 = new Package2200();
            StructResponse in = new StructResponse(tmp);
            iPackage2200.setCode(in.readString());
            iPackage2200.setName(in.readString());
            iPackage2200.setType((byte) in.readByte());
            iPackage2200.setDec((byte) in.readByte());
            iPackage2200.setTotal(in.readInt());
            // Both stop values are always read from the stream so the reads stay aligned. For
            // marketType 5 each one is then overwritten with 0, and for any other market the value
            // read is kept.
            iPackage2200.setUpStop(in.readInt());
            iPackage2200.setUpStop(marketType == 5 ? 0 : iPackage2200.getUpStop());
            iPackage2200.setDownStop(in.readInt());
            iPackage2200.setDownStop(marketType != 5 ? iPackage2200.getDownStop() : 0);

        }
        return iPackage2200;
    }

    /**
     * 获取K线图数据
     *
     * @param resp
     * @return
     */
    public static final int[][] getRespPackage2202(CommonResponse resp) {
        // Each record is seven ints copied as they are into one row, so a count of 3 yields a 3×7
        // array and consumes 84 bytes. The result is null when the payload is missing or the count
        // is not positive.
        byte[] tmp = resp.getData(2202);
        int[][] result = null;

        if (tmp != null) {
            StructResponse in = new StructResponse(tmp);

            int count = in.readShort();
            if (count > 0) {
                result = new int[count][7];

                for (int i = 0; i < count; i++) {
                    result[i][0] = in.readInt();
                    result[i][1] = in.readInt();
                    result[i][2] = in.readInt();
                    result[i][3] = in.readInt();
                    result[i][4] = in.readInt();
                    result[i][5] = in.readInt();
                    result[i][6] = in.readInt();
                }
            }
        }

        return result;
    }

    /**
     * 获取5档行情
     *
     * @param resp
     * @return
     */
    public static Package2203 getPackage2203(CommonResponse resp) {
        // The result is never null. Without a payload the package keeps its default field values.
        Package2203 pack = new Package2203();

        byte[] tmp = resp.getData(2203);
        if (tmp != null) {
            StructResponse in = new StructResponse(tmp);

            int newPrice = in.readInt();
            int newAcount = in.readInt();
            int newTotal = in.readInt();
            int upPrice = in.readInt();
            int downPrice = in.readInt();
            int openPrice = in.readInt();
            int oldPrice = in.readInt();
            int gudong = in.readInt();
            int wb = in.readInt();
            int lb = in.readInt();

            pack.setNewPrice(newPrice);
            pack.setNewAcount(newAcount);
            pack.setNewTotal(newTotal);
            pack.setUpPrice(upPrice);
            pack.setDownPrice(downPrice);
            pack.setOpenPrice(openPrice);
            pack.setOldPrice(oldPrice);
            pack.setGuben(gudong);
            pack.setWb(wb);
            pack.setLb(lb);

            // Four trailing ints after the ten stored fields are read and discarded.
            in.readInt();
            in.readInt();
            in.readInt();
            in.readInt();
        }
        return pack;
    }

    /**
     * 获取跌涨家数统计
     *
     * @param resp
     * @return
     */
    public static Package2206 getPackage2206(CommonResponse resp) {
        // The result is null without a payload. The wire order is up, unchanged, down, although
        // the setters are called in a different order.
        Package2206 pack = null;
        byte[] tmp = resp.getData(2206);
        if (tmp != null) {
            pack = new Package2206();
            StructResponse in = new StructResponse(tmp);
            short up = (short) in.readShort();
            short normal = (short) in.readShort();
            short down = (short) in.readShort();
            pack.setUp(up);
            pack.setDown(down);
            pack.setNormal(normal);
        }
        return pack;
    }

    /**
     * 获取分笔交易报价
     *
     * @param resp
     * @return
     */
    public static Package2304 getPackage2304(CommonResponse resp) {
        // The result is never null. Detail is set only when a 2304 payload exists.
        Package2304 iPackage2304 = new Package2304();
        byte[] iRespData = resp.getData(2304);
        if (iRespData != null) {
            StructResponse in = new StructResponse(iRespData);

            // The row count is fixed at 20. Only columns 1 and 2 are filled from the stream, so
            // column 0 stays 0 in every row.
            int[][] data = new int[20][3];
            int iClosePrice = in.readInt();
            // A short between the close price and the price rows is skipped.
            in.readShort();

            // Twenty pairs of ints follow in order, filling rows 0 to 19, which is 160 bytes in
            // all.
            data[0][1] = in.readInt();
            data[0][2] = in.readInt();

            data[1][1] = in.readInt();
            data[1][2] = in.readInt();

            data[2][1] = in.readInt();
            data[2][2] = in.readInt();

            data[3][1] = in.readInt();
            data[3][2] = in.readInt();

            data[4][1] = in.readInt();
            data[4][2] = in.readInt();

            data[5][1] = in.readInt();
            data[5][2] = in.readInt();

            data[6][1] = in.readInt();
            data[6][2] = in.readInt();

            data[7][1] = in.readInt();
            data[7][2] = in.readInt();

            data[8][1] = in.readInt();
            data[8][2] = in.readInt();

            data[9][1] = in.readInt();
            data[9][2] = in.readInt();

            data[10][1] = in.readInt();
            data[10][2] = in.readInt();

            data[11][1] = in.readInt();
            data[11][2] = in.readInt();

            data[12][1] = in.readInt();
            data[12][2] = in.readInt();

            data[13][1] = in.readInt();
            data[13][2] = in.readInt();

            data[14][1] = in.readInt();
            data[14][2] = in.readInt();

            data[15][1] = in.readInt();
            data[15][2] = in.readInt();

            data[16][1] = in.readInt();
            data[16][2] = in.readInt();

            data[17][1] = in.readInt();
            data[17][2] = in.readInt();

            data[18][1] = in.readInt();
            data[18][2] = in.readInt();

            data[19][1] = in.readInt();
            data[19][2] = in.readInt();

            // Every filled pair is logged at verbose level before it is handed on.
            for (int i = 0; i < data.length; i++) {
                Logger.v(TAG, "data[][1]:" + data[i][1] + ",data[][2]:"
                        + data[i][2]);
            }
            iPackage2304.setPackage2304Detail(data, iClosePrice);
            // The final int is read after the detail has been stored, so it does not affect the
            // package.
            in.readInt(); // tick_num 该笔交易编号(0..max)

        }
        return iPackage2304;
    }

    /**
     * 获取3204行情数据包
     *
     * @param resp
     * @return
     */
    public static Package3204 getPackage3204(CommonResponse resp) {
        // The result is null without a payload. Seventeen ints are read in wire order.
        Package3204 pack = null;
        byte[] tmp = resp.getData(2110);
        if (tmp != null) {
            pack = new Package3204();
            StructResponse in = new StructResponse(tmp);
            int newPrice = in.readInt();
            int openPrice = in.readInt();
            int buyIn = in.readInt();
            int sellPrice = in.readInt();
            int transactionNum = in.readInt();
            int ownNum = in.readInt();
            int upPrice = in.readInt();
            int downPrice = in.readInt();
            int averagePrice = in.readInt();
            int yesterdayCleanPrice = in.readInt();
            int buyNum = in.readInt();
            int sellNum = in.readInt();
            int dayAddNum = in.readInt();
            int inPlate = in.readInt();
            int outPlate = in.readInt();
            int transactionPrice = in.readInt();

            // The last int is read as a reserved field and stored as the package's total count.
            int reserve = in.readInt(); // 保留字段

            pack.setNewPrice(newPrice);
            pack.setOpenPrice(openPrice);
            pack.setBuyIn(buyIn);
            pack.setSellPrice(sellPrice);
            pack.setTransactionNum(transactionNum);
            pack.setOwnNum(ownNum);
            pack.setUpPrice(upPrice);
            pack.setDownPrice(downPrice);
            pack.setAveragePrice(averagePrice);
            pack.setYesterdayCleanPrice(yesterdayCleanPrice);
            pack.setBuyNum(buyNum);
            pack.setSellNum(sellNum);
            pack.setDayAddNum(dayAddNum);
            pack.setInPlate(inPlate);
            pack.setOutPlate(outPlate);
            pack.setTransactionPrice(transactionPrice);
            pack.setTotalCnt(reserve);
        }
        return pack;
    }

    /**
     * 获取5天净流入统计包（5001 req）
     *
     * @param resp
     * @return
     */
    public static List<Package5001> getPackage5001(CommonResponse resp) {
        // The result is null without a payload or with a non-positive count. Each record is code,
        // name, decimals and then four ints.
        List<Package5001> result = null;
        byte[] data = resp.getData(2113);
        if (data != null) {
            StructResponse in = new StructResponse(data);
            int count = in.readShort();

            if (count > 0) {
                result = new ArrayList<Package5001>();
                for (int i = 0; i < count; i++) {
                    Package5001 pack = new Package5001();
                    String code = in.readString();
                    String name = in.readString();
                    byte decimalNum = (byte) in.readByte();
                    // In this reply the four ints come as ratio, rank, rate and latest price. The
                    // 5002 parser below has the price first.
                    int ratio = in.readInt();
                    int ranking = in.readInt();
                    int rate = in.readInt();
                    int latestPrice = in.readInt();

                    pack.setCode(code);
                    pack.setName(name);
                    pack.setDecimalNum(decimalNum);
                    pack.setRatio(ratio);
                    pack.setRank(ranking);
                    pack.setRate(rate);
                    pack.setLastestPrice(latestPrice);
                    result.add(pack);
                }
            }
        }
        return result;
    }

    /**
     * 获取5天涨跌前三列表数据
     *
     * @param resp
     * @return
     */
    public static List<Package5002> getPackage5002(CommonResponse resp) {
        List<Package5002> result = null;
        // The result is null without a payload or with a non-positive count.
        byte[] data = resp.getData(2113);
        if (data != null) {
            StructResponse in = new StructResponse(data);
            int count = in.readShort();

            if (count > 0) {
                result = new ArrayList<Package5002>();
                for (int i = 0; i < count; i++) {
                    Package5002 pack = new Package5002();
                    String code = in.readString();
                    String name = in.readString();
                    byte decimalNum = (byte) in.readByte();
                    // Here the ints come as latest price, ratio and rate, which is a different
                    // order and field count from the 5001 records.
                    int latestPrice = in.readInt();
                    int ratio = in.readInt();
                    int rate = in.readInt();

                    pack.setCode(code);
                    pack.setName(name);
                    pack.setDecimalNum(decimalNum);
                    pack.setLatestPrice(latestPrice);
                    pack.setRatio(ratio);
                    pack.setRate(rate);
                    result.add(pack);
                }
            }
        }
        return result;
    }

    /**
     * 获取按天流向图的返回
     *
     * @param resp
     * @return
     */
    public static Package5004 getPackage5004(CommonResponse resp) {

        // The result is never null. Without a payload the fields keep their defaults.
        Package5004 pack = new Package5004();
        byte[] tmp = resp.getData(5004);
        if (tmp != null) {
            StructResponse in = new StructResponse(tmp);
            byte decimalNum = (byte) in.readByte();
            int oneDayNet = in.readInt();
            int threeDayNet = in.readInt();
            // Four day-net ints are on the wire. The third is skipped, so only the one-, three-
            // and ten-day values are stored.
            in.readInt();
            int tenDayNet = in.readInt();
            // Nine large-int flow amounts follow: four inflows, four outflows and the auction
            // value. They are read through readLargeInt into longs.
            long superIn = in.readLargeInt();
            long bigIn = in.readLargeInt();
            long mediumIn = in.readLargeInt();
            long smallIn = in.readLargeInt();
            long superOut = in.readLargeInt();
            long bigOut = in.readLargeInt();
            long mediumOut = in.readLargeInt();
            long smallOut = in.readLargeInt();
            long callAuction = in.readLargeInt();
            int oneDayRank = in.readShort();
            int threeDayRank = in.readShort();
            // The rank shorts mirror the net ints: the third is skipped, leaving the one-, three-
            // and ten-day ranks.
            in.readShort();
            int tenDayRank = in.readShort();

            pack.setDecimalNum(decimalNum);
            pack.setOneDayNet(oneDayNet);
            pack.setThreeDayNet(threeDayNet);
            pack.setTenDayNet(tenDayNet);
            pack.setSuperIn(superIn);
            pack.setBigIn(bigIn);
            pack.setMediumIn(mediumIn);
            pack.setSmallIn(smallIn);
            pack.setSuperOut(superOut);
            pack.setBigOut(bigOut);
            pack.setMediumOut(mediumOut);
            pack.setSmallOut(smallOut);
            pack.setCallAuction(callAuction);
            pack.setOneDayRank(oneDayRank);
            pack.setThreeDayRank(threeDayRank);
            pack.setTenDayRank(tenDayRank);
        }
        return pack;
    }

    /**
     * @param resp
     * @return
     */
    public static Package5008 getPackage5008(CommonResponse resp) {
        // The result is never null, and it is logged whether or not a payload was present.
        Package5008 iPackage5008 = new Package5008();

        byte[] tmp = resp.getData(5008);
        if (tmp != null) {
            StructResponse in = new StructResponse(tmp);

            int newPrice = in.readInt();
            int newAcount = in.readInt();
            int newTotal = in.readInt();
            int upPrice = in.readInt();
            int downPrice = in.readInt();
            int openPrice = in.readInt();
            int oldPrice = in.readInt();
            int gudong = in.readInt();
            int wb = in.readInt();
            int lb = in.readInt();

            // After the ten quote ints, five index pairs follow, each a current price then a close
            // price.
            int iSZCurrentPrice = in.readInt();
            int iSZClosePrice = in.readInt();
            int iSCCurrentPrice = in.readInt();
            int iSCClosePrice = in.readInt();
            int iZXBCurrentPrice = in.readInt();
            int iZXBClosePrice = in.readInt();
            int iCYBCurrentPrice = in.readInt();
            int iCYBClosePrice = in.readInt();
            int iHS300CurrentPrice = in.readInt();
            int iHS300ClosePrice = in.readInt();

            // The tail holds two board entries, each a code string, a name string and a rate int.
            String iBelongBanKuaiCode = in.readString();
            String iBelongBanKuaiName = in.readString();
            int iBelongBanKuaiRate = in.readInt();
            String iBelongBanKuaiFirstCode = in.readString();
            String iBelongBanKuaiFirstName = in.readString();
            int iBelongBanKuaiFirstRate = in.readInt();

            iPackage5008.setNewPrice(newPrice);
            iPackage5008.setNewAcount(newAcount);
            iPackage5008.setNewTotal(newTotal);
            iPackage5008.setUpPrice(upPrice);
            iPackage5008.setDownPrice(downPrice);
            iPackage5008.setOpenPrice(openPrice);
            iPackage5008.setOldPrice(oldPrice);
            iPackage5008.setGuben(gudong);
            iPackage5008.setWb(wb);
            iPackage5008.setLb(lb);

            iPackage5008.setSZCurrentPrice(iSZCurrentPrice);
            iPackage5008.setSZClosePrice(iSZClosePrice);

            iPackage5008.setSCCurrentPrice(iSCCurrentPrice);
            iPackage5008.setSCClosePrice(iSCClosePrice);

            iPackage5008.setZXBCurrentPrice(iZXBCurrentPrice);
            iPackage5008.setZXBClosePrice(iZXBClosePrice);

            iPackage5008.setCYBCurrentPrice(iCYBCurrentPrice);
            iPackage5008.setCYBClosePrice(iCYBClosePrice);

            iPackage5008.setHS300CurrentPrice(iHS300CurrentPrice);
            iPackage5008.setHS300ClosePrice(iHS300ClosePrice);

            iPackage5008.setBelongBanKuaiCode(iBelongBanKuaiCode);
            iPackage5008.setBelongBanKuaiName(iBelongBanKuaiName);
            iPackage5008.setBelongBanKuaiRate(iBelongBanKuaiRate);
            iPackage5008.setBelongBanKuaiFirstCode(iBelongBanKuaiFirstCode);
            iPackage5008.setBelongBanKuaiFirstName(iBelongBanKuaiFirstName);
            iPackage5008.setBelongBanKuaiFirstRate(iBelongBanKuaiFirstRate);
        }
        Logger.v(TAG, iPackage5008.toString());
        return iPackage5008;
    }

    /**
     * 获取板块的走势与个股的走势;
     *
     * @param resp
     * @return
     */
    public static Package5008New getPackage5008New(CommonResponse resp) {
        // The result is never null. A payload holds a board entry and then a stock entry, each a
        // code, name, decimal byte and rate int.
        Package5008New pack = new Package5008New();
        byte[] tmp = resp.getData(5008);
        if (tmp != null) {
            StructResponse in = new StructResponse(tmp);
            pack.setBkCode(in.readString());
            pack.setBkName(in.readString());
            pack.setBkDecNum(in.readByte());
            pack.setBkDeltaRate(in.readInt());

            pack.setStockCode(in.readString());
            pack.setStockName(in.readString());
            pack.setStockDecNum(in.readByte());
            pack.setStockDeltaRate(in.readInt());
        }
        return pack;
    }

    /**
     * 先用于量比委比异动个股信息
     *
     * @param resp
     * @return
     */
    public static List<Package5010> getPackage5010(CommonResponse resp) {
        // The result is null without a payload and an empty list when the count is 0.
        List<Package5010> result = null;
        byte[] tmp = resp.getData(5010);
        if (tmp != null) {
            result = new ArrayList<Package5010>();
            StructResponse in = new StructResponse(tmp);
            int cnt = in.readShort();
            for (int i = 0; i < cnt; i++) {
                // The code and name are trimmed of surrounding whitespace. The flow value is read
                // as a long, and the up-day count as a short at the end of each record.
                String code = in.readString().trim();
                String name = in.readString().trim();
                int decimalNum = in.readByte();
                int kind = in.readByte();
                long flowIn = in.readLong();
                int upRate = in.readInt();
                int upDays = in.readShort();

                Package5010 pack = new Package5010();
                pack.setCode(code);
                pack.setName(name);
                pack.setDecimalNum(decimalNum);
                pack.setKind(kind);
                pack.setFlowIn(flowIn);
                pack.setUpRate(upRate);
                pack.setUpDays(upDays);
                result.add(pack);

            }

        }
        return result;
    }

    /**
     * 获取量比委比异动个股信息
     *
     * @param resp
     * @return
     */
    public static List<Package5012> getPackage5012(CommonResponse resp) {
        // The result is null without a payload. Otherwise blocks are read until the stream is
        // empty, and each block starts with type byte, request-type byte, total short and count
        // short.
        List<Package5012> result = null;
        byte[] tmp = resp.getData(5012);
        String code;
        String name;
        if (tmp != null) {
            result = new ArrayList<Package5012>();
            StructResponse in = new StructResponse(tmp);
            while (in.getAvailable() > 0) {
                int type = in.readByte();
                int reqType = in.readByte();
                int totalCnt = in.readShort();
                int cnt = in.readShort();
                Logger.i("", "the type is==>>" + type + ",the total cnt==>>"
                        + totalCnt + ",the cnt is==>>" + cnt
                        + ",the reqType is==>>" + reqType);
                for (int i = 0; i < cnt; i++) {
                    Package5012 pack = new Package5012();
                    pack.setReqType(reqType);
                    // Each entry carries its block's request type and total count. Numeric values
                    // are stored as decimal strings through String.valueOf.
                    pack.setTotcalCnt(totalCnt);

                    // Request type 1 records are an 8-byte code, a name, a decimal byte, price,
                    // rate and three indicator ints. The code bytes are turned into a String with
                    // the platform charset and trimmed.
                    if (reqType == 1) {
                        byte[] codes = in.readByteArray(8);
                        Logger.v("SB123", "reqtype==1");
                        code = new String(codes).trim();
                        name = in.readString();
                        Logger.v(TAG, "name:[" + name + "]");
                        int acc = in.readByte();
                        int price = in.readInt();
                        int deltaRate = in.readInt();
                        int ddx = in.readInt();
                        int ddy = in.readInt();
                        int ddZ = in.readInt();
                        pack.setDdx(String.valueOf(ddx));
                        pack.setDdy(String.valueOf(ddy));
                        pack.setDdz(String.valueOf(ddZ));
                        pack.setPrice(String.valueOf(price));
                        pack.setCode(code);
                        pack.setName(name);
                        pack.setDeltaRate(String.valueOf(deltaRate));
                        pack.setDecimalNum(acc);
                        result.add(pack);
                    } else if (reqType == 5 || reqType == 10) {
                        byte[] codes = in.readByteArray(8);
                        Logger.v("SB123", "reqtype==1");
                        code = new String(codes).trim();
                        name = in.readString();
                        int acc = in.readByte();
                        int price = in.readInt();
                        int deltaRate = in.readInt();
                        int ddx = in.readInt();
                        int ddy = in.readInt();
                        pack.setDdx(String.valueOf(ddx));
                        pack.setDdy(String.valueOf(ddy));
                        pack.setPrice(String.valueOf(price));
                        pack.setCode(code);
                        pack.setName(name);
                        pack.setDeltaRate(String.valueOf(deltaRate));
                        pack.setDecimalNum(acc);
                        result.add(pack);
                    } else if (reqType > 10) {
                        byte[] codes = in.readByteArray(8);
                        Logger.v("SB123", "reqtype==1");
                        code = new String(codes).trim();
                        name = in.readString();
                        int acc = in.readByte();
                        int price = in.readInt();
                        int deltaRate = in.readInt();
                        int continueRedDay = in.readShort();
                        int fiveRedDay = in.readShort();
                        int tenRedDay = in.readShort();
                        pack.setPrice(String.valueOf(price));
                        pack.setCode(code);
                        pack.setName(name);
                        pack.setDeltaRate(String.valueOf(deltaRate));
                        pack.setContinueDaysRed(continueRedDay);
                        pack.setFiveDaysRed(fiveRedDay);
                        pack.setTenDaysRed(tenRedDay);
                        pack.setDecimalNum(acc);
                        result.add(pack);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取历史资金趋势表
     *
     * @param resp
     * @return
     */
    public static final Package6000 parsePackage6000(CommonResponse resp,
                                                     int[][] zjqsData, int size) {
        // The result is never null. When no payload exists the caller's array is passed through.
        // When the payload count is not positive, no data is set at all.
        Package6000 iPackage6000 = new Package6000();
        int index;
        byte[] iData = resp.getData(6000);
        if (iData != null) {
            short iRecordCount;
            StructResponse in = new StructResponse(iData);
            // Each new record is two ints. Column 0 is the key used to order and join rows, and
            // the rows are expected in ascending key order.
            iRecordCount = (short) in.readShort();
            if (iRecordCount > 0) {
                int[][] iZJQSData = new int[iRecordCount][2];
                for (int i = 0; i < iRecordCount; i++) {
                    iZJQSData[i][0] = in.readInt();
                    iZJQSData[i][1] = in.readInt();
                }

                // The caller's array is the cache being extended. When it is null, the new rows
                // become the result unchanged.
                int[][] ReturnData = zjqsData;

                if (ReturnData == null) {
                    ReturnData = iZJQSData;
                } else if (iZJQSData[iRecordCount - 1][0] >= ReturnData[ReturnData.length - 1][0]) {
                    int DataLength = ReturnData.length;
                    // The scan finds the first new row whose key is not below the cache's last
                    // key, which is where the overlap ends.
                    for (index = 0; index < iRecordCount
                            && iZJQSData[index][0] < ReturnData[DataLength - 1][0]; index++)
                        ;
                    if (index < iRecordCount) {
                        // adderCount is the number of rows that extend the cache. A new row whose
                        // key equals the cache's last key does not count, because it replaces that
                        // row. Example: cache keys 1–5 and new keys 4–7 give index 1, equality
                        // true, and adderCount 2.
                        int adderCount = iRecordCount - index
                                - (iZJQSData[index][0] == ReturnData[DataLength - 1][0] ? 1
                                : 0);
                        // The merged length is capped at size. In the example, 5 + 2 = 7 exceeds
                        // size 6, so the new array holds 6 rows.
                        int[][] DataTmp = (DataLength + adderCount > size ? new int[size][]
                                : new int[DataLength + adderCount][]);
                        int sizeTemp = DataTmp.length;
                        // cntTemp is the number of old rows kept, taken from the cache's tail. In
                        // the example 6 - 2 = 4, so old keys 2 to 5 are copied to positions 0 to
                        // 3.
                        int cntTemp = sizeTemp - adderCount;
                        System.arraycopy(ReturnData, DataLength - cntTemp,
                                DataTmp, 0, cntTemp);
                        // New rows are copied from index onward. When the first of them repeats
                        // the cache's last key, writing starts one slot earlier and overwrites it.
                        // In the example, keys 5, 6 and 7 land in positions 3 to 5, giving keys 2,
                        // 3, 4, 5 (new), 6, 7.
                        System.arraycopy(iZJQSData, index, DataTmp, cntTemp
                                - (iZJQSData[index][0] == ReturnData[DataLength - 1][0] ? 1
                                : 0), adderCount
                                + (iZJQSData[index][0] == ReturnData[DataLength - 1][0] ? 1
                                : 0));
                        // Only row references are copied by System.arraycopy, so kept rows are the
                        // same int arrays as in the caller's cache.
                        ReturnData = DataTmp;
                    }
                }

                iPackage6000.setData(ReturnData);
            }
        } else {
            // Without a payload the caller's cache is returned unchanged, and it may be null.
            iPackage6000.setData(zjqsData);
        }
        return iPackage6000;
    }

    /**
     * 获取新的主力动向配股
     *
     * @param resp
     * @return
     */
    public static final Package6001 parsePackage5014(CommonResponse resp,
                                                     int[][] ddxData, int size) {
        // This is the same tail-merge as parsePackage6000, applied to the 5014 payload and
        // returned in a Package6001. The cached and new rows are two ints each, with column 0 as
        // the ordering key.
        Package6001 iPackage6001 = new Package6001();
        int index;
        byte[] iData = resp.getData(5014);
        if (iData != null) {
            short iRecordCount;
            StructResponse in = new StructResponse(iData);
            iRecordCount = (short) in.readShort();
            // The raw record count is logged before it is checked, including zero or negative
            // values.
            Logger.i(TAG, "iRecordCount:" + iRecordCount);
            if (iRecordCount > 0) {
                int[][] iDDXData = new int[iRecordCount][2];
                for (int i = 0; i < iRecordCount; i++) {
                    iDDXData[i][0] = in.readInt();
                    iDDXData[i][1] = in.readInt();
                }

                int[][] ReturnData = ddxData;

                if (ReturnData == null) {
                    ReturnData = iDDXData;
                } else if (iDDXData[iRecordCount - 1][0] >= ReturnData[ReturnData.length - 1][0]) {
                    int DataLength = ReturnData.length;
                    for (index = 0; index < iRecordCount
                            && iDDXData[index][0] < ReturnData[DataLength - 1][0]; index++)
                        ;
                    if (index < iRecordCount) {
                        int adderCount = iRecordCount - index
                                - (iDDXData[index][0] == ReturnData[DataLength - 1][0] ? 1
                                : 0);
                        // The merged array is capped at size rows, and the oldest cached rows are
                        // dropped first.
                        int[][] DataTmp = (DataLength + adderCount > size ? new int[size][]
                                : new int[DataLength + adderCount][]);
                        int sizeTemp = DataTmp.length;
                        int cntTemp = sizeTemp - adderCount;
                        System.arraycopy(ReturnData, DataLength - cntTemp,
                                DataTmp, 0, cntTemp);
                        System.arraycopy(iDDXData, index, DataTmp, cntTemp
                                - (iDDXData[index][0] == ReturnData[DataLength - 1][0] ? 1
                                : 0), adderCount
                                + (iDDXData[index][0] == ReturnData[DataLength - 1][0] ? 1
                                : 0));
                        ReturnData = DataTmp;
                    }
                }
                iPackage6001.setData(ReturnData);
            }
        } else {
            // Without a payload the caller's array is passed through unchanged.
            iPackage6001.setData(ddxData);
        }
        return iPackage6001;
    }

    /**
     * 获取综合资金动向
     *
     * @param resp
     * @return
     */
    public static final Package6002 parsePackage6002(CommonResponse resp,
                                                     int[][] ddyData, int size) {
        // This is the same two-int tail merge as parsePackage6000, for the 6002 payload.
        Package6002 iPackage6002 = new Package6002();
        int index;
        byte[] iData = resp.getData(6002);
        if (iData != null) {
            short iRecordCount;
            StructResponse in = new StructResponse(iData);
            iRecordCount = (short) in.readShort();
            if (iRecordCount > 0) {
                int[][] iDDXData = new int[iRecordCount][2];
                for (int i = 0; i < iRecordCount; i++) {
                    iDDXData[i][0] = in.readInt();
                    iDDXData[i][1] = in.readInt();
                }

                int[][] ReturnData = ddyData;

                if (ReturnData == null) {
                    ReturnData = iDDXData;
                } else if (iDDXData[iRecordCount - 1][0] >= ReturnData[ReturnData.length - 1][0]) {
                    int DataLength = ReturnData.length;
                    for (index = 0; index < iRecordCount
                            && iDDXData[index][0] < ReturnData[DataLength - 1][0]; index++)
                        ;
                    if (index < iRecordCount) {
                        int adderCount = iRecordCount - index
                                - (iDDXData[index][0] == ReturnData[DataLength - 1][0] ? 1
                                : 0);
                        // The result length is the smaller of size and the cache length plus the
                        // added rows.
                        int[][] DataTmp = (DataLength + adderCount > size ? new int[size][]
                                : new int[DataLength + adderCount][]);
                        int sizeTemp = DataTmp.length;
                        int cntTemp = sizeTemp - adderCount;
                        System.arraycopy(ReturnData, DataLength - cntTemp,
                                DataTmp, 0, cntTemp);
                        System.arraycopy(iDDXData, index, DataTmp, cntTemp
                                - (iDDXData[index][0] == ReturnData[DataLength - 1][0] ? 1
                                : 0), adderCount
                                + (iDDXData[index][0] == ReturnData[DataLength - 1][0] ? 1
                                : 0));
                        ReturnData = DataTmp;
                    }
                }
                iPackage6002.setData(ReturnData);
            }
        } else {
            // Without a payload the caller's array is passed through unchanged.
            iPackage6002.setData(ddyData);
        }
        return iPackage6002;
    }

    /**
     * 获取资金趋势时表
     *
     * @param resp
     * @return
     */
    public static final Package6003 parsePackage6003(CommonResponse resp,
                                                     int[][] ddzData, int size) {
        // This is the same tail merge for the 6003 payload, except that each row is three ints.
        // Column 0 is still the key used for ordering and overlap.
        Package6003 iPackage6003 = new Package6003();
        int index;
        byte[] iData = resp.getData(6003);
        if (iData != null) {
            short iRecordCount;
            StructResponse in = new StructResponse(iData);
            iRecordCount = (short) in.readShort();
            if (iRecordCount > 0) {
                int[][] iDDZData = new int[iRecordCount][3];
                for (int i = 0; i < iRecordCount; i++) {
                    iDDZData[i][0] = in.readInt();
                    iDDZData[i][1] = in.readInt();
                    iDDZData[i][2] = in.readInt();
                }

                int[][] ReturnData = ddzData;

                if (ReturnData == null) {
                    ReturnData = iDDZData;
                } else if (iDDZData[iRecordCount - 1][0] >= ReturnData[ReturnData.length - 1][0]) {
                    int DataLength = ReturnData.length;
                    for (index = 0; index < iRecordCount
                            && iDDZData[index][0] < ReturnData[DataLength - 1][0]; index++)
                        ;
                    if (index < iRecordCount) {
                        int adderCount = iRecordCount - index
                                - (iDDZData[index][0] == ReturnData[DataLength - 1][0] ? 1
                                : 0);
                        // The result is capped at size rows, and excess rows come off the old end.
                        int[][] DataTmp = (DataLength + adderCount > size ? new int[size][]
                                : new int[DataLength + adderCount][]);
                        int sizeTemp = DataTmp.length;
                        int cntTemp = sizeTemp - adderCount;
                        System.arraycopy(ReturnData, DataLength - cntTemp,
                                DataTmp, 0, cntTemp);
                        // When the first new row repeats the cached last key, it overwrites that
                        // row. Otherwise the new rows follow the kept cache rows directly.
                        System.arraycopy(iDDZData, index, DataTmp, cntTemp
                                - (iDDZData[index][0] == ReturnData[DataLength - 1][0] ? 1
                                : 0), adderCount
                                + (iDDZData[index][0] == ReturnData[DataLength - 1][0] ? 1
                                : 0));

                        ReturnData = DataTmp;
                    }
                }

                iPackage6003.setData(ReturnData);
            }
        } else {
            // Without a payload the caller's array is passed through unchanged.
            iPackage6003.setData(ddzData);
        }
        return iPackage6003;
    }

}

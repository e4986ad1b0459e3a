/*
 * Builds request packets for protocol 5028, a paged and sorted list query, by appending fields in
 * a fixed order to a new StructRequest and returning it without sending it. Every builder writes
 * the same header: a list type byte, a sort field short, a sort type byte, a start position short,
 * a request count short, then a width flag byte and a list of field IDs. The builders differ only
 * in which field IDs they pick and in what they append after them: a board type, a stock vector,
 * or a stock code with its kind. All builders except createReq5028 set server type 1 first. No
 * state is kept between calls.
 */
package com.cynono.android.network.req;

import com.elveza.android.network.http.StructRequest;

import java.util.Vector;

public class ReqPackage5028 {
    /**
     * In this general form the caller supplies both the field IDs and their width. reqIDKind 0
     * writes the count and each ID as one byte, and any other value writes them as shorts. The
     * stock vector always comes last. ids must be non-null because its length is read in both
     * branches.
     */
    public static StructRequest createReq5028(int kind, int sortField, int sortType, int startPosition, int reqCnt,
            int reqIDKind, int[] ids, Vector<String> selfStockVector) {
        final StructRequest output = new StructRequest(5028);
        output.writeByte(kind);
        output.writeShort(sortField);
        output.writeByte(sortType);
        output.writeShort(startPosition);
        output.writeShort(reqCnt);
        output.writeByte(reqIDKind);
        // For example, ids {1, 2} with reqIDKind 0 append three bytes: the count 2, then 1 and 2.
        // With reqIDKind 1 the count and both IDs are written as shorts, six bytes in all.
        if (reqIDKind == 0) {
            output.writeByte(ids.length);
            for (int i = 0; i < ids.length; i++) {
                output.writeByte(ids[i]);
            }
        } else {
            output.writeShort(ids.length);
            for (int i = 0; i < ids.length; i++) {
                output.writeShort(ids[i]);
            }
        }
        output.writeVector(selfStockVector);
        return output;
    }

    /**
     * 
     * @param iListType
     *            股票所属的列表（1,8自选股，2,6排行，9发现，7板块，0下钻）
     * @param iSortField
     *            字段排序
     * @param iSortType
     *            排序类型（0是降序，1是升序）
     * @param iStartPosition
     *            有效的列表位置
     * @param iReqCount
     *            请求数量
     */
    public static StructRequest createCommonListReq(int iListType, int iSortField, int iSortType, int iStartPosition,
            int iReqCount) {
        // 0: byte类型 1: short类型
        int iReqFiledIDArrType = 0;
        // 最新 涨跌，涨跌幅，现手，涨速，换手率，成交总额，流通市值，振幅，成交量，5日涨跌幅，60日涨跌幅，持仓占比（暂时用这12个字段，不封装了）
        int[] iReqFieldIDArr = new int[] { 1, 2, 3, 4, 5, 9, 18, 19, 14, 12, 23, 25 };
        // The count comes from the array, so adding or removing an ID keeps the count in step.
        // With the flag fixed at 0, the list is sent as a count byte of 12 followed by one byte
        // per ID.
        int iReqFieldIDArrLen = iReqFieldIDArr.length;

        final StructRequest CommonListReq = new StructRequest(5028);

        // The writes below follow the same order and widths as createReq5028: byte, short, byte,
        // short, short, then the width flag.
        CommonListReq.setServerType((byte) 1);// Web
        CommonListReq.writeByte(iListType);// 股票所属的列表
        CommonListReq.writeShort(iSortField);// 字段排序
        CommonListReq.writeByte(iSortType);// 排序类型
        CommonListReq.writeShort(iStartPosition);// 有效的列表位置
        CommonListReq.writeShort(iReqCount);// 请求数量
        CommonListReq.writeByte(iReqFiledIDArrType);// byte类型

        if (iReqFiledIDArrType == 0) {
            CommonListReq.writeByte(iReqFieldIDArrLen);// 字段ID列表
            for (int i = 0; i < iReqFieldIDArrLen; i++) {
                CommonListReq.writeByte(iReqFieldIDArr[i]);
            }
        } else {
            CommonListReq.writeShort(iReqFieldIDArrLen);
            for (int i = 0; i < iReqFieldIDArrLen; i++) {
                CommonListReq.writeShort(iReqFieldIDArr[i]);
            }
        }

        return CommonListReq;

    }

    /**
     * 
     * 版块列表
     * 
     * @param iListType
     *            :0 下钻
     * @param iListExtraType
     *            : 版块扩展类型
     * @param iSortField
     *            排序字段 （默认涨跌幅）
     * @param iSortType
     *            排序类型（升降序，PHP默认降序 0是降序）
     * @param iStartPosition
     *            开始位置
     * @param iReqCount
     *            请求个数
     * @param iBKListType
     *            股票板块指数列表的type值。0:概念，1:行业
     */
    public static StructRequest createBKListReq(int iListType, int iListExtraType, int iSortField, int iSortType,
            int iStartPosition, int iReqCount, byte iBKListType) {
        // This ID set differs from the stock-list builders. It asks for 28, 92, 11 and 30 in place
        // of 5, 18, 19 and 12, and its largest ID, 92, still fits the byte width.
        int iReqFiledIDArrType = 0;
        // 1 涨跌
        // 2 涨跌幅
        // 4 涨速
        // 28 5日涨跌幅
        // 92 60日涨跌幅
        // 11 换手率
        // 9 成交额
        // 3 现手
        // 14 总手（掘金之星）
        // 30 买入量（掘金之星）
        // 23 掘金点
        // 25 掘金之星
        int[] iReqFieldIDArr = new int[] { 1, 2, 4, 28, 92, 11, 9, 3, 14, 30, 23, 25 };
        int iReqFieldIDArrLen = iReqFieldIDArr.length;

        final StructRequest CommonListReq = new StructRequest(5028);

        CommonListReq.setServerType((byte) 1);// Web
        CommonListReq.writeByte(iListType);// 股票所属的列表
        CommonListReq.writeShort(iSortField);// 字段排序
        CommonListReq.writeByte(iSortType);// 排序类型
        CommonListReq.writeShort(iStartPosition);// 有效的列表位置
        CommonListReq.writeShort(iReqCount);// 请求数量
        CommonListReq.writeByte(iReqFiledIDArrType);// byte类型

        if (iReqFiledIDArrType == 0) {
            CommonListReq.writeByte(iReqFieldIDArrLen);// 字段ID列表
            for (int i = 0; i < iReqFieldIDArrLen; i++) {
                CommonListReq.writeByte(iReqFieldIDArr[i]);
            }
        } else {
            CommonListReq.writeShort(iReqFieldIDArrLen);
            for (int i = 0; i < iReqFieldIDArrLen; i++) {
                CommonListReq.writeShort(iReqFieldIDArr[i]);
            }
        }

        // 版块扩展字段，如果值是-1，则使用byte，否则使用short（2字节就能满足需求）
        // 值为：0：概念、1：行业聚合查询版块列表、2：行业二级版块列表、3：地域、...
        if (iListExtraType == -1) {
            CommonListReq.writeByte(iBKListType);
        } else {
            CommonListReq.writeShort(iListExtraType);
        }

        return CommonListReq;

    }

    /**
     * 
     * 版块列表下的个股列表
     * 
     * @param iListType
     *            0 : 下钻用，表示指数列表下的个股
     * @param iSortField
     *            排序字段 （默认涨跌幅）
     * @param iSortType
     *            排序类型（升降序，PHP默认降序 0是降序）
     * @param iStartPosition
     *            开始位置
     * @param iReqCount
     *            请求个数
     * @param iBKExtraType
     *            版块扩展类型 ：-1表示板块不区分大类
     *            值为：0：概念、1：行业聚合查询版块列表、2：行业二级版块列表、3：地域、...
     */
    public static StructRequest createBKDetailStockListReq(int iListType, int iSortField, int iSortType,
            int iStartPosition, int iReqCount, int iBKExtraType) {
        // The header and field IDs are the same as in createCommonListReq; only the board-type
        // short at the end is added.
        int iReqFiledIDArrType = 0;
        // 最新 涨跌，涨跌幅，现手，涨速，换手率，成交总额，流通市值，振幅，成交量，5日涨跌幅，60日涨跌幅，持仓占比（暂时用这12个字段，不封装了）
        int[] iReqFieldIDArr = new int[] { 1, 2, 3, 4, 5, 9, 18, 19, 14, 12, 23, 25 };
        int iReqFieldIDArrLen = iReqFieldIDArr.length;

        final StructRequest CommonListReq = new StructRequest(5028);

        CommonListReq.setServerType((byte) 1);// Web
        CommonListReq.writeByte(iListType);// 股票所属的列表
        CommonListReq.writeShort(iSortField);// 字段排序
        CommonListReq.writeByte(iSortType);// 排序类型
        CommonListReq.writeShort(iStartPosition);// 有效的列表位置
        CommonListReq.writeShort(iReqCount);// 请求数量
        CommonListReq.writeByte(iReqFiledIDArrType);// byte类型

        if (iReqFiledIDArrType == 0) {
            CommonListReq.writeByte(iReqFieldIDArrLen);// 字段ID列表
            for (int i = 0; i < iReqFieldIDArrLen; i++) {
                CommonListReq.writeByte(iReqFieldIDArr[i]);
            }
        } else {
            CommonListReq.writeShort(iReqFieldIDArrLen);
            for (int i = 0; i < iReqFieldIDArrLen; i++) {
                CommonListReq.writeShort(iReqFieldIDArr[i]);
            }
        }

        // 版块扩展字段，使用short
        // 值为：0：概念、1：行业聚合查询版块列表、2：行业二级版块列表、3：地域、...
        CommonListReq.writeShort(iBKExtraType);

        return CommonListReq;

    }

    /**
     * 
     * 版块列表
     * 
     * @param iListType
     *            :0 下钻
     * @param iSortField
     *            排序字段 （默认涨跌幅）
     * @param iSortType
     *            排序类型（升降序，PHP默认降序 0是降序）
     * @param iStartPosition
     *            开始位置
     * @param iReqCount
     *            请求个数
     * @param selfStockVector
     *            添加个股列表
     */
    public static StructRequest createBKFreeStockListReq(int iListType, int iSortField, int iSortType,
            int iStartPosition, int iReqCount, Vector<String> selfStockVector) {
        // The header and field IDs match createCommonListReq with list type 0, and the caller's
        // stock vector follows them.
        int iReqFiledIDArrType = 0;
        int[] iReqFieldIDArr = new int[] { 1, 2, 3, 4, 5, 9, 18, 19, 14, 12, 23, 25 };
        int iReqFieldIDArrLen = iReqFieldIDArr.length;

        final StructRequest CommonListReq = new StructRequest(5028);

        CommonListReq.setServerType((byte) 1);// Web
        CommonListReq.writeByte(0);// 股票所属的列表
        CommonListReq.writeShort(iSortField);// 字段排序
        CommonListReq.writeByte(iSortType);// 排序类型
        CommonListReq.writeShort(iStartPosition);// 有效的列表位置
        CommonListReq.writeShort(iReqCount);// 请求数量
        CommonListReq.writeByte(iReqFiledIDArrType);// byte类型

        if (iReqFiledIDArrType == 0) {
            CommonListReq.writeByte(iReqFieldIDArrLen);// 字段ID列表
            for (int i = 0; i < iReqFieldIDArrLen; i++) {
                CommonListReq.writeByte(iReqFieldIDArr[i]);
            }
        } else {
            CommonListReq.writeShort(iReqFieldIDArrLen);
            for (int i = 0; i < iReqFieldIDArrLen; i++) {
                CommonListReq.writeShort(iReqFieldIDArr[i]);
            }
        }

        // 需要添加特定的stock
        CommonListReq.writeVector(selfStockVector);

        return CommonListReq;

    }

    /**
     * 
     * 版块列表
     * 
     * @param iListType
     *            :0 下钻
     * @param iSortField
     *            排序字段 （默认涨跌幅）
     * @param iSortType
     *            排序类型（升降序，PHP默认降序 0是降序）
     * @param iStartPosition
     *            开始位置
     * @param iReqCount
     *            请求个数
     * @param selfStockVector
     *            添加个股列表
     */
    public static StructRequest createFreeStockListReq(int iListType, int iSortField, int iSortType,
            int iStartPosition, int iReqCount, Vector<String> selfStockVector) {
        // For the same arguments this writes exactly the same bytes as createBKFreeStockListReq:
        // list type 0, the 12 stock field IDs, then the stock vector.
        int iReqFiledIDArrType = 0;
        // 最新 涨跌，涨跌幅，现手，涨速，换手率，成交总额，流通市值，振幅，成交量，5日涨跌幅，60日涨跌幅，持仓占比（暂时用这12个字段，不封装了）
        int[] iReqFieldIDArr = new int[] { 1, 2, 3, 4, 5, 9, 18, 19, 14, 12, 23, 25 };
        int iReqFieldIDArrLen = iReqFieldIDArr.length;

        final StructRequest CommonListReq = new StructRequest(5028);

        CommonListReq.setServerType((byte) 1);// Web
        CommonListReq.writeByte(0);// 股票所属的列表；自由股票用0
        CommonListReq.writeShort(iSortField);// 字段排序
        CommonListReq.writeByte(iSortType);// 排序类型
        CommonListReq.writeShort(iStartPosition);// 有效的列表位置
        CommonListReq.writeShort(iReqCount);// 请求数量
        CommonListReq.writeByte(iReqFiledIDArrType);// byte类型

        if (iReqFiledIDArrType == 0) {
            CommonListReq.writeByte(iReqFieldIDArrLen);// 字段ID列表
            for (int i = 0; i < iReqFieldIDArrLen; i++) {
                CommonListReq.writeByte(iReqFieldIDArr[i]);
            }
        } else {
            CommonListReq.writeShort(iReqFieldIDArrLen);
            for (int i = 0; i < iReqFieldIDArrLen; i++) {
                CommonListReq.writeShort(iReqFieldIDArr[i]);
            }
        }

        // 需要添加特定的stock
        CommonListReq.writeVector(selfStockVector);

        return CommonListReq;

    }

    /**
     * 
     * 列表请求
     * 
     * @param kind 依次是001、003、004、005
     * @param sortField 字段排序
     * @param sortType
     *            排序类型（0为降序）
     * @param start
     *            有效的列表位置（列表起始位置）
     * @param count
     *            请求数量
     * @param fields
     *            字段ID列表
     * @param stockCode
     *            当前股票代码
     * @param codeKind
     *            股票类型
     */
    public static StructRequest createGGQQDetailRequestByCodeAndType(
            int kind, int sortField, int sortType, int start, int count, int[] fields, String stockCode, byte codeKind) {

        // Here the field IDs come from the caller and are sent two bytes each, followed by the
        // stock code string and its kind byte. fields must be non-null because its length is read
        // up front.
        StructRequest _request = new StructRequest(5028);
        
        // 字段ID类型（0为byte类型，1为short类型）
        int tTypeID = 1;
        int tLength = fields.length;

        _request.setServerType((byte) 1);// Web
        _request.writeByte(kind);// 001,003,004,005
        _request.writeShort(sortField);// 字段排序
        _request.writeByte(sortType);// 排序类型
        _request.writeShort(start);// 有效的列表位置
        _request.writeShort(count);// 请求数量
        // With flag 1 the IDs below are written as shorts, while the count on the next line stays
        // one byte. For fields {1, 2} the packet holds the flag 1, the count byte 2, then the
        // shorts 1 and 2.
        _request.writeByte(tTypeID);
        _request.writeByte(tLength);

        if (tTypeID == 0) {
            for (int i = 0; i < tLength; i++) {
                _request.writeByte(fields[i]);
            }
        } else {
            for (int i = 0; i < tLength; i++) {
                _request.writeShort(fields[i]);
            }
        }

        _request.writeString(stockCode);
        _request.writeByte(codeKind);
        return _request;

    }
}

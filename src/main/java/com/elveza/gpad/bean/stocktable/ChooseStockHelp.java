/*
 * Turns server responses into lists of ChooseStock or PadStockInfo objects, either from a JSON
 * array in a SpecialResponse or from binary blocks that CommonResponse returns for the keys 5044,
 * 5002 and 5028. The binary parsers wrap the block in a StructResponse and read fields strictly in
 * stream order, so each read must match the sent layout; dropping or reordering one read shifts
 * every later value. The binary parsers return null when the block is absent. The JSON parser
 * returns whatever it built before an error.
 */
package com.elveza.gpad.bean.stocktable;

import com.elveza.android.beanPad.stock.CommonStock;
import com.elveza.android.beanPad.stock.PadStockInfo;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.http.StructResponse;
import com.elveza.android.util.log.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseStockHelp {
    private static final String TAG = "ChooseStockHelp";

    /**
     * For stockType 6 the array is cut to its first 500 elements, so 730 received gives 500
     * parsed; other types parse every element. Any exception, including an element that is not a
     * JSON object, ends parsing, and the list built so far is returned.
     */
    public static List<ChooseStock> parseChooseStock(SpecialResponse resp, int stockType) {

        List<ChooseStock> list = new ArrayList<ChooseStock>();

        try {
            JSONArray array = new JSONArray(resp.content);
            int len = array.length();
            if (stockType == 6) {
                if (len >= 500) {
                    len = 500;
                }
                Logger.e(TAG, "recv len:" + len);
            }
            for (int i = 0; i < len; i++) {
                JSONObject obj = (JSONObject) array.opt(i);
                ChooseStock info = new ChooseStock();
                info.setCode(obj.optString("code"));
                info.setName(obj.optString("name"));
                // This key is read as capitalized "Date", unlike the other lowercase keys;
                // optString yields an empty string for any missing key.
                info.setDate(obj.optString("Date"));
                info.setDtime(obj.optString("dtime"));
                info.setCount(obj.optString("count"));
                info.setReportDate(obj.optString("reportDate"));
                list.add(info);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Parse Error:" + e.getMessage());
        }
        return list;
    }

    public static PackageChooseStock parseChooseStock5044(CommonResponse response) {
        PackageChooseStock pack = new PackageChooseStock();
        List<ChooseStock> list = new ArrayList<ChooseStock>();
        byte[] data = response.getData(5044);
        if (data != null) {
            StructResponse in = new StructResponse(data);

            // The header is a short total count followed by a short record count. The total is
            // stored as sent, and only the record count drives the loop, so a zero or negative
            // count yields an empty list.
            pack.setTotalCount(in.readShort());

            int count = in.readShort();

            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    ChooseStock info = new ChooseStock();
                    // Each record is read in a fixed order: a market byte that is discarded, a
                    // code string with its first two characters dropped, the name, three ints that
                    // are skipped, and an int timestamp stored as decimal text in the date field.
                    byte marketType = (byte) in.readByte();
                    String code = in.readString().substring(2);
                    String name = in.readString();
                    in.readInt();
                    in.readInt();
                    in.readInt();
                    int timeStamp = in.readInt();


                    info.setCode(code);
                    info.setName(name);
                    info.setDate(timeStamp + "");

                    list.add(info);
                }
            }

            in.cloese();

            Logger.d(TAG, "list=" + list);

            pack.setList(list);
        } else {
            pack = null;
        }
        return pack;
    }

    /**
     *
     * 解析精选股票列表
     */
    public static PackageChooseStock parseChooseStock5002(CommonResponse response) {
        // Unlike the 5044 layout, records here give code and name before the market byte and carry
        // no timestamp. The total count follows the records instead of leading them.
        PackageChooseStock pack = new PackageChooseStock();
        List<ChooseStock> result = new ArrayList<ChooseStock>();
        byte[] data = response.getData(5002);
        if (data != null) {
            StructResponse inStruct = new StructResponse(data);

            int iReturnRecordNum = inStruct.readShort(); // 返回股票条目数

            if (iReturnRecordNum > 0) {

                for (int i = 0; i < iReturnRecordNum; i++) {
                    ChooseStock info = new ChooseStock();
                    String cCode = inStruct.readString().substring(2); // 股票代码
                    String cSName = inStruct.readString(); // 股票名称

                    byte iMarketType = (byte) inStruct.readByte();// 市场类型
                    inStruct.readInt();
                    inStruct.readInt();
                    inStruct.readInt();
                    info.setCode(cCode);
                    info.setName(cSName);
                    result.add(info);
                }

            }

            pack.setList(result);

            // This read must come after the loop because the total sits after the last record in
            // the stream.
            pack.setTotalCount(inStruct.readShort());

            inStruct.cloese();
        } else {
            pack = null;
        }
        return pack;
    }

    /**
     * 获取网络自选股
     *
     */
    public static PackagePadStockInfo getPackageFreeStockList(CommonResponse response) {
        PackagePadStockInfo pack = null;
        byte[] data = response.getData(5028);
        if (data != null) {
            List<PadStockInfo> list = new ArrayList<PadStockInfo>();
            StructResponse in = new StructResponse(data);
            in.readByte(); // 市场类型
            // A type byte of 0 means field ids are sent as bytes; any other value means shorts.
            int iReqFiledIDArrType = in.readByte(); // 服务端请求字段的压缩方式
            int iReqFiledIDArrLen = in.readByte(); // 请求字段的数量
            int[] iReqFiledIDArr = new int[iReqFiledIDArrLen];
            int i, j;
            for (i = 0; i < iReqFiledIDArrLen; i++) {

                iReqFiledIDArr[i] = (iReqFiledIDArrType == 0) ? (in.readByte())
                        : (in.readShort());
                // Keeping only the low eight bits turns a sign-extended byte such as -56 into id
                // 200.
                iReqFiledIDArr[i] = iReqFiledIDArr[i] & 0xff;// 字段id按无符号处理
            }

            // 满足条件的股票数量
            int totalCount = in.readShort();

            // 有效的数据条目数
            int iReturnCount = in.readShort();

            for (i = 0; i < iReturnCount; i++) {
                PadStockInfo mPadStockInfo = new PadStockInfo();
                // Each record begins with a decimal-places byte, cast to byte so it keeps its
                // sign, then one value per requested field id in header order.
                int decimalNum = (byte) in.readByte();

                mPadStockInfo.setDecimalNum(decimalNum);
                for (j = 0; j < iReqFiledIDArr.length; j++) {
                    int id = iReqFiledIDArr[j];
                    int dataType = CommonStock.getType(id).dataType;
                    String readType = CommonStock.getType(id).readType;
                    String readModeName = "";
                    // 按字段的数据类型选择StructResponse的读取方法
                    switch (dataType) {
                        case 1:
                            readModeName = "readString";
                            break;
                        case 2:
                            readModeName = "readShort";
                            break;
                        case 32:
                            if (readType.equals("AssignToInt"))
                                readModeName = "readLargeInt";
                            else if (readType.equals("null")) {
                                readModeName = "readInt";
                            } else if (readType.equals("getUnsignedInt")) {
                                readModeName = "readIntSigned";
                            } else {
                                readModeName = "readInt";
                            }
                            break;
                        case 64:
                            readModeName = "readLong";
                            break;
                        default:
                            break;
                    }

                    // The reader is called by reflection from its name. The boxed result becomes
                    // text as a Long for readLong and readLargeInt, as an Integer for readShort
                    // and readInt, and by a String cast otherwise. Exceptions are caught per
                    // field, so later fields are still attempted.
                    Class cls = in.getClass();
                    Method m = null;
                    try {
                        m = cls.getMethod(readModeName);
                        Object buff = m.invoke(in);
                        String currentData = "";
                        if (readModeName.equals("readLong")) {
                            currentData = Long.toString(((Long) buff).longValue());
                        } else if (readModeName.equals("readShort")) {
                            currentData = Integer.toString(((Integer) buff).intValue());
                        } else if (readModeName.equals("readLargeInt")) {
                            currentData = Long.toString(((Long) buff).longValue());
                        } else if (readModeName.equals("readInt")) {
                            currentData = Integer.toString(((Integer) buff).intValue());
                        } else {
                            currentData = (String) buff;
                        }

                        mPadStockInfo.set(id, currentData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                list.add(mPadStockInfo);
            }
            // The package is built only after every record is read; for a missing block pack stays
            // null and only a log line is written.
            pack = new PackagePadStockInfo();
            pack.setTotalCount(totalCount);
            pack.setList(list);
        } else {
            Logger.v("RespPackage5028", "data is null !!!!!!!!!!!!!!!");
        }

        return pack;
    }

}

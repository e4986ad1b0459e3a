/*
 * Builds variants of request 5501. Each one starts with the instrument code, then a mode byte,
 * then a list of one-byte field ids prefixed by its count. The minute and K-line variants add an
 * int and a second count-prefixed id list, and they set server type 2. getUSABaojiaDataPAD and
 * createBaojiaDataRequest stop after the first list and set no server type.
 */
package com.elveza.android.network.req.outer;

import android.util.Log;

import com.elveza.android.network.http.StructRequest;

public class ReqPackage5501 {

    /**
     * Default minute field list. The ForFive variant below differs only by a leading id 1.
     */
    public static StructRequest getMinuteOuterRequest(String stockNum , int start){
        return getMinuteOuterRequest(stockNum,start,new int[]{
                8, 9, 10, 11, 12, 35, 36, 27, 28, 29, 30, 10, 11,
                16, 13, 14, 44, 45, 39, 41, 43
        });
    }

    public static StructRequest getMinuteOuterRequestForFive(String stockNum , int start){
        return getMinuteOuterRequest(stockNum,start,new int[]{
                1, 8, 9, 10, 11, 12, 35, 36, 27, 28, 29, 30, 10, 11,
                16, 13, 14, 44, 45, 39, 41, 43
        });
    }

    /**
     * Body layout: code, mode 1, the length of ids1, the ids1 bytes, start as an int, then the
     * count and ids of the fixed list {1,5,7,6,11}. For example, the 21-entry default list is sent
     * as count byte 21 followed by 21 id bytes.
     */
    public static StructRequest getMinuteOuterRequest(String stockNum, int start, int[] ids1){
        StructRequest request1 = new StructRequest(5501);
        request1.writeString(stockNum);

        request1.writeByte(1);

        request1.writeByte(ids1.length);
        for (int i=0;i<ids1.length;i++)
            request1.writeByte(ids1[i]);
        request1.writeInt(start);

        Log.i("", "5501 start date is==>>>" + start);

        int[] ids2 = { 1, 5, 7, 6, 11 };
        request1.writeByte(ids2.length);

        for(int i=0; i<ids2.length; i++)
        {
            request1.writeByte(ids2[i]);
        }
        request1.setServerType((byte) 2);

        return request1;

    }

    public static StructRequest getKlineRequest(String stockNum, int type) {
        StructRequest request = new StructRequest(5501);
        request.writeString(stockNum);

        int[] ids = { 1, 9, 10, 11, 12, 13, 14, 35, 36, 8, 33, 34, 44, 45, 39, 41, 43 };

        // Types 1 to 6 map to mode bytes 2 to 7 (type + 1). Any other type, such as 0 or 9, sends
        // mode 0.
        switch (type) {
            case 1:
                request.writeByte(2);
                break;
            case 2:
                request.writeByte(3);
                break;
            case 3:
                request.writeByte(4);
                break;
            case 4:
                request.writeByte(5);
                break;
            case 5:
                request.writeByte(6);
                break;
            case 6:
                request.writeByte(7);
                break;
            default:
                request.writeByte(0);
        }
        request.writeByte(ids.length);
        for (int i = 0; i < ids.length; i++)
            request.writeByte(ids[i]);
        // Only a mapped type adds a zero int and the second id list {1,2,3,4,5,7,8}. With mode 0
        // the body ends after the field list.
        if (type <= 6 && type >= 1) {
            request.writeInt(0);
            int[] ids1 = { 1, 2, 3, 4, 5, 7, 8 };
            request.writeByte(ids1.length);
            for (int i = 0; i < ids1.length; i++) {
                request.writeByte(ids1[i]);
            }

        }

        request.setServerType((byte) 2);

        return request;
    }


    public static StructRequest getUSABaojiaDataPAD(String stockNum) {
        StructRequest request1 = new StructRequest(5501);
        request1.writeString(stockNum);
        request1.writeByte(0);

        int[] ids2 = { 20, 8, 9, 10, 11, 13, 14, 16, 27, 28, 29, 30, 35, 36,
                46, 39, 38, 40, 42, 44, 43, 45 };
        request1.writeByte(ids2.length);

        for (int element : ids2) {
            request1.writeByte(element);
        }


        return request1;
    }


    /**
     * Same shape as the method above, mode 0 and no trailing int or second list, but the caller
     * chooses the field ids.
     */
    public static StructRequest createBaojiaDataRequest(String id, byte[] fieldIds) {
        StructRequest request = new StructRequest(5501);
        request.writeString(id);
        request.writeByte(0);
        request.writeByte(fieldIds.length);
        for (int i = 0; i < fieldIds.length; i++) {
            request.writeByte(fieldIds[i]);
        }
        return request;
    }


}

/*
 * Both overloads write the same 5502 body for server type 2. The body holds a leading byte,
 * sortById as a short, a sortTypeInt byte, the index and count as shorts, a count-prefixed byte
 * list of column ids, a statistics flag byte and a trailing string array. The first overload fixes
 * the leading byte at 0 and the second takes it as reqType, so calling the second with reqType 0
 * gives the same bytes as the first.
 */
package com.elveza.android.network.req.outer;

import com.elveza.android.network.http.StructRequest;

public class ReqPackage5502
{
    public static StructRequest getCommonPackage5502( int sortById,    int sortTypeInt,
                                                      int indexInt,    int numInt,       int[] columnIds,
                                                      int isNeedStatisticsInt,
                                                      String[]marketNameString_instIDString)
    {
        StructRequest queryRequest = new StructRequest (5502);
        queryRequest.writeByte(0);
        queryRequest.writeShort(sortById);
        queryRequest.writeByte (sortTypeInt);
        queryRequest.writeShort(indexInt);
        queryRequest.writeShort(numInt);

        // columnIds must be non-null. For example, {1,2,3} is sent as count 3 followed by the
        // bytes 1, 2 and 3.
        queryRequest.writeByte (columnIds.length);
        for (int i = 0; i < columnIds.length; i++)
        {
            queryRequest.writeByte(columnIds[i]);
        }

        queryRequest.writeByte (isNeedStatisticsInt);

        // The layout of the string array comes from StructRequest.writeStrings.
        queryRequest.writeStrings(marketNameString_instIDString);

        queryRequest.setServerType((byte) 2);
        return queryRequest;
    }

    public static StructRequest getCommonPackage5502( int reqType,
                                                      int sortByIDInt, int sortTypeInt,
                                                      int indexInt,    int numInt,       int[] columnIds,
                                                      int isNeedStatisticsInt,
                                                      String[]marketNameString_instIDString)
    {
        StructRequest queryRequest = new StructRequest (5502);

        queryRequest.writeByte(reqType);

        queryRequest.writeShort(sortByIDInt);
        queryRequest.writeByte (sortTypeInt);
        queryRequest.writeShort(indexInt);
        queryRequest.writeShort(numInt);

        queryRequest.writeByte (columnIds.length);
        for (int i = 0; i < columnIds.length; i++)
        {
            queryRequest.writeByte(columnIds[i]);
        }

        queryRequest.writeByte (isNeedStatisticsInt);

        queryRequest.writeStrings(marketNameString_instIDString);

        queryRequest.setServerType((byte) 2);
        return queryRequest;
    }
}

/*
 * Builds request 5503 for one code with server type 2. The body holds the ints -1 and 0, a short
 * count that defaults to 9, then the fixed field ids {2,4,3,7} preceded by their count.
 */
package com.elveza.android.network.req.outer;

import com.elveza.android.network.http.StructRequest;

public class ReqPackage5503
{
	public static StructRequest getMinuteOuterRequest(String stockNum){
		return getMinuteOuterRequest(stockNum,9);
	}

	public static StructRequest getMinuteOuterRequest(String stockNum, int cnt){
		StructRequest request1 = new StructRequest(5503);

        request1.writeString(stockNum);
        request1.writeInt(-1);
        request1.writeInt(0);
        request1.writeShort(cnt);
        int[] ids1 = { 2, 4, 3, 7 };
        request1.writeByte(ids1.length);
        for (int i=0;i<ids1.length;i++){
            request1.writeByte(ids1[i]);
        }
        request1.setServerType((byte) 2);
        return request1;
	}
}

package com.elveza.android.network.req;

import com.elveza.android.network.http.StructRequest;

public class ReqPackage6017 {
	
	private static final byte REQ_MIN_HIS_DAYS = 4;
	
	public static StructRequest createReqPackage6017(String mCode, int mMarket){
		// Id 6018 is ReqConst.OUTER_HISTORY_MINUTE; fields go in its layout (ReqPackage6018): a
		// market byte, the code, an int of 0, then the number of days as a byte.
		StructRequest mRequest6017 = new StructRequest(6018);
		mRequest6017.setServerType((byte) 3);
		mRequest6017.writeByte(mMarket);
		mRequest6017.writeString(mCode);
		mRequest6017.writeInt(0);
		mRequest6017.writeByte(REQ_MIN_HIS_DAYS);

		mRequest6017.setServerType((byte) 3);
		return mRequest6017;	
	}

}

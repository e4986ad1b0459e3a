/*
 * Parses block 5033 into a Package5033 that holds a close price and a count-prefixed table of
 * five-int rows. Both methods read the same layout; they differ only in whether the second header
 * int is kept and passed on as start.
 */
package com.elveza.android.network.resp;

import com.elveza.android.network.bean.Package5033;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.StructResponse;

public class RespPackage5033 {

	public static Package5033 getPackage5033(CommonResponse resp) {
		Package5033 mPackage5033 = new Package5033();
		byte[] tmp = resp.getData(5033);
		if (tmp != null) {
			StructResponse in = new StructResponse(tmp);
			int iClosePrice = in.readInt(); // 收盘价
			// This int is read only to move past it; the pad variant keeps it as start.
			in.readInt();

			int count = in.readShort();
			// A count of zero or less leaves the package with no data set.
			if (count > 0) {
				int[][] data = new int[count][5];
				for (int i = 0; i < count; i++) {
					data[i][0] = in.readInt();
					data[i][1] = in.readInt();

					// The helper reads the flag and the count from the stream between the second
					// and third ints, so it must be called at exactly this point. array[0] goes to
					// column 2 and array[1] to column 4.
					int[] array = RespPackage4118.getBuySellFlagAndCnt(in);
					data[i][2] = array[0];
					data[i][3] = in.readInt();
					data[i][4] = array[1];
				}
				mPackage5033.setData(data, iClosePrice);
			}
		}
		return mPackage5033;
	}

	public static Package5033 getPackage50334Pad(CommonResponse resp) {
		Package5033 mPackage5033 = new Package5033();
		byte[] tmp = resp.getData(5033);
		if (tmp != null) {
			StructResponse in = new StructResponse(tmp);
			int iClosePrice = in.readInt(); // 收盘价
			int start = in.readInt();

			int count = in.readShort();
			if (count > 0) {
				int[][] data = new int[count][5];
				for (int i = 0; i < count; i++) {
					data[i][0] = in.readInt();
					data[i][1] = in.readInt();

					int[] array = RespPackage4118.getBuySellFlagAndCnt(in);
					data[i][2] = array[0];
					data[i][3] = in.readInt();
					data[i][4] = array[1];
				}
				mPackage5033.setData(data, iClosePrice,start);
			}
		}
		return mPackage5033;
	}


}

/*
 * Reads block 5017 as a leading string and a day count, then for each day a date and a run of
 * five-int rows. Each day's loop replaces data, so the result holds only the last day's rows, or
 * null when the block is absent or hisDays is not positive.
 */
package com.elveza.android.network.resp;

import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.StructResponse;

public class RespPackage6017 {

	public static int[][] getPackage6015(CommonResponse resp) {
		int[][] data = null;
		byte[] iData = resp.getData(5017);
		if (iData != null) {
			StructResponse in = new StructResponse(iData);
			in.readString(); // mark
			short hisDays = (short) in.readShort();
			for (int i = 0; i < hisDays; i++) {
				in.readInt(); // yyyyMMdd
				short minCount = (short) in.readShort();
				data = new int[minCount][5];
				for (int j = 0; j < minCount; j++) {
					for (int k = 0; k < 5; k++) {
						data[j][k] = in.readInt();
					}
				}
			}
		}
		return data;
	}
}

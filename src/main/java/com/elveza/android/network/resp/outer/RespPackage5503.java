/*
 * Decodes the 5503 block of a response into a Package5503 that holds per-minute deal rows and a
 * colour table with the same shape. getCommonPackage reads fields strictly in wire order, so every
 * read advances the cursor, even one whose value is thrown away. It returns null when the response
 * has no 5503 data.
 */
package com.elveza.android.network.resp.outer;

import com.elveza.android.network.bean.Package5503;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.StructResponse;
import com.elveza.android.util.Formattion;
import com.elveza.android.util.log.LoggerFile;

/**
 *功能：获取分钟成交分析数据
 */
public class RespPackage5503 {

	private static LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j("RespPackage5503");

	public final static Package5503 getCommonPackage(CommonResponse inResp) {
		Package5503 result;
		byte[] pkgBuf = inResp.getData(5503);
		if (pkgBuf != null) {
			result = new Package5503();
			StructResponse in = new StructResponse(pkgBuf);
			// The previous close is the reference price used to colour each row; the next unsigned
			// int and byte are read only to skip past them.
			int mPrvClose = (int) in.readUnsignedInt();
			in.readUnsignedInt();
			in.readByte();
			int count2 = in.readByte();
			log4j.info("count2==>>"+count2);
			// count2 bytes are read and only logged, so that the row count after them is read from
			// the right offset.
			for (int i = 0; i < count2; i++) {
				int byte2 = in.readByte();
				log4j.info("byte2==>>"+byte2);
			}
			int cnt = in.readShort();
			int[][] data = new int[cnt][5];
			int[][] mMinuteDealDataColor = new int[cnt][5];
			log4j.info("cnt==>>"+cnt);
			for (int i = 0; i < cnt; i++) {
				int time = (int) in.readUnsignedInt();
				int amount = (int) in.readSignedLargeInt();
				int price = (int) in.readUnsignedInt();
				int b2 = in.readByte();

				// Each row holds time, price, amount, flag and 0 in that order, which differs from
				// the wire order (amount comes before price).
				data[i][0] = time;
				data[i][1] = price;
				data[i][2] = amount;
				data[i][3] = b2;
				data[i][4] = 0;
				mMinuteDealDataColor[i][0] = 0xFFFFFFFF;
				mMinuteDealDataColor[i][1] = 0xFFFFFFFF;
				mMinuteDealDataColor[i][2] = 0xFFFFFFFF;
				// Column 1 is coloured by comparing the price with the previous close. Column 2 is
				// coloured by the flag: 1 and 2 get fixed colours and any other value gets the
				// default. Column 3 stays 0.
				if (price != mPrvClose)
					mMinuteDealDataColor[i][1] = Formattion.FormatColor(
							data[i][1], mPrvClose);
				if (data[i][3] == 1) {
					mMinuteDealDataColor[i][2] = 0xFFFF0000;
				} else if (data[i][3] == 2) {
					mMinuteDealDataColor[i][2] = 0xFF00CC00;
				} else {
					mMinuteDealDataColor[i][2] = 0xFFFFFFFF;
				}
				mMinuteDealDataColor[i][4] = 0xFFFFFFFF;
			}
			result.minuteDeal = data;
			result.minuteDealColor = mMinuteDealDataColor;
			result.dec = 3;
		} else {
			result = null;
		}
		return result;
	}

	

}

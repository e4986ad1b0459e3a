/*
 * Decodes the news records of block 50 into NewsPacakge21 beans. After a leading record count,
 * each record is read in a fixed field order, so every read must match the server layout byte for
 * byte. When the block is absent, the handler, if given, receives an empty message with what 0 and
 * an empty list is returned.
 */
package com.elveza.android.network.resp;

import android.os.Handler;

import com.elveza.android.network.bean.NewsPacakge21;
import com.elveza.android.network.http.NewInfoResponse;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructResponse;
import com.elveza.android.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class RespNews21 {

	public static List<NewsPacakge21> getNewsPackage21(ResponseInterface re,
			Handler handler) {

		// There is no type check here, so an argument that is not a NewInfoResponse throws
		// ClassCastException.
		NewInfoResponse resp = (NewInfoResponse) re;
		byte[] tmp = resp.getData(50);
		List<NewsPacakge21> result = new ArrayList<NewsPacakge21>();
		if (tmp != null) {
			StructResponse sin = new StructResponse(tmp);

			int recordCount = sin.readInt();
			Logger.i("", "the recordCount is===>>> " + recordCount);
			// The loop also stops when no bytes remain, so a count larger than the data holds
			// yields only the records actually read.
			for (int i = 0; i < recordCount && sin.getAvailable() > 0; i++) {
				long fileId = sin.readLong();
				String attachment = sin.readStringFromByteArray(30, "gbk")
						.trim();
				int attachType = sin.readInt();
				int infotype = sin.readInt();
				String stockCodeString = sin.readStock2();
				// Each text field takes a fixed byte width of 30 or 60 and is trimmed of
				// surrounding whitespace. The attachment is decoded as gbk and these fields as
				// gb2312.
				String title = sin.readStringFromByteArray(60, "gb2312").trim();
				String res = sin.readStringFromByteArray(30, "gb2312").trim();
				String author = sin.readStringFromByteArray(30, "gb2312")
						.trim();
				int pubDate = sin.readInt();
				int pubTime = sin.readInt();

				int vis = sin.readByte();
				NewsPacakge21 pacakge21 = new NewsPacakge21();
				pacakge21.setInfoType(infotype);
				pacakge21.setAttachType(attachType);
				pacakge21.setFileId(fileId);
				pacakge21.setStockString(stockCodeString);
				pacakge21.setTitle(title);
				pacakge21.setRes(res);
				pacakge21.setAuthor(author);
				pacakge21.setPubDate(pubDate);
				pacakge21.setPubTime(pubTime);
				pacakge21.setVisible(vis);
				pacakge21.setPdfurl(attachment);
				result.add(pacakge21);
			}
		} else {
			if (handler != null) {
				handler.sendEmptyMessage(0);
			}
		}
		return result;
	}
}

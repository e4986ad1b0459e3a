/*
 * Decodes the news records of block 51 into LandMineInfo items. Each record is read in order: id,
 * 30-byte attachment, attach type, info type, 60-byte title, 30-byte source, 30-byte author, date
 * and time ints, a visibility byte and a stock code. Visible records whose title lacks a fixed
 * phrase are kept together with their attach type. A null or non-NewInfoResponse argument, or an
 * absent or empty block, gives null instead of a list.
 */
package com.elveza.android.network.resp;

import app.util.Drawer;

import com.elveza.android.network.bean.LandMineInfo;
import com.elveza.android.network.http.NewInfoResponse;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructResponse;
import com.elveza.android.util.log.LoggerFile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RespNews51 {

    private static final LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j("RespNews38");

    public static List<LandMineInfo> getNewsPackage51(ResponseInterface re) {
        List<LandMineInfo> list = new ArrayList<LandMineInfo>();
        if (re == null || !(re instanceof NewInfoResponse))
            return null;

        NewInfoResponse resp = (NewInfoResponse) re;
        byte[] tmp = resp.getData(51);

        if (tmp != null && tmp.length != 0) {
            StructResponse sin = new StructResponse(tmp);
            int recordcount = sin.readInt();
            Set<Long> ids = new HashSet<Long>();
            // Every read for a record happens before the filter below, so filtered records still
            // consume their bytes.
            for (int i = 0; i < recordcount; i++) {
                long recordId = sin.readLong();
                String attachment = sin.readStringFromByteArray(30, "gbk").trim();

                int attachType = sin.readInt();
                int infotype = sin.readInt();
                String title = sin.readStringFromByteArray(60, "gbk").trim();
                String source = sin.readStringFromByteArray(30, "gbk").trim();
                String author = sin.readStringFromByteArray(30, "gbk").trim();
                int publishdate = sin.readInt();
                int publishtime = sin.readInt();

                // pubTime joins the formatted date and time with a single space.
                String pubTime = Drawer.formatDate(publishdate).trim() + " "
                        + Drawer.formatTime(publishtime).trim();

                int vis = sin.readByte();
                String stockCodeString = sin.readStock2();

                if (vis != 0 && !title.contains("\u4e1c\u65b9\u89c6\u70b9")) {
                    StringBuffer buffer = new StringBuffer();
                    LandMineInfo mLandMineInfo = new LandMineInfo(recordId + "", stockCodeString, title, source, author, pubTime, "");
                    mLandMineInfo.setAttachment(attachment);
                    mLandMineInfo.setInfoType(infotype);
                    mLandMineInfo.setAttachType(attachType);
                    ids.add(recordId);
                    list.add(mLandMineInfo);
                    log4j.info(recordId + "," + stockCodeString + "," + title);
                }
            }
        } else
            list = null;

        return list;
    }

}

/*
 * Decides whether a push notification should be shown. needNotify always allows group 1 and, for
 * groups 2 to 4, compares the days since the "log_date" saved in the "log_info" preferences with a
 * threshold for that group; hasNewMsg and getMemo return fixed values.
 */
package com.elveza.android.msg2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.elveza.android.global.TimeManager;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 处理是否需要推送的类
 */
@SuppressLint("SimpleDateFormat")
public class PushMsgHandler {
    private final static String LOGTAG = "PushMsgHandler";
    private static LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(LOGTAG);


    /**
     * 是否有新的消息
     * 
     * @return true:有，false:没有
     */
    public boolean hasNewMsg() {
    	return true;
    }

    /**
     * 获得消息备注
     * 
     * @return 备注字串
     */
    public String getMemo() {
        return "test";
    }

    /**
     * 是否需要推送<li>主要作用是看推送类别:
     * 
     * @param group : 1-行情提醒、2-1天提醒、3-1周提醒、4-1月提醒
     * @return true:需要推送，false:不需要
     */
    public boolean needNotify(int group, Context context) {
        boolean needNotyfy = false;

        if (group == 1) {
            needNotyfy = true;
        } else {
            SharedPreferences settings = context.getSharedPreferences("log_info", Context.MODE_PRIVATE);
            String lastLogDate = settings.getString("log_date", "");
            String localTime = TimeManager.getLocalTime().format2445().substring(0, 8);

            Logger.i(LOGTAG, "the group is:" + group + "and the lastLogDate is:" + lastLogDate);
            try {
                // No saved date, or one shorter than the eight yyyyMMdd characters, means no
                // notification.
                if (("").equals(lastLogDate) || lastLogDate.length() < 8) {
                    needNotyfy = false;
                } else {

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    Date beginDate = sdf.parse(lastLogDate);
                    Date endDate = sdf.parse(localTime);
                    // Whole days between the two dates, truncated toward zero; a log date later
                    // than today gives a negative count and so never notifies.
                    long day = (endDate.getTime() - beginDate.getTime()) / (24 * 60 * 60 * 1000);
                    // Thresholds: group 2 from 1 day, group 3 from 5 days, group 4 from 30 days;
                    // for example, 6 days since the last log notifies group 3 but not group 4.
                    if (group == 2) {
                        if (day >= 1) {
                            needNotyfy = true;
                        }
                    } else if (group == 3) {
                        if (day >= 5) {
                            needNotyfy = true;
                        }
                    } else if (group == 4) {
                        if (day >= 30) {
                            needNotyfy = true;
                        }

                    } else {
                        // Unknown groups are only logged, leaving the result false.
                        Logger.e(LOGTAG, "~~~~~the group is invalid" + group);
                    }
                }
            } catch (Exception ex) {
                log4j.error(ex, ex);
                // A date that fails to parse also yields false.
                needNotyfy = false;
            }
        }
        return needNotyfy;
    }

}

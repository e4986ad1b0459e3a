/*
 * Handles a broadcast by starting the push service through ServiceManager with the notification
 * icon. getMsgMemo polls the message server: it builds a request from the last message date and
 * time remembered in the "log_info" preferences, tries it up to five times, and can pass the
 * response to showNotification. showNotification decodes the message header, skips a message whose
 * id matches the last one recorded, and writes the new id, date and time back to the same
 * preferences, which the next getMsgMemo call then sends. Each poll creates its own HttpClient and
 * cleans it up afterwards.
 */
package com.elveza.android.msg2;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.Time;

import com.elveza.android.eastmoneyforandroidsdk.R;
import com.elveza.android.network.http.HttpClient;
import com.elveza.android.network.http.NewInfoRequest;
import com.elveza.android.network.http.NewInfoResponse;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.http.StructResponse;
import com.elveza.android.pm.ServiceManager;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;

/**
 * 执行周期性任务
 */
@SuppressLint("WorldReadableFiles")
public class MsgPushReceiver extends BroadcastReceiver {
    // 每隔10分钟进行一次连接
    public static final int INTERVAL = 1000 * 60 * 10;
    // 日志Tag
    private static final String TAG = "MsgPushReceiver";

    private static LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(TAG);

    // 连接类
    HttpClient httpClient;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(MsgPushReceiver.TAG, "onReceive<<<<<<<<<<<<<<<<<");

        ServiceManager serviceManager = new ServiceManager(context);
        serviceManager.setNotificationIcon(R.drawable.notification);

        serviceManager.startService();

    }

    /**
     * @return true if in range, false if in black zone.
     */
    private boolean needRun() {
        Time serverTime = new Time("Asia/Hong_Kong");
        serverTime.set(System.currentTimeMillis());
        // format2445 yields yyyyMMddTHHmmss, so the characters from index 9 on are the six-digit
        // HHmmss time in Hong Kong.
        String time = serverTime.format2445().substring(9);
        Logger.i(TAG, "now the time is ==>>>>" + time);
        // Fixed-width digit strings compare like numbers: 143000 gives true, 193000 and 075959
        // give false, and 080000 and 190000 themselves count as in range.
        return time.compareTo("190000") <= 0 && time.compareTo("080000") >= 0;
    }

    /**
     * 和服务器握手，取后台数据;
     */
    public void getMsgMemo(Context mContext) {
        // 1.网络请求
        try {
            // Any client left over from an earlier poll is released before a new one is created.
            if (httpClient != null) {
                httpClient.cleanup("Func MsgOushReceiver.getMsgMemo(1) call httpClient.cleanUp");
                httpClient = null;
            }
        } catch (Exception ex) {
            log4j.error(ex, ex);
        }
        try {
            httpClient = new HttpClient(0, 10000);
            Logger.i(TAG, "Get msg memo start2<<<<<<<<<<<<<<<<<<<<");

            StructRequest output = new StructRequest();
            // Request body: the last known message date and time as two ints, the byte of the
            // string "1", then nine zero bytes.
            int[] lastDateTime = getLastMsgDate(mContext);
            output.writeInt(lastDateTime[0]);
            output.writeInt(lastDateTime[1]);
            String str = "1";
            byte[] arraryStr = str.getBytes();
            for (byte item : arraryStr) {
                output.writeByte(item);
            }

            output.writeByte(0);
            output.writeByte(0);
            output.writeByte(0);
            output.writeByte(0);
            output.writeByte(0);
            output.writeByte(0);
            output.writeByte(0);
            output.writeByte(0);
            output.writeByte(0);
            int category = 27;
            NewInfoRequest infoRequest = new NewInfoRequest(output, category);
            // Up to five attempts; a null response or an exception moves on to the next try, and
            // any non-null response ends the loop.
            for (int i = 0; i < 5; i++) {
                try {
                    ResponseInterface resp = null;
                    resp = httpClient.getResponseOld(infoRequest);
                    if (resp != null) {
                        // Data present under key 9999 is treated as no message and stops polling
                        // without a notification; only a response lacking it reaches
                        // showNotification.
                        if (((NewInfoResponse) resp).getData(9999) != null) {
                            Logger.i(TAG, "NO RESULT BACK, break!!");
                            break;
                        } else {
                            Logger.i(TAG, "category  " + category + " success<<<<<<<<<<<<<<<<<<<<<<<<<<<<< There is a push message arrived");
                            showNotification(mContext, resp);
                            break;
                        }
                    }
                } catch (Exception ex) {
                    Logger.i(TAG, "httpClient.getResponse(infoRequest) end no data" + "httpClient.getResponse(infoRequest)" + i);
                    log4j.error(ex, ex);
                }
            }

        } catch (Exception ex) {
            Logger.i(TAG, "There is error..");
            log4j.fatal(ex, ex);
        }
        try {
            // Runs whether or not the request succeeded, so each poll ends with no client held.
            httpClient.cleanup("Func MsgOushReceiver.getMsgMemo(2) call httpClient.cleanUp");
            httpClient = null;
        } catch (Exception ex) {
            Logger.i(TAG, "cleanup has execption");
            log4j.error(ex, ex);
        }
        Logger.i(TAG, "Get msg memo end <<<<<<<<<<<<<<<<<<<<");

    }

    private int[] getLastMsgDate(Context mContext) {

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("log_info", 0);
        // Both values are written by showNotification; 0 means nothing has been recorded yet.
        int lastMsgDate = sharedPreferences.getInt("last_msg_date", 0);
        int lastMsgTime = sharedPreferences.getInt("last_msg_time", 0);

        Logger.i(TAG, "get last msg date time is ===>>" + lastMsgDate + "," + lastMsgTime);
        // With no stored date the stored time is ignored as well, so a first poll sends 0,0 even
        // if a time value exists.
        if (lastMsgDate == 0) {
            int firstLastDate = 0;
            int firstLastTime = 0;
            return new int[]{firstLastDate, firstLastTime};
        }

        int result[] = {lastMsgDate, lastMsgTime};

        return result;
    }

    @SuppressLint("WorldReadableFiles")
    public void showNotification(Context mContext, ResponseInterface resp) {
        try {

            // Payload for category 27; its header, read below, is a long id followed by the
            // message date and time as ints.
            byte[] tmp = ((NewInfoResponse) resp).getData(27);
            String strTitle = "";
            // 未读的广播来的时候取值
            if (tmp == null || tmp.length == 0) {
                Logger.i(TAG, "the tmp is null or length = 0");
                return;
            }

            StructResponse sin = new StructResponse(tmp);

            long PrimaryID = sin.readLong();
            int date = sin.readInt();
            int time = sin.readInt();
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("log_info", 0);
            long lastPrimaryId = sharedPreferences.getLong("last_id", 0);
            Logger.i(TAG, "the primary ID is:" + PrimaryID + ", the last priamry ID is:" + lastPrimaryId);
            // An id equal to the last recorded one means the message was already handled, so
            // nothing is saved or shown.
            if (PrimaryID == lastPrimaryId) {
                Logger.i(TAG, "ths primary id has been shown before !!!" + PrimaryID);
                return;
            }

            Logger.i(TAG, "save last msg date time is ===>>" + date + "," + time);
            // State is committed before the title is read, so a failure while decoding the title
            // still marks this id as seen and advances the date sent by the next poll.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("last_id", PrimaryID);
            editor.putInt("last_msg_date", date);
            editor.putInt("last_msg_time", time);
            editor.commit();


            // The title occupies 150 bytes in GBK; trim strips leading and trailing whitespace and
            // control characters, including any NUL characters.
            strTitle = sin.readStringFromByteArray(150, "gbk");
            strTitle = strTitle.trim();
            NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        } catch (Exception ex) {
            log4j.error(ex, ex);
        }
    }
}

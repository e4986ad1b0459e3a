/*
 * A singleton TimerTask that, on each run, polls the message server and then sleeps ten minutes.
 * getMsgMemo builds a request from a server time string, appends the number of days since the
 * "log_date" stored in the "log_info" preferences, and sends it up to five times, handing the
 * first non-null response to showNotification. getTenMinuteBefore derives a time string ten
 * minutes before a given server date and time. The HttpClient is created once with the instance
 * and reused across runs.
 */
package com.elveza.android.msg2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

import com.elveza.android.global.TimeManager;
import com.elveza.android.network.http.HttpClient;
import com.elveza.android.network.http.NewInfoRequest;
import com.elveza.android.network.http.NewInfoResponse;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.http.StructResponse;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

/**
 * 执行推送功能的线程
 */
@SuppressLint("WorldReadableFiles")
public class MsgPushThread extends TimerTask {
    // 每隔10分钟进行一次连接
    public static final int INTERVAL = 1000 * 60 * 10;
    // 日志Tag
    private static final String TAG = "MsgPushThread";

    private static LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(TAG);

    // 连接类
    private HttpClient httpClient;
    Context mContext = null;
    // 单例
    private static MsgPushThread instance = null;
    // 错误计数器
    int retryCnt = 0;

    /**
     * Lazily creates the single instance; the context from the first call is kept and contexts
     * passed later are ignored.
     */
    public static MsgPushThread getInstance(Context context) {
        if (instance == null) {
            instance = new MsgPushThread(context);
        }
        return instance;
    }

    private MsgPushThread(Context context) {
        mContext = context;
        httpClient = new HttpClient(1);
    }

    /**
     * 和服务器握手，取后台数据;
     */
    @SuppressLint("SimpleDateFormat")
    public void getMsgMemo() {
        // 1.网络请求
        try {
            Logger.i(TAG, "Get msg memo start<<<<<<<<<<<<<<<<<<<<");

            String strTime = "";
            for (int i = 0; i < 5; i++) {
            }

            // 未取到时间则不发请求
            if (strTime.equals("")) {
                return;
            }

            StructRequest output = new StructRequest();
            // strTime is in format2445 form: its first eight characters become the date int and
            // the characters after the 'T' become the time int, so a time part of 103000 gives
            // 103000.
            int[] currentTime = {Integer.valueOf(strTime.substring(0, 8)), Integer.valueOf(strTime.substring(9))};

            output.writeInt(currentTime[0]);
            output.writeInt(currentTime[1]);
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

            SharedPreferences infoPrefs = mContext.getSharedPreferences("log_info", 0);
            String lastLogDate = infoPrefs.getString("log_date", "");
            String localCurrDate = TimeManager.getLocalTime().format2445().substring(0, 8);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            if (lastLogDate.equals("")) {
                // A missing log date falls back to today, making the day difference 0.
                lastLogDate = localCurrDate;
            }
            Date logDate = formatter.parse(lastLogDate);
            Date currDate = formatter.parse(localCurrDate);
            // Whole days between the two dates, each parsed at midnight, truncated; a log date
            // three days back gives 3, written below as a short.
            int diffDate = (int) ((currDate.getTime() - logDate.getTime()) / (1000 * 60 * 60 * 24L));
            Logger.i(TAG, "the last log date is ==>>>>>" + lastLogDate + ",the date diff is ==>>>>>" + diffDate);
            output.writeShort(diffDate);

            int category = 27;
            NewInfoRequest infoRequest = new NewInfoRequest(output, category);
            // Any non-null response is shown and ends the loop; null or an exception leads to
            // another attempt, up to five in all.
            for (int i = 0; i < 5; i++) {
                try {
                    ResponseInterface resp = null;
                    resp = httpClient.getResponse(infoRequest);
                    if (resp != null) {

                        Logger.i(TAG, "category  " + category + " success<<<<<<<<<<<<<<<<<<<<<<<<<<<<< There is a push message arrived");
                        showNotification(resp);

                        break;
                    }
                } catch (Exception ex) {
                    log4j.error(ex, ex);
                }
            }
        } catch (Exception ex) {
            log4j.error(ex, ex);
        }
        Logger.i(TAG, "Get msg memo end <<<<<<<<<<<<<<<<<<<<");
    }

    /**
     * 得到十分钟前的时间
     *
     * @param serverDate 服务器日期
     * @param serverHMS  服务器时分秒
     * @return 十分钟前的时间，format2445 格式
     */
    private String getTenMinuteBefore(int serverDate, int serverHMS) {
        // The array is read as year, month, day, hour, minute and second at indices 0 to 5.
        int[] timeArray = TimeManager.computeTime(serverDate, serverHMS);// 服务器时间数组
        int serverDay = timeArray[2];
        int serverMonth = timeArray[1];
        int serverYear = timeArray[0];
        int serverSecond = timeArray[5];
        int serverMinute = timeArray[4];
        int serverHour = timeArray[3];

        Time serverTime = new Time("Asia/Hong_Kong");// 服务器时间
        // Time.set takes a zero-based month, hence the minus one.
        serverTime.set(serverSecond, serverMinute, serverHour, serverDay, serverMonth - 1, serverYear);

        // This Time uses the device's default zone, so the returned string shows the moment ten
        // minutes earlier in local time, not Hong Kong time.
        Time tenMinuteBefore = new Time();
        tenMinuteBefore.set(serverTime.toMillis(true) - INTERVAL);

        String strTime = tenMinuteBefore.format2445();

        return strTime;
    }

    /**
     * 多线程运行
     */
    @Override
    public void run() {
        Logger.i(TAG, ">>>>>>>>>>>>>>>>> MSG Push Thread start<<<<<<<<<<<<<<<<<<<<");
        try {
            getMsgMemo();
            // Sleeping inside run blocks the Timer's single thread for ten minutes, so later
            // executions of tasks on that Timer wait until it returns.
            Thread.sleep(INTERVAL);// 阻塞10分钟
        } catch (Exception ex) {
            log4j.error(ex, ex);
        }
    }

    public void showNotification(ResponseInterface resp) {

        byte[] tmp = ((NewInfoResponse) resp).getData(27);
        if (tmp == null || tmp.length == 0) {
            return;
        }
        // A non-empty payload resets the error counter; the first int of the payload is the
        // message count, and a count below 1 stops here.
        retryCnt = 0;
        StructResponse sin = new StructResponse(tmp);
        int count = sin.readInt();

        if (count < 1) {
            return;
        }

        for (int i = 0; i < count; i++) {
        }
    }
}

/*
 * Runs a polling loop, on whichever thread starts it, that raises a once-a-day reminder for a
 * configured activity. Each pass reads the activity JSON and two bookkeeping strings from the
 * "eastmoney" shared preferences. It stops early when the reminder switch is off, today is a
 * vacation or weekend, or the activity is not "on". Otherwise tip fires when now is inside the
 * activity period and within ten minutes after its daily start time, broadcasting to the app or
 * posting a notification and recording today as done. init must come before the thread starts;
 * exit ends the loop.
 */
package com.elveza.android.pm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elveza.android.eastmoneyforandroidsdk.R;
import com.elveza.android.global.SysManager;
import com.elveza.android.global.TimeManager;
import com.elveza.android.notification.EmNotification;
import com.elveza.android.util.log.LoggerFile;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class PmEvent implements Runnable
{
    private static final String TAG = "Androidpn_PmEvent";
    /**
     * Pause between passes in milliseconds, four minutes, so the ten-minute window in triggerPush
     * usually gets two or three passes; the stored last-happen date keeps all but the first from
     * firing again.
     */
    private final int INTERVAL = 240000;
    /**
     * Created lazily by getInstance, whose synchronized body keeps two threads from building two
     * instances.
     */
    private static PmEvent instance = null;
    /**
     * Both fields are volatile because init and exit are called from a thread other than the one
     * in run; done starts true, so run does nothing until init clears it.
     */
    private volatile Context context = null;
    private volatile boolean done = true;
    
    private LoggerFile.Log4jWrapper logger4j = LoggerFile.getLog4j(TAG);
    
    public static synchronized PmEvent getInstance()
    {  
        if (instance == null)   
        {  
            instance = new PmEvent();
        }
        
        return instance;  
    }
    
    public void setContext(Context context)
    {
        this.context = context;
    }
    
    private PmEvent()
    {
        
    }
    
    public boolean isDone()
    {
        return done;
    }
    
    /**
     * Loops until done is set, and each pass ends in a full sleep, so exit takes effect up to four
     * minutes later. An interrupt during the sleep is only printed and does not end the loop.
     */
    public void run()
    {
        logger4j.info("start:" + Thread.currentThread().getId() + ":" + INTERVAL);
        
        while (!done)
        {
            logger4j.info("run:" + Thread.currentThread().getId());
            
            // A null context here ends the loop and marks it done instead of failing on the
            // preference read below.
            if (context == null)
            {
                logger4j.error("context is null, exit the thread!!!");
                done = true;
                break;
            }
            
            Date date = new Date();
            // Used only to ask TimeManager whether today, as yyyyMMdd, is a vacation.
            SimpleDateFormat sdfStartTime = new SimpleDateFormat("yyyyMMdd");
            String currentTime = sdfStartTime.format(date);
            SharedPreferences sp = context.getSharedPreferences("eastmoney", Context.MODE_PRIVATE);
            // The activity JSON, the start time last seen and the date of the last reminder may
            // each be absent. All three are read once per pass, so changes written later in this
            // pass are seen only on the next one.
            String content = sp.getString("eastmoney_guess_activity", null);
            String lastHappen = sp.getString("eastmoney_guess_activity_last_happen", null);
            String lastPush = sp.getString("eastmoney_guess_activity_last_push", null);
            
            String pushTitle = null;
            String onOff = null;
            
            String pushTime = null;
            String pushStopTime = null;
            
            Date start = null;
            Date stop = null;
            Calendar st = null;
            Calendar sp1 = null;
            Calendar now = null;
            
            // The user switch counts as on when it was never stored.
            boolean reg = sp.getBoolean("notification_guess_status", true);
            if (!reg)
            {
                logger4j.info("notification is closed!");
            }
            else if(TimeManager.isVacation(currentTime))
            {
                logger4j.info("today is vacation!" + currentTime);
            }
            else if (content == null)
            {
                logger4j.info("no content");
            }
            else
            {
                try
                {
                    // getString throws when a key is missing, so all five keys, PushMsg included,
                    // must be present; otherwise the whole pass falls into the catch below.
                    JSONObject object = new JSONObject(content);
                    pushTime = object.getString("PushTime");//推送开始时间
                    pushStopTime = object.getString("PushStopTime");//推送结束时间
                    pushTitle = object.getString("PushTitle");//推送标题
                    object.getString("PushMsg");//推送信息
                    onOff = object.getString("guessOnOff");//是否活动开通
                    
                    logger4j.info("onOff:" + onOff + ", last happen:" + lastHappen 
                            + ", last push:" + lastPush
                            + ", pushTitle:" + pushTitle
                            + ", pushTime:" + pushTime + ", pushStopTime:" + pushStopTime);
                    
                    now = Calendar.getInstance();
                    st = Calendar.getInstance();
                    sp1 = Calendar.getInstance();

                    Calendar lh = Calendar.getInstance();
                    Date current = new Date();
                    // Start and stop must use this pattern, and the stored last-happen string is
                    // read back with it as well.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    stop = sdf.parse(pushStopTime);
                    start = sdf.parse(pushTime);
                    
                    now.setTime(current);
                    sp1.setTime(stop);
                    st.setTime(start);
                    
                    //1:Sunday 2:Monday 3:Tuesday 4: Wednesday 5:Thursday 6:Friday 7:Saturday
                    int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);
                    // Only weekdays pass; Saturday and Sunday are logged and skipped.
                    if(dayOfWeek < 7 && dayOfWeek > 1)
                    {
                        // Any value other than exactly "on", including a different letter case,
                        // counts as closed.
                        if(onOff.equals("on"))
                        {
                            // 上次推送与当前推送的开始时间是否发生变化
                            if(lastPush != null && lastPush.equals(pushTime) == false)
                            {
                                // When no start time was ever stored, this branch is skipped and
                                // last push is first written by tip. If the changed start time's
                                // window is not open at this moment, last happen is removed, so a
                                // reminder can fire today even if one already fired under the old
                                // time.
                                logger4j.info("push time is changed");
                                // 不管是否状态是否产生变化, 只要时间发生变化, 就更新时间
                                sp.edit().putString("eastmoney_guess_activity_last_push", pushTime).commit();
                                
                                // 用当前时间判断是否需要在发生状态变化
                                // 如果变化后状态不一致, 则清空发生记录, 便于后续进行推送
                                if(triggerPush(st, now) == false)
                                {
                                    logger4j.info("clear last happen");
                                    sp.edit().remove("eastmoney_guess_activity_last_happen").commit();
                                }
                            }
                            else
                            {
                                logger4j.info("push time is not changed");
                            }
                            
                            // 时间需要在活动时间段内
                            if(now.before(sp1) && now.after(st))
                            {
                                // Both bounds are strict, so a pass at exactly the start or stop
                                // instant counts as outside the period.
                                logger4j.info("event is underway!");
                                
                                // Calendar months count from 0, hence the +1; these three numbers
                                // are compared with last happen and handed to tip to store.
                                int currentYear = now.get(Calendar.YEAR);
                                int currentMonth = now.get(Calendar.MONTH) + 1;
                                int currentDay = now.get(Calendar.DAY_OF_MONTH);
                                
                                // 判断是否到了推送的时候
                                if(triggerPush(st, now))
                                {
                                    // 只有推送一次成功，才认为推送过了。
                                    if(lastHappen != null)
                                    {
                                        // Only the calendar date of the record matters. For
                                        // example, a record for day 5 and a pass on day 6 of the
                                        // same month differ in the day field, so tip runs.
                                        Date last = sdf.parse(lastHappen);
                                        lh.setTime(last);
                                    
                                        // 如果本地记录的不是今天则进行推送
                                        if(currentYear != lh.get(Calendar.YEAR)
                                                || currentMonth != (lh.get(Calendar.MONTH)+1)
                                                || currentDay != lh.get(Calendar.DAY_OF_MONTH))
                                        {
                                            logger4j.info("operation is not done!");
                                            tip(pushTitle, pushTime, sp, currentYear,
                                                    currentMonth, currentDay);
                                        }
                                        else
                                        {
                                            logger4j.info("operation is done!");
                                        }
                                    }
                                    else
                                    {
                                        logger4j.info("there are never pushed before");
                                        tip(pushTitle, pushTime, sp, currentYear,
                                                currentMonth, currentDay);
                                    }
                                }
                                else
                                {
                                    logger4j.info("it's time before given time");
                                }
                            }
                            else
                            {
                                // 不需要推送
                                logger4j.info("event is stopped!");
                            }
                        }
                        else
                        {
                            logger4j.info("event is close off");
                        }
                    }
                    else
                    {
                        logger4j.info("today is non-workday");
                    }
                    
                }
                catch (Exception e)
                {
                    // Any exception from the block, including date parse failures and errors
                    // raised inside tip, ends the pass with this one message; the loop then sleeps
                    // as usual.
                    logger4j.info("parse json error");
                }
            }
            
            try
            {
                Thread.sleep(INTERVAL);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        
    }
    
    /**
     * Tells whether now lies in a ten-minute window that opens at the start time's hour and minute
     * on now's own day; the start date is ignored. The lower bound compares minutes of the day,
     * and the upper bound is a copy of now moved to start plus ten minutes, keeping now's seconds.
     * For example, with start 09:30 at 09:35, 575 is at least 570 and now is before 09:40, so the
     * result is true. At 09:40 the end equals now in every field, so the result is false.
     */
    private boolean triggerPush(Calendar startCal, Calendar now)
    {
        int startHour = startCal.get(Calendar.HOUR_OF_DAY);
        int startMinute = startCal.get(Calendar.MINUTE);
        
        int currentHour = now.get(Calendar.HOUR_OF_DAY);
        int currentMinute = now.get(Calendar.MINUTE);
        
        Calendar endCal = (Calendar)now.clone();
        endCal.set(Calendar.HOUR_OF_DAY, startCal.get(Calendar.HOUR_OF_DAY));
        endCal.set(Calendar.MINUTE, startCal.get(Calendar.MINUTE));
        endCal.add(Calendar.MINUTE, 10);
        
        logger4j.info("now:" + now.get(Calendar.MONTH) + "-"
                + now.get(Calendar.DAY_OF_MONTH) + " "
                + now.get(Calendar.HOUR_OF_DAY) + ":"
                + now.get(Calendar.MINUTE));
        logger4j.info("end:" + endCal.get(Calendar.MONTH) + "-"
                + endCal.get(Calendar.DAY_OF_MONTH) + " "
                + endCal.get(Calendar.HOUR_OF_DAY) + ":"
                + endCal.get(Calendar.MINUTE));
        
        if (currentHour * 60 + currentMinute >= startHour * 60 + startMinute &&
                now.before(endCal))// 时间点在开始时间之后，么有错过10分钟
            return true;
        return false;
    }
    
    /**
     * Shows the reminder, then stores today as last happen and the current start time as last
     * push, so later passes today skip it and a changed start time can be detected. It sends a
     * broadcast of type link when the app is in the foreground, and otherwise posts a notification
     * carrying the push title.
     */
    private void tip(String pushTitle, String pushTime,
            SharedPreferences sp, int currentYear,
            int currentMonth, int currentDay)
    {
        if(SysManager.isForeground(context) == true)
        {
            logger4j.info("broadcast...");
            
            Intent broadcastIntent = new Intent("com.elveza.android.berlin.pm");
            broadcastIntent.putExtra("type", "link");
            context.sendBroadcast(broadcastIntent);
        }
        else
        {
            logger4j.info("notify...");
            
            EmNotification ntf = new EmNotification(context, NotificationService.sProductVersion);
            ntf.notifyLink(R.drawable.notification, pushTitle);
        }
        
        // Month and day are written without zero padding, plus a midnight time, so the full
        // pattern used in run can parse the value back.
        sp.edit().putString("eastmoney_guess_activity_last_happen",
                currentYear + "-"
                + currentMonth + "-"
                + currentDay + " 00:00:00").commit();
        
        sp.edit().putString("eastmoney_guess_activity_last_push", pushTime).commit();
    }

    /**
     * Must be called before the thread starts: run checks done first and would return at once
     * while it is still true.
     */
    public void init(Context parent)
    {
        done = false;
        this.context = parent;
    }
    
    /**
     * Only raises the flag and drops the context. A run thread that is sleeping sees the flag
     * after the sleep ends and leaves the loop.
     */
    public void exit()
    {
        logger4j.info("exit");
        done = true;
        this.context = null;
    }

}

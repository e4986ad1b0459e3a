/*
 * Batches push messages per code and delivers them every five minutes from a polling loop. add
 * counts repeats of a code and keeps only the first message for it. run, holding the instance
 * lock, sends one broadcast or notification per code with its count and then empties both maps.
 * While a batch is being delivered, add, remove and clear wait. init must come before the thread
 * starts; exit stops the loop and discards pending messages.
 */
package com.elveza.android.pm;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.elveza.android.eastmoneyforandroidsdk.R;
import com.elveza.android.global.SysManager;
import com.elveza.android.network.pm.xmpp.bean.EmPMbean;
import com.elveza.android.notification.EmNotification;
import com.elveza.android.util.log.LoggerFile;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// 自选股消息收集线程
public class PmMessageCollector implements Runnable
{
    private static final String TAG = "Androidpn_PmMessageCollector";
    private final int INTERVAL = 300000;
    private static PmMessageCollector instance = null;
    /**
     * Count per code and first message per code; both maps hold the same keys, because every
     * change to them is made together under the instance lock.
     */
    private ConcurrentHashMap<String, Integer> number= new ConcurrentHashMap<String, Integer>();
    private ConcurrentHashMap<String, EmPMbean> message = new ConcurrentHashMap<String, EmPMbean>();
    private Context context = null;
    private boolean done = true;
    private LoggerFile.Log4jWrapper logger4j = LoggerFile.getLog4j(TAG);
    
    public static synchronized PmMessageCollector getInstance()
    {  
        if (instance == null)   
        {  
            instance = new PmMessageCollector();
        }
        
        return instance;  
    }
    
    public void setContext(Context context)
    {
        this.context = context;
    }
    
    private PmMessageCollector()
    {
        
    }
    
    public boolean isDone()
    {
        return done;
    }
    
    /**
     * A second add for the same code only raises the count to 2 and drops the new message, so the
     * first message of the batch is the one delivered.
     */
    public synchronized void add(String code, EmPMbean msg)
    {
        Integer k = number.get(code);
        logger4j.info("add:" + msg.getStockCode() + " " + k);
        if ( k == null)
        {
            number.put(code, 1);
            message.put(code, msg);
        }
        else
        {
            number.put(code, ++k);
        }
    }
    
    public synchronized void remove(String code)
    {
        number.remove(code);
        message.remove(code);
    }
    
    public synchronized void clear()
    {
        logger4j.info("clear");
        
        number.clear();
        message.clear();
    }
    
    @Override
    public void run()
    {
        logger4j.info("start:" + Thread.currentThread().getId() + ":" + INTERVAL);
        
        while (!done)
        {
            logger4j.info("run:" + Thread.currentThread().getId() + ":" + size());
            
            // 同步遍历消息并在结束后清空
            synchronized (this)
            {
                Iterator<Map.Entry<String, Integer>> it = number.entrySet().iterator();
                while (it.hasNext())
                {
                    Map.Entry<String, Integer> item = it.next();
                    Integer num = item.getValue();
                    EmPMbean pm = message.get(item.getKey());
                    
                    // A null context returns from run at once, which releases the lock and leaves
                    // the remaining entries queued and done unchanged.
                    Context parent = context;
                    
                    logger4j.info("context is null?");
                    
                    if(parent == null)
                    {
                        return;
                    }
                    
                    logger4j.info("context is not null!");

                    if(SysManager.isForeground(parent) == true)
                    {
                        logger4j.info("broadcast..." + num);
                        
                        Intent broadcastIntent = new Intent("com.elveza.android.berlin.pm");
                        broadcastIntent.putExtra("type", "push_message");
                        // The receiver gets the first message for the code together with how many
                        // messages arrived for it.
                        broadcastIntent.putExtra("pm", (Parcelable) pm);
                        broadcastIntent.putExtra("number", num);
                        parent.sendBroadcast(broadcastIntent);
                    }
                    else
                    {
                        logger4j.info("notify..." + num);
                        
                        EmNotification ntf = new EmNotification(parent, NotificationService.sProductVersion);
                        // A count of one uses the plain notification; larger counts use the
                        // overload that also takes the number.
                        if(num == 1)
                        {
                            ntf.notifyPM(R.drawable.notification, pm);
                        }
                        else
                        {
                            ntf.notifyPM(R.drawable.notification, pm, num);
                        }
                        
                    }
                }
                // clear synchronizes on this too, which the holding thread re-enters; the batch is
                // emptied even when there was nothing to deliver.
                clear();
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
        
        logger4j.info("end:" + Thread.currentThread().getId());
    }
    
    public int size()
    {
        int size = number.size();
        return size;
    }
    
    /**
     * Clears done so that run's loop starts, and must therefore be called before the thread
     * starts.
     */
    public void init(Context context)
    {
        done = false;
        this.context = context;
    }
    
    /**
     * Pending messages are discarded at once, while a running loop ends only after its current
     * sleep.
     */
    public void exit()
    {
        logger4j.info("exit");
        done = true;
        this.context = null;
        clear();
    }

}

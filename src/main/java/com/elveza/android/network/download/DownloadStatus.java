/*
 * Keeps per-channel download progress in the private SharedPreferences file download_info: a start
 * time, and for each index of DownloadManager.DownloadURL a finished flag under "url_<i>" and a
 * count under "url_<i>_count". getInstance creates one shared object, keeps the first context it
 * is given, and on every call resets all entries when thirty minutes have passed since the start
 * time or ChannelsChange is set. Instance methods read that static context, so getInstance must be
 * called first.
 */
package com.elveza.android.network.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class DownloadStatus
{
	private static DownloadStatus sInstance;
	
    private static Context mContext;
    
    private static boolean mHasReload = false;
    
    public static boolean ChannelsChange = false;
    
    public static final String DOWNLOADINFO_FILE =  "download_info";
    
    public static final int STATE_DOWNLOADING = 0;
    public static final int STATE_PAUSEDOWNLOAD = 1;
    public static final int STATE_DLCOMPLETE = 2;
    
    private int mStatus; //下载状态
    
    private static final String URL_BASE = "url_"; 
    private static final String COUNT_BASE = "_count";
    private static final String START_TIME = "start_time";

    /**
     * needReload runs first on every call, since || evaluates left to right, and sets mHasReload;
     * a pending ChannelsChange then forces mHasReload to true and clears the flag, so
     * getHasReloaded reports either cause.
     */
    public static synchronized DownloadStatus getInstance(Context context)
    {
        if (sInstance == null)
        {
            sInstance = new DownloadStatus();
            mContext = context;            
        }
        
        // 每次获取对象时先判断是否超过一定时间，超过则重新初始化
        if (needReload(DownloadManager.TIME_OUT) || ChannelsChange)
        {
            if(ChannelsChange)
            {
                mHasReload = true;
                ChannelsChange = false;
            }
            
            init();           
        }
        
        return sInstance;
    }
    
    public void setDLSessionStatus(int status)
    {
        mStatus = status;
    }

    /**
     * Writes the new start time first, so getInstance sees no timeout for the next thirty minutes;
     * each put is committed on its own.
     */
    private static void init()
    {
        SharedPreferences sp = mContext.getSharedPreferences(DOWNLOADINFO_FILE, Context.MODE_PRIVATE);
        sp.edit().putLong(START_TIME, System.currentTimeMillis()).commit();
        
        // With four addresses this clears url_0 to url_3 and their counts; keys for indices beyond
        // the array length are left as they were.
        for (int i = 0; i < DownloadManager.DownloadURL.length; i++)
        {
            sp.edit().putBoolean(URL_BASE + i, false).commit();
            sp.edit().putInt(URL_BASE + i + COUNT_BASE, 0).commit();//将单个稿件通道的下载的数量也重置
        }
    }
    
    public long getStartTime()
    {
        SharedPreferences sp = mContext.getSharedPreferences(DOWNLOADINFO_FILE, Context.MODE_PRIVATE);
        return sp.getLong(START_TIME, 0);
    }
    
    public void setStartTime()
    {
        SharedPreferences sp = mContext.getSharedPreferences(DOWNLOADINFO_FILE, Context.MODE_PRIVATE); 
        sp.edit().putLong(START_TIME, System.currentTimeMillis()).commit();
    }

    /**
     * Returns false for an index never written or just reset.
     */
    public boolean getChannelFinished(int index)
    {
        SharedPreferences sp = mContext.getSharedPreferences(DOWNLOADINFO_FILE, Context.MODE_PRIVATE);
        return sp.getBoolean(URL_BASE + index, false);
    }

    public void setChannelFinished(int index)
    {
        SharedPreferences sp = mContext.getSharedPreferences(DOWNLOADINFO_FILE, Context.MODE_PRIVATE);
        sp.edit().putBoolean(URL_BASE + index, true).commit();
    }
    
    public int getFinishedCount(int index)
    {
        SharedPreferences sp = mContext.getSharedPreferences(DOWNLOADINFO_FILE, Context.MODE_PRIVATE);
        return sp.getInt(URL_BASE + index + COUNT_BASE, 0);
    }
    
    public void setFinishedCount(int index, int count)
    {
        SharedPreferences sp = mContext.getSharedPreferences(DOWNLOADINFO_FILE, Context.MODE_PRIVATE);
        sp.edit().putInt(URL_BASE + index + COUNT_BASE, count).commit();
    }
    
    /**
     * With no stored time the value is 0, so 0 + 1,800,000 <= now holds and the first call resets;
     * a start time ten minutes ago gives false.
     */
    private static boolean needReload(long timeout)
    {
        SharedPreferences sp = mContext.getSharedPreferences(DOWNLOADINFO_FILE, Context.MODE_PRIVATE);
        long startTime = sp.getLong(START_TIME, 0);
        Log.i("dev", "needReload  start_time:" + startTime);

        mHasReload = (startTime + timeout <= System.currentTimeMillis());
        return mHasReload;
    }
    
    public boolean getHasReloaded()
    {
        return mHasReload;
    }
}

/*
 * Reacts to connectivity-change broadcasts by passing the new network state to EmNetManager and
 * HttpHandler. When a usable network is present, its lowercased type name is forwarded, and speed
 * measurement is resumed if this app owns the top task. Otherwise the state is reported as
 * unavailable with an empty type.
 */
package com.elveza.android.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.nsm.NetworkSpeedMeasurement;
import com.elveza.android.util.log.LoggerFile;

import java.util.List;

/**
 * 网络状态变化的广播接收者，将网络状态通知给EmNetManager和HttpHandler
 */
public class ConnectivityReceiver extends BroadcastReceiver
{
    private final String TAG = "EmNet:ConnectivityReceiver";

    /**
     * Both are fetched again on every broadcast and used only within onReceive.
     */
    private ConnectivityManager connectivityManager;

    private NetworkInfo info;
    
    private LoggerFile.Log4jWrapper logger4j = LoggerFile.getLog4j(TAG);

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // 检测网络状态发生变化的广播放送
        if (intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION))
        {
            logger4j.info("network status changed, it will notify communication thread,");
            // 获得网络连接服务
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isAvailable())
            {
                // 获取网络连接的类型
                String name = info.getTypeName().toLowerCase();

                logger4j.info("current network is ok,the name：" + name);
                
                
                // 获取当前的任务实例
                ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);  
                // Only the most recent task is requested; the list is empty when the app has no task.
                List<ActivityManager.RunningTaskInfo> taskinfos = mActivityManager.getRunningTasks(1);
                // 判断前台任务是否属于本应用
                if(!taskinfos.isEmpty() && context.getPackageName().equals(taskinfos.get(0).baseActivity.getPackageName()))
                {
                    NetworkSpeedMeasurement.getInstance().resume(true);
                }

                notifyNetworkStatus(true,name);
            }
            else
            {
                logger4j.info("no network available!!");
                // The empty type makes isWap return false.
                notifyNetworkStatus(false,"");
            }
        }
    }


    /**
     * The manager receives the WAP flag derived from the type name; the static HttpHandler flag is
     * set after it is notified.
     */
    private void notifyNetworkStatus(boolean available,String networkType)
    {
        EmNetManager.getInstance().networkStatusChanged(available,networkType,isWap(networkType));
        // 通知网络状态控制类
        HttpHandler.networkAvailable = available;
    }

    /**
     * True when the type name contains wap, and false for the empty name passed when there is no
     * network.
     */
    private boolean isWap(String name)
    {
        return name.contains("wap");
    }
}

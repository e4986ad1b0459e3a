/*
 * Builds and posts Android status-bar notifications for private messages, announcement batches and
 * links, each of which opens an activity looked up by class name. The constructor picks the
 * activity class names and a title from the product id. Every notify method then follows one
 * pattern: take the next value of a static counter, derive a notification id, fill an Intent,
 * resolve the activity class by reflection, wrap the intent in a PendingIntent keyed by that id,
 * and post it through NotificationManager. Because the counter is static, all instances draw from
 * the same 0–99 cycle.
 */
package com.elveza.android.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.elveza.android.berlin.Stock;
import com.elveza.android.network.pm.xmpp.bean.EmPMbean;
import com.elveza.android.stockquery.StockNameQuery;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.android.util.xml.outer.EmOuterXmlManager;

public class EmNotification
{
    /**
     * Prefix for the per-instance logger name; the constructor appends the product id.
     */
    private static final String TAG = "Androidpn_notification";
    
    /**
     * Fully qualified activity class names that Class.forName resolves at notify time; they are
     * set only in the constructor.
     */
    private String gubaActivity;
    private String stockActivity;
    private String messageActivity;
    private String shareContentActivity;
    private String linkActivity;
    
    /**
     * The mentions screen used for forum messages is a constant, so it does not depend on the
     * product id.
     */
    private static final String gubaAtMe = "com.elveza.android.gubainfo.activity.AtMeActivity";
    
    /**
     * Shared by every instance; it runs from 0 to 99, then wraps, and forms the low two digits of
     * each notification id.
     */
    private static int sDefaultId = 0;
    private  Context context;
    private  NotificationManager notificationManager;
    /**
     * Each notify call sets this just before sending it as the fragmentType extra, so it holds
     * only the value from the last call.
     */
    private  int fragmentType;
    private LoggerFile.Log4jWrapper logger4j;
    private String notificationTitle;
    public EmNotification(Context context,int productId)
    {
        this.context = context;
        this.notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        this.logger4j = LoggerFile.getLog4j(TAG +":" + productId);
        // Only ids 102, 602 and 502 are handled. Any other id leaves every class name and the
        // title null, so notify calls that need one of those names fail in Class.forName and
        // return without posting.
        switch (productId)
        {
            case 102:
                gubaActivity = "com.elveza.android.gubainfo.activity.GubaContentActivity";
                stockActivity = "com.elveza.android.activity.StockActivity";
                messageActivity = "com.elveza.android.msg2.SelfSelectedMsgActivity";
                shareContentActivity = "com.elveza.android.info.activitynew.InfoWebContentAcitivity";
                linkActivity = "com.elveza.android.berlin.HomeActivity";
                notificationTitle = "东方财富通";
                break;
                
            case 602:
                gubaActivity = "com.elveza.android.gubainfo.activity.GubaContentActivity";
                stockActivity = "com.elveza.android.activity.StockActivity";
                messageActivity = "com.elveza.android.msg2.SelfSelectedMsgActivity";
                shareContentActivity = "com.elveza.android.info.activitynew.InfoWebContentAcitivity";
                linkActivity = "com.elveza.android.gubaproj.TabMainActivity";
                notificationTitle = "股吧";
                break;
                
            case 502:
                // For this product every destination is the same activity, so only the
                // fragmentType extra differs between message kinds.
                gubaActivity = "com.elveza.gpad.mocha.PadMainActivity";
                stockActivity = "com.elveza.gpad.mocha.PadMainActivity";
                messageActivity = "com.elveza.gpad.mocha.PadMainActivity";
                shareContentActivity = "com.elveza.gpad.mocha.PadMainActivity";
                linkActivity = "com.elveza.gpad.mocha.PadMainActivity";
                notificationTitle = "东方财富通HD";
                break;
        }
    }
    
    /**
     * 点对点私信
     * @param icon
     * @param message
     */
    public void notifyPM(int icon,EmPMbean message)
    {
        // The stock name is looked up once and reused in the text of the quote and article
        // branches.
        String sCode = message.getStockCode();
        String mCode = message.getMarketCode();
        String stockName = StockNameQuery.queryNameByCode(context,mCode,sCode);
        logger4j.info("queryNameByCode ok");
        //使用循环分配notification_id
        int id = sDefaultId;
        // The counter is advanced after its old value is taken, and reset to 0 when it reaches
        // 100.
        ++sDefaultId;
        if(sDefaultId >= 100)
        {
            sDefaultId = 0;
        }
        // Example: with the counter at 7 and stock code "600000", id = 7 + 600000 × 100 =
        // 60000007. A code that is null or not a plain integer leaves the id at 7.
        if(sCode != null)
        {
            try
            {
                id += Integer.parseInt(sCode)*100;
            }
            catch(Exception e)
            {
                //格式相关问题，进行保护
            }
        }

        
        String className = null;
        String text;
        Intent intent = new Intent();
        // Branch order matters: the mass flag wins over the forum flag, which wins over type "1",
        // and anything else is treated as an article notice carrying its post id.
        if(message.isMass())
        {
            className = shareContentActivity;
            fragmentType = 4;//界面调转 分享资讯
            text = message.getMessageText();
            intent.putExtra("news_type", "1");
            intent.putExtra("news_id", message.getNewsId());
            intent.putExtra("url", message.getNewsUrl());
            intent.putExtra("title", message.getMessageText());
            intent.putExtra("channel", message.getWindowTitle());
            logger4j.info("url:" + message.getNewsUrl() + " title:" + message.getWindowTitle());
        }else if(message.isGubaMsg()){
            // Forum messages go to the fixed mentions activity and carry no extras besides
            // fragmentType.
            className = gubaAtMe;
            fragmentType = 4;
            text = message.getMessageText();
            logger4j.info("date:" + message.getDataTime()  +" message:" + message.getMessageText());
        }else if(message.getType().equals("1"))
        {
            className = stockActivity;
            fragmentType = 2;//界面跳转 点对点私信
            // The text is the name, the literal 于, hour:minute, then the message; hour and minute
            // are joined as returned, with no padding added here.
            text = stockName + " " +"于"+message.getHour()+":"+message.getMinute()+message.getMessageText();
            
            
            //加入到行情界面的参数
            String stockCode = EmOuterXmlManager.getMarketName(context, mCode)+sCode;
            Stock stock = new Stock(stockCode,stockName);
            intent.putExtra("pmbean", (Parcelable) message);
            intent.putExtra("stock", stock);
            intent.putExtra("fromGuba", true);
            logger4j.info("stockcode:" + stockCode + " stockName" + stockName);
        }else
        {
            className = gubaActivity;
            fragmentType = 1;//界面跳转 帖子
            text = stockName + " ["+message.getTypeName()+"] "+message.getMessageText();
            intent.putExtra("mainpostid", message.getGubaArticleId());
            logger4j.info("mainpostid:" + message.getGubaArticleId());
        }
        
        logger4j.info("notification_id:" + id + " text:" + text);
        //反射调用界面类
        Class<?> classType;
        try
        {
            // If className is null or names no loadable class, the exception is logged and nothing
            // is posted.
            classType = Class.forName(className);
        }
        catch (Exception e)
        {
            logger4j.info("reflect exception");
            return;
        }
        
        intent.putExtra("fragmentType", fragmentType);
        intent.setClass(context,classType);
        // NEW_TASK lets the activity start from a context that is not an activity; the other two
        // flags keep the opened screen out of recents and off the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setAction(context.getPackageName() + "." + id);//确保两个intent不冲突
        
        // The id is also the request code; with FLAG_UPDATE_CURRENT, a PendingIntent matching an
        // earlier one (same action, so same id) receives these new extras instead of a duplicate
        // being created.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        Notification notification = new Notification();
        notification.icon = icon;
        // FLAG_AUTO_CANCEL removes the notification once it is tapped; the defaults add the system
        // light, sound and vibration.
        notification.flags|=Notification.FLAG_AUTO_CANCEL;

        notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        
        long when = System.currentTimeMillis();
        notification.when = when;
        notification.tickerText = text;
        notification.setLatestEventInfo(context, notificationTitle, text, contentIntent);
        
        // Posting with an id that is already showing replaces that notification; this happens only
        // when the counter wraps back onto the same stock code.
        notificationManager.notify(id, notification);
    }
    
    /**
     * 公开信
     * @param icon
     * @param message
     * @param massCount 公告条数
     */
    public void notifyPM(int icon,EmPMbean message,int massCount)
    {
        // Uses the same id scheme as the private-message overload, but always opens the message
        // activity with fragmentType 3, a text naming the stock and massCount, and only a "from"
        // extra added.
        String sCode = message.getStockCode();
        String mCode = message.getMarketCode();
        String stockName = StockNameQuery.queryNameByCode(context,mCode,sCode);
        
        int id = sDefaultId;
        ++sDefaultId;
        if(sDefaultId >= 100)
        {
            sDefaultId = 0;
        }
        if(sCode != null)
        {
            try
            {
                id += Integer.parseInt(sCode)*100;
            }
            catch(Exception e)
            {
                //格式相关问题，进行保护
            }
        }
  
        
        logger4j.info("notification_id:" + id);
        String text = stockName + " 发布"+massCount+"条公告";
        String className = messageActivity;
        fragmentType = 3;//界面调转 公开信
        Intent intent = new Intent();
        intent.putExtra("from", "notification");
        //反射调用界面类
        Class<?> classType;
        try
        {
            classType = Class.forName(className);
        }
        catch (Exception e)
        {
            logger4j.info("reflect exception");
            return;
        }
        
        logger4j.info("notification_id:" + id + " text:" + text);
        intent.putExtra("fragmentType", fragmentType);
        intent.setClass(context, classType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setAction(context.getPackageName() + "." + id);
        
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        Notification notification = new Notification();
        notification.icon = icon;
        notification.flags|=Notification.FLAG_AUTO_CANCEL;

        notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        
        long when = System.currentTimeMillis();
        notification.when = when;
        notification.tickerText = text;
        notification.setLatestEventInfo(context, notificationTitle, text, contentIntent);
        
        notificationManager.notify(id, notification);
    }
    
    
    /**
     * 链接跳转
     * @param icon
     * @param url
     */
    public void notifyLink(int icon, String url)
    {
        //使用循环分配notification_id
        int id = sDefaultId;
        ++sDefaultId;
        if(sDefaultId >= 100)
        {
            sDefaultId = 0;
        }
        // Link ids are 9999000 plus the counter, so a counter of 7 gives 9999007.
        int linkPoint = 9999000;
        id += linkPoint;
  
        
        logger4j.info("notification_id:" + id);
        String className = linkActivity;
        fragmentType = 5;//界面跳转 链接
        Intent intent = new Intent();
        intent.putExtra("from", "notification");
        Class<?> classType;
        try
        {
            classType = Class.forName(className);
        }
        catch (Exception e)
        {
            logger4j.info("reflect exception");
            return;
        }
        
        logger4j.info("notification_id:" + id + " text:" + url);
        intent.putExtra("fragmentType", fragmentType);
        intent.setClass(context, classType);
        // A null url becomes an empty string because it is used as both the ticker and the body
        // text.
        if(url == null)
        {
            url = "";
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setAction(context.getPackageName() + "." + id);
        
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        Notification notification = new Notification();
        notification.icon = icon;
        notification.flags|=Notification.FLAG_AUTO_CANCEL;

        notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        
        long when = System.currentTimeMillis();
        notification.when = when;
        notification.tickerText = url;
        notification.setLatestEventInfo(context, notificationTitle, url, contentIntent);
        
        notificationManager.notify(id, notification);
    }
    
    /**
     * 清理所有的notification
     */
    public void clearAllNotification()
    {
        // Cancels every notification this app has posted through the manager, not only those
        // created by this class.
        notificationManager.cancelAll();
    }
}

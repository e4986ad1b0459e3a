/*
 * Downloads news channels for offline reading and stores them through NewsSessionManager. A single
 * shared instance runs one worker thread that walks DownloadManager.DownloadURL_List in order. For
 * each channel it fetches a summary: gzip JSON over HTTP, or, for the "自选" entry, a list of stock
 * news built through EmNetManager. It then fetches each item's body, stores both, and reports
 * progress to a Handler. Per-channel finished flags and item counts live in DownloadStatus, and
 * the current summary is cached in backup.dat, so a later run resumes where the last one stopped.
 * Asynchronous self-stock requests hand their results back through completed() and exception(),
 * which set shared fields and a volatile flag that the worker waits on.
 */
package com.elveza.android.network.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elveza.android.berlin.Stock;
import com.elveza.android.gubaapi.db.manager.NewsSessionManager;
import com.elveza.android.network.bean.LandMineInfo;
import com.elveza.android.network.bean.NewsInfoSaveBean;
import com.elveza.android.network.http.Connector;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.HttpListener;
import com.elveza.android.network.http.NewInfoRequest;
import com.elveza.android.network.http.NewInfoResponse;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.network.req.ReqNews38;
import com.elveza.android.network.resp.RespNews38;
import com.elveza.android.util.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载具体的业务
 */
public class DownloadTask implements Runnable, HttpListener {
	// DownloadManger 任务的状态
	public static final int STATE_DOWNLOADING 	= 0;
	public static final int STATE_CHECKING 		= 1;
	
	//事件码
	public static final int CHANEL_CHANGE 			= 100;
	public static final int INFO_NEWS_CHANGE 		= 101;
	public static final int DOMNLOAD_COMPLETE 		= 102;
	public static final int DOMNLOAD_COMPLETED_ALREADY = 103;
	public static final int DOMNLOAD_ERROR_NETWORK 	= 104;
	public static final int DOMNLOAD_ERROR_OTHER 	= 105;
	public static final int DOMNLOAD_PAUSE 			= 106;
	private static final String TAG 				= "DownloadTask";

    /**
     * cancelDownload() replaces this with a fresh task, so the object a caller holds may no longer
     * be the one getInstance() returns.
     */
    private static DownloadTask sInstance;					// 实例
	/**
	 * One flag per entry of DownloadURL_List, indexed the same way as the channel indices kept in
	 * DownloadStatus.
	 */
	private boolean[] isFinished;							// URL是否完成
	private Handler    mHandler;
	private Context mContext;								// 上下文对象
	private DownloadStatus mDownloadStatus;
    private HttpURLConnection mConnection; 					// 连接
    /**
     * Written by nearly every helper, and the last write wins. run() maps the value left at the
     * end to a Handler message or session status; 0 marks success, and 10007 is the value restored
     * after each run.
     */
    private int mErrorCode = 10007; 
    private Thread mThd = null;								// 线程
    private boolean mCanceled = false; 						// 取消
    private boolean mPaused = false; 						// 暂停
	private NewsSessionManager mNewsSessionManager = null;
	/**
	 * Set by completed() or exception() on the network side and polled by the worker; volatile
	 * makes the fields written before it visible to the worker once it reads true.
	 */
	private volatile boolean is_selfNews_data_return = false;
	private List<LandMineInfo> selfNews_list = null;
	private RequestInterface  selfNews_List_Reuqest = null;			//自选下载摘要请求
	private SpecialRequest    selfnews_content_infoRequest = null;	//自选下载正文请求
	/**
	 * Filled by completed() for a SpecialResponse; stays "" when exception() fires instead.
	 */
	private String selfnews_content = null;
    Timer timer1 = new Timer();
    TimerTask task1 = null;

    /**
     * Fills the shared URL list from the DownloadURL array only when the list is empty, then sizes
     * the flag array to that list.
     */
    DownloadTask(Context context) {
		mContext = context;
		if(DownloadManager.DownloadURL_List.size() == 0) {
			for(int i=0; i<DownloadManager.DownloadURL.length; i++) {
				DownloadManager.DownloadURL_List.add(DownloadManager.DownloadURL[i]);
			}
		}
		isFinished = new boolean[DownloadManager.DownloadURL_List.size()];
		resetDownloadStatus();
	}
	
	/**
	 * Synchronized on the class so concurrent first calls create a single instance.
	 */
	public synchronized static DownloadTask getInstance(Context context) {
		if(sInstance == null) {
			sInstance = new DownloadTask(context);
		}
		return sInstance;
	}
	
	 /**
    * 开始下载数据
    */
    public synchronized void startDownload(Handler handler) {
    	// If a thread already exists, this call only clears the pause flag and swaps the handler;
    	// a null handler keeps the previous one.
    	Log.i(TAG, "startDownload, create new thread:" + (mThd == null));
    	// A new session manager is created on every call; run() closes whichever one is current
    	// when the thread ends.
    	mNewsSessionManager = new NewsSessionManager(mContext);
    	// While a canceled thread is still winding down, no new thread is started; mCanceled is
    	// cleared only at the end of run().
    	if(mCanceled){
    		RuntimeException run = new RuntimeException();
    		run.printStackTrace();
    	}else{
	        // mThd is cleared by run() under the same lock, so at most one worker exists per
	        // instance.
	        if (mThd == null) {
	            mThd = new Thread(this);
	            mThd.start();
	        }
	        mPaused = false;
	        if(handler != null){
	        	mHandler = handler;
	        }
    	}
    }
    
    
    /**
     * True only while a worker exists and is neither paused nor canceled.
     */
    public synchronized boolean isDownloading(){
    	return mThd != null && !mPaused && !mCanceled;
    }
    
    public synchronized boolean isCanceling(){
    	return mThd != null && mCanceled;
    }
    
    public synchronized void cancelDownload(Context context) {
    	Log.i(TAG, "cancelDownload");
    	// The old object keeps running only until its worker sees mCanceled at the next check. Its
    	// handler is dropped, so it posts no further messages after the check.
    	sInstance =  new DownloadTask(context);				// 取消时重新new一个
        if (mThd != null) {
        	mHandler = null;
            mCanceled = true;
        }
    }
    
    /**
     * 暂停下载
     */
    public synchronized void pauseDownload() {
        // Has no effect without a running thread. The worker sees the flag only after finishing
        // its current item, in checkPause().
        if (mThd != null) {
            mPaused = true;
        }
    }
    
    /**
     * 是否已取消
     * @return
     */
    private synchronized boolean isCanceled() {
        return mCanceled;
    }
    
    /**
     * 检查暂停，暂停时返回false
     * @return
     */
    private boolean checkPause() {
        // Returns false at once rather than blocking. The caller then abandons the run with code
        // 1011, so resuming means starting a new thread.
        boolean resume = true;
        boolean needWait = false;
        synchronized (this) {
            if (mPaused && !mCanceled) {
                // pause
                needWait = true;
            }
        }

        // When paused and not canceled, status 1 is recorded before returning false.
        if (needWait) {
            boolean resume4Quit = false;

            if (!resume4Quit) {
            	synchronized (this) {
            		if (!mCanceled) {
                        mDownloadStatus.setDLSessionStatus(1);									//设置当前为暂停状态
                    }
            	}
            	Log.i(TAG, "paused too long, quit the task");
            }
            resume = false;
        }

        return resume;
    }
    
    /**
     * 重置下载状态
     */
    private void resetDownloadStatus() {
    	// Clears only the in-memory flags; the persisted per-channel state in DownloadStatus is
    	// untouched.
    	for(int i = 0; i < isFinished.length; i++) {
    		isFinished[i] = false;
    	}
    }
	
    /**
     * Runs the download, then maps the outcome under the lock. A cancel sends nothing; 0 sets
     * status 2; 1001, 1002 or 1009 send DOMNLOAD_ERROR_NETWORK; 1003, 1004 or 10007 send
     * DOMNLOAD_ERROR_OTHER; 1005 or 1006 set status 0. Anything else, such as 1011 from a pause or
     * 1008 from a 404, sets status 1. Example: no network leaves 1001, so the handler gets
     * DOMNLOAD_ERROR_NETWORK.
     */
    @Override
    public void run() {
    	startDownload();
    	synchronized(this){
            if (mCanceled) {
                mErrorCode = 1000;
                Log.i(TAG, "Download canceled, thread exit");
            } else if (mErrorCode == 0) {
                mDownloadStatus.setDLSessionStatus(2);  //下载完成
            } else if (mErrorCode == 1009 || mErrorCode == 1001
                    || mErrorCode == 1002) {
                Message msg = mHandler.obtainMessage();
            	msg.what = DOMNLOAD_ERROR_NETWORK;
            	mHandler.sendMessage(msg);
            } else if (mErrorCode == 1003 || mErrorCode == 1004
                    || mErrorCode == 10007) {
            	 Message msg = mHandler.obtainMessage();
             	 msg.what = DOMNLOAD_ERROR_OTHER;
             	 mHandler.sendMessage(msg);
            } else if (mErrorCode == 1005 || mErrorCode == 1006) {
                mDownloadStatus.setDLSessionStatus(0);
            } else {
            	mDownloadStatus.setDLSessionStatus(1);
            }
            
            //线程执行结束时把所有变量重置，防止使用上一次变量
            resetDownloadStatus();
            // Clearing the thread and cancel flag here lets the next startDownload(Handler) create
            // a new worker.
            mThd = null;
            mCanceled = false;
            mPaused = false;
            if(mNewsSessionManager != null){
            	mNewsSessionManager.close(mNewsSessionManager.getNewsDao());
            	mNewsSessionManager = null;
            }
            // Restores the default so a run that never sets the code lands in the 10007 branch.
            mErrorCode = 10007;
    	}
    }
    
	/**
	 * Worker body. It restores the flags, returns early if every channel is done or there is no
	 * network, and otherwise processes channels in index order. Each channel continues from its
	 * persisted item count.
	 */
	private void startDownload() {
		mDownloadStatus = DownloadStatus.getInstance(mContext);
      // On a reload the array is rebuilt at the list's current size; the loop below then copies
      // the persisted flags over it.
      if(mDownloadStatus.getHasReloaded()) { //重新下载，把isFinished复原为false
      	isFinished = null;
      	isFinished = new boolean[DownloadManager.DownloadURL_List.size()];
      	resetDownloadStatus();
      }
      
      for(int i = 0; i < isFinished.length; i++){
      	isFinished[i] = mDownloadStatus.getChannelFinished(i);
      }

      //下载完成
      if(isDownloadFinish()) {
      	// 1000*30*60 = 1,800,000 ms, or 30 minutes; the handler is told only within that window
      	// after the start time, and otherwise the method returns silently.
      	if(System.currentTimeMillis() - mDownloadStatus.getStartTime() < 1000*30*60) {
        		Message msg = mHandler.obtainMessage();
            msg.what = DOMNLOAD_COMPLETED_ALREADY;
            mHandler.sendMessage(msg); 			 //三十分钟内已下载完成
      	}
      	return ;
      }
      
      //当前不可用网络
      boolean isNetworkAvailable = isDownloadUseNetworkAvailable(mContext);
      if (!isNetworkAvailable) {
          Log.e(TAG, "isNetworkAvailable is false");
          return ;
      } else {
      	// Status 0 is recorded only if no cancel arrived in the meantime.
      	synchronized(this){
         	if (!mCanceled) {
                mDownloadStatus.setDLSessionStatus(0);									//设置当前为下载中的状态
          }
        }
      }
      
      //开始下载
      File backup_file = mContext.getFileStreamPath("backup.dat");

      for(int i=0; i<DownloadManager.DownloadURL_List.size(); i++) {
      	if(isFinished[i])					// 该URL已经下载完成了，就继续下一个
      		continue;
      			
      	String url = DownloadManager.DownloadURL_List.get(i);
      	
      	// A null entry ends the whole run, not just this channel.
      	if (url == null) {
      		mErrorCode = 10007;
      		return ;
      	}
      	
      	Log.i(TAG, "downloadurl = " + url);

        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
          
        Message msg = mHandler.obtainMessage();
        msg.what = CHANEL_CHANGE;
        msg.arg1 = i;  				//频道Index
        mHandler.sendMessage(msg); 			//发送消息给handler处理，频道任务下载开始

    		String data = null;
    		Log.i("dana", "mDownloadStatus.getHasReloaded():  "+mDownloadStatus.getHasReloaded());
        // The cached summary is reused unless DownloadStatus reports a reload or the file is
        // missing.
        if (!mDownloadStatus.getHasReloaded() && backup_file.exists()) {
        	data = getChannelDataFromBackupFile("backup.dat");
        } else {
        	// The "自选" entry is the self-stock channel, fetched through EmNetManager instead of a
        	// direct connection.
        	if(url.equals("自选")){
        		data  = getSelfChannelDataFromHttp(DownloadManager.SelfStockList);
        	}else{
        		data = getDataFromHTTP(url, true);
        	}
        }
        
        // A failed summary is marked finished and persisted, so that channel is skipped in later
        // runs until a reload; only a cancel aborts the loop.
        if (data == null) {
            if (isCanceled()) {
                mErrorCode = 1000;
                return ;
            }
            Log.e(TAG, url + "摘要下载失败");
            isFinished[i] = true;
			      mDownloadStatus.setChannelFinished(i);
            backup_file.delete();
            continue ;
        }
        
        // For "自选" the count is the size of the deserialized list; for others it comes from the
        // JSON "PageCount" field.
        int pageCnt = 0;
        if(url.equals("自选")){
        	pageCnt = getSelfNewsPageCount(data);
        }else{
    		pageCnt = getPageCount(data); //获取总页数
        }
      
		Log.i("dana", "mDownloadStatus.getFinishedCount(0):  "+mDownloadStatus.getFinishedCount(0)+"  pageCount:"+pageCnt);
        // Starts at the persisted count: with 7 stored and a count of 20, items 7 through 19 are
        // fetched.
        for(int j = mDownloadStatus.getFinishedCount(i); j < pageCnt; j++) {
            String content = "";
            if(url.equals("自选")){
            	// Relies on selfNews_list holding at least pageCnt entries, as set by
            	// getSelfNewsPageCount() or completed().
            	LandMineInfo info = selfNews_list.get(j);
            	content = getSelfNewsContentFromHTTP(info);
            	// A 0 code is forced to 10007 so run() reports an error. A code already set by
            	// exception(), such as 1001, is kept.
            	if(content==null||content.equals("")){
                    Log.e(TAG, "自选单条下载失败" + j);
            		if(mErrorCode == 0){
            			mErrorCode = 10007;
            		}
            		return;
            	}
            	//检查暂停
            	boolean resume = checkPause();
            	//暂停退出
            	if(!resume){
            		// The item fetched above is not stored and its count is not advanced, so the
            		// next run fetches it again.
            		mErrorCode = 1011;
            		return ;
            	}
            	
            	if (isCanceled()) {
            		mErrorCode = 1000;
            		return ;
            	}
            	// Only the very first item of channel 0 wipes the table and reopens the manager; a
            	// run resumed past that point keeps existing rows.
            	if(i==0&&j==0){
            		mNewsSessionManager.deleteAll(); //删除
            		mNewsSessionManager.close(mNewsSessionManager.getNewsDao());
                	mNewsSessionManager = new NewsSessionManager(mContext);
            	}
            	//插入数据库
            	mNewsSessionManager.insert("自选资讯正文", info.getRecordId(), content);
            	mNewsSessionManager.insert("自选资讯摘要", ("自选资讯摘要"+info.getRecordId()), saveObject(info));
            }else{
            	// Picks entry j out of the channel summary JSON; a null result aborts with 10007.
            	NewsInfoSaveBean  iBean = NewsInfoSaveBean.parse(data, j, "0");
            	if(iBean == null) {
                  mErrorCode = 10007;
                  return ;
                }
                //正文页下载
                String urlContent = "http://newsapi.example/kuaixun/v1/contentApi_m_" +
                							iBean.getNewsid() + "_" + iBean.getType() + ".html";
                // Passing false keeps this body from overwriting the channel summary in
                // backup.dat. On null, the code set inside the fetch (for example 1001) is what
                // run() sees.
                content = getDataFromHTTP(urlContent, false);
                if (content == null) {
                    return ;
                }
                
                // The body is parsed with index 0 and the summary's type.
                NewsInfoSaveBean tempbean = NewsInfoSaveBean.parse(content, 0, iBean.getType());
            	if(tempbean == null) {
            		mErrorCode = 10007;
            		return ;
            	}
			  
            	//检查暂停
            	boolean resume = checkPause();
            	//暂停退出
            	if(!resume){
            		mErrorCode = 1011;
            		return ;
            	}
            	
            	if (isCanceled()) {
            		mErrorCode = 1000;
            		return ;
            	}
            	
            	//插入数据库
            	if(i==0&&j==0){
            		mNewsSessionManager.deleteAll(); //删除
            		mNewsSessionManager.close(mNewsSessionManager.getNewsDao());
                	mNewsSessionManager = new NewsSessionManager(mContext);
            	}
            	// Stored only after the pause and cancel checks, so an interrupted item leaves no
            	// partial rows.
            	mNewsSessionManager.insert(iBean.getType(), iBean.getNewsid(), tempbean.getContent());
            	
            	//插入摘要
            	String key = DownloadManager.praseChannelKey(url);
            	mNewsSessionManager.insert(key, (key + iBean.getNewsid()), iBean.getContent());
            }
            // Reuses the earlier message variable for the per-item progress report.
            msg = mHandler.obtainMessage();
            msg.what = INFO_NEWS_CHANGE;
            msg.arg1 = j + 1;  //已下载条数
            msg.arg2 = i;  //频道Index

            Bundle b = new Bundle();
            b.putInt("totalcount", pageCnt);
            msg.obj = b;
            mHandler.sendMessage(msg);
            // The count is persisted after the inserts, so an interruption between them makes the
            // next run fetch the same item again.
            mDownloadStatus.setFinishedCount(i, j + 1); //new count
        }
        // The channel completed all items; the flag is persisted and its cached summary is no
        // longer needed.
        isFinished[i] = true;
  			mDownloadStatus.setChannelFinished(i);
  	    //删除备份文件
  	    backup_file.delete();
      }
      
      // The final message depends on the code left by the last step; run() then applies its own
      // mapping as well.
      if(mErrorCode == 0) {
      	Message msg = mHandler.obtainMessage();
      	msg.what = DOMNLOAD_COMPLETE;
      	mHandler.sendMessage(msg);
      } else if(mErrorCode == 1011) {
      	Message msg = mHandler.obtainMessage();
      	msg.what = DOMNLOAD_PAUSE;
      	mHandler.sendMessage(msg);
      }
    }
	  
    /**
     * 创建HTTP连接
     * @return
     */
    private HttpURLConnection openConn(String urlAddress) {
        // Returns an open connection only for HTTP 200, and stores it in mConnection for
        // onShutdownConn(). A malformed URL gives 10007 and a connect failure gives 1001. A 404
        // gives 1008; 413, 502 or 504 give 1009; any other status gives 1010.
        URL url;
        try {
           url = new URL(urlAddress);
        } catch (Exception e) {
            Log.e(TAG, "new URL(url) failed," + e.getMessage());
            mErrorCode = 10007;
            return null;
        }

        
        int status;
        String ReasonPhrase;
        try {
            mConnection = Connector.openConnection(url);
            // The connection asks for the whole body from byte 0 and offers gzip;
            // getDataFromHTTP() decodes the body as gzip.
            mConnection.setRequestProperty("Range", "bytes=0-");
            mConnection.setRequestProperty("Accept-Encoding", "gzip");
            mConnection.connect();
            status = mConnection.getResponseCode();
            ReasonPhrase = mConnection.getResponseMessage();
        } catch (Exception e) {
            Log.e(TAG, "mConnection.connect() failed," + e.getMessage());
            e.printStackTrace();
            onShutdownConn();
            mErrorCode = 1001;
            return null;
        }

        Log.i(TAG, "onDownloadImage, ReasonPhrase = " + ReasonPhrase + ", status.getStatusCode() = " + status+"    url:"+urlAddress);
        
        // A 206 Partial Content reply to the Range header is not 200, so it falls into the 1010
        // branch.
        if (status != 200) { // not 200 OK
            onShutdownConn();
            if (status == 404) {
            	mErrorCode = 1008;
            } else if (status == 413 || status == 504 || status == 502) {
            	mErrorCode = 1009;
            } else {
                mErrorCode = 1010;
            }
            return null;
        }
        return mConnection;
    }
    
    /**
     * 关闭HTTP连接
     */
    private void onShutdownConn() {
        // Repeated calls are harmless because the field is nulled after the first one.
        Log.i(TAG, "onShutdownConn");
        try {
            if (mConnection != null) {
                mConnection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mConnection = null;
    }
    
    /**
     * True when every flag in the overlap of the DownloadURL array and isFinished is set. A null
     * or empty array counts as finished. Entries beyond DownloadURL.length are not checked.
     */
    public boolean isDownloadFinish() {
        boolean ans = true;
        if(isFinished != null) {
        	for(int i = 0; i < DownloadManager.DownloadURL.length && i < isFinished.length; i++) {
	    		 if(!isFinished[i]) {
	    			 ans = false;
	    			 break;
	    		 }
        	}
        }
	   return ans;
    }
	
	/**
     * 判断网络是否可用
     */
    private boolean isDownloadUseNetworkAvailable(Context context) {
        // Needs an active network that is both connected and in CONNECTED state; otherwise it
        // records 1001.
        boolean netAvailable = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isConnected()
                        && info.getState() == NetworkInfo.State.CONNECTED) {
                    netAvailable = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!netAvailable) {
            mErrorCode = 1001;
            return false;
        }
        return true;
    }
        
    /**
     * 提取HTTP流数据(gzip)
     * @param urlAddress	下载地址
     * @param isChanelContent	是否写入备份文件
     * @return				失败返回null
     */
    private String getDataFromHTTP(String urlAddress, boolean isChanelContent) {
    	// Any failure in openConn() is overwritten with 1001 here, so 1008, 1009 and 1010 never
    	// reach run() from this path.
    	mConnection = openConn(urlAddress);
    	if (null == mConnection) {
    		mErrorCode = 1001;
    		return null;
    	}
    	String info = null;
		Log.i(TAG, "getDataFromHTTP");
        int c;
        StringBuffer sb = new StringBuffer();
        GZIPInputStream gzin = null;
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        FileOutputStream fileOutputStream = null;
        try {
            mConnection.setConnectTimeout(30000);
            mConnection.setReadTimeout(60000);
        	inputStream = mConnection.getInputStream();
            gzin = new GZIPInputStream(inputStream);
            // The gzip stream is decoded as UTF-8 and read one char at a time into sb.
            inputStreamReader = new InputStreamReader(gzin, "utf-8");
            c = 0;
            // Checked once before reading; a cancel during the read loop is not seen until the
            // caller checks again.
            if(isCanceled()) {
            	onShutdownConn();
            	mErrorCode = 1000;
            	return null;
            }
            
            while (true) {
            	c = inputStreamReader.read();
            	// At end of stream the text is returned with code 0. Channel summaries are first
            	// written to backup.dat, and a write failure gives 1003 and null.
            	if (c==-1) { // EOF
                    info = sb.toString();
                    int buflen = info.getBytes().length;
                    onShutdownConn();
                    if(isChanelContent) {
                    	fileOutputStream = mContext.openFileOutput("backup.dat", Context.MODE_PRIVATE/* 文件不存在,就创建新的 */);
                    	try {
                    		Log.i(TAG, "write backup_file");
							fileOutputStream.write(info.getBytes());
							mErrorCode = 0;
		              return info;
						} catch (Exception e) {
							e.printStackTrace();
							mErrorCode = 1003;
							return null;
						} finally {
							if(fileOutputStream != null) {
								try{
									fileOutputStream.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
                    }
                    mErrorCode = 0;
                    return info;
            	}        	
            	sb.append((char) c);
	            // Only reached for a decoded NUL character, since -1 is handled above; that also
	            // aborts with 1001.
	            if(c <= 0){
	            	Log.i(TAG, "writeFile:Read bytes from socket=" + c);
	            	onShutdownConn();
	            	mErrorCode = 1001;
	                return null;
	            }
            }
        } catch (SocketTimeoutException e) {
        	Log.e(TAG,"SocketTimeoutException:"+e.toString());
        	e.printStackTrace();
        } catch (Exception e) {
        	Log.e(TAG,"Exception:"+e.toString());
        	e.printStackTrace();
        }
        // Any exception, including a read timeout, ends with 1001 and null.
        onShutdownConn();
        Log.e(TAG, "writeFile exception exit");
        mErrorCode = 1001;
        return null;
    }
    
    
	/**
	 * 从info中获取页数
	 */
	private int getPageCount(String info) {
		// Falls back to 100 when the key is absent or the JSON does not parse.
		int PageCount = 100;
		JSONObject resJSON = null;
		try {
			resJSON = new JSONObject(info);
			if(resJSON.has("PageCount")) {
				String s = resJSON.getString("PageCount");
				// A non-numeric value throws NumberFormatException, which is not caught here.
				PageCount = Integer.parseInt(s);
			} else {
				PageCount = 100;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PageCount;
	}
	
	
	/**
	 * 从备份文件中读取数据
	 */
	private String getChannelDataFromBackupFile(String backupfilename) {
	    // Reads the whole file in one read sized by available() and decodes it as UTF-8; any
	    // exception returns null.
	    FileInputStream fileInputStream = null;
		String res = "";
		Log.i(TAG, "getChannelDataFromBackupFile");
		try {
		InputStream in = null;
		in = fileInputStream = mContext.openFileInput(backupfilename);

		int length = in.available(); 
		byte [] buffer = new byte[length]; 
		in.read(buffer); 
		res = EncodingUtils.getString(buffer, "UTF-8"); 
		fileInputStream.close(); 
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return res;
	}
	
	TimerTask newTimerTask1() {
        TimerTask timertask1=new TimerTask() {
              @Override
              public void run() {
              }
        };
        return timertask1;
  }
	
	/**
	 * 自选资讯 SelfStockList为当前所有自选股票
	 */
	private String getSelfChannelDataFromHttp(Vector<String[]> SelfStockList){
	    // Keeps stocks for which Stock.checkHasLandLineInfo is true and clones each entry. It
	    // leaves out codes whose first two letters are BI or BK, checked on the unmodified code. A
	    // code shorter than two characters makes substring throw.
	    Vector<String[]> strList = new Vector<String[]>();
		if(SelfStockList == null){
			return null;
		}else{
			int len = SelfStockList.size();
			
			for(int i=0;i<len;i++){
				String stockCodeit =SelfStockList.get(i)[0];
				if(Stock.checkHasLandLineInfo(stockCodeit)){
					String[] strListStockCodeIt = SelfStockList.elementAt(i).clone();
					
					//以BIBK开头的代码去掉BK
					if(strListStockCodeIt != null && strListStockCodeIt.length > 1 && strListStockCodeIt[0].startsWith("BIBK")){
						strListStockCodeIt[0] = strListStockCodeIt[0].replace("BK","");
					}
					
					//不加入以BI和BK开头的大盘和板块代码
					if(!stockCodeit.substring(0, 2).equalsIgnoreCase("BI") && !stockCodeit.substring(0, 2).equalsIgnoreCase("BK")){
						strList.add(strListStockCodeIt);
					}
				}
			}
			
			// Builds request 38 from the filtered list and queues it with this object as listener.
			StructRequest re38 = ReqNews38.createNews38(0,strList,0, 100);
			selfNews_List_Reuqest = new NewInfoRequest(re38, 38);
		    Log.i(TAG,"自选请求:"+selfNews_List_Reuqest.getUrl());
		    // Cleared before queueing so a stale true from an earlier request does not end the
		    // wait.
		    is_selfNews_data_return = false;
		    EmNetManager manager = EmNetManager.getInstance();
		    manager.addHttpListener(this);
		    manager.addRequest(selfNews_List_Reuqest, false, this); // 添加请求到队列
		    Log.i(TAG,"等待自选数据返回");
		     while(!is_selfNews_data_return); 
		    is_selfNews_data_return = false;
		    Log.i(TAG,"自选数据返回完成");
		    selfNews_List_Reuqest = null;
		    // If the list is null, saveObject() returns null, and the write below throws; the
		    // inner catch then returns null with 1003.
		    String data = saveObject(selfNews_list);//序列化自选新闻列表
                    FileOutputStream fileOutputStream = null ;
            		try {
                		// The serialized list replaces backup.dat so a resumed run can rebuild it
                		// with loadObject().
                		fileOutputStream = mContext.openFileOutput("backup.dat", Context.MODE_PRIVATE/* 文件不存在,就创建新的 */);
                	try {
                		Log.i(TAG, "自选 write backup_file");
						fileOutputStream.write(data.getBytes());
					} catch (Exception e) {
						e.printStackTrace();
						mErrorCode = 1003;
						return null;
					} finally {
						if(fileOutputStream != null) {
							try{
								fileOutputStream.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
            		}catch (Exception e) {
            			// 备份文件无法打开时忽略
					}
                    // A backup file that cannot be opened is ignored, and the serialized data is
                    // still returned.
                    Log.i(TAG,"自选新闻摘要下载完成");
                   
			return data;
		}
	}
	
	//序列化对象成String
	  private String saveObject(Object obj) {  
	         // Serializes with Java serialization and Base64-encodes the bytes. A null input, or
	         // any serialization failure, yields null.
	         ByteArrayOutputStream baos = null;
	         ObjectOutputStream oos = null;
	        String productBase64 = null;  
	        try {  
	         	if(obj == null ){
	        		return null;
	        	}else{
			    		//序列化  
			            baos = new ByteArrayOutputStream();  
			            oos = new ObjectOutputStream(baos);  
			            oos.writeObject(obj);  
			            byte[] productBytes = baos.toByteArray();  
			            productBase64 = new String(Base64.encodeBase64(productBytes));
	        		}
	         
	        } catch (Exception e) {  
	        	Logger.d(e.toString());
	        	
	        }finally{
	        	if(oos != null)
	        	{
	        		try {
						oos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	        	}
	        	if(baos != null)
	        	{
	        		try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	        	}
	        }  
	        return productBase64;
	    }  
	    
	  //反序列化String成对象
	  private Object loadObject(String obj) {  
	        // Reverses saveObject(); a null input, bad Base64 or a failed readObject yields null.
	        String productBase64 = obj;  
	        Object localObject = null;  
	        ByteArrayInputStream bais = null;  
	        ObjectInputStream ois = null; 
	        try {  
	        	if(productBase64 == null){
	        		return null;
	        	}else{
		        	// 反序列化  
		            byte[] productBytes = Base64.decodeBase64(productBase64.getBytes());  
		            bais = new ByteArrayInputStream(productBytes);  
		            ois = new ObjectInputStream(bais);  
		            localObject = ois.readObject();  
	        	}
	        } catch (Exception e) {  
	        	Logger.d(e.toString());
	        }finally{
	        	if(ois != null)
	        	{
	        		try {
						ois.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	        	}
	        	if(bais != null)
	        	{
	        		try {
						bais.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	        	}
	        }  
	        return localObject;
	    }  
	/***
	 * 获取自选页数
	 * @param data
	 * @return
	 */
	private int getSelfNewsPageCount(String data) {
		// Prefers the list already held from completed() in this run; otherwise it deserializes
		// the data read from backup.dat. A failed load gives 0 items.
		int size = 0;
		if(selfNews_list == null){
			selfNews_list =  (List<LandMineInfo>) loadObject(data);
			if(selfNews_list == null){
				size = 0;
			}else{
				size = selfNews_list.size();
			}
		}else{
			size = selfNews_list.size();
		}
		return size;
	}
	 /***
	  * 自选单条正文下载 
	  * @param info
	  * @return
	  */
	private String getSelfNewsContentFromHTTP(LandMineInfo info){
		// Integer.parseInt throws on a non-numeric type or record id. The method returns
		// selfnews_content, which stays "" when exception() fires instead of completed().
		int state = Integer.parseInt(String.valueOf(info.getInfoType()).toString()); 					//信息类型  0:新闻; 2: 公告;  16: 研报
		int recordid = Integer.parseInt(info.getRecordId()); 					//新闻 ID		
		Log.e(TAG,"state:"+state);
		String mUrl=null;
		// Type 0 uses the MainPageNews path; every other type goes through the typed overload.
		if (state == 0)
			mUrl =  pickUrl(recordid);
		else
			mUrl = pickUrl(recordid, state);
		
		selfnews_content = "";
		selfnews_content_infoRequest  = new SpecialRequest(mUrl);
		selfnews_content_infoRequest.encoding="utf-8";
		is_selfNews_data_return = false;
		EmNetManager manager = EmNetManager.getInstance();
		manager.addHttpListener(this);
		manager.addRequest(selfnews_content_infoRequest, false, this); // 添加请求到队列
		 while(!is_selfNews_data_return); 
		is_selfNews_data_return = false;
		return selfnews_content;
	}
	 /**
	  * Records are bucketed by integer division: id 123456 gives 123456/5000 = 24, so the path
	  * ends in /24/123456.txt.
	  */
	 private String pickUrl(int recordId) {
			String url = "http://mineapi.example/TxtFiles/0/MainPageNews/"
					+ recordId / 5000 + "/" + recordId + ".txt";
			return url;
	 }
	 /**
	  * Types 1, 0x100 and 0x40 use News, 2 uses Bulletin and 0x10 uses Report; any other type also
	  * falls back to News.
	  */
	 private String pickUrl(long recordId, int type) {
			String url = "http://mineapi.example";
			if (type == 1 || type == 0x100 || type == 0x40) {
				url += ("/TxtFiles/0/News/" + recordId / 5000 + "/" + recordId + ".txt");
			} else if (type == 2) {
				url += ("/TxtFiles/0/Bulletin/" + recordId / 5000 + "/" + recordId + ".txt");
			}else if (type == 0x10) {
				url += ("/TxtFiles/0/Report/" + recordId / 5000 + "/" + recordId + ".txt");
			}else {
				url += ("/TxtFiles/0/News/" + recordId / 5000 + "/" + recordId + ".txt");
			}
			return url;
		}
	 
	 
	//成功---
	@Override
	public void completed(ResponseInterface resp) {
		// The fields are written before the volatile flag, so the waiting worker sees them once
		// the flag reads true. Other response types leave the flag unchanged and do not release
		// the worker.
		if(resp instanceof SpecialResponse){
			Log.i(TAG,"自选数据正文返回:");
			selfnews_content = ((SpecialResponse)resp).content;
			Log.i(TAG,"自选新闻正文长度:"+selfnews_content.length());
			is_selfNews_data_return = true;
		}else if(resp instanceof NewInfoResponse){
			Log.i(TAG,"自选数据返回:");
			selfNews_list = RespNews38.getNewsPackage38(resp);
			Log.i(TAG,"自选新闻长度:"+selfNews_list.size());
			is_selfNews_data_return = true;
		}
		
	}

	/**
	 * Accepts every response, so completed() filters by response type instead.
	 */
	@Override
	public boolean acceptResponse(RequestInterface request) {
		return true;
	}
	
	//失败---
	@Override
	public void exception(Exception e, HttpHandler handler) {
		// Records 1001 and releases the waiting worker, leaving selfnews_content as "" and
		// selfNews_list as it was.
		Log.i(TAG,"自选数据异常:"+e.toString());
		mErrorCode = 1001;
		is_selfNews_data_return = true;
	
	}
}

/*
 * Holds shared download settings: the news base address, the per-page item limit, the fixed
 * channel address array whose indices DownloadStatus uses as channel numbers, a mutable address
 * list and stock list, the thirty-minute refresh interval, and error codes. praseChannelKey cuts a
 * channel address back to the part between the base address and ".html".
 */
package com.elveza.android.network.download;

import java.util.ArrayList;
import java.util.Vector;

public final class DownloadManager
{
	public static final int DATABASE_TYPE_BASE = 1000; // database type base

	public static final String BACKUP_FILE = "backup.dat";

	// the key of page count
	public static final String KEY_PAGE_COUNT = "PageCount";
	
	public static final String NEWS_URL = "http://newsapi.quotes.example/kuaixun/v1";
    
    public static final int NEWS_MAX_COUNT = 100;
	
	/**
	 * Built once at class load; the position of each entry, 0 to 3, is the channel number that
	 * DownloadStatus stores progress under.
	 */
	public static final String[] DownloadURL =
	        {
	          NEWS_URL+"/yw_m_ywjh_"+NEWS_MAX_COUNT+"_0.html?random=1404182878625",
	          NEWS_URL+"/getlist_m_100__"+NEWS_MAX_COUNT+"_1____.html",
	          NEWS_URL+"/getlist_m_103__"+NEWS_MAX_COUNT+"_1____.html",
	          NEWS_URL+"/getlist_m_109__"+NEWS_MAX_COUNT+"_1____.html"
	        };
	
	public static ArrayList<String> DownloadURL_List = new ArrayList<String>();
    
    public static Vector<String[]> SelfStockList;//自选股票列表
    
	/**
	 * Takes the text after NEWS_URL up to the first ".html"; for NEWS_URL +
	 * "/getlist_m_103__100_1____.html" the key is "/getlist_m_103__100_1____", leading slash kept,
	 * and the query after ".html" in the first entry is dropped. Without ".html", end is -1 and
	 * substring throws StringIndexOutOfBoundsException.
	 */
	static public String praseChannelKey(String Channel_url)//解析稿件通道key
	{
	  int start = Channel_url.indexOf(NEWS_URL)+NEWS_URL.length();
	  
	  int end = Channel_url.indexOf(".html");
	  
	  String key = Channel_url.substring(start, end);
	  
	  return key;
	}
	
	/**
	 * 1000*60*30 = 1,800,000 ms, computed in int and widened to long; DownloadStatus resets
	 * progress once this much time has passed since its stored start time.
	 */
	public final static long TIME_OUT = 1000*60*30;//半小时更新时间
	
	/** 错误码常量 */
	public static class ErrorCode
	{
		
		public static final int NO_ERR = 0;

		public static final int DOWNLOAD_CANCELED = 1000;

		public static final int NETWORK_UNAVAILABLE = 1001;

		public static final int NO_SPEC_NETWORK = 1002;

		public static final int SDCARD_ERROR = 1003;

		public static final int SDCARD_INSUFFICIENT = 1004;

		public static final int PKG_CHECKERROR = 1005;

		public static final int CKSUM_ERROR = 1006;

		public static final int UNKNOWN = 10007;

		public static final int DELTA_DELETED = 1008;
		
		public static final int NETWORK_NOT_SUPPORT_DOWNLOAD = 1009;
		
		public static final int SERVER_NOT_IN_SERVISE = 1010;
		
		public static final int DOWNLOAD_PAUSED = 1011;
	}
}

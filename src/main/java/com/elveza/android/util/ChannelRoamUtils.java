/*
 * Keeps a user's news column choices in step with a remote column service over HTTP POST, with
 * each request on its own background thread. An upload only logs whether the server answered "1".
 * A download splits the server's comma list of column codes and maps each code through the shared
 * COLUMU_DATA table to a display name. It then stores the result in the static COLS_NAME field and
 * hands it to PadMainActivity.saveExtraColumns. downLoadColumns builds the download URL from the
 * logged-in user id, and both request paths get their client from newHttpClient and shut its
 * connection manager down when done.
 */
package com.elveza.android.util;

import android.util.Log;

import com.elveza.android.network.http.Connector;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.PadMainActivity;
import com.elveza.gpad.news.fragment.NewsInfoEditColumnFragment;
import com.elveza.gpad.news.fragment.NewsInfoFragmentNew;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ChannelRoamUtils {

	public static String CHANNEL_UPLOAD_URL = "http://columns.example/Api/ColumnSet.aspx";
	public static String CHANNEL_DOWNLOAD_URL = "http://columns.example/Api/ColumnGet.aspx";
	
	/**
	 * Holds the last mapped column list. It starts empty, becomes null when the server sends a
	 * blank body, and is written only from the download thread.
	 */
	private static String[] COLS_NAME = new String[0];
	private static final String[][] COLUMU_DATA = NewsInfoEditColumnFragment.COLUMU_DATA;
	
	/**
	 * Returns at once, and the outcome is only logged. A non-200 status or an exception leaves
	 * returnCode empty, which logs as a failure.
	 */
	public static void uploadRequest(final String path) {

		new Thread() {
			public void run() {
				HttpPost request = new HttpPost(path);
				String returnCode = "";
				HttpClient httpclient = null;
				try {
					httpclient = newHttpClient();
					HttpResponse response = httpclient.execute(request);
					if (response.getStatusLine().getStatusCode() == 200) {
						returnCode = EntityUtils.toString(response.getEntity());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (httpclient != null) {
						httpclient.getConnectionManager().shutdown();
					}
				}
				if(returnCode.equals("1")) {
					String text = "--------漫游成功------";
					Log.e("TAG", text);
					System.out.println(text);
				} else {
					String text = "--------漫游失败------";
					Log.e("TAG", text);
					System.out.println(text);
				}
			}

		}.start();
	}

	/**
	 * Returns whatever COLS_NAME holds at call time, which comes from an earlier download; the
	 * thread started here may replace it later.
	 */
	public static String[] downloadRequest(final String path) {
		new Thread() {
			public void run() {
				String columns = null;
				HttpPost request = new HttpPost(path);
				HttpClient httpclient = null;
				try {
					columns = "";
					httpclient = newHttpClient();
					HttpResponse response = httpclient.execute(request);
					if (response.getStatusLine().getStatusCode() == 200) {
						columns = EntityUtils.toString(response.getEntity())
								.toString();
					}
					if (columns == null || columns.equals(" ")) {
						COLS_NAME = null;
					} else if (columns.trim().equals("")) {

						COLS_NAME = null;
					} else {
						String substring = columns.substring(0,
								columns.length());
						String lastColStrs[] = substring.split(",");
						String[] COLS_NAME = new String[lastColStrs.length];
						for (int i = 0; i < lastColStrs.length; i++) {
							for (int j = 0; j < COLUMU_DATA.length; j++) {
								// A token starting with "a" is matched, minus its first character,
								// against column 0 of each row; any other token is matched against
								// column 2, and a match stores column 1. Example: "a5" compares
								// "5" with each row's first entry. Tokens that match no row stay
								// null.
								if (lastColStrs[i].substring(0, 1).equals("a")) {
									if (lastColStrs[i].substring(1, lastColStrs[i].length()).equals(COLUMU_DATA[j][0])) {
										COLS_NAME[i] = COLUMU_DATA[j][1];
									}
								} else {
									if (lastColStrs[i].substring(1, lastColStrs[i].length()).equals(COLUMU_DATA[j][2])) {
										COLS_NAME[i] = COLUMU_DATA[j][1];
									}
								}
							}
						}
						ChannelRoamUtils.COLS_NAME = COLS_NAME;
						PadMainActivity.saveExtraColumns(COLS_NAME);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (httpclient != null) {
						httpclient.getConnectionManager().shutdown();
					}
				}
			}
		}.start();
		return COLS_NAME;
	}
	
	/** 设置了代理 (见 Connector) 时经由代理 */
	private static HttpClient newHttpClient() {
		HttpClient client = new DefaultHttpClient();
		HttpHost proxy = Connector.getProxy();
		if (proxy != null) {
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		return client;
	}

	public static void downLoadColumns(){
		String userId = PadApplication.mUid;
		if(!NewsInfoFragmentNew.IS_COLUMN_EDIT_CHANGED){
			if(userId != null && !userId.equals("")){
				String downLoadPath = CHANNEL_DOWNLOAD_URL + "?uid=" + userId;
				downloadRequest(downLoadPath);
			}
		}
	}
	
}

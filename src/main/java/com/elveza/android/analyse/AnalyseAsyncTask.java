/*
 * Sends the saved statistics body as a POST and deletes it on HTTP 200. The body file is first
 * renamed to a separate sending file, then read fully and sent. Any failure leaves the sending
 * file in place, to be sent on the next run before new data.
 */
package com.elveza.android.analyse;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.os.AsyncTask;

import com.elveza.android.network.http.Connector;
import com.elveza.android.util.log.Logger;

/**
 * 上传 LogEventManager 存下的统计数据, 成功后删除
 */
public class AnalyseAsyncTask extends AsyncTask<String, Void, Boolean> {

	public static final String UPLOAD_URL = "http://analytics.example/upload";

	private final Context mContext;

	public AnalyseAsyncTask(Context context) {
		mContext = context.getApplicationContext();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		File file = new File(mContext.getFilesDir(), LogEventManager.BODY_FILE + ".sending");
		// The lock covers only taking the saved body; what is saved during the upload goes to a new
		// body file. A body that failed to go out is sent again first.
		synchronized (LogEvent.class) {
			// With neither file present the rename fails and the task returns false.
			if (!file.exists() && !new File(mContext.getFilesDir(), LogEventManager.BODY_FILE).renameTo(file)) {
				return false;
			}
		}
		try {
			// Sized from the file length; the loop fills it across short reads and stops early at
			// end of file.
			byte[] body = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			try {
				int off = 0;
				while (off < body.length) {
					int n = in.read(body, off, body.length - off);
					if (n < 0) {
						break;
					}
					off += n;
				}
			} finally {
				in.close();
			}
			HttpURLConnection conn = Connector.openConnection(new URL(UPLOAD_URL));
			boolean ok;
			try {
				// Ten-second connect and read timeouts.
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
				// Only 200 counts as success; any other code keeps the file.
				ok = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
			} finally {
				conn.disconnect();
			}
			if (ok) {
				file.delete();
			}
			return ok;
		} catch (Exception e) {
			Logger.e(e);
			return false;
		}
	}
}

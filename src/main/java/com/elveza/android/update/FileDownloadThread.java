/*
 * A download thread that fetches one inclusive byte range of a URL with an HTTP Range request and
 * writes it at the same offset in the target file, so several threads can fill one file. A static
 * flag shared by all threads stops them all, and a static dialog is told about errors. Other
 * threads poll getDownloadSize and isFinished for progress.
 */
package com.elveza.android.update;

import com.elveza.android.network.http.Connector;
import com.elveza.android.util.log.LoggerFile;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分段下载: 下载文件中 [startPos, endPos] 这一段 (HTTP Range), 写到目标文件的同一位置.
 * close() 让所有正在下载的线程停下.
 */
public class FileDownloadThread extends Thread {

	private static final int BUFFER_SIZE = 8192;
	/**
	 * Shared by every download thread; volatile so a close from another thread is seen in the read
	 * loop.
	 */
	private static volatile boolean sClosed = false;
	private static UpdateDialog sUpdateDialog;

	private LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j("FileDownloadThread");
	private final URL url;
	private final File file;
	private final int startPos;
	private final int endPos;
	/**
	 * Volatile because other threads poll progress while this one writes it.
	 */
	private volatile int downloadSize = 0;
	private volatile boolean finished = false;

	public FileDownloadThread(URL url, File file, int startPos, int endPos) {
		this.url = url;
		this.file = file;
		this.startPos = startPos;
		this.endPos = endPos;
		// Creating any new thread clears the stop flag for all threads.
		sClosed = false;
	}

	/** 下载出错时通知的对话框 */
	public static void setUpdateDialog(UpdateDialog dialog) {
		sUpdateDialog = dialog;
	}

	/** 停止所有下载 */
	public static void close() {
		sClosed = true;
	}

	@Override
	public void run() {
		RandomAccessFile out = null;
		InputStream in = null;
		try {
			HttpURLConnection conn = Connector.openConnection(url);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			// Range ends are inclusive: 0 to 999 asks for 1000 bytes.
			conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
			in = conn.getInputStream();
			out = new RandomAccessFile(file, "rw");
			// Seeking to startPos lets ranges of the same file be written by separate threads.
			out.seek(startPos);
			byte[] buf = new byte[BUFFER_SIZE];
			int len;
			int left = endPos - startPos + 1;
			// Each read is capped at the bytes left, so the range's end is not passed even if the
			// server sends more.
			while (!sClosed && left > 0 && (len = in.read(buf, 0, Math.min(buf.length, left))) != -1) {
				out.write(buf, 0, len);
				downloadSize += len;
				left -= len;
			}
			// False after a close or an early end of stream, so the caller can tell a partial
			// range.
			finished = left <= 0;
		} catch (Exception e) {
			log4j.error(e, e);
			// Any error in connecting, reading or writing notifies the dialog, if one is set.
			if (sUpdateDialog != null) {
				sUpdateDialog.downloadErrorAlertHandler.sendEmptyMessage(0);
			}
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/** 已下载的字节数 */
	public int getDownloadSize() {
		return downloadSize;
	}

	public boolean isFinished() {
		return finished;
	}
}

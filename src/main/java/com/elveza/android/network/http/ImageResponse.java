/*
 * Holds an image downloaded over HTTP and writes it to local storage. HttpClient fills the byte
 * array through setData; a later call to save copies those bytes to any mix of shared preferences,
 * external storage and the app's files directory, as the ImageRequest chooses.
 */
package com.elveza.android.network.http;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import com.cynono.android.berlin.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 图片应答 (类型 4): 保存图片字节, 由 save 按请求的设置存放
 */
public class ImageResponse implements ResponseInterface {

	private byte[] data;
	private String id;

	@Override
	public void setData(HttpURLConnection conn, InputStream in, RequestInterface request, boolean cmwap)
			throws Exception {
		// The whole body is read before the status is checked, so a non-200 reply throws with the
		// status and URL only after the stream has been consumed.
		data = CommonResponse.readAll(in);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("http " + conn.getResponseCode() + ": " + request.getUrl());
		}
	}

	/**
	 * 存入 SharedPreferences ("eastmoney", 键为图片地址, 值为 Base64, 见 ImageUtil.load)、SD 卡或应用目录
	 */
	public void save(ImageRequest req) throws Exception {
		// With no body, or an empty one, there is nothing to store and save returns at once.
		if (data == null || data.length == 0) {
			return;
		}
		// Uses the application object when the request carries no context.
		Context context = req.getContext() != null ? req.getContext() : MyApp.getMyApp();
		if (req.isSaveInSP()) {
			context.getSharedPreferences("eastmoney", Context.MODE_PRIVATE).edit()
					.putString(req.getUrl(), Base64.encodeToString(data, Base64.DEFAULT)).commit();
		}
		// Masking the sign bit keeps the file name non-negative: a hash of -5 becomes 2147483643.
		// The same URL always gives the same name, so a later save overwrites the earlier file.
		String name = String.valueOf(req.getUrl().hashCode() & 0x7fffffff);
		// External storage is written only while it is mounted; otherwise this destination is
		// skipped without error.
		if (req.isSaveInSDCard() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			write(new File(Environment.getExternalStorageDirectory(), "eastmoney/images/" + name));
		}
		if (req.isSaveInData()) {
			write(new File(context.getFilesDir(), "images/" + name));
		}
	}

	private void write(File file) throws Exception {
		// Creates the images directory on first use; the stream is closed even when the write
		// fails.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public int getContentLength() {
		return data == null ? 0 : data.length;
	}
}

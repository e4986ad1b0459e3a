/*
 * A process-wide singleton wrapping one Picasso instance whose network fetches go through
 * Connector. showImageAsyn shows a placeholder in a view, can apply a round-corner transform, and
 * leaves caching to Picasso. A bitmap registered with overWrittenImage is used for its URL instead
 * of Picasso until it is removed. A thread-based variant hands the bitmap to a callback instead of
 * a view.
 */
package com.cynono.android.list.pic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.widget.ImageView;

import com.cynono.android.util.StrUtils;
import com.elveza.android.network.http.Connector;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * 异步加载图片 (头像, 新闻配图): 由 Picasso 下载、缓存和显示, 连接经 Connector 建立
 */
public class AsynImageLoader {

	/**
	 * Created by the first getInstance call and kept for the life of the process; Context
	 * arguments to later calls are ignored.
	 */
	private static AsynImageLoader mInstance;

	private final Picasso mPicasso;
	/** 本地改过的图片 (如刚上传的头像), 优先于缓存与网络 */
	private final HashMap<String, Bitmap> mOverwritten = new HashMap<String, Bitmap>();

	public interface ImageCallback {
		void loadImage(String path, Bitmap bitmap);
	}

	private AsynImageLoader(Context context) {
		// Uses the application context, so the singleton does not keep an Activity alive.
		mPicasso = new Picasso.Builder(context.getApplicationContext()).downloader(new ConnectorDownloader()).build();
	}

	public static synchronized AsynImageLoader getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AsynImageLoader(context);
		}
		return mInstance;
	}

	public void showImageAsyn(ImageView imageView, String url, int resId) {
		showImageAsyn(imageView, url, resId, 0);
	}

	/**
	 * 先显示 resId, 取到图片后换上; 地址为空时只显示 resId
	 * 
	 * @param corner 圆角半径 (像素), 0 为直角
	 */
	public void showImageAsyn(ImageView imageView, String url, int resId, final int corner) {
		if (imageView == null) {
			return;
		}
		if (StrUtils.isEmpty(url)) {
			// Cancelling matters for recycled views: a pending request for an earlier URL would
			// otherwise replace the placeholder later.
			mPicasso.cancelRequest(imageView);
			imageView.setImageResource(resId);
			return;
		}
		Bitmap local;
		// Locked because the background variant reads the map from its own thread.
		synchronized (mOverwritten) {
			local = mOverwritten.get(url);
		}
		if (local != null) {
			mPicasso.cancelRequest(imageView);
			// A local bitmap is rounded again on each call, which creates a new bitmap every time.
			imageView.setImageBitmap(corner > 0 ? toRoundCorner(local, corner) : local);
			return;
		}
		com.squareup.picasso.RequestCreator rc = mPicasso.load(url).placeholder(resId).error(resId);
		if (corner > 0) {
			// The key makes Picasso cache rounded results separately for each radius, so a 4 px
			// version and a square version of the same URL do not collide.
			rc = rc.transform(new Transformation() {
				@Override
				public Bitmap transform(Bitmap source) {
					Bitmap b = toRoundCorner(source, corner);
					// The source is recycled only when a new bitmap was produced; toRoundCorner
					// creates a new one for any non-null input.
					if (b != source) {
						source.recycle();
					}
					return b;
				}

				@Override
				public String key() {
					return "corner" + corner;
				}
			});
		}
		rc.into(imageView);
	}

	/**
	 * 在后台取图片, 取到 (或失败得到 null) 后在后台线程回调
	 */
	public void showImageAsyn(final String url, final ImageCallback callback) {
		// Each call starts a new thread and runs the callback on it, so UI updates must be posted
		// to the main thread.
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				synchronized (mOverwritten) {
					bitmap = mOverwritten.get(url);
				}
				if (bitmap == null && StrUtils.isNotEmpty(url)) {
					try {
						// Picasso's get() blocks until the image arrives, which is why it runs on
						// this thread.
						bitmap = mPicasso.load(url).get();
					} catch (Exception e) {
						// On failure the bitmap stays null and the callback still runs.
						e.printStackTrace();
					}
				}
				if (callback != null) {
					callback.loadImage(url, bitmap);
				}
			}
		}.start();
	}

	/** 用本地图片替换该地址的图片 (上传头像后) */
	public void overWrittenImage(Bitmap bitmap, String url) {
		if (StrUtils.isEmpty(url)) {
			return;
		}
		synchronized (mOverwritten) {
			if (bitmap == null) {
				mOverwritten.remove(url);
			} else {
				mOverwritten.put(url, bitmap);
			}
		}
		// Drops Picasso's cached copy, so removing the override later makes the image load from
		// the network again.
		mPicasso.invalidate(url);
	}

	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 90; any transparency is lost.
		bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		return baos.toByteArray();
	}

	/** 圆角图片 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		// Clears the canvas to fully transparent, so the corners outside the rounded rectangle
		// stay see-through.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		// SRC_IN keeps the bitmap's pixels only where the rounded rectangle was drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** Picasso 的下载器: 经 Connector 取图片 */
	private static class ConnectorDownloader implements Downloader {

		@Override
		public Response load(Uri uri, int networkPolicy) throws IOException {
			HttpURLConnection conn;
			try {
				conn = Connector.openConnection(new URL(uri.toString()));
			} catch (IOException e) {
				throw e;
			} catch (Exception e) {
				throw new IOException(e);
			}
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(20000);
			int code = conn.getResponseCode();
			// Any status of 300 or above, redirects included, is reported to Picasso as a failed
			// load.
			if (code >= 300) {
				conn.disconnect();
				throw new ResponseException(code + " " + conn.getResponseMessage(), networkPolicy, code);
			}
			// false marks the body as not loaded from a cache; the Content-Length is -1 when the
			// server does not send one.
			return new Response(conn.getInputStream(), false, conn.getContentLength());
		}

		@Override
		public void shutdown() {
		}
	}
}

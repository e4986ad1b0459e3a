/*
 * Static image helpers with two jobs: loading images into ImageViews through Picasso, and
 * shrinking a picture file into a smaller JPEG that keeps its GPS EXIF tags. init must run before
 * any loader or isCanGetFromHttp, because they read the Context and default placeholder ids stored
 * in static fields. The URL overloads of loadToImageView all funnel into the seven-argument
 * version, which builds one Picasso request with placeholder, error image, bitmap config and an
 * optional resize. newsLoadToImageView first asks isCanGetFromHttp, which combines a stored
 * preference with checkWifi, and shows only the placeholder when network loading is off.
 */
package com.elveza.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ImageView;

import com.elveza.android.util.log.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 1.加载图片到ImageView。 2.将大图片缩放为小图并生成新的文件。
 */
public class ImageUtilNew {
	
	/**
	 * Set by init and used by every Picasso call and by the preference and Wi-Fi checks.
	 */
	private static Context context;
	
	/**
	 * 加载占位图
	 */
	private static int loadingPlaceHolderResId;
	
	/**
	 * 出错占位图
	 */
	private static int errorPlaceHolderResId;
	
	/**
	 * 初始化
	 */
	public static void init(Context appContext, int loadingPlaceHolderResId, int errorPlaceHolderResId) {
		// Kept in a static field for the life of the process, so whatever Context is passed here
		// stays referenced.
		context = appContext;
		
		ImageUtilNew.loadingPlaceHolderResId = loadingPlaceHolderResId;
		ImageUtilNew.errorPlaceHolderResId = errorPlaceHolderResId;

	}

	/**
	 * Long-side threshold in pixels; above it, genPictureFromLargePicture subsamples while
	 * decoding.
	 */
	private static final int IMAGE_SIZE = 500;
	// 压缩图片的压缩质量；
	private static final int IMAGE_QUALITY = 66;

	/**
	 * 将图片按长边不超过500像素缩放，并生成新的JPEG图片
	 * 
	 * @return 生成图片时候的路径，失败时为null
	 */
	public static String genPictureFromLargePicture(String picPath, String targetPicPath) {

		Bitmap bmp = null;
		InputStream picStream = null;

		try {
			// Returns null for a null or empty path, an empty file, unreadable bounds or any
			// exception. On success it returns targetPicPath.
			if (picPath != null && !picPath.equals("")) {
				picStream = new FileInputStream(picPath);
				if (picStream.available() == 0)
					return null;

				// 先只读取图片尺寸
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A bounds-only decode fills outWidth and outHeight without allocating pixels. The
				// flag is cleared afterwards so the second decode produces a real bitmap.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(picStream, null, options);
				options.inJustDecodeBounds = false;

				// BitmapFactory reports -1 sizes when it cannot read the header, so negative
				// values mean the file is not a decodable image.
				if (options.outWidth < 0 || options.outHeight < 0)
					return null;

				// 图片太大会内存溢出，所以先缩放一下（按比例，长边不超过500）,
				int scale = 1;
				if (options.outWidth > IMAGE_SIZE || options.outHeight > IMAGE_SIZE) {
					if (options.outWidth >= options.outHeight) {
						// The sample size is the long side divided by 500, rounded up, then rounded up
						// to a power of two, the only values the decoder honours. Example:
						// 1200x800 gives ceil(2.4) = 3, then 4.
						scale = (int) Math.ceil(options.outWidth / (float) IMAGE_SIZE);
					} else {
						scale = (int) Math.ceil(options.outHeight / (float) IMAGE_SIZE);
					}
					scale = Integer.highestOneBit(scale - 1) << 1;
				}
				
				// Since the scale is a power of two at least ceil(long side / 500), the decoded
				// long side ends at or below 500. For example, 600x400 gets scale 2 and decodes
				// near 300x200; images within 500 on both sides keep scale 1.
				options.inSampleSize = scale;

				// 重新取流
				picStream.close();
				// 新建一个流
				picStream = new FileInputStream(picPath);

				// The bounds pass already read through the first stream, which is why a fresh
				// stream is opened before this full decode.
				bmp = BitmapFactory.decodeStream(picStream, null, options);
				// Opened with append false, so an existing target file is overwritten. The stream
				// is closed even if compress throws.
				FileOutputStream out = new FileOutputStream(targetPicPath, false);
				try {
					bmp.compress(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY, out);
				} finally {
					out.close();
				}

				// The decoded bitmap carries no EXIF, so the source's GPS longitude and latitude
				// are written into the new JPEG afterwards.
				setJpegLongLat(targetPicPath, getJpegLongLat(picPath));

				return targetPicPath;
			} else {
				return null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			// Runs on every exit path. The pixels are no longer needed once written, and bmp stays
			// null if decoding never happened.
			if (bmp != null) {
				bmp.recycle();
			}

			if (picStream != null) {
				try {
					picStream.close();
				} catch (Exception ex2) {
					ex2.printStackTrace();
				}
			}
		}
	}

	/**
	 * 
	 * @return getJpegLongLat[0] LONGITUDE ; getJpegLongLat[1] LATITUDE
	 */
	public static String[] getJpegLongLat(String filePath) {

		// Starts as two empty strings so callers always get a two-element array, even when the
		// file can't be read. A readable file without GPS tags yields null entries, because
		// getAttribute returns null for absent tags.
		String[] logLat = new String[] { "", "" };
		try {
			ExifInterface exifInterface = new ExifInterface(filePath);
			String lo = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
			logLat[0] = lo;
			String la = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
			logLat[1] = la;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return logLat;
	}

	/**
	 * 
	 * @param logLat
	 *            logAndLat[0] LONGITUDE ; logAndLat[1] LATITUDE
	 */
	public static void setJpegLongLat(String filePath, String[] logLat) {

		try {
			ExifInterface exifInterface = new ExifInterface(filePath);
			// Only null entries are skipped. The empty-string defaults from a failed read are
			// still passed on as values.
			if (logLat[0] != null)
				exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, logLat[0]);
			if (logLat[1] != null)
				exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE, logLat[1]);

			// Saving rewrites the target file with the updated tags, and any IO error is only
			// printed.
			if (exifInterface != null)
				exifInterface.saveAttributes();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 加载图片地址成图片
	 * 
	 * @param url 图片地址
	 * @param imageView ImageView
	 */
	public static void loadToImageView(String url, ImageView imageView) {
		// Simplest form: ARGB_4444, no resize and the placeholders from init.
		loadToImageView(url, imageView, Bitmap.Config.ARGB_4444);
	}
    
	/**
	 * 加载图片地址成图片
	 * 
	 * @param url 图片地址
	 * @param imageView ImageView
	 * @param config 图片颜色属性
	 */
	public static void loadToImageView(String url, ImageView imageView, Bitmap.Config config) {
		loadToImageView(url, imageView, 0, 0, config);
	}
	
	/**
	 * 加载图片地址成图片
	 * 
	 * @param url 图片地址
	 * @param imageView ImageView
	 * @param config 图片颜色属性
	 */
	public static void loadToImageView(String url, ImageView imageView, Bitmap.Config config, int loadingPictureResId, int errorPictureResId) {
		// Width and height of 0 mean no resize in the seven-argument overload.
		loadToImageView(url, imageView, 0, 0, config, loadingPictureResId, errorPictureResId);
	}
	
	/**
	 * @description 加载图片地址成图片
	 * @param url  图片地址
	 * @param imageView ImageView
	 * @param loadingPictureResId 加载时的默认图
	 * @param errorPictureResId 加载失败默认图
	 */
  public static void loadToImageView(String url, ImageView imageView, int loadingPictureResId, int errorPictureResId){
	  loadToImageView(url, imageView, 0, 0, Bitmap.Config.ARGB_4444, loadingPictureResId, errorPictureResId);
  }
  
  /**@description 加载图片地址成图片,该方法使用于新闻页面，优化图片加载体验
  * @param url
  * @param imageView
  * @param loadingPictureResId
  * @param errorPictureResId
  */
  public static void newsLoadToImageView(String  url, ImageView imageView, int  loadingPictureResId ,int  errorPictureResId){
     // When network loading is not allowed, no request is made and the loading placeholder is
     // shown as the final image.
     if(isCanGetFromHttp()){
     loadToImageView(url, imageView, 0, 0, Bitmap.Config.ARGB_4444, loadingPictureResId, errorPictureResId);
    }else{
    	imageView.setImageResource(loadingPictureResId);
    }
  }
	
	
	/**
	 * 加载图片地址成图片
	 * 
	 * @param url 图片地址
	 * @param imageView ImageView
	 * @param widthDip 图片调整的宽度
	 * @param heightDip 图片调整的高度
	 * @param config 图片颜色属性
	 */
	public static void loadToImageView(String url, ImageView imageView, int widthDip, int heightDip, Bitmap.Config config) {
		// Uses the default placeholders stored by init.
		loadToImageView(url, imageView, widthDip, heightDip, config, loadingPlaceHolderResId, errorPlaceHolderResId);
	}
	
	/**
	 * 加载图片地址成图片
	 * 
	 * @param url 图片地址
	 * @param imageView ImageView
	 * @param widthDip 图片调整的宽度
	 * @param heightDip 图片调整的高度
	 * @param config 图片颜色属性
	 * @param loadingPictureResId 加载中图片
	 * @param errorPictureResId 加载出错图片
	 */
	public static void loadToImageView(String url, ImageView imageView, int widthDip, int heightDip, Bitmap.Config config, int loadingPictureResId, int errorPictureResId) {
		// Builds one request from the stored context: placeholder while loading, error image on
		// failure, and the given config, which is ARGB_4444 in the convenience overloads.
		RequestCreator rc = Picasso
				.with(context)
				.load(url).placeholder(loadingPictureResId)
				.config(config).error(errorPictureResId);
		// Sizes come in dip and are converted with UnitUtil.dip2px. Resize applies only when both
		// are positive, so a 0 in either keeps the decoded size.
		if (widthDip > 0 && heightDip > 0) {
			rc.resize(UnitUtil.dip2px(widthDip), UnitUtil.dip2px(heightDip));
		}
		// into() starts the load asynchronously and binds the result to the view.
		rc.into(imageView);
	}
	
	public static void loadToImageView(File file, ImageView imageView) {
		// The File, resource and Uri variants repeat the same chain with the init placeholders and
		// ARGB_4444.
		Picasso
		.with(context)
		.load(file).placeholder(loadingPlaceHolderResId)
		.config(Bitmap.Config.ARGB_4444).error(errorPlaceHolderResId)
		.into(imageView);
	}
	
	public static void loadToImageView(int resId, ImageView imageView) {
		Picasso
		.with(context)
		.load(resId).placeholder(loadingPlaceHolderResId)
		.config(Bitmap.Config.ARGB_4444).error(errorPlaceHolderResId)
		.into(imageView);
	}
	
	public static void loadToImageView(Uri uri, ImageView imageView) {
		Picasso
		.with(context)
		.load(uri).placeholder(loadingPlaceHolderResId)
		.config(Bitmap.Config.ARGB_4444).error(errorPlaceHolderResId)
		.into(imageView);
	}
	
	public static void loadToImageView(File file, ImageView imageView, int widthDip, int heightDip) {
		// Resizes without checking the sizes, unlike the Uri variant, which skips non-positive
		// ones.
		Picasso
		.with(context)
		.load(file).placeholder(loadingPlaceHolderResId)
		.resize(UnitUtil.dip2px(widthDip), UnitUtil.dip2px(heightDip))
		.config(Bitmap.Config.ARGB_4444).error(errorPlaceHolderResId)
		.into(imageView);
	}
	
	public static void loadToImageView(int resId, ImageView imageView, int widthDip, int heightDip) {
		Picasso
		.with(context)
		.load(resId).placeholder(loadingPlaceHolderResId)
		.resize(UnitUtil.dip2px(widthDip), UnitUtil.dip2px(heightDip))
		.config(Bitmap.Config.ARGB_4444).error(errorPlaceHolderResId)
		.into(imageView);
	}
	
	public static void loadToImageView(Uri uri, ImageView imageView, int widthDip, int heightDip) {
		RequestCreator rc = Picasso
		.with(context)
		.load(uri).placeholder(loadingPlaceHolderResId)
		.config(Bitmap.Config.ARGB_4444).error(errorPlaceHolderResId);
		if (widthDip > 0 && heightDip > 0) {
			rc.resize(UnitUtil.dip2px(widthDip), UnitUtil.dip2px(heightDip));
		}
		rc.into(imageView);
	}
	
	public static void loadToImageViewResize(String url, ImageView imageView, int widthDip, int heightDip) {
		loadToImageView(url, imageView, widthDip, heightDip, Bitmap.Config.ARGB_4444);
	}
	
	
	public static boolean isCanGetFromHttp() { 
        // Reads the boolean "wif_download" from a private preferences file, defaulting to false.
        // When it is off, network loading is always allowed; when it is on, loading is allowed
        // only while checkWifi succeeds. For example, the preference on with Wi-Fi off returns
        // false.
        SharedPreferences mPrefs = context.getSharedPreferences("eastmoney", 0);
        boolean on = mPrefs.getBoolean("wif_download", false);
        Logger.i("on" ,""+on);
        return checkWifi()||!on;
    }
	
	 /**
     * 检查wifi网络是否可用
     * 
     * @return true:网络链接存在， false：网络链接不存在
     */
    private static boolean checkWifi() 
    {
        WifiManager mWifiManager = null;
        int ip_address;
        boolean isConnAvailable = false;  
        
        // Depends on the Context stored by init.
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
                          
        WifiInfo m_Wifinfo = mWifiManager.getConnectionInfo();
        // A null connection info is treated as address 0, so it counts as not connected.
        ip_address = (m_Wifinfo == null) ? 0 : m_Wifinfo.getIpAddress();
        
        // Wi-Fi counts as usable only when the radio is enabled and the current connection holds a
        // non-zero IP address.
        if (mWifiManager.isWifiEnabled() && (ip_address != 0)) 
        {
        	isConnAvailable = true;
        	Logger.i("**** WIFI is on");            
        } else {
        	Logger.i("**** WIFI is off");
        }
        return isConnAvailable;
    }
}

/*
 * Downloads a file from a URL into a fixed folder on external storage, shows progress in an
 * ongoing notification, and then opens the file. startDownLoad sets up the notification and starts
 * a background thread that asks the server for the content length. That length is posted to a
 * handler, which runs download() on the handler's thread. download() checks that storage is
 * mounted, whether the file is already present, that there is free space and that Wi-Fi is on,
 * then starts DownloadTask. While the task copies the stream, UpdateProgressThread posts ticks
 * every 500 ms to handler, and Progress reports speed to speedHandler; the threads share
 * downloadedSize, fileSize and isDownloading.
 */
package com.cynono.android.gubaproj.pdf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.elveza.android.berlin.EastmoneyBridger;
import com.elveza.android.network.http.Connector;
import com.elveza.android.util.log.Logger;
import com.cynono.android.gubaproj.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadPdf {

	/**
	 * Both the existence check and the write use this folder plus fileName, so an
	 * already-downloaded file is found on the next call.
	 */
	private String dowloadDir = Environment.getExternalStorageDirectory() + "/eastmoney_guba/";
	private String filePath;
	private Context mContext;
	private boolean isDownloading;
	private RemoteViews view = null;
	private Notification notification = new Notification();
	private NotificationManager manager = null;
	private PendingIntent pIntent = null;
	/**
	 * Incremented only by the DownloadTask thread; the progress handler reads it to compute the
	 * percentage.
	 */
	private int downloadedSize = 0;
	/**
	 * Holds the server's Content-Length, or -1 when the length request fails or gets a non-200
	 * response.
	 */
	private int fileSize = 0;
	private String URL;
	private String fileName;
	private String minetype = "application/pdf";
	/**
	 * Receives the length found by DownloadLengthThread. It stores the length in fileSize before
	 * download() runs, because download() compares fileSize against the local file and the free
	 * space.
	 */
	private Handler downLoadLengthHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			fileSize = Integer.parseInt(msg.obj.toString());
			download();
		};

	};
	/**
	 * Worker threads post to these dialog handlers so that the dialogs are built and shown on the
	 * handler's thread rather than on the worker.
	 */
	Handler noSDCardAlertHandler = new Handler() {// 是否存在SD卡
		public void handleMessage(Message msg) {
			createNoSDCardDialog().show();
			super.handleMessage(msg);
		};
	};

	Handler fileIsBiggerHandler = new Handler() {
		public void handleMessage(Message msg) {
			createFileIsBiggerDialog().show();
		};
	};

	Handler noEnoughSpaceAlertHandler = new Handler() {
		public void handleMessage(Message msg) {
			createNoEnoughSpaceDialog().show();
			super.handleMessage(msg);
		};
	};
	/**
	 * Drawn from UpdateProgressThread ticks. A false payload refreshes the notification percentage
	 * and a true payload opens the finished file. Ticks are ignored once isDownloading is cleared.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (isDownloading) {
				// Two significant digits, so the percentage moves in whole steps; for example 512
				// of 2048 bytes gives 0.25, then 25%.
				MathContext mc = new MathContext(2, RoundingMode.HALF_DOWN);
				int progress = 0;
				if (fileSize > 0)
					progress = new BigDecimal(downloadedSize).divide(new BigDecimal(fileSize), mc)
							.multiply(new BigDecimal("100")).intValue();

				Boolean isFinished = (Boolean) msg.obj;
				if (isFinished) {
					Toast.makeText(mContext, "下载完成", Toast.LENGTH_SHORT).show();
					manager.cancelAll();

					if (fileName.endsWith("html") || fileName.endsWith(".htm") || fileName.endsWith(".txt")) {

						EastmoneyBridger.getApi().openWebViewFragment("file://" + dowloadDir + fileName);
					} else {

						try {
							Intent intent = getPdfFileIntent(dowloadDir + fileName);
							mContext.startActivity(intent);
						} catch (Exception e) {
							Toast.makeText(mContext, "您的手机不支持阅读PDF！", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					view.setTextViewText(R.id.tv_pdf_percent, "已完成：" + progress + "%");
					view.setImageViewResource(R.id.image, R.drawable.icon);

					notification.contentView = view;
					notification.contentIntent = pIntent;
					// Uses notification id 0 every time, so each tick replaces the same ongoing
					// entry instead of adding a new one.
					manager.notify(0, notification);
				}
				super.handleMessage(msg);
			}
		}
	};
	Handler speedHandler = new Handler() {
		public void handleMessage(Message msg) {
			view.setTextViewText(R.id.tv_pdf_speed, "（" + msg.obj.toString() + "kb/s）");
		}
	};
	/**
	 * Used both for network failures and by killUpdate. It clears isDownloading so that later
	 * progress ticks do nothing, then removes the notification.
	 */
	protected Handler downloadErrorAlertHandler = new Handler() {
		public void handleMessage(Message msg) {
			closeDownLoad();
			manager.cancelAll();
			Toast.makeText(mContext, "文件下载失败，请确保您有可用的网络", Toast.LENGTH_SHORT).show();
			super.handleMessage(msg);
		}
	};

	public DownLoadPdf(Context context, String URL, String fileName) {
		this.URL = URL;
		this.fileName = fileName;
		mContext = context;
	}

	/**
	 * 
	 * @param context
	 * @param URL
	 * @param fileName
	 * @param minetype
	 *            打开文件使用的程序
	 */
	public DownLoadPdf(Context context, String URL, String fileName, String minetype) {
		this.URL = URL;
		this.fileName = fileName;
		mContext = context;
		this.minetype = minetype;
	}

	/**
	 * The manager, views and pending intent must be set up here before any handler that uses them
	 * runs, so this must be called before anything else.
	 */
	public void startDownLoad() {
		manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		view = new RemoteViews(mContext.getPackageName(), R.layout.guba_pdf_notification_downloading);
		pIntent = PendingIntent.getActivity(mContext, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
		notification.icon = R.drawable.icon;
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		new Thread(new DownloadLengthThread(URL)).start();
	}

	/**
	 * Has an effect only while a transfer is flagged as running.
	 */
	public void killUpdate() {
		if (isDownloading) {
			downloadErrorAlertHandler.sendEmptyMessage(0);

		}

	}

	private AlertDialog createNoSDCardDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		alertDialogBuilder.setTitle("没有可用的SD卡");
		alertDialogBuilder.setMessage("需要SD卡来存储pdf文件");
		alertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		return alertDialog;
	}

	private boolean checkSDCard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Checks free space first and then Wi-Fi. Returns false whenever it has queued a dialog, so
	 * download() does not start the task itself. On mobile data, the dialog's confirming button
	 * starts the task instead.
	 */
	private boolean checkFileSizeIsOk() {
		boolean isOk = false;
		if (fileSize > getSDCardCapacity()) {
			noEnoughSpaceAlertHandler.sendEmptyMessage(0);
		} else {
			if (!checkWifi()) {

				fileIsBiggerHandler.sendEmptyMessage(0);
			} else {
				isOk = true;
			}
		}
		return isOk;
	}

	@SuppressWarnings("deprecation")
	private long getSDCardCapacity() {
		String sdcard = Environment.getExternalStorageDirectory().getPath();
		File file = new File(sdcard);
		StatFs statFs = new StatFs(file.getPath());
		// Holds back four blocks as headroom. For example, 4096-byte blocks with 1000 available
		// gives 4096 × 996 = 4,079,616 bytes.
		return statFs.getBlockSize() * (statFs.getAvailableBlocks() - 4L);
	}

	private AlertDialog createFileIsBiggerDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		alertDialogBuilder.setMessage("您现在不在Wifi环境下，确定下载？");
		alertDialogBuilder.setPositiveButton("下次再说", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		// The negative button is the one that starts the download, and its label confirms. The
		// positive button only closes the dialog.
		alertDialogBuilder.setNegativeButton("是", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				new DownloadTask().start();
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		return alertDialog;

	}

	private AlertDialog createNoEnoughSpaceDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		alertDialogBuilder.setTitle("SD卡可用空间不足");
		alertDialogBuilder.setMessage("SD卡可用空间无法容纳该文件，请释放SD卡空间");
		alertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		return alertDialog;

	}

	/**
	 * If a complete copy is already on disk, it is opened without any network transfer.
	 */
	private void download() {
		if (checkSDCard()) {
			if (isFileDownLoaded()) {
				if (fileName.endsWith("html") || fileName.endsWith(".htm") || fileName.endsWith(".txt")) {
					EastmoneyBridger.getApi().openWebViewFragment("file://" + dowloadDir + fileName);
				} else {
					try {
						Intent intent = getPdfFileIntent(dowloadDir + fileName);
						mContext.startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(mContext, "您的手机不支持阅读PDF！", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				if (checkFileSizeIsOk())
					new DownloadTask().start();

			}
		} else {
			noSDCardAlertHandler.sendEmptyMessage(0);
		}

	}

	public void closeDownLoad() {
		isDownloading = false;

	}

	public boolean isDownloading() {
		return isDownloading;
	}

	public Intent getPdfFileIntent(String param) {

		Intent i = new Intent("android.intent.action.VIEW");
		i.addCategory("android.intent.category.DEFAULT");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(param));
		i.setDataAndType(uri, minetype);
		return i;
	}

	private boolean checkWifi() {
		boolean wifiIsOpen = false;
		WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
		// A zero IP address means Wi-Fi is enabled but not associated, and that case counts as
		// off.
		int ipAddress = (wifiInfo == null ? 0 : wifiInfo.getIpAddress());
		if (mWifiManager.isWifiEnabled() && ipAddress != 0) {
			// Wifi is on
			Logger.i("**** WIFI is on");
			wifiIsOpen = true;
		} else {
			// Wifi is off
			Logger.i("**** WIFI is off");
		}
		return wifiIsOpen;
	}

	private class DownloadLengthThread implements Runnable {

		private String URL;
		private int fileSizeThr;

		public DownloadLengthThread(String URL) {
			this.URL = URL;
		}

		public void run() {
			Message message = new Message();
			message.what = 0;
			message.obj = getDownloadLength();
			downLoadLengthHandler.sendMessage(message);

		}

		/**
		 * Requests an identity encoding so that Content-Length matches the bytes that will be
		 * written. Any exception or non-200 status gives -1, and the connection is always
		 * disconnected.
		 */
		private int getDownloadLength() {

			HttpURLConnection conn = null;
			try {
				URL url = new URL(URL);
				conn = Connector.openConnection(url);
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(5000);
				conn.setRequestProperty("Accept-Encoding", "identity");
				if (conn.getResponseCode() == 200) {
					fileSizeThr = conn.getContentLength();
					return fileSizeThr;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (conn != null)
					conn.disconnect();
			}
			return -1;
		}
	}

	/**
	 * Treats the file as complete when it exists inside the folder and is at least fileSize bytes
	 * long.
	 */
	private boolean isFileDownLoaded() {
		boolean isDown = false;
		File file = new File(dowloadDir + fileName);
		if (isInDownloadDir(file) && file.exists() && file.length() >= fileSize)
			isDown = true;
		return isDown;
	}

	/**
	 * Compares canonical paths, so a name such as "../x" that resolves outside the folder is
	 * rejected. Any IOException while resolving the paths also counts as outside.
	 */
	private boolean isInDownloadDir(File file) {
		try {
			String base = new File(dowloadDir).getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	public class DownloadTask extends Thread {

		/**
		 * Sets isDownloading in the constructor, before the thread starts, so that the first
		 * progress tick is already accepted.
		 */
		public DownloadTask() {
			isDownloading = true;
			Toast.makeText(mContext, "开始下载pdf", Toast.LENGTH_LONG).show();
		}

		@Override
		public void run() {
			UpdateProgressThread updateProgressThread = new UpdateProgressThread();

			try {
				URL url = new URL(URL);
				HttpURLConnection conn = Connector.openConnection(url);
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(30000);
				conn.setRequestProperty("Accept-Encoding", "identity");

				if (conn.getResponseCode() == 200) {
					File fDir = new File(dowloadDir);
					if (!fDir.exists())
						fDir.mkdirs();
					filePath = dowloadDir + fileName;
					File file = new File(filePath);
					// Checked again just before the file is opened for writing, so an unsafe name
					// aborts through the catch block and shows the error toast.
					if (!isInDownloadDir(file))
						throw new IOException("Invalid file name: " + fileName);
					FileOutputStream fos = new FileOutputStream(file);
					BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
					// The ticker starts only after both streams are open; if the response is not
					// 200, no progress ticks are sent at all.
					updateProgressThread.start();
					byte[] buffer = new byte[2048];
					int len;
					long total = 0;
					Progress pm = new Progress(total) {

						public void notifyProgress(long amountPerInterval, long intervalMs) {
							String downloadSpeed = "0";
							if (intervalMs != 0)
								downloadSpeed = calcDownSpeed(amountPerInterval, intervalMs);
							Message msg = new Message();
							msg.obj = downloadSpeed;
							speedHandler.sendMessage(msg);
						}
					};

					try {
						while ((len = bis.read(buffer, 0, buffer.length)) != -1) {

							fos.write(buffer, 0, len);
							downloadedSize = downloadedSize + len;
							pm.increase(len);
						}
					} finally {
						fos.close();
						bis.close();
						conn.disconnect();
					}
					// Setting this flag makes the ticker leave its loop and send one final true
					// message, which opens the file.
					updateProgressThread.isFinished = true;

				}

				else {
					updateProgressThread.isError = true;
					Message msg = new Message();
					downloadErrorAlertHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				updateProgressThread.isError = true;
				Message msg = new Message();
				downloadErrorAlertHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Collects byte counts and calls notifyProgress at most about once per intervalMs. The window
	 * starts at the first increase rather than at construction. total is stored but not read here.
	 */
	private abstract static class Progress {

		long amountPerInterval;
		long timestamp = 0;
		int intervalMs = 1000;
		long total;

		public Progress(long total) {
			this.total = total;
		}

		public void increase(int amount) {
			if (timestamp == 0) {
				timestamp = System.currentTimeMillis();
			}
			amountPerInterval += amount;
			if (System.currentTimeMillis() - timestamp >= intervalMs) {
				// Passes the real elapsed time, which can be longer than 1000 ms, so the speed is
				// based on the actual window.
				notifyProgress(amountPerInterval, System.currentTimeMillis() - timestamp);
				timestamp = System.currentTimeMillis();
				amountPerInterval = 0;
			}
		}

		public abstract void notifyProgress(long amountPerInterval, long intervalMs);

	}

	/**
	 * The two volatile flags are written by DownloadTask and read in this loop, so the loop sees
	 * the change and stops. An error ends the loop without sending the final message.
	 */
	private class UpdateProgressThread extends Thread {

		public volatile boolean isFinished = false;
		public volatile boolean isError = false;

		public void run() {
			while (!this.isFinished && !this.isError) {
				Message msg = new Message();
				msg.obj = new Boolean(false);
				handler.sendMessage(msg);
				try {
					sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (isFinished) {
				Message msg = new Message();
				msg.obj = new Boolean(true);
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Converts bytes per millisecond into KiB per second. For example, 204,800 bytes in 1000 ms
	 * gives 204.800 × 1000 / 1024 = "200.00". Results that round to 0.00 come back as "0".
	 */
	private String calcDownSpeed(long amountPerInterval, long intervalMs) {
		String result;
		if (intervalMs == 0)
			result = "0";
		else {
			BigDecimal amountPerIntervalDec = new BigDecimal(amountPerInterval);
			BigDecimal intervalMsDec = new BigDecimal(intervalMs);
			result = amountPerIntervalDec.divide(intervalMsDec, 3, RoundingMode.CEILING)
					.multiply(new BigDecimal("1000")).divide(new BigDecimal("1024"), 2, RoundingMode.CEILING)
					.toPlainString().toString();
			if ("0.00".equals(result))
				result = "0";

		}

		return result;
	}

}

/*
 * Checks a remote comma-separated version file and, if the installed app is older and the package
 * can be reached, asks the user to update, downloads the package in parallel byte ranges with a
 * progress notification, and opens the installer. The same check compares a security version id
 * with one stored in a local file and, when they differ, downloads and extracts a separate
 * archive. startUpdate sets up the notification objects and starts CheckUpdateThread, which posts
 * its result to checkUpdateHandler. DownloadTask threads report through the handler and error
 * handlers. State is shared through the singleton's fields: isDownloading and runningDownloads
 * gate progress messages, fileSize drives the free-space check, and filePath is used for the
 * install intent.
 */
package com.elveza.android.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.elveza.android.network.http.Connector;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.PadMainActivity;
import com.elveza.gpad.mocha.R;
import com.cynono.android.berlin.MyApp;
import com.cynono.android.util.FileOperation;
import com.cynono.android.util.ZipUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class UpdateDialog{
	/**
	 * Appended to the base address to build the remote package address, and also used as the local
	 * file name inside the download folder.
	 */
	private static final String apkName = "swca.apk";
	private static final String versionInfoName = "version_info";
	public static final String URL = "https://cdn.example/sj/androidpad/";
	private LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j("UpdateDialog");
	private RemoteViews view = null;
	private Notification notification = new Notification();
	private NotificationManager manager = null;
	private PendingIntent pIntent = null;
	/**
	 * Set by each DownloadTask constructor; cleared when the last finished-progress message brings
	 * runningDownloads to zero, or by closeDownLoad.
	 */
	private boolean isDownloading;
	private int runningDownloads = 0;
	/**
	 * After checkUpdate this holds the probed content length plus 3000, or -1 if the probe failed;
	 * download compares it against free space.
	 */
	private int fileSize=0;
	private String filePath;
	private ProgressDialog checkUpdateProgressDialog;
	/**
	 * Number of parallel range threads each DownloadTask splits its file into.
	 */
	private final int downloadTN = 3;
	/**
	 * Static copy of the date field from the latest reply; stays empty until checkUpdate sees a
	 * non-null reply.
	 */
	private static  String versionDate = "";
	private static final int CHECK_UPDATE_TRY_TIMES = 5;

	/**
	 * Security version id from the last parsed reply, passed as text to the extraction thread once
	 * the archive is complete.
	 */
	private int newVerion;
	private static UpdateDialog instance;

	/**
	 * Lazy, unsynchronized singleton; the Handler fields bind to the looper of the thread that
	 * first constructs it, and they show dialogs and toasts.
	 */
	public static UpdateDialog getInstance() {
		if (instance == null) {
			instance = new UpdateDialog();
		}
		return instance;
	}

	/**
	 * Only drops the static reference; threads and handlers already created keep using the old
	 * instance.
	 */
	public static void DestoryDialog() {
		instance = null;
	}
	private VersionInfo mVersionInfo;

	private UpdateDialog() {
	}

	/**
	 * The notification manager, layout and intent must exist before progress messages arrive,
	 * because the progress handler uses them without null checks; the check result then comes back
	 * through checkUpdateHandler.
	 */
	public void startUpdate() {
		Application application = PadApplication.getMyApp();
		manager = (NotificationManager) application
				.getSystemService(Context.NOTIFICATION_SERVICE);
		view = new RemoteViews(application.getPackageName(),
				R.layout.update_notification_downloading); // 绑定自定义类
		// Wraps an empty Intent, so tapping the progress notification does nothing useful; it is
		// just the required content intent.
		pIntent = PendingIntent.getActivity(application, 0, new Intent(), 0);

		startCheckUpadteProgress();
	}

	/**
	 * Uses the error handler with arg1 = 0, which stops every range thread and clears
	 * notifications but shows no failure toast, since that is reserved for type 1.
	 */
	public void killUpdate() {
		if (isDownloading)
			downloadErrorAlertHandler.sendEmptyMessage(0);
	}

	public void startDownLoad() {
		downLoadApk();
	}

	/**
	 * A second request while any download runs is ignored; otherwise the work is posted to
	 * downloadHandler, so the space check and dialogs run on the handler's thread.
	 */
	private void downLoadApk() {
		Logger.d("Update", "isDownloading:" + isDownloading);
		if (!isDownloading) {
			downloadHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Returns null when there is no live activity to host it. It needs mVersionInfo to be
	 * non-null, which holds on the checkUpdateHandler path because a null reply makes checkUpdate
	 * return false. It stores the new version code, then builds the automatic-check variant
	 * showing the server's details or the manual variant showing the version name.
	 */
	public AlertDialog createAskUpdateDialog() {
		if (PadApplication.lastActivity == null
				|| PadApplication.lastActivity.isFinishing()) {
			return null;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(PadApplication.lastActivity);
		MyApp.getMyApp().setExistUpdate(true);
		
		saveVersionCode(PadApplication.lastActivity, mVersionInfo.versionCode);
		if (!PadMainActivity.clickedUpdate) {
			builder.setTitle("自动更新");
			builder.setMessage(mVersionInfo.details);
			builder.setPositiveButton("更新",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// The ongoing flag keeps the progress notification from being swiped
							// away while the package downloads.
							notification.icon = R.drawable.icon;
							notification.flags = Notification.FLAG_ONGOING_EVENT; // 表示正在运行
							download(URL + apkName, apkName);
						}
					});

			builder.setNegativeButton("不，谢谢",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
		} else {
			builder.setTitle("检测更新");
			StringBuilder message = new StringBuilder();
			message.append("发现新版本:V");
			message.append(mVersionInfo.versionName);
			message.append(" \n是否更新？");
			builder.setMessage(message.toString());
			builder.setPositiveButton("更新",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							notification.icon = R.drawable.icon;
							notification.flags = Notification.FLAG_ONGOING_EVENT; // 表示正在运行
							download(URL + apkName, apkName);
						}
					});

			builder.setNegativeButton("不，谢谢",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Declining a manual check resets the flag, so the next automatic
							// check shows the automatic variant and waits its extra second.
							PadMainActivity.clickedUpdate = false;
						}
					});
		}

		return builder.create();
	}

	/**
	 * commit writes synchronously on the calling thread, here the UI thread.
	 */
	private void saveVersionCode(Activity context, int num){
		SharedPreferences sp = context.getSharedPreferences("user_guide", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("VersionCode",num);
		editor.commit();
	}

	private AlertDialog createNoSDCardDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MyApp.lastActivity);
		builder.setTitle("没有可用的SD卡");
		builder.setMessage("需要SD卡来存储更新安装包");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		return builder.create();
	}

	/**
	 * 得到最新信息
	 * 
	 * @return
	 */
	private VersionInfo getLatestVersionInfo() {
		// The reply must be six comma-separated fields: version code, date, security id, name,
		// details, and a text saved to preferences. Lines are joined with no separator, so line
		// breaks vanish, and a comma inside the details shifts every later field. The status code
		// is only logged; any body that doesn't fit the format, or any network error within the
		// 1-second timeouts, ends in null through the catch.
		VersionInfo version = null;
		BufferedReader reader = null;
		HttpClient client = null;
		String url = URL + versionInfoName;
		log4j.info("send update http request:" + url);
		HttpGet request = new HttpGet(Connector.address(url));
		try {
			final HttpParams emptyParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(emptyParams, 1000);
			HttpConnectionParams.setSoTimeout(emptyParams, 1000);
			client = new DefaultHttpClient(emptyParams);
			HttpHost proxy = Connector.getProxy();
			if (proxy != null) {
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
						proxy);
			}
			HttpResponse response = client.execute(request);
			reader = new BufferedReader(new InputStreamReader(response
					.getEntity().getContent(), "UTF-8"));
			String line = reader.readLine();
			StringBuilder sb = new StringBuilder();
			while (line != null) {
				sb.append(line);
				line = reader.readLine();
			}
			log4j.info("send update http response:"
					+ response.getStatusLine().getStatusCode());
			// Example: "57,d,3,n,t,m" gives version code 57, security id 3, name "n" and details
			// "t".
			String[] strs = sb.toString().split(",");
			version = new VersionInfo();
			version.versionCode = Integer.parseInt(strs[0]);
			version.versionDate = strs[1];
			// The chained assignment also records the id in newVerion for the later extraction
			// step.
			this.newVerion = version.securityVersionId = Integer
					.parseInt(strs[2]);
			version.versionName = strs[3];
			version.details = strs[4];
			// 将最后一条信息存到本地
			SharedPreferences settings = MyApp.getMyApp()
					.getSharedPreferences("eastmoney_sms", 0);
			settings.edit().putString("eastmoney_sms", strs[5]).commit();

		} catch (Exception e) {
			log4j.error(e, e);
			e.printStackTrace();
			version = null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
			// Shutting down the connection manager releases the client's connections; it is done
			// on both success and failure.
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return version;
	}

	public static String getVersionDate(){
		return versionDate;
	}

	/**
	 * Returns the package's content length plus 3000 on HTTP 200, and -1 on any other status or
	 * exception. An unknown length of -1 still yields 2999, which counts as reachable. As a side
	 * effect the raw length is written to fileSize, though checkUpdate overwrites it with the
	 * return value.
	 */
	private int getDownloadLength(String urlStr) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlStr);
			conn = Connector.openConnection(url);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(5000);

			int code = conn.getResponseCode();
			if (code == 200) {
				fileSize = conn.getContentLength();
				return fileSize + 3000;
			} else
				return -1;
		} catch (Exception e) {
			return -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Each call starts a new thread; nothing prevents two checks from running at once.
	 */
	private void startCheckUpadteProgress() {
		new Thread(new CheckUpdateThread(checkUpdateHandler)).start();
	}

	private void closeCheckUpadteProgress() {
		if (checkUpdateProgressDialog != null
				&& checkUpdateProgressDialog.isShowing())
			checkUpdateProgressDialog.cancel();
	}

	/**
	 * Runs the network request and probe on the calling thread and replaces mVersionInfo with the
	 * result, including null.
	 */
	public boolean softIsNeedUpdate () {
		mVersionInfo = getLatestVersionInfo();
		return checkUpdate(mVersionInfo);
	}

	/**
	 * When the stored file is empty, it writes "1" and rereads, so 1 is the default stored id. It
	 * returns 1 when the reply's id differs from the stored one and -1 when they match or the
	 * reply is null. For example, stored "1" and server 3 gives 1, which triggers the archive
	 * download.
	 */
	private int  checkSecurityUpdate (VersionInfo v) {
		int result = -1;
		FileOperation fileOperation = new FileOperation();
		fileOperation.setFileName(FilePathConst.SECURITY_UPDATE_URI);
		String tempString = fileOperation.getContent().trim();
		if (tempString == null || tempString.equals("")) {
			fileOperation.Write("1", 'o');
			tempString = fileOperation.getContent().trim();
		}
		if (v != null) {
			if (!TextUtils.isEmpty(tempString)) {
				if (v.securityVersionId != Integer.parseInt(tempString)) {
					result = 1;
				}
			} else {
				// Reached only if the content is still empty after writing the default; the
				// archive download is then requested.
				return 1;
			}
		}
		return result;
	}

	/**
	 * 检查是否需要升级
	 * 
	 * @param v
	 * @return
	 */
	private boolean checkUpdate(VersionInfo v) {
		// The installed code falls back to 0 if the package lookup fails, and a null reply gives a
		// remote code of 0, so that case returns false. Example: installed 56, remote 57, probe
		// length 2,000,000 sets fileSize to 2,003,000 and returns true.
		boolean update = false;
		int versionCode = 0;
		try {
			versionCode = MyApp
					.getMyApp()
					.getPackageManager()
					.getPackageInfo(MyApp.getMyApp().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			log4j.error(e1, e1);
			e1.printStackTrace();
		}

		int versionCodeTemp = 0;
		if (v != null) {
			versionCodeTemp = v.versionCode;
			versionDate = v.versionDate;
		}

		if (versionCodeTemp > versionCode) {
			// 判断是否断网
			fileSize = getDownloadLength(URL + apkName);
			// A failed probe leaves fileSize at -1 and reports no update, even when the remote
			// version is newer.
			if (fileSize > 0) {
				update = true;
			}
		}

		return update;
	}

	/**
	 * 检查SD卡是否存在并有写入权限
	 * 
	 * @return
	 */
	private boolean checkSDCard() {
		// Only MEDIA_MOUNTED counts; a read-only mount is rejected.
		boolean flag = false;
		String state = android.os.Environment.getExternalStorageState();
		if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 获取SD卡的可用空间容量
	 */
	private long getSDCardCapacity() {
		String dir = Environment.getExternalStorageDirectory().getPath();
		File file = new File(dir);

		// 创建一个磁盘状态对象
		StatFs statFs = new StatFs(file.getPath());
		// 获取block的SIZE
		long blockSize = statFs.getBlockSize();
		// 获取可用BLOCK数量
		long availableBlock = statFs.getAvailableBlocks();

		// Keeps four blocks in reserve: 1000 free blocks of 4096 bytes gives 4,079,616 usable
		// bytes.
		return availableBlock * blockSize - 4 * blockSize;
	}

	private AlertDialog createNoEnoughSpaceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MyApp.lastActivity);
		builder.setTitle("SD卡可用空间不足");
		builder.setMessage("SD卡可用空间无法容纳更新安装包，请释放SD卡空间");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		return builder.create();
	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 * @param fileName
	 */
	private void download(String url, String fileName) {
		Logger.d("Update", "download");
		if (checkSDCard()) {
			if (fileSize > getSDCardCapacity()) {
				noEnoughSpaceAlertHandler.sendEmptyMessage(0);
			} else {
				String dowloadDir = Environment.getExternalStorageDirectory()
						+ "/eastmoney/";
				File file = new File(dowloadDir);
				if (!file.exists()) {
					file.mkdirs();
				}
				filePath = dowloadDir + fileName;
				new DownloadTask(url, Integer.valueOf(downloadTN), filePath, 1).start();
			}

		} else {
			noSDCardAlertHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * 下载文件
	 *
	 * @param url
	 * @param fileName
	 */
	private void downloadSecurity(String url, String fileName) {
		String dowloadDir = FilePathConst.SECURITY_URI;
		File file = new File(dowloadDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		String securityPath = dowloadDir + fileName;
		new DownloadTask(url, Integer.valueOf(downloadTN), securityPath, 2).start();
	}
	
	/**
	 * Resets both counters and closes range threads through FileDownloadThread's static method, so
	 * both the package and the archive downloads stop.
	 */
	public void closeDownLoad() {
		isDownloading = false;
		runningDownloads = 0;
		FileDownloadThread.close();
	}
	public boolean isDownloading()
	{
		return isDownloading;
	}
	/**
	 * 创建检测更新对话框
	 */
	Handler checkUpdateHandler = new Handler() {

		public void handleMessage(Message msg) {
			closeCheckUpadteProgress();
			AlertDialog ad = null;
			int isNeedUpdateSecurity = msg.arg1;
			Boolean isNeedUpdate = (Boolean) msg.obj;
			if (isNeedUpdate) {
				ad = createAskUpdateDialog();
				if (ad != null)
					ad.show();

			} else {
				if (PadMainActivity.clickedUpdate) {
					PadMainActivity.clickedUpdate = false;
					PadMainActivity.mSelf.closeProgress();
					Toast.makeText(MyApp.getMyApp(), "已经是最新版本！", Toast.LENGTH_SHORT).show();
				}
			}
			// The archive download starts independently of whether the app update was offered or
			// accepted.
			if (isNeedUpdateSecurity == 1) {
				downloadSecurity("https://cdn.example/sj/android/"
						+ "Security" + ".zip", "Security.zip");
			}
			super.handleMessage(msg);
		}
	};

	Handler noSDCardAlertHandler = new Handler() {
		public void handleMessage(Message msg) {
			createNoSDCardDialog().show();
			super.handleMessage(msg);
		}
	};

	Handler noEnoughSpaceAlertHandler = new Handler() {
		public void handleMessage(Message msg) {
			createNoEnoughSpaceDialog().show();
			super.handleMessage(msg);
		}
	};



	/**
	 * 下载文件的线程
	 * 
	 */
	public class DownloadTask extends Thread {
		String urlStr;
		String fileName;
		String threadNo;
		private int threadNum = 5;
		private int type = 0;

		public DownloadTask(String urlStr, int threadNum, String fileName, int type) {
			this.urlStr = urlStr;
			this.threadNum = threadNum;
			this.fileName = fileName;
			this.type = type;
			isDownloading = true;
			runningDownloads++;
		}

		@Override
		public void run() {
			// Shadows the field; this is the raw content length of the current request, without
			// the 3000 margin.
			int fileSize = 0;
			int downloadedSize = 0;

			// 初始化线程数组
			FileDownloadThread[] fds = new FileDownloadThread[threadNum];
			try {
				String urlStr = this.urlStr;
				URL url = new URL(urlStr);
				HttpURLConnection conn = Connector.openConnection(url);
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(30000);

				int code = conn.getResponseCode();
				if (code == 200) {
					fileSize = conn.getContentLength();
				} else {
					Message msg = new Message();
					msg.arg1 = type;
					downloadErrorAlertHandler.sendMessage(msg);
					return;
				}

				// 计算每一个线程需要下载的文件块的大小
				int blockSize = fileSize / threadNum;

				// 计算不能均分的剩余字节数
				int downloadSizeMore = fileSize % threadNum;

				String fileName = this.fileName;

				File file = new File(fileName);

				// 如果文件已经存在删除它
				if (file.exists()) {
					// Removes any earlier file at this path before the range threads write into
					// it.
					file.delete();
				}

				// Hands this instance to the range threads through a static setter, so all tasks
				// share one reference.
				FileDownloadThread.setUpdateDialog(UpdateDialog.this);

				for (int i = 0; i < threadNum; i++) {

					// 计算开始下载点
					int startPos = i * blockSize;
					// 计算结束下载点
					int endPos = (i + 1) * blockSize - 1;
					// 当线程数不能被整除时,最后一个线程把剩余的内容下载
					if ((i == (threadNum - 1))) {
						endPos = endPos + downloadSizeMore;
					}

					// 从url开始创建线程对象下载文件的一部分
					FileDownloadThread fdt = new FileDownloadThread(url, file,
							startPos, endPos);
					fdt.setName("Thread" + i);
					fdt.start();
					fds[i] = fdt;
				}

				boolean finished = false;

				// 检测线程数组中的线程是否全部运行完毕
				while (!finished && isDownloading) {

					// 初始化下载的文件块的大小为0
					downloadedSize = 0;

					// 假如文件块全部被下载完毕
					finished = true;

					for (int i = 0; i < fds.length; i++) {
						// 返回下载文件块的大小
						downloadedSize += fds[i].getDownloadSize();

						// 进行检测当前的文件下载块是否下载完毕
						if (!fds[i].isFinished()) {
							finished = false;
						}
					}
					// 发送下载的进度的Handler消息队列
					Message msg = new Message();
					msg.obj = finished;
					msg.arg1 = type;
					// Example: 500 of 1000 bytes gives 50.
					msg.arg2 = (int) ((double) downloadedSize / fileSize * 100);
					handler.sendMessage(msg);
					sleep(1000);
				}

			} catch (Exception e) {
				// Any failure, including an interrupted sleep, reaches the error handler tagged
				// with this task's type.
				Message msg = new Message();
				msg.arg1 = type;
				downloadErrorAlertHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Repeats startUpdate's notification setup, so a download can start even if startUpdate was
	 * never called.
	 */
	private Handler downloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Application application = PadApplication.getMyApp();
			manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
			view = new RemoteViews(application.getPackageName(),
					R.layout.update_notification_downloading); // 绑定自定义类
			pIntent = PendingIntent.getActivity(application, 0, new Intent(), 0);
			notification.icon = R.drawable.icon;
			notification.flags = Notification.FLAG_ONGOING_EVENT; // 表示正在运行
			download(URL + apkName, apkName);
			super.handleMessage(msg);
		}
	};

	/**
	 * Messages arriving after isDownloading is cleared are dropped, which hides late progress once
	 * every task has finished or been stopped. Both types share notification id 0 and one
	 * RemoteViews.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) { // 接受返回参数，其中带有两个信息，一个是flag(表示是否完成下载)，另一个是下载类型
			if (isDownloading) {
				int downloadRate = msg.arg2;
				view.setProgressBar(R.id.pb, 100, downloadRate, false);
				boolean flag = (Boolean) msg.obj;
				int type = msg.arg1;
				// The short-circuit decrements only on a finished message; with the package and
				// the archive downloading together, the flag stays set until both are done.
				if (flag && --runningDownloads == 0) {
					isDownloading = false;
				}
				if (type == 1) {
					if (flag) { // 判断是什么消息，这里是完成下载
						 Intent intent = new
						 Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						 // Opens the system installer on the file saved by download.
						 intent.setDataAndType(Uri.fromFile(new File(filePath)),
						 "application/vnd.android.package-archive");
						 MyApp.getMyApp().startActivity(intent);
						// cancelAll removes every notification this app posted, not only this
						// task's progress.
						manager.cancelAll();// 消除那个进度条 。
					} else {
						view.setTextViewText(R.id.tv, "当前进度:" + downloadRate + "%");
						notification.contentView = view;
						notification.contentIntent = pIntent; // 之前声明的一个Intent,用于传递参数
						manager.notify(0, notification); // 重新通知。
					}
				} else if (type == 2) {
					if (flag) { // 判断是什么消息，这里是完成下载
						try{
							ZipUtil zipUtil=new ZipUtil();
							// Extracts the archive into the security folder on its own thread,
							// passing the new id as text.
							zipUtil.new ReleaseThread(FilePathConst.SECURITY_URI+"Security.zip", FilePathConst.SECURITY_URI, ""+newVerion).start();
						}catch(Exception e){
							log4j.error(e, e);
							e.printStackTrace();
						}
						manager.cancelAll();// 消除那个进度条 。
					} else {
						view.setTextViewText(R.id.tv, "当前进度:" + downloadRate + "%");
						notification.contentView = view;
						notification.contentIntent = pIntent; // 之前声明的一个Intent,用于传递参数
						manager.notify(0, notification); // 重新通知。
					}
				}
				super.handleMessage(msg);
			}
		}
	};

	/**
	 * Stops all downloads and clears notifications for any type; only type 1 shows the failure
	 * toast, so archive failures and killUpdate are silent.
	 */
	protected Handler downloadErrorAlertHandler = new Handler() {
		public void handleMessage(Message msg) {

			int type = msg.arg1;
			closeDownLoad();
			manager.cancelAll();
			// 安装包下载失败时提示
			if (type == 1) {
				Toast.makeText(MyApp.getMyApp(), "下载失败！", Toast.LENGTH_SHORT).show();
			}
			super.handleMessage(msg);
		}
	};

	// 封装版本信息
	private class VersionInfo {
		String versionName;
		int versionCode;
		String versionDate;
		String details;
		int securityVersionId;
	}

	/**
	 * Makes up to five attempts, sleeping 1.5 s after each one, including a successful one. It
	 * then decides whether to update, records that on the app object, checks the security id, and
	 * waits one more second for automatic checks before posting to the handler.
	 */
	class CheckUpdateThread implements Runnable {
		private Handler handler;

		public CheckUpdateThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			VersionInfo v = null;
			int tryTime = 0;
			while (tryTime < CHECK_UPDATE_TRY_TIMES && v == null) {
				v = getLatestVersionInfo();
				tryTime++;
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					log4j.error(e, e);
					e.printStackTrace();
				}
			}
			// Stores the reply, or null after five failures, so createAskUpdateDialog and
			// softIsNeedUpdate see the same data.
			mVersionInfo = v;
			boolean isNeedUpdate = checkUpdate(v);
			MyApp.getMyApp().setExistUpdate(isNeedUpdate);
			int isNeedUpdateSecurity = checkSecurityUpdate(v);
			try {// 若为手动更新，不做等待。否则等待1秒。
				if (!PadMainActivity.clickedUpdate) {
					Thread.sleep(1000);
				}
			} catch (InterruptedException e) {
				log4j.error(e, e);
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.arg1 = isNeedUpdateSecurity;
			msg.obj = isNeedUpdate;
			handler.sendMessage(msg);
		}
	}
}

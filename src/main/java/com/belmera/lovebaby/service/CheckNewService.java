/*
 * Downloads a newer APK in the background and offers it for install through a notification.
 * onStartCommand picks a download URL from string resources and calls handleStart, which chooses
 * the target file, builds a progress notification and starts updateRunnable on a new thread. The
 * runnable calls downloadUpdateFile, which streams the file and refreshes the shared RemoteViews,
 * then checks the APK with isSignedAsInstalledApp and posts the outcome to updateHandler. The
 * handler replaces the notification with a completion or failure one and stops the service.
 */
package com.belmera.lovebaby.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.http.HttpTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 功能：下载新版本apk，并通过通知栏提示安装
 * 
 */
public class CheckNewService extends Service {

	public static final String ACTION_CHECKNEW = "com.evdalix.hrapp.checknew";

	private File updateFile = null;
	/**
	 * Truncated to int once per instance; progress, success and failure notifications all post
	 * under this id, so each one replaces the one before.
	 */
	private int idNotification = (int) System.currentTimeMillis();
	private NotificationManager updateNotificationManager = null;
	private Notification updateNotification = null;
	private RemoteViews remoteviews; // 这个用来修改Notification中的视图显示

	// 设置Pending属性:当用户点击通知的时候被启动
	private PendingIntent updatePendingIntent = null;

	/**
	 * Message codes that updateRunnable posts to updateHandler.
	 */
	private static final int DOWNLOAD_COMPLETE = 0;
	private static final int DOWNLOAD_FAIL = 1;
	public static final String APK = "apk";// 更新需要

	public static final int APK_CHECK = 1; // 检测是否有新apk
	public static final int APK_DOWNLOAD = 2; // 有新apk,点击了确认更新按钮
	private String downloadUrl = null;
	private String downloadFileName = null;


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent skips the download; START_NOT_STICKY tells the system not to recreate the
		// service after killing it.
		if (intent != null) {

			// Both branches use the same file name; only the URL resource differs, chosen by
			// whether app_name matches app_name_00.
			if (getString(R.string.app_name).equals(
					getString(R.string.app_name_00))) {
				downloadUrl = getString(R.string.downloadurl_00);
				downloadFileName = "i宝贝.apk";
			} else {
				downloadUrl = getString(R.string.downloadurl_01);
				downloadFileName = "i宝贝.apk";

			}
			handleStart();
		}

		return START_NOT_STICKY;
	}

	private void handleStart() {

		// Without mounted external storage nothing is downloaded and the service keeps running,
		// since only the handler calls stopSelf.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			if (getExternalCacheDir() == null) {
				// 将APK下载到外部存储根目录
				updateFile = new File(Environment.getExternalStorageDirectory()
						.getPath(), downloadFileName);
			} else {
				// 将APK下载到应用的外部缓存目录
				updateFile = new File(getExternalCacheDir().getPath(),
						downloadFileName);

			}
			// A leftover file is removed because downloadUpdateFile opens it in append mode;
			// updateRunnable repeats the delete just before downloading.
			if (updateFile.exists()) {
				// 如果有重名的直接删除。
				updateFile.delete();
			}

			System.out.println("updateFile==" + updateFile.getAbsolutePath());
			updateNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// 设置Notification的各种属性
			remoteviews = new RemoteViews(getPackageName(),
					R.layout.notification_download);
			Intent updateIntent = new Intent();

			// An empty intent, so the progress notification has a content intent before the
			// install intent exists.
			updatePendingIntent = PendingIntent.getActivity(CheckNewService.this, 0, updateIntent, 0);

			updateNotification = new Notification.Builder(getApplicationContext())
					.setAutoCancel(true).setSmallIcon(R.drawable.icon)
					.setContentIntent(updatePendingIntent)
					.setWhen(System.currentTimeMillis()).setContent(remoteviews)
					.build();// 这里是remoteview

			// Assigning flags replaces what the builder set, leaving the progress notification
			// marked as ongoing.
			updateNotification.flags = Notification.FLAG_ONGOING_EVENT;

			// The download runs off the calling thread; its result comes back through
			// updateHandler.
			new Thread(new updateRunnable()).start();// 这个是下载apk的线程
		} else {
			Toast.makeText(getApplicationContext(), "请安装SD卡", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Created with the service, so it handles messages on the looper of the constructing thread;
	 * every notification change after the download happens here.
	 */
	private Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_COMPLETE:
				// 点击安装PendingIntent
				Intent updateIntent = new Intent(Intent.ACTION_VIEW);
				// Points the view intent at the downloaded file with the APK MIME type;
				// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity
				// context.
				Uri uri = Uri.fromFile(updateFile);
				updateIntent.setDataAndType(uri,
						"application/vnd.android.package-archive");
				updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// 用户点击这个Notifcation后，系统回去解析之前放在PenddingIntent里面的Activity，并启动这个Activity
				updatePendingIntent = PendingIntent
						.getActivity(getApplicationContext(), 0, updateIntent,
								0);

				updateNotification = new Notification.Builder(getApplicationContext())
						.setAutoCancel(true).setSmallIcon(R.drawable.icon)
						.setContentIntent(updatePendingIntent)
						.setWhen(System.currentTimeMillis())
						.setContentTitle(
								getString(R.string.app_name))

						.setContentText("下载完成，点击进行安装").build();

				updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
				updateNotificationManager.notify(idNotification,
						updateNotification);
				// The posted notification stays after the service stops, so the install prompt
				// remains available.
				stopSelf();
				break;
			case DOWNLOAD_FAIL:
				// 下载失败
				updateNotification = new Notification.Builder(getApplicationContext())
						.setAutoCancel(true)
						.setSmallIcon(R.drawable.icon)
						.setContentIntent(updatePendingIntent)
						.setWhen(System.currentTimeMillis())
						.setContentTitle(getString(R.string.app_name))

						.setContentText("下载失败").build();
				updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
				Intent updateIntent2 = new Intent();
				updatePendingIntent = PendingIntent.getService(getApplicationContext(), 0, updateIntent2, 0);

				updateNotificationManager.notify(idNotification,
						updateNotification);
			// DOWNLOAD_FAIL has no break and falls through here, so both failure and unknown codes
			// stop the service.
			default:
				stopSelf();
				break;
			}
		}
	};

	class updateRunnable implements Runnable {
		/**
		 * One message is obtained per runnable and sent by whichever branch run ends in.
		 */
		Message message = updateHandler.obtainMessage();

		public void run() {
			try {
				if (updateFile.exists()) {
					// 如果有重名的直接删除。
					updateFile.delete();
				}
				
				boolean downloaded = downloadUpdateFile(downloadUrl,
						updateFile);
				// A complete download alone is not enough: the file must also pass the
				// package-name and signature check, otherwise the failure notification is shown.
				if (downloaded && isSignedAsInstalledApp(updateFile)) {
					message.what = DOWNLOAD_COMPLETE;
					updateHandler.sendMessage(message);
				} else {
					message.what = DOWNLOAD_FAIL;
					updateHandler.sendMessage(message);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				message.what = DOWNLOAD_FAIL;
				updateHandler.sendMessage(message);
			}
		}
	}

	/**
	 * 检查下载的apk与当前应用包名相同且签名一致
	 */
	private boolean isSignedAsInstalledApp(File apkFile) {
		// Any exception, such as the installed package not being found, counts as a mismatch.
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(
					apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// Rejects archives that cannot be parsed, carry no signatures, or declare a different
			// package name.
			if (archiveInfo == null || archiveInfo.signatures == null
					|| archiveInfo.signatures.length == 0
					|| !getPackageName().equals(archiveInfo.packageName)) {
				return false;
			}
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installedInfo.signatures == null) {
				return false;
			}
			// Comparing as sets ignores order and duplicates, so the archive must carry exactly
			// the installed app's distinct signatures, no more and no fewer.
			Set<Signature> archiveSigs = new HashSet<Signature>(
					Arrays.asList(archiveInfo.signatures));
			Set<Signature> installedSigs = new HashSet<Signature>(
					Arrays.asList(installedInfo.signatures));
			return archiveSigs.equals(installedSigs);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 
	 * @param downloadUrl
	 *            下载apk链接
	 * @param saveFile
	 *            下载文件存放路径
	 * @return 已下载的大小与文件总大小一致时返回true
	 */
	public boolean downloadUpdateFile(String downloadUrl, File saveFile) {
		int downloadCount = 0;
		long totalSize = 0;
		long currentSize = 0;
		HttpGet httpGet = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			HttpClient httpClient = HttpTool
					.getHttpClient(getApplicationContext());
			httpGet = new HttpGet(downloadUrl);
			HttpParams params = new BasicHttpParams();
			// 超时设置
			HttpConnectionParams.setSoTimeout(params, 60 * 1000);
			httpGet.setParams(params);
			HttpResponse response = httpClient.execute(httpGet);
			StatusLine status = response.getStatusLine();
			int statusCode = status.getStatusCode();
			System.out.println("statusCode==" + statusCode);
			if (statusCode == 200) {
				totalSize = response.getEntity().getContentLength();
				// A missing Content-Length reports -1 and an empty body 0; both fail here, and
				// this also keeps the percentage below from dividing by zero.
				if (totalSize <= 0) {
					httpGet.abort();
					return false;
				}
				// 获取相应实体
				is = response.getEntity().getContent();
				// Append mode relies on the earlier deletes so that writing starts from an empty
				// file.
				fos = new FileOutputStream(saveFile, true);
				byte buf[] = new byte[1024 * 4];
				String updateTotalSizeStr = String.format("%.2f",
						((float) totalSize) * 1f / 1024f / 1024f);
				do {
					// 读取到缓冲区buf,返回读入的字节数
					int numRead = is.read(buf);
					if (numRead <= 0) {
						break;
					}
					// 将缓冲区buf的内容写入文件中
					fos.write(buf, 0, numRead);
					currentSize += numRead;
					// 仅在进度比上次更新至少多出1%时才刷新通知
					if ((downloadCount == 0)
							|| ((int) (currentSize * 100 / totalSize) - 1) > downloadCount) {
						downloadCount += 1;
						String currentSizestr = String.format("%.2f",
								((float) currentSize) * 1f / 1024f / 1024f);

						remoteviews.setTextViewText(R.id.down_progress,
								(int) (currentSize * 100 / totalSize) + "%"
										+ "( " + currentSizestr + "M"
										+ "/" + updateTotalSizeStr + "M"
										+ " )");
						remoteviews.setProgressBar(R.id.pb, 100,
								(int) (currentSize * 100 / totalSize), false);
						updateNotificationManager.notify(idNotification,
								updateNotification);

					}
				} while (true);

				// 关闭InputStream
				is.close();
				fos.close();// 下载完简单结束输出流
				// 关闭HttpRequest,断开响应链接
				httpGet.abort();

			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 出错中断时也关闭流，断开连接
			try {
				if (is != null) is.close();
			} catch (IOException e) {
			}
			try {
				if (fos != null) fos.close();
			} catch (IOException e) {
			}
			// Runs on every path, so streams close and the connection is released even after an
			// exception; after a normal finish these calls simply repeat the closes.
			if (httpGet != null) httpGet.abort();
		}
		// Success needs a nonzero byte count equal to Content-Length; a stream that ends early,
		// say at 5,000,000 of 5,242,880 bytes, or a non-200 status returns false.
		if (currentSize != 0 && totalSize != 0 && currentSize == totalSize) {
			return true;
		} else {
			return false;
		}
	}

}

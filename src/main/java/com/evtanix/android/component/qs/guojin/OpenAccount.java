/*
 * Process-wide singleton that launches an external account-opening app, or downloads and installs
 * it when it is absent. Its package name, main activity, download URL and file name are read once
 * from string resources in the constructor. openAccount checks that three of them are non-empty,
 * then either starts the app or, guarded by isDownLoading, shows an indeterminate notification and
 * copies the APK on a pool thread into private files before launching the installer. The handler
 * runs on the looper of the thread that first calls getInstance, and it ends the notification and
 * shows toasts.
 */
package com.evtanix.android.component.qs.guojin;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.evtanix.plat.android.R;
import com.evtanix.util.EQUtils;
import com.evtanix.util.HexinThreadPool;

import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class OpenAccount {

	/**
	 * Kept for the process lifetime. Only the first context passed to getInstance is used, and
	 * later contexts are ignored.
	 */
	private static OpenAccount instance;
	private String openAccountPackageName;
	private String openAccountMain;
	private String openAccountUrl;
	private String openAccountName;
	private NotificationManager notificationManager;
	private NotificationCompat.Builder mBuilder;
	/**
	 * Set on the calling thread in openAccount and cleared on the pool thread once the download
	 * ends, so a second request during a download only gets a toast.
	 */
	private boolean isDownLoading = false;
	private final static int UPDATA_PROGRESS = 0;
	private final static int TIP_ISDOWNLOADING = 1;
	private Context context;

	/**
	 * Private, so instances come only from getInstance.
	 */
	private OpenAccount(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		init();
	}

	public void setStartAnotherApp(StartAnotherApp startAnotherApp) {
		this.startAnotherApp = startAnotherApp;
	}

	/**
	 * When set, it replaces defaultStart for launching the installed app.
	 */
	StartAnotherApp startAnotherApp;

	public static interface StartAnotherApp {
		void startApp();
	}

	private void init() {
		// 把资源读取到变量中
		openAccountPackageName = context.getResources().getString(
				R.string.packagename_openaccount);
		openAccountMain = context.getResources().getString(
				R.string.main_openaccount);
		openAccountUrl = context.getResources().getString(
				R.string.url_openaccount);
		openAccountName = context.getResources().getString(
				R.string.name_openaccount);
	}

	/**
	 * 获得一共实例
	 */
	public static synchronized OpenAccount getInstance(Context context) {
		// Synchronized so that concurrent first calls still create only one instance.
		if (instance == null) {
			instance = new OpenAccount(context);
		}
		return instance;
	}

	/**
	 * 调用该方法，启动开户应用；未安装时下载并安装
	 */
	public void openAccount() {
		// The URL, main activity and package name must all be non-empty, or the call does nothing.
		// openAccountName is not checked.
		if (openAccountUrl == null || "".equals(openAccountUrl)) {
			return;
		}
		if (openAccountMain == null || "".equals(openAccountMain)) {
			return;
		}
		if (openAccountPackageName == null || "".equals(openAccountPackageName)) {
			return;
		}
		boolean isAvailableApk = isAvailableApk();
		if (isAvailableApk) {
			if (startAnotherApp != null) {
				startAnotherApp.startApp();
			} else {
				defaultStart();
			}
		} else {
			if (!isDownLoading) {
				isDownLoading = true;
				showNotification();
				downloadApkAndInstall();
			} else {
				if (handler != null)
					handler.sendEmptyMessage(TIP_ISDOWNLOADING);
			}

		}
		return;
	}

	private void defaultStart() {
		Intent intent = new Intent();
		// NEW_TASK is required because the stored context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ComponentName cn = new ComponentName(openAccountPackageName,
				openAccountMain);
		intent.setComponent(cn);
		context.startActivity(intent);
	}

	/**
	 * 
	 * 下载并安装应用
	 */
	public void downloadApkAndInstall() {
		HexinThreadPool.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				
    			// Runs on a pool thread, so all UI work goes through handler.
    			HttpGet getMethod = new HttpGet(openAccountUrl); 
    			try {
    				DefaultHttpClient httpClient = new DefaultHttpClient();
    				HttpResponse response = httpClient.execute(getMethod);
    				int statusCode = response.getStatusLine()
    						.getStatusCode();
    				if (statusCode == HttpStatus.SC_OK) {
    					InputStream is = response.getEntity().getContent();
    					FileOutputStream fos = null;
    					try {
    					// The body is copied in 8 KB chunks. For example, a 20,000-byte APK is
    					// written as 8192 + 8192 + 3616 bytes before read returns -1.
    					byte[] data=new byte[8*1024];
    					int counter=0;
    					// openFileOutput writes under getFilesDir(), which is the path installAPK
    					// receives below.
    					fos = context.openFileOutput(openAccountName, Context.MODE_PRIVATE );
    					
    					while((counter=is.read(data))!=-1)
    					{
    						fos.write(data, 0, counter);
    					}
    					fos.flush();
    					} finally {
    			          if(fos != null)
    			          {
    			        	  fos.close();
    			          }
    			          
    			          if(is != null)
    			          {
    			        	  is.close();
    			          }
    					}

    			          // The success, non-200 and exception paths each send UPDATA_PROGRESS, so
    			          // the notification is stopped however the download ends.
    			          handler.sendEmptyMessage(UPDATA_PROGRESS);
    			    	  installAPK(context, context.getFilesDir()+"/"+openAccountName);
    				} else {
    					handler.sendEmptyMessage(UPDATA_PROGRESS);
    					showToastOnUiThread("服务器响应出错!");
    				}
    			} catch (Exception e) {
    				handler.sendEmptyMessage(UPDATA_PROGRESS);
    				showToastOnUiThread("请求不到数据请检测网络!");
    			}
                // Reached after every path because the catch does not rethrow, which allows a
                // later openAccount to retry.
                isDownLoading = false;
               
			}
		});
	}

	// 在主线程中显示提示
	private void showToastOnUiThread(final String text) {
		// Toasts must run on the handler's looper thread, not on the pool thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void showNotification() {
		Bitmap bMap = BitmapFactory
				.decodeResource(context.getResources(), R.drawable.notification_icon);
		mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setContentTitle(context.getResources().getString(R.string.notification_contexttitle));
		mBuilder.setTicker(context.getResources().getString(R.string.notification_first_tip));
		mBuilder.setContentText(context.getResources().getString(R.string.notification_contexttext));
		mBuilder.setLargeIcon(bMap);
		mBuilder.setSmallIcon(R.drawable.notification_icon);
		// A (0, 0, true) progress is an indeterminate bar. Id 0 is later reused to update and then
		// cancel this same notification.
		mBuilder.setProgress(0, 0, true);
		notificationManager.notify(0, mBuilder.build());
	}

	protected void stopNotification() {
		// Relies on showNotification having built mBuilder first, which openAccount does before
		// starting the download.
		mBuilder.setProgress(100, 100, false);
		notificationManager.notify(0, mBuilder.build());
		notificationManager.cancel(0);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATA_PROGRESS:
			{
				stopNotification();
			}
				break;
			case TIP_ISDOWNLOADING:
			{
				// Posts the toast as a runnable on this same handler.
				post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(context, context.getResources().getString(R.string.tip_isdownload),
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
		};
	};

	public boolean isAvailableApk() {
		boolean isAvailable = false;
		if (openAccountPackageName == null || "".equals(openAccountPackageName)) {
			return isAvailable;
		}
		PackageManager pm = context.getPackageManager();
		PackageInfo pinfo = null;
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, leaving
			// pinfo null, so the result is false.
			pinfo = pm.getPackageInfo(openAccountPackageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		isAvailable = (pinfo != null);
		return isAvailable;
	}

	public void installAPK(Context context, String apk) {
		chmod("644", apk);
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		install.setDataAndType(
				Uri.parse("file://"+ apk),
				"application/vnd.android.package-archive");
		context.startActivity(install);
	}
	public void chmod(String permission, String path) {
		EQUtils.chmod(permission, path);
	}
}

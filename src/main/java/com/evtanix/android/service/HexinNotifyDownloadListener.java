/*
 * Shows and updates a status-bar progress notification for one download, then reports the result
 * to a Handler. Each instance takes its own notification id from a static counter in the
 * constructor. init posts the notification at zero progress and registers the instance as the
 * FileListManager's friendly-upgrade listener. Progress callbacks redraw the bar in steps of at
 * least five percent. On finish, the file is checked as an APK before DOWNLOAD_SUCCESS is sent.
 * onDownloadfinish unregisters the instance and starts the app upgrade.
 */
package com.evtanix.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.android.service.update.OnNotifyDownloadListener;
import com.evtanix.plat.android.R;

import java.io.File;

/**
 * 显示通知栏的处理
 * 
 */
public class HexinNotifyDownloadListener implements OnNotifyDownloadListener,FileListManager.OnFriendlyUpgradeListener {

	public static final String NOTIFICATIONID = "id";
	public static final String NOTIFICATIONPATH = "path";
	/**
	 * Shared counter that starts at 100, so the first listener created uses notification id 101,
	 * the next 102, and so on.
	 */
	private static int listenerNotificationId = 100;
	private int mlistenerNotificationId;
	public static final int DOWNLOAD_SUCCESS = 0;
	public static final int DOWNLOAD_FAIL = -1;
	/**
	 * Starting at -1 means the first redraw happens at 4 percent, then at 9 or above, which limits
	 * notify calls.
	 */
	int preProgress = -1;
	private Handler mHandler;
	private Context mContext;
	private EQSiteInfoBean mBean;
	NotificationCompat.Builder mBuilder = null;
	private NotificationManager mNotificationManager = null;

	public HexinNotifyDownloadListener(Handler handler, Context context,EQSiteInfoBean eqSiteInfoBean) {
		this.mHandler = handler;
		this.mContext = context;
		this.mBean = eqSiteInfoBean;
		listenerNotificationId++;
		init();
	}

	private void init() {
		mlistenerNotificationId = listenerNotificationId;
		mBuilder = new NotificationCompat.Builder(mContext);
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		//下载图标
		Drawable d = mContext.getResources().getDrawable(R.drawable.downloadicon);
		// The defaults are the app name and a bundled icon. The bean's notification name and
		// decodable picture file replace them when present.
		mBuilder.setSmallIcon(R.drawable.download24)
			.setTicker(mContext.getResources().getString(R.string.app_start_loading))
			.setContentTitle(mContext.getText(R.string.app_name))
			.setLargeIcon(((BitmapDrawable) d).getBitmap())
			.setProgress(100, 0, false).build();
		if (mBean.getNotificationName() != null && !"".equals(mBean.getNotificationName())) {
			String title = mBean.getNotificationName();
			mBuilder.setContentTitle(title);
		}
		if (mBean.getNotificationPic() != null && !"".equals(mBean)) {
			Bitmap bitmap = BitmapFactory.decodeFile(mBean.getNotificationPic());
			if (bitmap != null) {
				mBuilder.setLargeIcon(bitmap);
			}
		}
		// FLAG_CANCEL_CURRENT cancels any existing PendingIntent with this request code before
		// creating the new one.
		PendingIntent localPendingIntent = PendingIntent.getActivity(mContext, 0,
				new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
		mBuilder.setContentIntent(localPendingIntent);
		mNotificationManager.notify(mlistenerNotificationId, mBuilder.build());
		FileListManager manager = AutoUpdateManager.getAutoUpdateManagerInstance().getFileListManager();
		if(manager != null){
			// This registration is what later routes onDownloadfinish to this instance.
			manager.setOnFriendlyUpgradeListener(this);
		}
	}

	@Override
	public void onNotifyfinish(EQSiteInfoBean eqSiteInfoBean) {
		String downLoadPath = eqSiteInfoBean.getFilePath();
		String shortName = eqSiteInfoBean.getFileName();
		// The notification is re-posted with the default sound just before it is cancelled below,
		// so it is removed whether or not the APK check passes.
		mBuilder.setDefaults(Notification.DEFAULT_SOUND);
		mNotificationManager.notify(mlistenerNotificationId, mBuilder.build());
		String apkName = downLoadPath + File.separator + shortName;
		File apkFile = new File(apkName);
		// A success message is sent only when the file exists and the package manager can parse
		// it; otherwise the handler gets no message at all.
		if (apkFile.exists() && apkFile.isFile()) {
			if(checkApkFile(apkFile.getPath())){
				Message message = mHandler.obtainMessage();
				message.what = DOWNLOAD_SUCCESS;
				Bundle data = new Bundle();
				// Handler code reads the result under the keys "filename" and "path".
				data.putString("filename", shortName);
				data.putString("path", downLoadPath);
				message.setData(data);
				mHandler.sendMessage(message);
			}
		} 
		mNotificationManager.cancel(mlistenerNotificationId);
	}



	@Override
	public void onNotifyDownLoadError(int needCancel,EQSiteInfoBean eqSiteInfoBean) {
		Message message = mHandler.obtainMessage();
		message.what = DOWNLOAD_FAIL;
		// needCancel is passed through unchanged in arg1 for the handler to interpret.
		message.arg1 = needCancel;
		mNotificationManager.cancel(mlistenerNotificationId);
		mHandler.sendMessage(message);
	}

	@Override
	public void onNotifyProgress(String filePath, boolean needCancel,
			long downLoadedLength, long fileLength) {
		// Converts the byte counts to a whole percent; for example, 512 of 2048 gives 0.25, which
		// becomes 25. A fileLength of 0 makes the double division give Infinity or NaN instead of
		// throwing.
		double factorial = 1.0 * downLoadedLength / fileLength;
		int progres = (int) (factorial * 100);
		if (progres >= preProgress + 5) {
			mBuilder.setProgress(100, progres, false);
			mNotificationManager.notify(mlistenerNotificationId, mBuilder.build());
			preProgress = progres;
		}
	}

	@Override
	public void onNotifyStoped(boolean needRemove) {

	}
	/**
	 * 验证是否为apk文件
	 * @param path
	 */
	public boolean checkApkFile(String path){
		boolean flag = false;
		try {
			PackageManager pm = mContext.getPackageManager();
			// A null result means the archive could not be parsed as a package. Any exception also
			// leaves the result false.
			PackageInfo info = pm.getPackageArchiveInfo(path,PackageManager.GET_ACTIVITIES);
			if(info != null){
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	@Override
	public void onDownloadfinish(String name, String extName) {
		//删除监听器
		System.out.println("onDownloadfinish path="+name+",fileName="+extName);
		FileListManager manager = AutoUpdateManager.getAutoUpdateManagerInstance().getFileListManager();
		if(manager != null){
			// Clears the listener before upgradeApp so this instance is not called back again.
			manager.setOnFriendlyUpgradeListener(null);
			manager.upgradeApp();
		}
	}

	@Override
	public void onDownloadProgress(String displayedFileName, long length,
			long finishLength) {
		
	}
}

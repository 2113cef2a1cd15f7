/*
 * A started Service with two jobs, chosen by the ad_flag extra: downloading a file described by an
 * EQSiteInfoBean while showing a progress notification, then installing it if it parses as an APK
 * or opening it by MIME type, and requesting opening-ad data on a pool thread. Download callbacks
 * arrive through one listener per notification and are turned into mHandler messages, so installs,
 * toasts and counter changes run on the main thread. loadApkCount tracks downloads and adCount
 * tracks ad requests; each is raised when work starts and lowered when it ends, and
 * checkAndExecuteStop stops the service once both are zero or below.
 */
package com.evtanix.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.evtanix.android.component.ad.OpeningAdvertising;
import com.evtanix.android.service.update.EQDownloadManager;
import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.android.service.update.OnNotifyDownloadListener;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;

import java.io.File;

public class AppUpgradeService extends Service implements OpeningAdvertising.AdLoadFinishLister {
    private static final String TAG = "AppUpgradeService";
    /**
     * Message codes for mHandler: an APK download finished, a failure, an unsupported file type,
     * and a non-APK file that finished and should be opened.
     */
    private static final int DOWNLOAD_SUCCESS = 0;
    private static final int DOWNLOAD_FAIL = -1;
    private static final int FILE_NOT_SUPPORT = -2;
    private static final int DOWNLOAD_SUCCESS_AND_OPEN = 1;

    public static final String NOTIFICATIONID = "id";
    public static final String NOTIFICATIONPATH = "path";
    /**
     * Static and raised by one before each download, so downloads in the same process get distinct
     * notification ids starting at 101.
     */
    public static int mNotificationId = 100;
    private NotificationManager mNotificationManager = null;

    private OpeningAdvertising mOpeningAdvertising;
    private int adCount = 0;
    private int loadApkCount = 0;
    /**
     * Index into filetype_support_open set by isFileSupport and read by openFile to pick the MIME
     * type at the same position; -1 means no match yet, and one value is shared by all downloads.
     */
    private int typeIndex = -1;
    /**
     * Stops a second ad request from starting while one is still in flight.
     */
    private boolean isOpeningAdRequesting = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent starts no work and changes no counter.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        // ad_flag: 0 下载文件，1 请求开屏广告数据
        int flag = intent.getIntExtra("ad_flag", 0);
        Log.d(TAG, "onStartCommand flag=" + flag);
        // Flag 0 needs an EQSiteInfoBean under the key notifacation_id; without it nothing starts
        // and loadApkCount stays as it is.
        if (flag == 0 && intent.getExtras() != null) {
            EQSiteInfoBean infoBean = (EQSiteInfoBean) intent.getExtras()
                    .getSerializable("notifacation_id");
            if (infoBean != null) {
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
                mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNotificationManager != null) {
                    // The title prefers the notification name, then the file name, then a generic
                    // APK label.
                    StringBuilder builder = new StringBuilder("正在下载");
                    if (!TextUtils.isEmpty(infoBean.getNotificationName())) {
                        builder.append(":");
                        builder.append(infoBean.getNotificationName());
                    } else if (!TextUtils.isEmpty(infoBean.getFileName())) {
                        builder.append(":");
                        builder.append(infoBean.getFileName());
                    } else {
                        builder.append("APK安装包");
                    }
                    Drawable d = getResources().getDrawable(R.drawable.downloadicon);
                    // The Notification from this build() is discarded; the builder itself is
                    // handed to the listener and rebuilt on each progress update.
                    mBuilder.setSmallIcon(R.drawable.download24)
                            .setTicker(getResources().getString(R.string.app_start_loading))
                            .setContentTitle(builder.toString())
                            .setLargeIcon(((BitmapDrawable) d).getBitmap())
                            .setProgress(100, 0, false).build();
                    // When a notification name exists it replaces the title built above, dropping
                    // the downloading prefix.
                    if (infoBean.getNotificationName() != null && !"".equals(infoBean.getNotificationName())) {
                        mBuilder.setContentTitle(infoBean.getNotificationName());
                    }

                    // A picture that fails to decode leaves the default large icon in place.
                    if (infoBean.getNotificationPic() != null && !"".equals(infoBean.getNotificationPic())) {
                        Bitmap bitmap = BitmapFactory.decodeFile(infoBean.getNotificationPic());
                        if (bitmap != null) {
                            mBuilder.setLargeIcon(bitmap);
                        }
                    }
                    // The id is raised before the listener is made, so the notification, the
                    // listener and any failure message all use the same id.
                    mNotificationId += 1;
                    MyOnNotifyDownloadListener myListener = new MyOnNotifyDownloadListener(mNotificationId);
                    myListener.setBuilder(mBuilder);
                    Intent resultIntent = new Intent();
                    PendingIntent pIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    mBuilder.setContentIntent(pIntent);
                    mNotificationManager.notify(mNotificationId, mBuilder.build());
                    onStartDownLoad(mNotificationId, infoBean, myListener);
                }
            }
        } else if (flag == 1) {
            // One OpeningAdvertising is created and reused for every later ad request.
            if (mOpeningAdvertising == null) {
                mOpeningAdvertising = new OpeningAdvertising(this);
            }
            if (!isOpeningAdRequesting) {
                mOpeningAdvertising.addListener(this);
                isOpeningAdRequesting = true;
                // adCount is raised before the worker runs and lowered only in loadFinish, which
                // keeps the service running until the ad data arrives.
                adCount += 1;
                HexinThreadPool.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mOpeningAdvertising != null) {
                            mOpeningAdvertising.requestAdListData();
                        }
                    }
                });
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 开始下载
     */
    public void onStartDownLoad(int notifiId, EQSiteInfoBean infoBean, MyOnNotifyDownloadListener myListener) {
        // Without mounted external storage or a usable directory nothing is counted, so the
        // service can stop at once if no ad request is pending.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File mFile = new File(infoBean.getFilePath());
            if (mFile.exists() || mFile.mkdirs()) {
                // Counted once the directory is ready; install, openFile and the DOWNLOAD_FAIL and
                // FILE_NOT_SUPPORT handlers lower it again.
                loadApkCount++;
                File apkFile = new File(mFile.getPath() + File.separator + infoBean.getFileName());
                // An existing file that parses as an APK is reused only when its length equals the
                // remote size; otherwise it is downloaded again. Example: a local 10 MB APK
                // against a remote 12 MB file is downloaded anew.
                if (apkFile.exists() && apkFile.isFile() && checkApkFile(apkFile.getPath())) {
                    if (isCurrentFileAvaible(apkFile, infoBean)) {//operate  and load success
                        install(apkFile);
                        // install has already lowered loadApkCount, so only the progress
                        // notification is removed here.
                        mNotificationManager.cancel(notifiId);
                    } else {
                        try {
                            downloadFiles(infoBean, myListener);
                        } catch (Exception e) {
                            // A failure while starting the download takes the same DOWNLOAD_FAIL
                            // path as a callback error, with the notification id in arg1.
                            Message msg = mHandler.obtainMessage();
                            msg.what = DOWNLOAD_FAIL;
                            msg.arg1 = notifiId;
                            mHandler.sendMessage(msg);
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        downloadFiles(infoBean, myListener);
                    } catch (Exception e) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = DOWNLOAD_FAIL;
                        msg.arg1 = notifiId;
                        mHandler.sendMessage(msg);
                        e.printStackTrace();
                    }
                }
                return;
            }
        }
        checkAndExecuteStop();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestory");
        Process.killProcess(Process.myPid());
        super.onDestroy();
    }


    public static final int APP_VERSION_LATEST = 0;
    public static final int APP_VERSION_OLDER = 1;
    /**
     * One instance per download, bound to its notification id and the shared builder; it throttles
     * progress updates and forwards the final result to mHandler.
     */
    private class MyOnNotifyDownloadListener implements OnNotifyDownloadListener {
        int preProgress = -1;
        int listenerNotificationId = 100;
        NotificationCompat.Builder mBuilder = null;

        public MyOnNotifyDownloadListener(int notifiId) {
            listenerNotificationId = notifiId;
        }

        public void setBuilder(NotificationCompat.Builder builder) {
            mBuilder = builder;
        }

        @Override
        public void onNotifyfinish(EQSiteInfoBean t) {
            // A null result is handled as a download failure.
            if (t == null) {
                onNotifyDownLoadError(DOWNLOAD_FAIL, null);
                return;
            }
            Log.i(TAG, "download file finished");
            String filePath = t.getFilePath();
            String fileName = t.getFileName();
            // The notification is posted once more with the default sound before being cancelled
            // below.
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
            mNotificationManager.notify(listenerNotificationId, mBuilder.build());
            String downloadFilePath = filePath + File.separator + fileName;

            File file = new File(downloadFilePath);
            // The APK check runs first; only files that do not parse as an APK are matched against
            // the openable types, and each success sends the id and full path in a Bundle.
            if (file.exists() && file.isFile() && checkApkFile(file.getPath())) {
                Message msg = mHandler.obtainMessage();
                msg.what = DOWNLOAD_SUCCESS;
                Bundle bundle = new Bundle();
                bundle.putInt(NOTIFICATIONID, listenerNotificationId);
                bundle.putString(NOTIFICATIONPATH, downloadFilePath);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            } else if (file.exists() && file.isFile() && isFileSupport(file.getPath())) {
                Message msg = mHandler.obtainMessage();
                msg.what = DOWNLOAD_SUCCESS_AND_OPEN;
                Bundle bundle = new Bundle();
                bundle.putInt(NOTIFICATIONID, listenerNotificationId);
                bundle.putString(NOTIFICATIONPATH, downloadFilePath);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
            // The notification is removed whichever branch ran above.
            mNotificationManager.cancel(listenerNotificationId);
        }

        @Override
        public void onNotifyProgress(String t, boolean result, long currentBytesdownloadProgress, long totalBytesToDownload) {
            // Progress is current/total*100 truncated to an int, and the notification updates only
            // after a rise of at least 5 points since the last shown value. Example: starting from
            // -1, 3,000 of 50,000 bytes gives 6 and is shown; the next update needs 11, which
            // 5,500 bytes reaches.
            double d = (double)currentBytesdownloadProgress*1.0/(double)totalBytesToDownload*100.0;
            int progress = (int)d;
            if (progress >= preProgress+5) {
                mBuilder.setProgress(100, progress, false);
                mNotificationManager.notify(listenerNotificationId, mBuilder.build());
                preProgress = progress;
            }
        }

        @Override
        public void onNotifyStoped(boolean t) {

        }

        @Override
        public void onNotifyDownLoadError(int errcode, EQSiteInfoBean t) {
            // The error code and bean are not used; only the notification id travels to the
            // handler.
            Message msg = mHandler.obtainMessage();
            msg.what = DOWNLOAD_FAIL;
            msg.arg1 = listenerNotificationId;
            mHandler.sendMessage(msg);

        }
    }

    private void checkAndExecuteStop() {
        Log.d(TAG, "checkAndExecuteStop loadApkCount=" + loadApkCount + ",adCount=" + adCount);
        // Using <= 0 lets the service stop even if a counter has dropped below zero.
        if (loadApkCount <= 0 && adCount <= 0) {
            stopSelf();
        }
    }


    /**
     * 更新文件是否和从官网上下的文件的大小是一样的
     */
    public boolean isCurrentFileAvaible(File file, EQSiteInfoBean t) {
        // Looks up the size for the site URL through HexinUtils and compares it with the local
        // length; an unknown size (0 or less) on either side returns false, which forces a new
        // download.
        long siteLength = HexinUtils.getFileSize(t.getSiteURL());
        long fileLength = file.length();
        if (siteLength > 0 && fileLength > 0) {
            if (siteLength == fileLength) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * judge the file type
     * return true : supported type, its index is kept in typeIndex
     * return false : not supported file
     */
    public boolean isFileSupport(String vFileName) {
        // Suffixes are tried in array order, so the first matching entry sets typeIndex; on no
        // match typeIndex keeps its previous value.
        if (null == vFileName)
            return false;
        String[] strArr = this.getResources().getStringArray(R.array.filetype_support_open);
        for (int i = 0; i < strArr.length; i++) {
            if (vFileName.endsWith(strArr[i])) {
                typeIndex = i;
                return true;
            }
        }

        Message msg = mHandler.obtainMessage();
        msg.what = FILE_NOT_SUPPORT;
        mHandler.sendMessage(msg);
        return false;
    }

    /**
     * A file counts as an APK when PackageManager can parse it as an archive; any exception counts
     * as not an APK.
     */
    public boolean checkApkFile(String apkFilePath) {
        boolean result = false;
        try {
            PackageManager pm = this.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 安装应用
     */
    public void install(File file) {
        // FILE_ACTIVITY_NEW_TASK is needed because a Service has no task of its own; after handing
        // the file URI to the installer, the download count drops and the service may stop.
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
        loadApkCount--;
        checkAndExecuteStop();
    }

    public void openFile(File file) {
        // With no recorded type this returns before starting anything and before loadApkCount is
        // lowered.
        if (typeIndex == -1) {
            return;
        }

        // The MIME array is indexed by the same typeIndex, so its order must match
        // filetype_support_open.
        String[] strArr = this.getResources().getStringArray(R.array.filetype_support_open_mime);

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, strArr[typeIndex]);
        startActivity(intent);
        loadApkCount--;
        checkAndExecuteStop();
    }

    /**
     * 下载文件程序
     */
    protected void downloadFiles(EQSiteInfoBean t, MyOnNotifyDownloadListener listener) {
        // Hands the job to the EQDownloadManager singleton; progress, finish and errors come back
        // through listener.
        EQDownloadManager.getInstance().downloadFile(t, listener);
    }

    //接收ad数据更新成功的通知
    @Override
    public void loadFinish() {
        Log.d(TAG, "ad loadFinish");
        // Called by OpeningAdvertising when the data is loaded; allows a new request and detaches
        // this listener before the stop check.
        adCount--;
        isOpeningAdRequesting = false;
        mOpeningAdvertising.clearListener();
        checkAndExecuteStop();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Created during service construction, so its messages run on the main looper; every download
     * outcome passes through here.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case DOWNLOAD_SUCCESS:
                    Toast.makeText(getApplicationContext(), R.string.app_upgrade_download_sucess, Toast.LENGTH_LONG).show();
                    String path = (String) msg.getData().get(NOTIFICATIONPATH);
                    File apkFile = new File(path);
                    install(apkFile);
                    break;
                case DOWNLOAD_SUCCESS_AND_OPEN:
                    Toast.makeText(getApplicationContext(), R.string.file_download_sucess, Toast.LENGTH_LONG).show();
                    String path_ = (String) msg.getData().get(NOTIFICATIONPATH);
                    File file = new File(path_);
                    openFile(file);
                    break;

                case DOWNLOAD_FAIL:
                    Toast.makeText(getApplicationContext(), R.string.app_upgrade_download_fail, Toast.LENGTH_LONG).show();
                    // arg1 holds the notification id, and the counter drop balances the increase
                    // in onStartDownLoad.
                    mNotificationManager.cancel(msg.arg1);
                    loadApkCount--;
                    checkAndExecuteStop();
                    break;

                case FILE_NOT_SUPPORT:
                    Toast.makeText(getApplicationContext(), R.string.file_not_support, Toast.LENGTH_LONG).show();
                    mNotificationManager.cancel(msg.arg1);
                    loadApkCount--;
                    checkAndExecuteStop();
                    break;

                default:
                    super.handleMessage(msg);
            }

        }
    };

    /* Entries of the lifted download handler (UpgradeHandler), the same steps as mHandler's. */

    public void installApk(File file) {
        // Same steps as install: starts the installer, lowers loadApkCount and may stop the
        // service.
        install(file);
    }

    /**
     * Static accessors let code outside the service reach its notification manager and counters.
     */
    public static NotificationManager getNotificationManager(AppUpgradeService service) {
        return service.mNotificationManager;
    }

    /**
     * Lowers loadApkCount only; stopSelfService must follow for the stop check to run.
     */
    public static void resetDownloadState(AppUpgradeService service) {
        service.loadApkCount--;
    }

    public static void stopSelfService(AppUpgradeService service) {
        service.checkAndExecuteStop();
    }
}

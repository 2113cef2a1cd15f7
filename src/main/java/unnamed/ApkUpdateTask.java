/*
 * Background job that looks up package info for the APK at apkPath and asks its DownloadTask for a
 * newer URL from it. With a URL it posts what 7 and downloads over the same path; without one it
 * posts what 6 with the path. Both paths set the static DownloadTask.apkReady flag, which every
 * task shares, except a failed download, which leaves the flag untouched.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.os.Message;

class ApkUpdateTask implements Runnable
{
    final String apkPath;
    final DownloadTask helper;

    ApkUpdateTask(DownloadTask harnesspay, String s)
    {
        helper = harnesspay;
        apkPath = s;
    }

    @Override
    public void run()
    {
        PackageInfo packageinfo = DownloadTask.getApkPackageInfo(helper.context, apkPath);
        String newApkUrl = helper.getNewApkUrl(packageinfo);
        if (newApkUrl != null) {
            Message message = Message.obtain();
            message.what = 7;
            helper.handler.sendMessage(message);
            // The helper's handler and the same apkPath are passed in, so the download replaces
            // the file that was just inspected.
            if (helper.downloadToFile(helper.context, newApkUrl, apkPath, helper.handler))
            {
                LogUtils.logInfo("AM_CHARGE", "MobileSecurePayHelper_doInBackground:Apk from assets is not latest, so download from newApkdlUrl");
                DownloadTask.apkReady = true;
                return;
            } else
            {
                LogUtils.logError("AM_CHARGE", "MobileSecurePayHelper_doInBackground:failed to download from newApkdlUrl");
                return;
            }
        }
        DownloadTask.apkReady = true;
        Message message = Message.obtain();
        message.what = 6;
        message.obj = apkPath;
        helper.handler.sendMessage(message);
    }
}

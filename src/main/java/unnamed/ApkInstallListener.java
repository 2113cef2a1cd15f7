/*
 * Dialog button handler that reports result 0 to an optional callback, passes mode string "644"
 * and the APK path to PayUtils.changeFileMode, then starts a VIEW activity for that file as a
 * package archive.
 */
package unnamed;

import com.evtanix.android.service.UserBehaviorAnalysis;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ApkInstallListener implements android.content.DialogInterface.OnClickListener
{
    final String apkPath;
    final Activity activity;
    final UserBehaviorAnalysis callback;
    final DownloadTask helper;

    ApkInstallListener(DownloadTask harnesspay, UserBehaviorAnalysis updatecallback, String s, Activity activity1)
    {
        helper = harnesspay;
        callback = updatecallback;
        apkPath = s;
        activity = activity1;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        if (callback != null)
        {
            callback.onResult(0);
        }
        PayUtils.changeFileMode("644", apkPath);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(0x10000000);
        intent.setDataAndType(Uri.parse((new StringBuilder("file://")).append(apkPath).toString()), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}

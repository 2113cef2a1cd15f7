/*
 * Dialog button handler that reports result 1 to its callback; unlike ApkInstallListener it does
 * no null check, so the callback must be non-null.
 */
package unnamed;

import com.evtanix.android.service.UserBehaviorAnalysis;
import android.content.DialogInterface;

class CancelUpdateListener implements android.content.DialogInterface.OnClickListener
{
    final UserBehaviorAnalysis callback;
    final DownloadTask helper;

    CancelUpdateListener(DownloadTask harnesspay, UserBehaviorAnalysis updatecallback)
    {
        helper = harnesspay;
        callback = updatecallback;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        callback.onResult(1);
    }
}

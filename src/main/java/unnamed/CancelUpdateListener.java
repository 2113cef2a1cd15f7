package unnamed;

import android.content.DialogInterface;

class CancelUpdateListener implements android.content.DialogInterface.OnClickListener
{
    final UpdateCallback callback;
    final DownloadTask helper;

    CancelUpdateListener(DownloadTask harnesspay, UpdateCallback updatecallback)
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

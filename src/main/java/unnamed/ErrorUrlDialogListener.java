/*
 * Dialog button handler that passes the failure URL from the certificate answer to
 * onIntentResultErrorEx and then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalravel.zxsckh.android.app.TztSingleSelfVideoActivity;

public class ErrorUrlDialogListener implements DialogInterface.OnClickListener {
    final TztSingleSelfVideoActivity activity;

    public ErrorUrlDialogListener(TztSingleSelfVideoActivity outer) {
        this.activity = outer;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        try {
            // With a null or empty failure URL the method returns early, so dismiss is not called
            // here.
            if (activity.m_sUrlFalse40893 == null || activity.m_sUrlFalse40893.isEmpty()) {
                return;
            }


            activity.onIntentResultErrorEx(activity.m_sUrlFalse40893);
        } catch (Exception e) {
        }
        dialog.dismiss();

    }
}

/*
 * Dialog button handler that restarts the self-video attempt through OnReTryVideo, without
 * changing any views first, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalravel.zxsckh.android.app.TztSingleSelfVideoActivity;

public class RetryVideoDialogListener implements DialogInterface.OnClickListener {
    final TztSingleSelfVideoActivity activity;

    public RetryVideoDialogListener(TztSingleSelfVideoActivity outer) {
        this.activity = outer;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        activity.OnReTryVideo();
    }
}

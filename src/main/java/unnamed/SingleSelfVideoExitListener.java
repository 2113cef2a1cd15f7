/*
 * Dialog button handler on the single self-video activity that cancels the session through
 * onCancle and then returns to the index page, in that order.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalravel.zxsckh.android.app.TztSingleSelfVideoActivity;

public class SingleSelfVideoExitListener implements DialogInterface.OnClickListener {
    final TztSingleSelfVideoActivity activity;

    public SingleSelfVideoExitListener(TztSingleSelfVideoActivity outer) {
        this.activity = outer;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        activity.onCancle();
        activity.onIntentResultBackToIndexPage();
    }
}

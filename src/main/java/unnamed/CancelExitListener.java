/*
 * Dialog button handler on the AnyChat video activity that cancels the session through onCancle
 * and then returns to the index page, in that order, whichever button index is passed.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalravel.zxsckh.android.app.TztAnyChatVideoActivity;

public class CancelExitListener implements DialogInterface.OnClickListener {
    final TztAnyChatVideoActivity activity;

    public CancelExitListener(TztAnyChatVideoActivity outer) {
        this.activity = outer;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        activity.onCancle();
        activity.onIntentResultBackToIndexPage();
    }
}

/*
 * When run, closes the loading dialog held by the given HxURLIntent, and does nothing if no dialog
 * has been created yet.
 */
package unnamed;

import com.evtanix.middleware.HxURLIntent;

public class LoadingDialogDismissRunnable implements Runnable {
    final HxURLIntent intent;

    public LoadingDialogDismissRunnable(HxURLIntent intent) {
        this.intent = intent;
    }

    @Override
    public void run() {
        if (intent.mLoadDialog != null) {
            intent.mLoadDialog.dismiss();
        }
    }
}

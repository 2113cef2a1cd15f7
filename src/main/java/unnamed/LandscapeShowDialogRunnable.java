/*
 * When run, shows the system dialog that the given controller wraps. The controller must be an
 * HXDialog, or the cast throws ClassCastException.
 */
package unnamed;

import com.evtanix.android.ui.HXDialog;
import com.evtanix.android.ui.framework.UIController;
import com.evtanix.plat.android.LandscapeActivity;

/**
 * Runnable that shows the dialog held by a page.
 */
public class LandscapeShowDialogRunnable implements Runnable {

    final LandscapeActivity activity;
    final UIController dialogHolder;

    public LandscapeShowDialogRunnable(LandscapeActivity activity, UIController dialogHolder) {
        this.activity = activity;
        this.dialogHolder = dialogHolder;
    }

    /**
     * Showing an Android Dialog has to happen on the UI thread, so run must execute there.
     */
    @Override
    public void run() {
        ((HXDialog) dialogHolder).getSysDialog().show();
    }
}

/*
 * Tears down a popup: cancelAndDismiss drops a pending dismiss task and closes the window, while
 * release closes it and drops the references.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

public class PopupHelper {
    private PopupWindow popupWindow;
    private Runnable dismissTask;
    private View anchorView;

    /**
     * Any exception from dismiss is swallowed, so a teardown call never propagates an error.
     */
    private void dismissSafely(PopupWindow window) {
        try {
            if (window != null && window.isShowing()) {
                window.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public void cancelAndDismiss() {
        if (dismissTask != null && anchorView != null) {
            // The scheduled task is removed first so it cannot run against a dismissed window.
            anchorView.removeCallbacks(dismissTask);
        }
        dismissSafely(popupWindow);
    }

    public void release() {
        dismissSafely(popupWindow);
        // The task is left set, but with anchorView null a later cancelAndDismiss skips removing
        // it.
        popupWindow = null;
        anchorView = null;
    }
}

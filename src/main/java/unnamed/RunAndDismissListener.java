package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.xinan.SxzlXinanOpenAndStop;

/**
 * Runs a callback and then dismisses the dialog.
 */
public class RunAndDismissListener implements View.OnClickListener {
    // Outer reference.
    private final SxzlXinanOpenAndStop owner;
    // Callback to run before dismissing.
    private final Runnable task;
    // The dialog to dismiss after running the callback.
    private final Dialog dialog;

    public RunAndDismissListener(SxzlXinanOpenAndStop outer, Runnable task, Dialog dialog) {
        this.owner = outer;
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The task runs before the dialog is dismissed. A null task or null dialog is skipped and
        // the other step still happens.
        if (task != null) {
            task.run();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

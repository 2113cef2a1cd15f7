/*
 * Runnable that calls ShowViewFlow on the TztInitActivity when run, on whichever thread or handler
 * runs it.
 */
package unnamed;

import com.zalravel.tzt.android.app.TztInitActivity;

public class ShowViewFlowRunnable implements Runnable {
    final TztInitActivity activity;

    public ShowViewFlowRunnable(TztInitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.ShowViewFlow();
    }
}

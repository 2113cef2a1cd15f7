/*
 * Shows the message as a short toast, reusing the one Toast the activity holds.
 */
package unnamed;

import android.widget.Toast;

import com.zalravel.zxsckh.android.app.TztSingleSelfVideoActivity;

public class SelfVideoToastRunnable implements Runnable {
    final TztSingleSelfVideoActivity activity;
    private final String message;

    public SelfVideoToastRunnable(TztSingleSelfVideoActivity outer, String message) {
        this.activity = outer;
        this.message = message;
    }

    public void run() {
        // Later calls cancel the shown toast and swap its text, so a new message replaces the old
        // one.
        if (activity.toast == null) {
            activity.toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        } else {
            activity.toast.cancel();
            activity.toast.setText(message);
        }
        activity.toast.show();
    }
}

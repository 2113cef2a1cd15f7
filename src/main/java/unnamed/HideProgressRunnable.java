/*
 * When run, hides the activity's progress bar while keeping its layout space; a null bar is
 * skipped. It touches a view, so run it on the UI thread.
 */
package unnamed;

import android.view.View;

import com.zalravel.tzt.android.base.BaseActivity;

public class HideProgressRunnable implements Runnable {
    final BaseActivity activity;
    public HideProgressRunnable(BaseActivity activity) { this.activity = activity; }
    @Override
    public void run() {
        if(activity.m_vProgressBar != null)
            activity.m_vProgressBar.setVisibility(View.INVISIBLE);
    }
}

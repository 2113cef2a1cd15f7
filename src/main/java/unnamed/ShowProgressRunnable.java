/*
 * When run, shows the activity's progress bar and skips a null bar. It touches a view, so run it
 * on the UI thread.
 */
package unnamed;

import android.view.View;

import com.zalravel.tzt.android.base.BaseActivity;

public class ShowProgressRunnable implements Runnable {
    final BaseActivity activity;
    public ShowProgressRunnable(BaseActivity activity) { this.activity = activity; }
    @Override
    public void run() {
        if(activity.m_vProgressBar != null)
            activity.m_vProgressBar.setVisibility(View.VISIBLE);
    }
}

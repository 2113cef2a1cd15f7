/*
 * Forwards web view progress events to an Activity10061. Start events show the progress bar on the
 * activity's title bar when m_vTitleBarView is set, and the activity's own bar otherwise. Both
 * stop events hide the same bar, and on the title-bar path they also set an empty title.
 */
package unnamed;

import com.zalravel.tzt.android.app.Activity10061;
import com.zalravel.tzt.android.widget.webview.TztWebViewProgressListener;

public class ActivityWebProgressListener implements TztWebViewProgressListener {
    final Activity10061 activity;
    public ActivityWebProgressListener(Activity10061 activity) {
        this.activity = activity;
    }

    @Override
    public void StopProgress() {
        // Exceptions from stopping are caught and dropped, so a failed stop never reaches the web
        // view; the start methods have no such guard.
        try {
            if (activity.m_vTitleBarView != null) {
                activity.m_vTitleBarView.stopProgressBar();
                activity.SetTitle("");
            } else {
                activity.stopProgressBar();
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void StopPageProgress() {
        try {
            if (activity.m_vTitleBarView != null) {
                activity.m_vTitleBarView.stopProgressBar();
                activity.SetTitle("");
            } else {
                activity.stopProgressBar();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void StartProgress() {
        if (activity.m_vTitleBarView != null) {
            activity.m_vTitleBarView.startProgressBar();
        } else {
            activity.startProgressBar();
        }
    }

    @Override
    public void StartPageProgress() {
        if (activity.m_vTitleBarView != null) {
            activity.m_vTitleBarView.startProgressBar();
        } else {
            activity.startProgressBar();
        }
    }
}

/*
 * Closes the current page in the activity's web view, then loads m_sNextStepUrl as it stands at
 * run time, not when the runnable was built.
 */
package unnamed;

import com.zalravel.tzt.android.base.BaseActivity;

public class LoadNextStepUrlRunnable implements Runnable {
    final BaseActivity activity;
    public LoadNextStepUrlRunnable(BaseActivity activity) { this.activity = activity; }
    @Override
    public void run() {
        activity.m_vTztWebView.closeCurrWebView();
        activity.m_vTztWebView.loadUrl(activity.m_sNextStepUrl);
    }
}

/*
 * Runnable that loads the activity's stored next-step URL into its web view, reading both fields
 * at run time.
 */
package unnamed;

import com.zalravel.zxsckh.android.app.MainActivity;

public class NextStepLoadUrlRunnable implements Runnable {
  final MainActivity activity;

  public NextStepLoadUrlRunnable(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.m_vTztWebView.loadUrl(activity.m_sNextStepUrl);
  }
}

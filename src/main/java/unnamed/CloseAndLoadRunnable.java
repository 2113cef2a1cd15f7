/*
 * Closes the current web page and loads activity.m_sNextStepUrl, but only while m_nCurCERStep is
 * zero or above; a negative step does nothing.
 */
package unnamed;

import com.zalravel.zxsckh.android.app.MainActivity;

public class CloseAndLoadRunnable implements Runnable {
  final MainActivity activity;

  public CloseAndLoadRunnable(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (activity.m_nCurCERStep >= 0) {
      activity.m_vTztWebView.closeCurrWebView();
      activity.m_vTztWebView.loadUrl(activity.m_sNextStepUrl);
    }
  }
}

/*
 * Bridges web view progress callbacks onto the UI thread. Each method posts a new runnable that
 * starts or stops the title bar's progress bar, and both stop variants also refresh the title.
 * Because posting goes through runOnUiThread, these may be called from the certificate answer
 * handler as well as from UI code.
 */
package unnamed;

import com.zalravel.tzt.android.widget.webview.TztWebViewProgressListener;
import com.zalravel.zxsckh.android.app.MainActivity;

public class WebProgressListener implements TztWebViewProgressListener {
  final MainActivity activity;

  public WebProgressListener(MainActivity activity) {
    this.activity = activity;
  }

  /**
   * The page and non-page variants run identical bodies.
   */
  @Override
  public void StopProgress() {
    activity.runOnUiThread(new StopProgressRunnable(this));
  }

  @Override
  public void StopPageProgress() {
    activity.runOnUiThread(new StopPageProgressRunnable(this));
  }

  @Override
  public void StartProgress() {
    activity.runOnUiThread(new StartProgressRunnable(this));
  }

  @Override
  public void StartPageProgress() {
    activity.runOnUiThread(new StartPageProgressRunnable(this));
  }

}

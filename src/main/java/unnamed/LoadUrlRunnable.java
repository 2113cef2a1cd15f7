/*
 * Runnable that navigates the YhlcRg host's web view to the stored URL when run.
 */
package unnamed;

import com.evtanix.android.weituo.component.yhlc.YhlcRg;

public class LoadUrlRunnable implements Runnable {
   final YhlcRg host;
   final String url;

  public LoadUrlRunnable(final YhlcRg arg1, final String arg2) {
    host = arg1;
    url = arg2;
  }

  public void run() {
    host.webView.loadUrl(url);
  }
}

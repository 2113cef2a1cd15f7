/*
 * Runnable that loads the stored URL into the YhlcRgxd screen's web view each time it is run.
 */
package unnamed;

import com.evtanix.android.weituo.component.yhlc.YhlcRgxd;

public class LoadUrlWebRunnable implements Runnable {
    final YhlcRgxd view;
    final String url;

    public LoadUrlWebRunnable(final YhlcRgxd view, final String url) {
        this.view = view;
        this.url = url;
    }


    @Override
    public void run() {
        YhlcRgxd.getWebView(view).loadUrl(url);
    }
}

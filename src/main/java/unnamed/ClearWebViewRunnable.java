/*
 * Runnable that blanks the YhlcRgxd screen's web view by loading about:blank whenever it is run.
 */
package unnamed;

import com.evtanix.android.weituo.component.yhlc.YhlcRgxd;

public class ClearWebViewRunnable implements Runnable {
    final YhlcRgxd view;

    public ClearWebViewRunnable(YhlcRgxd rgxd) {
        view = rgxd;
    }

    @Override
    public void run() {
        YhlcRgxd.getWebView(view).loadUrl("about:blank");
    }
}

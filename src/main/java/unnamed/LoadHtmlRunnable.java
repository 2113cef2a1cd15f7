/*
 * Runnable that renders the held HTML string in the YhlcRgxd web view as UTF-8 text/html, with no
 * base URL or history URL.
 */
package unnamed;

import com.evtanix.android.weituo.component.yhlc.YhlcRgxd;

public class LoadHtmlRunnable implements Runnable {
    final YhlcRgxd view;
    final String html;

    public LoadHtmlRunnable(final YhlcRgxd view, final String html) {
        this.view = view;
        this.html = html;
    }

    @Override
    public void run() {
        YhlcRgxd.getWebView(view).loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}

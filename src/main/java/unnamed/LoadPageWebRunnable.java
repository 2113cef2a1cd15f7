/*
 * Runnable that loads HTML into the YhlcRgxd web view, either the whole string or only a prefix of
 * it when headLength is positive.
 */
package unnamed;

import com.evtanix.android.weituo.component.yhlc.YhlcRgxd;

public class LoadPageWebRunnable implements Runnable {
    final YhlcRgxd view;
    final int headLength;
    final String html;


    public LoadPageWebRunnable(final YhlcRgxd view, final int headLength, final String html) {
        this.view = view;
        this.headLength = headLength;
        this.html = html;
    }


    @Override
    public void run() {
        if (headLength > 0) {
            // The prefix length is headLength + 7, so headLength 50 loads the first 57 characters.
            // Zero or a negative value loads the full string.
            String srtHtmlS = html.substring(0, headLength + 7);
            YhlcRgxd.getWebView(view).loadDataWithBaseURL(null, srtHtmlS, "text/html", "UTF-8", null);
        } else {
            YhlcRgxd.getWebView(view).loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }
}

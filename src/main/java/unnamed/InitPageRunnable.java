/*
 * Runnable that calls the page's JavaScript initPage function in the YhlcRiskTest web view.
 */
package unnamed;

import com.evtanix.android.weituo.yhlc.YhlcRiskTest;

public class InitPageRunnable implements Runnable {
    final YhlcRiskTest host;
    final String pageParams;

    public InitPageRunnable(final YhlcRiskTest host, final String pageParams) {
        this.host = host;
        this.pageParams = pageParams;
    }

    @Override
    public void run() {
        // pageParams is spliced in unquoted, so it must already be a valid JavaScript expression
        // such as an object literal.
        YhlcRiskTest.getWebView(host).loadUrl("javascript:initPage("
                + pageParams
                + ");");
    }
}

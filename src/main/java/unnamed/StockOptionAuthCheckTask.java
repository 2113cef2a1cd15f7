/*
 * Runnable posted by StockOptionAuthWebViewClient.onPageFinished at step 2 when either account
 * string is set; it runs the page's isHaveRZRQZH JavaScript function.
 */
package unnamed;

import com.evtanix.android.weituo.ggqq.StockOptionAuthToSimulation;

class StockOptionAuthCheckTask implements Runnable {

    final StockOptionAuthWebViewClient webClient;

    StockOptionAuthCheckTask(StockOptionAuthWebViewClient webClient) {
        this.webClient = webClient;
    }

    @Override
    public void run() {
        StockOptionAuthToSimulation.getBrowser(webClient.page).loadUrl("javascript:isHaveRZRQZH();");
    }
}

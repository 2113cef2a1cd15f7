/*
 * Runnable that calls the page's JavaScript changuser function, with the account inserted as-is
 * between single quotes.
 */
package unnamed;

import com.evtanix.android.component.StockPoolWebClinet;

public class StockPoolUserChangeRunnable implements Runnable {
    final String account;
    final StockPoolWebClinet webClient;

    public StockPoolUserChangeRunnable(StockPoolWebClinet stockPoolWebClinet,String userAccount){

        webClient = stockPoolWebClinet;
        account = userAccount;
    }

    public void run() {
        StockPoolWebClinet.getWebView(webClient).loadUrl("javascript:changuser('" + account + "')");
    }
}

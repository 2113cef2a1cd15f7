/*
 * Sends empty message 1 to the HXGobackBrowser's handler when run; GobackRunnable does exactly the
 * same.
 */
package unnamed;

import com.evtanix.android.component.webjs.HXGobackBrowser;

public class GobackRetryRunnable implements Runnable {
    final HXGobackBrowser browser;

    public GobackRetryRunnable(HXGobackBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void run() {
        this.browser.handler.sendEmptyMessage(1);
    }
}

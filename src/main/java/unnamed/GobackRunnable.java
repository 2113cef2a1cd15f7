/*
 * Sends empty message 1 to the HXGobackBrowser's handler when run, the code that
 * BrowserGobackHandler maps to a back action.
 */
package unnamed;

import com.evtanix.android.component.webjs.HXGobackBrowser;

public class GobackRunnable implements Runnable {
    final HXGobackBrowser browser;

    public GobackRunnable(HXGobackBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void run() {
        this.browser.handler.sendEmptyMessage(1);
    }
}

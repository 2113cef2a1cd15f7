package unnamed;

import com.evtanix.android.component.MyTradeCaptialPage;

/**
 * Runnable that CaptialPageRequestCallback posts after a successful login. It refreshes the data
 * of the callback's page, passing false.
 */
class CaptialPageRefreshRunnable implements Runnable {

    final CaptialPageRequestCallback callback;

    CaptialPageRefreshRunnable(CaptialPageRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        MyTradeCaptialPage.callRefreshData(callback.page, false);
    }
}

package unnamed;

import com.evtanix.android.weituo.component.WeituoLoginForAdd;

/**
 * Runnable wrapper, so that callClearPasswordText can be queued for the page.
 */
public class LoginForAddRetryRunnable implements Runnable {
    final WeituoLoginForAdd page;

    public LoginForAddRetryRunnable(WeituoLoginForAdd page) {
        this.page = page;
    }

    @Override
    public void run() {
        WeituoLoginForAdd.callClearPasswordText(this.page);
    }
}

package unnamed;

import com.evtanix.android.weituo.component.WeituoLoginForAdd;

/**
 * Runnable wrapper, so that callLoadQsLogo can be queued for the page.
 */
public class LoginForAddRefreshRunnable implements Runnable {
    final WeituoLoginForAdd page;

    public LoginForAddRefreshRunnable(WeituoLoginForAdd page) {
        this.page = page;
    }

    @Override
    public void run() {
        WeituoLoginForAdd.callLoadQsLogo(this.page);
    }
}

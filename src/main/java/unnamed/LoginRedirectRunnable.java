package unnamed;

import com.evtanix.android.weituo.hbjj.HbJJjjsg;

/**
 * Posted by the money-fund subscription page when a reply says the user is not logged in: shows
 * that reply in the page's login message dialog, whose OK opens the login page.
 */
public class LoginRedirectRunnable implements Runnable {
    final HbJJjjsg page;

    public LoginRedirectRunnable(HbJJjjsg page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.showMsgDialog(HbJJjjsg.getTitleText(page), HbJJjjsg.getMessageText(page));
    }
}

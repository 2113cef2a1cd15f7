/*
 * Runnable that calls WeituoLoginMoni.reset on the stored page, so the reset can be posted to a
 * handler and run later.
 */
package unnamed;

import com.evtanix.android.weituo.moni.WeituoLoginMoni;

public class LoginMoniResetTask implements Runnable {

    final WeituoLoginMoni loginMoni;

    public LoginMoniResetTask(WeituoLoginMoni moni) {
        loginMoni = moni;
    }

    @Override
    public void run() {
        WeituoLoginMoni.reset(loginMoni);
    }

}

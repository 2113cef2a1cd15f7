/*
 * Runnable that writes the stored message into the WeituoLoginMoni tip view; when the page has no
 * tip view, the task does nothing.
 */
package unnamed;

import com.evtanix.android.weituo.moni.WeituoLoginMoni;

public class LoginMoniSetTextTask implements Runnable {

    final WeituoLoginMoni loginMoni;
    final String moniMsg;

    public LoginMoniSetTextTask(WeituoLoginMoni moni, String msg) {
        loginMoni = moni;
        moniMsg = msg;
    }

    @Override
    public void run() {
        if (WeituoLoginMoni.getTipView(loginMoni) != null) {
            WeituoLoginMoni.getTipView(loginMoni).setText(moniMsg);
        }
    }

}

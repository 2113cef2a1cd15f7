/*
 * Runnable that drives a once-per-second countdown on the login send button. While the countdown
 * is not stopped, it shows the label with the remaining count, decreases the count and reposts
 * itself after 1000 ms.
 */
package unnamed;

import android.graphics.Color;

import com.evtanix.android.component.SYWGLogin;

public class LoginCountdownTask implements Runnable {
    final SYWGLogin login;

    public LoginCountdownTask(SYWGLogin sYWGLogin) {
        this.login = sYWGLogin;
    }

    @Override
    public void run() {
        // Once the countdown is stopped, the task returns without reposting, which ends the loop.
        if (!SYWGLogin.isCountdownStopped(this.login)) {
            // At zero the button gets its plain label back and is re-enabled with white text.
            // Nothing is reposted.
            if (SYWGLogin.getCountdown(this.login) == 0) {
                SYWGLogin.getSendButton(this.login).setText(SYWGLogin.getSendText(this.login));
                SYWGLogin.getSendButton(this.login).setEnabled(true);
                SYWGLogin.getSendButton(this.login).setTextColor(Color.WHITE);
                return;
            }
            // Every fifth tick refreshes the login status, for example at counts 10 and 5; it
            // never happens at 0, since that case returned above.
            if (SYWGLogin.getCountdown(this.login) % 5 == 0) {
                SYWGLogin.refreshStatus(this.login);
            }
            // Example: with send text "Send" and countdown 3, the button reads "Send(3)", and
            // decreaseCountdown runs before the next post.
            SYWGLogin.getSendButton(this.login).setText(SYWGLogin.getSendText(this.login) + "(" + SYWGLogin.getCountdown(this.login) + ")");
            SYWGLogin.decreaseCountdown(this.login);
            SYWGLogin.getHandler(this.login).postDelayed(this, 1000);
        }
    }
}

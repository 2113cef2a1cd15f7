/*
 * Counts the register button down once per second by reposting itself on LoginQSNew's handler. At
 * the full retry count it disables and greys the button and then shows tipText with the count. At
 * 0 it restores the text, enables the button and applies a themed colour.
 */
package unnamed;

import android.graphics.Color;

import com.evtanix.android.component.LoginQSNew;
import com.evtanix.android.theme.ThemeManager;

public class LoginQSCountdownTask implements Runnable {
    final LoginQSNew lqsn;

    public LoginQSCountdownTask(LoginQSNew lqsn) {
        this.lqsn = lqsn;
    }

    @Override
    public void run() {
        if (LoginQSNew.getRetryCount(this.lqsn) == this.lqsn.maxRetryCount) {
            this.lqsn.registerButton.setEnabled(false);
            this.lqsn.registerButton.setTextColor(Color.GRAY);
        }
        if (LoginQSNew.getRetryCount(this.lqsn) == 0) {
            this.lqsn.registerButton.setText(this.lqsn.tipText);
            this.lqsn.registerButton.setEnabled(true);
            this.lqsn.registerButton.setTextColor(ThemeManager.getColor(this.lqsn.getContext(), 2131493519));
            return;
        }
        this.lqsn.registerButton.setText(this.lqsn.tipText + "(" + LoginQSNew.getRetryCount(this.lqsn) + ")");
        // With a maximum of 3, the button reads (3), (2) and (1), and the fourth run re-enables
        // it.
        LoginQSNew.decrementRetryCount(this.lqsn);
        LoginQSNew.getHandler(this.lqsn).postDelayed(this, 1000);
    }
}

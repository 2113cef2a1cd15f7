/*
 * Makes the content focusable, including in touch mode, and then requests focus, since
 * requestFocus needs a focusable view.
 */
package unnamed;

import com.evtanix.android.lgt.LgtAlertContent;

public class LgtAlertFocusRequestTask implements Runnable {
    final LgtAlertContent content;

    public LgtAlertFocusRequestTask(LgtAlertContent content) {
        this.content = content;
    }

    @Override
    public void run() {
        content.setFocusableInTouchMode(true);
        content.setFocusable(true);
        content.requestFocus();
    }
}

/*
 * Handler bound to a given Looper that applies login-progress messages to the capital page.
 * Message 1 shows login progress with msg.obj as its text. Message 2 ends the pending login and
 * closes the login dialog.
 */
package unnamed;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.MyTradeCaptialPage;

public class CaptialPageHandler extends Handler {
    final MyTradeCaptialPage page;

    public CaptialPageHandler(MyTradeCaptialPage page, Looper looper) {
        super(looper);
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // msg.obj must be a String, or the cast throws ClassCastException.
                MyTradeCaptialPage.callShowLoginProgress(this.page, (String) msg.obj);
                return;
            case 2:
                // The pending flag is cleared even when no dialog is showing, so the sync button
                // works again. The reference is nulled after dismissal so a closed dialog is not
                // reused.
                MyTradeCaptialPage.setLoginPending(this.page, false);
                if (MyTradeCaptialPage.getLoginDialog(this.page) != null && MyTradeCaptialPage.getLoginDialog(this.page).isShowing()) {
                    MyTradeCaptialPage.getLoginDialog(this.page).dismiss();
                    MyTradeCaptialPage.setLoginDialog(this.page, (Dialog) null);
                    return;
                }
                return;
            // Any other what code is ignored.
            default:
                return;
        }
    }
}

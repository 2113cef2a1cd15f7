/*
 * LoginRegisterMessageHandler sets it on its error dialog (message 1). However that dialog closes,
 * by button or back, HexinCBASUtil records the dismissal with the codes 2054 and 0.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

/**
 * Dismiss listener that records a statistics event.
 */
class LoginErrorDismissListener implements DialogInterface.OnDismissListener {

    final LoginRegisterMessageHandler handler;

    LoginErrorDismissListener(LoginRegisterMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        HexinCBASUtil.saveDialogDismissOperation(2054, 0);
    }
}

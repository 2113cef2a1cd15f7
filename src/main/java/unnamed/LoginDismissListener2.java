package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

/**
 * Dismiss listener that records a statistics event.
 */
class LoginDismissListener2 implements DialogInterface.OnDismissListener {

    final LoginMessageHandler2 handler;

    LoginDismissListener2(LoginMessageHandler2 handler) {
        this.handler = handler;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Records event 2054 with 0; the activity-level listener records the same event with 1.
        HexinCBASUtil.record(2054, 0);
    }
}

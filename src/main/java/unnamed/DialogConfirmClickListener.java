/*
 * Handles a dialog button for XinguShengouToday: a nonzero type sends request 2604/2031 with the
 * screen's last instance id before closing, while type 0 only closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.xgsgnew.XinguShengouToday;
import com.evtanix.middleware.MiddlewareProxy;

public class DialogConfirmClickListener implements DialogInterface.OnClickListener {
    final XinguShengouToday today;
    final int type;

    public DialogConfirmClickListener(XinguShengouToday xinguShengouToday, int aType) {
        this.today = xinguShengouToday;
        this.type = aType;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (this.type != 0) {
            MiddlewareProxy.request(2604, 2031, XinguShengouToday.getLastInstanceId(this.today), "", true, false);
        }
        // The dialog is dismissed on every click, after the request when one is sent.
        dialogInterface.dismiss();
    }
}

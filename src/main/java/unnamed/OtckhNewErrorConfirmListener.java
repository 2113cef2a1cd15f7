package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.otc.OTCKHNew;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * "确认" of the OTC account-opening page's error message (reply 3059): closes it and leaves the
 * page, as on OTCKH.
 */
public class OtckhNewErrorConfirmListener implements DialogInterface.OnClickListener {
    final OTCKHNew owner;

    public OtckhNewErrorConfirmListener(OTCKHNew owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MiddlewareProxy.executorAction(new EQBackAction(1));
    }
}

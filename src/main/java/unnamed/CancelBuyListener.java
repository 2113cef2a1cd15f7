package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.otc.OTCDZHT;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * "Cancel buying" on the agreement page's risk-mismatch prompt: the prompt closes and the page is
 * left.
 */
public class CancelBuyListener implements DialogInterface.OnClickListener {
    final OTCDZHT owner;

    public CancelBuyListener(OTCDZHT owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MiddlewareProxy.executorAction(new EQBackAction(1));
    }
}

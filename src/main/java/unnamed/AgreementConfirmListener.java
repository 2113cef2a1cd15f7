/*
 * Closes the dialog it was given, then asks the middleware executor to go to frame 2621 with a
 * go-to-frame action.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoYzzzAgreement;
import com.evtanix.middleware.MiddlewareProxy;

public class AgreementConfirmListener implements View.OnClickListener {

    final WeituoYzzzAgreement agreement;
    final Dialog dialog;

    public AgreementConfirmListener(WeituoYzzzAgreement agreement, Dialog dialog) {
        this.agreement = agreement;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dismissal comes first. The frame switch is dispatched only after it.
        dialog.dismiss();
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2621));
    }
}

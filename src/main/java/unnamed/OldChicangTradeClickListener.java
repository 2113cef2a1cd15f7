/*
 * Click handler that detaches the dialog's dismiss listener, dismisses the dialog, then runs an
 * EQGotoFrameAction for 2642 through MiddlewareProxy.executorAction.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoChicangPageOld;
import com.evtanix.middleware.MiddlewareProxy;

public class OldChicangTradeClickListener implements View.OnClickListener {
    final Dialog dialog;
    final WeiTuoChicangPageOld page;

    public OldChicangTradeClickListener(WeiTuoChicangPageOld page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // Detaching first means the dialog's dismiss listener does not run when this button closes
        // it.
        this.dialog.setOnDismissListener(null);
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        // The goto parameter repeats 2642 with a first argument of 5, matching the other
        // navigation handlers.
        EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 2642);
        actionRequest.setParam(new EQGotoParam(5, Integer.valueOf(2642)));
        MiddlewareProxy.executorAction(actionRequest);
    }
}

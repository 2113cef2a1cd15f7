/*
 * Click handler that closes its dialog without firing the dismiss listener, then runs an
 * EQGotoFrameAction for 2642 with 2642 also as the goto parameter.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoChicangPageOld;
import com.evtanix.middleware.MiddlewareProxy;

public class OldChicangOrderClickListener implements View.OnClickListener {
    final Dialog dialog;
    final WeiTuoChicangPageOld page;

    public OldChicangOrderClickListener(WeiTuoChicangPageOld page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.setOnDismissListener(null);
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        // Builds the same action as OldChicangTradeClickListener, so both handlers lead to the
        // same destination.
        EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 2642);
        actionRequest.setParam(new EQGotoParam(5, Integer.valueOf(2642)));
        MiddlewareProxy.executorAction(actionRequest);
    }
}

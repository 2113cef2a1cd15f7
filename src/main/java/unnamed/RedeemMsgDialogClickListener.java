package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hbjj.HbJJjjsh;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * OK of the money-fund redemption page's not-logged-in message: closes it and opens the login
 * page (2602), as the subscription page does.
 */
public class RedeemMsgDialogClickListener implements View.OnClickListener {
    final HbJJjjsh page;
    final Dialog dialog;

    public RedeemMsgDialogClickListener(HbJJjjsh page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2602));
    }
}

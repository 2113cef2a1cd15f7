package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkstock.ComBehaviourDeclare;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * OK of the company-behaviour declaration's resubmit notice (replies 3016 / 3020): the declaration
 * is confirmed (2604/21622 with an empty body, the component copy's confirm page) and the inputs
 * are cleared before the dialog closes.
 */
public class DeclareNoticeConfirmListener implements View.OnClickListener {

    final ComBehaviourDeclare page;

    final Dialog dialog;

    public DeclareNoticeConfirmListener(ComBehaviourDeclare page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy.request(2604, 21622, ComBehaviourDeclare.getInstanceIdOf(this.page), "");
        ComBehaviourDeclare.sendMessageFor(this.page, null, 3);
        this.dialog.dismiss();
    }
}

package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * OK of the not-logged-in message of the money-fund subscription and redemption pages: closes it
 * and opens the login page (2602), the page the subscription page's own login check opens.
 */
public class HbLoginMsgClickListener implements View.OnClickListener {
    final View page;
    final Dialog dialog;

    public HbLoginMsgClickListener(View page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2602));
    }
}

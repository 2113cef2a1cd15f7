/*
 * Dialog button handler of the cash product register page. Whichever button id arrives, it goes
 * back one page by sending an EQBackAction through the middleware.
 */
package unnamed;

import com.evtanix.app.event.action.EQBackAction;
import android.content.DialogInterface;

import com.evtanix.android.component.jhlc.JhlcCashProductRegisterDeal;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 点击事件
 */
public class JhlcRegisterConfirmClickListener implements DialogInterface.OnClickListener {

    final JhlcCashProductRegisterDeal deal;

    public JhlcRegisterConfirmClickListener(JhlcCashProductRegisterDeal deal) {
        this.deal = deal;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        MiddlewareProxy.executorAction(new EQBackAction(1));
    }

}

/*
 * Neutral button of the service choice dialog. It opens frame 2781 with a type 19 param built the
 * same way as in InquiryClickListener, but logs no event.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQAction;
import android.content.DialogInterface;

import com.evtanix.middleware.MiddlewareProxy;

class ServiceOrderClickListener
    implements android.content.DialogInterface.OnClickListener {
    final BuyDialogFragment.ServiceChoiceDialog owner;
    ServiceOrderClickListener(BuyDialogFragment.ServiceChoiceDialog dialog) {
        owner=dialog;
    }
    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        Object obj = new EQGotoFrameAction(1, 2781);
        EQGotoParam actionparam = new EQGotoParam(19, null);
        StringBuffer stringbuffer = new StringBuffer();
        // Codes and the service type are read through the enclosing fragment. With code "A1" and
        // service type "101", the value is "A1@A1@101", and a null code appears as "null".
        stringbuffer.append(owner.outer.codeAt(0)).append("@");
        stringbuffer.append(owner.outer.codeAt(0)).append("@");
        stringbuffer.append(owner.outer.serviceType);
        actionparam.setValue((Object) stringbuffer.toString());
        ((EQAction) (obj)).setParam(actionparam);
        MiddlewareProxy.executorAction(((EQAction) (obj)));
    }
}

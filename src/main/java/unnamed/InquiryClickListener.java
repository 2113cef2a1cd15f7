/*
 * Neutral button of the purchase dialog. It logs an event, then opens frame 2781 with a param of
 * type 19 whose value joins the first code twice and the service type with "@".
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQAction;
import android.content.DialogInterface;

import com.evtanix.middleware.MiddlewareProxy;

class InquiryClickListener
    implements android.content.DialogInterface.OnClickListener {
    final BuyDialogFragment owner;
    InquiryClickListener(BuyDialogFragment buydialogfragment) {
        owner = buydialogfragment;
    }
    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        HexinCBASUtil.logEvent("jingcaianli");
        EQAction action = new EQGotoFrameAction(1, 2781);
        EQGotoParam actionparam = new EQGotoParam(19, null);
        StringBuffer stringbuffer = new StringBuffer();
        // For a first code "A1" and service type "113", the value is "A1@A1@113". A missing code
        // is appended as "null", as StringBuffer does for a null string.
        stringbuffer.append(owner.codeAt(0)).append("@");
        stringbuffer.append(owner.codeAt(0)).append("@");
        stringbuffer.append(this.owner.serviceType);
        actionparam.setValue((Object) stringbuffer.toString());
        action.setParam(actionparam);
        MiddlewareProxy.executorAction(action);
        return;
    }
}
